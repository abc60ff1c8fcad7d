/*
 * A concrete popup made through getInstance_, which fills the fields of SelectAlbumPopupWindow
 * from the given context and then runs afterInject. rebind repeats the same steps against a new
 * context.
 */
package com.calnoza.light.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;

import com.calnoza.light.MyApplication_;
import com.calnoza.light.R;
import com.calnoza.light.activities.PhotoPickerActivity;
import com.calnoza.light.adapters.SelectAblumAdapter_;
import com.calnoza.light.listener.OttoBus_;

public final class SelectAlbumPopupWindow_
        extends SelectAlbumPopupWindow {

  private Context context_;

  /**
   * Order matters here: the fields are filled before afterInject, which reads the inflater, the
   * activity, the adapter and the line color.
   */
  private SelectAlbumPopupWindow_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static SelectAlbumPopupWindow_ getInstance_(Context context) {
    return new SelectAlbumPopupWindow_(context);
  }

  private void init_() {
    line_color = ContextCompat.getColor(context_, R.color.line_color);
    main_tab_color = ContextCompat.getColor(context_, R.color.main_tab_color);
    app_sub_font_color = ContextCompat.getColor(context_, R.color.app_sub_font_color);
    layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    app = MyApplication_.getInstance();
    ottoBus = OttoBus_.getInstance_(context_);
    myAdapter = SelectAblumAdapter_.getInstance_(context_);
    // With any other context the activity field stays unset, and afterInject calls
    // getSystemService on it, so the context passed in must be a PhotoPickerActivity.
    if (context_ instanceof PhotoPickerActivity) {
      photoPickerActivity = ((PhotoPickerActivity) context_);
    } else {
      Log.w("SelectAlbumPopupWindow_", ("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext PhotoPickerActivity won't be populated");
    }
    afterInject();
  }

  /**
   * This refills every field and reruns afterInject, which inflates a new content view and sets it
   * on this same window.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
