/*
 * Extends the elapsed request entry with an integer rating, taking the same constructor arguments
 * except that a rating replaces the completion date.
 */
package pellevo.pma.android.model.gsonmodelclasses;

public class ElapsedServiceProviderRequestsModelRating extends ElapsedServiceProviderRequestsModel {

    int rating;

    public ElapsedServiceProviderRequestsModelRating(int serviceType, String staticLevel, String propertyId, String propertyName, String flatId, String combinePropertyName, String flatName, String level_1, String level_2, String level_3, String level_4, String requestNumber, String status, String timeToDisplay, String residentName, String combineLevelData, int rating) {
        // Passes an empty string as dateToComplete, so getDateToComplete returns "" rather than
        // null for rated entries.
        super(serviceType, staticLevel, propertyId, propertyName, flatId, combinePropertyName, flatName, level_1, level_2, level_3, level_4,requestNumber, status, timeToDisplay, residentName, combineLevelData, "");
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
