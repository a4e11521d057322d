/*
 * Holds one service request as Gson maps it from JSON: each annotated field takes the snake_case
 * key named in its @SerializedName, while status and the other unannotated fields take a key equal
 * to their own field name under a default Gson. The constructor fills a different set (the level
 * strings, the combined display strings, display time and completion date), so callers can also
 * build entries by hand. Implementing Serializable lets instances go through Java serialization;
 * every field is a String, int or float, so none blocks it.
 * ElapsedServiceProviderRequestsModelRating extends this class with a rating.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElapsedServiceProviderRequestsModel implements Serializable {

    /**
     * Each annotation names the JSON key for the field below it, so a Java field can be renamed
     * freely, but changing a key string breaks the mapping to that key.
     */
    @SerializedName("service_provider_phone_number")
    String serviceProviderPhoneNumber;
    @SerializedName("booked_time")
    String bookedTime;
    @SerializedName("static_level")
    String staticLevel;
    @SerializedName("property_id")
    String propertyId;
    @SerializedName("flat_id")
    String flatId;
    /**
     * Maps the JSON key _id to id, the record's own identifier, which is separate from residentId
     * and serviceProviderId.
     */
    @SerializedName("_id")
    String id;
    @SerializedName("resident_id")
    String residentId;
    @SerializedName("service_provider_id")
    String serviceProviderId;
    @SerializedName("service_provider_name")
    String serviceProviderName;
    @SerializedName("property_name")
    String propertyName;
    @SerializedName("flat_name")
    String flatName;
    /**
     * The class has no no-argument constructor, so a default Gson creates instances without
     * running any constructor, and fields absent from the JSON stay null, 0 or 0.0. serviceType is
     * an int, so a missing key leaves 0 and a non-numeric value fails parsing.
     */
    @SerializedName("service_type")
    int serviceType;
    /**
     * Dates and times such as created_on and booked_time stay raw strings, and nothing here parses
     * them.
     */
    @SerializedName("created_on")
    String createdOn;
    @SerializedName("date_of_request_booked")
    String dateOfRequestBooked;
    @SerializedName("request_number")
    String requestNumber;
    /**
     * slaTime is a float, so a fractional JSON number such as 2.5 keeps its fraction.
     */
    @SerializedName("sla_time")
    float slaTime;
    @SerializedName("completion_time")
    String completionTime;
    @SerializedName("resident_name")
    String residentName;
    /**
     * status has no annotation, so it binds to a JSON key literally named status.
     */
    String status;

    /**
     * These unannotated fields are what the constructor fills; under Gson they bind only to JSON
     * keys spelled exactly like the field names.
     */
    String level_1, level_2, level_3, level_4, combineLevelData, combinePropertyName;
    /**
     * tower_name and phase_name have getters but no setter or constructor parameter, so only Gson,
     * subclasses or same-package code writing the field can set them.
     */
    String tower_name, phase_name;
    String timeToDisplay;
    String dateToComplete;

    public String getDateToComplete() {
        return dateToComplete;
    }

    public void setDateToComplete(String dateToComplete) {
        this.dateToComplete = dateToComplete;
    }

    /**
     * Builds an entry directly, leaving the JSON-only fields (id, residentId, the service provider
     * fields, bookedTime, createdOn, dateOfRequestBooked, slaTime, completionTime, tower_name,
     * phase_name) null or 0. The argument order differs from the field order: combinePropertyName
     * comes sixth, between flatId and flatName, and combineLevelData comes next to last. Most
     * arguments are Strings, so swapping two of them still compiles and goes unnoticed.
     */
    public ElapsedServiceProviderRequestsModel(int serviceType, String staticLevel, String propertyId, String propertyName, String flatId, String combinePropertyName, String flatName, String level_1, String level_2, String level_3, String level_4, String requestNumber, String status, String timeToDisplay, String residentName, String combineLevelData, String dateToComplete) {
        this.serviceType = serviceType;
        this.staticLevel = staticLevel;
        this.propertyId = propertyId;
        this.propertyName = propertyName;
        this.combinePropertyName = combinePropertyName;
        this.flatId = flatId;
        this.flatName = flatName;
        this.level_1 = level_1;
        this.level_2 = level_2;
        this.level_3 = level_3;
        this.level_4 = level_4;
        this.requestNumber = requestNumber;
        this.status = status;
        this.timeToDisplay = timeToDisplay;
        this.residentName = residentName;
        this.combineLevelData = combineLevelData;
        this.dateToComplete = dateToComplete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResidentId() {
        return residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getServiceProviderPhoneNumber() {
        return serviceProviderPhoneNumber;
    }

    public void setServiceProviderPhoneNumber(String serviceProviderPhoneNumber) {
        this.serviceProviderPhoneNumber = serviceProviderPhoneNumber;
    }

    public String getStaticLevel() {
        return staticLevel;
    }

    public void setStaticLevel(String staticLevel) {
        this.staticLevel = staticLevel;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getFlatId() {
        return flatId;
    }

    public void setFlatId(String flatId) {
        this.flatId = flatId;
    }

    public String getFlatName() {
        return flatName;
    }

    public void setFlatName(String flatName) {
        this.flatName = flatName;
    }

    public String getBookedTime() {
        return bookedTime;
    }

    public void setBookedTime(String bookedTime) {
        this.bookedTime = bookedTime;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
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

    public float getSlaTime() {
        return slaTime;
    }

    public void setSlaTime(float slaTime) {
        this.slaTime = slaTime;
    }

    public String getDateOfRequestBooked() {
        return dateOfRequestBooked;
    }

    public void setDateOfRequestBooked(String dateOfRequestBooked) {
        this.dateOfRequestBooked = dateOfRequestBooked;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getTimeToDisplay() {
        return timeToDisplay;
    }

    public void setTimeToDisplay(String timeToDisplay) {
        this.timeToDisplay = timeToDisplay;
    }

    public String getResidentName() {
        return residentName;
    }

    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public String getCombineLevelData() {
        return combineLevelData;
    }

    public void setCombineLevelData(String combineLevelData) {
        this.combineLevelData = combineLevelData;
    }

    public String getCombinePropertyName() {
        return combinePropertyName;
    }

    public void setCombinePropertyName(String combinePropertyName) {
        this.combinePropertyName = combinePropertyName;
    }

    /**
     * Has no setter, so the value comes only from a same-named JSON key or from direct field
     * access.
     */
    public String getPhase_name() {
        return phase_name;
    }

    public String getTower_name() {
        return tower_name;
    }
}
