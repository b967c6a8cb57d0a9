/*
 * Builds a CheckBox whose checked state is the stored value parsed as a boolean, and on each user
 * click stores the new state as "true" or "false".
 */
package com.melvevel.ulwp.settings.items;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

/**
 * A boolean setting shown as a check box; the value is stored as "true" or "false".
 */
public class SettingsCheckBoxItem extends SettingsBaseItem {
    private CheckBox checkBox;

    @Override
    protected View createView(Context context) {
        checkBox = new CheckBox(context);
        checkBox.setText(getTitle());
        // parseBoolean gives true only for "true", ignoring case, so a missing or other value
        // shows an unchecked box.
        checkBox.setChecked(Boolean.parseBoolean(getValue()));
        // A click listener, so setChecked from onExternalUpdate reports no user change.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserChange(String.valueOf(checkBox.isChecked()), view);
            }
        });
        return checkBox;
    }

    @Override
    public void onExternalUpdate() {
        // Before createView runs there is no check box to refresh.
        if (checkBox != null) {
            checkBox.setChecked(Boolean.parseBoolean(getValue()));
        }
    }
}
