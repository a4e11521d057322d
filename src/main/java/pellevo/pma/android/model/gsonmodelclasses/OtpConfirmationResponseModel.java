package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the OTP confirmation reply (user_login with the otp): the login reply plus the
 * session.
 */
public class OtpConfirmationResponseModel extends LoginModelClass {

    @SerializedName("access_token")
    String accessToken;
    @SerializedName("user_details")
    UserDetailsModelClass userDetails;

    public String getAccessToken() {
        return accessToken;
    }

    public UserDetailsModelClass getUserDetails() {
        return userDetails;
    }
}
