/*
 * Patient details reply; data is parsed as a list and starts empty when the JSON has no data key.
 */
package com.seldanor.primaryhospitalpatientregistration.web_service;

import com.seldanor.primaryhospitalpatientregistration.models.UserDetails;

import java.util.ArrayList;

public class UserDetailsResponce extends BaseResponse {
    private ArrayList<UserDetails> data = new ArrayList<>();

    public ArrayList<UserDetails> getData() {
        return data;
    }
}
