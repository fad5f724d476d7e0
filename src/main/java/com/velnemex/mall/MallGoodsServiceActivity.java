/*
 * Shows a read-only list of goods service entries as a full-width sheet at the bottom of the
 * screen. The entries come from the launching Intent under the "service" key. onCreate reshapes
 * the window, reads the parcelable list and hands it to an inner RecyclerView adapter. That
 * adapter's holder binds each entry's title and remark to two text views. finish plays a
 * slide-out-to-bottom exit so the sheet leaves downward.
 */
package com.velnemex.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.info.InfoMallGoodsService;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class MallGoodsServiceActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Tools.uMengOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tools.uMengOnPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_goods_service);

        //对话框样式设置
        Window window = getWindow();
        // Full width with wrap-content height, combined with bottom gravity, makes the activity
        // sit at the foot of the screen like a sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        //传入数据处理
        Intent intent = getIntent();
        // The adapter receives this same ArrayList instance without a copy, so the adapter reads
        // whatever this extra holds.
        ArrayList<InfoMallGoodsService> list = intent.getParcelableArrayListExtra("service");

        //列表初始化
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(new AdapterMallGoodsService(list));

    }

    @Override
    public void finish() {
        super.finish();
        // Zero for the enter animation leaves the revealed screen unanimated; only this screen
        // slides down.
        overridePendingTransition(0, com.velnemex.base.R.anim.out_to_bottom);
    }

    /**
     * Uses a single view type, and getItemCount is the list size, so an empty list shows no rows.
     */
    private class AdapterMallGoodsService extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final private ArrayList<InfoMallGoodsService> mList;

        public AdapterMallGoodsService(ArrayList<InfoMallGoodsService> list) {
            mList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_mall_goods_service, parent, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            Holder holder = (Holder) viewHolder;
            // The position indexes straight into mList; RecyclerView only asks for positions below
            // getItemCount.
            InfoMallGoodsService data = mList.get(position);
            holder.textName.setText(data.getTitle());
            holder.textHint.setText(data.getRemark());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        private class Holder extends RecyclerView.ViewHolder {
            /**
             * The views are looked up once per holder, so binding a recycled row only sets the
             * text.
             */
            final TextView textName, textHint;

            public Holder(View itemView) {
                super(itemView);
                textName = (TextView) itemView.findViewById(R.id.name);
                textHint = (TextView) itemView.findViewById(R.id.hint);
            }
        }
    }

}
