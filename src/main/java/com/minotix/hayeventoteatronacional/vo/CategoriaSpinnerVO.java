/*
 * Holds one category entry for a spinner: an id, an image value and a display name, all kept as
 * strings with no parsing or checks, filled through setters and read back through the matching
 * getters.
 */
package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para ser llenado los valores de las categorias para el spinner
 */
public class CategoriaSpinnerVO {

    /**
     * These fields have package access and start as null, so code in this package can read or
     * write them directly without the setters.
     */
    String id_categoria;
    String img_categoria;
    String categoria;

    public CategoriaSpinnerVO() {
    }

    public String getId_categoria() {
        return id_categoria;
    }

    public void setId_categoria(String id_categoria) {
        this.id_categoria = id_categoria;
    }

    public String getImg_categoria() {
        return img_categoria;
    }

    public void setImg_categoria(String img_categoria) {
        this.img_categoria = img_categoria;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }
}
