package top.defaults.view;

import java.util.List;

/**
 * Stand-in for the PickerView library's (com.github.duanhong169:picker-view, JitPack, not served here)
 * top.defaults.view.Division: one node of the province/city tree a division picker shows.
 */
public interface Division {

    /** Text shown in the picker row (PickerView.PickerItem#getText in the library). */
    String getText();

    String getName();

    List<Division> getChildren();

    Division getParent();
}
