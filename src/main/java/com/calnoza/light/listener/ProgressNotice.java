/*
 * Receives progress for one order and for the whole batch, with counts of items still uploading.
 */
package com.calnoza.light.listener;

public interface ProgressNotice {
    void noticeProgressOfOrder(int progress, int orderNo, int uploadingCount);
    void noticeTotalProgress(int progress, int totalCount, int uploadingCount);
}
