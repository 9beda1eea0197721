/*
 * Drives the app's call flows end to end under Robolectric, against the local BackendServer
 * inherited from JobTestBase. Outgoing calls start from a doctor row's call menu, and the tests
 * read what the backend recorded through lastCall. Incoming calls are simulated by handing a
 * RemoteMessage straight to the FirebaseMessaging service through push. A second OpenTok session
 * built by doctorJoins plays the other party, so the patient's screen has a stream to show. Every
 * call activity is opened through open so that the @After step can tear it down.
 */
package com.seldanor.primaryhospitalpatientregistration;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.seldanor.primaryhospitalpatientregistration.cloud_messaging.FirebaseIdService;
import com.seldanor.primaryhospitalpatientregistration.cloud_messaging.FirebaseMessaging;
import com.seldanor.primaryhospitalpatientregistration.tokbox.OpenTokConfig;
import com.seldanor.primaryhospitalpatientregistration.tokbox.TokBoxAudioActivity;
import com.seldanor.primaryhospitalpatientregistration.tokbox.TokBoxMainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.MainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.fragment.IncomingCallFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallTest extends JobTestBase {
    /**
     * Holds the controllers of the call screens opened through open, in opening order;
     * closeScreens walks this list after each test.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void grantCameraAndMicrophone() {
        // Granted before each test so the video and audio screens find both permissions already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Closes the call screens, which leaves EventBus and the call sessions as they were.
     */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) screen.pause().stop().destroy();
    }

    /**
     * setup runs the activity through its start-up. The controller is kept so that closeScreens
     * can later pause, stop and destroy the screen.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Signs up a patient with speciality "1", opens MainActivity, and clicks the call button on
     * the first doctor row. The popup's listener is then called directly with the requested menu
     * item. The intent MainActivity started is returned without being launched, so the caller
     * chooses how to open the call screen.
     */
    private static Intent callFromTheDoctorList(int menuItem) throws Exception {
        signUp(newContact(), "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView doctors = main.findViewById(R.id.rcv);
        // The doctor list comes from the backend over the network, so row 0 has no view holder
        // until a reply has been delivered on the main looper.
        waitFor("the doctor rows", () -> doctors.findViewHolderForAdapterPosition(0) != null);
        doctors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_call).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(menuItem));
        // getNextStartedActivity also removes the intent from the shadow's queue, so a second read
        // would see the next intent or null.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns the field map of the most recent call event the backend recorded, or null before any
     * has arrived; the wait conditions call it again on every poll.
     */
    private static Map<String, String> lastCall() {
        List<Map<String, String>> calls = backend.calls();
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /**
     * Delivers a push the way the service would receive one: setupService creates
     * FirebaseMessaging, and onMessageReceived gets a message built here. Its type selects
     * CALL_REQUEST or CALL_REJECTED handling, and call_type selects the call kind. Session, token,
     * caller name and call id are the same in every push, so tests can check them against the
     * intent that gets started.
     */
    private static void push(String type, String callType) {
        Robolectric.setupService(FirebaseMessaging.class).onMessageReceived(new RemoteMessage.Builder("doctor-app")
                .addData("type", type).addData("sessionId", "doctor-session").addData("token", "doctor-token")
                .addData("body", "Dr. Kofi Mensah").addData("icon", "").addData("call_id", "201")
                .addData("call_type", callType).build());
    }

    /**
     * The doctor's side of a call: joins the session and publishes into it.
     */
    private static Session doctorJoins(String sessionId) {
        // Uses the same API key and session id as the patient, so both ends meet in one session.
        Session doctor = new Session.Builder(RuntimeEnvironment.getApplication(), OpenTokConfig.API_KEY, sessionId).build();
        doctor.setSessionListener(new Session.SessionListener() {
            public void onConnected(Session session) {
                // Publishing once connected gives the patient's session a stream to subscribe to,
                // which is what fills its subscriber_container.
                session.publish(new Publisher.Builder(RuntimeEnvironment.getApplication()).build());
            }

            public void onDisconnected(Session session) {
            }

            public void onStreamReceived(Session session, Stream stream) {
            }

            public void onStreamDropped(Session session, Stream stream) {
            }

            public void onError(Session session, OpentokError error) {
            }
        });
        doctor.connect("doctor-token");
        // Runs the queued connect and publish callbacks before returning, so callers can assert on
        // the patient's screen right away.
        shadowOf(Looper.getMainLooper()).idle();
        return doctor;
    }

    @Test
    public void aVideoCallToADoctorTellsTheServerAndShowsTheDoctorWhenTheyJoin() throws Exception {
        Intent intent = callFromTheDoctorList(R.id.action_video_call);
        assertEquals(TokBoxMainActivity.class.getName(), intent.getComponent().getClassName());
        TokBoxMainActivity call = open(TokBoxMainActivity.class, intent);

        // The backend records the call notification asynchronously. The wait checks the event kind
        // and that the doctor id is 101, the id this test expects for the first row.
        waitFor("the call notification", () -> lastCall() != null && "call".equals(lastCall().get("event")) && "101".equals(lastCall().get("expert_doctor_id")));
        assertEquals(OpenTokConfig.SESSION_ID, lastCall().get("session_id"));
        assertEquals(OpenTokConfig.TOKEN, lastCall().get("token"));
        assertEquals("1", lastCall().get("call_type"));
        // One child in publisher_container means the patient's own view was added before the
        // doctor joined.
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.publisher_container)).getChildCount());

        Session doctor = doctorJoins(OpenTokConfig.SESSION_ID);
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.subscriber_container)).getChildCount());
        assertEquals(call.getString(R.string.in_call), ((TextView) call.findViewById(R.id.tv_call_status)).getText().toString());
        // Disconnecting the doctor removes the stream the patient subscribed to, and the assertion
        // expects the call screen to be finishing afterwards.
        doctor.disconnect();
        assertTrue(call.isFinishing());
    }

    @Test
    public void anAudioCallToADoctorTellsTheServerType2() throws Exception {
        Intent intent = callFromTheDoctorList(R.id.action_audio_call);
        assertEquals(TokBoxAudioActivity.class.getName(), intent.getComponent().getClassName());
        open(TokBoxAudioActivity.class, intent);

        waitFor("the call notification", () -> lastCall() != null && "2".equals(lastCall().get("call_type")) && "101".equals(lastCall().get("expert_doctor_id")));
        assertEquals(OpenTokConfig.SESSION_ID, lastCall().get("session_id"));
    }

    @Test
    public void hangingUpBeforeTheDoctorJoinsReportsTheRejection() throws Exception {
        // This test skips the doctor list and builds the call intent by hand, naming doctor 202
        // and video call type "1".
        String patientId = signUp(newContact(), "2").getPatientId().toString();
        TokBoxMainActivity call = open(TokBoxMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), TokBoxMainActivity.class)
                .putExtra("key_extra_expert_id", "202").putExtra("isvideocall", "1"));
        waitFor("the call notification", () -> lastCall() != null && "202".equals(lastCall().get("expert_doctor_id")));
        // The hang-up happens before doctorJoins has run, so no other party is in the session when
        // the patient leaves.
        click(call, R.id.btn_hang_up);

        // lastCall now returns the rejected event, which carries the same doctor id and the
        // signed-up patient's id.
        waitFor("the rejection", () -> "rejected".equals(lastCall().get("event")));
        assertEquals("202", lastCall().get("expert_doctor_id"));
        assertEquals(patientId, lastCall().get("patient_id"));
        assertTrue(call.isFinishing());
    }

    private TokBoxMainActivity incomingCall() throws Exception {
        signUp(newContact(), "2");
        push("CALL_REQUEST", "1");
        // The push handler starts the screen from a service, so the intent is queued on the
        // application's shadow rather than on an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TokBoxMainActivity.class.getName(), intent.getComponent().getClassName());
        return open(TokBoxMainActivity.class, intent);
    }

    private static boolean vibrating() {
        // The incoming call's ringing is observed through the shadow vibrator's state.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void aCallRequestPushRingsWithTheCallerAndAcceptJoinsThePushedSession() throws Exception {
        TokBoxMainActivity call = incomingCall();
        assertTrue(call.getSupportFragmentManager().findFragmentById(R.id.fl_incoming_call) instanceof IncomingCallFragment);
        assertEquals("Dr. Kofi Mensah", ((TextView) call.findViewById(R.id.text_caller_name)).getText().toString());
        assertTrue(vibrating());

        // The doctor is already publishing in doctor-session, the session named in the push,
        // before the patient accepts, so accepting has a stream to subscribe to.
        Session doctor = doctorJoins("doctor-session");
        click(call, R.id.image_button_accept_call);
        // Lets work posted while the accept click was handled run before the assertions on
        // vibration, the removed fragment and both video containers.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vibrating());
        assertNull(call.getSupportFragmentManager().findFragmentById(R.id.fl_incoming_call));
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.publisher_container)).getChildCount());
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.subscriber_container)).getChildCount());
        doctor.disconnect();
    }

    @Test
    public void rejectingAnIncomingCallStopsTheRinging() throws Exception {
        TokBoxMainActivity call = incomingCall();
        click(call, R.id.image_button_reject_call);
        assertFalse(vibrating());
    }

    @Test
    public void aCallRejectedPushClosesTheOpenCallScreenOfItsKind() throws Exception {
        signUp(newContact(), "1");
        Intent video = new Intent(RuntimeEnvironment.getApplication(), TokBoxMainActivity.class).putExtra("key_extra_expert_id", "101").putExtra("isvideocall", "1");
        Intent audio = new Intent(RuntimeEnvironment.getApplication(), TokBoxAudioActivity.class).putExtra("key_extra_expert_id", "101").putExtra("isvideocall", "2");
        TokBoxMainActivity videoCall = open(TokBoxMainActivity.class, video);
        TokBoxAudioActivity audioCall = open(TokBoxAudioActivity.class, audio);

        // A CALL_REJECTED push with call_type "1" must close only the video screen. The audio
        // screen, opened with isvideocall "2", stays open until a push of type "2" arrives.
        push("CALL_REJECTED", "1");
        assertTrue(videoCall.isFinishing());
        assertFalse(audioCall.isFinishing());
        push("CALL_REJECTED", "2");
        assertTrue(audioCall.isFinishing());
    }

    @Test
    public void aCallRequestWhileLoggedOutIsDroppedAndType2OpensTheAudioScreen() throws Exception {
        // This push arrives before this test signs anyone up, and the assertion expects it to
        // start no screen.
        push("CALL_REQUEST", "2");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        signUp(newContact(), "1");
        push("CALL_REQUEST", "2");
        // After sign-up, the same type "2" push starts TokBoxAudioActivity and passes the pushed
        // session id and caller name on as extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TokBoxAudioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("doctor-session", intent.getStringExtra("session_id"));
        assertEquals("Dr. Kofi Mensah", intent.getStringExtra("caller_name"));
    }

    @Test
    public void aTokenRefreshSendsTheTokenToTheServer() throws Exception {
        String contact = newContact();
        signUp(contact, "1");
        // Emptying the device map recorded at sign-up means a later match can only come from the
        // onTokenRefresh call.
        backend.patientByContact(contact).device.clear();
        Robolectric.setupService(FirebaseIdService.class).onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor("the token", () -> token.equals(backend.patientByContact(contact).device.get("devices_token")));
    }
}
