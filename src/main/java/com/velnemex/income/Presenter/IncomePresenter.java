/*
 * Fetches income data through IncomePostModel and reshapes it into flat lists for IncomeView.
 * PostIncome shows a loading message, replaces all seven lists with new empty ones, and passes the
 * view's request parameters to the model. The anonymous callback then fills the lists and hands
 * them to the view in two calls. Every error and dismiss callback is forwarded unchanged to the
 * matching view method.
 */
package com.velnemex.income.Presenter;

import com.velnemex.income.Model.IncomeCallBack;
import com.velnemex.income.Model.IncomePostModel;
import com.velnemex.income.View.IncomeView;
import com.velnemex.info.InfoIncome;
import com.velnemex.info.InfoIncomeType;

import java.util.ArrayList;

public class IncomePresenter {
    private ArrayList<String>nameList;
    private ArrayList<String>totalList;
    private ArrayList<String>dataNameList;
    private ArrayList<Float>dataIncomeList;
    private ArrayList<Integer>idList;
    private ArrayList<String>withdrawList;
    private ArrayList<Integer>flagList;
    private final IncomePostModel model;
    private IncomeView view;
    public IncomePresenter(IncomeView view){
        this.view=view;
        this.model=new IncomePostModel();
    }

    public void PostIncome(){
        view.showLoading("收入数据加载中...");
        // The lists are recreated on every call, so a repeated request never appends to earlier
        // results. A view still holding the previous list objects keeps the old data.
        nameList=new ArrayList<>();
        totalList=new ArrayList<>();
        dataNameList=new ArrayList<>();
        dataIncomeList=new ArrayList<>();
        withdrawList=new ArrayList<>();
        idList=new ArrayList<>();
        flagList=new ArrayList<>();
        model.PostIncomeModel(view.getIncomeParams(), new IncomeCallBack() {
            @Override
            public void CallData(String total, ArrayList<InfoIncome> listInfo) {
                // These four lists share one index per income entry, each growing by one per
                // entry. Integer.valueOf throws NumberFormatException for a non-numeric id, which
                // stops the callback before the view is updated.
                for (InfoIncome info:listInfo){
                    nameList.add(info.getName());
                    totalList.add(info.getTotal());
                    idList.add(Integer.valueOf(info.getId()));
                    withdrawList.add(info.getWithdraw());
                }
                // The type lists are flattened across all entries, so they are indexed per type
                // rather than per entry. For example, two entries with 3 and 2 types give nameList
                // a size of 2 but dataNameList a size of 5.
                for (InfoIncome info:listInfo){
                    for (InfoIncomeType infoIncome:info.getType_list()){
                        dataNameList.add(infoIncome.getName());
                        dataIncomeList.add(Float.valueOf(infoIncome.getIncome()));
                        flagList.add(Integer.valueOf(infoIncome.getFlag()));
                    }
                }
                view.setCallData(total,nameList,totalList);
                view.setCalldataList(dataNameList,dataIncomeList,idList,withdrawList,flagList);
            }

            @Override
            public void OnNetError() {
                view.showNetError("网络错误...");
            }

            @Override
            public void DisMiss() {
             view.DisMiss();
            }

            @Override
            public void CodeError(String msg, int code) {
                view.showCordError(msg,code);
            }

            @Override
            public void CatchError(String errormsg) {
                view.showCatchError(errormsg);
            }

            @Override
            public void LoseError(String msg) {
                view.showLoseDialog(msg);
            }
        });
    }

}
