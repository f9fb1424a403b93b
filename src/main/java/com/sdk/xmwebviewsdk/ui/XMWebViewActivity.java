/*
 * Base activity that answers an XMWebView's pending file-chooser callback with picker, camera and
 * video results and releases the web view when destroyed. It creates no web view itself: one must
 * be handed over through setXmWebView, or the results stop at the null checks. A private pair
 * shows and hides a single progress dialog.
 */
package com.sdk.xmwebviewsdk.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sdk.xmwebviewsdk.utils.CommonUtils;
import com.sdk.xmwebviewsdk.view.XMWebView;

import java.io.File;

/**
 * Activity基类
 */

public class XMWebViewActivity extends AppCompatActivity {

    /**
     * Keeps the last dialog shown, even after dismissal, until showProgress replaces it.
     */
    private ProgressDialog progressDialog;

    /**
     * Null until setXmWebView runs and again after onDestroy.
     */
    public XMWebView xmWebView;

    private void dismissProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(String message) {

        // A new dialog is made only when none is visible, so repeated calls leave one dialog on
        // screen.
        if (progressDialog == null || !progressDialog.isShowing()) {

            progressDialog = new ProgressDialog(this);
            progressDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 65534, 65532 and 65530 with RESULT_OK or RESULT_CANCELED answer the stored
        // chooser callback once and then set it to null; any other pair is left to the superclass
        // call above.
        super.onActivityResult(requestCode, resultCode, data);
        //相册
        if (requestCode == 65534 && resultCode == RESULT_OK) {
            if (xmWebView == null || xmWebView.getmUploadMessageForAndroid5() == null)
                return;
            // With no intent or no Uri in it, an empty array is sent; cancelling sends null
            // instead.
            Uri result = data == null ? null : data.getData();
            if (result != null) {
                xmWebView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[]{result});
            } else {
                xmWebView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[0]);
            }
            xmWebView.setmUploadMessageForAndroid5(null);
        } else if (requestCode == 65534 && resultCode == RESULT_CANCELED) {
            if (xmWebView == null || xmWebView.getmUploadMessageForAndroid5() == null)
                return;
            xmWebView.getmUploadMessageForAndroid5().onReceiveValue(null);
            xmWebView.setmUploadMessageForAndroid5(null);
        }
        //拍照
        else if (requestCode == 65532 && resultCode == RESULT_OK) {
            try {
                if (xmWebView.getmUploadMessageForAndroid5() == null) return;
                // The photo Uri is built from the path CommonUtils.getPhotoPicturePath returns,
                // not from data.
                String photoPath = CommonUtils.getPhotoPicturePath(this);
                Uri imageUri = Uri.fromFile(new File(photoPath));
                xmWebView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[]{imageUri});
                xmWebView.setmUploadMessageForAndroid5(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 65532 && resultCode == RESULT_CANCELED) {
            if (xmWebView == null || xmWebView.getmUploadMessageForAndroid5() == null)
                return;
            xmWebView.getmUploadMessageForAndroid5().onReceiveValue(null);
            xmWebView.setmUploadMessageForAndroid5(null);
        }
        //录像
        else if (requestCode == 65530 && resultCode == RESULT_OK) {
            try {
                if (xmWebView.getmUploadMessageForAndroid5() == null) return;
                // The clip is read from getVideoDir plus "/video.mp4".
                String path = CommonUtils.getVideoDir(this) + "/video.mp4";
                Uri videoUri = Uri.fromFile(new File(path));
                xmWebView.getmUploadMessageForAndroid5().onReceiveValue(new Uri[]{videoUri});
                xmWebView.setmUploadMessageForAndroid5(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 65530 && resultCode == RESULT_CANCELED) {
            if (xmWebView == null || xmWebView.getmUploadMessageForAndroid5() == null)
                return;
            xmWebView.getmUploadMessageForAndroid5().onReceiveValue(null);
            xmWebView.setmUploadMessageForAndroid5(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (xmWebView != null) {
            xmWebView.onDestory();
            // Clearing the field makes any later result see null and return early.
            xmWebView = null;
        }
    }

    /**
     * Must run before a chooser result arrives for that result to reach the web view.
     */
    public void setXmWebView(XMWebView xmWebView) {
        this.xmWebView = xmWebView;
    }

}
