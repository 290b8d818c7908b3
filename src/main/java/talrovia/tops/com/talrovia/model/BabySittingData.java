/*
 * Plain bean for one dated record: an id and date, four feeding strings, three needs strings, and
 * lists of menu, break and milk entries. It has no logic; values are set and read only through
 * accessors. Each list starts empty, so its getter returns a non-null list until a setter passes
 * something else.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

public class BabySittingData {

    private String id;
    private String date;
    private String feeding_breakfast;
    private String feeding_lunch;
    private String feeding_dessert;
    private String feeding_snack;
    private String Needs_Pee;
    /**
     * These capitalised field names differ in case from the setter parameters, which is why those
     * setters assign without this.
     */
    private String Needs_Deposition;
    private String Needs;
    /**
     * Holds per-menu FoodMenuDetail entries alongside the record's own feeding fields above; like
     * the other two lists, its setter keeps the passed list rather than a copy.
     */
    private ArrayList<FoodMenuDetail> menu_data_array = new ArrayList<>();
    private ArrayList<NurseryBreakData> break_data_array = new ArrayList<>();
    /**
     * Holds NurseryMilkData entries; the field name is used as it stands in its accessors.
     */
    private ArrayList<NurseryMilkData> leches_data_array = new ArrayList<>();

    public ArrayList<FoodMenuDetail> getMenu_data_array() {
        return menu_data_array;
    }

    public void setMenu_data_array(ArrayList<FoodMenuDetail> menu_data_array) {
        this.menu_data_array = menu_data_array;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFeeding_breakfast() {
        return feeding_breakfast;
    }

    public void setFeeding_breakfast(String feeding_breakfast) {
        this.feeding_breakfast = feeding_breakfast;
    }

    public String getFeeding_lunch() {
        return feeding_lunch;
    }

    public void setFeeding_lunch(String feeding_lunch) {
        this.feeding_lunch = feeding_lunch;
    }

    public String getFeeding_dessert() {
        return feeding_dessert;
    }

    public void setFeeding_dessert(String feeding_dessert) {
        this.feeding_dessert = feeding_dessert;
    }

    public String getFeeding_snack() {
        return feeding_snack;
    }

    public void setFeeding_snack(String feeding_snack) {
        this.feeding_snack = feeding_snack;
    }

    public String getNeeds_Pee() {
        return Needs_Pee;
    }

    public void setNeeds_Pee(String needs_Pee) {
        Needs_Pee = needs_Pee;
    }

    public String getNeeds_Deposition() {
        return Needs_Deposition;
    }

    public void setNeeds_Deposition(String needs_Deposition) {
        Needs_Deposition = needs_Deposition;
    }

    public String getNeeds() {
        return Needs;
    }

    public void setNeeds(String needs) {
        Needs = needs;
    }

    public ArrayList<NurseryBreakData> getBreak_data_array() {
        return break_data_array;
    }

    public void setBreak_data_array(ArrayList<NurseryBreakData> break_data_array) {
        this.break_data_array = break_data_array;
    }

    public ArrayList<NurseryMilkData> getLeches_data_array() {
        return leches_data_array;
    }

    public void setLeches_data_array(ArrayList<NurseryMilkData> leches_data_array) {
        this.leches_data_array = leches_data_array;
    }
}
