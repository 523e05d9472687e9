/*
 * Robolectric tests drive the three referral flows end to end against a stub server. Its in-memory
 * store, server.db, both seeds the screens and records what they send. Each test first shapes that
 * store, usually by deep-copying a seed record and overwriting its keys. It then opens either the
 * referral wizard, whose steps are fragments inside ReferralCustomerActivity, or the referral
 * lists, whose tabs sit in the ViewPager of NewReferralCustomerActivity. Assertions check both
 * visible text and stored records, and because data arrives asynchronously every read of a list or
 * toast goes through await.
 */
package com.quamevik.sellhousemanager;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.ui.activity.CustomerDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerReferralQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.EstateDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.NewReferralCustomerActivity;
import com.quamevik.sellhousemanager.ui.activity.ReferralCustomerActivity;
import com.quamevik.sellhousemanager.ui.fragment.ChoiceAdviserFragment;
import com.quamevik.sellhousemanager.ui.fragment.ChoiceCustomerFragment;
import com.quamevik.sellhousemanager.ui.fragment.ReferralOutFragment;
import com.quamevik.sellhousemanager.ui.fragment.ReferralSuccessFragment;
import com.quamevik.sellhousemanager.ui.fragment.ReferralToMeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Referral jobs: refer customers (E1), referrals sent to me (E2), referrals I sent (E3). */
public class ReferralTest extends AppTestBase {

    /**
     * Walks the wizard from the estate detail of case 1002: the single rule row, a customer, then
     * advisers. The adviser list must offer exactly two brokers and leave out 张三, the seed user's
     * own name.
     */
    @Test
    public void referCustomerToAnotherCase() {
        ReferralCustomerActivity wizard = openWizard(1002);
        RecyclerView rules = (RecyclerView) wizard.findViewById(R.id.rlv_product);
        await(() -> count(rules) == 1);
        assertTrue(listText(rules).contains("西湖花园洋房"));
        clickRow(rules, 0);

        ChoiceCustomerFragment customers = awaitStep(wizard, ChoiceCustomerFragment.class);
        RecyclerView rv = (RecyclerView) customers.getView().findViewById(R.id.rlv_customer);
        await(() -> count(rv) >= 2);
        clickRow(rv, position(rv, "王小明"));

        ChoiceAdviserFragment advisers = awaitStep(wizard, ChoiceAdviserFragment.class);
        RecyclerView brokers = (RecyclerView) advisers.getView().findViewById(R.id.rlv_adviser);
        await(() -> count(brokers) == 2);
        String text = listText(brokers);
        assertTrue(text, text.contains("王五") && text.contains("赵六") && !text.contains("张三"));
        clickRow(brokers, 0);
        wizard.findViewById(R.id.right_title).performClick();
        // A submit with only one adviser selected is refused with the toast asking for at least
        // two advisers.
        assertEquals("至少选择2位置业顾问", ShadowToast.getTextOfLatestToast());
        clickRow(brokers, 0);
        wizard.findViewById(R.id.right_title).performClick();

        ReferralSuccessFragment done = awaitStep(wizard, ReferralSuccessFragment.class);
        // Each chosen adviser gets its own referral record, so two advisers give two records for
        // customer 5001. All are from broker 2001 into case 1002 with status 8, the status these
        // tests also give pending referrals.
        List<JsonObject> refs = server.db.where("referrals", "customerId", 5001);
        assertEquals(2, refs.size());
        for (JsonObject r : refs) {
            assertEquals("2001", r.get("fromBrokerId").getAsString());
            assertEquals(1002, r.get("caseId").getAsInt());
            assertEquals(8, r.get("status").getAsInt());
        }
        // The success page's button opens the lists on page 1, the tab of referrals the user sent.
        done.getView().findViewById(R.id.bt_referral).performClick();
        NewReferralCustomerActivity lists = next(wizard, NewReferralCustomerActivity.class);
        assertEquals(1, ((ViewPager) lists.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView out = tab(lists, ReferralOutFragment.class);
        // Three rows: the two referrals just created plus the seeded outgoing referral 9502.
        await(() -> count(out) == 3);
        // Counts occurrences of the name. A limit of -1 keeps trailing empty strings, so n
        // occurrences always give n + 1 parts. For example, "a王小明b王小明" splits into "a", "b" and
        // "", which is 3 parts and therefore 2 occurrences.
        assertEquals(2, listText(out).split("王小明", -1).length - 1);
    }

    /**
     * Puts a copy of customer 5002 into the target case 1002 under a new demand id. Picking that
     * customer in the wizard must then bring the refusal toast and keep the customer step on top.
     */
    @Test
    public void customerAlreadyInTargetCaseIsRefused() {
        JsonObject twin = server.db.one("customers", "customerId", 5002).deepCopy();
        twin.addProperty("caseId", 1002);
        twin.addProperty("customerDemandId", 6999);
        server.db.add("customers", null, twin);
        ReferralCustomerActivity wizard = openWizard(1002);
        RecyclerView rules = (RecyclerView) wizard.findViewById(R.id.rlv_product);
        await(() -> count(rules) == 1);
        clickRow(rules, 0);
        ChoiceCustomerFragment customers = awaitStep(wizard, ChoiceCustomerFragment.class);
        RecyclerView rv = (RecyclerView) customers.getView().findViewById(R.id.rlv_customer);
        await(() -> count(rv) >= 2);
        clickRow(rv, position(rv, "李华"));
        await(() -> "该用户记录已存在于该案场，请重新选择希望转介的客户".equals(ShadowToast.getTextOfLatestToast()));
        // top() returns the latest fragment with a view, so the customer step still being on top
        // means the adviser step never appeared.
        assertTrue(top(wizard) instanceof ChoiceCustomerFragment);
    }

    /**
     * Twenty added referrals plus the seeded 9501 make 21 referrals to the user. The list reaches
     * 20 rows before scrolling and 21 after, so the first page holds 20.
     */
    @Test
    public void referralsToMeAndStaleOneRemoved() {
        // Added first with pending status 8, so it becomes row 0.
        addReferralToMe(9503, 5020, "钱七", 8);
        for (int i = 0; i < 19; i++) addReferralToMe(9600 + i, 5100 + i, "客户" + i, 8);
        List<JsonObject> refs = server.db.list("referrals");
        // indexOf relies on JsonObject equality, so it finds the same record that one() returned.
        refs.add(refs.remove(refs.indexOf(server.db.one("referrals", "referralId", 9501)))); // 吴刚的转介排到第二页
        // A copy of 9501's customer, 5007, is placed in case 1001 under broker 2002. Contacting
        // the adviser on that referral must then raise the "already exists" dialog instead of
        // dialling.
        JsonObject wu = server.db.one("customers", "customerId", 5007).deepCopy();
        wu.addProperty("caseId", 1001);
        wu.addProperty("customerDemandId", 6021);
        wu.addProperty("brokerId", "2002");
        server.db.add("customers", null, wu);
        NewReferralCustomerActivity lists = openLists();
        ((ViewPager) lists.findViewById(R.id.viewpager)).setCurrentItem(0);
        RecyclerView rv = tab(lists, ReferralToMeFragment.class);
        await(() -> count(rv) == 20);
        assertTrue(row(rv, 0).contains("钱七"));
        // A fixed height of 1000 pixels leaves only some rows laid out. The long scroll then
        // reaches the list's end, after which the second page's row is expected.
        layoutExactly(rv, 1000);
        rv.scrollBy(0, 100000);
        await(() -> count(rv) == 21);

        // holder(rv, 20) is the stale referral, the only row on page two.
        clickVisibleText(holder(rv, 20), "联系置业顾问");
        await(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleText(dialog).contains("该用户已在您所转介的案场存在"));
        // The positive button removes the row and updates the server. The list falls back to 20
        // rows, its last row becomes the 19th added customer, 客户18, and 9501 is stored with status
        // 9.
        dialog.findViewById(R.id.btn_pos).performClick();
        await(() -> count(rv) == 20);
        assertTrue(row(rv, 19).contains("客户18"));
        assertEquals(9, server.db.one("referrals", "referralId", 9501).get("status").getAsInt());

        // Row 0's customer is not duplicated, so the same button starts a dial intent instead of
        // showing the dialog.
        clickVisibleText(holder(rv, 0), "联系置业顾问");
        await(() -> shadowOf(lists).peekNextStartedActivity() != null);
        assertEquals("tel:13800000003", shadowOf(lists).getNextStartedActivity().getData().toString());
    }

    /**
     * Two accepted referrals (9501 and 9503) are absent from the default view, which shows a total
     * of zero. Choosing the 已接受 (accepted) filter brings both in, and the search screen narrows
     * them by name.
     */
    @Test
    public void acceptedReferralsToMeAreSearchable() {
        server.db.one("referrals", "referralId", 9501).addProperty("status", 1);
        addReferralToMe(9503, 5020, "钱七", 1);
        NewReferralCustomerActivity lists = openLists();
        ((ViewPager) lists.findViewById(R.id.viewpager)).setCurrentItem(0);
        RecyclerView rv = tab(lists, ReferralToMeFragment.class);
        // Waits on the total text rather than the row count, since an empty list and an unloaded
        // list both have zero rows.
        await(() -> visibleText(lists.getWindow().getDecorView()).contains("总数：0"));
        View page = fragmentView(lists, ReferralToMeFragment.class);
        page.findViewById(R.id.tv_status).performClick();
        pickPop("已接受");
        await(() -> count(rv) == 2);

        page.findViewById(R.id.tv_search).performClick();
        CustomerReferralQueryActivity query = next(lists, CustomerReferralQueryActivity.class);
        EditText search = (EditText) query.findViewById(R.id.cet_customer);
        shadowOf(query).setCurrentFocus(search);
        search.setText("钱");
        // IME_ACTION_SEARCH sent to the focused field acts as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) query.findViewById(R.id.rlv_customer);
        await(() -> count(found) == 1);
        assertTrue(listText(found).contains("钱七"));
        // The single result opens customer detail with its id, 5020, the customer added for 9503.
        clickRow(found, 0);
        Intent detail = shadowOf(query).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5020, detail.getIntExtra("customerId", 0));
    }

    /**
     * A second referral of customer 5002 (9504, to broker 2004) is added beside the seeded 9502.
     * Confirming 9502 accepts it and copies the customer into case 1002 under broker 2003. After
     * that, 9504 shows under the 接受失败 (accept failed) filter and can be deleted.
     */
    @Test
    public void referralsISentConfirmedAndFailedOneDeleted() {
        JsonObject twin = server.db.one("referrals", "referralId", 9502).deepCopy();
        twin.addProperty("referralId", 9504);
        twin.addProperty("receivedBrokerId", "2004");
        server.db.add("referrals", null, twin);
        NewReferralCustomerActivity lists = openLists();
        RecyclerView rv = tab(lists, ReferralOutFragment.class);
        await(() -> count(rv) == 2);
        assertTrue(row(rv, 0).contains("待接受") && row(rv, 1).contains("待接受"));

        // Rows are found by receiver text because both rows otherwise show the same customer and
        // status.
        clickVisibleText(holder(rv, position(rv, "接收人：王五")), "确认转介");
        await(() -> "确认转介成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row(rv, position(rv, "接收人：王五")).contains("接受"));
        assertEquals(1, server.db.one("referrals", "referralId", 9502).get("status").getAsInt());
        // Exactly one matching customer record means the confirmation added the customer to the
        // target case once.
        assertEquals(1, server.db.where("customers", c -> c.get("customerId").getAsInt() == 5002
                && c.get("caseId").getAsInt() == 1002 && "2003".equals(c.get("brokerId").getAsString())).size());

        View page = fragmentView(lists, ReferralOutFragment.class);
        page.findViewById(R.id.tv_all).performClick();
        pickPop("接受失败");
        // The failed filter leaves only the twin referral, 9504.
        await(() -> count(rv) == 1 && row(rv, 0).contains("接收人：赵六"));
        clickVisibleText(holder(rv, 0), "删除");
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The negative button must keep the record; awaitAnswers lets outstanding server replies
        // land before the store is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
        awaitAnswers();
        assertNotNull(server.db.one("referrals", "referralId", 9504));
        clickVisibleText(holder(rv, 0), "删除");
        // This time the dialog from the second delete click is confirmed, which removes both the
        // row and the stored referral.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        await(() -> count(rv) == 0);
        assertNull(server.db.one("referrals", "referralId", 9504));
    }

    // ---- helpers ----

    /** A pending or accepted referral to me of a new 西湖花园 customer (copied from 吴刚). */
    private void addReferralToMe(int referralId, int customerId, String name, int status) {
        // Seeds a customer and a referral by copying customer 5007 and referral 9501, then
        // overwriting their ids. The demand id is customerId + 1000 in both, so the referral
        // points at the new customer's demand. For example, customerId 5020 gives demand 6020 and
        // phone 1390005020.
        JsonObject c = server.db.one("customers", "customerId", 5007).deepCopy();
        c.addProperty("customerId", customerId);
        c.addProperty("customerDemandId", customerId + 1000);
        c.addProperty("customerName", name);
        c.addProperty("phone", "139000" + customerId);
        server.db.add("customers", null, c);
        JsonObject ref = server.db.one("referrals", "referralId", 9501).deepCopy();
        ref.addProperty("referralId", referralId);
        ref.addProperty("customerId", customerId);
        ref.addProperty("customerDemandId", customerId + 1000);
        ref.addProperty("status", status);
        server.db.add("referrals", null, ref);
    }

    /** The referral lists, opened as the referral success page opens them. */
    private static NewReferralCustomerActivity openLists() {
        // The screen that login starts is taken off the queue and never built; the lists are built
        // straight from an intent instead.
        shadowOf(loginAsSeedUser()).getNextStartedActivity();
        // With fromType 1 the tests that need the referrals-to-me tab set page 0 themselves, while
        // the sent tab is used as opened.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewReferralCustomerActivity.class).putExtra("fromType", 1);
        return Robolectric.buildActivity(NewReferralCustomerActivity.class, intent).setup().get();
    }

    /** The estate detail's "转介客户" entry, as the property list opens the detail (photo rotation off: its thread spins on the paused clock). */
    private ReferralCustomerActivity openWizard(int caseId) {
        // Removing imageFiles turns off the photo rotation described above.
        server.db.one("cases", "caseId", caseId).remove("imageFiles");
        shadowOf(loginAsSeedUser()).getNextStartedActivity();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EstateDetailActivity.class).putExtra("caseId", caseId);
        EstateDetailActivity estate = Robolectric.buildActivity(EstateDetailActivity.class, intent).setup().get();
        // Waits until the referral entry exists and has a listener, because performClick on a view
        // without one does nothing.
        await(() -> estate.findViewById(R.id.ll_referral_customer) != null && estate.findViewById(R.id.ll_referral_customer).hasOnClickListeners());
        estate.findViewById(R.id.ll_referral_customer).performClick();
        return next(estate, ReferralCustomerActivity.class);
    }

    /**
     * The last fragment in the manager's list that has a view counts as the current step; if none
     * has a view, the result is null.
     */
    private static Fragment top(ReferralCustomerActivity wizard) {
        List<Fragment> l = wizard.getSupportFragmentManager().getFragments();
        Fragment f = null;
        for (Fragment x : l) if (x.getView() != null) f = x;
        return f;
    }

    /**
     * Waits for the step, then calls top() again for the cast, which is unchecked because T is
     * erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T awaitStep(ReferralCustomerActivity wizard, Class<T> type) {
        await(() -> type.isInstance(top(wizard)));
        return (T) top(wizard);
    }

    /** The view of the tab's fragment. */
    private static View fragmentView(NewReferralCustomerActivity lists, Class<? extends Fragment> type) {
        // Waits until some instance of the tab's fragment has a view, then returns the view of the
        // first instance of that type.
        await(() -> {
            for (Fragment f : lists.getSupportFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : lists.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    private static RecyclerView tab(NewReferralCustomerActivity lists, Class<? extends Fragment> type) {
        // Both tabs hold their list under the same id, rlv_customer.
        return (RecyclerView) fragmentView(lists, type).findViewById(R.id.rlv_customer);
    }

    private static int position(RecyclerView rv, String text) {
        // Returns the first row whose visible text contains the given text; count(rv) is read
        // again on each pass.
        for (int i = 0; i < count(rv); i++) if (visibleText(holder(rv, i)).contains(text)) return i;
        throw new AssertionError("no row shows " + text);
    }

    /** Clicks the nearest clickable view around the text view showing exactly the text. */
    private static void clickVisibleText(View root, String text) {
        View v = findVisible(root, text);
        // Matching needs the whole text of one TextView, not a substring. The click then goes to
        // the first ancestor that has a listener, such as the layout around a row button's label.
        if (v == null) throw new AssertionError("no view shows " + text + " in\n" + visibleText(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // An await whose condition is already true, run straight after the click.
        await(() -> true);
    }

    private static View findVisible(View v, String text) {
        // Depth-first and pre-order, so the first match wins. Only the view's own visibility is
        // checked, so a VISIBLE TextView inside a hidden parent still matches.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findVisible(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Picks the option with the text in the latest select popup. */
    private static void pickPop(String option) {
        // Takes the latest popup shown anywhere in the app; its content view is laid out before
        // the option is searched for and clicked.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layout(pop.getContentView());
        clickVisibleText(pop.getContentView(), option);
    }
}
