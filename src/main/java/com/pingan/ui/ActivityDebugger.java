/*
 * Shows a debug screen listing the extras passed to it as "key:value" lines, led by a line telling
 * whether the build is in development or release mode. openDebugPage starts it only when debug
 * mode is on and a bundle is given, adding the mode flag to that bundle's extras; onCreate then
 * turns those extras into a list adapter, and the up arrow closes the page.
 */
package com.pingan.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import com.pingan.util.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActivityDebugger extends ListActivity {
    private static final String KEY_MODEL = "isDebugModel";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugger);
        ActionBarHelper.setDisplayHomeArrow(getActionBar());
        Intent intent = getIntent();
        ArrayAdapter<String> adapter = createBaseDataAdapter(intent);
        if (adapter != null) {
            setListAdapter(adapter);
        }
    }

    public static void openDebugPage(Activity activity, boolean isDebugModel, Bundle bundle) {
        if (isDebugModel && bundle != null) {
            Intent intent = new Intent();
            intent.setClass(activity, ActivityDebugger.class);
            intent.putExtra(KEY_MODEL, isDebugModel);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * 从intent的extra中提取需要显示的数据
     */
    private ArrayAdapter<String> createBaseDataAdapter(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            boolean isDebugModel = bundle.getBoolean(KEY_MODEL, false);
            // The mode flag is removed so it is not listed a second time among the remaining
            // extras below.
            bundle.remove(KEY_MODEL);
            List<String> datas = new ArrayList<String>();
            datas.add(createItem("当前是", isDebugModel ? "开发版" : "发布版"));
            // 显示其余的extra
            Set<String> set = bundle.keySet();
            for (String key : set) {
                // getString yields null for any extra that is not a String, which String.format
                // prints as "null".
                datas.add(createItem(key, bundle.getString(key)));
            }
            return new ArrayAdapter<String>(getApplicationContext(), R.layout.item_debug_message, android.R.id.text1, datas);
        } else {
            // Without extras no adapter is set and the list stays empty.
            return null;
        }
    }

    private String createItem(String key, String value) {
        return String.format("%s:%s", key, value);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
