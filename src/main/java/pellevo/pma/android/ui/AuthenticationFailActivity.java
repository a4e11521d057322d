/*
 * Shows an authentication failure message taken from the "message" extra and offers a single way
 * out. Error code 423 shows a contact-support button. Any other code shows a button that clears
 * stored preferences and returns to the login screen after a short delay. The back key is disabled
 * while this screen is shown.
 */
package pellevo.pma.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.ui.login.LoginActivity;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;

public class AuthenticationFailActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentican_layout);
        initView();
    }

    /**
     * The message is run through AppUtils.htmlConvertText, so the extra may contain markup.
     */
    private void initView() {
        ((RobotoLightTextView) findViewById(R.id.authACancelGoBackTextViewId)).setText(AppUtils.htmlConvertText(getIntent().getStringExtra("message")));
        // 423: user is blocked
        if (getIntent().getIntExtra("error_code", 0) == 423) {
            findViewById(R.id.contactSupportButton).setVisibility(View.VISIBLE);
            ((RobotoLightTextView) findViewById(R.id.contactSupportButton)).setText(AppUtils.htmlConvertText(getString(R.string.contactSupportButton)));
            findViewById(R.id.contactSupportButton).setOnClickListener(this);
            findViewById(R.id.reEnterButton).setVisibility(View.GONE);
        } else {
            findViewById(R.id.contactSupportButton).setVisibility(View.GONE);
            findViewById(R.id.reEnterButton).setVisibility(View.VISIBLE);
            ((RobotoLightTextView) findViewById(R.id.reEnterButton)).setText(AppUtils.htmlConvertText(getString(R.string.get_started)));
            findViewById(R.id.reEnterButton).setOnClickListener(this);
        }
        // These controls belong to the shared layout and have no role on this screen.
        findViewById(R.id.infoButton).setVisibility(View.GONE);
        findViewById(R.id.backNavigation).setVisibility(View.GONE);
        findViewById(R.id.closeButton).setVisibility(View.GONE);
    }

    /**
     * The empty body makes back do nothing, so the user has to leave through one of the two
     * buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contactSupportButton:
                AppUtils.contactSupport(this);
                break;
            case R.id.reEnterButton:
                PreferencesStorage.getDeviceToken(this);
                // Preferences are cleared before the login screen opens, so that screen starts
                // without the old stored data.
                PreferencesStorage.clearPreferenceData(this);
                // The login screen opens 500 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent authenticationIntent = new Intent(AuthenticationFailActivity.this, LoginActivity.class);
                        authenticationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Finishing before starting login keeps this screen out of the back stack,
                        // so back from login cannot return here.
                        finish();
                        startActivity(authenticationIntent);
                        overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                    }
                }, 500);
                break;
        }
    }
}
