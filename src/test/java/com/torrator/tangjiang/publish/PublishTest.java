/*
 * Drives publishing a work from end to end under Robolectric. PhoneMedia answers media-store
 * queries with PNG files that the test writes to storage. The image chooser scans those files into
 * folders. The publish screen takes the chosen paths, plus a title, intro, category and show from
 * the edit screens, and sends the work to StandInServer. The first test then finds the work in the
 * main window's newest list and its detail screen, down to the colours of its pictures. Two
 * statics carry state between the steps and screens: PhoneMedia.pictures and
 * ChooseData.selectedPaths. phoneWithStorage resets both before each test.
 */
package com.torrator.tangjiang.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.homepage.DetailActivity;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.publish.choose.ChooseData;
import com.torrator.tangjiang.ui.publish.choose.ImageChooseActivity;
import com.torrator.tangjiang.ui.publish.edit.EditComicActivity;
import com.torrator.tangjiang.ui.publish.edit.EditIntroActivity;
import com.torrator.tangjiang.ui.publish.edit.EditSortActivity;
import com.torrator.tangjiang.ui.publish.edit.EditTitleActivity;
import com.torrator.tangjiang.ui.publish.publish.PublishActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

/** Publishing a work: pictures chosen by folder, title, text and category, upload, the work on the server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTestCase {

    /** The phone's media store (the host's part): the pictures the test put on the storage. */
    public static class PhoneMedia extends ContentProvider {
        /**
         * Holds the provider's rows. A null array makes query return null, and the chooser then
         * shows its read-failure toast. An empty array gives a cursor with no rows. The field is
         * static so a test can change the rows without holding the instance that
         * setupContentProvider creates.
         */
        static File[] pictures;

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            if (pictures == null) return null; // the media store cannot be read
            // The three columns carry the MediaStore names _id, _data and mime_type. Every row is
            // marked image/png because picture() only ever writes PNG.
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "_data", "mime_type"});
            // Rows are added from the last file to the first, with ids counting down. For {a, b,
            // c} the rows are (3, c), (2, b), (1, a). Every test builds its array in rising second
            // order, so the newest picture always comes first. The uri, columns, selection and
            // sort order passed in are all ignored.
            for (int i = pictures.length; i > 0; i--) rows.addRow(new Object[] {i, pictures[i - 1].getPath(), "image/png"});
            return rows;
        }

        /**
         * onCreate returns true so the provider counts as started. insert, delete and update
         * change nothing and return null or 0, so only query carries data.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Before
    public void phoneWithStorage() throws Exception {
        // With the state set to mounted, any code that checks Environment.getExternalStorageState
        // sees a readable card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "media" is the authority that MediaStore content URIs use. Image queries against those
        // URIs therefore reach PhoneMedia.
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
        PhoneMedia.pictures = new File[0];
        // The selection is static and would otherwise carry one test's picks into the next. An
        // example is the count label "完成(n/9)".
        ChooseData.selectedPaths.clear();
        // The host's native graphics set themselves up on the first picture read. Read one here, on the
        // main thread: a first read from the chooser's three loader threads at once could hang the JVM.
        BitmapFactory.decodeFile(picture("/sdcard/first.png", Color.BLACK, 0).getPath());
    }

    /** A 300x200 picture of one colour, taken at the given second. */
    private static File picture(String path, int color, int second) throws Exception {
        File file = new File(path);
        // Each path sits in a folder, such as DCIM/Camera or Pictures/Comic, and that folder's
        // last name becomes the chooser's folder label. The parent folders must exist before the
        // stream can open.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect. Each pixel keeps the
            // exact colour given.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is a fixed base plus second × 1000 ms, computed in long arithmetic. For
        // example, c.png at second 3 is 2000 ms newer than a.png at second 1.
        file.setLastModified(1700000000000L + second * 1000L);
        return file;
    }

    private static String text(Activity screen, int id) {
        // The id must name a TextView or one of its subclasses; any other view throws
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ImageChooseActivity chooser(Intent intent) {
        // The intent may be null, as in the second test, and the activity is then built with a
        // default intent.
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class, intent).setup().get();
        // The scan's progress dialog must exist by the end of setup, because getLatestDialog is
        // dereferenced on every check. The wait ends once that dialog closes.
        waitFor("the scan", () -> !ShadowDialog.getLatestDialog().isShowing());
        return choose;
    }

    /** Opens the folder list and picks the folder at position. */
    private void folder(ImageChooseActivity choose, int position) {
        click(choose, R.id.choose_status);
        // The folder list is a PopupWindow, not a dialog, so it is taken from the application
        // shadow's latest popup.
        PopupWindow folders = shadowOf(app).getLatestPopupWindow();
        assertTrue(folders.isShowing());
        ((ListView) folders.getContentView().findViewById(R.id.imgupPopLv)).performItemClick(null, position, position);
        assertFalse(folders.isShowing());
    }

    private static void tapPicture(GridView grid, int position) {
        // A fresh cell is taken from the adapter and clicked, so the grid does not need to have
        // laid out its children. Each tap shows in the completion label; tapping a chosen picture
        // again removes it.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgupItemImageView).performClick();
    }

    /** Opens an edit screen from the publish screen, lets it do its part and hands its result back. */
    private static void edit(PublishActivity publish, int row, Class<? extends Activity> screen, String text, int field) {
        click(publish, row);
        // getNextStartedActivity removes the intent it returns, so each edit call takes the intent
        // for its own row.
        Intent asked = shadowOf(publish).getNextStartedActivity();
        // The edit screen is built from the publish screen's own intent, so it receives whatever
        // extras that intent carries.
        Activity edit = Robolectric.buildActivity(screen, asked).setup().get();
        if (text != null) {
            ((EditText) edit.findViewById(field)).setText(text);
            // title_right is the save action. The typed text only goes back in the result once it
            // is pressed.
            click(edit, R.id.title_right);
        } else {
            ListView list = (ListView) edit.findViewById(field);
            // The wait needs more than one entry, because position 1 is picked. Picking 1 gives
            // the values asserted later, such as Cosplay and 南京同人展.
            waitFor("the list", () -> list.getAdapter().getCount() > 1);
            shadowOf(list).performItemClick(1);
        }
        // Screens built one by one do not pass results to each other, so the result is handed back
        // by hand. receiveResult calls the publish screen's onActivityResult with the request code
        // it used to start the edit screen.
        shadowOf(publish).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void publishedWorkShowsInNewestListAndDetail() throws Exception {
        // Three pictures in two folders. Blue c, at second 3, is the newest, so "all pictures"
        // lists c, b, a.
        PhoneMedia.pictures = new File[] {picture("/sdcard/DCIM/Camera/a.png", Color.RED, 1),
                picture("/sdcard/DCIM/Camera/b.png", Color.GREEN, 2), picture("/sdcard/Pictures/Comic/c.png", Color.BLUE, 3)};
        logIn("13800000002", "123456");
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        GridView chosen = (GridView) publish.findViewById(R.id.result_image_grid);
        chosen.performItemClick(null, 0, 0); // the add tile
        ImageChooseActivity choose = chooser(shadowOf(publish).getNextStartedActivity());
        GridView grid = (GridView) choose.findViewById(R.id.imgupGridView);
        // Folder label, count label and grid size joined with spaces. All three pictures show
        // under the first entry.
        assertEquals("所有图片 3张 3", text(choose, R.id.choose_status) + " " + text(choose, R.id.choose_count) + " " + grid.getCount());
        folder(choose, 1);
        assertEquals("Comic 1", text(choose, R.id.choose_status) + " " + grid.getCount());
        tapPicture(grid, 0);
        folder(choose, 2);
        assertEquals("Camera 2", text(choose, R.id.choose_status) + " " + grid.getCount());
        // In Camera, newest first, position 0 is green b and 1 is red a. The selection is now c,
        // b, a, which is 3 of the 9 allowed.
        tapPicture(grid, 0);
        tapPicture(grid, 1);
        assertEquals("完成(3/9)", text(choose, R.id.choose_complete));
        click(choose, R.id.choose_complete);

        // Done starts a new publish screen, which is built from the intent the chooser started.
        publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        chosen = (GridView) publish.findViewById(R.id.result_image_grid);
        // Four cells: the three chosen pictures plus the add tile.
        assertEquals(4, chosen.getCount());
        chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.result_delete).performClick(); // the green one
        // Deleting b leaves blue c and then red a, in the order the colours array checks on the
        // detail screen.
        assertEquals(3, chosen.getCount());
        edit(publish, R.id.compile_name, EditTitleActivity.class, "蓝与红", R.id.edit_title_text);
        edit(publish, R.id.compile_intro, EditIntroActivity.class, "两张色块练习", R.id.edit_intro_text);
        edit(publish, R.id.compile_sort, EditSortActivity.class, null, R.id.edit_sort_list);
        edit(publish, R.id.compile_comic, EditComicActivity.class, null, R.id.edit_comic_list);
        // The title, category and show rows show the values set by the four edits.
        assertEquals("蓝与红 Cosplay 南京同人展", text(publish, R.id.title_string) + " " + text(publish, R.id.sort_string)
                + " " + text(publish, R.id.comic_string));
        click(publish, R.id.publish);
        // The publish screen finishes only after the server accepts the work. The success toast is
        // checked afterwards.
        waitFor("the work published", publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.home);
        // The home tab creates its pager after the click, so the view is absent at first.
        waitFor("works tab", () -> main.findViewById(R.id.viewpager_work) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_work);
        ListView newest = ((PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.newest_list)).getRefreshableView();
        // Position 1 is read as the new work, so the wait is for more than two entries before it
        // is touched.
        waitFor("newest list", () -> newest.getAdapter() != null && newest.getCount() > 2);
        Work work = (Work) newest.getAdapter().getItem(1);
        // Two pictures, because one of the three was deleted before publishing.
        assertEquals("蓝与红 2", work.getTitle() + " " + work.getWorkDetailList().size());
        assertEquals(2, ((GridView) newest.getAdapter().getView(1, null, newest).findViewById(R.id.work_grid)).getAdapter().getCount());

        newest.performItemClick(null, 1, 1);
        // Tapping the row starts the detail screen from the main window. The detail screen is then
        // built from that intent.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the detail", () -> text(detail, R.id.detail_title).length() > 0);
        assertEquals("蓝与红 两张色块练习 南京同人展", text(detail, R.id.detail_title) + " "
                + text(detail, R.id.detail_description) + " " + text(detail, R.id.show_title));
        GridView pictures = (GridView) detail.findViewById(R.id.detail_grid);
        // Blue comes before red because that is the order c and a kept in the selection.
        int[] colors = {Color.BLUE, Color.RED};
        for (int i = 0; i < 2; i++) {
            ImageView cell = (ImageView) pictures.getAdapter().getView(i, null, pictures).findViewById(R.id.grid_image);
            // The wait is for a real bitmap over 50 pixels wide, so an empty or tiny drawable
            // loaded before the picture does not pass.
            waitFor("picture " + i, () -> cell.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() > 50);
            Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            // The mask keeps alpha and the top two bits of each channel, so small shifts from
            // scaling still match. Color.BLUE (0xFF0000FF) masks to 0xFF0000C0. Any centre pixel
            // whose blue is at least 0xC0, and whose red and green are below 0x40, therefore
            // passes.
            assertEquals(colors[i] & 0xFFC0C0C0, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0xFFC0C0C0);
        }
    }

    @Test
    public void picksAtMostNineAndSaysWhenThereAreNoPictures() throws Exception {
        PhoneMedia.pictures = new File[10];
        // Ten gray pictures in one folder, at seconds 0 to 9, which is one more than the chooser
        // allows.
        for (int i = 0; i < 10; i++) PhoneMedia.pictures[i] = picture("/sdcard/DCIM/Screenshots/s" + i + ".png", Color.GRAY, i);
        ImageChooseActivity choose = chooser(null);
        GridView grid = (GridView) choose.findViewById(R.id.imgupGridView);
        // The tenth tap is refused with a toast, and the label stays at nine.
        for (int i = 0; i < 10; i++) tapPicture(grid, i);
        assertEquals("最多选择9张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(9/9)", text(choose, R.id.choose_complete));
        // Position 0 was chosen first, so tapping it again removes it.
        tapPicture(grid, 0);
        assertEquals("完成(8/9)", text(choose, R.id.choose_complete));

        // An empty cursor gives the no-pictures toast, and a null cursor, set next, gives the
        // read-failure toast.
        PhoneMedia.pictures = new File[0];
        chooser(null);
        assertEquals("未扫描到任何图片", ShadowToast.getTextOfLatestToast());
        PhoneMedia.pictures = null;
        chooser(null);
        assertEquals("相册读取失败，请重新打开", ShadowToast.getTextOfLatestToast());

        // nine chosen hide the add tile; after a delete its cell is the add tile again
        ChooseData.selectedPaths.clear();
        // The same path nine times is still nine entries. It is the file that phoneWithStorage
        // wrote, so it exists.
        for (int i = 0; i < 9; i++) ChooseData.selectedPaths.add("/sdcard/first.png");
        // The publish screen reads the shared selection as it is set up, so it shows nine
        // pictures.
        GridView chosen = (GridView) Robolectric.buildActivity(PublishActivity.class).setup().get().findViewById(R.id.result_image_grid);
        // Position 9 is the cell after the nine pictures. Its image is hidden because the cap has
        // been reached.
        View tile = chosen.getAdapter().getView(9, null, chosen);
        assertEquals(View.GONE, tile.findViewById(R.id.result_image).getVisibility());
        ChooseData.selectedPaths.remove(0);
        // With eight left, position 8 is the add tile. Passing the old hidden cell as convertView
        // checks that a recycled cell becomes visible again.
        assertEquals(View.VISIBLE, chosen.getAdapter().getView(8, tile, chosen).findViewById(R.id.result_image).getVisibility());
    }

    @Test
    public void publishWantsTitleSortAndLoginAndLeavingAsksFirst() throws Exception {
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // Nothing is filled in, and the title is the first thing checked.
        click(publish, R.id.publish);
        assertEquals("标题不可以空空的哦！", ShadowToast.getTextOfLatestToast());
        edit(publish, R.id.compile_name, EditTitleActivity.class, "无图的作品", R.id.edit_title_text);
        click(publish, R.id.publish);
        // With a title, the missing category is the next thing refused.
        assertEquals("分类一定要记得选哦！", ShadowToast.getTextOfLatestToast());
        edit(publish, R.id.compile_sort, EditSortActivity.class, null, R.id.edit_sort_list);
        View retry = publish.findViewById(R.id.network_slow);
        StandInServer.setDown(true);
        click(publish, R.id.publish); // HTTP 503
        waitFor("retry offered", () -> retry.getVisibility() == View.VISIBLE);
        // After the failure the progress dialog is closed, and only the retry view remains.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StandInServer.setDown(false);
        click(publish, R.id.network_slow); // not logged in: the server refuses the work
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity on the
        // next line still finds it.
        waitFor("sent to login", () -> shadowOf(publish).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing listens on port 1 of the loopback address, so the request fails to connect. The
        // retry view must then show again.
        publish.publishWork("http://127.0.0.1:1/service/app/workController/addWork", null); // no connection
        waitFor("retry offered again", () -> retry.getVisibility() == View.VISIBLE);

        // Both paths go straight into the shared selection without the chooser, and the same
        // screen publishes again.
        ChooseData.selectedPaths.add(picture("/sdcard/DCIM/Camera/a.png", Color.RED, 1).getPath());
        ChooseData.selectedPaths.add(picture("/sdcard/DCIM/Camera/b.png", Color.GREEN, 2).getPath());
        click(publish, R.id.publish); // pictures, not logged in: login opens once
        waitFor("sent to login", () -> shadowOf(publish).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        // With two pictures in the selection, a second LoginActivity start would show up here. The
        // queue must be empty.
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A back key down is enough to open the confirmation dialog.
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确认放弃已编辑的作品吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText());
        // Cancel closes the dialog and keeps the screen with its edits.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(publish.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        // The title bar's back button opens the same dialog, and sure finishes the screen.
        click(publish, R.id.back);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        assertTrue(publish.isFinishing());
    }
}
