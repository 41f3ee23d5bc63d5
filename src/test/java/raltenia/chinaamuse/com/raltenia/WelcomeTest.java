package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import raltenia.chinaamuse.com.raltenia.utils.ConstantValue;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Rule
    public final AppFlow.Service service = new AppFlow.Service();

    @Test
    public void noNetworkShowsTheErrorAndHidesTheProgressBar() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the error shows without any service call.
        shadowOf(cm).setActiveNetworkInfo(null);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        shadowOf(welcome.getMainLooper()).idle();
        TextView error = (TextView) welcome.findViewById(R.id.text_error);
        assertEquals("无网络连接，请检查手机网络！", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_progress).getVisibility());
    }

    @Test
    public void currentEditionOpensTheMainScreenWithTheServiceTabs() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        RalteniaMain main = AppFlow.follow(welcome, RalteniaMain.class);
        assertTrue(welcome.isFinishing());
        // The service's main data lists five tabs.
        assertEquals(5, main.mainBean.mainIcon.size());
        assertEquals("首页", ((TextView) main.findViewById(R.id.tv_first_module)).getText().toString());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_five)).getText().toString());
    }

    @Test
    public void moreThanFiveTabsOpenTheMainScreenWithTheFirstFive() {
        String data = service.stub.mainData;
        // Adds a sixth tab before the closing "]}" of the tab list.
        service.stub.mainData = data.substring(0, data.lastIndexOf("]}"))
                + ",{\"name\":\"更多\",\"actionUrl\":\"http://m.service.example/more.html\"}]}";
        RalteniaMain main = AppFlow.startMain();
        // The bean keeps all six tabs, while the fifth slot still shows "我的".
        assertEquals(6, main.mainBean.mainIcon.size());
        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_five)).getText().toString());
        assertEquals("http://m.service.example/home.html", AppFlow.loadedUrl(main.findViewById(R.id.llayout_container_body_first)));
    }

    @Test
    public void serviceDownShowsServerError() {
        service.stub.stop();
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals("服务器错误", awaitError(welcome));
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_progress).getVisibility());
    }

    /**
     * Waits for the error text to show and returns it.
     */
    private static String awaitError(final Welcome welcome) {
        // The error follows a network call, so this polls until it shows instead of checking once.
        AppFlow.await("the error", new Callable<Boolean>() {
            public Boolean call() {
                return welcome.findViewById(R.id.text_error).getVisibility() == View.VISIBLE;
            }
        });
        return ((TextView) welcome.findViewById(R.id.text_error)).getText().toString();
    }

    private static void awaitUpdateDialog() {
        AppFlow.await("the update dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
    }

    /**
     * Waits for the update dialog and presses one of its buttons; returns how long the press took.
     */
    private long pressOnUpdateDialog(int button) {
        awaitUpdateDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否现在更新？", shadowOf(dialog).getMessage().toString());
        // The press is timed to show whether the click handler blocks the main thread.
        long start = System.currentTimeMillis();
        dialog.getButton(button).performClick();
        long took = System.currentTimeMillis() - start;
        shadowOf(Looper.getMainLooper()).idle();
        return took;
    }

    private Welcome olderEdition(int updateType) {
        service.stub.edition = "3.10";
        service.stub.updateType = updateType;
        return Robolectric.buildActivity(Welcome.class).setup().get();
    }

    @Test
    public void optionalUpdateCancelGoesOnToTheMainScreen() {
        Welcome welcome = olderEdition(1);
        pressOnUpdateDialog(DialogInterface.BUTTON_NEGATIVE);
        RalteniaMain main = AppFlow.follow(welcome, RalteniaMain.class);
        assertEquals("资讯", ((TextView) main.findViewById(R.id.tv_tow_module)).getText().toString());
    }

    @Test
    public void optionalUpdateCancelLoadsOffTheMainThreadAndShowsAFailure() throws Exception {
        Welcome welcome = olderEdition(1);
        AppFlow.SilentServer slow = new AppFlow.SilentServer();
        try {
            awaitUpdateDialog();
            // Switched only once the dialog is up, so the update check has already been answered
            // and only the main data call reaches the silent server.
            ConstantValue.URL = slow.url();
            // the main data call waits up to 6000 ms for the silent service
            assertTrue(pressOnUpdateDialog(DialogInterface.BUTTON_NEGATIVE) < 3000);
            // The progress bar stays visible while the call waits.
            assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_progress).getVisibility());
        } finally {
            slow.close();
        }
        assertEquals("服务器错误", awaitError(welcome));
    }

    @Test
    public void mandatoryUpdateCancelFinishesAndOkOpensTheUpdateUrl() {
        Welcome welcome = olderEdition(2);
        pressOnUpdateDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(welcome.isFinishing());
        // Cancelling a mandatory update starts nothing.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());

        // Without the reset, awaitUpdateDialog would return at once on the first activity's
        // dialog.
        ShadowAlertDialog.reset();
        Welcome again = olderEdition(2);
        pressOnUpdateDialog(DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(service.stub.updateUrl, view.getDataString());
    }
}
