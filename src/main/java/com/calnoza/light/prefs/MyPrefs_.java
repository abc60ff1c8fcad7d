/*
 * Gives typed access to the private SharedPreferences file "MyPrefs". Each reader method returns a
 * field bound to one key plus the default used when that key is absent. edit() returns an editor
 * whose methods name the same keys without defaults, each returning a field that chains back to
 * the editor. Reader and editor methods must use identical key strings, since a mismatch would
 * read and write different entries.
 */
package com.calnoza.light.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPrefs_
        extends SharedPreferencesHelper {

    /**
     * Each call makes a new editor over the same preferences.
     */
    public MyPrefsEditor_ edit() {
        return new MyPrefsEditor_(getSharedPreferences());
    }

    /**
     * All instances share the file "MyPrefs"; MODE_PRIVATE keeps it to this app.
     */
    public MyPrefs_(Context context) {
        super(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
    }

    public StringPrefField accessToken() {
        // Defaults: strings are empty, and the longs and userId are 0.
        return stringField("accessToken", "");
    }

    public LongPrefField expireTime() {
        return longField("expireTime", 0L);
    }

    public LongPrefField refreshTime() {
        return longField("refreshTime", 0L);
    }

    public BooleanPrefField isCellular() {
        // isCellular, isService, showEditTip and isShowChat read true until written.
        return booleanField("isCellular", true);
    }

    public BooleanPrefField isService() {
        return booleanField("isService", true);
    }

    public IntPrefField userId() {
        return intField("userId", 0);
    }

    public StringPrefField userName() {
        return stringField("userName", "");
    }

    public StringPrefField phone() {
        return stringField("phone", "");
    }

    public IntPrefField verCode() {
        // The only non-zero numeric default: verCode reads 1 until written.
        return intField("verCode", 1);
    }

    public LongPrefField timerCode() {
        return longField("timerCode", 0L);
    }

    public StringPrefField userAccount() {
        return stringField("userAccount", "");
    }

    public StringPrefField avatar() {
        return stringField("avatar", "");
    }

    public StringPrefField weChatId() {
        return stringField("weChatId", "");
    }

    public StringPrefField password() {
        return stringField("password", "");
    }

    public BooleanPrefField showEditTip() {
        return booleanField("showEditTip", true);
    }

    public BooleanPrefField isShowChat() {
        return booleanField("isShowChat", true);
    }

    /**
     * Editor over the same preferences; its fields set values and return this editor, so calls
     * chain.
     */
    public static final class MyPrefsEditor_
            extends EditorHelper<MyPrefsEditor_> {

        /**
         * Package-private, so outside code gets editors only through edit().
         */
        MyPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<MyPrefsEditor_> accessToken() {
            // Editor fields carry no default, since they only write.
            return stringField("accessToken");
        }

        public LongPrefEditorField<MyPrefsEditor_> expireTime() {
            return longField("expireTime");
        }

        public LongPrefEditorField<MyPrefsEditor_> refreshTime() {
            return longField("refreshTime");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> isCellular() {
            return booleanField("isCellular");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> isService() {
            return booleanField("isService");
        }

        public IntPrefEditorField<MyPrefsEditor_> userId() {
            return intField("userId");
        }

        public StringPrefEditorField<MyPrefsEditor_> userName() {
            return stringField("userName");
        }

        public StringPrefEditorField<MyPrefsEditor_> phone() {
            return stringField("phone");
        }

        public IntPrefEditorField<MyPrefsEditor_> verCode() {
            return intField("verCode");
        }

        public LongPrefEditorField<MyPrefsEditor_> timerCode() {
            return longField("timerCode");
        }

        public StringPrefEditorField<MyPrefsEditor_> userAccount() {
            return stringField("userAccount");
        }

        public StringPrefEditorField<MyPrefsEditor_> avatar() {
            return stringField("avatar");
        }

        public StringPrefEditorField<MyPrefsEditor_> weChatId() {
            return stringField("weChatId");
        }

        public StringPrefEditorField<MyPrefsEditor_> password() {
            return stringField("password");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> showEditTip() {
            return booleanField("showEditTip");
        }

        public BooleanPrefEditorField<MyPrefsEditor_> isShowChat() {
            return booleanField("isShowChat");
        }
    }
}
