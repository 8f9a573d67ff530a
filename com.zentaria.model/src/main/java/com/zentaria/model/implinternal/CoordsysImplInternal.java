/*
 * Adapts a dbimodel coordinate system to the public Coordsys type. Queries such as coord, isLinear
 * and isOrthonormal return wrapped values directly. Feature and info lookups pass through
 * ExternalUtil.returnObject, with the identity check returning this for self-references. The
 * configuration setters always return this after forwarding, whatever the wrapped call returns, so
 * they can be chained.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Coordsys;
import com.zentaria.model.CoordsysList;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;

public class CoordsysImplInternal
  extends PropFeatureImplInternal
  implements Coordsys {

  /**
   * Holds the same object given to the superclass, under the Coordsys-specific type.
   */
  private com.zentaria.model.dbimodel.Coordsys internal;


  protected CoordsysImplInternal(com.zentaria.model.dbimodel.Coordsys internal) {
    super(internal);
    this.internal = internal;
  }

  public String[] coord() {
    return internal.coord();


  }

  public Coordsys create(String s,String cType) {
    com.zentaria.model.dbimodel.Coordsys b = internal.create( s, cType);
    // When the wrapped create returns the wrapped system itself, this wrapper is returned instead
    // of a second one.
    if (b == internal) {
      return this;
    }
    return (Coordsys) ExternalUtil.returnObject(b,true);

  }

  public CoordsysList feature() {
    return (CoordsysList) ExternalUtil.returnObject(internal.feature(),true);

  }

  public Coordsys feature(String s) {
    com.zentaria.model.dbimodel.Coordsys b = internal.feature(s);
    // Feature lookup uses the same identity rule, so a lookup that yields this system returns this
    // wrapper.
    if (b == internal) {
      return this;
    }
    return (Coordsys) ExternalUtil.returnObject(b,true);

  }


  public boolean isLinear() {
    return internal.isLinear();


  }

  public boolean isOrthonormal() {
    return internal.isOrthonormal();
  }

  /**
   * Kept alongside isLinear and forwarded to the wrapped islinear, rather than delegating to
   * isLinear in this class.
   */
  @Deprecated
  public boolean islinear() {
    return internal.islinear();


  }

  @Deprecated
  public boolean isorthonormal() {
    return internal.isorthonormal();
  }

  /**
   * Forwards to the wrapped masterSystem and applies the usual identity check to the result.
   */
  @Deprecated
  public Coordsys masterSystem(String sMaster) {
    com.zentaria.model.dbimodel.Coordsys b = internal.masterSystem(sMaster);
    if (b == internal) {
      return this;
    }
    return (Coordsys) ExternalUtil.returnObject(b,true);

  }

  public FeatureInfoList featureInfo() {
    return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(),true);

  }

  public FeatureInfo featureInfo(String type) {
    return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo(type),true);
  }

  public ModelEntityImage image() {
    return (ModelEntityImage) ExternalUtil.returnObject(internal.image(),true);
  }

  /**
   * Any value the wrapped coord call returns is discarded, and this wrapper is returned for
   * chaining.
   */
  public Coordsys coord(String[] names) {
    internal.coord(names);
    return this;
  }

  /**
   * The base name and its vector expressions are forwarded together in one call.
   */
  public Coordsys base(String name, String[] vectors) {
    internal.base(name, vectors);
    return this;
  }

  public Coordsys angle(String[] angles) {
    internal.angle(angles);
    return this;
  }

  public Coordsys origin(String[] origin) {
    internal.origin(origin);
    return this;
  }

  public Coordsys geom(String geom) {
    internal.geom(geom);
    return this;
  }

  /**
   * Sets the whole mapping from an array; the overload below sets one named entry.
   */
  public Coordsys map(String[] map) {
    internal.map(map);
    return this;
  }

  /**
   * Forwards the single name and expression pair, then returns this for chaining.
   */
  public Coordsys map(String name, String expression) {
    internal.map(name, expression);
    return this;
  }

  /**
   * Forwards the flag as is; isOrthonormal reports the wrapped object's state.
   */
  public Coordsys orthonormal(boolean orthonormal) {
    internal.orthonormal(orthonormal);
    return this;
  }

  public Coordsys outOfPlane(String[] outOfPlane) {
    internal.outOfPlane(outOfPlane);
    return this;
  }

  /**
   * The flag is passed to the wrapped system, and this wrapper is returned so calls can continue.
   */
  public Coordsys reversedNormal(boolean reversed) {
    internal.reversedNormal(reversed);
    return this;
  }
}
