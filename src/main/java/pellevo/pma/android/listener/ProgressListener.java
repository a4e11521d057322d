/*
 * Callbacks for starting and finishing a progress step, one finish passing a mobile number, plus a
 * get-started click.
 */
package pellevo.pma.android.listener;

public interface ProgressListener {

    void onProgressFinish(boolean status, String message);

    void onProgressFinishMobileNumber(boolean status, String mobileNumber);

    void onProgressInitiate(String message);

    void onGetStartedClick();

}
