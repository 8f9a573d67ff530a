package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.tk.interfaces.ITkCodeArea;

import java.util.List;
import java.util.Map;

/**
 * Computes the coloured ranges of a code area's text, grouped by line number.
 */
public interface ISyntaxHighlightProvider {

  Map<Integer, List<HighlightLineInfo>> computeHighlights(ITkCodeArea codeArea);

  /**
   * One coloured range: start offset and length in the text, and the system colour id to draw it in.
   */
  public static class HighlightLineInfo {

    public final int start;

    public final int length;

    public final int colorId;

    public HighlightLineInfo(int start, int length, int colorId) {
      this.start = start;
      this.length = length;
      this.colorId = colorId;
    }
  }
}
