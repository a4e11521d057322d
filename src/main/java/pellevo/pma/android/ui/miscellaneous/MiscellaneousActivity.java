/*
 * Plays a three-step entrance in which an intro bubble appears, then a question bubble, then the
 * options fragment slides into its frame. The steps are chained through the single
 * AnimationListener: onAnimationEnd checks which stored Animation finished and starts the next
 * one. The scroll view's layout-change callback scrolls to the bottom each time a step adds
 * content. The options RecyclerView is only looked up here and is exposed as a public field, and
 * the options fragment fills it.
 */
package pellevo.pma.android.ui.miscellaneous;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.ui.BaseActivity;
import pellevo.pma.android.utils.AppUtils;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * this class handles the functionality of miscellaneous activity
 */
public class MiscellaneousActivity extends BaseActivity implements Animation.AnimationListener, View.OnLayoutChangeListener {
    /**
     * Public and bound in initView; this class never sets its adapter or layout manager.
     */
    public RecyclerView recyclerViewMiscellaneousOptions;
    private RobotoLightTextView miscellaneousText1, questionText;
    private FragmentManager fm1;
    private FrameLayout optionsFrameLayout;
    /**
     * onAnimationEnd identifies steps by reference, so each field must hold the exact instance
     * whose listener was set.
     */
    private Animation slideFadeOutAnim1, slideFadeOutAnim2, slideFadeOutAnim3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miscellaneous);
        initView();
    }

    public void initView() {
        ViewGroup layout = (ViewGroup) findViewById(R.id.scrollView);
        // Needs the scroll view's layout to carry a LayoutTransition (animateLayoutChanges),
        // because getLayoutTransition returns null otherwise.
        layout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        (findViewById(R.id.scrollView)).addOnLayoutChangeListener(this);

        recyclerViewMiscellaneousOptions = (RecyclerView) findViewById(R.id.recyclerViewMiscellaneousOptions);
        miscellaneousText1 = (RobotoLightTextView) findViewById(R.id.text1);
        questionText = (RobotoLightTextView) findViewById(R.id.questionText);
        text1(miscellaneousText1);

        /** sets question text*/
        questionText.setText(AppUtils.htmlConvertText("<B>" + getString(R.string.what_would_you_like_to_do) + "</B>"));

        /** initialise fragment manager*/
        initFragmentManager();

        miscellaneousText1.setVisibility(View.VISIBLE);
        slideFadeOutAnim1 = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        // Holds the intro bubble back by 1000 ms after the screen opens.
        slideFadeOutAnim1.setStartOffset(1000);
        miscellaneousText1.startAnimation(slideFadeOutAnim1);

        OverScrollDecoratorHelper.setUpOverScroll((ScrollView) findViewById(R.id.scrollView));

        // Setting the listener after startAnimation still catches the end, since the animation
        // only runs on later frames.
        slideFadeOutAnim1.setAnimationListener(this);
    }

    private void initFragmentManager() {
        optionsFrameLayout = (FrameLayout) findViewById(R.id.optionsFrameLayout);
        fm1 = getSupportFragmentManager();
    }

    private void text1(TextView text1) {
        String text = getResources().getString(R.string.this_is_pellevo_text);
        // Fixed split of the resource string: chars 0–6 plain, 7–17 bold, 18 to end plain; e.g. a
        // 25-char string yields 7 plain, 11 bold, 7 plain, and any string under 18 chars throws
        // StringIndexOutOfBoundsException.
        int[] first = {0, 7};
        int[] second = {7, 18};
        int[] third = {18, text.length()};

        String introText = text.substring(first[0], first[1])
                + "<B>" + text.substring(second[0], second[1]) + "</B>"
                + text.substring(third[0], third[1]);
        text1.setText(AppUtils.htmlConvertText(introText));
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Step one ended, so the question bubble animates next and reports back here.
        if (animation == slideFadeOutAnim1) {
            miscellaneousText1.setVisibility(View.VISIBLE);
            questionText.setVisibility(View.VISIBLE);

            slideFadeOutAnim2 = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
            questionText.startAnimation(slideFadeOutAnim2);

            slideFadeOutAnim2.setAnimationListener(this);
        } else if (animation == slideFadeOutAnim2) {
            // Step two ended; replace removes any fragment already in the frame, and commit
            // applies asynchronously.
            Fragment frag = new MiscellaneousOptionsFragment();
            FragmentTransaction ft1 = fm1.beginTransaction();
            ft1.replace(R.id.optionsFrameLayout, frag);
            ft1.commit();

            questionText.setVisibility(View.VISIBLE);
            // The frame stays invisible until the third animation ends and step three shows it.
            optionsFrameLayout.setVisibility(View.INVISIBLE);

            slideFadeOutAnim3 = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
            optionsFrameLayout.startAnimation(slideFadeOutAnim3);

            slideFadeOutAnim3.setAnimationListener(this);

        } else if (animation == slideFadeOutAnim3) {
            optionsFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Handles on back pressed
     * */
    @Override
    public void onBackPressed() {
        // Closes this screen and swaps the default exit transition for the app's own pair.
        finish();
        overridePendingTransition(R.anim.activiy_appear_animation,
                R.anim.activity_disappear_animation);
    }

    /**
     * Scrolls to the bottom whenever the layout changes
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ((ScrollView) findViewById(R.id.scrollView)).fullScroll(ScrollView.FOCUS_DOWN);
    }
}
