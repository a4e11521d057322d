/*
 * Static helpers shared by the app's screens. They show toasts at the top of the screen from a
 * custom layout, build greeting and date or time text, query a few system services, and show a
 * session-expired dialog that wipes stored data and restarts at login. The two toast methods share
 * the shownToasts list: each toast they show is added to it, and the status variant first cancels
 * and clears every listed toast, so its message replaces the older ones. Date helpers take their
 * pattern from string resources with Locale.ENGLISH. The contact and dialog helpers go through
 * PreferencesStorage.
 */
package pellevo.pma.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.ui.login.LoginActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility with generic methods used throughout the app.
 */
public class AppUtils {

    /**
     * Static list of toasts shown by showToast and showToastRequestStatus; entries stay here
     * across screens until killAllToast cancels them and empties the list.
     */
    private static ArrayList<Toast> shownToasts = new ArrayList<>();

    /**
     * Milliseconds after which showToastRequestStatus cancels its own toast.
     */
    public static final int SHORT_DELAY = 2000;
    public static final int serviceTypeService = 3;
    public static final int serviceTypeComplaint = 4;

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Show bold Toast Message at the top of the screen.
     *
     * @param context
     * @param errorMessage
     */
    public static void showToast(Context context, String errorMessage) {

        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) ((Activity) context).findViewById(R.id.toast_layout_root));

        RobotoLightTextView text = (RobotoLightTextView) layout.findViewById(R.id.toastTextView);
        // The message is wrapped in bold tags and parsed as HTML, so any markup inside
        // errorMessage is rendered as well.
        text.setText(AppUtils.htmlConvertText("<B>" + errorMessage + "</B>"));

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, 0);

        toast.setDuration(Toast.LENGTH_LONG);

        toast.setView(layout);
        toast.show();
        // Recorded so that the next showToastRequestStatus call can cancel it.
        shownToasts.add(toast);

    }

    /**
     * Show Toast Message indication request status.
     *
     * @param context
     * @param requestStatus
     */
    public static void showToastRequestStatus(Context context, Spanned requestStatus) {

        // Earlier toasts from either method are cancelled first, so a new status replaces them
        // instead of queueing behind them.
        killAllToast();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) ((Activity) context).findViewById(R.id.toast_layout_root));

        RobotoLightTextView text = (RobotoLightTextView) layout.findViewById(R.id.toastTextView);
        text.setText(requestStatus);

        final Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(layout);
        toast.show();
        shownToasts.add(toast);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread. No duration is set on the toast, so whichever
        // comes first ends it: the default duration or the cancel after SHORT_DELAY (2000 ms).
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, SHORT_DELAY);

    }

    /**
     * Kill All Toast
     */

    private static void killAllToast() {
        for (Toast t : shownToasts) {
            // Null entries are skipped.
            if (t != null) t.cancel();
        }

        shownToasts.clear();
    }

    /**
     * Common method for Getting Appropriate Wishes String.
     *
     * @param context
     * @return welcomeString
     */
    public static String getWishOfTheDay(Context context) {
        String wishOfTheDay = context.getResources().getString(R.string.hello_text);
        // Formatting the current time and parsing it back with only HH:mm:ss drops the date. The
        // current time and all the bounds then fall on the same day and compare by clock time
        // alone.
        DateFormat df = new SimpleDateFormat("HH:mm:ss");
        try {
            Date currentTime = df.parse(df.format(Calendar.getInstance().getTime()));
            // The bounds are strict. 04:00:00 to 11:59:59 is morning, 12:00:00 to 15:59:59 is
            // afternoon, and 16:00:00 to 20:59:59 is evening. For example, 21:30 or 02:00 keeps
            // the hello_text default.
            if (currentTime.after(df.parse("03:59:59")) && currentTime.before(df.parse("12:00:00")))
                wishOfTheDay = context.getResources().getString(R.string.good_morning);
            else if (currentTime.after(df.parse("11:59:59")) && currentTime.before(df.parse("16:00:00")))
                wishOfTheDay = context.getResources().getString(R.string.good_afternoon);
            else if (currentTime.after(df.parse("15:59:59")) && currentTime.before(df.parse("21:00:00")))
                wishOfTheDay = context.getResources().getString(R.string.good_evening);

        } catch (Exception e) {
            // If parsing fails, the hello_text default is returned.
            e.printStackTrace();
        }
        return wishOfTheDay;
    }

    /**
     * Common method for converting String to date
     */
    public static Date ConvertStringToDate(Context context, String completionTime) {
        // Starts as the current moment, which is returned when completionTime can't be parsed with
        // the resource pattern.
        Date date = new Date();
        try {
            date = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).parse(completionTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Common method for converting Time to String
     */
    public static String ConvertStringToTime(Context context, String completionTime) {
        // The input is read as a UTC clock time and written in the device zone as 12-hour time.
        // For example, "14:05:00" in a UTC+2 zone gives "04:05 PM" in an English locale.
        SimpleDateFormat form = new SimpleDateFormat("HH:mm:ss");
        form.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = form.parse(completionTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat postFormater = new SimpleDateFormat("hh:mm aa");
        postFormater.setTimeZone(TimeZone.getDefault());

        String newDateStr = postFormater.format(date);

        return newDateStr;
    }

    /**
     * Common method for converting Time to String
     */
    public static String ConvertStringToTimeNotification(Context context, String completionTime) {
        Log.i("time", completionTime);
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        form.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            // Every "T" is replaced by a space, so ISO-style timestamps with a T separator fit the
            // space-separated pattern. The result is shown in the device zone as day, short month
            // name and two-digit year, then 12-hour time.
            date = form.parse(completionTime.replace("T", " "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat postFormater = new SimpleDateFormat("ddMMMyy, hh:mm a");
        postFormater.setTimeZone(TimeZone.getDefault());

        String newDateStr = postFormater.format(date);

        return newDateStr;
    }


    /**
     * Common method for converting date to String.
     */
    public static String ConvertDateToString(Context context, Date completionTime) {
        // Returns an empty string when formatting fails.
        String dateString = "";
        try {
            dateString = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).format(completionTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }


    /**
     * Clear Notification.
     */
    public static void clearNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted.
        mNotificationManager.cancelAll();
    }

    //provide today, tomorrow, the day name within a week, or a day-month date further ahead.
    public static String getDay(Context context, Date date) {
        String day = null;
        Calendar mCalender = Calendar.getInstance();
        Date todayDateNonFormat = mCalender.getTime();
        Date todayDate = null;
        Date tomorrowDate = null;
        Date requestCompletionFormatted = null;
        // The request date and today are both formatted with the day-only resource pattern and
        // parsed back, which strips their time of day. This lets equals() compare calendar days
        // alone.
        String requestDate = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).format(date.getTime());
        String currDate = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).format(todayDateNonFormat.getTime());
        Calendar tempCalender = Calendar.getInstance();
        tempCalender.setTime(todayDateNonFormat);
        // Tomorrow is one calendar day after the current moment, and it is truncated to midnight
        // in the same way below.
        tempCalender.add(Calendar.DATE, 1);
        Date tomorrowDte = tempCalender.getTime();
        try {

            String tommDate = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).format(tomorrowDte.getTime());

            requestCompletionFormatted = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).parse(requestDate);
            todayDate = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).parse(currDate);
            tomorrowDate = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).parse(tommDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (requestCompletionFormatted.equals(todayDate)) {
            day = context.getResources().getString(R.string.today_text);
        } else if (requestCompletionFormatted.equals(tomorrowDate)) {
            day = context.getResources().getString(R.string.tomorrow_text);
        } else if (date.after(tomorrowDate)) {
            // Counts whole days from today's midnight, truncated. For example, a date 7 days and 3
            // hours ahead gives 7, which is more than 6, so the weekday name is replaced by the
            // day-month pattern.
            long daysDiff = (date.getTime() - todayDate.getTime()) / (1000 * 60 * 60 * 24);


            day = new SimpleDateFormat(context.getResources().getString(R.string.eeee), Locale.ENGLISH).format(date.getTime());
            Log.d("*finald=", "" + day);

            if (daysDiff > 6) {
                day = new SimpleDateFormat(context.getResources().getString(R.string.dd__mm), Locale.ENGLISH).format(date.getTime());
            }

        }

        return day;
    }

    /**
     * Method for checking is Activity is in foreground or not.
     *
     * @param context
     * @return appIsOnforeground.
     */
    public static boolean isRunningInForeground(Context context) {
        boolean isForeground = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. The package of its top activity is compared,
        // ignoring case, with this app's package.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);

        if (!tasks.isEmpty()) {
            String topActivityName = tasks.get(0).topActivity.getPackageName();
            isForeground = topActivityName.equalsIgnoreCase(context.getPackageName());
        }

        return isForeground;
    }

    /**
     * Common method for converting HTML String to Spanned text.
     * @param text
     * @return Spanned
     */
    public static Spanned htmlConvertText(String text) {

        Spanned htmlText;
        // API 24 added the flags overload. COMPACT mode separates block elements with single line
        // breaks. Older versions fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            htmlText = Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_COMPACT);
        } else {
            htmlText = Html.fromHtml(text.toString());
        }
        return htmlText;
    }

    /**
     * Common method where separator exists.
     */
    public static Spanned textEdit(Context context, String text) {
        String finalText;
        if (text.contains(context.getResources().getString(R.string.separator))) {
            // Only the first two pieces are used. For "Title<separator>Detail" the result is a
            // bold Title directly followed by Detail. The -1 limit keeps a trailing empty piece,
            // so index 1 exists even when the separator ends the text.
            String[] textArray = text.split(context.getResources().getString(R.string.separator), -1);
            int[] firstRange = new int[]{0, textArray[0].length()};
            int[] secondRange = new int[]{textArray[0].length(), (textArray[0].length() + textArray[1].length())};
            finalText = "<B>" + textArray[0] + "</B>" + textArray[1];
        } else if (text.contains(context.getResources().getString(R.string.next_liner))) {
            // Same split as above, but a line break is placed between the bold head and the rest.
            String[] textArray = text.split(context.getResources().getString(R.string.next_liner), -1);
            finalText = "<B>" + textArray[0] + "</B>" + "<BR/>" + textArray[1];
            int[] firstRange = new int[]{0, textArray[0].length()};
            int[] secondRange = new int[]{textArray[0].length(), (textArray[0].length() + textArray[1].length() + 1)};
        } else {
            // With neither marker, the whole text is bold.
            finalText = "<B>" + text + "</B>";
            int[] firstRange = new int[]{0, text.length()};
        }

        return htmlConvertText(finalText);

    }

    /**
     * Method for getting Screen height to maintain the app layouts on all different screen sizes.
     *
     * @param context
     * @return
     */
    public static int ScreenSize(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills in the metrics of the default display and returns only the height, in pixels.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        return height;
    }

    /**
     * Contact Support
     *
     * @param context
     */
    public static void contactSupport(Context context){

        // ACTION_SENDTO with a mailto URI limits the choice to mail apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
        // The subject is the stored first and last name joined by a space. It is a single space
        // when neither is saved.
        String subject= PreferencesStorage.getFirstName(context)+" "+PreferencesStorage.getLastName(context);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String fullName= PreferencesStorage.getFirstName(context)+ " "+ PreferencesStorage.getLastName(context);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "This is temporary contact email.");
        // The chooser lets the user pick a mail app each time.
        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));

    }


    /**
     * Shows Authentication Error Message
     * @param context
     */

    public static void AuthenticationErrorDialog(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Authentication Error!");
        alert.setMessage("Your app session has been expire, Please login again with registered number.");
        // The dialog can't be dismissed by back or an outside touch; OK is the only way out.
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored session values are reset first, then clearApplicationUserData wipes the
                // app's data.
                PreferencesStorage.clearPreferenceData(context);
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
                Intent authenticationIntent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK together with the new-task start leaves the login screen as the only
                // activity. finishAffinity then needs context to be an Activity.
                authenticationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(authenticationIntent);
                ((Activity) context).finishAffinity();

            }
        });
        AlertDialog dialog = alert.create();
        dialog.show();
    }


}
