/*
 * Wires the feed screen's objects together: the presenter takes a model, the model takes a
 * repository, and each call to the repository provider returns a new MemoryRepository.
 */
package alnenex.fashion.shopping.feed_fragments.feed;

import dagger.Module;
import dagger.Provides;

import alnenex.fashion.shopping.MemoryRepository;

@Module
public class FeedModule {

    @Provides
    public FeedFragmentMVP.Presenter provideFeedFragmentPresenter(FeedFragmentMVP.Model model){
        return new FeedFragmentPresenter(model);
    }

    @Provides
    public FeedFragmentMVP.Model provideFeedFragmentModel(FeedFragmentRepository repository){
        return new FeedFragmentModel(repository);
    }

    @Provides
    public FeedFragmentRepository provideFeedFragmentRepository(){
        return new MemoryRepository();
    }
}
