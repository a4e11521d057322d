/*
 * Gson target for a flat's phase, tower, flat and room values and ids; room binds to a key named
 * room, and with no accessors only same-package code or reflection reads any field.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class FlatInformationModelClass {

    @SerializedName("phase_name")
    String phaseName;
    @SerializedName("tower_name")
    String towerName;
    @SerializedName("flat_no")
    String flatNo;
    String room;
    @SerializedName("tower_id")
    String towerId;
    @SerializedName("parent_id_tower")
    String parentIdTower;
    @SerializedName("phase_id")
    String phaseId;
    @SerializedName("parent_id_phase")
    String parentIdPhase;
    @SerializedName("flat_id")
    String flatId;
}
