/*
 * Shows a popup over ProviderRequestsActivity that lets a service provider either accept a queue
 * of newly assigned requests one at a time or close out one accepted request as complete or
 * partially complete with a chosen remark. The arguments pick the mode: NEW_REQUEST parses a JSON
 * payload into a queue, and any other key reads a single serialized request. initView sets up the
 * buttons and renders the request summary, and onClick routes taps to the accept, complete,
 * partial, back and cancel flows. Accept and submit send the same service_provider_updated_request
 * call, and the reply arrives in onResponse or onErrorHandle. A failed or offline call leaves a
 * retry point in lastConnectionDisturbPoint, which onResume replays once the connection is back.
 * The fragment dims parts of the host activity while open, and closeFragmentView restores them and
 * removes the fragment.
 */
package pellevo.pma.android.ui.provider;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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
import pellevo.pma.android.listener.ServiceProviderRequestCancel;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.gsonmodelclasses.ElapsedServiceProviderRequestsModel;
import pellevo.pma.android.model.gsonmodelclasses.ServiceProviderAssignedRequestsModelClass;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.BaseFragment;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderRequestsActionFragment extends BaseFragment implements View.OnClickListener, VolleyCustomResponseListener, NetworkCallTrackingListener, ServiceProviderRequestCancel {

    private ImageButton backImageButton, closeButton;
    private RobotoLightTextView partiallyDoneButton, requestActionText, requestInfoTextView;
    public RobotoLightTextView completeButton;
    private TextView assignedRunningRequest;
    private RelativeLayout requestActionInnerLayout, loaderServiceCall, requestActionLayout, sectionRequestLayout;
    private RecyclerView remarkRecycleView;
    /**
     * fragKey holds the mode from the arguments, either NEW_REQUEST or REQUEST_ACTION.
     * requestStatus holds the status text that submitButtonClick sends, so a completion or partial
     * flow must set it before any submit.
     */
    private String fragKey, requestStatus;
    /**
     * The request currently on screen: the queue head in NEW_REQUEST mode, or the serialized
     * request in the other mode.
     */
    private ElapsedServiceProviderRequestsModel requestData;

    // for Request Action values
    public static boolean fragmentOpen = false;
    /**
     * Queue of requests still waiting to be accepted. Index 0 is always the one on screen, and an
     * accepted request is removed from the front.
     */
    private ArrayList<ElapsedServiceProviderRequestsModel> RequestAssignedList;
    /**
     * One-based position shown in the counter. It goes up by one after each successful accept,
     * while the total label keeps the size the queue had at start.
     */
    private int currentDisplay = 1;

    /**
     * Remembers which network action failed or was skipped while offline: 0 none, 3 accept, 4
     * complete or partial submit. onResume replays it once the connection is back, unless the
     * reply to a later tap has cleared it.
     */
    private int lastConnectionDisturbPoint = 0;
    /**
     * Records which kind of call is in flight, so onErrorHandle can pick the right retry point:
     * true for accept, false for complete or partial submit.
     */
    private boolean requestAccepted = false;
    /**
     * Remark picked in the remarks list. It starts empty and is only sent for statuses other than
     * Accepted.
     */
    private String selectedRemark = "";


    public ProviderRequestsActionFragment() {
        // Required empty public constructor
    }


    /**
     * Marks the popup open, loads the request data for the chosen mode, then builds the views. The
     * data must be loaded first because initView reads the queue or requestData straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentOpen = true;
        View fragmentView = inflater.inflate(R.layout.fragment_provider_requests_action, container, false);
        fragKey = getArguments().getString("FRAGMENT_KEY");
        if (fragKey.equals("NEW_REQUEST")) {
            // A missing JSON_DATA argument falls back to an empty object, which gives an empty
            // queue, and initView then closes the fragment at once.
            String json_data = getArguments().getString("JSON_DATA", "{}");
            prepareArray(json_data);
        } else {
            // REQUEST_ACTION mode receives one ready-made request object instead of a JSON
            // payload.
            requestData = (ElapsedServiceProviderRequestsModel) getArguments().getSerializable("OBJECT_DATA");
            Log.i("object data", "--" + requestData.toString());
        }

        if (fragKey != null) {
            initView(fragmentView, fragKey);
        }
        fragmentView.setClickable(false);

        return fragmentView;
    }

    /**
     * Turns the JSON payload into RequestAssignedList by rebuilding each entry with a display time
     * and a combined location name. In-progress requests are added before elapsed ones, so the
     * first in-progress request is shown first. Any exception stops parsing and keeps whatever
     * entries were already added; for example, a completion time without a T fails on the first
     * bad entry.
     */
    private void prepareArray(String json_data) {
        try {
            JSONObject response = new JSONObject(json_data);
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            final ServiceProviderAssignedRequestsModelClass serviceProviderRequests = gson.fromJson(response.toString(), ServiceProviderAssignedRequestsModelClass.class);
            RequestAssignedList = new ArrayList<>();
            ElapsedServiceProviderRequestsModel GsonModel;
            int i;
            String timeToDisplay, combineName;
            for (i = 0; i < serviceProviderRequests.getInProgressData().length; i++) {
                GsonModel = serviceProviderRequests.getInProgressData()[i];
                // Only the text after the first T of the completion time is passed to the time
                // formatter, so the date part is dropped.
                timeToDisplay = AppUtils.ConvertStringToTime(getActivity(),
                        GsonModel.getCompletionTime().split("T")[1]);
                // Joins flat, phase and tower with commas and skips empty parts. For example, flat
                // A-101, empty phase and tower T2 give "A-101, T2".
                combineName = new StringBuilder().append(GsonModel.getFlatName())
                        .append(GsonModel.getPhase_name().length() > 0 ? ", " + GsonModel.getPhase_name() : "")
                        .append(GsonModel.getTower_name().length() > 0 ? ", " + GsonModel.getTower_name() : "").toString();
                RequestAssignedList.add(new ElapsedServiceProviderRequestsModel(
                        GsonModel.getServiceType(), GsonModel.getStaticLevel(),
                        GsonModel.getPropertyId(),
                        GsonModel.getPropertyName(), GsonModel.getFlatId(),
                        combineName, GsonModel.getFlatName(),
                        GsonModel.getLevel_1(), GsonModel.getLevel_2(),
                        GsonModel.getLevel_3(), GsonModel.getLevel_4(), GsonModel.getRequestNumber(),
                        GsonModel.getStatus(), timeToDisplay,
                        GsonModel.getResidentName(), "", GsonModel.getCompletionTime()));
            }

            // Elapsed requests go after all in-progress ones and are built the same way.
            for (i = 0; i < serviceProviderRequests.getElapsedRequestsData().length; i++) {
                GsonModel = serviceProviderRequests.getElapsedRequestsData()[i];
                timeToDisplay = AppUtils.ConvertStringToTime(getActivity(),
                        GsonModel.getCompletionTime().split("T")[1]);
                combineName = new StringBuilder().append(GsonModel.getFlatName())
                        .append(GsonModel.getPhase_name().length() > 0 ? ", " + GsonModel.getPhase_name() : "")
                        .append(GsonModel.getTower_name().length() > 0 ? ", " + GsonModel.getTower_name() : "").toString();
                RequestAssignedList.add(new ElapsedServiceProviderRequestsModel(
                        GsonModel.getServiceType(), GsonModel.getStaticLevel(),
                        GsonModel.getPropertyId(),
                        GsonModel.getPropertyName(), GsonModel.getFlatId(),
                        combineName, GsonModel.getFlatName(),
                        GsonModel.getLevel_1(), GsonModel.getLevel_2(),
                        GsonModel.getLevel_3(), GsonModel.getLevel_4(), GsonModel.getRequestNumber(),
                        GsonModel.getStatus(), timeToDisplay,
                        GsonModel.getResidentName(), "", GsonModel.getCompletionTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, wires the clicks, then sets up the mode: NEW_REQUEST shows an Accept button
     * and the position counter, and REQUEST_ACTION shows the completion prompt. Both then render
     * the summary line and dim the activity.
     */
    public void initView(View view, String key) {
        requestActionLayout = (RelativeLayout) view.findViewById(R.id.requestActionLayout);
        backImageButton = (ImageButton) view.findViewById(R.id.backNavigation);
        backImageButton.setOnClickListener(this);
        closeButton = (ImageButton) view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        // The partial and complete buttons reuse the layout ids contactSupportButton and
        // reEnterButton, and onClick switches on those ids.
        partiallyDoneButton = (RobotoLightTextView) view.findViewById(R.id.contactSupportButton);
        partiallyDoneButton.setOnClickListener(this);
        completeButton = (RobotoLightTextView) view.findViewById(R.id.reEnterButton);
        completeButton.setOnClickListener(this);

        partiallyDoneButton.setText(htmlSingleTextConversion(R.string.partially_done));
        partiallyDoneButton.setVisibility(View.GONE);
        completeButton.setText(htmlSingleTextConversion(R.string.complete_text));

        requestActionText = (RobotoLightTextView) view.findViewById(R.id.requestActionNameTextViewId);

        requestInfoTextView = (RobotoLightTextView) view.findViewById(R.id.requestInfoTextViewId);

        requestActionInnerLayout = (RelativeLayout) view.findViewById(R.id.requestActionInnerLayout);

        sectionRequestLayout = (RelativeLayout) view.findViewById(R.id.sectionRequestLayout);
        remarkRecycleView = (RecyclerView) view.findViewById(R.id.remarkRecycleView);
        remarkRecycleView.setVisibility(View.GONE);
        loaderServiceCall = (RelativeLayout) view.findViewById(R.id.loaderServiceCall);
        initLoaderAnimation(loaderServiceCall);
        assignedRunningRequest = (TextView) view.findViewById(R.id.assignedRunningRequest);

        // In accept mode there is no back, close or partial option, so the only way forward is
        // Accept.
        if (key.equals("NEW_REQUEST")) {
            selectedRequestText(requestActionText);
            backImageButton.setVisibility(View.GONE);
            completeButton.setText(R.string.accept);
            partiallyDoneButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            // With an empty queue the fragment removes itself at once and stops here, so nothing is
            // shown and the activity keeps the alphas that closeFragmentView put back.
            if (RequestAssignedList.size() > 0) {
                this.requestData = RequestAssignedList.get(0);
            } else {
                closeFragmentView(false);
                return;
            }
            view.findViewById(R.id.assignedRequestCounter).setVisibility(View.VISIBLE);
            // With a queue of three the counter starts as 1 of 3.
            assignedRunningRequest.setText("" + currentDisplay);
            ((RobotoLightTextView) view.findViewById(R.id.assignedAllRequest)).setText("" + RequestAssignedList.size());
        } else if (key.equals("REQUEST_ACTION")) {
            backImageButton.setVisibility(View.GONE);
            Log.i("type data", "-----" + requestData.getServiceType());
            // Only non-service requests offer the partially done option; service requests can only
            // be completed.
            if (requestData.getServiceType() == AppUtils.serviceTypeService) {
                textServices(requestActionText);
                partiallyDoneButton.setVisibility(View.GONE);
            } else {
                textRaiseComplaint(requestActionText);
                partiallyDoneButton.setVisibility(View.VISIBLE);
            }

        }
        // Keys other than the two handled above skip the mode setup but still get the summary and
        // the dimming.
        dataDisplayForAcceptRequest();
        providerRequestActionLayoutAnimation();

    }

    //for remarks recycle view
    private void setupRecycleView(boolean isIncomplete) {

        // Looks up the remark set for the current request's property in the activity's remarks
        // array and uses the incomplete or complete list. Only the first matching property is
        // used. If reading a matching entry throws, the error is printed and the search goes on to
        // later entries. With no match the list stays empty.
        ArrayList<String> list = new ArrayList<>();
        Log.i("length", "" + ((ProviderRequestsActivity) getActivity()).remarksListDataArray.length);
        for (int i = 0; i < ((ProviderRequestsActivity) getActivity()).remarksListDataArray.length; i++) {
            Log.i("length", "" + ((ProviderRequestsActivity) getActivity()).remarksListDataArray[i].getPropertyId());
            Log.i("length", "" + ((ProviderRequestsActivity) getActivity()).remarksListDataArray[i].getCompleteRemarks());
            if (((ProviderRequestsActivity) getActivity()).remarksListDataArray[i].getPropertyId().equalsIgnoreCase(requestData.getPropertyId())) {
                try {
                    String[] remarksListToShow;
                    if (isIncomplete) {
                        remarksListToShow = ((ProviderRequestsActivity) getActivity()).remarksListDataArray[i].getIncompleteRemarks();
                    } else {
                        remarksListToShow = ((ProviderRequestsActivity) getActivity()).remarksListDataArray[i].getCompleteRemarks();
                    }
                    for (int j = 0; j < remarksListToShow.length; j++) {
                        list.add(remarksListToShow[j]);
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The button becomes Submit and is dimmed to 0.3. onClick ignores it until
        // enableSubmitButton sets the alpha back to 1 when a remark is picked.
        completeButton.setText(htmlSingleTextConversion(R.string.submit_text));
        completeButton.setAlpha(0.3f);

        remarkRecycleView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        remarkRecycleView.setLayoutManager(layoutManager);
        RemarksAdapter remarkAdapter = new RemarksAdapter(getActivity(), list, this);
        remarkRecycleView.setAdapter(remarkAdapter);

        LayoutAnimationController animation;

        // The adapter is created with this fragment so a row tap can reach enableSubmitButton.
        animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.option_recycle_layout_reverse_animation);
        remarkRecycleView.setLayoutAnimation(animation);
        remarkRecycleView.getAdapter().notifyDataSetChanged();
        remarkRecycleView.scheduleLayoutAnimation();
    }

    /**
     * Wraps a string resource in bold tags and converts it to styled text for the button labels.
     */
    private Spanned htmlSingleTextConversion(int string) {
        return AppUtils.htmlConvertText("<B>" + getString(string) + "</B>");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the action that failed or was skipped, but only when online. The point is then
        // cleared, so each stored action is retried at most once per resume unless it fails again.
        if (AppBroadCastReceiver.isConnected()) {
            switch (lastConnectionDisturbPoint) {
                case 0:
                    //no any disturb in execution
                    break;
                case 3:
                    //if disturb point is 3  for accepted request
                    requestAcceptedClick();
                    break;
                case 4:
                    //if disturb point is 4  for complete/partial request
                    submitButtonClick();
                    break;
            }
            // A replayed call that fails again is reported through onErrorHandle, which sets a new
            // retry point.
            lastConnectionDisturbPoint = 0;
        }
    }


    /**
     * Builds the bold-marked summary line from the location, resident, request number and up to
     * four level names, and renders it as HTML. Each level first has the separator string removed
     * and is then cut at the first next_liner. Service type 3 joins levels one and two and type 4
     * joins levels two and three; other types leave that part empty.
     */
    private void dataDisplayForAcceptRequest() {

        if (requestData != null) {
            String levelOne = "";
            String levelTwo = "";
            String levelThree = "";
            String levelFour = "";
            String levelInformation = "";
            // Each of the four levels gets the same treatment. For example, a level with the
            // separator and then next_liner followed by more text keeps only what comes before
            // next_liner, without the separator.
            if (requestData.getLevel_1().contains(getResources().getString(R.string.separator))) {
                levelOne = requestData.getLevel_1().replace(getResources().getString(R.string.separator), "");
            } else {
                levelOne = requestData.getLevel_1();
            }
            if (levelOne.contains(getResources().getString(R.string.next_liner))) {
                levelOne = levelOne.split(getResources().getString(R.string.next_liner))[0];
            }
            if (requestData.getLevel_2().contains(getResources().getString(R.string.separator))) {
                levelTwo = requestData.getLevel_2().replace(getResources().getString(R.string.separator), "");
            } else {
                levelTwo = requestData.getLevel_2();
            }
            if (levelTwo.contains(getResources().getString(R.string.next_liner))) {
                levelTwo = levelTwo.split(getResources().getString(R.string.next_liner))[0];
            }
            if (requestData.getLevel_3().contains(getResources().getString(R.string.separator))) {
                levelThree = requestData.getLevel_3().replace(getResources().getString(R.string.separator), "");
            } else {
                levelThree = requestData.getLevel_3();
            }
            if (levelThree.contains(getResources().getString(R.string.next_liner))) {
                levelThree = levelThree.split(getResources().getString(R.string.next_liner))[0];
            }
            if (requestData.getLevel_4().contains(getResources().getString(R.string.separator))) {
                levelFour = requestData.getLevel_4().replace(getResources().getString(R.string.separator), "");
            } else {
                levelFour = requestData.getLevel_4();
            }
            if (levelFour.contains(getResources().getString(R.string.next_liner))) {
                levelFour = levelFour.split(getResources().getString(R.string.next_liner))[0];
            }

            // Levels are joined with " / " only when both sides are non-empty, so levelOne "Pipes"
            // with an empty levelTwo gives just "Pipes".
            switch (requestData.getServiceType()) {
                case 3:
                    levelInformation = levelOne + ((levelOne.length() != 0 && levelTwo.length() != 0) ? " / " : "") + levelTwo;
                    break;
                case 4:
                    levelInformation = levelTwo + ((levelTwo.length() != 0 && levelThree.length() != 0) ? " / " : "") + levelThree;
                    break;
            }
            String combinePropertyName = requestData.getCombinePropertyName();

            //check if the fragment is NEW REQUEST&& there are more than one count in property then include property name
            if (fragKey.equals("NEW_REQUEST") && ((ProviderRequestsActivity) getActivity()).propertyCount > 1) {
                // The property name is added only for new requests when the activity reports more
                // than one property, so the provider can tell where a request belongs.
                combinePropertyName = combinePropertyName + ", " + requestData.getPropertyName();
            }
            // Parts are joined with " / ". For a non-service request this gives, for example,
            // "<B>A-101</B> / Resident / Number / <B>Static</B> / L1" and then any level
            // information and level four.
            StringBuilder fullRequestInfoText = new StringBuilder();
            //for Property Name
            fullRequestInfoText.append("<B>" + combinePropertyName + "</B>");
            //for Resident Name and request number
            fullRequestInfoText.append(" / " + requestData.getResidentName() + " / " + requestData.getRequestNumber() + " / ");
            // Service requests put level four in bold beside the static level. Other requests bold
            // the static level and the level information and put level one and level four in plain
            // text.
            if (requestData.getServiceType() == AppUtils.serviceTypeService) {
                //for Level mid
                fullRequestInfoText.append("<B>" + requestData.getStaticLevel() + (levelFour.length() == 0 ? "" : " / ") + levelFour + "</B>");
                //for Level Information
                fullRequestInfoText.append((levelInformation.length() == 0 ? "" : " / ") + levelInformation);
            } else {
                //for Level Mid
                fullRequestInfoText.append("<B>" + requestData.getStaticLevel() + "</B>" + (levelOne.length() == 0 ? "" : " / ") + levelOne);
                //for Level Information
                fullRequestInfoText.append((levelInformation.length() == 0 ? "" : " / ") + "<B>" + levelInformation + "</B>");
                //for Level Last
                fullRequestInfoText.append((levelFour.length() == 0 ? "" : " / ") + levelFour);
            }

            // Re-rendering always starts from requestData, so any COMPLETE: or INCOMPLETE: prefix
            // added earlier is dropped.
            Spanned htmlText = Html.fromHtml(fullRequestInfoText.toString());
            requestInfoTextView.setText(htmlText);
        }
    }

    //animations for request action layout
    private void providerRequestActionLayoutAnimation() {
        ((ProviderRequestsActivity) getActivity()).scrollLayout.setAlpha(0.2f);
        ((ProviderRequestsActivity) getActivity()).infoButton.setAlpha(0f);
    }

    /**
     * Bolds characters 13 to 26 of the accept prompt and keeps the text before and after them
     * plain.
     */
    private void selectedRequestText(TextView text1) {

        String text = getResources().getString(R.string.please_accept_new);
        int[] first = {0, 13};
        int[] second = {13, 27};
        int[] third = {27, text.length()};
        String requestAcceptanceText = text.substring(first[0], first[1]) + "<B>" + text.substring(second[0], second[1]) + "</B>" + text.substring(third[0], third[1]);
        text1.setText(AppUtils.htmlConvertText(requestAcceptanceText));

    }

    /**
     * Leaves the first 16 characters of the completed-or-partial prompt plain and bolds the rest.
     */
    private void textRaiseComplaint(TextView text1) {

        String text = getResources().getString(R.string.is_this_request_completed_or_partially_done);
        int[] first = {0, 16};
        int[] second = {16, text.length()};
        String requestConfirmatioonText = text.substring(first[0], first[1]) + "<B>" + text.substring(second[0], second[1]) + "</B>";
        text1.setText(AppUtils.htmlConvertText(requestConfirmatioonText));
    }

    /**
     * Leaves the first 15 characters of the submit-as-complete prompt plain and bolds the rest.
     */
    private void textServices(TextView text1) {

        String text = getResources().getString(R.string.submit_this_as_complete);
        int[] first = {0, 15};
        int[] second = {15, text.length()};
        String requestConfirmatioonText = text.substring(first[0], first[1]) + "<B>" + text.substring(second[0], second[1]) + "</B>";
        text1.setText(AppUtils.htmlConvertText(requestConfirmatioonText));
    }

    /**
     * Works out four character ranges in finalText from the lengths of the parts and styles them
     * with MultipleTypefaceSpannableClass.
     */
    private void makeMLML(TextView textView, String finalText, String flatPropertyName, String residentNameRequestId, String StaticLevelLevel4, String levelRemaing) {


        // Each range after the first starts one past the end of the previous one. For lengths 5
        // and 8 the first two ranges are {0,5} and {6,13}.
        int[] first = {0, flatPropertyName.length()};
        int[] second = {first[1] + 1, first[1] + residentNameRequestId.length()};
        int[] third = {second[1] + 1, second[1] + StaticLevelLevel4.length()};
        int[] forth = {third[1] + 1, finalText.length()};
        MultipleTypefaceSpannableClass spannableClass = new MultipleTypefaceSpannableClass(getActivity(), finalText, first, second, third, forth);
        textView.setText(spannableClass.applyTypefaceReverse());

    }

    /**
     * Dispatches taps by view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backNavigation:
                backNavigationClick();
                break;
            case R.id.closeButton:
                callCancelFragment();
                break;
            case R.id.contactSupportButton:
                partiallyDoneClick();
                break;
            case R.id.reEnterButton:
                // The main button acts only at full alpha. A dimmed Submit button, waiting for a
                // remark, shakes the panel instead.
                if (completeButton.getAlpha() == 1f) {
                    if (fragKey.equals("NEW_REQUEST")) {
                        requestAcceptedClick();
                    } else {
                        // The label tells the first tap from the second: while it reads Complete
                        // the tap opens the remark list, and after it changes to Submit the tap
                        // sends the update.
                        if (completeButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.complete_text))) {
                            RequestCompleteClick();
                        } else {
                            submitButtonClick();
                        }
                    }
                } else {
                    requestActionInnerLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_next_button_animation));
                }
                break;
        }
    }

    /**
     * Hides the request section and opens the cancel screen in the activity's cancelFragment
     * container, passing this fragment as the callback target. The summary is rendered again first
     * so the text passed on has no COMPLETE: or INCOMPLETE: prefix.
     */
    private void callCancelFragment() {

        sectionRequestLayout.setVisibility(View.GONE);
        FragmentTransaction ft1 = ((ProviderRequestsActivity) getActivity()).fm1.beginTransaction();
        Fragment frag = new CancelRequestFragment(this);
        frag.setTargetFragment(this, 0);
        Bundle arg = new Bundle();
        dataDisplayForAcceptRequest();
        arg.putString(getActivity().getResources().getString(R.string.SELECTED_OPTION_TEXT), requestInfoTextView.getText().toString());
        frag.setArguments(arg);
        ft1.replace(R.id.cancelFragment, frag);
        ft1.commit();
    }

    /**
     * Sends the Accepted status for the head of the queue while showing the loader. When offline
     * it only records retry point 3 for onResume, and nothing changes on screen.
     */
    private void requestAcceptedClick() {
        if (AppBroadCastReceiver.isConnected()) {
            completeButton.setVisibility(View.GONE);
            loaderServiceCall.setVisibility(View.VISIBLE);
            requestAccepted = true;
            NetworkCall.callToServer(getActivity(), createJsonForRequestAction("Accepted"), this, "service_provider_updated_request", this);
        } else {
            lastConnectionDisturbPoint = 3;
        }
    }

    /**
     * Builds the request body. For example, status Completed with remark X gives service_name,
     * request_number, status Completed, remark X and pre_login_ws false. The Accepted status
     * leaves out remark.
     */
    private JSONObject createJsonForRequestAction(String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_name", "service_provider_updated_request");
            jsonObject.put("request_number", requestData.getRequestNumber());
            jsonObject.put("status", status);
            if (!status.equalsIgnoreCase("Accepted")) {
                jsonObject.put("remark", selectedRemark);
            }
            jsonObject.put("pre_login_ws", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Restores the alphas that the opening dimmed, clears the open flag, lets the activity reset
     * its own alpha with or without animation, and removes this fragment through the activity's
     * support fragment manager.
     */
    private void closeFragmentView(boolean showAnimation) {
        ((ProviderRequestsActivity) getActivity()).infoButton.setAlpha(1f);
        ((ProviderRequestsActivity) getActivity()).scrollLayout.setAlpha(1);
        fragmentOpen = false;
        ((ProviderRequestsActivity) getActivity()).resetAlphaValue(showAnimation);
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

    }

    /**
     * Sends requestStatus with the selected remark. It relies on partiallyDoneClick or
     * RequestCompleteClick having set requestStatus first. When offline it records retry point 4.
     */
    private void submitButtonClick() {
        if (AppBroadCastReceiver.isConnected()) {
            completeButton.setVisibility(View.GONE);
            loaderServiceCall.setVisibility(View.VISIBLE);
            // Clearing the flag makes a failure of this call retry as a submit, not an accept.
            requestAccepted = false;
            NetworkCall.callToServer(getActivity(), createJsonForRequestAction(requestStatus), this, "service_provider_updated_request", this);
        } else {
            lastConnectionDisturbPoint = 4;
        }
    }

    /**
     * Leaves the remark step: restores the prompt, backgrounds and summary, and resets the main
     * button to an enabled Complete label, so the next tap opens the remark list again.
     */
    private void backNavigationClick() {
        requestActionText.setVisibility(View.VISIBLE);
        requestActionText.setBackground(getResources().getDrawable(R.drawable.top_round_black_no_padding));
        dataDisplayForAcceptRequest();
        requestInfoTextView.setBackground(getResources().getDrawable(R.drawable.round_bottom_black_no_padding));
        backImageButton.setVisibility(View.GONE);
        if (requestData.getServiceType() == AppUtils.serviceTypeService) {
            textServices(requestActionText);
            partiallyDoneButton.setVisibility(View.GONE);
        } else {
            textRaiseComplaint(requestActionText);
            partiallyDoneButton.setVisibility(View.VISIBLE);
        }
        // The label must read complete_text again, because onClick uses it to choose between
        // showing remarks and submitting.
        completeButton.setText(htmlSingleTextConversion(R.string.complete_text));
        completeButton.setAlpha(1f);
        remarkRecycleView.setVisibility(View.GONE);
        requestInfoTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the partial flow: sets the Partially-Completed status, shows the summary in red
     * with an INCOMPLETE: prefix, and lists the incomplete remarks.
     */
    private void partiallyDoneClick() {
        requestStatus = "Partially-Completed";
        requestActionText.setText(R.string.submit_this_as_partially_complete);
        requestActionText.setVisibility(View.GONE);
        requestActionText.setBackground(getResources().getDrawable(R.drawable.top_round_red_no_padding));
        requestInfoTextView.setBackground(getResources().getDrawable(R.drawable.top_round_red_no_padding));
        // The prefix is added to whatever text is shown now; backNavigationClick and
        // callCancelFragment remove it by rendering the summary again.
        requestInfoTextView.setText("INCOMPLETE: " + requestInfoTextView.getText().toString());
        partiallyDoneButton.setVisibility(View.GONE);
        setupRecycleView(true); //true for incomplete
        backImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the partial flow but for the Completed status, in blue with a COMPLETE: prefix and
     * the complete remarks.
     */
    private void RequestCompleteClick() {
        requestStatus = "Completed";
        requestActionText.setText(R.string.submit_this_as_complete);
        requestActionText.setVisibility(View.GONE);
        requestActionText.setBackground(getResources().getDrawable(R.drawable.top_round_blue_no_padding));
        requestInfoTextView.setBackground(getResources().getDrawable(R.drawable.top_round_blue_no_padding));
        requestInfoTextView.setText("COMPLETE: " + requestInfoTextView.getText().toString());
        partiallyDoneButton.setVisibility(View.GONE);
        setupRecycleView(false);
        backImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only service_provider_updated_request replies; other api names are ignored.
     */
    @Override
    public void onResponse(JSONObject response, String apiName) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.create();
        switch (apiName) {
            case "service_provider_updated_request":
                serviceProviderRequestsActionresponse(response);
                break;
        }
    }

    /**
     * After an accept, moves on to the next queued request, or closes once the queue is empty, and
     * asks the activity to refresh its accepted list. After a complete or partial submit it closes
     * and asks the activity to drop the item. Exceptions are printed and not rethrown.
     */
    private void serviceProviderRequestsActionresponse(JSONObject response) {
        // The call got through, so a retry point left by an earlier failed or offline tap is done.
        lastConnectionDisturbPoint = 0;
        try {
            //check if NEW_REQUEST fragment
            if (fragKey.equals("NEW_REQUEST")) {
                AppUtils.showToast(getActivity(), getString(R.string.request_accepted));
                // Drops the request just accepted so the next one moves to index 0.
                RequestAssignedList.remove(0);
                if (RequestAssignedList.size() > 0) {
                    completeButton.setVisibility(View.VISIBLE);
                    loaderServiceCall.setVisibility(View.GONE);
                    requestData = RequestAssignedList.get(0);
                    // After the first of three is accepted the counter reads 2 while the total
                    // stays 3.
                    currentDisplay = currentDisplay + 1;
                    assignedRunningRequest.setText("" + currentDisplay);
                    dataDisplayForAcceptRequest();
                } else {
                    closeFragmentView(true);
                }
                ((ProviderRequestsActivity) getActivity()).fetchServiceProviderAcceptedRequests();
                //check if REQUEST_ACTION fragment
            } else {
                // The loader is hidden before the fragment closes itself.
                loaderServiceCall.setVisibility(View.GONE);
                AppUtils.showToast(getActivity(), getString(R.string.request_complete));
                closeFragmentView(true);
                ((ProviderRequestsActivity) getActivity()).removeItemFromList();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the update call it sets the retry point from requestAccepted and brings the button back
     * in place of the loader. Then, for any api name, it opens NetworkCallErrorActivity with the
     * error code and message.
     */
    @Override
    public void onErrorHandle(String apiName, String errorMessage, int errorCode) {
        switch (apiName) {
            case "service_provider_updated_request":
                if (requestAccepted) {
                    lastConnectionDisturbPoint = 3;
                } else {
                    lastConnectionDisturbPoint = 4;
                }
                completeButton.setVisibility(View.VISIBLE);
                loaderServiceCall.setVisibility(View.GONE);
                break;
        }
        Intent errorActivity = new Intent(getActivity(), NetworkCallErrorActivity.class);
        errorActivity.putExtra("error_code", errorCode);
        errorActivity.putExtra("message", errorMessage);
        errorActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(errorActivity);
    }

    /**
     * Called with the remark the user picked. It stores the remark for the request body and sets
     * the alpha to 1, which lets onClick submit.
     */
    public void enableSubmitButton(String s) {
        this.selectedRemark = s;
        completeButton.setAlpha(1f);
    }

    /**
     * Called back from the cancel screen. true closes the popup without animation, and false shows
     * again the request section that callCancelFragment hid.
     */
    @Override
    public void onCancelOptionCLick(boolean closeParentFragment) { // for cancel option

        if (closeParentFragment) {
            closeFragmentView(false);
        } else {
            this.sectionRequestLayout.setVisibility(View.VISIBLE);
        }
    }
}
