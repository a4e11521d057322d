/*
 * Reuses the network error layout to show a message passed in the "message" extra, with the
 * loading spinner hidden. Unlike NetworkErrorDialogActivity, it does not listen for connectivity
 * and never closes itself.
 */
package pellevo.pma.android.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;

public class NetworkCallErrorActivity extends AppCompatActivity {

    private ProgressBar customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error_dialog);
        customProgress = (ProgressBar) findViewById(R.id.customProgress);
        // The spinner drawable is set for consistency with the shared layout, but the spinner is
        // hidden straight away.
        customProgress.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.loading_drawable));
        customProgress.setVisibility(View.GONE);
        ((RobotoLightTextView) findViewById(R.id.network_error_text)).setText(getIntent().getStringExtra("message"));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
