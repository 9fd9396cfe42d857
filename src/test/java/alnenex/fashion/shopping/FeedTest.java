/*
 * Robolectric tests of the feed list, its long-press menu, the report dialog and the look details
 * screen. Each test drives the UI of the HostedTest activity and then reads state back from the
 * server through App.getMyApi(). The helpers at the end build server state (newProfile, postLook,
 * postSegment with generated one-colour PNGs) and find views inside RecyclerView rows by resource
 * name. They also fake gestures: pull calls the SwipeRefreshLayout listener by reflection,
 * holdAndLift sends raw touch events, and menu and pick read the popup's ListView from the last
 * window Robolectric's window manager holds. serverFeed and serverLook give the server's view for
 * a chosen viewer, while feedLook gives the in-memory App.feedModel list the adapter shows.
 */
package alnenex.fashion.shopping;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import alnenex.fashion.shopping.dialog.ReportLookDialog;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragmentMVP;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragmentPresenter;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailFragment;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListFragment;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.photo_fragment.EditLookFragment;
import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.root.App;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed and look details, against the API stand-in. */
public class FeedTest extends HostedTest {

    @Test
    public void feedShowsTheLooksRefreshesScrollsUpAndComesBackFromCache() throws Exception {
        launch();
        int me = signInByMail("feeder");
        RecyclerView rv = (RecyclerView) view("rv_feed");
        // The feed is a two-column staggered grid.
        assertEquals(2, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(serverFeed(me).size(), rv.getAdapter().getItemCount());

        Look look = null;
        // Six looks are posted after the first load; the refresh must bring the last one posted to
        // position 0.
        for (int i = 0; i < 6; i++) look = postLook(me, "fresh look " + i);
        pull(activity, "feed_swipe_container");
        rv = (RecyclerView) view("rv_feed");
        assertFalse(((SwipeRefreshLayout) view("feed_swipe_container")).isRefreshing());
        assertEquals(serverFeed(me).size(), rv.getAdapter().getItemCount());
        assertEquals(look.getId(), feedLook(0).getId());

        // Scrolling to the end and then selecting tab 0 again, the tab already shown, must scroll
        // the list back to the top.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        Host.settle(100);
        assertTrue(((StaggeredGridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPositions(null)[0] > 0);
        activity.selectTab(0, true);
        Host.settle(100);
        assertEquals(0, ((StaggeredGridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPositions(null)[0]);

        // The activity is paused before App.feedModel is cleared, so the relaunched screen starts
        // without the in-memory model. It must still open on FeedFragment with the newest look
        // first and the server's count.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        App.feedModel = null;
        launch();
        assertTrue(screen() instanceof FeedFragment);
        assertEquals(look.getId(), feedLook(0).getId());
        assertEquals(serverFeed(me).size(), ((RecyclerView) view("rv_feed")).getAdapter().getItemCount());
    }

    @Test
    public void aFeedAnswerWithoutLooksHidesTheSpinnerAndKeepsTheScreen() throws Exception {
        launch();
        signInByMail("nolooks");
        // The presenter's private model field is reached by reflection and wrapped in a dynamic
        // proxy over FeedFragmentMVP.Model.
        FeedFragmentPresenter presenter = (FeedFragmentPresenter) ((FeedFragment) screen()).presenter;
        Field field = FeedFragmentPresenter.class.getDeclaredField("model");
        field.setAccessible(true);
        Object model = field.get(presenter);
        field.set(presenter, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{FeedFragmentMVP.Model.class},
                (proxy, m, args) -> {
                    // Every call except getNewFeed goes to the real model unchanged.
                    if (!m.getName().equals("getNewFeed")) return m.invoke(model, args);
                    // args[1] is taken as the callback. Its onFeedResponseSuccess gets a freshly
                    // built FeedRespondModel, an answer carrying no looks; setAccessible allows a
                    // non-public callback class.
                    Method ok = args[1].getClass().getMethod("onFeedResponseSuccess", FeedRespondModel.class);
                    ok.setAccessible(true);
                    return ok.invoke(args[1], new FeedRespondModel());
                }));
        pull(activity, "feed_swipe_container");
        // The spinner must stop and the feed screen must stay.
        assertFalse(((SwipeRefreshLayout) view("feed_swipe_container")).isRefreshing());
        assertTrue(screen() instanceof FeedFragment);
    }

    @Test
    public void cardBookmarkSavesAndUnsavesTheLookOnTheServer() throws Exception {
        launch();
        int me = signInByMail("saver");
        // The look belongs to another profile, so after the refresh it is the newest card, at
        // position 0.
        Look look = postLook(newProfile("author"), "to save");
        pull(activity, "feed_swipe_container");
        View icon = card(0, "feed_like_icon");
        icon.performClick();
        Host.settle(1500);
        assertTrue(serverLook(me, look.getId()).getIsSave());
        // Robolectric's drawable shadow gives the resource the icon was built from, and that
        // resource follows the saved state.
        assertEquals(R.drawable.ic_bag_feed_true, shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId());
        icon.performClick();
        Host.settle(1500);
        assertFalse(serverLook(me, look.getId()).getIsSave());
        assertEquals(R.drawable.ic_bag_feed_false, shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardBookmarkRefusedByTheServerKeepsTheLooksAsTheyWere() throws Exception {
        launch();
        int me = signInByMail("saver");
        Look saved = postLook(newProfile("author"), "saved");
        // Before the refresh, "saved" is bookmarked and "soon gone" is not. "soon gone" was posted
        // later, so it sits at card 0 and "saved" at card 1.
        App.getMyApi().setLookBookmark(me, Collections.singletonMap("look_id", saved.getId())).execute();
        Look gone = postLook(newProfile("author"), "soon gone");
        pull(activity, "feed_swipe_container");
        // The server state changes behind the loaded list: the bookmark of "saved" is removed and
        // "soon gone" is deleted.
        App.getMyApi().deleteLookBookmark(me, saved.getId()).execute();
        App.getMyApi().deleteLook(gone.getId()).execute();
        // Saving card 0 fails because its look is gone. Unsaving card 1 is refused as well, since
        // its bookmark no longer exists.
        card(0, "feed_like_icon").performClick();
        card(1, "feed_like_icon").performClick();
        Host.settle(1500);
        // Both in-memory flags keep their values, and the last refusal is toasted with the
        // server's text.
        assertFalse(feedLook(0).getIsSave());
        assertTrue(feedLook(1).getIsSave());
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardBookmarkAnswerSavesTheTappedLookAfterTheListChanged() throws Exception {
        launch();
        int me = signInByMail("saver");
        Look look = postLook(newProfile("author"), "to save");
        pull(activity, "feed_swipe_container");
        // The tap's answer is still pending when a newer look is inserted at index 0. The answer
        // must then mark the tapped look, now at index 1, and not whatever took its old position.
        card(0, "feed_like_icon").performClick();
        postLook(newProfile("author"), "newer");
        App.feedModel.getLooks().add(0, serverFeed(me).get(0));
        ((RecyclerView) view("rv_feed")).getAdapter().notifyDataSetChanged();
        Thread.sleep(500);
        Host.settle(1500);
        assertTrue(serverLook(me, look.getId()).getIsSave());
        assertFalse(feedLook(0).getIsSave());
        assertTrue(feedLook(1).getIsSave());
    }

    @Test
    public void ownerLongPressDeletesTheLookAndOpensEdit() throws Exception {
        launch();
        int me = signInByMail("owner");
        Look kept = postLook(me, "kept");
        Look gone = postLook(me, "gone");
        pull(activity, "feed_swipe_container");
        // On one's own look, save and report are hidden.
        longPress(0);
        assertEquals(View.GONE, view("dialog_blur_option_save_text").getVisibility());
        assertEquals(View.GONE, view("dialog_blur_option_report_text").getVisibility());
        click("dialog_blur_option_delete_text");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(1500);
        assertEquals(kept.getId(), feedLook(0).getId());
        assertEquals(serverFeed(me).size(), ((RecyclerView) view("rv_feed")).getAdapter().getItemCount());
        // The server's newest look for this viewer is no longer the deleted one.
        assertNotEquals(gone.getId(), serverFeed(me).get(0).getId());

        longPress(0);
        click("dialog_blur_option_edit_text");
        assertTrue(screen() instanceof EditLookFragment);
        assertEquals(kept.getId(), App.currentEditLook.getId());
    }

    @Test
    public void aLongPressLiftedOffTheMenuOpensNothingUnderIt() throws Exception {
        launch();
        int me = signInByMail("owner");
        // An own look with one segment gives the edit screen a segment row to hold.
        postSegment(postLook(me, "mine").getId(), "upclothes");
        pull(activity, "feed_swipe_container");
        // A null option lifts the finger at (10, -1000), off the menu, so nothing under the finger
        // may open.
        holdAndLift(card(0, "feed_photo"), null);
        assertTrue(screen() instanceof FeedFragment);
        longPress(0);
        click("dialog_blur_option_edit_text");
        // The same gesture on a segment row of the edit screen must leave the edit screen in
        // place.
        holdAndLift(item(activity, "edit_look_rv_segments", 0, "segment_image"), null);
        assertTrue(screen() instanceof EditLookFragment);
    }

    @Test
    public void liftingTheFingerOverDeleteAsksWithTheMenuStillOpen() throws Exception {
        launch();
        int me = signInByMail("owner");
        postLook(me, "mine");
        pull(activity, "feed_swipe_container");
        // Lifting over delete opens the confirmation while the menu fragment tagged "dialog" is
        // still attached.
        holdAndLift(card(0, "feed_photo"), "dialog_blur_option_delete_text");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void othersLongPressSavesRemovesAndOpensTheReport() throws Exception {
        launch();
        int me = signInByMail("other");
        Look look = postLook(newProfile("author"), "someone's");
        pull(activity, "feed_swipe_container");
        longPress(0);
        assertEquals(View.GONE, view("dialog_blur_option_delete_text").getVisibility());
        assertEquals(View.GONE, view("dialog_blur_option_edit_text").getVisibility());
        // For an unsaved look the option reads add-to-favorite; after saving, the same option
        // reads remove.
        assertEquals(App.getInstance().getString(R.string.common_pop_up_menu_add_to_favorite),
                ((TextView) view("dialog_blur_option_save_text")).getText().toString());
        click("dialog_blur_option_save_text");
        assertTrue(serverLook(me, look.getId()).getIsSave());
        assertEquals(R.drawable.ic_bag_feed_true,
                shadowOf(((ImageView) card(0, "feed_like_icon")).getDrawable()).getCreatedFromResId());

        longPress(0);
        assertEquals(App.getInstance().getString(R.string.common_pop_up_menu_remove_from_favorite),
                ((TextView) view("dialog_blur_option_save_text")).getText().toString());
        click("dialog_blur_option_save_text");
        assertFalse(serverLook(me, look.getId()).getIsSave());

        longPress(0);
        click("dialog_blur_option_report_text");
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof ReportLookDialog);
    }

    @Test
    public void aLookWithoutASaveFlagIsShownAndSavedFromTheMenu() throws Exception {
        launch();
        int me = signInByMail("other");
        Look look = postLook(newProfile("author"), "someone's");
        pull(activity, "feed_swipe_container");
        // A null save flag must count as unsaved, both for the icon and for the menu option.
        feedLook(0).setIsSave(null);
        ((RecyclerView) view("rv_feed")).getAdapter().notifyDataSetChanged();
        Host.settle(500);
        assertEquals(R.drawable.ic_bag_feed_false,
                shadowOf(((ImageView) card(0, "feed_like_icon")).getDrawable()).getCreatedFromResId());
        longPress(0);
        click("dialog_blur_option_save_text");
        assertTrue(serverLook(me, look.getId()).getIsSave());
    }

    @Test
    public void lookMenuSaveAnsweredAfterTheScreenTurnedIsStillSaved() throws Exception {
        launch();
        int me = signInByMail("other");
        Look look = postLook(newProfile("author"), "someone's");
        pull(activity, "feed_swipe_container");
        longPress(0);
        // Clicked directly without settling, then recreated, so the answer arrives after the
        // activity is rebuilt; the server must still hold the save.
        view("dialog_blur_option_save_text").performClick();
        activity.recreate();
        Host.settle(1500);
        assertTrue(serverLook(me, look.getId()).getIsSave());
    }

    @Test
    public void everyReportReasonIsSentAndAnswered() throws Exception {
        launch();
        signInByMail("reporter");
        postLook(newProfile("author"), "to report");
        pull(activity, "feed_swipe_container");
        // The four reason options are tried in turn. The toasts are reset each round so a toast
        // left from an earlier round can't pass the check.
        for (String reason : new String[]{"report_look_copyright", "report_look_inappropriate",
                "report_look_spam", "report_look_block_user"}) {
            ShadowToast.reset();
            longPress(0);
            click("dialog_blur_option_report_text");
            click(reason);
            assertEquals(App.getInstance().getString(R.string.common_report_response), ShadowToast.getTextOfLatestToast());
            // A successful report toasts the confirmation and closes the dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void reportAnsweredAfterTheScreenTurnedIsStillConfirmed() throws Exception {
        launch();
        signInByMail("reporter");
        postLook(newProfile("author"), "to report");
        pull(activity, "feed_swipe_container");
        longPress(0);
        click("dialog_blur_option_report_text");
        view("report_look_spam").performClick();
        activity.recreate();
        Host.settle(1500);
        assertEquals(App.getInstance().getString(R.string.common_report_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportOfADeletedLookShowsTheServerAnswerAndStaysOpen() throws Exception {
        launch();
        signInByMail("reporter");
        Look look = postLook(newProfile("author"), "soon gone");
        pull(activity, "feed_swipe_container");
        longPress(0);
        click("dialog_blur_option_report_text");
        // The look is deleted after the dialog opens, so the report fails with "Not Found" and the
        // dialog stays shown.
        App.getMyApi().deleteLook(look.getId()).execute();
        click("report_look_spam");
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lookDetailsShowTheLookAndLikeAndBookmarkReachTheServer() throws Exception {
        launch();
        int me = signInByMail("reader");
        Look look = postLook(newProfile("Author Name"), "a described look");
        postSegment(look.getId(), "upclothes");
        pull(activity, "feed_swipe_container");
        openDetails(0);
        assertEquals("a described look", ((TextView) view("look_description")).getText().toString());
        assertEquals("Author Name", ((TextView) view("look_profile_name")).getText().toString());
        // The look was just posted, so its date is today's, formatted as "dd MMMM yyyy" in the
        // default locale.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(new Date()),
                ((TextView) view("look_profile_date")).getText().toString());
        assertNotNull(((ImageView) view("look_main_image")).getDrawable());
        // One segment was posted, so there is one segment card.
        assertEquals(1, ((RecyclerView) view("look_rv_segments")).getAdapter().getItemCount());

        click("look_like");
        assertTrue(serverLook(me, look.getId()).getIsLike());
        assertEquals(R.drawable.ic_like_insta_selected_red,
                shadowOf(((ImageView) view("look_like")).getDrawable()).getCreatedFromResId());
        click("look_like");
        assertFalse(serverLook(me, look.getId()).getIsLike());
        click("look_bookmark");
        assertTrue(serverLook(me, look.getId()).getIsSave());
        // The bookmark state shows as a color filter on the icon, not as a different drawable.
        assertNotNull(((ImageView) view("look_bookmark")).getColorFilter());
        click("look_bookmark");
        assertFalse(serverLook(me, look.getId()).getIsSave());
        assertNull(((ImageView) view("look_bookmark")).getColorFilter());

        click("segment_image");
        assertTrue(screen() instanceof SimilarListFragment);
    }

    @Test
    public void aSegmentCardReboundToASegmentWithoutALabelShowsNone() throws Exception {
        launch();
        signInByMail("reader");
        postSegment(postLook(newProfile("author"), "labelled").getId(), "upclothes");
        pull(activity, "feed_swipe_container");
        openDetails(0);
        // The segment cards bind the segments of the feedModel look, so nulling its label and
        // notifying the adapter rebinds the card with no label.
        feedLook(0).getSegments().get(0).setLabel(null);
        ((RecyclerView) view("look_rv_segments")).getAdapter().notifyDataSetChanged();
        Host.settle(500);
        assertEquals("", ((TextView) item(activity, "look_rv_segments", 0, "segment_image_label")).getText().toString());
    }

    @Test
    public void aGuestIsRefusedBookmarksAndLikesWithoutARequest() throws Exception {
        // The author's look exists before launch, so the guest sees it at card 0 without a
        // refresh.
        int author = newProfile("author");
        postLook(author, "for guests");
        launch();
        click("hello_continue_as_guest");
        ShadowToast.reset();
        card(0, "feed_like_icon").performClick();
        Host.settle(500);
        // The flag stays null for a guest.
        assertNull(feedLook(0).getIsSave());
        openDetails(0);
        click("look_like");
        click("look_bookmark");
        assertEquals(R.drawable.ic_like_insta_deselected_black,
                shadowOf(((ImageView) view("look_like")).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) view("look_bookmark")).getColorFilter());
        // A guest gets no toast either.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The author's like count stays 0, so no like reached the server.
        assertEquals(0, App.getMyApi().getProfile(author).execute().body().getProfile().getCountLikes().intValue());
    }

    @Test
    public void lookDetailsMenuDeletesAndEditsForTheOwnerAndReportsForOthers() throws Exception {
        launch();
        int me = signInByMail("menu");
        Look other = postLook(newProfile("author"), "not mine");
        Look mine = postLook(me, "mine");
        pull(activity, "feed_swipe_container");
        openDetails(0);
        // The owner's menu lists edit, then delete.
        assertEquals(Arrays.asList(R.id.menu_look_details_edit, R.id.menu_look_details_delete), menu());
        pick(R.id.menu_look_details_edit);
        assertTrue(screen() instanceof EditLookFragment);
        assertEquals(mine.getId(), App.currentEditLook.getId());
        // Back returns to the details screen, whose menu is opened again for delete.
        activity.onBackPressed();
        Host.settle(1500);

        view("look_menu").performClick();
        pick(R.id.menu_look_details_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(1500);
        assertTrue(screen() instanceof FeedFragment);
        // After the delete the app is back on the feed with the other look on top.
        assertEquals(other.getId(), feedLook(0).getId());
        assertNotEquals(mine.getId(), serverFeed(me).get(0).getId());

        openDetails(0);
        // For someone else's look the menu offers only report.
        assertEquals(Collections.singletonList(R.id.menu_look_details_report), menu());
        pick(R.id.menu_look_details_report);
        assertTrue(activity.getFragmentManager().findFragmentByTag("dialog") instanceof ReportLookDialog);
    }

    // ---------------------------------------------------------------- helpers

    View card(int position, String id) {
        return item(activity, "rv_feed", position, id);
    }

    /** A view of the item at a position of a list on screen. */
    static View item(Activity a, String list, int position, String id) {
        // Host.find looks the list up by resource name. findViewHolderForAdapterPosition returns
        // null for a row that isn't laid out, which would end in a NullPointerException.
        RecyclerView rv = (RecyclerView) Host.find(a, list);
        return rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    void longPress(int position) throws Exception {
        card(position, "feed_photo").performLongClick();
        Host.settle(500);
    }

    /** A finger held on a view until its long press, then lifted over a menu option, or off the menu. */
    void holdAndLift(View v, String option) throws Exception {
        // DOWN and UP share the down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger is held 1000 ms on the view, at its point (10, 10), long enough for the long
        // press to fire.
        Host.settle(1000);
        // the menu sits 150 px left of and 300 px above the finger; its hit test takes 50 px more
        View o = option == null ? null : view(option);
        // An option at left 200, top 500 gives a lift point of (65, 265).
        float x = o == null ? 10 : o.getLeft() - 135, y = o == null ? -1000 : o.getTop() - 235;
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Host.settle(1500);
    }

    void openDetails(int position) throws Exception {
        openDetails(activity, position);
    }

    /**
     * Static so other test classes can open details from their own activity.
     */
    static void openDetails(Activity a, int position) throws Exception {
        item(a, "rv_feed", position, "feed_photo").performClick();
        Host.settle(1500);
        assertTrue(((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.main_activity_container) instanceof LookDetailFragment);
    }

    /** Opens the look details menu and gives the ids of the items it shows. */
    List<Integer> menu() throws Exception {
        view("look_menu").performClick();
        Host.settle(300);
        List<Integer> ids = new ArrayList<>();
        ListView list = popupList();
        // Items are read from the adapter, so items that aren't laid out count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((MenuItem) list.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    void pick(int itemId) throws Exception {
        ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item with a matching id is clicked, and the loop does not stop at the first
            // match; the row view comes from getChildAt(i).
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
            }
        }
        Host.settle(1500);
    }

    private ListView popupList() {
        // The popup is the most recently added window, so its root is the last view of the window
        // manager's list.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return findList(views.get(views.size() - 1));
    }

    /**
     * Depth-first search in child order; gives the first ListView found, or null when there is
     * none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The look with that viewer's like and save flags, or null when it isn't in that viewer's
     * feed.
     */
    static Look serverLook(int viewer, int lookId) throws IOException {
        for (Look l : serverFeed(viewer)) if (l.getId() == lookId) return l;
        return null;
    }

    /** The look at a position of the feed on screen (the adapter shows App.feedModel's list). */
    static Look feedLook(int position) {
        return App.feedModel.getLooks().get(position);
    }

    static List<Look> serverFeed(int viewer) throws IOException {
        HashMap<String, Integer> query = new HashMap<>();
        // Viewer 0 sends no profile_id, so the feed comes back without a viewer.
        if (viewer != 0) query.put("profile_id", viewer);
        return App.getMyApi().getFeedLooks(query).execute().body().getLooks();
    }

    /** Pulls a SwipeRefreshLayout down: its listener gets the refresh. */
    static void pull(Activity a, String id) throws Exception {
        // The private mListener field is read by reflection so a refresh runs without a drag
        // gesture; hiding the spinner is left to the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(Host.find(a, id))).onRefresh();
        Host.settle(1500);
    }

    static int newProfile(String name) throws IOException {
        // nanoTime gives each new profile a distinct second argument.
        return App.getMyApi().universalCreateProfile(name, "tok" + System.nanoTime(), null, null, null, null,
                null, null, null, null, null, null).execute().body().getProfile().getId();
    }

    /** Posts a public look of the profile, as the photo screens do. */
    static Look postLook(int profileId, String description) throws IOException {
        return App.getMyApi().postLook(text(String.valueOf(profileId)), text(description), text("true"),
                MultipartBody.Part.createFormData("image", "look.png", png(0x4a6fa5)))
                .execute().body().getLook();
    }

    static int postSegment(int lookId, String label) throws IOException {
        // The segment rectangle goes as a JSON text part, then the label and "true".
        return App.getMyApi().postSegment(lookId, text("{\"x\":10,\"y\":20,\"width\":100,\"height\":150}"),
                text(label), text("true"), MultipartBody.Part.createFormData("image", "seg.png", png(0xd9534f)))
                .execute().body().getSegment().getId();
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static RequestBody png(int rgb) throws IOException {
        // A 300 x 400 image filled with one colour, encoded to PNG by ImageIO.
        BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 400; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return RequestBody.create(MediaType.parse("image/png"), out.toByteArray());
    }
}
