/*
 * Paints a button with the stored colour. A click opens SimpleColorPickerDialog seeded with that
 * colour; the picked colour is stored through onUserChange and the button is repainted.
 */
package com.melvevel.ulwp.settings.items;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.melvevel.ulwp.colorpicker.SimpleColorPickerDialog;

/**
 * A colour setting shown as a button filled with the colour; a click opens the colour picker.
 * The value is stored as "#AARRGGBB".
 */
public class SettingsColorItem extends SettingsBaseItem {
    private Button button;

    @Override
    protected View createView(final Context context) {
        button = new Button(context);
        button.setText(getTitle());
        showColor();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                new SimpleColorPickerDialog(context, new SimpleColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        // %08X writes all 32 bits as eight upper-case hex digits, alpha first, so
                        // 0x80FF0000 becomes "#80FF0000", which Color.parseColor reads back.
                        onUserChange(String.format("#%08X", color), view);
                        showColor();
                    }
                }, Color.parseColor(getValue())).show();
            }
        });
        return button;
    }

    @Override
    public void onExternalUpdate() {
        if (button != null) {
            showColor();
        }
    }

    private void showColor() {
        // The stored value must be in a form Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB".
        int color = Color.parseColor(getValue());
        button.setBackgroundColor(color);
        // Picks the text colour for contrast: white, with luminance 1.0, gets black text, while
        // pure red, with luminance about 0.21, gets white text.
        button.setTextColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
    }
}
