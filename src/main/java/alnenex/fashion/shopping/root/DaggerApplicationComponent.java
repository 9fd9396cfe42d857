/*
 * Implements ApplicationComponent with one provider chain per screen, wired once when the
 * component is built and then reused by every injection. In each chain a repository provider feeds
 * a model provider, which feeds a presenter provider; LookDetail's chain starts at the model.
 * Builder.build supplies a default for each module left unset and calls the private constructor,
 * which runs initialize to assign the providers in dependency order. Each inject overload then
 * takes one presenter from the matching provider and hands it, with the target, to that screen's
 * members injector, while repository() serves the MemoryRepository held behind DoubleCheck.
 */
package alnenex.fashion.shopping.root;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import alnenex.fashion.shopping.MemoryRepository;
import alnenex.fashion.shopping.MemoryRepository_Factory;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarkListMVP;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarkListModule;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarkListModule_ProvideBookmarkPageModelFactory;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarkListModule_ProvideBookmarkPagePresenterFactory;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarkListModule_ProvideBookmarkPageRepositoryFactory;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarkListRepo;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarksListFragment;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_list.BookmarksListFragment_MembersInjector;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageFragment;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageFragment_MembersInjector;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageMVP;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageModule;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageModule_ProvideBookmarkPageModelFactory;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageModule_ProvideBookmarkPagePresenterFactory;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageModule_ProvideBookmarkPageRepositoryFactory;
import alnenex.fashion.shopping.bookmark_fragments.bookmarks_page.BookmarkPageRepo;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragmentMVP;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragmentRepository;
import alnenex.fashion.shopping.feed_fragments.feed.FeedFragment_MembersInjector;
import alnenex.fashion.shopping.feed_fragments.feed.FeedModule;
import alnenex.fashion.shopping.feed_fragments.feed.FeedModule_ProvideFeedFragmentModelFactory;
import alnenex.fashion.shopping.feed_fragments.feed.FeedModule_ProvideFeedFragmentPresenterFactory;
import alnenex.fashion.shopping.feed_fragments.feed.FeedModule_ProvideFeedFragmentRepositoryFactory;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailFragment;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailFragment_MembersInjector;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailMVP;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailModule;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailModule_ProvideLookDetailModelFactory;
import alnenex.fashion.shopping.feed_fragments.look_detail.LookDetailModule_ProvideLookDetailPresenterFactory;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarFragment;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarFragment_MembersInjector;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarMVP;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarModule;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarModule_ProvideSimilarModelFactory;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarModule_ProvideSimilarPresenterFactory;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarModule_ProvideSimilarRepositoryFactory;
import alnenex.fashion.shopping.feed_fragments.similar.SimilarRepo;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListFragment;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListFragment_MembersInjector;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListMVP;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListModule;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListModule_ProvideSimilarListModelFactory;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListModule_ProvideSimilarListPresenterFactory;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListModule_ProvideSimilarListRepositoryFactory;
import alnenex.fashion.shopping.feed_fragments.similar_list.SimilarListRepo;
import alnenex.fashion.shopping.feed_fragments.web.WebFragment;
import alnenex.fashion.shopping.feed_fragments.web.WebFragment_MembersInjector;
import alnenex.fashion.shopping.feed_fragments.web.WebMVP;
import alnenex.fashion.shopping.feed_fragments.web.WebModule;
import alnenex.fashion.shopping.feed_fragments.web.WebModule_ProvideWebModelFactory;
import alnenex.fashion.shopping.feed_fragments.web.WebModule_ProvideWebPresenterFactory;
import alnenex.fashion.shopping.feed_fragments.web.WebModule_ProvideWebRepositoryFactory;
import alnenex.fashion.shopping.feed_fragments.web.WebRepo;
import alnenex.fashion.shopping.main.MainActivity;
import alnenex.fashion.shopping.main.MainActivityMVP;
import alnenex.fashion.shopping.main.MainActivityRepository;
import alnenex.fashion.shopping.main.MainActivity_MembersInjector;
import alnenex.fashion.shopping.main.MainModule;
import alnenex.fashion.shopping.main.MainModule_ProvideMainActivityModelFactory;
import alnenex.fashion.shopping.main.MainModule_ProvideMainActivityPresenterFactory;
import alnenex.fashion.shopping.main.MainModule_ProvideMainActivityRepositoryFactory;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileFragment;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileFragment_MembersInjector;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileMVP;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileModule;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileModule_ProvideProfileFragmentModelFactory;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileModule_ProvideProfileFragmentPresenterFactory;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileModule_ProvideProfileFragmentRepositoryFactory;
import alnenex.fashion.shopping.profile_fragments.profile.ProfileRepo;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsFragment;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsFragment_MembersInjector;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsMVP;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsModule;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsModule_ProvideSettingsFragmentModelFactory;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsModule_ProvideSettingsFragmentPresenterFactory;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsModule_ProvideSettingsFragmentRepositoryFactory;
import alnenex.fashion.shopping.profile_fragments.settings.SettingsRepo;

/**
 * The component implementation Dagger generates, written by hand (no annotation processor runs).
 * Only MemoryRepository for repository() is scoped; every other binding builds new instances on
 * each injection.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * This field and the next two make the BookmarkList chain that BookmarksListFragment receives,
   * despite BookmarkPage in their names; the fields ending in 2 make the BookmarkPage chain, so go
   * by the type, not the name, when editing either.
   */
  private Provider<BookmarkListRepo> provideBookmarkPageRepositoryProvider;

  private Provider<BookmarkListMVP.Model> provideBookmarkPageModelProvider;

  private Provider<BookmarkListMVP.Presenter> provideBookmarkPagePresenterProvider;

  /**
   * BookmarkPage chain, read only by injectBookmarkPageFragment; the 2 keeps these names apart
   * from the BookmarkList fields above.
   */
  private Provider<BookmarkPageRepo> provideBookmarkPageRepositoryProvider2;

  private Provider<BookmarkPageMVP.Model> provideBookmarkPageModelProvider2;

  private Provider<BookmarkPageMVP.Presenter> provideBookmarkPagePresenterProvider2;

  private Provider<FeedFragmentRepository> provideFeedFragmentRepositoryProvider;

  private Provider<FeedFragmentMVP.Model> provideFeedFragmentModelProvider;

  private Provider<FeedFragmentMVP.Presenter> provideFeedFragmentPresenterProvider;

  /**
   * LookDetail has a model and a presenter provider but no repository provider, because its model
   * factory is created from lookDetailModule alone.
   */
  private Provider<LookDetailMVP.Model> provideLookDetailModelProvider;

  private Provider<LookDetailMVP.Presenter> provideLookDetailPresenterProvider;

  /**
   * Similar and SimilarList are separate chains with separate modules and repository providers,
   * backing SimilarFragment and SimilarListFragment respectively.
   */
  private Provider<SimilarRepo> provideSimilarRepositoryProvider;

  private Provider<SimilarMVP.Model> provideSimilarModelProvider;

  private Provider<SimilarMVP.Presenter> provideSimilarPresenterProvider;

  private Provider<SimilarListRepo> provideSimilarListRepositoryProvider;

  private Provider<SimilarListMVP.Model> provideSimilarListModelProvider;

  private Provider<SimilarListMVP.Presenter> provideSimilarListPresenterProvider;

  /**
   * Web chain, backing WebFragment; like the others it is read only by its own inject helper.
   */
  private Provider<WebRepo> provideWebRepositoryProvider;

  private Provider<WebMVP.Model> provideWebModelProvider;

  private Provider<WebMVP.Presenter> provideWebPresenterProvider;

  /**
   * Its factory comes from MainModule, whose repository method returns new MemoryRepository(), and
   * it is not wrapped in DoubleCheck, so MainActivity's model is given a MemoryRepository other
   * than the one repository() returns.
   */
  private Provider<MainActivityRepository> provideMainActivityRepositoryProvider;

  private Provider<MainActivityMVP.Model> provideMainActivityModelProvider;

  private Provider<MainActivityMVP.Presenter> provideMainActivityPresenterProvider;

  /**
   * Profile and Settings chains follow, each fed by its own module.
   */
  private Provider<ProfileRepo> provideProfileFragmentRepositoryProvider;

  private Provider<ProfileMVP.Model> provideProfileFragmentModelProvider;

  private Provider<ProfileMVP.Presenter> provideProfileFragmentPresenterProvider;

  private Provider<SettingsRepo> provideSettingsFragmentRepositoryProvider;

  private Provider<SettingsMVP.Model> provideSettingsFragmentModelProvider;

  private Provider<SettingsMVP.Presenter> provideSettingsFragmentPresenterProvider;

  /**
   * Assigned last in initialize and read only by repository(); the DoubleCheck wrapper is what
   * makes that one instance shared.
   */
  private Provider<MemoryRepository> memoryRepositoryProvider;

  /**
   * Private, so a component is made only through Builder.build, which has made every module field
   * non-null before initialize reads them.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new Builder each time; App calls builder().build() with no module set, so every
   * module in its component is the default instance.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once per component. Each create call takes the provider passed to it at that moment, so a
   * dependency's provider must be assigned on an earlier line: if a chain's model line ran before
   * its repository line, the factory would receive a null field.
   */
  private void initialize(final Builder builder) {
    this.provideBookmarkPageRepositoryProvider =
        BookmarkListModule_ProvideBookmarkPageRepositoryFactory.create(builder.bookmarkListModule);
    this.provideBookmarkPageModelProvider =
        BookmarkListModule_ProvideBookmarkPageModelFactory.create(
            builder.bookmarkListModule, provideBookmarkPageRepositoryProvider);
    this.provideBookmarkPagePresenterProvider =
        BookmarkListModule_ProvideBookmarkPagePresenterFactory.create(
            builder.bookmarkListModule, provideBookmarkPageModelProvider);
    // The BookmarkPage chain starts here and reads bookmarkPageModule, not bookmarkListModule.
    this.provideBookmarkPageRepositoryProvider2 =
        BookmarkPageModule_ProvideBookmarkPageRepositoryFactory.create(builder.bookmarkPageModule);
    this.provideBookmarkPageModelProvider2 =
        BookmarkPageModule_ProvideBookmarkPageModelFactory.create(
            builder.bookmarkPageModule, provideBookmarkPageRepositoryProvider2);
    this.provideBookmarkPagePresenterProvider2 =
        BookmarkPageModule_ProvideBookmarkPagePresenterFactory.create(
            builder.bookmarkPageModule, provideBookmarkPageModelProvider2);
    // Feed chain, in the same repository, model, presenter order as the other chains.
    this.provideFeedFragmentRepositoryProvider =
        FeedModule_ProvideFeedFragmentRepositoryFactory.create(builder.feedModule);
    this.provideFeedFragmentModelProvider =
        FeedModule_ProvideFeedFragmentModelFactory.create(
            builder.feedModule, provideFeedFragmentRepositoryProvider);
    this.provideFeedFragmentPresenterProvider =
        FeedModule_ProvideFeedFragmentPresenterFactory.create(
            builder.feedModule, provideFeedFragmentModelProvider);
    // The LookDetail model factory takes only the module, so this chain has no repository step.
    this.provideLookDetailModelProvider =
        LookDetailModule_ProvideLookDetailModelFactory.create(builder.lookDetailModule);
    this.provideLookDetailPresenterProvider =
        LookDetailModule_ProvideLookDetailPresenterFactory.create(
            builder.lookDetailModule, provideLookDetailModelProvider);
    this.provideSimilarRepositoryProvider =
        SimilarModule_ProvideSimilarRepositoryFactory.create(builder.similarModule);
    this.provideSimilarModelProvider =
        SimilarModule_ProvideSimilarModelFactory.create(
            builder.similarModule, provideSimilarRepositoryProvider);
    this.provideSimilarPresenterProvider =
        SimilarModule_ProvideSimilarPresenterFactory.create(
            builder.similarModule, provideSimilarModelProvider);
    // SimilarList chain, built from similarListModule; it shares no provider with the Similar
    // chain above.
    this.provideSimilarListRepositoryProvider =
        SimilarListModule_ProvideSimilarListRepositoryFactory.create(builder.similarListModule);
    this.provideSimilarListModelProvider =
        SimilarListModule_ProvideSimilarListModelFactory.create(
            builder.similarListModule, provideSimilarListRepositoryProvider);
    this.provideSimilarListPresenterProvider =
        SimilarListModule_ProvideSimilarListPresenterFactory.create(
            builder.similarListModule, provideSimilarListModelProvider);
    this.provideWebRepositoryProvider =
        WebModule_ProvideWebRepositoryFactory.create(builder.webModule);
    this.provideWebModelProvider =
        WebModule_ProvideWebModelFactory.create(
            builder.webModule, provideWebRepositoryProvider);
    this.provideWebPresenterProvider =
        WebModule_ProvideWebPresenterFactory.create(
            builder.webModule, provideWebModelProvider);
    // MainActivity chain, built from builder.mainModule; replacing that module through the Builder
    // changes all three links.
    this.provideMainActivityRepositoryProvider =
        MainModule_ProvideMainActivityRepositoryFactory.create(builder.mainModule);
    this.provideMainActivityModelProvider =
        MainModule_ProvideMainActivityModelFactory.create(
            builder.mainModule, provideMainActivityRepositoryProvider);
    this.provideMainActivityPresenterProvider =
        MainModule_ProvideMainActivityPresenterFactory.create(
            builder.mainModule, provideMainActivityModelProvider);
    // Profile chain, then Settings, the last per-screen wiring before the shared repository.
    this.provideProfileFragmentRepositoryProvider =
        ProfileModule_ProvideProfileFragmentRepositoryFactory.create(builder.profileModule);
    this.provideProfileFragmentModelProvider =
        ProfileModule_ProvideProfileFragmentModelFactory.create(
            builder.profileModule, provideProfileFragmentRepositoryProvider);
    this.provideProfileFragmentPresenterProvider =
        ProfileModule_ProvideProfileFragmentPresenterFactory.create(
            builder.profileModule, provideProfileFragmentModelProvider);
    this.provideSettingsFragmentRepositoryProvider =
        SettingsModule_ProvideSettingsFragmentRepositoryFactory.create(builder.settingsModule);
    this.provideSettingsFragmentModelProvider =
        SettingsModule_ProvideSettingsFragmentModelFactory.create(
            builder.settingsModule, provideSettingsFragmentRepositoryProvider);
    this.provideSettingsFragmentPresenterProvider =
        SettingsModule_ProvideSettingsFragmentPresenterFactory.create(
            builder.settingsModule, provideSettingsFragmentModelProvider);
    // @Singleton: one MemoryRepository for every repository() call.
    this.memoryRepositoryProvider = DoubleCheck.provider(MemoryRepository_Factory.create());
  }

  /**
   * The overload is chosen by the argument's static type at the call site, so a screen must be
   * passed typed as its own class to reach its injection; each overload only forwards to its
   * private helper.
   */
  @Override
  public void inject(BookmarksListFragment bookmarksListFragment) {
    injectBookmarksListFragment(bookmarksListFragment);
  }

  @Override
  public void inject(BookmarkPageFragment bookmarkPageFragment) {
    injectBookmarkPageFragment(bookmarkPageFragment);
  }

  @Override
  public void inject(FeedFragment feedFragment) {
    injectFeedFragment(feedFragment);
  }

  @Override
  public void inject(LookDetailFragment lookDetailFragment) {
    injectLookDetailFragment(lookDetailFragment);
  }

  @Override
  public void inject(SimilarFragment similarFragment) {
    injectSimilarFragment(similarFragment);
  }

  @Override
  public void inject(SimilarListFragment similarListFragment) {
    injectSimilarListFragment(similarListFragment);
  }

  @Override
  public void inject(WebFragment webFragment) {
    injectWebFragment(webFragment);
  }

  /**
   * MainActivity receives a presenter from the MainModule chain, which sits on its own new
   * MemoryRepository.
   */
  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  /**
   * DoubleCheck builds the MemoryRepository on the first call, locking so concurrent first callers
   * get the same one, and returns that instance on every later call; a second component from
   * another build() holds its own.
   */
  @Override
  public MemoryRepository repository() {
    return memoryRepositoryProvider.get();
  }

  /**
   * Each helper calls get() on its presenter provider once per injection and passes the result to
   * the members injector, which sets the screen's presenter; the same instance comes back
   * unchanged.
   */
  private BookmarksListFragment injectBookmarksListFragment(BookmarksListFragment instance) {
    BookmarksListFragment_MembersInjector.injectPresenter(
        instance, provideBookmarkPagePresenterProvider.get());
    return instance;
  }

  /**
   * Uses the provider ending in 2, the BookmarkPage chain; the BookmarkList chain goes to
   * BookmarksListFragment above.
   */
  private BookmarkPageFragment injectBookmarkPageFragment(BookmarkPageFragment instance) {
    BookmarkPageFragment_MembersInjector.injectPresenter(
        instance, provideBookmarkPagePresenterProvider2.get());
    return instance;
  }

  private FeedFragment injectFeedFragment(FeedFragment instance) {
    FeedFragment_MembersInjector.injectPresenter(instance, provideFeedFragmentPresenterProvider.get());
    return instance;
  }

  private LookDetailFragment injectLookDetailFragment(LookDetailFragment instance) {
    LookDetailFragment_MembersInjector.injectPresenter(
        instance, provideLookDetailPresenterProvider.get());
    return instance;
  }

  private SimilarFragment injectSimilarFragment(SimilarFragment instance) {
    SimilarFragment_MembersInjector.injectPresenter(
        instance, provideSimilarPresenterProvider.get());
    return instance;
  }

  private SimilarListFragment injectSimilarListFragment(SimilarListFragment instance) {
    SimilarListFragment_MembersInjector.injectPresenter(
        instance, provideSimilarListPresenterProvider.get());
    return instance;
  }

  /**
   * WebFragment gets a presenter from the Web chain, whose repository provider comes from
   * WebModule.
   */
  private WebFragment injectWebFragment(WebFragment instance) {
    WebFragment_MembersInjector.injectPresenter(instance, provideWebPresenterProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectPresenter(instance, provideMainActivityPresenterProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectPresenter(
        instance, provideProfileFragmentPresenterProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectPresenter(
        instance, provideSettingsFragmentPresenterProvider.get());
    return instance;
  }

  /**
   * Collects module instances before build; a setter called twice keeps the last module. build can
   * run more than once, and each call makes a separate component with its own providers and its
   * own MemoryRepository, while sharing whatever module objects this Builder already holds.
   */
  public static final class Builder {
    private FeedModule feedModule;

    private MainModule mainModule;

    private LookDetailModule lookDetailModule;

    private BookmarkPageModule bookmarkPageModule;

    private BookmarkListModule bookmarkListModule;

    private SimilarModule similarModule;

    private SimilarListModule similarListModule;

    private WebModule webModule;

    private ProfileModule profileModule;

    private SettingsModule settingsModule;

    /**
     * Private, so a Builder comes only from builder().
     */
    private Builder() {}

    /**
     * Fills each module still null with a new instance and keeps any module given earlier through
     * its setter. Example: after feedModule(custom).build(), feedModule is custom and the other
     * nine are new defaults.
     */
    public ApplicationComponent build() {
      if (feedModule == null) {
        this.feedModule = new FeedModule();
      }
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      if (lookDetailModule == null) {
        this.lookDetailModule = new LookDetailModule();
      }
      if (bookmarkPageModule == null) {
        this.bookmarkPageModule = new BookmarkPageModule();
      }
      if (bookmarkListModule == null) {
        this.bookmarkListModule = new BookmarkListModule();
      }
      if (similarModule == null) {
        this.similarModule = new SimilarModule();
      }
      if (similarListModule == null) {
        this.similarListModule = new SimilarListModule();
      }
      if (webModule == null) {
        this.webModule = new WebModule();
      }
      if (profileModule == null) {
        this.profileModule = new ProfileModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      // Every module field is non-null from here on, which initialize relies on when it hands them
      // to the factories.
      return new DaggerApplicationComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This
     *     method is a no-op.
     */
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      // The argument is checked and then dropped: checkNotNull still throws NullPointerException
      // on null, although no field keeps it.
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Each module setter rejects null with NullPointerException, so a module already set can be
     * replaced but not reset to the default; it returns this for chaining.
     */
    public Builder feedModule(FeedModule feedModule) {
      this.feedModule = Preconditions.checkNotNull(feedModule);
      return this;
    }

    /**
     * All three MainActivity factories read builder.mainModule, so a MainModule subclass given
     * here changes which presenter, model and repository MainActivity receives.
     */
    public Builder mainModule(MainModule mainModule) {
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    /**
     * This module feeds the LookDetail model and presenter factories, the one chain without a
     * repository.
     */
    public Builder lookDetailModule(LookDetailModule lookDetailModule) {
      this.lookDetailModule = Preconditions.checkNotNull(lookDetailModule);
      return this;
    }

    /**
     * bookmarkPageModule feeds the fields ending in 2; bookmarkListModule below feeds the fields
     * without the suffix.
     */
    public Builder bookmarkPageModule(BookmarkPageModule bookmarkPageModule) {
      this.bookmarkPageModule = Preconditions.checkNotNull(bookmarkPageModule);
      return this;
    }

    public Builder bookmarkListModule(BookmarkListModule bookmarkListModule) {
      this.bookmarkListModule = Preconditions.checkNotNull(bookmarkListModule);
      return this;
    }

    public Builder similarModule(SimilarModule similarModule) {
      this.similarModule = Preconditions.checkNotNull(similarModule);
      return this;
    }

    public Builder similarListModule(SimilarListModule similarListModule) {
      this.similarListModule = Preconditions.checkNotNull(similarListModule);
      return this;
    }

    public Builder webModule(WebModule webModule) {
      this.webModule = Preconditions.checkNotNull(webModule);
      return this;
    }

    public Builder profileModule(ProfileModule profileModule) {
      this.profileModule = Preconditions.checkNotNull(profileModule);
      return this;
    }

    /**
     * Like every setter, this affects only components built after the call, since the constructor
     * passes the module fields to the factories at that moment.
     */
    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }
  }
}
