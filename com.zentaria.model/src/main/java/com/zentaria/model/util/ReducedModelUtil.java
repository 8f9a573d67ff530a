/*
 * Static helpers for reduced models: they decide whether reconstruction applies, connect a reduced
 * model to the solution feature named by its source tag, keep a feature's "reconstruct" property
 * in line with the allowed reconstructors, and merge an old configuration into a new one. No state
 * is kept between calls. Each method reads and writes only the features and strings it is given.
 * canReconstruct and canUpdateSolution both first require the source tag to name an existing
 * solution with a save point. updateOnlineModel is what points the source tag at the solution
 * feature it reuses or creates.
 */
package com.zentaria.model.util;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SOLVER_MODE;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.nativemph.util.BuildData;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.properties.MapProperty;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

/** Utility methods for intermediate reduced model operations. */
public class ReducedModelUtil {

    /**
     * Returns true only when every guard below passes, the physics tag is not activated on the
     * study feature, and the reconstructors map names something other than "none" for that tag.
     */
    public static boolean isPhysicsReconstructionActive(StudyFeature feature, String applModeTag) {        
        if (feature == null || !feature.contributesPhysics() ||
            !feature.getModel().physics().hasTag(applModeTag) ||
            feature.getModel().reduced().size() == 0 ||
            !feature.hasProperty("reconstructors") ||
            !feature.hasPropValue("reconstructors")) {
            return false;
        }
        // The reconstructors value is read as a map from physics tags to reconstructor names.
        MapProperty propertyValue = (MapProperty) feature.getPropValueInternal("reconstructors").getProperty();
        Map map = propertyValue.getMap();
        
        // Example: map {"ht": "rom1"} with "ht" not activated gives true. If the entry is "none",
        // is missing, or "ht" is activated, the result is false.
        if (!feature.activate(applModeTag) && map.containsKey(applModeTag) && !"none".equals(map.get(applModeTag))) {
            return true;            
        }
        
        return false;
    }

    /**
     * The checks run in order. A disabled model is rejected before the create-reset shortcut is
     * considered.
     */
    public static boolean canReconstruct(ReducedModel model, String modeName) {
        if (!model.isActive()) {
            // Disabled reduced model, disallow reconstruct
            return false;
        }
        // Create-reset mode returns before any of the source, save-point or variable checks below.
        if (model.getModel().isCreateReset()) {
            // Always allow if in create reset mode
            return true;
        }
        // The source tag must name an existing solution, or the sol(src) lookup below would have
        // nothing to read.
        if (!reconstructEnabled(model) ||
            model.getSrc() == null ||
            !FlStringUtil.contains(model.getModel().sol().tags(), model.getSrc())) {
            // Reconstruction not enabled or solution does not exists
            return false;
        }

        if (model.getModel().sol(model.getSrc()).getSavePoint() == null) {
            // The solution has not been touched yet
            return false;
        }
        
        IVariableData varData = model.getModel().physics().getVarData();        
        // Reconstructor names are combined with "root." so that they can be compared with the
        // variables' component paths.
        String[] reconstructors = FlStringUtil.prepend("root.", model.getStringArray("reconstructors"));

        if (reconstructors.length == 0) {
            // Empty reconstructors vector
            return false;
        }
        
        boolean hasReconstructedVariables = false;
        // A variable counts only if it belongs to modeName, is a shape or XMesh variable, is a
        // normal non-constraint dependent variable, is not a non-XMesh declaration, is not an
        // expression variable, and shares a component with a reconstructor.
        for (String name : varData.getAllTensorVariableKeys()) {
            // The null check comes first because a variable may have no application mode name.
            if (varData.getApplModeName(name)==null || 
                !varData.getApplModeName(name).equals(modeName)) {
                continue;
            } 
            if (!(varData.getVariable(name).getType().isShape() ||
                  varData.getVariable(name).getType() == VariableInfo.Type.XMesh)) {
                continue;
            }
            if (!varData.getVariable(name).getInfo().depVarType().equals(DEPVAR_TYPE.NORMAL) ||
                 varData.getVariable(name).getInfo().isConstrVar()) {
                continue;
            }
            // XMesh variables got through the shape filter above, so this check keeps them even
            // though they count as declarations.
            if (varData.getVariable(name).getType().isDeclaration() &&
                varData.getVariable(name).getType() != VariableInfo.Type.XMesh) {
                continue;
            }
            if (varData.getVariable(name).getType().isExpressionVariable()) {
                continue;
            }
            // The loop keeps running after a match. Only the yes/no answer is returned.
            if (FlStringUtil.containsAny(varData.getVariable(name).getComponents(), reconstructors)) {
                hasReconstructedVariables = true;
            }
        }
        return hasReconstructedVariables;
    }
    
    /**
     * Unlike canReconstruct, this method does not check whether the model is active or look at its
     * reconstructors. It does require the solution to have a study feature.
     */
    public static boolean canUpdateSolution(ReducedModel feat) {
        if (!feat.getOperation().isReconstructionEnabled() || feat.getSrc() == null ||
            !FlStringUtil.contains(feat.getModel().sol().tags(), feat.getSrc())) {
            // Reconstruction not enabled or solution does not exists
            return false;
        }
        
        SolverSequence elem = feat.getModel().sol(feat.getSrc());
        // A solution needs both a save point and an owning study feature before it can be updated.
        if (elem.getSavePoint() == null || elem.getStudyFeature() == null) {
            // The solution has not been touched yet
            return false;
        }
        return true;

    }
    
    /**
     * When the "depvars" property is absent, dependent-variable output counts as disabled.
     */
    public static boolean outputDepVarEnabled(ReducedModel feat) {
        if (feat.hasProperty("depvars")) {
            return feat.getBoolean("depvars");
        }
        return false;
    }
    
    /**
     * The source solution is reused if it exists; otherwise a new one is created. The model's
     * source tag is then set to it, so calling this again reuses the same solution.
     */
    public static void updateOnlineModel(ReducedModel feat, Solution data) {
        String src = feat.getSrc();
        // A missing source tag gets a fresh solution feature whose unique tag is built from "rd".
        SolverSequence solutionFeat = FlStringUtil.contains(feat.getModel().sol().tags(), src) ? feat.getModel().sol(src) : 
            feat.getModel().sol().create(feat.getModel().sol().uniquetag("rd"));
        
        // Only solution-type datasets whose "solution" property equals this solution's tag are
        // flagged.
        for (PropFeature dataset : feat.getModel().result().dataset()) {
            // mark any dataset referencing the solution as autogenerated
            if (((IDatasetOperation) dataset.getOperation()).isSolution() && 
                    dataset.getString("solution").equals(solutionFeat.getTag())) {
                dataset.addFlag(ModelEntity.Flags.AUTOGENERATED);
            }
        }

        // don't remove in GUI
        solutionFeat.addFlag(ModelEntity.Flags.NOREMOVE);
        
        // The solution is linked back to the model and given a unique localized label. It is then
        // detached from any study feature.
        solutionFeat.setDerivedFrom(feat);
        solutionFeat.label(ModelEntityUtil.uniqueNameWithinList(solutionFeat, FlLocale.getString("Reduced_model_data", true)));
        solutionFeat.setStudyFeature(null);
        
        // Swap solution
        Solution currentSol = solutionFeat.getSolution();
        // New data that differs from the current solution is installed through a new native
        // wrapper. The solver mode is RUNNING during the swap and DONE afterwards, and the
        // solution info is then touched.
        if (data != null && !((Object) data).equals(currentSol)) {
            solutionFeat.setSolverMode(SOLVER_MODE.RUNNING);
            SolutionNative solutionNative = solutionFeat.getModel().sol().createSolutionNative();
            solutionNative.setSolution(data);
            solutionFeat.setSolutionnativeData(solutionNative, SOLSEQ_TYPES.ROM);
            solutionNative.updateInfo();
            solutionFeat.setSolverMode(SOLVER_MODE.DONE);
            solutionFeat.getSolutioninfo().touch();
        } else if (currentSol == null) {
            // A new empty solution is stored on the feature, so the next line can read it.
            currentSol = new Solution();
            SolutionNative solutionNative = solutionFeat.getModel().sol().createSolutionNative();
            solutionNative.setSolution(currentSol);
            solutionFeat.setSolutionnativeData(solutionNative, SOLSEQ_TYPES.ROM);
        }
        // Each branch leaves a solution on the feature. It is either the unchanged current one,
        // the swapped-in data, or the new empty one.
        solutionFeat.getSolution().setStorage("all");
        solutionFeat.setClusterStorage("all");
        // Pointing the source at this tag makes a newly created solution the model's source.
        feat.setSrc(solutionFeat.tag());
    }
    
    public static boolean isApplicableToStudy(ReducedModel op, IAnalysisOperation ana) {
        return op.getOperation().isApplicableToStudy(ana);       
    }
    
    /**
     * The "variables" items must be an AfterBuildData array, otherwise the cast throws
     * ClassCastException.
     */
    public static FlStringList getOutcomp(BuildData data) {
        Object variables = data.getItems("variables");
        ArrayList<AfterBuildData> varList = new ArrayList<AfterBuildData>(Arrays
                .asList((AfterBuildData[]) variables));
        FlStringList outcomp = new FlStringList();
        for (AfterBuildData var : varList) {
            var.ensureBoolean("solvefor", false);
            // Only variables whose "solvefor" setting reads "on" add their "comp" entries, in list
            // order.
            if (var.getString("solvefor").equals("on")) {
                var.ensureStringArray("comp");
                
                FlStringList comps =  new FlStringList(var.getStringArray("comp"));
                outcomp.add(comps.toArray());
            }
        }
        return outcomp;       
    }
    
    /**
     * Values are copied only for names found in both configurations. With a null old
     * configuration, the new configuration is returned as the candidate reads it.
     */
    public static String mergeOldConfiguration(String configuration, String oldConfiguration, String root) {
        ReducedModelCandidate newCandidate = new ReducedModelCandidate(configuration);
        ReducedModelCandidate oldCandidate = null;
        if (oldConfiguration!=null) {
            oldCandidate = new ReducedModelCandidate(oldConfiguration);
            
            // Merge controls
            String[] oldVars = oldCandidate.getControls();
            for (String var : newCandidate.getControls()) {
                if (FlStringUtil.contains(oldVars, var)) {
                    // The old value is looked up by the scoped name "root.<root>.x" and stored
                    // under the cleared name "x".
                    String s = clearScope(root, var);
                    newCandidate.setControl(s, oldCandidate.getValues(new String[]{var})[0]);
                }
            }
            // Merge properties
            String[] oldProps = oldCandidate.getActiveProperties();
            for (String prop : newCandidate.getActiveProperties()) {
                if (FlStringUtil.contains(oldProps, prop)) {
                    // Properties and parameters keep their names when written back. Controls and
                    // outputs are written under their scope-cleared names.
                    newCandidate.set(prop, oldCandidate.getValues(new String[]{prop})[0]);
                }
            }
            // Merge parameters
            String[] oldParams = oldCandidate.getParameters();
            for (String param : newCandidate.getParameters()) {
                if (FlStringUtil.contains(oldParams, param)) {
                    newCandidate.setParameter(param, oldCandidate.getValues(new String[]{param})[0]);
                }
            }
            // Merge outputs
            String[] oldOutputs = FlStringUtil.removeBlanks(oldCandidate.getOutputs());
            for (String out : newCandidate.getOutputs()) {
                if (FlStringUtil.contains(oldOutputs, out)) {
                    String[] oldParts = oldCandidate.getValues(new String[]{out})[0].split(",");
                    String[] newParts = newCandidate.getValues(new String[]{out})[0].split(",");
                    // The old value's first part is joined to the new value's second part.
                    // Example: old "2*u,m" and new "u,kg" give "2*u,kg". The new value must
                    // contain a comma, or newParts[1] throws ArrayIndexOutOfBoundsException.
                    String newValue = oldParts[0] + "," + newParts[1];

                    newCandidate.setOutput(clearScope(root, out), newValue);
                }
            }
        }
        
        return newCandidate.getConfiguration();
    }
      
    
    /**
     * Clears the scope from an array of strings.
     * @param root The scope to be cleared.
     * @param items A collection of strings with the items.
     * @return A collection of strings with cleared items.
     */
    public static String[] clearScope(String root, String[] items) {
        // The clone gives an output array of the same length, and every slot is then overwritten.
        String[] out = items.clone();
        for (int i = 0; i < items.length; i++) {
            out[i] = clearScope(root, items[i]);
        }
        return out;
    }

    /**
     * Clears the scope from a string.
     * @param root The scope to be cleared.
     * @param var A string with the variable.
     * @return A string with the cleared variable.
     */
    public static String clearScope(String root, String var) {
        // "root." is stripped before the root scope, and each prefix is removed at most once.
        // Example with root "rom1": "root.rom1.x" becomes "x", "rom1.x" becomes "x", and
        // "root.other.x" becomes "other.x".
        if (var.startsWith("root.")) {
            var = var.substring("root.".length());
        }
        if (var.startsWith(root + ".")) {
            var = var.substring((root + ".").length());
        }
        return var;
    }

    /**
     * Returns a boolean with the information on whether the specified candidate supports reset.
     * @param candidate Reduced model candidate to be checked for the reset feature.
     * @return True or false, depending on whether the candidate supports the reset feature.
     */
    public static boolean supportsReset(ReducedModel candidate) {
        // Reset needs non-empty ROM data, a non-empty source tag and non-empty source solution
        // data. The checks short-circuit, so sol() is only called with a non-empty tag.
        if (candidate.getROMData() == null || candidate.getROMData().getData() == null || candidate.getROMData().getData().length() <= 0 || 
        		candidate.getSrc() == null || candidate.getSrc().isEmpty() || 
        		candidate.getModel().sol(candidate.getSrc()).getSolution().getData().length() <= 0) {
            return false;
        }
        return true;
    }

    public static void checkAndResetReconstructProperty(PropFeature sourceFeature, PropFeature feature) {
        // Nothing changes when the property set has no "reconstruct" property.
        if (feature.getOperation().getPropSet().getFromAllProperty("reconstruct") != null) {
            String[] allowedResources = feature.getOperation().getPropSet().getFromAllProperty("reconstruct").getExternalCheck().getAllowedValues();
            String[] comps = feature.getStringArray("comp");
            // With no allowed values or no components, "reconstruct" is forced to "none".
            // Otherwise it is forced to "none" only when its value is not among the allowed ones.
            // A value already at "none" is never rewritten.
            if (allowedResources.length <= 0 || comps.length <= 0) {
                if (!"none".equals(feature.getString("reconstruct"))) {
                    feature.set("reconstruct", "none");
                }
            } else if (!FlStringUtil.contains(allowedResources, feature.getString("reconstruct")) && !"none".equals(feature.getString("reconstruct"))) {
                feature.set("reconstruct", "none");
            }
        }
    }

    public static void updateReconstructProperty(PropFeature modelObject, PropFeature feature) {
        if (feature.getOperation().getPropSet().getFromAllProperty("reconstruct") != null) {
            String[] allowedResources = feature.getOperation().getPropSet().getFromAllProperty("reconstruct").getExternalCheck().getAllowedValues();
            String[] comps = feature.getStringArray("comp");
            if (allowedResources.length <= 0 || comps.length <= 0) {
                return;
            }
            // The "control" reference of modelObject must be a StudyFeature, or the cast throws.
            StudyFeature sf = (StudyFeature) modelObject.getPropertyReference("control");
            String reconstructors = sf.getString("reconstructors");
            if (reconstructors == null || reconstructors.length() == 0) {
                if (!"none".equals(feature.getString("reconstruct"))) {
                    feature.set("reconstruct", "none");
                }
                return;
            }
            // The string is read as pairs of tokens, application mode then reconstructor. Example:
            // "ht,rom1,solid,none" gives the pairs (ht, rom1) and (solid, none).
            String[] reconstr = reconstructors == null ? null : FlStringUtil.splitCSVIntoTokens(reconstructors);
            for (int i = 0; i < reconstr.length; i += 2) {
                // The application mode comes from the first component, prefixed with "root.".
                String applicationMode = feature.getModel().physics().getVarData().getApplModeName("root." + comps[0]);
                // && binds tighter than ||. A pair is skipped when its mode differs, when it
                // already equals the current value, or when its reconstructor is neither allowed
                // nor "none".
                if (!reconstr[i].equals(applicationMode) || reconstr[i + 1].equals(feature.getString("reconstruct")) || 
                        !FlStringUtil.contains(allowedResources, reconstr[i + 1]) && !"none".equals(reconstr[i + 1])) continue;
                // The first pair that passes is applied and the method returns, so later pairs for
                // the same mode are ignored.
                feature.set("reconstruct", reconstr[i + 1]);
                return;
            }
        }
    }

    public static boolean reconstructEnabled(ReducedModel op) {
        return op.getOperation().isReconstructionEnabled();
    }
    
    /**
     * Returns alternating entries: a reduced-model tag, then one string built from that model's
     * variable/value pairs. oldPairs is read the same way, with variables at even indices and
     * their values right after them.
     */
    public static String[] generateVariablesHashMap(PropFeature reso, String[] oldPairs) {
        // For each reduced model, collect the variable/value pairs from oldPairs that belong to it.
        int romSize = reso.getModel().reduced().size();
        if (romSize == 0) {
            return new String[0];
        }
        
        // Two slots per reduced model: one for the tag, one for the key string.
        String[] variables = new String[romSize * 2];
        int pos = 0;
        for (ReducedModel rom_model : reso.getModel().reduced()) {
            // As key, use the reduced models tag.
            variables[pos++] = rom_model.tag();
            
            // Some variables may be omitted, such as load factor.

            // Find the oldPairs indices of all variables that originate from this model candidate
            int[] indexOfOriginatedVariable = IntStream.range(0, oldPairs.length).
                    filter(idx -> idx % 2 == 0 && oldPairs[idx].startsWith(rom_model.tag() + ".") && !oldPairs[idx].equals(rom_model.tag() + ".loadfact")).
                    toArray();

			// Add each pair, then follow its value to the pair whose variable has that name.
            List<String> newVariables = new ArrayList<String>();
            // Each matching pair is added, then its value is followed to the pair whose variable
            // has that name. Example: ["rom1.a","b","b","c"] collects rom1.a,b,b,c and stops when
            // "c" names no variable. The walk ends only on such a miss, so values must not lead
            // back to an earlier variable.
            for (int idx: indexOfOriginatedVariable) {
				while (idx >= 0) {
					newVariables.add(oldPairs[idx]);
					newVariables.add(oldPairs[idx+1]);
					String var = newVariables.get(newVariables.size() - 1);
					idx = IntStream.range(0, oldPairs.length).
							filter(j -> j % 2 == 0 && oldPairs[j].equals(var)).findFirst().orElse(-1);
				}
            }
            // FlStringUtil.getKey turns the collected pairs into one string, stored in the slot
            // after the tag.
            variables[pos++] = FlStringUtil.getKey(newVariables.toArray(new String[0]));
        }
        return variables;
    }
}
