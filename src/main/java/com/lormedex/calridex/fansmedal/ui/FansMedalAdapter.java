/*
 * Binds each owned fan medal into a MultiType list row that shows the anchor name, the fan score,
 * the medal image, a live indicator and a wear or cancel button. Tapping the button calls
 * FansMedalApi.wearMedal with the opposite of the bound state. The row is not changed here: on
 * success the result is posted on the default EventBus as a MedalWearEvent, and whoever subscribes
 * must update the data and rebind. Tapping the info area passes the medal's rid to
 * MedalClickListener. Wear requests are disposed when lifecycleOwner reaches ON_DESTROY.
 */
package com.lormedex.calridex.fansmedal.ui;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lormedex.calridex.R;
import com.lormedex.calridex.android.util.SpanUtils;
import com.lormedex.calridex.fansmedal.api.FansMedalApi;
import com.zenlemex.chatapp.live.model.FansMedalBean;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.observer.ResponseObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.security.trust.response.ResponseWrapper;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * desc : 我拥有的勋章item
 */
public class FansMedalAdapter extends ItemViewBinder<FansMedalBean, FansMedalAdapter.MedalViewHolder> {

    /**
     * Bounds each wear request's subscription to this owner's ON_DESTROY.
     */
    private LifecycleOwner lifecycleOwner;

    private FansMedalApi api;

    /**
     * May be null, in which case info-area taps do nothing.
     */
    private MedalClickListener listener;

    public FansMedalAdapter(LifecycleOwner lifecycleOwner, MedalClickListener listener) {
        this.lifecycleOwner = lifecycleOwner;
        this.listener = listener;
        api = FansMedalApi.getInstance();
    }

    @Override
    protected void onBindViewHolder(@NonNull final MedalViewHolder holder, @NonNull final FansMedalBean bean) {
        // Only status 1 counts as worn, and any other value, including 0, is shown as not worn.
        // The value is captured at bind time, so a click acts on the state from the last bind.
        final boolean isWear = bean.status == 1 ? true : false;
        holder.nameView.setText(bean.anchorName);

        bindWearButton(holder, isWear);
        bindRank(holder, bean.rank);

        // Joins usermodel_base and medalPic with nothing added between them; a null medalPic
        // becomes the text "null" under Java string concatenation.
        final String medalUrl = AppConfig.getInstance().usermodel_base + bean.medalPic;
        ImageLoader2.getInstance().loadImage(holder.medalIcon.getContext(), holder.medalIcon, medalUrl);
        // 佩戴/取消佩戴
        holder.wearButton.setOnClickListener(view -> onWearClick(bean, isWear, holder, medalUrl, view));

        // Both branches set visibility because rows are recycled and would otherwise keep the
        // previous medal's live indicator.
        if (bean.isPlaying) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(R.drawable.channel_anchor_live).into(holder.playingIcon);
        } else {
            holder.playingIcon.setVisibility(View.GONE);
        }

        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMedalClick(bean.rid);
                }
            }
        });
    }

    /**
     * 佩戴、取消佩戴事件
     */
    private void requestWear(final String id, final boolean isWear, final int position, final String medalUrl) {
        // isWear here is already the target state, and rid is always null from this adapter;
        // AutoDispose drops the callback once the owner is destroyed.
        this.api.wearMedal(id, isWear, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ResponseWrapper<FansMedalBean>>() {
                    @Override
                    public void onNext(ResponseWrapper<FansMedalBean> response) {
                        // Shows the server message on every successful reply, before the event is
                        // posted.
                        AppUtils.showTextToast(response.msg);

                        // Packs the requested state, the clicked row position and the image URL so
                        // the subscriber can update that row.
                        MedalWearEvent event = new MedalWearEvent();
                        event.isWear = isWear;
                        event.position = position;
                        event.medalUrl = medalUrl;
                        // The wrapper's data may be absent, so rid falls back to null instead of
                        // throwing.
                        event.rid = response.data == null ? null : response.data.rid;
                        EventBus.getDefault().post(event);
                    }
                });
    }

    private void onWearClick(FansMedalBean bean,
                             boolean isWear,
                             MedalViewHolder holder,
                             String medalUrl,
                             View view) {
        // Sends the opposite of the bound state: a medal with status 1 gives isWear=true, so it
        // requests wear=false, which is type 2. getAdapterPosition can be RecyclerView.NO_POSITION
        // (-1) when the holder is not bound to a position.
        requestWear(bean.id, !isWear, holder.getAdapterPosition(), medalUrl);
    }

    /**
     * 粉丝值
     */
    private void bindRank(MedalViewHolder holder, String rank) {
        // Builds the label from the fans_rank string followed by the rank value, each with its own
        // color resource, and sets the pair as one text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString localString = SpanUtils.createColorSpanFromRes(AppUtils.getApplicationContext(),
                R.string.fans_rank, R.color.a_text_color_999999);
        SpannableString score = SpanUtils.createColorSpan(AppUtils.getApplicationContext(),
                rank, R.color.a_text_color_ff0071);
        builder.append(localString);
        builder.append(score);
        holder.rankView.setText(builder);

    }

    /**
     * 佩戴按钮样式
     */
    private void bindWearButton(final MedalViewHolder holder, boolean isWear) {
        // Both branches set text, text color and background, so a recycled row never keeps the
        // previous state's look.
        Resources resources = BaseApp.application.getResources();
        if (isWear) {
            holder.wearButton.setText(R.string.cancel);
            holder.wearButton.setTextColor(resources.getColor(R.color.a_bg_color_ff0071));
            holder.wearButton.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_cancel_wear_fans_badge_selector));
        } else {
            holder.wearButton.setText(R.string.wear);
            holder.wearButton.setTextColor(resources.getColor(R.color.white));
            holder.wearButton.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_wear_fans_badge_selector));
        }
    }

    @NonNull
    @Override
    protected MedalViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_fans_medal, parent, false);
        return new MedalViewHolder(convertView);
    }


    /**
     * Looks up each child view once when a row is inflated, so binding does no findViewById work.
     */
    static class MedalViewHolder extends RecyclerView.ViewHolder {

        ImageView medalIcon;

        TextView nameView;

        TextView wearButton;

        // 粉丝值
        TextView rankView;

        // 是否正在直播
        ImageView playingIcon;
        // 主播信息布局
        LinearLayout infoLayout;

        MedalViewHolder(View itemView) {
            super(itemView);
            medalIcon = itemView.findViewById(R.id.ivFansMedal);
            nameView = itemView.findViewById(R.id.tv_name);
            rankView = itemView.findViewById(R.id.tv_rank);
            wearButton = itemView.findViewById(R.id.tv_wear_fans_medal);
            playingIcon = itemView.findViewById(R.id.iv_is_playing);
            infoLayout = itemView.findViewById(R.id.ll_user_info);
        }
    }

    /**
     * Posted on the default EventBus after a successful wear or take-off request.
     */
    public static class MedalWearEvent {
        /**
         * 佩戴/取消佩戴
         */
        public boolean isWear;

        public boolean wearSuccess;

        public int position;

        // 勋章图片地址
        public String medalUrl;

        // 勋章的直播间
        public String rid;
    }

    /**
     * Receives the rid of the tapped medal's live room.
     */
    public interface MedalClickListener {
        void onMedalClick(String rid);

    }
}
