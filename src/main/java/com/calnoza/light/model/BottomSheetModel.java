package com.calnoza.light.model;

/**
 * One row of a bottom sheet. textColorRes holds a colour value; 0 means none.
 */
public class BottomSheetModel {
    private int id;
    private String name;
    private int textColorRes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }
}
