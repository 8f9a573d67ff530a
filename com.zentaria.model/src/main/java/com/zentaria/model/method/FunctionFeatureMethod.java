/*
 * Implements per-feature behavior for a function feature: resolving scope, copying on duplicate
 * and reset (including the file resources behind the modelres and interpres tags), registering
 * functions and optional function-defined variables in the variable data, building identifier text
 * and element syntax, and handling licenses and copy/paste. postCreateInit creates the modelres
 * and interpres file resources and handleRemove deletes them, so both depend on the same property
 * names. The inMultiphysics field is true only while addFunctionVariables runs, and
 * muteMultiphysics reports it to callers.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IFunctionOperatorInfo;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.functions.FunctionFactory;
import com.zentaria.model.functions.FunctionUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class FunctionFeatureMethod extends PropFeatureMethod {

    public FunctionFeatureMethod(PrimitiveModelEntity model) {
        super(model);
    }
    
    /**
     * Set at the start of addFunctionVariables and reset in its finally block, so it is true only
     * for the length of that call.
     */
    protected boolean inMultiphysics = false;

    @Override
    public FunctionFeature getMe() {
        return (FunctionFeature) getEntity();
    }

    @Override
    public String scope() {
        // A plot scope starting with "root." overrides any scope derived from the containers.
        String plotScope = getMe().getPlotScope();
        if (plotScope != null && plotScope.startsWith("root.")) {
            return plotScope;
        }
        
        PrimitiveModelEntityMethod container = getContainer();
        // Walks up the containers until it reaches a model or a material model. If a material
        // model comes first, its scope is used; otherwise, including when no such container
        // exists, the superclass scope applies.
        while (container != null && !(container instanceof ModelMethod) && !(container instanceof MaterialModelMethod)) {
            container = container.getContainer();
        }
        if (container != null && !(container instanceof ModelMethod)) {
            return ((MaterialModelMethod)container).scope();
        } else {
            return super.scope();
        }
    }

    @Override
    public void createDuplicate(ModelEntity other) {
        FunctionFeature otherFunc = (FunctionFeature) other;
        // The other feature's filename property is muted for the whole copy and unmuted in
        // finally, even if duplication throws; the file resources are copied only after the
        // superclass duplicate has finished.
        Property filename = otherFunc.getOperation().getPropSet().getFromAllProperty("filename");

        try {
            if (filename != null) {
                filename.mute();
            }

            super.createDuplicate(other);

            copyFileResource(otherFunc, "modelres");
            copyFileResource(otherFunc, "interpres");

        } finally {
            if (filename != null) {
                filename.unmute();
            }
        }
    }

    /**
     * Copies the resource behind this feature's resprop tag into the resource named by the other
     * feature's same property. A local target model shares the path and external flag and records
     * the source as parent. A non-local target keeps an external path as is. It gets an internal
     * file copied into a new temp file for that model; an empty path is skipped, and an
     * IOException leaves the target unchanged.
     */
    private void copyFileResource(FunctionFeature other, String resprop) {
        FunctionFeature me = getMe();
        if (me.hasProperty(resprop)) {
            String getUrl = me.getString(resprop);
            Model fromModel = me.getModel();
            if (fromModel.file().hasTag(getUrl)) {
                FileResource resource = fromModel.file(getUrl);
                Model toModel = other.getModel();
                FileResource fileResource = toModel.file(other.getString(resprop));
                String resource2 = resource.resource();
                if (toModel.isLocalModel()) {
                    fileResource.resource(resource2, resource.isExternal());
                    fileResource.setResourceParent(resource);
                } else if (resource.isExternal()) {
                    fileResource.resource(resource2, true);
                } else {
                    if (!resource2.isEmpty()) {
                        try {
                            File createTempFileForModel = SystemUtil.createTempFileForModel(toModel.tag(), FlFileUtil.getFileExtension(resource2));
                            FlFileUtil.copyFile(new File(resource2), createTempFileForModel);
                            fileResource.resource(createTempFileForModel.getAbsolutePath(), false);
                        } catch (IOException e) {
                            // Ignore
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void postDuplicate2(PropFeature result, Collection<String> copied) {
        // Every operation except Interpolation gets the function-name uniqueness handling;
        // Interpolation gets it only when its source is "table". funcname and funcinvname are each
        // passed with the other name.
        if (!"Interpolation".equals(getMe().getType()) || "table".equals(getMe().getString("source"))) {
            setIfUniqueInList("funcname", result, "funcinvname");
            setIfUniqueInList("funcinvname", result, "funcname");
        }
    }

    @Override
    public void createReset(PropFeature dst, boolean getChildModel, boolean sameModel, boolean isResetSequence) {
        // When copying neither into a child model nor within the same model, dst is moved to this
        // feature's model tag if it differs.
        if (!getChildModel && !sameModel && !model().equals(dst.model())) {
            dst.model(model());
        }
        String operationId = getOperationId();

        String src = getMe().hasProperty("source") ? getMigratedString("source") : "";
        // Marks an Interpolation whose user source is a result table; such data must be written
        // out to a file before dst can hold it.
        boolean isResultTable = "Interpolation".equals(operationId) &&
                "user".equals(getMigratedString("sourcetype")) &&
                "resultTable".equals(getMigratedString("source"));

        // For a same-model copy of a result-table interpolation, the resultTable property is
        // locked during the superclass reset. The lock is removed afterwards only if it was not
        // already locked, so an existing lock survives.
        if (sameModel && !getChildModel && isResultTable) {
            Property resultTable = getPropValue("resultTable").getProperty();
            boolean fromAnnotation = resultTable.getAnnotations().isLocked();
            try {
                resultTable.annotate().lock();
                super.createReset(dst, getChildModel, false, isResetSequence);
            } finally {
                if (!fromAnnotation) {
                    resultTable.annotate().setLocked(false);
                }
            }
            // dst's resultTableFile points to a fresh temp CSV only while getTempResultTableFile
            // runs, then is restored in finally. An IOException is rethrown as FlException.
            String resultfile = dst.getString("resultTableFile");
            File tempResultTableFile;
            try {
                dst.set("resultTableFile", SystemUtil.createTempFile("resulttabledata", ".csv").getAbsolutePath());
                tempResultTableFile = FunctionUtil.getTempResultTableFile(getMe());
            } catch (IOException e) {
                throw new FlException(e);
            } finally {
                dst.set("resultTableFile", resultfile);
            }
            dst.getModel().file(dst.getString("modelres")).resource(tempResultTableFile.getAbsolutePath(), false);
            dst.set("source", "file");
            dst.set("sourcetype", "model");
            // Colons in the table tag become underscores; for example, a table tag "tbl:1" gives
            // "Result_table_tbl_1.txt". An nargs of "2" gives importeddim "2D".
            dst.set("importedname", "Result_table_" + getMigratedString("resultTable").replaceAll(":", "_") +".txt");
            dst.set("importedstruct", "spreadsheet");
            dst.set("importeddim", getMigratedString("nargs") + "D");
        } else {
            // The source is copied to dst only when not creating a child model, the source is
            // non-empty, and it differs from dst's current source.
            if (!getChildModel && !src.isEmpty() && !src.equals(dst.getString("source"))) {
                dst.set("source", src);
            }
            super.createReset(dst, getChildModel, false, isResetSequence);
        }

        // Elevation, Image and Interpolation data stored in the model is duplicated. Within the
        // same model, dst gets its own temp copy of the file (result tables are skipped because
        // the branch above already wrote them). For another model, the file is imported under a
        // unique name and an importData call is logged in dst's history. An IOException is logged,
        // not rethrown.
        if (!getChildModel && FlStringUtil.contains(new String[]{"Elevation", "Image", "Interpolation"}, operationId) && "model".equals(getMe().getString("sourcetype"))) {
            String resourceTag = getMe().getString("modelres");
            String origin = ((FileResource) getModel().file().get(resourceTag)).resource();
            try {
                File sourcefile = new File(origin);
                if (sameModel) {
                    dst.set("sourcetype", "model");
                    if (!isResultTable) {
                        File dstfile = SystemUtil.createTempFile(".txt");
                        String dstUrl = dstfile.getAbsolutePath();
                        SystemUtil.copyFile(sourcefile, dstfile);
                        dst.getModel().file(dst.getString("modelres")).resource(dstUrl,false);
                    }
                } else {
                    String uniqueName = ImageTokenService.getInstance().uniqueName(getMe().getString("importedname"));
                    FileManagerUtil.importFile(sourcefile, uniqueName, dst.getModel().tag(), false);
                    dst.set("filename", uniqueName);
                    dst.getModel().hist().log(new MethodCall((PrimitiveModelEntity) dst, "importData", new Object[0]));
                }
            } catch (IOException ex) {
                CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Exception while copying material", ex);
            }
            if ("Interpolation".equals(operationId)) {
                // Copy the argument count and data structure of the interpolation
                dst.set("nargs", getMigratedString("nargs"));
                dst.set("struct", getMigratedString("struct"));
            }
        }
    }

    /**
     * Registers the functions under this feature's own scope prefix.
     */
    public LicenseRequirement[] multiphysics(StudyFeature sol, EVAL phase) {
        return addFunctionVariables(sol, phase, scopeDot());
    }

    LicenseRequirement[] addFunctionVariables(StudyFeature sol, EVAL phase, String scope) {
        try {
            inMultiphysics = true;
            // Only active, non-derived features do work, and only in the VARIABLES phase; every
            // other case falls through to the empty result.
            if (isActive() && getMe().getDerivedFrom() == null && phase == EVAL.VARIABLES) {
                Model m = getMe().getModel();
                IVariableData vars = m.physics().getVarData();
                IFunctionOperation operation = (IFunctionOperation) getOperationInstance();
                if (operation != null) {
                    SimpleSelection selection = new SimpleSelection(m);
                    String[] functionNames = operation.getFunctionNames(getMe());
                    String[][] functionUnits = operation.getFunctionUnits(getMe());

                    String myScope = getMe().scopeDot();
                    // When the requested scope differs from the feature's own, each name is
                    // registered as a FUNC_LINK from the requested-scope name to the feature's own
                    // scoped name. Otherwise the function itself is added once.
                    if (!myScope.equals(scope)) {
                        for (int i = 0; i < functionNames.length; i++) {
                            String link = ParseUtil.scopedName(functionNames[i], scope);
                            String linkto = ParseUtil.scopedName(functionNames[i], myScope);
                            FunctionFactory.infoCreate(vars, link, IFunctionOperatorInfo.Type.FUNC_LINK, getMe(), linkto);
                        }
                    } else {
                        vars.addFunction(null, getMe(), null);
                    }

                    for (int i = 0; i < functionNames.length; i++) {
                        // A function-defined variable needs hideFrameSettings present and false
                        // and defvars present and true. This test does not depend on i, so it
                        // gives the same answer for every name.
                        if (hasProperty("hideFrameSettings") && !getMe().getBoolean("hideFrameSettings") && hasProperty("defvars") && getMe().getBoolean("defvars")) {
                            // The third column of each unit row gives the variable's unit; an
                            // empty string leaves the unit unset.
                            String unit = functionUnits[i][2].trim();
                            String expr = null;
                            VariableInfo info = VariableInfo.xmesh(getMe());
                            ModelNode containerModel = getMe().getParentModel();
                            GeomSequence geom = containerModel != null ?  containerModel.getGeom() : null;
                            // With a geometry, the variable becomes a call on the frame's in-plane
                            // coordinates. For example, scope "comp1.", name "f" and coordinates
                            // x, y give "comp1.f(x,y)", with "[1]" appended when a unit is
                            // present. Without a geometry, expr stays null and the xmesh info is
                            // kept.
                            if (geom != null) {
                                FrameType frame = FrameType.valueOf(getMigratedString("frame"));
                                StringBuilder sb = new StringBuilder();
                                for (String cs : frame.getFrame(geom).inPlaneCoord()) {
                                    if (sb.length() == 0) {
                                        sb.append(scope).append(functionNames[i]).append("(").append(cs);
                                    } else {
                                        sb.append(",").append(cs);
                                    }
                                }
                                sb.append(")");
                                if (unit.length() > 0) {
                                    sb.append("[1]");
                                }
                                expr = sb.toString();
                                info = VariableInfo.expression(getMe());
                            }
                            info.description("Function_defined_variable");
                            info.group("Function_defined_variable");
                            info.doPlot(false);
                            info.unit(unit.length()>0?unit:null);
                            vars.addScalarVariable(scope + functionNames[i], expr, selection, info);
                        }
                    }
                }
            }
        } catch (MultiphysicsException e) {
            getModel().physics().getVarData().addException(e);
        } finally {
            inMultiphysics = false;
        }
        return new LicenseRequirement[0];
    }

    public String getIdentifierName() {
        IFunctionOperation op = (IFunctionOperation) getOperationInstance();
        String[] funcNames = op.getFunctionNames(getMe());

        String identifier;
        // External and MATLAB features, and features with no names, show an empty identifier. Up
        // to three names are joined with ", ", while four or more show the first two plus "...";
        // for example, a, b, c, d gives "a, b, ...".
        if (funcNames.length == 0 || ArrayUtil.contains(new String[]{"External", "MATLAB"}, getMe().getType())) {
            identifier = "";
        } else if (funcNames.length == 1) {
            identifier = funcNames[0];
        } else if (funcNames.length == 2) {
            identifier = funcNames[0] + ", " + funcNames[1];
        } else if (funcNames.length == 3) {
            identifier = funcNames[0] + ", " + funcNames[1] + ", " + funcNames[2];
        } else {
            identifier = funcNames[0] + ", " + funcNames[1] + ", ...";
        }
        return identifier;
    }

    public ModelEntity.IdentifierType getIdentifierType() {
        // FUNCTION-type features also make funcname pass the property filter below.
        if (ArrayUtil.contains(new String[]{"External", "MATLAB", "Interpolation"}, getMe().getType())) {
            return ModelEntity.IdentifierType.NONE;
        } else {
            return ModelEntity.IdentifierType.FUNCTION;
        }
    }

    @Override
    protected Predicate<Property> createPropertyFilter(PropertySet propSet, Set<String> ignored, boolean inactivePropertiesEnabled, boolean hiddenPropertiesEnabled, boolean dynamic, boolean ignoreOverride) {
        Predicate<Property> upstream = super.createPropertyFilter(propSet, ignored, inactivePropertiesEnabled, hiddenPropertiesEnabled, dynamic, ignoreOverride);
        if (getIdentifierType() == ModelEntity.IdentifierType.FUNCTION) {
            // For FUNCTION-type features, funcname passes even when the upstream filter would
            // reject it.
            return p -> "funcname".equals(p.getName()) || upstream.test(p);
        }
        return upstream;
    }

    @Override
    public List<String> toElementSyntax() {
        // Uses the feature's own scope prefix; the overload below takes the scope from the caller.
        IFunctionOperation operation = (IFunctionOperation) getOperationInstance();
        List<String> res = new ArrayList<>();
        for (String s : operation.getElementSyntax(getMe(), getMe().scopeDot())) {
            res.add(s);
        }
        return res;
    }

    @SuppressWarnings("unused")
    public List<String> toElementSyntax(String requestedScope) {
        IFunctionOperation operation = (IFunctionOperation) getOperationInstance();
        List<String> res = new ArrayList<>();
        for (String s : operation.getElementSyntax(getMe(), requestedScope)) {
            res.add(s);
        }
        return res;
    }

    /**
     * modelres and interpres each get a new resource with a unique "res"-based tag. The resource
     * is flagged NOREMOVE and NORETAG, ignored when history is reset, and its tag is stored in the
     * property. Variables are then updated for this feature.
     */
    public void postCreateInit() {

        FunctionFeature me = getMe();

        IModelInternal model = getModel();

        FileResourceList flist = model.file();
        
        if (me.hasProperty("modelres")) {
            FileResource oprop = (FileResource) flist.create(flist.uniquetag("res"));
            oprop.setIgnoreWhenResettingHistory(true);
            oprop.addFlag(ModelEntity.Flags.NOREMOVE);
            oprop.addFlag(ModelEntity.Flags.NORETAG);
            me.set("modelres", oprop.tag());
        }
        
        if (me.hasProperty("interpres")) {
            FileResource oprop = (FileResource) flist.create(flist.uniquetag("res"));
            oprop.setIgnoreWhenResettingHistory(true);
            oprop.addFlag(ModelEntity.Flags.NOREMOVE);
            oprop.addFlag(ModelEntity.Flags.NORETAG);
            me.set("interpres", oprop.tag());
        }
        model.physics().getVarData().updateVariables(null, me, null, false, true, false, true);
    }

    /**
     * The NOREMOVE flag set in postCreateInit is cleared before each tag is removed from the file
     * list.
     */
    public void handleRemove() {
        FunctionFeature me = getMe();
     
        FileResourceList flist = getModel().file();
        
        if (me.hasProperty("modelres")) {
            String tag = me.getString("modelres");
            FileResource res = (FileResource) flist.get(tag);
            res.removeFlag(ModelEntity.Flags.NOREMOVE);
            flist.remove(tag);
        }
        
        if (me.hasProperty("interpres")) {
            String tag = me.getString("interpres");
            FileResource res = (FileResource) flist.get(tag);
            res.removeFlag(ModelEntity.Flags.NOREMOVE);
            flist.remove(tag);
        }
    }

    /**
     * Extends the key with a '|' separator followed by the operation's key tag for this feature.
     */
    public void addAdditionalKeyData(StringBuilder key) {
        key.append('|');
        IFunctionOperation operationInstance = (IFunctionOperation) getOperationInstance();
        key.append(operationInstance.generateKeyTag(getMe()));
    }

    @Override
    public void model(String newTag) {
        // After retagging, Image functions take their argument unit from the component geometry's
        // length unit, when both the component and geometry exist. Non-derived features then
        // refresh their variables.
        super.model(newTag);
        ModelNode modelNode = getMe().getParentModel();
        if ("Image".equals(getOperationId()) && modelNode != null) {
            GeomSequence geometry = modelNode.getGeom();
            if (geometry != null) {
                getMe().set("argunit", geometry.lengthUnit());
            }
        }
        if (getMe().getDerivedFrom() == null) {
            getModel().physics().getVarData().updateVariables(null, getMe(), null, false, true, false, true);           
        }
    }

    public boolean hasParametersInElements() {
        String type = getMe().getType();
        // Returns true only for these nine types, compared by getType.
        if (type.equals("Analytic") || type.equals("Step") || type.equals("Wave") ||
                type.equals("Random") || type.equals("GaussianPulse") || type.equals("MATLAB") ||
                type.equals("External") || type.equals("Rectangle") || type.equals("Ramp")) {
            return true;
        }
        return false;
    }

    public void clear() {
        // Only MATLAB functions hold state that needs clearing.
        if ("MATLAB".equals(getOperationId())) {
            Xmesh.clearMatlab();
        }
    }
    
    public boolean muteMultiphysics() {
        return inMultiphysics;
    }
    
    @Override
    public LicenseRequirement[] getRequiredLicenses(boolean inactive) {
        // An inactive feature contributes nothing unless inactive features are requested. Each
        // non-empty LicenseType group becomes one requirement, and empty groups are skipped.
        if (!inactive && !getMe().isActive()) {
            return new LicenseRequirement[0];
        }
        List<LicenseRequirement> reqs = new ArrayList<>();
        IFunctionOperation operationInstance = (IFunctionOperation) getOperationInstance();
        for (LicenseType[] required : operationInstance.getLicenseRequirements()) {
            if (required.length > 0) {
                reqs.add(new LicenseRequirement(required, getMe()));
            }
        }
        return reqs.toArray(new LicenseRequirement[reqs.size()]);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected String postProcessJavaCode(String code, String name) {
        // A component create line, when one is built, replaces the generated code entirely;
        // otherwise the superclass output gets the "func" model suffix.
        String componentCreateLine = buildComponentCreateLine(code, "func");
        if (componentCreateLine != null) {
            return componentCreateLine;
        }
        return appendModelSuffix(super.postProcessJavaCode(code, name), name, "func");
    }

    @Override
    public void collectObjectsToCopy(Collection<PrimitiveModelEntity> objects, CopyPasteInfo copyInfo) {
        // Generic collection runs first, then the operation adds its own dependent objects; paste
        // handling below follows the same order.
        super.collectObjectsToCopy(objects, copyInfo);
        getMe().getOperation().collectObjectsToCopy(getMe(), objects, copyInfo);
    }

    @Override
    public void handleReferencesInPaste(ModelEntity original, List<ModelEntity> copies, CopyPasteInfo copyInfo) {
        super.handleReferencesInPaste(original, copies, copyInfo);
        getMe().getOperation().handleReferencesInPaste(original, getMe(), copies, copyInfo);
    }
}
