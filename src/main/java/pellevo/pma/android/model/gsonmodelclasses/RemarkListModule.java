/*
 * Read-only Gson target pairing a property id with incomplete and complete remark arrays; each
 * array stays null when its key is absent, and getters return the stored arrays themselves.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class RemarkListModule {

    @SerializedName("property_id")
    String propertyId;

    @SerializedName("incomplete_remark")
    String[] incompleteRemarks;

    @SerializedName("complete_remark")
    String[] completeRemarks;

    public String getPropertyId() {
        return propertyId;
    }

    public String[] getIncompleteRemarks() {
        return incompleteRemarks;
    }

    public String[] getCompleteRemarks() {
        return completeRemarks;
    }
}
