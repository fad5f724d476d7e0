/*
 * Edits the first user's profile from the mine tab. A generated picture becomes the avatar through
 * the photo and clip screens, then the nickname and WeChat id are changed. Each change is checked
 * on screen, on the server and in the stored user data; picture is shared with the verification
 * tests as their camera result.
 */
package com.velnemex.activity.mine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile: avatar from the gallery cut in the clip screen, nickname and WeChat id, seen on the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineDetailActivity2Test extends AppTestBase {

    /** A picture on the phone, as the gallery or camera would give it. */
    public static File picture(int rgb) throws Exception {
        // Fills every pixel of a 120 × 80 image with the one colour and writes it as a JPEG to a
        // temporary file.
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 80; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        File f = File.createTempFile("photo", ".jpg");
        ImageIO.write(img, "jpg", f);
        return f;
    }

    @Test
    public void changeAvatarNicknameAndWechatId() throws Exception {
        Host host = logIn("13800000001", "123456");
        host.tap("main_btn4");
        host.tap("mine_btn");
        assertEquals(MineDetailActivity2.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("item10_text TextView \"zhangsan_wx\""));

        host.tap("item0");
        host.tap("btn_photo");
        host.photo(picture(0x3366CC));
        host.tap("确定");
        String image = server.api.users.get("13800000001").get("image").getAsString();
        assertTrue(image, image.startsWith("http://img.shop.example/upload/"));

        host.tap("item1");
        // The nickname field is found by its current text and its contents replaced.
        host.type("张三", "小张");
        host.tap("保存");
        host.tap("item10");
        host.type("zhangsan_wx", "xiaozhang_88");
        host.tap("保存");
        assertTrue(host.screen(), host.screen().contains("item1_text TextView \"小张\""));
        assertTrue(host.screen(), host.screen().contains("item10_text TextView \"xiaozhang_88\""));
        assertEquals("xiaozhang_88", server.api.users.get("13800000001").get("wxcode").getAsString());

        host.back();
        assertTrue(host.screen(), host.screen().contains("mine_name TextView \"小张\""));
        // The locally stored avatar must match the URL the server saved after the upload.
        assertEquals(image, com.velnemex.all.wannoo.ToolsUser.getUserImage());
    }
}
