/*
 * Reply to the doctor list request; data starts empty and stays empty when the JSON has no data
 * key.
 */
package com.seldanor.primaryhospitalpatientregistration.web_service;

import com.seldanor.primaryhospitalpatientregistration.models.DoctorList;

import java.util.ArrayList;

public class DoctorListResponce extends BaseResponse {
    private ArrayList<DoctorList> data = new ArrayList<>();

    public ArrayList<DoctorList> getData() {
        return data;
    }
}
