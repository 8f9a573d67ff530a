package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.internal.XmeshInfo;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.matrix.NativeMatrix;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.validation.ModelValidator;

import org.eclipse.emf.common.util.EList;

public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence
  { 
  private static int[] indexTable;

  public double[] getUDotImagBlock(final int numberOfDofs, final int numberOfTimes)
    {
    // Validation only logs a warning and never stops the call.
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.getUDotImagBlock()");
        }
      }
    final double[] ret = null;
    final ClientManager manager = ClientServerUtil.getClientManager();
    // A connected client asks the server for the block. Otherwise it is read locally with the
    // imaginary flag false passed to getUDotBlockDirect.
    return manager != null && manager.isConnected() ?
      (double[])manager.runServerJob(this,
                                     "getUDotImagBlock",
                                     new Object[]{ModelPackage.eINSTANCE.getDoubleArray(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  numberOfDofs,
                                                  numberOfTimes })
      : getUDotImagBlockLocal(numberOfDofs, numberOfTimes);
    }

  
  private double[] getUDotImagBlockLocal(final int numberOfDofs, 
                                         final int numberOfTimes)
    {
    return getUDotBlockDirect(false, numberOfDofs, numberOfTimes);
    }

  public double[] getUDotImagBlock(final int analysis, 
                                   final int numberOfDofs, 
                                   final int numberOfTimes)
    {
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.getUDotImagBlock()");
        }
      }
    final double[] ret = null;
    final ClientManager manager = ClientServerUtil.getClientManager();
    // Three type descriptors are followed by the three values, in the same order as the
    // parameters.
    return manager != null && manager.isConnected() ?
      (double[])manager.runServerJob(this,
                                     "getUDotImagBlock",
                                     new Object[]{ModelPackage.eINSTANCE.getDoubleArray(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  ModelPackage.eINSTANCE.getInt(),
                                                  analysis,
                                                  numberOfDofs,
                                                  numberOfTimes })
      : getUDotImagBlockLocal(analysis, numberOfDofs, numberOfTimes);
    }

  
  public XmeshInfo xmeshInfo()
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    return manager != null && !manager.isWritable(this) ?
      (XmeshInfo)manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          // A history entry is built before the call and logged with its return value only after a
          // successful build.
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            call = new MethodCall(SolverSequenceImpl.this,"xmeshInfo");
            }
          final XmeshInfo ret = impl.defaultXmeshInfo();
          if (hist.shouldLog())
            {
            call.setReturn(ret);
            ((HistoryImpl)hist).log(call);
            }
          return ret;
          }
        }) :
      defaultXmeshInfo();
    }

  
  private XmeshInfo defaultXmeshInfo()
    {
    // Without a mesh case, "main" is used.
    return xmeshInfo("main");
    }

  
  public XmeshInfo xmeshInfo(final String meshCase)
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    return manager != null && !manager.isWritable(this) ?
      (XmeshInfo)manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            call = new MethodCall(SolverSequenceImpl.this,"xmeshInfo", meshCase);
            }
          final XmeshInfo ret = impl.buildXmeshInfo(meshCase);
          if (hist.shouldLog())
            {
            call.setReturn(ret);
            ((HistoryImpl)hist).log(call);
            }
          return ret;
          }
        }) :
      buildXmeshInfo(meshCase);
    }

  
  /**
   * Throws FlException when there is no save point or the save point has no extended mesh. No
   * partly filled XmeshInfo is returned.
   */
  private XmeshInfo buildXmeshInfo(final String meshCase)
    {
    final XmeshInfo ret = ModelFactory.eINSTANCE.createXmeshInfo();

    final SavePoint sp = getSavePoint();
    if (sp == null)
      {
      throw new FlException("No_Xmesh_available");
      }
    final XMeshNative xnat = sp.getXmesh();
    if (xnat == null)
      {
      throw new FlException("No_Xmesh_available");
      }

    // The returned info holds a reference to the native mesh taken from the save point.
    ret.setXmeshNative(xnat);
    ret.setMeshCase(meshCase);

    ret.setFieldsSolvedFor(xnat.xmeshInfoFieldNames());
    ret.setFieldCompSolvedFor(xnat.xmeshInfoFieldCompNames());

    return ret;
    }

  
  private double[] getUDotImagBlockLocal(final int analysis,
                                         final int numberOfDofs,
                                         final int numberOfTimes)
    {
    return getUDotBlockDirect(analysis, false, numberOfDofs, numberOfTimes);
    }

  
  /** @category setter */
  public void setU(double[] U) 
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    final double[] U_localFinalCopyWithName = U;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setU()");
        }
      }
    // When this entity is not writable in the current context, the change goes through
    // manager.modify as a transaction. Otherwise it runs directly, with the same three-way choice
    // of server, cluster or local.
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            // Only a complete history records the array itself. Otherwise the call is logged as a
            // marker without its argument, which keeps large vectors out of the history.
            if (hist.isComplete())
              {
              call = new MethodCall(SolverSequenceImpl.this,"setU", U_localFinalCopyWithName);
              }
            else
              {
              call = new MethodCall(SolverSequenceImpl.this,false,"setU");
              }
            }
          if (manager.isConnected())
            {
            // The argument list holds the type descriptors first and then the values, in the same
            // order. The leading null is used by the void setters, while getUDotImagBlock puts its
            // double-array return type there.
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setU",
                                 new Object[]{null,
                                              ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                              U_localFinalCopyWithName});
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
                         model.getSavePointTags(),
                         SolverSequenceImpl.this,
                         "setU", 
                         new Object[]{null,
                                      ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                      U_localFinalCopyWithName});
            // The change runs on the cluster copy and then locally. Any local failure is caught
            // and handed to finishJob, so the job is always finished and the failure is passed on
            // there instead of skipping the finish.
            Throwable t = null;
            try
              {
              impl.setDefaultU(U_localFinalCopyWithName);
              }
            catch(Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.setDefaultU(U_localFinalCopyWithName);
            }

          // The call is logged only after the change ran without throwing, so a failed change
          // leaves no history entry.
          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
								 "setU",
								 new Object[]{null,
	                         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
	                         U});
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setU",
								new Object[]{null,
				                ModelPackage.eINSTANCE.getDoubleArrayBinary(),
				                U});
	    Throwable t = null;
	    try
			{
			setDefaultU(U);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	setDefaultU(U);
    }

  
  /**
   * The overloads without an analysis argument always write slot 1.
   */
  private void setDefaultU(final double[] U) 
    {
    storeUMatrix(1, U);
    }
  

  public void setU(final int analysis, final double[] U) 
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    final int analysis_localFinalCopyWithName = analysis;
    final double[] U_localFinalCopyWithName = U;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setU()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            if (hist.isComplete())
              {
              call = new MethodCall(SolverSequenceImpl.this,"setU", analysis_localFinalCopyWithName, U_localFinalCopyWithName);
              }
            else
              {
              call = new MethodCall(SolverSequenceImpl.this,false,"setU");
              }
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setU",
                                 new Object[]{null,
                                              ModelPackage.eINSTANCE.getInt(),
                                              ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                              analysis_localFinalCopyWithName,
                                              U_localFinalCopyWithName});
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
                         model.getSavePointTags(),
                         SolverSequenceImpl.this,
                         "setU", 
                         new Object[]{null,
                                      ModelPackage.eINSTANCE.getInt(),
                                      ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                      analysis_localFinalCopyWithName,
                                      U_localFinalCopyWithName});
            Throwable t = null;
            try
              {
              impl.storeUMatrix(analysis_localFinalCopyWithName,U_localFinalCopyWithName);
              }
            catch(Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.storeUMatrix(analysis_localFinalCopyWithName,U_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
								 "setU",
								 new Object[]{null,
	                         ModelPackage.eINSTANCE.getInt(),
	                         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
	                         analysis,
	                         U});
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setU",
								new Object[]{null,
				                ModelPackage.eINSTANCE.getInt(),
				                ModelPackage.eINSTANCE.getDoubleArrayBinary(),
				                analysis,
				                U});
	    Throwable t = null;
	    try
			{
			storeUMatrix(analysis, U);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	storeUMatrix(analysis, U);
    }

  
  /**
   * Both setters go through prepareSolutionNative, so the solution object's matrix list exists
   * before it is changed.
   */
  private void storeUMatrix(final int analysis, final double[] U) 
    {
    SolutionNative p = prepareSolutionNative();

    storeUInList(analysis, U, p.getMatrices());
    }

  private void storeUInList(final int analysis, final double[] U, EList<NativeMatrix> matrices)
    {
    // analysis is a 1-based slot in the matrix list. A slot past the end grows the list, and an
    // existing slot is replaced rather than written in place. analysis below 1 reaches
    // get(analysis - 1) with a negative index.
    if (matrices.size() < analysis) 
      {
      NativeMatrix current = new NativeMatrix(new int[]{U.length});
      // Fills the gap between the current size and the 1-based slot with placeholder matrices of
      // U.length entries. For example, with 1 matrix and analysis 4, the loop runs for i = 1 and 2
      // and adds two placeholders, and the fourth matrix made after the loop gets U. Each new
      // matrix is created only after the previous one was added, so no matrix sits in the list
      // twice.
      for (int i = matrices.size(); i < analysis - 1; i++)
        {
        matrices.add(current); 
        current = new NativeMatrix(new int[]{U.length});
        }
      // Only the matrix that ends at slot analysis gets the data. Padding matrices keep whatever
      // NativeMatrix starts with.
      current.setData(U);
      matrices.add(current); 
      } 
    else
      {
      NativeMatrix old = matrices.get(analysis - 1);
      NativeMatrix newMatrix;
      // Setting the real part must not drop an imaginary part already stored in this slot. So a
      // complex slot stays complex and only a real slot is replaced by a plain real matrix.
      if (old.isReal()) 
        {
        newMatrix = new NativeMatrix(new int[]{U.length});
        newMatrix.setData(U);
        }
      else
        {
        // keep the existing imaginary part
        newMatrix = toComplexMatrix(U, imagPart(old));
        }
      // The slot gets a new matrix object, so holders of the old one do not see the change.
      matrices.set(analysis - 1, newMatrix);
      }
    }

  
  /** @category setter */
  public void setUImag(double[] U) 
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    final double[] U_localFinalCopyWithName = U;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setUImag()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            if (hist.isComplete())
              {
              call = new MethodCall(SolverSequenceImpl.this,"setUImag", U_localFinalCopyWithName);
              }
            else
              {
              call = new MethodCall(SolverSequenceImpl.this,false,"setUImag");
              }
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setUImag",
                                 new Object[]{null,
                                              ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                              U_localFinalCopyWithName});
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
                         model.getSavePointTags(),
                         SolverSequenceImpl.this,
                         "setUImag", 
                         new Object[]{null,
                                      ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                      U_localFinalCopyWithName});
            Throwable t = null;
            try
              {
              impl.setDefaultUImag(U_localFinalCopyWithName);
              }
            catch(Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.setDefaultUImag(U_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
								 "setUImag",
								 new Object[]{null,
	                         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
	                         U});
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setUImag",
								new Object[]{null,
				                ModelPackage.eINSTANCE.getDoubleArrayBinary(),
				                U});
	    Throwable t = null;
	    try
			{
			setDefaultUImag(U);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	setDefaultUImag(U);
    }

  
  /**
   * The overloads without an analysis argument always write the imaginary part of slot 1.
   */
  private void setDefaultUImag(double[] U) 
    {
    storeUImagMatrix(1, U);
    }
  

  public void setUImag(final int analysis, final double[] U) 
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    final int analysis_localFinalCopyWithName = analysis;
    final double[] U_localFinalCopyWithName = U;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setUImag()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            if (hist.isComplete())
              {
              call = new MethodCall(SolverSequenceImpl.this,"setUImag", analysis_localFinalCopyWithName, U_localFinalCopyWithName);
              }
            else
              {
              call = new MethodCall(SolverSequenceImpl.this,false,"setUImag");
              }
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setUImag",
                                 new Object[]{null,
                                              ModelPackage.eINSTANCE.getInt(),
                                              ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                              analysis_localFinalCopyWithName,
                                              U_localFinalCopyWithName});
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
                         model.getSavePointTags(),
                         SolverSequenceImpl.this,
                         "setUImag", 
                         new Object[]{null,
                                      ModelPackage.eINSTANCE.getInt(),
                                      ModelPackage.eINSTANCE.getDoubleArrayBinary(),
                                      analysis_localFinalCopyWithName,
                                      U_localFinalCopyWithName});
            Throwable t = null;
            try
              {
              impl.storeUImagMatrix(analysis_localFinalCopyWithName,U_localFinalCopyWithName);
              }
            catch(Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.storeUImagMatrix(analysis_localFinalCopyWithName,U_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
								 "setUImag",
								 new Object[]{null,
	                         ModelPackage.eINSTANCE.getInt(),
	                         ModelPackage.eINSTANCE.getDoubleArrayBinary(),
	                         analysis,
	                         U});
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model,model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setUImag",
								new Object[]{null,
				                ModelPackage.eINSTANCE.getInt(),
				                ModelPackage.eINSTANCE.getDoubleArrayBinary(),
				                analysis,
				                U});
	    Throwable t = null;
	    try
			{
			storeUImagMatrix(analysis, U);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	storeUImagMatrix(analysis, U);
    }

  
  /**
   * Mirrors storeUMatrix, but U becomes the imaginary part of the slot.
   */
  private void storeUImagMatrix(final int analysis, final double[] U) 
    {
    SolutionNative p = prepareSolutionNative();
    storeUImagInList(analysis, U, p.getMatrices());
    }

  private void storeUImagInList(final int analysis, final double[] U,
                                EList<NativeMatrix> matrices)
    {
    // Same 1-based slot rule as storeUInList. Growing the list adds real placeholders for every
    // gap slot and a complex matrix for the target slot.
    if (matrices.size() < analysis) 
      {
      NativeMatrix current = null;
      // For example, with 2 matrices and analysis 5, slots 3 and 4 get real placeholders of
      // U.length entries, and slot 5 gets U as its imaginary part.
      for (int i = matrices.size(); i < analysis - 1; i++)
        {
        matrices.add(new NativeMatrix(new int[]{U.length})); 
        }
      current = new NativeMatrix(new int[]{U.length}, false);
      // zero real part
      NativeMatrix complexArray = 
        toComplexMatrix(ArrayUtil.filled(U.length, 0.0), U);
      // The appended matrix holds a real part of U.length zeros, so its real and imaginary arrays
      // have the same length.
      matrices.add(complexArray); 
      } 
    else
      {
      // keep the existing real part
      matrices.set(analysis - 1, toComplexMatrix(realPart(matrices.get(analysis - 1)), U));
      }
    }

  
  public void setPNames(final String[] pNames) 
    {
    final ClientManager manager = ClientServerUtil.getClientManager();
    final String[] pNames_localFinalCopyWithName = pNames;
    if (System.getProperty("cs.validate") != null)
      {
      if (!ModelValidator.isValid(getModel()))
        {
        CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
                     "Failed validation in SolverSequence.setPNames()");
        }
      }
    if (manager != null && !manager.isWritable(this)) {
      manager.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>()
        {
        public Object execute(final SolverSequenceImpl impl)
          {
          final History hist = impl.getModel().hist();
          MethodCall call = null;
          if (hist.shouldLog())
            {
            // The casts choose the MethodCall overload that takes the whole name array as one
            // argument.
            call = new MethodCall((ModelEntity) SolverSequenceImpl.this, "setPNames", 
                                  (Object) pNames_localFinalCopyWithName);
            }
          if (manager.isConnected())
            {
            manager.runServerJob(SolverSequenceImpl.this,
                                 "setPNames",
                                 new Object[] { null, ModelPackage.eINSTANCE.getStringArray(),
                                                pNames_localFinalCopyWithName });
            }
          else if (((ClusterState) null).isActive())
            {
            final Model model = getModel();
            ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
                         model.getSavePointTags(), SolverSequenceImpl.this, "setPNames",
                         new Object[] { null, ModelPackage.eINSTANCE.getStringArray(),
                                        pNames_localFinalCopyWithName });
            Throwable t = null;
            try
              {
              impl.setPNamesLocal(pNames_localFinalCopyWithName);
              }
            catch (Throwable tx)
              {
              t = tx;
              }
            ((ClusterState) null).finishJob(t);
            }
          else
            {
            impl.setPNamesLocal(pNames_localFinalCopyWithName);
            }

          if (hist.shouldLog())
            {
            ((HistoryImpl)hist).log(call);
            }
          return null;
          }
        });
    }
    else
	  if (manager != null && manager.isConnected())
	    {
	    manager.runServerJob(this,
                           "setPNames", new Object[] { null, ModelPackage.eINSTANCE.getStringArray(),
                                                       pNames });
	    }
	  else if (((ClusterState) null).isActive())
	    {
	    final Model model = getModel();
	    ((ClusterState) null).runJob(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
								model.getSavePointTags(),
								this,
								"setPNames",
								new Object[]{null,
				                     ModelPackage.eINSTANCE.getStringArray(),
				                     pNames});
	    Throwable t = null;
	    try
			{
			setPNamesLocal(pNames);
			}
	    catch(Throwable tx)
			{
			t = tx;
			}
	    ((ClusterState) null).finishJob(t);
	    }
    else
	  	setPNamesLocal(pNames);
    }

  
  /**
   * Names are stored on the prepared solution object, which is created first when needed.
   */
  private void setPNamesLocal(final String[] pNames) 
    {
    ((SolutionNativeImpl)prepareSolutionNative()).setPName(pNames);
    }
  }
