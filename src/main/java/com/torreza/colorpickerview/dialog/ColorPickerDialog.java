/*
 * Builds a dialog holding a color picker, an old-color and a new-color panel, and font-size
 * controls. setUp inflates the layout, finds the views, and sets padding depending on whether the
 * landscape container exists. It then registers the dialog as the picker's listener and gives both
 * the picker and the old panel the starting color. Picker changes come back through
 * onColorChanged, which shows them in the new panel and forwards them to the caller's optional
 * listener.
 */
package com.torreza.colorpickerview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.colorpickerview.R;
import com.torreza.colorpickerview.view.ColorPanelView;
import com.torreza.colorpickerview.view.ColorPickerView;

public class ColorPickerDialog extends Dialog implements ColorPickerView.OnColorChangedListener {

    private ColorPickerView mColorPicker;

    private ColorPanelView mOldColor;
    private ColorPanelView mNewColor;

    private ColorPickerView.OnColorChangedListener mListener;

    /**
     * Static, so each dialog that runs setUp replaces these views for every instance.
     */
    public static ImageView select;
    public static ImageView cancel;

    public Button font_size;
    public LinearLayout font_button_layout;

    /**
     * Filled in setUp in size order: index 0 is font_14 and index 6 is font_26. An entry is null
     * if the inflated layout lacks that id.
     */
    public TextView[] fontButtons;

    public ColorPickerDialog(Context context, int initialColor) {
        this(context, initialColor, null);
        init(initialColor);
    }

    /**
     * The listener may be null; onColorChanged checks for that before forwarding.
     */
    public ColorPickerDialog(Context context, int initialColor,
                             ColorPickerView.OnColorChangedListener listener) {
        super(context);

        mListener = listener;
        init(initialColor);
    }

    private void init(int color) {
        setUp(color);
    }

    private void setUp(int color) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_color_picker, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(layout);

        // Only the landscape layout contains this extra container.
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.dialog_color_picker_extra_layout_landscape);
        boolean landscape = linearLayout != null;

        ColorPickerDialog.select = (ImageView) layout.findViewById(R.id.select);
        ColorPickerDialog.cancel = (ImageView) layout.findViewById(R.id.cancel);

        mColorPicker = (ColorPickerView) layout
                .findViewById(R.id.color_picker_view);
        mOldColor = (ColorPanelView) layout.findViewById(R.id.color_panel_old);
        mNewColor = (ColorPanelView) layout.findViewById(R.id.color_panel_new);

        font_size = (Button) layout.findViewById(R.id.font_size);

        fontButtons = new TextView[7];
        fontButtons[0] = (TextView) layout.findViewById(R.id.font_14);
        fontButtons[1] = (TextView) layout.findViewById(R.id.font_16);
        fontButtons[2] = (TextView) layout.findViewById(R.id.font_18);
        fontButtons[3] = (TextView) layout.findViewById(R.id.font_20);
        fontButtons[4] = (TextView) layout.findViewById(R.id.font_22);
        fontButtons[5] = (TextView) layout.findViewById(R.id.font_24);
        fontButtons[6] = (TextView) layout.findViewById(R.id.font_26);

        font_button_layout = (LinearLayout) layout.findViewById(R.id.font_button_layout);

        // In portrait, the row holding the panels gets left and right padding equal to the
        // picker's drawing offset, rounded to whole pixels. In landscape, only the extra container
        // gets right padding, and the title is cleared.
        if(!landscape){
            ((LinearLayout) mOldColor.getParent()).setPadding(
                    Math.round(mColorPicker.getDrawingOffset()),
                    0,
                    Math.round(mColorPicker.getDrawingOffset()),
                    0
            );
        }else{
            linearLayout.setPadding(
                    0,
                    0,
                    Math.round(mColorPicker.getDrawingOffset()),
                    0
            );

            this.setTitle(null);
        }

        // The listener is registered before setColor runs, so any callback that setColor fires
        // reaches onColorChanged.
        mColorPicker.setOnColorChangedListener(this);

        mOldColor.setColor(color);
        mColorPicker.setColor(color, true);

    }

    @Override
    public void onColorChanged(int color) {
        // Only the new panel follows the picker; the old panel keeps the starting color.
        mNewColor.setColor(color);

        if (mListener != null) {
            mListener.onColorChanged(color);
        }

    }

    public void setAlphaSliderVisible(boolean visible) {
        mColorPicker.setAlphaSliderVisible(visible);
    }


    /**
     * Reads the picker's current color rather than the old panel's.
     */
    public int getColor() {
        return mColorPicker.getColor();
    }

}
