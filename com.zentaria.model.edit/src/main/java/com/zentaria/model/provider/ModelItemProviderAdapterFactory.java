package com.zentaria.model.provider;

import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.internal.emfutil.ModelAdapterFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.edit.provider.ChangeNotifier;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IChangeNotifier;
import org.eclipse.emf.edit.provider.IDisposable;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * Item provider adapter factory for the model types. For each model type it hands out a single
 * shared item provider, created lazily. It can be placed inside a ComposedAdapterFactory, and it
 * forwards change notifications up to that composed factory.
 */
public class ModelItemProviderAdapterFactory extends
		ModelAdapterFactory implements ComposeableAdapterFactory, IChangeNotifier, IDisposable {

	/**
	 * This keeps track of the composed adapter factory that contains this factory.
	 */
	protected ComposedAdapterFactory parentFactory;

	/**
	 * This is used to implement {@link IChangeNotifier}.
	 */
	protected IChangeNotifier changeNotifier = new ChangeNotifier();

	/**
	 * This keeps track of all the supported types.
	 */

	protected Collection<Object> supportedTypes = new ArrayList<Object>();

	/**
	 * This constructs an instance.
	 */
	public ModelItemProviderAdapterFactory() {
			// These are the provider interfaces this factory answers for. isFactoryForType checks
			// this list first and then falls back to the superclass check. Adding a new provider
			// interface here is what lets adapt() return adapters for it.
			supportedTypes.add(IEditingDomainItemProvider.class);
			supportedTypes.add(IStructuredItemContentProvider.class);
			supportedTypes.add(ITreeItemContentProvider.class);
			supportedTypes.add(IItemLabelProvider.class);
			supportedTypes.add(IItemPropertySource.class);
			// IFeatureDataProvider is the one entry outside the standard EMF edit interfaces. Any
			// provider returned for it must implement it, or adapt(Object, Object) will return
			// null.
			supportedTypes.add(IFeatureDataProvider.class);
	}

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected StudyItemProvider studyProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected StudyListItemProvider studyListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected StudyFeatureItemProvider studyFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected StudyFeatureListItemProvider studyFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected TableFeatureItemProvider tableFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected TableFeatureListItemProvider tableFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected UnitSystemItemProvider unitSystemProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ViewItemProvider viewProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ViewFeatureItemProvider viewFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ViewFeatureListItemProvider viewFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ViewListItemProvider viewListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected BatchFeatureItemProvider batchFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected BatchFeatureListItemProvider batchFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected BatchListItemProvider batchListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CapeOpenItemProvider capeOpenProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CapeOpenFeatureItemProvider capeOpenFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CapeOpenFeatureListItemProvider capeOpenFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ModelItemProvider modelProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected PhysicsListItemProvider physicsListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ProbeFeatureItemProvider probeFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ProbeFeatureListItemProvider probeFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CoeffItemProvider coeffProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FieldItemProvider fieldProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ShapeItemProvider shapeProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */					
	protected GeomSequenceItemProvider geomSequenceProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected HistoryItemProvider historyProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected InformationItemProvider informationProvider;				

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected InformationListItemProvider informationListProvider;				

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FrameItemProvider frameProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected IntRuleItemProvider intRuleProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected WeakItemProvider weakProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected WeakListItemProvider weakListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected XMeshNativeItemProvider xMeshNativeProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected XmeshInfoItemProvider xmeshInfoProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected XmeshInfoDofsItemProvider xmeshInfoDofsProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected XmeshInfoNodesItemProvider xmeshInfoNodesProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected XmeshInfoElementsItemProvider xmeshInfoElementsProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ColorTableItemProvider colorTableProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ColorTableListItemProvider colorTableListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FrameFeatureItemProvider frameFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SelectionItemProvider selectionProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SelectionFeatureItemProvider selectionFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SelectionGroupItemProvider selectionGroupProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SelectionListItemProvider selectionListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SelectionPropFeatureItemProvider selectionPropFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SelectionPropFeatureListItemProvider selectionPropFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CoeffFeatureItemProvider coeffFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CoeffFeatureListItemProvider coeffFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ConstrItemProvider constrProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ConstrFeatureItemProvider constrFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ConstrFeatureListItemProvider constrFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ExprItemProvider exprProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ExprListItemProvider exprListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ExpressionItemProvider expressionProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected IntRuleFeatureItemProvider intRuleFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected IntRuleFeatureListItemProvider intRuleFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected InitItemProvider initProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected InitListItemProvider initListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshSequenceItemProvider meshSequenceProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshStatisticsItemProvider meshStatisticsProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected OdeItemProvider odeProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected OdeListItemProvider odeListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected PairItemProvider pairProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected PairListItemProvider pairListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FrameListItemProvider frameListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FunctionFeatureItemProvider functionFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FunctionFeatureListItemProvider functionFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomDefeatureItemProvider geomDefeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomExportItemProvider geomExportProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ShapeListItemProvider shapeListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SolverSequenceItemProvider solverSequenceProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomFeatureItemProvider geomFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomObjectItemProvider geomObjectProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomObjectListItemProvider geomObjectListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomFeatureListItemProvider geomFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomMeasureFinalItemProvider geomMeasureFinalProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomListItemProvider geomListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomObjectSelectionItemProvider geomObjectSelectionProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomObjectGroupSelectionItemProvider geomObjectGroupSelectionProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomProblemFeatureItemProvider geomProblemFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomProblemFeatureListItemProvider geomProblemFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FrameFeatureListItemProvider frameFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ShapeFeatureListItemProvider shapeFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SolverFeatureItemProvider solverFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for solvers
	 */
	protected SolverFeatureListItemProvider solverFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SolverProblemFeatureItemProvider solverProblemFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SolverProblemFeatureListItemProvider solverProblemFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SolverSequenceListItemProvider solverSequenceListProvider;

	/**
	 * This keeps track of the one adapter used for Parameters
	 */
	protected ParamValueItemProvider paramValueProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ResultFeatureItemProvider resultFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ResultFeatureListItemProvider resultFeatureListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointItemProvider savePointProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointDataItemProvider savePointDataProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointDataListItemProvider savePointDataListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointGeomItemProvider savePointGeomProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointGeomListItemProvider savePointGeomListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointHideGeomListItemProvider savePointHideGeomListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointHideGeomItemProvider savePointHideGeomProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointSelectionItemProvider savePointSelectionProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointSelectionListItemProvider savePointSelectionListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointViewItemProvider savePointViewProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected SavePointViewListItemProvider savePointViewListProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ResultsItemProvider resultsProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected PropValueItemProvider propValueProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected RenderDrawArrayNativeItemProvider renderDrawArrayNativeProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected RenderDrawNativeItemProvider renderDrawNativeProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ReportFeatureItemProvider reportFeatureProvider;
	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ReportFeatureListItemProvider reportFeatureListProvider;

	
	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ModelEntityTagItemProvider modelEntityTagProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ModelNodeItemProvider modelNodeProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ModelNodeListItemProvider modelNodeListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ModelParamItemProvider modelParamProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MultigridLevelListItemProvider multigridLevelListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MultigridLevelItemProvider multigridLevelProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected NumericalFeatureItemProvider numericalFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected NumericalFeatureListItemProvider numericalFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FieldListItemProvider fieldListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FileResourceItemProvider fileResourceProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected FileResourceListItemProvider fileResourceListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ConstrListItemProvider constrListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CoordsysListItemProvider coordsysListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CoordsysItemProvider coordsysProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CplItemProvider cplProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CplListItemProvider cplListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected DatasetFeatureItemProvider datasetFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected DatasetFeatureListItemProvider datasetFeatureListProvider;


	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected CoeffListItemProvider coeffListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MaterialItemProvider materialProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MaterialListItemProvider materialListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MaterialModelItemProvider materialModelProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MaterialModelListItemProvider materialModelListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshDataItemProvider meshDataProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected WorkPlaneFeatureItemProvider workPlaneFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected GeomMeasureItemProvider geomMeasureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected HideGeomItemProvider hideGeomProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected HideDrawItemProvider hideDrawProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected HideDrawListItemProvider hideDrawListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected HideGeomListItemProvider hideGeomListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ElementItemProvider elementProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ElementSetItemProvider elementSetProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ElementSetListItemProvider elementSetListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ElemListItemProvider elemListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ExportFeatureItemProvider exportFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ExportFeatureListItemProvider exportFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ElemFeatureItemProvider elemFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected ElemFeatureListItemProvider elemFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshListItemProvider meshListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshProblemFeatureItemProvider meshProblemFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshProblemFeatureListItemProvider meshProblemFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshSelectionItemProvider meshSelectionProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshFeatureItemProvider meshFeatureProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected MeshFeatureListItemProvider meshFeatureListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected IntRuleListItemProvider intRuleListProvider;

	/**
	 * This keeps track of the one adapter used for all instances.
	 */
	protected LocalSelectionItemProvider localSelectionProvider;

	/**
	 * This creates an adapter for a {@link ModelStudy}.
	 */
	public Adapter createStudyAdapter() {
		// Each create method follows the same pattern. It builds its provider on the first request
		// and returns that same instance afterwards, so every object of the type shares one
		// provider. Passing this factory lets the provider reach the root factory and fire
		// notifications through it.
		if (studyProvider == null) {
			studyProvider = new StudyItemProvider(this);
		}

		return studyProvider;
	}

	/**
	 * This creates an adapter for a {@link StudyList}.
	 */
	public Adapter createStudyListAdapter() {
		if (studyListProvider == null) {
			studyListProvider = new StudyListItemProvider(this);
		}

		return studyListProvider;
	}

	/**
	 * This creates an adapter for a {@link StudyFeature}.
	 */
	public Adapter createStudyFeatureAdapter() {
		if (studyFeatureProvider == null) {
			studyFeatureProvider = new StudyFeatureItemProvider(this);
		}

		return studyFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link StudyFeatureList}.
	 */
	public Adapter createStudyFeatureListAdapter() {
		if (studyFeatureListProvider == null) {
			studyFeatureListProvider = new StudyFeatureListItemProvider(this);
		}

		return studyFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link TableFeature}.
	 */
	public Adapter createTableFeatureAdapter() {
		if (tableFeatureProvider == null) {
			tableFeatureProvider = new TableFeatureItemProvider(this);
		}
		
		return tableFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link TableFeatureList}.
	 */
	public Adapter createTableFeatureListAdapter() {
		if (tableFeatureListProvider == null) {
			tableFeatureListProvider = new TableFeatureListItemProvider(this);
		}
		
		return tableFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link UnitSystem}.
	 */
	public Adapter createUnitSystemAdapter() {
		if (unitSystemProvider == null) {
			unitSystemProvider = new UnitSystemItemProvider(this);
		}

		return unitSystemProvider;
	}

	/**
	 * This creates an adapter for a {@link ModelView}.
	 */
	public Adapter createViewAdapter() {
		if (viewProvider == null) {
			viewProvider = new ViewItemProvider(this);
		}

		return viewProvider;
	}

	/**
	 * This creates an adapter for a {@link ModelViewFeature}.
	 */
	public Adapter createViewFeatureAdapter() {
		if (viewFeatureProvider == null) {
			viewFeatureProvider = new ViewFeatureItemProvider(this);
		}

		return viewFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link ViewFeatureList}.
	 */
	public Adapter createViewFeatureListAdapter() {
		if (viewFeatureListProvider == null) {
			viewFeatureListProvider = new ViewFeatureListItemProvider(this);
		}

		return viewFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link ViewList}.
	 */
	public Adapter createViewListAdapter() {
		if (viewListProvider == null) {
			viewListProvider = new ViewListItemProvider(this);
		}

		return viewListProvider;
	}

	/**
	 * This creates an adapter for a {@link BatchFeature}.
	 */
	public Adapter createBatchFeatureAdapter() {
		if (batchFeatureProvider == null) {
			batchFeatureProvider = new BatchFeatureItemProvider(this);
		}

		return batchFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link BatchFeatureList}.
	 */
	public Adapter createBatchFeatureListAdapter() {
		if (batchFeatureListProvider == null) {
			batchFeatureListProvider = new BatchFeatureListItemProvider(this);
		}

		return batchFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link ModelBatchList}.
	 */
	public Adapter createBatchListAdapter() {
		if (batchListProvider == null) {
			batchListProvider = new BatchListItemProvider(this);
		}

		return batchListProvider;
	}

	/**
	 * This creates an adapter for a {@link CapeOpen}.
	 */
	public Adapter createCapeOpenAdapter() {
		if (capeOpenProvider == null) {
			capeOpenProvider = new CapeOpenItemProvider(this);
		}

		return capeOpenProvider;
	}

	/**
	 * This creates an adapter for a {@link CapeOpenFeature}.
	 */
	public Adapter createCapeOpenFeatureAdapter() {
		if (capeOpenFeatureProvider == null) {
			capeOpenFeatureProvider = new CapeOpenFeatureItemProvider(this);
		}

		return capeOpenFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link CapeOpenFeatureList}.
	 */
	public Adapter createCapeOpenFeatureListAdapter() {
		if (capeOpenFeatureListProvider == null) {
			capeOpenFeatureListProvider = new CapeOpenFeatureListItemProvider(this);
		}

		return capeOpenFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link Model}.
	 */
	public Adapter createModelAdapter() {
		// Like the others, the model provider is shared. Any per-object state must live in the
		// model object, not in the provider.
		if (modelProvider == null) {
			modelProvider = new ModelItemProvider(this);
		}

		return modelProvider;
	}

	/**
	 * This creates an adapter for a {@link PhysicsList}.
	 */
	public Adapter createPhysicsListAdapter() {
		if (physicsListProvider == null) {
			physicsListProvider = new PhysicsListItemProvider(this);
		}

		return physicsListProvider;
	}

	/**
	 * This creates an adapter for a {@link ModelProbeFeature}.
	 */
	public Adapter createProbeFeatureAdapter() {
		if (probeFeatureProvider == null) {
			probeFeatureProvider = new ProbeFeatureItemProvider(this);
		}

		return probeFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link ProbeFeatureList}.
	 */
	public Adapter createProbeFeatureListAdapter() {
		if (probeFeatureListProvider == null) {
			probeFeatureListProvider = new ProbeFeatureListItemProvider(this);
		}

		return probeFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link Coeff}.
	 */
	public Adapter createCoeffAdapter() {
		if (coeffProvider == null) {
			coeffProvider = new CoeffItemProvider(this);
		}

		return coeffProvider;
	}

	/**
	 * This creates an adapter for a {@link Field}.
	 */
	public Adapter createFieldAdapter() {
		if (fieldProvider == null) {
			fieldProvider = new FieldItemProvider(this);
		}

		return fieldProvider;
	}

	/**
	 * This creates an adapter for a {@link Shape}.
	 */
	public Adapter createShapeAdapter() {
		if (shapeProvider == null) {
			shapeProvider = new ShapeItemProvider(this);
		}

		return shapeProvider;
	}

	/**
	 * This creates an adapter for a {@link GeomSequence}.
	 */
	public Adapter createGeomSequenceAdapter() {
		if (geomSequenceProvider == null) {
			geomSequenceProvider = new GeomSequenceItemProvider(this);
		}

		return geomSequenceProvider;
	}

	/**
	 * This creates an adapter for a {@link FieldHistory}.
	 */
	public Adapter createHistoryAdapter() {
		if (historyProvider == null) {
			historyProvider = new HistoryItemProvider(this);
		}

		return historyProvider;
	}

	/**
	 * This creates an adapter for a {@link Information}.
	 */
	public Adapter createInformationAdapter() {
		if (informationProvider == null) {
			informationProvider = new InformationItemProvider(this);
		}

		return informationProvider;
	}

	/**
	 * This creates an adapter for a {@link InformationList}.
	 */
	public Adapter createInformationListAdapter() {
		if (informationListProvider == null) {
			informationListProvider = new InformationListItemProvider(this);
		}

		return informationListProvider;
	}

	/**
	 * This creates an adapter for a {@link Frame}.
	 */
	public Adapter createFrameAdapter() {
		if (frameProvider == null) {
			frameProvider = new FrameItemProvider(this);
		}

		return frameProvider;
	}

	/**
	 * This creates an adapter for a {@link IntRule}.
	 */
	public Adapter createIntRuleAdapter() {
		if (intRuleProvider == null) {
			intRuleProvider = new IntRuleItemProvider(this);
		}

		return intRuleProvider;
	}

	/**
	 * This creates an adapter for a {@link Weak}.
	 */
	public Adapter createWeakAdapter() {
		if (weakProvider == null) {
			weakProvider = new WeakItemProvider(this);
		}

		return weakProvider;
	}

	/**
	 * This creates an adapter for a {@link WeakList}.
	 */
	public Adapter createWeakListAdapter() {
		if (weakListProvider == null) {
			weakListProvider = new WeakListItemProvider(this);
		}

		return weakListProvider;
	}

	/**
	 * This creates an adapter for a {@link XMeshNative}.
	 */
	public Adapter createXMeshNativeAdapter() {
		if (xMeshNativeProvider == null) {
			xMeshNativeProvider = new XMeshNativeItemProvider(this);
		}

		return xMeshNativeProvider;
	}

	/**
	 * This creates an adapter for a {@link XmeshInfo}.
	 */
	public Adapter createXmeshInfoAdapter() {
		if (xmeshInfoProvider == null) {
			xmeshInfoProvider = new XmeshInfoItemProvider(this);
		}

		return xmeshInfoProvider;
	}

	/**
	 * This creates an adapter for a {@link XmeshInfoDofs}.
	 */
	public Adapter createXmeshInfoDofsAdapter() {
		if (xmeshInfoDofsProvider == null) {
			xmeshInfoDofsProvider = new XmeshInfoDofsItemProvider(this);
		}

		return xmeshInfoDofsProvider;
	}

	/**
	 * This creates an adapter for a {@link XmeshInfoNodes}.
	 */
	public Adapter createXmeshInfoNodesAdapter() {
		if (xmeshInfoNodesProvider == null) {
			xmeshInfoNodesProvider = new XmeshInfoNodesItemProvider(this);
		}

		return xmeshInfoNodesProvider;
	}

	/**
	 * This creates an adapter for a {@link XmeshInfoElements}.
	 */
	public Adapter createXmeshInfoElementsAdapter() {
		if (xmeshInfoElementsProvider == null) {
			xmeshInfoElementsProvider = new XmeshInfoElementsItemProvider(this);
		}

		return xmeshInfoElementsProvider;
	}

	/**
	 * This creates an adapter for a {@link ColorTable}.
	 */
	public Adapter createColorTableAdapter() {
		if (colorTableProvider == null) {
			colorTableProvider = new ColorTableItemProvider(this);
		}

		return colorTableProvider;
	}

	/**
	 * This creates an adapter for a {@link ColorTableList}.
	 */
	public Adapter createColorTableListAdapter() {
		if (colorTableListProvider == null) {
			colorTableListProvider = new ColorTableListItemProvider(this);
		}

		return colorTableListProvider;
	}

	/**
	 * This creates an adapter for a {@link FrameFeature}.
	 */
	public Adapter createFrameFeatureAdapter() {
		if (frameFeatureProvider == null) {
			frameFeatureProvider = new FrameFeatureItemProvider(this);
		}

		return frameFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Selection}.
	 */
	public Adapter createSelectionAdapter() {
		if (selectionProvider == null) {
			selectionProvider = new SelectionItemProvider(this);
		}

		return selectionProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SelectionFeature}.
	 */
	public Adapter createSelectionFeatureAdapter() {
		if (selectionFeatureProvider == null) {
			selectionFeatureProvider = new SelectionFeatureItemProvider(this);
		}

		return selectionFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SelectionGroup}.
	 */
	public Adapter createSelectionGroupAdapter() {
		if (selectionGroupProvider == null) {
			selectionGroupProvider = new SelectionGroupItemProvider(this);
		}

		return selectionGroupProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SelectionList}.
	 */
	public Adapter createSelectionListAdapter() {
		if (selectionListProvider == null) {
			selectionListProvider = new SelectionListItemProvider(this);
		}

		return selectionListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SelectionPropFeature}.
	 */
	public Adapter createSelectionPropFeatureAdapter() {
		if (selectionPropFeatureProvider == null) {
			selectionPropFeatureProvider = new SelectionPropFeatureItemProvider(this);
		}

		return selectionPropFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SelectionPropFeatureList}.
	 */
	public Adapter createSelectionPropFeatureListAdapter() {
		if (selectionPropFeatureListProvider == null) {
			selectionPropFeatureListProvider = new SelectionPropFeatureListItemProvider(this);
		}

		return selectionPropFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link CoeffFeature}.
	 */
	public Adapter createCoeffFeatureAdapter() {
		if (coeffFeatureProvider == null) {
			coeffFeatureProvider = new CoeffFeatureItemProvider(this);
		}

		return coeffFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link CoeffFeatureList}.
	 */
	public Adapter createCoeffFeatureListAdapter() {
		if (coeffFeatureListProvider == null) {
			coeffFeatureListProvider = new CoeffFeatureListItemProvider(this);
		}

		return coeffFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Constr}.
	 */
	public Adapter createConstrAdapter() {
		if (constrProvider == null) {
			constrProvider = new ConstrItemProvider(this);
		}

		return constrProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ConstrFeature}.
	 */
	public Adapter createConstrFeatureAdapter() {
		if (constrFeatureProvider == null) {
			constrFeatureProvider = new ConstrFeatureItemProvider(this);
		}

		return constrFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ConstrFeatureList}.
	 */
	public Adapter createConstrFeatureListAdapter() {
		if (constrFeatureListProvider == null) {
			constrFeatureListProvider = new ConstrFeatureListItemProvider(this);
		}

		return constrFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Expr}.
	 */
	public Adapter createExprAdapter() {
		if (exprProvider == null) {
			exprProvider = new ExprItemProvider(this);
		}

		return exprProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ExprList}.
	 */
	public Adapter createExprListAdapter() {
		if (exprListProvider == null) {
			exprListProvider = new ExprListItemProvider(this);
		}

		return exprListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Expression}.
	 */
	public Adapter createExpressionAdapter() {
		if (expressionProvider == null) {
			expressionProvider = new ExpressionItemProvider(this);
		}

		return expressionProvider;
	}
	
	/**
	 * This creates an adapter for a {@link IntRuleFeature}.
	 */
	public Adapter createIntRuleFeatureAdapter() {
		if (intRuleFeatureProvider == null) {
			intRuleFeatureProvider = new IntRuleFeatureItemProvider(this);
		}

		return intRuleFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link IntRuleFeatureList}.
	 */
	public Adapter createIntRuleFeatureListAdapter() {
		if (intRuleFeatureListProvider == null) {
			intRuleFeatureListProvider = new IntRuleFeatureListItemProvider(this);
		}

		return intRuleFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Init}.
	 */
	public Adapter createInitAdapter() {
		if (initProvider == null) {
			initProvider = new InitItemProvider(this);
		}

		return initProvider;
	}
	
	/**
	 * This creates an adapter for a {@link InitList}.
	 */
	public Adapter createInitListAdapter() {
		if (initListProvider == null) {
			initListProvider = new InitListItemProvider(this);
		}

		return initListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MeshSequence}.
	 */
	public Adapter createMeshSequenceAdapter() {
		if (meshSequenceProvider == null) {
			meshSequenceProvider = new MeshSequenceItemProvider(this);
		}

		return meshSequenceProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MeshStatistics}.
	 */
	public Adapter createMeshStatisticsAdapter() {
		if (meshStatisticsProvider == null) {
			meshStatisticsProvider = new MeshStatisticsItemProvider(this);
		}

		return meshStatisticsProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Ode}.
	 */
	public Adapter createOdeAdapter() {
		if (odeProvider == null) {
			odeProvider = new OdeItemProvider(this);
		}

		return odeProvider;
	}
	
	/**
	 * This creates an adapter for a {@link OdeList}.
	 */
	public Adapter createOdeListAdapter() {
		if (odeListProvider == null) {
			odeListProvider = new OdeListItemProvider(this);
		}

		return odeListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Pair}.
	 */
	public Adapter createPairAdapter() {
		if (pairProvider == null) {
			pairProvider = new PairItemProvider(this);
		}

		return pairProvider;
	}
	
	/**
	 * This creates an adapter for a {@link PairList}.
	 */
	public Adapter createPairListAdapter() {
		if (pairListProvider == null) {
			pairListProvider = new PairListItemProvider(this);
		}

		return pairListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link FrameList}.
	 */
	public Adapter createFrameListAdapter() {
		if (frameListProvider == null) {
			frameListProvider = new FrameListItemProvider(this);
		}

		return frameListProvider;
	}

	/**
	 * This creates an adapter for a {@link FunctionFeature}.
	 */
	public Adapter createFunctionFeatureAdapter() {
		if (functionFeatureProvider == null) {
			functionFeatureProvider = new FunctionFeatureItemProvider(this);
		}

		return functionFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link FunctionFeatureList}.
	 */
	public Adapter createFunctionFeatureListAdapter() {
		if (functionFeatureListProvider == null) {
			functionFeatureListProvider = new FunctionFeatureListItemProvider(this);
		}

		return functionFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link GeomDefeature}.
	 */
	public Adapter createGeomDefeatureAdapter() {
		if (geomDefeatureProvider == null) {
			geomDefeatureProvider = new GeomDefeatureItemProvider(this);
		}

		return geomDefeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link GeomExport}.
	 */
	public Adapter createGeomExportAdapter() {
		if (geomExportProvider == null) {
			geomExportProvider = new GeomExportItemProvider(this);
		}

		return geomExportProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ShapeList}.
	 */
	public Adapter createShapeListAdapter() {
		if (shapeListProvider == null) {
			shapeListProvider = new ShapeListItemProvider(this);
		}

		return shapeListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SolverSequence}.
	 */
	public Adapter createSolverSequenceAdapter() {
		if (solverSequenceProvider == null) {
			solverSequenceProvider = new SolverSequenceItemProvider(this);
		}

		return solverSequenceProvider;
	}
	
	/**
	 * This creates an adapter for a {@link GeomFeature}.
	 */
	public Adapter createGeomFeatureAdapter() {
		if (geomFeatureProvider == null) {
			geomFeatureProvider = new GeomFeatureItemProvider(this);
		}

		return geomFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link GeomObject}.
	 */
	public Adapter createGeomObjectAdapter() {
		if (geomObjectProvider == null) {
			geomObjectProvider = new GeomObjectItemProvider(this);
		}

		return geomObjectProvider;
	}
	
	/**
	 * This creates an adapter for a {@link GeomObjectList}.
	 */
	public Adapter createGeomObjectListAdapter() {
		if (geomObjectListProvider == null) {
			geomObjectListProvider = new GeomObjectListItemProvider(this);
		}

		return geomObjectListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link GeomFeatureList}.
	 */
	public Adapter createGeomFeatureListAdapter() {
		if (geomFeatureListProvider == null) {
			geomFeatureListProvider = new GeomFeatureListItemProvider(this);
		}

		return geomFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link GeomMeasureFinal}.
	 */
	public Adapter createGeomMeasureFinalAdapter() {
		if (geomMeasureFinalProvider == null) {
			geomMeasureFinalProvider = new GeomMeasureFinalItemProvider(this);
		}

		return geomMeasureFinalProvider;
	}
	
	/**
	 * This creates an adapter for a {@link GeomList}.
	 */
	public Adapter createGeomListAdapter() {
		if (geomListProvider == null) {
			geomListProvider = new GeomListItemProvider(this);
		}

		return geomListProvider;
	}

	/**
	 * This creates an adapter for a {@link GeomObjectSelection}.
	 */
	public Adapter createGeomObjectSelectionAdapter() {
		if (geomObjectSelectionProvider == null) {
			geomObjectSelectionProvider = new GeomObjectSelectionItemProvider(this);
		}

		return geomObjectSelectionProvider;
	}

	/**
	 * This creates an adapter for a {@link GeomObjectGroupSelection}.
	 */
	public Adapter createGeomObjectGroupSelectionAdapter() {
		if (geomObjectGroupSelectionProvider == null) {
			geomObjectGroupSelectionProvider = new GeomObjectGroupSelectionItemProvider(this);
		}

		return geomObjectGroupSelectionProvider;
	}

	/**
	 * This creates an adapter for a {@link GeomProblemFeature}.
	 */
	public Adapter createGeomProblemFeatureAdapter() {
		if (geomProblemFeatureProvider == null) {
			geomProblemFeatureProvider = new GeomProblemFeatureItemProvider(this);
		}

		return geomProblemFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link GeomProblemFeatureList}.
	 */
	public Adapter createGeomProblemFeatureListAdapter() {
		if (geomProblemFeatureListProvider == null) {
			geomProblemFeatureListProvider = new GeomProblemFeatureListItemProvider(this);
		}

		return geomProblemFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link FrameFeatureList}.
	 */
	public Adapter createFrameFeatureListAdapter() {
		if (frameFeatureListProvider == null) {
			frameFeatureListProvider = new FrameFeatureListItemProvider(this);
		}

		return frameFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link ShapeFeatureList}.
	 */
	public Adapter createShapeFeatureListAdapter() {
		if (shapeFeatureListProvider == null) {
			shapeFeatureListProvider = new ShapeFeatureListItemProvider(this);
		}

		return shapeFeatureListProvider;
	}

	/**
	 * This creates an adapter for a {@link SolverFeature}.
	 */
	public Adapter createSolverFeatureAdapter() {
		if (solverFeatureProvider == null) {
			solverFeatureProvider = new SolverFeatureItemProvider(this);
		}

		return solverFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SolverFeatureList}.
	 */
	public Adapter createSolverFeatureListAdapter() {
		if (solverFeatureListProvider == null) {
			solverFeatureListProvider = new SolverFeatureListItemProvider(this);
		}

		return solverFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SolverProblemFeature}.
	 */
	public Adapter createSolverProblemFeatureAdapter() {
		if (solverProblemFeatureProvider == null) {
			solverProblemFeatureProvider = new SolverProblemFeatureItemProvider(this);
		}

		return solverProblemFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SolverProblemFeatureList}.
	 */
	public Adapter createSolverProblemFeatureListAdapter() {
		if (solverProblemFeatureListProvider == null) {
			solverProblemFeatureListProvider = new SolverProblemFeatureListItemProvider(this);
		}

		return solverProblemFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SolverSequenceList}.
	 */
	public Adapter createSolverSequenceListAdapter() {
		if (solverSequenceListProvider == null) {
			solverSequenceListProvider = new SolverSequenceListItemProvider(this);
		}

		return solverSequenceListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ParamValue}.
	 */
	public Adapter createParamValueAdapter() {
		if (paramValueProvider == null) {
			paramValueProvider = new ParamValueItemProvider(this);
		}

		return paramValueProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ResultFeature}.
	 */
	public Adapter createResultFeatureAdapter() {
		if (resultFeatureProvider == null) {
			resultFeatureProvider = new ResultFeatureItemProvider(this);
		}

		return resultFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ResultFeatureList}.
	 */
	public Adapter createResultFeatureListAdapter() {
		if (resultFeatureListProvider == null) {
			resultFeatureListProvider = new ResultFeatureListItemProvider(this);
		}

		return resultFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePoint}.
	 */
	public Adapter createSavePointAdapter() {
		if (savePointProvider == null) {
			savePointProvider = new SavePointItemProvider(this);
		}

		return savePointProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePointData}.
	 */
	public Adapter createSavePointDataAdapter() {
		if (savePointDataProvider == null) {
			savePointDataProvider = new SavePointDataItemProvider(this);
		}

		return savePointDataProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePointDataList}.
	 */
	public Adapter createSavePointDataListAdapter() {
		if (savePointDataListProvider == null) {
			savePointDataListProvider = new SavePointDataListItemProvider(this);
		}

		return savePointDataListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePointGeom}.
	 */
	public Adapter createSavePointGeomAdapter() {
		if (savePointGeomProvider == null) {
			savePointGeomProvider = new SavePointGeomItemProvider(this);
		}

		return savePointGeomProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePointGeomList}.
	 */
	public Adapter createSavePointGeomListAdapter() {
		if (savePointGeomListProvider == null) {
			savePointGeomListProvider = new SavePointGeomListItemProvider(this);
		}

		return savePointGeomListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePointHideGeomList}.
	 */
	public Adapter createSavePointHideGeomListAdapter() {
		if (savePointHideGeomListProvider == null) {
			savePointHideGeomListProvider = new SavePointHideGeomListItemProvider(this);
		}

		return savePointHideGeomListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePointHideGeom}.
	 */
	public Adapter createSavePointHideGeomAdapter() {
		if (savePointHideGeomProvider == null) {
			savePointHideGeomProvider = new SavePointHideGeomItemProvider(this);
		}

		return savePointHideGeomProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePointSelection}.
	 */
	public Adapter createSavePointSelectionAdapter() {
		if (savePointSelectionProvider == null) {
			savePointSelectionProvider = new SavePointSelectionItemProvider(this);
		}

		return savePointSelectionProvider;
	}

	/**
	 * This creates an adapter for a {@link SavePointSelectionList}.
	 */
	public Adapter createSavePointSelectionListAdapter() {
		if (savePointSelectionListProvider == null) {
			savePointSelectionListProvider = new SavePointSelectionListItemProvider(this);
		}

		return savePointSelectionListProvider;
	}

	/**
	 * This creates an adapter for a {@link SavePointView}.
	 */
	public Adapter createSavePointViewAdapter() {
		if (savePointViewProvider == null) {
			savePointViewProvider = new SavePointViewItemProvider(this);
		}

		return savePointViewProvider;
	}
	
	/**
	 * This creates an adapter for a {@link SavePointViewList}.
	 */
	public Adapter createSavePointViewListAdapter() {
		if (savePointViewListProvider == null) {
			savePointViewListProvider = new SavePointViewListItemProvider(this);
		}

		return savePointViewListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Results}.
	 */
	public Adapter createResultsAdapter() {
		if (resultsProvider == null) {
			resultsProvider = new ResultsItemProvider(this);
		}

		return resultsProvider;
	}
	
	/**
	 * This creates an adapter for a {@link PropValue}.
	 */
	public Adapter createPropValueAdapter() {
		if (propValueProvider == null) {
			propValueProvider = new PropValueItemProvider(this);
		}

		return propValueProvider;
	}

	/**
	 * This creates an adapter for a {@link RenderDrawArrayNative}.
	 */
	public Adapter createRenderDrawArrayNativeAdapter() {
		if (renderDrawArrayNativeProvider == null) {
			renderDrawArrayNativeProvider = new RenderDrawArrayNativeItemProvider(this);
		}

		return renderDrawArrayNativeProvider;
	}
	
	/**
	 * This creates an adapter for a {@link RenderDrawNative}.
	 */
	public Adapter createRenderDrawNativeAdapter() {
		if (renderDrawNativeProvider == null) {
			renderDrawNativeProvider = new RenderDrawNativeItemProvider(this);
		}

		return renderDrawNativeProvider;
	}

	/**
	 * This creates an adapter for a {@link ReportFeature}.
	 */
	public Adapter createReportFeatureAdapter() {
		if (reportFeatureProvider == null) {
			reportFeatureProvider = new ReportFeatureItemProvider(this);
		}

		return reportFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link ReportFeatureList}.
	 */
	public Adapter createReportFeatureListAdapter() {
		if (reportFeatureListProvider == null) {
			reportFeatureListProvider = new ReportFeatureListItemProvider(this);
		}

		return reportFeatureListProvider;
	}


	/**
	 * This creates an adapter for a {@link ModelEntityTag}.
	 */
	public Adapter createModelEntityTagAdapter() {
		if (modelEntityTagProvider == null) {
			modelEntityTagProvider = new ModelEntityTagItemProvider(this);
		}

		return modelEntityTagProvider;
	}
	/**
	 * This creates an adapter for a {@link ModelNode}.
	 */
	public Adapter createModelNodeAdapter() {
		if (modelNodeProvider == null) {
			modelNodeProvider = new ModelNodeItemProvider(this);
		}

		return modelNodeProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ModelNodeList}.
	 */
	public Adapter createModelNodeListAdapter() {
		if (modelNodeListProvider == null) {
			modelNodeListProvider = new ModelNodeListItemProvider(this);
		}

		return modelNodeListProvider;
	}

	/**
	 * This creates an adapter for a {@link ModelParam}.
	 */
	public Adapter createModelParamAdapter() {
		if (modelParamProvider == null) {
			modelParamProvider = new ModelParamItemProvider(this);
		}

		return modelParamProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MultigridLevelList}.
	 */
	public Adapter createMultigridLevelListAdapter() {
		if (multigridLevelListProvider == null) {
			multigridLevelListProvider = new MultigridLevelListItemProvider(this);
		}

		return multigridLevelListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MultigridLevel}.
	 */
	public Adapter createMultigridLevelAdapter() {
		if (multigridLevelProvider == null) {
			multigridLevelProvider = new MultigridLevelItemProvider(this);
		}

		return multigridLevelProvider;
	}
	
	/**
	 * This creates an adapter for a {@link NumericalFeature}.
	 */
	public Adapter createNumericalFeatureAdapter() {
		if (numericalFeatureProvider == null) {
			numericalFeatureProvider = new NumericalFeatureItemProvider(this);
		}

		return numericalFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link NumericalFeatureList}.
	 */
	public Adapter createNumericalFeatureListAdapter() {
		if (numericalFeatureListProvider == null) {
			numericalFeatureListProvider = new NumericalFeatureListItemProvider(this);
		}

		return numericalFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link FieldList}.
	 */
	public Adapter createFieldListAdapter() {
		if (fieldListProvider == null) {
			fieldListProvider = new FieldListItemProvider(this);
		}

		return fieldListProvider;
	}

	/**
	 * This creates an adapter for a {@link FileResource}.
	 */
	public Adapter createFileResourceAdapter() {
		if (fileResourceProvider == null) {
			fileResourceProvider = new FileResourceItemProvider(this);
		}

		return fileResourceProvider;
	}

	/**
	 * This creates an adapter for a {@link FileResourceList}.
	 */
	public Adapter createFileResourceListAdapter() {
		if (fileResourceListProvider == null) {
			fileResourceListProvider = new FileResourceListItemProvider(this);
		}

		return fileResourceListProvider;
	}

	/**
	 * This creates an adapter for a {@link ConstrList}.
	 */
	public Adapter createConstrListAdapter() {
		if (constrListProvider == null) {
			constrListProvider = new ConstrListItemProvider(this);
		}

		return constrListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link CoordsysList}.
	 */
	public Adapter createCoordsysListAdapter() {
		if (coordsysListProvider == null) {
			coordsysListProvider = new CoordsysListItemProvider(this);
		}

		return coordsysListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Coordsys}.
	 */
	public Adapter createCoordsysAdapter() {
		if (coordsysProvider == null) {
			coordsysProvider = new CoordsysItemProvider(this);
		}

		return coordsysProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Cpl}.
	 */
	public Adapter createCplAdapter() {
		if (cplProvider == null) {
			cplProvider = new CplItemProvider(this);
		}

		return cplProvider;
	}
	
	/**
	 * This creates an adapter for a {@link CplList}.
	 */
	public Adapter createCplListAdapter() {
		if (cplListProvider == null) {
			cplListProvider = new CplListItemProvider(this);
		}

		return cplListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link DatasetFeature}.
	 */
	public Adapter createDatasetFeatureAdapter() {
		if (datasetFeatureProvider == null) {
			datasetFeatureProvider = new DatasetFeatureItemProvider(this);
		}

		return datasetFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link DatasetFeatureList}.
	 */
	public Adapter createDatasetFeatureListAdapter() {
		if (datasetFeatureListProvider == null) {
			datasetFeatureListProvider = new DatasetFeatureListItemProvider(this);
		}

		return datasetFeatureListProvider;
	}
	

	/**
	 * This creates an adapter for a {@link CoeffList}.
	 */
	public Adapter createCoeffListAdapter() {
		if (coeffListProvider == null) {
			coeffListProvider = new CoeffListItemProvider(this);
		}

		return coeffListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Material}.
	 */
	public Adapter createMaterialAdapter() {
		if (materialProvider == null) {
			materialProvider = new MaterialItemProvider(this);
		}

		return materialProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MaterialList}.
	 */
	public Adapter createMaterialListAdapter() {
		if (materialListProvider == null) {
			materialListProvider = new MaterialListItemProvider(this);
		}

		return materialListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MaterialModel}.
	 */
	public Adapter createMaterialModelAdapter() {
		if (materialModelProvider == null) {
			materialModelProvider = new MaterialModelItemProvider(this);
		}

		return materialModelProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MaterialModelList}.
	 */
	public Adapter createMaterialModelListAdapter() {
		if (materialModelListProvider == null) {
			materialModelListProvider = new MaterialModelListItemProvider(this);
		}

		return materialModelListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MeshData}.
	 */
	public Adapter createMeshDataAdapter() {
		if (meshDataProvider == null) {
			meshDataProvider = new MeshDataItemProvider(this);
		}

		return meshDataProvider;
	}
	
	/**
	 * This creates an adapter for a {@link WorkPlaneFeature}.
	 */
	public Adapter createWorkPlaneFeatureAdapter() {
		if (workPlaneFeatureProvider == null) {
			workPlaneFeatureProvider = new WorkPlaneFeatureItemProvider(this);
		}

		return workPlaneFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link GeomMeasure}.
	 */
	public Adapter createGeomMeasureAdapter() {
		if (geomMeasureProvider == null) {
			geomMeasureProvider = new GeomMeasureItemProvider(this);
		}

		return geomMeasureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link HideGeom}.
	 */
	public Adapter createHideGeomAdapter() {
		if (hideGeomProvider == null) {
			hideGeomProvider = new HideGeomItemProvider(this);
		}

		return hideGeomProvider;
	}
	
	/**
	 * This creates an adapter for a {@link HideDraw}.
	 */
	public Adapter createHideDrawAdapter() {
		if (hideDrawProvider == null) {
			hideDrawProvider = new HideDrawItemProvider(this);
		}

		return hideDrawProvider;
	}
	
	/**
	 * This creates an adapter for a {@link HideDrawList}.
	 */
	public Adapter createHideDrawListAdapter() {
		if (hideDrawListProvider == null) {
			hideDrawListProvider = new HideDrawListItemProvider(this);
		}

		return hideDrawListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link HideGeomList}.
	 */
	public Adapter createHideGeomListAdapter() {
		if (hideGeomListProvider == null) {
			hideGeomListProvider = new HideGeomListItemProvider(this);
		}

		return hideGeomListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link Element}.
	 */
	public Adapter createElementAdapter() {
		if (elementProvider == null) {
			elementProvider = new ElementItemProvider(this);
		}

		return elementProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ElementSet}.
	 */
	public Adapter createElementSetAdapter() {
		if (elementSetProvider == null) {
			elementSetProvider = new ElementSetItemProvider(this);
		}

		return elementSetProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ElementSetList}.
	 */
	public Adapter createElementSetListAdapter() {
		if (elementSetListProvider == null) {
			elementSetListProvider = new ElementSetListItemProvider(this);
		}

		return elementSetListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ElemList}.
	 */
	public Adapter createElemListAdapter() {
		if (elemListProvider == null) {
			elemListProvider = new ElemListItemProvider(this);
		}

		return elemListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ExportFeature}.
	 */
	public Adapter createExportFeatureAdapter() {
		if (exportFeatureProvider == null) {
			exportFeatureProvider = new ExportFeatureItemProvider(this);
		}

		return exportFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ExportFeatureList}.
	 */
	public Adapter createExportFeatureListAdapter() {
		if (exportFeatureListProvider == null) {
			exportFeatureListProvider = new ExportFeatureListItemProvider(this);
		}

		return exportFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ElemFeature}.
	 */
	public Adapter createElemFeatureAdapter() {
		if (elemFeatureProvider == null) {
			elemFeatureProvider = new ElemFeatureItemProvider(this);
		}

		return elemFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link ElemFeatureList}.
	 */
	public Adapter createElemFeatureListAdapter() {
		if (elemFeatureListProvider == null) {
			elemFeatureListProvider = new ElemFeatureListItemProvider(this);
		}

		return elemFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MeshList}.
	 */
	public Adapter createMeshListAdapter() {
		if (meshListProvider == null) {
			meshListProvider = new MeshListItemProvider(this);
		}

		return meshListProvider;
	}

	/**
	 * This creates an adapter for a {@link MeshProblemFeature}.
	 */
	public Adapter createMeshProblemFeatureAdapter() {
		if (meshProblemFeatureProvider == null) {
			meshProblemFeatureProvider = new MeshProblemFeatureItemProvider(this);
		}

		return meshProblemFeatureProvider;
	}

	/**
	 * This creates an adapter for a {@link MeshProblemFeatureList}.
	 */
	public Adapter createMeshProblemFeatureListAdapter() {
		if (meshProblemFeatureListProvider == null) {
			meshProblemFeatureListProvider = new MeshProblemFeatureListItemProvider(this);
		}

		return meshProblemFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MeshSelection}.
	 */
	public Adapter createMeshSelectionAdapter() {
		if (meshSelectionProvider == null) {
			meshSelectionProvider = new MeshSelectionItemProvider(this);
		}

		return meshSelectionProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MeshFeature}.
	 */
	public Adapter createMeshFeatureAdapter() {
		if (meshFeatureProvider == null) {
			meshFeatureProvider = new MeshFeatureItemProvider(this);
		}

		return meshFeatureProvider;
	}
	
	/**
	 * This creates an adapter for a {@link MeshFeatureList}.
	 */
	public Adapter createMeshFeatureListAdapter() {
		if (meshFeatureListProvider == null) {
			meshFeatureListProvider = new MeshFeatureListItemProvider(this);
		}

		return meshFeatureListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link IntRuleList}.
	 */
	public Adapter createIntRuleListAdapter() {
		if (intRuleListProvider == null) {
			intRuleListProvider = new IntRuleListItemProvider(this);
		}

		return intRuleListProvider;
	}
	
	/**
	 * This creates an adapter for a {@link LocalSelection}.
	 */
	public Adapter createLocalSelectionAdapter() {
		if (localSelectionProvider == null) {
			localSelectionProvider = new LocalSelectionItemProvider(this);
		}

		return localSelectionProvider;
	}
	/**
	 * This returns the root adapter factory that contains this factory.
	 */
	public ComposeableAdapterFactory getRootAdapterFactory() {
		// Walks up through the parent chain, so a nested factory resolves to the outermost
		// composed factory. A stand-alone factory (no parent set) is its own root.
		return parentFactory == null ? this : parentFactory.getRootAdapterFactory();
	}

	/**
	 * This sets the composed adapter factory that contains this factory.
	 */
	public void setParentAdapterFactory(ComposedAdapterFactory parentFactory) {
		// Setting this to null detaches the factory. After that, getRootAdapterFactory returns
		// this factory, and notifications stop going upward.
		this.parentFactory = parentFactory;
	}

	@Override
	public boolean isFactoryForType(Object type) {
		// Accepts a type if it is either in the local interface list or accepted by the
		// superclass, which handles the model package side.
		return supportedTypes.contains(type) || super.isFactoryForType(type);
	}

	/**
	 * This implementation substitutes the factory itself as the key for the adapter.
	 */
	@Override
	public Adapter adapt(Notifier notifier, Object type) {
		// The requested type is replaced by this factory as the lookup key. As a result, a
		// notifier gets at most one adapter from this factory, whichever provider interface is
		// asked for. Without this swap, separate adapters would be attached for each interface.
		return super.adapt(notifier, this);
	}

	/**
	 * This returns the adapter only if it is an instance of the requested type, when that type is a class.
	 */
    @Override
    public Object adapt(Object object, Object type) {
		// Unsupported types give null straight away, without creating or attaching any adapter.
		if (isFactoryForType(type)) {
			Object adapter = super.adapt(object, type);
			// When the type is a Class, the result is returned only if the adapter really
			// implements it. This way a provider lacking, say, IFeatureDataProvider yields null
			// instead of an object of the wrong type. Keys that are not Class objects are returned
			// unchecked.
			if (!(type instanceof Class) || (((Class<?>)type).isInstance(adapter))) {
				return adapter;
			}
		}
		return null;
	}

	/**
	 * This adds a listener.
	 */
	public void addListener(INotifyChangedListener notifyChangedListener) {
		// Listeners are kept in this factory's own ChangeNotifier. Ones registered on the parent
		// factory are reached through fireNotifyChanged instead.
		changeNotifier.addListener(notifyChangedListener);
	}

	/**
	 * This removes a listener.
	 */
	public void removeListener(INotifyChangedListener notifyChangedListener) {
		changeNotifier.removeListener(notifyChangedListener);
	}

	/**
	 * This delegates to {@link #changeNotifier} and to {@link #parentFactory}.
	 */
	public void fireNotifyChanged(Notification notification) {
		// Local listeners are notified before the parent. The parent then passes the notification
		// on upward, so listeners on the root factory see changes coming from items of this
		// factory.
		changeNotifier.fireNotifyChanged(notification);

		if (parentFactory != null) {
			parentFactory.fireNotifyChanged(notification);
		}
	}

	/**
	 * This disposes all of the item providers created by this factory. 
	 */
	public void dispose() {
		// Only providers that were actually requested exist; the others stay null and are skipped.
		// The fields are not reset here, so a create call after dispose returns the same provider
		// instance that was disposed.
		if (batchFeatureProvider != null) batchFeatureProvider.dispose();
		if (batchFeatureListProvider != null) batchFeatureListProvider.dispose();
		if (batchListProvider != null) batchListProvider.dispose();
		if (capeOpenProvider != null) capeOpenProvider.dispose();
		if (capeOpenFeatureProvider != null) capeOpenFeatureProvider.dispose();
		if (capeOpenFeatureListProvider != null) capeOpenFeatureListProvider.dispose();
		if (coeffProvider != null) coeffProvider.dispose();
		if (coeffFeatureProvider != null) coeffFeatureProvider.dispose();
		if (coeffFeatureListProvider != null) coeffFeatureListProvider.dispose();
		if (coeffListProvider != null) coeffListProvider.dispose();
		if (constrProvider != null) constrProvider.dispose();
		if (constrFeatureProvider != null) constrFeatureProvider.dispose();
		if (constrFeatureListProvider != null) constrFeatureListProvider.dispose();
		if (constrListProvider != null) constrListProvider.dispose();
		if (coordsysListProvider != null) coordsysListProvider.dispose();
		if (coordsysProvider != null) coordsysProvider.dispose();
		if (cplProvider != null) cplProvider.dispose();
		if (cplListProvider != null) cplListProvider.dispose();
		if (datasetFeatureProvider != null) datasetFeatureProvider.dispose();
		if (datasetFeatureListProvider != null) datasetFeatureListProvider.dispose();
		if (elementProvider != null) elementProvider.dispose();
		if (elementSetProvider != null) elementSetProvider.dispose();
		if (elementSetListProvider != null) elementSetListProvider.dispose();
		if (elemFeatureProvider != null) elemFeatureProvider.dispose();
		if (elemFeatureListProvider != null) elemFeatureListProvider.dispose();
		if (elemListProvider != null) elemListProvider.dispose();
		if (exportFeatureProvider != null) exportFeatureProvider.dispose();
		if (exportFeatureListProvider != null) exportFeatureListProvider.dispose();
		if (exprProvider != null) exprProvider.dispose();
		if (exprListProvider != null) exprListProvider.dispose();
		if (expressionProvider != null) expressionProvider.dispose();
		if (fieldProvider != null) fieldProvider.dispose();
		if (fieldListProvider != null) fieldListProvider.dispose();
		if (fileResourceProvider != null) fileResourceProvider.dispose();
		if (fileResourceListProvider != null) fileResourceListProvider.dispose();
		if (frameProvider != null) frameProvider.dispose();
		if (frameFeatureProvider != null) frameFeatureProvider.dispose();
		if (frameFeatureListProvider != null) frameFeatureListProvider.dispose();
		if (frameListProvider != null) frameListProvider.dispose();
		if (functionFeatureProvider != null) functionFeatureProvider.dispose();
		if (functionFeatureListProvider != null) functionFeatureListProvider.dispose();
		if (geomDefeatureProvider != null) geomDefeatureProvider.dispose();
		if (geomExportProvider != null) geomExportProvider.dispose();
		if (geomFeatureProvider != null) geomFeatureProvider.dispose();
		if (geomFeatureListProvider != null) geomFeatureListProvider.dispose();
		if (geomListProvider != null) geomListProvider.dispose();
		if (geomMeasureProvider != null) geomMeasureProvider.dispose();
		if (geomMeasureFinalProvider != null) geomMeasureFinalProvider.dispose();
		if (geomObjectProvider != null) geomObjectProvider.dispose();
		if (geomObjectListProvider != null) geomObjectListProvider.dispose();
		if (geomObjectSelectionProvider != null) geomObjectSelectionProvider.dispose();
		if (geomObjectGroupSelectionProvider != null) geomObjectGroupSelectionProvider.dispose();
		if (geomProblemFeatureProvider != null) geomProblemFeatureProvider.dispose();
		if (geomProblemFeatureListProvider != null) geomProblemFeatureListProvider.dispose();
		if (geomSequenceProvider != null) geomSequenceProvider.dispose();
		if (hideGeomProvider != null) hideGeomProvider.dispose();
		if (hideDrawProvider != null) hideDrawProvider.dispose();
		if (hideDrawListProvider != null) hideDrawListProvider.dispose();
		if (hideGeomListProvider != null) hideGeomListProvider.dispose();
		if (historyProvider != null) historyProvider.dispose();
		if (informationProvider != null) informationProvider.dispose();
		if (informationListProvider != null) informationListProvider.dispose();
		if (initProvider != null) initProvider.dispose();
		if (initListProvider != null) initListProvider.dispose();
		if (intRuleProvider != null) intRuleProvider.dispose();
		if (intRuleFeatureProvider != null) intRuleFeatureProvider.dispose();
		if (intRuleFeatureListProvider != null) intRuleFeatureListProvider.dispose();
		if (intRuleListProvider != null) intRuleListProvider.dispose();
		if (localSelectionProvider != null) localSelectionProvider.dispose();
		if (materialProvider != null) materialProvider.dispose();
		if (materialListProvider != null) materialListProvider.dispose();
		if (materialModelProvider != null) materialModelProvider.dispose();
		if (materialModelListProvider != null) materialModelListProvider.dispose();
		if (meshDataProvider != null) meshDataProvider.dispose();
		if (meshFeatureProvider != null) meshFeatureProvider.dispose();
		if (meshFeatureListProvider != null) meshFeatureListProvider.dispose();
		if (meshListProvider != null) meshListProvider.dispose();
		if (meshProblemFeatureProvider != null) meshProblemFeatureProvider.dispose();
		if (meshProblemFeatureListProvider != null) meshProblemFeatureListProvider.dispose();
		if (meshSelectionProvider != null) meshSelectionProvider.dispose();
		if (meshSequenceProvider != null) meshSequenceProvider.dispose();
		if (meshStatisticsProvider != null) meshStatisticsProvider.dispose();
		if (modelProvider != null) modelProvider.dispose();
		if (modelEntityTagProvider != null) modelEntityTagProvider.dispose();
		if (modelNodeProvider != null) modelNodeProvider.dispose();
		if (modelNodeListProvider != null) modelNodeListProvider.dispose();
		if (modelParamProvider != null) modelParamProvider.dispose();
		if (multigridLevelListProvider != null) multigridLevelListProvider.dispose();
		if (multigridLevelProvider != null) multigridLevelProvider.dispose();
		if (numericalFeatureProvider != null) numericalFeatureProvider.dispose();
		if (numericalFeatureListProvider != null) numericalFeatureListProvider.dispose();
		if (odeProvider != null) odeProvider.dispose();
		if (odeListProvider != null) odeListProvider.dispose();
		if (pairProvider != null) pairProvider.dispose();
		if (pairListProvider != null) pairListProvider.dispose();
		if (paramValueProvider != null) paramValueProvider.dispose();
		if (physicsListProvider != null) physicsListProvider.dispose();
		if (probeFeatureProvider != null) probeFeatureProvider.dispose();
		if (probeFeatureListProvider != null) probeFeatureListProvider.dispose();
		if (propValueProvider != null) propValueProvider.dispose();
		if (renderDrawArrayNativeProvider != null) renderDrawArrayNativeProvider.dispose();
		if (renderDrawNativeProvider != null) renderDrawNativeProvider.dispose();
		if (reportFeatureProvider != null) reportFeatureProvider.dispose();
		if (reportFeatureListProvider != null) reportFeatureListProvider.dispose();
		if (resultFeatureProvider != null) resultFeatureProvider.dispose();
		if (resultFeatureListProvider != null) resultFeatureListProvider.dispose();
		if (resultsProvider != null) resultsProvider.dispose();
		if (savePointProvider != null) savePointProvider.dispose();
		if (savePointDataProvider != null) savePointDataProvider.dispose();
		if (savePointDataListProvider != null) savePointDataListProvider.dispose();
		if (savePointGeomProvider != null) savePointGeomProvider.dispose();
		if (savePointGeomListProvider != null) savePointGeomListProvider.dispose();
		if (savePointHideGeomListProvider != null) savePointHideGeomListProvider.dispose();
		if (savePointHideGeomProvider != null) savePointHideGeomProvider.dispose();
		if (savePointSelectionProvider != null) savePointSelectionProvider.dispose();
		if (savePointSelectionListProvider != null) savePointSelectionListProvider.dispose();
		if (savePointViewProvider != null) savePointViewProvider.dispose();
		if (savePointViewListProvider != null) savePointViewListProvider.dispose();
		if (selectionProvider != null) selectionProvider.dispose();
		if (selectionFeatureProvider != null) selectionFeatureProvider.dispose();
		if (selectionGroupProvider != null) selectionGroupProvider.dispose();
		if (selectionListProvider != null) selectionListProvider.dispose();
		if (selectionPropFeatureProvider != null) selectionPropFeatureProvider.dispose();
		if (selectionPropFeatureListProvider != null) selectionPropFeatureListProvider.dispose();
		if (shapeProvider != null) shapeProvider.dispose();
		if (shapeFeatureListProvider != null) shapeFeatureListProvider.dispose();
		if (shapeListProvider != null) shapeListProvider.dispose();
		if (solverFeatureProvider != null) solverFeatureProvider.dispose();
		if (solverFeatureListProvider != null) solverFeatureListProvider.dispose();
		if (solverProblemFeatureProvider != null) solverProblemFeatureProvider.dispose();
		if (solverProblemFeatureListProvider != null) solverProblemFeatureListProvider.dispose();
		if (solverSequenceProvider != null) solverSequenceProvider.dispose();
		if (solverSequenceListProvider != null) solverSequenceListProvider.dispose();
		if (studyProvider != null) studyProvider.dispose();
		if (studyListProvider != null) studyListProvider.dispose();
		if (studyFeatureProvider != null) studyFeatureProvider.dispose();
		if (studyFeatureListProvider != null) studyFeatureListProvider.dispose();
		if (tableFeatureProvider != null) tableFeatureProvider.dispose();
		if (tableFeatureListProvider != null) tableFeatureListProvider.dispose();
		if (unitSystemProvider != null) unitSystemProvider.dispose();
		if (viewProvider != null) viewProvider.dispose();
		if (viewFeatureProvider != null) viewFeatureProvider.dispose();
		if (viewFeatureListProvider != null) viewFeatureListProvider.dispose();
		if (viewListProvider != null) viewListProvider.dispose();
		if (weakProvider != null) weakProvider.dispose();
		if (weakListProvider != null) weakListProvider.dispose();
		if (workPlaneFeatureProvider != null) workPlaneFeatureProvider.dispose();
		if (xMeshNativeProvider != null) xMeshNativeProvider.dispose();
		if(xmeshInfoProvider != null) xmeshInfoProvider.dispose();
		if(xmeshInfoDofsProvider != null) xmeshInfoDofsProvider.dispose();
		if(xmeshInfoNodesProvider != null) xmeshInfoNodesProvider.dispose();
		if(xmeshInfoElementsProvider != null) xmeshInfoElementsProvider.dispose();
		if (colorTableProvider != null) colorTableProvider.dispose();
		if (colorTableListProvider != null) colorTableListProvider.dispose();
	}
}
