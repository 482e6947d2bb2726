/*
 * Keeps app-wide session state in one instance, created eagerly and reached through getInstance.
 * Screens write and read the user's profile, location, counters, the current event's ticket types
 * and the chosen order's tickets through plain getters and setters. There is no synchronization or
 * storage, so the values live only as long as the process.
 */
package com.minotix.hayeventoteatronacional.parser;

import com.minotix.hayeventoteatronacional.vo.EntradasVO;
import com.minotix.hayeventoteatronacional.vo.InfoEntradasVO;

import java.util.List;

/**
 * Estado de la aplicacion: usuario en sesion (uid "0" es invitado), ubicacion, contadores,
 * tipos de entrada del evento actual y boletas del pedido elegido.
 */
public class Singleton {

    /**
     * Created when the class loads, so every caller shares this object and getInstance never
     * returns null.
     */
    private static final Singleton instance = new Singleton();

    /**
     * A new process starts as the guest until setUid stores another id.
     */
    private String uid = "0";
    private String username;
    private String sexo;
    private String email;
    private String foto;
    private String pais;
    private String ciudad;
    /**
     * Both coordinates are package-visible and stay 0.0 until set, so other classes in the parser
     * package can read or change them without the accessors.
     */
    double latitud;
    double longitud;
    private String enlamira;
    private String invitaciones;
    /**
     * Both lists are kept by reference and stay null until set, so readers must handle null.
     */
    private List<EntradasVO> entradas;
    private List<InfoEntradasVO> boletas;

    /**
     * Private so no second instance can be created outside this class.
     */
    private Singleton() {
    }

    public static Singleton getInstance() {
        return instance;
    }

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

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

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

    public String getEnlamira() {
        return enlamira;
    }

    public void setEnlamira(String enlamira) {
        this.enlamira = enlamira;
    }

    public String getInvitaciones() {
        return invitaciones;
    }

    public void setInvitaciones(String invitaciones) {
        this.invitaciones = invitaciones;
    }

    public List<EntradasVO> getEntradas() {
        return entradas;
    }

    public void setEntradas(List<EntradasVO> entradas) {
        this.entradas = entradas;
    }

    public List<InfoEntradasVO> getBoletas() {
        return boletas;
    }

    public void setBoletas(List<InfoEntradasVO> boletas) {
        this.boletas = boletas;
    }
}
