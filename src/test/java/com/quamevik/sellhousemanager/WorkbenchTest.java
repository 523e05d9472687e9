/*
 * Tests the workbench dashboard, the sales statistics screen, the application centre, and the H5
 * pages with their sharing flows. Tests change stub db rows before or after login, lay out the
 * workbench fragment, and read its rows by adapter position. From the assertions, row 0 holds the
 * banner, 1 the user card, 2 the achievement figures, 3 the day and week counts, 4 the shortcuts,
 * 5 the follow-up counters and 6 the business counters. Taps are checked through the intents they
 * start. The web tests call the page's JavaScript bridge objects by reflection, use `install` to
 * make share target packages present, and check the share records the stub stores.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.ddshare.DDShareActivity;
import com.quamevik.sellhousemanager.ui.activity.AppCenterActivity;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFollowListActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotDealActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSignActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerSubscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.SaleStatisticsActivity;
import com.quamevik.sellhousemanager.ui.activity.ShareActivity;
import com.quamevik.sellhousemanager.ui.fragment.WorkBenchFragment;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.SharedDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Workbench dashboard (B2), sales statistics (J1), application centre (B3), H5 pages and sharing (B4). */
public class WorkbenchTest extends AppTestBase {

    /** The workbench of a freshly logged-in main screen, its rows laid out. */
    private static View workbench(MainActivity main) {
        // This keeps the last `WorkBenchFragment` among the main screen's fragments.
        Fragment wb = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkBenchFragment) {
                wb = f;
            }
        }
        View view = wb.getView();
        RecyclerView rows = (RecyclerView) view.findViewById(R.id.recyclerView);
        await(() -> rows.getAdapter() != null);
        // The rows are laid out at a fixed size so that every row has a view holder, because
        // `findViewHolderForAdapterPosition` returns only laid-out rows.
        layoutExactly(view, 8000);
        return view;
    }

    private static View row(View workbench, int position) {
        RecyclerView rows = (RecyclerView) workbench.findViewById(R.id.recyclerView);
        // This returns null for a row that has not been laid out.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The value shown under a label (label line, then value line) in the first page of a row. */
    private static String valueAfter(View view, String label) {
        String text = visibleText(view);
        int at = text.indexOf(label + "\n");
        // The value is the line right after the label line. For example, with text "X\nA\n3\nB\n"
        // and label "A", `at` is 2, the value starts at 4 and ends at the newline at 5, giving
        // "3".
        return text.substring(at + label.length() + 1, text.indexOf('\n', at + label.length() + 1));
    }

    private static void pullDown(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        // All three events share the same down time. The pointer drags from y 10 to y 400 in 100
        // ms, which triggers the refresh layout's pull-to-refresh.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private void addFollow(int customerId, int type) {
        JsonObject f = new JsonObject();
        f.addProperty("customerId", customerId);
        // The demand id is derived from the customer id, so customer 5001 gets demand 6001.
        f.addProperty("customerDemandId", customerId + 1000);
        f.addProperty("caseId", 1001);
        f.addProperty("brokerId", "2001");
        f.addProperty("type", type);
        // The time is set to now, so the follow-up counts toward today's figures.
        f.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        f.addProperty("content", "今日跟进");
        server.db.add("follows", "id", f);
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // This registers a package with the shadow package manager, so the app finds it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void dashboardShowsStoredFiguresAndPullReloads() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        View wb = workbench(main);
        assertEquals("滨江壹号", ((TextView) wb.findViewById(R.id.tv_title)).getText().toString());
        // The dashboard has seven rows, positions 0 to 6.
        assertEquals(7, ((RecyclerView) wb.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("张三", ((TextView) row(wb, 1).findViewById(R.id.tv_username)).getText().toString());
        String achievement = visibleText(row(wb, 2));
        assertTrue(achievement, achievement.contains("销售目标：5000") && achievement.contains("回款进度：35%"));
        View today = row(wb, 3);
        // Before any follow-ups are added, only the scan count for today is 1.
        assertEquals("1", valueAfter(today, "扫码(组)"));
        assertEquals("0", valueAfter(today, "来电(组)"));
        assertEquals("0", valueAfter(today, "来人(组)"));
        String follow = visibleText(row(wb, 5));
        assertTrue(follow, follow.startsWith("1\n今日待回访\n2\n逾期未跟进\n"));
        String business = visibleText(row(wb, 6));
        assertTrue(business, business.endsWith("1\n逾期未签约\n1\n逾期未回款\n"));

        // Two follow-ups for the same customer today, of types 3 and 1, together raise today's
        // call and visit counts from 0 to 1 after a refresh.
        addFollow(5001, 3);
        addFollow(5001, 1);
        pullDown(wb.findViewById(R.id.smartRefreshLayout));
        await(() -> {
            // Rows are rebound by the refresh, so the workbench is laid out again on each poll
            // before row 3 is read.
            layoutExactly(wb, 8000);
            return "1".equals(valueAfter(row(wb, 3), "来电(组)"));
        });
        assertEquals("1", valueAfter(row(wb, 3), "来人(组)"));
    }

    @Test
    public void dashboardErrorFromServerIsToasted() {
        loginAsSeedUser();
        // Case 9999 is stored after login and before the main screen is built. The dashboard
        // request then asks for that case and the server's error ends up as a toast.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "caseId", 9999);
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> "获取首页数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent click(Activity from, View view) {
        view.performClick();
        // This returns the intent the tap started, and removes it from the queue in the process.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> screen, String key, int value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The default of -1 means a missing extra fails the comparison.
        assertEquals(value, intent.getIntExtra(key, -1));
    }

    @Test
    public void countersOpenTheirListScreens() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        View wb = workbench(main);
        RecyclerView follows = (RecyclerView) row(wb, 5).findViewById(R.id.rlv_follow);
        String[] followTitles = {"今日待回访", "逾期未跟进", "三日内回收", "新分配客户", "资料待完善", "三日内回访"};
        // The six follow-up counters pass `followTipsType` 1 to 6, and each carries its own title
        // in order.
        for (int i = 0; i < 6; i++) {
            Intent intent = click(main, follows.findViewHolderForAdapterPosition(i).itemView);
            assertOpens(intent, CustomerNotDealActivity.class, "followTipsType", i + 1);
            assertEquals(followTitles[i], intent.getStringExtra("title"));
        }
        RecyclerView business = (RecyclerView) row(wb, 6).findViewById(R.id.rlv_business);
        Class<?>[] businessScreens = {CustomerFromActivity.class, CustomerSubscriptionActivity.class, CustomerSignActivity.class};
        // The three screens repeat every three items. For example, i = 4 opens
        // `CustomerSubscriptionActivity` with `orderType` 5.
        for (int i = 0; i < 6; i++) {
            Intent intent = click(main, business.findViewHolderForAdapterPosition(i).itemView);
            assertOpens(intent, businessScreens[i % 3], "orderType", i + 1);
        }
        View shortcuts = row(wb, 4);
        assertEquals(CustomerFromActivity.class.getName(), click(main, shortcuts.findViewById(R.id.ll_from)).getComponent().getClassName());
        assertEquals(CustomerSignActivity.class.getName(), click(main, shortcuts.findViewById(R.id.ll_sign)).getComponent().getClassName());

        // 本周的来电、认筹
        View periods = row(wb, 3);
        ViewPager pages = (ViewPager) periods.findViewById(R.id.viewPager);
        // Page 1 is the week page. Layout is run again so the page is placed before it is looked
        // up.
        pages.setCurrentItem(1);
        layoutExactly(wb, 8000);
        View week = pageViewAt(pages, 1);
        RecyclerView counts = (RecyclerView) week.findViewById(R.id.recyclerView_horizontal);
        // In the week page, the horizontal item at position 1 opens the call list with `dateType`
        // 2.
        Intent calls = click(main, counts.findViewHolderForAdapterPosition(1).itemView);
        assertOpens(calls, CustomerFollowListActivity.class, "dateType", 2);
        assertEquals("本周来电", calls.getStringExtra("title"));
        RecyclerView orders = (RecyclerView) week.findViewById(R.id.recyclerView_vertical);
        // The first vertical item of the week page opens the orders screen with `orderType` 10.
        assertOpens(click(main, orders.findViewHolderForAdapterPosition(0).itemView), CustomerFromActivity.class, "orderType", 10);

        // 下拉刷新后卡片回到本日，格子也打开本日的列表
        Object shown = pages.getAdapter();
        pullDown(wb.findViewById(R.id.smartRefreshLayout));
        await(() -> {
            layoutExactly(wb, 8000);
            return ((ViewPager) row(wb, 3).findViewById(R.id.viewPager)).getAdapter() != shown;
        });
        // After the refresh the card is back on page 0, and the same counter opens the day list
        // with `dateType` 1.
        counts = (RecyclerView) pageViewAt((ViewPager) row(wb, 3).findViewById(R.id.viewPager), 0).findViewById(R.id.recyclerView_horizontal);
        calls = click(main, counts.findViewHolderForAdapterPosition(1).itemView);
        assertOpens(calls, CustomerFollowListActivity.class, "dateType", 1);
        assertEquals("本日来电", calls.getStringExtra("title"));
    }

    private static View pageViewAt(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side in the pager, one width apart. With a width of 480, page 1
            // starts at left 480. Child order does not follow page order, which is why the helper
            // matches on position.
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void achievementRowOpensSalesStatistics() {
        // 来电客户李华今天来访；本月退定一套认购
        addFollow(5002, 1);
        // Setting `exitTime` to now counts order 7006 as withdrawn this month, so the statistics
        // show one withdrawal.
        server.db.one("orders", "orderId", 7006).addProperty("exitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        View wb = workbench(main);
        row(wb, 2).performClick();
        SaleStatisticsActivity stats = next(main, SaleStatisticsActivity.class);
        RecyclerView rates = (RecyclerView) stats.findViewById(R.id.recyclerView_transform);
        // The conversion list has five rates once loaded.
        await(() -> rates.getAdapter().getItemCount() == 5);
        View page = stats.getWindow().getDecorView();
        layoutExactly(page, 8000);
        String text = visibleText(page);
        assertTrue(text, text.contains("来电转来访\n67%\n来访转认筹\n"));
        assertTrue(text, text.contains("认购: 0套\n退定: 1套\n"));
        assertTrue(text, text.contains("签约: 0套\n退房: 0套\n"));
    }

    @Test
    public void appCentreListsAppsByGroupAndOpensThemWithToken() {
        // The third-party map app gets its own link, which is later opened unchanged.
        server.db.one("apps", "applicationName", "地图找房").addProperty("applicationLink", "https://map.example/app/map");
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        clickText(workbench(main), "应用中心");
        AppCenterActivity centre = next(main, AppCenterActivity.class);
        RecyclerView apps = (RecyclerView) centre.findViewById(R.id.recyclerView);
        await(() -> apps.getAdapter().getItemCount() > 0);
        layoutExactly(centre.getWindow().getDecorView(), 8000);
        assertEquals("常用应用\n楼盘详情\n房贷计算器\n添加应用\n其他应用\n销售排行\n添加应用\n第三方应用\n地图找房\n添加应用\n",
                visibleText(apps));
        // The login token is read from preferences to build the expected URLs.
        String token = (String) SharedPreferenceUtil.getValue(centre, "token", "");

        Intent open = click(centre, apps.findViewHolderForAdapterPosition(1).itemView);
        // The first app gets the token as `xt` and the case id appended.
        assertEquals(server.url() + "/platform-h5/app/case?xt=" + token + "&caseId=1001", open.getStringExtra("url"));
        assertEquals("楼盘详情", open.getStringExtra("title"));
        open = click(centre, apps.findViewHolderForAdapterPosition(2).itemView);
        // The calculator URL has no token.
        assertEquals(server.url() + "/platform-h5/app/calc?from=app", open.getStringExtra("url"));
        open = click(centre, apps.findViewHolderForAdapterPosition(3).itemView);
        // Position 3 is the "add app" entry, which opens the app list page with the token.
        assertEquals(server.url() + "/platform-h5/#/appcenter/list?xt=" + token, open.getStringExtra("url"));
        open = click(centre, apps.findViewHolderForAdapterPosition(8).itemView);
        // Position 8 is the third-party app, whose stored link is used as is.
        assertEquals("https://map.example/app/map", open.getStringExtra("url"));

        // 编辑：去掉“添加应用”，显示删除按钮；完成：恢复
        TextView edit = (TextView) centre.findViewById(R.id.right_title);
        // Edit mode removes the three "add app" entries, so the 10 items become 7 and the
        // positions after each group shift.
        edit.performClick();
        layoutExactly(centre.getWindow().getDecorView(), 8000);
        assertEquals("完成", edit.getText().toString());
        assertEquals(7, apps.getAdapter().getItemCount());
        View delete = apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting this app is refused with a toast. Leaving edit mode restores all 10 items.
        assertEquals("嘿嘿，你删不掉我", ShadowToast.getTextOfLatestToast());
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(10, apps.getAdapter().getItemCount());
    }

    /** Opens the workbench banner in the in-app browser. */
    private BannerWebActivity openBanner(MainActivity main) {
        View wb = workbench(main);
        // The banner pager is nested inside row 0, so it is found by a depth-first search.
        ViewPager banners = findPager((ViewGroup) row(wb, 0));
        View image = banners.getChildAt(0);
        image.performClick();
        return next(main, BannerWebActivity.class);
    }

    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ViewPager found = findPager((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object js(WebView web, String name, String method, Class<?>[] types, Object... args) throws Exception {
        // This looks up the object the page registered under `name` and calls its method by exact
        // parameter types, as the page's script would.
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        Method m = bridge.getClass().getMethod(method, types);
        return m.invoke(bridge, args);
    }

    @Test
    public void bannerPageLoadsFollowsItsTitleAndSharesToWeChat() throws Exception {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        BannerWebActivity web = openBanner(main);
        WebView view = (WebView) web.findViewById(R.id.webView);
        String url = server.url() + "/platform-h5/activity?id=4";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        js(view, "SHPWebViewObject", "webViewJSAction", new Class<?>[]{String.class, String.class},
                "com.quamevik.sellhousemanager.UpdateWebViewTitle", "春季购房节");
        await(() -> "春季购房节".equals(((TextView) web.findViewById(R.id.center_title)).getText().toString()));
        // The share data the page supplies makes the share button appear once the page has
        // finished loading.
        js(view, "shareHandle", "share", new Class<?>[]{String.class, String.class, String.class, String.class, boolean.class},
                "购房节", "好房特惠", "", url, true);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        TextView share = (TextView) web.findViewById(R.id.right_title);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("分享", share.getText().toString());

        share.performClick();
        assertOwnBroadcastsOnly(BannerWebActivity.DDSHARE_SUCCESS_ACTION);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof SharedDialog);
        // With no matching app installed, the `ll_qq` item only shows a toast.
        sheet.findViewById(R.id.ll_qq).performClick();
        assertEquals(" 请安装QQ", ShadowToast.getTextOfLatestToast());
        // Once the package is installed, the `ll_weixin` item sends an `ACTION_SEND` addressed to
        // that package, with the page link in the text.
        install("com.tencent.mm");
        sheet.findViewById(R.id.ll_weixin).performClick();
        Intent sent = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("购房节", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(url));
        await(() -> " 分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success is reported to the page by loading a `javascript:` URL that names the channel.
        assertEquals("javascript:msg_success('Weixin')", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void customTitleShareIsRecordedOnTheServer() throws Exception {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        BannerWebActivity web = openBanner(main);
        WebView view = (WebView) web.findViewById(R.id.webView);
        String link = server.url() + "/platform-h5/activity?id=4";
        // The share action passes JSON with custom titles enabled, the comma-separated title list
        // and the link, and opens the share sheet.
        js(view, "SHPWebViewObject", "webViewJSAction", new Class<?>[]{String.class, String.class},
                "com.quamevik.sellhousemanager.share", "{\"msg_desc\":\"好房特惠\",\"msg_title\":\"购房节\",\"msg_link\":\"" + link
                        + "\",\"msg_cdn_url\":\"" + server.url() + "/files/share.png\",\"msg_share_isNeedDIYTitle\":1,"
                        + "\"msg_share_DIYTitles\":\"限时特惠,品质好房\",\"msg_link_channel\":1}");
        await(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent toSheet = shadowOf(web).getNextStartedActivity();
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, toSheet).setup().get();
        EditText title = (EditText) sheet.findViewById(R.id.et_title);
        assertEquals("购房节", title.getText().toString());

        install("com.tencent.mm");
        // An empty title is refused before anything is sent.
        title.setText("");
        sheet.findViewById(R.id.ll_weinxin).performClick();
        assertEquals(" 分享标题不能为空！", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.tv_fast).performClick();
        RecyclerView titles = (RecyclerView) sheet.findViewById(R.id.recyclerView);
        layoutExactly(sheet.getWindow().getDecorView(), 8000);
        // Position 1 of the quick titles is the second title in the list, which is copied into the
        // title field.
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("品质好房", title.getText().toString());
        sheet.findViewById(R.id.ll_weinxin).performClick();
        Intent sent = shadowOf(sheet).getNextStartedActivity();
        // The shared link gets `channel=2` and the chosen title appended.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(link + "&channel=2&title=品质好房"));
        await(() -> shares().size() == 3);
        assertEquals("javascript:msg_success('Weixin')", shadowOf(view).getLastLoadedUrl());
        // Sharing stores three records, sorted as `status/channel`. The sheet then finishes.
        assertEquals("[1/2, 1/2, 2/2]", shares().toString());
        assertTrue(sheet.isFinishing());

        // 钉钉：结果回到 DDShareActivity，记下成功，并通知页面
        install("com.alibaba.android.rimet");
        // The same intent builds a second sheet for the other channel.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, toSheet).setup().get();
        again.findViewById(R.id.ll_dd).performClick();
        Intent result = shadowOf(again).getNextStartedActivity();
        assertEquals(DDShareActivity.class.getName(), result.getComponent().getClassName());
        // Building `DDShareActivity` from the captured result stores the channel 5 records and
        // notifies the page.
        Robolectric.buildActivity(DDShareActivity.class, result).setup();
        await(() -> shares().size() == 5 && "javascript:msg_success('DingTalk')".equals(shadowOf(view).getLastLoadedUrl()));
        assertEquals("[1/2, 1/2, 1/5, 2/2, 2/5]", shares().toString());
        // The status 2 record for channel 5 carries the session's case 1001 and broker 2001.
        JsonObject done = server.db.where("shares", x -> "2".equals(x.get("status").getAsString()) && "5".equals(x.get("channel").getAsString())).get(0);
        assertEquals("1001", done.get("caseId").getAsString());
        assertEquals("2001", done.get("workNo").getAsString());
    }

    /** status/channel of the shares the stub stored, sorted. */
    private List<String> shares() {
        // The db object is locked while its share list is copied, so the copy is not taken in the
        // middle of a change made by code holding the same lock.
        synchronized (server.db) {
            return server.db.list("shares").stream().map(s -> s.get("status").getAsString() + "/" + s.get("channel").getAsString())
                .sorted().collect(Collectors.toList());
        }
    }
}
