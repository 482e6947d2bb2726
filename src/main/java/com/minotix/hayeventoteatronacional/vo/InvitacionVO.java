/*
 * Filled through setters, with text fields only. The two social links start as "-" rather than
 * null, so a reader gets a value even when none was set. foto can be set but is not read back
 * through this class.
 */
package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para ser llenada con los valores de un mensaje o invitacion
 */
public class InvitacionVO {

    String foto;
    String mensaje;
    String id;
    String uid;
    String username;
    String id_item;
    String tipo_msg_amistad;
    /**
     * The default "-" stands for no link until setUrl_facebook or setUrl_twitter replaces it;
     * passing null to a setter makes the getter return null.
     */
    String url_facebook = "-";
    String url_twitter = "-";

    public InvitacionVO() {
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getId_item() {
        return id_item;
    }

    public void setId_item(String id_item) {
        this.id_item = id_item;
    }

    public String getTipo_msg_amistad() {
        return tipo_msg_amistad;
    }

    public void setTipo_msg_amistad(String tipo_msg_amistad) {
        this.tipo_msg_amistad = tipo_msg_amistad;
    }

    /**
     * Returns "-" when no link was set.
     */
    public String getUrl_facebook() {
        return url_facebook;
    }

    public String getUrl_twitter() {
        return url_twitter;
    }

    public void setUrl_facebook(String url_facebook) {
        this.url_facebook = url_facebook;
    }

    public void setUrl_twitter(String url_twitter) {
        this.url_twitter = url_twitter;
    }
}
