package talrovia.tops.com.talrovia.model;

/**
 * One break of a day report.
 */
public class NurseryBreakData {

    private String break_from;
    private String break_to;

    public String getBreak_from() {
        return break_from;
    }

    public String getBreak_to() {
        return break_to;
    }
}
