package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;
import webservice.WebServiceStub;

/**
 * Follows the app under Robolectric as it goes: its worker threads, the main looper and the
 * activities it starts.
 */
public final class AppFlow {
    /**
     * Starts the web service stand-in on a free port and points the app at it.
     */
    public static WebServiceStub startService() throws IOException {
        // Port 0 lets the system choose a free port, so separate runs do not collide.
        WebServiceStub service = WebServiceStub.start(0);
        // The app-wide URL stays redirected until a test changes it again, for example to a
        // SilentServer.
        ConstantValue.URL = service.url();
        return service;
    }

    /**
     * Runs the web service stand-in around each test, with the app pointed at it.
     */
    public static class Service extends ExternalResource {
        public WebServiceStub stub;

        @Override
        protected void before() throws IOException {
            stub = startService();
        }

        @Override
        protected void after() {
            stub.stop();
        }
    }

    /**
     * A server on 127.0.0.1 that takes each connection and answers none: a slow web service. Its
     * callers' calls fail once it is closed.
     */
    public static class SilentServer extends Thread {
        private final ServerSocket server;
        /**
         * A copy-on-write list is used because the accept thread adds to it while close iterates
         * over it.
         */
        private final List<Socket> held = new CopyOnWriteArrayList<Socket>();

        public SilentServer() throws IOException {
            // The server is bound to loopback only, with a backlog of 50 pending connections.
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            // Accepting starts in the constructor, so callers can use url() right away.
            start();
        }

        public String url() {
            return "http://127.0.0.1:" + server.getLocalPort() + "/app3.0_webservice.asmx";
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // Accepted sockets are kept open and never read or answered, so a client waits
                    // until its own timeout or until close.
                    held.add(server.accept());
                }
            } catch (IOException closed) {
            }
        }

        public void close() throws Exception {
            // Closing the server makes accept throw, which ends the loop. join waits for that, so
            // no socket is added after the list below is closed.
            server.close();
            join();
            for (Socket socket : held) {
                socket.close();
            }
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time: 10000 ms from now.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling each round runs whatever worker threads posted to the main looper before
                // the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The 20 ms pause gives worker threads time to finish without a busy spin.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt, becomes an AssertionError labelled
            // with what.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits for the next activity that {@code from} starts and builds it as the system would.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        T activity = followController(from, type).get();
        // The looper is idled after setup so work the new activity posted while starting has
        // already run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * As follow, but hands back the started activity's controller.
     */
    public static <T extends Activity> ActivityController<T> followController(final Activity from, Class<T> type) {
        await(type.getSimpleName() + " to start", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place; getNextStartedActivity below consumes it.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next.getComponent());
        // setup takes the activity through create, start and resume, as a launch would.
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * The app's start: Welcome, then the main screen it opens.
     */
    public static RalteniaMain startMain() {
        return follow(Robolectric.buildActivity(Welcome.class).setup().get(), RalteniaMain.class);
    }

    public static String loadedUrl(View page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
