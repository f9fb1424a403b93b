package com.gj.basemodule.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gj.basemodule.ui.widget.SuperLoadingLayout;
import com.lormedex.calridex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A list screen's result decides what its SuperLoadingLayout shows. */
@RunWith(RobolectricTestRunner.class)
public class SuperBaseFragmentTest {

    /** a screen's SuperLoadingLayout as its layout XML gives it: one content child, then inflated */
    static class InflatedLoadingLayout extends SuperLoadingLayout {
        InflatedLoadingLayout(Context context, View content) {
            super(context);
            addView(content);
            onFinishInflate();
        }
    }

    public static class ListFragment extends SuperBaseFragment {
        View content;

        @Override
        protected int getLayoutId() {
            return R.layout.empty_layout;
        }

        @Override
        protected void initViews() {
            content = new TextView(getContext());
            ((ViewGroup) rootView).addView(new InflatedLoadingLayout(getContext(), content));
        }

        @Override
        protected void onRetry() {
        }
    }

    @Test
    public void contentForAResultEmptyViewForAnEmptyOne() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.showResultState(Collections.emptyList());
        assertEquals(View.VISIBLE, fragment.loadingLayout.getEmptyView().getVisibility());
        assertEquals(View.GONE, fragment.content.getVisibility());

        fragment.showResultState(Collections.singletonList("item"));
        assertEquals(View.GONE, fragment.loadingLayout.getEmptyView().getVisibility());
        assertEquals(View.VISIBLE, fragment.content.getVisibility());
    }
}
