/*
 * Drives a step-by-step picker for emergency or local-directory contacts inside ResidentActivity,
 * whose shared views (bubbles, option list, trail list, bottom bar) it shows, animates and fills.
 * A JSON object from the fragment arguments holds a "properties" array and a "contacts" object
 * keyed by property id, each entry with arrays level_1 to level_4. The user first picks a
 * property, which is skipped when there is only one, then descends one level per pick. Each pick
 * is appended to selectedComplainArrayList and raises optionSelectedLevel, and
 * setSelectedOptionsAdapter maps that counter to the method that loads the next options. Back
 * navigation, confirming a trail entry and reaching an empty or final level all edit the trail and
 * counter and then re-enter that same dispatch, while animation-end callbacks sequence the
 * bubbles.
 */
package pellevo.pma.android.ui.resident.emergencyServices;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.listener.ConfirmationListener;
import pellevo.pma.android.model.SelectedOptionModelClass;
import pellevo.pma.android.ui.BaseFragment;
import pellevo.pma.android.ui.miscellaneous.MiscellaneousActivity;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.ui.resident.dailyServices.SelectedServiceListAdapter;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.widgets.CustomListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be hosted by ResidentActivity: nearly every method casts getActivity() to it, so any other
 * host fails with a ClassCastException.
 */
public class EmergencyServicesFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener, ConfirmationListener
{

    private ImageButton backNavigationButton, closeButton, infoButton;
    /**
     * Set true once Next may act; while false, a Next tap only shakes the option list. It is set
     * by enableNextButton, noDataCase and dismissComplaintOptionsList, and nothing here resets it
     * to false.
     */
    private boolean reEnterButtonSetClickable = false;
    /**
     * Each field keeps the instance that was started, so onAnimationEnd can tell by reference
     * which step finished; a field stays null until its animation is first loaded.
     */
    private Animation raiseComplaintTextViewAnim, troubleMessageTextViewAnim, enableComplaintDetailAnim, requestOptionFinish, requestSubmitAnim, removeSubmitComplaintTextVisibility, complaintVIewAnimation, complaintVIewAnimationForDismiss, bottomOptionSectionAnim;
    /**
     * Parsed from the "contacts" argument; it starts empty, so if parsing fails, the later
     * getJSONArray and getJSONObject calls throw JSONException, which each caller catches and
     * prints.
     */
    private JSONObject ContactBaseObj = new JSONObject();
    private CustomListView recyclerView;
    /**
     * selectedComplainArrayList is the trail of picks shown in the activity's selected list, with
     * the property first when there are several; optionArrayList holds the current level's choices
     * and is cleared and refilled on each step.
     */
    private ArrayList<SelectedOptionModelClass> selectedComplainArrayList, optionArrayList;
    /**
     * optionSelectedLevel counts trail entries and selects the next step; propertyCount is 1 for
     * one property, the total for several, and 0 before loading or after a reset; serviceType 1
     * selects emergency texts, and any other value selects local-directory texts.
     */
    private int optionSelectedLevel = 0, propertyCount = 0, serviceType = 0;
    /**
     * selectedOption is the pick whose children the next level lists; propertySingleObj is the
     * auto-selected entry when exactly one property exists.
     */
    private SelectedOptionModelClass selectedOption, propertySingleObj;
    /**
     * SelectedPropertyId keys the property inside "contacts" for every level below level_1.
     */
    private String homeLevelSelection, SelectedPropertyId;
    private RelativeLayout loaderServiceCall;
    private SelectedServiceListAdapter selectedServiceAdapter;
    /**
     * Cached copy of the activity's list; non-null means the trail adapter is already bound.
     */
    private CustomListView selectedComplaintListView;
    public TextView reEnterButton;

    /**
     * Inflates the shared complaint layout and only reads the arguments; view setup waits for
     * onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_raise_complaint, container, false);

        // Any failure here, including absent arguments, is only printed: ContactBaseObj stays
        // empty and serviceType stays 0, which picks the local-directory texts.
        Bundle args = getArguments();
        try
        {
            ContactBaseObj = new JSONObject(args.getString("contacts"));
            serviceType = args.getInt("service_type");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Must exist before initView, because HomeLevel may run setSelectedOptionsAdapter
        // immediately, and that binds this list to the trail adapter.
        selectedComplainArrayList = new ArrayList<>();
        initView(view);
    }

    private void initView(View view)
    {
        reEnterButton = (TextView) view.findViewById(R.id.reEnterButton);
        reEnterButton.setText(getResources().getString(R.string.next_text));
        // Next starts hidden; it reappears only when requestOptionFinish ends or in
        // dismissComplaintOptionsList.
        disableNextButton();
        reEnterButton.setOnClickListener(this);
        loaderServiceCall = (RelativeLayout) view.findViewById(R.id.loaderServiceCall);
        initLoaderAnimation(loaderServiceCall);

        // Back and contact support start hidden; back is shown again by PropertyLevel with several
        // properties and by the deeper level methods.
        view.findViewById(R.id.backNavigation).setVisibility(View.GONE);
        view.findViewById(R.id.contactSupportButton).setVisibility(View.GONE);

        backNavigationButton = (ImageButton) view.findViewById(R.id.backNavigation);
        backNavigationButton.setOnClickListener(this);

        closeButton = (ImageButton) view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        infoButton = (ImageButton) view.findViewById(R.id.infoButton);
        infoButton.setOnClickListener(this);
        infoButton.setVisibility(View.GONE);

        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.GONE);

        // The option list, hidden just above, is shown again only when troubleMessageTextViewAnim
        // ends in the bubble chain started here.
        appearRaiseComplaintBubble();

        // When the activity reports no data under "contacts", the flow stops at a message instead
        // of listing options.
        if (((ResidentActivity) getActivity()).noDataInProperty(ContactBaseObj, "contacts"))
        {
            try
            {
                String propertyName = "";
                JSONArray propertiesArray = ContactBaseObj.getJSONArray("properties");
                // A name is built only for exactly one property, e.g. flat "101", tower "B", empty
                // phase and property "Oak" give "101, B, Oak."; with several properties the
                // message drops the " at " part. A missing key throws and skips the message
                // altogether.
                if (propertiesArray.length() == 1)
                {
                    JSONObject propertyObj = propertiesArray.getJSONObject(0);
                    propertyName =
                            (propertyObj.getString("flat_name").length() > 0 ? (propertyObj.getString("flat_name") + ", ") : "")
                                    + (propertyObj.getString("tower_name").length() > 0 ? (propertyObj.getString("tower_name") + ", ") : "")
                                    + (propertyObj.getString("phase_name").length() > 0 ? (propertyObj.getString("phase_name") + ", ") : "")
                                    + (propertyObj.getString("property_name")) + ".";
                }
                NoDataCaseTopLevel(propertyName);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            HomeLevel();
        }
    }

    /**
     * The bubble is made invisible so it appears only through the slide animation; onAnimationEnd
     * then makes it visible and chains the next bubble.
     */
    private void appearRaiseComplaintBubble()
    {
        ((ResidentActivity) getActivity()).raiseComplaintTextView.setVisibility(View.INVISIBLE);
        raiseComplaintTextViewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
        raiseComplaintTextViewAnim.setAnimationListener(this);
        if (serviceType == 1)
        {
            ((ResidentActivity) getActivity()).raiseComplaintTextView.setText(AppUtils.htmlConvertText("<B>" + getActivity().getResources().getString(R.string.call_for_an_emergency_text) + "</B"));
        } else
        {
            ((ResidentActivity) getActivity()).raiseComplaintTextView.setText(AppUtils.htmlConvertText("<B>" + getActivity().getResources().getString(R.string.call_a_local_directories_text) + "</B"));
        }
        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(raiseComplaintTextViewAnim);
    }

    /**
     * Does nothing until HomeLevel has created optionArrayList. Each call builds a new adapter, so
     * every level rebinds the same recycler view and replays the layout animation.
     */
    private void setAdapter()
    {
        if (optionArrayList != null)
        {
            EmergencyServiceAdapter emergencyServicesOptionAdapter = new EmergencyServiceAdapter(getActivity(), optionArrayList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutManager(layoutManager);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAdapter(emergencyServicesOptionAdapter);

            // The layout animation also reports to this fragment; its Animation object matches no
            // field in onAnimationEnd, so its callbacks only set and clear isAnimationInProgress.
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.option_recycle_layout_reverse_animation);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutAnimation(animation);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setLayoutAnimationListener(this);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.getAdapter().notifyDataSetChanged();
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * Every animation that reports here marks the activity busy; onAnimationEnd clears the flag
     * for whichever animation ends, not only the last one.
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
        ((ResidentActivity) getActivity()).isAnimationInProgress = true;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Branches compare by reference, so an animation reaches its branch only while the
        // matching field still holds that same instance.
        if (animation == raiseComplaintTextViewAnim)
        {
            ((ResidentActivity) getActivity()).raiseComplaintTextView.setVisibility(View.VISIBLE);
            // With data, the second bubble follows; in the no-data case the flow continues through
            // requestOptionFinish instead.
            if (!(((ResidentActivity) getActivity()).noDataInProperty(ContactBaseObj, "contacts")))
            {
                ((ResidentActivity) getActivity()).troubleMessageTextView.setVisibility(View.INVISIBLE);
                troubleMessageTextViewAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
                troubleMessageTextViewAnim.setAnimationListener(this);
                try
                {
                    // The result is unused: the call only checks that "properties" exists, because
                    // a JSONException skips the message and its animation.
                    ContactBaseObj.getJSONArray("properties");

                    if (serviceType == 1)
                    {
                        ((ResidentActivity) getActivity()).dailyServiceMessageText(getResources().getString(R.string.contact_emergency_message));
                    } else
                    {
                        ((ResidentActivity) getActivity()).dailyServiceMessageText(getResources().getString(R.string.local_directory_message));
                    }
                    ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(troubleMessageTextViewAnim);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        else if (animation == troubleMessageTextViewAnim)
        {
            ((ResidentActivity) getActivity()).troubleMessageTextView.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.VISIBLE);
        } else if (animation == requestSubmitAnim)
        {
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.GONE);
            ((ResidentActivity) getActivity()).hideRaiseComplaintList();
            // A list that is not visible is set to GONE so it takes no layout space before the
            // requests are reloaded.
            if ((((ResidentActivity) getActivity()).expandableListViewRequests.getVisibility() != View.VISIBLE))
            {
                ((ResidentActivity) getActivity()).expandableListViewRequests.setVisibility(View.GONE);
            }
            ((ResidentActivity) getActivity()).callListForRequests();
        } else if (animation == enableComplaintDetailAnim)
        {
            ((ResidentActivity) getActivity()).raiseComplaintText.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation));
            ((ResidentActivity) getActivity()).startServicesOptionFragment();
            ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_get_started_button_animation));
        } else if (animation == requestOptionFinish)
        {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.VISIBLE);
            // Final step of the message chain: the submit text and the Next or Close button appear
            // together.
            reEnterButton.setVisibility(View.VISIBLE);
        } else if (animation == removeSubmitComplaintTextVisibility)
        {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.GONE);
            // Ending the message fade also hides Next, since the trail is being edited again.
            disableNextButton();
        } else if (animation == complaintVIewAnimation)
        {
            ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.INVISIBLE);
            ((ResidentActivity) getActivity()).checkVisibility();
            // The final message appears in two stages: the option list fades out first, then the
            // submit text slides in, and Next reappears when requestOptionFinish ends.
            requestOptionFinish = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_animation);
            ((ResidentActivity) getActivity()).submitComplainTextView.setAnimation(requestOptionFinish);
            requestOptionFinish.setAnimationListener(this);
        } else if (animation == complaintVIewAnimationForDismiss)
        {
            ((ResidentActivity) getActivity()).checkVisibility();
        }
        ((ResidentActivity) getActivity()).isAnimationInProgress = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.backNavigation:
                removeLastItemFromList();
                break;
            case R.id.closeButton:
                // Acts only while close is visible; the final states set it INVISIBLE.
                if (closeButton.getVisibility() == View.VISIBLE)
                {
                    ((ResidentActivity) getActivity()).cancelRaiseComplaint();
                }
                break;
            case R.id.infoButton:
                startActivity(new Intent(getActivity(), MiscellaneousActivity.class));
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                break;
            case R.id.reEnterButton:
                // The label decides the role: once it reads the close text, a tap runs the closing
                // animation instead of advancing.
                if (reEnterButton.getText().toString().equalsIgnoreCase(getString(R.string.close)))
                {
                    requestSubmitAnimation();
                } else
                {
                    // Before anything enables it, Next only shakes the option list; once enabled,
                    // it appends the current selectedOption to the trail and advances.
                    if (reEnterButtonSetClickable)
                    {
                        ((ResidentActivity) getActivity()).selectedComplaintListView.setVisibility(View.VISIBLE);
                        addingSelectionIntoList();
                    } else
                    {
                        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation));
                    }
                }
                break;
        }

    }

    /**
     * Appends the pick and raises the level before dispatching, so the dispatch sees the new
     * depth. E.g. with several properties, picking one gives trail size 1 and level 1, which loads
     * that property's level_1.
     */
    private void addingSelectionIntoList()
    {
        closeButton.setVisibility(View.VISIBLE);
        ((ResidentActivity) getActivity()).selectedComplaintListView.setVisibility(View.VISIBLE);
        selectedComplainArrayList.add(selectedOption);
        optionSelectedLevel++;
        setSelectedOptionsAdapter();
    }

    /**
     * Central dispatch: it hides Next, loads the step for the current level, then refreshes the
     * trail list. propertyCount selects the mapping because a single property never enters the
     * trail, which shifts every level by one.
     */
    private void setSelectedOptionsAdapter()
    {
        disableNextButton();
        if (propertyCount == 1)
        {
            SingleProperty(optionSelectedLevel);
        } else
        {
            MultipleProperty(optionSelectedLevel);
        }
        setSelectedServiceAdapter(selectedComplainArrayList);
    }

    /**
     * With one property, 0 is the auto-selected property, 1 to 3 load level_2 to level_4, and 4
     * ends the flow; higher values do nothing.
     */
    private void SingleProperty(int optionSelectedLevel)
    {
        switch (optionSelectedLevel)
        {
            case 0:
                // selectedOption is the property here, so its id becomes the key for all deeper
                // lookups.
                SelectedPropertyId = selectedOption.getLevel_id();
                PropertyLevel();
                break;
            case 1:
                Level1Management();
                break;
            case 2:
                Level2Management();
                break;
            case 3:
                Level3Management();
                break;
            case 4:
                Level4Management();
                break;
        }
    }

    /**
     * Same mapping shifted by one, since the picked property is the first trail entry; 0 rebuilds
     * the property list.
     */
    private void MultipleProperty(int optionSelectedLevel)
    {
        switch (optionSelectedLevel)
        {
            case 0:
                HomeLevel();
                break;
            case 1:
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

    /**
     * The deepest level has no further options, so reaching it ends the flow.
     */
    private void Level4Management()
    {
        dismissComplaintOptionsList();
    }

    /**
     * Resets the level and rebuilds from "properties". Several properties become options that wait
     * for a pick; one property is auto-selected without entering the trail, and the dispatch moves
     * straight to its level_1. An empty or missing array throws and is only printed.
     */
    private void HomeLevel()
    {
        closeButton.setVisibility(View.VISIBLE);
        disableNextButton();
        optionSelectedLevel = 0;
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        try
        {
            // A fresh list is created on every call; the previous adapter keeps the old one.
            optionArrayList = new ArrayList<>();
            JSONArray propertiesArray = ContactBaseObj.getJSONArray("properties");
            if (propertiesArray.length() > 1)
            {
                // Got multiple properties
                propertyCount = propertiesArray.length();
                optionArrayList.clear();
                for (int i = 0; i < propertiesArray.length(); i++)
                {
                    JSONObject propertyObject = propertiesArray.getJSONObject(i);
                    // flat_id is passed for both id arguments, and its getLevel_id() later becomes
                    // SelectedPropertyId.
                    optionArrayList.add(new SelectedOptionModelClass(propertyObject.getString("property_name"), i, propertyObject.getString("flat_id"), propertyObject.getString("flat_id"), propertyObject.getString("tower_name"), propertyObject.getString("phase_name"), propertyObject.getString("flat_name"),false));
                }
                setAdapter();
            } else
            {
                // Got single Property
                propertyCount = 1;
                JSONObject propertyObject = propertiesArray.getJSONObject(0);
                propertySingleObj = new SelectedOptionModelClass(propertyObject.getString("property_name"), 0, propertyObject.getString("flat_id"), propertyObject.getString("flat_id"), propertyObject.getString("tower_name"), propertyObject.getString("phase_name"), propertyObject.getString("flat_name"),false);
                selectedOption = propertySingleObj;
                setSelectedOptionsAdapter();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lists level_1 of the property under "contacts", keyed by selectedOption's id, which equals
     * SelectedPropertyId when reached through the dispatch. With one property there is nothing to
     * go back to, so back stays hidden and the level is set to 0. An empty level_1 ends with the
     * no-data message.
     */
    private void PropertyLevel()
    {
        closeButton.setVisibility(View.VISIBLE);
        try
        {
            if (propertyCount == 1)
            {
                disableNextButton();
                optionSelectedLevel = 0;
                backNavigationButton.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
            } else
            {
                infoButton.setVisibility(View.GONE);
                backNavigationButton.setVisibility(View.VISIBLE);
            }

            JSONObject raiseComplaintObj = ContactBaseObj.getJSONObject("contacts");
            JSONArray levelArray = raiseComplaintObj.getJSONObject(selectedOption.getLevel_id()).getJSONArray("level_1");

            optionArrayList.clear();
            if (levelArray.length() > 0)
            {
                // Unlike the deeper levels, every level_1 entry is listed, with no parent_id or
                // blank-name filter.
                for (int i = 0; i < levelArray.length(); i++)
                {
                    JSONObject Level1Object = levelArray.getJSONObject(i);
                    optionArrayList.add(new SelectedOptionModelClass(Level1Object.getString("name"), i, Level1Object.getString("level_id"), selectedOption.getLevel_id(), false));
                }
                setAdapter();
            } else
            {
                noDataCase();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each LevelN method reads the array one deeper than its name (level_2 here), because level_1
     * was already listed by PropertyLevel. An empty array ends the flow; otherwise
     * addLevelDataInList keeps only the children of selectedOption.
     */
    private void Level1Management()
    {
        closeButton.setVisibility(View.VISIBLE);
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try
        {
            JSONObject raiseComplaintObj = ContactBaseObj.getJSONObject("contacts");
            JSONArray levelArray = raiseComplaintObj.getJSONObject(SelectedPropertyId).getJSONArray("level_2");
            optionArrayList.clear();
            if (levelArray.length() > 0)
            {
                addLevelDataInList(levelArray);
            } else
            {
                dismissComplaintOptionsList();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as Level1Management, but reading level_3.
     */
    private void Level2Management()
    {
        closeButton.setVisibility(View.VISIBLE);
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try
        {
            JSONObject raiseComplaintObj = ContactBaseObj.getJSONObject("contacts");
            JSONArray levelArray = raiseComplaintObj.getJSONObject(SelectedPropertyId).getJSONArray("level_3");
            optionArrayList.clear();
            if (levelArray.length() > 0)
            {
                addLevelDataInList(levelArray);
            } else
            {
                dismissComplaintOptionsList();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same as Level1Management, but reading level_4; the next pick reaches Level4Management and
     * ends the flow.
     */
    private void Level3Management()
    {
        closeButton.setVisibility(View.VISIBLE);
        backNavigationButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.GONE);
        try
        {
            JSONObject raiseComplaintObj = ContactBaseObj.getJSONObject("contacts");
            JSONArray levelArray = raiseComplaintObj.getJSONObject(SelectedPropertyId).getJSONArray("level_4");
            optionArrayList.clear();
            if (levelArray.length() > 0)
            {
                addLevelDataInList(levelArray);
            } else
            {
                dismissComplaintOptionsList();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only named children of selectedOption are listed. If the matching children all have blank
     * names, the first one is auto-selected with index -2. That advances a level with nothing to
     * choose, and can repeat through several levels. If no child matches at all, the pick is the
     * last one and the flow ends as it does at an empty level.
     */
    private void addLevelDataInList(JSONArray levelArray)
    {
        try
        {
            SelectedOptionModelClass selectedOptionObj;
            for (int i = 0; i < levelArray.length(); i++)
            {
                JSONObject Level2Object = levelArray.getJSONObject(i);
                // parent_id is compared with selectedOption's id ignoring case; the array index is
                // kept as the position, so positions can skip numbers where entries were filtered
                // out.
                if (Level2Object.getString("name").trim().length() > 0 && Level2Object.getString("parent_id").equalsIgnoreCase(selectedOption.getLevel_id()))
                {
                    selectedOptionObj = new SelectedOptionModelClass(Level2Object.getString("name"), i, Level2Object.getString("level_id"), selectedOption.getLevel_id(), false);
                    optionArrayList.add(selectedOptionObj);
                }
            }

            if (optionArrayList.size() > 0)
            {
                setAdapter();
            } else
            {

                // Reached only when no named child matched.
                for (int i = 0; i < levelArray.length(); i++)
                {
                    JSONObject LevelObject = levelArray.getJSONObject(i);
                    if (LevelObject.getString("parent_id").equalsIgnoreCase(selectedOption.getLevel_id()))
                    {
                        if (LevelObject.getString("name").trim().length() == 0)
                        {
                            selectedOptionObj = new SelectedOptionModelClass(LevelObject.getString("name"), -2, LevelObject.getString("level_id"), selectedOption.getLevel_id(), false);
                            // levelBlank re-enters addingSelectionIntoList, so the dispatch
                            // recurses; return keeps this loop from acting on any further blank
                            // entries.
                            levelBlank(selectedOptionObj);
                            return;
                        }
                    }
                }
                dismissComplaintOptionsList();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Treats the blank entry as if the user picked it; its empty name lets back navigation and
     * dismissComplaintOptionsList find and drop it later.
     */
    private void levelBlank(SelectedOptionModelClass selectedOptionModelClass)
    {
        selectedOption = selectedOptionModelClass;
        addingSelectionIntoList();
    }

    /**
     * Final message when a property has no level_1 entries. The name comes from the auto-selected
     * property with one property, otherwise from the first trail entry, the picked property; e.g.
     * empty flat and phase, tower "B" and property "Oak" give "B, Oak.".
     */
    private void noDataCase()
    {
        String propertyName = "";
        // Next becomes usable, and its label is switched to close below, so the next tap runs the
        // closing animation.
        reEnterButtonSetClickable = true;
        if (propertyCount == 1)
        {
            propertyName = (propertySingleObj.getFlat_name().length() > 0 ? (propertySingleObj.getFlat_name() + ", ") : "")
                    + (propertySingleObj.getTower_name().length() > 0 ? (propertySingleObj.getTower_name() + ", ") : "")
                    + (propertySingleObj.getPhase_name().length() > 0 ? (propertySingleObj.getPhase_name() + ", ") : "")
                    + (propertySingleObj.getName()) + ".";
        } else
        {
            propertyName = (selectedComplainArrayList.get(0).getFlat_name().length() > 0 ? (selectedComplainArrayList.get(0).getFlat_name() + ", ") : "")
                    + (selectedComplainArrayList.get(0).getTower_name().length() > 0 ? (selectedComplainArrayList.get(0).getTower_name() + ", ") : "")
                    + (selectedComplainArrayList.get(0).getPhase_name().length() > 0 ? (selectedComplainArrayList.get(0).getPhase_name() + ", ") : "")
                    + (selectedComplainArrayList.get(0).getName()) + ".";
        }

        ((ResidentActivity) getActivity()).submitComplainTextView.setText("");
        ((ResidentActivity) getActivity()).submitComplainText("We are working hard on this feature to deliver a harmonious living experience at " + propertyName, " Call us at the below number to learn more!\n" + getString(R.string.service_provider_contact_number));
        // Close and back are hidden because nothing is left to choose.
        closeButton.setVisibility(View.INVISIBLE);
        reEnterButton.setText(getString(R.string.close));
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setAlpha(1f);

        // The option list fades out first; onAnimationEnd then brings in the message via
        // requestOptionFinish.
        complaintVIewAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_quick_disappear_animation);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAnimation(complaintVIewAnimation);
        complaintVIewAnimation.setAnimationListener(this);
    }

    /**
     * Used when no data exists at all, before any option list is shown. Unlike noDataCase, it
     * shows the bottom bar itself, attaches the message animation directly instead of after a list
     * fade, and delays it by 500 ms.
     */
    private void NoDataCaseTopLevel(String propertyName)
    {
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
     * Ends the flow with the trail as the result: Next becomes Close, back and close are hidden,
     * and the option list fades out. The last trail entry is read, so at least one named entry
     * must remain after blank ones are stripped.
     */
    private void dismissComplaintOptionsList()
    {
        reEnterButtonSetClickable = true;
        reEnterButton.setAlpha(1f);
        ((ResidentActivity) getActivity()).submitComplainTextView.setVisibility(View.GONE);
        reEnterButton.setVisibility(View.VISIBLE);

        // Trailing blank entries come from auto-picks and would show as empty rows.
        int i = selectedComplainArrayList.size() - 1;
        while (i >= 0 && (selectedComplainArrayList.get(i).getName()).equalsIgnoreCase(""))
        {
            selectedComplainArrayList.remove(i);
            i--;
        }

        // When the final pick's name embeds contacts after the contact_initiator text, they are
        // appended as rows under a header. Both splits take regular expressions, and only the text
        // between the first and any second initiator is used; e.g. "Fire<I>101,102", with <I> as
        // the initiator, yields rows "101" and "102".
        if ((selectedComplainArrayList.get(selectedComplainArrayList.size() - 1).getName()).contains(getActivity().getResources().getString(R.string.contact_initiator)))
        {
            String tempString = (selectedComplainArrayList.get(selectedComplainArrayList.size() - 1).getName());
            String[] individualContact = tempString.split(getActivity().getResources().getString(R.string.contact_initiator))[1].split(",");
            // Appended header and contact rows carry position -1 and empty ids.
            selectedComplainArrayList.add(new SelectedOptionModelClass(getString(R.string.contact_details_text), -1, "", "",false));
            for (i = 0; i < individualContact.length; i++)
            {
                selectedComplainArrayList.add(new SelectedOptionModelClass(individualContact[i], -1, "", "",false));
            }
            setSelectedServiceAdapter(selectedComplainArrayList);
        }
        closeButton.setVisibility(View.INVISIBLE);
        backNavigationButton.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);
        reEnterButton.setText(getString(R.string.close));
        ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);

        // Its end only calls checkVisibility; Next was already made visible above.
        complaintVIewAnimationForDismiss = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_quick_disappear_animation);
        ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setAnimation(complaintVIewAnimationForDismiss);
        complaintVIewAnimationForDismiss.setAnimationListener(this);
    }

    /**
     * Binds the trail adapter once, to the list given on the first call; later calls only notify
     * it and ignore the argument. This works because selectedComplainArrayList is created once and
     * then edited in place.
     */
    public void setSelectedServiceAdapter(ArrayList<SelectedOptionModelClass> selectedComplainArrayList)
    {
        if (selectedComplaintListView != null)
        {
            selectedServiceAdapter.notifyDataSetChanged();
        } else
        {
            selectedComplaintListView = ((ResidentActivity) getActivity()).selectedComplaintListView;
            selectedServiceAdapter = new SelectedServiceListAdapter(getActivity(), selectedComplainArrayList, this);
            selectedComplaintListView.setAdapter(selectedServiceAdapter);
        }
    }

    /**
     * Hides Next rather than dimming it; every pass through setSelectedOptionsAdapter hides it
     * first.
     */
    private void disableNextButton()
    {
        reEnterButton.setVisibility(View.GONE);
    }

    /**
     * Stores the chosen option and immediately appends it to the trail, so the level advances
     * without a Next tap.
     */
    public void enableNextButton(SelectedOptionModelClass selectedOption)
    {
        reEnterButtonSetClickable = true;
        this.selectedOption = selectedOption;
        reEnterButton.setAlpha(1f);
        addingSelectionIntoList();
    }

    /**
     * Back step: pops any trailing blank auto-picks and then one named entry, lowering the level
     * once per pop, then redisplays. E.g. trail [property, Plumbing] at level 2 becomes [property]
     * at level 1, selectedOption becomes the property, and its level_1 reloads. The trail must not
     * be empty.
     */
    private void removeLastItemFromList()
    {
        selectedOption = selectedComplainArrayList.get((selectedComplainArrayList.size() - 1));
        if (selectedOption.getName().equalsIgnoreCase(""))
        {
            selectedComplainArrayList.remove((selectedComplainArrayList.size() - 1));
            optionSelectedLevel--;
            removeLastItemFromList();
        } else
        {
            selectedComplainArrayList.remove((selectedComplainArrayList.size() - 1));
            optionSelectedLevel--;
            if (selectedComplainArrayList.size() > 0)
            {
                selectedOption = selectedComplainArrayList.get((selectedComplainArrayList.size() - 1));
            }
            // With one property the property is not in the trail, so reaching level 0 resets
            // propertyCount to 0; the dispatch then takes MultipleProperty's case 0, and HomeLevel
            // rebuilds and detects the single property again.
            if (propertyCount == 1 && optionSelectedLevel == 0)
            {
                propertyCount = 0;
                selectedOption = null;
                SelectedPropertyId = null;
            }
            setSelectedOptionsAdapter();
        }
    }

    /**
     * Jumps back to a trail entry: finds the first entry whose name, with the separator removed
     * and cut before contact_initiator, equals the given text ignoring case, then drops it and
     * everything after it. With no match, position 0 clears the whole trail. E.g. [property,
     * Plumbing, Leak] and "Plumbing" leave [property] at level 1, reloading its level_1.
     */
    @Override
    public void confirmationClickYes(String selectedOptionString, int position)
    {
        closeButton.setVisibility(View.VISIBLE);
        int i, j, selectedPosition = 0;
        for (i = 0; i < selectedComplainArrayList.size(); i++)
        {
            if (selectedComplainArrayList.get(i).getName().replace(getActivity().getResources().getString(R.string.separator), "").split(getResources().getString(R.string.contact_initiator))[0].equalsIgnoreCase(selectedOptionString))
            {
                selectedPosition = i;
                break;
            }
        }

        for (i = (selectedComplainArrayList.size() - 1); i >= selectedPosition; i--)
        {
            if (i >= selectedPosition)
            {
                selectedComplainArrayList.remove(i);
            }
        }

        // The level becomes the trail size, the same counter addingSelectionIntoList keeps.
        optionSelectedLevel = selectedComplainArrayList.size();
        if (selectedComplainArrayList.size() > 0)
        {
            if (propertyCount == 1 && optionSelectedLevel == 0)
            {
                propertyCount = 0;
                selectedOption = null;
                SelectedPropertyId = null;
            } else
            {
                selectedOption = selectedComplainArrayList.get((selectedComplainArrayList.size() - 1));
            }
        } else
        {
            // An empty trail clears the property, so the dispatch rebuilds from HomeLevel.
            propertyCount = 0;
            selectedOption = null;
            SelectedPropertyId = null;
        }
        setSelectedOptionsAdapter();

        // A visible final message is faded out, and its end hides Next again.
        if ((((ResidentActivity) getActivity()).submitComplainTextView.getVisibility() == View.VISIBLE))
        {
            removeSubmitComplaintTextVisibility = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
            ((ResidentActivity) getActivity()).submitComplainTextView.startAnimation(removeSubmitComplaintTextVisibility);
            removeSubmitComplaintTextVisibility.setAnimationListener(this);
        }

        ((ResidentActivity) getActivity()).userWelcomeText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));

        if (((ResidentActivity) getActivity()).expandableListViewRequests.getVisibility() == View.VISIBLE)
        {
            ((ResidentActivity) getActivity()).expandableListViewRequests.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        }

        ((ResidentActivity) getActivity()).raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));

        // Every trail row gets setValue(false, j) before a single refresh.
        for (j = 0; j < selectedComplaintListView.getAdapter().getCount(); j++)
        {
            ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).setValue(false, j);
        }
        ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).notifyDataSetChanged();

        // The option list is shown at once if a final step hid it; otherwise it plays the same
        // fade as the other views.
        if (((ResidentActivity) getActivity()).complaintOptionsRecyclerView.getVisibility() != View.VISIBLE)
        {
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.VISIBLE);
        } else
        {
            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
        }
    }

    /**
     * Closing step: one disappear animation instance is started on both bubbles, the trail and the
     * bottom bar, and on the submit text only if it is visible; its end hides the bottom bar and
     * the list through the activity, then reloads requests.
     */
    private void requestSubmitAnimation()
    {
        requestSubmitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);

        ((ResidentActivity) getActivity()).raiseComplaintTextView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).troubleMessageTextView.startAnimation(requestSubmitAnim);
        ((ResidentActivity) getActivity()).selectedComplaintListView.startAnimation(requestSubmitAnim);
        if ((((ResidentActivity) getActivity()).submitComplainTextView.getVisibility() == View.VISIBLE))
        {
            ((ResidentActivity) getActivity()).submitComplainTextView.startAnimation(requestSubmitAnim);
        }
        ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(requestSubmitAnim);

        // Attaching the listener after startAnimation still takes effect, because the animation
        // runs only once the views are next drawn.
        requestSubmitAnim.setAnimationListener(this);
    }
}
