/*
 * Team member record whose getters pass the id, image, name and phone through ToolsText.getText,
 * return role untouched, and prefix the parent and top values with fixed Chinese labels.
 */
package com.velnemex.info;

import com.velnemex.all.wannoo.ToolsText;

public class InfoIndexTeam {

    private String id;
    private String img;
    private String name;
    private String phone;
    private String parent;
    private String top;
    private String role;

    public String getID() {
        return ToolsText.getText(id);
    }

    public String getImg() {
        return ToolsText.getText(img);
    }

    public String getRole() {
        return role;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    public String getPhone() {
        return ToolsText.getText(phone);
    }

    public String getParent() {
        // The label is joined with the raw value and no ToolsText.getText pass, e.g. parent A12
        // yields the label followed by A12.
        return "直接分店:" + parent;
    }

    public String getTop() {
        return "间接商户:" + top;
    }

}
