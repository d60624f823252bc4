package com.vallelor.vallambermat.Adapter;

/**
 * One profile in the user's match list.
 */
public class MatchListAdapter {

    private String id;
    private String name;
    private String dob;
    private String image;
    private String qualify;
    private String occupation;
    private String point;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getDob() {
        return dob;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setQualify(String qualify) {
        this.qualify = qualify;
    }

    public String getQualify() {
        return qualify;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPoint() {
        return point;
    }
}
