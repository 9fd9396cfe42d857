/*
 * Maps the JSON reply of ApiInterface.setLookBookmark. Gson reads the "profile_save_look" object
 * into a ProfileSaveLook, and the outer class only wraps it. toString nests the inner toString, so
 * one call prints both levels.
 */
package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LookBookRespond {

    /**
     * Stays null when the reply lacks this key, so check it before reading the inner fields.
     */
    @SerializedName("profile_save_look")
    @Expose
    private ProfileSaveLook profileSaveLook;

    public ProfileSaveLook getProfileSaveLook() {
        return profileSaveLook;
    }

    public void setProfileSaveLook(ProfileSaveLook profileSaveLook) {
        this.profileSaveLook = profileSaveLook;
    }

    @Override
    public String toString() {
        return "LookBookRespond{" +
                "profileSaveLook=" + profileSaveLook +
                '}';
    }

    public class ProfileSaveLook {

        @SerializedName("data")
        @Expose
        private String data;
        /**
         * Integer rather than int, so a missing key leaves null instead of 0. Unboxing that null
         * into an int throws NullPointerException, and the same holds for id and profile.
         */
        @SerializedName("look")
        @Expose
        private Integer look;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("profile")
        @Expose
        private Integer profile;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Integer getLook() {
            return look;
        }

        public void setLook(Integer look) {
            this.look = look;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getProfile() {
            return profile;
        }

        public void setProfile(Integer profile) {
            this.profile = profile;
        }

        @Override
        public String toString() {
            return "ProfileSaveLook{" +
                    "data='" + data + '\'' +
                    ", look=" + look +
                    ", id=" + id +
                    ", profile=" + profile +
                    '}';
        }
    }

}
