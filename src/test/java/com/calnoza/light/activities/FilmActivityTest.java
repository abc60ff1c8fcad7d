/*
 * Drives the main screen's first tab against a local BackendServer on port 18080. It seeds a
 * signed-in user, waits for the order list, then opens the third row and checks both the
 * FilmActivity_ intent it starts and the row's badge. It then builds the film screen from that
 * same intent and checks its sample row, the download service it starts and the play screen it
 * opens. Expected sample values are read back from the server's own data.
 */
package com.calnoza.light.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnoza.light.FreshApp;
import com.calnoza.light.R;
import com.calnoza.light.model.HistoryFilm;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.service.DownloadService_;
import com.calnoza.light.stub.BackendServer;
import com.calnoza.light.tools.TimeUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calnoza.light.activities.PhotoPickerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An order with a sample opens the film screen, which lists its samples; the badge clears. */
@RunWith(RobolectricTestRunner.class)
public class FilmActivityTest {

    /**
     * Resets the app's statics before each test, so state left by other Robolectric tests in the
     * JVM does not leak in.
     */
    @Rule
    public final FreshApp freshApp = new FreshApp();

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void orderWithSampleListsItsSamplesAndClearsTheBadge() {
        // Started in the test and stopped in finally, so a failed assertion still frees the port.
        BackendServer server = BackendServer.start(18080);
        try {
            MyPrefs_ pre = new MyPrefs_(RuntimeEnvironment.getApplication());
            // The same id and name that the server returns on sign-in in LoginActivityTest. The
            // prefs are written before MainActivity_ is built.
            pre.edit().userId().put(1).userName().put("张三").isShowChat().put(false).showEditTip().put(false).apply();
            MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
            // getItem(0) is the first tab's fragment. Its view exists because setup has run the
            // activity to resumed.
            RecyclerView orders = main.myFragmentAdapter.getItem(0).getView().findViewById(R.id.recyclerView);
            // Newest first: the third order in progress (LT2017000013) has one sample
            waitFor(() -> orders.findViewHolderForAdapterPosition(2) != null);
            View row = orders.findViewHolderForAdapterPosition(2).itemView;
            // A visible txt_new is the badge marking an order with a sample.
            assertEquals(View.VISIBLE, row.findViewById(R.id.txt_new).getVisibility());

            // The click is expected to both start the film screen and clear the badge. The badge
            // is checked afterwards on a re-bound row.
            row.performClick();
            Intent film = shadowOf(main).getNextStartedActivity();
            assertEquals(FilmActivity_.class.getName(), film.getComponent().getClassName());
            OrderItem order = film.getParcelableExtra("orderItem");
            assertEquals("LT2017000013", order.getOrderNo());
            // The holder is looked up afresh on each poll, because the adapter may bind a new one
            // when the row changes.
            waitFor(() -> orders.findViewHolderForAdapterPosition(2) != null
                    && orders.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_new).getVisibility() == View.GONE);

            // Built from the captured intent, so the screen receives the same orderItem extra.
            FilmActivity_ screen = Robolectric.buildActivity(FilmActivity_.class, film).setup().get();
            assertEquals("我的影片13", screen.myTitleBar.getmTitleTextView().getText().toString());
            waitFor(() -> screen.recyclerView.findViewHolderForAdapterPosition(0) != null);
            // The expected sample comes from the server's list for this order. That way the date
            // check uses TimeUtil's format and the JVM's time zone instead of a fixed timestamp.
            HistoryFilm sample = server.samples("LT2017000013").get(0);
            View sampleRow = screen.recyclerView.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(1, screen.recyclerView.getAdapter().getItemCount());
            assertEquals("第1版样片", text(sampleRow, R.id.txt_category));
            // The sample's length, shown as minutes and seconds.
            assertEquals("00:03", text(sampleRow, R.id.txt_time));
            assertEquals(TimeUtil.getDataTime(sample.getCreateTime()), text(sampleRow, R.id.text_date));

            sampleRow.findViewById(R.id.download_iv).performClick();
            // The service start is read from the application's shadow.
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadService_.class.getName(), download.getComponent().getClassName());
            assertEquals(sample.getSampleUrl(), download.getStringExtra("downloadUrl"));

            sampleRow.performClick();
            Intent play = shadowOf(screen).getNextStartedActivity();
            assertEquals(PlayActivity_.class.getName(), play.getComponent().getClassName());
            // The play extra is a Parceler wrapper, so it is unwrapped before the URLs are
            // compared.
            HistoryFilm played = Parcels.unwrap(play.getParcelableExtra("historyFilm"));
            assertEquals(sample.getSampleUrl(), played.getSampleUrl());
        } finally {
            server.stop();
        }
    }
}
