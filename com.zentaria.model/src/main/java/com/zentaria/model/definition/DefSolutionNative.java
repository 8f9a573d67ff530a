/*
 * Defines the native solution node. Persistent attributes cover parameter names, solution number
 * descriptions, the analysis type, real and imaginary parts of a value list, variable and
 * description strings, load cases, a reference counter, units and three lists of NATIVE solution
 * objects. Two more lists of TRANSIENT matrices come from buildTransientAttributes.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;

import java.util.Collections;

/**
 * Solution native comp node definition
 *
 */
public class DefSolutionNative extends DefModelEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
        propertyList.add("pName", Primitives.STRINGARRAY, null, "pName");
        propertyList.add("solnumDescriptions", Primitives.STRINGARRAY, null, "solnumDescriptions");
        propertyList.add("solnumDescriptionsNonUnique", Primitives.STRINGARRAY, null, "solnumDescriptionsNonUnique");
        // An enum constant is used as the default, so unlike most attributes here, analysisType is
        // not null on a new node.
        propertyList.add("analysisType", Primitives.SOL_ANALYSIS_TYPES, SOL_ANALYSIS_TYPES.NONE, "analysisType");
        // tListReal and tListImag are separate DOUBLEARRAY attributes, both null by default.
        propertyList.add("tListReal", Primitives.DOUBLEARRAY, null, "tListReal");
        propertyList.add("tListImag", Primitives.DOUBLEARRAY, null, "tListImag");
        propertyList.add("transform", Primitives.STRINGARRAY, null, "transform");
        propertyList.add("varName", Primitives.STRING, null, "varName");
        propertyList.add("eigenFreqDescr", Primitives.STRING, null, "eigenFreqDescr");
        propertyList.add("linpoint", Primitives.BOOLEAN, false, "linpoint");
        propertyList.add("tDescr", Primitives.STRING, null, "tDescr");
        propertyList.add("loadCases", Primitives.STRINGARRAY, null, "loadCases");
        propertyList.add("plistContMap", Primitives.INTARRAY, null, "plistContMap");
        propertyList.add("counter", Primitives.INT, 0, "Reference counter");
        propertyList.add("unit", Primitives.STRINGARRAY, null, "Unit");

        // The default passed for each of these three NATIVE lists is the shared immutable empty
        // list.
        propertyList.addList("solution", Primitives.NATIVE, Collections.emptyList(), "Solutions");
        propertyList.addList("solutionStatic", Primitives.NATIVE, Collections.emptyList(), "Solution static");
        propertyList.addList("solutionBlock", Primitives.NATIVE, Collections.emptyList(), "Solution blocks");
        propertyList.add("hasMpfParams", Primitives.BOOLEAN, false, "True if mpf parameters are added to the solution");
        return propertyList;
    }

    @Override
    protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildTransientAttributes(parent, level, version);
        // matrices and dotMatrices are lists of TRANSIENT items, and they also start from the
        // immutable empty list.
        propertyList.addList("matrices", Primitives.TRANSIENT, Collections.emptyList(), "Matrices");
        propertyList.addList("dotMatrices", Primitives.TRANSIENT, Collections.emptyList(), "dot matrices");
        return propertyList;
    }
}
