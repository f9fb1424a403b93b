/*
 * Maps a rank type string to the matching fragment subclass and packs the RankBean into its
 * arguments in the two-step form that readArguments expects.
 */
package com.lormedex.calridex.fragments.ranking;

import android.os.Bundle;

import com.lormedex.calridex.model.RankBean;

public class RankFragmentFactory {
    public static BaseRankFragment2 createRankFragment(RankBean rankBean, String type) {
        BaseRankFragment2 fragment;
        String mBundleKey;
        switch (type) {
            case BaseRankFragment2.EXTRA_RICH_DATA:
                mBundleKey = BaseRankFragment2.EXTRA_RICH_DATA;
                fragment = new RankRichFragment();
                break;
            case BaseRankFragment2.EXTRA_GODDESS_DATA:
            // Any type other than the rich key, including unknown strings, yields the goddess
            // fragment.
            default:
                mBundleKey = BaseRankFragment2.EXTRA_GODDESS_DATA;
                fragment = new RankGoddessFragment();
                break;

        }

        Bundle bundle = new Bundle();
        // RANK_BUNDLE_KEY has the same value in BaseRankFragment and BaseRankFragment2, so the
        // lookup in BaseRankFragment2 finds this entry.
        bundle.putString(BaseRankFragment.RANK_BUNDLE_KEY, mBundleKey);
        bundle.putParcelable(mBundleKey, rankBean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
