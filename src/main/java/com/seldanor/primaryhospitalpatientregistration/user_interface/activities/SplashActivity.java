/*
 * Shows the splash layout and, on each resume with a network connection, decides where to go next.
 * A logged-in user triggers one auto-login request; on success the returned user is stored in App
 * and the app moves on through UiHelper.startAfterSplash. Any failure instead shows a logout
 * dialog, whose button clears preferences and moves on the same way. Other users move on after a
 * delay posted to a Handler, which onPause cancels.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.seldanor.primaryhospitalpatientregistration.App;
import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseAppCompatActivity;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;
import com.seldanor.primaryhospitalpatientregistration.web_service.UserResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseAppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;

    // Duration of wait
    int SPLASH_TIMEOUT = 4000;

    /**
     * Empty until onCreate sets it to the class's simple name.
     */
    public String TAG="";

    /**
     * Shared by the three failure paths of the auto-login callback; its click clears stored
     * preferences before leaving the splash.
     */
    private DialogInterface.OnClickListener positiveButtonListener;

    /**
     * Created on the main thread with the activity, so the delayed start runs on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Set before the request is enqueued and never reset, so a later resume does not send a second
     * request, whether the call is still pending or its dialog has appeared.
     */
    private boolean isAutoLoginSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.bind(this);

        TAG=SplashActivity.class.getSimpleName();

        Log.e(TAG,"Device Token : "+ FirebaseInstanceId.getInstance().getToken());

        tvVersion.setText("1.0");

        // Built once here so every error path of the callback reuses the same instance.
        positiveButtonListener=new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Helper.clearPreferences();
                UiHelper.startAfterSplash(SplashActivity.this);
            }
        };

    }


    @Override
    protected void onResume() {
        super.onResume();
        // With no network nothing is started and the splash stays up. The check runs again each
        // time the activity resumes; the auto-login is sent once.
        if(Helper.isNetworkAvailable(this)) {
            if(Helper.isLoggedIn()) {
                if (isAutoLoginSent) return;
                isAutoLoginSent = true;
                // Every callback path below stops this progress before navigating or showing the
                // dialog.
                startProgress(false);
                Call<UserResponse> call = WebServiceHelper.getAutoLoginCall("1","A");
                call.enqueue(new Callback<UserResponse>() {
                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                        stopProgress();
                        // A non-2xx status, a missing body and a body whose isSuccess is false all
                        // end in the same logout dialog; only a successful body carries on with
                        // the user.
                        if(response.isSuccessful()){
                            // The null check must come first, because isSuccess is called on the
                            // same body.
                            if(response.body() != null && response.body().isSuccess()){
                                App.setUser(response.body().getData());
                                UiHelper.startAfterSplash(SplashActivity.this);
                            } else{
                                UiHelper.showLogoutDialog(mActivity, getString(R.string.login_error), positiveButtonListener);
                            }
                        } else{
                            UiHelper.showLogoutDialog(mActivity, getString(R.string.login_error), positiveButtonListener);
                        }
                    }
                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        // Retrofit calls onFailure for network errors and responses it cannot
                        // convert, which also end in the logout dialog.
                        stopProgress();
                        UiHelper.showLogoutDialog(mActivity, getString(R.string.login_error), positiveButtonListener);
                    }
                });
            }else {
                // Logged-out users always wait the full SPLASH_TIMEOUT of 4000 ms, four seconds,
                // before moving on. Leaving the screen cancels the wait; resuming starts it again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        UiHelper.startAfterSplash(SplashActivity.this);
                    }

                }, SPLASH_TIMEOUT);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback and message on this handler, which here is
        // only the delayed start. An auto-login request already sent is not cancelled, and its
        // callback can still navigate.
        handler.removeCallbacksAndMessages(null);
    }
}
