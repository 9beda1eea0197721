/*
 * Collects a code typed across four boxes and sends it for verification. Text watchers move focus
 * forward when a box gets one character and backward when a box is emptied, so the boxes behave
 * like one field. Pressing verify checks each box with StringUtils.isValid, joins the boxes in
 * order and posts the result through WebServiceHelper.verifyOtp. A successful reply opens the main
 * screen through UiHelper, and every other outcome ends in a toast; the back icon closes the
 * activity.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseAppCompatActivity;
import com.seldanor.primaryhospitalpatientregistration.utils.StringUtils;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;
import com.seldanor.primaryhospitalpatientregistration.views.XButton;
import com.seldanor.primaryhospitalpatientregistration.views.XEditText;
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;
import com.seldanor.primaryhospitalpatientregistration.web_service.BaseResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationActivity extends BaseAppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; the watchers added there need the four code boxes
     * already bound.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_forgot_password)
    XTextView tvForgotPassword;
    @BindView(R.id.btn_verify_now)
    XButton btnVerifyNow;
    @BindView(R.id.tv_resend_code)
    XTextView tvResendCode;
    @BindView(R.id.et_otp_one)
    XEditText etOtpOne;
    @BindView(R.id.et_otp_two)
    XEditText etOtpTwo;
    @BindView(R.id.et_otp_three)
    XEditText etOtpThree;
    @BindView(R.id.et_otp_four)
    XEditText etOtpFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);
        // TAG is not declared in this class; it is set here before its first use in the log call
        // below.
        TAG = VerificationActivity.class.getSimpleName();
        Log.e(TAG, "==== Initialize The Verification ====");

        // The first box only moves forward, as there is no earlier box. Typing "5" gives text of
        // length 1, so focus goes to the second box. A paste of two or more characters matches no
        // branch and leaves focus here.
        etOtpOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.isValid(charSequence.toString()) && charSequence.length() == 1) {
                    etOtpTwo.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Moves both ways. Typing "5" sends focus to the third box. Deleting it leaves length 0,
        // which sends focus back to the first box when StringUtils.isValid also rejects the empty
        // text.
        etOtpTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.isValid(charSequence.toString()) && charSequence.length() == 1) {
                    etOtpThree.requestFocus();
                } else if (!StringUtils.isValid(charSequence.toString()) && charSequence.length() == 0) {
                    etOtpOne.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Follows the same two-way rule one box further along: forward to the fourth box, back to
        // the second.
        etOtpThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (StringUtils.isValid(charSequence.toString()) && charSequence.length() == 1) {
                    etOtpFour.requestFocus();
                } else if (!StringUtils.isValid(charSequence.toString()) && charSequence.length() == 0) {
                    etOtpTwo.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The last box only moves back to the third when emptied; filling it keeps focus here.
        etOtpFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!StringUtils.isValid(charSequence.toString()) && charSequence.length() == 0) {
                    etOtpThree.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    /**
     * Reached only after isValid passes. Without a network connection it returns before starting
     * progress or sending anything.
     */
    private void verifyOtp() {
        if (!isNetworkAvailable()) return;
        // Boxes are joined in display order, so "4", "0", "2" and "7" become "4027"; a box holding
        // several characters contributes all of them.
        final String otp = etOtpOne.getText().toString() + etOtpTwo.getText().toString() +
                etOtpThree.getText().toString() +
                etOtpFour.getText().toString();

        // Each branch first stops the progress started below, so the indicator ends whatever the
        // result.
        Callback<BaseResponse> callback = new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    // A 2xx reply still fails unless the body exists and isSuccess is true. On
                    // success the server's message is toasted and the main activity is started.
                    if (response.body() != null && response.body().isSuccess()) {
                        toast(response.body().getMessage());
                        UiHelper.startMainActivity(mActivity,true);

                    } else if (response.body() != null && StringUtils.isValid(response.body().getMessage())) {
                        // A rejected reply that carries a usable message shows that message;
                        // otherwise the generic failure text is shown.
                        toast(response.body().getMessage());
                    } else {
                        toast(getString(R.string.ws_failure));
                    }
                } else {
                    // For a non-2xx status the user sees the generic failure text, and the log
                    // records the HTTP reason phrase.
                    toast(getString(R.string.ws_failure));
                    Log.e("error", response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Network errors and unreadable responses arrive here, and the user gets the same
                // generic text.
                stopProgress();
                toast(getString(R.string.ws_failure));
                Log.e("error", String.valueOf(t));
            }
        };

        // Progress starts just before enqueue, which returns at once; the callback runs later on
        // the main thread.
        startProgress(false);
        WebServiceHelper.verifyOtp(otp).enqueue(callback);
    }

    /**
     * One handler for the three clickable views, told apart by id; the binder attaches it through
     * debouncing listeners.
     */
    @OnClick({R.id.iv_back, R.id.tv_resend_code, R.id.btn_verify_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_resend_code:
                break;

            case R.id.btn_verify_now:
                // A failed check has already shown its toast, so nothing more happens here.
                if (isValid())
                   verifyOtp();
                break;

        }
    }

    /**
     * Checks the boxes first to last and stops at the first one StringUtils.isValid rejects. With
     * several empty boxes, a tap still shows only one validation toast.
     */
    private boolean isValid() {
        String one = etOtpOne.getText().toString();
        String two = etOtpTwo.getText().toString();
        String three = etOtpThree.getText().toString();
        String four = etOtpFour.getText().toString();

        if (!StringUtils.isValid(one)) {
            toast(getString(R.string.validation_otp));
            return false;
        }

        if (!StringUtils.isValid(two)) {
            toast(getString(R.string.validation_otp));
            return false;
        }
        if (!StringUtils.isValid(three)) {
            toast(getString(R.string.validation_otp));
            return false;
        }
        if (!StringUtils.isValid(four)) {
            toast(getString(R.string.validation_otp));
            return false;
        }

        return true;

    }
}
