package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.ui.activity.LoginActivity;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh stub server on a free port with HttpUrl pointed at it, fresh preferences. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seed user of stubs/server/seed.json. */
    protected static final String LOGIN_ID = "13800000001";
    protected static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        new HttpUrl().setSERVER("http://127.0.0.1:" + server.port());
    }

    /** Ends the test's requests still in flight, so that none answers into the next test. */
    @After
    public void stopServer() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 2000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        server.stop();
    }

    /** Fails unless the receivers registered for the action take this app's own broadcasts only. */
    protected static void assertOwnBroadcastsOnly(String action) {
        int found = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) {
                assertTrue(action, (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                found++;
            }
        }
        assertTrue(action, found > 0);
    }

    /** Shows the fragment on a plain screen of its own. */
    protected static <T extends Fragment> T host(T fragment) {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Logs in with the seed user through LoginActivity (first-run guide already seen); returns the login screen. */
    protected static LoginActivity loginAsSeedUser() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.setValue(app, "versionCode", AppInfoUtil.getAppVersion(app));
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(LOGIN_ID);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    protected static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** Runs the main looper until no request is in flight and every answer is handled. */
    protected static void awaitAnswers() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits until the empty-result tip is shown; returns its visible text. */
    protected static String tip(View tip) {
        await(tip::isShown);
        return visibleText(tip);
    }

    /** The visible text of a view tree, one text a line. */
    protected static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // the word over a button (0dp by 0dp, sized from the button) shows nothing while the button is gone
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (view.getVisibility() != View.VISIBLE
                || params != null && params.width == 0 && params.height == 0 && view.getWidth() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Builds and starts the activity that the given activity started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent as Android hands it over between activities: through a Parcel (Robolectric passes the same objects). */
    protected static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Measures the view 1080 wide and at most 8000 high, then lays it out. */
    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Measures and lays out the view at exactly 1080 by the height. */
    protected static void layoutExactly(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** The visible text of a view after laying it out. */
    protected static String listText(View list) {
        layout(list);
        return visibleText(list);
    }

    /** Rows of a list, without XRefreshView's load-more footer (0 without an adapter). */
    protected static int count(RecyclerView rv) {
        return rv.getAdapter() instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter) rv.getAdapter()).getAdapterItemCount()
                : rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The item view of the row at the position, the list laid out. */
    protected static View holder(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The visible text of the row at the position. */
    protected static String row(RecyclerView rv, int position) {
        return visibleText(holder(rv, position));
    }

    /** Lays out the list and clicks the row at the position. */
    protected static void clickRow(RecyclerView rv, int position) {
        holder(rv, position).performClick();
        await(() -> true);
    }

    /** Clicks the nearest clickable view around the text view showing exactly the text. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in\n" + visibleText(root));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        await(() -> true);
    }

    /** The first text view in the tree showing exactly the text, or null. */
    protected static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Types into the search box (cet_customer) and presses the keyboard's search key. */
    protected static void search(Activity screen, String value) {
        EditText box = (EditText) screen.findViewById(R.id.cet_customer);
        box.setText(value);
        shadowOf(screen).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
