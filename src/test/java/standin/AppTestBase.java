package standin;

import com.velnemex.all.MainActivity2;
import com.velnemex.all.SplashActivity;

import org.junit.After;
import org.junit.Before;

import static org.junit.Assert.assertEquals;

/** Starts the server stand-in, fresh from its seed, on this machine's ports 80 and 443 for each test. */
public abstract class AppTestBase {
    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(System.getProperty("standin.data"), System.getProperty("standin.keystore"), 80, 443);
    }

    /** The app's static caches outlive a test in Robolectric's shared sandbox: the stored login goes as at logout. */
    @After
    public void stopServer() {
        Host.closeAll();
        com.velnemex.all.wannoo.ToolsUser.clear();
        com.velnemex.utils.ToolsSp.getToolsSp(null).destroy(); // a new app process binds it to its own context
        server.stop();
    }

    /** Moves the stand-in's plain http port off 80: from here on only requests over https reach it. */
    protected static void httpsOnly() throws Exception {
        server.stop();
        server.listen(System.getProperty("standin.keystore"), 0, 443);
    }

    /** Starts the app (first run: past the guide) and logs in; the host shows the main screen. */
    protected static Host logIn(String phone, String password) {
        Host host = new Host(SplashActivity.class);
        host.waitFor(2500);
        for (int i = 0; i < 20 && !(host.top() instanceof com.velnemex.all.GuideActivity); i++) host.waitFor(250);
        host.tap("guide_finish");
        host.type("phone", phone);
        host.type("password", password);
        host.tap("btn");
        assertEquals(MainActivity2.class, host.top().getClass());
        return host;
    }
}
