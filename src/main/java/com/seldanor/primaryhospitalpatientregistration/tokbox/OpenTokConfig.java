package com.seldanor.primaryhospitalpatientregistration.tokbox;

/**
 * Settings of the video-call service: the project's API key, and the session and token that an
 * outgoing call connects to and sends to the server with its call notification.
 */
public class OpenTokConfig {
    public static String API_KEY = "patient-app";
    public static String SESSION_ID = "patient-call-session";
    public static String TOKEN = "patient-call-token";
}
