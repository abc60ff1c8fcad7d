/*
 * Callbacks for an item state change between two positions and for a failed upload.
 */
package com.calnoza.light.listener;

public interface ItemStateChangeListener {
    void onStateChange(int currentPos, int position);
    void uploadFail(int position);
}
