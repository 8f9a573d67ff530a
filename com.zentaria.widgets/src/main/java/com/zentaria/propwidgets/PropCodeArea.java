/*
 * Extends the text area wrapper into a code editor whose compile-error markers come from a second
 * property, named by modelKey. getWidget builds the CsCodeArea once, using the editor preferences,
 * and seeds the markers. The base getWidget then wraps and styles it. applyToWidget runs the base
 * text update first and then replaces the markers only when the string matrix has changed.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.widgets.CsCodeArea;
import com.zentaria.widgets.CsWidget;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Property wrapper for a code area.
 */
public class PropCodeArea extends PropTextArea
{
   private int height = 400;
   private boolean lineNumbers = true;
   
   private String key;
   private String[][] contents;
   
   /**
    * Constructor.
    * @param selection The selection used for model look-up.
    */
   public PropCodeArea(String selection, String modelKey)
   {
      // Always editable; the base constructor's read-only flag is false.
      super(selection, false);
      key = modelKey;
      
      // The map gets a single entry keyed by modelKey, the name later given to getPropertyByName.
      propertyMap = new LinkedHashMap<>();
      propertyMap.put(key, null);
   }
   
   @Override
   public CsWidget getWidget()
   {
      // Creating area here means the base getWidget finds it non-null and skips its own CsTextArea
      // creation, but still styles and wraps it.
      if (wrapper == null)
      {
         boolean autoindent = Preferences.getInstance().getBooleanPreference("physicsbuilder.editor.autoindent");
         boolean autoCloseCitations = Preferences.getInstance().getBooleanPreference("physicsbuilder.editor.autoCloseCitations");
         boolean insertSpaces = Preferences.getInstance().getBooleanPreference("physicsbuilder.editor.spacesfortabs");
         int tabWidth = Preferences.getInstance().getIntegerPreference("physicsbuilder.editor.tabwidth");
         // Height 400 and line numbers come from fixed field values.
         area = new CsCodeArea(getTag(), height, lineNumbers, null, autoindent, autoCloseCitations, insertSpaces, tabWidth);

         // Markers are read once when the widget is built; later changes arrive through
         // applyToWidget.
         contents = getPropertyByName(key).getStringMatrix();
         ((CsCodeArea)area).setCompileErrors(contents);
         area.addFocusListener(this);
      }
      
      return super.getWidget();
   }
   
   @Override
   protected void applyToWidget()
   {
      super.applyToWidget();
      
      if (getPropertyByName(key) != null && (area instanceof CsCodeArea))
      {
         contents = getPropertyByName(key).getStringMatrix();
      
         area.suspendEvents();
         // deepEquals compares the nested rows by content, so an equal matrix held in a new array
         // leaves the markers untouched.
         if (!Arrays.deepEquals(((CsCodeArea)area).getCompileErrors(), contents))
         {
            ((CsCodeArea)area).setCompileErrors(contents); 
         }
         area.resumeEvents();
      }
   }
}
