package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the OTP confirmation reply (user_login with the otp).
 */
public class OtpConfirmationResponseModel {

    @SerializedName("response_status")
    String responseStatus;
    @SerializedName("error_code")
    String errorCode;
    @SerializedName("message")
    String message;
    @SerializedName("access_token")
    String accessToken;
    @SerializedName("user_details")
    UserDetailsModelClass userDetails;

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public UserDetailsModelClass getUserDetails() {
        return userDetails;
    }
}
