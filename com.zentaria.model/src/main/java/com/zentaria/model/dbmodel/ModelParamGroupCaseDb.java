/*
 * A parameter group case kept on a Node: its parameter names, parameter values and expression
 * properties are node data keys, and most other work (reset, file load and save, rename handling,
 * copying from another model) goes to the method object returned by method(). The calls that
 * change data here (set, both resets and every loadFile) open a history log handle first, complete
 * it on success and close it in a finally block. get and set find a parameter by its position in
 * paramNames and read or write the same position in paramValues, so the two arrays must stay
 * parallel. The owning group is reached two containers up.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelParamGroupCase;
import com.zentaria.model.method.ModelParamGroupCaseMethod;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.util.methods.FlStringUtil;

public class ModelParamGroupCaseDb extends ModelEntityDb implements ModelParamGroupCase {
   protected ModelParamGroupCaseDb(Node node) {
      super(node);
   }

   @Override
   public ModelParamGroupCaseMethod method() {
      // The cast expects resolveMethod to return a ModelParamGroupCaseMethod for this entity; any
      // other type fails here with ClassCastException.
      return (ModelParamGroupCaseMethod)this.resolveMethod();
   }

   @Override
   public void createReset(ModelParamGroupCase model, boolean includeChildren) {
      this.method().createReset(model, includeChildren);
   }

   @Override
   public ModelEntityPropSet createEntityPropSet() {
      return this.method().createPropSet();
   }

   @Override
   public ModelParamGroupDb group() {
      // The case sits in a case list that sits in the group, so the group is the container's
      // container; the cast fails if the entity is placed anywhere else.
      return (ModelParamGroupDb)this.getContainer().getContainer();
   }

   @Override
   protected String docMarkerText() {
      return "ModelParamGroupCase";
   }

   @Override
   protected String doGetDefaultName() {
      return "Case";
   }

   @Override
   public String[][] getExprProp() {
      return (String[][])this.node.dGet("exprProp");
   }

   @Override
   public void setExprProp(String[][] value) {
      String[][] oldExprProp = this.getExprProp();
      // Nothing is written when FlStringUtil.equals finds the new value equal to the stored one.
      if (!FlStringUtil.equals(value, oldExprProp)) {
         // When nothing was stored before, the first value goes through dSetNoLogging; later
         // changes go through dSet.
         if (oldExprProp == null) {
            this.node.dSetNoLogging("exprProp", value);
         } else {
            this.node.dSet("exprProp", value);
         }
      }

   }

   @Override
   public String[] getParamNames() {
      // The stored array is passed through FlStringUtil.copy and not returned directly, the same
      // step set uses before it changes an element.
      return FlStringUtil.copy((String[])this.node.dGet("paramNames"));
   }

   @Override
   public String[] getParamValues() {
      return FlStringUtil.copy((String[])this.node.dGet("paramValues"));
   }

   @Override
   public void setParamNames(String[] value) {
      // Stored as given, with no length check, so callers must keep names and values the same
      // length and order; get and set use one index for both.
      this.node.dSet("paramNames", value);
   }

   @Override
   public void setParamValues(String[] value) {
      this.node.dSet("paramValues", value);
   }

   @Override
   public void updateParameterCase() {
      this.method().updateParameterCase();
   }

   @Override
   public void postRename(String oldName, String newName) {
      this.method().postRename(oldName, newName);
   }

   @Override
   public void doInitialize() {
      super.doInitialize();
      // Runs after the base initialization so the parameter case is brought up to date once the
      // node is set up.
      this.updateParameterCase();
   }

   @Override
   public String get(String name) {
      ModelParamGroupDb group = this.group();
      // Both checks run before any lookup, so a name the group does not know, or one it does not
      // own, fails before the arrays are read.
      group.checkParameterExists(name);
      group.checkOwnParameter(name);
      String[] names = (String[])this.node.dGet("paramNames");
      int idx = FlStringUtil.indexOf(names, name);
      String[] values = (String[])this.node.dGet("paramValues");
      // Example: paramNames {"a","b"} and paramValues {"1","2"}; get("b") finds index 1 and
      // returns "2".
      return values[idx];
   }

   @Override
   public ModelParamGroupCase set(String name, String value) {
      // The log is opened before validation, so a rejected name still reaches the close in the
      // finally block.
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, name, value);
      Throwable primary = null;

      ModelParamGroupCase result;
      try {
         ModelParamGroupDb group = this.group();
         group.checkParameterExists(name);
         group.checkOwnParameter(name);
         String[] names = (String[])this.node.dGet("paramNames");
         // The copy is changed and written back whole through dSet, so the change goes through the
         // node's setter and the stored array is not edited in place.
         String[] values = FlStringUtil.copy((String[])this.node.dGet("paramValues"));
         int idx = FlStringUtil.indexOf(names, name);
         values[idx] = value;
         this.node.dSet("paramValues", values);
         // The value set returns is whatever the handle's completeLog gives back for this entity.
         result = mh.completeLog(this);
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  // A failure in close is attached to the first exception as suppressed, so the
                  // caller sees the original error.
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

      return result;
   }

   @Override
   public void reset() {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);
      Throwable primary = null;

      try {
         // Resets every variable name the group reports, with none of the per-name checks
         // reset(String[]) does.
         this.method().doResetFromGroup(this.group().varnames());
         mh.completeLog();
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public void reset(String[] names) {
      ModelParamGroupDb g = this.group();
      String[] list = names;
      int count = names.length;

      // All names are checked before the log is opened, so one unknown or foreign name throws
      // before any history entry starts; a null array throws at names.length.
      for(int i = 0; i < count; ++i) {
         String n = list[i];
         g.checkParameterExists(n);
         g.checkOwnParameter(n);
      }

      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, names);
      Throwable primary = null;

      try {
         this.method().doResetFromGroup(names);
         mh.completeLog();
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public void loadFile(String filename) {
      // Each loadFile overload logs its own arguments and passes them unchanged to the method
      // overload of the same shape.
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, filename);
      Throwable primary = null;

      try {
         this.method().loadFile(filename);
         mh.completeLog();
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public void loadFile(String filename, char delim) {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, filename, delim);
      Throwable primary = null;

      try {
         this.method().loadFile(filename, delim);
         mh.completeLog();
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public void loadFile(String filename, char delim, boolean onceinfile) {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, filename, delim, onceinfile);
      Throwable primary = null;

      try {
         this.method().loadFile(filename, delim, onceinfile);
         mh.completeLog();
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public void loadFile(String filename, String sheet, String range) {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, filename, sheet, range);
      Throwable primary = null;

      try {
         this.method().loadFile(filename, sheet, range);
         mh.completeLog();
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public void loadFile(String filename, String sheet, String range, boolean onceinfile) {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, filename, sheet, range, onceinfile);
      Throwable primary = null;

      try {
         this.method().loadFile(filename, sheet, range, onceinfile);
         mh.completeLog();
      } catch (Throwable ex) {
         primary = ex;
         throw ex;
      } finally {
         if (mh != null) {
            if (primary != null) {
               try {
                  mh.close();
               } catch (Throwable closeEx) {
                  primary.addSuppressed(closeEx);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public void saveFile(String filename) {
      // The saveFile overloads go straight to the method object with no history log, unlike
      // loadFile.
      this.method().saveFile(filename);
   }

   @Override
   public void saveFile(String filename, char delim) {
      this.method().saveFile(filename, delim);
   }

   @Override
   public void saveFile(String filename, char delim, boolean header) {
      this.method().saveFile(filename, delim, header);
   }

   @Override
   public void saveFile(String filename, String exportname, String interpolation, boolean forceinterpolation, boolean header) {
      this.method().saveFile(filename, exportname, interpolation, forceinterpolation, header);
   }

   @Override
   public void saveFile(String filename, String exportname, String interpolation, boolean forceinterpolation, boolean header, boolean onceinfile) {
      this.method().saveFile(filename, exportname, interpolation, forceinterpolation, header, onceinfile);
   }
}
