/*
 * Defines the solution info node, which describes the parameters of a solution. It holds parameter
 * names, units and loop levels; per-parameter value lists; an outer set of names, units and
 * descriptions; switch-level descriptions, names and cases; and assorted flags and tags. Most
 * array attributes default to null.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;

import java.util.ArrayList;

/**
 * Definition of solution info node.
 *
 */
public class DefSolutionInfo extends DefModelEntity {

    @Override
    protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
        propertyList.add("pNames", Primitives.STRINGARRAY, null, "pNames");
        propertyList.add("pUnits", Primitives.STRINGARRAY, null, "pUnits");
        propertyList.add("looplevel", Primitives.INTARRAY, null, "looplevel");
        // pLists is the only list attribute here, and it gets a new mutable ArrayList<double[]> on
        // each call, unlike the Collections.emptyList defaults used in other definitions.
        propertyList.addList("pLists", Primitives.DOUBLEARRAY, new ArrayList<double[]>(), "pLists");
        // maxLevels defaults to 3. Among the booleans, nativeFilled and structured default to true
        // and isTouched to false.
        propertyList.add("maxLevels", Primitives.INT, 3, "maxLevels");
        propertyList.add("nativeFilled", Primitives.BOOLEAN, true, "nativeFilled");
        propertyList.add("pNamesOuter", Primitives.STRINGARRAY, null, "pNamesOuter");
        propertyList.add("pUnitsOuter", Primitives.STRINGARRAY, null, "pUnitsOuter");
        propertyList.add("pDescsOuter", Primitives.STRINGMATRIX, null, "pDescsOuter");
        propertyList.add("structured", Primitives.BOOLEAN, true, "structured");
        propertyList.add("oldAnalysisType", Primitives.SOL_ANALYSIS_TYPES, null, "oldAnalysisType");
        propertyList.add("baseSystemCompute", Primitives.STRING, null, "baseSystemCompute");
        propertyList.add("isTouched", Primitives.BOOLEAN, false, "isTouched");
        propertyList.add("tagToRunTo", Primitives.STRING, null, "tagToRunTo");
        propertyList.add("switchLevelDescr", Primitives.STRINGARRAY, null, "switchLevelDescr");
        propertyList.add("switchLevelPnames", Primitives.STRINGMATRIX, null, "switchLevelPnames");
        propertyList.add("switchLevelCases", Primitives.STRINGMATRIX, null, "switchLevelCases");
        return propertyList;
    }
}
