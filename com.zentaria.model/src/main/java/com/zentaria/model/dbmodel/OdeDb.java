/*
 * Stores an ODE entity's state variables as a list of expression primitives in the node's "states"
 * attribute, and its other settings as plain node attributes. The fluent API methods (descr, ode,
 * state, timeDerivativeMultiplier, type, valueType, weak) open a history log handle. They do their
 * work through a private helper, a node write or the OdeMethod from method(), and pass the result
 * through completeLog. Tag lookups go through the nested StateList. Its tag-to-position map is
 * built in the constructor and afterwards kept current by list events once registerListener has
 * run from doInitialize or reInitializeThis.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.MList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.ListEvent;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ExpressionPrim;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.OdeMethod;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class OdeDb extends ModelEntityDb implements Ode {
   /**
    * Wraps the "states" list; its tag map is filled at construction, but later list edits reach it
    * only after the listener is registered.
    */
   private OdeDb.StateList<OdeDb> stateList;

   protected OdeDb(Node node) {
      super(node);
      this.stateList = new OdeDb.StateList(node, "states", this);
   }

   @Override
   public void doInitialize() {
      // Subscribes the map to list changes; without this, edits after construction would leave
      // stale positions.
      this.stateList.registerListener();
   }

   @Override
   public void reInitializeThis(ReInitInfo info) {
      // The node's list may have changed during reinitialization, so the map is rebuilt from
      // scratch before listening again.
      this.stateList.resync();
      this.stateList.registerListener();
   }

   @Override
   public OdeMethod method() {
      // Type, weak equations, reset, expanded states and deriving studies all delegate to this
      // OdeMethod.
      return (OdeMethod)super.resolveMethod();
   }

   @Override
   protected String docMarkerText() {
      return "Ode";
   }

   @Override
   protected String doGetDefaultName() {
      return null;
   }

   @Override
   public void createReset(Ode ode, boolean flag) {
      this.method().createReset(ode, flag);
   }

   @Override
   @SneakyThrows
   public Ode descr(String tag, String description) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, description)) {
         return handle.completeLog(this.setEquation(tag, description));
      }
   }

   private Ode setEquation(String tag, String description) {
      // An unknown tag throws FlException before anything changes. The copy is built from the
      // existing primitive with only the description argument supplied, and is stored at the same
      // position.
      ExpressionPrim prim = this.getStateExpression(tag);
      prim = ExpressionPrim.clone(prim, (String)null, (String)null, description, null);
      this.stateList.getList().set(this.stateList.indexOf(tag), prim);
      return this;
   }

   @Override
   public String descr(String tag) {
      return this.getStateExpression(tag).getDescription();
   }

   @Override
   public String[] expandedState() {
      return this.method().expandedState();
   }

   @Override
   public boolean hasState(String tag) {
      return this.stateList.containsTag(tag);
   }

   @Override
   @SneakyThrows
   public Ode ode(String tag, String equation) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, equation)) {
         return handle.completeLog(this.addEquation(tag, equation));
      }
   }

   private Ode addEquation(String tag, String equation) {
      // Both tag and equation must be non-empty. A discrete state accepts only the literal
      // equation "0", so "0.0" is rejected too.
      if (tag != null && tag.length() != 0 && equation != null && equation.length() != 0) {
         if (DEPVAR_TYPE.DISCRETE == this.getType() && !equation.equals("0")) {
            throw new FlException("Cannot_add_non-zero_equations_to_a_discrete_state");
         } else {
            // A tag not yet present is appended with an empty description; an existing one is
            // replaced in place, keeping its description but taking the new equation.
            int index = this.stateList.indexOf(tag);
            if (index < 0) {
               this.stateList.getList().add(new ExpressionPrim(tag, equation, ""));
            } else {
               Expression expression = (Expression)this.stateList.getList().get(index);
               ExpressionPrim prim = new ExpressionPrim(tag, equation, expression.getDescription());
               this.stateList.getList().set(index, prim);
            }

            return this;
         }
      } else {
         throw new IllegalArgumentException("Illegal_input_argument");
      }
   }

   @Override
   public String ode(String tag) {
      // Passes the model's decryptAttributes setting to getExpression; an unknown tag throws
      // FlException.
      return this.getStateExpression(tag).getExpression(this.getModel().decryptAttributes());
   }

   @Override
   @SneakyThrows
   public Ode state(String[] states) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{states})) {
         return handle.completeLog(this.setStates(states));
      }
   }

   private Ode setStates(String[] states) {
      if (states != null && states.length != 0) {
         // Replaces every state: the list is cleared, then each name is appended with equation "0"
         // and an empty description, so earlier equations and descriptions are lost. A repeated
         // name yields two entries, and the tag map keeps the later position.
         MList list = this.stateList.getList();
         list.clear();

         for(int i = 0; i < states.length; ++i) {
            list.add(new ExpressionPrim(states[i], "0", ""));
         }

         return this;
      } else {
         throw new IllegalArgumentException("Illegal_input_argument");
      }
   }

   @Override
   @SneakyThrows
   public Ode state(int index, String tag) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, index, tag)) {
         return handle.completeLog(this.renameState(index, tag));
      }
   }

   private Ode renameState(int index, String tag) {
      if (tag != null && tag.length() != 0) {
         MList list = this.stateList.getList();
         int size = list.size();
         // The index is one-based and may be one past the end to append. With three states, 1 to 3
         // rename, 4 adds a new state with equation "0", and 0 or 5 throws.
         if (index <= size + 1 && index >= 1) {
            if (index == size + 1) {
               list.add(new ExpressionPrim(tag, "0", ""));
            } else {
               Expression expression = (Expression)list.get(index - 1);
               // Only the tag changes; the equation text and description carry over, and the SET
               // branch of handleEvent moves the map entry to the new tag.
               list.set(index - 1, new ExpressionPrim(tag, expression.getExpression(this.getModel().decryptAttributes()), expression.getDescription()));
            }

            return this;
         } else {
            throw new IllegalArgumentException("Index_out_of_bounds");
         }
      } else {
         throw new IllegalArgumentException("Illegal_input_string");
      }
   }

   @Override
   public String[] state() {
      // Tags come out in list order, the same order that the one-based index of state(int, String)
      // counts.
      MList list = this.stateList.getList();
      FlStringList tags = new FlStringList(list.size());
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         Expression expression = (Expression)iterator.next();
         tags.add(expression.getTag());
      }

      return tags.toArray();
   }

   @Override
   public String timeDerivativeMultiplier() {
      String multiplier = (String)this.node.dGet("timeDerivativeMultiplier");
      // A missing attribute reads as an empty string, matching the setter, which stores null as
      // empty.
      return multiplier == null ? "" : multiplier;
   }

   @Override
   @SneakyThrows
   public Ode timeDerivativeMultiplier(String multiplier) {
      if (multiplier == null) {
         multiplier = "";
      }

      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, multiplier)) {
         this.node.dSet("timeDerivativeMultiplier", multiplier);
         return handle.completeLog(this);
      }
   }

   @Override
   public String type() {
      DEPVAR_TYPE type = this.getType();
      // Gives "undefined" when no type has been set.
      return type != null ? type.getName() : "undefined";
   }

   @Override
   @SneakyThrows
   public Ode type(String type) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, type)) {
         this.method().type(type);
         return handle.completeLog(this);
      }
   }

   @Override
   @SneakyThrows
   public Ode valueType(String valueType) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, valueType)) {
         this.node.dSet("valuetype", valueType);
         return handle.completeLog(this);
      }
   }

   @Override
   public String valueType() {
      return (String)this.node.dGet("valuetype");
   }

   @Override
   @SneakyThrows
   public Ode weak(String[] equations) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{equations})) {
         this.method().weak(equations);
         return handle.completeLog(this);
      }
   }

   @Override
   @SneakyThrows
   public Ode weak(int index, String equation) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, index, equation)) {
         this.method().weak(index, equation);
         return handle.completeLog(this);
      }
   }

   @Override
   public String[] weak() {
      // Copies the stored weak-equation list into a new array, whereas getWeakequations returns
      // the list object itself.
      return (String[])((List)this.node.dGet("weakequations")).toArray(new String[0]);
   }

   @Override
   public List<String> getWeakequations() {
      return (List)this.node.dGet("weakequations");
   }

   @Override
   public String[] getXmeshVars() {
      return ((String[])this.node.dGet("xmeshVars"));
   }

   @Override
   public String[] getXmeshVarsStatic() {
      return ((String[])this.node.dGet("xmeshVarsStatic"));
   }

   @Override
   public DEPVAR_TYPE getType() {
      return (DEPVAR_TYPE)this.node.dGet("type");
   }

   @Override
   public boolean isCreateTimeVars() {
      return (Boolean)this.node.dGet("createTimeVars");
   }

   @Override
   public boolean isSolveFor() {
      return (Boolean)this.node.dGet("solveFor");
   }

   @Override
   public void setXmeshVars(String[] vars) {
      this.node.dSet("xmeshVars", vars);
   }

   @Override
   public void setXmeshVarsStatic(String[] vars) {
      this.node.dSet("xmeshVarsStatic", vars);
   }

   /**
    * These plain accessors read and write node attributes directly, without a history entry.
    */
   @Override
   public void setType(DEPVAR_TYPE type) {
      this.node.dSet("type", type);
   }

   @Override
   public void setCreateTimeVars(boolean createTimeVars) {
      this.node.dSet("createTimeVars", createTimeVars);
   }

   @Override
   public void setSolveFor(boolean solveFor) {
      this.node.dSet("solveFor", solveFor);
   }

   // Keeps a tag-to-position map of the state expressions in step with the node's list attribute.
   private static class StateList<T> implements IEventHandler {
      private Node node;
      private String attribName;
      private PrimitiveModelEntity owner;
      /**
       * Shared by every StateList: resolved once, from the first node and attribute name seen,
       * under a class-wide lock, and then used by getList for all instances.
       */
      private static int attribIndex = -1;
      private static final String EXPR_HASH_ATTRIB = "udExprHash";
      /**
       * Maps each tag to its zero-based list position; when a tag repeats, the later entry
       * overwrites the earlier one.
       */
      private final HashMap<String, Integer> tagIndex = new HashMap();

      public StateList(Node node, String attribName, PrimitiveModelEntity owner) {
         this.node = node;
         this.attribName = attribName;
         this.owner = owner;
         initAttribIndex(node, attribName);
         this.rebuildIndex();
      }

      private static synchronized void initAttribIndex(Node node, String attribName) {
         if (attribIndex == -1) {
            attribIndex = node.getAttribIx(attribName);
         }

      }

      public void rebuildIndex() {
         this.tagIndex.clear();
         int position = 0;

         // The loop body is empty: the update clause puts the current tag with the running
         // position, so [a, b, c] becomes a=0, b=1, c=2.
         for(Iterator iterator = this.getList().iterator(); iterator.hasNext(); this.tagIndex.put(((Expression)iterator.next()).getTag(), position++)) {
         }

      }

      public void resync() {
         this.rebuildIndex();
         this.registerListener();
      }

      public MList<ExpressionPrim> getList() {
         return (MList)this.node.dGet(attribIndex);
      }

      public boolean containsTag(String tag) {
         return this.tagIndex.containsKey(tag);
      }

      public int indexOf(String tag) {
         if (tag == null) {
            return -1;
         } else {
            Integer position = this.tagIndex.get(tag);
            return position == null ? -1 : position;
         }
      }

      private void registerListener() {
         // Listens for attribute events on this node's list attribute under the key "udExprHash",
         // the same key handleEvent filters on.
         this.node.getEventManager().addEventHandler(false, this.node, "udExprHash", this, NODE_EVENT_TYPES.ATTRIBUTE, true, false, this.attribName);
      }

      @Override
      public PrimitiveModelEntity getOwner() {
         return this.owner;
      }

      @Override
      public void handleEvent(NodeEvent event) {
         // Only attribute events carrying the udExprHash tag are handled; their new value is the
         // ListEvent that describes the change.
         if (event.type == NODE_EVENT_TYPES.ATTRIBUTE && event.tag().equals("udExprHash")) {
            ListEvent listEvent = (ListEvent)event.getNewValue();
            switch(listEvent.getType()) {
            case ADD:
               // An insert shifts every later entry, so positions are reassigned from the
               // insertion point to the end: inserting x at 1 into [a, b, c] gives x=1, b=2, c=3.
               int addPosition = listEvent.getNewPosition();
               List addList = this.getList();
               int addSize = addList.size();

               for(int i = addPosition; i < addSize; ++i) {
                  this.tagIndex.put(((ExpressionPrim)addList.get(i)).getTag(), i);
               }

               return;
            case REMOVE:
               // The removed tag is dropped and later entries shift down by one: removing b at 1
               // from [a, b, c] leaves a=0, c=1.
               Expression removed = (Expression)listEvent.getOldObject();
               this.tagIndex.remove(removed.getTag());
               int removePosition = listEvent.getOldPosition();
               List removeList = this.getList();

               for(int i = removePosition; i < removeList.size(); ++i) {
                  this.tagIndex.put(((ExpressionPrim)removeList.get(i)).getTag(), i);
               }

               return;
            case SET:
               // A replacement that keeps its tag leaves all positions as they were, so the map
               // changes only when the tag differs.
               if (!((Expression)listEvent.getNewObject()).getTag().equals(((Expression)listEvent.getOldObject()).getTag())) {
                  this.tagIndex.remove(((Expression)listEvent.getOldObject()).getTag());
                  this.tagIndex.put(((Expression)listEvent.getNewObject()).getTag(), listEvent.getNewPosition());
               }

               return;
            case MOVE:
               // Only positions between the two ends move: moving from 0 to 2 in [a, b, c] yields
               // [b, c, a], and indices 0 to 2 are rewritten.
               int oldPosition = listEvent.getOldPosition();
               int newPosition = listEvent.getNewPosition();
               int min = Math.min(oldPosition, newPosition);
               int max = Math.max(oldPosition, newPosition);
               List moveList = this.getList();

               for(int i = min; i <= max; ++i) {
                  this.tagIndex.put(((ExpressionPrim)moveList.get(i)).getTag(), i);
               }

               return;
            case CLEAR:
               this.tagIndex.clear();
               return;
            case REORDER:
               // A reorder can move any entry, so the whole map is rebuilt, and resync also
               // repeats the listener registration.
               this.resync();
               return;
            default:
            }
         }
      }
   }

   private ExpressionPrim getStateExpression(String tag) {
      int index = this.stateList.indexOf(tag);
      if (index < 0) {
         // Null or unknown tags (indexOf gives -1) raise FlException with the tag attached as the
         // Name parameter.
         FlException exception = new FlException("Unknown_state_variable.");
         exception.addParameterPair("Name", tag);
         throw exception;
      } else {
         return this.stateList.getList().get(index);
      }
   }

   void setDerivingStudy(String[] studies) {
      this.node.dSet("derivingStudy", studies);
   }

   String[] getDerivingStudyArray() {
      return ((String[])this.node.dGet("derivingStudy"));
   }

   @Override
   public void addDerivingStudy(PropFeature feature) {
      // Reads the stored study array, lets OdeMethod compute the new array for this study feature,
      // and writes the result back; the cast requires a StudyFeature.
      String[] studies = this.getDerivingStudyArray();
      studies = this.method().addDerivingStudy(studies, (StudyFeature)feature);
      this.setDerivingStudy(studies);
   }

   @Override
   public boolean removeDerivingStudy(PropFeature feature) {
      String[] studies = this.getDerivingStudyArray();
      studies = this.method().removeDerivingStudy(studies, (StudyFeature)feature);
      this.setDerivingStudy(studies);
      // True when no deriving study remains, whether the method returned null or an empty array.
      return studies == null || studies.length == 0;
   }

   @Override
   public String[] getDerivingStudy() {
      String[] studies = ((String[])this.node.dGet("derivingStudy"));
      // The stored array is not returned as is; OdeMethod derives the reported list from it.
      return this.method().getDerivingStudy(studies);
   }

   @Override
   public String getPhysicsFieldID() {
      return (String)this.node.dGet("physicsFieldID");
   }

   @Override
   public Ode setPhysicsFieldID(String id) {
      this.node.dSet("physicsFieldID", id);
      return this;
   }
}
