package talrovia.tops.com.talrovia.interfaces;

/**
 * Interface to get server response
 */
public interface NetworkResponse {

    /**
     * Receives the whole server response as one string.
     */
    void onResult(String response);

}
