/*
 * EventBus event posted when a reject message arrives for a non-audio call.
 */
package com.seldanor.primaryhospitalpatientregistration.models.events;

public class VideoCallRejectEvent {
    private boolean isRejectCall;

    public VideoCallRejectEvent(boolean isRejectCall) {
        this.isRejectCall = isRejectCall;
    }

    public boolean isRejectCall() {
        return isRejectCall;
    }
}
