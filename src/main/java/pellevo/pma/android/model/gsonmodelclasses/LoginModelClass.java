package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the user_login reply: response_status, and error_code and message on a failure.
 */
public class LoginModelClass {

    @SerializedName("response_status")
    String responseStatus;
    @SerializedName("error_code")
    String errorCode;
    @SerializedName("message")
    String message;

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
