/*
 * Pairs an id with a relation label; the label has a getter but no setter.
 */
package talrovia.tops.com.talrovia.model;

/**
 * One entry of relation_data.
 */
public class RelationData {

    private String id;
    private String relation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRelation() {
        return relation;
    }
}
