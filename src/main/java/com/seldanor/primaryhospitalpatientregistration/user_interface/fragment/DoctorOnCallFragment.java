/*
 * Lists the doctors of the current user's speciality, lets the user filter them by name and starts
 * a video or audio call to one of them. onCreateView binds the views, attaches the search
 * listeners, builds the adapter and requests the list; swipe-to-refresh and scrolling near the end
 * of the list request it again. Each successful response is cached in doctorListResponce, which
 * the search filters read from, and it replaces the adapter's rows. isInProgress blocks a new
 * request while one is running, and null checks on the views cover responses that arrive after
 * onDestroyView has unbound them.
 */
package com.seldanor.primaryhospitalpatientregistration.user_interface.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seldanor.primaryhospitalpatientregistration.App;
import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.models.DoctorList;
import com.seldanor.primaryhospitalpatientregistration.models.User;
import com.seldanor.primaryhospitalpatientregistration.tokbox.OpenTokConfig;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseFragment;
import com.seldanor.primaryhospitalpatientregistration.user_interface.adapter.DoctorOnCallAdapter;
import com.seldanor.primaryhospitalpatientregistration.utils.AutoPaginationScrollListener;
import com.seldanor.primaryhospitalpatientregistration.utils.ConnectionDetector;
import com.seldanor.primaryhospitalpatientregistration.utils.StringUtils;
import com.seldanor.primaryhospitalpatientregistration.utils.UiHelper;
import com.seldanor.primaryhospitalpatientregistration.views.XEditText;
import com.seldanor.primaryhospitalpatientregistration.views.XTextView;
import com.seldanor.primaryhospitalpatientregistration.web_service.DoctorListResponce;
import com.seldanor.primaryhospitalpatientregistration.web_service.TokBoxSessionResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorOnCallFragment extends BaseFragment {

    /**
     * Set from getActivity in onCreateView and used by createTokBoxSession for its connectivity
     * check.
     */
    Context context;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.tv_empty_text)
    XTextView tvEmptyText;
    Unbinder unbinder;
    @BindView(R.id.et_search)
    XEditText etSearch;
    @BindView(R.id.swp)
    SwipeRefreshLayout swp;
    /**
     * Built in setAdapter, where its call-button hook is overridden to open the call menu.
     */
    private DoctorOnCallAdapter mAdapter;
    /**
     * Holds the last successful list response. Search results come from it, not from the adapter's
     * current rows, so clearing the query can bring back the full list.
     */
    private DoctorListResponce doctorListResponce;
    /**
     * True from the moment a request is enqueued until its callback runs.
     */
    private boolean isInProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_on_call, container, false);
        unbinder = ButterKnife.bind(this, view);

        context = getActivity();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the filter; any other action falls
                // straight through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiHelper.hideKeyboard(mActivity);
                    // Nothing to filter until the first list has arrived.
                    if (doctorListResponce == null) return false;
                    // Matches any part of the doctor's name without regard to case, because both
                    // sides are lowercased before contains: the query "an" keeps both "Anita" and
                    // "Dean".
                    if (StringUtils.isValid(etSearch.getText().toString())) {
                        mAdapter.clear();
                        for (int i = 0; i < doctorListResponce.getData().size(); i++) {
                            if (doctorListResponce.getData().get(i).getDrName().toLowerCase().contains(etSearch.getText().toString().toLowerCase())) {
                                mAdapter.add(doctorListResponce.getData().get(i));
                            }
                        }
                    } else {
                        mAdapter.clear();
                        mAdapter.addAll(doctorListResponce.getData());
                    }
                }
                // Returning false leaves the editor to handle the action as it otherwise would.
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs the same filter on every edit, so the results follow the typing without a
                // press of the search key.
                if (doctorListResponce == null) return;
                if (StringUtils.isValid(etSearch.getText().toString())) {
                    mAdapter.clear();
                    for (int i = 0; i < doctorListResponce.getData().size(); i++) {
                        if (doctorListResponce.getData().get(i).getDrName().toLowerCase().contains(etSearch.getText().toString().toLowerCase())) {
                            mAdapter.add(doctorListResponce.getData().get(i));
                        }
                    }
                } else {
                    // When StringUtils.isValid rejects the query, such as after the field is
                    // cleared, the whole cached list is shown again.
                    mAdapter.clear();
                    mAdapter.addAll(doctorListResponce.getData());
                }
            }
        });

        //Set Recycler view adapter
        setAdapter();
        swp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh asks for the whole list again with the same speciality id.
                getDoctorList(App.getUser_2().getSpecialityId().toString(), true);
            }
        });
        //Get doctor list
        getDoctorList(App.getUser_2().getSpecialityId().toString(), true);

        return view;
    }

    private void setAdapter() {
        // The anonymous subclass lets the call button open a popup anchored at that button.
        mAdapter = new DoctorOnCallAdapter(mActivity) {
            @Override
            protected void onCallButtonClicked(DoctorList item, int position, View itemView) {
                super.onCallButtonClicked(item, position, itemView);
                showDialogOfTheCall(item, itemView);
            }

        };
        rcv.setAdapter(mAdapter);
        // Scrolling near the end asks for more. The list has no pages and comes back whole, so it
        // replaces the rows rather than being appended to them.
        rcv.addOnScrollListener(new AutoPaginationScrollListener() {
            @Override
            protected void requestNewPage() {
                super.requestNewPage();
                getDoctorList(App.getUser_2().getSpecialityId().toString(), true);
            }
        });
    }

    /**
     * Returns without a request when offline or while another request is running, so start-up,
     * swipe and scroll requests cannot overlap. Every caller passes true for isPullToRefresh, so a
     * successful response replaces the rows instead of adding to them.
     */
    private void getDoctorList(String Specility_id, boolean isPullToRefresh) {
        if (!isNetworkAvailable()) return;
        if (isInProgress) return;
        Callback<DoctorListResponce> callback = new Callback<DoctorListResponce>() {
            @Override
            public void onResponse(Call<DoctorListResponce> call, Response<DoctorListResponce> response) {
                // The flag and spinner are reset before the body is checked, so a bad response
                // still allows the next request.
                isInProgress = false;
                stopSwipeProgress();
                if (response.isSuccessful()) {
                    // When refreshing, a response whose body is missing or not successful clears
                    // the rows. An HTTP error status leaves the rows as they were.
                    if (response.body() != null && response.body().isSuccess()) {
                        doctorListResponce = response.body();
                        if (isPullToRefresh) mAdapter.clear();
                        mAdapter.addAll(response.body().getData());
                    } else if (isPullToRefresh) mAdapter.clear();
                }
                // Runs after every response, including errors, so the empty text appears whenever
                // no rows are left.
                checkEmptyView();
            }

            @Override
            public void onFailure(Call<DoctorListResponce> call, Throwable t) {
                // A failed call only logs the cause and leaves the rows and the empty-view state
                // unchanged.
                stopSwipeProgress();
                isInProgress = false;
                Log.d("error", String.valueOf(t));
            }
        };
        // Set before enqueue, so a second call made before the callback runs sees the request as
        // still running.
        isInProgress = true;
        startSwipeProgress();
        WebServiceHelper.getDoctorList(Specility_id).enqueue(callback);
    }

    private void startSwipeProgress() {
        // swp is null once the views are unbound, so late callbacks skip it.
        if (swp != null) swp.setRefreshing(true);
    }

    private void stopSwipeProgress() {
        if (swp != null) swp.setRefreshing(false);
    }

    private void showDialogOfTheCall(final DoctorList item, View itemView) {
        PopupMenu popup = new PopupMenu(mActivity, itemView);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // The video and audio entries pass call types "1" and "2". Any other menu item is
                // still consumed, because the method returns true.
                switch (menuItem.getItemId()) {
                    case R.id.action_video_call:
                        Log.e(TAG, "Video Call");
                        startCall(item.getExpertDoctorId().toString(), "1", item);
                        return true;
                    case R.id.action_audio_call:
                        Log.e(TAG, "Audio Call");
                        startCall(item.getExpertDoctorId().toString(), "2", item);
                        return true;
                    default:
                        break;
                }
                return true;
            }
        });
        popup.inflate(R.menu.menu_popup);
        popup.show();
    }

    private void startCall(String expertDoctorId, String callType, DoctorList item) {
        // Type "1" opens the video call activity and any other type opens the audio one; both use
        // the item's expert doctor id.
        if (callType.equalsIgnoreCase("1")) {
            UiHelper.startTokBoxCallActivity(mActivity, item.getExpertDoctorId().toString(), callType);
        } else
            UiHelper.startTokBoxCallAudioActivity(mActivity, item.getExpertDoctorId().toString(), callType);
    }

    private void createTokBoxSession(String expertDoctorId, User mCurrentUser) {
        // When offline it returns before showing progress or touching the session values.
        if (!ConnectionDetector.isConnectingToInternet1(context)) return;
        Callback<TokBoxSessionResponse> callback = new Callback<TokBoxSessionResponse>() {
            @Override
            public void onResponse(Call<TokBoxSessionResponse> call, Response<TokBoxSessionResponse> response) {
                stopProgress();
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        // The session id and token are written to static fields of OpenTokConfig,
                        // where any later reader shares them.
                        OpenTokConfig.SESSION_ID = response.body().getData().getSessionId();
                        OpenTokConfig.TOKEN = response.body().getData().getToken();

                    } else if (response.body() != null && StringUtils.isValid(response.body().getMessage())) {
                        // A message from the server, when there is one, is shown instead of the
                        // generic failure text.
                        toast(response.body().getMessage());
                    } else {
                        toast(getString(R.string.ws_failure));
                    }
                } else {
                    toast(getString(R.string.ws_failure));
                }
            }

            @Override
            public void onFailure(Call<TokBoxSessionResponse> call, Throwable t) {
                stopProgress();
                toast(getString(R.string.ws_failure));
            }
        };
        startProgress(false);
    }


    private void checkEmptyView() {
        // Both views are checked because a response can arrive after onDestroyView has nulled
        // them. An empty adapter hides the list and the search field and shows the empty text.
        if (mAdapter.getItemCount() == 0 && tvEmptyText != null && rcv != null) {
            tvEmptyText.setVisibility(View.VISIBLE);
            rcv.setVisibility(View.GONE);
            etSearch.setVisibility(View.GONE);
        } else if (tvEmptyText != null && rcv != null) {
            rcv.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.VISIBLE);
            tvEmptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.invisible, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; any callback still running afterwards relies on the null checks
        // in the progress and empty-view methods.
        unbinder.unbind();
    }


    private static ArrayList<User> filter(ArrayList<User> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final ArrayList<User> filteredModeList = new ArrayList<>();
        for (User model : models) {
        }
        return filteredModeList;
    }

}
