/*
 * Holds one user-option string, set at construction and changeable through its setter, with no
 * other state or logic.
 */
package pellevo.pma.android.model;

public class MiscellaneousOptionsModelClass {

    private String userOptions;

    public MiscellaneousOptionsModelClass(String userOptions) {
        this.userOptions = userOptions;
    }

    public String getUserOptions() {
        return userOptions;
    }

    public void setUserOptions(String userOptions) {
        this.userOptions = userOptions;
    }
}
