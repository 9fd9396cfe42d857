/*
 * Supplies the look detail presenter and model to the injector. The presenter is built around
 * whatever model the injector provides, and provideLookDetailModel builds a new LookDetailModel on
 * each call.
 */
package alnenex.fashion.shopping.feed_fragments.look_detail;

import dagger.Module;
import dagger.Provides;

@Module
public class LookDetailModule {

    @Provides
    public LookDetailMVP.Presenter provideLookDetailPresenter(LookDetailMVP.Model model){
        return new LookDetailFragmentPresenter(model);
    }


    @Provides
    public LookDetailMVP.Model provideLookDetailModel(){
        return new LookDetailModel();
    }
}
