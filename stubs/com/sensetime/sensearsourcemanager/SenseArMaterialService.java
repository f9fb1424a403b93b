/*
 * Stand-in for the SenseAR material SDK's entry class (com.sensetime.sensearsourcemanager.SenseArMaterialService;
 * the SDK's other classes are in the repo, this one is not): authorizes the app (MaterialClient), lists a group's
 * materials (MaterialClient) and downloads them into the SDK's cache (BaseMaterialManager). Callbacks come on the
 * main thread. The SenseAR server is the app backend's stand-in (it serves the SenseAR paths too) when the app's
 * server setting (system property audiochat.server, see Consts) points at it, else the server type's host.
 */
package com.sensetime.sensearsourcemanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.sensearsourcemanager.api.AppInfo;
import com.sensetime.sensearsourcemanager.api.MaterialClient;
import com.sensetime.sensearsourcemanager.e.AppContext;
import com.sensetime.sensearsourcemanager.g.ParamKeys;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SenseArMaterialService {

    /** the app's server setting (see com.gj.basemodule.common.Consts) */
    public static final String SERVER_PROPERTY = "audiochat.server";

    public interface AuthorizeListener {
        void onSuccess();

        void onFailure(int code);
    }

    public interface FetchMaterialListener {
        void onSuccess(List<SenseArMaterial> materials);

        void onFailure(int code, String message);
    }

    public interface DownloadListener2 {
        void onSuccess(SenseArMaterial material);

        void onProgress(SenseArMaterial material, float progress, int size);

        void onError(SenseArMaterial material, int code, String message);
    }

    public interface CancelCallback {
        void onResult(SenseArMaterial material, int code, String message);
    }

    private static final SenseArMaterialService instance = new SenseArMaterialService();
    private static SenseArServerType serverType = SenseArServerType.DomesticServer;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static SenseArMaterialService shareInstance() {
        return instance;
    }

    public static SenseArServerType getServerType() {
        return serverType;
    }

    public static void setServerType(SenseArServerType type) {
        serverType = type;
    }

    /** the app backend stand-in's address, or null: the server type's host */
    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY);
    }

    public void initialize(Context context) {
        AppContext.setContext(context);
        AppInfo.init(context.getApplicationContext());
    }

    /** the server grants the key (sdk_key) the later requests are signed with */
    public void authorizeWithAppId(Context context, String appId, String appSecret, AuthorizeListener listener) {
        initialize(context);
        MaterialClient.appId = appId;
        MaterialClient.secretKey = appSecret;
        MaterialClient.getInstance().fetchAuthorizeInfo((result, code) -> {
            JSONObject data = result == null ? null : result.optJSONObject(ParamKeys.DATA);
            String key = data == null ? "" : data.optString(ParamKeys.SDK_KEY);
            if ("OK".equals(result == null ? null : result.optString(ParamKeys.SERVER_STATUS)) && !key.isEmpty()) {
                MaterialClient.appKey = key;
                main.post(listener::onSuccess);
            } else {
                main.post(() -> listener.onFailure(code));
            }
        });
    }

    public void fetchMaterialsFromGroupId(String userId, String groupId, SenseArMaterialType type, FetchMaterialListener listener) {
        MaterialClient.getInstance().fetchMaterialList(groupId, userId, type, (result, code) -> {
            if (result == null) {
                main.post(() -> listener.onFailure(code, "fetch materials failed"));
                return;
            }
            List<SenseArMaterial> materials = new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                JSONObject json = result.optJSONObject(i);
                SenseArMaterial material = new SenseArMaterial();
                material.id = json.optString(ParamKeys.ID, null);
                material.materialFileId = json.optString(ParamKeys.MATERIAL_FILE_ID, null);
                material.groupId = json.optString(ParamKeys.GROUP_ID, groupId);
                material.type = json.optInt(ParamKeys.TYPE);
                material.name = json.optString(ParamKeys.NAME, null);
                material.thumbnail = json.optString(ParamKeys.THUMBNAIL, null);
                material.materials = json.optString(ParamKeys.URL, null);
                material.materialInstructions = json.optString(ParamKeys.INSTRUCTIONS, null);
                materials.add(material);
            }
            main.post(() -> listener.onSuccess(materials));
        });
    }

    /** a cached material answers at once (material.cachedPath set); else it is downloaded into the cache */
    public void downloadMaterial(Context context, SenseArMaterial material, DownloadListener2 listener) {
        main.post(() -> BaseMaterialManager.getInstance(context).loadMaterial(material, listener));
    }

    public boolean isMaterialDownloaded(Context context, SenseArMaterial material) {
        return BaseMaterialManager.getInstance(context).getLocalPath(material.materialFileId) != null;
    }
}
