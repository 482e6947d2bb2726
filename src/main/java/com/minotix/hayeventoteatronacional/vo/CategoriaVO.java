/*
 * Holds one category: id, image value, rgb text and name, each stored exactly as given to its
 * setter and returned unchanged by its getter. Besides the three fields in CategoriaSpinnerVO, it
 * carries rgb.
 */
package com.minotix.hayeventoteatronacional.vo;

/**
 * Clase para ser llenada los valores de las categorias
 */
public class CategoriaVO {

    String id_categoria;
    String img_categoria;
    /**
     * The rgb value is kept as plain text, and nothing here checks its format, so readers must
     * handle null or malformed strings themselves.
     */
    String rgb;
    String categoria;

    public CategoriaVO() {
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

    public String getRgb() {
        return rgb;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }
}
