package com.zentaria.guimph.actions;

import com.zentaria.graphics3d.Camera3d;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

/**
 * The go-to-view buttons of a graphics window's tool bar: the default view of the window (its
 * camera as it starts), and the menu of the model's views to load one of them (GoToViewMenu).
 */
public class GoToViewBtnAction extends DesktopAction
{
  public enum Type
  {
    DEFAULT("gotodefaultview", "Go_to_default_view", "go_to_default_view.png", "loadview"),
    LOAD("gotoview", "Go_to_view", "go_to_view.png", "loadview");

    private final String tag;
    private final String title;
    private final String icon;
    private final String actionType;

    private Type(String tag, String title, String icon, String actionType)
    {
      this.tag = tag;
      this.title = title;
      this.icon = icon;
      this.actionType = actionType;
    }

    public String getTag()
    {
      return tag;
    }

    public String getTitle()
    {
      return title;
    }

    public String getIcon()
    {
      return icon;
    }

    /** The command tag of the actions that load one view, as the menu of the button makes them. */
    public String getActionType()
    {
      return actionType;
    }
  }

  protected final Type type;

  public GoToViewBtnAction(Type type)
  {
    super(type.getTag(), type.getTitle(), new CsIcon(type.getIcon()));
    this.type = type;
  }

  public Type getType()
  {
    return type;
  }

  /** The graphics view the button acts on: the window's main graphics unless bound to another. */
  protected MainAxisView getAxisView()
  {
    return getDesktop() != null ? getDesktop().getMainGuiAxisView() : null;
  }

  /** The default view: the camera as it starts, drawn again. */
  protected void doAction()
  {
    MainAxisView view = getAxisView();
    if (view == null)
      return;
    Camera3d camera = view.getCamera3D();
    camera.setViewingScale(1);
    camera.setRelativeViewOffset(0, 0);
    view.render();
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
