/*
 * Shows an incoming-call screen for the caller named in the fragment arguments, loads their
 * avatar, and rings and vibrates until the user answers or the view is torn down. onCreateView
 * reads the arguments, fills the views and starts the ringtone and repeating vibration. Both
 * buttons stop the alert, and accept then hands off to the hosting TokBoxMainActivity to connect.
 * ringtonePlayer and vibrator are shared by start, stop and onDestroyView, so the player must
 * exist before startCallNotification runs.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.tokbox.TokBoxMainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseFragment;
import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;
import com.seldanor.primaryhospitalpatientregistration.utils.RingtonePlayer;
import com.seldanor.primaryhospitalpatientregistration.utils.StringUtils;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class IncomingCallFragment extends BaseFragment implements AppConstants {

    @BindView(R.id.image_caller_avatar)
    CircleImageView imageCallerAvatar;
    @BindView(R.id.text_caller_name)
    TextView textCallerName;
    @BindView(R.id.call_type)
    TextView callType;
    @BindView(R.id.text_also_on_call)
    TextView textAlsoOnCall;
    @BindView(R.id.text_other_inc_users)
    TextView textOtherIncUsers;
    @BindView(R.id.layout_info_about_call)
    LinearLayout layoutInfoAboutCall;
    @BindView(R.id.image_button_reject_call)
    ImageButton imageButtonRejectCall;
    @BindView(R.id.image_button_accept_call)
    ImageButton imageButtonAcceptCall;
    @BindView(R.id.fragmentIncomeCall)
    RelativeLayout fragmentIncomeCall;

    /**
     * Held so onDestroyView can clear the bound view fields and click listeners; unbinding twice
     * throws.
     */
    Unbinder unbinder;
    private String profilePicture;
    private String callerName;
    private TokBoxMainActivity mMainActivity;
    private String expertId;
    private RingtonePlayer ringtonePlayer;
    private Vibrator vibrator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_call, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The host must be a TokBoxMainActivity or this cast throws ClassCastException; accepting
        // a call relies on it.
        mMainActivity = (TokBoxMainActivity) getActivity();

        // getArguments() must be non-null here; a missing key yields null, which setText shows as
        // empty text.
        callerName = getArguments().getString(EXTRA_CALLER_NAME);
        profilePicture = getArguments().getString(EXTRA_PROFILE_PICTURE);
        expertId = getArguments().getString(EXTRA_KEY_EXPERT_ID);

        textCallerName.setText(callerName);

        // A height of 0 in resize makes Picasso scale the height to keep the image's aspect ratio.
        // Without a valid URL the placeholder is loaded the same way, so the avatar keeps the same
        // size.
        if (StringUtils.isValid(profilePicture))
            Picasso.with(mActivity)
                    .load(profilePicture)
                    .placeholder(R.drawable.user_placeholder)
                    .resize(UiHelper.getDeviceWidthInPercentage(50), 0)
                    .into(imageCallerAvatar);
        else {
            Picasso.with(mActivity)
                    .load(R.drawable.user_placeholder)
                    .resize(UiHelper.getDeviceWidthInPercentage(50), 0)
                    .into(imageCallerAvatar);
        }

        // Must be created before startCallNotification, which plays it without a null check.
        ringtonePlayer = new RingtonePlayer(mActivity);
        startCallNotification();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ringing and vibration if the fragment goes away without either button being
        // pressed. This is done before unbind, which only clears view references.
        ringtonePlayer.stop();
        if (vibrator != null)
            vibrator.cancel();
        unbinder.unbind();
    }

    @OnClick({R.id.image_button_reject_call, R.id.image_button_accept_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Reject only silences the alert here; accept also asks the host activity to connect
            // the call.
            case R.id.image_button_reject_call:
                stopCallNotification();
                break;
            case R.id.image_button_accept_call:
                stopCallNotification();
                mMainActivity.connectIncomingCall();
                break;
        }
    }

    /**
     * Callable only after onCreateView has created ringtonePlayer. The vibration keeps repeating
     * until cancel is called in stopCallNotification or onDestroyView.
     */
    public void startCallNotification() {
        ringtonePlayer.play(false);

        vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);

        // Start immediately, vibrate 1s, pause 1s, repeating from index 1
        long[] pattern = {0, 1000, 1000};

        // Skips vibration on devices with no vibrator hardware; the ringtone still plays.
        if (vibrator.hasVibrator())
            vibrator.vibrate(pattern, 1);
    }

    /**
     * The null checks let this run even when vibrator was never obtained.
     */
    private void stopCallNotification() {
        if (ringtonePlayer != null)
            ringtonePlayer.stop();
        if (vibrator != null)
            vibrator.cancel();
    }
}
