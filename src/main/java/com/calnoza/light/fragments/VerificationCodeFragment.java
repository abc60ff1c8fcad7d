/*
 * Runs the SMS verification-code step of login for the phone number passed in as an argument. When
 * the view is ready, afterView starts a resend countdown and waits for the code input to fill up.
 * A full code goes to getUser on a background thread, and afterGetUser then handles the reply on
 * the UI thread. The resend link calls getUserByPhone in the same way. The countdown's end time is
 * kept in the shared preference timerCode, where 0 means no countdown is running.
 */
package com.calnoza.light.fragments;

import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.widget.TextView;

import com.calnoza.light.R;
import com.calnoza.light.activities.LoginActivity;
import com.calnoza.light.activities.MainActivity_;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.customview.CodeInput;
import com.calnoza.light.listener.OttoBus;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.CodeModel;
import com.calnoza.light.model.UserInfo;
import com.calnoza.light.rest.MyErrorHandler;
import com.calnoza.light.rest.MyRestClient;
import com.calnoza.light.tools.AndroidTool;
import com.calnoza.light.tools.KeyboardUtils;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.util.StringUtils;

@EFragment(R.layout.fragment_verification_code)
public class VerificationCodeFragment extends BaseFragment {

    @FragmentArg
    String phone;

    @FragmentArg
    String status;

    @FragmentArg
    boolean isToMain;

    @ViewById
    MyTitleBar myTitleBar;

    @ViewById
    CodeInput code_input;

    @ViewById
    TextView txt_tip;

    @ViewById
    TextView txt_sub_title;

    @ViewById
    TextView txt_get_code;


    @RestService
    MyRestClient myRestClient;

    @Bean
    MyErrorHandler myErrorHandler;

    @Bean
    OttoBus ottoBus;


    @AnimationRes
    Animation load_animation;


    @StringRes
    String app_tip_send;

    @StringRes
    String text_timer;


    CountDownTimer countDownTimer;

    @Override
    protected void afterView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        // The back arrow casts the host to LoginActivity, so this fragment must be shown inside
        // that activity.
        myTitleBar.setNavigationOnClickListener(v -> ((LoginActivity) getActivity()).next(null, null));
        if (!StringUtils.isEmpty(status))
            txt_sub_title.setText(phone);
        KeyboardUtils.showSoftInput(getActivity(), code_input);
        // The callback gets one slot per character, and an empty slot is null. Returning on the
        // first null means the server is asked only once every slot holds a character.
        code_input.setCallback(characters -> {
            String code = "";
            for (Character character : characters) {
                if (character == null) {
                    return;
                }
                code += character.toString();
            }
            getUser(code);
        });
        // Clearing the stored end time first means every call to afterView starts a new countdown
        // instead of resuming an old one.
        pre.timerCode().put(0l);
        getCountDownTimer();
        countDownTimer.start();
    }

    void getCountDownTimer() {
        countDownTimer = new CountDownTimer(AndroidTool.getCodeTime(pre.timerCode().get()),
                1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Stores the absolute end time, not the time left. For example, at now=1,000,000
                // ms with 45,000 ms left it stores 1,045,000.
                pre.timerCode().put(System.currentTimeMillis() + millisUntilFinished);
                // onDestroyView sets the view fields to null while the timer may still be ticking,
                // so each UI update checks for that first.
                if (txt_get_code != null) {
                    txt_get_code.setSelected(false);
                    // Integer division shows whole seconds, so 45,999 ms left displays as 45.
                    txt_get_code.setText(String.format(text_timer, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                pre.timerCode().put(0l);
                if (txt_get_code != null) {
                    txt_get_code.setSelected(true);
                    txt_get_code.setText(R.string.text_get_code);
                }
            }
        };
    }

    @Click
    void txt_get_code() {
        // Asks for a new code only when no countdown is stored, or when getCodeTime of the stored
        // value has reached AndroidTool.CODE_TIME.
        if (pre.timerCode().get() == 0L
                || AndroidTool.getCodeTime(pre.timerCode().get()) >= AndroidTool.CODE_TIME) {
            getUserByPhone();
        }
    }

    @Background
    void getUserByPhone() {
        afterGetUserByPhone(myRestClient.getUserByPhone(phone));
    }

    @UiThread
    void afterGetUserByPhone(BaseModelJson<CodeModel> result) {
        AndroidTool.dismissLoadDialog();
        // A null reply shows no message; the error handler set in afterView is the only other path
        // for failures.
        if (result != null) {
            // Status 1 means success. A fresh timer is then built and started for the new code.
            if (result.getStatus() == 1) {
                AndroidTool.showToast(this, com.calnoza.light.R.string.code_send_success);
                getCountDownTimer();
                countDownTimer.start();

            } else
                AndroidTool.showToast(this, result.getErrMsg());
        }
    }


    @Background
    void getUser(String code) {
        afterGetUser(myRestClient.getUser(phone, code));
    }


    @UiThread
    void afterGetUser(BaseModelJson<UserInfo> result) {
        AndroidTool.dismissLoadDialog();
        // Any null reply is reported as having no network.
        if (result == null) {
            AndroidTool.showToast(this, com.calnoza.light.R.string.no_net);
        } else {
            if (result.getStatus() == 1) {
                AndroidTool.showToast(this, com.calnoza.light.R.string.login_success);
                // The account key is built from the user id, so id 42 is stored as "user-42".
                // apply() writes the change in the background.
                pre.edit().userAccount().put("user-" + result.getData().getUserId())
                        .avatar()
                        .put(result.getData().getAvatar())
                        .userName()
                        .put(result.getData().getUserName())
                        .userId()
                        .put(result.getData().getUserId())
                        .weChatId()
                        .put(result.getData().getWeChatOpenId())
                        .phone()
                        .put(result.getData().getPhone())
                        .password()
                        .put(result.getData().getPassword())
                        .apply();
                // On both branches the activity finishes. Going to the main screen opens
                // MainActivity. Otherwise a refresh event is posted on the bus and the caller
                // receives ACTION_FINISH_RESULT_CODE.
                if (isToMain) {
                    MainActivity_.intent(this).start();
                } else {
                    ottoBus.post("refresh_data");
                    getActivity().setResult(Constants.ACTION_FINISH_RESULT_CODE);
                }
                getActivity().finish();
            } else {
                // A rejected code clears the input so the user can type it again.
                code_input.setText("");
                AndroidTool.showToast(this, result.getErrMsg());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The bus is only subscribed while the fragment is visible.
        if (hidden) {
            ottoBus.unregister(this);
        } else {
            ottoBus.register(this);
        }
    }
}
