/*
 * Runs a single-choice picker over four service containers whose views are stored as fields on
 * ResidentActivity, then animates the picker away and passes the chosen option number to that
 * activity. onCreateView inflates the layout, and initView first copies the found views onto the
 * activity, then wires clicks and labels and resets everything to the fully enabled look. A
 * container click runs hideAll to dim every option, then the matching enable method re-highlights
 * one and records its number from 1 to 4. The next button checks that number: with a choice it
 * starts the hide animation, whose end callback hides the views and starts the complaint fragment;
 * without one it shakes the options.
 */
package pellevo.pma.android.ui.resident;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.MultipleTypefaceSpannableClass;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.ui.miscellaneous.MiscellaneousActivity;
import pellevo.pma.android.utils.AppUtils;

public class ServicesOptionFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    /**
     * Selected option: 0 means none, and 1 to 4 map to the ES, LS, DS and RC containers as set by
     * the enable methods; the next button reads it and onAnimationEnd passes it to the activity.
     */
    private int serviceSelectionOption = 0;
    /**
     * Kept in a field so onAnimationEnd can recognise this animation by identity.
     */
    private Animation servicesOptionsHide;
    /**
     * Its alpha doubles as state: 0.3 while nothing is selected, 1 once any container has been
     * tapped; hideAll reads it back.
     */
    private RobotoLightTextView reEnterButton;
    private View rootView;

    public ServicesOptionFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.fragment_resident_servicice_option, container, false);
        // Reset on every view creation so the selection agrees with the dimmed next button that
        // initView sets up.
        serviceSelectionOption = 0;
        initView(rootLayout);

        return rootLayout;
    }

    public void initView(View rootLayout) {
        rootView = rootLayout;
        // Must run first, because the listener and text calls below read the activity fields this
        // call fills in.
        widgetInitializationForServices(rootLayout);
        ((ResidentActivity) getActivity()).ESContainer.setOnClickListener(this);
        ((ResidentActivity) getActivity()).residentESOptionText.setText(AppUtils.htmlConvertText("Contact<B><br/>Emergency</B>"));

        ((ResidentActivity) getActivity()).LSContainer.setOnClickListener(this);
        ((ResidentActivity) getActivity()).residentLSOptionText.setText(AppUtils.htmlConvertText("Local<B><br/>Directory</B"));

        ((ResidentActivity) getActivity()).DSContainer.setOnClickListener(this);
        ((ResidentActivity) getActivity()).residentDSOptionText.setText(AppUtils.htmlConvertText("Regular<B><br/>Services</B"));

        ((ResidentActivity) getActivity()).RCContainer.setOnClickListener(this);
        ((ResidentActivity) getActivity()).residentRCOptionText.setText(AppUtils.htmlConvertText("Raise a<B><br/>Request</B"));

        // The next button starts at 0.3 alpha, the no-selection state that hideAll later switches
        // to 1.
        reEnterButton = (RobotoLightTextView) rootLayout.findViewById(R.id.reEnterButton);
        reEnterButton.setText(getResources().getString(R.string.next_text));
        reEnterButton.setAlpha(.3f);
        reEnterButton.setOnClickListener(this);

        // The info button is shown, while back navigation, contact support and close are hidden;
        // close still gets a listener, so onClick handles it whenever it is made visible.
        rootLayout.findViewById(R.id.infoButton).setVisibility(View.VISIBLE);
        rootLayout.findViewById(R.id.infoButton).setOnClickListener(this);

        rootLayout.findViewById(R.id.backNavigation).setVisibility(View.GONE);
        rootLayout.findViewById(R.id.contactSupportButton).setVisibility(View.GONE);
        rootLayout.findViewById(R.id.closeButton).setVisibility(View.GONE);
        rootLayout.findViewById(R.id.closeButton).setOnClickListener(this);
        // Gives all four options full opacity and coloured icons; enableAll sets the next button
        // to 0.3 again as well.
        enableAll();

    }

    /**
     * Stores the view references on ResidentActivity, so the activity and this fragment work on
     * the same views; each call overwrites the previous references.
     */
    private void widgetInitializationForServices(View rootView) {
        ((ResidentActivity) getActivity()).ESContainer = (RelativeLayout) rootView.findViewById(R.id.ESContainer);
        ((ResidentActivity) getActivity()).LSContainer = (RelativeLayout) rootView.findViewById(R.id.LSContainer);
        ((ResidentActivity) getActivity()).DSContainer = (RelativeLayout) rootView.findViewById(R.id.DSContainer);
        ((ResidentActivity) getActivity()).RCContainer = (RelativeLayout) rootView.findViewById(R.id.RCContainer);

        ((ResidentActivity) getActivity()).optionESImage1 = (ImageView) rootView.findViewById(R.id.optionESImage1);
        ((ResidentActivity) getActivity()).optionESImage2 = (ImageView) rootView.findViewById(R.id.optionESImage2);

        ((ResidentActivity) getActivity()).optionLSImage1 = (ImageView) rootView.findViewById(R.id.optionLSImage1);
        ((ResidentActivity) getActivity()).optionLSImage2 = (ImageView) rootView.findViewById(R.id.optionLSImage2);

        ((ResidentActivity) getActivity()).optionDSImage1 = (ImageView) rootView.findViewById(R.id.optionDSImage1);
        ((ResidentActivity) getActivity()).optionDSImage2 = (ImageView) rootView.findViewById(R.id.optionDSImage2);

        ((ResidentActivity) getActivity()).optionRCImage1 = (ImageView) rootView.findViewById(R.id.optionRCImage1);
        ((ResidentActivity) getActivity()).optionRCImage2 = (ImageView) rootView.findViewById(R.id.optionRCImage2);

        ((ResidentActivity) getActivity()).serviceOptions = (LinearLayout) rootView.findViewById(R.id.serviceOptions);

        ((ResidentActivity) getActivity()).residentESOptionText = (RobotoLightTextView) rootView.findViewById(R.id.residentESOptionText);
        ((ResidentActivity) getActivity()).residentLSOptionText = (RobotoLightTextView) rootView.findViewById(R.id.residentLSOptionText);
        ((ResidentActivity) getActivity()).residentDSOptionText = (RobotoLightTextView) rootView.findViewById(R.id.residentDSOptionText);
        ((ResidentActivity) getActivity()).residentRCOptionText = (RobotoLightTextView) rootView.findViewById(R.id.residentRCOptionText);
    }

    /**
     * Splits the text on the separator string resource (used as a regex by split) and builds
     * styled text from two ranges. Example: "Ab" + separator + "cde" gives first {0, 2}, second
     * {2, 5} and the text "Abcde". The input needs at least one separator, or reading textArray[1]
     * throws ArrayIndexOutOfBoundsException; any parts after the second are dropped.
     */
    private MultipleTypefaceSpannableClass textEdit(String fullText) {
        String[] textArray = fullText.split(getResources().getString(R.string.separator));
        Log.i("text", "fist half -" + textArray[0] + "- second-" + textArray[1]);
        int[] first = new int[]{0, textArray[0].length()};
        int[] second = new int[]{textArray[0].length(), (textArray[0].length() + textArray[1].length())};
        fullText = textArray[0] + textArray[1];
        final MultipleTypefaceSpannableClass multipleTypefaceSpannableClass = new MultipleTypefaceSpannableClass(getActivity(), fullText, first, second);

        return multipleTypefaceSpannableClass;
    }


    @Override
    public void onClick(View view) {
        // Each container case calls hideAll before its enable method; in the other order hideAll
        // would dim the option that was just highlighted.
        switch (view.getId()) {
            case R.id.ESContainer:
                hideAll(1);
                ESContainerEnable();
                break;
            case R.id.LSContainer:
                hideAll(2);
                LSContainerEnable();
                break;
            case R.id.DSContainer:
                hideAll(3);
                DSContainerEnable();
                break;
            case R.id.RCContainer:
                hideAll(4);
                RCContainerEnable();
                break;
            case R.id.closeButton:
                // Close hands control to the activity's back handling.
                getActivity().onBackPressed();
                break;
            case R.id.infoButton:
                // overridePendingTransition has to follow startActivity so the custom enter and
                // exit animations apply to this launch.
                startActivity(new Intent(getActivity(), MiscellaneousActivity.class));
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                break;
            case R.id.reEnterButton:

                // Only a recorded choice (1 to 4) lets the user continue.
                if (serviceSelectionOption > 0) {
                    servicesOptionsHide = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
                    ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(servicesOptionsHide);
                    // Only this hide animation gets the fragment as listener, so the shake
                    // animations in this class never reach onAnimationEnd.
                    servicesOptionsHide.setAnimationListener(this);
                    ((ResidentActivity) getActivity()).serviceOptions.startAnimation(servicesOptionsHide);
                } else {
                    ((ResidentActivity) getActivity()).serviceOptions.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation));
                }
                break;
        }
    }

    /**
     * i is the option about to be chosen. Tapping the already selected container again while next
     * is active shakes the next button as a hint; for example, with option 2 selected and alpha 1,
     * a second LS tap gives i equal to 2 and triggers the shake. The exact float comparison holds
     * because alpha is only ever set to exactly 1f or 0.3f here.
     */
    private void hideAll(int i) {
        if (serviceSelectionOption == i && reEnterButton.getAlpha() == 1f) {
            reEnterButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_next_button_animation));
        }
        // Every container tap activates next, then all four containers are dimmed and switched to
        // white icons.
        reEnterButton.setAlpha(1f);
        ((ResidentActivity) getActivity()).ESContainer.setAlpha(.3f);
        ((ResidentActivity) getActivity()).optionESImage1.setImageResource(R.drawable.ic_e1_white);
        ((ResidentActivity) getActivity()).optionESImage2.setImageResource(R.drawable.ic_e2_white);
        ((ResidentActivity) getActivity()).LSContainer.setAlpha(.3f);
        ((ResidentActivity) getActivity()).optionLSImage1.setImageResource(R.drawable.ic_shop1_white);
        ((ResidentActivity) getActivity()).optionLSImage2.setImageResource(R.drawable.ic_shop2_white);
        ((ResidentActivity) getActivity()).DSContainer.setAlpha(.3f);
        ((ResidentActivity) getActivity()).optionDSImage1.setImageResource(R.drawable.ic_s1_white);
        ((ResidentActivity) getActivity()).optionDSImage2.setImageResource(R.drawable.ic_s2_white);
        ((ResidentActivity) getActivity()).RCContainer.setAlpha(.3f);
        ((ResidentActivity) getActivity()).optionRCImage1.setImageResource(R.drawable.ic_c1_white);
        ((ResidentActivity) getActivity()).optionRCImage2.setImageResource(R.drawable.ic_c2_white);
    }

    /**
     * Inverse of hideAll: all containers are shown at full opacity with coloured icons, and next
     * returns to the 0.3 no-selection look.
     */
    private void enableAll() {
        reEnterButton.setAlpha(.3f);
        ((ResidentActivity) getActivity()).ESContainer.setAlpha(1f);
        ((ResidentActivity) getActivity()).optionESImage1.setImageResource(R.drawable.ic_e1);
        ((ResidentActivity) getActivity()).optionESImage2.setImageResource(R.drawable.ic_e2);
        ((ResidentActivity) getActivity()).LSContainer.setAlpha(1f);
        ((ResidentActivity) getActivity()).optionLSImage1.setImageResource(R.drawable.ic_shop1);
        ((ResidentActivity) getActivity()).optionLSImage2.setImageResource(R.drawable.ic_shop2);
        ((ResidentActivity) getActivity()).DSContainer.setAlpha(1f);
        ((ResidentActivity) getActivity()).optionDSImage1.setImageResource(R.drawable.ic_s1);
        ((ResidentActivity) getActivity()).optionDSImage2.setImageResource(R.drawable.ic_s2);
        ((ResidentActivity) getActivity()).RCContainer.setAlpha(1f);
        ((ResidentActivity) getActivity()).optionRCImage1.setImageResource(R.drawable.ic_c1);
        ((ResidentActivity) getActivity()).optionRCImage2.setImageResource(R.drawable.ic_c2);
    }

    /**
     * Each of the four enable methods records its number and restores full alpha and coloured
     * icons for its own container only, relying on hideAll having dimmed the rest.
     */
    private void ESContainerEnable() {
        serviceSelectionOption = 1;
        ((ResidentActivity) getActivity()).ESContainer.setAlpha(1f);
        ((ResidentActivity) getActivity()).optionESImage1.setImageResource(R.drawable.ic_e1);
        ((ResidentActivity) getActivity()).optionESImage2.setImageResource(R.drawable.ic_e2);
    }

    private void LSContainerEnable() {
        serviceSelectionOption = 2;
        ((ResidentActivity) getActivity()).LSContainer.setAlpha(1f);
        ((ResidentActivity) getActivity()).optionLSImage1.setImageResource(R.drawable.ic_shop1);
        ((ResidentActivity) getActivity()).optionLSImage2.setImageResource(R.drawable.ic_shop2);
    }

    private void DSContainerEnable() {
        serviceSelectionOption = 3;
        ((ResidentActivity) getActivity()).DSContainer.setAlpha(1f);
        ((ResidentActivity) getActivity()).optionDSImage1.setImageResource(R.drawable.ic_s1);
        ((ResidentActivity) getActivity()).optionDSImage2.setImageResource(R.drawable.ic_s2);
    }

    private void RCContainerEnable() {
        serviceSelectionOption = 4;
        ((ResidentActivity) getActivity()).RCContainer.setAlpha(1f);
        ((ResidentActivity) getActivity()).optionRCImage1.setImageResource(R.drawable.ic_c1);
        ((ResidentActivity) getActivity()).optionRCImage2.setImageResource(R.drawable.ic_c2);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The options are removed from layout (GONE), while the bottom section turns INVISIBLE and
     * keeps its space; then the activity receives the recorded choice.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // The identity check makes only the hide animation trigger the hand-off to the complaint
        // fragment.
        if (servicesOptionsHide == animation) {
            ((ResidentActivity) getActivity()).serviceOptions.setVisibility(View.GONE);
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.INVISIBLE);
            ((ResidentActivity) getActivity()).startRaiseComplaintFragment(serviceSelectionOption);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
