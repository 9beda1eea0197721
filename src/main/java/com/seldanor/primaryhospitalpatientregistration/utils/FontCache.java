package com.seldanor.primaryhospitalpatientregistration.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Caches Typefaces by asset path so each font file is loaded at most once per process.
 */
public class FontCache {

    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * Method to give Typeface(font) from asset directory
     * @param name name of the font existing in asset folder
     * @param context Context of the caller activity
     *
     * @return type face for the font required
     */
    public static Typeface getTypeface(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if(tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            }
            catch (Exception e) {
                // A failed load returns null and is not cached, so the next call with the same
                // name tries again.
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
