/*
 * Wraps a solver sequence entity and serves its solution data: it reads solution vectors, time
 * derivatives and parameter values in real or imaginary form, writes them, and builds a solution
 * from vectors the caller supplies. Readers check the solution with checkInitialized or
 * checkSolutionNumber, take a NativeArray from a step's AfterBuildData and split interleaved
 * complex data with keepReal and keepImag. Writers first go through getEditableSolutionNative, and
 * doCreateSolution turns the collected matrices and parameter list into AfterBuildData through
 * fillSolutionData. doRun walks the active feature list with one ListIterator, repositioning it
 * for for/endfor loops, and doUpdateSolution reruns a study step using the stored parameter
 * values. The run, update and clear methods switch the solver mode to RUNNING and set DONE again
 * in finally blocks.
 */
package com.zentaria.model.method;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.automodeling.AutoSolverManager;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.MatchTagContainer;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelTags;
import com.zentaria.model.dbimodel.NumericalFeature;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.SOLSEQ_TYPES;
import com.zentaria.model.dbimodel.SOLVER_MODE;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SOL_TYPES;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.operations.ISolverPropCollector;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.properties.ModelEntityPropSetVisibilityConstraint;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelReductionUtil;
import com.zentaria.model.util.ModelStudyUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativemph.util.ParamListUtil;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.PlotRenderer;
import com.zentaria.nativeutil.RendererManager;
import com.zentaria.nativeutil.array.NativeArray;
import com.zentaria.nativeutil.array.NativeArrayGroup;
import com.zentaria.nativeutil.license.LicenseCheckout;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.runnable.ProgressInfo;
import com.zentaria.systemutils.MemoryUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlDoubleList;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import org.xml.sax.helpers.AttributesImpl;

public class SolverSequenceMethod extends ModelEntityMethod {
   /**
    * Maps the cluster storage property name to its display label; createEntityPropSet reads the
    * label when it builds the StringProp. LinkedHashMap keeps insertion order.
    */
   private static final Map<String, String> storageLabels = new LinkedHashMap<>();

   static {
      storageLabels.put("clusterStorage", "Storage");
   }

   /**
    * getMe casts the wrapped entity to SolverSequence, so the entity passed here must be one, or
    * every later getMe call throws ClassCastException.
    */
   public SolverSequenceMethod(PrimitiveModelEntity primitiveModelEntity) {
      super(primitiveModelEntity);
   }

   /**
    * Every method in this class reaches the sequence through this cast, so callers see the typed
    * entity instead of the generic one from getEntity.
    */
   @Override
   public SolverSequence getMe() {
      return (SolverSequence) this.getEntity();
   }

   /**
    * The raw setter is called only when the type really changes; passing the current value does
    * nothing.
    */
   public void setSolType(SOLSEQ_TYPES solType) {
      if (solType == getMe().getSolType()) {
         return;
      }
      getMe().setSolTypeRaw(solType);
   }

   /**
    * The same no-change guard as setSolType. doUpdateSolution, doRun, doClearSolution and
    * doClearSolutionData move the mode to RUNNING and back to DONE through this method.
    */
   public void setSolverMode(SOLVER_MODE mode) {
      if (mode == getMe().getSolverMode()) {
         return;
      }
      getMe().setSolverModeRaw(mode);
   }

   /**
    * Shorthand for the real part of U at the current step.
    */
   public double[] doGetU() {
      return this.doGetU(true);
   }

   /**
    * Needs an initialized solution. U is read from the current step of the active Solution. For
    * complex storage the result is half the stored length; asking for the imaginary part of real
    * data gives zeros of the full length.
    */
   public double[] doGetU(boolean real) {
      this.checkInitialized();
      final NativeArray vec = this.getMe().getSolution().getCurrentStep().getStepData().getArray("U");
      return this.selectVector(vec, real);
   }

   /**
    * The name is upper-cased with the English locale, so the lookup does not depend on the default
    * locale, and the enum ordinal is passed as the vector kind. An unknown name throws
    * IllegalArgumentException from valueOf, which becomes an FlException. A null name is not
    * caught and throws NullPointerException.
    */
   public int doGetNU(final String s) {
      this.checkInitialized();
      try {
         final SOL_TYPES t = SOL_TYPES.valueOf(s.toUpperCase(Locale.ENGLISH));
         return this.getMe().getSolution().getVectorLength(t.ordinal());
      } catch (IllegalArgumentException ex) {
         throw new FlException("Unknown_solution_type_#" + s);
      }
   }

   /**
    * A sequence derived from a ReducedModel that is still in the model does not count as derived.
    * Every other case follows the superclass answer.
    */
   @Override
   public boolean isDerivedEntity() {
      if (!super.isDerivedEntity()) {
         return false;
      }
      final ModelEntity entity = this.getMe().getDerivedFrom();
      if (entity instanceof ReducedModel && entity.isInModel()) {
         return false;
      }
      return true;
   }

   /**
    * solnum is 1-based across all solutions. getISol maps solnum - 1 to a pair {solution index,
    * step index}, and the step index must lie in 0..getNumSolutions()-1 of that solution. For
    * example, a solution with 5 steps accepts step indices 0 to 4, and a mapped index of 5 throws
    * Solnum_out_of_range. It calls checkInitialized first, so an uninitialized sequence fails with
    * that message instead.
    */
   private void checkSolutionNumber(final int solnum) {
      this.checkInitialized();
      final SolutionNative xsol = this.getMe().getSolutionnative();
      final int[] indices = xsol.getISol(solnum - 1);
      final int sols = xsol.getSolution(indices[0]).getNumSolutions() - 1;
      if (indices[1] < 0 || indices[1] > sols) {
         throw new FlException("Solnum_out_of_range");
      }
   }

   /**
    * Null-safe: when no Solution is attached the answer is false, not an exception.
    */
   public boolean doIsInitialized() {
      if (this.getMe().getSolution() != null && this.getMe().getSolution().isInitialized()) {
         return true;
      }
      return false;
   }

   /**
    * Every reader that uses the current step calls this guard first.
    */
   private void checkInitialized() {
      if (!this.doIsInitialized()) {
         throw new FlException("Solution_not_initialized");
      }
   }

   /**
    * Chooses the real or the imaginary half of a whole vector.
    */
   private double[] selectVector(final NativeArray vec, final boolean real) {
      return (real) ? this.getRealVector(vec) : this.getImagVector(vec);
   }

   /**
    * Like selectVector, but for entry i of an array group, which is where SENS data is stored.
    */
   private double[] selectVectorAt(final NativeArrayGroup dyn, final int i, final boolean real) {
      return (real) ? this.getRealDynamic(dyn, i) : this.getImagDynamic(dyn, i);
   }

   /**
    * A first dimension of zero gives an empty array. Otherwise the realness flag tells keepReal
    * whether the data is interleaved complex or plain real.
    */
   public double[] getRealVector(final NativeArray vec) {
      final boolean hasVal = vec.getDims()[0] > 0;
      return this.keepReal(hasVal ? vec.getData() : new double[0], hasVal && vec.isReal());
   }

   /**
    * Emptiness is judged from the dimensions of entry 0 for every t, while the data and realness
    * come from entry t itself.
    */
   private double[] getRealDynamic(final NativeArrayGroup dyn, final int t) {
      final boolean hasVal = dyn.getDimsAt(0)[0] > 0;
      return this.keepReal(hasVal ? dyn.getDataAt(t) : new double[0], hasVal && dyn.isRealAt(t));
   }

   /**
    * Real data gives an array of zeros of the same length; complex data gives the odd positions.
    */
   public double[] getImagVector(final NativeArray vec) {
      final boolean hasVal = vec.getDims()[0] > 0;
      return this.keepImag(hasVal ? vec.getData() : new double[0], hasVal && vec.isReal());
   }

   /**
    * Group counterpart of getImagVector: emptiness comes from entry 0, data and realness from
    * entry t.
    */
   private double[] getImagDynamic(final NativeArrayGroup dyn, final int t) {
      final boolean hasVal = dyn.getDimsAt(0)[0] > 0;
      return this.keepImag(hasVal ? dyn.getDataAt(t) : new double[0], hasVal && dyn.isRealAt(t));
   }

   /**
    * Block form of selectVector. from and to go unchanged to the block getters.
    */
   private double[] selectVectorBlock(final NativeArray vec, final boolean real, final int from, final int to) {
      return (real) ? this.getRealVectorBlock(vec, from, to) : this.getImagVectorBlock(vec, from, to);
   }

   /**
    * Block form of selectVectorAt for entry i of a group.
    */
   private double[] selectVectorBlockAt(final NativeArrayGroup dyn, final int i, final boolean real, final int from, final int to) {
      return (real) ? this.getRealDynamicBlock(dyn, i, from, to) : this.getImagDynamicBlock(dyn, i, from, to);
   }

   /**
    * Bounds go straight to NativeArray.getBlock. Within this class they are 1-based and inclusive,
    * as setImagBlockInto shows when it steps i2 from 1 with end min(i2 + len - 1, n). A complex
    * block comes back interleaved and keepReal halves it.
    */
   public double[] getRealVectorBlock(final NativeArray vec, final int from, final int to) {
      final boolean hasVal = vec.getDims()[0] > 0;
      return this.keepReal(hasVal ? vec.getBlock(from, to) : new double[0], hasVal && vec.isReal());
   }

   /**
    * Group version of getRealVectorBlock; emptiness is judged from entry 0.
    */
   private double[] getRealDynamicBlock(final NativeArrayGroup dyn, final int t, final int from, final int to) {
      final boolean hasVal = dyn.getDimsAt(0)[0] > 0;
      return this.keepReal(hasVal ? dyn.getBlockAt(t, from, to) : new double[0], hasVal && dyn.isRealAt(t));
   }

   /**
    * setBlockInto and setImagBlockInto call this to keep the part of a block they are not
    * overwriting.
    */
   public double[] getImagVectorBlock(final NativeArray vec, final int from, final int to) {
      final boolean hasVal = vec.getDims()[0] > 0;
      return this.keepImag(hasVal ? vec.getBlock(from, to) : new double[0], hasVal && vec.isReal());
   }

   /**
    * Group version of getImagVectorBlock; SENS blocks are read through it.
    */
   private double[] getImagDynamicBlock(final NativeArrayGroup dyn, final int t, final int from, final int to) {
      final boolean hasVal = dyn.getDimsAt(0)[0] > 0;
      return this.keepImag(hasVal ? dyn.getBlockAt(t, from, to) : new double[0], hasVal && dyn.isRealAt(t));
   }

   // Complex data is stored interleaved: real at even, imaginary at odd positions.
   private double[] keepReal(final double[] u, final boolean real) {
      // Empty or real input is returned as the same array, not a copy. Complex input keeps the
      // even positions, so {1,2,3,4} becomes {1,3}. An odd length drops the last value because of
      // the integer division.
      if (u.length == 0 || real) {
         return u;
      }
      final double[] ret = new double[u.length / 2];
      for (int i = 0; i < ret.length; ++i) {
         ret[i] = u[2 * i];
      }
      return ret;
   }

   /**
    * Real input gives a new zero-filled array of the same length; the explicit loop only repeats
    * Java's default zeros. Complex input keeps the odd positions, so {1,2,3,4} becomes {2,4}.
    * Empty input is returned as it is.
    */
   private double[] keepImag(final double[] u, final boolean real) {
      if (u.length == 0) {
         return u;
      }
      double[] ret = null;
      if (real) {
         ret = new double[u.length];
         for (int i = 0; i < ret.length; ++i) {
            ret[i] = 0.0;
         }
      } else {
         ret = new double[u.length / 2];
         for (int i = 0; i < ret.length; ++i) {
            ret[i] = u[2 * i + 1];
         }
      }
      return ret;
   }

   /**
    * Both parts must have the same length. The array has dimension {n} with the complex flag
    * (false), and its data holds 2n interleaved values.
    */
   public NativeArray createComplex(final double[] real, final double[] imag) {
      if (real.length != imag.length) {
         throw new FlException("Size_of_real_part_mismatches_size_of_imaginary_part");
      }
      final NativeArray vec = new NativeArray(new int[] { real.length }, false);
      vec.setData(this.createComplexVector(real, imag));
      return vec;
   }

   /**
    * Interleaves the two parts, so real {1,3} and imag {2,4} give {1,2,3,4}. There is no length
    * check here: a shorter imag array throws ArrayIndexOutOfBoundsException, and extra imag values
    * are ignored.
    */
   public double[] createComplexVector(final double[] real, final double[] imag) {
      final double[] vec = new double[real.length * 2];
      for (int i = 0; i < real.length; ++i) {
         vec[2 * i] = real[i];
         vec[2 * i + 1] = imag[i];
      }
      return vec;
   }

   /**
    * Returns {ngdofFull of the current Solution, its number of steps}. For a multi-field native
    * only the current Solution is counted; doGetSize(int) gives per-field sizes.
    */
   public int[] doGetSize() {
      this.checkInitialized();
      final int ndof = this.getMe().getSolution().getProperties().getIntValue("ngdofFull");
      final int nsol = this.getMe().getSolution().getNumSolutions();
      return new int[] { ndof, nsol };
   }

   /**
    * Real U of global solution number solnum.
    */
   public double[] doGetU(final int solnum) {
      return this.getUValues(solnum, true);
   }

   /**
    * Validates solnum, then reads U from the step that getSolutionData maps it to.
    */
   private double[] getUValues(final int solnum, final boolean real) {
      this.checkSolutionNumber(solnum);
      final NativeArray vec = this.getSolutionData(solnum).getArray("U");
      return this.selectVector(vec, real);
   }

   /**
    * Maps the 1-based solnum through getISol to {solution index, step index} and returns that
    * step's build data. It returns null when there is no native solution.
    */
   private AfterBuildData getSolutionData(final int solnum) {
      final SolutionNative xsol = this.getMe().getSolutionnative();
      if (xsol == null) {
         return null;
      }
      final int[] sols = xsol.getISol(solnum - 1);
      final Solution solution = xsol.getSolution(sols[0]);
      final AfterBuildData sd = solution.getStep(sols[1]).getStepData();
      return sd;
   }

   /**
    * Real part of a named vector kind for global solution solnum.
    */
   public double[] doGetU(final int solnum, final String soltype) {
      return this.getUValuesOfType(solnum, soltype, true);
   }

   /**
    * The kind name is upper-cased in English. SOL reads U; ADJ, LINPOINT, FSENS and REACF read the
    * array named after the upper-cased kind; SENS reads entry 0 of the array group with that name.
    * Names that are not enum constants fail in valueOf before the switch, so the default branch is
    * reached only by constants the switch does not list.
    */
   private double[] getUValuesOfType(final int solnum, final String soltype, final boolean real) {
      this.checkSolutionNumber(solnum);
      NativeArray vec = null;
      final SOL_TYPES t = SOL_TYPES.valueOf(soltype.toUpperCase(Locale.ENGLISH));
      switch (t) {
         case SOL:
            vec = this.getSolutionData(solnum).getArray("U");
            break;
         case ADJ:
         case LINPOINT:
         case FSENS:
         case REACF:
            vec = this.getSolutionData(solnum).getArray(soltype.toUpperCase(Locale.ENGLISH));
            break;
         case SENS:
            return this.selectVectorAt(this.getSolutionData(solnum).getArrayGroup(soltype.toUpperCase(Locale.ENGLISH)), 0, real);
         default:
            throw new FlException("Unknown_solution_type_#" + soltype);
      }
      return this.selectVector(vec, real);
   }

   /**
    * Like doGetU(solnum, soltype), with a 1-based index that only SENS uses.
    */
   public double[] doGetU(final int solnum, final String soltype, final int index) {
      return this.getUValuesOfTypeAt(solnum, soltype, index, true);
   }

   /**
    * index is 1-based and applies only to SENS, where entry index - 1 of the group is read. All
    * other kinds ignore it.
    */
   private double[] getUValuesOfTypeAt(final int solnum, final String soltype, final int index, final boolean real) {
      this.checkSolutionNumber(solnum);
      NativeArray vec = null;
      final SOL_TYPES t = SOL_TYPES.valueOf(soltype.toUpperCase(Locale.ENGLISH));
      switch (t) {
         case SOL:
            vec = this.getSolutionData(solnum).getArray("U");
            break;
         case ADJ:
         case LINPOINT:
         case FSENS:
         case REACF:
            vec = this.getSolutionData(solnum).getArray(soltype.toUpperCase(Locale.ENGLISH));
            break;
         case SENS:
            return this.selectVectorAt(this.getSolutionData(solnum).getArrayGroup(soltype.toUpperCase(Locale.ENGLISH)), index - 1, real);
         default:
            throw new FlException("Unknown_solution_type_#" + soltype);
      }
      return this.selectVector(vec, real);
   }

   /**
    * Returns the whole flat real parameter list for every solution, without slicing.
    */
   public double[] doGetPVals() {
      this.checkInitialized();
      return this.getMe().getSolutionnative().getTListReal();
   }

   /**
    * Returns only the parameter tuple that belongs to solution solnum.
    */
   public double[] doGetPVals(final int solnum) {
      this.checkSolutionNumber(solnum);
      final double[] pvals = this.doGetPVals();
      return this.getParamValuesAt(solnum, pvals);
   }

   /**
    * The flat list is laid out solution by solution, with np values each, so solution k uses
    * indices (k-1)*np to k*np-1. For example, np = 2 and solnum = 3 read indices 4 and 5. With no
    * parameter names the result is empty.
    */
   private double[] getParamValuesAt(final int solnum, final double[] pvals) {
      final int np = this.getMe().getSolutionnative().getPName().length;
      final double[] ret = new double[np];
      for (int i = 0; i < ret.length; ++i) {
         ret[i] = pvals[(solnum - 1) * np + i];
      }
      return ret;
   }

   /**
    * Real Udot of the current step; only allowed for time analyses.
    */
   public double[] doGetUDot() {
      return this.getUDotValues(true);
   }

   /**
    * Only the TIME analysis type stores Udot. Every other type, TIMEPARAMETRIC included, throws
    * naming the analysis type.
    */
   private double[] getUDotValues(final boolean real) {
      this.checkInitialized();
      final SOL_ANALYSIS_TYPES soltype = this.getMe().getSolutionnative().getAnalysisType();
      switch (soltype) {
         case TIME:
            NativeArray vec = this.getMe().getSolution().getCurrentStep().getStepData().getArray("Udot");
            return this.selectVector(vec, real);
         default:
            throw new FlException("Time_derivative_not_supported_for_#" + this.getMe().getSolutionnative().getAnalysisType());
      }
   }

   /**
    * Real Udot of global solution solnum.
    */
   public double[] doGetUDot(final int solnum) {
      return this.getUDotValuesAt(solnum, true);
   }

   /**
    * There is no default branch, so every type except TIME falls through to the throw after the
    * switch.
    */
   private double[] getUDotValuesAt(final int solnum, final boolean real) {
      this.checkSolutionNumber(solnum);
      final SOL_ANALYSIS_TYPES soltype = this.getMe().getSolutionnative().getAnalysisType();
      switch (soltype) {
         case TIME:
            NativeArray vec = this.getSolutionData(solnum).getArray("Udot");
            return this.selectVector(vec, real);
      }
      throw new FlException("Time_derivative_not_supported_for_#" + this.getMe().getSolutionnative().getAnalysisType());
   }

   /**
    * Imaginary twin of doGetU(). The imaginary variants below differ from their real forms only by
    * the false flag.
    */
   public double[] doGetUImag() {
      return this.doGetU(false);
   }

   /**
    * Imaginary part of U for global solution solnum.
    */
   public double[] doGetUImag(final int solnum) {
      return this.getUValues(solnum, false);
   }

   public double[] doGetUImag(final int solnum, final String soltype) {
      return this.getUValuesOfType(solnum, soltype, false);
   }

   public double[] doGetUImag(final int solnum, final String soltype, final int index) {
      return this.getUValuesOfTypeAt(solnum, soltype, index, false);
   }

   /**
    * Imaginary counterpart of doGetPVals, read from the native imaginary list.
    */
   public double[] doGetPValsImag() {
      this.checkInitialized();
      return this.getMe().getSolutionnative().getTListImag();
   }

   /**
    * Slices the imaginary parameter list with the same solution-major layout as doGetPVals(int).
    */
   public double[] doGetPValsImag(final int solnum) {
      this.checkSolutionNumber(solnum);
      final double[] pvals = this.doGetPValsImag();
      return this.getParamValuesAt(solnum, pvals);
   }

   /**
    * Imaginary Udot of the current step; only allowed for TIME analyses.
    */
   public double[] doGetUDotImag() {
      return this.getUDotValues(false);
   }

   public double[] doGetUDotImag(final int solnum) {
      return this.getUDotValuesAt(solnum, false);
   }

   /**
    * Binds the sequence to the study, then detaches every solver listed by the study feature. The
    * flag is set only after that loop, so this sequence ends attached even if the loop detached it
    * as well.
    */
   public void attach(final String study) {
      this.getMe().study(study);
      for (final SolverSequence sol : this.getMe().getStudyFeature().getSolvers()) {
         sol.detach();
      }
      this.getMe().setAttachedFlag(true);
   }

   /**
    * Reports whether the current step stores U as real rather than interleaved complex data.
    */
   public boolean isRealU() {
      this.checkInitialized();
      return this.getMe().getSolution().getCurrentStep().getStepData().getArray("U").isReal();
   }

   /**
    * Realness of U for global solution solnum.
    */
   public boolean isRealU(final int solnum) {
      this.checkSolutionNumber(solnum);
      return this.getSolutionData(solnum).getArray("U").isReal();
   }

   /**
    * Same kind selection as getUValuesOfType; for SENS the realness of group entry 0 is reported.
    */
   public boolean isRealU(final int solnum, final String soltype) {
      this.checkSolutionNumber(solnum);
      NativeArray vec = null;
      final SOL_TYPES t = SOL_TYPES.valueOf(soltype.toUpperCase(Locale.ENGLISH));
      switch (t) {
         case SOL:
            vec = this.getSolutionData(solnum).getArray("U");
            break;
         case ADJ:
         case LINPOINT:
         case FSENS:
         case REACF:
            vec = this.getSolutionData(solnum).getArray(soltype.toUpperCase(Locale.ENGLISH));
            break;
         case SENS:
            return this.getSolutionData(solnum).getArrayGroup(soltype.toUpperCase(Locale.ENGLISH)).isRealAt(0);
         default:
            throw new FlException("Unknown_solution_type_#" + soltype);
      }
      return vec.isReal();
   }

   /**
    * As above, but for SENS the realness of group entry index - 1 is reported.
    */
   public boolean isRealU(final int solnum, final String soltype, final int index) {
      this.checkSolutionNumber(solnum);
      NativeArray vec = null;
      final SOL_TYPES t = SOL_TYPES.valueOf(soltype.toUpperCase(Locale.ENGLISH));
      switch (t) {
         case SOL:
            vec = this.getSolutionData(solnum).getArray("U");
            break;
         case ADJ:
         case LINPOINT:
         case FSENS:
         case REACF:
            vec = this.getSolutionData(solnum).getArray(soltype.toUpperCase(Locale.ENGLISH));
            break;
         case SENS:
            return this.getSolutionData(solnum).getArrayGroup(soltype.toUpperCase(Locale.ENGLISH)).isRealAt(index - 1);
         default:
            throw new FlException("Unknown_solution_type_#" + soltype);
      }
      return vec.isReal();
   }

   /**
    * Parameter values count as real when the imaginary list is all zeros, even if it is present.
    */
   public boolean isRealPVals() {
      this.checkInitialized();
      return ArrayUtil.isAllZero(this.getMe().getSolution().getImagTList());
   }

   /**
    * Realness of the current Udot; any analysis type other than TIME throws.
    */
   public boolean isRealUDot() {
      this.checkInitialized();
      final SOL_ANALYSIS_TYPES soltype = this.getMe().getSolutionnative().getAnalysisType();
      switch (soltype) {
         case TIME:
            return this.getMe().getSolution().getCurrentStep().getStepData().getArray("Udot").isReal();
         default:
            throw new FlException("Time_derivative_not_supported_for_#" + this.getMe().getSolutionnative().getAnalysisType());
      }
   }

   /**
    * Realness of Udot for solution solnum; any analysis type other than TIME throws.
    */
   public boolean isRealUDot(final int solnum) {
      this.checkSolutionNumber(solnum);
      final SOL_ANALYSIS_TYPES soltype = this.getMe().getSolutionnative().getAnalysisType();
      switch (soltype) {
         case TIME:
            return this.getSolutionData(solnum).getArray("Udot").isReal();
         default:
            throw new FlException("Time_derivative_not_supported_for_#" + this.getMe().getSolutionnative().getAnalysisType());
      }
   }

   /**
    * Block read of U at the current step. Bounds follow the 1-based inclusive convention of
    * getRealVectorBlock.
    */
   public double[] getUBlock(final boolean real, final int from, final int to) {
      this.checkInitialized();
      final NativeArray vec = this.getMe().getSolution().getCurrentStep().getStepData().getArray("U");
      return this.selectVectorBlock(vec, real, from, to);
   }

   /**
    * Block read of U for global solution solnum.
    */
   public double[] getUBlock(final int solnum, final boolean real, final int from, final int to) {
      this.checkSolutionNumber(solnum);
      final NativeArray vec = this.getSolutionData(solnum).getArray("U");
      return this.selectVectorBlock(vec, real, from, to);
   }

   /**
    * Block read of a named vector kind; SENS uses group entry 0.
    */
   public double[] getUBlock(final int solnum, final String soltype, final boolean real, final int from, final int to) {
      this.checkSolutionNumber(solnum);
      NativeArray vec = null;
      final SOL_TYPES t = SOL_TYPES.valueOf(soltype.toUpperCase(Locale.ENGLISH));
      switch (t) {
         case SOL:
            vec = this.getSolutionData(solnum).getArray("U");
            break;
         case ADJ:
         case LINPOINT:
         case FSENS:
         case REACF:
            vec = this.getSolutionData(solnum).getArray(soltype.toUpperCase(Locale.ENGLISH));
            break;
         case SENS:
            return this.selectVectorBlockAt(this.getSolutionData(solnum).getArrayGroup(soltype.toUpperCase(Locale.ENGLISH)), 0, real, from, to);
         default:
            throw new FlException("Unknown_solution_type_#" + soltype);
      }
      return this.selectVectorBlock(vec, real, from, to);
   }

   /**
    * As above, but SENS uses group entry index - 1.
    */
   public double[] getUBlock(final int solnum, final String soltype, final int index, final boolean real, final int from, final int to) {
      this.checkSolutionNumber(solnum);
      NativeArray vec = null;
      final SOL_TYPES t = SOL_TYPES.valueOf(soltype.toUpperCase(Locale.ENGLISH));
      switch (t) {
         case SOL:
            vec = this.getSolutionData(solnum).getArray("U");
            break;
         case ADJ:
         case LINPOINT:
         case FSENS:
         case REACF:
            vec = this.getSolutionData(solnum).getArray(soltype.toUpperCase(Locale.ENGLISH));
            break;
         case SENS:
            return this.selectVectorBlockAt(this.getSolutionData(solnum).getArrayGroup(soltype.toUpperCase(Locale.ENGLISH)), index - 1, real, from, to);
         default:
            throw new FlException("Unknown_solution_type_#" + soltype);
      }
      return this.selectVectorBlock(vec, real, from, to);
   }

   /**
    * Block read of Udot at the current step; allowed only for TIME.
    */
   public double[] getUDotBlock(final boolean real, final int from, final int to) {
      this.checkInitialized();
      final SOL_ANALYSIS_TYPES soltype = this.getMe().getSolutionnative().getAnalysisType();
      switch (soltype) {
         case TIME:
            NativeArray vec = this.getMe().getSolution().getCurrentStep().getStepData().getArray("Udot");
            return this.selectVectorBlock(vec, real, from, to);
         default:
            throw new FlException("Time_derivative_not_supported_for_#" + this.getMe().getSolutionnative().getAnalysisType());
      }
   }

   /**
    * Block read of Udot for solution solnum; other types fall through to the throw after the
    * switch.
    */
   public double[] getUDotBlock(final int solnum, final boolean real, final int from, final int to) {
      this.checkSolutionNumber(solnum);
      final SOL_ANALYSIS_TYPES soltype = this.getMe().getSolutionnative().getAnalysisType();
      switch (soltype) {
         case TIME:
            NativeArray vec = this.getSolutionData(solnum).getArray("Udot");
            return this.selectVectorBlock(vec, real, from, to);
      }
      throw new FlException("Time_derivative_not_supported_for_#" + this.getMe().getSolutionnative().getAnalysisType());
   }

   /**
    * Solution type codes 0 and 3 give solution 1, codes 1 and 2 give the last solution (the step
    * count). Any other code throws. doGetDefaultSolnum repeats this mapping.
    */
   public int getDefaultSolnum() {
      this.checkInitialized();
      final Solution solution = this.getMe().getSolution();
      int defsolnum = -1;
      switch (solution.getSolutionType()) {
         case 0:
            defsolnum = 1;
            break;
         case 1:
            defsolnum = solution.getNumSolutions();
            break;
         case 2:
            defsolnum = solution.getNumSolutions();
            break;
         case 3:
            defsolnum = 1;
            break;
         default:
            throw new FlException("Unknown_solution_type");
      }
      return defsolnum;
   }

   /**
    * Sets up the continuation of a run that stopped part-way, then runs up to the last study step
    * reached. The first loop finds the first active feature that is not built; endFeature is the
    * last feature before it. A feature that is not built but has status BUILT is passed over when
    * an auto-remesh step is active.
    */
   public void doContinueRun() {
      final SolutionNative xsol = this.getMe().getSolutionnative();
      final SOL_ANALYSIS_TYPES soltype = xsol.getAnalysisType();
      SolverFeature endFeature = null;
      SolverFeature startFeature = null;
      for (final PropFeature fs : this.getMe().getFeature().getActiveList()) {
         final SolverFeature feature = (SolverFeature)fs;
         if (!feature.isBuilt() && (feature.getStatus() != FEATURE_STATUS.BUILT || !this.hasActiveAutoRemesh())) {
            startFeature = feature;
            break;
         }
         endFeature = feature;
      }
      SolverFeature endfeature = null;
      // Records the last study step up to and including startFeature. The tag test comes after the
      // recording, so startFeature counts when it is a study step itself. When nothing is
      // unfinished (startFeature is null), the whole list is scanned.
      for (final PropFeature pfs : this.getMe().getFeature().getActiveList()) {
         if (SolverOperationNames.Names.STUDYSTEP.getPrimaryName().equals(pfs.getOperationID())) {
            endfeature = (SolverFeature)pfs;
         }
         if (startFeature != null && pfs.tag().equals(startFeature.tag())) {
            break;
         }
      }
      // Continuation is set up only when the last finished feature is a dependent-variables step.
      // Note the order of arguments passed to setContinueParams2: the variables step (endFeature)
      // comes first and the solver step (startFeature) second.
      if (endFeature != null && SolverOperationNames.Names.VARS.getPrimaryName().equals(endFeature.getOperationID())) {
         if (!SolverOperationNames.Names.TIME.getPrimaryName().equals(startFeature.getOperationID()) && !SolverOperationNames.Names.TIMEDISC.getPrimaryName().equals(startFeature.getOperationID())) {
            // For a stationary solver: with adaptation, the sequence continues from its own
            // solution only if the adaptation has a study step. A parametric result hands its
            // stored parameter tuples to setContinueParams2. A plain stationary result continues
            // only if exactly one value was stored.
            if (SolverOperationNames.Names.STAT.getPrimaryName().equals(startFeature.getOperationID())) {
               final double[] tlist = xsol.getTListReal();
               final SolverFeature adap = ModelInternalUtil.hasActiveAdapt(startFeature);
               if (adap != null) {
                  if (ModelStudyUtil.getAdapStudyStep(adap) != null) {
                     ((ISolverOperation)endFeature.getOperation()).setContinueFromSolution(this.getEntityTag());
                  }
               } else if (soltype == SOL_ANALYSIS_TYPES.PARAMETRIC) {
                  this.setContinueParams2(xsol, endFeature, startFeature, tlist, SolverOperationNames.Names.PARAM.getPrimaryName());
               } else if (soltype == SOL_ANALYSIS_TYPES.STATIONARY && tlist.length == 1) {
                  ((ISolverOperation)endFeature.getOperation()).setContinueFromSolution(this.getEntityTag());
               }
            } else if (SolverOperationNames.Names.OPT.getPrimaryName().equals(startFeature.getOperationID())) {
               ((ISolverOperation)endFeature.getOperation()).setContinueFromSolution(this.getEntityTag());
            } else if (SolverOperationNames.Names.EIG.getPrimaryName().equals(startFeature.getOperationID()) && xsol.getPName().length > 0 && !xsol.hasMpfParams()) {
               // Eigenvalue continuation is set up only when parameter names exist and the native
               // reports no mpf parameters.
               this.setContinueParams2(xsol, endFeature, startFeature, xsol.getTListReal(), SolverOperationNames.Names.EIGPARAM.getPrimaryName());
            }
         } else if (this.hasActiveTimeAdaption()) {
            ((ISolverOperation)endFeature.getOperation()).setContinueFromSolution(this.getEntityTag());
         } else if (soltype == SOL_ANALYSIS_TYPES.TIME || soltype == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC) {
            // A time-parametric run first passes its tuples on, then reduces the list to the
            // values returned for t, so the direction check below works on times only.
            final boolean isparam = soltype == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC;
            double[] tlist2 = xsol.getTListReal();
            if (isparam) {
               this.setContinueParams2(xsol, endFeature, startFeature, tlist2, SolverOperationNames.Names.TIMEPARAM.getPrimaryName());
               tlist2 = ParamListUtil.getValues("t", tlist2.length, tlist2, xsol.getPName());
            }
            // At least two stored times are needed to tell the direction. A pure time run also
            // marks the variables step to continue from this solution; the parametric case did
            // that inside setContinueParams2.
            if (tlist2.length > 1) {
               if (!isparam) {
                  ((ISolverOperation)endFeature.getOperation()).setContinueFromSolution(this.getEntityTag());
               }
               // Continue only if the stored times and the new time list run in the same direction.
               final int direction = (tlist2[1] - tlist2[0] < 0.0) ? -1 : 1;
               // The solver's own time list in base units; a single value t is treated as {0, t}.
               // Multiplying by direction makes the skip test work for falling lists too. For
               // example, with stored times {0, 0.5, 1} and a base list {0, 0.5, 1, 1.5, 2}, t0 =
               // 1, the loop stops at i = 3, the new list is {1, 1.5, 2}, and index 2 goes to
               // setContinueTList.
               double[] tbase = ModelInternalUtil.getTlistBaseUnit(startFeature);
               if (tbase.length == 1) {
                  tbase = new double[] { 0.0, tbase[0] };
               }
               final int baseDirection = (tbase[1] - tbase[0] < 0.0) ? -1 : 1;
               // If the stored times and the base list run in opposite directions, no continuation
               // time list is set and the solver keeps its own.
               if (direction == baseDirection) {
                  final double t0 = tlist2[tlist2.length - 1];
                  int i = 0;
                  while (i < tbase.length && direction * tbase[i] <= direction * t0) {
                     ++i;
                  }
                  final FlDoubleList tlistnew = new FlDoubleList();
                  tlistnew.add(t0);
                  for (int j = i; j < tbase.length; ++j) {
                     tlistnew.add(tbase[j]);
                  }
                  ((ISolverOperation)startFeature.getOperation()).setContinueTList(tlistnew.toArray(), i - 1);
               }
            }
         }
      }
      // The run always starts at the beginning. It ends at the last study step reached, or runs
      // the whole sequence when none was found.
      if (endfeature != null) {
         this.doRun(endfeature.tag(), null, false);
      } else {
         this.doRun(null, null, false);
      }
   }

   /**
    * Looks only at direct children of features whose operation id is literally "Time" or
    * "TimeDiscrete". It returns true on the first active time-adaption or auto-remesh child.
    */
   private boolean hasActiveTimeAdaption() {
      for (final PropFeature pfs : this.getMe().feature()) {
         if (!pfs.getOperationID().equals("Time") && !pfs.getOperationID().equals("TimeDiscrete")) {
            continue;
         }
         for (final PropFeature fs : pfs.getFeature()) {
            if ((fs.getType().equals(SolverOperationNames.Names.TIMEADAPTION.getPrimaryName()) || fs.getType().equals(SolverOperationNames.Names.AUTOREMESH.getPrimaryName())) && ((SolverFeature)fs).isActive()) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Narrower than hasActiveTimeAdaption: only "Time" parents and only auto-remesh children count.
    */
   private boolean hasActiveAutoRemesh() {
      for (final PropFeature pfs : this.getMe().feature()) {
         if (!pfs.getOperationID().equals("Time")) {
            continue;
         }
         for (final PropFeature fs : pfs.getFeature()) {
            if (fs.getType().equals(SolverOperationNames.Names.AUTOREMESH.getPrimaryName()) && ((SolverFeature)fs).isActive()) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Stores the current state key of each feature. doRun, doUpdateSolution and
    * doCreateAutoSequence call it after they finish.
    */
   private void saveStateKeys(final SolverFeatureList<? extends PropFeature> flist) {
      for (final PropFeature fs : flist) {
         fs.saveStateKey();
      }
   }

   /**
    * Lets each feature's operation register its plot-while-solving renderer before the run.
    */
   private void registerPlotRenderers() {
      for (final PropFeature fs : this.getMe().feature()) {
         final SolverFeature sf = (SolverFeature)fs;
         ((ISolverOperation)sf.getOperation()).registerPlotWhileSolvingRenderer(this.getMe(), sf);
      }
   }

   /**
    * Disposes only the renderer that is active at that moment, if any, not one renderer per
    * feature.
    */
   private void unregisterPlotRenderers() {
      final PlotRenderer cacheEvalRenderer = RendererManager.getActiveRenderer();
      if (cacheEvalRenderer != null) {
         cacheEvalRenderer.dispose();
      }
   }

   /**
    * The loop does not stop early, but the result is the same: true only if no feature reports a
    * changed state key. Callers read it before changing anything and save keys afterwards only
    * when this was true.
    */
   private boolean allStateKeysUnchanged(final SolverFeatureList<? extends PropFeature> flist) {
      boolean noChanged = true;
      for (final PropFeature fs : flist) {
         noChanged = noChanged && !fs.isStateKeyChanged();
      }
      return noChanged;
   }

   /**
    * Rebuilds the solution that holds at endFeature without rerunning finished work where
    * possible. The first pass requires every feature up to endFeature to be built and executes
    * only attribute operations, so collFeat collects their settings. If endFeature keeps a
    * solution, that solution is returned directly.
    */
   private Solution computeSolutionUpTo(final SolverFeature endFeature) throws FlException {
      final ISolverPropCollector[] collFeat = new ISolverPropCollector[1];
      Solution sol = null;
      final List<? extends PropFeature> items = this.getMe().feature().getListView();
      final ListIterator<? extends PropFeature> fIt = items.listIterator();
      while (fIt.hasNext()) {
         final SolverFeature feat = (SolverFeature)fIt.next();
         if (!feat.isBuilt()) {
            throw new FlException("x_is_not_computed#" + this.getDisplayString());
         }
         if (endFeature.equals(feat)) {
            break;
         }
         if (feat.getOperation().isAttributeOperation()) {
            ((ISolverOperation)feat.getOperation()).execute(this.getMe(), feat, collFeat);
         }
      }
      if (((ISolverOperation)endFeature.getOperation()).hasSolution()) {
         sol = ((ISolverOperation)endFeature.getOperation()).getSolution();
      }
      if (sol != null) {
         return sol;
      }
      // The backward search starts with endFeature, because the first loop stopped with the cursor
      // just past it, and finds the closest earlier feature that still holds a solution. If none
      // does, startFeature ends up as the first feature and a new empty Solution is used.
      SolverFeature startFeature = null;
      while (fIt.hasPrevious()) {
         startFeature = (SolverFeature)fIt.previous();
         if (((ISolverOperation)startFeature.getOperation()).hasSolution()) {
            sol = ((ISolverOperation)startFeature.getOperation()).getSolution();
         }
         if (sol != null) {
            break;
         }
      }
      if (startFeature == null) {
         startFeature = (SolverFeature)fIt.next();
      }
      if (sol == null) {
         sol = new Solution();
      }
      // Replays from startFeature through endFeature, executing every feature in that range and
      // only attribute operations before it. The result is the last solution produced.
      final ListIterator<? extends PropFeature> fIt2 = items.listIterator();
      boolean proceed = false;
      while (fIt2.hasNext()) {
         final SolverFeature feat2 = (SolverFeature)fIt2.next();
         if (feat2.equals(startFeature)) {
            proceed = true;
         }
         if (proceed || feat2.getOperation().isAttributeOperation()) {
            ((ISolverOperation)feat2.getOperation()).execute(this.getMe(), feat2, collFeat);
            if (((ISolverOperation)feat2.getOperation()).hasSolution()) {
               sol = ((ISolverOperation)feat2.getOperation()).getSolution();
            }
         }
         if (feat2.equals(endFeature)) {
            break;
         }
      }
      return sol;
   }

   /**
    * Collects the tags of all container children and requires exactly one child with this
    * feature's tag. From that index it walks back, itself included, to the nearest active
    * ModelEntity. It returns null if the tag is missing, appears twice, or nothing active comes
    * before it.
    */
   private SolverFeature findPreviousActiveStep(final SolverFeature feat) {
      final List<PrimitiveModelEntity> allchildren = this.getMe().getContainer().allChildren(false);
      final String[] allchildrenid = new String[allchildren.size()];
      for (int i = 0; i < allchildren.size(); ++i) {
         allchildrenid[i] = allchildren.get(i).getTag();
      }
      final int[] matches = ArrayUtil.findAll(allchildrenid, feat.tag());
      if (matches.length == 1) {
         for (int j = matches[0]; j >= 0; --j) {
            if (allchildren.get(j) instanceof ModelEntity && ((ModelEntity)allchildren.get(j)).isActive()) {
               return (SolverFeature)allchildren.get(j);
            }
         }
      }
      return null;
   }

   /**
    * Asks the reduced model this sequence comes from to refresh its data, but only while that
    * model is still in the model.
    */
   public void doUpdateReducedModelData() {
      final ModelEntity derived = this.getMe().getDerivedFrom();
      if (derived instanceof ReducedModel && derived.isInModel()) {
         ((ReducedModel)derived).getOperation().updateROMData();
      }
   }

   /**
    * Recomputes the stored solution by running one study step with the parameter values saved on
    * this sequence, then updates every local store sequence referenced by solution features. The
    * first loop counts those local STORE or PARAMSTORE sequences so the progress bar can be split
    * between them.
    */
   public SolverSequence doUpdateSolution() {
      double progressIncr = 0.0;
      double progressPerStep = 0.0;
      int numberLocalSequences = 0;
      for (final PropFeature obj : this.getMe().feature()) {
         final PropFeature feat = obj;
         if (!SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(feat.getOperation().getID()) || "none".equals(feat.getString("sol"))) {
            continue;
         }
         final SOLSEQ_TYPES type = ((SolverSequence)feat.getPropertyReference("sol")).getSolType();
         if (SOLSEQ_TYPES.PARAMSTORE != type && SOLSEQ_TYPES.STORE != type) {
            continue;
         }
         ++numberLocalSequences;
      }
      // The old Solution is wrapped in a transient native object for the whole update; the outer
      // finally deletes that object.
      final SolutionNative xsoltemp = this.getModel().sol().createTransientSolutionNative();
      final Solution oldSol = this.getMe().getSolution();
      xsoltemp.setSolution(oldSol);
      try {
         // The re-execution needs an initialized old solution. Without one only the local
         // sequences below are updated.
         if (oldSol != null && oldSol.isInitialized()) {
            SolverFeature store = null;
            boolean storeCreated = false;
            // Taken before anything changes, so the finally block saves state keys only if they
            // were in sync before the update.
            final boolean noChangedKey = this.allStateKeysUnchanged(this.getMe().feature());
            try {
               final double[] paramvals = this.getMe().getParamVals();
               final String[] paramnames = this.getMe().getParamNames();
               final String[] paramunits = this.getMe().getParamUnits();
               // applyParamValues records in ignoredUnits the previous definition of each
               // parameter it overwrites, and restoreParamValues in the finally block puts the
               // model parameters back from it.
               final Map<String, String[]> ignoredUnits = new HashMap<String, String[]>();
               try {
                  if (paramnames != null) {
                     this.applyParamValues(paramvals, paramnames, paramunits, ignoredUnits, this.getMe().getModel());
                  }
                  this.setSolverMode(SOLVER_MODE.RUNNING);
                  this.getMe().getSolutioninfo().clear(true);
                  // A save point's study field holds "study/step". When that study and step still
                  // exist, a temporary study step feature for them is created and storeCreated is
                  // set so the finally block removes it.
                  if (this.getMe().getSavePoint() != null) {
                     if (this.getMe().getSavePoint().getStudy() != null) {
                        final String[] lastStudyAndStep = this.getMe().getSavePoint().getStudy().split("/");
                        if (FlStringUtil.contains(this.getMe().getModel().study().tags(), lastStudyAndStep[0])) {
                           final Study study = this.getMe().getModel().study(lastStudyAndStep[0]);
                           if (FlStringUtil.contains(study.feature().tags(), lastStudyAndStep[1])) {
                              store = this.getMe().create(this.getMe().feature().uniquetag(SolverOperationNames.Names.STUDYSTEP.getOpCode()), SolverOperationNames.Names.STUDYSTEP.getPrimaryName());
                              store.set("study", lastStudyAndStep[0]);
                              store.set("studystep", lastStudyAndStep[1]);
                              store.set("splitcomplex", this.getMe().getSavePoint().isSplitComplex());
                              storeCreated = true;
                           }
                        }
                     }
                     // For types other than SEQUENCE the fallback is the last step of the attached
                     // study, but only if it contributes physics.
                     if (!storeCreated && SOLSEQ_TYPES.SEQUENCE != this.getMe().getSolType()) {
                        final Study study = this.getMe().getStudyFeature();
                        if (study != null) {
                           final String[] stepTags = study.feature().tags();
                           if (stepTags.length > 0 && study.feature(stepTags[stepTags.length - 1]).contributesPhysics()) {
                              store = this.getMe().create(this.getMe().feature().uniquetag(SolverOperationNames.Names.STUDYSTEP.getOpCode()), SolverOperationNames.Names.STUDYSTEP.getPrimaryName());
                              store.set("study", study.tag());
                              store.set("studystep", stepTags[stepTags.length - 1]);
                              store.set("splitcomplex", this.getMe().getSavePoint().isSplitComplex());
                              storeCreated = true;
                           }
                        }
                     }
                  }
                  // A SEQUENCE type reuses one of its own steps: the last study step at or before
                  // the current feature. If no current feature is set, the error says the study
                  // step reference is missing.
                  if (!storeCreated && SOLSEQ_TYPES.SEQUENCE == this.getMe().getSolType()) {
                     String stepTag2 = null;
                     try {
                        stepTag2 = this.getMe().current();
                     } catch (FlException e) {
                        throw new FlException("Cannot_update_a_solution_without_a_reference_to_a_study_step", e);
                     }
                     store = this.findStudyStep(stepTag2, this.getMe().feature().getListView().listIterator(), "Cannot_update_a_solution_without_a_reference_to_a_study_step");
                  }
                  if (store == null) {
                     throw new FlException("Cannot_update_a_solution_without_a_reference_to_a_study_step");
                  }
                  // Snapshot of everything setSolutionnativeData resets (parameter fields, sol
                  // type) plus the solution name. It is restored below on both success and
                  // failure.
                  final SolutionNative oldXsol = this.getMe().getSolutionnative();
                  final String oldParamToString = this.getMe().getParamToString();
                  final SOLSEQ_TYPES oldSolType = this.getMe().getSolType();
                  final String solName = (this.getMe().getSolution() == null) ? null : this.getMe().getSolution().getName();
                  final FlStringList changedSolAttributeDatasets = new FlStringList();
                  // Store-type sequences detach the datasets that point at them during the update
                  // and reattach them afterwards, whatever the outcome.
                  if (SOLSEQ_TYPES.PARAMSTORE == oldSolType || SOLSEQ_TYPES.STORE == oldSolType) {
                     for (final PropFeature datasetFeat : this.getMe().getModel().result().dataset()) {
                        if (datasetFeat.hasProperty("solution") && this.getEntityTag().equals(datasetFeat.getString("solution"))) {
                           changedSolAttributeDatasets.add(datasetFeat.tag());
                           datasetFeat.set("solution", "none");
                        }
                     }
                  }
                  try {
                     final ISolverPropCollector[] collFeat = new ISolverPropCollector[1];
                     Solution sol = oldSol;
                     double progress = progressIncr;
                     // With k local sequences, this sequence's own step gets 1/(k+1) of the bar.
                     // For k = 3 that is 0.25.
                     double step = 1.0;
                     if (numberLocalSequences > 0) {
                        step /= (double)(numberLocalSequences + 1);
                     }
                     double size = step;
                     boolean progressOpened = false;
                     try {
                        ProgressInfo.start("#" + this.getMe().label(), progress, size, new String[0], "#" + this.getMe().label(), "", 0.0, false);
                        progressOpened = true;
                        ((ISolverOperation)store.getOperation()).execute(this.getMe(), store, collFeat);
                     } catch (Throwable t) {
                        // Once the progress task is open, a cancel or stop request replaces the
                        // original exception with Update_cancelled or Update_stopped. Otherwise
                        // the original is rethrown after progress is advanced.
                        if (progressOpened) {
                           final ProgressInfo pi = ProgressInfo.current();
                           if (pi.isCanceled()) {
                              throw new FlException("Update_cancelled");
                           }
                           if (pi.isStopped()) {
                              throw new FlException("Update_stopped");
                           }
                           progressIncr += size;
                        }
                        throw t;
                     }
                     if (progressOpened) {
                        final ProgressInfo pi = ProgressInfo.current();
                        if (pi.isCanceled()) {
                           throw new FlException("Update_cancelled");
                        }
                        if (pi.isStopped()) {
                           throw new FlException("Update_stopped");
                        }
                        progressIncr += size;
                     }
                     boolean hasNewSavePoint = false;
                     // When the study step produced a solution: if save-point meshes exist and
                     // there is a save point or several fields, the native is replaced only for a
                     // single field and its info is updated from the old native. Otherwise the
                     // native is replaced and its info refreshed.
                     if (((ISolverOperation)store.getOperation()).hasSolution()) {
                        sol = ((ISolverOperation)store.getOperation()).getSolution();
                        xsoltemp.setSolution(sol);
                        if (ModelInternalUtil.hasSavePointMeshes(this.getMe()) && (this.getMe().getSavePoint() != null || this.getMe().isMulti())) {
                           if (!this.getMe().isMulti()) {
                              this.setSolutionNativeFrom(sol, oldSolType);
                           }
                           this.updateNativeInfo(oldXsol);
                           hasNewSavePoint = true;
                        } else {
                           this.setSolutionNativeFrom(sol, oldSolType);
                           this.refreshNativeInfo(oldXsol);
                        }
                     }
                     ((ISolverOperation)store.getOperation()).clear(collFeat);
                     // The stored results come from the study step alone, so all of this
                     // sequence's own features lose their solver logs and are marked
                     // NEEDS_REBUILD.
                     this.getMe().setCurrentFeature(store);
                     final ListIterator<? extends PropFeature> fIt = this.getMe().feature().getListView().listIterator();
                     while (fIt.hasNext()) {
                        final SolverFeature feat = (SolverFeature)fIt.next();
                        final ISolverOperation op = (ISolverOperation)feat.getOperation();
                        if (op.hasSolverLog()) {
                           op.clearSolverLog(feat);
                        }
                        feat.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
                     }
                     // If no properties were collected, only an empty native solution is ensured.
                     // Otherwise the native is rebuilt from sol unless the save-point meshes
                     // branch has already updated it.
                     if (collFeat[0] == null) {
                        if (this.getMe().getSolutionnative() == null || !this.getMe().getSolutionnative().getSolution().isInitialized()) {
                           this.setSolutionNativeFrom(new Solution(), oldSolType);
                        }
                     } else if (ModelInternalUtil.hasSavePointMeshes(this.getMe()) && (this.getMe().getSavePoint() != null || this.getMe().isMulti())) {
                        if (!hasNewSavePoint) {
                           this.updateNativeInfo(oldXsol);
                        }
                     } else {
                        this.setSolutionNativeFrom(sol, this.getMe().getSolType());
                        this.refreshNativeInfo(oldXsol);
                     }
                  } catch (Throwable e3) {
                     // Failure path: puts back the parameter fields, type, solution name and
                     // dataset references, then rethrows the original exception.
                     this.getMe().setParamVals(paramvals);
                     this.getMe().setParamNames(paramnames);
                     this.getMe().setParamUnits(paramunits);
                     this.getMe().setParamToString(oldParamToString);
                     this.getMe().setSolType(oldSolType);
                     if (this.getMe().getSolution() != null) {
                        this.getMe().getSolution().setName(solName);
                     }
                     for (final String dsTag : changedSolAttributeDatasets.toArray()) {
                        this.getModel().result().dataset(dsTag).set("solution", this.getEntityTag());
                     }
                     throw e3;
                  }
                  // Success path: the same restore is needed because setSolutionNativeFrom empties
                  // the parameter fields and sets the type passed to it.
                  this.getMe().setParamVals(paramvals);
                  this.getMe().setParamNames(paramnames);
                  this.getMe().setParamUnits(paramunits);
                  this.getMe().setParamToString(oldParamToString);
                  this.getMe().setSolType(oldSolType);
                  if (this.getMe().getSolution() != null) {
                     this.getMe().getSolution().setName(solName);
                  }
                  for (final String dsTag : changedSolAttributeDatasets.toArray()) {
                     this.getModel().result().dataset(dsTag).set("solution", this.getEntityTag());
                  }
               } finally {
                  // Runs even on failure, so model parameters changed by applyParamValues never
                  // outlive the update.
                  this.restoreParamValues(paramnames, ignoredUnits);
               }
            } finally {
               // Only a study step created here is removed, and only if it is still in the list.
               if (store != null && storeCreated) {
                  final String storeTag = store.tag();
                  if (FlStringUtil.contains(this.getMe().feature().tags(), storeTag)) {
                     this.getMe().feature().remove(storeTag);
                  }
               }
               if (noChangedKey) {
                  this.saveStateKeys(this.getMe().feature());
               }
            }
         }
         // Each local STORE or PARAMSTORE sequence is updated in turn. Each one gets 1/(k+1) of
         // the bar if this sequence already used a share, otherwise 1/k. For k = 2 after an own
         // update that is one third each.
         for (final PropFeature feature : this.getMe().feature()) {
            final PropFeature feat2 = feature;
            if (!SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(feat2.getOperation().getID()) || "none".equals(feat2.getString("sol"))) {
               continue;
            }
            final SolverSequence localSol = (SolverSequence)feat2.getPropertyReference("sol");
            final SOLSEQ_TYPES localType = localSol.getSolType();
            if (SOLSEQ_TYPES.PARAMSTORE != localType && SOLSEQ_TYPES.STORE != localType) {
               continue;
            }
            progressPerStep = 0.0;
            if (progressIncr > 0.0) {
               progressPerStep = 1.0 / (numberLocalSequences + 1.0);
            } else if (numberLocalSequences > 0) {
               progressPerStep = 1.0 / numberLocalSequences;
            }
            boolean progressOpened2 = false;
            try {
               ProgressInfo.start("#" + this.getMe().label(), progressIncr, progressPerStep, new String[0], "#" + localSol.label(), "", 0.0, false);
               progressOpened2 = true;
               localSol.updateSolution();
            } catch (Throwable t2) {
               if (progressOpened2) {
                  final ProgressInfo pi2 = ProgressInfo.current();
                  if (pi2.isCanceled()) {
                     throw new FlException("Update_cancelled");
                  }
                  if (pi2.isStopped()) {
                     throw new FlException("Update_stopped");
                  }
                  progressIncr += progressPerStep;
               }
               throw t2;
            }
            if (!progressOpened2) {
               continue;
            }
            final ProgressInfo pi2 = ProgressInfo.current();
            if (pi2.isCanceled()) {
               throw new FlException("Update_cancelled");
            }
            if (pi2.isStopped()) {
               throw new FlException("Update_stopped");
            }
            progressIncr += progressPerStep;
         }
      } finally {
         // Nested finally, so the mode returns to DONE and the info is touched even if deleting
         // the transient native throws.
         try {
            this.getModel().sol().deleteSolutionNative(xsoltemp);
         } finally {
            this.setSolverMode(SOLVER_MODE.DONE);
            this.getMe().getSolutioninfo().touch();
         }
      }
      return this.getMe();
   }

   /**
    * The first loop saves the current value and description of every name that is already a model
    * parameter. The second sets each name to its value with a bracketed unit, with history
    * disabled so these temporary changes are not logged. A unit is added only when a custom unit
    * is given. It is taken from the existing parameter's expression if possible, otherwise from
    * "1[unit]". paramvals must be at least as long as paramnames.
    */
   private void applyParamValues(final double[] paramvals, final String[] paramnames, final String[] paramunits, final Map<String, String[]> ignoredUnits, final Model m) {
      for (int i = 0; i < paramnames.length; ++i) {
         if (FlStringUtil.contains(m.param().varnames(), paramnames[i])) {
            ignoredUnits.put(paramnames[i], new String[] { m.param().get(paramnames[i]), m.param().descr(paramnames[i]) });
         }
      }
      for (int i = 0; i < paramnames.length; ++i) {
         String customunit = null;
         if (paramunits != null && paramunits.length > i && paramunits[i] != null && !"".equals(paramunits[i])) {
            customunit = paramunits[i];
         }
         String ignoreunit = null;
         if (m.param().hasVariable(paramnames[i])) {
            try {
               ignoreunit = ((customunit == null) ? null : this.getConverter().getUnitExpr(m.param().get(paramnames[i]), 0));
            } catch (FlException fle) {
               ignoreunit = null;
            }
         }
         if (ignoreunit == null) {
            ignoreunit = ((customunit == null) ? null : this.getConverter().getUnitExpr("1[" + customunit + "]", 0));
         }
         m.hist().disable();
         try {
            m.param().set(paramnames[i], Double.toString(paramvals[i]) + ((ignoreunit != null) ? ("[" + ignoreunit + "]") : ""));
         } finally {
            m.hist().enable();
         }
      }
   }

   /**
    * Parameters that existed before applyParamValues get their old value and description back. The
    * others were created there and are removed. A null name array does nothing, which
    * doCreateAutoSequence relies on when no tuple was applied.
    */
   private void restoreParamValues(final String[] paramnames, final Map<String, String[]> ignoredUnits) {
      if (paramnames != null) {
         final Model m = this.getMe().getModel();
         for (int i = 0; i < paramnames.length; ++i) {
            m.hist().disable();
            try {
               if (ignoredUnits.containsKey(paramnames[i])) {
                  m.param().set(paramnames[i], ignoredUnits.get(paramnames[i])[0], ignoredUnits.get(paramnames[i])[1]);
               } else {
                  m.param().remove(paramnames[i]);
               }
            } finally {
               m.hist().enable();
            }
         }
      }
   }

   /**
    * Merges information from the given native into the current one. Used on the save-point mesh
    * paths of doUpdateSolution.
    */
   private void updateNativeInfo(final SolutionNative xsoltemp) {
      this.getMe().getSolutionnative().updateInfo(xsoltemp);
   }

   /**
    * Scans forward from the iterator's position and remembers the last study step seen, stopping
    * at the feature tagged startStep, which is itself considered. If no tag matches, the whole
    * rest of the list is scanned and the last study step wins. errString is thrown when none
    * exists.
    */
   private SolverFeature findStudyStep(final String startStep, final ListIterator<? extends PropFeature> it, final String errString) {
      SolverFeature endFeature = null;
      while (it.hasNext()) {
         final SolverFeature feat = (SolverFeature)it.next();
         if (feat.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName())) {
            endFeature = feat;
         }
         if (startStep.equals(feat.tag())) {
            break;
         }
      }
      if (endFeature == null) {
         throw new FlException(errString);
      }
      return endFeature;
   }

   /**
    * Same call as updateNativeInfo; doUpdateSolution uses it after it has installed a new native.
    */
   private void refreshNativeInfo(final SolutionNative xsoltemp) {
      this.getMe().getSolutionnative().updateInfo(xsoltemp);
   }

   /**
    * Builds a solution from vectors set through setU and related methods. First it decides whether
    * the save point must be regenerated: there is none, it has no xmesh, any stored vector length
    * differs from the dof count of field 0, or it belongs to another study step.
    */
   public void doCreateSolution() {
      final String start = "";
      boolean updateUnreducedSavePoint = this.getMe().getSavePoint() == null;
      if (!updateUnreducedSavePoint) {
         final XMeshNative xmesh = this.getMe().getSavePoint().getXmesh();
         if (xmesh != null) {
            // Checked before the dof comparison so an empty matrix list fails with a clear
            // message, not silently.
            final List<NativeArray> u = this.getMe().getSolutionnative().getMatrices();
            if (u.isEmpty()) {
               throw new FlException("Cannot_create_solution_without_u");
            }
            final int ndof = xmesh.getXmesh().getNumDofs(0);
            for (final NativeArray vec : u) {
               if (ndof != vec.getDims()[0]) {
                  updateUnreducedSavePoint = true;
                  break;
               }
            }
         } else {
            updateUnreducedSavePoint = true;
         }
      }
      // An empty start tag lets findStudyStep scan the whole list and return the last study step.
      final SolverFeature endFeature = this.findStudyStep(start, this.getMe().feature().getListView().listIterator(), "Cannot_create_solution_without_a_study");
      if (!updateUnreducedSavePoint) {
         // The save point's study field has the form "study/step"; both parts must match the end
         // feature's study and studystep properties.
         final String[] lastStudyAndStep = this.getMe().getSavePoint().getStudy().split("/");
         updateUnreducedSavePoint = (!lastStudyAndStep[0].equals(endFeature.getString("study")) || !lastStudyAndStep[1].equals(endFeature.getString("studystep")));
      }
      if (updateUnreducedSavePoint) {
         ((ISolverOperation)endFeature.getOperation()).genSavePoint(this.getMe(), endFeature, this.getMe());
      }
      final Model thisModel = this.getModel();
      final String[] lastStudyAndStep2 = this.getMe().getSavePoint().getStudy().split("/");
      final Study study = thisModel.study(lastStudyAndStep2[0]);
      this.getMe().study(lastStudyAndStep2[0]);
      final StudyFeature endStep = study.feature(lastStudyAndStep2[1]);
      // The analysis type comes from the end step's solver type. Stationary becomes parametric
      // once parameter names exist. Frequency is parametric with "freq" as the first name, plus
      // any auxiliary names. Modal and FFT steps pick parametric or time by operation id. An FFT
      // step matching neither id stays stationary, and unknown solver types throw.
      String t = "stationary";
      final SolverType solverType = ((IAnalysisOperation)endStep.getOperation()).getSolverType();
      String continuationParam = "";
      if (solverType.equals(SolverType.Stationary)) {
         t = "stationary";
         if ("on".equals(endStep.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()))) {
            this.getMe().setPNames(endStep.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name()));
            if (endStep.hasProperty(StudyStepProperties.StudyExtensionsProps.pcontinuation.name())) {
               continuationParam = endStep.getString(StudyStepProperties.StudyExtensionsProps.pcontinuation.name());
            }
         }
         // getEditableSolutionNative may install a fresh native when the current one is shared,
         // and it drops the reference to any built Solution. The reads below go to whichever
         // native is current after that call.
         if (this.getEditableSolutionNative().getPName().length > 0) {
            t = "parametric";
         }
      } else if (solverType.equals(SolverType.Frequency)) {
         t = "parametric";
         final FlStringList pnames = new FlStringList();
         pnames.add("freq");
         if ("on".equals(endStep.getString(StudyStepProperties.StudyExtensionsProps.useparam.name()))) {
            pnames.add(endStep.getStringArray(StudyStepProperties.StudyExtensionsProps.pname_aux.name()));
         }
         this.getMe().setPNames(pnames.toArray());
      } else if (solverType.equals(SolverType.Eigenvalue)) {
         t = "eigenvalue";
      } else if (solverType.equals(SolverType.Transient)) {
         t = "time";
      } else if (solverType.equals(SolverType.Modal)) {
         if (endStep.getOperation().getID().equals(SpecialAnalysisID.Frequencymodal.id())) {
            t = "parametric";
            this.getMe().setPNames(new String[] { "freq" });
         } else {
            t = "time";
         }
      } else {
         if (!solverType.equals(SolverType.FFT)) {
            throw new FlException("Unknown_study_type");
         }
         if (endStep.getOperation().getID().equals(SpecialAnalysisID.TimeToFreqFFT.id())) {
            t = "parametric";
            this.getMe().setPNames(new String[] { "freq" });
         }
         if (endStep.getOperation().getID().equals(SpecialAnalysisID.FreqToTimeFFT.id())) {
            t = "time";
         }
      }
      // The lower-case label upper-cased in English, for example "time" to TIME, gives the enum
      // constant.
      final SOL_ANALYSIS_TYPES soltype = SOL_ANALYSIS_TYPES.valueOf(t.toUpperCase(Locale.ENGLISH));
      this.getEditableSolutionNative().setAnalysisType(soltype);
      final List<NativeArray> u2 = this.getMe().getSolutionnative().getMatrices();
      if (u2.isEmpty()) {
         throw new FlException("Cannot_create_solution_without_u");
      }
      // Every U vector must have as many entries as field 0 of the save point's xmesh has dofs.
      // The message counts vectors from 1.
      final int ndof2 = this.getMe().getSavePoint().getXmesh().getXmesh().getNumDofs(0);
      int ix = 0;
      for (final NativeArray vec2 : u2) {
         final int n = vec2.getDims()[0];
         ++ix;
         if (ndof2 != n) {
            throw new FlException("The_number_of_degrees_of_freedom_" + ndof2 + "_does_not_match_the_number_of_values_" + n + "_of_solution_number_" + ix);
         }
      }
      // Derivative vectors are optional, but any that are present must have the same dof count.
      final List<NativeArray> udot = this.getMe().getSolutionnative().getDotMatrices();
      if (!udot.isEmpty()) {
         int ix2 = 0;
         for (final NativeArray vec3 : udot) {
            final int n = vec3.getDims()[0];
            ++ix2;
            if (ndof2 != n) {
               throw new FlException("The_number_of_degrees_of_freedom_" + ndof2 + "_does_not_match_the_number_of_values_" + n + "_of_derivative_number_" + ix2);
            }
         }
      }
      final AfterBuildData abd = new AfterBuildData();
      // A stationary solution needs exactly one vector. Its parameter list is the single value 0
      // with an empty name.
      if (this.getMe().getSolutionnative().getAnalysisType() == SOL_ANALYSIS_TYPES.STATIONARY) {
         if (u2.size() != 1) {
            throw new FlException("The_number_of_solutions_" + u2.size() + "_is_not_consistent_with_stationary_solution_type.");
         }
         final NativeArray tlist = new NativeArray(new int[] { 1 }, true);
         tlist.setData(new double[] { 0.0 });
         this.fillSolutionData(0, u2, ndof2, udot, abd, 1, tlist, new String[] { "" }, continuationParam);
      } else {
         // For parametric data the tuple count is the flat list length divided by the name count.
         // For example, 2 names and 6 values give 3 tuples, so 3 vectors are required. The integer
         // division means a seventh stray value also gives 3. Imaginary parameter values are
         // rejected unless all zero.
         if (this.getMe().getSolutionnative().getAnalysisType() == SOL_ANALYSIS_TYPES.PARAMETRIC || this.getMe().getSolutionnative().getAnalysisType() == SOL_ANALYSIS_TYPES.TIMEPARAMETRIC) {
            if (this.getMe().getSolutionnative().getTListReal() == null) {
               throw new FlException("Parameter_list_must_not_be_empty");
            }
            if (this.getMe().getSolutionnative().getPName() == null || this.getMe().getSolutionnative().getPName().length <= 0) {
               throw new FlException("Parameter_names_must_not_be_empty");
            }
            if (this.getMe().getSolutionnative().getTListImag() != null && this.getMe().getSolutionnative().getTListImag().length > 0 && !ArrayUtil.isAllZero(this.getMe().getSolutionnative().getTListImag())) {
               throw new FlException("Parameter_list_must_be_real");
            }
            final int tn = this.getMe().getSolutionnative().getTListReal().length / this.getMe().getSolutionnative().getPName().length;
            if (tn != u2.size()) {
               throw new FlException("The_number_of_parameter_values_" + tn + "_must_equal_the_number_of_solution_vectors_" + u2.size());
            }
            final NativeArray tlist2 = new NativeArray(new int[] { this.getMe().getSolutionnative().getTListReal().length }, true);
            tlist2.setData(this.getMe().getSolutionnative().getTListReal());
            this.fillSolutionData(1, u2, ndof2, udot, abd, tn, tlist2, this.getMe().getSolutionnative().getPName(), continuationParam);
         } else if (this.getMe().getSolutionnative().getAnalysisType() == SOL_ANALYSIS_TYPES.TIME) {
            if (this.getMe().getSolutionnative().getTListReal() == null) {
               throw new FlException("Time_list_must_not_be_empty");
            }
            if (this.getMe().getSolutionnative().getTListImag() != null && this.getMe().getSolutionnative().getTListImag().length > 0 && !ArrayUtil.isAllZero(this.getMe().getSolutionnative().getTListImag())) {
               throw new FlException("Time_list_must_be_real");
            }
            final int tn = this.getMe().getSolutionnative().getTListReal().length;
            if (tn != u2.size()) {
               throw new FlException("Size_of_time_list_" + tn + "_must_equal_the_number_of_solution_vectors_" + u2.size());
            }
            final NativeArray tlist2 = new NativeArray(new int[] { this.getMe().getSolutionnative().getTListReal().length }, true);
            tlist2.setData(this.getMe().getSolutionnative().getTListReal());
            this.fillSolutionData(2, u2, ndof2, udot, abd, tn, tlist2, new String[] { "t" }, continuationParam);
         } else {
            // Eigenvalues may be complex. A missing or empty imaginary list is treated as zeros,
            // and a non-empty one must match the real list's length.
            if (this.getMe().getSolutionnative().getAnalysisType() != SOL_ANALYSIS_TYPES.EIGENVALUE) {
               throw new FlException("Unknown_solver_type");
            }
            if (this.getMe().getSolutionnative().getTListReal() == null) {
               throw new FlException("Real_part_of_eigenvalues_must_be_set");
            }
            if (this.getMe().getSolutionnative().getTListImag() != null && this.getMe().getSolutionnative().getTListReal().length != this.getMe().getSolutionnative().getTListImag().length && this.getMe().getSolutionnative().getTListImag().length > 0) {
               throw new FlException("Length_of_real_and_imaginary_part_of_eigenvalue_list_must_be_equal");
            }
            final int tn = this.getMe().getSolutionnative().getTListReal().length;
            if (tn != u2.size()) {
               throw new FlException("The_number_of_eigenvalues_" + tn + "_must_equal_the_number_of_solution_vectors_" + u2.size());
            }
            final NativeArray tlist = this.createComplex(this.getMe().getSolutionnative().getTListReal(), (this.getMe().getSolutionnative().getTListImag() != null && this.getMe().getSolutionnative().getTListImag().length > 0) ? this.getMe().getSolutionnative().getTListImag() : ArrayUtil.filled(this.getMe().getSolutionnative().getTListReal().length, 0.0));
            this.fillSolutionData(3, u2, ndof2, udot, abd, tn, tlist, new String[] { "lambda" }, continuationParam);
         }
      }
      // The new Solution uses selection kind 0 and is installed as a SEQUENCE.
      // setSolutionNativeFrom copies the continuation map and resets the stored parameter fields.
      final int selKind = 0;
      final Solution newSol = new Solution();
      newSol.setBuildData(abd);
      newSol.setSelectionKind(selKind);
      this.setSolutionNativeFrom(newSol, SOLSEQ_TYPES.SEQUENCE);
      // The flat list is solution-major, so parameter i of tuple j is at i + j*np. For example,
      // names {a, b} and values {a1, b1, a2, b2} give a = {a1, a2}. The info counts as structured
      // and native-filled only with one parameter.
      final String[] pnames2 = this.getMe().getSolutionnative().getPName();
      final String[] punits = this.getMe().getSolutionnative().getUnit();
      final double[] pvals = this.getMe().getSolutionnative().getTListReal();
      if (pnames2 != null && pvals != null) {
         for (int i = 0; i < pnames2.length; ++i) {
            final double[] pvals2 = new double[pvals.length / pnames2.length];
            for (int j = 0; j < pvals2.length; ++j) {
               pvals2[j] = pvals[i + j * pnames2.length];
            }
            this.getMe().getSolutioninfo().add(pnames2[i], pvals2, (punits != null && i < punits.length) ? punits[i] : null);
         }
         this.getMe().getSolutioninfo().setStructured(pnames2.length == 1);
         this.getMe().getSolutioninfo().setNativeFilled(pnames2.length == 1);
      }
      this.getMe().getSolutioninfo().touch();
   }

   // kind: 0 stationary, 1 parametric, 2 time, 3 eigenvalue
   private void fillSolutionData(final int kind, final List<NativeArray> sols, final int ndof, final List<NativeArray> udot, final AfterBuildData abd, final int ntlist, final NativeArray tlist, final String[] pname, final String contparam) {
      // Writes the same set of keys for every kind and fills the unused ones with empty
      // placeholders. kind 0 puts the single vector under dofStat/valStat. Time with derivatives
      // uses dofDyn1, valDyn1 and dvalDyn1. Parametric, eigenvalue and time without derivatives
      // use dofDyn/valDyn. interpOK is 1 only for time.
      final boolean isStationary = kind == 0;
      final boolean isDegree1FE = kind == 2 && !udot.isEmpty();
      final boolean isNormalFE = !isStationary && !isDegree1FE;
      abd.setInt("solType", kind);
      abd.setInt("interpOK", (kind == 2) ? 1 : 0);
      abd.setString("continuationparam", contparam);
      if (isStationary) {
         abd.setIntArray("dofStat", ArrayUtil.range(0, 1, ndof - 1));
         abd.setArray("valStat", sols.get(0));
      } else {
         abd.setIntArray("dofStat", new int[0]);
         final NativeArray vec = new NativeArray(new int[1], true);
         vec.setData(new double[0]);
         abd.setArray("valStat", vec);
      }
      if (isNormalFE) {
         abd.setIntArray("dofDyn", ArrayUtil.range(0, 1, ndof - 1));
         // One group entry per vector, with dimension {ndof} and the vector's own realness. The
         // caller has checked that ntlist equals the vector count.
         final NativeArrayGroup dyn = new NativeArrayGroup(1, ntlist);
         int t = 0;
         for (final NativeArray vec2 : sols) {
            dyn.initAt(new int[] { ndof }, vec2.isReal(), t);
            dyn.setArrayAt(vec2, t);
            ++t;
         }
         abd.setArrayGroup("valDyn", dyn);
      } else {
         abd.setIntArray("dofDyn", new int[0]);
         final NativeArrayGroup dyn = new NativeArrayGroup(1, ntlist);
         // Placeholder entries: new int[1] is the dimension {0}, so each entry is an empty real
         // array.
         for (int t2 = 0; t2 < sols.size(); ++t2) {
            final NativeArray vec3 = new NativeArray(new int[1], true);
            dyn.initAt(new int[1], vec3.isReal(), t2);
            dyn.setDataAt(new double[0], t2);
         }
         abd.setArrayGroup("valDyn", dyn);
      }
      if (isDegree1FE) {
         abd.setIntArray("dofDyn1", ArrayUtil.range(0, 1, ndof - 1));
         final NativeArrayGroup dyn = new NativeArrayGroup(1, ntlist);
         final NativeArrayGroup ddyn = new NativeArrayGroup(1, ntlist);
         int t = 0;
         for (final NativeArray vec2 : sols) {
            dyn.initAt(new int[] { ndof }, vec2.isReal(), t);
            dyn.setArrayAt(vec2, t);
            // udot is read by the same position t, so it must hold an entry for every solution
            // vector, or get(t) throws.
            final NativeArray vec3 = udot.get(t);
            ddyn.initAt(new int[] { ndof }, vec3.isReal(), t);
            ddyn.setArrayAt(vec3, t);
            ++t;
         }
         abd.setArrayGroup("valDyn1", dyn);
         abd.setArrayGroup("dvalDyn1", ddyn);
      } else {
         abd.setIntArray("dofDyn1", new int[0]);
         final NativeArrayGroup dyn = new NativeArrayGroup(1, ntlist);
         final NativeArrayGroup ddyn = new NativeArrayGroup(1, ntlist);
         for (int t2 = 0; t2 < sols.size(); ++t2) {
            final NativeArray vec3 = new NativeArray(new int[1], true);
            dyn.initAt(new int[1], vec3.isReal(), t2);
            dyn.setDataAt(new double[0], t2);
            final NativeArray dvec3 = new NativeArray(new int[1], true);
            ddyn.initAt(new int[1], dvec3.isReal(), t2);
            ddyn.setDataAt(new double[0], t2);
         }
         abd.setArrayGroup("valDyn1", dyn);
         abd.setArrayGroup("dvalDyn1", ddyn);
      }
      // The time, parameter or eigenvalue list goes under "tlist", and the names under the pname
      // property key.
      abd.setArray("tlist", tlist);
      abd.setStringArray(StudyStepProperties.StudyExtensionsProps.pname.name(), pname);
      abd.setInt("ngdofFull", ndof);
   }

   /**
    * Writes into solution 1.
    */
   public void setUBlock(final double[] U, final int startIndex) {
      this.setUBlock(1, U, startIndex);
   }

   public void setUBlock(final int solNum, final double[] U, final int startIndex) {
      this.setBlockInto(solNum, U, this.getEditableSolutionNative().getMatrices(), startIndex);
   }

   /**
    * startIndex is 1-based and endIndex is inclusive: 4 values at start 2 end at 5. If the list is
    * too short, it is padded with new arrays of length endIndex, and the block goes into the last
    * one. An existing vector grows to endIndex when shorter, keeping its old data. A complex
    * vector keeps its imaginary part of the block.
    */
   private void setBlockInto(final int solNum, final double[] U, final List<NativeArray> u, final int startIndex) {
      final int endIndex = startIndex + U.length - 1;
      if (u.size() < solNum) {
         NativeArray oldVec = new NativeArray(new int[] { endIndex });
         for (int i = u.size(); i < solNum - 1; ++i) {
            u.add(oldVec);
            oldVec = new NativeArray(new int[] { endIndex });
         }
         oldVec.setBlock(U, startIndex);
         u.add(oldVec);
      } else {
         final NativeArray oldVec = u.get(solNum - 1);
         NativeArray vec = oldVec;
         if (oldVec.isReal()) {
            if (vec.getDims()[0] < endIndex) {
               vec = new NativeArray(new int[] { endIndex });
               vec.copyFrom(oldVec);
            }
            vec.setBlock(U, startIndex);
         } else {
            if (vec.getDims()[0] < endIndex) {
               vec = new NativeArray(new int[] { endIndex }, false);
               vec.copyFrom(oldVec);
            }
            vec.setBlock(this.createComplexVector(U, this.getImagVectorBlock(vec, startIndex, startIndex + U.length - 1)), startIndex);
         }
         u.set(solNum - 1, vec);
      }
   }

   /**
    * Imaginary block into solution 1.
    */
   public void setUImagBlock(final double[] U, final int startIndex) {
      this.setUImagBlock(1, U, startIndex);
   }

   public void setUImagBlock(final int solNum, final double[] U, final int startIndex) {
      this.setImagBlockInto(solNum, U, this.getEditableSolutionNative().getMatrices(), startIndex);
   }

   /**
    * Padding and growth work as in setBlockInto. A new entry becomes complex with a zero real
    * part. An existing real vector is first rebuilt as complex in chunks of U.length: n = 5 and
    * length 2 give chunks 1-2, 3-4 and 5-5. The real part of the target block is then kept and the
    * imaginary part replaced.
    */
   private void setImagBlockInto(final int solNum, final double[] U, final List<NativeArray> u, final int startIndex) {
      final int endIndex = startIndex + U.length - 1;
      if (u.size() < solNum) {
         for (int i = u.size(); i < solNum - 1; ++i) {
            u.add(new NativeArray(new int[] { endIndex }));
         }
         final NativeArray vec = new NativeArray(new int[] { endIndex }, false);
         vec.setBlock(this.createComplexVector(ArrayUtil.filled(U.length, 0.0), U), startIndex);
         u.add(vec);
      } else {
         final NativeArray oldVec = u.get(solNum - 1);
         NativeArray vec = oldVec;
         if (oldVec.isReal()) {
            // turn the real vector into a complex one, chunk by chunk
            final int n = oldVec.getDims()[0];
            final NativeArray newVec = new NativeArray(new int[] { n }, false);
            for (int i2 = 1; i2 <= n; i2 += U.length) {
               final int curEndIndex = Math.min(i2 + U.length - 1, n);
               newVec.setBlock(this.createComplexVector(oldVec.getBlock(i2, curEndIndex), ArrayUtil.filled(curEndIndex - i2 + 1, 0.0)), i2);
            }
            vec = newVec;
         }
         if (vec.getDims()[0] < endIndex) {
            final NativeArray grown = new NativeArray(new int[] { endIndex }, false);
            grown.copyFrom(vec);
            vec = grown;
         }
         final double[] real2 = this.getRealVectorBlock(vec, startIndex, startIndex + U.length - 1);
         vec.setBlock(this.createComplexVector(real2, U), startIndex);
         u.set(solNum - 1, vec);
      }
   }

   /**
    * Block write of Udot into solution 1; goes to the dot matrices, not U.
    */
   public void setUDotBlock(final double[] UDot, final int startIndex) {
      this.setUDotBlock(1, UDot, startIndex);
   }

   public void setUDotBlock(final int solNum, final double[] UDot, final int startIndex) {
      this.setBlockInto(solNum, UDot, this.getEditableSolutionNative().getDotMatrices(), startIndex);
   }

   /**
    * Mesh lists hold alternating field tags and mesh tags, so the entry after a matching field tag
    * is the mesh tag. solnum is a 1-based field index checked against the field count, and a field
    * that is not found gives "".
    */
   public String doGetMesh(final String fieldtag, final int solnum) {
      final SavePoint sp = this.getMe().getSavePoint();
      if (sp == null || solnum < 1 || solnum > this.getMe().getSizeMulti()[0]) {
         throw new FlException("No_Xmesh_available");
      }
      final List<String[]> allMeshes = sp.getMeshes();
      String tag = "";
      if (allMeshes != null && allMeshes.size() > solnum - 1) {
         final int[] fieldids = FlStringUtil.find(allMeshes.get(solnum - 1), fieldtag);
         if (fieldids.length > 0) {
            tag = allMeshes.get(solnum - 1)[fieldids[0] + 1];
         }
      }
      return tag;
   }

   /**
    * With several fields the last field's mesh list is used, otherwise the first. A missing tag
    * gives "".
    */
   public String doGetMesh(final String fieldtag) {
      final SavePoint sp = this.getMe().getSavePoint();
      if (sp == null) {
         throw new FlException("No_Xmesh_available");
      }
      final List<String[]> allMeshes = sp.getMeshes();
      String tag = "";
      if (allMeshes != null && allMeshes.size() > 0) {
         if (this.getMe().getSizeMulti()[0] > 1) {
            final int[] fieldids = FlStringUtil.find(allMeshes.get(allMeshes.size() - 1), fieldtag);
            if (fieldids.length > 0) {
               tag = allMeshes.get(allMeshes.size() - 1)[fieldids[0] + 1];
            }
         } else {
            final int[] fieldids = FlStringUtil.find(allMeshes.get(0), fieldtag);
            if (fieldids.length > 0) {
               tag = allMeshes.get(0)[fieldids[0] + 1];
            }
         }
      }
      return tag;
   }

   /**
    * Imaginary Udot block into solution 1.
    */
   public void setUDotImagBlock(final double[] UDot, final int startIndex) {
      this.setUDotImagBlock(1, UDot, startIndex);
   }

   public void setUDotImagBlock(final int solNum, final double[] UDot, final int startIndex) {
      this.setImagBlockInto(solNum, UDot, this.getEditableSolutionNative().getDotMatrices(), startIndex);
   }

   /**
    * Always installs a new native object. The continuation map of the old native is copied first,
    * because setSolutionnativeData deletes the old native before the new one is set. The native is
    * muted only when a Solution is given, but unmuted in every case.
    */
   private void setSolutionNativeFrom(final Solution sol, final SOLSEQ_TYPES stype) {
      final SolutionNative xsoltemp = this.getMe().getModel().sol().createSolutionNative();
      if (this.getMe().getSolutionnative() != null) {
         xsoltemp.setPlistContMap(ArrayUtil.copyMap(this.getMe().getSolutionnative().getPlistContMap()));
      }
      xsoltemp.setSolution(sol);
      if (sol != null) {
         xsoltemp.mute();
      }
      try {
         this.setSolutionnativeData(xsoltemp, stype);
      } finally {
         xsoltemp.unmute();
      }
   }

   /**
    * The old native is deleted before the new one is set. All stored parameter fields are then
    * emptied and the sequence type set, so callers that need the old parameter fields must save
    * and restore them.
    */
   public void setSolutionnativeData(final SolutionNative xsolutionnative, final SOLSEQ_TYPES stype) {
      this.clearOldSolutionnative();
      this.getMe().setSolutionnative(xsolutionnative);
      this.getMe().setParamVals(new double[0]);
      this.getMe().setParamNames(new String[0]);
      this.getMe().setParamUnits(new String[0]);
      this.getMe().setParamToString(null);
      this.getMe().setSolType(stype);
   }

   // Reuses the current native solution when it is not shared, otherwise creates a new one.
   private SolutionNative getEditableSolutionNative() {
      // A counter above 1 gives a fresh empty native, not a copy, so vectors held by the shared
      // object are not carried over. When the native is reused, its built Solution is detached and
      // the info touched, so later reads through getSolution no longer see it.
      if (this.getMe().getSolutionnative() == null || this.getMe().getSolutionnative().getCounter() > 1) {
         final SolutionNative xsolnew = this.newSolutionNative();
         this.clearOldSolutionnative();
         this.getMe().setSolutionnative(xsolnew);
         return xsolnew;
      }
      if (this.getMe().getSolutionnative().getSolution() != null) {
         this.getMe().getSolutionnative().setSolution(null);
         this.getMe().getSolutioninfo().touch();
      }
      return this.getMe().getSolutionnative();
   }

   /**
    * Created through the model's solution registry, which owns the returned object.
    */
   private SolutionNative newSolutionNative() {
      final SolutionNative sol = this.getModel().sol().createSolutionNative();
      return sol;
   }

   /**
    * Deletes the save point and installs an empty native, typed STORE for store and param-store
    * sequences and NONE otherwise. It then empties the info and the cache. Every feature is
    * cleared and marked NEEDS_REBUILD even when there was nothing to clear.
    */
   public void doClearSolution() {
      try {
         this.setSolverMode(SOLVER_MODE.RUNNING);
         if (this.getMe().getSavePoint() != null || this.getMe().getSolution() != null || SOLSEQ_TYPES.NONE != this.getMe().getSolType()) {
            final SavePoint sp = this.getMe().getSavePoint();
            if (sp != null) {
               this.getModel().sol().deleteSavePoint(sp, false, this.getMe());
            }
            this.getMe().setSavePointRaw(null);
            SOLSEQ_TYPES stype = SOLSEQ_TYPES.NONE;
            final SOLSEQ_TYPES soltype = this.getMe().getSolType();
            if (soltype == SOLSEQ_TYPES.STORE || soltype == SOLSEQ_TYPES.PARAMSTORE) {
               stype = SOLSEQ_TYPES.STORE;
            }
            this.setSolutionNativeFrom(null, stype);
            this.getMe().getSolutioninfo().clear(true);
            CacheManager.getCacheManager().expungeAllFromMemory();
         }
         for (final PropFeature feat : this.getMe().getFeature()) {
            ((SolverFeature)feat).clearSolution();
            ((SolverFeature)feat).setStatus(FEATURE_STATUS.NEEDS_REBUILD);
         }
      } finally {
         this.setSolverMode(SOLVER_MODE.DONE);
         this.getMe().getSolutioninfo().touch();
      }
   }

   /**
    * Unlike doClearSolution, the native keeps its solution structure. A shared native is first
    * copied into an own one, otherwise its data is cleared in place. The info is then rebuilt from
    * the old info.
    */
   public void doClearSolutionData() {
      try {
         this.setSolverMode(SOLVER_MODE.RUNNING);
         if (this.getMe().getSavePoint() != null || this.getMe().getSolution() != null || SOLSEQ_TYPES.NONE != this.getMe().getSolType()) {
            final SavePoint sp = this.getMe().getSavePoint();
            if (sp != null) {
               this.getModel().sol().deleteSavePoint(sp, false, this.getMe());
            }
            this.getMe().setSavePointRaw(null);
            final SolutionNative oldxsol = this.getMe().getSolutionnative();
            if (oldxsol != null && oldxsol.getCounter() > 1) {
               this.copySolutionsFrom(oldxsol);
            } else if (oldxsol != null) {
               oldxsol.clearSolutionData();
            }
            this.getMe().getSolutioninfo().clear(true);
            this.getMe().getSolutioninfo().initFromOldInfo();
            CacheManager.getCacheManager().expungeAllFromMemory();
         }
         for (final PropFeature feat : this.getMe().getFeature()) {
            ((SolverFeature)feat).clearSolutionData();
            ((SolverFeature)feat).setStatus(FEATURE_STATUS.NEEDS_REBUILD);
         }
      } finally {
         this.setSolverMode(SOLVER_MODE.DONE);
         this.getMe().getSolutioninfo().touch();
      }
   }

   /**
    * The first copied Solution installs a new native, which deletes the shared one through
    * setSolutionNativeFrom. Later copies are appended to that new native. The current sequence
    * type is kept.
    */
   private void copySolutionsFrom(final SolutionNative oldxsol) {
      final int nSols = oldxsol.nSolutions();
      final SolutionNative xsol = this.getMe().getSolutionnative();
      for (int i = 0; i < nSols; ++i) {
         final Solution newSol = new Solution();
         oldxsol.getSolution(i).copyTo(newSol);
         if (i == 0) {
            this.setSolutionNativeFrom(newSol, this.getMe().getSolType());
         } else {
            this.getMe().getSolutionnative().addSolution(newSol);
         }
      }
   }

   /**
    * The order matters: a native with analysis type NONE counts as empty even with a save point.
    * Otherwise a save point means not empty, and a missing native means empty. Only then are
    * components counted across all solutions.
    */
   public boolean doIsEmpty() {
      final SolutionNative xsol = this.getMe().getSolutionnative();
      if (xsol != null && xsol.getAnalysisType() == SOL_ANALYSIS_TYPES.NONE) {
         return true;
      }
      if (this.getMe().getSavePoint() != null) {
         return false;
      }
      if (xsol == null) {
         return true;
      }
      final int nSol = xsol.nSolutions();
      int ncomp = 0;
      for (int i = 0; i < nSol; ++i) {
         final Solution sol = xsol.getSolution(i);
         if (sol != null) {
            ncomp += sol.getNumComponents();
         }
      }
      if (ncomp == 0) {
         return true;
      }
      return false;
   }

   /**
    * Writes U into solution 1.
    */
   public void setU(final double[] U) {
      this.setU(1, U);
   }

   public void setU(final int solNum, final double[] U) {
      this.setVectorInto(solNum, U, this.getEditableSolutionNative().getMatrices());
   }

   /**
    * Pads like setBlockInto. A real entry is replaced by a new vector of U's length, which may
    * change its size. A complex entry keeps its imaginary part, and createComplex throws if the
    * lengths differ.
    */
   private void setVectorInto(final int solNum, final double[] U, final List<NativeArray> u) {
      if (u.size() < solNum) {
         NativeArray oldVec = new NativeArray(new int[] { U.length });
         for (int i = u.size(); i < solNum - 1; ++i) {
            u.add(oldVec);
            oldVec = new NativeArray(new int[] { U.length });
         }
         oldVec.setData(U);
         u.add(oldVec);
      } else {
         NativeArray oldVec = u.get(solNum - 1);
         if (oldVec.isReal()) {
            oldVec = new NativeArray(new int[] { U.length });
            oldVec.setData(U);
         } else {
            oldVec = this.createComplex(U, this.getImagVector(oldVec));
         }
         u.set(solNum - 1, oldVec);
      }
   }

   /**
    * Imaginary U into solution 1.
    */
   public void setUImag(final double[] UImag) {
      this.setUImag(1, UImag);
   }

   public void setUImag(final int solNum, final double[] UImag) {
      this.setImagVectorInto(solNum, UImag, this.getEditableSolutionNative().getMatrices());
   }

   /**
    * New entries become complex with a zero real part. An existing entry keeps its real part and
    * must have UImag's length, or createComplex throws.
    */
   private void setImagVectorInto(final int solNum, final double[] UImag, final List<NativeArray> u) {
      if (u.size() < solNum) {
         for (int i = u.size(); i < solNum - 1; ++i) {
            u.add(new NativeArray(new int[] { UImag.length }));
         }
         new NativeArray(new int[] { UImag.length }, false);
         u.add(this.createComplex(ArrayUtil.filled(UImag.length, 0.0), UImag));
      } else {
         final NativeArray oldVec = u.get(solNum - 1);
         u.set(solNum - 1, this.createComplex(this.getRealVector(oldVec), UImag));
      }
   }

   /**
    * Goes through getEditableSolutionNative, so a shared native is replaced before the names are
    * written.
    */
   public void setPNames(final String[] pnames) {
      this.getEditableSolutionNative().setPName(pnames);
   }

   public void setPVals(final double[] PVals) {
      this.getEditableSolutionNative().setTListReal(PVals);
   }

   /**
    * PVals is one tuple, written at (solNum-1)*np. A short list is grown with zeros first. For
    * example, np = 2, solNum = 3 and an old length of 2 give length 6, with the old values at 0-1,
    * zeros at 2-3 and the tuple at 4-5. Names must already be set and match the tuple length; a
    * freshly created native has none and fails the check.
    */
   public void setPVals(final int solNum, final double[] PVals) {
      final double[] oldpvals = this.getEditableSolutionNative().getTListReal();
      final String[] pnames = this.getMe().getSolutionnative().getPName();
      if (pnames == null || pnames.length != PVals.length) {
         throw new FlException("Parameter_names_size_is_different_from_value_length");
      }
      double[] pvals;
      if (oldpvals != null) {
         if (oldpvals.length < PVals.length * solNum) {
            final double[] pvals2 = ArrayUtil.filled(solNum * PVals.length, 0.0);
            pvals = pvals2;
            for (int len = 0; len < oldpvals.length; ++len) {
               pvals2[len] = oldpvals[len];
            }
            final int i = (solNum - 1) * PVals.length;
            for (int j = 0; j < PVals.length; ++j) {
               pvals[i + j] = PVals[j];
            }
         } else {
            pvals = oldpvals;
            final int i2 = (solNum - 1) * PVals.length;
            for (int k = 0; k < PVals.length; ++k) {
               pvals[i2 + k] = PVals[k];
            }
         }
      } else {
         pvals = ArrayUtil.filled(solNum * PVals.length, 0.0);
         final int i3 = (solNum - 1) * PVals.length;
         for (int l = 0; l < PVals.length; ++l) {
            pvals[i3 + l] = PVals[l];
         }
      }
      this.getMe().getSolutionnative().setTListReal(pvals);
   }

   /**
    * Replaces the whole imaginary parameter list, after detaching a shared native.
    */
   public void setPValsImag(final double[] PValsImag) {
      this.getEditableSolutionNative().setTListImag(PValsImag);
   }

   /**
    * Same layout and growth rules as setPVals(int, double[]), for the imaginary list.
    */
   public void setPValsImag(final int solNum, final double[] PValsImag) {
      final double[] oldpvals = this.getEditableSolutionNative().getTListImag();
      final String[] pnames = this.getMe().getSolutionnative().getPName();
      if (pnames == null || pnames.length != PValsImag.length) {
         throw new FlException("Parameter_names_size_is_different_from_value_length");
      }
      double[] pvals;
      if (oldpvals != null) {
         if (oldpvals.length < PValsImag.length * solNum) {
            final double[] pvals2 = ArrayUtil.filled(solNum * PValsImag.length, 0.0);
            pvals = pvals2;
            for (int len = 0; len < oldpvals.length; ++len) {
               pvals2[len] = oldpvals[len];
            }
            final int i = (solNum - 1) * PValsImag.length;
            for (int j = 0; j < PValsImag.length; ++j) {
               pvals[i + j] = PValsImag[j];
            }
         } else {
            pvals = oldpvals;
            final int i2 = (solNum - 1) * PValsImag.length;
            for (int k = 0; k < PValsImag.length; ++k) {
               pvals[i2 + k] = PValsImag[k];
            }
         }
      } else {
         pvals = ArrayUtil.filled(solNum * PValsImag.length, 0.0);
         final int i3 = (solNum - 1) * PValsImag.length;
         for (int l = 0; l < PValsImag.length; ++l) {
            pvals[i3 + l] = PValsImag[l];
         }
      }
      this.getMe().getSolutionnative().setTListImag(pvals);
   }

   public void setUDot(final double[] UDot) {
      this.setUDot(1, UDot);
   }

   /**
    * Writes Udot into the dot matrices with the same rules as setU.
    */
   public void setUDot(final int solNum, final double[] UDot) {
      this.setVectorInto(solNum, UDot, this.getEditableSolutionNative().getDotMatrices());
   }

   public void setUDotImag(final double[] UDotImag) {
      this.setUDotImag(1, UDotImag);
   }

   /**
    * Imaginary Udot with the same rules as setUImag.
    */
   public void setUDotImag(final int solNum, final double[] UDotImag) {
      this.setImagVectorInto(solNum, UDotImag, this.getEditableSolutionNative().getDotMatrices());
   }

   /**
    * Returns {number of Solution fields, total steps over all fields}; {0, 0} without a native.
    */
   public int[] doGetSizeMulti() {
      final SolutionNative xsol = this.getMe().getSolutionnative();
      int numfields = 0;
      int numsols = 0;
      if (xsol != null) {
         numfields = xsol.nSolutions();
         for (int i = 0; i < numfields; ++i) {
            final Solution sol = xsol.getSolution(i);
            numsols += sol.getNumSolutions();
         }
      }
      return new int[] { numfields, numsols };
   }

   /**
    * True only when the native holds more than one Solution field.
    */
   public boolean isMulti() {
      final SolutionNative xsol = this.getMe().getSolutionnative();
      if (xsol != null) {
         final int nfields = xsol.nSolutions();
         return nfields > 1;
      }
      return false;
   }

   /**
    * Creates the target if needed, labelled with this label plus a localized "Copy", made unique.
    * The study, save point, a copy of the native typed COPY, and the info are copied only when
    * this sequence has a Solution. Save point selections are redirected before the copied save
    * point is set.
    */
   public SolverSequence doCopySolution(final String toTag) {
      final Model model = this.getMe().getModel();
      if (!model.sol().hasTag(toTag)) {
         model.sol().create(toTag);
         final SolverSequence copy = model.sol(toTag);
         copy.label(ModelEntityUtil.uniqueNameWithinList(copy, this.getMe().label() + " - " + FlLocale.getString("Copy", true)));
      }
      final SolverSequence otherSol = model.sol(toTag);
      otherSol.setStudyFeature(this.getMe().getStudyFeature());
      try {
         otherSol.setSolverMode(SOLVER_MODE.RUNNING);
         otherSol.getSolutioninfo().clear(true);
         if (this.getMe().getSolution() != null) {
            final SavePoint newsp = this.getMe().getSavePoint();
            if (newsp != null) {
               otherSol.updateSavePointSelections(newsp);
               otherSol.setSavePoint(this.getModel().sol().copySavePoint(newsp));
            }
            otherSol.setSolutionnativeData(this.getModel().sol().copySolutionNative(this.getMe().getSolutionnative()), SOLSEQ_TYPES.COPY);
            otherSol.getSolutioninfo().add(this.getMe().getSolutioninfo());
         }
         // For PARAM sequences each local solution feature is recreated in the target. Its store
         // sequence is copied recursively with the parameter fields, and typed PARAMSTORE. The
         // target is then set to PARAM, replacing the COPY type set above.
         if (SOLSEQ_TYPES.PARAM == this.getMe().getSolType()) {
            for (final PropFeature feat : this.getMe().feature()) {
               if (!SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(feat.getOperation().getID()) || "none".equals(feat.getString("sol"))) {
                  continue;
               }
               final PropFeature localSol = otherSol.create(otherSol.feature().uniquetag(feat.tag()), SolverOperationNames.Names.SOLUTION.getPrimaryName());
               final SolverSequence copyOfLocalSol = (SolverSequence)localSol.getPropertyReference("sol");
               final SolverSequence oldLocalSol = (SolverSequence)feat.getPropertyReference("sol");
               oldLocalSol.copySolution(copyOfLocalSol.tag());
               copyOfLocalSol.setParamToString(oldLocalSol.getParamToString());
               copyOfLocalSol.setParamNames(oldLocalSol.getParamNames());
               copyOfLocalSol.setParamUnits(oldLocalSol.getParamUnits());
               copyOfLocalSol.setParamVals(oldLocalSol.getParamVals());
               copyOfLocalSol.setSolType(SOLSEQ_TYPES.PARAMSTORE);
               localSol.label("");
            }
            otherSol.setSolType(SOLSEQ_TYPES.PARAM);
         }
      } finally {
         otherSol.setSolverMode(SOLVER_MODE.DONE);
         otherSol.getSolutioninfo().touch();
      }
      otherSol.setClusterStorage(this.getMe().getClusterStorage());
      return otherSol;
   }

   /**
    * Throws if no current feature has been assigned; doRun() relies on this for its end step.
    */
   public String current() {
      final SolverFeature feat = this.getMe().getCurrentFeature();
      if (feat == null) {
         throw new FlException("No_current_feature_assigned");
      }
      return feat.tag();
   }

   /**
    * Sets the current feature by tag and returns the sequence for chaining.
    */
   public SolverSequence current(final String tag) {
      this.getMe().setCurrentFeature(this.getMe().feature(tag));
      return this.getMe();
   }

   /**
    * Deletes the native through the model's registry and clears the raw field, so later reads see
    * null.
    */
   public void clearOldSolutionnative() {
      if (this.getMe().getSolutionnative() != null) {
         this.getModel().sol().deleteSolutionNative(this.getMe().getSolutionnative());
         this.getMe().setSolutionnativeRaw(null);
      }
   }

   /**
    * When the old save point is shared, dependent result selections are redirected to the new
    * point, or kept on the old tag when there is no new one. Reduced models' solver sequences of
    * the old point go only with its last reference, unless the new point has its tag.
    */
   public void setSavePoint(final SavePoint savePoint) {
      // Does nothing when the same save point is set again. Dependent selections are updated
      // before the old point is disposed, and the new point is registered before the raw field is
      // set.
      final SavePoint oldsp = this.getMe().getSavePoint();
      if (oldsp == null || !oldsp.equals(savePoint)) {
         if (oldsp != null) {
            if (oldsp.getCounter() > 1) {
               if (savePoint != null) {
                  this.getModel().result().updateSavePointSelections(false, oldsp.getTag(), savePoint.getTag(), this.getMe());
                  for (final PropFeature dsFeat : this.getModel().result().dataset()) {
                     ((IDatasetOperation)dsFeat.getOperation()).postSavePointReferenceUpdate(this.getMe(), savePoint.getSavedModel(), this.getMe().getSolverMode() == SOLVER_MODE.RUNNING);
                  }
               } else {
                  this.getModel().result().updateSavePointSelections(true, oldsp.getTag(), oldsp.getTag(), this.getMe());
               }
            }
            // A counter of 1 or less means this sequence held the last reference, so the reduced
            // models' sequences tied to that tag are disposed, unless the new point has the same
            // tag.
            if (oldsp.getCounter() <= 1 && (savePoint == null || !oldsp.getTag().equals(savePoint.getTag()))) {
               this.getModel().reduced().disposeSolverSequences(oldsp.getTag());
            }
            this.getModel().sol().disposeSavePoint(oldsp);
         }
         this.getModel().sol().addSavePoint(savePoint);
         this.getMe().setSavePointRaw(savePoint);
      }
   }

   /**
    * Registers this sequence for removals from its feature list under the tag
    * "SolverFeatureRemoved"; handleModelEntityListEvent answers them.
    */
   public void addEventHandlers() {
      final IModelInternal m = this.getModel();
      final EventManagerWrapper emw = new EventManagerWrapper(m);
      emw.addListEventHandler(this.getMe().feature(), "SolverFeatureRemoved", this.getMe(), NODE_EVENT_TYPES.REMOVECHILD, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
   }

   /**
    * Acts only when the removed feature was the current one. The list has already shrunk, so index
    * oldPosition - 1 is the feature that stood just before it. For example, removing position 3
    * selects the one at 2. Position 0 or an index past the end leaves no current feature.
    */
   public void handleModelEntityListEvent(final EventWrapper event) {
      if ("SolverFeatureRemoved".equals(event.getTag()) && event.getObject().equals(this.getMe().getCurrentFeature())) {
         final int oldPosition = event.getOldPosition();
         final SolverFeatureList fl = this.getMe().feature();
         if (oldPosition - 1 >= fl.size() || oldPosition <= 0) {
            this.getMe().setCurrentFeature(null);
         } else {
            this.getMe().setCurrentFeature((SolverFeature)fl.get(oldPosition - 1));
         }
      }
   }

   /**
    * ROM sequences are not tied to a study. Any other sequence without one gets the model's first
    * study, and handlers are registered again.
    */
   public void reInitializeThis(final ReInitInfo info) {
      if (this.getMe().getStudyFeature() == null && !this.getMe().getSolType().equals(SOLSEQ_TYPES.ROM) && !this.getMe().getSolType().equals(SOLSEQ_TYPES.ROMSEQUENCE)) {
         final String[] studies = this.getModel().study().tags();
         if (studies.length > 0) {
            this.getMe().setStudyFeature(this.getModel().study(studies[0]));
         }
      }
      this.addEventHandlers();
   }

   /**
    * For save-as, the target receives a new native filled with this one's info, plus the type,
    * parameter fields and info, with history disabled. Otherwise an initialized plain sequence
    * without an adaptation study logs a runAll call for the target. Store, param and ROM kinds are
    * not logged.
    */
   public void createReset(final SolverSequence other, final boolean forSaveAs) {
      this.createResetCommon(other, forSaveAs);
      this.getMe().getFeature().createReset(other.getFeature(), other, forSaveAs);
      if (forSaveAs) {
         other.getModel().hist().disable();
         try {
            final SolutionNative xsolutionnative = other.getModel().sol().createSolutionNative();
            xsolutionnative.updateInfo(this.getMe().getSolutionnative());
            other.setSolutionnative(xsolutionnative);
            other.setSolType(this.getMe().getSolType());
            other.setParamNames(this.getMe().getParamNames());
            other.setParamUnits(this.getMe().getParamUnits());
            other.setParamVals(this.getMe().getParamVals());
            other.setParamToString(this.getMe().getParamToString());
            other.getSolutioninfo().add(this.getMe().getSolutioninfo());
         } finally {
            other.getModel().hist().enable();
         }
      }
      if (!forSaveAs && this.getMe().isInitialized()) {
         final SOLSEQ_TYPES soltype = this.getMe().getSolType();
         final boolean isStud = this.getMe().getAdapStudyFeature() != null;
         final History h = other.getModel().hist();
         if (SOLSEQ_TYPES.PARAM != soltype && SOLSEQ_TYPES.PARAMSTORE != soltype && SOLSEQ_TYPES.STORE != soltype && SOLSEQ_TYPES.ROM != soltype && SOLSEQ_TYPES.ROMSEQUENCE != soltype && !isStud) {
            h.log(new MethodCall(other, "runAll", new Object[0]));
         }
      }
   }

   /**
    * The enum name is lower-cased, then its first letter capitalized: TIMEPARAMETRIC becomes
    * "Timeparametric", and the NONE default becomes "None".
    */
   public String doGetType() {
      String soltypeName = SOL_ANALYSIS_TYPES.NONE.name();
      if (this.getMe().getSolutionnative() != null && this.getMe().getSolutionnative().getAnalysisType() != null) {
         soltypeName = this.getMe().getSolutionnative().getAnalysisType().name().toLowerCase(Locale.ENGLISH);
      }
      if (soltypeName.length() > 0) {
         soltypeName = String.valueOf(soltypeName.charAt(0)).toUpperCase(Locale.ENGLISH) + soltypeName.substring(1);
      }
      return soltypeName;
   }

   /**
    * Reports whether attach has bound this sequence; disposeThis and doDetach clear the flag.
    */
   public boolean isAttachedFlag() {
      return this.getMe().isAttachedFlag();
   }

   /**
    * Renderers are registered on a graphics server without a desktop client, for application
    * models, or while a model method runs.
    */
   private boolean shouldRegisterRenderers() {
      return (SystemUtil.isGraphicsServer() && !SystemUtil.clientHasDesktop()) || this.getModel().getModelType() == ModelType.APPLICATION_MODEL || this.getModel().isRunningModelMethod();
   }

   /** Undoes the start of doRun: the plot renderers are unregistered and the tables switch again. */
   private void releaseRenderersAndTables() {
      // Uses the same test as doRun, so renderers are disposed only in the cases where doRun
      // registered them.
      if (this.shouldRegisterRenderers()) {
         this.unregisterPlotRenderers();
      }
      for (final PropFeature table : this.getMe().getModel().result().table()) {
         table.set("switchtable", true);
      }
   }

   /**
    * Runs active features from startStepName, or the first one, to endStepName, or the end. The
    * feature and firstAfterFeature variables form a two-slot window on one ListIterator;
    * for/endfor steps move the iterator back and forth. Once the main try is entered, the finally
    * blocks delete all three transient natives and set the mode to DONE.
    */
   public void doRun(final String startStepName, final String endStepName, final boolean allowOptimStep) {
      if (this.shouldRegisterRenderers()) {
         this.registerPlotRenderers();
      }
      // Tables are switched off during the run; releaseRenderersAndTables sets switchtable back to
      // true.
      for (final PropFeature table : this.getMe().getModel().result().table()) {
         table.set("switchtable", false);
      }
      final ISolverPropCollector[] collFeat = new ISolverPropCollector[1];
      SolverFeature endFeature = null;
      if (endStepName != null) {
         endFeature = this.getMe().feature(endStepName);
      }
      // An inactive end step is replaced by the nearest active feature before it.
      if (endFeature != null && !endFeature.isActive()) {
         endFeature = this.findPreviousActiveStep(endFeature);
      }
      SolverFeature startFeature = null;
      if (startStepName != null) {
         startFeature = this.getMe().feature(startStepName);
      }
      final List<? extends PropFeature> items = this.getMe().getFeature().getActiveList();
      final ListIterator<? extends PropFeature> fIt = items.listIterator();
      // After the matching next(), previous() leaves the cursor just before startFeature, so the
      // first next() below returns it.
      if (startFeature != null) {
         while (fIt.hasNext()) {
            if (fIt.next().equals(startFeature)) {
               fIt.previous();
               break;
            }
         }
      }
      // The first sync writes when allowOptimStep is true: the map is still empty, so every loop
      // counter becomes 0. When false it records the counters. sumWorkUpTo then runs FOR steps and
      // changes the counters, and the second sync writes the map back, so the counters are
      // restored or stay 0.
      this.resetProbeAxes(startFeature, endFeature);
      final FlHashMap loopvalues = new FlHashMap();
      this.syncForIterations(items, allowOptimStep, loopvalues);
      final double totalWork = this.sumWorkUpTo(startFeature, endFeature);
      this.syncForIterations(items, true, loopvalues);
      final SolutionNative xsoltemp = this.getModel().sol().createTransientSolutionNative();
      Solution sol;
      // An initialized solution is reused when starting from a step. Otherwise, if features lie
      // before the start, the state up to the one just before it is rebuilt. That failure happens
      // before the main try, so cleanup is done here.
      if (startFeature != null && this.getMe().getSolution() != null && this.getMe().getSolution().isInitialized()) {
         sol = this.getMe().getSolution();
         xsoltemp.setSolution(sol);
      } else if (fIt.hasPrevious()) {
         try {
            sol = this.computeSolutionUpTo((SolverFeature)fIt.previous());
         } catch (Throwable e) {
            this.getModel().sol().deleteSolutionNative(xsoltemp);
            this.releaseRenderersAndTables();
            throw e;
         }
         xsoltemp.setSolution(sol);
      } else {
         sol = new Solution();
      }
      final boolean noChangedKey = this.allStateKeysUnchanged(this.getMe().feature());
      // feature is the step to execute and firstAfterFeature the one after it. The lookahead
      // decides whether a solution must be kept.
      SolverFeature feature = fIt.hasNext() ? (SolverFeature)fIt.next() : null;
      SolverFeature firstAfterFeature = fIt.hasNext() ? (SolverFeature)fIt.next() : null;
      SolverFeature latestSolutionCandidate = null;
      final List<SolverFeature> alreadyRunFeatures = new LinkedList<SolverFeature>();
      SolverFeature lastExecutedFeature = null;
      SolverFeature lastfs = null;
      String fsname = "";
      String fsstudyname = "";
      SolverFeature firstfs = null;
      String unsolStep = "";
      SolverFeature savedAfterFeature = null;
      boolean fscreated = false;
      // On a cluster, storage switches from "single" to "all" when the first step reports
      // distributed parametric work.
      if (SystemUtil.isCluster() && "single".equals(this.getMe().getClusterStorage())) {
         if (feature != null) {
            if (((ISolverOperation)feature.getOperation()).anyDistributedParametric(this.getMe())) {
               this.getMe().setClusterStorage("all");
            }
         }
      }
      double lastGlobalVal = 0.0;
      String xTableName = "";
      int loopcurrent = 0;
      String minlengthexpr = "1";
      String loopmethod = "fixed_number_of_iterations";
      double rtolerance = 1.0;
      String controlparam = "";
      // xsoltemp2 wraps the current solution at each pass. xsoltemp3 is exposed as the continue
      // solution for the whole run.
      final SolutionNative xsoltemp2 = this.getModel().sol().createTransientSolutionNative();
      final SolutionNative xsoltemp3 = this.getModel().sol().createTransientSolutionNative();
      this.getMe().setContinueSol(xsoltemp3);
      this.getModel().enableDirtyChanges();
      try {
         this.getModel().increaseRunCounter();
         ModelInternalUtil.preventRecoveryDeleteOnShutdown(this.getModel(), true);
         this.setSolverMode(SOLVER_MODE.RUNNING);
         this.getMe().getSolutioninfo().clear(true);
         double progress = 0.0;
         boolean terminateAfterFinish = false;
         final boolean useConvPlotOffset = this.getMe().isUseConvPlotOffset();
         boolean computeWork = true;
         // The loop also stops once the sequence reports infeasible design constraints.
         while (feature != null && !this.getMe().getHasInfeasibleDesignConstraints()) {
            xsoltemp2.setSolution(sol);
            boolean taskCreated = false;
            double workhere = 0.0;
            boolean task_canceled = false;
            boolean task_failed = false;
            try {
               try {
                  // Each step's share is its work divided by the total from sumWorkUpTo.
                  // computeWork is true only for the first step started.
                  workhere = ((ISolverOperation)feature.getOperation()).getWork(feature) / totalWork;
                  ProgressInfo.startStep("#" + this.getMe().label(), progress, workhere, new String[0], "#" + feature.label(), "", 0.0, false, "", false, computeWork);
                  taskCreated = true;
                  computeWork = false;
                  // A variables step merges particle tracing unless the step right after it is a
                  // Time step and it is not the end step.
                  if (feature.getOperationID().equals(SolverOperationNames.Names.VARS.getPrimaryName())) {
                     ((ISolverOperation)feature.getOperation()).setMergeParticleTracing(true);
                     if (this.isTimeAfter(feature, endFeature)) {
                        ((ISolverOperation)feature.getOperation()).setMergeParticleTracing(false);
                     }
                  }
                  ((ISolverOperation)feature.getOperation()).execute(this.getMe(), feature, collFeat);
                  lastExecutedFeature = feature;
               } catch (FlException fle2) {
                  task_failed = true;
                  throw fle2;
               } catch (Throwable t2) {
                  task_failed = true;
                  throw t2;
               }
            } catch (Throwable t3) {
               // When the task was started, all cluster nodes still synchronize after a failure.
               // The broadcasts run too, so every node makes the same collective calls even though
               // the exception is rethrown.
               if (taskCreated) {
                  final ProgressInfo pi = ProgressInfo.current();
                  if (pi != null) {
                     final boolean canceled = pi.isCanceled();
                     final boolean stopped = pi.isStopped();
                     if (SystemUtil.isCluster()) {
                        ClusterFileUtil.synchronize(task_failed ? "Error" : this.getClass().getName());
                        if (!task_failed) {
                           ((Boolean)ClusterFileUtil.broadcast(Boolean.valueOf(canceled), 0)).booleanValue();
                           ((Boolean)ClusterFileUtil.broadcast(Boolean.valueOf(stopped), 0)).booleanValue();
                        }
                     }
                  }
               }
               throw t3;
            }
            // Success path: progress advances, and the cancel and stop flags come from the
            // progress task. On a cluster the values broadcast from node 0 replace the local ones
            // so all nodes decide alike. A stop lets the current step finish, then ends the loop.
            if (taskCreated) {
               final ProgressInfo pi = ProgressInfo.current();
               progress += workhere;
               if (pi != null) {
                  task_canceled = pi.isCanceled();
                  terminateAfterFinish = pi.isStopped();
                  if (SystemUtil.isCluster()) {
                     // all cluster nodes have to agree on cancel and stop
                     ClusterFileUtil.synchronize(task_failed ? "Error" : this.getClass().getName());
                     if (!task_failed) {
                        task_canceled = (Boolean)ClusterFileUtil.broadcast(Boolean.valueOf(task_canceled), 0);
                        terminateAfterFinish = (Boolean)ClusterFileUtil.broadcast(Boolean.valueOf(terminateAfterFinish), 0);
                     }
                  }
               } else {
                  terminateAfterFinish = false;
               }
            }
            if (task_canceled) {
               throw new FlException("Canceled_computation");
            }
            // The convergence plot offset is switched on from the second loop iteration. It is
            // switched off at iteration 0 unless it was already on when the run started.
            if (feature.getOperationID().equals(SolverOperationNames.Names.FOR.getPrimaryName())) {
               if (feature.getInt("currentiter") > 1) {
                  this.getMe().setUseConvPlotOffset(true);
               }
               if (!useConvPlotOffset && feature.getInt("currentiter") == 0) {
                  this.getMe().setUseConvPlotOffset(false);
               }
            }
            // a finished for loop continues after its matching endfor
            if (feature.getOperationID().equals(SolverOperationNames.Names.FOR.getPrimaryName()) && feature.getStatus().equals(FEATURE_STATUS.BUILT)) {
               // findMatchingEndfor moves the cursor past the matching ENDFOR, so a finished
               // loop's body is skipped.
               firstAfterFeature = this.findMatchingEndfor(fIt, firstAfterFeature);
            }
            // Loop settings are recorded on each FOR pass. On the first iteration of a convergence
            // or minimization loop a result table is created for the ENDFOR step to fill.
            if (feature.getOperationID().equals(SolverOperationNames.Names.FOR.getPrimaryName())) {
               loopcurrent = feature.getInt("currentiter");
               loopmethod = feature.getString("method");
               minlengthexpr = feature.getString("expr");
               rtolerance = feature.getDouble("rtolthresh");
               if (feature.getInt("currentiter") == 1 && loopmethod.equals("convergence_of_global_variable")) {
                  xTableName = feature.getModel().result().table().uniquetag("for");
                  feature.getModel().result().table().create(xTableName, "Table");
                  feature.getModel().result().table(xTableName).setColumnHeaders(new String[] { "Iteration", "Global Variable", "Relative error" });
               } else if (feature.getInt("currentiter") == 1 && loopmethod.equals("minimization_of_global_variable")) {
                  xTableName = feature.getModel().result().table().uniquetag("for");
                  feature.getModel().result().table().create(xTableName, "Table");
                  feature.getModel().result().table(xTableName).setColumnHeaders(new String[] { "Iteration", "Absolute error" });
               }
            }
            // A step's solution becomes the sequence's solution when it is the end step, the last
            // step, or the next step needs it; any pending candidate is then released. If the next
            // step does not need it, it becomes the pending candidate and is not cleared, so a
            // later failure can still fall back on it.
            if (((ISolverOperation)feature.getOperation()).hasSolution() && (feature.equals(endFeature) || firstAfterFeature == null || ((ISolverOperation)firstAfterFeature.getOperation()).needsSolution(this.getMe(), firstAfterFeature))) {
               sol = ((ISolverOperation)feature.getOperation()).getSolution();
               this.setSolutionNativeFrom(sol, SOLSEQ_TYPES.SEQUENCE);
               if (latestSolutionCandidate != null) {
                  ((ISolverOperation)latestSolutionCandidate.getOperation()).clear(collFeat);
                  latestSolutionCandidate = null;
               }
            } else if (((ISolverOperation)feature.getOperation()).hasSolution() && (firstAfterFeature == null || !((ISolverOperation)firstAfterFeature.getOperation()).needsSolution(this.getMe(), firstAfterFeature))) {
               if (latestSolutionCandidate != null) {
                  ((ISolverOperation)latestSolutionCandidate.getOperation()).clear(collFeat);
               }
               latestSolutionCandidate = feature;
            }
            // Every executed step becomes the current feature, and its operation is cleared unless
            // it holds the pending candidate.
            this.getMe().setCurrentFeature(feature);
            if (feature != latestSolutionCandidate) {
               ((ISolverOperation)feature.getOperation()).clear(collFeat);
            }
            if (feature.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName()) && feature.isActive()) {
               lastfs = feature;
            }
            // A modal step after a study step checks whether that study step belongs to a reduced
            // model with an unreduced study and synchronized step.
            if (lastfs != null && feature.getOperationID().equals(SolverOperationNames.Names.MODAL.getPrimaryName())) {
               fsname = lastfs.getString("study");
               fsstudyname = lastfs.getString("studystep");
               Study otherStudy = null;
               StudyFeature unreducedDetachedSynchStudyStep = null;
               final ModelEntity modelEntity = lastfs.getPropertyReference("studystep");
               if (modelEntity instanceof StudyFeature && modelEntity.isInModel()) {
                  otherStudy = ModelReductionUtil.getCurrentUnreducedStudy((StudyFeature)modelEntity);
                  unreducedDetachedSynchStudyStep = ModelReductionUtil.getCurrentSynchFeature((StudyFeature)modelEntity);
               }
               // temporarily point the study step at the unreduced study and run it next
               if (otherStudy != null && unreducedDetachedSynchStudyStep != null && !otherStudy.getTag().equals(this.getMe().getStudyFeature().getTag()) && feature.getBoolean("soltypeonline") && feature.getBoolean("soltypesol")) {
                  // Saves the modal step's control and the original next step, then makes the
                  // redirected study step run next. If the modal step was the end, the end moves
                  // to that study step.
                  firstfs = feature;
                  unsolStep = feature.getString("control");
                  lastfs.set("study", otherStudy.getTag());
                  lastfs.set("studystep", unreducedDetachedSynchStudyStep.getTag());
                  savedAfterFeature = firstAfterFeature;
                  firstAfterFeature = lastfs;
                  if (endFeature.equals(feature)) {
                     endFeature = firstAfterFeature;
                  }
                  fscreated = true;
               }
            } else if (fscreated && feature.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName())) {
               // When the redirected study step has run, its study and step, the saved next step
               // and the modal step's control are restored.
               fscreated = false;
               lastfs.set("study", fsname);
               lastfs.set("studystep", fsstudyname);
               if (savedAfterFeature != null) {
                  firstAfterFeature = savedAfterFeature;
               }
               firstfs.set("control", unsolStep);
            }
            // At an ENDFOR the loop either evaluates its global expression or simply jumps back to
            // the matching FOR, whose execution decides whether another iteration follows.
            if (feature.getOperationID().equals(SolverOperationNames.Names.ENDFOR.getPrimaryName())) {
               if (!loopmethod.equals("fixed_number_of_iterations")) {
                  if (loopmethod.equals("convergence_of_global_variable")) {
                     // A temporary global evaluation reads the expression from the last solution
                     // dataset that points at this sequence. For parametric or time results (codes
                     // 1 and 2) the last level is used.
                     final String errEvalName = feature.getModel().result().numerical().uniquetag("bdgeval");
                     final NumericalFeature errEval = feature.getModel().result().numerical().create(errEvalName, "EvalGlobal");
                     try {
                        errEval.set("expr", minlengthexpr);
                        for (final PropFeature dfs : feature.getModel().result().dataset()) {
                           if (dfs.getOperationID().equals(DatasetOperationID.SOLUTION.id())) {
                              final String datasetTag = dfs.getString("solution");
                              final String currStudyTag = this.getEntityTag();
                              if (currStudyTag.equals(datasetTag)) {
                                 errEval.set("data", dfs.tag());
                              }
                           }
                        }
                        final int period = sol.getSolutionType();
                        if (period == 1 || period == 2) {
                           errEval.setIndex("looplevelinput", "last", 0);
                        }
                        final double globalVal = errEval.getReal()[0][0];
                        // Relative change against the previous value, scaled by the larger of
                        // |current| and the threshold. For example, previous 2.0, current 2.1 and
                        // threshold 1 give 0.1/2.1, about 0.048. On the first pass the previous
                        // value is 0.
                        final double relErr = Math.abs((lastGlobalVal - globalVal) / Math.max(Math.abs(globalVal), rtolerance));
                        feature.getModel().result().table(xTableName).addRow(new double[] { loopcurrent, globalVal, relErr });
                        feature.getModel().result().numerical().remove(errEvalName);
                        lastGlobalVal = globalVal;
                        // The cursor goes back to the matching FOR, which becomes the next step,
                        // and its errval receives the relative error.
                        firstAfterFeature = this.findMatchingFor(fIt, feature, firstAfterFeature);
                        firstAfterFeature.set("errval", relErr);
                     } catch (Exception e) {
                        feature.getModel().result().numerical().remove(errEvalName);
                        feature.getModel().result().table().remove(xTableName);
                        throw e;
                     }
                  } else {
                     // Minimization stores the value itself, not a relative error, as the FOR
                     // step's errval.
                     final String cbErrEvalName = feature.getModel().result().numerical().uniquetag("bdgeval");
                     final NumericalFeature cbErrEval = feature.getModel().result().numerical().create(cbErrEvalName, "EvalGlobal");
                     try {
                        cbErrEval.set("expr", minlengthexpr);
                        for (final PropFeature dfs : feature.getModel().result().dataset()) {
                           if (dfs.getOperationID().equals(DatasetOperationID.SOLUTION.id())) {
                              final String datasetTag = dfs.getString("solution");
                              final String currStudyTag = this.getEntityTag();
                              if (currStudyTag.equals(datasetTag)) {
                                 cbErrEval.set("data", dfs.tag());
                              }
                           }
                        }
                        final int period = sol.getSolutionType();
                        if (period == 1 || period == 2) {
                           cbErrEval.setIndex("looplevelinput", "last", 0);
                        }
                        final double globalVal = cbErrEval.getReal()[0][0];
                        feature.getModel().result().table(xTableName).addRow(new double[] { loopcurrent, globalVal });
                        feature.getModel().result().numerical().remove(cbErrEvalName);
                        firstAfterFeature = this.findMatchingFor(fIt, feature, firstAfterFeature);
                        firstAfterFeature.set("errval", globalVal);
                     } catch (Exception exc) {
                        feature.getModel().result().numerical().remove(cbErrEvalName);
                        feature.getModel().result().table().remove(xTableName);
                        throw exc;
                     }
                  }
               } else {
                  // Fixed-count loops jump straight back to the FOR step.
                  firstAfterFeature = this.findMatchingFor(fIt, feature, firstAfterFeature);
               }
               // After jumping back, feature is the FOR step and firstAfterFeature the step that
               // follows it.
               alreadyRunFeatures.add(feature);
               feature = firstAfterFeature;
               firstAfterFeature = (fIt.hasNext() ? (SolverFeature)fIt.next() : null);
               continue;
            }
            // The loop ends after the end step, or after any step once a stop was requested.
            if (!feature.equals(endFeature) && !terminateAfterFinish) {
               alreadyRunFeatures.add(feature);
               feature = firstAfterFeature;
               firstAfterFeature = (fIt.hasNext() ? (SolverFeature)fIt.next() : null);
               continue;
            }
            break;
         }
         // Every step left unrun after the last executed one loses its solver log and is marked
         // NEEDS_REBUILD.
         for (; firstAfterFeature != null; firstAfterFeature = (fIt.hasNext() ? (SolverFeature)fIt.next() : null)) {
            final ISolverOperation io = (ISolverOperation)firstAfterFeature.getOperation();
            if (io.hasSolverLog()) {
               io.clearSolverLog(firstAfterFeature);
            }
            firstAfterFeature.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
         }
         // If no properties were collected, only an empty native is ensured. Otherwise the final
         // solution is installed with the current type.
         if (collFeat[0] == null) {
            if (this.getMe().getSolutionnative() == null || this.getMe().getSolutionnative().getSolution() == null || !this.getMe().getSolutionnative().getSolution().isInitialized()) {
               this.setSolutionNativeFrom(new Solution(), SOLSEQ_TYPES.SEQUENCE);
            }
         } else {
            this.setSolutionNativeFrom(sol, this.getMe().getSolType());
         }
      } catch (Throwable t) {
         // On failure, the pending candidate becomes the sequence's solution so the last finished
         // result survives. If the solution is still not initialized, every step that ran is
         // marked NEEDS_REBUILD. Checked throwables are wrapped in FlException.
         if (latestSolutionCandidate != null) {
            this.getMe().setCurrentFeature(latestSolutionCandidate);
            sol = ((ISolverOperation)latestSolutionCandidate.getOperation()).getSolution();
            this.setSolutionNativeFrom(sol, SOLSEQ_TYPES.SEQUENCE);
            ((ISolverOperation)latestSolutionCandidate.getOperation()).clear(collFeat);
         }
         if (!sol.isInitialized()) {
            for (final SolverFeature feat : alreadyRunFeatures) {
               feat.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
            }
         }
         if (t instanceof RuntimeException) {
            throw (RuntimeException)t;
         }
         throw new FlException(t);
      } finally {
         // Cleanup order: dirty changes, recovery flag, the three transient natives, continue
         // solution, plot offset, run counter, renderers and tables, then state keys if they were
         // in sync before. The inner finally sets DONE and tags the info with the last executed
         // step.
         try {
            this.getModel().updateDirtyChanges();
            ModelInternalUtil.preventRecoveryDeleteOnShutdown(this.getModel(), false);
            this.getModel().sol().deleteSolutionNative(xsoltemp);
            this.getModel().sol().deleteSolutionNative(xsoltemp2);
            this.getModel().sol().deleteSolutionNative(xsoltemp3);
            this.getMe().setContinueSol(null);
            this.getMe().setUseConvPlotOffset(false);
            this.getModel().decreaseRunCounter();
            this.releaseRenderersAndTables();
            if (noChangedKey) {
               this.saveStateKeys(this.getMe().feature());
            }
         } finally {
            this.setSolverMode(SOLVER_MODE.DONE);
            this.getMe().getSolutioninfo().touch((lastExecutedFeature != null) ? lastExecutedFeature.tag() : null);
         }
      }
   }

   /**
    * Compares by identity. The answer is true only when the active step right after studyStep is a
    * Time step and studyStep is not the end step.
    */
   private boolean isTimeAfter(final SolverFeature studyStep, final SolverFeature endFeature) {
      if (studyStep == endFeature) {
         return false;
      }
      final ListIterator<? extends PropFeature> fIt = this.getMe().getFeature().getActiveList().listIterator();
      SolverFeature feature;
      for (feature = fIt.hasNext() ? (SolverFeature)fIt.next() : null; feature != null && feature != studyStep; feature = (fIt.hasNext() ? (SolverFeature)fIt.next() : null)) {
      }
      final SolverFeature nextFeature = fIt.hasNext() ? (SolverFeature)fIt.next() : null;
      if (nextFeature != null && nextFeature.getOperationID().equals(SolverOperationNames.Names.TIME.getPrimaryName())) {
         return true;
      }
      return false;
   }

   /**
    * Walks the same path as doRun and sums the work of each step. FOR steps run here with a null
    * collector so their counters advance, which counts a loop body once per iteration; doRun
    * resets the counters afterwards. An ENDFOR that is the end step does not stop the walk.
    */
   private double sumWorkUpTo(final SolverFeature startFeature, final SolverFeature endFeature) {
      double sumTime = 0.0;
      final ListIterator<? extends PropFeature> fIt = this.getMe().getFeature().getActiveList().listIterator();
      if (startFeature != null) {
         while (fIt.hasNext()) {
            if (fIt.next().equals(startFeature)) {
               fIt.previous();
               break;
            }
         }
      }
      SolverFeature feature = fIt.hasNext() ? (SolverFeature)fIt.next() : null;
      SolverFeature firstAfterFeature = fIt.hasNext() ? (SolverFeature)fIt.next() : null;
      while (feature != null) {
         sumTime += ((ISolverOperation)feature.getOperation()).getWork(feature);
         if (feature.getOperationID().equals(SolverOperationNames.Names.FOR.getPrimaryName())) {
            ((ISolverOperation)feature.getOperation()).execute(this.getMe(), feature, null);
            if (feature.getStatus().equals(FEATURE_STATUS.BUILT)) {
               firstAfterFeature = this.findMatchingEndfor(fIt, firstAfterFeature);
            }
         }
         if (feature.getOperationID().equals(SolverOperationNames.Names.ENDFOR.getPrimaryName())) {
            firstAfterFeature = this.findMatchingFor(fIt, feature, firstAfterFeature);
         } else if (feature.equals(endFeature)) {
            return sumTime;
         }
         feature = firstAfterFeature;
         firstAfterFeature = (fIt.hasNext() ? (SolverFeature)fIt.next() : null);
      }
      return sumTime;
   }

   /**
    * Walks from the start step to the end step, counting steps that own at least one probe and
    * collecting all their probes.
    */
   private void resetProbeAxes(final SolverFeature startFeature, final SolverFeature endFeature) {
      final ListIterator<? extends PropFeature> fIt = this.getMe().getFeature().getActiveList().listIterator();
      if (startFeature != null) {
         while (fIt.hasNext()) {
            if (fIt.next().equals(startFeature)) {
               fIt.previous();
               break;
            }
         }
      }
      SolverFeature feature = fIt.hasNext() ? (SolverFeature)fIt.next() : null;
      SolverFeature firstAfterFeature = fIt.hasNext() ? (SolverFeature)fIt.next() : null;
      final List<ProbeFeature> allProbes = new LinkedList<ProbeFeature>();
      int nProbeSets = 0;
      while (feature != null) {
         final Map<String, List<ProbeFeature>> feature2Probes = new HashMap<String, List<ProbeFeature>>();
         ModelInternalUtil.addProbes(feature, feature2Probes);
         for (final List<ProbeFeature> probeList : feature2Probes.values()) {
            if (probeList.size() > 0) {
               ++nProbeSets;
               break;
            }
         }
         for (final List<ProbeFeature> probeList : feature2Probes.values()) {
            for (final ProbeFeature probe : probeList) {
               allProbes.add(probe);
            }
         }
         if (feature.equals(endFeature)) {
            break;
         }
         feature = firstAfterFeature;
         firstAfterFeature = (fIt.hasNext() ? (SolverFeature)fIt.next() : null);
      }
      // probes from several steps share one table, so fixed plot columns no longer fit
      if (nProbeSets <= 1) {
         return;
      }
      // Only probes that have the plot axis property are reset to automatic with empty column and
      // heading lists.
      for (final ProbeFeature probe2 : allProbes) {
         if (probe2.hasProperty("tableplotxaxis")) {
            probe2.set("tableplotxaxis", "auto");
            probe2.set("tableplotcolumns", new int[0]);
            probe2.set("tableplotheadings", new String[0]);
         }
      }
   }

   /**
    * FOR raises the nesting level and ENDFOR lowers it, and only the final level is checked.
    * Counters are written from the map, with 0 for tags missing from it, or read into the map, for
    * FOR steps that have a currentiter property.
    */
   private void syncForIterations(final List<? extends PropFeature> items, final boolean write, final HashMap<String, Integer> loopvalues) {
      int forlevel = 0;
      for (final PropFeature feat : items) {
         if (feat.getOperationID().equals(SolverOperationNames.Names.FOR.getPrimaryName())) {
            ++forlevel;
            if (feat.hasProperty("currentiter")) {
               if (write) {
                  feat.set("currentiter", (loopvalues.get(feat.tag()) != null) ? loopvalues.get(feat.tag()).intValue() : 0);
               } else {
                  loopvalues.put(feat.tag(), feat.getInt("currentiter"));
               }
            }
         } else {
            if (!feat.getOperationID().equals(SolverOperationNames.Names.ENDFOR.getPrimaryName())) {
               continue;
            }
            --forlevel;
         }
      }
      if (forlevel != 0) {
         throw new FlException("Error_in_for_loop_setup");
      }
   }

   /**
    * First steps back until previous() returns the ENDFOR itself. It then scans backward, counting
    * nested ENDFORs, until a FOR at level 0, and next() returns that FOR with the cursor just past
    * it. Without a match it throws.
    */
   private SolverFeature findMatchingFor(final ListIterator<? extends PropFeature> fIt, final SolverFeature feature, SolverFeature firstAfterFeature) {
      while (fIt.hasPrevious() && !feature.tag().equals(fIt.previous().tag())) {
      }
      int endforlevel = 0;
      boolean found = false;
      while (fIt.hasPrevious()) {
         final SolverFeature featureBeforePrior = (SolverFeature)fIt.previous();
         if (featureBeforePrior.getOperationID().equals(SolverOperationNames.Names.ENDFOR.getPrimaryName())) {
            ++endforlevel;
         } else if (featureBeforePrior.getOperationID().equals(SolverOperationNames.Names.FOR.getPrimaryName())) {
            if (endforlevel == 0) {
               firstAfterFeature = (SolverFeature)fIt.next();
               found = true;
               break;
            }
            --endforlevel;
         }
      }
      if (!found) {
         throw new FlException("Endfor_node_must_be_preceded_by_a_for_node");
      }
      return firstAfterFeature;
   }

   /**
    * Expects the cursor just past the peeked step, so previous() puts it right after the FOR. It
    * scans forward counting nested FORs; at the matching ENDFOR it returns the step after it, or
    * null, with the cursor past that step.
    */
   private SolverFeature findMatchingEndfor(final ListIterator<? extends PropFeature> fIt, SolverFeature firstAfterFeature) {
      if (fIt.hasPrevious()) {
         fIt.previous();
      }
      int forlevel = 0;
      boolean found = false;
      while (fIt.hasNext()) {
         final SolverFeature featureAfter = (SolverFeature)fIt.next();
         if (featureAfter.getOperationID().equals(SolverOperationNames.Names.FOR.getPrimaryName())) {
            ++forlevel;
         } else if (featureAfter.getOperationID().equals(SolverOperationNames.Names.ENDFOR.getPrimaryName())) {
            if (forlevel == 0) {
               firstAfterFeature = (fIt.hasNext() ? (SolverFeature)fIt.next() : null);
               found = true;
               break;
            }
            --forlevel;
         }
      }
      if (!found) {
         throw new FlException("For_node_must_be_followed_by_an_endfor_node");
      }
      return firstAfterFeature;
   }

   /**
    * Same as current() except the error names the sequence as not computed.
    */
   public String doCurrent() {
      final SolverFeature feat = this.getMe().getCurrentFeature();
      if (feat == null) {
         throw new FlException("x_is_not_computed#" + this.getMe().getDisplayString());
      }
      return feat.tag();
   }

   /**
    * Same as current(String).
    */
   public SolverSequence doCurrent(final String tag) {
      this.getMe().setCurrentFeature(this.getMe().feature(tag));
      return this.getMe();
   }

   /**
    * Releases the save point and native and clears the study and attachment. Memory is freed only
    * when something was actually deleted.
    */
   public void disposeThis() {
      this.getMe().setAttachedFlag(false);
      this.getMe().setStudyFeature(null);
      final SavePoint sp = this.getMe().getSavePoint();
      if (sp != null) {
         this.getModel().sol().deleteSavePoint(sp, false, this.getMe());
         this.getMe().setSavePointRaw(null);
      }
      final SolutionNative solNative = this.getMe().getSolutionnative();
      if (solNative != null) {
         this.getModel().sol().deleteSolutionNative(solNative);
         this.getMe().setSolutionnativeRaw(null);
      }
      if (solNative != null || sp != null) {
         MemoryUtil.freeMemory(0);
      }
   }

   /**
    * With a local save point, selections are redirected to the given point's tag before the local
    * one is deleted, and datasets are notified when a new point exists. Without one, the model's
    * method handler is told about the given point instead.
    */
   public void doUpdateSavePointSelections(final SavePoint savePoint) {
      final SavePoint localSavePoint = this.getMe().getSavePoint();
      if (localSavePoint != null) {
         this.getModel().result().updateSavePointSelections(false, localSavePoint.getTag(), savePoint.getTag(), this.getMe());
         this.getModel().sol().deleteSavePoint(localSavePoint, false, this.getMe());
         this.getMe().setSavePointRaw(null);
         if (savePoint != null) {
            for (final PropFeature dsf : this.getMe().getModel().result().dataset()) {
               ((IDatasetOperation)dsf.getOperation()).postSavePointReferenceUpdate(this.getMe(), savePoint.getSavedModel(), this.getMe().getSolverMode() == SOLVER_MODE.RUNNING);
            }
         }
      } else if (savePoint != null) {
         this.getModel().method().postSavePointDispose(this.getMe(), savePoint.getSavedModel(), this.getMe().getSolverMode() == SOLVER_MODE.RUNNING);
      }
   }

   /**
    * Returns null instead of throwing when there is no save point.
    */
   public XMeshNative doGetXMesh() {
      final SavePoint sp = this.getMe().getSavePoint();
      if (sp == null) {
         return null;
      }
      return sp.getXmesh();
   }

   /**
    * For each active step of the study, steps that do not contribute physics may stop generation.
    * Such a step clears the features and returns when external generation is set without exshall,
    * or when defsolvergen is "all" for a non-parametric study. The early return still runs the
    * finally blocks, so the study is set and parameters restored.
    */
   public void doCreateAutoSequence(final String studyTag, final boolean exshall) {
      final Model thisModel = this.getModel();
      try {
         thisModel.enableDirtyChanges();
         final AutoSolverManager gm = this.getMe().getAutoSolverManager();
         if (studyTag != null && !studyTag.equals("none")) {
            final Study study = thisModel.study(studyTag);
            final Map<String, String[]> origpars = new HashMap<String, String[]>();
            String[] partags = null;
            try {
               for (final PropFeature feat : study.getFeature().getActiveList()) {
                  final String[] stags = ((MatchTagContainer)feat).getmatchtag(ModelTags.Analysis.name());
                  if (!((StudyFeature)feat).contributesPhysics()) {
                     if (feat.hasProperty("extsolvergen") && feat.getBoolean("extsolvergen") && !exshall) {
                        this.getMe().feature().clear();
                        return;
                     }
                     if (feat.hasProperty("defsolvergen")) {
                        final String defgen = feat.getString("defsolvergen");
                        if ("all".equals(defgen) && !exshall && !study.determineParametric(thisModel, study.getFeature().getActiveList(), null, null, null, null, null, null, null, null, null, null, null)) {
                           this.getMe().feature().clear();
                           return;
                        }
                        // "all", "first" and "last" apply the step's parameter tuple to the model
                        // until the finally block. The names are collected in partags for
                        // restoreParamValues.
                        if ("all".equals(defgen) || "first".equals(defgen) || "last".equals(defgen)) {
                           final String[] pnames = feat.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name());
                           final String[] units = new String[pnames.length];
                           final double[] values = new double[pnames.length];
                           ((IAnalysisOperation)feat.getOperation()).getParameterTuple(feat, values, units);
                           partags = ((partags != null) ? ArrayUtil.concat(new String[][] { partags, pnames }) : pnames);
                           this.applyParamValues(values, pnames, units, origpars, thisModel);
                        }
                     }
                  }
                  // Physics steps compile multiphysics for the first match tag. A
                  // MultiphysicsException passes through unchanged, while other FlExceptions get a
                  // message prefix. Each step with match tags registers a solver suggestion
                  // provider.
                  if (stags != null && stags.length > 0) {
                     if (((IAnalysisOperation)feat.getOperation()).contributesPhysics()) {
                        try {
                           thisModel.multiphysics(stags[0], true, true);
                        } catch (MultiphysicsException fle2) {
                           throw fle2;
                        } catch (FlException fle3) {
                           fle3.prependMessage("Error_in_multiphysics_compilation");
                           throw fle3;
                        }
                     }
                     gm.registerProvider(thisModel.method().getSolverSuggestion(stags[0]));
                  }
               }
            } finally {
               this.getMe().study(studyTag);
               this.restoreParamValues(partags, origpars);
            }
         } else {
            gm.registerProvider(thisModel.method().getSolverSuggestion(null));
         }
         // Generation runs in RUNNING mode. Providers are unregistered before DONE is set, then
         // leftover store sequences are removed and state keys saved.
         try {
            this.setSolverMode(SOLVER_MODE.RUNNING);
            gm.generateSequence(this.getMe(), studyTag);
         } finally {
            try {
               gm.unregisterProviders();
            } finally {
               this.setSolverMode(SOLVER_MODE.DONE);
            }
            gm.removeRemainingStoreSols(this.getMe().getModel());
            this.saveStateKeys(this.getMe().feature());
         }
      } finally {
         thisModel.updateDirtyChanges();
      }
   }

   /**
    * Same mapping of solution type codes as getDefaultSolnum.
    */
   public int doGetDefaultSolnum() {
      this.checkInitialized();
      final Solution solution = this.getMe().getSolution();
      int defsolnum = -1;
      switch (solution.getSolutionType()) {
         case 0:
            defsolnum = 1;
            break;
         case 1:
            defsolnum = solution.getNumSolutions();
            break;
         case 2:
            defsolnum = solution.getNumSolutions();
            break;
         case 3:
            defsolnum = 1;
            break;
         default:
            throw new FlException("Unknown_solution_type");
      }
      return defsolnum;
   }

   /**
    * solnum is a 1-based field index; an out-of-range number gives {0, 0}, not an exception.
    */
   public int[] doGetSize(final int solnum) {
      this.checkInitialized();
      final SolutionNative xsol = this.getMe().getSolutionnative();
      Solution solution = null;
      if (xsol != null && solnum > 0 && solnum < this.doGetSizeMulti()[0] + 1) {
         solution = xsol.getSolution(solnum - 1);
      }
      int ndof = 0;
      int nsol = 0;
      if (solution != null) {
         ndof = solution.getProperties().getIntValue("ngdofFull");
         nsol = solution.getNumSolutions();
      }
      return new int[] { ndof, nsol };
   }

   /**
    * Runs up to the current feature; throws when none is set.
    */
   public void doRun() {
      this.doRun(null, this.getMe().current(), true);
   }

   public void doRun(final String endStep) {
      this.doRun(null, endStep, true);
   }

   /**
    * Ends at the last feature of the full list; an inactive last feature is replaced inside doRun.
    */
   public void doRunAll() {
      final List<? extends PropFeature> items = this.getMe().getFeature().getListView();
      if (items.size() == 0) {
         this.doRun(null, null, true);
      } else {
         this.doRun(null, items.get(items.size() - 1).tag(), true);
      }
   }

   /**
    * Clears only the flag; the study binding stays.
    */
   public void doDetach() {
      this.getMe().setAttachedFlag(false);
   }

   public void doRunFrom(final String startStep) {
      this.doRunFromTo(startStep, null);
   }

   /**
    * When the start step is not a study step, the start feature is given the tag of the last built
    * active study step in the whole list, not only before the start, or null if there is none.
    */
   public void doRunFromTo(final String startStep, final String endStep) {
      if (startStep != null) {
         String lastActiveStudyStep = null;
         if (!this.getMe().feature(startStep).getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName())) {
            for (final PropFeature fsi : this.getMe().getFeature().getActiveList()) {
               final SolverFeature lastCheckSF = (SolverFeature)fsi;
               if (lastCheckSF.getOperationID().equals(SolverOperationNames.Names.STUDYSTEP.getPrimaryName()) && lastCheckSF.isBuilt()) {
                  lastActiveStudyStep = lastCheckSF.tag();
               }
            }
         }
         ((ISolverOperation)this.getMe().feature(startStep).getOperation()).setLastStudyStep(lastActiveStudyStep);
      }
      this.doRun(startStep, endStep, true);
   }

   /**
    * Returns "" rather than null when there is no study.
    */
   public String doStudy() {
      final Study study = this.getMe().getStudyFeature();
      return (study != null) ? study.tag() : "";
   }

   /**
    * Binds the study through the model's study lookup by tag.
    */
   public void doStudy(final String study) {
      this.getMe().setStudyFeature(this.getModel().study(study));
   }

   public void doAdapStudy(final String study) {
      final StudyFeature adapStudyFeature = ModelInternalUtil.getAdapStudy(study, this.getModel());
      this.getMe().setAdapStudyFeature(adapStudyFeature);
   }

   /**
    * Returns the first tag of the adaptation study feature's study value, or "" when any link is
    * missing or the value is empty.
    */
   public String doAdapStudy() {
      String adapStudyTag = "";
      final StudyFeature adapStudyFeature = this.getMe().getAdapStudyFeature();
      if (adapStudyFeature != null && adapStudyFeature.getStudy() != null && adapStudyFeature.getStudy().get() != null && adapStudyFeature.getStudy().get().length > 0) {
         adapStudyTag = adapStudyFeature.getStudy().get()[0];
      }
      return adapStudyTag;
   }

   public XmeshInfo doXmeshInfo() {
      return this.doXmeshInfo("main");
   }

   /**
    * The tag is only passed to buildXmeshInfo; a missing save point or xmesh throws.
    */
   public XmeshInfo doXmeshInfo(final String tag) {
      final SavePoint sp = this.getMe().getSavePoint();
      if (sp == null) {
         throw new FlException("No_Xmesh_available");
      }
      final XMeshNative xnative = sp.getXmesh();
      if (xnative == null) {
         throw new FlException("No_Xmesh_available");
      }
      return this.buildXmeshInfo(tag, xnative);
   }

   /**
    * solnum is a 1-based field index checked against the field count; the info is built under the
    * tag "main".
    */
   public XmeshInfo doXmeshInfo(final int solnum) {
      final SavePoint sp = this.getMe().getSavePoint();
      if (sp == null || solnum < 1 || solnum > this.getMe().getSizeMulti()[0]) {
         throw new FlException("No_Xmesh_available");
      }
      final XMeshNative xnative = sp.getXmesh(solnum - 1);
      if (xnative == null) {
         throw new FlException("No_Xmesh_available");
      }
      return this.buildXmeshInfo("main", xnative);
   }

   /**
    * The component names of each field are the public names followed by the internal ones.
    */
   private XmeshInfo buildXmeshInfo(final String tag, final XMeshNative xnative) {
      final String[] numDomainPerSpaceDimNames = xnative.xmeshInfoFieldNames();
      final String[][] numDomainDofsPerSpaceDimPerSpaceDimNames = xnative.xmeshInfoFieldCompNames();
      final String[][] numDomainDofsPerSpaceDimPerSpaceDimNamesInternal = xnative.xmeshInfoFieldCompNamesInternal();
      final String[][] compNames = new String[numDomainPerSpaceDimNames.length][];
      for (int i = 0; i < numDomainPerSpaceDimNames.length; ++i) {
         compNames[i] = FlStringUtil.concatArrays(numDomainDofsPerSpaceDimPerSpaceDimNames[i], numDomainDofsPerSpaceDimPerSpaceDimNamesInternal[i]);
      }
      return xnative.addInfo(tag, numDomainPerSpaceDimNames, compNames);
   }

   /**
    * Throws without a native, but returns an empty array when the names are unset.
    */
   public String[] doGetPNames() {
      if (this.getMe().getSolutionnative() == null) {
         throw new FlException("Solution_not_initialized");
      }
      if (this.getMe().getSolutionnative().getPName() == null) {
         return new String[0];
      }
      return this.getMe().getSolutionnative().getPName();
   }

   /**
    * Same behaviour as setPVals(int, double[]).
    */
   public void doSetPVals(final int solNum, final double[] PVals) {
      final double[] oldpvals = this.getEditableSolutionNative().getTListReal();
      final String[] pnames = this.getMe().getSolutionnative().getPName();
      if (pnames == null || pnames.length != PVals.length) {
         throw new FlException("Parameter_names_size_is_different_from_value_length");
      }
      double[] pvals;
      if (oldpvals != null) {
         if (oldpvals.length < PVals.length * solNum) {
            final double[] pvals2 = ArrayUtil.filled(solNum * PVals.length, 0.0);
            pvals = pvals2;
            for (int len = 0; len < oldpvals.length; ++len) {
               pvals2[len] = oldpvals[len];
            }
            final int i = (solNum - 1) * PVals.length;
            for (int j = 0; j < PVals.length; ++j) {
               pvals[i + j] = PVals[j];
            }
         } else {
            pvals = oldpvals;
            final int i2 = (solNum - 1) * PVals.length;
            for (int k = 0; k < PVals.length; ++k) {
               pvals[i2 + k] = PVals[k];
            }
         }
      } else {
         pvals = ArrayUtil.filled(solNum * PVals.length, 0.0);
         final int i3 = (solNum - 1) * PVals.length;
         for (int l = 0; l < PVals.length; ++l) {
            pvals[i3 + l] = PVals[l];
         }
      }
      this.getMe().getSolutionnative().setTListReal(pvals);
   }

   /**
    * Same behaviour as setPValsImag(int, double[]).
    */
   public void doSetPValsImag(final int solNum, final double[] PValsImag) {
      final double[] oldpvals = this.getEditableSolutionNative().getTListImag();
      final String[] pnames = this.getMe().getSolutionnative().getPName();
      if (pnames == null || pnames.length != PValsImag.length) {
         throw new FlException("Parameter_names_size_is_different_from_value_length");
      }
      double[] pvals;
      if (oldpvals != null) {
         if (oldpvals.length < PValsImag.length * solNum) {
            final double[] pvals2 = ArrayUtil.filled(solNum * PValsImag.length, 0.0);
            pvals = pvals2;
            for (int len = 0; len < oldpvals.length; ++len) {
               pvals2[len] = oldpvals[len];
            }
            final int i = (solNum - 1) * PValsImag.length;
            for (int j = 0; j < PValsImag.length; ++j) {
               pvals[i + j] = PValsImag[j];
            }
         } else {
            pvals = oldpvals;
            final int i2 = (solNum - 1) * PValsImag.length;
            for (int k = 0; k < PValsImag.length; ++k) {
               pvals[i2 + k] = PValsImag[k];
            }
         }
      } else {
         pvals = ArrayUtil.filled(solNum * PValsImag.length, 0.0);
         final int i3 = (solNum - 1) * PValsImag.length;
         for (int l = 0; l < PValsImag.length; ++l) {
            pvals[i3 + l] = PValsImag[l];
         }
      }
      this.getMe().getSolutionnative().setTListImag(pvals);
   }

   /**
    * The generated statement creates the sequence under its tag, for example a tag expression t
    * and entity tag sol1 give t.create("sol1");. methodName is ignored.
    */
   @Override
   protected String postProcessJavaCode(final String tag, final String methodName) {
      return tag + ".create(\"" + this.getMe().tag() + "\");";
   }

   /**
    * Display name of the sequence type, for example for STORE or PARAM sequences.
    */
   public String doGetSequenceType() {
      final SOLSEQ_TYPES soltype = this.getMe().getSolType();
      return soltype.getDisplayName();
   }

   /**
    * Collects localized messages from every warning entry of every problem, one per line. It
    * returns null, not "", when there are none.
    */
   public String doGetWarningMessage() {
      final StringBuilder warningMessage = new StringBuilder();
      for (final String problemWarnName : this.getMe().feature().problemNames()) {
         for (final String problemName : this.getMe().feature(problemWarnName).problem().warningNames()) {
            for (int i = 0, np = this.getMe().feature(problemWarnName).problem(problemName).depth(); i < np; ++i) {
               final SolverFeature probFeature = this.getMe().feature(problemWarnName).problem(problemName).get(i);
               if (warningMessage.length() != 0) {
                  warningMessage.append("\n");
               }
               warningMessage.append(FlLocale.getString(probFeature.getString("message")));
            }
         }
      }
      return (warningMessage.length() == 0) ? null : warningMessage.toString();
   }

   /**
    * Same as doGetWarningMessage for error entries.
    */
   public String doGetErrorMessage() {
      final StringBuilder errorMessage = new StringBuilder();
      for (final String problemErrName : this.getMe().feature().problemNames()) {
         for (final String problemName : this.getMe().feature(problemErrName).problem().errorNames()) {
            for (int i = 0, np = this.getMe().feature(problemErrName).problem(problemName).depth(); i < np; ++i) {
               final SolverFeature probFeature = this.getMe().feature(problemErrName).problem(problemName).get(i);
               if (errorMessage.length() != 0) {
                  errorMessage.append("\n");
               }
               errorMessage.append(FlLocale.getString(probFeature.getString("message")));
            }
         }
      }
      return (errorMessage.length() == 0) ? null : errorMessage.toString();
   }

   /**
    * True as soon as any feature reports a problem.
    */
   public boolean doHasProblems() {
      for (final PropFeature step : this.getMe().getFeature()) {
         if (((SolverFeature)step).hasProblem()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Adds nothing to the batch key.
    */
   @Override
   public void appendToBatchKey(final StringBuilder usedObjectsIds) {
   }

   /**
    * Here startFeature is the step marked to continue from this sequence, and endFeature the step
    * whose children are searched for the first active operationToLookFor feature. Adaptation takes
    * precedence. Otherwise, without a matching child, nothing is set.
    */
   private void setContinueParams2(final SolutionNative xsol, final SolverFeature startFeature, final SolverFeature endFeature, final double[] tlist2, final String operationToLookFor) {
      boolean featurefound = false;
      SolverFeature featureToModify = null;
      final SolverFeatureList thisSubFeatures = endFeature.feature();
      for (final PropFeature feati : (Iterable<PropFeature>)thisSubFeatures) {
         if (operationToLookFor.equals(feati.getOperationID()) && feati.isActive()) {
            featureToModify = (SolverFeature)feati;
            featurefound = true;
            break;
         }
      }
      final SolverFeature adap = ModelInternalUtil.hasActiveAdapt(endFeature);
      if (adap != null) {
         if (ModelStudyUtil.getAdapStudyStep(adap) != null) {
            ((ISolverOperation)startFeature.getOperation()).setContinueFromSolution(this.getEntityTag());
         }
      } else if (featurefound) {
         ((ISolverOperation)startFeature.getOperation()).setContinueFromSolution(this.getEntityTag());
         // For eigenvalue and time sweeps the stored names, minus the first, must equal the
         // child's names. For example, stored {lambda, p} against {p}. Any change throws.
         final String[] oldnames = xsol.getPName();
         final String[] newnames = featureToModify.getStringArray(StudyStepProperties.StudyExtensionsProps.pname.name());
         // eigenvalue and time sweeps keep their own first parameter
         final String[] innerOldName = SolverOperationNames.Names.EIGPARAM.getPrimaryName().equals(operationToLookFor) || SolverOperationNames.Names.TIMEPARAM.getPrimaryName().equals(operationToLookFor) ? Arrays.copyOfRange(oldnames, 1, oldnames.length) : oldnames;
         if (!FlStringUtil.equals(innerOldName, newnames)) {
            throw new FlException("Cannot_continue_parameter_name_list_has_been_modified");
         }
         // Values at positions where i mod np is 0 are dropped, so stored {l1, p1, l2, p2} with
         // two names become {p1, p2}. PARAM sweeps pass the whole list and names.
         if (!operationToLookFor.equals(SolverOperationNames.Names.PARAM.getPrimaryName())) {
            final String[] newinnernames = ArrayUtil.subArray(oldnames, 1, oldnames.length);
            final FlDoubleList newparamlist = new FlDoubleList();
            final int lendeltaP = oldnames.length;
            for (int i = 0; i < tlist2.length; ++i) {
               if (i % lendeltaP > 0) {
                  newparamlist.add(tlist2[i]);
               }
            }
            final double[] newparamvals = ArrayUtil.copyArray(newparamlist.toArray());
            ((ISolverOperation)featureToModify.getOperation()).setContinueParams(newparamvals, newinnernames);
         } else {
            ((ISolverOperation)featureToModify.getOperation()).setContinueParams(tlist2, oldnames);
         }
      }
   }

   /**
    * Without a cluster node license, any value other than "all" is replaced by "all" through a
    * recursive call; with one, a license is checked out. A filled solution stored differently is
    * re-updated with keepOldXmesh set only during that update. Local solution sequences receive
    * the same storage.
    */
   public void doSetClusterStorage(final String storage) {
      if (!"all".equals(storage)) {
         if (!LicenseCheck.hasLicense(LicenseType.CLUSTERNODE)) {
            this.doSetClusterStorage("all");
            return;
         } else {
            LicenseCheckout.checkout(LicenseType.CLUSTERNODE);
         }
      }
      this.getMe().getNode().dSet("clusterStorage", storage);
      if (!this.getMe().isEmpty() && this.getMe().getSolution() != null && !storage.equals(this.getMe().getSolution().getStorage())) {
         this.getMe().getNode().dSet("keepOldXmesh", Boolean.valueOf(true));
         try {
            this.doUpdateSolution();
         } finally {
            this.getMe().getNode().dSet("keepOldXmesh", Boolean.valueOf(false));
         }
      }
      for (final PropFeature feat : this.getMe().feature()) {
         if (!SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(feat.getOperation().getID()) || "none".equals(feat.getString("sol"))) {
            continue;
         }
         final SolverSequence ss = (SolverSequence)feat.getPropertyReference("sol");
         ss.setClusterStorage(storage);
      }
   }

   /**
    * Reads the raw node value; the property getter maps it to a localized label.
    */
   public String getClusterStorage() {
      return (String)this.getMe().getNode().dGet("clusterStorage");
   }

   /**
    * Registers one read-only label property in a cluster computing group. The group is shown only
    * when its visibility constraint allows and the batch and cluster preference is set.
    */
   @Override
   public ModelEntityPropSet createEntityPropSet() {
      final ModelEntityPropSet eps = new ModelEntityPropSet(this.getMe(), "settings", "#Solver sequence", true);
      final Property prop = new StringProp("clusterStorage", SolverSequenceMethod.storageLabels.get("clusterStorage"), "");
      final ClusterStorageVisibility visible = new ClusterStorageVisibility();
      prop.annotate().setWidget(IAnnotation.WidgetType.LABEL).setShowTypeInfo(visible);
      eps.registerEntityProp(prop, "clusterStorage", new AbstractModelEntityGetSetHandler(this.getMe()) {
         // Any value other than "single" or "shared", including null, is shown as storing on all
         // nodes.
         @Override
         public String getString() {
            final String val = SolverSequenceMethod.this.getMe().getClusterStorage();
            if ("single".equals(val)) {
               return FlLocale.getString("Store_solution_on_a_single_node", true);
            }
            if ("shared".equals(val)) {
               return FlLocale.getString("Store_solution_using_distributed_storage", true);
            }
            return FlLocale.getString("Store_solution_on_all_nodes", true);
         }
      });
      eps.registerPropertyGroup("cluster_computing", "Cluster_computing", new String[] { "clusterStorage" }, true);
      eps.setVisibilityConstraint("cluster_computing", visible);
      eps.setPreferenceDependency("cluster_computing", "showmoreoptions.showmoreoptions.batchandcluster");
      return eps;
   }

   /**
    * When the other entity has a different interface only the superclass result counts. Otherwise
    * a differing cluster storage also counts as a difference.
    */
   @Override
   protected boolean compareAttributes2(final ModelEntity primaryEntity, final AttributesImpl attributes, final AttributesImpl lAttributes, final AttributesImpl rAttributes) {
      boolean isDiffFound = super.compareAttributes2(primaryEntity, attributes, lAttributes, rAttributes);
      final SolverSequence sa = this.getMe();
      if (this.hasDifferentInterface(primaryEntity)) {
         return isDiffFound;
      }
      final SolverSequence sb = (SolverSequence)primaryEntity;
      isDiffFound |= this.compareStringAttribute("clusterStorage", sa.getClusterStorage(), sb.getClusterStorage(), attributes, lAttributes, rAttributes);
      return isDiffFound;
   }

   /**
    * Used both as the property's show-type info and as the group's visibility constraint. It is
    * visible only when its flag is set and a cluster node license exists; the flag starts false.
    */
   private static final class ClusterStorageVisibility implements ModelEntityPropSetVisibilityConstraint, PropAnnotationInfo.ShowTypeInfo {
      private boolean visible;

      private ClusterStorageVisibility() {
         this.visible = false;
      }

      /**
       * CONDITIONAL show type, so the property follows this object's visibility.
       */
      public IAnnotation.ShowType getShowType() {
         return IAnnotation.ShowType.CONDITIONAL;
      }

      public void setVisible(final boolean v) {
         this.visible = v;
      }

      @Override
      public boolean isVisible() {
         return this.visible && LicenseCheck.hasLicense(LicenseType.CLUSTERNODE);
      }

      @Override
      public String[] attributeDependencies() {
         return null;
      }
   }
}
