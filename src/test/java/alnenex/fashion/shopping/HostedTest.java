package alnenex.fashion.shopping;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.root.App;
import start.Host;

/**
 * Runs the app as the start does (host/start/Host): the shop API stand-in, started once and kept
 * for the whole run, the media store stand-in and MainActivity with its permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    protected MainActivity activity;

    /** Each test starts as a new process would: the app's statics outlive one test's app. */
    @Before
    public void startServerAndResetTheProcess() throws Exception {
        Host.startServer();
        App.feedModel = null;
        App.alreadyGotFeedToday = false;
        App.listState = null;
        App.similarMap = new HashMap<>();
        App.myProfile = null;
        App.myLooksModel = null;
        App.profileSavedLooks = null;
        App.profileSavedGoods = null;
        App.positionSavedLook = -1;
        App.positionSavedGood = -1;
        App.isBookmarkLooksUpdate = false;
        App.isBookmarkGoodsUpdate = false;
        App.isProfileUpdate = false;
    }

    protected MainActivity launch() throws Exception {
        activity = Host.launch();
        return activity;
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_container);
    }

    protected View view(String id) {
        return Host.find(activity, id);
    }

    protected void click(String id) throws Exception {
        view(id).performClick();
        Host.settle(1500);
    }

    /** An e-mail address no other test uses. */
    protected static String mail(String name) {
        return name + System.nanoTime() + "@mail.test";
    }

    /** Signs a new user in by e-mail from the intro and returns the user id the app saved. */
    protected int signInByMail(String name) throws Exception {
        return signInByMail(name, mail(name));
    }

    protected int signInByMail(String name, String mail) throws Exception {
        click("register_email_logo");
        ((android.widget.TextView) view("login_mail_name")).setText(name);
        ((android.widget.TextView) view("login_mail_email")).setText(mail);
        click("login_mail_button");
        return new MemoryRepository().getUserId();
    }
}
