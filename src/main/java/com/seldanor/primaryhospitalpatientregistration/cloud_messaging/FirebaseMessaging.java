package com.seldanor.primaryhospitalpatientregistration.cloud_messaging;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seldanor.primaryhospitalpatientregistration.R;
import com.seldanor.primaryhospitalpatientregistration.models.events.AudioCallRejectEvent;
import com.seldanor.primaryhospitalpatientregistration.models.events.VideoCallRejectEvent;
import com.seldanor.primaryhospitalpatientregistration.tokbox.TokBoxAudioActivity;
import com.seldanor.primaryhospitalpatientregistration.tokbox.TokBoxMainActivity;
import com.seldanor.primaryhospitalpatientregistration.user_interface.activities.MainActivity;
import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;
import com.seldanor.primaryhospitalpatientregistration.utils.Helper;
import com.seldanor.primaryhospitalpatientregistration.utils.StringUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns call push data payloads into incoming-call screens or call-rejection events.
 */
public class FirebaseMessaging extends FirebaseMessagingService implements AppConstants {
    private final String TAG = "FirebaseMessaging";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Helper.debugLog(TAG, "From: " + remoteMessage.getFrom());

        Log.e(TAG, "Remote Message : " + remoteMessage.getData());
        // Absent keys stay empty rather than null, so the equalsIgnoreCase checks below cannot
        // throw.
        String sessionId = "", token = "", callerName = "", imageUrl = "", callerId = "", isVideoCall = "";
        // type selects the branch; any value other than CALL_REQUEST or CALL_REJECTED is ignored.
        String notificationType = remoteMessage.getData().get("type");
        if (remoteMessage.getData().containsKey("sessionId")) {
            sessionId = remoteMessage.getData().get("sessionId");
        }
        if (remoteMessage.getData().containsKey("token")) {
            token = remoteMessage.getData().get("token");
        }
        // "body" fills the caller name and "icon" the profile picture URL.
        if (remoteMessage.getData().containsKey("body")) {
            callerName = remoteMessage.getData().get("body");
        }
        if (remoteMessage.getData().containsKey("icon")) {
            imageUrl = remoteMessage.getData().get("icon");
        }
        if (remoteMessage.getData().containsKey("call_id")) {
            callerId = remoteMessage.getData().get("call_id");
        }
        // call_type "2" selects audio; any other value, including a missing key, is treated as
        // video.
        if (remoteMessage.getData().containsKey("call_type")) {
            isVideoCall = remoteMessage.getData().get("call_type");
        }
        boolean isCallRequest = StringUtils.equals(notificationType, "CALL_REQUEST");
        boolean isCallRejected = StringUtils.equals(notificationType, "CALL_REJECTED");
        // Pushes arriving while logged out are dropped, not queued.
        if (Helper.isLoggedIn()) {
            if (isCallRequest) {
                if (isVideoCall.equalsIgnoreCase("2")) {
                    Intent audioIntent = new Intent(this, TokBoxAudioActivity.class);
                    audioIntent.putExtra("session_id", sessionId);
                    audioIntent.putExtra("token", token);
                    audioIntent.putExtra("caller_name", callerName);
                    audioIntent.putExtra("profile_picture", imageUrl);
                    audioIntent.putExtra("key_patient_id", callerId);
                    audioIntent.putExtra("isvideocall", isVideoCall);
                    audioIntent.putExtra("extra_is_incoming_call", true);
                    // Required because the activity is started from a service, not an activity
                    // context.
                    audioIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(audioIntent);
                } else {
                    // Unlike the audio intent, no isvideocall extra is set here.
                    Intent mainIntent = new Intent(this, TokBoxMainActivity.class);
                    mainIntent.putExtra("session_id", sessionId);
                    mainIntent.putExtra("token", token);
                    mainIntent.putExtra("caller_name", callerName);
                    mainIntent.putExtra("profile_picture", imageUrl);
                    mainIntent.putExtra("key_patient_id", callerId);
                    mainIntent.putExtra("extra_is_incoming_call", true);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);

                }
            } else if (isCallRejected) {
                if (isVideoCall.equalsIgnoreCase("2")) {
                    // Only subscribers on the default EventBus see this; the flag is always true
                    // here.
                    EventBus.getDefault().post(new AudioCallRejectEvent(true));
                } else {
                    EventBus.getDefault().post(new VideoCallRejectEvent(true));
                }

            }
        }
    }

    private boolean isValidMessage(Map<String, String> map) {
        return true;
    }

    private PendingIntent getResultIntent(String notificationType) {
        return PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_ONE_SHOT);
    }

    private Bitmap getLargeIcon() {

        return BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
    }

    private int getIconResource(String notificationType) {
        int icon = R.drawable.ic_notification_small;
        return icon;
    }
}
