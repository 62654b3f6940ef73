/*
 * Declares the backend endpoints that ApiRequests calls, as Retrofit methods returning raw
 * ResponseBody calls. Every method except uploadFile takes the shared header map and a
 * pre-serialized JSON string as its body. All of those except init and removePageCaptureUser also
 * fix Content-Type to application/json. The paths start with "/", so Retrofit resolves them from
 * the host root of the base URL.
 */
package app.api;

import java.util.Map;

import okhttp3.RequestBody;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiService {
    @POST("/sdk/init")
    Call<ResponseBody> init(@HeaderMap Map<String, String> commonParams, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/push/save-permission")
    Call<ResponseBody> savePushPermission(@HeaderMap Map<String, String> commonParams, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/event/register")
    Call<ResponseBody> registerEvent(@HeaderMap Map<String, String> commonParams, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/page/register")
    Call<ResponseBody> registerPage(@HeaderMap Map<String, String> commonParams, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/push/save-action")
    Call<ResponseBody> savePushAction(@HeaderMap Map<String, String> commonParams, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/page/get-upload-url")
    Call<ResponseBody> getUploadUrl(@HeaderMap Map<String, String> commonParams, @Header("test-user-token") String testUserToken, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/push/token/register")
    Call<ResponseBody> registerPushToken(@HeaderMap Map<String, String> commonParams, @Body String data);

    @PUT
    Call<ResponseBody> uploadFile(@Url String uploadUrl, @Body RequestBody screenshotBody);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/save-response")
    Call<ResponseBody> saveResponse(@HeaderMap Map<String, String> commonParams, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/event/track")
    Call<ResponseBody> trackEvents(@HeaderMap Map<String, String> commonParams, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/attribute/register")
    Call<ResponseBody> registerAttributes(@HeaderMap Map<String, String> commonParams, @Body String data);

    @POST("/sdk/page/remove-page-capture-user")
    Call<ResponseBody> removePageCaptureUser(@HeaderMap Map<String, String> commonParams, @Body String data);

    /**
     * Used for flow actions, story actions and control-group assignment alike.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/sdk/flow/save-action")
    Call<ResponseBody> saveFlowAction(@HeaderMap Map<String, String> commonParams, @Body String data);

    @Headers({"Content-Type: application/json"})
    @POST("/sdk/campaign/trigger")
    Call<ResponseBody> triggerCampaign(@HeaderMap Map<String, String> commonParams, @Body String data);
}
