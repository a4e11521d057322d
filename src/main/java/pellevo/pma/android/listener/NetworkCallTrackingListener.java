/*
 * Callback reporting a failed network call by URL, error message and status code.
 */
package pellevo.pma.android.listener;

public interface NetworkCallTrackingListener {

    void onErrorHandle(String url, String errorMessage, int errorStatusCode);
}
