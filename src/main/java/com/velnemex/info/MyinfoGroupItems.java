/*
 * Comment entry with author, text, praise count and like flag; its time getter formats a seconds
 * timestamp through ToolsDate.
 */
package com.velnemex.info;

import com.velnemex.utils.ToolsDate;
import com.velnemex.all.wannoo.ToolsText;

import java.util.Date;

public class MyinfoGroupItems {

    private int id;//评论id
    private String img;//评论头像
    private String name;//评论人昵称
    private String content;//评论内容
    /**
     * Only 1 reads as praised in getisPraise. setisPraise stores the given int unchanged, so
     * callers pass 1 or 2.
     */
    private int ispraise;//是否赞过（1是2否）
    private String praise;//赞
    private long times;

    public int getId() {
        return id;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getContent() {
        return ToolsText.getText(content);
    }

    public String getImg() {
        return ToolsText.getImageUrl(img);
    }

    public String getPraise() {
        return ToolsText.getText(praise);
    }

    public String getTimes() {
        // Appending 000 scales seconds to milliseconds, so times 1500000000 becomes 1500000000000.
        return ToolsDate.getTimestampString(new Date(Long.valueOf(times + "000")));
    }

    public boolean getisPraise() {
        return 1 == ispraise ? true : false;
    }

    public void setisPraise(int islike) {
        this.ispraise = islike;
    }
}
