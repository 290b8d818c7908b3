/*
 * Shared constants: two response marker strings and a wait time of 30000.
 */
package talrovia.tops.com.talrovia.network;

public class Webservices {
	public static final String RESPONSE_UNWANTED = "UNWANTED";
	public static final String RESPONSE_TIMEOUT = "TIMEOUT";
	public static final int WAIT_TIME = 30 * 1000;

}
