package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;

/** <p>Representation of the object NativeUtil.
 *
 */
public interface NativeUtil extends CDOObject {
    /** <p>Inverts a matrix.
     */
    public double[][] invert(double[][] A);
    /** <p>Returns the rank of a matrix.
     */
    public int rank(double[][] K);

} // NativeUtil
