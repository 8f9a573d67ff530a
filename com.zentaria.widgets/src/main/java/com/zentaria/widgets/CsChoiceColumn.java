package com.zentaria.widgets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class implementing a choice column for a CsTable widget. You have to specify
 * a value and a description for each choice in the combo box. The number of
 * values and descriptions must be the same.
 */
public class CsChoiceColumn
        extends CsTableColumn
{

    //******************************************************
    // Protected fields
    //******************************************************

    // The default values and descriptions, and the values and descriptions of each row of the column
    protected String[] values;
    protected String[] descriptions;
    protected List<String[]> rowValues = new ArrayList<String[]>();
    protected List<String[]> rowDescriptions = new ArrayList<String[]>();

    //******************************************************
    // Constructors
    //******************************************************

    /**
     * Constructor.
     *
     * @param table The table where the column will be added.
     * @param tag The tag of the column, identifying it uniquely within the page.
     * @param i The index of the column, describing the order in which the columns are created and should appear in the widget.
     * @param columnEnabled The initial enabled state of the column.
     * @param values The values of the choices in the combo box.
     * @param descriptions The descriptions of the corresponding choices.
     */
    public CsChoiceColumn(
            CsTable table, String tag, int i, boolean columnEnabled, String[] values, String[] descriptions)
    {
        // Columns built through this constructor count as user created, so they are deletable as
        // well.
        this(table, tag, i, columnEnabled, values, descriptions, true);
    }

    /**
     * Constructor.
     *
     * @param table The table where the column will be added.
     * @param tag The tag of the column, identifying it uniquely within the page.
     * @param i The index of the column, describing the order in which the columns are created and should appear in the widget.
     * @param columnEnabled The initial enabled state of the column.
     * @param values The values of the choices in the combo box.
     * @param descriptions The descriptions of the corresponding choices.
     * @param isUserCreated A flag indicating if the column has been created by the user.
     */
    public CsChoiceColumn(CsTable table,
                          String tag, int i, boolean columnEnabled, String[] values, String[] descriptions, boolean isUserCreated)
    {
        super(table, tag, i, columnEnabled, true, isUserCreated, isUserCreated);

        if (!rawValues) {
            descriptions = table.localizeAll(descriptions);
        }

        // A row of -1 stores the arrays as the column-wide defaults that initRow later gives to
        // each new row.
        setChoices(values, descriptions, -1);

        // Before the table is initialized, the Tk column is created later together with the rest
        // of the table, so it is only added here for a table that is already live.
        if (table.isInitialized()) {
            applyToPeer();
        }
    }

    //******************************************************
    // Implementation of abstract methods
    //******************************************************

    @Override
    protected void applyToPeer()
    {
        // The Tk column only receives the default descriptions; the values stay on this side and
        // cells hold indexes into them.
        table.getPeer().configureColumn(title, 1, width, getAlignment(), editable, sortable,
                null, descriptions);
    }

    @Override
    public String[][] getDecorationTexts()
    {
        return rowDescriptions.toArray(new String[rowDescriptions.size()][]);
    }

    @Override
    public DataType getDataType() {
        return DataType.CHOICE;
    }

    /**
     * Validates and copies the choices, then stores them as the defaults when row is -1, or as the
     * choices of that one row otherwise. Duplicate values throw, because a cell stores a position
     * and a value must map to a single position. Null arrays or entries throw a
     * NullPointerException, and unequal lengths throw an IllegalArgumentException.
     */
    private void setChoices(String values[], String descriptions[], int row)
    {
        if (values == null) {
            throw new NullPointerException("The values must not be null.");
        }
        if (descriptions == null) {
            throw new NullPointerException("The descriptions must not be null.");
        }
        if (values.length != descriptions.length) {
            throw new IllegalArgumentException("The number of values and descriptions must be the same.");
        }

        // Make sure that all values are different
        ArrayList<String> valuesCopy = new ArrayList<String>(values.length);
        ArrayList<String> descriptionsCopy = new ArrayList<String>(descriptions.length);
        for (int idx = 0; idx < values.length; idx++) {
            if (values[idx] == null) {
                throw new NullPointerException("Values in a choice column must not be null.");
            }
            if (descriptions[idx] == null) {
                throw new NullPointerException("Descriptions in a choice column must not be null.");
            }
            // contains is a linear scan, so this check is quadratic in the number of choices.
            if (valuesCopy.contains(values[idx])) {
                throw new IllegalArgumentException("Duplicate value '" + values[idx] +
                        "' in CsChoiceColumn '" + title + "'.");
            }
            valuesCopy.add(values[idx]);
            descriptionsCopy.add(descriptions[idx]);
        }

        if (row == -1) {
            this.values = valuesCopy.toArray(new String[valuesCopy.size()]);
            this.descriptions = descriptionsCopy.toArray(
                    new String[valuesCopy.size()]);
        } else {
            // set requires the row to exist already, so initRow must have run for it first.
            rowValues.set(row, valuesCopy.toArray(new String[valuesCopy.size()]));
            rowDescriptions.set(row, descriptionsCopy.toArray(
                    new String[descriptionsCopy.size()]));
        }
    }

    /**
     * Every row starts out sharing the default arrays. setChoices replaces a row's entry with new
     * arrays instead of writing into them, so the rows never affect each other.
     */
    @Override
    protected void onValueRefreshed(int row) {
        if (row < rowValues.size()) {
            rowValues.set(row, values);
            rowDescriptions.set(row, descriptions);
        } else {
            rowValues.add(row, values);
            rowDescriptions.add(row, descriptions);
        }
    }

    @Override
    protected void onReset() {
        rowValues.clear();
        rowDescriptions.clear();
    }

    protected void removeRows(int fromIndex, int toIndex) {
        // toIndex is inclusive. For example, removeRows(2, 4) removes rows 2, 3 and 4.
        rowValues.subList(fromIndex, toIndex + 1).clear();
        rowDescriptions.subList(fromIndex, toIndex + 1).clear();
    }

    public String[] getValues()
    {
        return values;
    }

    public String[] getDescriptions()
    {
        return descriptions;
    }

    public String[] getRowValues(int row)
    {
        return rowValues.get(row);
    }

    public String[] getRowDescriptions(int row)
    {
        return rowDescriptions.get(row);
    }

    /**
     * Gets the current value of the corresponding table cell.
     *
     * @param row The row of the table cell.
     */
    @Override
    protected String readValue(int row)
    {
        // A cell holds the index of the chosen entry in that row's values, and -1 means that
        // nothing is selected.
        int current;
        if (table.isInitialized()) {
            current = (Integer) table.getPeer().getValueAt(row, columnIndex);
        } else {
            // Before initialization, the index is kept as a decimal string in displayValues. For
            // example, "2" selects rowValues.get(row)[2].
            current = Integer.parseInt(displayValues.get(row));
        }
        if (current == -1) {
            return null;
        } else {
            return rowValues.get(row)[current];
        }
    }

    /**
     * Sets a new value to the corresponding table cell.
     *
     * @param value The new value.
     * @param row The row of the table cell.
     * @throws IllegalArgumentException If the value is not one of the possible
     * values of the combo box.
     */
    @Override
    protected void writeValue(String value, int row)
    {
        // This local shadows the field; it holds only the choices of the given row.
        String[] rowValues = this.rowValues.get(row);
        int idx;
        if (value != null) {
            for (idx = 0; idx < rowValues.length; idx++) {
                if (rowValues[idx].equals(value)) {
                    break;
                }
            }
            // The loop ran to the end without a match, so the value is not one of this row's
            // choices.
            if (idx == rowValues.length) {
                throw new IllegalArgumentException("CsChoiceColumn data must be one of (was '" +
                        value + "'): " + Arrays.toString(rowValues));
            }
        } else {
            idx = -1;
        }
        if (table.isInitialized()) {
            table.getPeer().setValueAt(idx, row, columnIndex);
        } else {
            displayValues.set(row, String.valueOf(idx));
        }
    }

    /**
     * Sets the choice of the column and the current table cell value.
     *
     * @param value The new value to use at the current table cell.
     * @param values The possible values contained in the corresponding combo box.
     * @param descriptions The descriptions of the corresponding possible values.
     * @param row The row of the updated table cell.
     */
    protected void setChoiceValue(String value, String[] values, String[] descriptions, int row)
    {
        // Localizing happens before the arrays are stored, so the row keeps the translated
        // descriptions, just as the constructor does for the defaults.
        if (!rawValues) {
            descriptions = table.localizeAll(descriptions);
        }

        // The index is looked up in the new values, not in the row's old choices, because the cell
        // switches to the new list.
        int idx;
        if (value != null) {
            for (idx = 0; idx < values.length; idx++) {
                if (values[idx].equals(value)) {
                    break;
                }
            }
            if (idx == values.length) {
                throw new IllegalArgumentException("CsChoiceColumn data must be one of: " +
                        Arrays.toString(values));
            }
        } else {
            idx = -1;
        }
        // If validation fails here, the cell is left unchanged, since the choices are stored
        // before the cell is written.
        setChoices(values, descriptions, row);
        if (table.isInitialized()) {
            table.getPeer().setChoiceValueAt(idx, descriptions, row, columnIndex);
        } else {
            displayValues.set(row, String.valueOf(idx));
        }
    }

    @Override
    protected String defaultValue() {
        return "-1";
    }

    @Override
    protected String getDisplayValue(int row) {
        // This reads displayValues even when the table is initialized, so it reflects the stored index
        // and not the live Tk value.
        int idx = Integer.parseInt(displayValues.get(row));
        if (idx == -1) {
            // An empty cell is described by the literal text "null".
            return "null";
        }
        return rowDescriptions.get(row)[idx];
    }
}
