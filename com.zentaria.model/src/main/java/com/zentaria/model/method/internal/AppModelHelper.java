package com.zentaria.model.method.internal;

import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.operations.IApplicationModelOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.compile.ApplicationBuilderClassLoader;
import com.zentaria.util.exceptions.AbortMethodException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Helper for an application model. It removes the auxiliary models on disposal,
 * handles method debugging (breakpoints, stepping and call stack), holds the
 * application command manager and caches the application class loader.
 */
public class AppModelHelper 
{
    /**
     * Set when some model property has been set; cleared when read by {@link #isModelPropSet()}.
     */
    private boolean modelPropFlag = false;
    
    /**
     * The model instance that this helper is associated with.
     */
    private Model model;
    
    /**
     * The model IDs of the auxiliary models that should be removed when this helper is disposed.
     */
    private HashSet<Integer> auxModelIds = new HashSet<Integer>();
    
    /**
     * Nonzero if currently executing in a finally block. In that case the debug hook doesn't
     * throw AbortMethodException when the running method has been cancelled.
     */
    private int finallyLevel = 0;

    /**
     * 
     * @param model The model for this helper to return.
     */
    public AppModelHelper(final Model model) 
    {
        this.model = model;
    }
    
    /**
     * The model which this helper is associated with.
     */
    public Model getMe() {
        return model;
    }
    
    /**
     * Common initialization; currently does nothing.
     */
    public void commonInit() {
    }
    
    /**
     * Called on model removal to remove the auxiliary models and mark this helper disposed.
     */
    public void dispose() {
        removeAuxModels();
        markDisposed();
    }
    
    /**
     * Removes all auxiliary models that have been created.
     */
    private void removeAuxModels() {
        try {
            if (!auxModelIds.isEmpty()) {
                ArrayList<String> tags = new ArrayList<String>();
                for (Integer modelId : auxModelIds) {
                    Model m = ModelInternalUtil.getModelManager().getModel(modelId);
                    if (m != null) {
                        tags.add(m.tag());
                    }
                }
                
                ModelInternalUtil.getModelManager().removeAll(tags);
            }
        } 
        catch (Throwable e) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Error when removing a model: " + e.getMessage());
            FlLogger.logThrowable(e);
        }
    }

    /**
     * Marks this helper as disposed.
     */
    private void markDisposed() {
        disposed.set(true);
    }
    
    /**
     * Adds a temporary auxiliary model to the collection that should be removed  with the 
     * application parent model. 
     * @param modelId The id of the auxiliary model that should be removed;
     */
    public void addAuxModel(int modelId) 
    {
        auxModelIds.add(modelId);
    }
    
    /**
     * Removes an auxiliary model from the collection of models to be removed on model removal. 
     * @param modelId The id of the auxiliary model that should be removed;
     */
    public void removeAuxModel(int modelId) 
    {
        auxModelIds.remove(modelId);
    }
    
    /**
     * Called at each line of a method in the Application Builder model. It handles cancelling,
     * call stack tracking, breakpoints, stepping and stop requests.
     * @param line The line being executed.
     * @param classClassName The key of the method being executed, under which its breakpoints are stored.
     */
    public void doDebugHook(final int line, final String classClassName)
    {
        // A cancelled method is aborted at its next line, except inside a finally block, so
        // cleanup code can run to the end.
        if (ApplicationUtil.isRunningMethodCancelled() && finallyLevel <= 0 ) 
            throw new AbortMethodException("Cancelled.", true);
        
        // Application models are only debugged while a test is running.
        if (!isTestRunning() && getMe().getModelType() == ModelType.APPLICATION_MODEL)
            return;
        
        // Zero means no method is running yet, so this line is the first one executed in a call
        // chain.
        if (callStackIndex == 0)
        {
            // Notify that the first method starts executing.
            final ApplicationCommandManager.CommandData data = new ApplicationCommandManager.CommandData(ApplicationCommandManager.InfoType.MethodExecutionStartCommand);
            data.arguments.put("firstMethod", true);
            PrivilegedAction<Object> action = new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    // Fire the command.
                    getApplicationCommandManager().fireApplicationCommands(getMe(), getMe().modelData(), data);
                    return null;
                }
            };
            // Run privileged to avoid permission issues.
            CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
            AccessController.doPrivileged(action);
            // Set to 1 rather than the real depth; the depth check below then treats the first
            // tracked frame as a newly entered level.
            callStackIndex = 1;
        }
        
        // The call stack and breakpoints are only checked while breakpoints are active or while stepping.
        if (!breakpointsDisabled && hasBreakpoints || stepping) {
            // The stack is hierarchical, so check if we have entered a new level.
            final int callStackLevel = Thread.currentThread().getStackTrace().length;
            // A deeper stack only updates the stored depth; no command is sent when a level is
            // entered.
            if (callStackLevel > callStackIndex) {
                // If level entered: just increment the stack level.
                callStackIndex = callStackLevel;
            } 
            else if (callStackLevel < callStackIndex) {
                // If level exited: store old and new levels and overwrite old level with new.
                int oldCallStackIndex = callStackIndex - 1;
                int newCallStackIndex = callStackLevel - 1;
                callStackIndex = callStackLevel;
                
                // Temp copy of previous stack for step-over.
                final ApplicationCommandManager.CommandData data = new ApplicationCommandManager.CommandData(ApplicationCommandManager.InfoType.MethodExecutionOverCommand);
                data.arguments.put("oldCallStackIndex", oldCallStackIndex);
                data.arguments.put("newCallStackIndex", newCallStackIndex);
                data.arguments.put("lastMethod", false);
                PrivilegedAction<Object> action = new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        // Fire the command.
                        getApplicationCommandManager().fireApplicationCommands(getMe(), getMe().modelData(), data);
                        return null;
                    }
                };
                // Execute command in "privileged" mode to avoid permission problems.
                CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
                AccessController.doPrivileged(action);
            }

            // Get the breakpoint lines for the current method.
            final int[] breakpointLines = breakpoints.get(classClassName);
            
            // While stepping, every hook pauses, whether or not the line has a breakpoint.
            if( stepping || (breakpointLines != null &&  ArrayUtil.contains(breakpointLines, line))) {
                // Notify that execution reached a breakpoint or a step.
                final ApplicationCommandManager.CommandData data = new ApplicationCommandManager.CommandData(ApplicationCommandManager.InfoType.DebugHookCommand);
                data.arguments.put("line", line);
                data.arguments.put("method", classClassName);
                // Zero-based, matching the indexes sent in the step-over command.
                data.arguments.put("callStackIndex", callStackLevel - 1);
                // Run in "privileged" mode to avoid permission problems.
                PrivilegedAction<Object> action = new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        // Fire the command.
                        getApplicationCommandManager().fireApplicationCommands(getMe(), getMe().modelData(), data);
                        return null;
                    }
                };

                CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
                AccessController.doPrivileged(action);
            }
        }
        
        // If requested, stop the method.
        if (stopRequested) {
            // The flag is cleared before throwing, so a single request stops only one method.
            stopRequested = false;
            final String message = "Method_stopped.";
            throw new AbortMethodException(message);
        }
    }
    
    /**
     * Called from finally statement. If the number of increments is not matched then the behavior 
     * is undefined. 
     * @param delta Either 1 for entering finally block or -1 for leaving finally block.
     */
    public void doChangeFinallyLevel(int delta) {
        // Calls must be paired; clearCallStack resets the level to zero.
        finallyLevel += delta; 
    }
    
    /**
     * Stores the breakpoints of the code nodes in the nodes themselves.
     */
    public void storeLocalMethodBreakpoints(){
        List<PropFeature> localMethodNodes = new ArrayList<>();
        collectFeatures( getMe().appBuilderFeature(), localMethodNodes, AppOperationID.CODE_FEATURES );
        for (final PropFeature node : localMethodNodes) 
        {
            String classClassName = ModelEntityUtil.getEntityPath(node);
            int[] breakpointLines = breakpoints.get(classClassName);
            if (breakpointLines == null) {
                // An empty array is stored for methods without breakpoints, so the node's
                // breakpoint property is always set.
                breakpointLines = new int[0]; 
            }
            node.set("breakpoints", breakpointLines);
        }   
    }

    /**
     * Initializes the breakpoints from those stored in the code nodes.
     */
    public void initLocalMethodBreakpoints()
    {
        List<PropFeature> localMethodNodes = new ArrayList<>();
        collectFeatures( getMe().appBuilderFeature(), localMethodNodes, AppOperationID.CODE_FEATURES );
        for (final PropFeature node : localMethodNodes) 
        {
            String classClassName = ModelEntityUtil.getEntityPath(node);
            int[] breakpointLines = node.getIntArray("breakpoints");
            // An empty stored array removes any breakpoints for that method.
            setBreakpoints(classClassName, breakpointLines);
        }
    }

    
    /**
     * Recursively collects the active features that are of any of the given types.
     */
    private static void collectFeatures( PropFeatureList<? extends PropFeature> parent, List<PropFeature> nodeList, AppOperationID...ops )
    {
        for (PropFeature feat: parent.getActiveList())
        {
            for (AppOperationID op : ops)
            {
                if( op.isOfType(feat) )
                {
                    nodeList.add(feat);
                    // A feature matching several types is added only once.
                    break;
                }
            }
            // Recurses into the children even if the parent did not match, so nested code nodes
            // are found too.
            collectFeatures( feat.getFeature(), nodeList, ops);
        }
    }
    
    /**
     * The method level break points.
     */
    private Map<String, int[]> breakpoints = new ConcurrentHashMap<String, int[]>();

    /**
     * Set to stop the running method at the next debug hook.
     */
    private volatile boolean stopRequested;
    
    /**
     * The call stack depth at the last debug hook; zero when no method is running.
     */
    private int callStackIndex = 0;

    /**
     * Cached class loader for the classes of the Application Builder.
     */
    private ClassLoader appClassLoader;

    /**
     * True if any breakpoints are set.
     */
    private volatile boolean hasBreakpoints;

    /**
     * True while stepping through a method.
     */
    private boolean stepping;
    
    /**
     * Set when this helper is disposed; passed on to the created class loaders.
     */
    private final AtomicBoolean disposed = new AtomicBoolean(false);

    /**
     * The flag determines whether all breakpoint in the Code modules should be ignored.
     */
    private volatile boolean breakpointsDisabled;

    /**
     * This method is used to disable all breakpoints regardless of the setting in the code module. 
     */
    public void setBreakpointsDisabled(boolean disabled)
    {
        this.breakpointsDisabled = disabled;
    }
    
    /**
     * Set the breakpoints for a method with the specified name.
     * @param classClassName The key of the method.
     * @param breakpointLines The breakpoint lines in the Code module; an empty array removes the breakpoints.
     */
    public void setBreakpoints( String classClassName, int[] breakpointLines){
        
        // Empty means no breakpoints, so the key is removed; the map never holds an empty array.
        if( breakpointLines.length > 0 ){
            breakpoints.put(classClassName, breakpointLines);
        }else{
            breakpoints.remove(classClassName);
        }
        // Kept in step with the map so the debug hook can test a volatile flag instead of the map.
        hasBreakpoints = !breakpoints.isEmpty();
    }
    
    /**
     * Get the breakpoints for a given method.
     * @param classClassName The key of the method.
     * @return The lines where a particular script should pause.
     */
    public int[] getBreakpoints( String classClassName )
    {
        int[] breakpointLines = breakpoints.get(classClassName);
        if( breakpointLines == null ){
            // Never returns null; a new empty array is returned for methods without breakpoints.
            return new int[] {};
        }
        return breakpointLines;
    }
    

    /**
     * 
     * @return True if any evaluations should be halted at one or more lines.
     */
    public boolean hasEnabledBreakpoints() {
        if( breakpointsDisabled || breakpoints.size() <=0 ){
            return false;
        }
        return true;
    }

    /**
     * Flags if script's execution should be halted at the debugHook
     * @param stepping Halt at debugHook.
     */
    public void setIsStepping(boolean stepping) {
        this.stepping = stepping;
    }

    /**
     * Requests that the running method stops at the next debug hook.
     */
    public void stopMethodExecution(boolean stopRequested) 
    {
        this.stopRequested = stopRequested;
    }

    /**
     * Resets the call stack tracking and notifies that the method execution is over.
     */
    public void clearCallStack(){
        // Does nothing unless the debug hook has run since the last clear.
        if( callStackIndex > 0 ){
            // Temp copy of previous stack, for step-over.
            int oldCallStackIndex = callStackIndex-1;  
            callStackIndex = 0;
            stopRequested = false;
            stepping = false;

            // Send a command to the step infrastructure.
            ApplicationCommandManager.CommandData data = new ApplicationCommandManager.CommandData(ApplicationCommandManager.InfoType.MethodExecutionOverCommand);
            data.arguments.put("oldCallStackIndex", oldCallStackIndex);
            // -1 together with lastMethod tells the listener the whole call chain is over.
            data.arguments.put("newCallStackIndex", -1);
            data.arguments.put("lastMethod", true);
            getApplicationCommandManager().fireApplicationCommands(getMe(), getMe().modelData(), data);
        }
        // Reset even when no method was tracked, so an unbalanced finally count can't outlast the
        // run.
        finallyLevel = 0;
    }
    
    /**
     * Map of hash values of this model, only set while testing applications.
     */
    private Map<String, Long> modelHashes;
    
    /**
     * Map of hash values of the source model, only set while testing applications.
     */
    private Map<String, Long> sourceModelHashes;
    
    /**
     * Returns true if a test of the application model is running.
     */
    public boolean isTestRunning() {
        // The hashes are set only while testing, so their presence is the test flag.
        return modelHashes != null;
    }
    
    /**
     * @return A boolean flag, which is set if some method marks that model property has been set (no matter its real value).
     * After the flag is retrieved, the flag is automatically cleared.
     */
    public boolean isModelPropSet() 
    {
        if(modelPropFlag){
            modelPropFlag = false;
            return true;
        }
        return false;
    }
    
    /**
     * Marks that model property has been set.
     */
    public void useModelPropSet() {
        modelPropFlag = true;
    }
    
    /**
     * Sets up the hash values of this model and of the given source model.
     */
    public void setupHashesForSourceModel(Model sourceModel) {
        // sourceModelHashes stays unset when there is no source model, and neither model's hash is
        // computed.
        modelHashes = new HashMap<String, Long>();
        if (sourceModel != null) {
            sourceModelHashes = new HashMap<String, Long>();
            ((IModelInternal)getMe()).setupModelHash(modelHashes);
            ((IModelInternal)sourceModel).setupModelHash(sourceModelHashes);
        }
    }
    
    /**
     * Returns a list of features that have changed in {@code sourceModel}.
     * An exception will be thrown if these changes cannot be merged in to the current application model.
     * @return {@link List<ModelEntity>} of changed features. The list can be empty but it will not be {@code null}  
     */
    public List<ModelEntity> featureNeedUpdate(Model sourceModel) 
    {
        List<PrimitiveModelEntity> changedEntities = new ArrayList<PrimitiveModelEntity>();
        List<PrimitiveModelEntity> sourceModelChangedEntities = new ArrayList<PrimitiveModelEntity>();
        ((IModelInternal)getMe()).getChangedEntities(changedEntities, modelHashes, false);
        ((IModelInternal)sourceModel).getChangedEntities(sourceModelChangedEntities, sourceModelHashes, true);
        
        // When both models have more than 50 changes, the pairwise path comparison is skipped and
        // the merge fails at once.
        if(changedEntities.size() > 50 && sourceModelChangedEntities.size() > 50) 
        {
            // Just throw a simple exception that the two models have changed too much.
            final FlException e = new FlException("X_has_changes_that_cannot_be_merged_into_the_running_application#" + sourceModel.getDisplayString());
            throw e;
        }
        for (final PrimitiveModelEntity c : changedEntities)
        {
            for (final PrimitiveModelEntity c2 : sourceModelChangedEntities) 
            {
                // A pair conflicts only when neither entity allows being overwritten on merge.
                if (!(c.method().allowMergeOverwrite() || c2.method().allowMergeOverwrite())) 
                {
                    final String a = c.resolveModelPath();
                    final String b = c2.resolveModelPath();
                    // A prefix in either direction means one entity contains the other, or they
                    // are the same.
                    if (a.startsWith(b) || b.startsWith(a)) 
                    {
                        // Related entities have changed in both models, so they cannot be merged.
                        final FlException e = new FlException("X_has_changes_that_cannot_be_merged_into_the_running_application#" + c2.getDisplayString());
                        throw e;
                    }
                }
            }
        }
        // Only the source model's changes are returned; the raw cast is needed because the list
        // holds PrimitiveModelEntity.
        return (List)sourceModelChangedEntities;
    }
    
    /**
     * The command manager used to fire application commands.
     * It is <code>null</code> unless set.
     */
    private ApplicationCommandManager applicationCommandManager;

    /**
     * Set theApplicationCommandManager for the facade model.
     * @param m {@link ApplicationCommandManager} instance
     */
    public void setApplicationCommandManager(ApplicationCommandManager m) 
    {
        this.applicationCommandManager = m;
    }
    
    /**
     * Return if the given facade model contains a non-<code>null</code> ApplicationCommandManager.
     * @return true for a non-<code>null</code> manager
     * @see ApplicationCommandManager
     */
    public boolean hasApplicationCommandManager()
    {
        return applicationCommandManager != null;
    }

    /**
     * Get the {@link ApplicationCommandManager} for the given facade model.
     * If ApplicationCommandManager is null, the default manager of the application is returned
     * @return this is never null.
     */
    public ApplicationCommandManager getApplicationCommandManager() 
    {
        ApplicationCommandManager m;
        if (applicationCommandManager!=null)
            m = applicationCommandManager;
        else 
            m = ApplicationCommandManager.getDefaultInstance();
        return m;
    }
    
    /**
     * Call a method in the corresponding apps.
     * @param methodName The method to run.
     * @param arguments Arguments to give to the method.
     * @return Data of the method execution.               
     */
    public ApplicationUtil.MethodResult callMethod(String methodName, Object... arguments) 
    {
        
        IApplicationModelOperation op = (IApplicationModelOperation)getMe().modelData().getOperation();
        return op.execute( getMe().modelData(), getMe(), methodName, arguments );
    }

    
    /**
     * Get the class loader for the classes under the Application Builder node.
     * It is cached if the operation allows it.
     * @see ApplicationBuilderClassLoader
     */
    public ClassLoader getAppClassLoader()
    {
        IApplicationModelOperation operation = ((IApplicationModelOperation)getMe().modelData().getOperation());
        if ( !operation.isClassLoaderCachable() )
        {
            // A loader that cannot be cached is created anew on each call; the disposed flag lets
            // it know when this helper is disposed.
            return operation.createClassLoader( getMe().appBuilderFeature(), disposed );
        }
        else
        {
            if( appClassLoader == null ){
                appClassLoader = operation.createClassLoader( getMe().appBuilderFeature(), disposed );
            }
            return appClassLoader;
        }
    }

    /**
     * Return the feature path for the code node with the specified class name.
     * @param name The fully qualified class name of the code node.
     */
    public String getCodeNodeFeaturePath(String name) 
    {
        // This assumes the operation creates an ApplicationBuilderClassLoader; any other loader
        // makes the cast fail.
        return ((ApplicationBuilderClassLoader)getAppClassLoader()).getFeaturePath(name);
    }
    
    /**
     * Send the post apply changes event to the application builder nodes.
     */
    public void postApplyChanges()
    {
        // The cached loader is dropped first so that later code loads the changed classes.
        appClassLoader = null;
        for (PropFeature f : getMe().appBuilderFeature())
        {
            if (f.getOperation() instanceof IApplicationOperation)
                ((IApplicationOperation)f.getOperation()).postApplyChanges((AppBuilderFeature)f);
        }
    }

    /**
     * Clears cached class loader and transient data of all methods/Code nodes in a model.
     */
    public void clearClassLoader() 
    {
        appClassLoader = null;
        AppBuilderFeatureList appBuilderFeatures = getMe().appBuilderFeature();
        
        // Collect the method nodes, also those in forms.
        List<PropFeature> methodNodes = new ArrayList<>();
        collectFeatures(appBuilderFeatures, methodNodes, AppOperationID.METHOD_FEATURES);
        for (final FormFeature form : getMe().form())
        {
            // Method nodes in forms are kept under each form's own app feature, so they are
            // collected separately.
            collectFeatures(form.getAppFeature().appBuilderFeature(), methodNodes, AppOperationID.METHOD_FEATURES );
        }
        methodNodes.stream()
                   .map( node -> (IApplicationOperation)node.getOperation() )
                   .forEach( op -> op.refreshTransientData() );
    }

    /**
     * Updates the initial values of the declaration nodes, including those in forms.
     */
    public void updateDeclarationInitialValues(AppFeature forAppFeature) 
    {
        // The value-list and unit-set types are joined with the primitive data types into a single
        // list of types to match.
        AppOperationID[] ops =  ArrayUtil.flatten( new AppOperationID[][] { { AppOperationID.VALID_VALUES, AppOperationID.UNIT_SET }, 
                                                          AppOperationID.PRIMITIVE_DATA } );
        List<PropFeature> nodes = getMe().appBuilderFeature().stream()
                                         .filter( feat -> AppOperationID.isOfType( feat, ops) )
                                         .collect(Collectors.toList());
        // Only declarations directly under a form are added; deeper nesting is not searched.
        nodes.addAll( getMe().appBuilderFeature().stream()
                              .filter( feat -> AppOperationID.isOfType( feat, AppOperationID.FORM) )
                              .flatMap( form -> form.getFeature().stream())
                              .filter( feat -> AppOperationID.isOfType( feat, ops) )
                              .collect(Collectors.toList())
                               );
        ApplicationUtil.updateDeclarationInitialValues(nodes, forAppFeature);
    }

}
