/*
 * Holds a save point snapshot of a geometry sequence: scalar properties, entity counts, unit data
 * and links to frames and an undeformed geometry, read either from a live GeomSequence or from XML
 * attributes. Frame and undef-geometry links are stored as references and resolved by tag in a
 * second step (init, readXMLExtra or setUpCrossRefsAfterCloning), because that needs the owning
 * save point model. The native geometry is kept in a field or, when the current model is a
 * ModelDb, registered there and fetched back by save point tag and sequence tag. Derived data such
 * as adjacency, angle info, vertex coordinates, the unit converter and the base unit system is
 * built lazily and cached, and adjacency and angles are first borrowed from another sequence that
 * shares the same native geometry.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.SpReadWrite;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.FrameType;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbmodel.MeshNativeDb;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.method.GeomInfoBaseMethod;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMeshSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.savepoint.interfaces.ISpGeomSequence;
import com.zentaria.model.unit.GeomUnitConverter;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomMeshBase;
import com.zentaria.nativeutil.NativeObject;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Most geometric queries delegate to GeomSequenceUtil with this object, so they work on the
 * snapshot values and on whatever native geometry getNativeGeom resolves.
 */
public class SpGeomSequence extends SpModelEntity implements ISpGeomSequence
{
	// Basic properties
	private String binaryPath;
	/**
	 * Also picks the entry of entities for domains (entities[sdim]) and boundaries (entities[sdim
	 * - 1]).
	 */
	private int sdim;
	private boolean axisymmetric;
	private String parentModel;
	private String scope;
	private long geomId, realGeomId;
	private boolean mainGeometry;
	private boolean deformed;
	private int xmeshIndex;

	// Associations
	private IFrame geomFrame;
	private IFrame spatialFrame;
	private IFrame meshFrame;
	private IFrame materialFrame;
	/**
	 * Counts per entity dimension: index 0 vertices, 1 edges, 2 faces, then higher dimensions up
	 * to sdim.
	 */
	private int[] entities;
	private int nFiniteVoids;
	private int[] entitiesMesh;

	// Unit system data
	private String lengthUnit;
	private String angularUnit;
	private double unitScale;
	
	//Defined by mesh?
	private boolean definedByMesh;
	
	//Repair tolerance and geometry scale
	private double repairTol, gScale;
	
	// Undef geometry
	private IGeomSequence undefGeom;

	/**
	 * Caches filled on first use by getGeomAdj and getMaxAngles; never reset in this class, so
	 * they stay valid only while the native geometry does.
	 */
	private GeomAdj geomAdj = null;
	private CsAngleInfo maxFaceAngles = null;
	private CsAngleInfo edgeAngles = null;
	private int[][] inverseAssocMaps;
	private int inverseAssocMapsNFiniteVoids = 0;

	/**
	 * Set only when the current model is not a ModelDb; otherwise the geometry lives in the
	 * ModelDb and this stays null.
	 */
	private Geom geom;

	private IUnitSystemInternal baseUnitSystem;
	
	private IUnitConverter unitConverter;
	
	// Cache vertex coordinates.
	private double[][] vertexCoord;
	
	/**
	 * Reset to null whenever a new geometry is set or cleared.
	 */
	private String recoveryPath;
	
	/**
	 * Copies only plain values; frames and the undef geometry are linked afterwards by init, since
	 * resolving them needs the save point model.
	 */
	public SpGeomSequence(GeomSequence gseq)
	{
		super(gseq.tag(), gseq.isActive()); 
		this.sdim = gseq.getSDim();
		this.axisymmetric = gseq.isAxisymmetric();
		this.geomId = gseq.getGeomId();
		this.realGeomId = gseq.getRealGeomId();
		this.mainGeometry = gseq.isMainGeometry(false);
		this.deformed = gseq.isDeformed();
		this.xmeshIndex = gseq.getXmeshIndex();
		this.parentModel = gseq.model();
		this.entities = gseq.getNEntities();
		this.nFiniteVoids = gseq.getNFiniteVoids();
		this.entitiesMesh = gseq.getNEntitiesMesh();
		this.scope = gseq.scope();
		this.lengthUnit = gseq.getLengthUnit();
		this.angularUnit = gseq.getAngularUnit();
		this.unitScale = gseq.getUnitScale();
		this.definedByMesh = gseq.isDefinedByMesh();
		this.inverseAssocMaps = gseq.getInverseAssocMaps();
		this.inverseAssocMapsNFiniteVoids = gseq.getInverseAssocMapsNFiniteVoids();
		this.repairTol = gseq.repairTol();
		this.gScale = gseq.getGScale();
	}
	
	/**
	 * Cross references are not resolved here; readXMLExtra does that once the model is available.
	 */
	public SpGeomSequence(AttributeMap attributes)
	{
		readXML(attributes);
	}
	
	/**
	 * Writes a single "geom" element whose attributes are collected by addXMLAttributes.
	 */
	@Override
	public void toXML(CsXMLWriter w, SavePointSaveCache cache)
	{		
		List<String> attributes = new ArrayList<String>();
		addXMLAttributes(attributes);		
		w.writeElement("geom", attributes.toArray(new String[attributes.size()]));
	}
	
	/**
	 * Optional values are left out rather than written as empty: binarypath and frames when null,
	 * nvoids and inverseassocmapsnfinitevoids when 0, inverseassocmaps when null, so readXML must
	 * fall back to defaults for missing keys.
	 */
	@Override
	public void addXMLAttributes(List<String> attributes)
	{
		super.addXMLAttributes(attributes);
		if(binaryPath != null){
			addAttribute(attributes, "binarypath", binaryPath);
		}
		addAttribute(attributes, "sdim", sdim);
		addAttribute(attributes, "axisymmetric", axisymmetric);
		addAttribute(attributes, "parentmodel", parentModel);
		addAttribute(attributes, "scope", scope);
		addAttribute(attributes, "geomid", geomId);
		addAttribute(attributes, "realgeomid", realGeomId);
		addAttribute(attributes, "ismain", mainGeometry);
		addAttribute(attributes, "isdeformed", deformed);
		addAttribute(attributes, "xmeshindex", xmeshIndex);
		if(geomFrame != null) addAttribute(attributes, "geomframe", geomFrame.tag());
		if(meshFrame != null) addAttribute(attributes, "meshframe", meshFrame.tag());
		if(materialFrame != null) addAttribute(attributes, "materialframe", materialFrame.tag());
		if(spatialFrame != null) addAttribute(attributes, "spatialframe", spatialFrame.tag());
		if(nFiniteVoids > 0) addAttribute(attributes, "nvoids", nFiniteVoids);
		addAttribute(attributes, "entities", SpReadWrite.writeIntArray(entities));
		addAttribute(attributes, "entitiesmesh", SpReadWrite.writeIntArray(entitiesMesh));
		addAttribute(attributes, "lengthunit", lengthUnit);
		addAttribute(attributes, "angularunit", angularUnit);
		addAttribute(attributes, "unitscale", unitScale);
		addAttribute(attributes, "definedbymesh", definedByMesh);
		addAttribute(attributes, "repairtol", repairTol);
		addAttribute(attributes, "gscale", gScale);
		if(undefGeom != null)
			addAttribute(attributes, "undefgeom", undefGeom.tag());
		if (inverseAssocMaps != null)
			addAttribute(attributes, "inverseassocmaps",SpReadWrite.writeIntDblArray(inverseAssocMaps));
		if (inverseAssocMapsNFiniteVoids > 0)
			addAttribute(attributes, "inverseassocmapsnfinitevoids",inverseAssocMapsNFiniteVoids);
	}

	/**
	 * A missing numeric attribute leaves the field at its default (0 or 0.0); a boolean is true
	 * only for the exact text "true", so a missing or differently cased value reads as false.
	 */
	@Override
	protected void readXML(AttributeMap attributes)
	{
		super.readXML(attributes);
		this.binaryPath = attributes.get("binarypath");
		String num = attributes.get("sdim");
		if(num != null) this.sdim = Integer.parseInt(num);
		num = attributes.get("axisymmetric");
		this.axisymmetric = "true".equals(num);
		this.parentModel = attributes.get("parentmodel");
		this.scope = attributes.get("scope");
		num = attributes.get("geomid");
		if(num != null) this.geomId = Long.parseLong(num);
		num = attributes.get("realgeomid");
		if(num != null) this.realGeomId = Long.parseLong(num);
		num = attributes.get("ismain");
		this.mainGeometry = "true".equals(num);
		num = attributes.get("isdeformed");
		this.deformed = "true".equals(num);
		num = attributes.get("xmeshindex");
		if(num != null) this.xmeshIndex = Integer.parseInt(num);
		this.entities = SpReadWrite.readIntArray(attributes, "entities");
		this.entitiesMesh = SpReadWrite.readIntArray(attributes, "entitiesmesh");
		this.lengthUnit = attributes.get("lengthunit");
		this.angularUnit = attributes.get("angularunit");
		num = attributes.get("unitscale");
		if(num != null) this.unitScale = Double.parseDouble(num);
		num = attributes.get("nvoids");
		if(num != null) this.nFiniteVoids = Integer.parseInt(num);
		num = attributes.get("definedbymesh");
		this.definedByMesh = "true".equals(num);
		num = attributes.get("repairtol");
		if(num != null) this.repairTol = Double.parseDouble(num);		
		num = attributes.get("gscale");
		if(num != null) this.gScale = Double.parseDouble(num);				
		this.inverseAssocMaps = SpReadWrite.readIntDblArray(attributes, "inverseassocmaps");
		num = attributes.get("inverseassocmapsnfinitevoids");
		if(num != null) this.inverseAssocMapsNFiniteVoids = Integer.parseInt(num);
	}
	
	/**
	 * Runs after readXML and needs getModel(); each tag absent from the attributes leaves its
	 * reference null.
	 */
	@Override
	protected void readXMLExtra(AttributeMap attributes)
	{
		IModel model = getModel();
		String tag = attributes.get("geomframe");
		if(tag != null)
			geomFrame = model.frame(tag);
		tag = attributes.get("meshframe");
		if(tag != null)
			meshFrame = model.frame(tag);
		tag = attributes.get("materialframe");
		if(tag != null)
			materialFrame = model.frame(tag);
		tag = attributes.get("spatialframe");
		if(tag != null)
			spatialFrame = model.frame(tag);
		tag = attributes.get("undefgeom");
		if(tag != null)
			undefGeom = model.geom(tag);		
	}
	
	/**
	 * After cloning, the references still point at objects of the source model, so each is looked
	 * up again by tag in the new parent; a null reference stays null.
	 */
	@Override
	public void setUpCrossRefsAfterCloning(SpModel parentModel)
	{
		if(geomFrame != null)
			geomFrame = parentModel.frame(geomFrame.tag());
		if(meshFrame != null)
			meshFrame = parentModel.frame(meshFrame.tag());
		if(materialFrame != null)
			materialFrame = parentModel.frame(materialFrame.tag());
		if(spatialFrame != null)
			spatialFrame = parentModel.frame(spatialFrame.tag());
		if(undefGeom != null)
			undefGeom = parentModel.geom(undefGeom.tag());
	}
	
	@Override
	protected void migrateEntities(int id, Model model)
	{
	}
	
	/**
	 * For each FrameType the frame of the live sequence is matched by tag in this save point
	 * model, so the save point frames must already exist before this is called.
	 */
	public void init(GeomSequence gseq)
	{
		GeomSequence undefGseq = gseq.getUndefGeom();
		IModel parentModel = getModel();
		if(undefGseq != null)
			spSetUndefGeom(parentModel.geom(undefGseq.tag()));
		for(FrameType ft : FrameType.values()){
			spSetFrame(ft, parentModel.frame(ft.getFrame(gseq).tag()));
		}
	}
	
	/**
	 * Two instances are equal when their tags match and they belong to save point models with the
	 * same ID; other fields are ignored.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof SpGeomSequence))
			return false;

		SpGeomSequence sein = (SpGeomSequence) obj;
		if(tag().equals(sein.tag()) == false)
			return false;

		if(((SpModel) getModel()).getID() == ((SpModel) sein.getModel()).getID())
			return true;

		return false;
	}
	
	/**
	 * Combines the same two values equals compares, so equal objects give equal hashes.
	 */
	@Override
	public int hashCode()
	{
		return ((SpModel) getModel()).getID() ^ tag().hashCode();
	}
	
	public void spSetBinaryPath(String binaryPath)
	{
		this.binaryPath = binaryPath;
	}

	@Override
	public String spGetBinaryPath()
	{
		return binaryPath;
	}
	
	/**
	 * Forwards only the geometry to spSetGeom.
	 */
	@Override
	public void setGeomAndAssoc(long taggeom, Geom geom, int[] assocmaps, boolean deleteTransientData)
	{
		spSetGeom(geom);
	}

	/**
	 * In a ModelDb the binary is registered under the save point tag and this tag and the local
	 * field is left unchanged; getGeom later retrieves it from the ModelDb.
	 */
	@Override
	public void spSetGeom(Geom geom)
	{
		Model main = getModel().getCurrentModel();
		if(main instanceof ModelDb){
			((ModelDb) main).registerSavePointBinary(getModel().getTag(), geom, tag());
		}
		else{
			this.geom = geom;
		}
		this.recoveryPath = null;
	}
	
	/**
	 * Drops the locally held geometry and recovery path.
	 */
	public void clearGeometryWhenLoadingEmfModel()
	{
		this.geom = null;
		this.recoveryPath = null;
	}

	public void spSetUndefGeom(IGeomSequence geom)
	{
		this.undefGeom = geom;
	}
	
	/**
	 * Throws IllegalArgumentException for a frame type not listed in the switch.
	 */
	public void spSetFrame(FrameType type, IFrame frame)
	{
		switch(type){
		case mesh: meshFrame = frame; break;
		case geometry: geomFrame = frame; break;
		case material:materialFrame = frame; break;
		case spatial:spatialFrame = frame; break;
		default:throw new IllegalArgumentException("Unknown frame type.");
		}
	}
	
	public void spSetRecoveryPath(String recoveryPath)
	{
		this.recoveryPath = recoveryPath;
	}

	public String spGetRecoveryPath() 
	{
		return recoveryPath;
	}

	@Override
	public int getSDim()
	{
		return sdim;
	}
	
	public int getSdim()
	{
		return sdim;
	}
	
	@Override
	public boolean isAxisymmetric()
	{
		return axisymmetric;
	}

	@Override
	public long getGeomId()
	{
		return geomId;
	}

	@Override
	public long getRealGeomId()
	{
		return realGeomId;
	}

	/**
	 * Returns the flag captured at construction or read from XML; ignoreVoids does not change the
	 * result.
	 */
	@Override
	public boolean isMainGeometry(boolean ignoreVoids)
	{
		return mainGeometry;
	}

	@Override
	public boolean isDeformed()
	{
		return deformed;
	}

	@Override
	public IFrame getMaterialFrame()
	{
		return materialFrame;
	}

	@Override
	public IFrame getGeometryFrame()
	{
		return geomFrame;
	}

	@Override
	public IFrame getSpatialFrame()
	{
		return spatialFrame;
	}

	@Override
	public IFrame getMeshFrame()
	{
		return meshFrame;
	}
	
	@Override
	public IFrame getFrame(String frameStr)
	{
		return FrameType.getFrame(this, frameStr);
	}

	/**
	 * Looked up by the stored parent model tag on each call, not cached.
	 */
	@Override
	public IModelNode getParentModel()
	{
		return getModel().modelNode(parentModel);
	}

	@Override
	public String model()
	{
		return getParentModel().tag();
	}

	@Override
	public int getXmeshIndex()
	{
		return xmeshIndex;
	}

	public void spSetXmeshIndex(int xmeshIndex)
	{
		this.xmeshIndex = xmeshIndex;
	}

	/**
	 * Returns a copy so callers cannot change the stored counts.
	 */
	@Override
	public int[] getNEntities()
	{
		return entities.clone();
	}
	
	@Override
	public int getNFiniteVoids()
	{
		return nFiniteVoids;
	}

	@Override
	public int[] getNEntitiesMesh()
	{
		return entitiesMesh.clone();
	}

	/**
	 * Example: with sdim 3 this reads entities[2] (faces); with sdim 2 it reads entities[1]
	 * (edges).
	 */
	@Override
	public int getNBoundaries()
	{
		return getNEntities()[getSDim() - 1];
	}

	/**
	 * Example: with sdim 3 this reads entities[3]; with sdim 2 it reads entities[2].
	 */
	@Override
	public int getNDomains()
	{
		return getNEntities()[getSDim()];
	}

	@Override
	public int getNEdges()
	{
		return getNEntities()[1];
	}

	@Override
	public int getNFaces()
	{
		return getNEntities()[2];
	}

	@Override
	public int getNVertices()
	{
		return getNEntities()[0];
	}

	@Override
	public String scope()
	{
		return scope;
	}
	
	@Override
	public IUnitConverter getConverter()
	{
		return getUnitConverter();
	}
	
	/**
	 * Built once with parameters transferred from the current model's results; later calls reuse
	 * it without transferring again.
	 */
	@Override
	public IUnitConverter getUnitConverter()
	{
		if(unitConverter == null){
			unitConverter = new GeomUnitConverter(this, new SpUnitConverterDelegate());
			Model model = getModel().getCurrentModel();
			model.result().param().transferTo(unitConverter);			
		}
		return unitConverter;
	}

	@Override
	public String lengthUnit()
	{
		return lengthUnit;
	}

	@Override
	public String angularUnit()
	{
		return angularUnit;
	}

	/**
	 * Reciprocal of the second entry of the conversion result for "m"; example: an entry of 1000
	 * gives 0.001.
	 */
	@Override
	public double lengthUnitValue()
	{
		return 1 / getUnitConverter().convertUnit("m")[1];
	}
	
	/**
	 * Model history is switched off while the base unit system is created so the creation is not
	 * recorded, and the finally block turns it back on even if creation throws.
	 */
	@Override
	public UnitSystem getBaseUnitSystem()
	{
		if(baseUnitSystem == null){
			Model main = getModel().getCurrentModel();
			main.hist().disable();
			try{
				baseUnitSystem = GeomSequenceUtil.createBaseUnitSystem(this, main, (IUnitSystemInternal)getParentModel().baseSystem());
			}finally{
				main.hist().enable();
			}
		}
		return (UnitSystem) baseUnitSystem;
	}

	@Override
	public double getUnitScale()
	{
		return unitScale;
	}
	
	@Override
	public boolean isWorkPlane()
	{
		return false;
	}
	
	@Override
	public boolean isDefinedByMesh()
	{
		return definedByMesh;
	}
	
	@Override
	public boolean isLocalSubsequence()
	{
		return false;
	}
	
	/**
	 * Short form with no inside test, variable names, 3D quads or planar surface.
	 */
	@Override
	public RenderGeom getRenderGeom(RenderLevel type, int tagRenderer)
	{
		return getRenderGeom(type, tagRenderer, null, null, null, false, false);
	}

	@Override
	public RenderGeom getRenderGeom(RenderLevel type, int tagRenderer, int[][] isInsideV, String varName, String varMesh, boolean show3dQuad, boolean planarSurface)
	{
		return GeomSequenceUtil.getRenderGeom(this, type, tagRenderer, varName, isInsideV, varMesh, show3dQuad, planarSurface);
	}
	
	@Override
	public boolean exportManifoldBodies(String path)
	{
		return GeomSequenceUtil.exportManifoldBodies(this.getGeom(), path, this.lengthUnitValue());
	}

	/**
	 * A mesh-defined geometry uses the mesh of its mesh master and returns null when there is
	 * none; otherwise the result of getGeom, which may also be null.
	 */
	private GeomMeshBase getNativeGeom()
	{
		if(definedByMesh){
			IMeshSequence gms = GeomSequenceUtil.getMeshMaster(this);
			if(gms == null)
				return null;
			return gms.getMesh();
		}
		else{
			return getGeom();
		}
	}

	/**
	 * Casts the current model to ModelDb, so it may only be called when that holds; returns 0 when
	 * a mesh-defined geometry has no mesh master.
	 */
	private long getSavePointGeomTag()
	{
		ModelDb model = (ModelDb) getModel().getCurrentModel();
		String tagsp = getModel().tag();
		if(definedByMesh){
			IMeshSequence gms = GeomSequenceUtil.getMeshMaster(this);
			if(gms == null)
				return 0;
			return model.getSavePointGeomDataTag(tagsp, BinaryType.MESH, gms.tag());
		}
		else{
			return model.getSavePointGeomDataTag(tagsp, BinaryType.GEOM, tag());
		}
	}

	/**
	 * Only the three cached types are tracked here; any other type reports true.
	 */
	@Override
	public boolean hasCachedData(CachedDataType type) 
	{
		switch(type) {
		case GEOMADJ: return geomAdj != null ? true : false;
		case EDGEANGLES: return edgeAngles != null ? true : false;
		case MAXFACEANGLES: return maxFaceAngles != null ? true : false;
		default:return true;
		}
	}
	

	/**
	 * Finds another sequence sharing this native geometry that already holds the requested data:
	 * first the live sequence with the same tag, then save point geometries; returns null when
	 * none matches.
	 */
	private IGeomSequence findCachedSequence(CachedDataType type)
	{
		Model m = getModel().getCurrentModel();
		if(m instanceof ModelDb){
			ModelDb mdb = (ModelDb)m;
			// Check if the current geometry sequence with this tag has cached data
			long tag = getSavePointGeomTag();
			// A live sequence with the same tag may have been rebuilt since the save point, so its
			// native tag is compared with this save point's tag before its cache is used.
			if(mdb.geom().hasTag(getTag())){
				GeomSequence gseq = mdb.geom(getTag());
				long gtag;
				if(definedByMesh){
					gtag = ((MeshNativeDb)GeomSequenceUtil.meshMaster(gseq).getMeshnative()).getMeshTag();
				}
				else{
					gtag = gseq.getGeomTag();
				}
				if(gtag == tag && gseq.hasCachedData(type)){
					return gseq;
				}
			}
			// Search all other save point geometry nodes.
			return mdb.getSpGeomWithNativeTag(definedByMesh, tag, type);
		}
		else{
			// Without a ModelDb there are no native tags, so sharing is tested by object identity
			// of the native geometry.
			GeomMeshBase geom = getNativeGeom();

			if(m.geom().hasTag(getTag())){
				GeomSequence gseq = m.geom(getTag());
				NativeObject gobj;
				if(definedByMesh){		
					gobj = GeomSequenceUtil.meshMaster(gseq).getMesh();
				}else{
					gobj = gseq.getGeom();				
				}
				if(gobj == geom && gseq.hasCachedData(type)){
					return gseq;
				}
			}
			// Look for the same geometry in the save point models
			for(IModel model : m.getSavePointModels()){
				for(IGeomSequence sub : model.geom()){
					// Assumes every geometry in a save point model is an SpGeomSequence.
					if(((SpGeomSequence)sub).getNativeGeom() == geom && sub.hasCachedData(type)){
						return sub;
					}
				}
			}			
		}
		return null;
	}
	
	/**
	 * The local field wins; otherwise the ModelDb copy is returned, and null when the model is not
	 * a ModelDb.
	 */
	@Override
	public Geom getGeom()
	{
		if(geom != null)
			return geom;
		
		Model main = getModel().getCurrentModel();
		String tagsp = getModel().tag();
		if(main instanceof ModelDb)
			return ((ModelDb) main).getSavePointGeom(tagsp, tag());
		return null;
	}

	/**
	 * Same lookup order as getGeom, without loading the geometry.
	 */
	@Override
	public boolean hasGeom()
	{
		if(geom != null)
			return true;

		Model main = getModel().getCurrentModel();
		String tagsp = getModel().tag();
		if(main instanceof ModelDb)
			return ((ModelDb) main).hasSavePointGeom(tagsp, tag());
		return false;
	}
	
	/**
	 * Casts the current model to ModelDb, so a ClassCastException follows for any other model
	 * type.
	 */
	public NativePrim getNativePrim(BinaryResourceProvider resourceProvider)
	{
		ModelDb model = (ModelDb) getModel().getCurrentModel();
		String tagsp = getModel().tag();
		return model.getNativePrim(resourceProvider, BinaryType.GEOM, tagsp, tag());
	}

	@Override
	public int getBuildNumberFin()
	{
		return 0;
	}
	
	/**
	 * Dimension 1 gives edge angles, 2 face angles, anything else null. Borrowed values are cached
	 * like computed ones, and computing needs the adjacency from getGeomAdj, which may itself be
	 * borrowed or computed.
	 */
	@Override
	public CsAngleInfo getMaxAngles(int dim)
	{
		switch(dim){
		case 1:
			if(edgeAngles == null){
				IGeomSequence gseq = findCachedSequence(CachedDataType.EDGEANGLES);
				if(gseq != null){
					edgeAngles = gseq.getMaxAngles(dim);
					return edgeAngles;
				}
				edgeAngles = GeomInfoBaseMethod.calcEdgeAngles(getNativeGeom(), 
						getGeomAdj());				
			}
			return edgeAngles;
		case 2:
			if(maxFaceAngles == null){
				IGeomSequence gseq = findCachedSequence(CachedDataType.MAXFACEANGLES);
				if(gseq != null){
					maxFaceAngles = gseq.getMaxAngles(dim);
					return maxFaceAngles;
				}
				maxFaceAngles = GeomInfoBaseMethod.calcMaxFaceAngles(getNativeGeom(), 
						getGeomAdj());
			}
			return maxFaceAngles;
		}
		return null;
	}

	@Override
	public int[][] getAdj(int entity,int dim)
	{
		return getGeomAdj().getAdj(entity, dim);
	}

	/**
	 * Selects row adjDomNo of the adjacency for the given entity and dimension; an index outside
	 * the rows throws.
	 */
	@Override
	public int[] getAdj(int entity,int dim,int adjDomNo)
	{
		return getGeomAdj().getAdj(entity, dim)[adjDomNo];
	}

	/**
	 * Widens each byte to an int keeping its sign; example: byte -1 becomes int -1.
	 */
	@Override
	public int[] getAdjOrient(int entity, int dim, int adjDomNo)
	{
		byte[] orient = getGeomAdj().getAdjOrient(entity, dim)[adjDomNo];
		int[] res = new int[orient.length];
		for (int i = 0; i < orient.length; i++) {
			res[i] = orient[i];
		}
		return res;
	}

	/**
	 * Lookup order: cached field, then a sequence found by findCachedSequence, then a fresh
	 * computation using the adjacency specification for the native geometry's dimension.
	 */
	@Override
	public GeomAdj getGeomAdj()
	{
		if(geomAdj == null){
			IGeomSequence gseq = findCachedSequence(CachedDataType.GEOMADJ);
			if(gseq != null){
				geomAdj = gseq.getGeomAdj();
				return geomAdj;
			}
			GeomMeshBase geomObj = getNativeGeom();
			
			geomAdj = geomObj.createGeomAdj(GeomMeshBase.ADJ_SPECS[geomObj.getDimension()], true);
			// Share an equal adjacency object already held by another save point geometry
			for(IModel model : getModel().getCurrentModel().getSavePointModels()){
				for(IGeomSequence sub : model.geom()){
					if(sub != this && geomAdj.equals(((SpGeomSequence)sub).geomAdj)){
						geomAdj = ((SpGeomSequence)sub).geomAdj;
						return geomAdj;
					}
				}
			}			
		}
		return geomAdj;
	}

	/**
	 * The clone copies only the outer array; the inner rows are shared with the stored maps.
	 */
	@Override
	public int[][] getInverseAssocMaps()
	{
		return inverseAssocMaps != null?inverseAssocMaps.clone():null;
	}

	@Override
	public int getInverseAssocMapsNFiniteVoids()
	{
		return inverseAssocMapsNFiniteVoids;
	}

	@Override
	public String[] meshes()
	{
		return GeomSequenceUtil.meshes(this);
	}
	
	@Override
	public double getRepairtol()
	{
		return repairTol;
	}

	@Override
	public double getGScale()
	{
		return gScale;
	}

	@Override
	public IGeomSequence getUndefGeom()
	{
		return undefGeom;
	}
	
	/**
	 * Returns the given entities unchanged, treating mesh entities as geometry entities.
	 */
	@Override
	public int[] mapMeshGeomToGeom(int meshdim, int[] meshEnts)
	{
		return meshEnts;
	}
	
	/**
	 * The first result is cached, including the empty 0 by 0 array used when there is no native
	 * geometry.
	 */
	@Override
	public double[][] getVertexCoord()
	{
		if(vertexCoord == null){
			if(getNativeGeom() == null){
				vertexCoord = new double[0][0];
			}else{
				vertexCoord = getNativeGeom().getVertexCoords();
			}
		}
		return vertexCoord;
	}
	
	@Override
	public int[] fillContinuousAdjacencyClasses(int[] startEntities, double maxAngle, int minDim, int[] includeBoundaries)
	{
		return GeomSequenceUtil.fillContinuousAdjacencyClasses(this, startEntities, maxAngle, minDim, includeBoundaries);
	}

	@Override
	public int[] removeIncompleteContinuousAdjacencyClasses(int[] startEntities, double maxAngle, int minDim, int[] includeBoundaries)
	{
		return GeomSequenceUtil.removeIncompleteContinuousAdjacencyClasses(this, startEntities, maxAngle, minDim, includeBoundaries);
	}
	
	@Override
	public int[] findEntitiesInBall(int entityDim, double[] x, double r, int excludeBoundaryInfDotNormal, boolean includeBoundaries, int[] ret)
	{
		return GeomSequenceUtil.findEntitiesInBall(this, entityDim, x, r, excludeBoundaryInfDotNormal, includeBoundaries, ret);
	}

	@Override
	public int[] findEntitiesInDisk(int entityDim, double[] x, double r, double px, double py, double pz, int minBoundaryDim, boolean includeBoundaries, int[] ret)
	{
		return GeomSequenceUtil.findEntitiesInDisk(this, entityDim, x, r, px, py, pz, minBoundaryDim, includeBoundaries, ret);
	}

	@Override
	public int[] findEntitiesInBox(int entityDim, double[] xmin, int excludeBoundaryInfDotNormal, boolean includeBoundaries, int[] ret)
	{
		return GeomSequenceUtil.findEntitiesInBox(this, entityDim, xmin, excludeBoundaryInfDotNormal, includeBoundaries, ret);
	}

	@Override
	public int[] findEntitiesInCylinder(int entityDim, double[] base, double[] axis, double[] tangent, double radius, double rx, double ry, double sx, double sy, double sz, int excludeBoundaryInfDotNormal, boolean includeBoundaries, int[] ret)
	{
		return GeomSequenceUtil.findEntitiesInCylinder(this, entityDim, base, axis, tangent, radius, rx, ry, sx, sy, sz, excludeBoundaryInfDotNormal, includeBoundaries, ret);
	}

	@Override
	public int[] getContinuousAdjacencyClass(int id, double typicalSize, int maxAngle, int[] includeBoundaries)
	{
		return GeomSequenceUtil.getContinuousAdjacencyClass(this, id, typicalSize, maxAngle, includeBoundaries);
	}

	/**
	 * Uses the geometry from getGeom, which may be null without a ModelDb or a local geometry.
	 */
	@Override
	public int[][] getRealToVirtualMap(String tolerance)
	{
		return GeomSequenceUtil.getRealToVirtualMap(getGeom(), getModel(), tolerance);
	}
	
	@Override
	public void setBaseUnitSystem(UnitSystem baseUnitSystem)
	{
		this.baseUnitSystem = (IUnitSystemInternal)baseUnitSystem;
	}
	
	/**
	 * Resolves the live geometry for this snapshot through the current model's save point node
	 * with this save point's tag.
	 */
	@Override
	public GeomSequence getMainGeometryOrSubsequence()
	{
		return getModel().getCurrentModel().savePoint(getModel().tag()).geom().getCurrentGeom(this);
	}
	
	@Override
	public String getReferenceTag()
	{
		return getTag();
	}	
}
