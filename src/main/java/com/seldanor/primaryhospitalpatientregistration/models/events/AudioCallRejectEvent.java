/*
 * EventBus event posted when a reject message arrives for an audio call.
 */
package com.seldanor.primaryhospitalpatientregistration.models.events;

public class AudioCallRejectEvent {
    private boolean isRejectCall;

    public AudioCallRejectEvent(boolean isRejectCall) {
        this.isRejectCall = isRejectCall;
    }

    public boolean isRejectCall() {
        return isRejectCall;
    }
}
