/*
 * Holds one provider request row as strings, built by one of two constructors that fill different
 * field sets: a summary form (property id, count, day) and a detail form (property id, date,
 * issue, flat address, time). Fields a constructor does not set stay null until a setter fills
 * them. It declares itself Comparable, but its comparison treats every pair of instances as equal.
 */
package pellevo.pma.android.model;

import android.support.annotation.NonNull;

public class ProviderRequestsModelClass implements Comparable {

    private String propertyId;
    private String propertyCount;
    private String requestDay;
    private String requestDate;
    private String requestIssue;
    private String flatAddress;
    private String requestTime;

    /**
     * Summary form: requestDate, requestIssue, flatAddress and requestTime stay null, so their
     * getters return null for these objects.
     */
    public ProviderRequestsModelClass(String propertyId, String propertyCount, String requestDay) {
        this.propertyId = propertyId;
        this.propertyCount = propertyCount;
        this.requestDay = requestDay;
    }

    /**
     * Detail form: propertyCount and requestDay stay null, so getPropertyCount and getRequestDay
     * return null for these objects.
     */
    public ProviderRequestsModelClass(String propertyId, String requestDate, String requestIssue, String flatAddress, String requestTime) {
        this.propertyId = propertyId;
        this.requestDate = requestDate;
        this.requestIssue = requestIssue;
        this.flatAddress = flatAddress;
        this.requestTime = requestTime;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getRequestIssue() {
        return requestIssue;
    }

    public void setRequestIssue(String requestIssue) {
        this.requestIssue = requestIssue;
    }

    public String getFlatAddress() {
        return flatAddress;
    }

    public void setFlatAddress(String flatAddress) {
        this.flatAddress = flatAddress;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getPropertyCount() {
        return propertyCount;
    }

    public void setPropertyCount(String propertyCount) {
        this.propertyCount = propertyCount;
    }

    public String getRequestDay() {
        return requestDay;
    }

    public void setRequestDay(String requestDay) {
        this.requestDay = requestDay;
    }

    /**
     * Returns 0 for any argument, so every two instances compare equal and a stable sort such as
     * Collections.sort keeps the list in its existing order.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }
}
