/*
 * Drives a screen that fires fixed test requests at the server and shows their outcomes, and on
 * creation runs date and sorting calculations that only write to the log. Each public method
 * taking a View builds a fixed JSON payload with a matching private builder and hands it to
 * NetworkCall with an api name. onResponse routes replies by that same name to a handler, which
 * parses them and reports through toasts, the log or PreferencesStorage. onResponse must create
 * the shared Gson instance before any handler reads it.
 */
package pellevo.pma.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.gsonmodelclasses.LoginModelClass;
import pellevo.pma.android.model.gsonmodelclasses.OtpConfirmationResponseModel;
import pellevo.pma.android.model.gsonmodelclasses.ResidentRequestResponseModelClass;
import pellevo.pma.android.model.gsonmodelclasses.ServiceProviderAssignedRequestsModelClass;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends AppCompatActivity implements VolleyCustomResponseListener,NetworkCallTrackingListener {

    /**
     * Assigned afresh on every onResponse call and read by the Gson-based handlers, so it stays
     * null until the first response arrives.
     */
    private Gson gson;
    RatingBar ratingBar;
    /**
     * Left empty, so a failure reported through this callback produces no toast, log entry or
     * state change.
     */
    @Override
    public void onErrorHandle(String apiName, String error, int errorCode) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);



        sortDates();
        // Looked up only after setContentView, because findViewById needs the inflated layout to
        // find the view.
        ratingBar = (RatingBar) findViewById(R.id.requestRatingBarId);

        Calendar mCalender = Calendar.getInstance();
        Date d = mCalender.getTime();

        String currDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).
                format(d.getTime());
        mCalender.setTime(d);


        try {

            String dateString = "2018-01-18T18:30:41Z";
            // The $ anchors the pattern, so only a Z at the very end of the string is replaced.
            dateString = dateString.replaceAll("Z$", "+0000");

            // parse reads only the leading yyyy-MM-dd and ignores the rest of the string, so
            // parsedDate is local midnight on 2018-01-18.
            Date parsedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(dateString);
            Date currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(currDate);

            if(parsedDate.equals(currentDate)){

                Log.d("*d","equals success");
            } else {

                Log.d("*d","equals failed");
            }

            //milliseconds
            long diff =parsedDate.getTime() - currentDate.getTime();
            // Dividing by the 86,400,000 ms in a day truncates toward zero, so a date two days in
            // the past gives -2, and a future date gives a positive count.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            Log.d("*difference=",""+diffDays);

            // EEEE with Locale.ENGLISH gives the full English weekday name, for example Thursday
            // for 2018-01-18.
            String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).
                    format(parsedDate.getTime());


            Log.d("*dayofweek=",""+day);

            // Moves the calendar one day past the current moment, keeping the time of day, and
            // logs the result.
            mCalender.add(Calendar.DATE, 1);
            Log.d("*addate=",""+mCalender.getTime());
          // Logs only when the parsed date lies more than a day ahead of now, so a date already
          // past writes nothing.
          getDay(parsedDate);

        } catch (ParseException e ) {
            e.printStackTrace();
        }

        // A fresh Calendar holds the current moment; HH:mm logs it in 24-hour form, for example
        // 18:30.
        Calendar pc = Calendar.getInstance();
        Log.d("day","date="+ new SimpleDateFormat("HH:mm", Locale.ENGLISH).
                format(pc.getTime()));
    }

    /**
     * Collections.sort orders strings alphabetically, not by weekday, so this prints Friday,
     * Monday, Sunday, Tuesday.
     */
    public void sortDates(){

        List<String> fruits = new ArrayList<String>();
        fruits.add("Tuesday");
        fruits.add("Monday");
        fruits.add("Friday");
        fruits.add("Sunday");

        Collections.sort(fruits); // Sort by natural order

        int i = 0;
        for (String temp : fruits) {
            // The pre-increment numbers the lines from 1, not 0.
            System.out.println("days " + ++i + " : " + temp);
        }
    }

    /**
     * Logs details only for a date later than this moment tomorrow, and adds a short day-and-month
     * form when it is more than seven whole days away.
     */
    public void getDay(Date date){

        Calendar mCalender = Calendar.getInstance();

        Date todayDate = mCalender.getTime();


        SimpleDateFormat toDayFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.ENGLISH);



        Calendar tempCalender = Calendar.getInstance();
        tempCalender.setTime(todayDate);
        // Adding one calendar day keeps the current time of day. At 2018-01-18 10:00, tomorrow is
        // 2018-01-19 10:00, and a date of 2018-01-19 00:00 is after today but not after tomorrow,
        // so nothing is logged.
        tempCalender.add(Calendar.DATE, 1);
        Date tomorrowDte = tempCalender.getTime();

        String timeMill = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).
                format(tomorrowDte.getTime());

        Log.d("*tomod",""+timeMill);
        String cyrrdate = new SimpleDateFormat("EEEE", Locale.ENGLISH).
                format(todayDate.getTime());

        if(date.after(todayDate)){
            if(date.after(tomorrowDte)){

                // Counted from the current moment, not midnight, and truncated. A date 9.5 days
                // ahead gives 9, which passes the >7 test below. A date 7.9 days ahead gives 7,
                // which does not.
                long diffDays = (date.getTime() - todayDate.getTime()) / (24 * 60 * 60 * 1000);
                String finald = new SimpleDateFormat("EEEE", Locale.ENGLISH).
                        format(date.getTime());

                String time = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).
                        format(date.getTime());

                Log.d("*finald=",""+finald);
                Log.d("*time","time="+time+" "+date.toString());

                if(diffDays>7){

                    String stime = new SimpleDateFormat("dd MMM", Locale.ENGLISH).
                            format(date.getTime());

                    Log.d("*>7",""+stime);
                }

            }

        }

    }

    /**
     * Each handler here has the public (View) signature Android requires for a method named in a
     * layout's onClick attribute.
     */
    public void requestActionClick(View v){

        // The api name string passed here matches a case in onResponse, which chooses the handler
        // for the reply.
        NetworkCall.callToServer(this,createJsonForRequestAction(),this,"service_provider_updated_request",this);
    }

    public void residentSyncService(View v){

        NetworkCall.callToServer(this,createJsonForResidentSync(),this,"resident_sync",this);
    }

    public void sendOtpToServer(View v){

        // The payload says user_login while the name passed is otp_confirmation, so onResponse's
        // otp_confirmation case, not user_login, handles any reply delivered under this name.
        NetworkCall.callToServer(this,createJsonRequestForSendOtp(),this,"otp_confirmation",this);
    }

    public void loginCheck(View v){

        NetworkCall.callToServer(this,createJsonRequestForLogIn(),this,"user_login",this);

    }

    public void residentRequestSubmit(View v){
        NetworkCall.callToServer(this,createJsonForResidentRequest(),this,"resident_request_final_submit",this);
    }

    public void fetchServiceProviderRequests(View v){

        NetworkCall.callToServer(this,createJsonRequestForServiceProvider(),this,"service_provider_request_list",this);
    }

    /**
     * JSONObject.put throws JSONException only for a null key or a non-finite number. Neither can
     * occur with these string and boolean values, so each builder's catch only satisfies the
     * checked exception.
     */
    private JSONObject createJsonRequestForServiceProvider(){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("service_name","service_provider_request_list");
            // pre_login_ws is true only in the login and OTP payloads and false in every other
            // builder.
            jsonObject.put("pre_login_ws",false);
            jsonObject.put("status","Accepted");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    private JSONObject createJsonForRequestAction(){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("service_name","service_provider_updated_request");
            jsonObject.put("request_number","10JAN18-09");
            jsonObject.put("status","Completed");
            jsonObject.put("pre_login_ws",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    private JSONObject createJsonForResidentSync(){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("service_name","resident_sync");
            jsonObject.put("service_type","1");
            jsonObject.put("property_id","P-1");
            jsonObject.put("pre_login_ws",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject createJsonForResidentRequest(){
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("service_name","resident_request_final_submit");
            jsonObj.put("request_type_id","5a2a32398739641bd803d84f");
            jsonObj.put("request_type","Raise a complaint - My home");
            jsonObj.put("level_id","SR-1_RAC-MH-L3-8773281");
            jsonObj.put("last_level_of_request","Crack");
            jsonObj.put("flat_id","P-1_FT-5660611");
            jsonObj.put("request_area","Dinning");
            jsonObj.put("pre_login_ws",false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }



    private JSONObject createJsonRequestForLogIn(){

        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("service_name","user_login");
            jsonObj.put("phone_number","5550100199");
            jsonObj.put("pre_login_ws",true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;

    }

    private JSONObject createJsonRequestForSendOtp(){

        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("service_name","user_login");
            jsonObj.put("phone_number","5550100199");
            jsonObj.put("otp","4094");
            jsonObj.put("pre_login_ws",true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;

    }




    /**
     * A name that matches no case is ignored, since the switch has no default.
     */
    @Override
    public void onResponse(JSONObject response, String apiName) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Must run before the switch, because each Gson-based handler reads the gson field set
        // here.
        gson = gsonBuilder.create();

        switch (apiName){
            case "user_login":
                loginResponses(response);
                break;

            case "otp_confirmation":
                optConfirmationResponse(response);
                break;

            case "resident_request_final_submit":
                residentRequest(response);
                break;

            case "resident_sync":
                residentSyncResponse(response);
                break;

            case "service_provider_request_list":
                serviceProviderRequestListResponse(response);
                break;

            case "service_provider_updated_request":
                serviceProviderRequestsActionresponse(response);
                break;
        }

    }

    private void serviceProviderRequestsActionresponse(JSONObject response){

        Log.d("reqaction",""+response.toString());
    }

    private void serviceProviderRequestListResponse(JSONObject response){

        Log.d("splist=",response.toString());

        // Converts the JSONObject back to text so Gson can bind it to the model class.
        ServiceProviderAssignedRequestsModelClass serviceProviderRequests = gson.fromJson(response.toString(),
                    ServiceProviderAssignedRequestsModelClass.class);
        AppUtils.showToast(this,""+serviceProviderRequests.getResponseStatus());
    }

    private void residentSyncResponse(JSONObject response){

        try {

            // Reads the status straight from the JSONObject without Gson. If response_status is
            // missing, getString throws, the exception is printed and no toast appears.
            AppUtils.showToast(this,""+response.getString("response_status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void optConfirmationResponse(JSONObject response){

        OtpConfirmationResponseModel otpConfirmationResponse = gson.fromJson(response.toString(),
                OtpConfirmationResponseModel.class);


        // Only the exact statuses success and failure are handled; any other status does nothing.
        if(otpConfirmationResponse.getResponseStatus().equals("success")){

            // Stores the access token and user details for later use; each getUserDetails call
            // reads from the same parsed object.
            PreferencesStorage.saveResidentUserInfo(this,
                    otpConfirmationResponse.getAccessToken(),
                    otpConfirmationResponse.getUserDetails().getUserId(),
                    otpConfirmationResponse.getUserDetails().getFirstName(),
                    otpConfirmationResponse.getUserDetails().getLastName(),
                    otpConfirmationResponse.getUserDetails().getUserType());


        } else if(otpConfirmationResponse.getResponseStatus().equals("failure")){

            // Codes 416 and 415 get their own messages; every other code, null aside, shows the
            // text default.
            switch (otpConfirmationResponse.getErrorCode()){


                case "416":
                    AppUtils.showToast(this, "access token not matching.");
                    break;

                case "415":

                    AppUtils.showToast(this, "Invalid Otp");

                    break;

                default:

                    AppUtils.showToast(this, "default");
            }

        }

    }

    public void residentRequest(JSONObject response){

        ResidentRequestResponseModelClass rRMClass = gson.fromJson(response.toString(),
                ResidentRequestResponseModelClass.class);

        if(rRMClass.getResponseStatus().equals("success")){

            // Reads only the first entry of the resident details array, so a success reply must
            // carry at least one entry.
            Log.d("**",rRMClass.getResidentUserDetails()[0].getResidentId());
        } else if(rRMClass.getResponseStatus().equals("failure")){

            switch (rRMClass.getErrorCode()){

                // Only 401 shows the server's own message; other codes fall to the generic toast.
                case "401":

                    AppUtils.showToast(this,""+rRMClass.getMessage());
                    break;

                default:
                    AppUtils.showToast(this, "default");
            }

        }

    }

    public void loginResponses(JSONObject response){

        LoginModelClass loginModelClass = gson.fromJson(response.toString(), LoginModelClass.class);


        // Together the two tests pass only when the status is exactly failure, so success and any
        // other status leave without a toast.
        if(!loginModelClass.getResponseStatus().equals("success")
                && loginModelClass.getResponseStatus().equals("failure")){

            switch (loginModelClass.getErrorCode()){

                case "451":

                    AppUtils.showToast(this, getString(R.string.number_not_registered));

                    break;

                case "415":
                    AppUtils.showToast(this, getString(R.string.invalid_otp));
                    break;

                case "416":

                    AppUtils.showToast(this, "access token not matching.");

                    break;

                // For 404 the server's message text is shown; codes 451 and 415 use string
                // resources, and 416 uses fixed text.
                case "404":

                    AppUtils.showToast(this,""+loginModelClass.getMessage());
                    break;

                default:

                    AppUtils.showToast(this, "default");
            }

        }

    }
}
