/*
 * Gives every screen shared helpers. Each helper delegates to UiHelper, Message or Helper with
 * this activity as the context, so subclasses call them directly.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.seldanor.primaryhospitalpatientregistration.utils.Helper;
import com.seldanor.primaryhospitalpatientregistration.utils.Message;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;

/**
 * Base of every screen: keeps the activity for callbacks and offers progress, toast and network
 * helpers.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so it is null until super.onCreate has run. Anonymous callbacks in
     * subclasses can use it to reach the outer activity.
     */
    protected BaseAppCompatActivity mActivity;
    /**
     * Evaluated per instance, so it holds the name of the concrete subclass, such as MainActivity,
     * rather than this base class.
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    public void startProgress(boolean isCancelable) {
        UiHelper.startProgress(this, isCancelable);
    }

    public void stopProgress() {
        UiHelper.stopProgress(this);
    }

    public void toast(String message) {
        Message.message(this, message);
    }

    /**
     * Shows the network dialog when offline.
     */
    public boolean isNetworkAvailable() {
        return Helper.isNetworkAvailable(this);
    }
}
