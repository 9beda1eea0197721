/*
 * Gson model of one speciality entry that reuses doctor-style field names.
 */
package com.seldanor.primaryhospitalpatientregistration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Specilist {

    /**
     * Names differ from the JSON: expertDoctorId receives speciality_id and drName receives title.
     * Callers read the speciality id and title through getExpertDoctorId and getDrName.
     */
    @SerializedName("speciality_id")
    @Expose
    private Integer expertDoctorId;
    @SerializedName("title")
    @Expose
    private String drName;

    public Integer getExpertDoctorId() {
        return expertDoctorId;
    }

    public void setExpertDoctorId(Integer expertDoctorId) {
        this.expertDoctorId = expertDoctorId;
    }

    public String getDrName() {
        return drName;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }
}
