package pellevo.pma.android.ui.miscellaneous;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.ui.MiscellaneousInfoActivity;
import pellevo.pma.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * this class handles the functionality of miscellaneous options fragment which is inflated in miscellaneous activity
 */
public class MiscellaneousOptionsFragment extends Fragment implements View.OnClickListener {
    public RobotoLightTextView reEnterButton;
    private boolean reEnterButtonSetClickable = false;
    /**
     * -1 means nothing is selected. onClick only redirects when this is 0 or more.
     */
    private int option = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.miscellaneous_options_layout, container, false);
        initView(fragmentView);
        return fragmentView;
    }

    public void initView(View view) {
        reEnterButton = (RobotoLightTextView) view.findViewById(R.id.reEnterButton);
        reEnterButton.setText(AppUtils.htmlConvertText("<B>" + getResources().getString(R.string.next_text) + "</B>"));
        // The adapter reads alpha 1.0f as meaning an option was chosen. Keep 0.3f here and 1.0f in
        // enableNextButton in step with that check.
        reEnterButton.setAlpha(0.3f);
        reEnterButton.setOnClickListener(this);

        /** hide the back navigation layout*/
        view.findViewById(R.id.backNavigation).setVisibility(View.GONE);

        /** hide the contact support layout*/
        view.findViewById(R.id.contactSupportButton).setVisibility(View.GONE);

        view.findViewById(R.id.closeButton).setOnClickListener(this);
        /** : call method to set miscellaneous recycler view options adapter*/
        setAdapter();
    }

    /**
     * this method sets adapter to the miscellaneous options recycler view
     */
    private void setAdapter() {
        // The order of this array defines the positions that redirectToOption switches on, cases 0
        // to 4.
        String[] optionsArray = getActivity().getResources().getStringArray(R.array.miscellaneous_options_array);
        ArrayList<String> miscellaneousOptionsList = new ArrayList<>(Arrays.asList(optionsArray));
        if (miscellaneousOptionsList != null) {
            MiscellaneousOptionsAdapter raiseComplaintOptionAdapter = new MiscellaneousOptionsAdapter(getActivity(), miscellaneousOptionsList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            ((MiscellaneousActivity) getActivity()).recyclerViewMiscellaneousOptions.setLayoutManager(layoutManager);
            ((MiscellaneousActivity) getActivity()).recyclerViewMiscellaneousOptions.setAdapter(raiseComplaintOptionAdapter);

            /** set layout animation for the list items to appear on the screen*/
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.option_recycle_layout_reverse_animation);
            ((MiscellaneousActivity) getActivity()).recyclerViewMiscellaneousOptions.setLayoutAnimation(animation);
            ((MiscellaneousActivity) getActivity()).recyclerViewMiscellaneousOptions.getAdapter().notifyDataSetChanged();
            ((MiscellaneousActivity) getActivity()).recyclerViewMiscellaneousOptions.scheduleLayoutAnimation();
            // After 1000 ms the list is revealed, matching the delay used for the activity's first
            // bubble.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /** set visibility of recyclerview to visible, unless back or close has already left the screen*/
                    if (getActivity() != null) {
                        ((MiscellaneousActivity) getActivity()).recyclerViewMiscellaneousOptions.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000L);
        }
    }

    /**
     * this method set to alpha 1.0 for re enter button and also flag reEnterButtonSetClickable is set true on the option selected
     *
     * @param selectedOption last selected option in integer
     */
    public void enableNextButton(int selectedOption) {
        // The adapter calls this on every tap, passing the position just tapped.
        reEnterButtonSetClickable = true;
        option = selectedOption;
        reEnterButton.setAlpha(1.0f);
    }

    private void initVerticalRecyclerView(RecyclerView complaintOptionsRecyclerView) {
        OverScrollDecoratorHelper.setUpOverScroll(complaintOptionsRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeButton:
                // Delegating to the activity's back handling gives the close button the same exit
                // animation as the back key.
                getActivity().onBackPressed();
                break;
            case R.id.reEnterButton:
                // Tapping Next before any option is chosen shakes the list instead of navigating.
                if (option > -1) {
                    redirectToOption(option);
                } else {
                    /** no option selected yet, shake the options list*/
                    ((MiscellaneousActivity) getActivity()).recyclerViewMiscellaneousOptions.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_animation));
                }
                break;
            default:
                break;
        }
    }

    /**
     * this method redirects to the activity according to the selected option
     * @param option selected option in integer
     */
    private void redirectToOption(int option) {
        // Cases follow positions in miscellaneous_options_array. A position with no case does
        // nothing.
        switch (option) {
            case 0:
                /** redirects to contact support*/
                AppUtils.contactSupport(getActivity());
                break;
            case 1:
                /** this option redirects to MiscellaneousInfoActivity which contains option and its information*/
                Intent appInfoIntent = new Intent(getActivity(), MiscellaneousInfoActivity.class);
                // The "key" extra tells MiscellaneousInfoActivity which content to show. Cases 1
                // to 3 differ only in this string.
                appInfoIntent.putExtra("key", getResources().getString(R.string.GET_INFORMATION_ABOUT_THE_APP));
                startActivity(appInfoIntent);
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                break;
            case 2:
                /** this option redirects to MiscellaneousInfoActivity which contains option and its information*/
                Intent readTCintent = new Intent(getActivity(), MiscellaneousInfoActivity.class);
                readTCintent.putExtra("key", getResources().getString(R.string.READ_TERMS_AND_CONDITIONS));
                startActivity(readTCintent);
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                break;
            case 3:
                /** this option redirects to MiscellaneousInfoActivity which contains option and its information*/
                Intent privacyintent = new Intent(getActivity(), MiscellaneousInfoActivity.class);
                privacyintent.putExtra("key", getResources().getString(R.string.READ_PRIVACY_POLICY));
                startActivity(privacyintent);
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
                break;
            case 4:
                /** this option opens the store page of the app*/
                goToMyApp(true);
                break;
            default:
                break;
        }
    }

    /**
     * First tries the store app's own scheme for this package. If no app handles it, the inner
     * catch retries with the store's web page. If that also has no handler, the outer catch shows
     * a toast. googlePlay picks which store's pair of addresses is used.
     */
    public void goToMyApp(boolean googlePlay) {
        try {
            try {
                startActivity(new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse((googlePlay ? "market://details?id="
                                : "amzn://apps/android?p=")
                                + getActivity().getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse((googlePlay ? "http://play.google.com/store/apps/details?id="
                                : "http://www.amazon.com/gp/mas/dl/android?p=")
                                + getActivity().getPackageName())));
            }
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(getActivity(), "You don't have any app that can open this link");
        }

    }

}
