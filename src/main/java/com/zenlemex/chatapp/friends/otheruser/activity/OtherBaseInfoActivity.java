/*
 * Full-screen list that shows the BaseInfoModel entries handed to it in the launching intent, one
 * row each through OtherBaseInfoItemViewBinder, with a back button that closes the page. start
 * packs the list into an extra under INFO_LIST, and initData reads it back from the same key.
 */
package com.zenlemex.chatapp.friends.otheruser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.zenlemex.chatapp.friends.model.BaseInfoModel;
import com.zenlemex.chatapp.friends.otheruser.itembinder.OtherBaseInfoItemViewBinder;
import com.yanzhenjie.album.R;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class OtherBaseInfoActivity extends BaseMFragmentActivity {
    private TextView titleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    private ArrayList<BaseInfoModel> infoList;
    /**
     * Shared by start and initData; if the key changes in only one of them, the page opens empty.
     */
    private static final String infoListKey = "INFO_LIST";
    @Override
    protected int getLayoutRes() {
        return com.SHtianjai3v9jydjpl.bfsapp.R.layout.activity_other_base_info;
    }

    @Override
    protected void setEventsListeners() {
        mActivity.findViewById(R.id.rlBack).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finishPage();
    }

    private void finishPage() {
        mActivity.finish();
    }

    /**
     * The list travels as Parcelable extras, so the receiving activity works on rebuilt objects,
     * not the caller's instances.
     */
    public static void start(Context context, ArrayList<BaseInfoModel> infoList) {
        Intent intent = new Intent(context, OtherBaseInfoActivity.class);
        intent.putParcelableArrayListExtra(infoListKey, infoList);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ArrayList<BaseInfoModel> infoModelList = getIntent().getParcelableArrayListExtra(infoListKey);
        // A missing extra leaves the adapter without items, so the page shows an empty list; the
        // adapter must already exist, which makes this depend on initViews having run first.
        if (infoModelList != null) {
            infoList = infoModelList;
            adapter.setItems(infoList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() {
        titleView = mActivity.findViewById(R.id.tvTitle);
        titleView.setText(com.lormedex.calridex.R.string.info_tag);
        recyclerView = mActivity.findViewById(com.lormedex.calridex.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Created empty here and filled later in initData.
        adapter = new MultiTypeAdapter();
        adapter.register(BaseInfoModel.class, new OtherBaseInfoItemViewBinder());
        recyclerView.setAdapter(adapter);
    }
}
