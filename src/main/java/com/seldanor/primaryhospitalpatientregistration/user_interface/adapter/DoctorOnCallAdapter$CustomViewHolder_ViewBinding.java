/*
 * Attaches the four row views of a DoctorOnCallAdapter.CustomViewHolder by id and detaches them
 * again. The constructor looks up iv_image, tv_name, tv_address and btn_call in source and stores
 * them on the holder. It fails if a view is missing or has another type.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorOnCallAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private DoctorOnCallAdapter.CustomViewHolder target;

  @UiThread
  public DoctorOnCallAdapter$CustomViewHolder_ViewBinding(DoctorOnCallAdapter.CustomViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", XTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", XTextView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", XTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorOnCallAdapter.CustomViewHolder target = this.target;
    // unbind works only once because it clears target before anything else, so a second call
    // throws. It then nulls each view field so the holder no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
    target.tvAddress = null;
    target.btnCall = null;
  }
}
