/*
 * Holds the setup for choosing a region. onCreate only sets the layout. copyDatabaseIfNeeded
 * copies the bundled basic.db asset into the app's databases directory when that file is absent.
 * createAdapter builds a SimpleAdapter that shows each map's "name" value and also keeps it in the
 * adapter field.
 */
package com.torrator.tangjiang.ui.user.address;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ChooseRegionActivity extends BaseActivity {

    private String databaseDirectory;

    private String databaseFileName;

    private SQLiteDatabase database;

    private Cursor cursor;

    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_region);

    }

    //加载数据库
    private void copyDatabaseIfNeeded(){
        databaseDirectory = "/data/data/com.torrator.tangjiang/databases/";
        databaseFileName = "basic.db";
        // An existing file is never overwritten, so after the first copy the asset version is not
        // used again.
        if (!(new File(databaseDirectory + databaseFileName)).exists()){
            File dir = new File(databaseDirectory);
            if (!dir.exists()){
                // mkdir creates only the last directory of the path, so the parent folders must
                // already exist.
                dir.mkdir();
            }
            try {
                InputStream in = getBaseContext().getAssets().open(databaseFileName);
                OutputStream out = new FileOutputStream(databaseDirectory + databaseFileName);
                byte[] buffer = new byte[1024];
                int length;
                // The file is copied in chunks of up to 1024 bytes. The loop ends when read
                // returns -1 at end of stream.
                while ((length = in.read(buffer)) > 0){
                    out.write(buffer, 0, length);
                }
                out.flush();
                out.close();
                in.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //创建适配器
    public SimpleAdapter createAdapter(ArrayList<HashMap<String, Object>> data){
        // For each row, the map's "name" value is written into R.id.text_message. Any other keys
        // are ignored.
        adapter=new SimpleAdapter(this,
                data,                                           // 数据源
                R.layout.item_message,                             // 一个Item的布局
                new String[] { "name" },                       // 需要填充数据的列
                new int[] { R.id.text_message });                    //需要填充数据的控件id
        return adapter;
    }

}
