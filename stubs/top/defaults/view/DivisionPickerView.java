package top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PickerView library's (com.github.duanhong169:picker-view, JitPack, not served here)
 * top.defaults.view.DivisionPickerView: three wheels side by side (province, city, district). Choosing a
 * province fills the city wheel with its children, choosing a city fills the district wheel.
 * Type {@link #TYPE_PROVINCE_AND_CITY} shows only the first two.
 */
public class DivisionPickerView extends LinearLayout {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_PROVINCE_AND_CITY = 1;

    private final PickerView provincePicker;
    private final PickerView cityPicker;
    private final PickerView divisionPicker;
    private final DivisionAdapter provinceAdapter = new DivisionAdapter();
    private final DivisionAdapter cityAdapter = new DivisionAdapter();
    private final DivisionAdapter divisionAdapter = new DivisionAdapter();
    private int type = TYPE_ALL;

    public DivisionPickerView(Context context) {
        this(context, null);
    }

    public DivisionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = addPicker(context);
        cityPicker = addPicker(context);
        divisionPicker = addPicker(context);
        provincePicker.setAdapter(provinceAdapter);
        cityPicker.setAdapter(cityAdapter);
        divisionPicker.setAdapter(divisionAdapter);
        provincePicker.setOnSelectedItemChangedListener((picker, previous, selected) ->
                showChildren(provinceAdapter, selected, cityAdapter, cityPicker));
        cityPicker.setOnSelectedItemChangedListener((picker, previous, selected) ->
                showChildren(cityAdapter, selected, divisionAdapter, divisionPicker));
    }

    private PickerView addPicker(Context context) {
        PickerView picker = new PickerView(context);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void showChildren(DivisionAdapter parentAdapter, int position, DivisionAdapter childAdapter, PickerView childPicker) {
        Division parent = parentAdapter.getItemCount() == 0 ? null : parentAdapter.getItem(position);
        childAdapter.divisions = parent == null || parent.getChildren() == null
                ? new ArrayList<>() : new ArrayList<>(parent.getChildren());
        childPicker.setSelectedItemPosition(0);
        childAdapter.notifyDataSetChanged();
    }

    public void setDivisions(List<? extends Division> divisions) {
        provinceAdapter.divisions = new ArrayList<>(divisions);
        provincePicker.setSelectedItemPosition(0);
        provinceAdapter.notifyDataSetChanged();
    }

    public void setType(int type) {
        this.type = type;
        divisionPicker.setVisibility(type == TYPE_PROVINCE_AND_CITY ? View.GONE : View.VISIBLE);
    }

    public PickerView getProvincePicker() {
        return provincePicker;
    }

    public PickerView getCityPicker() {
        return cityPicker;
    }

    public PickerView getDivisionPicker() {
        return divisionPicker;
    }

    /** The deepest selected division of the wheels shown (falls back to the level above when a wheel is empty). */
    public Division getSelectedDivision() {
        Division division = null;
        if (type == TYPE_ALL) {
            division = divisionPicker.getSelectedItem(Division.class);
        }
        if (division == null) {
            division = cityPicker.getSelectedItem(Division.class);
        }
        if (division == null) {
            division = provincePicker.getSelectedItem(Division.class);
        }
        return division;
    }

    private static class DivisionAdapter extends PickerView.Adapter<Division> {
        private List<Division> divisions = new ArrayList<>();

        @Override
        public int getItemCount() {
            return divisions.size();
        }

        @Override
        public Division getItem(int index) {
            return divisions.get(index);
        }

        @Override
        public String getText(int index) {
            return divisions.get(index).getText();
        }
    }
}
