/*
 * Maintains a selection of geometry objects, or of their entities in one dimension, inside a
 * geometry sequence. The content is a list of GeomEntitySet entries, each referring to a
 * GeomFeature or a GeomObject and holding a bit set of selected entity numbers. The public
 * mutators init, set, add, remove, all and clear choose between two paths. With no ClientManager,
 * or when this selection is writable, they call a package-level worker directly. Otherwise they
 * run the worker inside clientManager.modify and log a MethodCall to the model history. Each
 * worker validates editability, selection type and filter limits, and reads the selection key
 * before it changes anything. It then calls touchOnKeyChange so dependent selections refresh. Sets
 * may own a free "my-geom" copy whose association IDs and native geometry let serverUpdate remap
 * the selection after the sequence is rebuilt.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomEntitySet;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.ISelectionFilter.DomainStatus;
import com.zentaria.model.selections.ISelectionFilter.SelectionType;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * A set in getObjects() takes one of two forms. It either names a whole GeomFeature, which
 * serverUpdate only accepts in OBJECT selections, or it names one GeomObject with a CsBitSet of
 * entity numbers in getDim(). Entity numbers start at 1, so bit 0 is left unused, and isAllgeom()
 * stands for every entity regardless of the bits. The selection type NONE, OBJECT or OBJECTDIM
 * decides which mutators accept a call.
 */
public class GeomObjectSelectionImpl extends AbstractSelectionImpl implements GeomObjectSelection {
    protected GeomObjectSelectionImpl() {
    }

    @Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.GEOM_OBJECT_SELECTION;
	}

    /**
     * Only the first of the filter's allowed types is consulted, so getAllowedTypes must not
     * return an empty array. OBJECT becomes an object selection when at least one geometry is
     * allowed. OBJECTDIM and VIRTUALOBJECTDIM also need allowed entity dimensions, which
     * ArrayUtil.toDim turns into the single value passed to init(int). With no filter, or any
     * other type, nothing changes.
     */
    @Override
	public void doInitialize() {
        ISelectionFilter filter = getSelectionFilter();
        if (filter == null) {
            return;
        }
        SelectionType[] types = filter.getAllowedTypes();
        switch (types[0]) {
        case OBJECT: {
            if (filter.getAllowedGeometries().length > 0) {
                init();
            }
            break;
        }
        case VIRTUALOBJECTDIM:
        case OBJECTDIM: {
            if (filter.getAllowedGeometries().length > 0) {
                int[] allowedEDims = filter.getAllowedEDims();
                if (allowedEDims.length > 0) {
                    init(ArrayUtil.toDim(allowedEDims));
                }
            }
            break;
        }
        default: 
            break;
        }
    }

    

	/**
	 * Reflective access through the ECore feature with proxy resolution on; the accessors below
	 * follow the same pattern.
	 */
	@Override
	public GeomSequence getGeom() {
		return (GeomSequence)eGet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__GEOM, true);
	}

	public void setGeom(GeomSequence value) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__GEOM, value);
	}

	public GeomFeature getOwner() {
		return (GeomFeature)eGet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__OWNER, true);
	}

	public void setOwner(GeomFeature value) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__OWNER, value);
	}

	/**
	 * The stored value is boxed, so the cast unboxes it; initObjectDim keeps it between 0 and the
	 * sequence's getSdim().
	 */
	public int getDim() {
		return (Integer)eGet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__DIM, true);
	}

	public void setDim(int value) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__DIM, value);
	}

	/**
	 * The returned list is the selection's own content: the workers clear it, add to it and remove
	 * from it directly, and every lookup by tag walks it in order.
	 */
	@SuppressWarnings("unchecked")
	public EList<GeomEntitySet> getObjects() {
		return (EList<GeomEntitySet>)eGet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__OBJECTS, true);
	}

	@Override
	public SelectionFeature getDependentSelection() {
		return (SelectionFeature)eGet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__DEPENDENT_SELECTION, true);
	}

	@Override
	public void setDependentSelection(SelectionFeature value) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__DEPENDENT_SELECTION, value);
	}

	/**
	 * Permissive mode relaxes entity-number checks and lookup failures in setEntityDomains,
	 * getOrCreateSet and serverUpdate, and serverUpdate switches it off again at its end.
	 */
	@Override
	public boolean isPermissive() {
		return (Boolean)eGet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__PERMISSIVE, true);
	}

	@Override
	public void setPermissive(boolean value) {
		eSet(ModelPackage.Literals.GEOM_OBJECT_SELECTION__PERMISSIVE, value);
	}

    
	/**
	 * Shows the dispatch pattern shared by the mutators below. With no ClientManager, or a
	 * writable selection, the worker runs at once. Otherwise it runs on the caller object that
	 * modify supplies, and a MethodCall with arguments and return value goes to the model history
	 * when logging is on. Here the worker is currentTag, which makes this an object selection of
	 * the enclosing sequence.
	 */
	public GeomObjectSelection init() {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.currentTag();
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    // Logging is checked before and after the worker, and the record is only
	    	    	    // written once the worker has returned, so a worker that throws leaves no
	    	    	    // history entry.
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    // The record names the outer instance while the work itself runs on
	    				    // the caller handed in by modify.
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "init");
	    				}
			            GeomObjectSelection retVal = caller.currentTag();
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Same pattern as init(); initFromGeomDim makes this an entity selection of dimension dim in
	 * the enclosing sequence, and the call is logged as init with the dimension.
	 */
	public GeomObjectSelection init(final int dim) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.initFromGeomDim(dim);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "init", dim);
	    				}
			            GeomObjectSelection retVal = caller.initFromGeomDim(dim);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Replaces the selected objects or features with the resolved names; the Object cast logs the
	 * array as one argument instead of spreading it as varargs.
	 */
	public GeomObjectSelection set(final String[] cadObjectsOrSolids) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.setObjectNames(cadObjectsOrSolids);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "set", (Object) cadObjectsOrSolids);
	    				}
			            GeomObjectSelection retVal = caller.setObjectNames(cadObjectsOrSolids);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Adds resolved objects or features while keeping the existing ones; entries already present
	 * are skipped by addEntitySets.
	 */
	public GeomObjectSelection add(final String[] cadObjectsOrSolids) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.addObjectNames(cadObjectsOrSolids);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "add", (Object) cadObjectsOrSolids);
	    				}
			            GeomObjectSelection retVal = caller.addObjectNames(cadObjectsOrSolids);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Removes the sets that match the resolved names, logged as remove with the array as a single
	 * argument.
	 */
	public GeomObjectSelection remove(final String[] cadObjectsOrSolids) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.removeObjectNames(cadObjectsOrSolids);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "remove", (Object) cadObjectsOrSolids);
	    				}
			            GeomObjectSelection retVal = caller.removeObjectNames(cadObjectsOrSolids);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Selects every entity of one object in an OBJECTDIM selection through findAttribute, logged
	 * as all.
	 */
	public GeomObjectSelection all(final String allSolidsOrPartContainingAttribute) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.findAttribute(allSolidsOrPartContainingAttribute);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "all", allSolidsOrPartContainingAttribute);
	    				}
			            GeomObjectSelection retVal = caller.findAttribute(allSolidsOrPartContainingAttribute);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Selects every entity of each listed object; a listed feature only counts when it has exactly
	 * one object.
	 */
	public GeomObjectSelection all(final String[] cadObjectsOrParts) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.selectAllObjects(cadObjectsOrParts);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "all", (Object) cadObjectsOrParts);
	    				}
			            GeomObjectSelection retVal = caller.selectAllObjects(cadObjectsOrParts);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Replaces the entity bits of one object with the single entity number entnum.
	 */
	public GeomObjectSelection set(final String objname, final int entnum) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.setEntity(objname, entnum);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "set", objname, entnum);
	    				}
			            GeomObjectSelection retVal = caller.setEntity(objname, entnum);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Goes through setEntities, which places entdim in front of the entity numbers before
	 * replacing the object's bits.
	 */
	public GeomObjectSelection set(final String objname, final int entdim, final int[] entities) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.setEntities(objname, entdim, entities);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "set", objname, entdim, entities);
	    				}
			            GeomObjectSelection retVal = caller.setEntities(objname, entdim, entities);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Replaces the entity bits of one object with the given numbers, honouring permissive mode.
	 */
	public GeomObjectSelection set(final String objname, final int[] entities) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.setEntityDomains(objname, entities);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "set", objname, entities);
	    				}
			            GeomObjectSelection retVal = caller.setEntityDomains(objname, entities);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Adds entity numbers to one object's bits; refused under a single-selection filter.
	 */
	public GeomObjectSelection add(final String objname, final int[] entities) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.addEntityDomains(objname, entities);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "add", objname, entities);
	    				}
			            GeomObjectSelection retVal = caller.addEntityDomains(objname, entities);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Adding variant that prepends entdim to the entity numbers before addEntityDomains.
	 */
	public GeomObjectSelection add(final String objname, final int entdim, final int[] entities) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.addEntities(objname, entdim, entities);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "add", objname, entdim, entities);
	    				}
			            GeomObjectSelection retVal = caller.addEntities(objname, entdim, entities);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Removing variant that prepends entdim to the entity numbers before removeEntityDomains.
	 */
	public GeomObjectSelection remove(final String objname, final int entdim, final int[] entities) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.removeEntities(objname, entdim, entities);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "remove", objname, entdim, entities);
	    				}
			            GeomObjectSelection retVal = caller.removeEntities(objname, entdim, entities);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Clears the given entity numbers from one object; the set is dropped when no bit remains.
	 */
	public GeomObjectSelection remove(final String objname, final int[] bnd) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.removeEntityDomains(objname, bnd);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "remove", objname, bnd);
	    				}
			            GeomObjectSelection retVal = caller.removeEntityDomains(objname, bnd);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * Drops the whole set of one object through stripNumberSuffix, logged as clear.
	 */
	public GeomObjectSelection clear(final String objname) {
		GeomObjectSelection ret;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
            ret = this.stripNumberSuffix(objname);
        } else {
	    	ret = (GeomObjectSelection) clientManager
	            .modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
	                public Object execute(GeomObjectSelectionImpl caller) {
	    	    	    History hist1 = caller.getModel().hist();
	    			    MethodCall hc1 = null;
	    				if (hist1.shouldLog()) {
	    				    hc1 = new MethodCall(GeomObjectSelectionImpl.this, "clear", objname);
	    				}
			            GeomObjectSelection retVal = caller.stripNumberSuffix(objname);
	    				if (hist1.shouldLog()) {
	    				    hc1.setReturn(retVal);
	    				    ((HistoryImpl) hist1).log(hc1);
	    				}
			            return retVal;
	                }
	
	            });
        }
        return ret;
    }

    
	/**
	 * The read-only helpers below call their workers directly, with no ClientManager check and no
	 * history entry.
	 */
	public List<GeomObject> getGeomObjects() {
		return this.getShortXmeshScopeDot();
	}

    
	/**
	 * Entity numbers of geom after domain filtering by the selection filter; empty when geom has
	 * no object set here.
	 */
	public int[] getEntities(final GeomObject geom) {
		return this.entitiesOf(geom);
	}

    
	public int[] getUnfilteredEntities(final GeomObject geom) {
		return this.doGetUnfilteredEntities(geom);
	}

    
	/**
	 * Same lookup with filtering off, so allgeom sets yield the full range and bit-set sets yield
	 * their raw bits.
	 */
	public int[] doGetUnfilteredEntities(final GeomObject geom) {
		return this.getFilteredEntities(geom, false);
	}

    
	/**
	 * Fills both vectors in step, one name and one entity per set that has a reference.
	 */
	public void getNamesAndEntities(final Vector<String> names, final Vector<ModelEntity> entities) {
		this.collectNamesAndEntities(names, entities);
	}

    
	/**
	 * Runs a server job when the client is connected. When the cluster state is active, it first
	 * submits a copy of the model with its save points and then applies the change locally. A
	 * throwable from the local run is held so that ClusterState.rethrow runs after the submit in
	 * every case. Validation only runs when the cs.validate system property is set, and a failure
	 * only logs a warning.
	 */
	public void setNativeMyGeom(final String geomName) {
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel()))
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomObjectSelection.setNativeMyGeom()");
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager != null && clientManager.isConnected()) {
            clientManager.runServerJob(this, "setNativeMyGeom", new Object[] {null, ModelPackage.eINSTANCE.getString(), 
                geomName});
        } else if (ClusterState.isActive()) {
            final Model m = getModel();
            ClusterState.submit(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), this, "setNativeMyGeom", 
                new Object[] {null, ModelPackage.eINSTANCE.getString(), geomName});
            Throwable toThrow = null;
            try {
                this.applyNativeGeom(geomName);
            } catch (Throwable t) {
                toThrow = t;
            }
            ClusterState.rethrow(toThrow);
        } else {
            this.applyNativeGeom(geomName);
        }
    }

    
	/**
	 * Mirrors setNativeMyGeom for copyFromPath, which writes this selection's content into the
	 * selection found by feature path and tag. The difference is that a non-writable selection
	 * runs the whole dispatch inside clientManager.modify. There the history record is logged
	 * without a return value.
	 */
	public void createDuplicateServer(final String originFeatureTag, final String originObjectTag) {
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        final String p2 = originFeatureTag;
        final String p3 = originObjectTag;
        if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel()))
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomObjectSelection.createDuplicateServer()");
        if (clientManager != null && !clientManager.isWritable(this)) {
            clientManager.modify(this, new ClientManager.TransactionalOperation<GeomObjectSelectionImpl>() {
                public Object execute(GeomObjectSelectionImpl caller) {
                    History hist1 = caller.getModel().hist();
                    MethodCall hc1 = null;
                    if (hist1.shouldLog()) {
                        hc1 = new MethodCall(GeomObjectSelectionImpl.this, "createDuplicateServer", p2, p3);
                    }
                    // Inside the transaction the same three-way choice is made: a server job when
                    // connected, a cluster submit plus a local run when the cluster is active, and
                    // a local run otherwise.
                    if (clientManager.isConnected())
                        clientManager.runServerJob(GeomObjectSelectionImpl.this, "createDuplicateServer", 
                            new Object[] {null, ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), p2, p3});
                    else if (ClusterState.isActive()) {
                        final Model m = getModel();
                        ClusterState.submit(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), 
                            GeomObjectSelectionImpl.this, "createDuplicateServer", 
                            new Object[] {null, ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), p2, p3});
                        Throwable toThrow = null;
                        try {
                            caller.copyFromPath(p2, p3);
                        } catch (Throwable t) {
                            toThrow = t;
                        }
                        ClusterState.rethrow(toThrow);
                    } else
                        caller.copyFromPath(p2, p3);
                    if (hist1.shouldLog()) {
                        ((HistoryImpl) hist1).log(hc1);
                    }
                    return null;
                }
            });
        } else if (clientManager != null && clientManager.isConnected())
            clientManager.runServerJob(this, "createDuplicateServer", new Object[] {null, ModelPackage.eINSTANCE.getString(), 
                ModelPackage.eINSTANCE.getString(), originFeatureTag, originObjectTag});
        else if (ClusterState.isActive()) {
            Model m = getModel();
            ClusterState.submit(ModelInternalUtil.copyModel(m, m.getSavePointModels()), m.getSavePointTags(), this, 
                "createDuplicateServer", new Object[] {null, ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), 
                originFeatureTag, originObjectTag});
            Throwable toThrow = null;
            try {
                this.copyFromPath(originFeatureTag, originObjectTag);
            } catch (Throwable t) {
                toThrow = t;
            }
            ClusterState.rethrow(toThrow);
        } else
            this.copyFromPath(originFeatureTag, originObjectTag);
    }

    /**
     * Per name, the entity numbers in dimension dim, or an empty row when dim is not this
     * selection's dimension.
     */
    public int[][] entities(String[] objs, int dim) {
        return getAllEntities(objs, dim);
    }

    /**
     * Reinitialises as an object selection of the sequence that init() finds through containment.
     */
    public GeomObjectSelection object(String geom) {
        return this.init();
    }

    public GeomObjectSelection object(String geom, int dim) {
        return init(dim);
    }

    /**
     * dispose runs first, and postLoadRecursive(false) then resets defaults without disposing a
     * second time.
     */
    void doClear() {
        dispose();
        postLoadRecursive(false);
    }

    /**
     * Resets to defaults after disposing owned copies and leaves type NONE; applyVersion and
     * initObjectDim call this and then restore owner and dependent selection.
     */
    @Override
    public ModelEntity doDefaults() {
        postLoadRecursive(true);
        return this;
    }

    /**
     * With isInCopyFactory true, disposeThis(false) also disposes every set's my-geom copy before
     * super.doDefaults resets the features; setSelTypeGen then forces type NONE.
     */
    private void postLoadRecursive(boolean isInCopyFactory) {
        if (isInCopyFactory) {
            disposeThis(false);
        }
        super.doDefaults();
        setSelTypeGen(SEL_TYPES.NONE);
    }

    /**
     * Reports the dimensions whose entities this selection depends on: none for NONE or OBJECT,
     * otherwise only getDim(). An OBJECTDIM selection of dimension 2 gives {2}.
     */
    @Override
    int[] getModifiedBy() {
        SEL_TYPES st = getSelType();
        if (st == SEL_TYPES.NONE || st == SEL_TYPES.OBJECT) {
            return new int[0];
        }
        return new int[] { getDim() };
    }

    /**
     * Throws a runtime exception when no sequence is found by containment, by the parent model or
     * through the filter.
     */
    GeomObjectSelection currentTag() {
        GeomSequence geom = findGeomSequence();
        if (geom == null) {
            throw new RuntimeException("Failed to initialize selection");
        }
        return applyVersion(geom.tag());
    }

    /**
     * Searches in order: first the nearest GeomSequence among this object and its containers, then
     * the parent model's geometry. A filter may map the found tag to another sequence through
     * resolveEMFGeometry, and that wrapped sequence is returned when present.
     */
    private GeomSequence findGeomSequence() {
        GeomSequence parentGeom = null;
        for (EObject parent = this; parent != null; parent = parent.eContainer()) {
            if (parent instanceof GeomSequence) {
                parentGeom = (GeomSequence)parent;
                break;
            }
        }
        if (parentGeom == null) {
            ModelNode model = getParentModel();
            if (model != null && model.getGeom() != null) {
                parentGeom = model.getGeom();
            }
        }
        if (parentGeom != null) {
            ISelectionFilter selFilter = getSelectionFilter();
            GeomSequenceWrapper resolved = selFilter == null ? null : selFilter.resolveEMFGeometry(parentGeom.tag());
            if (resolved != null) {
                return resolved.getWrappedGeomSequence();
            }
        }
        return parentGeom;
    }
    
    /**
     * Checks editability, that OBJECT is an allowed type and that the geometry is allowed before
     * anything changes, so a rejected call leaves the selection as it was. The key is read before
     * doDefaults wipes the content, so touchOnKeyChange can compare the old and new keys.
     */
    GeomObjectSelection applyVersion(String geomTag) {
        checkEditable();
        checkTypeAllowed(SelectionType.OBJECT);
        checkGeometryAllowed(geomTag);
        final String origKey = getSelectionKey();
        GeomFeature fp = getOwner();
        SelectionFeature dep = getDependentSelection();
        // Owner and dependent selection are saved before this reset and written back right after
        // it.
        this.doDefaults();
        setOwner(fp);
        setDependentSelection(dep);
        setGeom(resolveGeom2(geomTag));
        setSelType(SEL_TYPES.OBJECT);
        this.touchOnKeyChange(origKey);
        return this;
    }

    /**
     * Uses the same lookup as currentTag, then passes the found tag to initObjectDim.
     */
    GeomObjectSelection initFromGeomDim(int dim) {
        GeomSequence geom = findGeomSequence();
        if (geom == null) {
            throw new RuntimeException("Failed to initialize selection");
        }
        return initObjectDim(geom.tag(), dim);
    }
    
    /**
     * Every check, including the dimension range, runs before doDefaults, so an invalid request
     * throws without resetting anything. The range is 0 to the sequence's getSdim() inclusive:
     * with sdim 3, dimensions 0 to 3 pass and 4 throws IllegalArgumentException.
     */
    GeomObjectSelection initObjectDim(String geomTag, int dim) {
        checkEditable();
        checkTypeAllowed(SelectionType.OBJECTDIM);
        checkGeometryAllowed(geomTag);
        checkEntityLevelAllowed(dim);
        final String origKey = getSelectionKey();
        GeomSequence g = resolveGeom2(geomTag);
        if (dim < 0 || dim > g.getSdim()) {
            throw new IllegalArgumentException("Unsupported_choice_of_dimension.");
        }
        GeomFeature fp = getOwner();
        SelectionFeature dep = getDependentSelection();
        this.doDefaults();
        setOwner(fp);
        setDependentSelection(dep);
        setGeom(g);
        setSelType(SEL_TYPES.OBJECTDIM);
        setDim(dim);
        this.touchOnKeyChange(origKey);
        return this;
    }
    
    /**
     * Returns the index that getFeature().index reports for the owner's tag, plus one when the
     * owner's object selection contains this instance, or -1 without an owner. With the owner at
     * index 4 and this in its object selection, the value is 5. The result is passed on to every
     * name resolution.
     */
    protected int getHelpText() {
        GeomFeature f = getOwner();
        if (f != null) {
            int pos = getGeom().getFeature().index(f.tag());
            if (f.getObjSelection().contains(this)) {
                pos++;
            }
            return pos;
        }
        return -1;
    }

    /**
     * A null array clears the selection. Names are resolved and pass checkAllowedObjects before
     * anything is disposed, so unknown or disallowed names leave the old content in place. Under a
     * single-selection filter more than one name is rejected.
     */
    GeomObjectSelection setObjectNames(String[] cadObjectsOrSolids) {
        checkEditable();
        if (cadObjectsOrSolids == null) {
            cadObjectsOrSolids = new String[0];
        }
        if (getSelType() != SEL_TYPES.OBJECT) {
            throw new FlException("Not_an_object_selection");
        }

        ISelectionFilter selFilter = getSelectionFilter();
        if (selFilter != null && selFilter.singleSelection() && cadObjectsOrSolids.length > 1) {
            throw new FlException("Only_a_single_object_is_allowed");
        }
        List<ModelEntity> list = getGeom().resolveObjectNames(cadObjectsOrSolids, true, getHelpText());
        checkAllowedObjects(list);
        final String origKey = getSelectionKey();
        // The free my-geom copies are disposed while the old sets are still in the list to walk,
        // and only then is the list cleared.
        disposeThis(false);
        getObjects().clear();
        addEntitySets(list, origKey);
        return this;
    }

    /**
     * Under a single-selection filter the existing count plus the new names may not exceed one, so
     * with one set present adding one more name throws. Resolved entries that are already selected
     * are skipped, so repeated names create no duplicate sets.
     */
    GeomObjectSelection addObjectNames(String[] cadObjectsOrSolids) {
        checkEditable();
        if (cadObjectsOrSolids == null) {
            cadObjectsOrSolids = new String[0];
        }
        if (getSelType() != SEL_TYPES.OBJECT) {
            throw new FlException("Not_an_object_selection");
        }
        ISelectionFilter selFilter = getSelectionFilter();
        if (selFilter != null && selFilter.singleSelection() && getObjects().size() + cadObjectsOrSolids.length > 1) {
            throw new FlException("Cannot_add_to_a_single_selection");
        }
        List<ModelEntity> list = getGeom().resolveObjectNames(cadObjectsOrSolids, true, getHelpText());
        checkAllowedObjects(list);
        final String origKey = getSelectionKey();
        addEntitySets(list, origKey);
        return this;
    }

    /**
     * A feature entry gets a set that refers to the feature and is marked OK when the feature is
     * built. An object entry gets a set that refers to the object and is marked OK when the
     * feature producing it is built. When the object, or a feature's first object, carries
     * association IDs, a free object named by the entry's tag becomes the set's my-geom and
     * receives those IDs. serverUpdate later uses them to remap.
     */
    private void addEntitySets(List<ModelEntity> list, final String origKey) {
        List<GeomEntitySet> si = getObjects();
        for (ModelEntity e : list) {
            if (e instanceof GeomFeature) {
                // Duplicates are detected by tag, separately for feature sets and object sets.
                if (findFeatureSet(e.tag()) == null) {
                    GeomFeature pfe = (GeomFeature) e;
                    GeomEntitySet ges = ModelFactory.eINSTANCE.createGeomEntitySet();
                    si.add(ges);
                    ges.setFeature(pfe);
                    ges.setGeomOK(pfe.isBuilt());
                    if (pfe.object().size() > 0) {
                        GeomObject go = pfe.object().getObjects().get(0).getValue();
                        int[] ai = go.getAssocID();
                        if (ai != null) {
                            GeomObject go1 = getGeom().createFreeGeomObject(pfe.tag());
                            ges.setMyGeom(go1);
                            go1.setAssocIDNewRef(ai);
                        }
                    }
                }
            } else if (e instanceof GeomObject) {
                if (findGeomSet(e.tag()) == null) {
                    GeomEntitySet ges = ModelFactory.eINSTANCE.createGeomEntitySet();
                    si.add(ges);
                    ges.setGeom((GeomObject) e);
                    ges.setGeomOK(getGeom().getFeatureOfObject(e.tag()).isBuilt());
                    int[] ai = ((GeomObject) e).getAssocID();
                    if (ai != null) {
                        GeomObject go1 = getGeom().createFreeGeomObject(e.tag());
                        ges.setMyGeom(go1);
                        go1.setAssocIDNewRef(ai);
                    }
                }
            } else {
                // Name resolution is expected to yield only features or objects; any other entity
                // type aborts with a runtime exception.
                throw new RuntimeException("Unsupported object type.");
            }
        }
        touchOnKeyChange(origKey);
    }

    /**
     * Matches sets by identity with the resolved entities, feature entries against feature sets
     * and object entries against object sets. Unlike set and add, no filter or allowed-object
     * checks apply here. The matched sets' my-geom copies are disposed through disposeSets.
     */
    GeomObjectSelection removeObjectNames(String[] cadObjectsOrSolids) {
        checkEditable();
        if (cadObjectsOrSolids == null) {
            cadObjectsOrSolids = new String[0];
        }
        if (getSelType() != SEL_TYPES.OBJECT) {
            throw new FlException("Not_an_object_selection");
        }
        List<ModelEntity> list = getGeom().resolveObjectNames(cadObjectsOrSolids, true, getHelpText());
        List<GeomEntitySet> si = getObjects();
        List<GeomEntitySet> remove = new ArrayList<GeomEntitySet>();
        for (ModelEntity e : list) {
            for (GeomEntitySet ges : si) {
                if (e instanceof GeomFeature) {
                    if (ges.getFeature() == e) {
                        remove.add(ges);
                    }
                } else if (e instanceof GeomObject) {
                    if (ges.getGeom() == e) {
                        remove.add(ges);
                    }
                }
            }
        }
        final String origKey = getSelectionKey();
        disposeSets(remove);
        this.touchOnKeyChange(origKey);
        return this;
    }

    /**
     * Needs an OBJECTDIM selection. The named object's set is found or created with no entity
     * numbers, then marked allgeom with its domains set to null, so every entity counts; the other
     * sets stay unchanged.
     */
    GeomObjectSelection findAttribute(String searchText) {
        checkEditable();
        checkObjectDim();
        final String origKey = getSelectionKey();
        GeomEntitySet ges = resolveEntitySet(searchText, new int[0]);
        ges.setAllgeom(true);
        ges.setDomains(null);
        this.touchOnKeyChange(origKey);
        return this;
    }

    /**
     * containingObjects must not be null, and the resolved list lines up with it index by index. A
     * feature stands for its object only when it has exactly one; otherwise
     * Unknown_geometry_object names the offending input string.
     */
    GeomObjectSelection selectAllObjects(String[] containingObjects) {
        checkEditable();
        checkObjectDim();
        final String origKey = getSelectionKey();
        List<ModelEntity> list = getGeom().resolveObjectNames(containingObjects, true, getHelpText());
        for (int i = 0; i < containingObjects.length; i++) {
            ModelEntity e = list.get(i);
            String s = containingObjects[i];
            GeomObject go = null;
            if (e instanceof GeomFeature) {
                GeomFeature pfe = (GeomFeature) e;
                if (pfe.object().size() == 1) {
                    go = pfe.object().getObjects().get(0).getValue();
                }
            } else if (e instanceof GeomObject) {
                go = (GeomObject) e;
            }
            if (go == null) {
                FlException ex = new FlException("Unknown_geometry_object");
                ex.addParameterPair("Object", s);
                throw ex;
            }
            // The empty entity array makes getOrCreateSet only find or create the set; allgeom
            // then covers every entity.
            GeomEntitySet ges = getOrCreateSet(go, new int[0]);
            ges.setAllgeom(true);
            ges.setDomains(null);
        }
        touchOnKeyChange(origKey);
        return this;
    }

    GeomObjectSelection setEntity(String objname, int entnum) {
        return setEntityDomains(objname, new int[] { entnum });
    }

    /**
     * ArrayUtil.concat puts entdim first, so entdim 2 with entnums 5 and 7 gives {2, 5, 7}, and
     * that whole array is passed on as bnd.
     */
    GeomObjectSelection setEntities(String objname, int entdim, int ... entnums) {
        return setEntityDomains(objname, ArrayUtil.concat( new int[][] {new int[] { entdim }, entnums }));
    }

    /**
     * Replaces the object's bits with bnd. In permissive mode a FlException from the lookup makes
     * the call return without any change.
     */
    GeomObjectSelection setEntityDomains(String objname, int[] bnd) {
        checkEditable();
        checkObjectDim();
        final String origKey = getSelectionKey();
        GeomEntitySet ges;
        try {
            ges = resolveEntitySet(objname, bnd);
        } catch (FlException fe) {
            if (isPermissive()) {
                return this;
            }
            throw fe;
        }
        // Works on a copy that keeps the length getOrCreateSet resized it to, and stores it back
        // through setDomains.
        CsBitSet sel = ges.getDomains().copy();
        sel.clear();
        // Permissive mode keeps only numbers below the bit set's size. With size 6 and bnd {3, 8},
        // only bit 3 is set and 8 is dropped silently.
        if (isPermissive()) {
            int siz = sel.size();
            for (int i : bnd) {
                if (i < siz) {
                    sel.set(i);
                }
            }
        } else {
            sel.setBits(bnd);
        }
        ges.setDomains(sel);
        ges.setAllgeom(false);
        touchOnKeyChange(origKey);
        return this;
    }

    /**
     * Entity-level mutators need OBJECTDIM; NONE and OBJECT selections throw
     * No_space_dimension_specified.
     */
    private void checkObjectDim() {
        if (getSelType() != SEL_TYPES.OBJECTDIM) {
            throw new FlException("No_space_dimension_specified");
        }
    }

    GeomObjectSelection addEntities(String objname, int entdim, int ... entnums) {
        return addEntityDomains(objname, ArrayUtil.concat( new int[][] {new int[] { entdim }, entnums }));
    }

    /**
     * Any add is refused under a single-selection filter, even when the selection is still empty.
     * touchOnKeyChange only runs when tryAddDomains reports that bits changed.
     */
    GeomObjectSelection addEntityDomains(String objname, int[] bnd) {
        checkEditable();
        checkObjectDim();
        ISelectionFilter selFilter = getSelectionFilter();
        if (selFilter != null && selFilter.singleSelection()) {
            throw new FlException("Cannot_add_to_a_single_selection");
        }
        final String origKey = getSelectionKey();
        boolean touched = tryAddDomains(objname, bnd);
        if (touched) {
            this.touchOnKeyChange(origKey);
        }
        return this;
    }

    /**
     * The set is resolved first and may be created then. An allgeom set already covers every
     * entity, so nothing is added and false is returned; otherwise bnd is OR-ed into a copy of the
     * bits.
     */
    protected final boolean tryAddDomains(String objname, int[] bnd) {
        GeomEntitySet ges = resolveEntitySet(objname, bnd);
        if (ges.isAllgeom()) {
            return false;
        }
        CsBitSet sel = ges.getDomains().copy();
        sel.setBits(bnd);
        ges.setDomains(sel);
        ges.setAllgeom(false);
        return true;
    }

    GeomObjectSelection removeEntities(String objname, int entdim, int ... entnums) {
        return removeEntityDomains(objname, ArrayUtil.concat( new int[][] {new int[] { entdim }, entnums }));
    }

    /**
     * An allgeom set is first turned into explicit bits: every bit is set and bit 0 is cleared.
     * For an object with 4 entities the bits have size 5, so this yields 1 to 4, and removing {2}
     * leaves {1, 3, 4}. When no bit remains, the set and its my-geom are removed.
     */
    GeomObjectSelection removeEntityDomains(String objname, int[] bnd) {
        checkEditable();
        checkObjectDim();
        final String origKey = getSelectionKey();
        GeomEntitySet ges = resolveEntitySet(objname, bnd);
        CsBitSet sel = ges.getDomains().copy();
        if (ges.isAllgeom()) {
            ges.setAllgeom(false);
            sel.fill(true);
            sel.clearBit(0);
        }
        sel.clearBits(bnd);
        ges.setDomains(sel);
        if (sel.firstSetBit() == -1) {
            removeSet(ges);
        }
        this.touchOnKeyChange(origKey);
        return this;
    }

    /**
     * Removes the named object's set. Resolution goes through getOrCreateSet, so an object not yet
     * selected is first added, possibly with a new my-geom, and then removed again.
     */
    GeomObjectSelection stripNumberSuffix(String objname) {
        checkEditable();
        checkObjectDim();
        final String origKey = getSelectionKey();
        removeSet(resolveEntitySet(objname, new int[0]));
        this.touchOnKeyChange(origKey);
        return this;
    }
    
    /**
     * Stamps markerNo on every object this selection refers to, and a feature set contributes all
     * of its feature's objects; updateObjectStatus later compares these labels with its tl
     * argument. Nothing is stamped when the owning feature keeps its inputs, and the owner must be
     * a GeomFeatureImpl.
     */
    protected void applyTempLabel(int markerNo) {
        GeomFeatureImpl fp = (GeomFeatureImpl) getOwner();
        if (fp.keepsInputs()) {
            return;
        }
        for (GeomEntitySet ges : getObjects()) {
            GeomObject go = ges.getGeom();
            if (go != null) {
                go.setTempLabel(markerNo);
                continue;
            }
            GeomFeature pf = ges.getFeature();
            if (pf != null) {
                for (GeomObject go2 : pf.object()) {
                    go2.setTempLabel(markerNo);
                }
            }   
        }
    }
    
    /**
     * delta is the object's temp label minus tl: 0 marks the set not OK, 1 marks it OK, and any
     * other value keeps the earlier flag. With tl 10, labels 11, 10 and 7 give OK, not OK and
     * unchanged. objList and okList grow in step, and okList holds 1 only when the set is OK and
     * the owner keeps inputs. The result is false if any object set is not OK, any feature set's
     * feature is unbuilt, or a set refers to nothing.
     */
    public boolean updateObjectStatus(int tl, ArrayList<GeomObject> objList, IntList okList) {
        final boolean keepsInputs = ((GeomFeatureImpl) getOwner()).keepsInputs();
        boolean ret = true;
        for (GeomEntitySet ges : getObjects()) {
            GeomObject go = ges.getGeom();
            if (go != null) {
                int delta = go.getTempLabel() - tl;
                if (delta == 0 || delta == 1) {
                    ges.setGeomOK(delta != 0);
                }
                if (!ges.isGeomOK()) {
                    ret = false;
                }
                boolean b = ges.isGeomOK() && keepsInputs; 
                objList.add(go);
                okList.add(b ? 1 : 0);
                continue;
            }
            GeomFeature pf = ges.getFeature();
            if (pf != null) {
                // For feature sets the shared flag is updated once per object, so after the loop
                // it reflects the last labelled object, and each okList entry uses the flag as it
                // stood at that moment.
                for (GeomObject go2 : pf.object()) {
                	int delta = go2.getTempLabel() - tl;
                	if (delta == 0 || delta == 1) {
                    	ges.setGeomOK(delta != 0);
                	}
            		boolean b = ges.isGeomOK() && keepsInputs; 
                	objList.add(go2);
	                okList.add(b ? 1 : 0);
                }
                // A feature set's contribution to the result follows isBuilt, not the OK flag.
                if (!pf.isBuilt()) {
                    ret = false;
                }
                continue;
            }
            // no object and no feature
            ret = false;
        }
        return ret;
    }
    
    /**
     * isUseObject decides which reference is checked: an object is dropped when inactive or no
     * longer in the model, a feature when no longer in the model. Only the reference becomes null,
     * while the set itself stays in the list. Returns true if anything changed.
     */
    public boolean removeDeadReferences() {
        boolean ret = false;
        for (GeomEntitySet ges : getObjects()) {
            if (ges.isUseObject()) {
                GeomObject go = ges.getGeom();
                if (go != null && (!go.isActiveFlag() || !go.isInModel())) {
                    ges.setGeom(null);
                    ret = true;
                }
            } else {
                GeomFeature pf = ges.getFeature();
                if (pf != null && !pf.isInModel()) {
                    ges.setFeature(null);
                    ret = true;
                }
            }
        }
        return ret;
    }
    
    /**
     * Re-targets every set after the geometry is rebuilt. Candidates are the sequence's objects up
     * to the feature before the owner, and docAssoc holds their association IDs. docUsed marks the
     * candidates that sets have already claimed, in list order. Object sets whose object is gone
     * are remapped or removed, and dimension bits are translated through the native geometry
     * manager. Feature sets survive only while the feature is active and still produces a
     * candidate.
     */
    public void serverUpdate() {
        GeomSequenceImpl gs = (GeomSequenceImpl)getGeom();
        GeomManager gm = getModel().getGeomManagerNative().getGeomManager();
        GeomObject[] als = gs.getObjectsUpTo(gs.getPreviousTag(getOwner().tag())); 
        final int alsLen = als.length;
        boolean[] docUsed = new boolean[alsLen];
        int[][] docAssoc = new int[alsLen][];
        for (int i = 0; i < docAssoc.length; i++) {
            // docUsed starts all false; the loop mainly captures each candidate's association IDs.
            docUsed[i] = false;
            docAssoc[i] = als[i].getAssocID();
        }
        List<GeomEntitySet> removeList = new ArrayList<GeomEntitySet>();
        for (GeomEntitySet ges : getObjects()) {
            if (ges.isUseObject()) {
                GeomObject go = ges.getGeom();
                // Lookup is by identity; a set whose object reference was set to null, as
                // removeDeadReferences does, starts at -1.
                int fi = go != null ? ArrayUtil.indexOf(als, go) : -1;
                if (fi < 0) {
                    // Let the object map to a different object if the original object does not exists
                    // in the new geometry, but only if there is only a single candidate to map to.
                    int i = 0;
                    // Counts the unclaimed candidates. With three candidates of which two are
                    // claimed by earlier sets, i ends at 1 and f points at the remaining one,
                    // which is taken. Any other count leaves fi at -1.
                    int f = -1;
                    for (int j = 0; j < alsLen; j++) {
                        if (!docUsed[j]) {
                            i++;
                            f = j;
                        }
                    }
                    if (i == 1) {
                        fi = f;
                    }
                }
                if (fi < 0) {
                    // scope object deleted
                    removeList.add(ges);
                    continue;
                }
                // Re-points the set to the matched candidate when it differs, and then marks the
                // set OK.
                if (als[fi] != go) {
                    ges.setGeom(als[fi]);
                }
                ges.setGeomOK(true);
                
                // A set without a my-geom gets a fresh free object named by the candidate's tag.
                // hasMyGo records whether a stored copy existed, because only a stored copy holds
                // the old entity numbering.
                GeomObject mygo = ges.getMyGeom();
                boolean hasMyGo = mygo != null;
                if (!hasMyGo) {
                    mygo = getGeom().createFreeGeomObject(als[fi].tag());
                    ges.setMyGeom(mygo);
                }
                if (isDimSelection()) {
                    int dim = getDim();
                    if (hasMyGo) {
                        if (!ges.isAllgeom()) {
                            // Map the entity numbers of the new geometry to those of the stored one
                            int[][] map = gm.mapEntities(docAssoc[fi], mygo.getAssocID(), als[fi].getGeom(), mygo.getGeom());
                            // map[dim] gives, for each entity number of the new geometry, the
                            // number it had in the stored copy. With newToOrig {0, 3, 1, 2} and
                            // old bits {1}, only new entity 2 maps to a selected number, so only
                            // bit 2 is kept. Index 0 is skipped because entity numbers start at 1.
                            int[] newToOrig = map[dim];
                            CsBitSet oldDomains = ges.getDomains();
                            CsBitSet newDomains = new CsBitSet(newToOrig.length);
                            for (int i = 1; i < newToOrig.length; i++) {
                                // Original numbers beyond the old bit set's size count as
                                // unselected instead of failing.
                                if (newToOrig[i] < oldDomains.size() && oldDomains.get(newToOrig[i])) {
                                    // Keep only entities that were selected before
                                    newDomains.set(i);
                                }
                            }
                            // Once the new bits are stored, subclasses receive the mapping through
                            // onObjectMapped and the filter is told that the selection changed.
                            ges.setDomains(newDomains);
                            onObjectMapped(als[fi], newToOrig);
                            ISelectionFilter selFilter = getSelectionFilter();
                            if (selFilter != null) {
                                selFilter.notifySelectionChanged(this);
                            }
                        } else {
                            assert !(this instanceof GeomObjectGroupSelectionImpl);
                        }
                        // The stored copy takes the new native geometry, so the next update maps
                        // from this state.
                        mygo.setGeom(als[fi].getGeom());
                    } else {
                        assert !(this instanceof GeomObjectGroupSelectionImpl);
                        if (!ges.isAllgeom()) {
                            // Without a stored copy there is nothing to map from, so the bits are
                            // checked against the candidate's entity count n. Non-permissive mode
                            // throws Invalid_entity_number for the first bit above n, and
                            // permissive mode trims to n + 1 bits. With n 4 and bits {2, 6}, the
                            // first throws for 6 and the second keeps {2}.
                            int n = als[fi].getNEntities()[dim];
                            CsBitSet b = ges.getDomains();
                            if (!isPermissive()) {
                                for (int i = n + 1; i < b.size(); i++) {
                                    if (b.get(i)) {
                                        FlException fe = new FlException("Invalid_entity_number");
                                        fe.addParameterPair("Entity", String.valueOf(i));
                                        throw fe;
                                    }
                                }
                            } else if (b.size() > n) {
                                // Permissive mode, replace domains
                                CsBitSet replace = new CsBitSet(n + 1);
                                for (int i = 0; i <= n; i++) {
                                    if (b.get(i)) {
                                        replace.set(i);
                                    }
                                }
                                ges.setDomains(replace);
                            }
                        }
                        mygo.setGeom(als[fi].getGeom());
                    }
                }
                // The my-geom copy always takes the candidate's current association IDs. The
                // candidate is then claimed, so the single-candidate fallback for later sets skips
                // it.
                mygo.setAssocIDNewRef(als[fi].getAssocID());
                docUsed[fi] = true;
            } else {
                // A feature set is kept when its feature is active and at least one of the
                // feature's objects is among the candidates.
                GeomFeature pf = ges.getFeature();
                assert getSelType() == SEL_TYPES.OBJECT;
                assert !(this instanceof GeomObjectGroupSelectionImpl);
                boolean remove = true;
                if (pf != null && pf.isActiveFlag()) {
                    for (GeomObject go : pf.object()) {
                        if (ArrayUtil.indexOf(als, go) >= 0) {
                            remove = false;
                            break;
                        }
                    }
                }
                // A kept set stores the association IDs of its feature's first object in its
                // my-geom, or an empty array when the feature has no objects.
                GeomObject mygo = ges.getMyGeom();
                if (!remove) {
                    if (mygo == null) {
                        mygo = getGeom().createFreeGeomObject(pf.tag());
                        ges.setMyGeom(mygo);
                    }
                    int[] assocID = new int[0];
                    EMap<String, GeomObject> objects = pf.object().getObjects();
                    if (objects.size() > 0) {
                        assocID = objects.get(0).getValue().getAssocID();
                    }
                    mygo.setAssocIDNewRef(assocID);
                    continue;
                }
                int i = -1;
                if (i < 0) {
                    // scope feature deleted
                    removeList.add(ges);
                    continue;
                }
    
                // Re-points the set to the feature that produced candidate i, marks it OK and
                // gives its my-geom that candidate's association IDs.
                GeomFeature f = gs.getFeatureOfObject(als[i].tag());
                assert f != null;
                assert f != pf;
                ges.setFeature(f);
                ges.setGeomOK(true);
                if (mygo == null) {
                    mygo = getGeom().createFreeGeomObject(f.tag());
                    ges.setMyGeom(mygo);
                }
                mygo.setAssocIDNewRef(docAssoc[i]);
                // Claims every candidate of that feature so later object sets cannot fall back
                // onto them.
                for (GeomObject go : f.object()) {
                    int fi = ArrayUtil.indexOf(als, go);
                    if (fi >= 0) {
                        docUsed[fi] = true;
                    }
                }
                
            }
        }
        // Sets are removed only after the loop, because removing from a list while iterating it
        // with for-each would throw ConcurrentModificationException. Permissive mode, which
        // copyFrom may turn on before calling this method, ends here.
        disposeSets(removeList);
        onSetsChanged(removeList);
        setPermissive(false);
    }
    
    /**
     * Hook for subclasses, called with the new-to-original table after an object set's bits are
     * remapped; does nothing here.
     */
    protected void onObjectMapped(GeomObject targetObj, int[] newToOrig) {
        // Do nothing
    }

    /**
     * Hook for subclasses, called with the sets serverUpdate removed after they are disposed; does
     * nothing here.
     */
    protected void onSetsChanged(List<GeomEntitySet> removeList) {
        // Do nothing
    }

    /**
     * Propagates only when the superclass call changed the touch counter. The dependent selection
     * gets entitydim set to this selection's first dimension, or 0 when there is none. It is then
     * marked dirty and updated, and its operation updates its own dependents, so the change
     * cascades down the chain. An OBJECTDIM selection of dimension 2 sets entitydim to 2.
     */
    @Override
    protected void touchOnKeyChange(String origKey) {
        int oldTouch = getTouched();
        super.touchOnKeyChange(origKey);
        int newTouch = getTouched();
        if (newTouch != oldTouch) {
            SelectionFeature depSel = getDependentSelection();
            if (depSel != null) {
                int dim = 0;
                int[] allowEDim = this.dimension();
                if (allowEDim.length > 0) {
                    dim = allowEDim[0];
                }

                depSel.set("entitydim", dim);
                depSel.setDirty();
                depSel.updateSelection();
                ((ISelectionOperation) depSel.getOperation()).updateDependentSelections(depSel);
            }
        }
    }


    /**
     * Returns null for a NONE selection, which may have no geometry set.
     */
    String geomTag() {
        if (getSelType().equals(SEL_TYPES.NONE)) {
            return null;
        }

        return getGeom().tag();
    }

    /**
     * One tag per set, with the feature preferred over the object; a set with neither reference
     * contributes nothing.
     */
    @Override
    String[] postLoadMigrateRecursive() {
        List<String> tags = new ArrayList<String>();
        for (GeomEntitySet ges : getObjects()) {
            GeomFeature pf = ges.getFeature();
            if (pf != null) {
                tags.add(pf.tag());
                continue;
            }
            GeomObject go = ges.getGeom();
            if (go != null) {
                tags.add(go.tag());
            }
        }
        return tags.toArray(new String[tags.size()]);
    }

    
    /**
     * Resolves the name with the flag false, unlike the mutators. A request for another dimension
     * gives an empty array, otherwise the filtered entity numbers.
     */
    @Override
    int[] namedEntities(String tag, int dim) {
        GeomObject go = getGeom().resolveObjectName(tag, false, getHelpText());
        if (dim != getDim()) {
            return new int[0];
        }
        return this.getFilteredEntities(go, true);
    }
    
    /**
     * Follows the same per-name rules as selectAllObjects, including the one-object rule for
     * features, but changes nothing; rows line up with tags, and a dimension mismatch gives empty
     * rows.
     */
    int[][] getAllEntities(String[] tags, int dim) {
        int[][] ret = new int[tags.length][]; 
        List<ModelEntity> list = getGeom().resolveObjectNames(tags, false, getHelpText());
        for (int i = 0; i < tags.length; i++) {
            ModelEntity e = list.get(i);
            String s = tags[i];
            GeomObject go = null;
            if (e instanceof GeomFeature) {
                GeomFeature pfe = (GeomFeature) e;
                if (pfe.object().size() == 1) {
                    go = pfe.object().getObjects().get(0).getValue();
                }
            } else if (e instanceof GeomObject) {
                go = (GeomObject) e;
            }
            if (go == null) {
                FlException ex = new FlException("Unknown_geometry_object");
                ex.addParameterPair("Object", s);
                throw ex;
            }
            if (dim != getDim()) {
                ret[i] = new int[0];
            } else {
                ret[i] = this.getFilteredEntities(go, true);
            }
        }
        return ret;
    }
    
	/**
	 * A feature set expands to every object of its feature and an object set gives its object, in
	 * list order; a set with neither gives nothing.
	 */
	List<GeomObject> getShortXmeshScopeDot() {
		List<GeomObject> ret = new ArrayList<GeomObject>();
        for (GeomEntitySet entitySet : getObjects()) {
            GeomFeature fp = entitySet.getFeature();
            if (fp != null) {
                for (GeomObject go : fp.object()) {
                    ret.add(go);
                }
                continue;
            }
            GeomObject go = entitySet.getGeom();
            if (go != null) {
                ret.add(go);
            }
        }

        return ret;
    }

    /**
     * One entry per set that has or leads to a feature, so two object sets from the same feature
     * list it twice.
     */
    List<GeomFeature> collectFeatures() {
        List<GeomFeature> ret = new ArrayList<GeomFeature>();
        GeomSequence g = getGeom();
        for (GeomEntitySet es : getObjects()) {
            GeomFeature fp = es.getFeature();
            if (fp == null && es.getGeom() != null) {
                fp = g.getFeatureOfObject(es.getGeom().tag());
            }
            if (fp != null) {
                ret.add(fp);
            }
        }
        return ret;
    }

    int[] entitiesOf(GeomObject geomObj) {
        return getFilteredEntities(geomObj, true);
    }

    /**
     * Only object sets are matched by tag, so an object covered only by a feature set yields an
     * empty array.
     */
    int[] getFilteredEntities(GeomObject geomObj, boolean filter) {
        return filterEntities(findGeomSet(geomObj.tag()), geomObj, filter);
    }

    /**
     * An allgeom set yields an ArrayUtil.range built from the object's entity count in getDim(),
     * and a bit-set set yields its set bits.
     */
    int[] filterEntities(GeomEntitySet ges, GeomObject go, boolean filter) {
        if (ges == null) {
            return new int[0];
        }
        int[] ret;
        if (ges.isAllgeom()) {
            ret = ArrayUtil.range(1, 1, go.getNEntities()[getDim()]);
        } else {
            CsBitSet b = ges.getDomains();
            ret = b.toArray();
        }
        ISelectionFilter filt;
        // Domain filtering applies only when all four conditions hold: filtering was requested,
        // the filter has exactly one allowed dimension, it does not disable domain filtering, and
        // the object exists. Entity i is kept when i lies inside the status array and its status
        // is valid, so with four statuses entity 5 is dropped.
        if (filter && (filt = getSelectionFilter()) != null) {
            int[] filtDim = filt.getAllowedEDims();
            if (filt.noDomainFiltering() || filtDim.length != 1 || !go.exists()) {
                return ret;
            }
            DomainStatus[] stat = filt.getDomainStatus(go, filtDim[0]);
            IntList retL = new IntList();
            for (int i : ret) {
                if (i < stat.length && stat[i].isValid()) {
                    retL.add(i);
                }
            }
            ret = retL.toArray();
        }
        return ret;
    }
    
    /**
     * A feature set reports the feature and its tag, and an object set reports the object and its
     * tag.
     */
    void collectNamesAndEntities(Vector<String> names, Vector<ModelEntity> entities) {
        for (GeomEntitySet entitySet : getObjects()) {
            GeomFeature fp = entitySet.getFeature();
            if (fp != null) {
                entities.add(fp);
                names.add(fp.tag());
                continue;
            }
            GeomObject go = entitySet.getGeom();
            if (go != null) {
                entities.add(go);
                names.add(go.tag());
            }
        }

    }

    /**
     * No sets means empty, while an object selection with any set is never empty. A dimension
     * selection with sets can still be empty when none of its objects has entities in its
     * dimensions, for example when every set has lost all its bits.
     */
    @Override
    boolean computeEmpty() {
        if (getObjects().isEmpty()) {
            return true;
        }
        // A dimension selection is empty only if no selected object has entities in its dimensions.
        if (isDimSelection()) {
            int[] dims = dimension();
            for (String obj : object()) {
                for (int dim : dims) {
                    if (entities(obj, dim).length > 0) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    private boolean isDimSelection() {
        if (getSelType() == SEL_TYPES.OBJECTDIM) {
            return true;
        }
        return false;
    }

    
    
    /**
     * In the same model the copy is redone by path. The original's container tag names the target
     * selection. The tags of the features and sequences above it name the feature, outermost first
     * and joined by slashes, so sequence tag A above feature tag B gives "A/B". Work-plane
     * sequences are left out, and a missing tag or path ends the method without copying. Across
     * models this selection's content is written straight into originalFeature, not in permissive
     * mode.
     */
    @Override
    public void doCreateDuplicate(ModelEntity originalFeature) {
        super.doCreateDuplicate(originalFeature);
        if (getModel() == originalFeature.getModel()) {
            String parentTag = null;
            PrimitiveModelEntity parentOfOrig = originalFeature.getContainer();
            if (parentOfOrig != null) {
                parentTag = parentOfOrig.getTag();
            }
            if (parentTag == null) {
                return;
            }
            // Build the path of geometry features and sequences above the original's container.
            String pathInGeom = null;
            for (PrimitiveModelEntity parent = parentOfOrig.getContainer(); parent != null; parent = parent
                .getContainer()) {
                if (parent instanceof GeomFeature ||
                    (parent instanceof GeomSequence && !((GeomSequence) parent).isWorkPlane())) {
                    if (pathInGeom == null) {
                        pathInGeom = parent.getTag();
                    } else {
                        pathInGeom = parent.getTag() + "/" + pathInGeom;
                    }
                }
            }
            if (pathInGeom == null) {
                return;
            }
            this.createDuplicateServer(pathInGeom, parentTag);
        } else {
            copyFrom((GeomObjectSelectionImpl) originalFeature, false);
        }
    }

    /**
     * Finds the feature by the split path, takes its selection tagged parentTag and writes this
     * selection's content into it in permissive mode.
     */
    private void copyFromPath(String pathInGeom, String parentTag) {
        GeomObjectSelectionImpl sel = (GeomObjectSelectionImpl) ((PropFeatureImpl) GeomFeatureListImpl.findFeature(
            pathInGeom.split("/"), getModel())).selection(parentTag);
        copyFrom(sel, true);
    }

    /**
     * Copies names, and for dimension selections also entity numbers, from this selection into
     * sel, keeping only the names sel's sequence resolves. An object selection re-runs init on sel
     * and sets the names with permissive on. A dimension selection re-runs init(dim), and more
     * than one dimension throws.
     */
    private void copyFrom(GeomObjectSelectionImpl sel, boolean permissive) {
        Vector<String> out2 = new Vector<String>();
        getNamesAndEntities(out2, new Vector<ModelEntity>());
        String[] names = sel.filterResolvableNames(out2.toArray(new String[out2.size()]));
        int[] dims = dimension();
        if (dims.length == 0) {
            sel.init();
            sel.setPermissive(true);
            sel.set(names);
        } else if (dims.length == 1) {
            int dim = dims[0];
            sel.init(dim);
            // With a shared sequence and permissive copying, sets are cloned directly and replace
            // any set of the same name in sel. Each clone gets the object reference, the OK flag,
            // a copy of the bits, and a new free copy of my-geom with its association IDs and
            // native geometry. serverUpdate can then remap from that stored state.
            if (getGeom() == sel.getGeom() && permissive) {
                for (String n : names) {
                    GeomEntitySet src = findGeomSet(n);
                    GeomEntitySet oldges = sel.findGeomSet(n);
                    if (oldges != null) {
                        sel.removeSet(oldges);
                    }
                    GeomEntitySet ges = ModelFactory.eINSTANCE.createGeomEntitySet();
                    ges.setGeom(src.getGeom());
                    ges.setGeomOK(src.isGeomOK());
                    GeomObject mysrc = src.getMyGeom();
                    if (mysrc != null) {
                        GeomObject myc = getGeom().createFreeGeomObject(mysrc.tag());
                        ges.setMyGeom(myc);
                        myc.setAssocIDNewRef(mysrc.getAssocID());
                        myc.setGeom(mysrc.getGeom());
                    }
                    ges.setDomains(src.getDomains().copy());
                    sel.getObjects().add(ges);
                }
            } else {
                // Otherwise each name is set from this selection's filtered entity numbers, in
                // permissive mode, so numbers beyond sel's counts are dropped rather than
                // rejected.
                sel.setPermissive(true);
                for (String n : names) {
                    sel.set(n, entities(n, dim));
                }
            }
        } else {
            throw new RuntimeException("Unexpected selection dimension");
        }
        // A permissive copy is finished by serverUpdate, but only when sel's sequence is built up
        // to the feature before its current one.
        if (permissive) {
            GeomSequence g = sel.getGeom();
            if (g.isBuiltUntil(g.getPreceding(g.current()))) {
                sel.serverUpdate();
            }
        }
    }
    
    /**
     * Resolves each name on its own against this selection's sequence. Names that raise
     * FlException are left out, other exceptions propagate, and the input order is kept.
     */
    private String[] filterResolvableNames(String[] names) {
        List<String> out2 = new ArrayList<String>();
        int helpText = getHelpText();
        for (String n : names) {
            try {
                getGeom().resolveObjectNames(new String[] {n}, true, helpText);
                out2.add(n);
            } catch (FlException ex) {
                // Skip names that cannot be resolved.
            }

        }
        return out2.toArray(new String[out2.size()]);
    }

    /**
     * Unless children are disposed, this selection's names and entities are written into orig.
     * orig is only re-initialised when its type or dimension differs, so a matching orig is not
     * reset first. Entity numbers come from this selection's filtered entities().
     */
    @Override
    public void createReset(AbstractSelection orig, boolean disposeChildren) {
        super.createReset(orig, disposeChildren);
        GeomObjectSelectionImpl origges = (GeomObjectSelectionImpl) orig;
        if (!disposeChildren) {
            Vector<String> out2 = new Vector<String>();
            getNamesAndEntities(out2, new Vector<ModelEntity>());
            int[] dims = dimension();
            if (dims.length == 0) {
                if (origges.getSelType() != SEL_TYPES.OBJECT) {
                    origges.init();
                }
                origges.set(out2.toArray(new String[0]));
            } else if (dims.length == 1) {
                int dim = dims[0];
                if (orig.dimension().length != 1 || orig.dimension()[0] != dim) {
                    origges.init(dim);
                }
                for (String o : out2) {
                    origges.set(o, entities(o, dim));
                }
            } else {
                throw new RuntimeException("Unexpected selection dimension");
            }
        }
    }
    
    /**
     * With no filter, or with neither restriction set, everything passes. lastAllowedFeature takes
     * precedence: features are collected from the start of the sequence up to and including that
     * tag, or all of them if the tag never matches. Otherwise only the single allowedFeature
     * counts. A feature must be in that set, an object's grandparent container must be in it, and
     * other entities pass. With features f1, f2, f3 and last allowed f2, an object of f3 throws
     * Object_not_allowed_in_selection.
     */
    private void checkAllowedObjects(List<ModelEntity> list) {
        ISelectionFilter selFilt = getSelectionFilter();
        if (selFilt == null) {
            return;
        }

        final String lastAllowedFeature = selFilt.getLastAllowedFeature();
        final String allowedFeature = selFilt.getAllowedFeature();

        if (null == lastAllowedFeature && null == allowedFeature) {
            return;
        }

        HashSet<GeomFeature> fp = new HashSet<GeomFeature>();
        if (lastAllowedFeature != null) {
            for (int pi = 0, e = getGeom().getFeature().size(); pi < e; pi++) {
                PropFeature f = getGeom().getFeature().getFeatures().get(pi).getValue();
                fp.add((GeomFeature) f);
                if (f.tag().equals(lastAllowedFeature)) {
                    break;
                }
            }
        } else {
            fp.add(getGeom().feature(allowedFeature));
        }

        for (ModelEntity e : list) {
            if (e instanceof GeomFeature) {
                if (fp.contains(e)) {
                    continue;
                }
            } else if (e instanceof GeomObject) {
                if (fp.contains(e.getContainer().getContainer())) {
                    continue;
                }
            } else {
                continue;
            }
            FlException ex = new FlException("Object_not_allowed_in_selection");
            ex.addParameterPair("Object", e.tag());
            throw ex;
        }
    }

    /**
     * Linear scan over feature sets; the first one with this tag wins.
     */
    private GeomEntitySet findFeatureSet(String fpTag) {
        for (GeomEntitySet ges2 : getObjects()) {
            if (ges2.getFeature() != null) {
                if (ges2.getFeature().tag().equals(fpTag)) {
                    return ges2;
                }
            }
        }
        return null;
    }

    /**
     * Same scan over object sets; feature sets never match here.
     */
    private GeomEntitySet findGeomSet(String goTag) {
        for (GeomEntitySet ges2 : getObjects()) {
            if (ges2.getGeom() != null) {
                if (ges2.getGeom().tag().equals(goTag)) {
                    return ges2;
                }
            }
        }
        return null;
    }

    /**
     * Under a single-selection filter at most one entity number may be given; the name is resolved
     * with the flag true.
     */
    private final GeomEntitySet resolveEntitySet(String objname, int[] bnd) {
        ISelectionFilter selFilter = getSelectionFilter();
        if (selFilter != null && selFilter.singleSelection() && bnd.length > 1) {
            throw new FlException("Only_a_single_entity_is_allowed");
        }
        GeomSequence g = getGeom();
        GeomObject go = g.resolveObjectName(objname, true, getHelpText());
        return getOrCreateSet(go, bnd);
    }

    /**
     * Finds the object's set or builds a new one, which is refused when a single-selection filter
     * already holds one set. When the object has association IDs and existing native geometry, a
     * free my-geom copy is created. In that case n becomes the object's entity count in getDim().
     * The new bits get n + 1 slots, leaving bit 0 unused.
     */
    private final GeomEntitySet getOrCreateSet(GeomObject go, int[] bnd) {
        ISelectionFilter selFilter = getSelectionFilter();
        if (selFilter != null && selFilter.singleSelection() && bnd.length > 1) {
            throw new FlException("Only_a_single_entity_is_allowed");
        }
        List<ModelEntity> list = new ArrayList<ModelEntity>();
        list.add(go);
        checkAllowedObjects(list);
        GeomFeature fp = getGeom().getFeatureOfObject(go.tag());
        GeomEntitySet ges = findGeomSet(go.tag());
        boolean newObject = ges == null;
        boolean createdMyGeom = false;
        final int dim = getDim();
        int n = 0;
        GeomObject mygo;
        if (newObject) {
            if (selFilter != null && selFilter.singleSelection() && getObjects().size() == 1) {
                throw new FlException("Only_a_single_object_is_allowed");
            }
            if (go.getAssocID() != null && go.getGeomnative().isExisting()) {
                mygo = getGeom().createFreeGeomObject(go.tag());
                createdMyGeom = true;
                n = go.getNEntities()[dim];
            } else {
                mygo = null;
            }
            ges = ModelFactory.eINSTANCE.createGeomEntitySet();
            ges.setGeom(go);
            ges.setGeomOK(fp.isBuilt());
            ges.setMyGeom(mygo);
            ges.setDomains(new CsBitSet(n+1));
        } else {
            mygo = ges.getMyGeom();
        }
        // For sets with explicit bits, the bits are resized and bnd is validated. With a my-geom,
        // n is the count of the new object or of the stored copy. Zero or negative numbers always
        // throw, and numbers above n throw unless permissive: with n 4, 0 throws and 5 throws only
        // when not permissive. Without a my-geom, n grows to the largest number given, so bnd {3,
        // 7} gives 8 slots.
        if (!ges.isAllgeom()) {
            CsBitSet ldomains = ges.getDomains();
            assert ldomains != null;
            if (mygo != null) {
                if (createdMyGeom) {
                    n = go.getNEntities()[dim];
                } else {
                    n = mygo.getNEntities()[dim];
                }
                ldomains.resize(n+1);
                for (int i = 0; i < bnd.length; i++) {
                    if (bnd[i] <= 0 || bnd[i] > n && !isPermissive()) { 
                        throw new IllegalArgumentException("Illegal_input_vector.");
                    }
                }
            } else {
                n = 0;
                for (int i = 0; i < bnd.length; i++) {
                    if (bnd[i] <= 0) {
                        throw new IllegalArgumentException("Illegal_input_vector.");
                    }
                    n = Math.max(bnd[i], n);
                }
                ldomains.resize(n+1);
            }
            ges.setDomains(ldomains);
        }
        // The set joins the list only after validation. setNativeMyGeom must come after that,
        // because applyNativeGeom finds the set by tag in the list.
        if (newObject) {
            getObjects().add(ges);
        }
        if (createdMyGeom) {
            setNativeMyGeom(go.tag());
            mygo.setAssocIDNewRef(go.getAssocID());
        }
        return ges;
    }

    /**
     * Copies the selected object's native geometry into the set's my-geom; the set must exist and
     * hold a my-geom.
     */
    private void applyNativeGeom(String geomName) {
        GeomEntitySet ges = findGeomSet(geomName);
        GeomObject mygo = ges.getMyGeom();
        mygo.getGeomnative().setGeom(ges.getGeom().getGeom());
    }
    
    /**
     * Resolves nameInScope with the flag false through the sequence implementation and returns the
     * found object's tag.
     */
    protected String getObjectTag(String nameInScope) {
        return ((GeomSequenceImpl)getGeom()).getObject(nameInScope, false, getHelpText()).tag();
    }
    
    /**
     * Disposes each listed set's my-geom before the sets are removed from the list.
     */
    protected void disposeSets(List<GeomEntitySet> removeList) {
        for (GeomEntitySet ges : removeList) {
            GeomObjectImpl mygo = (GeomObjectImpl) ges.getMyGeom();
            if (mygo != null) {
                mygo.disposeThis(false);
            }
        }
        getObjects().removeAll(removeList);
    }
    
    /**
     * Single-set form of disposeSets.
     */
    private void removeSet(GeomEntitySet ges) {
        GeomObjectImpl mygo = (GeomObjectImpl) ges.getMyGeom();
        if (mygo != null) {
            mygo.disposeThis(false);
        }
        getObjects().remove(ges);
    }
    
    /**
     * With keepName true only the superclass disposal runs. Otherwise every set's my-geom copy is
     * disposed too, while the sets themselves stay in the list.
     */
    @Override
    public void disposeThis(boolean keepName) {
        super.disposeThis(keepName);
        if (keepName) {
            return;
        }

        for (GeomEntitySet list : getObjects()) {
            GeomObjectImpl mygo = (GeomObjectImpl) list.getMyGeom();
            if (mygo != null) {
                mygo.disposeThis(keepName);
            }
        }
    }

    @Override
    protected String getOwnModel() {
        return null;
    }



    /**
     * For each object set and each requested dimension, appends the unfiltered entity numbers in
     * braces when the dimension is this selection's. Other dimensions append "{}", and a
     * FlException appends BADSEL. Feature sets are skipped and no separator goes between groups,
     * so dims {1, 2} with getDim() 2 and bits 3 and 5 give "{}{3,5}".
     */
    protected String formatEntities(int[] dims) {
        StringBuilder sb = new StringBuilder();
        for (GeomEntitySet es : getObjects()) {
            GeomObject go = es.getGeom();
            if (go == null) {
                continue;
            }
            for (int dim : dims) {
                try {
                    if (dim == getDim()) {
                        int[] ent = this.filterEntities(es, go, false);
                        sb.append("{");
                        String sep = "";
                        for (int e : ent) {
                            sb.append(sep);
                            sb.append(e);
                            sep = ",";
                        }
                        sb.append("}");
                    } else {
                        sb.append("{}");
                    }

                } catch (FlException fe) {
                    sb.append("BADSEL");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Tries the filter's mapping first, then the model's geometry of that name, and returns null
     * when neither knows it.
     */
    protected GeomSequence resolveGeom2(String geomName) {
        GeomSequenceWrapper ret = null;
        ISelectionFilter filter = getSelectionFilter();
        if (filter != null) {
            ret = filter.resolveEMFGeometry(geomName);
        }

        if (ret == null) {
            ret = getModel().geom(geomName);
        }
        return ret != null ? ret.getWrappedGeomSequence() : null;
    }
}
