/*
 * Storage contract behind the profile Model: the user id, the profile, the user's looks, the saved
 * list state as a Parcelable, and removal of a look by id.
 */
package alnenex.fashion.shopping.profile_fragments.profile;

import android.os.Parcelable;

import alnenex.fashion.shopping.register_models.Profile;
import alnenex.fashion.shopping.responds.MyLooksRespondModel;

public interface ProfileRepo {

    int getUserId();

    Profile getProfile();

    void saveProfile(Profile profile);

    MyLooksRespondModel getMyLooks();

    void saveMyLooks(MyLooksRespondModel looks);

    /**
     * Pairs with restoreMyLooksStateModel to keep the looks list position across view recreation.
     */
    void saveMyLooksStateModel(Parcelable parcelable);

    Parcelable restoreMyLooksStateModel();

    void deleteLook(int lookId);
}
