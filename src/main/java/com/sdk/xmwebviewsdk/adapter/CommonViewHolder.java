/*
 * Wraps one inflated list row and caches its child views by id. getViewHolder inflates a fresh row
 * when no convertView is given, otherwise it recovers the holder stored in the recycled row's tag,
 * so each child id is found with findViewById at most once per row.
 */
package com.sdk.xmwebviewsdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {
    private View mConvertView;
    SparseArray<View> mViews;




    private CommonViewHolder(Context context,ViewGroup parent,int layoutId){
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId,parent,false);
        // getViewHolder casts this tag back to the holder when the row is reused.
        mConvertView.setTag(this);

    }

    public static CommonViewHolder getViewHolder(Context context, View convertView,
                                                 ViewGroup parent, int layoutId){

        if(convertView==null) {
            return new CommonViewHolder(context,parent,layoutId);
        } else {
            return (CommonViewHolder) convertView.getTag();
        }
    }

    public View getConvertView(){
        return mConvertView;
    }

    public <T extends View> T getView(int viewId){
        View view = mViews.get(viewId);
        if (view == null){
            view = mConvertView.findViewById(viewId);
            if (view != null){
                mViews.put(viewId,view);
            }
        }

      return (T) view;

    }
}
