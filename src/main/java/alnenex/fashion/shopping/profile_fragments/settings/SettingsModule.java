/*
 * Wires the settings screen as a chain: a MemoryRepository serves as SettingsRepo,
 * SettingsFragmentModel wraps it, and SettingsFragmentPresenter wraps that model. Each method
 * builds a new object whenever it is called.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

@dagger.Module
public class SettingsModule {

    @Provides
    public SettingsMVP.Presenter provideSettingsFragmentPresenter(SettingsMVP.Model model) {
        return new SettingsFragmentPresenter(model);
    }

    @Provides
    public SettingsMVP.Model provideSettingsFragmentModel(SettingsRepo repo) {
        return new SettingsFragmentModel(repo);
    }

    @Provides
    public SettingsRepo provideSettingsFragmentRepository() {
        return new MemoryRepository();
    }
}
