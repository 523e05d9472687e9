/*
 * Robolectric tests that drive the property screens of the app against the test server's in-memory
 * database (server.db) and check what the lists, detail screens, preferences, toasts and clipboard
 * end up showing. Most tests log in as the seed user, reach MainActivity, open the property tab
 * and then press header-bar filters, list rows or search boxes, reading results back as the
 * ordered case names from the list adapter. Data changes to server.db are made before login or
 * before the screen is built, so the requests the screen sends afterwards see them. The static
 * helpers fragment and clickOnHome are package-visible.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.bean.PropertyBean;
import com.quamevik.sellhousemanager.ui.activity.CaseQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.ChooseCityActivity;
import com.quamevik.sellhousemanager.ui.activity.EstateDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.HoustTypeImgActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.NewHouseActivity;
import com.quamevik.sellhousemanager.ui.activity.PropertyQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.RecommendedEstateActity;
import com.quamevik.sellhousemanager.ui.activity.WebLinkActivity;
import com.quamevik.sellhousemanager.ui.fragment.PropertyFragment;
import com.quamevik.sellhousemanager.ui.fragment.PropertyFragmentNew;
import com.quamevik.sellhousemanager.ui.fragment.PropertyFragmentNewNoFilter;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.HomePageFragment;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.FilterView;
import com.quamevik.sellhousemanager.view.SharedDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Properties: browse and filter (F1), city (F2), estate detail (F3), search (F4), recommended collection (F5), J7, J8. */
public class PropertyTest extends AppTestBase {

    /**
     * Walks only the activity's own support fragment manager, not child managers, and returns the
     * first fragment of the type; failing with an AssertionError naming the class gives a clearer
     * test failure than a null would.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The property tab after logging in, its list loaded. */
    private PropertyFragmentNew propertyTab(MainActivity main) {
        // Clicking the bottom radio button switches MainActivity to the property tab, so the
        // fragment can be found after it.
        main.findViewById(R.id.rb_property).performClick();
        PropertyFragmentNew tab = fragment(main, PropertyFragmentNew.class);
        // ListView.getCount includes header and footer views, so the threshold of more than four
        // applies to headers, footers and cases together, not only to cases.
        await(() -> tab.getView() != null && list(tab).getAdapter() != null && list(tab).getCount() > 4);
        return tab;
    }

    private static ListView list(Fragment f) {
        // Throws NullPointerException if the fragment has no view yet, which is why the waits
        // check getView() before calling it.
        return (ListView) f.getView().findViewById(R.id.smoothlist);
    }

    /** Names of the cases the list shows. */
    private static List<String> names(Fragment f) {
        ListView lv = list(f);
        ListAdapter a = lv.getAdapter();
        List<String> l = new ArrayList<>();
        // Skips the header views at the start and the footer views at the end; with two headers,
        // one footer and a count of 6, i runs from 2 to 4 and three names are read. Each data row
        // is cast to PropertyBean.ItemsBean.
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            l.add(((PropertyBean.ItemsBean) a.getItem(i)).getCaseName());
        }
        return l;
    }

    private static void awaitNames(Fragment f, String... expected) {
        // Order matters because List.equals is used; with no expected names the condition holds
        // only once the list shows no cases at all.
        await(() -> names(f).equals(Arrays.asList(expected)));
    }

    /** Opens a filter panel through the list's header bar; returns the panel (the FilterView at the top). */
    private static FilterView openFilter(PropertyFragmentNew tab, int bar) {
        ListView lv = list(tab);
        // The filter bar is the last header view; for header positions the list's adapter hands
        // back the header view itself, so the click below reaches the real bar and its listeners.
        View header = lv.getAdapter().getView(lv.getHeaderViewsCount() - 1, null, lv);
        // bar selects 0 region, 1 total price, 2 house style or 3 more; any other value throws
        // ArrayIndexOutOfBoundsException.
        header.findViewById(new int[]{R.id.layout_region, R.id.layout_total_price, R.id.layout_house_style, R.id.layout_more}[bar]).performClick();
        // The panel lives in the fragment's own layout at fv_top_filter rather than inside the
        // header, and is returned only once it reports it is showing.
        FilterView top = (FilterView) tab.getView().findViewById(R.id.fv_top_filter);
        await(() -> top.isShowing());
        return top;
    }

    private static void pick(AbsListView lv, int position) {
        // Passes the position as both position and id; for a ListView with headers the position
        // counts the headers, so callers add getHeaderViewsCount to reach a case.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static View rowView(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // laying out the RecyclerView first keeps itemView from being read on null.
        layoutExactly(rv, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list's first row shows the text. */
    private static void awaitRow(RecyclerView rv, String text) {
        // The item count is checked first so rowView never asks for row 0 of an empty adapter.
        await(() -> rv.getAdapter().getItemCount() > 0 && visibleText(rowView(rv, 0)).contains(text));
    }

    private static String pref(String key, Object def) {
        // String.valueOf lets an int preference and a string preference be compared as text, so a
        // stored city id of 2 reads as "2".
        return String.valueOf(SharedPreferenceUtil.getValue(RuntimeEnvironment.getApplication(), key, def));
    }

    /** One picture per estate: the detail screen's picture rotation thread never sleeps under Robolectric's clock. */
    @Before
    public void onePictureEach() {
        for (JsonObject c : server.db.list("cases")) {
            JsonArray one = new JsonArray();
            // Keeps only the first element of each case's imageFiles, so every seeded case must
            // have at least one picture.
            one.add(c.getAsJsonArray("imageFiles").get(0));
            c.add("imageFiles", one);
        }
    }

    private void sameTypeForAll() {
        // Case 1004's houseType is set to 1; tests that call this do so before logging in.
        server.db.one("cases", "caseId", 1004).addProperty("houseType", 1);
    }

    @Test
    public void browseByDistrictAndOpenAnEstate() {
        sameTypeForAll();
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        PropertyFragmentNew tab = propertyTab(main);
        // tv_back holds the current city's name, the seed user's city here.
        assertEquals("上海", ((TextView) tab.getView().findViewById(R.id.tv_back)).getText().toString());
        awaitNames(tab, "滨江壹号", "浦东云庭", "闵行森林里");
        awaitAnswers(); // the city's districts come with their own answer

        ListView districts = (ListView) openFilter(tab, 0).findViewById(R.id.lv_filter);
        // Four rows in the district panel; picking index 2 leaves only 闵行森林里, and index 0 below
        // brings back all three.
        assertEquals(4, districts.getCount());
        pick(districts, 2);
        awaitNames(tab, "闵行森林里");
        // The panel is opened again before every pick, and openFilter waits until it is showing
        // again.
        pick((ListView) openFilter(tab, 0).findViewById(R.id.lv_filter), 0);
        awaitNames(tab, "滨江壹号", "浦东云庭", "闵行森林里");

        ListView lv = list(tab);
        // Headers plus one is the second case, 浦东云庭, whose address the detail screen must show.
        pick(lv, lv.getHeaderViewsCount() + 1);
        EstateDetailActivity detail = next(main, EstateDetailActivity.class);
        await(() -> visibleText(detail.getWindow().getDecorView()).contains("浦东新区锦绣路88号"));
    }

    @Test
    public void priceAndLayoutFiltersNarrowTheList() {
        sameTypeForAll();
        PropertyFragmentNew tab = propertyTab(next(loginAsSeedUser(), MainActivity.class));
        awaitNames(tab, "滨江壹号", "浦东云庭", "闵行森林里");
        pick((ListView) openFilter(tab, 1).findViewById(R.id.lv_filter), 4); // 200-300万
        awaitNames(tab, "浦东云庭");
        pick((ListView) openFilter(tab, 1).findViewById(R.id.lv_filter), 1); // 100万以下
        // No names given, so this waits for an empty list.
        awaitNames(tab);
        pick((ListView) openFilter(tab, 1).findViewById(R.id.lv_filter), 0); // 不限
        awaitNames(tab, "滨江壹号", "浦东云庭", "闵行森林里");

        FilterView panel = openFilter(tab, 2);
        // The layout panel is confirmed with its own button, so picking a room count alone does
        // not change the list.
        ListView rooms = (ListView) panel.findViewById(R.id.lv_house_style);
        pick(rooms, 3); // 4室
        panel.findViewById(R.id.btn_ok_house_style).performClick();
        awaitNames(tab, "滨江壹号", "闵行森林里");
    }

    @Test
    public void customPriceNeedsBothBounds() {
        PropertyFragmentNew tab = propertyTab(next(loginAsSeedUser(), MainActivity.class));
        ListView prices = (ListView) openFilter(tab, 1).findViewById(R.id.lv_filter);
        // Adapter position 6 is the custom price row, holding the two price fields and the confirm
        // button.
        View custom = prices.getAdapter().getView(6, null, prices);
        ((EditText) custom.findViewById(R.id.et_min_price)).setText("400");
        custom.findViewById(R.id.btn_confirm).performClick();
        // With only the minimum filled in, confirming shows this toast.
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.et_max_price)).setText("470");
        custom.findViewById(R.id.btn_confirm).performClick();
        // Bounds 400 and 470 keep two of the three cases.
        awaitNames(tab, "滨江壹号", "浦东云庭");
    }

    @Test
    public void moreFilterAreaTagsAndRights() {
        sameTypeForAll();
        PropertyFragmentNew tab = propertyTab(next(loginAsSeedUser(), MainActivity.class));
        awaitNames(tab, "滨江壹号", "浦东云庭", "闵行森林里");
        FilterView panel = openFilter(tab, 3);
        pick((AbsListView) panel.findViewById(R.id.gv_tag), 2); // 地铁沿线
        panel.findViewById(R.id.btn_Ok).performClick();
        awaitNames(tab, "滨江壹号", "浦东云庭");

        panel = openFilter(tab, 3);
        // The three groups of the more panel combine on one confirm, leaving a single case.
        pick((AbsListView) panel.findViewById(R.id.gv_tag), 2);
        pick((AbsListView) panel.findViewById(R.id.gv_area), 7); // 200以上
        pick((AbsListView) panel.findViewById(R.id.gv_right), 1); // 50年
        panel.findViewById(R.id.btn_Ok).performClick();
        awaitNames(tab, "闵行森林里");
    }

    @Test
    public void secondPageIsAppended() {
        // Thirty copies of case 1003, ids 2000 to 2029 and names 新盘0 to 新盘29, all put in district
        // 13.
        for (int i = 0; i < 30; i++) {
            JsonObject c = server.db.one("cases", "caseId", 1003).deepCopy();
            c.addProperty("caseId", 2000 + i);
            c.addProperty("caseName", "新盘" + i);
            c.addProperty("districtId", 13);
            server.db.list("cases").add(c);
        }
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        PropertyFragmentNew tab = propertyTab(main);
        await(() -> names(tab).size() == 30);
        tab.onLoadMore();
        // The first page shows 30 cases and the second appends 2 more, the last being 新盘29.
        await(() -> names(tab).size() == 32);
        assertEquals("新盘29", names(tab).get(31));

        // 加载更多之后换城市、筛选，都从第一页查起
        tab.getView().findViewById(R.id.tv_back).performClick();
        Intent city = new Intent().putExtra("cityName", "上海").putExtra("cityId", 1);
        // Stands in for the city screen returning 上海 with id 1; a count back at 30 rather than 32
        // or more shows the list was replaced, not appended to.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, city);
        await(() -> names(tab).size() == 30);
        tab.onLoadMore();
        await(() -> names(tab).size() == 32);
        pick((ListView) openFilter(tab, 0).findViewById(R.id.lv_filter), 1); // 浦东新区
        // District index 1 leaves only the two seed cases, none of the copies in district 13.
        awaitNames(tab, "滨江壹号", "浦东云庭");
    }

    @Test
    public void chosenCityIsStoredAndBothTabsReload() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        PropertyFragmentNew tab = propertyTab(main);
        tab.getView().findViewById(R.id.tv_back).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // The city screen is built from the very intent MainActivity started, so its extras reach
        // it.
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, request).setup().get();
        RecyclerView cities = (RecyclerView) choose.findViewById(R.id.rv_all_city);
        await(() -> cities.getAdapter().getItemCount() == 2);
        // Clicking the second of the two city rows stores the choice in shared preferences and
        // finishes the screen at once.
        rowView(cities, 1).performClick();
        assertEquals("杭州", pref("cityNameChoosed", ""));
        assertEquals("2", pref("cityIdChoosed", -1));
        assertTrue(choose.isFinishing());
        // The chooser's result intent is handed back to MainActivity against the recorded request.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("杭州", ((TextView) tab.getView().findViewById(R.id.tv_back)).getText().toString());
        awaitNames(tab, "西湖花园");

        HomePageFragment home = fragment(main, HomePageFragment.class);
        // The home tab's city label starts the same chooser; here the result intent is built by
        // hand.
        home.getView().findViewById(R.id.tv_city).performClick();
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), again.getComponent().getClassName());
        Intent result = new Intent().putExtra("cityName", "杭州").putExtra("cityId", 2);
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, result);
        assertEquals("杭州", ((TextView) home.getView().findViewById(R.id.tv_city)).getText().toString());
        RecyclerView sections = (RecyclerView) home.getView().findViewById(R.id.recyclerView);
        await(() -> {
            // Laying the sections out again on each check gives rows that load after the first
            // pass their views before visibleText reads them.
            rowView(sections, 0);
            return visibleText(sections).contains("杭州土拍再创新高");
        });
    }

    @Test
    public void estateDetailShowsLayoutsSimilarEstatesAndShares() {
        // Removes the images that the @Before step had cut to one, and the detail screen is then
        // built straight from a caseId extra.
        server.db.one("cases", "caseId", 1001).remove("imageFiles");
        loginAsSeedUser();
        EstateDetailActivity detail = Robolectric.buildActivity(EstateDetailActivity.class,
                new Intent().putExtra("caseId", 1001)).setup().get();
        RecyclerView recommend = (RecyclerView) detail.findViewById(R.id.rc_recommend);
        await(() -> recommend.getAdapter() != null);
        // Two similar estates are offered for case 1001.
        assertEquals(2, recommend.getAdapter().getItemCount());
        String text = visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("滨江壹号") && text.contains("浦东新区滨江大道1号"));

        RecyclerView layouts = (RecyclerView) detail.findViewById(R.id.rc_house_type);
        rowView(layouts, 0).performClick();
        HoustTypeImgActivity images = next(detail, HoustTypeImgActivity.class);
        assertEquals("1/2", ((TextView) images.findViewById(R.id.tv_center_title)).getText().toString());
        assertEquals("A户型-在售", ((TextView) images.findViewById(R.id.tv_house_title)).getText().toString());

        rowView(recommend, 0).performClick();
        // The first similar estate opens the detail of case 1003.
        assertEquals(1003, shadowOf(detail).getNextStartedActivity().getIntExtra("caseId", 0));

        detail.findViewById(R.id.right_title).performClick();
        SharedDialog share = (SharedDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy action in the share dialog puts the case's page address, built on server.url(),
        // on the clipboard.
        assertEquals(server.url() + "/platform-h5/case?caseId=1001", clip.getText().toString());
    }

    @Test
    public void plainPropertyListShowsEachEstateWithItsTag() {
        // The fragment is hosted on its own, without logging in.
        PropertyFragment list = host(new PropertyFragment());
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.rlv_property);
        layoutExactly(rows, 6000);
        // After layout at that height exactly ten rows exist, and the first row's text is asserted
        // line by line.
        assertEquals(10, rows.getChildCount());
        assertEquals("水月洞天\n花果山水帘洞交界处\n150-200m²\n高级住宅\n50000 元/m²\n5折优惠\n", visibleText(rows.getChildAt(0)));
    }

    @Test
    public void searchByNameFromThePropertyTab() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        PropertyFragmentNew tab = propertyTab(main);
        // The search box on the property tab opens PropertyQueryActivity.
        tab.getView().findViewById(R.id.layout_search).performClick();
        PropertyQueryActivity query = next(main, PropertyQueryActivity.class);
        RecyclerView found = (RecyclerView) query.findViewById(R.id.rlv_customer);
        search(query, "浦东");
        awaitRow(found, "浦东云庭");
        rowView(found, 0).performClick();
        assertEquals(1003, shadowOf(query).getNextStartedActivity().getIntExtra("caseId", 0));

        search(query, "没有这个楼盘");
        // A name with no match shows this tip in rl_tips.
        assertEquals("暂无相关楼盘\n", tip(query.findViewById(R.id.rl_tips)));
    }

    /** Lays out the home page's sections and clicks the view showing the text (or its clickable parent). */
    static void clickOnHome(MainActivity main, String text) {
        HomePageFragment home = fragment(main, HomePageFragment.class);
        RecyclerView sections = (RecyclerView) home.getView().findViewById(R.id.recyclerView);
        // Rows exist only after the adapter has items, so rowView is called after this wait.
        await(() -> sections.getAdapter().getItemCount() > 0);
        rowView(sections, 0);
        View v = find(sections, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in\n" + visibleText(sections));
        }
        // Climbs from the view holding the text to the nearest ancestor with a click listener,
        // since the text view itself may not handle clicks.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void recommendedCollectionFromTheHomePage() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The hot estates entry opens a collection screen hosting the list fragment without a
        // filter bar.
        clickOnHome(main, "热销楼盘");
        RecommendedEstateActity collection = next(main, RecommendedEstateActity.class);
        PropertyFragmentNewNoFilter hot = fragment(collection, PropertyFragmentNewNoFilter.class);
        await(() -> hot.getView() != null && list(hot).getAdapter() != null);
        awaitNames(hot, "滨江壹号", "浦东云庭");
        ListView lv = list(hot);
        // The first data row opens case 1001.
        pick(lv, lv.getHeaderViewsCount());
        assertEquals(1001, shadowOf(collection).getNextStartedActivity().getIntExtra("caseId", 0));

        clickOnHome(main, "学区房专题");
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(WebLinkActivity.class.getName(), link.getComponent().getClassName());
        // The school topic entry opens WebLinkActivity with a server address, not a native screen.
        assertEquals(server.url() + "/platform-h5/topic/school", link.getStringExtra("url"));
    }

    @Test
    public void homeSearchOpensTheOldCaseQuery() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        HomePageFragment home = fragment(main, HomePageFragment.class);
        home.getView().findViewById(R.id.layout_search).performClick();
        CaseQueryActivity query = next(main, CaseQueryActivity.class);
        // The old query screen shows the seed user's city, 上海.
        assertEquals("上海", ((TextView) query.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView found = (RecyclerView) query.findViewById(R.id.rlv_customer);
        search(query, "森林");
        awaitRow(found, "闵行森林里");
        // 西湖, whose estate is listed under 杭州, gives the same empty tip as a name that matches
        // nothing.
        search(query, "西湖");
        assertEquals("暂无相关楼盘\n", tip(query.findViewById(R.id.rl_tips)));
        search(query, "没有这个楼盘");
        assertEquals("暂无相关楼盘\n", tip(query.findViewById(R.id.rl_tips)));
    }

    @Test
    public void newHouseCatalogueFromTheHomeFunctions() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The 二手房 function on the home page opens NewHouseActivity, whose PropertyFragmentNew
        // lists only 闵行森林里.
        clickOnHome(main, "二手房");
        NewHouseActivity catalogue = next(main, NewHouseActivity.class);
        PropertyFragmentNew list = fragment(catalogue, PropertyFragmentNew.class);
        await(() -> list.getView() != null && list(list).getAdapter() != null);
        awaitNames(list, "闵行森林里");
    }
}
