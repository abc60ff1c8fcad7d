package com.calnoza.light.tools;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 与生命周期相关的工具类
 *
 * ClassName: AndroidLifecycleUtils. <br>
 */
public class AndroidLifecycleUtils {

    /**
     * 是否可以加载图片
     *
     * @param fragment fragment
     * @return true则可以加载图片。否则不能加载图片
     */
    public static boolean canLoadImage(Fragment fragment) {
        // A null fragment counts as loadable, so callers without a fragment are not blocked.
        if (fragment == null) {
            return true;
        }
        return canLoadImage(fragment.getActivity());
    }

    /**
     * 是否可以加载图片
     *
     * @param context context
     * @return true则可以加载图片。否则不能加载图片
     */
    public static boolean canLoadImage(Context context) {
        // Contexts that are not an Activity, such as the application, are always allowed.
        if (context != null && context instanceof Activity) {
            return canLoadImage((Activity) context);
        }
        return true;
    }

    /**
     * 是否可以加载图片
     *
     * @param activity activity
     * @return true则可以加载图片。否则不能加载图片
     */
    public static boolean canLoadImage(Activity activity) {
        if (activity != null) { // 此处为加载图片时的检查，将顶级Activity类都纳入检查范围内
            // Activity.isDestroyed exists from API 17, so this path needs at least that level.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
