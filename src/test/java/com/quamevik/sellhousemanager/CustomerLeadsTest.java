/*
 * Covers the lead-related customer screens under Robolectric against the fake server db: scan-code
 * lists by period, customers still to be completed, WeChat unbinding and binding, allocation
 * messages and the customer analysis counters. Tests enter either through mainScreen(), which logs
 * in and waits for the workbench list, or through login() followed by Robolectric.buildActivity
 * for a single screen. Many tests first change server.db records to set up their case. They then
 * drive clicks, popups and dialog fragments through the private helpers, and finally check both
 * the rendered rows and the stored JSON.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.ui.activity.AddCustomerActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAnalyzeActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAscriptionQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerDistributionActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotDealActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotPerfectActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerWinXinBindActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.ScanCodeListActivity;
import com.quamevik.sellhousemanager.ui.activity.SystemMsgActivity;
import com.quamevik.sellhousemanager.ui.fragment.SavaCustomerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer jobs III: scan-code lists (C14), to-be-perfected customers (C15), WeChat binding (C16), allocations (C17), analysis (C18). */
public class CustomerLeadsTest extends AppTestBase {

    @Test
    public void scanCodeListsByPeriod() {
        MainActivity main = mainScreen();
        clickText(main.getWindow().getDecorView(), "扫码(组)");
        ScanCodeListActivity scans = next(main, ScanCodeListActivity.class);
        RecyclerView rv = (RecyclerView) scans.findViewById(R.id.rlv_customer);
        // The list opens on the today period with 3 rows.
        await(() -> count(rv) == 3);
        assertTrue(visibleText(scans.getWindow().getDecorView()).contains("本日扫码列表"));
        // Row text here joins the name, the pending count and the visit count with newlines, so a
        // whole row can be checked as one substring.
        assertTrue(row(rv, 0).contains("张三\n2/待完善\n1/人次"));
        assertTrue(row(rv, 1).contains("李四\n0/待完善\n0/人次"));

        // tv_all opens the period popup. Choosing the all-time option raises the visit counts in
        // the same rows, which is why row 1 is awaited before row 0 is asserted.
        scans.findViewById(R.id.tv_all).performClick();
        pickPop("全部");
        await(() -> row(rv, 1).contains("李四\n0/待完善\n1/人次"));
        assertTrue(row(rv, 0).contains("张三\n2/待完善\n2/人次"));
    }

    @Test
    public void completeScannedCustomerRemovesIt() {
        MainActivity main = mainScreen();
        main.findViewById(R.id.ll_not_perfect).performClick();
        CustomerNotPerfectActivity list = next(main, CustomerNotPerfectActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        await(() -> count(rv) == 2);
        assertTrue(listText(rv).contains("扫码客户A"));
        clickRowWithText(rv, "扫码客户B");
        // The click starts the next screen asynchronously, so the test waits until an intent has
        // been recorded before next() reads it.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);

        AddCustomerActivity add = next(list, AddCustomerActivity.class);
        await(() -> add.findViewById(R.id.et_name) != null);
        View form = add.getWindow().getDecorView();
        assertTrue(visibleText(form).contains("完善资料"));
        assertEquals("扫码客户B", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        ((RadioButton) form.findViewById(R.id.rb_male)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_s_people)).setChecked(true);
        ((EditText) form.findViewById(R.id.ed_description)).setText("扫码来访");
        // The channel RecyclerView needs a layout pass to bind its rows before clickRow can pick
        // row 0.
        layout(form);
        clickRow((RecyclerView) form.findViewById(R.id.rcv_channel), 0);
        pickOption(add, form.findViewById(R.id.isv_intent_product), "product", 0);
        add.findViewById(R.id.right_title).performClick();
        // The first save, made without an intention, is refused synchronously with a toast.
        // Checking rb_a afterwards lets the second save succeed, and that success shows up as
        // SavaCustomerFragment replacing the form.
        assertEquals("请选择客户意向", ShadowToast.getTextOfLatestToast());
        ((RadioButton) form.findViewById(R.id.rb_a)).setChecked(true);
        add.findViewById(R.id.right_title).performClick();
        await(() -> add.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SavaCustomerFragment);

        JsonObject c = server.db.one("customers", "phone", "13700000002");
        assertEquals("扫码客户B", c.get("customerName").getAsString());
        // Completing a lead both creates the customer record and sets the lead's done flag to 1. A
        // freshly built list then holds only the one remaining lead.
        assertEquals(1, server.db.one("leads", "userId", 9102).get("done").getAsInt());
        CustomerNotPerfectActivity again = Robolectric.buildActivity(CustomerNotPerfectActivity.class).setup().get();
        RecyclerView rv2 = (RecyclerView) again.findViewById(R.id.rlv_customer);
        await(() -> count(rv2) == 1);
        assertFalse(listText(rv2).contains("扫码客户B"));
    }

    @Test
    public void knownPhoneOpensOwnershipQuery() {
        login();
        // Gives lead 9101 a phone that a seeded customer already uses. Tapping that lead must then
        // start the ownership query with the phone as mobileNo, instead of opening the completion
        // form.
        server.db.one("leads", "userId", 9101).addProperty("phone", "13900000001");
        CustomerNotPerfectActivity list = Robolectric.buildActivity(CustomerNotPerfectActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        await(() -> count(rv) == 2);
        clickRowWithText(rv, "扫码客户A");
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerAscriptionQueryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13900000001", intent.getStringExtra("mobileNo"));
    }

    @Test
    public void unbindAndBindWeChat() {
        login();
        CustomerNotPerfectActivity list = Robolectric.buildActivity(CustomerNotPerfectActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        await(() -> count(rv) == 2);
        // The row index is taken once and reused after unbinding, on the expectation that the row
        // stays in place.
        int a = position(rv, "扫码客户A");
        clickText(holder(rv, a), "取消绑定");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The test clicks btn_neg in the latest dialog and expects that click to carry out the
        // unbind.
        dialog.findViewById(R.id.btn_neg).performClick();
        await(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Unbinding clears both sides of the link: bindType on the lead and isBind on the WeChat
        // scan record.
        assertEquals(0, server.db.one("leads", "userId", 9101).get("bindType").getAsInt());
        assertEquals(0, server.db.one("wxscans", "openId", "wx_open_1").get("isBind").getAsInt());
        assertTrue(row(rv, a).contains("绑定"));

        clickText(holder(rv, a), "绑定");
        CustomerWinXinBindActivity bind = next(list, CustomerWinXinBindActivity.class);
        RecyclerView wx = (RecyclerView) bind.findViewById(R.id.rlv_customer);
        await(() -> count(wx) == 2);
        assertTrue(listText(wx).contains("微信用户A"));
        // Binds the lead to the second WeChat user. The bind screen finishes on success, so its
        // finishing is awaited before the toast is checked.
        clickText(holder(wx, position(wx, "微信用户B")), "绑定");
        await(() -> bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject lead = server.db.one("leads", "userId", 9101);
        // Binding writes both ways: the lead takes the scan's openId, and the scan takes the
        // lead's phone.
        assertEquals("wx_open_2", lead.get("openId").getAsString());
        assertEquals("13700000001", server.db.one("wxscans", "openId", "wx_open_2").get("phone").getAsString());
        // The position is looked up again because the list reloads after binding.
        await(() -> row(rv, position(rv, "扫码客户A")).contains("取消绑定"));
    }

    @Test
    public void allocationsFromCustomerMessages() {
        login();
        // Moves customer 5011 to process 9002 and copies the allocateTime of customer 5005. That
        // makes the allocation list show two customers and leave a third one out.
        JsonObject other = server.db.one("customers", "customerId", 5011);
        other.addProperty("processId", 9002);
        other.addProperty("allocateTime", server.db.one("customers", "customerId", 5005).get("allocateTime").getAsString());
        SystemMsgActivity msgs = messages();
        clickText(msgs.getWindow().getDecorView(), "分配给客户");
        CustomerDistributionActivity dist = next(msgs, CustomerDistributionActivity.class);
        RecyclerView rv = (RecyclerView) dist.findViewById(R.id.rlv_customer);
        await(() -> count(rv) == 2);
        String text = listText(rv);
        assertTrue(text, text.contains("周敏") && text.contains("何平") && !text.contains("陈静"));

        // The other customer message opens the untraded list instead, filtered to a single
        // customer.
        clickText(msgs.getWindow().getDecorView(), "客户分配");
        CustomerNotDealActivity notDeal = next(msgs, CustomerNotDealActivity.class);
        RecyclerView rv2 = (RecyclerView) notDeal.findViewById(R.id.rlv_customer);
        await(() -> count(rv2) == 1);
        assertTrue(listText(rv2).contains("陈静"));
    }

    @Test
    public void allocationOfAnotherCaseIsRefused() {
        login();
        // Setting this message's caseId to 1002 makes it belong to another case. The click then
        // only shows a toast and starts no activity.
        server.db.one("messages", "messageId", 9604).addProperty("caseId", 1002);
        SystemMsgActivity msgs = messages();
        clickText(msgs.getWindow().getDecorView(), "分配给客户");
        assertEquals("非当前案场，请切换案场查看消息详情", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(msgs).getNextStartedActivity());
    }

    @Test
    public void analyseMyCustomers() {
        MainActivity main = mainScreen();
        // Copies follow-up 4003 without its id and stamps it with the current local time in
        // yyyy-MM-dd HH:mm:ss. The copy therefore adds to today's counters, and server.db.add is
        // relied on to assign a new id.
        JsonObject call = server.db.one("follows", "id", 4003).deepCopy();
        call.remove("id");
        call.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.db.add("follows", "id", call);
        main.findViewById(R.id.iv_right).performClick();
        // iv_right opens a popup menu, which is taken from the application's shadow and laid out
        // so that clickText can find its entry.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layout(menu.getContentView());
        clickText(menu.getContentView(), "客户分析");
        CustomerAnalyzeActivity analyze = next(main, CustomerAnalyzeActivity.class);
        // The counters load asynchronously, so tv_a is awaited first and the other three are then
        // read directly.
        await(() -> "3".equals(text(analyze, R.id.tv_a)));
        assertEquals("3", text(analyze, R.id.tv_b));
        assertEquals("1", text(analyze, R.id.tv_c));
        assertEquals("1", text(analyze, R.id.tv_d));
        RecyclerView bars = (RecyclerView) analyze.findViewById(R.id.recycler_view);
        await(() -> count(bars) == 7);
        // With 7 bars, the first tab sums to 1 and the second tab to 2.
        assertEquals(1, barSum(bars));
        ((TabLayout) analyze.findViewById(R.id.tablayout)).getTabAt(1).select();
        await(() -> barSum(bars) == 2);
    }

    // ---- helpers ----

    private MainActivity mainScreen() {
        // Waits for the workbench to hold more than one item, then lays out the window so that
        // clicks by text can reach its views.
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        RecyclerView bench = (RecyclerView) main.findViewById(R.id.recyclerView);
        await(() -> bench.getAdapter() != null && bench.getAdapter().getItemCount() > 1);
        layout(main.getWindow().getDecorView());
        return main;
    }

    /** The customer messages (type 11), opened as MessageActivity opens them. */
    private static SystemMsgActivity messages() {
        // Opens the message list with messageType 11 and waits for at least the two messages these
        // tests click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class).putExtra("messageType", 11);
        SystemMsgActivity msgs = Robolectric.buildActivity(SystemMsgActivity.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) msgs.findViewById(R.id.recyclerView);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2);
        layout(msgs.getWindow().getDecorView());
        return msgs;
    }

    /** Logs in with the seed user, leaving the started main screen aside. */
    private static void login() {
        // Consumes the MainActivity intent that the login started, so that later
        // getNextStartedActivity calls in a test see only their own launches.
        shadowOf(loginAsSeedUser()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static int barSum(RecyclerView bars) {
        // Lays the bars out first so that each position has a view holder. A position left unbound
        // after layout would yield a null holder, and each tv_hint must hold a plain integer.
        layout(bars);
        int sum = 0;
        for (int i = 0; i < bars.getAdapter().getItemCount(); i++) {
            sum += Integer.parseInt(((TextView) bars.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_hint)).getText().toString());
        }
        return sum;
    }

    /** Picks the option with the text in the latest select popup. */
    private static void pickPop(String option) {
        // Takes the most recent popup from the application's shadow and lays out its content so
        // that the option text can be clicked.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layout(pop.getContentView());
        clickText(pop.getContentView(), option);
    }

    private static int position(RecyclerView rv, String text) {
        // A linear scan that returns the first row containing the text, and throws when no row
        // does.
        for (int i = 0; i < count(rv); i++) if (row(rv, i).contains(text)) return i;
        throw new AssertionError("no row shows " + text);
    }

    private static void clickRowWithText(RecyclerView rv, String text) { clickRow(rv, position(rv, text)); }

    /** Clicks the item that opens an option dialog fragment with the tag, then picks the option at the index. */
    private static void pickOption(FragmentActivity activity, View opener, String tag, int index) {
        // the options load with the form: tap again until the dialog opens
        await(() -> {
            // Clicks only while no fragment with the tag is attached, so a repeated poll does not
            // open a second dialog.
            if (activity.getSupportFragmentManager().findFragmentByTag(tag) == null) opener.performClick();
            return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
        });
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView rv = (RecyclerView) dialog.getView().findViewById(R.id.recycler_view);
        layout(rv);
        // The option at the index must have been bound by the layout pass just before this click.
        rv.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.title).performClick();
        await(() -> true);
    }
}
