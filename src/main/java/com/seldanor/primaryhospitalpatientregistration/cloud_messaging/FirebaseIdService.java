/*
 * Reacts when Firebase issues a new instance ID token. onTokenRefresh reads and logs the token,
 * then enqueues WebServiceHelper.updateToken() without blocking. Of the call's outcomes, only
 * failures are logged.
 */
package com.seldanor.primaryhospitalpatientregistration.cloud_messaging;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;
import com.seldanor.primaryhospitalpatientregistration.web_service.BaseResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseIdService extends FirebaseInstanceIdService {
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onTokenRefresh() {
        // The token read here is only logged and is not passed to updateToken().
        String token = FirebaseInstanceId.getInstance().getToken();
        Helper.debugLog(TAG, "Refreshed token: " + token);
        Callback<BaseResponse> baseResponseCallback = new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.e(TAG, "Error : " + t.getMessage());
            }
        };

        // enqueue returns at once and the callback runs later. Replies of any HTTP status go to
        // onResponse, and only network or conversion failures reach onFailure.
        WebServiceHelper.updateToken().enqueue(baseResponseCallback);
        Helper.debugLog(TAG, "Refreshed token: " + token);
    }
}
