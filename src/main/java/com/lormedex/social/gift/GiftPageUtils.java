/*
 * Helpers that split a flat gift list into pages of eight and map a flat position to its page.
 */
package com.lormedex.social.gift;

import com.lormedex.calridex.live.model.LiveGift;

import java.util.ArrayList;
import java.util.List;

public final class GiftPageUtils {
    private static final int PAGE_SIZE = 8;

    /**
     * 返回{pageIndex, index, pageIndex * PAGE_SIZE + index}
     */
    public static int[] findPackageIndex(List<LiveGift> gifts, String pkgItemId) {
        if (gifts == null) return null;

        int index = -1;
        for (int i = 0, size = gifts.size(); i < size; i++) {
            if (pkgItemId != null && pkgItemId.equals(gifts.get(i).pkgItemsetId)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return null;
        } else {
            // Example: flat index 11 gives page 1, slot 3, so the result is {1, 3, 11}; a null id
            // or no match returns null.
            return new int[]{index / PAGE_SIZE, index % PAGE_SIZE, index};
        }
    }

    /**
     * 将礼物列表分页
     */
    public static List<List<LiveGift>> paginate(List<LiveGift> list) {

        List<List<LiveGift>> result = new ArrayList<>();
        int startIndex = -1;
//        每隔8个看作一页
        for (int i = 0; i < list.size(); i += PAGE_SIZE) {
            try {
                // subList throws once i + 8 passes the end, and the catch records where the short
                // last page begins. Example: with 19 gifts, full pages start at 0 and 8, then 16
                // throws, so 16..19 becomes a page of 3. With 16 gifts nothing throws and there is
                // no tail. The tail is a subList view, not a copy.
                final List<LiveGift> gifts = new ArrayList<>(list.subList(i, i + PAGE_SIZE));
                result.add(result.size(), gifts);
            } catch (Exception ignored) {
                startIndex = i;
            }
        }

//        还有剩余未成一页的内容
        if (startIndex != -1) {
            final List<LiveGift> gifts = list.subList(startIndex, list.size());
            result.add(result.size(), gifts);
        }

        return result;
    }
}
