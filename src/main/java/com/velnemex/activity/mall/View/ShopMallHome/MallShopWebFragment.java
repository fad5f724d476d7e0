/*
 * A fragment that shows a web page in a WebView wrapped in a pull-to-refresh layout. The layout is
 * inflated once and reused when the fragment's view is created again. setloadUrl needs that view
 * to exist first: it configures the WebView, loads the address, shows a progress dialog and
 * installs a client. The client closes the dialog and stops the refresh spinner when a page
 * finishes, and opens goods links in the app's goods page. A pull-to-refresh reloads the address
 * last passed to setloadUrl.
 */
package com.velnemex.activity.mall.View.ShopMallHome;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnemex.activity.BaseFragment;
import com.velnemex.rrgl.R;
import com.velnemex.utils.Tools;

public class MallShopWebFragment extends BaseFragment {

    private View inflate;

    private WebView showweb;

    private ProgressDialog show;

    private Context context;

    private SwipeRefreshLayout swipe;

    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Reusing the inflated view keeps the WebView and its loaded page when the fragment view
        // is recreated.
        if (inflate == null) {

            inflate = inflater.inflate(R.layout.fragment_mall_shopweb, container, false);

            context = getActivity();

            CreateView();

        }

        return inflate;
    }

    private void CreateView() {
        showweb = (WebView) inflate.findViewById(R.id.webview_mallfragment_showweb);
        swipe = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe);
        swipe.setColorSchemeResources(com.velnemex.base.R.color.blue_press);
        // The refresh shows a new dialog, and onPageFinished closes it along with the spinner.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                show = ProgressDialog.show(context,"","页面加载中...");
                showweb.loadUrl(url);
            }
        });

    }

    /**
     * Saves the address so that pull-to-refresh can reload it.
     */
    public void setloadUrl(String url) {
        this.url = url;
        showweb.getSettings().setJavaScriptEnabled(true);
        showweb.getSettings().setSupportZoom(true);
        showweb.getSettings().setBuiltInZoomControls(true);
        showweb.getSettings().setUseWideViewPort(true);
        showweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        showweb.getSettings().setLoadWithOverviewMode(true);
        showweb.loadUrl(url);

        // The dialog closes in onPageFinished of the client installed below.
        show = ProgressDialog.show(context,"","页面加载中...");
        showweb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs at the end of a refresh load, so one handler closes both kinds of
                // loading indicator.
                show.dismiss();
                swipe.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Takes the text after "dbgd_id=", 8 characters long: "...?dbgd_id=42" gives "42".
                // With no match the WebView follows the link itself.
                int idIndex = url.lastIndexOf("dbgd_id=");
                if (idIndex < 0) {
                    return false;
                }
                Tools.toCommodity(context, url.substring(idIndex+8),1);
                // Returning true keeps the WebView from following the link itself; a goods link
                // opens the goods page instead.
                return true;
            }
        });

    }

}
