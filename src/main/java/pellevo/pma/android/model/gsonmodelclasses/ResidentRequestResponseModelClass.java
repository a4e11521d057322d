package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reply listing resident requests.
 */
public class ResidentRequestResponseModelClass {

    @SerializedName("response_status")
    String responseStatus;
    @SerializedName("error_code")
    String errorCode;
    @SerializedName("message")
    String message;
    @SerializedName("user_details")
    ResidentRequestUserDetailsModelClass[] residentUserDetails;

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ResidentRequestUserDetailsModelClass[] getResidentUserDetails() {
        return residentUserDetails;
    }
}
