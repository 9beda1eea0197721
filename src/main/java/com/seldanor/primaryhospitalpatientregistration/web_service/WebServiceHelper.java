/*
 * Static factory that builds each server request: it gathers the caller's values plus device
 * details from Helper, the DEVICE_TYPE and APP_VERSION constants, the Firebase token and, for
 * signed-in calls, the auth key of App.getUser_2(), then hands them to a RequestAPIs proxy. Every
 * public method builds a fresh OkHttpClient and Retrofit through getRetrofit and returns an
 * unexecuted Call, so the caller decides whether to enqueue or execute it and handles the typed
 * reply. Base URLs are read from string resources when the class is first loaded.
 */
package com.seldanor.primaryhospitalpatientregistration.web_service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.seldanor.primaryhospitalpatientregistration.App;
import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServiceHelper implements AppConstants {

    /**
     * Read once during class initialisation, so App.getAppInstance() must already return the
     * application by the first use of this class, or loading fails; Retrofit also rejects a base
     * URL that does not end in a slash.
     */
    private static String baseUrl = App.getAppInstance().getString(R.string.base_url);

    /**
     * Read the same way; only getRetrofit1 uses it.
     */
    private static String baseUrl1 = App.getAppInstance().getString(R.string.base_url1);

    /**
     * Builds a new client on every call, with BASIC logging of request lines and response codes
     * and the AppConstants timeouts applied in seconds.
     */
    private static OkHttpClient getClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Request bodies carry passwords and auth keys, so they are not logged.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        return new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Gson maps each JSON reply onto the Call's response class by field name, so the JSON keys
     * must match fields such as status, msg and data.
     */
    private static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Same setup as getRetrofit but rooted at baseUrl1, so the relative endpoint paths resolve
     * under that URL instead.
     */
    private static Retrofit getRetrofit1() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl1)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Wraps every text argument in its own multipart part; RequestBody.create throws
     * NullPointerException for null content, so each string must be non-null and blank fields must
     * be passed as empty strings. FirebaseInstanceId.getToken() returns null until a token has
     * been issued, and in that case sign-up fails here before any request is built.
     */
    public static Call<UserResponse> getSignUpCall(String name, String contact, String address, String gender, String age, String height,
                                                   String weight, String suger, String bloodPressure, String history,
                                                   String symptoms, String specilist, String password,
                                                   MultipartBody.Part profileImage) {

        // The media type becomes each part's Content-Type; the part names come from the @Part keys
        // in RequestAPIs.
        RequestBody Param_name = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody Param_contact = RequestBody.create(MediaType.parse("multipart/form-data"), contact);
        RequestBody Param_address = RequestBody.create(MediaType.parse("multipart/form-data"), address);
        RequestBody Param_gender = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
        RequestBody Param_age = RequestBody.create(MediaType.parse("multipart/form-data"), age);
        RequestBody Param_height = RequestBody.create(MediaType.parse("multipart/form-data"), height);
        RequestBody Param_weight = RequestBody.create(MediaType.parse("multipart/form-data"), weight);
        RequestBody Param_sugar = RequestBody.create(MediaType.parse("multipart/form-data"), suger);
        RequestBody Param_bloodPressure = RequestBody.create(MediaType.parse("multipart/form-data"), bloodPressure);
        RequestBody Param_history = RequestBody.create(MediaType.parse("multipart/form-data"), history);
        RequestBody Param_symptoms = RequestBody.create(MediaType.parse("multipart/form-data"), symptoms);
        RequestBody Param_specilist = RequestBody.create(MediaType.parse("multipart/form-data"), specilist);
        RequestBody Param_password = RequestBody.create(MediaType.parse("multipart/form-data"), password);
        // Device id and name come from Helper, so the server receives the same values at sign-up,
        // login, auto-login and update.
        RequestBody Param_deviceId = RequestBody.create(MediaType.parse("multipart/form-data"), Helper.getDeviceId());
        RequestBody Param_deviceName = RequestBody.create(MediaType.parse("multipart/form-data"), Helper.getDeviceName());
        // Fixed device type and app version; login, auto-login and update send the same constants.
        RequestBody Param_deviceType = RequestBody.create(MediaType.parse("multipart/form-data"), DEVICE_TYPE);
        RequestBody Param_appVersion = RequestBody.create(MediaType.parse("multipart/form-data"), APP_VERSION);
        RequestBody Param_deviceToken = RequestBody.create(MediaType.parse("multipart/form-data"), FirebaseInstanceId.getInstance().getToken());

        // All parts share the RequestBody type, so the compiler cannot catch a swapped argument:
        // the order must follow signUpCall's parameters exactly or values land under the wrong
        // keys.
        Call<UserResponse> userResponseCall =
                getRetrofit().create(RequestAPIs.class).signUpCall(Param_name, Param_contact, Param_address,
                        Param_gender, Param_age, Param_height, Param_weight, Param_sugar, Param_bloodPressure,
                        Param_history, Param_symptoms, Param_specilist, Param_password, Param_deviceId, Param_deviceName,
                        Param_deviceType, Param_appVersion, Param_deviceToken, profileImage);

        return userResponseCall;

    }

    /**
     * Sends profile fields as multipart like sign-up, but with the auth key as a part and without
     * contact or password; the image part goes last.
     */
    public static Call<UserResponse> updateUserCall(String userId, String name, String address, String gender,
                                                    String age, String height, String weight,
                                                    String sugar, String bp, String history,
                                                    String symptomps, String specilist,
                                                    MultipartBody.Part profile_image) {
        // App.getUser_2() must be non-null here and in every later method except getSpecilist,
        // getDoctorList and patientLogin.
        RequestBody param_authKey = RequestBody.create(MediaType.parse("multipart/form-data"), App.getUser_2().getAuthKey());
        RequestBody param_userId = RequestBody.create(MediaType.parse("multipart/form-data"), userId);
        RequestBody param_name = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody param_address = RequestBody.create(MediaType.parse("multipart/form-data"), address);
        RequestBody param_gender = RequestBody.create(MediaType.parse("multipart/form-data"), gender);
        RequestBody param_age = RequestBody.create(MediaType.parse("multipart/form-data"), age);
        RequestBody param_height = RequestBody.create(MediaType.parse("multipart/form-data"), height);
        RequestBody param_weight = RequestBody.create(MediaType.parse("multipart/form-data"), weight);
        RequestBody param_sugar = RequestBody.create(MediaType.parse("multipart/form-data"), sugar);
        RequestBody param_bloodPressure = RequestBody.create(MediaType.parse("multipart/form-data"), bp);
        RequestBody param_history = RequestBody.create(MediaType.parse("multipart/form-data"), history);
        RequestBody param_symptoms = RequestBody.create(MediaType.parse("multipart/form-data"), symptomps);
        RequestBody param_specilist = RequestBody.create(MediaType.parse("multipart/form-data"), specilist);
        RequestBody param_deviceId = RequestBody.create(MediaType.parse("multipart/form-data"), Helper.getDeviceId());
        RequestBody param_deviceName = RequestBody.create(MediaType.parse("multipart/form-data"), Helper.getDeviceName());
        RequestBody param_deviceType = RequestBody.create(MediaType.parse("multipart/form-data"), DEVICE_TYPE);
        RequestBody param_appVersion = RequestBody.create(MediaType.parse("multipart/form-data"), APP_VERSION);
        RequestBody param_deviceToken = RequestBody.create(MediaType.parse("multipart/form-data"), FirebaseInstanceId.getInstance().getToken());

        // Argument order must follow updateUserCall in RequestAPIs, for the same reason as in
        // sign-up.
        Call<UserResponse> call =
                getRetrofit().create(RequestAPIs.class).updateUserCall(param_authKey, param_name, param_address, param_gender, param_age, param_height,
                        param_weight, param_sugar, param_bloodPressure, param_history, param_symptoms, param_specilist,
                        param_deviceId, param_deviceName, param_deviceType, param_appVersion, param_deviceToken, profile_image);

        return call;
    }


    /**
     * Needs no signed-in user, so it can run before login.
     */
    public static Call<SpecilistResponce> getSpecilist() {
        Call<SpecilistResponce> call =
                getRetrofit().create(RequestAPIs.class).specilist();
        return call;
    }

    /**
     * Passes the id straight through; no signed-in user is needed.
     */
    public static Call<DoctorListResponce> getDoctorList(String specialityId) {
        Call<DoctorListResponce> call =
                getRetrofit().create(RequestAPIs.class).doctors(specialityId);
        return call;
    }

    /**
     * Forwards the caller's session id, token and call type unchanged, together with the stored
     * auth key.
     */
    public static Call<BaseResponse> makeCallNotification(String expertDoctorId, String sessionId, String token, String callType) {
        Call<BaseResponse> call =
                getRetrofit().create(RequestAPIs.class).makeCallNotifications(App.getUser_2().getAuthKey(), expertDoctorId, sessionId, token, callType);
        return call;
    }

    /**
     * Unlike sign-up, these values go as form fields, where Retrofit omits a null one, so a
     * missing Firebase token sends no token field instead of throwing.
     */
    public static Call<UserResponse> patientLogin(String username, String password) {
        Call<UserResponse> call =
                getRetrofit().create(RequestAPIs.class).loginCall(username, password, Helper.getDeviceId(), Helper.getDeviceName(), DEVICE_TYPE, APP_VERSION, FirebaseInstanceId.getInstance().getToken());

        return call;
    }

    /**
     * The patient id comes from App.getUserId_2() and the auth key from App.getUser_2().
     */
    public static Call<BaseResponse> rejectCallBeforeSession(String expertDoctorId) {
        // Both values are read at the moment the Call is built, not when it runs.
        Call<BaseResponse> call =
                getRetrofit().create(RequestAPIs.class).rejectCallBeforeSession(App.getUser_2().getAuthKey(), App.getUserId_2(), expertDoctorId);
        return call;
    }

    /**
     * Device fields and the Firebase token are read fresh at call time, and the auth key comes
     * from App.getUser_2().
     */
    public static Call<UserResponse> getAutoLoginCall(String param_authkey, String param_deviceToken) {
        Call<UserResponse> userResponseCall = getRetrofit()
                .create(RequestAPIs.class).autoLoginCall(App.getUser_2().getAuthKey(), Helper.getDeviceId(),
                        Helper.getDeviceName(), DEVICE_TYPE, APP_VERSION, FirebaseInstanceId.getInstance().getToken());

        return userResponseCall;
    }

    /**
     * The code is sent as given, with no trimming or length check here.
     */
    public static Call<BaseResponse> verifyOtp(String otp){
        Call<BaseResponse> baseResponseCall = getRetrofit().create(RequestAPIs.class)
                .verifyOtp(App.getUser_2().getAuthKey(), otp);

        return baseResponseCall;
    }

    /**
     * Both passwords go in the form body unchanged.
     */
    public static Call<BaseResponse> changePassword(String oldPassword, String newPassword){
        Call<BaseResponse> baseResponseCall = getRetrofit().create(RequestAPIs.class)
                .changePassword(App.getUser_2().getAuthKey(), oldPassword, newPassword);

        return baseResponseCall;
    }

    /**
     * Pairs the stored auth key with whatever token Firebase holds now, so calling it after a
     * token refresh sends the new one.
     */
    public static Call<BaseResponse> updateToken(){
        Call<BaseResponse> baseResponseCall = getRetrofit().create(RequestAPIs.class)
                .updateToken(App.getUser_2().getAuthKey(), FirebaseInstanceId.getInstance().getToken());

        return baseResponseCall;
    }

    /**
     * Tells the server that this device's token no longer belongs to the signed-in patient.
     */
    public static Call<BaseResponse> logout(){
        // Reads App.getUser_2() while the Call is built, so it must be called before the stored
        // user is cleared.
        Call<BaseResponse> baseResponseCall = getRetrofit().create(RequestAPIs.class)
                .logout(App.getUser_2().getAuthKey(), FirebaseInstanceId.getInstance().getToken());

        return baseResponseCall;
    }
}
