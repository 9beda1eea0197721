/*
 * Holds process-wide state for the app. onCreate registers the instance and reads the stored auth
 * key. setUser writes the user's auth key and a Gson JSON copy of the whole user under
 * "key_brand", and getUser_2 and getUserId_2 parse that copy back on each call. mUserListResponse
 * is a static list shared by all callers.
 */
package com.seldanor.primaryhospitalpatientregistration;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.seldanor.primaryhospitalpatientregistration.models.User;
import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;

import java.util.ArrayList;

public class App extends Application {
    private static App mAppInstance;
    private static String authKey;
    public static ArrayList<User> mUserListResponse = new ArrayList<>();

    public static Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // getAppInstance returns null until this line has run.
        mAppInstance = this;
        authKey = Helper.getStringValue(AppConstants.PREF_KEY_AUTH_KEY);
    }

    /**
     * @return instance of application
     */
    public static App getAppInstance() {
        return mAppInstance;
    }


    public static User getUser_2() {
        // Parses anew on every call, so changes made to the returned object are not stored unless
        // it is passed back to setUser.
        return gson.fromJson(Helper.getStringValue("key_brand"), User.class);
    }

    public static String getUserId_2() {
        // If the stored user or its patient id is null, this call throws NullPointerException.
        return getUser_2().getPatientId().toString();
    }


    public static void setUser(User user) {
        Helper.setStringValue(AppConstants.PREF_KEY_AUTH_KEY, user.getAuthKey());
        Helper.setStringValue("key_brand", gson.toJson(user));
    }

    public static ArrayList<User> getmUserListResponse() {
        return mUserListResponse;
    }

    public void initCredentials(String key, String salti, String merchant, String merchantId) {
    }
}
