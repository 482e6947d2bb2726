package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para los valores de las ciudades
 */
public class CiudadesVO {

    /**
     * Null until setCiudad runs; the empty constructor sets nothing.
     */
    String ciudad;

    public CiudadesVO() {
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }
}
