package com.torrator.tangjiang.publish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.publish.choose.ImageChooseActivity;
import com.torrator.tangjiang.ui.publish.publish.PublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchPublishTest extends AppTestCase {

    public static class Media extends ContentProvider {
        static File[] pictures = new File[0];
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "mime_type"});
            for (int i = pictures.length; i > 0; i--) c.addRow(new Object[] {i, pictures[i - 1].getPath(), "image/png"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File picture(String path, int color) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }

    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/publish-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void probeEmpty() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Media.pictures = new File[0];
        Robolectric.setupContentProvider(Media.class, "media");
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class).setup().get();
        settle(); settle();
        System.out.println("EMPTY toast " + ShadowToast.getTextOfLatestToast() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void probeNoProvider() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class).setup().get();
        settle(); settle();
        System.out.println("NOPROV toast " + ShadowToast.getTextOfLatestToast() + " dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void probe() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Media.pictures = new File[] {picture("/sdcard/DCIM/Camera/a.png", Color.RED), picture("/sdcard/DCIM/Camera/b.png", Color.GREEN),
                picture("/sdcard/Pictures/Comic/c.png", Color.BLUE)};
        Robolectric.setupContentProvider(Media.class, "media");
        logIn("13800000002", "123456");
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        GridView grid = (GridView) publish.findViewById(R.id.result_image_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent toChoose = shadowOf(publish).getNextStartedActivity();
        assertTrue(publish.isFinishing());
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class, toChoose).setup().get();
        GridView pics = (GridView) choose.findViewById(R.id.imgupGridView);
        waitFor("scan", () -> pics.getAdapter().getCount() == 3);
        settle();
        shot(choose, "choose");
        System.out.println("status " + ((TextView) choose.findViewById(R.id.choose_status)).getText() + " " + ((TextView) choose.findViewById(R.id.choose_count)).getText());
        choose.findViewById(R.id.choose_status).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        settle();
        shot(choose, "popup");
        ListView lv = (ListView) pop.getContentView().findViewById(R.id.imgupPopLv);
        System.out.println("folders " + lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 1);
        System.out.println("after select " + pics.getAdapter().getCount() + " " + ((TextView) choose.findViewById(R.id.choose_status)).getText());
        assertFalse(pop.isShowing());
        for (int i = 0; i < pics.getAdapter().getCount(); i++)
            pics.getAdapter().getView(i, null, pics).findViewById(R.id.imgupItemImageView).performClick();
        System.out.println("button " + ((TextView) choose.findViewById(R.id.choose_complete)).getText());
        settle();
        shot(choose, "picked");
        View pc = pop.getContentView();
        Bitmap pb = Bitmap.createBitmap(pc.getWidth(), pc.getHeight(), Bitmap.Config.ARGB_8888);
        pc.draw(new Canvas(pb));
        try (FileOutputStream out = new FileOutputStream("/tmp/publish-pop2.png")) { pb.compress(Bitmap.CompressFormat.PNG, 100, out); }
        choose.findViewById(R.id.choose_status).performClick();
        lv.performItemClick(null, 2, 2);
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.imgupItemSelect).performClick();
        pics.getAdapter().getView(1, null, pics).findViewById(R.id.imgupItemImageView).performClick();
        System.out.println("button " + ((TextView) choose.findViewById(R.id.choose_complete)).getText());
        choose.findViewById(R.id.choose_complete).performClick();
        publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        grid = (GridView) publish.findViewById(R.id.result_image_grid);
        System.out.println("publish grid " + grid.getAdapter().getCount());
        settle();
        shot(publish, "publish");
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.result_delete).performClick();
        System.out.println("publish grid after delete " + grid.getAdapter().getCount());
        // title
        publish.findViewById(R.id.compile_name).performClick();
        Intent ask = shadowOf(publish).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(com.torrator.tangjiang.ui.publish.edit.EditTitleActivity.class, ask).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.edit_title_text)).setText("新的作品");
        edit.findViewById(R.id.title_right).performClick();
        shadowOf(publish).receiveResult(ask, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        publish.findViewById(R.id.compile_intro).performClick();
        ask = shadowOf(publish).getNextStartedActivity();
        edit = Robolectric.buildActivity(com.torrator.tangjiang.ui.publish.edit.EditIntroActivity.class, ask).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.edit_intro_text)).setText("第一次画的");
        edit.findViewById(R.id.title_right).performClick();
        shadowOf(publish).receiveResult(ask, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        publish.findViewById(R.id.compile_sort).performClick();
        ask = shadowOf(publish).getNextStartedActivity();
        edit = Robolectric.buildActivity(com.torrator.tangjiang.ui.publish.edit.EditSortActivity.class, ask).setup().get();
        ListView sorts = (ListView) edit.findViewById(R.id.edit_sort_list);
        waitFor("sorts", () -> sorts.getAdapter().getCount() > 0);
        for (int i = 0; i < sorts.getAdapter().getCount(); i++) System.out.println("sort " + sorts.getAdapter().getItem(i));
        shot(edit, "sort");
        shadowOf(sorts).performItemClick(1);
        shadowOf(publish).receiveResult(ask, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle();
        shot(publish, "filled");
        publish.findViewById(R.id.publish).performClick();
        PublishActivity p = publish;
        waitFor("published", p::isFinishing);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        System.out.println(new String(new java.net.URL(com.torrator.tangjiang.config.AppConfig.BASE_URL + "/service/app/workController/getLatestWorkList?pageIndex=1&pageSize=1").openStream().readAllBytes(), "UTF-8"));
    }
}
