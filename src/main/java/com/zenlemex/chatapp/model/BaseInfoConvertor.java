/*
 * Loads the profile field definitions from the local base info file and marks each field's
 * selected option from the user's saved "name@value" entries. A missing or unparsable file posts
 * BaseInfoMissingEvent on RxBus and yields null. A hometown entry also stores its two ids in the
 * static cid and pid, which stay set between calls.
 */
package com.zenlemex.chatapp.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lormedex.calridex.event.BaseInfoMissingEvent;
import com.lormedex.calridex.util.AnalyticsLogger;
import com.gj.basemodule.common.RxBus;
import tv.zenlemex.core.util.FileUtils;
import com.google.gson.Gson;
import com.zenlemex.login.model.MFConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseInfoConvertor {
    public static int cid;
    public static int pid;

    @Nullable
    private static ArrayList<BaseInfoModel.BaseInfo> generateBaseInfo() {
        File file = MFConfig.getInstance().getLocalBaseInfoFile();

        if (file != null) {
            String json = FileUtils.readFile(file);
            if (!TextUtils.isEmpty(json)) {
                try {
                    BaseInfoModel baseInfoModel = new Gson().fromJson(json, BaseInfoModel.class);
                    return baseInfoModel.baseInfo;
                } catch (Exception e) {
                    // 解析失败时按配置缺失处理
                }
            }
        }

        RxBus.getInstance().send(new BaseInfoMissingEvent());
        return null;
    }

    @Nullable
    public static ArrayList<BaseInfoModel.BaseInfo> merge(List<String> usedInfo) {
        // The list is parsed afresh on each call, and its entries are changed in place below.
        ArrayList<BaseInfoModel.BaseInfo> localBaseInfo = generateBaseInfo();
        // 空的个人信息
        if (usedInfo == null || usedInfo.size() == 0) return localBaseInfo;
        // 本地个人信息可能损坏
        if (localBaseInfo == null || localBaseInfo.isEmpty()) return null;

        // 将当前用户设置merge到本地配置文件里
        for (String item : usedInfo) {
            // split drops trailing empty parts, so "age@" gives one part and ends the merge with
            // null.
            List<String> data = Arrays.asList(item.split("@"));
            if (data.size() < 2) {
                AnalyticsLogger.errorWithTag("mmmm", "后台下发格式错误");
                // 数据错误
                return null;
            }

            for (BaseInfoModel.BaseInfo info : localBaseInfo) {
                if (data.get(0).equals(info.name)) {
                    // For "hometown@12@3@X", cid becomes 12, pid 3, and a new option with text X
                    // and value 12 is selected; continue moves to the next field. A hometown entry
                    // of any other length falls through to the option match below.
                    if (data.get(0).equals("hometown") && data.size() == 4) {// 城市
                        cid = Integer.parseInt(data.get(1));
                        pid = Integer.parseInt(data.get(2));
                        BaseInfoModel.Options options = new BaseInfoModel.Options();
                        options.option = data.get(3);
                        options.value = Integer.parseInt(data.get(1));
                        info.selectOptions = options;
                        continue;
                    }

                    for (BaseInfoModel.Options option : info.options) {
                        // An entry "age@5" selects the first option whose value prints as "5";
                        // with no match selectOptions keeps its parsed value.
                        if (("" + option.value).equals(data.get(1))) {
                            info.selectOptions = option;
                            break;
                        }
                    }
                }
            }
        }

        return localBaseInfo;
    }
}
