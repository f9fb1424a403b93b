/*
 * Loads paged angel lists for two list types from UserEditRepository and exposes each list, plus
 * each type's total count, as LiveData. loadAngels keeps its subscription in a CompositeDisposable
 * that onCleared empties. Each response first posts the total and then either replaces or extends
 * the list for its type. Type 1 feeds myExclusiveList, and every other type feeds exclusiveMeList.
 */
package com.zenlemex.chatapp.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.observer.ResponseObserver
import com.zenlemex.chatapp.mine.ranking.AngelItem
import com.zenlemex.chatapp.mine.ranking.ExclusiveAngelResponse
import io.reactivex.disposables.CompositeDisposable

class AngelViewModel : ViewModel() {

    /**
     * Pairs a list type with the total the response reports for it, so a single observer can
     * update the label that matches that type.
     */
    class AngelSizeChange(val type: Int, val size: Int)

    /**
     * Collects every subscription made by loadAngels, so that onCleared can drop them all together
     * when the ViewModel is destroyed.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val repository = UserEditRepository.getInstance()

    private val _angelSizeChange = MutableLiveData<AngelSizeChange>()

    val angelSizeChange: LiveData<AngelSizeChange>
        get() = _angelSizeChange

    private val _myExclusiveList = MutableLiveData<List<AngelItem>>()
    val myExclusiveList: LiveData<List<AngelItem>>
        get() = _myExclusiveList

    private val _exclusiveMeList = MutableLiveData<List<AngelItem>>()
    val exclusiveMeList: LiveData<List<AngelItem>>
        get() = _exclusiveMeList

    fun loadAngels(type: Int, page: Int) {
        repository.getAngelList(type, page)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResponseObserver<ExclusiveAngelResponse>() {
                override fun onNext(t: ExclusiveAngelResponse) {
                    // The count comes from t.total rather than from the page size, so it covers
                    // all pages: a page of 20 items with total 53 posts 53.
                    _angelSizeChange.value = AngelSizeChange(type, t.total)

                    // The first page replaces the list, later pages are appended to it
                    if (page == 0) {
                        if (type == 1) {
                            _myExclusiveList.value = t.list

                        } else {
                            _exclusiveMeList.value = t.list
                        }
                    } else {
                        if (type == 1) {
                            _myExclusiveList.value =
                                (_myExclusiveList.value as MutableList<AngelItem>? ?: ArrayList()).apply {
                                    // A null or empty page leaves the accumulated list unchanged,
                                    // but the list is still reassigned, so observers are notified
                                    // again.
                                    if (t.list != null && t.list.size > 0) {
                                        this.addAll(t.list)
                                    }
                                }
                        } else {
                            _exclusiveMeList.value =
                                (_exclusiveMeList.value as MutableList<AngelItem>? ?: ArrayList()).apply {
                                    if (t.list != null && t.list.size > 0) {
                                        this.addAll(t.list)
                                    }
                                }
                        }
                    }
                }

            })
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

}
