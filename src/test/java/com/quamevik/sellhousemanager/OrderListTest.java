/*
 * Checks which order ids the pledge, subscription and signing lists show for the extras they are
 * opened with, how the advanced search narrows the pledge list, and how the order search finds
 * orders by phone or name. Each test starts logged in through the @Before hook and builds its list
 * activities directly with Robolectric. ids() waits until a list shows its total count before
 * reading row ids through OrderCreateTest.orderIds, and query() builds a search screen for one
 * order kind. The filter screen's result is handed back to the list by hand with receiveResult.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamevik.sellhousemanager.ui.activity.CustomerFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerOrderSeniorSearchActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSignActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSubscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.OrderDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.OrderQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.quamevik.sellhousemanager.OrderCreateTest.orderIds;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Order jobs I: the pledge, subscription and signing lists, their filters, and the order search. */
public class OrderListTest extends AppTestBase {

    @Before
    public void login() {
        // The main screen's start is popped and dropped, so later getNextStartedActivity calls
        // only see starts a test causes.
        shadowOf(loginAsSeedUser()).getNextStartedActivity(); // the main screen isn't needed
    }

    /** D5: the pledge list shows my stored pledges; the advanced search (已成交) keeps those whose subscription followed. */
    @Test
    public void pledgeListFiltersByAdvancedSearch() {
        CustomerFromActivity list = Robolectric.buildActivity(CustomerFromActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        // The list must show exactly 7004 then 7001, in that order.
        await(() -> orderIds(rv).equals(Arrays.asList(7004, 7001)));

        list.findViewById(R.id.layout_search).performClick();
        Intent request = shadowOf(list).getNextStartedActivity();
        CustomerOrderSeniorSearchActivity filter = Robolectric.buildActivity(CustomerOrderSeniorSearchActivity.class, request).setup().get();
        // rb_relationship picks the filter that keeps only pledges whose subscription followed,
        // leaving 7001.
        filter.findViewById(R.id.rb_relationship).performClick();
        filter.findViewById(R.id.right_title).performClick();
        // The filter's result intent is passed back unparcelled, as it was set.
        shadowOf(list).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        await(() -> orderIds(rv).equals(Arrays.asList(7001)));
    }

    /** D5: the workbench urging lists (due in three days, overdue) and the lists a message opens (byOrderIds). */
    @Test
    public void urgingAndMessageListsPickTheirOrders() {
        // Each list is opened with its order type and title; the ids after each call are the only
        // orders that list selects.
        assertEquals(Arrays.asList(7004), ids(CustomerFromActivity.class, list(1, "三日内认购")));
        assertEquals(Arrays.asList(7006), ids(CustomerSubscriptionActivity.class, list(5, "逾期未签约")));
        assertEquals(Arrays.asList(7003), ids(CustomerSignActivity.class, list(6, "逾期未回款")));
        // The signing list with type 3 selects no order at all.
        assertEquals(Arrays.asList(), ids(CustomerSignActivity.class, list(3, "三日内到账")));

        Bundle msg = list(5, "逾期未签约");
        msg.putInt("messageType", 12);
        // The message lists two ids, but the subscription list still shows only 7006.
        msg.putIntArray("orderIds", new int[]{7002, 7006});
        assertEquals(Arrays.asList(7006), ids(CustomerSubscriptionActivity.class, msg));
    }

    /** D6b: the list's search box opens the order search; by name, by phone, and a name nobody has. */
    @Test
    public void orderSearchByNameOrPhone() {
        CustomerSubscriptionActivity list = Robolectric.buildActivity(CustomerSubscriptionActivity.class).setup().get();
        list.findViewById(R.id.tv_search).performClick();
        OrderQueryActivity query = next(list, OrderQueryActivity.class);
        RecyclerView rv = (RecyclerView) query.findViewById(R.id.rlv_customer);
        search(query, "13900000010");
        await(() -> orderIds(rv).equals(Arrays.asList(7006)));
        // The result row must be laid out before its view holder can be clicked.
        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the chosen order's id as the "orderId" extra.
        assertEquals(7006, detail.getIntExtra("orderId", 0));

        OrderQueryActivity pledges = query(1);
        search(pledges, "钱多");
        await(() -> orderIds((RecyclerView) pledges.findViewById(R.id.rlv_customer)).equals(Arrays.asList(7004)));
        OrderQueryActivity signs = query(3);
        search(signs, "赵强");
        await(() -> orderIds((RecyclerView) signs.findViewById(R.id.rlv_customer)).equals(Arrays.asList(7003)));
        search(signs, "无此人");
        // A name with no match shows the rl_tips view instead of rows.
        await(() -> signs.findViewById(R.id.rl_tips).getVisibility() == View.VISIBLE);
    }

    /**
     * Builds the extras a list is opened with: its order type and the title it shows.
     */
    private static Bundle list(int orderType, String title) {
        Bundle b = new Bundle();
        b.putInt("orderType", orderType);
        b.putString("orderTitle", title);
        return b;
    }

    private static java.util.List<Integer> ids(Class<? extends Activity> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rlv_customer);
        // Rows arrive asynchronously; the total counter getting text is taken as the sign that
        // loading ended, so an empty list can also be read.
        await(() -> a.findViewById(R.id.tv_total_num) != null
                && ((android.widget.TextView) a.findViewById(R.id.tv_total_num)).getText().length() > 0);
        return orderIds(rv);
    }

    private static OrderQueryActivity query(int type) {
        // The tests pass 1 as type for pledge searches and 3 for signing searches, with orderType
        // always 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderQueryActivity.class).putExtra("type", type).putExtra("orderType", 0);
        return Robolectric.buildActivity(OrderQueryActivity.class, intent).setup().get();
    }
}
