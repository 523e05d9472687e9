/*
 * Exercises creating pledge (认筹) and subscription (认购) orders through the UI under Robolectric.
 * Each test logs in as the seed user, opens a form, fills it through the customer chooser, the
 * building and room pickers and the photo annex screen, then submits it. It checks both the stub
 * server's tables (server.db) and the lists or detail screens that show the result. Child screens
 * are built from the intent their parent recorded and hand their result back through
 * receiveResult, except the room picker, whose intent reaches the form as a new intent. The
 * helpers at the end wrap these round trips, and await polls while network answers arrive.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.quamevik.sellhousemanager.adapter.NewOrderAdapter;
import com.quamevik.sellhousemanager.bean.OrderItems;
import com.quamevik.sellhousemanager.ui.activity.AnnexDataActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddSubscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerChooseBuildingActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerChooseCusActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerChooseRoomActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerQuestionnaireActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSubscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.OrderDetailActivity;
import com.quamevik.sellhousemanager.view.SideBarListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order jobs I: the pledge and subscription forms with their customer, room and photo pickers. */
public class OrderCreateTest extends AppTestBase {

    /** D1, D2, D3: "+" → 新建认筹, two customers and a room, deposit; stored approved and listed. */
    @Test
    public void pledgeFromPlusMenuIsStoredAndListed() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The "+" icon opens a popup window, whose pledge entry is found in the latest popup's
        // content view.
        main.findViewById(R.id.iv_extend).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_add_from).performClick();
        // The controller is kept because chooseRoom has to pause the form, deliver a new intent
        // and resume it.
        ActivityController<CustomerAddFromActivity> ctl = nextController(main, CustomerAddFromActivity.class);
        CustomerAddFromActivity form = ctl.get();
        // Submitting with no customer chosen is refused with a toast before anything is sent.
        form.findViewById(R.id.right_title).performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        // Searches for "139" and ticks the first two results, then takes building 0, floor 1, room
        // 0.
        chooseCustomers(form, "139", 0, 1);
        chooseRoom(ctl, 0, 1, 0);
        assertEquals("王小明,李华", text(form, R.id.tv_customer));
        assertEquals("1号楼1单元201", text(form, R.id.tv_choose_building));
        ((EditText) form.findViewById(R.id.et_deposit)).setText("20000");
        form.findViewById(R.id.right_title).performClick();
        // A successful submit starts the order list, so that start marks the point where the
        // stored order can be checked.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("认筹成功", ShadowToast.getTextOfLatestToast());

        // The newest stored order must join both customer ids with a comma and hold the chosen
        // room and the deposit.
        JsonObject o = last("orders");
        assertEquals("5001,5002", o.get("customerIds").getAsString());
        assertEquals(30113, o.get("aptId").getAsInt());
        assertEquals(2, o.get("auditStatus").getAsInt());
        assertEquals(20000, o.get("deposit").getAsInt());
        CustomerFromActivity list = next(form, CustomerFromActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        // The list reloads asynchronously; it then holds three orders with the new one first.
        await(() -> orderIds(rv).size() == 3);
        assertEquals(o.get("orderId").getAsInt(), (int) orderIds(rv).get(0));
    }

    /** D1 from a customer (C10 认筹): the customer comes filled in, an empty deposit is refused; the order joins the customer's orders. */
    @Test
    public void pledgeFromCustomerNeedsDepositAndJoinsItsOrders() {
        shadowOf(loginAsSeedUser()).getNextStartedActivity(); // the main screen isn't needed
        // The customer detail opens in its no-trade mode for customer 5003 and demand 6003; the
        // pledge button shows once loading ends.
        CustomerDetailActivity detail = customerDetail(CustomerDetailActivity.TYPE_NO_TRADE, 5003, 6003);
        await(() -> detail.findViewById(R.id.inner_right_title_renchou).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.inner_right_title_renchou).performClick();
        CustomerAddFromActivity form = next(detail, CustomerAddFromActivity.class);
        assertEquals("陈静", text(form, R.id.tv_customer));
        form.findViewById(R.id.right_title).performClick();
        assertEquals("请输入意向金", ShadowToast.getTextOfLatestToast());
        // An empty deposit is refused and the order table keeps its five rows, so nothing was
        // stored.
        assertEquals(5, server.db.list("orders").size());

        ((EditText) form.findViewById(R.id.et_deposit)).setText("5000");
        form.findViewById(R.id.right_title).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        String id = last("orders").get("orderId").getAsString();
        assertEquals("5003", last("orders").get("customerIds").getAsString());

        // The same customer reopened in its has-trade mode must list the new pledge.
        CustomerDetailActivity traded = customerDetail(CustomerDetailActivity.TYPE_HAS_TRADE, 5003, 6003);
        View page = traded.findViewById(R.id.viewpager);
        // The pager's page fills asynchronously, so each poll lays it out again before looking for
        // the id, its status and its kind on consecutive lines.
        await(() -> {
            layout(page);
            return visibleText(page).contains(id + "\n已审核\n认筹订单");
        });
    }

    /** D2: at most five customers; one's questionnaire completed from the chooser; one removed; the rest return to the form. */
    @Test
    public void chooserLimitsFiveCompletesQuestionnaireAndRemoves() {
        loginAsSeedUser();
        // The form is built directly with only the event extra, so no customer comes prefilled.
        CustomerAddFromActivity form = Robolectric.buildActivity(CustomerAddFromActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerAddFromActivity.class).putExtra("event", "新建认筹-首页")).setup().get();
        chooseCustomers(form, "139", 0, 1, 2, 3, 4);
        assertEquals("王小明,李华,陈静,赵强,周敏", text(form, R.id.tv_customer));

        form.findViewById(R.id.rl_choose_customer).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        CustomerChooseCusActivity chooser = Robolectric.buildActivity(CustomerChooseCusActivity.class, request).setup().get();
        search(chooser, "139");
        ListView found = (ListView) chooser.findViewById(R.id.lv_searched);
        // The search must show more than five rows before the sixth (position 5) can be tapped.
        await(() -> found.getChildCount() > 5);
        shadowOf(found).performItemClick(5);
        assertEquals("最多可选择五个客户", ShadowToast.getTextOfLatestToast());

        ListView chosen = (ListView) chooser.findViewById(R.id.lv_choosed_cus);
        await(() -> chosen.getChildCount() == 5);
        // The second chosen customer has one of two questionnaire parts filled, so the chooser
        // marks it as incomplete.
        assertEquals("资料待完善(1/2)", text(chosen.getChildAt(1), R.id.tv_perfect_degree));
        chosen.getChildAt(1).findViewById(R.id.img_edit_customer).performClick();
        Intent edit = shadowOf(chooser).getNextStartedActivity();
        CustomerQuestionnaireActivity q = Robolectric.buildActivity(CustomerQuestionnaireActivity.class, edit).setup().get();
        RecyclerView rows = (RecyclerView) q.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() > 0);
        layout(rows);
        // Row 2 of the questionnaire opens an options dialog fragment, looked up by its tag "d".
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> q.getSupportFragmentManager().findFragmentByTag("d") != null);
        RecyclerView options = (RecyclerView) ((DialogFragment) q.getSupportFragmentManager().findFragmentByTag("d")).getView()
                .findViewById(R.id.recycler_view);
        layout(options);
        // Picks the second option through its title view, then saves, which finishes the
        // questionnaire.
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title).performClick();
        q.findViewById(R.id.right_title).performClick();
        await(q::isFinishing);
        // The questionnaire's result goes back to the chooser, which hides the incomplete marker
        // once the data is complete.
        shadowOf(chooser).receiveResult(edit, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
        await(() -> chosen.getChildAt(1).findViewById(R.id.tv_perfect_degree).getVisibility() == View.GONE);

        // Removing a customer asks for confirmation; the dialog's positive button removes the
        // first one, 王小明.
        chosen.getChildAt(0).findViewById(R.id.img_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        chooser.findViewById(R.id.right_title).performClick();
        // Confirming the chooser returns the four remaining customers to the form in their order.
        shadowOf(form).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("李华,陈静,赵强,周敏", text(form, R.id.tv_customer));
    }

    /** D3: a building not on sale doesn't open; a sold room can't be chosen for a subscription. */
    @Test
    public void closedBuildingAndSoldRoomCannotBeChosen() {
        shadowOf(loginAsSeedUser()).getNextStartedActivity(); // the main screen isn't needed
        CustomerAddSubscriptionActivity form = subscriptionForm();
        form.findViewById(R.id.tv_choose_building).performClick();
        CustomerChooseBuildingActivity b = next(form, CustomerChooseBuildingActivity.class);
        // Position 2 of the building grid is 3号楼, which is not on sale, so tapping it starts no
        // room screen.
        ListView cells = buildingCells(b);
        assertEquals("3号楼", ((com.quamevik.sellhousemanager.bean.Building) cells.getAdapter().getItem(2)).getBuildingName());
        cells.performItemClick(null, 2, 2);
        assertNull(shadowOf(b).getNextStartedActivity());

        // Building 0 does open its room screen.
        shadowOf(cells).performItemClick(0);
        CustomerChooseRoomActivity rooms = next(b, CustomerChooseRoomActivity.class);
        GridView floor1 = floorRooms(rooms, 2);
        // The room screen shows the unit's statistics line "2套  33%".
        assertTrue(visibleText(rooms.getWindow().getDecorView()).contains("2套  33%"));
        // The first room on that floor is sold, so tapping it starts nothing.
        floor1.performItemClick(null, 0, 0);
        assertNull(shadowOf(rooms).getNextStartedActivity());
    }

    /** D6: subscription list "+" → form; no room is refused; room, prices and two photos; stored, room sold, listed and detailed. */
    @Test
    public void subscriptionWithPhotosTakesTheRoomAndIsListed() throws Exception {
        shadowOf(loginAsSeedUser()).getNextStartedActivity(); // the main screen isn't needed
        // The subscription list is built without an intent and first shows two orders.
        CustomerSubscriptionActivity list = Robolectric.buildActivity(CustomerSubscriptionActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        await(() -> orderIds(rv).size() == 2);
        list.findViewById(R.id.right_image).performClick();
        ActivityController<CustomerAddSubscriptionActivity> ctl = nextController(list, CustomerAddSubscriptionActivity.class);
        CustomerAddSubscriptionActivity form = ctl.get();
        // The buyer is found by name and row 0 is ticked; submitting then fails without a room.
        chooseCustomers(form, "王小明", 0);
        form.findViewById(R.id.right_title).performClick();
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());

        // Building 1, floor 1, room 1; final sum and deposit follow, then the annex screen for
        // photos.
        chooseRoom(ctl, 1, 1, 1);
        ((EditText) form.findViewById(R.id.et_final_sum)).setText("6200000");
        ((EditText) form.findViewById(R.id.et_deposit)).setText("50000");
        form.findViewById(R.id.tv_selected).performClick();
        Intent annexRequest = shadowOf(form).getNextStartedActivity();
        AnnexDataActivity annex = Robolectric.buildActivity(AnnexDataActivity.class, annexRequest).setup().get();
        // Each pick adds one compressed file to the shared album folder, so the expected file
        // count is 1 after the first grid and 2 after the second.
        pickPhoto(annex, R.id.rv_customer, "notice.png", 1);
        pickPhoto(annex, R.id.rv_subscription, "contract.png", 2);
        annex.findViewById(R.id.right_title).performClick();
        shadowOf(form).receiveResult(annexRequest, shadowOf(annex).getResultCode(), shadowOf(annex).getResultIntent());
        // The annex result reports two chosen photos on the form.
        assertEquals("已选2张", text(form, R.id.tv_selected));

        form.findViewById(R.id.right_title).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("认购成功", ShadowToast.getTextOfLatestToast());
        JsonObject o = last("orders");
        assertEquals(30212, o.get("aptId").getAsInt());
        // The stub's apartment row for the chosen room ends with its "satatus" field set to 0.
        assertEquals(0, server.db.one("apartments", "aptId", 30212).get("satatus").getAsInt());
        List<String> kinds = new ArrayList<>();
        // Each stored image carries a kind, and one of each contract kind is required.
        for (JsonElement e : o.getAsJsonArray("images")) kinds.add(e.getAsJsonObject().get("kind").getAsString());
        assertTrue(kinds.toString(), kinds.contains("informContractImage") && kinds.contains("subscriptionContractImage"));

        CustomerSubscriptionActivity after = next(form, CustomerSubscriptionActivity.class);
        RecyclerView rv2 = (RecyclerView) after.findViewById(R.id.rlv_customer);
        // The reloaded list holds three orders; the first opens a detail that must name the chosen
        // room.
        await(() -> orderIds(rv2).size() == 3);
        layout(rv2);
        rv2.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailActivity detail = next(after, OrderDetailActivity.class);
        await(() -> visibleText(detail.getWindow().getDecorView()).contains("2号楼1单元102"));
    }

    /** D6 重新认购: a pledge whose subscription the back office turned down; an incomplete buyer is refused, the redo updates the subscription. */
    @Test
    public void redoSubscriptionFromThePledgeUpdatesIt() {
        shadowOf(loginAsSeedUser()).getNextStartedActivity(); // the main screen isn't needed
        // Pledge 7004's buyer has incomplete data, so starting a subscription from it is refused.
        OrderDetailActivity incomplete = pledgeDetail(7004);
        incomplete.findViewById(R.id.btn_action).performClick();
        assertEquals("资料信息未完善，不能发起认购!", ShadowToast.getTextOfLatestToast());

        // Setting auditStatus 3 on subscription 7002 in the stub before opening pledge 7001 makes
        // the action read 重新认购.
        server.db.one("orders", "orderId", 7002).addProperty("auditStatus", 3);
        OrderDetailActivity detail = pledgeDetail(7001);
        assertEquals("重新认购", text(detail, R.id.btn_action));
        detail.findViewById(R.id.btn_action).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CustomerAddSubscriptionActivity form = next(detail, CustomerAddSubscriptionActivity.class);
        assertEquals("赵强", text(form, R.id.tv_customer));
        // startsWith allows more text after the room name.
        assertTrue(text(form, R.id.tv_choose_building).startsWith("1号楼1单元101"));
        ((EditText) form.findViewById(R.id.et_final_sum)).setText("4550000");
        form.findViewById(R.id.right_title).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The redo updates subscription 7002 itself, back to auditStatus 2 with the new final sum,
        // and then the form opens the subscription list.
        JsonObject o = server.db.one("orders", "orderId", 7002);
        assertEquals(2, o.get("auditStatus").getAsInt());
        assertEquals(4550000, o.get("finalSum").getAsInt());
        assertEquals(CustomerSubscriptionActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private static OrderDetailActivity pledgeDetail(int orderId) {
        // Opens an order detail with orderType 1 and a header, then waits for the action button,
        // which shows once loading ends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("orderType", 1).putExtra("needHeader", true);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> detail.findViewById(R.id.btn_action).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Takes the last row, the order stored most recently; an empty table throws because index -1
     * is read.
     */
    private JsonObject last(String table) {
        List<JsonObject> l = server.db.list(table);
        return l.get(l.size() - 1);
    }

    /**
     * Reads order ids in adapter order, counting items with getAdapterItemCount.
     */
    static List<Integer> orderIds(RecyclerView rv) {
        NewOrderAdapter adapter = (NewOrderAdapter) rv.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) ids.add(((OrderItems) adapter.getItem(i)).getOrderId());
        return ids;
    }

    /**
     * Opens a customer detail directly with the given mode, customer id and demand id.
     */
    private static CustomerDetailActivity customerDetail(int type, int customerId, int demandId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("type", type).putExtra("customerId", customerId).putExtra("demandId", demandId);
        return Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
    }

    /**
     * Opens the subscription form directly with only its event extra.
     */
    private static CustomerAddSubscriptionActivity subscriptionForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAddSubscriptionActivity.class).putExtra("event", "新建认购-首页");
        return Robolectric.buildActivity(CustomerAddSubscriptionActivity.class, intent).setup().get();
    }

    /** Opens the customer chooser from the form, searches, ticks the given rows and confirms. */
    private static void chooseCustomers(Activity form, String value, int... rows) {
        form.findViewById(R.id.rl_choose_customer).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        CustomerChooseCusActivity chooser = Robolectric.buildActivity(CustomerChooseCusActivity.class, request).setup().get();
        search(chooser, value);
        ListView lv = (ListView) chooser.findViewById(R.id.lv_searched);
        // Waits until the search shows the last given row, so rows must be listed in ascending
        // order; e.g. rows 0 to 4 wait for at least five children, and an empty list of rows
        // throws.
        await(() -> lv.getChildCount() > rows[rows.length - 1]);
        for (int r : rows) {
            shadowOf(lv).performItemClick(r);
        }
        // Confirms the chooser and hands its result to the form that recorded the request.
        chooser.findViewById(R.id.right_title).performClick();
        shadowOf(form).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * The building grid sits inside the first row of the building list.
     */
    private static ListView buildingCells(CustomerChooseBuildingActivity b) {
        ListView lv = (ListView) b.findViewById(R.id.lv_choose_building);
        await(() -> lv.getChildCount() > 0);
        return (ListView) lv.getChildAt(0).findViewById(R.id.gv_building);
    }

    private static GridView floorRooms(CustomerChooseRoomActivity rooms, int floor) {
        ListView floors = ((SideBarListView) rooms.findViewById(R.id.sidebar_listview)).getListview();
        awaitAnswers(); // the first unit's tab loads the floors a second time: pick a row once that answer is shown
        // Floor n is read from child n + 1 of the floor list, e.g. floor 1 from child 2, and the
        // call waits until that row's grid has rooms.
        await(() -> floors.getChildCount() > floor + 1);
        GridView g = (GridView) floors.getChildAt(floor + 1).findViewById(R.id.gv_rooms);
        await(() -> g.getChildCount() > 0);
        return g;
    }

    /** Building, then the floor's room from the form; the room screen's intent comes back to the form (SINGLE_TOP). */
    private static void chooseRoom(ActivityController<? extends Activity> form, int building, int floor, int room) {
        form.get().findViewById(R.id.tv_choose_building).performClick();
        CustomerChooseBuildingActivity b = next(form.get(), CustomerChooseBuildingActivity.class);
        tap(buildingCells(b), building);
        CustomerChooseRoomActivity rooms = next(b, CustomerChooseRoomActivity.class);
        tap(floorRooms(rooms, floor), room);
        // Pausing, delivering the room screen's recorded intent as a new intent and resuming
        // mirrors how the form receives the room.
        form.pause().newIntent(shadowOf(rooms).getNextStartedActivity()).resume();
    }

    /** Taps the cell at the position as a user does: it must be laid out on the screen. */
    private static void tap(AbsListView cells, int position) {
        await(() -> cells.getChildCount() > position);
        // Passes the laid-out child as the clicked view, unlike a click given a null view.
        cells.performItemClick(cells.getChildAt(position), position, position);
    }

    /** Taps the add cell of a photo grid and hands back one picked image as the picker does. */
    private static void pickPhoto(AnnexDataActivity annex, int grid, String name, int compressed) throws Exception {
        RecyclerView rv = (RecyclerView) annex.findViewById(grid);
        layout(rv);
        // The add cell is the last item of the grid, and tapping it starts the image picker.
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent pick = shadowOf(annex).getNextStartedActivity();
        // Writes a fixed byte payload into a cache file named after the photo, so the picked path
        // exists on disk.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        ImageItem item = new ImageItem();
        item.name = name;
        item.path = f.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Builds the picker's result with the one item and its folder, then delivers it with the
        // picker's result code.
        Intent data = new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items).putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, f.getParent());
        shadowOf(annex).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, data);
        File album = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album");
        // The album folder fills asynchronously, and the wait fragment must also be gone before
        // the next step.
        await(() -> album.list() != null && album.list().length == compressed);
        await(() -> annex.getSupportFragmentManager().findFragmentByTag("wait") == null);
    }

    /**
     * Checks that the recorded intent targets the expected class, then returns a controller that
     * has already been set up.
     */
    private static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
