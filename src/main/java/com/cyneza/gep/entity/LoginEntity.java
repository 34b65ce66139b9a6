package com.cyneza.gep.entity;

import java.io.Serializable;

/**
 * 登录结果 (gep/auth/login). The accessors keep the JSON key names.
 */
public class LoginEntity implements Serializable {

    public String access_token;
    public String user_id;

    public String getAccess_token() {
        return access_token;
    }

    public String getUser_id() {
        return user_id;
    }
}
