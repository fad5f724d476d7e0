/*
 * Shows the income records of one income source between two chosen dates. On creation it requests
 * the income index. SetIncomeList then picks the entry at the position extra, chooses which id to
 * query, fills the child id and name lists, and requests details. The detail presenter reads its
 * parameters from getIncomeDetail1Params, which uses the shared fields ID, start and stop, and
 * returns results through SetOrderList and SetAmountTotal. Picking both dates, or picking a child
 * in IncomeChildNameDialog, changes those fields and sends a new detail request.
 */
package com.velnemex.activity.index.View.Income;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.example.kotilnbase.HomePager.InCome.Presenter.IncomePresenter;
import com.example.kotilnbase.HomePager.InCome.View.IncomeView;
import com.example.kotilnbase.JSONBean.Income.IncomeIndexBean;
import com.example.kotilnbase.JSONBean.Income.IncomeIndexDetailBean;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IncomeDetailsActivity extends BaseActivity
        implements IncomeView.IncomeDetail1View, IncomeView.IncomeIndex1View {

    private Context context;

    /**
     * Mode values passed to CreateDatePrick; any value other than START_DATE writes the stop date.
     */
    private static final int START_DATE = 1;
    private static final int STOP_DATE = 2;

    private TextView ShowTitleText;
    private TextView startDate;
    private TextView stopDate;
    private TextView Details;
    private TextView amountTotal;
    private RecyclerView detailsData;

    /**
     * Selected dates as whole seconds since the epoch; 0 means not chosen, and
     * getIncomeDetail1Params then leaves out the matching time parameter.
     */
    private long start;
    private long stop;
    /**
     * Id sent as the type parameter of the detail request; set by SetIncomeList and replaced by
     * the ID extra returned from the child picker.
     */
    private String ID;
    private IncomePresenter.IncomeDetail1Presenter incomeDetail1Presenter;
    private IncomePresenter.IncomeIndex1Presenter incomeIndex1Presenter;
    private List<IncomeIndexBean.IncomeListBean.ChildIdBean> child_id;
    /**
     * Parallel lists kept index-aligned, so entry i of each describes the same child; both are
     * handed to IncomeChildNameDialog.
     */
    private ArrayList<String> ChildIDArray;
    private ArrayList<String> ChildNameArray;
    private IncomeDetailsAdapter incomeDetailsAdapter;
    /**
     * Index into the index response's income list, taken from the position extra; it is -1 when
     * that extra is absent.
     */
    private int position;
    private String sourceName;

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
        setContentView(R.layout.activity_income_details);
        CreateToolsModel();
        CreateView();
    }

    /**
     * Must run before CreateView because CreateView reads sourceName for the title. Both
     * presenters are built here, but only the index request is fired; the detail request follows
     * from SetIncomeList.
     */
    private void CreateToolsModel() {
        context = this;
        Intent intent = getIntent();
        ChildIDArray = new ArrayList<>();
        ChildNameArray = new ArrayList<>();
        position = intent.getIntExtra("position", -1);
        sourceName = intent.getStringExtra("sourceName");
        incomeIndex1Presenter = new IncomePresenter.IncomeIndex1Presenter(this);
        incomeDetail1Presenter = new IncomePresenter.IncomeDetail1Presenter(this);
        incomeIndex1Presenter.PostIncomeIndex1();
    }

    private void CreateView() {
        ShowTitleText = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.layout_income_start_date).setOnClickListener(Click);
        findViewById(R.id.layout_income_stop_date).setOnClickListener(Click);
        startDate = (TextView) findViewById(R.id.text_details_start_date);
        stopDate = (TextView) findViewById(R.id.text_details_stop_date);
        Details = (TextView) findViewById(R.id.text_income_details);
        Details.setOnClickListener(Click);
        detailsData = (RecyclerView) findViewById(R.id.recycler_details_data);
        detailsData.setLayoutManager(new LinearLayoutManager(this));
        amountTotal = (TextView) findViewById(R.id.text_details_amount_total);
        ShowTitleText.setText(sourceName+"详情");
    }

    /**
     * Opens a year-month-day picker preset to today. The chosen day's label and timestamp go to
     * the start or stop fields depending on model. A detail request is sent only once neither
     * label still shows its placeholder text, so picking the first date alone fetches nothing.
     */
    private void CreateDatePrick(final int model){
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
                String format = simpleDateFormat.format(date);
                if (model == START_DATE) {
                    startDate.setText(format);
                    // Milliseconds become seconds by integer division, e.g. 86,400,500 ms gives
                    // 86,400.
                    start = date.getTime() / 1000;
                } else {
                    stopDate.setText(format);
                    stop = date.getTime()/1000;
                }
                boolean startUnset = startDate.getText().equals("输入开始日期");
                boolean stopUnset = stopDate.getText().equals("输入结束日期");
                if (!startUnset && !stopUnset)
                    incomeDetail1Presenter.PostIncomeDetail1();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDividerColor(com.velnemex.base.R.color.white)
                .setLineSpacingMultiplier(1f)
                .setContentSize(20)
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private View.OnClickListener Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.layout_income_start_date:
                    CreateDatePrick(START_DATE);
                    break;

                case R.id.layout_income_stop_date:
                    CreateDatePrick(STOP_DATE);
                    break;

                case R.id.text_income_details:
                    Intent intent = new Intent(context, IncomeChildNameDialog.class);
                    intent.putStringArrayListExtra("ChildNameArray",ChildNameArray);
                    intent.putStringArrayListExtra("ChildIDArray",ChildIDArray);
                    startActivityForResult(intent, 12);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the request code nor the result code is checked. Any result that carries data
        // sets ID from its ID extra and fetches the details again.
        if (data != null){
            ID = data.getStringExtra("ID");
            incomeDetail1Presenter.PostIncomeDetail1();
            sourceName = data.getStringExtra("Name");
        }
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
        // Retry reruns the index request, not the detail request; SetIncomeList then sends a fresh
        // detail request, so both calls are repeated.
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
        HashMap<String,String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("PHPSESSID", ToolsUser.getPhpsessid());
        return params;
    }

    @Override
    public void SetTotal(String income_total, String withdraw_total) {

    }

    @Override
    public void SetIncome(String today_income, String yest_today_income) {

    }

    /**
     * Runs when the index response arrives. With no children, the details button is hidden and the
     * entry's own id is queried. Otherwise the last child whose default flag is "1" wins: for
     * children A(0), B(1), C(1) the query uses C's id. If no child is flagged, the entry's id
     * stays.
     */
    @Override
    public void SetIncomeList(ArrayList<IncomeIndexBean.IncomeListBean> IncomeList) {
        child_id = IncomeList.get(position).getChild_id();
        ID = IncomeList.get(position).getId();
        if (child_id.size() == 0)
            Details.setVisibility(View.INVISIBLE);

        for(int index = 0;index < child_id.size();index++){
            if ("1".equals(child_id.get(index).getDefaultX()))
                ID = child_id.get(index).getId();
        }

        // Cleared first so that a repeated index response, such as one after a network retry, does
        // not append duplicate entries.
        ChildIDArray.clear();
        ChildNameArray.clear();
        for (IncomeIndexBean.IncomeListBean.ChildIdBean childId : child_id) {
            ChildIDArray.add(childId.getId());
            ChildNameArray.add(childId.getName());
        }
        // Sent even before any date is set; start and stop are then 0, so no time range goes out.
        incomeDetail1Presenter.PostIncomeDetail1();
    }

    @Override
    public void SetWithdrawList(ArrayList<IncomeIndexBean.WithdrawListBean> WithdrawList) {

    }

    @Override
    public HashMap<String, String> getIncomeDetail1Params() {
        HashMap<String,String> params = new HashMap<>();
        params.put("token", ToolsUser.getUserToken());
        params.put("PHPSESSID", ToolsUser.getPhpsessid());
        // Zero is the unset marker, so a range bound is sent only after the user has picked that
        // date.
        if (0 != start)
            params.put("start_time",start+"");
        if (0 != stop)
            params.put("end_time",stop+"");
        params.put("type",ID +"");
        return params;
    }

    @Override
    public void SetOrderList(ArrayList<IncomeIndexDetailBean.OrderListBean> order_list) {
        // A new adapter replaces the old one on every response, so the list shows only the latest
        // result.
        incomeDetailsAdapter = new IncomeDetailsAdapter(context,order_list,
                R.layout.item_income_details);
        incomeDetailsAdapter.openLoadAnimation();
        // Passes the current source name for the row labels; CreateName rebinds every row.
        incomeDetailsAdapter.CreateName(sourceName);
        detailsData.setAdapter(incomeDetailsAdapter);
    }

    @Override
    public void SetAmountTotal(String amount_total) {
        amountTotal.setText(amount_total);
    }
}
