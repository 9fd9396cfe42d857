/*
 * Checks the profile tab and its settings against data made on the server. Profiles come either
 * from direct API calls or from the intro's e-mail sign-in, then tab 3 is opened and its texts,
 * counts and visibilities are read. likedLookOf posts one look for a profile and has a newly made
 * profile like it, which is why counts of 1 are expected. The settings tests cover log out and
 * account deletion, including a server that refuses the delete because the profile is already
 * gone, and check what a later start shows.
 */
package alnenex.fashion.shopping;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import alnenex.fashion.shopping.photo_tabs.PhotoTabsFragment;
import alnenex.fashion.shopping.profile_fragments.ProfileLikesFragment;
import alnenex.fashion.shopping.profile_fragments.ProfileSettingsFragment;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileFragment;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsFragment;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.root.App;
import start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends HostedTest {

    /** A profile made on the server as the e-mail sign-in makes one; returns its id. */
    private static int createProfile(String name, String mail) throws Exception {
        // The settings test expects the name, birth date, gender, city and country given here to
        // be shown back.
        return App.getMyApi().universalCreateProfile(name, "mail" + mail, mail, "none", "Android", "MAIL",
                "1990-05-01", "woman", "en", "France", "Paris", null).execute().body().getProfile().getId();
    }

    private void openProfile() throws Exception {
        // Tab 3 is the profile; the longer settle lets both the profile and its looks load.
        activity.selectTab(3, true);
        Host.settle(2000);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void likedLookOf(int profile) throws Exception {
        // The look is posted for the profile and gets one like from a fan made only for that, so
        // looks and likes both count 1.
        int look = BookmarksTest.postLook(profile);
        int fan = createProfile("Fan", mail("fan"));
        App.getMyApi().setLookLike(fan, Collections.singletonMap("look_id", look)).execute();
    }

    @Test
    public void savedMemberSeesTheServersProfileAndOwnLooks() throws Exception {
        int me = createProfile("Olga", mail("olga"));
        likedLookOf(me);
        // Saving the id before launch starts the app already signed in as this profile.
        new MemoryRepository().saveUserId(me);
        launch();
        openProfile();
        assertTrue(screen() instanceof ProfileFragment);
        assertEquals("Olga", text("profile_name"));
        assertEquals("1", text("profile_looks_count"));
        assertEquals("1", text("profile_likes_count"));
        assertEquals(1, ((RecyclerView) view("rv_profile_looks")).getAdapter().getItemCount());
        assertEquals(View.GONE, view("profile_rel_no_data").getVisibility());
        assertEquals(View.VISIBLE, view("bottom_navigation").getVisibility());
    }

    @Test
    public void pullToRefreshLoadsProfileAndLooksAgain() throws Exception {
        launch();
        int me = signInByMail("Pia");
        openProfile();
        assertEquals("0", text("profile_looks_count"));
        assertEquals(View.VISIBLE, view("profile_rel_no_data").getVisibility());
        CharSequence subtitle = ((TextView) view("text_profile_no_data")).getText();
        // The empty-state subtitle carries two inline images as ImageSpans.
        assertEquals(2, ((Spanned) subtitle).getSpans(0, subtitle.length(), ImageSpan.class).length);

        likedLookOf(me);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection fetches it and
        // calls onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view("profile_swipe_container"))).onRefresh();
        Host.settle(2000);
        assertEquals("1", text("profile_looks_count"));
        assertEquals("1", text("profile_likes_count"));
        assertEquals(View.GONE, view("profile_rel_no_data").getVisibility());
        assertEquals(1, ((RecyclerView) view("rv_profile_looks")).getAdapter().getItemCount());
    }

    @Test
    public void guestSeesThePanelThatLeadsToTheIntro() throws Exception {
        launch();
        click("hello_continue_as_guest");
        openProfile();
        assertEquals(View.VISIBLE, view("profile_for_guest").getVisibility());
        // A guest sees the guest panel while the member layout stays hidden.
        assertEquals(View.GONE, view("profile_main_rel").getVisibility());
        click("profile_go_to_reg");
        assertTrue(screen() instanceof HelloRegisterFragment);
    }

    @Test
    public void addLookButtonGoesToThePhotoTab() throws Exception {
        launch();
        signInByMail("Quin");
        openProfile();
        click("fragment_profile_add_look");
        assertTrue(screen() instanceof PhotoTabsFragment);
        // The add-look button also moves the bottom bar's selection to the photo tab at position
        // 1.
        assertEquals(1, ((BottomNavigationBar) view("bottom_navigation")).getCurrentSelectedPosition());
    }

    @Test
    public void likesBlockListsTheFeedsLook() throws Exception {
        likedLookOf(createProfile("Rita", mail("rita")));
        launch();
        signInByMail("Sam");
        openProfile();
        click("profile_linear_likes");
        assertTrue(screen() instanceof ProfileLikesFragment);
        RecyclerView likes = (RecyclerView) view("profile_likes_rv");
        assertTrue(likes.getAdapter().getItemCount() > 0);
        // The first liked row names the profile of the feed's first look.
        assertEquals(App.feedModel.getLooks().get(0).getProfile().getName(), ((TextView) likes
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likes_list_name)).getText().toString());
    }

    @Test
    public void aLikesRowReboundToALookWithoutAProfileShowsNoName() throws Exception {
        likedLookOf(createProfile("Rita", mail("rita")));
        launch();
        signInByMail("Sam");
        openProfile();
        click("profile_linear_likes");
        // Removing the look's profile and rebinding must leave the name empty rather than fail.
        App.feedModel.getLooks().get(0).setProfile(null);
        RecyclerView likes = (RecyclerView) view("profile_likes_rv");
        likes.getAdapter().notifyDataSetChanged();
        Host.settle(500);
        assertEquals("", ((TextView) likes.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.likes_list_name)).getText().toString());
    }

    @Test
    public void settingsShowTheProfilesDetails() throws Exception {
        String mail = mail("tess");
        // A profile with this address already exists; signing in with the same address then shows
        // its details, as the asserts expect.
        createProfile("Tess", mail);
        launch();
        signInByMail("Tess", mail);
        openProfile();
        click("fragment_profile_btn_settings2");
        assertTrue(screen() instanceof SettingsFragment);
        assertEquals("Tess", text("profile_settings_name"));
        assertEquals("Paris, France", text("profile_settings_location"));
        assertEquals("woman", text("profile_settings_gender"));
        assertEquals("1990-05-01", text("profile_settings_age"));
    }

    @Test
    public void logOutForgetsTheUserAndTheNextStartShowsTheIntro() throws Exception {
        launch();
        int me = signInByMail("Uma");
        // Uma bookmarks a look, and the bookmarks tab is visited so those bookmarks are loaded
        // before logging out.
        App.getMyApi().setLookBookmark(me, Collections.singletonMap("look_id", BookmarksTest.postLook(me))).execute();
        activity.selectTab(2, true);
        Host.settle(2000);
        openProfile();
        click("fragment_profile_btn_settings2");
        click("profile_settings_btn_logout");
        click("button1");
        // Log out clears the saved id to 0, shows the intro and leaves no back stack.
        assertEquals(0, new MemoryRepository().getUserId());
        assertTrue(screen() instanceof HelloRegisterFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        launch();
        assertTrue(screen() instanceof HelloRegisterFragment);
        signInByMail("Uli");
        activity.selectTab(2, true);
        Host.settle(2000);
        // Every bookmarks page of the next user shows its empty state, so nothing of the previous
        // user's bookmarks carried over.
        for (Fragment page : screen().getChildFragmentManager().getFragments()) {
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.bookmark_list_no_data_rel).getVisibility());
        }
    }

    @Test
    public void deleteAccountRemovesTheProfileAndSigningInAgainMakesANewOne() throws Exception {
        String mail = mail("vic");
        launch();
        int me = signInByMail("Vic", mail);
        openProfile();
        click("fragment_profile_btn_settings2");
        click("profile_settings_btn_delete_acc");
        click("button1");
        // The server no longer knows the profile once the account is deleted.
        assertEquals(404, App.getMyApi().getProfile(me).execute().code());
        assertEquals(0, new MemoryRepository().getUserId());
        assertTrue(screen() instanceof HelloRegisterFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        launch();
        assertTrue(screen() instanceof HelloRegisterFragment);
        int again = signInByMail("Vic", mail);
        assertNotEquals(0, again);
        // Signing in again with the same address gets a new nonzero id, different from the deleted
        // one.
        assertNotEquals(me, again);
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheUser() throws Exception {
        launch();
        int me = signInByMail("Wes");
        openProfile();
        click("fragment_profile_btn_settings2");
        // Deleting the profile on the server first makes the app's delete fail with the server's
        // "Not Found".
        App.getMyApi().deleteProfile(me).execute();
        click("profile_settings_btn_delete_acc");
        click("button1");
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        // After the refusal the saved user id stays and the settings screen stays open.
        assertEquals(me, new MemoryRepository().getUserId());
        assertTrue(screen() instanceof SettingsFragment);
    }

    @Test
    public void profileSettingsKeepTheUserWhenTheServerRefusesTheDelete() throws Exception {
        launch();
        int me = signInByMail("Xia");
        App.getMyApi().deleteProfile(me).execute();
        // ProfileSettingsFragment is shown directly through the presenter, since the profile
        // screen's settings button opens SettingsFragment instead.
        activity.presenter.showFragmentFade(ProfileSettingsFragment.getInstance(me), true);
        Host.settle(1500);
        click("profile_settings_btn_delete_acc");
        click("button1");
        assertEquals(me, new MemoryRepository().getUserId());
        assertTrue(screen() instanceof ProfileSettingsFragment);
    }
}
