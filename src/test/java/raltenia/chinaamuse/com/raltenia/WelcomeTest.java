package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Test
    public void noNetworkShowsTheErrorAndHidesTheProgressBar() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        shadowOf(welcome.getMainLooper()).idle();
        TextView error = (TextView) welcome.findViewById(R.id.text_error);
        assertEquals("无网络连接，请检查手机网络！", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_progress).getVisibility());
    }
}
