/*
 * Exposes a result feature of the model through the public ResultFeature interface by delegating
 * each call to a wrapped dbimodel ResultFeature. Every public method keeps one order:
 * CsPermission.checkPermission with MODEL_ACCESS runs first, then the delegated call runs inside
 * AccessController.doPrivileged. Scalar and array results (axis units, element index tables,
 * vertex, normal and data arrays, counts) come back as the internal object gave them. Results that
 * are model objects pass through ExternalUtil.returnObject and are cast to their public interface.
 * The three calls whose internal result has the wrapped object's own type (create, feature by tag,
 * getPlotGroup) answer an identical result with this wrapper itself.
 */
package com.zentaria.model.impl;

import com.zentaria.model.HideDraw;
import com.zentaria.model.HideDrawList;
import com.zentaria.model.HideGeom;
import com.zentaria.model.HideGeomList;
import com.zentaria.model.HideMesh;
import com.zentaria.model.HideMeshList;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.ResultFeatureList;
import com.zentaria.model.ViewFeature;
import com.zentaria.model.ViewFeatureList;

/**
 * Adds to ResultBaseFeatureImpl the result-feature members: child feature lookup and creation, the
 * plot-group query, per-dataset mesh and data extraction, view preparation, a run call, and the
 * hide, light, axis, camera and selection sub-objects.
 */
public class ResultFeatureImpl extends ResultBaseFeatureImpl implements ResultFeature, UnavailableApiMembers.ResultFeatureUnavailable
{

    /**
     * Same object handed to the superclass constructor, held here with its specific dbimodel type
     * so the ResultFeature-only calls below need no cast; no method in this class reassigns it.
     */
    private com.zentaria.model.dbimodel.ResultFeature internal;


    /**
     * Protected, so instances are made from this package or subclasses; this constructor makes no
     * null check of its own.
     */
    protected ResultFeatureImpl(com.zentaria.model.dbimodel.ResultFeature internal)
    {
        super(internal);
        this.internal = internal;
    }

    /**
     * Parameters are final because the anonymous PrivilegedAction captures them; name and type are
     * forwarded without any check in this wrapper.
     */
    public ResultFeature create(final java.lang.String name, final java.lang.String type)
    {
        // Runs before doPrivileged, so any stack-based check it makes still sees the calling
        // frames; placed inside the action, stack inspection would stop at this class and the
        // caller's own permissions would no longer count.
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        // doPrivileged runs the action with this class's protection domain, so the internal model
        // code is not limited by the calling code's permissions once the check above has passed.
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ResultFeature>() {
            public ResultFeature run()
            {
                com.zentaria.model.dbimodel.ResultFeature o = internal.create(name, type);
                // Reference equality, not equals: when the internal create answers with the
                // wrapped object itself, the caller gets this wrapper back rather than whatever
                // returnObject would produce for it.
                if (o == internal)
                {
                    // The qualified form is required, since a bare this inside the anonymous class
                    // is the PrivilegedAction, not the feature wrapper.
                    return ResultFeatureImpl.this;
                }

                // Every returnObject call in this file passes false; the cast assumes a
                // ResultFeature comes back for a dbimodel ResultFeature, and any other result
                // would throw ClassCastException here.
                return (ResultFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    /**
     * No identity check here, as the internal result is of the list type rather than the feature
     * type, so it is always converted through returnObject.
     */
    public ResultFeatureList feature()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ResultFeatureList>() {
            public ResultFeatureList run()
            {
                com.zentaria.model.dbimodel.ResultFeatureList o = internal.feature();
                return (ResultFeatureList) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    /**
     * Lookup of one child feature by tag; as in create, an answer identical to the wrapped feature
     * maps back to this wrapper.
     */
    public ResultFeature feature(final java.lang.String tag)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ResultFeature>() {
            public ResultFeature run()
            {
                com.zentaria.model.dbimodel.ResultFeature o = internal.feature(tag);
                if (o == internal)
                {
                    return ResultFeatureImpl.this;
                }

                return (ResultFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    /**
     * From here the array getters return the internal arrays directly, with no conversion through
     * returnObject.
     */
    public java.lang.String[] getAxisUnits()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<java.lang.String[]>() {
            public java.lang.String[] run()
            {
                return internal.getAxisUnits();
            }
        });
    }

    /**
     * dataset and simplices are forwarded as given; this wrapper checks no range, so out-of-range
     * values are left to the internal implementation.
     */
    public int[][] getBoundaryElements(final int dataset, final int simplices)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<int[][]>() {
            public int[][] run()
            {
                return internal.getBoundaryElements(dataset, simplices);
            }
        });
    }

    /**
     * The data array is selected by dataset index, map index and name, all forwarded unchanged; an
     * empty or unknown name is not filtered here.
     */
    public float[] getData(final int dataset, final int map, final java.lang.String name)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<float[]>() {
            public float[] run()
            {
                return internal.getData(dataset, map, name);
            }
        });
    }

    /**
     * minOrMax is a string selector forwarded verbatim; this wrapper neither validates it nor
     * changes its case.
     */
    public float[] getDataMinMax(final int dataset, final int map, final java.lang.String minOrMax)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<float[]>() {
            public float[] run()
            {
                return internal.getDataMinMax(dataset, map, minOrMax);
            }
        });
    }

    public java.lang.String[] getDataTypes(final int dataset)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<java.lang.String[]>() {
            public java.lang.String[] run()
            {
                return internal.getDataTypes(dataset);
            }
        });
    }

    /**
     * Same dataset and simplices pair as getBoundaryElements, forwarded the same way, with the 2-D
     * index table returned as the internal call gave it.
     */
    public int[][] getElements(final int dataset, final int simplices)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<int[][]>() {
            public int[][] run()
            {
                return internal.getElements(dataset, simplices);
            }
        });
    }

    /**
     * PrivilegedAction needs a reference type, so the int is boxed to Integer inside the action
     * and unboxed with intValue after doPrivileged returns.
     */
    public int getGroups(final int dataset)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<java.lang.Integer>() {
            public java.lang.Integer run()
            {
                return internal.getGroups(dataset);
            }
        }).intValue();
    }

    /**
     * Normals, like getVertices and getVertexElements below, are indexed by the same dataset and
     * map pair as getData.
     */
    public float[][] getNormals(final int dataset, final int map)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<float[][]>() {
            public float[][] run()
            {
                return internal.getNormals(dataset, map);
            }
        });
    }

    /**
     * When the internal plot group is the wrapped feature itself, the identity check returns this
     * wrapper, so callers comparing with == see the same object they called on.
     */
    public ResultFeature getPlotGroup()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ResultFeature>() {
            public ResultFeature run()
            {
                com.zentaria.model.dbimodel.ResultFeature o = internal.getPlotGroup();
                if (o == internal)
                {
                    return ResultFeatureImpl.this;
                }

                return (ResultFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    /**
     * Same Integer boxing round trip as getGroups, with no argument to capture.
     */
    public int getRenderGroups()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<java.lang.Integer>() {
            public java.lang.Integer run()
            {
                return internal.getRenderGroups();
            }
        }).intValue();
    }

    public int getSDim()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<java.lang.Integer>() {
            public java.lang.Integer run()
            {
                return internal.getSDim();
            }
        }).intValue();
    }

    public int[] getVertexElements(final int dataset, final int map)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<int[]>() {
            public int[] run()
            {
                return internal.getVertexElements(dataset, map);
            }
        });
    }

    public float[][] getVertices(final int dataset, final int map)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<float[][]>() {
            public float[][] run()
            {
                return internal.getVertices(dataset, map);
            }
        });
    }

    /**
     * The result is boxed to Boolean in the action and unboxed with booleanValue, for the same
     * reason the int getters use Integer.
     */
    public boolean isPlotGroup()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<java.lang.Boolean>() {
            public java.lang.Boolean run()
            {
                return internal.isPlotGroup();
            }
        }).booleanValue();
    }

    /**
     * filter is forwarded unchanged; the prepared view is converted through returnObject and cast
     * to ViewFeature.
     */
    public ViewFeature prepareView(final boolean filter)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ViewFeature>() {
            public ViewFeature run()
            {
                com.zentaria.model.dbimodel.ViewFeature o = internal.prepareView(filter);

                return (ViewFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    /**
     * The action returns null only to satisfy PrivilegedAction's signature; the outer method
     * returns nothing.
     */
    public void run()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<Object>() {
            public Object run()
            {
                // Qualified as internal.run() because a bare run() here would call the anonymous
                // action's own run and recurse without end.
                internal.run();
                return null;
            }
        });
        return;
    }

    /**
     * Selection lookup by name, converted like the other model-object results; name is not checked
     * here.
     */
    public LocalSelection selection(final java.lang.String name)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<LocalSelection>() {
            public LocalSelection run()
            {
                com.zentaria.model.dbimodel.LocalSelection o = internal.selection(name);

                return (LocalSelection) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    /**
     * axis and camera take no argument and both come back as ViewFeature through returnObject.
     */
    public ViewFeature axis()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ViewFeature>() {
            public ViewFeature run()
            {
                com.zentaria.model.dbimodel.ViewFeature o = internal.axis();

                return (ViewFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    public ViewFeature camera()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ViewFeature>() {
            public ViewFeature run()
            {
                com.zentaria.model.dbimodel.ViewFeature o = internal.camera();

                return (ViewFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    /**
     * The hide accessors come in pairs: the no-argument form returns a list type, the name form a
     * single item; each forwards to the internal method of the same name and converts the result.
     */
    public HideGeomList hideEntities()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<HideGeomList>() {
            public HideGeomList run()
            {
                com.zentaria.model.dbimodel.HideGeomList o = internal.hideEntities();

                return (HideGeomList) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    public HideGeom hideEntities(final java.lang.String name)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<HideGeom>() {
            public HideGeom run()
            {
                com.zentaria.model.dbimodel.HideGeom o = internal.hideEntities(name);

                return (HideGeom) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    public HideMeshList hideMesh()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<HideMeshList>() {
            public HideMeshList run()
            {
                com.zentaria.model.dbimodel.HideMeshList o = internal.hideMesh();

                return (HideMeshList) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    public HideMesh hideMesh(final java.lang.String name)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<HideMesh>() {
            public HideMesh run()
            {
                com.zentaria.model.dbimodel.HideMesh o = internal.hideMesh(name);

                return (HideMesh) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    public HideDrawList hideObjects()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<HideDrawList>() {
            public HideDrawList run()
            {
                com.zentaria.model.dbimodel.HideDrawList o = internal.hideObjects();

                return (HideDrawList) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    public HideDraw hideObjects(final java.lang.String name)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<HideDraw>() {
            public HideDraw run()
            {
                com.zentaria.model.dbimodel.HideDraw o = internal.hideObjects(name);

                return (HideDraw) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    /**
     * light keeps the same list and single-item pairing, but both forms are typed as view features
     * instead of a dedicated hide type.
     */
    public ViewFeatureList light()
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ViewFeatureList>() {
            public ViewFeatureList run()
            {
                com.zentaria.model.dbimodel.ViewFeatureList o = internal.light();

                return (ViewFeatureList) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

    public ViewFeature light(final java.lang.String name)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        
        return java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<ViewFeature>() {
            public ViewFeature run()
            {
                com.zentaria.model.dbimodel.ViewFeature o = internal.light(name);

                return (ViewFeature) com.zentaria.model.util.ExternalUtil.returnObject(o, false);
            }
        });
    }

}
