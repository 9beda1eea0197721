/*
 * Static helpers that start the app's screens with the extras and flags each one needs, and show
 * the shared dialogs. Both call starters go through startCall, which puts the doctor ID and the
 * call type into the intent that TokBoxMainActivity reads on its outgoing path. Progress dialogs
 * share one static field, so starting a new one first dismisses the old one, and any screen's
 * stopProgress closes whichever dialog is showing. The size helpers use the system display metrics
 * and need no context.
 */
package com.seldanor.primaryhospitalpatientregistration.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.tokbox.TokBoxAudioActivity;
import com.seldanor.primaryhospitalpatientregistration.tokbox.TokBoxMainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.MainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.PatientRegistrationActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.VerificationActivity;

/**
 * Navigation between screens, dialogs and screen sizes.
 */
public class UiHelper implements AppConstants {

    /**
     * One progress dialog at a time across the app.
     */
    private static ProgressDialog progressDialog;

    /**
     * Logged-in users go to the main screen, everyone else to registration.
     */
    public static void startAfterSplash(Activity activity) {
        // A logged-in user gets a cleared stack, so the splash screen is removed. Otherwise the
        // splash screen finishes itself after starting registration.
        if (Helper.isLoggedIn()) {
            startMainActivity(activity, true);
        } else {
            activity.startActivity(new Intent(activity, PatientRegistrationActivity.class));
            activity.finish();
        }
    }

    public static void startVerificationActivity(Activity activity) {
        // The calling screen stays on the back stack beneath verification.
        activity.startActivity(new Intent(activity, VerificationActivity.class));
    }

    /**
     * @param isClearStack true drops every screen opened before the main screen
     */
    public static void startMainActivity(Activity activity, boolean isClearStack) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (isClearStack) {
            // Without these flags, the main screen is pushed on top of the current stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    public static void startTokBoxCallActivity(Activity activity, String expertId, String callType) {
        startCall(activity, TokBoxMainActivity.class, expertId, callType);
    }

    public static void startTokBoxCallAudioActivity(Activity activity, String expertId, String callType) {
        startCall(activity, TokBoxAudioActivity.class, expertId, callType);
    }

    /**
     * The bounded type allows either call screen to be started. Neither extra sets the incoming
     * flag, so the call screen takes its outgoing path.
     */
    private static void startCall(Activity activity, Class<? extends TokBoxMainActivity> screen, String expertId, String callType) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_KEY_EXPERT_ID, expertId);
        intent.putExtra(EXTRA_IS_VIDEO_CALL, callType);
        activity.startActivity(intent);
    }

    public static void startProgress(Activity activity, boolean isCancelable) {
        // Dismissing first stops a second call from leaving an earlier dialog open with nothing
        // referring to it.
        stopProgress(activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public static void stopProgress(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even if the dialog was already hidden, so a later stopProgress does
        // nothing.
        progressDialog = null;
    }

    public static void showNetworkDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Not cancelable: the positive button is the only way on.
     */
    public static void showLogoutDialog(Activity activity, String message, DialogInterface.OnClickListener positiveButtonListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, positiveButtonListener)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getDeviceWidthInPercentage(int percentage) {
        // Multiplying before dividing keeps integer division from losing the percentage; for
        // example, 1080 pixels at 80 gives 86400 / 100 = 864.
        return Resources.getSystem().getDisplayMetrics().widthPixels * percentage / 100;
    }

    public static int getDpToPx(int dp) {
        // Scales by the screen density and rounds; for example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
