package com.seldanor.primaryhospitalpatientregistration.models;

/**
 * One entry of the patient details list (patient/view-patient); no screen reads its fields yet.
 */
public class UserDetails {
}
