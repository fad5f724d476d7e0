/*
 * Opens BusinessCredentialsActivity directly, with extras that mark it refused (state 4) and give
 * the reason. It checks that both ID card photos are shown, replaces the back photo from the
 * camera, and sends the change. The screen must then close back to MainActivity2.
 */
package com.velnemex.business;

import android.content.Intent;

import com.velnemex.activity.mine.MineDetailActivity2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The merchant's credentials (BusinessCredentialsActivity): the ID card photos shown, the back one changed and sent. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCredentialsActivityTest extends AppTestBase {

    @Test
    public void refusedCredentialsAreChanged() throws Exception {
        Host host = logIn("13800000001", "123456");
        // logIn comes first so the launched screen runs with a logged-in session; the extras stand
        // for a refused audit with its reason.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), BusinessCredentialsActivity.class).putExtra("state", 4).putExtra("stateHint", "身份证背面照不清晰"));
        assertTrue(host.screen(), host.screen().contains("image0_image") && host.screen().contains("image1_image")); // the photos the server holds
        host.tap("image1");
        host.tap("btn_camera");
        host.photo(MineDetailActivity2Test.picture(0x336699));
        // The wait lets the upload sheet finish and close before the send button is tapped.
        host.waitFor(2000);
        host.tap("btn");
        assertEquals(com.velnemex.all.MainActivity2.class, host.top().getClass()); // taken: the screen closes
    }
}
