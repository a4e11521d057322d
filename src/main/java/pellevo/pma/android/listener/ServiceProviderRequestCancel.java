/*
 * Callback for a cancel choice, flagging whether it came from a bottom sheet.
 */
package pellevo.pma.android.listener;

public interface ServiceProviderRequestCancel {

    void onCancelOptionCLick(boolean isBottomSheetCancel);
}
