/*
 * Provides list-level behavior for function features: resetting, choosing allowed operations,
 * clearing MATLAB state before a solve, collecting file resource tags, validating function names
 * before element syntax is built, finding copy sources by tag path, and deciding paste tags.
 * createReset stores a reset-sequence flag that resetFeatureTo reads while the superclass reset
 * runs, so the flag only holds for the length of that call. toElementSyntax checks every active
 * feature's names against each other and against naming rules before it delegates to the
 * superclass.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FunctionFeatureListMethod<T extends FunctionFeature> extends PropFeatureListMethod<T> {

    public FunctionFeatureListMethod(PrimitiveModelEntity model) {
        super(model);
    }
    /**
     * Carries the reset-sequence choice from createReset into each resetFeatureTo call made by the
     * superclass reset; it is false outside createReset.
     */
    private boolean resetFlag = false;

    @Override
    void resetFeatureTo(PropFeature f, PropFeature opt, boolean keepRefs) {
        ((FunctionFeature)f).createReset(opt, keepRefs, resetFlag);
    }

    public String[] getAllowedOperations() {
        // A function list inside another function feature offers that parent operation's allowed
        // sub-operations; any other list offers the sequence operations registered for the
        // FUNCTION type.
        if (getMe().getContainer() instanceof FunctionFeature) {
            FunctionFeature parent = (FunctionFeature) getMe().getContainer();
            return parent.getOperation().getAllowedSubOperations();
        } else {
            return OperationManager.getAllowedSequenceOperations(OperationType.FUNCTION, getMe());
        }
    }

    /**
     * The finally block restores the flag even when the superclass reset throws, so later resets
     * do not inherit a stale value.
     */
    public void createReset(PropFeatureList<T> origin, boolean linkDup, boolean isResetSequence) {
        resetFlag = isResetSequence;
        try {
            super.createReset(origin, null, linkDup);
        } finally {
            resetFlag = false;
        }
    }

    /**
     * Works in two passes. The first pass only checks whether any active MATLAB feature has
     * clearsolve set. If one does, the MATLAB state is cleared once and each such feature is
     * refreshed. Nothing is cleared when no feature asks for it.
     */
    public void updateBeforeSolve() {
        boolean b = false;
        for (PropFeature feature : getMe()) {
            if (feature.isActive() && "MATLAB".equals(feature.getOperationID()) && feature.getBoolean("clearsolve")) {
                b = true;
            }
        }
        if (b) {
            Xmesh.clearMatlab();
            for (FunctionFeature feature : getMe()) {
                if (feature.isActive() && "MATLAB".equals(feature.getOperationID())) {
                    if (feature.getBoolean("clearsolve")) {
                        feature.refresh();
                    }
                }
            }
        }
    }
    
    /**
     * Gathers the tags in the modelres and interpres properties plus the files each feature's
     * feature() reports. The set drops duplicates, and the array order follows HashSet, so it is
     * not stable.
     */
    public String[] files() {
        Set<String> files = new HashSet<>();
        for (PropFeature feature: getMe()) {
            if (feature.hasProperty("modelres")) {
                files.add(feature.getString("modelres"));
            }
            if (feature.hasProperty("interpres")) {
                files.add(feature.getString("interpres"));
            }
            Collections.addAll(files, ((FunctionFeature)feature).feature().files());
        }
        return files.toArray(new String[files.size()]);
    }

    @Override
    public List<String> toElementSyntax() {
        Set<String> used = new HashSet<>();
        // Inactive features are skipped, so they may reuse names without error.
        for (PropFeature f : getMe()) {
            if (!f.isActive()) {
                continue;
            }
            FunctionFeature feature = (FunctionFeature) f;
            IFunctionOperation op = (IFunctionOperation) f.getOperation();
            for (String name : op.getFunctionNames(feature)) {
                // Names are compared with their scope prefix. For example, two active features in
                // the same scope that both define "f" make the second one throw
                // Duplicate_function_name, while the same name in two different scopes is
                // accepted.
                String scopedName = feature.scopeDot() + name;
                if (used.contains(scopedName)) {
                    FlException exc = new FlException("Duplicate_function_name");
                    exc.addParameterPair("Function", feature.getDisplayString());
                    exc.addParameterPair("Name", name);
                    throw exc;
                }
                // Derived features, and those with relaxnamecheck set to true, are checked with
                // isVariableName instead of checkValidTag. Names starting with "root." skip both
                // checks.
                boolean relaxednamecheck = feature.getDerivedFrom() != null || (feature.hasPropValue("relaxnamecheck") && feature.getBoolean("relaxnamecheck"));
                if (((!relaxednamecheck && !FlStringUtil.checkValidTag(name)) ||
                        (relaxednamecheck && !FlStringUtil.isVariableName(name))) &&
                        !name.startsWith("root.")) {
                    FlException exc = new FlException("Invalid_function_name");
                    exc.addParameterPair("Function", feature.getDisplayString());
                    exc.addParameterPair("Name", name);
                    throw exc;
                }
                // The scope-prefixed name is what gets stored, and the lookup above uses the
                // same prefixed form; the duplicate check compares against that stored form.
                used.add(scopedName);
            }
        }

        return super.toElementSyntax();
    }

    @Override
    public PropFeature resolveFeatureToCopy(String[] tags, Model m) {
        // The number of tags selects the path. One tag is a global function, two is a child
        // feature of it, three is a function in a material's property group, and four is a
        // function in a property group under a material feature. Any other count throws.
        switch (tags.length) {
            case 1:
                return m.func(tags[0]);
            case 2:
                return m.func(tags[0]).feature(tags[1]);
            case 3:
                return m.material(tags[0]).propertyGroup(tags[1]).func(tags[2]);
            case 4:
                return m.material(tags[0]).feature(tags[1]).propertyGroup(tags[2]).func(tags[3]);
            default:
                throw new FlException("Found_no_feature_to_copy");
        }
    }

    /**
     * Only active features whose model() string is empty are counted. The names are returned
     * without a scope prefix.
     */
    public Set<String> getActiveGlobalFuncNames() {
        Set<String> names = new HashSet<>();
        for (PropFeature f : getMe() ) {
            if (f.isActive() && f.model().isEmpty()) {
                for (String name : ((IFunctionOperation) f.getOperation()).getFunctionNames(f)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    @Override
    protected String resolvePasteTag(ModelEntity original, String tag, CopyPasteInfo info) {
        if (!(original instanceof FunctionFeature)) {
            return super.resolvePasteTag(original, tag, info);
        }

        // Applies only when no tag is given and the original is one of the copied indexed
        // references. If every function name it defines already exists among the active global
        // functions, null is returned instead of a resolved tag.
        if (FlStringUtil.isNullOrEmpty(tag) && Arrays.stream(info.getIndexedReferences(true)).anyMatch(i -> info.getCopiedObject(i) == original)) {
            FunctionFeature func = (FunctionFeature) original;
            String[] funcNames = func.getOperation().getFunctionNames(func);
            if (getActiveGlobalFuncNames().containsAll(Arrays.asList(funcNames))) {
                // A message is added only when pasting from another model; the plural message
                // lists all names, and the singular one uses the only name.
                if (func.getPasteInfo().isPastingFromAnotherModel()) {
                    if (funcNames.length > 1) {
                        func.getPasteInfo().addMessage("Pasted_objects_calls_functions_that_already_existed_in_application_X#" + Arrays.toString(funcNames),
                                null);
                    } else {
                        func.getPasteInfo().addMessage("Pasted_objects_calls_a_function_that_already_existed_in_application_X#" + funcNames[0],
                                null);
                    }
                }
                return null;
            }
        }

        return super.resolvePasteTag(original, tag, info);
    }
}
