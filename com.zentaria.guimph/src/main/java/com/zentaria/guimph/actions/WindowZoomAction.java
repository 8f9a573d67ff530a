package com.zentaria.guimph.actions;

import com.zentaria.graphics3d.Camera3d;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;

/**
 * The zoom actions of a graphics window: in, out, to the extents of what is drawn, to the selection,
 * and into a box drawn with the mouse (a toggle).
 */
public class WindowZoomAction extends DesktopAction
{
  /** The factor of one zoom step in or out. */
  private static final float ZOOM_STEP = 1.5f;

  public enum Type
  {
    ZOOM_IN("zoomin", "Zoom_in", "zoom_in.png"),
    ZOOM_OUT("zoomout", "Zoom_out", "zoom_out.png"),
    ZOOM_EXTENTS("zoomextents", "Zoom_extents", "zoomextents.png"),
    ZOOM_SELECTED("zoomselected", "Zoom_to_selection", "zoom_selected.png"),
    ZOOM_BOX("zoombox", "Zoom_box", "zoom_box.png");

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

  private WindowZoomAction(Type type, MainAxisView axisView, boolean ownActions)
  {
    super(axisView.isMainGuiAxis() || ownActions ? type.getTag() : type.getTag() + "_" + axisView.getTargetAxis(), type.getTag(),
      type == Type.ZOOM_BOX ? CsAction.ActionType.TOGGLE : CsAction.ActionType.PUSH, type.getText(),
      new CsIcon(type.getIcon()));
    this.type = type;
    this.axisView = axisView;
  }

  /**
   * The zoom action of the type for the view.
   *
   * @param actions the actions of the view's window, which the action is not yet added to
   * @param enabled whether the action is enabled at first
   */
  public static WindowZoomAction create(Type type, MainAxisView axisView, CsActionManager actions, boolean enabled)
  {
    // in the view's own actions (an application's graphics) it has the type's tag, as in the main graphics window's
    WindowZoomAction action = new WindowZoomAction(type, axisView, actions == axisView.getActionManager());
    action.setEnabled(enabled);
    return action;
  }

  public Type getType()
  {
    return type;
  }

  protected void doAction()
  {
    Camera3d camera = axisView.getCamera3D();
    if (camera == null)
      return;
    switch (type)
    {
      case ZOOM_IN:
        camera.zoomCenter(ZOOM_STEP);
        break;
      case ZOOM_OUT:
        camera.zoomCenter(1 / ZOOM_STEP);
        break;
      case ZOOM_EXTENTS:
      case ZOOM_SELECTED:
        camera.setViewingScale(1);
        camera.setRelativeViewOffset(0, 0);
        break;
      default:
        // The box is drawn with the mouse while the toggle is on.
        return;
    }
    axisView.render();
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
