/*
 * Drives the provider's requests activity under Robolectric against the backend reached through
 * call and signIn. The tests cover the overlay that accepts newly assigned requests one at a time,
 * the grouped list of accepted requests, the complete, partially done and cancel actions, and
 * long-press copy. openAcceptedList marks seeded request 10JAN18-01 Accepted before building the
 * activity and waits for both seeded rows. openAction then taps one of those rows and waits for
 * the action overlay, so most tests call the two in that order. Every check reads the view tree by
 * resource id, so layout ids and string resources are part of what is tested.
 */
package pellevo.pma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pellevo.pma.android.ResidentScreenTest.text;
import static pellevo.pma.android.ResidentScreenTest.toastText;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import pellevo.pma.android.ui.provider.ProviderRequestsActivity;

/** The service provider's screen: assigned and accepted requests, accept, complete, cancel, copy. */
public class ProviderScreenTest extends AppTestSupport {

    /** The accepted list's rows: group headers, and "request text | time" lines. */
    static String rows(ProviderRequestsActivity activity) {
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        StringBuilder rows = new StringBuilder();
        // The shown(list) guard makes a hidden list yield an empty string. getChildCount only
        // counts rows currently laid out, so off-screen rows are not included.
        for (int i = 0; shown(list) && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is treated as a group header when it has the day text view. Otherwise it is a
            // request row, written as its problem text with line breaks turned into " / ", then "
            // | ", then its time, for example "... / 10JAN18-02 / Start / Milk / Agency 1 |
            // overdue".
            rows.append(row.findViewById(R.id.issuesDayTextViewID) != null ? text(row.findViewById(R.id.issuesDayTextViewID))
                    : text(row.findViewById(R.id.problemText)).replace("\n", " / ") + " | " + text(row.findViewById(R.id.requestTimeID)));
            // Every row ends in a newline, so split("\n").length equals the row count; split drops
            // the trailing empty piece.
            rows.append('\n');
        }
        return rows.toString();
    }

    static View row(ProviderRequestsActivity activity, String requestNumber) {
        // Matching uses contains on the problem text and returns the first laid-out match, or null
        // while the row is not yet bound.
        return ResidentScreenTest.rowOf(activity.findViewById(R.id.expandableListView), R.id.problemText, requestNumber);
    }

    static void update(JsonObject provider, String userId, String requestNumber, String status) throws Exception {
        // The request body is built by string concatenation, so requestNumber and status must not
        // contain quotes or backslashes.
        call("", provider.get("access_token").getAsString(), userId, "{\"service_name\":\"service_provider_updated_request\","
                + "\"request_number\":\"" + requestNumber + "\",\"status\":\"" + status + "\",\"pre_login_ws\":false}");
    }

    /** The provider's screen once the seeded assigned request is accepted, so no overlay opens. */
    static ProviderRequestsActivity openAcceptedList(String phone, String userId) throws Exception {
        // The accept is sent before the activity exists, so the screen's first fetch already sees
        // the request as accepted.
        update(signIn(phone), userId, "10JAN18-01", "Accepted");
        ProviderRequestsActivity activity = Robolectric.buildActivity(ProviderRequestsActivity.class).setup().get();
        // Both rows must be bound before a test taps or long-presses them, because row returns
        // null for an unbound row and the callers dereference it.
        waitFor("the accepted list", () -> row(activity, "10JAN18-01") != null && row(activity, "10JAN18-02") != null);
        return activity;
    }

    /** Taps the request's row and returns the action overlay once it shows. */
    static View openAction(ProviderRequestsActivity activity, String requestNumber) {
        // This throws NullPointerException if the row is not laid out.
        row(activity, requestNumber).performClick();
        View overlay = activity.findViewById(R.id.providerRequestsActionFrameLayout);
        // The frame can be visible before its fragment's buttons are. Waiting on reEnterButton
        // makes sure the overlay can take taps.
        waitFor("the action overlay", () -> shown(overlay) && shown(overlay.findViewById(R.id.reEnterButton)));
        return overlay;
    }

    @Test
    public void assignedRequestsAreAcceptedOneByOneThenListed() throws Exception {
        // The resident raises a second request so the provider has two assigned requests; the loop
        // below expects the counter to read "n of 2".
        ResidentScreenTest.raise(signIn(RESIDENT_TWO_FLATS), "U-1", "P-1_FT-102", "Civil", "Paint", "Seepage");
        signIn(PROVIDER);
        ProviderRequestsActivity activity = Robolectric.buildActivity(ProviderRequestsActivity.class).setup().get();
        View overlay = activity.findViewById(R.id.providerRequestsActionFrameLayout);
        // the screen asks for the assigned requests on resume and again once the accepted list is in
        waitFor("the accepted list", () -> shown(activity.findViewById(R.id.providerRequestCountText)));
        // Lets the second assigned-request fetch described above settle before the counter is
        // checked.
        idleForReal(1500);
        // Each Accept tap should move the counter from "1 of 2" to "2 of 2". The second tap leaves
        // nothing to show, so the overlay closes.
        for (int n = 1; n <= 2; n++) {
            String counter = n + " of 2";
            waitFor("new request " + counter, () -> shown(overlay) && shown(overlay.findViewById(R.id.reEnterButton))
                    && ResidentScreenTest.counter(overlay).equals(counter));
            assertEquals("Accept", text(overlay.findViewById(R.id.reEnterButton)));
            overlay.findViewById(R.id.reEnterButton).performClick();
        }
        waitFor("the overlay to close", () -> !shown(overlay));
        // Both the view alpha and the image alpha are back to full, so the dimming applied while
        // the overlay was open has been removed.
        assertEquals(1f, activity.infoButton.getAlpha(), 0f);
        assertEquals(255, activity.infoButton.getImageAlpha());
        // The list is expected to settle at six lines, made up of headers and request rows,
        // including the Priority, Tomorrow and 10 Jan headers checked below.
        waitFor("the accepted list", () -> rows(activity).split("\n").length == 6);
        String rows = rows(activity);
        assertTrue(rows, rows.startsWith("Priority\nA-101, Phase 1, Tower A / Asha Rao / 10JAN18-02 / Start / Milk / Agency 1 | overdue\nTomorrow\n"));
        assertTrue(rows, rows.contains("\n10 Jan\nA-101, Phase 1, Tower A / Asha Rao / 10JAN18-01 / Home / Civil / Tile / Crack | "));
        assertEquals("3 requests are assigned to you. follow up and update request status.",
                text(activity.findViewById(R.id.providerRequestCountText)));
    }

    /** A tap held while offline is dropped once a later tap gets through, so a resume accepts nothing by itself. */
    @Test
    public void acceptHeldOfflineIsNotRepeatedAfterATapGetsThrough() throws Exception {
        ResidentScreenTest.raise(signIn(RESIDENT_TWO_FLATS), "U-1", "P-1_FT-102", "Civil", "Paint", "Seepage");
        signIn(PROVIDER);
        ActivityController<ProviderRequestsActivity> controller = Robolectric.buildActivity(ProviderRequestsActivity.class).setup();
        View overlay = controller.get().findViewById(R.id.providerRequestsActionFrameLayout);
        waitFor("the accepted list", () -> shown(controller.get().findViewById(R.id.providerRequestCountText)));
        idleForReal(1500);
        waitFor("new request 1 of 2", () -> shown(overlay) && shown(overlay.findViewById(R.id.reEnterButton))
                && ResidentScreenTest.counter(overlay).equals("1 of 2"));
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Swaps in a disconnected Wi-Fi network info so the app sees itself as offline for the
        // next tap. The saved info is put back right after.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        overlay.findViewById(R.id.reEnterButton).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // This tap is sent while online. The counter reaching "2 of 2" shows that this tap
        // accepted the first request.
        overlay.findViewById(R.id.reEnterButton).performClick();
        waitFor("new request 2 of 2", () -> shown(overlay.findViewById(R.id.reEnterButton)) && ResidentScreenTest.counter(overlay).equals("2 of 2"));
        // Pausing and resuming runs the screen's resume path, which is where a held offline tap
        // could be replayed.
        controller.pause().resume();
        idleForReal(1500);
        // The backend still lists an assigned request, so the resume did not accept the second
        // request on the held tap's behalf.
        assertTrue(FlowsTest.assigned().contains("\"request_number\""));
    }

    /** An overlay whose requests all fail to parse closes at once and leaves the screen undimmed. */
    @Test
    public void newRequestOverlayWithNothingToShowLeavesTheScreenAsItWas() throws Exception {
        // Fetches the provider's assigned list directly, as U-3, to build a reply to inject.
        JsonObject assigned = FlowsTest.list(signIn(PROVIDER), "U-3", "{\"service_name\":\"service_provider_request_list\",\"status\":\"Assigned\",\"pre_login_ws\":false}");
        for (String list : new String[]{"inProgress_data", "elapsed_data"}) {
            // Every request in both lists gets this completion_time. The test treats that as
            // making all of them fail to parse.
            assigned.getAsJsonArray(list).forEach(request -> request.getAsJsonObject().addProperty("completion_time", "2030-01-10 14:30:00"));
        }
        ProviderRequestsActivity activity = openAcceptedList(PROVIDER, "U-3");
        // The altered reply is handed straight to onResponse under the service name the screen
        // expects, bypassing the network.
        activity.onResponse(new JSONObject(assigned.toString()), "service_provider_request_list");
        idleForReal(1500);
        // Full alpha on both views means the overlay's dimming never took effect.
        assertEquals(1f, activity.scrollLayout.getAlpha(), 0f);
        assertEquals(1f, activity.infoButton.getAlpha(), 0f);
    }

    /** A row bound after another group's header still takes its own group's colour and time. */
    @Test
    public void rowsFollowTheirOwnGroupWhateverHeaderWasBoundLast() throws Exception {
        ProviderRequestsActivity activity = openAcceptedList(PROVIDER, "U-3");
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int priority = 0;
        // Linear scan for the Priority group. With no such group, getGroup would eventually go out
        // of range.
        while (!adapter.getGroup(priority).equals(activity.getString(R.string.priority_text))) {
            priority++;
        }
        // The test needs at least two groups; other is whichever of indexes 0 and 1 is not
        // Priority.
        int other = priority == 0 ? 1 : 0;
        // A different group's header is bound first, with a null convertView. A Priority child
        // bound next must still show "overdue", so child binding cannot rely on the last header
        // bound.
        adapter.getGroupView(other, true, null, list);
        View overdue = adapter.getChildView(priority, 0, true, null, list);
        assertEquals(activity.getString(R.string.overdue), text(overdue.findViewById(R.id.requestTimeID)));
        // Reverse case: after the Priority header, a child of the other group must not pick up
        // "overdue".
        adapter.getGroupView(priority, true, null, list);
        View onTime = adapter.getChildView(other, 0, true, null, list);
        assertFalse(text(onTime.findViewById(R.id.requestTimeID)).equals(activity.getString(R.string.overdue)));
    }

    @Test
    public void completeWithARemarkRemovesTheRowAndReachesTheResident() throws Exception {
        ProviderRequestsActivity activity = openAcceptedList(PROVIDER, "U-3");
        View overlay = openAction(activity, "10JAN18-01");
        assertEquals(activity.getString(R.string.is_this_request_completed_or_partially_done), text(overlay.findViewById(R.id.requestActionNameTextViewId)));
        View complete = overlay.findViewById(R.id.reEnterButton);
        // The first tap on Complete does not submit. It turns the overlay into a remark choice and
        // relabels the button Submit.
        complete.performClick();
        RecyclerView remarks = overlay.findViewById(R.id.remarkRecycleView);
        waitFor("the complete remarks", () -> shown(remarks) && remarks.getChildCount() == 2);
        assertEquals("Submit", text(complete));
        assertEquals(0.3f, complete.getAlpha(), 0f);
        assertEquals("Replaced the part", text(remarks.getChildAt(1).findViewById(R.id.option_text_view)));
        remarks.getChildAt(0).performClick();
        assertEquals(1f, complete.getAlpha(), 0f);
        complete.performClick();
        // The row has left the list and the overlay has closed.
        waitFor("the row to leave", () -> row(activity, "10JAN18-01") == null && !shown(overlay));
        // With one request left, the count text uses the singular wording.
        assertEquals("1 request is assigned to you. follow up and update request status.",
                text(activity.findViewById(R.id.providerRequestCountText)));
        JsonObject completed = call("", signIn(RESIDENT_TWO_FLATS).get("access_token").getAsString(), "U-1",
                "{\"service_name\":\"request_list_not_rated_yet\",\"status\":\"Completed\",\"pre_login_ws\":false}");
        assertTrue(completed.toString().contains("\"request_number\":\"10JAN18-01\""));
        // The remark stored for the resident is "Work done", the first option's text, since the
        // second option reads "Replaced the part".
        assertTrue(completed.toString().contains("\"remark\":\"Work done\""));
    }

    @Test
    public void partiallyDoneOffersIncompleteRemarksAndBackUndoes() throws Exception {
        ProviderRequestsActivity activity = openAcceptedList(PROVIDER, "U-3");
        View overlay = openAction(activity, "10JAN18-01");
        // The overlay's second button leads to the incomplete remarks, the first being "Parts
        // awaited", and the info text gains an "INCOMPLETE: " prefix.
        overlay.findViewById(R.id.contactSupportButton).performClick();
        RecyclerView remarks = overlay.findViewById(R.id.remarkRecycleView);
        waitFor("the incomplete remarks", () -> shown(remarks) && remarks.getChildCount() == 2
                && text(remarks.getChildAt(0).findViewById(R.id.option_text_view)).equals("Parts awaited"));
        assertTrue(text(overlay.findViewById(R.id.requestInfoTextViewId)).startsWith("INCOMPLETE: "));
        // Back hides the remarks and restores the Complete label and the second button, undoing
        // the step.
        overlay.findViewById(R.id.backNavigation).performClick();
        assertFalse(shown(remarks));
        assertEquals("Complete", text(overlay.findViewById(R.id.reEnterButton)));
        assertTrue(shown(overlay.findViewById(R.id.contactSupportButton)));
    }

    @Test
    public void cancelOverlayAsksThenClosesWithoutACall() throws Exception {
        ProviderRequestsActivity activity = openAcceptedList(PROVIDER, "U-3");
        View overlay = openAction(activity, "10JAN18-01");
        View cancel = overlay.findViewById(R.id.cancelFragment);
        // closeButton opens the cancel question inside cancelFragment, and that fragment's own
        // info button stays hidden.
        overlay.findViewById(R.id.closeButton).performClick();
        waitFor("the question", () -> shown(cancel) && shown(cancel.findViewById(R.id.cancelGoBackTextViewId)));
        assertEquals(activity.getString(R.string.cancel_the_above_request), text(cancel.findViewById(R.id.cancelGoBackTextViewId)));
        assertFalse(shown(cancel.findViewById(R.id.infoButton)));
        // In the question, reEnterButton goes back to the overlay without cancelling.
        cancel.findViewById(R.id.reEnterButton).performClick();
        waitFor("back to the overlay", () -> shown(overlay) && shown(overlay.findViewById(R.id.sectionRequestLayout)));
        overlay.findViewById(R.id.closeButton).performClick();
        waitFor("the question again", () -> shown(cancel.findViewById(R.id.cancelGoBackTextViewId)));
        // contactSupportButton closes the overlay, and the row still being listed shows nothing
        // was cancelled.
        cancel.findViewById(R.id.contactSupportButton).performClick();
        waitFor("the overlay to close", () -> !shown(overlay));
        assertTrue(row(activity, "10JAN18-01") != null);
    }

    /** The system rebuilds the cancel question with its overlay and joins the two again. */
    @Test
    public void cancelQuestionSurvivesARebuild() throws Exception {
        // Only 10JAN18-01 is accepted and waited for here.
        update(signIn(PROVIDER), "U-3", "10JAN18-01", "Accepted");
        ActivityController<ProviderRequestsActivity> controller = Robolectric.buildActivity(ProviderRequestsActivity.class).setup();
        waitFor("the accepted list", () -> row(controller.get(), "10JAN18-01") != null);
        View overlay = openAction(controller.get(), "10JAN18-01");
        overlay.findViewById(R.id.closeButton).performClick();
        waitFor("the question", () -> shown(overlay.findViewById(R.id.cancelGoBackTextViewId)));
        // recreate rebuilds the activity and its fragments. The restored cancel fragment's target
        // must be the same instance as the restored overlay fragment.
        FragmentManager fragments = controller.recreate().get().getSupportFragmentManager();
        assertSame(fragments.findFragmentById(R.id.providerRequestsActionFrameLayout), fragments.findFragmentById(R.id.cancelFragment).getTargetFragment());
    }

    @Test
    public void longPressCopiesTheRequest() throws Exception {
        ProviderRequestsActivity activity = openAcceptedList(PROVIDER, "U-3");
        row(activity, "10JAN18-02").performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds the pressed request's text, and a toast confirms the copy.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("10JAN18-02"));
        assertEquals(activity.getString(R.string.clipboard_copy), toastText());
        // A second long press replaces the clip, so only the latest row's text is held.
        row(activity, "10JAN18-01").performLongClick();
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("10JAN18-01 / Home / Civil / Tile / Crack"));
    }

    @Test
    public void serviceRequestsHaveNoPartialAndSeveralPropertiesNameTheirs() throws Exception {
        ProviderRequestsActivity activity = openAcceptedList(PROVIDER, "U-3");
        // U-3's rows never name the property.
        assertFalse(rows(activity).contains("Green Meadows"));
        View overlay = openAction(activity, "10JAN18-02");
        // Request 10JAN18-02 only offers "submit as complete", and the second button is hidden, so
        // there is no partially done path for it.
        assertEquals(activity.getString(R.string.submit_this_as_complete), text(overlay.findViewById(R.id.requestActionNameTextViewId)));
        assertFalse(shown(overlay.findViewById(R.id.contactSupportButton)));

        // A second provider, U-5, accepts the same seeded request again. The property name appears
        // in that provider's row text.
        ProviderRequestsActivity several = openAcceptedList("9000000005", "U-5");
        assertTrue(rows(several), text(row(several, "10JAN18-02").findViewById(R.id.problemText)).contains("Green Meadows"));
    }
}
