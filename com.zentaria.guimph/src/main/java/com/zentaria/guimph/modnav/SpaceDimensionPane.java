package com.zentaria.guimph.modnav;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelNode;

/**
 * The model wizard's pane of a new component's space dimension (3D, 2D and 1D, with or without
 * axial symmetry, and 0D): the component gets a geometry of the dimension chosen; a 0D one gets
 * none (a component of no geometry is of dimension 0).
 */
public class SpaceDimensionPane extends ModelWizardChoicePane
{
  public SpaceDimensionPane(MphDesktopWindow window)
  {
    super("modnav_sdim", "Select_Space_Dimension", window);
    addChoice("3", "3D");
    addChoice("2axi", "2D_Axisymmetric");
    addChoice("2", "2D");
    addChoice("1axi", "1D_Axisymmetric");
    addChoice("1", "1D");
    addChoice("0", "0D");
  }

  protected Object apply(String choice)
  {
    Model model = getEMFModel();
    ModelNode component = model.modelNode().create(model.modelNode().uniquetag("comp"));
    if (choice.equals("0"))
      return component;
    GeomSequence geom = model.geom().create(model.geom().uniquetag("geom"), Integer.parseInt(choice.substring(0, 1)));
    if (choice.endsWith("axi"))
      geom.axisymmetric(true);
    return component;
  }
}
