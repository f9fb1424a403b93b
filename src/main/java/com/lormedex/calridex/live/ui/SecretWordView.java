/*
 * Shows a one-off whispered message and animates it across the screen. setSecretBean builds styled
 * text from a LiveSecretWordBean: an optional level badge, a user-type icon, a clickable nickname,
 * a fixed phrase and the content. It then makes the view visible and, after a 20 ms main-thread
 * timer, runs startShowAnimation. That animation slides the view in from the left while fading it
 * in, holds it in place, then slides it right while fading it out. Its end listener resets
 * position and alpha and hides the view, so the next message starts from the same state.
 */
package com.lormedex.calridex.live.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.live.model.LiveSecretWordBean;
import com.gj.basemodule.danmu.DanmuListener;
import com.gj.rong.utils.ClickableUserSpan;
import com.gj.basemodule.utils.Utils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.util.AppUtils;

public class SecretWordView extends AppCompatTextView {
    public SecretWordView(Context context) {
        super(context);
    }
    public SecretWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SecretWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the whole nickname in one ClickableUserSpan, so a tap anywhere on the name reaches the
     * listener with the given type and id.
     */
    private SpannableString createUserSpan(String nickname, String type, String id, int color, DanmuListener mTextViewListener) {
        SpannableString ss = new SpannableString(nickname);
        ClickableUserSpan clickableUserSpan = new ClickableUserSpan(mTextViewListener, nickname, type, id,color);
        ss.setSpan(clickableUserSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    //dpToPx
    private int dpToPx(float dp) {
        return com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(dp);
    }
    /**
     * The 23 translationX keyframes are spread over 7260 ms, so they sit 330 ms apart. The first
     * three steps move from -111dp to 0 in 990 ms, which matches the fade-in. The view rests at 0
     * until 5940 ms. The last four steps move it to 192dp by 7260 ms, exactly when the 1320 ms
     * fade-out that starts at 5940 ms ends.
     */
    public void startShowAnimation(){
        // Starting at alpha 0 keeps the view invisible at its offscreen start position until the
        // fade-in runs.
        setAlpha(0); // 初始透明度为0
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX",
                dpToPx(-111),
                dpToPx(-74),
                dpToPx(-37),
                0,

                0,
                0,
                0,
                0,

                0,
                0,
                0,
                0,

                0,
                0,
                0,
                0,

                0,
                0,
                0,
                dpToPx(48),
                dpToPx(96),

                dpToPx(144),
                dpToPx(192)
        );
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(this, "alpha",    0f, 1f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "alpha",    1f, 0f);
        animatorX.setDuration(1210 * 6);
        animator0.setDuration(990);
        animator1.setDuration(1210 + 110);
        animator1.setStartDelay(5940);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A zero-duration animator snaps translationX back to 0, so the next run starts
                // from the resting position.
                ObjectAnimator animatorRestore = ObjectAnimator.ofFloat(SecretWordView.this, "translationX", 192f, 0f);
                animatorRestore.setDuration(0);
                animatorRestore.start();
                setAlpha(0);
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 三个动画同时播放
        animatorSet.play(animatorX).with(animator0).with(animator1);
        animatorSet.start();
    }

    public void setSecretBean(LiveSecretWordBean bean, DanmuListener mTextViewListener){
        // When the bean is missing or has no id or content, the view keeps its previous text and
        // visibility.
        if (bean == null || TextUtils.isEmpty(bean.getMid()) || TextUtils.isEmpty(bean.getContent())) {
            return;
        }
        // Parts are appended in display order: the level image only when a level is given, then
        // the user-type icon, the nickname span, the fixed phrase and the content.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        //对文本的处理
        if(!TextUtils.isEmpty(bean.getLevel())){
            //主播等级
            spannableString.append(Utils.getImageToSpannableString(this,Utils.getLevelImageResourceUri("user_anchor_", bean.getLevel()),AppUtils.dpToPx(20), AppUtils.dpToPx(20)));
        }
        //用户类型和昵称
        //用户类型
        spannableString.append(" ").append(Utils.getImageToSpannableString(this,Utils.getLevelImageResourceUri("usertype_", "2"),AppUtils.dpToPx(21), AppUtils.dpToPx(21)));
        //用户昵称
        spannableString.append(" ").append(createUserSpan(bean.getNickname(),"2", bean.getMid(), Color.parseColor("#6541FF"),mTextViewListener));
        //添加悄悄在你耳边
        spannableString.append(getContext().getResources().getString(R.string.secretly_say_to_you)).append(bean.getContent());
        setText(spannableString);
        //使用LinkMovementMethod使昵称Span可点击
        setMovementMethod(LinkMovementMethod.getInstance());
        //清除 Span 点击态背景色
        setHighlightColor(Color.TRANSPARENT);
        // The 20 ms timer below delivers on the main thread and is bound to this view's attach
        // scope through AutoDispose, so it is dropped if the view detaches first. Both the success
        // and the error callback start the animation.
        setVisibility(View.VISIBLE);

        // 延迟20ms后播放动画
        Observable.timer(20, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(ViewScopeProvider.from(this)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        startShowAnimation();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        startShowAnimation();
                    }
                });
    }

}
