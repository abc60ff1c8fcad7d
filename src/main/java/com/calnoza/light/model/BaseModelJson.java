/*
 * Backend answer that carries a typed data payload next to the status and error message.
 */
package com.calnoza.light.model;

public class BaseModelJson<T> extends BaseModel {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
