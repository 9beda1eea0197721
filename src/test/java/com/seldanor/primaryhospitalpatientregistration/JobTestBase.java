/*
 * Shared base for the Robolectric tests: it starts the local BackendServer once per test class and
 * gives tests helpers for driving the app. Subclasses sign patients up with signUp, click and type
 * into activities, and use waitFor to pump the main looper until network replies arrive.
 * answerAllWith redirects the app's base URL to a throwaway HttpServer. The @After idle step stops
 * that server and restores the URL from R.string.base_url, so a redirect lasts for one test only.
 */
package com.seldanor.primaryhospitalpatientregistration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.seldanor.primaryhospitalpatientregistration.models.User;
import com.sun.net.httpserver.HttpServer;
import com.seldanor.primaryhospitalpatientregistration.web_service.UserResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, which the tests start themselves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    /**
     * Static so that static helpers can query what the backend recorded.
     */
    protected static BackendServer backend;
    /**
     * Counts newContact calls across every test class in the run, since it is static.
     */
    private static int contacts;
    private static HttpServer oneOff;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    /**
     * A phone has an ANDROID_ID; Robolectric's settings start without one.
     */
    @Before
    public void setDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
    }

    @After
    public void idle() throws Exception {
        // Drains work still queued on the main looper so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
        if (oneOff != null) {
            oneOff.stop(0);
            oneOff = null;
            // Runs only when answerAllWith replaced the URL during this test.
            pointAppAt(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        }
    }

    protected static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline, whatever the backend would
        // answer.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Points the app at a one-off server on this machine that answers every request with this
     * status and body once release is open, as the backend stand-in never does.
     */
    protected static void answerAllWith(int status, String body, CountDownLatch release) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        oneOff = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so handlers blocked on the latch do not
        // hold each other up.
        oneOff.setExecutor(Executors.newCachedThreadPool());
        oneOff.createContext("/", exchange -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // sendResponseHeaders takes -1 to mean no body; an empty body, as in a 500 with "", is
            // sent that way and the write below writes nothing.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        oneOff.start();
        pointAppAt("http://127.0.0.1:" + oneOff.getAddress().getPort() + "/api/");
    }

    private static void pointAppAt(String url) throws Exception {
        // The base URL lives in a private static field, so it is set through reflection, with null
        // as the target object of a static field.
        Field baseUrl = WebServiceHelper.class.getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(null, url);
    }

    /**
     * Lets the main looper run until the condition holds; network replies arrive on it.
     */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Makes at most 400 rounds of 25 ms of looper time plus a 25 ms real sleep, about ten
        // seconds of wall time, before failing the test.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) return;
            // The real sleep gives network threads time to post their replies to the looper.
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    protected static Intent waitForStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda hand back the intent it read. getNextStartedActivity
        // removes the intent from the queue, so it must be kept on the first non-null read.
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor("toast '" + text + "'", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicks as a user does; ButterKnife's listeners take one click per looper turn.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String newContact() {
        // Gives ten digits starting with 98 while the sum stays below 10^8. For example, the third
        // call with nanoTime % 1000000 at 123456 gives 12345600 + 3 = 12345603, so the result is
        // "9812345603". The counter in the last two places separates calls that hit the same clock
        // value, up to 99 calls.
        return String.format("98%08d", ++contacts + System.nanoTime() % 1000000 * 100);
    }

    /**
     * Signs a new patient up through WebServiceHelper and stores the user as the app does.
     */
    protected static User signUp(String contact, String speciality) throws IOException {
        UserResponse response = WebServiceHelper.getSignUpCall("Ravi Kumar", contact, "12 Lake Road", "1", "34", "5.8",
                "72", "0", "1", "asthma", "cough", speciality, "secret", null).execute().body();
        // On a refused sign-up, the assertion fails with the server's message.
        assertTrue(response.getMessage(), response.isSuccess());
        // Activities opened after this find a signed-in patient.
        App.setUser(response.getData());
        return response.getData();
    }

    protected static String codeSentTo(String contact) {
        List<String> messages = backend.sentMessages();
        // Walks the sent messages from newest to oldest, so a code sent later wins over an earlier
        // one.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).startsWith("SMS to " + contact + ":")) {
                String message = messages.get(i);
                // The code is taken as the message's last four characters; for example, a message
                // ending in 4821 gives "4821".
                return message.substring(message.length() - 4);
            }
        }
        throw new AssertionError("no code sent to " + contact);
    }
}
