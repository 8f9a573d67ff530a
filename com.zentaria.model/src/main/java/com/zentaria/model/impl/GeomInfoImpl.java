/*
 * Forwards each public GeomInfo call one to one to the internal dbimodel GeomInfo supplied at
 * construction, returning its result unchanged apart from boxing. Every method follows one
 * pattern: check CsPermission.readApi against the caller's context, then run the call in
 * AccessController.doPrivileged so the internal object acts with this class's privileges.
 * Primitive results are boxed inside the action and unboxed after it, because the raw
 * PrivilegedAction type returns Object. Unchecked exceptions from the internal object pass through
 * doPrivileged unchanged. The internal reference is the only state, so this class imposes no call
 * order.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomInfo;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class GeomInfoImpl extends ModelEntityImpl implements GeomInfo, UnavailableApiMembers.GeomInfoUnavailable {
    /**
     * Typed reference to the object also handed to ModelEntityImpl; every query below reads it,
     * and it is null until super(...) has returned.
     */
    private com.zentaria.model.dbimodel.GeomInfo internal;

    protected GeomInfoImpl(final com.zentaria.model.dbimodel.GeomInfo internal) {
        // Java requires the super call first, so nothing reached from the ModelEntityImpl
        // constructor may rely on this field yet.
        super(internal);
        this.internal = internal;
    }

    /**
     * Forwards to the internal check with no result; run returns null only because
     * PrivilegedAction must return something, and that value is discarded.
     */
    public void check() {
        // The permission check must stay before and outside doPrivileged: inside the block the
        // stack walk would stop at this class and no longer reflect the caller's permissions.
        CsPermission.check(CsPermission.readApi);

        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                GeomInfoImpl.this.internal.check();
                return null;
            }
        });
    }

    /**
     * Hands the tag and the caller's s array, by reference, to the internal edgeCurvature and
     * returns its double[] as is; no length or range check happens here.
     */
    public double[] edgeCurvature(final int tag, final double[] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            // invoke gives the anonymous action a typed body; run delegates to it, and the generic
            // PrivilegedAction<double[]> lets doPrivileged return double[] with no cast.
            public double[] invoke() {
                return GeomInfoImpl.this.internal.edgeCurvature(tag, s);
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * Same (int, double[]) arguments as edgeCurvature, but the internal edgeDDDX returns
     * double[][], which the action's type parameter carries through.
     */
    public double[][] edgeDDDX(final int tag, final double[] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.edgeDDDX(tag, s);
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Forwards tag and s to the internal edgeDDX; the nested double[][] comes back as the internal
     * object built it, with no copy made in this method.
     */
    public double[][] edgeDDX(final int tag, final double[] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.edgeDDX(tag, s);
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Forwards to the internal edgeDX; an unchecked exception from it leaves doPrivileged
     * unchanged and reaches the caller.
     */
    public double[][] edgeDX(final int tag, final double[] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.edgeDX(tag, s);
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Passes three int arrays in the order faces1, faces2, edges; since all share one type, a swap
     * here would compile and silently change what the internal edgeMaxFaceAngle receives.
     */
    public double[] edgeMaxFaceAngle(final int[] faces1, final int[] faces2, final int[] edges) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            public double[] invoke() {
                return GeomInfoImpl.this.internal.edgeMaxFaceAngle(faces1, faces2, edges);
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * The first argument is named edge here rather than tag, but it still goes first to the
     * internal edgeNormal, followed by s.
     */
    public double[][] edgeNormal(final int edge, final double[] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.edgeNormal(edge, s);
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Needs only the tag, with no s array; the double[] result comes straight from the internal
     * edgeParamRange.
     */
    public double[] edgeParamRange(final int tag) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            public double[] invoke() {
                return GeomInfoImpl.this.internal.edgeParamRange(tag);
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the internal edgeTorsion double[] without inspecting it, so a null from the internal
     * object reaches the caller as null.
     */
    public double[] edgeTorsion(final int tag, final double[] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            public double[] invoke() {
                return GeomInfoImpl.this.internal.edgeTorsion(tag, s);
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * Forwards tag and s to the internal edgeX; because the readApi check runs first, a denied
     * caller never reaches the internal object.
     */
    public double[][] edgeX(final int tag, final double[] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.edgeX(tag, s);
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * The internal boolean is boxed with Boolean.valueOf and unboxed after the cast; valueOf never
     * returns null, so booleanValue cannot throw a NullPointerException.
     */
    public boolean exists() {
        CsPermission.check(CsPermission.readApi);

        return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
            public Boolean invoke() {
                return Boolean.valueOf(GeomInfoImpl.this.internal.exists());
            }

            public Object run() {
                return invoke();
            }
        })).booleanValue();
    }

    /**
     * Unlike the edge calls, face calls take s as double[][]; faceDDX returns a four-level array,
     * and the action's generic type matches it so no cast is needed.
     */
    public double[][][][] faceDDX(final int tag, final double[][] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][][][]>() {
            public double[][][][] invoke() {
                return GeomInfoImpl.this.internal.faceDDX(tag, s);
            }

            public double[][][][] run() {
                return invoke();
            }
        });
    }

    /**
     * Forwards tag and the double[][] s to the internal faceDX, returning its three-level array
     * unchanged.
     */
    public double[][][] faceDX(final int tag, final double[][] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][][]>() {
            public double[][][] invoke() {
                return GeomInfoImpl.this.internal.faceDX(tag, s);
            }

            public double[][][] run() {
                return invoke();
            }
        });
    }

    /**
     * Same (int, double[][]) arguments and double[][][] result as faceDX, forwarding to the
     * internal faceFF1.
     */
    public double[][][] faceFF1(final int tag, final double[][] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][][]>() {
            public double[][][] invoke() {
                return GeomInfoImpl.this.internal.faceFF1(tag, s);
            }

            public double[][][] run() {
                return invoke();
            }
        });
    }

    /**
     * Identical in shape to faceFF1; the two differ only in which internal method they call.
     */
    public double[][][] faceFF2(final int tag, final double[][] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][][]>() {
            public double[][][] invoke() {
                return GeomInfoImpl.this.internal.faceFF2(tag, s);
            }

            public double[][][] run() {
                return invoke();
            }
        });
    }

    /**
     * Takes a double[][] s but returns a flat double[], so how rows of s map to result entries is
     * decided by the internal faceGaussCurvature.
     */
    public double[] faceGaussCurvature(final int tag, final double[][] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            public double[] invoke() {
                return GeomInfoImpl.this.internal.faceGaussCurvature(tag, s);
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * Same argument and result types as faceGaussCurvature, forwarding to the internal
     * faceMeanCurvature instead.
     */
    public double[] faceMeanCurvature(final int tag, final double[][] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            public double[] invoke() {
                return GeomInfoImpl.this.internal.faceMeanCurvature(tag, s);
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * Forwards to the internal faceNormal; its result is double[][], one level less than faceDX
     * for the same argument types.
     */
    public double[][] faceNormal(final int tag, final double[][] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.faceNormal(tag, s);
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Like edgeParamRange, takes only the tag and returns the internal faceParamRange result as a
     * double[].
     */
    public double[] faceParamRange(final int tag) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            public double[] invoke() {
                return GeomInfoImpl.this.internal.faceParamRange(tag);
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the double[][] from the internal faceX; this class neither reads nor changes s.
     */
    public double[][] faceX(final int tag, final double[][] s) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.faceX(tag, s);
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Java chooses this two-argument getAdj or the three-argument one by arity; this form returns
     * the whole int[][] from the internal object.
     */
    public int[][] getAdj(final int tag, final int dim) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
            public int[][] invoke() {
                return GeomInfoImpl.this.internal.getAdj(tag, dim);
            }

            public int[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Adds irow and returns a single int[] from the internal getAdj(tag, dim, irow); no bounds
     * check on irow is made here.
     */
    public int[] getAdj(final int tag, final int dim, final int irow) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
            public int[] invoke() {
                return GeomInfoImpl.this.internal.getAdj(tag, dim, irow);
            }

            public int[] run() {
                return invoke();
            }
        });
    }

    /**
     * getAdjExt mirrors the getAdj pair; this two-argument form returns int[][] from the internal
     * getAdjExt.
     */
    public int[][] getAdjExt(final int tag, final int dim) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
            public int[][] invoke() {
                return GeomInfoImpl.this.internal.getAdjExt(tag, dim);
            }

            public int[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Three-argument getAdjExt forwards irow as well and returns int[]; its argument order must
     * match the internal signature.
     */
    public int[] getAdjExt(final int tag, final int dim, final int irow) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
            public int[] invoke() {
                return GeomInfoImpl.this.internal.getAdjExt(tag, dim, irow);
            }

            public int[] run() {
                return invoke();
            }
        });
    }

    /**
     * getAdjExtOrient follows the same two- and three-argument pattern; this form forwards tag and
     * dim and returns int[][].
     */
    public int[][] getAdjExtOrient(final int tag, final int dim) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
            public int[][] invoke() {
                return GeomInfoImpl.this.internal.getAdjExtOrient(tag, dim);
            }

            public int[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the int[] the internal getAdjExtOrient gives for tag, dim and irow.
     */
    public int[] getAdjExtOrient(final int tag, final int dim, final int irow) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
            public int[] invoke() {
                return GeomInfoImpl.this.internal.getAdjExtOrient(tag, dim, irow);
            }

            public int[] run() {
                return invoke();
            }
        });
    }

    /**
     * Two-argument getAdjOrient, forwarding tag and dim and returning int[][].
     */
    public int[][] getAdjOrient(final int tag, final int dim) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
            public int[][] invoke() {
                return GeomInfoImpl.this.internal.getAdjOrient(tag, dim);
            }

            public int[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Each overload builds its own action, so each checks the permission separately rather than
     * one delegating to the other.
     */
    public int[] getAdjOrient(final int tag, final int dim, final int irow) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
            public int[] invoke() {
                return GeomInfoImpl.this.internal.getAdjOrient(tag, dim, irow);
            }

            public int[] run() {
                return invoke();
            }
        });
    }

    /**
     * getAdjSparse has only a two-argument form; it returns the internal int[][] as given.
     */
    public int[][] getAdjSparse(final int tag, final int dim) {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
            public int[][] invoke() {
                return GeomInfoImpl.this.internal.getAdjSparse(tag, dim);
            }

            public int[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Takes no arguments and returns the internal getBoundingBox double[] directly.
     */
    public double[] getBoundingBox() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            public double[] invoke() {
                return GeomInfoImpl.this.internal.getBoundingBox();
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * Forwards to the internal getEdge and returns its double[][].
     */
    public double[][] getEdge() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.getEdge();
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Nothing is cached, so each call to getFace reaches the internal object again.
     */
    public double[][] getFace() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.getFace();
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Counts travel boxed through the raw action: Integer.valueOf in invoke, then cast and
     * intValue outside; valueOf never returns null, so unboxing cannot fail.
     */
    public int getNBoundaries() {
        CsPermission.check(CsPermission.readApi);

        return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
            public Integer invoke() {
                return Integer.valueOf(GeomInfoImpl.this.internal.getNBoundaries());
            }

            public Object run() {
                return invoke();
            }
        })).intValue();
    }

    /**
     * Same boxing path as getNBoundaries, forwarding to the internal getNDomains.
     */
    public int getNDomains() {
        CsPermission.check(CsPermission.readApi);

        return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
            public Integer invoke() {
                return Integer.valueOf(GeomInfoImpl.this.internal.getNDomains());
            }

            public Object run() {
                return invoke();
            }
        })).intValue();
    }

    /**
     * Boxes the internal getNEdges count and unboxes it after doPrivileged returns.
     */
    public int getNEdges() {
        CsPermission.check(CsPermission.readApi);

        return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
            public Integer invoke() {
                return Integer.valueOf(GeomInfoImpl.this.internal.getNEdges());
            }

            public Object run() {
                return invoke();
            }
        })).intValue();
    }

    /**
     * Returns int[] rather than a single int, so it uses the generic PrivilegedAction<int[]> and
     * needs neither cast nor unboxing.
     */
    public int[] getNEntities() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
            public int[] invoke() {
                return GeomInfoImpl.this.internal.getNEntities();
            }

            public int[] run() {
                return invoke();
            }
        });
    }

    /**
     * Same shape as getNEntities, forwarding to the internal getNEntitiesMesh.
     */
    public int[] getNEntitiesMesh() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
            public int[] invoke() {
                return GeomInfoImpl.this.internal.getNEntitiesMesh();
            }

            public int[] run() {
                return invoke();
            }
        });
    }

    /**
     * Forwards to the internal getNFaces through the Integer boxing path.
     */
    public int getNFaces() {
        CsPermission.check(CsPermission.readApi);

        return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
            public Integer invoke() {
                return Integer.valueOf(GeomInfoImpl.this.internal.getNFaces());
            }

            public Object run() {
                return invoke();
            }
        })).intValue();
    }

    /**
     * Forwards to the internal getNFiniteVoids, boxed like the other counts.
     */
    public int getNFiniteVoids() {
        CsPermission.check(CsPermission.readApi);

        return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
            public Integer invoke() {
                return Integer.valueOf(GeomInfoImpl.this.internal.getNFiniteVoids());
            }

            public Object run() {
                return invoke();
            }
        })).intValue();
    }

    /**
     * Forwards to the internal getNVertices, unboxed by intValue after the cast.
     */
    public int getNVertices() {
        CsPermission.check(CsPermission.readApi);

        return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
            public Integer invoke() {
                return Integer.valueOf(GeomInfoImpl.this.internal.getNVertices());
            }

            public Object run() {
                return invoke();
            }
        })).intValue();
    }

    /**
     * Returns the internal getPEdge double[][] unchanged.
     */
    public double[][] getPEdge() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.getPEdge();
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the internal getPVertex double[][] unchanged.
     */
    public double[][] getPVertex() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.getPVertex();
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the internal getSD double[] through the generic action, unlike getSDim below, which
     * goes through the boxed-Integer path.
     */
    public double[] getSD() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
            public double[] invoke() {
                return GeomInfoImpl.this.internal.getSD();
            }

            public double[] run() {
                return invoke();
            }
        });
    }

    /**
     * Single int via the Integer boxing path, forwarding to the internal getSDim.
     */
    public int getSDim() {
        CsPermission.check(CsPermission.readApi);

        return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
            public Integer invoke() {
                return Integer.valueOf(GeomInfoImpl.this.internal.getSDim());
            }

            public Object run() {
                return invoke();
            }
        })).intValue();
    }

    /**
     * Returns the internal getStartEnd int[][] unchanged.
     */
    public int[][] getStartEnd() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
            public int[][] invoke() {
                return GeomInfoImpl.this.internal.getStartEnd();
            }

            public int[][] run() {
                return invoke();
            }
        });
    }

    /**
     * The String is cast back from Object; a null from the internal getType passes the cast and
     * reaches the caller as null.
     */
    public String getType() {
        CsPermission.check(CsPermission.readApi);

        return (String) AccessController.doPrivileged(new PrivilegedAction() {
            public String invoke() {
                return GeomInfoImpl.this.internal.getType();
            }

            public Object run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the internal getUpDown int[][] unchanged.
     */
    public int[][] getUpDown() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
            public int[][] invoke() {
                return GeomInfoImpl.this.internal.getUpDown();
            }

            public int[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the internal getUpDownExt int[][]; like getUpDown it takes no arguments.
     */
    public int[][] getUpDownExt() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[][]>() {
            public int[][] invoke() {
                return GeomInfoImpl.this.internal.getUpDownExt();
            }

            public int[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the internal getVertex double[][].
     */
    public double[][] getVertex() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.getVertex();
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Forwards to the internal getVertexCoord, a separate internal call from getVertex and getVtx.
     */
    public double[][] getVertexCoord() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.getVertexCoord();
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the internal getVertexDomain int[].
     */
    public int[] getVertexDomain() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
            public int[] invoke() {
                return GeomInfoImpl.this.internal.getVertexDomain();
            }

            public int[] run() {
                return invoke();
            }
        });
    }

    /**
     * Returns the internal getVtx double[][].
     */
    public double[][] getVtx() {
        CsPermission.check(CsPermission.readApi);

        return AccessController.doPrivileged(new PrivilegedAction<double[][]>() {
            public double[][] invoke() {
                return GeomInfoImpl.this.internal.getVtx();
            }

            public double[][] run() {
                return invoke();
            }
        });
    }

    /**
     * Boxes the internal hasCadRep result with Boolean.valueOf and unboxes it after the cast.
     */
    public boolean hasCadRep() {
        CsPermission.check(CsPermission.readApi);

        return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
            public Boolean invoke() {
                return Boolean.valueOf(GeomInfoImpl.this.internal.hasCadRep());
            }

            public Object run() {
                return invoke();
            }
        })).booleanValue();
    }

    /**
     * Forwards to the internal voidsAreLabeled through the same Boolean boxing path.
     */
    public boolean voidsAreLabeled() {
        CsPermission.check(CsPermission.readApi);

        return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
            public Boolean invoke() {
                return Boolean.valueOf(GeomInfoImpl.this.internal.voidsAreLabeled());
            }

            public Object run() {
                return invoke();
            }
        })).booleanValue();
    }

    /**
     * Forwards to the internal isMesh, boxed and unboxed like the other boolean queries.
     */
    public boolean isMesh() {
        CsPermission.check(CsPermission.readApi);

        return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
            public Boolean invoke() {
                return Boolean.valueOf(GeomInfoImpl.this.internal.isMesh());
            }

            // @Override marks run as the PrivilegedAction method; invoke carries none because it
            // belongs to no interface.
            @Override
            public Object run() {
                return invoke();
            }
        })).booleanValue();
    }

    /**
     * Forwards to the internal hasVirtualRep rather than a method named isVirtual, so the public
     * and internal names differ.
     */
    public boolean isVirtual() {
        CsPermission.check(CsPermission.readApi);

        return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
            public Boolean invoke() {
                return Boolean.valueOf(GeomInfoImpl.this.internal.hasVirtualRep());
            }

            @Override
            public Object run() {
                return invoke();
            }
        })).booleanValue();
    }
}
