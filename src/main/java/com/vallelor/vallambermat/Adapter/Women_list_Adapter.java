package com.vallelor.vallambermat.Adapter;

/**
 * One profile card in the women list.
 */
public class Women_list_Adapter {

    private String name;
    private String dob;
    private String image;

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getImage() {
        return image;
    }
}
