/*
 * Runs a two-step login inside one container. afterView shows the phone-input fragment. next()
 * swaps to a freshly built verification fragment that carries phone, status and isToMain. Back
 * navigation returns to the phone step, or from there goes to the home screen. Both fragments are
 * kept in fields, and each switch is one transaction that hides and shows them.
 */
package com.calnoza.light.activities;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calnoza.light.R;
import com.calnoza.light.fragments.BaseFragment;
import com.calnoza.light.fragments.InputPhoneFragment_;
import com.calnoza.light.fragments.VerificationCodeFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    BaseFragment inputPhoneFragment;
    BaseFragment verificationCodeFragment;

    FragmentManager fragmentManager;
    @Extra
    boolean isToMain;
    String phone;
    String status;

    @Override
    protected void afterView() {
        fragmentManager = getSupportFragmentManager();
        setIndex(0);
    }

    void setIndex(int type) {

        // Each switch first hides whichever fragments already exist, so only the one added or
        // shown below ends up visible.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (inputPhoneFragment != null) fragmentTransaction.hide(inputPhoneFragment);
        if (verificationCodeFragment != null) fragmentTransaction.hide(verificationCodeFragment);

        switch (type) {
            case 0:
                if (inputPhoneFragment == null) {
                    inputPhoneFragment = InputPhoneFragment_.builder().build();
                    fragmentTransaction.add(R.id.container, inputPhoneFragment, type + "tag");
                } else
                    fragmentTransaction.show(inputPhoneFragment);
                break;
            case 1:
                // This is set before the remove and add so only those steps animate; the hides
                // queued above are not affected.
                fragmentTransaction.setCustomAnimations(R.anim.in_from_right,R.anim.out_from_left);
                if (verificationCodeFragment != null)
                    fragmentTransaction.remove(verificationCodeFragment);
                // The fragment is rebuilt on every call so the current phone and status reach it;
                // the previous instance is removed above, not reused.
                verificationCodeFragment = VerificationCodeFragment_.builder().isToMain(isToMain)
                        .phone(phone).status(status).build();
                fragmentTransaction.add(R.id.container, verificationCodeFragment, type + "tag");
                break;

        }
        fragmentTransaction.commit();

    }

    public void next(String phone, String status) {
        // A null phone sends the user back to the input step. Otherwise phone and status are
        // stored before setIndex(1) reads them into the new fragment.
        if (phone == null) setIndex(0);
        else {
            this.phone = phone;
            this.status = status;
            setIndex(1);
        }

    }

    @Override
    public void onBackPressed() {

        // From the phone step this goes to the home screen instead of finishing; from the code
        // step it returns to phone input.
        if (inputPhoneFragment.isVisible()) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else
            setIndex(0);
    }
}
