package raltenia.chinaamuse.com.raltenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import webservice.WebServiceStub;

/**
 * The app's start under Robolectric (README: start command): starts the web service stand-in,
 * launches Welcome as the launcher does, follows it and prints what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        WebServiceStub service = AppFlow.startService();
        System.out.println("Web service stand-in at " + service.url());
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        final TextView error = (TextView) welcome.findViewById(R.id.text_error);
        // The wait ends on any of three outcomes: error text on Welcome, an update dialog, or a
        // started activity.
        AppFlow.await("the start to settle", new Callable<Boolean>() {
            public Boolean call() {
                return error.getText().length() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null
                        || shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The error text is checked first, then the dialog; RalteniaMain is followed only when
        // neither appeared.
        if (error.getText().length() > 0) {
            System.out.println("Welcome shows: " + error.getText());
        } else if (dialog != null) {
            System.out.println("Update dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        } else {
            RalteniaMain main = AppFlow.follow(welcome, RalteniaMain.class);
            StringBuilder tabs = new StringBuilder();
            for (int id : new int[]{R.id.tv_first_module, R.id.tv_tow_module, R.id.tv_three, R.id.tv_four, R.id.tv_five}) {
                tabs.append(" [").append(((TextView) main.findViewById(id)).getText()).append(']');
            }
            System.out.println("RalteniaMain tabs:" + tabs);
            System.out.println("First tab loads: " + AppFlow.loadedUrl(main.findViewById(R.id.llayout_container_body_first)));
        }
        service.stop();
    }
}
