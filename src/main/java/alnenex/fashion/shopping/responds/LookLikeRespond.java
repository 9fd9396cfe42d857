/*
 * Maps the JSON reply of ApiInterface.setLookLike. Gson reads the "profile_like" object into a
 * ProfileLike, which has the same four keys as the saved-look record in LookBookRespond.
 */
package alnenex.fashion.shopping.responds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LookLikeRespond {

    /**
     * Null when the reply has no "profile_like" key, because Gson leaves unmatched fields at their
     * defaults.
     */
    @SerializedName("profile_like")
    @Expose
    private ProfileLike profileLike;

    public ProfileLike getProfileLike() {
        return profileLike;
    }

    public void setProfileLike(ProfileLike profileLike) {
        this.profileLike = profileLike;
    }

    @Override
    public String toString() {
        return "LookLikeRespond{" +
                "profileLike=" + profileLike +
                '}';
    }

    public class ProfileLike {

        /**
         * Kept as raw text, and nothing here parses it. Gson fills it only from a JSON primitive;
         * an object or array under this key fails the whole parse.
         */
        @SerializedName("data")
        @Expose
        private String data;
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
            // Quotes data so it reads as text, while the Integer fields print bare. Unset fields
            // print as null.
            return "ProfileLike{" +
                    "data='" + data + '\'' +
                    ", look=" + look +
                    ", id=" + id +
                    ", profile=" + profile +
                    '}';
        }
    }

}
