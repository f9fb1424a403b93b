/*
 * Saves the user's signature through the user-edit repository and reports the result to the
 * signature view, showing a loading state while the request runs.
 */
package com.zenlemex.chatapp.mine.editprofile.presenter;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.observer.ResponseObserver;
import com.zenlemex.chatapp.mine.UserEditRepository;
import com.zenlemex.chatapp.mine.edituser.http.result.SocialEditResult;
import com.zenlemex.chatapp.mine.editprofile.contract.EditSignatureContract;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * 编辑签名
 */
public class EditSignaturePresenter implements EditSignatureContract.Presenter {
    private EditSignatureContract.View view;
    private UserEditRepository repository;

    public EditSignaturePresenter(EditSignatureContract.View view) {
        this.view = view;
        this.repository = UserEditRepository.getInstance();
        this.view.onDataReceived(this);
    }

    @Override
    public void saveSignature(final String signature) {
        view.showLoading();
        // Only the first slot of saveSocialProfile carries data here; EditTagsPresenter uses the
        // third slot of the same call.
        repository.saveSocialProfile(signature, null, null, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult data) {
                        // Loading is hidden on both success and error, so the indicator shown
                        // before the request does not stay up; if the view is destroyed first,
                        // AutoDispose drops both callbacks.
                        view.hideLoading();
                        view.onSignatureSaved(signature, data.full);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void start() {
    }
}
