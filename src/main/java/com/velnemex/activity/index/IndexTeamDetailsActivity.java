/*
 * Shows one team member's details, fetched once from the junior_info endpoint using the
 * intentUserId extra as pid. The response fills the views and sets phoneStr and isDirect, which
 * the copy, dial and parent-row handlers read later; until it arrives they see null and false.
 * When is_direct is 1, the parent row shows an arrow and opens IndexTeamActivity2 scoped to this
 * member's team.
 */
package com.velnemex.activity.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnemex.all.BaseActivity;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.all.wannoo.ToolsHttp;
import com.velnemex.all.wannoo.ToolsHttpCallback;
import com.velnemex.tools.ToolsImage;
import com.velnemex.all.wannoo.ToolsText;
import com.velnemex.all.wannoo.ToolsToast;
import com.velnemex.rrgl.R;

import java.util.HashMap;

import org.json.JSONObject;

public class IndexTeamDetailsActivity extends BaseActivity {

    private Context context;
    private String userId;

    private ImageView image;
    private TextView name, phone, grade;
    private TextView item0, item1, item2, item3, item4;
    private TextView item5;

    private String phoneStr;
    /**
     * Stays false until a response carries is_direct equal to the string 1.
     */
    private boolean isDirect;//直接上级=true
    private View item5Arrow, item5Btn;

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
        setContentView(R.layout.activity_index_team_details);
        context = this;

        userId = getIntent().getStringExtra("intentUserId");

        // Without an id there is nothing to request, so the screen closes before any view is set
        // up.
        if (TextUtils.isEmpty(userId)) {
            ToolsToast.showToast("数据出错！");
            finish();
        } else {
            initView();
            initData();
        }
    }

    private void initData() {

        // 请求参数
        final HashMap<String, String> map = new HashMap<>();
        map.put("pid", userId);

        // http请求
        new ToolsHttp(context, "https://app.example/index.php/rrg/branches/junior_info").setMap(map).start(new ToolsHttpCallback() {
            @Override
            public void onJsonData(String dataStr, String hintStr) {

                super.onJsonData(dataStr, hintStr);

                try {
                    JSONObject data = new JSONObject(dataStr);

                    ToolsImage.loaderUser(context, data.optString("img"), image);//头像
                    name.setText(data.optString("name"));//姓名
                    phoneStr = data.optString("phone");//手机号码
                    phone.setText(phoneStr);
                    grade.setText(data.optString("role"));//等级名称
                    item0.setText(data.optString("register_time"));//注册时间
                    item1.setText(data.optString("cert"));
                    item2.setText(data.optString("inviter"));//直接邀请人
                    item3.setText(data.optString("journal"));//平台流水
                    item4.setText(data.optString("brokerage"));//极差奖励
                    item5.setText(data.optString("parent"));//直接上级
                    // Only the exact string 1 counts as direct; the arrow is shown in that case
                    // and is never hidden again.
                    isDirect = TextUtils.equals("1", data.optString("is_direct"));
                    if (isDirect) {
                        item5Arrow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    onJsonError(e);
                }
            }
        });
    }

    private void initView() {
        setTitleText("客户详情");

        image = (ImageView) findViewById(com.kaola.sdk.R.id.image);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        phone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Offers a single copy action; the value copied is phoneStr, which is null until
                // the response arrives.
                AlertDialog.Builder dia = new AlertDialog.Builder(context);
                dia.setItems(new String[]{"复制电话号码"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToolsText.copy(context, phoneStr);
                    }
                });
                dia.show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        findViewById(R.id.phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials with whatever phoneStr holds at click time, which is null before the
                // response arrives.
                Tools.toPhoneAddTel(context, phoneStr);
            }
        });
        grade = (TextView) findViewById(R.id.grade);

        item0 = (TextView) findViewById(R.id.item0);
        item1 = (TextView) findViewById(R.id.item1);
        item2 = (TextView) findViewById(R.id.item2);
        item3 = (TextView) findViewById(R.id.item3);
        item4 = (TextView) findViewById(R.id.item4);
        item5 = (TextView) findViewById(R.id.item5);
        item5Arrow = findViewById(R.id.item5_arrow);
        item5Btn = findViewById(R.id.item5_btn);
        item5Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the member is direct; the opened list reads this id as
                // KEY_USER_ID and sends it as phone_id.
                if (isDirect) {
                    startActivity(new Intent(context, IndexTeamActivity2.class)
                                    .putExtra("intentUserId", userId)
                    );
                }
            }
        });

    }

}
