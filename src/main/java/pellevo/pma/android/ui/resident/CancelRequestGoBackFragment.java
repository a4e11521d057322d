/*
 * Shows a yes/no question bubble over ResidentActivity, asking either to cancel a request or to go
 * back a level, as chosen by the CANCEL_OR_GO_BACK argument. The arguments also carry the chosen
 * option's text and position, which yes hands unchanged to a ConfirmationListener. Both buttons
 * start the same disappear animation on the fragment's own view and hide the activity's blankView.
 * No also restores the activity's bottom option section and dimmed views. Yes restores the bottom
 * section only outside the raise-complaint case. The fragment listens to its own hide animation,
 * so it can flag the activity busy while the animation runs and hide the view when it ends.
 */
package pellevo.pma.android.ui.resident;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.ConfirmationListener;

public class CancelRequestGoBackFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    private View fragmentView;
    private RelativeLayout requestActionLayout;
    private RobotoLightTextView cancelRequestGoBackTextView;
    private RobotoLightTextView yesButton, noButton;
    private ImageButton closeButton, backButton;
    private Animation fragmentHideAnimation;
    /**
     * Holds the CANCEL_OR_GO_BACK argument. initView picks the question text by it, and
     * regainState picks the restore path by it.
     */
    private String fragmentKey;
    private Bundle bundle;
    /**
     * When true, yes leaves the bottom option section hidden, and the go-back path passes false to
     * makeAllTranslucentItemVisible.
     */
    private boolean isRaiseComplaint = false;
    private ConfirmationListener confirmationListener;
    /**
     * Read from the arguments and returned unchanged to the listener on yes.
     */
    private String selectedOptionText;
    private int selectedPosition;

    /**
     * Used when the system rebuilds the fragment; onAttach then answers to the host
     * ResidentActivity, as the activity's own dialogs do.
     */
    public CancelRequestGoBackFragment() {
        // The rebuilt fragment is treated as the raise-complaint case.
        this(true, null);
    }

    public CancelRequestGoBackFragment(boolean isRaiseComplaint, ConfirmationListener confirmationListener) {
        this.confirmationListener = confirmationListener;
        this.isRaiseComplaint = isRaiseComplaint;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor wins. Otherwise the host context must implement
        // ConfirmationListener, or this cast throws ClassCastException.
        if (confirmationListener == null) {
            confirmationListener = (ConfirmationListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_cancel_request_go_back_layout, container, false);
        // The arguments Bundle is required; without it getArguments is null and this throws. The
        // keys are string resources, so the caller must build the Bundle with the same resources.
        // A missing position reads as 0, since that is what Bundle.getInt returns.
        fragmentKey = getArguments().getString(getResources().getString(R.string.CANCEL_OR_GO_BACK));
        selectedOptionText = getArguments().getString(getResources().getString(R.string.SELECTED_OPTION_TEXT));
        selectedPosition = getArguments().getInt(getResources().getString(R.string.SELECTED_OPTION_POSITION));
        initView(fragmentView, fragmentKey);
        return fragmentView;
    }

    /**
     * Binds the views, hides the close and back buttons, labels the two buttons yes and no, sets
     * the question text and then plays the slide-in. A key matching neither CANCEL_REQUEST nor
     * GO_BACK keeps the layout's own text.
     */
    public void initView(View view, String isCancelRequest) {
        requestActionLayout = (RelativeLayout) view.findViewById(R.id.requestActionLayout);
        cancelRequestGoBackTextView = (RobotoLightTextView) view.findViewById(R.id.cancelGoBackTextViewId);
        // The layout's contactSupportButton and reEnterButton serve as yes and no. onClick
        // dispatches on these same ids.
        yesButton = (RobotoLightTextView) view.findViewById(R.id.contactSupportButton);
        noButton = (RobotoLightTextView) view.findViewById(R.id.reEnterButton);
        closeButton = (ImageButton) view.findViewById(R.id.closeButton);
        backButton = (ImageButton) view.findViewById(R.id.backNavigation);
        closeButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);

        yesButton.setText(R.string.yes);
        noButton.setText(R.string.no);

        if (fragmentKey.equals(getResources().getString(R.string.CANCEL_REQUEST))) {
            cancelRequestGoBackTextView.setText(R.string.cancel_the_above_request);
        } else if (fragmentKey.equals(getResources().getString(R.string.GO_BACK))) {
            cancelRequestGoBackTextView.setText(R.string.go_back_to_this_level);
        }
        animateRequestActionLayout();
    }

    private void animateRequestActionLayout() {
        requestActionLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_get_started_button_animation));
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than the two buttons do nothing.
        switch (v.getId()) {
            case R.id.contactSupportButton: {
                yesButtonClick();
                break;
            }
            case R.id.reEnterButton: {
                noButtonClick();
                break;
            }
        }
    }

    /**
     * Declines: hides the bubble, brings back the bottom option section with a slide-in, and
     * restores the dimmed views. The listener is not told.
     */
    private void noButtonClick() {
        fragmentHideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
        // Registering this fragment as listener is what lets onAnimationEnd hide the view and
        // clear the activity's busy flag.
        fragmentHideAnimation.setAnimationListener(this);
        fragmentView.startAnimation(fragmentHideAnimation);
        ((ResidentActivity) getActivity()).blankView.setVisibility(View.GONE);
        ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);
        ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_get_started_button_animation));
        regainState();
    }

    private void yesButtonClick() {
        fragmentHideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_disappear_animation);
        fragmentHideAnimation.setAnimationListener(this);
        fragmentView.startAnimation(fragmentHideAnimation);
        ((ResidentActivity) getActivity()).blankView.setVisibility(View.GONE);

        // After a raise-complaint yes, the bottom section stays hidden; in every other case it
        // slides back in.
        if (!isRaiseComplaint) {
            ((ResidentActivity) getActivity()).bottomOptionSection.setVisibility(View.VISIBLE);
            ((ResidentActivity) getActivity()).bottomOptionSection.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_slide_appear_get_started_button_animation));
        }
        Log.i("CAncelCLick", "cancel request " + fragmentKey + " -- " + isRaiseComplaint);
        // The listener runs right after the hide animation starts, not after it ends, so the view
        // may still be fading.
        confirmationListener.confirmationClickYes(selectedOptionText, selectedPosition);
    }

    /**
     * For CANCEL_REQUEST, the four activity views each drop any running animation and play the
     * reverse opacity fade. For any other key, the activity is asked to restore its translucent
     * items around selectedPosition.
     */
    private void regainState() {
        if (fragmentKey.equals(getResources().getString(R.string.CANCEL_REQUEST))) {
            ((ResidentActivity) getActivity()).userWelcomeText.clearAnimation();
            ((ResidentActivity) getActivity()).userWelcomeText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));

            ((ResidentActivity) getActivity()).raiseComplaintText.clearAnimation();
            ((ResidentActivity) getActivity()).raiseComplaintText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));

            ((ResidentActivity) getActivity()).expandableListViewRequests.clearAnimation();
            ((ResidentActivity) getActivity()).expandableListViewRequests.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));

            ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.clearAnimation();
            // The options list fades back only if it is visible; otherwise it is set to GONE.
            if (((ResidentActivity) getActivity()).complaintOptionsRecyclerView.getVisibility() == View.VISIBLE) {
                ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.white_opacity_view_alpha_reverse_animation));
            } else {
                ((ResidentActivity) getActivity()).complaintOptionsRecyclerView.setVisibility(View.GONE);
            }
        } else {
            ((ResidentActivity) getActivity()).makeAllTranslucentItemVisible(!isRaiseComplaint, selectedPosition);
        }
    }

    /**
     * Only fragmentHideAnimation registers this listener here, so the busy flag covers just the
     * hide.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        ((ResidentActivity) getActivity()).isAnimationInProgress = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the hide animation hides the view, but the busy flag is cleared whichever animation
        // ends.
        if (animation == fragmentHideAnimation) {
            fragmentView.setVisibility(View.GONE);
        }
        ((ResidentActivity) getActivity()).isAnimationInProgress = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
