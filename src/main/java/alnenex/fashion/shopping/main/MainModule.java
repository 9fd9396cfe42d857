package alnenex.fashion.shopping.main;

import dagger.Module;
import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

/**
 * Wires presenter to model to repository for MainActivity. Nothing is scoped, so each injection
 * builds a new chain with a new MemoryRepository.
 */
@Module
public class MainModule {

    @Provides
    public MainActivityMVP.Presenter provideMainActivityPresenter(MainActivityMVP.Model model) {
        return new MainActivityPresenter(model);
    }

    @Provides
    public MainActivityMVP.Model provideMainActivityModel(MainActivityRepository repository) {
        return new MainActivityModel(repository);
    }

    @Provides
    public MainActivityRepository provideMainActivityRepository() {
        return new MemoryRepository();
    }
}
