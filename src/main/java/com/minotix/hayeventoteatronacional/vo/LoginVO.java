/*
 * Holds one user's login data, filled through setters with text fields only. Only uid, username,
 * email, sexo and foto have getters. Those five are what AndroidUtils.guardarDatosintoAppSingleton
 * copies into the Singleton; the other fields can be set but not read back through this class.
 */
package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para ser llenada con los datos del usuario que inicia sesion
 */
public class LoginVO {

    String uid;
    String username;
    String email;
    /**
     * Holds whatever text setPwd receives; nothing here hashes or clears it.
     */
    String pwd;
    String sexo;
    String pais;
    /**
     * Coordinates are kept as text here, while PReventosVO keeps event coordinates as doubles.
     */
    String latitud;
    String longitud;
    String foto;
    String token;
    String ciudad;
    String amigos;
    String idioma;
    String plataforma;
    String tipo;
    String id_redsocial;
    String fecha;
    String estado;
    /**
     * Held as text like every other field; no parsing or check happens here.
     */
    String codigo_validacion;

    public LoginVO() {
    }

    /**
     * Read by guardarDatosintoAppSingleton, together with getUsername, getSexo, getFoto and
     * getEmail.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setAmigos(String amigos) {
        this.amigos = amigos;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    public void setPlataforma(String plataforma) {
        this.plataforma = plataforma;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setId_redsocial(String id_redsocial) {
        this.id_redsocial = id_redsocial;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setCodigo_validacion(String codigo_validacion) {
        this.codigo_validacion = codigo_validacion;
    }
}
