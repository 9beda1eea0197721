/*
 * A text field that applies the app's regular font from FontCache, and keeps the default font when
 * FontCache returns null.
 */
package com.seldanor.primaryhospitalpatientregistration.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.utils.FontCache;

/**
 * AppCompatEditText in the app's regular font.
 */
public class XEditText extends AppCompatEditText {

    /**
     * Only this two-argument constructor exists, so the field can be inflated from a layout but
     * not built in code from a context alone.
     */
    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = FontCache.getTypeface(context.getString(R.string.font_regular), context);
        if (typeface != null) setTypeface(typeface);
    }
}
