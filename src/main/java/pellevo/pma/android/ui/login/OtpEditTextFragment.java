/*
 * Collects a four-digit one-time code for the mobile number passed in the fragment's arguments and
 * confirms it with the server under the otp_confirmation tag. It reuses the mobile-number input
 * layout with a four-character limit and only brightens the send button when four characters are
 * entered. On a success reply it stores the user's token and details, marks the user as logged in
 * and records how many distinct property images came back; on failure it marks the user as logged
 * out. In both cases it reports to the ProgressListener and re-enables the button. Offline sends
 * and network errors set lastConnectionDisturbPoint to 3, so onResume retries.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pellevo.pma.android.R;
import pellevo.pma.android.broadcasts.AppBroadCastReceiver;
import pellevo.pma.android.fontfamily.RobotoLightTextView;
import pellevo.pma.android.listener.NetworkCallTrackingListener;
import pellevo.pma.android.listener.ProgressListener;
import pellevo.pma.android.listener.VolleyCustomResponseListener;
import pellevo.pma.android.model.gsonmodelclasses.OtpConfirmationResponseModel;
import pellevo.pma.android.network.NetworkCall;
import pellevo.pma.android.ui.NetworkCallErrorActivity;
import pellevo.pma.android.utils.AppUtils;
import pellevo.pma.android.utils.PreferencesStorage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpEditTextFragment extends Fragment implements View.OnClickListener, TextWatcher, VolleyCustomResponseListener, NetworkCallTrackingListener {
    private EditText mobileNumberEditText;
    private RobotoLightTextView sendButton;
    private Context context;
    private ProgressListener progressListener;
    private String mobileNUmber;
    private LinearLayout numberContainer;
    private InputMethodManager imm;

    /**
     * 0 means nothing is pending; 3 marks an OTP send that waits for a retry on the next connected
     * resume.
     */
    private int lastConnectionDisturbPoint = 0;

    /**
     * Used by the system when it rebuilds the fragment after a rotation or a process restore;
     * onAttach then takes the context and listener from the host LoginActivity.
     */
    public OtpEditTextFragment(){
    }

    public OtpEditTextFragment(Context context, ProgressListener progressListener){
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
        // The arguments must carry mobile_number; this is the number sent with the code and
        // reported to the listener.
        mobileNUmber = getArguments().getString("mobile_number");
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppBroadCastReceiver.isConnected()) {
            switch (lastConnectionDisturbPoint) {
                case 3:
                    sendButtonClick();
                    break;
            }
            lastConnectionDisturbPoint = 0;
        }
    }

    private void init(View rootView){
        sendButton = (RobotoLightTextView)rootView.findViewById(R.id.sendButton);
        sendButton.setText(AppUtils.htmlConvertText("<B>"+getString(R.string.send)+"</B>"));
        sendButton.setOnClickListener(this);
        // Starts at 0.2, but after the first edit afterTextChanged switches it between 1 and 0.3.
        sendButton.setAlpha(0.2f);
        mobileNumberEditText = (EditText)rootView.findViewById(R.id.mobileNumberEditText);
        mobileNumberEditText.requestFocus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mobileNumberEditText.setLetterSpacing(3.5f);
        }
        // Four characters at most, matching the length checks of 4 on tap, Done and text change.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        mobileNumberEditText.setFilters(fArray);
        mobileNumberEditText.addTextChangedListener(this);
        mobileNumberEditText.setHint("0000");
        mobileNumberEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        ((LoginActivity)getActivity()).scrollViewScrollUp();


        // Done sends only a full four-digit code; with fewer digits the action is consumed and
        // nothing else happens, so the keyboard stays open.
        mobileNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(mobileNumberEditText.getText().toString().length()==4){
                        sendButtonClick();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void sendButtonClick() {
        if (AppBroadCastReceiver.isConnected()) {
            // Stays disabled until optConfirmationResponse re-enables it, so a second tap cannot
            // send the code again.
            sendButton.setEnabled(false);
            progressListener.onProgressInitiate(mobileNumberEditText.getText().toString());
            // onResponse matches the otp_confirmation tag to route the reply to
            // optConfirmationResponse.
            NetworkCall.callToServer(getActivity(), createJsonRequestForSendOtp(), this, "otp_confirmation", this);
        }else{
            // Nothing is sent while offline; onResume sends once connected.
            lastConnectionDisturbPoint = 3;
        }
    }

    private JSONObject createJsonRequestForSendOtp(){
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("service_name","user_login");
            jsonObj.put("phone_number",mobileNUmber);
            // The code is sent as a JSON number, so leading zeros do not carry over: 0042 goes out
            // as 42.
            jsonObj.put("otp",Integer.parseInt(mobileNumberEditText.getText().toString().trim()));
            jsonObj.put("device_token", PreferencesStorage.getDeviceToken(getActivity()));
            jsonObj.put("pre_login_ws",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    @Override
    public void onClick(View view) {
        senClick();
    }

    private void senClick(){
        // Uses the same four-character check as Done, so tapping the dimmed button sends nothing.
        if(mobileNumberEditText.getText().toString().length()==4){
            sendButtonClick();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: entering the fourth digit sets alpha to 1; any shorter text sets 0.3.
        if(mobileNumberEditText.getText().toString().length()==4){
            sendButton.setAlpha(1f);
        }else{
            sendButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onResponse(JSONObject response, String apiName) {
        switch (apiName){
            case "otp_confirmation":
                optConfirmationResponse(response);
                break;
        }
    }

    private void optConfirmationResponse(JSONObject response){
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        OtpConfirmationResponseModel otpConfirmationResponse = gson.fromJson(response.toString(), OtpConfirmationResponseModel.class);
        boolean success = false;
        if(otpConfirmationResponse.getResponseStatus().equals("success")){
            // Login data is stored before the properties are read, so a bad properties array does
            // not undo the login.
            PreferencesStorage.saveResidentUserInfo(context, otpConfirmationResponse.getAccessToken(), otpConfirmationResponse.getUserDetails().getUserId(), otpConfirmationResponse.getUserDetails().getFirstName(), otpConfirmationResponse.getUserDetails().getLastName(), otpConfirmationResponse.getUserDetails().getUserType());
            PreferencesStorage.setLoginStatus(context, true);
            try {
                // optJSONArray logs null when the key is absent instead of throwing.
                Log.i("property", ">>"+response.optJSONArray("properties"));
                // A missing or malformed properties array throws here; the catch below logs it,
                // skips saving property details and still treats the login as a success.
                JSONArray propertiesArray = response.getJSONArray("properties");

                // Collect the distinct property image URLs
                List<String> listString = new ArrayList<String>();
                for (int i = 0; i < propertiesArray.length(); i++) {
                    listString.add(propertiesArray.getJSONObject(i).getString("property_image_url"));
                }
                // The HashSet drops duplicate URLs and does not keep their order, which only
                // matters in the single-URL case, where there is one element. Example: URLs A, A,
                // B give a count of 2.
                Set<String> setString = new HashSet<>(listString);
                listString.clear();
                listString.addAll(setString);
                // Exactly one distinct URL saves that URL; zero or several save an empty string.
                // Example: three properties that all have URL A save (1, A), and an empty array
                // saves (0, "").
                if(listString.size()==1){
                    PreferencesStorage.savePropertyDetail(getActivity(), listString.size(), listString.get(0));
                }else{
                    PreferencesStorage.savePropertyDetail(getActivity(), listString.size(), "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            success = true;
        }else if(otpConfirmationResponse.getResponseStatus().equals("failure")){
            PreferencesStorage.setLoginStatus(context, false);
            success = false;
        }
        // Reports with the stored mobile number, not the code typed here.
        progressListener.onProgressFinish(success, mobileNUmber);
        sendButton.setEnabled(true);
    }

    @Override
    public void onErrorHandle(String apiName, String errorMessage, int errorCode) {
        // Flags the OTP send for retry, so it is sent again once the user comes back from the
        // error screen and a connection is present.
        lastConnectionDisturbPoint = 3;
        Intent errorActivity = new Intent(getActivity(), NetworkCallErrorActivity.class);
        errorActivity.putExtra("error_code",errorCode);
        errorActivity.putExtra("message",errorMessage);
        errorActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(errorActivity);
    }

}
