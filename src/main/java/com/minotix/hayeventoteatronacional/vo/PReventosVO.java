/*
 * Holds one event, filled field by field through setters; AndroidUtils.pasarMapinfoEventos reads
 * its getters to flatten it into a string map. All fields but latitud and longitud are text; those
 * two are doubles starting at 0.0. info_boletas starts as an empty string, while the other text
 * fields start null. foto can be set but has no getter. pago and voyair are read through getPago
 * and getVoyair.
 */
package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para ser llenada con los valores de un evento
 */
public class PReventosVO {

    /**
     * nombre, fecha and fecha_fin go into the event map unchanged, under keys of the same names.
     */
    String nombre;
    String fecha;
    String fecha_fin;
    /**
     * Published in the event map under the key "Pago", with a capital P.
     */
    String pago;
    String lugar;
    String direccion;
    String telefono;
    /**
     * Numbers, unlike the other fields. pasarMapinfoEventos writes them with Double.toString, so
     * an event whose coordinates were never set gives "0.0" for both.
     */
    double latitud;
    double longitud;
    String ciudad;
    String vanAir;
    String foto;
    String video;
    String notas;
    String tipos_boletas;
    String descripcion;
    // voyair() no lo llena y SharedPreferencesHelper.setInfoAlert no acepta null
    String info_boletas = "";
    String boletas;
    /**
     * cantidad_maxima and cantidad_generada are text, so any numeric comparison needs parsing by
     * the reader.
     */
    String cantidad_maxima;
    String cantidad_generada;
    String destacado;
    String logo;
    String img_destacado;
    String categoria;
    String tag_web;
    /**
     * Read by getVoyair, and the event map stores it under the key "VoyAir".
     */
    String voyair;
    String web;
    /**
     * id_evento and id_categoria are kept as text, so identifiers compare as strings, not numbers.
     */
    String id_evento;
    String id_categoria;
    /**
     * alto_img and ancho_img stay as text. ImageLoaderm.DisplayImage, which takes sizes as text,
     * resizes only when both parse to positive integers and otherwise skips the resize.
     */
    String alto_img;
    String ancho_img;

    public PReventosVO() {
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getPago() {
        return pago;
    }

    public void setPago(String pago) {
        this.pago = pago;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    /**
     * Returns 0.0 until setLatitud is called.
     */
    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getVanAir() {
        return vanAir;
    }

    public void setVanAir(String vanAir) {
        this.vanAir = vanAir;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getNotas() {
        return notas;
    }

    public void setNotas(String notas) {
        this.notas = notas;
    }

    public String getTipos_boletas() {
        return tipos_boletas;
    }

    public void setTipos_boletas(String tipos_boletas) {
        this.tipos_boletas = tipos_boletas;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Returns "" on a new instance, not null, until setInfo_boletas changes it; passing null to
     * the setter makes this return null.
     */
    public String getInfo_boletas() {
        return info_boletas;
    }

    public void setInfo_boletas(String info_boletas) {
        this.info_boletas = info_boletas;
    }

    public String getBoletas() {
        return boletas;
    }

    public void setBoletas(String boletas) {
        this.boletas = boletas;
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

    public String getDestacado() {
        return destacado;
    }

    public void setDestacado(String destacado) {
        this.destacado = destacado;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImg_destacado() {
        return img_destacado;
    }

    public void setImg_destacado(String img_destacado) {
        this.img_destacado = img_destacado;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getTag_web() {
        return tag_web;
    }

    public void setTag_web(String tag_web) {
        this.tag_web = tag_web;
    }

    public String getVoyair() {
        return voyair;
    }

    public void setVoyair(String voyair) {
        this.voyair = voyair;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getId_evento() {
        return id_evento;
    }

    public void setId_evento(String id_evento) {
        this.id_evento = id_evento;
    }

    public String getId_categoria() {
        return id_categoria;
    }

    public void setId_categoria(String id_categoria) {
        this.id_categoria = id_categoria;
    }

    /**
     * Returns the text as set; nothing checks that it is numeric.
     */
    public String getAlto_img() {
        return alto_img;
    }

    public void setAlto_img(String alto_img) {
        this.alto_img = alto_img;
    }

    public String getAncho_img() {
        return ancho_img;
    }

    public void setAncho_img(String ancho_img) {
        this.ancho_img = ancho_img;
    }
}
