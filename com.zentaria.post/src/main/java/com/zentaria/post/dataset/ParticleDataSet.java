/*
 * Exposes particle tracing results as a data set over the particles' own mesh. refreshData
 * resolves the solution, the particle geometry named by "pgeom" and the geometry named by "geom",
 * storing their mesh indices in solMeshIndex and geomNum. Evaluation methods temporarily set
 * geomNum to solMeshIndex and restore it in a finally block. While the two indices are equal,
 * getEMFGeomSequence returns the particle geometry instead of the inherited one. Slices are
 * evaluated once per solution number or time, after the particle counts for the selection and for
 * all particles have been pushed as arguments.
 */
package com.zentaria.post.dataset;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.post.PostBlock;
import com.zentaria.post.SelectionBlock;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Iterator;

public class ParticleDataSet
extends SolutionDataset {
    /**
     * Mesh index of the particle geometry. It is set to geomNum - 1 when no particle geometry is
     * found, which keeps it different from geomNum.
     */
    private int solMeshIndex;
    /**
     * True only when the particle geometry was found; evaluateSelection refuses to run without it.
     */
    private boolean hasSolution;
    /**
     * Argument names under which countParts publishes the two particle counts.
     */
    private String partCountAllKey;
    private String partCountSelKey;

    public ParticleDataSet(String string) {
        super(string);
        this.sDim = 0;
        this.partCountAllKey = "part_count_all";
        this.partCountSelKey = "part_count_sel";
    }

    @Override
    protected PostBlock[] createBlocks() {
        this.selectionBlock = new SelectionBlock(null, false);
        this.selectionBlock.setAttributeHandling(true);
        this.selectionBlock.freeze();
        return new PostBlock[]{new DatasetBlocks.ParticleSolutionBlock(), this.selectionBlock};
    }

    @Override
    public int[] getCoordDims() {
        // Lists every level from 1 up to the current sDim; for example, sDim 3 gives {1, 2, 3}.
        return ArrayUtil.range(1, 1, this.getSDim());
    }

    @Override
    public String getShortName() {
        return "part";
    }

    @Override
    public String getDescription() {
        return "Particle";
    }

    @Override
    public boolean exposesSelection() {
        return false;
    }

    @Override
    protected void refreshData() {
        // All cached state is reset first, so a solution set to "none" leaves no earlier values
        // behind.
        this.solverSequence = null;
        this.geomNum = 1;
        this.solMeshIndex = 1;
        this.hasSolution = false;
        String string = this.resultFeature.getString("solution");
        if (!"none".equals(string)) {
            this.solverSequence = this.resultFeature.getModel().sol(string);
            // At this point geomNum and solMeshIndex are both 1, so getEMFGeomSequence takes its
            // particle branch and looks up the "pgeom" geometry in the saved model.
            GeomSequence geomSequence = this.getEMFGeomSequence();
            if (geomSequence != null) {
                this.solMeshIndex = geomSequence.getXmeshIndex();
                this.hasSolution = true;
            }
            if (this.solverSequence != null) {
                SavePoint savePoint = this.solverSequence.getSavePoint();
                String string2 = this.resultFeature.getString("geom");
                // geomNum comes from the "geom" geometry of the same save point. Without a save
                // point or that geometry, it stays 1.
                if (string2 != null && savePoint != null) {
                    GeomSequence geomSequence2 = savePoint.getSavedModel().geom(string2);
                    if (geomSequence2 != null) {
                        this.geomNum = geomSequence2.getXmeshIndex();
                    }
                }
            }
        }
        if (!this.hasSolution) {
            // Without particle data the index is set one below geomNum, so the two never match and
            // getEMFGeomSequence falls back to the inherited lookup.
            this.solMeshIndex = this.geomNum - 1;
        }
    }

    @Override
    public GeomSequence getEMFGeomSequence() {
        // The particle branch applies whenever geomNum equals solMeshIndex, as during the
        // evaluations that swap them. It returns the saved-model geometry whose tag equals the
        // "pgeom" setting, or null when there is no solver sequence, no save point or no matching
        // tag.
        if (this.geomNum == this.solMeshIndex) {
            if (this.solverSequence != null) {
                SavePoint savePoint = this.solverSequence.getSavePoint();
                if (savePoint != null) {
                    String string = this.resultFeature.getString("pgeom");
                    Iterator iterator = savePoint.getSavedModel().geom().iterator();
                    while (iterator.hasNext()) {
                        GeomSequence geomSequence = (GeomSequence)iterator.next();
                        if (!geomSequence.tag().equals(string)) continue;
                        return geomSequence;
                    }
                    return null;
                }
                return null;
            }
            return null;
        }
        return super.getEMFGeomSequence();
    }

    @Override
    public Frame getFrameByType(String string) {
        // The argument is ignored; the spatial frame is always taken from the geometry chosen by
        // getEMFGeomSequence.
        return this.getEMFGeomSequence().getFrame(FrameType.spatial.name());
    }

    public double[] getSolTList(int n) {
        // Relies on the result feature being a DatasetFeature.
        return ((DatasetFeature)this.resultFeature).getSolTListReal(n);
    }

    @Override
    public boolean supportsRefinement() {
        return true;
    }

    @Override
    public PostData evaluateData(ExpressionList evalContext, PostArgs postArgs, int n, int n2, int n3, ArgStack dataConsumer) {
        this.checkDimensions(n2, n);
        // When n2 is 2 on a three-dimensional set, one empty row per expression is returned
        // without evaluating anything.
        if (n2 == 2 && this.getSDim() == 3) {
            PostData postData = new PostData(n2, n);
            postData.setData(new double[evalContext.size()][0]);
            return postData;
        }
        // Level 0 evaluates all particles, filtered by the selection; other levels go through the
        // inherited evaluation.
        if (n == 0) {
            return this.evaluateAll(evalContext, postArgs);
        }
        return super.evaluateData(evalContext, postArgs, n, n2, n3, dataConsumer);
    }

    public PostData evaluateAll(ExpressionList evalContext, PostArgs postArgs) {
        return this.evaluateSelection(evalContext, postArgs, true);
    }

    /**
     * bl decides whether the selection filters the particles. When true and the selection is not
     * geometric, selected entities of dimension sDim become a domain filter and those of dimension
     * sDim - 1 a boundary filter. The domain filter is preferred when both exist.
     */
    private PostData evaluateSelection(ExpressionList evalContext, PostArgs postArgs, boolean bl) {
        PostArgs postArgs2;
        if (!this.hasSolution) {
            FlException flException = new FlException("There_is_no_particle_tracing_data_available");
            flException.addParameterPair("Data_set", this.resultFeature.tag());
            throw flException;
        }
        postArgs2 = new PostArgs(postArgs);
        // A caller's "dl" entity list is dropped, because entity filtering is done through the
        // appended expression instead.
        postArgs2.remove("dl");
        postArgs2.normalizeIndex("outersolnum");
        int n = postArgs2.getInt("outersolnum");
        int[] nArray = (int[])null;
        int[] nArray2 = (int[])null;
        GeomSequence geomSequence = this.getEMFGeomSequence();
        if (bl && geomSequence != null && !this.resultFeature.selection().isGeom()) {
            for (int n2 : this.resultFeature.selection().dimension()) {
                int[] nArray3 = DatasetUtil.getSelectedEntities(this.resultFeature, geomSequence.getTag(), n2, n);
                if (nArray3 == null) continue;
                if (n2 == this.getSDim()) {
                    nArray = nArray3;
                }
                if (n2 != this.getSDim() - 1) continue;
                nArray2 = nArray3;
            }
        }
        int[] nArray4 = (int[])null;
        String string = null;
        if (nArray != null) {
            nArray4 = nArray;
            string = "dom";
        } else if (nArray2 != null) {
            nArray4 = nArray2;
            string = "bndenv(dom)";
        }
        // The filter expression is appended to a clone, so it is the last block of each group and
        // the caller's list is unchanged.
        ExpressionList evalContext2 = evalContext.clone();
        if (string != null) {
            evalContext2.add(string);
        }
        // evaluate on the particle mesh, restoring the geometry mesh index afterwards
        int n3 = this.geomNum;
        this.geomNum = this.solMeshIndex;
        try {
            this.setupParams(postArgs2, 0);
            // Removed again after setupParams so that evaluateScaled runs without it.
            postArgs2.remove("dl");
            PostData postData = this.evaluateScaled(this.getXmesh(n), evalContext2, postArgs2, 0, new ArgStack());
            if (string != null) {
                int n4 = postData.getBlockCount() / evalContext2.size();
                // With one group, the selected entities are attached to the filter block and that
                // block is left out of the block count. With several groups, the filter blocks are
                // dropped; for example, a context size of 3 with 6 blocks keeps blocks 0, 1, 3 and
                // 4.
                if (n4 == 1) {
                    postData.setEntities(postData.getBlockCount() - 1, nArray4);
                    postData.setBlockCount(postData.getBlockCount() - 1);
                } else if (n4 > 1) {
                    IntList intList = new IntList();
                    for (int i2 = 0; i2 < n4; ++i2) {
                        for (int i3 = 0; i3 < evalContext2.size() - 1; ++i3) {
                            intList.add(i2 * evalContext2.size() + i3);
                        }
                    }
                    PostData postData2 = new PostData(postData);
                    postData2.selectBlocks(postData, intList.toArray());
                    postData.release();
                    postData = postData2;
                }
            }
            return postData;
        }
        finally {
            this.geomNum = n3;
        }
    }

    @Override
    public PostData evaluateSliceWith(ExpressionList evalContext, int n, PostArgs postArgs, ArgStack dataConsumer) {
        // The particle tracing license is checked out before any evaluation starts.
        LicenseManager.checkOut(LicenseType.PARTICLE_TRACING);
        PostArgs postArgs2 = new PostArgs(postArgs);
        postArgs2.normalize("solnum", false);
        postArgs2.normalize("t", false);
        int[] nArray = (int[])null;
        double[] dArray = (double[])null;
        int n2 = 1;
        if (postArgs2.has("solnum")) {
            nArray = postArgs2.getIntArray("solnum");
            n2 = nArray.length;
        } else if (postArgs2.has("t")) {
            dArray = postArgs2.getDoubleArray("t");
            n2 = dArray.length;
        }
        PostData postData = new PostData(0, 0);
        // The output holds one block per expression for each solution number or time; with
        // neither, a single pass runs.
        postData.setBlockCount(n2 * evalContext.size());
        int i2 = 0;
        while (i2 < n2) {
            PostArgs postArgs3 = new PostArgs(postArgs2);
            if (postArgs2.has("solnum")) {
                postArgs3.setInts("solnum", new int[]{nArray[i2]});
            } else if (postArgs2.has("t")) {
                postArgs3.setDoubles("t", new double[]{dArray[i2]});
            }
            // Each pass pushes a scope, so the counts added by countParts apply only to that pass.
            // popScope removes them even when evaluation fails.
            dataConsumer.pushScope();
            try {
                this.countParts(postArgs3, dataConsumer);
                PostData postData2 = super.evaluateSliceWith(evalContext, n, postArgs3, dataConsumer);
                // Copies source blocks 0 to size - 1 into the slots for pass i2; for example, with
                // two expressions, pass 1 fills blocks 2 and 3.
                postData.copyBlocks(postData2, ArrayUtil.range(0, 1, evalContext.size() - 1), ArrayUtil.range(i2 * evalContext.size(), 1, (i2 + 1) * evalContext.size() - 1));
                postData2.release();
            }
            catch (RuntimeException runtimeException) {
                // The partly filled output is released before the exception propagates.
                postData.release();
                throw runtimeException;
            }
            finally {
                dataConsumer.popScope();
            }
            ++i2;
        }
        return postData;
    }

    private void countParts(PostArgs postArgs, ArgStack dataConsumer) {
        // index 0: particles in the selection, index 1: all particles
        int[] nArray = new int[2];
        int n = 0;
        while (n < 2) {
            // With no particle geometry or a geometric selection, no entity filter applies. The
            // count of all particles then equals the first count, so the second evaluation is
            // skipped.
            if (n == 1 && (this.getEMFGeomSequence() == null || this.resultFeature.selection().isGeom())) {
                nArray[n] = nArray[0];
                break;
            }
            // Counts come from evaluating the constant "1": pass 0 filters by the selection, pass
            // 1 does not, and the point count of each result is the number of particles.
            PostData postData = this.evaluateSelection(new ExpressionList("1"), postArgs, n == 0);
            nArray[n] = postData.getPointCount();
            postData.release();
            ++n;
        }
        dataConsumer.addArg(this.partCountSelKey, String.valueOf(nArray[0]));
        dataConsumer.addArg(this.partCountAllKey, String.valueOf(nArray[1]));
    }

    @Override
    public double[][] evaluateGrid(ExpressionList evalContext, PostArgs postArgs, int n, int n2, boolean bl) {
        int n3 = this.geomNum;
        // Only level 0 runs on the particle mesh. geomNum is restored in the finally block even if
        // the evaluation throws.
        if (n == 0) {
            this.geomNum = this.solMeshIndex;
        }
        try {
            double[][] dArray = super.evaluateGrid(evalContext, postArgs, n, n2, bl);
            return dArray;
        }
        finally {
            if (n == 0) {
                this.geomNum = n3;
            }
        }
    }

    @Override
    public boolean isParticleDataSet() {
        return true;
    }

    public String[] getPosDof() {
        return this.resultFeature.getStringArray("posdof");
    }
}
