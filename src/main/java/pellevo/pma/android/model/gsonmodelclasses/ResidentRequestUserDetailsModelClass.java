/*
 * Holds a resident's request record as Gson maps it: resident, request type and level ids, a
 * last-level value, flat id, area, booking date, ticket number, status and the record's own id.
 * The class declares no constructor, so Gson and callers get the default no-argument one, and
 * every field starts null. All values are strings, including ids and the booking date, so no
 * parsing or validation happens here, and getters and setters pass values through unchanged.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ResidentRequestUserDetailsModelClass {

    /**
     * The annotation strings are the JSON keys, so changing one breaks parsing of that field while
     * renaming the Java field does not.
     */
    @SerializedName("resident_id")
    String residentId;
    @SerializedName("request_type_id")
    String requestTypeId;
    @SerializedName("request_type")
    String requestType;
    @SerializedName("level_id")
    String levelId;
    @SerializedName("last_level_of_request")
    String lastLevelOfRequest;
    @SerializedName("flat_id")
    String flatId;
    @SerializedName("request_area")
    String requestArea;
    @SerializedName("date_of_request_booked")
    String dateOfRequestBooked;
    @SerializedName("ticket_number")
    String ticketNumber;
    /**
     * status lacks an annotation and binds to a JSON key named status.
     */
    String status;
    /**
     * Maps the JSON key _id to id, which getId and setId read and write.
     */
    @SerializedName("_id")
    String id;

    public String getResidentId() {
        return residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public String getRequestTypeId() {
        return requestTypeId;
    }

    public void setRequestTypeId(String requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLastLevelOfRequest() {
        return lastLevelOfRequest;
    }

    public void setLastLevelOfRequest(String lastLevelOfRequest) {
        this.lastLevelOfRequest = lastLevelOfRequest;
    }

    public String getFlatId() {
        return flatId;
    }

    public void setFlatId(String flatId) {
        this.flatId = flatId;
    }

    public String getRequestArea() {
        return requestArea;
    }

    public void setRequestArea(String requestArea) {
        this.requestArea = requestArea;
    }

    public String getDateOfRequestBooked() {
        return dateOfRequestBooked;
    }

    public void setDateOfRequestBooked(String dateOfRequestBooked) {
        this.dateOfRequestBooked = dateOfRequestBooked;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
