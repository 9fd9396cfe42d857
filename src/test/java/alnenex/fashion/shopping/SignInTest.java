/*
 * Robolectric tests of the ways in from the intro screen: Facebook, VK, e-mail and guest sign-in,
 * plus the terms link, the guide slides and exiting with a double Back. Each test launches the app
 * and taps views by their id names. It then checks which fragment is on screen and the user id and
 * gender that MemoryRepository holds. The cancel and guest cases leave that id at 0.
 */
package alnenex.fashion.shopping;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.register_fragment.LoginByMailFragment;
import alnenex.fashion.shopping.root.App;
import start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends HostedTest {

    /**
     * Taps the button and answers the pending activity-for-result as a success. It then lets
     * queued work run for 3000 ms, requires the feed on screen and returns the stored user id.
     */
    private int signInWith(String button) throws Exception {
        click(button);
        Host.answer(activity, true, new Intent());
        Host.settle(3000);
        assertTrue(screen() instanceof FeedFragment);
        return new MemoryRepository().getUserId();
    }

    @Test
    public void facebookCreatesTheProfileOnceAndLogsInAfterwards() throws Exception {
        launch();
        int first = signInWith("register_continue_fb");
        assertNotEquals(0, first);
        // the stand-in account is male, which the app keeps as "man"
        assertEquals("man", new MemoryRepository().getUserGender());

        // Wiping the default shared preferences makes the relaunch ask for sign-in again. Getting
        // the first id back shows the existing profile was found, not a second one created.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().clear().commit();
        launch();
        assertEquals(first, signInWith("register_fb_logo"));
    }

    @Test
    public void facebookCancelStaysOnTheIntro() throws Exception {
        launch();
        click("register_continue_fb");
        // A refused answer reaches the login callback as a cancel, so the intro stays and no id is
        // stored.
        Host.answer(activity, false, new Intent());
        Host.settle(1000);
        assertTrue(screen() instanceof HelloRegisterFragment);
        assertEquals(0, new MemoryRepository().getUserId());
    }

    @Test
    public void vkSignsIn() throws Exception {
        launch();
        assertNotEquals(0, signInWith("register_vk_logo"));
        assertEquals("woman", new MemoryRepository().getUserGender());
    }

    @Test
    public void mailSignsInAndRefusesAnEmptyAddress() throws Exception {
        launch();
        click("register_email_logo");
        assertTrue(screen() instanceof LoginByMailFragment);
        // With the e-mail field empty, the tap only sets an error on that field and the screen
        // does not change.
        click("login_mail_button");
        assertNotNull(((TextView) view("login_mail_email")).getError());
        assertTrue(screen() instanceof LoginByMailFragment);

        ((TextView) view("login_mail_name")).setText("Mia");
        ((TextView) view("login_mail_email")).setText("mia" + System.nanoTime() + "@mail.test");
        // System.nanoTime makes the address differ on each run. With both fields filled, the same
        // tap leads to the feed.
        click("login_mail_button");
        assertTrue(screen() instanceof FeedFragment);
        assertNotEquals(0, new MemoryRepository().getUserId());
    }

    @Test
    public void guestOpensTheFeed() throws Exception {
        launch();
        click("hello_continue_as_guest");
        assertTrue(screen() instanceof FeedFragment);
        assertEquals(0, new MemoryRepository().getUserId());
    }

    @Test
    public void termsOpenThePolicyPage() throws Exception {
        launch();
        click("hello_terms");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("privacypolicy.html"));
    }

    @Test
    public void guidePagesChangeThePicture() throws Exception {
        launch();
        ((ViewPager) view("hello_slides_pager")).setCurrentItem(2, false);
        // Index 2 is the third slide, so the picture must come from hello_register_tab_3.
        Host.settle(200);
        assertEquals(R.drawable.hello_register_tab_3,
                shadowOf(((ImageView) view("hello_page_image")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backOnTheRootAsksOnceWithinTwoSeconds() throws Exception {
        launch();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2500 ms the two-second window of the first Back has passed, so the next Back only
        // asks again. A third Back 500 ms later falls inside the window and finishes the activity.
        Host.settle(2500);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Host.settle(500);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
