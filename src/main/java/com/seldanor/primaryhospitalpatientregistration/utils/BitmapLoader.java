package com.seldanor.primaryhospitalpatientregistration.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Helpers that decode image files at reduced size to limit memory use.
 */
public class BitmapLoader {


    /**
     * Method to scale at ratio (to save memory of mobile)
     *
     * @param imageWidth Width of Image to be load
     * @param imageHeight Height of Image to be load
     * @param imageView UiView to window
     *
     * @return int for scaling factor
     */
    public static int getScale(int imageWidth, int imageHeight, ImageView imageView) {
        // 1 means no downsampling and is kept whenever the image fits the view in both dimensions.
        int scale = 1;
        // The view must already be laid out, since its size reads as 0 before layout.
        int uiWidth = imageView.getWidth();
        int uiHeight = imageView.getHeight();

        if (imageWidth > uiWidth || imageHeight > uiHeight) {
            final int heightRatio = Math.round((float) imageHeight / (float) uiHeight);
            final int widthRatio = Math.round((float) imageWidth / (float) uiWidth);
            // The smaller ratio keeps the decoded image at least as large as the view. A 4000x3000
            // image for a 1000x500 view gives ratios 4 and 6, so scale is 4 and the result is
            // 1000x750.
            scale = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return scale;
    }

    /**
     * Method to create bitmap options
     *
     * @param imagePath Target Path for image to load
     * @param imgView UiVIew to window
     *
     * @return Options related to Image
     */
    public static BitmapFactory.Options getOptions(final String imagePath, final ImageView imgView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels. The flag is
        // cleared below so a decode with these options returns a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = BitmapLoader.getScale(options.outWidth, options.outHeight, imgView);
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Method to reduces Sample Size of bitmap
     *
     * @param imagePath Target Path for image to load
     *
     * @return Bitmap object
     */
    public static Bitmap downSampleBitmap(final String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A fixed factor of 4 is used regardless of target size. A 4000x3000 file decodes to about
        // 1000x750, one sixteenth of the pixels.
        options.inSampleSize = 4;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
