/*
 * Drives the patient registration screen under Robolectric against the backend provided by the
 * base class. It checks what a completed form stores on the server, the order in which empty or
 * bad fields are reported, and how a refusal or an empty reply from the server leaves the form
 * open. It also follows a profile picture from the bottom picker through the camera and the crop
 * request to the upload. Every test first waits until the speciality spinner is filled. The
 * picture tests then play the part of the camera and the crop screen themselves by delivering
 * their results to the activity.
 */
package com.seldanor.primaryhospitalpatientregistration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcelable;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import backend.BackendServer;
import gun0912.tedbottompicker.TedBottomPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends JobTestBase {

    private static PatientRegistrationActivity open() throws InterruptedException {
        // setup() takes the activity through create, start and resume; loaded then blocks until
        // the spinner data has arrived.
        return loaded(Robolectric.buildActivity(PatientRegistrationActivity.class).setup().get());
    }

    private static PatientRegistrationActivity loaded(PatientRegistrationActivity activity) throws InterruptedException {
        Spinner specialities = activity.findViewById(R.id.sp_specilist);
        // Four entries is the loaded state. fillForm picks position 1, which the registration test
        // expects to be stored as speciality 2.
        waitFor("the specialities", () -> specialities.getCount() == 4);
        return activity;
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Lets the main looper run what setSelection queued, so the activity has seen the new
        // choice before the next field is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void fillForm(Activity activity, String contact) {
        type(activity, R.id.et_patient_name, "Meera Das");
        // Position 34 is stored as age 34, since position 0 holds the "Age" prompt.
        select(activity, R.id.sp_age, 34);
        type(activity, R.id.et_patient_height, "5.4");
        type(activity, R.id.et_patient_weight, "61");
        type(activity, R.id.et_patient_address, "4 Hill Street");
        type(activity, R.id.et_patient_history, "none");
        type(activity, R.id.et_patient_mobile, contact);
        type(activity, R.id.et_patient_symptoms, "chest pain");
        // With these choices the server is expected to store sugar 1, blood pressure 0 and gender
        // 2.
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
        // Before any choice the age spinner shows its prompt entry rather than a number.
        assertEquals("Age", ((Spinner) activity.findViewById(R.id.sp_age)).getSelectedItem());
        String contact = newContact();
        fillForm(activity, contact);
        click(activity, R.id.btn_submit);

        assertEquals(VerificationActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        // Reads the stored record straight from the backend, so each assertion checks what the app
        // actually sent.
        BackendServer.Patient patient = backend.patientByContact(contact);
        assertEquals("Meera Das", patient.name);
        assertEquals(Integer.valueOf(34), patient.age);
        assertEquals(Integer.valueOf(2), patient.specialityId);
        assertEquals(Integer.valueOf(2), patient.genderId);
        assertEquals(Integer.valueOf(1), patient.sugar);
        assertEquals(Integer.valueOf(0), patient.bloodPressure);
        // The auth key issued by the server must also be kept as the app's current user for the
        // verification screen.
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
        // Holds one message more than steps has. Confirm password is never filled, so the last
        // submit still fails and nothing is registered.
        int[] messages = {R.string.validation_name, R.string.validation_age, R.string.validation_height,
                R.string.validation_weight, R.string.validation_address, R.string.validation_patient_history,
                R.string.validation_mobile, R.string.validation_patient_symptoms, R.string.validation_patient_suger,
                R.string.validation_patient_bp, R.string.validation_patient_gender, R.string.validation_patient_password,
                R.string.validation_confirm_password};
        // A number is present from the start. The mobile message therefore shows that "12345" is
        // refused as a number, not only as an empty field.
        type(activity, R.id.et_patient_mobile, "12345");
        for (int i = 0; i < messages.length; i++) {
            click(activity, R.id.btn_submit);
            waitForToast(activity.getString(messages[i]));
            // The guard stops the loop after the thirteenth message, because there is no step left
            // to run.
            if (i < steps.length) steps[i].run();
        }
        // Proves that no submit along the way reached the server.
        assertNull(backend.patientByContact(contact));
    }

    @Test
    public void anAlreadyRegisteredContactShowsTheServersRefusal() throws Exception {
        String contact = newContact();
        // Registers the contact beforehand. The server then refuses the second sign-up, and the
        // app must show the server's own text.
        signUp(contact, "1");
        PatientRegistrationActivity activity = open();
        fillForm(activity, contact);
        click(activity, R.id.btn_submit);

        waitForToast("This mobile number is already registered.");
        // A refusal must not move on to verification.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSignUpReplyWithoutABodyLeavesTheFormOpen() throws Exception {
        PatientRegistrationActivity activity = open();
        fillForm(activity, newContact());
        // Set only after open and fillForm, so the speciality load above is unaffected and only
        // the submit meets the bodiless 204 reply.
        answerAllWith(204, "", new CountDownLatch(0));
        click(activity, R.id.btn_submit);

        // The progress dialog closing marks that the reply was handled. After that, no screen may
        // have been started.
        waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Takes a picture in the bottom picker and returns the crop that the app starts for it.
     */
    private static ShadowActivity.IntentForResult startCrop(PatientRegistrationActivity activity) {
        // Granting these first lets the picker open directly instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(activity, R.id.iv_edit_profile_pic);
        TedBottomPicker picker = (TedBottomPicker) activity.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        // The tile grid is the second child of the picker's root layout; this depends on the
        // library's layout.
        GridView tiles = (GridView) ((LinearLayout) picker.getView()).getChildAt(1);
        // The tile at position 0 is the one that launches the camera, as the next assertion
        // checks.
        tiles.performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Answers as a camera does for ACTION_IMAGE_CAPTURE without an output file: a small bitmap
        // (40 by 30 here) in the "data" extra.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        // The app must react to the photo by asking Crop for a cropped copy.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        return crop;
    }

    /**
     * What the crop screen answers: the file it wrote.
     */
    private static Intent cropped(ShadowActivity.IntentForResult crop) {
        // The reply names the same output URI as the request, just as the crop screen would.
        return new Intent().putExtra(MediaStore.EXTRA_OUTPUT, (Parcelable) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    private static File croppedFile(ShadowActivity.IntentForResult crop) {
        // The output URI is a file path. The tests write the cropped image there themselves,
        // because no crop screen runs.
        return new File(((android.net.Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    @Test
    public void aChosenPictureIsCroppedPreviewedAndUploaded() throws Exception {
        PatientRegistrationActivity activity = open();
        ShadowActivity.IntentForResult crop = startCrop(activity);
        // A real 30 by 30 JPEG, so the app can decode the file it is handed.
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", croppedFile(crop));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped(crop));
        assertUploadedWithPicture(activity);
    }

    @Test
    public void aCropThatOutlivesTheScreenStillGivesItsPicture() throws Exception {
        ActivityController<PatientRegistrationActivity> controller = Robolectric.buildActivity(PatientRegistrationActivity.class).setup();
        // The crop is requested by the first instance, and the result then arrives after the
        // activity has been recreated.
        ShadowActivity.IntentForResult crop = startCrop(loaded(controller.get()));
        // The recreated instance loads its specialities again, so it is waited for like a fresh
        // screen.
        PatientRegistrationActivity activity = loaded(controller.recreate().get());
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", croppedFile(crop));
        // The result goes to the new instance with Crop's request code passed directly.
        shadowOf(activity).callOnActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, cropped(crop));
        assertUploadedWithPicture(activity);
    }

    @Test
    public void aCropThatIsNotAnImageIsLeftAsItIs() throws Exception {
        PatientRegistrationActivity activity = open();
        ShadowActivity.IntentForResult crop = startCrop(activity);
        Files.write(croppedFile(crop).toPath(), "not an image".getBytes());
        // By default Robolectric makes up a bitmap for any bytes. Turned off here, decoding these
        // bytes yields null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, cropped(crop));
        // The undecodable file must come out of the handling byte for byte unchanged.
        assertEquals("not an image", new String(Files.readAllBytes(croppedFile(crop).toPath())));
    }

    private static void assertUploadedWithPicture(PatientRegistrationActivity activity) throws Exception {
        String contact = newContact();
        fillForm(activity, contact);
        click(activity, R.id.btn_submit);
        // Polls the backend until the registration lands, because the upload finishes off the test
        // thread.
        waitFor("the upload", () -> backend.patientByContact(contact) != null);
        // The server names uploads patient_<id>_<millis>.jpg under /uploads/, using the request's
        // Host header, here the default port 8765.
        assertTrue(backend.patientByContact(contact).profilePic.startsWith("http://127.0.0.1:8765/uploads/patient_"));
    }
}
