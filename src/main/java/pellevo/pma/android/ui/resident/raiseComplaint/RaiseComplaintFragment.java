/*
 * Runs a step-by-step complaint wizard for a resident, driven by the JSON passed in the fragment
 * arguments. The user picks a static area option, then a property when there are several, then up
 * to four nested complaint levels, and the flow ends either in a request sent to the server or in
 * a screen of contact numbers. Each pick is appended to selectedComplainArrayList and raises
 * optionSelectedLevel. setSelectedOptionsAdapter uses that count together with propertyCount to
 * choose which level to load into ResidentActivity's options list. onAnimationEnd chains the steps
 * so each bubble, list and button appears only after the previous animation ends, while the action
 * button's text serves as the wizard's state.
 */
package pellevo.pma.android.ui.resident.raiseComplaint;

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
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.BaseFragment;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.ui.miscellaneous.MiscellaneousActivity;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.ui.resident.dailyServices.SelectedServiceListAdapter;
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
 * This class handles user Raise complaint management
 */
public class RaiseComplaintFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener, ConfirmationListener, VolleyCustomResponseListener, NetworkCallTrackingListener {

    /**
     * onAnimationEnd compares these instances by identity to decide which step follows, so each is
     * reassigned whenever it is reloaded and only the latest load of a kind is matched.
     */
    private Animation raiseComplaintTextViewAnim, troubleMessageTextViewAnim;
    /**
     * requestOptionFinish reveals the message bubble and the button; requestSubmitAnim tears the
     * wizard down after Close or a successful submit.
     */
    private Animation requestOptionFinish, requestSubmitAnim;
    /**
     * The first fades out an end-state message after an earlier pick is tapped; the second has a
     * branch in onAnimationEnd but nothing in the shown code assigns it.
     */
    private Animation removeSubmitComplaintTextVisibility, enableComplaintDetailAnim;
    private CustomListView recyclerView;
    private ImageButton backNavigationButton;
    /**
     * The single action button. onClick reads its text (Next, Submit or Close) to decide what to
     * do, and disableNextButton hides it rather than greying it out.
     */
    public TextView reEnterButton;
    private ImageButton closeButton, infoButton;
    private ArrayList<SelectedOptionModelClass> optionArrayList;
    private Animation complaintVIewAnimation, complaintVIewAnimationForDismiss, bottomOptionSectionAnim;
    /**
     * Lets onClick add the current pick when the button shows neither Submit nor Close; otherwise
     * a tap only shakes the options list.
     */
    private boolean reEnterButtonSetClickable = false;
    /**
     * The latest pick, or the synthetic single-property entry. Its level_id is the parent key that
     * entries of the next level must match, and back navigation sets it to null when returning to
     * the start.
     */
    private SelectedOptionModelClass selectedOption;
    /**
     * Holds a 'properties' array and a 'raise_a_complaint' object keyed by flat_id, each flat
     * holding my-home and common-area sections with level_1 to level_4 arrays. It stays empty if
     * parsing the argument fails.
     */
    private JSONObject raiseComplaintBaseObj = new JSONObject();
    /**
     * Number of picks so far, used as the step number in SinglePropertyHome and
     * MultiplePropertyHome; confirmationClickYes resyncs it to the list size.
     */
    private int optionSelectedLevel = 0;
    private SelectedServiceListAdapter selectedServiceAdapter;
    private CustomListView selectedComplaintListView;
    /**
     * Picks in order. Index 0 is the static area option. With several properties, index 1 is the
     * property and level picks start at index 2; with one property the property is never added and
     * level picks start at index 1. Entries with blank names are automatic picks of empty levels.
     */
    private ArrayList<SelectedOptionModelClass> selectedComplainArrayList;
    /**
     * Stays 0 until HomeLevel runs, then holds the number of properties; a value of 1 routes steps
     * through SinglePropertyHome. Going back to the first step resets it to 0 so HomeLevel runs
     * again.
     */
    private int propertyCount = 0;
    /**
     * The only property when there is exactly one. It stands in for list index 1 when the code
     * names the property, checks for duplicates and builds the submit JSON.
     */
    private SelectedOptionModelClass propertySingleObj;
    /**
     * SelectedPropertyId is the flat_id that keys into raise_a_complaint. homeLevelSelection is
     * the section key: my-home when the area pick's position is 0, common-area otherwise.
     */
    private String SelectedPropertyId, homeLevelSelection;
    private RelativeLayout loaderServiceCall;
    /**
     * A value of 6 marks a submit that failed or could not start, so onResume resends it once
     * connected. Any other value does nothing, and every connected resume resets it to 0.
     */
    private int lastConnectionDisturbPoint = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raise_complaint, container, false);
        Bundle obj = getArguments();
        try {
            // The arguments must hold the JSON as a string under this key. If the key is missing
            // or the JSON is malformed, the exception is only logged and the base object stays
            // empty, which makes noDataInProperty report no data.
            raiseComplaintBaseObj = new JSONObject(obj.getString("raise_a_complaint"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // method to initialise the views
        initView(view);
        // Created only after initView returns, so no path taken inside initView may touch this
        // list. It is then mutated in place, because the picks adapter is built over this instance
        // and later only notified.
        selectedComplainArrayList = new ArrayList<>();
    }

    // method to initialise the views
    private void initView(View view) {
        reEnterButton = (TextView) view.findViewById(R.id.reEnterButton);
        reEnterButton.setText(getResources().getString(R.string.next_text));
        // The button starts hidden. The Next text set just before is the state onClick treats as
        // the default.
        disableNextButton();
        reEnterButton.setOnClickListener(this);
        loaderServiceCall = (RelativeLayout) view.findViewById(R.id.loaderServiceCall);
        initLoaderAnimation(loaderServiceCall);

        // Back and contact support start hidden; each level step after the first shows back again.
        view.findViewById(R.id.backNavigation).setVisibility(View.GONE);
        view.findViewById(R.id.contactSupportButton).setVisibility(View.GONE);
        view.findViewById(R.id.closeButton).setOnClickListener(this);

        backNavigationButton = (ImageButton) view.findViewById(R.id.backNavigation);
        backNavigationButton.setOnClickListener(this);
        closeButton = (ImageButton) view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        infoButton = (ImageButton) view.findViewById(R.id.infoButton);
        infoButton.setOnClickListener(this);
        infoButton.setVisibility(View.GONE);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.GONE);
        appearRaiseComplaintBubble();

        // When no property has any level_1 entries, the wizard is skipped and only the unavailable
        // message is shown. A property name is included only when there is exactly one property.
        if (noDataInProperty(raiseComplaintBaseObj, "raise_a_complaint")) {
            try {
                String propertyName = "";
                JSONArray propertiesArray = raiseComplaintBaseObj.getJSONArray("properties");
                if (propertiesArray.length() == 1) {
                    JSONObject propertyObj = propertiesArray.getJSONObject(0);
                    // Joins the non-empty flat, tower and phase names, each followed by a comma,
                    // before the property name and a full stop. For flat "F1", an empty tower,
                    // phase "P2" and property "Park", the result is "F1, P2, Park.".
                    propertyName = (propertyObj.getString("flat_name").length() > 0 ? propertyObj.getString("flat_name") + ", " : "") + ((propertyObj.getString("tower_name").length() > 0 ? propertyObj.getString("tower_name") + ", " : "")) + (propertyObj.getString("phase_name").length() > 0 ? propertyObj.getString("phase_name") + ", " : "") + propertyObj.getString("property_name") + ".";
                }
                NoDataCaseTopLevel(propertyName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setMainAdapter();
        }
    }

    /**
     * method to check whether Raise and complaint of all properties is empty or not
     */
    private boolean noDataInProperty(JSONObject response, String serviceType) {
        // Returns false as soon as any property has a non-empty my-home or common-area level_1
        // list. An empty properties array falls through to true, as does any missing key that
        // makes a lookup throw, because the catch ignores the exception.
        try {
            ArrayList<String> flatIdArray = new ArrayList<>();
            JSONArray propertiesArray = response.getJSONArray("properties");
            for (int i = 0; i < propertiesArray.length(); i++) {
                flatIdArray.add(propertiesArray.getJSONObject(i).getString("flat_id"));
            }
            if (flatIdArray.size() > 0) {
                JSONObject serviceInfoObj = response.getJSONObject(serviceType);
                for (String flatID : flatIdArray) {
                    JSONObject LevelObj = serviceInfoObj.getJSONObject(flatID);
                    JSONArray MyHomeLevel1Obj = LevelObj.getJSONObject("raise_a_complaint_my_home").getJSONArray("level_1");
                    if (MyHomeLevel1Obj.length() > 0) {
                        return false;
                    }
                    JSONArray MyPropertyLevel1Obj = LevelObj.getJSONObject("raise_a_complaint_common_area").getJSONArray("level_1");
                    if (MyPropertyLevel1Obj.length() > 0) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * method to animate bubble
     */
    private void appearRaiseComplaintBubble() {
        ((ResidentActivity) getActivity()).raiseComplaintTextView.setVisibility(View.INVISIBLE);
        // Loaded fresh each time so onAnimationEnd can recognise this instance. When it ends, the
        // bubble is shown and the trouble message animation starts.
        raiseComplaintTextViewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
        raiseComplaintTextViewAnim.setAnimationListener(this);
        ((ResidentActivity) getActivity()).raiseComplaintTextView.setText(AppUtils.htmlConvertText("<B>" + getActivity().getResources().getString(R.string.raise_a_complaint_text) + "</B"));
        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(raiseComplaintTextViewAnim);
    }

    /**
     * Resets the wizard to its first step with the static area options from resources. Each option
     * has its index as position, its text as level_id and "Home" as parent; HomeLevel later treats
     * position 0 as my-home and any other position as common area.
     */
    private void setMainAdapter() {
        // removing Next button
        disableNextButton();
        // no option selected
        optionSelectedLevel = 0;
        // making back button invisible
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        // getting static array level
        String[] optionsArray = getActivity().getResources().getStringArray(R.array.raise_complaint_static_level_array);
        ArrayList<String> staticLevelOptions = new ArrayList<>(Arrays.asList(optionsArray));
        optionArrayList = new ArrayList<>();
        // adding level in object array
        for (int i = 0; i < staticLevelOptions.size(); i++) {
            optionArrayList.add(new SelectedOptionModelClass(staticLevelOptions.get(i), i, staticLevelOptions.get(i), "Home", false));
        }

        // method to set adapter in listview
        setAdapter();
    }

    /**
     * Binds a new option adapter over optionArrayList to the activity's options list on every
     * call, so callers refill optionArrayList in place first. The layout animation reports to this
     * fragment, so its start and end also toggle isAnimationInProgress and trigger scrollToEnd.
     */
    private void setAdapter() {
        // optionArrayList is null only until setMainAdapter first assigns it.
        if (optionArrayList != null) {
            // setting adapter
            RaiseComplaintOptionAdapter raiseComplaintOptionAdapter = new RaiseComplaintOptionAdapter(getActivity(), optionArrayList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutManager(layoutManager);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAdapter(raiseComplaintOptionAdapter);

            // applying animation in listview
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
        // Only a pending submit (marker 6) is replayed. The marker is cleared only when connected,
        // so a resume while offline keeps it for the next resume.
        if (AppBroadCastReceiver.isConnected()) {
            switch (lastConnectionDisturbPoint) {
                case 6:
                    callToSubmitRequest();
                    break;
            }
            lastConnectionDisturbPoint = 0;
        }
    }

    /**
     * Any animation or layout animation that reports here marks the activity busy until
     * onAnimationEnd clears the flag.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        ((ResidentActivity) getActivity()).isAnimationInProgress = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Dispatches on which animation finished to run the next step of the intro, submit and
        // no-data sequences. An unmatched animation, such as the options list's layout animation,
        // only clears the busy flag and scrolls to the end.
        if (animation == raiseComplaintTextViewAnim) {
            ((ResidentActivity) getActivity()).raiseComplaintTextView.setVisibility(View.VISIBLE);
            // The trouble message, and after it the options list, appear only when some property
            // has complaint data; otherwise the intro stops after the first bubble.
            if (!noDataInProperty(raiseComplaintBaseObj, "raise_a_complaint")) {
                ((ResidentActivity) getActivity()).troubleMessageTextView.setVisibility(View.INVISIBLE);
                troubleMessageTextViewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
                troubleMessageTextViewAnim.setAnimationListener(this);
                ((ResidentActivity) getActivity()).dailyServiceMessageText(getResources().getString(R.string.raise_complaint_message));
                ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(troubleMessageTextViewAnim);
            }
        } else if (animation == troubleMessageTextViewAnim) {
            ((ResidentActivity) getActivity()).troubleMessageTextView.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.VISIBLE);
        } else if (animation == requestSubmitAnim) {
            // Ends the wizard: the picks shown are cleared, hideRaiseComplaintList runs, the
            // bottom section is hidden and the activity reloads its requests through
            // callListForRequests.
            if (((SelectedServiceListAdapter) ((ResidentActivity) getActivity()).selectedComplaintListView.getAdapter()) != null) {
                ((SelectedServiceListAdapter) ((ResidentActivity) getActivity()).selectedComplaintListView.getAdapter()).clear();
            }
            ((ResidentActivity) getActivity()).hideRaiseComplaintList();
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.GONE);
            // The request heading and list are hidden only when the request list is not already
            // showing.
            if (((ResidentActivity) getActivity()).expandableListViewRequests.getVisibility() != View.VISIBLE) {
                ((ResidentActivity) getActivity()).raiseComplaintText.setVisibility(View.GONE);
                ((ResidentActivity) getActivity()).expandableListViewRequests.setVisibility(View.GONE);
            }

            ((ResidentActivity) getActivity()).callListForRequests();
        } else if (animation == enableComplaintDetailAnim) {
            ((ResidentActivity) getActivity()).raiseComplaintText.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation));
            ((ResidentActivity) getActivity()).startServicesOptionFragment();
            ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_get_started_button_animation));
        } else if (animation == requestOptionFinish) {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.VISIBLE);
            // The message bubble and the action button appear together once the delayed bubble
            // animation ends.
            reEnterButton.setVisibility(View.VISIBLE);
        } else if (animation == removeSubmitComplaintTextVisibility) {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.GONE);
            // After an earlier pick is tapped and the message fades out, the button goes back to
            // Next and stays hidden until the next step shows it.
            reEnterButton.setText(getString(R.string.next_text));
            disableNextButton();
        } else if (animation == complaintVIewAnimation) {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.INVISIBLE);
            ((ResidentActivity) getActivity()).checkVisibility();
            // Once the options list has faded out, the message bubble is shown after a 500 ms
            // start offset, and the end of that animation reveals the button.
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
            case R.id.backNavigation:
                removeLastItemFromList();
                break;

            case R.id.closeButton:
                // Acts only while the button is visible; the no-data, contact and submitting
                // states set it INVISIBLE or GONE.
                if (closeButton.getVisibility() == View.VISIBLE) {
                    ((ResidentActivity) getActivity()).cancelRaiseComplaint();
                }
                break;

            case R.id.infoButton:
                startActivity(new Intent(getActivity(), MiscellaneousActivity.class));
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                break;

            case R.id.reEnterButton:
                // The button text is the state. Close plays the closing animation and Submit sends
                // the request. With any other text a pick is added only when allowed; otherwise
                // the options list shakes.
                if (reEnterButton.getText().toString().equalsIgnoreCase(getString(R.string.close))) {
                    requestSubmitAnimation();
                } else if (reEnterButton.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
                    callToSubmitRequest();
                } else if (reEnterButtonSetClickable) {
                    ((ResidentActivity) getActivity()).selectedComplaintListView.setVisibility(View.VISIBLE);
                    addingSelectionIntoList();
                } else {
                    ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation));
                }
                break;
        }
    }

    // method to call final Submit request
    private void callToSubmitRequest() {
        // The loader replaces the action and close buttons while the call runs; a failed response
        // or onErrorHandle restores them. onErrorHandle matches the api name passed here.
        if (AppBroadCastReceiver.isConnected()) {
            loaderServiceCall.setVisibility(View.VISIBLE);
            reEnterButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            ((ResidentActivity) getActivity()).isAnimationInProgress = true;
            NetworkCall.callToServer(getActivity(), createJsonResidentRequestSubmit(), this, "resident_request_final_submit", this);
        } else {
            // retried from onResume once the connection is back
            lastConnectionDisturbPoint = 6;
        }
    }

    /**
     * method to add selected options to showing its in list view
     */
    private void addingSelectionIntoList() {
        // Records the current pick and advances one step. The close button is shown again because
        // the end states hide it.
        closeButton.setVisibility(View.VISIBLE);
        ((ResidentActivity) getActivity()).selectedComplaintListView.setVisibility(View.VISIBLE);
        selectedComplainArrayList.add(selectedOption);
        optionSelectedLevel++;
        setSelectedOptionsAdapter();
    }

    /**
     * setting adapter to selected option list
     */
    private void setSelectedOptionsAdapter() {
        // Each step starts with the button hidden; the end states show it again.
        disableNextButton();
        getActivity().getResources().getStringArray(R.array.raise_complaint_static_level_array);
        // With no picks, step 0 is shown through SinglePropertyHome whatever propertyCount holds.
        // Otherwise propertyCount decides whether index 1 holds a property pick.
        if (selectedComplainArrayList.size() > 0) {
            if (propertyCount == 1) {
                SinglePropertyHome(optionSelectedLevel);
            } else {

                MultiplePropertyHome(optionSelectedLevel);
            }
        } else {
            SinglePropertyHome(optionSelectedLevel);
        }
        setSelectedServiceAdapter(selectedComplainArrayList);
    }


    // Single property managment
    private void SinglePropertyHome(int optionSelectedLevel) {
        // Step numbers here are one lower than in MultiplePropertyHome because the lone property
        // is never added to the picks. Step 1 lists level_1 through PropertyLevel, steps 2 to 4
        // load level_2 to level_4 under the last pick, and step 5 ends the flow.
        switch (optionSelectedLevel) {
            case 0:
                setMainAdapter();
                break;

            case 1:
                // This step is reached through HomeLevel, where selectedOption is
                // propertySingleObj, so its level_id is the flat_id.
                SelectedPropertyId = selectedOption.getLevel_id();
                PropertyLevel();
                break;

            case 2:
                Level1Management();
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

    // multiple property managment
    private void MultiplePropertyHome(int optionSelectedLevel) {
        // Also handles step 1 whenever propertyCount is still 0, including a setup with one
        // property; HomeLevel then sets propertyCount to 1 and re-enters through
        // SinglePropertyHome.
        switch (optionSelectedLevel) {
            case 0:
                setMainAdapter();
                break;

            case 1:
                HomeLevel();
                break;

            case 2:
                // HomeLevel set the property pick's level_id from its flat_id.
                SelectedPropertyId = selectedOption.getLevel_id();
                PropertyLevel();
                break;


            case 3:
                Level1Management();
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


    // Last level management
    private void Level4Management() {
        // Reached after the level_4 pick; no further level is looked up.
        dismissComplaintOptionsList();
    }

    // Home Level
    private void HomeLevel() {
        // Runs at step 1 while propertyCount is 0. It derives homeLevelSelection from the area
        // pick, then offers the properties if there are several. With only one, the property is
        // chosen automatically and the flow moves straight to its level_1 list without adding a
        // pick.
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try {
            if (selectedComplainArrayList.size() > 0) {
                if (selectedComplainArrayList.get(0).getPosition() == 0) {
                    homeLevelSelection = "raise_a_complaint_my_home";
                } else {
                    homeLevelSelection = "raise_a_complaint_common_area";
                }
            }
            JSONArray propertiesArray = raiseComplaintBaseObj.getJSONArray("properties");
            if (propertiesArray.length() > 1) {
                propertyCount = propertiesArray.length();
                optionArrayList.clear();
                for (int i = 0; i < propertiesArray.length(); i++) {
                    JSONObject propertyObject = propertiesArray.getJSONObject(i);
                    // Each property option carries flat_id as its level_id, so PropertyLevel and
                    // submitRequestProcess can key on it; the tower, phase and flat names are kept
                    // for the display name.
                    optionArrayList.add(new SelectedOptionModelClass(propertyObject.getString("property_name"), i, propertyObject.getString("flat_id"), selectedOption.getLevel_id(), propertyObject.getString("tower_name"), propertyObject.getString("phase_name"), propertyObject.getString("flat_name"), false));
                }
                setAdapter();
            } else {
                propertyCount = 1;
                JSONObject propertyObject = propertiesArray.getJSONObject(0);
                propertySingleObj = new SelectedOptionModelClass(propertyObject.getString("property_name"), 0, propertyObject.getString("flat_id"), selectedOption.getLevel_id(), propertyObject.getString("tower_name"), propertyObject.getString("phase_name"), propertyObject.getString("flat_name"), false);
                // Becomes the pick without being appended to selectedComplainArrayList, so
                // optionSelectedLevel stays 1 and the re-entry lands in SinglePropertyHome at step
                // 1.
                selectedOption = propertySingleObj;
                setSelectedOptionsAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Property Level
    private void PropertyLevel() {
        // Lists every level_1 entry of the chosen flat's section without filtering by parent,
        // tagging each with the flat_id as parent. An empty level_1 ends in noDataCase rather than
        // in the submit or contact check.
        try {
            backNavigationButton.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.GONE);
            JSONObject raiseComplaintObj = raiseComplaintBaseObj.getJSONObject("raise_a_complaint");
            JSONObject propertyObject = raiseComplaintObj.getJSONObject(selectedOption.getLevel_id());
            JSONArray levelArray = propertyObject.getJSONObject(homeLevelSelection).getJSONArray("level_1");
            optionArrayList.clear();
            if (levelArray.length() > 0) {
                for (int i = 0; i < levelArray.length(); i++) {
                    JSONObject Level1Object = levelArray.getJSONObject(i);
                    optionArrayList.add(new SelectedOptionModelClass(Level1Object.getString("name"), i, Level1Object.getString("level_id"), selectedOption.getLevel_id(), false));
                }
                setAdapter();
            } else {
                noDataCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // rooms Level
    private void roomSelection() {
        // Lists the room names (my-home) or common-area names of the property whose flat_id
        // matches the current pick, skipping blank strings. Each option keeps its array index as
        // position, so positions can have gaps. If no property matches, an empty list is bound.
        try {
            backNavigationButton.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.GONE);
            optionArrayList.clear();

            JSONArray propertiesArray = raiseComplaintBaseObj.getJSONArray("properties");
            JSONArray areaArray;
            for (int i = 0; i < propertiesArray.length(); i++) {
                JSONObject propertyObject = propertiesArray.getJSONObject(i);
                if (propertyObject.getString("flat_id").equalsIgnoreCase(selectedOption.getLevel_id())) {
                    if (homeLevelSelection.equalsIgnoreCase("raise_a_complaint_my_home")) {
                        areaArray = propertyObject.getJSONArray("rooms");
                    } else {
                        areaArray = propertyObject.getJSONArray("common_area");
                    }

                    for (int j = 0; j < areaArray.length(); j++) {
                        if (areaArray.get(j).toString().trim().length() > 0) {
                            optionArrayList.add(new SelectedOptionModelClass(areaArray.get(j).toString(), j, selectedOption.getLevel_id(), selectedOption.getLevel_id(), false));
                        }
                    }
                }
            }
            setAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // First level adding in list
    private void Level1Management() {
        // Reads level_2 from the chosen flat's section; an empty array ends the flow through
        // dismissComplaintOptionsList. A non-empty array is filtered by parent in
        // addLevelDataInList. The next two methods do the same for level_3 and level_4.
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try {
            JSONObject raiseComplaintObj = raiseComplaintBaseObj.getJSONObject("raise_a_complaint");
            JSONObject propertyObject = raiseComplaintObj.getJSONObject(SelectedPropertyId);
            JSONArray levelArray = propertyObject.getJSONObject(homeLevelSelection).getJSONArray("level_2");
            optionArrayList.clear();
            if (levelArray.length() > 0) {
                addLevelDataInList(levelArray);
            } else {
                dismissComplaintOptionsList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // second level adding in list
    private void Level2Management() {
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try {
            JSONObject raiseComplaintObj = raiseComplaintBaseObj.getJSONObject("raise_a_complaint");
            JSONObject propertyObject = raiseComplaintObj.getJSONObject(SelectedPropertyId);
            JSONArray levelArray = propertyObject.getJSONObject(homeLevelSelection).getJSONArray("level_3");
            optionArrayList.clear();
            if (levelArray.length() > 0) {
                addLevelDataInList(levelArray);
            } else {
                dismissComplaintOptionsList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Third level adding in list
    private void Level3Management() {
        // Same as Level1Management, reading level_4, which is the deepest level in the data.
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try {
            JSONObject raiseComplaintObj = raiseComplaintBaseObj.getJSONObject("raise_a_complaint");
            JSONObject propertyObject = raiseComplaintObj.getJSONObject(SelectedPropertyId);
            JSONArray levelArray = propertyObject.getJSONObject(homeLevelSelection).getJSONArray("level_4");
            optionArrayList.clear();
            if (levelArray.length() > 0) {
                addLevelDataInList(levelArray);
            } else {
                dismissComplaintOptionsList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void levelBlank(SelectedOptionModelClass selectedOptionClassData) {
        // Treats an automatically chosen blank entry as a normal pick, which appends it and runs
        // the next step. Back navigation and contactRequestProcess later skip such blank names.
        selectedOption = selectedOptionClassData;
        addingSelectionIntoList();
    }

    // adding level into list
    private void addLevelDataInList(JSONArray levelArray) {
        // Only children whose parent_id matches the last pick are listed, and blank names are
        // hidden. If every child of the pick is blank, the first blank one is picked automatically
        // and the flow moves on a level, so chains of blank levels are skipped. If the array holds
        // no child of the pick at all, the pick is the last one and the flow ends as it does at an
        // empty level.
        try {
            Log.i("level list", ">>" + levelArray.toString());
            for (int index = 0; index < levelArray.length(); index++) {
                JSONObject LevelObject = levelArray.getJSONObject(index);
                if (LevelObject.getString("name").trim().length() > 0) {
                    // Example: after a level_1 pick with level_id "7", only level_2 entries whose
                    // parent_id is "7" are offered, compared ignoring case.
                    if (LevelObject.getString("parent_id").equalsIgnoreCase(selectedOption.getLevel_id())) {
                        optionArrayList.add(new SelectedOptionModelClass(LevelObject.getString("name"), index, LevelObject.getString("level_id"), selectedOption.getLevel_id(), false));
                    }
                }
            }
            if (optionArrayList.size() <= 0) {
                // a blank child level is selected automatically
                for (int index = 0; index < levelArray.length(); index++) {
                    JSONObject LevelObject = levelArray.getJSONObject(index);
                    if (LevelObject.getString("parent_id").equalsIgnoreCase(selectedOption.getLevel_id())) {
                        if (LevelObject.getString("name").trim().length() == 0) {
                            // Position -2 marks an automatic blank pick; the contact rows added
                            // later use -1.
                            levelBlank(new SelectedOptionModelClass(LevelObject.getString("name"), -2, LevelObject.getString("level_id"), selectedOption.getLevel_id(), false));
                            return;
                        }
                    }

                }
                dismissComplaintOptionsList();
            } else {
                setAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // no data Condition
    private void noDataCase() {
        // Reached when the chosen property's section has an empty level_1 list. The options list
        // then fades out, and onAnimationEnd shows the message, and after a delay the Close
        // button.
        reEnterButtonSetClickable = true;
        String propertyName;
        if (propertyCount == 1) {
            // The name comes from propertySingleObj when there is one property, else from the
            // property pick at index 1. For flat "B2", tower "T1", an empty phase and property
            // "Park", it reads "B2, T1, Park.".
            propertyName = (propertySingleObj.getFlat_name().length() > 0 ? propertySingleObj.getFlat_name() + ", " : "") + (propertySingleObj.getTower_name().length() > 0 ? propertySingleObj.getTower_name() + ", " : "") + (propertySingleObj.getPhase_name().length() > 0 ? propertySingleObj.getPhase_name() + ", " : "") + propertySingleObj.getName() + ".";

        } else {
            propertyName = (selectedComplainArrayList.get(1).getFlat_name().length() > 0 ? selectedComplainArrayList.get(1).getFlat_name() + ", " : "") + (selectedComplainArrayList.get(1).getTower_name().length() > 0 ? selectedComplainArrayList.get(1).getTower_name() + ", " : "") + (selectedComplainArrayList.get(1).getPhase_name().length() > 0 ? selectedComplainArrayList.get(1).getPhase_name() + ", " : "") + selectedComplainArrayList.get(1).getName() + ".";
        }
        closeButton.setVisibility(View.INVISIBLE);
        ((ResidentActivity) getActivity()).submitComplainText("We are working hard on this feature to deliver a harmonious living experience at " + propertyName, " Call us at the below number to learn more!\n" + getString(R.string.service_provider_contact_number));
        reEnterButton.setText(getString(R.string.close));
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setAlpha(1.0f);
        // applying animation in listview
        complaintVIewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_quick_disappear_animation);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAnimation(complaintVIewAnimation);
        complaintVIewAnimation.setAnimationListener(this);
    }

    // no data Condition
    private void NoDataCaseTopLevel(String propertyName) {

        ((ResidentActivity) getActivity()).submitComplainText("We are working hard on this feature to deliver a harmonious living experience" + (propertyName.length() > 0 ? " at " + propertyName : propertyName), " Call us at the below number to learn more!\n" + getString(R.string.service_provider_contact_number));
        // Called from initView when no property has data, so there is no options list to fade out.
        // The bottom section is shown at once, the message bubble follows after a 500 ms offset,
        // and the button appears when that animation ends. An empty propertyName drops the " at "
        // part of the message.
        closeButton.setVisibility(View.INVISIBLE);
        ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);

        reEnterButton.setText(getString(R.string.close));
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setAlpha(1.0f);

        ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.INVISIBLE);
        requestOptionFinish = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
        requestOptionFinish.setStartOffset(500);
        ((ResidentActivity) getActivity()).submitComplainTextView.setAnimation(requestOptionFinish);
        requestOptionFinish.setAnimationListener(this);
    }


    // remove list when no data available
    private void dismissComplaintOptionsList() {
        // Ends the level walk. If any pick's name contains the contact_initiator text, contact
        // numbers are shown instead of a submit offer.
        boolean contactTypeAvailable = false;
        for (int i = selectedComplainArrayList.size() - 1; i >= 0; i--) {
            if (selectedComplainArrayList.get(i).getName().contains(getActivity().getResources().getString(R.string.contact_initiator))) {
                contactTypeAvailable = true;
                break;
            }
        }


        if (contactTypeAvailable) {
            contactRequestProcess();
        } else {
            submitRequestProcess();
        }


    }

    // Show full contact numbers
    private void contactRequestProcess() {
        reEnterButtonSetClickable = true;
        reEnterButton.setAlpha(1.0f);
        ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.GONE);
        reEnterButton.setVisibility(View.VISIBLE);
        // Trailing blank automatic picks are dropped first, so the last real pick is the one
        // checked for contact numbers.
        for (int i = selectedComplainArrayList.size() - 1; i >= 0; i--) {
            if (selectedComplainArrayList.get(i).getName().equalsIgnoreCase("")) {
                selectedComplainArrayList.remove(i);
            } else {
                break;
            }
        }
        // Contact rows are added only when that last pick holds the marker. The text after the
        // marker is split on commas, and a header row plus one row per part are appended with
        // position -1; for example "111,222" after the marker adds rows "111" and "222". If the
        // marker sat in an earlier pick, no rows are added but the flow still ends with Close.
        if (selectedComplainArrayList.get(selectedComplainArrayList.size() - 1).getName().contains(getActivity().getResources().getString(R.string.contact_initiator))) {
            String tempString = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1).getName();
            String[] multipleContactDetails = tempString.split(getActivity().getResources().getString(R.string.contact_initiator));
            String actualNumbers = multipleContactDetails[1];
            String[] individualContact = actualNumbers.split(",");
            selectedComplainArrayList.add(new SelectedOptionModelClass(getString(R.string.contact_details_text), -1, "", "", false));
            for (int i = 0; i < individualContact.length; i++) {
                selectedComplainArrayList.add(new SelectedOptionModelClass(individualContact[i], -1, "", "", false));
            }
            setSelectedServiceAdapter(selectedComplainArrayList);
        }

        closeButton.setVisibility(View.INVISIBLE);
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setText(getString(R.string.close));
        ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);

        // applying animation in listview
        complaintVIewAnimationForDismiss = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_quick_disappear_animation);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAnimation(complaintVIewAnimationForDismiss);
        complaintVIewAnimationForDismiss.setAnimationListener(this);
    }


    // Submit request process
    private void submitRequestProcess() {
        // Looks for an existing request on the same flat whose four level names match the current
        // picks, ignoring case. A match shows an already-raised message with Close, otherwise a
        // confirmation question with Submit. In both cases the options list then fades out and
        // onAnimationEnd reveals the message and button.
        reEnterButtonSetClickable = true;
        HashMap<ResidentPropertyDetailsModelClass, ArrayList<ResidentRequestListDataModel>> hashMap = ((ResidentActivity) getActivity()).hashMap;
        boolean serviceAlreadyAvailable = false;
        Set keys = hashMap.keySet();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            String flatId = "";
            ResidentPropertyDetailsModelClass key = (ResidentPropertyDetailsModelClass) i.next();
            // The flat to compare is the lone property's flat_id or the property pick's level_id
            // at index 1. It does not depend on the key, so it is the same on every iteration.
            if (propertyCount == 1) {
                flatId = propertySingleObj.getLevel_id();

            } else {
                flatId = selectedComplainArrayList.get(1).getLevel_id();
            }
            if (key.getFlatId().equalsIgnoreCase(flatId)) {
                ArrayList<ResidentRequestListDataModel> value = hashMap.get(key);
                for (int j = 0; j < value.size(); j++) {
                    ResidentRequestListDataModel obj = value.get(j);


                    // processOriginalString cleans the pick names before the comparison, and
                    // missing levels compare as empty strings. For example, picks for only level_1
                    // and level_2 match a request whose level_3 and level_4 are empty.
                    if (obj.getLevel_1().equalsIgnoreCase(levelSelectedValue(1)) && obj.getLevel_2().equalsIgnoreCase(levelSelectedValue(2)) && obj.getLevel_3().equalsIgnoreCase(levelSelectedValue(3)) && obj.getLevel_4().equalsIgnoreCase(levelSelectedValue(4))) {
                        serviceAlreadyAvailable = true;
                        break;
                    }

                }
            }
        }
        if (serviceAlreadyAvailable) {
            closeButton.setVisibility(View.INVISIBLE);
            ((ResidentActivity) getActivity()).submitComplainText("Request Already raised we are working on it.", "");
            reEnterButton.setText(getString(R.string.close));
        } else {
            String propertyName = "";
            if (propertyCount == 1) {
                // The name ends with '?' to complete the question begun in the first part of the
                // message.
                propertyName = (propertySingleObj.getFlat_name().length() > 0 ? propertySingleObj.getFlat_name() + ", " : "") + (propertySingleObj.getTower_name().length() > 0 ? propertySingleObj.getTower_name() + ", " : "") + (propertySingleObj.getPhase_name().length() > 0 ? propertySingleObj.getPhase_name() + ", " : "") + propertySingleObj.getName() + "?";
            } else {
                propertyName = (selectedComplainArrayList.get(1).getFlat_name().length() > 0 ? selectedComplainArrayList.get(1).getFlat_name() + ", " : "") + (selectedComplainArrayList.get(1).getTower_name().length() > 0 ? selectedComplainArrayList.get(1).getTower_name() + ", " : "") + (selectedComplainArrayList.get(1).getPhase_name().length() > 0 ? selectedComplainArrayList.get(1).getPhase_name() + ", " : "") + selectedComplainArrayList.get(1).getName() + "?";
            }
            ((ResidentActivity) getActivity()).submitComplainText("Submit a request as per the above selections at ", propertyName);
            reEnterButton.setText(getString(R.string.submit));
        }

        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setAlpha(1.0f);

        // applying animation in listview
        complaintVIewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_quick_disappear_animation);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAnimation(complaintVIewAnimation);
        complaintVIewAnimation.setAnimationListener(this);
    }

    // getting level value
    private String levelSelectedValue(int levelPos) {
        // Maps a level number to the pick holding it, one index further on when a property pick
        // sits at index 1, and returns an empty string when the user stopped earlier. For picks
        // [area, property, L1, L2] (size 4), level 1 is index 2, level 2 is index 3, and levels 3
        // and 4 are empty because the size is below 5 and 6.
        String level = "";
        getActivity().getResources().getStringArray(R.array.raise_complaint_static_level_array);
        if (propertyCount == 1) {
            switch (levelPos) {

                case 1:
                    level = selectedComplainArrayList.get(1).getName();
                    break;
                case 2:
                    if (selectedComplainArrayList.size() < 3) {
                        level = "";
                    } else {
                        level = selectedComplainArrayList.get(2).getName();
                    }

                    break;
                case 3:
                    if (selectedComplainArrayList.size() < 4) {
                        level = "";
                    } else {
                        level = selectedComplainArrayList.get(3).getName();
                    }

                    break;
                case 4:
                    if (selectedComplainArrayList.size() < 5) {
                        level = "";
                    } else {
                        level = selectedComplainArrayList.get(4).getName();
                    }

                    break;

            }
        } else {
            switch (levelPos) {

                case 1:
                    level = selectedComplainArrayList.get(2).getName();
                    break;
                case 2:
                    if (selectedComplainArrayList.size() < 4) {
                        level = "";
                    } else {
                        level = selectedComplainArrayList.get(3).getName();
                    }
                    break;
                case 3:
                    if (selectedComplainArrayList.size() < 5) {
                        level = "";
                    } else {
                        level = selectedComplainArrayList.get(4).getName();
                    }

                    break;
                case 4:
                    if (selectedComplainArrayList.size() < 6) {
                        level = "";
                    } else {
                        level = selectedComplainArrayList.get(5).getName();
                    }

                    break;

            }
        }

        return processOriginalString(level);
    }

    // Removing extra character from original string
    private String processOriginalString(String level) {
        // Turns a displayed pick name into the form compared with existing requests. Every
        // occurrence of the separator string is removed, then only the text before the first
        // next_liner string is kept; names with neither come back unchanged.
        String originalStr = level;
        if (level.contains(getResources().getString(R.string.separator))) {
            originalStr = level.replace(getResources().getString(R.string.separator), "");
        }
        if (originalStr.contains(getResources().getString(R.string.next_liner))) {
            originalStr = originalStr.split(getResources().getString(R.string.next_liner))[0];
        }
        return originalStr;
    }

    /**
     * method to set adapter to Selected service list view
     *
     * @param selectedComplainArrayList selected options to show
     */
    public void setSelectedServiceAdapter(ArrayList<SelectedOptionModelClass> selectedComplainArrayList) {
        // The adapter is created once, on the first call, over the list passed then; later calls
        // ignore their argument and only notify. The list must therefore stay the same instance,
        // mutated in place. The fragment's own field, not the activity's view, marks whether the
        // first call has happened.
        if (selectedComplaintListView != null) {
            selectedServiceAdapter.notifyDataSetChanged();
        } else {
            selectedComplaintListView = ((ResidentActivity) getActivity()).selectedComplaintListView;
            selectedServiceAdapter = new SelectedServiceListAdapter(getActivity(), selectedComplainArrayList, this);
            selectedComplaintListView.setAdapter(selectedServiceAdapter);
        }
    }

    // Removing Next button
    private void disableNextButton() {
        // Uses GONE rather than disabling, so the button takes no space until a step shows it.
        reEnterButton.setVisibility(View.GONE);
    }


    public void enableNextButton(SelectedOptionModelClass selectedOption) {
        // Public entry for a pick: it stores the pick and advances at once through
        // addingSelectionIntoList, so moving between levels does not wait for the button.
        reEnterButtonSetClickable = true;
        this.selectedOption = selectedOption;
        reEnterButton.setAlpha(1.0f);
        addingSelectionIntoList();
    }

    // Removing Last item From the selected Option
    private void removeLastItemFromList() {
        // Pops picks from the end and repeats through blank automatic picks, so one back tap also
        // undoes the levels that were skipped automatically; it then rebuilds the step for the new
        // count. With [area, L1, blank], one tap leaves [area] and relists level_1.
        selectedOption = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1);
        if (selectedOption.getName().equalsIgnoreCase("")) {
            selectedComplainArrayList.remove(selectedComplainArrayList.size() - 1);
            optionSelectedLevel--;
            removeLastItemFromList();
        } else {
            selectedComplainArrayList.remove(selectedComplainArrayList.size() - 1);
            optionSelectedLevel--;
            if (selectedComplainArrayList.size() > 0) {
                selectedOption = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1);
            }
            // Back at step 1 with one property, propertyCount goes to 0, so
            // setSelectedOptionsAdapter runs HomeLevel again, which re-selects the property and
            // relists level_1.
            if (propertyCount == 1 && optionSelectedLevel == 1) {
                selectedOption = propertySingleObj;
                propertyCount = 0;
            }
            // Back at the start, the state tied to the property is cleared, and setMainAdapter
            // shows the area options.
            if (optionSelectedLevel == 0) {
                propertyCount = 0;
                selectedOption = null;
                SelectedPropertyId = null;
            }
            setSelectedOptionsAdapter();
        }
    }

    // method to remove all item in between selected option if user have clicked any option into list
    @Override
    public void confirmationClickYes(String selectedOptionString, int position) {
        // Cuts the picks back to just before the confirmed earlier pick and rebuilds that step.
        // The match takes each name with separators removed and cut at the first newline, and
        // compares it to the given string ignoring case. If nothing matches, index 0 is used and
        // all picks are dropped.
        closeButton.setVisibility(View.VISIBLE);
        String mainString = "";
        int selectedPosition = 0;
        for (int i = 0; i < selectedComplainArrayList.size(); i++) {
            mainString = selectedComplainArrayList.get(i).getName().replace(getActivity().getResources().getString(R.string.separator), "");
            String[] tempArray = mainString.split("\n");
            mainString = tempArray[0];
            if (mainString.equalsIgnoreCase(selectedOptionString)) {
                selectedPosition = i;
                break;

            }
        }

        // For picks [A, B, C, D] with B tapped, the index is 1, so D, C and B are removed, leaving
        // [A] at step 1.
        for (int i = selectedComplainArrayList.size() - 1; i >= selectedPosition; i--) {

            if (i >= selectedPosition) {
                selectedComplainArrayList.remove(i);
            }
        }
        // Resyncs the step count with the shortened list.
        optionSelectedLevel = selectedComplainArrayList.size();
        if (selectedComplainArrayList.size() > 0) {
            if (propertyCount == 1 && optionSelectedLevel == 1) {
                selectedOption = propertySingleObj;
                propertyCount = 0;
            } else {
                selectedOption = selectedComplainArrayList.get(selectedComplainArrayList.size() - 1);
            }

        } else {
            propertyCount = 0;
            selectedOption = null;
            SelectedPropertyId = null;
        }
        setSelectedOptionsAdapter();
        // A visible end-state message fades out; when that animation ends, the button returns to
        // Next and is hidden.
        if (((ResidentActivity) getActivity()).submitComplainTextView.getVisibility() == View.VISIBLE) {
            removeSubmitComplaintTextVisibility = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
            ((ResidentActivity) getActivity()).submitComplainTextView.startAnimation(removeSubmitComplaintTextVisibility);
            removeSubmitComplaintTextVisibility.setAnimationListener(this);
        }
        ((ResidentActivity) getActivity()).userWelcomeText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));

        if (((ResidentActivity) getActivity()).expandableListViewRequests.getVisibility() == View.VISIBLE) {
            ((ResidentActivity) getActivity()).expandableListViewRequests.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        }

        ((ResidentActivity) getActivity()).raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        for (int i = 0; i < selectedComplaintListView.getAdapter().getCount(); i++) {
            ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).setValue(false, i);
        }
        ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).notifyDataSetChanged();
        // If an end state had hidden the options list, it is shown directly; otherwise only the
        // fade is replayed.
        if (((ResidentActivity) getActivity()).complaintOptionsRecyclerView.getVisibility() != View.VISIBLE) {
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        }
    }

    // method to create json object to final submit request
    private JSONObject createJsonResidentRequestSubmit() {
        // Builds the submit payload from service metadata, a property object, the level_1 to
        // level_4 names (empty when the user stopped earlier) and static_level. It uses the same
        // index offsets as levelSelectedValue but sends the names without processOriginalString.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("service_name", "resident_request_final_submit");
            jsonObj.put("pre_login_ws", false);
            jsonObj.put("service_type", AppUtils.serviceTypeComplaint);
            JSONObject propertyObj = new JSONObject();
            if (propertyCount == 1) {
                propertyObj.put("name", propertySingleObj.getName());
                // id is the part of flat_id before the first underscore; a flat_id such as
                // "12_305" gives "12".
                propertyObj.put("id", propertySingleObj.getLevel_id().split("_")[0]);
                propertyObj.put("flat_name", propertySingleObj.getFlat_name());
                propertyObj.put("flat_id", propertySingleObj.getLevel_id());
                propertyObj.put("phase_name", propertySingleObj.getPhase_name());
                propertyObj.put("tower_name", propertySingleObj.getTower_name());

                getActivity().getResources().getStringArray(R.array.raise_complaint_static_level_array);
                // With one property and picks [area, L1, L2] (size 3), level_1 and level_2 are
                // sent, and level_3 and level_4 are empty strings.
                jsonObj.put("level_1", selectedComplainArrayList.get(1).getName());
                jsonObj.put("level_2", (selectedComplainArrayList.size() < 3) ? "" : selectedComplainArrayList.get(2).getName());
                jsonObj.put("level_3", (selectedComplainArrayList.size() < 4) ? "" : selectedComplainArrayList.get(3).getName());
                jsonObj.put("level_4", (selectedComplainArrayList.size() < 5) ? "" : selectedComplainArrayList.get(4).getName());


            } else {
                // With several properties, the property pick at index 1 supplies these fields, and
                // level names start at index 2.
                propertyObj.put("name", selectedComplainArrayList.get(1).getName());
                propertyObj.put("id", selectedComplainArrayList.get(1).getLevel_id().split("_")[0]);
                propertyObj.put("flat_name", selectedComplainArrayList.get(1).getFlat_name());
                propertyObj.put("flat_id", selectedComplainArrayList.get(1).getLevel_id());
                propertyObj.put("phase_name", selectedComplainArrayList.get(1).getPhase_name());
                propertyObj.put("tower_name", selectedComplainArrayList.get(1).getTower_name());

                getActivity().getResources().getStringArray(R.array.raise_complaint_static_level_array);
                jsonObj.put("level_1", selectedComplainArrayList.get(2).getName());
                jsonObj.put("level_2", (selectedComplainArrayList.size() < 4) ? "" : selectedComplainArrayList.get(3).getName());
                jsonObj.put("level_3", (selectedComplainArrayList.size() < 5) ? "" : selectedComplainArrayList.get(4).getName());
                jsonObj.put("level_4", (selectedComplainArrayList.size() < 6) ? "" : selectedComplainArrayList.get(5).getName());

            }

            jsonObj.put("property", propertyObj);
            // HomeLevel sets homeLevelSelection from the area pick: my-home maps to Home and
            // common area to Property.
            if (homeLevelSelection.equalsIgnoreCase("raise_a_complaint_my_home")) {
                jsonObj.put("static_level", "Home");
            } else {
                jsonObj.put("static_level", "Property");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public void onResponse(JSONObject response, String apiName) {
        // Parses the reply with Gson. A success status, compared ignoring case, plays the closing
        // animation; any other status shows the server message and restores the buttons so the
        // user can press Submit again.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        ResidentRequestSubmitClass residentRequestSubmitResponse = gson.fromJson(response.toString(), ResidentRequestSubmitClass.class);

        try {
            ((ResidentActivity) getActivity()).isAnimationInProgress = false;
            if (residentRequestSubmitResponse.getResponseStatus().equalsIgnoreCase("success")) {
                requestSubmitAnimation();
            } else {
                AppUtils.showToast(getActivity(), residentRequestSubmitResponse.getMessage());
                loaderServiceCall.setVisibility(View.GONE);
                reEnterButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // animate Request list
    private void requestSubmitAnimation() {
        // One animation instance is started on every wizard view, and the listener set afterwards
        // drives the cleanup in onAnimationEnd. The request list and its heading fade as well only
        // when the list is not already showing.
        requestSubmitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).selectedComplaintListView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).submitComplainTextView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(requestSubmitAnim);
        if (((ResidentActivity) getActivity()).expandableListViewRequests.getVisibility() != View.VISIBLE) {
            ((ResidentActivity) getActivity()).expandableListViewRequests.startAnimation(requestSubmitAnim);
            ((ResidentActivity) getActivity()).raiseComplaintText.startAnimation(requestSubmitAnim);

        }

        requestSubmitAnim.setAnimationListener(this);
    }

    @Override
    public void onErrorHandle(String apiName, String errorMessage, int errorCode) {
        // For the submit call, the request is marked for retry and the buttons are restored. For
        // any api name the error screen then opens with the code and message, and once this
        // fragment resumes with a connection, onResume resends the submit.
        switch (apiName) {
            case "resident_request_final_submit":
                lastConnectionDisturbPoint = 6;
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
