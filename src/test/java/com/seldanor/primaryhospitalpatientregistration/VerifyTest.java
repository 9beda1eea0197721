/*
 * Checks the four-box verification screen against the backend. Each test signs a patient up first,
 * so the screen has a user whose key the server knows. The code the server issued leads to the
 * main screen with the task cleared. Focus follows the boxes as they fill and empty. A partly
 * filled or wrong code is refused without leaving the screen.
 */
package com.seldanor.primaryhospitalpatientregistration;

import android.app.Activity;
import android.content.Intent;

import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.MainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.VerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyTest extends JobTestBase {
    private static final int[] BOXES = {R.id.et_otp_one, R.id.et_otp_two, R.id.et_otp_three, R.id.et_otp_four};

    private static void typeCode(Activity activity, String code) {
        for (int i = 0; i < BOXES.length; i++) {
            // Boxes past the end of the code are emptied, so "123" leaves the fourth box blank.
            type(activity, BOXES[i], i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    @Test
    public void theIssuedCodeOpensTheMainScreen() throws Exception {
        String contact = newContact();
        signUp(contact, "1");
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        typeCode(activity, codeSentTo(contact));
        click(activity, R.id.btn_verify_now);

        Intent main = waitForStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void focusMovesOnAsBoxesFillAndBackAsTheyEmpty() throws Exception {
        signUp(newContact(), "1");
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            type(activity, BOXES[i], "7");
            // Filling box i must move focus to box i+1.
            assertTrue(activity.findViewById(BOXES[i + 1]).hasFocus());
        }
        type(activity, BOXES[3], "7");
        // The fourth box has no successor and keeps focus.
        assertTrue(activity.findViewById(BOXES[3]).hasFocus());
        for (int i = 3; i > 0; i--) {
            type(activity, BOXES[i], "");
            // Emptying box i must hand focus back to box i-1.
            assertTrue(activity.findViewById(BOXES[i - 1]).hasFocus());
        }
    }

    @Test
    public void anEmptyBoxOrAWrongCodeIsRefused() throws Exception {
        String contact = newContact();
        signUp(contact, "1");
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        String code = codeSentTo(contact);
        // Three digits leave one box empty, which the app catches before asking the server.
        typeCode(activity, code.substring(0, 3));
        click(activity, R.id.btn_verify_now);
        waitForToast(activity.getString(R.string.validation_otp));

        // Adds one and wraps so the code stays four digits and always differs: "0417" becomes
        // "0418" and "9999" becomes "0000".
        typeCode(activity, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(activity, R.id.btn_verify_now);
        waitForToast("The code is not correct.");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
