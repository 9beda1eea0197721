/*
 * Exercises the splash screen's three startup paths, set up by what the app has stored before the
 * activity is built. With no user, it shows the version and opens registration after a four second
 * wait that pausing cancels and resuming starts over. With a stored user, it signs in again
 * against the backend, replaces the stored user with the server's copy and re-sends the device
 * token, or on refusal shows a login error whose OK logs out. Offline, it shows the no-internet
 * dialog and goes nowhere.
 */
package com.seldanor.primaryhospitalpatientregistration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.seldanor.primaryhospitalpatientregistration.models.User;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.MainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.PatientRegistrationActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.SplashActivity;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends JobTestBase {

    @Test
    public void loggedOutSplashShowsVersionAndOpensRegistrationAfterFourSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());

        // At 3900 ms, 100 ms before the four second mark, nothing may have started yet. The next
        // 100 ms crosses the mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(PatientRegistrationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashStopsTheWaitAndReturningStartsItAgain() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        controller.pause();
        // Pausing at 3000 ms and idling 2000 ms more passes the original 4000 ms deadline, so no
        // start here means the pending wait was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());

        controller.resume();
        // The wait begins again in full from resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(PatientRegistrationActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Only one start in total, so the wait cancelled by the pause never fires as well.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void loggedInAutoLoginStoresTheReturnedUserAndOpensTheMainScreen() throws Exception {
        String contact = newContact();
        User user = signUp(contact, "1");
        JsonObject stale = App.gson.toJsonTree(user).getAsJsonObject();
        // The local copy is made stale and the server's device record emptied. The test can then
        // see both the name from the server and the token sent again.
        stale.addProperty("name", "Old Name");
        App.setUser(App.gson.fromJson(stale, User.class));
        backend.patientByContact(contact).device.clear();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
        assertEquals("Ravi Kumar", App.getUser_2().getName());
        // The auto-login must carry the current push token, which the server keeps in the
        // patient's device record.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.patientByContact(contact).device.get("devices_token"));
    }

    @Test
    public void refusedAutoLoginShowsLoginErrorWhoseOkClearsPreferences() throws Exception {
        JsonObject unknown = new JsonObject();
        // A key the backend never issued, so the auto-login is refused.
        unknown.addProperty("auth_key", "no-such-key");
        App.setUser(App.gson.fromJson(unknown, User.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitFor("the login error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.login_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's click handling before checking that preferences were cleared.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Helper.isLoggedIn());
        assertEquals(PatientRegistrationActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAutoLoginReplyWithoutABodyShowsTheLoginError() throws Exception {
        signUp(newContact(), "1");
        // Set after signUp, so the registration itself gets a normal reply and only the auto-login
        // gets the empty one.
        answerAllWith(204, "", new CountDownLatch(0));
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the login error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void offlineShowsTheNetworkDialogAndGoesNowhere() {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds passes the four second splash wait, yet no screen may open while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.no_internet), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
