/*
 * Sends the SDK's requests to the backend through Retrofit. Each public method builds a JSON body
 * as a string, adds the header map from buildCommonParams, and enqueues an asynchronous call on an
 * ApiService made from either ServiceLocator.getClient or getSecureClient. The push, story and
 * flow methods also record a local analytics event through ViewUtils.trackEvent right after
 * enqueuing, so that event does not wait for the request or depend on its result. Some responses
 * feed shared state: flow actions save the returned nextFlow into the story store, initSdk hands
 * the response to ConfigCache with the previously cached body, and push token registration writes
 * the token and user id to Prefs. If building a body throws JSONException, the error is printed
 * and the request is still sent with only the fields added before the failure.
 */
package app.api;

import android.content.Context;

import app.ads.InsightsManager;
import app.attributes.Attribute;
import app.attributes.CachedConfig;
import app.attributes.ConfigCache;
import app.attributes.Prefs;
import app.campaign.Campaign;
import app.campaign.FlowCampaign;
import app.engine.EventBatchTask;
import app.engine.FileDeleteTask;
import app.engine.TaskRunner;
import app.log.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiRequests {

    /**
     * Every call in this class sends this map as its request headers. Values are read from
     * InsightsManager's stores on each call. Only api-key and app-version fall back to Prefs, and
     * only when the in-memory value is empty and a Context was given. Most callers pass null, so
     * in that case they send an empty string.
     */
    public static Map<String, String> buildCommonParams(Context context) {
        Map<String, String> commonParams = new HashMap<>();
        InsightsManager manager = InsightsManager.getInstance();

        String apiKey = manager.getUserId();
        if (apiKey.isEmpty() && context != null) {
            apiKey = Prefs.getString(context, "apiKey", "");
        }
        commonParams.put("api-key", apiKey);

        String refId = manager.getUserDataStore().getRefId();
        // ref-id is left out entirely when empty, unlike the other keys, which are always present
        // even if blank.
        if (!refId.isEmpty()) {
            commonParams.put("ref-id", refId);
        }
        commonParams.put("device-id", manager.getUserDataStore().getDeviceId());
        commonParams.put("locale", InsightsManager.getInstance().getLocale());
        commonParams.put("sdk", manager.getCustomDataStore().getSdkVersion());
        commonParams.put("platform", manager.getCustomDataStore().getPlatform());

        String appVersion = manager.getCustomDataStore().getAppVersion();
        if (appVersion.isEmpty() && context != null) {
            appVersion = Prefs.getString(context, "appVersion", "");
        }
        commonParams.put("app-version", appVersion);
        commonParams.put("test-user", manager.getSessionActiveText());

        // The screen height and width come from app.ui.ViewUtils. Orientation, tablet flag and
        // density come from the imported app.log.ViewUtils, a different class with the same simple
        // name.
        commonParams.put("screen-height-dp", String.valueOf(app.ui.ViewUtils.getScreenHeight()));
        commonParams.put("screen-width-dp", String.valueOf(app.ui.ViewUtils.getScreenWidth()));
        commonParams.put("screen-orientation", ViewUtils.getOrientation());
        commonParams.put("is-tablet", String.valueOf(ViewUtils.isTablet()));
        commonParams.put("screen-density", String.valueOf(ViewUtils.getDensity()));

        return commonParams;
    }

    /**
     * Posts an empty JSON object ("{}") as the body. The callbacks only log errors and change no
     * state.
     */
    public static void removePageCaptureUser() {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        apiService.removePageCaptureUser(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The error body is logged only when body() is null and errorBody() is present. Any
                    // exception while reading it is logged instead of being thrown.
                    if (response.body() == null && response.errorBody() != null) {
                        ApiRequests.logError("Remove Page Capture User API", response.errorBody().string());
                    }
                } catch (Exception e) {
                    ApiRequests.logError("Remove Page Capture User API", e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A null throwable skips logging, so nothing is reported for that failure.
                if (t != null) {
                    ApiRequests.logError("Remove Page Capture User API", t.toString());
                }
            }
        });
    }

    /**
     * Sends nothing unless an endpoint was stored in Prefs. The stored token is kept per platform
     * under "huaweiToken" or "fcmToken". For any other platform string, oldToken stays "", so a
     * non-empty token always differs and the request is sent on every call. The user data store is
     * saved first, before the Prefs values are read.
     */
    public static void registerPushToken(Context context, String deviceToken, String platform) {
        final InsightsManager manager = InsightsManager.getInstance();
        manager.getUserDataStore().save(context);
        String endpoint = Prefs.getString(context, "endpoint", "");
        // The key is the prefix joined to the platform, e.g. platform "fcm" reads
        // "lastKnownUserIdfcm".
        String lastKnownUserId = Prefs.getString(context, "lastKnownUserId" + platform, "");
        if (!endpoint.isEmpty()) {
            // The stored endpoint is set as the base URL before the client and call are built
            // below.
            InsightsManager.getInstance().setBaseUrl(endpoint);
            String oldToken = "";
            if (platform.equals("huawei")) {
                oldToken = Prefs.getString(context, "huaweiToken", "");
            } else if (platform.equals("fcm")) {
                oldToken = Prefs.getString(context, "fcmToken", "");
            }
            // Registers only on a change. Example: stored fcmToken "abc", deviceToken "abc", and
            // the last known user is still known, so no request is sent. If deviceToken is "xyz",
            // or the stored user is no longer known, the request goes out.
            if (!oldToken.equals(deviceToken) || !manager.getUserDataStore().isKnownUser(lastKnownUserId)) {
                JSONObject data = new JSONObject();
                try {
                    data.put("token", deviceToken);
                    data.put("platform", platform);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ServiceLocator.getClient().create(ApiService.class).registerPushToken(buildCommonParams(context), data.toString()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Token and user are saved only after a response that passes isSuccessful(). A failed
                        // call leaves the old values, so the next call retries.
                        if (response.isSuccessful()) {
                            if (platform.equals("huawei")) {
                                Prefs.putString(context, "huaweiToken", deviceToken);
                            } else if (platform.equals("fcm")) {
                                Prefs.putString(context, "fcmToken", deviceToken);
                            }
                            JSONObject eventProperties = new JSONObject();
                            try {
                                eventProperties.put("platform", platform);
                                eventProperties.put("token", deviceToken);
                            } catch (JSONException e) {
                            }
                            // Runs only after the token has been stored for the platform. The
                            // event carries the platform and the token.
                            InsightsManager.notifyRouteData("Default: Push Token Registered", eventProperties);
                            // Records which user owns the registered token, so a later call with
                            // the same token is skipped while isKnownUser accepts this id.
                            Prefs.putString(context, "lastKnownUserId" + platform, manager.getUserDataStore().getCurrentUserId());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * Nothing is sent or tracked unless both endpoint and appVersion are stored in Prefs. The
     * server call and the local event are independent: the event is tracked whatever the request's
     * outcome.
     */
    public static void trackPushAction(Context context, String notificationId, String campaignId, String actionType) {
        InsightsManager.getInstance().getUserDataStore().save(context);
        String endpoint = Prefs.getString(context, "endpoint", "");
        String appVersion = Prefs.getString(context, "appVersion", "");
        if (!endpoint.isEmpty() && !appVersion.isEmpty()) {
            InsightsManager.getInstance().setBaseUrl(endpoint);
            JSONObject data = new JSONObject();
            try {
                data.put("campaignId", campaignId);
                data.put("notificationId", notificationId);
                data.put("actionType", actionType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ServiceLocator.getClient().create(ApiService.class).savePushAction(buildCommonParams(context), data.toString()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
            try {
                String eventName = "Acme Push Notification Shown";
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("campaignId", campaignId);
                eventProperties.put("notificationId", notificationId);
                // actionType "show" records the shown event without an actionType property. Any
                // other value, e.g. "open", records the clicked event and adds actionType. A null
                // actionType throws here, is caught below, and no event is tracked, though the
                // request was already enqueued.
                if (!actionType.equals("show")) {
                    eventName = "Acme Push Notification Clicked";
                    eventProperties.put("actionType", actionType);
                }
                ViewUtils.trackEvent(eventName, eventProperties, null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Uses the secure client, unlike most calls here. The body holds only the granted flag, and
     * the response is ignored.
     */
    public static void savePushPermission(Boolean isGranted) {
        ApiService apiService = ServiceLocator.getSecureClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("granted", isGranted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.savePushPermission(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Posts a "show" action to the flow save-action endpoint, using flowId for both flowId and
     * stepId, an empty action and isCompleted false. The response is handled like
     * trackFlowAction's, and a control-group event is then tracked locally.
     */
    public static void assignFlowControlGroup(String flowId) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("flowId", flowId);
            data.put("stepId", flowId);
            data.put("actionType", "show");
            data.put("action", "");
            data.put("isCompleted", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.saveFlowAction(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONArray newStory = new JSONArray();
                        // Wraps data.nextFlow in a one-element array for the story store. If data
                        // or nextFlow is missing, getJSONObject throws JSONException, the
                        // exception is caught, and nothing is saved.
                        newStory.put(new JSONObject(response.body().string()).getJSONObject("data").getJSONObject("nextFlow"));
                        InsightsManager.getInstance().getStoryStore().save(newStory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

        try {
            // A stored story under this id that is not a FlowCampaign makes the cast throw. The
            // catch then skips the event. A missing story still tracks the event, with null
            // campaign data.
            Campaign campaign = (FlowCampaign) InsightsManager.getInstance().getStoryStore().stories.get(flowId);
            JSONObject campaignData = campaign != null ? campaign.data : null;
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("flowId", flowId);
            ViewUtils.trackEvent("Acme Control Group Assigned", eventProperties, campaignData);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    /**
     * Uses the secure client and sends the page image string, its pixel size, the element refs and
     * the orientation in one body. The result does not change any state here.
     */
    public static void registerPage(String pageImage, String clientPageId, int pageHeight, int pageWidth, JSONArray elementRefs, String pageOrientation) {
        ApiService apiService = ServiceLocator.getSecureClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("clientPageId", clientPageId);
            data.put("pageImage", pageImage);
            data.put("pageHeight", pageHeight);
            data.put("pageWidth", pageWidth);
            data.put("pageElements", elementRefs);
            data.put("pageOrientation", pageOrientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.registerPage(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                new StringBuilder().append("Error in Page Register").append(t.toString());
            }
        });
    }

    /**
     * Shares the flow save-action endpoint with flows but sends storyId and slideId keys instead
     * of flowId and stepId. The response is ignored. The local event follows the same show/other
     * split as trackPushAction, adding actionId for non-show actions.
     */
    public static void trackStoryAction(String storyId, String slideId, String actionType, String action, Boolean isCompleted) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("storyId", storyId);
            data.put("slideId", slideId);
            data.put("actionType", actionType);
            data.put("action", action);
            data.put("isCompleted", isCompleted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.saveFlowAction(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        try {
            String eventName = "Acme Story Shown";
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("storyId", storyId);
            eventProperties.put("slideId", slideId);
            if (!actionType.equals("show")) {
                eventName = "Acme Story Action";
                eventProperties.put("actionType", actionType);
                eventProperties.put("actionId", action);
            }
            ViewUtils.trackEvent(eventName, eventProperties, null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Passes a null userRewardId, so the body never carries that key.
     */
    public static void trackFlowAction(String flowId, String stepId, String journeyId, String actionType, String action, Boolean isCompleted, String actionProperties) {
        trackFlowAction(flowId, stepId, journeyId, actionType, action, isCompleted, actionProperties, null);
    }

    /**
     * actionProperties, userRewardId and journeyId are each added to the body only when non-null
     * and non-empty. The other fields are always put.
     */
    public static void trackFlowAction(String flowId, String stepId, String journeyId, String actionType, String action, Boolean isCompleted, String actionProperties, String userRewardId) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("flowId", flowId);
            data.put("stepId", stepId);
            data.put("actionType", actionType);
            data.put("action", action);
            data.put("isCompleted", isCompleted);
            if (actionProperties != null && !actionProperties.isEmpty()) {
                data.put("actionProperties", actionProperties);
            }
            if (userRewardId != null && !userRewardId.isEmpty()) {
                data.put("userRewardId", userRewardId);
            }
            if (journeyId != null && !journeyId.isEmpty()) {
                data.put("journeyId", journeyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject campaignData = null;
        apiService.saveFlowAction(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // When the body has data.nextFlow, it is saved to the story store as a one-element
                // array. A body without it throws and is caught, so nothing is saved.
                if (response.body() != null) {
                    try {
                        JSONArray newStory = new JSONArray();
                        newStory.put(new JSONObject(response.body().string()).getJSONObject("data").getJSONObject("nextFlow"));
                        InsightsManager.getInstance().getStoryStore().save(newStory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

        try {
            // Campaign data is attached to the event only when a flow with this id is already in
            // the story store. Otherwise null is passed.
            Campaign campaign = (FlowCampaign) InsightsManager.getInstance().getStoryStore().stories.get(flowId);
            if (campaign != null) {
                campaignData = campaign.data;
            }
            String eventName = "Acme Flow Shown";
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("flowId", flowId);
            eventProperties.put("stepId", stepId);
            if (!actionType.equals("show")) {
                eventName = "Acme Flow Action";
                eventProperties.put("actionType", actionType);
                eventProperties.put("actionId", action);
            }
            // actionProperties must be a JSON object string. Each of its keys is copied into the
            // event with getString, overwriting same-named keys such as flowId. Example:
            // "{\"score\":5}" adds score "5". A string that is not a JSON object throws, so no
            // event is tracked, though the request already carries the raw string.
            if (actionProperties != null && !actionProperties.isEmpty()) {
                JSONObject propertiesObject = new JSONObject(actionProperties);
                Iterator<String> keys = propertiesObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    eventProperties.put(key, propertiesObject.getString(key));
                }
            }
            ViewUtils.trackEvent(eventName, eventProperties, campaignData);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The answer array and completion flag are posted as given, and the response is ignored.
     */
    public static void saveStudyResponse(String studyId, String questionId, JSONArray answer, Boolean isCompleted) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("studyId", studyId);
            data.put("questionId", questionId);
            data.put("answer", answer);
            data.put("isCompleted", isCompleted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.saveResponse(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    public static void uploadPageScreenshot(String clientPageId, String filePath, JsonListener action) {
        ApiService apiService = ServiceLocator.getSecureClient().create(ApiService.class);
        InsightsManager manager = InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("clientPageId", clientPageId);
            data.put("operation", "putObject");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.getUploadUrl(buildCommonParams(null), manager.getUserIdentity(), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        // responseData is kept so action receives the first response's data object
                        // rather than the PUT result.
                        final JSONObject responseData = new JSONObject(response.body().string()).getJSONObject("data");
                        ServiceLocator.getSecureClient().create(ApiService.class).uploadFile(responseData.getString("url"), RequestBody.create(MediaType.parse("image/*"), new File(filePath))).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // onResponse covers every HTTP status, so the file is deleted and
                                // action is called whatever status the PUT returns.
                                new FileDeleteTask(filePath).execute(new Void[0]);
                                action.onResult(responseData);
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                new FileDeleteTask(filePath).execute(new Void[0]);
                                ApiRequests.logError("Screenshot Image Upload", t.toString());
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                new FileDeleteTask(filePath).execute(new Void[0]);
            }
        });
    }

    /**
     * Each optional argument is added only when non-null. An empty list still sends an empty
     * array, which differs from leaving the key out.
     */
    public static void registerEvent(String eventName, List<String> propertyKeys, String activityName, List<String> includeAndroidIds) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("eventName", eventName);
            if (propertyKeys != null) {
                JSONArray keys = new JSONArray();
                for (String key : propertyKeys) {
                    keys.put(key);
                }
                data.put("propertyKeys", keys);
            }
            if (activityName != null) {
                data.put("activityName", activityName);
            }
            if (includeAndroidIds != null) {
                JSONArray ids = new JSONArray();
                for (String androidId : includeAndroidIds) {
                    ids.put(androidId);
                }
                data.put("androidIds", ids);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.registerEvent(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Collects the property keys and attribute maps of all triggered campaigns, then runs
     * EventBatchTask through TaskRunner. The request is built only inside that task's callback,
     * using the user and event attributes it supplies. action receives the whole parsed response.
     */
    public static void trackCampaignTrigger(List<Campaign> triggeredCampaigns, String presentedEventName, JSONObject eventProperties, final JsonListener action) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        // The HashSet collapses keys shared by several campaigns, so each key is requested once.
        Set<String> propertyKeys = new HashSet<>();
        Map<String, Set<String>> eventAttrs = new HashMap<>();
        for (Campaign campaign : triggeredCampaigns) {
            propertyKeys.addAll(campaign.propertyKeys);
            ViewUtils.mergeSetMaps(eventAttrs, ViewUtils.toStringSetMap(campaign.attributes));
        }
        TaskRunner.execute(new EventBatchTask(new ArrayList<>(propertyKeys), eventAttrs, (userAttributes, eventAttributes) -> {
            JSONObject data = new JSONObject();
            JSONArray flowIds = new JSONArray();
            JSONArray studyIds = new JSONArray();
            JSONArray journeyIds = new JSONArray();
            JSONArray journeyFlowIds = new JSONArray();
            JSONObject userAttrs = new JSONObject();
            try {
                for (Campaign campaign : triggeredCampaigns) {
                    String type = campaign.type;
                    // typeIndex starts at a value that no case below matches, so a type other than
                    // JOURNEY, FLOW or STUDY adds its id to no list.
                    char typeIndex = 65535;
                    // Each hash case is confirmed with equals, so a different string that happens
                    // to share a hash leaves typeIndex unchanged.
                    switch (type.hashCode()) {
                        case -701482080:
                            if (type.equals("JOURNEY")) {
                                typeIndex = 0;
                                break;
                            }
                            break;
                        case 2160942:
                            if (type.equals("FLOW")) {
                                typeIndex = 1;
                                break;
                            }
                            break;
                        case 79238569:
                            if (type.equals("STUDY")) {
                                typeIndex = 2;
                                break;
                            }
                            break;
                    }
                    switch (typeIndex) {
                        case 0:
                            journeyIds.put(campaign.id);
                            break;
                        case 1:
                            // FLOW campaigns are assumed to be FlowCampaign instances. Example:
                            // flow "f1" with journeyId "j1" adds {"journeyId":"j1","flowId":"f1"}
                            // to journeyFlowIds and nothing to flowIds. Without a journeyId, "f1"
                            // goes to flowIds.
                            FlowCampaign flow = (FlowCampaign) campaign;
                            if (flow.journeyId == null) {
                                flowIds.put(flow.id);
                                break;
                            } else {
                                JSONObject journeyFlow = new JSONObject();
                                journeyFlow.put("journeyId", flow.journeyId);
                                journeyFlow.put("flowId", flow.id);
                                journeyFlowIds.put(journeyFlow);
                                break;
                            }
                        case 2:
                            studyIds.put(campaign.id);
                            break;
                    }
                }
                // Attribute names become keys, so for duplicate names the later value wins.
                for (Attribute attribute : userAttributes) {
                    userAttrs.put(attribute.name, attribute.value);
                }
                JSONObject eventAttrsJson = new JSONObject(eventAttributes);
                data.put("flowIds", flowIds);
                data.put("studyIds", studyIds);
                data.put("journeyIds", journeyIds);
                data.put("journeyFlowIds", journeyFlowIds);
                data.put("triggerEvent", presentedEventName);
                // properties is always present, as an empty object when no event properties were
                // given.
                if (eventProperties != null) {
                    data.put("properties", eventProperties);
                } else {
                    data.put("properties", new JSONObject());
                }
                data.put("userAttributes", userAttrs);
                data.put("eventAttributes", eventAttrsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiService.triggerCampaign(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // action is called only when body() is non-null. It receives the whole parsed
                    // response.
                    if (response.body() != null) {
                        try {
                            action.onResult(new JSONObject(response.body().string()));
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }));
    }

    /**
     * Wraps the given array under "attributes". The response is ignored.
     */
    public static void registerAttributes(JSONArray attributes) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("attributes", attributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.registerAttributes(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * callback gets onSuccess only when the response's status field is "success". Every other
     * outcome calls onFailure with an empty JSON object. That includes another status, an
     * unparsable body and a transport failure. With a null callback, the call is fire-and-forget.
     */
    public static void trackEvents(JSONArray eventsData, final EventCallback callback) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("eventsData", eventsData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.trackEvents(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (callback != null) {
                    try {
                        // A null body() throws here and is reported as onError through the catch.
                        String responseString = response.body().string();
                        JSONObject responseJson = new JSONObject(responseString);
                        // A missing status counts as "error". Example: {"status":"ok"} leads to
                        // onFailure.
                        String status = responseJson.optString("status", "error");
                        if (status.equals("success")) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(new JSONObject());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(new JSONObject());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(new JSONObject());
                }
            }
        });
    }

    /**
     * Sends the previously cached config body, if any, as oldResponseBody. On a successful body,
     * it hands the old body, the new JSON and action to a ConfigCache task on TaskRunner. Error
     * bodies and parse errors are only logged.
     */
    public static void initSdk(final JsonListener action) {
        ApiService apiService = ServiceLocator.getClient().create(ApiService.class);
        InsightsManager.getInstance();
        JSONObject data = new JSONObject();
        CachedConfig cachedConfig = ConfigCache.load();
        // Null when nothing is cached. The key is then omitted and the body is "{}".
        final String oldResponseBody = cachedConfig != null ? cachedConfig.responseBody : null;
        if (oldResponseBody != null) {
            try {
                data.put("oldResponseBody", oldResponseBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        apiService.init(buildCommonParams(null), data.toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        String responseBody = response.body().string();
                        // The body is parsed here, in the callback. Text that is not a JSON object
                        // is caught below and logged, and the ConfigCache task never runs.
                        JSONObject json = new JSONObject(responseBody);
                        TaskRunner.execute(new ConfigCache(oldResponseBody, json, action));
                    } else if (response.errorBody() != null) {
                        ApiRequests.logError("Init API", response.errorBody().string());
                    }
                } catch (IOException | JSONException e) {
                    ApiRequests.logError("Init API", e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null) {
                    ApiRequests.logError("Init API", t.toString());
                }
            }
        });
    }

    /**
     * Used by the callbacks above with a label for the API and the error text.
     */
    public static void logError(String apiFunction, String message) {
        new StringBuilder().append("Error in ").append(apiFunction).append(": ").append(message);
    }
}
