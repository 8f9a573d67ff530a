/*
 * Attaches display descriptions to two radiosity variables, J and rflux, on the given application
 * mode, building each variable's name with the VariableUtil helper that matches the geometry
 * dimension; the name lookup method returns null.
 */
package com.zentaria.heat.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.VariableUtil;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.transport.util.HeatDB;

public class SurfaceRadiosityVariables
  extends PostInfoMaker
{
  public String getRadiosityName(int dim, ApplMode component)
  {
    return null;
  }
  
  /**
   * A dim other than 1, 2 or 3 matches no branch, so no descriptions are set.
   */
  public void addRadiosityVariables(int dim, ApplMode component, StudyFeature study, String id)
  {
    if (dim == 1)
    {
      VariableUtil.setVariableDescription(component, VariableUtil.variableName1D(component, id, "J"), "Surface Radiosity", false);
      // The rflux description is taken from the HeatDB entry rather than written as a literal like
      // J's.
      VariableUtil.setVariableDescription(component, VariableUtil.variableName1D(component, id, "rflux"), HeatDB.Var.dI.descr(), false);
    }
    else if (dim == 2)
    {
      // Only the 2D branch passes dim on to the general name builder; the 1D and 3D branches call
      // dimension-specific builders instead.
      VariableUtil.setVariableDescription(component, VariableUtil.variableName(dim, component, id, "J"), "Surface Radiosity", false);
      VariableUtil.setVariableDescription(component, VariableUtil.variableName(dim, component, id, "rflux"), HeatDB.Var.dI.descr(), false);
    }
    else if (dim == 3)
    {
      VariableUtil.setVariableDescription(component, VariableUtil.variableName3D(component, id, "J"), "Surface Radiosity", false);
      VariableUtil.setVariableDescription(component, VariableUtil.variableName3D(component, id, "rflux"), HeatDB.Var.dI.descr(), false);
    }
  }
}
