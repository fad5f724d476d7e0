/*
 * Shows a category picker as soon as it is constructed, listing the given categories in a
 * RecyclerView with checkId handed to the adapter as the selected one. Tapping an ordinary entry
 * reports its id and name through OnItemClickListener and closes the picker. The entry with id
 * "-1" instead opens a second dialog where a new name is typed and posted to the server. On
 * success that new category is reported through onClassifyAdd and appended to the list, which
 * stays open. The dialog is already showing when the constructor returns, so setOnDialogListener
 * has to be called before the user taps anything.
 */
package com.velnemex.business.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.velnemex.adapter.AdapterBusinessCommodityClassify;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.info.InfoBusinessCommodityClassify;
import com.velnemex.rrgl.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 商品-商品分类-对话框
 */
public class DialogBusinessCommodityClassify {

    /**
     * Read only when a tap happens, not at construction, so it can be set after the dialog is
     * already on screen.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {

        void onItemClick(String classId, String className);

        /**
         * Fired after the server accepted a new category, with the cate_id it returned and the
         * trimmed name that was typed.
         */
        void onClassifyAdd(String classId, String className);//添加分类

    }

    /**
     * @param context 展示框context
     */
    public DialogBusinessCommodityClassify(Context context, ArrayList<InfoBusinessCommodityClassify> list, String checkId) {
        initDialog(context, list, checkId);
    }

    /**
     * 对话框-监听
     */
    public void setOnDialogListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 弹出框
     */
    private void initDialog(final Context context, ArrayList<InfoBusinessCommodityClassify> list, String checkId) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView so the custom layout replaces the content AlertDialog
        // installs when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background leaves the custom layout's own background as the only
        // visible frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.dialog_business_commodity_classify);

        window.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        final AdapterBusinessCommodityClassify mAdapter = new AdapterBusinessCommodityClassify(list, checkId);
        mAdapter.setOnItemClickListener(new AdapterBusinessCommodityClassify.OnItemClickListener() {
            @Override
            public void onItemClick(String checkId, String checkName) {

                // An id of "-1" marks the add-category entry rather than a real category.
                if ("-1".equals(checkId)) {

                    final Dialog dia = new Dialog(context);
                    // Neither the back key nor an outside tap closes the edit dialog; only btn0 or
                    // a successful save does.
                    dia.setCancelable(false);
                    dia.setCanceledOnTouchOutside(false);
                    dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dia.show();
                    Window window = dia.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);

                    // Stretch the edit dialog to the full screen width.
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);

                    window.setContentView(R.layout.dialog_business_commodity_classify_edit);

                    window.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dia.cancel();
                        }
                    });

                    final EditText edit = (EditText) window.findViewById(R.id.edit);

                    window.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name is trimmed first, so input of only spaces counts as empty
                            // and shows the toast without sending any request.
                            final String str = edit.getText().toString().trim();
                            if (TextUtils.isEmpty(str)) {
                                ToolsToast.showToast("请输入分类名称!");
                            } else {

                                HashMap<String, String> map = new HashMap<>();
                                map.put("cname", str);

                                new ToolsHttp(context, "http://app.mall.example/index.php/rrg/customer/add_cate").setMap(map).start(new ToolsHttpCallback() {
                                    @Override
                                    public void onJsonData(String data, String code) {
                                        super.onJsonData(data, code);
                                        try {
                                            // The response must carry cate_id. If reading it
                                            // fails, the catch hands the exception to onJsonError,
                                            // and neither the listener nor the list is updated.
                                            final String cateId = new JSONObject(data).getString("cate_id");
                                            mListener.onClassifyAdd(cateId, str);
                                            // Append the new category to the open list so it can
                                            // be picked without reopening the picker.
                                            mAdapter.addData(cateId, str);

                                            // Only the edit dialog closes; the category list stays
                                            // open.
                                            dia.cancel();
                                            ToolsToast.showToast("恭喜!分类添加成功");
                                            Log.e("对话框", "分类添加成功!" + str);
                                        } catch (Exception e) {
                                            onJsonError(e);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // A real category is reported first, then the picker closes.
                    mListener.onItemClick(checkId, checkName);
                    dialog.cancel();
                }
            }
        });

        RecyclerView mRecycler = (RecyclerView) window.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(mAdapter);
    }
}
