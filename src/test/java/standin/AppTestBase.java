package standin;

import org.junit.After;
import org.junit.Before;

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
        server.stop();
    }
}
