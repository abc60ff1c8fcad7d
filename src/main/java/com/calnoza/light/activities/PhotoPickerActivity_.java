/*
 * Subclass of PhotoPickerActivity that fills in its injected fields before the base onCreate runs,
 * then sets the layout. Setting the layout binds the views and the upload click, then calls
 * baseAfterView. Extras from the starting intent supply orderItem and toMaterialManager, and the
 * nested IntentBuilder_ writes them under the same keys. The two Otto handlers only forward to the
 * base class.
 */
package com.calnoza.light.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.adapters.PhotoPickerAdapter_;
import com.calnoza.light.customview.SelectAlbumPopupWindow_;
import com.calnoza.light.dao.MediaMaterialDao_;
import com.calnoza.light.listener.OttoBus_;
import com.calnoza.light.model.MaterialBean;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.PhotoDirectory;
import com.calnoza.light.prefs.MyPrefs_;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the picker's beans and extras, binds its views and clicks, and re-declares its
 * subscribers for Otto.
 */
public final class PhotoPickerActivity_ extends PhotoPickerActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_; changing one side alone would make
     * the picker silently ignore the value.
     */
    public static final String ORDER_ITEM_EXTRA = "orderItem";
    public static final String TO_MATERIAL_MANAGER_EXTRA = "toMaterialManager";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current. This activity's
        // notifier is swapped in while init_ and super.onCreate run, and the previous one is
        // restored afterwards, so registrations do not leak into another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate so the base class can already use the beans and
        // extras; views are not bound yet at that point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views exist only from here on: setContentView notifies onViewChanged, which binds them.
        setContentView(R.layout.activity_photo_picker);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        select_count = getResources().getString(R.string.select_count);
        injectExtras_();
        app = MyApplication_.getInstance();
        pre = new MyPrefs_(this);
        ottoBus = OttoBus_.getInstance_(this);
        mediaMaterialDao = MediaMaterialDao_.getInstance_(this);
        setAdapter(PhotoPickerAdapter_.getInstance_(this));
        selectAlbumPopupWindow = SelectAlbumPopupWindow_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs onViewChanged after the layout is in place, for this activity and any other
        // listener on the notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        myTitleBar = (MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar);
        btn_upload = (Button) hasViews.internalFindViewById(R.id.btn_upload);
        // The null check lets a layout without the button still load; the click then has no
        // handler.
        if (btn_upload != null) {
            btn_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPickerActivity_.this.btn_upload();
                }
            });
        }
        // Called last, once every view field is bound.
        baseAfterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves the field at whatever the base class initialised it to.
        if (extras_ != null) {
            if (extras_.containsKey(ORDER_ITEM_EXTRA)) {
                orderItem = extras_.getParcelable(ORDER_ITEM_EXTRA);
            }
            if (extras_.containsKey(TO_MATERIAL_MANAGER_EXTRA)) {
                toMaterialManager = extras_.getBoolean(TO_MATERIAL_MANAGER_EXTRA);
            }
        }
    }

    @Subscribe
    @Override
    public void onChangeFolder(PhotoDirectory photoDirectory) {
        super.onChangeFolder(photoDirectory);
    }

    @Subscribe
    @Override
    public void changeStatue(MaterialBean changeSelect) {
        super.changeStatue(changeSelect);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhotoPickerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, taken now, so the fragment should be
            // attached when the builder is made.
            super(fragment.getActivity(), PhotoPickerActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * From a fragment the result goes back to that fragment; from an activity, to it.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // A context that is not an activity cannot receive a result, so the activity is
                // just started and requestCode is dropped.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ orderItem(OrderItem orderItem) {
            // Stored under the key that injectExtras_ reads back with getParcelable.
            return super.extra(ORDER_ITEM_EXTRA, orderItem);
        }

        public IntentBuilder_ toMaterialManager(boolean toMaterialManager) {
            return super.extra(TO_MATERIAL_MANAGER_EXTRA, toMaterialManager);
        }
    }
}
