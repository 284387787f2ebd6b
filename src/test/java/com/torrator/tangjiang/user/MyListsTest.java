package com.torrator.tangjiang.user;

import static com.torrator.tangjiang.user.Screens.list;
import static com.torrator.tangjiang.user.Screens.row;
import static com.torrator.tangjiang.user.Screens.rows;
import static com.torrator.tangjiang.user.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.user.mine.MyAttentionActivity;
import com.torrator.tangjiang.ui.user.mine.MyCollectActivity;
import com.torrator.tangjiang.ui.user.mine.MyFansActivity;
import com.torrator.tangjiang.ui.user.mine.MyFocusActivity;
import com.torrator.tangjiang.ui.user.mine.MyGradeActivity;
import com.torrator.tangjiang.ui.user.mine.MyPraiseActivity;
import com.torrator.tangjiang.ui.user.mine.MyProductionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyListsTest extends AppTestCase {

    /** Opens a list screen and waits for its first page; the first texts (by textId) of its rows. */
    private static String open(Class<? extends Activity> screen, int listId, int textId) {
        ListView list = list(Robolectric.buildActivity(screen).setup().get(), listId);
        waitFor(screen.getSimpleName(), () -> rows(list) >= 0);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows(list); i++) texts.append(i == 0 ? "" : ",").append(text(row(list, i), textId));
        return texts.toString();
    }

    private static void confirm(String toast) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_sure).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsShowWhatTheServerHoldsAndChangeIt() {
        logIn("13800000001", "123456");
        MyProductionActivity works = Robolectric.buildActivity(MyProductionActivity.class).setup().get();
        ListView workList = list(works, R.id.my_list);
        waitFor("my works", () -> rows(workList) == 3);
        assertEquals("手办摆拍", text(row(workList, 0), R.id.work_title));
        workList.getOnItemLongClickListener().onItemLongClick(workList, null, workList.getHeaderViewsCount(), 0);
        confirm("删除成功");
        assertEquals("漫展返图,我的第一张原创", open(MyProductionActivity.class, R.id.my_list, R.id.work_title));

        MyAttentionActivity follows = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        ListView followList = list(follows, R.id.my_listfans);
        waitFor("my follows", () -> rows(followList) == 2);
        assertEquals("Coser小鹿", text(row(followList, 0), R.id.follow_nickname));
        row(followList, 0).findViewById(R.id.follow_check).performClick();
        confirm("取消关注成功");
        assertEquals("画画的阿木", open(MyAttentionActivity.class, R.id.my_listfans, R.id.follow_nickname));
        // Coser小鹿 still follows me: follow back from my fans
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        ListView fanList = list(fans, R.id.my_listfans);
        waitFor("my fans", () -> rows(fanList) == 2);
        assertEquals("Coser小鹿", text(row(fanList, 0), R.id.follow_nickname));
        row(fanList, 0).findViewById(R.id.follow_check).performClick();
        waitFor("followed back", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Coser小鹿,画画的阿木", open(MyAttentionActivity.class, R.id.my_listfans, R.id.follow_nickname));

        assertEquals("板绘过程,方舟 Cos 正片,初音未来同人插画", open(MyPraiseActivity.class, R.id.MyPraise_list, R.id.work_title));
        assertEquals("板绘过程,方舟 Cos 正片", open(MyCollectActivity.class, R.id.MyPraise_list, R.id.work_title));
        assertEquals(2, open(MyFocusActivity.class, R.id.focus_list, R.id.focus_list_title).split(",").length);
        assertEquals("我的等级", text(Robolectric.buildActivity(MyGradeActivity.class).setup().get(), R.id.title_text));
    }

    @Test
    public void pagesByTenAndShowsTheEmptyState() throws Exception {
        logIn("13800000001", "123456");
        for (int work = 1; work <= 12; work++) Screens.call("userController/praiseWork", "workId=" + work, token());
        MyPraiseActivity praises = Robolectric.buildActivity(MyPraiseActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) praises.findViewById(R.id.MyPraise_list);
        ListView list = pull.getRefreshableView();
        waitFor("the first page", () -> rows(list) == 10);
        assertEquals("正在加载下一页…", text(praises, R.id.foot_text));
        int all = list.getAdapter().getCount();
        pull.onScroll(list, 0, all, all);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the last page", () -> rows(list) == 12);
        assertEquals("已全部加载", text(praises, R.id.foot_text));

        app.getSharedPreferences("user", 0).edit().clear().commit();
        logIn("13800000004", "123456");
        MyProductionActivity works = Robolectric.buildActivity(MyProductionActivity.class).setup().get();
        waitFor("the empty view", () -> list(works, R.id.my_list).getEmptyView() != null);
        assertEquals("快来填满我吧，空空的好寂寞！", text(list(works, R.id.my_list).getEmptyView(), R.id.empty_text));
    }
}
