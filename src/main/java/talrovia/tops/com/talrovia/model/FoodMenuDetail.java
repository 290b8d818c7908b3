/*
 * Bean holding one menu's four feeding strings, set and read only through accessors and null until
 * set.
 */
package talrovia.tops.com.talrovia.model;

/**
 * Food Menu for single event
 */
public class FoodMenuDetail {

    private String feeding_breakfast;
    private String feeding_lunch;
    private String feeding_dessert;
    /**
     * Spelled feeding_snak, unlike feeding_snack in BabySittingData, so any code that matches
     * fields by name must use this exact spelling.
     */
    private String feeding_snak;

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

    public String getFeeding_snak() {
        return feeding_snak;
    }

    public void setFeeding_snak(String feeding_snak) {
        this.feeding_snak = feeding_snak;
    }
}
