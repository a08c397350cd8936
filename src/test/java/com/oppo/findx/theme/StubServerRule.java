/*
 * JUnit rule that, before each test, starts a child JVM running the server source on a free local
 * port, waits until it answers HTTP, and writes its URL into the launcher's default preferences;
 * after the test it destroys that process. url stays public so callers can print it. await lets
 * tests wait for network replies by sleeping briefly in real time and then running whatever was
 * posted to the main looper.
 */
package com.oppo.findx.theme;

import android.preference.PreferenceManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Test helper: runs stubs/server/StubServer.java with plain java on a free local port and points the
 * launcher's server setting at it.
 */
public class StubServerRule extends ExternalResource {

    private Process process;
    public String url;

    @Override
    protected void before() throws Throwable {
        int port;
        // Port 0 lets the OS pick a free port; the socket is closed again so the child process can
        // bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs the server with the same Java installation that runs the tests, launching the .java
        // source file directly.
        String java = System.getProperty("java.home") + "/bin/java";
        // Server output and errors both go to target/stub-server.log.
        process = new ProcessBuilder(java, "stubs/server/StubServer.java", String.valueOf(port), "stubs/server/data")
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        url = "http://127.0.0.1:" + port;
        // Any HTTP status counts as ready; only an IOException, such as a refused connection,
        // retries every 100 ms, and after 20 s the last one is rethrown.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                ((HttpURLConnection) new URL(url + "/ready").openConnection()).getResponseCode();
                break;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        pointAt(url);
    }

    /**
     * commit writes synchronously, so the new URL is stored before the next activity is built.
     */
    public static void pointAt(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("serverUrl", url).commit();
    }

    @Override
    protected void after() {
        process.destroy();
    }

    /**
     * Runs the main looper until the condition holds, as answers from the network arrive.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round; a round sleeps 20 ms of real time, then runs
        // posted main-looper tasks, and gives up after 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
