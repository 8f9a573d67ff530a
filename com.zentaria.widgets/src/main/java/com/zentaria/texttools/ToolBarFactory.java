/*
 * Builds horizontal toolbars of insert actions for a named style or symbol set from SymbolLibrary,
 * and a ToolBarSpec holding the texts of that set. buildToolBars walks the names in order and
 * opens a new toolbar, action manager and toolbar manager every perBar entries. It registers one
 * action per name with the current action manager and adds that action's id to the toolbar
 * manager. Styles become StringInsertActions and symbols become CommandInsertActions, each bound
 * to the given text area.
 */
package com.zentaria.texttools;

import com.zentaria.util.symbols.StyleEntry;
import com.zentaria.util.symbols.SymbolEntry;
import com.zentaria.util.symbols.SymbolLibrary;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;

public class ToolBarFactory {
   /**
    * Equal to the maxPerBar that the two-argument overloads pass.
    */
   public static final int DEFAULT_SPACING = 13;

   public static CsToolBar[] createStyleToolBars(CsTextArea textArea, String setName) {
      return createStyleToolBars(textArea, setName, 13);
   }

   public static CsToolBar[] createStyleToolBars(CsTextArea textArea, String setName, int maxPerBar) {
      String[] names = SymbolLibrary.getStyleNames(setName);
      return buildToolBars(textArea, names, "style", maxPerBar);
   }

   public static CsToolBar[] createSymbolToolBars(CsTextArea textArea, String setName) {
      return createSymbolToolBars(textArea, setName, 13);
   }

   public static CsToolBar[] createSymbolToolBars(CsTextArea textArea, String setName, int maxPerBar) {
      String[] names = SymbolLibrary.getSymbolNames(setName);
      return buildToolBars(textArea, names, "symbol", maxPerBar);
   }

   private static CsToolBar[] buildToolBars(CsTextArea textArea, String[] names, String kind, int maxPerBar) {
      ArrayList toolBars = new ArrayList();
      CsToolBarManager toolBarManager = null;
      int barIndex = 1;
      // entries are spread evenly over toolbars holding at most maxPerBar + 1 entries each
      int barCount = maxPerBar > 0?(int)Math.ceil((double)names.length / (double)(maxPerBar + 1)):1;
      // Example: 30 names with maxPerBar 13 give barCount ceil(30 / 14) = 3 and perBar ceil(30 /
      // 3) = 10, so three bars of 10 rather than 14, 14 and 2. A maxPerBar of 0 or less puts every
      // name on one bar.
      int perBar = (int)Math.ceil((double)names.length / (double)barCount);
      CsActionManager actionManager = null;
      int index = 0;

      // With no names, barCount is 0 and perBar comes from 0 / 0 (NaN), which casts to 0; the loop
      // never runs, so the modulo by zero is never reached and an empty array is returned.
      while(index < names.length) {
         // True at index 0, so actionManager and toolBarManager are set before their first use.
         if(index % perBar == 0) {
            // The counter is incremented before use, so the first toolbar's number is 2.
            ++barIndex;
            // The action context id and the toolbar tag are the same string: text area tag + kind
            // + "toolbar" + number.
            actionManager = new CsActionManager(new CsActionContext(CsActionContext.Type.WIDGET, (new StringBuilder()).append(textArea.getTag()).append(kind).append("toolbar").append(barIndex).toString()));
            CsToolBar toolBar = new CsToolBar((new StringBuilder()).append(textArea.getTag()).append(kind).append("toolbar").append(barIndex).toString(), CsToolBar.Orientation.HORIZONTAL);
            toolBarManager = new CsToolBarManager();
            toolBarManager.addToolBar("toolbar");
            toolBar.bindContext(actionManager);
            toolBar.setToolBar("toolbar", toolBarManager);
            toolBars.add(toolBar);
         }

         StringInsertAction styleAction;
         if("style".equals(kind)) {
            StyleEntry style = SymbolLibrary.getStyle(names[index]);
            styleAction = new StringInsertAction((new StringBuilder()).append(kind).append("_").append(style.getName()).toString(), style.getLabel(), style.getIconPath(), style.getText());
            styleAction.setTextArea(textArea);
            actionManager.addAction(styleAction);
         } else {
            SymbolEntry symbol = SymbolLibrary.getSymbol(names[index]);
            // Symbol labels get a "#" prefix; style labels are used as given.
            CommandInsertAction symbolAction = new CommandInsertAction((new StringBuilder()).append(kind).append("_").append(symbol.getName()).toString(), (new StringBuilder()).append("#").append(symbol.getLabel()).toString(), symbol.getIconPath(), symbol.getText());
            symbolAction.setTextArea(textArea);
            actionManager.addAction(symbolAction);
         }

         // This id is built from names[index], while the action's name is built from the entry's
         // getName(), so the two refer to the same action only when those values agree.
         toolBarManager.addAction((new StringBuilder()).append(kind).append("_").append(names[index]).toString(), "toolbar");
         ++index;
      }

      return (CsToolBar[])toolBars.toArray(new CsToolBar[0]);
   }

   public static ToolBarSpec createToolBarSpec(String setName) {
      // Collects each entry's text, not its name, so entries with the same text collapse into one
      // in the spec's sets.
      ToolBarSpec spec = new ToolBarSpec(setName);
      String[] names = SymbolLibrary.getStyleNames(setName);
      String[] styleNames = names;
      int count = names.length;

      for(int i = 0; i < count; ++i) {
         String styleName = styleNames[i];
         StyleEntry style = SymbolLibrary.getStyle(styleName);
         spec.addStyle(style.getText());
      }

      names = SymbolLibrary.getSymbolNames(setName);
      styleNames = names;
      count = names.length;

      for(int i = 0; i < count; ++i) {
         String symbolName = styleNames[i];
         SymbolEntry symbol = SymbolLibrary.getSymbol(symbolName);
         spec.addSymbol(symbol.getText());
      }

      return spec;
   }
}
