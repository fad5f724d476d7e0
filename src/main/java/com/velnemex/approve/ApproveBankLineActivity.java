/*
 * Lets the user pick a bank branch for a bank and city passed in by the caller. The activity needs
 * both IDs; if either is missing it shows a hint dialog and closes. With valid IDs it opens the
 * search page at once. A keyword that comes back from that page is put in the title box and
 * triggers a POST. The JSON list from that POST fills the adapter. Tapping a row returns its id
 * and name to the caller with result code 23.
 */
package com.velnemex.approve;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnemex.adapter.AdapterApproveBankLine;
import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsDialog;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.info.InfoApproveBankLine;
import com.velnemex.rrgl.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ApproveBankLineActivity extends BaseActivity {

    private Context context;

    private TextView searchText;
    private AdapterApproveBankLine mAdapter;
    private View mError;
    /**
     * Both IDs come from the launching intent, and 0 marks a missing value.
     */
    private int bankId;
    private int cityId;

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
        setContentView(R.layout.activity_approve_bank_line);

        context = this;

        Intent intent = getIntent();
        // Absent extras read as 0, which the check below treats as invalid.
        bankId = intent.getIntExtra("bankId", 0);
        cityId = intent.getIntExtra("cityId", 0);
        if (bankId == 0 || cityId == 0) {
            ToolsDialog.showHintDialog(context, "您选择的银行或开户城市有问题！请返回重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Returning here skips initView, so the views stay unset; the dialog's button then
            // finishes the activity.
            return;
        }

        initView();
        // The list stays empty until the search page returns a keyword through onActivityResult.
        toSearch();
    }

    private void initData() {
        // The keyword is the text that onActivityResult just put in the box, trimmed.
        String keyword = searchText.getText().toString().trim();

        HashMap<String, String> map = new HashMap<>();
        map.put("bank_id", bankId + "");
        map.put("cityid", cityId + "");
        map.put("keyword", keyword);

        new ToolsHttp(context, "https://rewards.example/index.php/rrg/user/getBankNumber").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<InfoApproveBankLine>>() {
                    }.getType();
                    // Any parse failure, or a null list making isEmpty throw, is caught below and
                    // handed to onJsonError.
                    ArrayList<InfoApproveBankLine> listLine = gson.fromJson(dataStr, type);
                    mAdapter.setData(listLine);
                    // The empty-state view shows only when the server returns zero branches.
                    mError.setVisibility(listLine.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        searchText = findViewById(R.id.title_search_text);
        searchText.setHint("点击搜索分行");
        findViewById(R.id.title_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });

        mError = findViewById(R.id.error);

        RecyclerView mRecycler = findViewById(R.id.recycler);

        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AdapterApproveBankLine();
        mAdapter.setOnItemClickListener(new AdapterApproveBankLine.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                // Result code 23 with id and name is what the calling screen reads back.
                Intent data = new Intent();
                data.putExtra("id", id);
                data.putExtra("name", name);
                setResult(23, data);
                finish();
            }
        });
        mRecycler.setAdapter(mAdapter);
    }


    /**
     * 开启搜索页面
     */
    private void toSearch() {
        // The current keyword is passed along so the search page opens with the previous text
        // filled in.
        Tools.toSearchActivity(context, "搜索支行名称（如：厦门）", searchText.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String search = Tools.searchActivityResult(requestCode, resultCode, data);
        // A null or empty result, as when the search page is closed without a keyword, leaves the
        // list unchanged and sends no request.
        if (!TextUtils.isEmpty(search)) {
            searchText.setText(search);
            initData();
        }
    }

}
