/*
 * Declares the server's patient endpoints as a Retrofit interface that WebServiceHelper turns into
 * a live client with Retrofit.create, so each method here only describes a request and returns an
 * unexecuted Call. Requests use three encodings: plain GETs carry a query parameter,
 * form-urlencoded POSTs send @Field pairs, and sign-up and profile update send multipart bodies.
 * In those multipart bodies every text value is its own RequestBody part and the profile image is
 * a MultipartBody.Part that carries its own part name and file name. Each reply is parsed into
 * BaseResponse or one of its subclasses, chosen by the Call's type argument.
 */
package com.seldanor.primaryhospitalpatientregistration.web_service;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Package-private, so only code in this package can reach it; elsewhere the app goes through the
 * WebServiceHelper factory methods.
 */
interface RequestAPIs {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's own path; a
     * leading slash would resolve them from the host root and drop that path.
     */
    String ENDPOINT_SIGN_UP = "patient/register-patient";
    String ENDPOINT_VIEW_USER = "patient/view-patient";
    String ENDPOINT_UPDATE_PATIENT = "patient/update-patient";
    String ENDPOINT_LIST_SPECILIST = "speciality/list-speciality";
    String ENDPOINT_LIST_DOCTOR = "doctor/list-specialist";
    String ENDPOINT_MAKE_CALL_NOTIFICATIONS = "patient/callnotification";
    String ENDPOINT_PATIENT_LOGIN = "patient/login-patient";
    String ENDPOINT_REJECT_CALL_BEFORE_SESSION = "patient/callrejected";
    String ENDPOINT_AUTO_LOGIN = "patient/autologin";
    String ENDPOINT_VERIFY_OTP = "patient/verify-otp";
    String ENDPOINT_CHANGE_PASSWORD = "patient/change-password";
    String ENDPOINT_UPDATE_TOKEN = "patient/update-token";
    String ENDPOINT_PATIENT_LOGOUT = "patient/logout";


    /**
     * Same key as PARAM_DEVICE_TOKEN: auto-login, sign-up and update use this constant while
     * login, updateToken and logout use the other, yet all send the token under one field name, so
     * changing only one of the two splits them.
     */
    String PARAM_PATIENT_DEVICE_TOKEN = "Patient[devices_token]";
    String PARAM_OTP = "otp";
    String PATAM_PATIENT_ADDRESS = "Patient[address]";
    String PATAM_PATIENT_HISTORY = "Patient[history]";
    String PARAM_OLD_PASSWORD = "old_password";
    String PARAM_NEW_PASSWORD = "new_password";
    /**
     * Session id and token are sent only by makeCallNotifications, next to the expert doctor id
     * and call type.
     */
    String PARAM_TOKBOX_SESSION_ID = "session_id";
    String PARAM_EXPERT_DOCTOR_ID = "expert_doctor_id";
    String PARAM_TOKBOX_TOKEN = "token";
    /**
     * Authenticated requests send the auth key as a form field or, for update, a multipart part,
     * never as a header; sign-up, login, the speciality and doctor lists and patient details send
     * none.
     */
    String PARAM_AUTH_KEY = "authKey";
    String PARAM_SEARCH_NAME = "name";
    String PARAM_PATIENT_USERNAME = "username";
    /**
     * Login sends the password under this plain key, while sign-up nests it as Patient[password].
     */
    String PARAM_PATIENT_PASSWORD_SIMPLE = "password";
    String PARAM_PROFILE_IMAGE = "Patient[profile_pic]";
    String PARAM_PATIENT_PASSWORD = "Patient[password]";
    String PARAM_PATIENT_NAME = "Patient[name]";
    String PARAM_PATIENT_CONTACT = "Patient[contact]";
    String PARAM_PATIENT_AGE = "Patient[age]";
    String PARAM_PATIENT_GENDER = "Patient[gender_id]";
    String PARAM_PATIENT_HEIGHT = "Patient[height]";
    String PARAM_PATIENT_WEIGHT = "Patient[weight]";
    String PARAM_PATIENT_SUGER = "Patient[sugar]";
    String PARAM_PATIENT_BLOOD_PRESSURE = "Patient[blood_pressure]";
    String PARAM_PATIENT_SYMPTOMS = "Patient[symptoms]";
    String PARAM_PATIENT_SPECILIST = "Patient[speciality_id]";
    /**
     * Device id, name, type and app version travel with login, auto-login, sign-up and update,
     * always under these Patient[...] keys.
     */
    String PARAM_PATIENT_DEVICE_ID = "Patient[devices_id]";
    String PARAM_PATIENT_DEVICE_NAME = "Patient[devices_name]";
    String PARAM_PATIENT_DEVICE_TYPE = "Patient[devices_type]";
    String PARAM_PATIENT_APP_VERSION = "Patient[app_version]";
    String PARAM_CALL_TYPE = "call_type";
    /**
     * Used both as a form field by rejectCallBeforeSession and as a query parameter by
     * getPatientDetails.
     */
    String PARAM_PATIENT_ID = "patient_id";
    String PARAM_DEVICE_TOKEN = "Patient[devices_token]";
    String PARAM_SPECIELIST_ID = "speciality_id";

    /**
     * A POST with no parameters, so the request body is empty; the reply's data is a list of
     * specialities.
     */
    @POST(ENDPOINT_LIST_SPECILIST)
    Call<SpecilistResponce> specilist();

    /**
     * The id goes in the query string, e.g. doctors("3") requests
     * doctor/list-specialist?speciality_id=3; a null id leaves the parameter out.
     */
    @GET(ENDPOINT_LIST_DOCTOR)
    Call<DoctorListResponce> doctors(@Query(PARAM_SPECIELIST_ID) String specialityId);

    @FormUrlEncoded
    @POST(ENDPOINT_MAKE_CALL_NOTIFICATIONS)
    Call<BaseResponse> makeCallNotifications(@Field(PARAM_AUTH_KEY) String authKey,
                                             @Field(PARAM_EXPERT_DOCTOR_ID) String expertDoctorId,
                                             @Field(PARAM_TOKBOX_SESSION_ID) String sessionId,
                                             @Field(PARAM_TOKBOX_TOKEN) String token,
                                             @Field(PARAM_CALL_TYPE) String callType);

    /**
     * Credentials go in the form body together with device details and the Firebase token, and the
     * UserResponse data holds the returned User.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_PATIENT_LOGIN)
    Call<UserResponse> loginCall(@Field(PARAM_PATIENT_USERNAME) String username,
                                 @Field(PARAM_PATIENT_PASSWORD_SIMPLE) String password,
                                 @Field(PARAM_PATIENT_DEVICE_ID) String deviceId,
                                 @Field(PARAM_PATIENT_DEVICE_NAME) String devuceName,
                                 @Field(PARAM_PATIENT_DEVICE_TYPE) String deviceType,
                                 @Field(PARAM_PATIENT_APP_VERSION) String appVersion,
                                 @Field(PARAM_DEVICE_TOKEN) String deviceToken);

    /**
     * patient_id is sent alongside authKey, and WebServiceHelper fills it from App.getUserId_2().
     */
    @FormUrlEncoded
    @POST(ENDPOINT_REJECT_CALL_BEFORE_SESSION)
    Call<BaseResponse> rejectCallBeforeSession(@Field(PARAM_AUTH_KEY) String authKey,
                                               @Field(PARAM_PATIENT_ID) String patientId,
                                               @Field(PARAM_EXPERT_DOCTOR_ID) String expertDoctorId);

    /**
     * Same device fields as login, but the stored auth key stands in for username and password.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_AUTO_LOGIN)
    Call<UserResponse> autoLoginCall(@Field(PARAM_AUTH_KEY) String authKey,
                                     @Field(PARAM_PATIENT_DEVICE_ID) String deviceId,
                                     @Field(PARAM_PATIENT_DEVICE_NAME) String deviceName,
                                     @Field(PARAM_PATIENT_DEVICE_TYPE) String deviceType,
                                     @Field(PARAM_PATIENT_APP_VERSION) String appVersion,
                                     @Field(PARAM_PATIENT_DEVICE_TOKEN) String patientDeviceToken);

    /**
     * Sends the one-time code with the auth key; only the shared status and message come back.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_VERIFY_OTP)
    Call<BaseResponse> verifyOtp(@Field(PARAM_AUTH_KEY) String authKey,
                                 @Field(PARAM_OTP) String otp);

    /**
     * Old and new password go as separate fields beside the auth key.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_CHANGE_PASSWORD)
    Call<BaseResponse> changePassword(@Field(PARAM_AUTH_KEY) String authKey,
                                      @Field(PARAM_OLD_PASSWORD) String oldPassword,
                                      @Field(PARAM_NEW_PASSWORD) String newPassword);

    /**
     * Sends the current device token with the auth key under the same field name login uses.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_UPDATE_TOKEN)
    Call<BaseResponse> updateToken(@Field(PARAM_AUTH_KEY) String authKey,
                                   @Field(PARAM_DEVICE_TOKEN) String deviceToken);

    /**
     * Takes the same two fields as updateToken but posts them to the logout path.
     */
    @FormUrlEncoded
    @POST(ENDPOINT_PATIENT_LOGOUT)
    Call<BaseResponse> logout(@Field(PARAM_AUTH_KEY) String authKey,
                              @Field(PARAM_DEVICE_TOKEN) String deviceToken);

    /**
     * GET keyed only by patient id in the query string; the reply's data is parsed as a list.
     */
    @GET(ENDPOINT_VIEW_USER)
    Call<UserDetailsResponce> getPatientDetails(@Query(PARAM_PATIENT_ID) String patientId);

    /*
     * Sign Up Call Request...
     */

    @Multipart
    @POST(ENDPOINT_SIGN_UP)
    Call<UserResponse> signUpCall(@Part(PARAM_PATIENT_NAME) RequestBody name,
                                  @Part(PARAM_PATIENT_CONTACT) RequestBody contact,
                                  @Part(PATAM_PATIENT_ADDRESS) RequestBody address,
                                  @Part(PARAM_PATIENT_GENDER) RequestBody gender,
                                  @Part(PARAM_PATIENT_AGE) RequestBody age,
                                  @Part(PARAM_PATIENT_HEIGHT) RequestBody height,
                                  @Part(PARAM_PATIENT_WEIGHT) RequestBody weight,
                                  @Part(PARAM_PATIENT_SUGER) RequestBody sugar,
                                  @Part(PARAM_PATIENT_BLOOD_PRESSURE) RequestBody bloodPressure,
                                  @Part(PATAM_PATIENT_HISTORY) RequestBody history,
                                  @Part(PARAM_PATIENT_SYMPTOMS) RequestBody symptoms,
                                  @Part(PARAM_PATIENT_SPECILIST) RequestBody specilist,
                                  @Part(PARAM_PATIENT_PASSWORD) RequestBody password,
                                  @Part(PARAM_PATIENT_DEVICE_ID) RequestBody deviceId,
                                  @Part(PARAM_PATIENT_DEVICE_NAME) RequestBody deviceName,
                                  @Part(PARAM_PATIENT_DEVICE_TYPE) RequestBody deviceType,
                                  @Part(PARAM_PATIENT_APP_VERSION) RequestBody appVersion,
                                  @Part(PARAM_PATIENT_DEVICE_TOKEN) RequestBody deviceToken,
                                  @Part MultipartBody.Part profileImage);

    /*
     * Update Call Request...
     */
    @Multipart
    @POST(ENDPOINT_UPDATE_PATIENT)
    Call<UserResponse> updateUserCall(@Part(PARAM_AUTH_KEY) RequestBody authKey,
                                      @Part(PARAM_PATIENT_NAME) RequestBody name,
                                      @Part(PATAM_PATIENT_ADDRESS) RequestBody address,
                                      @Part(PARAM_PATIENT_GENDER) RequestBody gender,
                                      @Part(PARAM_PATIENT_AGE) RequestBody age,
                                      @Part(PARAM_PATIENT_HEIGHT) RequestBody height,
                                      @Part(PARAM_PATIENT_WEIGHT) RequestBody weight,
                                      @Part(PARAM_PATIENT_SUGER) RequestBody sugar,
                                      @Part(PARAM_PATIENT_BLOOD_PRESSURE) RequestBody bloodPressure,
                                      @Part(PATAM_PATIENT_HISTORY) RequestBody history,
                                      @Part(PARAM_PATIENT_SYMPTOMS) RequestBody symptoms,
                                      @Part(PARAM_PATIENT_SPECILIST) RequestBody specilist,
                                      @Part(PARAM_PATIENT_DEVICE_ID) RequestBody deviceId,
                                      @Part(PARAM_PATIENT_DEVICE_NAME) RequestBody deviceName,
                                      @Part(PARAM_PATIENT_DEVICE_TYPE) RequestBody deviceyType,
                                      @Part(PARAM_PATIENT_APP_VERSION) RequestBody appVersion,
                                      @Part(PARAM_PATIENT_DEVICE_TOKEN) RequestBody deviceToken,
                                      @Part MultipartBody.Part profileImage);
}
