/*
 * Shows the user's income as two linked galleries: a row of categories and a row of income items,
 * with labels for the chosen item's income and its category's withdrawal total. IncomePresenter
 * loads the data and calls back through the IncomeView methods: setCallData fills the category row
 * and setCalldataList fills the item row and its lists. Selecting in either gallery moves the
 * other to match. Each item selection also rebinds the income label's click to a detail screen
 * chosen from the category id and the item flag.
 */
package com.velnemex.income;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.velnemex.activity.index.Index1IncomeBrokerage1Activity;
import com.velnemex.activity.index.Index1IncomeBrokerageActivity;
import com.velnemex.activity.index.Index1IncomeStoreActivity;
import com.velnemex.activity.index.IndexDepositActivity;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.income.Presenter.IncomePresenter;
import com.velnemex.income.View.GalleryDataAdaper;
import com.velnemex.income.View.GalleryNameAdaper;
import com.velnemex.income.View.IncomeView;
import com.velnemex.rrgl.R;
import com.velnemex.utils.ToolsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IncomeActivity2 extends BaseActivity implements IncomeView {

    private Gallery gallery_name;
    private Gallery gallery_data;
    private GalleryNameAdaper galleryNameAdaper;
    private GalleryDataAdaper galleryDataAdaper;
    private ProgressDialog progressDialog;
    private TextView total;
    private TextView income2total;
    private IncomePresenter presenter;
    /**
     * Index of the category selected in the name gallery, null until the first selection arrives;
     * the bottom button sends it plus one, so category 0 becomes deposit type 1.
     */
    private Integer Typeposition;
    /**
     * Last item chosen in each category (position1 for items 0–2, position2 for 3–5, position3 for
     * 6, position4 for 7–8), or -1 when none yet, so coming back to a category restores its item.
     */
    private int position1 = -1;
    private int position2 = -1;
    private int position3 = -1;
    private int position4 = -1;
    private Context context;

    /**
     * Income per item, indexed by item position in the data gallery.
     */
    private ArrayList<Float> dataIncomeList;

    /**
     * Withdrawal total per category, indexed by category.
     */
    private ArrayList<String> withdrawList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income2);
        context = this;
        CreateView();
    }

    /**
     * The presenter is created before PostIncome because its results come back through this
     * activity's view methods.
     */
    private void CreateView() {
        presenter = new IncomePresenter(this);
        setTitleText("我的收入");

        TextView textRight = (TextView) findViewById(R.id.title_right_text);
        textRight.setText("提现详情");
        textRight.setVisibility(View.VISIBLE);
        textRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Tools.toActivity(IncomeActivity2.this, IncomeDepositDetailsActivity.class);
            }
        });
        this.gallery_name = (Gallery) this.findViewById(R.id.gallery_income_name);
        gallery_data = (Gallery) this.findViewById(R.id.gallery_income_data);
        total = (TextView) this.findViewById(R.id.tv_income2_dataIncome);
        income2total = (TextView) this.findViewById(R.id.tv_income2_total);
        presenter.PostIncome();

    }

    @Override
    public void showLoading(String LoadingMsg) {
        // DisMiss() dismisses this dialog, so showLoading must run before it; progressDialog is null until
        // then.
        progressDialog = ProgressDialog.show(this, "", LoadingMsg);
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
    public void showNetError(String netmsg) {
        // Retry closes the dialog and reruns the whole income request.
        ToolsDialog.showRetryDialog(context, netmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.PostIncome();
            }
        });

    }

    @Override
    public void showLoseDialog(String losemsg) {
        ToolsDialog.showLoseDialog(this, losemsg);

    }

    @Override
    public void DisMiss() {
        progressDialog.dismiss();
    }

    @Override
    public Map<String, String> getIncomeParams() {
        HashMap<String, String> ajaxParams = new HashMap();
        ajaxParams.put("token", ToolsUser.getUserToken());
        return ajaxParams;
    }

    @Override
    public void setCallData(String total, ArrayList<String> nameList, ArrayList<String> totalList) {
        income2total.setText(total);
        //设置Name适配器
        galleryNameAdaper = new GalleryNameAdaper(this,nameList,totalList);
        gallery_name.setAdapter(galleryNameAdaper);
        // The category row opens on category 1 rather than the first one.
        gallery_name.setSelection(1);
        gallery_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Typeposition = position;
                nameItemClickListener(position);
                galleryNameAdaper.setposition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public void setCalldataList(final ArrayList<String> dataNameList, ArrayList<Float> dataIncomeList,
                                final ArrayList<Integer> idList, ArrayList<String> withdrawList, final ArrayList<Integer> flags) {
        galleryDataAdaper = new GalleryDataAdaper(this, dataNameList);
        this.dataIncomeList = dataIncomeList; //每一个名目对应的收入
        this.withdrawList = withdrawList ;    //总提现额
        gallery_data.setAdapter(galleryDataAdaper);
        gallery_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // dataItemClickListener must run first: it moves the name gallery to this item's
                // category, which getSelectedItemPosition then reads for the id. Example: item 4
                // selects category 1, so the label routes with idList.get(1) and flags.get(4).
                dataItemClickListener(position);
                totalClickListener(idList.get(gallery_name.getSelectedItemPosition()), flags.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IncomeActivity2.this, IndexDepositActivity.class);
                intent.putExtra("type", Typeposition + 1);
                // Request code 99 identifies the result returned by the deposit screen.
                startActivityForResult(intent, 99);
            }
        });

    }

    /**
     * Replaces the income label's click handler. Id 1 opens the first brokerage screen with type
     * and flag when the flag is 3, and the other brokerage screen otherwise. Id 2 opens the
     * gathering screen and id 3 the store screen. Id 4 opens the first brokerage screen when the
     * flag is 9, and otherwise the gathering screen with flag 5. Any other id makes the click do
     * nothing.
     */
    private void totalClickListener(final int id, final int flagid) {
        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (id) {
                    case 1:
                        if (3 == flagid) {
                            startActivity(new Intent(context, Index1IncomeBrokerage1Activity.class).putExtra("type", id).putExtra("flag", flagid));
                        } else {
                            startActivity(new Intent(context, Index1IncomeBrokerageActivity.class).putExtra("flag", flagid));
                        }
                        break;
                    case 2:
                        startActivity(new Intent(context, IncomeGatheringActivity.class).putExtra("flag", flagid));
                        break;
                    case 3:
                        startActivity(new Intent(context, Index1IncomeStoreActivity.class));
                        break;
                    case 4:
                        if (9 == flagid) {
                            startActivity(new Intent(context, Index1IncomeBrokerage1Activity.class).putExtra("type", id).putExtra("flag", flagid));
                        } else {
                            startActivity(new Intent(context, IncomeGatheringActivity.class).putExtra("flag", 5));
                        }
                        break;
                }
            }
        });

    }

    /**
     * Moves the item row to the category's remembered item, or to its first item (0, 3, 6 or 7) if
     * none was chosen; positions outside 0 to 3 change nothing.
     */
    private void nameItemClickListener(int position) {
        switch (position) {
            case 0:
                gallery_data.setSelection(position1 == -1 ? 0 : position1);
                break;
            case 1:
                gallery_data.setSelection(position2 == -1 ? 3 : position2);
                break;
            case 2:
                gallery_data.setSelection(position3 == -1 ? 6 : position3);
                break;
            case 3:
                gallery_data.setSelection(position4 == -1 ? 7 : position4);
                break;
        }

    }

    /**
     * Maps an item to its category by fixed ranges and remembers it there. Example: item 5 stores
     * position2 = 5, selects category 1, and shows withdrawList.get(1) and dataIncomeList.get(5).
     * Items past 8 change nothing.
     */
    private void dataItemClickListener(int position) {
        if(position == 0 || position == 1 || position ==2){
            position1 = position;
            // This call and nameItemClickListener select the same category–item pair, so the two
            // galleries agree instead of pulling each other apart.
            gallery_name.setSelection(0);
            income2total.setText(withdrawList .get(0));
            total.setText(String.valueOf(dataIncomeList.get(position)));
        }else if(position ==3 || position == 4 || position == 5){
            position2 = position;
            gallery_name.setSelection(1);
            income2total.setText(withdrawList .get(1));
            total.setText(String.valueOf(dataIncomeList.get(position)));
        }else if(position == 6){
            position3 = position;
            gallery_name.setSelection(2);
            income2total.setText(withdrawList .get(2));
            total.setText(String.valueOf(dataIncomeList.get(position)));
        }else if(position==7 || position==8){
            position4 = position;
            gallery_name.setSelection(3);
            income2total.setText(withdrawList .get(3));
            total.setText(String.valueOf(dataIncomeList.get(position)));
        }
    }
}
