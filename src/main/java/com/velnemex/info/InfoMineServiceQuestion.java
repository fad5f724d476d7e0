/*
 * One FAQ entry pairing a question title with the address of its answer page; both getters pass
 * through ToolsText.getText.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：客服常见问题（点击打开链接）
 * <p>
 **/
public class InfoMineServiceQuestion {

    private String title; //问题
    private String link; //答案页面地址

    public String getTitle() {
        return ToolsText.getText(title);
    }

    public String getLink() {
        return ToolsText.getText(link);
    }
}
