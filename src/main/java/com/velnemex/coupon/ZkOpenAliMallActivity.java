/*
 * Opens the page named by the url extra through the Baichuan AlibcTrade.show call in native mode,
 * with an empty map of extra parameters. A successful trade only logs its result type; a failure
 * shows a toast and logs the code and message.
 */
package com.velnemex.coupon;

import android.os.Bundle;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.velnemex.all.BaseActivity;
import com.velnemex.rrgl.R;
import com.velnemex.tools.L;
import com.velnemex.utils.ToolsToast;

import java.util.HashMap;
import java.util.Map;

//淘宝打开界面
public class ZkOpenAliMallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zk_activity_open_ali_mall);

        init();

    }

    protected void init() {

        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);

        AlibcBasePage page = new AlibcPage(getIntent().getStringExtra("url"));

        // Left empty, so no extra parameters are sent with the page.
        Map<String, String> exParams = new HashMap<String, String>();

        AlibcTrade.show(this, page, showParams, null, exParams, new AlibcTradeCallback() {

            @Override
            public void onTradeSuccess(TradeResult tradeResult) {
                L.e("成功信息" + tradeResult.resultType.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                ToolsToast.showToast("打开淘宝失败");
                L.e("code" + code);
                L.e("msg" + msg);
            }
        });
        // Called as soon as show returns, so this activity closes itself at once rather than
        // waiting for either callback.
        onBackPressed();
    }

}
