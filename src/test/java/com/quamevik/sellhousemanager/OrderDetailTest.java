/*
 * Robolectric tests open an order's detail from the logged-in main screen and drive the flows
 * reachable from it. They check both what the screens show and what the in-memory server's orders,
 * apartments, customers and backMoney records hold afterwards. A child screen started for a result
 * is built by forResult from the started intent, and giveResult hands its result back once it
 * finishes, so each pair has to wrap the child's actions in that order. Calendar dialogs, option
 * dialogs and the image picker are answered through commitDate, option and pickPhotos. shown lays
 * a screen out on a tall window before reading its text, so list rows are bound.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quamevik.sellhousemanager.ui.activity.AddReturnMoneyActivity;
import com.quamevik.sellhousemanager.ui.activity.CheckCustomerInfoActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddReturnPlanActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddSignActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddSignAnnexDataActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerChangeNameActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerChooseCusActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSignActivity;
import com.quamevik.sellhousemanager.ui.activity.EditCredentialsInfoActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.OrderDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.ReturnMoneyListActivity;
import com.quamevik.sellhousemanager.ui.activity.SignSupplementActivity;
import com.quamevik.sellhousemanager.ui.activity.UploadSignAnnexActivity;
import com.quamevik.sellhousemanager.ui.fragment.SimpleOptionListDialogFragment;
import com.quamevik.sellhousemanager.util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order jobs II, from an order's detail: D7 detail, D8 cancel, D9 signing date, D4 signing (new and redo),
 * D10 return money, D11 rename, D12 sign supplement, D13 contract attachments.
 */
public class OrderDetailTest extends AppTestBase {

    /**
     * Logs in as the seed user and returns the MainActivity that login leads to, the usual
     * starting point for detail().
     */
    private static MainActivity main() {
        return next(loginAsSeedUser(), MainActivity.class);
    }

    /** Opens an order's detail as the order lists' rows do (OrderDetailActivity.showWithCustomerInfo). */
    private static OrderDetailActivity detail(Activity from, int orderType, int orderId) {
        // The tests pass 1 for the pledge order, 2 for subscriptions and 3 for signed contracts,
        // each with the matching seed order id.
        OrderDetailActivity.showWithCustomerInfo(from, orderType, orderId);
        final OrderDetailActivity d = next(from, OrderDetailActivity.class);
        // The detail fragment is added under the tag "detail". Waiting for it and then for pending
        // answers means its fields are filled before the tests read them.
        await(() -> d.getSupportFragmentManager().findFragmentByTag("detail") != null);
        awaitAnswers();
        return d;
    }

    /** Lays the activity out on a tall screen (so lists bind their rows) and returns its visible text. */
    private static String shown(Activity a) {
        await(() -> true);
        View decor = a.getWindow().getDecorView();
        // An 8000 px tall layout lets RecyclerViews bind rows that a phone-sized screen would
        // leave unbound, so their text is included.
        layoutExactly(decor, 8000);
        return visibleText(decor);
    }

    /** Commits the date the calendar dialog with this tag shows (today for a new pick). */
    private static void commitDate(FragmentActivity a, String tag) {
        // Waits for the dialog fragment with this tag, presses its commit control without changing
        // the date, then gives the resulting work one turn.
        await(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.tv_commit).performClick();
        await(() -> true);
    }

    /** Builds the activity that `from` started for a result. */
    private static <T extends Activity> T forResult(Activity from, Class<T> type) {
        // Peeks rather than takes the started intent, so giveResult can take the same intent
        // later; checking the class first makes a wrong screen fail here.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
    }

    /** Waits until `done` finishes and hands its result back to `from`. */
    private static void giveResult(Activity from, Activity done) {
        await(done::isFinishing);
        // Takes the pending for-result intent off from's queue and feeds the child's result code
        // and intent back to it. A null result intent stays null; any other goes through
        // parcelled, like forResult's intent.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent() == null ? null : parcelled(shadowOf(done).getResultIntent()));
        await(() -> true);
    }

    private static String today() {
        // Order dates are compared in this format, and the calendar dialogs commit today for a new
        // pick, so this is the expected value after such a commit.
        return TimeUtils.getOrderFormatDate(System.currentTimeMillis());
    }

    private JsonObject order(int id) {
        return server.db.one("orders", "orderId", id);
    }

    @Test
    public void signedOrderDetailShowsRoomAmountsPlansAndBuyers() {
        // Gives order 7003 the two buyers 5004 and 5005, so the buyer list holds more than one
        // entry.
        order(7003).addProperty("customerIds", "5004,5005");
        OrderDetailActivity d = detail(main(), 3, 7003);
        String text = shown(d);
        for (String s : new String[]{"更名", "退房", "HT7003", "1号楼1单元101", "89.0 m²", "4628000.00 元", "4600000.00 元",
                "1400000.00 元", "3200000.00 元", "工商银行", "公积金贷款", "赵强"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }
        // Expects a date ten days before now (10 × 86400000 ms), in order date format, on the
        // detail.
        assertTrue(text.contains(TimeUtils.getOrderFormatDate(System.currentTimeMillis() - 10 * 86400000L)));

        d.findViewById(R.id.rl_customer).performClick();
        String buyers = shown(next(d, CheckCustomerInfoActivity.class));
        assertTrue(buyers, buyers.contains("身份证：110101198001010011") && buyers.contains("周敏"));
    }

    @Test
    public void checkOutOfSubscriptionFreesTheRoom() {
        OrderDetailActivity d = detail(main(), 2, 7006);
        // Apartment 30112 starts with satatus 0 and has to read 1 once the check-out has been
        // accepted.
        assertEquals(0, server.db.one("apartments", "aptId", 30112).get("satatus").getAsInt());
        d.findViewById(R.id.right_title).performClick();
        // right_title opens a confirmation dialog. btn_pos confirms, and the detail screen closes
        // on success.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        await(d::isFinishing);
        assertEquals("退房提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, order(7006).get("auditStatus").getAsInt());
        assertEquals(1, server.db.one("apartments", "aptId", 30112).get("satatus").getAsInt());
    }

    @Test
    public void cancelPledgeAndCheckOutOfSigning() {
        MainActivity main = main();
        OrderDetailActivity pledge = detail(main, 1, 7004);
        pledge.findViewById(R.id.right_title).performClick();
        // btn_neg only closes the confirmation, so the order is unchanged and still at auditStatus
        // 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        assertEquals(2, order(7004).get("auditStatus").getAsInt());
        pledge.findViewById(R.id.right_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        await(pledge::isFinishing);
        assertEquals("退筹提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, order(7004).get("auditStatus").getAsInt());

        OrderDetailActivity signed = detail(main, 3, 7003);
        // On a signed order the check-out is on right_title2, because right_title opens the rename
        // form there (see renameBuyersOfSignedContract).
        signed.findViewById(R.id.right_title2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        await(signed::isFinishing);
        assertEquals(3, order(7003).get("auditStatus").getAsInt());
        assertEquals(1, server.db.one("apartments", "aptId", 30111).get("satatus").getAsInt());
        // 已退的订单不再显示退房/更名
        String text = shown(detail(main, 3, 7003));
        assertFalse(text, text.contains("更名"));
    }

    @Test
    public void changeExpectedSigningDate() {
        OrderDetailActivity d = detail(main(), 2, 7006);
        shown(d);
        RecyclerView rows = (RecyclerView) d.findViewById(R.id.recycler_view);
        View dateRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The row is found by its leading text among the bound children, which exist only
            // because of the shown(d) call above. With no match, dateRow stays null.
            if (visibleText(rows.getChildAt(i)).startsWith("预计签约时间")) dateRow = rows.getChildAt(i).findViewById(R.id.tv_right);
        }
        dateRow.performClick();
        // "signContactDate" is the tag of the detail's calendar. Committing today makes
        // predictDate today's formatted date, and the row then reads "预计签约时间:" followed by that
        // date.
        commitDate(d, "signContactDate");
        await(() -> "预计签约时间修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(today(), order(7006).get("predictDate").getAsString());
        assertTrue(shown(d).contains("预计签约时间:\n" + today()));
    }

    @Test
    public void recordReturnMoneyAgainstPlanItem() {
        MainActivity main = main();
        main.startActivity(new Intent(main, CustomerSignActivity.class));
        CustomerSignActivity list = next(main, CustomerSignActivity.class);
        assertOwnBroadcastsOnly(CustomerSignActivity.DATA_REFRESH);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rlv_customer);
        // The contract rows load asynchronously, so the list is awaited first; the seed contract
        // is then listed as overdue and unpaid (逾期未回款).
        await(() -> count(rows) > 0);
        assertTrue(shown(list).contains("逾期未回款"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailActivity d = next(list, OrderDetailActivity.class);
        await(() -> d.getSupportFragmentManager().findFragmentByTag("detail") != null);
        shown(d);

        // 第二笔房款 3,200,000，分两次回款
        ((LinearLayout) d.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        // The second tab of the detail opens ReturnMoneyListActivity for a result, for the plan
        // item of 3,200,000.
        ReturnMoneyListActivity plan = forResult(d, ReturnMoneyListActivity.class);
        await(() -> shown(plan).contains("添加"));
        assertTrue(shown(plan).contains("3,200,000.00 元"));
        // The two returns, 1,000,000 and 2,200,000, add up to the item's 3,200,000. The
        // outstanding amount falls to 0.00 元 and the contract list then reads fully paid (已全款).
        addReturn(plan, "1000000");
        addReturn(plan, "2200000");
        String text = shown(plan);
        assertTrue(text, text.contains("批次：1") && text.contains("批次：2") && text.contains("0.00 元"));
        // Both returns are stored under plan item 8002.
        assertEquals(2, server.db.where("backMoney", "payPlanId", "8002").size());
        assertTrue(shown(list).contains("已全款"));
    }

    /**
     * Saves once with no amount to check the refusal toast, then enters the amount and today's
     * date through the "date" calendar, saves again and hands the result back to the plan list.
     */
    private static void addReturn(ReturnMoneyListActivity plan, String amount) {
        plan.findViewById(R.id.right_title).performClick();
        AddReturnMoneyActivity add = forResult(plan, AddReturnMoneyActivity.class);
        add.findViewById(R.id.right_title).performClick();
        assertEquals("请输入回款金额", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.tv_sign_value)).setText(amount);
        add.findViewById(R.id.btn_sign_date).performClick();
        commitDate(add, "date");
        add.findViewById(R.id.right_title).performClick();
        giveResult(plan, add);
    }

    @Test
    public void fillSignSupplement() {
        MainActivity main = main();
        OrderDetailActivity d = detail(main, 3, 7003);
        d.findViewById(R.id.litem_selected).performClick();
        // litem_selected opens the supplement form for a result.
        SignSupplementActivity s = forResult(d, SignSupplementActivity.class);
        ((EditText) s.findViewById(R.id.et_contract)).setText("WQ-2026-001");
        s.findViewById(R.id.rl_sign_date).performClick();
        // Each date row opens its own tagged calendar, and both are committed as today.
        commitDate(s, "signDate");
        s.findViewById(R.id.rl_recipient_date).performClick();
        commitDate(s, "recipientDate");
        s.findViewById(R.id.right_title).performClick();
        giveResult(d, s);
        assertTrue(shown(d).contains("WQ-2026-001"));
        // receiptDate holds the recipient date committed above.
        assertEquals(today(), order(7003).get("receiptDate").getAsString());
        // A newly opened detail also shows the contract number, so it was saved on the server and
        // not only passed back in the result.
        assertTrue(shown(detail(main, 3, 7003)).contains("WQ-2026-001"));
    }

    @Test
    public void supplementDateBeforeSigningIsRefused() {
        // Moves the order's signDate five days ahead (5 × 86400000 ms), so the supplement date of
        // today falls before it and saving is refused.
        order(7003).addProperty("signDate", TimeUtils.getOrderFormatDate(System.currentTimeMillis() + 5 * 86400000L));
        OrderDetailActivity d = detail(main(), 3, 7003);
        d.findViewById(R.id.litem_selected).performClick();
        SignSupplementActivity s = forResult(d, SignSupplementActivity.class);
        s.findViewById(R.id.rl_sign_date).performClick();
        commitDate(s, "signDate");
        s.findViewById(R.id.right_title).performClick();
        assertEquals("预告登记日期要晚于签约日期", ShadowToast.getTextOfLatestToast());
        // The form stays open after the refusal.
        assertFalse(s.isFinishing());
    }

    @Test
    public void uploadSignedContractAttachments() throws Exception {
        OrderDetailActivity d = detail(main(), 3, 7003);
        shown(d);
        ((LinearLayout) d.findViewById(R.id.ll_annex)).getChildAt(0).performClick();
        // The first attachment row opens the upload screen for a result.
        UploadSignAnnexActivity up = forResult(d, UploadSignAnnexActivity.class);
        shown(up);
        ((RecyclerView) up.findViewById(R.id.rv_contract)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first contract slot starts the picker, and two photos are handed back.
        pickPhotos(up, 2);
        up.findViewById(R.id.right_title).performClick();
        giveResult(d, up);
        assertTrue(shown(d).contains("2张"));
        assertEquals(2, server.db.one("orders", "orderId", 7003).getAsJsonArray("images").size());
    }

    @Test
    public void startSigningFromSubscription() throws Exception {
        OrderDetailActivity d = detail(main(), 2, 7006);
        Button action = (Button) d.findViewById(R.id.btn_action);
        assertEquals("发起签约", action.getText().toString());
        action.performClick();
        // For a subscription the button reads 发起签约 and starts the signing form with a plain start,
        // so the intent is taken and built here instead of through forResult.
        Intent start = shadowOf(d).getNextStartedActivity();
        CustomerAddSignActivity form = Robolectric.buildActivity(CustomerAddSignActivity.class, parcelled(start)).setup().get();
        assertOwnBroadcastsOnly(CustomerAddSignActivity.SELECT_CUSTOMER_SUCCESS_ACTION);
        ((EditText) form.findViewById(R.id.et_final_sum)).setText("6200000");
        form.findViewById(R.id.right_title).performClick();
        // Saving with only the final sum is refused until at least one buyer has complete
        // credentials, address and postcode.
        assertEquals("请保证至少一个客户的证件，联系地址和邮编信息完整", ShadowToast.getTextOfLatestToast());

        // 买方证件信息
        shown(form);
        ((RecyclerView) form.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        EditCredentialsInfoActivity id = forResult(form, EditCredentialsInfoActivity.class);
        id.findViewById(R.id.tv_credentialsType).performClick();
        // Picks the first credential type. The rename test shows this ID number is accepted, while
        // its sibling ending in 027 is refused.
        option(id, 0);
        ((EditText) id.findViewById(R.id.et_credentialsNo)).setText("310115198506120026");
        ((EditText) id.findViewById(R.id.et_address)).setText("杭州市西湖区文三路8号");
        ((EditText) id.findViewById(R.id.et_zipCode)).setText("310000");
        id.findViewById(R.id.right_title).performClick();
        giveResult(form, id);
        form.findViewById(R.id.right_title).performClick();
        // With a buyer complete, saving is refused next for the missing attachments.
        assertEquals("请完善附件资料", ShadowToast.getTextOfLatestToast());

        // 附件：合同关键页两张
        form.findViewById(R.id.tv_selected).performClick();
        CustomerAddSignAnnexDataActivity annex = forResult(form, CustomerAddSignAnnexDataActivity.class);
        shown(annex);
        ((RecyclerView) annex.findViewById(R.id.rv_contract)).findViewHolderForAdapterPosition(0).itemView.performClick();
        pickPhotos(annex, 2);
        annex.findViewById(R.id.right_title).performClick();
        giveResult(form, annex);
        // The form reports the two picked photos as "已选2张" once the attachment screen has handed
        // them back.
        assertEquals("已选2张", ((TextView) form.findViewById(R.id.tv_selected)).getText().toString());

        // 下一步：付款方式、贷款银行、付款计划
        form.findViewById(R.id.right_title).performClick();
        // The first save with complete data moves on to the "return" fragment, the payment page,
        // instead of submitting.
        await(() -> form.getSupportFragmentManager().findFragmentByTag("return") != null);
        form.findViewById(R.id.right_title).performClick();
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.l_pay_money).performClick();
        // As the order checks below show, option index 2 is stored as payType 3 and bank index 0
        // as bank 1; the payment choice brings up the 商业贷款 (commercial loan) fields.
        option(form, 2);
        await(() -> shown(form).contains("商业贷款"));
        form.findViewById(R.id.l_pay_bank).performClick();
        option(form, 0);
        ((EditText) form.findViewById(R.id.et_years)).setText("30");
        form.findViewById(R.id.right_title).performClick();
        assertEquals("请填写付款计划金额", ShadowToast.getTextOfLatestToast());
        // The two plan rows take 1,000,000 and 5,200,000, which together make the final sum of
        // 6,200,000.
        editPlan(form, 0, "1000000");
        editPlan(form, 1, "5200000");
        form.findViewById(R.id.right_title).performClick();
        await(form::isFinishing);
        assertEquals("新增签约成功", ShadowToast.getTextOfLatestToast());

        // The new signing is the last order on the server. It refers back to subscription 7006 and
        // its apartment 30112.
        JsonObject o = server.db.list("orders").get(server.db.list("orders").size() - 1);
        assertEquals(3, o.get("orderType").getAsInt());
        assertEquals(7006, o.get("parentId").getAsInt());
        assertEquals(30112, o.get("aptId").getAsInt());
        assertEquals(3, o.get("payType").getAsInt());
        assertEquals(1, o.get("bank").getAsInt());
        assertEquals(30, o.get("businessLoanYear").getAsInt());
        assertEquals(2, o.getAsJsonArray("payPlans").size());
        assertEquals(2, o.getAsJsonArray("images").size());
        // Customer 5010 is the buyer whose credentials were filled in on the form.
        assertEquals("310115198506120026", server.db.one("customers", "customerId", 5010).get("credentialNo").getAsString());

        // After success the form leads to CustomerSignActivity, which then counts two contracts.
        CustomerSignActivity list = next(form, CustomerSignActivity.class);
        await(() -> shown(list).contains("总数 : 2"));
        assertTrue(shown(list).contains("签约金额：6,200,000元\n未回款"));
        String text = shown(detail(list, 3, o.get("orderId").getAsInt()));
        assertTrue(text, text.contains("1号楼1单元102") && text.contains("6200000.00 元") && text.contains("商业贷款") && text.contains("2张"));
    }

    @Test
    public void redoRejectedSigning() throws Exception {
        // With signing 7003 set to auditStatus 3, the action of subscription 7002 becomes 重新签约, a
        // redo that opens that signing again.
        order(7003).addProperty("auditStatus", 3);
        OrderDetailActivity d = detail(main(), 2, 7002);
        Button action = (Button) d.findViewById(R.id.btn_action);
        assertEquals("重新签约", action.getText().toString());
        action.performClick();
        // The form is started only after an answer arrives, so the test waits for the started
        // intent.
        await(() -> shadowOf(d).peekNextStartedActivity() != null);
        CustomerAddSignActivity form = forResult(d, CustomerAddSignActivity.class);
        String text = shown(form);
        assertTrue(text, text.contains("重新签约") && text.contains("HT7003") && text.contains("1号楼1单元101"));
        form.findViewById(R.id.tv_selected).performClick();
        CustomerAddSignAnnexDataActivity annex = forResult(form, CustomerAddSignAnnexDataActivity.class);
        shown(annex);
        ((RecyclerView) annex.findViewById(R.id.rv_contract)).findViewHolderForAdapterPosition(0).itemView.performClick();
        pickPhotos(annex, 1);
        annex.findViewById(R.id.right_title).performClick();
        giveResult(form, annex);
        form.findViewById(R.id.right_title).performClick();
        await(() -> form.getSupportFragmentManager().findFragmentByTag("return") != null);
        // The payment page is filled from the rejected contract and shows its 3,200,000 item.
        assertTrue(shown(form).contains("3,200,000.00 元"));
        form.findViewById(R.id.right_title).performClick();
        await(form::isFinishing);
        assertEquals("重新签约成功", ShadowToast.getTextOfLatestToast());
        // The redo updates order 7003 itself: auditStatus goes back to 2, the one new photo makes
        // up its images, and two payment plans remain.
        assertEquals(2, order(7003).get("auditStatus").getAsInt());
        assertEquals(1, order(7003).getAsJsonArray("images").size());
        assertEquals(2, order(7003).getAsJsonArray("payPlans").size());
    }

    /** Opens a payment plan row of the signing form, types its amount and saves it. */
    private static void editPlan(CustomerAddSignActivity form, int row, String amount) {
        // Lays the form out so the payment fragment's list binds the row before it is clicked.
        shown(form);
        ((RecyclerView) form.getSupportFragmentManager().findFragmentByTag("return").getView().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(row).itemView.performClick();
        CustomerAddReturnPlanActivity plan = forResult(form, CustomerAddReturnPlanActivity.class);
        ((EditText) plan.findViewById(R.id.et_fund_amount)).setText(amount);
        plan.findViewById(R.id.right_title).performClick();
        giveResult(form, plan);
    }

    @Test
    public void renameBuyersOfSignedContract() throws Exception {
        OrderDetailActivity d = detail(main(), 3, 7003);
        d.findViewById(R.id.right_title).performClick();
        CustomerChangeNameActivity form = forResult(d, CustomerChangeNameActivity.class);
        // right_title on a signed detail opens the rename form for a result.
        assertOwnBroadcastsOnly(CustomerChangeNameActivity.SELECT_CUSTOMER_SUCCESS_ACTION);
        form.findViewById(R.id.tv_add_customer).performClick();
        // Adds a second buyer found by a search for that customer name.
        chooseCustomer(form, "王小明");
        RecyclerView buyers = (RecyclerView) form.findViewById(R.id.recyclerView);
        assertEquals(2, buyers.getAdapter().getItemCount());
        form.findViewById(R.id.right_title).performClick();
        // The newly added buyer has no credentials yet, so saving is refused.
        assertEquals("请保证所有客户的证件类型和证件号码完整", ShadowToast.getTextOfLatestToast());

        shown(form);
        // Row 1 is the buyer just added.
        buyers.findViewHolderForAdapterPosition(1).itemView.performClick();
        EditCredentialsInfoActivity id = forResult(form, EditCredentialsInfoActivity.class);
        id.findViewById(R.id.tv_credentialsType).performClick();
        option(id, 0);
        ((EditText) id.findViewById(R.id.et_credentialsNo)).setText("310115198506120027");
        id.findViewById(R.id.right_title).performClick();
        // The number ending in 027 is refused as an invalid ID, and the one ending in 026 is then
        // accepted.
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) id.findViewById(R.id.et_credentialsNo)).setText("310115198506120026");
        id.findViewById(R.id.right_title).performClick();
        giveResult(form, id);

        shown(form);
        ((RecyclerView) form.findViewById(R.id.rv_special)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first slot of rv_special starts the picker for one photo.
        pickPhotos(form, 1);
        // Keeps the current detail fragment, so a reload can be detected as a different instance.
        Fragment before = d.getSupportFragmentManager().findFragmentByTag("detail");
        form.findViewById(R.id.right_title).performClick();
        giveResult(d, form);
        assertEquals("更名成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = order(7003);
        // customerIds becomes "5004,5001": one original buyer is kept and the chosen customer 5001
        // is added, while auditType 8 and one image are stored with the order.
        assertEquals("5004,5001", o.get("customerIds").getAsString());
        assertEquals(8, o.get("auditType").getAsInt());
        assertEquals("310115198506120026", server.db.one("customers", "customerId", 5001).get("credentialNo").getAsString());
        assertEquals(1, o.getAsJsonArray("images").size());
        // 详情重新加载，买方信息为更名后的客户
        await(() -> d.getSupportFragmentManager().findFragmentByTag("detail") != before);
        d.findViewById(R.id.rl_customer).performClick();
        String now = shown(next(d, CheckCustomerInfoActivity.class));
        assertTrue(now, now.contains("王小明") && now.contains("身份证：310115198506120026"));
    }

    /** Opens the customer chooser the form started, searches for one customer, ticks it and hands the choice back. */
    private static void chooseCustomer(Activity form, String search) {
        CustomerChooseCusActivity chooser = forResult(form, CustomerChooseCusActivity.class);
        EditText et = (EditText) chooser.findViewById(R.id.cet_customer);
        et.setText(search);
        // Focus is set on the field before IME_ACTION_SEARCH is sent through onEditorAction, the
        // action a keyboard's search key would send.
        shadowOf(chooser).setCurrentFocus(et);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView lv = (ListView) chooser.findViewById(R.id.lv_searched);
        await(() -> lv.getAdapter().getCount() > 0);
        // The tall layout makes the first result row exist before performItemClick.
        layoutExactly(chooser.getWindow().getDecorView(), 8000);
        shadowOf(lv).performItemClick(0);
        chooser.findViewById(R.id.right_title).performClick();
        giveResult(form, chooser);
    }

    /** Picks an item of the option dialog that is showing. */
    private static void option(FragmentActivity a, int index) {
        await(() -> optionDialog(a) != null);
        // Some dialogs receive their rows from a server answer, so pending answers are waited out
        // before a row is picked.
        awaitAnswers(); // some dialogs get their rows with an answer
        View decor = optionDialog(a).getDialog().getWindow().getDecorView();
        // The dialog's window is laid out tall, so the row at the index is bound before its title
        // is clicked.
        layoutExactly(decor, 8000);
        ((RecyclerView) decor.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(index).itemView
                .findViewById(R.id.title).performClick();
        // Waits until the dialog is gone, so the choice has been applied when the caller
        // continues.
        await(() -> optionDialog(a) == null);
    }

    /**
     * Returns the first SimpleOptionListDialogFragment that is still added, or null. The isAdded
     * check skips dismissed instances the manager may still list.
     */
    private static SimpleOptionListDialogFragment optionDialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimpleOptionListDialogFragment && f.isAdded()) return (SimpleOptionListDialogFragment) f;
        }
        return null;
    }

    /** Hands photos back to `a` as the picker it just started would, and waits until they are compressed. */
    private static void pickPhotos(Activity a, int count) throws Exception {
        // Takes the intent `a` started for a result and checks that it was for ImageGridActivity,
        // whose result is handed back below.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        File album = new File(a.getCacheDir(), "album");
        // Counts files already compressed into cache/album, so the wait below needs count new
        // ones; for example, 3 existing plus 2 picked waits for 5.
        int before = album.exists() ? album.list().length : 0;
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The first file gets a .png suffix and the others none, so both a named and a bare
            // file go through compression.
            File f = File.createTempFile("photo", i == 0 ? ".png" : "", a.getFilesDir());
            // A 40 by 30 RGB image written as PNG gives each file real image content.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            ImageItem item = new ImageItem();
            item.name = f.getName();
            item.path = f.getAbsolutePath();
            items.add(item);
        }
        // RESULT_CODE_ITEMS, with the item list under EXTRA_RESULT_ITEMS, is the result the picker
        // library hands back.
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent()
                .putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items).putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, "photos"));
        await(() -> album.exists() && album.list().length >= before + count);
        // New files may appear before compression has fully finished, so a 200 ms sleep and one
        // more await give the remaining work time to complete.
        Thread.sleep(200);
        await(() -> true);
    }

}
