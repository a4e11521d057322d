/*
 * Gson target grouping four ServiceInfoCommonModelClass blocks, one per JSON key, with property
 * and service ids. It has no accessors, so only same-package code or reflection reads its fields.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ResidentServicesInfoModelClass {

    @SerializedName("daily_service_info")
    ServiceInfoCommonModelClass dailyServiceInfo;

    @SerializedName("raise_a_complaint_my_home_info")
    ServiceInfoCommonModelClass raiseComplaintMyHomeInfo;

    @SerializedName("raise_a_complaint_my_common_area_info")
    ServiceInfoCommonModelClass raiseComplaintMyCommonAreaInfo;

    @SerializedName("directory_info")
    ServiceInfoCommonModelClass directoryInfo;

    @SerializedName("property_id")
    String propertyId;

    /**
     * The JSON _id key lands in residentServicesId.
     */
    @SerializedName("_id")
    String residentServicesId;

    @SerializedName("service_id")
    String serviceId;

}
