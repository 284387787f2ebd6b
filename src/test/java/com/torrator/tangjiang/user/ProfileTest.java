/*
 * These tests drive the profile screens, the college chooser and the address list end to end
 * against the server. Each test logs in, opens a screen from the user tab or builds it directly
 * with Robolectric, and works its views. Edits are then checked by reading the stored user back
 * with Screens.call. A screen reached by a click is started with Screens.next from the intent its
 * caller queued. Picker, crop and chooser results are handed back by hand with receiveResult, so
 * their order matters: the picked file comes first, and that is what queues the crop intent.
 */
package com.torrator.tangjiang.user;

import static com.torrator.tangjiang.user.Screens.next;
import static com.torrator.tangjiang.user.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.main.MainActivity;
import com.torrator.tangjiang.ui.user.ChooseCollegeActivity;
import com.torrator.tangjiang.ui.user.HeadDetailActivity;
import com.torrator.tangjiang.ui.user.ModifyMyMsgActivity;
import com.torrator.tangjiang.ui.user.address.AddAddressActivity;
import com.torrator.tangjiang.ui.user.address.AddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ProfileTest extends AppTestCase {

    @Test
    public void editsHeadNicknameSexAndCollegeOnTheServer() throws Exception {
        // Mounted storage lets the cropped head be written and uploaded. The second test removes
        // storage to see what is saved without it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        // This login is the account the getUser call below reads back as id=1.
        logIn("13800000001", "123456");
        MainActivity main = UserTabTest.tab(R.id.user);
        // The college text appears only once the profile has come from the server. Waiting for it
        // ensures the edit screen opens prefilled.
        waitFor("the profile", () -> "中国传媒大学".equals(text(main, R.id.user_college)));
        click(main, R.id.user_modify);
        ModifyMyMsgActivity modify = next(main, ModifyMyMsgActivity.class);
        // The edit screen starts with the current nickname and sex, joined here into one string.
        assertEquals("糖小酱 女", text(modify, R.id.modify_nickname) + " " + text(modify, R.id.modify_sex));

        click(modify, R.id.modify_sex);
        // Sex is chosen in a dialog. Picking this option is what makes the server store sex 0
        // below, where the untouched profile in the next test keeps 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.man).performClick();
        click(modify, R.id.relativeLayout_college);
        // Peeking leaves the intent queued, so next() can still start the chooser from it. This
        // copy is the request the chooser's answer is delivered against.
        Intent asked = shadowOf(modify).peekNextStartedActivity();
        ChooseCollegeActivity colleges = next(modify, ChooseCollegeActivity.class);
        ((EditText) colleges.findViewById(R.id.edit_text)).setText("清华");
        // Typing narrows the list first, so row 0 is the first match for the search, and clicking
        // it sets the chooser's result.
        shadowOf((ListView) colleges.findViewById(R.id.list)).performItemClick(0);
        // The chooser's result is not passed back automatically. Its code and intent are handed to
        // the edit screen by hand, as onActivityResult would get them.
        shadowOf(modify).receiveResult(asked, shadowOf(colleges).getResultCode(), shadowOf(colleges).getResultIntent());
        assertEquals("清华大学", text(modify, R.id.modify_college));
        // the head: the phone's picker hands back a picture, its crop screen the cropped bitmap
        click(modify, R.id.modify_head);
        // Getting, rather than peeking, removes this intent, so the next get returns the crop
        // request that the pick result starts.
        Intent pick = shadowOf(modify).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a picked file URI makes the edit screen queue its crop request.
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/a.png"))));
        Intent crop = shadowOf(modify).getNextStartedActivity();
        // The crop answer carries a 230 by 230 bitmap under the "data" extra. Its width of 230 is
        // what the full-screen check at the end looks for.
        shadowOf(modify).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(230, 230, Bitmap.Config.ARGB_8888)));
        ((EditText) modify.findViewById(R.id.modify_nickname)).setText("糖小酱酱");
        click(modify, R.id.commit_msg);
        // The screen finishes only after the save has gone through, so waiting on isFinishing
        // orders the toast and server checks after it.
        waitFor("the profile saved", modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        String user = Screens.call("userController/getUser", "id=1", token());
        // A headImgUrl under /upload/ shows the cropped bitmap was uploaded. The second test
        // instead expects the default head path.
        assertTrue(user, user.contains("\"nickname\":\"糖小酱酱\"") && user.contains("\"sex\":0")
                && user.contains("\"collegeStr\":\"清华大学\"") && user.contains("\"headImgUrl\":\"/upload/"));
        // the user tab's head opens the uploaded picture full screen
        MainActivity again = UserTabTest.tab(R.id.user);
        // The tap is repeated on every poll until it queues a screen, so taps made before the tab
        // is ready do not fail the test.
        waitFor("the new head", () -> {
            click(again, R.id.user_head_image);
            return shadowOf(again).peekNextStartedActivity() != null;
        });
        ImageView photo = (ImageView) next(again, HeadDetailActivity.class).findViewById(R.id.head_detail);
        // The full-screen picture loads asynchronously. A width of 230 matches the uploaded crop,
        // so it cannot be a placeholder of another size.
        waitFor("the picture", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 230);
    }

    @Test
    public void savesANicknameAloneKeepingSexThenAHeadThatCannotBeStored() throws Exception {
        logIn("13800000001", "123456"); // 糖小酱, 女
        // Built directly rather than from the tab, the edit screen still starts from the logged-in
        // user's profile.
        ModifyMyMsgActivity modify = Robolectric.buildActivity(ModifyMyMsgActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.modify_nickname)).setText("糖小酱酱");
        click(modify, R.id.commit_msg);
        waitFor("the profile saved", modify::isFinishing);
        // The progress dialog shown while saving must be gone once the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
        String user = Screens.call("userController/getUser", "id=1", token());
        // Only the nickname changed, so sex stays 1.
        assertTrue(user, user.contains("\"nickname\":\"糖小酱酱\"") && user.contains("\"sex\":1"));

        // no storage for the cropped head: the profile goes with the default head
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // This is a fresh edit screen, created after storage was removed.
        ModifyMyMsgActivity again = Robolectric.buildActivity(ModifyMyMsgActivity.class).setup().get();
        click(again, R.id.modify_head);
        // The first queued intent is the picker. Feeding it a file queues the crop request taken
        // on the next call.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/a.png"))));
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(230, 230, Bitmap.Config.ARGB_8888)));
        click(again, R.id.commit_msg);
        waitFor("the profile saved", again::isFinishing);
        user = Screens.call("userController/getUser", "id=1", token());
        // With no storage the crop is not stored, and the saved profile keeps the default head
        // path with sex still 1.
        assertTrue(user, user.contains("\"headImgUrl\":\"/images/male.png\"") && user.contains("\"sex\":1"));
    }

    @Test
    public void refusesEmptyNicknameAndSearchNarrowsColleges() {
        logIn("13800000001", "123456");
        ModifyMyMsgActivity modify = Robolectric.buildActivity(ModifyMyMsgActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.modify_nickname)).setText("");
        click(modify, R.id.commit_msg);
        // The empty nickname is refused before any request: a toast is shown and the screen stays
        // open.
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        ChooseCollegeActivity colleges = Robolectric.buildActivity(ChooseCollegeActivity.class).setup().get();
        ListView list = (ListView) colleges.findViewById(R.id.list);
        ((EditText) colleges.findViewById(R.id.edit_text)).setText("北京");
        // Setting the search text narrows the adapter at once, with no wait, to the five colleges
        // whose names contain it.
        assertEquals(5, list.getAdapter().getCount());
        // Each call to getView builds a fresh row, so the check reads every one of the five rows'
        // text directly.
        for (int i = 0; i < 5; i++) assertTrue(text(list.getAdapter().getView(i, null, list), R.id.text_message).contains("北京"));
    }

    @Test
    public void listsAddressesAndOpensTheNewAddressForm() {
        logIn("13800000001", "123456");
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.address_list);
        // The adapter is set only when the addresses arrive from the server.
        waitFor("the addresses", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Name, phone and address of the single row are joined with spaces. Each getView call
        // builds its own fresh row view.
        assertEquals("糖小酱 13800000001 北京市朝阳区望京街 10 号", text(list.getAdapter().getView(0, null, list), R.id.address_list_name)
                + " " + text(list.getAdapter().getView(0, null, list), R.id.address_list_phone)
                + " " + text(list.getAdapter().getView(0, null, list), R.id.address_list_address));
        // The title's right button opens the form for a new address.
        click(addresses, R.id.title_right);
        assertTrue(next(addresses, AddAddressActivity.class).findViewById(R.id.receiver_name).isShown());
    }
}
