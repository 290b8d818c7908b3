/*
 * Adds a list of RelationData entries to MessageData; the list starts empty, and the setter stores
 * the caller's list without copying it.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

public class RelationModel extends MessageData {
	private ArrayList<RelationData> relation_data = new ArrayList<RelationData>();

	public ArrayList<RelationData> getRelation_data() {
		return relation_data;
	}

	public void setRelation_data(ArrayList<RelationData> relation_data) {
		this.relation_data = relation_data;
	}

}
