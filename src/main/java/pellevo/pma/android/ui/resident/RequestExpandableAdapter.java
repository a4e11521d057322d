/*
 * Supplies an AnimatedExpandableListView with one group per resident property and, under each
 * group, that property's requests. Group rows show a bold property address. Child rows show an
 * HTML summary line and a status, where a "Work in progress" request whose completion time has
 * passed is shown as "Delay". Tapping a child highlights it for 2300 ms and shows a toast
 * explaining the status. One isAnimationInProgress flag, shared by all rows, ignores further taps
 * until a delayed task clears it. Children are found by taking the header at an index from the
 * list and using that header object as the map key, so the list and the map must hold the same
 * header objects.
 */
package pellevo.pma.android.ui.resident;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.MultipleTypefaceSpannableClass;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.model.gsonmodelclasses.ResidentPropertyDetailsModelClass;
import pellevo.pma.android.model.gsonmodelclasses.ResidentRequestListDataModel;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.widgets.AnimatedExpandableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class RequestExpandableAdapter extends
        AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context mContext;
    /**
     * The order of this list defines group positions.
     */
    private List<ResidentPropertyDetailsModelClass> _listDataHeader; // header titles
    /**
     * Shared by every child row: while one highlight is running, taps on any child are ignored.
     */
    private boolean isAnimationInProgress = false;
    // child data in format of header title, child title
    private HashMap<ResidentPropertyDetailsModelClass, ArrayList<ResidentRequestListDataModel>> _listDataChild;

    public RequestExpandableAdapter(Context context,
                                    List<ResidentPropertyDetailsModelClass> listDataHeader,
                                    HashMap<ResidentPropertyDetailsModelClass, ArrayList<ResidentRequestListDataModel>> listChildData) {
        this.mContext = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which fits hasStableIds returning false.
        return childPosition;
    }


    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        final ResidentRequestListDataModel childObject = (ResidentRequestListDataModel) getChild(groupPosition, childPosition);
        // Recycled views are reused, so every field below is set again on each call to keep a row
        // from showing old content.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.resident_request_child_layout, null);
        }
        final RelativeLayout requestLayout = (RelativeLayout) convertView.findViewById(R.id.requestLayout);


        RobotoLightTextView RequestDetailTextView = (RobotoLightTextView) convertView.findViewById(R.id.RequestDetailTextView);

        // Empty level parts drop their " / " separator. Example: type Service, number R1, static
        // level S, level_4 "Pump", combine "B" gives <B>Service</B> / R1 / <B>S / Pump</B>  / B.
        String serviceTypeText = "<B>" + serviceType(childObject.getServiceType()) + "</B> / " + childObject.getRequestNumber() + " / <B>" + childObject.getStaticLevel() + (childObject.getLevel_4().length() == 0 ? "" : " / ") + childObject.getLevel_4() + "</B> " + (childObject.getCombineLevel().length() == 0 ? "" : " / ") + childObject.getCombineLevel();
        // Complaints use a different layout: static level and combine level are bold, while
        // level_1 and level_4 stay plain.
        if (childObject.getServiceType() == AppUtils.serviceTypeComplaint) {
            serviceTypeText = "<B>" + serviceType(childObject.getServiceType()) + "</B> / " + childObject.getRequestNumber() + " / <B>" + childObject.getStaticLevel() + "</B> " + (childObject.getLevel_1().length() == 0 ? "" : " / ") + childObject.getLevel_1() + "<B>" + (childObject.getCombineLevel().length() == 0 ? "" : " / ") + childObject.getCombineLevel() + "</B>" + (childObject.getLevel_4().length() == 0 ? "" : " / ") + childObject.getLevel_4();

        }

        RequestDetailTextView.setText(AppUtils.htmlConvertText(serviceTypeText));

        String requestStatus = childObject.getStatus();

        // Only the displayed word changes, and the model keeps its status. The click handler
        // therefore checks the delay again on its own.
        if (requestStatus.equalsIgnoreCase("Work in progress")
                && isDelay(childObject.getCompletionTime())) {
            requestStatus = "Delay";
        }
        RobotoLightTextView statusTextView = (RobotoLightTextView) convertView.findViewById(R.id.statusTextView);
        String StatusText = "Status<br/>" + "<B>" + requestStatus + "</B>";


        statusTextView.setText(AppUtils.htmlConvertText(StatusText));
        // The alpha drawables are the resting look, and the plain ones are the tap highlight. In
        // both cases the last child gets a rounded bottom.
        if (isLastChild) {
            requestLayout.setBackground(mContext.getResources().getDrawable(R.drawable.round_bottom_black_alpha_message_bubble));
        } else {
            requestLayout.setBackground(mContext.getResources().getDrawable(R.drawable.square_black_alpha_message_bubble));
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimationInProgress) {
                    isAnimationInProgress = true;
                    if (isLastChild) {
                        requestLayout.setBackground(mContext.getResources().getDrawable(R.drawable.round_bottom_black_message_bubble));
                    } else {
                        requestLayout.setBackground(mContext.getResources().getDrawable(R.drawable.square_black_message_bubble));
                    }

                    // After 2300 ms the resting background comes back and the shared flag is
                    // released for the next tap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isLastChild) {
                                requestLayout.setBackground(mContext.getResources().getDrawable(R.drawable.round_bottom_black_alpha_message_bubble));
                            } else {
                                requestLayout.setBackground(mContext.getResources().getDrawable(R.drawable.square_black_alpha_message_bubble));
                            }
                            isAnimationInProgress = false;
                        }
                    }, 2300);
                    Spanned requestStatus;

                    // Status checks ignore case. A delayed "Work in progress" gives the missed
                    // completion time. "Assigned" or "Ticket raised" gives not started.
                    // "Partially-Completed" or "Paused" gives the remark. Any other status gives
                    // the expected completion time.
                    if (childObject.getStatus().equalsIgnoreCase("Work in progress") && isDelay(childObject.getCompletionTime())) {

                        requestStatus = AppUtils.htmlConvertText("Work was to be completed by:<Br/>" + "<B>" + AppUtils.ConvertStringToTimeNotification(mContext, childObject.getCompletionTime()) + "</B>");
                    } else if (childObject.getStatus().equalsIgnoreCase("Assigned") || childObject.getStatus().equalsIgnoreCase("Ticket raised")) {
                        requestStatus = AppUtils.htmlConvertText("Work has not started");

                    } else if (childObject.getStatus().equalsIgnoreCase("Partially-Completed") || childObject.getStatus().equalsIgnoreCase("Paused")) {
                        requestStatus = AppUtils.htmlConvertText("Work is paused because:<Br/>" + "<B>" + childObject.getRemark() + "</B>");

                    } else {
                        requestStatus = AppUtils.htmlConvertText("Work will be completed by:<Br/>" + "<B>" + AppUtils.ConvertStringToTimeNotification(mContext, childObject.getCompletionTime()) + "</B>");
                    }

                    AppUtils.showToastRequestStatus(mContext, requestStatus);
                }
            }
        });
        return convertView;
    }

    /**
     * Reads the completion time as UTC after turning "T" into a space. Text after the seconds is
     * ignored by DateFormat.parse. The instant is then compared with now, both round-tripped
     * through the device-zone format so that milliseconds drop. Example: a time ending 10:00:00 in
     * UTC is 15:30:00 on a UTC+5:30 device and counts as delayed after that local moment. A parse
     * failure leaves date null, the format call throws inside the caught block, and the method
     * returns false.
     */
    private boolean isDelay(String completionTime) {
        boolean isDelay = false;
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        form.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = form.parse(completionTime.replace("T", " "));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localTime.setTimeZone(TimeZone.getDefault());
        try {
            Date completionDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localTime.format(date));
            Date currentTime = localTime.parse(localTime.format(Calendar.getInstance().getTime()));

            isDelay = completionDate.before(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDelay;
    }

    /**
     * Complaint and any unknown type read "Request"; only the service type reads "Service".
     */
    private String serviceType(int type) {
        String ServiceType = "Request";
        switch (type) {
            case AppUtils.serviceTypeComplaint:
                ServiceType = "Request";
                break;
            case AppUtils.serviceTypeService:
                ServiceType = "Service";
                break;
        }
        return ServiceType;
    }

    /**
     * Splits s + status into two ranges for MultipleTypefaceSpannableClass. Example: s "Status "
     * (7 chars) and status "Delay" (5) give first {0,7} and second {7,12}.
     */
    private MultipleTypefaceSpannableClass statusText(String s, String status) {

        int[] first = {0, s.length()};
        int[] second = {s.length(), first[1] + status.length()};
        String finalText = s + status;


        MultipleTypefaceSpannableClass spannableClass = new MultipleTypefaceSpannableClass(mContext, finalText, first, second);
        return spannableClass;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Uses the same header-to-map lookup as getChild, so a missing key throws here too.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ResidentPropertyDetailsModelClass headerTitle = (ResidentPropertyDetailsModelClass) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.resident_request_group_layout, null);
        }

        RobotoLightTextView nameAddressTextView = (RobotoLightTextView) convertView.findViewById(R.id.nameAddressTextView);


        // Flat, tower and phase are added with ", " only when non-empty, and the property name
        // always comes last. Example: flat F1, empty tower, phase P2, property X gives "F1, P2,
        // X".
        StringBuilder propertyNameDisplay = new StringBuilder();
        propertyNameDisplay.append(headerTitle.getFlatName().length() > 0 ? headerTitle.getFlatName() + ", " : "");
        propertyNameDisplay.append(headerTitle.getTowerName().length() > 0 ? headerTitle.getTowerName() + ", " : "");
        propertyNameDisplay.append(headerTitle.getPhaseName().length() > 0 ? headerTitle.getPhaseName() + ", " : "");
        propertyNameDisplay.append(headerTitle.getPropertyName());

        nameAddressTextView.setText(AppUtils.htmlConvertText("<B>" + propertyNameDisplay.toString() + "</B>"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns the adapter's own map, not a copy, so changes made through it show in this adapter.
     */
    public HashMap getHashMap() {
        return _listDataChild;
    }
}
