package com.seldanor.primaryhospitalpatientregistration.tokbox;

/**
 * The call screen without video: publishes the microphone only and closes on an audio call
 * rejection.
 */
public class TokBoxAudioActivity extends TokBoxMainActivity {

    @Override
    protected boolean isVideoCall() {
        return false;
    }
}
