/*
 * Holds one ticket type for an event as a set of strings: ids, code, name, price, quantity limits,
 * state, date, validity and two extra charge values. It also tracks how many tickets of this type
 * are currently selected, starting from "0". Every value is stored as text exactly as set, so any
 * arithmetic or comparison on prices or counts needs parsing by the caller.
 */
package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para los tipos de entrada disponibles interna INFO ENTRADAS
 */
public class EntradasVO {

    /**
     * Fields have package access, so code in this package can bypass the setters, and every field
     * is null until set except boletas_seleccionadas.
     */
    String id_tipo_boleta;
    String cod_boleta;
    String id_evento;
    String nombre_boleta;
    /**
     * The price and the quantity fields are strings, not numbers; a null or non-numeric value will
     * only fail wherever the caller parses it.
     */
    String valor_boleta;
    String cantidad_maxima;
    String cantidad_generada;
    String cantidad_max_persona;
    String estado;
    String taquilla;
    String fecha;
    String validez;
    String comision_he;
    String servicio_he;
    /**
     * This is the only field with a default, so a freshly built object reports a selected count of
     * "0" rather than null; passing null to the setter removes that default.
     */
    String boletas_seleccionadas="0";

    public String getComision_he() {
        return comision_he;
    }

    public void setComision_he(String comision_he) {
        this.comision_he = comision_he;
    }

    public String getServicio_he() {
        return servicio_he;
    }

    public void setServicio_he(String servicio_he) {
        this.servicio_he = servicio_he;
    }

    public String getBoletas_seleccionadas() {
        return boletas_seleccionadas;
    }

    /**
     * This accepts any string; nothing here compares the selected count against
     * cantidad_max_persona or cantidad_maxima.
     */
    public void setBoletas_seleccionadas(String boletas_seleccionadas) {
        this.boletas_seleccionadas = boletas_seleccionadas;
    }
    /**
     * The no-argument constructor sets nothing itself, which leaves the field defaults in place.
     */
    public EntradasVO() {
    }

    public String getId_tipo_boleta() {
        return id_tipo_boleta;
    }

    public void setId_tipo_boleta(String id_tipo_boleta) {
        this.id_tipo_boleta = id_tipo_boleta;
    }

    public String getCod_boleta() {
        return cod_boleta;
    }

    public void setCod_boleta(String cod_boleta) {
        this.cod_boleta = cod_boleta;
    }

    public String getId_evento() {
        return id_evento;
    }

    public void setId_evento(String id_evento) {
        this.id_evento = id_evento;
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

    public String getCantidad_maxima() {
        return cantidad_maxima;
    }

    public void setCantidad_maxima(String cantidad_maxima) {
        this.cantidad_maxima = cantidad_maxima;
    }

    public String getCantidad_generada() {
        return cantidad_generada;
    }

    public void setCantidad_generada(String cantidad_generada) {
        this.cantidad_generada = cantidad_generada;
    }

    public String getCantidad_max_persona() {
        return cantidad_max_persona;
    }

    public void setCantidad_max_persona(String cantidad_max_persona) {
        this.cantidad_max_persona = cantidad_max_persona;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getTaquilla() {
        return taquilla;
    }

    public void setTaquilla(String taquilla) {
        this.taquilla = taquilla;
    }

    public String getValidez() {
        return validez;
    }

    public void setValidez(String validez) {
        this.validez = validez;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
