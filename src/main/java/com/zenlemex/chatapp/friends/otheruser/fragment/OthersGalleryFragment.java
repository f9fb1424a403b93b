/*
 * Shows another user's album as a three-column image grid, taking the list from the host
 * activity's intent and showing an empty placeholder when the list has no items. initMembers
 * builds the adapter and the grid, and initData feeds the intent's list into setGalleryList. A tap
 * on a cell goes through onImageClick and opens an image browser over every non-empty album URL,
 * starting at the tapped position.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration;
import com.gj.basemodule.common.OperationHelper;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.otheruser.itembinder.OthersAlbumItemBinder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class OthersGalleryFragment extends OtherUserBaseFragment {
    RecyclerView recyclerView;
    RelativeLayout emptyContainer;

    private MultiTypeAdapter adapter;

    /**
     * Logs the album-detail entry event against the user id carried by the host intent, then
     * passes the URL list and the start position to ImageBrowserActivity.
     */
    private void showImageBrowser(int position) {
        OperationHelper.build()
                .onTargetUserEvent("EnterAlbumDetailsPageOfPersonalHomepage",
                        mActivity.getIntent().getStringExtra("gallery_activity_user_id"));
        Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
        ArrayList<String> imageUrlList = new ArrayList<>();
        // The adapter returns untyped items, so this double cast relies on AlbumBean being the
        // only registered type, as set up in initMembers.
        for (AlbumBean model : (List<AlbumBean>) (List) adapter.getItems()) {
            String url = model.getUrl();
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // Paths without a scheme are local files
            if (url.indexOf("://") == -1) {
                url = "file://" + url;
            }
            imageUrlList.add(url);
        }
        intent.putExtra("image_url", imageUrlList);
        intent.putExtra("init_show_position", position);
        intent.putExtra(ImageBrowserActivity.EXTRA_EDITABLE, false);
        startActivityForResult(intent, 102);
    }

    /**
     * The binder's callback is a Kotlin function that returns Unit, and returning null from Java
     * satisfies that signature.
     */
    private Unit handleImageClick(Integer position) {
        showImageBrowser(position);
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the parceled album list. A missing extra gives null, which setGalleryList turns
        // into an empty grid.
        if (mActivity.getIntent() != null) {
            ArrayList<AlbumBean> galleryList = mActivity.getIntent().getParcelableArrayListExtra("GALLERY_ACTIVITY_KEY");
            setGalleryList(galleryList);
        }
    }

    @Override
    protected void initMembers() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyContainer = (RelativeLayout) rootView.findViewById(com.lormedex.calridex.R.id.rlEmptyContainer);
        adapter = new MultiTypeAdapter();
        adapter.register(AlbumBean.class, new OthersAlbumItemBinder(mActivity, this::onImageClick));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        // The grid spacing is 9dp converted to pixels for the screen density.
        GridItemDecoration decoration = new GridItemDecoration(3, AppUtils.dpToPx(9), true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The two null checks let this run before initMembers; in that case nothing is shown, and the
     * list appears only if this is called again once the adapter exists.
     */
    public void setGalleryList(List<AlbumBean> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        if (emptyContainer != null) {
            if (data.isEmpty()) {
                emptyContainer.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.setItems(data);
            // The whole list is replaced at once, so a full refresh is used instead of item-level
            // notifications.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.lormedex.calridex.R.layout.fragment_other_user_album;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

    }

    public Unit onImageClick(Integer position) {
        return handleImageClick(position);
    }
}
