/*
 * Holds one ticket record inside an order: the order value, a ticket sequence number, a pin, the
 * ticket name and price, a state, a random value and an entry count. All values are strings stored
 * as set, with no checks or conversion, and ListaEntradasVO groups several of these per event.
 */
package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para ser llenado los valores de las entradas con relaciones a grupos mis entradas/mis boletas
 */
public class InfoEntradasVO {

    /**
     * Every field has package access and starts as null, since the constructor assigns nothing.
     */
    String pedido;
    String consecutivo_boleta;
    String pin;
    String nombre_boleta;
    String valor_boleta;
    String estado;
    /**
     * The random value is kept and returned as the same string it was given; nothing here
     * generates or changes it.
     */
    String random;
    /**
     * The entry count is text, so a caller must parse it before doing arithmetic and must handle
     * null.
     */
    String cantidad_entradas;

    public InfoEntradasVO(){

    }
    public String getConsecutivo_boleta() {
        return consecutivo_boleta;
    }

    public void setConsecutivo_boleta(String consecutivo_boleta) {
        this.consecutivo_boleta = consecutivo_boleta;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getNombre_boleta() {
        return nombre_boleta;
    }

    public void setNombre_boleta(String nombre_boleta) {
        this.nombre_boleta = nombre_boleta;
    }

    public String getValor_boleta() {
        return valor_boleta;
    }

    public void setValor_boleta(String valor_boleta) {
        this.valor_boleta = valor_boleta;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public String getCantidad_entradas() {
        return cantidad_entradas;
    }

    public void setCantidad_entradas(String cantidad_entradas) {
        this.cantidad_entradas = cantidad_entradas;
    }
}
