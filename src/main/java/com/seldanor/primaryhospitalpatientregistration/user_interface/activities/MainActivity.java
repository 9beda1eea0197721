/*
 * Hosts the signed-in patient's screens in one container and drives them from the drawer. A drawer
 * click closes the drawer and maps its position to a fragment, to the change-password dialog or to
 * logout. Password change and logout both check the network, show a non-cancelable progress dialog
 * and call WebServiceHelper. Logout then clears preferences and restarts at SplashActivity
 * whatever the server answered, and activity results that arrive here are passed on to the
 * fragment in the container.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseAppCompatActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.adapter.NavigationItemsAdapter;
import com.seldanor.primaryhospitalpatientregistration.user_interface.fragment.DoctorOnCallFragment;
import com.seldanor.primaryhospitalpatientregistration.user_interface.fragment.ProfileFragment;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;
import com.seldanor.primaryhospitalpatientregistration.utils.StringUtils;
import com.seldanor.primaryhospitalpatientregistration.views.XEditText;
import com.seldanor.primaryhospitalpatientregistration.web_service.BaseResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home of a signed-in patient: a drawer with the navigation items, a toolbar that carries the
 * fragments' menus, and the fragment container. Starts on the on-call doctors.
 */
public class MainActivity extends BaseAppCompatActivity {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer; syncState sets the icon
        // to match whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        ListView drawerList = findViewById(R.id.lv_drawer);
        // onItemClick is a hook of NavigationItemsAdapter. Overriding it here closes the drawer
        // before the chosen action runs.
        drawerList.setAdapter(new NavigationItemsAdapter(this) {
            @Override
            protected void onItemClick(int position) {
                drawerLayout.closeDrawers();
                onNavigationItemClick(position);
            }
        });
        // After a configuration change the fragment manager restores the shown fragment, so the
        // default one is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new DoctorOnCallFragment());
        }
    }

    /**
     * Positions come from the adapter's constants, and a position with no case does nothing.
     */
    private void onNavigationItemClick(int position) {
        switch (position) {
            case NavigationItemsAdapter.NAV_POSITION_HOME:
                showFragment(new DoctorOnCallFragment());
                break;
            case NavigationItemsAdapter.NAV_POSITION_PROFILE:
                showFragment(new ProfileFragment());
                break;
            case NavigationItemsAdapter.NAV_POSITION_CHANGE_PASSWORD:
                showChangePasswordDialog();
                break;
            case NavigationItemsAdapter.NAV_POSITION_LOGOUT:
                logout();
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Replace drops whatever fragment is in the container and adds no back stack entry.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void showChangePasswordDialog() {
        // The layout is inflated with no parent because the dialog owns the view. The listener
        // looks up its fields only when OK is pressed, so it needs the final view reference.
        final View view = getLayoutInflater().inflate(R.layout.dialog_change_password, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.change_password)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        XEditText etOldPassword = view.findViewById(R.id.et_old_password);
                        XEditText etNewPassword = view.findViewById(R.id.et_new_password);
                        // The text is read at the moment OK is pressed, so whatever the patient
                        // has typed by then is what gets sent.
                        changePassword(etOldPassword.getText().toString(), etNewPassword.getText().toString());
                    }
                })
                .show();
    }

    private void changePassword(String oldPassword, String newPassword) {
        // When offline, nothing is sent and no progress dialog appears.
        if (!isNetworkAvailable()) return;
        Callback<BaseResponse> callback = new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                stopProgress();
                // Any non-blank message in a successful HTTP body is shown as is, whether it
                // reports success or not. Every other outcome shows the generic failure text.
                if (response.isSuccessful() && response.body() != null && StringUtils.isValid(response.body().getMessage())) {
                    toast(response.body().getMessage());
                } else {
                    toast(getString(R.string.ws_failure));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                stopProgress();
                toast(getString(R.string.ws_failure));
            }
        };
        // Every callback path stops the progress dialog before it shows a toast.
        startProgress(false);
        WebServiceHelper.changePassword(oldPassword, newPassword).enqueue(callback);
    }

    /**
     * The session ends on this device whether or not the server could be told.
     */
    private void logout() {
        // When offline, logout does nothing and the local session stays.
        if (!isNetworkAvailable()) return;
        Callback<BaseResponse> callback = new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                returnToStart();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                returnToStart();
            }
        };
        startProgress(false);
        WebServiceHelper.logout().enqueue(callback);
    }

    private void returnToStart() {
        stopProgress();
        // Preferences are cleared before SplashActivity starts, so the next screen begins with an
        // empty store.
        Helper.clearPreferences();
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this activity and every other activity in the
        // task, so Back cannot return to the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The profile's picture crop is started from this activity, so its result is handed on to the
     * fragment shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment currently in the container receives the result. If the container is
        // empty, the result goes nowhere.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
