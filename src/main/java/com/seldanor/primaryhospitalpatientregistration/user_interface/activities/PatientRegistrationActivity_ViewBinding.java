/*
 * Looks up each view of the patient registration screen by id under a root view, casts it to its
 * declared type and stores it in the matching field of the given PatientRegistrationActivity. Four
 * of these views also get a click listener that forwards to the activity's onViewClicked: the
 * submit button, the back icon, the image and the edit-picture icon. Each of those four is also
 * kept in a field of this binder. unbind reverses both steps by emptying the activity's fields and
 * detaching the four listeners, and it may run only once per binder.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.views.XButton;
import com.seldanor.primaryhospitalpatientregistration.views.XEditText;
import com.seldanor.primaryhospitalpatientregistration.views.XRadioButton;
import com.seldanor.primaryhospitalpatientregistration.views.XSpinner;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The activity fields it assigns must not be private, since this class writes them directly from
 * outside the activity.
 */
public class PatientRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private PatientRegistrationActivity target;

  /**
   * The submit button view, kept so unbind can remove its click listener.
   */
  private View view2131296304;

  /**
   * The round image view, kept so unbind can remove its click listener.
   */
  private View view2131296416;

  /**
   * The back icon view, kept so unbind can remove its click listener.
   */
  private View view2131296412;

  /**
   * The edit-profile-picture icon, kept so unbind can remove its click listener.
   */
  private View view2131296415;

  /**
   * Uses the activity window's decor view as the root, so ids are searched across the whole
   * window; the content must already be set, or the lookups below fail.
   */
  @UiThread
  public PatientRegistrationActivity_ViewBinding(PatientRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is absent under source or the view has another type, and
   * the quoted text names the field in the error. A layout change that drops or retypes one of
   * these views therefore fails here, not later as a null field.
   */
  @UiThread
  public PatientRegistrationActivity_ViewBinding(final PatientRegistrationActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view so the same instance goes to the cast, the stored field and
    // the listener.
    View view;
    target.etPatientName = Utils.findRequiredViewAsType(source, R.id.et_patient_name, "field 'etPatientName'", XEditText.class);
    target.sPAge = Utils.findRequiredViewAsType(source, R.id.sp_age, "field 'sPAge'", AppCompatSpinner.class);
    target.etPatientHeight = Utils.findRequiredViewAsType(source, R.id.et_patient_height, "field 'etPatientHeight'", XEditText.class);
    target.etPatientWeight = Utils.findRequiredViewAsType(source, R.id.et_patient_weight, "field 'etPatientWeight'", XEditText.class);
    target.rbPatientSugerYes = Utils.findRequiredViewAsType(source, R.id.rb_patient_suger_yes, "field 'rbPatientSugerYes'", XRadioButton.class);
    target.rbPatientSugerNo = Utils.findRequiredViewAsType(source, R.id.rb_patient_suger_no, "field 'rbPatientSugerNo'", XRadioButton.class);
    target.rgPatientSuger = Utils.findRequiredViewAsType(source, R.id.rg_patient_suger, "field 'rgPatientSuger'", RadioGroup.class);
    target.rbPatientBpYes = Utils.findRequiredViewAsType(source, R.id.rb_patient_bp_yes, "field 'rbPatientBpYes'", XRadioButton.class);
    target.rbPatientBpNo = Utils.findRequiredViewAsType(source, R.id.rb_patient_bp_no, "field 'rbPatientBpNo'", XRadioButton.class);
    target.rgPatientBp = Utils.findRequiredViewAsType(source, R.id.rg_patient_bp, "field 'rgPatientBp'", RadioGroup.class);
    target.etPatientHistory = Utils.findRequiredViewAsType(source, R.id.et_patient_history, "field 'etPatientHistory'", XEditText.class);
    target.etPatientSymptoms = Utils.findRequiredViewAsType(source, R.id.et_patient_symptoms, "field 'etPatientSymptoms'", XEditText.class);
    target.etPatientAddress = Utils.findRequiredViewAsType(source, R.id.et_patient_address, "field 'etPatientAddress'", XEditText.class);
    target.etPatientMobile = Utils.findRequiredViewAsType(source, R.id.et_patient_mobile, "field 'etPatientMobile'", XEditText.class);
    // Looked up untyped first so one instance can be cast for the field and also given the
    // listener; the back, image and edit-picture views repeat this pattern.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", XButton.class);
    view2131296304 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any view using it until a
    // re-enable posted to the main thread has run, so a quick double tap reaches onViewClicked
    // once. All four listeners pass the clicked view on unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbPatientGenderMale = Utils.findRequiredViewAsType(source, R.id.rb_patient_gender_male, "field 'rbPatientGenderMale'", XRadioButton.class);
    target.rbPatientGenderFemale = Utils.findRequiredViewAsType(source, R.id.rb_patient_gender_female, "field 'rbPatientGenderFemale'", XRadioButton.class);
    target.rbPatientGenderOther = Utils.findRequiredViewAsType(source, R.id.rb_patient_gender_other, "field 'rbPatientGenderOther'", XRadioButton.class);
    target.rgPatientGender = Utils.findRequiredViewAsType(source, R.id.rg_patient_gender, "field 'rgPatientGender'", RadioGroup.class);
    // The layout id is sp_specilist while the field is spSpecilise; each spelling has to match its
    // own side.
    target.spSpecilise = Utils.findRequiredViewAsType(source, R.id.sp_specilist, "field 'spSpecilise'", XSpinner.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", CircleImageView.class);
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_profile_pic, "field 'ivEditProfilePic' and method 'onViewClicked'");
    target.ivEditProfilePic = Utils.castView(view, R.id.iv_edit_profile_pic, "field 'ivEditProfilePic'", ImageView.class);
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPatientPassword = Utils.findRequiredViewAsType(source, R.id.et_patient_password, "field 'etPatientPassword'", XEditText.class);
    target.etPatientCPassword = Utils.findRequiredViewAsType(source, R.id.et_patient_c_password, "field 'etPatientCPassword'", XEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call; the rest of the method
    // works on the local copy.
    this.target = null;

    // Emptying the activity's fields drops its references to the views, so stale views cannot be
    // reached through it after unbinding.
    target.etPatientName = null;
    target.sPAge = null;
    target.etPatientHeight = null;
    target.etPatientWeight = null;
    target.rbPatientSugerYes = null;
    target.rbPatientSugerNo = null;
    target.rgPatientSuger = null;
    target.rbPatientBpYes = null;
    target.rbPatientBpNo = null;
    target.rgPatientBp = null;
    target.etPatientHistory = null;
    target.etPatientSymptoms = null;
    target.etPatientAddress = null;
    target.etPatientMobile = null;
    target.btnSubmit = null;
    target.rbPatientGenderMale = null;
    target.rbPatientGenderFemale = null;
    target.rbPatientGenderOther = null;
    target.rgPatientGender = null;
    target.spSpecilise = null;
    target.ivBack = null;
    target.ivImage = null;
    target.ivEditProfilePic = null;
    target.etPatientPassword = null;
    target.etPatientCPassword = null;

    // Each anonymous listener captures the activity, so a view outliving the activity would keep
    // it reachable until the listener is removed. Nulling the field then frees the view from this
    // binder.
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
  }
}
