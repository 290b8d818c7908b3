/*
 * Wraps the MessageData fields with a list of NotificationListData entries; the public list starts
 * empty and can be read directly.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

public class NotificationListResponse extends MessageData {
	public ArrayList<NotificationListData> event_list = new ArrayList<NotificationListData>();

	public ArrayList<NotificationListData> getEvent_list() {
		return event_list;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show up here.
	 */
	public void setEvent_list(ArrayList<NotificationListData> event_list) {
		this.event_list = event_list;
	}

}
