/*
 * Drives the app's message features end to end under Robolectric against a stub server whose
 * tables the tests read through server.db. It covers the "me" tab's message list with its unread
 * counts, message rows and opened pushes that start detail screens, a received push that shows a
 * reminder dialog, and the sprint alert that AlarmManager schedules. Each test logs in as the seed
 * user and then builds every next screen from the intent the previous one recorded, because
 * Robolectric records started activities instead of launching them. Results of child screens are
 * handed back by hand with receiveResult, and await polls until asynchronous loading has changed
 * the views.
 */
package com.quamevik.sellhousemanager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.receiver.JPushReceiver;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotPerfectActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSignActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSubscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.MessageActivity;
import com.quamevik.sellhousemanager.ui.activity.ScanCodeListActivity;
import com.quamevik.sellhousemanager.ui.activity.SprintActivity;
import com.quamevik.sellhousemanager.ui.activity.SystemMsgActivity;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.SprintAlertBroadcastReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message jobs: my messages (H1), opening a push (H2), sprint alerts (H3). */
public class MessageTest extends AppTestBase {
    /**
     * The Robolectric application is the context for pushes and preferences, and it is where
     * activities started from outside any activity (receivers, alarms) are recorded.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readMyMessages() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The badge turns visible only once the unread count has loaded, so navigation waits for
        // it.
        await(() -> main.findViewById(R.id.msg_count).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rb_me).performClick();
        await(() -> main.findViewById(R.id.ll_msg) != null);
        main.findViewById(R.id.ll_msg).performClick();
        // MessageActivity is built from the recorded intent, and that intent is kept so back() can
        // route the screen's result to the main screen.
        Intent request = shadowOf(main).getNextStartedActivity();
        MessageActivity msgs = Robolectric.buildActivity(MessageActivity.class, request).setup().get();
        RecyclerView rv = (RecyclerView) msgs.findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter() != null);
        // Five type rows are expected; the (?s) flag lets .* span rows, and each title must close
        // its own row in the given order.
        assertEquals(5, ((BaseRecyclerAdapter) rv.getAdapter()).getAdapterItemCount());
        String text = listText(rv);
        assertTrue(text, text.matches("(?s).*系统消息\n.*客户消息\n.*逾期未签约提醒\n.*逾期未回款提醒\n.*客户动态\n"));
        assertTrue(text, text.contains("您有1个订单逾期未签约") && text.contains("您有1个订单逾期未回款") && text.contains("您有1位新分配的客户"));
        assertEquals(5, unread(msgs));

        // Opening customer messages (row 1, type 11) marks its two unread messages read, so both
        // the screen's counter and the stub's stored count drop from 5 to 3.
        open(msgs, rv, 1, 11);   // 客户消息：两条未读
        assertEquals(3, unread(msgs));
        assertEquals(3, unreadStored());
        back(main, request, msgs);
        // Three messages are still unread, so the main screen keeps its message marker after the
        // result comes back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_msg).getVisibility());

        main.findViewById(R.id.ll_msg).performClick();
        Intent request2 = shadowOf(main).getNextStartedActivity();
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class, request2).setup().get();
        RecyclerView rv2 = (RecyclerView) again.findViewById(R.id.recycler_view);
        await(() -> rv2.getAdapter() != null);
        // Layout is needed before findViewHolderForAdapterPosition can return holders for the
        // rows.
        layout(again.getWindow().getDecorView());
        // On reopening, row 0 starts with a "new" marker and row 1 with the customer summary, so
        // the following opens use positions 0, 2 and 3 for types 10, 12 and 13.
        assertTrue(visibleText(rv2.findViewHolderForAdapterPosition(0).itemView).startsWith("new\n"));
        assertTrue(visibleText(rv2.findViewHolderForAdapterPosition(1).itemView).startsWith("您有1位新分配的客户"));
        open(again, rv2, 0, 10);
        open(again, rv2, 2, 12);
        open(again, rv2, 3, 13);
        // With every type opened, both counts reach zero and the main screen hides its marker and
        // its badge.
        assertEquals(0, unread(again));
        assertEquals(0, unreadStored());
        back(main, request2, again);
        assertEquals(View.GONE, main.findViewById(R.id.tv_msg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.msg_count).getVisibility());
    }

    @Test
    public void messagesOpenTheirTargets() throws Exception {
        // Dequeues the main screen's intent, which this test does not use.
        shadowOf(loginAsSeedUser()).getNextStartedActivity();
        // Web URLs carry the login token in the xt parameter, URL-encoded as UTF-8, so the
        // expected value is built the same way.
        String xt = java.net.URLEncoder.encode((String) SharedPreferenceUtil.getValue(app, "token", ""), "utf-8");
        Intent web = tapFirst(10);
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        // trim() lets the check ignore whitespace around the url extra.
        assertEquals(server.url() + "/platform-h5/#/messageDetail?id=9601&xt=" + xt, web.getStringExtra("url").trim());
        web = tapFirst(17);
        assertEquals(server.url() + "/platform-h5/customerDynamic?customerId=5001&xt=" + xt, web.getStringExtra("url"));
        Intent overdueSign = tapFirst(12);
        assertEquals(CustomerSubscriptionActivity.class.getName(), overdueSign.getComponent().getClassName());
        // Overdue rows carry their orders as an int array extra, here holding one id each.
        assertArrayEquals(new int[]{7006}, overdueSign.getIntArrayExtra("orderIds"));
        Intent overduePay = tapFirst(13);
        assertEquals(CustomerSignActivity.class.getName(), overduePay.getComponent().getClassName());
        assertArrayEquals(new int[]{7003}, overduePay.getIntArrayExtra("orderIds"));
    }

    @Test
    public void openedPushesOpenTheirScreens() throws Exception {
        shadowOf(loginAsSeedUser()).getNextStartedActivity();
        String xt = java.net.URLEncoder.encode((String) SharedPreferenceUtil.getValue(app, "token", ""), "utf-8");
        // A contentType 1 push opens the web message detail; its id 9701 comes from the msgReqId
        // that opened() always sends.
        Intent system = opened(10, new JSONObject().put("contentType", 1));
        assertEquals(BannerWebActivity.class.getName(), system.getComponent().getClassName());
        assertEquals(server.url() + "/platform-h5/#/messageDetail?id=9701&xt=" + xt, system.getStringExtra("url").trim());
        // A contentType 3 push opens its content URL unchanged, with no token appended.
        Intent article = opened(10, new JSONObject().put("contentType", 3).put("content", server.url() + "/platform-h5/article?id=3"));
        assertEquals(server.url() + "/platform-h5/article?id=3", article.getStringExtra("url"));
        // Types 11, 12, 13 and 17 each open the message list, passing the push type on as
        // messageType.
        for (int type : new int[]{11, 12, 13, 17}) {
            Intent list = opened(type, new JSONObject());
            assertEquals(SystemMsgActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(type, list.getIntExtra("messageType", 0));
        }
        // A type 14 push appends the token and caseId 1001 to its url and asks for the title bar
        // to be hidden.
        Intent h5 = opened(14, new JSONObject().put("url", server.url() + "/platform-h5/activity?id=5"));
        assertEquals(server.url() + "/platform-h5/activity?id=5&xt=" + xt + "&caseId=1001", h5.getStringExtra("url"));
        assertTrue(h5.getBooleanExtra("isHiddenTitle", false));
        // Type 16 depends on the reminder's isB flag: 1 opens the not-perfected list, 0 the scan
        // list.
        assertEquals(CustomerNotPerfectActivity.class.getName(), opened(16, remind(1)).getComponent().getClassName());
        assertEquals(ScanCodeListActivity.class.getName(), opened(16, remind(0)).getComponent().getClassName());
        // An unknown type starts no screen, so nothing is recorded.
        assertNull(opened(99, new JSONObject()));

        // 系统消息推送打开后的消息列表
        SystemMsgActivity list = Robolectric.buildActivity(SystemMsgActivity.class, opened(11, new JSONObject())).setup().get();
        // The list built from the pushed intent must load both stored messages of its type.
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void perfectReminderAlertsOverTheCurrentScreen() throws Exception {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The reminder's extras are sent as a JSON string inside the push, and this one also
        // carries type "0".
        JSONObject json = new JSONObject().put("msgType", 16).put("extras", remind(1).put("type", "0").toString());
        // A received (not opened) notification shows a dialog over the current screen instead of
        // starting one.
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 8).putExtra(JPushInterface.EXTRA_EXTRA, json.toString()));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // The dialog text embeds the scan count 3 that remind() puts in sC.
        assertEquals("本日扫码量3次，请尽快到待完善列表中完善客户信息", ((TextView) alert.findViewById(R.id.txt_msg)).getText().toString());
        TextView go = (TextView) alert.findViewById(R.id.btn_neg);
        assertEquals("去完善", go.getText().toString());
        go.performClick();
        // The dialog's button starts the not-perfected list from the main screen.
        assertEquals(CustomerNotPerfectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sprintAlertOnItsAlarm() throws Exception {
        shadowOf(loginAsSeedUser()).getNextStartedActivity();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The receiver is triggered directly by an explicit broadcast carrying the sprint action,
        // with no alarm involved.
        assertNull(alarms.peekNextScheduledAlarm());   // 2017年以后不再设闹钟

        app.sendBroadcast(new Intent(app, SprintAlertBroadcastReceiver.class).setAction("com.quamevik.sellhousemanager.sprint_alarm_action"));
        // The receiver starts the sprint screen asynchronously, so the test waits for the recorded
        // start.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Handling the alert also schedules the next alarm, which must lie in the future at 10, 14
        // or 18 o'clock in the device's time zone.
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerAtMs());
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis() && Arrays.asList(10, 14, 18).contains(at.get(Calendar.HOUR_OF_DAY)));

        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(SprintActivity.class.getName(), show.getComponent().getClassName());
        SprintActivity sprint = Robolectric.buildActivity(SprintActivity.class, show).setup().get();
        RecyclerView rv = (RecyclerView) sprint.findViewById(R.id.recyclerView);
        layout(sprint.getWindow().getDecorView());
        String rows = visibleText(rv);
        // Amounts are shown as "0万元" for zero and with two decimals otherwise, e.g. "460.00万元".
        assertTrue(rows, rows.contains("杭州分公司\n0万元") && rows.contains("上海分公司\n460.00万元"));
        sprint.findViewById(R.id.tv_more).performClick();
        Intent race = shadowOf(sprint).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), race.getComponent().getClassName());
        // The race page URL carries the current case id and then the token.
        assertTrue(race.getStringExtra("url").startsWith(server.url() + "/platform-h5/#/race?caseId=1001&xt="));

        // 下一次闹钟到点时同样弹出
        alarms.fireAlarm(next);
        // Firing the scheduled alarm goes through the same receiver, so the sprint screen is
        // started again.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SprintActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** Taps a message type row, waits for it to be marked read, and checks the list it opens. */
    private void open(MessageActivity msgs, RecyclerView rv, int row, int type) {
        // Layout first so the tapped row has a view holder.
        layout(msgs.getWindow().getDecorView());
        // The count before the tap lets the wait below detect the asynchronous mark-as-read.
        int before = unread(msgs);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent list = shadowOf(msgs).getNextStartedActivity();
        assertEquals(SystemMsgActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(type, list.getIntExtra("messageType", 0));
        await(() -> unread(msgs) < before);
        // Every stored message of the type must now be read, whichever user it belongs to.
        for (JsonObject m : server.db.where("messages", "messageType", type)) assertEquals(1, m.get("read").getAsInt());
    }

    /** Presses back on the message screen and hands its result to the main screen. */
    private static void back(MainActivity main, Intent request, MessageActivity msgs) {
        // onBackPressed sets the screen's result, which receiveResult then delivers to the main
        // screen's onActivityResult.
        msgs.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(msgs).getResultCode(), shadowOf(msgs).getResultIntent());
        await(() -> true);
    }

    private static int unread(MessageActivity msgs) {
        // Reads the private counter by reflection, so renaming the field breaks every count check
        // in this class.
        return ReflectionHelpers.getField(msgs, "unreadMessageCount");
    }

    /** The unread messages the stub holds for the seed user. */
    private int unreadStored() {
        // Counts the stub's unread rows for user 2001 directly, separately from the screen's own
        // counter.
        return (int) server.db.where("messages", m -> m.get("userId").getAsString().equals("2001") && m.get("read").getAsInt() == 0).size();
    }

    /** Opens the message list of a type as MessageActivity does and taps its first message. */
    private static Intent tapFirst(int type) {
        // The list gets only the messageType extra, as MessageActivity passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class).putExtra("messageType", type);
        SystemMsgActivity list = Robolectric.buildActivity(SystemMsgActivity.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously, and the list must be laid out before its first holder can be
        // tapped.
        await(() -> rv.getAdapter().getItemCount() > 0);
        layout(list.getWindow().getDecorView());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** Delivers a "notification opened" push of the type and returns the screen it starts. */
    private Intent opened(int msgType, JSONObject extras) throws Exception {
        // msgReqId is fixed at 9701, which is why the detail URLs expect id=9701, and the extras
        // travel as a JSON string.
        JSONObject json = new JSONObject().put("msgReqId", "9701").put("msgType", msgType).put("extras", extras.toString());
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 9).putExtra(JPushInterface.EXTRA_EXTRA, json.toString()));
        // The receiver starts screens from the application context, so they are read from the
        // application's record; null means nothing started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Extras of a "to be perfected" reminder (msgType 16) for the current case. */
    private static JSONObject remind(int isBroker) throws Exception {
        // cId 1001 matches the case id seen in the web URLs; the info array is serialised to a
        // string inside the extras.
        JSONObject info = new JSONObject().put("cId", 1001).put("isB", isBroker).put("sC", 3).put("unC", 2);
        return new JSONObject().put("info", new JSONArray().put(info).toString());
    }
}
