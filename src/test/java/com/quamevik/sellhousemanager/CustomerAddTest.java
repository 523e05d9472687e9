/*
 * Drives the customer screens end to end under Robolectric and checks both what they show and what
 * lands in server.db. The flows covered are adding a customer by phone and then the details form,
 * filling and reopening a questionnaire, ownership lookup, bringing in a customer from another
 * case, browsing and searching the library, and starring. Every test logs in first. Some then
 * follow clicks from MainActivity, taking each started screen with next(...); others build the
 * target activity directly with an Intent holding the extras that screen reads. Work that finishes
 * later is polled with await, or waited out with awaitAnswers, before any assertion. The helpers
 * at the end open option dialogs by fragment tag, answer questionnaire rows, find star toggles by
 * row name and pick workbench menu items.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.quamevik.sellhousemanager.adapter.CustomerLibrayAdapter;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.ui.activity.AddCustomerActivity;
import com.quamevik.sellhousemanager.ui.activity.AddCustomerPhoneActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAscriptionQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerLibraryActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotDealActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerQuestionnaireActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.QuestionHistoryActivity;
import com.quamevik.sellhousemanager.ui.fragment.SavaCustomerFragment;
import com.quamevik.sellhousemanager.ui.fragment.WorkBenchFragment;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer jobs I: add (C1), questionnaire (C2), ownership (C3), bring in (C4), library (C5), star (C9). */
public class CustomerAddTest extends AppTestBase {

    @Test
    public void addNewCustomerFromMainPlus() {
        // MainActivity is taken from the activity started by the login, so the popup below belongs
        // to a real main screen.
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The plus icon opens a popup; the shadow application keeps the latest one, which is how
        // the add-customer entry is reached.
        main.findViewById(R.id.iv_extend).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.tv_add_customer).performClick();

        // The phone screen is the one started by the popup's add entry.
        AddCustomerPhoneActivity phone = next(main, AddCustomerPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.etPhone)).setText("13912345678");
        phone.findViewById(R.id.btnCommit).performClick();
        // Commit finishes asynchronously, so the test waits until a start is queued before next()
        // takes it.
        await(() -> shadowOf(phone).peekNextStartedActivity() != null);

        AddCustomerActivity add = next(phone, AddCustomerActivity.class);
        // awaitView returns the window's decor view, so the lookups below reach views inside
        // fragments as well.
        View form = awaitView(add, R.id.et_name);
        ((EditText) form.findViewById(R.id.et_name)).setText("新客户甲");
        ((RadioButton) form.findViewById(R.id.rb_female)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_b)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_s_people)).setChecked(true);
        // Picks the first channel row.
        clickRow((RecyclerView) form.findViewById(R.id.rcv_channel), 0);
        // Picks the option at index 1 in the dialog tagged "product"; the saved record is expected
        // to hold intentionProduct 102 for it.
        pickOption(add, form.findViewById(R.id.isv_intent_product), "product", 1);
        // The voice button is clicked before giveText supplies the recognized text, and the
        // description field is polled until it shows that text.
        form.findViewById(R.id.tv_voice_input).performClick();
        SpeechRecognizer.giveText("想要沿街商铺");
        EditText note = (EditText) form.findViewById(R.id.ed_description);
        await(() -> note.getText().toString().equals("想要沿街商铺"));

        // right_title saves the form; on success the content container is replaced by
        // SavaCustomerFragment, which the next line waits for.
        add.findViewById(R.id.right_title).performClick();
        await(() -> add.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SavaCustomerFragment);

        // The new record is found by the phone typed on the first screen; the broker is compared
        // as the string "2001".
        JsonObject c = server.db.one("customers", "phone", "13912345678");
        assertEquals("新客户甲", c.get("customerName").getAsString());
        assertEquals(102, c.get("intentionProduct").getAsInt());
        assertEquals("想要沿街商铺", c.get("note").getAsString());
        assertEquals("2001", c.get("brokerId").getAsString());

        // 返回进入未交易客户列表，新客户在列
        add.findViewById(R.id.left_title).performClick();
        // Leaving the saved screen leads to the untraded list, where the new name must show once
        // the list loads.
        CustomerNotDealActivity list = next(add, CustomerNotDealActivity.class);
        await(() -> listText(list.findViewById(R.id.rlv_customer)).contains("新客户甲"));
    }

    @Test
    public void fillQuestionnaireThenSeeAnswersOnNextOpen() {
        // login() discards the started MainActivity because this test builds its screens directly.
        login();
        // 陈静 (5003 / 6003) 尚无问卷；保存客户页的"填写问卷"这样打开
        CustomerQuestionnaireActivity q = questionnaire(5003, 6003, false);
        // Row 4 takes two options, so its dialog needs the confirm button; rows 1 and 2 close on a
        // single pick.
        RecyclerView rows = (RecyclerView) q.findViewById(R.id.recycler_view);
        answer(q, rows, 1, 1);
        answer(q, rows, 2, 2);
        answer(q, rows, 4, 0, 3);
        q.findViewById(R.id.right_title).performClick();
        // The toast is the only sign the save worked before the screen moves on.
        await(() -> "保存问卷成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving moves on to the untraded list.
        next(q, CustomerNotDealActivity.class);
        // 4 answers are stored: one each for rows 1 and 2, plus two for row 4.
        assertEquals(4, server.db.where("answers", "customerDemandId", 6003).size());

        // 再次打开（选客户页的编辑入口），已存答案回显
        CustomerQuestionnaireActivity again = questionnaire(5003, 6003, true);
        // The second open passes edit=true, and the stored answers must be shown again, with the
        // multi-choice answer joined by a comma.
        String text = listText(again.findViewById(R.id.recycler_view));
        assertTrue(text, text.contains("投资") && text.contains("120㎡以上") && text.contains("地段,交通"));
        // Everything except digits and '/' is stripped from the header, so only the count of three
        // answered rows out of four is compared.
        assertEquals("3/4", ((TextView) again.findViewById(R.id.tv_head_right)).getText().toString().replaceAll("[^0-9/]", ""));

        // 客户详情的"历史问卷"页
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionHistoryActivity.class).putExtra("userId", 5003);
        // QuestionHistoryActivity gets only the customer id and loads a page into its WebView.
        QuestionHistoryActivity history = Robolectric.buildActivity(QuestionHistoryActivity.class, intent).setup().get();
        // The shadow records the last loaded URL, and fetch downloads it so the page's text can be
        // checked.
        String page = fetch(shadowOf((WebView) history.findViewById(R.id.webView)).getLastLoadedUrl());
        // An unanswered question must show as 未填写 on the history page.
        assertTrue(page, page.contains("购房用途：投资") && page.contains("关注因素：地段,交通") && page.contains("家庭结构：未填写"));
    }

    @Test
    public void checkOwnershipByPhoneAndSearchAgain() {
        // Reached from the main screen through the workbench menu, item 0.
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        CustomerAscriptionActivity search = workbenchMenu(main, 0, CustomerAscriptionActivity.class);
        ((EditText) search.findViewById(R.id.cet_customer)).setText("13900000006");
        search.findViewById(R.id.btn_commit).performClick();
        // The search screen starts the result screen asynchronously.
        await(() -> shadowOf(search).peekNextStartedActivity() != null);

        CustomerAscriptionQueryActivity result = next(search, CustomerAscriptionQueryActivity.class);
        // visibleText reads the whole window, so the name and the follow-up line can sit in any
        // child view.
        String shown = visibleText(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("孙丽") && shown.contains("被业务员李四跟进"));

        // Searching again on the result screen with an unknown number must swap the view to the
        // not-found state.
        search(result, "13911112222");
        await(() -> visibleText(result.getWindow().getDecorView()).contains("该客户不存在"));
        // In the not-found state the button offers to add a new customer.
        assertEquals("新增客户", ((TextView) result.findViewById(R.id.bt_introduce)).getText().toString());
    }

    @Test
    public void bringInCustomerOfAnotherCase() {
        // This changes the seeded record before login, so the later check can prove source is kept
        // when the customer is brought in.
        server.db.one("customers", "customerId", 5007).addProperty("source", 7); // 其他
        login();
        // 新建客户时号码已存在：转到归属查询
        AddCustomerPhoneActivity phone = addCustomerPhone();
        ((EditText) phone.findViewById(R.id.etPhone)).setText("13900000007");
        phone.findViewById(R.id.btnCommit).performClick();
        await(() -> shadowOf(phone).peekNextStartedActivity() != null);
        // An existing number sends the phone screen to the ownership query instead of the details
        // form.
        CustomerAscriptionQueryActivity result = next(phone, CustomerAscriptionQueryActivity.class);
        await(() -> visibleText(result.getWindow().getDecorView()).contains("该客户已存在，但不属于该案场"));
        // The list shows the other case the customer belongs to, numbered from 1.
        assertTrue(listText(result.findViewById(R.id.recyclerView)).contains("1.西湖花园"));

        result.findViewById(R.id.bt_introduce).performClick();
        // The started intent is kept so its result can be delivered back by hand at the end.
        Intent intro = shadowOf(result).peekNextStartedActivityForResult().intent;
        AddCustomerActivity add = next(result, AddCustomerActivity.class);
        View form = awaitView(add, R.id.et_name);
        // The form comes prefilled with the existing customer's name.
        assertEquals("吴刚", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        clickRow((RecyclerView) form.findViewById(R.id.rcv_channel), 2);
        pickOption(add, form.findViewById(R.id.isv_intent_product), "product", 0);
        ((EditText) form.findViewById(R.id.ed_description)).setText("从西湖花园引入");
        add.findViewById(R.id.right_title).performClick();
        // A bring-in save finishes the form itself instead of showing SavaCustomerFragment.
        await(add::isFinishing);
        assertEquals("引入客户成功", ShadowToast.getTextOfLatestToast());

        // The same customerId can exist under several cases, so the copy with caseId 1001 is
        // picked out.
        JsonObject here = server.db.where("customers", "customerId", 5007).stream()
                .filter(c -> c.get("caseId").getAsInt() == 1001).findFirst().get();
        assertEquals("2001", here.get("brokerId").getAsString());
        assertEquals(7, here.get("source").getAsInt());
        // Robolectric does not pass results between activities, so RESULT_OK is delivered here;
        // the query screen must then show that the customer is now yours.
        shadowOf(result).receiveResult(intro, Activity.RESULT_OK, null);
        await(() -> visibleText(result.getWindow().getDecorView()).contains("该客户已经在您名下"));
    }

    @Test
    public void browseAndSearchCustomerLibrary() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // Workbench menu item 1 opens the library.
        CustomerLibraryActivity lib = workbenchMenu(main, 1, CustomerLibraryActivity.class);
        TextView total = (TextView) lib.findViewById(R.id.tv_total_num);
        int all = server.db.list("customers").size();
        // With no filter, the total must equal the full customer table.
        await(() -> total.getText().toString().equals("总数：" + all));
        String rows = listText(lib.findViewById(R.id.rlv_customer));
        assertTrue(rows, rows.contains("王小明") && rows.contains("吴刚") && rows.contains("西湖花园"));

        // The ten-digit prefix leaves out exactly two customers, so the total drops by 2.
        search(lib, "1390000000");
        await(() -> total.getText().toString().equals("总数：" + (all - 2)));
        search(lib, "李华");
        // A name search narrows the list to one row, and that row's text must include the phone.
        await(() -> total.getText().toString().equals("总数：1"));
        assertTrue(listText(lib.findViewById(R.id.rlv_customer)).contains("13900000002"));
    }

    @Test
    public void starAndUnstarCustomersStayAfterReload() {
        login();
        CustomerNotDealActivity list = notDealList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rlv_customer);
        // Each click toggles a star; the server records are polled until 5002 is starred and 5001
        // is not.
        clickStar(rv, "李华");
        clickStar(rv, "王小明");
        await(() -> server.db.one("customers", "customerId", 5002).get("attention").getAsInt() == 1
                && server.db.one("customers", "customerId", 5001).get("attention").getAsInt() == 0);
        // The replies are awaited before the label is read, because the label is updated from
        // them.
        awaitAnswers();
        assertEquals("已关注", star(rv, "李华").getText().toString());

        // A freshly built list reads from the server again, which proves the stars were stored and
        // not just shown.
        RecyclerView reloaded = (RecyclerView) notDealList().findViewById(R.id.rlv_customer);
        assertEquals("已关注", star(reloaded, "李华").getText().toString());
        assertEquals("关注", star(reloaded, "王小明").getText().toString());
    }

    @Test
    public void phoneCheckRefusesShortOrMalformedNumber() {
        login();
        AddCustomerPhoneActivity phone = addCustomerPhone();
        EditText box = (EditText) phone.findViewById(R.id.etPhone);
        // Seven digits keep commit disabled.
        box.setText("1391234");
        assertFalse(phone.findViewById(R.id.btnCommit).isEnabled());
        // Eleven digits enable commit, but a number starting with 2 is refused by the validation
        // that runs on click.
        box.setText("23912345678");
        phone.findViewById(R.id.btnCommit).performClick();
        // The predicate is true at once, so await returns after its first check; the toast is read
        // afterwards.
        await(() -> true);
        assertEquals("请输入正确的手机号码或座机号码", ShadowToast.getTextOfLatestToast());
        // Nothing may be started once validation fails.
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void detailsFormRefusesEmptyName() {
        login();
        // The table size is taken before the attempt, so an unchanged count shows no record was
        // created.
        int before = server.db.list("customers").size();
        AddCustomerActivity add = addCustomerDetails("13912345678");
        awaitView(add, R.id.et_name);
        // The save is attempted with the name left empty.
        add.findViewById(R.id.right_title).performClick();
        await(() -> true);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.db.list("customers").size());
    }

    @Test
    public void caseRequiringQuestionnaireSavesAnswersWithNewCustomer() {
        login();
        // caseId is written to shared preferences before the form is built; for case 1002 the
        // right title reads 下一步 instead of saving at once.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "caseId", 1002);
        AddCustomerActivity add = addCustomerDetails("13912345679");
        View form = awaitView(add, R.id.et_name);
        TextView right = (TextView) add.findViewById(R.id.right_title);
        assertEquals("下一步", right.getText().toString());
        ((EditText) form.findViewById(R.id.et_name)).setText("新客户乙");
        ((RadioButton) form.findViewById(R.id.rb_male)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_a)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_s_phone)).setChecked(true);
        clickRow((RecyclerView) form.findViewById(R.id.rcv_channel), 1);
        // A second channel dialog, tagged "channel", follows the channel row; this pick is
        // expected to be stored as channelId 3.
        pickOption(add, form.findViewById(R.id.isv_channel), "channel", 0);
        pickOption(add, form.findViewById(R.id.isv_intent_product), "product", 0);
        ((EditText) form.findViewById(R.id.ed_description)).setText("预算充足");
        right.performClick();

        // The questionnaire step appears in the same activity, so the test waits for its list and
        // for the title button.
        await(() -> add.findViewById(R.id.recycler_view) != null && right.isShown());
        RecyclerView rows = (RecyclerView) add.findViewById(R.id.recycler_view);
        assertEquals(4, rows.getAdapter().getItemCount());
        // With no answers, the step refuses to continue and shows a toast.
        right.performClick();
        await(() -> true);
        assertEquals("请填写全部的关键问题", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 3 take single options, so each dialog closes on the pick.
        answer(add, rows, 1, 2);
        answer(add, rows, 3, 0);
        right.performClick();
        await(() -> add.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SavaCustomerFragment);

        JsonObject c = server.db.one("customers", "phone", "13912345679");
        assertEquals(1002, c.get("caseId").getAsInt());
        assertEquals(3, c.get("channelId").getAsInt());
        // Only the two answered rows are stored, under the demand id the new record received.
        assertEquals(2, server.db.where("answers", "customerDemandId", c.get("customerDemandId").getAsInt()).size());
    }

    @Test
    public void questionnaireWithoutAnswersIsNotSaved() {
        login();
        CustomerQuestionnaireActivity q = questionnaire(5003, 6003, false);
        // Saving with nothing answered only shows a toast.
        q.findViewById(R.id.right_title).performClick();
        await(() -> true);
        assertEquals("你还未填写问卷资料", ShadowToast.getTextOfLatestToast());
        // No answer rows may be written when nothing was answered.
        assertTrue(server.db.where("answers", "customerDemandId", 6003).isEmpty());
    }

    @Test
    public void questionnaireLeftBeforeItsAnswerComesStaysClosed() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerQuestionnaireActivity.class)
                .putExtra("customerId", 5003).putExtra("customerDemandId", 6003);
        // The activity is only created and started, so its first request is under way and not yet
        // delivered.
        ActivityController<CustomerQuestionnaireActivity> q = Robolectric.buildActivity(CustomerQuestionnaireActivity.class, intent).create().start();
        // The shared client's dispatcher is polled every 10 ms until it reports no running calls.
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        while (calls.runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        // The screen is torn down before its reply is handled; awaitAnswers then lets that reply
        // arrive, and the test fails on any exception it causes.
        q.pause().stop().destroy();
        awaitAnswers();
    }

    @Test
    public void ownershipSearchRefusesMalformedNumber() {
        login();
        // Opening with mobileNo runs a first query that shows the customer as yours.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerAscriptionQueryActivity.class).putExtra("mobileNo", "13900000001");
        CustomerAscriptionQueryActivity result = Robolectric.buildActivity(CustomerAscriptionQueryActivity.class, intent).setup().get();
        await(() -> visibleText(result.getWindow().getDecorView()).contains("该客户已经在您名下"));
        // A seven-digit search must be refused with a toast.
        search(result, "1390000");
        await(() -> true);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The earlier result must stay on screen after the refused search.
        assertTrue(visibleText(result.getWindow().getDecorView()).contains("王小明"));
    }

    @Test
    public void libraryLoadsNextPageAtTheEndOfTheList() {
        login();
        JsonObject seed = server.db.one("customers", "customerId", 5007);
        // 15 copies of customer 5007 are added with distinct ids, demand ids and names. Phones run
        // from "13700001000" (i = 0) to "13700001014".
        for (int i = 0; i < 15; i++) {
            JsonObject c = seed.deepCopy();
            c.addProperty("customerId", 7000 + i);
            c.addProperty("customerDemandId", 8000 + i);
            c.addProperty("customerName", "客户" + i);
            c.addProperty("phone", "1370000" + (1000 + i));
            server.db.list("customers").add(c);
        }
        // The count is taken after the copies are added, so it includes them.
        int all = server.db.list("customers").size();
        CustomerLibraryActivity lib = Robolectric.buildActivity(CustomerLibraryActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) lib.findViewById(R.id.rlv_customer);
        CustomerLibrayAdapter rows = (CustomerLibrayAdapter) rv.getAdapter();
        // The first page holds 20 rows, even though the total covers every customer.
        await(() -> rows.getAdapterItemCount() == 20);
        assertEquals("总数：" + all, ((TextView) lib.findViewById(R.id.tv_total_num)).getText().toString());
        // A large scroll reaches the end of the list, which must load the remaining rows until the
        // adapter holds them all.
        rv.scrollBy(0, 100000);
        await(() -> rows.getAdapterItemCount() == all);
    }

    @Test
    public void librarySearchWithoutMatchShowsEmptyState() {
        login();
        CustomerLibraryActivity lib = Robolectric.buildActivity(CustomerLibraryActivity.class).setup().get();
        TextView total = (TextView) lib.findViewById(R.id.tv_total_num);
        // Text in the total means the first load is done, so the search below is not overtaken by
        // it.
        await(() -> total.getText().length() > 0);
        search(lib, "查无此人");
        await(() -> total.getText().toString().equals("总数：0"));
        // tip reads the empty-state text, which ends in a newline.
        assertEquals("暂无相关客户\n", tip(lib.findViewById(R.id.tv_tips)));
        // The refresh list is hidden while the empty state shows.
        assertFalse(lib.findViewById(R.id.xrefreshview).isShown());
    }

    // ---- helpers ----

    private static AddCustomerPhoneActivity addCustomerPhone() {
        // The "event" extra matches what the home page sends when it opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomerPhoneActivity.class).putExtra("event", "新建客户-首页");
        return Robolectric.buildActivity(AddCustomerPhoneActivity.class, intent).setup().get();
    }

    /** Logs in with the seed user; drops the started MainActivity (the screens below are built as their callers start them). */
    private static void login() {
        shadowOf(loginAsSeedUser()).getNextStartedActivity();
    }

    /**
     * The details form expects the phone inside a CustomerAppVo under "key_data", the same way the
     * phone screen hands it over.
     */
    private static AddCustomerActivity addCustomerDetails(String phone) {
        CustomerAppVo vo = new CustomerAppVo();
        vo.setPhone(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCustomerActivity.class)
                .putExtra("key_data", vo).putExtra("event", "新建客户-首页");
        return Robolectric.buildActivity(AddCustomerActivity.class, intent).setup().get();
    }

    private static String fetch(String url) {
        // try-with-resources closes the response; the page text is read from the body.
        try (Response rsp = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return rsp.body().string();
        } catch (IOException e) {
            // An IOException becomes an AssertionError so the test fails without declaring checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

    private static CustomerQuestionnaireActivity questionnaire(int customerId, int demandId, boolean edit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerQuestionnaireActivity.class)
                .putExtra("customerId", customerId).putExtra("customerDemandId", demandId).putExtra("isEidt", edit);
        CustomerQuestionnaireActivity q = Robolectric.buildActivity(CustomerQuestionnaireActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) q.findViewById(R.id.recycler_view);
        // The questionnaire is returned only once its question rows have loaded.
        await(() -> rows.getAdapter().getItemCount() > 0);
        return q;
    }

    /** Opens the question in the row and picks the options (several: a multi-choice question, then 确定). */
    private static void answer(FragmentActivity activity, RecyclerView rows, int row, int... options) {
        // The list is laid out first, because findViewHolderForAdapterPosition finds only rows
        // that are laid out.
        layout(rows);
        pickOption(activity, rows.findViewHolderForAdapterPosition(row).itemView, "d", options);
    }

    private static CustomerNotDealActivity notDealList() {
        // The list counts as loaded once 李华 shows.
        CustomerNotDealActivity list = Robolectric.buildActivity(CustomerNotDealActivity.class).setup().get();
        await(() -> listText(list.findViewById(R.id.rlv_customer)).contains("李华"));
        return list;
    }

    private static TextView star(RecyclerView rv, String name) {
        // Only rows currently laid out are searched; a name scrolled out of view ends in the
        // AssertionError.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView n = (TextView) row.findViewById(R.id.tv_name);
            if (n != null && name.equals(n.getText().toString())) {
                return (TextView) row.findViewById(R.id.tv_collection);
            }
        }
        throw new AssertionError(name + " not in list");
    }

    private static void clickStar(RecyclerView rv, String name) {
        star(rv, name).performClick();
        // The star reply is asynchronous; callers poll server.db or await the replies afterwards.
        await(() -> true);
    }

    /** Opens the workbench's more-menu (tab 0, top right) and clicks the item. */
    private static <T extends Activity> T workbenchMenu(MainActivity main, int item, Class<T> type) {
        // The menu icon lives in WorkBenchFragment, so the fragments are searched for it, and the
        // icon in each match is clicked.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkBenchFragment) {
                f.getView().findViewById(R.id.iv_right).performClick();
            }
        }
        // The popup just opened is the latest one the shadow application recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow((RecyclerView) menu.getContentView().findViewById(R.id.recyclerView), item);
        return next(main, type);
    }

    private static View awaitView(FragmentActivity activity, int id) {
        // The form is inflated asynchronously, so the view is polled for first.
        await(() -> activity.findViewById(id) != null);
        awaitAnswers(); // the form's options come with their own answers
        return activity.getWindow().getDecorView();
    }

    /** Clicks the item that opens an option dialog fragment with the tag, then picks the options (several: then 确定). */
    private static void pickOption(FragmentActivity activity, View opener, String tag, int... options) {
        opener.performClick();
        // The dialog is found by tag once it has been added.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView rv = (RecyclerView) dialog.getView().findViewById(R.id.recycler_view);
        layout(rv);
        for (int option : options) {
            // Options are clicked through their title views.
            rv.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.title).performClick();
        }
        // Several options mean a multi-choice dialog, which closes only through tv_commit; a
        // single pick is expected to close it alone.
        if (options.length > 1) {
            dialog.getView().findViewById(R.id.tv_commit).performClick();
        }
        // Returns only once the dialog is gone, so the next dialog's tag lookup cannot find a
        // stale one.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
    }
}
