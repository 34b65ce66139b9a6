package com.cyneza.gep.http;

/**
 * The server's envelope: a code ("200" on success), a message and the payload.
 */
public class Response<T> {
    public String code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return "200".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (T) data;
    }
}
