/*
 * Builds a paged emoji picker inside a supplied tool view: the face table is read into a list,
 * split into grid pages, and shown in a ViewPager with one indicator dot per page. The constructor
 * must run initFaces before init, because the page views, dots and pager adapter are all built
 * from the pages list. The pager holds a blank view at each end, so page view i+1 shows face page
 * i. currentGroup, set by the page listener, picks which grid adapter answers a tap. Taps become
 * either a delete callback or an inserted emoji span for the listener.
 */
package com.gj.rong.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanelView implements AdapterView.OnItemClickListener {

    private static final String TAG = EmojiPanelView.class.getSimpleName();

    private ViewPager viewPager;

    /**
     * Each inner list is one grid page of pageSize faces, padded with empty items, plus a trailing
     * delete item.
     */
    public List<List<EmojiItem>> pages = new ArrayList<>();

    private ArrayList<View> pageViews;
    private LinearLayout dotsLayout;
    private LayoutInflater inflater;

    /**
     * Faces per page; every built page holds this many entries plus the delete entry, 28 in all.
     */
    private int pageSize = 27;

    private List<FaceAdapter> gridAdapters;
    private OnFaceOperateListener listener;
    private List<EmojiItem> faces = new ArrayList<>();

    private Context context;
    private ArrayList<ImageView> dotViews;

    private View toolView;

    /**
     * Zero-based index of the visible face page, one less than the pager position.
     */
    private int currentGroup = 0;

    public EmojiPanelView(Context context, View toolView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.toolView = toolView;
        // Both views must exist in toolView's layout or the calls in init fail.
        viewPager = this.toolView.findViewById(R.id.face_view_pager);
        dotsLayout = this.toolView.findViewById(R.id.face_dots_layout);

        initFaces();
        init();
    }

    /**
     * Builds one dot per entry in pageViews, blanks included, so dot indexes match pager
     * positions.
     */
    private void addDots() {
        dotViews = new ArrayList<>();
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView ivDot = new ImageView(context);
            ivDot.setBackgroundResource(R.drawable.dot_normal);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            // Size and margins are in pixels, since LayoutParams takes raw pixel values.
            params.width = 8;
            params.height = 8;
            dotsLayout.addView(ivDot, params);
            // The dots for the two blank end pages stay hidden, so only face-page dots show.
            if (i == 0 || i == pageViews.size() - 1) {
                ivDot.setVisibility(View.GONE);
            }
            // Position 1 is the first face page, where initViewPager starts.
            if (i == 1) {
                ivDot.setBackgroundResource(R.drawable.dot_selected);
            }
            dotViews.add(ivDot);
        }
    }

    private void initPageViews() {
        pageViews = new ArrayList<>();
        // Blank pages at both ends; swiping onto them bounces back to the nearest face page
        View view = new View(context);
        view.setBackgroundColor(0x00000000);

        pageViews.add(view);
        gridAdapters = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            // Each face page gets its own grid and adapter, and gridAdapters keeps the same order
            // as pages so currentGroup can index it.
            GridView gridView = (GridView) inflater.inflate(R.layout.face_grid, null);
            FaceAdapter gridAdapter = new FaceAdapter(context, pages.get(i));
            gridView.setSelector(R.drawable.face_grid_selector);
            gridView.setAdapter(gridAdapter);
            gridAdapters.add(gridAdapter);
            gridView.setOnItemClickListener(this);
            pageViews.add(gridView);
        }

        View endView = new View(context);
        endView.setBackgroundColor(0x00000000);
        pageViews.add(endView);
    }


    private void initFaces() {
        try {
            int length = EmojiData.faceResIds.length;
            for (int i = 0; i < length; i++) {
                int resId = EmojiData.faceResIds[i];
                // Entries with a zero resource id are skipped, and names are read from faceNames
                // at the same index, so the two arrays must line up.
                if (resId != 0) {
                    EmojiItem entity = new EmojiItem();
                    entity.setResId(resId);
                    entity.setFaceName(EmojiData.faceNames[i]);
                    faces.add(entity);
                }
            }

            // faces.size() / pageSize is integer division, so this yields the quotient plus one;
            // with 60 faces, 60 / 27 = 2 and ceil(2.1) = 3 pages.
            double pages = Math.ceil(faces.size() / pageSize + 0.1);
            for (int i = 0; i < pages; i++) {
                this.pages.add(buildPage(i));
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    private List<EmojiItem> buildPage(int page) {
        // For page 2 of 60 faces, start is 54 and end 81 is clipped to 60, giving 6 faces, then 21
        // blanks and the delete item.
        int start = page * pageSize;
        int end = start + pageSize;
        end = end > faces.size() ? faces.size() : end;
        List<EmojiItem> entities = new ArrayList<>();
        entities.addAll(faces.subList(start, end));
        if (entities.size() < pageSize) {
            for (int i = entities.size(); i < pageSize; i++) {
                EmojiItem object = new EmojiItem();
                entities.add(object);
            }
        }
        // After padding the size always equals pageSize, so every page ends with a delete item.
        if (entities.size() == pageSize) {
            EmojiItem object = new EmojiItem();
            object.setResId(R.drawable.face_delete);
            entities.add(object);
        }
        return entities;
    }

    private void initViewPager() {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(viewPagerAdapter);
        // Start on the first face page rather than the leading blank view.
        viewPager.setCurrentItem(1);
        this.currentGroup = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                int group = page - 1;
                currentGroup = group;
                selectDot(page);
                if (page == dotViews.size() - 1 || page == 0) {
                    if (page == 0) {
                        viewPager.setCurrentItem(page + 1);
                        dotViews.get(1).setBackgroundResource(R.drawable.dot_selected);
                    } else {
                        viewPager.setCurrentItem(group);
                        dotViews.get(group).setBackgroundResource(R.drawable.dot_selected);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    private void init() {
        initPageViews();
        addDots();
        initViewPager();
    }

    /**
     * Dot 0 is skipped because it belongs to the hidden leading blank view.
     */
    public void selectDot(int position) {
        for (int i = 1; i < dotViews.size(); i++) {
            if (position == i) {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_selected);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }

    public void setOnFaceOperateListener(OnFaceOperateListener listener) {
        this.listener = listener;
    }

    public interface OnFaceOperateListener {


        void onFaceInserted(SpannableString spannableString);

        void onFaceDelete();
    }

    /**
     * position indexes the 28-item list of the page picked by currentGroup, so currentGroup must
     * match the visible page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmojiItem item = (EmojiItem) gridAdapters.get(currentGroup).getItem(position);
        // The delete item is reported only when a listener is set.
        if (item.getResId() == R.drawable.face_delete && null != listener) {
            listener.onFaceDelete();
        }
        // Only items with a face name produce a span, built from the key EmojiManager gives for
        // that name.
        if (item.getFaceName() != null) {
            String key = EmojiManager.getInstance(context).getFaceKey(item.getFaceName());

            SpannableString spannableString =
                    EmojiManager.getInstance(context).createFaceSpan(context, item.getResId(), key);
            Log.d(TAG, spannableString.toString());
            if (null != listener) {
                listener.onFaceInserted(spannableString);
            }
        }
    }


}
