package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the signed-in user; user_type is 1 for a resident, 2 for a service provider.
 */
public class UserDetailsModelClass {

    @SerializedName("user_id")
    String userId;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("user_type")
    int userTypeValue;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getUserType() {
        return userTypeValue;
    }
}
