package standin;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Starts the server stand-in on this machine's ports 80 and 443 for a test class. */
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(System.getProperty("standin.data"), System.getProperty("standin.keystore"), 80, 443);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
