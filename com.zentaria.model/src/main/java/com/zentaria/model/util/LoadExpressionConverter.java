/*
 * Rewrites expressions so that short variable and function names become fully qualified names,
 * after renaming field and ODE tags in the solver settings. convertModel runs renameTags and then
 * rebuilds the lookup tables with indexVariables. Those tables, the identifier set, varData and
 * converter40 are shared state read by replaceShortNames, convertExpression and resolveName, so
 * conversions must follow convertModel. resolveName tries, in order, a full qualifier, an exact
 * short name, underscore-separated identifier suffixes and suffix operators. pickBestMatch chooses
 * among several qualified names by tag, common scope depth and name length.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * This class contains functions to resolve short-name expressions.
 *
 */
public class LoadExpressionConverter {
    /**
     * Identifiers of physics interfaces and materials. resolveName treats an underscore-separated
     * part of a name as a scope suffix only when that part is in this set.
     */
    private HashSet<String> identifiers;
    /**
     * Maps the text after the last dot of each scalar variable to every full name with that
     * ending, in the order varData lists them.
     */
    private HashMap<String, ArrayList<String>> scalarVariablesByShortName;
    /**
     * Same indexing as the scalar map, built from varData's function names.
     */
    private HashMap<String, ArrayList<String>> functionsByShortName;
    private IVariableData varData;

    /**
     * Set only by convertModel. resolveName asks it for the per-scope variable map when it splits
     * names at underscores.
     */
    private LoadExpressionConverter40 converter40;

    /**
     * An FlException from renameTags skips the multiphysics call. Either way, indexVariables still
     * runs, so the tables describe the model as it ends up.
     */
    protected void convertModel(Model model, String physicsToken, LoadExpressionConverter40 converter40) {
        this.converter40 = converter40;
        try {
            renameTags(model);
            model.multiphysics(physicsToken, false, false);
        } catch (FlException e) {
            // Ignore
        }
        indexVariables(model);
    }

    /**
     * Rebuilds every table from scratch, so calling it again after the model changes discards
     * stale entries.
     */
    protected void indexVariables(Model model) {
        // Identifiers of physics interfaces and materials
        identifiers = new HashSet<String>();
        for (Physics physics : model.physics())
            if (physics.identifier() != null)
                identifiers.add(physics.identifier());
        for (Material material : model.material())
            if (material.identifier() != null)
                identifiers.add(material.identifier());

        varData = model.physics().getVarData();

        // Index scalar variables and functions by their short names
        scalarVariablesByShortName = new HashMap<String, ArrayList<String>>();
        functionsByShortName = new HashMap<String, ArrayList<String>>();
        for (String var : varData.getAllScalarVariables()) {
            // Example: "root.comp1.T" gives the key "T". When there is no dot, lastIndexOf returns
            // -1 and the whole name becomes the key.
            String shortname = var.substring(var.lastIndexOf(".") + 1);
            if (scalarVariablesByShortName.containsKey(shortname))
                scalarVariablesByShortName.get(shortname).add(var);
            else {
                ArrayList<String> vars = new ArrayList<String>();
                vars.add(var);
                scalarVariablesByShortName.put(shortname, vars);
            }
        }

        for (String var : varData.getAllFunctions()) {
            String shortname = var.substring(var.lastIndexOf(".") + 1);
            if (functionsByShortName.containsKey(shortname))
                functionsByShortName.get(shortname).add(var);
            else {
                ArrayList<String> vars = new ArrayList<String>();
                vars.add(var);
                functionsByShortName.put(shortname, vars);
            }
        }
    }
    
    protected void renameTags(Model model) {
        indexVariables(model);
        HashMap<String, String> newNames = new HashMap<String, String>();
        
        // The new name is the scope prefix plus the name, with dots turned into underscores. For
        // example, prefix "comp1." and field "T" give "comp1_T".
        for (Field field : model.field())
            newNames.put(field.field(), (field.shortXmeshScopeDot() + field.field()).replace(".", "_"));
        for (Ode ode : model.ode())
            newNames.put(ode.tag(), (ode.shortXmeshScopeDot() + ode.tag()).replace(".", "_"));
        
        // replacedNames is kept per solver sequence. It collects old-to-new tags from every VARS
        // feature, and the time-stepper loop that rewrites the same tags runs only after all VARS
        // features are done.
        for (SolverSequence sol : model.sol()) {
            HashMap<String, String> replacedNames = new HashMap<String, String>();
            
            // Update all dependent solver settings
            for (PropFeature feature : sol.feature())
                if (feature.getOperationID().equals(SolverOperationNames.Names.VARS.getPrimaryName())) {
                    // Captured before any child is retagged, so the check at the end sees the
                    // state from before the renaming.
                    boolean FIXME_stateKeyIsChanged = feature.isStateKeyChanged();
                    // Update tags and names
                    HashSet<String> replacedTags = new HashSet<String>();
                    HashSet<PropFeature> missedReplacements = new HashSet<PropFeature>();
                    PropFeatureList list = feature.getFeature();
                    for (String tag : list.tags()) {
                        PropFeature varFeature = (PropFeature) list.get(tag);
                        // This is an exact lookup by the child's current tag. Unmatched children
                        // are collected for the heuristic pass.
                        String newname = newNames.get(varFeature.getTag());
                        if (newname == null) {
                            missedReplacements.add(varFeature);
                            continue;
                        }
                        replacedTags.add(varFeature.getTag());
                        try {
                            // NORETAG is lifted only around the rename and set again in finally,
                            // so the flag is restored even if retagging throws. The old tag is
                            // recorded before tag(newname) replaces it.
                            varFeature.removeFlag(ModelEntity.Flags.NORETAG);
                            replacedNames.put(varFeature.tag(), newname);
                            varFeature.tag(newname);
                            varFeature.set("variables", newname);
                        } finally {
                            varFeature.addFlag(ModelEntity.Flags.NORETAG);
                        }                    
                    }
                    // If some variables were not matched, match them heuristically by name similarity
                    if (missedReplacements.size() > 0 && replacedTags.size() < newNames.size()) {
                        // Each missed child takes the first unused entry, in HashMap iteration
                        // order, whose key contains its tag, is contained in its tag, or has an
                        // unscoped form that occurs in its tag. The break stops after one rename,
                        // and a child with no match keeps its tag.
                        for (PropFeature varFeature : missedReplacements)
                            for (Map.Entry<String, String> field : newNames.entrySet()) {
                                if (replacedTags.contains(field.getKey()) || // Already replaced by another var? 
                                        !(  varFeature.getTag().contains(field.getKey())      || // Look for matching name
                                               field.getKey() .contains(varFeature.getTag()) || 
                                               varFeature.getTag().contains(FlStringUtil.getUnscopedName(field.getKey())))) {
                                    continue;
                                }
                                replacedTags.add(field.getKey());
                                String newname = field.getValue();
                                try {
                                    varFeature.removeFlag(ModelEntity.Flags.NORETAG);
                                    replacedNames.put(varFeature.tag(), newname);
                                    varFeature.tag(newname);
                                    varFeature.set("variables", newname);
                                } finally {
                                    varFeature.addFlag(ModelEntity.Flags.NORETAG);
                                }
                                break;
                            }                        
                    }
                    
                    if (!FIXME_stateKeyIsChanged) // Only save the state key if it was unchanged before
                        feature.saveStateKey();
                }

            // Update the renamed tags in the time stepper properties atolmethod, atol, atoludot
            // and atoludotactive
            String[] timeDependent = new String[] { 
                "atolmethod", "atol", "atoludot", "atoludotactive" };
            for (PropFeature feature : sol.feature())
                if (feature.getOperationID().equals(SolverOperationNames.Names.TIME.getPrimaryName())) {
                    boolean FIXME_stateKeyIsChanged = feature.isStateKeyChanged();
                    for (String property : timeDependent) {
                        PropValue value = feature.getPropValueInternal(property);
                        if (value == null)
                            continue;
                        String[][] va = value.getValueArray();
                        // Only a single-row value whose row has an even length is treated as
                        // tag/value pairs. Anything else is left alone.
                        if (va == null || va.length != 1)
                            continue;
                        String[] range = va[0];
                        if (range == null || range.length % 2 != 0) // Not tag/value pairs
                            continue;
                        // Only even positions hold tags, so values are never renamed. Example:
                        // with T renamed to comp1_T, the row {"T","1e-3","p","auto"} becomes
                        // {"comp1_T","1e-3","p","auto"}.
                        for (int k = 0; k < range.length; k += 2)
                            if (replacedNames.containsKey(range[k]))
                                range[k] = replacedNames.get(range[k]);                                        
                    }
                    // Only save the state key if it was unchanged before
                    if (!FIXME_stateKeyIsChanged)
                        feature.saveStateKey();
                }
        }
    }

    /**
     * Returns null for null input, and the original expression when no replacement succeeds. If
     * varData throws or returns null on an expression containing spaces or commas, each token from
     * splitTokens is converted on its own. The tokens are then rejoined with single spaces, even
     * where the input used commas. varData must already be set by indexVariables.
     */
    protected String replaceShortNames(String varName, String expr) {
        if (expr == null)
            return null;
        String newExpr = null;
        try {
            newExpr = varData.replaceWithShortNames(expr, varName);
        } catch (FlException e1) {
            // Ignore
        }

        if (newExpr == null && (expr.contains(" ") || expr.contains(","))) {
            // There was perhaps a parsing error. Try again with each word
            try {
                String[] split = ParseUtil.splitTokens(expr);
                String[] replSplit = new String[split.length];
                for (int i = 0; i < split.length; i++)
                    replSplit[i] = replaceShortNames(varName, split[i]);

                return FlStringUtil.delimitedString(replSplit, " ");
            } catch (FlException e) {
                // Ignore
            }
        }
        
        return (newExpr == null) ? expr : newExpr;
    }

    /**
     * Uses the same fallback as replaceShortNames, but rejoins pieces with ", " and resolves each
     * one against scope. An empty string returns "" without parsing. Unparseable input without
     * spaces or commas comes back unchanged.
     */
    protected String convertExpression(String[] scope, String expr) {
        if (expr == null)
            return null;
        if (expr.length() == 0)
            return "";
        String[][] tokens = null;
        try {
            tokens = ParseUtil.parseIdentifiers(expr);
        } catch (FlException e1) {
            // Ignore
        }
        if (tokens == null && (expr.contains(" ") || expr.contains(","))) {
            // There was perhaps a parsing error. Try again with each word
            try {
                String[] split = ParseUtil.splitTokens(expr);
                String[] replSplit = new String[split.length];
                for (int i = 0; i < split.length; i++)
                    replSplit[i] = convertExpression(scope, split[i]);
                return FlStringUtil.delimitedString(replSplit, ", ");
            } catch (FlException e) {
                // Ignore
            }            
        }
                
        if (tokens == null)
            return expr;
        // Row 0 holds variables, row 1 holds functions
        String[][] replTokens = new String[2][];
        replTokens[0] = new String[tokens[0].length];
        replTokens[1] = new String[tokens[1].length];
        // Variables and functions use separate short-name maps, so the same short name can resolve
        // differently as a variable and as a function.
        for (int i = 0; i < tokens[0].length; i++)
            replTokens[0][i] = resolveName(tokens[0][i], scope, scalarVariablesByShortName);
        for (int i = 0; i < tokens[1].length; i++)
            replTokens[1][i] = resolveName(tokens[1][i], scope, functionsByShortName);
        return ParseUtil.replaceIdentifiers(expr, tokens[1], replTokens[1], tokens[0], replTokens[0]);
    }

    /**
     * Names starting with "root." are returned as they are. An exact short name goes to
     * pickBestMatch, with a fixed literal in place of a tag. Otherwise the method tries identifier
     * suffixes after underscores, then suffix operators. If nothing applies, the name is returned
     * unchanged.
     */
    private String resolveName(String expr, String[] scope, HashMap<String,ArrayList<String>> lookupMap) {
        if (expr.startsWith("root.")) // Fully qualified
            return expr;
        if (lookupMap.containsKey(expr)) {
            ArrayList<String> candidates = lookupMap.get(expr);
            assert candidates.size() > 0;
            return pickBestMatch(candidates, scope, "#$\ufffd%&@\ufffd\ufffd");
        }
        // Example: with "ht" an identifier, "T_ht" splits into {"T","ht"}. k=1 gives tag "T" and
        // remainder "ht.T", which is looked up in converter40's map for the scope. Failing that,
        // the candidates for "T" are ranked, preferring ones that contain "ht".
        if (!expr.endsWith("_") && !expr.startsWith("_") && expr.contains("_")) { // Check for
                                                                                    // identifier
                                                                                    // suffixes
                                                                                    // separated
                                                                                    // by _
            String[] tags = expr.split("_");
            // k walks down from the last part while parts are identifiers. With both a and b
            // identifiers, "u_a_b" tries tag "u_a" with "b.u_a", then tag "u" with "a_b.u". k
            // stays above 0, so the first part always stays in the tag.
            for (int k = tags.length - 1; k > 0 && identifiers.contains(tags[k]); --k) {
                StringBuilder tagSplit = new StringBuilder(tags[0]);
                for (int i = 1; i < k; ++i)
                    tagSplit.append("_").append(tags[i]);
                String tag = tagSplit.toString();
                StringBuilder remainder = new StringBuilder();
                for (int i = k; i < tags.length; ++i) {
                    if (i > k)
                        remainder.append("_");
                    remainder.append(tags[i]);
                }
                remainder.append(".").append(tag);
                String remainderString = remainder.toString();
                // Find matching function/var in this tag
                Map<?, ?> idTable = converter40.getVariableMap(scope);
                if (idTable.containsKey(remainderString))
                    return (String) idTable.get(remainderString);
                else if (lookupMap.containsKey(tag))
                    return pickBestMatch(lookupMap.get(tag), scope, tags[k]);
            }
        }

        // Special keyword denoted with suffix
        for (ParseUtil.suffixOperators op : ParseUtil.suffixOperators.values()) {
            // The stripped name is resolved recursively. The suffix is put back only if that
            // produced a fully qualified name; otherwise the next operator is tried.
            if (op.isEnabled() && expr.endsWith(op.name())) {
                String opRest = resolveName(op.stripSuffix(expr), scope, lookupMap);
                if (opRest.startsWith("root."))
                    return op.appendSuffix(opRest);
            }
        }

        return expr;
    }
    
    /**
     * Any candidate whose dot-separated parts include tag beats every candidate that does not.
     * Among equals, a higher commons wins, then fewer parts, and on a full tie the earlier
     * candidate stays. bestCommons starts at Integer.MIN_VALUE, so the first candidate is always
     * taken.
     */
    private String pickBestMatch(ArrayList<String> variableCandidates, String[] scope, String tag) {
        if (variableCandidates.size() == 1)
            return variableCandidates.get(0);
        
        boolean foundMatchWithTag = false;
        int bestCommons = Integer.MIN_VALUE;
        int bestAdditions = Integer.MAX_VALUE;
        String bestName = variableCandidates.get(0);
        for (String candidate : variableCandidates) {
            String[] ids = candidate.split("\\.");
            boolean tagAccepted = FlStringUtil.contains(ids, tag);
            int additions = ids.length;
            
            // Index of the first scope level that differs
            int commons = Integer.MAX_VALUE;
            // commons is the first position where the candidate's prefix differs from scope, or
            // Integer.MAX_VALUE if every compared position matches. The last part, the name
            // itself, is never compared. Example: scope {"root","comp1"} gives 1 for
            // "root.comp2.T" and MAX_VALUE for "root.comp1.T", so the latter wins.
            for (int k = 0; k < ids.length - 1 && k < scope.length; ++k) {
                if (ids[k].equals(scope[k]))
                    continue;
                else {
                    commons = k;
                    break;
                }
            }
            
            if (foundMatchWithTag && !tagAccepted) // 1. accept all tag definitions and, if none are found, the rest
                continue;
            else if (tagAccepted && !foundMatchWithTag) {
                bestCommons = commons;
                bestAdditions = additions;
                bestName = candidate;
                foundMatchWithTag = tagAccepted;
                continue;
            }
            else if (bestCommons > commons) // 2. The bestCommon can only be improved upon
                continue;
            else if (commons > bestCommons) {
                bestCommons = commons;
                bestAdditions = additions;
                bestName = candidate;
                foundMatchWithTag = tagAccepted;
                continue;
            }
            else if (bestAdditions < additions || additions >= bestAdditions) // 3. The bestAdditions must be improved
                continue;
            else {
                bestCommons = commons;
                bestAdditions = additions;
                bestName = candidate;
                foundMatchWithTag = tagAccepted;
                continue;
            }
        }
        return bestName;
    }
}
