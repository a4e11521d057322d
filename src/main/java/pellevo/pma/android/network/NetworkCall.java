/*
 * Sends a JSON object as a POST through a shared Volley queue and routes the outcome. callToServer
 * checks connectivity with isNetworkAvailable, picks the endpoint and headers from the request's
 * pre_login_ws flag, and queues the request with a fixed timeout. Replies go to the caller's
 * VolleyCustomResponseListener, except failures with error code 401 or 423, which open
 * AuthenticationFailActivity. Transport errors and the offline case go through VolleyErrorHandling
 * to NetworkCallTrackingListener.
 */
package pellevo.pma.android.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import pellevo.pma.android.R;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.ui.AuthenticationFailActivity;
import pellevo.pma.android.utils.ApiCallConstant;
import pellevo.pma.android.utils.PreferencesStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NetworkCall {
    /**
     * Initial timeout per attempt handed to DefaultRetryPolicy: 10000 ms is 10 seconds.
     */
    public static final int MY_SOCKET_TIMEOUT_MS = 10000;
    /**
     * Suffixes on apiName that form log tags, so an apiName of x logs as "x input:".
     */
    public static final String INPUT = " input:";
    public static final String OUTPUT = " output:";
    public static final String ERROR = " error:";
    /**
     * Static endpoint shared by all calls; callToServer overwrites it from the request's flag just
     * before building each request.
     */
    private static String API=ApiCallConstant.API_URL ;

    /**
     * jsonRequest must hold a boolean pre_login_ws key. If it is absent, getBoolean throws, the
     * outer catch prints the trace, and nothing is sent or reported. context must be an Activity
     * for the 401/423 path.
     */
    public static void callToServer(final Context context, final JSONObject jsonRequest, final VolleyCustomResponseListener responseListener, final String apiName, final NetworkCallTrackingListener networkCallTrackingListener) {
         if (isNetworkAvailable(context)) {
            try {
                Log.d(apiName + INPUT, "" + jsonRequest);
                // The same flag is read again in getHeaders, so the endpoint and headers match.
                if(jsonRequest.getBoolean("pre_login_ws")) {
                    API=ApiCallConstant.PRE_LOGIN_API_URL;
                }else {
                    API=ApiCallConstant.API_URL;
                }
                Log.d(apiName + INPUT, "" + API);
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        API, jsonRequest,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // only the status is logged, the sign-in reply carries the access token
                                    Log.d(apiName + OUTPUT, "" +response.optString("response_status"));
                                    // A failure with error_code 401 or 423 starts
                                    // AuthenticationFailActivity carrying the code and message,
                                    // and skips the listener. Any other failure, e.g. code 500,
                                    // reaches the listener like a success. A failure lacking
                                    // error_code throws into the catch and nobody is told.
                                    if (response.getString("response_status").equalsIgnoreCase("failure")) {
                                        if(response.getInt("error_code")==401 ||response.getInt("error_code")==423){
                                            // A non-Activity context makes the cast throw, and the
                                            // catch swallows it.
                                            Intent intent=new Intent(context, AuthenticationFailActivity.class);
                                            intent.putExtra("error_code",response.getInt("error_code"));
                                            intent.putExtra("message",response.getString("message"));
                                            ((Activity)context).startActivity(intent);
                                        }
                                        else{
                                            responseListener.onResponse(response,apiName);
                                        }
                                    } else  {
                                        responseListener.onResponse(response,apiName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d(apiName + ERROR, "" + error.getMessage());
                                // Errors are reported through networkCallTrackingListener, not
                                // responseListener.
                                VolleyErrorHandling.checkErrorType(error,context,jsonRequest,responseListener,apiName,networkCallTrackingListener);
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Volley calls this when sending. Pre-login requests carry only the fixed
                        // pre-login access_token; others add Content-Type plus the stored user
                        // token and user id. If reading the flag throws, the map goes out empty.
                        HashMap<String, String> header = new HashMap<>();
                        try {
                            if(jsonRequest.getBoolean("pre_login_ws")) {
                                header.put("access_token", ApiCallConstant.PRE_LOGIN_ACCESS_TOKEN);
                            }else {
                                header.put("Content-Type", "application/json");
                                header.put("access_token", PreferencesStorage.getUserAccessToken(context));
                                header.put("user_id", PreferencesStorage.getUserId(context));
                                // only header names are logged, values include the access token
                                Log.i("headers", "" + header.keySet());
                            }
                        }
                        catch (Exception e){e.printStackTrace();}
                        return header;
                    }
                };

                // Volley's default retry count and backoff multiplier apply, so a timed-out
                // attempt may be retried with a longer timeout before TimeoutError reaches the
                // error listener.
                RetryPolicy policy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjReq.setRetryPolicy(policy);
                VolleySingleton.getInstance(context)
                        .addToRequestQueue(jsonObjReq, apiName);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // When offline, nothing is queued and only networkCallTrackingListener hears, with the
            // no-connectivity message.
            VolleyErrorHandling.errorDialog(context, jsonRequest, responseListener, apiName, R.string.error, R.string.no_internet_connectivity,networkCallTrackingListener);
        }
    }

    /**
     * method to check network connection available or not
     *
     * @param context-context instance
     * @return true if network connection available else false
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean status = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            // True as soon as any network reports CONNECTED; a null manager or null list leaves
            // the result false.
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        status = true;
                        break;
                    }
        }
        return status;
    }

}
