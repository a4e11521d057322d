/*
 * Shows a yes/no panel asking whether to cancel the selected request, with that request's text
 * placed above the question. onAttach takes the callback from the target fragment, and
 * onCreateView reads the request text from the arguments, wires the buttons and plays an entrance
 * animation. A tap on either button records the choice and plays an exit animation on the whole
 * view. When that animation ends, the view is hidden and the choice goes to the callback as true
 * for yes and false for no.
 */
package pellevo.pma.android.ui.provider;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.ServiceProviderRequestCancel;

public class CancelRequestFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {
    private View fragmentView;
    private RelativeLayout requestActionLayout;
    private RobotoLightTextView cancelRequestGoBackTextView, yesButton, noButton;
    private ImageButton closeButton, backButton;
    private String selectedRequestData = "";
    private Bundle bundle;
    private Animation fragmentHideAnimation;
    /**
     * Holds the choice from the latest tap until onAnimationEnd reads it; stays false until a
     * button is tapped.
     */
    private boolean yesButtonClick = false;

    private ServiceProviderRequestCancel confirmationListener;

    /**
     * Used when the system rebuilds the fragment; onAttach then takes the listener from the target
     * fragment that ProviderRequestsActionFragment sets.
     */
    public CancelRequestFragment() {
    }

    public CancelRequestFragment(ServiceProviderRequestCancel confirmationListener) {
        this.confirmationListener = confirmationListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any listener given to the constructor, so the target fragment must be set and
        // must implement ServiceProviderRequestCancel, or this cast throws or leaves the field
        // null.
        confirmationListener = (ServiceProviderRequestCancel) getTargetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_cancel_request_go_back_layout, container, false);
        // The arguments bundle must be set and must hold the text under the key stored in
        // R.string.SELECTED_OPTION_TEXT; with no arguments, getArguments() is null and this line
        // throws.
        selectedRequestData = getArguments().getString(getResources().getString(R.string.SELECTED_OPTION_TEXT));
        initView(fragmentView);
        return fragmentView;
    }

    public void initView(View view) {

        requestActionLayout = (RelativeLayout) view.findViewById(R.id.requestActionLayout);
        cancelRequestGoBackTextView = (RobotoLightTextView) view.findViewById(R.id.cancelGoBackTextViewId);
        // The yes and no buttons use the ids contactSupportButton and reEnterButton, and onClick
        // switches on those same ids.
        yesButton = (RobotoLightTextView) view.findViewById(R.id.contactSupportButton);
        noButton = (RobotoLightTextView) view.findViewById(R.id.reEnterButton);
        closeButton = (ImageButton) view.findViewById(R.id.closeButton);
        backButton = (ImageButton) view.findViewById(R.id.backNavigation);

        // Close and back are hidden, so the yes and no buttons are the only way to leave the
        // panel.
        closeButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        yesButton.setText(R.string.yes);
        noButton.setText(R.string.no);
        view.findViewById(R.id.requestDetailsTextView).setVisibility(View.VISIBLE);
        ((RobotoLightTextView) view.findViewById(R.id.requestDetailsTextView)).setText(selectedRequestData);
        ((RobotoLightTextView) view.findViewById(R.id.requestDetailsTextView)).setBackgroundResource(R.drawable.top_round_red_no_padding);
        cancelRequestGoBackTextView.setBackgroundResource(R.drawable.bottom_round_red_no_padding);
        cancelRequestGoBackTextView.setText(R.string.cancel_the_above_request);

        animateRequestActionLayout();
    }

    private void animateRequestActionLayout() {
        // Only the action layout slides in, while the exit animation in ButtonClick runs on the
        // whole fragment view.
        requestActionLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_get_started_button_animation));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contactSupportButton:
                // Set before the animation starts because the callback reads it only when the exit
                // animation finishes.
                yesButtonClick = true;
                ButtonClick();
                break;
            case R.id.reEnterButton:
                yesButtonClick = false;
                ButtonClick();
                break;
        }
    }

    private void ButtonClick() {
        // A new Animation is loaded on each tap and kept in the field so onAnimationEnd can match
        // it by identity.
        fragmentHideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
        fragmentHideAnimation.setAnimationListener(this);
        fragmentView.startAnimation(fragmentHideAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == fragmentHideAnimation) {
            // Hides the view before telling the listener, so the panel does not reappear when the
            // exit animation's effect clears.
            fragmentView.setVisibility(View.GONE);
            confirmationListener.onCancelOptionCLick(yesButtonClick);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
