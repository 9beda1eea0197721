/*
 * Connects a ProfileFragment to the views under the source view. The constructor looks up each
 * required view by id, casts it to its widget type and stores it in the fragment's fields. It also
 * routes clicks on the image-edit icon and the submit button to the fragment's onViewClicked.
 * unbind reverses all of this by clearing every field and both click listeners, and it may run
 * only once per binding.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the binding as already cleared.
   */
  private ProfileFragment target;

  /**
   * Kept beside the fragment field so unbind can still remove this view's click listener.
   */
  private View view2131296415;

  /**
   * Kept for the same reason, for the submit button.
   */
  private View view2131296304;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", CircleImageView.class);
    // Split into a find and then a cast because this view also gets a listener; the description
    // names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_edit_profile_pic, "field 'ivEditProfilePic' and method 'onViewClicked'");
    target.ivEditProfilePic = Utils.castView(view, R.id.iv_edit_profile_pic, "field 'ivEditProfilePic'", ImageView.class);
    view2131296415 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onViewClicked and pass it the clicked view, so one method
        // serves both the picture icon and the submit button.
        target.onViewClicked(p0);
      }
    });
    target.etPatientName = Utils.findRequiredViewAsType(source, R.id.et_patient_name, "field 'etPatientName'", XEditText.class);
    target.etPatientAge = Utils.findRequiredViewAsType(source, R.id.et_patient_age, "field 'etPatientAge'", XEditText.class);
    target.etPatientHeight = Utils.findRequiredViewAsType(source, R.id.et_patient_height, "field 'etPatientHeight'", XEditText.class);
    target.etPatientWeight = Utils.findRequiredViewAsType(source, R.id.et_patient_weight, "field 'etPatientWeight'", XEditText.class);
    target.rbPatientGenderMale = Utils.findRequiredViewAsType(source, R.id.rb_patient_gender_male, "field 'rbPatientGenderMale'", XRadioButton.class);
    target.rbPatientGenderFemale = Utils.findRequiredViewAsType(source, R.id.rb_patient_gender_female, "field 'rbPatientGenderFemale'", XRadioButton.class);
    target.rbPatientGenderOther = Utils.findRequiredViewAsType(source, R.id.rb_patient_gender_other, "field 'rbPatientGenderOther'", XRadioButton.class);
    target.rgPatientGender = Utils.findRequiredViewAsType(source, R.id.rg_patient_gender, "field 'rgPatientGender'", RadioGroup.class);
    target.rbPatientSugerYes = Utils.findRequiredViewAsType(source, R.id.rb_patient_suger_yes, "field 'rbPatientSugerYes'", XRadioButton.class);
    target.rbPatientSugerNo = Utils.findRequiredViewAsType(source, R.id.rb_patient_suger_no, "field 'rbPatientSugerNo'", XRadioButton.class);
    target.rgPatientSuger = Utils.findRequiredViewAsType(source, R.id.rg_patient_suger, "field 'rgPatientSuger'", RadioGroup.class);
    target.rbPatientBpYes = Utils.findRequiredViewAsType(source, R.id.rb_patient_bp_yes, "field 'rbPatientBpYes'", XRadioButton.class);
    target.rbPatientBpNo = Utils.findRequiredViewAsType(source, R.id.rb_patient_bp_no, "field 'rbPatientBpNo'", XRadioButton.class);
    target.rgPatientBp = Utils.findRequiredViewAsType(source, R.id.rg_patient_bp, "field 'rgPatientBp'", RadioGroup.class);
    target.etPatientHistory = Utils.findRequiredViewAsType(source, R.id.et_patient_history, "field 'etPatientHistory'", XEditText.class);
    target.etPatientSymptoms = Utils.findRequiredViewAsType(source, R.id.et_patient_symptoms, "field 'etPatientSymptoms'", XEditText.class);
    target.spSpecilist = Utils.findRequiredViewAsType(source, R.id.sp_specilist, "field 'spSpecilist'", XSpinner.class);
    target.etPatientAddress = Utils.findRequiredViewAsType(source, R.id.et_patient_address, "field 'etPatientAddress'", XEditText.class);
    target.etPatientMobile = Utils.findRequiredViewAsType(source, R.id.et_patient_mobile, "field 'etPatientMobile'", XEditText.class);
    // Same find, cast and listen steps as the edit-picture icon.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", XButton.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectSpecility = Utils.findRequiredViewAsType(source, R.id.tv_select_specility, "field 'tvSelectSpecility'", XTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before any other work, so a second unbind throws
    // the exception below instead of running twice.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the fragment's references to the view tree.
    target.ivImage = null;
    target.ivEditProfilePic = null;
    target.etPatientName = null;
    target.etPatientAge = null;
    target.etPatientHeight = null;
    target.etPatientWeight = null;
    target.rbPatientGenderMale = null;
    target.rbPatientGenderFemale = null;
    target.rbPatientGenderOther = null;
    target.rgPatientGender = null;
    target.rbPatientSugerYes = null;
    target.rbPatientSugerNo = null;
    target.rgPatientSuger = null;
    target.rbPatientBpYes = null;
    target.rbPatientBpNo = null;
    target.rgPatientBp = null;
    target.etPatientHistory = null;
    target.etPatientSymptoms = null;
    target.spSpecilist = null;
    target.etPatientAddress = null;
    target.etPatientMobile = null;
    target.btnSubmit = null;
    target.tvSelectSpecility = null;

    // Listeners are removed through the kept views, because the fragment fields that hold the same
    // views are already null at this point.
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
