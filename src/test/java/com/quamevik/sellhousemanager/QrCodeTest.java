/*
 * Tests the broker's QR-code screens end to end under Robolectric: the card and case QR codes with
 * their share and save actions, uploading QR images, quick-adding a customer, completing a visitor
 * who scanned a code, and sharing the app's own QR code. Each test logs in, reaches a screen by
 * clicking through the app, acts on views, dialogs and popups, and then checks the clipboard,
 * toasts, started intents and the records in `server.db`. Started activities do not launch by
 * themselves. The test builds each one from the intent it captured and hands results back with
 * `receiveResult`. The helpers chain together: `workbench` lays out the main screen,
 * `openMyQrCodes` taps its QR icon, `awaitPages` waits for the pager, `moreMenu` returns the
 * intent a menu item starts, and `uploadPhoto` with `pickPhoto` plays the album picker's part.
 */
package com.quamevik.sellhousemanager;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.quamevik.sellhousemanager.bean.UserCardVo;
import com.quamevik.sellhousemanager.receiver.JPushReceiver;
import com.quamevik.sellhousemanager.ui.activity.CustomerAscriptionQueryActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.MyQrCodeActivity;
import com.quamevik.sellhousemanager.ui.activity.PerfectCustomerInfoActivity;
import com.quamevik.sellhousemanager.ui.activity.QrCodeActivity;
import com.quamevik.sellhousemanager.ui.activity.UpLoadQrCodeActivity;
import com.quamevik.sellhousemanager.ui.fragment.QrcodeFragment;
import com.quamevik.sellhousemanager.ui.fragment.UploadQrCodeFragment;
import com.quamevik.sellhousemanager.util.PictureUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR-code jobs: my QR codes and card (G1), uploading QR images (G2), quick add (G3), scanned visitors (G4), app QR (G5). */
public class QrCodeTest extends AppTestBase {
    /**
     * The Robolectric application, used for the clipboard, popup lookup, system services, the
     * cache directory and the picture path.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showAndShareMyCaseQrCodesAndCard() {
        MainActivity main = workbench();
        // The share icon on the workbench card opens a dialog whose copy item puts the card link
        // on the clipboard. That link carries the seed user 2001 and case 1001.
        main.findViewById(R.id.iv_share).performClick();   // 工作台名片的分享
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy).performClick();
        assertEquals(server.url() + "/platform-h5/card?userId=2001&caseId=1001&title=share", clipboard());

        MyQrCodeActivity qr = openMyQrCodes(main);
        ViewPager pager = (ViewPager) qr.findViewById(R.id.viewpager);
        String pages = visibleText(pager);
        // The seed case has two pages, the project QR code and the developer QR code, and both are
        // checked in one string.
        assertTrue(pages, pages.contains("滨江壹号\n项目二维码\n张三") && pages.contains("滨江壹号\n开发商二维码\n张三"));

        View card = page(pager, 0).findViewById(R.id.cardView);
        assertEquals("滨江壹号\n项目二维码\n张三\n", visibleText(card));
        // A long press opens an action sheet, and `sheetItem` taps its entry by the text it shows.
        card.performLongClick();
        sheetItem("分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copied link is the QR image URL with `caseId` and `title` appended, not the card
        // link copied at the start.
        assertEquals(server.url() + "/files/qr_case_1001.png?caseId=1001&title=share", clipboard());

        // Requesting layout and then idling once with `await(() -> true)` lets the card be drawn
        // at full size before it is saved as a picture.
        qr.getWindow().getDecorView().requestLayout(); // the card at the screen's own size, as a phone draws it
        await(() -> true);
        card.performLongClick();
        sheetItem("保存图片");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save runs in the background, so the file may exist before its bytes are written. The
        // test takes the first file in the picture directory and waits for it to have content.
        File saved = new File(PictureUtil.getImagePath(app)).listFiles()[0];
        await(() -> saved.length() > 0);
    }

    @Test
    public void switchingToACaseWithoutQrCodesShowsTheCard() {
        MyQrCodeActivity qr = openMyQrCodes();
        qr.findViewById(R.id.tv_title).performClick();
        // Tapping the title opens a popup listing the broker's cases. It must be laid out before
        // its view holders exist to be clicked.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        RecyclerView cases = (RecyclerView) pop.getContentView().findViewById(R.id.recyclerView);
        layout(pop.getContentView());
        assertEquals("滨江壹号\n西湖花园\n", visibleText(cases));
        // Position 1 is the second case, which has no QR codes. The screen drops its pager and
        // shows the card instead, so the test waits for `viewpager` to vanish.
        cases.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title).performClick();
        await(() -> qr.findViewById(R.id.viewpager) == null);
        assertEquals("张三", ((TextView) qr.findViewById(R.id.tv_userName)).getText().toString());
    }

    @Test
    public void uploadMyWechatQrCode() throws Exception {
        MyQrCodeActivity qr = openMyQrCodes();
        // Item 1 of the "more" menu starts the upload screen, and the captured request is reused
        // later to hand the result back.
        Intent request = moreMenu(qr, 1);
        UpLoadQrCodeActivity upload = Robolectric.buildActivity(UpLoadQrCodeActivity.class, parcelled(request)).setup().get();
        assertEquals("暂无微信二维码\n请点击以下按钮上传", ((TextView) upload.findViewById(R.id.tv_tips)).getText().toString());
        uploadPhoto(upload);

        // The upload is stored as the `qrcodes` record of type 2, owned by broker 2001.
        JsonObject stored = server.db.one("qrcodes", "type", 2);
        assertEquals("2001", stored.get("brokerId").getAsString());
        String url = stored.get("qrCodeUrl").getAsString();
        UploadQrCodeFragment fragment = (UploadQrCodeFragment) upload.getSupportFragmentManager().getFragments().get(0);
        // The stored URL is downloaded and compared byte for byte with the picked file, so the
        // upload must send the image unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(fragment.getPictures().get(0)).toPath()), readAll(in));
        }

        // 返回二维码页：微信二维码插在开发商二维码之前，带顾问
        shadowOf(qr).receiveResult(request, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // Once the result arrives, the new card is inserted between the two existing ones rather
        // than appended at the end.
        assertEquals("滨江壹号\n项目二维码\n张三\n|滨江壹号\n顾问微信\n张三\n|滨江壹号\n开发商二维码\n张三\n|", cards(qr));
        // 再次打开时服务器给出三个二维码
        MyQrCodeActivity again = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        // A fresh screen loads its list from the server, which now returns three codes.
        awaitPages(again, 3);

        // 只有项目二维码的案场：先传微信二维码，再传开发商二维码，新卡片依次排在后面
        server.db.list("qrcodes").removeIf(q -> q.get("type").getAsInt() != 1);
        // Only the type 1 record is kept, so this screen starts with a single page.
        MyQrCodeActivity only = Robolectric.buildActivity(MyQrCodeActivity.class).setup().get();
        awaitPages(only, 1);
        // Menu items 1 and then 2 upload two codes in turn. Each result is delivered to the same
        // screen, and each new card is added after the ones before it.
        for (int item = 1; item <= 2; item++) {
            Intent sent = moreMenu(only, item);
            UpLoadQrCodeActivity up = Robolectric.buildActivity(UpLoadQrCodeActivity.class, parcelled(sent)).setup().get();
            uploadPhoto(up);
            shadowOf(only).receiveResult(sent, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        }
        assertEquals("滨江壹号\n项目二维码\n张三\n|滨江壹号\n顾问微信\n张三\n|滨江壹号\n开发商公众号\n张三\n|", cards(only));
    }

    @Test
    public void quickAddNewCustomer() {
        MyQrCodeActivity qr = openMyQrCodes();
        // Item 0 of the "more" menu opens the same upload activity class, here in quick-add mode.
        UpLoadQrCodeActivity add = Robolectric.buildActivity(UpLoadQrCodeActivity.class, moreMenu(qr, 0)).setup().get();
        assertEquals("快速录入客户", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        type(add, R.id.et_name, "孙丽");
        type(add, R.id.et_phone, "13600000009");
        add.findViewById(R.id.bt_call).performClick();
        await(add::isFinishing);
        // The lead takes its broker 2001 and case 1001 from the logged-in session, not from
        // anything typed.
        JsonObject lead = server.db.one("leads", "phone", "13600000009");
        assertEquals("孙丽", lead.get("customerName").getAsString());
        assertEquals("2001", lead.get("brokerId").getAsString());
        assertEquals(1001, lead.get("caseId").getAsInt());
    }

    @Test
    public void quickAddRefusesEmptyNameAndShortPhone() {
        MyQrCodeActivity qr = openMyQrCodes();
        UpLoadQrCodeActivity add = Robolectric.buildActivity(UpLoadQrCodeActivity.class, moreMenu(qr, 0)).setup().get();
        type(add, R.id.et_phone, "13600000009");
        // With only the phone filled in, the name check fails at once, so the toast is asserted
        // without waiting.
        add.findViewById(R.id.bt_call).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "孙丽");
        type(add, R.id.et_phone, "1360000");
        add.findViewById(R.id.bt_call).performClick();
        // A seven-digit phone is refused after an await, and no lead with that name is stored.
        await(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.db.one("leads", "customerName", "孙丽"));
    }

    @Test
    public void quickAddOfKnownPhonesFollowsTheOwnershipLogic() {
        MyQrCodeActivity qr = openMyQrCodes();
        // 本人待完善客户：更新资料
        UpLoadQrCodeActivity mine = quickAdd(qr, "扫码客户B改", "13700000002");
        await(mine::isFinishing);
        assertEquals("扫码客户B改", server.db.one("leads", "userId", 9102).get("customerName").getAsString());
        // 本案场其他置业顾问的客户：提示
        server.db.one("leads", "userId", 9101).addProperty("brokerId", "2002");
        UpLoadQrCodeActivity others = quickAdd(qr, "扫码客户A", "13700000001");
        await(() -> "客户已存在于本案场其他置业顾问名下".equals(ShadowToast.getTextOfLatestToast()));
        // In the case of another broker's lead, the screen shows a toast and stays open.
        assertTrue(!others.isFinishing());
        // 云客户：进入客户归属查询
        UpLoadQrCodeActivity cloud = quickAdd(qr, "王小明", "13900000001");
        // A phone not found on this case leads to the ownership query screen, which receives the
        // number as `mobileNo`.
        await(() -> shadowOf(cloud).peekNextStartedActivity() != null);
        Intent query = shadowOf(cloud).getNextStartedActivity();
        assertEquals(CustomerAscriptionQueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("13900000001", query.getStringExtra("mobileNo"));
    }

    @Test
    public void completeScannedVisitorFromOpenedPush() {
        // This removes the main screen's start from the queue, so the next started activity is the
        // one the push opens.
        shadowOf(loginAsSeedUser()).getNextStartedActivity();
        // An "opened" notification carrying a scan push opens the full-screen form to complete the
        // visitor's details.
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, scanPush("wx_open_2")));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PerfectCustomerInfoActivity.class.getName(), opened.getComponent().getClassName());
        PerfectCustomerInfoActivity form = Robolectric.buildActivity(PerfectCustomerInfoActivity.class, opened).setup().get();
        await(() -> "微信用户B".equals(((TextView) form.findViewById(R.id.tv_userName)).getText().toString()));

        type(form, R.id.et_name, "周杰");
        type(form, R.id.et_phone, "13600000008");
        // The same button first dials the typed number as a `tel:` URI. The second tap saves.
        form.findViewById(R.id.bt_call).performClick();   // 拨打验证
        assertEquals("tel:13600000008", shadowOf(form).getNextStartedActivity().getData().toString());
        form.findViewById(R.id.bt_call).performClick();   // 保存
        await(form::isFinishing);
        JsonObject lead = server.db.one("leads", "openId", "wx_open_2");
        assertEquals("周杰", lead.get("customerName").getAsString());
        assertEquals("13600000008", lead.get("phone").getAsString());
        // Saving binds the scan record (`isBind` becomes 1) and stores exactly one message naming
        // the customer.
        assertEquals(1, server.db.one("wxscans", "openId", "wx_open_2").get("isBind").getAsInt());
        assertTrue(server.db.where("messages", "summary", "扫码客户周杰已完善资料").size() == 1);
    }

    @Test
    public void completeScannedVisitorOnMyQrCodeScreen() {
        MyQrCodeActivity qr = openMyQrCodes();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MyQrCodeActivity.class);
        // A fake task list with `MyQrCodeActivity` on top makes the receiver act as if that screen
        // is in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // A "received" notification while the QR screen is in front shows the form as a fragment
        // over that screen rather than as a new activity.
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7).putExtra(JPushInterface.EXTRA_EXTRA, scanPush("wx_open_2")));
        // Each call to `perfectForm` idles the looper for 100 ms, so polling it moves the clock
        // forward until the flip animation has finished.
        await(() -> perfectForm(qr) != null);
        Fragment form = perfectForm(qr);
        View view = form.getView();
        assertEquals("微信用户B", ((TextView) view.findViewById(R.id.tv_userName)).getText().toString());

        view.findViewById(R.id.bt_call).performClick();
        // Tapping with empty fields is refused synchronously with the empty-name toast.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view.findViewById(R.id.et_name)).setText("吴磊");
        ((EditText) view.findViewById(R.id.et_phone)).setText("13600000007");
        view.findViewById(R.id.bt_call).performClick();   // 拨打验证
        view.findViewById(R.id.bt_call).performClick();   // 保存
        await(() -> server.db.one("leads", "openId", "wx_open_2") != null);
        assertEquals("吴磊", server.db.one("leads", "openId", "wx_open_2").get("customerName").getAsString());
        // After saving, the form fragment is removed and the QR page shows again.
        await(() -> perfectForm(qr) == null);
    }

    @Test
    public void qrPageOfABrokerCardShowsTheCard() {
        // The card is built from JSON with Gson, with a user name, a case name and a QR URL but no
        // title.
        UserCardVo card = new Gson().fromJson("{\"userName\":\"张三\",\"caseName\":\"滨江壹号\",\"url\":\""
                + server.url() + "/files/qr_case_1001.png?caseId=1001\"}", UserCardVo.class);
        QrcodeFragment page = host(QrcodeFragment.newInstance(card));
        // With no title in the card, the page shows only the case name and the user name.
        assertEquals("滨江壹号\n张三\n", visibleText(page.getView()));
    }

    @Test
    public void shareTheAppDownloadQrCode() {
        // The "me" tab creates its fragment later, so `ll_qr` is looked up only after the await.
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        main.findViewById(R.id.rb_me).performClick();
        await(() -> main.findViewById(R.id.ll_qr) != null);
        main.findViewById(R.id.ll_qr).performClick();
        QrCodeActivity qr = next(main, QrCodeActivity.class);
        qr.findViewById(R.id.right_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy).performClick();
        // The copy item puts the `qr_share_url` string resource on the clipboard unchanged.
        assertEquals(app.getString(R.string.qr_share_url), clipboard());
    }

    // ---- helpers ----

    /** Logs in; returns the main screen with the workbench (and its user card) laid out. */
    private static MainActivity workbench() {
        // Login starts the main screen. The test waits for the workbench list to have more than
        // one row, so the user card row exists before layout.
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        RecyclerView bench = (RecyclerView) main.findViewById(R.id.recyclerView);
        await(() -> bench.getAdapter() != null && bench.getAdapter().getItemCount() > 1);
        layout(main.getWindow().getDecorView());
        return main;
    }

    private MyQrCodeActivity openMyQrCodes() {
        // This overload logs in first and then opens the QR screen from the workbench.
        return openMyQrCodes(workbench());
    }

    /** Taps the QR icon of the user card; waits for the two QR pages of the seed case. */
    private MyQrCodeActivity openMyQrCodes(MainActivity main) {
        main.findViewById(R.id.iv_qrcode).performClick();
        MyQrCodeActivity qr = next(main, MyQrCodeActivity.class);
        // The seed case has two QR codes, so this helper expects two pages.
        awaitPages(qr, 2);
        return qr;
    }

    /** Waits until the QR screen has this many pages and its other answers are in, then lays it out. */
    private static void awaitPages(MyQrCodeActivity qr, int pages) {
        // The pager is absent until the list loads, which is why it is checked for null before its
        // page count is read.
        await(() -> qr.findViewById(R.id.viewpager) != null && ((ViewPager) qr.findViewById(R.id.viewpager)).getAdapter().getCount() == pages);
        awaitAnswers();
        layout(qr.getWindow().getDecorView());
    }

    /** The visitor form over the QR page, once its flip animation (400 ms) has run. */
    private static Fragment perfectForm(MyQrCodeActivity qr) {
        // Each call advances the main looper clock by 100 ms, so four or more polls cover the 400
        // ms flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return qr.getSupportFragmentManager().findFragmentByTag("PerfectWXCustomerInfoFragment");
    }

    /** Taps an item of the "more" menu and returns the request it starts. */
    private Intent moreMenu(MyQrCodeActivity qr, int item) {
        qr.findViewById(R.id.tv_more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // The menu must be laid out before `findViewHolderForAdapterPosition` returns a holder for
        // the item.
        layout(menu.getContentView());
        RecyclerView rv = (RecyclerView) menu.getContentView().findViewById(R.id.recyclerView);
        rv.findViewHolderForAdapterPosition(item).itemView.performClick();
        // This returns the intent the tap started, and removes it from the queue in the process.
        return shadowOf(qr).getNextStartedActivity();
    }

    private UpLoadQrCodeActivity quickAdd(MyQrCodeActivity qr, String name, String phone) {
        // Quick add is item 0 of the "more" menu. The helper fills in both fields and taps save,
        // leaving the outcome to the caller.
        UpLoadQrCodeActivity add = Robolectric.buildActivity(UpLoadQrCodeActivity.class, moreMenu(qr, 0)).setup().get();
        type(add, R.id.et_name, name);
        type(add, R.id.et_phone, phone);
        add.findViewById(R.id.bt_call).performClick();
        return add;
    }

    /** The extras JSON of a "QR code scanned" push (msgType 15). */
    private static String scanPush(String openid) {
        try {
            JSONObject extras = new JSONObject().put("openid", openid).put("scanTime", "2024-05-01 10:00:00").put("caseId", 1001);
            // The nested extras go in as a JSON string, not as an object. The scanned visitor's
            // `openid` and case 1001 are inside them.
            return new JSONObject().put("msgReqId", "9701").put("msgType", 15).put("extras", extras.toString()).toString();
        } catch (Exception e) {
            // `JSONObject.put` declares a checked exception, so it is turned into a test failure
            // here.
            throw new AssertionError(e);
        }
    }

    /** Hands back one album photo as the picker does. */
    private void pickPhoto(UpLoadQrCodeActivity upload) throws Exception {
        // This takes the intent the upload screen started to reach the image picker, so the result
        // can be answered against it.
        Intent pick = shadowOf(upload).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "wx_qr.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×40 PNG is written so that the upload has actual bytes, which the byte
            // comparison checks later.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.name = photo.getName();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>(Arrays.asList(item));
        // The result code and both extras match what the picker returns: the chosen items and the
        // folder of the photo.
        shadowOf(upload).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items).putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, photo.getParent()));
    }

    /** Picks an album photo on the upload screen and uploads it. */
    private void uploadPhoto(UpLoadQrCodeActivity upload) throws Exception {
        // The storage permission is granted first, so the upload button opens the source sheet
        // instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload.findViewById(R.id.bt_upload).performClick();
        sheetItem("从手机相册选择");
        pickPhoto(upload);
        // The finish button becomes clickable only once a picture has been chosen.
        await(() -> upload.findViewById(R.id.tv_finish).isClickable());
        upload.findViewById(R.id.tv_finish).performClick();
        await(upload::isFinishing);
        assertEquals("上传二维码成功", ShadowToast.getTextOfLatestToast());
    }

    /** The QR screen's cards as it shows them, page by page. */
    private static String cards(MyQrCodeActivity qr) {
        ViewPager pager = (ViewPager) qr.findViewById(R.id.viewpager);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Moving to the page and idling once makes the pager create that page's fragment
            // before its card is read. Each card ends with `|`.
            pager.setCurrentItem(i);
            await(() -> true);
            sb.append(visibleText(page(pager, i).findViewById(R.id.cardView))).append('|');
        }
        return sb.toString();
    }

    private static View page(ViewPager pager, int position) {
        // For a position the pager has already created, `instantiateItem` returns that existing
        // fragment.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Taps the item of the latest action sheet that shows the text. */
    private static void sheetItem(String text) {
        // The sheet's entries are the `TextView` children of `lLayout_content`. The helper fails
        // if no entry matches the text.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no sheet item " + text);
    }

    private String clipboard() {
        // This reads the primary clip as text.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop reads until `read` returns -1 at the end of the stream, copying only the bytes
        // that were read each time.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
