/*
 * Lays out fan-medal cards, each half as tall as the list, with a pair of summary texts, a medal
 * icon, level progress, and marks for the selected and worn medal. Rows come from the inherited
 * list, either appended through addData or replaced through setData. setUserId, setSelectedId and
 * setUnUseMedal store the anchor id, the chosen medal id and the empty-medal image path, and
 * getView reads all three on every bind. Each row's texts are first filled according to whether
 * the medal has an id; status 9 or the other statuses then override or add the icon, progress and
 * room mark, and the selection mark is applied last.
 */
package com.zenlemex.chatapp.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image2.ImageLoader2;
import com.zenlemex.chatapp.live.model.FansMedalBean;

import java.util.List;

import tv.zenlemex.core.keyboard.KeyboardUtils;
import tv.zenlemex.core.util.AppUtils;

public class LiveMedalsAdapter extends BaseAdapter<FansMedalBean> {
    private String selectedMedalId;
    private String emptyImagePath;
    private String anchorId;

    public LiveMedalsAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List<FansMedalBean> data) {
        super.addData(data);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Unlike setSelectedId, this does not refresh, so the new id takes effect at the next bind.
     */
    public void setUserId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setSelectedId(String selectedMedalId) {
        this.selectedMedalId = selectedMedalId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Half the parent's pixel height. The parent reports 0 before layout, so in that case the
        // fallback is half of the screen height minus 50dp.
        int height = (int) (parent.getHeight() * 0.5f);
        if (height <= 0) {
            height = (int) ((KeyboardUtils.getScreenHeight(AppUtils.getApplicationContext()) - AppUtils.dpToPx(50)) * 0.5f);
        }

        MedalViewHolder holder;
        if (convertView == null) {

            // densityDpi / 160 is pixels per dp. At 320 this is 2, so a 200-pixel height is 100dp,
            // which is below 110 and picks the small layout. The choice is made only when a cell
            // is inflated, so a recycled cell keeps its layout even if the height changes later.
            float dpi = AppUtils.getResources().getDisplayMetrics().densityDpi / 160.0f;
            float dpHeight = height / dpi;
            if (dpHeight < 110f) {
                convertView = inflater.inflate(R.layout.item_live_medal_small, null);
            } else {
                convertView = inflater.inflate(R.layout.item_live_medal, null);
            }

            holder = new MedalViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MedalViewHolder) convertView.getTag();
        }

        // The height is applied on every bind because the parent's height may differ from when the
        // cell was inflated.
        ViewGroup.LayoutParams lp = holder.container.getLayoutParams();
        lp.height = height;
        holder.container.setLayoutParams(lp);

        FansMedalBean medalBean = items.get(position);
        // 本房间
        if (medalBean.id != null) {
            String upText = context.getString(com.lormedex.calridex.R.string.live_fans_medal_today_up)
                    + "<font color = '#ff0071'> "
                    + medalBean.dayScore + "</font>";

            // An empty score counts as 0.
            double scoreF = TextUtils.isEmpty(medalBean.score) ? 0 : Double.parseDouble(medalBean.score);
            // For example, a nextLevelScore of 500 and a score of "320.5" give 179.5, which is cut
            // to 179. The result is negative once the score passes the next level, so it is
            // clamped to 0.
            long upgradeCount = (long) (medalBean.nextLevelScore - scoreF);
            if (upgradeCount < 0) {
                upgradeCount = 0;
            }
            SpannableString downStr = new SpannableString(String.format(context.getString(com.lormedex.calridex.R.string.live_fans_medal_upgrade_need), Long.toString(upgradeCount)));
            // Colours the formatted text from its third character up to two characters before its
            // end.
            downStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.lormedex.calridex.R.color.a_text_color_main)), 2, downStr.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.upText.setText(Html.fromHtml(upText));
            holder.downText.setText(downStr);
        } else {
            String upText = context.getString(com.lormedex.calridex.R.string.live_fans_medal_current_room);
            String downText = context.getString(com.lormedex.calridex.R.string.live_fans_medal_anchor_no);
            holder.upText.setText(upText);
            holder.downText.setText(downText);
        }

        // These three are hidden on every bind so recycled cards do not keep old marks; the
        // branches below show only what applies to this medal.
        holder.takeIcon.setVisibility(View.GONE);
        holder.medalNameText.setVisibility(View.GONE);
        holder.currentRoomText.setVisibility(View.GONE);

        // 无奖牌
        if (medalBean.status == 9) {
            String upText = context.getString(com.lormedex.calridex.R.string.live_fans_medal_current_room);
            String downText = context.getString(com.lormedex.calridex.R.string.live_fans_medal_no_have);
            holder.upText.setText(upText);
            holder.downText.setText(downText);

            holder.medalNameText.setText(medalBean.medal);
            holder.medalNameText.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayUrlWithPlaceholders(context, holder.iconView, emptyImagePath, 0, 0);

            holder.levelProgressLayout.setVisibility(View.GONE);
        } else {
            if (medalBean.id != null) {
                holder.levelProgressLayout.setVisibility(View.VISIBLE);
                float score = TextUtils.isEmpty(medalBean.score) ? 0 : Float.parseFloat(medalBean.score);

                long nextLevelScore = medalBean.nextLevelScore;
                long currentLevelScore = medalBean.currentLevelScore;

                if (nextLevelScore > currentLevelScore) {
                    // For example, with currentLevelScore 100, nextLevelScore 500 and score 300,
                    // the fraction is 0.5 and the bar is set to 500 out of MAX_PROGRESS. The
                    // fraction is capped at 1 once the score passes the next level.
                    float progressF = (score - currentLevelScore) / (nextLevelScore - currentLevelScore);
                    if (progressF > 1) {
                        progressF = 1;
                    }
                    int progress = (int) (MedalViewHolder.MAX_PROGRESS * progressF);
                    holder.upgradeProgress.setProgress(progress);
                } else {
                    // When the next level is not above the current one, the bar is shown full and
                    // the division above is never reached.
                    holder.upgradeProgress.setProgress(MedalViewHolder.MAX_PROGRESS);
                }

                if (medalBean.level != null) {
                    holder.currentLevelText.setText("LV" + medalBean.level);
                    // A level of "3" shows LV3 and LV4. The level must be integer text, because
                    // Integer.parseInt throws otherwise.
                    holder.nextLevelText.setText("LV" + (Integer.parseInt(medalBean.level) + 1));
                } else {
                    holder.currentLevelText.setText("LV0");
                    holder.nextLevelText.setText("LV1");
                }
            } else {
                holder.levelProgressLayout.setVisibility(View.GONE);
            }

            // Status 1 differs from the other statuses only in showing takeIcon; both branches
            // load the icon from usermodel_base followed by medalPic.
            if (medalBean.status == 1) {
                holder.takeIcon.setVisibility(View.VISIBLE);

                ImageLoader2.getInstance().displayUrlWithPlaceholders(context, holder.iconView, AppConfig.getInstance().usermodel_base + medalBean.medalPic, 0, 0);

                // The current-room label appears only when rid is set and mid matches anchorId;
                // when rid is null, the label stays hidden from the reset above.
                if (medalBean.rid != null) {
                    if (medalBean.mid.equals(anchorId)) {
                        holder.currentRoomText.setVisibility(View.VISIBLE);
                    } else {
                        holder.currentRoomText.setVisibility(View.GONE);
                    }
                }
            } else {
                ImageLoader2.getInstance().displayUrlWithPlaceholders(context, holder.iconView, AppConfig.getInstance().usermodel_base + medalBean.medalPic, 0, 0);

                if (medalBean.rid != null) {
                    if (medalBean.mid.equals(anchorId)) {
                        holder.currentRoomText.setVisibility(View.VISIBLE);
                    } else {
                        holder.currentRoomText.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A medal with a null id never gets the mark, because equals(null) is false.
        if (selectedMedalId != null && selectedMedalId.equals(medalBean.id)) {
            holder.takeMarkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.takeMarkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setUnUseMedal(String emptyImagePath) {
        this.emptyImagePath = emptyImagePath;
    }

    /**
     * Replaces the inherited list with the caller's list itself, so later edits to that list
     * appear at the next refresh.
     */
    public void setData(List<FansMedalBean> medals) {
        this.items = medals;
        notifyDataSetChanged();
    }

    static class MedalViewHolder {
        /**
         * Progress is computed on a 0 to 1000 scale, so a fraction of 0.5 becomes 500.
         */
        static final int MAX_PROGRESS = 1000;
        RelativeLayout container;
        ImageView iconView;
        TextView medalNameText;
        LinearLayout levelProgressLayout;

        TextView upText;
        TextView downText;
        TextView currentRoomText;
        TextView currentLevelText;
        TextView nextLevelText;
        ProgressBar upgradeProgress;

        ImageView takeMarkIcon;
        ImageView takeIcon;

        MedalViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.iv_emblem_icon);
            upText = (TextView) view.findViewById(R.id.tv_emblem_text_up);
            downText = (TextView) view.findViewById(R.id.tv_emblem_text_down);

            takeMarkIcon = (ImageView) view.findViewById(R.id.iv_emblem_take_mark);
            takeIcon = (ImageView) view.findViewById(R.id.iv_emblem_take_icon);

            container = (RelativeLayout) view.findViewById(R.id.ry_emblem);
            medalNameText = (TextView) view.findViewById(R.id.tv_emblem_name);
            currentRoomText = (TextView) view.findViewById(R.id.tv_current_room);

            currentLevelText = (TextView) view.findViewById(R.id.tv_fans_current_level);
            nextLevelText = (TextView) view.findViewById(R.id.tv_fans_next_level);

            upgradeProgress = (ProgressBar) view.findViewById(R.id.pb_fans_upgrade_progress);
            levelProgressLayout = (LinearLayout) view.findViewById(R.id.ly_fans_level_progress);
        }
    }
}
