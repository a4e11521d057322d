/*
 * Drives the resident activity under Robolectric against the backend reached through call and
 * signIn. The tests cover the greeting, open requests grouped by flat, status toasts and the tap
 * block, the rating panel for completed requests, the service tiles and list reloads on push. The
 * static helpers are also used by the provider and push tests: they read text views, flatten an
 * expandable list into lines, find a row by request number, read "n of m" counters and the latest
 * toast, and raise a request through the backend. raise posts straight to the backend, so a screen
 * only shows the new request after it refetches.
 */
package pellevo.pma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import pellevo.pma.android.model.gsonmodelclasses.ResidentRequestListDataModel;
import pellevo.pma.android.notification.MyFireBaseMessingService;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.ui.resident.ServicesOptionFragment;
import pellevo.pma.android.ui.resident.emergencyServices.EmergencyServicesFragment;
import pellevo.pma.android.utils.PreferencesStorage;

/** The resident screen: greeting, open requests, status, rating and the service tiles. */
public class ResidentScreenTest extends AppTestSupport {

    static ResidentActivity openResidentScreen() {
        ResidentActivity activity = Robolectric.buildActivity(ResidentActivity.class).setup().get();
        // residentESOptionText is checked for null before shown, because the field is only set
        // once the tiles are built.
        waitFor("the service tiles", () -> shown(activity.findViewById(R.id.raiseComplaintText))
                && activity.residentESOptionText != null && shown(activity.residentESOptionText));
        return activity;
    }

    static String text(View view) {
        // The cast throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** The rows of the open-request list: "flat header" lines and "request | status" lines. */
    static String rows(ResidentActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.expandableListViewRequests);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows that have nameAddressTextView are flat headers. Other rows are written as
            // "detail | status", with line breaks in the status turned into spaces so it reads on
            // one line.
            rows.append(row.findViewById(R.id.nameAddressTextView) != null ? text(row.findViewById(R.id.nameAddressTextView))
                    : text(row.findViewById(R.id.RequestDetailTextView)) + " | " + text(row.findViewById(R.id.statusTextView)).replace("\n", " "));
            rows.append('\n');
        }
        return rows.toString();
    }

    @Test
    public void greetingThenOpenRequestsByFlat() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        assertTrue(text(activity.findViewById(R.id.userWelcomeText)).endsWith(" Asha :)"));
        // Three lines: one flat header and its two open requests.
        waitFor("the open requests", () -> rows(activity).split("\n").length == 3);
        assertEquals("A-101, Tower A, Phase 1, Green Meadows\n"
                + "Request / 10JAN18-01 / Home / Civil / Tile / Crack | Status Ticket raised\n"
                + "Service / 10JAN18-02 / Start / Milk / Agency 1 | Status Delay\n", rows(activity));
    }

    /** The "n of m" counter of the rating panel or the provider's overlay, as it reads. */
    static String counter(View panel) {
        ViewGroup counter = panel.findViewById(R.id.assignedRequestCounter);
        // The three child texts are joined with nothing added, so the result reads like "1 of 2".
        return text(counter.getChildAt(0)) + text(counter.getChildAt(1)) + text(counter.getChildAt(2));
    }

    static String toastText() {
        // Returns an empty string when no toast has been shown, so callers can compare with equals
        // without a null check.
        return ShadowToast.getLatestToast() == null ? ""
                : text(ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView));
    }

    /** The row of the list whose text view of this id holds the request number, or null. */
    static View rowOf(ViewGroup list, int textId, String requestNumber) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are searched. Matching uses contains, and the first hit wins.
            View detail = list.getChildAt(i).findViewById(textId);
            if (detail != null && text(detail).contains(requestNumber)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static View requestRow(ResidentActivity activity, String requestNumber) {
        return rowOf(activity.findViewById(R.id.expandableListViewRequests), R.id.RequestDetailTextView, requestNumber);
    }

    @Test
    public void tapOnARequestShowsItsStatusAndBlocksTapsMeanwhile() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        waitFor("the open requests", () -> requestRow(activity, "10JAN18-02") != null);
        requestRow(activity, "10JAN18-01").performClick();
        // The first tap shows the request's status.
        assertEquals("Work has not started", toastText());
        requestRow(activity, "10JAN18-02").performClick();
        // A tap on another row during the block shows the previous toast again, so that tap was
        // ignored.
        assertEquals("Work has not started", toastText());
        waitFor("the tap block to end", () -> {
            // Each poll taps again until the toast switches to the other request's due-time
            // message, which means the block has ended.
            requestRow(activity, "10JAN18-02").performClick();
            return toastText().startsWith("Work was to be completed by:");
        });
    }

    static int starColour(View panel, int star) {
        // Returns the drawable resource the star image was created from, which is how the tests
        // tell its colour.
        return shadowOf(((ImageButton) panel.findViewById(star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void completedRequestsMustBeRatedBeforeGoingOn() throws Exception {
        signIn(RESIDENT_ONE_FLAT);
        ResidentActivity activity = Robolectric.buildActivity(ResidentActivity.class).setup().get();
        View panel = activity.findViewById(R.id.bottomOptionRatingSection);
        waitFor("the rating panel", () -> shown(panel) && shown(panel.findViewById(R.id.star4)));
        // The blank view is shown behind the rating panel while it is open.
        assertTrue(shown(activity.findViewById(R.id.blankView)));
        assertTrue(text(panel.findViewById(R.id.requestTextViewId)).contains("10JAN18-03"));
        assertEquals("1 of 2", counter(panel));
        View next = panel.findViewById(R.id.reEnterButton);
        assertEquals("Next", text(next));
        // Next with no star chosen stays on the same request.
        next.performClick();
        assertTrue(text(panel.findViewById(R.id.requestTextViewId)).contains("10JAN18-03"));

        panel.findViewById(R.id.star2).performClick();
        // Two stars light up yellow and the third stays white.
        assertEquals(R.drawable.ic_star_border_yellow_24_px, starColour(panel, R.id.star2));
        assertEquals(R.drawable.ic_star_border_white_24_px, starColour(panel, R.id.star3));
        next.performClick();
        // Moving on to the second of two requests relabels the button Submit, dimmed until that
        // request is rated.
        assertTrue(text(panel.findViewById(R.id.requestTextViewId)).contains("11JAN18-05"));
        assertEquals("Submit", text(next));
        assertEquals(0.3f, next.getAlpha(), 0f);
        panel.findViewById(R.id.backNavigation).performClick();
        // Back returns to the first request with its two-star rating still in place.
        assertTrue(text(panel.findViewById(R.id.requestTextViewId)).contains("10JAN18-03"));
        assertEquals(R.drawable.ic_star_border_yellow_24_px, starColour(panel, R.id.star2));
        next.performClick();
        panel.findViewById(R.id.star5).performClick();
        // A five-star rating shows green.
        assertEquals(R.drawable.ic_star_border_green_24_px, starColour(panel, R.id.star5));
        next.performClick();
        waitFor("the panel to close", () -> !shown(panel));
        assertFalse(shown(activity.findViewById(R.id.blankView)));
        JsonObject completed = call("", PreferencesStorage.getUserAccessToken(activity), "U-2",
                "{\"service_name\":\"request_list_not_rated_yet\",\"status\":\"Completed\",\"pre_login_ws\":false}");
        // After Submit, U-2 has no completed requests left unrated.
        assertEquals(0, completed.getAsJsonObject("completed_request_list").size());
    }

    /** A reply in which one request does not parse leaves nothing to rate, so no panel stays open. */
    @Test
    public void aRatingReplyThatDoesNotParseOpensNoPanel() throws Exception {
        JsonObject completed = call("", signIn(RESIDENT_ONE_FLAT).get("access_token").getAsString(), "U-2",
                "{\"service_name\":\"request_list_not_rated_yet\",\"status\":\"Completed\",\"pre_login_ws\":false}");
        // Only the second request of flat P-1_FT-201 gets this completion_time, which the test
        // treats as making that one request unparseable.
        completed.getAsJsonObject("completed_request_list").getAsJsonArray("P-1_FT-201").get(1).getAsJsonObject()
                .addProperty("completion_time", "2018-01-11 10:00:00");
        FlowsTest.signInOneFlatRated();
        ResidentActivity activity = openResidentScreen();
        // The altered reply is handed straight to onResponse, bypassing the network.
        activity.onResponse(new JSONObject(completed.toString()), "completed_request_list_not_rated_yet");
        View panel = activity.findViewById(R.id.bottomOptionRatingSection);
        waitFor("the panel to close", () -> !shown(panel) && !shown(activity.findViewById(R.id.blankView)));
    }

    @Test
    public void aTileThenNextSyncsShowsTheLogoAndOpensTheFlow() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        View next = activity.findViewById(R.id.bottomOptionSection).findViewById(R.id.reEnterButton);
        // Next starts dimmed before any tile is picked.
        assertEquals(0.3f, next.getAlpha(), 0f);
        next.performClick();
        // Even after a tap on the dimmed Next, the services option fragment holds the bottom
        // section.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bottomOptionSection) instanceof ServicesOptionFragment);
        activity.ESContainer.performClick();
        // Picking the ES tile brings Next and ES to full alpha and dims DS to 0.3.
        assertEquals(1f, next.getAlpha(), 0f);
        assertEquals(1f, activity.ESContainer.getAlpha(), 0f);
        assertEquals(0.3f, activity.DSContainer.getAlpha(), 0f);
        next.performClick();
        waitFor("the emergency flow", () -> activity.getSupportFragmentManager().findFragmentById(R.id.bottomOptionSection)
                instanceof EmergencyServicesFragment && shown(activity.findViewById(R.id.recycler_view_complaint_options)));
        assertEquals(1, PreferencesStorage.getPropertyCount(activity));
        // The stored logo URL is the API URL with "/api" replaced by "/logo.png".
        assertEquals(portal.apiUrl().replace("/api", "/logo.png"), PreferencesStorage.getPropertyUrl(activity));
        assertTrue(shown(activity.findViewById(R.id.propertyLogo)));
    }

    @Test
    public void pushBroadcastReloadsTheList() throws Exception {
        JsonObject session = signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        waitFor("the open requests", () -> requestRow(activity, "10JAN18-02") != null);
        raise(session, "U-1", "P-1_FT-102", "Civil", "Paint", "Dampness");
        // A local broadcast with the push action stands in for the service's in-app signal, so no
        // FCM message is needed.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(MyFireBaseMessingService.PUSH_NOTIFICATION_REQUEST_ACCEPT_COMPLETE));
        waitFor("the update toast", () -> toastText().equals(activity.getString(R.string.request_updated)));
        // The reload shows the second flat's header, A-102, followed by the newly raised request.
        waitFor("the new request", () -> rows(activity).contains("A-102, Tower A, Phase 1, Green Meadows\nRequest / "));
    }

    static void raise(JsonObject session, String userId, String flatId, String... levels) throws Exception {
        // The body is built by concatenation with no escaping. levels needs at least three
        // entries, or indexing throws ArrayIndexOutOfBoundsException, and level_4 is always sent
        // empty.
        call("", session.get("access_token").getAsString(), userId, "{\"service_name\":\"resident_request_final_submit\","
                + "\"pre_login_ws\":false,\"service_type\":4,\"static_level\":\"Home\",\"property\":{\"name\":\"Green Meadows\",\"id\":\"P-1\",\"flat_id\":\"" + flatId + "\"},"
                + "\"level_1\":\"" + levels[0] + "\",\"level_2\":\"" + levels[1] + "\",\"level_3\":\"" + levels[2] + "\",\"level_4\":\"\"}");
    }

    @Test
    public void statusCellLabelsAndCleansLevels() throws Exception {
        JsonObject session = signIn(RESIDENT_TWO_FLATS);
        JsonObject provider = signIn(PROVIDER);
        call("", provider.get("access_token").getAsString(), "U-3",
                "{\"service_name\":\"service_provider_updated_request\",\"request_number\":\"10JAN18-01\",\"status\":\"Accepted\",\"pre_login_ws\":false}");
        // Inside JSON, "\\n" decodes to a real newline. The expected row "Civil / Paint /
        // Dampness" shows that "##" and anything after a newline are dropped from each level.
        raise(session, "U-1", "P-1_FT-102", "Civil##", "Paint\\nwalls", "Dampness##\\nnear window");
        String paused = "{\"service_name\":\"service_provider_updated_request\",\"request_number\":\"10JAN18-02\","
                + "\"status\":\"Partially-Completed\",\"remark\":\"Parts awaited\",\"pre_login_ws\":false}";
        call("", provider.get("access_token").getAsString(), "U-3", paused);
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        // Five lines: two flat headers and three requests.
        waitFor("the open requests", () -> rows(activity).split("\n").length == 5);
        String rows = rows(activity);
        // An Accepted request reads "Work in progress", and Partially-Completed reads "Paused".
        assertTrue(rows, rows.contains("/ 10JAN18-01 / Home / Civil / Tile / Crack | Status Work in progress"));
        assertTrue(rows, rows.contains("/ 10JAN18-02 / Start / Milk / Agency 1 | Status Paused"));
        assertTrue(rows, rows.contains(" / Home / Civil / Paint / Dampness | Status Ticket raised"));
        requestRow(activity, "10JAN18-02").performClick();
        // The paused request's toast includes the provider's remark on its own line.
        assertEquals("Work is paused because:\nParts awaited", toastText());

        ResidentRequestListDataModel model = new com.google.gson.Gson().fromJson("{\"status\":\"Completed\"}", ResidentRequestListDataModel.class);
        // A model parsed with status Completed reports "Work in progress", while labels passed to
        // setStatus come back unchanged.
        assertEquals("Work in progress", model.getStatus());
        model.setStatus("Ticket raised");
        assertEquals("Ticket raised", model.getStatus());
        model.setStatus("Paused");
        assertEquals("Paused", model.getStatus());
    }
}
