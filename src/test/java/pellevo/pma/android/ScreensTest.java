/*
 * Robolectric tests for the screens around sign-in: the info menu reached from the login screen,
 * its info pages, the authentication failure, network error and offline screens, and the home test
 * screen. Robolectric starts no activity by itself, so each test clicks, takes the Intent the
 * shadow recorded and builds the next activity from it by hand. Sign-in state, the portal and the
 * stored preferences come from AppTestSupport and carry across the screens of one test.
 */
package pellevo.pma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import pellevo.pma.android.ui.AuthenticationFailActivity;
import pellevo.pma.android.ui.MiscellaneousInfoActivity;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.ui.NetworkErrorDialogActivity;
import pellevo.pma.android.ui.login.LoginActivity;
import pellevo.pma.android.ui.miscellaneous.MiscellaneousActivity;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.utils.PreferencesStorage;

/** The info menu and pages, the auth failure, network error and offline screens, the test screen. */
public class ScreensTest extends AppTestSupport {

    /**
     * Reaches the menu as a user does: the info button is looked up in the grandparent of the Get
     * started text, and the menu is built from the Intent that click recorded and returned once
     * both its option list and its frame are shown.
     */
    private MiscellaneousActivity openInfoMenu() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("Get started", () -> shown(login.findViewById(R.id.textGetStarted)));
        ((ViewGroup) login.findViewById(R.id.textGetStarted).getParent().getParent()).findViewById(R.id.infoButton).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        MiscellaneousActivity menu = Robolectric.buildActivity(MiscellaneousActivity.class, started).setup().get();
        waitFor("the options", () -> shown(menu.findViewById(R.id.recyclerViewMiscellaneousOptions))
                && shown(menu.findViewById(R.id.optionsFrameLayout)));
        return menu;
    }

    /**
     * Scrolls first because the RecyclerView binds holders only for visible rows, so an off-screen
     * option has no holder; reEnterButton confirms the pick, and getNextStartedActivity takes the
     * Intent so the next call starts from an empty queue.
     */
    private Intent pick(MiscellaneousActivity menu, int option) {
        RecyclerView options = menu.findViewById(R.id.recyclerViewMiscellaneousOptions);
        options.scrollToPosition(option);
        waitFor("option " + option, () -> options.findViewHolderForAdapterPosition(option) != null);
        options.findViewHolderForAdapterPosition(option).itemView.performClick();
        menu.findViewById(R.id.reEnterButton).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void infoMenuNeedsAPickThenOpensEachOption() {
        MiscellaneousActivity menu = openInfoMenu();
        // Five options, checked below as index 0 a chooser, 1 to 3 the info pages in the order of
        // keys, and 4 the store listing.
        assertEquals(5, ((RecyclerView) menu.findViewById(R.id.recyclerViewMiscellaneousOptions)).getAdapter().getItemCount());
        // Confirming before any option is picked must start nothing.
        menu.findViewById(R.id.reEnterButton).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());

        assertEquals(Intent.ACTION_CHOOSER, pick(menu, 0).getAction());
        String[] keys = {"GET_INFORMATION_ABOUT_THE_APP", "READ_TERMS_AND_CONDITIONS", "READ_PRIVACY_POLICY"};
        for (int i = 0; i < keys.length; i++) {
            Intent info = pick(menu, i + 1);
            assertEquals(MiscellaneousInfoActivity.class.getName(), info.getComponent().getClassName());
            assertEquals(keys[i], info.getStringExtra("key"));
        }
        assertTrue(pick(menu, 4).getData().toString().startsWith("market://details?id=pellevo.pma.android"));

        menu.findViewById(R.id.closeButton).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void infoMenuLeftAtOnceRevealsNothingAfterwards() {
        // The menu is left as soon as its options fragment exists, then torn down fully; two
        // seconds of main looper time then let any work it posted with a delay run against the
        // destroyed activity, which must not throw.
        ActivityController<MiscellaneousActivity> controller = Robolectric.buildActivity(MiscellaneousActivity.class).setup();
        waitFor("the options fragment", () -> !controller.get().getSupportFragmentManager().getFragments().isEmpty());
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void infoPageLoadsItsAssetAndBackReturns() {
        // The key extra selects the page; READ_TERMS_AND_CONDITIONS is expected to load
        // terms-condition.html from the app assets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiscellaneousInfoActivity.class)
                .putExtra("key", "READ_TERMS_AND_CONDITIONS");
        MiscellaneousInfoActivity page = Robolectric.buildActivity(MiscellaneousInfoActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/terms-condition.html",
                shadowOf((WebView) page.findViewById(R.id.infoWebView)).getLastLoadedUrl());
        assertTrue(shown(page.findViewById(R.id.webViewContainer)));
        page.findViewById(R.id.backNavigation).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * The caller sets the sign-in state first; peekNextStartedActivity leaves the Intent queued
     * while waiting, and getNextStartedActivity then takes it and checks that it names
     * AuthenticationFailActivity.
     */
    private Intent residentScreenFailure() {
        ResidentActivity resident = Robolectric.buildActivity(ResidentActivity.class).setup().get();
        waitFor("the auth failure screen", () -> shadowOf(resident).peekNextStartedActivity() != null);
        Intent next = shadowOf(resident).getNextStartedActivity();
        assertEquals(AuthenticationFailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void blockedUserGetsAuthFailureWithContactSupport() throws Exception {
        signIn(BLOCKED);
        Intent next = residentScreenFailure();
        // The default of 0 makes a missing error_code extra fail rather than match; a blocked
        // account is expected to report 423.
        assertEquals(423, next.getIntExtra("error_code", 0));
        AuthenticationFailActivity screen = Robolectric.buildActivity(AuthenticationFailActivity.class, next).setup().get();
        assertTrue(shown(screen.findViewById(R.id.contactSupportButton)));
        assertFalse(shown(screen.findViewById(R.id.reEnterButton)));
        assertTrue(((TextView) screen.findViewById(R.id.authACancelGoBackTextViewId)).getText().toString().contains("blocked"));
    }

    @Test
    public void staleTokenGetsAuthFailureAndGetStartedSignsOut() throws Exception {
        signIn(RESIDENT_ONE_FLAT);
        // Saved on its own so the check at the end can show that signing out keeps the device
        // token.
        PreferencesStorage.saveDeviceToken(RuntimeEnvironment.getApplication(), "device-1");
        // Overwrites the signed-in resident's stored info with "stale" as its first value, which
        // the portal is expected to answer with 401.
        PreferencesStorage.saveResidentUserInfo(RuntimeEnvironment.getApplication(), "stale", "U-2", "Ravi", "Kumar", 1);
        Intent next = residentScreenFailure();
        assertEquals(401, next.getIntExtra("error_code", 0));
        AuthenticationFailActivity screen = Robolectric.buildActivity(AuthenticationFailActivity.class, next).setup().get();
        screen.findViewById(R.id.reEnterButton).performClick();
        waitFor("the sign-in screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferencesStorage.getLoginStatus(screen));
        assertEquals("device-1", PreferencesStorage.getDeviceToken(screen));
    }

    @Test
    public void portalDownShowsNetworkErrorAndReturningRetries() throws Exception {
        signIn(RESIDENT_TWO_FLATS);
        // Keeps the port so the portal can return on the same address: for a URL ending in
        // :8123/api the regex leaves "8123".
        int port = Integer.parseInt(portal.apiUrl().replaceAll(".*:(\\d+)/api", "$1"));
        portal.stop();
        ActivityController<ResidentActivity> controller = Robolectric.buildActivity(ResidentActivity.class).setup();
        ResidentActivity resident = controller.get();
        // Restarting in finally leaves the portal running for later tests even when the wait gives
        // up.
        try {
            waitFor("the network error screen", () -> shadowOf(resident).peekNextStartedActivity() != null);
        } finally {
            portal.start(port);
        }
        Intent next = shadowOf(resident).getNextStartedActivity();
        assertEquals(NetworkCallErrorActivity.class.getName(), next.getComponent().getClassName());
        NetworkCallErrorActivity error = Robolectric.buildActivity(NetworkCallErrorActivity.class, next).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
                ((TextView) error.findViewById(R.id.network_error_text)).getText().toString());

        // Pause then resume stands for coming back from the error screen; with the portal up again
        // the open requests are expected to appear.
        controller.pause().resume();
        waitFor("the open requests", () -> shown(resident.findViewById(R.id.expandableListViewRequests)));
    }

    @Test
    public void offlineScreenOpensAndClosesWhenTheNetworkIsBack() {
        Context app = RuntimeEnvironment.getApplication();
        // The faked task list reports MiscellaneousActivity as the top activity, and the active
        // network is swapped for a disconnected Wi-Fi one, keeping the old info in online for
        // later.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, MiscellaneousActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        MiscellaneousActivity screen = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        // No wait: the offline screen is expected to be started during setup itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NetworkErrorDialogActivity.class.getName(), next.getComponent().getClassName());
        NetworkErrorDialogActivity offline = Robolectric.buildActivity(NetworkErrorDialogActivity.class, next).setup().get();
        assertFalse(offline.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the old network info alone notifies no one, so a CONNECTIVITY_ACTION broadcast
        // is sent and the offline screen must finish on it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the offline screen to close", offline::isFinishing);
    }

    /** Opens the test screen, taps the button of this handler and waits for its toast. */
    private static HomeScreenActivity tapOnHomeScreen(String handler) {
        // Clearing earlier toasts makes the toast waited for below the one this tap produced.
        ShadowToast.reset();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.requestRatingBarId).getParent();
        // Starts at index 1, so the parent's first child is never compared; every other child
        // whose text equals the handler name is clicked.
        for (int i = 1; i < buttons.getChildCount(); i++) {
            if (handler.contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
            }
        }
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        return home;
    }

    @Test
    public void homeScreenSendsItsFixedLoginAndShowsTheToast() {
        HomeScreenActivity home = tapOnHomeScreen("loginCheck");
        assertEquals(home.getString(R.string.number_not_registered), ResidentScreenTest.toastText());
    }

    @Test
    public void homeScreenSyncsTheResidentAndFetchesTheProvidersRequests() throws Exception {
        // Each tap builds a fresh home screen; signing in as PROVIDER between the taps changes the
        // signed-in user for the second handler.
        signIn(RESIDENT_TWO_FLATS);
        tapOnHomeScreen("residentSyncService");
        assertEquals("success", ResidentScreenTest.toastText());
        signIn(PROVIDER);
        tapOnHomeScreen("fetchServiceProviderRequests");
        assertEquals("success", ResidentScreenTest.toastText());
    }
}
