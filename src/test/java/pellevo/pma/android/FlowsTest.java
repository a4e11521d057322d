/*
 * Drives ResidentActivity under Robolectric through each tile's multi-step flow against the
 * portal. It reads the on-screen option and chosen lists as "|"-joined strings and checks results
 * both in the activity and by calling the portal directly. The helpers build on each other:
 * openFlow taps a tile and then the re-enter button, pick chooses one option and waits for the
 * chosen list to grow, walk repeats pick, and submit waits for the final button before tapping it.
 * The helpers read only rows that exist as child views, which the tall h1200dp screen leaves room
 * for.
 */
package pellevo.pma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pellevo.pma.android.ResidentScreenTest.openResidentScreen;
import static pellevo.pma.android.ResidentScreenTest.text;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import org.robolectric.annotation.Config;

import pellevo.pma.android.ui.resident.CancelRequestGoBackFragment;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.ui.resident.ServicesOptionFragment;

/** The resident flows after the tiles: contacts, directory, regular services, raise a request. */
@Config(qualifiers = "h1200dp")
public class FlowsTest extends AppTestSupport {

    /** The texts of a list's rows, each followed by "|". */
    static String texts(ViewGroup list, int textId) {
        StringBuilder all = new StringBuilder();
        // shown() is checked on every pass, so a hidden or missing list gives an empty string
        // rather than a failure. For example, rows "Milk" and "News Paper" give "Milk|News
        // Paper|".
        for (int i = 0; shown(list) && i < list.getChildCount(); i++) {
            all.append(text(list.getChildAt(i).findViewById(textId))).append('|');
        }
        return all.toString();
    }

    static String options(ResidentActivity activity) {
        return texts(activity.findViewById(R.id.recycler_view_complaint_options), R.id.option_text_view);
    }

    static String chosen(ResidentActivity activity) {
        return texts(activity.findViewById(R.id.selectedComplaintListView), R.id.complaint_text_view);
    }

    /**
     * Counts adapter items rather than child views, so every chosen step counts even if it is not
     * laid out. The count is zero before the list has an adapter.
     */
    static int chosenCount(ResidentActivity activity) {
        ListView list = activity.findViewById(R.id.selectedComplaintListView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Searches only inside bottomOptionSection, so it finds the button of whichever fragment fills
     * that section at the moment.
     */
    static View flowButton(ResidentActivity activity, int id) {
        return activity.findViewById(R.id.bottomOptionSection).findViewById(id);
    }

    /**
     * Both clicks happen before any wait. The flow counts as open once options appear or, for a
     * flow with nothing to pick, once the end text shows.
     */
    static void openFlow(ResidentActivity activity, View tile) {
        tile.performClick();
        flowButton(activity, R.id.reEnterButton).performClick();
        waitFor("the flow's options or its end", () -> !options(activity).isEmpty()
                || shown(activity.findViewById(R.id.submit_complain_text_view)));
    }

    /** Opens the tile's flow and picks these options in turn. */
    static void walk(ResidentActivity activity, View tile, String... labels) {
        openFlow(activity, tile);
        for (String label : labels) {
            pick(activity, label);
        }
    }

    /** Taps the option showing this label, then Next, and waits for the step to settle. */
    static void pick(ResidentActivity activity, String label) {
        // Matching the label with its trailing "|" keeps "Agency 1" from matching inside a row
        // such as "Agency 10".
        waitFor("option " + label + " in " + options(activity), () -> options(activity).contains(label + "|"));
        RecyclerView list = activity.findViewById(R.id.recycler_view_complaint_options);
        int before = chosenCount(activity);
        // Clicks every row whose text equals the label, not only the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i).findViewById(R.id.option_text_view)).equals(label)) {
                list.getChildAt(i).performClick();
            }
        }
        // The chosen count is read straight after the click, so a step that records the tap at
        // once skips the extra press.
        if (chosenCount(activity) == before) {
            // the flows that wait for Next
            flowButton(activity, R.id.reEnterButton).performClick();
        }
        // The step is done once the chosen list has grown. settle then lets the next step's rows
        // finish animating before they are read.
        waitFor(label + " chosen", () -> chosenCount(activity) > before);
        settle();
    }

    /** Lets the step's animations run out. */
    static void settle() {
        // Moves the main looper's clock on by three seconds and runs every delayed message and
        // animation frame due in that span, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Keeps only the visible contact fields of the chosen rows, in list order, so rows without a
     * number are left out.
     */
    static java.util.List<View> contacts(ResidentActivity activity) {
        ListView list = activity.findViewById(R.id.selectedComplaintListView);
        java.util.List<View> numbers = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View contact = list.getChildAt(i).findViewById(R.id.contact_text_view);
            if (shown(contact)) {
                numbers.add(contact);
            }
        }
        return numbers;
    }

    /**
     * The walk must end in three contact fields: a heading, then two numbers. Tapping a number
     * must start ACTION_DIAL with a tel: URI of that number, so "108" gives "tel:108".
     */
    @Test
    public void emergencyContactsEndInNumbersToDial() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        openFlow(activity, activity.ESContainer);
        assertEquals("Contact emergency", text(activity.findViewById(R.id.raise_complaint)));
        pick(activity, "A-101, Tower A, Phase 1, Green Meadows");
        pick(activity, "Ambulance");
        pick(activity, "City hospital");
        waitFor("the numbers", () -> contacts(activity).size() == 3);
        assertEquals("Contact details", text(contacts(activity).get(0)));
        assertEquals("9876543210", text(contacts(activity).get(1)));
        assertEquals("108", text(contacts(activity).get(2)));
        contacts(activity).get(2).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:108", dial.getData().toString());
    }

    /** A pick with no children below it, while its siblings have some, is the flow's last. */
    @Test
    public void aPickWithoutChildrenEndsTheFlow() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        walk(activity, activity.ESContainer, "A-101, Tower A, Phase 1, Green Meadows", "Water from tanker");
        waitFor("Close", () -> shown(flowButton(activity, R.id.reEnterButton)) && text(flowButton(activity, R.id.reEnterButton)).equals("Close"));
        assertTrue(chosen(activity).endsWith("|Water from tanker|"));

        // A fresh screen then runs a four-pick request flow to its end and checks that the request
        // is submitted and listed as raised.
        ResidentActivity home = openResidentScreen();
        walk(home, home.RCContainer, "My home", "A-101, Tower A, Phase 1, Green Meadows", "Doors, windows & grills", "Hinges");
        submit(home);
        waitFor("the new request in the list", () -> ResidentScreenTest.rows(home).contains("/ Home / Doors, windows & grills / Hinges | Status Ticket raised"));
    }

    /** Signs in the one-flat resident with its completed requests already rated. */
    static JsonObject signInOneFlatRated() throws Exception {
        JsonObject session = signIn(RESIDENT_ONE_FLAT);
        // The rating call goes to the portal's root path with the new session's token and the user
        // id U-2, before any screen opens.
        call("", session.get("access_token").getAsString(), "U-2", "{\"service_name\":\"submit_rating\",\"pre_login_ws\":false,"
                + "\"rating_request\":[{\"request_number\":\"10JAN18-03\",\"rating\":5},{\"request_number\":\"11JAN18-05\",\"rating\":4}]}");
        return session;
    }

    @Test
    public void directoryWithOneFlatSkipsThePropertyStep() throws Exception {
        signInOneFlatRated();
        ResidentActivity activity = openResidentScreen();
        openFlow(activity, activity.LSContainer);
        // The very first step must already list the two groups, exactly and in this order, with no
        // property choice before them.
        waitFor("both groups", () -> options(activity).equals("Grocery store|Gas agency|"));
        pick(activity, "Grocery store");
        pick(activity, "Fresh Mart");
        waitFor("the numbers", () -> contacts(activity).size() == 3);
        assertEquals("9800000001", text(contacts(activity).get(1)));
    }

    /**
     * Sends a signed-in service call to the portal's root path with this session's token, as the
     * app does.
     */
    static JsonObject list(JsonObject session, String userId, String body) throws Exception {
        return call("", session.get("access_token").getAsString(), userId, body);
    }

    static String assigned() throws Exception {
        // Signs in as the provider and returns that account's Assigned list as raw JSON text, so
        // tests can search it for level fields.
        return list(signIn(PROVIDER), "U-3", "{\"service_name\":\"service_provider_request_list\",\"status\":\"Assigned\",\"pre_login_ws\":false}").toString();
    }

    static void submit(ResidentActivity activity) {
        // Waits for both the end text and the label "Submit request", because the same button
        // shows other labels, such as Close, at other ends of a flow.
        waitFor("the end of the flow", () -> shown(activity.findViewById(R.id.submit_complain_text_view))
                && text(flowButton(activity, R.id.reEnterButton)).equals("Submit request"));
        flowButton(activity, R.id.reEnterButton).performClick();
    }

    @Test
    public void regularServiceStartIsSubmittedAndListed() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        walk(activity, activity.DSContainer, "Start", "A-102, Tower A, Phase 1, Green Meadows", "Milk", "Agency 2");
        assertEquals("Regular services", text(activity.findViewById(R.id.raise_complaint)));
        submit(activity);
        waitFor("the new request in the list", () -> ResidentScreenTest.rows(activity).contains("/ Start / Milk / Agency 2 | Status Ticket raised"));
        // The request must also reach the provider's Assigned list, with Milk and Agency 2 as
        // levels 1 and 2.
        assertTrue(assigned().contains("\"level_1\":\"Milk\",\"level_2\":\"Agency 2\""));
    }

    @Test
    public void regularServiceStopEndsTheRunningService() throws Exception {
        JsonObject session = signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        walk(activity, activity.DSContainer, "Stop", "A-101, Tower A, Phase 1, Green Meadows", "Agency 3");
        submit(activity);
        waitFor("the stop request in the list", () -> ResidentScreenTest.rows(activity).contains("/ Stop /"));
        // After the Stop is submitted, resident_sync for service_type 3 must list nothing in
        // stop_service_info for U-1.
        JsonObject sync = list(session, "U-1", "{\"service_name\":\"resident_sync\",\"service_type\":3,\"pre_login_ws\":false}");
        assertEquals(0, sync.getAsJsonArray("stop_service_info").size());
    }

    @Test
    public void raiseARequestAtHomeWithTwoFlats() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        walk(activity, activity.RCContainer, "My home", "A-102, Tower A, Phase 1, Green Meadows", "Civil", "Paint", "Seepage");
        submit(activity);
        waitFor("the new request in the list", () -> ResidentScreenTest.rows(activity).contains("/ Home / Civil / Paint / Seepage | Status Ticket raised"));
        assertTrue(assigned().contains("\"static_level\":\"Home\",\"level_1\":\"Civil\",\"level_2\":\"Paint\",\"level_3\":\"Seepage\""));
    }

    @Test
    public void raiseARequestInTheCommonAreaWithOneFlat() throws Exception {
        signInOneFlatRated();
        ResidentActivity activity = openResidentScreen();
        walk(activity, activity.RCContainer, "Common area", "Security", "Gate pass");
        submit(activity);
        waitFor("the new request in the list", () -> ResidentScreenTest.rows(activity).contains("/ Property / Security / Gate pass"));
        // With one flat, "Common area" leads straight to the categories. The request is stored
        // with static_level Property and an empty level_3, because the path has only two levels.
        assertTrue(assigned().contains("\"static_level\":\"Property\",\"level_1\":\"Security\",\"level_2\":\"Gate pass\",\"level_3\":\"\""));
    }

    @Test
    public void backGoBackAndCancelMoveInsideAFlow() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        walk(activity, activity.RCContainer, "My home", "A-101, Tower A, Phase 1, Green Meadows", "Civil", "Tile");
        // Back must undo only the last pick, Tile. Tapping the third chosen row asks to go back to
        // that level, and confirming leaves two picks. Close asks to cancel, and confirming
        // returns to the tiles with the chosen list hidden.
        flowButton(activity, R.id.backNavigation).performClick();
        waitFor("Tile undone", () -> chosenCount(activity) == 3 && options(activity).equals("Tile|Paint|"));

        ListView chosen = activity.findViewById(R.id.selectedComplaintListView);
        chosen.getChildAt(2).findViewById(R.id.complaint_text_view).performClick();
        View dialog = activity.findViewById(R.id.bottomOptionCancelRequestSection);
        waitFor("go back to this level?", () -> shown(dialog) && text(dialog.findViewById(R.id.cancelGoBackTextViewId))
                .equals(activity.getString(R.string.go_back_to_this_level)));
        dialog.findViewById(R.id.contactSupportButton).performClick();
        waitFor("Civil undone", () -> chosenCount(activity) == 2 && options(activity).equals("Civil|Doors, windows & grills|"));

        flowButton(activity, R.id.closeButton).performClick();
        waitFor("cancel the request?", () -> shown(dialog) && text(dialog.findViewById(R.id.cancelGoBackTextViewId))
                .equals(activity.getString(R.string.cancel_the_above_request)));
        dialog.findViewById(R.id.contactSupportButton).performClick();
        waitFor("the tiles again", () -> activity.getSupportFragmentManager().findFragmentById(R.id.bottomOptionSection)
                instanceof ServicesOptionFragment && shown(activity.residentESOptionText));
        assertFalse(shown(activity.findViewById(R.id.selectedComplaintListView)));
    }

    /** The system rebuilds the cancel question, which then answers the rebuilt screen. */
    @Test
    public void cancelQuestionSurvivesARebuild() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        // The activity is built by hand so the controller is kept and recreate() can rebuild it.
        // The check is only that the cancel fragment comes back in its container.
        ActivityController<ResidentActivity> controller = Robolectric.buildActivity(ResidentActivity.class).setup();
        ResidentActivity activity = controller.get();
        waitFor("the service tiles", () -> shown(activity.findViewById(R.id.raiseComplaintText))
                && activity.residentESOptionText != null && shown(activity.residentESOptionText));
        walk(activity, activity.RCContainer, "My home", "A-101, Tower A, Phase 1, Green Meadows", "Civil");
        flowButton(activity, R.id.closeButton).performClick();
        View dialog = activity.findViewById(R.id.bottomOptionCancelRequestSection);
        waitFor("cancel the request?", () -> shown(dialog) && shown(dialog.findViewById(R.id.cancelGoBackTextViewId)));
        controller.recreate();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.bottomOptionCancelRequestSection) instanceof CancelRequestGoBackFragment);
    }

    @Test
    public void failedSubmitShowsTheMessageAndKeepsTheControls() throws Exception {
        JsonObject session = signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        walk(activity, activity.DSContainer, "Stop", "A-101, Tower A, Phase 1, Green Meadows", "Agency 3");
        // Submits the same Stop at the portal first, so the app's own submit is expected to fail
        // with the portal's message while the bottom controls return.
        list(session, "U-1", "{\"service_name\":\"resident_request_final_submit\",\"pre_login_ws\":false,\"service_type\":3,"
                + "\"static_level\":\"Stop\",\"reference_request_id\":\"09JAN18-04\",\"property\":{\"name\":\"Green Meadows\","
                + "\"id\":\"P-1\",\"flat_id\":\"P-1_FT-101\"},\"level_1\":\"News Paper\",\"level_2\":\"Agency 3\",\"level_3\":\"\",\"level_4\":\"\"}");
        submit(activity);
        waitFor("the failure toast", () -> ResidentScreenTest.toastText().equals("This service is not running"));
        waitFor("the controls back", () -> shown(flowButton(activity, R.id.reEnterButton)));
    }

    @Test
    public void menusFollowParentsSkipBlanksAndSpotRequestsAlreadyRaised() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        ResidentActivity activity = openResidentScreen();
        walk(activity, activity.DSContainer, "Start", "A-101, Tower A, Phase 1, Green Meadows");
        // After Start and a flat, only Milk and News Paper are offered. Choosing Agency 1 then
        // ends on the already-raised text instead of offering Submit.
        assertEquals("Milk|News Paper|", options(activity));
        pick(activity, "Milk");
        assertEquals("Agency 1|Agency 2|", options(activity));
        pick(activity, "Agency 1");
        waitFor("the end bubble", () -> shown(activity.findViewById(R.id.submit_complain_text_view)));
        assertEquals("Request Already raised we are working on it.", text(activity.findViewById(R.id.submit_complain_text_view)));
        assertFalse(text(flowButton(activity, R.id.reEnterButton)).equals("Submit request"));
    }

    @Test
    public void aFlatWithoutMenusOffersTheContactNumberAndCloseReturns() throws Exception {
        // This account's flat has no menus, so opening a flow goes straight to the end text naming
        // the flat and the support number. Close then returns to the tiles.
        signIn("9000000006");
        ResidentActivity activity = openResidentScreen();
        openFlow(activity, activity.ESContainer);
        View end = activity.findViewById(R.id.submit_complain_text_view);
        assertEquals("We are working hard on this feature to deliver a harmonious living experience at C-301, Lake View. "
                + "Call us at the below number to learn more! " + activity.getString(R.string.service_provider_contact_number), text(end));
        assertEquals("Close", text(flowButton(activity, R.id.reEnterButton)));
        flowButton(activity, R.id.reEnterButton).performClick();
        waitFor("the tiles again", () -> activity.getSupportFragmentManager().findFragmentById(R.id.bottomOptionSection)
                instanceof ServicesOptionFragment && shown(activity.residentESOptionText) && !shown(end));
    }
}
