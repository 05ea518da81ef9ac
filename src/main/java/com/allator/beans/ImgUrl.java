package com.allator.beans;

import java.io.Serializable;

/**
 * One gallery entry of an offer: a link and its image.
 */
public class ImgUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String image;

    public ImgUrl() {
    }

    public ImgUrl(String url, String image) {
        this.url = url;
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
