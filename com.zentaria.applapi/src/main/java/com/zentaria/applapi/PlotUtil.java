package com.zentaria.applapi;

import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.VariableUtil;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the default plots of a physics interface in its EMF model: a plot group on a dataset,
 * of the dataset's space dimension (the interface's geometry's, one more for a revolution
 * dataset) or of the given one, holding one plot of the given kind that shows an expression; the
 * revolution datasets of axisymmetric models; and the labels of the groups. A plot of the default
 * kind is a line graph in 1D and a surface plot in 2D and 3D.
 */
public final class PlotUtil {

    private static final Pattern REVOLUTION = Pattern.compile("Revolve([12])D");

    private PlotUtil() {
    }

    // Plot groups and their plots.

    /** The space dimension of the dataset's plots. */
    public static int dimensionOf(ApplMode mode, String dataset) {
        PropFeature feature = dataset != null ? mode.getModel().result().dataset(dataset) : null;
        Matcher revolution = feature != null && feature.getOperationID() != null ? REVOLUTION.matcher(feature.getOperationID()) : null;
        return revolution != null && revolution.matches() ? Integer.parseInt(revolution.group(1)) + 1 : mode.getNSDims();
    }

    /** A new plot group of the given space dimension on the dataset, in the interface's model. */
    public static ResultFeature createPlotGroup(int sdim, ApplMode mode, String dataset) {
        ResultFeatureList groups = mode.getModel().result().getFeature();
        ResultFeature group = mode.getModel().result().create(groups.uniquetag("pg"), sdim);
        if (dataset != null)
            group.set("data", dataset);
        return group;
    }

    /** A new plot group of the dataset's space dimension on the dataset, with one plot of the expression when it is given. */
    public static ResultFeature createPlotGroup(ApplMode mode, String dataset, String expr) {
        int sdim = dimensionOf(mode, dataset);
        return expr != null ? createPlotGroup(sdim, mode, dataset, expr) : createPlotGroup(sdim, mode, dataset);
    }

    /** A new 2D plot group on the dataset, for surface plots. */
    public static ResultFeature createSurfacePlotGroup(ApplMode mode, String dataset) {
        return createPlotGroup(2, mode, dataset);
    }

    /** A new 3D plot group on the dataset, with one plot of the expression when it is given. */
    public static ResultFeature createVolumePlotGroup(ApplMode mode, String dataset, String expr) {
        return expr != null ? createPlotGroup(3, mode, dataset, expr) : createPlotGroup(3, mode, dataset);
    }

    /** A new plot group on a new revolution of the dataset of an axisymmetric model (one dimension more). */
    public static ResultFeature createAxisymmetricPlotGroup(ApplMode mode, String dataset) {
        PropFeature revolution = createRevolutionDataset(mode, dataset, mode.getNSDims(), false);
        return createPlotGroup(dimensionOf(mode, revolution.tag()), mode, revolution.tag());
    }

    /** A new plot group of the given space dimension on the dataset, with one plot of the default kind. */
    public static ResultFeature createPlotGroup(int sdim, ApplMode mode, String dataset, String expr) {
        return plot(sdim, mode, dataset, null, expr).getPlotGroup();
    }

    /** A new 2D plot group on the dataset with one plot of the default kind. */
    public static ResultFeature createPlotGroup2D(ApplMode mode, String dataset, String expr) {
        return createPlotGroup(2, mode, dataset, expr);
    }

    public static ResultFeature createPlotGroup3D(ApplMode mode, String dataset, String expr) {
        return createPlotGroup(3, mode, dataset, expr);
    }

    /** A new 3D plot group on the dataset with one slice plot. */
    public static ResultFeature createSlicePlotGroup(ApplMode mode, String dataset, String expr) {
        return plot(3, mode, dataset, "Slice", expr).getPlotGroup();
    }

    /** A plot of the given kind in the plot group, showing the expression. */
    public static ResultFeature addPlot(ResultFeature group, String type, String expr) {
        String prefix = type.substring(0, Math.min(4, type.length())).toLowerCase();
        ResultFeature plot = (ResultFeature)group.feature().create(group.feature().uniquetag(prefix), type);
        if (expr != null)
            plot.set("expr", expr);
        return plot;
    }

    /**
     * A plot of the default kind in the plot group, showing the interface's default variable; the
     * group is labelled with the text (as of a revolved dataset when so flagged).
     */
    public static ResultFeature addPlot(ApplMode mode, ResultFeature group, String label, boolean revolved) {
        ResultFeature plot = addPlot(group, group.getSDim() == 1 ? "LineGraph" : "Surface", defaultExpression(mode));
        setPlotLabel(mode, plot, label, revolved);
        return plot;
    }

    /** A plot group of the given dimension on the dataset with one plot of the kind (or the default kind). */
    private static ResultFeature plot(int sdim, ApplMode mode, String dataset, String type, String expr) {
        return addPlot(createPlotGroup(sdim, mode, dataset), type != null ? type : sdim == 1 ? "LineGraph" : "Surface", expr);
    }

    /** A plot group of the dataset's dimension with one plot of the default kind. */
    public static ResultFeature createPlot(ApplMode mode, String dataset, String expr) {
        return plot(dimensionOf(mode, dataset), mode, dataset, null, expr);
    }

    /** A plot group of the given dimension with one plot of the default kind. */
    public static ResultFeature createPlot(int sdim, ApplMode mode, String dataset, String expr) {
        return plot(sdim, mode, dataset, null, expr);
    }

    public static ResultFeature createPlot1D(ApplMode mode, String dataset, String expr) {
        return plot(1, mode, dataset, null, expr);
    }

    public static ResultFeature createPlot2D(ApplMode mode, String dataset, String expr) {
        return plot(2, mode, dataset, null, expr);
    }

    public static ResultFeature createPlot3D(ApplMode mode, String dataset, String expr) {
        return plot(3, mode, dataset, null, expr);
    }

    // The plots of the interface's default variable: its first dependent variable, in its scope.

    private static String defaultExpression(ApplMode mode) {
        String[] names = ApplModeUtil.getFieldNames(mode);
        return names.length > 0 ? mode.getModelApplMode().identifierDot() + names[0] : null;
    }

    public static ResultFeature createPlot1D(ApplMode mode, String dataset) {
        return createPlot1D(mode, dataset, defaultExpression(mode));
    }

    public static ResultFeature createPlot2D(ApplMode mode, String dataset) {
        return createPlot2D(mode, dataset, defaultExpression(mode));
    }

    public static ResultFeature createPlot3D(ApplMode mode, String dataset) {
        return createPlot3D(mode, dataset, defaultExpression(mode));
    }

    public static ResultFeature addRevolvedPlot(ApplMode mode, String dataset) {
        return addRevolvedPlot(mode, dataset, defaultExpression(mode));
    }

    public static ResultFeature addSurfacePlot(ApplMode mode, String dataset, String expr) {
        return createPlot(mode, dataset, expr);
    }

    public static ResultFeature addSurfacePlot2D(ApplMode mode, String dataset, String expr) {
        return plot(2, mode, dataset, "Surface", expr);
    }

    /** A plot group of the given dimension on the dataset with one line plot of the expression. */
    public static ResultFeature addLinePlot(int sdim, ApplMode mode, String dataset, String expr) {
        return plot(sdim, mode, dataset, sdim == 1 ? "LineGraph" : "Line", expr);
    }

    public static ResultFeature addArrowPlot(ApplMode mode, String dataset, String expr) {
        int sdim = dimensionOf(mode, dataset);
        return plot(sdim, mode, dataset, sdim == 3 ? "ArrowVolume" : "ArrowSurface", expr);
    }

    /** A plot group of the dataset's dimension with one streamline plot of the vector expression. */
    public static ResultFeature addVectorPlot(ApplMode mode, String dataset, String expr) {
        return plot(dimensionOf(mode, dataset), mode, dataset, "Streamline", expr);
    }

    public static ResultFeature addSurfacePlot3D(ApplMode mode, String dataset, String expr) {
        return plot(3, mode, dataset, "Surface", expr);
    }

    public static ResultFeature addLineGraph(ApplMode mode, String dataset, String expr) {
        return plot(1, mode, dataset, "LineGraph", expr);
    }

    public static ResultFeature addPointGraph(ApplMode mode, String dataset, String expr) {
        return plot(1, mode, dataset, "PointGraph", expr);
    }

    /** A plot group of the given dimension on the dataset with one contour plot of the expression. */
    public static ResultFeature addContourPlot(ApplMode mode, String dataset, int sdim, String expr) {
        return plot(sdim, mode, dataset, "Contour", expr);
    }

    public static ResultFeature addSlicePlot(ApplMode mode, String dataset, String expr) {
        return plot(3, mode, dataset, "Slice", expr);
    }

    public static ResultFeature addVolumePlot(ApplMode mode, String dataset, String expr) {
        return plot(3, mode, dataset, "Volume", expr);
    }

    /**
     * An arrow plot of the vector expression in the plot group of the given dimension: an
     * expression for each component, as the vector's braces list them ({gradTx,gradTy}).
     */
    public static ResultFeature addArrowPlot(ResultFeature group, ApplMode mode, String expr, int sdim) {
        ResultFeature plot = addPlot(group, sdim == 3 ? "ArrowVolume" : "ArrowSurface", null);
        plot.set("expr", VariableUtil.createExpression(expr, new SpaceDim[0], new int[] { sdim }).getValues());
        return plot;
    }

    public static ResultFeature addArrowVolumePlot(ResultFeature group, ApplMode mode, String expr) {
        return addArrowPlot(group, mode, expr, 3);
    }

    /** A 1D plot group on the dataset with one line graph of the expression. */
    public static ResultFeature addLinePlot(ApplMode mode, String dataset, String expr) {
        return addLinePlot(1, mode, dataset, expr);
    }

    public static ResultFeature addDefaultPlot2D(ApplMode mode, String dataset, String expr) {
        return createPlot2D(mode, dataset, expr);
    }

    public static ResultFeature addDefaultPlot3D(ApplMode mode, String dataset, String expr) {
        return createPlot3D(mode, dataset, expr);
    }

    /** A 3D plot group on the revolution dataset with one plot of the expression. */
    public static ResultFeature createRevolvedPlot(ApplMode mode, String revolution, String expr) {
        return createPlot3D(mode, revolution, expr);
    }

    /** A 3D plot group on the revolution dataset with one isosurface plot (the levels) of the expression. */
    public static ResultFeature createRevolvedLevelPlot(ApplMode mode, String revolution, String expr) {
        return plot(3, mode, revolution, "Isosurface", expr);
    }

    /** A new empty plot group of the given dimension on the dataset. */
    public static ResultFeature addPlotGroup(ApplMode mode, String dataset, int sdim) {
        return createPlotGroup(sdim, mode, dataset);
    }

    /** A surface plot of the expression in the plot group. */
    public static ResultFeature addSurface(ResultFeature group, ApplMode mode, String expr) {
        return addPlot(group, "Surface", expr);
    }

    /** A contour plot of the expression in the plot group. */
    public static ResultFeature addContour(ResultFeature group, ApplMode mode, String expr) {
        return addPlot(group, "Contour", expr);
    }

    public static ResultFeature addContourPlot(ResultFeature group, ApplMode mode, String expr) {
        return addContour(group, mode, expr);
    }

    /** An isosurface plot of the expression in the plot group. */
    public static ResultFeature addIsosurfacePlot(ResultFeature group, ApplMode mode, String expr) {
        return addPlot(group, "Isosurface", expr);
    }

    /**
     * Shows the plot (each plot of a plot group) deformed by the interface's displacement: a
     * deformation feature of the displacement's components.
     */
    public static void addDeformation(ResultFeature plot, ApplMode mode) {
        if (plot.isPlotGroup()) {
            for (Object child : plot.feature())
                addDeformation((ResultFeature)child, mode);
            return;
        }
        PropFeature deform = plot.feature().create(plot.feature().uniquetag("def"), "Deform");
        deform.set("expr", ApplModeUtil.getVariableNames(mode, PhysicalQuantityID.DISPLACEMENT));
    }

    /** The height expression of the plot (of each plot of a plot group), as a new feature of it; the last one made. */
    public static PropFeature addHeightExpression(ResultFeature plot, ApplMode mode) {
        if (!plot.isPlotGroup())
            return plot.feature().create(plot.feature().uniquetag("hght"), "Height");
        PropFeature height = null;
        for (Object child : plot.feature())
            height = addHeightExpression((ResultFeature)child, mode);
        return height;
    }

    /** Sets the expression of the plot's feature (its height, color, ...). */
    public static void setExpression(PropFeature feature, ApplMode mode, String expr) {
        feature.set("expr", expr);
    }

    /** Sets the property of the plot (of each plot of a plot group). */
    public static void setProperty(ResultFeature plot, ApplMode mode, String name, String value) {
        if (!plot.isPlotGroup()) {
            plot.set(name, value);
            return;
        }
        for (Object child : plot.feature())
            setProperty((ResultFeature)child, mode, name, value);
    }

    /** The color expression of the plot, as a new feature of it. */
    public static PropFeature addColorExpression(ResultFeature plot, ApplMode mode) {
        return plot.feature().create(plot.feature().uniquetag("col"), "Color");
    }

    public static void setColorExpression(PropFeature color, ApplMode mode, String expr) {
        color.set("expr", expr);
    }

    public static ResultFeature addIsosurfacePlot(ApplMode mode, String dataset, String expr) {
        return plot(3, mode, dataset, "Isosurface", expr);
    }

    /**
     * The plot of the expression on the revolution of the dataset of a 1D axisymmetric model: a 2D
     * plot group on a new revolution dataset.
     */
    public static ResultFeature addRevolvedPlot(ApplMode mode, String dataset, String expr) {
        PropFeature revolution = createRevolutionDataset(mode, dataset, 1, false);
        return plot(2, mode, revolution.tag(), null, expr);
    }

    // Datasets.

    /** A dataset that revolves the dataset of the given space dimension a full turn about the axis. */
    public static PropFeature createRevolutionDataset(ApplMode mode, String dataset, int sdim, boolean flag) {
        return createRevolutionDataset(mode, dataset, sdim, 360, 0, flag);
    }

    public static PropFeature createRevolutionDatasetWithAngles(ApplMode mode, String dataset, int sdim, int angle, int startAngle,
            boolean flag) {
        return createRevolutionDataset(mode, dataset, sdim, angle, startAngle, flag);
    }

    public static PropFeature addRevolutionDataset(ApplMode mode, String dataset, int sdim, boolean flag) {
        return createRevolutionDataset(mode, dataset, sdim, flag);
    }

    /** A dataset of the dataset's solution on the entities of the selection. */
    public static PropFeature addSelectionDataset(ApplMode mode, String dataset, LocalSelection selection) {
        DatasetFeatureList datasets = mode.getModel().result().dataset();
        PropFeature restricted = datasets.create(datasets.uniquetag("dset"), "Solution");
        restricted.set("data", dataset);
        restricted.set("selection", selection.inputEntities());
        return restricted;
    }

    public static PropFeature addRevolutionPlotGroup(ApplMode mode, String dataset, int sdim, boolean flag) {
        return createRevolutionDataset(mode, dataset, sdim, flag);
    }

    public static PropFeature getPlotGroup(ApplMode mode, String dataset, int sdim, boolean flag) {
        return createRevolutionDataset(mode, dataset, sdim, flag);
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
     * tag; a group of a revolved dataset says so. A label that another group has (the default plots
     * of a second study) gets a number, as a copied plot group's does (PlotDefaults).
     */
    public static void setPlotLabel(ApplMode mode, ResultFeature plot, String label, boolean revolved) {
        ResultFeature group = plot.isPlotGroup() ? plot : plot.getPlotGroup();
        String text = revolved ? label + ", Revolved_geometry" : label;
        group.name(group.getUniqueName(text + " (" + mode.getModelApplMode().tag() + ")"));
    }

    public static void setPlotName(ApplMode mode, ResultFeature plot, String label, boolean revolved) {
        setPlotLabel(mode, plot, label, revolved);
    }

    public static void labelPlot(ApplMode mode, ResultFeature plot, String label, boolean revolved) {
        setPlotLabel(mode, plot, label, revolved);
    }

    public static void setPlotTitle(ApplMode mode, ResultFeature plot, String label, boolean revolved) {
        setPlotLabel(mode, plot, label, revolved);
    }

    public static void finishPlot(ApplMode mode, ResultFeature plot, String label, boolean revolved) {
        setPlotLabel(mode, plot, label, revolved);
    }

    // The settings of plot groups.

    /** Makes the plot group (of the plot) title itself from its plots. */
    public static void configurePlotDefaults(ResultFeature plot, ApplMode mode) {
        ResultFeature group = plot.isPlotGroup() ? plot : plot.getPlotGroup();
        group.set("titletype", "auto");
    }

    /** The defaults of the interface's plot group. */
    public static void setupPlotGroup(ApplMode mode, ResultFeature group) {
        configurePlotDefaults(group, mode);
    }

    /** The defaults of the plot group; the callers' flag takes no setting. */
    public static void configurePlot(ResultFeature plot, ApplMode mode, boolean flag) {
        configurePlotDefaults(plot, mode);
    }

    /** The defaults of a plot group on a revolution dataset, which it shows. */
    public static void configureRevolvedPlot(ResultFeature plot, PropFeature revolution, ApplMode mode, boolean flag) {
        ResultFeature group = plot.isPlotGroup() ? plot : plot.getPlotGroup();
        group.set("data", revolution.tag());
        configurePlotDefaults(group, mode);
    }

    // Studies.

    /** Whether the study step is of one of the analyses. */
    public static boolean hasAnalysis(StudyFeature step, ApplMode mode, AnalysisID[] analyses) {
        if (step == null || !(step.getOperation() instanceof IAnalysisOperation))
            return false;
        AnalysisID id = ((IAnalysisOperation)step.getOperation()).getAnalysisID();
        for (AnalysisID analysis : analyses)
            if (analysis.equals(id))
                return true;
        return false;
    }
}
