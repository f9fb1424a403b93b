package tv.zenlemex.core.util;

import com.zenlemex.chatapp.live.adapter.RankItemsKtKt;

/**
 * 数字显示：超过一千、一万的数写成 k / w（同贡献榜 RankItemsKt.formatCount）
 */
public class NumberUtils {

    public static String formatCount(String count) {
        try {
            return RankItemsKtKt.formatCount(Long.parseLong(count));
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
