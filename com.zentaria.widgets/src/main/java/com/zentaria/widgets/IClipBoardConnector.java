/*
 * Interface for setting, reading and clearing clipboard text.
 */
package com.zentaria.widgets;

public interface IClipBoardConnector {
   void setText(String text);

   String getText();

   void clear();
}
