package com.zenlemex.chatapp.mine.edituser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.select_photo.PhotoHelper;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.mine.UserEditRepository;
import com.zenlemex.chatapp.mine.edituser.http.result.SocialEditResult;
import com.zenlemex.chatapp.mine.edituser.viewbinder.AlbumViewBinder;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import app.security.rx.RxTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

/**
 * 编辑相册：添加（上传）和删除照片。关闭时结果 RESULT_OK，"albums" 为相册，"full" 为资料完整度
 */
@Route(path = "/chat/EditAlbumActivity")
public class EditAlbumActivity extends BaseMFragmentActivity {
    private static final int MAX_COUNT = 8;

    private final ArrayList<AlbumBean> albums = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private String full;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_album;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.edit_album_title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MultiTypeAdapter();
        adapter.register(AlbumBean.class, new AlbumViewBinder(this, this::onAlbumClick));
        adapter.setItems(albums);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setEventsListeners() {
        findViewById(R.id.rlBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tvAddPhoto).setOnClickListener(v -> addPhoto());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<AlbumBean> gallery = getIntent().getParcelableArrayListExtra("gallery");
        if (gallery != null) {
            showAlbums(gallery);
        } else {
            UserEditRepository.getInstance().getGallery(UserInfoConfig.getInstance().id)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ResponseObserver<List<AlbumBean>>() {
                        @Override
                        public void onNext(List<AlbumBean> data) {
                            showAlbums(data);
                        }
                    });
        }
    }

    private void showAlbums(List<AlbumBean> data) {
        albums.clear();
        for (AlbumBean bean : data) {
            if (bean != null && bean.getStatus() != -1) {
                albums.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addPhoto() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (albums.size() >= MAX_COUNT) {
            AppUtils.showTextToast(AppUtils.getFormattedString(R.string.edit_album_full, MAX_COUNT));
            return;
        }
        PhotoHelper.pickImage(this, result -> {
            if (!result.isEmpty()) {
                uploadPhoto(result.get(0).getPath());
            }
        });
    }

    /**
     * 先以本地图片占位，上传成功后换成服务端返回的照片
     */
    private void uploadPhoto(String path) {
        AlbumBean placeholder = new AlbumBean(0, null, path, 0, 0);
        albums.add(placeholder);
        int position = albums.size() - 1;
        adapter.notifyItemInserted(position);
        @SuppressWarnings("unchecked")
        Observable<Object> saved = UserEditRepository.getInstance().uploadPicture(new File(path))
                .compose(new RxTransformer<>())
                .map(new AlbumSaveFunction(this, placeholder, position));
        saved.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void onNext(Object bean) {
                        setResult(RESULT_OK, resultIntent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtils.showToastRes(R.string.edit_album_upload_failed);
                        int index = albums.indexOf(placeholder);
                        if (index != -1) {
                            albums.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }
                });
    }

    /**
     * 上传成功：把占位照片换成服务端返回的照片
     */
    public void updateAlbum(AlbumBean placeholder, int position, AlbumBean uploaded) {
        int index = position < albums.size() && albums.get(position) == placeholder ? position : albums.indexOf(placeholder);
        albums.set(index, uploaded);
        adapter.notifyItemChanged(index);
        if (uploaded.getFull() != null) {
            full = uploaded.getFull();
        }
    }

    private void onAlbumClick(int position) {
        AlbumBean bean = albums.get(position);
        new CommonDialog.Builder(this)
                .setMessageRes(R.string.edit_album_delete_confirm)
                .setNegativeTextRes(R.string.cancel)
                .setPositiveTextRes(R.string.edit_album_delete)
                .setOnPositiveClickListener(v -> deletePhoto(bean))
                .build()
                .show();
    }

    private void deletePhoto(AlbumBean bean) {
        UserEditRepository.getInstance().deleteGalleryPics(Collections.singletonList(bean.getId()))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult result) {
                        int index = albums.indexOf(bean);
                        if (index != -1) {
                            albums.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                        full = result.full;
                        setResult(RESULT_OK, resultIntent());
                    }
                });
    }

    private Intent resultIntent() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("albums", albums);
        intent.putExtra("full", full);
        return intent;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, resultIntent());
        finish();
    }
}
