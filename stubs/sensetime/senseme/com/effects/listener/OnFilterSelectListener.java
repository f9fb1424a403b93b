/*
 * Stand-in for the SenseTime effects SDK (sensetime.senseme.com.effects, from the SenseME demo; not served): a filter
 * was picked in the filter list.
 */
package sensetime.senseme.com.effects.listener;

public interface OnFilterSelectListener {
    void onFilterSelected(int fromIndex, int toIndex);
}
