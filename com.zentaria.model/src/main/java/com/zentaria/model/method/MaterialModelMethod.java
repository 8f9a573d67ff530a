/*
 * Holds the behaviour of a material property group: its property tables, its parameter values and
 * its part in multiphysics generation. createEntityPropSet builds either three tables (output
 * properties, model inputs, local properties) or, for the "shell" tag, three layer-definition
 * strings. Each table or string is bound to a handler that turns cell edits into calls on the
 * entity. set stores expressions together with a symmetry companion parameter, and getSpec decides
 * the shape and check of every property. multiphysics collects license requirements while the
 * muted flag is raised, and clears the cache of scope-converted expressions at EVAL.INITIALIZE.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.IVariableContainer;
import com.zentaria.model.applapi.MaterialDB.MatRes;
import com.zentaria.model.applapi.MaterialPropSychronizationRule;
import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.matlib.LayeredShellPropID;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.matlib.MaterialUtil.IMaterialSetGetList;
import com.zentaria.model.matlib.MaterialUtil.ListType;
import com.zentaria.model.matlib.MaterialUtil.PgCol;
import com.zentaria.model.method.internal.IMaterialModelInternal;
import com.zentaria.model.operations.IPropertyGroupOperation;
import com.zentaria.model.operations.MaterialExpressionInfo;
import com.zentaria.model.param.MatrixSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.RegularExpressionPropCheck;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.CommonFeatureUtil;
import com.zentaria.model.util.IModelSearch;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil.ResetPass;
import com.zentaria.model.util.ModelSearchUtil;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.PhysicsCompareUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.nativeutil.properties.UnitMatrixProp;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropWriter;
import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.UnitExpressionMatrixCheck;
import com.zentaria.nativeutil.properties.DefaultUnitConverter;
import com.zentaria.util.api.ApiMigratorFactory;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.TitleInfo;
import com.zentaria.util.classes.exprparser.ExprParser;
import com.zentaria.util.exceptions.CsParserException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.helpers.AttributesImpl;

public class MaterialModelMethod extends ParameterEntityMethod
{
    /**
     * True only while multiphysics is running; the finally block there resets it, and
     * muteMultiphysics lets other code read or override it.
     */
    private boolean muted = false;
    /**
     * Set only for the length of the call into the variable data inside updateVariables; nested
     * updateVariables calls made during that call do nothing.
     */
    private boolean variablesUpdating = false;
    /**
     * Specs registered through setOutputMap, keyed by property name. getSpec checks this map
     * before any other rule, so an entry here overrides every derived spec for that name.
     */
    private final HashMap<String, ParamSpec> outputSpecs = new HashMap<String, ParamSpec>();
    /**
     * Maps a cacheKey string to the scope-converted expression matrix. Only multiphysics with
     * EVAL.INITIALIZE clears it, so later edits to a parameter are not seen until the next
     * initialization. Repeated lookups hand back the same array instance.
     */
    private final HashMap<String, String[][]> convertedExprCache = new HashMap<String, String[][]>();


    public MaterialModelMethod(PrimitiveModelEntity me) {
        super(me);
    }


    boolean isPropertyGroup() {
        return true;
    }


    @Override
    public IMaterialModelInternal getMe() {
        return (IMaterialModelInternal)getEntity();
    }


    /**
     * Once the group belongs to a material, its scope is the material's scope plus its own
     * identifier. For example, a material scope "material.mat1" and the identifier "Enu" give
     * "material.mat1.Enu". A detached group falls back to the inherited scope.
     */
    @Override
    public String scope()
    {
        Material material = getMe().getMaterial();
        if (material != null) {
            String scope = material.method().scope();
            return scope + "." + getMe().getIdentifier();
        }
        return super.scope();
    }
    
    
    /**
     * Ignores the generated code and emits one create call from the tag and label. For example,
     * name "pg", tag "def" and label "Basic" give pg.create("def", "Basic");.
     */
    @Override
    protected String postProcessJavaCode(String name, String code) {
        MaterialModel mm = getMe();
        return name + ".create(\"" + mm.tag() + "\", \"" + mm.label() + "\");";
    }


    /**
     * Only stored parameters have a value list, taken from their spec; for any other name the
     * result is null, not an empty array.
     */
    @Override
    public String[] getAllowedPropertyValues(String prop)
    {
        String[] vals;
        if (getMe().hasParam(prop)) {
            ParamSpec ps = getSpec(prop);
            vals = ps.getValidValues(getMe());
        }
        else {
            vals = null;
        }
        return vals;
    }


    /**
     * The identifier is updated before the base class handles the tag change, so the identifier
     * follows the new tag.
     */
    @Override
    public void changeTag(String prevTag, String newTag) {
        getMe().setIdentifier(newTag);
        super.changeTag(prevTag, newTag);
    }


    /**
     * After the base duplication, the function features and the info child are duplicated into the
     * matching children of the target.
     */
    @Override
    public void createDuplicate(ModelEntity me)
    {
        MaterialModel mm = (MaterialModel)me;
        super.createDuplicate(me);
        getMe().func().method().createDuplicate(mm.func());
        getMe().info().method().createDuplicate(mm.info());
    }


    /**
     * The parameters themselves are copied only for a plain reset; with forDupl set, only the
     * common state, info and functions are reset.
     */
    public void createReset(MaterialModel mm, boolean forDupl, boolean matchName)
    {
        createResetCommon(mm, forDupl);

        getMe().info().createReset(mm.info(), forDupl);
        getMe().func().method().createReset(mm.func(), forDupl, matchName);

        if (!forDupl) {
            copyParameters(mm, ResetPass.DoReset);
        }
    }

    
    /**
     * Pushes this group's state into another group: identifier, output specs, parameter values,
     * descriptions and info strings, and finally the inputs.
     */
    @Override
    protected void copyParameters(ParameterContainer pc, ResetPass resetPass)
    {
        MaterialModel mm = (MaterialModel)pc;

        // Identifier
        String nm = getMe().getIdentifier();
        // The identifier is written only when it differs, which avoids a needless change on the
        // target.
        if (!nm.equals(mm.getIdentifier())) {
            mm.identifier(nm);
        }

        for (String prop : getMe().output()) {
            ParamSpec outputSpec = getSpec(prop);
            mm.setOutput(prop, outputSpec);
        }

        for (String p : getMe().param()) {

            ParamValue srcPval = getMe().getParamValueInternal(p);

            String[][] srcVal = srcPval.getValue();
            String[][] mmVal = null;

            ParamValue mmPval = mm.getParamValueInternal(srcPval.getTag());
            if( mmPval != null ) {
                mmVal = mmPval.getValue();
            }

            // Values are compared with deepEquals, so unchanged parameters are left alone. A
            // missing target parameter gives null, which never equals the source value, so that
            // parameter is always written.
            if( !Arrays.deepEquals(srcVal, mmVal) ) {
                // not equal
                if (srcPval.length() == 1 && srcPval.length(0) == 1) {
                    mm.set(srcPval.getTag(), srcPval.getString());
                }
                else {
                    String[] strings = new String[srcPval.length()];
                    for (int i=0; i < strings.length; i++)
                        strings[i] = srcPval.get(i);
                    mm.set(srcPval.getTag(), strings);
                }
            }

            if (hasDescr(p)) {
                mm.descr(p, (getMe().descr(p)));
            }
            // An empty info string is not copied, so the target keeps whatever info it already
            // had.
            String info = getMe().getPropertyInfo(p);
            if (!info.isEmpty()) {
                mm.setPropertyInfo(p, info);
            }
        }

        // Inputs are added after all parameters, so the parameter values are already in place when
        // the target reacts to the new inputs.
        for (String in : getMe().input()) {
            mm.addInput(in);
        }
    }

    
    @Override
    public ModelEntityPropSet createEntityPropSet()
    {
        ModelEntityPropSet props = new ModelEntityPropSet(getMe(), "param", "property_group_prop");

        // The "shell" tag gets only the layer definition strings; every other tag gets the output,
        // input and local-property tables.
        if ("shell".equals(getMe().tag())) {
            props = registerShellProps(props);
        } else {
            props = registerStandardProps(props);
        }
        return props;
    }


    private ModelEntityPropSet registerStandardProps(ModelEntityPropSet s)
    {
        // ------------------------------- Output --------------------------
        final Property output = createOutputProperty(s);

        final MaterialUtil.ListType type = MaterialUtil.ListType.OUTPUT;
        final PropertyGetSetHandler outputPropHandler = createListHandler(type, output);
        final MaterialUtil.UnitAndSizePrettyfier prettify = new MaterialUtil.UnitAndSizePrettyfier(4, 5, outputPropHandler);
        final PropAnnotationInfo annotations = output.annotate();
        annotations.add(prettify);
        
        s.registerEntityProp(output, "param", outputPropHandler);
        // Only the output table raises the TOUCHED named event when it changes.
        s.registerNamedEvent(output, NAMED_EVENT.TOUCHED);

        // ------------------------------ Input ----------------------------
        final Property inputs = createInputProperty(s);
        final PropertyGetSetHandler inputsPropHandler = createListHandler(MaterialUtil.ListType.INPUTS, inputs);
        s.registerEntityProp(inputs, "input", inputsPropHandler);

        // ------------------- Local Material Properties --------------------
        final Property params = createParamProperty(s);
        // The local-property table is the only one handled by ExprMatrixHandler, which
        // createListHandler picks for ListType.PARMETERS.
        final PropertyGetSetHandler paramPropHandler = createListHandler(MaterialUtil.ListType.PARMETERS, params);
        final MaterialUtil.UnitPrettyfier paramPrettify = new MaterialUtil.UnitPrettyfier(2, paramPropHandler);
        params.annotate().add(paramPrettify);
        s.registerEntityProp(params, "param", paramPropHandler);

        return s;
    }


    private ModelEntityPropSet registerShellProps(ModelEntityPropSet s) {
        // Each layer string is checked by ShellWrappedCheck and, through LayeredShellProperty,
        // evaluated in the material's parameter scope. Each string is stored in the parameter
        // named by the ID's varName.
        IMaterialModelInternal me = getMe();
        
        Material mat = me.getMaterial();

        Property thickness = new LayeredShellProperty(LayeredShellPropID.THICKNESS,
                                                        new MaterialUtil.ShellWrappedCheck(LayeredShellPropID.THICKNESS.varName(), me),
                                                        mat);
        
        // Rotation is built from its explicit name, the description "Rotation" and its default,
        // instead of the ID-based constructor used for the other two.
        Property rotation = new LayeredShellProperty(LayeredShellPropID.ROTATION.getName(), "Rotation",
                LayeredShellPropID.ROTATION.getDefault(),
                new MaterialUtil.ShellWrappedCheck(LayeredShellPropID.ROTATION.varName(), me),
                mat);
        
        Property meshpoints = new LayeredShellProperty(LayeredShellPropID.MESH_POINTS,
                new MaterialUtil.ShellWrappedCheck(LayeredShellPropID.MESH_POINTS.varName(), me),
                mat);
        
        // ------------------------ Layered Shell --------------------------
        s.registerPropertyGroup(
                "layerdefinition",
                "Layer_definition",
                new String[] {
                    thickness.getName(), rotation.getName(), meshpoints.getName()
                },
                true);

        s.registerEntityProp(thickness, "param",
                new PropertyStringHandler(me, thickness, LayeredShellPropID.THICKNESS.varName()));
        s.registerEntityProp(rotation, "param",
                new PropertyStringHandler(me, rotation, LayeredShellPropID.ROTATION.varName()));
        s.registerEntityProp(meshpoints, "param",
                new PropertyStringHandler(me, meshpoints, LayeredShellPropID.MESH_POINTS.varName()));

        return s;
    }


    private PropertyGetSetHandler createListHandler(ListType type, Property property)
    {
        IMaterialModelInternal me = getMe();
        
        // PARMETERS rows are free-form name/expression pairs and need ExprMatrixHandler. OUTPUT
        // and INPUTS rows name physical quantities and use PropertyTableHandler.
        switch (type) {
        case PARMETERS:
            return new ExprMatrixHandler(me, property, me.getMaterialSetGetList(type));
        default:
            return new PropertyTableHandler(me, type, property,
                                            me.getMaterialSetGetList(type));
        }
    }
    
    
    public LicenseRequirement[] multiphysics(final StudyFeature study, EVAL eval, Material logParent) {

        // The cache is cleared before the early returns, so an initialization pass empties it even
        // for a detached or inactive group.
        if (eval == EVAL.INITIALIZE) {
            convertedExprCache.clear();
        }
        
        if (getMe().getMaterial() == null)
            return new LicenseRequirement[0];

        if (!isActive())
            return new LicenseRequirement[0];

        // muted stays true for the whole generation and is reset in finally, including when an
        // exception leaves this method.
        try {
            muted = true;
            IMultiphysicsItem multiphysics = PhysicalQuantityManager.createMultiphysicsInstance(getMe());
            if (multiphysics != null) {
                if( multiphysics instanceof IPropertyGroupOperation ) {
                    IPropertyGroupOperation op = (IPropertyGroupOperation)multiphysics;
                    op.setLogicalParent(logParent);
                    // Function variables are named under a prefix. Without a logical parent the
                    // group's own scope is used; otherwise the parent's scope plus this
                    // identifier. For example, parent scope "mat2." and identifier "def" give
                    // "mat2.def.".
                    String prefix = logParent == null
                                     ? getMe().scopeDot()
                                     : logParent.scopeDot() + getMe().getIdentifier() + ".";
                    List<LicenseRequirement> requirements = new ArrayList<LicenseRequirement>();
                    LicenseType[][] lreq = op.multiphysics(study, getMe(), eval);
                    // Each non-empty row of license types becomes one requirement owned by this
                    // group; empty rows are dropped.
                    for (LicenseType[] x : lreq) {
                        if (x.length>0) {
                            LicenseRequirement req = new LicenseRequirement(x, getMe());
                            requirements.add(req);
                        }
                    }

                    // Add license requirements for all functions
                    for (PropFeature feat : getMe().func()) {
                        FunctionFeatureMethod m = (FunctionFeatureMethod)feat.method();
                        for (LicenseRequirement req : m.addFunctionVariables(study, eval, prefix)) {
                            requirements.add(req);
                        }
                    }
                    
                    return requirements.toArray(new LicenseRequirement[requirements.size()]);
                }
                else {
                    // This RuntimeException is not a MultiphysicsException, so the catch below
                    // does not handle it and it reaches the caller.
                    throw new RuntimeException("Internal error.");
                }
            }
        }
        catch (MultiphysicsException e) {
            getModel().physics().getVarData().addException(e);
        }
        finally {
            muted = false;
        }

        return new LicenseRequirement[0];
    }

    
    public boolean muteMultiphysics() {
        return muted;
    }
    
    
    /**
     * Returns the previous state so that a caller can restore it after a temporary change.
     */
    public boolean muteMultiphysics(boolean state) {
        boolean old = muted;
        muted = state;
        return old;
    }
    
    
    public IPropertyGroupOperation createPropertyGroupOperation() {
        // A null result also fails the instanceof test, so a group without an operation always
        // gets the exception.
        IMultiphysicsItem multiphysics = PhysicalQuantityManager.createMultiphysicsInstance(getMe());
        if( multiphysics instanceof IPropertyGroupOperation ) {
            return (IPropertyGroupOperation)multiphysics;
        }
        else
            throw new RuntimeException("The property group '" + ModelEntityUtil.getEntityPath(getMe()) +
                                       "' does not" + "have a property group operation");
    }
    


    public void reinitialize(ReInitInfo info) {
        // Aligns the outputs with the built-in group of the same type tag. Groups with no built-in
        // counterpart, and the default tag, are left untouched.
        MaterialModel equivalent = PhysicalQuantityManager.getApplMaterialModel(typeTag());
        if (equivalent == null || typeTag().equals(MatRes.def.name())) {
            return;
        }

        String[] applOutput = equivalent.output();
        String[] currentOutput = getMe().output();
        // For example, current outputs {a, b} and built-in outputs {b, c} remove a. The second
        // difference then adds c with the built-in spec and its default value.
        String[] removedOutput = ArrayUtil.difference(currentOutput, applOutput);
        for (String prop : removedOutput) {
            getMe().removeOutputInternal(prop);
        }

        String[] addedProps = ArrayUtil.difference(applOutput, currentOutput);
        for (String prop : addedProps) {
            ParamSpec spec = equivalent.getSpec(prop);
            // A property for which the built-in group has no spec is skipped instead of being
            // added without a shape.
            if( spec != null ) {
                getMe().setOutput(prop, spec);
                set(prop, spec.getDefault());
            }
        }
    }
    

    public List<String> toElementSyntax(Material mat) {
        Vector<String> result = new Vector<String>();
        // Each function feature's element syntax is prefixed with the material's scope and this
        // identifier, so the names match what multiphysics registers.
        for (PropFeature feat : getMe().func())
            result.addAll(((FunctionFeatureMethod)feat.method()).toElementSyntax(mat.scopeDot() + getMe().getIdentifier() + "."));
        return result;
    }
    
    
    @Override
    public List<String> toElementSyntax() {
        Vector<String> result = new Vector<String>();
        for (PropFeature feat : getMe().func())
            result.addAll(((FunctionFeature)feat).toElementSyntax());
        return result;
    }
    
    
    
    /**
     * Returns the documentation marker of this property group.
     */
    public String docMarker() {
        String tag = typeTag();
        Model currentModel = getMe().getModel();
        String pg;
        // For a built-in group, the identifier comes from the model's own property group with the
        // same tag, not from this entity.
        if (PhysicalQuantityManager.getApplMaterialModel(tag) != null) {
            // For built-in property groups, the identifier is required
            pg = currentModel.physics().propertyGroup(tag).getIdentifier();
        } else {
            // Generic material group
            pg = MatRes.def.name();
        }
        
        return "material_" + pg;
    }
    
    
    public MaterialModel addInput(String name) {
        // Duplicate names are ignored: when the name is already an input, nothing changes and no
        // variable update runs.
        PhysicalQuantityManager.getID(name);
        if( !getMe().getInput().contains(name) ) {
            getMe().getInput().add(name);
            // With force false, the update runs only when the group belongs to a material.
            updateVariables(false);
            CommonFeatureUtil.setVisibleOnDemand(getModel(), null);
            return getMe();
        }
        return getMe();
    }

    
    public MaterialModel removeInput(String name) {
        PhysicalQuantityManager.getID(name);
        // Variables are updated even when the name was not an input.
        getMe().getInput().remove(name);
        updateVariables(false);
        return getMe();
    }

    public MaterialModel removeOutput(String name) {
        // A name that is not an output is silently ignored. Built-in groups, other than the
        // default tag, refuse to drop outputs and throw with the property and group names.
        if (getMe().isOutput(name)) {
            MaterialModel applModel = PhysicalQuantityManager.getApplMaterialModel(typeTag());
            if( applModel != null && !typeTag().equals(MatRes.def.name()) ) {
                FlException fle = new FlException("Cannot_remove_output_properties_for_built-in_property_groups");
                fle.addParameterPair("Property", name);
                fle.addParameterPair("Property_group", getDisplayString());
                throw fle;
            }
            getMe().removeOutputInternal(name);
        }
        return getMe();
    }
    

    public int[] size(String name) {
        // The shape is derived from the number of stored rows: 1 gives {1, 1}; 0, 2 or 3 give {3,
        // 1}; 4 or more give {3, 3}. For example, 6 rows report {3, 3}.
        ParamValue p = getMe().getParamValue(name);
        String[][] value = p.getValue();
        if (value.length == 1) {
            return new int[] {1, 1};
        }
        if (value.length < 4) {
            return new int[] {3, 1};
        }
        return new int[] {3, 3};
    }

    
    public MaterialModel size(String name, int[] size) {
        // The requested dimensions are multiplied and mapped through specForSize, and the current
        // value is stored again under the new spec. For example, {3, 1} gives 3 and a 3-vector;
        // {2, 2} gives 4 and a 3x3 matrix.
        ParamSpec spec = specForSize(size[0]*size[1]);
        ParamValue p = getMe().getParamValue(name);
        String[][] curval = p.getValue();
        p = getMe().getParamValue(name);
        p.set(curval, spec);
        return getMe();
    }
    

    private ParamSpec specForSize(int arrsize) {
        // Sizes round up to the three fixed shapes: 1 is scalar, 2 to 3 is a 3-vector, 4 to 9 is a
        // 3x3 matrix. Zero, negative values and anything above 9 throw.
        if (arrsize == 1) {
            return new ScalarSpec("");
        }
        if ((arrsize >= 2) &&
            (arrsize <= 3)) {
            return new VectorSpec(3, "");
        }
        if ((arrsize >= 4) &&
            (arrsize <= 9)) {
            return new MatrixSpec(3, 3, "");
        }
        throw new FlException("Invalid_size_of_model_parameter");
    }


    public MaterialModel doIdentifier(String iden) {
        // The check runs first, so a taken identifier leaves the current one unchanged.
        checkIdentifierAvailable(iden);
        getMe().setIdentifier(iden);
        return getMe();
    }
    
    
    private void checkIdentifierAvailable(String iden) {
        PrimitiveModelEntity container = getMe().getContainer();
        // Uniqueness is enforced only inside a MaterialModelList and only once the group belongs
        // to a material. The group skips itself, so reassigning its own identifier passes.
        if (container instanceof MaterialModelList) {
            if (getMe().getMaterial() != null) {
                Iterator it = ((MaterialModelList)container).iterator();
                while (it.hasNext()) {
                    MaterialModel item = (MaterialModel)it.next();
                    if (item != getMe()) {
                        String i = item.getIdentifier();
                        if (iden.equals(i)) {
                            throw new FlException("Identifier_X_is_already_used_in_this_model#" + iden);
                        }
                    }
                }    
            }
        }
    }
    
    
    /**
     * Descriptions and info strings are kept as extra parameters whose names are these prefixes
     * plus the property name. For example, the description of "k" lives in the parameter
     * "DESCR_PREFIX:k".
     */
    private static final String DESCR_PREFIX = "DESCR_PREFIX:";
    private static final String INFO_PREFIX = "INFO_PREFIX:";
    
    
    public boolean hasDescr(String prop) {
        return getMe().hasParam(DESCR_PREFIX + prop);
    }
    
    
    public String getDescr(String prop) {
        // Outputs are checked first and take their localized description from the spec; stored
        // descriptions apply only to plain parameters.
        if (getMe().isOutput(prop)) {
            ParamSpec spec = getMe().getSpec(prop);
            return FlLocale.getString(spec.getDescr());
        }
        else if (getMe().hasParam(prop)) {
            return hasDescr(prop) ? getMe().getString(DESCR_PREFIX + prop) : "";
        }
        throw new FlException("The_property_group_X_does_not_have_property_Y#"
                + ModelEntityUtil.getEntityPath(getMe()) + "#" + prop);
    }

    
    public void setDescr(String prop, String desc) {
        if (getMe().hasParam(prop)) {
            // Output descriptions come from their specs, so setting one is refused.
            if (!getMe().isOutput(prop)) {
                getMe().set(DESCR_PREFIX + prop, desc);
            } else {
                throw new FlException("Cannot_set_the_description_of_property_X#" + prop);
            }
        } else {
            throw new FlException("The_property_group_X_does_not_have_property_Y#"
                    + ModelEntityUtil.getEntityPath(getMe()) + "#" + prop);
        }
    }
    
    
    public String getPropertyInfo(String prop) {
        // A known property without an info parameter yields an empty string; an unknown property
        // throws.
        if (getMe().hasParam(prop)) {
            if (getMe().hasParam(INFO_PREFIX + prop))
                return getMe().getString(INFO_PREFIX + prop);
            return "";
        } else {
            throw new FlException("The_property_group_X_does_not_have_property_Y#"
                    + ModelEntityUtil.getEntityPath(getMe()) + "#" + prop);
        }
    }
    
    
    public void setPropertyInfo(String prop, String desc) {
        if (getMe().hasParam(prop)) {
            getMe().set(INFO_PREFIX + prop, desc);
        } else {
            throw new FlException("The_property_group_X_does_not_have_property_Y#"
                    + ModelEntityUtil.getEntityPath(getMe()) + "#" + prop);
        }
    }
    
    
    @Override
    public void set(String prop, String expr) {
        // The name is migrated first. If migrateSet handles the whole assignment, nothing is
        // stored here.
        prop = ApiMigratorFactory.create(defaultFlags()).migrateName(IApiMigrator.ModelFeature.PROPERTY_GROUP,
                new String[] { getMe().getIdentifier() }, prop);
        if (ApiMigratorFactory.create(defaultFlags()).migrateSet(getPlainApiSetGet(), IApiMigrator.ModelFeature.PROPERTY_GROUP,
                (String[]) null, getMe().getIdentifier(), prop, expr)) {
            return; // Done
        }

        ParamSpec spec = getSpec(prop);
        ParamValue p;
        if (getMe().hasParam(prop)) {
            p = getMe().getParamValue(prop);
        }
        else {
            p = getMe().addParameter(prop, getMe().getSpec(prop));
        }

        // symmetry parameter of the property
        StringBuilder str = new StringBuilder(spec.getDescr() == null ? "" : spec.getDescr());
        str.append("@").append(MatRes._symmetry.descr());
        ParamValue sym = null;
        // The symmetry companion is named by appending the symmetry suffix to the property name.
        // Here it is created only for a non-empty expression on a square spec, and it is reset to
        // "0" on every scalar set.
        if(getMe().hasParam(prop+MatRes._symmetry.name()) ) {
          sym = getMe().getParamValue(prop+MatRes._symmetry.name());
        } else {
          int[] dim = getSpec(prop).getDims(1);
          if (!expr.equals("") && dim[0] == dim[1]) {
              ParamSpec symSpec = new ScalarSpec(str.toString());
              sym = getMe().addParameter(prop+MatRes._symmetry.name(), symSpec);
          }
        }
        p.set(expr, getMe().getSpec(prop));
        if( sym!=null ) {
            sym.set("0", new ScalarSpec(str.toString()));
        }
    }
    
    
    @Override
    public void set(String prop, String[] expr) {
        // The name is migrated the same way as in the scalar overload; a handled migration ends
        // the call.
        prop = ApiMigratorFactory.create(defaultFlags()).migrateName(IApiMigrator.ModelFeature.PROPERTY_GROUP,
                new String[] { getMe().getIdentifier() }, prop);
        if (ApiMigratorFactory.create(defaultFlags()).migrateSet(getPlainApiSetGet(), IApiMigrator.ModelFeature.PROPERTY_GROUP,
                (String[]) null, getMe().getIdentifier(), prop, expr)) {
            return; // Done
        }

        ParamValue p;

        ParamSpec spec = getSpec(prop);
        if (getMe().hasParam(prop)) {
            p = getMe().getParamValue(prop);
        }
        else {
            p = getMe().addParameter(prop, spec);
        }

        // symmetry parameter of the property
       StringBuilder str = new StringBuilder(spec.getDescr() == null ? "" : spec.getDescr());
       str.append("@").append(MatRes._symmetry.descr());
       ParamValue sym = null;
       if(getMe().hasParam(prop+MatRes._symmetry.name()) ) {
         sym = getMe().getParamValue(prop+MatRes._symmetry.name());
       } else {
         // Unlike the scalar overload, the companion is created for any square spec, even when the
         // entries are empty.
         int[] dims = spec.getDims(1);
         if (dims[0] == dims[1]) {
           sym = getMe().addParameter(prop+MatRes._symmetry.name(), new ScalarSpec(str.toString()));
         }
       }

       // Add the property value
       int[] dims = spec.getDims(1);
       // The symmetry flag is chosen from the entry count: 1 gives "0", 3 gives "1", 6 gives "2"
       // and 9 gives "3". Any other count leaves the flag unchanged. The flag is written before
       // the value itself.
       if( sym != null && dims[0]==dims[1] ) {
         if( expr.length == 1) {
           // Isotropic
           sym.set("0", new ScalarSpec(str.toString()));
         }
         else if (expr.length==3 ) {
           // Anisotropic diagonal
           sym.set("1", new ScalarSpec(str.toString()));
         }
         else if (expr.length == 6) {
           // Sym
           sym.set("2", new ScalarSpec(str.toString()));
         }
         else if (expr.length==9) {
           sym.set("3", new ScalarSpec(str.toString()));
         }
       }
       p.set(expr, getSpec(prop));
    }
    
    
    public MaterialPropSychronizationRule getSynchRule(String inputPhysQtyID, String propID)
    {
        MaterialModel applModel = PhysicalQuantityManager.getApplMaterialModel(typeTag());

        // All the rule lookups delegate to the built-in group with the same type tag and return
        // null when there is none.
        return applModel != null ? applModel.getSynchronizationRule(inputPhysQtyID, propID) : null;
    }


    public Map<String, MaterialPropSychronizationRule> getAllSynchronizationRules()
    {
        MaterialModel applModel = PhysicalQuantityManager.getApplMaterialModel(typeTag());

        return applModel != null ? applModel.getAllSynchronizationRules() : null;
    }
    
    public Map<String, String> getAllIdentityRules()
    {
        MaterialModel applModel = PhysicalQuantityManager.getApplMaterialModel(typeTag());

        return applModel != null ? applModel.getAllIdentityRules() : null;
    }


    public String getIdentityRule(String inputPhysQtyID, String propID)
    {
        MaterialModel applModel = PhysicalQuantityManager.getApplMaterialModel(typeTag());

        return applModel != null ? applModel.getIdentityRule(inputPhysQtyID, propID) : null;
    }


    public boolean hasSynchronizationRule(String inputPhysQtyID, String propID)
    {
        MaterialModel applModel = PhysicalQuantityManager.getApplMaterialModel(typeTag());
        // False both when no built-in group exists and when it has no rule for this pair.
        if (applModel != null && applModel.getSynchronizationRule(inputPhysQtyID, propID) != null) {
            return applModel.getSynchronizationRule(inputPhysQtyID, propID).hasRuleFor(propID);
        }
        return false;

    }



    public void setOutputMap(String prop, ParamSpec spec) {
        ParamSpec newSpec = spec;
        // For a physical-quantity name, the given spec is replaced by one derived from the
        // quantity. Only the given spec's check is kept, and it is cleared when that check is the
        // empty-expression check or null. Any other name is stored with the spec as given.
        if( PhysicalQuantityManager.isID(prop) ) {
            IPhysicalQuantity q = PhysicalQuantityManager.getID(prop);
            newSpec = ParamSpec.fromMaterialProperty(q);
            PropCheck check = spec.getCheck(getMe());
            if (check != ParamSpec.emptyExpressionCheck && check != null) {
                newSpec.setCheck(check);
            }
            else {
                newSpec.setCheck(null);
            }
        }
        outputSpecs.put(prop, newSpec);
    }
    
    @Override
    public ParamSpec getSpec(String prop)
    {
        // Resolution order: a registered output spec; then a physical quantity (pressure gets the
        // "Absolute_pressure" description); then an output, using the built-in spec or a vector as
        // long as the stored value; then a stored parameter, shaped by specForSize; and last a
        // plain scalar described as "#prop".
        if (outputSpecs.containsKey(prop)) {
            return outputSpecs.get(prop);
        }

        ParamSpec spec;
        if (PhysicalQuantityManager.isID(prop)) {

            IPhysicalQuantity q = PhysicalQuantityManager.getID(prop);
            spec = ParamSpec.fromMaterialProperty(q);
            if (q.hasSameID(PhysicalQuantityID.PRESSURE)) {
                spec.setDescr("Absolute_pressure");
            } 
        }
        else if (getMe().isOutput(prop)) {
            MaterialModel applModel = PhysicalQuantityManager.getApplMaterialModel(typeTag());
            if( applModel==null ) {
                ParamValue pval = getMe().getParamValue(prop);
                String dims = "#" + prop;
                spec = new VectorSpec(pval.length(), dims);
            }
            else {
                spec = applModel.getSpec(prop);
            }
        }
        else if (getMe().hasParam(prop)) {
            String descr;
            spec = specForSize(getMe().getParamValue(prop).length());
            if (hasDescr(prop)) {
                descr = getMe().descr(prop);
                // An empty stored description falls back to "#" plus the name, the same
                // description used when none is stored.
                spec.setDescr("".equals(descr) ? ("#" + prop) : descr);
            }
            else {
                spec.setDescr("#" + prop);
            }
        }
        else {
            spec = new ScalarSpec("#" + prop);
        }
        // A spec whose check is the empty-expression check gets a regular-expression check that
        // rejects the characters named in its message.
        if( spec.getCheck(getMe())==ParamSpec.emptyExpressionCheck ) {
            spec.setCheck(new RegularExpressionPropCheck("[^\\x{2207}\\x{00d7}\\x{00b7}]*", "Unsupported_characters_nabla_cross_or_dot"));
        }
        return spec;
    }


    private String cacheKey(String prop, List<String> locals, List<String> globals) {
        // The key joins the property, the number of local names, and all local and then global
        // names using "|". Example: "k", [a], [b] gives "k|1|a|b".
        StringBuffer key = new StringBuffer(prop);
        // The local count keeps the split between locals and globals unambiguous. Locals [a] with
        // globals [b] give "k|1|a|b", while locals [a, b] with no globals give "k|2|a|b".
        key.append("|").append(locals.size());
        for (String name : locals) {
            key.append("|").append(name);
        }
        for (String name : globals) {
            key.append("|").append(name);
        }
        return key.toString();
    }


    public String[][] getConvertedExprWithScope(String prop, List<String> locals, List<String> globals) {
        String key = cacheKey(prop, locals, globals);
        if (convertedExprCache.containsKey(key)) {
            return convertedExprCache.get(key);
        }
        int[] dims = getSpec(prop).getDims(1);
        // The stored matrix, shaped to the spec's dimensions, is copied before the in-place scope
        // conversion, so the parameter itself is not rewritten.
        String[][] exprs = FlStringUtil.copy(getMe().getParamValue(prop).getMatrix(dims));
        convertToScope(prop, locals, globals, exprs);
        convertedExprCache.put(key, exprs);
        return exprs;
    }


    private void convertToScope(String prop, List<String> locals, List<String> globals, String[][] exprs) {
        // Every variable and function of the owning material is collected, so the parser can tell
        // which symbols belong to the material. Symbols are then rescoped relative to this group's
        // scopeDot.
        HashMap variables = new HashMap<>();
        HashMap functions = new HashMap<>();
        MaterialUtil.collectAllVariables(getMe().getMaterial(), variables);
        MaterialUtil.collectAllFunctions(getMe().getMaterial(), functions);
        ParseUtil.convertToScope(exprs, locals, globals, scopeDot(), variables, functions);
    }


    public void updateVariables(boolean force) {
        // Guards against re-entrant updates
        if (!variablesUpdating && (force || getMe().getMaterial() != null)) {
            try {
                variablesUpdating = true;
                getModel().physics().getVarData().updateVariables(null, getMe(), null, force, true);
            }
            finally {
                variablesUpdating = false;
            }
        }
    }


    private Property createOutputProperty(ModelEntityPropSet s)
    {
        s.setUnitConverter(getConverter());
        IMaterialModelInternal me = getMe();
        // Outputs are fixed when the group cannot be retagged and is not the default group; fixed
        // outputs get no toolbar, add or delete.
        boolean fixedOutputs = !me.isRetagable() && !me.tag().equals(MatRes.def.name());
        boolean shell = "shell".equals(getMe().tag());
        MaterialUtil.ListType type = MaterialUtil.ListType.OUTPUT;
        UnitExpressionMatrixCheck check = new UnitExpressionMatrixCheck(3, 4, getConverter(), me);
        // Column 3 is the single expression column: it is the only editable, pasteable and
        // unit-expression column. Column 0 is hidden, and column 6 is a button column tied to the
        // edit-property-information action.
        int[] exprCols = {3};
        Property property = new UnitMatrixProp("mquantitymatrix", "Output_properties",
                MaterialUtil.getStringMatrix(type, me), 7, check, exprCols);

        PropAnnotationInfo.TableInfo info = new PropAnnotationInfo.TableInfo(new String[] {
                "Property", "Property", "Variable", "Expression", "Unit", "Size", "Info"
            }).height(shell ? 100 : 200);
        PropAnnotationInfo.TableInfo info1 = info.columnWidths(new int[] {0, 120, 60, 130, 60, 40, 40})
                .hiddenColumns(new int[] {0})
                .expressionColumns(exprCols)
                .unitExpressionColumns(exprCols);
        boolean[] shown = {false, true, true, true, true, true, false};
        PropAnnotationInfo.TableInfo info2 = info1.editableColumns(
                new boolean[] {false, false, false, true, false, false, false});
        info2.searchableColumns(new boolean[] {false, true, true, true, false, false, false})
                .pasteColumns(exprCols)
                .compact()
                .descriptionColumn(1)
                .expressionColumn(3)
                .sizeColumn(5)
                .tooltipColumns(shown)
                .sortableColumns(shown)
                .buttonColumns(new boolean[] {false, false, false, false, false, false, true});
        if (!fixedOutputs) {
            info1.showToolbar().allowDelete().action("add_output_property").allowAdd();
        }
        info1.action("edit_property_information_action");
        property.annotate().add(info1).titleInfo().text("");
        property.annotate().add(new MaterialExpressionInfo(me));
        // The property is registered as its own one-member group, which the caller relies on
        // before it registers the entity property.
        s.registerPropertyGroup(property.getName(), property.getDescription(), new String[] {property.getName()}, true);
        return property;
    }


    private Property createInputProperty(ModelEntityPropSet s)
    {
        Property property = new StringMatrixProp("minputmatrix", "Model_inputs",
                MaterialUtil.getStringMatrix(MaterialUtil.ListType.INPUTS, getMe()));
        boolean[] shown = {false, true, true};
        PropAnnotationInfo.TableInfo info = new PropAnnotationInfo.TableInfo(new String[] {
                "Physical_quantity", "Physical_quantity", "Variable"
            }).height(100);
        // new boolean[3] is all false, so no input cell can be edited in place. Rows enter only
        // through the add action, starting from a blank default row.
        PropAnnotationInfo.TableInfo info1 = info.columnWidths(new int[] {0, 200, 100})
                .hiddenColumns(new int[] {0})
                .editableColumns(new boolean[3])
                .tooltipColumns(shown)
                .sortableColumns(shown);
        info1.defaultRow(() -> new String[] {"", "", ""});
        info1.showToolbar().allowDelete().action("add_model_input").allowAdd();
        property.annotate().add(info1).titleInfo().text("");
        s.registerPropertyGroup(property.getName(), property.getDescription(), new String[] {property.getName()}, true);
        return property;
    }


    private Property createParamProperty(ModelEntityPropSet s)
    {
        ParameterNameCheck check = new ParameterNameCheck(getMe());
        String[][] stringMatrix = MaterialUtil.getStringMatrix(MaterialUtil.ListType.PARMETERS, getMe());
        Property property = new StringMatrixProp("mparammatrix", "Local_properties", stringMatrix, check);
        // The initial matrix is also stored on the entity, because ExprMatrixHandler reads and
        // writes the table through getExprProp and setExprProp.
        getMe().setExprProp(stringMatrix);
        // The columns are name, expression, unit and description. Name, expression and description
        // are editable and pasteable; the unit column is not editable.
        PropAnnotationInfo.TableInfo info = new PropAnnotationInfo.TableInfo(new String[] {
                "Name", "Expression", "Unit", "Description"
            }).height(100)
                .columnWidths(new int[] {70, 100, 40, 150})
                .hiddenColumns(new int[] {0})
                .expressionColumns(new int[] {1})
                .unitColumns(new int[] {2}, new int[] {1});
        PropAnnotationInfo.TableInfo info1 = info.editableColumns(new boolean[] {true, true, false, true});
        PropAnnotationInfo.TableInfo info2 = info1.searchableColumns(new boolean[] {true, true, false, true})
                .editableRows();
        info2.pasteColumns(new int[] {0, 1, 3}).allowDelete().descriptionColumn(3);
        property.annotate().add(info);
        property.annotate().add(new TitleInfo().text(property.getDescription()));
        s.registerPropertyGroup(property.getName(), property.getDescription(), new String[] {property.getName()}, true);
        return property;
    }
    
    
    /**
     * Exposes the entity through ApiSetGet so the API migrator can read and write it. Operations
     * the migrator does not need throw UnsupportedOperationException.
     */
    private class ModelEntityApiAdapter implements ApiSetGet {
        
        private final int index;
        
        public ModelEntityApiAdapter(int index) {
            this.index = index;
        }
        
        public String[] getArray(String key) {
            return getMe().getStringArray(key);
        }

        public String[][] getMatrix(String key) {
            throw new UnsupportedOperationException("Not implemented");
        }

        public String getString(String key) {
            return getMe().getString(key);
        }

        public ApiSetGet set(String key, String value) {
            // An index of -1 means "no index", so the plain setter is used; any other index
            // addresses one entry.
            if (index != -1) {
                getMe().set(key, index, value);
            }
            else {
                getMe().set(key, value);
            }
            return this;
        }

        public ApiSetGet set(String key, String[] value) {
            getMe().set(key, value);
            return this;
        }

        public ApiSetGet set(String key, String[][] value) {
            throw new UnsupportedOperationException("Not implemented");
        }

        public String getId() {
            return getMe().getIdentifier();
        }

        public String getParentId() {
            throw new UnsupportedOperationException("Not implemented");
        }

        public String[] getFieldId() {
            throw new UnsupportedOperationException("Not implemented");
        }

        public int getFirstIndex() {
            return index;
        }

        public int getSecondIndex() {
            return -1;
        }

        public ApiSetGet set(String key, int index, String val) {
            getMe().set(key, index, val);
            return this;
        }

        public ApiSetGet set(String key, int index1, int index2, String val) {
            throw new UnsupportedOperationException("Not implemented");
        }

        /**
         * Without a parent model or geometry there is no geometry; the callers then fall back to
         * -1, false, or the default coordinate names x, y, z and X, Y, Z.
         */
        private GeomSequence currentGeom() {
            return (MaterialModelMethod.this.getParentModel() != null && getMe().getParentModel().getGeom() != null)
                    ? getMe().getParentModel().getGeom()
                    : null;
        }
        
        public int getSDim() {
            GeomSequence currentGeom = currentGeom();
            return currentGeom != null ? currentGeom.getSDim() : -1;
        }

        public boolean isAxisymmetric() {
            GeomSequence currentGeom = currentGeom();
            return currentGeom != null ? currentGeom.isAxisymmetric() : false;
        }

        public String[] getSpatialCoordinateNames() {
            GeomSequence currentGeom = currentGeom();
            return currentGeom != null ?currentGeom.getSpatialFrame().coord() : new String[] { "x", "y", "z"};
        }

        public String[] getMaterialCoordinateNames() {
            GeomSequence currentGeom = currentGeom();
            return currentGeom != null ? currentGeom.getMaterialFrame().coord() : new String[] { "X", "Y", "Z"};
        }

        public ApiSetGet getChild(String key) {
            throw new UnsupportedOperationException("Not implemented");
        }

        public ApiSetGet getParent() {
            throw new UnsupportedOperationException("Not implemented");
        }

        /**
         * Sibling groups are looked up in the same MaterialModelList and created from temp when
         * missing. The returned adapter reuses this adapter's index.
         */
        public ApiSetGet createOtherFeature(String tag, String temp) {
            MaterialModelList container = (MaterialModelList)getMe().getContainer();
            if (!container.hasTag(tag)) {
                container.create(tag, temp);
            }
            MaterialModel other = (MaterialModel)container.get(tag);
            return other.method().getApiSetGet(index);
        }

        public ApiSetGet getOtherFeature(String tag) {
            MaterialModel other = (MaterialModel)((MaterialModelList)getMe().getContainer()).get(tag);
            return other.method().getApiSetGet(index);
        }
        
        public void remove() {
            ((MaterialModelList)getMe().getContainer()).remove(getMe().tag());
        }

        public ApiSetGet getOtherFeature(String tag, String temp) {
            throw new UnsupportedOperationException("Not implemented");
        }

        public ApiSetGet getSpecial(String tag) {
            throw new UnsupportedOperationException("Not implemented");
        }

        public String getTag() {
            return typeTag();
        }

        public int[] getEntities(int dim) {
            throw new UnsupportedOperationException("Not implemented");
        }

        public void setEntities(int dim, int[] geoms) {
            throw new UnsupportedOperationException("Not implemented");
        }

        public Object getSelection() {
            throw new UnsupportedOperationException("Not implemented");
        }

        public void enable(boolean b) {
            active(b);
        }

        public ApiSetGet set(String tag1, String tag2, String val) {
            throw new UnsupportedOperationException();
        }

        public String getKey() {
            throw new UnsupportedOperationException();
        }
    }


    @Override
    public ApiSetGet getApiSetGet(int index, int index2) {
        // Only the first index is kept; the adapter always reports -1 as its second index.
        return new ModelEntityApiAdapter(index);
    }


    @Override
    public void search(IModelSearch search)
    {
        super.search(search);
        // The searched properties must match those registered in createEntityPropSet: the three
        // layer strings for "shell", the three tables otherwise.
        final String[] matrices = "shell".equals(typeTag())
                ? new String[] {LayeredShellPropID.THICKNESS.getName(),
                                LayeredShellPropID.ROTATION.getName(),
                                LayeredShellPropID.MESH_POINTS.getName()}
                : new String[] {"mquantitymatrix", "minputmatrix", "mparammatrix"};

        ModelEntityPropSet props = getMe().getPropSet();
        final Map<String, ModelSearchUtil.PropertySearchMode> searchModeMap = new HashMap<String, ModelSearchUtil.PropertySearchMode>();

        // The first pass builds a search mode for every table from its annotations. The second
        // pass searches each table with its mode, defaulting to BOTH.
        for (String p : matrices) {
            Property prop = props.getProperty(p);
            ModelSearchUtil.populateMapForTableSearch(searchModeMap,
                                                      p,
                                                      prop.getAnnotations(),
                                                      search.includeApiNames());
        }

        for (String p : matrices) {
            Property prop = props.getProperty(p);
            ModelSearchUtil.PropertySearchMode mode = searchModeMap.getOrDefault(p, ModelSearchUtil.PropertySearchMode.BOTH);
            ModelSearchUtil.addPropertyResults(prop, getMe(), search, mode);
        }
    }

    protected boolean supportsDuplicate() {
        return false;
    }
    
    
    @Override
    protected boolean compareAttributes2(ModelEntity src, AttributesImpl out1, AttributesImpl out2, AttributesImpl matched) {
    	boolean result = super.compareAttributes2(src, out1, out2, matched);
    	MaterialModel m1 = getMe();
    	
        // When the interfaces differ, only the base comparison counts and the input lists are not
        // compared.
        if (hasDifferentInterface(src))
            return result;
    	
    	MaterialModel m2 = (MaterialModel)src;
    	
        // Inputs are compared as their Arrays.toString text, so the same names in a different
        // order count as a difference. The result is OR-ed into the base result.
        result |= compareStringAttribute("input", Arrays.toString(m1.input()), Arrays.toString(m2.input()), out1, out2, matched);
        
        PhysicsCompareUtil.addOrAppendStringMap(out1, Collections.singletonMap("input", "Model_inputs"));

        return result;
    }


    /**
     * Moves the rows at the given positions by delta in the backing list,
     * skipping rows that are not saved.
     */
    private static void moveRows(int[] what, int delta, IMaterialSetGetList list, String[][] matrix, int col,
            List<Boolean> saved) {
        // unsavedBefore[i] counts the unsaved rows above table row i. Unsaved rows have no list
        // entry, so row minus this count is where a saved row's search starts in the list.
        int[] unsavedBefore = new int[saved.size()];
        int unsaved = 0;
        for (int i = 0; i < saved.size(); i++) {
            unsavedBefore[i] = unsaved;
            if (!saved.get(i).booleanValue()) {
                unsaved++;
            }
        }
        int size = list.size();
        // order tracks which original matrix row sits at each table position as rows are swapped
        // during the loop.
        int[] order = ArrayUtil.range(0, 1, saved.size() - 1);
        int pos = delta < 0 ? 0 : size;
        // Upward moves (negative delta) are handled in ascending order and downward moves in
        // descending order, so a moved row does not collide with one that has not moved yet.
        for (int row : delta < 0 ? what : ArrayUtil.reverse(what)) {
            int target = row + delta;
            String name = matrix[order[target]][col];
            if (delta < 0) {
                // The anchor is the nearest saved row between the target and the moved row.
                // Example: saved [T, F, T], what [2], delta -1: the row at target 1 is unsaved, so
                // the anchor becomes row 2 itself. The list move is then a no-op, since passing an
                // unsaved row changes no list order.
                for (int k = target; k < row && !saved.get(order[k]).booleanValue(); k++) {
                    name = matrix[order[k + 1]][col];
                }
                // Only saved rows exist in the backing list, so an unsaved row is just swapped in
                // order without a list move.
                if (saved.get(order[row]).booleanValue()) {
                    int from = list.findListIndexFromTag(matrix[order[row]][col], row - unsavedBefore[row], size);
                    pos = list.findListIndexFromTag(name, pos, size);
                    list.move(pos, from);
                }
            } else {
                for (int k = target; k > row && !saved.get(order[k]).booleanValue(); k--) {
                    name = matrix[order[k - 1]][col];
                }
                if (saved.get(order[row]).booleanValue()) {
                    int from = list.findListIndexFromTag(matrix[order[row]][col], row - unsavedBefore[row], size);
                    pos = list.findListIndexFromTag(name, pos, 0);
                    list.move(pos, from);
                }
            }
            int tmp = order[row];
            order[row] = order[target];
            order[target] = tmp;
        }
    }

    
    /**
     * Shared base for the output, parameter and input lists. Removal is dispatched on the list
     * type to the matching entity method; any other type is ignored.
     */
    public static abstract class AbstractMaterialSetGetList implements IMaterialSetGetList
    {
        protected final ListType listType;
        protected final MaterialModel model;
        
        
        public AbstractMaterialSetGetList(MaterialModel model, ListType type) {
            this.listType = type;
            this.model = model;
        }
        

        @Override
        public abstract void move(int oldIndex, int newIndex);


        @Override
        public void remove(int index) {
            // Removal by index resolves the row's id through getString first, so both removal
            // paths end in the same per-type call.
            remove(getString(index));
        }


        @Override
        public void remove(String id) {
            switch (listType) {
            case OUTPUT:
                model.removeOutput(id);
                break;
            case PARMETERS:
                model.removeParam(id);
                break;
            case INPUTS:
                model.removeInput(id);
                break;
            default:
                break;
            }
        }


        @Override
        public int size() {
            return entries().size();
        }


        @Override
        public Object get(int index) {
            return entries().get(index);
        }
        
        
        protected abstract List entries();
        

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<size(); i++)
                sb.append(", ").append(getString(i));
            // Entries are joined with ", " and the first character is dropped; an empty list gives
            // "".
            return sb.length() == 0 ? "" : sb.substring(1);
        }
        
        
    }


    /**
     * Keeps the local-property rows in the entity's expression matrix, with a parallel list of
     * saved flags. A saved row exists as a real parameter; an unsaved row is only a draft in the
     * table.
     */
    private static class ExprMatrixHandler extends AbstractModelEntityGetSetHandler
    {
        private final IMaterialModelInternal me;
        private final Property property;
        private final IMaterialSetGetList getSet;


        private ExprMatrixHandler(IMaterialModelInternal me, Property property, IMaterialSetGetList getSet) {
            super(me);
            this.me = me;
            this.property = property;
            this.getSet = getSet;

            // Every row present when the handler is built is marked saved, replacing any flags
            // already stored on the entity.
            List<Boolean> l = new ArrayList<Boolean>();
            for (int i=0; i<property.getStringMatrix().length; i++)
                l.add(true);
            storeSavedFlags(l);
        }
        
        
        @Override
        public String[][] getStringMatrix() {
            return me.getExprProp();
        }

        
        @Override
        public void setIndex(String val, int index, int column) {
            // The property is resynchronised from the stored matrix before the edit, so the edit
            // applies to the current rows.
            property.set(getStringMatrix());

            // Remember the old name of a saved row
            List<Boolean> saved = savedFlags();
            String oldName = null;
            if (column==0 && index<saved.size()) {
                if (saved.get(index)) {
                    oldName = property.getStringMatrix()[index][0];
                }
            }
            // A row beyond the flags is new, and its description cell is cleared before the value
            // is applied.
            if (index>=saved.size())
                property.setIndex("", index, 3);

            // Set the exception and re-throw after everything
            // else is done
            RuntimeException ex = null;

            // A failure here is held and rethrown at the end, so the matrix and the saved flags
            // are still stored after a rejected value.
            try {
                property.setIndex(val, index, column);
            }
            catch (RuntimeException e) {
                ex = e;
            }

            String[][] mat = property.getStringMatrix();
            me.setExprProp(mat);

            // The flag list grows with false entries up to the edited row, so saved.get(index)
            // below is always in range.
            for (int i=saved.size(); i<=index; i++)
                saved.add(false);
            
            boolean isattable = saved.get(index);

            switch (column) {
            case 0: // Name
                // Renaming a saved row removes the old parameter and stores the value under the
                // new name. A value that fails to parse is stored as the raw expression string,
                // and the parse error is still reported.
                if (isattable && !oldName.equals(val)) {
                    // Renamed table parameter
                    try {
                        // If the name is erased, mark the row as not saved
                        if ("".equals(val)) {
                            saved.set(index, false);
                        }
                        getSet.remove(oldName);
                        try {
                            me.set(mat[index][0], ParseUtil.parseArray(mat[index][1]));
                        }
                        catch (RuntimeException e) {
                            ex = e;
                            // Fall back to the unparsed expression
                            me.set(mat[index][0], mat[index][1]);
                        }
                        String descr = mat[index][3];
                        if (!"".equals(descr)) {
                            me.descr(mat[index][0], descr);
                        }
                    }
                    catch (RuntimeException e) {
                        ex = e;
                    }
                }
                else {
                    // If the name field is emptied out, set the variable as not saved
                    if ("".equals(val)) {
                        saved.set(index, false);
                    }
                    // Only set expression if it is not empty
                    else if (!"".equals(mat[index][1])) {
                        saved.set(index, true);
                    }
                    if(saved.get(index)){
                        // Set the parameter value as if it was just added
                        try {
                            me.set(mat[index][0], ParseUtil.parseArray(mat[index][1]));
                        }
                        catch (RuntimeException e) {
                            ex = e;
                            // Fall back to the unparsed expression
                            me.set(mat[index][0], mat[index][1]);
                        }
                        String descr = mat[index][3];
                        if (!"".equals(descr)) {
                            me.descr(mat[index][0], descr);
                        }
                    }
                }
                break;
            case 1: // Expression
                // Expression edits are ignored while the name is blank. Clearing the expression
                // deletes the parameter and turns the row back into an unsaved draft.
                if (!"".equals(mat[index][0])) {
                    if ("".equals(mat[index][1])) {
                        getSet.remove(mat[index][0]);
                        saved.set(index, false);
                    }
                    else {
                        try {
                            me.set(mat[index][0], ParseUtil.parseArray(mat[index][1]));
                        }
                        catch (RuntimeException e) {
                            ex = e;
                            // Fall back to the unparsed expression
                            me.set(mat[index][0], mat[index][1]);
                        }
                        // The description is copied only when the row becomes saved through this
                        // edit; later description edits go through column 3.
                        if (!isattable && !"".equals(mat[index][3])) {
                            me.descr(mat[index][0], mat[index][3]);
                        } 
                        saved.set(index, true);
                    }
                }
                break;
            case 3: // Description
                // Description edits reach the entity only for saved rows; unit edits in column 2
                // are only kept in the matrix.
                if (isattable) {
                    me.descr(mat[index][0], (mat[index][3]));
                }
                break;
            }

            // Flags are stored before any held exception is rethrown, so they stay aligned with
            // the stored matrix.
            storeSavedFlags(saved);
            if (ex != null )
                throw ex;
        }


        @Override
        public void remove(int index) {
            List<Boolean> saved = savedFlags();
            // Indexes at or beyond the flags are ignored, so rows without a flag are never removed
            // here.
            if (index >= saved.size()) {
                return;
            }
            property.set(getStringMatrix());
            String varname = property.getStringMatrix()[index][0];
            property.remove(index);
            me.setExprProp(property.getStringMatrix());
            // Only a saved row has a parameter to delete; the flag entry is removed in both cases
            // so the flags stay parallel to the rows.
            if (saved.get(index)) {
                getSet.remove(varname);
            }
            saved.remove(index);
            storeSavedFlags(saved);
        }


        @Override
        public void remove(int[] idxs) {
            List<Boolean> saved = savedFlags();
            CgKey purged = new CgKey();
            // Indexes beyond the flags are dropped first. When none remain, nothing changes.
            for (int i : idxs) {
                if (i < saved.size()) {
                    purged.add(i);
                }
            }
            if (purged.size() == 0) {
                return;
            }
            idxs = purged.toArray();
            property.set(getStringMatrix());
            FlStringList toRem = new FlStringList();
            // Names are read before the rows are removed, because the removal shifts the later
            // rows.
            for (int i : idxs) {
                if (saved.get(i)) {
                    toRem.add(property.getStringMatrix()[i][0]);
                }
            }
            property.remove(idxs);
            me.setExprProp(property.getStringMatrix());
            for (String var : toRem) {
                getSet.remove(var);
            }
            // Flags are removed from the highest index down, so the earlier removals do not shift
            // the indexes still to be removed.
            for (int i : ArrayUtil.reverse(idxs)) {
                saved.remove(i);
            }
            storeSavedFlags(saved);
        }


        @Override
        public void move(int first, int last, int newFirst) {
            // last is exclusive: the moved rows run from first to last-1, shifted by newFirst
            // minus first. For example, first 2, last 4 and newFirst 0 move rows 2 and 3 up by 2.
            move(ArrayUtil.range(first, 1, last-1), newFirst-first);
        }


        @Override
        public void move(int[] what, int delta) {
            property.set(getStringMatrix());
            List<Boolean> saved = savedFlags();

            List<Boolean> newSaved = new ArrayList<>();
            // The new flags are computed from the old ones before anything moves. moveRows also
            // receives the pre-move flags, because it reads row names at their old positions and
            // must run before the table rows are moved.
            ModelEntityUtil.moveSaved(what, delta, new CgKey(), new CgKey(), saved, newSaved);

            MaterialModelMethod.moveRows(what, delta, this.getSet, property.getStringMatrix(), 0, savedFlags());

            property.move(what, delta);
            me.setExprProp(property.getStringMatrix());

            storeSavedFlags(newSaved);
        }


        @Override
        public NativeConstants.EvalValue evaluate(String exp) {
            // Evaluates in the entity's own parameter database, so local parameters of this group
            // can be used.
            return me.paramDatabase().evaluateScalar(me, exp);
        }
        
        
        private List<Boolean> savedFlags() {
            boolean[] flags = me.getExprSaved();
            // With no stored flags, the list is empty and every row counts as beyond the flags.
            if (flags == null) {
                return new ArrayList<Boolean>();
            }
            List<Boolean> l = new ArrayList<Boolean>();
            for (boolean f : flags) {
                l.add(f);
            }
            return l;
        }


        private void storeSavedFlags(List<Boolean> saved) {
            boolean[] flags = new boolean[saved.size()];
            for (int i=0; i<saved.size(); i++) {
                flags[i] = saved.get(i);
            }
            me.setExprSaved(flags);
        }

    }



    /**
     * Routes one layer string through its property, so the property's normalisation and checks
     * apply, and stores the result in the parameter paramName.
     */
    private static class PropertyStringHandler extends AbstractModelEntityGetSetHandler
    {
        private final Property property;
        private final String paramName;
        

        public PropertyStringHandler(MaterialModel mm, Property property, String paramName) {
            super(mm);
            this.property = property;
            this.paramName = paramName;
        }

        @Override
        public String getString() {
            // The property is refreshed from the stored parameter on every read, so it never shows
            // a stale value.
            property.set(((MaterialModel)entity).getString(paramName));
            return property.getString();
        }

        @Override
        public void set(String val) {
            property.set(val);
            ((MaterialModel)entity).set(paramName, property.getString());
        }

        
    }



    private static class ParameterNameCheck extends DefaultUnitConverter
    {
        private final MaterialModel model;
        /**
         * Filled by isValid and emptied by describeValid, which clears it in finally.
         * describeValid must therefore follow the failing isValid call to report that call's
         * messages.
         */
        List<String> errors = new ArrayList<String>();

        public ParameterNameCheck(MaterialModel model) {
            this.model = model;
        }

        @Override
        public boolean isValid(String val) {
            // Blank names are valid so that empty draft rows pass; names of physical quantities
            // are reserved.
            if( val==null || val.trim().length()==0 ) {
                return true;
            }
            else if( !super.isValid(val) ) {
                return false;
            }
            else if (PhysicalQuantityManager.isID(val)) {
                errors.add("X_is_a_reserved_name" + "#" + val);
                return false;
            }
            return true;
        }
        
        
        @Override
        public String[] describeValid() {
            try {
                if( !errors.isEmpty() ) {
                    return errors.toArray(new String[errors.size()]);
                }
                return super.describeValid();
            }
            finally {
                errors.clear();
            }
        }
        

        @Override
        public boolean isValid(final String[][] value) {
            // Checks each row's name and then, when present and non-blank, the syntax of its
            // expression. The check stops at the first failure, whose message is kept for
            // describeValid.
            for (int i=0; i<value.length; i++) {
                if (!isValid(value[i][0]))
                    return false;
                if (value[i].length > 1) {
                    if (!value[i][1].trim().isEmpty()) {
                        try {
                            ExprParser.check(value[i][1], true, false);
                        }
                        catch (CsParserException ex) {
                            errors.add(ex.niceString(true, false));
                            return false;
                        }
                    }
                }
            }
            return true;
        }


        public String getCheckWarning(Property property, int rowIndex, int columnIndex) {
            // Only name cells get a warning: a name that is an output of this group, or an
            // existing scalar variable in this scope with an id, is reported as reserved. This
            // warning does not reject the value.
            if (columnIndex == 0) {
                String name = property.getStringMatrix()[rowIndex][0];
                IVariableContainer var = model.getModel().physics().getVarData().getScalarVariable(ParseUtil.addScope(name, model.scope()));
                boolean isvar = (var != null && var.getInfo().id() != null);
                if (model.isOutput(name) || isvar) {
                    return "X_is_a_reserved_name" + "#" + name;
                }
            }
            return null;
        }

    }



    /**
     * Handles the output and input tables, whose rows name physical quantities. firstEditable is
     * the column that holds the name a row is keyed by.
     */
    private static class PropertyTableHandler extends AbstractModelEntityGetSetHandler
    {
        private IMaterialSetGetList getSet;
        private final ListType listType;
        private int firstEditable;
        private final MaterialModel model;
        private final Property property;
        private final PropAnnotationInfo.TableInfo annotations;
        
        
        /**
         * The error of evaluating value in the parameter scope of feature, null when it evaluates to
         * a scalar.
         */
        static String getCheckError(String value, PropFeature feature) {
            try {
                feature.paramDatabase().evaluateScalar(feature, value);
                return null;
            } catch (FlException e) {
                return e.getMessage();
            }
        }

        public PropertyTableHandler(MaterialModel model, ListType type, Property property, IMaterialSetGetList getSet) {
            super(model);
            this.model = model;
            this.getSet = getSet;
            this.listType = type;
            firstEditable = 0;
            this.property = property;
            this.annotations = property.getAnnotations().tableInfo();
            // firstEditable counts the non-editable columns before the first editable one. The
            // output table built here starts false, false, false, true, so the count stops at 3.
            for(boolean isEditable : annotations.getEditable()) {
                if( !isEditable ) {
                    firstEditable++;
                }
                else {
                    break;
                }
            }
            // Out of range: use the first column
            if( firstEditable>=type.getCol().length ) {
               firstEditable = 0;
            }
        }

        
        @Override
        public String[][] getStringMatrix() {
            // The matrix is rebuilt from the model on every call, and the property is updated only
            // when its content differs.
            String[][] curr = property.getStringMatrix();
            String[][] next = MaterialUtil.getStringMatrix(listType, model);
            if (!Arrays.deepEquals(curr, next)) {
                property.set(next);
            }
            return next;
        }
        
        
        @Override
        public void setIndex(String[] val, int index) {
            // A whole new row adds an input, or registers an output whose spec is derived from the
            // named physical quantity.
            String propID = PgCol.pName.get(val);
            if (listType == ListType.INPUTS) {
                model.addInput(propID);
            }
            else {
                IPhysicalQuantity q = PhysicalQuantityManager.getID(propID);
                ParamSpec spec = ParamSpec.fromPhysicalQuantity(q);
                model.setOutput(propID, spec);
            }
        }
        
        
        @Override
        public void setIndex(String val, int index, int col) {
            String prevVarName = null;
            int[] cols = listType.getCol();
            String[][] v = getStringMatrix();
            // The old name is captured only for name edits, so the previous parameter or input can
            // be removed after the rename.
            if ((col == firstEditable) && (index < v.length)) {
                prevVarName = v[index][col];
            }
            v[index][col] = val;

            property.setIndex(val, index, col);

            // If it was the variable name that was set
            if (col == firstEditable) {
                if( prevVarName != null ) {
                    if (listType.equals(ListType.OUTPUT)) {
                        getSet.remove(prevVarName);
                    }
                    else {
                        model.removeInput(prevVarName);
                    }
                }
                model.addInput(v[index][col]);

                // The renamed entry is moved to the end of the backing list.
                getSet.move(index, getSet.size() - 1);

                // Post the expressions to the new variable
                boolean[] l = annotations.getValueColumns();
                for (int i = 0; i < cols.length; i++) {
                    if (l[i]) {
                        if (i != firstEditable && !"".equals(v[index][i])) {
                            String expr = ExpressionUtil.clean(v[index][i]);
                            model.set(v[index][col], ParseUtil.parseArray(expr));
                        }
                    }
                }
            } 
            // If only the expression has changed, set it
            else if ((annotations.getExpressionFlags()[col]) &&
                    !"".equals(v[index][firstEditable])) {
                
                String[] ev;
                String expr = ExpressionUtil.clean(v[index][col]);
                ev = ParseUtil.parseArray(expr);
                model.set(v[index][firstEditable], ev);
                ParamSpec spec = model.getSpec(v[index][firstEditable]);
                
                // Find the variable name used in the expression
                String varex =  MaterialUtil.paramToString(MaterialUtil.getVariableName(v[index][firstEditable], spec), 0, spec.getDims(1));
                String[] varNames = ParseUtil.symbols(varex)[0];

                // Check that variable is not in expression
                String[] exprNames = ParseUtil.symbols(v[index][col])[0];
                for (String name : varNames) {
                    if (FlStringUtil.contains(exprNames, name)) {
                        throw new FlException("Circular_variable_dependency_detected_for_variable_x#" + name);
                    }
                }
            }
        }


        @Override
        public void remove(int index) {
            String[][] v = getStringMatrix();

            // Out-of-range indexes are ignored, and the row is removed through the backing list by
            // its name.
            if (index >= v.length) {
                return;
            }

            String name = v[index][firstEditable];
            getSet.remove(name);
        }


        @Override
        public void remove(int[] idxs) {
            String[][] v = getStringMatrix();
            int n = v.length;

            CgKey purged = new CgKey();
            for (int i : idxs) {
                if (i < n) {
                    purged.add(i);
                }
            }
            if (purged.size() == 0) {
                return;
            }
            // All names come from one snapshot taken before any removal, so each index still
            // points at its original row.
            idxs = ArrayUtil.reverse(purged.toArray());

            for (int i : idxs) {
                String name = v[i][firstEditable];
                getSet.remove(name);
            }
        }


        @Override
        public void move(int first, int last, int newFirst) {
            int size = getStringMatrix().length;
            if (last < first) {
                throw new RuntimeException("lastIndex must be >= firstIndex");
            }
            // last is exclusive, and the moved block must fit inside the table: newFirst plus the
            // block length may reach size but not exceed it.
            if (first < 0 || last>size || newFirst<0 || (newFirst+(last-first))>size) {
                throw new IndexOutOfBoundsException("Positions outside range of size.");
            }
            int[] what = ArrayUtil.range(first, 1, last-1);
            int delta = newFirst - first;
            move(what, delta);
        }


        @Override
        public void move(int[] newPositions, int delta) {
            String[][] v = getStringMatrix();
            int size = v.length;
            
            int lastIndex = -1;
            for (int i=0; i<newPositions.length; i++) {
                // Indexes must be strictly ascending, and each target may equal size but not
                // exceed it.
                if (lastIndex>=newPositions[i]) {
                    throw new RuntimeException("Indices must be in strict ascending order.");
                }
                lastIndex = newPositions[i];
                int newPos = newPositions[i] + delta;
                if (newPos<0 || newPos>size) {
                    throw new IndexOutOfBoundsException("Positions outside range of size.");
                }
            }

            // Dummy saved flags for the MaterialOutputList
            Boolean[] b = new Boolean[size];
            Arrays.fill(b, true);                         
            MaterialModelMethod.moveRows(newPositions, delta, getSet, v, firstEditable, Arrays.asList(b));
        }
    }
    
    /**
     * A layer-definition string that, on every write, also evaluates the value as a scalar in the
     * feature's parameter scope. Any evaluation message is reported as the property's error.
     */
    private static class LayeredShellProperty extends StringProp {
        
        private final PropFeature feature;
        
        public LayeredShellProperty(LayeredShellPropID prop, PropCheck propCheck, PropFeature feature) {
            this(prop.getName(), prop.getDescription(), prop.getDefault(), propCheck, feature);
        }

        public LayeredShellProperty(String name, String description, String defaultValue,
                PropCheck propCheck, PropFeature feature) {
            super(name, description, defaultValue, propCheck);
            this.feature = feature;
        }
        
        @Override
        protected void applyChecked(PropWriter writer, String value, boolean containerEdit) {
            // A null result clears the reported error; the value is applied either way, and
            // isValid then reflects whether an error is recorded.
            String checkError = PropertyTableHandler.getCheckError(value, feature);
            reportError(writer, checkError);
            super.applyChecked(writer, value, containerEdit);
        }
        
        @Override
        public boolean isValid() {
            return getError() == null;
        }
    }

    /**
     * The tag that names the type of this property group: built-in groups are registered under it.
     */
    String typeTag() {
        return getMe().tag();
    }
}
