/*
 * Mutable holder of profile fields as strings, used as the base of the list row types. Each list
 * sets only the keys its JSON carries, and the rest stay null. phone, address, income, workplace,
 * weight and height have setters but no getters, so values set there cannot be read back through
 * this class.
 */
package com.vallelor.vallambermat.Adapter;

/**
 * One profile row as the lists get it: the dashboard's cards and success stories, the profile, match, shortlist,
 * like, search and unlocked-profile lists; each list's row type names it.
 */
public class ProfileRow {

    /**
     * Every field starts as null. ProfileList, for example, sets id, name, dob, city, the four
     * images, qualify, occupation and point, so phone and address stay null on its rows.
     */
    private String id;
    private String name;
    private String dob;
    private String phone;
    private String address;
    private String city;
    private String image;
    private String image2;
    private String image3;
    private String image4;
    /**
     * In the shown lists, qualify is filled from the JSON key "qualification".
     */
    private String qualify;
    private String occupation;
    private String income;
    private String workplace;
    private String weight;
    private String height;
    /**
     * point is stored as text and never converted to a number here.
     */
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage4() {
        return image4;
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

    public void setIncome(String income) {
        this.income = income;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPoint() {
        return point;
    }
}
