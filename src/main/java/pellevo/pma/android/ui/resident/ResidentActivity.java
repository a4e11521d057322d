/*
 * Runs the resident home screen as a chain of view animations and server calls, where the end of
 * one animation starts the next step. After the welcome bubble appears, it fetches the resident's
 * open requests and shows them grouped by property in an expandable list. It then shows the
 * "choose one" prompt and the service options fragment, and asks for completed but unrated
 * requests so it can open a rating fragment. startRaiseComplaintFragment sends a sync request for
 * a service type, and the reply picks the fragment for that type. Shared flags carry state between
 * these callbacks, and lastConnectionDisturbPoint records which call onResume should repeat after
 * the device was offline or an error screen was shown.
 */
package pellevo.pma.android.ui.resident;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;
import pellevo.pma.android.fontfamily.MultipleTypefaceSpannableClass;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.ConfirmationListener;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.gsonmodelclasses.ResidentPropertyDetailsModelClass;
import pellevo.pma.android.model.gsonmodelclasses.ResidentRequestListDataModel;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.BaseActivity;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.ui.resident.dailyServices.DailyServicesFragment;
import pellevo.pma.android.ui.resident.dailyServices.SelectedServiceListAdapter;
import pellevo.pma.android.ui.resident.emergencyServices.EmergencyServicesFragment;
import pellevo.pma.android.ui.resident.raiseComplaint.RaiseComplaintFragment;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;
import pellevo.pma.android.widgets.AnimatedExpandableListView;
import pellevo.pma.android.widgets.CustomListView;
import pellevo.pma.android.widgets.CustomRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class inflate the activity for resident users.
 */

public class ResidentActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener,
        ConfirmationListener, VolleyCustomResponseListener, ExpandableListView.OnGroupClickListener,
        NetworkCallTrackingListener, View.OnLayoutChangeListener {

    /**
     * Static so that other classes can tell whether this screen is in front. It is set true in
     * onCreate, onStart, onRestart and onResume, and false in onPause.
     */
    public static boolean isResidentOpen = false;
    /**
     * Starts at 800 and is replaced in onCreate with AppUtils.ScreenSize before the layout is set.
     */
    public static int deviceheight = 800;
    /**
     * Each of these Animation fields holds the latest instance started for one step.
     * onAnimationEnd compares the finished animation with these fields by reference to pick the
     * next step, so a step is only recognised if its animation is stored here and has this
     * activity as listener.
     */
    private Animation userWelcomeTextAnim;
    private Animation raiseComplaintTextAnim;
    private Animation bottomOptionSectionAnim;
    private Animation bottomOptionSectionServiceSelectionAnim;
    private Animation bottomOptionCancelRequestSectionApearAnim;
    private Animation ServicePrviderEnableAnim;
    private Animation raiseCompleteJumpOption;
    private Animation hideComplaintListAnim;
    private Animation expandableLIstAnimation;
    private Animation expandableLIstViewHideAnim;
    /**
     * A new receiver is built in each onResume and unregistered in onPause, so refresh broadcasts
     * are only handled while this screen is in front.
     */
    private BroadcastReceiver mRequestUpdateReceiver;
    private IntentFilter mRequestUpdateIntentFilter;
    private RaiseComplaintFragment raiseComplaintFragment;
    private DisplayImageOptions options;
    private int laoutChangeCount = 0;
    /**
     * getstarted button text.
     */
    public TextView raiseComplaintText;
    /**
     * Welcome message text view.
     */
    public TextView userWelcomeText;
    /**
     * Set by onAnimationStart and cleared by onAnimationEnd of every animation that reports to
     * this activity or to the loader listeners below. onClick ignores the raise complaint tap
     * while it is true.
     */
    public boolean isAnimationInProgress = false;
    public AnimatedExpandableListView expandableListViewRequests;
    public LinearLayout serviceOptions;
    public CustomListView selectedComplaintListView;
    /**
     * Container of getstarted button and welcome text item.
     */
    public FrameLayout bottomOptionSection;
    public FrameLayout bottomOptionCancelRequestSection;
    public FrameLayout bottomOptionRatingSection;
    /**
     * Service type passed to startRaiseComplaintFragment. It is sent as service_type in the sync
     * request, and redirectToServiceType uses it to choose a fragment: 1 and 2 open
     * EmergencyServicesFragment, 3 DailyServicesFragment and 4 RaiseComplaintFragment. onResume
     * repeats the sync with this value.
     */
    private int selectedServiceType = 0;
    /**
     * Helper class for fragments.
     */
    public FragmentManager fm1;
    /**
     * Back stack name used when showRatingDialog commits the rating fragment.
     */
    private String RATING_FRAGMENT = "rating_fragment";
    /**
     * Back stack name used each time a ServicesOptionFragment is committed into
     * bottomOptionSection.
     */
    private String SERVICE_OPTION_FRAGMENT = "service_rating_fragment";
    /**
     * messge text view.
     */
    public TextView troubleMessageTextView;
    /**
     * get started button.
     */
    public TextView raiseComplaintTextView;
    /**
     * Main layout scroll view.
     */
    public ScrollView scrollView;
    /**
     * For list item and getstart text view transparent or light.
     */
    public View blankView;
    /**
     * Congratulation message text view.
     */
    public TextView submitComplainTextView;
    /**
     * Recycle view that display the services.
     */
    public CustomRecycleView complaintOptionsRecyclerView;
    /**
     * Groups from the latest successful request list reply. Each property with at least one open
     * request maps to its cleaned request rows, and checkListOfRequest rebuilds the map from
     * scratch on every reply.
     */
    public HashMap<ResidentPropertyDetailsModelClass, ArrayList<ResidentRequestListDataModel>> hashMap;
    /**
     * Emegency service tab widgets.
     */
    public RelativeLayout ESContainer;
    public ImageView optionESImage1;
    public ImageView optionESImage2;
    /**
     * Local shop service tab widgets.
     */
    public RelativeLayout LSContainer;
    public ImageView optionLSImage1;
    public ImageView optionLSImage2;
    /**
     * Daily service tab widgets.
     */
    public RelativeLayout DSContainer;
    public ImageView optionDSImage1;
    public ImageView optionDSImage2;
    /**
     * Raise complaint tab widgets.
     */
    public RelativeLayout RCContainer;
    public ImageView optionRCImage1;
    public ImageView optionRCImage2;
    public RobotoLightTextView residentESOptionText;
    public RobotoLightTextView residentLSOptionText;
    public RobotoLightTextView residentDSOptionText;
    public RobotoLightTextView residentRCOptionText;
    /**
     * To track last Error point where network connection disturb and give chance to
     * reCall api to fill UI.
     */
    private int lastConnectionDisturbPoint = 0;
    /**
     * Array to track scroll position.
     */
    int[] scrollPos = new int[2];
    /**
     * callForRatingCheck flag for calling the rating status api
     * once the raise complaint text has appeared.
     */
    private boolean callForRatingCheck = false;
    /**
     * showBottomSectionAnimation flag for displaying the getstarted option section
     * in bottom section.
     */
    private boolean showBottomSectionAnimation = false;
    /**
     * Starts at 1 and, after a non-empty list, becomes 1 plus the number of open requests. It sets
     * the start delay of the list's appear animation.
     */
    private int countOFRequest = 1;
    private int codeErrorFail = 0;
    /**
     * Must run after setContentView, because it looks up the views. It starts the welcome bubble
     * and commits the first ServicesOptionFragment, and the end of the welcome animation is what
     * starts the first server call.
     */
    private void init() {
        widgetInitializationForServices();
        ViewGroup layout = (ViewGroup) findViewById(R.id.scroll_layout);
        // scroll_layout is the same ScrollView fetched again below. getLayoutTransition returns
        // null unless the layout declares a transition, so the layout XML must enable one for this
        // to work.
        LayoutTransition layoutTransition = layout.getLayoutTransition();
        // CHANGING is off by default in LayoutTransition. Enabling it animates the container when
        // children change size, such as when the list or the text views appear.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        complaintOptionsRecyclerView = (CustomRecycleView) findViewById(R.id.recycler_view_complaint_options);
        complaintOptionsRecyclerView.setVisibility(View.GONE);
        userWelcomeText = (TextView) findViewById(R.id.userWelcomeText);
        userWelcomeText();
        raiseComplaintText = (TextView) findViewById(R.id.raiseComplaintText);
        // The prompt is set in bold through HTML now, but displayRaiseComplaintText shows it
        // later.
        raiseComplaintText.setText(AppUtils.htmlConvertText("<B>" + getString(R.string.choose_one_to_get_started) + "</B>"));
        bottomOptionSection = (FrameLayout) findViewById(R.id.bottomOptionSection);
        bottomOptionCancelRequestSection = (FrameLayout) findViewById(R.id.bottomOptionCancelRequestSection);
        bottomOptionRatingSection = (FrameLayout) findViewById(R.id.bottomOptionRatingSection);
        blankView = findViewById(R.id.blankView);
        // blankView is shown over the content while a confirmation or rating panel is open. It
        // uses this activity as click listener, but onClick only acts on the raise complaint view.
        blankView.setOnClickListener(this);

        expandableListViewRequests = (AnimatedExpandableListView) findViewById(R.id.expandableListViewRequests);
        expandableListViewRequests.setOnGroupClickListener(this);

        fm1 = getSupportFragmentManager();

        // Stays invisible until its bubble ends 300 ms late. onAnimationEnd then makes it visible
        // and calls callListForRequests.
        userWelcomeText.setVisibility(View.INVISIBLE);
        userWelcomeTextAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        userWelcomeTextAnim.setAnimationListener(this);
        userWelcomeTextAnim.setStartOffset(300);
        userWelcomeText.startAnimation(userWelcomeTextAnim);

        troubleMessageTextView = (TextView) findViewById(R.id.trouble_message);
        troubleMessageText();
        raiseComplaintTextView = (TextView) findViewById(R.id.raise_complaint);
        raiseComplaintTextView.setOnClickListener(this);

        selectedComplaintListView = (CustomListView) findViewById(R.id.selectedComplaintListView);
        scrollView = (ScrollView) findViewById(R.id.scroll_layout);
        initVerticalScrollView(scrollView);
        // Every layout change of the scroll view is reported to onLayoutChange.
        scrollView.addOnLayoutChangeListener(this);
        submitComplainTextView = (TextView) findViewById(R.id.submit_complain_text_view);
        submitComplainText();
        // Must run before onResume, which draws the property logo with these options.
        displayOptionForImageLoading();
        // The first ServicesOptionFragment is placed in bottomOptionSection here. When the section
        // becomes visible is decided later by the animation chain.
        FragmentTransaction ft1 = fm1.beginTransaction();
        Fragment frag = new ServicesOptionFragment();
        ft1.replace(R.id.bottomOptionSection, frag);
        ft1.addToBackStack(SERVICE_OPTION_FRAGMENT);
        ft1.commit();
    }

    /**
     * Builds the image options shared by the property logo. A transparent color shows while
     * loading, for an empty URI and on failure. Images are cached in memory and on disk, EXIF
     * orientation is applied, and each image fades in over 1000 ms.
     */
    private void displayOptionForImageLoading() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.transparent_color)
                .showImageForEmptyUri(R.color.transparent_color)
                .showImageOnFail(R.color.transparent_color)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(1000))
                .build();
    }

    /**
     * Initialising widget for service type tab.
     */
    private void widgetInitializationForServices() {
        ESContainer = (RelativeLayout) findViewById(R.id.ESContainer);
        LSContainer = (RelativeLayout) findViewById(R.id.LSContainer);
        DSContainer = (RelativeLayout) findViewById(R.id.DSContainer);
        RCContainer = (RelativeLayout) findViewById(R.id.RCContainer);
        optionESImage1 = (ImageView) findViewById(R.id.optionESImage1);
        optionESImage2 = (ImageView) findViewById(R.id.optionESImage2);
        optionLSImage1 = (ImageView) findViewById(R.id.optionLSImage1);
        optionLSImage2 = (ImageView) findViewById(R.id.optionLSImage2);
        optionDSImage1 = (ImageView) findViewById(R.id.optionDSImage1);
        optionDSImage2 = (ImageView) findViewById(R.id.optionDSImage2);
        optionRCImage1 = (ImageView) findViewById(R.id.optionRCImage1);
        optionRCImage2 = (ImageView) findViewById(R.id.optionRCImage2);
        serviceOptions = (LinearLayout) findViewById(R.id.serviceOptions);
        residentESOptionText = (RobotoLightTextView) findViewById(R.id.residentESOptionText);
        residentLSOptionText = (RobotoLightTextView) findViewById(R.id.residentLSOptionText);
        residentDSOptionText = (RobotoLightTextView) findViewById(R.id.residentDSOptionText);
        residentRCOptionText = (RobotoLightTextView) findViewById(R.id.residentRCOptionText);
    }

    /**
     * Helperclass for scrollview navigation.
     *
     * @param scrollView
     */
    private void initVerticalScrollView(ScrollView scrollView) {
        // Adds the over-scroll bounce effect of the OverScrollDecoratorHelper library to the main
        // scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    /**
     * Typeface for welcome text.
     */
    private void userWelcomeText() {
        // Builds the text "wish name :)" and styles the greeting and the name part with separate
        // typefaces.
        String Wish = AppUtils.getWishOfTheDay(ResidentActivity.this);
        String upendName = " " + PreferencesStorage.getFirstName(ResidentActivity.this) + " :)";
        String text = Wish + upendName;
        int[] first = {0, Wish.length()};
        // For a 12-character wish and a 4-letter first name, upendName is 8 characters and the
        // text is 20. That gives the ranges {0,12} and {12,20}. A null first name is joined as the
        // text "null".
        int[] second = {text.indexOf(upendName), text.lastIndexOf(upendName) + upendName.length()};
        MultipleTypefaceSpannableClass spannableClass = new MultipleTypefaceSpannableClass
                (ResidentActivity.this, text, first, second);
        userWelcomeText.setText(spannableClass.applyTypeface());
    }

    /**
     * Typeface for message text.
     */
    private void troubleMessageText() {
        String troubleText = getResources().getString(R.string.trouble_message);
        // Splits the resource text into two ranges at the fixed offset 43 for
        // MultipleTypefaceSpannableClass. The trouble_message string must be at least 43
        // characters long, and its wording must match that boundary.
        int[] first = {0, 43};
        int[] second = {43, troubleText.length()};
        MultipleTypefaceSpannableClass spannableClass = new MultipleTypefaceSpannableClass
                (ResidentActivity.this, troubleText, first, second);
        troubleMessageTextView.setText(spannableClass.applyTypeface());
    }

    /**
     * Typeface for submit complain text.
     */
    private void submitComplainText() {
        String submitText = getResources().getString(R.string.submit_complaint);
        // Six back-to-back ranges at the fixed offsets 24, 36, 39, 47 and 50, with the last one
        // running to the end. Any change to the submit_complaint string must keep these
        // boundaries, and the two-argument submitComplainText later replaces this text.
        int[] first = {0, 24};
        int[] second = {24, 36};
        int[] third = {36, 39};
        int[] four = {39, 47};
        int[] five = {47, 50};
        int[] six = {50, submitText.length()};
        MultipleTypefaceSpannableClass spannableClass = new MultipleTypefaceSpannableClass
                (ResidentActivity.this, submitText, first, second, third, four, five, six);
        submitComplainTextView.setText(spannableClass.applyTypeface());
    }

    @Override
    public void onAnimationStart(Animation animation) {
        isAnimationInProgress = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each branch matches the finished animation by reference. Because a later animation
        // stored in the same field replaces the earlier one, only the newest instance for a step
        // is recognised.
        if (animation == userWelcomeTextAnim) {
            userWelcomeText.setVisibility(View.VISIBLE);
            // The first server call waits until the welcome bubble has fully appeared.
            callListForRequests();
        } else if (animation == raiseComplaintTextAnim) {
            raiseComplaintText.setVisibility(View.VISIBLE);
            bottomOptionSection.setVisibility(View.INVISIBLE);
            // Once the prompt is visible, a fresh services fragment is started.
            startServicesOptionFragment();
            // callForRatingCheck is set when a request list was just shown or found empty. The
            // completed-request check then runs first, and showBottomSectionAnimation lets
            // showRatingDialog or onErrorHandle slide the bottom section in only if no rating
            // panel opens. Otherwise the section slides in right away.
            if (callForRatingCheck) {
                showBottomSectionAnimation = true;
                callForCompleteRequests();
                // Call for rating api.
                callForRatingCheck = false;
            } else {
                bottomOptionSectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_get_started_button_animation);
                bottomOptionSectionAnim.setAnimationListener(this);
                bottomOptionSection.startAnimation(bottomOptionSectionAnim);
            }
            // The loader, the raise complaint view and the trouble message are removed once the
            // prompt is shown.
            findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.GONE);
            findViewById(R.id.raise_complaint).setVisibility(View.GONE);
            findViewById(R.id.trouble_message).setVisibility(View.GONE);
        } else if (animation == bottomOptionSectionAnim) {
            bottomOptionSection.setVisibility(View.VISIBLE);
        } else if (animation == bottomOptionSectionServiceSelectionAnim) {
            bottomOptionSectionServiceSelectionAnim = AnimationUtils.loadAnimation(this, R.anim.activity_disappear_animation);
            bottomOptionSectionServiceSelectionAnim.setAnimationListener(this);
            bottomOptionSection.setVisibility(View.INVISIBLE);
        } else if (animation == raiseCompleteJumpOption) {
            startServicesOptionFragment();
            bottomOptionSectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_get_started_button_animation);
            bottomOptionSectionAnim.setAnimationListener(this);
            bottomOptionSection.startAnimation(bottomOptionSectionAnim);
            hideRaiseComplaintList();
        } else if (animation == bottomOptionCancelRequestSectionApearAnim) {
            bottomOptionCancelRequestSection.setVisibility(View.VISIBLE);
        } else if (animation == expandableLIstAnimation) {
            findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.GONE);
            displayRaiseComplaintText();
        } else if (animation == expandableLIstViewHideAnim) {
            expandableListViewRequests.setVisibility(View.GONE);
            callForCompleteRequests();
        } else if (animation == ServicePrviderEnableAnim) {
            // serviceOptions, which startServicesOptionFragment hides while animating it, becomes
            // visible when its bubble ends.
            serviceOptions.setVisibility(View.VISIBLE);
        }
        isAnimationInProgress = false;
        scrollToEnd();
    }

    /**
     * Fetches the open request list. On the first load, while the list is not yet shown, it shows
     * the loader bubble. On a refresh with the list already shown, it restarts the service options
     * and slides the bottom section in, unless the rating panel is open. When offline it changes
     * no view and records code 1, so onResume repeats this whole method.
     */
    public void callListForRequests() {
        if (AppBroadCastReceiver.isConnected()){
            if (expandableListViewRequests.getVisibility() != View.VISIBLE) {
                findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.VISIBLE);
                initLoaderAimation((RelativeLayout) findViewById(R.id.loaderWidgetServiceSelection));
                findViewById(R.id.loaderWidgetServiceSelection)
                        .startAnimation(AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation));
            } else {
                startServicesOptionFragment();
                if (bottomOptionRatingSection.getVisibility() != View.VISIBLE) {
                    bottomOptionSection.setVisibility(View.INVISIBLE);
                    bottomOptionSectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_get_started_button_animation);
                    bottomOptionSectionAnim.setAnimationListener(this);
                    bottomOptionSection.startAnimation(bottomOptionSectionAnim);
                }
            }
            // The label "request_list_not_rated_yet" is the key that onResponse and onErrorHandle
            // switch on to route the reply.
            NetworkCall.callToServer(ResidentActivity.this, createJsonForResidentRequestList(),
                    this, "request_list_not_rated_yet", this);
        } else {
            lastConnectionDisturbPoint = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static deviceheight is refreshed with the real screen size for any code that reads
        // it.
        deviceheight = AppUtils.ScreenSize(this);
        isResidentOpen = true;
        setContentView(R.layout.activity_resident);
        init();
        AppUtils.clearNotification(this);
    }

    /**
     * Body of the open request list call. createJsonForResidentCompleteRequestList uses the same
     * service name with an added status filter.
     */
    private JSONObject createJsonForResidentRequestList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_name", "request_list_not_rated_yet");
            jsonObject.put("pre_login_ws", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Uses the same service as the open list, but with status Completed. The reply is routed by
     * the "completed_request_list_not_rated_yet" label that callForCompleteRequests passes, not by
     * this service name.
     */
    private JSONObject createJsonForResidentCompleteRequestList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_name", "request_list_not_rated_yet");
            jsonObject.put("status", "Completed");
            jsonObject.put("pre_login_ws", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        isResidentOpen = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isResidentOpen = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResidentOpen = false;
        // Pairs with registerBroadcastReceiver in onResume, so no refresh broadcast is handled
        // while another screen is in front.
        if (mRequestUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRequestUpdateReceiver);
        }
    }

    /**
     * Once connected, replays the call recorded in lastConnectionDisturbPoint. Code 1 repeats
     * callListForRequests with its loader, 2 only refetches the open list, 3 repeats the sync for
     * the stored selectedServiceType, and 4 repeats the completed-request check. While still
     * offline the code stays set for the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResidentOpen = true;
        AppUtils.clearNotification(this);
        registerBroadcastReceiver();
        if (AppBroadCastReceiver.isConnected()) {
            switch (lastConnectionDisturbPoint) {
                case 1:
                    callListForRequests();
                    break;
                case 2:
                    if (AppBroadCastReceiver.isConnected()) {
                        NetworkCall.callToServer(ResidentActivity.this, createJsonForResidentRequestList(),
                                this, "request_list_not_rated_yet", this);
                    } else {
                        lastConnectionDisturbPoint = 2;
                    }
                    break;
                case 3:
                    startRaiseComplaintFragment(selectedServiceType);
                    break;
                case 4:
                    callForCompleteRequests();
                    break;
            }

            // Cleared right after the replay. A replayed call that fails later records a new code
            // through onErrorHandle.
            lastConnectionDisturbPoint = 0;
        }

        // The property logo shows only when the stored property count is 1; redirectToServiceType
        // saves that count. The image is loaded only when the logo is not already visible, so
        // later resumes do not reload it.
        if (PreferencesStorage.getPropertyCount(this) == 1) {
            if (findViewById(R.id.propertyLogo).getVisibility() != View.VISIBLE) {
                findViewById(R.id.propertyLogo).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(PreferencesStorage.getPropertyUrl(this),
                        (ImageView) findViewById(R.id.propertyLogo), options);
            }
        } else {
            findViewById(R.id.propertyLogo).setVisibility(View.GONE);
        }
    }

    /**
     * Puts a fresh ServicesOptionFragment into bottomOptionSection. After 800 ms it hides
     * serviceOptions and plays the bubble on it, and onAnimationEnd makes serviceOptions visible
     * when ServicePrviderEnableAnim ends. It is used when the prompt first appears, on a refresh,
     * after a failed sync and after going back from a raise complaint.
     */
    public void startServicesOptionFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null) {
            for (final Fragment frag : fragmentList) {
                if (frag.getTag().equals(SERVICE_OPTION_FRAGMENT)) {
                    getSupportFragmentManager().beginTransaction().remove(frag).commit();
                }
            }
        }
        FragmentTransaction ft1 = fm1.beginTransaction();
        Fragment frag = new ServicesOptionFragment();
        ft1.replace(R.id.bottomOptionSection, frag);
        ft1.addToBackStack(SERVICE_OPTION_FRAGMENT);
        ft1.commit();
        // The Handler is created on the calling thread's looper. Since this method is called from
        // UI callbacks, the delayed runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                serviceOptions.setVisibility(View.INVISIBLE);
                ServicePrviderEnableAnim = AnimationUtils.loadAnimation(ResidentActivity.this, R.anim.bubble_slide_appear_animation);
                serviceOptions.startAnimation(ServicePrviderEnableAnim);
                ServicePrviderEnableAnim.setAnimationListener(ResidentActivity.this);
            }
        }, 800);
    }

    /**
     * Removes every view of the raise complaint flow from layout. It is called when the go-back
     * confirmation animation ends.
     */
    public void hideRaiseComplaintList() {
        raiseComplaintTextView.setVisibility(View.GONE);
        troubleMessageTextView.setVisibility(View.GONE);
        selectedComplaintListView.setVisibility(View.GONE);
        submitComplainTextView.setVisibility(View.GONE);
        complaintOptionsRecyclerView.setVisibility(View.GONE);
    }

    private void registerBroadcastReceiver() {
        mRequestUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each matching broadcast shows a toast and refetches the open list. When offline,
                // code 2 makes onResume refetch later.
                if (AppBroadCastReceiver.isConnected()) {
                    AppUtils.showToast(ResidentActivity.this, getString(R.string.request_updated));
                    NetworkCall.callToServer(ResidentActivity.this, createJsonForResidentRequestList(),
                            ResidentActivity.this, "request_list_not_rated_yet", ResidentActivity.this);
                } else {
                    lastConnectionDisturbPoint = 2;
                }
            }
        };
        // Only this action is received, and only through LocalBroadcastManager, so the sender must
        // be in this app's process.
        mRequestUpdateIntentFilter =
                new IntentFilter("pellevo.pma.android.push_notification_broadcast_request_accept_complete");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mRequestUpdateReceiver,
                mRequestUpdateIntentFilter);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.raise_complaint:
                // The tap is ignored while an animation runs, so the confirmation panel never
                // starts in the middle of a transition.
                if (!isAnimationInProgress) {
                    raiseComplaintJumpConfirmationDialog();
                }
                break;
        }
    }

    /**
     * Handles the reply about completed but unrated requests. On success with a non-empty
     * completed_request_list object, it shows blankView, dims the scroll view to 20 % opacity,
     * hides the other two bottom sections and puts a ResidentRateAndFeedbackFragment in the rating
     * section. Otherwise it slides the bottom option section in, but only when the prompt step set
     * showBottomSectionAnimation. A missing key throws and is logged, and then nothing is shown.
     */
    public void showRatingDialog(JSONObject response) {
        try {
            if (response.getString("response_status").equalsIgnoreCase("success") &&
                    response.getJSONObject("completed_request_list").length() > 0) {
                blankView.setVisibility(View.VISIBLE);
                bottomOptionRatingSection.setVisibility(View.VISIBLE);
                bottomOptionRatingSection.startAnimation(
                        AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_get_started_button_animation));
                scrollView.setAlpha(0.2f);
                if (bottomOptionCancelRequestSection.getVisibility() == View.VISIBLE) {
                    bottomOptionCancelRequestSection.setVisibility(View.INVISIBLE);
                }
                if (bottomOptionSection.getVisibility() == View.VISIBLE) {
                    bottomOptionSection.setVisibility(View.INVISIBLE);
                }

                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                if (fragmentList == null) {
                    for (final Fragment frag : fragmentList) {
                        if (frag.getTag().equals(RATING_FRAGMENT)) {
                            getSupportFragmentManager().beginTransaction().remove(frag).commit();
                        }
                    }
                }
                FragmentTransaction ft1 = fm1.beginTransaction();
                Fragment frag = new ResidentRateAndFeedbackFragment();
                Bundle b = new Bundle();
                // The rating fragment receives the full response string, not only the completed
                // list.
                b.putString("complete_request_data", response.toString());
                frag.setArguments(b);
                ft1.replace(R.id.bottomOptionRatingSection, frag);
                ft1.addToBackStack(RATING_FRAGMENT);
                ft1.commit();
            } else {
                if (showBottomSectionAnimation) {
                    showBottomSectionAnimation = false;
                    bottomOptionSectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_get_started_button_animation);
                    bottomOptionSectionAnim.setAnimationListener(this);
                    bottomOptionSection.startAnimation(bottomOptionSectionAnim);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With listItem true, it fades the raise complaint text and marks every row of the selected
     * list through setValue(true), except the row at position, which gets false, then refreshes
     * the adapter. With listItem false, it fades the whole selected list if that list is shown. In
     * both cases the welcome text, the prompt and each remaining visible view fade too. The list's
     * adapter must be a SelectedServiceListAdapter.
     */
    public void makeAllVisibleItemTranslucent(boolean listItem, int position) {

        if (listItem) {
            raiseComplaintTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
            for (int i = 0; i < selectedComplaintListView.getAdapter().getCount(); i++) {
                if (i != position) {
                    ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).setValue(true, i);
                } else {
                    ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).setValue(false, i);
                }
            }
            ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).notifyDataSetChanged();

        } else {
            if (selectedComplaintListView.getVisibility() == View.VISIBLE) {
                // clearAnimation cancels any running animation on the list, so the fade starts
                // fresh instead of being cut into.
                selectedComplaintListView.clearFocus();
                selectedComplaintListView.clearAnimation();
                selectedComplaintListView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
            }
        }
        userWelcomeText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        if (troubleMessageTextView.getVisibility() == View.VISIBLE) {
            troubleMessageTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        }
        if (expandableListViewRequests.getVisibility() == View.VISIBLE) {
            expandableListViewRequests.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        }
        if (submitComplainTextView.getVisibility() == View.VISIBLE) {
            submitComplainTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        }
        if (complaintOptionsRecyclerView.getVisibility() == View.VISIBLE) {
            complaintOptionsRecyclerView.clearAnimation();
            complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        }
    }


    /**
     * Undoes makeAllVisibleItemTranslucent with the reverse animation, and every row gets
     * setValue(false). Unlike the fade-out, the welcome text and the prompt are animated only when
     * they are visible.
     */
    public void makeAllTranslucentItemVisible(boolean listItem, int position) {
        if (listItem) {
            raiseComplaintTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
            for (int i = 0; i < selectedComplaintListView.getAdapter().getCount(); i++) {
                ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).setValue(false, i);
            }
            ((SelectedServiceListAdapter) selectedComplaintListView.getAdapter()).notifyDataSetChanged();
        } else {
            if (selectedComplaintListView.getVisibility() == View.VISIBLE) {
                selectedComplaintListView.clearFocus();
                selectedComplaintListView.clearAnimation();
                selectedComplaintListView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
            }
        }
        if (userWelcomeText.getVisibility() == View.VISIBLE) {
            userWelcomeText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        }
        if (raiseComplaintText.getVisibility() == View.VISIBLE) {
            raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        }
        if (troubleMessageTextView.getVisibility() == View.VISIBLE) {
            troubleMessageTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        }
        if (complaintOptionsRecyclerView.getVisibility() == View.VISIBLE) {
            complaintOptionsRecyclerView.clearAnimation();
            complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        }

        if (expandableListViewRequests.getVisibility() == View.VISIBLE) {
            expandableListViewRequests.clearAnimation();
            expandableListViewRequests.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        }

        if (submitComplainTextView.getVisibility() == View.VISIBLE) {
            submitComplainTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        }
    }

    /**
     * Shows a CancelRequestGoBackFragment in the cancel section in CANCEL_REQUEST mode, passing
     * the current raise complaint text. The bottom option section bubbles out and the cancel
     * section slides in, becoming visible when its animation ends. blankView appears and the
     * content behind fades. This transaction is not added to the back stack.
     */
    public void cancelRaiseComplaint() {
        FragmentTransaction ft1 = fm1.beginTransaction();
        Fragment frag = new CancelRequestGoBackFragment(true, this);
        Bundle arg = new Bundle();
        // Both argument keys are read from string resources, so the fragment must look them up
        // with the same resources.
        arg.putString(ResidentActivity.this.getResources().getString(R.string.CANCEL_OR_GO_BACK),
                ResidentActivity.this.getResources().getString(R.string.CANCEL_REQUEST));
        arg.putString(ResidentActivity.this.getResources().getString(R.string.SELECTED_OPTION_TEXT),
                raiseComplaintTextView.getText().toString());
        frag.setArguments(arg);
        ft1.replace(R.id.bottomOptionCancelRequestSection, frag);
        ft1.commit();
        bottomOptionSection.setVisibility(View.INVISIBLE);
        bottomOptionSection.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation));
        bottomOptionCancelRequestSection.setVisibility(View.INVISIBLE);
        bottomOptionCancelRequestSectionApearAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_get_started_button_animation);
        bottomOptionCancelRequestSection.startAnimation(bottomOptionCancelRequestSectionApearAnim);
        bottomOptionCancelRequestSectionApearAnim.setAnimationListener(this);
        blankView.setVisibility(View.VISIBLE);
        userWelcomeText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        if (expandableListViewRequests.getVisibility() == View.VISIBLE) {
            expandableListViewRequests.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        }
        if (complaintOptionsRecyclerView.getVisibility() == View.VISIBLE) {
            complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_animation));
        }
    }

    /**
     * Opens the same panel as cancelRaiseComplaint, but in GO_BACK mode. The fading is done by
     * makeAllVisibleItemTranslucent(false, 0), which also fades the selected list and the trouble
     * message.
     */
    private void raiseComplaintJumpConfirmationDialog() {
        FragmentTransaction ft1 = fm1.beginTransaction();
        Fragment frag = new CancelRequestGoBackFragment(true, this);
        Bundle arg = new Bundle();
        arg.putString(ResidentActivity.this.getResources().getString(R.string.CANCEL_OR_GO_BACK),
                ResidentActivity.this.getResources().getString(R.string.GO_BACK));
        arg.putString(ResidentActivity.this.getResources().getString(R.string.SELECTED_OPTION_TEXT),
                raiseComplaintTextView.getText().toString());
        frag.setArguments(arg);
        ft1.replace(R.id.bottomOptionCancelRequestSection, frag);
        ft1.commit();
        bottomOptionSection.setVisibility(View.INVISIBLE);
        bottomOptionSection.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation));
        bottomOptionCancelRequestSection.setVisibility(View.INVISIBLE);
        bottomOptionCancelRequestSectionApearAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_get_started_button_animation);
        bottomOptionCancelRequestSection.startAnimation(bottomOptionCancelRequestSectionApearAnim);
        bottomOptionCancelRequestSectionApearAnim.setAnimationListener(this);
        blankView.setVisibility(View.VISIBLE);
        // The position argument has no effect when listItem is false.
        makeAllVisibleItemTranslucent(false, 0);
    }

    /**
     * Stores the service type, shows the loader and sends resident_sync, whose reply goes through
     * residentSyncResponse. When offline, code 3 lets onResume repeat this with the stored type.
     */
    public void startRaiseComplaintFragment(int selectedServiceType) {
        this.selectedServiceType = selectedServiceType;
        if (AppBroadCastReceiver.isConnected()) {
            initLoaderAimation((RelativeLayout) findViewById(R.id.loaderWidgetServiceSelection));
            findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.VISIBLE);
            findViewById(R.id.loaderWidgetServiceSelection)
                    .startAnimation(AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation));
            NetworkCall.callToServer(ResidentActivity.this, createJsonForResidentSync(),
                    this, "resident_sync", this);
        } else {
            lastConnectionDisturbPoint = 3;
        }
    }

    /**
     * Reads selectedServiceType, so startRaiseComplaintFragment must store the type before
     * building this body.
     */
    private JSONObject createJsonForResidentSync() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_name", "resident_sync");
            jsonObject.put("service_type", selectedServiceType);
            jsonObject.put("pre_login_ws", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Routes each reply by the label passed to NetworkCall.callToServer. Every reply, including
     * one with an unknown label, clears the pending retry code.
     */
    @Override
    public void onResponse(JSONObject response, String apiName) {
        switch (apiName) {
            case "resident_sync":
                residentSyncResponse(response);
                break;
            case "request_list_not_rated_yet":
                residentRequestList(response);
                break;
            case "completed_request_list_not_rated_yet":
                showRatingDialog(response);
                break;
        }
        lastConnectionDisturbPoint = 0;
    }

    /**
     * A failure status on the first load hides the loader and shows the prompt without setting
     * callForRatingCheck, so no rating check follows. A failure while the list is visible changes
     * nothing. Any other status goes to checkListOfRequest, and a missing response_status throws
     * and is logged.
     */
    private void residentRequestList(JSONObject response) {
        try {
            if (response.getString("response_status").equals("failure")) {
                if (expandableListViewRequests.getVisibility() != View.VISIBLE) {
                    Animation loaderServiceSelectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation);
                    findViewById(R.id.loaderWidgetServiceSelection).startAnimation(loaderServiceSelectionAnim);
                    loaderServiceSelectionAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimationInProgress = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.GONE);
                            displayRaiseComplaintText();
                            isAnimationInProgress = false;
                            scrollToEnd();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            } else {
                checkListOfRequest(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the grouped list. For each entry in properties it looks up that flat id in
     * in_completed_request_list and keeps only properties with at least one request. It then takes
     * one of four paths, depending on whether any request exists and whether the list is already
     * visible.
     */
    private void checkListOfRequest(JSONObject response) {
        countOFRequest = 1;
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        JSONObject propertyObjectResponse;
        JSONArray requestArray;
        JSONArray propertyArray;
        int arrayLength = 0;
        try {
            propertyArray = response.getJSONArray("properties");
            JSONObject inCompletedRequestListObj = response.getJSONObject("in_completed_request_list");
            hashMap = new HashMap<>();
            ArrayList<ResidentPropertyDetailsModelClass> requestsPropertyData =
                    new ArrayList<>();
            int i;
            for (i = 0; i < propertyArray.length(); i++) {
                propertyObjectResponse = propertyArray.getJSONObject(i);
                ResidentPropertyDetailsModelClass property =
                        gson.fromJson(propertyObjectResponse.toString(), ResidentPropertyDetailsModelClass.class);
                // getJSONArray throws when a flat id is missing. That ends the whole parse in the
                // catch below, with hashMap already replaced by a partly filled map.
                requestArray = inCompletedRequestListObj.getJSONArray(property.getFlatId());
                if (requestArray.length() > 0) {
                    ArrayList<ResidentRequestListDataModel> requestData =
                            new ArrayList<>();

                    for (int k = 0; k < requestArray.length(); k++) {
                        requestData.add(ResidentRequestListItemData(requestArray.getJSONObject(k)));
                    }
                    // A new property object is built from six copied fields and is also used as
                    // the map key below, so each group in the list and its map entry refer to the
                    // same instance.
                    requestsPropertyData.add(new ResidentPropertyDetailsModelClass(property.getPropertyName(),
                            property.getPropertyId(), property.getFlatName(), property.getFlatId(), property.getPhaseName(),
                            property.getTowerName()));
                    hashMap.put(requestsPropertyData.get(requestsPropertyData.size() - 1), requestData);
                    arrayLength = arrayLength + requestData.size();
                }
            }
            if (!hashMap.isEmpty()) {
                RequestExpandableAdapter expandableListAdapter = new RequestExpandableAdapter(this, requestsPropertyData, hashMap);
                expandableListViewRequests.setAdapter(expandableListAdapter);
                expandableListAdapter.notifyDataSetChanged();
                expandableListViewRequests.scheduleLayoutAnimation();
                // Every group is expanded so that all requests show at once, and the default group
                // indicator is removed.
                for (i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                    expandableListViewRequests.expandGroup(i);
                    expandableListViewRequests.setGroupIndicator(null);
                }
                // For example, 12 open requests make countOFRequest 13.
                countOFRequest += arrayLength;
                // On first appearance the loader bubbles out and the list appears after a delay.
                // On a refresh the list is already visible, so the data is swapped in place and
                // the completed check runs directly.
                if (expandableListViewRequests.getVisibility() != View.VISIBLE) {
                    Animation loaderServiceSelectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation);
                    findViewById(R.id.loaderWidgetServiceSelection).startAnimation(loaderServiceSelectionAnim);
                    loaderServiceSelectionAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimationInProgress = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.GONE);
                            expandableListViewRequests.setVisibility(View.VISIBLE);
                            expandableLIstAnimation = AnimationUtils.loadAnimation(ResidentActivity.this, R.anim.bubble_slide_appear_animation);
                            int offsetTime;
                            // Integer division adds 300 ms for each five requests. A
                            // countOFRequest of 13 gives 13 / 5 = 2, so 600 ms, while any count
                            // from 1 to 9 gives 300 ms.
                            if (countOFRequest > 5) {
                                offsetTime = countOFRequest / 5 * 300;
                            } else {
                                offsetTime = 300;
                            }
                            expandableLIstAnimation.setStartOffset(offsetTime);
                            expandableLIstAnimation.setAnimationListener(ResidentActivity.this);
                            expandableListViewRequests.startAnimation(expandableLIstAnimation);
                            isAnimationInProgress = false;
                            // Set so that the prompt step after the list animation runs the
                            // completed-request check.
                            callForRatingCheck = true;
                            scrollToEnd();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else {
                    callForCompleteRequests();
                }
            } else {
                // With no open requests on the first load, the prompt appears and the rating check
                // is armed. If a list was showing, it animates out and the completed check runs
                // when that animation ends.
                if (expandableListViewRequests.getVisibility() != View.VISIBLE) {
                    callForRatingCheck = true;
                    findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.GONE);
                    displayRaiseComplaintText();
                } else {
                    expandableLIstViewHideAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation);
                    expandableLIstViewHideAnim.setAnimationListener(this);
                    expandableListViewRequests.startAnimation(expandableLIstViewHideAnim);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one request with Gson and cleans its four level strings. Every occurrence of the
     * separator resource is removed, then only the text before the first next_liner match is kept.
     * combinedLevel joins level1 and level2 for service type 3, and level2 and level3 for type 4;
     * for other types it stays empty. A null level makes contains throw, and the caller's catch
     * absorbs it.
     */
    private ResidentRequestListDataModel ResidentRequestListItemData(JSONObject requestData) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        ResidentRequestListDataModel requestObjectResponse = gson.fromJson(requestData.toString(), ResidentRequestListDataModel.class);
        String level1;
        String level2;
        String level3;
        String level4;
        if (requestObjectResponse.getLevel_1().contains(getResources().getString(R.string.separator))) {
            level1 = requestObjectResponse.getLevel_1().replace(getResources().getString(R.string.separator), "");
        } else {
            level1 = requestObjectResponse.getLevel_1();
        }
        if (level1.contains(getResources().getString(R.string.next_liner))) {
            // split takes a regular expression, so the next_liner resource is matched as a
            // pattern. When the text starts with a match, element 0 is empty.
            level1 = level1.split(getResources().getString(R.string.next_liner))[0];
        }
        if (requestObjectResponse.getLevel_2().contains(getResources().getString(R.string.separator))) {
            level2 = requestObjectResponse.getLevel_2().replace(getResources().getString(R.string.separator), "");
        } else {
            level2 = requestObjectResponse.getLevel_2();
        }
        if (level2.contains(getResources().getString(R.string.next_liner))) {
            level2 = level2.split(getResources().getString(R.string.next_liner))[0];
        }
        if (requestObjectResponse.getLevel_3().contains(getResources().getString(R.string.separator))) {
            level3 = requestObjectResponse.getLevel_3().replace(getResources().getString(R.string.separator), "");
        } else {
            level3 = requestObjectResponse.getLevel_3();
        }
        if (level3.contains(getResources().getString(R.string.next_liner))) {
            level3 = level3.split(getResources().getString(R.string.next_liner))[0];
        }
        if (requestObjectResponse.getLevel_4().contains(getResources().getString(R.string.separator))) {
            level4 = requestObjectResponse.getLevel_4().replace(getResources().getString(R.string.separator), "");
        } else {
            level4 = requestObjectResponse.getLevel_4();
        }
        if (level4.contains(getResources().getString(R.string.next_liner))) {
            level4 = level4.split(getResources().getString(R.string.next_liner))[0];
        }
        String combinedLevel = "";
        switch (requestObjectResponse.getServiceType()) {
            case 3:
                // " / " is added only when both sides are non-empty. For example, level1 "Cook"
                // with an empty level2 gives "Cook", and with level2 "Morning" it gives "Cook /
                // Morning".
                combinedLevel = level1 + (level1.length() == 0 || level2.length() == 0 ? "" : " / ") + level2;
                break;
            case 4:
                combinedLevel = level2 + (level2.length() == 0 || level3.length() == 0 ? "" : " / ") + level3;
                break;
        }
        ResidentRequestListDataModel cleanedRequestData =
                new ResidentRequestListDataModel(requestObjectResponse.getRequestNumber(),
                        requestObjectResponse.getStaticLevel(), level1, level2, level3,
                        level4, requestObjectResponse.getStatus(), requestObjectResponse.getServiceType(),
                        combinedLevel, requestObjectResponse.getCompletionTime(), requestObjectResponse.getRemark());
        return cleanedRequestData;
    }

    /**
     * Asks for completed requests that are not yet rated, and showRatingDialog handles the reply.
     * When offline, code 4 makes onResume retry.
     */
    private void callForCompleteRequests() {
        if (AppBroadCastReceiver.isConnected()) {
            NetworkCall.callToServer(ResidentActivity.this, createJsonForResidentCompleteRequestList(), this,
                    "completed_request_list_not_rated_yet", this);
        } else {
            lastConnectionDisturbPoint = 4;
        }
    }

    /**
     * Hides the prompt and replays its bubble. The follow-up work, the services fragment and the
     * optional rating check, runs in onAnimationEnd when raiseComplaintTextAnim ends.
     */
    private void displayRaiseComplaintText() {
        raiseComplaintText.setVisibility(View.INVISIBLE);
        raiseComplaintTextAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        raiseComplaintTextAnim.setAnimationListener(this);
        raiseComplaintText.startAnimation(raiseComplaintTextAnim);
    }

    /**
     * Waits for the loader to bubble out before acting on the sync reply, so the new fragment
     * replaces the bottom section only after the loader is gone. A failure status restores the
     * service options, and any other status goes to redirectToServiceType.
     */
    private void residentSyncResponse(final JSONObject response) {
        try {
            Animation loaderServiceSelectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation);
            findViewById(R.id.loaderWidgetServiceSelection).startAnimation(loaderServiceSelectionAnim);
            loaderServiceSelectionAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationInProgress = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.GONE);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    try {
                        if (response.getString("response_status").equals("failure")) {
                            startServicesOptionFragment();
                        } else {
                            redirectToServiceType(response);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isAnimationInProgress = false;
                    scrollToEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the property_image_url of every property and removes duplicates. The fragment
     * switch is outside the try, so it runs even when reading the properties fails, and types
     * other than 1 to 4 open no fragment.
     */
    private void redirectToServiceType(JSONObject response) {
        try {
            JSONArray propertiesArray = response.getJSONArray("properties");
            List<String> listString = new ArrayList<>();
            for (int i = 0; i < propertiesArray.length(); i++) {
                listString.add(propertiesArray.getJSONObject(i).getString("property_image_url"));
            }
            // For example, three properties sharing one URL collapse to a single entry, so the
            // count 1 and that URL are saved and the logo shows. Two different URLs save a count
            // of 2 with an empty URL and hide the logo.
            Set<String> setString = new HashSet<>(listString);
            listString.clear();
            listString.addAll(setString);
            Log.i("size", ">>" + listString.size());
            if (listString.size() == 1) {
                PreferencesStorage.savePropertyDetail(this, listString.size(), listString.get(0));
                if (findViewById(R.id.propertyLogo).getVisibility() != View.VISIBLE) {
                    findViewById(R.id.propertyLogo).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(listString.get(0),
                            (ImageView) findViewById(R.id.propertyLogo), options);
                }
            } else {
                findViewById(R.id.propertyLogo).setVisibility(View.GONE);
                PreferencesStorage.savePropertyDetail(this, listString.size(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (selectedServiceType) {
            case 1:
            case 2:
                emergencyAndLocalShopCallFragment(response, selectedServiceType);
                break;
            case 3:
                dailyServicesFragment(response);
                break;
            case 4:
                raiseComplaintFragment(response);
                break;
        }
    }

    /**
     * Returns false as soon as one flat listed in properties has a non-empty level_1 array under
     * response[serviceType][flatId]. It returns true when no properties are listed, when every
     * array is empty, or when a lookup throws before a non-empty array is found, since exceptions
     * are ignored.
     */
    public boolean noDataInProperty(JSONObject response, String serviceType) {
        boolean isNoData = true;
        try {
            ArrayList<String> flatIdArray = new ArrayList<>();
            JSONArray propertiesArray = response.getJSONArray("properties");
            for (int i = 0; i < propertiesArray.length(); i++) {
                flatIdArray.add(propertiesArray.getJSONObject(i).getString("flat_id"));
            }
            if (flatIdArray.size() > 0) {
                JSONObject serviceInfoObj = response.getJSONObject(serviceType);
                for (String flatID : flatIdArray) {
                    final JSONArray Level1Obj = serviceInfoObj.getJSONObject(flatID).getJSONArray("level_1");
                    if (Level1Obj.length() > 0) {
                        isNoData = false;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isNoData;
    }

    /**
     * The daily services fragment receives the full sync reply under daily_service_info and
     * replaces the bottom section without a back stack entry.
     */
    private void dailyServicesFragment(JSONObject response) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        DailyServicesFragment dailyServicesFragment = new DailyServicesFragment();
        Bundle arg = new Bundle();
        arg.putString("daily_service_info", response.toString());
        dailyServicesFragment.setArguments(arg);
        fragmentTransaction.replace(R.id.bottomOptionSection, dailyServicesFragment);
        fragmentTransaction.commit();
    }

    /**
     * Works like dailyServicesFragment, but keeps the instance in the raiseComplaintFragment field
     * and passes the reply under raise_a_complaint.
     */
    private void raiseComplaintFragment(JSONObject response) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        raiseComplaintFragment = new RaiseComplaintFragment();
        Bundle arg = new Bundle();
        arg.putString("raise_a_complaint", response.toString());
        raiseComplaintFragment.setArguments(arg);
        fragmentTransaction.replace(R.id.bottomOptionSection, raiseComplaintFragment);
        fragmentTransaction.commit();
    }

    /**
     * Serves both service types 1 and 2. The fragment receives the reply under contacts and the
     * type under service_type.
     */
    private void emergencyAndLocalShopCallFragment(JSONObject response, int serviceType) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        EmergencyServicesFragment emergencyServicesFragment = new EmergencyServicesFragment();
        Bundle arg = new Bundle();
        arg.putString("contacts", response.toString());
        arg.putInt("service_type", serviceType);
        emergencyServicesFragment.setArguments(arg);
        fragmentTransaction.replace(R.id.bottomOptionSection, emergencyServicesFragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs when the confirmation panel is accepted. One shared bubble-out animation plays on the
     * raise complaint views, and when it ends onAnimationEnd restores the service options and
     * hides those views. The welcome text, the prompt and the visible list play the reverse fade
     * to undo the dimming.
     */
    @Override
    public void confirmationClickYes(String selectedTrouble, int posotion) {
        Log.i("CAncelCLick", "Resident ACtivity");
        raiseCompleteJumpOption = AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation);
        raiseComplaintTextView.startAnimation(raiseCompleteJumpOption);
        troubleMessageTextView.startAnimation(raiseCompleteJumpOption);
        selectedComplaintListView.startAnimation(raiseCompleteJumpOption);
        if (submitComplainTextView.getVisibility() == View.VISIBLE) {
            submitComplainTextView.startAnimation(raiseCompleteJumpOption);
        }
        if (complaintOptionsRecyclerView.getVisibility() == View.VISIBLE) {
            complaintOptionsRecyclerView.startAnimation(raiseCompleteJumpOption);
        }
        raiseCompleteJumpOption.setAnimationListener(this);
        bottomOptionSection.setVisibility(View.INVISIBLE);
        userWelcomeText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        if (expandableListViewRequests.getVisibility() == View.VISIBLE) {
            expandableListViewRequests.startAnimation(AnimationUtils.loadAnimation(this, R.anim.white_opacity_view_alpha_reverse_animation));
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        // Group expansion is animated with expandGroupWithAnimation(int).
        if (expandableListViewRequests.isGroupExpanded(groupPosition)) {
            expandableListViewRequests.expandGroupWithAnimation(groupPosition);
        } else {
            expandableListViewRequests.expandGroupWithAnimation(groupPosition);
        }
        // So we tell adapter that we handled this event and it shouldn't
        // process it.
        return true;
    }

    /**
     * Splits the text on the separator pattern. The first part stays plain and the second becomes
     * bold through HTML in the trouble message view. The text needs at least one separator, or
     * reading element 1 throws, and any parts after the second are dropped.
     */
    @SuppressWarnings("deprecation")
    public void dailyServiceMessageText(String dailyServiceMessegeText) {
        String[] textSplit = dailyServiceMessegeText.split(getResources().getString(R.string.separator));
        int[] first = {0, textSplit[0].length()};
        int[] is = {textSplit[0].length(), first[1] + textSplit[1].length()};
        String finalText = textSplit[0] + "<B>" + textSplit[1] + "</B>";
        troubleMessageTextView.setText(AppUtils.htmlConvertText(finalText));
    }

    @Override
    public void onErrorHandle(String apiName, String errorMessage, int errorCode) {
        switch (apiName) {
            case "request_list_not_rated_yet":
                // If the prompt never appeared, the first load failed, so code 1 repeats the full
                // callListForRequests with its loader. Otherwise code 2 only refetches the list.
                if (raiseComplaintText.getVisibility() != View.VISIBLE) {
                    lastConnectionDisturbPoint = 1;
                } else {
                    lastConnectionDisturbPoint = 2;
                }
                uiHandleInRequestListError();
                break;
            case "resident_sync":
                lastConnectionDisturbPoint = 3;
                uiHandleInResidentSync();
                break;
            case "completed_request_list_not_rated_yet":
                lastConnectionDisturbPoint = 4;
                // Without this step the bottom section would stay hidden, because showRatingDialog
                // never runs for a failed call.
                if (showBottomSectionAnimation) {
                    showBottomSectionAnimation = false;
                    bottomOptionSectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_get_started_button_animation);
                    bottomOptionSectionAnim.setAnimationListener(this);
                    bottomOptionSection.startAnimation(bottomOptionSectionAnim);
                }
                break;
        }
        Intent errorActivity = new Intent(this, NetworkCallErrorActivity.class);
        errorActivity.putExtra("error_code", errorCode);
        errorActivity.putExtra("message", errorMessage);
        // NO_ANIMATION opens the error screen without a transition. CLEAR_TOP clears the
        // activities above an existing error screen in the task and brings that one to the front.
        errorActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(errorActivity);
    }

    /**
     * After a failed sync this only removes the loader, and the service options stay as they were.
     */
    private void uiHandleInResidentSync() {
        try {
            Animation loaderServiceSelectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation);
            findViewById(R.id.loaderWidgetServiceSelection).startAnimation(loaderServiceSelectionAnim);
            loaderServiceSelectionAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationInProgress = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.GONE);
                    isAnimationInProgress = false;
                    scrollToEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If the list was never shown, it removes the loader and shows the prompt unless the prompt is
     * already visible. With a visible list the screen is left unchanged.
     */
    private void uiHandleInRequestListError() {
        if (expandableListViewRequests.getVisibility() != View.VISIBLE) {
            Animation loaderServiceSelectionAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_disappear_animation);
            findViewById(R.id.loaderWidgetServiceSelection).startAnimation(loaderServiceSelectionAnim);
            loaderServiceSelectionAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimationInProgress = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.loaderWidgetServiceSelection).setVisibility(View.GONE);
                    if (raiseComplaintText.getVisibility() != View.VISIBLE) {
                        displayRaiseComplaintText();
                    }
                    isAnimationInProgress = false;
                    scrollToEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void scrollToEnd() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);
    }

    /**
     * Replaces the congratulation text with the static text plus the selected level in bold. The
     * view is hidden, so the caller decides when it appears.
     */
    @SuppressWarnings("deprecation")
    public void submitComplainText(String submitStaticText, String selectedStaticLevel) {
        submitComplainTextView.setVisibility(View.GONE);
        String finalText = submitStaticText + "<B>" + selectedStaticLevel + "</B>";
        submitComplainTextView.setText(AppUtils.htmlConvertText(finalText));
    }

    public void checkVisibility() {
        complaintOptionsRecyclerView.setVisibility(View.GONE);
        Log.e("check", "visiblity --");
        if (complaintOptionsRecyclerView.getVisibility() != View.GONE) {
            checkVisibility();
        }
    }

    @Override
    public void onBackPressed() {
        if (bottomOptionRatingSection.getVisibility() != View.VISIBLE) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList == null) {
                for (final Fragment frag : fragmentList) {
                    if (frag.getTag().equals(SERVICE_OPTION_FRAGMENT)) {
                        getSupportFragmentManager().beginTransaction().remove(frag).commit();
                    }
                }
            }
            finish();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.i("scroll change", "height=" + scrollView.getHeight());
        scrollMyView();
    }

    private void scrollMyView() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, R.id.endStaticView);
            }
        }, 400);
    }
}
