package com.calnoza.light.model;

/**
 * Every backend answer: status 1 is success, any other carries errMsg.
 */
public class BaseModel {
    private int status;
    private String errMsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
