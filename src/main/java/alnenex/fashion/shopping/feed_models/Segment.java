/*
 * Holds one entry of a Look's segments list as Gson reads it: a label, an Image, a Box and plain
 * Integer ids, with accessors that only read and write the fields.
 */
package alnenex.fashion.shopping.feed_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Segment implements Serializable {

    @SerializedName("label")
    @Expose
    private String label;
    /**
     * image and box are nested types whose string forms in toString come from their own toString.
     */
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("box")
    @Expose
    private Box box;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * look holds an Integer, not a Look reference, so a Segment never links back to a Look object.
     */
    @SerializedName("look")
    @Expose
    private Integer look;
    @SerializedName("enable_edit")
    @Expose
    private Boolean enableEdit;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Box getBox() {
        return box;
    }

    public void setBox(Box box) {
        this.box = box;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLook() {
        return look;
    }

    public void setLook(Integer look) {
        this.look = look;
    }

    /**
     * The accessors read and write enableEdit, which Gson fills from "enable_edit".
     */
    public Boolean getEnableEdit() {
        return enableEdit;
    }


    public void setEnableEdit(Boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    @Override
    public String toString() {
        // Example: with label "top", id 7 and every other field null, this prints
        // Segment{label='top', image=null, box=null, id=7, look=null, enableEdit=null}.
        return "Segment{" +
                "label='" + label + '\'' +
                ", image=" + image +
                ", box=" + box +
                ", id=" + id +
                ", look=" + look +
                ", enableEdit=" + enableEdit +
                '}';
    }
}
