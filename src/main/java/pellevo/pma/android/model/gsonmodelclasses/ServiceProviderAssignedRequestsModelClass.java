/*
 * Gson target for a service provider's assigned-request reply. It splits requests into elapsed and
 * in-progress arrays of the same element type, adds a remark list, and keeps two status strings
 * alongside.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ServiceProviderAssignedRequestsModelClass {

    /**
     * The field is spelled Status but binds to the lowercase status key through the annotation.
     */
    @SerializedName("status")
    String Status;
    /**
     * A missing key leaves the array null, not empty. The setters let code replace either request
     * list after parsing.
     */
    @SerializedName("elapsed_data")
    ElapsedServiceProviderRequestsModel[] elapsedRequestsData;
    @SerializedName("inProgress_data")
    ElapsedServiceProviderRequestsModel[] inProgressData;
    @SerializedName("remark_list")
    RemarkListModule[] remarkListData;
    @SerializedName("response_status")
    String responseStatus;


    public String getStatus() {
        return Status;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public ElapsedServiceProviderRequestsModel[] getInProgressData() {
        return inProgressData;
    }

    public void setInProgressData(ElapsedServiceProviderRequestsModel[] inProgressData) {
        this.inProgressData = inProgressData;
    }

    public ElapsedServiceProviderRequestsModel[] getElapsedRequestsData() {
        return elapsedRequestsData;
    }

    public void setElapsedRequestsData(ElapsedServiceProviderRequestsModel[] elapsedRequestsData) {
        this.elapsedRequestsData = elapsedRequestsData;
    }

    public RemarkListModule[] getRemarkListData() {
        return remarkListData;
    }
}
