/*
 * Lets the user edit an order's title, sends the new one to the server on a worker thread and
 * handles the reply on the UI thread. The save tap turns away blank and unchanged names before any
 * request is made. Only a reply with status 1 updates filmName, so finish reports either the
 * renamed title or the one the screen was started with.
 */
package com.calnoza.light.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.calnoza.light.R;
import com.calnoza.light.model.BaseModel;
import com.calnoza.light.rest.MyErrorHandler;
import com.calnoza.light.rest.MyRestClient;
import com.calnoza.light.tools.AndroidTool;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Renames an order on the server. It always finishes with the name the order row is to show in
 * the "filmTitle" extra: the new name once renamed, else the one it was given.
 */
@EActivity(R.layout.activity_change_film_name)
public class ChangeFilmNameActivity extends BaseActivity {

    @Extra
    String orderNo;
    @Extra
    String filmName;

    @ViewById
    EditText edt_film_name;

    @RestService
    MyRestClient myRestClient;
    @Bean
    MyErrorHandler myErrorHandler;

    @Override
    protected void afterView() {
        // The handler is set on the client here, before renameOrder can make the first request.
        myRestClient.setRestErrorHandler(myErrorHandler);
        edt_film_name.setText(filmName);
        edt_film_name.setSelection(edt_film_name.length());
    }

    @Click
    void btn_save() {
        // The input is trimmed, so "  Trip " against a filmName of "Trip" counts as unchanged and
        // closes the screen without a request.
        String name = edt_film_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AndroidTool.showToast(this, R.string.film_name_empty);
        } else if (name.equals(filmName)) {
            finish();
        } else {
            renameOrder(name);
        }
    }

    @Background
    void renameOrder(String name) {
        // The request blocks this worker thread. Its result goes straight to afterRenameOrder,
        // which treats null as no network, along with the name that was asked for.
        afterRenameOrder(myRestClient.renameOrder(orderNo, name), name);
    }

    @UiThread
    void afterRenameOrder(BaseModel result, String name) {
        if (result == null) {
            AndroidTool.showToast(this, R.string.no_net);
        } else if (result.getStatus() == 1) {
            // This is set before finish so that the result extra carries the new title.
            filmName = name;
            finish();
        } else {
            AndroidTool.showToast(this, result.getErrMsg());
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("filmTitle", filmName));
        super.finish();
    }
}
