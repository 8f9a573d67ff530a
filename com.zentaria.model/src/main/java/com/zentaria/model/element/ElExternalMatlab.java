/*
 * ElExternal under the name "ElExternalMatlab", whose pathtag is always the fixed string
 * "matlabPathTag", with the rest filled by fillDefinition as given.
 */
package com.zentaria.model.element;

public class ElExternalMatlab extends ElExternal
{
   public ElExternalMatlab(String path, String init, String[] funs,
                           String[][] args, String[][] dexpr, boolean threading,
                           boolean batchCall)
   {
      super("ElExternalMatlab");
      fillDefinition(path, "matlabPathTag", init, funs, args, dexpr, threading, batchCall);
   }
}
