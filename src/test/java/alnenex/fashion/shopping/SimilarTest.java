/*
 * Tests of what opens from a look's segment: the similar-goods list, a good's details
 * (SimilarFragment) and the shop web page. openSimilar signs in by mail, posts another profile's
 * look with the given segments, refreshes the feed and opens the first segment's list. It returns
 * the signed-in profile id, which savedGoods passes to App.getMyApi() to read bookmarks from the
 * server. Card views are found by list position and id name. Bookmark state is checked both on the
 * server and through the bag icon's resource or the details button's colour filter.
 */
package alnenex.fashion.shopping;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarFragment;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListFragment;
import alnenex.fashion.shopping.feed_fragments.web.WebFragment;
import alnenex.fashion.shopping.feed_models.Good;
import alnenex.fashion.shopping.feed_models.Look;
import alnenex.fashion.shopping.root.App;
import me.relex.circleindicator.CircleIndicator;
import start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Similar goods, good details and the shop page, from a look's segments. The stand-in's
 * catalogue has for "upclothes" a man's T-shirt, a woman's Blouse (two images, 34 USD) and a unisex
 * Hoodie; a user signed in by e-mail counts as a woman.
 */
public class SimilarTest extends HostedTest {
    /**
     * Id of the Blouse; for a woman it is the first card of the "upclothes" list.
     */
    private static final int BLOUSE = 102;

    @Test
    public void similarGoodsFollowTheGenderButtonsRefreshAndShowTheEmptyView() throws Exception {
        int me = openSimilar("shopper", "upclothes", "hat");
        // A mail user counts as a woman, so the default list holds the woman's and unisex goods.
        // Each gender button then swaps the list.
        assertEquals(Arrays.asList("Blouse", "Hoodie"), names());
        click("similar_list_man");
        assertEquals(Arrays.asList("T-shirt", "Hoodie"), names());
        click("similar_list_unisex");
        assertEquals(Collections.singletonList("Hoodie"), names());

        // Bookmarks the Hoodie (103) behind the app's back. The pull-to-refresh must reload that
        // state, so card 0, the only one under the unisex filter, shows the full bag.
        App.getMyApi().setGoodBookmark(me, Collections.singletonMap("good_id", 103)).execute();
        FeedTest.pull(activity, "similar_swipe_container");
        assertEquals(R.drawable.ic_bag_feed_true, icon(item(0, "similar_book_item")));

        activity.onBackPressed();
        Host.settle(1500);
        // Segment 1 is the "hat", for which the catalogue has no goods. The list shows its empty
        // view and hides the gender buttons.
        FeedTest.item(activity, "look_rv_segments", 1, "segment_image").performClick();
        Host.settle(1500);
        assertEquals(View.VISIBLE, view("fragment_similar_rel_no_matches").getVisibility());
        assertEquals(View.GONE, view("similar_sex_table_rel").getVisibility());
    }

    @Test
    public void aGoodIsBookmarkedFromItsCardAndFromItsDetails() throws Exception {
        int me = openSimilar("bookmarker", "upclothes");
        View book = item(0, "similar_book_item");
        book.performClick();
        Host.settle(1500);
        // Each tap on the card's bag toggles the bookmark on the server and swaps the icon between
        // the full and empty bag drawables.
        assertTrue(savedGoods(me).contains(BLOUSE));
        assertEquals(R.drawable.ic_bag_feed_true, icon(book));
        book.performClick();
        Host.settle(1500);
        assertFalse(savedGoods(me).contains(BLOUSE));
        assertEquals(R.drawable.ic_bag_feed_false, icon(book));

        openGood(0);
        // In the details, a set bookmark shows as a colour filter on the button. Going Back, the
        // card must show the change made here.
        click("similar_good_bookmark");
        assertTrue(savedGoods(me).contains(BLOUSE));
        assertNotNull(((ImageView) view("similar_good_bookmark")).getColorFilter());
        activity.onBackPressed();
        Host.settle(1500);
        assertEquals(R.drawable.ic_bag_feed_true, icon(item(0, "similar_book_item")));
        openGood(0);
        click("similar_good_bookmark");
        assertFalse(savedGoods(me).contains(BLOUSE));
        assertNull(((ImageView) view("similar_good_bookmark")).getColorFilter());
    }

    @Test
    public void cardBookmarkRefusedByTheServerLeavesTheBagUsable() throws Exception {
        int me = openSimilar("bookmarker", "upclothes");
        // With the profile deleted, the server refuses the bookmark. Its error text is toasted,
        // and the bag stays enabled for another try.
        App.getMyApi().deleteProfile(me).execute();
        View book = item(0, "similar_book_item");
        book.performClick();
        Host.settle(1500);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(book.isEnabled());
    }

    @Test
    public void cardBookmarkAnswerAfterTheListIsRedrawnSavesTheTappedGood() throws Exception {
        int me = openSimilar("bookmarker", "upclothes");
        item(0, "similar_book_item").performClick();
        Thread.sleep(500);
        ((RecyclerView) view("fragment_simialr_segments_rv")).getAdapter().notifyDataSetChanged();
        Host.settle(1500);
        assertTrue(savedGoods(me).contains(BLOUSE));
        assertEquals(R.drawable.ic_bag_feed_true, icon(item(0, "similar_book_item")));
    }

    @Test
    public void aGuestHasNoCardBookmarkAndIsRefusedInDetails() throws Exception {
        Look look = FeedTest.postLook(FeedTest.newProfile("author"), "seen by a guest");
        FeedTest.postSegment(look.getId(), "upclothes");
        launch();
        click("hello_continue_as_guest");
        FeedTest.openDetails(activity, 0);
        click("segment_image");
        // A guest's cards have no bag, and the details bookmark button does nothing.
        assertEquals(View.GONE, item(0, "similar_book_item").getVisibility());
        openGood(0);
        // Clears earlier toasts so the null check below sees only what this tap shows.
        ShadowToast.reset();
        click("similar_good_bookmark");
        assertNull(((ImageView) view("similar_good_bookmark")).getColorFilter());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardsReboundToGoodsWithoutAnOldPriceShowNone() throws Exception {
        openSimilar("looker", "upclothes");
        assertEquals("45 USD", text(item(0, "similar_price_old")));
        // similarGood returns the same object the list binds. After the redraw, a good without an
        // old price shows empty text, and the other card must not keep a stale one.
        similarGood(BLOUSE).setOldprice(null);
        ((RecyclerView) view("fragment_simialr_segments_rv")).getAdapter().notifyDataSetChanged();
        Host.settle(500);
        assertEquals("", text(item(0, "similar_price_old")));
        assertEquals("", text(item(1, "similar_price_old")));
    }

    @Test
    public void goodDetailsShowVendorPriceDescriptionAndOnePagePerImage() throws Exception {
        openSimilar("looker", "upclothes");
        openGood(0);
        assertEquals("Linden & Co", text("fragment_similar_toolbar_text"));
        assertEquals("34 USD", text("similar_good_price"));
        assertEquals("Soft viscose blouse by Linden & Co.", text("similar_good_name"));
        ViewPager pager = (ViewPager) view("similar_good_pager");
        Good blouse = similarGood(BLOUSE);
        // One pager page and one indicator dot per image: the Blouse has two. Each page gets its
        // image URL as the "url" argument and loads a drawable.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((CircleIndicator) view("similar_good_indicator")).getChildCount());
        for (int i = 0; i < 2; i++) {
            android.support.v4.app.Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(blouse.getImages().get(i).getImageUrl(), page.getArguments().getString("url"));
            assertNotNull(((ImageView) page.getView().findViewById(R.id.similar_pager_item_image)).getDrawable());
        }
    }

    @Test
    public void aGoodWithoutImagesStillShowsItsDetails() throws Exception {
        launch();
        click("hello_continue_as_guest");
        Good bare = new Gson().fromJson("{\"id\":1,\"vendor\":\"Bare\",\"images\":[]}", Good.class);
        // A good parsed with an empty image list, shown directly through the presenter. The
        // toolbar must still show the vendor.
        activity.presenter.showFragmentFade(SimilarFragment.getInstance(bare), true);
        Host.settle(1500);
        assertEquals("Bare", text("fragment_similar_toolbar_text"));
    }

    @Test
    public void theShopPageOpensTheGoodsUrlAndBackWalksItsHistoryFirst() throws Exception {
        openSimilar("buyer", "upclothes");
        openGood(0);
        click("similar_good_go_to_button");
        assertTrue(screen() instanceof WebFragment);
        WebView web = (WebView) view("web_view");
        String url = similarGood(BLOUSE).getUrl();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the page as loaded, then a link followed on it (the shadow keeps no history of its own)
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "#reviews");
        // With two history entries, Back steps back once inside the web page. The second Back,
        // with the first entry current, returns to the good's details.
        activity.onBackPressed();
        Host.settle(500);
        assertTrue(screen() instanceof WebFragment);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.onBackPressed();
        Host.settle(1500);
        assertTrue(screen() instanceof SimilarFragment);
    }

    @Test
    public void homeReturnsToTheRootOfTheCurrentTab() throws Exception {
        openSimilar("homer", "upclothes");
        openGood(0);
        click("similar_good_home");
        assertTrue(screen() instanceof FeedFragment);
        // Home pops the whole back stack, leaving the tab's root feed.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in, posts someone's look with segments of the labels and opens the first's goods. */
    private int openSimilar(String user, String... labels) throws Exception {
        launch();
        int me = signInByMail(user);
        Look look = FeedTest.postLook(FeedTest.newProfile("author"), "with segments");
        for (String label : labels) FeedTest.postSegment(look.getId(), label);
        // Refreshing makes the newly posted look the first item, which openDetails then opens. The
        // tap opens the first segment's list.
        FeedTest.pull(activity, "feed_swipe_container");
        FeedTest.openDetails(activity, 0);
        click("segment_image");
        assertTrue(screen() instanceof SimilarListFragment);
        return me;
    }

    private void openGood(int position) throws Exception {
        item(position, "similar_linear_item").performClick();
        Host.settle(1500);
        assertTrue(screen() instanceof SimilarFragment);
    }

    /**
     * Finds the view with the given id name inside the card at this position of the goods list.
     */
    private View item(int position, String id) {
        return FeedTest.item(activity, "fragment_simialr_segments_rv", position, id);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the name of every card the adapter reports, in list order.
        int count = ((RecyclerView) view("fragment_simialr_segments_rv")).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) names.add(((TextView) item(i, "similar_name")).getText().toString());
        return names;
    }

    private String text(String id) {
        return text(view(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int icon(View v) {
        // The drawable resource the image was created from, as recorded by Robolectric, so it
        // compares with R.drawable ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private static Good similarGood(int id) {
        // Looks only at the first value the map's iterator yields; an empty map throws
        // NoSuchElementException. Gives null when the id is not among those goods.
        for (Good g : App.similarMap.values().iterator().next().getGoods()) if (g.getId() == id) return g;
        return null;
    }

    private static List<Integer> savedGoods(int profileId) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Asks the server synchronously and returns the ids of the profile's saved goods.
        for (Good g : App.getMyApi().getSavedGoods(profileId).execute().body().getProfileSavedGoods()) ids.add(g.getId());
        return ids;
    }
}
