/*
 * Appends one interactively evaluated point to a results table kept per space dimension, creating
 * the table on first use and showing the results table view beforehand. configure must be called
 * first to supply the model, the dimension and the row values, and doAction then runs with
 * background progress.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ProgressAction;
import com.zentaria.guimph.ViewUtil;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.TableFeatureList;
import com.zentaria.post.TableOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

public class TableUpdateAction extends ProgressAction
{
    private Model model;
    private int dimension;
    private double values[];

    public TableUpdateAction()
    {
        super("post_table_update", "Update table", null);
    }

    protected void preDoGuiThreadAction()
    {
        ViewUtil.showView("results_table", getDesktop());
    }

    protected void doAction()
    {
        // The tag is evl followed by the dimension, so 2D gives evl2. tfl.get throws FlException
        // when that table is missing, and the catch then creates it.
        String tag = (new StringBuilder()).append("evl").append(dimension).toString();
        TableFeatureList tfl = model.result().table();
        TableFeature feature = null;
        try
        {
            feature = (TableFeature)tfl.get(tag);
        }
        catch(FlException e)
        {
            // The evaluation table does not exist yet
            feature = (TableFeature)tfl.create(tag, TableOperationID.TABLE.toString());
            feature.comments(FlLocale.getString((new StringBuilder()).append("Interactive_").append(dimension).append("D_values").toString()));
            feature.name((new StringBuilder()).append("Evaluation ").append(dimension).append("D").toString());
            feature.setInputType(SOL_ANALYSIS_TYPES.NONE);
        }
        String coords[] = {
            "x", "y", "z"
        };
        // The headers are the first dimension coordinate names followed by Value, so dimension 2
        // gives x, y, Value. The dimension must be between 0 and 3, the length of coords.
        String headers[] = new String[dimension + 1];
        System.arraycopy(coords, 0, headers, 0, dimension);
        headers[dimension] = "Value";
        // When the existing table has fewer columns than the new headers, its old rows are
        // discarded before the headers are replaced. values should hold dimension + 1 numbers to
        // fit the columns.
        if(feature.getColumnHeaders() != null && feature.getColumnHeaders().length < headers.length)
            feature.setTableData(new double[0][]);
        feature.setColumnHeaders(headers);
        feature.addRow(values);
    }

    protected ProgressType getProgressType()
    {
        return ProgressType.BACKGROUND;
    }

    public UndoType getUndoType()
    {
        return UndoType.NONE;
    }

    public void configure(Model model, int dimension, double values[])
    {
        this.model = model;
        this.dimension = dimension;
        this.values = values;
    }
}
