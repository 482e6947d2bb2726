/*
 * Holds one event entry in a user's ticket list: event name, venue, address, image with its width
 * and height, start and end dates, ids, ticket count, city, pin, payment and transaction values,
 * plus the list of ticket records for that event. All scalar values are strings stored as given.
 * The ticket records are InfoEntradasVO objects, so one of these objects groups the event data
 * with its individual tickets.
 */
package com.minotix.hayeventoteatronacional.vo;

import java.util.List;

/**
 * Clase para ser llenado los valores de las entradas con relaciones a grupos mis entradas/mis boletas
 */
public class ListaEntradasVO {

    /**
     * Fields have package access and begin as null, including infoentradas, so callers reading the
     * list must check for null.
     */
    String nombre;
    String lugar;
    String direccion;
    String img_promocion;
    String fecha;
    String id_evento;
    String cantidad_boletas;
    String id_pedido;
    String ciudad;
    String pin;
    /**
     * The image width and height are text, so any layout code has to parse them before use.
     */
    String ancho_img;
    String alto_img;
    /**
     * Both dates are plain strings; nothing here parses them or checks that fecha_fin comes after
     * fecha.
     */
    String fecha_fin;
    String pago;
    /**
     * The ticket records belong to the event described by this object's other fields.
     */
    List<InfoEntradasVO> infoentradas;
    String estadotransaccion;
    String valorTransaccion;


    public String getValorTransaccion() {
        return valorTransaccion;
    }

    public void setValorTransaccion(String valorTransaccion) {
        this.valorTransaccion = valorTransaccion;
    }

    public String getEstadotransaccion() {
        return estadotransaccion;
    }

    public void setEstadotransaccion(String estadotransaccion) {
        this.estadotransaccion = estadotransaccion;
    }

    /**
     * This returns the stored list itself, not a copy, so changes made to it through the result
     * also show up here.
     */
    public List<InfoEntradasVO> getInfoentradas() {
        return infoentradas;
    }

    /**
     * The given list is stored by reference with no copy or null check, so later changes to it by
     * the caller change this object's ticket records too.
     */
    public void setInfoentradas(List<InfoEntradasVO> infoentradas) {
        this.infoentradas = infoentradas;
    }

    public String getPago() {
        return pago;
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getAncho_img() {
        return ancho_img;
    }

    public void setAncho_img(String ancho_img) {
        this.ancho_img = ancho_img;
    }

    public String getAlto_img() {
        return alto_img;
    }

    public void setAlto_img(String alto_img) {
        this.alto_img = alto_img;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getId_evento() {
        return id_evento;
    }

    public void setId_evento(String id_evento) {
        this.id_evento = id_evento;
    }

    public String getId_pedido() {
        return id_pedido;
    }

    public void setId_pedido(String id_pedido) {
        this.id_pedido = id_pedido;
    }

    /**
     * The no-argument constructor assigns nothing, so every field, including the ticket list,
     * stays null until its setter is called.
     */
    public ListaEntradasVO(){

    }

    public String getCantidad_boletas() {
        return cantidad_boletas;
    }

    public void setCantidad_boletas(String cantidad_boletas) {
        this.cantidad_boletas = cantidad_boletas;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public String getImg_promocion() {
        return img_promocion;
    }

    public void setImg_promocion(String img_promocion) {
        this.img_promocion = img_promocion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
