/*
 * Adds resident account fields to the inherited user details for Gson; status has no
 * @SerializedName, so it binds to a JSON key named status.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ResidentUserDetailsModelClass extends UserDetailsModelClass{
   String status;
   @SerializedName("user_type")
   String userType;
   @SerializedName("created_on")
   String createdOn;
   @SerializedName("_id")
   String id;
   @SerializedName("email_id")
   String emailId;
   @SerializedName("phone_number")
   String phoneNumber;

}
