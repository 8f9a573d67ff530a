package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.properties.PhysicsOrFeatureReferenceProvider;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.classes.TwoKeyMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Helper class for utility functions used when a study solution is generated.
 */
public class ModelStudyUtil
{
    /**
     * Callback used by applyDisabledPhysics, once for each disabled reference that resolves to a
     * physics interface or to a physics feature.
     */
    public interface IApplyDisabledPhysics {
        public void apply( Physics p);
        public void apply( PhysicsFeature f );
    }
    
    /**
     * Resolves every tag in the step's disabled-physics list and passes it to applyFun. Tags that
     * resolve to null or to any other entity type are skipped silently, so an empty list means no
     * callbacks.
     */
    public static void applyDisabledPhysics( StudyFeature analysisCase, IApplyDisabledPhysics applyFun ) {
        // One scratch list is shared by all lookups in this call, and the provider is given it on
        // each call.
        final ArrayList<ModelEntity> privateList = new ArrayList<ModelEntity>();
        for (String tag : analysisCase.getStringArray(StudyStepProperties.AnalysisCaseProps.disabledphysics.propName()))
        {
            ModelEntity dpf = PhysicsOrFeatureReferenceProvider.getEntityOrNull(analysisCase, tag, privateList);
            if (dpf instanceof Physics) {
                applyFun.apply((Physics)dpf);
            }
            else if (dpf instanceof PhysicsFeature) {
                applyFun.apply((PhysicsFeature)dpf);
            }
        }
    }
    
    /** This class sets up an analysis case (study step) and cleans up afterwards.
     * 
     *  Changes done might only be relevant within the scope of the try-catch
     *  block and should always be reverted afterward.
     * 
     *  Setting up a new analysis case requires first to revert all changes already existing from another analysis case 
     *  Therefore this generic AnalysisCase class will always at least revert the changes of previous AnalysisCases 
     * 
     */
    public static class AnalysisCaseCloseable implements AutoCloseable
    {
        private final StudyFeature studyFeature;
        private final MultiphysicsUtil.SelectionCacheCloseable selectionCache;
            
        /** Creates a new AnalysisCaseCloseable object.
         * 
         * @param studyFeature A study feature.
         * @param clearSelectionCache Clear the selection cache if changes are done.  
         */
        public AnalysisCaseCloseable(StudyFeature studyFeature, boolean clearSelectionCache)
        {
            this.studyFeature = studyFeature;
            
            // Setup and revert run only for a feature that is still in the model. close repeats
            // the same check, so a feature removed in between is not reverted.
            if (studyFeature.isInModel())
            {
                studyFeature.setupAnalysisCase();
                // The selection cache is created after setupAnalysisCase. In close it is released
                // before revertAnalysisCase.
                this.selectionCache = clearSelectionCache ? new MultiphysicsUtil.SelectionCacheCloseable(studyFeature.getModel()) : null;
            }
            else
                this.selectionCache = null;
        }
        
        @Override
        public void close()
        {
            if (studyFeature.isInModel())
            {
                if (this.selectionCache != null)
                    this.selectionCache.close();
                studyFeature.revertAnalysisCase();
            }
        }
    }

    /**
     * Keys are physics interface ID, then feature ID, and the value is the name of the parameter
     * that holds the terminal or source name.
     */
    private static final TwoKeyMap<String,String,String> sourceNameParams = new TwoKeyMap<String,String,String>();
    static {
        sourceNameParams.put("Electrostatics",               "Terminal",            "TerminalName");
        sourceNameParams.put("Electrostatics",               "DomainTerminal",      "TerminalName");
        sourceNameParams.put("ElectrostaticsBoundaryElements", "Terminal",          "TerminalName");
        sourceNameParams.put("ElectrostaticsBoundaryElements", "TerminalEdge",      "TerminalName");
        sourceNameParams.put("ConductiveMedia",              "Terminal",            "TerminalName");
        sourceNameParams.put("ConductiveMedia",              "DomainTerminal",      "TerminalName");
    }
    
    /**
     * Returns (source number, terminal feature) pairs for a source sweep. Without specified
     * sources the list holds every terminal with an integer name, sorted by number. With specified
     * sources it follows the order of "sourcenames", and an entry's feature is null when no active
     * terminal has that number.
     */
    public static List<StringPair<Integer,PhysicsFeature>> getSources( final Model model, PropFeature step )
    {
        final List<StringPair<Integer, PhysicsFeature>> list = new ArrayList<StringPair<Integer,PhysicsFeature>>();
        
        int[] sources = null;
        if ( step != null && step.getBoolean("specifysources") )
        {
            // Values are parsed as doubles and truncated toward zero by the cast, so 2.7 becomes
            // source 2.
            final double[] sourceArray = ParseUtil.parseDoubleArray( step.getString("sourcenames"), "sourcenames", null);
            sources = new int[sourceArray.length];
            for (int i = 0; i < sourceArray.length; ++i)
                sources[i] = (int)sourceArray[i];
        }
        
	    // The set holds both physics interfaces and features. It stays empty when the step is null
	    // or advanced disabling is off.
	    final HashSet<ModelEntity> disabledPhysics = new HashSet<ModelEntity>();
	    if ( step != null && step.getBoolean(StudyStepProperties.AnalysisCaseProps.useadvanceddisable.propName()) ) {
	        // This cast assumes any step with the advanced-disable property is a StudyFeature.
	        ModelStudyUtil.applyDisabledPhysics( (StudyFeature)step, new IApplyDisabledPhysics() {
                @Override
                public void apply(PhysicsFeature f) {
                    disabledPhysics.add(f);
                }
                @Override
                public void apply(Physics p) {
                    disabledPhysics.add(p);
                }
            }  );
	    }
		
		// Sweeping all sources makes a non-integer terminal name an error. With explicit sources
		// such terminals are just skipped.
		final boolean sweepAll = sources == null;
		
		for (Physics physics : model.physics()) 
		{
			if (!physics.isActive())
				continue;

			if ( step != null ) {
			    // A physics interface is skipped if it is either disabled explicitly or not
			    // activated in this step.
			    if ( disabledPhysics.contains(physics) || !((StudyFeature)step).activate(physics.tag()) )
					continue;
			}
			    

			// Physics interfaces without an entry in the source table have no terminals to
			// collect.
			Map<String,String> params = sourceNameParams.getMap(physics.getApplmodeID());
			if (params==null) 
				continue;
			collectSourceFeatures( list, physics.feature(), params, disabledPhysics, sweepAll );
		}
		
		// If sources are not specified we take all physics features with Integer source.
		// No duplicate is allowed.
		if (list.isEmpty())
			return list;
		
		// Duplicates are only checked here. With explicit sources a repeated number silently keeps
		// the last feature in the map.
		if (sources == null) {
			// Sorting puts equal numbers next to each other, so comparing each element with its
			// predecessor finds every duplicate.
			list.sort( (a,b) -> a.first.compareTo(b.first) );
			Iterator<StringPair<Integer, PhysicsFeature>> it = list.iterator();
			StringPair<Integer,PhysicsFeature> prev = it.next();
			while (it.hasNext())
			{
				StringPair<Integer,PhysicsFeature> elem = it.next();
				if (elem.first.equals(prev.first)) {
					PhysicsFeature pf = elem.second;
					MultiphysicsException me = new MultiphysicsException("Duplicate_source_name");
					me.addParameterPair( "Source_name", elem.first.intValue());
					me.addParameterPair( "Feature", pf.label() + " {" + pf.tag() + "}");
					me.addParameterPair( "Physics", pf.getApplmode().label() + " {" + pf.getApplmode().tag() + "}");
					throw me;
				}
				prev = elem;
			}
			return list;
		}
		
		// If source numbers are specified then source events are swept on the list of the 
		// sources. 
		
		Map<Integer,PhysicsFeature> sn = new HashMap<Integer,PhysicsFeature>(list.size());
		// If two features share a number, the later one in collection order overwrites the earlier
		// one.
		list.forEach( (el) -> { sn.put(el.first, el.second); } );
		list.clear();
		for (int sname : sources)
		{
			PhysicsFeature f = sn.get(sname);
			// sn.get returns null for a requested number that no terminal has, and that null is
			// stored in the pair.
			list.add(new StringPair<Integer,PhysicsFeature>(sname,f));
		}
		return list;
	}
	
	/**
	 * Walks the feature tree depth first, adding a pair for each active, non-disabled feature
	 * whose type has a source parameter. Subfeatures are always visited, even below a feature that
	 * was not added.
	 */
	private static void collectSourceFeatures( List<StringPair<Integer,PhysicsFeature>> list, PhysicsFeatureList<? extends PhysicsFeature> features, 
	                                            Map<String,String> sourceNameParams, Set<ModelEntity> disabledPhysics, boolean sweepAll )
	{
		for (PhysicsFeature f : features)
		{
			String p = sourceNameParams.get( f.getApplfeatureID() );
			if (p!=null && f.isActive() && !disabledPhysics.contains(f) )
			{
				String source;
				// When the parameter is not set on the feature, the first element of the spec's
				// dynamic default is used instead.
				if (f.hasParam(p))
					source = f.getString(p);
				else
					source = f.getApplfeature().getSpec(p).getDynamicDefault(f)[0][0];
				try {
					list.add(new StringPair<Integer,PhysicsFeature>(Integer.parseInt(source),f));
				} catch ( NumberFormatException e ) {
				    if ( sweepAll ) {
    					MultiphysicsException me = new MultiphysicsException("Cannot_sweep_on_source_name_must_be_an_integer");
    					me.addParameterPair( "Source_name", source);
    					me.addParameterPair( "Feature", f.label() + " {" + f.tag() + "}");
    					me.addParameterPair( "Physics", f.getApplmode().label() + " {" + f.getApplmode().tag() + "}");
    					throw me;
				    } 
			        // With explicit sources, a terminal whose name is not an integer cannot match
			        // any requested number, so it is dropped.
				}
			}
			collectSourceFeatures( list, f.feature(), sourceNameParams, disabledPhysics, sweepAll );
		}
	}

	/** Checks whether a given physics interface contains terminal features so the Source Sweep functionality is possible.
	 * 
	 * @param physics Physics interface.
	 * @return True if physics is source sweepable.
	 */
	public static boolean isSourceSweepPhysics(Physics physics)
	{
		// True when the physics interface has any entry in the table, whatever its feature types.
		return sourceNameParams.asMap().containsKey(physics.getApplmodeID());
	}
	
	/** Checks whether a physics feature is a terminal feature, i.e. its terminal number can be swept.
	 * 
	 * @param physicsFeature Physics feature.
	 * @return True if physics feature is source sweepable.
	 */
	public static boolean isSourceSweepPhysicsFeature(PhysicsFeature physicsFeature)
	{
		return sourceNameParams.containsKeys(physicsFeature.getApplfeature().getApplModeID().getID(),
								  physicsFeature.getApplfeatureID());
	}

    /** Returns the name of the source parameter of the physics feature (if any).
     * 
     * @param physicsFeature Physics feature.
     * @return Name of the parameter or null if not supported by the physics interface.
     */
    public static String getSourceNameParam(PhysicsFeature physicsFeature)
    {
        return sourceNameParams.get(physicsFeature.getApplmode().getApplmodeID(),
                                  physicsFeature.getApplfeatureID());
    }
	
	
	/**
	 * Return the StudyFeature corresponding to the context step of the SolverFeature
	 * if it is an ADAP Study step otherwise it returns null
	 * 
	 * @param sf Solver feature.
	 * @return The adaptation study step or null.
	 */
	public static StudyFeature getAdapStudyStep(SolverFeature sf) {
	    
	    
	    StudyFeature res = null;

	    // Assumes the solver feature sits two levels below a SolverFeature. A different nesting
	    // would make this cast fail.
	    SolverFeature context = (SolverFeature)sf.getContainer().getContainer();
	    
	    // When "control" is "user" there is no linked study step, so the result is null.
	    if (context != null && context.hasProperty("control") && !context.getString("control").equals("user")) {
	        // Assumes the property reference in "control" is a StudyFeature.
	        StudyFeature pf = (StudyFeature)context.getPropertyReference("control");
	        if (pf.hasProperty("errestandadap") && pf.getString("errestandadap").equals("adaption")) {
	            res =  pf;
	        } 
	    }
	    
	    return res;
	}
}
