/*
 * Holds the signed-in patient as Gson fills it from server JSON. Each field is bound to a
 * snake_case key by @SerializedName, and @Expose includes it when the Gson instance honours expose
 * annotations. The class has only getters, so values are set by Gson's reflective field writes and
 * cannot be changed afterwards through this type.
 */
package com.seldanor.primaryhospitalpatientregistration.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the signed-in patient as the server returns it; App keeps it in preferences as
 * JSON. Height arrives as text, the codes and measures as numbers.
 */
public class User {
    /**
     * Numeric fields are boxed Integers, so a key missing from the JSON or sent as null leaves
     * them null; unboxing one into an int would then throw a NullPointerException.
     */
    @SerializedName("patient_id")
    @Expose
    private Integer patientId;
    @SerializedName("auth_key")
    @Expose
    private String authKey;
    @SerializedName("speciality_id")
    @Expose
    private Integer specialityId;
    /**
     * The JSON key profile_pic is read into a field named image, which getImage returns.
     */
    @SerializedName("profile_pic")
    @Expose
    private String image;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("age")
    @Expose
    private Integer age;
    /**
     * Height stays a String as received, unlike weight, so a caller that needs a number must parse
     * it itself.
     */
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("weight")
    @Expose
    private Integer weight;
    @SerializedName("gender_id")
    @Expose
    private Integer genderId;
    @SerializedName("sugar")
    @Expose
    private Integer sugar;
    @SerializedName("blood_pressure")
    @Expose
    private Integer bloodPressure;
    @SerializedName("history")
    @Expose
    private String history;
    @SerializedName("symptoms")
    @Expose
    private String symptoms;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("contact")
    @Expose
    private String contact;

    public Integer getPatientId() {
        return patientId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public Integer getSpecialityId() {
        return specialityId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Integer getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public Integer getWeight() {
        return weight;
    }

    public Integer getGenderId() {
        return genderId;
    }

    public Integer getSugar() {
        return sugar;
    }

    public Integer getBloodPressure() {
        return bloodPressure;
    }

    public String getHistory() {
        return history;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }
}
