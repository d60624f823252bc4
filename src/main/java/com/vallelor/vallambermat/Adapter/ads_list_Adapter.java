/*
 * Holds one ad's id, title, short text, image and detail as strings; id has a setter but no
 * getter, so readers get only the other four.
 */
package com.vallelor.vallambermat.Adapter;

/**
 * One advertisement in the dashboard's ads list.
 */
public class ads_list_Adapter {

    private String id;
    private String title;
    private String shortdt;
    private String image;
    private String detail;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * shortdt and detail are kept as separate strings, with no relation enforced between them.
     */
    public void setShortdt(String shortdt) {
        this.shortdt = shortdt;
    }

    public String getShortdt() {
        return shortdt;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
