/*
 * Callback delivering a JSON response with a string tagging which call produced it.
 */
package pellevo.pma.android.listener;

import org.json.JSONObject;

public interface VolleyCustomResponseListener {
    void onResponse(JSONObject response, String CallTracer);
}
