package alnenex.fashion.shopping.root;

import dagger.Module;

/**
 * Application-wide module. It binds nothing; the screen modules do the wiring.
 */
@Module
public class ApplicationModule {
}
