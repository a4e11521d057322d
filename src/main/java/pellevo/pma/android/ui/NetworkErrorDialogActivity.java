/*
 * Offline screen opened by BaseActivity that closes itself once a connection exists. It checks
 * once at creation, and again whenever the receiver reports a connection after the screen has
 * registered on resume.
 */
package pellevo.pma.android.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import pellevo.pma.android.PelleVoApp;
import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;

public class NetworkErrorDialogActivity extends AppCompatActivity implements AppBroadCastReceiver.ConnectivityReceiverListener {

    private ProgressBar customProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error_dialog);
        customProgress = (ProgressBar) findViewById(R.id.customProgress);
        customProgress.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.loading_drawable));
        // Checking at creation covers a network that came back between the launch request and this
        // screen appearing.
        initialCheckForNetwork();
    }

    private void initialCheckForNetwork() {
        if (AppBroadCastReceiver.isConnected()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This registration replaces the listener of the screen underneath. That screen registers
        // itself again in BaseActivity.onResume once this one finishes.
        PelleVoApp.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Loss notifications are ignored, since this screen is already the offline state.
        if (isConnected) {
            finish();
        }
    }
}
