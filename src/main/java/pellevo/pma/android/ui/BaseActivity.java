/*
 * Provides the common base for screens. It sets the base layout, starts Crashlytics, and on every
 * resume registers the screen as the single app-wide connectivity listener. While the app is in
 * the foreground without a network, it opens NetworkErrorDialogActivity. The listener is held in
 * the static AppBroadCastReceiver.connectivityReceiverListener, so the most recently resumed
 * screen receives the callbacks.
 */
package pellevo.pma.android.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import pellevo.pma.android.PelleVoApp;
import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;
import pellevo.pma.android.utils.AppUtils;

import io.fabric.sdk.android.Fabric;

public class BaseActivity extends AppCompatActivity implements AppBroadCastReceiver.ConnectivityReceiverListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Runs on every onCreate, so each screen built on this class initialises Crashlytics
        // again.
        Fabric.with(this, new Crashlytics());
    }

    private void initialCheckForNetwork() {
        if (!AppBroadCastReceiver.isConnected() && AppUtils.isRunningInForeground(getApplicationContext())) {
            Intent networkError = new Intent(this, NetworkErrorDialogActivity.class);
            // REORDER_TO_FRONT brings an existing error screen forward instead of stacking a
            // second one when the check fires repeatedly.
            networkError.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(networkError);
        }
    }

    /**
     * Writes the shared static field directly and replaces whichever listener was set before.
     */
    public void setConnectivityListener(AppBroadCastReceiver.ConnectivityReceiverListener listener) {
        AppBroadCastReceiver.connectivityReceiverListener = listener;
    }

    /**
     * The loader's first child must be an ImageView whose background is an AnimationDrawable, or
     * the casts throw ClassCastException. Any view animation is cleared before the frame animation
     * starts.
     */
    public void initLoaderAimation(RelativeLayout loader) {
        ImageView gyroImageView = (ImageView) loader.getChildAt(0);
        gyroImageView.clearAnimation();
        AnimationDrawable frameAnimation = (AnimationDrawable) gyroImageView.getBackground();
        frameAnimation.start();
    }

    public void activityTransactionAnimation() {
        overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration comes before the check so a drop that happens right after resume still
        // reaches this screen.
        PelleVoApp.getInstance().setConnectivityListener(this);
        initialCheckForNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen stops listening; the next resumed screen registers itself.
        if (AppBroadCastReceiver.connectivityReceiverListener == this) {
            PelleVoApp.getInstance().setConnectivityListener(null);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (!isConnected && AppUtils.isRunningInForeground(getApplicationContext())) {
            initialCheckForNetwork();
        }
    }
}
