/*
 * Subclass of InputPhoneFragment that wires it up at runtime. onCreate fills its prefs, string,
 * inflater, application, error handler and REST client. onCreateView inflates fragment_input_phone
 * when the parent supplies no view. onViewCreated then triggers onViewChanged, which finds the
 * views, attaches the click and text listeners and calls baseAfterView. getUserByPhone is moved
 * onto a background thread and afterGetUserByPhone back onto the main thread, so the request runs
 * off the main thread and its result is handled on it.
 */
package com.calnoza.light.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.CodeModel;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.rest.MyErrorHandler_;
import com.calnoza.light.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InputPhoneFragment_ extends InputPhoneFragment
        implements HasViews, OnViewChangedListener
{
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; the
        // previous one is then restored, so the registration goes to this notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so pre, myRestClient and the other fields are already
        // set when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView; the view fields then bind as
        // null and the null checks in onViewChanged skip their listeners.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is used as is; the default layout is inflated only when
        // the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_input_phone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the old view tree be freed while the fragment object
        // itself stays alive; onViewChanged binds them again for the next view.
        super.onDestroyView();
        contentView_ = null;
        edt_phone = null;
        text_4 = null;
        ll_agreement = null;
        btn_next = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Everything here is taken from getActivity(), so this requires the fragment to be
        // attached, which holds during onCreate.
        pre = new MyPrefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        text_agreement = getActivity().getResources().getString(R.string.text_agreement);
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delivers onViewChanged to this fragment, which binds views from contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static InputPhoneFragment_.FragmentBuilder_ builder() {
        return new InputPhoneFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null; each listener below is attached only to
        // a view that was found.
        edt_phone = ((EditText) hasViews.internalFindViewById(R.id.edt_phone));
        text_4 = ((TextView) hasViews.internalFindViewById(R.id.text_4));
        ll_agreement = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_agreement));
        btn_next = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        View view_txt_agreement = hasViews.internalFindViewById(R.id.txt_agreement);
        if (btn_next != null) {
            btn_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InputPhoneFragment_.this.btn_next();
                }
            });
        }
        if (view_txt_agreement != null) {
            view_txt_agreement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    InputPhoneFragment_.this.txt_agreement();
                }
            });
        }
        if (edt_phone != null) {
            // edt_phone() is called on every change to the text, whether typed, pasted or set in
            // code.
            edt_phone.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    InputPhoneFragment_.this.edt_phone();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Runs after every view and listener is bound, so the parent's setup can use them.
        baseAfterView();
    }

    @Override
    void afterGetUserByPhone(final BaseModelJson<CodeModel> result) {
        // Posts the parent's handler to the main thread with no delay, so it may touch views
        // whatever thread produced the result.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                InputPhoneFragment_.super.afterGetUserByPhone(result);
            }
        }, 0L);
    }

    @Override
    void getUserByPhone() {
        // Runs the parent's request on BackgroundExecutor and returns at once, before the request
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    InputPhoneFragment_.super.getUserByPhone();
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler, so it is
                    // reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder returned by builder(); the arguments gathered by FragmentBuilder become the new
     * fragment's arguments.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<InputPhoneFragment_.FragmentBuilder_, InputPhoneFragment>
    {

        @Override
        public InputPhoneFragment build() {
            InputPhoneFragment_ fragment_ = new InputPhoneFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
