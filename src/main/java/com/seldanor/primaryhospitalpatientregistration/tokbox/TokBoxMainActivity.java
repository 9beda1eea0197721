/*
 * Runs one audio or video call over an OpenTok session. onCreate picks the session: an incoming
 * call takes the session ID and token from the launching intent and waits in IncomingCallFragment
 * until connectIncomingCall, while an outgoing call uses the OpenTokConfig values and starts at
 * once. startCall checks permissions before it builds and connects the Session, and onConnected
 * then publishes the local stream and, on outgoing calls only, posts the notification. The first
 * remote stream marks the doctor as joined; hang-up, a dropped stream, a session error or a
 * matching reject event finishes the screen, and onDestroy disconnects.
 */
package com.seldanor.primaryhospitalpatientregistration.tokbox;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.models.events.AudioCallRejectEvent;
import com.seldanor.primaryhospitalpatientregistration.models.events.VideoCallRejectEvent;
import com.seldanor.primaryhospitalpatientregistration.user_interface.BaseAppCompatActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.fragment.IncomingCallFragment;
import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;
import com.seldanor.primaryhospitalpatientregistration.web_service.BaseResponse;
import com.seldanor.primaryhospitalpatientregistration.web_service.WebServiceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Video call with a doctor. An outgoing call connects the session from OpenTokConfig, publishes the
 * patient and tells the server, which notifies the doctor. An incoming call (opened from a push)
 * rings in IncomingCallFragment first and joins the pushed session when accepted.
 */
public class TokBoxMainActivity extends BaseAppCompatActivity implements AppConstants, Session.SessionListener {
    private FrameLayout publisherContainer;
    private FrameLayout subscriberContainer;
    private TextView tvCallStatus;
    /**
     * Created in startCall, with this activity as its listener. It stays null until the
     * permissions are granted, which is why onDestroy checks it.
     */
    private Session mSession;
    private String sessionId;
    private String token;
    private String expertId;
    /**
     * Set only on the outgoing path, from the launch intent. It stays null for incoming calls, and
     * onConnected relies on that to skip the server notification.
     */
    private String callType;
    /**
     * Becomes true on the first remote stream and decides whether hangUp also tells the server
     * that the call was dropped.
     */
    private boolean isDoctorJoined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tokbox);
        publisherContainer = findViewById(R.id.publisher_container);
        subscriberContainer = findViewById(R.id.subscriber_container);
        tvCallStatus = findViewById(R.id.tv_call_status);
        findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hangUp();
            }
        });

        Intent intent = getIntent();
        // An intent without the incoming flag defaults to false and is treated as an outgoing
        // call.
        if (intent.getBooleanExtra(EXTRA_IS_INCOMING_CALL, false)) {
            sessionId = intent.getStringExtra(EXTRA_SESSION_ID);
            token = intent.getStringExtra(EXTRA_TOKEN);
            expertId = intent.getStringExtra(EXTRA_KEY_PATIENT_ID);
            // On recreation the fragment manager restores IncomingCallFragment itself, so adding
            // it only on a fresh start keeps a single ringing fragment in the container.
            if (savedInstanceState == null) {
                Bundle arguments = new Bundle();
                arguments.putString(EXTRA_CALLER_NAME, intent.getStringExtra(EXTRA_CALLER_NAME));
                arguments.putString(EXTRA_PROFILE_PICTURE, intent.getStringExtra(EXTRA_PROFILE_PICTURE));
                arguments.putString(EXTRA_KEY_EXPERT_ID, expertId);
                Fragment fragment = new IncomingCallFragment();
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_incoming_call, fragment).commit();
            }
        } else {
            sessionId = OpenTokConfig.SESSION_ID;
            token = OpenTokConfig.TOKEN;
            expertId = intent.getStringExtra(EXTRA_KEY_EXPERT_ID);
            callType = intent.getStringExtra(EXTRA_IS_VIDEO_CALL);
            startCall();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing only between onStart and onStop means that non-sticky reject events posted
        // while the screen is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every way of leaving the screen ends the session here, including the finish calls in the
        // error, drop and reject handlers.
        if (mSession != null) mSession.disconnect();
    }

    /**
     * TokBoxAudioActivity overrides this to return false. The value sets the publisher's video
     * track and chooses which reject event closes the screen.
     */
    protected boolean isVideoCall() {
        return true;
    }

    /**
     * Called by IncomingCallFragment when the patient accepts the doctor's call.
     */
    public void connectIncomingCall() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_incoming_call);
        if (fragment != null) getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        startCall();
    }

    private void startCall() {
        // If any one permission is missing, the whole set is requested and the call waits;
        // onRequestPermissionsResult calls startCall again once all are granted.
        for (String permission : PERMISSIONS_CAMERA_MICROPHONE) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_CAMERA_MICROPHONE, REQUEST_CAMERA_AND_MICROPHONE);
                return;
            }
        }
        tvCallStatus.setText(R.string.connecting);
        // Each pass builds a fresh Session from the API key and the session ID chosen in onCreate,
        // then connects with the matching token. onConnected follows asynchronously.
        mSession = new Session.Builder(this, OpenTokConfig.API_KEY, sessionId).build();
        mSession.setSessionListener(this);
        mSession.connect(token);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_AND_MICROPHONE) return;
        // Any denial closes the call. An empty result array, as when the request is cancelled,
        // passes this loop, so startCall checks again and requests again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                toast(getString(R.string.permission_camera_microphone));
                finish();
                return;
            }
        }
        startCall();
    }

    @Override
    public void onConnected(Session session) {
        // Publishing waits until the connect succeeds. On the audio screen the video track is off,
        // so only the microphone is sent.
        Publisher publisher = new Publisher.Builder(this).videoTrack(isVideoCall()).build();
        publisherContainer.addView(publisher.getView());
        mSession.publish(publisher);
        // Only an outgoing call tells the server. It passes the doctor ID, session, token and call
        // type so the doctor can join the same session.
        if (callType != null) {
            tvCallStatus.setText(R.string.calling);
            notifyDoctor();
        }
    }

    private void notifyDoctor() {
        WebServiceHelper.makeCallNotification(expertId, sessionId, token, callType).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // An HTTP error or an empty body shows the generic failure text, and a body that
                // reports failure shows the server's message. In both cases the session stays
                // open.
                if (!response.isSuccessful() || response.body() == null) {
                    toast(getString(R.string.ws_failure));
                } else if (!response.body().isSuccess()) {
                    toast(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                toast(getString(R.string.ws_failure));
            }
        });
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Each remote stream is subscribed and its view is added to the container, so a second
        // stream would add a second view.
        isDoctorJoined = true;
        tvCallStatus.setText(R.string.in_call);
        Subscriber subscriber = new Subscriber.Builder(this, stream).build();
        mSession.subscribe(subscriber);
        subscriberContainer.addView(subscriber.getView());
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // When the remote stream ends, the screen closes instead of waiting for a new one.
        subscriberContainer.removeAllViews();
        finish();
    }

    @Override
    public void onDisconnected(Session session) {
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // A session error shows the SDK's message and closes the screen; onDestroy then
        // disconnects.
        toast(opentokError.getMessage());
        finish();
    }

    /**
     * Hanging up before the doctor has joined tells the server that the call was dropped.
     */
    private void hangUp() {
        // The reject request is sent without waiting for it, and both callbacks ignore the
        // outcome.
        if (!isDoctorJoined) {
            WebServiceHelper.rejectCallBeforeSession(expertId).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                }
            });
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCallRejectEvent(VideoCallRejectEvent event) {
        // Both call screens receive both events. The isVideoCall check makes a video reject close
        // only the video screen and an audio reject close only the audio screen.
        if (event.isRejectCall() && isVideoCall()) closeRejectedCall();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioCallRejectEvent(AudioCallRejectEvent event) {
        if (event.isRejectCall() && !isVideoCall()) closeRejectedCall();
    }

    private void closeRejectedCall() {
        toast(getString(R.string.call_rejected));
        finish();
    }
}
