/*
 * Declares a factory that registers application mode IDs, creates an IApplMode for each, and is
 * told through update which IDs were added or removed. Couplings and solver-suggestion providers
 * are optional, and their defaults offer none.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.Model;

import java.util.List;
import java.util.Map;

public interface IApplModeCreator {    
    
    public interface  ICommonSolverSuggestionProvider
    {
        IAutoSolverSuggestion [] getAutoSolverSuggestion (Model model, String studyType, 
                    Map<String, IAutoSolverSuggestion[]> providerCache);
    }
        
    /**
     * Which interfaces a creator is asked to register: only its built-in ones (BUILT_IN; the
     * builder's creators have none), or all it offers (ALL, as the model registers them).
     */
    public enum TYPE {
        BUILT_IN,
        ALL
    }
    
    default public boolean isDynamic () {
        return false;
    }
    
    /**
     * The no-argument form asks for TYPE.ALL, so an implementer only has to provide the TYPE
     * overload.
     */
    default public ApplModeID [] registerApplModeIDs () {
        return registerApplModeIDs(TYPE.ALL);
    }
    
    public ApplModeID [] registerApplModeIDs (TYPE type);
    
    public IApplMode create (ApplModeID id);
    
    public void update (List<ApplModeID> addids, List<ApplModeID> remids);
    
    default public MultiphysicsCouplingID [] registerMultiphysicsCouplingIDs () {
        return new MultiphysicsCouplingID[0];
    }
    
    /**
     * By default no couplings exist: registration returns an empty array and create returns null
     * for any ID.
     */
    default public IApplCoupling create (MultiphysicsCouplingID id) {
        return null;
    }
    
    default public void updateCouplings (List<MultiphysicsCouplingID> addcouplings, 
                                    List<MultiphysicsCouplingID> remcouplings) {
    }

    /**
     * Returns null rather than an empty array when there are no providers, so callers must check
     * for null.
     */
    default public ICommonSolverSuggestionProvider [] registerSolverSuggestionProviders () {
        return null;
    }
}
