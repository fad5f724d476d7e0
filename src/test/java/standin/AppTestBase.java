package standin;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Starts the server stand-in on this machine's ports 80 and 443 for a test class. */
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(System.getProperty("standin.data"), System.getProperty("standin.keystore"), 80, 443);
    }

    /** The app's static caches outlive a test in Robolectric's shared sandbox: the stored login goes as at logout. */
    @After
    public void closeApp() {
        Host.closeAll();
        com.velnemex.all.wannoo.ToolsUser.clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
