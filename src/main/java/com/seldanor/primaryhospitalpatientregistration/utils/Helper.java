/*
 * Static helpers shared across the app. They read and write one private SharedPreferences file and
 * check login from the stored auth key. They also test connectivity, showing a dialog when
 * offline, and format dates and HTML. The rest report the device's identity, fix photo orientation
 * and name new photo files. Every preference method fetches the file from the App instance and
 * stores it in a static field before using it.
 */
package com.seldanor.primaryhospitalpatientregistration.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.seldanor.primaryhospitalpatientregistration.App;
import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseAppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class Helper implements AppConstants {

    private static String PREFERENCE = "pref_arch_out";
    /**
     * Each method assigns this before using it, so nothing relies on its value from an earlier
     * call.
     */
    private static SharedPreferences sharedpreferences;

    private static final String TAG = Helper.class.getSimpleName();

    public static void debugLog(final String tag, final String message) {
        Log.e(tag, message);
    }

    public static void setStringValue(final String key, final String value) {
        sharedpreferences = App.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getStringValue right after this sees the new value.
        editor.apply();
    }

    public static void setIntValue(final String key, final int value) {
        sharedpreferences = App.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static String getStringValue(final String key) {
        sharedpreferences = App.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, not null.
        return sharedpreferences.getString(key, "");
    }

    public static int getIntValue(final String key) {
        sharedpreferences = App.getAppInstance().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // A missing key returns INVALID from AppConstants.
        return sharedpreferences.getInt(key, INVALID);
    }

    public static void clearPreferences() {
        sharedpreferences = App.getAppInstance().
                getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        // Removes every key in this file, the auth key included.
        sharedpreferences.edit().clear().apply();
    }

    public static boolean isLoggedIn() {
        final String key = Helper.getStringValue(PREF_KEY_AUTH_KEY);
        return StringUtils.isValid(key);
    }

    public static boolean isNetworkAvailable(BaseAppCompatActivity baseAppCompatActivity) {
        final ConnectivityManager cm = (ConnectivityManager) baseAppCompatActivity.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isAvailable = networkInfo != null && networkInfo.isConnected();

        // Shows the network dialog as a side effect before returning false, so callers need not
        // show their own message.
        if (!isAvailable) {
            UiHelper.showNetworkDialog(baseAppCompatActivity);
        }
        return isAvailable;
    }

    public static String getDateFromMillis(final long mills) {
        // Uses the device's default time zone, so the same millis can give a different day in
        // another zone.
        final Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        calendar.setTimeInMillis(mills);
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; a March timestamp gives 2 + 1 =
        // 3.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        return StringUtils.formatDate(day, month, year);
    }

    public static Spanned getSpannedHtmlForTextView(final String htmlString) {
        Spanned spanned;
        // FROM_HTML_MODE_LEGACY on API 24 and above keeps the behaviour of the one-argument
        // fromHtml used on older levels.
        if (Build.VERSION.SDK_INT >= 24) {
            spanned = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            spanned = Html.fromHtml(htmlString);
        }
        return spanned;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // ANDROID_ID is kept per device and can change after a factory reset.
        return Settings.Secure.getString(App.getAppInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    /**
     * @param imageFile file which is to be reset if rotated.
     */
    public static void resetImageIfRotatedAndOverwrite(final File imageFile) {
        try {
            ExifInterface ei = new ExifInterface(imageFile.getAbsolutePath());

            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_NORMAL);

            int rotationAngle = 0;

            // Only the three plain rotations are mapped; other orientation values, such as
            // mirrored ones, leave the angle at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
            // A file that isn't a readable image is left as it is.
            if (bitmap == null) return;

            // When the angle is 0 the decoded bitmap is still compressed and written back, so the
            // file is re-encoded even if it is not rotated.
            if (rotationAngle != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Matrix mtx = new Matrix();
                mtx.preRotate(rotationAngle);

                // The rotation swaps width and height for 90 and 270; for example, a 4000x3000
                // image becomes 3000x4000.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
                // copy turns the rotated bitmap into a mutable ARGB_8888 bitmap.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            // Overwrites the original file. Bitmap.compress writes no EXIF data, so the old
            // orientation tag is gone and a later read will not apply the rotation twice.
            FileOutputStream out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the angle of rotation of Image
     *
     * @param imagePath Path of image to be check for rotation
     *
     * @return Integer number containing angle of rotation
     */
    public static int getImageAngle(final String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // NORMAL and every unlisted orientation value return 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    Log.i("TEST", "orientation : 90");
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    Log.i("TEST", "orientation : 180");
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    Log.i("TEST", "orientation : 270");
                    return 270;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    Log.i("TEST", "orientation : 0");
                    return 0;
            }
        } catch (IOException e) {
            // An IOException while reading the file gives 0, the same result as an upright image.
            return 0;
        }
    }

    /**
     * Helper Method to rotate bitmap
     *
     * @param source Bitmap to be rotate
     * @param angle Angle of rotation
     *
     * @return bitmap which is rotated
     */
    public static Bitmap rotateImage(final Bitmap source, final float angle) {
        Matrix matrix = new Matrix();
        // postRotate turns around the origin; createBitmap shifts the result into the new bounds,
        // and filter true smooths the resampled pixels.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * @return {@link File} file or null if the directory cannot be created
     */
    public static File getOutputMediaFile() {

        // Directory named after the app inside the public Pictures directory
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                App.getAppInstance().getString(R.string.app_name));

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the directory cannot be created, so callers must check the result
            // before writing.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SnapFood", "failed to create directory");
                return null;
            }
        }

        // Create a media file
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // The name is IMG_ plus a yyyyMMdd_HHmmss stamp, so two calls within the same second
        // return the same path; the file itself is not created here.
        String filePath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";

        return new File(filePath);
    }
}
