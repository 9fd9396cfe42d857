/*
 * Dagger module that wires the similar-list screen: the presenter gets the model, the model gets
 * the repository, and the repository is a MemoryRepository.
 */
package alnenex.fashion.shopping.feed_fragments.similar_list;

import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

@dagger.Module
public class SimilarListModule {

    @Provides
    public SimilarListMVP.Presenter provideSimilarListPresenter(SimilarListMVP.Model model) {
        return new SimilarListPresenter(model);
    }

    @Provides
    public SimilarListMVP.Model provideSimilarListModel(SimilarListRepo repository) {
        return new SimilarListModel(repository);
    }

    @Provides
    public SimilarListRepo provideSimilarListRepository() {
        // No scope annotation, so each provision constructs a new instance.
        return new MemoryRepository();
    }
}
