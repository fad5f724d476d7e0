/*
 * Shows a product's rich-text details in a web view and tells the host when the user pulls upward.
 * The view is inflated once. initView wires the scroll container, the error label, a progress bar
 * and the web view, then loads the detailsUrl given beforehand through setDetailsUrl. A failed
 * load brings up a tappable error label that retries the same URL.
 */
package com.velnemex.mall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.velnemex.mall.view.DropZoomScrollView;
import com.velnemex.mall.view.OnMallGoodsScrollListener;
import com.velnemex.rrgl.R;
import com.velnemex.utils.WebViewUtils;

/**
 * 商品三级页
 */
public class MallGoodsDetailsFragment extends Fragment {
    /**
     * Cached root view; inflation and the first load happen only on the first onCreateView.
     */
    private View inflate;
    private Context context;

    private String detailsUrl;
    /**
     * Optional. When the scroll view reports toUp it is told to move on, with this fragment as the
     * argument.
     */
    private OnMallGoodsScrollListener onScrollListener;

    /**
     * Read once in initView and again on each retry tap, so it has to be set before the view is
     * created.
     */
    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        if (null == inflate) {
            inflate = inflater.inflate(R.layout.fragment_mall_goods_details, container, false);
            initView();
        }
        return inflate;
    }

    private void initView() {

        DropZoomScrollView mScroll = (DropZoomScrollView) inflate.findViewById(R.id.scroll);
        mScroll.setOnScrollListener(new DropZoomScrollView.OnScrollListener() {
            @Override
            public void toUp() {
                if (null != onScrollListener) {
                    onScrollListener.onNext(MallGoodsDetailsFragment.this);
                }
            }
        });

        final WebView mWeb = (WebView) inflate.findViewById(R.id.web);
        final TextView error = (TextView) inflate.findViewById(R.id.error);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the label before reloading; a new failure makes it visible again through
                // onReceivedError.
                error.setVisibility(View.GONE);
                mWeb.loadUrl(detailsUrl);
            }
        });
        final ProgressBar mProg = (ProgressBar) inflate.findViewById(R.id.progress);
        mProg.setMax(100);
        WebViewUtils.webViewSetting(context, mWeb);
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the bar is reset to 0, so a finished page shows an empty bar rather than
                // a full one.
                if (99 < newProgress) {
                    mProg.setProgress(0);
                } else {
                    mProg.setProgress(newProgress);
                }
            }
        });

        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Brings up the tappable error label so the user can retry detailsUrl.
                error.setVisibility(View.VISIBLE);
                mWeb.loadUrl("");
            }
        });

        if (!TextUtils.isEmpty(detailsUrl)) {
            mWeb.loadUrl(detailsUrl);
        } else {
            // With no URL the label shows a no-details message and is disabled, so its retry click
            // cannot run.
            error.setVisibility(View.VISIBLE);
            error.setText("抱歉!该商品没有图文详情");
            error.setEnabled(false);
        }
    }

    /**
     * Can be set after the view is built, because the toUp callback reads the field when the event
     * fires.
     */
    public void setOnScrollListener(OnMallGoodsScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}
