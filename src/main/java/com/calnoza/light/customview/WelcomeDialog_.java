/*
 * A concrete welcome dialog made through getInstance_, which reads the three format strings from
 * resources, sets the context and runs afterInject so the views are bound.
 */
package com.calnoza.light.customview;

import android.content.Context;
import android.content.res.Resources;

import com.calnoza.light.R;

public final class WelcomeDialog_
        extends WelcomeDialog {

  private Context context_;

  private WelcomeDialog_(Context context) {
    context_ = context;
    init_();
  }

  public static WelcomeDialog_ getInstance_(Context context) {
    return new WelcomeDialog_(context);
  }

  /**
   * The strings and context are set before afterInject, because afterInject inflates from the
   * context and the text setters format with these strings.
   */
  private void init_() {
    Resources resources_ = context_.getResources();
    welcome_index_title = resources_.getString(R.string.welcome_index_title);
    welcome_index_editor_name = resources_.getString(R.string.welcome_index_editor_name);
    welcome_index_text = resources_.getString(R.string.welcome_index_text);
    context = context_;
    afterInject();
  }

  /**
   * Rebinding replaces the bound views; the dialog is built again on them.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
