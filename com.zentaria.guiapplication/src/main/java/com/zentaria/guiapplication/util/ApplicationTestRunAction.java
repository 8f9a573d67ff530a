/*
 * Launches a test-run copy of the open model in its own window, and later pushes edits into that
 * running copy. For a run, doAction validates the application. launchTestRunModel then copies the
 * model under a progress dialog and parks it in the static testRunModelHolder. The action passes
 * itself as the listener to openTestRunWindow, and windowOpened loads the parked model into that
 * window and clears the holder. A live update instead finds the window tagged
 * "testrunapplication", validates, and lets synchronizeModels merge the source model into the
 * running one, with the user's dialog answers choosing whether to reload, close or continue.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.WindowType;
import com.zentaria.gui.views.QuestionView;
import com.zentaria.guimph.ModelHolder;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.WindowOpenListener;
import com.zentaria.guimph.actions.MphDesktopAction;
import com.zentaria.guimph.modnav.ModelNavigatorUtil;
import com.zentaria.guimph.progress.ProgressRunner;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.application.util.IApplicationCommand;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.ReferenceDatabase;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.nativeutil.preferences.PreferenceChangeListener;
import com.zentaria.nativeutil.preferences.PreferenceChangeManager;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.runnable.ProgressHandle;
import com.zentaria.nativeutil.runnable.ProgressHandles;
import com.zentaria.nativeutil.runnable.ProgressRunnable;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.AbortMethodException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.SystemIcon;
import com.zentaria.widgets.actions.CsAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("serial")
public class ApplicationTestRunAction extends MphDesktopAction implements WindowOpenListener, PreferenceChangeListener
{

    /**
     * Outcome of synchronizeModels. SUCCESS applies the merged model to the running window, RELOAD
     * relaunches through the run action, CLOSE closes the running window and CONTINUE leaves it
     * untouched.
     */
    enum SyncAction
    {
        SUCCESS, CONTINUE, RELOAD, CLOSE
    }

    /**
     * The two variants of this action; each constant carries the label key, icon file and keyboard
     * accelerators passed straight to the superclass constructor.
     */
    public enum Type
    {
        RUN_APPLICATION("Test_application", "app_run_application.png", new CsAction.KeyboardAccelerator(SystemUtil.Platform.WINDOWS, "ACCEL+F8")),
        LIVEUPDATE_APPLICATION("Apply_changes", "app_swap_application.png", new CsAction.KeyboardAccelerator("ACCEL+SHIFT+F8"));

        final String text, icon;
        final CsAction.KeyboardAccelerator[] keyboardAccelerators;

        private Type(String text, String icon, CsAction.KeyboardAccelerator... keyboardAccelerators)
        {
            this.text = text;
            this.icon = icon;
            this.keyboardAccelerators = keyboardAccelerators;
        }

        /**
         * Builds the tag from the constant name, e.g. RUN_APPLICATION gives
         * "application_run_application"; the English locale keeps the lowercasing independent of
         * the default locale. The live update path uses this tag to look up the run action.
         */
        public String getActionTag()
        {
            return "application_" + this.name().toLowerCase(Locale.ENGLISH);
        }
    }

    /**
     * Only RUN_APPLICATION instances register with this manager, and dispose removes them again.
     */
    private final PreferenceChangeManager preferenceManager = Preferences.getInstance().getPreferenceChangeManager();

    private static final String ALLOW_APPLICATIONS_PREF = "security.zentaria.allowapplications";

    /* Test run model being launched; cleared once its window has been set up */
    private static ModelHolder testRunModelHolder;

    private final Type type;

    /* Enabled state shared by all live update actions */
    private static boolean liveUpdateEnabled = false;
    /**
     * Time of the last successful launch in milliseconds, zero when none is pending; doAction uses
     * it to ignore repeated runs within 2000 ms, and windowOpened and the error paths reset it.
     */
    private long launchTime = 0;
    private CsAction.ActionSize preferredSize = CsAction.ActionSize.DEFAULT;

    public ApplicationTestRunAction(Type type)
    {
        super(type.getActionTag(), type.text, new CsIcon(type.icon), type.keyboardAccelerators);
        this.type = type;

        // RUN_APPLICATION follows the preference and listens for its changes;
        // LIVEUPDATE_APPLICATION starts from the shared static flag, so a new instance takes the
        // state last set on any live update action.
        boolean active;
        switch (type)
        {
        case RUN_APPLICATION:
            active = Preferences.getInstance().getBooleanPreference(ALLOW_APPLICATIONS_PREF);
            this.preferenceManager.addListener(ALLOW_APPLICATIONS_PREF, this);
            break;

        case LIVEUPDATE_APPLICATION:
            active = liveUpdateEnabled;
            break;

        default:
            active = true;
        }
        setEnabled(active);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // For live update actions the value is also written to the static field that new live
        // update instances start from; the run action's state lives only in the superclass.
        switch (this.type)
        {
        case LIVEUPDATE_APPLICATION:
            liveUpdateEnabled = enabled;
            break;

        default:
            break;
        }

        super.setEnabled(enabled);
    }

    @Override
    public void preferenceChanged(String key, String message)
    {
        // The key and message are ignored and the preference is read again; only run actions
        // register, so only they are toggled here.
        boolean active = Preferences.getInstance().getBooleanPreference(ALLOW_APPLICATIONS_PREF);

        setEnabled(active);
    }

    private void validateApplication(String message)
    {
        // Every FORM feature has its properties created before any check, so this happens even
        // when validation then fails.
        final PropFeatureList<PropFeature> forms = (PropFeatureList<PropFeature>) getModel().appBuilderFeature();
        for (PropFeature form : forms)
        {
            if (AppOperationID.FORM.isOfType(form)) 
            {
                WindowPreviewAction.createProperties(form, form.tag());
            }
        }
        
        // The first code feature with errors stops the action; the message key and the feature's
        // display path are joined with "#".
        for (PropFeature f : CodeFeatureUtil.getCodeFeatures(getModel()))
        {
            if (ApplicationUtil.methodContainsErrors(f)) 
            {
                throw new FlException(message +"#"+ ModelEntityUtil.getEntityDisplayPath(f));
            }
        }

        // An external Java library feature flagged with an error fails with its label passed as
        // the Label parameter.
        for (PropFeature feature : PropFeatureUtil.findAllOfType((PropFeatureList) getModel().appBuilderFeature(), new IOperationID[]{AppOperationID.EXTRNAL_JAVA_LIBRARY}))
        {
            AppBuilderFeature appBuilderFeature = (AppBuilderFeature)feature;

            if (appBuilderFeature.hasError()) 
            {
                throw new FlException("Error_in_external_library").addParameterPair("Label", feature.label());
            }
        }
    }

    @Override
    protected void doAction()
    {
        // Only plain models on a desktop client can be test run; any other state returns
        // silently.
        if((getDesktopWindow().getModel().getModelType() != ModelType.MODEL) || !SystemUtil.clientHasDesktop())
        {
            return;
        }
        // View, result and physics properties are stored for both action types before branching,
        // even when validation later fails.
        getDesktopWindow().getModel().view().storeLocalProperties();
        getDesktopWindow().getModel().result().storeLocalProperties();
        getDesktopWindow().getModel().physics().storeLocalProperties();
        
        switch (this.type)
        {
        case RUN_APPLICATION:
            try
            {
                /* Avoid spamming test run, when you already tries to launch it */
                if (this.launchTime != 0 && testRunModelHolder != null && System.currentTimeMillis() - this.launchTime < 2000)
                {
                    // Returning here still runs the finally block, so the action is re-enabled.
                    return;
                }
                // Validation runs before disabling; a failure passes through the catch blocks
                // below, which clear the shared launch state.
                validateApplication("Cannot_test_application_because_of_syntax_errors_in_method_X");

                
                // Disabled for the duration of the launch; the finally block re-enables it whether
                // the launch succeeds, is cancelled or throws.
                setEnabled(false);

                launchTestRunModel(getDesktopWindow());
                // The timestamp is set only after the copy succeeded, just before the window is
                // requested.
                this.launchTime = System.currentTimeMillis();
                getDesktopWindow().getPrimaryDesktop().openTestRunWindow(this);
            }
            // An AbortMethodException is an FlException: it is caught first, so an abort is always
            // rethrown, even one marked as a cancel.
            catch (AbortMethodException rethrow)
            {
                /* Any exceptions during test run should restore the state */
                testRunModelHolder = null;
                launchTime = 0;
                throw rethrow;
            }
            catch (FlException rethow)
            {
                /* Any exceptions during test run should restore the state */
                testRunModelHolder = null;
                launchTime = 0;
                // A cancelled launch ends quietly after clearing the state; other FlExceptions
                // propagate.
                if(rethow.isCancelException())
                {
                    return;
                }
                throw rethow;
            }
            catch (RuntimeException rethrow)
            {
                /* Any exceptions during test run should restore the state */
                testRunModelHolder = null;
                launchTime = 0;
                throw rethrow;
            }
            finally
            {
                setEnabled(true);
            }
            break;

        case LIVEUPDATE_APPLICATION:
            // The running test application is found by its window tag; without such a window there
            // is nothing to update.
            MphDesktopWindow targetWindow = (MphDesktopWindow) getDesktopWindow().getApplication().getWindowManager().getWindow("testrunapplication");
            if(targetWindow == null)
            {
                throw new NullPointerException("No running application.");
            }
            validateApplication("Cannot_update_application_because_of_syntax_errors_in_method_X");
            SyncAction action = synchronizeModels(getDesktopWindow().getModel(), targetWindow.getModel(), targetWindow);
            switch (action)
            {
            case SUCCESS: //apply
                // A new holder wrapping the already merged target model is used to reset the
                // running window in application mode.
                ModelHolder state = new ModelHolder();
                state.setModel(targetWindow.getModel());
                targetWindow.reset(MphDesktopWindow.ResetType.APPLICATION, state);
                targetWindow.activate();
                break;

            case RELOAD:
                try
                {
                    // Triggers the run action by its tag, launching a new test-run copy; a failing
                    // launch clears the holder before rethrowing.
                    getDesktopWindow().getActionManager().getAction(Type.RUN_APPLICATION.getActionTag()).triggerAction();
                }
                catch (FlException rethrow)
                {
                    testRunModelHolder = null;
                    throw rethrow;
                }
                break;

            case CLOSE:
                targetWindow.close();
                break;
            default:
                /* CONTINUE: keep the running application as it is */
                break;
            }

        default:
            break;
        }
    }

    @Override
    public UndoType getUndoType()
    {
        return UndoType.NONE;
    }


    /**
     * Overrides the size reported by getPreferredSize, which is DEFAULT until this is called.
     */
    public void setPreferredSize(CsAction.ActionSize size)
    {
        this.preferredSize = size;
    }

    @Override
    public CsAction.ActionSize getPreferredSize()
    {
        return this.preferredSize;
    }

    /**
     * Copies the source model for a test run under a cancelable progress dialog and stores the
     * prepared copy in testRunModelHolder, which must be null on entry.
     */
    private void launchTestRunModel( final MphDesktopWindow window)
    {
        // A holder still set on entry is cleared before IllegalStateException is thrown, so only
        // this attempt fails and the next one can proceed.
        if(testRunModelHolder != null)
        {
            testRunModelHolder = null;
            throw new IllegalStateException();
        }

        final String targetTag = ModelInternalUtil.uniquetag("Model");

        
        // The holder is created before the copy and gets its model only at the end, once the copy
        // is fully prepared.
        testRunModelHolder = new ModelHolder();

        final ProgressHandle runnable = new ProgressHandles.Simple("Launching_application");
        // One-element array lets the anonymous runnable hand the copied model back to this method.
        final Model result[] = new Model[1];

        ProgressRunner.run(window, new ProgressRunnable(runnable)
        {
            @Override
            public boolean isCancelable()
            {
                return true;
            }

            @Override
            public void execute()
            {
                // Six equal steps; integer division gives a step size of 100 / 6 = 16.
                double times[] = new double[]
                { 1, 1, 1, 1, 1, 1};
                runnable.setStepSize(100 / times.length);

                try
                {
                    final Model sourceModel = window.getModel();
                    
                    try
                    {
                        sourceModel.storeLocalMethodBreakpoints();                            
                        Model model = sourceModel.getCopyForTestRun(targetTag, runnable);
                        // CAD id files are copied for every geometry feature of the copy before it
                        // is handed back.
                        copyCadIds(model);
                        result[0] = model;
                    }
                    catch (Throwable rethrow)
                    {
                        // Any Throwable from the copy, errors included, is wrapped in an
                        // FlException; the outer finally still finishes the progress handle.
                        throw new FlException(rethrow);
                    }
                }
                finally
                {
                    runnable.finish();
                }
            }

            
        }, runnable);

        final Model testRunModel = result[0];

        // If no model was stored, nothing below runs and the holder stays set without a model.
        if(testRunModel != null)
        {
            MphDesktopWindow siblingWindow = getDesktopWindow().getPrimaryDesktop().getSecondaryWindow(WindowType.APPLICATION_BUILDER);
            // The debug command comes from the open application builder window if there is one,
            // otherwise from this window.
            IApplicationCommand testRunCommand = siblingWindow != null ? siblingWindow.getDebugApplicationCommand() : getDesktopWindow().getDebugApplicationCommand();

            /*
             * Commands issued while resetting the model data go through the debug application command.
             */
            testRunModel.setApplicationCommandManager(new ApplicationCommandManager.StartupCommandManager());

            // The command is attached only while resetModelData runs; the finally block detaches
            // and disposes it even when the reset throws.
            try
            {
                testRunModel.getApplicationCommandManager().addApplicationCommand(testRunCommand);
                testRunModel.resetModelData(false, false);
            }
            finally
            {
                testRunModel.getApplicationCommandManager().removeApplicationCommand(testRunCommand);
                getDesktopWindow().disposeDebugApplicationCommand(testRunCommand);
            }

            Model sourceModel = window.getModel();

            // After the reset, hashes against the source are set up and both variants of the
            // client and server thumbnail paths are copied from the source before
            // postApplyChanges.
            testRunModel.setupHashesForSourceModel(sourceModel);
            testRunModel.setModelThumbNailPathClient( sourceModel.getModelThumbNailPathClient(true), true);
            testRunModel.setModelThumbNailPathClient( sourceModel.getModelThumbNailPathClient(false), false);
            testRunModel.setModelThumbNailPathServer( sourceModel.getModelThumbNailPathServer(true), true, false);
            testRunModel.setModelThumbNailPathServer( sourceModel.getModelThumbNailPathServer(false), false, false);
            testRunModel.postApplyChanges();
     
            testRunModelHolder.setModel(testRunModel);
            
            // Registration with the model manager comes last, after the holder already has the
            // model.
            ModelInternalUtil.getModelManager().addModel(testRunModel,false);

        }
    }


    /**
     * Receives the newly opened test-run window, resets it from testRunModelHolder, sets up
     * navigation for the copied model and copies the breakpoint setting.
     */
    @Override
    public void windowOpened( final MphDesktopWindow window)
    {
        try
        {
            window.activate();
            window.reset(MphDesktopWindow.ResetType.TEST_RUN, testRunModelHolder);

            window.updateTitle();
            window.initializeNewModel(MphDesktopWindow.ResetType.APPLICATION);
            Model resultModel = testRunModelHolder.getModel();

            ModelNavigatorUtil.setupModel(window, new HashMap<>(), resultModel);
            
            MphDesktopWindow siblingWindow = getDesktopWindow().getPrimaryDesktop().getSecondaryWindow(WindowType.APPLICATION_BUILDER);

            /*
             * Copy the current disable breakpoint setting
             */
            if (siblingWindow != null)
            {
                resultModel.setBreakpointsDisabled(siblingWindow.getActionManager().getAction("DisableAllBreakpointsAction").isSelected());
            }
            else
            {
                // Without an application builder window, breakpoints in the running copy are
                // disabled.
                resultModel.setBreakpointsDisabled(true);
            }
        }
        finally
        {
            // Clearing both in finally, even on failure, ends the pending launch so a new run is
            // neither ignored nor rejected.
            testRunModelHolder = null;
            launchTime = 0;
        }
    }

    /**
     * Merges the source model into the running target model and returns what doAction should do
     * next. If the target cannot list its outdated entities, nothing is merged and the user
     * chooses between a reload (YES) and leaving the application as it is.
     */
    private SyncAction synchronizeModels(Model sourceModel, Model targetModel, MphDesktopWindow window)
    {
        List<ModelEntity> featureToUpdate = null;
        try
        {
            featureToUpdate = targetModel.featureNeedUpdate(sourceModel);
        }
        catch (FlException rethrow)
        {
            QuestionView.Answer answer = getDesktopWindow().getViewManager().showQuestionDialog(QuestionView.Type.YES_NO, "Hot_code_swap",
                    "Some_changes_could_not_be_applied");
            if (answer.getBase() == QuestionView.Answer.YES)
                return SyncAction.RELOAD;
            // NO, or any other answer, leaves the running application as it is.
            return SyncAction.CONTINUE;
        }

        // Entities are keyed by resolved model path, so a later entity with the same path replaces
        // an earlier one.
        Map<String, ModelEntity> featureNeedUpdate = new HashMap<>(featureToUpdate.size());

        for (ModelEntity entity : featureToUpdate)
        {
            featureNeedUpdate.put(entity.resolveModelPath(), entity);
        }

        boolean didSync = false;
        List<Exception> executionExceptions = new ArrayList<>();
        // When present, the reference database brackets the whole merge: it is prepared before and
        // finished in the finally block, even if a sync throws.
        ReferenceDatabase referenceDatabase = targetModel.getNode().getRoot().getReferenceDatabase();
        if(referenceDatabase != null)
        {
            referenceDatabase.prepareDatabasePreCopy();
        }
        try
        {
            // appBuilderFeature and modelData are merged first, then each listed entity; failures
            // are collected in executionExceptions.
            didSync = targetModel.appBuilderFeature().synchronizeUpdate(sourceModel.appBuilderFeature(), ModelEntity.SYNCHRONIZEPASS.ALL, executionExceptions);
            // The &= on booleans does not short-circuit, so every synchronizeUpdate still runs
            // after an earlier one returned false.
            didSync &= targetModel.modelData().synchronizeUpdate(sourceModel.modelData(), ModelEntity.SYNCHRONIZEPASS.ALL, executionExceptions);

            if(featureNeedUpdate.size() > 0)
            {
                // Walks every content of the target node, unwrapping Node objects to their entity,
                // and syncs each one whose path is listed. Matched paths are removed so each syncs
                // once, and the walk stops as soon as the map is empty.
                Iterator<?> iterator = targetModel.getNode().allContents(true);
                while (iterator.hasNext() && featureNeedUpdate.size() > 0)
                {
                    Object next = iterator.next();
                    if (next instanceof Node)
                    {
                        next = ((Node) next).getObjectEntity();
                    }
                    if (next instanceof ModelEntity)
                    {
                        String resolvedModelPath = ((ModelEntity) next).resolveModelPath();
                        if(featureNeedUpdate.containsKey(resolvedModelPath))
                        {
                            didSync &= ((ModelEntity)next).synchronizeUpdate(featureNeedUpdate.get(resolvedModelPath), ModelEntity.SYNCHRONIZEPASS.ALL, executionExceptions);
                            featureNeedUpdate.remove(resolvedModelPath);
                        }
                    }
                }
            }
        }
        finally
        {
            if(referenceDatabase != null)
            {
                // A true result from finishDatabasePostCopy marks the merge as failed.
                didSync &= !referenceDatabase.finishDatabasePostCopy();
            }
        }

        // Hashes and postApplyChanges are applied even when the merge failed.
        targetModel.setupHashesForSourceModel(sourceModel);
        targetModel.postApplyChanges();
        
        // On any failure the user chooses Restart (the default), Continue (also the escape answer)
        // or Close; an answer matching none of these three falls through to SUCCESS.
        if (!didSync || executionExceptions.size() > 0)
        {
            QuestionView.Answer answer = getDesktopWindow().getViewManager().showQuestionDialog(
                    QuestionView.Type.CUSTOM.withIcon(SystemIcon.warningIcon).withDefaultAnswer(QuestionView.Answer.CUSTOM_FIRST).withEscapeAnswer(QuestionView.Answer.CUSTOM_SECOND).withAnswers(new QuestionView.Answer[]
                            {QuestionView.Answer.CUSTOM_FIRST.withLabel("Restart"),QuestionView.Answer.CUSTOM_SECOND.withLabel("Continue"),QuestionView.Answer.CUSTOM_THIRD.withLabel("Close") }), "Hot_code_swap",
                    "Some_changes_could_not_be_applied_and_the_running_application_may_be_in_an_inconsistent_state");
            if (answer.getBase() == QuestionView.Answer.CUSTOM_FIRST)
                return SyncAction.RELOAD;
            if (answer.getBase() == QuestionView.Answer.CUSTOM_SECOND)
                return SyncAction.CONTINUE;
            if (answer.getBase() == QuestionView.Answer.CUSTOM_THIRD)
                return SyncAction.CLOSE;
        }

        
        return SyncAction.SUCCESS;
    }

    /**
     * Copies the CAD ids file of every feature in every geometry sequence of the model; each
     * feature's operation must be an IGeomOperation or the cast throws ClassCastException. An
     * IOException is wrapped in an FlException.
     */
    private static void copyCadIds(Model targetModel)
    {
        try
        {
            for (GeomSequence seq : targetModel.geom())
            {
                for (PropFeature feature : seq.feature())
                {
                    ((IGeomOperation) feature.getOperation()).copyCadIdsFile();
                }
            }
        }
        catch (IOException rethrow)
        {
            throw new FlException(rethrow);
        }
    }
    @Override
    public void dispose()
    {
        super.dispose();
        // Only run actions registered a preference listener, so only they remove one.
        if(this.type == Type.RUN_APPLICATION)
        {
            this.preferenceManager.removeListener(ALLOW_APPLICATIONS_PREF, this);
        }
    }

    @Override
    public boolean allowEnabledWhileParentDisabled()
    {
        // The run action may stay enabled while its parent is disabled; the live update action may
        // not.
        switch (this.type)
        {
        case RUN_APPLICATION:
            return true;

        default:
            return false;
        }
    }
}
