/*
 * Holds one product record as Gson reads it from JSON. Each field carrying @SerializedName is
 * filled from that key, and the getters and setters only read and write the fields, with no checks
 * or conversion. WebPresenter reads only getUrl from it. Because the class is Serializable and no
 * field is transient, Java serialization includes every field, including isHeader, which has no
 * JSON key.
 */
package alnenex.fashion.shopping.feed_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Good implements Serializable {

    @SerializedName("uid")
    @Expose
    private String uid;
    /**
     * id must arrive as a whole JSON number within int range, since Gson reads it as an Integer;
     * uid beside it is kept as text.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * url is the only field the web screen uses: when it is null, WebPresenter.presentView skips
     * setWebClient.
     */
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * price is read as an Integer, so Gson rejects a fractional JSON value such as 12.5; oldprice
     * below is kept as raw text instead.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("oldprice")
    @Expose
    private String oldprice;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("available")
    @Expose
    private String available;
    /**
     * modifiedTime, like bookmarkDate, is stored as a plain string and never parsed into a time
     * type here.
     */
    @SerializedName("modified_time")
    @Expose
    private String modifiedTime;
    @SerializedName("currencyid")
    @Expose
    private String currencyid;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("item_class")
    @Expose
    private String itemClass;
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("model")
    @Expose
    private String model;
    /**
     * itemAge is typed Object, so Gson picks its class from the JSON: a string stays a String, a
     * number becomes a Double (3 becomes 3.0), an object becomes a Map and an array becomes a
     * List.
     */
    @SerializedName("item_age")
    @Expose
    private Object itemAge;
    @SerializedName("item_sex")
    @Expose
    private String itemSex;
    @SerializedName("affiliate_program")
    @Expose
    private String affiliateProgram;


    @SerializedName("vendor")
    @Expose
    private String vendor;
    @SerializedName("typeprefix")
    @Expose
    private String typeprefix;
    /**
     * name, productType, marketCategory, kidsgender and localDeliveryCost are also Object, and
     * Gson picks their types from the JSON in the same way as for itemAge.
     */
    @SerializedName("name")
    @Expose
    private Object name;
    @SerializedName("product_type")
    @Expose
    private Object productType;
    @SerializedName("param")
    @Expose
    private String param;
    @SerializedName("market_category")
    @Expose
    private Object marketCategory;
    @SerializedName("kidsgender")
    @Expose
    private Object kidsgender;
    @SerializedName("delivery")
    @Expose
    private String delivery;
    @SerializedName("local_delivery_cost")
    @Expose
    private Object localDeliveryCost;
    /**
     * The explicit null matches the default: with no images key, getImages returns null rather
     * than an empty list.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    @SerializedName("image")
    @Expose
    private Image image;
    /**
     * isSave is a Boolean that stays null when the key is missing, so unboxing it in a condition
     * throws NullPointerException.
     */
    @SerializedName("is_save")
    @Expose
    private Boolean isSave;
    @SerializedName("bookmark_date")
    @Expose
    private String bookmarkDate;
    private Boolean isHeader = false;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getCurrencyid() {
        return currencyid;
    }

    public void setCurrencyid(String currencyid) {
        this.currencyid = currencyid;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getItemClass() {
        return itemClass;
    }

    public void setItemClass(String itemClass) {
        this.itemClass = itemClass;
    }

    /**
     * Callers must check the runtime type, for example Double rather than Integer for a numeric
     * age.
     */
    public Object getItemAge() {
        return itemAge;
    }

    public void setItemAge(Object itemAge) {
        this.itemAge = itemAge;
    }

    public String getItemSex() {
        return itemSex;
    }

    public void setItemSex(String itemSex) {
        this.itemSex = itemSex;
    }

    public String getAffiliateProgram() {
        return affiliateProgram;
    }

    public void setAffiliateProgram(String affiliateProgram) {
        this.affiliateProgram = affiliateProgram;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getTypeprefix() {
        return typeprefix;
    }

    public void setTypeprefix(String typeprefix) {
        this.typeprefix = typeprefix;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public Object getProductType() {
        return productType;
    }

    public void setProductType(Object productType) {
        this.productType = productType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public Object getMarketCategory() {
        return marketCategory;
    }

    public void setMarketCategory(Object marketCategory) {
        this.marketCategory = marketCategory;
    }

    public Object getKidsgender() {
        return kidsgender;
    }

    public void setKidsgender(Object kidsgender) {
        this.kidsgender = kidsgender;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public Object getLocalDeliveryCost() {
        return localDeliveryCost;
    }

    public void setLocalDeliveryCost(Object localDeliveryCost) {
        this.localDeliveryCost = localDeliveryCost;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this Good.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public Boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(Boolean isSave) {
        this.isSave = isSave;
    }

    /**
     * Returns the Boolean object, which is false on a new Good but can be null after
     * setHeader(null), so unboxing it needs a guard.
     */
    public Boolean getHeader() {
        return isHeader;
    }

    public void setHeader(Boolean header) {
        isHeader = header;
    }

    public String getBookmarkDate() {
        return bookmarkDate;
    }

    /**
     * Stores the text as given; nothing in this class validates or parses its format.
     */
    public void setBookmarkDate(String bookmarkDate) {
        this.bookmarkDate = bookmarkDate;
    }

}
