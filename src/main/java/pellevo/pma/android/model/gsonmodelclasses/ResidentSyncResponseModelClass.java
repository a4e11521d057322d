/*
 * Gson target for a resident sync reply: user details, flat information and a response status,
 * readable only within this package.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ResidentSyncResponseModelClass {
    @SerializedName("user_details")
    ResidentUserDetailsModelClass residentUserDetails;
    @SerializedName("flat_info")
    FlatInformationModelClass flatInfo;
    @SerializedName("response_status")
    String responseStatus;

}
