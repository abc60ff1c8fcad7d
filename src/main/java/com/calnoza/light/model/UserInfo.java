/*
 * Plain holder of one user's account data: numeric userId, avatar, userName, weChatOpenId, phone
 * and password, each with a getter and setter.
 */
package com.calnoza.light.model;

public class UserInfo {
    /**
     * Primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int userId;
    private String avatar;
    private String userName;
    private String weChatOpenId;
    private String phone;
    private String password;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWeChatOpenId() {
        return weChatOpenId;
    }

    public void setWeChatOpenId(String weChatOpenId) {
        this.weChatOpenId = weChatOpenId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
