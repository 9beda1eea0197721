/*
 * Turns incoming FCM data messages into call handling. onMessageReceived copies the session id,
 * token, caller name, picture URL, caller id and call type out of the data map, and acts only
 * while the user is logged in. A call-notification type starts an audio or video call screen in a
 * new task. A call-reject type posts a reject event on the default EventBus for an open call
 * screen to receive.
 */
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

public class FirebaseMessaging extends FirebaseMessagingService implements AppConstants {
    private final String TAG = "FirebaseMessaging";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Helper.debugLog(TAG, "From: " + remoteMessage.getFrom());

        Log.e(TAG, "Remote Message : " + remoteMessage.getData());
        // Empty defaults keep the equalsIgnoreCase calls below from throwing when the call-type
        // key is missing.
        String sessionId = "", token = "", callerName = "", imageUrl = "", callerId = "", isVideoCall = "";
        // Not defaulted like the values below, so this is null when the key is absent.
        String notificationType = remoteMessage.getData().get(EXTRA_FCM_TYPE);
        if (remoteMessage.getData().containsKey(EXTRA_FCM_SESSION_ID)) {
            sessionId = remoteMessage.getData().get(EXTRA_FCM_SESSION_ID);
        }
        if (remoteMessage.getData().containsKey(EXTRA_FCM_TOKEN)) {
            token = remoteMessage.getData().get(EXTRA_FCM_TOKEN);
        }
        if (remoteMessage.getData().containsKey(EXTRA_FCM_BODY)) {
            callerName = remoteMessage.getData().get(EXTRA_FCM_BODY);
        }
        if (remoteMessage.getData().containsKey(EXTRA_FCM_PROFILE_PIC)) {
            imageUrl = remoteMessage.getData().get(EXTRA_FCM_PROFILE_PIC);
        }
        if (remoteMessage.getData().containsKey(EXTRA_FCM_CALL_ID)) {
            callerId = remoteMessage.getData().get(EXTRA_FCM_CALL_ID);
        }
        if (remoteMessage.getData().containsKey(EXTRA_FCM_CALL_TYPE)) {
            isVideoCall = remoteMessage.getData().get(EXTRA_FCM_CALL_TYPE);
        }
        // A type matching neither constant leaves both flags false, so nothing below runs.
        boolean isCallRequest = StringUtils.equals(notificationType, TYPE_CALL_NOTIFICATION);
        boolean isCallRejected = StringUtils.equals(notificationType, TYPE_CALL_REJECT);
        // Messages that arrive while logged out are ignored entirely, rejects included.
        if (Helper.isLoggedIn()) {
            if (isCallRequest) {
                // A call type of "2" opens the audio screen. Any other value, including the empty
                // default from a missing key, opens TokBoxMainActivity.
                if (isVideoCall.equalsIgnoreCase("2")) {
                    Intent audioIntent = new Intent(this, TokBoxAudioActivity.class);
                    audioIntent.putExtra(EXTRA_SESSION_ID, sessionId);
                    audioIntent.putExtra(EXTRA_TOKEN, token);
                    audioIntent.putExtra(EXTRA_CALLER_NAME, callerName);
                    audioIntent.putExtra(EXTRA_PROFILE_PICTURE, imageUrl);
                    audioIntent.putExtra(EXTRA_KEY_PATIENT_ID, callerId);
                    audioIntent.putExtra(EXTRA_IS_VIDEO_CALL, isVideoCall);
                    audioIntent.putExtra(EXTRA_IS_INCOMING_CALL, true);
                    // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a
                    // Service, not an Activity. Without it Android throws at startActivity.
                    audioIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(audioIntent);
                } else {
                    // Unlike the audio branch, this intent carries no EXTRA_IS_VIDEO_CALL extra.
                    Intent mainIntent = new Intent(this, TokBoxMainActivity.class);
                    mainIntent.putExtra(EXTRA_SESSION_ID, sessionId);
                    mainIntent.putExtra(EXTRA_TOKEN, token);
                    mainIntent.putExtra(EXTRA_CALLER_NAME, callerName);
                    mainIntent.putExtra(EXTRA_PROFILE_PICTURE, imageUrl);
                    mainIntent.putExtra(EXTRA_KEY_PATIENT_ID, callerId);
                    mainIntent.putExtra(EXTRA_IS_INCOMING_CALL, true);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);

                }
            } else if (isCallRejected) {
                // Uses the same "2" test as the request branch, so the reject event type matches
                // the screen that the request opened.
                if (isVideoCall.equalsIgnoreCase("2")) {
                    // A non-sticky post reaches only subscribers registered at this moment. With
                    // none registered, the reject is lost.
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
        // Request code 0 and FLAG_ONE_SHOT give a PendingIntent that opens MainActivity and can be
        // sent once.
        return PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_ONE_SHOT);
    }

    private Bitmap getLargeIcon() {

        // Decodes the launcher icon from resources on each call.
        return BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
    }

    private int getIconResource(String notificationType) {
        // Returns the same small icon whatever type is passed.
        int icon = R.drawable.ic_notification_small;
        return icon;
    }
}
