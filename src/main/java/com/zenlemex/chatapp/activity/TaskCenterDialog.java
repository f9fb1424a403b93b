package com.zenlemex.chatapp.activity;

import com.gj.basemodule.common.WebConstants;

/**
 * 任务中心：以 H5 页面展示
 */
public class TaskCenterDialog extends UrlActivity {

    @Override
    protected String getPageUrl() {
        return WebConstants.getFullWebMDomain(WebConstants.GET_TASK_CENTER_URL);
    }
}
