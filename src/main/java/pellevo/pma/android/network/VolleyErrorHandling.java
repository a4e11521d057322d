/*
 * Turns Volley failures and the offline case into a message string and a code delivered to
 * NetworkCallTrackingListener.onErrorHandle. checkErrorType tests the error against Volley error
 * classes in order. It either reports a fixed message with code 1000 or, for ServerError, hands
 * off to handleServerError, which maps the HTTP status to a message and passes the status itself
 * as the code. errorDialog is the shared reporter that NetworkCall also calls when no network is
 * available.
 */
package pellevo.pma.android.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import pellevo.pma.android.R;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;

import org.json.JSONObject;

public class VolleyErrorHandling {


    /**
     * error is typed Object, so instanceof picks the branch. The first match wins, and an error
     * matching none of the listed types produces no callback at all.
     */
    public static void checkErrorType(Object error, Context context, JSONObject jsonRequest, VolleyCustomResponseListener volleyCustomResponseListener, String apiName,NetworkCallTrackingListener networkCallTrackingListener) {


        if (error instanceof TimeoutError) {
            errorDialog(context, jsonRequest, volleyCustomResponseListener, apiName, R.string.timeout, R.string.timeout_error,networkCallTrackingListener);

        } else if (error instanceof ServerError) {
            handleServerError(apiName,error,context,networkCallTrackingListener);

        } else if (error instanceof AuthFailureError) {
            // Auth and parse failures share code 1000 with the errorDialog path; only the message
            // string differs.
            networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.auth_error),1000);

        } else if (error instanceof NetworkError) {
           errorDialog(context, jsonRequest,volleyCustomResponseListener, apiName,R.string.error,R.string.network_error,networkCallTrackingListener);

        } else if (error instanceof NoConnectionError) {
            errorDialog(context, jsonRequest, volleyCustomResponseListener, apiName, R.string.error, R.string.no_internet_connectivity,networkCallTrackingListener);

        } else if (error instanceof ParseError) {
           networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.parse_error),1000);
        }
    }

    /**
     * Resolves errorDesc to a string and reports it with code 1000; no dialog is shown in this
     * method.
     */
    public static void errorDialog(Context context, JSONObject jsonRequest, VolleyCustomResponseListener responseListener, String apiName, int errorTitle, int errorDesc,NetworkCallTrackingListener networkCallTrackingListener) {
        networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(errorDesc),1000);
    }

    /**
     * The cast holds because only the ServerError branch calls this. A ServerError without a
     * networkResponse produces no callback.
     */
    private static void handleServerError(String apiName, Object err, Context context, NetworkCallTrackingListener networkCallTrackingListener) {
        VolleyError error=(VolleyError)err;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Maps the status to a message while reporting the status itself as the code. 422 and
            // 416 both give record_not_found, and 401 and any unlisted status such as 502 give
            // server_error. 404 gives service_not_found, 500 gives something_wrong_error and 503
            // gives unexpected_error.
            switch (response.statusCode) {

                case 404:
                    networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.service_not_found),response.statusCode);
                    break;
                case 422:
                    networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.record_not_found),response.statusCode);
                    break;
                case 401:
                    networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.server_error),response.statusCode);
                    break;
                case 416:
                    networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.record_not_found),response.statusCode);
                    break;
                case 500:
                    networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.something_wrong_error),response.statusCode);
                    break;
                case 503:
                    networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.unexpected_error),response.statusCode);
                    break;
                default:
                    networkCallTrackingListener.onErrorHandle(apiName,context.getResources().getString(R.string.server_error),response.statusCode);
            }
        }
    }
}
