/*
 * Holds one resident request for a list: request number, static level, four level strings, a
 * combined level string, service type, status, completion time and remark. Three fields map to
 * snake_case keys through Gson annotations, and the rest use their own names. The class's only
 * logic is getStatus, which does not return the stored status but folds it into one of three
 * display labels, while setStatus stores the raw value unchanged.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

public class ResidentRequestListDataModel {

    @SerializedName("request_number")
    String requestNumber;
    @SerializedName("static_level")
    String staticLevel;
    @SerializedName("service_type")
    int serviceType;
    /**
     * These fields and remark have no annotation, so under Gson they bind only to JSON keys
     * spelled like the field names.
     */
    String level_1, level_2, level_3, level_4, status;
    String combineLevel;
    @SerializedName("completion_time")
    String completionTime;
    String remark;

    /**
     * Fills every field. serviceType comes eighth, after status, which differs from the field
     * order, so check positions when adding arguments.
     */
    public ResidentRequestListDataModel(String requestNumber, String staticLevel, String level_1, String level_2, String level_3, String level_4, String status, int serviceType, String combineLevel, String completionTime, String remark) {
        this.requestNumber = requestNumber;
        this.staticLevel = staticLevel;
        this.level_1 = level_1;
        this.level_2 = level_2;
        this.level_3 = level_3;
        this.level_4 = level_4;
        this.status = status;
        this.serviceType = serviceType;
        this.combineLevel = combineLevel;
        this.completionTime = completionTime;
        this.remark = remark;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getStaticLevel() {
        return staticLevel;
    }

    public void setStaticLevel(String staticLevel) {
        this.staticLevel = staticLevel;
    }

    public String getLevel_1() {
        return level_1;
    }

    public void setLevel_1(String level_1) {
        this.level_1 = level_1;
    }

    public String getLevel_2() {
        return level_2;
    }

    public void setLevel_2(String level_2) {
        this.level_2 = level_2;
    }

    public String getLevel_3() {
        return level_3;
    }

    public void setLevel_3(String level_3) {
        this.level_3 = level_3;
    }

    public String getLevel_4() {
        return level_4;
    }

    public void setLevel_4(String level_4) {
        this.level_4 = level_4;
    }

    /**
     * Maps the raw status to a label by case-insensitive match: "Assigned" or "Ticket raised"
     * gives "Ticket raised", "Partially-Completed" or "Paused" gives "Paused", and anything else,
     * such as "Completed", gives "Work in progress". A null status throws NullPointerException at
     * the first equalsIgnoreCase call, after the log line has run.
     */
    public String getStatus() {
        // Logs the raw value under the tag "data >>>"; concatenating with "" turns null into the
        // text "null", so the log call itself does not throw.
        Log.i("data >>>",""+status);
        String reStatus;
        // Both spellings land on the same label, so callers cannot tell "Assigned" from "Ticket
        // raised" through this getter.
        if (status.equalsIgnoreCase("Assigned") || status.equalsIgnoreCase("Ticket raised")) {
            reStatus = "Ticket raised";
        } else if (status.equalsIgnoreCase("Partially-Completed") || status.equalsIgnoreCase("Paused")){
            reStatus = "Paused";
        } else {
            reStatus = "Work in progress";
        }
        return reStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getCombineLevel() {
        return combineLevel;
    }

    public void setCombineLevel(String combineLevel) {
        this.combineLevel = combineLevel;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
