/*
 * Base for the other-user fragments that returns the fragment itself as LifecycleOwner, so
 * LifecycleProvider users follow the fragment's lifecycle.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.base.LifecycleProvider;

public abstract class OtherUserBaseFragment extends BaseFragment implements LifecycleProvider {
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
