/*
 * A popup window that lists album folders in a vertical RecyclerView and passes item clicks to the
 * given listener through the adapter. The constructor inflates the layout and sizes the window to
 * the full screen width and 315 dp tall. It then builds the adapter before attaching it to the
 * list. refreshHeight lets callers change the height afterwards.
 */
package com.yanzhenjie.album.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.AlbumFolder;
import com.yanzhenjie.album.R;
import com.yanzhenjie.album.app.album.AlbumFolderChatAdapter;
import com.yanzhenjie.album.impl.OnCompatItemClickListener;
import com.yanzhenjie.album.util.DisplayUtils;

import java.util.List;

public class AlbumFolderChatDialog extends JPopupWindow {

    private RecyclerView mRecyclerView;

    private AlbumFolderChatAdapter mAdapter;

    public AlbumFolderChatDialog(@NonNull Activity activity,
                                 @Nullable List<AlbumFolder> list,
                                 @Nullable OnCompatItemClickListener listener) {
        super(activity);
        LayoutInflater inflate = LayoutInflater.from(activity);
        View contentView = inflate.inflate(R.layout.folder_popup_window, null);
        setContentView(contentView);
        // Width is the full display width in pixels.
        setWidth(DisplayUtils.getWidth(activity));
        // 315 dp is converted to pixels so the height matches across screen densities.
        setHeight(DisplayUtils.dip2px(315));
        //设置 背景 不然的 不能 取消 Popue
        setBackgroundDrawable(new ColorDrawable(0));
        //将 Adapter 添加 item
        mAdapter = new AlbumFolderChatAdapter(null, list, listener);
        // Must follow the adapter's creation, since it attaches mAdapter to the list.
        initRecyclerView(activity, contentView);
        // With clipping off, the popup may extend past the screen edges.
        setClippingEnabled(false);
        //设置弹出的动画
        setCommonConfig(activity, AnimaDirect.DIRECT_TOP_BOTTON, false);
    }

    private void initRecyclerView(Context context, View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Takes a height in pixels, unlike the dp constant used in the constructor.
     */
    public void refreshHeight(int height) {
        setHeight(height);
    }
}
