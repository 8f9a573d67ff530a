/*
 * Specializes FluidFlowMode for rotating machinery. It is built with a MovingMeshUtil and uses
 * TurbulentTransportMode as its factory. The RANS model read from the hX turbulence property,
 * laminar when absent, decides the valid studies, the description and the solver suggestions.
 * Under ROTATING_K_EPSILON a FrozenRotor study becomes valid. If an active gk feature with a
 * non-empty selection also exists, a wall-distance suggestion replaces the inherited one.
 * Equations combine flow and auxiliary sets, and only 2D and 3D are supported.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.EquationSet;
import com.zentaria.chem.util.ChemApplModeID;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.equations.AuxiliaryEquations;
import com.zentaria.transport.equations.FlowEquations;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.SolverSuggestionUtil;
import com.zentaria.transport.util.TransportAnalysisOperationProvider;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.transport.util.TurbModelEnum;
import com.zentaria.util.license.LicenseType;

import java.util.Iterator;

public class RotatingMachineryModel extends FluidFlowMode
{
  public RotatingMachineryModel()
  {
    super(new com.zentaria.physics.common.MovingMeshUtil());  
  }
  protected ApplModeFactory getApplModeFactory()
  {
    return new TurbulentTransportMode();
  }
  public com.zentaria.model.analysis.AnalysisID[] getValidAnalysisTypes()
  {
    // Only ROTATING_K_EPSILON allows FrozenRotor next to Transient. A missing hX property, laminar
    // or plain K_EPSILON all give Transient alone.
    if(hasProp(TransportDB.Res.hX.name())
       && ((TurbulenceModelProp)getProp(TransportDB.Res.hX.name())).getRANSModel(this)==TurbModelEnum.RANSModel.ROTATING_K_EPSILON)
      return new com.zentaria.model.analysis.AnalysisID[]{TransportAnalysisOperationProvider.TransportAnalysisID.FrozenRotor,com.zentaria.model.analysis.ComAnalysisID.Transient};
    else
      return new com.zentaria.model.analysis.AnalysisID[] {com.zentaria.model.analysis.ComAnalysisID.Transient};
  }
  public String getDescr()
  {
    TurbModelEnum.RANSModel model=TurbModelEnum.RANSModel.LAMINAR;
    if(hasProp(TransportDB.Res.hX.name()))
       model=((TurbulenceModelProp)getProp(TransportDB.Res.hX.name())).getRANSModel(this);
    // Both k-epsilon variants share the turbulent description. Any other model, including the
    // laminar fallback, gets the laminar one.
    switch(model)
      {
        case K_EPSILON:
        case ROTATING_K_EPSILON:
          return "Rotating_Machinery,_Turbulent_Flow,_k-epsilon";  
        default:
          return "Rotating_Machinery,_Laminar_Flow";
      }
  }
  public void setDefaultProp(ApplModeID amid, Physics pho)
  {
    // The cast needs a ChemApplModeID. Only RotatingMachinerykeps sets the two hX defaults, and
    // other constants leave pho untouched.
    ChemApplModeID cmid=(ChemApplModeID)amid;
    switch (cmid)
    {    
      case RotatingMachinerykeps:
        pho.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hW.name(), TransportDB.Res.fY.name());
        pho.prop(TransportDB.Res.hX.name()).set(TransportDB.Res.hU.name(), TransportDB.Res.cW.name());
    }    
  }
  protected LicenseType[] licenseRequirements(AnalysisID analysisID, SDimType spaceType)
  {
    return new LicenseType[]{LicenseType.CFD};
  }
  public IAutoSolverSuggestion[] getAutoSolverSuggestions(Physics phys, String studyType)
  {
    TurbModelEnum.RANSModel model=TurbModelEnum.RANSModel.LAMINAR;
    if(this.hasProp(TransportDB.Res.hX.name()))
      model=((TurbulenceModelProp)getProp(TransportDB.Res.hX.name())).getRANSModel(this);
    IAutoSolverSuggestion retval[];
    AutoSolverSuggestion sor;
    sor=new AutoSolverSuggestion();
    if(model==TurbModelEnum.RANSModel.ROTATING_K_EPSILON)
    {
      // The loop scans the features and stops at the first one that is active, has a non-empty
      // selection and whose ID equals gk. Inactive or unassigned gk features don't count.
      boolean found=false;
      Iterator i=phys.feature().iterator();
      while(i.hasNext())
      {
        PhysicsFeature pf=(PhysicsFeature)i.next();
        if(!(pf.selection().isEmpty())&&pf.isActive()&&pf.getApplfeatureID().equals(TransportDB.Res.gk.name()))
        {
            found=true;
            break;
        }
      }
      if(found)
      {
        String vars[]={"",""};
        // The dissipation rate goes first and the kinetic energy second. The reciprocal-length
        // variable and Var.kc are passed with them to build the wall-distance step.
        vars[0]=ApplModeUtil.getVariableNames(this, PhysicalQuantityID.TURBULENTDISSIPATIONRATE)[0];
        vars[1]=ApplModeUtil.getVariableNames(this, PhysicalQuantityID.TURBULENTKINETICENERGY)[0];
        SolverSuggestionUtil.addWallDistanceSuggestion(sor,
            ApplModeUtil.getVariableNames(this, PhysicalQuantityID.RECIPROCALLENGTH)[0],
            TransportDB.Var.kc.name(),
            vars[0],
            vars[1],
            this, studyType);
        retval=new AutoSolverSuggestion[] {sor};
        return retval;
      }
    }
    // This fallback runs whenever the model is not ROTATING_K_EPSILON or no qualifying gk feature
    // was found.
    return super.getAutoSolverSuggestions(phys,studyType);
  }
   public boolean plotInSpatialFrame() {
    // The choice of plotting frame is delegated to the mode's frame utility.
    return getFrameUtil().plotInSpatialFrame(); }
  /**
   * The RotatingMachineryModel Class
   * only does 2D and 3D.
   * @return the SDims supported.
   */
  public SDimType[] supportedSDim()
  {
    return new SDimType[]{com.zentaria.model.applapi.SDimType.TWOD,com.zentaria.model.applapi.SDimType.THREED};
  }  
  public EquationSet getEquations(StudyFeature sf)
  {  
    EquationSet equations=new EquationSet();
    // Flow equations are added before the auxiliary ones, so the set keeps that order.
    equations.add(new FlowEquations(this, sf, false));
    equations.add(new AuxiliaryEquations(this,sf,false)); 
    return equations;
  }
}
