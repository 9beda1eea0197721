/*
 * Collects a patient's registration details on one screen and sends them, with an optional cropped
 * profile photo, as one sign-up request. onCreate binds the views, starts loading the specialist
 * list into a spinner, and installs listeners that turn radio choices and spinner selections into
 * string fields. Tapping submit runs isValid and then submitPatientDetails, which reads those
 * fields together with the image part. The photo path runs from the edit icon through the
 * permission check, the bottom picker and a square crop to onActivityResult, which stores the
 * upload in part and shows a preview.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldanor.primaryhospitalpatientregistration.App;
import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.models.Specilist;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseAppCompatActivity;
import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;
import com.seldanor.primaryhospitalpatientregistration.utils.BitmapLoader;
import com.seldanor.primaryhospitalpatientregistration.utils.ConnectionDetector;
import com.seldanor.primaryhospitalpatientregistration.utils.FontCache;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;
import com.seldanor.primaryhospitalpatientregistration.utils.Message;
import com.seldanor.primaryhospitalpatientregistration.utils.StringUtils;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;
import com.seldanor.primaryhospitalpatientregistration.views.XButton;
import com.seldanor.primaryhospitalpatientregistration.views.XEditText;
import com.seldanor.primaryhospitalpatientregistration.views.XRadioButton;
import com.seldanor.primaryhospitalpatientregistration.views.XSpinner;
import com.seldanor.primaryhospitalpatientregistration.web_service.SpecilistResponce;
import com.seldanor.primaryhospitalpatientregistration.web_service.UserResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in plain fields that listeners and callbacks fill in over time and that
 * validation and submission read later. The unqualified constants used below, such as KEY_FILE and
 * REQUEST_CAMERA_AND_GALLERY, resolve through AppConstants or the base class.
 */
public class PatientRegistrationActivity extends BaseAppCompatActivity implements AppConstants {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_edit_profile_pic)
    ImageView ivEditProfilePic;
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.et_patient_name)
    XEditText etPatientName;
    @BindView(R.id.et_patient_height)
    XEditText etPatientHeight;
    @BindView(R.id.et_patient_weight)
    XEditText etPatientWeight;
    @BindView(R.id.et_patient_address)
    XEditText etPatientAddress;
    @BindView(R.id.et_patient_history)
    XEditText etPatientHistory;
    @BindView(R.id.et_patient_mobile)
    XEditText etPatientMobile;
    @BindView(R.id.et_patient_symptoms)
    XEditText etPatientSymptoms;
    @BindView(R.id.rb_patient_suger_yes)
    XRadioButton rbPatientSugerYes;
    @BindView(R.id.rb_patient_suger_no)
    XRadioButton rbPatientSugerNo;
    @BindView(R.id.rg_patient_suger)
    RadioGroup rgPatientSuger;
    @BindView(R.id.rb_patient_bp_yes)
    XRadioButton rbPatientBpYes;
    @BindView(R.id.rb_patient_bp_no)
    XRadioButton rbPatientBpNo;
    @BindView(R.id.rg_patient_bp)
    RadioGroup rgPatientBp;
    @BindView(R.id.rb_patient_gender_male)
    XRadioButton rbPatientGenderMale;
    @BindView(R.id.rb_patient_gender_female)
    XRadioButton rbPatientGenderFemale;
    @BindView(R.id.rb_patient_gender_other)
    XRadioButton rbPatientGenderOther;
    @BindView(R.id.rg_patient_gender)
    RadioGroup rgPatientGender;
    @BindView(R.id.sp_specilist)
    XSpinner spSpecilise;
    @BindView(R.id.et_patient_password)
    XEditText etPatientPassword;
    @BindView(R.id.et_patient_c_password)
    XEditText etPatientCPassword;
    @BindView(R.id.btn_submit)
    XButton btnSubmit;
    @BindView(R.id.sp_age)
    AppCompatSpinner sPAge;
    /**
     * Text of the age spinner's current item. It is set only by the spinner listener and compared
     * against "Age" in isValid.
     */
    private String spAge;
    /**
     * Image file written by the crop step. It is assigned when the crop starts and again from the
     * crop result.
     */
    private File croppedFile;
    /**
     * Multipart image sent with the sign-up call. It stays null until an image result succeeds,
     * and createPartImageFromBitmap can also set it back to null on an I/O error.
     */
    private MultipartBody.Part part;
    /**
     * Location read by the requestCode 100 branch of onActivityResult as the captured image's
     * path.
     */
    private Uri outputFileUri;
    Context context;
    /**
     * Specialists in the same order as the spinner rows, so a spinner position indexes straight
     * into this list.
     */
    List<Specilist> specilists = new ArrayList<>();
    /**
     * Codes produced by the radio listeners in onCreate. Each stays null until a button in its
     * group is checked.
     */
    String patientGender;
    String patientBp;
    String patientSuger;
    /**
     * Specialist ID as a string. It is set to "0" after a successful load and replaced with the
     * chosen item's ID when the spinner reports a selection.
     */
    String specilistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_registration);
        ButterKnife.bind(this);
        // The connection checks and validation messages below use this context, so it must be set
        // before getSpecilistInSpinner runs.
        context = this;
        getSpecilistInSpinner();
        rgPatientSuger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
                // Matching is case-insensitive, so a button reading "No" gives "0" and any other
                // checked button gives "1".
                if (radioButton.getText().toString().equalsIgnoreCase("No")) {
                    patientSuger = "0";
                } else {
                    patientSuger = "1";
                }
            }
        });
        rgPatientBp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
                // Uses the same mapping as the sugar group: a button reading "No" gives "0", and
                // any other checked button gives "1".
                if (radioButton.getText().toString().equalsIgnoreCase("No")) {
                    patientBp = "0";
                } else {
                    patientBp = "1";
                }
            }
        });
        rgPatientGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
                // Button text selects the code: "Male" gives "1" and "Female" gives "2". Every
                // other label, including the third button, falls through to "3".
                if (radioButton.getText().toString().equalsIgnoreCase("Male")) {
                    patientGender = "1";
                } else if (radioButton.getText().toString().equalsIgnoreCase("Female")) {
                    patientGender = "2";
                } else {
                    patientGender = "3";
                }
            }
        });
        spSpecilise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid for specilists because setSpinnerAdapter builds the rows
                // from that list in the same order.
                specilistId = String.valueOf(specilists.get(i).getExpertDoctorId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sPAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // A recreated screen reports its restored choice before the row exists; only the
                // value is kept then.
                if (parent.getChildAt(0) != null) {
                    ((TextView) parent.getChildAt(0)).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                    ((TextView) parent.getChildAt(0)).setTextSize(12);
                    ((TextView) parent.getChildAt(0)).setTypeface(FontCache.getTypeface(getString(R.string.font_regular), mActivity));
                }
                // Stores the item text rather than the position, so isValid can spot the "Age"
                // entry by its label.
                spAge = sPAge.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads specialists asynchronously into the spinner. It returns without any request when there
     * is no connection, which leaves specilists empty and specilistId null.
     */
    private void getSpecilistInSpinner() {
        if (!ConnectionDetector.isConnectingToInternet1(context)) {
            return;
        }
        Callback<SpecilistResponce> callback = new Callback<SpecilistResponce>() {
            @Override
            public void onResponse(Call<SpecilistResponce> call, Response<SpecilistResponce> response) {
                UiHelper.stopProgress(mActivity);
                // Only a successful HTTP response whose body reports success changes state. Any
                // other outcome just hides the progress indicator.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        specilists = response.body().getData();
                        // An empty list gets no adapter, but specilistId is still set to "0", so
                        // submission can send that value.
                        if (!specilists.isEmpty()) {
                            setSpinnerAdapter();
                        }
                        specilistId = "0";
                    }
                }
            }

            @Override
            public void onFailure(Call<SpecilistResponce> call, Throwable t) {
                UiHelper.stopProgress(mActivity);
                Log.d("error", String.valueOf(t));
            }
        };
        UiHelper.startProgress(mActivity, false);
        WebServiceHelper.getSpecilist().enqueue(callback);
    }

    /**
     * Turns each specialist into its doctor name, one row per list entry, and shows the rows with
     * the spinner_text layout.
     */
    private void setSpinnerAdapter() {
        List<String> spSpecilist = new ArrayList<>();
        for (int i = 0; i < specilists.size(); i++) {
            spSpecilist.add(specilists.get(i).getDrName());
        }
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_text, spSpecilist);
        spSpecilise.setAdapter(adapter);
    }

    /**
     * Reads every form value at call time and sends them with the image part in one sign-up
     * request. Callers run isValid first.
     */
    private void submitPatientDetails() {
        String patientName = etPatientName.getText().toString();
        String age = spAge;
        String patientHeight = etPatientHeight.getText().toString();
        String patientWeight = etPatientWeight.getText().toString();
        String patientAddress = etPatientAddress.getText().toString();
        String patientHistory = etPatientHistory.getText().toString();
        String patientMobile = etPatientMobile.getText().toString();
        String patientSymptoms = etPatientSymptoms.getText().toString();
        // This local copy shadows the field, taking a snapshot of the current selection for this
        // request.
        String specilistId = this.specilistId;
        String patientPassword = etPatientPassword.getText().toString();

        // The offline check comes after the form is read but before the progress indicator starts,
        // so an early return leaves no indicator to dismiss.
        if (!ConnectionDetector.isConnectingToInternet1(context)) {
            return;
        }

        Callback<UserResponse> callback = new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                UiHelper.stopProgress(mActivity);
                if (response.isSuccessful()) {
                    Log.d("dddd", String.valueOf(response.body() != null && response.body().isSuccess()));
                    if (response.body() != null) {
                        // On success, the returned user is stored app-wide before the verification
                        // screen opens. On failure, the server's message is shown and the form
                        // stays as it was.
                        if (response.body().isSuccess()) {
                            App.setUser(response.body().getData());
                            toast(response.body().getMessage());
                            UiHelper.startVerificationActivity(mActivity);
                        } else {
                            toast(response.body().getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                UiHelper.stopProgress(mActivity);
                Log.d("tttt", String.valueOf(t));
            }
        };

        UiHelper.startProgress(mActivity, false);
        WebServiceHelper.getSignUpCall(patientName, patientMobile, patientAddress, patientGender, age, patientHeight, patientWeight, patientSuger,
                patientBp, patientHistory, patientSymptoms, specilistId, patientPassword, part).enqueue(callback);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing that field's message.
     * For example, an empty name is reported even when the passwords also differ.
     */
    private boolean isValid() {
        String patientName = etPatientName.getText().toString();
        String age = spAge;
        String patientHeight = etPatientHeight.getText().toString();
        String patientWeight = etPatientWeight.getText().toString();
        String patientAddress = etPatientAddress.getText().toString();
        String patientHistory = etPatientHistory.getText().toString();
        String patientMobile = etPatientMobile.getText().toString();
        String patientSymptoms = etPatientSymptoms.getText().toString();
        String patientPassword = etPatientPassword.getText().toString();
        String patientCPassword = etPatientCPassword.getText().toString();

        if (!StringUtils.isValid(patientName)) {
            Message.message(context, getString(R.string.validation_name));
            return false;
        } else if (age.equalsIgnoreCase("Age")) {
            Message.message(context, getString(R.string.validation_age));
            return false;
        } else if (!StringUtils.isValid(patientHeight)) {
            Message.message(context, getString(R.string.validation_height));
            return false;
        } else if (!StringUtils.isValid(patientWeight)) {
            Message.message(context, getString(R.string.validation_weight));
            return false;
        } else if (!StringUtils.isValid(patientAddress)) {
            Message.message(context, getString(R.string.validation_address));
            return false;
        } else if (!StringUtils.isValid(patientHistory)) {
            Message.message(context, getString(R.string.validation_patient_history));
            return false;
        } else if (!StringUtils.isValidPhone(patientMobile)) {
            Message.message(context, getString(R.string.validation_mobile));
            return false;
        } else if (!StringUtils.isValid(patientSymptoms)) {
            Message.message(context, getString(R.string.validation_patient_symptoms));
            return false;
        } else if (!StringUtils.isValid(patientSuger)) {
            Message.message(context, getString(R.string.validation_patient_suger));
            return false;
        } else if (!StringUtils.isValid(patientBp)) {
            Message.message(context, getString(R.string.validation_patient_bp));
            return false;
        } else if (!StringUtils.isValid(patientGender)) {
            Message.message(context, getString(R.string.validation_patient_gender));
            return false;
        } else if (!StringUtils.isValid(patientPassword)) {
            Message.message(context, getString(R.string.validation_patient_password));
            return false;
        } else if (!StringUtils.equals(patientPassword, patientCPassword)) {
            Message.message(context, getString(R.string.validation_confirm_password));
            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when read storage, write storage and camera are all granted. Missing any one sends
     * the caller down the request path.
     */
    protected boolean isCameraAndGalleryPermissionGranted() {
        return ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * If the system says a rationale is due for any of the three permissions, a Snackbar explains
     * first and requests only when OK is tapped. Both paths use REQUEST_CAMERA_AND_GALLERY with the
     * same permission set. After a grant, the user taps the edit icon again to open the picker.
     */
    protected void requestCameraAndGalleryPermission(View view) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
            Snackbar.make(view, R.string.permission_storage_camera_rationale,
                    Snackbar.LENGTH_LONG).setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(mActivity, PERMISSIONS_GALLERY_AND_CAMERA, REQUEST_CAMERA_AND_GALLERY);
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_GALLERY_AND_CAMERA, REQUEST_CAMERA_AND_GALLERY);
        }
    }

    /**
     * Shows a bottom sheet with a camera tile and no gallery tile. Picking an image starts a
     * square crop whose result returns to onActivityResult under Crop.REQUEST_CROP.
     */
    private void selectImage() {
        final TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(mActivity)
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        // The crop writes to this file and names it again in its result, which
                        // the Crop.REQUEST_CROP branch of onActivityResult reads.
                        croppedFile = Helper.getOutputMediaFile();
                        Crop.of(uri, Uri.fromFile(croppedFile)).asSquare().start(mActivity);
                    }
                })
                .setPeekHeight(600)
                .showTitle(true)
                .setTitle(R.string.select_from_gallery)
                .setCompleteButtonText(R.string.done)
                .setEmptySelectionText(R.string.select_images)
                .showCameraTile(true)
                .showGalleryTile(false)
                .create();
        tedBottomPicker.show(getSupportFragmentManager());
    }

    /**
     * One handler serves all bound click targets, switching on the view ID.
     */
    @OnClick({R.id.iv_back, R.id.iv_image, R.id.iv_edit_profile_pic, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit_profile_pic:
                if (isCameraAndGalleryPermissionGranted()) {
                    selectImage();
                } else {
                    // The image view is passed as the anchor for the rationale Snackbar.
                    requestCameraAndGalleryPermission(ivImage);
                }
                break;
            case R.id.btn_submit:
                // Submission runs only after every validation check passes, so
                // submitPatientDetails never sees a form that fails validation.
                if (isValid()) {
                    submitPatientDetails();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which keeps any earlier part and preview.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (outputFileUri != null) {
                    try {
                        Bitmap bitmap;
                        String selectedImagePath = outputFileUri.getPath();
                        Log.e("selectedImagePath", selectedImagePath + "");
                        // The image is downsampled from its file path, then rotated by the angle
                        // Helper reads for that path, so the upload is upright.
                        bitmap = BitmapLoader.downSampleBitmap(selectedImagePath);
                        bitmap = Helper.rotateImage(bitmap, Helper.getImageAngle(selectedImagePath));
                        part = createPartImageFromBitmap(bitmap, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    try {
                        // Loads the full bitmap from the returned content URI. A null bitmap shows
                        // a toast and leaves part unchanged.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        if (bitmap == null) {
                            toast("Not Valid Image");
                        } else {
                            part = createPartImageFromBitmap(bitmap, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                // The crop names its output file, which survives a recreated activity. The file
                // is normalised in place first, so the preview and the upload both use the same
                // upright image.
                croppedFile = new File(Crop.getOutput(data).getPath());
                Helper.resetImageIfRotatedAndOverwrite(croppedFile);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), croppedFile);
                // Picasso scales the preview to half the device width, and a height of 0 keeps the
                // aspect ratio.
                Picasso.with(mActivity).load(croppedFile).resize(UiHelper.getDeviceWidthInPercentage(50), 0).placeholder(R.drawable.user_placeholder).into(ivImage);
                part = MultipartBody.Part.createFormData(KEY_FILE, croppedFile.getName(), requestBody);
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 in memory and writes it to a new file in the
     * external storage root. It then previews the file at 30 percent of the device width and wraps
     * it as a KEY_FILE form part. The capture flag is not read.
     */
    public MultipartBody.Part createPartImageFromBitmap(Bitmap bitmapToSave, boolean capture) {
        File file;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        // The current time in milliseconds names the file, giving a name such as
        // 1234567890123.jpg.
        file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        RequestBody requestBody;
        try {
            file.createNewFile();
            // Try-with-resources closes the stream even when the write throws. The write error
            // then reaches the catch below.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bos.toByteArray());
            }
            requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            Picasso.with(mActivity).load(file).resize(UiHelper.getDeviceWidthInPercentage(30), 0).placeholder(R.drawable.user_placeholder).into(ivImage);
            return MultipartBody.Part.createFormData(KEY_FILE, file.getName(), requestBody);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an I/O error, so the caller stores null as the image part.
        return null;
    }

    /**
     * Opens the system content picker for any openable type with multiple selection allowed, under
     * request code 1. None of the branches in onActivityResult handles that request code.
     */
    public void selectImages() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 1);
    }
}
