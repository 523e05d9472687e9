/*
 * Runs the app's account flows end to end under Robolectric against the stub server that the base
 * class starts for each test. Each test builds a screen, types into fields and clicks. It then
 * calls await, which pumps the main looper until a toast, a started intent, a stored preference or
 * a stub-server record shows the outcome. The login and openForgetPassword helpers first store the
 * current version code so that LoginActivity skips the guide. next builds the screen that the
 * previous one started, so a flow moves screen by screen. pref reads the app's preferences. call
 * sends a raw request with a token, to check session state on the server directly.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quamevik.sellhousemanager.ui.activity.FlashActivity;
import com.quamevik.sellhousemanager.ui.activity.ForgetPassWordActivity;
import com.quamevik.sellhousemanager.ui.activity.GuideActivity;
import com.quamevik.sellhousemanager.ui.activity.LoginActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.SwitchCaseActivity;
import com.quamevik.sellhousemanager.ui.activity.UpdatePassWordActivity;
import com.quamevik.sellhousemanager.ui.fragment.MeFragment;
import com.quamevik.sellhousemanager.ui.fragment.WorkBenchFragment;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and session jobs A1-A8: launch, guide, log in, passwords, log out, switch case, updates. */
public class AccountTest extends AppTestBase {
    /**
     * Installed as the emulated phone's device id, so that the push registration record can be
     * found in the stub server's devices table.
     */
    private static final String DEVICE_ID = "860000000000001";

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- A1 launch and routing ----

    @Test
    public void flashWithStoredTokenOpensMainAndRegistersDevice() {
        // Must be set before logging in, because the registration that login triggers sends this
        // id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        loginAsSeedUser();
        // The login above already registers the device. The test waits for that, then empties the
        // devices table and resets the flag, so that only the flash screen's own registration can
        // make them true again.
        await(() -> (boolean) pref("registerSuccess", false));   // 登录已注册；模拟尚未注册成功的设备
        server.db.list("devices").clear();
        SharedPreferenceUtil.setValue(app, "registerSuccess", false);
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // Advances the main looper's clock by 2.1 s, so that anything the flash screen posted with
        // a delay inside that span runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        Intent main = shadowOf(flash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(AppInfoUtil.getAppVersion(app), main.getStringExtra("versionCode"));
        assertTrue(flash.isFinishing());
        // Becomes true again only when the flash screen has registered the device once more, since
        // the flag was reset above.
        await(() -> (boolean) pref("registerSuccess", false));
        JsonObject device = server.db.one("devices", "deviceId", DEVICE_ID);
        assertEquals("2001", device.get("userId").getAsString());
        // Waits until a non-empty startuppath preference has been stored.
        await(() -> !pref("startuppath", "").toString().isEmpty());
    }

    // ---- A2 first-run guide (Flash without token -> login -> guide) ----

    @Test
    public void firstRunGuideStoresVersionAndLeadsToLogin() {
        // No token and no stored version code, so the flash screen routes to login and passes the
        // current version along.
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent toLogin = shadowOf(flash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(AppInfoUtil.getAppVersion(app), toLogin.getStringExtra("versionCode"));

        // Built with the flash screen's intent. The stored version code is still empty, so this
        // login screen immediately hands over to the guide.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        GuideActivity guide = next(first, GuideActivity.class);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        View enter = guide.findViewById(R.id.tv_enter);
        // The enter button stays hidden on the second page (index 1) and appears only on the last
        // of the four pages (index 3).
        pages.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pages.setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();

        // Clicking enter is what stores the version code; a second login screen then opens
        // normally.
        assertEquals(AppInfoUtil.getAppVersion(app), pref("versionCode", ""));
        LoginActivity login = next(guide, LoginActivity.class);
        assertNotNull(login.findViewById(R.id.bt_login));
        // Nothing further is started, which shows the new login screen did not redirect to the
        // guide again.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- A3 log in ----

    @Test
    public void loginSavesUserAndOpensMain() {
        LoginActivity login = login(LOGIN_ID, PASSWORD);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2001", pref("userId", ""));
        assertEquals("张三", pref("userName", ""));
        // pref returns an Object, so the stored case id has to be an Integer equal to 1001 here.
        assertEquals(1001, pref("caseId", 0));
        assertEquals("滨江壹号", pref("caseName", ""));
        assertEquals("上海", pref("cityName", ""));
        assertEquals("zhangsan@example.com", pref("email", ""));
        // The stored password must not be the plain one that was typed; LoginActivity saves a
        // digest.
        assertNotEquals(PASSWORD, pref("password", ""));
        assertFalse(pref("token", "").toString().isEmpty());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // The stub rejects this password. The toast carries the server's own message, no token is
        // stored, and the handler has re-enabled the button.
        LoginActivity login = login(LOGIN_ID, "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", pref("token", ""));
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());

        ((EditText) login.findViewById(R.id.et_password)).setText("");
        login.findViewById(R.id.bt_login).performClick();
        await(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void answerWith401ForcesRelogin() throws Exception {
        LoginActivity login = login(LOGIN_ID, PASSWORD);
        // Ends the session on the server while the app still holds the token, so the next
        // authenticated request gets 401.
        call("DELETE", "/v1/sessions/logout/" + pref("token", ""));   // 会话在服务端失效
        next(login, MainActivity.class);
        // The relogin intent is started from the application context, not from MainActivity, so
        // the test polls the application's started activities.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // Masking the flags checks that both NEW_TASK and CLEAR_TASK are set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                relogin.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("", pref("token", ""));
        assertEquals(true, pref("token_invalid", false));
    }

    // ---- A4 forgotten password ----

    @Test
    public void resetForgottenPasswordThenLogInWithIt() {
        ForgetPassWordActivity forget = openForgetPassword();
        type(forget, R.id.et_account, LOGIN_ID);
        forget.findViewById(R.id.tv_verification).performClick();
        await(() -> "验证码已经成功发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the SMS code straight from the stub server's user record instead of a phone.
        String code = server.db.one("users", "loginId", LOGIN_ID).get("smsCode").getAsString();

        type(forget, R.id.et_verification_code, code);
        type(forget, R.id.et_new_password, "newpass88");
        type(forget, R.id.et_confirm, "newpass88");
        forget.findViewById(R.id.bt_submit).performClick();
        await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());

        // Logging in with the new password must reach MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login(LOGIN_ID, "newpass88")).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetWithWrongCodeShowsServerMessage() {
        ForgetPassWordActivity forget = openForgetPassword();
        type(forget, R.id.et_account, LOGIN_ID);
        forget.findViewById(R.id.tv_verification).performClick();
        await(() -> "验证码已经成功发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // A code the stub server rejects; the mismatched confirmation below is reported first.
        type(forget, R.id.et_verification_code, "000000");
        type(forget, R.id.et_new_password, "newpass88");
        type(forget, R.id.et_confirm, "newpass99");
        forget.findViewById(R.id.bt_submit).performClick();
        // The mismatch is reported before any reset request. Correcting the confirmation then lets
        // the request through, and the server refuses the code.
        await(() -> "新密码与确认密码不一致".equals(ShadowToast.getTextOfLatestToast()));

        type(forget, R.id.et_confirm, "newpass88");
        forget.findViewById(R.id.bt_submit).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());
        // The server-side password is unchanged after the refused reset.
        assertEquals(PASSWORD, server.db.one("users", "loginId", LOGIN_ID).get("password").getAsString());
    }

    // ---- A5 change my password ----

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        MainActivity main = next(login(LOGIN_ID, PASSWORD), MainActivity.class);
        // The old token is kept so the test can later prove that the server no longer accepts it.
        String token = (String) pref("token", "");
        View me = meTab(main);
        me.findViewById(R.id.ll_updatePsw).performClick();
        UpdatePassWordActivity update = next(main, UpdatePassWordActivity.class);
        type(update, R.id.et_old_password, PASSWORD);
        type(update, R.id.et_new_password, "newpass88");
        type(update, R.id.et_confirm_password, "newpass88");
        update.findViewById(R.id.bt_submit).performClick();
        await(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", pref("token", ""));
        // Polls because the old session may end only after the app has moved on; the body is
        // checked because call reads only successful responses.
        await(() -> call("GET", "/api/v1/app/brokers/getCaseList", token).contains("\"code\":401"));

        // The old password must now fail with the server's message, while the new one opens
        // MainActivity.
        login(LOGIN_ID, PASSWORD);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(login(LOGIN_ID, "newpass88")).getNextStartedActivity());
    }

    @Test
    public void changePasswordRefusesWrongOldPassword() {
        login(LOGIN_ID, PASSWORD);
        // Built directly, without the Me tab, because only the stored login state matters for this
        // check.
        UpdatePassWordActivity update = Robolectric.buildActivity(UpdatePassWordActivity.class).setup().get();
        type(update, R.id.et_old_password, "wrong999");
        type(update, R.id.et_new_password, "newpass88");
        type(update, R.id.et_confirm_password, "newpass88");
        update.findViewById(R.id.bt_submit).performClick();
        await(() -> "现有密码不正确，\n请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // The refused change leaves the server-side password untouched.
        assertEquals(PASSWORD, server.db.one("users", "loginId", LOGIN_ID).get("password").getAsString());
    }

    // ---- A6 log out ----

    @Test
    public void logoutUnregistersDeviceAndEndsSessionThenLoginRegistersAgain() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        MainActivity main = next(login(LOGIN_ID, PASSWORD), MainActivity.class);
        // Waits for the push registration that login starts, so that unregistering on logout has
        // something to remove.
        await(() -> server.db.one("devices", "deviceId", DEVICE_ID) != null);
        String token = (String) pref("token", "");

        View me = meTab(main);
        // Lets the Me tab's own requests finish first, so that none of their answers lands in the
        // middle of the logout.
        awaitAnswers();   // the screen has loaded before the user taps 退出登录
        me.findViewById(R.id.ll_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("确定退出当前账号？"));
        // Confirms the dialog with its positive button, which performs the logout.
        confirm.findViewById(R.id.btn_pos).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", pref("token", ""));
        assertEquals("", pref("password", ""));
        // Logout must both remove the device record and end the server session, which is checked
        // by the old token now getting code 401.
        await(() -> server.db.where("devices", "deviceId", DEVICE_ID).isEmpty()
                && call("GET", "/api/v1/app/brokers/getCaseList", token).contains("\"code\":401"));
        // No relogin was started from the application, so ending the session on logout did not
        // trigger the forced-relogin path.
        assertNull(shadowOf(app).getNextStartedActivity());

        login(LOGIN_ID, PASSWORD);   // 再次登录：设备重新注册到推送服务
        await(() -> server.db.one("devices", "deviceId", DEVICE_ID) != null);
        assertEquals("2001", server.db.one("devices", "deviceId", DEVICE_ID).get("userId").getAsString());
    }

    // ---- A7 switch my current case ----

    @Test
    public void switchCaseStoresItAndReloadsWorkbench() {
        MainActivity main = next(login(LOGIN_ID, PASSWORD), MainActivity.class);
        View bench = fragment(main, WorkBenchFragment.class).getView();
        final TextView title = (TextView) bench.findViewById(R.id.tv_title);
        // The workbench title shows the current case once its data has loaded.
        await(() -> "滨江壹号".equals(title.getText().toString()));

        // Tapping the title starts SwitchCaseActivity; its intent is kept so the result can be
        // delivered back under the same request.
        bench.findViewById(R.id.layout_title).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        final SwitchCaseActivity switchCase = Robolectric.buildActivity(SwitchCaseActivity.class, request).setup().get();
        final RecyclerView list = (RecyclerView) switchCase.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates its view holders only during layout, so it is measured and laid
        // out before findViewHolderForAdapterPosition is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        String other = server.db.one("cases", "caseId", 1002).get("caseName").getAsString();
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        TextView second = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title);
        assertEquals("滨江壹号", first.getText().toString());
        // The current case is the first row and is marked selected.
        assertTrue(first.isSelected());
        assertEquals(other, second.getText().toString());
        second.performClick();

        // Picking the other case ends the screen with RESULT_OK and stores that case's id, name
        // and city in preferences.
        assertEquals(Activity.RESULT_OK, shadowOf(switchCase).getResultCode());
        assertEquals(1002, pref("caseId", 0));
        assertEquals(other, pref("caseName", ""));
        assertEquals(server.db.one("cases", "caseId", 1002).get("cityName").getAsString(), pref("cityName", ""));
        // Robolectric does not route the result between the two activities, so it is handed to
        // MainActivity by hand.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(switchCase).getResultIntent());
        // The workbench reloads after the result and shows the newly picked case in its title.
        await(() -> other.equals(title.getText().toString()));
    }

    // ---- A8 check for updates ----

    @Test
    public void newerVersionShowsUpdateDialogOnResume() {
        // The version config is changed before login, so the update check that MainActivity makes
        // sees the newer version.
        JsonObject version = server.db.cfg("version");
        version.addProperty("lastVersion", "1.2.0");
        version.addProperty("lastForceVersion", "1.1.0");
        MainActivity main = next(login(LOGIN_ID, PASSWORD), MainActivity.class);
        await(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);

        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update")).getView();
        assertEquals("V 1.2.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(version.get("versionDesc").getAsString(), ((TextView) dialog.findViewById(R.id.tv_summary)).getText().toString());
        // With lastForceVersion set as above, the dialog hides its close button and can only be
        // left through the update button.
        assertEquals(View.GONE, dialog.findViewById(R.id.ib_close).getVisibility());   // 强制升级
        dialog.findViewById(R.id.tv_update).performClick();
        // The update button opens the configured download URL with ACTION_VIEW.
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(version.get("downloadUrl").getAsString(), download.getDataString());
    }

    @Test
    public void manualCheckToastsLatestThenOffersNewVersion() {
        MainActivity main = next(login(LOGIN_ID, PASSWORD), MainActivity.class);
        View me = meTab(main);
        // Clears earlier toasts, so that only the answer to this check can satisfy the await
        // below.
        ShadowToast.reset();
        me.findViewById(R.id.ll_checkVersion).performClick();
        await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));

        // Only lastVersion is raised, so the update offered is not forced and its close button
        // stays visible.
        server.db.cfg("version").addProperty("lastVersion", "1.1.0");
        me.findViewById(R.id.ll_checkVersion).performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update")).getView();
        assertEquals("V 1.1.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ib_close).getVisibility());
        // The Me tab also marks that a new version exists.
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_new_version).getVisibility());
    }

    // ---- helpers ----

    /** Types the account and password into LoginActivity (guide already seen) and waits for the answer. */
    private static LoginActivity login(String loginId, String password) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setValue(app, "versionCode", AppInfoUtil.getAppVersion(app));
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, loginId);
        type(login, R.id.et_password, password);
        // The toast is reset so that the await below ends either on navigation or on a toast from
        // this attempt. A caller tells success from failure by which of the two it finds.
        ShadowToast.reset();
        login.findViewById(R.id.bt_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /**
     * Stores the version code so that the login screen stays open, then follows its
     * forgot-password link.
     */
    private static ForgetPassWordActivity openForgetPassword() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setValue(app, "versionCode", AppInfoUtil.getAppVersion(app));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        return next(login, ForgetPassWordActivity.class);
    }

    /** Opens the Me tab of the main screen and returns its view. */
    static View meTab(MainActivity main) {
        main.findViewById(R.id.rb_me).performClick();
        await(() -> fragment(main, MeFragment.class) != null && fragment(main, MeFragment.class).getView() != null);
        return fragment(main, MeFragment.class).getView();
    }

    /**
     * Looks only at the activity's own fragment manager, not at child managers, and returns the
     * first fragment of the type or null.
     */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads from the application's preferences; def is the value returned when the key is absent.
     */
    private Object pref(String key, Object def) {
        return SharedPreferenceUtil.getValue(app, key, def);
    }

    /** A raw request to the stub server with the given token; returns the body. */
    private String call(String method, String path) throws Exception {
        // Sends the request without an X-Token header.
        return call(method, path, null);
    }

    private String call(String method, String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Token", token);
        }
        // HttpURLConnection.getInputStream throws for HTTP error statuses, so the checks for code
        // 401 work because the body carries that code.
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the whole stream a single token; an empty body would make
            // next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
