/*
 * Shows "other packages" in a grid, choosing the content by an int read from shared preferences.
 * The value 0 shows a single-column NoneOtherTaoCanAdapter, and 1 shows the OtherTaocan list
 * passed in the intent with clickable items. Any other value, including the default 999 when
 * nothing is stored, leaves the grid with no adapter. A click stores the chosen item's product id
 * in preferences and opens TestStaggerdActivity.
 */
package com.mh.hunxiaoer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mh.hunxiaoer.adapter.MarryPlanOtherTaocanGvAdapter;
import com.mh.hunxiaoer.adapter.NoneOtherTaoCanAdapter;
import com.mh.hunxiaoer.bean.OtherTaocan;

import java.util.ArrayList;

/**
 * 其他套餐更多页面
 */
public class MoreGvActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView gv;

    private MarryPlanOtherTaocanGvAdapter other_taocan_adapter;
    int product_id;
    int tab = 999;
    private Context context = this;

    private ArrayList<OtherTaocan> otherTaocanList = new ArrayList<OtherTaocan>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_taocan_gv);

        gv = (GridView) findViewById(R.id.other_taocan_gv);

        SharedPreferences sp2 = getSharedPreferences("panbie_taocan_lv", MODE_PRIVATE);
        // Defaults to 999 so that a missing entry matches neither branch in panduan.
        tab = sp2.getInt("taocan_lv", 999);
        panduan();
        setBack(this);
        setTitle("其他套餐");
    }

    private void panduan() {
        if (tab == 0) {
            NoneOtherTaoCanAdapter none_adapter = new NoneOtherTaoCanAdapter(context);
            gv.setAdapter(none_adapter);
            gv.setNumColumns(1);
            setGridViewBaseOnChildren(gv);
        }
        if (tab == 1) {
            otherTaocanList.clear();
            // The field is replaced by the intent's list under other_taocan_allList. The clear
            // above empties only the list first created with the field.
            otherTaocanList = getIntent().getParcelableArrayListExtra("other_taocan_allList");
            other_taocan_adapter = new MarryPlanOtherTaocanGvAdapter(context, otherTaocanList, 1);
            gv.setAdapter(other_taocan_adapter);
            setGridViewBaseOnChildren(gv);
            // The click listener is registered only in this branch, so onItemClick always indexes
            // the list taken from the intent.
            gv.setOnItemClickListener(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        product_id = otherTaocanList.get(position).getOther_taocan_product_id();

        SharedPreferences sp = getSharedPreferences("marry_plan_product", MODE_PRIVATE);
        SharedPreferences.Editor se = sp.edit();

        // Stores 4 under haha_ff and the product id beside it. commit writes synchronously, so
        // both values are saved before the next activity is started.
        se.putInt("haha_ff", 4);
        se.putInt("more_other_product_id", product_id);

        se.commit();
        Intent intent = new Intent(context, TestStaggerdActivity.class);
        startActivity(intent);

    }
}
