/*
 * Turns each incoming push message that has a data payload into a saved record and a system
 * notification. onMessageReceived flattens the data map to text and passes it to sendNotification.
 * That method reads the type marker to set Home.TAG, strips the wrapper and markers, saves the
 * text through DatabaseHelper and posts a notification that opens Home. Home.TAG is static state
 * shared with Home, so it holds the type of the latest message when any notification is tapped.
 */
package belvatro.aldetra.almatjar.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import belvatro.aldetra.almatjar.activities.Home;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;

import ss.com.bannerslider.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The whole data map is passed in its toString form, e.g.
            // {Message=Hi*STARTTYPE*News*ENDTYPE*}, so the later parsing depends on that
            // brace-and-equals layout and on one key named Message.
            sendNotification(String.valueOf(remoteMessage.getData()));
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A payload with only a notification part is just logged; no notification is built for
            // it here.
            Log.d(TAG, "Message _Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        // The message type is enclosed between *STARTTYPE* and *ENDTYPE*.
        String TYPE = messageBody.substring(messageBody.indexOf("*STARTTYPE*"), messageBody.indexOf("*ENDTYPE*"))
                .replace("*STARTTYPE*", "");
        // The text must contain *STARTTYPE* before *ENDTYPE*. The substring runs from the start
        // marker up to the end marker, and replace then drops the start marker, so the example
        // above gives News. Any type not containing News is treated as Offer.
        if (TYPE.contains("News")){
            Home.TAG = "News";
        }else {
            Home.TAG = "Offer";
             }



        Intent intent = new Intent(this, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT lets this pending intent be sent only once, and
        // CLEAR_TOP clears activities above an existing Home in the task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);


        // Each wrapper piece and each known marker becomes a space, so the example turns into Hi
        // with spaces around it. A type other than News or Offer would leave its markers in the
        // text.
        String message = messageBody.replace("{Message=", " ").
                                    replace("}", " ").
                                    replace("*STARTTYPE*News*ENDTYPE*"," ").
                                    replace("*STARTTYPE*Offer*ENDTYPE*"," ");

        DatabaseHelper insert_notification = new DatabaseHelper(this);
        insert_notification.insert_notification(message);
        NotificationManager m_notificationManager = (NotificationManager) getApplicationContext().getSystemService
                (NOTIFICATION_SERVICE);

        Resources res = getApplicationContext().getResources();

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

       NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(com.aldetra.almatjar.R.drawable.ic_notification)
                        .setLargeIcon(BitmapFactory.decodeResource(res, com.aldetra.almatjar.R.drawable.logo))
                        .setTicker(res.getString(R.string.app_name))
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setContentTitle(res.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));


        // Seconds since the epoch modulo Integer.MAX_VALUE give the notification id, so two
        // messages in the same second share an id and the later one replaces the earlier.
        int Unique_Integer_Number =
                (int)((new Date().getTime()/1000L)%Integer.MAX_VALUE);

        m_notificationManager.notify(Unique_Integer_Number, notificationBuilder.build());
    }
}
