// Stand-in for Firebase messaging's RemoteMessage (Google's push service is not here): a message
// built from a Bundle, whose "from" is the sender, whose "notification" is the notification's body
// and whose other keys are the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString("from");
        String body = bundle.getString("notification");
        notification = body == null ? null : new Notification(body);
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && !key.equals("notification")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
