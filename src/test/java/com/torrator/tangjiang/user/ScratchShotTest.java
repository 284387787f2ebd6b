package com.torrator.tangjiang.user;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.torrator.tangjiang.AppTestCase;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotTest extends AppTestCase {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/usertab-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        MainActivity m0 = UserTabTest.tab(R.id.user);
        settle();
        shot(m0.getWindow().getDecorView(), "tab-out");
        logIn("13800000001", "123456");
        MainActivity main = UserTabTest.tab(R.id.user);
        waitFor("p", () -> "中国传媒大学".equals(((TextView) main.findViewById(R.id.user_college)).getText().toString()));
        settle(); settle();
        shot(main.getWindow().getDecorView(), "tab-in");
    }
}
