/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): the
 * sticker list of the beauty panel. Its stickers are the SenseAR materials of the sticker group: init authorizes
 * the app, lists the group and has each material downloaded into the SenseAR cache (a cached one answers at once);
 * a material joins the list once its file is there.
 */
package sensetime.senseme.com.effects.utils;

import android.content.Context;

import com.sensetime.sensearsourcemanager.SenseArMaterial;
import com.sensetime.sensearsourcemanager.SenseArMaterialService;
import com.sensetime.sensearsourcemanager.SenseArMaterialType;

import java.util.ArrayList;
import java.util.List;

import sensetime.senseme.com.effects.view.StickerItem;

public class StickerUtils {

    private static final List<StickerItem> stickers = new ArrayList<>();

    private StickerUtils() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        SenseArMaterialService service = SenseArMaterialService.shareInstance();
        service.authorizeWithAppId(app, SenseConfig.SENSEAR_APP_ID, SenseConfig.SENSEAR_APP_SECRET,
                new SenseArMaterialService.AuthorizeListener() {
                    @Override
                    public void onSuccess() {
                        service.fetchMaterialsFromGroupId(null, SenseConfig.STICKER_GROUP_ID, SenseArMaterialType.Effect,
                                new SenseArMaterialService.FetchMaterialListener() {
                                    @Override
                                    public void onSuccess(List<SenseArMaterial> materials) {
                                        for (SenseArMaterial material : materials) {
                                            service.downloadMaterial(app, material, new Downloaded());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                    }
                                });
                    }

                    @Override
                    public void onFailure(int code) {
                    }
                });
    }

    /** the stickers ready to use */
    public static List<StickerItem> getStickerItems() {
        return stickers;
    }

    private static class Downloaded implements SenseArMaterialService.DownloadListener2 {
        @Override
        public void onSuccess(SenseArMaterial material) {
            for (StickerItem sticker : stickers) {
                if (sticker.path.equals(material.cachedPath)) {
                    return;
                }
            }
            stickers.add(new StickerItem(material.name, null, material.cachedPath));
        }

        @Override
        public void onProgress(SenseArMaterial material, float progress, int size) {
        }

        @Override
        public void onError(SenseArMaterial material, int code, String message) {
        }
    }
}
