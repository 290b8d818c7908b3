/*
 * Plain holder for two string values, leches_cm and leches_hs, each with its own getter and
 * setter; both start as null.
 */
package talrovia.tops.com.talrovia.model;

public class NurseryMilkData {

	private String leches_cm;
	private String leches_hs;

	public String getLeches_cm() {
		return leches_cm;
	}

	public void setLeches_cm(String leches_cm) {
		this.leches_cm = leches_cm;
	}

	public String getLeches_hs() {
		return leches_hs;
	}

	public void setLeches_hs(String leches_hs) {
		this.leches_hs = leches_hs;
	}

}
