package alnenex.fashion.shopping.responds;

/**
 * Reply body of the good-bookmark POST, the twin of LookBookRespond. The app reads only the status
 * of this reply, so no key of the body is mapped.
 */
public class GoodBookRespond {

}
