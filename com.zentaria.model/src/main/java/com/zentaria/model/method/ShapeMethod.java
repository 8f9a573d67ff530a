/*
 * Turns a Shape entity's features, selection and slits into element-syntax strings, and keeps a
 * second Shape in step with it through createReset. toElementSyntax first splits the selection's
 * regular and extra-dimension domains around the slits, using splitSlitDomains or, failing that,
 * collectSlitProducts. It then emits one bulk shape element for each split and, when there are no
 * extra dimensions, up and down boundary-flux elements through addFluxElements. multiphysics must
 * run before toElementSyntax, because it sets intRuleTag, domainFluxIntRuleTag and fluxOrder,
 * which the flux code reads. The nested ShapeSelectionFilter limits which entities configureSlits
 * lets the slit selection hold.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.SimpleSelection;
import com.zentaria.model.applapi.XDSimpleSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.IXDSelection;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeFeature;
import com.zentaria.model.dbimodel.ShapeFeatureList;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.element.ElBndFlux;
import com.zentaria.model.element.ElEqW;
import com.zentaria.model.element.ElMcase;
import com.zentaria.model.element.ElShape;
import com.zentaria.model.element.ElemRecordField;
import com.zentaria.model.element.ElemStringField;
import com.zentaria.model.element.ShapeParams;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.classes.IndexCombinations;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

public class ShapeMethod extends SelectionEntityMethod {
	/**
	 * Maps a dimension tag to element type names. Base keys are "0d" to "3d". A leading "l" gives
	 * the l-prefixed types, "i" the interior types and "li" both, and a trailing "2" gives the
	 * second group of types. getBMTypes builds these keys from a DomainInfo.
	 */
	private static final HashMap<String, Vector<String>> elementTypesByDim = ShapeMethod.buildElementTypesByDim();
	/**
	 * Tag of the integration rule that multiphysics creates on the mesh frame; addFluxElements
	 * uses it for the fluxK weak equation.
	 */
	private String intRuleTag  = null;
	/**
	 * Tag of the integration rule on the domain flux frame; it stays null when that frame is null
	 * or no flux order was found.
	 */
	private String domainFluxIntRuleTag  = null;
	/**
	 * Order of the first flux-capable shape feature, reset on each multiphysics call; 0 means no
	 * integration rules were created.
	 */
	private int fluxOrder = 0;

	public ShapeMethod(PrimitiveModelEntity me) {
		super(me);
	}

	@Override
	public Shape getMe() {
		return (Shape)this.getEntity();
	}

	@Override
	public IModelNode deduceScope() {
		return getMe().getFrame().method().deduceScope();
	}

	/**
	 * Builds the tag from the element dimension. For example, edim=2 with meshint=false reads
	 * "2d", "l2d" and "2d2", giving tri, quad, ltri, lquad, tri2 and quad2 in that order.
	 * Dimension 0 skips the "2" group because the map has no "0d2" key.
	 */
	public static String[] getBMTypes(DomainInfo dinfo) {
		String tag = new StringBuilder(String.valueOf(FlStringUtil.valueOf(dinfo.edim))).append("d").toString();
		Vector<String> types = new Vector<String>(); 
		types.addAll(elementTypesByDim.get(tag));
		types.addAll(elementTypesByDim.get(new StringBuilder("l").append(tag).toString()));
		if(dinfo.edim>0) {
			types.addAll(elementTypesByDim.get(new StringBuilder(tag).append("2").toString()));
		}
		if(dinfo.meshint) {   // interior elements
			types.addAll(elementTypesByDim.get(new StringBuilder("i").append(tag).toString()));
			types.addAll(elementTypesByDim.get( new StringBuilder("li").append(tag).toString()));
		}
		return types.toArray(new String[0]);
	}

	/**
	 * Builds the map once for the static field; each value lists element types in a fixed order,
	 * which getBMTypes keeps.
	 */
	private static HashMap<String, Vector<String>> buildElementTypesByDim() {
		HashMap<String, Vector<String>> map = new HashMap<String, Vector<String>>();

		Vector<String> vtx = new Vector<String>();
		vtx.add("vtx");
		map.put("0d", vtx);

		Vector<String> lvtx = new Vector<String>();
		lvtx.add("lvtx");
		map.put("l0d", lvtx);

		Vector<String> ivtx = new Vector<String>();
		ivtx.add("ivtx");
		map.put("i0d", ivtx);

		Vector<String> livtx = new Vector<String>();
		livtx.add("livtx");
		map.put("li0d", livtx);

		Vector<String> edg = new Vector<String>();
		edg.add("edg");
		map.put("1d", edg);

		Vector<String> ledg = new Vector<String>();
		ledg.add("ledg");
		map.put("l1d", ledg);

		Vector<String> edgx2 = new Vector<String>();
		edgx2.add("edg2");
		map.put("1d2", edgx2);

		Vector<String> iedg = new Vector<String>();
		iedg.add("iedg");
		map.put("i1d", iedg);

		Vector<String> liedg = new Vector<String>();
		liedg.add("liedg");
		map.put("li1d", liedg);

		Vector<String> tri = new Vector<String>();
		tri.add("tri");
		tri.add("quad");
		map.put("2d", tri);

		Vector<String> ltri = new Vector<String>();
		ltri.add("ltri");
		ltri.add("lquad");
		map.put("l2d", ltri);

		Vector<String> tridim2 = new Vector<String>();
		tridim2.add("tri2");
		tridim2.add("quad2");
		map.put("2d2", tridim2);

		Vector<String> itri = new Vector<String>();
		itri.add("itri");
		itri.add("iquad");
		map.put("i2d", itri);

		Vector<String> litri = new Vector<String>();
		litri.add("litri");
		litri.add("liquad");
		map.put("li2d", litri);

		Vector<String> tet = new Vector<String>();
		tet.add("tet");
		tet.add("hex");
		tet.add("prism");
		tet.add("pyr");
		map.put("3d", tet);

		Vector<String> ltet = new Vector<String>();
		ltet.add("ltet");
		ltet.add("lhex");
		ltet.add("lprism");
		ltet.add("lpyr");
		map.put("l3d", ltet);

		Vector<String> tetdim2 = new Vector<String>();
		tetdim2.add("tet2");
		tetdim2.add("hex2");
		tetdim2.add("prism2");
		tetdim2.add("pyr2");
		map.put("3d2", tetdim2);
		return map;
	}

	/**
	 * Recomputes the flux state from scratch on every call, so a second call never reuses rule
	 * tags from an earlier one. It always returns an empty license array.
	 */
	public LicenseRequirement[] multiphysics(StudyFeature std, EVAL eval) {
		Shape me = getMe();
		// An empty up or down flux name means that flux is not set, and then no integration rules
		// are made.
		boolean upF = !me.upFlux().equals("");
		boolean downF = !me.downFlux().equals("");
		intRuleTag  = null;
		domainFluxIntRuleTag  = null;
		fluxOrder = 0;
		if(upF || downF) {
			for(ShapeFeature shapeFeature: me.feature()) {
				String[] fieldvars = shapeFeature.getFieldVars();
				// Constraint-only features, marked "#constr#", and features without field
				// variables are skipped; the loop stops at the first feature whose operation
				// supports boundary flux.
				if((fieldvars.length>0) && !fieldvars[0].equals("#constr#")) {
					if(shapeFeature.getOperation().supportsAccBndFlux()) {
						fluxOrder  = shapeFeature.getInt("order");
						break;
					}
				}
			}
			// The rules use twice the shape order, so a feature of order 2 gives rules of order 4.
			if(fluxOrder>0) {
				Model model = getModel();
				intRuleTag  = model.intRule().uniquetag("intrule");
				String meshTag = this.getMe().getFrame().getGeom().getMeshFrame().getTag();
				// The rule is derived from this shape's own derived-from entity when that exists,
				// and from the shape itself otherwise.
				model.intRule().create(intRuleTag, meshTag).setDerivedFrom(me.getDerivedFrom()!=null?me.getDerivedFrom():me);
				model.intRule(intRuleTag).create("ir1").order(2*fluxOrder);
				if(me.getDomainFluxFrame()!=null) {
					domainFluxIntRuleTag  = model.intRule().uniquetag("intrule");
					model.intRule().create(domainFluxIntRuleTag, me.getDomainFluxFrame().tag()).setDerivedFrom(me.getDerivedFrom()!=null?me.getDerivedFrom():me);
					model.intRule(domainFluxIntRuleTag).create("ir1").order(2*fluxOrder);
				}
			}
		}      
		return new LicenseRequirement[] {};
	}

	@Override
	public boolean isDerivedEntity() {
		if (super.isDerivedEntity()) {
			return true;
		}else if(getMe().getErrestOrAdapStudyFeature()!=null) {   // Derived from error estimation or adaptive mesh refinement
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Returns the regular and extra-dimension domains that are left after the slit domains are
	 * removed, as {regular, extra}. It returns null when the slit is a product selection and
	 * neither side is fully covered; toElementSyntax then falls back to collectSlitProducts. The
	 * dimension checks run only for OUTDOMS.BOTH.
	 */
	protected DomainInfo[][] splitSlitDomains(OUTDOMS outdoms, DomainInfo[] regDomInfos, DomainInfo[] extraDomVec, Selection slits) {
		DomainInfo[] dinfos1 = this.getDomInfos(outdoms, slits, false);

		// Remove dinfos1 from regDomInfos
		DomainInfo[] dinfos0 = DomainInfo.diff(regDomInfos, dinfos1);
		// The lower-dimension checks apply only when all domains are requested, not one dimension
		// alone.
		boolean iMesh = outdoms == SelectionEntityMethod.OUTDOMS.BOTH;

		if(SelectionModelUtil.isExtraDimProductSelection(slits)) {
			DomainInfo[] extraDomVec1 = this.getExtraDimDomInfos(OUTDOMS.BOTH, slits);
			DomainInfo[] extraDomVec0 = DomainInfo.diff(extraDomVec, extraDomVec1);
			if(dinfos0.length==0) {     // All regular domains included in the slit
				if(iMesh) {
					// Check if slit is of lower dimension
					if(DomainInfo.dimLargerOrEqual(extraDomVec1, extraDomVec)) {
						throw new FlException("The_slit_selection_must_be_located_in_a_lower_dimension_than_the_selection");
					}
				}
				// Regular domains are kept whole here, because the slit only trims the
				// extra-dimension side.
				return new DomainInfo[][]{regDomInfos, extraDomVec0};
			}else if(extraDomVec0.length==0) {    // All extra dim domains included in the slit
				if(iMesh) {
					// Check if slit is of lower dimension
					if(DomainInfo.dimLargerOrEqual(dinfos1, regDomInfos)) {
						throw new FlException("The_slit_selection_must_be_located_in_a_lower_dimension_than_the_selection");
					}
				}
				return new DomainInfo[][]{dinfos0, extraDomVec};
			}else {   // Neither is fully included in the slit
				return null;
			}
		}else {
			// A slit that is not a product selection is checked against both the regular and the
			// extra-dimension domain sets.
			if(iMesh && (DomainInfo.dimLargerOrEqual(dinfos1, regDomInfos) || DomainInfo.dimLargerOrEqual(dinfos1, extraDomVec))) {
				throw new FlException("The_slit_selection_must_be_located_in_a_lower_dimension_than_the_selection");
			}

			// The slit's domains are also removed from the extra-dimension list, since this slit
			// is not split into the two sides.
			DomainInfo[] edom0 = DomainInfo.diff(extraDomVec, dinfos1);
			return new DomainInfo[][]{dinfos0, edom0};
		}
	}

	@Override
	public List<String> toElementSyntax() {
		// If shape is disabled or empty selection, then do nothing
		Shape me = getMe();
		// An inactive shape or an empty selection gives an empty list; nothing else in the method
		// runs.
		if (!this.isActive() || (me.selection().isEmpty())) {
			return Collections.emptyList();
		} else {
			String createTimeVars = me.isCreateTimeVars()?"on":"off";
			String timeDerivativeMultiplier = me.timeDerivativeMultiplier();
			if (!timeDerivativeMultiplier.isEmpty()) {
				// The multiplier expression is passed through the physics variable data before it
				// is set on each shape element.
				timeDerivativeMultiplier = this.getModel().physics().getVarData().checkRemoveRoot(timeDerivativeMultiplier);
			}

			LocalSelection reg = this.getSelectionEntity().getSelection();
			LocalSelection slits=this.getMe().slits();

			DomainInfo[] regDomInfos = this.getDomInfos(SelectionEntityMethod.OUTDOMS.BOTH, reg, false);
			int[] xdDims = getXDDims();
			boolean hasXDDims = xdDims.length>0;
			DomainInfo[] extraDomVec = this.getExtraDimDomInfos(SelectionEntityMethod.OUTDOMS.BOTH, reg);
			List<DomainInfo[][]> sliSelections = new ArrayList<DomainInfo[][]>();
			// Usually there is one split. Only a product slit that covers neither side fully leads
			// to several, one for each component collected below.
			DomainInfo[][] domInfos = splitSlitDomains(OUTDOMS.BOTH, regDomInfos, extraDomVec, slits);
			if(domInfos!=null) {
				sliSelections.add(domInfos);
			}else {
				collectSlitProducts(OUTDOMS.BOTH, regDomInfos, extraDomVec, slits, sliSelections);
			}
			// Restricted to the same features the loop below uses, so mcase indices count only
			// features that give output.
			Map<String, ElMcase> mcaseMap = getMCaseMap(true);

			List<String>  elRes = new ArrayList<String>(3);
			for(DomainInfo[][] domPar:sliSelections) {
				ElShape eshape = new ElShape(createTimeVars);
				if(!timeDerivativeMultiplier.isEmpty()) {
					eshape.setTVarsMult(timeDerivativeMultiplier);
				}

				// A slot can be null when collectSlitProducts left a regular domain unfilled for
				// this component.
				for(DomainInfo regDom: domPar[0]) {
					if(regDom!=null) {
						for(ShapeFeature shapeFeature: me.feature()) {
							if((shapeFeature.getFieldVars().length > 0) && !me.selection().isEmpty() && !shapeFeature.getFieldVars()[0].equals("#constr#")) {
								((ShapeFeatureMethod)shapeFeature.method()).addElInfo(eshape, regDom, mcaseMap.get(shapeFeature.tag()), xdDims);
							}
						}
					} 
				}

				for(DomainInfo extraDom: domPar[1]) {
					eshape.addExtraDimension(extraDom);
				}

				ElementWriter elemWriter = new ElementWriter();
				eshape.toElemSyntax(elemWriter);
				// One bulk shape element string is added for each split, before that split's flux
				// strings.
				elRes.add(elemWriter.toString());    //Bulk terms 

				if(!hasXDDims) { //Calculate flux terms
					// The up and down boundaries come from the whole selection, not from this
					// split.
					DomainInfo[] updnBnds = this.getUpDownDomainInfos();

					// Add shape functions for up flux
					this.addFluxElements(updnBnds[0], 0, mcaseMap, elRes);

					// Add shape functions for down flux
					this.addFluxElements(updnBnds[1], 1, mcaseMap, elRes);
				}
			}

			return elRes;
		}
	}

	/**
	 * Handles a product slit by testing each pair of one regular domain and one extra-dimension
	 * domain. It subtracts the slit from that pair and files the i-th resulting component under
	 * the i-th entry of sliSelections, at the pair's indices. For example, with 2 regular domains
	 * and 1 extra domain it tests pairs (0,0) and (1,0). If pair (0,0) leaves two components, two
	 * entries are created. A slit with more than one XD selection throws.
	 */
	void collectSlitProducts(OUTDOMS outdoms, DomainInfo[] regDomInfos, DomainInfo[] extraDomVec, Selection slits, List<DomainInfo[][]> sliSelections)  {
		if(slits instanceof IXDSelection && ((IXDSelection)slits).getXdSelection().size()==1)  {
			IModelInternal model = this.getModel();
			SimpleSelection[] regSels = Arrays.stream(regDomInfos).map(regDomInfo -> regDomInfo.toSimpleSelection(model)).toArray(length -> new SimpleSelection[length]);
			SimpleSelection[] extraSels = Arrays.stream(extraDomVec).map(regDomInfo -> regDomInfo.toSimpleSelection(model)).toArray(length -> new SimpleSelection[length]);
			for(Iterator<int[]> iter = new IndexCombinations(new int[]{regSels.length, extraSels.length}).iterator();iter.hasNext();) {
				int[] indices = iter.next();
				XDSimpleSelection selTest = new XDSimpleSelection(regSels[indices[0]]);
				selTest.setExtraDim(((IXDSelection)slits).extraDim());
				selTest.getXdSelection().add(extraSels[indices[1]]);
				List<?> diff = selTest.genericDifference(slits);
				for(int i=0;i<diff.size();i++) {
					XDSimpleSelection noSlitsComp = (XDSimpleSelection)diff.get(i);
					DomainInfo[] compRegDom = this.getDomInfosStat(model, noSlitsComp, outdoms, false);
					DomainInfo[] compExtraDom = this.getExtraDimDomInfos(outdoms, noSlitsComp);
					// Only a component that is a single regular domain times a single extra domain
					// can be filed. A component with an empty side is skipped, and any other shape
					// throws.
					if (compRegDom.length == 1 && compExtraDom.length == 1) {
						DomainInfo[][] sliDomDB;
						// Entries are created lazily and sized to the input arrays, so slots that
						// no pair fills stay null.
						if(sliSelections.size()<=i) {
							sliDomDB = new DomainInfo[][] {new DomainInfo[regDomInfos.length],new DomainInfo[extraDomVec.length]};
							sliSelections.add(sliDomDB);
						}else {
							sliDomDB = sliSelections.get(i);
						}
						// The same slot reached from two pairs must hold equal domains; otherwise
						// the product slit cannot be split consistently.
						if(sliDomDB[0][indices[0]]==null) {
							sliDomDB[0][indices[0]] = compRegDom[0];
						}else if(!sliDomDB[0][indices[0]].equals(compRegDom[0])){
							throw new FlException("The_given_product_selection_cannot_be_used_as_a_slit_selection");
						}
						if(sliDomDB[1][indices[1]]==null) {
							sliDomDB[1][indices[1]] = compExtraDom[0];
						}else if(!sliDomDB[1][indices[1]].equals(compExtraDom[0])){
							throw new FlException("The_given_product_selection_cannot_be_used_as_a_slit_selection");
						}
					} else if(compRegDom.length>0 && compExtraDom.length>0){
						throw new FlException("The_given_product_selection_cannot_be_used_as_a_slit_selection");
					}
				}

			}

		} else {
			throw new FlException("The_given_product_selection_cannot_be_used_as_a_slit_selection");
		}
	}

	/**
	 * Gives each feature that has multiphysics cases a consecutive element mcase index. For
	 * features A (no cases), B and C, B gets 0 and C gets 1. With restrictToSelection=false every
	 * feature is considered, so indices can differ from the restricted map.
	 */
	private Map<String, ElMcase> getMCaseMap(boolean restrictToSelection) {
		Map<String, ElMcase> mapRes = new HashMap<String, ElMcase>();
		int mcaseIndex=0;
		Shape me = this.getMe();
		for(ShapeFeature shapeFeature: me.feature()) {
			if(restrictToSelection && (shapeFeature.getFieldVars().length <= 0 || (me.selection().isEmpty() || shapeFeature.getFieldVars()[0].equals("#constr#")))) {
				continue;
			}
			// The cases come from the model method for the feature's study.
			int[] mcases = shapeFeature.getModel().method().getMCases(shapeFeature.getStudy().get());
			if(mcases!=null && mcases.length>0) {
				mapRes .put(shapeFeature.tag(), new ElMcase(mcases, mcaseIndex++));
			}
		}
		return mapRes;
	}

	/**
	 * Returns one ShapeParams for each feature, in feature order, using the unrestricted mcase
	 * map; features without cases get a null mcase.
	 */
	public ShapeParams[] getShapeInfo(DomainInfo regDom, int[] sortIndex) throws FlException {
		ShapeFeatureList shapeFeatures = this.getMe().feature();
		ShapeParams[] allInfos = new ShapeParams[shapeFeatures.size()];
		int index = 0;
		Map<String, ElMcase> mcaseMap = getMCaseMap(false);
		for(ShapeFeature shapeFeature: (ShapeFeatureList<ShapeFeature>) shapeFeatures) {
			allInfos[index] = ((ShapeFeatureMethod)shapeFeature.method()).getShapeParams(regDom, mcaseMap.get(shapeFeature.tag()), sortIndex);
			index++;
		}
		return allInfos;
	}




	/**
	 * Writes the flux output for one direction, 0 for up and 1 for down. This can be a shape
	 * element for the flux test variable together with its fluxK weak equation, then a boundary
	 * flux element, and optionally the approxFluxL equation. It writes nothing when no domain flux
	 * is set, the boundary is empty or the space dimension is 0.
	 */
	private void addFluxElements(DomainInfo dinfo, int dir, Map<String, ElMcase> mcaseMap, List<String> elRes) {
		Shape me = this.getMe();
		String testVarTag = dir==0?me.upFlux():me.downFlux();
		Model model = this.getModel();
		GeomSequence geom = model.geom(model.frame(me.frame()).geom());
		int spcdim = geom.getSDim();
		String[][] fluxsp = me.getDomainFlux();
		boolean hasDomainFlux = fluxsp!=null && fluxsp.length!=0;

		if(!hasDomainFlux || dinfo.domains.length==0 || spcdim==0) return;

		if(testVarTag==null) testVarTag="";
		boolean hasBndFlux = !testVarTag.equals("");


		boolean hasFont = false;
		String domFieldVar = null;
		String shapeStr = "off";

		// Starts as a single-entry array holding 0; the cases of each matching feature are merged
		// into it for the boundary flux element.
		int[] mcaseList = new int[1];

		ElShape elShape = new ElShape(shapeStr);
		for(ShapeFeature shapeFeature: me.feature()) {
			String[] fieldVars = shapeFeature.getFieldVars(); 
			// Only features with exactly one field variable count; if several match, domFieldVar
			// ends up holding the last one.
			if((fieldVars.length == 1) && !me.selection().isEmpty() && !fieldVars[0].equals("#constr#")) {
				domFieldVar = fieldVars[0];
				ElMcase mcase = mcaseMap.get(shapeFeature.tag());
				if(mcase!=null) {
					mcaseList = ArrayUtil.merge(mcaseList, mcase.mcases);
				}
				// A flux shape is added only when the feature supports boundary flux and a test
				// variable name is set for this direction.
				boolean useOrder = shapeFeature.getOperation().supportsAccBndFlux() && hasBndFlux;
				if(useOrder) {
					ShapeParams shapeParams = new ShapeParams();
					shapeParams.shapeProps = new ElemRecordField();
					shapeParams.shapeProps.set("basename", new ElemStringField(testVarTag));
					int order = shapeFeature.getInt("order");
					shapeParams.shapeProps.set("order", new ElemStringField(String.valueOf(order)));
					shapeParams.shapeProps.set("frame", new ElemStringField(me.getFrameIdentifier()));
					shapeParams.shapeProps.set("valuetype", new ElemStringField(me.valuetype()));
					shapeParams.bmTypes = getBMTypes(dinfo);
					shapeParams.shapeType = shapeFeature.shape();
					if(mcase!=null) {
						shapeParams.mcaselist = mcase.mcases;
						shapeParams.elmcase = mcase.elmcase;
					}
					elShape.addShape(shapeParams, dinfo, "");
					elShape.setPostVar(true);
					hasFont = true;
				}
			}
		}
		// hasFont is true only if at least one flux shape was added, so the weak equation and its
		// integration rule are used only then.
		if(hasFont) {
			ElementWriter elemWriter = new ElementWriter();
			elShape.toElemSyntax(elemWriter);
			elRes.add(elemWriter.toString());
			ElEqW eqW = new ElEqW();
			eqW.setAssemCase(ElEqW.AssemCase.fluxK);
			StringBuilder eqStr = new StringBuilder();
			eqStr.append(new StringBuilder("-test(").append(testVarTag).append(")*").append(testVarTag).toString());
			// The smoothing term is added only when multiphysics found a flux order, smoothing is
			// enabled and the space dimension is at least 2.
			if(fluxOrder>0 && me.smoothBoundaryFlux() && spcdim>=2) {
				String hvar = "h"+this.getMe().getFrame().varNameSuffix();
				// The divisor is fluxOrder squared times 6 in 2D or 12 otherwise. For example,
				// fluxOrder 2 in 3D gives a string ending in "^2/48".
				String smoothVar = hvar+"^2/"+fluxOrder*fluxOrder*(spcdim==2?6:12);
				String[] inPlaneCoord = this.getMe().getFrame().inPlaneCoord();
				eqStr.append(new StringBuilder("-(").append(smoothVar).append(")*(").toString());
				for(int i=0;i<spcdim;i++) {
					if(i>0) eqStr.append("+");
					eqStr.append(new StringBuilder("test(").append(testVarTag).append("T").append(inPlaneCoord[i]).append(")*").append(testVarTag).append("T").append(inPlaneCoord[i]).toString());
				}
				eqStr.append(")");
			}
			// Uses the rule that multiphysics created under intRuleTag, passing its list index
			// plus one.
			eqW.addEq(eqStr.toString(), ((IntRuleMethod)this.getModel().intRule(intRuleTag).method()).getDvolName(),this.getModel().intRule().index(intRuleTag)+1, new String[0], dinfo);

			ElementWriter elemWriter1 = new ElementWriter();
			eqW.toElemSyntax(elemWriter1);
			elRes.add(elemWriter1.toString());
		}

		if(hasDomainFlux && domFieldVar!=null) {
			String[] inPlaneCoord = this.getMe().getDomainFluxFrame().inPlaneCoord();
			String signStr = dir==0?"up":"down";
			String unStr = dir==0?"dn":"un";
			// Uses only the first row of the domain flux. For dir 0 in 2D with entries a and b and
			// coordinates x and y, the result is "up(a)*dnx+up(b)*dny".
			String fluxExpr = new StringBuilder(String.valueOf(signStr)).append("(").append(fluxsp[0][0]).append(")*").append(unStr).append(inPlaneCoord[0]).toString();
			for(int ind=1;ind<spcdim;ind++) {
				fluxExpr = new StringBuilder(String.valueOf(fluxExpr)).append("+").append(signStr).append("(").append(fluxsp[0][ind]).append(")*").append(unStr).append(inPlaneCoord[ind]).toString();
			}
			String geomString = this.getMe().getFrame().getGeom().getMeshFrame().identifier();
			ElBndFlux bndFlux = new ElBndFlux(dinfo, geomString, this.getMe().getDomainFluxFrame().identifier(), mcaseList);
			// The up direction fills the up test variable and up expression slots; the down
			// direction fills the down slots and leaves the up ones empty.
			if(dir==0) {
				bndFlux.addBndFlux(domFieldVar, testVarTag, "", fluxExpr, "");
			}else {
				bndFlux.addBndFlux(domFieldVar, "", testVarTag, "", fluxExpr);
			}
			ElementWriter elemWriter = new ElementWriter();
			bndFlux.toElemSyntax(elemWriter);
			elRes.add(elemWriter.toString());

			// Finite element approximation of the domain flux
			if(hasFont && domainFluxIntRuleTag !=null) {
				ElEqW eqW = new ElEqW();
				eqW.setAssemCase(ElEqW.AssemCase.approxFluxL);
				StringBuilder eqStr = new StringBuilder();
				eqStr.append(new StringBuilder("test(").append(testVarTag).append(")*(").append(fluxExpr).append(")").toString());
				eqW.addEq(eqStr.toString(), ((IntRuleMethod)this.getModel().intRule(this.domainFluxIntRuleTag).method()).getDvolName(),this.getModel().intRule().index(domainFluxIntRuleTag)+1, new String[0], dinfo);

				ElementWriter elemWriter1 = new ElementWriter();
				eqW.toElemSyntax(elemWriter1);
				elRes.add(elemWriter1.toString());
			}
		}
	}



	/**
	 * Collects the keys of the selection's domains that have full space dimension and asks
	 * GeomSequenceUtil for their up and down boundaries. Each list is wrapped as a DomainInfo of
	 * dimension one lower on the geometry's mesh index; element 0 holds up and element 1 holds
	 * down.
	 */
	private DomainInfo[] getUpDownDomainInfos() {
		// Up
		GeomSequence gSeq = this.getMe().getFrame().getGeom();
		int spcdim = gSeq.getSDim();
		int[] domainKeys = new int[0]; 
		for(DomainInfo domainInfo: this.getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.DOM)) {
			if(domainInfo.edim==spcdim) {
				domainKeys = ArrayUtil.concat(new int[][]{domainKeys, domainInfo.domains});
			}
		}

		int[][] updnKeys = GeomSequenceUtil.getUpDownBnds(gSeq, domainKeys);

		DomainInfo upInfo = new DomainInfo();
		upInfo.geom = gSeq.getXmeshIndex();
		upInfo.edim=spcdim-1;
		upInfo.meshint=false;
		upInfo.domains=updnKeys[0];

		// Down
		DomainInfo dnInfo = new DomainInfo();
		dnInfo.geom = gSeq.getXmeshIndex();
		dnInfo.edim=spcdim-1;
		dnInfo.meshint=false;
		dnInfo.domains=updnKeys[1];

		return new DomainInfo[]{upInfo, dnInfo};
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());

		String childNodes = "";
		// Joins the feature tags with ", "; the line is added only when at least one tag exists.
		for(String child: this.getMe().feature().tags()) {
			if(childNodes.equals("")) {
				childNodes = child;
			} else {
				childNodes = new StringBuilder(String.valueOf(childNodes)).append(", ").append(child).toString();
			}
		}
		if(!childNodes.equals("")) {
			// A line break is added only when the parent text is not empty.
			if(sb.length()!=0) {
				sb.append("\n");
			}
			sb.append("Child nodes: ").append(childNodes);
		}

		return sb.toString();
	}

	/**
	 * Returns -1 for a shape without features; otherwise the count comes from the first feature
	 * only.
	 */
	public int getNConstr() {
		if(this.getMe().feature().size()==0) return -1;  // Shape is empty

		return ((ShapeFeature)this.getMe().feature().get(0)).getNConstr();
	}

	/**
	 * Returns -1 for a shape without features; otherwise the count comes from the first feature
	 * only.
	 */
	public int getNFields() {
		if(this.getMe().feature().size()==0) return -1;  // Shape is empty

		return ((ShapeFeature)this.getMe().feature().get(0)).getNFields();
	}

	/**
	 * Limits the slit selection to geometric entities of the shape's geometry, plus any
	 * extra-dimension geometries of a product selection. Mesh interiors are excluded and
	 * inheritance is allowed. Dimensions range from 0 to the relevant space dimension.
	 */
	private static class ShapeSelectionFilter extends SelectionFilterAdapter {
		private final Shape shape;
		private int[] allowedEDims;
		private String geomTag;

		public ShapeSelectionFilter(Shape shape) {
			this.shape = shape;
			Model model = shape.getModel();
			GeomSequence gSeq = model.geom(model.frame(shape.frame()).geom());
			if(gSeq.isDeformed()) {
				// A deformed geometry is swapped for its undeformed one, so slits refer to the
				// undeformed geometry's tag.
				gSeq = gSeq.getUndefGeom();
			}
			geomTag = gSeq.tag();
			// Computed once in the constructor; getAllowedEDims widens the range only when an
			// extra-dimension geometry has a larger space dimension.
			allowedEDims = ArrayUtil.range(0,1,gSeq.getSDim());
		}

		@Override
		public boolean allowMeshInterior() {
			return false;
		}

		@Override
		public boolean allowInherit() {
			return true;
		}

		@Override
		public SelectionType[] getAllowedTypes() {
			return new SelectionType[]{SelectionType.GEOMDIM};
		}

		@Override
		public int[] getAllowedEDims() {
			if(SelectionModelUtil.isExtraDimProductSelection(shape.selection())) {
				Model model = shape.getModel();
				// Takes the largest space dimension over the extra-dimension geometries of the
				// shape selection.
				int maxExtraDim = Stream.of(shape.selection().extraDimSel()).mapToInt(s -> model.geom(s).getSDim()).max().getAsInt();
				if(maxExtraDim>allowedEDims[allowedEDims.length-1]) {
					return ArrayUtil.range(0,1,maxExtraDim);
				}
			}

			return allowedEDims;
		}

		@Override
		public String[] getAllowedGeometries() {
			String[] regGeom = new String[]{geomTag};
			if(SelectionModelUtil.isExtraDimProductSelection(shape.selection())) {
				// For a product selection, the extra-dimension geometry tags are appended after
				// the regular geometry tag.
				return ArrayUtil.concatArrays(new String[][]{regGeom, shape.selection().extraDimSel()});
			}
			return regGeom;
		}

		@Override
		public boolean allowExtraDimensions() {
			return true;
		}

		@Override
		public ISelectionFilter getExtraDimensionFilter(IGeomSequence extraGeom) {
			// Each extra geometry gets its own filter covering its dimensions from 0 up, with the
			// same inheritance setting.
			GeometrySelectionFilter filter = new GeometrySelectionFilter(extraGeom, ArrayUtil.range(0,1,extraGeom.getSDim()));
			filter.setAllowInheritance(allowInherit());
			return filter;
		}


	}

	public void configureSlits(ILocalSelectionInternal slits) {
		// The filter is set before initializeSelection so that initialization sees it; inheritance
		// is turned on last.
		slits.setSelectionFilter(new ShapeMethod.ShapeSelectionFilter(this.getMe()));
		slits.initializeSelection();
		slits.inherit(true);
	}

	/**
	 * All features must have the same non-empty field variable array, element by element, or the
	 * method throws. A shape without features returns an empty array.
	 */
	public String[] fieldVariable() {
		String[] depVar = new String[]{};
		for(ShapeFeature fea: this.getMe().feature()) {
			String[] dv = fea.getFieldVars();
			if(dv==null || dv.length==0) {
				throw new FlException("No_defined_field_variable_found");
			}
			if(depVar.length==0) {
				depVar = dv;
			} else {
				if(dv.length!=depVar.length) {
					throw new FlException("Incompatible_field_variables_found");
				}
				for(int i=0;i<depVar.length;i++) {
					if(!depVar[i].equals(dv[i])) {
						throw new FlException("Incompatible_field_variables_found");
					}
				}
			}
		}
		return depVar;
	}

	/**
	 * Resets ent from this shape: common data first, then features, frame, slits and selection.
	 * The scalar settings follow only outside multiphysics, and each is written only when it
	 * differs.
	 */
	public void createReset(Shape ent, boolean inMultiPhys) {
		super.createResetCommon(ent, inMultiPhys);

		this.getMe().feature().createReset(ent.feature(), ent, inMultiPhys);
		this.getMe().getFrame().createReset(ent.getFrame(), inMultiPhys);
		this.getMe().slits().selectionMethod().createReset(ent.slits(), inMultiPhys);
		this.getMe().createResetSel(ent, inMultiPhys);

		// After features are created
		if(!inMultiPhys) {
			if(!this.getMe().elementSet().equals(ent.elementSet())) ent.elementSet(this.getMe().elementSet());
			String vt = this.getMe().upFlux();
			if(!vt.equals(ent.upFlux())) ent.upFlux(vt);
			vt = this.getMe().downFlux();
			if(!vt.equals(ent.downFlux())) ent.downFlux(vt);
			vt = this.getMe().valuetype();
			if(!vt.equals(ent.valuetype())) ent.valuetype(vt);
			vt = this.getMe().timeDerivativeMultiplier();
			if(!vt.equals(ent.timeDerivativeMultiplier())) ent.timeDerivativeMultiplier(vt);
			if(ent.smoothBoundaryFlux()!= this.getMe().smoothBoundaryFlux()) ent.smoothBoundaryFlux(this.getMe().smoothBoundaryFlux());
			if(ent.isCreateTimeVars()!= this.getMe().isCreateTimeVars()) ent.setCreateTimeVars(this.getMe().isCreateTimeVars());
			String[][] domeFluxes = this.getMe().getDomainFlux();
			if(!FlStringUtil.equals(domeFluxes, ent.getDomainFlux())) {
				// The domain flux is copied together with the tag of this shape's domain flux
				// frame.
				ent.domainFlux(domeFluxes, this.getMe().getDomainFluxFrame().getTag());
			}
		}
	}

	/**
	 * Always true, whatever the shape's state.
	 */
	@Override
	public boolean isInvisibleInGui() {
		return true;
	}
}
