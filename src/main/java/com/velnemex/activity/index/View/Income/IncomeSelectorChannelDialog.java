/*
 * Shows the income sources received in the incomeArray extra as a full-width list anchored to the
 * bottom. Tapping one opens IncomeWithdrawalActivity with that source's withdraw amount, caption,
 * name, remark and id, then closes this list. Create must run before CreateView because it builds
 * the adapter that CreateView configures and attaches.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

import java.util.ArrayList;

public class IncomeSelectorChannelDialog extends BaseActivity {

    private Context context;
    private RecyclerView selChannel;

    private ArrayList<IncomeIndexBean.IncomeListBean> incomeList;
    private IncomeSelectorAdapter incomeSelectorAdapter;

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
        setContentView(R.layout.activity_income_selecterd_channel);
        Create();
        CreateView();
    }

    private void Create() {
        context = this;
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Parcelable list supplied by the caller; the adapter and the click handler both index
        // into this same list, so row positions match list positions.
        incomeList = getIntent().getParcelableArrayListExtra("incomeArray");
        incomeSelectorAdapter = new IncomeSelectorAdapter(this, incomeList, R.layout.item_income_selector);
    }

    private void CreateView() {
        selChannel = (RecyclerView) findViewById(R.id.recycler_income_sel_channel);
        selChannel.setLayoutManager(new LinearLayoutManager(this));
        incomeSelectorAdapter.openLoadAnimation();
        incomeSelectorAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's index selects the bean whose id, withdraw values and remark are
                // forwarded.
                IncomeIndexBean.IncomeListBean incomeListBean = incomeList.get(position);
                String ID = incomeListBean.getId();
                TextView Name = (TextView) view.findViewById(R.id.text_selector_name);
                TextView Withdraw = (TextView) view.findViewById(R.id.text_selector_withdraw);
                // The name comes from the row's rendered text, which convert filled from the
                // bean's name, trimmed here.
                String selectorName = Name.getText().toString().trim();
                Withdraw.getText().toString().trim();
                Intent intent = new Intent(context,IncomeWithdrawalActivity.class);
                intent.putExtra("selectorWithdraw", incomeListBean.getWithdraw());
                intent.putExtra("selectorWithdrawText", incomeListBean.getTxt_withdraw());
                intent.putExtra("selectorName",selectorName);
                intent.putExtra("remark",incomeListBean.getRemark());
                intent.putExtra("ID",ID);
                startActivity(intent);
                // finish removes this picker from the back stack, so going back from the
                // withdrawal screen skips it.
                finish();
            }
        });
        selChannel.setAdapter(incomeSelectorAdapter);

    }
}
