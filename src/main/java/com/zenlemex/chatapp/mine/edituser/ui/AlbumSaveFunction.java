/*
 * An RxJava mapping step that hands each AlbumBean it receives to EditAlbumActivity.updateAlbum,
 * along with the album entry and position captured at construction, then passes the same bean on
 * downstream unchanged.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import com.zenlemex.chatapp.friends.model.AlbumBean;

import io.reactivex.functions.Function;

public final class AlbumSaveFunction implements Function {
    public final EditAlbumActivity activity;
    public final AlbumBean         albumBean;
    public final int               position;

    public AlbumSaveFunction(EditAlbumActivity editAlbumActivityVar, AlbumBean albumBean, int position) {
        this.activity = editAlbumActivityVar;
        this.albumBean = albumBean;
        this.position = position;
    }

    @Override
    public final Object apply(Object obj) {
        AlbumBean bean = (AlbumBean) obj;
        this.activity.updateAlbum(this.albumBean, this.position, bean);
        return bean;
    }
}
