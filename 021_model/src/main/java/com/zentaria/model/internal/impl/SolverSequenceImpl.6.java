package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.validation.ModelValidator;

/**
 * Every public setter here runs one of three paths: a transaction via ClientManager.modify when
 * the entity is not writable, a server job when a client is connected, or local storage, which is
 * forwarded to the cluster when one is active.
 */
public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence {
   private static int[] analysisTypeMap;

   public void setPVals(double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      // This is a final copy so the anonymous transaction can capture it.
      final double[] values = valuesMaybe;
      // Validation runs only when the cs.validate property is set, and a failure only logs a
      // warning. The setter still proceeds.
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setPVals()");
      }

      // A client manager that reports the entity as not writable forces the change through a
      // transactional modify. In that path, connection and cluster state are checked again inside
      // execute.
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               // The history entry is built before the store and logged after it. If the store
               // throws outside cluster mode, nothing is logged.
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(SolverSequenceImpl.this, "setPVals", values);
               }

               if (clientManager.isConnected()) {
                  // The argument array holds a leading null, then one type descriptor per
                  // argument, then the argument values in the same order.
                  clientManager.runServerJob(SolverSequenceImpl.this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), values});
               } else {
                  Throwable errMaybe;
                  // In cluster mode the call is forwarded with a copy of the model and its save
                  // points, then run locally. Any local failure is handed to finishCall instead of
                  // being thrown here.
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), values});
                     errMaybe = null;

                     // Throwable is caught, not just Exception, so finishCall is always reached
                     // and the cluster call is completed even on an Error.
                     try {
                        targetMaybe.storePVals(values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storePVals(values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            // forward the call to the cluster, run it locally, then report the local outcome
            Model model = this.getModel();
            // The model is copied together with its save-point models, and the tags are passed
            // alongside, so the forwarded call sees the same state as the local one.
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), valuesMaybe});
            errMaybe = null;

            try {
               // The local store runs only after the forward. Its outcome, whether success or
               // error, is what finishCall reports.
               this.storePVals(valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storePVals(valuesMaybe);
         }
      }

   }

   /**
    * Replaces the whole real parameter list with valuesMaybe. Unlike storePValsAt, it does not
    * check the length against the parameter names.
    */
   private void storePVals(double[] valuesMaybe) {
      ((SolutionNativeImpl)this.prepareSolutionNative()).setTListReal(valuesMaybe);
   }

   /**
    * Sets the values for solution solnumMaybe (1-based). It dispatches like setPVals(double[]),
    * and the store may grow the list.
    */
   public void setPVals(int solnumMaybe, double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      // These are final copies of both arguments for capture by the transaction body.
      final int solnum = solnumMaybe;
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setPVals()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(SolverSequenceImpl.this, "setPVals", solnum, values);
               }

               if (clientManager.isConnected()) {
                  // Type descriptors come first, int then double array, and the values follow in
                  // matching order: solnum, then values.
                  clientManager.runServerJob(SolverSequenceImpl.this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnum, values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnum, values});
                     errMaybe = null;

                     try {
                        targetMaybe.storePValsAt(solnum, values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storePValsAt(solnum, values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnumMaybe, valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setPVals", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnumMaybe, valuesMaybe});
            errMaybe = null;

            try {
               this.storePValsAt(solnumMaybe, valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storePValsAt(solnumMaybe, valuesMaybe);
         }
      }

   }

   /**
    * Stores one parameter block into the flat real list. Solution numbers are 1-based and each
    * solution gets a block as long as valuesMaybe. For example, 3 parameters with solnumMaybe 2
    * write indices 3..5, so the list needs at least 6 entries.
    */
   private void storePValsAt(int solnumMaybe, double[] valuesMaybe) {
      // prepareSolutionNative is called before getSolutionnative, so the native solution exists
      // when getPName is read.
      double[] pvalsMaybe = this.prepareSolutionNative().getTListReal();
      String[] paramsMaybe = this.getSolutionnative().getPName();
      // The block length is the parameter count. A mismatch, or no parameter names at all, throws
      // FlException and leaves the list unchanged. A null valuesMaybe fails here, when its length
      // is read.
      if (paramsMaybe != null && paramsMaybe.length == valuesMaybe.length) {
         if (pvalsMaybe != null) {
            // If the existing list is already long enough, the block is written in place and any
            // later blocks are kept.
            if (pvalsMaybe.length >= valuesMaybe.length * solnumMaybe) {
               System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
            } else {
               // If the list is too short, it is grown to exactly solnumMaybe blocks. Old values
               // keep their positions and the gap is zero-filled. For example, a list of 3 with
               // solnumMaybe 3 and 3 values becomes 9 entries, with 3..5 set to 0.0.
               double[] oldArray = pvalsMaybe;
               pvalsMaybe = ArrayUtil.filled(solnumMaybe * valuesMaybe.length, 0.0D);
               System.arraycopy(oldArray, 0, pvalsMaybe, 0, oldArray.length);
               System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
            }
         } else {
            // With no list yet, all blocks before solnumMaybe are zeros. solnumMaybe 0 or less
            // gives a negative offset or size, which the array code rejects.
            pvalsMaybe = ArrayUtil.filled(solnumMaybe * valuesMaybe.length, 0.0D);
            System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
         }

         ((SolutionNativeImpl)this.getSolutionnative()).setTListReal(pvalsMaybe);
      } else {
         throw new FlException("Parameter_names_size_is_different_from_value_length");
      }
   }

   /**
    * This has the same dispatch as setPVals(double[]) but targets the imaginary parameter list.
    */
   public void setPValsImag(double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setPValsImag()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(SolverSequenceImpl.this, "setPValsImag", values);
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), values});
                     errMaybe = null;

                     try {
                        targetMaybe.storePValsImag(values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storePValsImag(values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArray(), valuesMaybe});
            errMaybe = null;

            try {
               this.storePValsImag(valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storePValsImag(valuesMaybe);
         }
      }

   }

   /**
    * Replaces the whole imaginary list with valuesMaybe, with no check against the parameter
    * names.
    */
   private void storePValsImag(double[] valuesMaybe) {
      ((SolutionNativeImpl)this.prepareSolutionNative()).setTListImag(valuesMaybe);
   }

   /**
    * Sets imaginary values for solution solnumMaybe (1-based), with the same growth rules as the
    * real list.
    */
   public void setPValsImag(int solnumMaybe, double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final int solnum = solnumMaybe;
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setPValsImag()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(SolverSequenceImpl.this, "setPValsImag", solnum, values);
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnum, values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnum, values});
                     errMaybe = null;

                     try {
                        targetMaybe.storePValsImagAt(solnum, values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storePValsImagAt(solnum, values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnumMaybe, valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setPValsImag", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArray(), solnumMaybe, valuesMaybe});
            errMaybe = null;

            try {
               this.storePValsImagAt(solnumMaybe, valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storePValsImagAt(solnumMaybe, valuesMaybe);
         }
      }

   }

   /**
    * This is the same block layout and growth rule as storePValsAt, applied to the imaginary list.
    * The real and imaginary lists are sized independently.
    */
   private void storePValsImagAt(int solnumMaybe, double[] valuesMaybe) {
      double[] pvalsMaybe = this.prepareSolutionNative().getTListImag();
      String[] paramsMaybe = this.getSolutionnative().getPName();
      if (paramsMaybe != null && paramsMaybe.length == valuesMaybe.length) {
         if (pvalsMaybe != null) {
            // The list is grown only when it is too short for solnumMaybe blocks, so an existing
            // longer list is never truncated.
            if (pvalsMaybe.length >= valuesMaybe.length * solnumMaybe) {
               System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
            } else {
               double[] oldArray = pvalsMaybe;
               pvalsMaybe = ArrayUtil.filled(solnumMaybe * valuesMaybe.length, 0.0D);
               System.arraycopy(oldArray, 0, pvalsMaybe, 0, oldArray.length);
               System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
            }
         } else {
            // Blocks before solnumMaybe start as 0.0 when no imaginary list existed.
            pvalsMaybe = ArrayUtil.filled(solnumMaybe * valuesMaybe.length, 0.0D);
            System.arraycopy(valuesMaybe, 0, pvalsMaybe, (solnumMaybe - 1) * valuesMaybe.length, valuesMaybe.length);
         }

         ((SolutionNativeImpl)this.getSolutionnative()).setTListImag(pvalsMaybe);
      } else {
         throw new FlException("Parameter_names_size_is_different_from_value_length");
      }
   }

   /**
    * Sets the time derivative for solution 1. The history keeps the values only when it is
    * complete.
    */
   public void setUDot(double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDot()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  // Only a complete history records the values. Otherwise a call without arguments
                  // is logged, so the array is not stored in the history.
                  if (history.isComplete()) {
                     call = new MethodCall(SolverSequenceImpl.this, "setUDot", values);
                  } else {
                     call = new MethodCall(SolverSequenceImpl.this, false, "setUDot");
                  }
               }

               if (clientManager.isConnected()) {
                  // UDot arrays are sent with the binary double-array descriptor, unlike the plain
                  // descriptor used for the parameter lists.
                  clientManager.runServerJob(SolverSequenceImpl.this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), values});
                     errMaybe = null;

                     try {
                        targetMaybe.storeUDot(values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storeUDot(values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getDoubleArrayBinary(), valuesMaybe});
            errMaybe = null;

            try {
               this.storeUDot(valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storeUDot(valuesMaybe);
         }
      }

   }

   /**
    * The form without a solution number always targets solution 1.
    */
   private void storeUDot(double[] valuesMaybe) {
      this.storeUDotAt(1, valuesMaybe);
   }

   /**
    * Sets the time derivative for solution solnumMaybe. Both the solution number and the values
    * are omitted from an incomplete history.
    */
   public void setUDot(int solnumMaybe, double[] valuesMaybe) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final int solnum = solnumMaybe;
      final double[] values = valuesMaybe;
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUDot()");
      }

      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
            public Object execute(SolverSequenceImpl targetMaybe) {
               History history = targetMaybe.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  if (history.isComplete()) {
                     call = new MethodCall(SolverSequenceImpl.this, "setUDot", solnum, values);
                  } else {
                     call = new MethodCall(SolverSequenceImpl.this, false, "setUDot");
                  }
               }

               if (clientManager.isConnected()) {
                  clientManager.runServerJob(SolverSequenceImpl.this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), solnum, values});
               } else {
                  Throwable errMaybe;
                  if (ClusterState.isActive()) {
                     Model modelCopy = SolverSequenceImpl.this.getModel();
                     ClusterState.forwardCall(ModelInternalUtil.copyModel(modelCopy, modelCopy.getSavePointModels()), modelCopy.getSavePointTags(), SolverSequenceImpl.this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), solnum, values});
                     errMaybe = null;

                     try {
                        targetMaybe.storeUDotAt(solnum, values);
                     } catch (Throwable thrown) {
                        errMaybe = thrown;
                     }

                     ClusterState.finishCall(errMaybe);
                  } else {
                     targetMaybe.storeUDotAt(solnum, values);
                  }
               }

               if (history.shouldLog()) {
                  ((HistoryImpl)history).log(call);
               }

               return null;
            }
         });
      } else if (clientManager != null && clientManager.isConnected()) {
         clientManager.runServerJob(this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), solnumMaybe, valuesMaybe});
      } else {
         Throwable errMaybe;
         if (ClusterState.isActive()) {
            Model model = this.getModel();
            ClusterState.forwardCall(ModelInternalUtil.copyModel(model, model.getSavePointModels()), model.getSavePointTags(), this, "setUDot", new Object[]{null, ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleArrayBinary(), solnumMaybe, valuesMaybe});
            errMaybe = null;

            try {
               this.storeUDotAt(solnumMaybe, valuesMaybe);
            } catch (Throwable thrown) {
               errMaybe = thrown;
            }

            ClusterState.finishCall(errMaybe);
         } else {
            this.storeUDotAt(solnumMaybe, valuesMaybe);
         }
      }

   }

   /**
    * Delegates to storeUInList with the dot matrices of the native solution, which is prepared
    * first so it exists.
    */
   private void storeUDotAt(int solnumMaybe, double[] valuesMaybe) {
      this.storeUInList(solnumMaybe, valuesMaybe, this.prepareSolutionNative().getDotMatrices());
   }

}
