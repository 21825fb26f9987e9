/*
 * Carries the code and msg that all signalling replies share; toString passes this to Gson, which
 * uses the runtime class, so a subclass's own fields are serialised too.
 */
package com.cyvofen.xksocket.bean;

import com.google.gson.Gson;

/**
 * 信令服务的返回：code和msg
 */
public class BaseBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 发给信令服务的JSON
     */
    @Override
    public String toString() {
        // A new Gson is created on every call; by Gson's default, null fields are left out of the
        // JSON.
        return new Gson().toJson(this);
    }
}
