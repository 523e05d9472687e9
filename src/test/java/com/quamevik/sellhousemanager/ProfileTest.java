/*
 * Robolectric tests drive the Me tab after logging in as the seed user: its header text, where
 * each entry row leads, editing profile fields, uploading an avatar through the image picker,
 * sending feedback and the about screen. A @Before step opens the main screen and keeps it and the
 * Me tab view in fields, so every test starts from the same place. Results are checked on screen
 * and in the test server's stored records (server.db), so an edit passes only once it reaches the
 * server. Started screens are read from the shadow's started-intent queue and, where a test goes
 * further, built by hand from that intent, because Robolectric does not launch them itself.
 */
package com.quamevik.sellhousemanager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quamevik.sellhousemanager.ui.activity.AboutActivity;
import com.quamevik.sellhousemanager.ui.activity.FavoriteActivity;
import com.quamevik.sellhousemanager.ui.activity.FeedbackActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.MessageActivity;
import com.quamevik.sellhousemanager.ui.activity.PersonalActivity;
import com.quamevik.sellhousemanager.ui.activity.QrCodeActivity;
import com.quamevik.sellhousemanager.ui.activity.UpdatePassWordActivity;
import com.quamevik.sellhousemanager.ui.activity.UpdatePersonalActivity;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.quamevik.sellhousemanager.AccountTest.meTab;
import static com.quamevik.sellhousemanager.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab and profile jobs: the Me tab, I1 profile, I2 feedback, I3 about. */
public class ProfileTest extends AppTestBase {
    /**
     * The Robolectric application object, used to grant permissions, to find the cache directory
     * for the fake photo and to read shared preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private View me;

    /**
     * Runs before each test. main is the MainActivity reached after the seed login, and me is the
     * Me tab view taken from it with AccountTest.meTab.
     */
    @Before
    public void openMeTab() {
        main = next(loginAsSeedUser(), MainActivity.class);
        me = meTab(main);
    }

    @Test
    public void meTabShowsUserAndOpensItsEntries() {
        // The whole visible text doubles as the assertion message, so a failure shows what the tab
        // actually displayed.
        String text = visibleText(me);
        assertTrue(text, text.contains("张三") && text.contains("13800000001"));
        // The unread-message marker depends on an answer that arrives later, so the test waits for
        // it instead of asserting at once.
        await(() -> me.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);   // 有未读消息

        // Each assertOpens call clicks on the same main screen. getNextStartedActivity removes the
        // intent it returns from the queue, so each call sees only the intent its own click
        // started.
        assertOpens(R.id.ll_qr, QrCodeActivity.class);
        assertOpens(R.id.ll_favorite, FavoriteActivity.class);
        assertOpens(R.id.ll_feedback, FeedbackActivity.class);
        assertOpens(R.id.ll_about, AboutActivity.class);
        assertOpens(R.id.ll_updatePsw, UpdatePassWordActivity.class);
        assertOpens(R.id.ll_msg, MessageActivity.class);
        // Only the header row is checked for extras. The profile screen receives the user's name
        // and phone through them.
        Intent personal = assertOpens(R.id.rl_qrCode, PersonalActivity.class);
        assertEquals("张三", personal.getStringExtra("userName"));
        assertEquals("13800000001", personal.getStringExtra("phoneNumber"));
    }

    @Test
    public void editWechatAndEmail() {
        PersonalActivity personal = openPersonal();
        assertEquals("zhangsan_wx", text(personal, R.id.tv_weixin));
        edit(personal, R.id.rl_weixin, "zs_wechat_2");
        edit(personal, R.id.rl_email, "zs2@example.com");

        // The seed user's record is looked up by userId as the text "2001", not as a number.
        JsonObject user = server.db.one("users", "userId", "2001");
        assertEquals("zs_wechat_2", user.get("wechat").getAsString());
        assertEquals("zs2@example.com", user.get("email").getAsString());
        // A fresh profile screen shows the values again after reloading them, not only from the
        // earlier result intent. The name field must be untouched by the two edits.
        PersonalActivity again = openPersonal();
        assertEquals("zs_wechat_2", text(again, R.id.tv_weixin));
        assertEquals("zs2@example.com", text(again, R.id.tv_email));
        assertEquals("张三", text(again, R.id.tv_name));
    }

    @Test
    public void uploadAvatarFromAlbum() throws Exception {
        // The storage permission is granted before the avatar row is tapped, so the album path
        // runs with the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalActivity personal = openPersonal();
        personal.findViewById(R.id.rl_avatar).performClick();
        // The avatar row opens an action sheet dialog. Its items are the children of
        // lLayout_content: index 0 is the camera choice and index 1 is the album choice.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
        assertEquals("拍照", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(1).performClick();   // 从手机相册选择
        // The album choice must start the picker's ImageGridActivity. The test then plays the
        // picker's part by delivering its result.
        Intent pick = shadowOf(personal).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());

        // 选图界面的结果：一张相册图片
        File photo = new File(app.getCacheDir(), "avatar.png");
        // A real 40×40 PNG is written to the cache directory so the upload has a file with content
        // to send.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.name = photo.getName();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The result has the form the picker returns: RESULT_CODE_ITEMS and a list of ImageItem
        // under EXTRA_RESULT_ITEMS. It is matched to the pick intent the screen started.
        shadowOf(personal).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));

        await(() -> "上传图像成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = server.db.one("users", "userId", "2001").get("headerImg").getAsString();
        // The stored avatar must point into the test server's /files/ path, and the same URL must
        // also be saved in shared preferences under headerImg.
        assertTrue(url, url.startsWith(server.url() + "/files/"));
        assertEquals(url, SharedPreferenceUtil.getValue(app, "headerImg", ""));
    }

    @Test
    public void sendFeedbackRefusesEmptyText() {
        me.findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        // Submitting with no text must show the prompt toast and store no feedback record.
        feedback.findViewById(R.id.bt_submit).performClick();
        await(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.db.list("feedbacks").isEmpty());

        type(feedback, R.id.et_content, "客户列表希望能按到访时间排序");
        // The counter shows the typed length out of 200. The sentence typed has 14 characters, so
        // it reads "14/200".
        assertEquals("14/200", text(feedback, R.id.tv_content_input_num));
        feedback.findViewById(R.id.bt_submit).performClick();
        // The screen finishes only after a successful submit, so the record is read afterwards.
        // get(0) is the only entry because the list was checked empty above.
        await(feedback::isFinishing);
        JsonObject stored = server.db.list("feedbacks").get(0);
        assertEquals("客户列表希望能按到访时间排序", stored.get("content").getAsString());
        assertEquals("2001", stored.get("userId").getAsString());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        me.findViewById(R.id.ll_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        // The decor view's text covers the whole window, so the app name and version can sit
        // anywhere on the screen.
        String text = visibleText(about.getWindow().getDecorView());
        assertTrue(text, text.contains("售房管家") && text.contains("V 1.0.0"));
    }

    // ---- helpers ----

    private Intent assertOpens(int entry, Class<? extends Activity> screen) {
        // If the click starts nothing, intent is null and getComponent throws, so a missing target
        // also fails the test. The intent is returned so callers can check its extras.
        me.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The profile screen as the Me tab's header opens it. */
    private PersonalActivity openPersonal() {
        // The profile screen is opened from the header row rl_qrCode, the same row whose extras
        // meTabShowsUserAndOpensItsEntries checks.
        me.findViewById(R.id.rl_qrCode).performClick();
        return next(main, PersonalActivity.class);
    }

    /** Opens UpdatePersonalActivity from the row, saves the new value and hands the result back. */
    private void edit(PersonalActivity personal, int row, String value) {
        // The row starts UpdatePersonalActivity. The test builds it from that request, types the
        // value, saves with right_title, waits for it to finish and expects the success toast.
        personal.findViewById(row).performClick();
        Intent request = shadowOf(personal).getNextStartedActivity();
        UpdatePersonalActivity update = Robolectric.buildActivity(UpdatePersonalActivity.class, request).setup().get();
        type(update, R.id.cet_info, value);
        update.findViewById(R.id.right_title).performClick();
        await(update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The result goes back with the original request intent, so the profile screen matches it
        // to its own request code.
        shadowOf(personal).receiveResult(request, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        // Any row other than rl_weixin is checked against tv_email, so this helper only fits those
        // two rows.
        assertEquals(value, text(personal, row == R.id.rl_weixin ? R.id.tv_weixin : R.id.tv_email));
    }

    /**
     * The view is cast to TextView, so the id must name a TextView or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
