package com.seldanor.primaryhospitalpatientregistration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.PatientRegistrationActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.VerificationActivity;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import backend.BackendServer;
import gun0912.tedbottompicker.TedBottomPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends JobTestBase {

    private static PatientRegistrationActivity open() throws InterruptedException {
        PatientRegistrationActivity activity = Robolectric.buildActivity(PatientRegistrationActivity.class).setup().get();
        Spinner specialities = activity.findViewById(R.id.sp_specilist);
        waitFor("the specialities", () -> specialities.getCount() == 4);
        return activity;
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void fillForm(Activity activity, String contact) {
        type(activity, R.id.et_patient_name, "Meera Das");
        select(activity, R.id.sp_age, 34);
        type(activity, R.id.et_patient_height, "5.4");
        type(activity, R.id.et_patient_weight, "61");
        type(activity, R.id.et_patient_address, "4 Hill Street");
        type(activity, R.id.et_patient_history, "none");
        type(activity, R.id.et_patient_mobile, contact);
        type(activity, R.id.et_patient_symptoms, "chest pain");
        click(activity, R.id.rb_patient_suger_yes);
        click(activity, R.id.rb_patient_bp_no);
        click(activity, R.id.rb_patient_gender_female);
        select(activity, R.id.sp_specilist, 1);
        type(activity, R.id.et_patient_password, "secret");
        type(activity, R.id.et_patient_c_password, "secret");
    }

    @Test
    public void registrationStoresThePatientAndOpensVerification() throws Exception {
        PatientRegistrationActivity activity = open();
        assertEquals("Age", ((Spinner) activity.findViewById(R.id.sp_age)).getSelectedItem());
        String contact = newContact();
        fillForm(activity, contact);
        click(activity, R.id.btn_submit);

        assertEquals(VerificationActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        BackendServer.Patient patient = backend.patientByContact(contact);
        assertEquals("Meera Das", patient.name);
        assertEquals(Integer.valueOf(34), patient.age);
        assertEquals(Integer.valueOf(2), patient.specialityId);
        assertEquals(Integer.valueOf(2), patient.genderId);
        assertEquals(Integer.valueOf(1), patient.sugar);
        assertEquals(Integer.valueOf(0), patient.bloodPressure);
        assertEquals(patient.authKey, App.getUser_2().getAuthKey());
    }

    @Test
    public void validationChecksTheFieldsInTheCodesOrder() throws Exception {
        PatientRegistrationActivity activity = open();
        String contact = newContact();
        Runnable[] steps = {
                () -> type(activity, R.id.et_patient_name, "Meera Das"),
                () -> select(activity, R.id.sp_age, 34),
                () -> type(activity, R.id.et_patient_height, "5.4"),
                () -> type(activity, R.id.et_patient_weight, "61"),
                () -> type(activity, R.id.et_patient_address, "4 Hill Street"),
                () -> type(activity, R.id.et_patient_history, "none"),
                () -> type(activity, R.id.et_patient_mobile, contact),
                () -> type(activity, R.id.et_patient_symptoms, "cough"),
                () -> click(activity, R.id.rb_patient_suger_no),
                () -> click(activity, R.id.rb_patient_bp_yes),
                () -> click(activity, R.id.rb_patient_gender_other),
                () -> type(activity, R.id.et_patient_password, "secret"),
        };
        int[] messages = {R.string.validation_name, R.string.validation_age, R.string.validation_height,
                R.string.validation_weight, R.string.validation_address, R.string.validation_patient_history,
                R.string.validation_mobile, R.string.validation_patient_symptoms, R.string.validation_patient_suger,
                R.string.validation_patient_bp, R.string.validation_patient_gender, R.string.validation_patient_password,
                R.string.validation_confirm_password};
        type(activity, R.id.et_patient_mobile, "12345");
        for (int i = 0; i < messages.length; i++) {
            click(activity, R.id.btn_submit);
            waitForToast(activity.getString(messages[i]));
            if (i < steps.length) steps[i].run();
        }
        assertNull(backend.patientByContact(contact));
    }

    @Test
    public void anAlreadyRegisteredContactShowsTheServersRefusal() throws Exception {
        String contact = newContact();
        signUp(contact, "1");
        PatientRegistrationActivity activity = open();
        fillForm(activity, contact);
        click(activity, R.id.btn_submit);

        waitForToast("This mobile number is already registered.");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aChosenPictureIsCroppedPreviewedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PatientRegistrationActivity activity = open();
        click(activity, R.id.iv_edit_profile_pic);
        TedBottomPicker picker = (TedBottomPicker) activity.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        GridView tiles = (GridView) ((LinearLayout) picker.getView()).getChildAt(1);
        tiles.performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        File cropped = new File(((android.net.Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        String contact = newContact();
        fillForm(activity, contact);
        click(activity, R.id.btn_submit);
        waitFor("the upload", () -> backend.patientByContact(contact) != null);
        assertTrue(backend.patientByContact(contact).profilePic.startsWith("http://127.0.0.1:8765/uploads/patient_"));
    }
}
