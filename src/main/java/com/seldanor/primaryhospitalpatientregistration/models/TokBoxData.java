/*
 * Carries a TokBox token and session id between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor, reached through CREATOR, must read and write in the same order.
 */
package com.seldanor.primaryhospitalpatientregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TokBoxData implements Parcelable {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public static Creator<TokBoxData> getCREATOR() {
        return CREATOR;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String sessionId;

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TokBoxData> CREATOR = new Parcelable.Creator<TokBoxData>() {

        @Override
        public TokBoxData createFromParcel(Parcel source) {
            return new TokBoxData(source);
        }

        @Override
        public TokBoxData[] newArray(int size) {
            return new TokBoxData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must match the reads in TokBoxData(Parcel): token first, then sessionId. Changing the
        // order on one side only would swap the two values.
        parcel.writeString(token);
        parcel.writeString(sessionId);
    }

    public TokBoxData() {

    }

    protected TokBoxData(Parcel in) {
        this.token = in.readString();
        this.sessionId = in.readString();
    }
}
