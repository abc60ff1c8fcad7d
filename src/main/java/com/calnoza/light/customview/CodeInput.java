/*
 * Numeric, centred, letter-spaced EditText whose every edit is turned into a fixed-size list of
 * positions for one listener.
 */
package com.calnoza.light.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the SMS code, CODE_LENGTH digits. After every change the callback gets one character a
 * place, null where nothing is typed yet.
 */
public class CodeInput extends AppCompatEditText {
    public static final int CODE_LENGTH = 4;

    public interface Callback {
        void onChanged(List<Character> characters);
    }

    private Callback callback;

    public CodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at most CODE_LENGTH characters long.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(1f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no callback set, edits are not reported; setting one later does not replay
                // the current text.
                if (callback == null) return;
                List<Character> characters = new ArrayList<>();
                // The list always has CODE_LENGTH entries: typing 37 gives ['3', '7', null, null],
                // and clearing the field gives four nulls.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    characters.add(i < s.length() ? s.charAt(i) : null);
                }
                callback.onChanged(characters);
            }
        });
    }

    /**
     * Replaces any earlier callback; null stops the reports.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
