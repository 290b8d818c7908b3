/*
 * Pairs a message string and a boolean flag with a BabySittingData object; the message and data
 * start null until set.
 */
package talrovia.tops.com.talrovia.model;

public class NurseryModelData {

	private String MESSAGE;
	private BabySittingData BABYSETTINGDATA;
	/**
	 * Set to false explicitly, so isFLAG reports false on a fresh instance until setFLAG runs.
	 */
	private boolean FLAG = false;

	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	public boolean isFLAG() {
		return FLAG;
	}

	public void setFLAG(boolean fLAG) {
		FLAG = fLAG;
	}

	public BabySittingData getBABYSETTINGDATA() {
		return BABYSETTINGDATA;
	}

	public void setBABYSETTINGDATA(BabySittingData bABYSETTINGDATA) {
		BABYSETTINGDATA = bABYSETTINGDATA;
	}

}
