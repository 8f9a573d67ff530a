package com.zentaria.model.applapi;

import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.Model;

import java.util.List;
import java.util.Map;

public interface IApplModeCreator {    
    
    /**
     * providerCache lets providers share suggestions already computed for a model instead of
     * building them again.
     */
    public interface  ICommonSolverSuggestionProvider
    {
        IAutoSolverSuggestion [] getAutoSolverSuggestion (Model model, String studyType, 
                    Map<String, IAutoSolverSuggestion[]> providerCache);
    }
        
    public boolean isDynamic ();
    
    public ApplModeID [] registerApplModeIDs ();
    
    public IApplMode create (ApplModeID id);
    
    public void update (List<ApplModeID> addids, List<ApplModeID> remids);
    
    public MultiphysicsCouplingID [] registerMultiphysicsCouplingIDs ();
    
    public IApplCoupling create (MultiphysicsCouplingID id);
    
    public void updateCouplings (List<MultiphysicsCouplingID> addcouplings, 
                                    List<MultiphysicsCouplingID> remcouplings);    

    /**
     * Returns null, not an empty array, when no providers are registered, so callers must check
     * for null.
     */
    default public ICommonSolverSuggestionProvider [] registerSolverSuggestionProviders () {
        return null;
    }
}
