/*
 * Runs a batch job's child steps once for each tuple of parameter values, one value per name in
 * pname. The values come from plist, or from a study's per-parameter lists in plistarr. Each tuple
 * is set on a ParamSweepState, the base class step runs, and the entries are popped again
 * afterwards. A failing tuple either stops the job or adds a row to the paired param/error tables,
 * depending on the err flag. On a cluster with distribution on, each group solves only its own
 * block of tuples; the other tuples pass through the update or validate step, and the nodes
 * synchronize in onDelete. After each solved tuple, the chosen plot group is retitled and rerun,
 * and each probe table gets a row of parameter values followed by probe values.
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchOperation;
import com.zentaria.batch.BatchOperationID;
import com.zentaria.batch.BatchSequenceBase;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.batch.UserControlProps;
import com.zentaria.batch.events.StudyControlHandler;
import com.zentaria.batch.events.StudySwitchHandler;
import com.zentaria.batch.events.StudySynchHandler;
import com.zentaria.core.EntityListCheck;
import com.zentaria.core.ReferenceCheck;
import com.zentaria.core.checks.ResultReferenceCheck;
import com.zentaria.core.probe.ProbeOperation;
import com.zentaria.core.probe.ProbeReferenceCheck;
import com.zentaria.core.probe.ProbeUtil;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.LoadParameters;
import com.zentaria.model.operations.ReferenceArrayProperty;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.DoubleArrayProp;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.LowerBoundCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.runnable.Progress;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlDoubleList;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.NumberFormatUtil;
import com.zentaria.util.methods.SweepUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * The sweep state is never stored in a field: execute makes a new ParamSweepState and passes it
 * down through every hook and helper, so all per-run state lives in it and in the job's
 * properties.
 */
public class BatchParametricSweep extends BatchSequenceBase {

    public BatchParametricSweep(String s) {
        super(s);
    }

    /**
     * These shared singletons register the properties read below. General holds pname, plist,
     * plistarr, punit, sweeptype and stopcond. ResultsWhileSolving holds plot, plotgroup and
     * probes. Error holds err, param and error, and Cluster holds pdistrib, pwork and pworkactive.
     */
    @Override
    protected OperationGroup[] createBuildingBlocks() {
        return new OperationGroup[] {
            GeneralSettings.getInstance(),
            ResultsWhileSolvingSettings.getInstance(),
            ErrorSettings.getInstance(),
            ClusterSettings.getInstance()
        };
    }

    public String getDescription() {
        return "Parametric";
    }

    public void execute(PropFeature propfeature) {
        // A new state for each run means the keep-going flag starts cleared. Only runSweep or
        // onDelete set it, and only in the distributed case.
        ParamSweepState psr = new ParamSweepState(this.getID());

        // This clears the error table before the sweep level is entered, so a rerun lists only its
        // own failures.
        this.onLoad(propfeature);

        // The nested finally blocks keep the order solve, cluster sync, copy, exit. onDelete runs
        // even if solving throws, onCopy runs even if onDelete throws, and exitLevel always closes
        // the level that enterLevel opened.
        try {
            psr.enterLevel();
            try {
                this.onInitialize(propfeature, psr);
            } finally {
                try {
                    this.onDelete(propfeature, psr);
                } finally {
                    this.onCopy(propfeature, psr);
                }
            }
        } finally {
            psr.exitLevel(propfeature);
        }
    }

    @Override
    protected void onLoad(PropFeature propfeature) {
        super.onLoad(propfeature);

        // Both arrays are reset together because recordError appends to them in step, which keeps
        // row j of param paired with row j of error.
        propfeature.set("error", new String[0]);
        propfeature.set("param", new String[0]);
    }

    @Override
    protected void onInitialize(PropFeature propfeature, ParamSweepState psr) {
        // This is the only caller that asks runSweep to actually solve this node's tuples.
        this.runSweep(propfeature, psr, true, false);
    }

    @Override
    protected void onUpdate(PropFeature propfeature, ParamSweepState psr) {
        // Neither flag is set, so every tuple, including this node's own, goes through
        // runSweepStart (the base update step).
        this.runSweep(propfeature, psr, false, false);
    }

    @Override
    protected void onValidate(PropFeature propfeature, ParamSweepState psr) {
        // The second flag makes runSweep send every tuple through runSweepFinish (the base
        // validate step) and skip the cluster split.
        this.runSweep(propfeature, psr, false, true);
    }

    /**
     * doNeedToRunPoints selects solving over updating for this node's tuples. doneNeedToRunStart
     * selects the validate pass over all tuples. The values are walked N at a time, and ndpidx is
     * the index of a tuple's first value in plist.
     */
    private void runSweep(PropFeature propfeature, ParamSweepState psr, boolean doNeedToRunPoints, boolean doneNeedToRunStart) {
        int ndpidx = 0;
        String[] pname = propfeature.getStringArray("pname");
        IUnitConverter iunitconverter = propfeature.getConverter();
        // The raw plist text is wrapped in braces so the converter reads it as a single list
        // expression when it derives the unit.
        String[] unit = new String [] { "{" + propfeature.getString("plist") + "}" };
        double[] plist = plist(propfeature);
        // This is the unit string of the listed values. unit() treats "1" as values with no unit
        // and then falls back to the parameter's own unit.
        String transformedUnit = iunitconverter.toString(iunitconverter.getDimension(unit[0], 0, new String[0]), new String[0]);

        // For example, 2 names and 5 values give 5 % 2 = 1, so the list is rejected. With err on
        // this throws. With err off the problem is recorded and the sweep goes on.
        if(pname.length > 0 && (plist.length % pname.length != 0)) {
            if(propfeature.getBoolean("err")) {
                throw new FlException("Error_in_sweep:_Parameter_list_size_must_be_divisible_by_number_of_parameters");
            } else {
                this.recordError(propfeature, this.toStringList(psr.getNames(), psr.getValues()), FlLocale.getString("Parameter_list_size_must_be_divisible_by_number_of_parameters"));
            }
        } else if (pname.length == 0) {
            // The name check comes after the divisibility check because that check is skipped when
            // pname is empty, so an empty name list always ends up here.
            throw new FlException("Parameter_names_must_not_be_empty");
        } else if (plist.length == 0) {
            throw new FlException("Parameter_list_must_not_be_empty");
        }
        // Distribution also needs an empty stop condition, so a sweep with a stop condition keeps
        // all tuples on one node.
        boolean usingCluster = SystemUtil.isCluster() && propfeature.getString("pdistrib").equals("on") && "".equals(propfeature.getString("stopcond"));
        // N is the step through plist. The max guards the modulo and the division below, since
        // pname is known to be non-empty once the checks above pass.
        int N = Math.max(1, pname.length);
        int n0 = 0;
        // The default range [n0, n1) is the whole list, used when the run is not split or when
        // this call is the validate pass.
        int n1 = Math.max(0, plist.length);
        // The split is made only at the outermost distributed level. Once keep-going is set,
        // nested calls with the same state take the else branch and run the full range.
        if(pname.length > 0 && usingCluster && !psr.isKeepGoing()) {
            int workerCount = this.getWorkerCount(propfeature, pname, plist);
            if(workerCount > 1) {
                if(!doneNeedToRunStart) {
                    // Before taking its share, this node validates every tuple. In that nested
                    // call keep-going is still clear, so it sets the flag itself, runs
                    // runSweepFinish for all tuples, and then clears it without calling endGroups.
                    this.onValidate(propfeature, psr);
                    // Restrict this node to its own share of the parameter tuples.
                    int i = ClusterUtil.getGroupIndex(workerCount);
                    // k is the number of tuples per group, rounded up: ceil(T / workerCount),
                    // where T = plist.length / N. For example, 10 values and 2 names give T = 5;
                    // with 2 groups k = 1 + 4/2 = 3, so group 0 takes tuples 0–2 (values 0–5) and
                    // group 1 takes tuples 3–4 (values 6–9).
                    int k = 1 + (plist.length / pname.length - 1) / workerCount;
                    n0 = i * k * pname.length < plist.length ? i * k * pname.length : plist.length;
                    n1 = (i + 1) * k * pname.length < plist.length ? (i + 1) * k * pname.length : plist.length;
                    // A group whose share starts at or past the end gets the last tuple. For
                    // example, T = 2 with 3 workers gives k = 1; group 2 computes n0 = n1 =
                    // plist.length and is moved back to plist.length − N.
                    n0 = n0 < n1 ? n0 : Math.max(0, n1 - N);
                }

                // While this flag is set, runSweepStart and runSweepFinish act on the tuples
                // outside this node's share. Without it they do nothing.
                psr.setKeepGoing(true);
            } else {
                // A single group means no split, so the finally block must not clear the flag or
                // end the groups.
                usingCluster = false;
            }
        } else {
            usingCluster = false;
        }

        n0 = Math.max(0, n0);
        n1 = Math.max(n0, n1);
        // n2 is the width of this node's range in values, used as the progress denominator. It is
        // at least 1, so an empty range cannot divide by zero.
        int n2 = Math.max(1, n1 - n0);
        try {
            if(doneNeedToRunStart) {
                // The last-iteration flag is true only for the final tuple of the whole list. For
                // example, with 6 values and N = 2 only ndpidx 4 satisfies 4 ≥ 6 − 2.
                for(ndpidx = 0; ndpidx < plist.length; ndpidx += N) {
                    this.runSweepFinish(propfeature, psr, pname, plist, N, n0, n2, ndpidx, transformedUnit, (ndpidx >= plist.length - N));
                }
            } else {
                // Tuples owned by earlier groups get only the base update step on this node, and
                // only while keep-going is set.
                for(ndpidx = 0; ndpidx < n0; ndpidx += N) {
                    this.runSweepStart(propfeature, psr, pname, plist, N, n0, n2, ndpidx, transformedUnit, (ndpidx >= plist.length - N));
                }

                for(ndpidx = n0; ndpidx < n1; ndpidx += N) {
                    if(doNeedToRunPoints) {
                        this.runSweepPoint(propfeature, psr, pname, plist, N, n0, n2, ndpidx, transformedUnit, (ndpidx >= plist.length - N));
                        // Once the state reports done, no further tuples are solved, and the
                        // update pass over later tuples below is skipped as well.
                        if(psr.anyDone()) {
                            break;
                        }
                    } else {
                        this.runSweepStart(propfeature, psr, pname, plist, N, n0, n2, ndpidx, transformedUnit, (ndpidx >= plist.length - N));
                    }
                }

                if(!psr.anyDone()) {
                    for(ndpidx = n1; ndpidx < plist.length; ndpidx += N) {
                        this.runSweepStart(propfeature, psr, pname, plist, N, n0, n2, ndpidx, transformedUnit, (ndpidx >= plist.length - N));
                    }
                }
            }
        } finally {
            // The flag and the cluster groups are released even when a tuple throws. The validate
            // pass does not end the groups, because the solving pass that called it still uses
            // them.
            if(usingCluster) {
                psr.setKeepGoing(false);
                if(!doneNeedToRunStart) {
                    ClusterUtil.endGroups();
                }
            }
        }
    }

    /**
     * The parameter tuples, one value of each parameter after the other: plist, or for a sweep that a
     * study made, the tuples of its lists of values (plistarr, one a parameter, each value an expression
     * of the model's parameters, as plist is evaluated), by their index
     * ("sparse") or in all combinations, the last parameter the fastest.
     */
    private static double[] plist(PropFeature propfeature) {
        // This reads the study-made lists. When there are none, plist is used unchanged.
        String[] lists = propfeature.getStringArray("plistarr");
        if (lists.length == 0) {
            return propfeature.getDoubleArray("plist");
        }
        double[][] values = new double[lists.length][];
        // in the model's parameter database (a db model's own, behind its feature's EMF view)
        Object parameters = EmfView.entity(propfeature.getParamDatabaseForEval());
        for (int i = 0; i < lists.length; i++) {
            // Each list is parsed into numbers, and every element is evaluated as an expression
            // against the model's parameters in the model's own unit system.
            values[i] = ParseUtil.evaluateList(lists[i], "plistarr", e -> ParseUtil.parseDouble(Property.evaluate(parameters, "plistarr", e, propfeature.getConverter())));
        }
        boolean sparse = "sparse".equals(propfeature.getString("sweeptype"));
        // n is the number of tuples. In the all-combinations case each index k is split into
        // mixed-radix digits with the last parameter fastest. For lists of sizes 2 and 3, k = 4
        // gives 4 % 3 = 1 for the second list and then 4/3 = 1, 1 % 2 = 1 for the first.
        int n = SweepUtil.getSweepLength(values, propfeature.getString("sweeptype"), false);
        double[] tuples = new double[n * lists.length];
        for (int k = 0; k < n; k++) {
            for (int i = lists.length - 1, rest = k; i >= 0; rest /= values[i].length, i--) {
                // In the sparse case tuple k takes the k-th value of every list, and a shorter
                // list repeats its last value. For sizes 2 and 3, tuple 2 is values[0][1] and
                // values[1][2].
                tuples[k * lists.length + i] = values[i][sparse ? Math.min(k, values[i].length - 1) : rest % values[i].length];
            }
        }
        return tuples;
    }

    /**
     * The unit of the values of the i-th parameter: the one its study step names (punit), else that of
     * the values (transformedUnit), and for values of no unit the parameter's own.
     */
    private static String unit(PropFeature propfeature, int i, String name, String transformedUnit) {
        String[] punit = propfeature.getStringArray("punit");
        if (i < punit.length && !punit[i].isBlank()) {
            return punit[i];
        }
        // The parameter's own unit is used only when the values carry no unit and the name is one
        // of the model's parameters. If the converter gives no unit expression, transformedUnit is
        // kept.
        boolean ownUnit = "1".equals(transformedUnit) && FlStringUtil.contains(propfeature.getModel().param().varnames(), name);
        String unit = ownUnit ? propfeature.getConverter().getUnitExpr(propfeature.getModel().param().get(name), 0) : null;
        return unit != null ? unit : transformedUnit;
    }

    /**
     * Without pworkactive this is every worker the cluster reports. With it, the count is also
     * capped by the tuple count and by pwork. For example, 8 workers, pwork 3 and 10 values over 2
     * names give min(5, min(8, 3)) = 3.
     */
    private int getWorkerCount(PropFeature propfeature, String[] pname, double[] plist) {
        int wc = ClusterUtil.getNumberOfWorkers();
        if(propfeature.getBoolean("pworkactive")) {
            wc = Math.min(plist.length / pname.length, Math.min(wc, propfeature.getInt("pwork")));
        }

        return wc;
    }

    @Override
    protected void onDelete(PropFeature propfeature, ParamSweepState psr) {
        String[] pname = propfeature.getStringArray("pname");
        double[] plist = plist(propfeature);
        boolean flag = SystemUtil.isCluster() && propfeature.getString("pdistrib").equals("on");
        if(pname.length > 0 && flag && !psr.isKeepGoing()) {
            int workerCount = this.getWorkerCount(propfeature, pname, plist);
            if(workerCount > 1) {
                psr.setKeepGoing(true);
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }

        // A flag left on by the caller's level also leads here, in which case this call does not
        // clear it.
        if(psr.isKeepGoing()) {
            try {
                // Every node blocks here on a key named after this class before the param and
                // error arrays are passed to mapClusterParameters, so the tables are combined only
                // once all groups have finished.
                ClusterUtil.synchronize(((Object) this).getClass().getName());
                this.mapClusterParameters(propfeature, "param", new String [] { "error" });
                super.onDelete(propfeature, psr);
            } finally {
                if(flag) {
                    psr.setKeepGoing(false);
                }
            }
        } else if(SystemUtil.isCluster()) {
            super.onDelete(propfeature, psr);
        }
    }

    /**
     * This solves one tuple. In order, it sets the parameters and starts progress, solves, updates
     * plots and probe tables, and then undoes the parameter entries and plot title even on
     * failure.
     */
    private void runSweepPoint(PropFeature propfeature, ParamSweepState psr, String[] pname, double[] plist, int N, int n0, int n2, int ndpidx, String transformedUnit, boolean isLastIteration) {
        String plottitle = null;
        boolean titleactive = false;
        boolean runnableStarted = false;

        try {
            // The progress start and step are fractions of this node's range. For example, n0 = 6,
            // n2 = 4 and ndpidx = 8 give a start of (8 − 6)/4 = 0.5 and a step of 0.25. The labels
            // call also sets the tuple on psr.
            Progress.begin("Parametric_sweep", (double) (ndpidx - n0) / n2, 1.0 / n2, this.buildParamLabels(propfeature, psr, pname, plist, N, ndpidx, transformedUnit, isLastIteration).toArray());
            // The cancel and stop checks in the finally block run only if progress was actually
            // begun.
            runnableStarted = true;
            // the rows of the model's tables before the point's solve, which writes its solvers' probe rows; none before
            // the run's first point, whose row starts the job's tables anew
            Map<String, Integer> rows = new HashMap<String, Integer>();
            // At the first tuple of the range the map stays empty, so updateProbeDatasets treats
            // every existing row of each table as removable.
            for (Object table : ndpidx > n0 ? propfeature.getModel().result().table() : List.of()) {
                rows.put(((TableFeature) table).tag(), ((TableFeature) table).getNRows());
            }
            super.onInitialize(propfeature, psr);
            // The title is read after the solve, before updateProbeDatasets overwrites it, and it
            // is put back in the finally block. If the solve throws first, the title is left
            // unchanged and titleactive is set to false.
            plottitle = this.getPlotTitle(propfeature);
            titleactive = this.isPlotTitleActive(propfeature);
            this.updateProbeDatasets(propfeature, psr.getNames(), psr.getValues(), plottitle, titleactive, rows);
        } catch (Throwable t) {
            // Any failure, including errors, is handed to handleError, which either records it and
            // lets the sweep continue or rethrows it.
            this.handleError(propfeature, psr, t);
        } finally {
            try {
                this.setPlotTitle(propfeature, plottitle, titleactive);
            } finally {
                try {
                    // This pops exactly the N entries that buildParamLabels set, and it does so
                    // before the cancel checks can throw.
                    this.releaseSlots(psr, N);
                } finally {
                    if(runnableStarted) {
                        Progress progress = Progress.current();
                        // A cancel or stop requested during this tuple ends the whole sweep with
                        // the same message. A throw here replaces any exception already leaving
                        // the try block.
                        if(progress != null && progress.isCanceled()) {
                            throw new FlException("Canceled_computation");
                        }

                        if(progress != null && progress.isStopped()) {
                            throw new FlException("Canceled_computation");
                        }
                    }
                }
            }
        }
    }

    /**
     * This returns null unless plotting is on and a plot group is referenced. setPlotTitle then
     * leaves the title alone.
     */
    private String getPlotTitle(PropFeature propfeature) {
        if(propfeature.getString("plot").equals("on")) {
            ResultFeature or = (ResultFeature) propfeature.getReference("plotgroup");
            if(or != null) {
                return or.getString("title");
            }
        }

        return null;
    }

    private boolean isPlotTitleActive(PropFeature propfeature) {
        if(propfeature.getString("plot").equals("on")) {
            ResultFeature or = (ResultFeature) propfeature.getReference("plotgroup");
            if(or != null) {
                return or.getBoolean("titleactive");
            }
        }

        return false;
    }

    /**
     * A null title means none was captured, so only titleactive is written.
     */
    private void setPlotTitle(PropFeature propfeature, String title, boolean isTitleActive) {
        if(propfeature.getString("plot").equals("on")) {
            ResultFeature or = (ResultFeature) propfeature.getReference("plotgroup");
            if(or != null) {
                if(title != null) {
                    or.set("title", title);
                }

                or.set("titleactive", isTitleActive);
            }
        }
    }

    /**
     * This retitles the plot group with the current name=value pairs and reruns it. It then
     * appends one row per probe table, made of the parameter values followed by probe columns, in
     * place of the rows that the point's solve wrote into it (beyond its rows before the solve).
     */
    private void updateProbeDatasets(PropFeature propfeature, ArrayList<String> names, ArrayList<Double> values, String plotTitle, boolean titleIsActive, Map<String, Integer> rows) {

        // The title joins the pairs with no separator, and each "name=value" is followed by a
        // space. For example, names a and b give "a=… b=… ", with values formatted by
        // NumberFormatUtil.
        if(propfeature.getString("plot").equals("on") && propfeature.getReference("plotgroup") != null) {
            ResultFeature plotGroup = (ResultFeature) propfeature.getReference("plotgroup");
            FlStringList tag = new FlStringList();
            int i = 0;

            for (String name : names) {
                String dataSet = name + "=" + NumberFormatUtil.format(values.get(i++).doubleValue());
                tag.add(dataSet);
                if(i > 0) {
                    tag.add(" ");
                }
            }

            plotGroup.set("title", FlStringUtil.join(tag.toArray(), ""));
            Iterator plotFeatures = plotGroup.feature().iterator();

            boolean usesParent = false;
            while(plotFeatures.hasNext()) {
                PropFeature feature = (PropFeature) plotFeatures.next();
                // Children that take data from the parent are handled through the group itself
                // below. Other children with solnum outer solutions, and no all/first/last
                // selection, get outersolnum set to the number of values its check allows.
                if(feature.hasProperty("data")) {
                    String data = feature.getString("data");
                    if("parent".equals(data)) {
                        usesParent = true;
                    } else if(!data.equals("none") && "solnum".equals(feature.getString("outertype"))) {
                        if(feature.hasProperty("outerinput")) {
                            String outerInput = feature.getString("outerinput");
                            if(!"all".equals(outerInput) && !"last".equals(outerInput) && !"first".equals(outerInput)) {
                                feature.set("outersolnum", feature.getOperation().getPropSet().getFromAllProperty("outersolnum").getCheck().getAllowedValues().length);
                            }
                        } else {
                            feature.set("outersolnum", feature.getOperation().getPropSet().getFromAllProperty("outersolnum").getCheck().getAllowedValues().length);
                        }
                    }
                }
            }

            // The group's own outer solution number is updated only when some child uses the
            // parent's data.
            if(usesParent && "solnum".equals(plotGroup.getString("outertype"))) {
                if(plotGroup.hasProperty("outerinput")) {
                    String outerInput = plotGroup.getString("outerinput");
                    if(!"all".equals(outerInput) && !"last".equals(outerInput) && !"first".equals(outerInput)) {
                        plotGroup.set("outersolnum", plotGroup.getOperation().getPropSet().getFromAllProperty("outersolnum").getCheck().getAllowedValues().length);
                    }
                } else if(plotGroup.hasProperty("outersolnum")) {
                    plotGroup.set("outersolnum", plotGroup.getOperation().getPropSet().getFromAllProperty("outersolnum").getCheck().getAllowedValues().length);
                }
            }

            plotGroup.run();
        }

        // This maps each probe table's name to the list of its ProbeFeature objects. Nothing below
        // happens if no probe writes to a table.
        Map probes = new HashMap();
        ProbeUtil.collectProbeTables(propfeature, probes);
        if(probes.size() > 0) {
            FlStringList windowTags = new FlStringList();
            DatasetFeatureList dataset = propfeature.getModel().result().dataset();
            Iterator datasets = dataset.iterator();

            // When several datasets match, the last Solution dataset whose probetag is not "none"
            // wins.
            DatasetFeature parentdataset = null;
            while(datasets.hasNext()) {
                PropFeature aNode = (PropFeature) datasets.next();
                DatasetFeature potential_parentdataset = (DatasetFeature) aNode;
                if(potential_parentdataset.getOperationID().equals("Solution") && !"none".equals(potential_parentdataset.getString("probetag"))) {
                    parentdataset = potential_parentdataset;
                }
            }

            PropFeature sc = this.getSolutionSequence(propfeature);
            // Without both a solution sequence child and a matching dataset, no probe rows are
            // written.
            if(sc != null && parentdataset != null) {
                SolverSequence sequence = (SolverSequence) sc.getReference("seq");
                Iterator tableNames = probes.keySet().iterator();

                while(tableNames.hasNext()) {
                    String tableName = (String) tableNames.next();
                    TableFeature table = propfeature.getModel().result().table(tableName);
                    // Tables whose probetag starts with the EXCLUDED type get no sweep rows.
                    if(table.getString("probetag").startsWith(ProbeOperation.tableType.EXCLUDED.toString())) {
                        continue;
                    }

                    List tableProbes = (List) probes.get(tableName);
                    String[] probeTags = new String[tableProbes.size()];

                    for(int j = 0; j < probeTags.length; ++j) {
                        probeTags[j] = ((ProbeFeature) tableProbes.get(j)).tag();
                    }

                    FlDoubleList paramValues = new FlDoubleList();

                    for(int j = 0; j < values.size(); ++j) {
                        paramValues.add(values.get(j).doubleValue());
                    }

                    FlStringList headers = new FlStringList();
                    // the job's row of the point stands for the point's solvers' rows (of no parameter)
                    for(int row = table.getNRows() - 1; row >= rows.getOrDefault(tableName, 0); --row) {
                        table.removeRow(row);
                    }
                    // An empty table is set up with one input column per parameter and headed by
                    // the parameter names before the probe headers are added.
                    boolean isNewTable = table.getNRows() == 0;
                    if(isNewTable) {
                        table.setInputType(SOL_ANALYSIS_TYPES.NONE);
                        table.setNInput(values.size());

                        for (String name : names) {
                            headers.add(name);
                        }
                    }

                    // The parent dataset is pointed at the sequence so the probe numericals
                    // evaluate its solution at its default solution number.
                    parentdataset.set("solution", sequence.tag());
                    int defaultSolnum = sequence.getDefaultSolnum();

                    FlDoubleList realRow = new FlDoubleList();
                    FlDoubleList imagRow = new FlDoubleList();
                    boolean isComplex = false;
                    // Each row starts with the parameter values, with a zero imaginary part for
                    // each one, and addProbeColumns appends the probe values after them.
                    realRow.addAll(paramValues.toArray());

                    for(int j = 0; j < paramValues.size(); ++j) {
                        imagRow.add(0.0D);
                    }

                    int nInput = table.getNInput();
                    HashMap probeColumns = new HashMap();
                    Iterator numericals = propfeature.getModel().result().numerical().getActiveList().iterator();

                    while(numericals.hasNext()) {
                        PropFeature n = (PropFeature) numericals.next();
                        NumericalFeature num = (NumericalFeature) n;
                        if(num.hasProperty("probetag") && FlStringUtil.contains(probeTags, num.getString("probetag"))) {
                            num.set("solnum", defaultSolnum);
                            isComplex = ProbeUtil.addProbeColumns(headers, isNewTable, realRow, imagRow, isComplex, num);
                            HashSet columns = new HashSet();
                            // Columns are numbered on from the table's input count. For example, 2
                            // parameters give nInput 2, so the first matching numerical gets
                            // column 3 and the next gets 4. Each probe tag maps to a one-element
                            // set of columns.
                            ++nInput;
                            columns.add(nInput);
                            probeColumns.put(num.getString("probetag"), columns);
                        }
                    }

                    // A row is added only if at least one active numerical matched a probe tag of
                    // this table. The complex form is used if any probe column was complex.
                    if(probeColumns.size() > 0) {
                        if(isNewTable) {
                            table.setColumnHeaders(headers.toArray());
                        }

                        if(isComplex) {
                            table.addRow(realRow.toArray(), imagRow.toArray());
                        } else {
                            table.addRow(realRow.toArray());
                        }

                        Iterator probeFeatures = ((List) probes.get(tableName)).iterator();

                        while(probeFeatures.hasNext()) {
                            ProbeFeature probe = (ProbeFeature) probeFeatures.next();
                            ProbeUtil.collectWindowTags(probeColumns, windowTags, probe, tableName);
                        }
                    }
                }

                String[] windows = FlStringUtil.unique(windowTags.toArray());
                if(windows.length > 0) {
                    Iterator resultFeatures = propfeature.getModel().result().getFeature().getActiveList().iterator();

                    while(resultFeatures.hasNext()) {
                        PropFeature node = (PropFeature) resultFeatures.next();
                        ResultFeature resultFeature = (ResultFeature) node;
                        // Only one-dimensional plot groups with a probe tag whose window received
                        // new rows are rerun. Duplicate window tags are dropped first, so each
                        // window is considered once.
                        if(resultFeature.isPlotGroup() && resultFeature.getSDim() == 1 && !"none".equals(resultFeature.getString("probetag")) && FlStringUtil.contains(windows, resultFeature.getString("window"))) {
                            resultFeature.run();
                        }
                    }
                }
            }
        }

    }

    /**
     * This returns the last child whose operation ID is the solution-sequence ID, or null if there
     * is none. Every child's operation is cast to BatchOperation.
     */
    private PropFeature getSolutionSequence(PropFeature propfeature) {
        PropFeature sc = null;

        Iterator iterator = propfeature.getFeature().iterator();

        while(iterator.hasNext()) {
            PropFeature theStudy = (PropFeature) iterator.next();
            BatchOperation batchop = (BatchOperation) theStudy.getOperation();
            if(batchop.getID().equals(BatchOperationID.ID.SOLUTIONSEQ.getName())) {
                sc = theStudy;
            }
        }

        return sc;
    }

    private void handleError(PropFeature propfeature, ParamSweepState psr, Throwable throwable) {
        // The error is recorded only when err is off and the cs.testrun system property is unset,
        // and the sweep then continues. Otherwise every error aborts the sweep.
        if(!propfeature.getBoolean("err") && System.getProperty("cs.testrun") == null) {
            this.recordError(propfeature, this.toStringList(psr.getNames(), psr.getValues()), FlLocale.getString(throwable.getMessage() != null ? throwable.getMessage() : "null"));
        } else {
            // A cancel is rethrown as a plain cancel, without the sweep error prefix, so it still
            // reads as a cancellation.
            if(throwable instanceof FlException && ((FlException) throwable).isCancelException()) {
                throw new FlException("Canceled_computation");
            }

            throw new FlException("#" + FlLocale.getString("Error_in_sweep:") + " " + FlLocale.getString(throwable.getMessage()), throwable);
        }
    }

    /**
     * N matches the N setSweepParam calls made in buildParamLabels for the same tuple, which keeps
     * psr's entries balanced across tuples.
     */
    private void releaseSlots(ParamSweepState psr, int N) {
        for(int i = 0; i < N; ++i) {
            psr.popEntry();
        }

    }

    /**
     * Every caller runs this for its side effect on psr. Only runSweepPoint uses the returned
     * labels, which are the progress message keys "Parameter_X_Y#name#value".
     */
    private FlStringList buildParamLabels(PropFeature propfeature, ParamSweepState psr, String[] pname, double[] plist, int N, int ndpidx, String transformedUnit, boolean isLastIteration) {
        FlStringList pl = new FlStringList();

        for(int i = 0; i < N; ++i) {
            // Value i of the tuple starts at plist[ndpidx + i]. The unit, the last-iteration flag
            // and the stop condition go with each value.
            psr.setSweepParam(propfeature, pname[i], plist[ndpidx + i], unit(propfeature, i, pname[i], transformedUnit), isLastIteration, propfeature.getString("stopcond"));
            pl.add("Parameter_X_Y#" + pname[i] + "#" + plist[ndpidx + i]);
        }

        return pl;
    }


    /**
     * This runs only while keep-going is set, so without distribution the validate pass does
     * nothing.
     */
    private void runSweepFinish(PropFeature propfeature, ParamSweepState psr, String[] pname, double[] plist, int N, int n0, int n2, int ndpidx, String transformedUnit, boolean isLastIteration) {
        if(psr.isKeepGoing()) {
            try {
                this.buildParamLabels(propfeature, psr, pname, plist, N, ndpidx, transformedUnit, isLastIteration);
                super.onValidate(propfeature, psr);
            } catch (Throwable t) {
                this.handleError(propfeature, psr, t);
            } finally {
                this.releaseSlots(psr, N);
            }

        }
    }

    /**
     * For tuples outside this node's share, this runs the base update step instead of a solve. It
     * is skipped unless keep-going is set.
     */
    private void runSweepStart(PropFeature propfeature, ParamSweepState psr, String[] pname, double[] plist, int N, int n0, int n2, int ndpidx, String transformedUnit, boolean isLastIteration) {
        if(psr.isKeepGoing()) {
            try {
                this.buildParamLabels(propfeature, psr, pname, plist, N, ndpidx, transformedUnit, isLastIteration);
                super.onUpdate(propfeature, psr);
            } catch (Throwable throwable) {
                this.handleError(propfeature, psr, throwable);
            } finally {
                this.releaseSlots(psr, N);
            }
        }
    }

    /**
     * The parameter text and the message are appended in step, so both arrays grow by one row per
     * recorded error.
     */
    private void recordError(PropFeature propfeature, FlStringList pl, String es) {

        FlStringList err = new FlStringList(propfeature.getStringArray("error"));
        err.add(es);
        propfeature.set("error", err.toArray());

        FlStringList param = new FlStringList(propfeature.getStringArray("param"));
        param.add(pl.toString());
        propfeature.set("param", param.toArray());
    }

    /**
     * This registers the err flag and the paired tables. The param array is shown as a read-only
     * two-column table; its column order places error's values in the second column, and the error
     * property itself is hidden.
     */
    private static class ErrorSettings extends OperationGroup {

        private static ErrorSettings INSTANCE = new ErrorSettings();

        public ErrorSettings() {
            super("error", "Error");
        }

        public static ErrorSettings getInstance() {
            return INSTANCE;
        }

        @Override
        protected void registerProps(PropertySet registry, PropFeature userFeature) {

            registry.registerProp(new BooleanProp("err", "Stop_if_error", false));
            Property param = new StringArrayProp("param", "Parameters", new String[0]);
            Property error = new StringArrayProp("error", "Error", new String[0]);

            PropAnnotationInfo.TableInfo pbai = new PropAnnotationInfo.TableInfo(new String[] { "Parameters", "Error", });
            pbai.setReadOnly();
            pbai.setStretchColumns();
            pbai.setColumnEditable(new boolean[] { false, false });
            pbai.setColumnSortOrder("param", new int[] { 0 });
            pbai.setColumnSortOrder("error", new int[] { 1 });

            param.annotate().setTable(pbai);
            error.annotate().setHidden();

            registry.registerProp(param);
            registry.registerProp(error);
        }
    }

    /**
     * This registers the sweep inputs. Most are shown only under the user-control condition, and a
     * "control" composite property can link the sweep to a study feature.
     */
    private static class GeneralSettings extends OperationGroup {

        private static GeneralSettings INSTANCE = new GeneralSettings();

        public GeneralSettings() {
            super("general", "General");
        }

        public static GeneralSettings getInstance() {
            return INSTANCE;
        }

        @Override
        protected void registerProps(PropertySet registry, PropFeature userFeature) {

            /* === Study === */
            registry.registerProp(UserControlProps.createUserControl(userFeature, new String[] {StudyFeatureID.Parametric.id()}));

            PropAnnotationInfo.Condition userControl = UserControlProps.userControlCheck(userFeature);

            StringArrayProp paramnames = new StringArrayProp("pname", "Parameter_names", "", new PropCheck());
            UserControlProps.addAnnotation(paramnames, userControl);

            registry.registerProp(paramnames);

            DoubleArrayProp paramvalues = new DoubleArrayProp("plist", "Parameter_values", "", new PropCheck());
            // This makes plist non-strict. Its text is also read raw in runSweep when the unit is
            // derived.
            paramvalues.setStrict(false);
            UserControlProps.addAnnotation(paramvalues, userControl);

            registry.registerProp(paramvalues);

            // the lists of values of the parameters, their units and how they are combined, as a study's sweep gives them
            registry.registerProp(new StringArrayProp("plistarr", "Parameter_value_list", new String[0]));
            registry.registerProp(new StringArrayProp("punit", "Parameter_unit", new String[0]));
            // Sparse is the default, so study lists are paired by index unless sweeptype is set to
            // something else.
            registry.registerProp(new StringProp("sweeptype", "Sweep_type", "sparse"));

            StringProp loadparams = new StringProp("loadparameters", "Load_parameter_values", "", new PropCheck());
            FlFileTypes.Type[] types = new FlFileTypes.Type[] {
                FlFileTypes.Type.TEXT
            };
            loadparams.annotate().setBrowse("Load_parameter_values", PropAnnotationInfo.BrowseOperation.OPEN, types);
            // Choosing a text file runs the LoadParameters side effect on the job feature.
            loadparams.addSideEffect(new LoadParameters(userFeature));
            UserControlProps.addAnnotation(loadparams, userControl);

            registry.registerProp(loadparams);

            // The stop condition is handed to each setSweepParam call, and when it is non-empty it
            // turns distribution off.
            StringProp stopcondition = new StringProp("stopcond", "Stop_condition", "");
            registry.registerProp(stopcondition);

            // the optimization job that this sweep runs under, set by its study (StudyMethod)
            ReferenceProperty optimization = new ReferenceProperty("optimization", "Optimization",
                    new ReferenceCheck(userFeature, userFeature.getModel().batch().getFeature(), "nooptimref", new String[] {"Optimization"}));
            optimization.annotate().setInternal();
            registry.registerProp(optimization);
        }

        @Override
        public void onModelEvent(ModelEventManager modeleventmanager, PropFeature propfeature) {
            // The control property's choices are limited to the features of the job's study, or
            // cleared when the job has no study.
            CompositeProperty userstudy = (CompositeProperty) propfeature.getOperation().getPropSet().getFromAllProperty("control");
            EntityListCheck c = (EntityListCheck) (Object) userstudy.getExternalCheck();
            Study thisStudy = ((BatchFeature) propfeature).getStudy();
            if(thisStudy != null) {
                c.changeEntityList(userstudy, thisStudy.feature());
            } else {
                c.changeEntityList(userstudy, (com.zentaria.model.internal.ModelEntityList<?>)null);
            }

            // Handlers are registered for attribute changes, for changes of "control", and for any
            // property change of the job.
            modeleventmanager.addEntityEventHandler(propfeature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, propfeature, StudySwitchHandler.getInstance().getEvent().toString(), false);
            modeleventmanager.addPropertyEventHandler(propfeature, PROPERTY_EVENT_TYPES.PROPERTY, "control", propfeature, StudyControlHandler.getInstance().getEvent().toString(), false);
            modeleventmanager.addPropertyEventHandler(propfeature, PROPERTY_EVENT_TYPES.ANYPROPERTY, propfeature, StudySynchHandler.getInstance().getEvent().toString(), false);
            // When control names a study feature rather than "user", that feature's property
            // changes also trigger the sync handler on this job.
            if(!"user".equals(propfeature.getString("control"))) {
                EObject object = propfeature.getReference("control");
                if(object instanceof StudyFeature) {
                    modeleventmanager.addPropertyEventHandler((StudyFeature) object, PROPERTY_EVENT_TYPES.ANYPROPERTY, propfeature, StudySynchHandler.getInstance().getEvent().toString(), false);
                }
            }
        }
    }

    /**
     * Hidden group, registered last. Its properties matter only when the run is on a cluster.
     */
    private static class ClusterSettings extends OperationGroup {

        private static ClusterSettings INSTANCE = new ClusterSettings();

        public ClusterSettings() {
            super("distribute", "Cluster_settings");
            this.visible = false;
        }

        public static ClusterSettings getInstance() {
            return INSTANCE;
        }

        @Override
        protected void registerProps(PropertySet registry, PropFeature userFeature) {
            ChoiceProp pdistribute = new ChoiceProp("pdistrib", "Distribute_parameters",
                    "off", new String[] {"on", "off"}, new String[] {"On", "Off"});
            IntProp pworkers = new IntProp("pwork", "Maximum_number_of_groups", 1, new LowerBoundCheck(1));
            // The flag is named from pwork, so it is "pworkactive", the property getWorkerCount
            // checks before applying the pwork cap. Both properties exist only under "on".
            BooleanProp boolProp = new BooleanProp(pworkers.getName() + "active", "Maximum_number_of_groups", false);
            pdistribute.registerProp("on", pworkers);
            pdistribute.registerProp("on", boolProp);
            registry.registerProp(pdistribute);
        }
    }

    /**
     * Hidden group for what is updated after each solved tuple: the plot group, the probes, and
     * the accumulated output table.
     */
    public static class ResultsWhileSolvingSettings extends OperationGroup {

        private static ResultsWhileSolvingSettings INSTANCE = new ResultsWhileSolvingSettings();

        protected ResultsWhileSolvingSettings() {
            super("resultswhilesolving", "Results_while_solving");
            visible = false;
        }

        public static ResultsWhileSolvingSettings getInstance() {
            return ResultsWhileSolvingSettings.INSTANCE;
        }

        @Override
        protected void registerProps(PropertySet registry, PropFeature userFeature) {
            PropAnnotationInfo.Condition userControl = UserControlProps.userControlCheck(userFeature);

            // The plot group reference exists only under "on", matching getPlotTitle and the other
            // helpers, which read plotgroup only after checking plot.
            ChoiceProp plotprop = new ChoiceProp("plot", "Plot", "off",
                    new String[]{"on", "off"}, new String[]{"On", "Off"});
            ResultFeatureList renderfeatures = userFeature.getModel().result().getFeature();
            ResultReferenceCheck rfcheck = new ResultReferenceCheck(userFeature, renderfeatures, null, "Default", true);
            ReferenceProperty rp = new ReferenceProperty("plotgroup", "Plot_group", rfcheck);
            UserControlProps.addAnnotation(rp, userControl);
            plotprop.registerProp("on", rp);

            UserControlProps.addAnnotation(plotprop, userControl);
            registry.registerProp(plotprop);

            // With "manual", a checkbox list of probe references appears. With "all", no list is
            // registered.
            ChoiceProp probeprop = new ChoiceProp("probesel", "Probes",
                    "all", new String[]{"all", "manual"}, new String[]{"All", "Manual"});
            ProbeReferenceCheck pc = new ProbeReferenceCheck(userFeature, userFeature.getModel().probe(), null, true);
            ReferenceArrayProperty probegroups = new ReferenceArrayProperty("probes", "Probes", pc);

            probegroups.annotate().setWidgetType(IAnnotation.WidgetType.CHECKBOX_LIST);

            UserControlProps.addAnnotation(probegroups, userControl);
            probeprop.registerProp("manual", probegroups);

            UserControlProps.addAnnotation(probeprop, userControl);
            registry.registerProp(probeprop);

            // the accumulated probe table of the sweep, which is deleted with the job (AccumProbeTableEvent)
            registry.registerProp(new StringProp("accumtable", "Output_table", "new"));
        }
    }
}
