package com.zentaria.guimph.operations;

import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.edit.operations.IGuiOperationProvider;
import com.zentaria.model.operations.OperationType;

/**
 * Gives the GUI of the model's sequences and lists (geometry, mesh, solver, study, functions,
 * CAPE-OPEN, coordinate systems, selections, probes, jobs, coupling operators) and of their operations; other types
 * yield null.
 */
public class ModelGuiOperationProvider implements IGuiOperationProvider
{
  public IGuiOperation createSequenceData(OperationType type)
  {
    return createFeatureData(type, null);
  }

  public IGuiOperation createFeatureData(OperationType type, String name)
  {
    switch (type)
    {
      case GEOMETRY:
        return new GeomGuiOperation(name);
      case MESH:
        return new MeshGuiOperation(name);
      case SOLUTION:
        return new SolverGuiOperation(name);
      case ANALYSIS:
      case ANALYSISJOBS:
      case ANALYSISSOLSEQ:
        return new AnalysisGuiOperation(type, name);
      case FUNCTION:
      case CAPEOPEN:
        return new FunctionGuiOperation(type, name);
      case COORDSYS:
        return new CoordsysGuiOperation(name);
      case SELECTION:
        return new SelectionGuiOperation(name);
      case PROBE:
        return new ProbeGuiOperation(name);
      case BATCH:
        return new BatchGuiOperation(name);
      case COUPLING:
        return new CplGuiOperation(name);
      default:
        return null;
    }
  }
}
