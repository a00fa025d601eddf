/*
 * Retrofit declarations for the app's HTTP endpoints; each returns a Call that sends nothing until
 * it is executed or enqueued. Every method except downloadFile is a form-encoded POST, and most
 * send a token with a timestamp field named t. Relative paths resolve against the Retrofit base
 * URL, while @Url parameters supply the whole target address on each call.
 */
package app.core;

import com.lorronex.model.Content;
import com.lorronex.model.DataByCategory;
import com.lorronex.model.Install;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import com.lorronex.model.Category;

public interface ApiService {

    /**
     * Posts only the token and timestamp to an address the caller chooses, and hands back the raw,
     * unconverted body.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> sendUrl(@Url String url,
                               @Field("token") String token,
                               @Field("t") String timestamp);

    @FormUrlEncoded
    @POST("categories")
    Call<Category> fetchCategories(@Field("token") String token, @Field("t") String timestamp);

    @FormUrlEncoded
    @POST("subcategories")
    Call<Category> fetchSubcategories(@Field("token") String token, @Field("where") String where, @Field("t") String timestamp, @Field("limit") String limit);


    @FormUrlEncoded
    @POST("install")
    Call<Install> postInstall(@Field("token") String token,
                                @Field("t") String timestamp,
                                @Field("unique_token") String uniqueToken,
                                @Field("version") String version);

    /**
     * Every parameter, limit included, is sent as text, so numbers must be formatted by the
     * caller.
     */
    @FormUrlEncoded
    @POST
    Call<DataByCategory> fetchData(@Url String url,
                                     @Field("with_content") String withContent,
                                     @Field("limit") String limit, @Field("where") String where,
                                     @Field("token") String token, @Field("t") String timestamp);

    @FormUrlEncoded
    @POST("contents")
    Call<Content> fetchContents(@Field("token") String token, @Field("where") String where,
                                  @Field("page") String page, @Field("t") String timestamp);

    /**
     * The path value fills the {path} segment, and each map entry becomes one form field, so the
     * caller picks every field name.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<ResponseBody> getModulesContents(@Path("path") String path, @FieldMap Map<String, String> fields);

    /**
     * The body is streamed, so a large file is not held in memory at once.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

}
