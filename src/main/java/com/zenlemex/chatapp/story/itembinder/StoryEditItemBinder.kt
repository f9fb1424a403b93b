/*
 * Shows photo items with the item_story_edit layout, keeping DynamicPhotoBinder's type, listener
 * and ViewHolder for everything else.
 */
package com.zenlemex.chatapp.story.itembinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.SHtianjai3v9jydjpl.bfsapp.R
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicPhotoBinder

class StoryEditItemBinder(type: String, listener : DynamicPhotoBinder.PhotoActionListener) : DynamicPhotoBinder(type, listener) {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing false leaves attaching the view to its list; parent only supplies layout
        // parameters.
        val view = inflater.inflate(R.layout.item_story_edit, parent, false)
        return ViewHolder(view)
    }
}
