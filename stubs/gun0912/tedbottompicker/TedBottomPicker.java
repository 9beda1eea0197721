/*
 * Replacement for TedBottomPicker (gun0912), which no registry serves: a bottom sheet that offers a
 * camera tile, an optional gallery tile and the device's images, and hands the chosen image's Uri
 * to the listener. Only the members the app calls; single selection only.
 */
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TedBottomPicker extends BottomSheetDialogFragment {
    private static final int REQUEST_CAMERA = 7001;
    private static final int REQUEST_GALLERY = 7002;
    private static final Uri CAMERA_TILE = Uri.parse("tile:camera");
    private static final Uri GALLERY_TILE = Uri.parse("tile:gallery");

    private Builder builder;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private OnImageSelectedListener listener;
        private int peekHeight;
        private boolean showTitle;
        private int title;
        private boolean showCameraTile = true;
        private boolean showGalleryTile = true;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPeekHeight(int peekHeight) {
            this.peekHeight = peekHeight;
            return this;
        }

        public Builder showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        /**
         * For multiple selection, which this replacement doesn't offer.
         */
        public Builder setCompleteButtonText(int text) {
            return this;
        }

        /**
         * For multiple selection, which this replacement doesn't offer.
         */
        public Builder setEmptySelectionText(int text) {
            return this;
        }

        public Builder showCameraTile(boolean showCameraTile) {
            this.showCameraTile = showCameraTile;
            return this;
        }

        public Builder showGalleryTile(boolean showGalleryTile) {
            this.showGalleryTile = showGalleryTile;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.builder = this;
            return picker;
        }
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        if (builder.showTitle && builder.title != 0) {
            TextView titleView = new TextView(getContext());
            titleView.setText(builder.title);
            titleView.setPadding(32, 32, 32, 32);
            layout.addView(titleView);
        }
        final List<Uri> tiles = new ArrayList<>();
        if (builder.showCameraTile) tiles.add(CAMERA_TILE);
        if (builder.showGalleryTile) tiles.add(GALLERY_TILE);
        tiles.addAll(deviceImages());

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<Uri>(getContext(), 0, tiles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Uri uri = tiles.get(position);
                View tile;
                if (uri == CAMERA_TILE || uri == GALLERY_TILE) {
                    TextView label = new TextView(getContext());
                    label.setText(uri == CAMERA_TILE ? "Camera" : "Gallery");
                    label.setGravity(Gravity.CENTER);
                    label.setTextColor(Color.WHITE);
                    label.setBackgroundColor(Color.DKGRAY);
                    tile = label;
                } else {
                    ImageView image = new ImageView(getContext());
                    Picasso.with(getContext()).load(uri).resize(size, size).centerCrop().into(image);
                    tile = image;
                }
                tile.setLayoutParams(new AbsListView.LayoutParams(size, size));
                return tile;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = tiles.get(position);
                if (uri == CAMERA_TILE) {
                    // Unlike TedBottomPicker, which gives the camera a file to write the full
                    // photo into, this stub passes no output location, so the image that reaches
                    // the listener is the small preview bitmap the camera returns, saved as a JPEG
                    // in the cache directory.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else if (uri == GALLERY_TILE) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                } else {
                    select(uri);
                }
            }
        });
        layout.addView(grid);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        View sheet = getDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null && builder.peekHeight > 0) BottomSheetBehavior.from(sheet).setPeekHeight(builder.peekHeight);
    }

    /**
     * The device's images, newest first.
     */
    private List<Uri> deviceImages() {
        List<Uri> images = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return images;
        while (cursor.moveToNext()) {
            images.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0)));
        }
        cursor.close();
        return images;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            select(data.getData());
        } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // Without an output file the camera returns its picture as a bitmap extra.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
                select(Uri.fromFile(file));
            } catch (IOException e) {
                dismiss();
            }
        }
    }

    private void select(Uri uri) {
        builder.listener.onImageSelected(uri);
        dismiss();
    }
}
