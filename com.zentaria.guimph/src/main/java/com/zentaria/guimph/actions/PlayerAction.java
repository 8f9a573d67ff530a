package com.zentaria.guimph.actions;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsDisplay;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.EventQueueTask;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The controls of a player (an export that shows the frames of a plot one by one): each shows a
 * frame of the selected player through its export action, "export_execute"; play shows the frames
 * from the current one to the last (with the player's Repeat on, then again from the first), each
 * for the player's frame time, until stop is pressed. Each
 * frame of a play is shown on the window's event thread, the next one once the frame time has
 * passed, so that the window is drawn and answers between frames.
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

  /** The number of the latest play; stop counts it on, so that the frames of an earlier play end. */
  private static int plays;

  /** The player that plays, or null. */
  private static PropFeature playing;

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
      plays++;
      endPlay();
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
        plays++;
        endPlay();
        playing = player;
        player.set("playeraction", true);
        play(player, plays, Math.max(1, player.getInt("showframe")), last, CsDisplay.getInstance());
    }
  }

  /**
   * Shows the frame of the play and has the display show the next one once the player's frame time
   * has passed. The play ends after its last frame (with Repeat on, it goes on from the first), when
   * stop is pressed or another play begins, and when the player is no longer the selected node (the
   * one whose frames the export shows).
   */
  private void play(final PropFeature player, final int play, int frame, final int last, final CsDisplay display)
  {
    if (play != plays)
      return;
    if (frame > last && player.getBoolean("repeat"))
      frame = 1;
    if (frame > last || getTreeNode() != player)
    {
      endPlay();
      return;
    }
    try
    {
      showFrame(player, frame);
    }
    catch (RuntimeException e)
    {
      endPlay();
      throw e;
    }
    final int shown = frame;
    final EventQueueTask next = new EventQueueTask(getTag())
    {
      public void runTask()
      {
        try
        {
          // the frames that the shown frame's export counted (maxframes, which the first export after new times
          // chosen sets), not those read when the play began
          play(player, play, shown + 1, player.getInt("maxframes"), display);
        }
        catch (RuntimeException e)
        {
          getDesktop().handleException(e);
        }
      }
    };
    CompletableFuture.delayedExecutor((long) (1000 * player.getDouble("frametime")), TimeUnit.MILLISECONDS)
      .execute(() -> display.invokeLater(next));
  }

  /** The player that plays is marked as playing no more. */
  private static void endPlay()
  {
    PropFeature player = playing;
    playing = null;
    if (player != null)
      player.set("playeraction", false);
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
