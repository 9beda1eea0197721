/*
 * Gson model of one doctor entry. @SerializedName maps the JSON keys expert_doctor_id, dr_name and
 * is_online onto these fields, and @Expose keeps them when Gson excludes fields without that
 * annotation.
 */
package com.seldanor.primaryhospitalpatientregistration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorList {
    @SerializedName("expert_doctor_id")
    @Expose
    private Integer expertDoctorId;
    @SerializedName("dr_name")
    @Expose
    private String drName;
    /**
     * Kept as the raw JSON string; nothing here turns it into a boolean.
     */
    @SerializedName("is_online")
    @Expose
    private String isOnline;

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

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

}
