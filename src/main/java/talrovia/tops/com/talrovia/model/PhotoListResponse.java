/*
 * Adds a list of PhotoListData entries to MessageData; the list starts empty, so the getter never
 * returns null before a setter call.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

public class PhotoListResponse extends MessageData {
	private ArrayList<PhotoListData> photo_list = new ArrayList<PhotoListData>();

	public ArrayList<PhotoListData> getPhoto_list() {
		return photo_list;
	}

	public void setPhoto_list(ArrayList<PhotoListData> photo_list) {
		this.photo_list = photo_list;
	}

}
