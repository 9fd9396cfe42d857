/*
 * Robolectric tests of the bookmarks tab. Each test signs a member in, or continues as a guest,
 * and may seed look and good bookmarks through App.getMyApi(). It then selects tab 2 and checks
 * the two list pages. postLook and memberWithSavedLookAndGood build the server state before the
 * tab opens, so the first load already sees it. page and list find a page by its "type" argument
 * among the child fragments of the current screen, so they only work while that screen is the
 * bookmarks page.
 */
package alnenex.fashion.shopping;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import alnenex.fashion.shopping.adapters.SavedGoodsRvAdapter;
import alnenex.fashion.shopping.adapters.SavedLooksRvAdapter;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarksListFragment;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageFragment;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailFragment;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarFragment;
import alnenex.fashion.shopping.register_fragment.HelloRegisterFragment;
import alnenex.fashion.shopping.root.App;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BookmarksTest extends HostedTest {
    /**
     * Image bytes sent as the "image" part of every look posted here; flag 0 is Base64.DEFAULT.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAB4AAAAoCAIAAABmcd1FAAAAK0lEQVR42u3MsQkAAAgDsB7W"
            + "//Esr3AQApmTaY9ErVar1Wq1Wq1Wq9X/6wUfm9xMfJd3ogAAAABJRU5ErkJggg==", 0);
    /**
     * Id of the good each member bookmarks; the goods test expects its row to show "19 USD".
     */
    private static final int GOOD = 101;

    /** A public look of the profile, posted as the photo screens post one. */
    static int postLook(int profile) throws Exception {
        // The profile id, the description "look" and the flag "true" all go as multipart/form-data
        // text parts. The look's id is read from the response body, so an empty body ends in a
        // NullPointerException.
        MediaType form = MediaType.parse("multipart/form-data");
        return App.getMyApi().postLook(RequestBody.create(form, String.valueOf(profile)),
                RequestBody.create(form, "look"), RequestBody.create(form, "true"),
                MultipartBody.Part.createFormData("image", "look.png", RequestBody.create(MediaType.parse("image/png"), PNG)))
                .execute().body().getLook().getId();
    }

    /** The view of the bookmarks list page of this type (0 looks, 1 goods). */
    private View page(int type) {
        // Each child fragment must carry arguments; getInt yields 0 when "type" is absent, so such
        // a fragment would count as the looks page.
        for (Fragment f : screen().getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) return f.getView();
        }
        // Failing here keeps a missing page from turning into a null view further on.
        throw new IllegalStateException("no page " + type);
    }

    private RecyclerView list(int type) {
        // Both pages use the same list id, so the page has to be chosen before the lookup.
        return page(type).findViewById(R.id.bookmark_list_rv);
    }

    /**
     * Leaves the app on the bookmarks tab with one own look and one good bookmarked, and returns
     * the member's id.
     */
    private int memberWithSavedLookAndGood(String name) throws Exception {
        launch();
        int me = signInByMail(name);
        // The member bookmarks a look they posted themselves; the body is a one-entry "look_id"
        // map.
        App.getMyApi().setLookBookmark(me, Collections.singletonMap("look_id", postLook(me))).execute();
        App.getMyApi().setGoodBookmark(me, Collections.singletonMap("good_id", GOOD)).execute();
        activity.selectTab(2, true);
        Host.settle(2000);
        return me;
    }

    @Test
    public void memberSeesSavedLooksAndGoodsUnderTheirDateHeaders() throws Exception {
        memberWithSavedLookAndGood("Ines");
        assertTrue(screen() instanceof BookmarkPageFragment);
        assertEquals(View.VISIBLE, view("bottom_navigation").getVisibility());
        assertEquals(View.GONE, view("bookmarks_for_guest").getVisibility());

        RecyclerView looks = list(0);
        assertTrue(looks.getAdapter() instanceof SavedLooksRvAdapter);
        // One look gives two items: the "Today" date header at position 0 and the look at position
        // 1, which is the row the detail test clicks.
        assertEquals(2, looks.getAdapter().getItemCount());
        assertEquals("Today", ((TextView) looks.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.saved_look_date)).getText().toString());

        RecyclerView goods = list(1);
        assertTrue(goods.getAdapter() instanceof SavedGoodsRvAdapter);
        assertEquals(2, goods.getAdapter().getItemCount());
        // The good row sits at position 1, behind its date header.
        assertEquals("19 USD", ((TextView) goods.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_good_price)).getText().toString());
    }

    @Test
    public void leavingTheBookmarksKeepsNoListManagerOfTheirs() throws Exception {
        memberWithSavedLookAndGood("Ned");
        activity.selectTab(0, true);
        Host.settle(1500);
        // Both static layout managers must be null once tab 0 is shown.
        assertNull(BookmarksListFragment.mManager);
        assertNull(BookmarksListFragment.staggeredGridLayoutManager);
    }

    @Test
    public void aRowReboundToAGoodWithoutAPriceShowsNoPrice() throws Exception {
        memberWithSavedLookAndGood("Ines");
        // App.profileSavedGoods backs the goods adapter with the header entry included, so index 1
        // is the row at position 1.
        App.profileSavedGoods.get(1).setPrice(null);
        list(1).getAdapter().notifyDataSetChanged();
        Host.settle(500);
        // A null price must bind as empty text rather than keep the "19 USD" from the previous
        // bind.
        assertEquals("", ((TextView) list(1).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_good_price)).getText().toString());
    }

    @Test
    public void nothingSavedShowsTheEmptySubtitleWithItsIcon() throws Exception {
        launch();
        signInByMail("Jon");
        activity.selectTab(2, true);
        Host.settle(2000);
        for (int type = 0; type < 2; type++) {
            assertEquals(View.VISIBLE, page(type).findViewById(R.id.bookmark_list_no_data_rel).getVisibility());
            CharSequence subtitle = ((TextView) page(type).findViewById(R.id.bookmark_list_text_subtitle)).getText();
            // The subtitle must be a Spanned holding exactly one ImageSpan, the icon set inside
            // the text.
            assertEquals(1, ((Spanned) subtitle).getSpans(0, subtitle.length(), ImageSpan.class).length);
        }
    }

    @Test
    public void aSavedLookOpensItsDetailsAndUnsavingItThereEmptiesTheTab() throws Exception {
        memberWithSavedLookAndGood("Kai");
        list(0).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.saved_look_photo).performClick();
        Host.settle(1500);
        assertTrue(screen() instanceof LookDetailFragment);

        click("look_bookmark");
        // Unsaving happens on the detail screen; going back must show the looks page in its empty
        // state.
        activity.onBackPressed();
        Host.settle(2000);
        assertTrue(screen() instanceof BookmarkPageFragment);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.bookmark_list_no_data_rel).getVisibility());
    }

    @Test
    public void aSavedGoodOpensItsDetailsAndUnsavingItThereEmptiesTheTab() throws Exception {
        memberWithSavedLookAndGood("Lea");
        list(1).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_good_image).performClick();
        Host.settle(1500);
        assertTrue(screen() instanceof SimilarFragment);

        click("similar_good_bookmark");
        activity.onBackPressed();
        Host.settle(2000);
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.bookmark_list_no_data_rel).getVisibility());
        // Unsaving the good leaves the looks page as it was: header plus one look.
        assertEquals(2, list(0).getAdapter().getItemCount());
    }

    @Test
    public void aLookSavedOnTheFeedShowsUpWhenTheTabOpensAgain() throws Exception {
        String mail = mail("nia");
        // The profile and its look are created before launch, and no bookmark is made, so the
        // looks page starts empty.
        int me = App.getMyApi().universalCreateProfile("Nia", "mail" + mail, mail, null, null, null, null,
                null, null, null, null, null).execute().body().getProfile().getId();
        int look = postLook(me);
        launch();
        signInByMail("Nia", mail);
        activity.selectTab(2, true);
        Host.settle(2000);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.bookmark_list_no_data_rel).getVisibility());

        activity.selectTab(0, true);
        Host.settle(1000);
        RecyclerView feed = (RecyclerView) view("rv_feed");
        // The member's own look heads the feed, so card 0's like icon is the one that bookmarks
        // it.
        assertEquals(look, (int) App.feedModel.getLooks().get(0).getId());
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.feed_like_icon).performClick();
        Host.settle(1500);
        activity.selectTab(2, true);
        Host.settle(2000);
        assertEquals(View.GONE, page(0).findViewById(R.id.bookmark_list_no_data_rel).getVisibility());
        assertEquals(2, list(0).getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorIsToastedAndHidesTheProgress() throws Exception {
        launch();
        int me = signInByMail("Oto");
        // With the profile deleted after sign-in, the bookmark requests fail and the server's "Not
        // Found" is toasted.
        App.getMyApi().deleteProfile(me).execute();
        activity.selectTab(2, true);
        Host.settle(2000);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        for (int type = 0; type < 2; type++) {
            // The progress of each page must be hidden on failure too.
            assertEquals(View.GONE, page(type).findViewById(R.id.bookmarks_progress).getVisibility());
        }
    }

    @Test
    public void guestSeesThePanelThatLeadsToTheIntro() throws Exception {
        launch();
        click("hello_continue_as_guest");
        activity.selectTab(2, true);
        Host.settle(1000);
        assertEquals(View.VISIBLE, view("bookmarks_for_guest").getVisibility());
        assertEquals(View.GONE, view("bookmark_rel").getVisibility());

        // The guest panel's button leads to the registration screen.
        click("bookmarks_go_to_reg");
        assertTrue(screen() instanceof HelloRegisterFragment);
    }
}
