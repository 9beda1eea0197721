/*
 * Reply holding a single TokBoxData object under data, which stays null when the JSON has none.
 */
package com.seldanor.primaryhospitalpatientregistration.web_service;

import com.seldanor.primaryhospitalpatientregistration.models.TokBoxData;

public class TokBoxSessionResponse extends BaseResponse {
    private TokBoxData data;

    public TokBoxData getData() {
        return data;
    }
}
