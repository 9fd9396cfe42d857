/*
 * Storage the settings model works through: user id, Profile load and save, and logout.
 */
package alnenex.fashion.shopping.profile_fragments.settings;

import alnenex.fashion.shopping.register_models.Profile;

public interface SettingsRepo {
    int getUserId();
    Profile getProfile();
    void saveProfile(Profile profile);
    void logout();
}
