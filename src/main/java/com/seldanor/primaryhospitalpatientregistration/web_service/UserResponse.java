/*
 * Reply for login, auto-login, sign-up and update, holding one User under data, or null if absent.
 */
package com.seldanor.primaryhospitalpatientregistration.web_service;

import com.seldanor.primaryhospitalpatientregistration.models.User;

public class UserResponse extends BaseResponse {

    private User data;

    public User getData() {
        return data;
    }
}
