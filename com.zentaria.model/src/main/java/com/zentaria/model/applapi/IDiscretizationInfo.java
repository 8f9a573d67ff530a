/*
 * Describes the discretization choices of a physics interface: a set of named levels with
 * descriptions and a default, stepped through by getLowerLevel and getHigherLevel. getLevel and
 * setLevel read and write the chosen level on a ParameterContainer, and hasParameter and
 * getParameterName report whether a parameter holds it and what it is called. Per space dimension
 * it gives shape order, geometry shape order rule and integration order, and a separate group of
 * methods describes boundary-flux settings.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.param.ParamActivator;

public interface IDiscretizationInfo {
	public String[] getAllowedLevels();
	public String[] getLevelDescriptions();
	
	public String getLowerLevel( String level );
	public String getHigherLevel( String level );
	public String getDefaultLevel();
	public String getDescription();
	
	public String getParameterName();
	public boolean hasParameter();

	public int getShapeOrder(String dim);
	
	/**
	 * Unlike getShapeOrder, the geometry rule depends on the container as well as the dimension.
	 */
	public GeomShapeOrderRule getGeomShapeOrder(String dim, ParameterContainer com);
	public int getIntegrationOrder(String dim);
	public String getLevel(ParameterContainer pc);
	public void setLevel(ParameterContainer pc, String lvl);
	/**
	 *  Do discretization characterize the boundary flux?
	 */
	public String getBndFluxDescription();
	/**
	 * Each boundary-flux setting has a description and a parameter name; the smooth variant has
	 * its own pair.
	 */
	public String getBndFluxParamName();
	public String getBndFluxSmoothDescription();
	public String getBndFluxSmoothParamName();
	/**
	 * Enabled, active and active-by-default are separate flags, so the current state can differ
	 * from the default.
	 */
	public boolean getBndFluxEnabled();
	public boolean getBndFluxActive();
	public boolean getBndFluxActiveDefault();
	public boolean getPlotBndFlux();
    
	public ParamActivator getParamActivator();
    
	// Return a list of dependent field for the BC of the physics interface
	public String[] getFieldContribToAbsorbingBCDD(boolean withWaveForm);


    public String getFieldContribToShiftedLaplace(String dim);
}
