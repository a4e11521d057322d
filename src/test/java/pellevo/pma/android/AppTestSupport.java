package pellevo.pma.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pellevo.pma.android.utils.PreferencesStorage;
import stub.portal.StandInPortal;

/**
 * Runs the app under Robolectric against the stand-in portal, started once on a free loopback
 * port before the app reads its URL, and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final String RESIDENT_TWO_FLATS = "9000000001";
    protected static final String RESIDENT_ONE_FLAT = "9000000002";
    protected static final String PROVIDER = "9000000003";
    protected static final String BLOCKED = "9000000004";
    protected static final StandInPortal portal;

    static {
        try {
            portal = new StandInPortal(Paths.get("stubs/portal/portal-data.json"));
            portal.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("pellevo.api.url", portal.apiUrl());
    }

    @Before
    public void resetPortal() throws Exception {
        portal.reset();
    }

    /** Lets the main looper run (animations, delays, replies) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lets the main looper run while this much real time passes, for replies in flight. */
    protected static void idleForReal(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    protected static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /** Calls the portal as the app would and returns its reply. */
    protected static JsonObject call(String path, String token, String userId, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(portal.apiUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("access_token", token);
        if (userId != null) {
            connection.setRequestProperty("user_id", userId);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Signs in at the portal with the OTP it issued and stores the session as the OTP step does. */
    protected static JsonObject signIn(String phone) throws Exception {
        String login = "{\"service_name\":\"user_login\",\"phone_number\":\"" + phone + "\",\"pre_login_ws\":true";
        call("/public", StandInPortal.PRE_LOGIN_TOKEN, null, login + "}");
        JsonObject reply = call("/public", StandInPortal.PRE_LOGIN_TOKEN, null, login + ",\"otp\":" + portal.lastOtp(phone) + "}");
        JsonObject user = reply.getAsJsonObject("user_details");
        PreferencesStorage.saveResidentUserInfo(RuntimeEnvironment.getApplication(), reply.get("access_token").getAsString(),
                user.get("user_id").getAsString(), user.get("first_name").getAsString(), user.get("last_name").getAsString(),
                user.get("user_type").getAsInt());
        PreferencesStorage.setLoginStatus(RuntimeEnvironment.getApplication(), true);
        return reply;
    }
}
