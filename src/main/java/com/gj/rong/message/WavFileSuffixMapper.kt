/*
 * Unpacks the gzip file through unGzip with a .wav suffix; a null result throws
 * NullPointerException.
 */
package com.gj.rong.message

import com.lormedex.calridex.common.unGzip
import io.reactivex.functions.Function
import java.io.File

object WavFileSuffixMapper: Function<File,File> {
    override fun apply(it: File): File {
        return it.unGzip(".wav", true)!!
    }
}
