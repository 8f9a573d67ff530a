package com.zentaria.guimph.operations;

import com.zentaria.guimph.ViewUtil;
import com.zentaria.guimph.actions.FunctionPlot;
import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.guimph.views.TableView;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

import java.util.List;

/**
 * Builds or runs the whole sequence that holds the selected node: the geometry's or the mesh's
 * Build All, the study's Compute, the solver sequence's run (whose probes' table the Table view then shows), a job's
 * run; or plots a function in a new plot group (the selected one, or the one FunctionPlot names).
 */
public class RunSequenceAction extends ModelAction
{
  public enum Type
  {
    GEOM_BUILD_ALL(GeomGuiOperation.BUILD_ALL, "Build_All", "geom_build_all.png"),
    MESH_BUILD_ALL(MeshGuiOperation.BUILD_ALL, "Build_All", "mesh_build_all.png"),
    STUDY_COMPUTE(AnalysisGuiOperation.COMPUTE, "Compute", "compute_study.png"),
    SOLVER_COMPUTE(SolverGuiOperation.COMPUTE, "Compute", "compute_study.png"),
    JOB_RUN(BatchGuiOperation.RUN, "Run", "compute_study.png"),
    FUNCTION_PLOT(FunctionGuiOperation.PLOT, "Plot", "plot.png");

    private final String tag;
    private final String text;
    private final String icon;

    Type(String tag, String text, String icon)
    {
      this.tag = tag;
      this.text = text;
      this.icon = icon;
    }
  }

  private final Type type;

  public RunSequenceAction(Type type)
  {
    super(type.tag, type.text, new CsIcon(type.icon));
    this.type = type;
  }

  protected void doAction()
  {
    Object node = getTreeNode();
    switch (type)
    {
      case GEOM_BUILD_ALL:
        GuiSequenceOperation.enclosing(node, GeomSequence.class).run();
        break;
      case MESH_BUILD_ALL:
        GuiSequenceOperation.enclosing(node, MeshSequence.class).run();
        break;
      case STUDY_COMPUTE:
        GuiSequenceOperation.enclosing(node, Study.class).run();
        break;
      case SOLVER_COMPUTE:
        GuiSequenceOperation.enclosing(node, SolverSequence.class).runAll();
        break;
      case JOB_RUN:
        GuiSequenceOperation.enclosing(node, BatchFeature.class).run();
        break;
      case FUNCTION_PLOT:
        FunctionFeature function = (FunctionFeature) (FunctionPlot.getFunction() != null ? FunctionPlot.getFunction() : node);
        if (FunctionPlot.getFunction() == null)
          function.createPlot(function.getModel().result().uniquetag("pg"));
        else
          plotPicture(function);
        break;
    }
  }

  /**
   * The picture of a function that FunctionPlot names (a report's image of it): its plot group is plotted in the
   * graphics, then it and its data set are removed, with history off, so that the model stays as it was.
   */
  private static void plotPicture(FunctionFeature function)
  {
    Results results = function.getModel().result();
    results.getModel().hist().disable();
    try
    {
      ResultFeature plotGroup = function.createPlot(results.uniquetag("pg"));
      try
      {
        plotGroup.run();
      }
      finally
      {
        String data = plotGroup.getString("data");
        results.getFeature().remove(plotGroup.tag());
        results.dataset().remove(data);
      }
    }
    finally
    {
      results.getModel().hist().enable();
    }
  }

  /**
   * After a study's or solver sequence's run, the Table view shows the table of its probes where they have one: the
   * probes' table tagged with the sequence that ran (with one of the study's sequences).
   */
  @Override
  protected void postDoGuiThreadAction()
  {
    if (type != Type.STUDY_COMPUTE && type != Type.SOLVER_COMPUTE)
      return;
    List<SolverSequence> ran = type == Type.SOLVER_COMPUTE ? List.of(GuiSequenceOperation.enclosing(getTreeNode(), SolverSequence.class))
      : GuiSequenceOperation.enclosing(getTreeNode(), Study.class).getSolvers();
    for (Object table : getEMFModel().result().table())
      if (ran.stream().anyMatch(sequence -> sequence.tag().equals(((TableFeature) table).getString("probetag"))))
      {
        getDesktop().getGuiModel().setCurrentTable((TableFeature) table);
        ViewUtil.showView(TableView.RESULTS_TABLE, getDesktop());
        return;
      }
  }

  protected UndoType getUndoType()
  {
    return UndoType.NOT_UNDOABLE;
  }
}
