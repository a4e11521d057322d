/*
 * Holds one chosen option: its display name, its position, its level id and parent id, and a
 * boolean flag alphadown. The short constructor leaves tower_name, phase_name and flat_name null,
 * while the long one also fills these three names. Fields are package-private, so classes in the
 * same package can read or write them without the getters and setters.
 */
package pellevo.pma.android.model;

public class SelectedOptionModelClass {

    String name;

    String tower_name, phase_name, flat_name;

    /**
     * Passed through both constructors and read back through isAlphadown; no logic in this class
     * depends on it.
     */
    boolean alphadown;

    public boolean isAlphadown() {
        return alphadown;
    }

    public void setAlphadown(boolean alphadown) {
        this.alphadown = alphadown;
    }

    String level_id;
    String parent_id;

    /**
     * Short form: the level argument is stored as level_id, and the tower, phase and flat names
     * stay null.
     */
    public SelectedOptionModelClass(String name, int position, String level, String parent_id, boolean alphadown) {
        this.name = name;
        this.position = position;
        this.level_id = level;
        this.parent_id = parent_id;
        this.alphadown = alphadown;
    }

    /**
     * Same as the short form, plus the tower, phase and flat names, which come between parent_id
     * and alphadown in the argument list.
     */
    public SelectedOptionModelClass(String name, int position, String level, String parent_id, String tower_name, String phase_name, String flat_name, boolean alphadown) {
        this.name = name;
        this.position = position;
        this.level_id = level;
        this.parent_id = parent_id;
        this.tower_name = tower_name;
        this.phase_name = phase_name;
        this.flat_name = flat_name;
        this.alphadown = alphadown;
    }

    /**
     * Set by both constructors even though it is declared after them, since a Java field may be
     * declared anywhere in its class.
     */
    int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTower_name() {
        return tower_name;
    }

    public void setTower_name(String tower_name) {
        this.tower_name = tower_name;
    }

    public String getPhase_name() {
        return phase_name;
    }

    public void setPhase_name(String phase_name) {
        this.phase_name = phase_name;
    }

    public String getFlat_name() {
        return flat_name;
    }

    public void setFlat_name(String flat_name) {
        this.flat_name = flat_name;
    }
}
