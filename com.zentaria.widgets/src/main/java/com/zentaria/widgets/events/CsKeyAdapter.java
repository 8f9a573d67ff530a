package com.zentaria.widgets.events;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Base class with no-op key callbacks and an empty consume list. It also provides factories for
 * the common listeners.
 */
public abstract class CsKeyAdapter implements ICsKeyListener {

  public void keyPressed(CsKeyEvent event) {
  }

  public void keyReleased(CsKeyEvent event) {
  }

  public int[] getKeyStrokesToBeConsumed() {
    return new int[0];
  }

  /**
   * Calls the handler on key release when the code exactly matches one of the given strokes,
   * modifiers included.
   */
  private static class SimpleKeyListener extends CsKeyAdapter {

    private final Consumer<CsWidgetEvent> handler;

    private final int[] keyStrokes;

    SimpleKeyListener(Consumer<CsWidgetEvent> handler, int[] keyStrokes) {
      // The array is sorted in place because binarySearch needs sorted input. The factory hands in
      // a clone so the caller's array is left unchanged.
      Arrays.sort(keyStrokes);
      this.handler = handler;
      this.keyStrokes = keyStrokes;
    }

    public void keyReleased(CsKeyEvent event) {
      // Events that an earlier listener has already consumed are skipped.
      if (!event.isConsumed() && Arrays.binarySearch(keyStrokes, event.getKeyCode()) >= 0) {
        handler.accept(event);
      }
    }

    public int[] getKeyStrokesToListenTo() {
      return keyStrokes;
    }
  }

  /**
   * Calls the handler when Enter is released, on either the main keyboard or the keypad.
   */
  private static class EnterKeyListener extends CsKeyAdapter {

    private Consumer<CsWidgetEvent> handler;

    public EnterKeyListener(Consumer<CsWidgetEvent> handler) {
      this.handler = handler;
    }

    public void keyReleased(CsKeyEvent event) {
      int keyCode = event.getKeyCode();
      // This is an exact match, so Enter pressed with a modifier such as Ctrl+Enter does not fire.
      if (!event.isConsumed() && (keyCode == CsKeyStroke.ENTER || keyCode == CsKeyStroke.KEYPAD_ENTER)) {
        handler.accept(event);
      }
    }

    public int[] getKeyStrokesToListenTo() {
      return new int[]{CsKeyStroke.ENTER, CsKeyStroke.KEYPAD_ENTER};
    }
  }

  /**
   * Creates key listener to react on the Enter key.
   *
   * @param handler to be called when the Enter key was released on the main or the key pad.
   * @return new instance. must not be <code>null</code>
   */
  public static ICsKeyListener createEnterKeyListener(Consumer<CsWidgetEvent> handler) {
    // The handler is not null-checked here, unlike in createSimpleKeyListener.
    return new EnterKeyListener(handler);
  }

  /**
   * Creates simple key listener.
   *
   * @param handler    to be called
   * @param keyStrokes to listen to
   * @return simple listener that checks if the specified key strokes were pressed.
   */
  public static ICsKeyListener createSimpleKeyListener(Consumer<CsWidgetEvent> handler, int... keyStrokes) {
    Objects.requireNonNull(handler, "handler");
    Objects.requireNonNull(keyStrokes, "keyStrokes");
    // An empty stroke list could never match, so it is rejected up front.
    if (keyStrokes.length == 0) {
      throw new IllegalStateException("Internal error. No key strokes were given.");
    }

    return new SimpleKeyListener(handler, keyStrokes.clone());
  }
}
