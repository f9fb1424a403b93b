/*
 * Province and city picker built on BaseDialogFragment, usable either as a dialog or as an
 * embedded view. Both creation hooks inflate the same layout, load the division list, preselect
 * the stored province and city ids, and wire the done and cancel buttons through bindButtons. The
 * city is selected after a 100 ms delay once the province is set, which gives the city picker time
 * to be filled for the chosen province. getSelectedDivision reads whatever the picker currently
 * shows.
 */
package com.zenlemex.chatapp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.zenlemex.chatapp.listeners.DialogFragmentListener;
import com.zenlemex.chatapp.model.DivisionModel;
import com.zenlemex.chatapp.model.Divisions;

import java.util.List;

import top.defaults.view.DivisionPickerView;
import top.defaults.view.Division;
import top.defaults.view.PickerViewDialog;

public class DivisionPickerDialog extends BaseDialogFragment {
    private DivisionPickerView pickerView;
    /**
     * Both ids default to 0 when built through newInstance. They are plain fields, not arguments,
     * and an id that matches no item selects index 0.
     */
    private int provinceId;
    private int cityId;

    public static DivisionPickerDialog newInstance(int type, DialogFragmentListener listener) {
        return createFragment(DivisionPickerDialog.class, type, listener);
    }

    public static DivisionPickerDialog newInstanceWithSelection(
            int type, DialogFragmentListener listener, int provinceId, int cityId) {
        DivisionPickerDialog dialog = createFragment(DivisionPickerDialog.class, type, listener);
        dialog.provinceId = provinceId;
        dialog.cityId = cityId;
        return dialog;
    }

    private void setupPickers() {
        List<DivisionModel> divisions = Divisions.get(getActivity());
        pickerView.setDivisions(divisions);

        int provinceIndex = 0;
        // Linear search by DivisionModel id; the first match wins, and if nothing matches, the
        // first province stays selected.
        for (int i = 0; i < pickerView.getProvincePicker().getAdapter().getItemCount(); i++) {
            if (((DivisionModel) pickerView.getProvincePicker().getAdapter().getItem(i)).id == provinceId) {
                provinceIndex = i;
                break;
            }
        }
        pickerView.getProvincePicker().setSelectedItemPosition(provinceIndex);
        // Deferred so the city list reflects the province just selected; running selectCity
        // immediately could search the previous province's cities.
        pickerView.postDelayed(this::selectCity, 100);
    }

    private void selectCity() {
        int cityIndex = 0;
        for (int i = 0; i < pickerView.getCityPicker().getAdapter().getItemCount(); i++) {
            if (((DivisionModel) pickerView.getCityPicker().getAdapter().getItem(i)).id == cityId) {
                cityIndex = i;
                break;
            }
        }
        pickerView.getCityPicker().setSelectedItemPosition(cityIndex);
    }

    @Override
    protected Dialog onCreateCustomDialog(Bundle savedInstanceState) {
        PickerViewDialog dialog = new PickerViewDialog(getActivity());
        dialog.setContentView(R.layout.dialog_division_picker);

        pickerView = dialog.findViewById(R.id.divisionPicker);
        setupPickers();

        bindButtons(dialog.findViewById(R.id.done), dialog.findViewById(R.id.cancel));
        pickerView.setType(1);
        return dialog;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_division_picker, container, false);
        pickerView = root.findViewById(R.id.divisionPicker);
        setupPickers();

        bindButtons(root.findViewById(R.id.done), root.findViewById(R.id.cancel));
        return root;
    }

    /**
     * Valid only after one of the creation hooks has set pickerView.
     */
    public Division getSelectedDivision() {
        return pickerView.getSelectedDivision();
    }
}
