/*
 * Stand-in for the OpenTok video-call SDK (com.opentok.android), whose served AAR lacks its core and
 * native engine. Only the members the app's call screens use. There is no media engine and no
 * call server: sessions with the same id inside this process see each other's published streams,
 * and every callback arrives on the main thread as the SDK's do.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static final List<Session> CONNECTED = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String sessionId;
    private SessionListener listener;
    private final List<Stream> published = new ArrayList<>();

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public static class Builder {
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the session; streams already published in it are received after onConnected.
     */
    public void connect(String token) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (token == null || sessionId == null) {
                    listener.onError(Session.this, new OpentokError("Missing session id or token"));
                    return;
                }
                listener.onConnected(Session.this);
                for (Session other : new ArrayList<>(CONNECTED)) {
                    if (other.sessionId.equals(sessionId)) {
                        for (Stream stream : other.published) listener.onStreamReceived(Session.this, stream);
                    }
                }
                CONNECTED.add(Session.this);
            }
        });
    }

    public void publish(Publisher publisher) {
        final Stream stream = new Stream();
        published.add(stream);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Session other : othersInSession()) other.listener.onStreamReceived(other, stream);
            }
        });
    }

    public void subscribe(Subscriber subscriber) {
    }

    public void disconnect() {
        if (!CONNECTED.remove(this)) return;
        for (Session other : othersInSession()) {
            for (Stream stream : published) other.listener.onStreamDropped(other, stream);
        }
        published.clear();
        listener.onDisconnected(this);
    }

    private List<Session> othersInSession() {
        List<Session> others = new ArrayList<>();
        for (Session other : CONNECTED) {
            if (other != this && other.sessionId.equals(sessionId)) others.add(other);
        }
        return others;
    }
}
