/*
 * Shared reply envelope that Gson fills from the JSON keys status and msg; getStatus, isSuccess
 * and isRegistered all return the same status flag.
 */
package com.seldanor.primaryhospitalpatientregistration.web_service;

import com.seldanor.primaryhospitalpatientregistration.utils.AppConstants;

public class BaseResponse implements AppConstants {

    private boolean status;
    private String msg;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return msg;
    }

    public boolean isSuccess() {
        return status;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public boolean isRegistered() {
        return status;
    }

    private boolean isUnauthorised() {
        return status;
    }
}
