/*
 * Holds the JSON fields of a resident's stop request, filled by Gson through the @SerializedName
 * keys and exposed read-only through getters. There are no setters, so values come only from
 * deserialisation or from code in the same package, since the fields are package-private.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ResidentStopRequestDataModel {
    @SerializedName("property_id")
    String propertyId;
    @SerializedName("property_name")
    String propertyName;
    @SerializedName("flat_id")
    String flatId;
    @SerializedName("flat_name")
    String flatName;
    @SerializedName("phase_name")
    String phaseName;
    @SerializedName("tower_name")
    String towerName;
    /**
     * service_type is a number here, and a missing key leaves it at 0.
     */
    @SerializedName("service_type")
    int serviceType;
    String level_1;
    String level_2;
    String level_3;
    String level_4;
    @SerializedName("reference_request_id")
    String referenceRequestID;

    public String getPropertyId() {
        return propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getFlatId() {
        return flatId;
    }

    public String getFlatName() {
        return flatName;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public String getTowerName() {
        return towerName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getLevel_1() {
        return level_1;
    }

    public String getLevel_2() {
        return level_2;
    }

    public String getLevel_3() {
        return level_3;
    }

    public String getLevel_4() {
        return level_4;
    }

    public String getReferenceRequestID() {
        return referenceRequestID;
    }
}
