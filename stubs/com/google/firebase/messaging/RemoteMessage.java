// Stand-in for Firebase's RemoteMessage (no push server here): a message made from a delivered
// intent's extras; the key "notification.body" makes its notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    public static final String NOTIFICATION_BODY = "notification.body";
    private final Bundle mExtras;

    public RemoteMessage(Bundle extras) {
        mExtras = extras == null ? new Bundle() : extras;
    }

    /**
     * Null for a data-only message.
     */
    public Notification getNotification() {
        String body = mExtras.getString(NOTIFICATION_BODY);
        return body == null ? null : new Notification(body);
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
