/*
 * Checks the customer list screens, the follow-up reminder cards, keyword search, and the call,
 * visit and return-visit lists against data seeded in server.db. Each test seeds or edits records
 * first, then logs in through main(), which waits until the workbench views exist. Screens are
 * opened with open() or openCell(), which click the workbench and take the started activity from
 * next(). Lists are compared through names(), which reads only the visible rows; expectNames polls
 * it with await and, on timeout, fails with a readable diff. addCustomer clones customer 5002
 * under new ids with a chosen last-contact time, and addFollow writes a follow record dated now.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.ui.activity.CustomerDealActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFollowListActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFollowQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotDealActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerOverseaActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSeniorSearchActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerTransferActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer lists (C6), follow-up reminders (C7), keyword search (C8) and the call/visit/return-visit lists (C13). */
public class CustomerListTest extends AppTestBase {

    @Test
    public void notDealListShowsMyUntradedCustomersWithQuickAndAdvancedFilters() {
        CustomerNotDealActivity list = open(main(), R.id.ll_notranscation, CustomerNotDealActivity.class);
        // The five untraded customers are expected in this order, with a total of 5.
        expectNames(list, Arrays.asList("王小明", "何平", "李华", "陈静", "周敏"));
        assertTrue(visibleText(list.getWindow().getDecorView()).contains("总数：5"));

        list.findViewById(R.id.tv_all).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup is laid out in a 6000-pixel box so that all of its option rows exist.
        layoutExactly(pop, 6000);
        RecyclerView options = (RecyclerView) pop.findViewById(R.id.rv_select_pop);
        // The option at position 3 carries its count, here two customers.
        assertEquals("B ( 2 )", ((TextView) options.getChildAt(3).findViewById(R.id.item_content)).getText().toString());
        // Clicking the option at position 3 must leave exactly the two customers it counts.
        options.getChildAt(3).performClick();
        expectNames(list, Arrays.asList("何平", "李华"));

        list.findViewById(R.id.layout_search).performClick();
        CustomerSeniorSearchActivity senior = next(list, CustomerSeniorSearchActivity.class);
        senior.findViewById(R.id.bt_reset).performClick();
        senior.findViewById(R.id.rb_first_visit).performClick();
        // right_title confirms the advanced search; its result intent is then delivered back to
        // the list by hand, since Robolectric does not route activity results.
        senior.findViewById(R.id.right_title).performClick();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(senior).getResultIntent());
        expectNames(list, Arrays.asList("陈静"));
    }

    @Test
    public void dealAndOverseaListsShowTheirCustomers() {
        // Marking 5003 as overseas must add it to the overseas list.
        server.db.one("customers", "customerId", 5003).addProperty("isOversea", 1);
        MainActivity main = main();
        CustomerDealActivity deal = open(main, R.id.ll_transaction, CustomerDealActivity.class);
        expectNames(deal, Arrays.asList("赵强", "钱多", "冯涛"));
        // The deal list also shows a summary of counts per stage.
        assertTrue(visibleText(deal.getWindow().getDecorView()).contains("认筹:1认购:0签约:0"));

        CustomerOverseaActivity oversea = open(main, R.id.ll_overseas, CustomerOverseaActivity.class);
        expectNames(oversea, Arrays.asList("陈静", "周敏"));
    }

    @Test
    public void listPagesAndPullToRefreshShowsNewCustomers() {
        // 22 clones get last-contact times from 41 to 62 days ago, which with the seeded customers
        // makes a total of 27.
        for (int n = 1; n <= 22; n++) {
            addCustomer(n, "客户" + n, -40 - n);
        }
        CustomerNotDealActivity list = open(main(), R.id.ll_notranscation, CustomerNotDealActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        // Only the first page of 20 is loaded at first.
        assertEquals(20, customerCount(rv));
        assertTrue(visibleText(list.getWindow().getDecorView()).contains("总数：27"));
        list.findViewById(R.id.tv_all).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Scrolling to the last row and laying out lets pullUp start a load-more from the list's
        // end.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(list);
        pullUp((XRefreshView) list.findViewById(R.id.xrefreshview));
        await(() -> customerCount(rv) == 27);

        // The new customer's last contact is now, so it is expected first after a refresh.
        addCustomer(30, "新来的", 0);
        ((XRefreshView) list.findViewById(R.id.xrefreshview)).startRefresh();
        // The list is scrolled back to the top on every poll, so the first visible name is the top
        // row.
        await(() -> {
            rv.scrollToPosition(0);
            return names(list).get(0).equals("新来的");
        });
        // A refresh reloads only the first page of 20.
        assertEquals(20, customerCount(rv));
    }

    @Test
    public void transferListPagesOnAfterAdvancedSearchIsLeftWithoutChoosing() {
        for (int n = 1; n <= 22; n++) {
            addCustomer(n, "客户" + n, -40 - n);
        }
        main();
        // The transfer list is built directly after main() has logged in.
        CustomerTransferActivity list = Robolectric.buildActivity(CustomerTransferActivity.class).setup().get();
        awaitAnswers();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        assertEquals(20, customerCount(rv));
        list.findViewById(R.id.iv_search).performClick();
        // The advanced search is left with RESULT_CANCELED and no data; paging must still go on
        // afterwards.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(list);
        pullUp((XRefreshView) list.findViewById(R.id.xrefreshview));
        awaitAnswers();
        // Pulling up must load the rest, up to 27.
        assertEquals(27, customerCount(rv));
    }

    @Test
    public void followReminderListsAreComputedFromStoredCustomers() {
        MainActivity main = main();
        // Expected names per card, in the same order as titles.
        List<List<String>> expected = Arrays.asList(Arrays.asList("何平"), Arrays.asList("李华", "周敏"), Arrays.asList("周敏"),
                Arrays.asList("陈静", "周敏"), Arrays.asList("何平", "李华", "陈静", "周敏"), Arrays.asList("陈静"));
        String[] titles = {"今日待回访", "逾期未跟进", "三日内回收", "新分配客户", "资料待完善", "三日内回访"};
        for (int i = 0; i < 6; i++) {
            final int n = i;
            // Card i is polled with layout until at least i+1 cards exist.
            await(() -> {
                layout(main);
                return main.findViewById(R.id.rlv_follow) != null && ((RecyclerView) main.findViewById(R.id.rlv_follow)).getChildCount() > n;
            });
            View card = ((RecyclerView) main.findViewById(R.id.rlv_follow)).getChildAt(i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
            // Each card's number must equal how many names it lists.
            assertEquals(String.valueOf(expected.get(i).size()), ((TextView) card.findViewById(R.id.tv_number)).getText().toString());
            card.performClick();
            CustomerNotDealActivity list = next(main, CustomerNotDealActivity.class);
            // The card opens the untraded list screen titled with the card's own title.
            assertEquals(titles[i], ((TextView) list.findViewById(R.id.center_title)).getText().toString());
            expectNames(list, expected.get(i));
        }
    }

    @Test
    public void searchFindsCustomersByNameOrPhoneFragment() {
        CustomerNotDealActivity list = open(main(), R.id.ll_notranscation, CustomerNotDealActivity.class);
        list.findViewById(R.id.tv_search).performClick();
        CustomerQueryActivity query = next(list, CustomerQueryActivity.class);
        // A one-character name fragment matches just 李华.
        searchFocused(query, "李");
        expectNames(query, Arrays.asList("李华"));
        // A phone fragment matches two customers.
        searchFocused(query, "0000001");
        expectNames(query, Arrays.asList("王小明", "何平"));
        searchFocused(query, "张无忌");
        // A query with no match shows rl_tips.
        await(() -> query.findViewById(R.id.rl_tips).getVisibility() == View.VISIBLE);

        searchFocused(query, "13900000011");
        expectNames(query, Arrays.asList("何平"));
        row((RecyclerView) query.findViewById(R.id.rlv_customer), "何平").performClick();
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the row's customer and demand ids as int extras.
        assertEquals(5011, detail.getIntExtra("customerId", 0));
        assertEquals(6012, detail.getIntExtra("demandId", 0));
    }

    @Test
    public void searchTradedAndOverseaCustomers() {
        server.db.one("customers", "customerId", 5003).addProperty("isOversea", 1);
        MainActivity main = main();
        CustomerDealActivity deal = open(main, R.id.ll_transaction, CustomerDealActivity.class);
        deal.findViewById(R.id.tv_search).performClick();
        CustomerQueryActivity query = next(deal, CustomerQueryActivity.class);
        // The deal search matches by phone prefix; the order is not fixed, so sets are compared.
        searchFocused(query, "1390000000");
        await(() -> new HashSet<>(names(query)).equals(new HashSet<>(Arrays.asList("赵强", "钱多"))));

        CustomerOverseaActivity oversea = open(main, R.id.ll_overseas, CustomerOverseaActivity.class);
        oversea.findViewById(R.id.tv_search).performClick();
        CustomerQueryActivity query2 = next(oversea, CustomerQueryActivity.class);
        searchFocused(query2, "周");
        expectNames(query2, Arrays.asList("周敏"));
    }

    @Test
    public void callVisitAndReturnVisitListsComeFromTodaysFollowUps() {
        // Follows dated now are added: type 3 for demands 6002, 6004 and 6006, and type 1 for
        // 6003. The cells below then expect 2 calls, 1 visit and 0 return visits.
        addFollow(6002, 3);
        addFollow(6004, 3);
        addFollow(6003, 1);
        addFollow(6006, 3);
        MainActivity main = main();
        CustomerFollowListActivity calls = openCell(main, "来电(组)", "2");
        assertEquals("本日来电", ((TextView) calls.findViewById(R.id.center_title)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("李华", "赵强")), new HashSet<>(names(calls)));
        assertEquals(Arrays.asList("陈静"), names(openCell(main, "来人(组)", "1")));
        CustomerFollowListActivity back = openCell(main, "回访(组)", "0");
        // With no return visits, the list shows its tips view.
        await(() -> back.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);

        calls.findViewById(R.id.tv_search).performClick();
        CustomerFollowQueryActivity query = next(calls, CustomerFollowQueryActivity.class);
        searchFocused(query, "赵");
        expectNames(query, Arrays.asList("赵强"));

        layout(main);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        CustomerFollowListActivity month = openCell(main, "来电(组)", null);
        assertEquals("本月来电", ((TextView) month.findViewById(R.id.center_title)).getText().toString());
        assertTrue(names(month).containsAll(Arrays.asList("李华", "赵强")));
    }

    // ---- helpers (also used by CustomerDetailTest) ----

    /** The user drags the list up past its end. */
    private static void pullUp(XRefreshView view) {
        // The touch goes down at y 1000 and up 50 ms later at y 400, an upward drag of 600 pixels.
        // Down goes through the intercept path and up through onTouchEvent.
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 1000, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500, 400, 0));
    }

    /** Logs in and returns the main screen once the workbench cards are shown. */
    static MainActivity main() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The workbench is filled asynchronously, so the page is laid out on each poll until the
        // untraded entry and the follow cards exist.
        await(() -> {
            layout(main);
            return main.findViewById(R.id.ll_notranscation) != null && main.findViewById(R.id.rlv_follow) != null;
        });
        return main;
    }

    /** Clicks a view of the workbench and returns the list screen it opens, once loaded. */
    static <T extends Activity> T open(MainActivity main, int id, Class<T> type) {
        // The view may come from a page that is not laid out yet, so layout runs on each poll.
        await(() -> {
            layout(main);
            return main.findViewById(id) != null;
        });
        main.findViewById(id).performClick();
        T list = next(main, type);
        // Returns after the list's first replies have been awaited.
        awaitAnswers();
        return list;
    }

    private CustomerFollowListActivity openCell(MainActivity main, String title, String value) {
        layout(main);
        // The first visible TextView with exactly this text is the cell's label; its parent is the
        // clickable cell.
        for (TextView t : texts(main.getWindow().getDecorView(), title)) {
            View cell = (View) t.getParent();
            if (value != null) {
                // value is checked only when it is not null.
                assertEquals(value, ((TextView) cell.findViewById(R.id.tv_value)).getText().toString());
            }
            cell.performClick();
            CustomerFollowListActivity list = next(main, CustomerFollowListActivity.class);
            awaitAnswers();
            return list;
        }
        throw new AssertionError("no cell " + title);
    }

    private static List<TextView> texts(View v, String text) {
        List<TextView> l = new ArrayList<>();
        // Only a view whose own visibility is VISIBLE can match; its children are still walked
        // either way.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            l.add((TextView) v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                l.addAll(texts(((android.view.ViewGroup) v).getChildAt(i), text));
            }
        }
        return l;
    }

    static void searchFocused(Activity query, String text) {
        EditText et = (EditText) query.findViewById(R.id.cet_customer);
        layout(query);
        et.requestFocus();
        // Focus is set both on the field and in the shadow activity, so the screen sees a focused
        // field when the search action fires.
        shadowOf(query).setCurrentFocus(et);
        et.setText(text);
        // The search runs through the keyboard's search action, not through a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Names on the rows the list shows, top to bottom. */
    static List<String> names(Activity list) {
        layout(list);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        List<String> l = new ArrayList<>();
        // A hidden list or a hidden list parent yields an empty list, so empty-state screens
        // compare as [].
        if (rv.getVisibility() != View.VISIBLE || ((View) rv.getParent()).getVisibility() != View.VISIBLE) {
            return l;
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.tv_name);
            if (t != null) {
                l.add(t.getText().toString());
            }
        }
        return l;
    }

    /**
     * Counts the items in the adapter rather than the laid-out children, so rows scrolled out of
     * view are counted too.
     */
    static int customerCount(RecyclerView rv) {
        return ((com.andview.refreshview.recyclerview.BaseRecyclerAdapter) rv.getAdapter()).getAdapterItemCount();
    }

    /** The row showing the given name, once the list shows it. */
    static View row(RecyclerView rv, String name) {
        // A one-element array carries the match out of the lambda. On each poll the window is laid
        // out again, and the last matching child wins.
        View[] found = new View[1];
        await(() -> {
            layoutExactly(rv.getRootView(), 6000);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = (TextView) rv.getChildAt(i).findViewById(R.id.tv_name);
                if (t != null && name.contentEquals(t.getText())) {
                    found[0] = rv.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the list shows exactly these names. */
    static void expectNames(Activity list, List<String> expected) {
        try {
            // On timeout, assertEquals runs again on a fresh read so the failure shows expected
            // against actual.
            await(() -> names(list).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, names(list));
        }
    }

    static void layout(Activity a) {
        layoutExactly(a.getWindow().getDecorView(), 6000);
    }

    static String time(int days) {
        // The product is computed as a long, because -62 days is -5,356,800,000 ms, beyond the int
        // range. The time is formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private void addCustomer(int n, String name, int lastContactDays) {
        // Cloning 5002 keeps its other fields, such as case and broker.
        JsonObject c = server.db.one("customers", "customerId", 5002).deepCopy();
        c.addProperty("customerId", 8000 + n);
        c.addProperty("customerDemandId", 9000 + n);
        c.addProperty("customerName", name);
        // n = 1 gives phone "13600000011" and n = 22 gives "13600000032".
        c.addProperty("phone", "136000000" + (10 + n));
        c.addProperty("lastcontactTime", time(lastContactDays));
        server.db.list("customers").add(c);
    }

    private void addFollow(int demandId, int type) {
        // The follow copies the customer, case and broker of the record with this demand id;
        // server.db.add stores it keyed by "id".
        JsonObject c = server.db.one("customers", "customerDemandId", demandId);
        JsonObject f = new JsonObject();
        f.addProperty("customerId", c.get("customerId").getAsInt());
        f.addProperty("customerDemandId", demandId);
        f.addProperty("caseId", c.get("caseId").getAsInt());
        f.addProperty("brokerId", c.get("brokerId").getAsString());
        f.addProperty("type", type);
        f.addProperty("time", time(0));
        f.addProperty("content", "今日跟进");
        server.db.add("follows", "id", f);
    }
}
