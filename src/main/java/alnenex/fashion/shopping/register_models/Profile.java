package alnenex.fashion.shopping.register_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user profile, as the login, create and get calls return it and as a look carries its author.
 * Serializable, because a Look holds one. The counts come only with the profile's own GET.
 */
public class Profile implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("count_likes")
    @Expose
    private Integer countLikes;
    @SerializedName("count_looks")
    @Expose
    private Integer countLooks;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getCountLikes() {
        return countLikes;
    }

    public Integer getCountLooks() {
        return countLooks;
    }

}
