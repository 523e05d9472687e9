/*
 * Robolectric tests drive the main screen after login against an in-memory server whose data the
 * tests edit directly. They cover the four-tab pager, the unread-message badge, the double
 * back-press exit, the "+" menu, announcement dialogs, guide overlays, first-run reminder popups
 * and the loading fragment. Most tests change server.db records or shared preferences first and
 * then open a fresh MainActivity, because a screen that is already open does not pick those edits
 * up. The touch and assertUsable helpers replay real touch events on a fixed 360 by 740 dp
 * configuration. A control therefore has to be laid out, on the screen and hit by Android's own
 * touch dispatch, not merely clickable.
 */
package com.quamevik.sellhousemanager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.ui.activity.AboutActivity;
import com.quamevik.sellhousemanager.ui.activity.AddCustomerPhoneActivity;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.ui.activity.ChooseCityActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddFromActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAddSubscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerFromActivity;
import com.quamevik.sellhousemanager.ui.activity.FlashActivity;
import com.quamevik.sellhousemanager.ui.activity.GuideActivity;
import com.quamevik.sellhousemanager.ui.activity.LoginActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.PropertyQueryActivity;
import com.quamevik.sellhousemanager.ui.fragment.ExpertGuidanceFragment;
import com.quamevik.sellhousemanager.ui.fragment.GuidanceFragment;
import com.quamevik.sellhousemanager.ui.fragment.LoadingFragment;
import com.quamevik.sellhousemanager.ui.fragment.MeFragment;
import com.quamevik.sellhousemanager.ui.fragment.PropertyFragmentNew;
import com.quamevik.sellhousemanager.ui.fragment.QrCodeGuidanceFragment;
import com.quamevik.sellhousemanager.ui.fragment.WorkBenchFragment;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.HomePageFragment;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.IndexDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Main screen (tabs, message badge, back, "+" menu) and its announcements and guides (B1). */
public class MainScreenTest extends AppTestBase {

    /**
     * Builds and sets up a fresh MainActivity from the current preferences and server data, then
     * calls await with a condition that is already true, so the looper work await does gets one
     * turn for start-up tasks.
     */
    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> true);
        return main;
    }

    /** Lets pending requests answer: runs the main looper for half a second. */
    private static void settle() {
        // The deadline is wall-clock time from System.currentTimeMillis, so the wait lasts a real
        // 500 ms while await keeps running the looper.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /**
     * The def argument is passed through as the fallback, and its type fixes the cast callers
     * make: Boolean for the reminder flags and String for bannerId.
     */
    private static Object pref(String key, Object def) {
        return SharedPreferenceUtil.getValue(RuntimeEnvironment.getApplication(), key, def);
    }

    /**
     * Robolectric keeps returning the most recently shown popup even after it is dismissed, which
     * is why tests can assert isShowing() is false on it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void tabsSwitchPagesAndBadgeCountsUnreadMessages() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPage);
        // Expected page order is workbench, home, property, me, checked by asking the adapter's
        // getItem at each position.
        Class<?>[] pages = {WorkBenchFragment.class, HomePageFragment.class, PropertyFragmentNew.class, MeFragment.class};
        for (int i = 0; i < pages.length; i++) {
            assertTrue(pages[i].isInstance(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
        }
        View badge = main.findViewById(R.id.msg_count);
        // The badge becomes visible only after the unread count has arrived, so the count is
        // compared with the server's messages whose read is 0 only after this wait; the seed data
        // has to hold at least three.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(server.db.where("messages", m -> m.get("read").getAsInt() == 0).size(), main.getMgsCount());
        assertTrue(main.getMgsCount() >= 3);

        int[] tabs = {R.id.rb_customer, R.id.rb_property, R.id.rb_me, R.id.rb_home};
        // Tab buttons do not follow the page order: clicking customer, property, me, home gives
        // positions 1, 2, 3, 0, so rb_home shows WorkBenchFragment and rb_customer shows
        // HomePageFragment.
        int[] expected = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(expected[i], pager.getCurrentItem());
        }
        // After the tab visits the badge is gone, even though the server still holds unread
        // messages at this point.
        assertEquals(View.GONE, badge.getVisibility());

        // 全部已读后，回到主页不再显示角标
        for (JsonObject m : server.db.list("messages")) {
            // Marks every message read in the server data only; the open activity is not told, so
            // a fresh MainActivity is needed to see the change.
            m.addProperty("read", 1);
        }
        MainActivity again = openMain();
        // A fixed settle is used instead of a condition wait, because count 0 and GONE could
        // already hold before the answer arrives, and a condition wait would pass too early.
        settle();
        assertEquals(0, again.getMgsCount());
        assertEquals(View.GONE, again.findViewById(R.id.msg_count).getVisibility());
    }

    @Test
    @SuppressWarnings("removal")
    public void backPressTwiceExits() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The first press only shows the toast ("press again to exit") and leaves the activity
        // running.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 第二次在 2 秒内：关闭并退出进程（这里拦下 System.exit）
        SecurityManager before = System.getSecurityManager();
        // A call to System.exit would end the test JVM. This manager lets every permission check
        // through but turns checkExit into an exception that carries the exit status.
        System.setSecurityManager(new SecurityManager() {
            // The override is left empty so the default access checks of SecurityManager are not
            // applied to other permissions while this manager is installed.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // Reached only if the second press returned without calling System.exit.
            fail("System.exit not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so later tests run without the exit-blocking manager even when
            // an assertion here fails.
            System.setSecurityManager(before);
        }
        // The exception stops everything after System.exit, so isFinishing being true shows that
        // finish() ran before the exit call.
        assertTrue(main.isFinishing());
    }

    @Test
    public void plusMenuOpensTheThreeNewForms() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        int[] items = {R.id.tv_add_customer, R.id.tv_add_from, R.id.tv_add_subscription};
        Class<?>[] screens = {AddCustomerPhoneActivity.class, CustomerAddFromActivity.class, CustomerAddSubscriptionActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The menu is opened again in each round because choosing an item closes it.
            main.findViewById(R.id.iv_extend).performClick();
            PopupWindow more = latestPopup();
            assertTrue(more.isShowing());
            // Half a second of looper time lets the popup's queued work run before an item is
            // clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            more.getContentView().findViewById(items[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The popup is checked as closed only after idling, so a dismiss posted to the looper
            // is counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertFalse(more.isShowing());
        }
    }

    @Test
    public void wholeMarketingCaseCannotAddAndSeesOnlyBanners() {
        loginAsSeedUser();
        // The same caseId is written to the preferences and onto seed case 1001, so app and server
        // agree on the active case. With this case, the extend button shows a refusal toast
        // instead of opening the menu.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "caseId", 40000027);
        server.db.one("cases", "caseId", 1001).addProperty("caseId", 40000027);
        MainActivity main = openMain();
        main.findViewById(R.id.iv_extend).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("全民营销案场不允许录入业务数据"));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                workbench(main).getView().findViewById(R.id.recyclerView);
        // The workbench list gets its adapter only once its data has loaded. With this case it
        // then holds exactly one item.
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Looks through the fragments held by the activity's manager and throws an AssertionError
     * instead of returning null, so a missing page fails at this point.
     */
    private static Fragment workbench(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkBenchFragment) {
                return f;
            }
        }
        throw new AssertionError("no workbench");
    }

    @Test
    public void promoDialogOpensItsPageAndIsShownOnce() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        // The announcement dialog appears asynchronously after start-up, so the test waits until
        // an IndexDialog is the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof IndexDialog);
        Dialog promo = ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.iv_logo).performClick();
        assertFalse(promo.isShowing());
        // Tapping the logo closes the dialog and stores the shown activity's id under bannerId;
        // later openings compare against that id.
        assertEquals("2", pref("bannerId", ""));
        BannerWebActivity web = next(main, BannerWebActivity.class);
        // The web view has to load the visitUrl of activity 2, in the same URL form that
        // activity() below builds.
        assertEquals(server.url() + "/platform-h5/activity?id=2", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // reset clears Robolectric's latest dialog, so a null after the reopening means no
        // announcement appeared while bannerId still names activity 2.
        ShadowDialog.reset();
        openMain();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // 换了新广告就再显示一次，关闭同样记下
        server.db.list("activities").removeIf(a -> "2".equals(a.get("id").getAsString()));
        server.db.list("activities").add(activity("7"));
        openMain();
        await(() -> ShadowDialog.getLatestDialog() instanceof IndexDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals("7", pref("bannerId", ""));
    }

    /**
     * Builds an announcement record as the server serves it, with image and page URLs on the test
     * server keyed by id; id "7", for example, gives /files/popup7.png and
     * /platform-h5/activity?id=7.
     */
    private JsonObject activity(String id) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("productName", 1);
        a.addProperty("activityPosition", 5);
        a.addProperty("imageUrl1", server.url() + "/files/popup" + id + ".png");
        a.addProperty("visitUrl", server.url() + "/platform-h5/activity?id=" + id);
        a.addProperty("isClick", 1);
        return a;
    }

    @Test
    public void guidesShowByFuncNoUntilClosed() {
        JsonObject expert = new JsonObject();
        expert.addProperty("guideId", 3);
        expert.addProperty("funcNo", "20170906095103");
        // Adds a third guide record, so three overlays are expected: the QR guide, the plain guide
        // and the expert guide, one per opening until each is closed.
        server.db.list("guides").add(expert);

        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("QrCodeGuidanceFragment") != null);
        View qr = main.getSupportFragmentManager().findFragmentByTag("QrCodeGuidanceFragment").getView();
        qr.findViewById(R.id.iv_next).performClick();
        // The QR guide's close control becomes visible only after paging on with iv_next.
        assertEquals(View.VISIBLE, qr.findViewById(R.id.iv_left_close).getVisibility());
        qr.findViewById(R.id.iv_left_close).performClick();
        // Closing a guide posts one record to the server, and each stored record keeps its guide
        // from showing again.
        await(() -> server.db.list("guideRecords").size() == 1);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("QrCodeGuidanceFragment"));

        // Each fresh MainActivity shows the next guide that has no record yet: QR guide first,
        // then GuidanceFragment, then ExpertGuidanceFragment.
        MainActivity second = openMain();
        await(() -> second.getSupportFragmentManager().findFragmentByTag("GuidanceFragment") != null);
        assertTrue(second.getSupportFragmentManager().findFragmentByTag("GuidanceFragment") instanceof GuidanceFragment);
        second.getSupportFragmentManager().findFragmentByTag("GuidanceFragment").getView().findViewById(R.id.tv_know).performClick();
        await(() -> server.db.list("guideRecords").size() == 2);

        MainActivity third = openMain();
        await(() -> third.getSupportFragmentManager().findFragmentByTag("ExpertGuidanceFragment") != null);
        View ex = third.getSupportFragmentManager().findFragmentByTag("ExpertGuidanceFragment").getView();
        assertTrue(third.getSupportFragmentManager().findFragmentByTag("ExpertGuidanceFragment") instanceof ExpertGuidanceFragment);
        ex.findViewById(R.id.iv_next).performClick();
        assertEquals(View.VISIBLE, ex.findViewById(R.id.iv_know).getVisibility());
        ex.findViewById(R.id.iv_close).performClick();
        await(() -> server.db.list("guideRecords").size() == 3);

        MainActivity fourth = openMain();
        // With three records stored, a fourth opening shows no guide. A fixed settle is used
        // because a condition wait for something absent would pass before the answers arrive.
        settle();
        for (String tag : new String[]{"QrCodeGuidanceFragment", "GuidanceFragment", "ExpertGuidanceFragment"}) {
            assertNull(fourth.getSupportFragmentManager().findFragmentByTag(tag));
        }
    }

    @Test
    public void version200RemindersShowOncePerTab() {
        loginAsSeedUser();
        // The installed versionName is set to 2.0.0 through the package manager shadow before the
        // screen is opened; the reminders tested here are tied to that version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.0.0";
        MainActivity main = openMain();
        // 1100 ms of looper time, so the delayed first reminder has been posted before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        PopupWindow remind = latestPopup();
        assertTrue(remind.isShowing());
        remind.getContentView().findViewById(R.id.btn_one).performClick();
        // btn_one closes the first reminder and stores isFirstLogin as true.
        assertTrue((Boolean) pref("isFirstLogin", false));

        main.findViewById(R.id.rb_customer).performClick();
        View page = latestPopup().getContentView();
        // The customer tab's reminder has two steps: btn_two reveals btn_three, and btn_three
        // stores FIRST_DYNAMIC.
        page.findViewById(R.id.btn_two).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_three).getVisibility());
        page.findViewById(R.id.btn_three).performClick();
        assertTrue((Boolean) pref(MainActivity.FIRST_DYNAMIC, false));

        main.findViewById(R.id.rb_me).performClick();
        // The me tab's reminder closes with btn_four and stores FIRST_ME.
        latestPopup().getContentView().findViewById(R.id.btn_four).performClick();
        assertTrue((Boolean) pref(MainActivity.FIRST_ME, false));
        assertFalse(latestPopup().isShowing());

        // With all three flags stored, a second opening shows no new popup on either tab, so the
        // latest popup is still the dismissed one.
        MainActivity again = openMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        again.findViewById(R.id.rb_customer).performClick();
        again.findViewById(R.id.rb_me).performClick();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void loadingPageShowsThenHides() {
        // host attaches the fragment so that getView() is available; showLoading and hideLoading
        // switch layout_loading between VISIBLE and GONE.
        LoadingFragment loading = host(new LoadingFragment());
        loading.showLoading();
        assertEquals(View.VISIBLE, loading.getView().findViewById(R.id.layout_loading).getVisibility());
        loading.hideLoading();
        assertEquals(View.GONE, loading.getView().findViewById(R.id.layout_loading).getVisibility());
    }

    /**
     * A new user's way in on a 360 by 740 dp phone, by touches at the centre of each control: launcher, guide,
     * login, the announcement and guide over the tabs, each tab and one way in from it, the "新建" menu and the
     * logout dialog. Fails on a control that is 0 px, off the screen or not reached by the touch.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void everyWayInIsReachedByTouchOnA360dpPhone() {
        // Starts the splash activity from a launcher intent, as a phone launch would, then idles
        // 2100 ms of looper time so the splash can hand over.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.quamevik.sellhousemanager", FlashActivity.class.getName());
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The splash leads to LoginActivity, which on a first run leads on to GuideActivity. The
        // pager is jumped to its last page, where the enter control is.
        GuideActivity guide = next(next(flash, LoginActivity.class), GuideActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        touch(guide.findViewById(R.id.tv_enter));

        LoginActivity login = next(guide, LoginActivity.class);
        // Each field is touched before text is set, so the field itself passes the size, screen
        // and hit checks.
        touch(login.findViewById(R.id.et_account));
        ((EditText) login.findViewById(R.id.et_account)).setText(LOGIN_ID);
        touch(login.findViewById(R.id.et_password));
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        touch(login.findViewById(R.id.bt_login));
        // Login answers asynchronously, so the test waits until it has started the next activity.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = next(login, MainActivity.class);
        // On a first login the announcement and the QR guide cover the tabs and have to be closed
        // by touch before any tab can be reached.
        await(() -> ShadowDialog.getLatestDialog() instanceof IndexDialog);
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        await(() -> main.getSupportFragmentManager().findFragmentByTag("QrCodeGuidanceFragment") != null);
        View guideOver = main.getSupportFragmentManager().findFragmentByTag("QrCodeGuidanceFragment").getView();
        touch(guideOver.findViewById(R.id.iv_next));
        touch(guideOver.findViewById(R.id.iv_left_close));
        awaitAnswers();

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPage);
        int[] tabs = {R.id.rb_home, R.id.rb_customer, R.id.rb_property, R.id.rb_me};
        int[] entries = {R.id.ll_from, R.id.tv_city, R.id.layout_search, R.id.ll_about};
        // Tab, entry on its page and expected activity share one index; index 1, for example, is
        // rb_customer, then tv_city, then ChooseCityActivity. Touching tab i has to move the pager
        // to position i.
        Class<?>[] screens = {CustomerFromActivity.class, ChooseCityActivity.class, PropertyQueryActivity.class, AboutActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            touch(main.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            awaitAnswers();
            View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            // The whole main window is checked after each tab change, so a control pushed off the
            // screen by the new page fails here.
            assertUsable(main.getWindow().getDecorView());
            touch(page.findViewById(entries[i]));
            // The opened activity's window is checked as well, so every destination has to lay out
            // usably at this screen size.
            assertUsable(next(main, screens[i].asSubclass(android.app.Activity.class)).getWindow().getDecorView());
        }

        touch(main.findViewById(R.id.iv_extend));
        // The popup is idled for 500 ms before its first item is touched, in the same way as
        // plusMenuOpensTheThreeNewForms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(latestPopup().getContentView().findViewById(R.id.tv_add_customer));
        assertUsable(next(main, AddCustomerPhoneActivity.class).getWindow().getDecorView());

        // ll_logout is found in the main window because the me page was the last one shown.
        // Confirming with the 确定 button has to lead back to LoginActivity.
        touch(main.findViewById(R.id.ll_logout));
        Dialog logout = ShadowDialog.getLatestDialog();
        assertUsable(logout.getWindow().getDecorView());
        clickText(logout.getWindow().getDecorView(), "确定");
        next(main, LoginActivity.class);
    }

    /** Scrolls the view into sight and taps its centre, as the screen sends it; fails if it is 0 px, off its window or not reached. */
    private static void touch(View v) {
        // isShown is false until the view and every ancestor are visible and attached, so the
        // touch waits for that.
        await(v::isShown);
        // Asks scrolling parents to bring the view's whole rectangle into sight at once (true),
        // then gives the layout pass a turn before positions are read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        await(() -> true);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        // The touch point is the view's centre in window coordinates; for example, a 100 by 40 px
        // view at (20, 600) is touched at (70, 620).
        float y = at[1] + v.getHeight() / 2f;
        // getResourceEntryName throws for a view without a resource id, so touch can only be used
        // on controls that have one.
        String name = v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        // The centre is compared with the root's width and height; a point past either edge cannot
        // be hit.
        assertTrue(name + " is off the screen", x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        // Events go to the root, not to v, so Android's hit testing chooses the receiver; an
        // overlapping view or a parent that intercepts the touch makes v miss it.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 150 ms of looper time covers the tap delay that scrolling containers wait before setting
        // the pressed state, so the state can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        boolean reached = false;
        // A press on v or on any ancestor counts as reached; the walk stops at the first parent
        // that is not a View.
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            reached |= ((View) p).isPressed();
        }
        // The up event keeps down time t and comes 200 ms later, short of a long press, so the
        // gesture completes as a click.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> true);
        // The check comes after the up event, so the click is completed before any failure is
        // raised.
        assertTrue(name + " is not reached by a touch", reached);
    }

    /** Every control shown on the screen is larger than 0 px and, unless in a list or pager, on the screen. */
    private static void assertUsable(View v) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden
        // controls are never checked.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with click listeners are treated as controls; the others are only walked
        // through for their children.
        if (v.hasOnClickListeners()) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // A view without an id is named by toString() instead, because getResourceEntryName
            // would fail for it.
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
            assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            // Unlike touch, the whole rectangle has to fit: at x 300, a 100 px wide view passes
            // only if the root is at least 400 px wide. Views inside lists and pagers are exempt.
            assertTrue(name + " is off the screen", inList(v) || at[0] + v.getWidth() <= v.getRootView().getWidth()
                    && at[1] + v.getHeight() <= v.getRootView().getHeight());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertUsable(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * True when any ancestor is a scroll container or a ViewPager, whose children can lie outside
     * the visible area; the walk ends at the first parent that is not a View.
     */
    private static boolean inList(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ViewGroup && ((ViewGroup) p).isScrollContainer() || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }
}
