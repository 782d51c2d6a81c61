/*
 * Plain mutable record for one entry of a program calendar, which CalendarModel carries in its
 * list. Each entry has two zones, and each zone has its own gear requirement and description text.
 * It also holds an image path, a calorie count, completion and selection ints, an obligatory
 * string, its own id and the id of the program it belongs to. Every field is package-private with
 * a matching getter and setter and no validation, so an unset int reads 0 and an unset string
 * reads null.
 */
package dorvirix.com.tonusapp.DataModel;

public class WeekModel {
    String gearRequirementZone1;
    String gearRequirementZone2;

    String descriptionZone1;
    String descriptionZone2;

    String imageUrl;
    int completed;
    int positionSelected;
    int calories;
    String obligatory;

    /**
     * id identifies this entry itself; programId is a separate value naming the program, so both
     * must be set independently.
     */
    int id;
    int programId;

    public String getGearRequirementZone1() {
        return gearRequirementZone1;
    }

    public void setGearRequirementZone1(String gearRequirementZone1) {
        this.gearRequirementZone1 = gearRequirementZone1;
    }

    public String getGearRequirementZone2() {
        return gearRequirementZone2;
    }

    public void setGearRequirementZone2(String gearRequirementZone2) {
        this.gearRequirementZone2 = gearRequirementZone2;
    }

    public String getDescriptionZone1() {
        return descriptionZone1;
    }

    public void setDescriptionZone1(String descriptionZone1) {
        this.descriptionZone1 = descriptionZone1;
    }

    public String getDescriptionZone2() {
        return descriptionZone2;
    }

    public void setDescriptionZone2(String descriptionZone2) {
        this.descriptionZone2 = descriptionZone2;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getPositionSelected() {
        return positionSelected;
    }

    public void setPositionSelected(int positionSelected) {
        this.positionSelected = positionSelected;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getObligatory() {
        return obligatory;
    }

    public void setObligatory(String obligatory) {
        this.obligatory = obligatory;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }
}
