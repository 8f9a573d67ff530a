/*
 * Lists the application modes this package provides, each with an underscored description. getID
 * returns the constant name, and every other ApplModeID query answers with a fixed false or null.
 */
package com.zentaria.mph.util;

import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.license.LicenseType;

public enum MphApplModeID
  implements ApplModeID
{
  Circuit("Electrical_circuit"), 
  Sensitivity("Sensitivity"), 
  GlobalEquations("Global_ODEs_and_DAEs"), 
  
  DomainODE("Domain_ODE"), 
  BoundaryODE("Boundary_ODE"), 
  EdgeODE("Edge_ODE"), 
  PointODE("Point_ODE"), 
  
  CoefficientFormPDE("Coefficient_form_PDE"), 
  CoefficientFormBoundaryPDE("Coefficient_form_boundary_PDE"), 
  CoefficientFormEdgePDE("Coefficient_form_edge_PDE"), 
  CoefficientFormPointPDE("Coefficient_form_point_PDE"), 
  GeneralFormPDE("General_form_PDE"), 
  GeneralFormBoundaryPDE("General_form_boundary_PDE"), 
  GeneralFormEdgePDE("General_form_edge_PDE"), 
  GeneralFormPointPDE("General_form_point_PDE"), 
  WeakFormPDE("Weak_form_PDE"), 
  WeakFormBoundaryPDE("Weak_form_boundary_PDE"), 
  WeakFormEdgePDE("Weak_form_edge_PDE"), 
  WeakFormPointPDE("Weak_form_point_PDE"), 
  
  LaplaceEquation("Laplace_equation"), 
  PoissonEquation("Poisson_equation"), 
  HelmholtzEquation("Helmholtz_equation"), 
  WaveEquation("Wave_equation"), 
  HeatEquation("Heat_equation"), 
  ConvectionDiffusionEquation("Convection_diffusion_equation"), 
  
  MovingMesh("Moving_mesh"), 
  DeformedGeometry("Deformed_geometry");
  
  /**
   * Holds the underscored text given to the constructor, for example "Global_ODEs_and_DAEs" for
   * GlobalEquations; only getDescr reads it.
   */
  private String descr;
  
  private MphApplModeID(String id)
  {
    this.descr = id;
  }

  public String getDescr()
  {
    return this.descr;
  }

  /**
   * The ID is the constant name, not descr: GlobalEquations gives "GlobalEquations", and
   * MphApplModeCreator.skipIdentifier matches against these names.
   */
  public String getID()
  {
    return name();
  }

  public boolean madeByPhysicsInterfaceBuilder()
  {
    return false;
  }

  /**
   * This and the following queries are not specialised per constant: each returns null for every
   * mode, so no icon, GUI ID, default identifier, space dimensions, license rows or containing
   * physics IDs are supplied here.
   */
  public String getIcon()
  {
    return null;
  }

  public String getCustomizedGuiID()
  {
    return null;
  }

  public String getDefaultIdentifier()
  {
    return null;
  }

  public SDimType[] getSupportedSDim()
  {
    return null;
  }

  public LicenseType[][] getLicenseRequirements(SDimType dim)
  {
    return (LicenseType[][])null;
  }

  public String[] getContainingPhysicsIDs()
  {
    return null;
  }
}
