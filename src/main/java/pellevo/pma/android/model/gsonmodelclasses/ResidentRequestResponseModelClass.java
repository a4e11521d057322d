package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a reply listing resident requests: the reply status fields of LoginModelClass
 * plus the requests.
 */
public class ResidentRequestResponseModelClass extends LoginModelClass {

    @SerializedName("user_details")
    ResidentRequestUserDetailsModelClass[] residentUserDetails;

    public ResidentRequestUserDetailsModelClass[] getResidentUserDetails() {
        return residentUserDetails;
    }
}
