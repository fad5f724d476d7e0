/*
 * Shows a fixed remote page in an embedded WebView, with pull-to-refresh reloading and an error
 * overlay. onCreateView builds the layout once and keeps it. initView wires the refresh listener,
 * the overlay buttons and the WebView clients before the first load. Page progress drives a
 * percentage text and stops the refresh spinner when loading completes. A load error shows the
 * overlay and locks refreshing until the user dismisses it or retries, and links the page tries to
 * follow open in a separate screen instead of this view.
 */
package com.velnemex.all.circum;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.activity.BaseFragment;
import com.velnemex.all.wannoo.Tools;
import com.velnemex.rrgl.R;

/**
 * 周边首页
 */
public class CircumFragment extends BaseFragment {

    /**
     * Root view kept across onCreateView calls, so the page loaded the first time is reused when
     * the fragment's view is recreated.
     */
    private View inflate;
    private WebView mWeb;
    private TextView mProg;
    private SwipeRefreshLayout mSwipe;
    private View mError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and initView run only on the first call; later calls return the same tree, so
        // listeners are not attached twice and the page is not reloaded.
        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_circum2, container, false);
            initView();
        }
        return inflate;
    }

    private void initView() {
        mSwipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(com.velnemex.base.R.color.theme);
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                web2Load();
            }
        });

        mWeb = (WebView) inflate.findViewById(R.id.web);
        mProg = (TextView) inflate.findViewById(R.id.progress);

        mError = inflate.findViewById(R.id.error);
        // Cancel only hides the overlay and unlocks pull-to-refresh, leaving the failed page as it
        // is; the retry button below also reloads.
        mError.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setVisibility(View.INVISIBLE);
                mSwipe.setEnabled(true);
            }
        });
        mError.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setVisibility(View.INVISIBLE);
                mSwipe.setEnabled(true);
                web2Load();
            }
        });

        // The clients and settings are installed before web2Load, so the first request already
        // reports progress and errors and is sent with the modified user agent.
        initWebView();

        web2Load();
    }

    private void web2Load() {
        mWeb.loadUrl("http://wap.shop.example/wxm.php/surrounding/appidx");
    }

    private void initWebView() {
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the text is cleared and the swipe spinner is stopped, so a pull refresh
                // keeps spinning until the reload finishes or fails.
                if (100 == newProgress) {
                    mProg.setText("");
                    mSwipe.setRefreshing(false);
                } else {
                    mProg.setText("页面加载中……" + newProgress + "%");
                }
            }
        });

        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mProg.setText("");
                mError.setVisibility(View.VISIBLE);
                mSwipe.setRefreshing(false);
                // Refreshing stays disabled while the overlay is visible; the overlay's cancel and
                // retry buttons enable it again.
                mSwipe.setEnabled(false);
                view.loadUrl("");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Tools.toWebActivity(getActivity(), url); // 在新界面打开链接网页
                // Returning true stops this WebView from navigating, so followed links do not
                // replace the page shown here.
                return true;
            }
        });

        WebSettings settings = mWeb.getSettings();
        settings.setJavaScriptEnabled(true); // 支持JS
        settings.setDatabaseEnabled(true); // 开启 database storage API 功能
        // 获取应用程序数据库目录
        String cacheDirPath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true); // 启用地图定位
        settings.setGeolocationDatabasePath(cacheDirPath); // 设置定位的数据库路径
        settings.setAllowFileAccess(false); // 禁止访问本地文件
        settings.setDomStorageEnabled(true); // 启用 DOM storage API 功能
        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        String ua = settings.getUserAgentString(); // 追加 UserAgent
        // The page receives the platform's default user agent with this token appended after a
        // space.
        settings.setUserAgentString(ua + " 9580"); // 追加 UserAgent
    }
}
