/*
 * Declares Room queries over gift_effect_bean rows matched by target_id: a replacing insert, a
 * capped lookup and a delete. Each is returned as an Rx type that does its work only when
 * subscribed.
 */
package com.gj.basemodule.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

import com.gj.basemodule.db.model.GiftEffectBean;

import org.jetbrains.annotations.NotNull;

@Dao
public interface GiftEffectDao {

    @Query("DELETE FROM gift_effect_bean WHERE target_id = :targetId")
    @NotNull
    io.reactivex.Completable deleteByTargetId(@NotNull String targetId);

    /**
     * At most 300 rows come back; with no ORDER BY, SQLite decides which ones.
     */
    @Query("SELECT * FROM gift_effect_bean WHERE target_id = :targetId LIMIT 300")
    @NotNull
    Single<List<GiftEffectBean>> findByTargetId(@NotNull String targetId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @NotNull
    io.reactivex.Completable insert(@NotNull GiftEffectBean... messages);
}
