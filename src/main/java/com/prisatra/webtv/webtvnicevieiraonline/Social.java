/*
 * Holds one link row in plain mutable fields set through setters; it is Serializable so a list of
 * them can travel in the Bundle that SectionsPagerAdapter.getItem builds.
 */
package com.prisatra.webtv.webtvnicevieiraonline;

import java.io.Serializable;

/**
 * One row of the links list: its name, url, alternate url and icon (a drawable id).
 */
public class Social implements Serializable {

    private String nome;
    private String url;
    private String urlAlt;
    /**
     * A drawable resource id, which the tests compare with R.drawable.ico_facebook; it stays 0
     * until set.
     */
    private int image;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlAlt() {
        return urlAlt;
    }

    public void setUrlAlt(String urlAlt) {
        this.urlAlt = urlAlt;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
