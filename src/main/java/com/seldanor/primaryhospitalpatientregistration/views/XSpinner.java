package com.seldanor.primaryhospitalpatientregistration.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * The app's spinner; its rows take the font from their own layout (spinner_text).
 */
public class XSpinner extends AppCompatSpinner {

    public XSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
