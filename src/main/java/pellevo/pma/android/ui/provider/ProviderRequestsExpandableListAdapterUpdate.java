/*
 * Feeds an animated expandable list of service-provider requests, where groupData gives the group
 * titles in display order and childData maps each title to its request models. A group whose title
 * equals R.string.priority_text gets a distinct header background, and its rows get red text with
 * the time replaced by an overdue label. Tapping a row passes its model to
 * ProviderRequestsActivity and remembers the row view and its positions. A later
 * removeItemFromList call animates that row out, removes its model, drops the group if it is now
 * empty after 300 ms, and hands the lists back through reinitializeAdapter. Long-pressing a row
 * copies its details, plus a day label and the time, as plain text.
 */
package pellevo.pma.android.ui.provider;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.model.gsonmodelclasses.ElapsedServiceProviderRequestsModel;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.widgets.AnimatedExpandableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class ProviderRequestsExpandableListAdapterUpdate extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements Animation.AnimationListener {
    /**
     * Set by onChildClick and read by the removal chain; both are 0 until a row has been tapped.
     */
    int groupPositionToRemove, childPositionToRemove;
    private Activity mContext;
    private ArrayList<String> providerRequestsDataList;
    /**
     * Every title in providerRequestsDataList needs an entry here, or getChild,
     * getRealChildrenCount and updateRequestCount hit a null list.
     */
    private HashMap<String, ArrayList<ElapsedServiceProviderRequestsModel>> requestsDataSet;
    private Animation listItemRemoveAnim;
    private View selectedRowView;
    private ArrayList<ElapsedServiceProviderRequestsModel> childListItemToRemove;

    /**
     * The list and map are kept by reference, so removals made here also change the caller's
     * collections.
     */
    public ProviderRequestsExpandableListAdapterUpdate(Activity context, ArrayList<String> groupData, HashMap<String, ArrayList<ElapsedServiceProviderRequestsModel>> childData) {
        mContext = context;
        providerRequestsDataList = groupData;
        requestsDataSet = childData;
    }

    @Override
    public int getGroupCount() {
        return providerRequestsDataList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return providerRequestsDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return requestsDataSet.get(providerRequestsDataList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group reports id 0, and hasStableIds returns false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the hashCode of the group title, so all children of one group share an
        // id.
        return providerRequestsDataList.get(groupPosition).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds the group header and remembers whether it is the priority group
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.provider_request_group_layout, null);
        }
        // Any failure while binding is printed, and the row is returned as it stands.
        try {
            TextView groupName = (TextView) convertView.findViewById(R.id.issuesDayTextViewID);
            RelativeLayout groupLayout = (RelativeLayout) convertView.findViewById(R.id.providerRequestGroupLayoutId);
            groupName.setText(AppUtils.htmlConvertText("<B>" + providerRequestsDataList.get(groupPosition) + "</B>"));

            // Priority is found by matching the title text to the string resource, not by the
            // group's position.
            if (providerRequestsDataList.get(groupPosition).equals(mContext.getResources().getString(R.string.priority_text))) {
                groupLayout.setBackground(mContext.getResources().getDrawable(R.drawable.top_round_red_no_padding));
            } else {
                groupLayout.setBackground(mContext.getResources().getDrawable(R.drawable.top_round_black_no_padding));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Setting the data's in the xml file for child list view
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.provider_request_list_layout, null);
        }
        final int groupPos = groupPosition;
        final int childPos = childPosition;
        try {
            // getChild looks up the group title in the map, then takes the child by index.
            final ElapsedServiceProviderRequestsModel modelClass = (ElapsedServiceProviderRequestsModel) getChild(groupPosition, childPosition);

            RelativeLayout childLayout = (RelativeLayout) convertView.findViewById(R.id.childViewRelativeLayoutId);
            TextView flatIssue = (TextView) convertView.findViewById(R.id.problemText);
            RobotoLightTextView requestTime = (RobotoLightTextView) convertView.findViewById(R.id.requestTimeID);

            // The time is set here first; for the priority group it is overwritten below with the
            // overdue text.
            makeString(flatIssue, modelClass);
            requestTime.setText(modelClass.getTimeToDisplay());
            // Read from this child's own group title, as the header's red is in getGroupView.
            boolean priorityIssueFlag = providerRequestsDataList.get(groupPosition).equals(mContext.getResources().getString(R.string.priority_text));
            if (priorityIssueFlag) {
                flatIssue.setTextColor(mContext.getResources().getColor(R.color.red));
                requestTime.setTextColor(mContext.getResources().getColor(R.color.red));
                requestTime.setText(mContext.getString(R.string.overdue));
            } else {
                flatIssue.setTextColor(mContext.getResources().getColor(R.color.black));
                requestTime.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // Only the last child gets the rounded-bottom background, which closes off the group's
            // card.
            if (isLastChild) {
                childLayout.setBackground(mContext.getResources().getDrawable(R.drawable.round_bottom_white_box));
            } else {
                childLayout.setBackground(mContext.getResources().getDrawable(R.color.white_box));
            }

            // Resets alpha because rows are recycled, so a reused view always starts fully opaque.
            convertView.setAlpha(1);
            // Positions are captured when the row is bound, so a click reports the row's place as
            // it was at that bind.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChildClick(view, groupPos, childPos);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies plain text: copyString renders the HTML and returns it with the tags
                    // gone.
                    ClipData clip = ClipData.newPlainText("Copy", copyString(modelClass));
                    clipboard.setPrimaryClip(clip);
                    AppUtils.showToast(mContext, mContext.getString(R.string.clipboard_copy));
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public void makeString(TextView textView, ElapsedServiceProviderRequestsModel requestData) {
        // fromHtml turns the <B> tags from requestInfoText into bold spans for display.
        Spanned htmlText = Html.fromHtml(requestInfoText(requestData).toString());
        textView.setText(htmlText);
    }

    /** The row's HTML text, in makeString's two orders; copyString adds the day and time. */
    private StringBuilder requestInfoText(ElapsedServiceProviderRequestsModel requestData) {
        // Example for a service-type request with property P, resident R, number 7, static level
        // S, level 4 L and combined data C: "<B>P</B> / R / 7 / <B>S</B> / <B>L</B> / C". For
        // other types, the level 1 value, then the combined data in bold, then level 4 follow S.
        // An empty value drops its " / " separator, but the bold fields still append an empty
        // <B></B> pair.
        StringBuilder fullRequestInfoText = new StringBuilder();
        fullRequestInfoText.append(("<B>" + requestData.getCombinePropertyName() + "</B>") + " / ");
        fullRequestInfoText.append(requestData.getResidentName() + " / ");
        fullRequestInfoText.append(requestData.getRequestNumber() + " / ");
        fullRequestInfoText.append("<B>" + requestData.getStaticLevel() + "</B>");
        if (requestData.getServiceType() == AppUtils.serviceTypeService) {
            fullRequestInfoText.append((requestData.getLevel_4().length() == 0 ? "" : " / ") + "<B>" + requestData.getLevel_4() + "</B>");
            fullRequestInfoText.append((requestData.getCombineLevelData()).length() == 0 ? "" : " / " + requestData.getCombineLevelData());
        } else {
            fullRequestInfoText.append((requestData.getLevel_1()).length() == 0 ? "" : " / " + requestData.getLevel_1());
            fullRequestInfoText.append((requestData.getCombineLevelData().length() == 0 ? "" : " / ") + "<B>" + requestData.getCombineLevelData() + "</B>");
            fullRequestInfoText.append((requestData.getLevel_4()).length() == 0 ? "" : " / " + requestData.getLevel_4());
        }
        return fullRequestInfoText;
    }

    public String copyString(ElapsedServiceProviderRequestsModel requestData){
        StringBuilder fullRequestInfoText = requestInfoText(requestData);

        // Keeps the text before the first "T", the date part of a date-time string, and converts
        // it to a Date for the day label.
        Date date = AppUtils.ConvertStringToDate(mContext, requestData.getDateToComplete().split("T")[0]);
        String getDay = getDay(mContext, date);

        // Puts the day label and time on a new line after the request details.
        fullRequestInfoText.append("<BR>" + getDay + " " + requestData.getTimeToDisplay() + "</BR>");

        Spanned htmlText = Html.fromHtml(fullRequestInfoText.toString());
        return htmlText.toString();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Logs the child count on every call.
        Log.d("*ch", "" + requestsDataSet.get(providerRequestsDataList.get(groupPosition)).size());
        return requestsDataSet.get(providerRequestsDataList.get(groupPosition)).size();
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * All three branches do the same thing: fetch the model, log its service type and pass it to
     * the activity. Nothing happens, and no positions are stored, unless the context is a
     * ProviderRequestsActivity.
     */
    public void onChildClick(View rowView, int groupPosition, int childPosition) {
        if (mContext instanceof ProviderRequestsActivity) {
            if (groupPosition == 0) {
                if (providerRequestsDataList.get(groupPosition).equals(mContext.getResources().getString(R.string.priority_text))) {
                    ElapsedServiceProviderRequestsModel modelClass = (ElapsedServiceProviderRequestsModel) getChild(groupPosition, childPosition);
                    Log.i("click data", "--" + modelClass.getServiceType());
                    (((ProviderRequestsActivity) mContext)).onChildClickHandle(modelClass);
                } else {
                    ElapsedServiceProviderRequestsModel modelClass = (ElapsedServiceProviderRequestsModel) getChild(groupPosition, childPosition);
                    Log.i("click data", "--" + modelClass.getServiceType());
                    (((ProviderRequestsActivity) mContext)).onChildClickHandle(modelClass);
                }
            } else {
                ElapsedServiceProviderRequestsModel modelClass = (ElapsedServiceProviderRequestsModel) getChild(groupPosition, childPosition);
                Log.i("click data", "--" + modelClass.getServiceType());
                (((ProviderRequestsActivity) mContext)).onChildClickHandle(modelClass);
            }

            // These three fields are the state removeItemFromList needs, so a row must have been
            // clicked first, or selectedRowView is null.
            selectedRowView = rowView;
            groupPositionToRemove = groupPosition;
            childPositionToRemove = childPosition;
        }
    }

    public void removeItemFromList() {
        // Loops over the map's size but acts only when i matches the stored group. Removal
        // therefore runs at most once, and only if that group index is below the number of map
        // entries.
        for (int i = 0; i < requestsDataSet.size(); ++i) {
            if (i == groupPositionToRemove) {
                ArrayList<ElapsedServiceProviderRequestsModel> childList = requestsDataSet.get(providerRequestsDataList.get(groupPositionToRemove));
                // A group with no children is skipped, so no animation starts.
                if (childList.size() > 0) {
                    removeListItemWithAnimation(childList);
                }
            }
        }
    }

    /**
     * Keeps the list so removeItem can change it once the animation ends, and registers this
     * adapter as the animation listener.
     */
    protected void removeListItemWithAnimation(ArrayList<ElapsedServiceProviderRequestsModel> childList) {
        childListItemToRemove = childList;
        listItemRemoveAnim = AnimationUtils.loadAnimation(mContext, R.anim.list_item_remove_animation);
        listItemRemoveAnim.setAnimationListener(this);
        selectedRowView.startAnimation(listItemRemoveAnim);
    }

    /**
     * Adds up the child counts of the groups, taking titles in list order for as many entries as
     * the map holds. It then sends the total to the activity, and a total of zero also starts the
     * activity's no-requests animation. Any failure, including a context that is not
     * ProviderRequestsActivity, is caught and printed.
     */
    private void updateRequestCount() {
        int noOfRequests = 0;
        try {
            if (requestsDataSet.size() > 0) {
                for (int i = 0; i < requestsDataSet.size(); i++) {
                    if (providerRequestsDataList.size() > 0) {
                        Log.i("data enters", "level");
                        noOfRequests = noOfRequests + requestsDataSet.get(providerRequestsDataList.get(i)).size();
                    }
                }
            }
            ((ProviderRequestsActivity) mContext).setTypefaceForProviderNote(noOfRequests);
            Log.i("data enters", "level" + noOfRequests);
            if (noOfRequests == 0) {
                ((ProviderRequestsActivity) mContext).providerNoRequestsTextViewAnimation();
            } else {
                Log.i("data enters", "else level" + noOfRequests);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The removal animation leads to removeItem, and any other animation that reports here
        // refreshes the list instead. Both paths then recount.
        if (animation == listItemRemoveAnim) {
            removeItem();
        } else {
            try {
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // removeItem removes the child before returning, so this count already leaves the removed
        // request out.
        updateRequestCount();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private void removeItem() {
        // Removes by index from the stored group's list, using the child position saved at click
        // time.
        childListItemToRemove.remove(childPositionToRemove);
        // The group clean-up and adapter rebuild wait 300 ms, posted to a Handler on the thread
        // that ran the animation callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childListItemToRemove.size() == 0) {
                    // The map key is read from the list before the list entry is removed, which
                    // keeps the two in step. Both are removed only when the group has no children
                    // left.
                    requestsDataSet.remove(providerRequestsDataList.get(groupPositionToRemove));
                    providerRequestsDataList.remove(groupPositionToRemove);
                    for (int i = 0; i < providerRequestsDataList.size(); i++) {
                        Log.i("group", ">>" + providerRequestsDataList.get(i));
                    }
                    // This loop only logs the remaining keys and list sizes.
                    Set keys = requestsDataSet.keySet();
                    for (Iterator i = keys.iterator(); i.hasNext(); ) {
                        String key = (String) i.next();
                        Log.i("kgroup", "------" + key);
                        ArrayList<ElapsedServiceProviderRequestsModel> value = requestsDataSet.get(key);
                        Log.i("size", "---size---" + value.size());
                    }
                }
                (((ProviderRequestsActivity) mContext)).reinitializeAdapter(providerRequestsDataList, requestsDataSet);
            }
        }, 300);
    }

    /**
     * Returns a display label for date: today, tomorrow or yesterday text, a weekday name for
     * later dates under a week away, and otherwise the R.string.dd__mm format. The given date and
     * the current time are formatted and then parsed back with the R.string.yyyy_mm_dd pattern.
     * This keeps only the fields that pattern holds, so the equality checks compare those fields
     * alone.
     */
    public static String getDay(Context context, Date date) {
        Log.e("*finaldate=", "" + date);

        Calendar mCalender = Calendar.getInstance();
        Date currDate1 = mCalender.getTime();

        String newDate = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).format(date.getTime());
        String currDate = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).format(currDate1.getTime());
        Date tomorrow = null, today = null, finalDate1 = null;
        Calendar tempCalender = Calendar.getInstance();
        tempCalender.setTime(currDate1);
        tempCalender.add(Calendar.DATE, 1);   //next day

        Date tomorrowDte = tempCalender.getTime();
        String tommDate = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).format(tomorrowDte.getTime());
        try {
            finalDate1 = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).parse(newDate);
            today = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).parse(currDate);
            tomorrow = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_mm_dd), Locale.ENGLISH).parse(tommDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // previous day at midnight, to recognise yesterday's date
        Date yesterday = null;
        // Yesterday is worked out only when today parsed; otherwise it stays null and never
        // matches.
        if (today != null) {
            Calendar yesterdayCalender = Calendar.getInstance();
            yesterdayCalender.setTime(today);
            yesterdayCalender.add(Calendar.DATE, -1);
            yesterday = yesterdayCalender.getTime();
        }

        String finald = "";

        // Checks run in this order: today, tomorrow, after tomorrow, yesterday, then the dd__mm
        // format for anything else. Earlier dates, other than yesterday, use that format.
        if (finalDate1.equals(today)) {
            finald = context.getResources().getString(R.string.today_text);

        } else if (finalDate1.equals(tomorrow))
            // checking if the entered date is tomorrow's date
            finald = context.getResources().getString(R.string.tomorrow_text);

        else if (date.after(tomorrow)) {
            // checking if the date is of future

            long Difference_In_Days = ((date.getTime() - today.getTime())
                    / (1000 * 60 * 60 * 24));
            // Days ahead use the untrimmed date minus today's parsed start, divided by 86,400,000
            // ms with integer division. For example, 6.5 days gives 6, which keeps the weekday
            // name, while 7.2 days gives 7, which switches to the dd__mm format.
            finald = new SimpleDateFormat(context.getResources().getString(R.string.eeee), Locale.ENGLISH).format(date.getTime());
            Log.e("*finald=", "" + finald);
            if(Difference_In_Days > 6)
                finald = new SimpleDateFormat(context.getResources().getString(R.string.dd__mm), Locale.ENGLISH).format(date.getTime());

        } else if (finalDate1.equals(yesterday))
            finald = context.getResources().getString(R.string.yesterday_text);
        else
            finald = new SimpleDateFormat(context.getResources().getString(R.string.dd__mm), Locale.ENGLISH).format(date.getTime());

        // Stays empty only if no branch assigned a label, which the final else rules out once the
        // comparisons run.
        return finald;
    }
}
