/*
 * Displays the stored verification picture from UserInfoConfig.authPic in a single image view;
 * initData loads into the view found by initViews, so it relies on initViews running first.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.flavor.bfsapp.R;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;

public class RealVerifyOverFragment extends BaseMvpFragment {

    private ImageView sampleImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_verify_over;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ImageLoader2.getInstance().loadImage(mActivity,sampleImage,UserInfoConfig.getInstance().authPic);
    }

    @Override
    protected void initViews() {
        sampleImage = (ImageView) rootView.findViewById(R.id.ivSample);
    }

    public static RealVerifyOverFragment newInstance(){
        return new RealVerifyOverFragment();
    }
}
