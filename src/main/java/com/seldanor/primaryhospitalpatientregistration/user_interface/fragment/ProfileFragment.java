/*
 * Shows the signed-in patient's stored profile from App.getUser_2() as a read-only form and lets
 * the patient edit and resubmit it. onCreateView binds the views, starts the specialist list
 * request and fills the form from the stored user. The edit menu item reveals the radio groups,
 * spinner, picture icon and submit button, and attaches listeners that turn the user's choices
 * into code strings kept in fields. Submit validates the text fields, falls back to stored values
 * for any code the user did not change, and sends everything in one update call along with an
 * optional image part. That image part is built in onActivityResult after the bottom picker and
 * the crop, and is held in part until submit.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seldanor.primaryhospitalpatientregistration.App;
import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.models.Specilist;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseFragment;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.MainActivity;
import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;
import com.seldanor.primaryhospitalpatientregistration.utils.BitmapLoader;
import com.seldanor.primaryhospitalpatientregistration.utils.ConnectionDetector;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;
import com.seldanor.primaryhospitalpatientregistration.utils.Message;
import com.seldanor.primaryhospitalpatientregistration.utils.StringUtils;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;
import com.seldanor.primaryhospitalpatientregistration.views.XButton;
import com.seldanor.primaryhospitalpatientregistration.views.XEditText;
import com.seldanor.primaryhospitalpatientregistration.views.XRadioButton;
import com.seldanor.primaryhospitalpatientregistration.views.XSpinner;
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;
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

public class ProfileFragment extends BaseFragment implements AppConstants {
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.iv_edit_profile_pic)
    ImageView ivEditProfilePic;
    @BindView(R.id.et_patient_name)
    XEditText etPatientName;
    @BindView(R.id.et_patient_age)
    XEditText etPatientAge;
    @BindView(R.id.et_patient_height)
    XEditText etPatientHeight;
    @BindView(R.id.et_patient_weight)
    XEditText etPatientWeight;
    @BindView(R.id.rb_patient_gender_male)
    XRadioButton rbPatientGenderMale;
    @BindView(R.id.rb_patient_gender_female)
    XRadioButton rbPatientGenderFemale;
    @BindView(R.id.rb_patient_gender_other)
    XRadioButton rbPatientGenderOther;
    @BindView(R.id.rg_patient_gender)
    RadioGroup rgPatientGender;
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
    @BindView(R.id.et_patient_history)
    XEditText etPatientHistory;
    @BindView(R.id.et_patient_symptoms)
    XEditText etPatientSymptoms;
    @BindView(R.id.et_patient_address)
    XEditText etPatientAddress;
    @BindView(R.id.et_patient_mobile)
    XEditText etPatientMobile;
    @BindView(R.id.btn_submit)
    XButton btnSubmit;
    /**
     * Set in onCreateView and released in onDestroyView; after release the bound view fields are
     * cleared, which the specialist callback checks before touching the spinner.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_select_specility)
    XTextView tvSelectSpecility;
    @BindView(R.id.sp_specilist)
    XSpinner spSpecilist;
    /**
     * Filled from the specialist response. Spinner positions index straight into this list, so the
     * adapter's name list and this list must stay in the same order.
     */
    List<Specilist> specilists = new ArrayList<>();
    /**
     * Sugar code sent on submit: "1" for yes, "0" for no. Empty means the user has not changed the
     * choice in edit mode, and submitPatientDetails then substitutes the stored value.
     */
    String patientSuger = "";
    /**
     * Blood pressure code, with the same "1"/"0" coding and the same empty-means-unchanged rule as
     * patientSuger.
     */
    String patientBp = "";
    /**
     * Gender code: "1" male, "2" female, "3" other. Empty means unchanged, as with the other
     * codes.
     */
    String patientGender = "";
    /**
     * Expert doctor id of the spinner choice, kept as text for the request. Empty until the
     * spinner reports a selection in edit mode.
     */
    String specilistId = "";
    /**
     * Root view, kept so that the options menu handler, which receives no view, can pass it to
     * editProfile for its radio button lookups.
     */
    View view;
    /**
     * Output file of the last crop. It is reassigned from the crop result, so the value set before
     * the crop is not relied on.
     */
    private File croppedFile;
    private Uri outputFileUri;
    /**
     * Image form part sent with the update. It stays null until an image result has been turned
     * into a part, and becomes null again if writing the bitmap fails.
     */
    private MultipartBody.Part part;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the edit item
        // would not appear.
        setHasOptionsMenu(true);
        Log.d("profile_Add", String.valueOf(App.getUser_2().getImage()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The list request runs in the background. The form is filled at once below, and the
        // spinner receives its names only when the reply arrives.
        getSpecilistInSpinner(view);
        setUser(view);
        return view;
    }

    private void getSpecilistInSpinner(View view) {
        // When offline, neither the request nor the progress indicator is started, so the spinner
        // stays without names.
        if (!ConnectionDetector.isConnectingToInternet1(mActivity))
            return;

        Callback<SpecilistResponce> resultCallback = new Callback<SpecilistResponce>() {
            @Override
            public void onResponse(Call<SpecilistResponce> call, Response<SpecilistResponce> response) {
                // The progress indicator started before enqueue is stopped on every outcome: here
                // for any HTTP reply, and in onFailure for a network error.
                UiHelper.stopProgress(mActivity);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            specilists = response.body().getData();
                            // An empty list leaves the spinner without an adapter, and so does a
                            // reply that comes after the views are unbound.
                            if (!specilists.isEmpty() && spSpecilist != null)
                                setSpinnerAdapter();
                        }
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
        WebServiceHelper.getSpecilist().enqueue(resultCallback);
    }

    private void setSpinnerAdapter() {
        // The spinner shows each specialist's doctor name in list order, so spinner position i is
        // specilists.get(i).
        List<String> sp_specilist = new ArrayList<>();
        for (int i = 0; i < specilists.size(); i++)
            sp_specilist.add(specilists.get(i).getDrName());
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_text, sp_specilist);
        spSpecilist.setAdapter(stringArrayAdapter);
        // Preselects the user's current specialist. Position 0 is used when nothing matches, and
        // the last match wins when several do. With expert ids 4, 7 and 9 and a stored speciality
        // id of 7, crtpos ends at 1.
        int  crtpos = 0;
        for (int i = 0; i < sp_specilist.size(); i++) {
            if (App.getUser_2().getSpecialityId() ==specilists.get(i).getExpertDoctorId()) {
              crtpos = i;
            }
        }
        spSpecilist.setSelection(crtpos);
    }

    private void setUser(View view) {
        // Fills every field from the stored user. getAge and getWeight are converted with
        // toString, so both must be non-null here.
        etPatientName.setText(App.getUser_2().getName());
        etPatientAge.setText(App.getUser_2().getAge().toString());
        etPatientHeight.setText(App.getUser_2().getHeight());
        etPatientWeight.setText(App.getUser_2().getWeight().toString());
        ivEditProfilePic.setVisibility(View.GONE);
        // Loads the stored picture URL with a placeholder shown while it loads, or only the
        // placeholder when the URL is not valid. A target height of 0 lets Picasso keep the aspect
        // ratio for the given width.
        if (StringUtils.isValid(App.getUser_2().getImage()))
            Picasso.with(mActivity).load(App.getUser_2().getImage()).placeholder(R.drawable.user_placeholder).resize(UiHelper.getDeviceWidthInPercentage(50), 0).into(ivImage);
        else
            Picasso.with(mActivity).load(R.drawable.user_placeholder).resize(UiHelper.getDeviceWidthInPercentage(50), 0).into(ivImage);
        // Codes 1, 2 and 3 check male, female and other; any other code leaves all three
        // unchecked. These buttons are checked before editProfile attaches its listeners, so
        // patientGender stays empty until the user picks a different button.
        if (App.getUser_2().getGenderId() == 1)
            rbPatientGenderMale.setChecked(true);
        else if (App.getUser_2().getGenderId() == 2)
            rbPatientGenderFemale.setChecked(true);
        else if (App.getUser_2().getGenderId() == 3)
            rbPatientGenderOther.setChecked(true);

        // Sugar and blood pressure both use 0 for no and 1 for yes; any other value checks neither
        // button.
        if (App.getUser_2().getSugar() == 0)
            rbPatientSugerNo.setChecked(true);
        else if (App.getUser_2().getSugar() == 1)
            rbPatientSugerYes.setChecked(true);

        if (App.getUser_2().getBloodPressure() == 0)
            rbPatientBpNo.setChecked(true);
        else if (App.getUser_2().getBloodPressure() == 1)
            rbPatientBpYes.setChecked(true);

        etPatientHistory.setText(App.getUser_2().getHistory());
        etPatientSymptoms.setText(App.getUser_2().getSymptoms());
        etPatientAddress.setText(App.getUser_2().getAddress());
        etPatientMobile.setText(App.getUser_2().getContact());

        // Read-only mode: controls needed only for editing stay hidden until editProfile shows
        // them.
        btnSubmit.setVisibility(View.GONE);
        rgPatientBp.setVisibility(View.GONE);
        rgPatientGender.setVisibility(View.GONE);
        rgPatientSuger.setVisibility(View.GONE);
        spSpecilist.setVisibility(View.GONE);
        tvSelectSpecility.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes straight to the superclass. The edit item also falls through, so the
        // return value comes from super in both cases.
        if (item.getItemId() == R.id.action_edit) {
            editProfile(view);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches the form into edit mode: it shows the editing controls, makes the text fields
     * editable by touch and attaches listeners that record the user's choices. Tapping edit again
     * replaces these listeners rather than adding more.
     */
    private void editProfile(View view) {
        rgPatientBp.setVisibility(View.VISIBLE);
        rgPatientGender.setVisibility(View.VISIBLE);
        rgPatientSuger.setVisibility(View.VISIBLE);
        spSpecilist.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        // The mobile number is hidden while editing, and it is not among the values that
        // submitPatientDetails sends.
        etPatientMobile.setVisibility(View.GONE);
        ivEditProfilePic.setVisibility(View.VISIBLE);
        tvSelectSpecility.setVisibility(View.VISIBLE);
        etPatientName.setFocusableInTouchMode(true);
        etPatientAge.setFocusableInTouchMode(true);
        etPatientHeight.setFocusableInTouchMode(true);
        etPatientWeight.setFocusableInTouchMode(true);
        etPatientHistory.setFocusableInTouchMode(true);
        etPatientSymptoms.setFocusableInTouchMode(true);
        etPatientAddress.setFocusableInTouchMode(true);
        etPatientMobile.setFocusableInTouchMode(true);
        rgPatientSuger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The code is chosen by the checked button's label text, not by its id, so a label
                // other than Yes or No leaves patientSuger unchanged. Here view is the fragment's
                // root view passed in by the menu handler.
                int selectedId = group.getCheckedRadioButtonId();
                RadioButton radioButton = view.findViewById(selectedId);
                if (radioButton.getText().toString().equalsIgnoreCase("No"))
                    patientSuger = "0";
                else if (radioButton.getText().toString().equalsIgnoreCase("Yes"))
                    patientSuger = "1";
            }
        });

        rgPatientBp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same label-based mapping as the sugar group, stored in patientBp.
                int selectedId = group.getCheckedRadioButtonId();
                RadioButton radioButton = view.findViewById(selectedId);
                if (radioButton.getText().toString().equalsIgnoreCase("No"))
                    patientBp = "0";
                else if (radioButton.getText().toString().equalsIgnoreCase("Yes"))
                    patientBp = "1";
            }
        });

        rgPatientGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = group.getCheckedRadioButtonId();
                RadioButton radioButton = view.findViewById(selectedId);
                // The labels Male, Female and Other give codes 1, 2 and 3, matching the codes that
                // setUser reads from the stored user.
                if (radioButton.getText().toString().equalsIgnoreCase("Male"))
                    patientGender = "1";
                else if (radioButton.getText().toString().equalsIgnoreCase("Female"))
                    patientGender = "2";
                else if (radioButton.getText().toString().equalsIgnoreCase("Other"))
                    patientGender = "3";

            }
        });

        spSpecilist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes specilists directly, relying on setSpinnerAdapter having
                // built the names in the same order.
                specilistId = String.valueOf(specilists.get(position).getExpertDoctorId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void submitPatientDetails() {
        // The patient id comes from the stored user, not from the form, so the update always
        // targets the signed-in patient.
        String patient_id = App.getUser_2().getPatientId().toString();
        String name = etPatientName.getText().toString();
        String age = etPatientAge.getText().toString();
        String height = etPatientHeight.getText().toString();
        String weight = etPatientWeight.getText().toString();
        String address = etPatientAddress.getText().toString();
        String history = etPatientHistory.getText().toString();
        String symptoms = etPatientSymptoms.getText().toString();

        // An empty code means the user never changed that control in edit mode. It is replaced by
        // the stored value, so an untouched form resends what it showed. The substitutions stay in
        // the fields, so later submits reuse them.
        if (specilistId.equalsIgnoreCase(""))
            specilistId = App.getUser_2().getSpecialityId().toString();

        if (patientSuger.equalsIgnoreCase(""))
            patientSuger = App.getUser_2().getSugar().toString();

        if (patientBp.equalsIgnoreCase(""))
            patientBp = App.getUser_2().getBloodPressure().toString();

        if (patientGender.equalsIgnoreCase(""))
            patientGender = App.getUser_2().getGenderId().toString();

        // When offline this returns without sending anything, but the fallback values set above
        // are kept.
        if (!ConnectionDetector.isConnectingToInternet1(getActivity()))
            return;
        Callback<UserResponse> responseCallback = new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                UiHelper.stopProgress(mActivity);
                if (response.isSuccessful()) {
                    Log.d("dddd", String.valueOf(response.body() != null && response.body().isSuccess()));
                    // On success the returned user replaces the stored one, and MainActivity is
                    // started afresh while the current activity is finished, so the screens are
                    // rebuilt from the new data.
                    if (response.body() != null && response.body().isSuccess()) {
                        App.setUser(response.body().getData());
                        toast(response.body().getMessage());
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    } else {
                        // A refusal shows the server's message; without a body, the HTTP status
                        // message.
                        toast(response.body() != null ? response.body().getMessage() : response.message());
                        Log.d("error", response.message());
                    }

                } else {
                    // A non-2xx status is shown to the user as its HTTP status message.
                    toast(response.message());
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                UiHelper.stopProgress(mActivity);
                // A network failure is only logged, and the user sees no message.
                Log.d("error", String.valueOf(t));
            }
        };
        UiHelper.startProgress(mActivity, false);
//patient_id,name, address, gender, age, height, weight, sugar, bp, history, symptoms, specility, profile_pic.
        WebServiceHelper.updateUserCall(patient_id, name, address, patientGender, age, height, weight, patientSuger, patientBp, history, symptoms, specilistId, part).enqueue(responseCallback);
    }

    /**
     * Checks the text fields in form order and stops at the first failure, showing that field's
     * message. Age goes through isValidAge and the rest through StringUtils.isValid. Gender,
     * sugar, blood pressure and specialist are not checked here, because submit falls back to
     * stored values for them; the mobile number is not checked either.
     */
    private boolean isValid() {
        String name = etPatientName.getText().toString();
        String age = etPatientAge.getText().toString();
        String height = etPatientHeight.getText().toString();
        String weight = etPatientWeight.getText().toString();
        String address = etPatientAddress.getText().toString();
        String history = etPatientHistory.getText().toString();
        String symptoms = etPatientSymptoms.getText().toString();

        if (!StringUtils.isValid(name)) {
            Message.message(getActivity(), getString(R.string.validation_name));
            return false;
        } else if (!StringUtils.isValidAge(age)) {
            Message.message(getActivity(), getString(R.string.validation_age));
            return false;
        } else if (!StringUtils.isValid(height)) {
            Message.message(getActivity(), getString(R.string.validation_height));
            return false;
        } else if (!StringUtils.isValid(weight)) {
            Message.message(getActivity(), getString(R.string.validation_weight));
            return false;
        } else if (!StringUtils.isValid(address)) {
            Message.message(getActivity(), getString(R.string.validation_address));
            return false;
        } else if (!StringUtils.isValid(history)) {
            Message.message(getActivity(), getString(R.string.validation_patient_history));
            return false;
        } else if (!StringUtils.isValid(symptoms)) {
            Message.message(getActivity(), getString(R.string.validation_patient_symptoms));
            return false;
        }
        else
        return true;
    }

    /**
     * True only when read storage, write storage and camera are all granted. If any one is
     * missing, the picture icon requests permissions instead of opening the picker.
     */
    protected boolean isCameraAndGalleryPermissionGranted() {
        int firstP = ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int secondP = ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int thirdP = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
        return (firstP == PackageManager.PERMISSION_GRANTED && secondP == PackageManager.PERMISSION_GRANTED && thirdP == PackageManager.PERMISSION_GRANTED);
    }

    protected void requestCameraAndGalleryPermission(View layout) {
        // If the system advises a rationale for any of the three permissions, a snackbar anchored
        // to the given view explains it first, and the request is made only when its action is
        // tapped.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
            Snackbar.make(layout, R.string.permission_storage_camera_rationale, Snackbar.LENGTH_LONG)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request the permissions after the user clicks the action button.
                            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_GALLERY_AND_CAMERA, REQUEST_CAMERA_AND_GALLERY);
                        }
                    })
                    .show();
        }else {
            // Requested through the activity with REQUEST_CAMERA_AND_GALLERY, so the result is
            // delivered to the activity rather than to this fragment.
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS_GALLERY_AND_CAMERA, REQUEST_CAMERA_AND_GALLERY);
        }
    }

    /**
     * Opens a bottom sheet picker with the camera tile shown and the gallery tile hidden. An image
     * chosen there goes straight into a square crop.
     */
    private void selectImage() {
        TedBottomPicker.Builder builder = new TedBottomPicker.Builder(mActivity)
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        // The crop writes to this file and names it again in its result, which
                        // onActivityResult reads and uploads.
                        croppedFile = Helper.getOutputMediaFile();
                        Crop.of(uri, Uri.fromFile(croppedFile))
                                .asSquare()
                                .start(mActivity);

                    }
                });
        builder.setPeekHeight(600)
                .showTitle(true)
                .setTitle(R.string.select_from_gallery)
                .setCompleteButtonText(R.string.done)
                .setEmptySelectionText(R.string.select_images)
                .showCameraTile(true)
                .showGalleryTile(false)
                .create()
                .show(getActivity().getSupportFragmentManager());
    }

    @OnClick({R.id.iv_edit_profile_pic, R.id.btn_submit})
    public void onViewClicked(View view) {
        // The picker opens only when all permissions are already granted. Otherwise this click
        // only starts the permission request and does not open the picker itself.
        switch (view.getId()) {
            case R.id.iv_edit_profile_pic:
                if (isCameraAndGalleryPermissionGranted())
                    selectImage();
                else
                    requestCameraAndGalleryPermission(ivImage);
                break;
            case R.id.btn_submit:
                // Details are sent only after validation passes; a failed check has already shown
                // its message.
                if (isValid())
                    submitPatientDetails();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, which leaves any earlier part in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (outputFileUri != null) {
                    try {
                        //======Handle Image==========//
                        String selectedImagePath = outputFileUri.getPath();
                        Log.e("selectedImagePath", selectedImagePath + "");
                        Bitmap photoBitmap = Helper.rotateImage(BitmapLoader.downSampleBitmap(selectedImagePath), Helper.getImageAngle(selectedImagePath));
                        part = createPartImageFromBitmap(photoBitmap, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 200) {
                if (data != null) {
                    try {
                        // Decodes the picture at the returned content URI. A null bitmap shows a
                        // message and keeps the previous part.
                        Bitmap photoBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        if (photoBitmap == null)
                            toast("Not Valid Image");
                        else
                            part = createPartImageFromBitmap(photoBitmap, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                // The crop names its output file, which survives a recreated screen. Orientation
                // is fixed in the file itself before it is shown and uploaded, so preview and
                // upload match.
                croppedFile = new File(Crop.getOutput(data).getPath());
                Helper.resetImageIfRotatedAndOverwrite(croppedFile);
                // The part is built from the file itself, under the KEY_FILE field and with the
                // file's own name, the same field that createPartImageFromBitmap uses.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), croppedFile);
                // The preview uses half-width sizing, as in setUser, with height 0 so the aspect
                // ratio is kept.
                Picasso.with(mActivity).load(croppedFile).resize(UiHelper.getDeviceWidthInPercentage(50), 0).placeholder(R.drawable.user_placeholder).into(ivImage);
                part = MultipartBody.Part.createFormData(KEY_FILE, croppedFile.getName(), requestBody);
            }

        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 90 in memory, writes it to a new file in the
     * external storage root named by the current time in milliseconds plus ".jpg", previews that
     * file in ivImage and returns a form part for it under KEY_FILE. An I/O error is only printed.
     */
    public MultipartBody.Part createPartImageFromBitmap(Bitmap bitmap, boolean isRecreate) {
        RequestBody requestBody;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        try {
            f.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
            requestBody = RequestBody.create(MediaType.parse("image/*"), f);
            // This preview is sized with 30 rather than the 50 used elsewhere on the screen.
            Picasso.with(mActivity).load(f).resize(UiHelper.getDeviceWidthInPercentage(30), 0).placeholder(R.drawable.user_placeholder).into(ivImage);
            return MultipartBody.Part.createFormData(KEY_FILE, f.getName(), requestBody);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an exception. Both callers in onActivityResult assign the result to
        // part, so a failure here clears any image chosen earlier.
        return null;
    }
}
