// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo:pickerview): a three-level linked option picker dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级联动选择对话框：三个 NumberPicker 并排，点“确定”把三列的选中位置交给监听器。
 * 列表在 {@link #show()} 时才读取，所以 setPicker 之后再填充也能显示。
 */
public class OptionsPickerView<T> {
    private final Context context;
    private ArrayList<T> options1Items;
    private ArrayList<? extends List<?>> options2Items;
    private ArrayList<? extends List<? extends List<?>>> options3Items;
    private boolean linkage;
    private String title;
    private final boolean[] cyclic = new boolean[3];
    private final int[] selected = new int[3];
    private OnOptionsSelectListener listener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /**
     * Column 2 shows {@code options2Items[i]} and column 3 {@code options3Items[i][j]} for the
     * chosen i and j. With {@code linkage} a new choice in a column refills the columns right of
     * it; without, they keep the lists of the first choice.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<? extends List<?>> options2Items,
                          ArrayList<? extends List<? extends List<?>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
    }

    /** The first choices; each is clamped to its list when shown. */
    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This builds a system AlertDialog with three NumberPickers and fixed 取消 and 确定 buttons. The
     * library shows its own wheel views in a panel at the bottom of the window.
     */
    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker[] pickers = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(pickers[0], options1Items, selected[0], cyclic[0]);
        fill(pickers[1], get(options2Items, pickers[0].getValue()), selected[1], cyclic[1]);
        fill(pickers[2], get(get(options3Items, pickers[0].getValue()), pickers[1].getValue()), selected[2], cyclic[2]);
        if (linkage) {
            pickers[0].setOnValueChangedListener((picker, oldValue, newValue) -> {
                fill(pickers[1], get(options2Items, newValue), 0, cyclic[1]);
                fill(pickers[2], get(get(options3Items, newValue), 0), 0, cyclic[2]);
            });
            pickers[1].setOnValueChangedListener((picker, oldValue, newValue) ->
                    fill(pickers[2], get(get(options3Items, pickers[0].getValue()), newValue), 0, cyclic[2]));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    for (int i = 0; i < 3; i++) {
                        selected[i] = pickers[i].getValue();
                    }
                    if (listener != null) {
                        listener.onOptionsSelect(selected[0], selected[1], selected[2]);
                    }
                })
                .show();
    }

    /** Entry {@code index} of a list of lists, or null when there is none. */
    private static List<?> get(List<?> lists, int index) {
        return lists == null || index >= lists.size() ? null : (List<?>) lists.get(index);
    }

    /** Shows {@code items}' texts, or one empty entry when there are none. */
    private static void fill(NumberPicker picker, List<?> items, int selection, boolean cyclic) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, size)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.max(0, Math.min(selection, texts.length - 1)));
        picker.setWrapSelectorWheel(cyclic);
    }
}
