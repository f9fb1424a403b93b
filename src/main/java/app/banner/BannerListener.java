package app.banner;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.gj.rong.bean.Banner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J3\u0010\n\u001a\u00020\t2\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\u0005\u001a\u00020\u00042\u000e\u0010\b\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u0006H&\u00a2\u0006\u0004\b\n\u0010\u000b\u00a8\u0006\f", d2 = {"Le/i/b/k/a;", "", "", "id", "Landroidx/fragment/app/FragmentManager;", "fragmentManager", "Ljava/util/ArrayList;", "Lcom/gj/rong/bean/Banner;", "banner", "Lkotlin/w1;", "a", "(ILandroidx/fragment/app/FragmentManager;Ljava/util/ArrayList;)V", "rong-cloud-chat_release"}, k = 1, mv = {1, 4, 0})
public interface BannerListener {
    void showBanner(@IdRes int id, @NonNull @NotNull FragmentManager fragmentManager, @Nullable ArrayList<Banner> banner);
}
