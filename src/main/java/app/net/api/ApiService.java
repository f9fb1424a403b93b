/*
 * Retrofit interface for generic calls where each method takes the full target URL through @Url
 * and, except the raw downloads, per-call headers through @HeaderMap. Every method returns the
 * untyped ResponseBody, so parsing is left to the caller; the Observable methods run through
 * RxJava and getRawCall returns a Retrofit Call.
 */
package app.net.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Streaming keeps the body from being read into memory first; the ignoreCommonParams flag goes
     * out as a query parameter that ParamsInterceptor reads and, when true, strips before sending.
     */
    @GET
    @Streaming
    Call<ResponseBody> getRawCall(@Url String url, @Query("ignoreCommonParams") boolean ignoreCommonParams);

    @GET
    @Streaming
    Observable<ResponseBody> getRaw(@Url String url, @Query("ignoreCommonParams") boolean ignoreCommonParams);

    @GET
    Observable<ResponseBody> getWithParams(@Url String url
            , @HeaderMap Map<String, String> headers
            , @QueryMap Map<String, String> parts);

    /**
     * Form fields sent here are pulled into the encrypted params by ParamsInterceptor when the
     * request is encrypted.
     */
    @POST
    @FormUrlEncoded
    Observable<ResponseBody> postForm(@Url String url
            , @HeaderMap Map<String, String> headers
            , @FieldMap Map<String, String> parts);

    @POST
    Observable<ResponseBody> postBody(@Url String url
            , @HeaderMap Map<String, String> headers
            , @Body RequestBody params);

    @Multipart
    @POST
    Observable<ResponseBody> uploadPart(@Url String url
            , @HeaderMap Map<String, String> headers
            , @PartMap Map<String, RequestBody> parts
            , @Part MultipartBody.Part part);

    @Multipart
    @POST
    Observable<ResponseBody> uploadMultipart(@Url String url
            , @HeaderMap Map<String, String> headers
            , @PartMap Map<String, RequestBody> parts
            , @Part List<MultipartBody.Part> part);
}
