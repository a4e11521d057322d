/*
 * Shows the get-started screen. After the view is inflated, the get-started label and the loader
 * are hidden, and a background task waits half a second. The task then hides the loader on the UI
 * thread and plays an appear animation on the label, and the animation's end callback makes the
 * label visible. Tapping the label clears gettingStartedVisible and hands control to the host's
 * ProgressListener, while the info button opens MiscellaneousActivity with a custom transition.
 * The host context must implement ProgressListener, since onAttach casts it.
 */
package pellevo.pma.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pellevo.pma.android.R;
import pellevo.pma.android.listener.ProgressListener;
import pellevo.pma.android.ui.BaseFragment;
import pellevo.pma.android.ui.miscellaneous.MiscellaneousActivity;
import pellevo.pma.android.utils.AppUtils;

public class GettingStartedButtonFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {
    private Context context;
    private TextView textGetStarted;
    private ProgressListener progressListener;
    /**
     * Set to true each time onCreateView builds the view, and back to false when the get-started
     * label is tapped.
     */
    public boolean gettingStartedVisible = false;
    private RelativeLayout loaderGetStarted;

    /**
     * Used by the system when it rebuilds the fragment after a rotation or a process restore;
     * onAttach then takes the context and listener from the host LoginActivity.
     */
    public GettingStartedButtonFragment(){
    }

    /**
     * Stores the context and listener directly; onAttach later overwrites both with the host
     * context, so these values only matter before attachment.
     */
    public GettingStartedButtonFragment(Context context, ProgressListener progressListener){
        this.context = context;
        this.progressListener = progressListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement ProgressListener.
        this.progressListener = (ProgressListener) context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_getting_started, container, false);
        init(rootView);
        gettingStartedVisible = true;
        return rootView;
    }

    private void init(View rootView){
        loaderGetStarted = (RelativeLayout)rootView.findViewById(R.id.loaderGetStarted);
        textGetStarted = (TextView)rootView.findViewById(R.id.textGetStarted);
        textGetStarted.setText(AppUtils.htmlConvertText("<B>"+getString(R.string.get_started)+"</B>"));
        textGetStarted.setOnClickListener(this);
        rootView.findViewById(R.id.infoButton).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.infoButton).setOnClickListener(this);
        // Both views start invisible; the label only reappears through onAnimationEnd, after the
        // delayed task's animation finishes.
        loaderGetStarted.setVisibility(View.INVISIBLE);
        textGetStarted.setVisibility(View.INVISIBLE);
        initLoaderAnimation(loaderGetStarted);
        // Starts the half-second delay; onPostExecute runs on the UI thread, so it can touch the
        // views.
        new AsyncTaskRunner().execute();
    }

    /**
     * Needs onCreateView to have run first, because textGetStarted is null until init assigns it.
     */
    public void shakeGetStartedButton(){
        Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_next_button_animation);
        textGetStarted.startAnimation(shakeAnimation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textGetStarted:
                // Marks the button as no longer shown before the listener takes over.
                gettingStartedVisible = false;
                progressListener.onGetStartedClick();
                break;
            case R.id.infoButton:
                startActivity(new Intent(getActivity(), MiscellaneousActivity.class));
                getActivity().overridePendingTransition(R.anim.activiy_appear_animation,
                        R.anim.activity_disappear_animation);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Leaves the label visible once the appear animation is over, since onPostExecute left it
        // INVISIBLE.
        textGetStarted.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    // Shows the button with an animation after a short delay
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs off the UI thread, so sleeping here delays the reveal by 500 ms without
                // blocking the interface; an interruption is only logged and ends the wait early.
                Thread.sleep(500);
            } catch (InterruptedException e ) {
                e.printStackTrace();
            } catch (Exception exp){
                exp.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            loaderGetStarted.setVisibility(View.INVISIBLE);
            Animation slideFadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.bubble_slide_appear_get_started_button_animation);
            textGetStarted.setVisibility(View.INVISIBLE);
            textGetStarted.startAnimation(slideFadeOutAnim);
            // The fragment itself receives the animation callbacks, so onAnimationEnd completes
            // the reveal.
            slideFadeOutAnim.setAnimationListener(GettingStartedButtonFragment.this);

        }
    }
}
