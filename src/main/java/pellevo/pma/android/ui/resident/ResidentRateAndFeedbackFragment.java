/*
 * Shows a resident's completed requests one at a time so each can get a one-to-five star rating,
 * then sends all the ratings to the server in a single call. The argument JSON is flattened into
 * one list, and requestCurrentCount (one-based) picks the item that configureDisplayData and
 * displayRating draw. ratingCount holds the stars chosen for that item and is copied into the list
 * before the view moves on. Next and back step through the list, and on the last item the same
 * button submits. A success reply or an empty list restores the host ResidentActivity's views,
 * while a missing connection or a failed call marks a retry that onResume runs.
 */
package pellevo.pma.android.ui.resident;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;
import pellevo.pma.android.fontfamily.MultipleTypefaceSpannableClass;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.gsonmodelclasses.ElapsedServiceProviderRequestsModelRating;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.BaseFragment;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as both the response and the tracking listener passed to
 * NetworkCall, so server results come back to onResponse and onErrorHandle here.
 */
public class ResidentRateAndFeedbackFragment extends BaseFragment implements View.OnClickListener, VolleyCustomResponseListener, NetworkCallTrackingListener {

    private TextView assignedRunningRequest;
    private RobotoLightTextView submitButton;
    private ImageButton star1, star2, star3, star4, star5;
    /**
     * requestCurrentCount is the one-based position of the shown item, so its list index is
     * requestCurrentCount - 1; it stays 0 only when nothing was parsed. A ratingCount of 0 means
     * no star is chosen, and onClick then ignores the next/submit button.
     */
    private int requestCurrentCount = 0, requestTotalCount = 0, ratingCount = 0;
    private ArrayList<ElapsedServiceProviderRequestsModelRating> CompletedRequestList;
    private RobotoLightTextView requestTextViewId;
    private ImageButton backImageButton;
    private RelativeLayout loaderServiceCall;
    /**
     * 7 marks a rating submit that onResume should retry; 0 means nothing is pending.
     */
    private int lastConnectionDisturbPoint = 0;

    /**
     * Parsing and all view binding run inside prepareArray before the view is returned, and
     * getArguments() must be non-null here or this throws.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Prepare view
        final View fragmentView = inflater.inflate(R.layout.fragment_resident_rate_and_close_layout, container, false);

        //Create array from json object
        prepareArray(getArguments().getString("complete_request_data", "{}"), fragmentView);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only code 7 leads to an action; submitButtonClick is reached here after the device was
        // offline or after the error activity opened by onErrorHandle returns.
        switch (lastConnectionDisturbPoint) {
            // Retry rating submit interrupted by a lost connection
            case 7:

                submitButtonClick();
                break;
        }
        // The reset runs after the retry, so a retry that again finds no connection sets 7 and is
        // then cleared, and nothing is queued for the next resume.
        lastConnectionDisturbPoint = 0;
    }

    /**
     * The arguments hold one object with a "properties" array and a "completed_request_list"
     * object keyed by each property's flat_id. Any parse failure, including the "{}" default,
     * leaves both counts at 0 and no list, so the fragment closes at once.
     */
    private void prepareArray(String json_data, View fragmentView) {
        try {

            // Completed request data passed in the arguments
            final JSONObject response = new JSONObject(json_data);

            Gson gson = new GsonBuilder().create();

            /*Extract data from response*/
            JSONObject CompletedRequestObject = new JSONObject(response.toString());

            //Get property list
            JSONArray propertiesListArray = CompletedRequestObject.getJSONArray("properties");

            //Get complete request list objects
            JSONObject RequestsObj = CompletedRequestObject.getJSONObject("completed_request_list");
            CompletedRequestList = new ArrayList<>();
            // Items are appended in the order of the properties array and then each property's own
            // array, so that order is the order the resident steps through. Every flat_id must
            // have an array in completed_request_list, or getJSONArray throws and the catch drops
            // the whole list.
            for (int k = 0; k < propertiesListArray.length(); k++) {
                JSONObject propertyObj = propertiesListArray.getJSONObject(k);
                JSONArray RequestListArray = RequestsObj.getJSONArray(propertyObj.getString("flat_id"));
                for (int i = 0; i < RequestListArray.length(); i++) {
                    ElapsedServiceProviderRequestsModelRating gsonModel = gson.fromJson(RequestListArray.get(i).toString(), ElapsedServiceProviderRequestsModelRating.class);

                    // Only the text after the first "T" of the completion time is formatted, so a
                    // value shaped like dateTtime yields just its time part. A value without "T"
                    // throws out of bounds and ends parsing. The item is then rebuilt with this
                    // formatted time and with empty strings in two slots.
                    String timeToDisplay = AppUtils.ConvertStringToTime(getActivity(), gsonModel.getCompletionTime().split("T")[1]);

                    //Make model class with all information
                    CompletedRequestList.add(new ElapsedServiceProviderRequestsModelRating(gsonModel.getServiceType(), gsonModel.getStaticLevel(), gsonModel.getPropertyId(), gsonModel.getPropertyName(), gsonModel.getFlatId(), "", gsonModel.getFlatName(), gsonModel.getLevel_1(), gsonModel.getLevel_2(), gsonModel.getLevel_3(), gsonModel.getLevel_4(), gsonModel.getRequestNumber(), gsonModel.getStatus(), timeToDisplay.toString(), gsonModel.getResidentName(), "", gsonModel.getRating()));
                }
            }

            // Starting at 1 puts the first item on screen, and the total counts items across all
            // properties.
            requestCurrentCount = 1;
            requestTotalCount = CompletedRequestList.size();

        } catch (Exception e) {
            e.printStackTrace();
            // Items parsed before the failure are dropped with the rest, so nothing is offered.
            CompletedRequestList = null;
        }

        /*init view*/
        initView(fragmentView);

    }

    /**
     * @param fragmentView Init view components
     */
    private void initView(View fragmentView) {

        //Button reference
        //Hide reference which is not necessary

        fragmentView.findViewById(R.id.contactSupportButton).setVisibility(View.GONE);
        // Only the request counter stays visible of these three controls, since this screen offers
        // neither support nor close.
        fragmentView.findViewById(R.id.closeButton).setVisibility(View.GONE);
        fragmentView.findViewById(R.id.assignedRequestCounter).setVisibility(View.VISIBLE);


        //Rating star id
        star1 = (ImageButton) fragmentView.findViewById(R.id.star1);
        star2 = (ImageButton) fragmentView.findViewById(R.id.star2);
        star3 = (ImageButton) fragmentView.findViewById(R.id.star3);
        star4 = (ImageButton) fragmentView.findViewById(R.id.star4);
        star5 = (ImageButton) fragmentView.findViewById(R.id.star5);

        //Add listener to rating option
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);

        //Previous button
        backImageButton = (ImageButton) fragmentView.findViewById(R.id.backNavigation);
        backImageButton.setOnClickListener(this);
        // Hidden because the first item is shown; nextButtonClick shows it and backNavigationClick
        // hides it again at position 1.
        backImageButton.setVisibility(View.GONE);


        //Submit button
        submitButton = (RobotoLightTextView) fragmentView.findViewById(R.id.reEnterButton);
        submitButton.setOnClickListener(this);

        //Loader
        loaderServiceCall = (RelativeLayout) fragmentView.findViewById(R.id.loaderServiceCall);

        //Init loader
        initLoaderAnimation(loaderServiceCall);

        //Request status text
        ((RobotoLightTextView) fragmentView.findViewById(R.id.ratingRequestStatusTextViewId)).setText(AppUtils.htmlConvertText("<B>" + getString(R.string.complete_text) + "</B>"));

        //Submit button display
        submitButtonTextDisplay();

        //Assigned request
        assignedRunningRequest = (TextView) fragmentView.findViewById(R.id.assignedRunningRequest);
        // Must run after prepareArray has set the counts, or it would show 0.
        assignedRunningRequest.setText("" + requestCurrentCount);


        //Rate submit message text display
        ((RobotoLightTextView) fragmentView.findViewById(R.id.rateAndSubmitFeedbackTextViewID)).setText(dailySubmitMessageText(getActivity().getResources().getString(R.string.before_you_can_proceed_please_rate)));

        //Assigned request
        ((TextView) fragmentView.findViewById(R.id.assignedAllRequest)).setText("" + requestTotalCount);

        //Request text view
        requestTextViewId = (RobotoLightTextView) fragmentView.findViewById(R.id.requestTextViewId);

        //Init display
        if (CompletedRequestList != null && CompletedRequestList.size() > 0) {
            // Index 0 matches requestCurrentCount 1, the starting position set in prepareArray.
            configureDisplayData(0);
        } else {
            // With nothing to rate, the host views are restored at once instead of showing an
            // empty rating screen.
            hideFragment();
        }

    }

    /**
     * Configure data on display
     */
    private void configureDisplayData(int index) {

        //Get request data
        ElapsedServiceProviderRequestsModelRating requestData = CompletedRequestList.get(index);

        // Each of the four levels is cleaned the same way: every occurrence of the separator
        // string is removed, then only the text before the first next_liner string is kept.
        String level1 = "";
        //Remove separator from the string
        if (requestData.getLevel_1().contains(getResources().getString(R.string.separator))) {
            level1 = requestData.getLevel_1().replace(getResources().getString(R.string.separator), "");
        } else {
            level1 = requestData.getLevel_1();
        }

        //Keep only the part before next_liner
        if (level1.contains(getResources().getString(R.string.next_liner))) {
            level1 = level1.split(getResources().getString(R.string.next_liner))[0];
        }

        String level2 = "";
        //Remove separator from the string
        if (requestData.getLevel_2().contains(getResources().getString(R.string.separator))) {
            level2 = requestData.getLevel_2().replace(getResources().getString(R.string.separator), "");
        } else {
            level2 = requestData.getLevel_2();
        }

        //Keep only the part before next_liner
        if (level2.contains(getResources().getString(R.string.next_liner))) {
            level2 = level2.split(getResources().getString(R.string.next_liner))[0];
        }

        String level3 = "";

        //Remove separator from the string
        if (requestData.getLevel_3().contains(getResources().getString(R.string.separator))) {
            level3 = requestData.getLevel_3().replace(getResources().getString(R.string.separator), "");
        } else {
            level3 = requestData.getLevel_3();
        }

        //Keep only the part before next_liner
        if (level3.contains(getResources().getString(R.string.next_liner))) {
            level3 = level3.split(getResources().getString(R.string.next_liner))[0];
        }


        String level4 = "";
        //Remove separator from the string
        if (requestData.getLevel_4().contains(getResources().getString(R.string.separator))) {
            level4 = requestData.getLevel_4().replace(getResources().getString(R.string.separator), "");
        } else {
            level4 = requestData.getLevel_4();
        }


        //Keep only the part before next_liner
        if (level4.contains(getResources().getString(R.string.next_liner))) {
            level4 = level4.split(getResources().getString(R.string.next_liner))[0];
        }
        //Combined level
        String combinedLevel = "";

        // Service type 3 joins level1 and level2, and type 4 joins level2 and level3. " / " goes
        // in only when both sides are non-empty, so level1 "A" with an empty level2 gives "A". Any
        // other type leaves combinedLevel empty.
        switch (requestData.getServiceType()) {

            case 3:
                combinedLevel = level1 + ((level1.length() == 0 || level2.length() == 0) ? "" : " / ") + level2;
                break;
            case 4:
                combinedLevel = level2 + ((level2.length() == 0 || level3.length() == 0) ? "" : " / ") + level3;
                break;
        }

        //First display text
        StringBuilder firstDisplayText = new StringBuilder();
        firstDisplayText.append(serviceType(requestData.getServiceType()));
        firstDisplayText.append(" / " + requestData.getRequestNumber() + " / ");
        firstDisplayText.append(requestData.getStaticLevel() + (level4.length() == 0 ? "" : " / ") + level4);
        firstDisplayText.append((combinedLevel.length() == 0 ? "" : " / ") + combinedLevel);


        // This line uses getLevel_4() as received, not the cleaned level4 value above, and puts it
        // in bold after the static level.
        String display_text = "<B>" + serviceType(requestData.getServiceType()) + "</B>" + " / " + requestData.getRequestNumber() + " / <B>" + requestData.getStaticLevel() + (requestData.getLevel_4().length() == 0 ? "" : " / ") + requestData.getLevel_4() + "</B> " + (combinedLevel.length() == 0 ? "" : " / ") + combinedLevel;
        // Complaints use a different order: static level, then raw level1, then the combined level
        // in bold, then raw level4 last.
        if (requestData.getServiceType() == AppUtils.serviceTypeComplaint) {
            display_text = "<B>" + serviceType(requestData.getServiceType()) + "</B>" + " / " + requestData.getRequestNumber() + " / <B>" + requestData.getStaticLevel() + "</B> " + (requestData.getLevel_1().length() == 0 ? "" : " / ") + requestData.getLevel_1() + "<B>" + (combinedLevel.length() == 0 ? "" : " / ") + combinedLevel + "</B>" + (requestData.getLevel_4().length() == 0 ? "" : " / ") + requestData.getLevel_4();

        }

        requestTextViewId.setText(AppUtils.htmlConvertText(display_text));

        //Set rating count
        ratingCount = requestData.getRating();

        //Display rating
        displayRating(ratingCount);
    }

    private String serviceType(int serviceType) {

        // Any type other than the two named constants also falls back to "Request".
        String ServiceType = "Request";
        switch (serviceType) {
            case AppUtils.serviceTypeService:
                ServiceType = "Service";
                break;
            case AppUtils.serviceTypeComplaint:
                ServiceType = "Request";
                break;
        }
        return ServiceType;
    }

    /*Submit button text display*/
    private void submitButtonTextDisplay() {
        // The label reads submit on the last item and next on every other one. For 3 items,
        // positions 1 and 2 show next and position 3 shows submit.
        if (requestCurrentCount == requestTotalCount) {
            submitButton.setText(AppUtils.htmlConvertText("<B>" + getString(R.string.submit_text) + "</B>"));
        } else {
            submitButton.setText(AppUtils.htmlConvertText("<B>" + getString(R.string.next_text) + "</B>"));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //Back navigation display last request
            case R.id.backNavigation:
                backNavigationClick();
                break;

            //Submit button for final submit or go to next
            case R.id.reEnterButton:
                // The button does nothing until a star is chosen, which matches the 0.3 alpha that
                // displayRating gives it at rating 0.
                if (ratingCount != 0) {
                    if (requestCurrentCount == requestTotalCount) {
                        submitButtonClick();
                    } else {
                        nextButtonClick();
                    }
                }
                break;
            case R.id.star1:
                ratingCount = 1;
                displayRating(ratingCount);
                break;
            case R.id.star2:
                ratingCount = 2;
                displayRating(ratingCount);
                break;
            case R.id.star3:
                ratingCount = 3;
                displayRating(ratingCount);
                break;

            case R.id.star4:
                ratingCount = 4;
                displayRating(ratingCount);
                break;
            case R.id.star5:
                ratingCount = 5;
                displayRating(ratingCount);
                break;
        }
    }

    private void displayRating(int ratingCount) {

        // Ratings 1 to 3 draw yellow stars and 4 to 5 draw green ones, and every non-zero rating
        // makes the button fully opaque. A value outside 0 to 5 leaves the stars and alpha
        // unchanged.
        switch (ratingCount) {
            case 0:
                //White star 1 2 3 4 5
                star1.setImageResource(R.drawable.ic_star_border_white_24_px);
                star2.setImageResource(R.drawable.ic_star_border_white_24_px);
                star3.setImageResource(R.drawable.ic_star_border_white_24_px);
                star4.setImageResource(R.drawable.ic_star_border_white_24_px);
                star5.setImageResource(R.drawable.ic_star_border_white_24_px);
                ///submit button change opacity to .3f
                submitButton.setAlpha(.3f);
                break;
            case 1:
                //Yellow star 1
                star1.setImageResource(R.drawable.ic_star_border_yellow_24_px);
                star2.setImageResource(R.drawable.ic_star_border_white_24_px);
                star3.setImageResource(R.drawable.ic_star_border_white_24_px);
                star4.setImageResource(R.drawable.ic_star_border_white_24_px);
                star5.setImageResource(R.drawable.ic_star_border_white_24_px);
                ///submit button change opacity to 1f
                submitButton.setAlpha(1f);
                break;
            case 2:
                //Yellow star 1 2
                star1.setImageResource(R.drawable.ic_star_border_yellow_24_px);
                star2.setImageResource(R.drawable.ic_star_border_yellow_24_px);
                star3.setImageResource(R.drawable.ic_star_border_white_24_px);
                star4.setImageResource(R.drawable.ic_star_border_white_24_px);
                star5.setImageResource(R.drawable.ic_star_border_white_24_px);
                ///submit button change opacity to 1f
                submitButton.setAlpha(1f);
                break;
            case 3:
                //Yellow star 1 2 3
                star1.setImageResource(R.drawable.ic_star_border_yellow_24_px);
                star2.setImageResource(R.drawable.ic_star_border_yellow_24_px);
                star3.setImageResource(R.drawable.ic_star_border_yellow_24_px);
                star4.setImageResource(R.drawable.ic_star_border_white_24_px);
                star5.setImageResource(R.drawable.ic_star_border_white_24_px);
                ///submit button change opacity to 1f
                submitButton.setAlpha(1f);
                break;
            case 4:
                //green star 1 2 3 4
                star1.setImageResource(R.drawable.ic_star_border_green_24_px);
                star2.setImageResource(R.drawable.ic_star_border_green_24_px);
                star3.setImageResource(R.drawable.ic_star_border_green_24_px);
                star4.setImageResource(R.drawable.ic_star_border_green_24_px);
                star5.setImageResource(R.drawable.ic_star_border_white_24_px);
                ///submit button change opacity to 1f
                submitButton.setAlpha(1f);
                break;
            case 5:
                //green star 1 2 3 4 5
                star1.setImageResource(R.drawable.ic_star_border_green_24_px);
                star2.setImageResource(R.drawable.ic_star_border_green_24_px);
                star3.setImageResource(R.drawable.ic_star_border_green_24_px);
                star4.setImageResource(R.drawable.ic_star_border_green_24_px);
                star5.setImageResource(R.drawable.ic_star_border_green_24_px);
                ///submit button change opacity to 1f
                submitButton.setAlpha(1f);
                break;
        }
    }

    /*Next button work*/
    private void nextButtonClick() {

        // set rating in list
        CompletedRequestList.get(requestCurrentCount - 1).setRating(ratingCount);

        //Get next item
        configureDisplayData(requestCurrentCount);

        //Set rating count
        ratingCount = CompletedRequestList.get(requestCurrentCount).getRating();

        //Display rating
        displayRating(ratingCount);

        // The chosen rating is saved to index count - 1 before the next item, index count, is
        // drawn with its stored rating, and only then is the one-based position raised. With 3
        // items at position 1, the rating goes to index 0, index 1 is shown and the position
        // becomes 2.
        requestCurrentCount = requestCurrentCount + 1;

        //Submit button display
        submitButtonTextDisplay();

        //Set current request counter
        assignedRunningRequest.setText("" + requestCurrentCount);

        //Show back navigation
        backImageButton.setVisibility(View.VISIBLE);
    }

    /*Mark rating request*/
    private void submitButtonClick() {

        // The current item's rating is saved only on this connected path; the payload is built
        // from the whole list, so that save must come before createJsonRequestForRatingSubmit.
        if (AppBroadCastReceiver.isConnected()) {

            // set rating in list
            CompletedRequestList.get(requestCurrentCount - 1).setRating(ratingCount);

            submitButton.setVisibility(View.GONE);
            loaderServiceCall.setVisibility(View.VISIBLE);
            JSONObject requestForServer = createJsonRequestForRatingSubmit();
            NetworkCall.callToServer(getActivity(), requestForServer, this, "submit_rating", this);
        } else {
            // Offline, no request is sent and the button stays as it was; onResume retries on the
            // next resume.
            lastConnectionDisturbPoint = 7;
        }
    }


    /**
     * @return Create rating json object
     */
    private JSONObject createJsonRequestForRatingSubmit() {

        JSONObject requestObject = new JSONObject();

        try {
            JSONArray RequestArray = new JSONArray();

            // Each parsed item sends its request_number with the rating stored in the list, so the
            // payload covers every item, not just the one on screen.
            for (int i = 0; i < CompletedRequestList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("request_number", CompletedRequestList.get(i).getRequestNumber());
                obj.put("rating", CompletedRequestList.get(i).getRating());
                RequestArray.put(obj);
            }
            // Any JSON exception is printed and the object built so far is returned as it is.
            requestObject.put("pre_login_ws", false);
            requestObject.put("rating_request", RequestArray);
            requestObject.put("service_name", "submit_rating");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestObject;
    }

    /**
     * back navigation to last request
     */
    private void backNavigationClick() {

        //Get previous item
        requestCurrentCount = requestCurrentCount - 1;


        // After the decrement the position is one-based again, so the previous item is at index
        // position - 1. From position 3 the position becomes 2 and index 1 is shown with its
        // stored rating.
        configureDisplayData(requestCurrentCount - 1);

        //Set rating count
        ratingCount = CompletedRequestList.get(requestCurrentCount - 1).getRating();

        //Display rating
        displayRating(ratingCount);

        //Submit button display
        submitButtonTextDisplay();

        //Set current request counter
        assignedRunningRequest.setText("" + requestCurrentCount);

        //Hide back navigation
        if (requestCurrentCount == 1) {
            // Position 1 is the first item, so there is nothing further back.
            backImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * @param messege display daily submit messege
     */
    public Spanned dailySubmitMessageText(String messege) {

        // The message must contain the separator at least once, or reading textSplit[1] throws;
        // text after a second separator is dropped.
        String textSplit[] = messege.split(getResources().getString(R.string.separator));

        int abody[] = {0, textSplit[0].length()};
        int bbody[] = {textSplit[0].length(), abody[1] + textSplit[1].length()};
        // The part before the separator stays plain and the part after it is bolded.
        String finalText = (textSplit[0] + "<B>" + textSplit[1] + "</B>");

        return AppUtils.htmlConvertText(finalText);
    }

    /*Go for multi TypeFace for given text*/
    private void makeMLML(TextView txv, String fulltext, String residentName, String ServiceType, String PropertyName, String level) {
        // The four ranges assume fulltext starts with residentName, ServiceType and PropertyName
        // joined in that order, with the last range running to the end. For "Ann", "Service" and
        // "Tower" the ranges are [0,3], [3,10], [10,15] and [15, length].
        int abody[] = {0, residentName.length()};
        int bbody[] = {abody[1], abody[1] + ServiceType.length()};
        int cbody[] = {bbody[1], bbody[1] + PropertyName.length()};
        int dbody[] = {cbody[1], fulltext.length()};
        MultipleTypefaceSpannableClass processBody = new MultipleTypefaceSpannableClass(getActivity(), fulltext, abody, bbody, cbody, dbody);
        txv.setText(processBody.applyTypefaceReverse());
    }

    /**
     * Response from server for rating submit
     */
    @Override
    public void onResponse(JSONObject response, String apiName) {
        try {

            // Only a "success" status, in any letter case, closes the screen. Any other status
            // brings back the button so the resident can submit again.
            if (response.getString("response_status").equalsIgnoreCase("success")) {
                hideFragment();
            } else {
                submitButton.setVisibility(View.VISIBLE);
                loaderServiceCall.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle response from server for failure
     */
    @Override
    public void onErrorHandle(String serviceName, String errorMessage, int statusCode) {
        switch (serviceName) {
            case "submit_rating":
                // Marks the submit for retry, so it is sent again when onResume runs after the
                // error activity below closes.
                lastConnectionDisturbPoint = 7;
                submitButton.setVisibility(View.VISIBLE);
                loaderServiceCall.setVisibility(View.GONE);
                break;
        }

        /*Launch error activity*/
        Intent intent = new Intent(getActivity(), NetworkCallErrorActivity.class);
        intent.putExtra("error_code", statusCode);
        intent.putExtra("message", errorMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The error activity is started for every service name, not only submit_rating.
        startActivity(intent);
    }

    /**
     * Hide fragment
     */
    private void hideFragment() {
        ((ResidentActivity) getActivity()).scrollView.setAlpha(1f);
        ((ResidentActivity) getActivity()).blankView.setVisibility(View.GONE);
        ((ResidentActivity) getActivity()).bottomOptionRatingSection.setVisibility(View.GONE);
        // The host must be a ResidentActivity, or each cast throws. Bottom sections are shown and
        // animated only when INVISIBLE, so sections that are GONE stay hidden and visible ones are
        // not animated again.
        if (((ResidentActivity) getActivity()).bottomOptionCancelRequestSection.getVisibility() == View.INVISIBLE) {
            ((ResidentActivity) getActivity()).bottomOptionCancelRequestSection.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).bottomOptionCancelRequestSection.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_get_started_button_animation));
        }
        if (((ResidentActivity) getActivity()).bottomOptionSection.getVisibility() == View.INVISIBLE) {
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_get_started_button_animation));
        }

        // These are the fragment's own lifecycle callbacks called directly; no fragment
        // transaction is made here.
        onDetach();
        onDestroy();

    }
}
