package com.zentaria.guimph.actions;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

/**
 * The controls of a player (an export that shows the frames of a plot one by one): each shows a
 * frame of the selected player through its export action, "export_execute"; play shows the frames
 * from the current one to the last, each for the player's frame time, until stop is pressed.
 */
public class PlayerAction extends ModelAction
{
  public enum Type
  {
    FIRST_FRAME("player_first_frame", "First_frame", "player_first_frame.png"),
    PLAY("player_play", "Play", "player_play.png"),
    LAST_FRAME("player_last_frame", "Last_frame", "player_last_frame.png"),
    STOP("player_stop", "Stop", "player_stop.png");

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
  }

  /** Set by stop; play ends before its next frame. */
  private static volatile boolean stopped;

  private final Type type;

  public PlayerAction(Type type)
  {
    super(type.tag, CsAction.ActionType.PUSH, type.text, new CsIcon(type.icon), 0, type.text);
    this.type = type;
    // The controls are shown while a player's settings are.
    setVisible(false);
  }

  protected void doAction()
  {
    if (type == Type.STOP)
    {
      stopped = true;
      return;
    }
    PropFeature player = (PropFeature) getTreeNode();
    int last = player.getInt("maxframes");
    switch (type)
    {
      case FIRST_FRAME:
        showFrame(player, 1);
        break;
      case LAST_FRAME:
        showFrame(player, last);
        break;
      default:
        stopped = false;
        player.set("playeraction", true);
        try
        {
          for (int frame = Math.max(1, player.getInt("showframe")); frame <= last && !stopped; frame++)
          {
            showFrame(player, frame);
            Thread.sleep((long) (1000 * player.getDouble("frametime")));
          }
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
        }
        finally
        {
          player.set("playeraction", false);
        }
    }
  }

  /** Shows the frame of the player; the window's views show it too (the player's frame slider). */
  private void showFrame(PropFeature player, int frame)
  {
    player.set("showframe", frame);
    getDesktop().getActionManager().getAction(new CsActionInfo("export_execute")).triggerAction();
    getController().update(getTag());
  }

  public UndoType getUndoType()
  {
    return UndoType.NONE;
  }
}
