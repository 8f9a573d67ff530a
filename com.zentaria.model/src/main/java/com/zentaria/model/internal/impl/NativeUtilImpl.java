/*
 * Computes matrix inversion and rank for the model. When the client manager reports a connection,
 * each call is sent as a server job that names the method and passes type descriptors followed by
 * the matrix. With no manager, or no connection, the work runs locally through MatrixUtil.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.NativeUtil;
import com.zentaria.nativemph.util.MatrixUtil;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.internal.cdo.CDOObjectImpl;

public class NativeUtilImpl extends CDOObjectImpl
  implements NativeUtil
{
  protected NativeUtilImpl()
  {
  }

  protected EClass eStaticClass()
  {
    return ModelPackage.Literals.NATIVE_UTIL;
  }

  protected int eStaticFeatureCount() {
    return 0;
  }

  /**
   * invert passes the matrix type descriptor twice before the matrix, and rank passes the int type
   * and then the matrix type; the server result is cast back to the matching Java type.
   */
  public double[][] invert(double[][] A)
  {
    double[][] Ainv = (double[][])null;
    ClientManager manager = ClientServerUtil.getClientManager();
    // When connected, the computation runs as a server job
    if ((manager != null) && (manager.isConnected()))
      Ainv = (double[][])manager.runServerJob(this, "invert", new Object[] { ModelPackage.eINSTANCE.getDoubleDblArray(), ModelPackage.eINSTANCE.getDoubleDblArray(), A });
    else {
      Ainv = invertLocal(A);
    }
    return Ainv;
  }

  public int rank(double[][] A)
  {
    int r = 0;
    ClientManager manager = ClientServerUtil.getClientManager();
    if ((manager != null) && (manager.isConnected()))
      r = ((Integer)manager.runServerJob(this, "rank", new Object[] { ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getDoubleDblArray(), A })).intValue();
    else {
      r = rankLocal(A);
    }
    return r;
  }

  private double[][] invertLocal(double[][] A)
  {
    // The result is allocated as A.length by A.length, so a square input is expected; e.g. a 3-row
    // matrix gives a 3x3 array that MatrixUtil.invert fills.
    double[][] Ainverse = new double[A.length][A.length];
    MatrixUtil.invert(A, Ainverse);
    return Ainverse;
  }

  private int rankLocal(double[][] A) {
    return MatrixUtil.rank(A);
  }
}
