/*
 * Runs an external command as one step of a batch sequence and lets the user follow or steer it
 * afterwards through the "operation" and "status" properties. schedule checks the stored status,
 * marks it "Scheduling", and prepares a ProcessBuilder from the "cmd" array and an output base
 * taken from "filename". run then starts that builder and sends the output to outputBase + ".log".
 * run relies on the two fields that schedule sets, so schedule must come first. runSubFeatures
 * handles the chosen operation, copies the log into "status" and resets the operation to "update".
 */
package com.zentaria.batch.operations;

import com.zentaria.batch.BatchFiles;
import com.zentaria.batch.BatchSequenceNode;
import com.zentaria.batch.OperationGroup;
import com.zentaria.batch.ParamSweepState;
import com.zentaria.batch.actions.ProgramOpener;
import com.zentaria.batch.externalprocess.ExternalProcess;
import com.zentaria.batch.externalprocess.ProgressStatus;
import com.zentaria.batch.externalprocess.StopLogging;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.classes.OutputForwarder;
import com.zentaria.util.classes.ManagedProcess;
import com.zentaria.util.exceptions.FlException;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.eclipse.emf.ecore.EObject;

public class BatchProcess extends BatchSequenceNode
{
    /**
     * Set by schedule and started by run; holds the command, environment and working directory for
     * the child process.
     */
    private ProcessBuilder processBuilder = null;
    /**
     * Path prefix for this run's files; the output log is outputBase + ".log", and errors are
     * recorded against this same base.
     */
    private String outputBase = null;

    public BatchProcess(String tag)
    {
        super(tag);
    }

    @Override
    protected OperationGroup[] createBuildingBlocks()
    {
        // The general group holds cmd, filename and clustertype; the status group holds operation
        // and status.
        return new OperationGroup[] { ProcessGeneralSettings.getInstance(), ProcessStatusSettings.getInstance() };
    }

    public String getDescription()
    {
        return "External_process";
    }

    @Override
    protected void onRun(PropFeature feature)
    {
        // parseBoolean ignores case and the default is "false", so an unset or non-"true" cs.batch
        // property leaves the settings as they are.
        if (Boolean.parseBoolean(System.getProperty("cs.batch", Boolean.toString(false))))
        {
            feature.set("cmd", new String[0]);
            feature.set("filename", "");
            feature.set("clustertype", "none");
        }
    }

    @Override
    protected void runSubFeatures(PropFeature feature, ParamSweepState state)
    {
        // This test is case-sensitive, unlike the parseBoolean test in onRun: only the exact
        // string "true" skips the operations.
        if (Boolean.toString(true).equals(System.getProperty("cs.batch"))) return;

        EObject currentFeat = feature;
        // Climbs two containment levels at a time while the grandparent is a BatchFeature. For
        // feature → c1 → BatchFeature A → c2 → X, where X is not a BatchFeature, it stops at A.
        while (currentFeat.eContainer() != null && currentFeat.eContainer().eContainer() instanceof BatchFeature)
        {
            currentFeat = currentFeat.eContainer().eContainer();
        }
        BatchFeature outerFeat = (BatchFeature)currentFeat;

        // Records whether the outer state key was already changed, so the finally block marks it
        // saved only if it was clean on entry.
        boolean isDirty = outerFeat.isStateKeyChanged();
        try
        {
            String operation = feature.getString("operation");
            // "update" needs no work of its own; control falls through to the log refresh below.
            if ("update".equals(operation))
            {
            }
            else if ("progress".equals(operation))
            {
                String outputFile = feature.getString("filename");
                ExternalProcess proc = new ExternalProcess(outputFile);
                StopLogging log = new StopLogging(proc, outputFile);
                log.execute();
                String status = BatchFiles.readStatusFor(feature);
                // Anything other than Done, Running or Scheduling counts as failure, for example
                // "Cancel". The throw skips the status refresh and the operation reset, but the
                // finally block still runs.
                if (!status.contains("Done") && !status.contains("Running") && !status.contains("Scheduling"))
                {
                    FlException error = new FlException("Process_status_indicates_that_process_failed");
                    error.addParameterPair("Log", BatchFiles.readLogFor(feature));
                    throw error;
                }
            }
            else if ("cancel".equals(operation))
            {
                // cancel, stop and clear only write a status marker. "Unknown" is one of the
                // states that schedule accepts for a new run.
                BatchFiles.writeStatusFor(feature, "Cancel");
            }
            else if ("stop".equals(operation))
            {
                BatchFiles.writeStatusFor(feature, "Stop");
            }
            else if ("clear".equals(operation))
            {
                BatchFiles.writeStatusFor(feature, "Unknown");
            }
            else if ("rerun".equals(operation))
            {
                // Assumes the grandparent is a BatchFeature whose operation is a BatchData, and
                // asks it to run this node again by its tag.
                BatchFeature outerBatchFeat = (BatchFeature)feature.eContainer().eContainer();
                BatchData data = (BatchData)outerBatchFeat.getOperation();
                data.executeProcess(outerBatchFeat, state, feature.tag(), 1, "now");
            }
            // "status" gets the log text, not the status marker. Resetting to "update" makes the
            // next run a plain refresh.
            feature.set("status", BatchFiles.readLogFor(feature));
            feature.set("operation", "update");
        }
        finally
        {
            if (!isDirty) outerFeat.saveStateKey();
        }
    }

    protected void schedule(PropFeature feature, ParamSweepState state)
    {
        // Scheduling is allowed only after Done, Error or Unknown. A status of "Running",
        // "Scheduling", "Cancel" or "Stop" throws instead.
        String status = BatchFiles.readStatusFor(feature);
        if (status.contains("Done") || status.contains("Error") || status.contains("Unknown"))
        {
            // Written before anything else, so a second schedule call for the same feature sees
            // "Scheduling" and refuses.
            BatchFiles.writeStatusFor(feature, "Scheduling");
            feature.set("clustertype", state.getSweepType());
            outputBase = feature.getString("filename");
            // Removes the previous run's log so that run starts a fresh file.
            BatchFiles.deleteFile(outputBase + ".log");
            String[] cmd = feature.getStringArray("cmd");
            processBuilder = new ProcessBuilder(cmd);
            ManagedProcess.configure(processBuilder);
            // A null directory makes the child inherit this JVM's current working directory.
            processBuilder.directory(null);
        }
        else
        {
            throw new FlException("Process_status_indicates_that_process_is_running");
        }
    }

    public void run()
    {
        // If start or waitFor throws, exitValue stays 0. The catch then records that throwable,
        // and the exit check below adds no second error.
        int exitValue = 0;
        try
        {
            PrintStream modeloutRedirect = null;
            try
            {
                // The same stream is passed as both forwarder targets, so both of the process's
                // output streams go into the one log file.
                modeloutRedirect = new PrintStream(new FileOutputStream(outputBase + ".log"));
                ManagedProcess exec = new ManagedProcess(processBuilder.start(),
                                                new OutputForwarder(modeloutRedirect, modeloutRedirect)
                                                {
                                                    @Override
                                                    public void printLine(String text)
                                                    {
                                                        // Only lines that contain this exact message are
                                                        // dropped; all other lines, including null, go to
                                                        // the log.
                                                        if (text != null && text.contains("This process is attempting to exclude an item from Time Machine by path without administrator privileges"))
                                                        {
                                                            // suppress the "Time Machine by path" warning
                                                        }
                                                        else
                                                            super.printLine(text);
                                                    }
                                                });
                // Blocks until the child exits.
                exitValue = exec.waitFor();
            }
            finally
            {
                // Closing in the inner finally releases the log file even when start or waitFor
                // throws.
                if (modeloutRedirect != null) modeloutRedirect.close();
            }
        }
        catch (Throwable e)
        {
            // Catching Throwable means Errors raised while starting the process are also written
            // to the error record rather than escaping run.
            BatchFiles.writeError(outputBase, e);
        }

        if (exitValue != 0)
        {
            BatchFiles.writeError(outputBase, new FlException("Program_did_not_exit_normally"));
        }
    }

    private static class ProcessGeneralSettings extends OperationGroup
    {
        /**
         * One shared instance serves every BatchProcess through createBuildingBlocks.
         */
        private static ProcessGeneralSettings instance = new ProcessGeneralSettings();

        public ProcessGeneralSettings()
        {
            super("general", "General");
        }

        public static ProcessGeneralSettings getInstance()
        {
            return instance;
        }

        @Override
        protected void registerProps(PropertySet registry, PropFeature feature)
        {
            registry.registerProp(new StringArrayProp("cmd", "Start_command", ""));

            Property filename = new StringProp("filename", "Filename", "");
            filename.addSideEffect(new ProgramOpener(feature, "filename"));
            registry.registerProp(filename);

            // Stored values and display labels are paired by index, so "none" shows as
            // "Not_distributed". The field is hidden: schedule fills it from the sweep type, and
            // onRun sets it to "none" in cs.batch mode.
            Property clusterType = new StringProp("clustertype", "Cluster_type", "general", new ChoiceOptions(new String[]{"general", "whpc2008", "wccs2003", "none"}, new String[]{"General", "HPCS_2008", "WCCS_2003", "Not_distributed"}));
            clusterType.annotate().hide();
            registry.registerProp(clusterType);
        }
    }

    private static class ProcessStatusSettings extends OperationGroup
    {
        private static ProcessStatusSettings instance = new ProcessStatusSettings();

        public ProcessStatusSettings()
        {
            super("process", "Process_status");
        }

        public static ProcessStatusSettings getInstance()
        {
            return instance;
        }

        @Override
        protected void registerProps(PropertySet registry, PropFeature feature)
        {
            // Each stored value maps to the label at the same index. runSubFeatures compares
            // against these exact strings.
            Property operation = new StringProp("operation", "Operation", "update",
                                      new ChoiceOptions(new String[] { "update", "progress", "cancel", "stop", "clear", "rerun" },
                                            new String[] { "Update_log", "Show_progress", "Cancel_process", "Stop_process", "Clear_status", "Rerun_job" }));
            operation.annotate().markRuntime();
            registry.registerProp(operation);

            Property status = new StringProp("status", "Status", "");
            status.annotate().markRuntime();
            // ProgressStatus supplies the status text, and the field is shown as a text area.
            status.annotate().setUpdater(new ProgressStatus(feature));
            status.annotate().setWidgetType(IAnnotation.WidgetType.TEXT_AREA)
                    .setSize(IAnnotation.WidgetSize.NORMAL, IAnnotation.WidgetSize.LARGE, true, true);
            registry.registerProp(status);
        }
    }
}
