/*
 * Holds a saved snapshot of a model: its parameters and a set of entity lists (frames, geometry,
 * meshes, materials, post-info containers, physics, couplings, model nodes and file resources). It
 * writes the snapshot to a "savepoint" XML section and reads it back. Each whole-model operation
 * goes to the parameter object and then to every list, and each list passes it on to its entries.
 * These operations are cache preparation, dry run, XML output, cross-reference resolution,
 * migration, post-clone fix-up and disposal. Reading runs two passes over the lists and does not
 * itself resolve cross-references or migrate. Unit systems, the parameter database and the unit
 * converter come from the current model it is bound to, and the last two are built on first use.
 */
package com.zentaria.model.savepoint;

import com.zentaria.model.applapi.PhysicalConstant;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.savepoint.interfaces.IFrame;
import com.zentaria.model.savepoint.interfaces.IGeomList;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMaterial;
import com.zentaria.model.savepoint.interfaces.IMeshList;
import com.zentaria.model.savepoint.interfaces.IMeshSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelEntityList;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.savepoint.interfaces.IModelParam;
import com.zentaria.model.savepoint.interfaces.IMultiphysicsCoupling;
import com.zentaria.model.savepoint.interfaces.IPhysics;
import com.zentaria.model.savepoint.interfaces.IPhysicsList;
import com.zentaria.model.savepoint.interfaces.IPostInfoContainer;
import com.zentaria.model.savepoint.interfaces.ISpModel;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.ParameterManager;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativeutil.constants.EntityMethodInterface;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpModel extends SpModelEntity implements ISpModel, EntityMethodInterface
{
	/**
	 * Shared by all instances, including those built from XML, because the field initializer of id
	 * runs in every constructor; ids start at 1.
	 */
	private static int idCounter = 1;
	private Model currentModel;
	private SpModelParam param;
	private SpFrameList frameList = new SpFrameList();
	private SpGeomList geomList = new SpGeomList();
	private SpMeshList meshList = new SpMeshList();
	private SpMaterialList materialList = new SpMaterialList();
	private SpPostInfoContainerList commonList = new SpPostInfoContainerList(SpPostInfoContainer.PostInfoContainerList.common);
	private SpPostInfoContainerList coordSystemList = new SpPostInfoContainerList(SpPostInfoContainer.PostInfoContainerList.coordSystem);
	private SpPostInfoContainerList reducedList = new SpPostInfoContainerList(SpPostInfoContainer.PostInfoContainerList.reduced);
	private SpPhysicsList physicsList = new SpPhysicsList();
	private SpMultiphysicsCouplingList multiphysicsList = new SpMultiphysicsCouplingList();
	private SpModelNodeList modelNodeList = new SpModelNodeList();
	private SpFileResourceList fileList = new SpFileResourceList();
	private String geomManagerPath;
	private String baseSystemTag;
	private GeomManager geomManager;
	/**
	 * Stored and returned by reference, without copying.
	 */
	private byte[] checkSum;
	/**
	 * Format version read from the "version" attribute. It stays 0 for a snapshot built from a
	 * live model, or when the attribute is missing or not an integer.
	 */
	private int savedVersion;
	/**
	 * This id, not the content, drives equals and hashCode; setID can overwrite it.
	 */
	private int id = idCounter++;
	private boolean obsolete;
	private IUnitConverter converter;
	private IParamDatabase paramDatabase;
	/**
	 * Cleared whenever a geometry manager is set through spSetGeomManager.
	 */
	private String geomManagerRecoveryPath;
	
	/**
	 * Builds a snapshot from a live model. The base unit system tag is read through the model's
	 * internal interface, and the model's parameters are wrapped in a new SpModelParam.
	 * initContainers comes last because it needs param to be set.
	 */
	public SpModel(String tag, Model currentModel, GeomManager geomManager)
	{
		super(tag, true);
		this.currentModel = currentModel;
		baseSystemTag = ((IModelInternal)currentModel).getBaseSystem();
		this.param = new SpModelParam(currentModel.param());
		this.geomManager = geomManager;
		initContainers();
	}
	
	/**
	 * Parses the whole reader into a synthetic root element and reads its first child, which is
	 * taken to be the "savepoint" section written by toXML.
	 */
	public SpModel(Reader in, Model currentModel)
	{
		this.currentModel = currentModel;
		XmlElement2 xml = new XmlElement2("xml-root", null);
		XmlDocumentIo.parse(in, xml);
		readXML(xml.getChildren()[0]);
	}
	
	/**
	 * Reads directly from an already parsed savepoint element.
	 */
	public SpModel(AttributeMap xmlRoot, Model currentModel)
	{
		this.currentModel = currentModel;
		readXML(xmlRoot);
	}
	
	/**
	 * Makes this model the container of the parameter object and of all eleven lists. It has to
	 * run again whenever param or a list object is replaced, which is why readXML and the clone
	 * fix-up call it.
	 */
	private void initContainers()
	{
		param.spSetContainer(this);
		frameList.spSetContainer(this);
		geomList.spSetContainer(this);
		meshList.spSetContainer(this);
		materialList.spSetContainer(this);
		commonList.spSetContainer(this);
		coordSystemList.spSetContainer(this);
		reducedList.spSetContainer(this);
		physicsList.spSetContainer(this);
		multiphysicsList.spSetContainer(this);
		modelNodeList.spSetContainer(this);
		fileList.spSetContainer(this);
	}

	/**
	 * Writes one "savepoint" section with the attributes from addXMLAttributes, and nests the
	 * parameters and every list inside it in this fixed order.
	 */
	@Override
	public void toXML(CsXMLWriter out, SavePointSaveCache cache)
	{
		List<String> attrList = new ArrayList<String>();
		addXMLAttributes(attrList);
		out.startSection("savepoint", attrList.toArray(new String[attrList.size()]));
		
		param.toXML(out, cache);
		modelNodeList.toXML(out, cache);
		frameList.toXML(out, cache);
		geomList.toXML(out, cache);
		meshList.toXML(out, cache);
		materialList.toXML(out, cache);
		commonList.toXML(out, cache);
		coordSystemList.toXML(out, cache);
		reducedList.toXML(out, cache);
		physicsList.toXML(out, cache);
		multiphysicsList.toXML(out, cache);
		fileList.toXML(out, cache);
		out.endSection();
	}
	
	@Override
	public void addXMLAttributes(List<String> attrList)
	{
		// Inherited attributes come first, then a fixed format version of 3, which readXML later
		// stores as savedVersion. The geometry manager path is omitted when null, while the base
		// system tag is always written.
		super.addXMLAttributes(attrList);
		addAttribute(attrList, "version", 3);
		if (geomManagerPath != null)
			addAttribute(attrList, "geommanagerpath", geomManagerPath);
		addAttribute(attrList, "basesystem", baseSystemTag);
	}
	
	@Override
	protected void readXML(AttributeMap xmlRoot)
	{
		super.readXML(xmlRoot);
		try
		{
			// Integer.parseInt throws NumberFormatException for both a null and a non-numeric
			// value. A missing or bad version therefore leaves savedVersion unchanged, which is 0
			// on a fresh instance.
			savedVersion = Integer.parseInt(xmlRoot.getAttribute("version"));
		}
		catch (NumberFormatException e)
		{}
		
		// A new parameter object replaces the old one, so the containers must be re-linked
		// straight after, before any list reads.
		param = new SpModelParam(xmlRoot);
		initContainers();
		geomManagerPath = xmlRoot.getAttribute("geommanagerpath");
		baseSystemTag = xmlRoot.getAttribute("basesystem");

		// First pass: each list reads its own entries from the same root element.
		frameList.readXML(xmlRoot);
		geomList.readXML(xmlRoot);
		meshList.readXML(xmlRoot);
		materialList.readXML(xmlRoot);
		commonList.readXML(xmlRoot);
		coordSystemList.readXML(xmlRoot);
		reducedList.readXML(xmlRoot);
		physicsList.readXML(xmlRoot);
		multiphysicsList.readXML(xmlRoot);
		modelNodeList.readXML(xmlRoot);
		
		// second pass, after every list has read its own entries
		frameList.readXMLExtra(xmlRoot);
		geomList.readXMLExtra(xmlRoot);
		meshList.readXMLExtra(xmlRoot);
		materialList.readXMLExtra(xmlRoot);
		commonList.readXMLExtra(xmlRoot);
		coordSystemList.readXMLExtra(xmlRoot);
		reducedList.readXMLExtra(xmlRoot);
		physicsList.readXMLExtra(xmlRoot);
		multiphysicsList.readXMLExtra(xmlRoot);
		modelNodeList.readXMLExtra(xmlRoot);
		// File resources are read in a single pass, after all other lists have finished both
		// passes.
		fileList.readXML(xmlRoot);
	}
	
	@Override
	public void prepareSavePointCache(SavePointSaveCache cache)
	{
		// Forwards to the parameters and to every list, in the same order that toXML writes them.
		param.prepareSavePointCache(cache);
		modelNodeList.prepareSavePointCache(cache);
		frameList.prepareSavePointCache(cache);
		geomList.prepareSavePointCache(cache);
		meshList.prepareSavePointCache(cache);
		materialList.prepareSavePointCache(cache);
		commonList.prepareSavePointCache(cache);
		coordSystemList.prepareSavePointCache(cache);
		reducedList.prepareSavePointCache(cache);
		physicsList.prepareSavePointCache(cache);
		multiphysicsList.prepareSavePointCache(cache);
		fileList.prepareSavePointCache(cache);
	}
	
	@Override
	public void fromXMLModelCrossRefs(Map<String,IModel> idMap)
	{
		// Each list first runs its own resolveCrossRefs hook and then passes the id map to its
		// entries.
		param.fromXMLModelCrossRefs(idMap);
		modelNodeList.fromXMLModelCrossRefs(idMap);
		frameList.fromXMLModelCrossRefs(idMap);
		geomList.fromXMLModelCrossRefs(idMap);
		meshList.fromXMLModelCrossRefs(idMap);
		materialList.fromXMLModelCrossRefs(idMap);
		commonList.fromXMLModelCrossRefs(idMap);
		coordSystemList.fromXMLModelCrossRefs(idMap);
		reducedList.fromXMLModelCrossRefs(idMap);
		physicsList.fromXMLModelCrossRefs(idMap);
		multiphysicsList.fromXMLModelCrossRefs(idMap);
		fileList.fromXMLModelCrossRefs(idMap);
	}
	
	@Override
	public void setUpCrossRefsAfterCloning(SpModel clone)
	{
		// Runs on the clone itself. The cloned lists are first given the clone as their container,
		// and then each one re-links its entries and their references.
		clone.initContainers();
		param.setUpCrossRefsAfterCloning(clone);
		modelNodeList.setUpCrossRefsAfterCloning(clone);
		frameList.setUpCrossRefsAfterCloning(clone);
		geomList.setUpCrossRefsAfterCloning(clone);
		meshList.setUpCrossRefsAfterCloning(clone);
		materialList.setUpCrossRefsAfterCloning(clone);
		commonList.setUpCrossRefsAfterCloning(clone);
		coordSystemList.setUpCrossRefsAfterCloning(clone);
		reducedList.setUpCrossRefsAfterCloning(clone);
		physicsList.setUpCrossRefsAfterCloning(clone);
		multiphysicsList.setUpCrossRefsAfterCloning(clone);
		fileList.setUpCrossRefsAfterCloning(clone);
	}
	
	@Override
	public void dryToXML(SavePointSaveCache cache)
	{
		// Takes only the cache and no writer. What each child records here is decided by its own
		// override; the base implementation does nothing.
		param.dryToXML(cache);
		modelNodeList.dryToXML(cache);
		frameList.dryToXML(cache);
		geomList.dryToXML(cache);
		meshList.dryToXML(cache);
		materialList.dryToXML(cache);
		commonList.dryToXML(cache);
		coordSystemList.dryToXML(cache);
		reducedList.dryToXML(cache);
		physicsList.dryToXML(cache);
		multiphysicsList.dryToXML(cache);
		fileList.dryToXML(cache);
	}
	
	public void migrate(Model currentModel)
	{
		// Passes on the version read from XML. If it was never read or could not be parsed, every
		// child receives 0.
		migrateEntities(savedVersion, currentModel);
	}
	
	@Override
	protected void migrateEntities(int savedVersion, Model currentModel)
	{
		param.migrateEntities(savedVersion, currentModel);
		modelNodeList.migrateEntities(savedVersion, currentModel);
		frameList.migrateEntities(savedVersion, currentModel);
		geomList.migrateEntities(savedVersion, currentModel);
		meshList.migrateEntities(savedVersion, currentModel);
		materialList.migrateEntities(savedVersion, currentModel);
		commonList.migrateEntities(savedVersion, currentModel);
		coordSystemList.migrateEntities(savedVersion, currentModel);
		reducedList.migrateEntities(savedVersion, currentModel);
		physicsList.migrateEntities(savedVersion, currentModel);
		multiphysicsList.migrateEntities(savedVersion, currentModel);
		fileList.migrateEntities(savedVersion, currentModel);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality is by id only, so two snapshots that share an id, for example after setID, are
		// equal whatever their content.
		if (obj instanceof SpModel == false)
			return false;
		if (id == ((SpModel)obj).id)
			return true;
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return id;
	}
	
	public void setCheckSum(byte[] in)
	{
		this.checkSum = in;
	}
	
	public byte[] getCheckSum()
	{
		return checkSum;
	}
	
	public int savedInVersion()
	{
		return savedVersion;
	}

	@Override
	public void setID(ISpModel m) {
	    // Copies the other snapshot's id, which makes this instance equal to it with the same hash
	    // code.
	    id = m.getID();
	}
	
	@Override
	public int getID()
	{
		return id;
	}
	
	public void spSetCurrentModel(Model currentModel)
	{
		this.currentModel = currentModel;
	}
	
	public void spSetGeomManagerPath(String geomManagerPath)
	{
		this.geomManagerPath = geomManagerPath;
	}
	
	@Override
	public String spGetGeomManagerPath()
	{
		return geomManagerPath;
	}
	
	public GeomManager spGetGeomManager()
	{
		// Creates an empty GeomManager on first access when none was passed in or set, so this
		// never returns null.
		if (geomManager == null)
			geomManager = new GeomManager();
		return geomManager;
	}
	
	@Override
	public void spSetGeomManager(GeomManager in)
	{
		this.geomManager = in;
		// Setting a new manager discards any recovery path stored for the previous one.
		this.geomManagerRecoveryPath = null;
	}
	
	public void spSetGeomManagerRecoveryPath(String in)
	{
		geomManagerRecoveryPath = in;
	}
	
	public String spGetGeomManagerRecoveryPath()
	{
		return geomManagerRecoveryPath;
	}
	
	@Override
	public boolean isObsolete()
	{
		return obsolete;
	}
	
	@Override
	public boolean isSavePoint()
	{
		return true;
	}

	// Public API
	@Override
	public IModelParam param()
	{
		return param;
	}

	@Override
	public IFrame frame(String tag)
	{
		// Every tag lookup below delegates to the list's spGet, which throws
		// ModelEntityListException for an unknown tag instead of returning null.
		return frameList.spGet(tag);
	}
	
	@Override
	public IModelEntityList<IFrame> frame()
	{
		return frameList;
	}
	
	@Override
	public IGeomList<IGeomSequence> geom()
	{
		return geomList;
	}

	@Override
	public IGeomSequence geom(String tag)
	{
		return geomList.spGet(tag);
	}
	
	@Override
	public IMeshSequence mesh(String tag)
	{
		return meshList.spGet(tag);
	}

	@Override
	public IMeshList<IMeshSequence> mesh()
	{
		return meshList;
	}
	
	@Override
	public IPhysicsList<IMaterial> material()
	{
		return materialList;
	}

	@Override
	public IMaterial material(String tag)
	{
		return materialList.spGet(tag);
	}
	
	@Override
	public IPostInfoContainer common(String tag)
	{
		return commonList.spGet(tag);
	}
	
	@Override
	public IModelEntityList<IPostInfoContainer> common()
	{
		return commonList;
	}

	@Override
	public IPostInfoContainer coordSystem(String tag)
	{
		return coordSystemList.spGet(tag);
	}
	
	@Override
	public IModelEntityList<IPostInfoContainer> coordSystem()
	{
		return coordSystemList;
	}

	@Override
	public IPostInfoContainer reduced(String tag)
	{
		return reducedList.spGet(tag);
	}
	
	@Override
	public IModelEntityList<IPostInfoContainer> reduced()
	{
		return reducedList;
	}

	@Override
	public IPhysicsList<IPhysics> physics()
	{
		return physicsList;
	}

	@Override
	public IPhysics physics(String tag)
	{
		return physicsList.spGet(tag);
	}

	@Override
	public IPhysicsList<? extends IMultiphysicsCoupling> multiphysics()
	{
		return multiphysicsList;
	}

	@Override
	public IMultiphysicsCoupling multiphysics(String tag)
	{
		return multiphysicsList.spGet(tag);
	}
	
	@Override
	public IModelEntityList<IModelNode> modelNode()
	{
		return modelNodeList;
	}
	
	@Override
	public IModelNode modelNode(String tag)
	{
		return modelNodeList.spGet(tag);
	}
	
	@Override
	public IModelEntityList<IFileResource> file()
	{
		return fileList;
	}

	@Override
	public IFileResource file(String tag)
	{
		return fileList.spGet(tag);
	}

	@Override
	public IUnitConverter getConverter()
	{
		if (converter == null)
		{
			// Built once and cached, then filled from the parameters of the current model's
			// results. clone resets the field, so each clone builds its own.
			converter = new UnitConverter(this, null, new SpUnitConverterDelegate());
			getModel().getCurrentModel().result().param().transferTo(converter);
		}
		return converter;
	}

	@Override
	public UnitSystem baseSystem()
	{
		// Looks up the stored base system tag in the current model, and returns null when no
		// current model is bound.
		return currentModel == null ? null : currentModel.unitSystem(baseSystemTag);
	}
	
	@Override
	public UnitSystem unitSystem(String tag)
	{
		return currentModel == null ? null : currentModel.unitSystem(tag);	
	}

	@Override
	public Model getCurrentModel()
	{
		return currentModel;
	}

	@Override
	public IParamDatabase getParamDatabase()
	{
		// Created on the first call from the current model and this snapshot's parameter
		// converter, then made read-only. dispose releases it only if it was created.
		if (paramDatabase == null) {
			paramDatabase = ParameterManager.create(getCurrentModel(),
					param().getConverter(), this);
			paramDatabase.setReadOnly(true);
		}
		return paramDatabase;
	}
	
	public void updateParamDatabase() {
		// Requires getParamDatabase to have been called first, because paramDatabase is not
		// created here. It sets the unit system to the base system tag, or null when there is
		// none, then adds every physical constant and finally this snapshot's parameters.
		UnitSystem unitSystem = baseSystem();
		paramDatabase.setUnitSystem(unitSystem == null ? null : unitSystem.tag());
		for (PhysicalConstant physicalConstant : PhysicalQuantityManager.getPhysConstants())
		{
			paramDatabase.addParameter(physicalConstant.getVarName(), physicalConstant.getValue(), false, false);
		}
		param.addParametersToDatabase(paramDatabase);
    }

	
	public boolean allowEvaluationErrors()
	{
		// Evaluation errors are never allowed for a snapshot.
		return false;
	}

	@Override
	public void dispose()
	{
		obsolete = true; // Indicate that this instance has been destroyed
		// Children are released after the flag is set, so isObsolete already reports true while
		// they are being disposed.
		param.dispose();
		frameList.dispose();
		fileList.dispose();
		geomList.dispose();
		meshList.dispose();
		materialList.dispose();
		commonList.dispose();
		coordSystemList.dispose();
		reducedList.dispose();
		physicsList.dispose();
		multiphysicsList.dispose();
		modelNodeList.dispose();
		if (paramDatabase != null) {
			paramDatabase.dispose();
		}
	}
	
	@Override
	public SpModel clone(Model currentModel)
	{
		// super.clone() copies the fields shallowly. Fields not reassigned below, such as id, the
		// paths, the checksum and the geometry manager, keep whatever super.clone() gives them.
		// The parameters and every list are cloned so that the copy owns its own entries.
		SpModel clone = (SpModel)super.clone();
        clone.currentModel = currentModel;
        clone.param = param.clone();
        clone.paramDatabase = null; // paramDatabase is lazily created
        clone.converter = null; // converter is lazily created
        clone.frameList = (SpFrameList)frameList.clone();
        clone.fileList = (SpFileResourceList)fileList.clone();
        clone.geomList = (SpGeomList)geomList.clone();
		clone.meshList = (SpMeshList)meshList.clone();
        clone.materialList = (SpMaterialList)materialList.clone();
        clone.commonList = (SpPostInfoContainerList)commonList.clone();
        clone.coordSystemList = (SpPostInfoContainerList)coordSystemList.clone();
        clone.reducedList = (SpPostInfoContainerList)reducedList.clone();
        clone.physicsList =(SpPhysicsList)physicsList.clone();
        clone.multiphysicsList = (SpMultiphysicsCouplingList)multiphysicsList.clone();
        clone.modelNodeList = (SpModelNodeList)modelNodeList.clone();
        // Must come after every list has been replaced, because it links the cloned lists and
        // their entries to this clone rather than to the original.
        clone.setUpCrossRefsAfterCloning(clone);
        return clone;
	}

	@Override
	public IParamDatabase getParentDatabase() {
		Model ownerModel = getCurrentModel();
		// Returns the bound model's database, or null when no current model is set.
		if (ownerModel != null) {
			return ownerModel.getParamDatabase();
		}
		return null;
	}

}
