/*
 * Adapts an Ode model entity: it sets the dependent-variable type and weak expressions, copies its
 * settings onto another Ode, and renders it as one element-syntax string. In that string, state
 * names and expressions are expanded to complete scoped names, stripped of the root prefix and
 * converted to SI units. It also maintains an array of deriving study entries, where each entry is
 * either a bare study tag or a '/StudyList/<study>/...' step path, and at most one step per study
 * is allowed. Derived-entity status is withdrawn when the entity it derives from is an in-model
 * sensitivity or optimization study feature, and OptFeatureMethod reuses that check.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.element.ElOde;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.stream.Stream;

public class OdeMethod extends ModelEntityMethod{ 
	
  	private static final boolean DEBUG = false;

	public OdeMethod(PrimitiveModelEntity prim){	
		super(prim);
	}
	
	@Override
	public Ode getMe(){
		return (Ode)super.getMe();
	}

	/**
	 * Rewrites each state name into its full scalar variable name under the short scope prefix,
	 * writing into the array obtained from the entity before returning it; a null or empty array
	 * is returned as it is.
	 */
	public String[] expandedState(){
		String[] state = getMe().state();
        if(state == null || state.length == 0)
            return state;
        final String scopeDot = shortScopeDot();
        final IVariableData varData = getModel().physics().getVarData(); 
        for(int i = 0; i < state.length; i++)
            state[i] = varData.getFullScalarVariableName(state[i], scopeDot);
        return state;
	}

	/**
	 * Looks the string up with DEPVAR_TYPE.get; an unknown name throws an IllegalArgumentException
	 * whose message lists every valid type name, and the entity keeps its old type.
	 */
	public void type(String type){
		DEPVAR_TYPE depVarType = DEPVAR_TYPE.get(type);
        if (depVarType == null) {
            final List<String> typeList = new ArrayList<String>();
            for (DEPVAR_TYPE depVarTypeAll : DEPVAR_TYPE.values())
                typeList.add(depVarTypeAll.getName());
            throw new IllegalArgumentException("Argument_must_be_any_of_the_strings_X#" + typeList.toString());
        }
        getMe().setType(depVarType);
    }
	
	/**
	 * Replaces the whole weak-expression list with the given strings in their given order; a
	 * DISCRETE state is refused with FlException before the list is touched.
	 */
	public void weak(String[] weakss) {
	    if(DEPVAR_TYPE.DISCRETE == getMe().getType())
        	throw new FlException("Cannot_add_weak_expressions_to_a_discrete_state");

	    List<String> weakList = getMe().getWeakequations();
			    
	    if (!weakList.isEmpty())
	      weakList.clear();

	    weakList.addAll(Arrays.asList(weakss));
	}
	
	/**
	 * Sets weak expression n with 1-based indexing: n = size+1 appends and 1..size overwrites, so
	 * with 2 stored expressions n=3 appends while n=0 or n=4 throws. Index and string are
	 * validated before the DISCRETE check, so a bad index is reported first, and the stored text
	 * is trimmed.
	 */
	public void weak(int n, String weak) {
		List<String> weakList = getMe().getWeakequations();
		final int headSize = weakList.size();
		if ((n > headSize+1) || (n < 1))
			throw new IllegalArgumentException("Index_out_of_bounds");
		if (weak == null || weak.length() == 0)
			throw new IllegalArgumentException("Illegal_input_string");
		if(DEPVAR_TYPE.DISCRETE == getMe().getType())
            throw new FlException("Cannot_add_weak_expression_to_a_discrete_state");					
		String weakTmp = weak.trim();
		if (n == headSize+1)
			weakList.add(weakTmp);
		else
			weakList.set(n-1, weakTmp);
	}	

	@Override
	public boolean isDerivedEntity() {
		if(!super.isDerivedEntity())
			return false;        
        if(isSensOrOptFeature(getMe().getDerivedFrom()))
			return false;
		return true;
	}
	
	/*
	 * Check if the given entity is a sensitivity or an optimization study feature that is in the model.
	 * @param derivedFrom entity (ME)
	 * @return true or false
	 */
	static boolean isSensOrOptFeature(ModelEntity derivedFrom){
		// Anything that is not a StudyFeature, including null (instanceof is false for null),
		// gives false.
		if(derivedFrom instanceof StudyFeature) {
    		if(StudyFeatureID.isSensOrOptID(((StudyFeature)derivedFrom).getOperationID()) && derivedFrom.isInModel()) {
    			return true;
    		}
    	}
		return false;
	}

	/**
	 * Builds one ElOde: each state adds a pair of dependent variable and right-hand side, the
	 * processed weak expressions are added together, and the element is serialized through an
	 * ElementWriter into a single-item list.
	 */
	@Override		
	public List<String> toElementSyntax() {	

		final String[] state = getMe().state();
		final String[] weakss = getMe().weak();			    
		
		// Inactive entities, and entities with neither states nor weak expressions, produce no
		// element.
		if(!isActive() || (state.length == 0 && weakss.length == 0))
		    return new ArrayList<String>(0);
	    
	    // Get the unit converter for converting units into SI units.
	    final IUnitConverter unitConv = getConverter();
	    
	    // Get the variable data to get the dae state names
	    final IVariableData varData = getModel().physics().getVarData();	    
   
	    // Instantiate the element..
	    final String createtvars = getMe().isCreateTimeVars() ? "on" : "off"; 
	    final ElOde odes = new ElOde(createtvars);
	    
	    // Handle time derivative multiplier
	    if (!getMe().timeDerivativeMultiplier().equals("")) {
    		final String tDerivMultStr = getMe().timeDerivativeMultiplier();
    		if (tDerivMultStr != null && !tDerivMultStr.isEmpty()) {    		
        	    final IVariableData absVarData = getModel().physics().getVarData();
        	    // The multiplier is expanded with the full scopeDot prefix, while states and
        	    // expressions below use shortScopeDot.
        	    final String tDerivMultStrCompNames = absVarData.replaceWithCompleteNames(tDerivMultStr, scopeDot());
    		    odes.setTVarsMult(getModel().physics().getVarData().checkRemoveRoot(tDerivMultStrCompNames));
    		}
	    }

	    // Loop over state names
	    for(String stateName : state){	    	
	        // Each state name is expanded to complete names in the short scope, then the root
	        // prefix is removed.
	        final String depvar = varData.checkRemoveRoot(varData.replaceWithCompleteNames(stateName, shortScopeDot()));
	        String oa = getMe().ode(stateName);
	        oa = varData.replaceWithCompleteNames(oa, shortScopeDot());
	        // The ODE expression is unit-converted before the root is stripped, while the weak
	        // loop below strips the root first and converts afterwards.
	        oa = ExpressionUtil.convertUnits(oa, unitConv, new boolean[]{false});
	        final String depvarode = varData.checkRemoveRoot(oa);
	        final String actualizedode;
            // For a QUADRATURE state with a non-empty expression, the equation becomes
            // nojac(expr)-depvar; for example, 'u^2' for depvar 'q' gives 'nojac(u^2)-q'. Other
            // types, or an empty expression, pass through unchanged.
            if(DEPVAR_TYPE.QUADRATURE == getMe().getType() && depvarode.length() > 0)
                actualizedode = "nojac(" + depvarode + ")-" + depvar;
            else
                actualizedode = depvarode;
            
	        odes.addOde(depvar, actualizedode);
	    }
	    
	    // Loop over weak expressions
	    for(int i=0;i<weakss.length;i++) {
		    // Entries are overwritten in the array returned by weak() before the array is handed
		    // to the element.
		    weakss[i] = varData.replaceWithCompleteNames(weakss[i], shortScopeDot());
		    weakss[i] = varData.checkRemoveRoot(weakss[i]);
		    weakss[i] = ExpressionUtil.convertUnits(weakss[i], unitConv, new boolean[]{false});
	    }
	    odes.addWeak(weakss);

	    // Get value type 
	    odes.setValueType(getMe().valueType());	    
	    
	    ElementWriter ew = new ElementWriter();
	    odes.toElemSyntax(ew);

	    Vector<String> ret = new Vector<String>(1);
	    ret.add(ew.toString());
	    return ret;
	}
	
	@Override
	public String toString(){
		final StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		return sb.toString();
	}
	
	 /**
	  * createResetCommon always runs first; on a reset the method stops there. Otherwise type,
	  * state names, weak expressions and each state's ODE are copied onto target, each only when
	  * it differs, and the ODE loop runs after the state names have been written.
	  */
	 public void createReset(final Ode target, boolean isReset){
	    	createResetCommon(target, isReset);
	    	if(isReset)
	    		return;
	    	
	    	final String thisType = getMe().type();
	    	if(!thisType.equals(target.type()))
	    		target.type(thisType);
	    	final String[] thisState = getMe().state();
	    	if(!Arrays.equals(thisState, target.state()))
	    		target.state(thisState);
	    	final String[] thisWeak = getMe().weak();
	    	if(!Arrays.equals(thisWeak, target.weak()))
	    		target.weak(thisWeak);		    	
	    	for(final String n : thisState){
	    		final String thisOde = getMe().ode(n);
	    		if(!thisOde.equals(target.ode(n)))
	    			target.ode(n, thisOde);					
	    	}
	    }
	 
	    /**
	     * Adds a new study step to a deriving study list using the deriving study tag as comparison.
	     *
	     * @param derivingSteps      the deriving study step list
	     * @param derivingStudyStep  the deriving study step to add
	     * @return deriving study the new derivingSteps list with the deriving study step added
	     */
	    public String[] addDerivingStudy(String[] derivingSteps, StudyFeature derivingStudyStep) {
	        final String derivingStepTag = ModelEntityUtil.getEntityPath(derivingStudyStep);
	        final String derivingStudyTag = getStudyTag(derivingStepTag);
	        // This is the prefix shared by every step path of one study; for example, step
	        // '/StudyList/std1/stat' gives tag 'std1' and prefix '/StudyList/std1/'.
	        final String studyStepStartTag = "/StudyList/" + derivingStudyTag + "/";

	        // A null list starts a new one-element array holding the step path.
	        if (derivingSteps == null) {
	            return new String[]{derivingStepTag};
	        }

	        // Existing derivedFrom study features get replaced (switching instead of adding study step)
	        int index = ArrayUtil.indexOf(derivingSteps, derivingStudyTag);
	        // A bare study tag already in the list is swapped for the step path in place, so the
	        // caller's array itself is changed and returned.
	        if (index >= 0) {
	            // Replace the study with the study step
	            derivingSteps[index] = derivingStepTag;
	            return derivingSteps;
	        }

	        // Existing derivingFrom study step found
	        if (ArrayUtil.contains(derivingSteps, derivingStepTag)) {
	            return derivingSteps;
	        }

	        Optional<String> sameStudy = Stream.of(derivingSteps).filter(step -> step.startsWith(studyStepStartTag)).findFirst();

	        // Existing derivingFrom study steps duplicate study forbidden
	        if (sameStudy.isPresent()) {
	            throw new IllegalArgumentException(String.format("The deriving study steps already contain a study step from the same study%n - Study: %s%n - Existing step: %s%n - Added step: %s%n - Ode: %s", derivingStudyTag, sameStudy.get(), derivingStepTag, ModelEntityUtil.getEntityPath(getMe())));
	        }

	        // New derivingSteps entry
	        return FlStringUtil.merge(derivingSteps, new String[]{derivingStepTag});
	    }

	    /**
	     * Deletes both the step path and its bare study tag; a null or empty list is returned
	     * unchanged.
	     */
	    public String[] removeDerivingStudy(String[] derivingSteps, StudyFeature derivingStudyStep) {
	        if ((derivingSteps == null) || (derivingSteps.length == 0)) {
	            return derivingSteps;
	        }

	        String deletedPath = ModelEntityUtil.getEntityPath(derivingStudyStep);
	        String deletedDerivingStudy = getStudyTag(deletedPath);

	        String[] newDerivingSteps = FlStringUtil.delete(derivingSteps, new String[]{deletedPath, deletedDerivingStudy});
	        Ode ode = getMe();

	        // When the removed step is the sensitivity or optimization feature this Ode derives
	        // from and entries remain, derivedFrom is moved to the entity found at the first
	        // remaining path. That path is split on '/', which yields an empty first element for a
	        // leading '/', and is searched from index 1.
	        if ((newDerivingSteps.length > 0) && (derivingStudyStep == ode.getDerivedFrom()) && StudyFeatureID.isSensOrOptID(derivingStudyStep.getOperationID())) {
	            // Switch derivedfrom to the first remaining deriving step
	            Optional.ofNullable(ModelEntityUtil.findEntity(null, getModel(), newDerivingSteps[0].split("/"), 1)).ifPresent(ode::setDerivedFrom);

	            // No entity found leaves derivedFrom on the removed step and throws; resolving to
	            // a whole Study throws after derivedFrom has already been set to it.
	            if (derivingStudyStep == ode.getDerivedFrom()) {
	                throw new IllegalArgumentException(String.format("Removal of derived study failed to switch to a study step%n - Study step: %s%n - Ode: %s", deletedPath, ModelEntityUtil.getEntityPath(getMe())));
	            } else if (ode.getDerivedFrom() instanceof Study) {
	                throw new IllegalArgumentException(String.format("Removal of derived study switched to a study instead of a study step%n - Study: %s%n - Ode: %s", ModelEntityUtil.getEntityPath(ode.getDerivedFrom()), ModelEntityUtil.getEntityPath(getMe())));
	            }
	        }

	        return newDerivingSteps;
	    }

	    /**
	     * Both step paths and bare tags map to their study tag; null gives an empty array.
	     */
	    public String[] getDerivingStudy(String[] derivingSteps) {
	        if (derivingSteps == null) {
	            return new String[0];
	        }

	        return Stream.of(derivingSteps).map(this::getStudyTag).toArray(String[]::new);
	    }

	    /**
	     * Returns the segment after '/StudyList/', so '/StudyList/std1/stat' gives 'std1', and any
	     * other string comes back unchanged. A prefixed path must contain another '/' after the
	     * study tag for substring to succeed.
	     */
	    private String getStudyTag(String derivingStudy) {
	        int startPos = "/StudyList/".length();

	        if (derivingStudy.startsWith("/StudyList/")) {
	            return derivingStudy.substring(startPos, derivingStudy.indexOf('/', startPos));
	        } else {
	            return derivingStudy;
	        }
	    }
}
