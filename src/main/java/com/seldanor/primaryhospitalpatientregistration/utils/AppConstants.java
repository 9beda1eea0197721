/*
 * Shared constants for network settings, status codes, Intent and Bundle keys, notification
 * payload keys, activity and permission request codes, permission groups and SharedPreferences
 * keys. Classes such as Helper implement the interface so they can use these names unqualified.
 */
package com.seldanor.primaryhospitalpatientregistration.utils;

import android.Manifest;

/**
 * Constants class used in the entire app
 */

public interface AppConstants {

    //Constants for network
    int CONNECT_TIMEOUT = 60;
    int READ_TIMEOUT = 60;

    String APP_VERSION = "1";
    String STORE_SEARCH_RANGE_KMS = "20";
    String DEVICE_TYPE = "A";
    String FACEBOOK_REQUEST_PARAMS = "name,email";
    String YES = "Y";
    String NO = "N";
    /**
     * Status codes are plain ints; any value other than 1, 0 or 3 matches none of them.
     */
    int SUCCESS = 1;
    int FAILURE = 0;
    int UNAUTHORISED = 3;

    //Bundle values
    String EXTRA_KEY_TITLE = "key_title";
    String EXTRA_KEY_BRAND = "key_brand";
    String EXTRA_KEY_SUB_CATEGORY = "extra_sub_category";
    String EXTRA_KEY_CATEGORY = "key_category";
    String EXTRA_KEY_SUB_CATEGORY_DETAIL = "key_sub_category_detail";
    String EXTRA_KEY_PRODUCT = "key_product";
    String EXTRA_KEY_PRODUCTS = "key_products";
    String EXTRA_KEY_EXPERT_ID = "key_extra_expert_id";
    String EXTRA_KEY_IS_IN_MODE = "key_is_in_edit_mode";
    String EXTRA_KEY_PATIENT_ID = "key_patient_id";
    String EXTRA_KEY_PRESCRIPTION = "key_prescription";
    String EXTRA_KEY_PATIENT = "key_patient";
    String EXTRA_KEY_PATIENT_EMR = "key_patient_emr";
    String EXTRA_KEY_PATIENT_VITALS = "key_patient_vitals";
    String EXTRA_KEY_PRESCRIPTION_REPORT = "key_prescription_report";
    String EXTRA_CALLER_NAME = "caller_name";
    String EXTRA_IS_VIDEO_CALL = "isvideocall";

    //Request Id in activity for result
    int REQUEST_EDIT_PRESCRIPTION = 1001;
    /**
     * Request codes for activity results; each must differ from the other codes handled by the
     * same activity, as 1001 and 1004 do.
     */
    int REQUEST_EDIT_PRESCRIPTION_REPORT = 1004;

    //Quick blox
    String EXTRA_IS_INCOMING_CALL = "extra_is_incoming_call";
    String EXTRA_SESSION_ID = "session_id";
    String EXTRA_FCM_CALL_TYPE = "call_type";
    String EXTRA_FCM_CALL_ID = "call_id";
    String EXTRA_FCM_SESSION_ID = "sessionId";
    /**
     * Same string as EXTRA_TOKEN below, so both constants read and write the same key in a map or
     * bundle.
     */
    String EXTRA_FCM_TOKEN = "token";
    String EXTRA_PARAM_EMAIl = "email";
    String EXTRA_PARAM_LOGIN = "login";
    String EXTRA_PARAM_FULL_NAME = "full_name";
    String EXTRA_PROFILE_PICTURE = "profile_picture";
    String EXTRA_PARAM_ID = "qbuser_id";
    String EXTRA_PARAM_OWNER_ID = "owner_id";
    String EXTRA_TOKEN = "token";
    String EXTRA_FCM_TYPE = "type";
    String EXTRA_FCM_PROFILE_PIC = "icon";
    String EXTRA_FCM_BODY = "body";
    String TYPE_CALL_NOTIFICATION = "CALL_REQUEST";
    String TYPE_CALL_REJECT = "CALL_REJECTED";

    //Call Requests
    int RC_SIGN_IN = 999;
    int REQUEST_PICK_FILE = 421;
    int PLACE_PICKER_REQUEST = 2004;

    //GRID Layout Constants
    int CATOGORIES_TO_DISPLAY_AT_HOME_SCREEN = 3;

    //Login Type
    String LOGIN_TYPE_FACEBOOK = "F";

    //Add to cart
    int INITIAL_QUANTITY = 0;
    /**
     * Helper.getIntValue returns INVALID when a key is missing, so a stored -1 cannot be told
     * apart from no value.
     */
    int INVALID = -1;
    String CART_TYPE_SELF = "M";
    String CART_TYPE_FAMILY = "F";

    //Multiple Submission
    String KEY_PRESCRIPTION_REPORT_FILE = "Prescriptionreport[file]";
    /**
     * Multipart field names for file uploads; the brackets in the first one are part of the field
     * name.
     */
    String KEY_FILE = "profile_pic";

    //Handling Permissions
    String[] PERMISSIONS_CAMERA_MICROPHONE = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * Storage permissions requested together; PERMISSIONS_GALLERY_AND_CAMERA below repeats these
     * two and adds CAMERA.
     */
    String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    String[] REQUIRED_PERMISSIONS_FACEBOOK = {
            "email",
            "public_profile"
    };
    String[] PERMISSIONS_GALLERY_AND_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };
    //Permission requests
    int REQUEST_CAMERA_AND_MICROPHONE = 2;
    /**
     * These codes are matched against permission results, so the two must stay distinct.
     */
    int REQUEST_CAMERA_AND_GALLERY = 1;

    //    SharedPreference Keys
    String PREF_KEY_AUTH_KEY = "pref_User_key";
    /**
     * Helper.isLoggedIn reads the value under PREF_KEY_AUTH_KEY, and Helper.clearPreferences
     * removes it along with every other stored key.
     */
    String PREF_KEY_USER_NAME = "pref_User_Name";
}
