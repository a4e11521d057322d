/*
 * Robolectric tests that walk one LoginActivity through its steps: the intro, the number step, the
 * OTP step and the retry steps after a rejected number or code. The helpers chain in order: start,
 * enterNumber, waitForOtpStep, then enter with the code the portal last issued, and the Intent
 * recorded at the end shows which screen signing in leads to. Other tests check the stored
 * preferences, that the access token stays out of the log, and that each step survives recreation
 * and a stay in the background.
 */
package pellevo.pma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pellevo.pma.android.ui.login.LoginActivity;
import pellevo.pma.android.ui.provider.ProviderRequestsActivity;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.utils.PreferencesStorage;

public class SignInTest extends AppTestSupport {

    private LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("Get started", () -> shown(activity.findViewById(R.id.textGetStarted)));
        return activity;
    }

    /**
     * The number step and the OTP step share mobileNumberEditText, so the field counts as the
     * number step only after Get started is clicked.
     */
    private void enterNumber(LoginActivity activity, String phone) {
        activity.findViewById(R.id.textGetStarted).performClick();
        waitFor("the number step", () -> shown(activity.findViewById(R.id.mobileNumberEditText)));
        enter(activity, phone);
    }

    /** Send stays dimmed one digit short of the whole number or OTP. */
    private void enter(LoginActivity activity, String digits) {
        // Needs at least one digit, since the first setText drops the last one; for an OTP of
        // 1234, "123" must leave send at alpha 0.3 and "1234" must raise it to exactly 1, as the
        // delta is 0.
        EditText field = activity.findViewById(R.id.mobileNumberEditText);
        field.setText(digits.substring(0, digits.length() - 1));
        assertEquals(0.3f, activity.findViewById(R.id.sendButton).getAlpha(), 0f);
        field.setText(digits);
        assertEquals(1f, activity.findViewById(R.id.sendButton).getAlpha(), 0f);
        activity.findViewById(R.id.sendButton).performClick();
    }

    private void waitForOtpStep(LoginActivity activity) {
        // The success text and a four-character hint set the OTP step apart from the number step,
        // which uses the same field.
        waitFor("the OTP step", () -> shown(activity.findViewById(R.id.mobileNumberSuccessText))
                && shown(activity.findViewById(R.id.mobileNumberEditText))
                && ((EditText) activity.findViewById(R.id.mobileNumberEditText)).getHint().length() == 4);
    }

    private Intent signInThroughScreens(String phone) {
        LoginActivity activity = start();
        enterNumber(activity, phone);
        waitForOtpStep(activity);
        // The code is the last one the portal issued for this number.
        enter(activity, portal.lastOtp(phone));
        waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void introShowsItsBubbles() {
        LoginActivity activity = start();
        assertTrue(((TextView) activity.findViewById(R.id.text1)).getText().toString().startsWith("Welcome to"));
        assertTrue(shown(activity.findViewById(R.id.text2)));
    }

    @Test
    public void residentReachesResidentScreen() {
        Intent next = signInThroughScreens(RESIDENT_TWO_FLATS);
        assertEquals(ResidentActivity.class.getName(), next.getComponent().getClassName());
        // Signing in stores the login status and user id, and the access token must appear in no
        // captured log message.
        assertTrue(PreferencesStorage.getLoginStatus(org.robolectric.RuntimeEnvironment.getApplication()));
        assertEquals("U-1", PreferencesStorage.getUserId(org.robolectric.RuntimeEnvironment.getApplication()));
        String token = PreferencesStorage.getUserAccessToken(org.robolectric.RuntimeEnvironment.getApplication());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(token)));
    }

    @Test
    public void providerReachesProviderScreen() {
        Intent next = signInThroughScreens(PROVIDER);
        assertEquals(ProviderRequestsActivity.class.getName(), next.getComponent().getClassName());
        // A provider is stored with user type 2.
        assertEquals(2, PreferencesStorage.getUserType(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void unknownNumberOffersReEnterThenContactSupport() {
        LoginActivity activity = start();
        // This number is not registered: the first rejection offers re-enter and keeps the info
        // button but not contact support.
        enterNumber(activity, "9999999999");
        waitFor("the retry step", () -> shown(activity.findViewById(R.id.mobileNumberErrorText))
                && shown(activity.findViewById(R.id.reEnterButton)));
        assertFalse(shown(activity.findViewById(R.id.contactSupportButton)));
        assertTrue(shown(activity.findViewById(R.id.infoButton)));

        activity.findViewById(R.id.reEnterButton).performClick();
        waitFor("the number step again", () -> shown(activity.findViewById(R.id.mobileNumberEditText)));
        ((EditText) activity.findViewById(R.id.mobileNumberEditText)).setText("9999999998");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor("contact support", () -> shown(activity.findViewById(R.id.contactSupportButton)));
        assertFalse(shown(activity.findViewById(R.id.infoButton)));
    }

    @Test
    public void wrongOtpOffersReEnterAndRegenerate() {
        LoginActivity activity = start();
        enterNumber(activity, RESIDENT_ONE_FLAT);
        waitForOtpStep(activity);
        String firstOtp = portal.lastOtp(RESIDENT_ONE_FLAT);
        // The wrong code always differs from the real one: 2222 when the portal issued 1111, else
        // 1111.
        enter(activity, firstOtp.equals("1111") ? "2222" : "1111");
        waitFor("the OTP retry step", () -> shown(activity.findViewById(R.id.otpErrorText))
                && shown(activity.findViewById(R.id.contactSupportButton)));
        // At this step the contact support button reads Regenerate OTP, and clicking it must make
        // the portal issue a different code, which the re-entered step then accepts.
        assertEquals("Regenerate OTP", ((TextView) activity.findViewById(R.id.contactSupportButton)).getText().toString());
        assertFalse(shown(activity.findViewById(R.id.infoButton)));

        activity.findViewById(R.id.contactSupportButton).performClick();
        waitFor("a new OTP", () -> !firstOtp.equals(portal.lastOtp(RESIDENT_ONE_FLAT)));
        activity.findViewById(R.id.reEnterButton).performClick();
        waitFor("the OTP step again", () -> shown(activity.findViewById(R.id.mobileNumberEditText)));
        enter(activity, portal.lastOtp(RESIDENT_ONE_FLAT));
        waitFor("the resident screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ResidentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each step's fragment is rebuilt by the system after a rotation, and its buttons answer the new screen. */
    @Test
    public void everyStepSurvivesARotation() {
        ActivityController<LoginActivity> number = started();
        // recreate replaces the activity as a rotation would, and get() then returns the new
        // instance, so every later lookup goes through the controller.
        number.recreate();
        waitFor("Get started again", () -> shown(number.get().findViewById(R.id.textGetStarted)));
        number.get().findViewById(R.id.textGetStarted).performClick();
        waitFor("the number step", () -> shown(number.get().findViewById(R.id.mobileNumberEditText)));
        assertTrue(number.recreate().get().findViewById(R.id.mobileNumberEditText) != null);

        ActivityController<LoginActivity> retry = started();
        enterNumber(retry.get(), "9999999999");
        waitFor("the retry step", () -> shown(retry.get().findViewById(R.id.reEnterButton)));
        // The click lands on the recreated activity's button, and the number step must return on
        // that new instance.
        retry.recreate().get().findViewById(R.id.reEnterButton).performClick();
        waitFor("the number step again", () -> shown(retry.get().findViewById(R.id.mobileNumberEditText)));

        ActivityController<LoginActivity> otp = started();
        enterNumber(otp.get(), RESIDENT_ONE_FLAT);
        waitForOtpStep(otp.get());
        assertTrue(otp.recreate().get().findViewById(R.id.mobileNumberEditText) != null);
    }

    private ActivityController<LoginActivity> started() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor("Get started", () -> shown(controller.get().findViewById(R.id.textGetStarted)));
        return controller;
    }

    /** A reply that lands while the screen is in the background shows its step on return. */
    @Test
    public void numberReplyInTheBackgroundShowsTheOtpStepOnReturn() {
        ActivityController<LoginActivity> controller = started();
        LoginActivity activity = controller.get();
        enterNumber(activity, RESIDENT_ONE_FLAT);
        // Pause, saved state and stop put the screen in the background; the reply gets 2.5 seconds
        // to arrive while it is stopped, and after start and resume the OTP step must show on the
        // same instance.
        controller.pause().saveInstanceState(new Bundle()).stop();
        idleForReal(2500);
        controller.start().resume();
        waitForOtpStep(activity);
    }
}
