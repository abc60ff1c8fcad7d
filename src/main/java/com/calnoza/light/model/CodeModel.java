package com.calnoza.light.model;

/**
 * Answer to a code request; status is handed on to the code step.
 */
public class CodeModel {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
