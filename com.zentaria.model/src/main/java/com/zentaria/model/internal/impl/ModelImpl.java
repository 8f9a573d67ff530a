package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.ServerManager;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.automodeling.IAutoMeshProvider;
import com.zentaria.model.automodeling.IAutoMeshSuggestion;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.IExportBackend;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.BatchList;
import com.zentaria.model.internal.CapeOpen;
import com.zentaria.model.internal.Coeff;
import com.zentaria.model.internal.CoeffList;
import com.zentaria.model.internal.Constr;
import com.zentaria.model.internal.ConstrList;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.CplList;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.ElementSet;
import com.zentaria.model.internal.ElementSetList;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.ExprList;
import com.zentaria.model.internal.Field;
import com.zentaria.model.internal.FieldList;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.FileResourceList;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.FrameFeature;
import com.zentaria.model.internal.FrameList;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomList;
import com.zentaria.model.internal.GeomManagerNative;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Init;
import com.zentaria.model.internal.InitList;
import com.zentaria.model.internal.IntRule;
import com.zentaria.model.internal.IntRuleFeature;
import com.zentaria.model.internal.IntRuleList;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MaterialList;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshList;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelNodeList;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ModelParam;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.MultigridLevel;
import com.zentaria.model.internal.MultiphysicsContributor;
import com.zentaria.model.internal.NativeUtil;
import com.zentaria.model.internal.Ode;
import com.zentaria.model.internal.OdeList;
import com.zentaria.model.internal.OptSequence;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.PairList;
import com.zentaria.model.internal.PhysicsList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.ProbeFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointDataList;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.SelectionList;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.internal.ShapeFeature;
import com.zentaria.model.internal.ShapeList;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.StudyList;
import com.zentaria.model.internal.UnitSystem;
import com.zentaria.model.internal.UnitSystemList;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.ViewList;
import com.zentaria.model.internal.Weak;
import com.zentaria.model.internal.WeakList;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelContentAdapter;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.MultiphysicsEvent;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.impl.PhysicsImpl;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.properties.ModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.DeformedConfigUtil;
import com.zentaria.model.util.LoadExpressionUpdater40;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelPostUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.NativeParams;
import com.zentaria.nativeutil.dependency.DependencyCache;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.ConstraintList;
import com.zentaria.nativeutil.properties.DependentValue;
import com.zentaria.nativeutil.properties.EntityPropOptions;
import com.zentaria.nativeutil.properties.IntProperty;
import com.zentaria.nativeutil.properties.MinValueConstraint;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.nativeutil.properties.UnitConstraint;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.FontSettings;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.LocalizedText;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.StringUtil;
import com.zentaria.util.validation.ModelValidator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Model</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getStudy <em>Study</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getFrame <em>Frame</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getWeak <em>Weak</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getSelection <em>Selection</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getView <em>View</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getField <em>Field</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getBatch <em>Batch</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getConstr <em>Constr</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getExpr <em>Expr</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getInit <em>Init</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getMesh <em>Mesh</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getModelNode <em>Model Node</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getOde <em>Ode</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getFile <em>File</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getZentariaVersion <em>Zentaria Version</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getBaseSystem <em>Base System</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getConverter <em>Converter</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getSavePointDisposed <em>Save Point Disposed</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getSavePointData <em>Save Point Data</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getModelPath <em>Model Path</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getFontfamily <em>Fontfamily</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getFontsize <em>Fontsize</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getUri <em>Uri</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getSrl <em>Srl</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#isReImported <em>Re Imported</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getGeom <em>Geom</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getShape <em>Shape</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getCoeff <em>Coeff</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getMaterial <em>Material</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getCpl <em>Cpl</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getPhysics <em>Physics</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getOpt <em>Opt</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getResult <em>Result</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getSol <em>Sol</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getIntrule <em>Intrule</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getElem <em>Elem</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getElementset <em>Elementset</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getRenderEventManager <em>Render Event Manager</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getModelEventManager <em>Model Event Manager</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getHist <em>Hist</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getGeomManagerNative <em>Geom Manager Native</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getUnitsystem <em>Unitsystem</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getCoordsys <em>Coordsys</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getMultiphysicsEventHandlers <em>Multiphysics Event Handlers</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getParam <em>Param</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getNativeUtil <em>Native Util</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getSavePointTags <em>Save Point Tags</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#isSavePoint <em>Save Point</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getSavedInVersion <em>Saved In Version</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getModelImageName <em>Model Image Name</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getGuiModelFile <em>Gui Model File</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getPair <em>Pair</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getCapeopen <em>Capeopen</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getProbe <em>Probe</em>}</li>
 *   <li>{@link com.zentaria.model.internal.impl.ModelImpl#getFunc <em>Func</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ModelImpl extends ModelEntityImpl implements Model {
    private Boolean meshextendActive = false;
    private boolean meshInterior;
    private Map<String, Integer> mcaseIndices;
    boolean selectionCacheEnabled = false;
    private DependencyCache dependencyCache = null;
    boolean attributesDecrypted = false;
    private boolean createReset = false;
    
    protected ModelImpl() {
        super();
    }
    
    @Override
    public void doInitialize() {
        initializeModel();
        String filePath = tag();
        if (filePath == null) {
            filePath = "";
        }

        URI fileURI = URI.createFileURI(filePath);
        ResourceSet resourceSet = new ResourceSetImpl();
        Resource resource = resourceSet.createResource(fileURI);
        if (resource == null) {
            resource = new XMIResourceImpl(fileURI);
            resourceSet.getResources().add(resource);
        }
        resource.getContents().add(this);

        if (!"Local".equals(tag())) {
            Preferences prefs = Preferences.getInstance();
            String fontfamily = prefs.getPreference("graphics.font.family");
            int fontsize = prefs.getFontSize();
            setFontfamily(fontfamily);
            setFontsize(fontsize);
            FontSettings si = FontSettings.getInstance();
            si.reset();
            si.setFamily(fontfamily);
            si.setSize(fontsize);
        }
    }

    public void initialize(Resource resource) {
        initDefaults2();
        initializeModel();

        if (resource != null) {
            resource.getContents().add(this);
        }
    }

    private void initializeModel() {
        setHist(ModelFactory.eINSTANCE.createHistory());
        setGeomManagerNative(ModelFactory.eINSTANCE.createGeomManagerNative());
        getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
        getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());

        initFeatureLists();

        if (tag() != null) {
            name("Untitled.mph");
        }

        eAdapters().add(new ModelContentAdapter(this));
    }

    void getModifiedBy() {
        if (getModelNode().size() == 0) {
            modelNode().create("mod1");
        }
    }

    @Override
    protected void preReInitialize() {
        SelectionModelUtil.byPassUsedNamedSelectionCheck(this, true);
    }

    @Override
    protected void postReInitialize() {
        SelectionModelUtil.byPassUsedNamedSelectionCheck(this, false);
    }

    @Override
    public void reInitializeThis(boolean internal) {
        if (internal) {
            initFeatureLists();
        }

        if (!hasContentAdapter()) {
            eAdapters().add(new ModelContentAdapter(this));
        }
        
        if (internal) {
            for (PrimitiveModelEntity multiphysicsEventHandler : getMultiphysicsEventHandlers()) {
                getModelEventManager().addRemovalHandlerOfMultiphysicsEventHandler(multiphysicsEventHandler);
            }
        }

        if (!isSavePoint()) {
            FontSettings si = FontSettings.getInstance();
            si.reset();
            if (getFontfamily() == null) {
                Preferences prefs = Preferences.getInstance();
                setFontfamily(prefs.getPreference("graphics.font.family"));
                setFontsize(Integer.valueOf(prefs.getPreference("graphics.font.size")));
            }
            si.setFamily(getFontfamily());
            si.setSize(getFontsize());
        }
    }

    @Override
    public void disposeThis(boolean removeParent) {
        if (!removeParent && !isSavePoint()) {
            String imagePath = getModelImageName();
            if (imagePath != null) {
                File f = new File(imagePath);
                f.delete();
            }

            List<String> tags = new ArrayList<String>();
            tags.addAll(getSavePointTags());
            for (String tag : tags) {
                disposeSavePointModel(tag, true);
            }
        }
    }

    private void initFeatureLists() {
    	study();
    	batch();        
        variable();
        cpl();
        geom();
        physics();
        mesh();
        sol();
        func();
        probe();
        material();
        frame();
        result().dataset();
        result().export();
        result().numerical();
        result().table();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MODEL;
    }

    @Override
    ModelEntity applyTag(String name) {
        // double check name validity
        if (ArrayUtil.contains(ModelInternalUtil.tags(), name) && !ModelInternalUtil.isLocalModel(this)) {
            FlException exception = new FlException("An_object_with_the_given_name_already_exists");
            exception.addParameterPair("Name", name);
            throw exception;
        }

        return super.applyTag(name);
    }

	public StudyList getStudyGen() {
		return (StudyList)eGet(ModelPackage.Literals.MODEL__STUDY, true);
	}
	
	public void setStudy(StudyList newStudy) {
		eSet(ModelPackage.Literals.MODEL__STUDY, newStudy);
	}

	@Override
	boolean isEffectivelyActive() {
		return true;
	}
	
	public StudyList getStudy() {
		if (getStudyGen() == null) {
			StudyList myStudy = ModelFactory.eINSTANCE.createStudyList();
			myStudy.setModel(this);
			((StudyListImpl)myStudy).initialize();
			setStudy(myStudy);
		}
		return getStudyGen();
	}

	public FrameList getFrame() {
		if (getFrameGen() == null) {
			FrameList frame = ModelFactory.eINSTANCE.createFrameList();
			frame.setModel(this);
			setFrame(frame);
    		((FrameListImpl)frame).initialize();
		}
		return getFrameGen();
	}
	
	public FrameList getFrameGen() {
		return (FrameList)eGet(ModelPackage.Literals.MODEL__FRAME, true);
	}
	
	public void setFrame(FrameList newFrame) {
		eSet(ModelPackage.Literals.MODEL__FRAME, newFrame);
	}
	
	public WeakList getWeak() {
		WeakList values = getWeakGen();
        if (values == null) {
            values = ModelFactory.eINSTANCE.createWeakList();
            values.setModel(this);
            ((WeakListImpl)values).initialize();
            setWeak(values);
        }
        return values;
	}
	
	public WeakList getWeakGen() {
		return (WeakList)eGet(ModelPackage.Literals.MODEL__WEAK, true);
	}
	
	public void setWeak(WeakList newWeak) {
		eSet(ModelPackage.Literals.MODEL__WEAK, newWeak);
	}
	
	public SelectionList getSelection() {
		if (getSelectionGen() == null) {
			SelectionList selection = ModelFactory.eINSTANCE.createSelectionList();
			selection.setModel(this);
			setSelection(selection);
    		((SelectionListImpl)selection).initialize();
		}
		return getSelectionGen();
	}
	
	public SelectionList getSelectionGen() {
		return (SelectionList)eGet(ModelPackage.Literals.MODEL__SELECTION, true);
	}
	
	public void setSelection(SelectionList newSelection) {
		eSet(ModelPackage.Literals.MODEL__SELECTION, newSelection);
	}
	
	public ViewList getView() {
		if (getViewGen() == null) {
			ViewList view = ModelFactory.eINSTANCE.createViewList();
			view.setModel(this);
			setView(view);
    		((ViewListImpl)view).initialize();
		}
		return getViewGen();
	}
	
	public ViewList getViewGen() {
		return (ViewList)eGet(ModelPackage.Literals.MODEL__VIEW, true);
	}
	
	public void setView(ViewList newView) {
		eSet(ModelPackage.Literals.MODEL__VIEW, newView);
	}
	
	public FieldList getField() {
		if (getFieldGen() == null) {
			FieldList myField = ModelFactory.eINSTANCE.createFieldList();
			myField.setModel(this);
			setField(myField);
    		((FieldListImpl)myField).initialize();
		}
		return getFieldGen();
	}
	
	public FieldList getFieldGen() {
		return (FieldList)eGet(ModelPackage.Literals.MODEL__FIELD, true);
	}
	
	public void setField(FieldList newField) {
		eSet(ModelPackage.Literals.MODEL__FIELD, newField);
	}

	public BatchList getBatch() {
		if (getBatchGen() == null) {
			BatchList values = ModelFactory.eINSTANCE.createBatchList();
			values.setModel(this);
			values.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
			values.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
			setBatch(values);
    		((BatchListImpl)values).initialize();
		}
		return getBatchGen();
	}
	
	public BatchList getBatchGen() {
		return (BatchList)eGet(ModelPackage.Literals.MODEL__BATCH, true);
	}
	
	public void setBatch(BatchList newBatch) {
		eSet(ModelPackage.Literals.MODEL__BATCH, newBatch);
	}
	
	public ConstrList getConstr() {
		if (getConstrGen() == null) {
			ConstrList constr = ModelFactory.eINSTANCE.createConstrList();
			constr.setModel(this);
			setConstr(constr);
    		((ConstrListImpl)constr).initialize();
		}
		return getConstrGen();
	}
	
	public ConstrList getConstrGen() {
		return (ConstrList)eGet(ModelPackage.Literals.MODEL__CONSTR, true);
	}
	
	public void setConstr(ConstrList newConstr) {
		eSet(ModelPackage.Literals.MODEL__CONSTR, newConstr);
	}
	
	public ExprList getExpr() {
		if (getExprGen() == null) {
			ExprList expr = ModelFactory.eINSTANCE.createExprList();
			expr.setModel(this);
			((ExprListImpl)expr).initialize();
			setExpr(expr);
		}
		return getExprGen();
	}
	
	public ExprList getExprGen() {
		return (ExprList)eGet(ModelPackage.Literals.MODEL__EXPR, true);
	}
	
	public void setExpr(ExprList newExpr) {
		eSet(ModelPackage.Literals.MODEL__EXPR, newExpr);
	}
	
	public InitList getInit() {
		if (getInitGen() == null) {
			InitList newVar = ModelFactory.eINSTANCE.createInitList();
			newVar.setModel(this);
			setInit(newVar);
    		((InitListImpl)newVar).initialize();
		}
		return getInitGen();
	}
	
	public InitList getInitGen() {
		return (InitList)eGet(ModelPackage.Literals.MODEL__INIT, true);
	}
	
	public void setInit(InitList newInit) {
		eSet(ModelPackage.Literals.MODEL__INIT, newInit);
	}
	
	public MeshList getMesh() {
		if (getMeshGen() == null) {
			MeshList mesh = ModelFactory.eINSTANCE.createMeshList();
			mesh.setModel(this);
			setMesh(mesh);
    		((MeshListImpl)mesh).initialize();
		}
		return getMeshGen();
	}
	
	public MeshList getMeshGen() {
		return (MeshList)eGet(ModelPackage.Literals.MODEL__MESH, true);
	}
	
	public void setMesh(MeshList newMesh) {
		eSet(ModelPackage.Literals.MODEL__MESH, newMesh);
	}

	public ModelNodeList getModelNode() {
		if (getModelNodeGen() == null) {
			ModelNodeList models = ModelFactory.eINSTANCE.createModelNodeList();
			models.setModel(this);
			setModelNode(models);
		}
		return getModelNodeGen();
	}
	
	public ModelNodeList getModelNodeGen() {
		return (ModelNodeList)eGet(ModelPackage.Literals.MODEL__MODEL_NODE, true);
	}
	
	public void setModelNode(ModelNodeList newModelNode) {
		eSet(ModelPackage.Literals.MODEL__MODEL_NODE, newModelNode);
	}
	
	public OdeList getOde() {
		if (getOdeGen() == null) {
			OdeList newOde = ModelFactory.eINSTANCE.createOdeList();
			newOde.setModel(getModel());
			setOde(newOde);
    		((OdeListImpl)newOde).initialize();
		}
		return getOdeGen();
	}
	
	public OdeList getOdeGen() {
		return (OdeList)eGet(ModelPackage.Literals.MODEL__ODE, true);
	}
	
	public void setOde(OdeList newOde) {
		eSet(ModelPackage.Literals.MODEL__ODE, newOde);
	}
	
	public FileResourceList getFile() {
		FileResourceList values = getFileGen();
		if (values == null) {
			values = ModelFactory.eINSTANCE.createFileResourceList();
            values.setModel(getModel());
            setFile(values);
		}
		return values;
	}
	
	public FileResourceList getFileGen() {
		return (FileResourceList)eGet(ModelPackage.Literals.MODEL__FILE, true);
	}
	
	public void setFile(FileResourceList newFile) {
		eSet(ModelPackage.Literals.MODEL__FILE, newFile);
	}
	
	public String getZentariaVersion() {
		String result = getZentariaVersionGen();
		if (result == null) {
			String modelPath = computeFilePath();
			if (modelPath != null && modelPath.length() != 0) {
				// this is a loaded or saved model
				if (ModelManager.isPre40Model(new File(modelPath))) {
					result = "ZENTARIA V3.5a";
				} else {
					int version = getSavedInVersion();
					if (version < 20) {
						result = "ZENTARIA V4.0 Beta 1";
					} else {
					    result = "ZENTARIA V4.0 Beta 2";	
					}
					
					if (version != 24 && version != 0) {
						result = result + " snapshot";
					}
				}
			} else {
				// we know nothing so we set it to current version
				result = FlVersion.currentVersionLongString();
			}
			setZentariaVersion(result);
		}
		return result;
	}
	
	public String getZentariaVersionGen() {
		return (String)eGet(ModelPackage.Literals.MODEL__ZENTARIA_VERSION, true);
	}
	
	public void setZentariaVersion(String newZentariaVersion) {
		eSet(ModelPackage.Literals.MODEL__ZENTARIA_VERSION, newZentariaVersion);
	}
	
	public String getBaseSystem() {
		return (String)eGet(ModelPackage.Literals.MODEL__BASE_SYSTEM, true);
	}
	
	public void setBaseSystem(String newBaseSystem) {
		eSet(ModelPackage.Literals.MODEL__BASE_SYSTEM, newBaseSystem);
	}
	
	@Override
	public IUnitConverter getConverter() {
		IUnitConverter result = getConverterGen();
		if (result == null) {
			result = new UnitConverter(new ModelView(this), null);
			setConverter(result);
		}
		return result;
	}
	
	public IUnitConverter getConverterGen() {
		return (IUnitConverter)eGet(ModelPackage.Literals.MODEL__CONVERTER, true);
	}
	
	public void setConverter(IUnitConverter newConverter) {
		eSet(ModelPackage.Literals.MODEL__CONVERTER, newConverter);
	}
	
	public EList<String> getSavePointDisposed() {
		return (EList<String>)eGet(ModelPackage.Literals.MODEL__SAVE_POINT_DISPOSED, true);
	}
	
	public SavePointDataList getSavePointData() {
		SavePointDataList result = getSavePointDataGen();
		if (result == null) {
			result = ModelFactory.eINSTANCE.createSavePointDataList();
			result.setModel(this);
            ((SavePointDataListImpl)result).initialize();
			setSavePointData(result);
		}
		return result;
	}
	
	public SavePointDataList getSavePointDataGen() {
		return (SavePointDataList)eGet(ModelPackage.Literals.MODEL__SAVE_POINT_DATA, true);
	}
	
	public void setSavePointData(SavePointDataList newSavePointData) {
		eSet(ModelPackage.Literals.MODEL__SAVE_POINT_DATA, newSavePointData);
	}
	
	public String getModelPath() {
		return (String)eGet(ModelPackage.Literals.MODEL__MODEL_PATH, true);
	}
	
	public void setModelPath(String newModelPath) {
		eSet(ModelPackage.Literals.MODEL__MODEL_PATH, newModelPath);
	}
	
	public String getFontfamily() {
		return (String)eGet(ModelPackage.Literals.MODEL__FONTFAMILY, true);
	}
	
	public void setFontfamily(String newFontfamily) {
		eSet(ModelPackage.Literals.MODEL__FONTFAMILY, newFontfamily);
	}
	
	public int getFontsize() {
		return (Integer)eGet(ModelPackage.Literals.MODEL__FONTSIZE, true);
	}
	
	public void setFontsize(int newFontsize) {
		eSet(ModelPackage.Literals.MODEL__FONTSIZE, newFontsize);
	}
	
	public URI getUri() {
		return (URI)eGet(ModelPackage.Literals.MODEL__URI, true);
	}
	
	public void setUri(URI newUri) {
		eSet(ModelPackage.Literals.MODEL__URI, newUri);
	}
	
	public String getSrl() {
		return (String)eGet(ModelPackage.Literals.MODEL__SRL, true);
	}
	
	public void setSrl(String newSrl) {
		eSet(ModelPackage.Literals.MODEL__SRL, newSrl);
	}
	
	public boolean isReImported() {
		return (Boolean)eGet(ModelPackage.Literals.MODEL__RE_IMPORTED, true);
	}
	
	public void setReImported(boolean newReImported) {
		eSet(ModelPackage.Literals.MODEL__RE_IMPORTED, newReImported);
	}
	
	public GeomList getGeom() {
		if (getGeomGen() == null) {
			GeomList geomList = ModelFactory.eINSTANCE.createGeomList();
			geomList.setModel(this);
			setGeom(geomList);
			((GeomListImpl)geomList).initialize();
		}
		return getGeomGen();
	}
	
	public GeomList getGeomGen() {
		return (GeomList)eGet(ModelPackage.Literals.MODEL__GEOM, true);
	}
	
	public void setGeom(GeomList newGeom) {
		eSet(ModelPackage.Literals.MODEL__GEOM, newGeom);
	}
	
	public ShapeList getShape() {
		if (getShapeGen() == null) {
			ShapeList shapeList = ModelFactory.eINSTANCE.createShapeList();
			shapeList.setModel(this);
			setShape(shapeList);
	        ((ShapeListImpl)shapeList).initialize();
		}
		return getShapeGen();
	}
	
	public ShapeList getShapeGen() {
		return (ShapeList)eGet(ModelPackage.Literals.MODEL__SHAPE, true);
	}
	
	public void setShape(ShapeList newShape) {
		eSet(ModelPackage.Literals.MODEL__SHAPE, newShape);
	}
	
	public CoeffList getCoeff() {
		if (getCoeffGen() == null) {
			CoeffList coeffList = ModelFactory.eINSTANCE.createCoeffList();
			coeffList.setModel(this);
			setCoeff(coeffList);
	        ((CoeffListImpl)coeffList).initialize();
		}
		return getCoeffGen();
	}
	
	public CoeffList getCoeffGen() {
		return (CoeffList)eGet(ModelPackage.Literals.MODEL__COEFF, true);
	}
	
	public void setCoeff(CoeffList newCoeff) {
		eSet(ModelPackage.Literals.MODEL__COEFF, newCoeff);
	}
	
	public MaterialList getMaterial() {
		if (getMaterialGen() == null) {
			MaterialList materialList = ModelFactory.eINSTANCE.createMaterialList();
			materialList.setModel(this);
			setMaterial(materialList);
	        ((MaterialListImpl)materialList).initialize();
		}
		return getMaterialGen();
	}
	
	public MaterialList getMaterialGen() {
		return (MaterialList)eGet(ModelPackage.Literals.MODEL__MATERIAL, true);
	}
	
	public void setMaterial(MaterialList newMaterial) {
		eSet(ModelPackage.Literals.MODEL__MATERIAL, newMaterial);
	}
	
	public CplList getCpl() {
		if (getCplGen() == null) {
			CplList cpl = ModelFactory.eINSTANCE.createCplList();
            cpl.setModel(this);
            ((CplListImpl)cpl).initialize();
            setCpl(cpl);
		}
		return getCplGen();
	}
	
	public CplList getCplGen() {
		return (CplList)eGet(ModelPackage.Literals.MODEL__CPL, true);
	}
	
	public void setCpl(CplList newCpl) {
		eSet(ModelPackage.Literals.MODEL__CPL, newCpl);
	}
	
	public PhysicsList getPhysics() {
		PhysicsList result = getPhysicsGen();
		if (result == null) {
			result = ModelFactory.eINSTANCE.createPhysicsList();
			result.setModel(this);
            setPhysics(result);
            ((PhysicsListImpl)result).initialize();
		}
		return result;
	}
	
	public PhysicsList getPhysicsGen() {
		return (PhysicsList)eGet(ModelPackage.Literals.MODEL__PHYSICS, true);
	}
	
	public void setPhysics(PhysicsList newPhysics) {
		eSet(ModelPackage.Literals.MODEL__PHYSICS, newPhysics);
	}
	
	public OptSequence getOpt() {
		OptSequence result = getOptGen();
		if (result == null) {
    		result = ModelFactory.eINSTANCE.createOptSequence();
    		result.tag("optsequence");
    		result.setModelRef(this);
    		((OptSequenceImpl)result).initialize();
			setOpt(result);
		}
		return result;
	}
	
	public OptSequence getOptGen() {
		return (OptSequence)eGet(ModelPackage.Literals.MODEL__OPT, true);
	}
	
	public void setOpt(OptSequence newOpt) {
		eSet(ModelPackage.Literals.MODEL__OPT, newOpt);
	}
	
	public Results getResult() {
		Results results = getResultGen();
		if (results == null) {
			results = ModelFactory.eINSTANCE.createResults();
			results.setModel(this);
	    	results.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
            results.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
    	    setResult(results);
            ((ResultsImpl)results).initialize();
    	}
        return getResultGen();
	}
	
	public Results getResultGen() {
		return (Results)eGet(ModelPackage.Literals.MODEL__RESULT, true);
	}
	
	public void setResult(Results newResult) {
		eSet(ModelPackage.Literals.MODEL__RESULT, newResult);
	}
	
	public SolverSequenceList getSol() {
		if (getSolGen() == null) {
			SolverSequenceList solverSequenceList = ModelFactory.eINSTANCE.createSolverSequenceList();
			solverSequenceList.setModel(this);
			setSol(solverSequenceList);
		}
		return getSolGen();
	}
	
	public SolverSequenceList getSolGen() {
		return (SolverSequenceList)eGet(ModelPackage.Literals.MODEL__SOL, true);
	}
	
	public void setSol(SolverSequenceList newSol) {
		eSet(ModelPackage.Literals.MODEL__SOL, newSol);
	}
	
	public IntRuleList getIntrule() {
		if (getIntruleGen() == null) {
			IntRuleList integrationRuleList = ModelFactory.eINSTANCE.createIntRuleList();
			integrationRuleList.setModel(this);
			((IntRuleListImpl)integrationRuleList).initialize();
			setIntrule(integrationRuleList);
		}
		return getIntruleGen();
	}
	
	public IntRuleList getIntruleGen() {
		return (IntRuleList)eGet(ModelPackage.Literals.MODEL__INTRULE, true);
	}
	
	public void setIntrule(IntRuleList newIntrule) {
		eSet(ModelPackage.Literals.MODEL__INTRULE, newIntrule);
	}
	
	public ElemList getElem() {
		if (getElemGen() == null) {
			ElemList elemList = ModelFactory.eINSTANCE.createElemList();
			elemList.setModel(this);
			setElem(elemList);
		}
		return getElemGen();
	}
	
	public ElemList getElemGen() {
		return (ElemList)eGet(ModelPackage.Literals.MODEL__ELEM, true);
	}
	
	public void setElem(ElemList newElem) {
		eSet(ModelPackage.Literals.MODEL__ELEM, newElem);
	}
	
	public ElementSetList getElementset() {
		if (getElementsetGen() == null) {
			ElementSetList elementSet = ModelFactory.eINSTANCE.createElementSetList();
			elementSet.setModel(this);
			setElementset(elementSet);
			((ElementSetListImpl)elementSet).initialize();
		}
		return getElementsetGen();
	}
	
	public ElementSetList getElementsetGen() {
		return (ElementSetList)eGet(ModelPackage.Literals.MODEL__ELEMENTSET, true);
	}
	
	public void setElementset(ElementSetList newElementset) {
		eSet(ModelPackage.Literals.MODEL__ELEMENTSET, newElementset);
	}
	
	public RenderDataEventManager getRenderEventManager() {
		return (RenderDataEventManager)eGet(ModelPackage.Literals.MODEL__RENDER_EVENT_MANAGER, true);
	}
	
	public void setRenderEventManager(RenderDataEventManager newRenderEventManager) {
		eSet(ModelPackage.Literals.MODEL__RENDER_EVENT_MANAGER, newRenderEventManager);
	}
	
	public ModelEventManager getModelEventManager() {
		if (getModelEventManagerGen() == null) {
			setModelEventManager(new ModelEventManager(this));
		}
		return getModelEventManagerGen();
	}
	
	public ModelEventManager getModelEventManagerGen() {
		return (ModelEventManager)eGet(ModelPackage.Literals.MODEL__MODEL_EVENT_MANAGER, true);
	}
	
	public void setModelEventManager(ModelEventManager newModelEventManager) {
		eSet(ModelPackage.Literals.MODEL__MODEL_EVENT_MANAGER, newModelEventManager);
	}
	
	public History getHist() {
		return (History)eGet(ModelPackage.Literals.MODEL__HIST, true);
	}
	
	public void setHist(History newHist) {
		eSet(ModelPackage.Literals.MODEL__HIST, newHist);
	}
	
	public GeomManagerNative getGeomManagerNative() {
		return (GeomManagerNative)eGet(ModelPackage.Literals.MODEL__GEOM_MANAGER_NATIVE, true);
	}
	
	public void setGeomManagerNative(GeomManagerNative newGeomManagerNative) {
		eSet(ModelPackage.Literals.MODEL__GEOM_MANAGER_NATIVE, newGeomManagerNative);
	}
	
	public UnitSystemList getUnitsystem() {
		if (getUnitsystemGen() == null) {
			UnitSystemList newUnitSystem = ModelFactory.eINSTANCE.createUnitSystemList();
			newUnitSystem.setModel(this);
			setUnitsystem(newUnitSystem);
		}
        return getUnitsystemGen();
	}
	
	public UnitSystemList getUnitsystemGen() {
		return (UnitSystemList)eGet(ModelPackage.Literals.MODEL__UNITSYSTEM, true);
	}
	
	public void setUnitsystem(UnitSystemList newUnitsystem) {
		eSet(ModelPackage.Literals.MODEL__UNITSYSTEM, newUnitsystem);
	}
	
	public CoordsysList getCoordsys() {
		CoordsysList result = getCoordsysGen();
		if (result == null) {
			result = ModelFactory.eINSTANCE.createCoordsysList();
			result.setModel(this);
			setCoordsys(result);
			((CoordsysListImpl)result).initialize();
		}
		return result;
	}
	
	public CoordsysList getCoordsysGen() {
		return (CoordsysList)eGet(ModelPackage.Literals.MODEL__COORDSYS, true);
	}
	
	public void setCoordsys(CoordsysList newCoordsys) {
		eSet(ModelPackage.Literals.MODEL__COORDSYS, newCoordsys);
	}
	
	public EList<PrimitiveModelEntity> getMultiphysicsEventHandlers() {
		return (EList<PrimitiveModelEntity>)eGet(ModelPackage.Literals.MODEL__MULTIPHYSICS_EVENT_HANDLERS, true);
	}
	
	public ModelParam getParam() {
		ModelParam values = getParamGen();
		if (values == null) {
			values = ModelFactory.eINSTANCE.createModelParam();
			values.tag("param");
			values.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
			values.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
			setParam(values);
			((ModelParamImpl)values).initialize();
		}
		return values;
	}
	
	public ModelParam getParamGen() {
		return (ModelParam)eGet(ModelPackage.Literals.MODEL__PARAM, true);
	}
	
	public void setParam(ModelParam newParam) {
		eSet(ModelPackage.Literals.MODEL__PARAM, newParam);
	}
	
	public NativeUtil getNativeUtilGen() {
		return (NativeUtil)eGet(ModelPackage.Literals.MODEL__NATIVE_UTIL, true);
	}
	
	public NativeUtil getNativeUtil() {
		NativeUtil values = getNativeUtilGen();
		if (values == null) {
			values = ModelFactory.eINSTANCE.createNativeUtil();
			setNativeUtil(values);
		}
		return values;
	}
	
	public void setNativeUtil(NativeUtil newNativeUtil) {
		eSet(ModelPackage.Literals.MODEL__NATIVE_UTIL, newNativeUtil);
	}
	
	public EList<String> getSavePointTags() {
		return (EList<String>)eGet(ModelPackage.Literals.MODEL__SAVE_POINT_TAGS, true);
	}
	
	public boolean isSavePoint() {
		return (Boolean)eGet(ModelPackage.Literals.MODEL__SAVE_POINT, true);
	}
	
	public void setSavePoint(boolean newSavePoint) {
		eSet(ModelPackage.Literals.MODEL__SAVE_POINT, newSavePoint);
	}
	
	public int getSavedInVersion() {
		return (Integer)eGet(ModelPackage.Literals.MODEL__SAVED_IN_VERSION, true);
	}

	public void setSavedInVersion(int newSavedInVersion) {
		eSet(ModelPackage.Literals.MODEL__SAVED_IN_VERSION, newSavedInVersion);
	}
	
	public String getModelImageName() {
		return (String)eGet(ModelPackage.Literals.MODEL__MODEL_IMAGE_NAME, true);
	}

	public void setModelImageName(String newModelImageName) {
		eSet(ModelPackage.Literals.MODEL__MODEL_IMAGE_NAME, newModelImageName);
	}
	
	public String getGuiModelFile() {
		return (String)eGet(ModelPackage.Literals.MODEL__GUI_MODEL_FILE, true);
	}
	
	public void setGuiModelFile(String newGuiModelFile) {
		eSet(ModelPackage.Literals.MODEL__GUI_MODEL_FILE, newGuiModelFile);
	}
	
	public PairList getPairGen() {
		return (PairList)eGet(ModelPackage.Literals.MODEL__PAIR, true);
	}
	
	public PairList getPair() {
		PairList values = getPairGen();
		if (values == null) {
			values = ModelFactory.eINSTANCE.createPairList();
            values.setModel(this);
            setPair(values);
            ((PairListImpl)values).initialize();
		}
		return values;
	}
	
	public void setPair(PairList newPair) {
		eSet(ModelPackage.Literals.MODEL__PAIR, newPair);
	}
	
	public CapeOpen getCapeopen() {
		CapeOpen result = getCapeopenGen();
		if (result == null) {
    	    result = ModelFactory.eINSTANCE.createCapeOpen();
    	    result.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
            result.getEntityFlags().add(ModelEntityFlags.NOREMOVE.getLiteral());
    	    setCapeopen(result);
            ((ModelEntityImpl)result).initialize();
    	}
        return result;
	}
	
	public CapeOpen getCapeopenGen() {
		return (CapeOpen)eGet(ModelPackage.Literals.MODEL__CAPEOPEN, true);
	}
	
	public void setCapeopen(CapeOpen newCapeopen) {
		eSet(ModelPackage.Literals.MODEL__CAPEOPEN, newCapeopen);
	}
	
	public ProbeFeatureList getProbeGen() {
		return (ProbeFeatureList)eGet(ModelPackage.Literals.MODEL__PROBE, true);
	}
	
	public ProbeFeatureList getProbe() {
		ProbeFeatureList result = getProbeGen();
		if (result == null) {
			result = ModelFactory.eINSTANCE.createProbeFeatureList();
			result.setModel(getModel());
			setProbe(result);
            ((ProbeFeatureListImpl)result).initialize();
		}
		return result;
	}
	
	public void setProbe(ProbeFeatureList newProbe) {
		eSet(ModelPackage.Literals.MODEL__PROBE, newProbe);
	}
	
	public FunctionFeatureList getFuncGen() {
		return (FunctionFeatureList)eGet(ModelPackage.Literals.MODEL__FUNC, true);
	}
	
	public FunctionFeatureList getFunc() {
		FunctionFeatureList result = getFuncGen();
		if (result == null) {
			result = ModelFactory.eINSTANCE.createFunctionFeatureList();
			result.setModel(getModel());
			setFunc(result);
            ((FunctionFeatureListImpl)result).initialize();
		}
		return result;
	}
	
	public void setFunc(FunctionFeatureList newFunc) {
		eSet(ModelPackage.Literals.MODEL__FUNC, newFunc);
	}
	
	/*
	 * Public API below
	 */

    public Study study(String name) {
        return findStudy(name);
    }

    public StudyList study() {
        return studyList();
    }

    public void saveAsDirectory(String toFile) throws IOException {
        saveInternal(toFile, true, false);
    }

    public void save(String toFile) throws IOException {
        saveInternal(toFile, false, false);
    }

    public void save(String toFile, boolean saveMmat) throws IOException {
    	saveInternal(toFile, false, saveMmat);
    }
    
    private void saveInternal(String toFile, boolean asDir, boolean saveMmat) throws IOException {
        String oldTag = null;
        if (toFile != null) {
            oldTag = StringUtil.getBaseName(new File(toFile), false);
        }
        
        String oldName = getEntityName();
        if (oldTag != null && SystemUtil.isClient() && !saveMmat) {
            setEntityName(oldTag);
        }
        
        // A model that fails to be saved keeps its name.
        try {
            if (asDir) {
                ModelInternalUtil.saveAsDirectory(this, toFile, saveMmat);
            } else {
                ModelInternalUtil.saveModel(this, toFile, saveMmat);
            }
        } catch (IOException | RuntimeException e) {
            setEntityName(oldName);
            throw e;
        }
        
        if (oldTag != null && SystemUtil.isClient() && !saveMmat) {
            setEntityName("");
            setEntityName(oldTag);
        }
    }

    public void save() throws IOException {
        ModelInternalUtil.saveModel(this);
        String actualName = getEntityName();
        if (actualName != null && SystemUtil.isClient()) {
            setEntityName("");
            setEntityName(actualName);
        }
    }

    public void save(String toFile, String type) {
        String lang;
        if ("java".equals(type)) {
            lang = "Java";
        } else if ("m".equals(type)) {
            lang = "MATLAB";
        } else {
            FlException exception = new FlException("Unknown_output_type");
            exception.addParameterPair("type", type);
            throw exception;
        }

        File f = new File(toFile);
        if (StringUtil.getExtension(f) == null) {
            toFile += "." + type;
        }

        try {
            IExportBackend[] bes = PluginUtil.getExtensions("com.zentaria.model.backendprovider",
                    IExportBackend.class);
            boolean exportAvailable = false;
            for (int index = 0; index < bes.length; index++) {
                if (lang.equalsIgnoreCase(bes[index].getLanguage())) {
                    bes[index].init(new File(toFile), toFile);
                    DbLayerOnly.service("Export.export");
                    exportAvailable = true;
                    break;
                }
            }

            if (!exportAvailable) {
                FlException exception = new FlException("Export_is_not_available");
                exception.addParameterPair("type", type);
                throw exception;
            }
        } catch (IOException e) {
            throw new FlException(e);
        }
    }

    public IntRuleList intRule() {
        return intRuleList();
    }

    public IntRule intRule(String name) {
        return findIntRule(name);
    }

    public Frame frame(String name) {
        return findFrame(name);
    }

    public FrameList frame() {
        return frameList();
    }

    public GeomSequence geom(String name) {
        return findGeom(name);
    }

    public GeomList geom() {
        return geomList();
    }

    public Shape shape(String name) {
        return findShape(name);
    }

    public ShapeList shape() {
        return shapeList();
    }

    public Weak weak(String name) {
        return findWeak(name);
    }

    public WeakList weak() {
        return weakList();
    }

    public PhysicsList physics() {
        return physicsList();
    }

    public Physics physics(String name) {
        return findPhysics(name);
    }

    public BatchFeature batch(String name) {
        return findBatch(name);
    }

    public BatchList batch() {
        return batchList();
    }

    public Field field(String name) {
        return findField(name);
    }

    public FieldList field() {
        return fieldList();
    }

    public OdeList ode() {
        return odeList();
    }

    public Ode ode(String name) {
        return findOde(name);
    }

    public void checkValidOneWindowCad() {
        if (geom().size() > 1) {
            throw new FlException("Only_one_model_is_allowed_in_this_context");
        } else if (geom().size() == 0) {
            if (modelNode().size() == 0) {
                modelNode().create("mod1");
            }

            geom().create("geom1", 3);
            mesh().create("mesh1", "geom1");
        }

        GeomSequence geom = (GeomSequence) ((Map.Entry) geom().getGeoms().get(0)).getValue();
        if (geom.getSdim() != 3) {
            FlException exception = new FlException(
                    "The_model_contains_a_geometry_sequence_that_is_not_supported_in_this_context");
            exception.appendMessage("Unsupported_dimension");
            throw exception;
        }

        if (geom.feature().size() == 1) {
            String plugin = System.getProperty("cs.cadlink", "LiveLinkSolidWorks");
            geom.feature().create("cad", plugin);
        }
    }

    public Constr constr(String name) {
        return findConstr(name);
    }

    public ConstrList constr() {
        return constrList();
    }

    public Coeff coeff(String name) {
        return findCoeff(name);
    }

    public CoeffList coeff() {
        return coeffList();
    }

    public CplList cpl() {
        return cplList();
    }

    public Cpl cpl(String name) {
        return findCpl(name);
    }

    public InitList init() {
        return initList();
    }

    public Init init(String name) {
        return findInit(name);
    }

    public ExprList variable() {
        return exprList();
    }

    public Expr variable(String name) {
        return findExpr(name);
    }

    public MaterialList material() {
        return materialList();
    }

    public Material material(String name) {
        return findMaterial(name);
    }

    public SelectionList selection() {
        return selectionList();
    }

    public SelectionFeature selection(String name) {
        return findSelection(name);
    }

    public ViewList view() {
        return viewList();
    }

    public View view(String name) {
        return findView(name);
    }

    public MeshSequence mesh(String name) {
        return findMesh(name);
    }

    public MeshList mesh() {
        return meshList();
    }
    
    public ModelNode modelNode(String name) {
        return findModelNode(name);
    }
    
    public ModelNodeList modelNode() {
        return modelNodeList();
    }

    public Xmesh meshextendLocal() {
        ClientManager manager = ClientServerUtil.getClientManager();
        
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in Model.meshextendLocal()");
        }
    	
        Xmesh result = null;
        if (manager != null && !manager.isWritable(this)) {
        	result = (Xmesh)manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
        		public Object execute(ModelImpl original) {
        	        Xmesh result = null;
                	History history = original.getModel().hist();
        			MethodCall log = null;
                    if (history.shouldLog()) {
                        log = new MethodCall(ModelImpl.this, "meshextendLocal");
                    }
                	
        	        if (manager.isConnected()) {
        	            result = (Xmesh) manager.runServerJob(ModelImpl.this, "meshextendLocal", new Object[] { ModelPackage.eINSTANCE.getXMeshNativeType() });
        	        } else if (ClusterState.isActive()) {
        	        	// copy the model together with its save points for the cluster
                        Model model = ModelImpl.this.getModel();
                        ClusterState.distribute(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
                                model.getSavePointTags(), ModelImpl.this, "meshextendLocal",
                                new Object[] { ModelPackage.eINSTANCE.getXMeshNativeType() });
                    	
                        Throwable e = null;
        	            try {
                            result = original.buildXmesh();
                        } catch (Throwable ee) {
                            e = ee;
                        }
                        ClusterState.complete(e);
        	        } else {
        	            result = original.buildXmesh();
        	        }

        	        if (history.shouldLog()) {
        	            log.setReturn(result);
        	            ((HistoryImpl) history).log(log);
        	        }
        			return result;
        		}
        	});
        } else if (manager != null && manager.isConnected()) {
            result = (Xmesh) manager.runServerJob(this, "meshextendLocal", new Object[] { ModelPackage.eINSTANCE.getXMeshNativeType() });
        } else if (ClusterState.isActive()) {
        	// copy the model together with its save points for the cluster
            Model model = getModel();
            ClusterState.distribute(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
                    model.getSavePointTags(), this, "meshextendLocal",
                    new Object[] { ModelPackage.eINSTANCE.getXMeshNativeType() });
        	
            Throwable e = null;
            try {
                result = buildXmesh();
            } catch (Throwable ee) {
                e = ee;
            }
            ClusterState.complete(e);
        } else {
            result = buildXmesh();
        }

        return result;
    }

    public OptSequence opt() {
        return optSequence();
    }

    public ModelParam param() {
        return modelParam();
    }

    public ResultFeature result(String name) {
        return findResult(name);
    }

    public Results result() {
        return resultsInternal();
    }

    public String[] printElemSyntax(String name) {
        return elemSyntaxLines(name);
    }

    public ElemList elem() {
        return elemList();
    }

    public Element elem(String name) {
        return findElem(name);
    }

    public SolverSequence sol(String name) {
        return findSol(name);
    }

    public SolverSequenceList sol() {
        return solList();
    }

    public History hist() {
        return doHist();
    }

    public UnitSystemList unitSystem() {
        return unitSystemList();
    }

    public UnitSystem unitSystem(String name) {
        return findUnitSystem(name);
    }

    public ElementSetList elementSet() {
        return elementSetList();
    }

    public ElementSet elementSet(String name) {
        return findElementSet(name);
    }

    public SavePoint meshextend(final String tag, final String study, final boolean splitComplexMode, final SolverSequence solverSequence, final boolean savePoint) {
        final ClientManager manager = ClientServerUtil.getClientManager();
        
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in Model.meshextend()");
        }
        
        SavePoint result = null;
        if (manager != null && !manager.isWritable(this)) {
        	result = (SavePoint) manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
        		public Object execute(ModelImpl model) {
                    SavePoint result = null;
                	History history = model.getModel().hist();
                    MethodCall log = null;
                    if (history.shouldLog()) {
                        log = new MethodCall(ModelImpl.this, "meshextend", tag, study, Boolean.valueOf(splitComplexMode), solverSequence, Boolean.valueOf(savePoint));
                    }
                	
                    if (manager.isConnected()) {
                        result = (SavePoint) manager.runServerJob(ModelImpl.this, "meshextend", new Object[] { ModelPackage.eINSTANCE.getSavePoint(), ModelPackage.eINSTANCE.getString(),
                                ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getSolverSequence(), ModelPackage.eINSTANCE.getBoolean(), tag, study,
                                splitComplexMode, solverSequence, savePoint });
                    } else if (ClusterState.isActive()) {
                    	// copy the model together with its save points for the cluster
                        Model theModel = ModelImpl.this.getModel();
                        ClusterState.distribute(ModelInternalUtil.copyModel(theModel, theModel.getSavePointModels()),
                                theModel.getSavePointTags(), ModelImpl.this, "meshextend", new Object[] { ModelPackage.eINSTANCE.getSavePoint(), ModelPackage.eINSTANCE.getString(),
                                ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getSolverSequence(), ModelPackage.eINSTANCE.getBoolean(), tag, study,
                                Boolean.valueOf(splitComplexMode), solverSequence, Boolean.valueOf(savePoint) });

                        Throwable e = null;
                    	try {
                            result = model.meshextendSavePoint(tag, study, splitComplexMode, solverSequence, savePoint);
                        } catch (Throwable ee) {
                            e = ee;
                        }
                        ClusterState.complete(e);
                    } else {
                        result = model.meshextendSavePoint(tag, study, splitComplexMode, solverSequence, savePoint);
                    }

                    if (history.shouldLog()) {
                        log.setReturn(result);
                        ((HistoryImpl) history).log(log);
                    }
					return result;
				}
        	});
        } else if (manager != null && manager.isConnected()) {
            result = (SavePoint) manager.runServerJob(this, "meshextend", new Object[] { ModelPackage.eINSTANCE.getSavePoint(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getSolverSequence(), ModelPackage.eINSTANCE.getBoolean(), tag, study, splitComplexMode,
                    solverSequence, savePoint });
        } else if (ClusterState.isActive()) {
        	// copy the model together with its save points for the cluster
            Model model = getModel();
            ClusterState.distribute(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
                    model.getSavePointTags(), this, "meshextend", new Object[] { ModelPackage.eINSTANCE.getSavePoint(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getSolverSequence(), ModelPackage.eINSTANCE.getBoolean(), tag, study,
                    Boolean.valueOf(splitComplexMode), solverSequence, Boolean.valueOf(savePoint) });
            
            Throwable e = null;
            try {
                result = meshextendSavePoint(tag, study, splitComplexMode, solverSequence, savePoint);
            } catch (Throwable ee) {
                e = ee;
            }
            ClusterState.complete(e);
        } else {
            result = meshextendSavePoint(tag, study, splitComplexMode, solverSequence, savePoint);
        }

        return result;
    }

    public SavePoint meshextend(final String tag, final String study, final boolean splitComplexMode, final SolverSequence solverSequence, final boolean savePoint, final int dofVersion) {
        final ClientManager manager = ClientServerUtil.getClientManager();
        
        if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
            CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in Model.meshextend()");
        }
    	
        SavePoint result = null;
        if (manager != null && !manager.isWritable(this)) {
        	result = (SavePoint) manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
        		public Object execute(ModelImpl model) {
                    SavePoint result = null;
                    History history = model.getModel().hist();
                    MethodCall log = null;
                    if (history.shouldLog()) {
                        log = new MethodCall(ModelImpl.this, "meshextend", tag, study, Boolean.valueOf(splitComplexMode), solverSequence, Boolean.valueOf(savePoint), Integer.valueOf(dofVersion));
                    }

                    if (manager.isConnected()) {
                        result = (SavePoint) manager.runServerJob(ModelImpl.this, "meshextend", new Object[] { ModelPackage.eINSTANCE.getSavePoint(), ModelPackage.eINSTANCE.getString(),
                                ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getSolverSequence(), ModelPackage.eINSTANCE.getBoolean(),
                                ModelPackage.eINSTANCE.getInt(), tag, study, splitComplexMode, solverSequence, savePoint, dofVersion });
                    } else if (ClusterState.isActive()) {
                    	// copy the model together with its save points for the cluster
                        Model theModel = ModelImpl.this.getModel();
                        ClusterState.distribute(ModelInternalUtil.copyModel(theModel, theModel.getSavePointModels()),
                                theModel.getSavePointTags(), ModelImpl.this, "meshextend", new Object[] { ModelPackage.eINSTANCE.getSavePoint(), ModelPackage.eINSTANCE.getString(),
                                ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getSolverSequence(), ModelPackage.eINSTANCE.getBoolean(),
                                ModelPackage.eINSTANCE.getInt(), tag, study, Boolean.valueOf(splitComplexMode), solverSequence, Boolean.valueOf(savePoint), Integer.valueOf(dofVersion) });

                        Throwable e = null;
                    	try {
                            result = model.meshextendSavePointVersioned(tag, study, splitComplexMode, solverSequence, savePoint, dofVersion);
                        } catch (Throwable ee) {
                            e = ee;
                        }
                        ClusterState.complete(e);
                    } else {
                        result = model.meshextendSavePointVersioned(tag, study, splitComplexMode, solverSequence, savePoint, dofVersion);
                    }

                    if (history.shouldLog()) {
                        log.setReturn(result);
                        ((HistoryImpl) history).log(log);
                    }
					return result;
				}
        	});
        } else if (manager != null && manager.isConnected()) {
            result = (SavePoint) manager.runServerJob(this, "meshextend", new Object[] { ModelPackage.eINSTANCE.getSavePoint(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getSolverSequence(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getInt(), tag, study,
                    splitComplexMode, solverSequence, savePoint, dofVersion });
        } else if (ClusterState.isActive()) {
        	// copy the model together with its save points for the cluster
            Model model = getModel();
            ClusterState.distribute(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
                    model.getSavePointTags(), this, "meshextend", new Object[] { ModelPackage.eINSTANCE.getSavePoint(), ModelPackage.eINSTANCE.getString(),
                    ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getBoolean(), ModelPackage.eINSTANCE.getSolverSequence(), ModelPackage.eINSTANCE.getBoolean(),
                    ModelPackage.eINSTANCE.getInt(), tag, study, Boolean.valueOf(splitComplexMode), solverSequence, Boolean.valueOf(savePoint), Integer.valueOf(dofVersion) });
            
            Throwable e = null;
            try {
                result = meshextendSavePointVersioned(tag, study, splitComplexMode, solverSequence, savePoint, dofVersion);
            } catch (Throwable ee) {
                e = ee;
            }
            ClusterState.complete(e);
        } else {
            result = meshextendSavePointVersioned(tag, study, splitComplexMode, solverSequence, savePoint, dofVersion);
        }

        return result;
    }

    public void multiphysics(final String tag, final boolean updateGeom) {
        ClientManager manager = ClientServerUtil.getClientManager();
        if (manager != null && !manager.isWritable(this)) {
        	manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
        		public Object execute(ModelImpl model) {
        			model.runMultiphysics(tag, updateGeom);
        			return null;
	        	}
        	});
        } else {
        	runMultiphysics(tag, updateGeom);
        }
    }

    public Coordsys coordSystem(String name) {
        return findCoordSystem(name);
    }

    public CoordsysList coordSystem() {
        return currentTag();
    }

    CoordsysList currentTag() {
		return getCoordsys();
	}

	Coordsys findCoordSystem(String name) {
        return (Coordsys) getEntityByTag(getCoordsys(), name, "coordinate_system");
    }

    public FunctionFeatureList func() {
        return funcList();
    }

    public FunctionFeature func(String name) {
        return findFunction(name);
    }

    public SavePointDataList savePoint() {
        return getHelpText();
    }

    SavePointDataList getHelpText() {
        return getSavePointData();
    }

	public Model getSavePointModel(String name) {
		return findAttribute(name);
	}

	Model findAttribute(String name) {
    	if (!isSavePoint()) {
    		Model model = null;
    		Resource mmatResource = eResource();
    		ClientManager manager = ClientServerUtil.getClientManager();
    		if (manager != null && manager.isConnected() && mmatResource instanceof CDOResource) {
    			Resource resource = manager.getResource(ModelInternalUtil.getSavePointPath(this, name));
    			if (resource != null) {
    				model = (Model)resource.getContents().get(0);
    			}
    	    } else if (manager != null) {
    	        Resource result = null;
    	        Iterator<Resource> iter = mmatResource.getResourceSet().getResources().iterator();
    	        while (iter.hasNext()) {
    	            Resource current = iter.next();
    	            if (current instanceof XMIResource && current.getContents().size() > 0 && current.getContents().get(0) instanceof Model) {
    	                Model mmat = (Model) current.getContents().get(0);
    	                if (mmat.tag().equals(name)) {
    	                    result = current;
    	                    break;
    	                }
    	            }
    	        }
    	        if (result != null) {
    	        	model = (Model)result.getContents().get(0);
    	        }
    	    } else {
            	ServerManager serverManager = ClientServerUtil.getServerManager();
                Resource result = null;
                String savePointPath = ModelInternalUtil.getSavePointPath(this, name);
                if (savePointPath != null) {
                    result = serverManager.getResource(savePointPath);
                }
                if (result != null) {
                    model = (Model)result.getContents().get(0);
                } else {
                    if (!(mmatResource instanceof CDOResource)) {
                        Iterator<Resource> iter = mmatResource.getResourceSet().getResources().iterator();
                        while (iter.hasNext()) {
                            Resource current = iter.next();
                            if (current.getContents().size() > 0 && current.getContents().get(0) instanceof Model) {
                                Model element = (Model) current.getContents().get(0);
                                if (element.tag().equals(name)) {
                                    result = current;
                                    break;
                                }
                            }
                        }
                        if (result != null) {
                        	model = (Model)result.getContents().get(0);
                        }
                    }
                }
            }
    		
            return model;
    	}
    	return null;
    }

    Model getXmeshScopeDot() {
    	Model result = null;
    	if (!isSavePoint()) {
    		result = this;
    	} else {
    		Resource mmatResource = eResource();
    		ClientManager manager = ClientServerUtil.getClientManager();
    		if (manager != null && manager.isConnected() && mmatResource instanceof CDOResource) {
    			Resource resource = manager.getResource(ModelInternalUtil.getCurrentModelPath(this));
    			if (resource != null) {
    				result = (Model)resource.getContents().get(0);
    			}
    	    } else if (manager != null) {
    	        Resource currentResource = null;
    	        Iterator<Resource> iter = eResource().getResourceSet().getResources().iterator();

    	        while (iter.hasNext()) {
    	            Resource current = iter.next();
    	            if (current instanceof XMIResource && current.getContents().size() > 0 && current.getContents().get(0) instanceof Model) {
    	                Model element = (Model) current.getContents().get(0);
    	                if (!element.isSavePoint()) {
    	                    currentResource = current;
    	                    break;
    	                }
    	            }
    	        }
    	        if (currentResource != null) {
    	        	result = (Model)currentResource.getContents().get(0);
    	        }
    	    } else {
    	    	boolean found = false;
    	    	
    	    	if (!(eResource() instanceof CDOResource)) {
    	            Iterator<Resource> iter = eResource().getResourceSet().getResources().iterator();
                    while (iter.hasNext()) {
                        Resource current = iter.next();
                        if (current.getContents().size() > 0 && current.getContents().get(0) instanceof Model) {
                            Model element = (Model) current.getContents().get(0);
                            if (!element.isSavePoint()) {
                            	result = element;
                            	found = true;
                                break;
                            }
                        }
                    }
                }
    	    	
    	    	if (!found) {
	    	    	// get the model resource from the server
	    	    	ServerManager serverManager = ClientServerUtil.getServerManager();
	                Resource generatedResource = serverManager.getResource(ModelInternalUtil.getCurrentModelPath(this));
	                if (generatedResource != null) {
	                	result = (Model)generatedResource.getContents().get(0);
	                }
    	    	}
            }
    	}
    	return result;
    }
    
    public List<Model> getSavePointModels() {
    	return postLoadMigrateRecursive();
    }
    
    public Model getCurrentModel() {
    	return getXmeshScopeDot();
    }
    

	List<Model> postLoadMigrateRecursive() {
		List<Model> modelList = new ArrayList<Model>();
		
		if (!isSavePoint()) {

			for (String tag : getSavePointTags()) {
				Model savePointModel = getSavePointModel(tag);
				if (savePointModel != null) {
					modelList.add(savePointModel);
				}
			}
		}
		
		return modelList;
	}

    public String getUniqueSavePointTag() {
    	return getShortXmeshScopeDot();
    }
    
    public void disposeSavePointModel(String tag, boolean all) {
        removeSavePoint(tag, all);
    }

    public SavePoint createSavePoint(String tag, String study, boolean splitComplexMode, SolverSequence solverSequence) {
        return createSavePointInternal(tag, study, splitComplexMode, solverSequence);
    }

    String getShortXmeshScopeDot() {
    	// generate a unique save point tag in the form savepoint1..savepointN
        int unique = 1;
        String tag;
        List<String> tags = getSavePointTags();
        while (tags.contains(tag = "savepoint" + unique)) {
        	unique++;
        }
        return tag;
    }
    
    public void resetHist() {
    	ModelInternalUtil.resetHistory(this);
    }

	public PairList pair() {
		return pairList();
	}
	
	PairList pairList() {
		return getPair();
	}

	public Pair pair(String pair) {
		return findPair(pair);
	}

	public CapeOpen capeopen() {
        return this.doCapeopen();
    }

    public CapeOpen doCapeopen() {
        return getCapeopen();
    }
    
    public ProbeFeatureList probe() {
        return probeList();
    }

    ProbeFeatureList probeList() {
        return getProbe();
    }

    public ProbeFeature probe(String name) {
        return findProbe(name);
    }
    
    public FileResourceList file() {
        return fileList();
    }

    FileResourceList fileList() {
        return getFile();
    }

   public FileResource file(String name) {
        return findFile(name);
    }

   FileResource findFile(String name) {
        return (FileResource) getEntityByTag(getFile(), name, "file");
    }
   

   public void disposeOnServer() {
       ClientManager manager = ClientServerUtil.getClientManager();
       if (manager != null && !manager.isWritable(this)) {
       	manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
       		public Object execute(ModelImpl model) {
       			model.doDisposeOnServer();
       			return null;
	        	}
       	});
       } else {
       	doDisposeOnServer();
       }
   }

    private void doDisposeOnServer() {
        // intentionally empty
    }

   ProbeFeature findProbe(String name) {
        return (ProbeFeature) getEntityByTag(getProbe(), name, "probe");
    }

	Pair findPair(String pair) {
        return (Pair) getEntityByTag(getPair(), pair, "pair");
    }

    void removeSavePoint(String tag, boolean all) {
    	if (!isSavePoint()) {    		
    		// remove the tag of the save point list
            getSavePointTags().remove(tag);

            // remove the save point
            if (!all && savePoint().hasTag(tag)) {
            	findSavePoint(tag).getEntityFlags().remove(ModelEntityFlags.NOREMOVE.getLiteral());
            	savePoint().remove(tag);
            }
            
            Model disposeModel = getSavePointModel(tag);
            
            if (disposeModel != null) {
                // remove the save point model
                disposeModel.dispose();
                Resource modelResource = disposeModel.eResource();
                if (modelResource != null) {
                	if (modelResource instanceof CDOResource) {
                		ModelInternalUtil.clearStrongReferenceCache(disposeModel);
                		try {
							modelResource.delete(null);
						} catch (IOException e) {
							throw new RuntimeException ("Error when disposing save point model", e);
						}
                	} else {
                		eResource().getResourceSet().getResources().remove(disposeModel.eResource());
                	}
                }

                getSavePointDisposed().add(tag);
            }
        }
	}

    FunctionFeature findFunction(String name) {
        return (FunctionFeature) getEntityByTag(getFunc(), name, "function");
    }
    
    FunctionFeatureList funcList() {
        return getFunc();
    }
	
	SavePoint meshextendSavePoint(String name, String study, boolean splitComplex, SolverSequence solverSequence, boolean dotCase) {
        return (SavePoint) runMeshextend(name, study, splitComplex, true, true, solverSequence, dotCase, -1);
   }

	SavePoint meshextendSavePointVersioned(String name, String study, boolean splitComplex, SolverSequence solverSequence, boolean dotCase, int dofVersion) {
        return (SavePoint) runMeshextend(name, study, splitComplex, true, true, solverSequence, dotCase, dofVersion);
   }

    /**
     * Prepares a run: the unit variables and conversion factors of the model and of its nodes
     * are computed anew, as at the start of runMeshextend.
     */
    void prepareRun() {
        getConverter().resetUnitVars();
        getConverter().resetConversionFactors();
        for (ModelNode model : modelNode()) {
            model.getConverter().resetUnitVars();
            model.getConverter().resetConversionFactors();
        }
    }

    /**
     * Runs meshextend and returns either a save point or the created XMeshNative.
     */
    Object runMeshextend(String tag, String study, boolean adaptionResidual, boolean returnSavePoint, boolean runPhysics, SolverSequence solverSequence, boolean splitComplex, int dofVersion) {
        getConverter().resetUnitVars();
        getConverter().resetConversionFactors();
        
        for (ModelNode model : modelNode()) {
            model.getConverter().resetUnitVars();
            model.getConverter().resetConversionFactors();
        }

        if (runPhysics) {
            runMultiphysics(study, true);
        }

        meshextendActive = true;

        assignXmeshIndices(study);
        computeMcaseIndices(study, adaptionResidual);
        computeMeshInterior();

        ArrayList<String> tagsToRemove = new ArrayList<String>();
        if (adaptionResidual) {
            ArrayList<String> shapeFeatures = copyShapeFeatures("adaptionresidual", 1, new ArrayList<String>());
            ArrayList<String> irFeatures = copyIntRuleFeatures("adaptionresidual", 2);
            for (int i = 0; i < shapeFeatures.size(); i++) {
                tagsToRemove.add(shapeFeatures.get(i));
            }
            for (int i = 0; i < irFeatures.size(); i++) {
                tagsToRemove.add(irFeatures.get(i));
            }
        }

        XMeshNative result = ModelFactory.eINSTANCE.createXMeshNative();
        result.setDofVersion(dofVersion);
        try {
            ((XMeshNativeImpl) result).meshextend(this, study, splitComplex);
        } catch (RuntimeException e) {
            if (!isSavePoint()) {
                resetXmeshIndices();
            }
            resetMglevelIndices(study);
            throw e;
        } catch (Throwable e) {
            if (!isSavePoint()) {
                resetXmeshIndices();
            }
            resetMglevelIndices(study);
            throw new RuntimeException("Error in meshextend: " + e.getMessage(), e);
        } finally {
            meshextendActive = false;
            mcaseIndices.clear();
            removeTags(tagsToRemove);
        }

        SavePoint savePoint = returnSavePoint ? createSavePoint(tag, study, splitComplex, solverSequence) : null;
        
        if (returnSavePoint) {
            savePoint.setXmeshnative(result);
        }

        return returnSavePoint ? savePoint : result;
    }
	
	public History doHist() {
		return getHist();
	}

	Study findStudy(String name) {
		return (Study)getEntityByTag(getStudy(), name, "analysis_object");
	}

	StudyList studyList() {
		return getStudy();
	}

	IntRuleList intRuleList() {
		return getIntrule();
	}

	IntRule findIntRule(String name) {
		return (IntRule)getEntityByTag(getIntrule(), name, "integration_rule");
	}

	Frame findFrame(String name) {
		return (Frame)getEntityByTag(getFrame(), name, "frame");
	}

	FrameList frameList() {
		return getFrame();
	}

	GeomSequence findGeom(String name) {
		return (GeomSequence)getEntityByTag(getGeom(), name, "geometry");
	}

	GeomList geomList() {
		return getGeom();
	}

	Shape findShape(String name) {
		return (Shape)getEntityByTag(getShape(), name, "shape_function");
	}

	ShapeList shapeList() {
		return getShape();
	}

	Weak findWeak(String name) {
		return (Weak)getEntityByTag(getWeak(), name, "weak_object");
	}

	WeakList weakList() {
		return getWeak();
	}

	PhysicsList physicsList() {
		return getPhysics();
	}

	Physics findPhysics(String name) {
		return (Physics)getEntityByTag(getPhysics(), name, "physics_interface");
	}

	BatchFeature findBatch(String name) {
		return (BatchFeature)getEntityByTag(batch().getFeature(), name, "batch_feature");
	}

	BatchList batchList() {
		return getBatch();
	}

	Field findField(String name) {
		return (Field)getEntityByTag(getField(), name, "field");
	}

	FieldList fieldList() {
		return getField();
	}

	OdeList odeList() {
		return getOde();
	}

	Ode findOde(String name) {
		return (Ode)getEntityByTag(getOde(), name, "ODE");
	}


	Constr findConstr(String name) {
		return (Constr)getEntityByTag(getConstr(), name, "constraint");
	}

	
	ConstrList constrList() {
		return getConstr();
	}
	
	Cpl findCpl(String name) {
		return (Cpl)getEntityByTag(getCpl(), name, "coupling_operator");
	}
	

	CplList cplList() {
		return getCpl();
	}
	
	Coeff findCoeff(String name) {
		return (Coeff)getEntityByTag(getCoeff(), name, "coefficient_object");
	}
	

	CoeffList coeffList() {
		return getCoeff();
	}

	InitList initList() {
		return getInit();
	}

	Init findInit(String name) {
		return (Init)getEntityByTag(getInit(), name, "initial_value");
	}

	ExprList exprList() {
		return getExpr();
	}
	
	Expr findExpr(String name) {
		return (Expr)getEntityByTag(getExpr(), name, "expression");
	}
	
	ElementSetList elementSetList() {
		return getElementset();
	}

	ElementSet findElementSet(String newSelection) {
		return (ElementSet)getEntityByTag(getElementset(), newSelection, "element_set");
	}

	MaterialList materialList() {
		return getMaterial();
	}

	Material findMaterial(String name) {
		return (Material)getEntityByTag(getMaterial(), name, "material");
	}

	SelectionList selectionList() {
		return getSelection();
	}

	SelectionFeature findSelection(String name) {
		return (SelectionFeature)getEntityByTag(getSelection(), name, "selection");
	}

	ViewList viewList() {
		return getView();
	}

	View findView(String name) {
		return (View)getEntityByTag(getView(), name, "view");
	}

	MeshSequence findMesh(String name) {
		return (MeshSequence)getEntityByTag(getMesh(), name, "mesh");
	}

	MeshList meshList() {
		return getMesh();
	}

    Xmesh buildXmesh() {
        XMeshNative xmesh = (XMeshNative) runMeshextend(null, null, false, false, true, null, false, -1);
        return xmesh.getXmesh();
    }

    String[] elemSyntaxLines(String study) {
        getConverter().resetUnitVars();
        getConverter().resetConversionFactors();
        runMultiphysics(study, true);

        meshextendActive = true;
        List<String> lines;
        try {
            assignXmeshIndices(study);
            computeMcaseIndices(study, false);
            computeMeshInterior();

            lines = toElementSyntax();
        } finally {
            meshextendActive = false;
            resetXmeshIndices();
            resetMglevelIndices(study);

            if (mcaseIndices != null) {
                mcaseIndices.clear();
            }
        }

        return lines.toArray(new String[0]);
    }

    ResultFeature findResult(String name) {
		return (ResultFeature)getEntityByTag(result().getFeature(), name, "post_feature");
	}

	Results resultsInternal() {
		return getResult();
	}

	ElemList elemList() {
		return getElem();
	}

	Element findElem(String name) {
		return (Element)getEntityByTag(getElem(), name, "element");
	}

	OptSequence optSequence() {
		return getOpt();
	}

	ModelParam modelParam() {
		return getParam();
	}
	
	SolverSequence findSol(String name) {
		return(SolverSequence)getEntityByTag(getSol(), name, "solution");
	}

	SolverSequenceList solList() {
		return getSol();
	}

	@Override
    public List<String> toElementSyntax() {
        try {
            decryptAttributes(true);

            List<String> lines = new ArrayList<String>();
            for (EObject e : eContents()) {
                Object inData = ModelValidator.unwrap(e);
                if (inData instanceof ModelEntityImpl) {
                    ModelEntityImpl modelEntity = (ModelEntityImpl) inData;
                    lines.addAll(modelEntity.toElementSyntax());
                }
            }

            // Note: Set baseSystem before modelNode
            UnitSystem sys = baseSystem();
            lines.addAll(sys.toElementSyntax());

            // Add system tags from model nodes
            for (ModelNode mn : modelNode()) {
                UnitSystem msys = mn.baseSystem();
                if (!msys.tag().equals(sys.tag())) {
                    lines.addAll(msys.toElementSyntax());
                }
            }

            return lines;
        } finally {
            decryptAttributes(false);
        }
    }

    ModelNodeList modelNodeList() {
        return getModelNode();
    }
    
    ModelNode findModelNode(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        return (ModelNode) getEntityByTag(getModelNode(), name, "model");
    }

    UnitSystem findUnitSystem(String name) {
        if (UnitUtil.checkBuiltInSystems(name, getModel())) {
            return com.zentaria.model.internal.util.EmfView.view(UnitUtil.unitSystem(name), UnitSystem.class);
        }
        return (UnitSystem) getEntityByTag(getUnitsystem(), name, "unitsystem");
    }

    UnitSystemList unitSystemList() {
        return getUnitsystem();
    }
	
	@Override
	public boolean hasMeshInterior() throws FlException {
		if (meshextendActive) {
			return meshInterior;
		} else {
			return computeMeshInterior();
		}
	}
	
	private boolean computeMeshInterior() throws FlException {
		meshInterior = false;

		for (TreeIterator<EObject> i = eAllContents(); i.hasNext();) {
			EObject next = i.next();
			if (next instanceof ModelEntityImpl) {
				if (((ModelEntityImpl) next).hasMeshInterior()) {
					meshInterior = true;
					return meshInterior;
				}
			}
		}

		return meshInterior;
	}

    private ArrayList<String> copyShapeFeatures(String name, int offset, ArrayList<String> possiblyInvalidShapeFunctions) throws FlException {
		ArrayList<String> tags = new ArrayList<String>();

		Iterator<Shape> shapeFunctions = shape().iterator();
		
		while (shapeFunctions.hasNext()) {
			Shape shape = shapeFunctions.next();
			ArrayList<ShapeFeature> duplicatedFeatures = new ArrayList<ShapeFeature>();
			int dim = ArrayUtil.max(shape.getSelection().dimension());
			
			// check if extra shape function exists
			Iterator<ShapeFeature> i = shape.feature().iterator();
			while (i.hasNext()) {
				// check if the shape tag for name exists 
				String[] matchTags = i.next().getmatchtag(ModelTags.Analysis.name());
				if (matchTags != null && StringUtil.contains(matchTags, name)) {
					throw new FlException("Shape_feature_with_tag_" + name + "_already_exists");
				}
			}

			for (ShapeFeature ft : shape.feature()) {
				if (!hasAnalysisTag(ft, name)) {
					if (!skipShapeFeature(ft, offset, dim)) {
						ShapeFeature newFt = (ShapeFeature)ft.copy();
						newFt.set("order", ((Integer)newFt.get("order")).intValue()+offset);
						newFt.addmatchtag(ModelTags.Analysis.name(), name);
						newFt.tag(ft.tag()+name);
						tags.add(newFt.tag());
						duplicatedFeatures.add(newFt);
					} else {
						possiblyInvalidShapeFunctions.add(ft.tag());
					}
				}
			}
			ShapeFeatureListImpl sfl = (ShapeFeatureListImpl)shape.feature();
			for (ShapeFeature f : duplicatedFeatures) {
				sfl.updateAllTags(f.tag());
				shape.feature().getFeatures().put(sfl.makeInternalTag(f.tag()), f);
			}
		}

		return tags;
	}

	private ArrayList<String> copyIntRuleFeatures(String name, int offset) throws FlException {
	    ArrayList<String> invalidIntRuleFeatures = new ArrayList<String>();
        Iterator<IntRule> intrules = intrule().iterator();
		while (intrules.hasNext()) {
			IntRule ir = intrules.next();
			ArrayList<IntRuleFeature> duplicatedFeatures = new ArrayList<IntRuleFeature>();

			// check if extra integration rule function exists
			Iterator<IntRuleFeature> i = ir.feature().iterator();
			while (i.hasNext()) {
				// check if the shape tag for name exists 
				String[] matchTags = i.next().getmatchtag(ModelTags.Analysis.name());

				if (matchTags != null && StringUtil.contains(matchTags, name)) {
					throw new FlException("Intrule_feature_already_exists");
				}
			}

			for (IntRuleFeature ft : ir.feature()) {

				if (!hasAnalysisTag(ft, name)) {
			        int order = ft.getOrder();
		            if ((order + offset)>1) {

		                IntRuleFeature newFt = (IntRuleFeature)ft.copy();

		                newFt.setOrder(newFt.getOrder() + offset);
		                newFt.addmatchtag(ModelTags.Analysis.name(), name);
		                newFt.tag(ft.tag()+name);

		                invalidIntRuleFeatures.add(newFt.tag());
		                duplicatedFeatures.add(newFt);
		            }
				}
			}

			IntRuleFeatureListImpl irfl = (IntRuleFeatureListImpl)ir.feature();
			for (IntRuleFeature f : duplicatedFeatures) {
				irfl.updateAllTags(f.tag());
				ir.feature().getObjects().put(irfl.makeInternalTag(f.tag()), f);
			}
		}

        return invalidIntRuleFeatures;
    }
    
	private boolean hasAnalysisTag(ModelEntity ft, String name) {
		boolean hasAnalysisTag = false;
		
		String[] matchTags = ft.getmatchtag(ModelTags.Analysis.name());
		if (matchTags != null) {
	        for (int i = 0; i < matchTags.length; i++) {
	            if (!name.equals("adaptionresidual") && matchTags[i].endsWith(name)) {
	                hasAnalysisTag = true;
	            } else if (StringUtil.split(matchTags[i], '/').length == 2) {
	                // check if it is a pure study tag like "stud1/stn1"
	                hasAnalysisTag = true;
	            }
	        }
		}
		
		return hasAnalysisTag;
	}
	
	private boolean skipShapeFeature(ShapeFeature ft, int offset,
			int dim) {

		if (StringUtil.contains(ft.properties(), "order")
				&& ((Integer)ft.get("order")).intValue()+offset >= 1) {
		} else {
			return true;
		}

		// Check if shape function is valid in current embedding dimension
		if (dim < 3) {
			return false;
		} else {
			String[] names = new String[] {"shbub", "shcurl", "shdiv"};
			int[] orders = new int[] {3, 3, 3};

			for (int i = 0; i < names.length; i++) {
				if (ft.shape().equals(names[i])) {
					if (((Integer)ft.get("order")).intValue()+offset > orders[i]) {
						return true;
					} else {
						return false;
					}
				}
			}
		}

		return false;
	}
    
	private void removeTags(ArrayList<String> tags) {

		Iterator<Shape> shapeFunctions = shape().iterator();
		while (shapeFunctions.hasNext()) {
			Shape shape = shapeFunctions.next();
			ArrayList<String> removeTags = new ArrayList<String>();
			Iterator<ShapeFeature> sfts = shape.feature().iterator();
			while (sfts.hasNext()) {
				ShapeFeature ft = sfts.next();
				if (tags.contains(ft.tag())) {
					removeTags.add(ft.tag());
				}
			}

			for (String tag : removeTags) {
				shape.feature().remove(tag);
			}
		}

		Iterator<IntRule> intrules = intrule().iterator();
		while (intrules.hasNext()) {
			IntRule ir = intrules.next();
			ArrayList<String> removeTags = new ArrayList<String>();
			Iterator<IntRuleFeature> irfts = ir.getFeature().iterator();
			while (irfts.hasNext()) {
				IntRuleFeature ft = irfts.next();

				if (tags.contains(ft.tag())) {
					removeTags.add(ft.tag());
				}
			}

			for (String tag : removeTags) {
				ir.feature().remove(tag);
			}
		}
	}

	/**
     * Assigns xmesh indices to the main and particle geometries and their deformed geometries.
     * Must be called while meshextend is active.
     * 
     * @param study
     *            reference to the study tag
     */
    private void assignXmeshIndices(String study) {
        if (!meshextendActive) {
            throw new RuntimeException("Illegal method call meshextend not started.");
        }

        StudyFeature std = ModelInternalUtil.getAnalysisFeature(this, study);
        Set<String> meshGeoms = new HashSet<String>();
        if (std != null) {
            for (GeomSequence gs : geom()) {
                if (gs.isMainGeometry()) {
                    String mt = std.mesh(gs.tag());
                    if (!"nomesh".equals(mt) && !mesh(mt).getGeom().tag().equals(gs.tag())) {
                        meshGeoms.add(mesh(mt).getGeom().tag());
                    }
                }
            }
        }

        int index = 1;
        for (GeomSequence gs : getGeom()) {
            if (gs.isMainGeometry() || gs.isParticle()) {
                if (!isSavePoint()) {
                    gs.setXmeshIndex(index);
                }
                if (gs.isMainGeometry()) {
                    String[] gs2List = gs.getParentModel().getAllGeom();
                    for (String gs2Name : gs2List) {
                        if (geom(gs2Name).isDeformed()) {
                            if (meshGeoms.contains(gs2Name)) {
                                geom(gs2Name).setXmeshIndex(index);
                            } else {
                                if (!gs2Name.equals(gs.tag())) {
                                    geom(gs2Name).setXmeshIndex(-1);
                                }
                            }
                        }
                    }
                }
                index++;
            }
        }
    }

    private void resetXmeshIndices() {
        for (GeomSequence gs : getGeom()) {
            gs.setXmeshIndex(-1);
        }
    }

    public int getMaxGeomIndex() throws FlException {
        if (!meshextendActive) {
            throw new RuntimeException("Illegal method call meshextend not started.");
        }
        int maxIndex = -1;
        for (GeomSequence gs : getGeom()) {
            maxIndex = Math.max(maxIndex, gs.getXmeshIndex());
        }
        return maxIndex;
    }
    
    /**
     * Must be called while meshextend is active.
     * 
     * Inspects all multigrid levels and fills the index variable with the correct mcase. If the multigrid structure
     * changes after this index is calculated it must be recalculated.
     */
    private void computeMcaseIndices(String study, boolean adaptionResidual) {
        if (!meshextendActive) {
            throw new RuntimeException("Illegal method call meshextend not started.");
        }

        mcaseIndices = new HashMap<String, Integer>();
        int index = 1;

        if (adaptionResidual) {
            mcaseIndices.put("adaptionresidual", index++);
        }

        StudyFeature std = ModelInternalUtil.getAnalysisFeature(this, study);
        if (std != null) {
            for (PropFeature f : std.getMglevel()) {
                MultigridLevel mgLevel = (MultigridLevel) f;
                mgLevel.setXmeshIndex(index);
                mcaseIndices.put(f.getmatchtag(ModelTags.Analysis.name())[0], index++);
            }
        }
    }

    /**
     * Resets the xmesh index of all multigrid levels of the study.
     */
    private void resetMglevelIndices(String study) {
        StudyFeature std = ModelInternalUtil.getAnalysisFeature(this, study);
        if (std != null) {
            for (PropFeature f : std.getMglevel()) {
                ((MultigridLevel)f).setXmeshIndex(-1);
            }
        }
    }

    public boolean isMCase(String mglevel) {
        if (!meshextendActive) {
            throw new RuntimeException("Illegal method call meshextend not started.");
        }
        return mcaseIndices.containsKey(mglevel);
    }

    public int getMCase(String mgLevel) {
        if (!meshextendActive) {
            throw new RuntimeException("Illegal method call meshextend not started.");
        }
        Integer mcase = mcaseIndices.get(mgLevel);
        if ((mgLevel != null) && (mcase == null)) {
            throw new RuntimeException("Unknown mglevel name: " + mgLevel);
        } else if (mcase == null) {
            return 0;
        } else {
            return mcase.intValue();
        }
    }

    public int[] getMCases(String[] names) {
        if (!meshextendActive) {
            throw new RuntimeException("Illegal method call meshextend not started.");
        }

        if (names == null) {
            return null;
        }
        IntList list = new IntList();

        for (String name : names) {
            list.add(getMCase(name));
        }
        return ArrayUtil.toIntArray(list.toArray());
    }

    void runMultiphysics(String study, boolean updateGeom) {
        CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Running multiphysics on model with tag '" + tag() + "'.");
        Map<Frame, List<ModelEntity>> frameSettings = createDeformedFrames(study);
        try {
            StudyFeature std = ModelInternalUtil.getAnalysisFeature(this, study);
            PhysicsList physicsList = getPhysics();

            // smallest maximal geometry shape order per geometry
            Map<String, Integer> shapeOrders = new HashMap<String, Integer>();
            for (Physics physics : physicsList) {
                if (physics.isActive() && physics.geom() != null) {
                    Integer order = physics.getApp().getMaxGeomShapeOrder(std, physics);
                    if (order.intValue() > 0) {
                        Integer current = shapeOrders.get(physics.geom());
                        if (current == null) {
                            shapeOrders.put(physics.geom(), order);
                        } else {
                            shapeOrders.put(physics.geom(), Math.min(current.intValue(), order.intValue()));
                        }
                    }
                }
            }

            if (!isSavePoint() && updateGeom) {
                for (GeomSequence sequence : geom()) {
                    sequence.run();
                    if (sequence.isDeformed()) {
                        continue;
                    }
                    int sorder = sequence.getGeometryFrame().sorder();
                    ModelNode parentModel = sequence.getParentModel();
                    int modelSorder = parentModel != null ? ((ModelNodeImpl) parentModel).getSorder().getValue() : 0;
                    if (modelSorder > 0) {
                        sequence.getGeometryFrame().sorder(modelSorder);
                    } else if (shapeOrders.containsKey(sequence.tag())) {
                        if (sorder != shapeOrders.get(sequence.tag()).intValue()) {
                            sequence.getGeometryFrame().sorder(shapeOrders.get(sequence.tag()).intValue());
                        }
                    } else if (sorder != 2) {
                        sequence.getGeometryFrame().sorder(2);
                    }
                    if (std != null && DeformedConfigUtil.getDeformedConfigs(sequence).size() > 0
                            && !"nomesh".equals(std.mesh(sequence.tag()))) {
                        String meshGeomTag = mesh(std.mesh(sequence.tag())).getGeom().tag();
                        if (!sequence.tag().equals(meshGeomTag)) {
                            for (GeomSequence config : DeformedConfigUtil.getDeformedConfigs(sequence)) {
                                if (!meshGeomTag.equals(config.tag())) {
                                    continue;
                                }
                                config.getMeshFrame().sorder(sequence.getGeometryFrame().sorder());
                                if (config.getGeometryFrame().sorder() != sequence.getGeometryFrame().sorder()) {
                                    int geomSorder = sequence.getGeometryFrame().sorder();
                                    Frame geometryFrame = config.getGeometryFrame();
                                    geometryFrame.sorder(geomSorder);
                                    if (geometryFrame.sshape().index("s1") > -1) {
                                        geometryFrame.sshape("s1").sorder(geomSorder);
                                    }
                                    for (Shape shape : geometryFrame.getModel().shape()) {
                                        if (!geometryFrame.tag().equals(shape.frame())) {
                                            continue;
                                        }
                                        for (ShapeFeature feature : shape.feature()) {
                                            feature.set("order", geometryFrame.sorder());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            getModelEventManager().fireMultiphysicsEvent(new MultiphysicsEvent(MultiphysicsEvent.EventType.PREMULTIPHYSICS));
            getModelEventManager().fireMultiphysicsEvent(new MultiphysicsEvent(MultiphysicsEvent.EventType.STARTEDMULTIPHYSICS));
            ModelEntityList oldFields = (ModelEntityList) field().copy();
            ModelEntityList oldOdes = (ModelEntityList) ode().copy();
            int size = physicsList.size();
            boolean[] muted = new boolean[size];
            try {
                try {
                    int index = -1;
                    for (Physics physics : physicsList) {
                        index++;
                        muted[index] = physics.getApp().muteMultiphysicsEvents();
                    }
                    enableSelectionCache(true);
                    for (Physics physics : physicsList) {
                        physics.getApp().enableDomainClassifierCache(physics);
                        physics.getApp().muteMultiphysicsEvents(true);
                        physics.multiphysics(std, new EVAL[]{EVAL.INITIALIZE});
                    }
                    removeDerivedEntities(true);
                    physicsList.getVarData().resetAllVariables(this);
                    physicsList.getVarData().setFullMultiphysics(true);
                    List<LicenseType[]> licenses = new ArrayList<LicenseType[]>();
                    if (std != null) {
                        for (LicenseType[] license : std.multiphysics(std, new EVAL[]{EVAL.VARIABLES})) {
                            licenses.add(license);
                        }
                    }
                    for (Physics physics : physicsList) {
                        if (physics.isActive()) {
                            physics.multiphysics(std, new EVAL[]{EVAL.SHAPE});
                            for (LicenseType[] license : physics.multiphysics(std, new EVAL[]{EVAL.WEAK, EVAL.VARIABLES})) {
                                licenses.add(license);
                            }
                        }
                        physicsList.getVarData().addGroupPriority(physics.tag(), -size--);
                    }
                    for (Physics physics : physicsList) {
                        physics.multiphysics(std, new EVAL[]{EVAL.FINALIZE});
                    }
                    if (!SystemUtil.isDotNet()) {
                        for (PropFeature feature : coordSystem()) {
                            for (LicenseType[] license : ((Coordsys) feature).multiphysics(std, new EVAL[]{EVAL.VARIABLES})) {
                                licenses.add(license);
                            }
                        }
                    }
                    for (Expr expr : variable()) {
                        for (LicenseType[] license : expr.multiphysics(std, new EVAL[]{EVAL.VARIABLES})) {
                            licenses.add(license);
                        }
                    }
                    for (PropFeature feature : func()) {
                        for (LicenseType[] license : ((MultiphysicsContributor) feature).multiphysics(std, new EVAL[]{EVAL.VARIABLES})) {
                            licenses.add(license);
                        }
                    }
                    for (Material material : material()) {
                        ((MaterialImpl) material).updateUsedPQ();
                        for (LicenseType[] license : material.multiphysics(std, new EVAL[]{EVAL.VARIABLES})) {
                            licenses.add(license);
                        }
                    }
                    physicsList.getVarData().updateInputListeners(this, false, true);
                    MultiphysicsUtil.checkOutRequiredLicenses((LicenseType[][]) ArrayUtil.toArray2D(licenses, LicenseType.class));
                    physicsList.getVarData().evaluateModelExprs(this, std);
                    if (isSavePoint()) {
                        // register the solution variables of the solver that owns this save point
                        String savePointTag = tag();
                        for (SolverSequence sequence : getCurrentModel().sol()) {
                            SavePoint savePoint = sequence.getSavePoint();
                            if (savePoint != null && savePointTag.equals(savePoint.getTag())) {
                                SolutionNative solutionNative = sequence.getSolutionnative();
                                if (solutionNative != null) {
                                    solutionNative.registerSolutionVars(this);
                                }
                                break;
                            }
                        }
                    }
                    if (!isSavePoint()) {
                        getModelEventManager().fireMultiphysicsEvent(new MultiphysicsEvent(std, oldFields, oldOdes, field(), ode()));
                        if (physicsList.getVarData().getExceptions().size() > 0) {
                            throw new MultiphysicsException("Errors_during_multiphysics", physicsList.getVarData().getExceptions());
                        }
                    }
                } catch (RuntimeException e) {
                    enableSelectionCache(false);
                    removeDerivedEntities(true);
                    getPhysics().getVarData().resetAllVariables(this);
                    int index = -1;
                    for (Physics physics : physicsList) {
                        try {
                            index++;
                            physics.getApp().muteMultiphysicsEvents(muted[index]);
                            getPhysics().getVarData().updateVariables(physics, false, true, false, true);
                        } catch (RuntimeException e2) {
                            // ignored, the original exception is rethrown below
                        } finally {
                            physics.getApp().muteMultiphysicsEvents(true);
                        }
                    }
                    List<LicenseType[]> licenses = new ArrayList<LicenseType[]>();
                    for (PropFeature feature : coordSystem()) {
                        if (feature.getDerivedFrom() != null) {
                            continue;
                        }
                        try {
                            for (LicenseType[] license : ((Coordsys) feature).multiphysics(std, new EVAL[]{EVAL.VARIABLES})) {
                                licenses.add(license);
                            }
                        } catch (RuntimeException e2) {
                            // ignored, the original exception is rethrown below
                        }
                    }
                    for (Expr expr : variable()) {
                        if (expr.getDerivedFrom() != null) {
                            continue;
                        }
                        try {
                            for (LicenseType[] license : expr.multiphysics(std, new EVAL[]{EVAL.VARIABLES})) {
                                licenses.add(license);
                            }
                        } catch (RuntimeException e2) {
                            // ignored, the original exception is rethrown below
                        }
                    }
                    MultiphysicsUtil.checkOutRequiredLicenses((LicenseType[][]) ArrayUtil.toArray2D(licenses, LicenseType.class));
                    throw e;
                }
            } catch (Throwable e) {
                enableSelectionCache(false);
                int index = -1;
                for (Physics physics : physicsList) {
                    physics.getApp().clearDomainClassifierCache(physics);
                    IApplMode app = physics.getApp();
                    index++;
                    app.muteMultiphysicsEvents(muted[index]);
                }
                physicsList.getVarData().setFullMultiphysics(false);
                getModelEventManager().fireMultiphysicsEvent(new MultiphysicsEvent(MultiphysicsEvent.EventType.POSTMULTIPHYSICS));
                throw e;
            }
            enableSelectionCache(false);
            int index = -1;
            for (Physics physics : physicsList) {
                physics.getApp().clearDomainClassifierCache(physics);
                IApplMode app = physics.getApp();
                index++;
                app.muteMultiphysicsEvents(muted[index]);
            }
            physicsList.getVarData().setFullMultiphysics(false);
            getModelEventManager().fireMultiphysicsEvent(new MultiphysicsEvent(MultiphysicsEvent.EventType.POSTMULTIPHYSICS));
        } finally {
            clearDerivedFrom(study, frameSettings);
        }
    }

    IAutoMeshProvider getAutoMeshProvider(final GeomSequence geom) {
    	List<IAutoMeshSuggestion> sugg = new ArrayList<IAutoMeshSuggestion>();
		for (Physics physics: getPhysics()) {
			if (physics.isActive()) {
				IAutoMeshSuggestion[] appModeSugg;
				appModeSugg = ((PhysicsImpl)physics).doGetAutoMeshSuggestions(geom);
				if (appModeSugg != null) {
					for (IAutoMeshSuggestion s: appModeSugg) {
						sugg.add(s);
					}
				}
			}
		}
    	return new IAutoMeshProvider() {
    		IAutoMeshSuggestion[] suggestions = sugg.toArray(new IAutoMeshSuggestion[sugg.size()]);
            public IAutoMeshSuggestion[] getMeshSuggestion(com.zentaria.model.dbimodel.GeomSequence geomRef) {
                return suggestions;
            }
    	};
    }

    // Removes entities that are derived from other entities
    void removeDerivedEntities(boolean includeCouplings) {
        TreeIterator<EObject> iter = eAllContents();
        List<ModelEntity> derivedList = new ArrayList<ModelEntity>();
        while (iter.hasNext()) {
            EObject obj = iter.next();
            if (obj instanceof ModelEntity) {
                ModelEntity entity = (ModelEntity) obj;
                if (entity.getDerivedFrom() != null) {
                    if (includeCouplings || ((ModelEntityImpl)entity).isDisposableDerived()) {
                        derivedList.add(entity);
                    }
                }
            }
        }  
        
        for (ModelEntity entity : derivedList) {
            PrimitiveModelEntity parent = entity.getContainer();
            if (parent instanceof ModelEntityListImpl) {
                ((ModelEntityListImpl) parent).removeByTag(entity.tag());
            } else {                
                entity.dispose(); 
                EcoreUtil.delete(entity);
            }            
        }
        
    }
    
    public List<String> toInitElementSyntax() throws FlException {
        List<String> ret = new ArrayList<String>();
        for (Init i : init()) {
            List<String> add = ((InitImpl) i).toInitElementSyntax();
            if (add != null) {
                ret.addAll(add);
            } else {
                throw new RuntimeException("Internal error in element syntax creation.");
            }
        }
        for (Frame i : frame()) {
            List<String> add = ((FrameImpl) i).toInitElementSyntax();
            if (add != null) {
                ret.addAll(add);
            } else {
                throw new RuntimeException("Internal error in element syntax creation.");
            }
        }
        return ret;
    }

    DependencyCache getDependencyCache() {
        if (dependencyCache == null) {
            dependencyCache = new DependencyCache();
        }

        return dependencyCache;
    }

    @Override
    public void handleEvent(ModelEntityEvent event) {
        if (event.getEventType().equals(ENTITY_EVENT_TYPES.REMOVE)) {
            getMultiphysicsEventHandlers().remove(event.getObject());
        }
    }

    public AutoSolverProvider createAutoSolverProvider(final String study) {

        PhysicsList physicsList = getPhysics();
        AutoSolverProvider result = new AutoSolverProvider(study);
        for (Physics physics: physicsList) {
            if (physics.isActive()) {
            	result.add(((PhysicsImpl)physics).doGetAutoSolverSuggestion(study));
            }
        }
        return result;
    }


	SavePoint createSavePointInternal(String name, String study, boolean splitComplexMode, SolverSequence solverSequence) {
        return createSavePointCopy(name, study, splitComplexMode, solverSequence, true);
    }

	protected SavePoint createSavePointCopy(String name, String study, boolean splitComplexMode, SolverSequence solverSequence, boolean copyGeom) {
		Map<String, Object> geoms = new HashMap<String, Object>();
		Map<String, Object> meshes = new HashMap<String, Object>();
		if (copyGeom) {
			for (GeomSequence geom: geom()) {
				Geom xgeom = geom.getGeomnative().getGeom();
				if (xgeom != null) {
					geoms.put(geom.tag(), xgeom);
				}
			}
			for (MeshSequence mesh: mesh()) {
				Mesh xmesh = mesh.getMeshnative().getMesh();
				if (xmesh != null) {
					meshes.put(mesh.tag(), xmesh);
				}
			}
		}
		// grab a copy of the current model
    	Model model = (Model)EcoreUtil.copy(this);
    	
    	// modify to save point
		Model savePointModel;
		try {
			savePointModel = (Model)ModelValidator.deserialize(ModelValidator.serialize(model));
		} catch (IOException e) {
			throw new FlException(e);
		}
		EcoreUtil.delete(savePointModel.savePoint(), true);
		EcoreUtil.delete(savePointModel.result(), true);
		for (SolverSequence sol: savePointModel.sol()) {
			EcoreUtil.delete(sol.feature(), true);
		}
		EcoreUtil.delete(savePointModel.batch(), true);
		((ModelImpl)savePointModel).setSavePoint(true);
		
        // remove old save point data whose save point model no longer exists
        if (savePoint().hasTag(name) && getSavePointModel(name) == null) {
        	findSavePoint(name).getEntityFlags().remove(ModelEntityFlags.NOREMOVE.getLiteral());
            savePoint().remove(name);
        }
        
		// Clean up dependencies in the model. Dispose all datasets that relies on save points that is lost now.
        SavePointData dataToRemove = prepareSavePointData(name, true);

        // clean up the save points in the save point data object
    	if (dataToRemove != null) {
			((SavePointDataImpl)dataToRemove).postLoadRecursive(true);
		}
        
        // dispose any savepoint model with same name
		disposeSavePointModel(name, true);
		
		// set tag/name in new save point model to register it in this model
		savePointModel.tag(name);
		
    	Resource savePointResource = ModelInternalUtil.getModelManager().createSavePointModelResource(this, savePointModel);
        eResource().getResourceSet().getResources().add(savePointResource);

		if (copyGeom) {
			for (GeomSequence geom: savePointModel.geom()) {
				Geom xgeom = (Geom)geoms.get(geom.tag());
				if (xgeom != null) {
					geom.getGeomnative().setGeom(xgeom);
				}
			}
			for (MeshSequence mesh: savePointModel.mesh()) {
				Mesh xmesh = (Mesh)meshes.get(mesh.tag());
				if (xmesh != null) {
					mesh.getMeshnative().setMesh(xmesh);
				}
			}
		}

        ModelImpl mci = (ModelImpl)savePointModel;
        mci.setHist(ModelFactory.eINSTANCE.createHistory());
        savePointModel.hist().disable();
        
		GeomManagerNative geomMgr = savePointModel.getGeomManagerNative();
		geomMgr.getQueueIDs().clear();
		geomMgr.getQueueOperations().clear();
		geomMgr.setGeomManager(null);
		savePointModel.getSavePointTags().clear();
		
		// end modifications to save point and reinitialize the model structure
		mci.reInitialize(false, true);

		if (copyGeom) {
			if (dataToRemove == null) {
				savePoint().create(name);
			} else {
				// restore recursive
				((SavePointDataImpl)dataToRemove).postLoadRecursive(false);
			}
		}
		
		postSavePointDispose(solverSequence, savePointModel, false);

        SavePoint savePoint = ModelFactory.eINSTANCE.createSavePoint();
        savePoint.setTag(name);
        savePoint.setStudy(study);
        savePoint.setSplitComplex(splitComplexMode);

        // register the tag of the save point tag list in the model
		getSavePointTags().add(name);

        if (solverSequence != null) {
            ((SolverSequenceImpl) solverSequence).setSavePoint(savePoint);
        }

        return savePoint;
    }
    
    /**
     * Cleans up the frozen data from the datasets in the old client model and in the new save point model.
     */
    SavePointData prepareSavePointData(String name, boolean cleanSavedata) {
    	SavePointData result = null;
    	Set<PropFeature> dsRemoved = new HashSet<PropFeature>();
    	
        // remove old savepoint data if exists
        if (savePoint().hasTag(name)) {
        	result = findSavePoint(name);
        }

        if (result != null) {
        	Model oldModel;
        	for (PropFeature feature : result().dataset()) {
				if (((IDatasetOperation)feature.getOperation()).isSolution()) {
					GeomSequence spgeom = null;
					EObject et = feature.getReference("geom");
					if (et != null) {
						spgeom = ((GeomSequenceWrapper)et).getWrappedGeomSequence();
					}
					
					if (spgeom != null) {
						oldModel = spgeom.getModel();
						if (oldModel.isSavePoint() && name.equals(oldModel.tag())) {
							// check if could be removed
							if (result.geom().getSavePointGeom(spgeom).getGeom() == null) {
								((IDatasetOperation)feature.getOperation()).preSavePointReferenceUpdate(true);
								dsRemoved.add(feature);
							}
						}
					}
				}
			}
        }
        
		if (!cleanSavedata) {
			// mark all other datsets as changed
			((ResultsImpl)result()).updateSelections(true, name, null);
			
			// signal all other dataset to update
	        for (PropFeature feature : result().dataset()) {
	        	if (!dsRemoved.contains(feature)) {
	        		((IDatasetOperation)feature.getOperation()).preSavePointReferenceUpdate(false);
	        	}
			}
		}
        
        return result;
    }
    
    public void postSavePointDispose(SolverSequence solLocal, Model savePointModel,
			boolean solutionUpdated) {
    	if (solLocal != null) {
	    	// signal all dataset to update
			((ResultsImpl)result()).updateSelections(false, savePointModel.tag(), solLocal);
	    	
	    	// signal all dataset to update
	        for (PropFeature feature : result().dataset()) {
				((IDatasetOperation)feature.getOperation()).postSavePointReferenceUpdate(solLocal, savePointModel, solutionUpdated);
			}
    	}
	}

	@Override
    protected String doGetDefaultName() {
        return "Root";
    }

	/**
	 * Returns the identificator that should be used as a second string for a
	 * scope.
	 */
    @Override
	protected String getIdentifier2() {
    	return "root";
	}

	/**
	 * Obtain the last change time of the model.
	 * 
	 * @return the time of last change to the model tree
	 */
	@Override
	public long getEntityModifyTime() {
		long modTime = super.getEntityModifyTime();
		if (modTime == 0) {
			String modelPath = computeFilePath();
			if (modelPath != null && modelPath.length() > 0) {
				File modelFile = new File(modelPath);
				if (modelFile.exists()) {
					modTime = modelFile.lastModified();
					if (modTime > 0) {
						super.setEntityModifyTime(modTime);
					}
				}
			}
		}
		return modTime;
	}

    @Override
    protected LicenseType[][] getLicenses(boolean inCompute) {
        List<LicenseType[]> licenses = new ArrayList<LicenseType[]>();
        for (ModelNode node : modelNode()) {
        	for (LicenseType[] nodeLic: node.getRequiredLicenses(inCompute)) {
                licenses.add(nodeLic);
        	}
        }
        return (LicenseType[][]) ArrayUtil.toArray2D(licenses, LicenseType.class);
    }

    @Override
    protected String getOwnModel() {
        return "ModelTree";
    }

	public void setCreateReset(boolean h) {
		this.createReset = h;
	}
	
	public void createReset(Model copy, boolean isUpdateLiveLink) {
		createResetCommon(copy, isUpdateLiveLink);
		if (!isUpdateLiveLink) {
			if (!StringUtil.isEqual(baseSystem().tag(), copy.baseSystem().tag())) {
				copy.baseSystem(baseSystem().tag());
			}
		}
	}
	
	@Override
	public boolean isCreateReset() {
		return createReset;
	}

	public UnitSystem baseSystem() {
        return resolveBaseSystem();
    }
	
	public Model baseSystem(final String name) {
        final ClientManager manager = ClientServerUtil.getClientManager();
        Model result = null;
        if (manager != null && !manager.isWritable(this)) {
        	result = (Model) manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
	        	public Object execute(ModelImpl self) {
	                History history = self.getModel().hist();
	        		Model result = null;
	                MethodCall log = null;
	                if (history.shouldLog()) {
	                    log = new MethodCall(ModelImpl.this, "baseSystem", name);
	                }
	                result = self.applyBaseSystem(name);
	                if (history.shouldLog()) {
	                    log.setReturn(result);
	                    ((HistoryImpl) history).log(log);
	                }
	                return result;
	        	}
        	});
        } else {
        	result = applyBaseSystem(name);
        }
        
        return result;
    }
		
	public void updateVariablesAfterLoad() {
	  	ClientManager manager = ClientServerUtil.getClientManager();

    	if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel())) {
    		CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in Model.updateVariablesAfterLoad()");
    	}
    	
        if (manager != null && !manager.isWritable(this)) {
        	manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
        		public Object execute(ModelImpl original) {
                    if (manager.isConnected()) {
                        manager.runServerJob(ModelImpl.this, "updateVariablesAfterLoad", new Object[] {});
                    } else {
                    	original.updateExpressionsAfterLoad();
                    }
                    return null;
                }
        	});
        } else if (manager != null && manager.isConnected()) {
            manager.runServerJob(this, "updateVariablesAfterLoad", new Object[] {});
        } else {
            updateExpressionsAfterLoad();
        }
	}
    
    public SavePointData savePoint(String name) {
        return findSavePoint(name);
    }

	SavePointData findSavePoint(String tag) {
		return (SavePointData) getEntityByTag(getSavePointData(), tag, "save_point");
	}
	
	public String modelPath() {
		return getModelPathInternal();
	}
	
	String getModelPathInternal() {
		return this.getModelPath();
	}
	
	public void modelPath(final String path) {
        final ClientManager manager = ClientServerUtil.getClientManager();
        if (manager != null && !manager.isWritable(this)) {
        	manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
        		public Object execute(ModelImpl model) {
                    History history = model.getModel().hist();
                	MethodCall log = null;
                    if (history.shouldLog()) {
                        log = new MethodCall(ModelImpl.this, "modelPath", path);
                    }
                    model.applyModelPath(path);
                    if (history.shouldLog()) {
                        ((HistoryImpl) history).log(log);
                    }
    		        return null;
				}
        	});
        } else {
        	applyModelPath(path);
        }
	}
		
	public String getFilePath() {
		return computeFilePath();
	}
	
	String computeFilePath() {
	    String root = "";
	    URI fileURI = getUri();
	    if (fileURI != null && fileURI.isFile() && fileURI.hasPath()) {
	        root = URI.decode(fileURI.devicePath());
	        File modelFile = new File(root);
	        root = modelFile.getAbsolutePath();
	    }
	    return root;
	}
	
	public String fontFamily() {
		return getFontFamilyInternal();
	}
	
	String getFontFamilyInternal() {
		return getFontfamily();
	}
	
	public void fontFamily(final String name) {
        final ClientManager manager = ClientServerUtil.getClientManager();
        if (manager != null && !manager.isWritable(this)) {
        	manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
        		public Object execute(ModelImpl self) {
                    History history = self.getModel().hist();
                	MethodCall log = null;
                    if (history.shouldLog()) {
                        log = new MethodCall(ModelImpl.this, "fontFamily", name);
                    }
                    self.applyFontFamily(name);
                    if (history.shouldLog()) {
                        ((HistoryImpl) history).log(log);
                    }
                    return null;
                }
        	});        	
        } else {
        	applyFontFamily(name);
        }
	}
	
	void applyFontFamily(String name) {
        setFontfamily(name);
        FontSettings si = FontSettings.getInstance();
        boolean f = si.isEventsEnabled();
        si.setEventsEnabled(false);
        si.setFamily(name);
        si.setEventsEnabled(f);
	}
	
	public int fontSize() {
		return getFontSizeInternal();
	}
	
	int getFontSizeInternal() {
		return getFontsize();
	}
	
	public void fontSize(final int b) {
        final ClientManager manager = ClientServerUtil.getClientManager();
        if (manager != null && !manager.isWritable(this)) {
        	manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
            	public Object execute(ModelImpl self) {
                    History history = self.getModel().hist();
                	MethodCall log = null;
                    if (history.shouldLog()) {
                        log = new MethodCall(ModelImpl.this, "fontSize", Integer.valueOf(b));
                    }
                    self.applyFontSize(b);
                    if (history.shouldLog()) {
                        ((HistoryImpl) history).log(log);
                    }
                    return null;
            	}
            });        	
        } else {
        	applyFontSize(b);
        }
	}
	
	public double[][][] createSplineApproximation(final String parName, 
                                            final double parMin, final double parMax, 
                                            final String[] coord, final int degree, 
                                            final double rtol, final int maxknots, final UnitSystem basesys) {
	    double[][][] result = null;
	    
        final ClientManager manager = ClientServerUtil.getClientManager();
        if (manager != null && !manager.isWritable(this)) {
        	result = (double[][][])manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
            	public Object execute(ModelImpl self) {
            		double[][][] result = null;

					History history = self.getModel().hist();
                	MethodCall log = null;
                    if (history.shouldLog()) {
                        log = new MethodCall(ModelImpl.this, "createSplineApproximation", parName, 
                                                                                        Double.valueOf(parMin), Double.valueOf(parMax), 
                                                                                        coord, Integer.valueOf(degree), 
                                                                                        Double.valueOf(rtol), Integer.valueOf(maxknots), basesys);
                    }
                    result = self.doCreateSplineApproximation(parName, parMin, parMax, coord, degree, rtol, maxknots, basesys);
                    if (history.shouldLog()) {
                        log.setReturn(result);
                        ((HistoryImpl) history).log(log);
                    }
                    
                    return result;
                }
            });        	
        } else {
        	result = doCreateSplineApproximation(parName, parMin, parMax, coord, degree, rtol, maxknots, basesys);
        }
        
        return result;
	}

	public double[][][][] createSplineApproximation(final String parName1, 
    										 final double parMin1, final double parMax1, 
    										 final String parName2, 
    										 final double parMin2, final double parMax2,
    										 final String[] coord, final int degree, 
    										 final double rtol, final int maxknots, final UnitSystem basesys) {
	    double[][][][] result = null;
	    
        final ClientManager manager = ClientServerUtil.getClientManager();
        if (manager != null && !manager.isWritable(this)) {
        	result = (double[][][][])manager.modify(this, new ClientManager.TransactionalOperation<ModelImpl>() {
            	public Object execute(ModelImpl self) {
            		double[][][][] result = null;

					History history = self.getModel().hist();
                	MethodCall log = null;
                    if (history.shouldLog()) {
                        log = new MethodCall(ModelImpl.this, "createSplineApproximation", parName1, 
                                                                                        Double.valueOf(parMin1), Double.valueOf(parMax1), 
                                                                                        parName2,
                                                                                        Double.valueOf(parMin2), Double.valueOf(parMax2), 
                                                                                        coord, Integer.valueOf(degree), 
                                                                                        Double.valueOf(rtol), Integer.valueOf(maxknots), basesys);
                    }
                    result = self.computeSplineSurface(parName1, parMin1, parMax1, 
                    												parName2, parMin2, parMax2, 
                    												coord, degree, 
                    												rtol, maxknots, basesys);
                    if (history.shouldLog()) {
                        log.setReturn(result);
                        ((HistoryImpl) history).log(log);
                    }
                    
                    return result;
                }
            });        	
        } else {
        	result = computeSplineSurface(parName1, parMin1, parMax1, 
		        						parName2, parMin2, parMax2, 
		        						coord, degree, 
		        						rtol, maxknots, basesys);
        }
        
        return result;
	}		

    public Model enableSelectionCache(boolean enabled) {
        return setSelectionCacheEnabled(enabled);
    }

    public ModelType getModelType() {
        return findContainingModel();
    }

	public Model decryptAttributes(boolean decrypt) {
		return setAttributesDecrypted(decrypt);
	}
    
	public boolean decryptAttributes() {
		return isAttributesDecrypted();
	}
	
    public boolean isGeometryMeshDependent(String[] depFunctions) {
        return dependsOnMeshGeometry(depFunctions);
    }

    public boolean isFunctionDependent(String[] dependencies) {
        return dependsOnFunctions(dependencies);
    }

    public String[] getUsedProducts() {
        return getUsedLicenseNames();
    }

    public String commentsNoTranslation() {
        return getRawComments();
    }

	@Override    
    String getComments() {
        String c = super.getComments();
        if (c.startsWith("modeldescr_")) {
            return FlLocale.getString(c);
        }
        return c;
    }
	
    String getRawComments() {
    	return super.getComments();
    }
    
	String[] getUsedLicenseNames() {
        List<String> list = new ArrayList<String>();
        for (LicenseType l : ModelInternalUtil.getUsedLicenses(this)) {
            list.add(l.getProductName());
        }
        return (String[]) list.toArray(new String[list.size()]);
    }
    
    private boolean dependsOnFunctions(String[] dependencies) {
        HashMap funcDeps = new HashMap();
        HashMap entityDependencies = new HashMap();
        for (PropFeature feature : func()) {
            FunctionFeature func = (FunctionFeature) feature;
            if (func.isActive()
                    && StringUtil.intersects(dependencies, ((IFunctionOperation) func.getOperation()).getDependencies(func, funcDeps, entityDependencies)[0])) {
                return true;
            }
        }
        return false;            
    }

    boolean isAttributesDecrypted() {
		return attributesDecrypted;
	}
	
	Model setAttributesDecrypted(boolean decrypt) {
		attributesDecrypted = decrypt;
		return this;
	}

    protected ModelType findContainingModel() {
        return ModelType.MODEL;
    }
    
    private boolean dependsOnMeshGeometry(String[] dependencies) {
        HashSet deps = new HashSet();
        for (String dep : dependencies) {
            deps = getDependencyCache().collectDependents(dep, deps);
        }

        boolean result = false;
        for (DependentValue value : (HashSet<DependentValue>) deps) {
            PrimitiveModelEntity parent = ((PropValue) value).getContainer();
            if (parent != null && parent instanceof PropFeature && (parent instanceof MeshFeature || parent instanceof GeomFeature)) {
                result = true;
                break;
            }
        }

        return result;
    }
    
    private Model setSelectionCacheEnabled(boolean b) {
        selectionCacheEnabled = b;
        return this;
    }

    public boolean selectionCacheEnabled() {
        return selectionCacheEnabled;
    }
    
    public double[][][] doCreateSplineApproximation(String parName, 
    										 double parMin, double parMax, 
    										 String[] coord, int degree, 
    										 double rtol, int maxknots, UnitSystem basesys) {
		double[][][] parameters = null;

		Model model = ModelInternalUtil.createLocalEMFModel();
		
		// copy unit system
		UnitSystem bs = (UnitSystem)basesys.copy();
		bs.setTag("basesys");
		UnitSystemListImpl usMgr = (UnitSystemListImpl)model.unitSystem();
		usMgr.getList().put(usMgr.makeInternalTag(bs.tag()), bs);
		model.baseSystem(bs.tag());
		
	    // Add the func to new model
	    ModelPostUtil.makeFunctionCopies(func(), model);
	    
	    // copy parameters
	    for (String name : param().varnames()) {
	    	model.param().set(name, param().get(name));
	    }
		
		// mesh
		Xmesh xmeshObj = model.meshextendLocal();
	    
	 	NativeParams in = new NativeParams();
	 	NativeParams out = new NativeParams();
	 	
	 	in.set("type", "curve");
	 	in.set("parname", parName);
	 	in.set("parmin", parMin);
	 	in.set("parmax", parMax);
	 	in.set("coord", coord);
	 	in.set("degree", degree);
	 	in.set("rtol", rtol);
	 	in.set("maxknots", maxknots);
	 	
	 	xmeshObj.approximateSpline(in, out);
	 	
	 	// process result
	 	// band array, knots and control points + additional info
	 	parameters = new double[2][][];
	 	parameters[0] = new double[2][];
	 	parameters[0][0] = out.getDoubleArray("knots");
        parameters[0][1] = new double[] {out.getDouble("maxrelerr")};
	 	parameters[1] = out.getDoubleMatrix("ctrlpts"); 	
    	
		return parameters;
	}
	
	protected double[][][][] computeSplineSurface(String parName1, 
											double parMin1, double parMax1, 
											String parName2, 
											double parMin2, double parMax2,
											String[] coord, int degree, 
											double rtol, int maxknots, UnitSystem basesys) {
		double[][][][] parameters = null;
		
		Model model = ModelInternalUtil.createLocalEMFModel();
		
		// copy unit system
		UnitSystem bs = (UnitSystem)basesys.copy();
		bs.setTag("basesys");
		UnitSystemListImpl usMgr = (UnitSystemListImpl)model.unitSystem();
		usMgr.getList().put(usMgr.makeInternalTag(bs.tag()), bs);
		model.baseSystem(bs.tag());
		
	    // Add the func to new model
	    ModelPostUtil.makeFunctionCopies(func(), model);
	    
	    // copy parameters
	    for (String name : param().varnames()) {
	    	model.param().set(name, param().get(name));
	    }
		
		// mesh
		Xmesh xmeshObj = model.meshextendLocal();
	    
	 	NativeParams in = new NativeParams();
	 	NativeParams out = new NativeParams();
	 	
	 	in.set("type", "surface");
	 	in.set("parname1", parName1);
	 	in.set("parmin1", parMin1);
	 	in.set("parmax1", parMax1);
	 	in.set("parname2", parName2);
	 	in.set("parmin2", parMin2);
	 	in.set("parmax2", parMax2);
	 	in.set("coord", coord);
	 	in.set("degree", degree);
	 	in.set("rtol", rtol);
	 	in.set("maxknots", maxknots);
	 	
	 	xmeshObj.approximateSpline(in, out);
	 	
	 	// process result
	 	// band array, knots and control points + additional info
	 	
    	double[][] ctrlpts = out.getDoubleMatrix("ctrlpts");
    	int nbasis1 = out.getInt("nbasis1");
    	int nbasis2 = out.getInt("nbasis2");
    	
    	parameters = new double[2][][][];
    	parameters[0] = new double[2][][];
    	parameters[0][0] = new double[][]{out.getDoubleArray("knots1"), out.getDoubleArray("knots2")};
    	parameters[0][1] = new double[][]{new double[] {out.getDouble("maxrelerr")}};
    	
    	parameters[1] = new double[nbasis1][nbasis2][];
    	int ix = 0;
    	for (int i=0; i<nbasis2; i++) {
    		for (int j=0; j<nbasis1; j++) {
    			parameters[1][j][i] = ctrlpts[ix++];
    		}
    	}	    	
    	
		return parameters;
	}

	void applyFontSize(int b) {
        setFontsize(b);
        FontSettings si = FontSettings.getInstance();
        boolean f = si.isEventsEnabled();
        si.setEventsEnabled(false);
        si.setSize(b);
        si.setEventsEnabled(f);
	}
	
	void applyModelPath(final String path) {
        setModelPath(path);        	
	}
	
	void updateExpressionsAfterLoad() {
		LoadExpressionUpdater40 updater = new LoadExpressionUpdater40();
		DbLayerOnly.service("LoadExpressionUpdater.updateModel");
	}
	
	UnitSystem resolveBaseSystem() {
		// default to SI units when no base unit system is set
		if (getBaseSystem() == null) {
			setBaseSystem("SI");
		}
        return getModel().unitSystem(getBaseSystem());
	}

	Model applyBaseSystem(String bs) {
        setBaseSystem(bs);
        getConverter().resetConversionFactors();
        getConverter().resetUnitVars();
        return this;
	}

	@Override
	protected ModelEntityPropSet createEntityPropSet() {
		final String unitPropertiesGroupName = "Unit_system";
    	ModelEntityPropSet entityPropSet = new ModelEntityPropSet(this, "unitsystem", unitPropertiesGroupName, true);

        Map<String, String> unitSystems = new LinkedHashMap<String, String>();
        for( com.zentaria.model.dbimodel.UnitSystem us : UnitUtil.unitSystem()) {
        	unitSystems.put(us.tag(), "#"+(us.name()==null? us.tag() : us.name()));
        }
        for( UnitSystem us : unitSystem()) {
        	unitSystems.put(us.tag(), "#"+(us.name()==null? us.tag() : us.name()));
        }
        OptionList list = new OptionList(unitSystems.keySet().toArray(new String[0]), unitSystems.values().toArray(new String[0]));
        Property basesystemProperty = new StringProperty("basesystem", "Unit_system", "SI", list);
		basesystemProperty.annotate().description().set(new LocalizedText().key("Unit_system"));
        entityPropSet.registerEntityProp(basesystemProperty, 62,
        		"getBaseSystem", "basesystem");
 
        entityPropSet.registerPropertyGroup("modelunit", unitPropertiesGroupName, new String[]{"basesystem"}, true);        

        // fontFamily
        final FontSettings si = FontSettings.getInstance();
        EntityPropOptions textPropProvider = new EntityPropOptions(entityPropSet, "fontfamily");
        Property fontProperty = new StringProperty("fontfamily", "Family", getFontfamily(), textPropProvider);
        fontProperty.addSideEffect(new SideEffect() {
			@Override
			public void activate(Property property) {
				si.setFamily(property.getString());
			}
		});

        entityPropSet.registerEntityProp(fontProperty, 67,
    		new ModelEntityGetSetHandler(this, fontProperty, "getFontfamily", "setFontfamily"));

        // fontSize
        ConstraintList editors = new ConstraintList();
        editors.add(new MinValueConstraint(1));
        editors.add(new UnitConstraint(this.getConverter(), this, "pt"));
    	Property fontSizeProperty = new IntProperty("fontsize", "Size", getFontsize(), editors);
    	fontSizeProperty.addSideEffect(new SideEffect() {
			@Override
			public void activate(Property property) {
				si.setSize(property.getInt());
			}
		});
        entityPropSet.registerEntityProp(fontSizeProperty, 68,
    		new ModelEntityGetSetHandler(this, fontSizeProperty, "getFontsize", "setFontsize"));
 
        entityPropSet.registerPropertyGroup("modelfont", "Font", new String[]{"fontfamily", "fontsize"}, true);        
        
        return entityPropSet;
	}
    
    public UnitSystem basesystem() {
        return baseSystem();
    }
    
    public Model basesystem(String name) {
        return baseSystem(name);
    }
    
    public Coordsys coordsys(String name) {
    	return coordSystem(name);
    }

	public CoordsysList coordsys() {
		return coordSystem();
	}	
    
	public UnitSystemList unitsystem() {
        return unitSystem();
    }

	public UnitSystem unitsystem(String name) {
        return unitSystem(name);
	}

	public IntRuleList intrule() {
        return intRule();
	}

	public IntRule intrule(String name) {
        return intRule(name);
	}

	private Map<Frame, List<ModelEntity>> createDeformedFrames(String study) {
		Map<Frame, List<ModelEntity>> frameSettings = new HashMap<Frame, List<ModelEntity>>();
		StudyFeature analysisObject = ModelInternalUtil.getAnalysisFeature(this, study);
		
		if (analysisObject == null) {
			return frameSettings;
		}
		
		try {
			hist().disable();

			Map<GeomSequence, GeomSequence> geomMap = new LinkedHashMap<GeomSequence, GeomSequence>();
			for (GeomSequence geom : geom()) {
		        if (geom.isMainGeometry()) {
					String mt = analysisObject.mesh(geom.tag());
		            if (!"nomesh".equals(mt) && !mesh(mt).getGeom().tag().equals(geom.tag())) {
		                geomMap.put(geom, mesh(mt).getGeom());
		            }
		        }
			}
			
	        for (Map.Entry<GeomSequence, GeomSequence> entity : geomMap.entrySet()) {
	        	GeomSequence curMloc = entity.getKey(); 
	        	GeomSequence gdloc = entity.getValue();
	        	
	    		// ensure geometry type
	    		if (gdloc.tag().equals(curMloc.tag()) || !gdloc.isDeformed() || !(curMloc.tag().equals(gdloc.getUndefGeom().tag()))) {
	    			throw new RuntimeException("Internal geometry error.");
	    		}
	        	
	        	// get the geometry frame of the mesh geometry
	    		Frame geometry = gdloc.getGeometryFrame();
	    		List<ModelEntity> deleteFeatures = new ArrayList<ModelEntity>();
	    		
	    		try {
		    		geometry.sorder(curMloc.getGeometryFrame().sorder());
		    		geometry.coord(curMloc.getGeometryFrame().coord());
		    		geometry.spatialFrame();
		    		geometry.materialFrame();
		    		geometry.geometryFrame();
		    		
		    		geometry.sshape().clear(); 
		    		FrameFeature shape;
		    		
		    		// create new shape function
		    		shape = geometry.sshape().create("s1", "moving_abs");
		    		shape.selection().geom(gdloc.tag());
		    		shape.sorder(geometry.sorder());
		    		ArrayList<String> shcoord = new ArrayList<String>();
		    		for (String coord : geometry.inPlaneCoord()) {
		    			String shTag = shape().uniquetag("mat");
		    			shcoord.add(shTag);
		        		Shape sh = shape().create(shTag, geometry.tag());
		        		deleteFeatures.add(sh);
		        		sh.selection().geom(gdloc.tag());
		        		String shapeTag = sh.feature().uniquetag("s");
		        		ShapeFeature ft = sh.feature().create(shapeTag, "shlag");
		        		ft.set("basename", coord);
		        		ft.set("order", geometry.sorder());
		        	}
		        	
		        	// create new field
		    		Field field = field().create(field().uniquetag("mat"), curMloc.xmeshScopeDot() + StringUtil.join(geometry.inPlaneCoord()));
		    		deleteFeatures.add(field);
		    		field.setSolveFor(false);
		    		field.shape(shcoord.toArray(new String[0]));
		    		
		        	// create new init
		    		Init init = init().create(init().uniquetag("mat"));
		    		deleteFeatures.add(init);
		    		init.selection().geom(gdloc.tag());
		    		for (String icoord : geometry.inPlaneCoord()) {
		    			init.set(icoord, icoord, "Geometry frame coordinate initial value");
			        }
		    		frameSettings.put(geometry, deleteFeatures);
	    		} catch (RuntimeException e) {
	    			if (geometry != null) {
	    				// apply the derived from reference 
	    				for (ModelEntity feature : deleteFeatures) {
	    					feature.setDerivedFrom(geometry);
	    				}
	    			}
	    			throw e;
	        	}

    			// pick mesh frame coordinate names that do not clash with existing coordinates
	    		Set<String> curMCoord = new HashSet<String>();
	    		Collections.addAll(curMCoord, curMloc.getGeometryFrame().coord());
	    		Collections.addAll(curMCoord, curMloc.getMaterialFrame().coord());
	    		Collections.addAll(curMCoord, curMloc.getSpatialFrame().coord());
	    		String[] curCoordList = curMCoord.toArray(new String[0]);
	    		String[] coords = StringUtil.addSuffix("m", StringUtil.toUpperCase(curMloc.getSpatialFrame().coord()));
	    		int index = 1; 
	    		while (StringUtil.intersects(coords, curCoordList)) {
	    			coords = StringUtil.addSuffix("m"+(++index), StringUtil.toUpperCase(curMloc.getSpatialFrame().coord()));
	    		}
	        	
		    	// create new mesh frame
				Frame newMeshFrame = gdloc.getMeshFrame();
				if (newMeshFrame.tag().equals(geometry.tag())) {
					newMeshFrame = frame().create(frame().uniquetag("mesh"), gdloc.tag());
				}

				newMeshFrame.meshFrame();
				newMeshFrame.sshape().clear();
				newMeshFrame.coord(coords);
	    		newMeshFrame.sorder(curMloc.getGeometryFrame().sorder());

				if (frame().nFrames(gdloc.tag()) > 2) {
					List<String> tags = new ArrayList<String>();
					for (Frame frame : frame()) {
						if (frame.geom().equals(gdloc.tag()) && !frame.tag().equals(gdloc.getGeometryFrame().tag()) && !frame.tag().equals(gdloc.getMeshFrame().tag())) {
							tags.add(frame.tag());
						}
					}

					for (String tag: tags) {
						frame().remove(tag);
					}
				}
	        }
	        
	        return frameSettings;
		} catch (RuntimeException e) {
			if (frameSettings.size() > 0) {
				clearDerivedFrom(study, frameSettings);
			}
			throw e;
		} finally {
			hist().enable();
		}
	}
	
	/**
	 * Marks the entities created for each frame as derived from that frame.
	 * @param settings 
	 */
	private void clearDerivedFrom(String study, Map<Frame, List<ModelEntity>> settings) {
    	if (settings == null || settings.size() == 0) {
    		return;
    	}
    	
		try {
			hist().disable();
			
			// update derived from according to new frame settings
			for (Map.Entry<Frame, List<ModelEntity>> entry: settings.entrySet()) {
				Frame frame = entry.getKey();
				if (!frame.getGeom().isDeformed()) {
					throw new RuntimeException("Internal frame error.");
				}

				for (ModelEntity o: entry.getValue()) {
					o.setDerivedFrom(frame);
				}
			}
        } finally {
        	hist().enable();
        }
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("ZENTARIA Model Object\n");
		result.append("Name: ").append(name()).append("\n");
		result.append("Tag: ").append(tag()).append("\n");
		result.append("Identifier: ").append(scope());
		return result.toString();
	}

}
