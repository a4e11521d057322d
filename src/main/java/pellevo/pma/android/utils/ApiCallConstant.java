package pellevo.pma.android.utils;

/**
 * Server URLs and the method names sent to the API.
 */
public class ApiCallConstant {

    /**Base URL constants*/
    public static final String BASE_URL = "https://portal.example";
    public static final String POST_LOGIN_API_URL_STAGGING = "/api";
    /**
     * Development reuses the staging value, a relative "/api" path.
     */
    public static final String POST_LOGIN_API_URL_DEVELOPMENT = POST_LOGIN_API_URL_STAGGING;
    public static final String POST_LOGIN_API_URL_PRODUCTION = "https://portal.example/api";
    public static final String API_URL = getBaseUrl();
    public static final String PRE_LOGIN_API_URL = getBaseUrl() + "/public";

    /*
    /* About page URLs
    */
    public static final String ABOUT_US = BASE_URL + "/aboutUs";
    public static final String PRIVACY_POLICY = BASE_URL + "/privacy-policy";
    public static final String TERMS_AND_CONDITION = BASE_URL + "/term-of-use";

    /**
     * API access token for pre login activity
     */
    public static final String PRE_LOGIN_ACCESS_TOKEN = "PRE_LOGIN_ACCESS_TOKEN_PLACEHOLDER";

    /**
     * Method name for otp verification api
     */
    public static final String OTP_CONFIRMATION = "otp_confirmation";

    public static final String USER_LOGIN = "user_login";

    public static final String RESIDENT_SYNC = "resident_sync";

    public static final String RESIDENT_REQUEST_FINAL_SUBMIT = "resident_request_final_submit";

    public static final String SERIVE_REQUEST_LIST_RESIDENT = "request_list_not_rated_yet";

    public static final String SERVICE_COMPLETE_REQUEST_LIST_RESIDENT = "completed_request_list_not_rated_yet";

    public static final String SERVICE_RATING_SUBMIT_RESIDENT = "submit_rating";

    public static final String SERVICE_PROVIDER_REQUEST_LIST = "service_provider_request_list";

    /**
     * Holds the same string as SERVICE_PROVIDER_REQUEST_LIST, so both name one server method.
     */
    public static final String SERVICE_PROVIDER_REQUEST_ASSIGNED_LIST = "service_provider_request_list";

    public static final String SERVICE_PROVIDER_UPDATED_REQUEST = "service_provider_updated_request";

    /**
     * Api base url; the system property pellevo.api.url points the app at another server, such as
     * the stand-in portal on this machine.
     */
    private static String getBaseUrl(){
        return System.getProperty("pellevo.api.url", "https://portal.example/api");
    }

}
