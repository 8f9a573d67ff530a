/*
 * A multigrid level feature kept on a Node: it stores an xmesh index and hands mesh and
 * discretization reads and writes, event handling and setup steps to its MultigridLevelMethod. The
 * one-argument mesh and discretization read a value for a tag, and the two-argument forms write
 * one under a history log and return the handle's completed result. Event handlers are added in
 * afterInitialize and removed before the base disposal; the post-create setup runs in
 * postInitialize2. The analysis match tag is rewritten as the enclosing entity's analysis tag, a
 * slash and this level's tag.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.MultigridLevel;
import com.zentaria.model.method.MultigridLevelMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

public class MultigridLevelDb extends PropFeatureDb implements MultigridLevel {
   public MultigridLevelDb(Node node) {
      super(node);
   }

   @Override
   public MultigridLevelMethod method() {
      return (MultigridLevelMethod)this.resolveMethod();
   }

   @Override
   public int getXmeshIndex() {
      // Unboxing the stored Integer throws NullPointerException if no value has been stored.
      return (Integer)this.node.dGet("xmeshIndex");
   }

   @Override
   public void setXmeshIndex(int value) {
      this.node.dSet("xmeshIndex", value);
   }

   @Override
   public String mesh(String discrTag) {
      return this.newNamedApiGetSet(discrTag);
   }

   private String newNamedApiGetSet(String tag) {
      return this.method().doMesh(tag);
   }

   @Override
   public MultigridLevel mesh(String mesh, String discrTag) {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, mesh, discrTag);
      Throwable primary = null;

      MultigridLevel result;
      try {
         // The mesh is set inside the try, so a failure still closes the log handle in the finally
         // block.
         result = mh.completeLog(this.createMesh(mesh, discrTag));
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

      return result;
   }

   private MultigridLevel createMesh(String mesh, String discrTag) {
      return this.method().doMesh(mesh, discrTag);
   }

   @Override
   public MultigridLevel discretization(String discr, String multiTag) {
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, discr, multiTag);
      Throwable primary = null;

      MultigridLevel result;
      try {
         result = mh.completeLog(this.createDiscretization(discr, multiTag));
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

      return result;
   }

   private MultigridLevel createDiscretization(String discr, String multiTag) {
      return this.method().doDiscretization(discr, multiTag);
   }

   private String discretizeSingle(String tag) {
      return this.method().doDiscretization(tag);
   }

   @Override
   public String discretization(String container) {
      return this.discretizeSingle(container);
   }

   @Override
   protected IOperation createOperation() {
      // The operation is stored with setOperation before initialize(this) runs; the cast expects
      // the manager to return an IAnalysisOperation for the ANALYSIS type.
      IOperation op = OperationManager.create(OperationType.ANALYSIS, this.getOperationID());
      this.setOperation(op);
      ((IAnalysisOperation)op).initialize(this);
      return op;
   }

   @Override
   protected PropFeatureListDb getFeatureListDb() {
      // The feature list lives under the child node "feature" with type "MultigridLevelList", and
      // its entity is cast to PropFeatureListDb.
      return (PropFeatureListDb)this.node.createNode("feature", "MultigridLevelList").getObjectEntity();
   }

   @Override
   protected void afterInitialize() {
      this.method().addEventHandlers();
   }

   @Override
   protected void postInitialize2() {
      this.method().postCreateInit();
   }

   @Override
   public void disposeThis() {
      // Handlers added in afterInitialize are removed before the base disposal.
      this.method().disposeEventHandlers();
      super.disposeThis();
   }

   @Override
   protected String docMarkerText() {
      return "batch_multigrid";
   }

   @Override
   public String[] matchtags() {
      return super.matchtags();
   }

   @Override
   public ModelEntity setmatchtag(String name, String[] values) {
      return super.setmatchtag(name, values);
   }

   @Override
   protected ModelEntityTagDb getMatchTag(String name) {
      ModelEntityTagDb ret = super.getMatchTag(name);
      // The value is rewritten only when the base found a tag and the name is the analysis tag;
      // every other tag is returned as is.
      if (ret != null && name.equals(ModelTags.Analysis.name())) {
         // The analysis tag is qualified by the enclosing entity's analysis tag
         StringBuilder val = new StringBuilder();
         // The entity two containers up, past the enclosing list, supplies the analysis tag.
         ModelEntity st = (ModelEntity)this.getContainer().getContainer();
         if (st != null) {
            String[] tmp = ((MatchTagContainer)st).getmatchtag(ModelTags.Analysis.name());
            // Exactly one value is needed. Example: a parent value {"study1"} and this tag "mg1"
            // give "study1/mg1"; null, empty or several values throw FlException.
            if (tmp != null && tmp.length == 1) {
               val.append(tmp[0]);
               val.append("/");
               val.append(this.tag());
               // The new value is written onto the tag object the base returned, and that same
               // object is returned.
               ret.setValues(new String[]{val.toString()});
               return ret;
            } else {
               throw new FlException("Internal_error_in_analysis_configuration");
            }
         } else {
            throw new FlException("Internal_error_in_analysis_configuration");
         }
      } else {
         return ret;
      }
   }

   @Override
   public String[] getmatchtag(String name) {
      return super.getmatchtag(name);
   }

   @Override
   public ModelEntity addmatchtag(String name, String modelEntity) {
      return super.addmatchtag(name, modelEntity);
   }

   @Override
   public boolean match(MatchTagContainer pattern) {
      return super.match(pattern);
   }

   @Override
   public boolean match(String type, String tag) {
      return super.match(type, tag);
   }

   @Override
   public ModelEntityTagDb getStudy() {
      // If the analysis tag is not among the match tags, it is set to whatever getmatchtag returns
      // for it.
      if (!FlStringUtil.contains(this.matchtags(), ModelTags.Analysis.name())) {
         this.setmatchtag(ModelTags.Analysis.name(), this.getmatchtag(ModelTags.Analysis.name()));
      }

      // If that still yields no tag object, it is set again with null values.
      if (this.getMatchTag(ModelTags.Analysis.name()) == null) {
         this.setmatchtag(ModelTags.Analysis.name(), null);
      }

      // This last lookup goes through getMatchTag, so the returned tag carries the qualified
      // analysis value.
      return this.getMatchTag(ModelTags.Analysis.name());
   }

   @Override
   public void doHandleEvent(NodeEvent event) {
      // Node events are wrapped in an EventWrapper before the method object handles them.
      this.method().doHandleEvent(new EventWrapper(event));
   }
}
