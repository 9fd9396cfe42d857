/*
 * Holds one look record from JSON, filled by Gson through the @SerializedName keys, with nested
 * Segment, Image and Profile objects. The accessors read and write the fields directly without
 * checks. Two fields, highlited and isHeader, carry no annotations and are not tied to any named
 * JSON key. toString reports most of the fields.
 */
package alnenex.fashion.shopping.feed_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import alnenex.fashion.shopping.register_models.Profile;

public class Look implements Serializable {

    /**
     * isLike and the other Boolean flags stay null when their key is absent, and unboxing a null
     * one throws.
     */
    @SerializedName("is_like")
    @Expose
    private Boolean isLike;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * With no segments key this stays null, so getSegments can return null instead of an empty
     * list.
     */
    @SerializedName("segments")
    @Expose
    private List<Segment> segments = null;
    @SerializedName("is_save")
    @Expose
    private Boolean isSave;
    @SerializedName("image")
    @Expose
    private Image image;
    /**
     * profile is a nested object from register_models, and its own toString decides how it appears
     * in this class's toString.
     */
    @SerializedName("profile")
    @Expose
    private Profile profile;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * highlited has no annotations and no initializer, so it is null on a new Look, unlike
     * isHeader, which starts false.
     */
    private Boolean highlited;
    @SerializedName("is_public")
    @Expose
    private Boolean isPublic;
    @SerializedName("is_show")
    @Expose
    private Boolean isShow;
    @SerializedName("bookmark_date")
    @Expose
    private String bookmarkDate;
    private Boolean isHeader = false;

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list, not a copy, so edits to it change this Look.
     */
    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public Boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(Boolean isSave) {
        this.isSave = isSave;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getHighlited() {
        return highlited;
    }

    public void setHighlited(Boolean highlited) {
        this.highlited = highlited;
    }


    public Boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    public String getBookmarkDate() {
        return bookmarkDate;
    }

    public void setBookmarkDate(String bookmarkDate) {
        this.bookmarkDate = bookmarkDate;
    }

    public Boolean getHeader() {
        return isHeader;
    }

    public void setHeader(Boolean header) {
        isHeader = header;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and nulls print as null, e.g. description='null'.
        // Segments print through the list's toString and then Segment.toString, as [Segment{...}].
        // bookmarkDate and isHeader are left out, so two looks that differ only in those fields
        // print the same.
        return "Look{" +
                "isLike=" + isLike +
                ", description='" + description + '\'' +
                ", segments=" + segments +
                ", isSave=" + isSave +
                ", image=" + image +
                ", profile=" + profile +
                ", date='" + date + '\'' +
                ", id=" + id +
                ", isPublic=" + isPublic +
                ", isShow=" + isShow +
                ", highlited=" + highlited +
                '}';
    }
}
