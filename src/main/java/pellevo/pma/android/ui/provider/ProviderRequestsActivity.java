/*
 * Shows a service provider's requests: a greeting, a request-count note, an expandable list of
 * accepted requests, and an overlay fragment for newly assigned requests or a tapped item. Startup
 * runs as a chain of animations. The welcome text's end triggers the accepted-requests fetch, and
 * the phone number's end triggers one assigned-requests fetch. Both fetches share one API name, so
 * serviceProviderRequestListResponse uses the status field of the reply to choose the list or the
 * overlay. The list data lives in requestsDataGroup and requestsDataSet, shared with the adapter.
 * lastConnectionDisturbPoint remembers which fetch was skipped or failed, so onResume can retry
 * it.
 */
package pellevo.pma.android.ui.provider;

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
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;
import pellevo.pma.android.fontfamily.MultipleTypefaceSpannableClass;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.OnChildClickListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.gsonmodelclasses.ElapsedServiceProviderRequestsModel;
import pellevo.pma.android.model.gsonmodelclasses.RemarkListModule;
import pellevo.pma.android.model.gsonmodelclasses.ServiceProviderAssignedRequestsModelClass;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.BaseActivity;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.ui.miscellaneous.MiscellaneousActivity;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;
import pellevo.pma.android.widgets.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for animations, clicks, group clicks, child clicks from the
 * adapter and network callbacks, so most flow runs through the callbacks below.
 */
public class ProviderRequestsActivity extends BaseActivity implements Animation.AnimationListener, OnChildClickListener, View.OnClickListener, ExpandableListView.OnGroupClickListener,
        VolleyCustomResponseListener, NetworkCallTrackingListener, View.OnLayoutChangeListener {

    /**
     * True from onCreate until the first automatic assigned-requests fetch, which either
     * handleEmptyRequestsViews or the end of the phone-number animation triggers; whichever runs
     * first clears it, so that fetch happens once per creation.
     */
    private boolean appStart = false;
    /**
     * Static, so it can be read without an instance; it is true between start or resume and pause,
     * stop or destroy, which tracks whether this screen is in the foreground rather than merely
     * alive.
     */
    public static boolean isProviderOpen = false;
    private RobotoLightTextView providerWelcomeName;
    private RobotoLightTextView providerRequestCountText;
    private RobotoLightTextView providerNoRequestsTextView;
    private TextView pellevoPhoneNumber;
    private RelativeLayout providerRequestsLoader;
    public ImageButton infoButton;
    private AnimatedExpandableListView requestsExpandableListView;
    private ElapsedServiceProviderRequestsModel mChildData;
    public ScrollView scrollLayout;
    private View backgroundOpacityView;
    public RemarkListModule[] remarksListDataArray;
    private ProviderRequestsExpandableListAdapterUpdate listAdapter;
    /**
     * Created in onResponse before any parsing, so serviceProviderRequestListResponse depends on
     * being reached only through onResponse.
     */
    private Gson gson;
    /**
     * Taken from the response's property_count; when it is above 1, each list item's label also
     * names its property.
     */
    public int propertyCount = 1;

    public String PROVIDER_FRAGMENT = "PROVIDER_FRAGMENT";
    public FragmentManager fm1;
    public FrameLayout providerRequestsActionFrameLayout;

	/**
	 * Group labels in display order; they index requestsDataSet. The code clears and refills this
	 * same instance that callAdapter passed to the adapter instead of assigning a new one.
	 */
	private ArrayList<String> requestsDataGroup;
	private HashMap<String, ArrayList<ElapsedServiceProviderRequestsModel>> requestsDataSet;
    private BroadcastReceiver mRequestUpdateReceiver;
    private IntentFilter mRequestUpdateIntentFilter;

    private Animation providerWelcomeTextAnim;
    private Animation pelleVoPhoneNumberAnim;
    private Animation providerRequestTextAnim;
    private Animation fragmentViewFadeOutAnim;
    private Animation providerNoRequestsTextViewAnim;
    /**
     * 0 means nothing pending, 1 means the accepted fetch was skipped or failed, 2 means the
     * assigned fetch was; onResume reads it to retry and then resets it.
     */
    private int lastConnectionDisturbPoint = 0;
    /**
     * Records which fetch was sent last, so onErrorHandle can set the matching retry point.
     */
    private boolean requestforAssignRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animation chain started from initView reads this flag to run one assigned-requests
        // fetch after the first display.
        appStart = true;
        isProviderOpen = true;
        setContentView(R.layout.activity_provider_requests);
        initView();
        AppUtils.clearNotification(this);
    }

    /**
     * Intialize Views
     */
    public void initView() {

        scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
        ViewGroup layout = (ViewGroup) findViewById(R.id.scroll_layout);
        // getLayoutTransition returns null unless the layout declares a LayoutTransition, so this
        // line depends on the XML enabling layout animations on the scroll layout.
        layout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        scrollLayout.addOnLayoutChangeListener(this);
        providerWelcomeName = (RobotoLightTextView) findViewById(R.id.providerWelcome);
        providerRequestCountText = (RobotoLightTextView) findViewById(R.id.providerRequestCountText);
        providerNoRequestsTextView = (RobotoLightTextView) findViewById(R.id.providerNoRequestsMessage);
        pellevoPhoneNumber = (TextView) findViewById(R.id.pellevoPhoneNumber);
        // Linkify turns the phone number and any other recognised patterns into tappable links.
        Linkify.addLinks(pellevoPhoneNumber, Linkify.ALL);
        providerRequestsLoader = (RelativeLayout) findViewById(R.id.loaderWidgetProviderRequests);
        infoButton = (ImageButton) findViewById(R.id.infoButton);
        infoButton.setOnClickListener(this);
        requestsExpandableListView = (AnimatedExpandableListView) findViewById(R.id.expandableListView);
        backgroundOpacityView = findViewById(R.id.blankView);

        // The greeting combines the time-of-day wish with the stored first name.
        this.setTypefaceForProviderNameText(providerWelcomeName, PreferencesStorage.getFirstName(this));
        // Starting the welcome animation starts the whole sequence: its end calls
        // fetchServiceProviderAcceptedRequests, whose response starts the count-text animation and
        // the rest of the chain.
        providerWelcomeTextAnimation();
        initLoaderAimation(providerRequestsLoader);
        requestsExpandableListView.setOnGroupClickListener(this);
        initVerticalScrollView(scrollLayout);
        // initFragmentManager must run before any overlay is shown or hidden, because
        // resetAlphaValue and initFragmentView use the container and manager it sets.
        initFragmentManager();
        // The adapter and its collections must exist before the first response arrives, since the
        // response handlers clear and refill them.
        callAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isProviderOpen = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isProviderOpen = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isProviderOpen = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isProviderOpen = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isProviderOpen = false;
        // Pairs with registerBroadcastReceiver in onResume; a new receiver is created on each
        // resume, so each one is unregistered once here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRequestUpdateReceiver);
    }

    /**
     * Fetch Service Provider Requests
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.clearNotification(this);
        // Fetch Service Provider Requests by default on Page Refresh
        isProviderOpen = true;
        // Registering here rather than in onCreate means request-submit broadcasts are only
        // handled while the screen is resumed.
        registerBroadcastReceiver();
        if (AppBroadCastReceiver.isConnected()) {
            // Case 0 and case 2 both refetch assigned requests, so each resume while connected
            // checks for new assignments; case 1 repeats the accepted fetch that was skipped. For
            // example, if the accepted fetch ran offline (point 1), the next connected resume
            // refetches accepted requests and resets the point to 0.
            switch (lastConnectionDisturbPoint) {
                case 0:
                    fetchServiceProviderAssignedRequests();
                    break;
                case 1:
                    fetchServiceProviderAcceptedRequests();
                    break;
                case 2:
                    fetchServiceProviderAssignedRequests();
                    break;
                default:
                    break;
            }
            // Reset only inside the connected branch, so an offline resume keeps the pending retry
            // for the next resume.
            lastConnectionDisturbPoint = 0;
        }
    }

    private void registerBroadcastReceiver() {
        // Each broadcast shows a toast and refetches assigned requests; a non-empty reply then
        // opens the new-request overlay.
        mRequestUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppUtils.showToast(ProviderRequestsActivity.this, ProviderRequestsActivity.this.getString(R.string.request_assign));
                fetchServiceProviderAssignedRequests();
            }
        };

        mRequestUpdateIntentFilter = new IntentFilter("pellevo.pma.android.push_notification_broadcast_request_submit");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRequestUpdateReceiver, mRequestUpdateIntentFilter);
    }

    /**
     * Call Adapter
     */
    private void callAdapter() {
        // Starts with empty collections; the list stays empty until the accepted-requests response
        // fills them and notifies the adapter.
        requestsDataGroup = new ArrayList<String>();
        requestsDataSet = new HashMap<String, ArrayList<ElapsedServiceProviderRequestsModel>>();
        listAdapter = new ProviderRequestsExpandableListAdapterUpdate(this, requestsDataGroup, requestsDataSet);
        requestsExpandableListView.setAdapter(listAdapter);
    }

    /**
     * Init View Scroll
     *
     * @param scrollView
     */
    private void initVerticalScrollView(ScrollView scrollView) {
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    /**
     * Opacity Animation
     */
    private void opacityBlankViewAnimation() {
        findViewById(R.id.blankView).setVisibility(View.VISIBLE);
    }

    /**
     * Remove Alpha Value Animation
     *
     * @param showAnimation
     */
    public void resetAlphaValue(boolean showAnimation) {
        // Hides the dim view at once. With animation, the overlay container is hidden in
        // onAnimationEnd when the fade-out ends; without animation it is hidden immediately.
        findViewById(R.id.blankView).setVisibility(View.GONE);

        if (showAnimation) {
            fragmentViewFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.sevice_provider_request_section_disappear);
            fragmentViewFadeOutAnim.setAnimationListener(this);
            providerRequestsActionFrameLayout.startAnimation(fragmentViewFadeOutAnim);
        } else {
            providerRequestsActionFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Provider Received Provider Requests Text
     */
    private void providerRequestTextAnimation() {
        // Runs only when the count text is hidden. fetchServiceProviderAcceptedRequests hides it
        // when the list is not shown, so in that case the list, no-requests text and phone number
        // animations replay.
        if (providerRequestCountText.getVisibility() != View.VISIBLE) {
            providerRequestCountText.setVisibility(View.VISIBLE);
            providerRequestTextAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
            providerRequestTextAnim.setAnimationListener(this);
            providerRequestCountText.startAnimation(providerRequestTextAnim);
        }
    }

    /**
     * Provider Welcome Text Animation
     */
    private void providerWelcomeTextAnimation() {
        // Made visible before the animation starts so the text is drawn during it; onAnimationEnd
        // sets it visible again.
        providerWelcomeName.setVisibility(View.VISIBLE);
        providerWelcomeTextAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        providerWelcomeTextAnim.setAnimationListener(this);
        providerWelcomeName.startAnimation(providerWelcomeTextAnim);
    }

    /**
     * Provider No Requests Text Animation
     */
    public void providerNoRequestsTextViewAnimation() {
        providerNoRequestsTextView.setVisibility(View.VISIBLE);
        providerNoRequestsTextViewAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        providerNoRequestsTextViewAnim.setAnimationListener(this);
        providerNoRequestsTextView.startAnimation(providerNoRequestsTextViewAnim);
    }

    /**
     * Pellevo Phone Number Text Animation
     */
    private void pelleVoPhoneNumberTextViewAnimation() {
        pellevoPhoneNumber.setVisibility(View.VISIBLE);
        pelleVoPhoneNumberAnim = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        pelleVoPhoneNumberAnim.setAnimationListener(this);
        pellevoPhoneNumber.startAnimation(pelleVoPhoneNumberAnim);
    }

    /**
     * Initialize fragment Manager
     */
    private void initFragmentManager() {
        providerRequestsActionFrameLayout = (FrameLayout) findViewById(R.id.providerRequestsActionFrameLayout);
        fm1 = this.getSupportFragmentManager();
    }

    /**
     * Set Typeface to Provider name
     *
     * @param providerName
     */
    private void setTypefaceForProviderNameText(TextView providerNameTextView, String providerName) {
        String wishOfTime = AppUtils.getWishOfTheDay(this);
        String text = wishOfTime + " " + providerName + " " + getResources().getString(R.string.colon_smilie);

        // The greeting covers [0, wish length) and the rest, from the space before the name to the
        // end, is bolded; with a 12-character greeting the ranges are [0,12] and [12, text
        // length].
        int[] first = {0, wishOfTime.length()};
        int[] second = {wishOfTime.length(), text.length()};

        String wishOfDayString = text.substring(first[0], first[1]) + "<B>" + text.substring(second[0], second[1]) + "</B>";

        providerNameTextView.setText(AppUtils.htmlConvertText(wishOfDayString));
    }

    /**
     * @param noOfRequestsAssigned
     */
    public void setTypefaceForProviderNote(int noOfRequestsAssigned) {

        String text;
        // Zero uses a string resource whose first 10 characters are bolded, so that resource must
        // be at least 10 characters long or substring throws.
        if (noOfRequestsAssigned == 0) {
            text = this.getResources().getString(R.string.zero_requests_text);
            int[] first = {0, 10};
            int[] second = {10, text.length()};
            String noRequestString = "<B>" + text.substring(first[0], first[1]) + "</B>" + text.substring(second[0], second[1]);
            providerRequestCountText.setText(AppUtils.htmlConvertText(noRequestString));
        } else {

            String min = "";
            String max_val = "are ";
            // Builds grammatical text: 1 gives "<B>1 request </B>is assigned to you...", while 3
            // gives "<B>3 requests </B>are assigned to you...".
            if (noOfRequestsAssigned == 1) {
                min = noOfRequestsAssigned + " request ";
                max_val = "is ";
            } else {
                min = noOfRequestsAssigned + " requests ";
            }
            String max = "assigned to you. follow up and update request status.";

            String requestString = "<B>" + min + "</B>" + max_val + max;
            providerRequestCountText.setText(AppUtils.htmlConvertText(requestString));
        }
    }

    /**
     * @param textView
     * @param text
     * @param min
     * @param max_val
     * @param max
     * @param modifiedText
     */
    private void makeMLML(TextView textView, String text, String min, String max_val, String max, String modifiedText) {

        // Each range starts where the previous one ends; the fourth starts one past the third's
        // end. For min "ab", max_val "is ", a 5-character max and a 7-character modifiedText, the
        // ranges are [0,2], [2,5], [5,10] and [11,17].
        int[] first = {0, min.length()};
        int[] second = {first[1], first[1] + max_val.length()};
        int[] third = {second[1], second[1] + max.length()};
        int[] fourth = {third[1] + 1, third[1] + modifiedText.length()};

        Log.e("*=", "1st=" + first[1] + " 2nd=" + second[0] + second[1] + " 3rd= " + third[0] + " " + third[1] + " 4=" + fourth[0] + " " + fourth[1]);


        MultipleTypefaceSpannableClass spannableClass = new MultipleTypefaceSpannableClass(
                this, text, first, second, third, fourth);
        textView.setText(spannableClass.applyTypeface());
    }

    /**
     * Fetch Accepted Requests
     */
    public void fetchServiceProviderAcceptedRequests() {
        if (AppBroadCastReceiver.isConnected()) {
            // When the list is already shown the refresh runs without the loader; otherwise the
            // count text is hidden and the loader shown until handleEmptyRequestsViews hides it.
            if (requestsExpandableListView.getVisibility() == View.VISIBLE) {
                providerRequestsLoader.setVisibility(View.GONE);
            } else {
                findViewById(R.id.providerRequestCountText).setVisibility(View.GONE);
                providerRequestsLoader.setVisibility(View.VISIBLE);
            }
            requestforAssignRequest = false;
            // Both fetches use the same API name, so onResponse cannot tell them apart; the status
            // echoed in the reply does that.
            NetworkCall.callToServer(this, this.createJsonRequestForServiceProvider("Accepted"), this, "service_provider_request_list", this);
        } else {

            // Offline, no request is sent; onResume retries the accepted fetch once a connection
            // is seen.
            lastConnectionDisturbPoint = 1;
        }
    }

    /**
     * Fetch Assigned Requests
     */
    public void fetchServiceProviderAssignedRequests() {
        if (AppBroadCastReceiver.isConnected()) {
            // Set before the call so that an error reported through onErrorHandle maps to retry
            // point 2.
            requestforAssignRequest = true;
            NetworkCall.callToServer(this, this.createJsonRequestForServiceProvider("Assigned"), this, "service_provider_request_list", this);
        } else {

            lastConnectionDisturbPoint = 2;
        }
    }

    /**
     * Create  Request For Service Provider
     * Called To Fetch Service Provider Requests
     *
     * @param status
     * @return
     */
    private JSONObject createJsonRequestForServiceProvider(String status) {
        // put only throws for invalid values, so the catch leaves a partly filled object in the
        // unlikely failure case and it is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_name", "service_provider_request_list");
            jsonObject.put("status", status);
            jsonObject.put("pre_login_ws", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Handle Service Provider Requests Response
     *
     * @param response
     */
    private void serviceProviderRequestListResponse(JSONObject response) {
        ServiceProviderAssignedRequestsModelClass serviceProviderRequests;

        try {
            // Any other response_status is ignored, so the loader and current list stay as they
            // were.
            if (response.get("response_status").equals("success")) {
                // Read before the list is built because ProviderRequestListItemData uses
                // propertyCount for every label. If property_count is missing, getInt throws and
                // the catch skips the whole response.
                propertyCount = response.getInt("property_count");
                serviceProviderRequests = gson.fromJson(response.toString(), ServiceProviderAssignedRequestsModelClass.class);
                // A reply with status Assigned opens the overlay instead of touching the list;
                // every other status rebuilds the accepted list.
                if (serviceProviderRequests.getStatus().equalsIgnoreCase("Assigned")) {
                    prepareDataSetForAssignedRequest(response);
                } else
                    prepareDataForExpandableListView(serviceProviderRequests);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Response Henadleing
     *
     * @param serviceProviderRequests
     */
    private void prepareDataForExpandableListView(ServiceProviderAssignedRequestsModelClass serviceProviderRequests) {
        // Guarded separately so a missing remark array does not stop the list from being built;
        // the remark field then keeps whatever the failed call left.
        try {
            remarksListDataArray = serviceProviderRequests.getRemarkListData();
            Log.i("remark data", "" + serviceProviderRequests.getRemarkListData().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing before priorityData ensures the Priority group, if any, is group 0 and the
        // dated groups follow.
        requestsDataGroup.clear();
        requestsDataSet.clear();
        priorityData(serviceProviderRequests);

        // TreeMap keeps the dated groups in ascending date order. For example, two items due on
        // one day and one on the next day give two groups, of sizes 2 and 1, with the earlier day
        // first.
        TreeMap<Date, ArrayList<ElapsedServiceProviderRequestsModel>> requestsDataSetSorted = new TreeMap<Date, ArrayList<ElapsedServiceProviderRequestsModel>>();

        ArrayList<ElapsedServiceProviderRequestsModel> requestDataChild;
        ElapsedServiceProviderRequestsModel inProgressDataObj;

        ElapsedServiceProviderRequestsModel[] inProgressData = serviceProviderRequests.getInProgressData();
        if (inProgressData.length > 0) {
            Set<Date> headersList = createHeaderData(inProgressData);
            Iterator<Date> k = headersList.iterator();

            while (k.hasNext()) {
                Date date = k.next();
                requestDataChild = new ArrayList<ElapsedServiceProviderRequestsModel>();

                // Each day scans the whole array and keeps items whose date part (before "T")
                // converts to the same millisecond value, so an item lands in exactly one day
                // group.
                for (int i = 0; i < inProgressData.length; i++) {
                    inProgressDataObj = inProgressData[i];

                    if (AppUtils.ConvertStringToDate(this, inProgressDataObj.getCompletionTime().split("T")[0]).getTime() == date.getTime()) {
                        requestDataChild.add(ProviderRequestListItemData(inProgressDataObj));
                    }
                }

                requestsDataSetSorted.put(date, requestDataChild);
            }
        }

        sortedData(requestsDataSetSorted);
        handleEmptyRequestsViews();
    }

    /**
     * sorted Data Structure and Separates it out into Group and child Data
     *
     * @param requestsDataSetSorted
     */
    private void sortedData(TreeMap<Date, ArrayList<ElapsedServiceProviderRequestsModel>> requestsDataSetSorted) {
        // Each day's label from AppUtils.getDay serves as both the group entry and the map key, so
        // labels and child lists stay paired in date order.
        Set<Date> keys = requestsDataSetSorted.keySet();
        Iterator<Date> i = keys.iterator();

        while (i.hasNext()) {
            Date date = i.next();
            requestsDataGroup.add(AppUtils.getDay(this, date));
            requestsDataSet.put(AppUtils.getDay(this, date), requestsDataSetSorted.get(date));
        }
    }

    /**
     * Create Header Data and Checks for Repetation
     *
     * @param inProgressData
     * @return
     */
    private Set<Date> createHeaderData(ElapsedServiceProviderRequestsModel[] inProgressData) {
        // The HashSet keeps one Date per calendar day taken from the part before "T"; its order
        // does not matter because prepareDataForExpandableListView sorts through the TreeMap.
        Set<Date> headersList = new HashSet<Date>();

        for (int i = 0; i < inProgressData.length; i++) {
            if (!headersList.contains(inProgressData[i].getCompletionTime().split("T")[0])) {
                headersList.add(AppUtils.ConvertStringToDate(this, inProgressData[i].getCompletionTime().split("T")[0]));
            }
        }
        return headersList;
    }

    /**
     * Extracting out Priority Data
     *
     * @param serviceProviderRequests
     */
    private void priorityData(ServiceProviderAssignedRequestsModelClass
                                      serviceProviderRequests) {
        ArrayList<ElapsedServiceProviderRequestsModel> requestDataChild;

        // All elapsed requests go into a single Priority group in server order; nothing is added
        // when the array is empty.
        ElapsedServiceProviderRequestsModel[] priorityData = serviceProviderRequests.getElapsedRequestsData();
        if (priorityData.length > 0) {
            requestDataChild = new ArrayList<ElapsedServiceProviderRequestsModel>();
            for (int i = 0; i < priorityData.length; i++) {
                requestDataChild.add(ProviderRequestListItemData(priorityData[i]));
            }
            requestsDataSet.put("Priority", requestDataChild);
            requestsDataGroup.add("Priority");
        }
    }

    /**
     * Handling Adapter Data
     *
     * @param priorityDataObj
     * @return
     */
    private ElapsedServiceProviderRequestsModel ProviderRequestListItemData(ElapsedServiceProviderRequestsModel priorityDataObj) {
        // The completion time must contain "T"; the part after it becomes the displayed time, and
        // a value without "T" would throw at index 1.
        String timeTodisplay = AppUtils.ConvertStringToTime(this, priorityDataObj.getCompletionTime()
                .split("T")[1]);

        String level1 = "";
        // Each level has every separator removed and is then cut at the first next_liner.
        // String.split treats next_liner as a regular expression, so characters special in regex
        // change what is matched.
        if (priorityDataObj.getLevel_1().contains(getResources().getString(R.string.separator))) {
            level1 = priorityDataObj.getLevel_1().replace(this.getResources().
                    getString(R.string.separator), "");
        } else
            level1 = priorityDataObj.getLevel_1();

        if (level1.contains(this.getResources().getString(R.string.next_liner)))
            level1 = level1.split(this.getResources().getString(R.string.next_liner))[0];
        String level2 = "";
        if (priorityDataObj.getLevel_2().contains(this.getResources().getString(R.string.separator))) {
            level2 = priorityDataObj.getLevel_2().replace(this.getResources().
                    getString(R.string.separator), "");
        } else
            level2 = priorityDataObj.getLevel_2();

        if (level2.contains(this.getResources().getString(R.string.next_liner)))
            level2 = level2.split(this.getResources().getString(R.string.next_liner))[0];
        String level3 = "";
        if (priorityDataObj.getLevel_3().contains(this.getResources().getString(R.string.separator))) {
            level3 = priorityDataObj.getLevel_3().replace(this.getResources().
                    getString(R.string.separator), "");
        } else
            level3 = priorityDataObj.getLevel_3();

        if (level3.contains(this.getResources().getString(R.string.next_liner)))
            level3 = level3.split(this.getResources().getString(R.string.next_liner))[0];

        String level4 = "";
        if (priorityDataObj.getLevel_4().contains(this.getResources().getString(R.string.separator))) {
            level4 = priorityDataObj.getLevel_4().replace(this.getResources().
                    getString(R.string.separator), "");
        } else
            level4 = priorityDataObj.getLevel_4();

        if (level4.contains(this.getResources().getString(R.string.next_liner)))
            level4 = level4.split(this.getResources().getString(R.string.next_liner))[0];


        String level = "";
        // Service type 3 joins levels 1 and 2, and type 4 joins levels 2 and 3, with " / " only
        // when both sides are non-empty; level2 "A" with an empty level3 gives "A". Other types
        // leave the summary empty.
        switch (priorityDataObj.getServiceType()) {
            case 3:
                level = level1 + (level1.length() == 0 || level2.length() == 0 ? "" : " / ") + level2;
                break;
            case 4:
                level = level2 + (level2.length() == 0 || level3.length() == 0 ? "" : " / ") + level3;
                break;
            default:
                break;
        }

        priorityDataObj.getFlatName();


        // Flat name, then phase and tower only when non-empty: flat "101", no phase and tower "B"
        // give "101, B"; the property name is appended when the user has more than one property.
        String property_name = priorityDataObj.getFlatName() + (priorityDataObj.getPhase_name().length() > 0 ? ", " + priorityDataObj.getPhase_name() : "")
                + (priorityDataObj.getTower_name().length() > 0 ? ", " + priorityDataObj.getTower_name() : "");

        if (propertyCount > 1)
            property_name += ", " + priorityDataObj.getPropertyName();

        // Returns a new model rather than editing the parsed one, carrying the cleaned levels,
        // display time and combined label for the adapter.
        return new ElapsedServiceProviderRequestsModel(priorityDataObj.getServiceType(),
                priorityDataObj.getStaticLevel(), priorityDataObj.getPropertyId(), priorityDataObj.getPropertyName(), priorityDataObj.getFlatId(), property_name, priorityDataObj.getFlatName(),
                level1, level2, level3, level4, priorityDataObj.getRequestNumber(), priorityDataObj.getStatus(),
                timeTodisplay, priorityDataObj.getResidentName(), level, priorityDataObj.getCompletionTime());
    }

    /**
     * Collects in-progress and elapsed items only to decide whether anything is assigned; the
     * overlay fragment receives the whole response JSON, not this list.
     */
    private void prepareDataSetForAssignedRequest(JSONObject response) {
        ArrayList<ElapsedServiceProviderRequestsModel> RequestAssignedList = new ArrayList<>();
        ElapsedServiceProviderRequestsModel GsonModel;

        try {

            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            ServiceProviderAssignedRequestsModelClass serviceProviderRequests = gson.fromJson(response.
                    toString(), ServiceProviderAssignedRequestsModelClass.class);

            for (int i = 0; i < serviceProviderRequests.getInProgressData().length; i++) {
                GsonModel = serviceProviderRequests.getInProgressData()[i];
                String combineName = GsonModel.getFlatName();
                combineName += (GsonModel.getPhase_name().length() > 0 ? ", " + GsonModel.getPhase_name() : "")
                        + (GsonModel.getTower_name().length() > 0 ? ", " + GsonModel.getTower_name() : "");

                RequestAssignedList.add(new ElapsedServiceProviderRequestsModel(GsonModel.getServiceType(),
                        GsonModel.getStaticLevel(), GsonModel.getPropertyId(), GsonModel.getPropertyName(), GsonModel.getFlatId(), combineName, GsonModel.getFlatName(),
                        GsonModel.getLevel_1(), GsonModel.getLevel_2(), GsonModel.getLevel_3(),
                        GsonModel.getLevel_4(), GsonModel.getRequestNumber(), GsonModel.getStatus(),
                        "", GsonModel.getResidentName(), "", GsonModel.getCompletionTime()));
            }

            for (int i = 0; i < serviceProviderRequests.getElapsedRequestsData().length; i++) {
                GsonModel = serviceProviderRequests.getElapsedRequestsData()[i];

                String combineName = GsonModel.getFlatName();
                combineName += (GsonModel.getPhase_name().length() > 0 ? " ," + GsonModel.getPhase_name() : "")
                        + (GsonModel.getTower_name().length() > 0 ? " ," + GsonModel.getTower_name() : "");

                RequestAssignedList.add(new ElapsedServiceProviderRequestsModel(GsonModel.getServiceType(),
                        GsonModel.getStaticLevel(), GsonModel.getPropertyId(), GsonModel.getPropertyName(), GsonModel.getFlatId(), combineName, GsonModel.getFlatName(),
                        GsonModel.getLevel_1(), GsonModel.getLevel_2(), GsonModel.getLevel_3(), GsonModel.getLevel_4(),
                        GsonModel.getRequestNumber(), GsonModel.getStatus(),
                        "", GsonModel.getResidentName(), "", GsonModel.getCompletionTime()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing is shown for an empty assignment, so the dim view appears only together with the
        // overlay.
        if (RequestAssignedList.size() > 0) {
            opacityBlankViewAnimation();
            initFragmentView("NEW_REQUEST", response);
        }
    }

    /**
     * <p/>
     * Init and Load Fragment View
     *
     * @param key
     * @param newRequestData
     */
    private void initFragmentView(String key, JSONObject newRequestData) {
        // Registering a listener makes the dim view take taps; onClick has no branch for it, so
        // taps on the dimmed area go no further.
        findViewById(R.id.blankView).setOnClickListener(this);
        providerRequestsActionFrameLayout.setVisibility(View.VISIBLE);
        Fragment mFragment = new ProviderRequestsActionFragment();
        Bundle fragKey = new Bundle();
        fragKey.putString("FRAGMENT_KEY", key);
        fragKey.putString("JSON_DATA", newRequestData.toString());
        mFragment.setArguments(fragKey);

        FragmentTransaction ft1 = fm1.beginTransaction();
        // replace leaves at most one fragment in the container, so a new overlay supersedes any
        // previous one; commit schedules the change rather than applying it at once.
        ft1.replace(R.id.providerRequestsActionFrameLayout, mFragment);
        ft1.commit();
    }

    /**
     * @param key
     * @param newRequestData
     * @param size
     */
    private void initFragmentView(String key, ElapsedServiceProviderRequestsModel newRequestData, int size) {
        findViewById(R.id.blankView).setOnClickListener(this);
        providerRequestsActionFrameLayout.setVisibility(View.VISIBLE);
        Fragment mFragment = new ProviderRequestsActionFragment();
        Bundle fragKey = new Bundle();
        fragKey.putString("FRAGMENT_KEY", key);
        // Passes the tapped item as a Serializable together with a request count, unlike the JSON
        // overload used for new assignments.
        fragKey.putSerializable("OBJECT_DATA", newRequestData);
        fragKey.putInt("REQUESTS_SIZE", size);
        mFragment.setArguments(fragKey);

        FragmentTransaction ft1 = fm1.beginTransaction();
        ft1.replace(R.id.providerRequestsActionFrameLayout, mFragment);
        ft1.commit();
    }

    /**
     * Handling the Views Fed From Server
     */
    public void handleEmptyRequestsViews() {
        // The loader is hidden on every path, including the empty one.
        providerRequestsLoader.setVisibility(View.GONE);

        if (requestsDataGroup.size() == 0) {
            setTypefaceForProviderNote(0);
            if (requestsExpandableListView.getVisibility() == View.VISIBLE) {
                requestsExpandableListView.setVisibility(View.GONE);
            }
        } else {

            // Sums children across groups: a Priority group of 2 and one day of 3 give 5, shown as
            // "5 requests are assigned...".
            int noOfRequests = 0;
            for (int i = 0; i < requestsDataSet.size(); i++)
                noOfRequests += requestsDataSet.get(requestsDataGroup.get(i)).size();
            setTypefaceForProviderNote(noOfRequests);

            listAdapter.notifyDataSetChanged();
            // Every group is expanded after each refresh, so the list always opens fully; the null
            // indicator hides the expand arrows.
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                requestsExpandableListView.expandGroup(i);
                requestsExpandableListView.setGroupIndicator(null);
            }

            // Covers the case where the list is non-empty before the phone-number animation ends;
            // appStart is cleared so the later animation end does not fetch again.
            if (appStart) {
                fetchServiceProviderAssignedRequests();
                appStart = false;
            }
        }
        providerRequestTextAnimation();

    }

    /**
     * On Request Response
     *
     * @param response
     * @param apiName
     */
    @Override
    public void onResponse(JSONObject response, String apiName) {
        // A fresh Gson is built per response and stored in the field that the parsing methods
        // read.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        switch (apiName) {
            case "service_provider_request_list":
                serviceProviderRequestListResponse(response);
                break;
            default:
                break;
        }
        // Any successful response clears the retry point, whichever fetch produced it.
        lastConnectionDisturbPoint = 0;

    }

    /**
     * Handling Click Event
     *
     * @param childDataBundle
     */
    @Override
    public void onChildClickHandle(ElapsedServiceProviderRequestsModel childDataBundle) {
        mChildData = childDataBundle;
        opacityBlankViewAnimation();
        // A tapped item opens the action overlay with a request count of 1, above the dim view.
        initFragmentView("REQUEST_ACTION", childDataBundle, 1);
    }

    /**
     * View On Click Handless
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.infoButton:
                startActivity(new Intent(ProviderRequestsActivity.this, MiscellaneousActivity.class));
                // Custom enter and exit animations replace the default activity transition.
                overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                break;
        }
    }

    /**
     * On Animation Start
     *
     * @param animation
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Handling Animation Effects
     *
     * @param animation
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Each animation end starts the next step: welcome leads to the accepted fetch; the count
        // text leads to the list and the no-requests text; that text leads to the phone number;
        // and the phone number leads to the one-time assigned fetch.
        if (animation == providerWelcomeTextAnim) {
            providerWelcomeName.setVisibility(View.VISIBLE);
            fetchServiceProviderAcceptedRequests();
        } else if (animation == providerRequestTextAnim) {
            providerRequestCountText.setVisibility(View.VISIBLE);
            // The list is shown or hidden by whether any group exists, and the no-requests
            // animation runs in both cases.
            if (requestsDataGroup.size() == 0) {
                requestsExpandableListView.setVisibility(View.GONE);
            } else {
                requestsExpandableListView.setVisibility(View.VISIBLE);
                requestsExpandableListView.startAnimation(AnimationUtils
                        .loadAnimation(this, R.anim.bubble_slide_appear_animation));
            }
            providerNoRequestsTextViewAnimation();
        } else if (animation == fragmentViewFadeOutAnim) {
            // Hides the overlay container only after the fade-out started in resetAlphaValue
            // completes, so the fragment stays visible while it fades.
            providerRequestsActionFrameLayout.setVisibility(View.GONE);
        } else if (animation == providerNoRequestsTextViewAnim) {
            providerNoRequestsTextView.setVisibility(View.VISIBLE);
            pelleVoPhoneNumberTextViewAnimation();
        } else if (animation == pelleVoPhoneNumberAnim) {
            pellevoPhoneNumber.setVisibility(View.VISIBLE);
            if (appStart) {
                fetchServiceProviderAssignedRequests();
                appStart = false;
            }
        }
    }

    /**
     * On Animation Repeat
     *
     * @param animation
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * On Group Click Handling
     *
     * @param parent
     * @param v
     * @param groupPosition
     * @param id
     * @return
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Both branches expand with animation, and returning true suppresses the default toggle,
        // so a group click never collapses a group.
        if (requestsExpandableListView.isGroupExpanded(groupPosition)) {
            requestsExpandableListView.expandGroupWithAnimation(groupPosition);
        } else {
            requestsExpandableListView.expandGroupWithAnimation(groupPosition);
        }
        listAdapter.notifyDataSetChanged();
        return true;
    }

	public void reinitializeAdapter(
			ArrayList<String> group,
			HashMap<String, ArrayList<ElapsedServiceProviderRequestsModel>> set) {
		// Re-attaches the same adapter and expands every group; each expansion is guarded on its
		// own so one failing group does not stop the rest.
		try {
			listAdapter.notifyDataSetChanged();
            requestsExpandableListView.setAdapter(listAdapter);
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                try {
                    requestsExpandableListView.expandGroup(i);
                    requestsExpandableListView.setGroupIndicator(null);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing Item From List
     */
    public void removeItemFromList() {
        // The Handler binds to the calling thread's looper and waits 500 ms before asking the
        // adapter to drop the item; the null check covers a call before callAdapter has run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (listAdapter != null) {
                    listAdapter.removeItemFromList();
                }
            }
        }, 500);
    }

    /**
     * On Back Pressed
     */
    @Override
    public void onBackPressed() {
        // Back is ignored while the action fragment reports itself open.
        if (!ProviderRequestsActionFragment.fragmentOpen) {
            super.onBackPressed();
        }
    }

    @Override
    public void onErrorHandle(String apiName, String errorMessage, int errorCode) {
        // Maps the fetch that failed to its retry point; when the error activity closes, onResume
        // retries that fetch if connected.
        if (requestforAssignRequest)
            lastConnectionDisturbPoint = 2;
        else
            lastConnectionDisturbPoint = 1;
        // The error code and message are passed as extras for the error screen to display.
        Intent errorActivity = new Intent(getApplicationContext(),NetworkCallErrorActivity.class);
        errorActivity.putExtra("error_code",errorCode);
        errorActivity.putExtra("message",errorMessage);
        startActivity(errorActivity);

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }


}
