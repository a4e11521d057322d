/*
 * Receives Firebase Cloud Messaging data messages and either posts a system notification or, when
 * the screen that handles the message is already in front, sends a local broadcast so that screen
 * can refresh itself. onMessageReceived passes the data map to handleNotification. That method
 * decides the path from three inputs: whether the app is in the foreground, the user type stored
 * in preferences, and the static open flags of ResidentActivity and ProviderRequestsActivity. Both
 * paths read "notification_type" from the payload. Types 1, 2 and 4 go to the resident side and
 * type 3 to the provider side.
 */
package pellevo.pma.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pellevo.pma.android.R;
import pellevo.pma.android.ui.provider.ProviderRequestsActivity;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;

import java.util.Map;

public class MyFireBaseMessingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    /**
     * Here it serves only as the request code of the placeholder PendingIntent; the notification
     * itself is posted with notificationType as its ID.
     */
    public static final int NOTIFICATION_ID = 0;
    private Messenger mServiceMessenger;
    /**
     * Local broadcast action sent for message types 1, 2 and 4 while the resident screen is open.
     */
    public static final String PUSH_NOTIFICATION_REQUEST_ACCEPT_COMPLETE = "pellevo.pma.android.push_notification_broadcast_request_accept_complete"; //for resident

    /**
     * Local broadcast action sent for message type 3 while the provider screen is open.
     */
    public static final String PUSH_NOTIFICATION_REQUEST_SUBMIT = "pellevo.pma.android.push_notification_broadcast_request_submit"; //for provider

    /**
     * Saves each new FCM token, which user_login and the OTP call send as device_token.
     */
    @Override
    public void onNewToken(String token) {
        PreferencesStorage.saveDeviceToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        // Only the data payload is read, so any notification payload in the message is ignored
        // here.
        Map<String, String> data = remoteMessage.getData();
        handleNotification(data);
    }

    /**
     * A foreground app with user type 1 and ResidentActivity open gets a broadcast instead of a
     * notification; with user type 2 and ProviderRequestsActivity closed it gets a notification.
     * Any other stored user type in the foreground falls through to the broadcast path.
     */
    private void handleNotification(Map data) {
        Log.e(TAG, "Data remote :" + data.toString());
        if (!AppUtils.isRunningInForeground(getApplicationContext())) {
            sendNotification(data);
        } else {
            // 1 = resident, 2 = provider
            if (PreferencesStorage.getUserType(this) == 1 && !ResidentActivity.isResidentOpen) {
                sendNotification(data);
            } else if (PreferencesStorage.getUserType(this) == 2 && !ProviderRequestsActivity.isProviderOpen) {
                sendNotification(data);
            } else {
                sendNotificationWhenAppOpen(data);
            }
        }
    }

    private void sendNotificationWhenAppOpen(Map data) {
        Log.e(TAG, "app open :" + data.toString());
        // The payload must carry a numeric "notification_type": a missing key throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        int notificationType = Integer.parseInt(data.get("notification_type").toString());
        // Types other than 1 to 4 send no broadcast at all.
        switch (notificationType) {
            case 1:
            case 2:
            case 4:
                Intent requestAccept = new Intent(PUSH_NOTIFICATION_REQUEST_ACCEPT_COMPLETE);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(requestAccept);
                break;
            case 3:
                Intent requestSubmit = new Intent(PUSH_NOTIFICATION_REQUEST_SUBMIT);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(requestSubmit);
                break;
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(Map data) {
        Log.e(TAG, "app not open :" + data.toString());
        int notificationType = Integer.parseInt(data.get("notification_type").toString());

        // The empty intent is the fallback for types outside 1 to 4, so a notification is still
        // shown but its tap target has no component.
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // "message" and "title" must be present too, or toString throws NullPointerException.
        String bodyMessage = data.get("message").toString();
        String title = data.get("title").toString();
        Log.i("Notification Type", "Type >>" + notificationType);

        switch (notificationType) {
            case 1:
            case 2:
            case 4:
                intent = new Intent(this, ResidentActivity.class);
                // Using the type as request code gives each type its own PendingIntent, so types
                // 1, 2 and 4 do not overwrite one another even though they open the same screen.
                pendingIntent = PendingIntent.getActivity(this, notificationType /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 3:
                intent = new Intent(this, ProviderRequestsActivity.class);
                pendingIntent = PendingIntent.getActivity(this, notificationType /* Request code */, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }

        // Auto-cancel removes the notification when tapped, and the defaults use the system sound,
        // vibration and lights.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle(title)
                .setContentText(bodyMessage)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH);
        notificationBuilder.setSmallIcon(R.mipmap.ic_notification);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the ID is the type, a new message replaces the shown one of the same type. Two
        // type-3 messages leave one notification, while a type-1 and a type-2 message leave two.
        notificationManager.notify(notificationType /* ID of notification */, notificationBuilder.build());
    }
}
