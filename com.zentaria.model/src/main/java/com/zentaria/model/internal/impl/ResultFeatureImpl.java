/*
 * Implements a post-processing result feature. Each feature owns a POST operation and, through it,
 * produces render data; a plot group gathers that data from itself and its active children and
 * then plots it. Most public getters follow one dispatch pattern. When a client manager reports
 * the feature as not writable, the work runs inside clientManager.modify. When the manager is
 * connected, the method of the same name runs as a server job. Otherwise a private helper reads
 * from the operation locally. Plotting flows run → currentTag → getGroupRenderPostData →
 * buildGroupRenderData → plot, and the plot group's rendering flag and renderError field carry
 * render failures across that path.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.HideDrawList;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.HideGeomList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.ViewFeature;
import com.zentaria.model.internal.ViewFeatureList;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class ResultFeatureImpl extends ResultBaseFeatureImpl implements ResultFeature {
	/**
	 * Set on the plot group by currentTag while a plot is in progress. While it is true,
	 * buildGroupRenderData keeps a render failure in renderError instead of throwing it, so the
	 * remaining members of the group are still gathered and plotted.
	 */
	private boolean rendering = false;

	/**
	 * Holds the first FlException caught during one buildGroupRenderData pass. It is reset to null
	 * at the start of every pass, so an old failure is never reported for a later plot. currentTag
	 * reads it back from the plot group after plot has run.
	 */
	private FlException renderError = null;

	protected ResultFeatureImpl() {
		
	}
	
	@Override
	protected IOperation createOperation() {
		// The POST operation is keyed by this feature's operation ID, for example "PlotGroup2D"
		// for a 2D plot group. It is attached with setOperation before initialize(this) runs, so
		// the operation is already reachable from the feature while it initializes.
		final IOperation op = OperationManager.create(OperationType.POST, getOperationID());
		setOperation(op);
		((IPostOperation)op).initialize(this);
		return op;
	}
	
	
	@Override
	public void createReset(PropFeature src, boolean isImport) {
		// After the base reset, an import also copies this feature's "probetag" value onto the
		// source feature. The hasProperty check keeps the copy from running on features that have
		// no such property.
		super.createReset(src, isImport);
		ResultFeature rfsrc = (ResultFeature)src;
		if (isImport && hasProperty("probetag")) {
			rfsrc.set("probetag", getString("probetag"));
		}
	}
	
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.RESULT_FEATURE;
	}

	public void plot(RenderPostData[][] data) {
		plotData(data);		
	}

	private void plotData(RenderPostData[][] data) {
		final ResultFeature plotGroup = getPlotGroup();
		// Render data is always plotted by the plot group's operation, whichever member of the
		// group this is called on. The expected row count is one row for the plot group plus one
		// per active child. With three active children the array must have exactly four rows; any
		// other length, or null, throws FlException before anything is plotted.
		final int activeSize = plotGroup.feature().getActiveList().size()+1;
		if (data == null || data.length != activeSize) {
			throw new FlException("Unexpected_size_of_render_data");
		}
		((IPostOperation) plotGroup.getOperation()).plot(data);
	}
	
	public void run() {
		// With no client manager, or when this feature is writable, the plot runs directly.
		// Otherwise history is disabled around currentTag so the nested calls it makes are not
		// recorded, and a single "run" call is logged afterwards. The finally block re-enables
		// history even if plotting throws, and in that case nothing is logged.
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager == null || clientManager.isWritable(this)) {
			currentTag();
		} else {
			final History history = getModel().hist();
			final MethodCall call = history.shouldLog() ? new MethodCall(this, "run") : null;
			try {
				history.disable();
				currentTag();
			} finally {
				history.enable();
			}
			if (history.shouldLog()) {
				((HistoryImpl)history).log(call);
			}
		}
	}



	public void plotOnServer() {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		// Validation runs only when the cs.validate system property is set. A failed validation is
		// only logged as a warning and the request still goes ahead; the same check opens most of
		// the public getters below.
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.plotOnServer()");
		}
		// For a non-writable feature the work runs inside clientManager.modify. When connected,
		// "plotOnServer" is sent as a server job with no arguments; when disconnected, the plot
		// runs on the instance handed in as sup. The call is logged in the history of sup's model.
		// For a writable feature or a missing manager, a connected manager still gets the server
		// job, and otherwise the plot runs locally.
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					final History history = sup.getModel().hist();
					final MethodCall call = 
						history.shouldLog() ? new MethodCall(ResultFeatureImpl.this, "plotOnServer") : null;
						if (clientManager.isConnected()) {
							clientManager.runServerJob(ResultFeatureImpl.this, "plotOnServer", new Object[0]);
						} else {
							sup.runLocally();
						}
						if (history.shouldLog()) {
							((HistoryImpl)history).log(call);
						}
						return null;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				clientManager.runServerJob(this, "plotOnServer", new Object[0]);
			} else {
				runLocally();
			}
		}
	}
	
	/**
	 * Local plotting is simply run(), so run's writable check and history handling apply here as
	 * well.
	 */
	private void runLocally() {
		run();
	}

	public PostData[] getPostData() {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		// Post data is read straight from the operation when writable. Otherwise it is read from
		// sup inside a modify transaction. Unlike the getters further down, this method never
		// dispatches a server job.
		if (clientManager == null || clientManager.isWritable(this)) {
			return doGetPostData();
		} else {
			return (PostData[])clientManager.modify(this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					return sup.doGetPostData();
				}
			});
		} 
	}


	public PostData[] doGetPostData() {
		final IPostOperation op = (IPostOperation) getOperation();
		return op.getPostData();
	}

	@Override
	public ResultFeatureList feature() {
		// The child result features are this feature's own feature list, typed as
		// ResultFeatureList. getXmeshScopeDot returns the same list.
		ResultFeatureList retval = collectChoiceDependents();
		return retval;

	}

	public ResultFeature feature(String tag) {
		// Looks up a child by tag through findFeature with the "postprocessing_feature" kind, and
		// returns the match as a ResultFeature.
		ResultFeature retval = hasPropertyDefined(tag);
		return retval;
	}

	public ResultFeature getPlotGroup() {
		return doGetPlotGroup();
	}
	
	public boolean isPlotGroup() {
		return isPlotGroupOperation();			
	}
	
	private boolean isPlotGroupOperation() {
		// A feature counts as a plot group only when its operation ID is one of these four. For
		// example, "PlotGroup3D" qualifies and any other ID does not. doGetPlotGroup,
		// fetchAutoTitle and findAxis all rely on this test.
		if (getOperationID().equals("PolarGroup") ||
			getOperationID().equals("PlotGroup1D") ||
			getOperationID().equals("PlotGroup2D") ||
			getOperationID().equals("PlotGroup3D") ) {
			return true;
		}
		return false;
	}	
	
	public ResultFeature doGetPlotGroup() {
		// Climbs the tree: each feature sits in a ResultFeatureList whose owning feature is its
		// parent. For a feature nested in a child of a 2D plot group, the loop first reaches the
		// child, sees it is not a plot group, and then reaches and returns the plot group. Every
		// result feature is expected to have a plot-group ancestor.
		if (isPlotGroup())  {
			return this;
		} else {
			ResultFeature result = (ResultFeature) ((ResultFeatureList)getContainer()).getFeature();
			while (!result.isPlotGroup()) {
				result = (ResultFeature) ((ResultFeatureList)result.getContainer()).getFeature();
			}
			return result;
		}
	}

	@Override
	public LocalSelection selection(String name) {
		// On the non-writable path the selection is fetched from sup inside a transaction. When
		// history logging is on, the call is logged with the selection as its return value.
		// selResult is a one-element array so that the anonymous class can hand the value back
		// out. On the writable path the selection is fetched directly, with no logging.
		LocalSelection retval = null;
		final LocalSelection[] selResult = new LocalSelection[1];
		final String nameValue = name;
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (LocalSelection) clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					final History history = sup.getModel().hist();
					final MethodCall call = 
						history.shouldLog() ? new MethodCall(ResultFeatureImpl.this, "selection", nameValue) : null;
						selResult[0] = sup.getReferenceList(nameValue);
						if (history.shouldLog()) {
							call.setReturn(selResult[0]);
							((HistoryImpl)history).log(call);
						}
						return selResult[0];
				}
			});
		} else {
			retval = getReferenceList(name);
		}
		return retval;
		
		
	}

	public RenderPostData[] getRenderPostData() {
		// Entry point for this feature's own render data. See fetchRenderDataOrLocal for the
		// auto-style guard and for how it chooses between local and server.
		return fetchRenderDataOrLocal();
	}

	public RenderPostData[] getRenderPostDataServer() {
		// Server-side counterpart, reached from fetchRenderDataOrLocal for non-local models. The
		// array passed to runServerJob lists the result type descriptor, then one descriptor per
		// parameter, then the argument values. This method has no parameters, so only the
		// RenderPostDataArray descriptor is sent. When disconnected, the data is read locally
		// through fetchRenderDataLocal, which also marks the feature built.
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
					"Failed validation in ResultFeature.getRenderPostDataServer()");
		}
		RenderPostData[] retval = null;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (RenderPostData[])clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {

				public Object execute(ResultFeatureImpl sup) {
					RenderPostData[] pData = null;
					if (clientManager.isConnected()) {
						pData = (RenderPostData[])clientManager.runServerJob(ResultFeatureImpl.this, "getRenderPostDataServer", 
							new Object[] { ModelPackage.eINSTANCE.getRenderPostDataArray() });
					} else {
						pData = sup.fetchRenderDataLocal();
					}
					return pData;
				}
			});


		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (RenderPostData[]) clientManager.runServerJob(ResultFeatureImpl.this, "getRenderPostDataServer", 
						new Object[] { ModelPackage.eINSTANCE.getRenderPostDataArray() });
				} else {
					retval = fetchRenderDataLocal();
				}
		}
		return retval;
	}

	public RenderPostData[][] getGroupRenderPostData() {
		// Gathers render data for the whole plot group this feature belongs to. Row 0 holds the
		// plot group's own data and row i+1 holds the data of its i-th active child, which is the
		// layout plotData checks.
		return fetchGroupRenderPostData();
	}


	public RenderPostData[][] getGroupRenderPostDataServer() {
		// Uses the same dispatch as getRenderPostDataServer, but sends a RenderPostDataMatrix
		// descriptor for the two-dimensional result. Local building goes through
		// buildGroupRenderData.
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING,
					"Failed validation in ResultFeature.getGroupRenderPostDataServer()");
		}
		RenderPostData[][] pDataGrid;
		if ( (clientManager != null) && (!clientManager.isWritable(this)) ) {
			pDataGrid = (RenderPostData[][]) clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					RenderPostData[][] pData = null;
					if (clientManager.isConnected()) {
						pData = (RenderPostData[][])clientManager.runServerJob(ResultFeatureImpl.this, "getGroupRenderPostDataServer", 
							new Object[] { ModelPackage.eINSTANCE.getRenderPostDataMatrix() });
					} else {
						pData = sup.buildGroupRenderData();
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				pDataGrid = (RenderPostData[][]) clientManager.runServerJob(this, "getGroupRenderPostDataServer", 
						new Object[] { ModelPackage.eINSTANCE.getRenderPostDataMatrix() });
			} else {
				pDataGrid = buildGroupRenderData();
			}
		}
		return pDataGrid;
	}

	
	/**
	 * The geometry getters below share one shape: renderIndex picks an entry of getRenderPostData,
	 * and group picks a group inside that entry. The server job receives the result descriptor,
	 * two Int descriptors, then renderIndex and group. For getVertexElements(2, 0), for example,
	 * the array is {IntArray, Int, Int, 2, 0}.
	 */
	public int[] getVertexElements(final int renderIndex, final int group) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getVertexElements()");
		}
		int[] retval = null;
		final int renderIdx = renderIndex;
		final int groupIdx = group;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (int[])clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					int[] pData = null;
					if (clientManager.isConnected()) {
						pData = (int[])clientManager.runServerJob(ResultFeatureImpl.this, "getVertexElements", 
							new Object[] { ModelPackage.eINSTANCE.getIntArray(), 
							ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIdx, groupIdx });
					} else {
						pData = sup.fetchVertexElements(renderIdx, groupIdx);
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (int[]) clientManager.runServerJob(this, "getVertexElements", 
						new Object[] { ModelPackage.eINSTANCE.getIntArray(), 
						ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIndex, group });
			} else {
				retval = fetchVertexElements(renderIndex, group);
			}
		}
		return retval;
	}

	/**
	 * Same dispatch as getVertexElements, with a FloatDblArray result descriptor. The local path
	 * is newApiWith, which returns the vertex coordinates of the chosen group.
	 */
	public float[][] getVertices(final int renderIndex, final int group) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getVertices()");
		}
		float[][] retval = null;
		final int renderIdx = renderIndex;
		final int groupIdx = group;

		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (float[][])clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					float[][] pData = null;
					if (clientManager.isConnected()) {
						pData = (float[][])clientManager.runServerJob(ResultFeatureImpl.this, "getVertices", 
							new Object[] {  ModelPackage.eINSTANCE.getFloatDblArray(), 
							ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIdx, groupIdx });
					} else {
						pData = sup.newApiWith(renderIdx, groupIdx);
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (float[][]) clientManager.runServerJob(this, "getVertices", 
						new Object[] {  ModelPackage.eINSTANCE.getFloatDblArray(), 
						ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIndex, group });
			} else {
				retval = newApiWith(renderIndex, group);
			}
		}
		return retval;
	}

	/**
	 * Same dispatch with an IntDblArray result descriptor. The local path is
	 * fetchBoundaryElements, with the index rules of newApiWith.
	 */
	public int[][] getBoundaryElements(final int renderIndex, final int group) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getBoundaryElements()");
		}
		int[][] retval = null;
		final int renderIdx = renderIndex;
		final int groupIdx = group;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (int[][])clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					int[][] pData = null;
					if (clientManager.isConnected()) {
						pData = (int[][])clientManager.runServerJob(ResultFeatureImpl.this, "getBoundaryElements", 
							new Object[] { ModelPackage.eINSTANCE.getIntDblArray(), 
							ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIdx, groupIdx });
					} else {
						pData = sup.fetchBoundaryElements(renderIdx, groupIdx);
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (int[][]) clientManager.runServerJob(this, "getBoundaryElements", 
						new Object[] { ModelPackage.eINSTANCE.getIntDblArray(), 
						ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIndex, group });
			} else {
				retval = fetchBoundaryElements(renderIndex, group);
			}
		}
		return retval;
	}

	/**
	 * Same dispatch with an IntDblArray result descriptor. The local path is fetchElements.
	 */
	public int[][] getElements(final int renderIndex, final int group) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getElements()");
		}
		int[][] retval = null;
		final int renderIdx = renderIndex;
		final int groupIdx = group;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (int[][])clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					int[][] pData = null;
					if (clientManager.isConnected()) {
						pData = (int[][])clientManager.runServerJob(ResultFeatureImpl.this, "getElements", 
							new Object[] { ModelPackage.eINSTANCE.getIntDblArray(), 
							ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIdx, groupIdx });
					} else {
						pData = sup.fetchElements(renderIdx, groupIdx);
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (int[][]) clientManager.runServerJob(this, "getElements", 
						new Object[] { ModelPackage.eINSTANCE.getIntDblArray(), 
						ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIndex, group });
			} else {
				retval = fetchElements(renderIndex, group);
			}
		}
		return retval;
	}

	/**
	 * info must name a RenderPostDataInfo.InfoType constant, such as one returned by getDataTypes.
	 * It travels to the server as a String, so a String descriptor follows the two Int descriptors
	 * and the value comes last in the array.
	 */
	public float[] getData(final int renderIndex, final int group, final String info) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getData()");
		}
		float[] retval = null;
		final int renderIdx = renderIndex;
		final int groupIdx = group;
		final String infoValue = info;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (float[])clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					float[] pData = null;
					if (clientManager.isConnected()) {
						pData = (float[])clientManager.runServerJob(ResultFeatureImpl.this, "getData", 
							new Object[] { ModelPackage.eINSTANCE.getFloatArray(), 
							ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), renderIdx, groupIdx, infoValue });

					} else {
						pData = sup.fetchData(renderIdx, groupIdx, infoValue);
					}
					return pData;
				}
			});
		} else {

			if (clientManager != null && clientManager.isConnected()) {
				retval = (float[]) clientManager.runServerJob(this, "getData", 
						new Object[] {ModelPackage.eINSTANCE.getFloatArray(),  
					ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(),
					renderIndex, group, info });
			} else {
				retval = fetchData(renderIndex, group, info);
			}
		}
		return retval;
	}

	/**
	 * Same argument layout as getData. The local path returns fetchDataMinMax's two-element
	 * result.
	 */
	public float[] getDataMinMax(final int renderIndex, final int group, final String info) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getDataMinMax()");
		}
		float[] retval = null;
		final int renderIdx = renderIndex;
		final int groupIdx = group;
		final String infoValue = info;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (float[])clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					float[] pData = null;
					if (clientManager.isConnected()) {
						pData = (float[])clientManager.runServerJob(ResultFeatureImpl.this, "getDataMinMax", 
							new Object[] { ModelPackage.eINSTANCE.getFloatArray(),
							ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), renderIdx, groupIdx, infoValue });
					} else {
						pData = sup.fetchDataMinMax(renderIdx, groupIdx, infoValue);
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (float[]) clientManager.runServerJob(this, "getDataMinMax", 
						new Object[] { ModelPackage.eINSTANCE.getFloatArray(),
						ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), renderIndex, group, info });
			} else {
				retval = fetchDataMinMax(renderIndex, group, info);
			}
		}
		return retval;
	}

	/**
	 * There is only one parameter here, so the server job gets {StringArray, Int, renderIndex}.
	 */
	public String[] getDataTypes(final int renderIndex) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getDataTypes()");
		}
		String[] retval = null;
		final int renderIdx = renderIndex;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (String[])clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					String[] pData = null;
					if (clientManager.isConnected()) {
						pData = (String[])clientManager.runServerJob(ResultFeatureImpl.this, "getDataTypes", 
							new Object[] { ModelPackage.eINSTANCE.getStringArray(), 
							ModelPackage.eINSTANCE.getInt(), renderIdx });
					} else {
						pData = sup.fetchDataTypes(renderIdx);
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (String[]) clientManager.runServerJob(this, "getDataTypes", 
						new Object[] { ModelPackage.eINSTANCE.getStringArray(), 
						ModelPackage.eINSTANCE.getInt(), renderIndex });
			} else {
				retval = fetchDataTypes(renderIndex);
			}
		}
		return retval;
	}

	/**
	 * The count comes back boxed from both modify and runServerJob and is unboxed through Integer.
	 * With no parameters, the server argument array holds only the Int result descriptor.
	 */
	public int getRenderGroups() {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getRenderGroups()");
		}
		int retval = 0;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (Integer)clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					int pData = 0;
					if (clientManager.isConnected()) {
						pData = (Integer)clientManager.runServerJob(ResultFeatureImpl.this, "getRenderGroups", 
							new Object[] { ModelPackage.eINSTANCE.getInt() });
					} else {
						pData = sup.countRenderGroups();
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (Integer) clientManager.runServerJob(this, "getRenderGroups", 
						new Object[] { ModelPackage.eINSTANCE.getInt() });
			} else {
				retval = countRenderGroups();
			}
		}
		return retval;
	}

	/**
	 * The server job gets {Int, Int, renderIndex}: the result descriptor, one parameter
	 * descriptor, then the value.
	 */
	public int getGroups(final int renderIndex) {
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.getGroups()");
		}
		int retval = 0;
		final int renderIdx = renderIndex;
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			retval = (Integer)clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					int pData = 0;
					if (clientManager.isConnected()) {
						pData = (Integer)clientManager.runServerJob(ResultFeatureImpl.this, "getGroups", 
							new Object[] { ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIdx });
					} else {
						pData = sup.countGroups(renderIdx);
					}
					return pData;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				retval = (Integer) clientManager.runServerJob(this, "getGroups", 
						new Object[] { ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getInt(), renderIndex });
			} else {
				retval = countGroups(renderIndex);
			}
		}
		return retval;
	}

	public int getSDim() {
		return fetchSDim();
	}

	public String getAutoTitle() {
		return fetchAutoTitle();
	}
	
	private String fetchAutoTitle() {
		// The auto title exists only for plot groups. Any other feature throws FlException here;
		// it does not climb to its plot group.
		if (!isPlotGroup()) throw new FlException("Operation_only_applicable_for_plot_groups");
		final IPostOperation op = (IPostOperation) getOperation();
		return op.getPlotAutoTitle();
	}
	
	private int fetchSDim() {
		// The spatial dimension always comes from the plot group's operation, so every member of a
		// group reports the same value.
		final IPostOperation op = (IPostOperation) getPlotGroup().getOperation();
		return op.getSDim();
	}
	
	private RenderPostData[][] fetchGroupRenderPostData() {
		// Auto style updates are switched off while render data is gathered, and the previous
		// setting is restored in finally, even when gathering throws. A local model builds the
		// data right here. Any other model takes the server path, which can still fall back to
		// buildGroupRenderData when disconnected.
		final boolean oldValue = getModel().result().isAutoStyleUpdates();
		try {
			getModel().result().setAutoStyleUpdates(false);
			if (ModelInternalUtil.isLocalModel(getModel())) {
				return buildGroupRenderData();
			} else {
				return getGroupRenderPostDataServer();
			}
		} finally {
			getModel().result().setAutoStyleUpdates(oldValue);
		}
	}
	
	private RenderPostData[][] buildGroupRenderData() {
		RenderPostData[][] pData;
		// Cleared so that only failures from this pass are kept and reported.
		renderError = null;
		final ResultFeature rf = getPlotGroup();
		final List<?> fl = rf.feature().getActiveList();
		pData = new RenderPostData[fl.size()+1][];
		// When the plot group's state key has changed, every member is recomputed, including
		// members that failed on an earlier pass.
		boolean calcAll = rf.isStateKeyChanged();
		// A plot group already in error with an unchanged state key gets a null row 0, which skips
		// a render that is known to fail.
		if (rf.hasError() && !calcAll) {
			pData[0] = null;
		} else {
			// A failed render leaves a null row, sets the feature to ERROR and saves its state
			// key. Later passes then skip it until its state changes. Only the first error of the
			// pass is kept.
			try {
				pData[0] = rf.getRenderPostData();
			} catch (FlException e) {
				pData[0] = null;
				rf.setStatus(FEATURE_STATUS.ERROR);
				rf.saveStateKey();
				if (renderError == null) {
					renderError = e;
				}
			}
		}
		for (int i = 0; i < fl.size(); i++) {
			final ResultFeature currRf = (ResultFeature) fl.get(i);
			// Worked case: a child in error whose own key is unchanged, in a group whose key is
			// also unchanged, gets a null row without rendering. If either key has changed, the
			// child is rendered again.
			if (currRf.hasError() && !currRf.isStateKeyChanged() && !calcAll) {
				pData[i+1] = null;
			} else {
				try {
					pData[i+1] = currRf.getRenderPostData();
				} catch (FlException e) {
					pData[i+1] = null;
					currRf.setStatus(FEATURE_STATUS.ERROR);
					currRf.saveStateKey();
					if (renderError == null) {
						renderError = e;
					}
				}
			}
		}
		// while plotting, the first error is rethrown only after the data has been plotted
		if (renderError != null) {
			// Outside a plot the error is thrown immediately, so pData is not returned and
			// renderdatacached keeps its old value.
			if (!rendering) {
				throw renderError;
			}
		}
		// Once a pass completes, the renderdatacached property is set to false wherever it is
		// defined.
		if (hasPropValue("renderdatacached")) {
			set("renderdatacached", false);
		}
		return pData;
	}
	
	
	public void clearCache() {
		// Clears the operation's cache, on the server when connected and locally otherwise.
		// Nothing is returned, so both branches discard the job result.
		final ClientManager clientManager = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(getModel())) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in ResultFeature.clearCache()");
		}
		if ( clientManager != null && !clientManager.isWritable(this) ) {
			clientManager.modify( this, new ClientManager.TransactionalOperation<ResultFeatureImpl>() {
				public Object execute(ResultFeatureImpl sup) {
					if (clientManager.isConnected()) {
						clientManager.runServerJob(ResultFeatureImpl.this, "clearCache", new Object[0]);
					} else {
						sup.clearCacheLocal();
					}
					return null;
				}
			});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				clientManager.runServerJob(this, "clearCache", new Object[0]);
			} else {
				clearCacheLocal();
			}
			
		}
	}
	
	public HideDrawList hideObjects() {
		return findHideObjects();
	}
	
	private HideDrawList findHideObjects() {
		return null;
	}

	public HideDraw hideObjects(final String tag) {
		return getReferenceContainer(tag);
	}

	private HideDraw getReferenceContainer(String tag) {
		return null;
	}
	
	public HideGeomList hideEntities() {
		return findHideEntities();
	}

	private HideGeomList findHideEntities() {
		return null;
	}

	public HideGeom hideEntities(String tag) {
		return findHideEntity(tag);
	}

	private HideGeom findHideEntity(String tag) {
		return null;
	}

	public ViewFeature axis() {
		return findAxis();
	}

	private ViewFeature findAxis() {
		// The plot group itself acts as the axis settings, and only when it is 1D. A 2D or 3D plot
		// group, or any feature that is not a plot group, throws FlException.
		if (isPlotGroup() && getSDim() == 1) {
			return this;
		} else {
			throw new FlException("Axis_settings_only_available_for_1D_plot_groups");
		}
	}
	
	public ViewFeature camera() {
		return findCamera();
	}

	private ViewFeature findCamera() {
		return null;
	}
	
	public ViewFeatureList light() {
		return findLights();
	}

	private ViewFeatureList findLights() {
		return null;
	}
	
	public ViewFeature light(String tag) {
		return findLight(tag);
	}

	private ViewFeature findLight(String tag) {
		return null;
	}
	
	public int getViewDim() {
		return computeViewDim();
	}
	
	private int computeViewDim() {
		// 1D plot groups report a view dimension of 2. Other groups report their spatial dimension
		// unchanged, so 3 stays 3.
		if (getPlotGroup().getSDim() == 1) return 2;
		return getPlotGroup().getSDim();
	}

	private RenderPostData newApi(int renderIndex) {
		// Fetches the whole render data array and returns the entry at renderIndex. An index at or
		// past the length throws FlException: with 2 entries, index 1 works and index 2 throws.
		// The returned entry may itself be null.
		final RenderPostData[] pDataArray = getRenderPostData();
		final RenderPostData pData;
		if (pDataArray != null && renderIndex < pDataArray.length) {
			pData = pDataArray[renderIndex];
		} else {
			throw new FlException("Render_index_out_of_bounds");
		}
		return pData;
	}

	private float[][] newApiWith(int renderIndex, int group) {
		final RenderPostData pData = newApi(renderIndex);
		// A null entry gives an empty array rather than an error. A group at or past getGroupCount
		// throws FlException. The fetch helpers below apply the same two rules.
		if (pData == null) return new float[0][];
		if (group < pData.getGroupCount()) {
			return pData.getVertices(group);
		} else {
			throw new FlException("Group_index_out_of_bounds");
		}
	}

	
	
	private int[] fetchVertexElements(int renderIndex, int group) {
		final RenderPostData pData = newApi(renderIndex);
		if (pData == null) return new int[0];
		if (group < pData.getGroupCount()) {
			return pData.getVertexElements(group);
		} else {
			throw new FlException("Group_index_out_of_bounds");
		}
	}
	
	private int[][] fetchElements(int renderIndex, int group) {
		final RenderPostData pData = newApi(renderIndex);
		if (pData == null) return new int[0][];
		if (group < pData.getGroupCount()) {
			return pData.getElements(group);
		} else {
			throw new FlException("Group_index_out_of_bounds");
		}
	}
	
	private int[][] fetchBoundaryElements(int renderIndex, int group) {
		final RenderPostData pData = newApi(renderIndex);
		if (pData == null) return new int[0][];
		if (group < pData.getGroupCount()) {
			return pData.getBoundaryElements(group);
		} else {
			throw new FlException("Group_index_out_of_bounds");
		}
	}
	
	private String[] fetchDataTypes(int renderIndex) {
		final RenderPostData pData = newApi(renderIndex);
		if (pData == null) return new String[0];
		final String[] retval;
		// Info types are turned into their enum names and sorted alphabetically, so the order does
		// not depend on how the render data lists them. These names are the values getData and
		// getDataMinMax accept as info.
		final RenderPostDataInfo.InfoType[] tmp = pData.getInfoTypes();
		retval = new String[tmp.length];
		for (int i = 0; i < retval.length; i++) {
			retval[i] = tmp[i].toString();
		}
		Arrays.sort(retval);
		return retval;
	}
	
	private float[] fetchData(int renderIndex, int group, String info) {
		final RenderPostData pData = newApi(renderIndex);
		if (pData == null) return new float[0];
		if (group < pData.getGroupCount()) {
			// InfoType.valueOf throws IllegalArgumentException for a name that matches no
			// constant.
			return pData.getData(RenderPostDataInfo.InfoType.valueOf(info), group);
		} else {
			throw new FlException("Group_index_out_of_bounds");
		}
	}
	
	private float[] fetchDataMinMax(int renderIndex, int group, String info) {
		final RenderPostData pData = newApi(renderIndex);
		// A null render entry yields {0, 0} as its min and max.
		if (pData == null) return new float[] { 0, 0 };
		if (group < pData.getGroupCount()) {
			return pData.getDataMinMax(RenderPostDataInfo.InfoType.valueOf(info), group);
		} else {
			throw new FlException("Group_index_out_of_bounds");
		}
	}

	private void clearCacheLocal() {
		final IPostOperation op = (IPostOperation) getOperation();
		op.clearCache();
	}
	
	private int countRenderGroups() {
		int retval = 0;
		// Only the length is needed, so each non-null entry is released once it has been counted.
		// A null array counts as 0 groups.
		final RenderPostData[] pDataArray = getRenderPostData();
		if (pDataArray == null) return 0;
		for (RenderPostData pData : pDataArray) {
			if (pData != null) pData.release();
		}
		retval = pDataArray.length;
		return retval;
	}
	
	private int countGroups(int renderIndex) {
		int retval = 0;
		final RenderPostData pData = newApi(renderIndex);
		if (pData == null) return 0;
		// The group count is read before the entry is released, because the entry is released
		// immediately afterwards.
		retval = pData.getGroupCount();
		pData.release();
		return retval;
	}
	
	private RenderPostData[] fetchRenderDataOrLocal() {
		// Same auto-style guard as fetchGroupRenderPostData, applied to this feature's own render
		// data only.
		final boolean oldValue = getModel().result().isAutoStyleUpdates();
		try {
			getModel().result().setAutoStyleUpdates(false);
			if (ModelInternalUtil.isLocalModel(getModel())) {
				return fetchRenderDataLocal();
			} else {
				return getRenderPostDataServer();
			}
		} finally {
			getModel().result().setAutoStyleUpdates(oldValue);
		}
	}
	
	private RenderPostData[] fetchRenderDataLocal() {
		RenderPostData[] data = null;
		final IPostOperation op = (IPostOperation) getOperation();
		// After reading the render data from the operation, the state key is saved and the status
		// set to BUILT. This replaces an earlier ERROR status, and the saved key is what later
		// isStateKeyChanged checks in buildGroupRenderData compare against.
		data = op.getRenderData();
		saveStateKey();
		setStatus(FEATURE_STATUS.BUILT);
		return data;
	}
	
	void currentTag() {
		// On a full client, rendering is set on the plot group, data for the whole group is
		// gathered and plotted, and then any deferred first render error is thrown. The finally
		// block clears the flag even if gathering or plotting throws. On a thin client, a local
		// model cannot be plotted at all, and a non-local model is handed to plotOnServer.
		if (!SystemUtil.isThinClient()) {
			final ResultFeatureImpl plotGroup = (ResultFeatureImpl) getPlotGroup();
			plotGroup.rendering = true;
			try {
				plot(plotGroup.getGroupRenderPostData());
				if (plotGroup.renderError != null) {
					throw plotGroup.renderError;
				}
			} finally {
				plotGroup.rendering = false;
			}
		} else {
			if (ModelInternalUtil.isLocalModel(getModel())) {
				throw new RuntimeException("Cannot plot locally on thin client");
			} else {
				plotOnServer();
			}
		}
	}

	ResultFeatureList collectChoiceDependents() {
		return (ResultFeatureList) getFeature();
	}


	ResultFeature hasPropertyDefined(final String tag) {
		// The "postprocessing_feature" kind restricts the tag lookup to result features.
		return (ResultFeature)findFeature(tag, "postprocessing_feature");
	}

	LocalSelection getReferenceList(final String name) {
		LocalSelection result = null;
		// Attaches a selection to the named property lazily. If one already exists, it is
		// returned. Otherwise a new one is created and bound to the property and the model, stored
		// on pval so that the next call returns the same instance, and initialized only after all
		// of that wiring is in place.
		final PropValue pval = getPropValue(name);
		result = (LocalSelection) pval.getSelection();
		if ( result == null ) {
			result = ModelFactory.eINSTANCE.createLocalSelection();
			((LocalSelectionImpl) result).setProperty(pval);
			result.setModelRef(getModel());
			((PropValueImpl) pval).setSelection(result);
			((LocalSelectionImpl) result).initialize();
		}
		return result;
	}

	@Override
	protected PropFeatureList createFeatureList() {
		// Children of a result feature live in a ResultFeatureList, which collectChoiceDependents
		// and doGetPlotGroup rely on when they type the container.
		return ModelFactory.eINSTANCE.createResultFeatureList();
	}

	@Override
	public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
		// The filter is supplied by the operation for this feature; the sel argument is not
		// consulted.
		IPostOperation op = (IPostOperation)getOperation();
		return op.getSelectionFilter(this);
	}
	
	protected String getOwnModel() {
		// The model name is the operation ID with a "post_" prefix, for example
		// "post_PlotGroup1D".
		return "post_" + getOperationID();
	}

	@Override
	protected IApiMigrator.ModelFeature getModelFeatureType() {
		return IApiMigrator.ModelFeature.RESULT_FEATURE;
	}

	AbstractSelection applyVersion(String name) {
		// Returns the same selection as selection(name), but without the client-manager
		// transaction or history logging.
		return getReferenceList(name);
	}

	@Override
	PropFeatureList getXmeshScopeDot() {
		// Returns the same child list as feature().
		return collectChoiceDependents();
	}

} //ResultFeatureImpl
