/*
 * Collects string constants for the JSON payloads the app sends and receives. Most members are
 * snake_case field names; a smaller group holds literal values such as request statuses and
 * service types. There are no methods and no state: every member is a public static final String
 * literal, which the compiler inlines where it is used.
 */
package pellevo.pma.android.utils;

public class AppJsonKeyConstant {

    /**
     * App level json keys
     */

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String REQUEST_NUMBER = "request_number";

    /*
    /* Key use in api call
     */

    public static final String ACCESS_TOKEN = "access_token";

    public static final String DEVICE_TOKEN = "device_token";

    public static final String PRE_LOGIN_WS = "pre_login_ws";

    public static final String OTP = "otp";

    /**
     * These hold status words rather than field names: lowercase "success" and "failure".
     */
    public static final String RESPONSE_SUCCESS = "success";

    public static final String RESPONSE_FAILURE = "failure";

    public static final String RESPONSE_STATUS = "response_status";

    public static final String TICKET_NUMBER = "ticket_number";

    public static final String ERROR_CODE = "error_code";

    /**
     * Keys for the user section and the fields inside it.
     */
    public static final String USER_DETAILS= "user_details";

    public static final String USER_ID= "user_id";

    public static final String MESSAGE = "message";

    public static final String FIRST_NAME = "first_name";

    public static final String LAST_NAME = "last_name";

    public static final String PHONE_NUMBER = "phone_number";

    public static final String PROPERTY_COUNT = "property_count";


    public static final String PROPERTY_IMAGE_URL = "property_image_url";


    public static final String PROPERTY_ID = "property_id";

    public static final String PROPERTIES = "properties";


    public static final String PROPERTY = "property";

    public static final String PROPERTY_NAME = "property_name";


    public static final String ROOMS = "rooms";

    public static final String TOWER_NAME = "tower_name";

    public static final String FLAT_NAME = "flat_name";

    public static final String PHASE_NAME = "phase_name";

    public static final String FLAT_ID = "flat_id";

    /**
     * Keys for up to four nested levels, each with a level_name. The constant names drop the
     * underscore that the key values keep.
     */
    public static final String LEVEL1 = "level_1";
    public static final String LEVEL_NAME = "level_name";
    public static final String LEVEL2 = "level_2";
    public static final String LEVEL3 = "level_3";
    public static final String LEVEL4 = "level_4";

    /**
     * Extra keys for a level entry: a static flag name, its parent and its own id.
     */
    public static final String STATIC_LEVEL = "static_level";
    public static final String PARENT_ID = "parent_id";
    public static final String LEVEL_ID = "level_id";

    public static final String CONTACTS = "contacts";

    public static final String STATUS = "status";

    /**
     * A status value, not a key. It includes a space and a capital, so an equals comparison must
     * match this exact spelling.
     */
    public static final String STATUS_TICKET_RAISED = "Ticket raised";



    public static final String SERVICEINFO = "service_info";

    public static final String STOPSERVICEINFO = "stop_service_info";

    public static final String SERVICE_TYPE= "service_type";

    public static final String NOTIFICATION_TYPE = "notification_type";




    /**
     * Status values spelled as display text. "Work in progress" and "Work In Progress" are
     * different under equals.
     */
    public static final String STATUS_ACCEPTED = "Accepted";

    public static final String STATUS_WORK_IN_PROGRESS = "Work in progress";

    public static final String STATUS_PAUSED = "Paused";

    public static final String STATUS_COMPLETE = "Completed";

    /**
     * The hyphen is part of the value.
     */
    public static final String STATUS_PARTIALLY_COMPLETE  = "Partially-Completed";

    public static final String STATUS_ASSIGNED = "Assigned";

    public static final String STATUS_DELAY = "Delay";

    public static final String COMPLETE_REQUEST_DATA = "complete_request_data";

    /**
     * Same string as CONTACTS, so both constants name one JSON field.
     */
    public static final String CONTACT_INFO = "contacts";

    public static final String REFERENCE_REQUEST_ID = "reference_request_id";

    public static final String LAST_LEVEL_OF_REQUEST = "last_level_of_request";

    /**
     * The key is just "remark", whatever the constant name says.
     */
    public static final String SELECTED_REMARK = "remark";

    public static final String REQUEST_TYPE =  "request_type";

    public static final String REQUEST_TYPE_ID = "request_type_id";

    public static final String REQUEST_AREA = "request_area";

    public static final String COMPLETED_REQUEST_LIST = "completed_request_list";

    public static final String INCOMPLETED_REQUEST_LIST = "in_completed_request_list";

    public static final String RATING_REQUEST = "rating_request";

    public static final String RATING = "rating";

    public static final String SERVICE_NAME = "service_name";

    public static final String COMMON_AREA = "common_area";

    /**
     * Service-type values: complaints are tagged with the value "Request".
     */
    public static final String SERVICE_TYPE_SERVICES = "Service";

    public static final String SERVICE_TYPE_COMPLAINT = "Request";

    /**
     * Same text as MESSAGE.
     */
    public static final String NOTIFICATION_MESSAGE = "message";



    // daily services info
    public static final String DAILY_SERVICES_INFO = "daily_service_info";

    public static final String DATE_OF_REQUEST_BOOKED = "date_of_request_booked";

    /**
     * Key names for the complaint entry points. The my-home and common-area variants extend this
     * key with a suffix.
     */
    public static final String RAISE_A_COMPLAINT = "raise_a_complaint";

    public static final String RAISE_COMPLAINT_MY_HOME = "raise_a_complaint_my_home";
    public static final String RAISE_COMPLAINT_COMMON_AREA = "raise_a_complaint_common_area";

}
