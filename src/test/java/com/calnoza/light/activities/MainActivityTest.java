/*
 * Drives the main screen through Robolectric against a local backend stub: the greeting and chat,
 * the order tabs, logout, delete and rename. Each test first writes a signed-in user to the
 * preferences with signIn, then builds the activity through its full start-up, so the order lists
 * come from the stub. The helpers reach each tab's list through the pager adapter and read rows
 * only once their holders are bound. They feed synthetic touches, and they hand result intents
 * back by hand where the screen passes control to another activity. waitFor, shared from the
 * picker test, pumps the main looper until background work has reached the screen.
 */
package com.calnoza.light.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnoza.light.FreshApp;
import com.calnoza.light.R;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.prefs.MyPrefs_;
import com.calnoza.light.stub.BackendServer;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.calnoza.light.activities.PhotoPickerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main with its order tabs, logout, chat, delete and rename. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Registered as a rule, so it wraps every test in this class.
     */
    @Rule
    public final FreshApp freshApp = new FreshApp();

    /**
     * Started on port 18080 before each test and stopped after it, so each test gets its own stub.
     */
    private BackendServer server;
    /**
     * Built on the Robolectric application, so the values written here are the ones the activity
     * reads when it starts.
     */
    private final MyPrefs_ pre = new MyPrefs_(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() {
        server = BackendServer.start(18080);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * All user fields are stored in one apply before the activity is built, because the greeting
     * is already shown right after setup. firstTime sets both the chat flag and the edit-tip flag,
     * which govern the welcome dialog and the tip popup.
     */
    private ActivityController<MainActivity_> signIn(int userId, boolean firstTime) {
        pre.edit().userId().put(userId).userName().put("张三").phone().put("13800138000")
                .avatar().put(server.url("/image/avatar1.png")).isShowChat().put(firstTime)
                .showEditTip().put(firstTime).apply();
        // setup() carries the activity through create, start and resume, so the fragments have
        // views when the helpers below look for them.
        return Robolectric.buildActivity(MainActivity_.class).setup();
    }

    private static RecyclerView list(MainActivity_ main, int tab) {
        // Takes the tab's fragment from the pager adapter; its view exists only after the fragment
        // has been created, so this works only after setup.
        return main.myFragmentAdapter.getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only for a position that is laid out, so a row not yet bound or scrolled
        // away gives null rather than an exception.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String title(RecyclerView list, int position) {
        View row = row(list, position);
        // Null while the row is unbound, which lets callers poll it inside waitFor.
        return row == null ? null : ((TextView) row.findViewById(R.id.txt_video_name)).getText().toString();
    }

    private static String text(MainActivity_ main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A finger pulling the list by dy (down > 0) and letting go. */
    private static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts at the layout's centre. With dy = 300 the finger moves 30 px, then 300 px down,
        // and lifts there, 10 ms between events, all under one down time.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 10f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs what the release posted, such as a refresh or a load-more request.
        ShadowLooper.idleMainLooper();
    }

    /** Long press on the row, then the one choice of the bottom sheet. */
    private static void longPressAndChoose(RecyclerView list, int position) {
        // Throws if the row is not bound, so callers wait for it first.
        row(list, position).performLongClick();
        // The bottom sheet is the latest dialog; its choice list binds later, hence the wait
        // before its first row is tapped.
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        waitFor(() -> row(choices, 0) != null);
        row(choices, 0).performClick();
    }

    @Test
    public void greetsWelcomesOnceAndOpensTheChat() {
        // A first-time sign-in, so the welcome dialog is expected right away.
        MainActivity_ main = signIn(1, true).get();
        assertEquals("Hi，张三", text(main, R.id.user_name));
        assertNotNull(((ImageView) main.findViewById(R.id.img_avatar)).getDrawable());
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());

        welcome.findViewById(R.id.communicate_now).performClick();
        assertFalse(welcome.isShowing());
        // The chat is keyed by "user-" plus the user id, and the profile map repeats the name,
        // phone and avatar stored by signIn.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("user-1", chat.getStringExtra(MQConversationActivity.CUSTOMIZED_ID));
        Map<?, ?> info = (Map<?, ?>) chat.getSerializableExtra(MQConversationActivity.CLIENT_INFO);
        assertEquals("张三", info.get("name"));
        assertEquals("13800138000", info.get("tel"));
        assertEquals(server.url("/image/avatar1.png"), info.get("avatar"));

        // A second Main built on the same preferences adds no dialog, so the welcome shows only
        // once.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity_.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tabsPageRefreshLoadMoreAndMarkOrders() {
        MainActivity_ main = signIn(1, true).get();
        RecyclerView orders = list(main, 0);
        // The first page holds ten orders; row 2 must also be bound before the badges are
        // compared.
        waitFor(() -> orders.getAdapter().getItemCount() == 10 && row(orders, 2) != null);
        assertEquals("我的影片15", title(orders, 0));
        // The new badge marks an order with an unseen sample; the edit tip the first without one
        assertEquals(View.GONE, row(orders, 0).findViewById(R.id.txt_new).getVisibility());
        assertEquals(View.VISIBLE, row(orders, 2).findViewById(R.id.txt_new).getVisibility());
        // Advances the main looper's clock by three seconds so the tip popup has been shown before
        // it is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView tip = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("长按可修改订单名称", tip.getText().toString());
        // The flag is cleared once the tip has been shown, so it appears only after a first
        // sign-in.
        assertFalse(pre.showEditTip().get());

        // The list's parent is the pull layout that receives the touches.
        View layout = (View) orders.getParent();
        // Scrolling to the last loaded row makes the upward pull a load-more, which grows the list
        // from 10 to 12.
        orders.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        pull(layout, -300);
        waitFor(() -> orders.getAdapter().getItemCount() == 12);

        // One more order on the stub. The downward pull from the top reloads the first page, so
        // the count returns to 10 and the new order, titled with the next number, leads.
        server.addOrder(1, 0, 0, 0);
        orders.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        pull(layout, 300);
        waitFor(() -> orders.getAdapter().getItemCount() == 10 && "我的影片16".equals(title(orders, 0)));

        // A finished order arrives; the tab, marked stale, reloads once it is shown
        RecyclerView finished = list(main, 1);
        // Three finished orders before the stub gets one more.
        assertEquals(3, finished.getAdapter().getItemCount());
        server.addOrder(1, 1, 1, 0);
        // The bus event is posted before the tab is selected, and the growth to four is awaited
        // only after selection.
        main.ottoBus.post("refresh_data");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> finished.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_bottom_1).getVisibility());
    }

    @Test
    public void userWithoutOrdersSeesTheEmptyView() {
        // User 2's orders come back empty, so the first tab must fall back to its empty view.
        MainActivity_ main = signIn(2, false).get();
        View empty = main.myFragmentAdapter.getItem(0).getView().findViewById(R.id.rl_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void logoutThenSignInAgainReloadsMain() {
        // Leaves a destroyed earlier instance behind, so logout and sign-in run on the second Main
        // built in this test.
        signIn(1, false).pause().stop().destroy(); // a Main left with back before
        ActivityController<MainActivity_> controller = signIn(1, false);
        MainActivity_ main = controller.get();
        RecyclerView orders = list(main, 0);
        waitFor(() -> orders.getAdapter().getItemCount() == 10);

        // The avatar click asks to log out; the dialog's negative button confirms it here.
        main.findViewById(R.id.img_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Logout clears the stored user id, empties the loaded list, shows the signed-out label
        // and starts the login screen for a result.
        assertEquals(0, (int) pre.userId().get());
        assertEquals(0, orders.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.un_login), text(main, R.id.user_name));
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity_.class.getName(), request.getComponent().getClassName());

        // Main is paused and stopped, as it would be under the login screen.
        controller.pause().stop();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, request).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13800138000");
        login.findViewById(R.id.btn_next).performClick();
        // Waits for the code field to exist and for the stub to record a code for the phone.
        waitFor(() -> login.findViewById(R.id.code_input) != null && server.sentCode("13800138000") != null);
        ((EditText) login.findViewById(R.id.code_input)).setText(server.sentCode("13800138000"));
        waitFor(login::isFinishing);
        // Robolectric does not pass one built activity's result to another, so the login's result
        // code and data are delivered by hand before Main comes back.
        shadowOf(main).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        controller.restart().resume();
        assertEquals("Hi，张三", text(main, R.id.user_name));
        // Back on screen, Main loads the signed-in user's ten orders again.
        waitFor(() -> orders.getAdapter().getItemCount() == 10);
    }

    @Test
    public void deleteThroughTheBottomSheet() {
        MainActivity_ main = signIn(1, false).get();
        RecyclerView orders = list(main, 0);
        waitFor(() -> row(orders, 2) != null);
        // An order in progress: the server refuses, the row stays
        longPressAndChoose(orders, 2);
        // The refusal arrives from the server as a toast; neither the stub nor the list loses the
        // order.
        waitFor(() -> "订单正在制作中，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.order("LT2017000013"));
        assertEquals(10, orders.getAdapter().getItemCount());

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView finished = list(main, 1);
        waitFor(() -> row(finished, 0) != null);
        longPressAndChoose(finished, 0);
        waitFor(() -> finished.getAdapter().getItemCount() == 2);
        // Deleting the first finished order removes it from the stub and leaves two rows.
        assertNull(server.order("LT2017000003"));
        waitFor(() -> "我的影片2".equals(title(finished, 0)));
        // a tap on the row that moved up opens its own order
        row(finished, 0).performClick();
        // The tap must use the row's current position: it opens the order that was one row lower
        // before the delete.
        assertEquals("LT2017000002", ((OrderItem) shadowOf(main).getNextStartedActivity().getParcelableExtra("orderItem")).getOrderNo());
    }

    @Test
    public void renameAndLeaveWithoutRenaming() {
        MainActivity_ main = signIn(1, false).get();
        RecyclerView orders = list(main, 0);
        waitFor(() -> row(orders, 0) != null);
        // The new name must appear both in the row and on the stub's order.
        rename(main, orders, "毕业旅行", true);
        waitFor(() -> "毕业旅行".equals(title(orders, 0)));
        assertEquals("毕业旅行", server.order("LT2017000015").getFilmTitle());

        // The second rename leaves without saving, so the row keeps the first new name.
        rename(main, orders, "不保存", false);
        ShadowLooper.idleMainLooper();
        assertEquals("毕业旅行", title(orders, 0));
    }

    private void rename(MainActivity_ main, RecyclerView orders, String name, boolean save) {
        // On row 0 the sheet's first choice opens the rename screen for a result.
        longPressAndChoose(orders, 0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The request names the order of row 0.
        assertEquals("LT2017000015", request.intent.getStringExtra("orderNo"));
        ChangeFilmNameActivity_ screen = Robolectric.buildActivity(ChangeFilmNameActivity_.class, request.intent).setup().get();
        // The field is prefilled with the row's current title, which after the first rename is the
        // new name.
        assertEquals(title(orders, 0), screen.edt_film_name.getText().toString());
        screen.edt_film_name.setText(name);
        if (save) {
            screen.findViewById(R.id.btn_save).performClick();
            waitFor(screen::isFinishing);
        } else {
            screen.finish(); // back, as the system does it above Main
        }
        // The result, whatever the screen set, is handed to Main by hand, since Robolectric does
        // not route it.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** A refused or empty name keeps the screen open with the reason. */
    @Test
    public void refusedRenameStaysWithTheReason() {
        // Built directly, without Main, for an order number the stub does not know.
        Intent intent = ChangeFilmNameActivity_.intent(RuntimeEnvironment.getApplication())
                .orderNo("LT2017999999").filmName("旧名").get();
        ChangeFilmNameActivity_ screen = Robolectric.buildActivity(ChangeFilmNameActivity_.class, intent).setup().get();
        screen.edt_film_name.setText("  ");
        screen.findViewById(R.id.btn_save).performClick();
        // A name of spaces alone counts as empty: the toast is there right after the click,
        // without waiting.
        assertEquals(screen.getString(R.string.film_name_empty), ShadowToast.getTextOfLatestToast());
        screen.edt_film_name.setText("新名");
        screen.findViewById(R.id.btn_save).performClick();
        // With a real name the request goes out and the stub's refusal comes back as a toast.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
