/*
 * Holds the distinct style and symbol texts of one set under a name, with membership tests and
 * array views. The arrays are cached and rebuilt only when their length no longer matches the set
 * size. Since the sets only grow, that happens after each new entry.
 */
package com.zentaria.texttools;

import java.util.HashSet;

public class ToolBarSpec {
   private final String name;
   private HashSet<String> styles = new HashSet();
   private HashSet<String> symbols = new HashSet();
   private String[] styleArray;
   private String[] symbolArray;

   public ToolBarSpec(String name) {
      this.styleArray = new String[0];
      this.symbolArray = new String[0];
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public void addStyle(String style) {
      this.styles.add(style);
   }

   public void addSymbol(String symbol) {
      this.symbols.add(symbol);
   }

   public boolean hasStyle(String style) {
      return this.styles.contains(style);
   }

   public boolean hasSymbol(String symbol) {
      return this.symbols.contains(symbol);
   }

   public String[] getStyles() {
      if(this.styleArray.length != this.styles.size()) {
         // The array's order follows HashSet iteration and is unspecified, and the same cached
         // array goes to every caller until the set grows.
         this.styleArray = this.styles.toArray(new String[0]);
      }

      return this.styleArray;
   }

   public String[] getSymbols() {
      if(this.symbolArray.length != this.symbols.size()) {
         this.symbolArray = this.symbols.toArray(new String[0]);
      }

      return this.symbolArray;
   }
}
