/*
 * Lists the income sources received in the incomeArray extra under a fixed title. Tapping a row
 * opens IncomeDetailsActivity with the row's displayed name and its position. The details screen
 * uses that position to index the income list it fetches itself, so the order here must match the
 * order of that response.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class IncomeSourceActivity extends BaseActivity {

    private Context context;

    private TextView ShowTitleText;
    private RecyclerView RecyclerSource;

    private ArrayList<IncomeIndexBean.IncomeListBean> incomeList;
    private IncomeSourceAdapter incomeSourceAdapter;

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
        setContentView(R.layout.activity_income_source);
        Create();
        CreateView();
    }

    /**
     * The adapter is built here from the extra list before CreateView attaches it, so Create must
     * run first.
     */
    private void Create() {
        context = this;
        incomeList = getIntent().getParcelableArrayListExtra("incomeArray");
        incomeSourceAdapter = new IncomeSourceAdapter(this,incomeList,
                R.layout.item_income_source);
        incomeSourceAdapter.openLoadAnimation();
    }

    private void CreateView() {
        RecyclerSource = (RecyclerView) findViewById(R.id.recycler_income_source_data);
        RecyclerSource.setLayoutManager(new LinearLayoutManager(this));
        ShowTitleText = (TextView) findViewById(R.id.title_text);
        ShowTitleText.setText("收入来源");
        incomeSourceAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The name passed on is read from the tapped row's text view, which
                // IncomeSourceAdapter filled from the item's name.
                TextView SourceName = (TextView) view.findViewById(R.id.text_source_name);
                Intent intent = new Intent(context,IncomeDetailsActivity.class);
                intent.putExtra("sourceName",SourceName.getText().toString().trim());
                intent.putExtra("position",position);
                // No finish call follows, so this list stays open beneath the details screen.
                startActivity(intent);
            }
        });
        RecyclerSource.setAdapter(incomeSourceAdapter);
    }
}
