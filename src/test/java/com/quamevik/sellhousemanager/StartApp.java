/*
 * Runs the launch path once and prints each screen's visible text instead of asserting. The flash
 * screen starts LoginActivity, which on a first run starts GuideActivity. The guide's enter button
 * leads back to LoginActivity, where the seed credentials log in to MainActivity. Each next call
 * takes the activity its predecessor started, so the steps must run in this order.
 */
package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.quamevik.sellhousemanager.ui.activity.FlashActivity;
import com.quamevik.sellhousemanager.ui.activity.GuideActivity;
import com.quamevik.sellhousemanager.ui.activity.LoginActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android runs it from the launcher: FlashActivity, the first-run guide, LoginActivity,
 * logging in with the seed user, MainActivity; prints the visible text of each screen.
 * Run: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.quamevik.sellhousemanager", FlashActivity.class.getName());
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
        print(flash);
        // Advances the paused main looper by 2.1 seconds so the flash screen's delayed work runs
        // before the started screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        LoginActivity first = next(flash, LoginActivity.class);
        // This first LoginActivity is built only to pass control on to the guide.
        GuideActivity guide = next(first, GuideActivity.class);
        print(guide);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
        // The enter button is pressed only after jumping to the guide's last page.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        guide.findViewById(R.id.tv_enter).performClick();

        LoginActivity login = next(guide, LoginActivity.class);
        print(login);
        ((EditText) login.findViewById(R.id.et_account)).setText(LOGIN_ID);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        // The login reply arrives asynchronously, so the test waits until an activity has been
        // started.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = next(login, MainActivity.class);
        await(() -> true);
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        System.out.println(visibleText(activity.getWindow().getDecorView()));
    }
}
