/*
 * Supplies the names a color table setting may take: every table in the given list, plus the
 * setting's current value when no table has that name. The result is sorted alphabetically. Both
 * validity checks accept any input, so the list offers choices rather than rejecting values.
 * Descriptions and the quoted summary each rebuild the list with a fresh call to getAllowedValues.
 * The static helper picks a default table name for a model.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.ColorTable;
import com.zentaria.model.internal.ColorTableList;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.methods.OperationUtil;

import java.util.ArrayList;
import java.util.Collections;

public class ColorTableOptions extends PropCheck {
    private final ColorTableList colorTables;
    private final PropFeature feature;
    private final String settingName;

    public ColorTableOptions(ColorTableList colorTables, PropFeature feature, String settingName) {
        this.colorTables = colorTables;
        this.feature = feature;
        this.settingName = settingName;
    }

    @Override
    public boolean isValid(String input) {
        return true;
    }

    public boolean isValid(String[] inputs) {
        return true;
    }

    @Override
    public String[] getAllowedValues() {
        ArrayList<String> copy = new ArrayList<String>();
        // The current value is read on every call, so a value that matches no table still appears
        // as a choice.
        String setting = this.feature.getString(this.settingName);
        boolean settingFound = false;
        for (int i = 0; i < (this.colorTables.getTables()).size(); ++i) {
            String tableName = this.colorTables.getTables().get(i).getName();
            // Once a match is seen the flag stays true; for tables B and A with setting A, the
            // result is A, B with no extra entry.
            settingFound = settingFound || tableName.equals(setting);
            copy.add(tableName);
        }
        if (!settingFound) {
            copy.add(setting);
        }
        // Sorting after the current value is added places it among the table names rather than at
        // the end.
        Collections.sort(copy);
        return copy.toArray(new String[0]);
    }

    @Override
    public String[] getDescriptions() {
        // Each name gets a leading # mark, so descriptions match the sorted allowed values one to
        // one.
        return OperationUtil.prefixAll("#", this.getAllowedValues());
    }

    public String[] describeValid() {
        // Yields a single string with every name quoted; for names A and B it is "A", "B".
        return new String[] {"\"" + OperationUtil.join(this.getAllowedValues(), "\", \"") + "\""};
    }

    /**
     * Prefers the table named Rainbow, then the alphabetically first name, and returns an empty
     * string when the model has no tables.
     */
    public static String defaultColorTable(Model model) {
        ColorTableList colorTables = model.result().getColortables();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < colorTables.getTables().size(); ++i) {
            names.add(colorTables.getTables().get(i).getName());
        }
        String defaultTable = "Rainbow";
        if (names.contains(defaultTable)) {
            return defaultTable;
        }
        if (names.size() > 0) {
            Collections.sort(names);
            return names.get(0);
        }
        return "";
    }
}
