/*
 * Handles the result of a complete-user request for InitInfoViewModel. On success it stores the
 * entered nickname, gender and birthday with the returned head picture, then refetches profile
 * info. API error code 1000 sends the flow back to step 2, and any error sets confirm state 3.
 */
package com.zenlemex.login

import com.gj.basemodule.observer.ResponseObserver
import com.zenlemex.login.model.CompleteUserResult
import com.zenlemex.login.model.InitInfoLocalData
import tv.zenlemex.core.network.exception.ApiException

class CompleteUserCallback(private val data: InitInfoLocalData, private val model: InitInfoViewModel) : ResponseObserver<CompleteUserResult>() {
    override fun onNext(t: CompleteUserResult) {
        model.updateUserConfig(data.nickName, data.gender, data.birthday, t.headPic)
        model.fetchMyInfo()
    }

    override fun onApiFailed(e: ApiException?): Boolean {
        if (e != null && e.code == 1000) {
            model._backToStep.value = 2
        }
        return super.onApiFailed(e)
    }

    override fun onError(e: Throwable) {
        model._confirmStateChange.value = 3
        super.onError(e)
    }
}
