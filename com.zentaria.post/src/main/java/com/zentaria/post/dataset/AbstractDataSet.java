package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Frame;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.View;
import com.zentaria.model.operations.IDataSetXmesh;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativemph.xmesh.XmeshEvaluator;
import com.zentaria.nativeutil.MeshOp;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;
import java.util.Iterator;

/**
 *  Base class for data sets that are evaluated on an xmesh.
 */
public abstract class AbstractDataSet extends AbstractDataSetOperation implements IDataSetXmesh {
	protected int geomNum = 1;
	protected int caseNum = 0;
	protected Xmesh xmesh;
	protected int sourceIndex;
	protected SliceEvaluator cache = new SliceEvaluator();
	
	/**
	 *  Create data set with given tag.
	 */
	public AbstractDataSet(String tag) {
		super(tag);
		// A source index of -1 marks this as a base data set with no source data set.
		sourceIndex = -1;
	}
	
	@Override
	public boolean isBaseDataSet() {
		return true;
	}
	
	/**
	 * The variant argument is ignored; every solution variant shares the one xmesh, which must be
	 * set before any evaluation.
	 */
	public Xmesh getXmesh(int variant) {
		if (xmesh == null)
			throw new FlException("No_evaluation_context_exists");
		return xmesh; 
	}
	
	/**
	 *  This function returns the frames property, (NOT a representation
	 *  of the grid points)
	 */
	public Frame getFrame2() {
		return findFrame((PostArgs)null);
	}
	
	/**
	 * Returns null when there is no geometry sequence or no frame tag can be found.
	 */
	public Frame findFrame(PostArgs args) {
		GeomSequence gs = getEMFGeomSequence();
		if (gs == null)
			return null;
		String frame = frameTag(args);
		if (frame == null)
			return null;
		return gs.getFrame(frame);
	}
	
	// The "frameoverride" argument takes precedence over the "frametype" property.
	protected String frameTag(PostArgs args) {
		// Marking the argument as used happens even when it is absent, so a caller checking for
		// unused arguments never reports it.
		if (args != null) {
			args.markUsed("frameoverride");
			if (args.has("frameoverride")) {
				String fS = args.getString("frameoverride");
				return fS;
			}
		}
		if (! resultFeature.hasProperty("frametype"))
			return null;
		String ft = resultFeature.getString("frametype");
		return ft;
	}
	
	@Override
	public int getSourceSDim() {
		return getSDim();
	}
	
	/**
	 *  Returns the dimension of the coordinate system, which is the
	 *  space dimension of the data set.
	 */   
	public int[] getCoordDims() {
		return new int[] { getSDim() };
	}
	
	@Override
	public int adjustDim(DatasetFeature dt, int validDim) {		
		return validDim;
	}
	
	/**
	 *  Add the selected entities of the given dimension to args as "dl",
	 *  unless "dl" is already set.
	 */
	protected void addSelectionLimit(PostArgs args, int actualDim, int minValidDim) {
		// Nothing is added when the selection does not cover actualDim, so a caller's own "dl"
		// always wins.
		if (hasSelection() && ArrayUtil.contains(resultFeature.selection().dimension(), actualDim)
		&& ! args.has("dl")) {
			GeomSequence gs = getEMFGeomSequence();
			if (gs != null) {
				int[] dl = DatasetUtil.getSelectedEntities(resultFeature, gs.getTag(), actualDim, minValidDim);
				args.put("dl", dl);
			}
		}
	}
	
	@Override
	public double[] getValues(int dim, PostArgs args) {
		// Works on a copy so that marking "outersolnum" as used does not change the caller's
		// arguments.
		PostArgs args1 = new PostArgs(args);
		args1.markUsed("outersolnum");
        int variant = args1.getInt("outersolnum");
		Frame frame = getFrame2();
		double[] vals;
		// On the mesh frame the mesh nodes already are the coordinates; in any other frame they
		// are obtained by evaluating the constant 1, which yields the points in that frame.
		if (frame == null || frame.isMeshFrame()) {
			vals = getMesh(variant).getCoordinates();
		}
		else {
			PostData pd = evaluate(new ExpressionList("1"), args1, 0, getSDim(), -100);
			vals = pd.getDataValues();
			pd.free();
		}
		return vals;
	}
	
	/**
	 *  Get a Mesh object belonging to the specified solution variant.
	 *  @param variant the solution variant
	 */
	public Mesh getMesh(int variant) {
		return getXmesh(variant).getMesh(geomNum, caseNum);
	}
	
	@Override
	public double getGeomScale() {
		return getXmesh(0).getGeomScale(geomNum);
	}
	
	@Override
	public String[] getFieldNames(int maxDim) {
		return getCoordNames(maxDim);
	}
	
	@Override
	public String[] getCoordNames(int maxDim) {
		// Returns null without a geometry sequence; entries past the frame's coordinate count stay
		// null.
		if (getEMFGeomSequence() != null) { 
			String[] ret = new String[maxDim];
			String[] coords = getFrame2().coord();
			// In axisymmetric geometries the order after the first coordinate is reversed: with
			// maxDim 3, ret is {coords[0], coords[2], coords[1]}, and with maxDim 2, {coords[0],
			// coords[2]}.
			if (getEMFGeomSequence().isAxisymmetric() && maxDim >= 2) {
				ret[0] = coords[0];
				for (int i = 1; i < maxDim; ++i)
					ret[i] = coords[3-i];
				return ret;
			}
			for (int i = 0; i < ret.length; ++i) {
				if (i < coords.length)
					ret[i] = coords[i];
			}
	
			return ret;
		}
		return null;
	}
	
	@Override
	public String getExpressionFor(int dim) {
	    GeomSequence gs = getEMFGeomSequence();
	    if (gs != null) {
	        // Picks the first current view whose geometry sequence matches this one and has space
	        // dimension dim.
	        Iterator i = resultFeature.getModel().view().iterator();
	        while (i.hasNext()) {
	            View v = (View)i.next();
	            if (v.isCurrent() && v.getGeomSequence() != null && v.getGeomSequence().getTag().equals(gs.tag())
	                    && v.getGeomSequence().getSDim() == dim)
	                return v.tag();
	        }
	    }
		return null;
	}

	@Override
	public int[] getSourceCoordDims(PostArgs args) {
		args.markUsed("outersolnum");
		int variant = args.getInt("outersolnum");  
		Xmesh xmesh = getXmesh(variant);
		Mesh mesh = xmesh.getMesh(geomNum, caseNum);
		int[] ind = findBoundaryIndices(mesh);		
		// Indices are shifted to one-based numbering, so entity 0 becomes 1.
		return ArrayUtil.offset(ind, 1);
	}
	
	// Indices of entities that have a domain on exactly one side.
	private static int[] findBoundaryIndices(Mesh mesh) throws FlException {
		int[][] me = mesh.getUpDown();
		IntList included = new IntList();
		for (int j = 0; j < me[0].length; ++j) {
			if (me[0][j] == 0 || me[1][j] == 0) {
				if (me[0][j] != me[1][j])
					included.add(j);
			}
		}
		return included.toArray();
	}
	
	/**
	 *  Evaluates the expressions on the xmesh of the solution variant
	 *  given by "outersolnum".
	 */ 
	@Override
    public PostData evaluateSliceWith(ExpressionList exprList, int edim, PostArgs args, ArgStack stack) {
    	PostArgs args1 = new PostArgs(args);
		args1.markUsed("outersolnum");
        int variant = args1.getInt("outersolnum");  
        Xmesh xmesh = getXmesh(variant);
		return evaluate(xmesh, exprList, edim, args1, stack);
	}
    
    protected PostData evaluate(Xmesh xmesh, ExpressionList exprList, int edim, PostArgs args, ArgStack stack) {
        // The scope opened here is always released in the finally block, even when evaluation
        // throws.
        int u = stack.applyArgs(xmesh);
        try {
        	args.put("xmesh", xmesh);
            // Geometry number 0 is passed here, unlike setupParams, which passes geomNum.
            args.put("geomnum", 0);
            if (! args.has("matherr"))
            	args.set("matherr", "on");
            
            XmeshEvaluator xe = new XmeshEvaluator(xmesh, args, new double[0][edim], 0, edim);
			stack.pushDataTo(xe);
            PostData pd = new PostData(0, 0);
            try {
                xe.evaluate(exprList.getExpressionArray(), args, pd, getUnitConverter());
            }
            catch (FlException fe) {
                pd.free();
                // A dof count mismatch is reported as an old solution format that needs
                // recomputing; every other error passes through unchanged.
                if ("Wrong_number_of_dofs_in_property_u".equals(fe.getErrorNumberMessage()))                    
                    throw new FlException("Unable_to_use_old_solution_format_you_need_to_recompute_the_solution", fe);
                else
                    throw fe;
            }
            // The evaluator's points are copied into a temporary and freed straight away; only pd
            // is returned.
            PostData stored = new PostData(0, 0);
            xe.setPoints(stored);
			stored.free();
            return pd;
        }
        finally {
        	xmesh.releaseScope(u);
        }
    }

	/**
	 *  Evaluate a set of expressions in a given array of coordinates.
	 *  @param exprNames   an array with the expressions to evaluate in the given coords.
	 *  @param args        an struct containing the options args as properties
	 *  @param edim        the coordinate dimension to evaluate over
	 *  @param dataCase    whether to evaluate data solutions
	 *  @return a three-dimensional double array
	 */
	public double[][][] evalArray(String[] exprNames, PostArgs args, int edim, boolean dataCase) {
        PostArgs args1 = new PostArgs(args);
		args1.markUsed("outersolnum");
		int variant = args1.getInt("outersolnum");  
		Xmesh xmesh = getXmesh(variant);
        return evalArrayOnMesh(xmesh, exprNames, args1, edim, dataCase);
	}

    protected double[][][] evalArrayOnMesh(Xmesh xmesh, String[] exprNames, PostArgs args, int edim, boolean dataCase) {
    	// setupParams also puts "geomnum" and "xmesh" into args, so this call must come before the
    	// evaluation.
    	setupParams(args, edim);
		args.put("edim", edim);
		try { 
	  		if (dataCase)
	  			return xmesh.evaluateData(exprNames, args, getUnitConverter());
	  		else
	  			return xmesh.evaluateArray(exprNames, args, getUnitConverter());
		}
		catch (FlException fe) {
			if ("Wrong_number_of_dofs_in_property_u".equals(fe.getErrorNumberMessage()))
	            throw new FlException("Unable_to_use_old_solution_format_you_need_to_recompute_the_solution", fe);
			else
				throw fe;
		}
    }

    /**
     *  Evaluate a list of expressions in a given array of coordinates.
     * @param exprList  an java representation of expressionlist
	 * @param args      args the parmeters for evaluation
	 * @param edim      the coordinate dimension to evaluate over
     * @param order     the integration order
	 * @param caseMode  whether to evaluate data solutions
     * @return result object
	 */
	@Override
	public double[][] evaluateGrid(ExpressionList exprList, PostArgs args, int edim, int order, boolean caseMode) {
        PostArgs args1 = new PostArgs(args);
        args1.set("intorder", order);
        double[][][] res3 = evalArray(exprList.getExpressionArray(), args1, edim, caseMode);
        int nc = 1;
        // With no expressions or no points, the result gets one column of one zero per
        // expression, so every row of res2 holds nc = 1 zero.
        if (exprList.size() == 0 || res3[0].length == 0) {
        	res3 = new double[exprList.size()][1][1];
        }
        else {
        	nc = res3[0][0].length;
        }
        double[][] res2 = new double[res3.length][nc];
        for (int k = 0; k < res2.length; ++k) {
            for (int l = 0; l < res2[0].length; ++l) {
                // Only the first row of each expression's result is kept.
                res2[k][l] = res3[k][0][l]; 
            }
        }
        return res2;
    }	
    
    /**
     *  Setup extra PostArgs parameters for evaluation.
     *  @param args  struct containing all the args as properties.
     *	@param edim  the edim that the eqmesh will be taken from
     */
    protected void setupParams(PostArgs args, int edim) {
        args.put("geomnum", geomNum);
        args.markUsed("outersolnum"); 
        int variant = args.getInt("outersolnum");  
        Xmesh xmesh = getXmesh(variant);
        args.put("xmesh", xmesh);
        Frame frame = findFrame(args); 
        if (frame != null) {
            args.define("frame", new String[] {frame.identifier()});
        }
        // A negative edim skips the selection limit; variant is passed as the minimum valid
        // dimension.
        if (edim >= 0)
        	addSelectionLimit(args, edim, variant);
    }
    	
	@Override
	public boolean exposesSelection() {
		return hasSelection();
	}
	
	public void assignValues(String[] vars, String[] names, PostArgs args, double[] val1, double[] val2, double[] val3, int edim) {
		PostArgs args1 = new PostArgs(args);
		setupParams(args1, edim);
		args1.markUsed("outersolnum");
        int variant = args1.getInt("outersolnum");  
        Xmesh xmesh = getXmesh(variant);
        try { 
        	xmesh.assignValues(vars, names, args1, val1, val2, val3, getUnitConverter());
        }
		catch (FlException fe) {
			if ("Wrong_number_of_dofs_in_property_u".equals(fe.getErrorNumberMessage()))
	            throw new FlException("Unable_to_use_old_solution_format_you_need_to_recompute_the_solution", fe);
			else
				throw fe;
		}			
	}
	
	/**
	 * Uses the geometry sequence's unit converter, or the feature's
	 * converter when there is no geometry sequence.
	 */
	@Override
    protected IUnitConverter getUnitConverter() {
    	GeomSequence gs = getEMFGeomSequence();
		if (gs != null) {
			return gs.getConverter();
		}
		
		return resultFeature.getConverter();
    }
    
	/**
	 *  Evaluates on the xmesh and scales the result by the inverse
	 *  of the geometry scale.
	 */
	protected PostData evaluateScaled(Xmesh xmesh, ExpressionList exprList, PostArgs args, int caseMode, ArgStack stack) {
		// With a negative space dimension the unscaled evaluation over dimension 1 is used.
		if (getSDim() < 0) {
			return evaluateSliceWith(exprList, 1, args, stack);
		}
		else {
			PostData pd = new PostData(Math.max(getSDim(), 0), caseMode);
			int u = stack.applyArgs(xmesh);
			try {
				xmesh.evaluateInto(exprList.getExpressionArray(), args, pd, getUnitConverter());
			}
			catch (FlException fe) {
				if ("Wrong_number_of_dofs_in_property_u".equals(fe.getErrorNumberMessage()))                    
					throw new FlException("Unable_to_use_old_solution_format_you_need_to_recompute_the_solution", fe);
				else
					throw fe;
			}
			finally {
				xmesh.releaseScope(u);
			}
			// Scaling happens after the scope is released; with geomScale 2 every value is halved.
			double geomScale = getGeomScale();	      		
			if (geomScale != 1.0) {
				pd.scale(1.0/geomScale);
			}
			return pd;
		}
	}

    /**
	 *  Caches an evaluation context and recreates it only when
	 *  its settings change.
	 */	
	protected class SliceEvaluator {
		public XmeshEvaluator evaluator;
		private Xmesh meshRef;
		private Solution solutionRef;
		private int caseNum;
		private int geomNum;
		private String frameTag;
		private int[] dofIndices = new int[0];
		private double[] values = new double[0];
		private int edim = -1;
		private int[] domains = null;
		private int sdimOverride;
		private double extent = -1;
		private String searchStrategy = "";
		
        /**
         * Check if we need to create an evaluation context.
         * If the data and settings are the same, we can simply reuse the previous one. 
         */        
		public void update(Xmesh xm, Solution u, int caseNr, int geomNr, String frame, int[] dofind, double[] vals, int sdim, int edim2, int[] dom, double ext, String searc) {
			// Null arrays and a null strategy are normalized to empty ones so that they compare
			// equal to the initial field values.
			if (dofind == null)
				dofind = new int[0];
			if (vals == null)
				vals = new double[0];
			if (searc == null)
				searc = "";
			// Mesh and solution are compared by identity, the arrays by content; the first call
			// always rebuilds because evaluator is null.
			if (evaluator != null && 
					meshRef == xm && solutionRef == u && caseNum == caseNr && geomNum == geomNr &&
					frameTag.equals(frame) && 
					sdimOverride == sdim &&
					edim == edim2 && extent == ext &&
					searchStrategy.equals(searc) &&
					Arrays.equals(domains, dom) &&
					Arrays.equals(dofIndices, dofind) && Arrays.equals(values, vals)) {
				return;
			}
			// There were differences, create a new evaluation context.
			PostArgs args = new PostArgs();
			int sdimLocal = getSDim();
			if (sdim != -1) {
				sdimLocal = sdim;
			}
			int edimLocal = edim2;
			// With edim -1 the highest dimension up to sdim that has elements in variant 0's mesh
			// is used, or 0 if none has any.
			if (edim2 == -1) {
				edimLocal = 0;
				for (int i = 1; i <= sdimLocal; ++i) {
					int n = getMesh(0).getNumElements(i);
					if (n > 0)
						edimLocal = i;
				}
			}
			args.define("edim", edimLocal);
			args.define("mcase", caseNr);
			args.define("geomnum", geomNr);
			args.define("frame", new String[]{frame});
			if (dom == null)
				args.define("dom", -1);
			else
 				args.set("dom", dom);
			if (ext >= 0) {
				args.define("ext", ext);
			}
			if (searc.length() > 0)
				args.define("searchstrategy", searc);
	        if (u != null)
	            args.set("u", u);
	        evaluator = new XmeshEvaluator(xm, args, new double[sdimLocal][0]);
			meshRef = xm;
			solutionRef = u;
			caseNum = caseNr;
			geomNum = geomNr;
			frameTag = frame;
			// The arrays are cloned so that later changes made by the caller cannot alter the
			// cached key; dom is stored without a copy.
			dofIndices = dofind.clone();
			values = vals.clone();
			sdimOverride = sdim;
			edim = edim2;
			extent = ext;
			domains = dom;
			searchStrategy = searc;			
		}
		
		/**
		 *  Updates the evaluator with the points of data, then evaluates with it.
		 *  Large point sets are evaluated in chunks.
		 */
		public void evaluateChunked(String[] names, PostArgs op, PostData data, ArgStack stack) {
			// Point sets larger than this limit are split; 250001 points give 3 calls covering
			// 100000, 100000 and 50001 points.
			final int MAX_POINTS_PER_EVAL = 100000;
			
			int nPoints = data.getNumPoints();
			if (nPoints > MAX_POINTS_PER_EVAL) {
				FlException misc = null;
				boolean allErrors = true;
				int nCalls = 1 + (nPoints-1)/MAX_POINTS_PER_EVAL;
				for (int callIdx = 0; callIdx < nCalls; ++callIdx) {
					int firstIdx = callIdx * MAX_POINTS_PER_EVAL;
					int afterIdx = Math.min(firstIdx+MAX_POINTS_PER_EVAL, nPoints);
					PostData slice = new PostData(data.getSDim(), 0);
					slice.setNumPoints(afterIdx-firstIdx);
					slice.copyPoints(data, firstIdx, afterIdx);
					evaluator.setPoints(slice);
					slice.free();
					stack.pushSlice(evaluator, firstIdx, afterIdx);
					
					PostData output = new PostData(0, 0);
					// A failure in one chunk fills that chunk with NaN and evaluation continues;
					// the first error is thrown only when every chunk failed.
					try {
						evaluator.evaluate(names, op, output, getUnitConverter());
						allErrors = false;
					}
					catch (FlException e) {
						if ("Wrong_number_of_dofs_in_property_u".equals(e.getErrorNumberMessage()))
							e = new FlException("Unable_to_use_old_solution_format_you_need_to_recompute_the_solution", e);
						// Don't throw yet, since other chunks still need to be evaluated.        	
						if (misc == null)
							misc = e; 
						// The failed chunk is filled with NaN.
						output.setNumValues(names.length);
				        output.setNumPoints(afterIdx-firstIdx);
				        for (int en = 0; en < names.length; ++en)
				            output.fill(Double.NaN, en);
					}
					
					data.copyValues(output, 0, firstIdx, afterIdx - firstIdx);
					output.free();
				}
				if (allErrors && misc != null)
					throw misc;
			}
			else {
				evaluator.setPoints(data);
				stack.pushDataTo(evaluator);
				evaluator.evaluate(names, op, data, getUnitConverter());
			}
		}
	}
}
