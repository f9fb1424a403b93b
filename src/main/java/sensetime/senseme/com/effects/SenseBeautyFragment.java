/*
 * Runs a camera effects panel with beauty, filter and sticker controls, pushing each choice into a
 * CameraDisplaySingleInputMultiThread that the host must supply through setCameraDisplay before
 * the views are built. initViews calls initBeautyPanel, which loads saved values and builds the
 * lists and filter panel, and then calls bindListeners to wire the clicks. Nineteen beauty
 * strengths are shared state, kept three ways in step: as floats in beautyValues, as integer
 * percents in beautyItems and as effect parameters in the camera display. One seek bar serves both
 * the beauty and filter modes, and isFilterMode decides which path its changes take. Beauty values
 * and filter strengths are saved as joined strings in MMKV, while the chosen menu and filter go to
 * UserInfoConfig.
 */
package sensetime.senseme.com.effects;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.common.util.StringUtils;
import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration;
import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.tencent.mmkv.MMKV;

import app.logging.core.Log2;
import image.loader.log.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import sensetime.senseme.com.effects.adapter.BeautyItemAdapter;
import sensetime.senseme.com.effects.adapter.FilterItemDecoration;
import sensetime.senseme.com.effects.adapter.FilterItemViewBinder;
import sensetime.senseme.com.effects.adapter.ObjectAdapter;
import sensetime.senseme.com.effects.display.CameraDisplaySingleInputMultiThread;
import sensetime.senseme.com.effects.glutils.DensityUtils;
import sensetime.senseme.com.effects.listener.OnFilterSelectListener;
import sensetime.senseme.com.effects.utils.FilterUtils;
import sensetime.senseme.com.effects.utils.SenseConfig;
import sensetime.senseme.com.effects.utils.StickerUtils;
import sensetime.senseme.com.effects.view.BeautyItem;
import sensetime.senseme.com.effects.view.BeautySeekBar;
import sensetime.senseme.com.effects.view.FilterItem;
import sensetime.senseme.com.effects.view.PresetItem;
import sensetime.senseme.com.effects.view.StickerItem;

import tv.zenlemex.core.util.ArrayUtils;
import tv.zenlemex.core.util.MmkvHelper;
import tv.zenlemex.core.util.AppUtils;

/**
 * Sensor events are only forwarded to the camera display. cameraDisplay is dereferenced in
 * initViews and onResume, so it must already be set by then or those calls throw
 * NullPointerException.
 */
public class SenseBeautyFragment extends BaseFragment implements View.OnClickListener, SensorEventListener {
    private static final String TAG = "SenseBeautyFragment";

    private Context context;

    /**
     * Maps each menu position (0 to 3) to the beauty item index last selected under that menu.
     * initBeautyPanel seeds all four keys with 0, so lookups for any valid menu position find an
     * entry.
     */
    private HashMap<Integer, Integer> positionValues = new HashMap<Integer, Integer>();

    private CameraDisplaySingleInputMultiThread cameraDisplay;

    private RecyclerView beautyRecycler;
    private RecyclerView menuRecycler;

    private BeautyItemAdapter beautyAdapter;
    private BeautyItemAdapter menuAdapter;

    private BeautySeekBar beautySeekBar;

    private RecyclerView filterRecycler;
    @Nullable
    private MultiTypeAdapter filterAdapter;

    /**
     * Holds the 19 adjustable items in the same order as beautyValues, so index i of one always
     * pairs with index i of the other. Each item stores its strength as an integer percent of the
     * float.
     */
    public ArrayList<BeautyItem> beautyItems;

    /**
     * Message code handled by the handler below. The handler is passed to the camera display,
     * which may send it to select sticker position 1.
     */
    public static final int MSG_REFRESH = 6;
    /**
     * Index of the sticker currently applied, or -1 when none is applied. Clicking the same index
     * again clears it.
     */
    private int selectedSticker = -1;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the adapter updates run there rather than on the sender's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                stickerAdapter.setSelectedPosition(1);
                stickerAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Only records pause state locally. onPause does not forward it to the camera display, while
     * onResume clears the display's paused flag.
     */
    private boolean mIsPaused = false;

    private List<StickerItem> stickerItems;

    private ObjectAdapter stickerAdapter;

    private ArrayList<PresetItem> presetItems;

    /**
     * Default strength for each filter, indexed by the same filter index that applyFilterProgress
     * reads from UserInfoConfig. initBeautyPanel replaces it with the saved array when one exists.
     */
    private int[] filterValues = new int[]{0, 15, 15, 25, 22, 25, 15, 22, 22, 30, 15};

    /**
     * 默认美颜参数
     */
    private float[] beautyValues = {
            0.50f, 0.50f, 0.80f,
            0.45f, 0.40f, 0.34f,
            0.12f, 0.20f, 0.45f, 0.20f,
            -0.50f, 0.30f, 0.10f, 0.20f, 0.30f,
            0.50f, 0.50f, 0.50f,
            0.00f,
    };

    /**
     * 重置时使用的默认美颜参数
     */
    private float[] defaultBeautyValues = {
            0.50f, 0.50f, 0.80f,
            0.45f, 0.40f, 0.34f,
            0.12f, 0.20f, 0.45f, 0.20f,
            -0.50f, 0.30f, 0.10f, 0.20f, 0.30f,
            0.50f, 0.50f, 0.50f,
            0.00f,
    };

    /**
     * 预设1
     */
    private float[] preset1Values = {
            0.40f, 0.20f, 0.75f,
            0.30f, 0.20f, 0.00f,
            0.10f, 0.10f, 0.20f, 0.30f,
            0.00f, 0.25f, 0.10f, 0.15f, 0.30f,
            0.50f, 0.50f, 0.50f,
            0.00f,
    };

    /**
     * 预设2
     */
    private float[] preset2Values = {
            0.50f, 0.50f, 0.80f,
            0.70f, 0.70f, 0.00f,
            0.00f, 0.20f, 0.00f, 0.00f,
            -0.50f, 0.15f, 0.20f, 0.15f, 0.30f,
            0.50f, 0.50f, 0.50f,
            0.00f,
    };

    /**
     * Effect id that onBeautyProgressChanged passes to setBeautyParam. It starts at 2 because that
     * is the id mapPositionToEffect gives to item 0.
     */
    private int currentEffectId = 2;


    /**
     * 记录自定义模式下选中的美颜选项
     */
    private int selectedBeautyIndex = 0;


    /**
     * Translates a beauty item index into the camera effect id for that item, using the same
     * pairing as applyBeautyValues. For example, index 7 gives 26 and index 18 gives 27. An index
     * outside 0 to 18 leaves currentEffectId unchanged.
     */
    private void mapPositionToEffect(int selectPosition) {
        switch (selectPosition) {
            case 0:
                currentEffectId = 2;
                break;
            case 1:
                currentEffectId = 0;
                break;
            case 2:
                currentEffectId = 1;
                break;
            case 3:
                currentEffectId = 4;
                break;
            case 4:
                currentEffectId = 3;
                break;
            case 5:
                currentEffectId = 5;
                break;
            case 6:
                currentEffectId = 9;
                break;
            case 7:
                currentEffectId = 26;
                break;
            case 8:
                currentEffectId = 16;
                break;
            case 9:
                currentEffectId = 12;
                break;
            case 10:
                currentEffectId = 15;
                break;
            case 11:
                currentEffectId = 10;
                break;
            case 12:
                currentEffectId = 11;
                break;
            case 13:
                currentEffectId = 13;
                break;
            case 14:
                currentEffectId = 21;
                break;
            case 15:
                currentEffectId = 22;
                break;
            case 16:
                currentEffectId = 23;
                break;
            case 17:
                currentEffectId = 24;
                break;
            case 18:
                currentEffectId = 27;
                break;
        }

    }

    /**
     * 默认选择自定义菜单
     */
    private int menuPosition = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here because initBeautyPanel uses it to decode every icon bitmap.
        context = getContext();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sense_beauty;
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void initMembers() {

    }

    @Override
    protected void initViews() {
        // The adapters must exist before bindListeners attaches click listeners to them, so this
        // order matters.
        initBeautyPanel();
        bindListeners();

        MMKV mmkv = MmkvHelper.INSTANCE.getDefaultMmkv();
        // Clears the first-load flag on the first run unless SenseConfig.keepFirstLoad asks to
        // keep it.
        if (mmkv.getBoolean("isFirstLoad", true)) {
            if (!SenseConfig.keepFirstLoad) {
                mmkv.putBoolean("isFirstLoad", false);
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.debug(TAG, "onPause");
        mIsPaused = true;
    }

    @Override
    public void onResume() {
        DebugLog.debug(TAG, "onResume");

        super.onResume();
        // Restarts rendering on the supplied display. It throws if setCameraDisplay was never
        // called.
        cameraDisplay.setPaused(false);
        mIsPaused = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds a marker to the saved state bundle before the superclass writes its own state.
        outState.putBoolean("process_killed", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // No view id is handled, so every click falls through to default.
        switch (v.getId()) {

            default:
                break;
        }
    }

    private void prepareListeners() {
    }


    /**
     * 判断用户当前调整的是否是可调整为负的美颜选项
     */
    private boolean isSignedBeautyOption() {
        // Looks up the item selected under the current menu, defaulting to 0 when no entry exists.
        // Items 9, 10, 12 and 13 are the ones whose range runs from -100 to 100 instead of 0 to
        // 100.
        int clickPosition = 0;
        if (positionValues.get(menuPosition) != null) {
            clickPosition = positionValues.get(menuPosition);
        }
        return clickPosition == 9 || clickPosition == 10 || clickPosition == 12 || clickPosition == 13;
    }

    private TextView filterTab;
    private TextView beautyTab;
    private View beautyPanel;
    private View filterPanel;
    /**
     * When true, seek bar changes go to applyFilterProgress; otherwise they go to
     * onBeautyProgressChanged.
     */
    private boolean isFilterMode;

    private void setupFilterPanel() {
        // Builds one filter item per entry, using filterValues for the strengths.
        List<FilterItem> items = FilterUtils.createFilterItems(filterValues);
        filterAdapter = new MultiTypeAdapter();
        filterAdapter.register(FilterItem.class, new FilterItemViewBinder(items, new OnFilterSelectListener() {
            @Override
            public void onFilterSelected(int fromIndex, int toIndex) {
                // Rebinds both the old and new cells so the selection highlight moves. Because the
                // item animator is removed below, the cells rebind without a change animation.
                filterAdapter.notifyItemChanged(fromIndex);
                filterAdapter.notifyItemChanged(toIndex);
                // The saved strength is doubled for the bar and halved again in
                // applyFilterProgress. For example, 15 becomes progress 30 and is written back as
                // 15.
                int strength = UserInfoConfig.getInstance().senseFilterValue * 2;
                beautySeekBar.setProgress(strength);
                applyFilterProgress(strength);
            }
        }));
        filterAdapter.setItems(items);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        FilterItemDecoration filterItemDecoration = new FilterItemDecoration(gridLayoutManager);
        filterRecycler = (RecyclerView) rootView.findViewById(R.id.cameraRatioFilterList);
        filterRecycler.setItemAnimator(null);
        filterRecycler.setLayoutManager(gridLayoutManager);
        filterRecycler.removeItemDecoration(filterItemDecoration);
        filterRecycler.addItemDecoration(filterItemDecoration);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();

        filterTab = (TextView) rootView.findViewById(R.id.tvCameraRatioFilter);
        beautyTab = (TextView) rootView.findViewById(R.id.tvCameraRatioBeauty);
        beautyPanel = rootView.findViewById(R.id.cameraRatioBeauty);
        filterPanel = rootView.findViewById(R.id.cameraRatioFilter);

        filterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFilterMode(true);
            }
        });
        beautyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFilterMode(false);
            }
        });

        // Restores the saved menu before switchFilterMode so that the saved menu, not the default
        // 3, is the one applied.
        menuPosition = UserInfoConfig.getInstance().senseMenuIndex;

        // Starts in beauty mode, which re-enters the restored menu through selectMenuPosition
        // without recording it again.
        switchFilterMode(false);

    }

    /**
     * 绑定菜单、贴纸和美颜列表的点击监听
     */
    private void bindListeners() {
        prepareListeners();
        menuAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each cell's tag holds its adapter position as text.
                final int position = Integer.parseInt(v.getTag().toString());
                Log2.info("选中菜单：" + position);
                // Reset only runs after the dialog is confirmed. Cancelling leaves the values and
                // the selected menu as they were.
                if (position == 0) {
                    new CommonDialog.Builder(mActivity)
                            .setMessage(AppUtils.getFormattedString(R.string.reset_beauty_tip)
                                    + AppUtils.getFormattedString(R.string.reset_beauty_confirm))
                            .setOnPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Copies the defaults into beautyValues and pushes them to the
                                    // camera, and then switches to the custom menu with item 0
                                    // selected. Both menu choices are recorded, so 3 is the one
                                    // saved.
                                    selectMenuPosition(0, true);

                                    selectedBeautyIndex = 0;

                                    selectMenuPosition(3, true);
                                }
                            })
                            .build().show();
                } else {
                    selectMenuPosition(position, true);
                }
            }
        });
        stickerAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                // Clicking the applied sticker a second time turns stickers off and clears the
                // selection.
                if (selectedSticker == position) {
                    selectedSticker = -1;
                    stickerAdapter.setSelectedPosition(-1);
                    stickerAdapter.notifyDataSetChanged();
                    cameraDisplay.setStickerEnabled(false);
                } else {
                    // Any other sticker is marked selected and stickers are enabled before the
                    // display refreshes.
                    stickerAdapter.setSelectedPosition(position);
                    cameraDisplay.setStickerEnabled(true);
                    cameraDisplay.refreshSticker();
                    stickerAdapter.notifyDataSetChanged();
                    selectedSticker = position;
                }
            }
        });

        beautyAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = Integer.parseInt(v.getTag().toString());
                // Remembered so that returning to the custom menu reselects this item.
                selectedBeautyIndex = position;
                selectBeautyOption(position);
            }
        });


        // Requests one render so the listener setup is followed by a fresh frame.
        cameraDisplay.requestRender(true);
    }

    private void initBeautyPanel() {
        // StickerUtils is initialised before getStickerItems is called further down.
        StickerUtils.init(context);
        String beautyConf = MmkvHelper.INSTANCE.getStringById("KEY_SENSE_BEAUTY", "cfg");
        if (!StringUtils.isEmpty(beautyConf)) {
            beautyValues = ArrayUtils.parseFloatArray(beautyConf);
            // A saved array shorter than the defaults is padded from defaultBeautyValues. For
            // example, 18 saved values keep the default 0.00 in slot 18. A longer saved array is
            // kept as it is.
            if (beautyValues.length < defaultBeautyValues.length) {
                float[] padded = defaultBeautyValues.clone();
                System.arraycopy(beautyValues, 0, padded, 0, beautyValues.length);
                beautyValues = padded;
            }
            Log2.info("本地保存的美颜值：" + Arrays.toString(beautyValues));
        }
        String filterConf = MmkvHelper.INSTANCE.getStringById("KEY_SENSE_FILTER", "cfg");
        if (!StringUtils.isEmpty(filterConf)) {
            // Unlike the beauty values, the saved filter array is used as parsed, without padding.
            filterValues = ArrayUtils.parseIntArray(filterConf);
            Log2.info("本地保存的滤镜值：" + Arrays.toString(filterValues));
        }

        cameraDisplay.setHandler(handler);

        beautySeekBar = (BeautySeekBar) rootView.findViewById(R.id.beauty_seek_bar);
        beautySeekBar.setOnProgressChangeListener(new BeautySeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                // One bar drives both modes, so the current mode picks the handler.
                if (isFilterMode) {
                    applyFilterProgress(progress);
                } else {
                    onBeautyProgressChanged(progress);
                }
            }
        });
        beautyRecycler = (RecyclerView) rootView.findViewById(R.id.beautyRecycler);

        GridLayoutManager glm = new GridLayoutManager(context, 5);

        beautyRecycler.setLayoutManager(glm);
        GridItemDecoration decoration = new GridItemDecoration(5, DensityUtils.dp2px(context, 15f), false);
        beautyRecycler.addItemDecoration(decoration);

        beautyItems = new ArrayList<>();
        beautyItems.add(new BeautyItem("美白",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_meibai_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_meibai_nor)));
        beautyItems.add(new BeautyItem("红润",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_hongrun_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_hongrun_nor)));
        beautyItems.add(new BeautyItem("磨皮",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_mopi_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_mopi_nor)));
        beautyItems.add(new BeautyItem("瘦脸",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_shoulian_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_shoulian_nor)));
        beautyItems.add(new BeautyItem("大眼",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_dayan_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_dayan_nor)));
        beautyItems.add(new BeautyItem("小脸",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_xiaolian_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_xiaolian_nor)));
        beautyItems.add(new BeautyItem("窄脸",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_zhailian_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_zhailian_nor)));
        beautyItems.add(new BeautyItem("圆眼",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_yuanyan_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_yuanyan_nor)));
        beautyItems.add(new BeautyItem("瘦脸型",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_shoubaxing_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_shoubaxing_nor)));
        beautyItems.add(new BeautyItem("下巴",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_xiaba_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_xiaba_nor)));
        beautyItems.add(new BeautyItem("额头",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_etou_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_etou_nor)));
        beautyItems.add(new BeautyItem("瘦鼻翼",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_shoubiyi_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_shoubiyi_nor)));
        beautyItems.add(new BeautyItem("长鼻",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_changbi_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_changbi_nor)));
        beautyItems.add(new BeautyItem("嘴型",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_zuixing_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_zuixing_nor)));

        beautyItems.add(new BeautyItem("亮眼",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_liangyan_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_liangyan_nor)));
        beautyItems.add(new BeautyItem("祛黑眼圈",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_quheiyanquan_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_quheiyanquan_nor)));
        beautyItems.add(new BeautyItem("祛法令纹",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_qufalingwen_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_qufalingwen_nor)));
        beautyItems.add(new BeautyItem("亮牙",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_liangyan_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_liangyan_nor)));
        beautyItems.add(new BeautyItem("瘦颧骨",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_shouquangu_sel),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.beauty_icon_shouquangu_nor)));
        // Copies each float into its item as an integer percent, truncated toward zero. For
        // example, 0.50 gives 50 and -0.50 gives -50.
        for (int i = 0; i < beautyItems.size(); i++) {
            if (beautyItems.size() > i && beautyValues.length > i) {
                beautyItems.get(i).setValue((int) (beautyValues[i] * 100));
            }
        }
        beautyAdapter = new BeautyItemAdapter(context, beautyItems);
        beautyRecycler.setAdapter(beautyAdapter);

        // Seeds every menu position with item 0, so the positionValues.size() checks in
        // onBeautyProgressChanged pass for menu positions 0 to 3.
        positionValues.put(0, 0);
        positionValues.put(1, 0);
        positionValues.put(2, 0);
        positionValues.put(3, 0);

        ArrayList<BeautyItem> menuItems = new ArrayList<>();
        menuItems.add(new BeautyItem("重置",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_chongzhi),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_chongzhi_nor)));
        menuItems.add(new BeautyItem("自然修颜",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_ziran),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_ziran_nor)));
        menuItems.add(new BeautyItem("大眼瘦脸",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_daya),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_daya_nor)));
        menuItems.add(new BeautyItem("自定义",
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ui_icon_zidingy),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.ui_icon_zidingy_green)));

        menuRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerSenseBeautyPoints);
        menuAdapter = new BeautyItemAdapter(context, menuItems);
        menuRecycler.setAdapter(menuAdapter);
        GridLayoutManager glm2 = new GridLayoutManager(context, 5);
        menuRecycler.setLayoutManager(glm2);

        stickerItems = StickerUtils.getStickerItems();
        stickerAdapter = new ObjectAdapter(stickerItems, context);
        // -1 shows no sticker as selected at start, which matches selectedSticker.
        stickerAdapter.setSelectedPosition(-1);

        // Unsigned items show twice their percent on the bar. The default 0.50 gives progress 100.
        beautySeekBar.setProgress((int) (beautyValues[0] * 200));

        // Must come after the beauty recycler, menu adapter and seek bar exist, because
        // switchFilterMode uses all three.
        setupFilterPanel();
    }

    /**
     * Pushes the whole beautyValues array to the camera and updates the item percents to match. It
     * then selects item 0 and sets the bar to that item's unsigned range and progress. Callers
     * overwrite beautyValues first to choose which values are applied.
     */
    private void resetBeautyValues() {
        applyBeautyValues(menuPosition);

        syncBeautyItemValues(menuPosition);

        beautyAdapter.notifyDataSetChanged();

        // Matches currentEffectId to item 0, which is selected below.
        mapPositionToEffect(0);

        positionValues.put(menuPosition, 0);
        beautyAdapter.setSelectedPosition(0);

        beautySeekBar.setLimit(0, 100);
        beautySeekBar.setProgress(beautyItems.get(0).getValue() * 2);
    }

    /**
     * Truncates each float to an integer percent. It assumes both lists hold at least 19 entries,
     * which initBeautyPanel and the padding step ensure.
     */
    private void syncBeautyItemValues(int beautyOptionsPosition) {
        beautyItems.get(0).setValue((int) (beautyValues[0] * 100));
        beautyItems.get(1).setValue((int) (beautyValues[1] * 100));
        beautyItems.get(2).setValue((int) (beautyValues[2] * 100));
        beautyItems.get(3).setValue((int) (beautyValues[3] * 100));
        beautyItems.get(4).setValue((int) (beautyValues[4] * 100));
        beautyItems.get(5).setValue((int) (beautyValues[5] * 100));
        beautyItems.get(6).setValue((int) (beautyValues[6] * 100));
        beautyItems.get(7).setValue((int) (beautyValues[7] * 100));
        beautyItems.get(8).setValue((int) (beautyValues[8] * 100));
        beautyItems.get(9).setValue((int) (beautyValues[9] * 100));
        beautyItems.get(10).setValue((int) (beautyValues[10] * 100));
        beautyItems.get(11).setValue((int) (beautyValues[11] * 100));
        beautyItems.get(12).setValue((int) (beautyValues[12] * 100));
        beautyItems.get(13).setValue((int) (beautyValues[13] * 100));
        beautyItems.get(14).setValue((int) (beautyValues[14] * 100));
        beautyItems.get(15).setValue((int) (beautyValues[15] * 100));
        beautyItems.get(16).setValue((int) (beautyValues[16] * 100));
        beautyItems.get(17).setValue((int) (beautyValues[17] * 100));
        beautyItems.get(18).setValue((int) (beautyValues[18] * 100));
    }

    /**
     * Sends each of the 19 values to the camera under the effect id that mapPositionToEffect gives
     * its index.
     */
    private void applyBeautyValues(int beautyOptionsPosition) {
        cameraDisplay.setBeautyParam(2, beautyValues[0]);
        cameraDisplay.setBeautyParam(0, beautyValues[1]);
        cameraDisplay.setBeautyParam(1, beautyValues[2]);
        cameraDisplay.setBeautyParam(4, beautyValues[3]);
        cameraDisplay.setBeautyParam(3, beautyValues[4]);
        cameraDisplay.setBeautyParam(5, beautyValues[5]);
        cameraDisplay.setBeautyParam(9, beautyValues[6]);
        cameraDisplay.setBeautyParam(26, beautyValues[7]);
        cameraDisplay.setBeautyParam(16, beautyValues[8]);
        cameraDisplay.setBeautyParam(12, beautyValues[9]);
        cameraDisplay.setBeautyParam(15, beautyValues[10]);
        cameraDisplay.setBeautyParam(10, beautyValues[11]);
        cameraDisplay.setBeautyParam(11, beautyValues[12]);
        cameraDisplay.setBeautyParam(13, beautyValues[13]);
        cameraDisplay.setBeautyParam(21, beautyValues[14]);
        cameraDisplay.setBeautyParam(22, beautyValues[15]);
        cameraDisplay.setBeautyParam(23, beautyValues[16]);
        cameraDisplay.setBeautyParam(24, beautyValues[17]);
        cameraDisplay.setBeautyParam(27, beautyValues[18]);
    }


    /**
     * Makes the menu cell selected, applies that menu's values and shows or hides the beauty
     * controls. deliberated is true only for user clicks; when it is false, the menu is applied
     * without being saved, and a reset keeps the loaded values instead of the defaults.
     */
    private void selectMenuPosition(final int position, boolean deliberated) {
        menuAdapter.setSelectedPosition(position);
        menuPosition = position;
        // 用户手动点击菜单，需要记录
        if (deliberated) {
            UserInfoConfig.getInstance().updateSenseMenuIndex(menuPosition);
        }
        if (position == 0) {
            // 重置参数
            beautySeekBar.setVisibility(View.VISIBLE);
            beautyRecycler.setVisibility(View.VISIBLE);
            if (deliberated) {
                Log2.info("主动点击重置参数");
                // The defaults are copied only when they fit, and with both arrays holding 19
                // entries they always do.
                if (defaultBeautyValues.length <= beautyValues.length) {
                    System.arraycopy(defaultBeautyValues, 0, beautyValues, 0, defaultBeautyValues.length);
                }
            }
            resetBeautyValues();
        } else if (position == 1) {
            // 自然修颜
            if (preset1Values.length <= beautyValues.length) {
                System.arraycopy(preset1Values, 0, beautyValues, 0, preset1Values.length);
            }
            resetBeautyValues();
            // Hidden after resetBeautyValues, which has already set the bar's progress.
            beautySeekBar.setVisibility(View.GONE);
            beautyRecycler.setVisibility(View.GONE);
        } else if (position == 2) {
            // 大眼瘦脸
            if (preset2Values.length <= beautyValues.length) {
                System.arraycopy(preset2Values, 0, beautyValues, 0, preset2Values.length);
            }
            resetBeautyValues();
            beautySeekBar.setVisibility(View.GONE);
            beautyRecycler.setVisibility(View.GONE);
        } else if (position == 3) {
            // 自定义
            beautySeekBar.setVisibility(View.VISIBLE);
            beautyRecycler.setVisibility(View.VISIBLE);

            // Reselects the item the user last picked in custom mode, which sets the bar range and
            // progress for it.
            selectBeautyOption(selectedBeautyIndex);
        }

        menuAdapter.notifyDataSetChanged();
    }

    private void selectBeautyOption(int position) {
        // Records the item under the current menu and updates the effect id before
        // isSignedBeautyOption reads positionValues.
        beautyAdapter.setSelectedPosition(position);

        positionValues.put(menuPosition, position);
        mapPositionToEffect(position);

        if (isSignedBeautyOption()) {
            // Signed items show their percent as it is. For example, item 10 at -50 gives progress
            // -50.
            beautySeekBar.setLimit(-100, 100);
            if (beautyItems.size() > position) {
                beautySeekBar.setProgress(beautyItems.get(position).getValue());
            }
        } else {
            // Unsigned items show double their percent. For example, item 0 at 50 gives progress
            // 100.
            beautySeekBar.setLimit(0, 100);
            if (beautyItems.size() > position) {
                beautySeekBar.setProgress(beautyItems.get(position).getValue() * 2);
            }
        }

        beautyAdapter.notifyDataSetChanged();
    }

    /**
     * Writes a bar change to the camera, the item and beautyValues, and then saves the whole
     * array.
     */
    private void onBeautyProgressChanged(int value) {
        if (isSignedBeautyOption()) {
            // Signed progress maps directly. For example, -30 becomes -0.30 for the camera and in
            // beautyValues, and the item percent becomes -30.
            cameraDisplay.setBeautyParam(currentEffectId, value / 100f);
            if (positionValues.size() > menuPosition && beautyItems.size() > positionValues.get(menuPosition)) {
                beautyItems.get(positionValues.get(menuPosition)).setValue(value);
            }
            if (positionValues.size() > menuPosition && beautyValues.length > positionValues.get(menuPosition)) {
                beautyValues[positionValues.get(menuPosition)] = value / 100f;
            }
        } else {
            // Unsigned progress is halved. For example, 90 becomes 0.45 and percent 45, while an
            // odd 91 becomes 0.455 with integer percent 45.
            cameraDisplay.setBeautyParam(currentEffectId, value / 200f);
            if (positionValues.size() > menuPosition && beautyItems.size() > positionValues.get(menuPosition)) {
                beautyItems.get(positionValues.get(menuPosition)).setValue(value / 2);
            }
            if (positionValues.size() > menuPosition && beautyValues.length > positionValues.get(menuPosition)) {
                beautyValues[positionValues.get(menuPosition)] = value / 200f;
            }
        }
        if (positionValues.size() > menuPosition) {
            beautyAdapter.notifyItemChanged(positionValues.get(menuPosition));
        }

        Log2.warn("准备保存的美颜值：" + ArrayUtils.joinFloatArray(beautyValues));
        // Saved under the same key and id that initBeautyPanel parses at start, so the values
        // survive a restart.
        MmkvHelper.INSTANCE.putValueById("KEY_SENSE_BEAUTY", ArrayUtils.joinFloatArray(beautyValues), "cfg");

        cameraDisplay.requestRender(true);
    }

    /**
     * 切换滤镜和美颜
     */
    private void switchFilterMode(boolean isFilter) {
        // Sets the flag first so that bar changes fired by setProgress below take the new mode's
        // path.
        isFilterMode = isFilter;
        filterTab.setSelected(isFilter);
        beautyTab.setSelected(!isFilter);
        filterRecycler.setVisibility(isFilter ? View.VISIBLE : View.GONE);
        beautyRecycler.setVisibility(isFilter ? View.GONE : View.VISIBLE);
        menuRecycler.setVisibility(isFilter ? View.GONE : View.VISIBLE);
        filterPanel.setVisibility(isFilter ? View.VISIBLE : View.GONE);
        beautyPanel.setVisibility(isFilter ? View.GONE : View.VISIBLE);

        if (isFilter) {
            // Filter strength is shown doubled, like unsigned beauty items.
            int strength = UserInfoConfig.getInstance().senseFilterValue;
            beautySeekBar.setLimit(0, 100);
            beautySeekBar.setProgress(strength * 2);
        } else {
            // Re-enters the current menu without recording it, which restores that menu's bar
            // range and progress.
            selectMenuPosition(menuPosition, false);
        }
    }

    private void applyFilterProgress(int value) {
        // Does nothing until the filter adapter exists and has items.
        if (filterAdapter == null || filterAdapter.getItems().size() == 0) {
            return;
        }
        // Halves the bar progress. For example, 61 becomes 30.
        value = (int) (value / 2.0f);
        List<?> items = filterAdapter.getItems();
        // The selected filter index comes from UserInfoConfig, and the same index is used for both
        // the adapter items and filterValues.
        int index = UserInfoConfig.getInstance().senseFilter;
        FilterItem item = (FilterItem) items.get(index);
        item.value = value;
        filterValues[index] = value;
        // 保存用户选择的滤镜和强度
        UserInfoConfig.getInstance().updateSenseFilter(index, value, item.modelPath);

        Log2.info("滤镜：" + item.name + " model: " + item.modelPath + " 的值更新为：" + value);
        // An item with no model path turns filtering off and hides the bar. Any other item loads
        // its model, enables filtering and sets the mapped strength.
        if (item.modelPath == null) {
            cameraDisplay.setFilterEnabled(false);
            beautySeekBar.setVisibility(View.GONE);
        } else {
            beautySeekBar.setVisibility(View.VISIBLE);
            String filterSrcPath = FilterUtils.getFilterPath(item.modelPath);
            Log2.info("更新滤镜：" + filterSrcPath);
            cameraDisplay.setFilterPath(filterSrcPath);
            cameraDisplay.setFilterEnabled(true);
            cameraDisplay.setFilterStrength(FilterUtils.getFilterStrength(index, value));
        }
        // Saves all filter strengths as one joined string, which initBeautyPanel parses at start.
        MmkvHelper.INSTANCE.putValueById("KEY_SENSE_FILTER", ArrayUtils.joinIntArray(filterValues), "cfg");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        cameraDisplay.handleSensorEvent(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Must be called before the views are initialised, because initBeautyPanel, bindListeners and
     * onResume all dereference this field.
     */
    public void setCameraDisplay(CameraDisplaySingleInputMultiThread cameraDisplay) {
        this.cameraDisplay = cameraDisplay;
    }
}
