/*
 * Reply to the speciality list request; data starts empty and stays empty when the JSON has no
 * data key.
 */
package com.seldanor.primaryhospitalpatientregistration.web_service;

import com.seldanor.primaryhospitalpatientregistration.models.Specilist;

import java.util.ArrayList;

public class SpecilistResponce extends BaseResponse {
    private ArrayList<Specilist> data = new ArrayList<>();

    public ArrayList<Specilist> getData() {
        return data;
    }
}
