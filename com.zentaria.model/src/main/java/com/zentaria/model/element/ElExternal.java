/*
 * Describes external functions: a path, tags, an init string, two flags and one record per
 * function. Each function record holds its name, argument list and derivative expressions.
 * Subclasses use the protected constructor to pick the element name, then call fillDefinition.
 */
package com.zentaria.model.element;

public class ElExternal extends Element
{
   public ElExternal(String path, String pathtag, String init, String[] funs,
                     String[][] args, String[][] dexpr, boolean threading,
                     boolean batchCall)
   {
      super("ElExternal");
      fillDefinition(path, pathtag, init, funs, args, dexpr, threading, batchCall);
   }

   protected ElExternal(String elemName)
   {
      super(elemName);
   }
   
   /**
    * Flags are stored as "true" or "false" strings, with batchCall under mincalls.
    */
   protected void fillDefinition(String path, String pathtag, String init, String[] funs,
                     String[][] args, String[][] dexpr, boolean threadSafe, boolean batchCall)
   {
      set("path", new ElemStringField(path));
      set("pathtag", new ElemStringField(pathtag));
      set("init", new ElemStringField(init));
      set("threadsafe", new ElemStringField(String.valueOf(threadSafe)));
      set("mincalls", new ElemStringField(String.valueOf(batchCall)));

      ElemArrayField funArray = new ElemArrayField();
      set("fun", funArray);
      for (int i = 0; i < funs.length; i++) {
         ElemRecordField funRecord = new ElemRecordField();
         funArray.add(funRecord);

         ElemStringField name = new ElemStringField(funs[i]);
         funRecord.set("name", name);

         ElemArrayField argsArray = new ElemArrayField();
         ElemArrayField dexprArray = new ElemArrayField();
         funRecord.set("arg", argsArray);
         funRecord.set("dexpr", dexprArray);

         // args[i] sets the count for both lists, so dexpr[i] needs at least as many entries. args
         // and dexpr each need a row for every name in funs.
         for (int j = 0; j < args[i].length; j++) {
            argsArray.add(new ElemStringField(args[i][j]));
            dexprArray.add(new ElemStringField(dexpr[i][j]));
         }
      }
   }
}
