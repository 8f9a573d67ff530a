/*
 * Serves a geometry object inside a geometry feature. Point-in-region queries forward to
 * GeomSequenceUtil, while labels, names and the sequence come from the owning GeomFeature, found
 * by walking up the containers. Render draws are looked up in the shared CacheManager under a key
 * from getRenderCacheTag, then built and stored there on a miss. setAssocAdjInfo passes the
 * object's associated IDs to the native geometry manager.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbmodel.GeomManagerNativeDb;
import com.zentaria.model.dbmodel.GeomNativeDb;
import com.zentaria.model.method.internal.IGeomObjectInternal;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.AfterBuildData;

public class GeomObjectMethod extends GeomContainerMethod {

	public GeomObjectMethod(PrimitiveModelEntity me) {
		super(me);
	}

	/**
	 * Returns the entity as a geometry object.
	 */
	@Override
	public IGeomObjectInternal getMe() {
		return (IGeomObjectInternal) getEntity();
	}

    /**
     * Each query passes this object and its arguments unchanged to GeomSequenceUtil, which
     * produces the result.
     */
    public boolean isInBall(int dim, double[] pt, double tol, int excl, boolean rawqueryOnly) {
	return GeomSequenceUtil.isInBall(this.getMe(),
		dim,
		pt, tol, excl, rawqueryOnly);
    }

    public boolean isInDisk(int dim, double[] pt, double x0, double y0,
	    double R, double tol, int excl, boolean rawqueryOnly) {
	return GeomSequenceUtil.isInDisk(this.getMe(),
		dim,
		pt, x0, y0, R, tol, excl, rawqueryOnly);
    }
    public boolean isInBox(int dim, double[] pt, int excl, boolean rawqueryOnly) {
	return GeomSequenceUtil.isInBox(this.getMe(), dim, pt, excl, rawqueryOnly);
    }
    
    public boolean isInCylinder(int dim, double[] pt, double[] p0, double[] p1, 
	    double dxa, double dya, double dza, double dxb, double dyb, double dzb, 
	    int excl, boolean rawqueryOnly)
    {
	return GeomSequenceUtil.isInCylinder(this.getMe(), dim, pt, p0, p1, 
		dxa, dya, dza, dxb, dyb, dzb, excl, rawqueryOnly);
    }
	
	/**
	 * The owning feature's tag is used when the object sits directly in a feature or is the only
	 * object in its list. Otherwise the object's own tag is used.
	 */
	public String getLabel() {

		if (getMe().getContainer() instanceof GeomFeature)
			return ((GeomFeature)getMe().getContainer()).tag();
		else
		{
			// A single object in the list is labeled by its feature's tag.
			GeomObjectList ol = (GeomObjectList)getMe().getContainer();
			if (ol != null && ol.size() == 1)
			{
			    return ((GeomFeature)ol.getContainer()).tag();
			}
			else 
			{
			    return getMe().tag();
			}
		}
	}

    /**
     * Passes whether this feature sits at or after "fin" in the linear feature list, and a zero
     * cache tag so the key is computed here.
     */
    public RenderDraw getRenderDraw(int sdim) {
	GeomFeature gf = getFeature();
	LinearGeomFeatureList lgfl = gf.getSequence().getFeatureLinear();
	int index = lgfl.index(gf.tag());
	int fin = lgfl.index("fin");
	
	return getRenderDraw(sdim, 0, index >= fin, null, false);
    }
    
    /**
     * With a nonzero renderDrawCacheTag the draw is only looked up, so a cache miss returns null.
     * With zero, a miss builds a draw and stores it. Returns null when the object has no geometry.
     */
    public RenderDraw getRenderDraw(int sdim, long renderDrawCacheTag, boolean geomObjAtFin, 
	    String identifier, boolean forceNewRenderDraw)
    {
	Geom[] geomnative = {getGeom()};
	if (geomnative[0] == null)
	    return null;
	int geomdim = geomnative[0].getDimension();


	boolean[] passAdjInfoAfterBuild = { geomObjAtFin };

	RenderDraw rendd = null;
	long cacheKey = renderDrawCacheTag != 0 ? renderDrawCacheTag : getRenderCacheTag(sdim); 
	CacheManager cache = CacheManager.getCacheManager();
	rendd = cache.getRenderDraw(cacheKey);
	
	// A cached draw is discarded only when forceNewRenderDraw is set and the draw is outdated.
	if (rendd != null && forceNewRenderDraw && rendd.isOutdated())
	    rendd = null;
	
	if (renderDrawCacheTag == 0 && rendd == null)
	{
	    long startTime = System.currentTimeMillis();

	    // A 2D geometry with sdim -1 is drawn directly by Geom2, skipping the snap coordinates and
	    // feature render data added in the other path.
	    if (sdim == -1 && geomdim == 2)
		rendd = ((Geom2) geomnative[0]).createRenderDraw();
	    else {
		rendd = Geom.createRenderDraws(geomnative, passAdjInfoAfterBuild,
			sdim, identifier, forceNewRenderDraw)[0];
		rendd.setSnapCoord(getFeature().getOperation().getSnapCoord(getMe().getGeomnative()));
		getFeature().getOperation().fetchRenderFeatureData(rendd);
	    }
	    
	    // The build time in milliseconds is handed to the cache along with the entry.
	    int elapsedTime = (int) (System.currentTimeMillis()-startTime);
	    cache.addRenderDraw(new long[]{cacheKey}, elapsedTime, 
		    new RenderDraw[] {rendd});
	}
	
	return rendd;
    }
    
    /**
     * Combines the feature's cache tag with a string of sequence tag, feature id, object tag and
     * sdim, then folds in each associated ID. For a starting key 5 and IDs 2 then 3: 5*10399+2 =
     * 51997, then 51997*10399+3 = 540716806. The order of IDs changes the key, and large values
     * wrap around in long arithmetic.
     */
    public long getRenderCacheTag(int sdim) {
	GeomObject go = getMe();
	GeomFeature me = getFeature();
	String seqTag = me.getSequence().getReferenceTag();
	// For an EditObject feature at sdim -1, the key uses the imported cache tag and omits the
	// object tag and sdim, so every object of that feature maps to the same key.
	if (me.getOperation().getID().equals("EditObject") && sdim == -1) {
	    return CacheManager.getKey(
		    me.getCacheTagImported(), 
		    seqTag + "." + me.getId());
	}
	    
	long key = CacheManager.getKey(me.getCacheTag(), 
		seqTag + "." + me.getId() + "." + go.tag() + "." + sdim);
	// mix the associated IDs into the key
	for (int id : go.getAssocID())
	    key = key * 10399 + id;
	return key;
    }

    /**
     * Returns null unless the geometry is a Geom2. The "prepareedit" action runs on the result of
     * copy(), not on the object's own geometry, before the draw is created.
     */
    public RenderDraw getRenderDrawEditObject() {
	Geom gm = getGeom();
	if (!(gm instanceof Geom2))
	    return null;
	Geom2 g = (Geom2) gm.copy();
	AfterBuildData abd = new AfterBuildData();
	abd.set("action", "prepareedit");
	g.execute(abd, new AfterBuildData());
	return g.createRenderDraw();
    }

    public GeomSequence getSequence() {
	GeomFeature gfl = getFeature();
	if (gfl != null)
	    return gfl.getSequence();
	else
	    return null;

    }

    /**
     * Walks up the container chain to the nearest GeomFeature, returning null if there is none.
     */
    public GeomFeature getFeature() {
	PrimitiveModelEntity res = getMe().getContainer(); 
	while (res != null) {
	    if (res instanceof GeomFeature)
		return (GeomFeature)res;
	    res = res.getContainer();
	}
	return null;
    }

    @Override
    public String label() {
	GeomFeature feat = getFeature();
	if (feat != null) {
	    return feat.label();
	}
	else
	    return null;
    }

    /**
     * Unlike label, which returns null without a feature, this returns an empty string.
     */
    public String getDefaultName() {
	GeomFeature gnode = getFeature();
	if (gnode != null)
	    return gnode.getDefaultName();
	else
	    return "";
    }

    /**
     * Follows getLabel's rule for a single object in a list, but an object placed directly in a
     * feature uses its own tag.
     */
    public String getIdentifierName() {
	if (getMe().getContainer() instanceof GeomObjectList) {
	    // A single object in the list uses its feature's identifier name.
	    GeomObjectList ol = (GeomObjectList) getMe().getContainer();
	    if (ol != null && ol.size() == 1) {
		return ((GeomFeature) ol.getContainer()).getIdentifierName();
	    }
	}
	return getMe().tag();
    }
    
    @Override
    public void appendToBatchKey(StringBuilder key) {
	// don't add anything
    }

    @Override
    protected boolean allowsAnyTag() {
	return true;
    }
    
    @Override
    public boolean isInvisibleInGui() {
	return true;
    }
    
	/**
	 * Sets the adjacency information for this geometry object from its
	 * associated IDs.
	 */
	public void setAssocAdjInfo() {
		GeomNativeDb gObj = (GeomNativeDb) getMe().getGeomnative();
		GeomManagerNativeDb gm = (GeomManagerNativeDb) getMe().geomManagerNative();

		// set the assoc id table
		gm.setAdjInfo(getMe().getAssocID(), gObj);
	}
}
