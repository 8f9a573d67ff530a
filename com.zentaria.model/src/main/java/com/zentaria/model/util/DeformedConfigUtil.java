package com.zentaria.model.util;

import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.internal.IGeomListInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeformedConfigUtil {
    
    /**
     * Get the geometry sequences of all deformed configurations of
     * <code>geom</code>. If <code>geom</code> is <code>null</code>, does not
     * support physics interfaces, or is already a deformed configuration, a
     * RuntimeException is thrown.
     * 
     * @param geom
     *                      The geometry to find deformed configurations for
     */
    public static List<GeomSequence> getDeformedConfigs(GeomSequence geom) {

        List<GeomSequence> l = new ArrayList<GeomSequence>();

        if (geom == null || !geom.supportsPhysics() || geom.isDeformed())
            throw new RuntimeException("Illegal input geometry.");

        for (GeomSequence g : geom.getModel().geom()) {
            // Reference comparison: a sequence counts only if its undeformed geometry is this
            // exact object.
            if (geom == (g.getUndefGeom()))
                l.add(g);
        }

        return l;
    }

    /**
     * The same for a geometry of the EMF layer, which has no physics-support flag.
     */
    public static List<com.zentaria.model.internal.GeomSequence> getDeformedConfigs(com.zentaria.model.internal.GeomSequence geom) {

        List<com.zentaria.model.internal.GeomSequence> l = new ArrayList<com.zentaria.model.internal.GeomSequence>();

        if (geom == null || geom.isDeformed())
            throw new RuntimeException("Illegal input geometry.");

        for (com.zentaria.model.internal.GeomSequence g : geom.getModel().geom()) {
            if (geom == (g.getUndefGeom()))
                l.add(g);
        }

        return l;
    }

    /**
     * Get a list with all mesh sequences of <code>geom</code> and all its
     * deformed configurations.
     * 
     * @param geom
     *                      The geometry sequence to find meshes for.
     */
    public static List<MeshSequence> getAllMeshes(GeomSequence geom) {

        // Called first so that invalid input throws before any mesh is looked up.
        List<GeomSequence> dconfigs = getDeformedConfigs(geom);

        List<MeshSequence> l = new ArrayList<MeshSequence>();
        // The geometry's own meshes come first, then each deformed configuration's meshes in model
        // order.
        for (String m : geom.meshes()) {
            l.add(geom.getModel().mesh(m));
        }
        for (GeomSequence g : dconfigs) {
            for (String m : g.meshes()) {
                l.add(g.getModel().mesh(m));
            }
        }

        return l;
    }

    /**
     * Create a new deformed geometry.
     * 
     * @param model
     *                              The model to create the geometry in.
     * @param spaceDimension
     *                              The new geometries space dimension.
     * @param tag
     *                              A suggested tag.
     */
    public static GeomSequence createDeformedGeom(Model model, int spaceDimension, String tag) {

        return ((IGeomListInternal) model.geom()).doCreate(tag, spaceDimension, GEOMSEQUENCE_TYPES.DEFORMED_CONFIGURATION, null, null);
    }

    /** The same for a model of the EMF layer. */
    public static com.zentaria.model.internal.GeomSequence createDeformedGeom(com.zentaria.model.internal.Model model, int spaceDimension, String tag) {
        return ((com.zentaria.model.internal.impl.GeomListImpl) model.geom()).doCreate(tag, spaceDimension, com.zentaria.model.internal.GEOMSEQUENCE_TYPES.DEFORMED_CONFIGURATION);
    }
    
    /**
     * For a possibly deformed <code>geom</code> return the undeformed
     * geometry, that is, if <code>geom</code> is deformed, returns
     * <code>geom.getUndefGeom()</code>.
     * 
     * @param geom
     *                  The possibly deformed geometry.
     */
    public static GeomSequence getUndefGeom(GeomSequence geom) {

        if (geom == null)
            return null;

        if (geom.isDeformed())
            return geom.getUndefGeom();
        
        return geom;
    }
    
    /**
     * Returns a solved-for deformed configuration of <code>geom</code>.
     * 
     * @param geom
     *                  The geometry to get the solved for configuration for.
     * @param study
     *                  The study to check the config for. If <code>null</code>,
     *                  the undeformed geometry is returned.
     */
    public static GeomSequence getSolvedForConfig(GeomSequence geom, StudyFeature study) {
        
        if (geom == null)
            return null;
        if (study == null)
            return getUndefGeom(geom);
        
        // After this, geom is undeformed, so the checks below work on the base geometry even if a
        // deformed one was passed.
        geom = getUndefGeom(geom);
        
        // A geometry that is not a main geometry is returned as it is
        if (!geom.isMainGeometry(false))
            return geom;
        
        Model m = geom.getModel();
        String meshtag = study.mesh(geom.tag());
        
        // The study has no mesh for this geometry, so the undeformed geometry is the answer.
        if ("nomesh".equals((meshtag)))
            return geom;
        
        // Compared by tag, not by reference.
        if (m.mesh(meshtag).getGeom().tag().equals(geom.tag()))
            // If we get back the original geom, we'll just accept it
            return geom;
            
        // Otherwise the solved-for configuration is the geometry that the study's mesh belongs to,
        // e.g. a deformed configuration.
        return m.mesh(meshtag).getGeom();
    }
    
    /**
     * Check if two geometry information objects describe the same geometry.
     */
    public static boolean equal(IGeomSequence inf1, IGeomSequence inf2) {

        if (inf1 == null && inf2 == null)
            return true;
        if (inf1 == null || inf2 == null)
            return false;

        // Simple checks
        if (inf1.getSDim() != inf2.getSDim())
            return false;
        if (!Arrays.equals(inf1.getNEntities(), inf2.getNEntities()))
            return false;

        // Detailed checks
        for (int i = 0; i < inf1.getSDim(); i++) {
            // Starting j at i compares each dimension pair only once, assuming getAdj(i, j) and
            // getAdj(j, i) carry the same information.
            for (int j = i; j < inf1.getSDim(); j++) {
                if (!ArrayUtil.arraysEqual(inf1.getAdj(i, j), inf2.getAdj(i, j)))
                    return false;
            }
        }
        return true;
    }

    /**
     * The same for geometry information of the EMF layer.
     */
    public static boolean equal(com.zentaria.model.internal.GeomInfo inf1, com.zentaria.model.internal.GeomInfo inf2) {

        if (inf1 == null && inf2 == null)
            return true;
        if (inf1 == null || inf2 == null)
            return false;

        if (inf1.getSDim() != inf2.getSDim())
            return false;
        if (!Arrays.equals(inf1.getNEntities(), inf2.getNEntities()))
            return false;

        for (int i = 0; i < inf1.getSDim(); i++) {
            for (int j = i; j < inf1.getSDim(); j++) {
                if (!ArrayUtil.arraysEqual(inf1.getAdj(i, j), inf2.getAdj(i, j)))
                    return false;
            }
        }
        return true;
    }
}
