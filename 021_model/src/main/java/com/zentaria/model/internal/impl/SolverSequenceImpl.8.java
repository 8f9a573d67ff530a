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
import com.zentaria.nativeutil.NativeStruct;
import com.zentaria.nativeutil.matrix.DoubleMatrix;
import com.zentaria.nativeutil.matrix.MatrixArray;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;

import org.eclipse.emf.common.util.EList;

public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence {

	/**
	 * Fills the native solver interface with the stored static and dynamic solution values.
	 */
	private void fillSolverStatus(int solType, EList<DoubleMatrix> valStat, int ngdofEqv, 
									   EList<DoubleMatrix> dvalStat, NativeStruct solverInterface, 
									   int numSteps, DoubleMatrix tlist,
									   String[] plist) {

		// Exactly one of validStat, validDyn1 and validDyn is true: solType 0 is static, solType 2
		// with derivatives is the dyn1 layout, and every other case, including solType 2 with an
		// empty dvalStat, falls to the plain dynamic layout.
		boolean validStat = (solType == 0);
		boolean validDyn1 = (solType == 2 && !dvalStat.isEmpty());
		boolean validDyn = (!validStat && !validDyn1);
		
	    solverInterface.setInt("solType", solType);
	    // interpOK is 1 only for solType 2, whether or not derivative values are present.
	    solverInterface.setInt("interpOK", solType == 2 ? 1 : 0);
	    
	    // dofStat/valStat
	    if (validStat) {
			 // The dof list covers every index from 0 to ngdofEqv-1, so valStat.get(0) must hold
			 // ngdofEqv values.
			 solverInterface.setIntArray("dofStat", 
					   			com.zentaria.util.methods.ArrayUtil.range(0, 1, ngdofEqv-1));
			 solverInterface.setMatrix("valStat", valStat.get(0));
		} else {
			 // The unused layouts are still set, with empty dof lists and empty matrices, so every
			 // key is always present on the native interface whichever layout is active.
			 solverInterface.setIntArray("dofStat", new int[0]);
			 DoubleMatrix empty = new DoubleMatrix(new int[1], true);
			 empty.setValues(new double[0]);
			 solverInterface.setMatrix("valStat", empty);
		}
	    
	    // dofDyn/valDyn
	    if (validDyn) {
			 solverInterface.setIntArray("dofDyn", 
					   			com.zentaria.util.methods.ArrayUtil.range(0, 1, ngdofEqv-1));
			 // The array is sized by numSteps but filled by the size of valStat, so numSteps must
			 // be at least valStat.size() or the fill runs past its length.
			 MatrixArray valDyn =  new MatrixArray(1, numSteps);
			 for (int time = 0; time < valStat.size(); ++time) {
				 DoubleMatrix src = valStat.get(time);
				 valDyn.allocate(new int[] {ngdofEqv}, src.isReal(), time);
				 valDyn.setMatrix(src, time);
			 }			
			 solverInterface.setMatrixArray("valDyn", valDyn);
		} else { 
			 solverInterface.setIntArray("dofDyn", new int[0]);
			 MatrixArray valDyn =  new MatrixArray(1, numSteps);
			 for (int time = 0; time < valStat.size(); ++time) {
				 DoubleMatrix src = new DoubleMatrix(new int[1], true);
				 valDyn.allocate(new int[1], src.isReal(), time);
				 valDyn.setValues(new double[0], time);
			 }			
			 solverInterface.setMatrixArray("valDyn", valDyn);
		}
		
	    // dofDyn1/valDyn1/dvalDyn1
		if (validDyn1) {
			 solverInterface.setIntArray("dofDyn1", 
					   			com.zentaria.util.methods.ArrayUtil.range(0, 1, ngdofEqv-1));
			 MatrixArray valDyn =  new MatrixArray(1, numSteps);
			 MatrixArray dvalDyn =  new MatrixArray(1, numSteps);
			 // dvalStat is read at the same indices as valStat, so it must have at least as many
			 // entries as valStat.
			 for (int time = 0; time < valStat.size(); ++time) {
				 DoubleMatrix vsrc = valStat.get(time);
				 valDyn.allocate(new int[] {ngdofEqv}, vsrc.isReal(), time);
				 valDyn.setMatrix(vsrc, time);
				 
				 DoubleMatrix dvsrc = dvalStat.get(time);
				 dvalDyn.allocate(new int[] {ngdofEqv}, dvsrc.isReal(), time);
				 dvalDyn.setMatrix(dvsrc, time);
				 
			 }			
			 solverInterface.setMatrixArray("valDyn1", valDyn);
			 solverInterface.setMatrixArray("dvalDyn1", dvalDyn);
		} else { 
			 solverInterface.setIntArray("dofDyn1", new int[0]);
			 MatrixArray valDyn =  new MatrixArray(1, numSteps);
			 MatrixArray dvalDyn =  new MatrixArray(1, numSteps);
			 // Even the empty placeholder arrays get one empty slot per stored step, matching the
			 // step count of the active layout.
			 for (int time = 0; time < valStat.size(); ++time) {
				 DoubleMatrix src = new DoubleMatrix(new int[1], true);
				 valDyn.allocate(new int[1], src.isReal(), time);
				 valDyn.setValues(new double[0], time);
				 DoubleMatrix dsrc = new DoubleMatrix(new int[1], true);
				 dvalDyn.allocate(new int[1], dsrc.isReal(), time);
				 dvalDyn.setValues(new double[0], time);
			 }			
			 solverInterface.setMatrixArray("valDyn1", valDyn);
			 solverInterface.setMatrixArray("dvalDyn1", dvalDyn);
		}

		solverInterface.setMatrix("tlist", tlist);
		solverInterface.setStringArray("pname", plist);
		// ngdofFull is the same count used for the dof ranges above.
		solverInterface.setInt("ngdofFull", ngdofEqv);
	}

	/**
	 * Sets a block of the real part of the solution vector, starting at the given index.
	 */
	public void setUBlock(final double[] uBlock, final int block) {
		ClientManager mgr = ClientServerUtil.getClientManager();
		final double[]  blockValues = uBlock;
		final int startIndex = block;
		// Validation runs only when the cs.validate system property is set, and a failure is only
		// logged; the store still goes ahead.
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUBlock()"); 
			}	
		}
		// When this object is not writable, the work runs inside a client transaction on ctx;
		// otherwise it runs directly on this object.
		if (mgr != null && !mgr.isWritable(this)) {
			mgr.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(SolverSequenceImpl ctx) {
					History hist = ctx.getModel().hist();
					MethodCall mc = null;
					// A complete history records the call with its arguments so it can be
					// replayed; an incomplete one records only the method name.
					if (hist.shouldLog()) {
						if (hist.isComplete()) {
							mc = new MethodCall(SolverSequenceImpl.this, "setUBlock", 
									blockValues, startIndex);
						} else {
							mc = new MethodCall(SolverSequenceImpl.this, false, "setUBlock");
						}
					}
					// A connected client hands the whole store to the server job and does not
					// store locally.
					if (mgr.isConnected()) {
						// Send the job to the server
						mgr.runServerJob(SolverSequenceImpl.this, "setUBlock", 
								new Object[] { null,
										ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										blockValues, 
										startIndex });
					} else {
						// In cluster mode the call is sent with a copy of the model and its save
						// points first, then run locally; any failure of the local store is caught
						// and passed to finishCall instead of being thrown here.
						if (ClusterState.isActive()) {
							Model model = getModel();
							Model snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
							ClusterState.sendCall(snapshot,  
								   model.getSavePointTags(),
								   SolverSequenceImpl.this,
								   "setUBlock",
							       new Object[] { null,
								        ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										blockValues, 
										startIndex } );
							Throwable th = null;
							try {			      
								ctx.storeUBlock(blockValues, startIndex);
							} catch (Throwable e) {
								th = e;
							}
							ClusterState.finishCall(th);
						} else {
							// Running locally, proceed with the normal implementation.
							ctx.storeUBlock(blockValues, startIndex);
						}
					}
					// The history entry is logged after the store, so it is logged even if the
					// store failed in cluster mode, where the error is caught above.
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		} else {
			if (mgr != null && mgr.isConnected()) {
				// Send the job to the server
				mgr.runServerJob(this, "setUBlock", 
						new Object[] { null,
								ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								ModelPackage.eINSTANCE.getInt(), 
								uBlock, 
								block });
			} else {
				if (ClusterState.isActive()) {
					Model model = getModel();
					Model snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
					ClusterState.sendCall(snapshot,  
						   model.getSavePointTags(),
						   SolverSequenceImpl.this,
						   "setUBlock",
					       new Object[] { null,
						         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								 ModelPackage.eINSTANCE.getInt(), 
								 uBlock, 
								 block } );
					Throwable th = null;
					try {			      
						storeUBlock(uBlock, block);
					} catch (Throwable e) {
						th = e;
					}
					ClusterState.finishCall(th);
				} else {
					// Running locally, proceed with the normal implementation.
					storeUBlock(uBlock, block);
				}
			}
		}
	}

	/*
	 * Stores a block of the real part in the first solution matrix.
	 */
	private void storeUBlock(double[] uBlock, int block) {
		// Matrix numbers are 1-based, so 1 is the first solution matrix.
		storeUBlockAt(1, uBlock, block);
	}

	/**
	 * Sets a block of the real part of the given solution matrix, starting at the given index.
	 */
	public void setUBlock(final int matNum, final double[] uBlock, final int block) {
		ClientManager mgr = ClientServerUtil.getClientManager();
		final int matrixNumber = matNum;
		final double[]  blockValues = uBlock;
		final int startIndex = block;
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUBlock()"); 
			}	
		}
		// Same routing as the single-matrix form, with matNum added as the first argument and its
		// type added to the type list sent to the server and the cluster.
		if (mgr != null && !mgr.isWritable(this)) {
			mgr.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(SolverSequenceImpl ctx) {
					History hist = ctx.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						if (hist.isComplete()) {
							mc = new MethodCall(SolverSequenceImpl.this, "setUBlock", 
									matrixNumber, blockValues, startIndex);
						} else {
							mc = new MethodCall(SolverSequenceImpl.this, false, "setUBlock");
						}
					}
					if (mgr.isConnected()) {
						// Send the job to the server
						mgr.runServerJob(SolverSequenceImpl.this, "setUBlock", 
								new Object[] { null,
										ModelPackage.eINSTANCE.getInt(),
										ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										matrixNumber,
										blockValues, 
										startIndex });
					} else {
						if (ClusterState.isActive()) {
							Model model = getModel();
							Model snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
							ClusterState.sendCall(snapshot,  
								   model.getSavePointTags(),
								   SolverSequenceImpl.this,
								   "setUBlock",
							       new Object[] { null,
								        ModelPackage.eINSTANCE.getInt(),
								        ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										matrixNumber,
										blockValues, 
										startIndex } );
							Throwable th = null;
							try {			      
								ctx.storeUBlockAt(matrixNumber, blockValues, startIndex);
							} catch (Throwable e) {
								th = e;
							}
							ClusterState.finishCall(th);
						} else {
							// Running locally, proceed with the normal implementation.
							ctx.storeUBlockAt(matrixNumber, blockValues, startIndex);
						}
					}
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		} else {
			if (mgr != null && mgr.isConnected()) {
				// Send the job to the server
				mgr.runServerJob(this, "setUBlock", 
						new Object[] { null,
								ModelPackage.eINSTANCE.getInt(),
								ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								ModelPackage.eINSTANCE.getInt(), 
								matNum,
								uBlock, 
								block });
			} else {
				if (ClusterState.isActive()) {
					Model model = getModel();
					Model snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
					ClusterState.sendCall(snapshot,  
						   model.getSavePointTags(),
						   SolverSequenceImpl.this,
						   "setUBlock",
					       new Object[] { null,
						         ModelPackage.eINSTANCE.getInt(),
						         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								 ModelPackage.eINSTANCE.getInt(), 
								 matNum,
								 uBlock, 
								 block } );
					Throwable th = null;
					try {			      
						storeUBlockAt(matNum, uBlock, block);
					} catch (Throwable e) {
						th = e;
					}
					ClusterState.finishCall(th);
				} else {
					// Running locally, proceed with the normal implementation.
					storeUBlockAt(matNum, uBlock, block);
				}
			}
		}
	}

	/*
	 * Stores a block of the real part in the solution matrix with the given (1-based) number.
	 */
	private void storeUBlockAt(int matNum, double[] uBlock, int block) {
		// The store goes into the matrix list returned by prepareSolutionNative, so changes land
		// in that solution's data.
		storeUBlockInMatrices(matNum, uBlock, prepareSolutionNative().getMatrices(), block);
	}

	/*
	 * Stores a block of the real part, adding and growing matrices as needed.
	 */
	private void storeUBlockInMatrices(int matNum, double[] uBlock, EList<DoubleMatrix> matrices, int block) {
		// endIndex is the last index the block touches; e.g. block 5 with 3 values gives endIndex
		// 7, so matrices shorter than 7 are grown before writing.
		final int endIndex = block + uBlock.length - 1;
		// When fewer matrices exist than matNum asks for, the missing ones are appended as new
		// real matrices of length endIndex, and only the last one receives the block; the earlier
		// ones keep their initial values.
		if (matrices.size() < matNum) {
			DoubleMatrix mat = new DoubleMatrix(new int[]{endIndex});
			// The first fresh matrix is added here and a new one created for the next slot, so
			// after the loop mat is a distinct object that has not been added yet.
			for (int i = matrices.size(); i < matNum-1; i++) {
				matrices.add(mat);
				mat = new DoubleMatrix(new int[]{endIndex});
			}
			mat.setValuesAt(uBlock, block);
			matrices.add(mat);
			return;
		}
		DoubleMatrix mat = matrices.get(matNum-1);		

		// A real matrix takes the block directly; a complex one must keep its imaginary part, so
		// the two branches write different value layouts.
		if (mat.isReal()) {
			int[] dim = mat.getDims();
			// Growing copies the old values into a larger matrix of length endIndex; the
			// replacement is only stored back by the set at the end of the method.
			if (dim[0] < endIndex) {
				DoubleMatrix m = new DoubleMatrix(new int[]{endIndex});		
				m.copyFrom(mat);
				mat = m;
			}
			mat.setValuesAt(uBlock, block);
		} else {
			int[] dim = mat.getDims();
			if (dim[0] < endIndex) {
				// The grown matrix is created complex (false) so the copied values keep their real
				// and imaginary parts.
				DoubleMatrix m = new DoubleMatrix(new int[]{endIndex}, false);		
				m.copyFrom(mat);
				mat = m;
			}

			// Keep the stored imaginary part and interleave it with the new real values.
			double[] imagPart = getImagPartRange(mat, block, block+uBlock.length-1);
			// setValuesAt receives interleaved real and imaginary pairs here, twice as many values
			// as uBlock holds, starting at block.
			double[] cValues = interleaveComplex(uBlock, imagPart);
			mat.setValuesAt(cValues, block);
		}
		// Writing back is needed because mat may be a new, grown or converted object that the list
		// does not yet hold.
		matrices.set(matNum-1, mat);
	}
	
	/**
	 * Sets a block of the imaginary part of the solution vector, starting at the given index.
	 */
	public void setUImagBlock(final double[] uImagBlock, final int block) {
		ClientManager mgr = ClientServerUtil.getClientManager();
		final double[]  blockValues = uImagBlock;
		final int startIndex = block;
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUImagBlock()"); 
			}	
		}
		if (mgr != null && !mgr.isWritable(this)) {
			mgr.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(SolverSequenceImpl ctx) {
					History hist = ctx.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						if (hist.isComplete()) {
							mc = new MethodCall(SolverSequenceImpl.this, "setUImagBlock", 
									blockValues, startIndex);
						} else {
							mc = new MethodCall(SolverSequenceImpl.this, false, "setUImagBlock");
						}
					}
					if (mgr.isConnected()) {
						// Send the job to the server
						mgr.runServerJob(SolverSequenceImpl.this, "setUImagBlock", 
								new Object[] { null,
										ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										blockValues, 
										startIndex });
					} else {
						if (ClusterState.isActive()) {
							Model model = getModel();
							Model snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
							ClusterState.sendCall(snapshot,  
								   model.getSavePointTags(),
								   SolverSequenceImpl.this,
								   "setUImagBlock",
							       new Object[] { null,
								        ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										blockValues, 
										startIndex } );
							Throwable th = null;
							try {			      
								ctx.storeUImagBlock(blockValues, startIndex);
							} catch (Throwable e) {
								th = e;
							}
							ClusterState.finishCall(th);
						} else {
							// Running locally, proceed with the normal implementation.
							ctx.storeUImagBlock(blockValues, startIndex);
						}
					}
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		} else {
			if (mgr != null && mgr.isConnected()) {
				// Send the job to the server
				mgr.runServerJob(this, "setUImagBlock", 
						new Object[] { null,
								ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								ModelPackage.eINSTANCE.getInt(), 
								uImagBlock, 
								block });
			} else {
				if (ClusterState.isActive()) {
					Model model = getModel();
					Model snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
					ClusterState.sendCall(snapshot,
						   model.getSavePointTags(),
						   SolverSequenceImpl.this,
						   "setUImagBlock",
					       new Object[] { null,
						         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								 ModelPackage.eINSTANCE.getInt(), 
								 uImagBlock, 
								 block } );
					Throwable th = null;
					try {			      
						storeUImagBlock(uImagBlock, block);
					} catch (Throwable e) {
						th = e;
					}
					ClusterState.finishCall(th);
				} else {
					// Running locally, proceed with the normal implementation.
					storeUImagBlock(uImagBlock, block);
				}
			}
		}
	}
	
	/*
	 * Stores a block of the imaginary part in the first solution matrix.
	 */
	private void storeUImagBlock(double[] uImagBlock, int block) {
		storeUImagBlockAt(1, uImagBlock, block);
	}

	/**
	 * Sets a block of the imaginary part of the given solution matrix, starting at the given index.
	 */
	public void setUImagBlock(final int matNum, final double[] uImagBlock, final int block) {
		ClientManager mgr = ClientServerUtil.getClientManager();
		final int matrixNumber = matNum;
		final double[]  blockValues = uImagBlock;
		final int startIndex = block;
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.isValid(getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.setUImagBlock()"); 
			}	
		}
		if (mgr != null && !mgr.isWritable(this)) {
			mgr.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(SolverSequenceImpl ctx) {
					History hist = ctx.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						if (hist.isComplete()) {
							mc = new MethodCall(SolverSequenceImpl.this, "setUImagBlock", 
									matrixNumber, blockValues, startIndex);
						} else {
							mc = new MethodCall(SolverSequenceImpl.this, false, "setUImagBlock");
						}
					}
					if (mgr.isConnected()) {
						// Send the job to the server
						mgr.runServerJob(SolverSequenceImpl.this, "setUImagBlock", 
								new Object[] { null,
										ModelPackage.eINSTANCE.getInt(),
										ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										matrixNumber,
										blockValues, 
										startIndex });
					} else {
						if (ClusterState.isActive()) {
							Model model = getModel();
							Model snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
							ClusterState.sendCall(snapshot,  
								   model.getSavePointTags(),
								   SolverSequenceImpl.this,
								   "setUImagBlock",
							       new Object[] { null,
								        ModelPackage.eINSTANCE.getInt(),
								        ModelPackage.eINSTANCE.getDoubleArrayBinary(),
										ModelPackage.eINSTANCE.getInt(), 
										matrixNumber,
										blockValues, 
										startIndex } );
							Throwable th = null;
							try {			      
								ctx.storeUImagBlockAt(matrixNumber, blockValues, startIndex);
							} catch (Throwable e) {
								th = e;
							}
							ClusterState.finishCall(th);
						} else {
							// Running locally, proceed with the normal implementation.
							ctx.storeUImagBlockAt(matrixNumber, blockValues, startIndex);
						}
					}
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		} else {
			if (mgr != null && mgr.isConnected()) {
				// Send the job to the server
				mgr.runServerJob(this, "setUImagBlock", 
						new Object[] { null,
								ModelPackage.eINSTANCE.getInt(),
								ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								ModelPackage.eINSTANCE.getInt(), 
								matNum,
								uImagBlock, 
								block });
			} else {
				if (ClusterState.isActive()) {
					Model model = getModel();
					Model snapshot = ModelInternalUtil.copyModel(model, model.getSavePointModels());
					ClusterState.sendCall(snapshot,
						   model.getSavePointTags(),
						   SolverSequenceImpl.this,
						   "setUImagBlock",
					       new Object[] { null,
						         ModelPackage.eINSTANCE.getInt(),
						         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
								 ModelPackage.eINSTANCE.getInt(), 
								 matNum,
								 uImagBlock, 
								 block } );
					Throwable th = null;
					try {			      
						storeUImagBlockAt(matNum, uImagBlock, block);
					} catch (Throwable e) {
						th = e;
					}
					ClusterState.finishCall(th);
				} else {
					// Running locally, proceed with the normal implementation.
					storeUImagBlockAt(matNum, uImagBlock, block);
				}
			}
		}
	}
	
	/*
	 * Stores a block of the imaginary part in the solution matrix with the given (1-based) number.
	 */
	private void storeUImagBlockAt(int matNum, double[] uImagBlock, int block) {
		storeUImagBlockInMatrices(matNum, uImagBlock, prepareSolutionNative().getMatrices(), block);
	}

	/*
	 * Stores a block of the imaginary part, converting real matrices to complex ones as needed.
	 */
	private void storeUImagBlockInMatrices(int matNum, double[] uImagBlock, EList<DoubleMatrix> matrices, int block) {
		// As in the real case, endIndex is block plus length minus one; block 1 with 4 values
		// gives 4.
		final int endIndex = block + uImagBlock.length - 1;
		// A new target matrix is created complex and holds zero real parts next to the given
		// imaginary values; filler matrices before it are created real.
		if (matrices.size() < matNum) {
			DoubleMatrix mat = null;
			for (int i = matrices.size(); i < matNum-1; i++) {
				DoubleMatrix matTmp = new DoubleMatrix(new int[]{endIndex});
				matrices.add(matTmp);
			}
			mat = new DoubleMatrix(new int[]{endIndex}, false);
			double[] zeroVal = com.zentaria.util.methods.ArrayUtil.filled(uImagBlock.length, 0.0);
			double[] imagVals = interleaveComplex(zeroVal, uImagBlock);
			mat.setValuesAt(imagVals, block);
			matrices.add(mat);
			return;
		}
		DoubleMatrix mat = matrices.get(matNum-1);		

		// A real matrix is rebuilt as a complex one of the same length before the imaginary block
		// can be stored, so the real values are kept with zero imaginary parts.
		if (mat.isReal()) {
			// Convert the real matrix to a complex one with zero imaginary part.
			int[] dim = mat.getDims();
			int tmpLength;
			DoubleMatrix m = new DoubleMatrix(new int[]{dim[0]}, false);		
			// The conversion walks the matrix in chunks the size of the incoming block, starting
			// at index 1.
			for (int i = 1; i <= dim[0]; i = i + uImagBlock.length) {
				if (i + uImagBlock.length -1 < dim[0]) {
					tmpLength = i + uImagBlock.length -1;
				}
				else {
					tmpLength = dim[0];
				}
				double[] cVals = interleaveComplex(mat.getValues(i, i + tmpLength), com.zentaria.util.methods.ArrayUtil.filled(tmpLength, 0.0));
				m.setValuesAt(cVals, block);
			}
			mat = m;
		}
		
		// The length check comes after conversion, so the grown matrix is always complex.
		int[] dim = mat.getDims();
		if (dim[0] < endIndex) {
			DoubleMatrix m = new DoubleMatrix(new int[]{endIndex}, false);		
			m.copyFrom(mat);
			mat = m;
		}
		
		// Keep the stored real part and interleave it with the new imaginary values.
		double[] realPart = getRealPartRange(mat, block, block + uImagBlock.length-1);
		// The existing real values in the block's range are paired with the new imaginary values,
		// so only the imaginary part changes.
		double[] imagVals = interleaveComplex(realPart, uImagBlock);
		mat.setValuesAt(imagVals, block);
		
		matrices.set(matNum-1, mat);
	}
	
} //SolverSequenceImpl
