/*
 * Defines the solver sequence node. Persistent attributes hold references to the native solution,
 * current feature, savepoint, study and an adaptation study; parameter names, values and units,
 * with a text form; a solution type; two flags; and a cluster storage format. Transient attributes
 * hold the solver mode, which starts at DONE, and an Xmesh flag. The cluster storage default is
 * computed once for the class.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.SOLVER_MODE;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlStringUtil;

/**
 * Defines solver attribudes
 *
 *
 */
public class DefSolverSequence extends DefModelEntity {

    @Override
	protected NodeDefault.AttributeList buildAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildAttributes(parent, level, version);
        propertyList.add("solutionnative" ,     Primitives.REFERENCE, null, "Solution native");
        propertyList.add("currentFeature" ,     Primitives.REFERENCE, null, "Current feature");
        propertyList.add("savePoint" ,          Primitives.REFERENCE, null, "Save point");
        propertyList.add("study" ,              Primitives.REFERENCE, null, "Study");

        // Parameter information.
        propertyList.add("paramToString" ,      Primitives.STRING, null, "paramToString");
        // paramNames, paramVals and paramUnits are separate arrays, all null by default.
        propertyList.add("paramNames" ,         Primitives.STRINGARRAY, null, "Parameter names");
        propertyList.add("paramVals" ,          Primitives.DOUBLEARRAY, null, "Parameter values");

        // Solution specific information.
        propertyList.add("solType" ,            Primitives.SOLSEQ_TYPES, null, "Solution type");
        propertyList.add("attachedFlag" ,       Primitives.BOOLEAN, false, "Attached");
        propertyList.add("useConvPlotOffset" ,  Primitives.BOOLEAN, false, "Use convergent plot offset");

        propertyList.add("paramUnits" ,         Primitives.STRINGARRAY, null, "Parameter units");
        propertyList.add("adapstudy" ,          Primitives.REFERENCE, null, "Solver feature");
        // The default comes from the static field below, which is assigned during class
        // initialization before any instance method runs, so it is never null here. For example,
        // with a CLUSTERNODE license and cs.clusterstorage=shared, the value is shared. If
        // FlStringUtil.contains does not find the value (for example, foo), or if there is no such
        // license, the value is all.
        propertyList.add("clusterStorage",  Primitives.STRING, defaultClusterStorage, "Solution storage format on cluster");
        return propertyList;
    }

    @Override
	protected NodeDefault.AttributeList buildTransientAttributes(Node parent, String level, String version) {
        NodeDefault.AttributeList propertyList = super.buildTransientAttributes(parent, level, version);
        propertyList.add("solverMode" ,         Primitives.SOLVER_MODE, SOLVER_MODE.DONE, "Solver mode");
        propertyList.add("keepOldXmesh" ,       Primitives.BOOLEAN, false, "True if Update solution should keep the old Xmesh");
        return propertyList;
    }
    
    // Value of cs.clusterstorage on a cluster node license when it is a known format, else "all".
    private static final String defaultClusterStorage =
    	LicenseCheck.hasLicense(LicenseType.CLUSTERNODE) ? 
    			(FlStringUtil.contains(
    					new String[]{"all", "single", "shared"}, 
    					System.getProperty("cs.clusterstorage", "all")) ? 
    							System.getProperty("cs.clusterstorage", "all") : "all") : "all";  
}
