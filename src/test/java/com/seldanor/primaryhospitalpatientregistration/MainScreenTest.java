/*
 * Exercises MainActivity and the screens it leads to: the drawer, the doctor list for the
 * patient's speciality with its search, the read-only and editable profile, password change,
 * log-out and patient login. Each test signs a fresh patient up, opens MainActivity, and waits on
 * the main looper for the backend's replies before asserting. The doctor list is read from the
 * DoctorOnCallAdapter's backing list, so filtering shows there even where no rows are laid out.
 * Two tests use answerAllWith to produce a server error or a held-back reply.
 */
package com.seldanor.primaryhospitalpatientregistration;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.seldanor.primaryhospitalpatientregistration.models.DoctorList;
import com.seldanor.primaryhospitalpatientregistration.models.User;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.MainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.SplashActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.adapter.BaseRecyclerViewAdapter;
import com.seldanor.primaryhospitalpatientregistration.user_interface.adapter.DoctorOnCallAdapter;
import com.seldanor.primaryhospitalpatientregistration.user_interface.adapter.NavigationItemsAdapter;
import com.seldanor.primaryhospitalpatientregistration.user_interface.fragment.DoctorOnCallFragment;
import com.seldanor.primaryhospitalpatientregistration.user_interface.fragment.ProfileFragment;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;
import com.seldanor.primaryhospitalpatientregistration.web_service.UserResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends JobTestBase {

    /**
     * Signing up first means MainActivity finds a stored user when it starts.
     */
    private static MainActivity openMain(String contact, String speciality) throws Exception {
        signUp(contact, speciality);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity openMainWithDoctors() throws Exception {
        MainActivity main = openMain(newContact(), "1");
        // Speciality "1" has three doctors on the backend, so a size of 3 marks the first list as
        // fully arrived.
        waitFor("the doctors", () -> listedDoctors(main).size() == 3);
        return main;
    }

    private static void chooseInDrawer(MainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.lv_drawer);
        // Clicks the row view that the drawer adapter builds for that position, so the selection
        // goes through that view's own click handling.
        drawer.getAdapter().getView(position, null, drawer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> listedDoctors(MainActivity main) {
        List<String> names = new ArrayList<>();
        // getmArrayList is the adapter's current list, so a search filter shows up here as well.
        for (Object doctor : ((DoctorOnCallAdapter) ((RecyclerView) main.findViewById(R.id.rcv)).getAdapter()).getmArrayList()) {
            names.add(((DoctorList) doctor).getDrName());
        }
        return names;
    }

    @Test
    public void theMainScreenOffersTheDrawerAndListsTheDoctorsOfTheUsersSpeciality() throws Exception {
        MainActivity main = openMain(newContact(), "1");
        ListView drawer = main.findViewById(R.id.lv_drawer);
        List<String> items = new ArrayList<>();
        // The drawer adapter's items are string resource ids, turned into titles here for the
        // comparison.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) items.add(main.getString((Integer) drawer.getAdapter().getItem(i)));
        assertEquals("[Home, Profile, Change password, Log out]", items.toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DoctorOnCallFragment);

        waitFor("the doctors", () -> listedDoctors(main).size() == 3);
        assertEquals("[Dr. Asha Menon, Dr. Tomas Reyes, Dr. Lena Brandt]", listedDoctors(main).toString());
        // Upper-case input still matches, so the filter ignores case; clearing the field brings
        // all three doctors back.
        type(main, R.id.et_search, "TOMAS");
        assertEquals("[Dr. Tomas Reyes]", listedDoctors(main).toString());
        type(main, R.id.et_search, "");
        assertEquals(3, listedDoctors(main).size());
    }

    @Test
    public void scrollingToTheEndReloadsTheDoctorsWithoutRepeatingThem() throws Exception {
        MainActivity main = openMainWithDoctors();
        SwipeRefreshLayout swp = main.findViewById(R.id.swp);
        // Shrinking the refresh layout to 60 pixels makes the three rows overflow it, so the list
        // can be scrolled to its end.
        swp.getLayoutParams().height = 60;
        swp.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) main.findViewById(R.id.rcv)).scrollBy(0, 1000);
        // Reaching the end starts a reload at once, which shows as the refresh spinner.
        assertTrue(swp.isRefreshing());

        waitFor("the reload", () -> !swp.isRefreshing());
        // After the reload each name appears once, so the rows are replaced rather than appended a
        // second time.
        assertEquals("[Dr. Asha Menon, Dr. Tomas Reyes, Dr. Lena Brandt]", listedDoctors(main).toString());
    }

    @Test
    public void searchingBeforeAnyListHasArrivedListsNothing() throws Exception {
        signUp(newContact(), "1");
        // Going offline before the activity is built means no doctor list ever arrives, so the
        // search runs on an empty adapter.
        goOffline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.et_search, "Tomas");
        ((EditText) main.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, listedDoctors(main).size());
    }

    @Test
    public void listRowsFollowTheAdaptersChanges() throws Exception {
        MainActivity main = openMainWithDoctors();
        RecyclerView rcv = main.findViewById(R.id.rcv);
        DoctorOnCallAdapter doctors = (DoctorOnCallAdapter) rcv.getAdapter();
        // subList(1, 2) holds only the second doctor; copying it into a new ArrayList keeps the
        // argument apart from the adapter's own list.
        doctors.updateAll(new ArrayList<>(doctors.getmArrayList().subList(1, 2)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rcv.getChildCount());
        assertEquals("Dr. Tomas Reyes", ((TextView) rcv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // A minimal adapter on spinner_text rows checks that BaseRecyclerViewAdapter builds and
        // fills rows from getView, getViewHolder and setData.
        BaseRecyclerViewAdapter<String> names = new BaseRecyclerViewAdapter<String>(main) {
            @Override
            public int getView() {
                return R.layout.spinner_text;
            }

            @Override
            public RecyclerView.ViewHolder getViewHolder(View view) {
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void setData(RecyclerView.ViewHolder holder, String item, int position) {
                ((TextView) holder.itemView).setText(item);
            }
        };
        rcv.setAdapter(names);
        shadowOf(Looper.getMainLooper()).idle();
        // The new adapter starts with no items, so the RecyclerView lays out no rows until add is
        // called.
        assertEquals(0, rcv.getChildCount());
        names.add("Dr. Lena Brandt");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rcv.getChildCount());
        assertEquals("Dr. Lena Brandt", ((TextView) rcv.getChildAt(0)).getText().toString());
    }

    @Test
    public void aSpecialityWithoutDoctorsShowsTheEmptyText() throws Exception {
        // Speciality "4" has no doctors on the backend, so the list is hidden and tv_empty_text is
        // shown instead.
        MainActivity main = openMain(newContact(), "4");
        waitFor("the empty text", () -> main.findViewById(R.id.tv_empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rcv).getVisibility());
    }

    @Test
    public void theProfileShowsTheStoredUserReadOnly() throws Exception {
        String contact = newContact();
        MainActivity main = openMain(contact, "1");
        chooseInDrawer(main, NavigationItemsAdapter.NAV_POSITION_PROFILE);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
        // The expected values are the ones signUp sends, plus the generated contact number.
        int[] fields = {R.id.et_patient_name, R.id.et_patient_age, R.id.et_patient_height, R.id.et_patient_weight, R.id.et_patient_mobile};
        String[] values = {"Ravi Kumar", "34", "5.8", "72", contact};
        for (int i = 0; i < fields.length; i++) {
            EditText field = main.findViewById(fields[i]);
            assertEquals(values[i], field.getText().toString());
            // Not focusable means the field cannot be edited until the edit action is chosen.
            assertFalse(field.isFocusable());
        }
        assertEquals(View.GONE, main.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rg_patient_gender).getVisibility());
    }

    @Test
    public void anEditIsValidatedSentAndReplacesTheStoredUser() throws Exception {
        String contact = newContact();
        MainActivity main = openMain(contact, "1");
        chooseInDrawer(main, NavigationItemsAdapter.NAV_POSITION_PROFILE);
        // clickMenuItem fires the options item directly, which switches the profile into edit
        // mode.
        shadowOf(main).clickMenuItem(R.id.action_edit);
        assertTrue(main.findViewById(R.id.et_patient_name).isFocusable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_submit).getVisibility());

        // An age of 0 fails validation: the age toast appears and MainActivity is not restarted.
        type(main, R.id.et_patient_age, "0");
        click(main, R.id.btn_submit);
        waitForToast(main.getString(R.string.validation_age));
        assertNull(shadowOf(main).getNextStartedActivity());

        type(main, R.id.et_patient_age, "35");
        type(main, R.id.et_patient_name, "Ravi K. Sharma");
        // The other-gender choice is expected on the backend as gender id 3.
        click(main, R.id.rb_patient_gender_other);
        click(main, R.id.btn_submit);

        // A successful save restarts MainActivity, and both the stored user and the backend's
        // patient record carry the new name and age.
        assertEquals(MainActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertEquals("Ravi K. Sharma", App.getUser_2().getName());
        BackendServer.Patient patient = backend.patientByContact(contact);
        assertEquals("Ravi K. Sharma", patient.name);
        assertEquals(Integer.valueOf(35), patient.age);
        assertEquals(Integer.valueOf(3), patient.genderId);
        assertEquals(Integer.valueOf(1), patient.bloodPressure);
    }

    @Test
    public void failedProfileRequestsCloseTheirProgressAndSaySo() throws Exception {
        MainActivity main = openMainWithDoctors();
        // Round-trips the stored user through Gson so that only auth_key is replaced, with a key
        // the backend does not know.
        JsonObject signedOut = App.gson.toJsonTree(App.getUser_2()).getAsJsonObject();
        signedOut.addProperty("auth_key", "no-such-key");
        App.setUser(App.gson.fromJson(signedOut, User.class));
        chooseInDrawer(main, NavigationItemsAdapter.NAV_POSITION_PROFILE);
        shadowOf(main).clickMenuItem(R.id.action_edit);
        click(main, R.id.btn_submit);
        // The backend refuses the unknown key, and the app shows its session message as a toast.
        waitForToast("Your session is not valid. Please sign in again.");

        // With the latch already open, every request from here on gets an empty 500 at once;
        // JobTestBase.idle restores the real URL after the test.
        answerAllWith(500, "", new CountDownLatch(0));
        chooseInDrawer(main, NavigationItemsAdapter.NAV_POSITION_PROFILE);
        // Opening the profile requests the specialities behind a progress dialog; the wait lets
        // that request fail and the dialog close before editing starts.
        waitFor("the specialities' reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(main).clickMenuItem(R.id.action_edit);
        click(main, R.id.btn_submit);
        waitForToast("Internal Server Error");
        // The progress dialog shown for the submit must be closed once the error toast has
        // appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheProfileBeforeItsSpecialitiesArriveIsHarmless() throws Exception {
        MainActivity main = openMainWithDoctors();
        // Holds every reply from the one-off server until released, so the specialities request is
        // still pending when the profile is left.
        CountDownLatch release = new CountDownLatch(1);
        answerAllWith(200, "{\"status\":true,\"msg\":\"\",\"data\":[{\"speciality_id\":1,\"title\":\"General\"}]}", release);
        chooseInDrawer(main, NavigationItemsAdapter.NAV_POSITION_PROFILE);
        chooseInDrawer(main, NavigationItemsAdapter.NAV_POSITION_HOME);
        // The reply is released only after Home has replaced the profile in the container.
        release.countDown();

        // The late reply must neither fail nor swap the Home fragment back out, as the next
        // assertion checks.
        waitFor("the specialities' reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DoctorOnCallFragment);
    }

    private static void changePassword(MainActivity main, String oldPassword, String newPassword) {
        chooseInDrawer(main, NavigationItemsAdapter.NAV_POSITION_CHANGE_PASSWORD);
        // The change-password drawer entry opens an AlertDialog, taken here as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_old_password)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.et_new_password)).setText(newPassword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void changePasswordShowsTheServersAnswer() throws Exception {
        String contact = newContact();
        MainActivity main = openMain(contact, "1");
        changePassword(main, "not-my-password", "better-secret");
        waitForToast("The old password is not correct.");
        // "secret" is the password that signUp registers.
        changePassword(main, "secret", "better-secret");
        waitForToast("Your password has been changed.");

        // Logs in through the web service directly, showing the backend now accepts the new
        // password.
        assertTrue(WebServiceHelper.patientLogin(contact, "better-secret").execute().body().isSuccess());
    }

    @Test
    public void logOutTellsTheServerClearsTheUserAndReturnsToTheStart() throws Exception {
        String contact = newContact();
        MainActivity main = openMain(contact, "1");
        // Sign-up registered a device token for the patient on the backend, which log-out is
        // expected to remove.
        assertTrue(backend.patientByContact(contact).device.containsKey("devices_token"));
        chooseInDrawer(main, NavigationItemsAdapter.NAV_POSITION_LOGOUT);

        // Log-out starts SplashActivity, clears the stored login and removes the device token on
        // the backend.
        assertEquals(SplashActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertFalse(Helper.isLoggedIn());
        assertFalse(backend.patientByContact(contact).device.containsKey("devices_token"));
    }

    @Test
    public void patientLoginIsAnsweredForARegisteredPatientOnly() throws Exception {
        String contact = newContact();
        String authKey = signUp(contact, "2").getAuthKey();

        // A login with signUp's password returns the same auth key that sign-up gave; a wrong
        // password gets a failure carrying the backend's message.
        UserResponse signedIn = WebServiceHelper.patientLogin(contact, "secret").execute().body();
        assertTrue(signedIn.isSuccess());
        assertEquals(authKey, signedIn.getData().getAuthKey());
        UserResponse refused = WebServiceHelper.patientLogin(contact, "guess").execute().body();
        assertFalse(refused.isSuccess());
        assertEquals("Wrong mobile number or password.", refused.getMessage());
    }
}
