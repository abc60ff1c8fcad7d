/*
 * First step of a phone login. It checks the typed number, looks up the user by that phone on a
 * background thread, and on success passes the phone and the returned status to
 * LoginActivity.next. REST errors go through MyErrorHandler, set in afterView. The agreement row
 * shows only while the number passes the check, and its link opens the agreement page in a web
 * view.
 */
package com.calnoza.light.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.light.R;
import com.calnoza.light.activities.CommonWebViewActivity_;
import com.calnoza.light.activities.LoginActivity;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.CodeModel;
import com.calnoza.light.rest.MyErrorHandler;
import com.calnoza.light.rest.MyRestClient;
import com.calnoza.light.tools.AndroidTool;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_input_phone)
public class InputPhoneFragment extends BaseFragment {
    @ViewById
    EditText edt_phone;
    @ViewById
    TextView text_4;
    @ViewById
    LinearLayout ll_agreement;
    @ViewById
    Button btn_next;

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @StringRes
    String text_agreement;

    @Override
    protected void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @Click
    void btn_next(){
        // An empty field shows the hint and an invalid number shows the error; both hide the
        // agreement row and return without a request.
        if(AndroidTool.checkEditTextIsEmpty(edt_phone)){
            text_4.setText(getString(R.string.text_username_hint));
            text_4.setVisibility(View.VISIBLE);
            ll_agreement.setVisibility(View.GONE);
            return;
        }else{
            if(!AndroidTool.checkMobileNumber(edt_phone.getText().toString().trim())){
                text_4.setText(getString(R.string.text_username_error));
                ll_agreement.setVisibility(View.GONE);
                text_4.setVisibility(View.VISIBLE);
                return;
            }
        }
        ll_agreement.setVisibility(View.VISIBLE);
        text_4.setVisibility(View.GONE);
        // getUserByPhone runs in the background and returns at once, so the button is disabled
        // until afterGetUserByPhone turns it back on.
        getUserByPhone();
        btn_next.setEnabled(false);
    }

    @TextChange
    void edt_phone(){
        // Checked on every keystroke; unlike btn_next, empty text goes through the number check
        // rather than the empty check.
        if(!AndroidTool.checkMobileNumber(edt_phone.getText().toString().trim())){
            text_4.setText(getString(R.string.text_username_error));
            ll_agreement.setVisibility(View.GONE);
            text_4.setVisibility(View.VISIBLE);
            return;
        }
        ll_agreement.setVisibility(View.VISIBLE);
        text_4.setVisibility(View.GONE);
    }

    @Background
    void getUserByPhone(){
        // The server result is handed to the UI thread for handling.
        afterGetUserByPhone(myRestClient.getUserByPhone(edt_phone.getText().toString().trim()));
    }

    @UiThread
    void afterGetUserByPhone(BaseModelJson<CodeModel> result){
        AndroidTool.dismissLoadDialog();
        // The button is re-enabled even when the result is null, and then no message is shown.
        btn_next.setEnabled(true);
        if (result != null) {
            // A status of 1 means success, and the data's own status is passed on to the next
            // step.
            if (result.getStatus() == 1) {
                AndroidTool.showToast(this, R.string.code_send_success);
                ((LoginActivity)getActivity()).next(edt_phone.getText().toString().trim(), result.getData().getStatus());
            } else {
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    @Click
    void txt_agreement(){
        // Opens the agreement page in the web view screen, titled with text_agreement.
        CommonWebViewActivity_.intent(this).title(text_agreement).method("http://www.vendor-site.example/website/agreement.html").start();
    }
}
