/*
 * Tests shared helpers directly under Robolectric: Volley error mapping through a recording
 * callback, how NetworkCall routes portal failures, session clearing, marker-based text editing,
 * wishes, day names and time formatting under a forced default time zone, and the greeting's two
 * faces. Tests that move the default zone rely on the @After hook to put it back, so the change
 * does not leak into later tests.
 */
package pellevo.pma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import pellevo.pma.android.fontfamily.CustomTypefaceSpan;
import pellevo.pma.android.fontfamily.MultipleTypefaceSpannableClass;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.network.VolleyErrorHandling;
import pellevo.pma.android.ui.AuthenticationFailActivity;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;

/** The shared rules the screens rest on: error mapping, auth routing, session, text and time. */
public class CommonRulesTest extends AppTestSupport {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone defaultZone = TimeZone.getDefault();
    /**
     * report() clears this list first, so each call reads only its own result.
     */
    private final List<String> reported = new ArrayList<>();

    @After
    public void restoreZone() {
        TimeZone.setDefault(defaultZone);
    }

    /**
     * Runs one error through checkErrorType with an empty request body. It returns the first
     * "message|code" the callback gave, or null when the callback was never called.
     */
    private String report(VolleyError error) {
        reported.clear();
        VolleyErrorHandling.checkErrorType(error, context, new JSONObject(), null, "api",
                (api, message, code) -> reported.add(message + "|" + code));
        return reported.isEmpty() ? null : reported.get(0);
    }

    /**
     * A ServerError that carries an HTTP status and an empty body, so the mapping has a status
     * code to read.
     */
    private static ServerError status(int code) {
        return new ServerError(new NetworkResponse(code, new byte[0], false, 0, Collections.emptyList()));
    }

    /**
     * Transport failures report code 1000, while HTTP failures report their own status. 422 and
     * 416 share one message, and 418, which has no message of its own, falls to the generic server
     * message. A ServerError without a response and a bare VolleyError produce no callback at all.
     */
    @Test
    public void volleyErrorsMapToMessagesAndCodes() {
        assertEquals(context.getString(R.string.timeout_error) + "|1000", report(new TimeoutError()));
        assertEquals(context.getString(R.string.auth_error) + "|1000", report(new AuthFailureError()));
        assertEquals(context.getString(R.string.network_error) + "|1000", report(new NoConnectionError()));
        assertEquals(context.getString(R.string.parse_error) + "|1000", report(new ParseError()));
        assertEquals(context.getString(R.string.service_not_found) + "|404", report(status(404)));
        assertEquals(context.getString(R.string.record_not_found) + "|422", report(status(422)));
        assertEquals(context.getString(R.string.record_not_found) + "|416", report(status(416)));
        assertEquals(context.getString(R.string.something_wrong_error) + "|500", report(status(500)));
        assertEquals(context.getString(R.string.unexpected_error) + "|503", report(status(503)));
        assertEquals(context.getString(R.string.server_error) + "|418", report(status(418)));
        assertNull(report(new ServerError()));
        assertNull(report(new VolleyError()));
    }

    /**
     * The unknown number must produce a 451 that reaches the listener with its error_code. The
     * second call, made in this test without signing in, must end on AuthenticationFailActivity
     * and leave the listener untouched.
     */
    @Test
    public void failuresWith401Or423SkipTheListenerOthersReachIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        JSONObject unknownNumber = new JSONObject("{\"service_name\":\"user_login\",\"phone_number\":\"1\",\"pre_login_ws\":true}");
        NetworkCall.callToServer(activity, unknownNumber, (response, api) -> heard.add(response.optString("error_code")), "user_login", null);
        // The reply comes back from Volley's threads and is delivered on the main looper, so
        // waitFor has to idle the looper until the listener runs.
        waitFor("the 451 failure", () -> !heard.isEmpty());
        assertEquals("451", heard.get(0));

        heard.clear();
        JSONObject signedIn = new JSONObject("{\"service_name\":\"request_list_not_rated_yet\",\"pre_login_ws\":false}");
        NetworkCall.callToServer(activity, signedIn, (response, api) -> heard.add(api), "list", null);
        waitFor("the auth failure screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AuthenticationFailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(heard.isEmpty());
    }

    /**
     * After clearPreferenceData, the login flag is false, the user id is empty and the user type
     * reads its default of 1, while the saved device token is kept.
     */
    @Test
    public void clearingTheSessionKeepsTheDeviceToken() {
        PreferencesStorage.saveDeviceToken(context, "token-1");
        PreferencesStorage.saveResidentUserInfo(context, "access", "U-3", "Suresh", "Nair", 2);
        PreferencesStorage.setLoginStatus(context, true);
        PreferencesStorage.clearPreferenceData(context);
        assertFalse(PreferencesStorage.getLoginStatus(context));
        assertEquals("", PreferencesStorage.getUserId(context));
        assertEquals(1, PreferencesStorage.getUserType(context));
        assertEquals("token-1", PreferencesStorage.getDeviceToken(context));
    }

    /**
     * Only the visible characters are compared. The ## marker is removed, and text without a
     * marker, newlines included, comes back unchanged.
     */
    @Test
    public void textEditBoldsByMarker() {
        assertEquals("Contactsupport", AppUtils.textEdit(context, "Contact##support").toString());
        assertEquals("Milk\nAgency 1", AppUtils.textEdit(context, "Milk\nAgency 1").toString());
        assertEquals("Milk", AppUtils.textEdit(context, "Milk").toString());
    }

    /** Puts "now" at the given local time of day by moving the default time zone. */
    private void localTime(int hour, int minute, int second) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long nowOfDay = ((utc.get(Calendar.HOUR_OF_DAY) * 60L + utc.get(Calendar.MINUTE)) * 60 + utc.get(Calendar.SECOND)) * 1000;
        long wanted = ((hour * 60L + minute) * 60 + second) * 1000;
        // Example: at UTC 22:00:00 with a target of 10:00:00, wanted minus now is −12 h. Adding 12
        // h gives 0, floorMod by 24 h gives 0, and taking 12 h off gives an offset of −12 h, so
        // local time is 10:00. The offset always lies between −12 h and just under +12 h.
        long offset = Math.floorMod(wanted - nowOfDay + 12 * 3600_000L, 24 * 3600_000L) - 12 * 3600_000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    @Test
    public void wishOfTheDayFollowsTheHour() {
        // Each case sits a minute to either side of a switch, at 30 seconds past, so no reading
        // falls on an exact boundary. The wish changes around 4, 12, 16 and 21 o'clock.
        String[][] cases = {{"3:58", "hello_text"}, {"4:01", "good_morning"}, {"11:58", "good_morning"},
                {"12:01", "good_afternoon"}, {"15:58", "good_afternoon"}, {"16:01", "good_evening"},
                {"20:58", "good_evening"}, {"21:01", "hello_text"}};
        for (String[] c : cases) {
            String[] time = c[0].split(":");
            localTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]), 30);
            int id = context.getResources().getIdentifier(c[1], "string", context.getPackageName());
            assertEquals(c[0], context.getString(id), AppUtils.getWishOfTheDay(context));
        }
    }

    @Test
    public void dayNamesTodayTomorrowWeekdayOrDate() {
        // Fixing the time at 10:00 local keeps "now" far from midnight, so the day getDay compares
        // against cannot change while the test runs.
        localTime(10, 0, 0);
        Calendar day = Calendar.getInstance();
        assertEquals("Today", AppUtils.getDay(context, day.getTime()));
        day.add(Calendar.DATE, 1);
        assertEquals("Tomorrow", AppUtils.getDay(context, day.getTime()));
        // Three days ahead must give the English weekday name, and ten days ahead the English "dd
        // MMM" date.
        day.add(Calendar.DATE, 2);
        assertEquals(new java.text.SimpleDateFormat("EEEE", java.util.Locale.ENGLISH).format(day.getTime()),
                AppUtils.getDay(context, day.getTime()));
        day.add(Calendar.DATE, 7);
        assertEquals(new java.text.SimpleDateFormat("dd MMM", java.util.Locale.ENGLISH).format(day.getTime()),
                AppUtils.getDay(context, day.getTime()));
    }

    @Test
    public void completionTimeIsShownInLocalTime() {
        // In UTC, "14:30:00.000Z" formats as 02:30 PM. At +05:30, "14:30:00" without the Z gives
        // 08:00 PM, so both forms are read as UTC and shown in local 12-hour time.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("02:30 PM", AppUtils.ConvertStringToTime(context, "14:30:00.000Z"));
        TimeZone.setDefault(new SimpleTimeZone(5 * 3600_000 + 1800_000, "IST"));
        assertEquals("08:00 PM", AppUtils.ConvertStringToTime(context, "14:30:00"));
    }

    @Test
    public void spansAlternateLightAndMediumFaces() {
        SpannableStringBuilder text = new MultipleTypefaceSpannableClass(context, "Good morning Asha :)",
                new int[]{0, 12}, new int[]{12, 20}).applyTypeface();
        // Characters 0 and 19 lie in different runs. Each must carry exactly one
        // CustomTypefaceSpan, and the two spans' hooks must set different Typeface objects.
        CustomTypefaceSpan[] light = text.getSpans(0, 1, CustomTypefaceSpan.class);
        CustomTypefaceSpan[] medium = text.getSpans(19, 20, CustomTypefaceSpan.class);
        assertEquals(1, light.length);
        assertEquals(1, medium.length);
        TextPaint lightPaint = new TextPaint();
        TextPaint mediumPaint = new TextPaint();
        light[0].updateDrawState(lightPaint);
        medium[0].updateMeasureState(mediumPaint);
        assertNotSame(lightPaint.getTypeface(), mediumPaint.getTypeface());
    }
}
