/*
 * Shows one of four information pages, chosen by matching the "key" extra against string
 * resources. Three keys load a bundled HTML asset into a WebView with JavaScript off. The
 * customer-experience key instead shows styled scrolling text. A WebViewClient keeps link
 * navigation inside the WebView and shows a spinner while a page loads. Both the on-screen back
 * control and the system back key finish with the same transition.
 */
package pellevo.pma.android.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.fontfamily.MultipleTypefaceSpannableClass;

public class MiscellaneousInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar customProgress;
    private WebView webView;
    private RelativeLayout webViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miscellaneous_info);
        // Launching without extras or without a "key" extra throws NullPointerException here.
        String miscellaneousKey = getIntent().getExtras().get("key").toString();
        initView(miscellaneousKey);
    }

    private void initView(String miscellaneousKey) {
        TextView infoText = (TextView) findViewById(R.id.infoText);
        webViewContainer = (RelativeLayout) findViewById(R.id.webViewContainer);
        webView = (WebView) findViewById(R.id.infoWebView);
        customProgress = (ProgressBar) findViewById(R.id.customProgress);
        customProgress.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.loading_drawable));
        webView.getSettings().setJavaScriptEnabled(false);
        // A key matching none of the four strings runs no branch and leaves infoText and the web
        // container at their layout visibility.
        if (miscellaneousKey.equals(getResources().getString(R.string.CUSTOMER_EXPERIENCE_AT_PELLEVO)))
            setTypefaceForCustomerExperience(infoText);
        else if (miscellaneousKey.equals(getResources().getString(R.string.GET_INFORMATION_ABOUT_THE_APP)))
            setTypeFaceForAboutTheApp(infoText);
        else if (miscellaneousKey.equals(getResources().getString(R.string.READ_TERMS_AND_CONDITIONS)))
            setTypeFaceForTermsAndConditions(infoText);
        else if (miscellaneousKey.equals(getResources().getString(R.string.READ_PRIVACY_POLICY)))
            setTypeFaceForPrivacyPolicy(infoText);
        // These shared header controls are hidden; only back navigation stays active.
        findViewById(R.id.reEnterButton).setVisibility(View.GONE);
        findViewById(R.id.contactSupportButton).setVisibility(View.GONE);
        findViewById(R.id.closeButton).setVisibility(View.GONE);
        findViewById(R.id.backNavigation).setOnClickListener(this);
        webViewCientHandling();
    }

    private void webViewCientHandling() {
        // A fully transparent background lets the container's background show through the page.
        webView.setBackgroundColor(0x00000000);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps link targets inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner stays visible from the start to the finish of each page load,
                // including links followed inside the view.
                customProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                customProgress.setVisibility(View.GONE);
            }
        });
    }


    private void setTypeFaceForPrivacyPolicy(TextView infoText) {
        infoText.setVisibility(View.GONE);
        webViewContainer.setVisibility(View.VISIBLE);
        Log.i("url", ">>https://provider.example/privacy-policy");
        // The page is loaded from the app's asset folder, so it needs no network.
        webView.loadUrl("file:///android_asset/privacy-policy.html");

        Animation sideRightAnimation = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        // The same Animation instance is started on both views after a 300 ms offset, so they
        // slide in together.
        sideRightAnimation.setStartOffset(300);
        webView.startAnimation(sideRightAnimation);
        findViewById(R.id.navigation_options).startAnimation(sideRightAnimation);
    }

    private void setTypeFaceForTermsAndConditions(TextView infoText) {
        infoText.setVisibility(View.GONE);
        webViewContainer.setVisibility(View.VISIBLE);
        Log.i("url", ">>https://provider.example/term-of-use");
        webView.loadUrl("file:///android_asset/terms-condition.html");

        Animation sideRightAnimation = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        sideRightAnimation.setStartOffset(300);
        webView.startAnimation(sideRightAnimation);
        findViewById(R.id.navigation_options).startAnimation(sideRightAnimation);
    }

    private void setTypeFaceForAboutTheApp(TextView infoText) {
        infoText.setVisibility(View.GONE);
        webViewContainer.setVisibility(View.VISIBLE);
        Log.i("url", ">>https://provider.example/aboutUs");
        webView.loadUrl("file:///android_asset/about-us.html");

        Animation sideRightAnimation = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        sideRightAnimation.setStartOffset(300);
        webView.startAnimation(sideRightAnimation);
        findViewById(R.id.navigation_options).startAnimation(sideRightAnimation);
    }

    /**
     * Unlike the other three pages, this one hides the WebView and shows text from a string
     * resource.
     */
    private void setTypefaceForCustomerExperience(TextView infoText) {
        webViewContainer.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        // ScrollingMovementMethod makes the TextView scroll when the text is longer than its
        // height.
        infoText.setMovementMethod(new ScrollingMovementMethod());
        Animation sideRightAnimation = AnimationUtils.loadAnimation(this, R.anim.bubble_slide_appear_animation);
        sideRightAnimation.setStartOffset(300);
        infoText.startAnimation(sideRightAnimation);
        findViewById(R.id.navigation_options).startAnimation(sideRightAnimation);
        String text = getResources().getString(R.string.test_text);
        // The two ranges split the text at fixed offsets: characters 0–32 and 33 to the end. For a
        // 120-character string the second range is 33–120.
        int[] spannableTextPosition = {33, text.length()};
        int[] typefacePosition = {0, 32};
        MultipleTypefaceSpannableClass spannable = new MultipleTypefaceSpannableClass(this, text, spannableTextPosition, typefacePosition);
        infoText.setText(spannable.applyTypeface());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backNavigation:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing then overriding the transition makes system back and the on-screen back
        // control animate the same way.
        finish();
        overridePendingTransition(R.anim.activiy_appear_animation, R.anim.activity_disappear_animation);
    }
}
