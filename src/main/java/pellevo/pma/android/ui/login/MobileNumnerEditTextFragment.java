/*
 * Collects a ten-digit mobile number and sends it to the server as a user_login request. The send
 * button stays dimmed until the field holds exactly ten characters, and both a tap and the
 * keyboard's Done action send only at that length. sendButtonClick disables the button, tells the
 * ProgressListener that progress has started and posts the request. onResponse routes the reply to
 * loginResponses, which reports success or failure to the listener and re-enables the button. When
 * there is no connection or the call fails, lastConnectionDisturbPoint is set to 2, so onResume
 * retries the send once connectivity is back.
 */
package pellevo.pma.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.ProgressListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.gsonmodelclasses.LoginModelClass;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileNumnerEditTextFragment extends Fragment implements View.OnClickListener, TextWatcher, VolleyCustomResponseListener, NetworkCallTrackingListener {
    private EditText mobileNumberEditText;
    private Context context;
    private RobotoLightTextView sendButton;
    private ProgressListener progressListener;
    
    /**
     * 0 means nothing is pending and 2 means a send is waiting to be retried. onResume clears it
     * only when connected, so a pending retry survives resumes made while offline.
     */
    private int lastConnectionDisturbPoint = 0;

    /**
     * Used by the system when it rebuilds the fragment after a rotation or a process restore;
     * onAttach then takes the context and listener from the host LoginActivity.
     */
    public MobileNumnerEditTextFragment(){
    }

    public MobileNumnerEditTextFragment(Context context, ProgressListener progressListener){
        this.context = context;
        this.progressListener = progressListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.progressListener = (ProgressListener) context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mobile_number_input, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a connection the flag is left as it is, so a later resume can still retry.
        if (AppBroadCastReceiver.isConnected()) {
            switch (lastConnectionDisturbPoint) {
                case 2:
                    sendButtonClick();
                    break;

            }
            // Reset after the retry so the same send is not repeated on later resumes.
            lastConnectionDisturbPoint = 0;
        }
    }

    private void init(View rootView){
        sendButton = (RobotoLightTextView)rootView.findViewById(R.id.sendButton);
        sendButton.setText(AppUtils.htmlConvertText("<B>"+getString(R.string.send)+"</B>"));
        sendButton.setOnClickListener(this);
        // Dimmed to 0.3 until afterTextChanged sees ten characters; the button stays clickable, so
        // onClick checks the length itself.
        sendButton.setAlpha(0.3f);
        mobileNumberEditText = (EditText)rootView.findViewById(R.id.mobileNumberEditText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mobileNumberEditText.setLetterSpacing(1.09f);
        }
        int maxLength = 10;
        InputFilter[] fArray = new InputFilter[1];
        // Caps input at ten characters, so the length checks of 10 below mean the field is full.
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        mobileNumberEditText.setFilters(fArray);
        mobileNumberEditText.addTextChangedListener(this);
        mobileNumberEditText.setHint("0000000000");
        mobileNumberEditText.requestFocus();
        mobileNumberEditText.setFocusable(true);
        mobileNumberEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        ((LoginActivity)getActivity()).scrollViewScrollUp();
        // The Done key sends a full number; with fewer digits it hides the keyboard through
        // LoginActivity. Returning true for Done stops the keyboard's default handling, and the
        // casts require the host to be a LoginActivity.
        mobileNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(mobileNumberEditText.getText().toString().length()==10){
                        sendButtonClick();
                    }else{
                        ((LoginActivity)getActivity()).hideKeyboard();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void sendButtonClick() {
        if (AppBroadCastReceiver.isConnected()) {
            // Disabled so a second request cannot start while this one is in flight;
            // loginResponses enables it again.
            sendButton.setEnabled(false);
            progressListener.onProgressInitiate(mobileNumberEditText.getText().toString());
            // The user_login tag comes back as apiName in onResponse and onErrorHandle, and
            // onResponse uses it to route the reply to loginResponses.
            NetworkCall.callToServer(getActivity(), createJsonRequestForLogIn(), this, "user_login", this);

        }else{
            // Nothing is sent while offline; onResume sends once a connection is present.
            lastConnectionDisturbPoint = 2;
        }
    }

    @Override
    public void onClick(View view) {
        if(mobileNumberEditText.getText().toString().length()==10){
            sendButtonClick();
        }
    }

    private JSONObject createJsonRequestForLogIn(){
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("service_name","user_login");
            // Trimmed before sending; the same trimmed value is reported to the listener after the
            // response.
            jsonObj.put("phone_number",mobileNumberEditText.getText().toString().trim());
            jsonObj.put("device_token", PreferencesStorage.getDeviceToken(getActivity()));
            jsonObj.put("pre_login_ws",true);
        } catch (JSONException e) {
            // A failed put is only logged, and the object built so far is still returned.
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: typing the tenth digit raises alpha to 1, and deleting one drops it back to
        // 0.3.
        if(mobileNumberEditText.getText().toString().length()==10){
            sendButton.setAlpha(1f);
        }else{
            sendButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onResponse(JSONObject response, String apiName) {
        switch (apiName){
            case "user_login":
                loginResponses(response);
                break;
        }
    }

    public void loginResponses(JSONObject response){
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        LoginModelClass loginModelClass = gson.fromJson(response.toString(), LoginModelClass.class);
        boolean success = false;
        // Only the status string success gives true; failure and any other value leave success
        // false.
        if(loginModelClass.getResponseStatus().equals("success")){
            success = true;
        }else if(loginModelClass.getResponseStatus().equals("failure")){
            success = false;
        }
        // The listener gets the result before the button is re-enabled.
        progressListener.onProgressFinishMobileNumber(success, mobileNumberEditText.getText().toString().trim());
        sendButton.setEnabled(true);
    }

    @Override
    public void onErrorHandle(String apiName, String errorMessage, int errorCode) {
        // Marks the send for retry, so when the user comes back from the error screen and onResume
        // finds a connection, the request goes out again.
        lastConnectionDisturbPoint = 2;
        Intent errorActivity = new Intent(getActivity(), NetworkCallErrorActivity.class);
        errorActivity.putExtra("error_code",errorCode);
        errorActivity.putExtra("message",errorMessage);
        errorActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(errorActivity);
    }
}
