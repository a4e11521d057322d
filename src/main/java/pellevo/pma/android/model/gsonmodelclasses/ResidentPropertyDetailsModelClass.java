/*
 * Holds where a resident lives: property name and id, flat name and id, and phase and tower names.
 * The fields map to snake_case JSON keys through Gson annotations, and the constructor fills all
 * six, so the same object can come from parsed JSON or be built by hand. Getters and setters give
 * plain read and write access with no checks.
 */
package pellevo.pma.android.model.gsonmodelclasses;

import com.google.gson.annotations.SerializedName;

public class ResidentPropertyDetailsModelClass {

    @SerializedName("property_name")
    String propertyName;
    @SerializedName("property_id")
    String propertyId;
    @SerializedName("flat_name")
    String flatName;
    @SerializedName("flat_id")
    String flatId;
    @SerializedName("phase_name")
    String phaseName;
    @SerializedName("tower_name")
    String towerName;

    /**
     * Argument order is name before id for both property and flat, then phase and tower. All six
     * are Strings, so a swapped pair compiles and goes unnoticed.
     */
    public ResidentPropertyDetailsModelClass(String propertyName, String propertyId, String flatName, String flatId, String phaseName, String towerName) {
        this.propertyName = propertyName;
        this.propertyId = propertyId;
        this.flatName = flatName;
        this.flatId = flatId;
        this.phaseName = phaseName;
        this.towerName = towerName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getFlatName() {
        return flatName;
    }

    public void setFlatName(String flatName) {
        this.flatName = flatName;
    }

    public String getFlatId() {
        return flatId;
    }

    public void setFlatId(String flatId) {
        this.flatId = flatId;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public String getTowerName() {
        return towerName;
    }

    public void setTowerName(String towerName) {
        this.towerName = towerName;
    }
}
