/*
 * Account income screen. It requests income data from a presenter and fills totals, daily figures
 * and the withdrawal history from the presenter's view callbacks. The request is issued in
 * CreateToolsModel before CreateView binds the text and list views, so the callbacks that write to
 * them must not arrive before onCreate finishes. The two intent flags make the screen jump
 * straight to the income-source page or the withdrawal dialog once SetIncomeList delivers the
 * list. The same flags stop onRestart from refreshing. A single click listener routes taps on the
 * source row, the withdraw button and the eye icon.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kotilnbase.HomePager.InCome.Presenter.IncomePresenter;
import com.example.kotilnbase.HomePager.InCome.View.IncomeView;
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账户中心
 */

public class IncomeActivity3 extends BaseActivity implements IncomeView.IncomeIndex1View {

    private Context context;
    private TextView incomeTotal;     //总金额
    private RecyclerView recyclerData;        //提现记录
    private TextView withdrawTotal;
    private TextView ToDay;
    private TextView YestDay;
    /**
     * This and isToWithdrawal come from intent extras and default to false; they control both the
     * automatic jump and the refresh on restart.
     */
    private boolean isToSource;
    private boolean isToWithdrawal;
    private IncomePresenter.IncomeIndex1Presenter incomeIndex1Presenter;
    /**
     * The unmasked total is kept so toggleTotalMask can put it back after hiding it.
     */
    private String income_total;
    /**
     * Its text is parsed as a number by toWithdrawal to decide whether withdrawing is allowed.
     */
    private String withdraw_total;
    private ArrayList<IncomeIndexBean.IncomeListBean> incomeList;
    private ImageView imageBY;
    /**
     * Starts false, so the first tap on the eye icon hides the total.
     */
    private boolean isMasked;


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
        setContentView(R.layout.activity_income3);
        Intent intent = getIntent();
        isToSource = intent.getBooleanExtra("isToSource", false);
        isToWithdrawal = intent.getBooleanExtra("isToWithdrawal", false);
        CreateToolsModel();
        CreateView();
    }

    private void CreateToolsModel() {
        context = this;
        incomeIndex1Presenter = new IncomePresenter.IncomeIndex1Presenter(this);
        // The first data request goes out here; later requests come from onRestart and from the
        // network-error retry.
        incomeIndex1Presenter.PostIncomeIndex1();
    }

    private void CreateView() {
        incomeTotal = (TextView) findViewById(R.id.text_income3_income_total);
        recyclerData = (RecyclerView) findViewById(R.id.recycler_income3_data);
        withdrawTotal = (TextView) findViewById(R.id.text_income3_withdraw_total);
        ToDay = (TextView) findViewById(R.id.text_income3_today);
        YestDay = (TextView) findViewById(R.id.text_income3_yest_day);
        findViewById(R.id.layout_income3_income_source).setOnClickListener(Click);
        findViewById(R.id.text_income3_withdrawal).setOnClickListener(Click);
        imageBY = (ImageView) findViewById(R.id.image_income3_by);
        imageBY.setOnClickListener(Click);
    }

    /**
     * One listener is shared by all three clickable views and dispatches on the tapped view's id.
     */
    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_income3_income_source:
                    toSource();
                    break;
                case R.id.text_income3_withdrawal:
                    toWithdrawal();
                    break;
                case R.id.image_income3_by:
                    toggleTotalMask();
                    break;
            }
        }
    };

    /**
     * Each call flips isMasked. For example, the first tap sets it to true, shows eight asterisks
     * and switches to the other eye icon. Tapping before SetTotal has run restores a null total,
     * which the TextView shows as empty.
     */
    private void toggleTotalMask() {
        isMasked = !isMasked;
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_income_zhengyan);
        Drawable VISIBLE = getResources().getDrawable(R.mipmap.icon_income_biyan);
        incomeTotal.setText(isMasked ? "********" : income_total);
        imageBY.setImageDrawable(!isMasked ? VISIBLE : drawable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // With a jump flag set, a refresh would call SetIncomeList again and reopen the target
        // screen every time the user comes back, so reloading happens only for a plain visit.
        if (!isToSource && !isToWithdrawal)//直接返回刷新
            incomeIndex1Presenter.PostIncomeIndex1();
    }

    @Override
    public void showLoading(String LoadingMsg) {
        progressShow(LoadingMsg);
    }

    @Override
    public void showCordError(String msg, int code) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showCatchError(String msg) {
        ToolsToast.showLongToast(msg);
    }

    @Override
    public void showNetError(String NetMsg) {
        // Confirming the network dialog repeats the same income request.
        ToolsDialog.showNetWorkDialog(context, NetMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                incomeIndex1Presenter.PostIncomeIndex1();
            }
        });
    }

    @Override
    public void showLoseDialog(String LoseMsg) {
        ToolsDialog.showLoseDialog(context, LoseMsg);
    }

    @Override
    public void DisMiss() {
        progressCancel();
    }

    @Override
    public HashMap<String, String> getIncomeIndexParams() {
        // Request parameters are the stored user token and session id, read fresh on each request.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("PHPSESSID", ToolsUser.getPhpsessid());
        return params;
    }

    @Override
    public void SetTotal(String income_total, String withdraw_total) {
        this.income_total = income_total;
        this.withdraw_total = withdraw_total;
        incomeTotal.setText(income_total);
        // Only the displayed text gets the label prefix; the stored withdraw_total keeps the raw
        // value that toWithdrawal parses.
        withdrawTotal.setText("当前可提现金额：" + withdraw_total);
    }

    @Override
    public void SetIncome(String today_income, String yest_today_income) {
        ToDay.setText(today_income);
        YestDay.setText(yest_today_income);
    }

    @Override
    public void SetIncomeList(ArrayList<IncomeIndexBean.IncomeListBean> IncomeList) {
        // Stored so toSource and toWithdrawal can pass it on as a Parcelable list extra.
        incomeList = IncomeList;
        // If both flags are set, only the income-source page opens.
        if (isToSource) {//直接跳转到收益来源
            toSource();
        } else if (isToWithdrawal) {//直接跳转到申请提现
            toWithdrawal();
        }
    }

    private void toSource() {
        Intent Source = new Intent(context, IncomeSourceActivity.class);
        // Tapped before SetIncomeList has run, this passes a null list.
        Source.putParcelableArrayListExtra("incomeArray", incomeList);
        startActivity(Source);
    }

    private void toWithdrawal() {
        // Before SetTotal has stored a value, only the toast shows. Non-numeric text throws
        // NumberFormatException. Zero or a negative amount only shows the
        // toast.
        if (withdraw_total != null && Double.valueOf(withdraw_total) > 0) {
            Intent SelectorChannel = new Intent(context, IncomeSelectorChannelDialog.class);
            SelectorChannel.putParcelableArrayListExtra("incomeArray", incomeList);
            startActivity(SelectorChannel);
        } else {
            ToolsToast.showLongToast("可提现金额不足");
        }
    }

    @Override
    public void SetWithdrawList(ArrayList<IncomeIndexBean.WithdrawListBean> WithdrawList) {
        // An empty history hides the list entirely.
        recyclerData.setVisibility(WithdrawList.size() == 0 ? View.GONE : View.VISIBLE);
        // Each call builds a new layout manager and a new adapter, replacing the previous ones, so
        // a refresh redraws the whole history.
        recyclerData.setLayoutManager(new LinearLayoutManager(
                IncomeActivity3.this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滚动
            }
        });
        IncomeRecyclerAdapter incomeRecyclerAdapter = new IncomeRecyclerAdapter(this, WithdrawList, R.layout.item_income3_adapter);
        incomeRecyclerAdapter.openLoadAnimation();
        recyclerData.setAdapter(incomeRecyclerAdapter);
    }
}
