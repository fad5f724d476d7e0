/*
 * Logs in as user 13800000006, whose entity was refused, and opens BusinessEntityActivity directly
 * with state 4 and a reason. It checks that the name and a date held by the server are shown,
 * changes the name and sends it. Launched again with state 3, the screen shows the new name as
 * under review.
 */
package com.velnemex.business;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppTestBase;
import standin.Host;

import static org.junit.Assert.assertTrue;

/** The merchant entity (BusinessEntityActivity): the refused one the server holds shows, is changed and sent, and shows in review. */
@RunWith(RobolectricTestRunner.class)
public class BusinessEntityActivityTest extends AppTestBase {

    @Test
    public void refusedEntityIsChangedAndSent() {
        Host host = logIn("13800000006", "123456");
        // Up to two dialogs may follow this login; each call closes one if it is open.
        BusinessEnterActivityTest.closeDialog(host);
        BusinessEnterActivityTest.closeDialog(host);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), BusinessEntityActivity.class).putExtra("state", 4).putExtra("stateHint", "营业执照照片不清晰"));
        assertTrue(host.screen(), host.screen().contains("周八洗衣服务部") && host.screen().contains("2039-03-09"));
        host.type("name", "周八洗衣有限公司");
        host.tap("btn");
        // State 3 is passed so the screen shows the entity as under review.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), BusinessEntityActivity.class).putExtra("state", 3));
        assertTrue(host.screen(), host.screen().contains("周八洗衣有限公司") && host.screen().contains("审核中"));
    }
}
