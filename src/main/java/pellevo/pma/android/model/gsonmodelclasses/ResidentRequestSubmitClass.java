/*
 * Read-only Gson result of a submit call: a response_status key and a message, both strings and
 * null when absent.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ResidentRequestSubmitClass {

    @SerializedName("response_status")
    String responseStatus;
    String message;

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getMessage() {
        return message;
    }
}
