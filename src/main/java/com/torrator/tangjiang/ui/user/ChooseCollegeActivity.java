/*
 * Lets the user search for a college in a bundled SQLite database and pick one. onCreate copies
 * the database asset into the app's databases directory on first run, then looks up the views,
 * then opens the database and attaches a search watcher and an item-click listener that are both
 * given this activity. The fields without a private modifier are package-visible, so those helpers
 * can reach the database, cursor, item list, matched ids and selection, and can build the list
 * through createAdapter. initData depends on both earlier steps: it needs the views found by
 * initViews and the file written by copyDatabase.
 */
package com.torrator.tangjiang.ui.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学校选择
 * 
 */
public class ChooseCollegeActivity extends BaseActivity {

    ArrayList<HashMap<String, Object>> items;
    private SimpleAdapter adapter;
    EditText searchEdit;
    SQLiteDatabase database;
    Cursor cursor;
    ListView listView;
    String selected;

    private TitleView titleView;

    private String dbDir;
    private String dbName;
    ArrayList<Integer> matchedIds;
    int index;
    public static final String TAG = "ChooseCollegeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_college);
        this.matchedIds = new ArrayList<Integer>();
        this.copyDatabase();
        this.initViews();
        this.initData();
    }

    /**
     * 拷贝数据库
     */
    private void copyDatabase() {
        dbDir = "/data/data/com.torrator.tangjiang/databases/";
        dbName = "basic.db";
        // The copy runs only when the file is missing, so a database that is already present is
        // kept as is, even if the bundled asset has changed.
        File file = new File(dbDir + dbName);
        if (!file.exists()) {
            file = new File(dbDir);
            if (!file.exists()) {
                // mkdir creates only the last directory of the path, so this step relies on the
                // app's data directory already existing.
                file.mkdir();
            }
            /* 导入外部数据 */
            try {
                InputStream is = this.getBaseContext().getAssets()
                        .open(dbName);
                OutputStream os = new FileOutputStream(dbDir + dbName);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, which ends the loop; each pass writes
                // only the bytes actually read, so the final partial buffer is copied correctly.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        items = new ArrayList<HashMap<String, Object>>();
        // Opens the database at the same path the copy used, with no cursor factory.
        database = SQLiteDatabase.openOrCreateDatabase(dbDir + dbName, null);
        searchEdit.addTextChangedListener(new CollegeSearchWatcher(this));
        listView.setOnItemClickListener(new CollegeItemClickListener(this));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        listView = (ListView) this.findViewById(R.id.list);
        searchEdit = (EditText) this.findViewById(R.id.edit_text);
        titleView = (TitleView) this.findViewById(R.id.title_college);
        titleView.setTitleText("学校");
    }

    /**
     * 用于显示搜索结果
     *
     * @param data
     */
    public SimpleAdapter createAdapter(ArrayList<HashMap<String, Object>> data) {
        // Shows each row's "name" value in text_message of item_message; every call replaces the
        // stored adapter.
        adapter = new SimpleAdapter(this, data, R.layout.item_message,
                new String[]{"name"}, new int[]{R.id.text_message});
        return adapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor stays null until a search assigns it, so it is closed only when one exists.
        if (cursor != null) {
            cursor.close();
        }
    }

}
