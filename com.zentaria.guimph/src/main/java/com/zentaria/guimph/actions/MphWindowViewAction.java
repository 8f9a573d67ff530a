package com.zentaria.guimph.actions;

import com.zentaria.graphics3d.Camera3d;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * A toggle of a graphics window's view (scene light, transparency, wireframe, grid, axis, the colors
 * of selections and materials, orthographic projection): selected means on; the axis is drawn again
 * with the changed setting.
 */
public class MphWindowViewAction extends DesktopAction
{
  public enum Type
  {
    SCENE_LIGHT("scenelight", "Scene_light", "torch-light.png"),
    TRANSPARENCY("transparency", "Transparency", "transparency.png"),
    TOGGLE_WIREFRAME("renderwireframe", "Wireframe_rendering", "wireframe.png"),
    TOGGLE_GRID("grid", "Show_grid", "grid.png"),
    TOGGLE_AXIS("axis", "Show_axis_orientation", "axis.png"),
    SHOW_SELECTION_COLORS("showselectioncolors", "Show_selection_colors", "show_selection_colors.png"),
    SHOW_MATERIAL_COLORS("showmaterialcolors", "Show_material_color_and_texture", "show_material_colors.png"),
    ORTHOGRAPHIC_PROJECTION("orthographicprojection", "Orthographic_projection", "orthographic_projection.png");

    private final String tag;
    private final String text;
    private final String icon;

    private Type(String tag, String text, String icon)
    {
      this.tag = tag;
      this.text = text;
      this.icon = icon;
    }

    public String getTag()
    {
      return tag;
    }

    public String getText()
    {
      return text;
    }

    public String getIcon()
    {
      return icon;
    }
  }

  private final Type type;
  private final MainAxisView axisView;

  /**
   * @param axisView the graphics window's view the toggle acts on; in the actions of a view that has them (the main
   *          graphics window's, an application's graphics) the toggle has the type's tag
   * @param selected whether the setting is on at first
   */
  public MphWindowViewAction(Type type, MainAxisView axisView, boolean selected)
  {
    super(axisView.isMainGuiAxis() || axisView.getActionManager() != null ? type.getTag() : type.getTag() + "_" + axisView.getTargetAxis(), type.getTag(), CsAction.ActionType.TOGGLE, type.getText(),
      new CsIcon(type.getIcon()));
    this.type = type;
    this.axisView = axisView;
    setSelected(selected);
  }

  public Type getType()
  {
    return type;
  }

  protected void doAction()
  {
    if (type == Type.ORTHOGRAPHIC_PROJECTION)
    {
      Camera3d camera = axisView.getCamera3D();
      if (camera != null)
        camera.setProjectionType(isSelected() ? Camera3d.OrthographicProjection : Camera3d.PerspectiveProjection);
    }
    axisView.render();
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
