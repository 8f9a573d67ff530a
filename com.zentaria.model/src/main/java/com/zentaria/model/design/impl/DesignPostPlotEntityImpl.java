/*
 * Design entity that also serves as a result plot feature, a view feature or a plot group. The
 * operation ID decides whether it is a plot group. getPlotGroup climbs the container chain to the
 * nearest group, and getSDim, getViewDim and axis take their dimension from that group's ID.
 * Touched and status are read and written reflectively through ResultBaseFeature features, which
 * is why the feature ID mapping at the end translates this class's IDs to ResultBaseFeature's and
 * back. The feature list accessor and the rendering, data, cache, hide, camera and light calls all
 * throw UnsupportedOperationException.
 */
package com.zentaria.model.design.impl;

import com.zentaria.model.design.DesignPackage;
import com.zentaria.model.design.DesignPostPlotEntity;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.HideDrawList;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.HideGeomList;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.ViewBase;
import com.zentaria.model.internal.ViewFeature;
import com.zentaria.model.internal.ViewFeatureList;
import com.zentaria.model.internal.impl.LocalSelectionImpl;
import com.zentaria.model.internal.impl.PropValueImpl;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class DesignPostPlotEntityImpl extends DesignEntityImpl implements
		DesignPostPlotEntity {

	protected DesignPostPlotEntityImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DesignPackage.Literals.DESIGN_POST_PLOT_ENTITY;
	}

	/**
	 * Read through eGet on the ResultBaseFeature literal with resolve set to true; the ID mapping
	 * further down lets that base feature find its slot in this class. The Boolean is then
	 * unboxed.
	 */
	@Override
	public boolean isTouched() {
		return ((Boolean) eGet(ModelPackage.Literals.RESULT_BASE_FEATURE__TOUCHED, true))
				.booleanValue();
	}

	@Override
	public void setTouched(boolean newTouched) {
		eSet(ModelPackage.Literals.RESULT_BASE_FEATURE__TOUCHED, Boolean
				.valueOf(newTouched));
	}

	/**
	 * Same reflective path as isTouched, with the result cast back to FEATURE_STATUS.
	 */
	@Override
	public FEATURE_STATUS getStatus() {
		return (FEATURE_STATUS) eGet(
				ModelPackage.Literals.RESULT_BASE_FEATURE__STATUS, true);
	}

	@Override
	public void setStatus(FEATURE_STATUS newStatus) {
		eSet(ModelPackage.Literals.RESULT_BASE_FEATURE__STATUS, newStatus);
	}

	@Override
	public ResultFeatureList feature() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Lookup by tag only; the cast assumes the child is a ResultFeature, and any other kind of
	 * child raises ClassCastException.
	 */
	@Override
	public ResultFeature feature(String tag) {
		return (ResultFeature) getFeature().get(tag);
	}

	/**
	 * A plot group is its own plot group; any other feature resolves to the nearest enclosing
	 * group.
	 */
	@Override
	public ResultFeature getPlotGroup() {
		if (isPlotGroup()) {
			return (ResultFeature) this;
		} else {
			// Walk up the feature tree until the enclosing plot group is found
			PropFeature temp = (PropFeature) getContainer().getContainer();
			// Each step moves two containers up, skipping the intermediate container. The loop
			// stops only at an ancestor that is both a ResultFeature and a plot group.
			while (!(temp instanceof ResultFeature)
					|| (!((ResultFeature) temp).isPlotGroup())) {
				temp = (PropFeature) temp.getContainer().getContainer();
			}
			return (ResultFeature) temp;
		}
	}

	/**
	 * Recognized only by exact operation ID: PolarGroup, PlotGroup1D, PlotGroup2D or PlotGroup3D.
	 * Any other ID, including one that differs only in case, gives false.
	 */
	@Override
	public boolean isPlotGroup() {
		String opId = getOperationID();

		return opId.equals("PolarGroup") || opId.equals("PlotGroup1D")
				|| opId.equals("PlotGroup2D") || opId.equals("PlotGroup3D");
	}

	/**
	 * Creates the LocalSelection for the property value named by tag on first use; later calls
	 * return the stored instance.
	 */
	@Override
	public LocalSelection selection(String tag) {
		PropValue pv = getPropValue(tag);
		LocalSelection s = (LocalSelection) pv.getSelection();
		// The new selection is bound to the property value and the model, then stored on the
		// property value, and only then initialized.
		if (s == null) {
			s = ModelFactory.eINSTANCE.createLocalSelection();
			((LocalSelectionImpl) s).setProperty(pv);
			s.setModelRef(getModel());
			((PropValueImpl) pv).setSelection(s);
			((LocalSelectionImpl) s).initialize();
		}
		return s;
	}

	/**
	 * Always false for this entity, and hasError below is always false as well.
	 */
	@Override
	public boolean isEdited(){
		return false;
	}
	
	@Override
	public boolean hasError(){
		return false;
	}
	
	/**
	 * The dimension comes from the enclosing plot group's ID, not from this feature's: PolarGroup
	 * and PlotGroup1D give 1, PlotGroup2D gives 2, PlotGroup3D gives 3, and any other ID throws
	 * RuntimeException. Example: a plot inside a PlotGroup2D returns 2.
	 */
	@Override
	public int getSDim() {
		String opId = ((PropFeature) getPlotGroup()).getOperationID();

		if (opId.equals("PolarGroup"))
			return 1;
		if (opId.equals("PlotGroup1D"))
			return 1;
		if (opId.equals("PlotGroup2D"))
			return 2;
		if (opId.equals("PlotGroup3D"))
			return 3;

		throw new RuntimeException("Internal design post error.");
	}

	/**
	 * Only plot groups may ask for it; others get FlException. The title comes from the operation,
	 * which must be an IPostOperation or the cast fails.
	 */
	@Override
	public String getAutoTitle() {
		if (!isPlotGroup()) {
			throw new FlException("Operation_only_applicable_for_plot_groups");
		}

		return ((IPostOperation) getOperation()).getPlotAutoTitle();
	}

	/**
	 * Returns this feature itself, but only for plot groups whose getSDim is 1, which covers
	 * PolarGroup as well as PlotGroup1D. Because of short-circuit evaluation, getSDim is never
	 * called for a feature that is not a group.
	 */
	@Override
	public ViewFeature axis() {
		if (!(isPlotGroup() && (getSDim() == 1))) {
			throw new FlException("Axis_settings_only_available_for_1D_plot_groups");
		}
		return this;
	}

	/**
	 * A one-dimensional group is shown in two dimensions, so 1 maps to 2 and other values pass
	 * through unchanged. Example: PolarGroup gives sDim 1 and view dimension 2, while PlotGroup3D
	 * gives 3.
	 */
	@Override
	public int getViewDim() {
		if (getPlotGroup().getSDim() == 1) {
			return 2;
		}
		return getPlotGroup().getSDim();
	}

	/**
	 * From here through the light methods, every post-data, rendering, mesh, cache, hide, camera
	 * and light call throws UnsupportedOperationException.
	 */
	@Override
	public PostData[] getPostData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void plot(RenderPostData[][] renderPostData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void plotOnServer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RenderPostData[] getRenderPostData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RenderPostData[] getRenderPostDataServer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RenderPostData[][] getGroupRenderPostData() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RenderPostData[][] getGroupRenderPostDataServer() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int[] getVertexElements(int geomno, int layerno) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float[][] getVertices(int geomno, int layerno) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int[][] getBoundaryElements(int geomno, int meshno) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int[][] getElements(int geomno, int meshno) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float[] getData(int data, int index, String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float[] getDataMinMax(int data, int index, String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] getDataTypes(int geomno) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getRenderGroups() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getGroups(int geomno) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearCache() {
		throw new UnsupportedOperationException();
	}

	@Override
	public HideDrawList hideObjects() {
		throw new UnsupportedOperationException();
	}

	@Override
	public HideDraw hideObjects(String label) {
		throw new UnsupportedOperationException();
	}

	@Override
	public HideGeomList hideEntities() {
		throw new UnsupportedOperationException();
	}

	@Override
	public HideGeom hideEntities(String label) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ViewFeature camera() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ViewFeatureList light() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ViewFeature light(String label) {
		throw new UnsupportedOperationException();
	}

	/**
	 * For ResultBaseFeature, derived IDs 30 and 31 map to base IDs 28 and 29, and any other ID
	 * maps to -1. ViewBase, ViewFeature and ResultFeature map every ID to -1, so none of their
	 * features are routed here. Any other base class is handled by the superclass.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == ResultBaseFeature.class) {
			// Maps the touched/status feature IDs to those of ResultBaseFeature
			switch (derivedFeatureID) {
			case 30:
				return 28;
			case 31:
				return 29;
			default:
				return -1;
			}
		}
		if (baseClass == ViewBase.class) {
			return -1;
		}
		if (baseClass == ViewFeature.class) {
			return -1;
		}
		if (baseClass == ResultFeature.class) {
			return -1;
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * The inverse of the mapping above: 28 maps to 30 and 29 maps to 31. Both methods must change
	 * together if feature IDs shift, or reflective access to touched and status would resolve to
	 * the wrong feature.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == ResultBaseFeature.class) {
			// Maps ResultBaseFeature's touched/status feature IDs to this class
			switch (baseFeatureID) {
			case 28:
				return 30;
			case 29:
				return 31;
			default:
				return -1;
			}
		}
		if (baseClass == ViewBase.class) {
			return -1;
		}
		if (baseClass == ViewFeature.class) {
			return -1;
		}
		if (baseClass == ResultFeature.class) {
			return -1;
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
