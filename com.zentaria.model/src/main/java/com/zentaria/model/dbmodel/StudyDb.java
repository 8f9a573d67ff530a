/*
 * Models one study as an entity stored in a data node, with most of its behaviour handed to a
 * StudyMethod obtained through resolveMethod. Boolean settings and the last computation time are
 * read from and written to named node values. The boolean setters write only on a real change and
 * record that change in the history log. Solver sequences and batch jobs are gathered from the
 * owning model by matching this study's tag and returned as lists of node references. The run
 * operations first ask the cluster check whether to proceed, so a refusal means nothing runs.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.DReference;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.method.StudyMethod;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StudyDb extends ModelEntityDb implements Study {
   protected StudyDb(Node node) {
      super(node);
   }

   @Override
   public StudyMethod method() {
      return (StudyMethod)this.resolveMethod();
   }

   @Override
   public StudyFeatureList<? extends PropFeature> getFeature() {
      return this.feature();
   }

   @Override
   public List<? extends SolverSequence> getSolvers() {
      // Collects node references (root plus node) rather than the sequence objects, then wraps
      // them in a list view.
      List references = new ArrayList();

      for (SolverSequence sequence : this.getModel().sol()) {
         // Keeps only sequences tagged with this study, dropping any derived from a ReducedModel
         // and any of type ROMSEQUENCE.
         if (sequence.study().equals(this.tag()) && !(sequence.getDerivedFrom() instanceof ReducedModel) && sequence.getSolType() != SOLSEQ_TYPES.ROMSEQUENCE) {
            references.add(new DReference(sequence.getNode().getRoot(), sequence.getNode()));
         }
      }

      return new DRefListWrapper(references);
   }

   @Override
   public List<? extends BatchFeature> getJobs() {
      List references = new ArrayList();

      for (PropFeature feature : this.getModel().batch().feature()) {
         // The batch list can hold other feature kinds, so only BatchFeature entries whose study
         // tag equals this study's tag are kept.
         if (feature instanceof BatchFeature && ((BatchFeature)feature).study().equals(this.tag())) {
            references.add(new DReference(feature.getNode().getRoot(), feature.getNode()));
         }
      }

      return new DRefListWrapper(references);
   }

   @Override
   public boolean isGenPlots() {
      // The node must hold a Boolean under this key; unboxing a missing value would throw a
      // NullPointerException.
      return (Boolean)this.node.dGet("genPlots");
   }

   @Override
   public void setGenPlots(boolean value) {
      // Skipping an unchanged value means no history entry is written for a no-op; completeLog is
      // reached only if dSet returns normally, and the handle is closed either way.
      if (this.isGenPlots() != value) {
         try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, value)) {
            this.node.dSet("genPlots", value);
            handle.completeLog(this);
         }
      }

   }

   @Override
   public boolean isGenConv() {
      return (Boolean)this.node.dGet("genConv");
   }

   @Override
   public void setGenConv(boolean value) {
      if (this.isGenConv() != value) {
         try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, value)) {
            this.node.dSet("genConv", value);
            handle.completeLog(this);
         }
      }

   }

   @Override
   public boolean isStoreSol() {
      return (Boolean)this.node.dGet("storeSol");
   }

   @Override
   public StudyFeatureList<? extends PropFeature> feature() {
      return (StudyFeatureList)this.getChildEntity("feature", "StudyFeatureList");
   }

   @Override
   public StudyFeature feature(String tag) {
      return (StudyFeature)this.findEntity(this.feature(), tag, "study_feature");
   }

   @Override
   public void createReset(Study study, boolean reset) {
      this.method().createReset(study, reset);
   }

   @Override
   public void run() {
      // When the cluster check says not to proceed, the whole run is skipped, including memory
      // preparation and logging.
      if (ModelDbUtil.runClusterOperation(this).proceed()) {
         // Only run prepares for a large-memory RUN operation and logs history; runNoGen and
         // continueRun call the method directly.
         this.prepareLargeMemoryOperation2(BinaryManager.ModelOperation.RUN);

         try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            this.method().doRun();
            handle.completeLog();
         }
      }

   }

   @Override
   public void runNoGen() {
      if (ModelDbUtil.runClusterOperation(this).proceed()) {
         this.method().doRunNoGen();
      }

   }

   @Override
   public void continueRun() {
      if (ModelDbUtil.runClusterOperation(this).proceed()) {
         this.method().doContinueRun();
      }

   }

   @Override
   public void createAutoSequences(String tag) {
      if (ModelDbUtil.runClusterOperation(this, tag).proceed()) {
         this.method().doCreateAutoSequences(tag);
      }

   }

   @Override
   public String mainTag() {
      return this.method().doMainTag();
   }

   @Override
   public void showAutoSequences(String tag) {
      if (ModelDbUtil.runClusterOperation(this, tag).proceed()) {
         this.method().showAutoSequences(tag);
      }

   }

   @Override
   public String[] getSolverSequences(String tag) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag)) {
         // completeLog hands back the sequence names it was given, so the result is both logged
         // and returned.
         return handle.completeLog(this.method().doGetSolverSequences(tag));
      }
   }

   @Override
   protected String docMarkerText() {
      return "Study";
   }

   @Override
   protected String doGetDefaultName() {
      return "Study";
   }

   @Override
   public ModelEntityTagDb getStudy() {
      return super.getStudy();
   }

   @Override
   public final ModelEntity addmatchtag(String name, String value) {
      return super.addmatchtag(name, value);
   }

   @Override
   public final ModelEntity setmatchtag(String name, String[] values) {
      return super.setmatchtag(name, values);
   }

   @Override
   protected ModelEntityTagDb getMatchTag(String name) {
      ModelEntityTagDb matchTag = super.getMatchTag(name);
      // The Analysis match tag is overwritten with this study's current tag each time it is
      // fetched, so it follows renames.
      if (matchTag != null && name.equals(ModelTags.Analysis.name())) {
         matchTag.setValues(new String[]{this.tag()});
      }

      return matchTag;
   }

   @Override
   public final String[] getmatchtag(String name) {
      return super.getmatchtag(name);
   }

   @Override
   public final String[] matchtags() {
      return super.matchtags();
   }

   @Override
   public final boolean match(MatchTagContainer container) {
      return super.match(container);
   }

   @Override
   public final boolean match(String name, String value) {
      return super.match(name, value);
   }

   @Override
   public boolean determineParametric(Model model, List<? extends PropFeature> features, List<String[]> list1, List<String[]> list2, List<String> list3, List<String> list4, List<Boolean> list5, List<String[]> list6, FlStringList stringList1, FlStringList stringList2, FlStringList stringList3, List<Boolean> list7, CgKey key) {
      // All thirteen arguments go to the method unchanged; its boolean result is returned as is.
      return this.method().determineParametric(model, features, list1, list2, list3, list4, list5, list6, stringList1, stringList2, stringList3, list7, key);
   }

   @Override
   public LicenseRequirement[] contributeSpecialSteps(StudyFeature feature, StudyFeatureList<? extends PropFeature> features, EVAL eval) {
      // The special-step request is served by the method's multiphysics contribution.
      return this.method().contributeSpecialMultiphysics(feature, features, eval);
   }

   @Override
   public void setExternalStudyTag(String tag) {
      // Unlike the boolean setters, this writes without a change check and without a history
      // entry.
      this.node.dSet("externalStudyTag", tag);
   }

   @Override
   public String getExternalStudyTag() {
      return (String)this.node.dGet("externalStudyTag");
   }

   @Override
   public StudyFeature create(String tag, String type) {
      if (StudyFeatureID.ModelReduction.name().equals(type)) {
         // Model reduction tags must be unique across all studies
         ArrayList usedTags = new ArrayList();
         // Every study in the model is scanned, this one included, and the tags of all its
         // ModelReduction features are collected.
         Iterator studies = this.getModel().study().iterator();

         while(studies.hasNext()) {
            Study study = (Study)studies.next();

            for (PropFeature feature : study.feature()) {
               if (feature.getOperationID().equals(StudyFeatureID.ModelReduction.name())) {
                  usedTags.add(feature.tag());
               }
            }
         }

         String candidate = tag;
         String[] usedTagArray = (String[])usedTags.toArray(new String[0]);

         int suffix;
         // Suffixes start at 2 and are appended to the requested tag, not to the previous
         // candidate: with "rom" and "rom2" taken, candidates go "rom", "rom2", "rom3", and "rom3"
         // is used.
         for(suffix = 2; FlStringUtil.contains(usedTagArray, candidate); candidate = tag + suffix++) {
         }

         tag = candidate;
      }

      // The possibly renamed tag is the one logged and passed to the feature list.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type)) {
         return handle.completeLog(this.feature().create(tag, type));
      }
   }

   @Override
   public boolean canUndoRemove() {
      // A removed study is reported as not restorable by undo.
      return false;
   }

   @Override
   protected ModelEntityPropSet createEntityPropSet() {
      return this.method().createEntityPropSet();
   }

   @Override
   public long getLastComputationTime() {
      return (Long)this.node.dGet("lastComputationTime");
   }

   @Override
   public void setLastComputationTime(long time) {
      // The time is stored on the node and then pushed to the method and the model so all three
      // agree.
      this.node.dSet("lastComputationTime", time);
      this.method().setLastComputationTime(time);
      this.getModel().setLastComputationTime(time);
   }

   @Override
   public String getLastComputationTime(String format) {
      // Formatting is left to the method, fed the time stored on the node.
      return this.method().getLastCompuationTime(this.getLastComputationTime(), format);
   }

   @Override
   public InformationList<? extends Information> information() {
      // The check must run before getChildEntity, because afterwards the child exists and the case
      // can no longer be told apart.
      boolean created = this.node.getChild("information") == null;
      InformationList list = (InformationList)this.getChildEntity("information", "InformationList");
      if (created) {
         // When the information child was absent before the call, the stored time is applied
         // again, which also updates the method and the model.
         this.setLastComputationTime((Long)this.node.dGet("lastComputationTime"));
      }

      return list;
   }

   @Override
   protected void reInitializeThis(ReInitInfo info) {
      super.reInitializeThis(info);
      // After reinitialization the method is given the node's stored time, since it is not carried
      // over on its own.
      this.method().setLastComputationTime(this.getLastComputationTime());
   }

   @Override
   public boolean isStoreSolution() {
      // Both names read the same "storeSol" node value.
      return this.isStoreSol();
   }

   @Override
   public void setStoreSolution(boolean value) {
      if (this.isStoreSolution() != value) {
         try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, value)) {
            // Written under "storeSol", the same key isStoreSol reads.
            this.node.dSet("storeSol", value);
            handle.completeLog(this);
         }
      }

   }

   @Override
   public boolean isPlotUndefVals() {
      return (Boolean)this.node.dGet("plotUndefVals");
   }

   @Override
   public void setPlotUndefVals(boolean value) {
      // As with the other flags, an unchanged value writes nothing and logs nothing.
      if (this.isPlotUndefVals() != value) {
         try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, value)) {
            this.node.dSet("plotUndefVals", value);
            handle.completeLog(this);
         }
      }

   }
}
