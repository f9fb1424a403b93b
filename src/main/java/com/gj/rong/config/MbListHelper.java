package com.gj.rong.config;

import androidx.annotation.Nullable;

import com.gj.basemodule.model.LocalBean;
import com.google.gson.Gson;
import com.zenlemex.login.model.MFConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 本地基础信息文件（MFConfig.baseInfo 下载到本地的 json）中的会员气泡（mbList）读取
 */
public class MbListHelper {
    private static String cachedPath;
    private static long cachedModified;
    private static List<LocalBean.MbListDTO> cachedList;

    private MbListHelper() { }

    /**
     * 读取本地基础信息文件的 json 内容
     *
     * @return json 字符串，文件不存在或读取失败时返回 null
     */
    @Nullable
    public static String getLocalJson() {
        File file = MFConfig.getInstance().getLocalBaseInfoFile();
        if (file == null || !file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (Exception e) {
            return null;
        }
        return builder.toString();
    }

    /**
     * 获取指定下标的会员气泡配置
     *
     * @param index 下标（会员等级 - 1）
     * @return 配置，不存在时返回 null
     */
    @Nullable
    public static LocalBean.MbListDTO getMbItem(int index) {
        List<LocalBean.MbListDTO> list = getMbList();
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    @Nullable
    private static synchronized List<LocalBean.MbListDTO> getMbList() {
        File file = MFConfig.getInstance().getLocalBaseInfoFile();
        if (file == null || !file.exists()) {
            return null;
        }
        String path = file.getAbsolutePath();
        if (cachedList != null && path.equals(cachedPath) && file.lastModified() == cachedModified) {
            return cachedList;
        }
        try {
            LocalBean bean = new Gson().fromJson(getLocalJson(), LocalBean.class);
            cachedList = bean == null ? null : bean.mbList;
            cachedPath = path;
            cachedModified = file.lastModified();
        } catch (Exception e) {
            cachedList = null;
        }
        return cachedList;
    }
}
