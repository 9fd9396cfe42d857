/*
 * Dagger module for the profile screen: the presenter is built from a Model, the Model from a
 * ProfileRepo, and the repo is a MemoryRepository. None of the provider methods carries a scope
 * annotation.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

@dagger.Module
public class ProfileModule {

    @Provides
    public ProfileMVP.Presenter provideProfileFragmentPresenter(ProfileMVP.Model model){
        return new ProfileFragmentPresenter(model);
    }

    @Provides
    public ProfileMVP.Model provideProfileFragmentModel(ProfileRepo profileRepo){
        return new ProfileFragmentModel(profileRepo);
    }

    @Provides
    public ProfileRepo provideProfileFragmentRepository(){
        // MemoryRepository is handed out wherever a ProfileRepo is requested on the profile
        // screen.
        return new MemoryRepository();
    }


}
