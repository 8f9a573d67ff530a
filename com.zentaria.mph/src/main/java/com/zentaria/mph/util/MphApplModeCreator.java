/*
 * Builds a new application-mode object for each MphApplModeID constant and tells callers which
 * identifiers to skip when links are built. registerApplModeIDs offers the IDs, create turns one
 * of them into a fresh ApplMode, and skipIdentifier filters link identifiers by link type. No
 * state is kept between calls, so every create call returns a new instance.
 */
package com.zentaria.mph.util;

import com.zentaria.applapi.AbstractApplModeCreatorProvider;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;
import com.zentaria.mph.modes.AllDimensionMode;
import com.zentaria.mph.modes.CircuitComponentBuilder;
import com.zentaria.mph.modes.DeformedMeshApplMode;
import com.zentaria.mph.modes.ModeDefinition;
import com.zentaria.mph.modes.PDEMode;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.List;

public class MphApplModeCreator extends AbstractApplModeCreatorProvider
{
  /**
   * The requested type is ignored, and every MphApplModeID constant is offered in declaration
   * order.
   */
  public ApplModeID[] registerApplModeIDs(IApplModeCreator.TYPE cType)
  {
    return MphApplModeID.values();
  }

  @Override
  public ApplMode create(ApplModeID applModeID)
  {
    ApplMode appl = null;

    // The cast requires an MphApplModeID, so any other ApplModeID type throws ClassCastException.
    // A null ID passes the cast but throws NullPointerException at the switch.
    MphApplModeID id = (MphApplModeID)applModeID;
    // Each of the enum's 27 constants has a case, so for the current enum appl is never left null.
    switch (id)
    {
      case Circuit:
        appl = new CircuitComponentBuilder();

        break;
      case Sensitivity:
        appl = new AllDimensionMode();

        break;
      case GlobalEquations:
        appl = new ModeDefinition();

        break;
      // All ODE, coefficient-, general- and weak-form cases and the named-equation cases share
      // PDEMode and differ only in the PDEForm passed. For example, BoundaryODE yields new
      // PDEMode(PDEMode.PDEForm.BoundaryODE).
      case DomainODE:
        appl = new PDEMode(PDEMode.PDEForm.DomainODE);

        break;
      case BoundaryODE:
        appl = new PDEMode(PDEMode.PDEForm.BoundaryODE);

        break;
      case EdgeODE:
        appl = new PDEMode(PDEMode.PDEForm.EdgeODE);

        break;
      case PointODE:
        appl = new PDEMode(PDEMode.PDEForm.PointODE);

        break;
      case CoefficientFormPDE:
        appl = new PDEMode(PDEMode.PDEForm.Coefficient);

        break;
      case CoefficientFormBoundaryPDE:
        appl = new PDEMode(PDEMode.PDEForm.CoefficientBoundary);

        break;
      case CoefficientFormEdgePDE:
        appl = new PDEMode(PDEMode.PDEForm.CoefficientEdge);

        break;
      case CoefficientFormPointPDE:
        appl = new PDEMode(PDEMode.PDEForm.CoefficientPoint);

        break;
      case GeneralFormPDE:
        appl = new PDEMode(PDEMode.PDEForm.General);

        break;
      case GeneralFormBoundaryPDE:
        appl = new PDEMode(PDEMode.PDEForm.GeneralBoundary);

        break;
      case GeneralFormEdgePDE:
        appl = new PDEMode(PDEMode.PDEForm.GeneralEdge);

        break;
      case GeneralFormPointPDE:
        appl = new PDEMode(PDEMode.PDEForm.GeneralPoint);

        break;
      case WeakFormPDE:
        appl = new PDEMode(PDEMode.PDEForm.Weak);

        break;
      case WeakFormBoundaryPDE:
        appl = new PDEMode(PDEMode.PDEForm.WeakBoundary);

        break;
      case WeakFormEdgePDE:
        appl = new PDEMode(PDEMode.PDEForm.WeakEdge);

        break;
      case WeakFormPointPDE:
        appl = new PDEMode(PDEMode.PDEForm.WeakPoint);

        break;
      case LaplaceEquation:
        appl = new PDEMode(PDEMode.PDEForm.Laplace);

        break;
      case PoissonEquation:
        appl = new PDEMode(PDEMode.PDEForm.Poisson);

        break;
      case HelmholtzEquation:
        appl = new PDEMode(PDEMode.PDEForm.Helmholtz);

        break;
      case WaveEquation:
        appl = new PDEMode(PDEMode.PDEForm.Wave);

        break;
      case HeatEquation:
        appl = new PDEMode(PDEMode.PDEForm.Heat);

        break;
      case ConvectionDiffusionEquation:
        appl = new PDEMode(PDEMode.PDEForm.ConvectionDiffustion);

        break;
      // MovingMesh falls through to DeformedGeometry, so both build a DeformedMeshApplMode that is
      // handed the ID itself.
      case MovingMesh:
      case DeformedGeometry:
        appl = new DeformedMeshApplMode(id);
    }

    return appl;
  }

  /**
   * Neither list is read or changed.
   */
  public void update(List<ApplModeID> list, List<ApplModeID> list2)
  {
  }

  public String getProviderDescription()
  {
    // The result is '#' followed by the BASE license type's product tag.
    return "#" + LicenseType.BASE.getProductTag();
  }

  protected String getPackagePrefix()
  {
    return "com.zentaria.mph";
  }

  /**
   * For PHYSICS only the three listed IDs are skipped, for STUDY every ID is skipped, and for any
   * other link type none are.
   */
  public boolean skipIdentifier(LnkConstrPropContainer.LINK_TYPE constrType, String id)
  {
    boolean skipIdentifier;
    switch (constrType)
    {
      case PHYSICS:
        // getID returns the constant name, so the match is against "DeformedGeometry",
        // "MovingMesh" and "GlobalEquations", not the underscored descriptions. For example, the
        // id "Moving_mesh" under PHYSICS gives false.
        skipIdentifier = ArrayUtil.contains(new String[] { MphApplModeID.DeformedGeometry.getID(),
                               MphApplModeID.MovingMesh.getID(),
                               MphApplModeID.GlobalEquations.getID() }, id);
        break;
      case STUDY:
        skipIdentifier = true;

        break;
      default:
        skipIdentifier = false;
    }
    return skipIdentifier;

  }
}
