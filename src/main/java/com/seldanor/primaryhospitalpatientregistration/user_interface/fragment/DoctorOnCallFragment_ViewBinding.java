package com.seldanor.primaryhospitalpatientregistration.user_interface.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.views.XEditText;
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;

/**
 * Attaches the fragment's list, empty text, search field and swipe layout by id and detaches them
 * again. The constructor stores each view found in source on the fragment and fails when one is
 * missing or has another type.
 */
public class DoctorOnCallFragment_ViewBinding implements Unbinder {
    private DoctorOnCallFragment target;

    @UiThread
    public DoctorOnCallFragment_ViewBinding(DoctorOnCallFragment target, View source) {
        this.target = target;

        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
        target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", XTextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", XEditText.class);
        target.swp = Utils.findRequiredViewAsType(source, R.id.swp, "field 'swp'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoctorOnCallFragment target = this.target;
        // This can run only once, because target is cleared before the fields and a repeat call
        // throws. Nulling the fields is what lets the fragment's null checks see the views as
        // gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv = null;
        target.tvEmptyText = null;
        target.etSearch = null;
        target.swp = null;
    }
}
