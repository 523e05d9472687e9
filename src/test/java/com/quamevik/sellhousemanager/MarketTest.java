/*
 * Robolectric tests of the home page, market price, quotation search, stock analysis, article,
 * address book and favourites screens, run against the test server's seeded store. Each test logs
 * in with loginAsSeedUser and either reads home-page sections or follows a click into the next
 * activity; started() and getNextStartedActivity check which screen or intent a click produced.
 * Some tests first rewrite the store (deals, an apartment field, a favourite added over HTTP) so
 * the screens compute figures from known values. Lists are laid out before reading, since
 * RecyclerView creates children only during layout.
 */
package com.quamevik.sellhousemanager;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.bean.PriceTrendVo;
import com.quamevik.sellhousemanager.ui.activity.AveragePriceActivity;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.ui.activity.ContactsActivity;
import com.quamevik.sellhousemanager.ui.activity.ContactsQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.FavoriteActivity;
import com.quamevik.sellhousemanager.ui.activity.HouseAnalysisActivity;
import com.quamevik.sellhousemanager.ui.activity.HouseArticleActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.MarketQuotationActivity;
import com.quamevik.sellhousemanager.ui.activity.QuotationQueryActivity;
import com.quamevik.sellhousemanager.ui.fragment.MarketPriceChartFragment;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.HomePageFragment;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Market and content: home page (F6), market prices (F7), quotation search (F8), stock analysis (F9), articles (F10), address book (F11), favourites (F12). */
public class MarketTest extends AppTestBase {

    private static HomePageFragment home(MainActivity main) {
        return PropertyTest.fragment(main, HomePageFragment.class);
    }

    /** The home page section (laid out) whose text contains the given text. */
    private static View section(MainActivity main, String text) {
        // Waits until the section list has items, lays it out and returns the first laid-out child
        // whose visible text contains text; only laid-out children are searched.
        RecyclerView sections = (RecyclerView) home(main).getView().findViewById(R.id.recyclerView);
        await(() -> count(sections) > 0);
        layoutExactly(sections, 6000);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (visibleText(sections.getChildAt(i)).contains(text)) {
                return sections.getChildAt(i);
            }
        }
        throw new AssertionError("no section shows " + text + " in\n" + visibleText(sections));
    }

    private static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in\n" + visibleText(root));
        }
        // The matched view may be a plain label, so the walk climbs to the nearest ancestor with a
        // click listener and clicks that.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View rowView(RecyclerView rv, int position) {
        layoutExactly(rv, 6000);
        // Layout comes first because a view holder for a position exists only once the
        // RecyclerView has laid it out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(android.app.Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Returns the class name relative to the app package, e.g.
        // ".ui.activity.ContactsActivity", the action for an intent without a component, or null
        // when nothing was started.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName();
    }

    @Test
    public void homePageShowsTheCitySectionsAndOpensTheirScreens() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        String all = visibleText(layoutAll(main));
        assertTrue(all, all.contains("热销楼盘") && all.contains("通讯录") && all.contains("上海新房成交量环比上涨") && all.contains("公积金贷款新政解读"));
        assertFalse(all, all.contains("杭州土拍再创新高"));

        ViewPager activities = (ViewPager) rowView((RecyclerView) layoutAll(main), 0).findViewById(R.id.viewpager);
        // The banner pager holds one page per stored activity whose place is "homeTop".
        assertEquals(server.db.where("activities", "place", "homeTop").size(), activities.getAdapter().getCount());
        activities.getChildAt(0).performClick();
        // The first banner page opens a web screen whose url extra points at the server's activity
        // page with id 6.
        assertEquals(server.url() + "/platform-h5/activity?id=6", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        View market = section(main, "月成交");
        // Calendar.MONTH is zero-based, so one is added: run in January, the previous month is 11
        // and the label reads "12月成交".
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        assertTrue(visibleText(market), visibleText(market).contains((last.get(Calendar.MONTH) + 1) + "月成交"));
        market.findViewById(R.id.tv_more).performClick();
        assertEquals(".ui.activity.MarketQuotationActivity", started(main));

        tapText(section(main, "通讯录"), "通讯录");
        assertEquals(".ui.activity.ContactsActivity", started(main));

        View articles = section(main, "上海新房成交量环比上涨");
        articles.findViewById(R.id.tv_more).performClick();
        assertEquals(".ui.activity.HouseArticleActivity", started(main));
        tapText(articles, "上海新房成交量环比上涨");
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("url").contains("articleDetail?articleId=1&"));
    }

    private static View layoutAll(MainActivity main) {
        RecyclerView sections = (RecyclerView) home(main).getView().findViewById(R.id.recyclerView);
        await(() -> count(sections) > 0);
        layoutExactly(sections, 6000);
        return sections;
    }

    /** Replaces the stored deals: this month and last month, per case {caseId, area, amount}. */
    private void deals(int[][] lastMonth, int[][] thisMonth) {
        // All stored deals and the orders whose orderType is 2 are removed before the given deals
        // are added.
        server.db.list("deals").clear();
        server.db.list("orders").removeIf(o -> o.get("orderType").getAsInt() == 2);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        // Both timestamps are 00:01 on the 1st, this month and one month earlier, so each deal
        // falls inside its month whatever today's date is.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 1);
        String now = f.format(c.getTime());
        c.add(Calendar.MONTH, -1);
        String before = f.format(c.getTime());
        for (int[] d : lastMonth) {
            server.db.list("deals").add(deal(d, before));
        }
        for (int[] d : thisMonth) {
            server.db.list("deals").add(deal(d, now));
        }
    }

    private static JsonObject deal(int[] d, String date) {
        JsonObject o = new JsonObject();
        o.addProperty("caseId", d[0]);
        o.addProperty("area", d[1]);
        o.addProperty("amount", d[2]);
        o.addProperty("date", date);
        return o;
    }

    private MarketQuotationActivity marketOfTheCity() {
        // Last month: three deals of area 100 at 5,000,000, 4,000,000 and 3,000,000, averaging
        // 12,000,000 / 300 = 40000; this month: two deals totalling 9,100,000 / 200 = 45500.
        deals(new int[][]{{1001, 100, 5000000}, {1003, 100, 4000000}, {1004, 100, 3000000}},
                new int[][]{{1001, 100, 5500000}, {1003, 100, 3600000}});
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        section(main, "月成交").findViewById(R.id.tv_more).performClick();
        MarketQuotationActivity market = next(main, MarketQuotationActivity.class);
        // The city label is filled in once the data arrives, so this wait also waits for the load.
        await(() -> "上海".equals(text(market, R.id.tv_city)));
        return market;
    }

    @Test
    public void marketPricesOfTheCityAndDrillDown() {
        MarketQuotationActivity market = marketOfTheCity();
        assertEquals("40000", text(market, R.id.tv_price));
        // 45500 / 40000 = 1.1375 gives "+ 13.8%", and going from 3 deals to 2 gives "- 33.3%".
        assertEquals(" + 13.8%", text(market, R.id.tv_up));
        assertEquals("3", text(market, R.id.tv_previous_sellCount));
        assertEquals(" - 33.3%", text(market, R.id.tv_down));
        assertEquals("45500", text(market, R.id.tv_month_price));
        await(() -> PropertyTest.fragment(market, MarketPriceChartFragment.class) != null);
        // The chart fragment receives the trend as a parcelable array argument; its last two of
        // six points are last month and this month.
        PriceTrendVo[] trend = (PriceTrendVo[]) PropertyTest.fragment(market, MarketPriceChartFragment.class).getArguments().getParcelableArray("trendVo");
        assertEquals(6, trend.length);
        assertEquals(40000, (int) trend[4].getAveragePrice());
        assertEquals(45500, (int) trend[5].getAveragePrice());

        // 涨幅最高 / 跌幅最高
        ViewPager ranks = (ViewPager) market.findViewById(R.id.viewpager);
        layoutExactly(ranks, 6000);
        RecyclerView up = (RecyclerView) ranks.getChildAt(0).findViewById(R.id.recycler_view);
        RecyclerView down = (RecyclerView) ranks.getChildAt(1).findViewById(R.id.recycler_view);
        String top = visibleText(rowView(up, 0)), bottom = visibleText(rowView(down, 0));
        // Case 1001 went from 50000 to 55000, +10.0%; case 1004 had a deal at 30000 last month and
        // none this month, shown with 100.0% at the top of the falls.
        assertTrue(top, top.contains("滨江壹号") && top.contains("55000") && top.contains("10.0%"));
        assertTrue(bottom, bottom.contains("闵行森林里") && bottom.contains("100.0%"));
        rowView(up, 0).performClick();
        Intent project = shadowOf(market).getNextStartedActivity();
        // The clicked project opens with its case id as "id" and type 1.
        assertEquals(1001, project.getIntExtra("id", 0));
        assertEquals(1, project.getIntExtra("type", 0));

        // 各区参考均价 → 区 → 楼盘
        market.findViewById(R.id.rl_sub).performClick();
        AveragePriceActivity districts = next(market, AveragePriceActivity.class);
        RecyclerView list = (RecyclerView) districts.findViewById(R.id.recycler_view);
        await(() -> count(list) >= 3);
        String pudong = visibleText(rowView(list, 0));
        assertTrue(pudong, pudong.contains("浦东新区") && pudong.contains("45500"));
        rowView(list, 0).performClick();
        MarketQuotationActivity district = next(districts, MarketQuotationActivity.class);
        await(() -> "浦东新区".equals(text(district, R.id.tv_city)));
        // 45000 and 45500 are what cases 1001 and 1003 give together: 9,000,000 / 200 and
        // 9,100,000 / 200, a rise of 1.1%.
        assertEquals("45000", text(district, R.id.tv_price));
        assertEquals(" + 1.1%", text(district, R.id.tv_up));
    }

    @Test
    public void quotationOfAProjectByName() {
        MarketQuotationActivity market = marketOfTheCity();
        market.findViewById(R.id.tv_search).performClick();
        QuotationQueryActivity query = next(market, QuotationQueryActivity.class);
        RecyclerView found = (RecyclerView) query.findViewById(R.id.rlv_customer);
        // "浦东" matches both the district, listed first, and the project of case 1003.
        search(query, "浦东");
        await(() -> count(found) >= 2);
        assertTrue(visibleText(rowView(found, 0)).contains("浦东新区"));
        String project = visibleText(rowView(found, 1));
        assertTrue(project, project.contains("浦东云庭"));
        rowView(found, 1).performClick();
        Intent open = shadowOf(query).getNextStartedActivity();
        assertEquals(MarketQuotationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1003, open.getIntExtra("id", 0));
        search(query, "没有这个楼盘");
        // A search with no hits is expected to show this tip text.
        assertEquals("暂无相关楼盘\n", tip(query.findViewById(R.id.tv_tips)));
    }

    @Test
    public void stockAnalysisCountsTheApartments() {
        // Apartment 30113 gets satatus 0 before login, so the analysis counts below include that
        // change.
        server.db.one("apartments", "aptId", 30113).addProperty("satatus", 0);
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        main.findViewById(R.id.iv_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        layoutExactly(menu.getContentView(), 6000);
        tapText(menu.getContentView(), "房源分析");
        HouseAnalysisActivity analysis = next(main, HouseAnalysisActivity.class);
        // The total of 22 appears once the analysis loads; the sale and sold counts are read after
        // it.
        await(() -> "22".equals(text(analysis, R.id.tv_total)));
        assertEquals("14", text(analysis, R.id.tv_saleCount));
        assertEquals("4", text(analysis, R.id.tv_soldCount));
        RecyclerView buildings = (RecyclerView) analysis.findViewById(R.id.recyclerView);
        assertEquals("1号楼 10 4 6", building(rowView(buildings, 0)));
        TabLayout tabs = (TabLayout) analysis.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        // Selecting the second tab replaces the rows of the same RecyclerView, so row 0 then shows
        // another building.
        tabs.getTabAt(1).select();
        assertEquals("商业楼 4 0 4", building(rowView(buildings, 0)));
    }

    /** A building row: name, all, sold and unsold apartments. */
    private static String building(View row) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.tv_buildName, R.id.tv_sellControlNum, R.id.tv_soldCount, R.id.tv_sale}) {
            // Joins the four texts with single spaces, e.g. "1号楼 10 4 6".
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void articlesByTypeOpenTheirPage() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        section(main, "上海新房成交量环比上涨").findViewById(R.id.tv_more).performClick();
        HouseArticleActivity articles = next(main, HouseArticleActivity.class);
        TabLayout tabs = (TabLayout) articles.findViewById(R.id.tablayout);
        // The tabs come from the loaded article types, so the test waits for both.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("楼市快讯", tabs.getTabAt(0).getText().toString());
        ViewPager pages = (ViewPager) articles.findViewById(R.id.viewPager);
        layoutExactly(pages, 6000);
        RecyclerView news = (RecyclerView) pages.getChildAt(0).findViewById(R.id.recyclerView);
        await(() -> count(news) >= 2);
        // Row 1 shows an article the home page leaves out, while tapping row 0 opens article 1 in
        // the web screen.
        assertTrue(visibleText(rowView(news, 1)).contains("杭州土拍再创新高"));
        rowView(news, 0).performClick();
        Intent open = shadowOf(articles).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").contains("articleDetail?articleId=1&"));
    }

    @Test
    public void addressBookListsSearchesCallsAndTexts() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        tapText(section(main, "通讯录"), "通讯录");
        ContactsActivity contacts = next(main, ContactsActivity.class);
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recycler_view);
        await(() -> count(list) >= 2);
        assertTrue(visibleText(rowView(list, 0)).contains("李四"));
        assertTrue(visibleText(rowView(list, 1)).contains("赵六"));
        // The phone icon starts a dial intent and the message icon an smsto intent, each carrying
        // the contact's number as data.
        rowView(list, 0).findViewById(R.id.iv_tel).performClick();
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        rowView(list, 1).findViewById(R.id.iv_message).performClick();
        assertEquals("smsto:13800000004", shadowOf(contacts).getNextStartedActivity().getDataString());

        contacts.findViewById(R.id.tv_search).performClick();
        ContactsQueryActivity query = next(contacts, ContactsQueryActivity.class);
        EditText box = (EditText) query.findViewById(R.id.clearable_editText);
        // The box must be the activity's current focus for the editor action to be handled.
        shadowOf(query).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // 空的不查
        RecyclerView found = (RecyclerView) query.findViewById(R.id.recycler_view);
        box.setText("赵");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> count(found) >= 1);
        assertTrue(visibleText(rowView(found, 0)).contains("13800000004"));
        box.setText("没有这个人");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name with no match is expected to show the tip view's text.
        assertEquals("暂无相关联系人\n", tip(query.findViewById(R.id.rl_tips)));
    }

    @Test
    public void collectedArticlesAreListedAndRemovedFromTheMenu() throws Exception {
        loginAsSeedUser();
        // The token saved at login authenticates the direct HTTP PUT below, which adds article 1
        // to the favourites.
        String token = (String) SharedPreferenceUtil.getValue(RuntimeEnvironment.getApplication(), "token", "");
        // 文章页(H5)里点收藏
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/api/v1/plat/article/collectAndPraiseArticle?articleId=1&type=1&flag=1")
                .header("X-Token", token).put(RequestBody.create(MediaType.parse("application/json"), "")).build()).execute().close();
        // The favourites screen is built directly rather than reached through the UI; after the
        // PUT it lists two articles.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.recyclerView);
        await(() -> count(list) == 2);
        assertTrue(visibleText(rowView(list, 0)).contains("上海新房成交量环比上涨"));
        assertTrue(visibleText(rowView(list, 1)).contains("公积金贷款新政解读"));

        rowView(list, 1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // Clicks the first entry of the long-press dialog through its ListView so the item
        // listener runs.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        await(() -> "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only one favourite remains, in the list and in the store for user "2001", and it is
        // article 1, the one just added.
        assertEquals(1, count(list));
        assertEquals(1, server.db.where("favorites", "userId", "2001").size());
        assertEquals("1", server.db.where("favorites", "userId", "2001").get(0).get("articleId").getAsString());
    }
}
