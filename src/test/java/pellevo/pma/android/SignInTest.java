package pellevo.pma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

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

    private void enterNumber(LoginActivity activity, String phone) {
        activity.findViewById(R.id.textGetStarted).performClick();
        waitFor("the number step", () -> shown(activity.findViewById(R.id.mobileNumberEditText)));
        ((EditText) activity.findViewById(R.id.mobileNumberEditText)).setText(phone);
        activity.findViewById(R.id.sendButton).performClick();
    }

    private Intent signInThroughScreens(String phone) {
        LoginActivity activity = start();
        enterNumber(activity, phone);
        waitFor("the OTP step", () -> shown(activity.findViewById(R.id.mobileNumberSuccessText))
                && shown(activity.findViewById(R.id.mobileNumberEditText)));
        ((EditText) activity.findViewById(R.id.mobileNumberEditText)).setText(portal.lastOtp(phone));
        activity.findViewById(R.id.sendButton).performClick();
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
        assertTrue(PreferencesStorage.getLoginStatus(org.robolectric.RuntimeEnvironment.getApplication()));
        assertEquals("U-1", PreferencesStorage.getUserId(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void providerReachesProviderScreen() {
        Intent next = signInThroughScreens(PROVIDER);
        assertEquals(ProviderRequestsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, PreferencesStorage.getUserType(org.robolectric.RuntimeEnvironment.getApplication()));
    }
}
