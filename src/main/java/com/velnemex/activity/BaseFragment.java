/*
 * Base fragment that reloads the logger, the login token and an HTTP client bound to the stored
 * PHP session each time its view is created. It also holds a callback for top or bottom scroll
 * sticking and a short Snackbar helper.
 */
package com.velnemex.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.all.wannoo.Loge;
import com.velnemex.all.wannoo.ToolsUser;
import com.velnemex.utils.ToolsHttp;

import net.tsz.afinal.FinalHttp;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

    protected FinalHttp http;
    /**
     * Set only through setOnScrollYListener and null until then.
     */
    protected OnScrollYListener onScrollYListener;

    /** 返回信息打印 */
    public Loge loge;
    /** 登录标识码 */
    protected String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loge = Loge.getLoge();
        token = ToolsUser.getUserToken();

        // Same choice as in BaseActivity: a null or empty session id gives the client built
        // without one.
        String phpsessid = ToolsUser.getPhpsessid();
        if (!TextUtils.isEmpty(phpsessid))
            http = ToolsHttp.getHttp(phpsessid);
		else
            http = ToolsHttp.getHttp();
        // The returned view comes from Fragment's default onCreateView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * ScrollView 上下黏贴事件
     */
    public void setOnScrollYListener(OnScrollYListener onScrollYListener) {
        this.onScrollYListener = onScrollYListener;
    }
    public interface OnScrollYListener {
        /**
         * ScrollView 上下黏贴事件
         * @param isTop true 顶部黏贴; false 底部黏贴
         */
        public void isScrollTop(boolean isTop);
    }




    /**
     * 消息提示
     * @param msg 提示信息
     */
    protected void showSnackbar(View v, String msg) {
        Snackbar.make(v, msg, Snackbar.LENGTH_SHORT).show();
    }

}
