/*
 * Runs a step-by-step picker that lets a resident start a daily service or stop an existing one
 * for one of their properties, then submits the choice to the server. The options come from JSON
 * passed in the fragment arguments and appear in the host ResidentActivity's recycler view. Each
 * choice is appended to selectedComplainArrayList, which also serves as the on-screen breadcrumb,
 * and optionSelectedLevel counts the steps. setSelectedOptionsAdapter routes each step through
 * SingleProperty or MultipleProperty by propertyCount. Every path ends in a contact list, a
 * duplicate notice or a submit prompt, while reEnterButton's label holds the current state and
 * animation-end callbacks reveal each next view.
 */
package pellevo.pma.android.ui.resident.dailyServices;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;
import pellevo.pma.android.listener.ConfirmationListener;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.SelectedOptionModelClass;
import pellevo.pma.android.model.gsonmodelclasses.ResidentPropertyDetailsModelClass;
import pellevo.pma.android.model.gsonmodelclasses.ResidentRequestListDataModel;
import pellevo.pma.android.model.gsonmodelclasses.ResidentRequestSubmitClass;
import pellevo.pma.android.model.gsonmodelclasses.ResidentStopRequestDataModel;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.BaseFragment;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.ui.miscellaneous.MiscellaneousActivity;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.widgets.CustomListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own animation, click, confirmation, network response and network error callbacks, so
 * every chained step reports back into this object's shared fields.
 */
public class DailyServicesFragment extends BaseFragment implements Animation.AnimationListener, View.OnClickListener, ConfirmationListener, VolleyCustomResponseListener, NetworkCallTrackingListener {
    /**
     * Breadcrumb of chosen options in order: index 0 is the top-level option, then the property
     * when there is more than one, then the service levels. The indexes read by
     * createJsonResidentRequestSubmit, levelSelectedValue and submitRequestProcess depend on this
     * layout.
     */
    private ArrayList<SelectedOptionModelClass> selectedComplainArrayList;
    /**
     * Each animation is kept in a field so onAnimationEnd can tell by reference which step
     * finished and what to reveal next.
     */
    private Animation raiseComplaintTextViewAnim, complaintVIewAnimation, removeSubmitComplaintTextVisibility, requestSubmitAnim, requestOptionFinish, troubleMessageTextViewAnim, complaintVIewAnimationForDismiss;
    /**
     * Becomes true once an option or stop entry is chosen, so a tap on reEnterButton with the
     * next-step label advances instead of shaking the option list.
     */
    private boolean reEnterButtonSetClickable = false;
    public TextView reEnterButton;
    /**
     * Parsed from the daily_service_info argument and holds properties, service_info (level arrays
     * keyed by flat id) and stop_service_info. It stays an empty object if parsing fails.
     */
    private JSONObject servicesObject = new JSONObject();
    /**
     * Options currently listed; the level methods clear and refill it, and setAdapter wraps it in
     * a fresh adapter.
     */
    private ArrayList<SelectedOptionModelClass> optionArrayList;
    /**
     * JSON text of each stop_service_info entry that belongs to the selected flat.
     */
    private ArrayList<String> optionStopArrayList;
    private CustomListView selectedComplaintListView;
    private SelectedServiceListAdapter selectedServiceAdapter;
    /**
     * Number of steps taken. After addingSelectionIntoList or confirmationClickYes it matches the
     * breadcrumb size (single-property paths aside), and it selects the case in SingleProperty or
     * MultipleProperty.
     */
    public int optionSelectedLevel = 0;
    /**
     * propertySingleObj describes the only property when just one exists, because that property
     * never gets a breadcrumb entry. selectedOption is the option whose children the next step
     * lists.
     */
    private SelectedOptionModelClass propertySingleObj, selectedOption;
    /**
     * SelectedPropertyId is the flat id used as the key into service_info.
     * selectedOptionStopService is the JSON text of the chosen stop entry.
     */
    private String SelectedPropertyId, selectedOptionStopService;
    /**
     * serviceActionTaken is 0 on the start path and 1 on the stop path. propertyCount is 0 until
     * HomeLevel runs, then 1 or the number of properties. lastConnectionDisturbPoint set to 5
     * marks a submit to retry in onResume.
     */
    private int serviceActionTaken = 0, propertyCount = 0, lastConnectionDisturbPoint = 0;
    private ImageButton infoButton, closeButton, backNavigationButton;
    private RelativeLayout loaderServiceCall;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raise_complaint, container, false);
        Bundle args = this.getArguments();
        // A missing argument or malformed JSON is only logged, which leaves servicesObject empty
        // and sends initView down its no-data checks.
        try {
            servicesObject = new JSONObject(args.getString("daily_service_info"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before the breadcrumb list exists, but neither of its outcomes (the
        // top-level no-data message or setMainAdapter) reads that list.
        initView(view);
        selectedComplainArrayList = new ArrayList<>();
    }

    private void initView(View view) {
        // The button starts hidden with the next-step label. Later code swaps its text to close,
        // start or submit, and onClick branches on that text.
        reEnterButton = (TextView) view.findViewById(R.id.reEnterButton);
        reEnterButton.setText(getResources().getString(R.string.next_text));
        disableNextButton();
        reEnterButton.setOnClickListener(this);
        loaderServiceCall = (RelativeLayout) view.findViewById(R.id.loaderServiceCall);
        initLoaderAnimation(loaderServiceCall);
        // Back and contact buttons are hidden at the top level; back navigation is shown again
        // once a step has been taken.
        view.findViewById(R.id.backNavigation).setVisibility(View.GONE);
        view.findViewById(R.id.contactSupportButton).setVisibility(View.GONE);

        infoButton = (ImageButton) view.findViewById(R.id.infoButton);
        infoButton.setOnClickListener(this);
        infoButton.setVisibility(View.GONE);

        closeButton = (ImageButton) view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        backNavigationButton = (ImageButton) view.findViewById(R.id.backNavigation);
        backNavigationButton.setOnClickListener(this);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.GONE);
        appearDailyServicesBubble();
        // When ResidentActivity.noDataInProperty reports true for service_info, no picker is built
        // and a message naming the property appears instead.
        if (((ResidentActivity) getActivity()).noDataInProperty(servicesObject, "service_info")) {
            try {
                String propertyName = "";
                JSONArray propertiesArray = servicesObject.getJSONArray("properties");
                // A property label is built only when exactly one property exists; otherwise the
                // message leaves it out. For example, flat A-101, tower T2, an empty phase and
                // property Green give "A-101, T2, Green.".
                if (propertiesArray.length() == 1) {
                    JSONObject propertyObj = propertiesArray.getJSONObject(0);
                    propertyName = (propertyObj.getString("flat_name").length() > 0 ? propertyObj.getString("flat_name") + ", " : "")
                            + (propertyObj.getString("tower_name").length() > 0 ? propertyObj.getString("tower_name") + ", " : "")
                            + (propertyObj.getString("phase_name").length() > 0 ? propertyObj.getString("phase_name") + ", " : "")
                            + propertyObj.getString("property_name") + ".";
                }
                NoDataCaseTopLevel(propertyName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else setMainAdapter();

    }

    /**
     * Sets the bold heading and slides it in. When it ends, onAnimationEnd starts the message
     * bubble and then shows the option list.
     */
    private void appearDailyServicesBubble() {
        ((ResidentActivity) getActivity()).raiseComplaintTextView.setText(AppUtils.htmlConvertText("<B>" + getActivity().getResources().getString(R.string.daily_services_text) + "</B"));
        ((ResidentActivity) getActivity()).raiseComplaintTextView.setVisibility(View.INVISIBLE);
        raiseComplaintTextViewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
        raiseComplaintTextViewAnim.setAnimationListener(this);
        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(raiseComplaintTextViewAnim);
    }

    /**
     * Resets to the top level: lists the static options and hides the back and info buttons.
     */
    private void setMainAdapter() {
        disableNextButton();
        optionSelectedLevel = 0;
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        String[] optionsArray = getActivity().getResources().getStringArray(R.array.daily_services_static_level_array);
        ArrayList<String> staticLevelOptions = new ArrayList<>(Arrays.asList(optionsArray));
        try {
            // With no active stop entries the second static option is removed, leaving only index
            // 0, the start path. If stop_service_info is absent, the exception is logged and both
            // options stay.
            JSONArray serviceInfoObj = servicesObject.getJSONArray("stop_service_info");
            if (serviceInfoObj.length() == 0) {
                staticLevelOptions.remove(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        optionArrayList = new ArrayList<>();
        for (int i = 0; i < staticLevelOptions.size(); i++) {
            // Each option gets its index i; HomeLevel reads getPosition() of the chosen option
            // into serviceActionTaken, where 1 means the stop path.
            optionArrayList.add(new SelectedOptionModelClass(staticLevelOptions.get(i), i, staticLevelOptions.get(i), "Home", false));
        }
        setAdapter();
    }

    /**
     * Builds a new adapter over optionArrayList on each call, so a level change only has to refill
     * that list and call this. The fragment is passed so the adapter can hand a choice back.
     */
    private void setAdapter() {
        if (optionArrayList != null) {
            DailyServiceOptionAdapter dailyServicesOptionAdapter = new DailyServiceOptionAdapter(getActivity(), optionArrayList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutManager(layoutManager);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAdapter(dailyServicesOptionAdapter);
            // The layout animation replays for every new list. Its start and end also pass through
            // onAnimationStart and onAnimationEnd, which toggle isAnimationInProgress and scroll
            // to the end.
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.option_recycle_layout_reverse_animation);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutAnimation(animation);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutAnimationListener(this);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.getAdapter().notifyDataSetChanged();
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.scheduleLayoutAnimation();
            initVerticalRecyclerView(((ResidentActivity) getActivity()).complaintOptionsRecyclerView);
        }
    }

    /**
     * Same as setAdapter, but it lists the raw JSON strings of stop entries through the
     * stop-option adapter.
     */
    private void setAdapterForStopService() {
        if (optionStopArrayList != null) {
            DailyServiceStopOptionAdapter dailyServicesOptionAdapter = new DailyServiceStopOptionAdapter(getActivity(), optionStopArrayList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutManager(layoutManager);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAdapter(dailyServicesOptionAdapter);
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.option_recycle_layout_reverse_animation);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutAnimation(animation);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutAnimationListener(this);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.getAdapter().notifyDataSetChanged();
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.scheduleLayoutAnimation();
            initVerticalRecyclerView(((ResidentActivity) getActivity()).complaintOptionsRecyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A submit that failed offline or with a server error left marker 5; it is retried here
        // once connected, and the marker is cleared whenever the network is up.
        if (AppBroadCastReceiver.isConnected()) {
            switch (lastConnectionDisturbPoint) {
                case 5:
                    callToSubmitRequest();
                    break;
            }
            lastConnectionDisturbPoint = 0;
        }
    }


    /**
     * isAnimationInProgress on the activity stays raised for the whole run of any animation this
     * fragment listens to.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        ((ResidentActivity) getActivity()).isAnimationInProgress = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each branch matches the finished animation by reference and reveals the next view in the
        // chain. Every call then lowers isAnimationInProgress and scrolls to the end.
        if (animation == raiseComplaintTextViewAnim) {
            ((ResidentActivity) getActivity()).raiseComplaintTextView.setVisibility(View.VISIBLE);
            // The message bubble follows only when service data exists; otherwise
            // NoDataCaseTopLevel has already set up its own animation.
            if (!((ResidentActivity) getActivity()).noDataInProperty(servicesObject, "service_info")) {
                ((ResidentActivity) getActivity()).troubleMessageTextView.setVisibility(View.INVISIBLE);
                troubleMessageTextViewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
                troubleMessageTextViewAnim.setAnimationListener(this);
                ((ResidentActivity) getActivity()).dailyServiceMessageText(getResources().getString(R.string.daily_services_message));
                ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(troubleMessageTextViewAnim);
            }
        } else if (animation == troubleMessageTextViewAnim) {
            ((ResidentActivity) getActivity()).troubleMessageTextView.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.VISIBLE);
        } else if (animation == requestOptionFinish) {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.VISIBLE);
            reEnterButton.setVisibility(View.VISIBLE);
        } else if (animation == requestSubmitAnim) {
            // requestSubmitAnim closes the flow: the breadcrumb adapter is emptied, the list is
            // hidden and the activity reloads its request list.
            if (((ResidentActivity) getActivity()).selectedComplaintListView.getAdapter() != null) {
                ((SelectedServiceListAdapter) ((ResidentActivity) getActivity()).selectedComplaintListView.getAdapter()).clear();

            }
            ((ResidentActivity) getActivity()).hideRaiseComplaintList();
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.GONE);
            // When the request list is not showing, its heading and list are set to GONE once the
            // fade ends.
            if (((ResidentActivity) getActivity()).expandableListViewRequests.getVisibility() != View.VISIBLE) {
                ((ResidentActivity) getActivity()).raiseComplaintText.setVisibility(View.GONE);
                ((ResidentActivity) getActivity()).expandableListViewRequests.setVisibility(View.GONE);
            }
            ((ResidentActivity) getActivity()).callListForRequests();
        } else if (animation == removeSubmitComplaintTextVisibility) {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.GONE);
            // This runs after confirmationClickYes fades the end-screen message. The button
            // returns to the next-step label and stays hidden until a new choice.
            reEnterButton.setText(getString(R.string.next_text));
            disableNextButton();
        } else if (animation == complaintVIewAnimation) {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.INVISIBLE);
            ((ResidentActivity) getActivity()).checkVisibility();
            // The message bubble reappears 500 ms after the option list fades. setAnimation starts
            // it on the view's next draw, and its end shows the text and reEnterButton.
            requestOptionFinish = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
            requestOptionFinish.setStartOffset(500);
            ((ResidentActivity) getActivity()).submitComplainTextView.setAnimation(requestOptionFinish);
            requestOptionFinish.setAnimationListener(this);
        } else if (animation == complaintVIewAnimationForDismiss) {
            ((ResidentActivity) getActivity()).checkVisibility();
        }
        ((ResidentActivity) getActivity()).isAnimationInProgress = false;
        ((ResidentActivity) getActivity()).scrollToEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeButton:
                // Acts only while the button is VISIBLE, since the end screens hide it with
                // INVISIBLE.
                if (closeButton.getVisibility() == View.VISIBLE) ((ResidentActivity) getActivity()).cancelRaiseComplaint();
                break;
            case R.id.infoButton:
                startActivity(new Intent(getActivity(), MiscellaneousActivity.class));
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                break;
            case R.id.backNavigation:
                removeLastItemFromList();
                break;
            case R.id.reEnterButton:
                // The label decides the action. Close runs the closing animation, start jumps back
                // through confirmationClickYes, and submit sends the request. Any other label
                // advances if a choice is pending, or shakes the option list if not.
                if (reEnterButton.getText().toString().equalsIgnoreCase(getString(R.string.close))) {
                    requestSubmitAnimation();
                } else if (reEnterButton.getText().toString().equalsIgnoreCase(getString(R.string.start))) {
                    // confirmationClickYes cuts the breadcrumb from the entry matching "Stop", or
                    // from index 0 if nothing matches, and rebuilds that level.
                    confirmationClickYes("Stop", 0);
                } else if (reEnterButton.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
                    callToSubmitRequest();
                } else if (reEnterButtonSetClickable) {
                    addingSelectionIntoList();
                } else {
                    ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation));
                }
                break;
        }

    }

    private void callToSubmitRequest() {
        // The button and close control stay hidden while the loader shows. They come back in
        // onResponse on failure or in onErrorHandle. Offline, marker 5 defers the call to
        // onResume.
        if (AppBroadCastReceiver.isConnected()) {
            loaderServiceCall.setVisibility(View.VISIBLE);
            reEnterButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            ((ResidentActivity) getActivity()).isAnimationInProgress = true;
            NetworkCall.callToServer(getActivity(), createJsonResidentRequestSubmit(), this, "resident_request_final_submit", this);
        } else lastConnectionDisturbPoint = 5;

    }

    /**
     * Records the current choice in the breadcrumb, moves one level deeper and renders that level.
     */
    private void addingSelectionIntoList() {
        closeButton.setVisibility(View.VISIBLE);
        ((ResidentActivity) getActivity()).selectedComplaintListView.setVisibility(View.VISIBLE);
        Log.i("hete", "size" + selectedComplainArrayList.size() + " - token-" + serviceActionTaken);
        // On the stop path, the chosen entry arrives when the breadcrumb holds just the top option
        // (one property) or the top option plus the property (several). It is stored as a summary
        // of level_4, " from ", level_2 with separators, and confirmationClickYes later spots it
        // by "from".
        if (((propertyCount == 1 && selectedComplainArrayList.size() == 1) || (propertyCount != 1 && selectedComplainArrayList.size() == 2)) && serviceActionTaken == 1) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            ResidentStopRequestDataModel requestObjectResponse = gson.fromJson(selectedOptionStopService, ResidentStopRequestDataModel.class);
            selectedOption = new SelectedOptionModelClass(requestObjectResponse.getLevel_4() + getResources().getString(R.string.separator) + " from " + getResources().getString(R.string.separator) + requestObjectResponse.getLevel_2(), 0, "", "", false);
            selectedComplainArrayList.add(selectedOption);
        } else {
            // Every other step appends the option stored by enableNextButton or levelBlank.
            selectedComplainArrayList.add(selectedOption);
        }
        // The level is raised before routing, so the new value decides what SingleProperty or
        // MultipleProperty shows.
        optionSelectedLevel++;
        setSelectedOptionsAdapter();
    }

    /**
     * Back button: removes the last real choice and shows the level before it.
     */
    private void removeLastItemFromList() {
        selectedOption = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1);
        // Entries with empty names were picked automatically by levelBlank, so they are popped and
        // the method recurses until one named entry is removed. For example, [Start, Plumbing, ""]
        // loses "" and then Plumbing, ending at level 1.
        if (selectedOption.getName().equalsIgnoreCase("")) {
            selectedComplainArrayList.remove(selectedComplainArrayList.size() - 1);
            optionSelectedLevel--;
            removeLastItemFromList();
        } else {
            selectedComplainArrayList.remove(selectedComplainArrayList.size() - 1);
            optionSelectedLevel--;
            if (selectedComplainArrayList.size() > 0)
                selectedOption = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1);
            // With one property, level 1 is the property step, which has no breadcrumb entry.
            // Resetting propertyCount to 0 makes MultipleProperty(1) run HomeLevel again, which
            // re-detects the single property and moves on to PropertyLevel.
            if (propertyCount == 1 && optionSelectedLevel == 1) {
                selectedOption = propertySingleObj;
                propertyCount = 0;
            }
            // Back at the top level, all path state is cleared so setMainAdapter starts fresh.
            if (optionSelectedLevel == 0) {
                propertyCount = 0;
                selectedOption = null;
                SelectedPropertyId = null;
                serviceActionTaken = 0;
            }
            setSelectedOptionsAdapter();
        }
    }

    /**
     * Builds the final submit payload. On the stop path the property and levels come from the stop
     * entry JSON; otherwise they come from propertySingleObj or breadcrumb index 1 and the level
     * entries after it.
     */
    private JSONObject createJsonResidentRequestSubmit() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("service_name", "resident_request_final_submit");
            jsonObj.put("pre_login_ws", false);
            jsonObj.put("service_type", AppUtils.serviceTypeService);
            JSONObject propertyObj = new JSONObject();
            // static_level is Stop, and reference_request_id is copied from the chosen stop entry.
            if (serviceActionTaken == 1) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                ResidentStopRequestDataModel requestObjectResponse = gson.fromJson(selectedOptionStopService, ResidentStopRequestDataModel.class);
                propertyObj.put("name", requestObjectResponse.getPropertyName());
                propertyObj.put("id", requestObjectResponse.getPropertyId());
                propertyObj.put("flat_name", requestObjectResponse.getFlatName());
                propertyObj.put("flat_id", requestObjectResponse.getFlatId());
                propertyObj.put("phase_name", requestObjectResponse.getPhaseName());
                propertyObj.put("tower_name", requestObjectResponse.getTowerName());
                jsonObj.put("property", propertyObj);
                jsonObj.put("static_level", "Stop");
                jsonObj.put("level_1", requestObjectResponse.getLevel_1());
                jsonObj.put("level_2", requestObjectResponse.getLevel_2());
                jsonObj.put("level_3", requestObjectResponse.getLevel_3());
                jsonObj.put("level_4", requestObjectResponse.getLevel_4());
                jsonObj.put("reference_request_id", requestObjectResponse.getReferenceRequestID());
            } else {
                if (propertyCount == 1) {
                    propertyObj.put("name", propertySingleObj.getName());
                    // The property id is the part of the flat id before the first underscore, so
                    // "12_305" gives "12"; the full flat id goes into flat_id.
                    propertyObj.put("id", propertySingleObj.getLevel_id().split("_")[0]);
                    propertyObj.put("flat_name", propertySingleObj.getFlat_name());
                    propertyObj.put("flat_id", propertySingleObj.getLevel_id());
                    propertyObj.put("phase_name", propertySingleObj.getPhase_name());
                    propertyObj.put("tower_name", propertySingleObj.getTower_name());
                    // With one property, levels sit at breadcrumb indexes 1 to 4, and missing
                    // deeper levels are sent as empty strings. Names are sent as stored, without
                    // processOriginalString.
                    jsonObj.put("level_1", selectedComplainArrayList.get(1).getName());
                    jsonObj.put("level_2", selectedComplainArrayList.size() < 3 ? "" : selectedComplainArrayList.get(2).getName());
                    jsonObj.put("level_3", selectedComplainArrayList.size() < 4 ? "" : selectedComplainArrayList.get(3).getName());
                    jsonObj.put("level_4", selectedComplainArrayList.size() < 5 ? "" : selectedComplainArrayList.get(4).getName());
                } else {
                    // With several properties, index 1 is the property, so the levels shift to
                    // indexes 2 to 5.
                    propertyObj.put("name", selectedComplainArrayList.get(1).getName());
                    propertyObj.put("id", selectedComplainArrayList.get(1).getLevel_id().split("_")[0]);
                    propertyObj.put("flat_name", selectedComplainArrayList.get(1).getFlat_name());
                    propertyObj.put("flat_id", selectedComplainArrayList.get(1).getLevel_id());
                    propertyObj.put("phase_name", selectedComplainArrayList.get(1).getPhase_name());
                    propertyObj.put("tower_name", selectedComplainArrayList.get(1).getTower_name());
                    jsonObj.put("level_1", selectedComplainArrayList.get(2).getName());
                    jsonObj.put("level_2", selectedComplainArrayList.size() < 4 ? "" : selectedComplainArrayList.get(3).getName());
                    jsonObj.put("level_3", selectedComplainArrayList.size() < 5 ? "" : selectedComplainArrayList.get(4).getName());
                    jsonObj.put("level_4", selectedComplainArrayList.size() < 6 ? "" : selectedComplainArrayList.get(5).getName());
                }
                jsonObj.put("property", propertyObj);
                jsonObj.put("static_level", "Start");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Hides the button until a new choice, renders the current level and refreshes the breadcrumb
     * view.
     */
    private void setSelectedOptionsAdapter() {
        disableNextButton();
        if (propertyCount == 1) SingleProperty(optionSelectedLevel);
        else MultipleProperty(optionSelectedLevel);
        setSelectedServiceAdapter(selectedComplainArrayList);
    }

    /**
     * Step map for one property: 0 shows the top options and 1 the property step. Case 2 ends the
     * stop path or lists level_2 children. Cases 3 and 4 list level_3 and level_4, and 5 ends the
     * path.
     */
    private void SingleProperty(int optionSelectedLevel) {
        switch (optionSelectedLevel) {
            case 0:
                setMainAdapter();
                break;
            case 1:
                SelectedPropertyId = selectedOption.getLevel_id();
                PropertyLevel();
                break;
            case 2:
                if (serviceActionTaken == 1) dismissComplaintOptionsList();
                else Level1Management();
                break;
            case 3:
                Level2Management();
                break;
            case 4:
                Level3Management();
                break;
            case 5:
                Level4Management();
                break;
        }
    }

    /**
     * Same map shifted by one, because case 1 runs HomeLevel to choose among several properties.
     */
    private void MultipleProperty(int optionSelectedLevel) {
        switch (optionSelectedLevel) {
            case 0:
                setMainAdapter();
                break;
            case 1:
                HomeLevel();
                break;
            case 2:
                SelectedPropertyId = selectedOption.getLevel_id();
                PropertyLevel();
                break;
            case 3:
                if (serviceActionTaken == 1) dismissComplaintOptionsList();
                else Level1Management();
                break;
            case 4:
                Level2Management();
                break;
            case 5:
                Level3Management();
                break;
            case 6:
                Level4Management();
                break;
        }
    }

    /**
     * No level lies beyond level_4, so the path ends here.
     */
    private void Level4Management() {
        dismissComplaintOptionsList();
    }

    /**
     * Runs after a top option is chosen and records the path from its position. With several
     * properties it lists them. With one, it stores it in propertySingleObj, sets propertyCount to
     * 1 and reroutes at the same level, which then reaches SingleProperty case 1.
     */
    private void HomeLevel() {
        try {
            backNavigationButton.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.GONE);
            serviceActionTaken = selectedOption.getPosition();
            try {
                JSONArray propertiesArray = servicesObject.getJSONArray("properties");
                if (propertiesArray.length() > 1) {
                    // propertyCount holds the actual count here, so any value other than 1 means
                    // breadcrumb index 1 is a property entry.
                    propertyCount = propertiesArray.length();
                    optionArrayList.clear();
                    for (int i = 0; i < propertiesArray.length(); i++) {
                        JSONObject propertyObject = propertiesArray.getJSONObject(i);
                        optionArrayList.add(new SelectedOptionModelClass(propertyObject.getString("property_name"), i, propertyObject.getString("flat_id"), selectedOption.getLevel_id(), propertyObject.getString("tower_name"), propertyObject.getString("phase_name"), propertyObject.getString("flat_name"), false));
                    }
                    // The top options are replaced by property options; picking one advances to
                    // MultipleProperty case 2, which takes its flat id.
                    setAdapter();
                } else {
                    propertyCount = 1;
                    JSONObject propertyObject = propertiesArray.getJSONObject(0);
                    propertySingleObj = new SelectedOptionModelClass(propertyObject.getString("property_name"), 0, propertyObject.getString("flat_id"), selectedOption.getLevel_id(), propertyObject.getString("tower_name"), propertyObject.getString("phase_name"), propertyObject.getString("flat_name"), false);
                    selectedOption = propertySingleObj;
                    setSelectedOptionsAdapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void PropertyLevel() {
        try {
            backNavigationButton.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.GONE);
            switch (serviceActionTaken) {
                case 0:
                    try {
                        JSONObject serviceInfoObj = servicesObject.getJSONObject("service_info");
                        // selectedOption is the property option or propertySingleObj, whose level
                        // id is the flat id keying service_info. An empty level_1 array shows the
                        // unavailable message through NoDataCase(true).
                        JSONArray levelArray = serviceInfoObj.getJSONObject(selectedOption.getLevel_id()).getJSONArray("level_1");
                        optionArrayList.clear();
                        if (levelArray.length() > 0) {
                            for (int i = 0; i < levelArray.length(); i++) {
                                JSONObject Level1Object = levelArray.getJSONObject(i);
                                optionArrayList.add(new SelectedOptionModelClass(Level1Object.getString("service_name"), i, Level1Object.getString("level_id"), selectedOption.getLevel_id(), false));
                            }
                            setAdapter();
                        } else NoDataCase(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {

                        // Stop path: only stop entries whose flat_id matches the property,
                        // ignoring case, are kept. If none match, NoDataCase(false) offers the
                        // start button.
                        optionStopArrayList = new ArrayList<>();
                        JSONArray serviceInfoObj = servicesObject.getJSONArray("stop_service_info");
                        for (int i = 0; i < serviceInfoObj.length(); i++) {
                            JSONObject propertyObject = serviceInfoObj.getJSONObject(i);
                            if (propertyObject.getString("flat_id").equalsIgnoreCase(selectedOption.getLevel_id()))
                                optionStopArrayList.add(propertyObject.toString());
                        }
                        if (optionStopArrayList.size() > 0)
                            setAdapterForStopService();
                        else NoDataCase(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the level_2 children of the chosen level_1 option; an empty level_2 array means the
     * path is complete.
     */
    private void Level1Management() {
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try {
            JSONObject serviceInfoObj = servicesObject.getJSONObject("service_info");
            // SelectedPropertyId was stored at the property step, while selectedOption is now the
            // chosen level_1 option, whose level id is matched against parent_id.
            JSONArray levelArray = serviceInfoObj.getJSONObject(SelectedPropertyId).getJSONArray("level_2");
            optionArrayList.clear();
            if (levelArray.length() > 0) addLevelDataInList(levelArray);
            else dismissComplaintOptionsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds entries whose parent_id equals the chosen option's level id and whose name is not
     * blank. If none qualify, the first matching blank-named entry is picked automatically through
     * levelBlank with position -2, so that level is skipped without a tap.
     */
    private void addLevelDataInList(JSONArray levelArray) {
        try {
            for (int i = 0; i < levelArray.length(); i++) {
                JSONObject LevelObject = levelArray.getJSONObject(i);
                if (LevelObject.getString("service_name").trim().length() > 0 && LevelObject.getString("parent_id").equalsIgnoreCase(selectedOption.getLevel_id())) {
                    // The position i is the entry's index in the full level array, not in the
                    // filtered list.
                    optionArrayList.add(new SelectedOptionModelClass(LevelObject.getString("service_name"), i, LevelObject.getString("level_id"), selectedOption.getLevel_id(), false));
                }
            }
            if (optionArrayList.size() <= 0) {
                for (int i = 0; i < levelArray.length(); i++) {
                    JSONObject LevelObject = levelArray.getJSONObject(i);
                    if (LevelObject.getString("parent_id").equalsIgnoreCase(selectedOption.getLevel_id()) && LevelObject.getString("service_name").trim().length() == 0) {
                        // The blank entry goes into the breadcrumb like a real choice;
                        // removeLastItemFromList and contactRequestProcess step over such entries.
                        levelBlank(new SelectedOptionModelClass(LevelObject.getString("service_name"), -2, LevelObject.getString("level_id"), selectedOption.getLevel_id(), false));
                        break;
                    }
                }
            } else setAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void levelBlank(SelectedOptionModelClass selectedOptionModelClass) {
        this.selectedOption = selectedOptionModelClass;
        addingSelectionIntoList();
    }

    /**
     * Same as Level1Management, listing level_3 children of the chosen level_2 option.
     */
    private void Level2Management() {
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try {
            JSONObject serviceInfoObj = servicesObject.getJSONObject("service_info");
            JSONArray levelArray = serviceInfoObj.getJSONObject(SelectedPropertyId).getJSONArray("level_3");
            optionArrayList.clear();
            if (levelArray.length() > 0) addLevelDataInList(levelArray);
            else dismissComplaintOptionsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same again, listing level_4 children of the chosen level_3 option.
     */
    private void Level3Management() {
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try {
            JSONObject serviceInfoObj = servicesObject.getJSONObject("service_info");
            JSONArray levelArray = serviceInfoObj.getJSONObject(SelectedPropertyId).getJSONArray("level_4");
            optionArrayList.clear();
            if (levelArray.length() > 0) addLevelDataInList(levelArray);
            else dismissComplaintOptionsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * End screen for a property with nothing to list. With serviceEnable true it shows a
     * working-on-it message, the contact number and close; with false it says no service is active
     * and offers start. The label is built from propertySingleObj or breadcrumb index 1.
     */
    private void NoDataCase(boolean serviceEnable) {
        String propertyName;
        if (propertyCount == 1) {
            propertyName = (propertySingleObj.getFlat_name().length() > 0 ? propertySingleObj.getFlat_name() + ", " : "")
                    + (propertySingleObj.getTower_name().length() > 0 ? propertySingleObj.getTower_name() + ", " : "")
                    + (propertySingleObj.getPhase_name().length() > 0 ? propertySingleObj.getPhase_name() + ", " : "")
                    + propertySingleObj.getName() + ".";
        } else {
            propertyName = (selectedComplainArrayList.get(1).getFlat_name().length() > 0 ? selectedComplainArrayList.get(1).getFlat_name() + ", " : "")
                    + (selectedComplainArrayList.get(1).getTower_name().length() > 0 ? selectedComplainArrayList.get(1).getTower_name() + ", " : "")
                    + (selectedComplainArrayList.get(1).getPhase_name().length() > 0 ? selectedComplainArrayList.get(1).getPhase_name() + ", " : "")
                    + selectedComplainArrayList.get(1).getName() + ".";
        }
        ((ResidentActivity) getActivity()).submitComplainTextView.setText("");
        if (serviceEnable) {
            ((ResidentActivity) getActivity()).submitComplainText("We are working hard on this feature to deliver a harmonious living experience at " + propertyName, " Call us at the below number to learn more!\n" + getString(R.string.service_provider_contact_number));
            reEnterButton.setText(getString(R.string.close));
        } else {
            ((ResidentActivity) getActivity()).submitComplainText("You are not subscribe to any service.", "Start new service now");
            reEnterButton.setText(getString(R.string.start));
        }
        closeButton.setVisibility(View.INVISIBLE);
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setAlpha(1f);
        // The option list fades out, and onAnimationEnd then brings the message back after 500 ms.
        complaintVIewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_quick_disappear_animation);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAnimation(complaintVIewAnimation);
        complaintVIewAnimation.setAnimationListener(this);
    }

    /**
     * Message shown when the JSON holds no service data at all; the option list is never made
     * visible on this path.
     */
    private void NoDataCaseTopLevel(String propertyName) {
        ((ResidentActivity) getActivity()).submitComplainTextView.setText("");
        ((ResidentActivity) getActivity()).submitComplainText("We are working hard on this feature to deliver a harmonious living experience" + (propertyName.length() > 0 ? " at " + propertyName : propertyName), " Call us at the below number to learn more!\n" + getString(R.string.service_provider_contact_number));
        ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        reEnterButton.setText(getString(R.string.close));
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setAlpha(1f);
        ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.INVISIBLE);
        requestOptionFinish = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
        requestOptionFinish.setStartOffset(500);
        ((ResidentActivity) getActivity()).submitComplainTextView.setAnimation(requestOptionFinish);
        requestOptionFinish.setAnimationListener(this);
    }

    /**
     * Ends a path. If any chosen name contains the contact_initiator text, the service's contacts
     * are listed; otherwise the selection is checked for duplicates and offered for submission.
     */
    private void dismissComplaintOptionsList() {
        boolean contactTypeAvailable = false;
        for (int i = selectedComplainArrayList.size() - 1; i >= 0; i--) {
            if (selectedComplainArrayList.get(i).getName().contains(getActivity().getResources().getString(R.string.contact_initiator))) {
                contactTypeAvailable = true;
                break;
            }
        }
        if (contactTypeAvailable) contactRequestProcess();
        else submitRequestProcess();
    }

    private void contactRequestProcess() {
        reEnterButtonSetClickable = true;
        reEnterButton.setAlpha(1f);
        ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.GONE);
        reEnterButton.setVisibility(View.VISIBLE);
        // Trailing blank, auto-picked entries are dropped so that the last entry is the real final
        // choice.
        for (int i = (selectedComplainArrayList.size() - 1); i >= 0; i--) {
            if (selectedComplainArrayList.get(i).getName().equalsIgnoreCase("")) {
                selectedComplainArrayList.remove(i);
            } else {
                break;
            }
        }
        // The text after contact_initiator is split on commas, and each part becomes a row
        // (position -1) under a contact-details header. String.split treats the resource text as a
        // regular expression. For example, a name ending in the initiator then "A 11,B 22" adds
        // the header, "A 11" and "B 22".
        if (selectedComplainArrayList.get(selectedComplainArrayList.size() - 1).getName().contains(getActivity().getResources().getString(R.string.contact_initiator))) {
            String[] individualContact = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1).getName().split(getActivity().getResources().getString(R.string.contact_initiator))[1].split(",");
            selectedComplainArrayList.add(new SelectedOptionModelClass(getString(R.string.contact_details_text), -1, "", "", false));
            for (int i = 0; i < individualContact.length; i++) {
                selectedComplainArrayList.add(new SelectedOptionModelClass(individualContact[i], -1, "", "", false));
            }
            setSelectedServiceAdapter(selectedComplainArrayList);
        }
        closeButton.setVisibility(View.INVISIBLE);
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        // Only close is offered here, and it runs the closing animation rather than sending a
        // request.
        reEnterButton.setText(getString(R.string.close));
        ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);
        complaintVIewAnimationForDismiss = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_quick_disappear_animation);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAnimation(complaintVIewAnimationForDismiss);
        complaintVIewAnimationForDismiss.setAnimationListener(this);
    }

    /**
     * Compares the selection with the resident's existing requests in ResidentActivity.hashMap.
     * For entries of the selected flat, a request whose four levels all equal levelSelectedValue,
     * ignoring case, counts as already raised.
     */
    private void submitRequestProcess() {
        reEnterButtonSetClickable = true;
        HashMap<ResidentPropertyDetailsModelClass, ArrayList<ResidentRequestListDataModel>> hashMap = ((ResidentActivity) getActivity()).hashMap;
        boolean serviceAlreadyAvailable = false;
        Set<ResidentPropertyDetailsModelClass> keys = hashMap.keySet();
        for (Iterator<ResidentPropertyDetailsModelClass> i = keys.iterator(); i.hasNext(); ) {
            ResidentPropertyDetailsModelClass key = i.next();
            ArrayList<ResidentRequestListDataModel> value = hashMap.get(key);
            String selectedFlatId = "";
            // The flat id comes from the stop entry, propertySingleObj or breadcrumb index 1,
            // following the same layout as the submit payload.
            if (serviceActionTaken == 1) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                ResidentStopRequestDataModel requestObjectResponse = gson.fromJson(selectedOptionStopService, ResidentStopRequestDataModel.class);
                selectedFlatId = requestObjectResponse.getFlatId();
            } else if (propertyCount == 1) {
                selectedFlatId = propertySingleObj.getLevel_id();
            } else {
                selectedFlatId = selectedComplainArrayList.get(1).getLevel_id();
            }
            if (key.getFlatId().equalsIgnoreCase(selectedFlatId)) {
                for (int j = 0; j < value.size(); j++) {
                    ResidentRequestListDataModel obj = value.get(j);
                    if (obj.getLevel_1().equalsIgnoreCase(levelSelectedValue(1)) &&
                            obj.getLevel_2().equalsIgnoreCase(levelSelectedValue(2)) &&
                            obj.getLevel_3().equalsIgnoreCase(levelSelectedValue(3)) &&
                            obj.getLevel_4().equalsIgnoreCase(levelSelectedValue(4))) {
                        serviceAlreadyAvailable = true;
                        // This break leaves only the inner loop; remaining properties are still
                        // scanned, but the flag stays true.
                        break;
                    }
                }
            }
        }
        // A duplicate gets a notice and a close button. Otherwise the prompt names the property
        // followed by a question mark, and the button becomes submit.
        if (serviceAlreadyAvailable) {
            ((ResidentActivity) getActivity()).submitComplainTextView.setText("");
            closeButton.setVisibility(View.INVISIBLE);
            ((ResidentActivity) getActivity()).submitComplainText("Request Already raised we are working on it.", "");
            reEnterButton.setText(getString(R.string.close));
        } else {
            String propertyName;
            if (serviceActionTaken == 1) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();
                ResidentStopRequestDataModel requestObjectResponse = gson.fromJson(selectedOptionStopService, ResidentStopRequestDataModel.class);
                propertyName = (requestObjectResponse.getFlatName().length() > 0 ? requestObjectResponse.getFlatName() + ", " : "")
                        + (requestObjectResponse.getTowerName().length() > 0 ? requestObjectResponse.getTowerName() + ", " : "")
                        + (requestObjectResponse.getPhaseName().length() > 0 ? requestObjectResponse.getPhaseName() + ", " : "")
                        + requestObjectResponse.getPropertyName() + "?";
            } else if (propertyCount == 1) {
                propertyName = (propertySingleObj.getFlat_name().length() > 0 ? propertySingleObj.getFlat_name() + ", " : "")
                        + (propertySingleObj.getTower_name().length() > 0 ? propertySingleObj.getTower_name() + ", " : "")
                        + (propertySingleObj.getPhase_name().length() > 0 ? propertySingleObj.getPhase_name() + ", " : "")
                        + propertySingleObj.getName() + "?";
            } else {
                propertyName = (selectedComplainArrayList.get(1).getFlat_name().length() > 0 ? selectedComplainArrayList.get(1).getFlat_name() + ", " : "")
                        + (selectedComplainArrayList.get(1).getTower_name().length() > 0 ? selectedComplainArrayList.get(1).getTower_name() + ", " : "")
                        + (selectedComplainArrayList.get(1).getPhase_name().length() > 0 ? selectedComplainArrayList.get(1).getPhase_name() + ", " : "")
                        + selectedComplainArrayList.get(1).getName() + "?";
            }
            ((ResidentActivity) getActivity()).submitComplainTextView.setText("");
            ((ResidentActivity) getActivity()).submitComplainText("Submit a request as per the above selections at ", propertyName);
            reEnterButton.setText(getString(R.string.submit));
        }
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setAlpha(1f);
        complaintVIewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_quick_disappear_animation);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAnimation(complaintVIewAnimation);
        complaintVIewAnimation.setAnimationListener(this);
    }

    /**
     * Returns level text in the same index layout as createJsonResidentRequestSubmit, cleaned by
     * processOriginalString so it can match stored request fields.
     */
    private String levelSelectedValue(int levelPos) {
        String level = "";
        if (serviceActionTaken == 1) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            ResidentStopRequestDataModel requestObjectResponse = gson.fromJson(selectedOptionStopService, ResidentStopRequestDataModel.class);
            switch (levelPos) {
                case 1:
                    level = requestObjectResponse.getLevel_1();
                    break;
                case 2:
                    level = requestObjectResponse.getLevel_2();
                    break;
                case 3:
                    level = requestObjectResponse.getLevel_3();
                    break;
                case 4:
                    level = requestObjectResponse.getLevel_4();
                    break;
            }
        } else if (propertyCount == 1) {
            switch (levelPos) {
                case 1:
                    level = selectedComplainArrayList.get(1).getName();
                    break;
                case 2:
                    level = selectedComplainArrayList.size() < 3 ? "" : selectedComplainArrayList.get(2).getName();
                    break;
                case 3:
                    level = selectedComplainArrayList.size() < 4 ? "" : selectedComplainArrayList.get(3).getName();
                    break;
                case 4:
                    level = selectedComplainArrayList.size() < 5 ? "" : selectedComplainArrayList.get(4).getName();
                    break;
            }
        } else {
            switch (levelPos) {
                case 1:
                    level = selectedComplainArrayList.get(2).getName();
                    break;
                case 2:
                    level = selectedComplainArrayList.size() < 4 ? "" : selectedComplainArrayList.get(3).getName();
                    break;
                case 3:
                    level = selectedComplainArrayList.size() < 5 ? "" : selectedComplainArrayList.get(4).getName();
                    break;
                case 4:
                    level = selectedComplainArrayList.size() < 6 ? "" : selectedComplainArrayList.get(5).getName();
                    break;
            }
        }
        // An unknown levelPos returns the empty string unchanged.
        return processOriginalString(level);
    }

    /**
     * Removes every separator occurrence and keeps the text before the first next_liner, which
     * split treats as a regex. For example, "Maid" + next_liner + "details" gives "Maid".
     */
    private String processOriginalString(String level) {
        if (level.contains(getResources().getString(R.string.separator)))
            level = level.replace(getResources().getString(R.string.separator), "");
        if (level.contains(getResources().getString(R.string.next_liner)))
            level = level.split(getResources().getString(R.string.next_liner))[0];
        return level;
    }

    /**
     * The adapter is created once, on the list passed the first time. Later calls only notify it,
     * so callers must change that same list in place.
     */
    public void setSelectedServiceAdapter(ArrayList<SelectedOptionModelClass> selectedComplainArrayList) {
        if (selectedComplaintListView != null) {
            selectedServiceAdapter.notifyDataSetChanged();
        } else {
            selectedComplaintListView = ((ResidentActivity) getActivity()).selectedComplaintListView;
            selectedServiceAdapter = new SelectedServiceListAdapter(getActivity(), selectedComplainArrayList, this);
            selectedComplaintListView.setAdapter(selectedServiceAdapter);
        }
    }

    /**
     * The button is hidden rather than disabled; the alpha settings elsewhere only restore full
     * opacity.
     */
    private void disableNextButton() {
        reEnterButton.setVisibility(View.GONE);
    }

    /**
     * Stores the chosen option and advances at once through addingSelectionIntoList.
     */
    public void enableNextButton(SelectedOptionModelClass selectedOption) {
        reEnterButtonSetClickable = true;
        this.selectedOption = selectedOption;
        reEnterButton.setAlpha(1f);
        addingSelectionIntoList();
    }

    /**
     * Stop-path counterpart: keeps the JSON text of the chosen stop entry, which
     * addingSelectionIntoList parses into its summary.
     */
    public void enableNextButtonForStop(String selectedOptionStopService) {
        reEnterButtonSetClickable = true;
        this.selectedOptionStopService = selectedOptionStopService;
        reEnterButton.setAlpha(1f);
        addingSelectionIntoList();
    }

    @Override
    public void confirmationClickYes(String selectedOptionString, int position) {
        closeButton.setVisibility(View.VISIBLE);
        int selectedPosition = 0;
        for (int i = 0; i < selectedComplainArrayList.size(); i++) {
            if (serviceActionTaken == 1) {
                Log.i("for", " value " + selectedComplainArrayList.get(i).getName());
                // On the stop path, an entry holding "from" (the stop summary) is remembered
                // without breaking, so a later exact match still wins. With no match at all,
                // selectedPosition stays 0 and the whole list is cleared.
                if (selectedComplainArrayList.get(i).getName().contains("from")) {
                    selectedPosition = i;
                } else {
                    if (selectedComplainArrayList.get(i).getName().replace(getActivity().getResources().getString(R.string.separator), "").split("\n")[0].equalsIgnoreCase(selectedOptionString)) {
                        selectedPosition = i;
                        break;
                    }
                }
            } else {
                if (selectedComplainArrayList.get(i).getName().replace(getActivity().getResources().getString(R.string.separator), "").split("\n")[0].equalsIgnoreCase(selectedOptionString)) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        // For example, four entries with a match at index 1 leave only index 0, so
        // optionSelectedLevel becomes 1.
        for (int i = (selectedComplainArrayList.size() - 1); i >= selectedPosition; i--) {
            if (i >= selectedPosition) {
                selectedComplainArrayList.remove(i);
            }
        }
        optionSelectedLevel = selectedComplainArrayList.size();
        if (selectedComplainArrayList.size() > 0) {
            // On the stop path propertyCount stays 1, so routing goes straight to PropertyLevel;
            // HomeLevel would set serviceActionTaken from propertySingleObj's position, which is
            // 0. On the start path it is reset so that HomeLevel re-detects the property.
            if (serviceActionTaken == 1) {
                if (propertyCount == 1 && optionSelectedLevel == 1)
                    selectedOption = propertySingleObj;
                else
                    selectedOption = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1);

            } else {
                if (propertyCount == 1 && optionSelectedLevel == 1) {
                    selectedOption = propertySingleObj;
                    propertyCount = 0;
                } else
                    selectedOption = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1);
            }

        } else {
            // Empty breadcrumb: full reset to the top level.
            propertyCount = 0;
            selectedOption = null;
            SelectedPropertyId = null;
            serviceActionTaken = 0;
        }
        setSelectedOptionsAdapter();
        // Fades the end-screen message if it is showing; when that fade ends, the button label is
        // reset.
        if (((ResidentActivity) getActivity()).submitComplainTextView.getVisibility() == View.VISIBLE) {
            removeSubmitComplaintTextVisibility = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
            ((ResidentActivity) getActivity()).submitComplainTextView.startAnimation(removeSubmitComplaintTextVisibility);
            removeSubmitComplaintTextVisibility.setAnimationListener(this);
        }
        ((ResidentActivity) getActivity()).userWelcomeText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        if (((ResidentActivity) getActivity()).expandableListViewRequests.getVisibility() == View.VISIBLE)
            ((ResidentActivity) getActivity()).expandableListViewRequests.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        ((ResidentActivity) getActivity()).raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        for (int i = 0; i < selectedComplaintListView.getAdapter().getCount(); i++) {
            ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).setValue(false, i);
        }
        ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).notifyDataSetChanged();
        if (((ResidentActivity) getActivity()).complaintOptionsRecyclerView.getVisibility() != View.VISIBLE) {
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        }

    }

    @Override
    public void onResponse(JSONObject response, String apiName) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        ResidentRequestSubmitClass residentRequestSubmitResponse = gson.fromJson(response.toString(), ResidentRequestSubmitClass.class);
        try {
            ((ResidentActivity) getActivity()).isAnimationInProgress = false;
            if (residentRequestSubmitResponse.getResponseStatus().equalsIgnoreCase("success"))
                requestSubmitAnimation();
            else {
                AppUtils.showToast(getActivity(), residentRequestSubmitResponse.getMessage());
                loaderServiceCall.setVisibility(View.GONE);
                reEnterButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One Animation object is started on every view and its listener is attached afterwards.
     * onAnimationEnd recognises it as requestSubmitAnim, then clears and reloads the request list.
     */
    private void requestSubmitAnimation() {
        requestSubmitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).selectedComplaintListView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).submitComplainTextView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(requestSubmitAnim);
        // The request list and its heading join the fade only when that list is not visible.
        if (((ResidentActivity) getActivity()).expandableListViewRequests.getVisibility() != View.VISIBLE) {
            ((ResidentActivity) getActivity()).expandableListViewRequests.startAnimation(requestSubmitAnim);
            ((ResidentActivity) getActivity()).raiseComplaintText.startAnimation(requestSubmitAnim);
        }
        requestSubmitAnim.setAnimationListener(this);
    }

    @Override
    public void onErrorHandle(String apiName, String errorMessage, int errorCode) {
        switch (apiName) {
            case "resident_request_final_submit":
                lastConnectionDisturbPoint = 5;
                loaderServiceCall.setVisibility(View.GONE);
                reEnterButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                break;
        }
        Intent errorActivity = new Intent(getActivity(), NetworkCallErrorActivity.class);
        errorActivity.putExtra("error_code", errorCode);
        errorActivity.putExtra("message", errorMessage);
        errorActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(errorActivity);
    }
}
