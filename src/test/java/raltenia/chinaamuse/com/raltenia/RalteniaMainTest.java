package raltenia.chinaamuse.com.raltenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RalteniaMainTest {
    @Rule
    public final AppFlow.Service service = new AppFlow.Service();
    private RalteniaMain main;

    @Before
    public void start() {
        // Every test begins on the main screen, reached through Welcome against the stub.
        main = AppFlow.startMain();
    }

    private WebView firstPage() {
        return (WebView) main.findViewById(R.id.llayout_container_body_first).findViewById(R.id.webview);
    }

    /**
     * The pages of a tab's sub-tab list that have loaded something.
     */
    private Set<String> loadedSubPages(ViewPager pager) {
        Set<String> urls = new HashSet<String>();
        // Only pages the pager has already created are children here; pages that have loaded
        // nothing are skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            String url = AppFlow.loadedUrl(pager.getChildAt(i));
            if (url != null) {
                urls.add(url);
            }
        }
        return urls;
    }

    @Test
    public void firstTabLoadsItsPageAndTabIconsComeFromTheService() {
        assertEquals("http://m.service.example/home.html", shadowOf(firstPage()).getLastLoadedUrl());
        assertTrue(main.findViewById(R.id.rl_first_module).isSelected());
        final ImageView icon = (ImageView) main.findViewById(R.id.rl_first_imageview);
        // The icon arrives asynchronously through the image loader, so the test waits for it.
        AppFlow.await("the first tab's icon", new Callable<Boolean>() {
            public Boolean call() {
                Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
                // the served icon is a square, the placeholder a circle: only the icon fills a corner
                return bitmap.getPixel(5, 5) != 0;
            }
        });
    }

    @Test
    public void listTabLoadsItsFirstSubPageAndASubTabTapLoadsThatPage() {
        main.findViewById(R.id.rl_tow_module).performClick();
        final View second = main.findViewById(R.id.llayout_container_body_second);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llayout_container_body_first).getVisibility());
        assertTrue(main.findViewById(R.id.rl_tow_module).isSelected());
        final ViewPager pager = (ViewPager) second.findViewById(R.id.main_pager);
        AppFlow.await("the first sub-page", new Callable<Boolean>() {
            public Boolean call() {
                return loadedSubPages(pager).contains("http://m.service.example/news/hot.html");
            }
        });
        // Only the first sub-page has loaded; its neighbours are not loaded in advance.
        assertEquals(1, loadedSubPages(pager).size());
        assertEquals("Raltenia", ((TextView) second.findViewById(R.id.main_list_title)).getText().toString());

        // Child 0 of the strip is its tabs container, the only view PagerSlidingTabStrip adds.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) second.findViewById(R.id.main_tabs)).getChildAt(0);
        assertEquals("行业", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Tapping tab 1 selects page 1, marks the tab and loads that page.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(loadedSubPages(pager).contains("http://m.service.example/news/trade.html"));
    }

    @Test
    public void refreshReloadsTheShownPage() {
        // The page navigates away first so that a refresh back to the home URL is visible.
        firstPage().loadUrl("http://m.service.example/elsewhere.html");
        main.findViewById(R.id.llayout_container_body_first).findViewById(R.id.textview_left).performClick();
        // Refresh loads the tab's own page, not whatever URL is currently shown.
        assertEquals("http://m.service.example/home.html", shadowOf(firstPage()).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageFirstThenToTheHomeScreen() {
        // Two history entries make the first back press go back inside the web view.
        shadowOf(firstPage()).pushEntryToHistory("http://m.service.example/home.html");
        shadowOf(firstPage()).pushEntryToHistory("http://m.service.example/next.html");
        shadowOf(main).clearNextStartedActivities();
        main.onBackPressed();
        assertEquals(1, shadowOf(firstPage()).getGoBackInvocations());
        // The first back stays in the page and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        // The second back sends the home intent and does not finish the main screen.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
