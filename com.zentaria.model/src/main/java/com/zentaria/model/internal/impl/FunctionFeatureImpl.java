/*
 * Implements a function feature whose work is done by an IFunctionOperation created from the
 * feature's operation ID; import, export, plotting, element syntax, names, default name and event
 * handling all cast getOperation() and forward to it. Each public mutator follows the same
 * pattern: when a client manager exists and this feature is not locally writable, the call runs
 * inside cm.modify on the manager's copy and a MethodCall is logged when history logging is on;
 * otherwise a package-private worker runs directly. The feature registers its functions, and
 * optionally scalar variables, into the physics variable data. The evaluating flag is true only
 * while registerVariables runs.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class FunctionFeatureImpl extends PropFeatureImpl
    implements FunctionFeature
{

    protected FunctionFeatureImpl()
    {
        // Cleared again in the finally block of registerVariables, so it is false outside that
        // call.
        evaluating = false;
    }

    @Override
    protected IOperation createOperation()
    {
        // The operation is stored with setOperation before initialize(this) runs, so getOperation
        // already returns it during initialization.
        IOperation op = OperationManager.create(OperationType.FUNCTION, getOperationID());
        setOperation(op);
        ((IFunctionOperation)op).initialize(this);
        return op;
    }

    @Override
    protected PropFeatureList createFeatureList()
    {
        return ModelFactory.eINSTANCE.createFunctionFeatureList();
    }

    @Override
    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.FUNCTION_FEATURE;
    }

    public String getPlotScope()
    {
        return (String)eGet(ModelPackage.Literals.FUNCTION_FEATURE__PLOT_SCOPE, true);
    }

    public void setPlotScope(String newValue)
    {
        eSet(ModelPackage.Literals.FUNCTION_FEATURE__PLOT_SCOPE, newValue);
    }

    /**
     * Returns this feature's child list cast to FunctionFeatureList.
     */
    public FunctionFeatureList feature()
    {
        return getXmeshScopeDot();
    }

    /**
     * Lookup by name restricted to the "function_feature" type, through findFeature; the
     * transactional path logs the call with its result.
     */
    public FunctionFeature feature(final String nameArg)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        if(cm != null && !cm.isWritable(this))
            return (FunctionFeature)cm.modify(this, new ClientManager.TransactionalOperation<FunctionFeatureImpl>() {

                public Object execute(FunctionFeatureImpl model)
                {
                    History hist = model.getModel().hist();
                    MethodCall c = null;
                    if(hist.shouldLog())
                        c = new MethodCall(FunctionFeatureImpl.this, "feature", nameArg);
                    FunctionFeature functionPrimArg = model.getReferenceList(nameArg);
                    if(hist.shouldLog())
                    {
                        c.setReturn(functionPrimArg);
                        ((HistoryImpl)hist).log(c);
                    }
                    return functionPrimArg;
                }

            }
);
        else
            return getReferenceList(nameArg);
    }

    /**
     * Worker is applyModel; on the transactional path the call and its result are logged as
     * "model".
     */
    @Override
    public FunctionFeature model(final String nameArg)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        if(cm != null && !cm.isWritable(this))
            return (FunctionFeature)cm.modify(this, new ClientManager.TransactionalOperation<FunctionFeatureImpl>() {

                public Object execute(FunctionFeatureImpl model)
                {
                    History hist = model.getModel().hist();
                    MethodCall c = null;
                    if(hist.shouldLog())
                        c = new MethodCall(FunctionFeatureImpl.this, "model", nameArg);
                    FunctionFeature functionPrimArg = model.applyModel(nameArg);
                    if(hist.shouldLog())
                    {
                        c.setReturn(functionPrimArg);
                        ((HistoryImpl)hist).log(c);
                    }
                    return functionPrimArg;
                }

            }
);
        else
            return applyModel(nameArg);
    }

    /**
     * The logged call has no arguments and no return; the worker forwards to the operation's
     * importData.
     */
    public void importData()
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        if(cm != null && !cm.isWritable(this))
            cm.modify(this, new ClientManager.TransactionalOperation<FunctionFeatureImpl>() {

                public Object execute(FunctionFeatureImpl model)
                {
                    History hist = model.getModel().hist();
                    MethodCall c = null;
                    if(hist.shouldLog())
                        c = new MethodCall(FunctionFeatureImpl.this, "importData", new Object[0]);
                    model.collectChoiceDependents();
                    if(hist.shouldLog())
                        ((HistoryImpl)hist).log(c);
                    return null;
                }

            }
);
        else
            collectChoiceDependents();
    }

    void collectChoiceDependents()
    {
        ((IFunctionOperation)getOperation()).importData(this);
    }

    /**
     * The file name goes unchanged to the operation's exportData; nothing is returned or recorded
     * as a result.
     */
    public void exportData(final String fNameArg)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        if(cm != null && !cm.isWritable(this))
            cm.modify(this, new ClientManager.TransactionalOperation<FunctionFeatureImpl>() {

                public Object execute(FunctionFeatureImpl model)
                {
                    History hist = model.getModel().hist();
                    MethodCall c = null;
                    if(hist.shouldLog())
                        c = new MethodCall(FunctionFeatureImpl.this, "exportData", fNameArg);
                    model.getReferenceContainer(fNameArg);
                    if(hist.shouldLog())
                        ((HistoryImpl)hist).log(c);
                    return null;
                }

            }
);
        else
            getReferenceContainer(fNameArg);
    }

    public ResultFeature createPlot(final String tagArg)
    {
        ClientManager cm = ClientServerUtil.getClientManager();
        if(cm != null && !cm.isWritable(this))
            return (ResultFeature)cm.modify(this, new ClientManager.TransactionalOperation<FunctionFeatureImpl>() {

                public Object execute(FunctionFeatureImpl model)
                {
                    History hist = model.getModel().hist();
                    MethodCall c = null;
                    if(hist.shouldLog())
                        c = new MethodCall(FunctionFeatureImpl.this, "createPlot", tagArg);
                    ResultFeature plotGroup = model.plotFunction(tagArg);
                    if(hist.shouldLog())
                    {
                        c.setReturn(plotGroup);
                        ((HistoryImpl)hist).log(c);
                    }
                    return plotGroup;
                }

            }
);
        else
            return plotFunction(tagArg);
    }

    /** The operation makes the plot group and its grid data set. */
    ResultFeature plotFunction(String tagArg)
    {
        ((IFunctionOperation)getOperation()).plot(this, tagArg, plotGroup -> {}, false);
        // The plot callback does nothing, so success is confirmed by looking for tagArg among the
        // result features afterwards; if it is missing the call fails with
        // Failed_to_create_plot_group.
        if(!getModel().result().getFeature().hasTag(tagArg))
            throw new FlException("Failed_to_create_plot_group");
        return (ResultFeature)getModel().result().getFeature().get(tagArg);
    }

    public void clear()
    {
        ClientManager manager = ClientServerUtil.getClientManager();
        // Validation runs only when the cs.validate system property is set, and a failure only
        // logs a warning; clearing still goes ahead.
        if(System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel()))
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in FunctionFeature.clear()");
        if(manager != null && !manager.isWritable(this))
            manager.modify(this, new ClientManager.TransactionalOperation<FunctionFeatureImpl>() {

                public Object execute(FunctionFeatureImpl model)
                {
                    History hist = model.getModel().hist();
                    MethodCall c = null;
                    if(hist.shouldLog())
                        c = new MethodCall(FunctionFeatureImpl.this, "clear", new Object[0]);
                    // When connected to a server, the clear runs as a server job on this feature;
                    // otherwise the local worker runs.
                    if(manager.isConnected())
                        manager.runServerJob(FunctionFeatureImpl.this, "clear", new Object[0]);
                    else
                        model.checkSelectionPresent();
                    if(hist.shouldLog())
                        ((HistoryImpl)hist).log(c);
                    return null;
                }

            }
);
        else
        if(manager != null && manager.isConnected())
            manager.runServerJob(this, "clear", new Object[0]);
        else
            checkSelectionPresent();
    }

    void checkSelectionPresent()
    {
        // Only the "MATLAB" operation does anything here, calling Xmesh.m(); all other operation
        // IDs return without effect.
        String operation = getOperationID();
        if("MATLAB".equals(operation))
            Xmesh.m();
    }

    public LicenseType[][] multiphysics(StudyFeature step, EVAL classes[])
    {
        // Always returns an empty license array; the work is the variable registration.
        return registerVariables(step, classes);
    }

    public boolean muteMultiphysics()
    {
        // True only while registerVariables is running, so a nested call made during registration
        // sees it set.
        return currentTag();
    }

    private boolean currentTag()
    {
        return evaluating;
    }

    void getReferenceContainer(String fName)
    {
        ((IFunctionOperation)getOperation()).exportData(this, fName);
    }

    protected FunctionFeature applyModel(String modelNameArg)
    {
        // The base node is set first. The Image operation then copies the parent geometry's length
        // unit into "argunit" when both the parent model and its geometry exist.
        super.setModelNode2(modelNameArg);
        String opName = getOperationID();
        if("Image".equals(opName))
        {
            ModelNode parentModelArg = getParentModel();
            if(parentModelArg != null)
            {
                GeomSequence geom = parentModelArg.getGeom();
                if(geom != null)
                    set("argunit", geom.lengthUnit());
            }
        }
        // Derived features skip re-registration, so only base features update variable data when
        // their model changes.
        if(getDerivedFrom() == null)
        {
            Model mph = getModel();
            mph.physics().getVarData().updateVariables(this, false, true, false, true);
        }
        return this;
    }

    FunctionFeatureList getXmeshScopeDot()
    {
        return (FunctionFeatureList)getFeature();
    }

    FunctionFeature getReferenceList(String nameArg)
    {
        return (FunctionFeature)findFeature(nameArg, "function_feature");
    }

    protected void setupOperation()
    {
        Model mph = getModel();
        IFunctionOperation op = (IFunctionOperation)getOperation();
        // Registers the operation's handlers with the model's event manager, with this feature
        // passed as the target.
        op.addEventHandlers(mph.getModelEventManager(), this);
    }

    @Override
    public void doHandleEvent(PropertyEvent event)
    {
        // Base property handling runs before the operation sees the event.
        super.doHandleEvent(event);
        IFunctionOperation op = (IFunctionOperation)getOperation();
        op.handleEvent(event, this);
    }

    @Override
    protected void postInitialize()
    {
        Model mph = getModel();
        // Unlike applyModel and postLoadRecursive, this updates variables even for derived
        // features.
        mph.physics().getVarData().updateVariables(this, false, true, false, true);
    }

    protected void postLoadRecursive(boolean copy)
    {
        // Only a non-derived feature loaded as a copy re-registers its variables.
        if(getDerivedFrom() == null && copy)
        {
            Model mph = getModel();
            mph.physics().getVarData().updateVariables(this, false, true, false, true);
        }
    }

    @Override
    protected String getScope()
    {
        // An explicit plot scope that starts with "root." overrides the container-based scope.
        String scopeArg = getPlotScope();
        if(scopeArg != null && scopeArg.startsWith("root."))
            return scopeArg;
        PrimitiveModelEntity parent;
        // Walks up the container chain until it reaches a Model or a MaterialModel, or runs out of
        // containers.
        for(parent = getContainer(); parent != null && !(parent instanceof Model) && !(parent instanceof MaterialModel); parent = parent.getContainer());
        // Inside a material model the function takes that material's scope; otherwise the
        // inherited scope applies.
        if(parent != null && !(parent instanceof Model))
            return ((MaterialModelImpl)parent).getScope();
        else
            return super.getScope();
    }

    @Override
    public List<String> toElementSyntax()
    {
        IFunctionOperation op = (IFunctionOperation)getOperation();
        List elem = new ArrayList();
        String syntax[];
        // Copies the operation's syntax array into a new list, one entry per string.
        int length = (syntax = op.getElementSyntax(this)).length;
        for(int i = 0; i < length; i++)
        {
            String s = syntax[i];
            elem.add(s);
        }

        return elem;
    }

    @Override
    protected String getIdentifier2()
    {
        IFunctionOperation op = (IFunctionOperation)getOperation();
        String args[] = op.getFunctionNames(this);
        // No names give "", one name gives that name, and more give the first name plus ", ...".
        // For example, {"f1","f2"} gives "f1, ...".
        if(args.length == 0)
            return "";
        if(args.length == 1)
            return args[0];
        else
            return (new StringBuilder()).append(args[0]).append(", ...").toString();
    }

    @Override
    public void createReset(PropFeature newFeature, boolean createResetDepValues)
    {
        // Public resets never take the checkpoint path.
        createResetWith(newFeature, createResetDepValues, false);
    }

    void createResetWith(PropFeature newFeature, boolean createResetDepValues, boolean createStoreCheckpoint)
    {
        // The model node is copied across only on a plain reset (neither flag set) and only when
        // the two differ.
        boolean setSame = !createResetDepValues && !createStoreCheckpoint;
        if(setSame && !model().equals(newFeature.model()))
            newFeature.model(model());
        super.createReset(newFeature, createResetDepValues);
        if(!createResetDepValues)
        {
            String opName = getOperationID();
            // For Elevation, Image and Interpolation features that read from a model resource, the
            // file is copied to the temp directory under its name plus "_copy". For example,
            // "terrain.txt" becomes "terrain.txt_copy". A "resource" call is then logged to the
            // new model's history pointing at the copy.
            if(StringUtil.contains(new String[] {
    "Elevation", "Image", "Interpolation"
}, opName) && "model".equals(getString("sourcetype")))
            {
                String modelResNode = getString("modelres");
                String resourceArg = getModel().file(modelResNode).resource();
                try
                {
                    File oldFile = new File(resourceArg);
                    File newFile = new File(SystemUtil.getTempDir(), (new StringBuilder()).append(oldFile.getName()).append("_copy").toString());
                    SystemUtil.copyFile(new File(resourceArg), newFile);
                    ((HistoryImpl)newFeature.getModel().hist()).log(new MethodCall(newFeature.getModel().file(modelResNode), "resource", new Object[] {
                        newFile.getAbsolutePath()
                    }));
                }
                catch(IOException e) { }
            }
        }
    }

    protected String getOwnModel()
    {
        // For example, operation ID "Image" gives "function_Image".
        return (new StringBuilder()).append("function_").append(getOperationID()).toString();
    }

    LicenseType[][] registerVariables(StudyFeature step, EVAL classes[])
    {
        try
        {
            evaluating = true;
            // Registration runs only for non-derived features and only when the requested classes
            // include VARIABLES.
            if(getDerivedFrom() == null && ArrayUtil.contains(classes, EVAL.VARIABLES))
            {
                Model mph = getModel();
                IVariableData varData = mph.physics().getVarData();
                String scopeArg = scopeDot();
                IFunctionOperation op = (IFunctionOperation)getOperation();
                if(op != null)
                {
                    SimpleSelection sel = new SimpleSelection(new ModelView(mph));
                    String functionNames[] = op.getFunctionNames(this);
                    String functionUnits[][] = op.getFunctionUnits(this);
                    for(int i = 0; i < functionNames.length; i++)
                    {
                        // Each function name is registered with the scope prefix and no further
                        // data.
                        varData.addFunctions((new StringBuilder()).append(scopeArg).append(functionNames[i]).toString(), null);
                        if(hasProperty("defvars") && getBoolean("defvars"))
                        {
                            // The unit is the third entry of the function's unit row, trimmed; an
                            // empty unit stores null and leaves the suffix off the expression.
                            String unit = functionUnits[i][2].trim();
                            String expr = null;
                            VariableInfo varInfo = VariableInfo.xmesh(this);
                            for(GeomSequence geomSeq: mph.geom())
                            {
                                // The first geometry whose scope matches builds the expression
                                // from the in-plane coordinates of the frame named by "frame". For
                                // example, scope "comp1.", function "an1", coordinates x,y and
                                // unit "K" give "comp1.an1(x,y)[1]". If no geometry matches, expr
                                // stays null and the xmesh variable info is used.
                                if(!scopeArg.equals(geomSeq.scopeDot()))
                                    continue;
                                // valueOf throws IllegalArgumentException when "frame" is not a
                                // FrameType constant name.
                                FrameType frame = FrameType.valueOf(getString("frame"));
                                StringBuilder args = new StringBuilder();
                                String coords[];
                                int length = (coords = frame.getFrame(geomSeq).inPlaneCoord()).length;
                                for(int index = 0; index < length; index++)
                                {
                                    String arg = coords[index];
                                    if(args.length() == 0)
                                        args.append(scopeArg).append(functionNames[i]).append("(").append(arg);
                                    else
                                        args.append(",").append(arg);
                                }

                                args.append(")");
                                if(unit.length() > 0)
                                    args.append("[1]");
                                expr = args.toString();
                                varInfo = VariableInfo.expression(this);
                                break;
                            }

                            varInfo.description("Function_defined_variable");
                            varInfo.group("Function_defined_variable");
                            varInfo.doPlot(false);
                            varInfo.unit(unit.length() <= 0 ? null : unit);
                            varData.addScalarVariable((new StringBuilder()).append(scopeArg).append(functionNames[i]).toString(), expr, sel, varInfo);
                        }
                    }

                }
            }
        }
        catch(MultiphysicsException e)
        {
            // A MultiphysicsException is handed to the variable data instead of being thrown to
            // the caller.
            Model mph = getModel();
            IVariableData varData = mph.physics().getVarData();
            varData.addException(e);
        }
        finally
        {
            evaluating = false;
        }
        return (new LicenseType[0][]);
    }

    @Override
    protected void postDuplicate(PropFeature dupFeature)
    {
        // Each of funcname and funcinvname is made unique on the duplicate, with the other name
        // passed as the related property.
        ensureUniqueValue("funcname", dupFeature, new String[] {
            "funcinvname"
        });
        ensureUniqueValue("funcinvname", dupFeature, new String[] {
            "funcname"
        });
    }

    @Override
    protected String doGetDefaultName()
    {
        IFunctionOperation op = (IFunctionOperation)getOperation();
        // The default name comes entirely from the operation.
        return op.getDefaultName();
    }

    @Override
    protected ModelEntity setModelNode2(String modelNameArg)
    {
        // applyModel calls super.setModelNode2 itself, so this override does not recurse.
        return applyModel(modelNameArg);
    }

    /**
     * Guards reentry during variable registration; read only through muteMultiphysics.
     */
    private boolean evaluating;
}
