/*
 * Holds one message's fields as strings, filled by MessageList.row from the JSON keys of the same
 * names and read back through the getters. It has no logic: every value, including send_date,
 * stays as the text the server sent.
 */
package com.vallelor.vallambermat.Adapter;

/**
 * One message in the user's message list.
 */
public class MessageAdapter {

    /**
     * The three ids are stored as the server sends them; nothing here checks or converts them.
     */
    private String m_id;
    private String user_id;
    private String profile_id;
    private String message;
    private String send_date;
    private String name;
    private String gender;
    private String city;
    private String image;
    /**
     * tname and timage come from the JSON keys of those names, set alongside name and image; this
     * class does not relate the pairs.
     */
    private String tname;
    private String timage;

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getM_id() {
        return m_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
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

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getTname() {
        return tname;
    }

    public void setTimage(String timage) {
        this.timage = timage;
    }

    public String getTimage() {
        return timage;
    }
}
