/*
 * Logs in as a merchant and opens the shop settings from item03. It saves a new name and reopens
 * the screen to see it kept, and toggles the template checkbox, which stays checked after leaving
 * and returning. It then uploads a banner and deletes one, following the count from 2 to 3 and
 * back to 2.
 */
package com.velnemex.business;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The merchant renames the shop, picks a template and adds and deletes a banner image. */
@RunWith(RobolectricTestRunner.class)
public class BusinessSettingActivityTest extends AppTestBase {

    @Test
    public void merchantChangesNameTemplateAndBanners() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.tap("item03");
        host.type("name", "张三超市");
        host.tap("title_right_text");
        assertTrue(host.screen(), host.screen().contains("修改成功！"));
        // Going back and reopening item03 checks that the saved name is loaded again; closeDialog
        // clears a dialog that may show on the way back.
        host.back();
        BusinessEnterActivityTest.closeDialog(host);
        host.tap("item03");
        assertTrue(host.screen(), host.screen().contains("name EditText \"张三超市\""));

        host.tap("template");
        assertFalse(((CheckBox) host.find("radio")).isChecked());
        host.tap("radio");
        host.back();
        host.tap("template");
        assertTrue(((CheckBox) host.find("radio")).isChecked());
        host.back();

        host.tap("banner");
        assertTrue(host.screen(), host.screen().contains("已有2张"));
        host.tap("添加");
        BusinessEnterActivityTest.uploaded(host);
        assertTrue(host.screen(), host.screen().contains("已有3张"));
        // Deleting a banner asks for confirmation; once confirmed the count drops from 3 to 2.
        host.tap("删除");
        host.tap("确定");
        assertTrue(host.screen(), host.screen().contains("已有2张"));
    }
}
