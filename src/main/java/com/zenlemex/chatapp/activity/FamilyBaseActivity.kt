/*
 * Runs a family join flow for subclass screens: checkFamilyApply asks the repository whether the
 * family can be joined, opens a reason-entry dialog on success, and applyFamily then submits that
 * reason behind a spinning loading dialog. Both requests are bound to the activity's ON_DESTROY,
 * and both treat server code 50210 by calling the onApplyError hook and code 60003 by showing a
 * verification dialog. The loading dialog and the apply dialog live in fields, so show and dismiss
 * calls share one instance at a time.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import cn.lormedex.calridex.ui.dialog.CommonDialogs
import com.lormedex.calridex.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.dialog.CommonDialog
import com.zenlemex.chatapp.family.FamilyRepository
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.security.trust.response.ApiResponse
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.AppUtils

abstract class FamilyBaseActivity : BaseMFragmentActivity() {
    /**
     * Loading dialog reused by showLoadingDialog; reset to null on dismissal so the next show
     * builds a fresh one.
     */
    private var mDialog: AlertDialog? = null
    /**
     * Subscription of the latest eligibility check, captured in doOnSubscribe so a repeated check
     * can cancel the earlier one.
     */
    private var disposable: Disposable? = null
    /**
     * Hook for subclasses, called with the family id when a request fails with code 50210; does
     * nothing by default.
     */
    protected open fun onApplyError(fid: String) {
    }

    //---------关于家族申请---------
    protected fun dismissLoadingDialog() {
        // Only a dialog that is currently showing is torn down; otherwise mDialog is left as is.
        if (mDialog != null && mDialog!!.isShowing) {
            val ivProgress = mDialog!!.findViewById<ImageView>(R.id.dialog_progress_iv)
            // Stops the rotation started in createLoadingDialog before the window goes away.
            ivProgress.clearAnimation()
            mDialog!!.dismiss()
            mDialog = null
        }
    }

    protected fun showLoadingDialog() {
        if (mDialog == null) {
            // createLoadingDialog already calls show(), so on a first call the isShowing check
            // below is true and show() is not repeated.
            mDialog = createLoadingDialog(this)
        }
        if (!mDialog!!.isShowing) {
            mDialog!!.show()
        }
    }

    protected fun checkFamilyApply(familyDetailResponse: FamilyCreateResponse) {
        // cancel a check that is still running before starting a new one
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
        // Each new check replaces the stored disposable through doOnSubscribe, so tapping twice
        // leaves only the latest request live.
        FamilyRepository.getInstance().canApply(familyDetailResponse.fid)
            .doOnSubscribe(object : Consumer<Disposable> {
                override fun accept(disposable: Disposable) {
                    this@FamilyBaseActivity.disposable = disposable
                }
            })
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onApiFailed(e: ApiException?): Boolean {
                    if (e!!.code == 50210) {
                        onApplyError(familyDetailResponse.fid)

                    } else if (e.code == 60003) {
                        if (AppConfig.getInstance().isCheckMode) {
                            CommonDialogs.showRealVerifyPrompt(mActivity)
                        } else {
                            CommonDialogs.showRpWindowDialog(mActivity)
                        }
                        // Returns false for this code instead of calling super, so the base
                        // observer's failure handling is not reached here.
                        return false
                    }
                    return super.onApiFailed(e)
                }

                override fun onNext(t: ApiResponse) {
                    // A successful check opens the reason dialog for the same family id.
                    showApplyDialog(familyDetailResponse.fid)
                }
            })
    }

    /**
     * Apply dialog currently on screen; applyFamily's success path dismisses whatever instance is
     * stored here.
     */
    private var dialog: CommonDialog? = null
    protected fun showApplyDialog(fid: String) {
        val contentView = LayoutInflater.from(this).inflate(R.layout.v_family_apply, null)
        // Each call builds a new dialog and overwrites the field, so only the latest one can be
        // dismissed from code.
        dialog =
            CommonDialog.Builder(this).setContentView(contentView).setCancelable(true).setTitle(R.string.family_submit_apply).build()
        val etReason = contentView.findViewById<EditText>(R.id.etReason)
        contentView.findViewById<View>(com.yanzhenjie.album.R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
            }
        })


        //去申请家族
        contentView.findViewById<View>(com.yanzhenjie.album.R.id.btnConfirm).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Reason text is read at click time, so whatever is typed until then is sent,
                // including an empty string.
                applyFamily(fid, etReason.text.toString())

            }
        })
        dialog!!.show()
    }


    private fun applyFamily(fid: String, reason: String) {
        showLoadingDialog()
        FamilyRepository.getInstance().applyFamily(fid, reason)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onApiFailed(e: ApiException?): Boolean {
                    if (e!!.code == 50210) {
                        onApplyError(fid)
                    } else if (e.code == 60003) {
                        if (AppConfig.getInstance().isCheckMode) {
                            CommonDialogs.showRealVerifyPrompt(mActivity)
                        } else {
                            CommonDialogs.showRpWindowDialog(mActivity)
                        }
                        // As in checkFamilyApply, code 60003 skips the base observer's handling.
                        return false
                    }
                    return super.onApiFailed(e)
                }

                override fun onNext(t: ApiResponse) {
                    AppUtils.showToastRes(R.string.family_apply_success_toast)
                    // On success both dialogs close; the apply dialog is dismissed first, then the
                    // loading spinner.
                    dialog!!.dismiss()
                    dismissLoadingDialog()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On error only the spinner is dismissed, leaving the apply dialog open with
                    // the typed reason for another try.
                    dismissLoadingDialog()
                }
            })
    }

    protected fun createLoadingDialog(activity: Activity): AlertDialog {
        val builder = AlertDialog.Builder(activity, R.style.BaseAlertDialog)
        val dialog = builder.create()
        val inflater = activity.layoutInflater
        dialog.window!!.setBackgroundDrawableResource(R.drawable.transparent_background)
        val view = inflater.inflate(R.layout.dialog_progress, null)
        dialog.setView(view)
        // The dialog is shown before looking up the progress view, because an AlertDialog only
        // installs its content view when it is first shown.
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        // Not cancelable, so the user cannot close the spinner while a request is running; only
        // dismissLoadingDialog removes it.
        dialog.setCancelable(false)
        val ivProgress = dialog.findViewById<ImageView>(R.id.dialog_progress_iv)
        val operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise)
        val lin = LinearInterpolator()
        // Linear interpolation keeps the rotation at a constant speed instead of easing in and
        // out.
        operatingAnim.interpolator = lin
        ivProgress.startAnimation(operatingAnim)
        return dialog
    }
}
