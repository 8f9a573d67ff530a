/*
 * Defines a shape function field as EMF features: a feature list, frame, value type, element set
 * expression, slit selection and time derivative multiplier. Each public setter takes one of two
 * paths. When there is no client manager or the object is writable, it calls a package-private
 * helper directly; otherwise it runs the same helper inside a transactional operation that may log
 * a MethodCall to the model history. The feature list and the slit selection are created on first
 * access, and the slit filter is built from the frame's geometry, so a frame must be set before
 * slits are first read. toElementSyntax joins the selection's domains (minus slits), the features
 * and their analysis-case indices into one element description string.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.element.ElMcase;
import com.zentaria.model.element.ElShape;
import com.zentaria.model.element.ShapeParams;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.internal.ShapeFeature;
import com.zentaria.model.internal.ShapeFeatureList;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrays;
import com.zentaria.util.methods.IntStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * The FEM implementation of a shape function field definition.
 *  
 */
public class ShapeImpl extends SelectionEntityImpl implements Shape
{
    protected ShapeImpl()
    {
        super();
    }

	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.SHAPE;
	}

	/**
	 * Creates the feature list on first access, binds it to this shape's model and stores it, so
	 * later calls return the stored list instead of null.
	 */
	public ShapeFeatureList getFeature() {
		if (getFeatureGen() == null) {
			final ShapeFeatureList internalFeature = ModelFactory.eINSTANCE.createShapeFeatureList();
			internalFeature.setModel(getModel());
			setFeature(internalFeature);
		}
		return this.getFeatureGen();
	}

	/**
	 * Returns the stored value as is, which is null until getFeature or setFeature has stored a
	 * list.
	 */
	public ShapeFeatureList getFeatureGen() {
		return (ShapeFeatureList)eGet(ModelPackage.Literals.SHAPE__FEATURE, true);
	}

	public void setFeature(ShapeFeatureList newFeature) {
		eSet(ModelPackage.Literals.SHAPE__FEATURE, newFeature);
	}

	public Frame getFrame() {
		return (Frame)eGet(ModelPackage.Literals.SHAPE__FRAME, true);
	}

	public void setFrame(Frame newFrame) {
		eSet(ModelPackage.Literals.SHAPE__FRAME, newFrame);
	}
	
	public String getValuetype() {
		return (String)eGet(ModelPackage.Literals.SHAPE__VALUETYPE, true);
	}
	
	public void setValuetype(String newValuetype) {
		eSet(ModelPackage.Literals.SHAPE__VALUETYPE, newValuetype);
	}

    public String getElementSetExpr()
    {
        return (String)eGet(ModelPackage.Literals.SHAPE__ELEMENT_SET_EXPR, true);
    }

    public void setElementSetExpr(String newElementSetExpr)
    {
        eSet(ModelPackage.Literals.SHAPE__ELEMENT_SET_EXPR, newElementSetExpr);
    }

    public void setSlits(LocalSelection newSlits)
    {
        eSet(ModelPackage.Literals.SHAPE__SLITS, newSlits);
    }

    public String getTimeDerivativeMultiplier()
    {
        return (String)eGet(ModelPackage.Literals.SHAPE__TIME_DERIVATIVE_MULTIPLIER, true);
    }

    public void setTimeDerivativeMultiplier(String newTimeDerivativeMultiplier)
    {
        eSet(ModelPackage.Literals.SHAPE__TIME_DERIVATIVE_MULTIPLIER, newTimeDerivativeMultiplier);
    }

    /** (non-Javadoc)
	 * @see com.zentaria.model.internal.Shape#feature()
	 */
	public ShapeFeatureList feature() {
		// Goes through getHelpText to getFeature, so this also creates the list on first call.
		return getHelpText();
	}

	/** (non-Javadoc)
	 * @see com.zentaria.model.internal.Shape#frame()
	 */
	public String frame() {
		// Returns the tag of the stored Frame object, so a frame must already be set.
		return getXmeshScopeDot();
	}
	
	/** Set the frame tag of the shape.
	 * @param frameTag the new frame tag
	 */
	public Shape frame(final String frameTag) {
    	// If there is no client manager or this object is writable, the helper runs directly with
    	// no history entry; otherwise the manager runs the operation below and its result becomes
    	// the return value.
    	Shape retval = null;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
        	retval = stripNumberSuffix(frameTag);
    	} else {
	    	retval = (Shape)clientManager.modify(this, new ClientManager.TransactionalOperation<ShapeImpl>(){
	
	    		/*
	    		 * (non-Javadoc)
	    		 * @see com.zentaria.clientserver.util.ClientManager.TransactionalOperation#execute(Object)
	    		 */
	            public Object execute(final ShapeImpl presentThis) {
	            	// The helper is applied to presentThis, the instance the manager passes in,
	            	// while the logged MethodCall names ShapeImpl.this as its target together with
	            	// the argument.
	            	final History hist = presentThis.getModel().hist();
	            	MethodCall ex = null;
	            	// ex stays null when history logging is off, and the second shouldLog check
	            	// guards every use of it.
	            	if (hist.shouldLog())
	            		ex = new MethodCall(ShapeImpl.this,
	            				"frame", frameTag);
	            	final Shape ret = presentThis.stripNumberSuffix(frameTag);
	            	if (hist.shouldLog()) {
	            		ex.setReturn(ret);
	            		((HistoryImpl)hist).log(ex);
	            	}
	            	return ret;
	            }
	        });
    	}
    	return retval;
	}

	/** (non-Javadoc)
	 * @see com.zentaria.model.internal.Shape#valuetype()
	 */
	public String valuetype() {
		// Returns the stored value unchanged, so this can be null, unlike elementSet and
		// timeDerivativeMultiplier, which map null to an empty string.
		return postLoadMigrateRecursive();
	}
	
	/** Set the valuetype of the shape.
	 * @param valueTypeParam the new value type
	 */
	public Shape valuetype(final String valueTypeParam) {
    	Shape retval = null;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
        	// applyValuetype stores the argument as given, including null.
        	retval = applyValuetype(valueTypeParam);
    	} else {
	    	retval = (Shape)clientManager.modify(this, new ClientManager.TransactionalOperation<ShapeImpl>(){
	
	    		/*
	    		 * (non-Javadoc)
	    		 * @see com.zentaria.clientserver.util.ClientManager.TransactionalOperation#execute(Object)
	    		 */
	            public Object execute(final ShapeImpl presentThis) {
	            	final History hist = presentThis.getModel().hist();
	            	MethodCall ex = null;
	            	if (hist.shouldLog())
	            		ex = new MethodCall(ShapeImpl.this,
	            				"valuetype", valueTypeParam);
		            	final Shape ret = presentThis.applyValuetype(valueTypeParam);
	            	if (hist.shouldLog()) {
	            		ex.setReturn(ret);
	            		((HistoryImpl)hist).log(ex);
	            	}
	            	return ret;
	            }
	        });
    	}
    	return retval;
	}

	/** Get the shape feature with the given tag.
	 * @param fieldVariable tag of the shape feature
	 * @return the shape feature
	 */
	public ShapeFeature feature(final String fieldVariable) {
		// This lookup only reads, yet it follows the same client-manager path as the setters, so
		// it can be logged to history too.
		ShapeFeature retval = null;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
        	retval = findFeature(fieldVariable);
    	} else {
	    	retval = (ShapeFeature)clientManager.modify(this, new ClientManager.TransactionalOperation<ShapeImpl>(){
	
	    		/*
	    		 * (non-Javadoc)
	    		 * @see com.zentaria.clientserver.util.ClientManager.TransactionalOperation#execute(Object)
	    		 */
	            public Object execute(final ShapeImpl presentThis) {
	            	final History hist = presentThis.getModel().hist();
	            	MethodCall ex = null;
	            	if (hist.shouldLog())
	            		ex = new MethodCall(ShapeImpl.this,
	            				"feature", fieldVariable);
	            	final ShapeFeature ret = presentThis.findFeature(fieldVariable);
	            	if (hist.shouldLog()) {
	            		ex.setReturn(ret);
	            		((HistoryImpl)hist).log(ex);
	            	}
	            	return ret;
	            }
	        });
    	}
    	return retval;
	}

	/** (non-Javadoc)
	 * @see com.zentaria.model.internal.Shape#fieldVariable()
	 */
	public String[] fieldVariable() {
		// Throws FlException when a feature has no field variables or the features disagree; see
		// getShortXmeshScopeDot.
		return getShortXmeshScopeDot();
	}

	/** (non-Javadoc)
	 * @see com.zentaria.model.internal.Shape#elementSet()
	 */
	public String elementSet() {
		return findContainingModel();
	}
	
	/**
	 * Maps a null expression to "", so callers such as createReset can call equals on the result.
	 */
	String findContainingModel() {
		final String mElementSetExp = getElementSetExpr();
		return mElementSetExp == null ? "" : mElementSetExp;
	}
	
	
	/** Sets the element set expression of the shape.
	 * @param elementSetExp the new element set expression
	 */
	public Shape elementSet(final String elementSetExp) {
    	Shape retval = null;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
        	// findAttribute stores the expression, with null stored as "".
        	retval = findAttribute(elementSetExp);
    	} else {
	    	retval = (Shape)clientManager.modify(this, new ClientManager.TransactionalOperation<ShapeImpl>(){
	
	    		/*
	    		 * (non-Javadoc)
	    		 * @see com.zentaria.clientserver.util.ClientManager.TransactionalOperation#execute(Object)
	    		 */
	            public Object execute(final ShapeImpl presentThis) {
	            	final History hist = presentThis.getModel().hist();
	            	MethodCall ex = null;
	            	if (hist.shouldLog())
	            		ex = new MethodCall(ShapeImpl.this,
	            				"elementSet", elementSetExp);
	            	final Shape ret = presentThis.findAttribute(elementSetExp);
	            	if (hist.shouldLog()) {
	            		ex.setReturn(ret);
	            		((HistoryImpl)hist).log(ex);
	            	}
	            	return ret;
	            }
	        });
    	}
    	return retval;
	}

    /* (non-Javadoc)
	 * @see com.zentaria.model.internal.Shape#slits()
	 */
	public LocalSelection slits() {
		// getSlits creates and configures the slit selection on first access.
		return currentTag();
	}

	/**
	 * Copies this shape's state onto newObject: common data, features, frame, slits and selection,
	 * in that order; newObject must be a ShapeImpl for the cast. The element set is copied only
	 * when defaultValues is false, and only when it differs, so an unchanged value triggers no
	 * setter call.
	 */
	public void createReset(Shape newObject, boolean defaultValues)
	{
		createResetCommon(newObject, defaultValues);
		ShapeImpl realObject = (ShapeImpl) newObject;
		getFeature().createReset(realObject.getFeature(), defaultValues);
		getFrame().createReset(realObject.getFrame(), defaultValues);
		getSlits().createReset(realObject.getSlits(), defaultValues);
		createResetSel(newObject, defaultValues);
		if (!defaultValues)
		{
			// elementSet never returns null, so the equals call below cannot fail on a missing
			// expression.
			String eSetExpr = this.elementSet();
			if (!eSetExpr.equals(newObject.elementSet()))
				newObject.elementSet(eSetExpr);
		}
	}

	/** (non-Javadoc)
	 * @see com.zentaria.model.internal.Shape#timeDerivativeMultiplier()
	 */
	public String timeDerivativeMultiplier() {
		// Never null: getModifiedBy turns a missing multiplier into "".
		return getModifiedBy();
	}

	protected String getModifiedBy() {
		final String ret;
		// A null stored multiplier becomes "", which lets toElementSyntax test for absence with
		// equals("").
		final String physicsVar = getTimeDerivativeMultiplier();
		ret = physicsVar == null ? "" : physicsVar;
		return ret;
	}

	/** Apply a time derivative multiplier to the shape function field.
	 * @param multiplier  physics variable name to apply as multiplier to the time derivative of the shape function field variable
	 */
	public Shape timeDerivativeMultiplier(final String multiplier) {
    	Shape retval = null;
        final ClientManager clientManager = ClientServerUtil.getClientManager();
        if (clientManager == null || clientManager.isWritable(this)) {
        	// applyVersion stores the multiplier, with null stored as "".
        	retval = applyVersion(multiplier);
    	} else {
	    	retval = (Shape)clientManager.modify(this, new ClientManager.TransactionalOperation<ShapeImpl>(){
	
	    		/*
	    		 * (non-Javadoc)
	    		 * @see com.zentaria.clientserver.util.ClientManager.TransactionalOperation#execute(Object)
	    		 */
	            public Object execute(final ShapeImpl presentThis) {
	            	final History hist = presentThis.getModel().hist();
	            	MethodCall ex = null;
	            	if (hist.shouldLog())
	            		ex = new MethodCall(ShapeImpl.this,
	            				"timeDerivativeMultiplier", multiplier);
	            	final Shape ret = presentThis.applyVersion(multiplier);
	            	if (hist.shouldLog()) {
	            		ex.setReturn(ret);
	            		((HistoryImpl)hist).log(ex);
	            	}
	            	return ret;
	            }
	        });
    	}
    	return retval;
	}

	/**
	 * Stores the time derivative multiplier and returns this for chaining; null is stored as "".
	 */
	protected Shape applyVersion(final String version) {
		if (version == null)
			setTimeDerivativeMultiplier("");
		else
			setTimeDerivativeMultiplier(version);
		return this;
	}

    LocalSelection currentTag() {
    	return this.getSlits();
    }

    public ModelEntityTag getStudy() {  	
    	return this.getAnalysisTag();
    }

    /**
     * Stores the element set expression, with null stored as "", and returns this.
     */
    Shape findAttribute(final String varName) {
    	if (varName == null)
    		setElementSetExpr("");
    	else
    		setElementSetExpr(varName);
    	return this;
    }

    ShapeFeatureList getHelpText() {
    	return this.getFeature();
    }

    String getXmeshScopeDot() {
    	return getFrame().tag();
    }

    /**
     * Resolves the tag to a Frame through the model and stores that Frame object rather than the
     * string.
     */
    Shape stripNumberSuffix(final String frameExpr) {
    	setFrame(getModel().frame(frameExpr));
		return this;
    }

    String postLoadMigrateRecursive() {
		final String ret = this.getValuetype();
		return ret;
	}

	Shape applyValuetype(final String valueType ) {
		setValuetype(valueType);
		return this;
	}

	ShapeFeature findFeature(final String fieldVar) {
		// Looks the tag up in this shape's feature list as an entity of kind "shape_feature".
		final ShapeFeature retval = (ShapeFeature)getEntityByTag(getFeature(), fieldVar, "shape_feature");
		return retval;
	}

	/**
	 * Creates the slit selection on first access and stores it, then attaches a geometry filter
	 * based on this shape's frame. The frame is resolved again from its tag, and its geometry
	 * supplies the space dimension.
	 */
	public LocalSelection getSlits()
    {
        if (getSlitsGen() == null)
        {
            LocalSelection mSlits = createSelection();
            setSlits(mSlits);
            // Set allowed dimensions in geometry filter.
            final Model mOwner = getModel();
            final Frame gFrame = mOwner.frame(this.getXmeshScopeDot());
            GeomSequence reftmpGeom = mOwner.geom(gFrame.geom());
            // A deformed geometry is replaced by its undeformed geometry, so the allowed
            // dimensions come from the undeformed one.
            if (reftmpGeom.isDeformed())
                reftmpGeom = reftmpGeom.getUndefGeom();
            
            final int sdim = reftmpGeom.getSdim();
            // The allowed dimensions are built by IntArrays.range from 0 with step 1 up to the
            // geometry's space dimension sdim.
            final int[] allowedDims = IntArrays.range(0, 1, sdim);
            final GeometrySelectionFilter filter = new GeometrySelectionFilter(reftmpGeom, allowedDims);
            // Slits may inherit their selection, may not cover the entire geometry and may not use
            // mesh interior entities.
            filter.setAllowInheritance(true);
            filter.setAllowEntireGeometry(false);
            filter.setAllowMeshInterior(false);
            LocalSelectionImpl localSel = (LocalSelectionImpl)mSlits;
            mSlits.setSelectionFilter(filter);
            // initialize runs only after the filter has been attached, and inheritance is switched
            // on last.
            localSel.initialize();
            // Inherit by default.
            mSlits.inherit(true);
        }
        return this.getSlitsGen();
    }

    public LocalSelection getSlitsGen() {
        return (LocalSelection)eGet(ModelPackage.Literals.SHAPE__SLITS, true);
    }
    
	/**
	 * Get the field variables shared by all shape features.
	 * @return the field variables
	 */
	String[] getShortXmeshScopeDot() {
		// The first feature's field variables become the reference, and every later feature must
		// match them in length and element by element. For example, {"u","v"} and {"u","v"} give
		// {"u","v"}, while {"u"} against {"u","v"} throws. A feature with null or no field
		// variables always throws, and an empty feature list returns an empty array.
		String[] shortXmeshScope = new String[0];
		Iterator<ShapeFeature> iter = getFeature().iterator();

		while (iter.hasNext()) {
			ShapeFeature shapeFeature = iter.next();
			String[] fVars = shapeFeature.getFieldVars();
			if (fVars == null || fVars.length == 0) {
				throw new FlException("No_defined_field_variable_found.");
			}

			if (shortXmeshScope.length == 0) {
				shortXmeshScope = fVars;
			} else {
				// error check that arrays are the same
				if (fVars.length != shortXmeshScope.length)
				{
					throw new FlException("Incompatible_field_variables_found.");
				}

				for (int j=0; j< shortXmeshScope.length; j++) {
					if (!shortXmeshScope[j].equals(fVars[j]))
						throw new FlException("Incompatible_field_variables_found.");
				}
			}
		}
		return shortXmeshScope;
	}

	/**
	 * Returns an empty list for an inactive shape or an empty selection; otherwise returns exactly
	 * one string holding the element description.
	 */
	public List<String> toElementSyntax()
	{
		// Only write active shapes with a non-empty selection
		if (!isActive() || selection().isEmpty())
			return new ArrayList<String>(0);
		final ElShape ret =  new ElShape("on");
		// time derivative multiplier has a value, pass it to the element
		if (!timeDerivativeMultiplier().equals(""))
		{
			final String tdmult = this.timeDerivativeMultiplier();
			// The multiplier passes through the physics variable data's checkRemoveRoot before it
			// is set on the element.
			ret.setTVarsMult(getModel().physics().getVarData().checkRemoveRoot(tdmult));
		}

		DomainInfo[] dInfo = getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);

		// Slit domains come from the slit selection; getSlits may create that selection here if it
		// does not exist yet.
		DomainInfo[] slitInfo = getDomainInfo(
				(com.zentaria.model.internal.impl.ModelImpl) getModel(), 
				(com.zentaria.model.internal.impl.LocalSelectionImpl) getSlits(),
				SelectionEntityImpl.OUTDOMS.BOTH, false);
		// With slits present, the slit selection's highest dimension must be below the selection's
		// dimension, and slit domains are then removed from dInfo. For example, a 3D domain
		// selection (edim 3) with slits on 2D boundaries passes, while 3D slits throw.
		if (slitInfo.length > 0) {
			// remove slit info
			Frame gFrame = getModel().frame(this.getXmeshScopeDot());
			GeomSequence reftmpGeom = getModel().geom(gFrame.geom());
			final int maxdim = reftmpGeom.getSdim();
			
			LocalSelectionImpl sel = (LocalSelectionImpl)getSelectionLocal();
			// A global selection takes the geometry's space dimension; otherwise the highest
			// dimension in the selection is used.
			final int edim = (sel.isGlobal() ? maxdim : IntArrays.max(sel.dimension()));
			final int slitedim = IntArrays.max(this.currentTag().dimension());
			if (slitedim >= edim)
				throw new FlException("The_slit_selection_must_be_located_in_a_lower_dimension_than_the_selection");
			dInfo = DomainInfo.diff(dInfo, slitInfo);
		}
		// Passing true skips the same features as the filter below, so case indices count only the
		// features that are written.
		Map<String, ElMcase> mcases = postLoadRecursive(true);
		for (DomainInfo dom : dInfo) {
			Iterator<ShapeFeature> iter = getFeature().iterator();
			while (iter.hasNext()){
				ShapeFeatureImpl shapeFeat = (ShapeFeatureImpl)iter.next();
				// Skips features with no field variables or whose first field variable is
				// "#constr#"; every other feature adds its data for each domain.
				if (shapeFeat.getFieldVars().length > 0 && !selection().isEmpty() && !shapeFeat.getFieldVars()[0].equals("#constr#"))
					shapeFeat.addElInfo(ret, dom, mcases.get(shapeFeat.tag()));
			}
		}

		final ElementWriter writer = new ElementWriter();
		ret.toElemSyntax(writer);
		// A one-element Vector satisfies the List return type.
		final Vector<String> stringRet = new Vector<String>(1);
		stringRet.add(writer.toString());
		return stringRet;
	}

	// Map feature tags to their analysis cases; optionally skip features that are not written
	private Map<String, ElMcase> postLoadRecursive(boolean bAllowNull)
	{
		// Indices come from ncases, which grows only for features that have analysis cases, so
		// they run 0..k-1 in iteration order. For example, features A {1,2}, B none and C {3} give
		// A→0 and C→1. A feature without cases gets no entry, and lookups for it return null.
		Map<String, ElMcase> retval = new HashMap<String, ElMcase>();
		int ncases = 0;
		Iterator<ShapeFeature> iter = getFeature().iterator();
		while (iter.hasNext())
		{
			ShapeFeatureImpl shapeFeat = (ShapeFeatureImpl)iter.next();
			// With bAllowNull true, features that toElementSyntax would not write get no case
			// entry; with false, every feature is considered.
			if (bAllowNull && (shapeFeat.getFieldVars().length <= 0 || selection().isEmpty() || shapeFeat.getFieldVars()[0].equals("#constr#")))
				continue;
			// The analysis cases come from the model for the tag of the feature's study; a null or
			// empty result adds no map entry.
			int[] mcs = ((ModelImpl)(shapeFeat.getModel())).getMCases(shapeFeat.getStudy().get());
			if (mcs != null && mcs.length > 0)
			{
				retval.put(shapeFeat.tag(), 
						new ElMcase(mcs, ncases++));
			}
		}
		return retval;
	}

	/**
	 * Builds the key "<edim>d" and collects the element type tags for that key, its "l" form and,
	 * when edim > 0, its "2" form; mesh interior domains add the "i" and "li" forms. For example,
	 * edim 2 without meshint gives tri, quad, ltri, lquad, tri2, quad2. The edim > 0 guard matters
	 * because the map has no "0d2" key.
	 */
	public static String[] getBMTypes(DomainInfo dom)
	{
		String field = IntStrings.valueOf(dom.edim) + "d";

		Vector<String> codes = new Vector<String>();
		// addAll copies the tags into codes, so the shared static vectors are not changed by the
		// caller.
		codes.addAll(elementTypeTags.get(field));
		codes.addAll(elementTypeTags.get("l" + field));
		if (dom.edim > 0)
		{
			codes.addAll(elementTypeTags.get(field + "2"));
		}
		if (dom.meshint)
		{
			codes.addAll(elementTypeTags.get( "i" + field ));
			codes.addAll(elementTypeTags.get( "li" + field ));
		}
		return codes.toArray(new String[0]);
	}

	/**
	 * Keys combine an optional prefix ("l", "i", "li"), the dimension followed by "d", and an
	 * optional "2" suffix; each key maps to its element type tags.
	 */
	private static HashMap<String, Vector<String>> createElementTypeMap()
	{
		HashMap<String, Vector<String>>  m = new HashMap<String, Vector<String>>();

		// 0D point
		Vector<String> v = new Vector<String>();
		v.add("vtx");
		m.put("0d", v);
		// 0D point
		v = new Vector<String>();
		v.add("lvtx");
		m.put("l0d", v);
		// 0D interior point
		v = new Vector<String>();
		v.add("ivtx");
		m.put("i0d", v);
		// 0D interior point
		v = new Vector<String>();
		v.add("livtx");
		m.put("li0d", v);

		// 1D line segment
		v = new Vector<String>();
		v.add("edg");
		m.put("1d", v);
		// 1D line segment
		v = new Vector<String>();
		v.add("ledg");
		m.put("l1d", v);
		// 1D line segment
		v = new Vector<String>();
		v.add("edg2");
		m.put("1d2", v);
		// 1D interior line segment
		v = new Vector<String>();
		v.add("iedg");
		m.put("i1d", v);
		// 1D interior line segment
		v = new Vector<String>();
		v.add("liedg");
		m.put("li1d", v);
		// 2D triangle and quadrilateral
		v = new Vector<String>();
		v.add("tri");
		v.add("quad");
		m.put("2d", v);
		// 2D triangle and quadrilateral
		v = new Vector<String>();
		v.add("ltri");
		v.add("lquad");
		m.put("l2d", v);
		// 2D triangle and quadrilateral
		v = new Vector<String>();
		v.add("tri2");
		v.add("quad2");
		m.put("2d2", v);
		// 2D interior triangle and quadrilateral
		v = new Vector<String>();
		v.add("itri");
		v.add("iquad");
		m.put("i2d", v);
		// 2D interior triangle and quadrilateral
		v = new Vector<String>();
		v.add("litri");
		v.add("liquad");
		m.put("li2d", v);
		// 3D tetrahedron, hexahedron, prism and pyramid
		v = new Vector<String>();
		v.add("tet");
		v.add("hex");
		v.add("prism");
		v.add("pyr");
		m.put("3d", v);
		// 3D tetrahedron, hexahedron, prism and pyramid
		v = new Vector<String>();
		v.add("ltet");
		v.add("lhex");
		v.add("lprism");
		v.add("lpyr");
		m.put("l3d", v);
		// 3D tetrahedron, hexahedron, prism and pyramid
		v = new Vector<String>();
		v.add("tet2");
		v.add("hex2");
		v.add("prism2");
		v.add("pyr2");
		m.put("3d2", v);

		return m;
	}
	
	/**
	 * Built once when the class loads and shared by all getBMTypes calls.
	 */
	private static final HashMap<String, Vector<String>> elementTypeTags = createElementTypeMap();

	/**
	 * Returns one ShapeParams per feature, in the feature list's iteration order, so the array
	 * length equals the list size.
	 */
	public ShapeParams[] getShapeInfo(DomainInfo info) throws FlException
	{
	    ShapeFeatureList shapeFeatureList = getFeature();
	    ShapeParams[] retval = new ShapeParams[shapeFeatureList.size()];
		Iterator<ShapeFeature> iter = shapeFeatureList.iterator();
	    int i = 0;
	    // Passing false keeps every feature in the case numbering, so these indices can differ
	    // from the ones toElementSyntax uses.
	    Map<String, ElMcase> mcases = postLoadRecursive(false);
	    while (iter.hasNext() )
	    {
	        ShapeFeatureImpl shapeFeat = (ShapeFeatureImpl)iter.next();
	        retval[i] = shapeFeat.getShapeParams(info, mcases.get(shapeFeat.tag()));
	        i++;
	    }
	    return retval;
	}

	/**
	 * Returns -1 when there are no features; otherwise returns the value of the first map entry
	 * only.
	 */
	public int getNConstr()
	{
		final ShapeFeatureList shapeFeatLst = getFeature();
		final EMap<String, ShapeFeature> shapeFeats = shapeFeatLst.getFeatures();
		if (shapeFeats.size() == 0)
		{
			return -1;
		}
		return shapeFeats.get(0).getValue().getNConstr();
	}
	
	/**
	 * Same rule as getNConstr: -1 for no features, otherwise the first feature's field count.
	 */
	public int getNFields()
	{
		final ShapeFeatureList shapeFeatLst = getFeature();
		final EMap<String, ShapeFeature> shapeFeats = shapeFeatLst.getFeatures();
		if (shapeFeats.size() == 0)
		{
			return -1;
		}
		return shapeFeats.get(0).getValue().getNFields();
	}

	/**
	 * Reads the space dimension from the stored frame's geometry, so a frame must be set; unlike
	 * getSlits, a deformed geometry is not replaced here.
	 */
	public int getSDim()
	{
		int retval = getFrame().getGeom().getSdim(); 
		return retval;
	}


	protected String doGetDefaultName() {
		return "Shape";
	}

	@Override
	protected String getOwnModel() {
		return "Shape";
	}
	
	/**
	 * The lower-case names elementset and fieldvariable just delegate to elementSet and
	 * fieldVariable.
	 */
	public String elementset() {
		return elementSet();
	}

	public Shape elementset(final String elementSetParam) {
		return elementSet(elementSetParam);
	}

	public String[] fieldvariable() {
		return fieldVariable();
	}
}
