package com.gj.rong.itembinder

import android.view.View
import com.opensource.svgaplayer.SVGAParser

/**
 * Creates an [SVGAParser] bound to the context of the given item view.
 */
internal class SvgaParserFactory(private val itemView: View) : () -> SVGAParser {
    override fun invoke(): SVGAParser {
        // Each call builds a new parser, so none is shared between calls.
        return SVGAParser(itemView.context)
    }
}
