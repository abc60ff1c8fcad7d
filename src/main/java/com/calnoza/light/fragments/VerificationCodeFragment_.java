/*
 * Builds the login verification fragment and wires it up. init_ loads resources, preferences,
 * singletons and the REST client, and copies arguments into fields before the parent's onCreate
 * runs. After the view exists, onViewChanged binds views and the click listener, then calls
 * baseAfterView. The four async methods are overridden so that request calls run on
 * BackgroundExecutor and result handlers run on the UI thread. FragmentBuilder_ puts phone, status
 * and isToMain into the argument bundle under the key constants that injectFragmentArguments_
 * reads back.
 */
package com.calnoza.light.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.customview.CodeInput;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.CodeModel;
import com.calnoza.light.model.UserInfo;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;
import com.leo.lu.mytitlebar.MyTitleBar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerificationCodeFragment_ extends VerificationCodeFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * The builder setters and injectFragmentArguments_ both use these keys, so they must stay the
     * same.
     */
    public final static String PHONE_ARG = "phone";

    public final static String STATUS_ARG = "status";

    public final static String IS_TO_MAIN_ARG = "isToMain";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ runs, so the
        // registerOnViewChangedListener call attaches here. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the annotated layout when the parent creates no view.
            contentView_ = inflater.inflate(R.layout.fragment_verification_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references is why the countdown callbacks check txt_get_code for null.
        contentView_ = null;
        myTitleBar = null;
        code_input = null;
        txt_tip = null;
        txt_sub_title = null;
        txt_get_code = null;
    }

    /**
     * Order matters: arguments and beans are set here, before super.onCreate and before any view
     * exists.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app_tip_send = resources_.getString(R.string.app_tip_send);
        text_timer = resources_.getString(R.string.text_timer);
        load_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
        injectFragmentArguments_();
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        ottoBus = OttoBus_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds views and then runs the after-view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VerificationCodeFragment_.FragmentBuilder_ builder() {
        return new VerificationCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        code_input = ((CodeInput) hasViews.internalFindViewById(R.id.code_input));
        txt_tip = ((TextView) hasViews.internalFindViewById(R.id.txt_tip));
        txt_sub_title = ((TextView) hasViews.internalFindViewById(R.id.txt_sub_title));
        txt_get_code = ((TextView) hasViews.internalFindViewById(R.id.txt_get_code));
        if (txt_get_code!= null) {
            txt_get_code.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    txt_get_code();
                }
            });
        }
        // Runs last so the setup code sees every view field already bound.
        baseAfterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field at its default: null for the strings, false for
        // isToMain.
        if (args_!= null) {
            if (args_.containsKey(PHONE_ARG)) {
                phone = args_.getString(PHONE_ARG);
            }
            if (args_.containsKey(STATUS_ARG)) {
                status = args_.getString(STATUS_ARG);
            }
            if (args_.containsKey(IS_TO_MAIN_ARG)) {
                isToMain = args_.getBoolean(IS_TO_MAIN_ARG);
            }
        }
    }

    @Override
    void afterGetUserByPhone(final BaseModelJson<CodeModel> result) {
        // Posts the parent's handler to the UI thread with no delay, so it may safely touch views
        // even though it is called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                VerificationCodeFragment_.super.afterGetUserByPhone(result);
            }
        }, 0L);
    }

    @Override
    void afterGetUser(final BaseModelJson<UserInfo> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                VerificationCodeFragment_.super.afterGetUser(result);
            }
        }, 0L);
    }

    @Override
    void getUserByPhone() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    VerificationCodeFragment_.super.getUserByPhone();
                } catch (Throwable e) {
                    // Exceptions from the network call are passed to the default
                    // uncaught-exception handler on the background thread. As a result, the UI
                    // handler never runs for that request.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getUser(final String code) {
        // Each verification attempt is a separate task, so a second full entry starts another
        // request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    VerificationCodeFragment_.super.getUser(code);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<VerificationCodeFragment_.FragmentBuilder_, VerificationCodeFragment>
    {


        @Override
        public VerificationCodeFragment build() {
            // The fragment gets the builder's bundle as its arguments, which
            // injectFragmentArguments_ reads in onCreate.
            VerificationCodeFragment_ fragment_ = new VerificationCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder so calls can be chained before build.
         */
        public VerificationCodeFragment_.FragmentBuilder_ phone(String phone) {
            args.putString(PHONE_ARG, phone);
            return this;
        }

        public VerificationCodeFragment_.FragmentBuilder_ status(String status) {
            args.putString(STATUS_ARG, status);
            return this;
        }

        public VerificationCodeFragment_.FragmentBuilder_ isToMain(boolean isToMain) {
            args.putBoolean(IS_TO_MAIN_ARG, isToMain);
            return this;
        }

    }

}
