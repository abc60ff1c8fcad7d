package com.calnoza.light.tools;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class MyGlide {
    public static DrawableTypeRequest<String> load(Context context, String path, String ext) {
        DrawableTypeRequest<String> request;
        // A null path skips the suffix and is passed to Glide as it is.
        if (path != null && path.contains("http")) {
            request = Glide.with(context).load(path + ext);
        } else {
            request = Glide.with(context).load(path);
        }
        return request;
    }

    public static DrawableTypeRequest<String> load(Context context, String path) {
        return Glide.with(context).load(path);
    }

    public static DrawableTypeRequest<String> load(Fragment fragment, String path, String ext) {
        DrawableTypeRequest<String> request;
        if (path != null && path.contains("http")) {
            request = Glide.with(fragment).load(path + ext);
        } else {
            request = Glide.with(fragment).load(path);
        }
        return request;
    }

    public static DrawableTypeRequest<String> load(Fragment fragment, String path) {
        return Glide.with(fragment).load(path);
    }
}
