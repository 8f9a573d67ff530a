package com.zentaria.model.dbimodel;

import com.zentaria.nativeutil.data.RenderDraw;

/**
 * Work plane (primitive).
 */
@PrimitiveModelEntity.TypeDoc( value = "Work plane" )
public interface WorkPlaneFeature extends GeomFeature {
  /**
   * (Internal) builds the work plane to its correct state.
   *
   * <p><em>NOTE:</em> Internal use only.</p>
   */
  public void buildToCorrectState();

  /**
   * (Internal) get the render projections Legacy from showDraw localize:1.
   *
   * <p><em>NOTE:</em> Internal use only.</p>
   *
   * @return the arrays of workplane projection draw objects
   */
  public RenderDraw[] getRenderProjArray();
  
  /**
   * Returns the optional 2D sequence containing all the data but contained in an separated sequence.
   * 
   * <p>Models imported from older versions can/will have this 2D sequence.</p>
   * 
   * <p><em>NOTE:</em> Internal use only.</p>
   * 
   * @return GeomSequence 2D the 2D sequence
   */
  public com.zentaria.model.dbimodel.GeomSequence getSequence2D();
  
  /**
   * (Internal) get global transform for a workplane.
   *
   * <p><em>NOTE:</em> Internal use only.</p>
   *
   * @return The global transformation of this workplane
   */
  public double[][] getWorkPlaneMatrix();

  /**
   * (Internal) method to update selection on a <code>geom3</code> from a {@link WorkPlane}.
   *
   * <p><em>NOTE:</em> Internal use only.</p>
   *
   * @param sel the geometry 3D selection
   */
  public void update3DSelection( GeomObjectSelectionFeature sel );
}
