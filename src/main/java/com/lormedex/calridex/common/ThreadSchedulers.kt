/*
 * Shared RxJava schedulers: the io pool, the Android main thread, and a new thread per use.
 */
package com.lormedex.calridex.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

val io: Scheduler = Schedulers.io()
val ui = AndroidSchedulers.mainThread()
val newThread: Scheduler = Schedulers.newThread()
