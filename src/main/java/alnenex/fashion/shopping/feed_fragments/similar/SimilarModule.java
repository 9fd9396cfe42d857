/*
 * Dagger bindings for the similar screen, chained repository to model to presenter. No method is
 * scoped, so each injection builds a new presenter, model and MemoryRepository.
 */
package alnenex.fashion.shopping.feed_fragments.similar;

import dagger.Module;
import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

@Module
public class SimilarModule {
    @Provides
    public SimilarMVP.Presenter provideSimilarPresenter(SimilarMVP.Model model){
        return new SimilarPresenter(model);
    }

    @Provides
    public SimilarMVP.Model provideSimilarModel(SimilarRepo repository){
        return new SimilarModel(repository);
    }

    @Provides
    public SimilarRepo provideSimilarRepository(){
        return new MemoryRepository();
    }
}
