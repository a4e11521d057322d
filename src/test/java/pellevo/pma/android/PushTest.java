/*
 * Hands data messages built with RemoteMessage.Builder straight to the app's messaging service and
 * uses Robolectric shadows to see where each one lands. When no matching screen is in front, each
 * notification_type yields its own notification, whose content intent opens a screen chosen by
 * type. When appInFront fakes a running task with ResidentActivity on top and the matching screen
 * is open, the message reloads that screen instead of notifying. A new FCM token is checked to be
 * stored.
 */
package pellevo.pma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import pellevo.pma.android.notification.MyFireBaseMessingService;
import pellevo.pma.android.ui.provider.ProviderRequestsActivity;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.utils.PreferencesStorage;

/** Push messages handed to the app's FCM service as FCM would. */
public class PushTest extends AppTestSupport {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void receive(String type, String title) {
        // A fresh service is built and created for every message, so no service instance carries
        // state between messages.
        MyFireBaseMessingService service = Robolectric.buildService(MyFireBaseMessingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("notification_type", type)
                .addData("title", title).addData("message", "Request 10JAN18-01 was updated").build());
    }

    private void appInFront() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The only running task reports ResidentActivity as its top activity, which is what the
        // service checks to treat the app as in front.
        task.topActivity = new ComponentName(app, ResidentActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private String target(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        // contentIntent is a PendingIntent. Its saved intent's component names the activity a tap
        // on the notification would open.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void inTheBackgroundAMessageBecomesANotificationPerType() {
        PreferencesStorage.saveResidentUserInfo(app, "token", "U-3", "Suresh", "Nair", 2);
        receive("3", "New request");
        receive("3", "Another request");
        receive("1", "Request accepted");
        // Three messages give two notifications because the two type 3 messages share notification
        // id 3. The second replaces the first, as the "Another request" title shows.
        assertEquals(2, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getNotification(3);
        assertEquals("Another request", shadowOf(notification).getContentTitle().toString());
        assertEquals("Request 10JAN18-01 was updated", shadowOf(notification).getContentText().toString());
        assertEquals(R.mipmap.ic_notification, notification.getSmallIcon().getResId());
        // Type 3 opens the provider screen and type 1 opens the resident screen.
        assertEquals(ProviderRequestsActivity.class.getName(), target(3));
        assertEquals(ResidentActivity.class.getName(), target(1));
    }

    @Test
    public void inFrontWithoutTheUsersScreenItIsStillANotification() {
        appInFront();
        PreferencesStorage.saveResidentUserInfo(app, "token", "U-1", "Asha", "Rao", 1);
        // The app is in front but the resident screen is flagged as not open, so the type 4
        // message still becomes a notification.
        ResidentActivity.isResidentOpen = false;
        receive("4", "Request completed");
        assertEquals(ResidentActivity.class.getName(), target(4));
    }

    @Test
    public void withTheResidentScreenInFrontTheListReloads() throws Exception {
        appInFront();
        ResidentScreenTest.raise(signIn(RESIDENT_TWO_FLATS), "U-1", "P-1_FT-102", "Civil", "Paint", "Dampness");
        ResidentActivity activity = ResidentScreenTest.openResidentScreen();
        waitFor("the open requests", () -> ResidentScreenTest.requestRow(activity, "10JAN18-02") != null);
        String before = ResidentScreenTest.rows(activity);
        // A second request is raised after the snapshot, so a reload must change the rows.
        ResidentScreenTest.raise(signIn(RESIDENT_TWO_FLATS), "U-1", "P-1_FT-102", "Civil", "Tile", "Crack");
        receive("1", "Request accepted");
        waitFor("the reloaded list", () -> !ResidentScreenTest.rows(activity).equals(before)
                && ResidentScreenTest.rows(activity).contains("/ Home / Civil / Tile / Crack | Status Ticket raised"));
        // While the resident screen is open, the message reloads the list and posts no
        // notification at all.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void withTheProviderScreenInFrontAssignedRequestsAreFetched() throws Exception {
        appInFront();
        ProviderRequestsActivity activity = ProviderScreenTest.openAcceptedList(PROVIDER, "U-3");
        ResidentScreenTest.raise(signIn(RESIDENT_TWO_FLATS), "U-1", "P-1_FT-102", "Civil", "Paint", "Dampness");
        signIn(PROVIDER);
        receive("3", "New request");
        // With the provider screen in front, a type 3 message fetches assigned requests and opens
        // the overlay. It shows a toast instead of posting notification 3.
        waitFor("the new request overlay", () -> shown(activity.findViewById(R.id.providerRequestsActionFrameLayout)));
        assertEquals(activity.getString(R.string.request_assign), ResidentScreenTest.toastText());
        assertNull(shadowOf(notifications).getNotification(3));
    }

    @Test
    public void aNewTokenIsKeptForSignIn() {
        Robolectric.buildService(MyFireBaseMessingService.class).create().get().onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", PreferencesStorage.getDeviceToken(app));
    }
}
