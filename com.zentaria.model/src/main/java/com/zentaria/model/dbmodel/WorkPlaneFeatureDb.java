/*
 * Backs a geometry feature that owns a nested 2D GeomSequence, stored as the "sequence2D" child,
 * and a long key stored under "sequence2DKey". Most queries are passed on to
 * WorkPlaneFeatureMethod, the enclosing operation, or the 2D sequence. Reinitialization and
 * license queries also reach that 2D sequence.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.method.WorkPlaneFeatureMethod;
import com.zentaria.model.method.internal.IWorkPlaneFeatureInternal;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.data.RenderDraw;

public class WorkPlaneFeatureDb extends GeomFeatureDb implements IWorkPlaneFeatureInternal {
  public WorkPlaneFeatureDb(Node node) {
    super(node);
  }

  @Override
  public WorkPlaneFeatureMethod method() {
    return (WorkPlaneFeatureMethod) resolveMethod();
  }

  @Override
  public GeomSequence getSequence2DGen() {
    // Reads the stored child directly, whereas getSequence2D goes through the method object.
    return (GeomSequence) this.getChildEntity("sequence2D");
  }

  public void setSequence2D(GeomSequence sequence) {
    this.setChild("sequence2D", sequence);
  }

  @Override
  public long getSequence2DKey() {
    return (Long) this.node.dGet("sequence2DKey");
  }

  public void setSequence2DKey(long prevKey) {
    this.node.dSet("sequence2DKey", prevKey);
  }

  @Override
  public GeomSequence getSequence2D() {
    return this.method().getSequence2D();
  }

  @Override
  public GeomSequence createGeomSequence() {
    return (GeomSequence) this.node.createChild("sequence2D", "GeomSequence").getObjectEntity();
  }

  @Override
  public void buildToCorrectState() {
    GeomSequence seq = this.getSequence();
    // runPre receives this feature's tag before setCurrent, so the parent sequence processes the
    // tag before this feature becomes current.
    seq.runPre(this.tag());
    seq.setCurrent(this, false);
  }

  @Override
  public RenderDraw[] getRenderProjArray() {
    return this.method().getRenderProjArray();
  }

  @Override
  protected void onReInitialize(ReInitInfo info) {
    super.onReInitialize(info);
    // After the base reinitialization, the 2D sequence is reinitialized with modifiedCopy(true) of
    // info rather than info itself.
    this.getSequence2D().reInitialize(info.modifiedCopy(true));
  }

  @Override
  public boolean saveStateKey() {
    // The 2D key is computed and stored before the base class saves its own state key.
    this.setSequence2DKey(this.method().calcSequence2DKey());
    return super.saveStateKey();
  }

  @Override
  public double[][] getWorkPlaneMatrix() {
    return this.getOperation().getWorkPlaneMatrix();
  }

  @Override
  public LicenseRequirement[] getRequiredLicenses(boolean flattenView) {
    return this.getSequence2D().getRequiredLicenses(flattenView);
  }

  @Override
  public void update3DSelection(GeomObjectSelectionFeature o) {
    this.getOperation().update3DSelection(o);
  }
}
