/*
 * Binds the verification screen's views into a VerificationActivity by id. Clicks on the back
 * icon, the verify button and the resend text go to its onViewClicked through debouncing
 * listeners. The three clickable views are also held in fields here, so unbind can null the
 * activity's eight fields and detach those listeners; unbind may run once.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.views.XButton;
import com.seldanor.primaryhospitalpatientregistration.views.XEditText;
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;

public class VerificationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind call throw.
   */
  private VerificationActivity target;

  /**
   * Holds the back icon, the verify button and the resend text, one per field, so unbind can
   * detach their listeners.
   */
  private View view2131296412;

  private View view2131296305;

  private View view2131296562;

  /**
   * Searches the whole window content from the decor view, so it must run after the content is
   * set.
   */
  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is of another type, naming
    // the field in the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The forgot-password text is bound only as a field; it gets no listener here, so its clicks
    // never reach onViewClicked.
    target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tvForgotPassword'", XTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_verify_now, "field 'btnVerifyNow' and method 'onViewClicked'");
    target.btnVerifyNow = Utils.castView(view, R.id.btn_verify_now, "field 'btnVerifyNow'", XButton.class);
    view2131296305 = view;
    // The debouncing listener ignores a click that closely follows one already handled, so a
    // double tap on verify reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resend_code, "field 'tvResendCode' and method 'onViewClicked'");
    target.tvResendCode = Utils.castView(view, R.id.tv_resend_code, "field 'tvResendCode'", XTextView.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etOtpOne = Utils.findRequiredViewAsType(source, R.id.et_otp_one, "field 'etOtpOne'", XEditText.class);
    target.etOtpTwo = Utils.findRequiredViewAsType(source, R.id.et_otp_two, "field 'etOtpTwo'", XEditText.class);
    target.etOtpThree = Utils.findRequiredViewAsType(source, R.id.et_otp_three, "field 'etOtpThree'", XEditText.class);
    target.etOtpFour = Utils.findRequiredViewAsType(source, R.id.et_otp_four, "field 'etOtpFour'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call hits the guard above.
    this.target = null;

    target.ivBack = null;
    target.tvForgotPassword = null;
    target.btnVerifyNow = null;
    target.tvResendCode = null;
    target.etOtpOne = null;
    target.etOtpTwo = null;
    target.etOtpThree = null;
    target.etOtpFour = null;

    // Each listener captures the activity, so removing them keeps views that outlive it from
    // holding it; nulling the fields then drops the views from this binder.
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
  }
}
