package com.zentaria.guimph.modnav;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * The model wizard's pane of the physics interfaces that the component's space dimension supports,
 * as the navigator's info providers list them (ModelNavigatorPhysicsInfoManager), by area: the
 * interface chosen is added to the component, on its geometry; to a component of no geometry (0D),
 * in the component.
 */
public class PhysicsPane extends ModelWizardChoicePane
{
  private final ModelNode component;

  public PhysicsPane(MphDesktopWindow window, ModelNode component)
  {
    super("modnav_physics", "Select_Physics", window);
    this.component = component;
    GeomSequence geom = component.getGeom();
    Collection<NavigatorPhysicsInfo> physics = ModelNavigatorPhysicsInfoManager.getPhysics(geom == null ? 0 : geom.getSdim(),
      geom != null && geom.isAxisymmetric());
    List<NavigatorPhysicsArea> areas = new ArrayList<NavigatorPhysicsArea>(
      ModelNavigatorPhysicsInfoManager.getPhysicsAreas(ModelNavigatorPhysicsInfoManager.PROVIDERS.MODEL_WIZARD));
    areas.sort(Comparator.comparingDouble(NavigatorPhysicsArea::getOrder));
    for (NavigatorPhysicsArea area : areas)
    {
      List<NavigatorPhysicsInfo> inArea = new ArrayList<NavigatorPhysicsInfo>();
      for (NavigatorPhysicsInfo info : physics)
        if (area.getTag().equals(info.getArea()))
          inArea.add(info);
      inArea.sort(Comparator.comparingDouble(NavigatorPhysicsInfo::getOrder));
      if (!inArea.isEmpty())
        addHeading(area.getText());
      for (NavigatorPhysicsInfo info : inArea)
        addChoice(info.getId(), info.getText());
    }
  }

  protected Object apply(String choice)
  {
    Model model = getEMFModel();
    String tag = model.physics().uniquetag(ApplModeCreatorManager.create(choice).getDefaultVarNameSuffix());
    if (component.getGeom() == null)
      return model.physics().create(tag, choice).model(component.tag());
    return model.physics().create(tag, choice, component.getGeom().tag());
  }
}
