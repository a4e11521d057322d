package pellevo.pma.android;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pellevo.pma.android.broadcasts.AppBroadCastReceiver;

/**
 * The application: registers the connectivity receiver and initialises Universal Image Loader
 * once, and hands the connectivity listener on to the receiver.
 */
public class PelleVoApp extends Application {

    private static PelleVoApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Apps targeting 24+ get no CONNECTIVITY_ACTION from the manifest, so it is registered here.
        registerReceiver(new AppBroadCastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static synchronized PelleVoApp getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(AppBroadCastReceiver.ConnectivityReceiverListener listener) {
        AppBroadCastReceiver.connectivityReceiverListener = listener;
    }
}
