/*
 * Contract for views that can be shown and hidden, with two state codes.
 */
package com.calnoza.light.behavior;

public interface AnimateHelper {
    int STATE_HIDE = 0;
    int STATE_SHOW = 1;
    void show();
    void hide();
}
