/*
 * Runs the login screen as a chat-like sequence of bubbles: welcome text, intro text, a
 * get-started button, a mobile number step and an OTP step, each shown by sliding or fading
 * animations. Every step loads a fresh Animation into a field and registers this activity as its
 * listener, and onAnimationEnd works out which step just finished by comparing the ended animation
 * with those fields, then reveals views or swaps the fragment in bottomOptionSection. The hosted
 * fragments report back through callbacks such as onProgressInitiate,
 * onProgressFinishMobileNumber, onProgressFinish, onReEnterButtonClick and onContactSupportClick.
 * Users already logged in are routed straight to the resident or provider screen by their stored
 * user type. Login requests go through NetworkCall, with replies arriving in onResponse and
 * failures in onErrorHandle, which marks the call so onResume can resend it.
 */
package pellevo.pma.android.ui.login;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.NumberAdOtpActionListener;
import pellevo.pma.android.listener.ProgressListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.gsonmodelclasses.LoginModelClass;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.BaseActivity;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.ui.provider.ProviderRequestsActivity;
import pellevo.pma.android.ui.resident.ResidentActivity;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onAnimationEnd drives every step of the flow. onResponse and onErrorHandle receive the
 * results of NetworkCall.callToServer, which is passed this activity as both of its listeners.
 */
public class LoginActivity extends BaseActivity implements Animation.AnimationListener,
        ProgressListener, NumberAdOtpActionListener, View.OnClickListener, View.OnLayoutChangeListener, VolleyCustomResponseListener, NetworkCallTrackingListener {
    /**
     * Each field holds the animation currently playing for one step, and onAnimationEnd matches on
     * reference identity. Because a field is replaced by a newly loaded instance each time its
     * step runs, only the latest instance is recognised. Several paths reuse a field on purpose:
     * slideFadeOutAnim5 for both the number and OTP re-entry inputs, and slideFadeOutAnim3 for the
     * full reset. Reaching that field's branch therefore produces the same follow-up.
     */
    private Animation slideFadeOutAnim1;
    private Animation slideFadeOutAnim2;
    private Animation slideFadeOutAnim3;
    private Animation slideFadeOutAnim4;
    private Animation slideFadeOutAnim5;
    private Animation slideFadeOutAnim6;
    private Animation slideFadeOutAnim7;
    private Animation slideFadeOutAnim8;
    private Animation slideFadeOutAnim9;
    private Animation slideFadeOutAnim10;
    /**
     * These disappear animations have end branches that either set the faded widget to GONE or
     * INVISIBLE, or move the flow on to the next fragment.
     */
    private Animation otpLoderDisappearAnim;
    private Animation otpErrorTextDisappearAnim;
    private Animation mobileNumberLoaderDisappearAnim;
    private Animation mobileNumberErrorTextDisappearAnim;
    private Animation reenterMobileNumberClickAnim;
    private Animation mobileNUmberClickAnimation;
    private Animation reenterMobileOtpClickAnim;
    private Animation bottomOptionInVisibleAnim;

    /**
     * Set to true while the number step is active and false once the flow has moved to the OTP
     * step. Its value goes into ReenterContactSupportButtonFragment's arguments so that panel's
     * buttons know which step failed.
     */
    private boolean attemptForMobileNumber = false;
    /**
     * Incremented on every number result, whether it succeeded or failed, and never reset. The
     * running count is passed to the retry panel. For example, after two failed numbers the panel
     * receives 2.
     */
    private int mobileNumberAttempt = 0;
    /**
     * Holds the last number reported by onProgressFinishMobileNumber and stays empty before the
     * first result. It is sent as phone_number in the login request and passed as "mobile_number"
     * to OtpEditTextFragment.
     */
    private String attemptedMobileNumber = "";

    // 0: nothing pending, 1: login call interrupted by a connection problem
    private int lastConnectionDisturbPoint = 0;

    /**
     * Kept so onClick can shake its button. It is only assigned when slideFadeOutAnim2 ends, so it
     * is null before then.
     */
    private GettingStartedButtonFragment fragGettingStartedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is only set inside checkLoggedIn. A logged-in user therefore never
        // inflates the layout, because the activity finishes right away.
        super.onCreate(savedInstanceState);
        checkLoggedIn();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The switch only runs when connected. An offline resume leaves the pending point
        // untouched for a later resume.
        if(AppBroadCastReceiver.isConnected()) {
            switch (lastConnectionDisturbPoint) {
                case 1:

                    /* Checking network availibility and taking appropriate action to make user logged in*/
                    if (AppBroadCastReceiver.isConnected()) {
                        // Resends the login request for the stored attemptedMobileNumber. A
                        // failure comes back through onErrorHandle, which sets the point to 1
                        // again.
                        NetworkCall.callToServer(this,
                                createJsonRequestForLogIn(), this, "user_login",
                                this);
                    } else {
                        lastConnectionDisturbPoint = 1;
                    }
                    break;
            }

            // resetting last connection disturb point
            lastConnectionDisturbPoint = 0;
        }

    }

    // cheking if already loggedIn
    private void checkLoggedIn() {
        // A user type of 1 goes to ResidentActivity and any other value goes to
        // ProviderRequestsActivity. finishAffinity removes this activity and those below it in the
        // task, so pressing back does not return to login.
        if (PreferencesStorage.getLoginStatus(this)) {
            int USER_TYPE_RESIDENT = 1;
            if (PreferencesStorage.getUserType(this) == USER_TYPE_RESIDENT) {
                startActivity(new Intent(this, ResidentActivity.class));
            } else {
                startActivity(new Intent(this, ProviderRequestsActivity.class));
            }
            activityTransactionAnimation();
            finishAffinity();
        } else {
            // init and callTreObserver look up views from this layout, so they must run after
            // setContentView.
            setContentView(R.layout.activity_login_screen);
            init();
            callTreObserver();
        }
    }

    /**
     * Posts the scroll 200 ms later so it runs after the layout has settled, for example after the
     * keyboard has resized the window. FOCUS_DOWN scrolls to the bottom, where the newest bubble
     * and the input sit.
     */
    public void scrollViewScrollUp() {
        ((ScrollView) findViewById(R.id.scrollView)).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) findViewById(R.id.scrollView)).fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200L);
    }

    // oncreate
    private void init() {
        // The over-scroll effect is attached first. The scroll view's layout must already carry a
        // LayoutTransition from XML, because getLayoutTransition is called on it directly.
        initVerticalScrollView(((ScrollView) findViewById(R.id.scrollView)));
        ViewGroup layout = ((ViewGroup) findViewById(R.id.scrollView));
        layout.getLayoutTransition()
                .enableTransitionType(LayoutTransition.CHANGING);
        ((ScrollView) findViewById(R.id.scrollView)).addOnLayoutChangeListener(this);
        // The texts are filled before the first animation starts, so each bubble appears with its
        // content.
        text1();
        text2();
        text3();

        // Load the animation
        slideFadeOutAnim1 = AnimationUtils.loadAnimation(this,
                R.anim.bubble_slide_appear_animation);

        // The listener is attached before startAnimation so that the end of this first step
        // reaches onAnimationEnd, which chains text1, then text2, then the get-started button. The
        // 900 ms start offset delays the first bubble after the screen opens.
        slideFadeOutAnim1.setAnimationListener(this);
        slideFadeOutAnim1
                .setStartOffset(900L);
        findViewById(R.id.text1).setVisibility(View.VISIBLE);
        findViewById(R.id.text1).startAnimation(slideFadeOutAnim1);


        // Tapping the number bubble the user sent restarts number entry through
        // reInitiateMobileNumbeRenterWorkflow.
        findViewById(R.id.textMobileNumber).setOnClickListener(this);

        // loader animation
        initLoaderAimation(((RelativeLayout) findViewById(R.id.loaderWidgetMobileNumber)));
        initLoaderAimation(((RelativeLayout) findViewById(R.id.loaderWidgetOtp)));

        // Taps on empty space make onClick shake the get-started button while it is shown.
        findViewById(R.id.scrollInnerLayout).setOnClickListener(this);
    }

    /**
     * Detects the soft keyboard by comparing the visible frame's bottom with the root view height.
     * A gap larger than 15% of that height counts as an open keyboard and triggers the delayed
     * scroll. For example, with a root of 2000 px and a frame bottom of 1200, the gap is 800,
     * which exceeds 300, so the view scrolls. With a frame bottom of 1900, the gap is 100 and
     * nothing happens. The listener fires on every global layout and is never removed.
     */
    private void callTreObserver(){

        ((RelativeLayout)findViewById(R.id.baseLayout)).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        findViewById(R.id.baseLayout).getWindowVisibleDisplayFrame(r);
                        int screenHeight = findViewById(R.id.baseLayout).getRootView().getHeight();
                        int keypadHeight = screenHeight - (r.bottom);
                        if (keypadHeight > screenHeight * 0.15) {
                            scrollViewScrollUp();
                        }
                    }
                });
    }

    // setting text1
    private void text1() {
        // The first 11 characters stay plain and the rest is wrapped in B tags, then converted by
        // AppUtils.htmlConvertText. For example, a 20-character string shows characters 0 to 10
        // plain and 11 to 19 bold. The string must be at least 11 characters long, or substring
        // throws StringIndexOutOfBoundsException.
        String welcomeText = getResources().getString(R.string.welcome_to_hub);
        int[] first = {0, 11};
        int[] second = {11, welcomeText.length()};
        String WelcomeProcessedString = welcomeText.substring(first[0],
                first[1])
                + "<B>"
                + welcomeText.substring(second[0], second[1])
                + "</B>";
        ((RobotoLightTextView) findViewById(R.id.text1)).setText(AppUtils
                .htmlConvertText(WelcomeProcessedString));
    }

    // setting text2
    private void text2() {
        // Works the same way as text1 but splits at character 53. Characters 0 to 52 are plain and
        // the rest is bold, so the string needs at least 53 characters.
        String introText = getResources().getString(R.string.intro_message);
        int[] first = {0, 53};
        int[] second = {53, introText.length()};
        String introProcessedString = introText.substring(first[0], first[1])
                + "<B>" + introText.substring(second[0], second[1]) + "</B>";
        ((RobotoLightTextView) findViewById(R.id.text2)).setText(AppUtils.htmlConvertText(introProcessedString));
    }

    // setting text3
    private void text3() {
        String getStartedText = getResources().getString(
                R.string.enter_number_message);
        // Taking the substring over the whole length gives back the full string. It is set as
        // plain text with no HTML conversion, so nothing in it is bold.
        int[] range = {0, getStartedText.length()};
        String getStartedProcessedText = getStartedText.substring(range[0],
                range[1]);
        ((TextView) findViewById(R.id.text3)).setText(getStartedProcessedText);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Step one has ended, so the intro bubble slides in next and its end continues the chain.
        if (animation == slideFadeOutAnim1) {

            findViewById(R.id.text1).setVisibility(View.VISIBLE);

            // Load the animation
            slideFadeOutAnim2 = AnimationUtils.loadAnimation(this,
                    R.anim.bubble_slide_appear_animation);

            findViewById(R.id.text2).setVisibility(View.VISIBLE);
            findViewById(R.id.text2).startAnimation(slideFadeOutAnim2);
            slideFadeOutAnim2.setAnimationListener(this);

        } else if (animation == slideFadeOutAnim2) {

            findViewById(R.id.text2).setVisibility(View.VISIBLE);

            // The intro has ended. The get-started button fragment is hosted in the bottom section
            // and slides in with its own animation.
            fragGettingStartedButton = new GettingStartedButtonFragment(this,
                    this);

            FragmentTransaction ft1 = getSupportFragmentManager()
                    .beginTransaction();
            ft1.replace(R.id.bottomOptionSection, fragGettingStartedButton);
            ft1.commit();

            slideFadeOutAnim3 = AnimationUtils.loadAnimation(this,
                    R.anim.bubble_slide_appear_get_started_button_animation);
            findViewById(R.id.bottomOptionSection).startAnimation(slideFadeOutAnim3);

            slideFadeOutAnim3.setAnimationListener(this);

        } else if (animation == slideFadeOutAnim3) {

            // The slide-in has ended, so the section is left visible. The full reset also reaches
            // this branch through a reused slideFadeOutAnim3.
            findViewById(R.id.bottomOptionSection).setVisibility(View.VISIBLE);

        } else if (animation == slideFadeOutAnim4) {
            // slideFadeOutAnim4 is started by onGetStartedClick. When it ends, the prompt bubble
            // stays and the button gives way to the number input fragment.
            findViewById(R.id.text3).setVisibility(View.VISIBLE);
            attemptForMobileNumber = true;
            Fragment frag = new MobileNumnerEditTextFragment(this, this);
            FragmentTransaction ft1 = getSupportFragmentManager()
                    .beginTransaction();
            ft1.replace(R.id.bottomOptionSection, frag);
            ft1.commit();

            slideFadeOutAnim5 = AnimationUtils.loadAnimation(this,
                    R.anim.bubble_slide_appear_animation);
            findViewById(R.id.bottomOptionSection).startAnimation(slideFadeOutAnim5);

            slideFadeOutAnim5.setAnimationListener(this);
        } else if (animation == slideFadeOutAnim5) {
            // The input fragment has finished sliding in, so the section stays visible.
            findViewById(R.id.bottomOptionSection).setVisibility(View.VISIBLE);
        } else if (animation == slideFadeOutAnim6) {
            // The sent number bubble and its loader stay visible while the number check is
            // pending.
            findViewById(R.id.textMobileNumber)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.loaderWidgetMobileNumber).setVisibility(
                    View.VISIBLE);
        } else if (animation == slideFadeOutAnim7) {
            // success case
            findViewById(R.id.mobileNumberSuccessText).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.bottomOptionSection).setVisibility(View.VISIBLE);
            // The bubble was disabled in onProgressInitiate. Enabling it again lets the user tap
            // it to change the number.
            findViewById(R.id.textMobileNumber).setEnabled(true);
        } else if (animation == slideFadeOutAnim8) {
            // error case
            findViewById(R.id.bottomOptionSection).setVisibility(View.VISIBLE);
            findViewById(R.id.mobileNumberErrorText).setVisibility(View.VISIBLE);
            // Enabling the number bubble lets the user tap it to start over with another number.
            findViewById(R.id.textMobileNumber).setEnabled(true);
        } else if (animation == mobileNumberLoaderDisappearAnim) {

            // GONE removes the loader's space once its fade-out has finished.
            findViewById(R.id.loaderWidgetMobileNumber).setVisibility(View.GONE);


        } else if (animation == mobileNumberErrorTextDisappearAnim) {
            // mobile number has error
            findViewById(R.id.mobileNumberErrorText).setVisibility(View.GONE);
            findViewById(R.id.textMobileNumber)
                    .setVisibility(View.GONE);
            // The old error text and the number bubble have faded out. The bubble is reset from
            // red to black and replayed with the new number through displayMobileNumber.
            findViewById(R.id.textMobileNumber).setBackgroundResource(
                    R.drawable.ic_bubble_black_right);
            displayMobileNumber();
        } else if (animation == reenterMobileNumberClickAnim) {
            // The retry panel has faded out, so the number input returns. clearAnimation stops
            // anything still running on the section before the new slide-in starts.
            attemptForMobileNumber = true;
            Fragment frag = new MobileNumnerEditTextFragment(this, this);
            FragmentTransaction ft1 = getSupportFragmentManager()
                    .beginTransaction();
            ft1.replace(R.id.bottomOptionSection, frag);
            ft1.commit();

            findViewById(R.id.bottomOptionSection).clearAnimation();
            slideFadeOutAnim5 = AnimationUtils.loadAnimation(this,
                    R.anim.bubble_slide_appear_animation);
            findViewById(R.id.bottomOptionSection).startAnimation(slideFadeOutAnim5);

            slideFadeOutAnim5.setAnimationListener(this);
        } else if (animation == slideFadeOutAnim9) {
            // The OTP bubble and its loader stay visible while the OTP check is pending.
            findViewById(R.id.textOtpNumber)
                    .setVisibility(View.VISIBLE);
            findViewById(R.id.loaderWidgetOtp).setVisibility(View.VISIBLE);
        } else if (animation == slideFadeOutAnim10) {
            // error case
            findViewById(R.id.bottomOptionSection).setVisibility(View.VISIBLE);
            // The OTP retry panel and error text are left visible after they slide in.
            // OTPAttemptFail set the section to INVISIBLE while they animated.
            findViewById(R.id.otpErrorText).setVisibility(View.VISIBLE);
            findViewById(R.id.textMobileNumber).setEnabled(true);
        } else if (animation == otpLoderDisappearAnim) {

            // GONE removes the OTP loader's space after its fade-out.
            findViewById(R.id.loaderWidgetOtp).setVisibility(View.GONE);
        } else if (animation == reenterMobileOtpClickAnim) {
            // The retry panel has faded out, so the OTP input returns. It is given the same stored
            // number as the first OTP attempt.
            attemptForMobileNumber = false;
            FragmentTransaction ft1 = getSupportFragmentManager()
                    .beginTransaction();
            Fragment frag = new OtpEditTextFragment(this, this);

            // supplying mobile number to the next fragment
            Bundle args = new Bundle();
            args.putString("mobile_number", attemptedMobileNumber);
            frag.setArguments(args);

            ft1.replace(R.id.bottomOptionSection, frag);
            ft1.commit();


            findViewById(R.id.bottomOptionSection).clearAnimation();
            slideFadeOutAnim5 = AnimationUtils.loadAnimation(this,
                    R.anim.bubble_slide_appear_animation);
            findViewById(R.id.bottomOptionSection).startAnimation(slideFadeOutAnim5);

            slideFadeOutAnim5.setAnimationListener(this);
        } else if (animation == otpErrorTextDisappearAnim) {
            // The old OTP error and OTP bubble have faded out. The bubble is reset to black and
            // replayed with the new value through displayOtpWithLoader.
            findViewById(R.id.otpErrorText).setVisibility(View.GONE);
            findViewById(R.id.textOtpNumber)
                    .setVisibility(View.GONE);
            findViewById(R.id.textOtpNumber).setBackgroundResource(
                    R.drawable.ic_bubble_black_right);
            displayOtpWithLoader();
        } else if (animation == mobileNUmberClickAnimation) {
            // Full reset to number entry. Every result widget is set to GONE so its space
            // collapses. The section is set to INVISIBLE until the reused slideFadeOutAnim3 ends
            // and the branch above makes it visible.
            attemptForMobileNumber = true;
            Fragment frag = new MobileNumnerEditTextFragment(this, this);
            FragmentTransaction ft1 = getSupportFragmentManager()
                    .beginTransaction();
            ft1.replace(R.id.bottomOptionSection, frag);
            ft1.commit();

            findViewById(R.id.bottomOptionSection).setVisibility(View.INVISIBLE);
            findViewById(R.id.loaderWidgetMobileNumber).setVisibility(View.GONE);
            findViewById(R.id.mobileNumberErrorText).setVisibility(View.GONE);
            findViewById(R.id.mobileNumberSuccessText).setVisibility(
                    View.GONE);
            findViewById(R.id.loaderWidgetOtp).setVisibility(View.GONE);
            findViewById(R.id.textOtpNumber).setVisibility(View.GONE);
            findViewById(R.id.otpErrorText).setVisibility(View.GONE);
            findViewById(R.id.textMobileNumber).setVisibility(View.GONE);
            slideFadeOutAnim3 = AnimationUtils.loadAnimation(this,
                    R.anim.bubble_slide_appear_animation);
            findViewById(R.id.bottomOptionSection).startAnimation(slideFadeOutAnim3);
            slideFadeOutAnim3.setAnimationListener(this);
        } else if (animation == bottomOptionInVisibleAnim) {
            // INVISIBLE keeps the section's space in the layout after it fades out, so the bubbles
            // above do not jump.
            findViewById(R.id.bottomOptionSection).setVisibility(View.INVISIBLE);
        }

    }

    private void initVerticalScrollView(ScrollView scrollView) {
        // apply over-scroll effect to the scroll view
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onProgressInitiate(String number) {
        // Called when a fragment submits a value. It hides the keyboard, locks the number bubble
        // and fades out the input section.
        hideKeyboard();
        findViewById(R.id.textMobileNumber).setEnabled(false);
        bottomOptionInVisibleAnim = AnimationUtils.loadAnimation(this,
                R.anim.bubble_disappear_animation);
        findViewById(R.id.bottomOptionSection).clearAnimation();
        findViewById(R.id.bottomOptionSection).setVisibility(View.INVISIBLE);
        findViewById(R.id.bottomOptionSection).startAnimation(bottomOptionInVisibleAnim);
        bottomOptionInVisibleAnim.setAnimationListener(this);
        // The number bubble's visibility tells which step the value belongs to. While it is not
        // visible, the value is a number and becomes the number bubble. While it is visible, a
        // shown number error means a retried number, a shown OTP error means a retried OTP, and
        // otherwise the value is the first OTP.
        if (findViewById(R.id.textMobileNumber).getVisibility() == View.VISIBLE) {
            // if past error occurred
            if (findViewById(R.id.mobileNumberErrorText).getVisibility() == View.VISIBLE) {
                mobileErrorTextHandling(number);
            } else if (findViewById(R.id.otpErrorText).getVisibility() == View.VISIBLE) {
                otpErrorTextHandling(number);
            } else {
                ((RobotoLightTextView) findViewById(R.id.textOtpNumber)).setText(AppUtils
                        .htmlConvertText("<B>" + number + "</B>"));
                displayOtpWithLoader();
            }
        } else {
            ((RobotoLightTextView) findViewById(R.id.textMobileNumber)).setText(AppUtils
                    .htmlConvertText("<B>" + number + "</B>"));
            displayMobileNumber();
        }
    }

    /**
     * When nothing has focus, a new unattached View is used so getWindowToken can still be called.
     * The flags value of 0 requests no special hiding behaviour.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                0);

    }

    /**
     * A single animation instance is started on both the bubble and the loader so they slide in
     * together. Its end branch then leaves them visible.
     */
    private void displayOtpWithLoader() {
        findViewById(R.id.textOtpNumber).setVisibility(View.VISIBLE);
        findViewById(R.id.loaderWidgetOtp).setVisibility(View.VISIBLE);
        findViewById(R.id.textOtpNumber).setVisibility(View.VISIBLE);
        findViewById(R.id.loaderWidgetOtp).setVisibility(View.VISIBLE);
        // Load the animation
        slideFadeOutAnim9 = AnimationUtils.loadAnimation(this,
                R.anim.bubble_slide_appear_animation);

        findViewById(R.id.textOtpNumber).startAnimation(slideFadeOutAnim9);
        findViewById(R.id.loaderWidgetOtp).startAnimation(slideFadeOutAnim9);
        slideFadeOutAnim9.setAnimationListener(this);
    }

    /**
     * The text is updated before anything fades. The old error and the OTP bubble fade out with
     * one shared animation, whose end branch replays the bubble.
     */
    private void otpErrorTextHandling(String number) {
        ((RobotoLightTextView) findViewById(R.id.textOtpNumber)).setText(AppUtils
                .htmlConvertText("<B>" + number + "</B>"));
        otpErrorTextDisappearAnim = AnimationUtils.loadAnimation(this,
                R.anim.bubble_disappear_animation);
        findViewById(R.id.otpErrorText).setVisibility(View.INVISIBLE);
        findViewById(R.id.otpErrorText).startAnimation(otpErrorTextDisappearAnim);
        findViewById(R.id.textOtpNumber).setVisibility(View.INVISIBLE);
        findViewById(R.id.textOtpNumber).startAnimation(
                otpErrorTextDisappearAnim);
        otpErrorTextDisappearAnim.setAnimationListener(this);
    }

    /**
     * The number text is updated first. The error text and the number bubble then fade out
     * together with one animation, and its end branch resets the bubble and shows it again.
     */
    private void mobileErrorTextHandling(String number) {
        ((RobotoLightTextView) findViewById(R.id.textMobileNumber)).setText(AppUtils
                .htmlConvertText("<B>" + number + "</B>"));
        mobileNumberErrorTextDisappearAnim = AnimationUtils.loadAnimation(this,
                R.anim.bubble_disappear_animation);
        findViewById(R.id.mobileNumberErrorText).setVisibility(View.VISIBLE);
        findViewById(R.id.mobileNumberErrorText).startAnimation(
                mobileNumberErrorTextDisappearAnim);
        findViewById(R.id.textMobileNumber).setVisibility(
                View.VISIBLE);
        findViewById(R.id.textMobileNumber).startAnimation(
                mobileNumberErrorTextDisappearAnim);
        mobileNumberErrorTextDisappearAnim.setAnimationListener(this);
    }

    /**
     * The background is reset to the black bubble because an earlier failure may have turned it
     * red.
     */
    private void displayMobileNumber() {
        findViewById(R.id.textMobileNumber).setVisibility(
                View.VISIBLE);
        findViewById(R.id.loaderWidgetMobileNumber).setVisibility(
                View.VISIBLE);
        findViewById(R.id.textMobileNumber).setBackgroundResource(
                R.drawable.ic_bubble_black_right);
        slideFadeOutAnim6 = AnimationUtils.loadAnimation(this,
                R.anim.bubble_slide_appear_animation);

        findViewById(R.id.textMobileNumber).startAnimation(
                slideFadeOutAnim6);
        findViewById(R.id.loaderWidgetMobileNumber).startAnimation(
                slideFadeOutAnim6);
        slideFadeOutAnim6.setAnimationListener(this);
    }

    @Override
    public void onProgressFinishMobileNumber(final boolean success, String mobileNumber) {
        // The number and the attempt count are stored before any UI changes, so the fragments
        // built after the delay receive the current values.
        attemptedMobileNumber = mobileNumber;
        mobileNumberAttempt++;
        mobileNumberLoaderDisappearAnim = AnimationUtils.loadAnimation(this,
                R.anim.bubble_disappear_animation);
        // The loader is made visible so its fade-out can play. Its end branch then sets it to
        // GONE.
        findViewById(R.id.loaderWidgetMobileNumber).setVisibility(
                View.VISIBLE);
        findViewById(R.id.loaderWidgetMobileNumber).startAnimation(
                mobileNumberLoaderDisappearAnim);
        mobileNumberLoaderDisappearAnim.setAnimationListener(this);
        // Waits 1 s so the loader fade-out can play before the result bubbles appear. The step
        // is committed allowing state loss, as the screen may have gone to the background by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    mobileNumberAttemptSuccess();
                } else {

                    // not-registered case
                    mobileNumberAttemptFail();
                }
            }
        }, 1000);

    }

    @Override
    public void onProgressFinish(final boolean success, String mobileNumber) {
        // The OTP result follows the same pattern as the number result: the loader fades out and
        // the outcome is shown one second later.
        hideKeyboard();

        otpLoderDisappearAnim = AnimationUtils.loadAnimation(this,
                R.anim.bubble_disappear_animation);

        findViewById(R.id.loaderWidgetOtp).setVisibility(
                View.VISIBLE);
        findViewById(R.id.loaderWidgetOtp).startAnimation(
                otpLoderDisappearAnim);
        otpLoderDisappearAnim.setAnimationListener(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    OTPAttemptSuccess();
                } else {
                    OTPAttemptFail();
                }
            }
        }, 1000);
    }

    private void mobileNumberAttemptSuccess() {
        attemptForMobileNumber = false;

        // The number was accepted, so the input is replaced by OtpEditTextFragment, which receives
        // the number under "mobile_number". The section and the success text then slide in with
        // slideFadeOutAnim7.
        FragmentTransaction ft1 = getSupportFragmentManager()
                .beginTransaction();
        Fragment frag = new OtpEditTextFragment(this, this);
        // supplying mobile number to the next fragment
        Bundle args = new Bundle();
        args.putString("mobile_number", attemptedMobileNumber);
        frag.setArguments(args);
        ft1.replace(R.id.bottomOptionSection, frag);
        ft1.commitAllowingStateLoss();

        slideFadeOutAnim7 = AnimationUtils.loadAnimation(this,
                R.anim.bubble_slide_appear_animation);
        findViewById(R.id.bottomOptionSection).setVisibility(View.VISIBLE);
        findViewById(R.id.bottomOptionSection).startAnimation(slideFadeOutAnim7);
        findViewById(R.id.mobileNumberSuccessText).setVisibility(
                View.VISIBLE);
        findViewById(R.id.mobileNumberSuccessText).startAnimation(
                slideFadeOutAnim7);

        slideFadeOutAnim7.setAnimationListener(this);
    }

    private void mobileNumberAttemptFail() {
        // Setting the flag to true makes the retry panel's buttons act on the number step. Contact
        // support then opens support directly, and re-enter returns the number input.
        attemptForMobileNumber = true;
        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        Fragment frag = new ReenterContactSupportButtonFragment(this);
        Bundle args = new Bundle();
        args.putBoolean("attemptForMobileNumber", attemptForMobileNumber);
        args.putInt("mobileNumberAttempt", mobileNumberAttempt);
        frag.setArguments(args);
        ft1.replace(R.id.bottomOptionSection, frag);
        ft1.commitAllowingStateLoss();

        slideFadeOutAnim8 = AnimationUtils.loadAnimation(this,
                R.anim.bubble_slide_appear_animation);
        findViewById(R.id.bottomOptionSection).setVisibility(View.VISIBLE);
        findViewById(R.id.bottomOptionSection).startAnimation(
                slideFadeOutAnim8);

        // The red background marks the rejected number until a new value resets it to black.
        findViewById(R.id.textMobileNumber).setBackgroundResource(
                R.drawable.ic_bubble_red_right);
        findViewById(R.id.mobileNumberErrorText).setVisibility(
                View.VISIBLE);
        findViewById(R.id.mobileNumberErrorText).startAnimation(
                slideFadeOutAnim8);
        slideFadeOutAnim8.setAnimationListener(this);


    }

    private void OTPAttemptSuccess() {
        try {
                // Routes the user exactly as checkLoggedIn does, reading the user type from
                // PreferencesStorage. Any exception is printed and the user stays on this screen.
                int USER_TYPE_RESIDENT = 1;
                if (PreferencesStorage.getUserType(this) == USER_TYPE_RESIDENT) {
                    startActivity(new Intent(this, ResidentActivity.class));
                } else {
                    startActivity(new Intent(this, ProviderRequestsActivity.class));
                }
                activityTransactionAnimation();
                finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void OTPAttemptFail() {
        // Setting the flag to false makes the panel's contact support button resend the login
        // request, and its re-enter button brings the OTP input back.
        attemptForMobileNumber = false;
        FragmentTransaction ft1 = getSupportFragmentManager()
                .beginTransaction();
        Fragment frag = new ReenterContactSupportButtonFragment(this);
        Bundle args = new Bundle();
        args.putBoolean("attemptForMobileNumber", attemptForMobileNumber);
        args.putInt("mobileNumberAttempt", mobileNumberAttempt);
        frag.setArguments(args);
        ft1.replace(R.id.bottomOptionSection, frag);
        ft1.commitAllowingStateLoss();
        findViewById(R.id.bottomOptionSection).clearAnimation();
        slideFadeOutAnim10 = AnimationUtils.loadAnimation(this,
                R.anim.bubble_slide_appear_animation);

        // The section is set to INVISIBLE while slideFadeOutAnim10 plays, and that animation's end
        // branch makes it visible. The OTP bubble turns red to mark the failure.
        findViewById(R.id.bottomOptionSection).setVisibility(View.INVISIBLE);
        findViewById(R.id.bottomOptionSection).startAnimation(slideFadeOutAnim10);

        findViewById(R.id.textOtpNumber).setBackgroundResource(
                R.drawable.ic_bubble_red_right);
        findViewById(R.id.otpErrorText).setVisibility(View.VISIBLE);
        findViewById(R.id.otpErrorText).startAnimation(slideFadeOutAnim10);
        slideFadeOutAnim10.setAnimationListener(this);
    }

    @Override
    public void onGetStartedClick() {
        // Only slideFadeOutAnim4 carries the listener, and its end triggers the number step. The
        // button section fades out through a separate animation that has no listener.
        slideFadeOutAnim4 = AnimationUtils.loadAnimation(this,
                R.anim.bubble_slide_appear_animation);

        findViewById(R.id.text3).setVisibility(View.VISIBLE);
        findViewById(R.id.text3).startAnimation(slideFadeOutAnim4);
        slideFadeOutAnim4.setAnimationListener(this);
        findViewById(R.id.bottomOptionSection).setVisibility(View.INVISIBLE);
        findViewById(R.id.bottomOptionSection).startAnimation(
                AnimationUtils.loadAnimation(this,
                        R.anim.bubble_disappear_animation));

    }

    @Override
    public void onContactSupportClick(boolean attemptForMobileNumber) {
        // True means the number step failed, so AppUtils.contactSupport is called. Otherwise the
        // login request for the stored number is resent. When offline, the point is set to 1 so
        // the next connected onResume sends it.
        if (attemptForMobileNumber) {
            AppUtils.contactSupport(this);
        } else {

            if (AppBroadCastReceiver.isConnected()) {
                NetworkCall.callToServer(this,
                        createJsonRequestForLogIn(), this, "user_login",
                        this);
            } else {
                lastConnectionDisturbPoint = 1;
            }
        }
    }

    /**
     * Builds the login request body with service_name, phone_number and pre_login_ws. The catch
     * keeps the declared JSONException inside this method, and the object is returned with
     * whatever fields were already added.
     */
    private JSONObject createJsonRequestForLogIn() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("service_name", "user_login");
            jsonObj.put("phone_number", attemptedMobileNumber);
            jsonObj.put("pre_login_ws", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public void onResponse(JSONObject response, String apiName) {

        // The API name is the one given to callToServer. Only "user_login" is handled, and replies
        // for any other name are ignored.
        switch (apiName) {
            case "user_login":
                loginResponses(response);
                break;

        }

    }

    public void loginResponses(JSONObject response) {

        // Gson maps the raw reply onto LoginModelClass. A success shows the server message. A
        // failure with code 404 shows the message and then a fixed text, and code 416 shows only
        // the fixed text. Any other status or code shows nothing.
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        LoginModelClass loginModelClass =  gson.fromJson(response.toString(), LoginModelClass.class);
        // Response status success

        if (loginModelClass.getResponseStatus().equals("success")) {

            AppUtils.showToast(this, "" + loginModelClass.getMessage());

        } else if (loginModelClass.getResponseStatus().equals("failure")) {
            switch (loginModelClass.getErrorCode()) {

                case "404":
                    AppUtils.showToast(this, "" + loginModelClass.getMessage());
                    AppUtils.showToast(this, "Record not match.");
                    break;

                case "416":
                    AppUtils.showToast(this, "Record not match.");
                    break;
            }

        }

    }

    @Override
    public void OnCrossButtonClick() {
        // The cross button triggers the same restart as tapping the number bubble.
        reInitiateMobileNumbeRenterWorkflow();
    }

    private void reInitiateMobileNumbeRenterWorkflow() {

        // One disappear animation is started on each widget that is currently visible. When it
        // ends, the mobileNUmberClickAnimation branch hides them all and brings the number input
        // back. If none of them is visible, the animation never plays and no reset follows.
        mobileNUmberClickAnimation = AnimationUtils.loadAnimation(this,
                R.anim.bubble_disappear_animation);
        if (findViewById(R.id.bottomOptionSection).getVisibility() == View.VISIBLE) {
            findViewById(R.id.bottomOptionSection).startAnimation(mobileNUmberClickAnimation);
        }
        if (findViewById(R.id.loaderWidgetMobileNumber).getVisibility() == View.VISIBLE) {
            findViewById(R.id.loaderWidgetMobileNumber).startAnimation(mobileNUmberClickAnimation);
        }
        if (findViewById(R.id.mobileNumberErrorText).getVisibility() == View.VISIBLE) {
            findViewById(R.id.mobileNumberErrorText).startAnimation(
                    mobileNUmberClickAnimation);
        }
        if (findViewById(R.id.mobileNumberSuccessText).getVisibility() == View.VISIBLE) {
            findViewById(R.id.mobileNumberSuccessText).startAnimation(
                    mobileNUmberClickAnimation);
        }

        if (findViewById(R.id.loaderWidgetOtp).getVisibility() == View.VISIBLE) {
            findViewById(R.id.loaderWidgetOtp).startAnimation(mobileNUmberClickAnimation);
        }

        if (findViewById(R.id.textOtpNumber).getVisibility() == View.VISIBLE) {
            findViewById(R.id.textOtpNumber).startAnimation(mobileNUmberClickAnimation);
        }

        if (findViewById(R.id.textOtpNumber).getVisibility() == View.VISIBLE) {
            findViewById(R.id.otpErrorText).startAnimation(mobileNUmberClickAnimation);
        }

        if (findViewById(R.id.textMobileNumber).getVisibility() == View.VISIBLE) {
            findViewById(R.id.textMobileNumber).startAnimation(
                    mobileNUmberClickAnimation);
        }
        mobileNUmberClickAnimation.setAnimationListener(this);
    }

    @Override
    public void onReEnterButtonClick(boolean attemptForMobileNumber) {

        // The flag from the retry panel picks which disappear animation plays, and so which input
        // its end branch brings back.
        if (attemptForMobileNumber) {
            findViewById(R.id.bottomOptionSection).clearAnimation();
            reenterMobileNumberClickAnim = AnimationUtils.loadAnimation(this,
                    R.anim.bubble_disappear_animation);
            findViewById(R.id.bottomOptionSection).setVisibility(View.INVISIBLE);
            findViewById(R.id.bottomOptionSection).startAnimation(
                    reenterMobileNumberClickAnim);
            reenterMobileNumberClickAnim.setAnimationListener(this);
        } else {
            findViewById(R.id.bottomOptionSection).clearAnimation();
            reenterMobileOtpClickAnim = AnimationUtils.loadAnimation(this,
                    R.anim.bubble_disappear_animation);
            findViewById(R.id.bottomOptionSection).setVisibility(View.INVISIBLE);
            findViewById(R.id.bottomOptionSection).startAnimation(
                    reenterMobileOtpClickAnim);
            reenterMobileOtpClickAnim.setAnimationListener(this);
        }

    }

    @Override
    public void onRegenerateButtonClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scrollInnerLayout:
                // The shake only happens once the fragment exists and reports its button as
                // visible.
                if(fragGettingStartedButton != null && fragGettingStartedButton.gettingStartedVisible)
                {
                    fragGettingStartedButton.shakeGetStartedButton();
                }
                break;
            case R.id.textMobileNumber:
                reInitiateMobileNumbeRenterWorkflow();
                break;
            default:break;
        }
    }

    @Override
    public void onErrorHandle(String apiName, String errorMessage, int errorCode) {
        // Marks the login call as interrupted so onResume resends it after the user comes back.
        // The error screen receives the code and the message.
        lastConnectionDisturbPoint = 1;
        Intent errorActivity = new Intent(this, NetworkCallErrorActivity.class);
        errorActivity.putExtra("error_code", errorCode);
        errorActivity.putExtra("message", errorMessage);
        errorActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(errorActivity);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {

        ((ScrollView) findViewById(R.id.scrollView)).fullScroll(ScrollView.FOCUS_DOWN);

    }

}
