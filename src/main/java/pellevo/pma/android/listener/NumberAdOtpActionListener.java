/*
 * Callbacks for re-enter, close, regenerate and contact-support actions; two carry a boolean flag.
 */
package pellevo.pma.android.listener;

public interface NumberAdOtpActionListener {

    void onReEnterButtonClick(boolean isMobileNumberChange);

    void OnCrossButtonClick();

    void onRegenerateButtonClick();

    void onContactSupportClick(boolean isNoNumber);
}
