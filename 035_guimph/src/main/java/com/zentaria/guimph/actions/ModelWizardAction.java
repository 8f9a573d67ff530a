package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.modnav.ModelNavigatorType;
import com.zentaria.guimph.modnav.ModelWizardChoicePane;
import com.zentaria.guimph.modnav.ModelWizardViewInfo;
import com.zentaria.guimph.modnav.PhysicsPane;
import com.zentaria.guimph.modnav.SpaceDimensionPane;
import com.zentaria.guimph.modnav.StudyPane;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.util.classes.UndoType;

/**
 * Opens the model wizard on the window's model along a path of the model tree's menus: a new
 * component of a chosen space dimension, a physics interface for the tree node's component, or a
 * study of the component's interfaces. The wizard shows its pane in the settings window.
 */
public class ModelWizardAction extends ModelTreeAction
{
  public enum Type
  {
    SUBMODEL("modnav_submodel", "Add_Component", ModelNavigatorType.NEWMODEL),
    PHYSICS("modnav_physics", "Add_Physics", ModelNavigatorType.PHYSICS),
    STUDY("modnav_study", "Add_Study", ModelNavigatorType.STUDY);

    private final String tag;
    private final String text;
    private final ModelNavigatorType path;

    private Type(String tag, String text, ModelNavigatorType path)
    {
      this.tag = tag;
      this.text = text;
      this.path = path;
    }

    public String getTag()
    {
      return tag;
    }
  }

  private final Type type;

  public ModelWizardAction(Type type)
  {
    super(type.tag, type.text, null, 0);
    this.type = type;
  }

  protected void doAction()
  {
    MphDesktopWindow window = getDesktop();
    ModelNode component = EntityAction.component(getSelectedNode(), getEMFModel());
    ModelWizardChoicePane pane = type == Type.SUBMODEL ? new SpaceDimensionPane(window)
      : type == Type.PHYSICS ? new PhysicsPane(window, component) : new StudyPane(window, component);
    ModelWizardViewInfo wizard = new ModelWizardViewInfo(type.path);
    wizard.setDesktop(window);
    wizard.addPane(pane);
    window.showModelNavigator(type.path, component, component == null ? null : component.getGeom());
    window.getViewManager().showView(pane);
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
