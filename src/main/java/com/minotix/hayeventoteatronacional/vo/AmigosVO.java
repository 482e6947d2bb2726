/*
 * Fields are package-private and filled one by one through setters. The four text fields start
 * null, and invitar is a boolean that starts false until setInvitar changes it.
 */
package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para ser llenada con los valores de una persona o amigo
 */
public class AmigosVO {

    String uid;
    String foto;
    String username;
    /**
     * Kept as the text given, not converted to a boolean.
     */
    String esamigo;
    /**
     * Unlike the other fields, this is a boolean, set and read through setInvitar and getInvitar.
     */
    boolean invitar;

    public AmigosVO() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEsamigo(String esamigo) {
        this.esamigo = esamigo;
    }

    public boolean getInvitar() {
        return invitar;
    }

    public void setInvitar(boolean invitar) {
        this.invitar = invitar;
    }
}
