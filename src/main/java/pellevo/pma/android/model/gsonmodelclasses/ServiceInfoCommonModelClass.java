/*
 * Gson target for one service entry; level binds to a key named level, the rest to their annotated
 * keys, and service_type is kept as a String.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ServiceInfoCommonModelClass {

    String level;
    @SerializedName("_id")
    String id;
    @SerializedName("level_id")
    String  levelId;
    @SerializedName("service_name")
    String   serviceName;
    @SerializedName("service_type_id")
    String serviceTypeId;
    @SerializedName("service_type")
    String  serviceType;
}
