package com.zentaria.model.applapi;

import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.functions.Function;
import com.zentaria.model.matlib.IVariableID;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelInputRequestedData;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.IUnitConverter;

import java.io.Writer;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Central store of variables, functions, shared quantities, warnings and exceptions for one model
 * or study step.
 */
public interface IVariableData {
    
    /**
     * Column masks for the equation view, with one flag per column; none may grow past
     * MAX_EQUATION_VIEW_COLS.
     */
    public static final boolean[] equViewExprCols = new boolean[]{true, true, true, true, true, true, true, true};
    public static final boolean[] equViewWeakCols = new boolean[]{true, true, true, true, true, true, true};
    public static final boolean[] equViewConstrCols = new boolean[]{true, true, true, true, true, true, true};
    public static final boolean[] equViewShapeCols = new boolean[]{true, true, true, true, true, true, true};
    public static final int MAX_EQUATION_VIEW_COLS = 10;
    /**
     * Offset used to keep material request types apart from other request types.
     */
    public final static int MATERIAL_REQUEST_SHIFT = 100;
    /**
     * Handler key under which a removal handler is added and later removed, so both calls must use
     * this same name.
     */
    public final static String UPDATE_VARDATA_AFTER_REMOVE = "update_vardata_after_remove";

    /**
     * Add a variable defined by an expression.
     *
     * @param name
     *            The name of the variable.
     * @param expr
     *            The expression that defines the variable.
     */
    void addScalarVariable(String name, String expr, Selection selection, VariableInfo varInfo);

    void addScalarVariable(String name, String expr, com.zentaria.model.internal.Selection selection, VariableInfo varInfo);

    /**
     * Declares a new variable in the global xmesh scope. Works only in local xmesh context.
     * 
     * @param listener
     *            The variable id.
     * @param name
     *            The name of the variable.
     */
    void declareXmeshVariable(IVariableID listener, String name, Selection selection, VariableInfo varInfo);

    /**
     * Adds a vector variable defined by a number of scalar expressions.
     *
     * @param name
     *            The name of the vector variable.
     * @param values
     *            A vector of scalar components that define its values.
     */
    void addVectorVariable(String name, String[] values, String[] compNames, Selection selection, VariableInfo varInfo);

    void evaluateModelExprs(Model model, StudyFeature step);

    void evaluateModelExprs(com.zentaria.model.internal.Model model, com.zentaria.model.internal.StudyFeature step);

    void processSharedQuantities(Model model, StudyFeature featureForSharedHooks);

    boolean setFullMultiphysics(boolean b);

    boolean isFullMultiphysics();

    void setStudyStepPath(String path);

    String getStudyStepPath();

    /**
     * Reset all variables
     */
    void resetAllVariables(Model model);

    void resetAllVariables(com.zentaria.model.internal.Model model);

    void updateVariables(StudyFeature step, ModelEntity realParent, String[] expr2, boolean... flags);

    /**
     * EMF form: updates the variables of the given entity.
     */
    void updateVariables(com.zentaria.model.internal.ModelEntity entity, boolean... flags);

    void updateComponentTagsInFeatureInputListeners(String[] tags);

    /**
     * Updates the variables for the removed entity and then always unregisters the handler, even
     * if the update throws, so it runs at most once for that entity.
     */
    default void handleEntityRemoveEvent(EventManagerWrapper notifyer, EventWrapper evnt, ModelEntity owner) {
        // The event object must be a ModelEntity; anything else throws ClassCastException before
        // the handler is removed.
        ModelEntity removed = (ModelEntity) evnt.getObject();
        try {
            // A null step and null expressions are passed; the flag values have to match what the
            // four-flag form of updateVariables expects.
            updateVariables(null, removed, null, true, false, true, false);
        } finally {
            notifyer.removeEntityEventHandler(removed, UPDATE_VARDATA_AFTER_REMOVE, owner, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
        }
    }

    /**
     * Registers a handler that calls handleEntityRemoveEvent when registerALIAS is removed; em is
     * the owner that handleEntityRemoveEvent gets back as owner.
     */
    default void addEntityRemoveEvent(EventManagerWrapper owner, ModelEntity registerALIAS, ModelEntity em) {
        owner.addEntityEventHandler(registerALIAS, UPDATE_VARDATA_AFTER_REMOVE, em, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    }

    /**
     * startRollBack, collectRollBack and endRollBack are meant to be called in that order around a
     * transaction.
     */
    void startRollBack();

    void collectRollBack(MultiphysicsContributor creator, TransactionType updateReason);

    void endRollBack();

    /**
     * Return a Unit for a variableName. Looks up variables from lowest to highest priority: global, local and defaults.
     *
     * @param varName
     *            The variable for which to get a Unit.
     * @return The Unit.
     */
    Unit getUnit(String varName, IUnitConverter unitConverter, int defaultUnitEdim);

    String getScalarDescription(String name);

    /**
     * Returns the description of the referenced variable if it exists. Returns null otherwise.
     */
    String getDescription(String varName);

    /**
     * Return applmode name
     * 
     * @return String
     */
    String getApplModeName(String varName);

    IVariableContainer getVariable(String name);

    IVariableContainer getScalarVariable(String name);
    
    Iterable<IVariableContainer> getScalarVariables();
    
    String[] getAllScalarVariables();

    String[] getAllTensorVariableKeys();

    String[] getAllFunctions();

    /**
     * The number of arguments takes part in the lookup, so the same name with a different arity
     * may resolve to another function.
     */
    Function getFunction(String name, int nargs, String... caller);

    /**
     * Variable tree data structure (attributeMap) holds the models variables with description categorized by physics interfaces (feature input domains,
     * boundaries/points).
     *
     * @param filter
     *            Filter for reducing the size of the variable tree. Filters out variables lacking data on the specific repr levels.
     * 
     * @return variable tree
     */
    public AttributeMap getVariableTree(VariableTreeFilter filter, IModel model);

    /**
     * The types vararg narrows the request kinds; compare MATERIAL_REQUEST_SHIFT.
     */
    Map<String, Collection<String>> getRequestedMaterialProperties(Material mat, ModelEntity ent, boolean updateMats, int... types);

    /**
     * EMF form: the material properties that the physics request from the material.
     */
    Map<String, Collection<String>> getRequestedMaterialProperties(com.zentaria.model.internal.Material mat);

    Map<MaterialUtil.EntityBaseDimensionInfo, Selection> getRequestedMaterialSelection(ModelNode mat, ModelEntity ent);

    /**
     * Parameters that an active physics feature requests from the material, from parameter name to
     * the requested property group name ("" when no group is named). Called from the EMF layer.
     */
    Map<String, String> getMaterialParams(com.zentaria.model.internal.physics.PhysicsFeature feature, com.zentaria.model.internal.Material mat);

    boolean isVector(String name);

    boolean isMatrix(String varKey);

    int[] getSize(String varName);

    /**
     * Return the base varName from the full varName.
     */
    public String baseNameToKey(String varName);

    void updateInputListeners(Model model, boolean reset, boolean evalExpr, String[] previous);

    void updateInputListeners(com.zentaria.model.internal.Model model, boolean reset, boolean evalExpr);

    /**
     * Return a variable by name and scope.
     *
     * @param name
     *            name of the variable.
     * @param scope
     *            The xmesh scope.
     * 
     * @return The variable.
     */
    public IVariableContainer getVariable(String name, String scope);

    /**
     * Get the full scalar variable name.
     *
     * @param baseName
     *            the base name of the scalar variable, eg undef, Tx.
     * @param scope
     *            The xmesh scope.
     * 
     * @return The full scalar variable name.
     */
    public String getFullScalarVariableName(String baseName, String scope);

    /**
     * Get the full function name.
     *
     * @param baseName
     *            the base name of the function, eg ifunc131, bf.
     * @param scope
     *            The xmesh scope.
     * 
     * @return The full function name.
     */
    public String getFullFunctionName(String baseName, String scope);

    /**
     * Set the scope to function info (like ifunc131, bf).
     *
     * @param baseName
     *            Expression with the function to be set.
     * @param scope
     *            The xmesh scope.
     * 
     * @return The full function name.
     */
    public String setXmeshScopeToFunctions(String baseName, String scope);

    /**
     * Return a base name by unique full name and scope.
     *
     * @param name
     *            The name of the variable.
     * @param scope
     *            The xmesh scope.
     * 
     * @return The base variable name.
     */
    public String getShortVariableName(String name, String scope);
    
    /**
     * Reverse of getFullFunctionName for the same scope.
     */
    public String getShortFunctionName(String name, String scope);

    /**
     * Return a name by short varName and scope.
     *
     * @param expr
     *            The name of the variable.
     * @param scope
     *            The xmesh scope.
     * 
     * @return The full variable name.
     */
    public String replaceWithCompleteNames(String expr, String scope);

    /**
     * Counterpart of replaceWithCompleteNames for tensor variable names.
     */
    public String replaceWithCompleteTensorNames(String expr, String scope);

    public String replaceWithShortNames(String expr, String scope);

    public String replaceTensorVarWithShortNames(String expr, String scope);

    String checkRemoveRoot(String expr);

    /**
     * The keepRoot flag decides whether the root prefix is kept; the one-argument form leaves it
     * to the implementation.
     */
    String checkRemoveRoot(String expr, boolean keepRoot);

    /**
     * Returns this store, so calls can be chained; the same holds for addWarning.
     */
    IVariableData addException(MultiphysicsException e);

    public Collection<MultiphysicsException> getExceptions(); 
    
    IVariableData addWarning(String txt, ModelEntity contributor, String[][] resources);

    public Collection<String> getWarnings();

    /**
     * Returns the contents of a table with the given name
     */
    public String[][] getTableOutput(String name, ModelEntity contributor, Map<String, Selection> selections, String... categories);

    public String[][] getTableOutput(String name, com.zentaria.model.internal.ModelEntity contributor);

    /**
     * Add a group category which is part of the hierarchical categories for variable probing.
     */
    IGroupInfo addGroupCategory(String parent, String type, String dataItem);

    /**
     * Add a group category which is part of the hierarchical categories for variable probing.
     * 
     * @param parentME
     *            the current physics/model
     */
    IGroupInfo addGroupCategory(String parent, String type, String dataItem, ModelEntity parentME);

    public IGroupInfo ensurePhysicsGroupIsAdded(com.zentaria.model.dbimodel.physics.Physics physics, String prefix);
    
    void addFunction(String name, IFunctionOperatorInfo functionInfo);

    IFunctionOperatorInfo addFunction(String name, ModelEntity parent, String baseName);

    /** Adds the function of the name (with its scope) that a model's definition gives, in the scope. */
    void addFunctions(String name, String scope);

    /**
     * Sets the priority of a variable group; groups of higher priority come first.
     */
    void addGroupPriority(String group, int priority);

    /**
     * Drops the data that only the multiphysics pass of a savepoint model needed.
     */
    void clearInSavePointModelAfterMultiphysics();

    /**
     * Add geometry and mesh variables.
     */
    void addGeometryAndMeshVariables(GeomSequence geomSequence);

    /**
     * Get a function from a function name.
     */
    public IFunctionOperatorInfo getFunctionOrOperatorInfo(String name);

    void removeBuiltInFunction(String name);
    
    /**
     * Clear the list of internal fields names.
     */
    public void clearFieldNames();
    
    /**
     * 
     * @return A list of the internal fields to be used.
     */
    public Collection<String> getFieldNames();

    public void toXML(CsXMLWriter writer);
    
    public boolean savePointEquals(IVariableData data);
    /**
     * add shared quantities
     */
    void addSharedQuantity(SharedQuantities key, String fn, SharedQuantityContribution container);
    
    public Collection<SharedQuantityContainer> getSharedQuantityVariables(ISharedQuantity sharedQuantity, Model model);
    
    /**
     * Like getSharedQuantityVariables, but may return null when nothing is registered, whereas the
     * other form is expected to return a collection.
     */
    public Collection<SharedQuantityContainer> getSharedQuantityVariablesOrNull(ISharedQuantity sharedQuantity, Model model);
    
    public SharedQuantityContainer findSharedQuantityContainer(ISharedQuantity sharedQuantity, String propertyName, Model model);

    public void registerSharedQuantityEventHandler(ISharedQuantity sharedQuantity, ISharedQuantityEventHandler wrapper);

    /**
     * Clears pending shared quantity events before a new round that ends with
     * fireSharedQuantityEvents.
     */
    public void resetSharedQuantityEvents();
    
    public void fireSharedQuantityEvents(StudyFeature step, Model model, ModelEntity childRegion) ;

    /**
     * Replace variable name in expression. Looks up variables names from highest to lowest priority: defaults, global, and local.
     *
     * @param expr
     *            Expression in which to replace variables.
     * @param scope
     *            Variable names with respect to this scope
     * @param variables
     *            Contains exceptions 
     * @return Modified expression.
     */
    String replaceWithCompleteNames(String expr, String scope, Collection<String> variables);

    /**
     * Attaches listener object that listen to changes of scalar and vector variables.
     */
    public void listenToChanges();

    /**
     * Meaningful only after listenToChanges has attached its listeners.
     */
    boolean changesDetected();

    void mapKeysToWriter(String prefix, Writer out, boolean writeCategory);

    public boolean canUndoRedo();

    public Map<String, StringPair<List<String[]>, Map<String, Selection>>> getModelInputContributions(String categoryType);

    Map<String, Set<ModelInputRequestedData>> getRequestedModelInputs(ModelEntity parent);

    void notifyProviderChanged(ModelEntity providerOfInputDomain);

    /**
     * The callback maps each unresolved provider to the one that replaces it.
     */
    void updateDirtyProviders(Model model, java.util.function.Function<MultiphysicsContributor, MultiphysicsContributor> unresolvedProviderUpdate);

    /**
     * Tells whether providers marked by notifyProviderChanged still wait for updateDirtyProviders.
     */
    boolean hasDirtyProviders();

    void initHandlers();

    /**
     * A node in the hierarchy of variable groups; its setters return the node so calls can be
     * chained.
     */
    public interface IGroupInfo extends INameDescr {

        public String getFullPath();

        IGroupInfo setAddMultiple(VariableInfo.AddMultipleRule addmulti);

        public IGroupInfo setSorting(int sorting);
        
    }

}
