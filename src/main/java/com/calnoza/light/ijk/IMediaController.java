/*
 * Declares what a playback-control overlay offers: bind a MediaPlayerControl, anchor to a view,
 * enable, show, hide and report visibility.
 */
package com.calnoza.light.ijk;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void show(int timeout);

    void show();

    void showOnce(View view);

    void hide();

    boolean isShowing();
}
