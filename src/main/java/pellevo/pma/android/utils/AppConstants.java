package pellevo.pma.android.utils;

/***********************************************
 *This handle all pre login variable required
 ***********************************************/
public class AppConstants {

    /*
    /*Api response status
     */
    public static final String SUCCESS = "success";
    /**
     * Response status values, identical to RESPONSE_SUCCESS and RESPONSE_FAILURE in
     * AppJsonKeyConstant. OTP_CONFIRMATION below repeats the ApiCallConstant value.
     */
    public static final String FAILURE = "failure";

    /*
    /* API method name
     */
    public static final String OTP_CONFIRMATION = "otp_confirmation";
}
