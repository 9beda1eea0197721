/*
 * Forwards the progress, toast and network helpers to the activity the fragment is attached to.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of every fragment; the helpers act on the hosting BaseAppCompatActivity.
 */
public class BaseFragment extends Fragment {
    protected BaseAppCompatActivity mActivity;
    protected String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every host must be a BaseAppCompatActivity, or this cast throws ClassCastException.
        // Because mActivity is null before onAttach, the helpers work only after it.
        mActivity = (BaseAppCompatActivity) context;
    }

    public void startProgress(boolean isCancelable) {
        mActivity.startProgress(isCancelable);
    }

    public void stopProgress() {
        mActivity.stopProgress();
    }

    public void toast(String message) {
        mActivity.toast(message);
    }

    public boolean isNetworkAvailable() {
        return mActivity.isNetworkAvailable();
    }
}
