/*
 * Describes the REST calls the app makes, for Retrofit to implement. Each method maps to an HTTP
 * verb and path and returns a Call that sends nothing until it is executed or enqueued. Form
 * methods send @Field values, multipart ones send @Part bodies, and the rest send a converted
 * @Body map or nothing. Replies are parsed into the response classes of the responds package, with
 * Call<Void> where only the status matters.
 */
package alnenex.fashion.shopping.utils;

import java.util.Map;

import alnenex.fashion.shopping.responds.CreateProfileRespondModel;
import alnenex.fashion.shopping.responds.FeedRespondModel;
import alnenex.fashion.shopping.responds.GoodBookRespond;
import alnenex.fashion.shopping.responds.LoginRespondModel;
import alnenex.fashion.shopping.responds.LookBookRespond;
import alnenex.fashion.shopping.responds.LookLikeRespond;
import alnenex.fashion.shopping.responds.LookUploadRespondModel;
import alnenex.fashion.shopping.responds.MyLooksRespondModel;
import alnenex.fashion.shopping.responds.SavedGoodsRespond;
import alnenex.fashion.shopping.responds.SavedLooksRespond;
import alnenex.fashion.shopping.responds.SegmentUpdateRespond;
import alnenex.fashion.shopping.responds.SimilarRespond;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths start with a slash, so Retrofit resolves them against the host of the base URL and drops
 * any path the base URL has. Path ids are written into the URL as text.
 */
public interface ApiInterface {

    /**
     * The map is serialized whole by the configured converter as the request body, unlike the
     * form-encoded methods below. This signature does not fix which keys the server expects.
     */
    @POST("/login")
    Call<LoginRespondModel> login(
            @Body Map<String, String> params
    );

    @FormUrlEncoded
    @POST("/profiles")
    Call<CreateProfileRespondModel> createProfile(
            @Field("name") String name,
            @Field("facebook_info") String facebook_info,
            @Field("facebook_token") String facebook_token,
            @Field("facebook_image_url") String facebook_image_url,
            @Field("mail") String mail
    );

    /**
     * Reuses the reply model of profile creation, so the created and the fetched profile parse
     * into the same class.
     */
    @GET("/profiles/{profile_id}")
    Call<CreateProfileRespondModel> getProfile(
            @Path("profile_id") int profileId
    );

    /**
     * Posts to the same /profiles endpoint as createProfile but with a wider field set. Null
     * arguments again drop their fields, so one method can serve several registration types.
     */
    @FormUrlEncoded
    @POST("/profiles")
    Call<CreateProfileRespondModel> universalCreateProfile(
            @Field("name") String name,
            @Field("token") String token,
            @Field("mail") String mail,
            @Field("avatar_url") String avatar_url,
            @Field("device_type") String device_type,
            @Field("registration_type") String registration_type,
            @Field("birthday") String birthday,
            @Field("gender") String gender,
            @Field("language") String language,
            @Field("country") String country,
            @Field("city") String city,
            @Field("relation") String relation
    );

    /**
     * Call<Void> discards the response body, so the caller learns the outcome only from the HTTP
     * status.
     */
    @DELETE("/profiles/{profile_id}")
    Call<Void> deleteProfile(
            @Path("profile_id") int profileId
    );

    //Report

    @FormUrlEncoded
    @POST("/reports")
    Call<Void> reportLook(
            @Field("look") int lookId,
            @Field("text") String reportText
    );

    //Get feed

    @GET("/looks")
    Call<FeedRespondModel> getFeedLooks(
            @QueryMap Map<String, Integer> params
    );

    //Get my looks

    @GET("/profiles/{profile_id}/uploaded_looks")
    Call<MyLooksRespondModel> getMyLooks(
            @Path("profile_id") int profileId
    );

    //Upload look

    @Multipart
    @POST("/looks")
    Call<LookUploadRespondModel> postLook(
            @Part MultipartBody.Part image
    );

    @Multipart
    @POST("/looks")
    Call<LookUploadRespondModel> postLook(
            @Part("profile") RequestBody profile,
            @Part MultipartBody.Part image
    );

    //Upload look
    @Multipart
    @POST("/looks")
    Call<LookUploadRespondModel> postLook(
            @Part("profile") RequestBody profile,
            @Part("description") RequestBody description,
            @Part MultipartBody.Part image
    );

    //Upload look
    @Multipart
    @POST("/looks")
    Call<LookUploadRespondModel> postLook(
            @Part("profile") RequestBody profile,
            @Part("description") RequestBody description,
            @Part("is_public") RequestBody isPublic,
            @Part MultipartBody.Part image
    );

    //Get saved looks

    @GET("/profiles/{profile_id}/save_looks")
    Call<SavedLooksRespond> getSavedLooks(
            @Path("profile_id") int profileId
    );

    //Set saved looks
    @POST("/profiles/{profile_id}/save_looks")
    Call<LookBookRespond> setLookBookmark(
            @Path("profile_id") int profileId,
            @Body Map<String, Integer> lookIdrequestBody
    );


    //Delete saved looks

    @DELETE("/profiles/{profile_id}/save_looks/{look_id}")
    Call<Void> deleteLookBookmark(
            @Path("profile_id") int profileId,
            @Path("look_id") int lookId
    );

    //Get saved goods
    @GET("/profiles/{profile_id}/save_goods")
    Call<SavedGoodsRespond> getSavedGoods(
            @Path("profile_id") int profileId
    );

    //Set saved goods
    @POST("/profiles/{profile_id}/save_goods")
    Call<GoodBookRespond> setGoodBookmark(
            @Path("profile_id") int profileId,
            @Body Map<String, Integer> goodIdrequestBody
    );

/**
 * Undoes setGoodBookmark for one good. Both ids go into the path, and no body is sent.
 */
@DELETE("/profiles/{profile_id}/save_goods/{good_id}")
Call<Void> deleteGoodBookmark(
        @Path("profile_id") int profileId,
        @Path("good_id") int goodId
);

    //Post a like

    @POST("/profiles/{profile_id}/likes")
    Call<LookLikeRespond> setLookLike(
            @Path("profile_id") int profileId,
            @Body Map<String, Integer> lookIdRequestBody
    );


    //Delete a like

    @DELETE("/profiles/{profile_id}/likes/{look_id}")
    Call<Void> deleteLookLike(
            @Path("profile_id") int profileId,
            @Path("look_id") int lookId
    );


    //Get similar goods
    @FormUrlEncoded
    @POST("/similar_goods")
    Call<SimilarRespond> getSimilarGoods(
            @Field("segment_id") int segmentId
    );

    /**
     * int fields are always sent, so this overload always includes profile_id. Use the
     * one-argument form to leave it out.
     */
    @FormUrlEncoded
    @POST("/similar_goods")
    Call<SimilarRespond> getSimilarGoods(
            @Field("segment_id") int segmentId,
            @Field("profile_id") int profileId
    );

    //Create segment
    @Multipart
    @POST("/looks/{look_id}/segments")
    Call<SegmentUpdateRespond> postSegment(
            @Path("look_id") int lookId,
            @Part("box") RequestBody box,
            @Part("label") RequestBody label,
            @Part("enable_edit") RequestBody enableEdit,
            @Part MultipartBody.Part image
    );

    //Update segment

    @FormUrlEncoded
    @PUT("/looks/{look_id}/segments/{segment_id}")
    Call<SegmentUpdateRespond> updateSegment(
            @Path("look_id") int lookId,
            @Path("segment_id") int segmentId,
            @Field("box") String box,
            @Field("label") String label
    );

    //Delete segment

    @DELETE("/looks/{look_id}/segments/{segment_id}")
    Call<Void> deleteSegment(
            @Path("look_id") int lookId,
            @Path("segment_id") int segmentId
    );

    //Update look

    @FormUrlEncoded
    @PUT("/looks/{look_id}")
    Call<LookUploadRespondModel> updateLook(
            @Path("look_id") int lookId,
            @Field("description") String description
    );

    /**
     * A primitive boolean is always sent, as true or false. Use the two-argument overload to
     * change only the description and leave is_public as the server has it.
     */
    @FormUrlEncoded
    @PUT("/looks/{look_id}")
    Call<LookUploadRespondModel> updateLook(
            @Path("look_id") int lookId,
            @Field("description") String description,
            @Field("is_public") boolean is_public
    );

    //Delete look

    @DELETE("/looks/{look_id}")
    Call<Void> deleteLook(
            @Path("look_id") int lookId
    );

}
