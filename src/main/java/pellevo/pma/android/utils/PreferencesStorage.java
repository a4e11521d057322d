/*
 * Keeps session values in one private SharedPreferences file: the login flag, access token, user
 * id and type, names, property count and URL, and device token. Each setter opens a fresh editor
 * and commits synchronously, so the values are written when it returns. Each getter returns a
 * fixed default when its key is missing: an empty string, 0, false, or 1 for user type.
 * clearPreferenceData writes these same defaults back rather than removing keys, and it leaves the
 * device token in place.
 */
package pellevo.pma.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferencesStorage {


    /**
     * Name of the file that every read and write uses, through initSharedPreference.
     */
    private static final String PELLEVO_PREFERENCE_NAME = "pellevo_shared_preferences";

    public final static String IS_LOGGED_IN = "is_logged_in";
    public static final String USER_ACCESS_TOKEN = "access_token";
    public static final String PROPERTY_URL = "property_url";
    /**
     * Key under which the property count int is stored.
     */
    public static final String PROPPERTY_COUNT = "property_count";

    public static final String USER_ID = "user_id";
    public static final String USER_TYPE = "user_type";

    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String DEVICE_TOKEN = "device_token";

    /**
     * Initialize shared preferences
     */

    private static SharedPreferences initSharedPreference(Context context) {
        // The file is looked up on each call and opened in MODE_PRIVATE, which limits it to this
        // app.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PELLEVO_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences;

    }

    /**
     * save device token
     */
    public static void saveDeviceToken(Context context, String deviceToken) {
        SharedPreferences.Editor editor = initSharedPreference(context)
                .edit();
        editor.putString(DEVICE_TOKEN, deviceToken);
        // commit() writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    /**
     * get device token
     *
     * @param context
     * @return
     */
    public static String getDeviceToken(Context context) {
        return initSharedPreference(context).getString(
                DEVICE_TOKEN, "");
    }

    /**
     * save property details to SharedPreferences
     */
    public static void savePropertyDetail(Context context, int propertyCount,
                                          String propertyUrl) {
        Log.i("in pref", "count" + propertyCount + " url" + propertyUrl);

        SharedPreferences.Editor editor = initSharedPreference(context)
                .edit();
        // Count and URL go in one commit, so they are stored together.
        editor.putInt(PROPPERTY_COUNT, propertyCount);
        editor.putString(PROPERTY_URL, propertyUrl);
        editor.commit();
    }

    /**
     * get property url
     *
     * @param context
     * @return
     */
    public static String getPropertyUrl(Context context) {
        // The file is read twice, once for the log line and once for the return value.
        Log.i("get pref", "url" + initSharedPreference(context).getString(
                PROPERTY_URL, ""));
        return initSharedPreference(context).getString(
                PROPERTY_URL, "");
    }

    /**
     * get property count
     *
     * @param context
     * @return
     */
    public static int getPropertyCount(Context context) {
        // As with the URL, the value is read once for logging and once to return.
        Log.i("get pref", "count" + initSharedPreference(context).getInt(
                PROPPERTY_COUNT, 0));
        return initSharedPreference(context).getInt(PROPPERTY_COUNT,
                0);
    }


    /**
     * save resident's information to SharedPreferences
     */
    public static void saveResidentUserInfo(Context context,
                                            String userAccessTokenValue,
                                            String userIdValue, String residentFirstNameValue,
                                            String residentLastNameValue, int usetType) {
        // Token, id, names and type go in one commit, so they change together.
        SharedPreferences.Editor editor = initSharedPreference(context)
                .edit();
        editor.putString(USER_ACCESS_TOKEN, userAccessTokenValue);
        editor.putString(USER_ID, userIdValue);
        editor.putString(FIRST_NAME, residentFirstNameValue);
        editor.putString(LAST_NAME, residentLastNameValue);
        editor.putInt(USER_TYPE, usetType);
        editor.commit();
    }

    /**
     * get user access token
     *
     * @param context
     * @return
     */
    public static String getUserAccessToken(Context context) {
        return initSharedPreference(context).getString(
                USER_ACCESS_TOKEN, "");
    }

    /**
     * get user id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        return initSharedPreference(context).getString(USER_ID,
                "");
    }

    /**
     * get user type
     *
     * @param context
     * @return
     */
    public static int getUserType(Context context) {
        // Defaults to 1, the same value clearPreferenceData writes, so a cleared user type and an
        // unset one read the same.
        return initSharedPreference(context).getInt(USER_TYPE,
                1);
    }

    /**
     * get user first name
     *
     * @param context
     * @return
     */
    public static String getFirstName(Context context) {
        return initSharedPreference(context).getString(FIRST_NAME,
                "");
    }

    /**
     * get user last name
     *
     * @param context
     * @return
     */
    public static String getLastName(Context context) {
        return initSharedPreference(context).getString(LAST_NAME,
                "");
    }


    /**
     * save login status
     *
     * @param context
     */
    public static void setLoginStatus(Context context, boolean isLoggedIn) {
        SharedPreferences.Editor editor = initSharedPreference(context)
                .edit();
        editor.putBoolean(IS_LOGGED_IN, isLoggedIn);
        editor.commit();
    }

    /**
     * get login status
     *
     * @param context
     * @return
     */
    public static boolean getLoginStatus(Context context) {
        // False when the flag was never saved.
        return initSharedPreference(context).getBoolean(IS_LOGGED_IN, false);
    }


    /**
     * clear shared preferences
     *
     * @param context
     */
    public static void clearPreferenceData(Context context) {
        SharedPreferences.Editor editor = initSharedPreference(context)
                .edit();
        // Defaults are written back instead of removing keys; DEVICE_TOKEN isn't touched, so it
        // survives this reset.
        editor.putBoolean(IS_LOGGED_IN, false);
        editor.putInt(PROPPERTY_COUNT,
                0);
        editor.putString(PROPERTY_URL, "");
        editor.putString(USER_ACCESS_TOKEN, "");
        editor.putString(USER_ID, "");
        editor.putString(FIRST_NAME, "");
        editor.putString(LAST_NAME, "");
        editor.putInt(USER_TYPE, 1);
        editor.commit();
    }


}
