package com.zentaria.model.automodeling;

import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbmodel.physics.PhysicsPropDb;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropertyContext;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.SweepUtil;

import java.util.HashMap;
import java.util.List;

public class AutoSolverSuggestionUtil {

	public static void copyLinSettings(IAutoSolverSuggestion suggestion, VarGrpNLSettings settings, String varGrpTag) {
		if (suggestion instanceof WeakCouplingSuggestion) {
			String actualSuggestion = ((WeakCouplingSuggestion) suggestion).getLinSettingsId(varGrpTag);
			// Only store the linear settings when a linear settings id exists for the group
			if (actualSuggestion != null) {
				settings.setLinSettings(suggestion);
				settings.setDefaultLinearSolver(settings.addTag(actualSuggestion));
			}
		} else {
			settings.setLinSettings(suggestion);
			// Use the default linear solver of the suggestion when it has one
			if (suggestion.getDefaultSolver() != null) {
				settings.setDefaultLinearSolver(settings.addTag(suggestion.getDefaultSolver()));
			}
		}
	}
	
	public static void copyNlinSettings(AutoSolverSuggestion suggestion, VarGrpNLSettings settings) {
		for (IAutoSolverSuggestion.NlinType nlinType : IAutoSolverSuggestion.NlinType.values()) {
			PropertySet nlinSettings = suggestion.getNlinSettings(nlinType);
			if (nlinSettings != null) {
				settings.setNlinSettings(nlinType, nlinSettings);
			}
		}
	}

	/** The EMF layer's form: the same test on the feature's db-layer view. */
	public static boolean useParametricForFrequency(com.zentaria.model.internal.PropFeature feature) {
		return useParametricForFrequency(com.zentaria.model.internal.util.EmfView.view(feature, PropFeature.class));
	}

	/**
	 * For the given feature ("Frequency" or "Frequency-Transient" study step)
	 * test if it should be converted into a parametric step. Returns true if the
	 * step should be converted into a parametric sweep.
	 */
	public static boolean useParametricForFrequency(PropFeature feature1) {
		//  A single study step or several frequency points always use the parametric
		StudyFeature feature = (StudyFeature) feature1;
		StudyFeatureList sf = (StudyFeatureList) feature.getContainer();
		if (sf.size() == 1
				|| feature.getDoubleArray(StudyStepProperties.StudyExtensionsProps.plist.name()).length != 1) {
			return true;
		}
		// Number of active steps that contribute physics
		int numFrequencyProfiles = 0;
		// Parametric step sweeping other parameters
		PropFeature fp = null;
		// Frequency list, compared against the parameter names of parametric steps
		final String fcn = feature.getString(StudyStepProperties.StudyExtensionsProps.plist.name());
		boolean hasOtherFrequencyParametricSweep = false;

		FlStringList fplist = new FlStringList();
		for (PropFeature sfeature : (Iterable<PropFeature>) sf) {
			if (sfeature.isActive()) {
				if (((IAnalysisOperation) sfeature.getOperation()).contributesPhysics()) {
					numFrequencyProfiles += 1;
				} else {
					fplist.add(sfeature.tag());
				}
				SolverType locType = ((IAnalysisOperation) ((StudyFeature) sfeature).getOperation()).getSolverType();
				// A parametric step whose parameter names include the frequency list string forces
				// the parametric path at once, even before the remaining steps are counted.
				if (SolverType.Parametric.equals(locType) && sfeature.hasPropValue(StudyStepProperties.StudyExtensionsProps.pname.name())) {
					// The frequency list is one of the swept parameters
					if (FlStringUtil.contains(sfeature.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()), fcn)) {
						return true;
					}
					// Only the last matching parametric step is kept in fp, and the checks below
					// read only that one.
					fp = sfeature;
					hasOtherFrequencyParametricSweep = true;
				}
			}
		}
		// More than one active physics-contributing step means the frequency cannot be folded into
		// another sweep.
		if (numFrequencyProfiles > 1) {
			return true;
		}
		if (hasOtherFrequencyParametricSweep == true) {
			// See if we can make the frequency into a continuation parameter
			if ("off".equals(fp.getString("paramselect"))) {
				return true;
			}
			//  Swept parameters that geometry, mesh, functions, pairs or materials depend on
			final String[] pnames = fp.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name());
			final Model model = feature.getModel();
			// Swept parameters that change geometry, mesh, functions, pairs or materials keep the
			// frequency as its own parametric step.
			if (model.isGeometryMeshDependent(pnames) || model.isFunctionDependent(pnames) || 
			    model.isPairDependent(pnames) || model.isMaterialDependent(pnames)) {
				return true;
			}
			// Check whether the enclosing study depends on the swept parameters
			PrimitiveModelEntity st = feature;
			// Walks up the container chain until a Study is reached; st ends null when no Study
			// encloses the feature.
			while (st != null && !(st instanceof Study)) {
				st = st.getContainer();
			}
			if ((null != st) && model.isStudyDependent(st.getTag(), pnames, fplist.toArray())) {
				return true;
			}
			
			// Collect the job parameters of the solver suggestions for the analysis
			FlStringList addedPnames = new FlStringList();
			String [] analysisTags = ((MatchTagContainer) feature).getmatchtag(ModelTags.Analysis.name());
			// Only the first analysis match tag is used, so the feature must carry at least one
			// analysis tag or this indexing fails.
			for (final IAutoSolverSuggestion suggestion : feature.getModel().method().getSolverSuggestion(analysisTags[0])
					.getSolverSuggestions(feature)) {
				if (null != suggestion.getJobParameters()) {
					addedPnames.add(suggestion.getJobParameters());
				}
			}
			// Detect if a job parameter is one of the swept parameters
			for (String pname : pnames) {
				if (addedPnames.contains(pname)) {
					return true;
				}
			}
			// Can't merge if there is an auxiliary sweep or awe enabled
			if (feature.hasProperty(StudyStepProperties.StudyExtensionsProps.awe.name()) &&
					("on".equals(feature.getString(StudyStepProperties.StudyExtensionsProps.awe.name())) ||
					(feature.hasProperty(StudyStepProperties.StudyExtensionsProps.pname_aux.name()) &&
							feature.getStringArray(StudyStepProperties.StudyExtensionsProps.pname_aux.name()).length != 0) ||
					(feature.hasProperty(StudyStepProperties.StudyExtensionsProps.useparam.name()) &&
							!"off".equals(feature.getString(StudyStepProperties.StudyExtensionsProps.useparam.name())) 
							|| feature.getDoubleArray(StudyStepProperties.StudyExtensionsProps.plist.name()).length != 1))) {
				return true;
			}
		} else {
			//  No other parametric sweep exists
			return true;
		}
		// Reached only when one physics step exists together with a mergeable parametric sweep, so
		// the frequency can be merged.
		return false;
	}
	
	/**
	 * Merge Frequency feature to the Frequency-Transient feature. The
	 * discretization of the auxiliary parameters can be via a filled grid, or a
	 * sparse grid.
	 * 
	 * @param feature that combine both frequency and continuation parameters with
	 *                their discretization converted in appropriate units)
	 * @param fp      the original frequency profile (may have auxiliary
	 *                parameters)
	 */
	public static void mergeFrequencyAndContinuation(PropFeature feature, PropFeature fp) {
		String[] fcn;
		if (fp.hasProperty(StudyStepProperties.StudyExtensionsProps.pname_aux.name())) {
			fcn = fp.getStringArray(StudyStepProperties.StudyExtensionsProps.pname_aux.name());
		} else {
			fcn = new String[0];
		}
		boolean isLambda = SpecialAnalysisID.Wavelength.id().equals(fp.getOperationID());
		
		// The continuation branch needs awe off, useparam on and at least one auxiliary parameter
		// name.
		if (!(fp.hasProperty(StudyStepProperties.StudyExtensionsProps.awe.name()) && 
				"on".equals(fp.getString(StudyStepProperties.StudyExtensionsProps.awe.name()))) &&
				fp.hasProperty(StudyStepProperties.StudyExtensionsProps.useparam.name()) && 
				"on".equals(fp.getString(StudyStepProperties.StudyExtensionsProps.useparam.name())) &&
				fcn.length > 0)
		{
			//  There is a continuation parameter, so need to include it in the solver feature
			// Build full parameter list
			final String fname = isLambda ? "lambda0" : "freq";
		    // For example, auxiliary names {"p1","p2"} give pname {freq, p1, p2}.
		    feature.set(StudyStepProperties.StudyExtensionsProps.pname.name(), ArrayUtil.concat(new String[][]{{fname}, fcn}));
		    // This call also writes punit on feature as the main unit followed by the auxiliary
		    // output units.
		    String[][] ret = convertParamMatrixUnits(fp, feature);
		    // The sweep lists are only rewritten when there is one converted row per auxiliary
		    // name; otherwise plistarr keeps its earlier value.
		    if (ret != null && ret.length == fcn.length) {
		        // Fill grid for the additional parameter lists
		    	if (fcn.length == 1 || fp.getString(StudyStepProperties.StudyExtensionsProps.sweeptype.name()).equals("filled")) {
		    		//  If only one further parameter, or characteristics sweep pattern is filled
		    		feature.set(StudyStepProperties.StudyExtensionsProps.sweeptype.name(), "filled");
		    		// Filled grid: row 0 holds the frequency list and each later row holds one
		    		// auxiliary list, in pname order.
		    		final String[] pvect = fp.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr_aux.name());
		    		final String[] rvect = new String[pvect.length+1];
		    		rvect[0] = fp.getString(StudyStepProperties.StudyExtensionsProps.plist.name());
		    		for (int i=0;i<pvect.length; i++) {
		    			rvect[i+1] = pvect[i];
		    		}
		    		feature.set(StudyStepProperties.StudyExtensionsProps.plistarr.name(), rvect);
		    	} else {
		    		feature.set(StudyStepProperties.StudyExtensionsProps.sweeptype.name(), "sparse");
		    		final String[] rsuggest = convertParamListUnits(fp);
		    		// Continuation parameters
		    		int numCalls = SweepUtil.getSweepLength(fp.getDoubleMatrix(StudyStepProperties.StudyExtensionsProps.plistarr_aux.name()), "sparse", false);
		    		if (numCalls > 0) {
		    			// For example, 3 frequencies and 2 sparse points give 6 columns: the
		    			// frequencies repeated twice, with auxiliary column i copied three times.
		    			int numFreq = rsuggest.length*numCalls;
		    			String[][] rparam = new String[fcn.length+1][numFreq];
		    			for (int i=0; i<numCalls; i++) {
		    				for (int j=0; j<rsuggest.length; j++) {
		    					rparam[0][i*rsuggest.length + j] = rsuggest[j];
		    					for (int k=0; k<fcn.length; k++) {
		    						// Column i of ret is read for auxiliary row k, so each row of
		    						// ret needs at least numCalls entries.
		    						rparam[k+1][i*rsuggest.length + j] = ret[k][i];
		    					}
		    				}
		    			}
		    			feature.set(StudyStepProperties.StudyExtensionsProps.plistarr.name(), rparam);
		    		}
		    	}
		    }
			feature.set(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name(), fp.getString(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name()));
			// Ensure continuation property has according value
			final String pcont = fp.hasProperty(StudyStepProperties.StudyExtensionsProps.pcontinuation.name())
					? fp.getString(StudyStepProperties.StudyExtensionsProps.pcontinuation.name()) 
					: "";
			// The continuation parameter is kept only when it is freq/lambda0 or one of the
			// auxiliary names, and it is cleared otherwise.
			final String outpcont = (ArrayUtil.contains(fcn, pcont) || fname.equals(pcont) ) 
					? pcont
					: "";
			feature.set(StudyStepProperties.StudyExtensionsProps.pcontinuation.name(), outpcont);
		} else {
			//  No continuation parameter, just the frequency
			final String fname = isLambda ? "lambda0" : "freq";
		    feature.set(StudyStepProperties.StudyExtensionsProps.pname.name(), new String[]{fname});
		    feature.set(StudyStepProperties.StudyExtensionsProps.plistarr.name(), new String[]{fp.getString(StudyStepProperties.StudyExtensionsProps.plist.name())});
		    feature.set(StudyStepProperties.StudyExtensionsProps.punit.name(), new String[]{fp.getString(StudyStepProperties.StudyExtensionsProps.punit.name())});
		    if (fp.hasProperty(StudyStepProperties.StudyExtensionsProps.useparam.name())
		    		&& "on".equals(fp.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()))) {
		    	final String pcont = fp.hasProperty(StudyStepProperties.StudyExtensionsProps.pcontinuation.name())
		    			? fp.getString(StudyStepProperties.StudyExtensionsProps.pcontinuation.name())
		    			: "";
		    	// Without auxiliary parameters, continuation is kept only when it is the frequency
		    	// itself; any other value turns continuation mode off.
		    	if (!fname.equals(pcont)) {
		    		feature.set(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name(), "no");
		    	} else {
		    		feature.set(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name(), fp.getString(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name()));
		    		feature.set(StudyStepProperties.StudyExtensionsProps.pcontinuation.name(), pcont);
		    	}
		    } else {
		    	feature.set(StudyStepProperties.StudyExtensionsProps.pcontinuationmode.name(), "no");
		    }
		}
		// These two properties are copied on both branches, and only when fp defines them.
		if (fp.hasProperty(StudyStepProperties.StudyExtensionsProps.preusesol.name())) {
		feature.set(StudyStepProperties.StudyExtensionsProps.preusesol.name(), fp.getString(StudyStepProperties.StudyExtensionsProps.preusesol.name()));
		}
		if (fp.hasProperty("pdistrib")) {
			feature.set("pdistrib", fp.getString("pdistrib"));
		}
	}
	
	/**
	 * Returns the auxiliary value matrix with entries that carry units rewritten in the output
	 * unit, and sets punit on fp as a side effect.
	 */
	private static String[][] convertParamMatrixUnits(PropFeature fpOrig, PropFeature fp) {
		// Converts the auxiliary parameter lists to their output units
		// note: continuation parameters have auxiliary vector and matrix representation
		String[] currentVal = fpOrig.getStringArray(StudyStepProperties.StudyExtensionsProps.plistarr_aux.name());
		String[][] paramvals = fpOrig.getStringMatrix(StudyStepProperties.StudyExtensionsProps.plistarr_aux.name());
		final String[] pname = fpOrig.getStringArray(StudyStepProperties.StudyExtensionsProps.pname_aux.name());
		// A missing matrix or a row count that differs from the names is returned unconverted, and
		// punit is left untouched.
		if (paramvals == null || paramvals.length != pname.length ) { 
			return paramvals;
		}
		final String[] ounits = fpOrig.getStringArray(StudyStepProperties.StudyExtensionsProps.punit_aux.name());
		// Output units are absent, so a null slot per parameter lets the loop below adopt the unit
		// found in the values.
		String[] ounit = null == ounits || ounits.length == 0 ? new String[pname.length] : ounits;
		IUnitConverter unitConv = fpOrig.getConverter();
		for (int ii = 0; ii < paramvals.length; ii++) {
			int ij = 0;
			// ij is the column index within row ii; each list item may evaluate to several
			// numbers, and it advances by that count either way.
			for (String sindices : ParseUtil.splitList(currentVal[ii])) {
				String singleIndex = sindices;
				String un = null;
				try { 
					// A failed unit lookup leaves un null, so that item keeps its original text.
					un = unitConv.getUnitExpr(singleIndex,0);
				} catch (Exception e) {} 
				// Get value of the entry
				String val = fpOrig.getModel().getParamDatabase().evaluate((PropertyContext) null,singleIndex);
				double[][] expr = ParseUtil.parseDoubleMatrix(new String[]{ExpressionUtil.convertExpression(val, unitConv, new boolean[] {true})},StudyStepProperties.StudyExtensionsProps.plistarr_aux.name());
				if (un != null && ounit[ii] != null && !ounit[ii].trim().isEmpty()) {
					for (int index=0; index<expr[0].length; index++) {
						// Create expression using output unit, maintaining characteristics of converter
						paramvals[ii][ij++] = ExpressionUtil.convertExpression(expr[0][index] + "["  + "1/(" + ounit[ii] + ")" + "]",unitConv, new boolean[] {true});
					}
				} else {
					if (un != null && (ounit[ii] == null || ounit[ii].trim().isEmpty())) {
						// The first unit found fills an empty output unit, so later items of that
						// row are converted to it.
						ounit[ii] = un;
					}
					ij += expr[0].length;
				}
			}
		}
		fp.set(StudyStepProperties.StudyExtensionsProps.punit.name(), ArrayUtil.concat(new String[][]{{fpOrig.getString(StudyStepProperties.StudyExtensionsProps.punit.name())}, ounit}));
		return paramvals;
	}

	/**
	 * Returns the main frequency list as an array, with unit-bearing entries rewritten as plain
	 * numbers in punit; with no punit the list is returned unchanged.
	 */
	private static String[] convertParamListUnits(PropFeature fpOrig) {
		// Set main parameter to 1D vector
		String val = fpOrig.getString(StudyStepProperties.StudyExtensionsProps.plist.name());
		String[] paramvals = fpOrig.getStringArray(StudyStepProperties.StudyExtensionsProps.plist.name());
		String oUnit = fpOrig.getString(StudyStepProperties.StudyExtensionsProps.punit.name());
		if (null != oUnit && !oUnit.trim().isEmpty()) {
			IUnitConverter unitConv = fpOrig.getConverter();
			//  Express entries that have a unit in the output unit
			int ij = 0;
			for (String sindices : ParseUtil.splitList(val)) {
				String val2 = fpOrig.getModel().getParamDatabase().evaluate((PropertyContext) null,sindices);
				double[][] expr = ParseUtil.parseDoubleMatrix(new String[]{ExpressionUtil.convertExpression(val2, unitConv, new boolean[] {true})}, StudyStepProperties.StudyExtensionsProps.plistarr.name());
				if (UnitUtil.hasExprUnit(sindices, unitConv)) {
					for (int index=0; index<expr[0].length; index++) {
						paramvals[ij++] = ExpressionUtil.convertExpression(expr[0][index] + "["  + "1/(" + oUnit + ")" + "]",unitConv, new boolean[] {true});
					}
				} else {
					// Entries without units keep their text, but the index still skips their
					// evaluated values so positions stay aligned.
					ij += expr[0].length;
				}
			}
		}
		return paramvals;
	}

	/**
	 * Tests if a frequency profile and continuation profile are both present.
	 */
	public static boolean isFrequencyAndContinuation(String s, PropFeature st, PropFeature cont) {
    	// True only when cont is a frequency-type analysis, s is one of the properties that affect
    	// the merge, and both features carry the properties the merge reads.
    	IOperation operation = cont.getOperation();
    	if (!(operation instanceof IAnalysisOperation)) {
    		return false;
    	}
    	IAnalysisOperation analysisOperation = (IAnalysisOperation) operation;
    	if (!analysisOperation.getAnalysisID().isSpecialCaseOf(ComAnalysisID.Frequency.id())) {
    		return false;
    	}
    	if (!ArrayUtil.contains(new String [] {StudyStepProperties.StudyExtensionsProps.plist.name(), 
				    			StudyStepProperties.StudyExtensionsProps.pname.name(), 
				    			StudyStepProperties.StudyExtensionsProps.punit.name(), 
				    			StudyStepProperties.StudyExtensionsProps.pname_aux.name(), 
				    			StudyStepProperties.StudyExtensionsProps.punit_aux.name(),
				    			StudyStepProperties.StudyExtensionsProps.useparam.name(),
				    			StudyStepProperties.StudyExtensionsProps.awe.name(),
				    			StudyStepProperties.StudyExtensionsProps.plistarr_aux.name(),
				    			StudyStepProperties.StudyExtensionsProps.sweeptype.name(), 
				    			StudyStepProperties.StudyExtensionsProps.pcontinuation.name()}, s)) {
    		return false;
    	}
    	//  Parametric list properties are required
    	if (!st.hasProperty(StudyStepProperties.StudyExtensionsProps.pname.name()) ||
    		!st.hasProperty(StudyStepProperties.StudyExtensionsProps.plistarr.name()) 
			|| !st.hasProperty(StudyStepProperties.StudyExtensionsProps.punit.name()))
    	{
    		return false;
    	}
    	if (!cont.hasProperty(StudyStepProperties.StudyExtensionsProps.useparam.name()) || 
    		!cont.hasProperty(StudyStepProperties.StudyExtensionsProps.pname_aux.name())  ||
    		!cont.hasProperty(StudyStepProperties.StudyExtensionsProps.plistarr_aux.name())  ||
    		!cont.hasProperty(StudyStepProperties.StudyExtensionsProps.punit_aux.name()))
    	{
    		return false;
    	} 
    	return true;
	}	
	
    /**
     * Get the correct solver feature for the given operation name, add it if needed.
     */
    public static SolverFeature getSolverFeature(final SolverFeatureList<? extends PropFeature> solverFeatureList,
                                                   SolverOperationNames.Names name) {
        // Returns the first feature whose operation ID matches the primary name; a new one is
        // created only when none matches.
        for (PropFeature op : solverFeatureList) {
            if (name.getPrimaryName().equals(op.getOperation().getID())) {
                return (SolverFeature)op;
            }
        }
        return createSolverFeature(solverFeatureList, name);
    }
	
    // Select fields/odes which are to be solved for (via study step) and not solved as a xmesh derived model component.
    public static HashMap<String, VarGrp> appModeGrouping(StudyFeature step, final ModelEntityList<?> fields,
  		final ModelEntityList<?> odes, FlStringList fieldNames, final boolean all, final boolean hideTags) {
	// "restorable" boundary element variables that can be restored by xmesh model component
	String[] rbemVars = step!=null ? getBEMVars(step.getModel()) : new String[0];
	
	// To hold variable groups
  	final HashMap<String, VarGrp> varGroup = new HashMap<String, VarGrp>();
      //  Set up main scope vars
  	fieldNames.setSize(0);
  	IAnalysisOperation operation = step == null ? null : (IAnalysisOperation) step.getOperation();
      for (Field field : (ModelEntityList<Field>) fields) {
  		// A field is skipped when it is not solved for, fully restored from an XMESH component, or
  		// excluded by the step; all overrides every one of these.
  		final boolean flag = (!field.isSolveFor() || hasCompleteXmeshVars(field) || (operation != null && !operation.solveFor(field))) && !all;
  		if (!flag) {
  			addFieldToVarGroup(varGroup, field, hideTags, rbemVars);
  			fieldNames.add(getName(hideTags, field));
  		}
  	}

  	//  Main scope ODEs
      for (Ode ode : (ModelEntityList<Ode>) odes) {
  		final boolean flag = (!ode.isSolveFor() || hasMatchingXmeshVars(ode) || (operation != null && !operation.solveFor(ode))) && !all;
  		if (!flag) {
  			addOdeToVarGroup(varGroup, ode, hideTags);
  			fieldNames.add(getName(hideTags, ode));
  		}
  	}
      
      return varGroup;
  }
	
	/**
	 * Tests whether the field variables of all shapes of the field are
	 * among the variables restored from an XMESH model component.
	 */
	private static boolean hasCompleteXmeshVars(Field field) {
		// Returns true only when every variable of the field's existing shapes is among the
		// restored XMESH variables.
		if (field.getXmeshVarsStatic() == null && field.getXmeshVars() == null) {
			// No variable are restored from XMESH component
			return false;
		}
		
		// Union of restored vars
	    String[] mergedXmeshVars = new String[]{};
	    if (field.getXmeshVars() != null) {
	    	mergedXmeshVars = field.getXmeshVars();
	    	if (field.getXmeshVarsStatic() != null) {
	    		mergedXmeshVars = ArrayUtil.concat(new String[][]{field.getXmeshVarsStatic(), mergedXmeshVars});
	    	}
	    } else {
	    	mergedXmeshVars = field.getXmeshVarsStatic();
	    	if (field.getXmeshVars() != null) {
	    		mergedXmeshVars = ArrayUtil.concat(new String[][]{mergedXmeshVars, field.getXmeshVars()});
	    	} 
	    }
	    // Duplicates are removed so the comparison below is not affected by repeated names.
	    mergedXmeshVars = FlStringUtil.unique(mergedXmeshVars);

	    String [] fieldVars = mergedXmeshVars;
		
		// Union with the field variables of the field's shapes
		for ( String sh : field.shape() ) {
			if (field.getModel().shape().hasTag(sh)) {
				if (field.getModel().shape(sh).fieldVariable() != null) {
					// Shape exists, append field variable
					fieldVars = ArrayUtil.concat(new String[][]{fieldVars, field.getModel().shape(sh).fieldVariable()});
				}
			}
		}
		// Adding the shape variables changes nothing exactly when they are already contained in
		// the restored set.
		return FlStringUtil.equals(FlStringUtil.unique(fieldVars), mergedXmeshVars);
	}

	// Tests if all XMESH and ODE state vars match.
       private static boolean hasMatchingXmeshVars(final Ode ode) {
      	if (ode.getXmeshVarsStatic() == null && ode.getXmeshVars() == null) {
      		// No variable are restored from XMESH component
      		return false;
      	}
      	
      	//  Union of XMESH vars
      	String[] xmeshVars = new String[]{};
      	if (ode.getXmeshVars() != null) {
      		xmeshVars = ode.getXmeshVars();
      		if (ode.getXmeshVarsStatic() != null) {
      			xmeshVars = ArrayUtil.concat(new String[][]{ode.getXmeshVarsStatic(), xmeshVars});
      		}
      	} else {
      		xmeshVars = ode.getXmeshVarsStatic();
      		if (ode.getXmeshVars() != null) {
      			xmeshVars = ArrayUtil.concat(new String[][]{xmeshVars, ode.getXmeshVars()});
      		} 
      	}
      	xmeshVars = FlStringUtil.unique(xmeshVars);
        	
      	//  Array of ODE variables
      	final String[] odeXmeshVars = FlStringUtil.getXmeshVarName(ode.state());
      	// This holds only when the ODE state names and the restored XMESH names are equal as
      	// arrays, so the order must match too.
      	return FlStringUtil.equals(odeXmeshVars, xmeshVars);
       }
       
	// Get array of boundary element state variables that can be restored with xmesh model component
	public static String[] getBEMVars(Model m) {
		final IVariableData data = m.physics().getVarData();
		FlStringList rbemVars = new FlStringList();
		for (PropFeature feat : m.bem()) {
			addCheckedVarNames("varname", data, rbemVars, feat);
			addCheckedVarNames("varnamefront", data, rbemVars, feat);
			addCheckedVarNames("varnameback", data, rbemVars, feat);
			addCheckedVarNames("fluxname", data, rbemVars, feat);
			addCheckedVarNames("edgefluxname", data, rbemVars, feat);
			addCheckedVarNames("edgegradname", data, rbemVars, feat);
		}
		return rbemVars.toArray();
	}
	
	private static void addCheckedVarNames(String propName, IVariableData vdata, FlStringList rbemVars, PropFeature feat) {
		// Missing, null or empty name arrays add nothing, and empty names inside an array are
		// skipped.
		if (!feat.hasPropValue(propName) || feat.getStringArray(propName) == null || feat.getStringArray(propName).length <= 0) {
			return;
		}
		for (String field : feat.getStringArray(propName)) {
			if (!field.isEmpty()) {
				// The root prefix is stripped so names compare with the shape field variables.
				rbemVars.add(vdata.checkRemoveRoot(field, true));
			}
		}
	}

  	// Select fields/odes which are bidirectionally coupled.
	// See detailed comments about this function in appModeGrouping
	// Fields that are bidirectionally coupled to particle application
	// modes.
	public static void appModeGroupingBidirectionallyCoupled(StudyFeature step, final ModelEntityList<?> fields,
			final ModelEntityList<?> odes, final boolean all, final boolean hideTags, FlStringList fieldNames,
			FlStringList fpNames, FlStringList nonsegFields, HashMap<String, VarGrp> varGroup, HashMap<String, VarGrp> fpgroup,
			HashMap<String, VarGrp> nonsegGroup) {

		fieldNames.setSize(0);
		fpNames.setSize(0);
		nonsegFields.setSize(0);
		IAnalysisOperation operation = step == null ? null : (IAnalysisOperation) step.getOperation();
		// Application modes that may bidirectionally couple to the application modes
		// listed for the field.
		final String[] supportedBEMApplStates = new String[]{"MathParticle", "ChargedParticleTracing", "FluidParticleTracing", 
				"DropletSprays", "GeometricalOptics", "RayAcoustics", "ElectricParticleFieldInteraction", "MagneticParticleFieldInteraction", "RayHeatSource", "FluidParticleInteraction"};
		// Other "bemVars"
		String[] rbemVars = step!=null ? getBEMVars(step.getModel()) : new String[0];
		for (Field field : (ModelEntityList<Field>) fields) {
			boolean comesFromParticleApplMode = false;
			boolean comesFromNonSegregated = false;
			// Only fields derived from a physics entity can go to the particle or non-segregated
			// groups; all others go to the main group.
			if (field.getDerivedFrom() != null) {
				String appl = "";
				final ModelEntity deriv = field.getDerivedFrom();
				if (deriv instanceof Physics) {
					appl = ((Physics)deriv).getApplmodeID();
				} else if (deriv instanceof MultiphysicsCoupling) {
					appl = ((MultiphysicsCoupling)deriv).getCouplingID();
				} else if (deriv instanceof PhysicsFeature) {
					// If inside the definition of a particular physics feature, identify the appl state
					PhysicsFeature pipp = (PhysicsFeature) deriv;
					//  Get top most physics feature
					while (pipp instanceof PhysicsFeature) {
						final PrimitiveModelEntity mp = pipp.getContainer().getContainer();
						if (mp instanceof PhysicsFeature) {
							pipp = (PhysicsFeature) mp;
						} else {
							//  Get parameters from top most physicsfeature (which should be a physics)
							if (mp instanceof Physics) {
								appl = ((Physics)mp).getApplmodeID();
							}
							break;
						}
					}
				}
				if (FlStringUtil.contains(supportedBEMApplStates, appl)) {
					// A coupling field holding rhoscum_accum goes to the non-segregated group
					// instead of the particle group.
					if (field.getDerivedFrom() instanceof MultiphysicsCoupling && field.field().contains("rhoscum_accum")) {
						comesFromNonSegregated = true;
					} else {
						comesFromParticleApplMode = true;
					}
				}
			}
			// Add field to global variable group if appropriate in field groups
			boolean flag = (!field.isSolveFor() || (operation != null && !operation.solveFor(field))) && !all;
			if (!flag) {
				if (comesFromParticleApplMode) {
					// Field variable must be a particle field variable
					addFieldToVarGroup(fpgroup, field, hideTags, rbemVars);
					fpNames.add(getName(hideTags, field));
				} else if (comesFromNonSegregated) {
					// Accumulated field from a coupling
					addFieldToVarGroup(nonsegGroup, field, hideTags, rbemVars);
					nonsegFields.add(getName(hideTags, field));
				} else {
					addFieldToVarGroup(varGroup, field, hideTags, rbemVars);
					fieldNames.add(getName(hideTags, field));
				}
			}
		}
		for (Ode ode : (ModelEntityList<Ode>) odes) {
			// Add ode vars to the global var group if none of the state variables are derived components
			boolean flag = (!ode.isSolveFor() || hasMatchingXmeshVars(ode) || (operation != null && !operation.solveFor(ode))) && !all;
			// ODE variables are added to the main VarGroup
			if (!flag) {
				// Add ode element to variable group
				addOdeToVarGroup(varGroup, ode, hideTags);
				fieldNames.add(getName(hideTags, ode));
			}
		}
	}
  
  	// Select fields/odes which are predominantly responsible for solution.
  	// See detailed comments about this function in appModeGrouping
  	public static void appModeGroupingPoissonSchrodinger(StudyFeature step, final ModelEntityList<?> fields,
  		final ModelEntityList<?> odes, final boolean all, final boolean hideTags, FlStringList fieldNames,
  		FlStringList schrodingerNames, FlStringList nonsegFields, FlStringList nVarNames, HashMap<String, VarGrp> varGroup, HashMap<String, VarGrp> schrodingerGroup,
  		HashMap<String, VarGrp> nonsegGroup, HashMap<String, VarGrp> nVarGroup) {

  		fieldNames.setSize(0);
  		schrodingerNames.setSize(0);
  		nonsegFields.setSize(0);
  		nVarNames.setSize(0);
  		IAnalysisOperation operation = step == null ? null : (IAnalysisOperation) step.getOperation();
  		final String[] supportedBEMApplStates = new String[]{"SchrodingerEquation", "SchrodingerPoissonCoupling"};
  		String[] rbemVars = step!=null ? getBEMVars(step.getModel()) : new String[0];
  		for (Field field : (ModelEntityList<Field>) fields) {
  			boolean comesFromSchrodingerApp = false;
  			boolean comesFromNonSegregated = false;
  			boolean doesNotComeFromNeutralMobility = false;
  			if (field.getDerivedFrom() != null) {
  				String appl = "";
  				final ModelEntity deriv = field.getDerivedFrom();
  				if (deriv instanceof Physics) {
  					appl = ((Physics)deriv).getApplmodeID();
  				} else if (deriv instanceof MultiphysicsCoupling) {
  					appl = ((MultiphysicsCoupling)deriv).getCouplingID();
  				} else if (deriv instanceof PhysicsPropDb) {
  					//  Physics that owns the property
  					appl = ((Physics)((PhysicsPropDb)deriv).getContainer().getContainer()).getApplmodeID();
  				} else if (deriv instanceof PhysicsFeature) {
  					// If inside the definition of a particular physics feature, identify the appl state
  					PhysicsFeature pipp = (PhysicsFeature) deriv;
  					//  Get top most physics feature
					while (pipp instanceof PhysicsFeature) {
						final PrimitiveModelEntity mp = pipp.getContainer().getContainer();
						if (mp instanceof PhysicsFeature) {
							pipp = (PhysicsFeature) mp;
  					} else {
  							//  Get parameters from top most physicsfeature (which should be a physics)
  							if (mp instanceof Physics) {
  								appl = ((Physics)mp).getApplmodeID();
  							}
  							break;
  						}
  					}
  				}
  				if (FlStringUtil.contains(supportedBEMApplStates, appl)) {
  					// Coupling fields with n_sum go to the non-segregated group, and those with
  					// V_old or rhoq_old to the nVar group; other coupling fields stay in the main
  					// group.
  					if (field.getDerivedFrom() instanceof MultiphysicsCoupling) {
						if (field.field().contains("n_sum")) {
  							comesFromNonSegregated = true;
						} else if (field.field().contains("V_old") || field.field().contains("rhoq_old")) {
  							doesNotComeFromNeutralMobility = true;
  						}
  					} else if (appl.equals("SchrodingerEquation")) {
  						comesFromSchrodingerApp = true;
  					}
  				}
  			}
  			// Add field to global variable group if appropriate in field groups
  			boolean flag = (!field.isSolveFor() || (operation != null && !operation.solveFor(field))) && !all;
  			if (!flag) {
  				if (comesFromSchrodingerApp) {
  					addFieldToVarGroup(schrodingerGroup, field, hideTags, rbemVars);
  					schrodingerNames.add(getName(hideTags, field));
  				} else if (comesFromNonSegregated) {
  					addFieldToVarGroup(nonsegGroup, field, hideTags, rbemVars);
  					nonsegFields.add(getName(hideTags, field));
  				} else if (doesNotComeFromNeutralMobility) {
  					// Previous potential or charge density from the coupling
  					addFieldToVarGroup(nVarGroup, field, hideTags, rbemVars);
  					nVarNames.add(getName(hideTags, field));
  				} else {
  					addFieldToVarGroup(varGroup, field, hideTags, rbemVars);
  					fieldNames.add(getName(hideTags, field));
  				}
  			}
  		}
  		for (Ode ode : (ModelEntityList<Ode>) odes) {
  			// Add ode vars to the global var group if none of the state variables are derived components
  			boolean flag = (!ode.isSolveFor() || hasMatchingXmeshVars(ode) || (operation != null && !operation.solveFor(ode))) && !all;
  			// ODE variables are added to the main VarGroup
  			if (!flag) {
  				// Add ode element to variable group
  				addOdeToVarGroup(varGroup, ode, hideTags);
  				fieldNames.add(getName(hideTags, ode));
  			}
  		}
  	}

  	// Solver variable name of the ODE
  	public static String getName(final boolean hideTags, final Ode ode) {
  		String varName = FlStringUtil.getXmeshVarName(ode.shortScopeDot() + ode.tag());
          if (!hideTags) {
              // With tags shown, dots become underscores, for example comp1.ode1 becomes
              // comp1_ode1.
              varName = varName.replace(".", "_");
          }
          return varName;
  	}
  	
  //  Select fields/odes on main scope level for stationary solver
	public static HashMap<String, VarGrp> appModeGrouping(StudyFeature step, final List<Field> fields, final List<Ode> odes,
			FlStringList fieldNames) {

		final HashMap<String, VarGrp> varGroup = new HashMap<String, VarGrp>();
		IAnalysisOperation operation = step == null ? null : (IAnalysisOperation) step.getOperation();
		// "restorable" boundary element variables that can be restored by xmesh model component
		String[] rbemVars = step != null ? getBEMVars(step.getModel()) : new String[0];
		//  Separate main scope vars
		fieldNames.setSize(0);
		// Names listed in fieldNames keep their dots, while the names stored in the groups always
		// use underscores.
		final boolean fieldHideTags = true;
		for (Field field : fields) {
			// There is no all override here, so only fields and ODEs that are actually solved for
			// are grouped.
			final boolean flag = !field.isSolveFor() || hasCompleteXmeshVars(field) || (operation != null && !operation.solveFor(field));
			if (!flag) {
				addFieldToVarGroup(varGroup, field, false, rbemVars);
				fieldNames.add(getName(fieldHideTags, field));
			}
		}
		//  Separate ODEs on the main scope
		for (Ode ode : odes) {
			final boolean flag = !ode.isSolveFor() || hasMatchingXmeshVars(ode) || (operation != null && !operation.solveFor(ode));
			if (!flag) {
				addOdeToVarGroup(varGroup, ode, false);
				fieldNames.add(getName(fieldHideTags, ode));
			}
		}
		return varGroup;
	}
  
	// Solver variable name of the field
	public static String getName(final boolean hideTags, final Field field) {
        	String varName = FlStringUtil.getXmeshVarName(field.shortScopeDot() + field.field());
            // Replace dots with underscores when tags are not hidden
            if (!hideTags) {
                varName = varName.replace(".", "_");
            }
            return varName;
        }

    static void addOdeToVarGroup(final HashMap<String, VarGrp> varGroup, final Ode ode, final boolean hideTags) {
        // ODEs without expanded state add nothing, not even an empty group.
        if (ode.expandedState().length == 0) {
            return;
        }
        // The name built here uses the XMESH scope, unlike getName, which uses the plain scope.
        final String name = hideTags ? ode.shortXmeshScopeDot() + ode.tag() : (ode.shortXmeshScopeDot() + ode.tag()).replace(".","_");
        String physicsTag = findPhysicsGroupTag(ode);
        // Entities without a physics owner are collected under the shared NonPhysics key.
        if (physicsTag == null) physicsTag = "NonPhysics";
        VarGrp grp = varGroup.get(physicsTag);
        if (grp == null) {
            FlStringList tdvars = new FlStringList();
            FlStringList tdvars2 = new FlStringList();
            //  Control variables are kept apart
            if (DEPVAR_TYPE.CONTROL == ode.getType()) {
                tdvars2.add(name);
            } else {
                tdvars.add(name);
            }

            //  Set up group
            grp = new VarGrp(tdvars.toArray(), tdvars2.toArray(), true);
            grp.addPhysicsFieldID(name, ode.getPhysicsFieldID());
        } else {
            //  Add vars
            if (DEPVAR_TYPE.CONTROL == ode.getType()) {
                grp.addControlVars(new String[] { name });
            } else {
                grp.addVars(new String[] { name });
            }
            grp.addPhysicsFieldID(name, ode.getPhysicsFieldID());
        }
        // Always stored again, so a newly created group is registered under its physics tag.
        varGroup.put(physicsTag, grp);
    }

    static void addFieldToVarGroup(final HashMap<String, VarGrp> varGroup, final Field field, final boolean hideTags,
                                   String[] softBEMVars) {
        final List<? extends Shape> shapes = field.getShapes();
        // Fields without shapes are never grouped and their group is not created.
        if (shapes.size() == 0) {
            return;
        }
        // Fields are not mergable when a shape in the model lies on volumes,
        // or on surfaces carrying restorable boundary element variables
        boolean mergable = true;
        boolean isCoupledVar = false;
        for (Shape shape : shapes) {
            if (shape.isInModel()) {
                int[] dim = shape.getSelection().dimension();
                for (int d : dim) {
                    // A shape lying on any volume (dimension 3) makes the group non-mergable.
                    if (d > 2) {
                        mergable = false;
                    } else if (d == 2 && softBEMVars.length > 0) {
                    	if (FlStringUtil.containsAny(softBEMVars, shape.fieldVariable())) {
                    		mergable = false;
                    	}
                    }
                }
            }
        }
        final String name =  getName(hideTags, field);

        String physicsTag = findPhysicsGroupTag(field);
        
        // The group counts as coupled only when its tag names a multiphysics coupling.
        if (physicsTag != null && field.getModel().multiphysics().hasTag(physicsTag)) {
            isCoupledVar = true;
        }
        if (physicsTag == null) physicsTag = "NonPhysics";
        VarGrp grp = varGroup.get(physicsTag);
        if (grp == null) {
            FlStringList tdvars = new FlStringList();
            FlStringList tdvars2 = new FlStringList();
            //  Control variables are kept apart
            if (DEPVAR_TYPE.CONTROL == field.getType()) {
                tdvars2.add(name);
            } else {
                tdvars.add(name);
            }

            //  Set up group
            grp = new VarGrp(tdvars.toArray(), tdvars2.toArray(), mergable);
            grp.setCoupling(isCoupledVar);
            // Coupled groups get no physics field IDs.
            if (!isCoupledVar) grp.addPhysicsFieldID(name, field.getPhysicsFieldID());
        } else {
            // Combine with the existing group
            grp.setMergable(mergable && grp.getMergable());
            isCoupledVar = isCoupledVar && grp.getCoupling();
            grp.setCoupling(isCoupledVar);
            //  Add vars
            if (DEPVAR_TYPE.CONTROL == field.getType()) {
                if (!FlStringUtil.contains(grp.getControlVars(), name)) {
                    grp.addControlVars(new String[] { name });
                }
            } else if (!FlStringUtil.contains(grp.getVars(), name)) {
                grp.addVars(new String[] { name });
            }
            if (!isCoupledVar) grp.addPhysicsFieldID(name, field.getPhysicsFieldID());
        }
        varGroup.put(physicsTag, grp);
    }

    // Method to identify the physics tag associated with the ModelEntity, if any
    public static String findPhysicsGroupTag(final ModelEntity field) {

        ModelEntity ent = field.getDerivedFrom();
        // Returns null when the entity has no source or that source sits fewer than two container
        // levels deep.
        if (ent == null || ent.getContainer() == null || ent.getContainer().getContainer() == null) {
            return null;
        }
        while (true) {
            if (ent == null) {
                break;
            } else if (ent instanceof Physics || ent instanceof MultiphysicsCoupling || ent instanceof Frame) {
                return ent.tag();
            } else if (ent instanceof CommonFeature) {
                // Extract the physics tag from operations
                return ((CommonFeature) ent).getOperation().getFieldGroupTag();
            } else if (ent instanceof Model) {
                break;
            } else {
                ent = (ModelEntity) ent.getContainer();
            }
        } 
        return null;
    }
    
    public static void cleanUpParametric(final SolverFeature destination, final SolverType type) {
        // Transient steps use the time-parametric op code, eigenvalue steps the eigen-parametric
        // code, and all others the plain parametric code.
        String pop = type.equals(SolverType.Transient) ?
                        SolverOperationNames.Names.TIMEPARAM.getDefaultOpCode() :
                     type.equals(SolverType.Eigenvalue) ?
                            SolverOperationNames.Names.EIGPARAM.getDefaultOpCode() :
                            SolverOperationNames.Names.PARAM.getDefaultOpCode();
        // Only an existing, removable parametric child is removed.
        if (destination.feature().index(pop) > -1 && destination.feature(pop).isRemovable()) {
            /// Remove the parametric step as unused
            destination.feature().remove(pop);
        }
    }
    
    public static SolverFeature createSolverFeature(SolverFeatureList selectedList, SolverOperationNames.Names operationName) {
        // The new feature is created on the owning sequence or feature when one exists, and its
        // tag is made unique in this list.
        if (selectedList.getContainer() instanceof SolverSequence)
            return ((SolverSequence)selectedList.getContainer()).create(selectedList.uniquetag(operationName.getOpCode()), operationName.getPrimaryName());
        else if (selectedList.getContainer() instanceof SolverFeature)
            return ((SolverFeature)selectedList.getContainer()).create(selectedList.uniquetag(operationName.getOpCode()), operationName.getPrimaryName());
        else
            return selectedList.create(selectedList.uniquetag(operationName.getOpCode()), operationName.getPrimaryName());
    }
    
    /**
     * The EMF layer's form: the list of the EMF layer creates the feature in its owner, under a
     * tag unique in this list.
     */
    public static com.zentaria.model.internal.PropFeature createSolverFeature(com.zentaria.model.internal.SolverFeatureList selectedList, SolverOperationNames.Names operationName) {
        return selectedList.create(selectedList.uniquetag(operationName.getOpCode()), operationName.getPrimaryName());
    }
    
    public static void resultWhileSolving (final PropFeature pdata, final PropFeature edit) {
        /// Copy data for "Results while Solving"
        edit.set("plot", pdata.getString("plot"));
        String plotgroup = pdata.getString("plotgroup");
        // A null plot group leaves the target's existing value in place; the other properties are
        // always copied.
        if (plotgroup != null) {
        edit.set("plotgroup", plotgroup);
        }
        edit.set("probesel", pdata.getString("probesel"));
        edit.set("probes", pdata.getStringArray("probes"));
    }
    
    public static String[] physicsSolvedFor(StudyFeature destination) {
        final Model model = destination.getModel();

        // Group tags of the solved fields and ODEs
        final FlStringList vgroups = new FlStringList();
         
        IAnalysisOperation operation = (IAnalysisOperation) destination.getOperation();
        // Fields
        for (Field field : model.field()) {
            // A null operation counts every solved-for field and ODE.
            if (field.isSolveFor() && (operation == null || operation.solveFor(field))) {
                String physicsTag = findPhysicsGroupTag(field);
                if (physicsTag == null) physicsTag = "NonPhysics";
                vgroups.add(physicsTag);
            }
        }
        // ODEs
        for (Ode ode : model.ode()) {
            if (ode.isSolveFor() && (operation == null || operation.solveFor(ode))) {
                String physicsTag = findPhysicsGroupTag(ode);
                if (physicsTag == null) physicsTag = "NonPhysics";
                vgroups.add(physicsTag);
            }
        }
        // Returns each group tag only once; NonPhysics stands for entities with no physics owner.
        return FlStringUtil.unique(vgroups.toArray());
    }
}
