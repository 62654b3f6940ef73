package app.api;

import java.util.Map;

import okhttp3.RequestBody;

import pl.b0_2;

import rm.b_2;

import vm.a_2;
import vm.i_2;
import vm.j_2;
import vm.k_2;
import vm.o_2;
import vm.p_2;
import vm.y_2;

/**
 * Endpoints under /sdk. Every call except uploadFile takes the shared parameter map from
 * ApiRequests.buildCommonParams and a JSON string body.
 */
public interface ApiService {
    /**
     * Unlike most calls, init has no "Content-Type: application/json" entry; removePageCaptureUser
     * is the same.
     */
    @o_2("/sdk/init")
    b_2<b0_2> init(@j_2 Map<String, String> commonParams, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/push/save-permission")
    b_2<b0_2> savePushPermission(@j_2 Map<String, String> commonParams, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/event/register")
    b_2<b0_2> registerEvent(@j_2 Map<String, String> commonParams, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/page/register")
    b_2<b0_2> registerPage(@j_2 Map<String, String> commonParams, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/push/save-action")
    b_2<b0_2> savePushAction(@j_2 Map<String, String> commonParams, @a_2 String data);

    /**
     * The only call with an extra test-user-token parameter.
     */
    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/page/get-upload-url")
    b_2<b0_2> getUploadUrl(@j_2 Map<String, String> commonParams, @i_2("test-user-token") String testUserToken, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/push/token/register")
    b_2<b0_2> registerPushToken(@j_2 Map<String, String> commonParams, @a_2 String data);

    /**
     * Has no fixed path. ApiRequests passes the url returned by getUploadUrl and the screenshot
     * file body, without the common parameters.
     */
    @p_2
    b_2<b0_2> uploadFile(@y_2 String uploadUrl, @a_2 RequestBody screenshotBody);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/save-response")
    b_2<b0_2> saveResponse(@j_2 Map<String, String> commonParams, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/event/track")
    b_2<b0_2> trackEvents(@j_2 Map<String, String> commonParams, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/attribute/register")
    b_2<b0_2> registerAttributes(@j_2 Map<String, String> commonParams, @a_2 String data);

    @o_2("/sdk/page/remove-page-capture-user")
    b_2<b0_2> removePageCaptureUser(@j_2 Map<String, String> commonParams, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/flow/save-action")
    b_2<b0_2> saveFlowAction(@j_2 Map<String, String> commonParams, @a_2 String data);

    @k_2({"Content-Type: application/json"})
    @o_2("/sdk/campaign/trigger")
    b_2<b0_2> triggerCampaign(@j_2 Map<String, String> commonParams, @a_2 String data);
}
