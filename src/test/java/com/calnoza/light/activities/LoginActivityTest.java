/*
 * Each test opens LoginActivity_ through its intent builder with an isToMain flag, types and
 * clicks through the phone step, and waits for the code-step fragment tagged "1tag" once the
 * backend answers. The server records the code it sent to each phone, so a test can enter a right
 * or a wrong one. A local BackendServer is started before every test and stopped after it. waitFor
 * advances the main looper while background requests finish.
 */
package com.calnoza.light.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnoza.light.FreshApp;
import com.calnoza.light.R;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.customview.CodeInput;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.stub.BackendServer;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone step, the code step and the agreement page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * Eleven digits starting with 13, so AndroidTool.checkMobileNumber accepts it.
     */
    private static final String PHONE = "13800138000";
    private BackendServer server;

    @Before
    public void setUp() {
        // Started before every test and stopped after it, even when the test fails, so port 18080
        // is free for the next one.
        server = BackendServer.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 250 times with 20 ms of real sleep, idling the main looper each round so posted
     * UI work runs. That is about five seconds at most, after which the final assert fails if the
     * condition is still false.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * isToMain chooses what a successful sign-in does. With true the activity starts
     * MainActivity_; with false it sets ACTION_FINISH_RESULT_CODE and starts nothing, as the two
     * sign-in tests check.
     */
    private LoginActivity_ open(boolean isToMain) {
        Intent intent = LoginActivity_.intent(RuntimeEnvironment.getApplication()).isToMain(isToMain).get();
        return Robolectric.buildActivity(LoginActivity_.class, intent).setup().get();
    }

    /**
     * Types a valid number and taps Next. The code step is added under "1tag" only after the code
     * request answers, hence the wait; the phone step stays under "0tag".
     */
    private Fragment codeStep(LoginActivity_ activity) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(PHONE);
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("1tag") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("1tag");
    }

    @Test
    public void phoneStepChecksTheNumberThenSendsACode() throws Exception {
        LoginActivity_ activity = open(true);
        TextView tip = (TextView) activity.findViewById(R.id.text_4);
        // Empty input shows the hint text as the tip, and "123" then shows the format error.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.text_username_hint), tip.getText().toString());
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("123");
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.text_username_error), tip.getText().toString());

        Fragment code = codeStep(activity);
        // The server's code has four digits.
        assertEquals(4, server.sentCode(PHONE).length());
        assertEquals(activity.getString(R.string.code_send_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, ((TextView) code.getView().findViewById(R.id.txt_sub_title)).getText().toString());
        assertTrue(code.isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("0tag").isHidden());
    }

    @Test
    public void wrongCodeShowsTheServerMessageThenTheRightOneSignsIn() throws Exception {
        LoginActivity_ activity = open(true);
        codeStep(activity);
        String sent = server.sentCode(PHONE);
        CodeInput input = (CodeInput) activity.findViewById(R.id.code_input);
        // Picks a code that surely differs from the one sent: 1111 when the sent code is 0000,
        // otherwise 0000.
        input.setText(sent.equals("0000") ? "1111" : "0000");
        // The toast carries the server's message, and the input is cleared for another try.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", input.getText().toString());

        input.setText(sent);
        // No button is pressed: entering the full code is enough to sign in, and the finishing
        // activity marks success.
        waitFor(activity::isFinishing);
        MyPrefs_ pre = new MyPrefs_(activity);
        assertEquals(1, (int) pre.userId().get());
        assertEquals("张三", pre.userName().get());
        assertEquals("user-1", pre.userAccount().get());
        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInForMainReturns1111() throws Exception {
        LoginActivity_ activity = open(false);
        codeStep(activity);
        ((CodeInput) activity.findViewById(R.id.code_input)).setText(server.sentCode(PHONE));
        waitFor(activity::isFinishing);
        // Opened with isToMain false, the activity reports ACTION_FINISH_RESULT_CODE to its caller
        // instead of opening the main screen.
        assertEquals(Constants.ACTION_FINISH_RESULT_CODE, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resendWaitsForTheCountdownAndBackReturnsToThePhoneStep() throws Exception {
        LoginActivity_ activity = open(true);
        Fragment code = codeStep(activity);
        String first = server.sentCode(PHONE);
        TextView resend = (TextView) activity.findViewById(R.id.txt_get_code);
        // One simulated second in, the countdown is still running, so the tap should not request a
        // new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        resend.performClick();
        // Real sleep gives a request time to reach the server, had one been sent, before the codes
        // are compared.
        Thread.sleep(300);
        assertEquals(first, server.sentCode(PHONE));

        // Another 60 simulated seconds, 61 in all, passes the countdown. The label returns to
        // text_get_code and a tap sends a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(activity.getString(R.string.text_get_code), resend.getText().toString());
        resend.performClick();
        // The new code is detected by its differing from the first one.
        waitFor(() -> !first.equals(server.sentCode(PHONE)));

        ((ViewGroup) activity.findViewById(R.id.myTitleBar)).getChildAt(0).performClick();
        // The title bar's first child acts as back, and idling runs the fragment change that shows
        // the phone step again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(code.isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("0tag").isVisible());
    }

    @Test
    public void agreementOpensTheWebScreen() {
        LoginActivity_ activity = open(true);
        activity.findViewById(R.id.txt_agreement).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Built from the intent the click started, so the web screen gets whatever the login
        // screen put in it.
        CommonWebViewActivity_ web = Robolectric.buildActivity(CommonWebViewActivity_.class, intent).setup().get();
        MyTitleBar bar = (MyTitleBar) web.findViewById(R.id.myTitleBar);
        assertEquals(activity.getString(R.string.text_agreement), bar.getmTitleTextView().getText().toString());
        assertEquals("http://www.vendor-site.example/website/agreement.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
