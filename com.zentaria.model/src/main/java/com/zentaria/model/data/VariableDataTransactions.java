/*
 * Records variable-data changes of a Model as undoable transactions and replays them. Most static
 * helpers do nothing when the model or contributor has no node; otherwise they add one transaction
 * to the undo manager of that node's root. Each inner transaction's apply calls a roll-back method
 * with type.revert() and returns a new transaction of the reverted type, so applying the result
 * replays the change back. ActiveSpecTransaction and InitSpecTransaction carry no path.
 */
package com.zentaria.model.data;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.TransactionType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.MultiphysicsContributor;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.param.ActiveSpec;

import java.util.Collection;

public class VariableDataTransactions {
   private static final boolean DEBUG = false;

   /**
    * The start and end markers are separate transactions. On replay, each one calls startRollBack
    * or endRollBack depending on its reverted type.
    */
   public static void startVariableUpdate(Model model) {
      Node node = model.getNode();
      if (node != null) {
         UndoRedo undoManager = node.getRoot().getUndoManager();
         undoManager.addTransaction(new VariableDataTransactions.VarUpdateTransaction(node.getLocation(), TransactionType.StartUpdate));
      }

   }

   public static void endVariableUpdate(Model model) {
      Node node = model.getNode();
      if (node != null) {
         UndoRedo undoManager = node.getRoot().getUndoManager();
         undoManager.addTransaction(new VariableDataTransactions.VarUpdateTransaction(node.getLocation(), TransactionType.EndUpdate));
      }

   }

   /**
    * The specs collection is stored as the given reference and handed to rollBackSpec on replay.
    */
   public static void changeActiveSpec(Model model, TransactionType type, IParamSpecContainer container, Collection<? extends ActiveSpec> specs) {
      Node node = model.getNode();
      if (node != null) {
         UndoRedo undoManager = node.getRoot().getUndoManager();
         undoManager.addTransaction(new VariableDataTransactions.ActiveSpecTransaction(type, container, specs));
      }

   }

   public static void initializeSpec(Model model, TransactionType type, IParamSpecContainer container) {
      Node node = model.getNode();
      if (node != null) {
         UndoRedo undoManager = node.getRoot().getUndoManager();
         undoManager.addTransaction(new VariableDataTransactions.InitSpecTransaction(type, container));
      }

   }

   /**
    * Returns list unchanged when it is non-null. Otherwise it creates a ContributionList(10),
    * stores it on the contributor and returns it. Nothing is recorded for undo here.
    */
   public static IContributionList getContribution(MultiphysicsContributor contributor, IContributionList list) {
      if (list == null) {
         list = new ContributionList(10);
         contributor.setContribution(list);
      }

      return list;
   }

   /**
    * The requested and current lists give three cases. Clearing records a BeforeClear transaction
    * that holds the current list, before the list is removed. Adding installs the list first and
    * then records AfterAdd with no list. A different non-null list over an existing one throws,
    * while passing the current list again, or null over null, changes nothing. Recording happens
    * only when the variable data allows undo, and removed nodes get a transaction that keeps the
    * node itself rather than a path.
    */
   public static void setContributionList(MultiphysicsContributorInternal contributor, IContributionList list) {
      Node node = contributor.getNode();
      if (node != null) {
         Root root = node.getRoot();
         // Variable data is read through the model that owns the root; the cast requires the
         // root's object entity to be a Model.
         IVariableData varData = ((Model)root.getObjectEntity()).physics().getVarData();
         IContributionList current = contributor.hasContribution() ? contributor.getContribution() : null;
         if (list == null && current != null) {
            if (varData.canUndoRedo()) {
               if (node.isRemoved()) {
                  root.getUndoManager().addTransaction(new VariableDataTransactions.RemovedContributionTransaction(node, current, TransactionType.BeforeClear));
               } else {
                  root.getUndoManager().addTransaction(new VariableDataTransactions.ContributionTransaction(node.getLocation(), current, TransactionType.BeforeClear));
               }
            }

            contributor.setContributionInternal(null);
         } else if (list != null && current == null) {
            contributor.setContributionInternal(list);
            if (varData.canUndoRedo()) {
               if (node.isRemoved()) {
                  root.getUndoManager().addTransaction(new VariableDataTransactions.RemovedContributionTransaction(node, null, TransactionType.AfterAdd));
               } else {
                  root.getUndoManager().addTransaction(new VariableDataTransactions.ContributionTransaction(node.getLocation(), null, TransactionType.AfterAdd));
               }
            }
         } else if (list != current) {
            throw new RuntimeException("Cannot overwrite an existing contribution list");
         }

      }
   }

   private static class ActiveSpecTransaction extends MicroTransaction {
      private final TransactionType type;
      private final Collection<? extends ActiveSpec> specs;
      private final IParamSpecContainer container;

      ActiveSpecTransaction(TransactionType type, IParamSpecContainer container, Collection<? extends ActiveSpec> specs) {
         super(null);
         this.type = type;
         this.specs = specs;
         this.container = container;
      }

      @Override
      MicroTransaction apply(Root root) {
         // rollBackSpec returns the collection to restore next time, and the inverse carries it.
         Collection previous = this.container.rollBackSpec((Model)root.getObjectEntity(), this.type.revert(), this.specs);
         return new VariableDataTransactions.ActiveSpecTransaction(this.type.revert(), this.container, previous);
      }

      @Override
      public String toString() {
         return "Active spec update";
      }
   }

   private static class InitSpecTransaction extends MicroTransaction {
      private final TransactionType type;
      private final IParamSpecContainer container;

      InitSpecTransaction(TransactionType type, IParamSpecContainer container) {
         super(null);
         this.type = type;
         this.container = container;
      }

      @Override
      MicroTransaction apply(Root root) {
         // No specs are passed, so the inverse carries only the reverted type and the container.
         this.container.rollBackSpec((Model)root.getObjectEntity(), this.type.revert(), null);
         return new VariableDataTransactions.InitSpecTransaction(this.type.revert(), this.container);
      }

      @Override
      public String toString() {
         return "Active spec update";
      }
   }

   /**
    * Used for contributors whose node is removed. It keeps the Node reference, and both
    * resolveNode and the inverse reuse it.
    */
   private static class RemovedContributionTransaction extends VariableDataTransactions.ContributionTransaction {
      private final Node node;

      RemovedContributionTransaction(Node node, IContributionList contribution, TransactionType type) {
         super(null, contribution, type);
         this.node = node;
      }

      @Override
      protected Node resolveNode(Root root) {
         return this.node;
      }

      @Override
      protected VariableDataTransactions.ContributionTransaction withContribution(IContributionList contribution) {
         return new VariableDataTransactions.RemovedContributionTransaction(this.node, contribution, this.type.revert());
      }

      @Override
      public String toString() {
         return super.toString() + " (removed)";
      }
   }

   /**
    * path locates the contributor node. contribution is the list to install on replay, and is null
    * when the replay should remove the list.
    */
   private static class ContributionTransaction extends MicroTransaction {
      protected final TransactionType type;
      private final IContributionList contribution;

      ContributionTransaction(int[] path, IContributionList contribution, TransactionType type) {
         super(path);
         this.type = type;
         this.contribution = contribution;
      }

      protected Node resolveNode(Root root) {
         return root.resolve(this.path);
      }

      /**
       * The inverse keeps the path and flips the type. Subclasses override this to keep their own
       * way of finding the node.
       */
      protected VariableDataTransactions.ContributionTransaction withContribution(IContributionList contribution) {
         return new VariableDataTransactions.ContributionTransaction(this.path, contribution, this.type.revert());
      }

      /**
       * The list found on the contributor is captured before any change and passed to
       * withContribution, so applying the returned transaction restores it.
       */
      @Override
      MicroTransaction apply(Root root) {
         IVariableData varData = ((Model)root.getObjectEntity()).physics().getVarData();
         Node node = this.resolveNode(root);
         TransactionType reverted = this.type.revert();
         if (node != null && node.getObjectEntity() instanceof MultiphysicsContributorInternal) {
            MultiphysicsContributorInternal contributor = (MultiphysicsContributorInternal)node.getObjectEntity();
            IContributionList current = contributor.hasContribution() ? contributor.getContribution() : null;
            // The order differs per case: BeforeClear collects roll-back data while the old list
            // is still installed, and AfterAdd does so only after the new list is set. Any other
            // reverted type, a missing node, or a node that is not a
            // MultiphysicsContributorInternal throws.
            switch(reverted) {
            case BeforeClear:
               varData.collectRollBack(contributor, reverted);
               contributor.setContributionInternal(this.contribution);
               break;
            case AfterAdd:
               contributor.setContributionInternal(this.contribution);
               varData.collectRollBack(contributor, reverted);
               break;
            default:
               throw new RuntimeException("Internal error");
            }

            return this.withContribution(current);
         } else {
            throw new RuntimeException("Internal error");
         }
      }

      @Override
      public String toString() {
         return "Variable update (" + this.type.toString() + ")";
      }
   }

   /**
    * Marks the start or end of a variable update. Replay dispatches on the reverted type, and the
    * inverse keeps the same path.
    */
   private static class VarUpdateTransaction extends MicroTransaction {
      private final TransactionType type;

      VarUpdateTransaction(int[] path, TransactionType type) {
         super(path);
         this.type = type;
      }

      @Override
      MicroTransaction apply(Root root) {
         IVariableData varData = ((Model)root.getObjectEntity()).physics().getVarData();
         TransactionType reverted = this.type.revert();
         // Only StartUpdate and EndUpdate are valid here; any other type throws with the type
         // name.
         switch(reverted) {
         case StartUpdate:
            varData.startRollBack();
            break;
         case EndUpdate:
            varData.endRollBack();
            break;
         default:
            throw new RuntimeException("Illegal type '" + reverted.name() + "'");
         }

         return new VariableDataTransactions.VarUpdateTransaction(this.path, reverted);
      }

      @Override
      public String toString() {
         return "Variable update + (" + this.type.name() + ")";
      }
   }
}
