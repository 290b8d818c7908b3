/*
 * Response wrapper extending MessageData with a list of AuthPerData records, which its Parcel
 * constructor can restore from a Parcel.
 */
package talrovia.tops.com.talrovia.model;

import android.os.Parcel;

import java.util.ArrayList;

public class AuthPersonModel extends MessageData {
	
	private ArrayList<AuthPerData> AUTHPERDETA = new ArrayList<>();
	
	public ArrayList<AuthPerData> getAUTHPERDETA() {
		return AUTHPERDETA;
	}

	public void setAUTHPERDETA(ArrayList<AuthPerData> aUTHPERDETA) {
		AUTHPERDETA = aUTHPERDETA;
	}

	public AuthPersonModel(Parcel in) {
		AUTHPERDETA = in.readArrayList(AuthPerData.class.getClassLoader());
	}

	public AuthPersonModel() {

	}
}
