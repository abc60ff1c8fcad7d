/*
 * Shows the main screen: a ViewPager with two order-list tabs, a header with a greeting and a
 * circular avatar read from pre, a one-time welcome dialog, logout through the avatar, and a chat
 * launcher on the floating button. afterView wires the pager and tabs, then calls initData.
 * initData also reruns when LoginActivity reports a finished login, so the header shows the newly
 * stored user.
 */
package com.calnoza.light.activities;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnoza.light.R;
import com.calnoza.light.adapters.FragmentPagerAdapter;
import com.calnoza.light.constant.Constants;
import com.calnoza.light.customview.FontTextView;
import com.calnoza.light.customview.WelcomeDialog;
import com.calnoza.light.fragments.OrderFragment_;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewById
    ViewPager viewPager;
    @ViewById
    TabLayout tabLayout;

    @Bean
    FragmentPagerAdapter myFragmentAdapter;
    @ViewById
    ImageView img_avatar, tab_bottom, tab_bottom_1;
    @ViewById
    FontTextView user_name;
    @ViewById
    FloatingActionButton fab;

    @Bean
    WelcomeDialog welcomeDialog;
    @StringRes
    String text_hi, app_name;

    @Override
    protected void afterView() {

        // Titles and fragments are parallel lists. Index 0 is the in-progress order list
        // (whichFragment "0") and index 1 the completed list ("1"), matching the tab positions.
        List<String> titles = new ArrayList<>();
        titles.add("制作中订单");
        titles.add("已完成订单");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OrderFragment_.builder().whichFragment("0").build());
        fragments.add(OrderFragment_.builder().whichFragment("1").build());

        myFragmentAdapter.insertAll(fragments, titles);
        viewPager.setAdapter(myFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only two tabs exist, so position 0 shows tab_bottom and any other position shows
                // tab_bottom_1 as the selection marker.
                if (tab.getPosition() == 0) {
                    tab_bottom.setVisibility(View.VISIBLE);
                    tab_bottom_1.setVisibility(View.INVISIBLE);
                } else {
                    tab_bottom.setVisibility(View.INVISIBLE);
                    tab_bottom_1.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        initData();

    }

    private void initData() {
        // While the isShowChat flag is set, the dialog appears on each initData call. Pressing its
        // right button clears the flag so later calls skip it, and opens chat at once through
        // fab().
        if (pre.isShowChat().get()) {
            welcomeDialog.setTitle(pre.userName().get()).setEditorName(" 晓雨")
                    .setOnRightListener(view1 -> {
                        welcomeDialog.dismiss();
                        pre.isShowChat().put(false);
                        fab();
                    }).show();
        }
        // text_hi is a format string filled with the stored user name.
        user_name.setText(String.format(text_hi, pre.userName().get()));
        // The avatar is cropped to a circle. The default image serves both while loading and when
        // loading fails.
        Glide.with(this).load(pre.avatar().get()).bitmapTransform(new CropCircleTransformation(Glide.get(this).getBitmapPool()))
                .error(R.mipmap.default_avatar).placeholder(R.mipmap.default_avatar).into(img_avatar);
    }

    @Click
    void img_avatar() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.register_tip)
                .setTitle(R.string.quit_tile)
                .setNegativeButton(R.string.confirm, (dialogInterface, i) -> {
                    // Clears stored user data, resets the header and posts a logout event on
                    // ottoBus. It then opens login for a result with isToMain false, and
                    // afterLogin handles the outcome.
                    pre.clear();
                    user_name.setText(R.string.un_login);
                    img_avatar.setImageResource(R.mipmap.default_avatar);
                    ottoBus.post("com.leo.logout");
                    LoginActivity_.intent(this).isToMain(false).startForResult(Constants.ACTION_START_RESULT_CODE);
                })
                .setPositiveButton(R.string.cancel, null)
                .show();
    }

    @OnActivityResult(Constants.ACTION_START_RESULT_CODE)
    void afterLogin(int result) {
        // Only a finished login refreshes the header; any other result leaves the logged-out
        // header in place.
        if (Constants.ACTION_FINISH_RESULT_CODE == result) {
            initData();
        }
    }

    @Click
    void fab() {
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name", pre.userName().get());
        clientInfo.put("avatar", pre.avatar().get());
        clientInfo.put("tel", pre.phone().get());
        // The chat visitor id is "user-" plus the stored user id, so id 42 gives "user-42". Name,
        // avatar and phone are attached as client info.
        Intent intent = new MQIntentBuilder(this).setCustomizedId("user-" + String.valueOf(pre.userId().get())).setClientInfo(clientInfo).build();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Sends the app to the home screen instead of finishing, so this activity stays in place.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }
}
