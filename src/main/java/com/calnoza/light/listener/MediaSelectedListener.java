/*
 * Told when a MaterialBean is selected or deselected, and with the result of a delete.
 */
package com.calnoza.light.listener;

import com.calnoza.light.model.MaterialBean;

public interface MediaSelectedListener {
    void onMediaSelected(boolean isSelect, MaterialBean mediaBean);
    void deleteSuccess(boolean isDelete);
}
