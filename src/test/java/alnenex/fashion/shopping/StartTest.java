/*
 * Tests of the first screen at launch. A fresh install shows the intro with four slides and no
 * bottom navigation. A saved user id opens the feed on tab 0. With no active network, a
 * no-internet toast appears.
 */
package alnenex.fashion.shopping;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.root.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends HostedTest {

    @Test
    public void freshInstallShowsTheIntro() throws Exception {
        launch();
        assertTrue(screen() instanceof HelloRegisterFragment);
        assertEquals(4, ((android.support.v4.view.ViewPager) view("hello_slides_pager")).getAdapter().getCount());
        assertEquals(View.GONE, view("bottom_navigation").getVisibility());
    }

    @Test
    public void savedUserOpensTheFeedOnTabZero() throws Exception {
        // Any saved non-zero id is enough to skip the intro.
        new MemoryRepository().saveUserId(7);
        launch();
        assertTrue(screen() instanceof FeedFragment);
        assertEquals(0, ((com.ashokvarma.bottomnavigation.BottomNavigationBar) view("bottom_navigation"))
                .getCurrentSelectedPosition());
    }

    @Test
    public void withoutNetworkItSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertEquals(App.getInstance().getString(R.string.common_placeholders_global_no_internet_connection),
                ShadowToast.getTextOfLatestToast());
    }
}
