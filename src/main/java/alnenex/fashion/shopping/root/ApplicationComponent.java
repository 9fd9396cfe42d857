/*
 * Declares the Dagger graph for the app. Dagger implements this interface from the listed modules,
 * and each inject method fills the @Inject members of one screen class. App holds the component,
 * set through App_MembersInjector.
 */
package alnenex.fashion.shopping.root;

import dagger.Component;

import javax.inject.Singleton;

import alnenex.fashion.shopping.MemoryRepository;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarkListModule;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarksListFragment;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageFragment;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageModule;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.feed_fragments.feed.FeedModule;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailFragment;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailModule;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarFragment;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarModule;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListFragment;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListModule;
import alnenex.fashion.shopping.feed_fragments.web.WebFragment;
import alnenex.fashion.shopping.feed_fragments.web.WebModule;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.main.MainModule;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileFragment;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileModule;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsFragment;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsModule;

@Component(modules = {ApplicationModule.class, FeedModule.class, MainModule.class, LookDetailModule.class,
        BookmarkPageModule.class, BookmarkListModule.class, SimilarModule.class, SimilarListModule.class,
        WebModule.class, ProfileModule.class, SettingsModule.class})
@Singleton
public interface ApplicationComponent {
    // Dagger matches inject methods by the declared parameter type, so a subclass passed here gets
    // only this class's members filled. Adding a screen needs its own method and its module in the
    // list above.
    void inject(BookmarksListFragment bookmarksListFragment);

    void inject(BookmarkPageFragment bookmarkPageFragment);

    void inject(FeedFragment feedFragment);

    void inject(LookDetailFragment lookDetailFragment);

    void inject(SimilarFragment similarFragment);

    void inject(SimilarListFragment similarListFragment);

    void inject(WebFragment webFragment);

    void inject(MainActivity mainActivity);

    void inject(ProfileFragment profileFragment);

    void inject(SettingsFragment settingsFragment);

    // Provision method that hands MemoryRepository from the graph to any code holding the
    // component, with no inject target needed.
    MemoryRepository repository();
}
