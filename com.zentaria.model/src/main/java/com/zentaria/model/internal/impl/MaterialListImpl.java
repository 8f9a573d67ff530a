package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialList;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNodeList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.MultiphysicsEvent;
import com.zentaria.model.internal.physics.MaterialDB;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Material list of a model; keeps one validity flag per model node, in the order of the model node
 * list, and a lazily created cache of filtered domains per material tag.
 */
public class MaterialListImpl extends ModelEntityListImpl<Material> implements MaterialList
{
    /** Cache of the filtered domains, keyed by material tag. */
    private HashMap<String, ISelectionFilter.DomainStatusInfo> selectionFilterCache = null;
    
	
	protected MaterialListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.MATERIAL_LIST;
	}

	
	@Override
	public void doInitialize()
	{
	    this.currentTag();
	}
	
	@Override
    public void reInitializeThis(boolean bMainModel)
    {
        if (bMainModel)
            this.currentTag();
    }
	
	/**
	 * Registers the event handlers of this list; called on initialization and again only when
	 * reinitialized as the main model.
	 */
	private void currentTag() {
        Model model = this.getModel();
        ModelEventManager manager = model.getModelEventManager();

        //Cleanup the list when geometries are removed.
        manager.addListEventHandler(model.geom(), LIST_EVENT_TYPES.REMOVE, this, "CleanUp", false);
        //Triggered when an attribute of a material changes.
        manager.addEntityEventHandler(this, ENTITY_EVENT_TYPES.ATTRIBUTE, 27, this, EVENT_HANDLER_NAME, false);

        //Triggered when the selection of a material changes.
        manager.addEntityEventHandler(this, ENTITY_EVENT_TYPES.SELECTION, this, EVENT_HANDLER_NAME_SEL, false);
        
        // Registers this list for multiphysics events, which the POSTMULTIPHYSICS branch uses to
        // recheck all materials.
        manager.addMultiphysicsEventHandler(this);
    }
	
	
	/**
	 * These tags must match the tags compared in handleEvent, otherwise the events are silently
	 * ignored.
	 */
	private final static String EVENT_HANDLER_NAME     = "MaterialValidFlagChanged";
	private final static String EVENT_HANDLER_NAME_SEL = "MaterialSelectionChanged";
	
	@Override
    public void handleEvent(ModelEntityListEvent e) {
        String aTag = e.getTag();
        if ("CleanUp".equals(aTag)) {
            CleanUpListOnGeomRemoveEventHandler.handleEvent(e, this);
        }
    }

	/**
	 * Updates the validity flags when an attribute or the selection of a
	 * material changes.
	 */
	@Override
	public void handleEvent(ModelEntityEvent event) {

        // Check if it is a material.
        if ((event.getObject() instanceof Material)) {

            // Only the parent model tag of the material is used; the flag is recomputed for all
            // geometries of that model, not just this material.
            Material mat = (Material) event.getObject();
            // Dynamically update material specific validity.
            if (EVENT_HANDLER_NAME.equals(event.getTag())) {
                this.updateValidFlag(mat.model(), new ArrayList<String[]>());
            }
            // update validity flag of a domain selection
            else if (EVENT_HANDLER_NAME_SEL.equals(event.getTag())) {
                
                // checkAndSetValid may itself change the touched state; the flag is recomputed
                // here only when touched did not change, so the same change is not processed
                // twice.
                boolean isTouchedPrevious = this.isTouched();
                MaterialUtil.checkAndSetValid(mat);
                if( isTouchedPrevious == this.isTouched()) {
                    
                    this.updateValidFlag(mat.model(), new ArrayList<String[]>());
                }
            }// else if
        }// instanceof

    }

	/**
	 * Recomputes the validity flag of one parent model by ANDing the check of each of its
	 * geometries; error rows are appended to errorMessage. A parent model not in the model node
	 * list is ignored.
	 */
	private void updateValidFlag(String parentModel, List<String[]> errorMessage) {
		// the status list entry for the parent model
		EList<Boolean> validEl = this.getValid();
		// look for the status entry of the parent model
		ModelNodeList modelNodeList = this.getModel().modelNode();
		int ix = modelNodeList.index(parentModel);
		if (ix >= 0) {
			// make sure the status list holds an entry for this model
			this.padValid(ix + 1);

			// status of the parent model. Initialized TRUE so that we can
			// and-it with the status of each geometry
			boolean status = true;
			// AND the status of all geometries of the parent model.
			for (GeomSequence geomSeq : this.getModel().geom()) {
				// A null parentModel matches no geometry, so the flag stays TRUE.
				if (parentModel != null
						&& parentModel.equals(geomSeq.model())) {
					status &= MaterialUtil.checkValid(this, geomSeq.tag(),
							errorMessage);
				}

			}// for all geometries in model

			// compare old status and new status. Only if they differ, update
			// the EList
			if (validEl.get(ix).booleanValue() ^ status)
			{
				// Written only on change so no list event fires when the status is unchanged;
				// remove then add replaces the entry in place.
				validEl.remove(ix);
				validEl.add(ix, status);
			}

		}// ix >= 0
	}
	
    /**
     * Pads the valid list with TRUE entries, with events muted.
     * @param listsize the minimum size of the list
     */
    private void padValid(int listsize)
	{
	    // Muted so that growing the list fires no events; unmute in finally keeps the manager
	    // usable even if an add throws.
	    try
	    {
	        this.getModel().getModelEventManager().mute();
    		EList<Boolean> vMatValid = this.getValid();
    		int nt = vMatValid.size();
    		// Example: with 1 entry and listsize 3, two TRUE entries are added; a list already of
    		// size 3 or more is left as is.
    		for (int ix = nt; ix < listsize; ix++)
    			// add entries that have a TRUE value
    			vMatValid.add(true);
	    }
	    finally
	    {
	        this.getModel().getModelEventManager().unmute();
	    }
	}
    
    @Override
    public void handleEvent(MultiphysicsEvent physicsEvent)
    {
        switch (physicsEvent.getEventType())
        {
            case POSTMULTIPHYSICS:
                // Each material is rechecked with events muted, so these updates do not re-enter
                // handleEvent.
                try
                {
                    this.getModel().getModelEventManager().mute();
                    for (Iterator<Material> it = this.iterator();it.hasNext();)
                    {
                        Material mat = it.next();
                        MaterialUtil.checkAndSetValid(mat);
                    }
                }
                finally
                {
                    this.getModel().getModelEventManager().unmute();
                }
                
                //min. overall validity per model
                List<String[]> errorMessages = new ArrayList<String[]>();
                ModelNodeList modelNodeList=this.getModel().modelNode();
                // One flag per model node, all starting TRUE; a model node without geometries
                // stays valid.
                boolean [] parentModelSummaryStatus=new boolean[modelNodeList.size()];
                Arrays.fill(parentModelSummaryStatus, true);
                
    			// AND the status of all geometries of each parent model.
    			for (GeomSequence geomSeq : this.getModel().geom()) {
    			    // Geometries whose parent model is not in the model node list are skipped.
    			    int ix=modelNodeList.index(geomSeq.model());
    			    if (ix>=0)
    			        parentModelSummaryStatus[ix] &= MaterialUtil.checkValid(this, geomSeq.tag(), errorMessages);

    			}// for all geometries in model
    			//account for validity of the model node structure
    			this.padValid(parentModelSummaryStatus.length);
    			
    			EList<Boolean> validEl = this.getValid();
    			for (int ix=0;ix<parentModelSummaryStatus.length;ix++)
    			{
    			    // As in updateValidFlag, only changed entries are rewritten, to avoid needless
    			    // list events.
    			    if (validEl.get(ix).booleanValue() ^ parentModelSummaryStatus[ix])
    	            {
    	                validEl.remove(ix);
    	                validEl.add(ix, parentModelSummaryStatus[ix]);
    	            }
    			}

                break;
            default:
                super.handleEvent(physicsEvent);
                break;
        }
    }


	/**
	 * Returns the value of the '<em><b>Materials</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link com.zentaria.model.internal.Material},
	 * @return the value of the '<em>Materials</em>' map.
	 */
	public EMap<String, Material> getMaterials() {
		return (EMap<String, Material>)eGet(ModelPackage.Literals.MATERIAL_LIST__MATERIALS, true);
	}

	/**
	 * Returns the value of the '<em><b>Current Model</b></em>' attribute.
	 * @return the value of the '<em>Current Model</em>' attribute.
	 * @see #setCurrentModel(String)
	 */
	public String getCurrentModel() {
		return (String)eGet(ModelPackage.Literals.MATERIAL_LIST__CURRENT_MODEL, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.MaterialList#getCurrentModel <em>Current Model</em>}' attribute.
	 * @param value the new value of the '<em>Current Model</em>' attribute.
	 * @see #getCurrentModel()
	 */
	public void setCurrentModel(String value) {
		eSet(ModelPackage.Literals.MATERIAL_LIST__CURRENT_MODEL, value);
	}

	/**
	 * Returns the value of the '<em><b>Touched</b></em>' attribute.
	 * @return the value of the '<em>Touched</em>' attribute.
	 * @see #setTouched(boolean)
	 */
	public boolean isTouched() {
		return (Boolean)eGet(ModelPackage.Literals.MATERIAL_LIST__TOUCHED, true);
	}

	/**
	 * Sets the value of the '{@link com.zentaria.model.internal.MaterialList#isTouched <em>Touched</em>}' attribute.
	 * @param value the new value of the '<em>Touched</em>' attribute.
	 * @see #isTouched()
	 */
	public void setTouched(boolean value) {
		eSet(ModelPackage.Literals.MATERIAL_LIST__TOUCHED, value);
	}

	/**
	 * Returns the value of the '<em><b>Valid</b></em>' attribute list.
	 * The list contents are of type {@link java.lang.Boolean}.
	 * @return the value of the '<em>Valid</em>' attribute list.
	 */
	public EList<Boolean> getValid() {
		return (EList<Boolean>)eGet(ModelPackage.Literals.MATERIAL_LIST__VALID, true);
	}

	public Material create(final String tag) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		Material returnValue = null;
		// Without a client manager, or when this list is writable, the material is created
		// directly; otherwise it is created inside a transaction and logged to history when
		// logging is on.
		if (cm == null || cm.isWritable(this)) {
			returnValue = applyVersion(tag);
		} else {
			returnValue = (Material) cm.modify(this, new ClientManager.TransactionalOperation<MaterialListImpl>() {
				public Object execute(MaterialListImpl target) {
					History hist = target.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(MaterialListImpl.this, "create", tag);
					}
					Object returnValue = target.applyVersion(tag);
					if (hist.shouldLog()) {
						mc.setReturn(returnValue);
						((HistoryImpl) hist).log(mc);
					}
					return returnValue;
				}
			});
		}
		return returnValue;
	}

	/**
	 * Creates a material in the default parent model.
	 */
	private Material applyVersion(String tag) {
		return this.createMaterial(tag, null);
	}

	/**
	 * Createreset support method
	 * 
	 * @param newMatList
	 * @param bCopyData
	 */
	public void createReset(MaterialList newMatList, boolean bCopyData) {

		createResetCommon(newMatList, bCopyData);

		for (Material mat : this) {

			// Derived materials are skipped here; only materials with no derivedFrom are reset
			// into the new list.
			if (mat.getDerivedFrom() != null)
				continue;

			String tag = mat.tag();
			Material newMat = null;
			if (newMatList.hasTag(tag))
				newMat = newMatList.get(tag);
			if (newMat == null) {
				newMat = newMatList.create(tag);
				// A newly created material gets the default parent model, so it is moved to the
				// parent model of the source material.
				if (!newMat.model().equals(mat.model()))
					newMat.model(mat.model());
			}
			mat.createReset(newMat, bCopyData);
		}
	}

	public Material add(Material mat, String oldtag) {
		Material helpvar = duplicate3(mat, oldtag);
		return helpvar;
	}

	public boolean isValid(String tag) {
	    return this.stripNumberSuffix(tag);
	}
	
	/**
	 * Looks up the valid flag of the model node with the given tag.
	 * 
	 * @param tag
	 * @return the stored flag if the model node has an entry in the valid
	 *         list, else TRUE.
	 */
	private boolean stripNumberSuffix(String tag) {
        // Returns TRUE for an unknown tag or one beyond the valid list, so models never checked
        // count as valid.
        int ix = this.getModel().modelNode().index(tag);

        EList<Boolean> vMatValid = this.getValid();
        if ((ix >= 0) && (ix < vMatValid.size()))
            return vMatValid.get(ix);
        else
            return true;
    }
	
	/**
     * Lazy initialization of the cache.
     * @param materialTag the tag of the material for which the filter is performed. 
     * This is used to free the cache if it not used.
     */
    public synchronized void initializeSelectionFilterCache(String materialTag)
    {
        // Created only once; later calls with other tags do not add a placeholder entry.
        if (selectionFilterCache==null)
        {
            selectionFilterCache = new HashMap<String, ISelectionFilter.DomainStatusInfo>();
            
            // the tag is added with a null entry so that clearSelectionFilterCache()
            // can see whether anything was cached for it
            selectionFilterCache.put(materialTag, null);
        }
    }
    
    /**
     * free if it seems one has no need for the cache
     * @param materialTag tag of the material
     */
    public synchronized void clearSelectionFilterCache(String materialTag)
    {
        // if we see a materialTag still with null cache it means nothing was cached for it
        if (selectionFilterCache!=null && selectionFilterCache.containsKey(materialTag)){
            // The whole cache is dropped, not just this tag's entry, once the placeholder of this
            // tag is still null.
            if(selectionFilterCache.get(materialTag)==null){
                selectionFilterCache=null;
            }
        }
    }

    
    /**
     * check if a filter does not exist then cache
     * @param tag a tag
     * @param info the filtered domains
     */
    public synchronized void cacheFilteredDomains(String tag, ISelectionFilter.DomainStatusInfo info)
    {
        
        // The first value cached for a tag wins; later calls for the same tag are ignored, as are
        // calls while the cache is absent.
        if (selectionFilterCache!=null && !selectionFilterCache.containsKey(tag))
        {
            selectionFilterCache.put(tag, info);
        }
    }
    

    public synchronized ISelectionFilter.DomainStatusInfo getFilteredDomains(String tag)
    {
        if (selectionFilterCache!=null)
        {
            return selectionFilterCache.get(tag);
        } 
        return null;

    }
	
	public void move(final String tag, final int newIndex) {
		final ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || cm.isWritable(this)) {
			move2(tag, newIndex);
		} else {
			cm.modify(this, new ClientManager.TransactionalOperation<MaterialListImpl>() {
				public Object execute(MaterialListImpl target) {
					History hist = target.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(MaterialListImpl.this, "move", tag, newIndex);
					}
					target.move2(tag, newIndex);
					if (hist.shouldLog()) {
						((HistoryImpl) hist).log(mc);
					}
					return null;
				}
			});
		}
	}
	
	@Override
    public EMap<String, Material> getList() {
	    return this.getMaterials();
	}

    Material duplicate3(Material mat, String oldtag) {
        // The copy always gets a fresh tag with the prefix "mat", whatever the tag of the source.
        Material helpvar = create(this.uniquetag("mat"));
        MaterialImpl newMat = ((MaterialImpl) helpvar);
        MaterialImpl oldMat = ((MaterialImpl) mat);
        if (oldtag == null)
            newMat.setStoredParent(getParentModel());
        else {
            // With a geometry tag the copy is placed under the parent model of that geometry.
            String gtag = this.getModel().geom(oldtag).getParentModel().tag();
            if (!gtag.equals(newMat.model())) {
                //properly maintain consistency with the geometries
                newMat.model(gtag);
            }
        }
        // copy all properties.
        oldMat.resetInto(newMat, true,true);
        oldMat.resetInto(newMat, false,true);
        return helpvar;
    }

	void move2(String tag, int newIndex) {
	    this.moveEntity(tag,newIndex,"material");
	}
	
	 Material createMaterial(String material_tag, String geomtag) {
	        // check the new tag
	        this.checkTagIsFree(material_tag);
	        // now create the object
	        ModelFactory modelFactory = ModelFactory.eINSTANCE;
	        MaterialImpl result = (MaterialImpl) modelFactory.createMaterial();
	        
	        // The list entry is added before the selection is set up and the material initialized.
	        synchronized(result) {
	            result.tag(material_tag);
	            if (geomtag == null)
	                result.setStoredParent(getParentModel());
	            else
	                result.setStoredParent(this.getModel().geom(geomtag).getParentModel());
	            
	            this.updateAllTags(material_tag);
	            this.getList().put(makeInternalTag(material_tag), result);
	            this.initializeSelection(result);
	            result.identifier(material_tag);
	            result.setIdentifier(material_tag);
	            result.initialize();
	        }
	        
	        //last thing to do is to create the property group 'def'
	        MaterialModel prop = result.propertyGroup().create(MaterialDB.MatRes.def.name(),FlLocale.getString(MaterialDB.MatRes.def.descr()));
	        prop.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral()); //weak protection against removing it
	        prop.getEntityFlags().add(ModelEntityFlags.NORENAME.getLiteral()); //forbid renaming of such property
	        
	        return result;
	    }
	 
	 /**
     * This helper method handles the geometry selection initialization. The selection filter is set up,
     * the selection is initialized and finally adjusted to the geometry.
     * 
     * @param result the new material
     */
    private void initializeSelection(Material result)
    {
        // make a selection filter
        ISelectionFilter filter = (((MaterialImpl) result).getSelectionFilter(null));
        result.selection().setSelectionFilter(filter);
        // now initialize the selection
        ((SelectionImpl) result.selection()).initialize();
        // adjust selection to geometry
        ((MaterialImpl) result).selectGeometry();
    }
	

    @Override    
    public ModelEntityPropSet createEntityPropSet()
    {
        ModelEntityPropSet propSet= new ModelEntityPropSet(this, "statistics", "Materials_overview",true);
        propSet.setUnitConverter(getConverter());
        final String sGroupTag = "matoverviewgroup";
        String sRefModel = this.getCurrentModel();
        // Materials of the current model are rechecked with events muted, and only if that model
        // has at least one geometry, before the flags and error rows are collected.
        try {
            this.getModel().getModelEventManager().mute(); 
            // assure validity status of materials
            for (GeomSequence geomSeq : this.getModel().geom()) {
                if (sRefModel != null
                        && sRefModel.equals(geomSeq.model())) {
                    for (Material mat : this) {
                        if (sRefModel.equals(mat.model())) { 
                            MaterialUtil.checkAndSetValid(mat);
                        }
                    }
                }
            }
        } finally {
            this.getModel().getModelEventManager().unmute();
        }
        List<String> vAllNames=new ArrayList<String>();
        List<String[]> vMatrix = new ArrayList<String[]>();
        // The error rows collected here become the rows of the overview table.
        this.updateValidFlag(sRefModel, vMatrix);
        String sPropName=this.registerMatrixProp(propSet, vMatrix.toArray(new String[0][]), "Stat", "Material_overview");
        vAllNames.add(sPropName);
        propSet.registerPropertyGroup(sGroupTag, "Material_overview", vAllNames.toArray(new String[0]), true);
        return propSet;
    }
    
    private String registerMatrixProp(ModelEntityPropSet propSet,String[][] vData,String sTag,String sPropName) {
        Property prop= new StringMatrixProperty(sTag+"Matrix", sPropName, vData);
        // Three columns: an icon column, the material and its selection; none is editable.
        PropAnnotationInfo.TableLayout annInfo = new PropAnnotationInfo.TableLayout(
          new String[]{
            "", "Material", "Selection"
          }).height(150)
            .columnWidths(new int[]{20,100,120})
            .editableColumns(new boolean[3]);
        PropAnnotationInfo.TableLayout ani = annInfo
            .iconColumns(new boolean[] {true,false,false})
            .build();
        prop.annotate().setTableLayout(ani);
        propSet.registerEntityProp(prop, 24,new MatrixGetSetHandler(prop));
        return prop.getName();
    }
    
    /**
     * Read-only handler: setIndex ignores writes; reads take the overview's rows from the list as it is now into the
     * property matrix and come from it, so the table follows the list's materials.
     */
    private class MatrixGetSetHandler extends AbstractModelEntityGetSetHandler {
      private Property prop;
      
      public MatrixGetSetHandler(Property prop) {
        this.prop = prop;
      }
      
      @Override
      public void setIndex(String n, int v, int i) {
        // the matrix is read-only
      }
      
      @Override
      public String[][] getStringMatrix() {
        List<String[]> rows = new ArrayList<String[]>();
        updateValidFlag(getCurrentModel(), rows);
        prop.set(rows.toArray(new String[0][]));
        return prop.getStringMatrix();
      }
    }

    @Override
    protected String doGetDefaultName() {
        return "Materials";
    }

    protected String getOwnModel() {
        return "MaterialList";
    } 
	
} //MaterialListImpl
