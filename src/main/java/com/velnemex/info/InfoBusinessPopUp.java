/*
 * Popup settings held as plain fields with no conversion, so callers read display as an int and
 * the link flag and addresses as raw strings that may be null.
 */
package com.velnemex.info;

/**
 * 用途：弹窗信息
 * <p>
 **/
public class InfoBusinessPopUp {

    //是否展示浮窗：1：展示，0：不展示(默认不展示)
    private int display;

    //浮窗图片地址
    private String img;

    //图片指向链接：0：没有指向 1：有指向
    private String img_link;

    //图片指向链接地址
    private String jump_link;

    /**
     * An unset display stays 0, which matches the not-shown default.
     */
    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }
}
