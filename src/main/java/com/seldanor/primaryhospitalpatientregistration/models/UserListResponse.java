/*
 * Response wrapping a User list in data, which stays empty when the reply omits that key.
 */
package com.seldanor.primaryhospitalpatientregistration.models;

import com.seldanor.primaryhospitalpatientregistration.web_service.BaseResponse;

import java.util.ArrayList;

public class UserListResponse extends BaseResponse {

    private ArrayList<User> data = new ArrayList<>();

    public ArrayList<User> getData() {
        return this.data;
    }
}
