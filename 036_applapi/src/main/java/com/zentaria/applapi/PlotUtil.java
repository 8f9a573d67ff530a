package com.zentaria.applapi;

import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;

/**
 * Builds the default plots of a physics interface in its EMF model: a plot group of the given
 * dimension on a dataset, holding one plot of the given kind that shows an expression; and the
 * labels of the groups.
 */
public final class PlotUtil {

    private PlotUtil() {
    }

    // Plot groups and their plots.

    /** A new plot group of the given space dimension on the dataset, in the interface's model. */
    public static ResultFeature createPlotGroup(int sdim, ApplMode mode, String dataset) {
        ResultFeatureList groups = mode.getModel().result().getFeature();
        ResultFeature group = mode.getModel().result().create(groups.uniquetag("pg"), sdim);
        if (dataset != null)
            group.set("data", dataset);
        return group;
    }

    /** A plot of the given kind in the plot group, showing the expression. */
    public static ResultFeature addPlot(ResultFeature group, String type, String expr) {
        String prefix = type.substring(0, Math.min(4, type.length())).toLowerCase();
        ResultFeature plot = (ResultFeature)group.feature().create(group.feature().uniquetag(prefix), type);
        if (expr != null)
            plot.set("expr", expr);
        return plot;
    }

    /** A plot group of the given dimension on the dataset with one line plot of the expression. */
    public static ResultFeature addLinePlot(int sdim, ApplMode mode, String dataset, String expr) {
        return addPlot(createPlotGroup(sdim, mode, dataset), sdim == 1 ? "LineGraph" : "Line", expr);
    }

    /** A 2D plot group on the dataset with one surface plot of the expression. */
    public static ResultFeature createPlot2D(ApplMode mode, String dataset, String expr) {
        return addPlot(createPlotGroup(2, mode, dataset), "Surface", expr);
    }

    /** A 3D plot group on the dataset with one surface plot of the expression. */
    public static ResultFeature createPlot3D(ApplMode mode, String dataset, String expr) {
        return addPlot(createPlotGroup(3, mode, dataset), "Surface", expr);
    }

    // Datasets.

    /** A dataset that revolves the dataset of the given space dimension a full turn about the axis. */
    public static PropFeature createRevolutionDataset(ApplMode mode, String dataset, int sdim, boolean flag) {
        return createRevolutionDataset(mode, dataset, sdim, 360, 0, flag);
    }

    /**
     * A dataset that revolves the dataset of the given space dimension (1 or 2) by the angle from
     * the start angle (degrees) about the axis. The dataset takes no setting from the callers'
     * flag.
     */
    public static PropFeature createRevolutionDataset(ApplMode mode, String dataset, int sdim, int angle, int startAngle,
            boolean flag) {
        DatasetFeatureList datasets = mode.getModel().result().dataset();
        PropFeature revolution = datasets.create(datasets.uniquetag("rev"), "Revolve" + sdim + "D");
        revolution.set("data", dataset);
        revolution.set("revangle", angle);
        revolution.set("startangle", startAngle);
        return revolution;
    }

    // Labels.

    /**
     * Labels the plot group of the plot (or the group itself) with the text and the interface's
     * tag; a group of a revolved dataset says so.
     */
    public static void setPlotLabel(ApplMode mode, ResultFeature plot, String label, boolean revolved) {
        ResultFeature group = plot.isPlotGroup() ? plot : plot.getPlotGroup();
        String text = revolved ? label + ", Revolved_geometry" : label;
        group.name(text + " (" + mode.getModelApplMode().tag() + ")");
    }
}
