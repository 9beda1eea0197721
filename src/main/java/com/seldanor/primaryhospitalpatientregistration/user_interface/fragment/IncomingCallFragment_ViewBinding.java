/*
 * Connects IncomingCallFragment's fields to views looked up by id in the inflated layout, and
 * routes clicks on the reject and accept buttons to onViewClicked. The constructor does every
 * lookup at once, and a missing view or wrong type makes it fail. unbind undoes both steps,
 * nulling the fields and removing the listeners so the views no longer reference the fragment.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seldanor.primaryhospitalpatientregistration.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class IncomingCallFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private IncomingCallFragment target;

  /**
   * Kept only so unbind can remove the click listener from this button.
   */
  private View viewRejectCall;

  private View viewAcceptCall;

  /**
   * Must run on the main thread. The description strings name the field and method in the
   * exception thrown when a view is absent.
   */
  @UiThread
  public IncomingCallFragment_ViewBinding(final IncomingCallFragment target, View source) {
    this.target = target;

    View view;
    target.imageCallerAvatar = Utils.findRequiredViewAsType(source, R.id.image_caller_avatar, "field 'imageCallerAvatar'", CircleImageView.class);
    target.textCallerName = Utils.findRequiredViewAsType(source, R.id.text_caller_name, "field 'textCallerName'", TextView.class);
    target.callType = Utils.findRequiredViewAsType(source, R.id.call_type, "field 'callType'", TextView.class);
    target.textAlsoOnCall = Utils.findRequiredViewAsType(source, R.id.text_also_on_call, "field 'textAlsoOnCall'", TextView.class);
    target.textOtherIncUsers = Utils.findRequiredViewAsType(source, R.id.text_other_inc_users, "field 'textOtherIncUsers'", TextView.class);
    target.layoutInfoAboutCall = Utils.findRequiredViewAsType(source, R.id.layout_info_about_call, "field 'layoutInfoAboutCall'", LinearLayout.class);
    // The button is needed both as a field and as a click source. It is looked up as a plain View,
    // cast for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.image_button_reject_call, "field 'imageButtonRejectCall' and method 'onViewClicked'");
    target.imageButtonRejectCall = Utils.castView(view, R.id.image_button_reject_call, "field 'imageButtonRejectCall'", ImageButton.class);
    viewRejectCall = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // main thread, so a double tap on accept does not call connectIncomingCall twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_button_accept_call, "field 'imageButtonAcceptCall' and method 'onViewClicked'");
    target.imageButtonAcceptCall = Utils.castView(view, R.id.image_button_accept_call, "field 'imageButtonAcceptCall'", ImageButton.class);
    viewAcceptCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.fragmentIncomeCall = Utils.findRequiredViewAsType(source, R.id.fragmentIncomeCall, "field 'fragmentIncomeCall'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomingCallFragment target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCallerAvatar = null;
    target.textCallerName = null;
    target.callType = null;
    target.textAlsoOnCall = null;
    target.textOtherIncUsers = null;
    target.layoutInfoAboutCall = null;
    target.imageButtonRejectCall = null;
    target.imageButtonAcceptCall = null;
    target.fragmentIncomeCall = null;

    // The listeners reach the fragment through target, so clearing them lets the fragment be
    // collected even if the views live on.
    viewRejectCall.setOnClickListener(null);
    viewRejectCall = null;
    viewAcceptCall.setOnClickListener(null);
    viewAcceptCall = null;
  }
}
