package com.torrator.tangjiang.older;

import static com.torrator.tangjiang.older.Screens.host;
import static com.torrator.tangjiang.older.Screens.list;
import static com.torrator.tangjiang.older.Screens.row;
import static com.torrator.tangjiang.older.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.homepage.HomepageFragment;
import com.torrator.tangjiang.ui.user.ChooseMajorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The other version's home page (works by category) and the major picker. */
public class OtherScreensTest extends AppTestCase {

    @Test
    public void homepageCategoryNarrowsTheWorks() {
        View home = host(new HomepageFragment()).getWindow().getDecorView();
        RadioGroup sorts = (RadioGroup) home.findViewById(R.id.sort_left);
        ListView works = list(home, R.id.listview_right);
        waitFor("categories and recommended works", () -> sorts.getChildCount() == 6 && rows(works) == 10);
        assertEquals("手办", ((RadioButton) sorts.getChildAt(3)).getText().toString());
        sorts.getChildAt(3).performClick();
        waitFor("works of the category", () -> rows(works) == 2);
        assertTrue(row(works, 0).startsWith("手办摆拍|"));
        assertTrue(row(works, 1).startsWith("手办开箱：限定版|"));
    }

    @Test
    public void majorSearchFindsMajorsOnlyAndReturnsTheChoice() {
        ChooseMajorActivity choose = Robolectric.buildActivity(ChooseMajorActivity.class).setup().get();
        ((EditText) choose.findViewById(R.id.edit_text1)).setText("设计");
        ListView majors = (ListView) choose.findViewById(R.id.list1);
        assertEquals(3, majors.getCount()); // 设计学类, a group of majors, is left out
        majors.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("视觉传达设计", shadowOf(choose).getResultIntent().getStringExtra("major"));
        assertEquals(26, shadowOf(choose).getResultIntent().getIntExtra("id", -1));
        assertTrue(choose.isFinishing());
    }
}
