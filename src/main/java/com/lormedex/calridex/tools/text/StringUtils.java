package com.lormedex.calridex.tools.text;

import java.util.regex.Pattern;

/**
 * 文本检查工具
 */
public class StringUtils {

    /** 手机号、QQ号等连续数字（中间可夹空格或横线） */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d(?:[\\s-]?\\d){4,}");

    /** 站外联系方式的常见说法 */
    private static final Pattern CONTACT_WORD_PATTERN = Pattern.compile(
            "(微信|威信|薇信|v信|vx|wx|weixin|wechat|qq|扣扣|企鹅|手机号|电话|加我)", Pattern.CASE_INSENSITIVE);

    /**
     * 文本中是否带有站外联系方式（手机号、QQ号、微信号等）
     */
    public static boolean containsContactInfo(String content) {
        if (content == null || content.length() == 0) {
            return false;
        }
        return NUMBER_PATTERN.matcher(content).find() || CONTACT_WORD_PATTERN.matcher(content).find();
    }
}
