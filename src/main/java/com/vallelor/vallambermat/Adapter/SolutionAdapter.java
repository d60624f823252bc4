/*
 * Holds one reply's fields as strings. reply_id, msg_id, user_id and city have setters only, so
 * readers get just reply, reply_date, name, gender, id and image.
 */
package com.vallelor.vallambermat.Adapter;

/**
 * One reply in a support (solution) thread.
 */
public class SolutionAdapter {

    private String reply_id;
    private String msg_id;
    private String user_id;
    private String reply;
    private String reply_date;
    private String name;
    private String gender;
    private String city;
    /**
     * id is set separately from user_id and reply_id, and no link between them is kept here.
     */
    private String id;
    private String image;

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReply() {
        return reply;
    }

    public void setReply_date(String reply_date) {
        this.reply_date = reply_date;
    }

    public String getReply_date() {
        return reply_date;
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

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
