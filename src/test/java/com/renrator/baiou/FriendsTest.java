/*
 * Robolectric tests of the friends tab and the screens it opens, run against AppServer. Before
 * each test the user is signed in, the main activity is launched, the friends tab is selected, and
 * the list is awaited until it holds five friends. Each test then clicks views and feeds results
 * by hand, checking both what the screens show and AppServer's data afterwards. Every asynchronous
 * step is awaited with Host.waitFor instead of being assumed done.
 */
package com.renrator.baiou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import com.renrator.baiou.adapter.FriendListAdapter;
import com.renrator.baiou.sbarlistview.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    MainActivity main;
    Fragment fragment;
    ListView list;

    @Before
    public void openFriendsTab() throws Exception {
        Host.signIn();
        main = Host.launch();
        main.findViewById(R.id.bottom_3).performClick();
        fragment = main.friend;
        Host.waitFor(() -> fragment.getView() != null);
        list = (ListView) fragment.getView().findViewById(R.id.list);
        // Waiting on the count rather than a delay makes each test start only once the first load
        // has filled the list with its five friends.
        Host.waitFor(() -> adapter() != null && adapter().getCount() == 5);
    }

    FriendListAdapter adapter() {
        // The list view wraps the friend adapter in a header adapter, so it is unwrapped here; the
        // result is null until a load sets an adapter.
        return list.getAdapter() == null ? null : (FriendListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    List<String> shown() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter().getCount(); i++) {
            View row = adapter().getView(i, null, list);
            TextView catalog = (TextView) row.findViewById(R.id.catalog);
            // Each row is built fresh and read as letter:name when its heading shows, or as the
            // name alone, so one list checks both order and headings.
            names.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + ":" : "")
                    + ((TextView) row.findViewById(R.id.name)).getText());
        }
        return names;
    }

    <T extends Activity> T open(Class<T> type) {
        // Builds and starts, as the given type, the next activity the app asked to start.
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listIsSortedByPinyinWithHeadingsFilteredAndRefreshed() throws Exception {
        // 刘医生 shares L with 李四 and so shows no heading, and 007 sorts under #.
        assertEquals(List.of("A:Alice", "B:Bob", "L:李四", "刘医生", "#:007"), shown());
        TextView hongdian = (TextView) fragment.getView().findViewById(R.id.hongdian);
        // hongdian must show 1 here and must be gone once the refresh below has run with no
        // requests.
        assertEquals(View.VISIBLE, hongdian.getVisibility());
        assertEquals("1", hongdian.getText().toString());

        SideBar sideBar = (SideBar) fragment.getView().findViewById(R.id.sidebar);
        // Aims at the middle of the L band, because SideBar splits its height into one equal band
        // per letter.
        float y = (SideBar.LETTERS.indexOf('L') + 0.5f) * sideBar.getHeight() / SideBar.LETTERS.length();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("L", ((TextView) fragment.getView().findViewById(R.id.dialog)).getText().toString());
        // Touching L must select row 3, the first L friend.
        assertEquals(3, list.getSelectedItemPosition());

        fragment.getView().findViewById(R.id.rbyisheng).performClick();
        // Filters recompute headings from the shown rows only, so 刘医生 now heads L.
        assertEquals(List.of("B:Bob", "L:刘医生"), shown());
        fragment.getView().findViewById(R.id.rbputong).performClick();
        assertEquals(List.of("A:Alice", "L:李四", "#:007"), shown());

        AppServer.befriend("100", "108");
        AppServer.requests.clear();
        ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        Host.waitFor(() -> adapter().getCount() == 6 && hongdian.getVisibility() == View.GONE);
        // The new friend 周八 sorts under Z, just ahead of 007 under #.
        assertEquals("Z:周八", shown().get(4));
    }

    @Test
    public void friendDetailsAndRemarkReloadTheList() throws Exception {
        // Row 3 of the unfiltered list is 李四.
        list.performItemClick(null, 3, 0);
        Intent info = shadowOf(main).getNextStartedActivityForResult().intent;
        UserInfoActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class, info).setup().get();
        assertEquals("李四", ((TextView) userInfo.findViewById(R.id.name)).getText().toString());

        userInfo.icon.performClick();
        Intent remarkIntent = shadowOf(userInfo).getNextStartedActivityForResult().intent;
        // 101 is 李四's user id, passed on from the UserId extra.
        assertEquals("101", remarkIntent.getStringExtra("id"));
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, remarkIntent).setup().get();
        remark.icon.performClick();
        // An empty remark is refused locally with a toast.
        assertEquals("备注名称不能为空", ShadowToast.getTextOfLatestToast());
        remark.bz_name.setText("老李");
        // Replacing user 100's friend map with an empty one makes the save fail; the old map is
        // put back for the next try.
        var mine = AppServer.friends.put("100", java.util.Map.of());
        remark.icon.performClick();
        Host.waitFor(() -> "修改备注失败".equals(ShadowToast.getTextOfLatestToast()));
        AppServer.friends.put("100", mine);
        remark.icon.performClick();
        Host.waitFor(remark::isFinishing);
        // The saved remark is stored under friend 101 in user 100's map.
        assertEquals("老李", AppServer.friends.get("100").get("101"));

        // Passing RemarkActivity's result back must make UserInfoActivity answer 123 and finish.
        // Then 123 reaching the main activity must reload the list with the remark shown as the
        // name under L.
        shadowOf(userInfo).receiveResult(remarkIntent, shadowOf(remark).getResultCode(), null);
        assertEquals(123, shadowOf(userInfo).getResultCode());
        assertTrue(userInfo.isFinishing());
        shadowOf(main).receiveResult(info, 123, null);
        Host.waitFor(() -> shown().contains("L:老李"));
    }

    @Test
    public void friendRequestIsAccepted() throws Exception {
        fragment.getView().findViewById(R.id.new_friends).performClick();
        FriendRequestsActivity requests = open(FriendRequestsActivity.class);
        Host.waitFor(() -> requests.listView.getAdapter() != null);
        String[] decided = new String[3];
        TextView[] buttons = new TextView[3];
        for (int i = 0; i < 3; i++) {
            buttons[i] = (TextView) requests.listView.getAdapter().getView(i, null, requests.listView).findViewById(R.id.decide);
            decided[i] = buttons[i].getText().toString();
        }
        // One open request and two already decided, each shown by its button label.
        assertEquals(List.of("同意", "已同意", "已拒绝"), List.of(decided));
        View recycled = requests.listView.getAdapter().getView(0, null, requests.listView);
        for (int i = 1; i < 3; i++) {
            // A row view first built for the open request and then reused for a decided one must
            // not keep its click listener.
            assertFalse(requests.listView.getAdapter().getView(i, recycled, requests.listView).findViewById(R.id.decide).hasOnClickListeners());
        }
        buttons[0].performClick();
        Host.waitFor(() -> buttons[0].getText().toString().equals("已添加"));
        // Accepting must add 104 to user 100's friends in AppServer.
        assertTrue(AppServer.friends.get("100").containsKey("104"));
    }

    @Test
    public void friendRequestIsSentFromTheToolbarIcon() throws Exception {
        main.icon.performClick();
        AddFriendActivity add = open(AddFriendActivity.class);
        add.icon.performClick();
        // An empty user ID is refused before any request is sent.
        assertEquals("请输入用户ID", ShadowToast.getTextOfLatestToast());
        add.userId.setText("999");
        add.icon.performClick();
        // User 999 must come back as a failure toast.
        Host.waitFor(() -> "添加好友失败".equals(ShadowToast.getTextOfLatestToast()));
        add.userId.setText("108");
        add.intro.setText("你好");
        add.icon.performClick();
        Host.waitFor(add::isFinishing);
        AppServer.Request sent = AppServer.requests.get(AppServer.requests.size() - 1);
        // The last stored request must go to 108 from 100, the signed-in user, with the intro as
        // its message.
        assertEquals("108 100 你好", sent.to() + " " + sent.from() + " " + sent.msg());
    }

    @Test
    public void chatsStartWithAPickedFriendAndWithCustomerService() throws Exception {
        main.findViewById(R.id.bottom_2).performClick();
        main.icon.performClick();
        SelectFriendActiviy select = open(SelectFriendActiviy.class);
        Host.waitFor(() -> select.listView.getAdapter() != null);
        select.listView.performItemClick(null, 0, 0);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Row 0 of the sorted picker must open a private chat with user 103, read from the started
        // chat's URI.
        assertEquals("103", chat.getData().getQueryParameter("targetId"));

        main.findViewById(R.id.bottom_3).performClick();
        fragment.getView().findViewById(R.id.customer).performClick();
        chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The customer entry must open a private chat with target 1 and a fixed title.
        assertEquals("rong://com.renrator.baiou/conversation/private?targetId=1&title=诺耳通客服",
                Uri.decode(chat.getData().toString()));
    }

    @Test
    public void groupIsLeft() throws Exception {
        fragment.getView().findViewById(R.id.group).performClick();
        GroupListActivity groups = open(GroupListActivity.class);
        Host.waitFor(() -> groups.listView.getAdapter() != null);
        assertEquals("家庭群", groups.listView.getAdapter().getItem(0));
        groups.listView.performItemClick(null, 0, 0);
        Intent settingIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupSettingActivity setting = Robolectric.buildActivity(GroupSettingActivity.class, settingIntent).setup().get();
        setting.exitGroup.performClick();
        Host.waitFor(setting::isFinishing);
        // Leaving the group must finish the settings screen and remove user 100 from the members
        // of group 1, the group in the first row.
        assertFalse(AppServer.members.get("1").contains("100"));
    }
}
