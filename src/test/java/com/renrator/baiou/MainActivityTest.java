/*
 * Robolectric tests that drive MainActivity through the Host helpers and check what each user
 * action leaves behind: loaded URLs, tab icons, swapped-in fragments, toasts and started intents.
 * Each test begins from the seeded server and stored account that the Before method sets up, and
 * most then launch through Host.launch so that the first page has finished loading. Work that
 * depends on a server answer is not finished when a call returns, so those tests poll with
 * Host.waitFor, which idles the main looper between checks.
 */
package com.renrator.baiou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import appserver.AppServer;
import cn.sharesdk.framework.ShareSDK;
import com.renrator.baiou.fragment.FriendListFragment;
import com.renrator.baiou.fragment.HomeFragment;
import com.renrator.baiou.sbarlistview.SideBar;
import com.renrator.baiou.utils.UpdateService;

import io.rong.imkit.fragment.ConversationListFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs before every test, so each test gets server data that AppServer.start has reseeded and
     * an account stored for user 100; a test that needs another state edits the "user" preferences
     * after this.
     */
    @Before
    public void signIn() throws Exception {
        Host.signIn();
    }

    /**
     * Returns the resource id of the drawable an ImageView's background was created from, so a
     * test can tell which mipmap a tab shows after a click or a page load.
     */
    private static int icon(MainActivity main, int img) {
        return shadowOf(((ImageView) main.findViewById(img)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsHomePageAndEnablesTabsOnceLoaded() {
        // Built without Host.launch so the state before the first page finishes can be checked;
        // here bottom_3 stays disabled until finishLoad runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        WebView web = Host.web(main);
        assertEquals("http://app.shop.example/default.aspx", shadowOf(web).getLastLoadedUrl());
        // The menu bar is expected to hold five tab children.
        assertEquals(5, main.menu_bar.getChildCount());
        assertEquals(R.mipmap.ert_home_g, icon(main, R.id.img1));
        assertFalse(main.findViewById(R.id.bottom_3).isEnabled());
        Host.finishLoad(web);
        assertTrue(main.findViewById(R.id.bottom_3).isEnabled());
        // The ShareSDK stub fills its list only in initSDK, so a non-null list shows that initSDK
        // ran during this start or an earlier one.
        assertNotNull(ShareSDK.getPlatformList());
    }

    @Test
    public void tabsLoadTheirPagesAndScreens() {
        MainActivity main = Host.launch();
        // Tab 4 stays in the WebView and loads the product list page, while tabs 2 and 3 below
        // swap in native fragments and change the title.
        main.findViewById(R.id.bottom_4).performClick();
        assertEquals("http://app.shop.example/showproductlist.aspx", shadowOf(Host.web(main)).getLastLoadedUrl());
        assertEquals(R.mipmap.ert_product_g, icon(main, R.id.img4));
        main.findViewById(R.id.bottom_2).performClick();
        assertTrue(main.message instanceof ConversationListFragment);
        assertEquals("会话", main.title.getText().toString());
        main.findViewById(R.id.bottom_3).performClick();
        assertTrue(main.friend instanceof FriendListFragment);
        assertEquals("好友", main.title.getText().toString());
    }

    @Test
    public void messagesAndFriendsNeedSignIn() {
        // Clearing the preferences removes the account Host.signIn stored, so tab 3 must refuse
        // with a toast and leave the friend fragment uncreated.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().clear().commit();
        MainActivity main = Host.launch();
        main.findViewById(R.id.bottom_3).performClick();
        assertEquals("请登录后打开", ShadowToast.getTextOfLatestToast());
        assertNull(main.friend);
    }

    @Test
    public void sideBarIsTouchedWhenTheFriendListFailed() throws Exception {
        // The stored password no longer matches the server's, so the friend list request is
        // refused; the test passes as long as the letter touch on the failed list does not throw.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("password", "wrong").commit();
        MainActivity main = Host.launch();
        main.findViewById(R.id.bottom_3).performClick();
        // The fragment's view only exists after the looper has run its creation, so the listener
        // is not called before then.
        Host.waitFor(() -> main.friend.getView() != null);
        ((SideBar.OnTouchingLetterChangedListener) main.friend).onTouchingLetterChanged("L");
    }

    @Test
    public void reachedPageSelectsItsTabAndBackKeyGoesBackInWeb() {
        MainActivity main = Host.launch();
        WebView web = Host.web(main);
        web.loadUrl("http://app.shop.example/user/order.aspx");
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow's history is filled by hand with two entries, default then order, so the
        // activity sees a page it can go back from.
        shadowOf(web).pushEntryToHistory("http://app.shop.example/default.aspx");
        shadowOf(web).pushEntryToHistory(web.getUrl());
        assertEquals(R.mipmap.ert_my_g, icon(main, R.id.img5));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two history entries the back key is consumed and goBack is called once.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // After that one goBack the count must stay at 1, so a second back press must not call
        // goBack again.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToInstaller() throws Exception {
        MainActivity main = Host.launch();
        // The popup appears only once the version check answer has been handled.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Tapping the popup's button must start UpdateService with the server's download URL.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button).performClick();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(AppServer.HOST + "/download/baiou.apk", service.getStringExtra("url"));
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent and its start command is run here.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file that the install intent points to must hold exactly the bytes the server sent
        // as the APK.
        assertArrayEquals(AppServer.APK, Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void pickedPortraitIsCroppedUploadedAndPageReloaded() throws Exception {
        MainActivity main = Host.launch();
        WebView web = Host.web(main);
        ((HomeFragment) shadowOf(web).getJavascriptInterface("app")).pickPhoto();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a content URI as the picked image must lead the activity to start a crop.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 150 by 150 bitmap stands as the crop result in the "data" extra.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        File storage = Environment.getExternalStorageDirectory();
        // Turning the storage folder into a plain file makes writing the photo fail; the next
        // result must not throw in that case.
        assertTrue(storage.delete() && storage.createNewFile()); // no folder to write the photo in
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // With the folder restored, the same crop result can be written and uploaded, after which
        // the page must reload exactly once.
        assertTrue(storage.delete() && storage.mkdirs());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Host.waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
        // The server keeps the uploaded file part under the uid field, here 100.
        assertTrue(AppServer.portraits.get("100").length > 0);
    }
}
