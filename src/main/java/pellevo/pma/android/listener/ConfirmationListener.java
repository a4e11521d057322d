/*
 * Callback for a confirmed dialog, passing its action string and list position.
 */
package pellevo.pma.android.listener;

public interface ConfirmationListener {
    void confirmationClickYes(String dialogAction, int currentPosition);
}
