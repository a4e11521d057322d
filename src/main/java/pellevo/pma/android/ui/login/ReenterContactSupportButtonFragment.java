/*
 * Shows a re-enter button plus a second button that offers contact support in mobile-number mode
 * and regenerate OTP in the other mode. The arguments select the mode and the attempt count before
 * init sets labels and visibility. Each tap is forwarded to the host's NumberAdOtpActionListener
 * together with attemptForMobileNumber, so the host knows which mode the tap came from. The info
 * button opens MiscellaneousActivity.
 */
package pellevo.pma.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.NumberAdOtpActionListener;
import pellevo.pma.android.ui.miscellaneous.MiscellaneousActivity;
import pellevo.pma.android.utils.AppUtils;

public class ReenterContactSupportButtonFragment extends Fragment implements View.OnClickListener {

    private RobotoLightTextView reEnterButton;
    private RobotoLightTextView contactSupportButton;
    private NumberAdOtpActionListener numberOtpListener;
    private String mobileNumber;
    private ImageButton backNavigation;
    private ImageButton closeButton;
    private ImageButton infoButton;
    /**
     * True for mobile-number mode and false for OTP mode, matching how init labels the buttons; it
     * is read from the arguments and passed back on every button tap.
     */
    private boolean attemptForMobileNumber = false;
    /**
     * init only compares this with 1; any other value, including the default 0, shows contact
     * support.
     */
    private int mobileNumberAttempt = 0;

    /**
     * Used by the system when it rebuilds the fragment; onAttach then takes numberOtpListener from
     * the host LoginActivity.
     */
    public ReenterContactSupportButtonFragment(){

    }
    public ReenterContactSupportButtonFragment(NumberAdOtpActionListener numberOtpListener){
        this.numberOtpListener = numberOtpListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Overwrites the constructor's listener, and throws ClassCastException if the host does
        // not implement NumberAdOtpActionListener.
        this.numberOtpListener = (NumberAdOtpActionListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yes_no_button, container, false);
        // The arguments must be set; missing keys read as false and 0, which selects OTP mode.
        Bundle args = getArguments();
        attemptForMobileNumber = args.getBoolean("attemptForMobileNumber");
        mobileNumberAttempt = args.getInt("mobileNumberAttempt");
        init(rootView);
        initButtonsVisible();
        return rootView;
    }

    private void init(View rootView){
        reEnterButton = (RobotoLightTextView)rootView.findViewById(R.id.reEnterButton);
        contactSupportButton = (RobotoLightTextView)rootView.findViewById(R.id.contactSupportButton);
        backNavigation = (ImageButton)rootView.findViewById(R.id.backNavigation);
        closeButton = (ImageButton)rootView.findViewById(R.id.closeButton);
        infoButton = (ImageButton)rootView.findViewById(R.id.infoButton);
        // Close and back are always hidden; info starts visible, and the branches below may hide
        // it.
        closeButton.setVisibility(View.GONE);
        backNavigation.setVisibility(View.GONE);
        infoButton.setVisibility(View.VISIBLE);
        infoButton.setOnClickListener(this);
        if(attemptForMobileNumber) {
            // On the first mobile-number attempt contact support is hidden and info is shown;
            // later attempts swap them, so attempt 2 shows contact support and hides info.
            if(mobileNumberAttempt==1) {
                contactSupportButton.setVisibility(View.GONE);
                infoButton.setVisibility(View.VISIBLE);
            }else{
                contactSupportButton.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.GONE);
            }
        }else{
            // OTP mode relabels the same button to regenerate OTP, but its taps still go to
            // onContactSupportClick.
            contactSupportButton.setText(AppUtils.htmlConvertText("<B>" + getActivity().getResources().getString(R.string.regenerate_otp) + "</B>"));
            infoButton.setVisibility(View.GONE);
        }
        reEnterButton.setOnClickListener(this);
        reEnterButton.setText(AppUtils.htmlConvertText("<B>"+getActivity().getResources().getString(R.string.re_enter)+"</B>"));
        contactSupportButton.setOnClickListener(this);
    }

    private void initButtonsVisible(){

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reEnterButton:
                // Passing the mode lets one listener method serve both steps.
                numberOtpListener.onReEnterButtonClick(attemptForMobileNumber);
                break;
            case R.id.contactSupportButton:
                numberOtpListener.onContactSupportClick(attemptForMobileNumber);
                break;
            case R.id.infoButton:
                startActivity(new Intent(getActivity(), MiscellaneousActivity.class));
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation,
                        R.anim.activity_disappear_animation);
                break;

        }
    }
}
