/*
 * Drives the customer detail, edit and follow-up screens end to end under Robolectric, against a
 * fake server whose in-memory db the tests both read and change. Each test opens a customer list
 * from the main screen through the CustomerListTest helpers and clicks a row. It then uses
 * detail() to get a CustomerDetailActivity that has finished loading, and next() or openEdit() to
 * follow the activities that screen starts. Robolectric does not deliver activity results by
 * itself, so tests hand them back with receiveResult before checking that the detail refreshed.
 * Assertions cover both the rendered text and the stored JSON records.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddFollowActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerDealActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFollowListActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotDealActivity;
import com.quamevik.sellhousemanager.ui.activity.EditCustomerActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.QuestionHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.quamevik.sellhousemanager.CustomerListTest.main;
import static com.quamevik.sellhousemanager.CustomerListTest.names;
import static com.quamevik.sellhousemanager.CustomerListTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's detail (C10), editing it (C11) and recording a follow-up (C12). */
public class CustomerDetailTest extends AppTestBase {

    @Test
    public void untradedDetailShowsProfileInfoAndFollowUpsAndCallsOrTexts() {
        CustomerNotDealActivity list = open(main(), R.id.ll_notranscation, CustomerNotDealActivity.class);
        CustomerListTest.row((RecyclerView) list.findViewById(R.id.rlv_customer), "王小明").performClick();
        CustomerDetailActivity detail = detail(list);
        String text = visibleText(detail.getWindow().getDecorView());
        // Each expected fragment is matched as a substring of all visible text in the window, so
        // their order and layout do not matter. The failure message carries the whole text.
        for (String s : new String[]{"王小明", "13900000001", "来电: 1", "来人: 2", "回访: 0", "2/2", "描述：关注三房",
                "购房用途", "自住", "90-120㎡", "地段,价格", "带看样板间", "来电咨询户型", "跟进人：张三"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }
        // For this untraded customer the analysis row must stay hidden; the next test expects it
        // to turn visible for another customer.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_customer_analysis).getVisibility());

        detail.findViewById(R.id.ll_call).performClick();
        // getNextStartedActivity consumes the recorded intents in order, so each click is checked
        // before the next one is made.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
        detail.findViewById(R.id.ll_message).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000001", sms.getDataString());
        detail.findViewById(R.id.ll_history).performClick();
        // The history launch is looked up on the application's shadow, not the activity's, and
        // must carry the customer's userId extra.
        Intent history = shadowOf(detail.getApplication()).getNextStartedActivity();
        assertEquals(QuestionHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(5001, history.getIntExtra("userId", 0));
    }

    @Test
    public void tradedDetailShowsOrdersAndUrmCustomerShowsAnalysis() {
        MainActivity main = main();
        CustomerDealActivity deal = open(main, R.id.ll_transaction, CustomerDealActivity.class);
        CustomerListTest.row((RecyclerView) deal.findViewById(R.id.rlv_customer), "赵强").performClick();
        CustomerDetailActivity detail = detail(deal);
        String text = visibleText(detail.getWindow().getDecorView());
        for (String s : new String[]{"订单信息", "7001", "认筹订单", "7002", "认购订单", "7003", "签约订单", "110101198001010011", "改善"}) {
            assertTrue(s + " in\n" + text, text.contains(s));
        }
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
        await(() -> {
            CustomerListTest.layout(detail);
            return visibleText(detail.getWindow().getDecorView()).contains("签约后回访");
        });

        // Reuses the same main screen to open the untraded list. The second customer's analysis
        // row is loaded later, so its visibility is awaited rather than asserted at once.
        CustomerNotDealActivity list = open(main, R.id.ll_notranscation, CustomerNotDealActivity.class);
        CustomerListTest.row((RecyclerView) list.findViewById(R.id.rlv_customer), "周敏").performClick();
        CustomerDetailActivity urm = detail(list);
        await(() -> urm.findViewById(R.id.tv_customer_analysis).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editedBaseInfoIsStoredAndShownInDetailAndList() {
        MainActivity main = main();
        CustomerNotDealActivity list = open(main, R.id.ll_notranscation, CustomerNotDealActivity.class);
        CustomerListTest.row((RecyclerView) list.findViewById(R.id.rlv_customer), "王小明").performClick();
        CustomerDetailActivity detail = detail(list);
        EditCustomerActivity edit = openEdit(detail);
        EditText name = (EditText) edit.findViewById(R.id.et_name);
        name.setText("王晓明");
        ((EditText) edit.findViewById(R.id.ed_description)).setText("想换四房");
        edit.findViewById(R.id.right_title).performClick();
        // Saving completes asynchronously. The edit screen finishing marks the end of the request,
        // and only after that are the toast and the stored record checked.
        await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.db.one("customers", "customerDemandId", 6001);
        assertEquals("王晓明", stored.get("customerName").getAsString());
        assertEquals("想换四房", stored.get("note").getAsString());

        // Replays the request intent the detail screen started, with the edit screen's result code
        // and intent, so that the detail's result handling runs and reloads the customer.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        await(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().toString().equals("王晓明"));
        assertEquals("描述：想换四房", ((TextView) detail.findViewById(R.id.tv_description)).getText().toString());
        // A freshly opened list must show the new name too, which proves the change reached the
        // server and is not only held on the detail screen.
        CustomerNotDealActivity again = open(main, R.id.ll_notranscation, CustomerNotDealActivity.class);
        assertTrue(names(again).toString(), names(again).contains("王晓明"));

        // 没有问卷答案时只更新基本信息，详情同样刷新
        server.db.list("answers").removeIf(a -> a.get("customerDemandId").getAsInt() == 6001);
        // With the answers removed, the form saves only the base fields. The result is later
        // replayed with a null intent, and the detail must still refresh.
        EditCustomerActivity plain = openEdit(detail);
        ((EditText) plain.findViewById(R.id.et_name)).setText("王小明");
        plain.findViewById(R.id.right_title).performClick();
        await(plain::isFinishing);
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(plain).getResultCode(), null);
        await(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().toString().equals("王小明"));
    }

    @Test
    public void editRefusesAnEmptyName() {
        CustomerNotDealActivity list = open(main(), R.id.ll_notranscation, CustomerNotDealActivity.class);
        CustomerListTest.row((RecyclerView) list.findViewById(R.id.rlv_customer), "王小明").performClick();
        EditCustomerActivity edit = openEdit(detail(list));
        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        edit.findViewById(R.id.right_title).performClick();
        // The refusal toast is awaited, and afterwards the screen must still be open and the
        // stored name unchanged.
        await(() -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("王小明", server.db.one("customers", "customerDemandId", 6001).get("customerName").getAsString());
    }

    @Test
    public void recordedFollowUpShowsInHistoryAndTodaysCallList() {
        MainActivity main = main();
        CustomerNotDealActivity list = open(main, R.id.ll_notranscation, CustomerNotDealActivity.class);
        CustomerListTest.row((RecyclerView) list.findViewById(R.id.rlv_customer), "李华").performClick();
        CustomerDetailActivity detail = detail(list);
        detail.findViewById(R.id.l_add_cominute).performClick();
        CustomerAddFollowActivity add = next(detail, CustomerAddFollowActivity.class);
        // Picks the call type and the rb_a intention; after saving, the stored intentionLevel is
        // expected to be 1.
        add.findViewById(R.id.rb_call).performClick();
        add.findViewById(R.id.rb_a).performClick();
        ((EditText) add.findViewById(R.id.ed_description)).setText("约周末看房");
        pickProduct(add, "高层住宅");
        add.findViewById(R.id.right_title).performClick();
        await(add::isFinishing);
        assertEquals("新增跟进 成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> follows = server.db.where("follows", "customerDemandId", 6002);
        // One follow-up already exists for this customer, so recording one more gives 2;
        // followUpWithoutTypeIsRefused checks that the count stays at 1.
        assertEquals(2, follows.size());
        assertEquals(1, server.db.one("customers", "customerDemandId", 6002).get("intentionLevel").getAsInt());

        // The add-follow screen's result is replayed as RESULT_OK with no data, which is enough
        // for the detail screen to reload its follow-ups.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> {
            CustomerListTest.layout(detail);
            return visibleText(detail.getWindow().getDecorView()).contains("约周末看房");
        });
        assertTrue(visibleText(detail.getWindow().getDecorView()).contains("来电: 2"));

        // Builds the calls list directly with the three extras it reads. floowType 1 and dateType
        // 1 must select today's calls, and that list has to include the customer just followed up.
        CustomerFollowListActivity calls = Robolectric.buildActivity(CustomerFollowListActivity.class, new Intent()
                .putExtra("title", "本日来电").putExtra("floowType", 1).putExtra("dateType", 1)).setup().get();
        await(() -> names(calls).contains("李华"));
    }

    @Test
    public void followUpWithoutTypeIsRefused() {
        CustomerNotDealActivity list = open(main(), R.id.ll_notranscation, CustomerNotDealActivity.class);
        CustomerListTest.row((RecyclerView) list.findViewById(R.id.rlv_customer), "李华").performClick();
        CustomerDetailActivity detail = detail(list);
        detail.findViewById(R.id.l_add_cominute).performClick();
        CustomerAddFollowActivity add = next(detail, CustomerAddFollowActivity.class);
        ((EditText) add.findViewById(R.id.ed_description)).setText("约周末看房");
        add.findViewById(R.id.right_title).performClick();
        // Unlike the empty-name check, this refusal is asserted right after the click, with no
        // await.
        assertEquals("请选择跟进方式", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, server.db.where("follows", "customerDemandId", 6002).size());
    }

    /**
     * Returns the detail screen started by the list once both its name and its ViewPager adapter
     * have content. Layout runs on every poll so that loaded views get measured, and once more at
     * the end so the caller receives laid-out views to click.
     */
    private static CustomerDetailActivity detail(Activity list) {
        CustomerDetailActivity detail = next(list, CustomerDetailActivity.class);
        await(() -> {
            CustomerListTest.layout(detail);
            return ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0
                    && ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount() > 0;
        });
        CustomerListTest.layout(detail);
        return detail;
    }

    /**
     * Clicking the info header starts EditCustomerActivity. A non-empty name field shows that the
     * customer loaded; awaitAnswers then covers the questionnaire part of the form.
     */
    private static EditCustomerActivity openEdit(CustomerDetailActivity detail) {
        detail.findViewById(R.id.layout_info_header).performClick();
        EditCustomerActivity edit = next(detail, EditCustomerActivity.class);
        await(() -> {
            EditText name = (EditText) edit.findViewById(R.id.et_name);
            return name != null && name.getText().length() > 0;
        });
        awaitAnswers(); // the questionnaire comes with its own answer
        return edit;
    }

    private static void pickProduct(CustomerAddFollowActivity add, String product) {
        await(() -> {
            // The opener is clicked again on every poll until a fragment tagged "product" is
            // attached.
            add.findViewById(R.id.isv_intent_product).performClick();
            return add.getSupportFragmentManager().findFragmentByTag("product") != null;
        });
        DialogFragment dialog = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("product");
        await(() -> dialog.getView() != null);
        Dialog d = dialog.getDialog();
        // Lays the dialog window out at a fixed size so that its RecyclerView binds rows. Only
        // bound children are searched, so a product outside them is reported as missing.
        layoutExactly(d.getWindow().getDecorView(), 6000);
        RecyclerView rv = (RecyclerView) dialog.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.title);
            // Matching is by substring, and the first bound row that contains the product is the
            // one clicked.
            if (t.getText().toString().contains(product)) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no product " + product);
    }
}
