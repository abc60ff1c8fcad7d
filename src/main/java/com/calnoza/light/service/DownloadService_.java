/*
 * Concrete service that sets the notification manager, maps incoming intents to downloadMovie, and
 * moves downloadFinished onto the main thread. Callers start it through
 * intent(context).downloadMovie(url), which sets action "downloadMovie" and the "downloadUrl"
 * extra that onHandleIntent reads back.
 */
package com.calnoza.light.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class DownloadService_
        extends DownloadService {

    public final static String ACTION_DOWNLOAD_MOVIE = "downloadMovie";
    public final static String DOWNLOAD_URL_EXTRA = "downloadUrl";

    public static DownloadService_.IntentBuilder_ intent(Context context) {
        return new DownloadService_.IntentBuilder_(context);
    }

    private void init_() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onCreate() {
        // init_ runs first so notificationManager is set before the base onCreate starts the
        // worker thread.
        init_();
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        final String action = intent.getAction();
        // An intent with another action, or with no extras, is dropped without any notification.
        if (ACTION_DOWNLOAD_MOVIE .equals(action)) {
            final Bundle extras = intent.getExtras();
            if (extras!= null) {
                final String downloadUrl_ = extras.getString("downloadUrl");
                super.downloadMovie(downloadUrl_);
            }
        }
    }

    @Override
    void downloadFinished(final boolean video, final String resultUrl) {
        // Queues the base method on the main thread 1000 ms later and returns at once, so
        // downloadMovie moves on to scanFile without waiting.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DownloadService_.super.downloadFinished(video, resultUrl);
            }

        }, 1000L);
    }




    public static class IntentBuilder_
            extends ServiceIntentBuilder<DownloadService_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DownloadService_.class);
        }

        public DownloadService_.IntentBuilder_ downloadMovie(String downloadUrl) {
            action(ACTION_DOWNLOAD_MOVIE);
            super.extra("downloadUrl", downloadUrl);
            return this;
        }

    }

}
