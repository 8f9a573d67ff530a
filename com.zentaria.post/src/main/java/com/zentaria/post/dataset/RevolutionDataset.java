package com.zentaria.post.dataset;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;

import java.util.Arrays;

/**
 * Revolves a lower-dimensional source dataset about an axis, producing coordinates one dimension
 * higher than the source.
 */
public abstract class RevolutionDataset extends AbstractDataSetOperation {
	// Can be set up during refreshData:
	private int revLayers;
	/**
	 * Degrees, kept in [-180, 180] after refreshData; the revolution angle is kept in [0, 360].
	 */
	private double startAngle;
	private double revAngle;
	private boolean hasSpaceVars;

	// Allocated in the constructor:
	protected final double[] spaceWeights; 
	protected final double[][] rotationMatrix;
	protected final int coordDim;
	protected final double[] spaceScale;

	// Set up during refreshData:
	private String[] spaceVars;
	private String angleVar;

	/**
	 * coordDim is always sourceSDim + 1, so the rotation matrix is square of that size and the
	 * weight and scale arrays have sourceSDim entries.
	 */
	public RevolutionDataset(String name, int sourceSDim) {
		super(name);
		this.sourceSDim = sourceSDim;
		this.coordDim = this.sourceSDim + 1;
		// the data set's own space dimension (getSDim) is the revolved one: a Revolution 2D's 3
		this.sDim = this.coordDim;

		this.spaceWeights = new double[sourceSDim];
		this.spaceScale = new double[sourceSDim];
		this.rotationMatrix = new double[coordDim][coordDim];
	}

	/**
	 * Leaves all derived settings at their previous values when there is no source dataset.
	 */
	@Override
	protected void refreshData() {
		// Get the angle and resolution settings
		// Without a source dataset nothing can be done
		if (DatasetUtil.getDataset(resultFeature) == null) 
			return; 

		startAngle = resultFeature.getDouble("startangle");
		revAngle   = resultFeature.getDouble("revangle");
		// Normalize to a positive revolution angle:
		if (revAngle<0) {
			// A negative sweep is turned into the same arc swept forward, e.g. start 30 and angle
			// -90 become start -60 and angle 90.
			startAngle = startAngle + revAngle;
			revAngle = -revAngle;
		}
		// Normalize the start angle to the -pi:pi interval, since we use sin and cos
		if (startAngle<-180 || startAngle>180) {
			// Wraps through atan2 of sin and cos, e.g. 270 degrees becomes -90; values already in
			// range skip the round trip.
			startAngle = startAngle*Math.PI/180.;
			startAngle = (Math.atan2(Math.sin(startAngle), Math.cos(startAngle))*180)/Math.PI;
		}
		// Limit the revolution angle to be no more than 2*pi radians
		revAngle = Math.min(revAngle, 360.); 

		// Any value other than custom, fine or coarse falls back to 50 layers per full turn.
		String refineQual = resultFeature.getString("layermethod");
		if ("custom".equals(refineQual)) {
			// Custom mesh
			revLayers = resultFeature.getInt("revlayers");
		} else {
			// Auto mesh
			int layersPerTurn;
			if ("fine".equals(refineQual)) {
				layersPerTurn = 100;
			} else if ("coarse".equals(refineQual)) {
				layersPerTurn = 20;
			} else {
				layersPerTurn = 50;
			}
			// # of elems is proportional to the arc length
			// Use at least three layers
			revLayers = Math.max((int)Math.ceil(revAngle*layersPerTurn/360), 3);
		}
		// Write the actual number of layers back to the feature
		resultFeature.set("actrevlayers", revLayers);

		// Get the names of the free vars
		spaceVars = resultFeature.getStringArray("spacevars");
		angleVar  = resultFeature.getString("anglevar");
		// When on, the cross-section path in evaluateData is always taken, without scanning the
		// expressions.
		hasSpaceVars = "on".equals(resultFeature.getString("hasspacevars"));
	}

	/**
	 * Registers the angle variable as a plane angle and each space variable as a length, only when
	 * the space variables are enabled.
	 */
	@Override
	protected void onConvertUnits(IUnitConverter c) {
		if ("on".equals(resultFeature.getString("hasspacevars"))) {
			c.hashVariable(null, resultFeature.getString("anglevar"), PhysicalQuantityID.PLANEANGLE.dimension());
			String[] spaceVarNames = resultFeature.getStringArray("spacevars");
			int length = spaceVarNames.length;

			for (int i = 0; i < length; ++i) {
				c.hashVariable(null, spaceVarNames[i], PhysicalQuantityID.LENGTH.dimension());
			}
		}

	}

  public String getShortName() {
		return "rev";
	}

	public int[] getCoordDims() {
		return new int[]{coordDim};
	}

	/**
	 * dim is ignored, so every dimension gets the same names.
	 */
	@Override
	public String[] getCoordNames(int dim) {
		// The space variables are returned for every dimension
		return spaceVars;
	}

	@Override
	public String[] getFieldNames(int dim) {
		if (dim == coordDim) {
			DatasetFeature f = DatasetUtil.getDataset(resultFeature);

			// The source operation is cast to the common base class
			if (f != null) {
				String[] coordNames = ((AbstractDataSetOperation)f.getOperation()).getFieldNames(dim);

				// For 3D output not mapped to the xy plane, the second and third names are swapped
				// in the array returned by the source operation.
				if (coordNames != null && coordDim == 3 && !"xy".equals(resultFeature.getString("planemap"))) {
					String tmp = coordNames[1];
					coordNames[1] = coordNames[2];
					coordNames[2] = tmp;
				}

				return coordNames;
			}
		}

		return null;
	}

	@Override
	public double[] getValues(int outDim, PostArgs args) {
		// Input and output dimensions are both outDim.
		checkDimensions(outDim, outDim);

		// Get the local data of the input dataset - including coordinates
		PostData data = DatasetUtil.createPostData(source, this.sourceSDim, args);
		// Restricts the source data to the coordinate index range 0 to 2^sourceSDim - 1, e.g. 0..3
		// for a 2D source.
		int[] uvCoordIdx = ArrayUtil.range(0, 1, (1<<this.sourceSDim) - 1);
		data.a(new int[][]{uvCoordIdx});

		// Get the system rotation matrix and revolution direction
		double[] localOrientation = DatasetUtil.orientVector(data, this.spaceScale, this.spaceWeights);

		PostData revolvedData = new PostData(this.coordDim, outDim);
		revolvedData.a(data, this.revLayers, this.startAngle, this.revAngle, localOrientation, this.spaceWeights, this.rotationMatrix);
		// Native data objects are released with b() once their contents are no longer needed.
		data.b();

		// Now, get the evaluated data from the revolvedData object
		double[] result = revolvedData.g();
		revolvedData.b();

		return result;
	}

	@Override
	public String getExpressionFor(int outDim) {
		return null;
	}

	@Override
	public PostData evaluateData(ExpressionList exprs, PostArgs args, int outDim, int dim, int ltype, ArgStack scopedArgs) {
		// Do some checks:
		checkDimensions(dim, outDim);

		// outDim 0 yields an empty data set.
		if (outDim == 0) {
		  // We don't make coordinates for point data, so return an empty data set
		  return new PostData(dim, outDim);
		}

		PostData result;
		// Check if any of the expressions reference any of coordinate variables:
		boolean useCrossSections = hasSpaceVars;
		// Scans the free variables of each expression; one match with the coordinate names
		// switches to per-layer evaluation.
		if (!useCrossSections) {
		  String[] spaceVarNames = getCoordNames(dim);
		  for (String expr : exprs.getExpressionArray()) {
		    for (String var : ParseUtil.getVariablesAndFunctions(expr)[0]) {
		      if (OperationUtil.contains(spaceVarNames, var)) {
		        useCrossSections = true;
		      }
		    }
		  }
		}
		// Revolve refinements
		PostArgs scopedPArgs = new PostArgs(args);
		// Each source element is refined by the number of revolution layers.
		scopedPArgs.a("refineelemmult", this.revLayers);

		// Determine if we must get the seam:
		boolean getSeam = revAngle < 360.0 && (outDim < dim) && source.supportsDims(sourceSDim, outDim);

		if (useCrossSections) {
		  // We take cross-sectional data on the non-revolved geometry, rotate it to correct positions
		  // and finally union the results together.
		  // For each free geometric variable, substitute it with transformed quantities for the given
		  // cross section.
		  // Basically, we're making 3D vectors x,y,z be functions of angle.
		  // First, we get the coordinate names of the source domain:
		  String[] srcSpaceVars = source.getCoordNames(sourceSDim);
		  
		  // Get the geometry scale factor.
		  double geomScale = getGeomScale();
		  
      // Evaluates a constant only to obtain the orientation vector used by the coordinate formulas
      // below.
      PostData sourceData = source.evaluateData(new ExpressionList("1"), scopedPArgs, outDim-1, sourceSDim, ltype, scopedArgs);
      double[] refVec = DatasetUtil.orientVector(sourceData, spaceScale, spaceWeights);
		  sourceData.b();
		  
      // Set up the expression from the revolution vector:
		  StringBuilder scaleOffStringBuilder = new StringBuilder("");
      for (int i=0; i<sourceSDim; i++) {
        scaleOffStringBuilder.append("+");
        scaleOffStringBuilder.append(refVec[i]);
        scaleOffStringBuilder.append("*");
        scaleOffStringBuilder.append(srcSpaceVars[i]);
      }
      scaleOffStringBuilder.append("+");
      // The constant term shifts the dot product by the scaled weight offset, so the built
      // expression measures distance from the axis.
      scaleOffStringBuilder.append(-geomScale*ArrayUtil.dot(refVec, spaceWeights));
      String scaleOffString = NativeStrings.toNative(scaleOffStringBuilder.toString());

      // Array that we fill up with cross sections for each revolution angle
      PostData[] revolvedData = new PostData[revLayers];
      
      // The array which stores seam results at min and max angles:
      PostData[] seamData = new PostData[2];
		  for (int n=0; n<revLayers; n++) {
		    scopedArgs.pushScope();
		    try {
	        // Set up the angle variable
		      // Angle here is the angle in the new coordinate system, so it can be used in the sin and cos formulas.
          int refineDiv = revAngle>=360 ? revLayers : Math.max(revLayers-1, 1);
	        // For example start 0, angle 90 and 4 layers give 0, 30, 60 and 90 degrees.
	        double sinCosAngle = Math.PI*(startAngle+((revAngle*n)/refineDiv))/180.;
	        // Normalize to the (-pi, pi] interval
	        while(sinCosAngle>Math.PI) {
	          sinCosAngle -= 2*Math.PI;
	        }
	        while(sinCosAngle<=-Math.PI) {
	          sinCosAngle += 2*Math.PI;
	        }
	        // Must be set before the coordinate substitutions below, which refer to angleVar by
	        // name.
	        scopedArgs.addArg(angleVar, String.valueOf(sinCosAngle));
	        
	        String[] projectedLocalVars = new String[sourceSDim]; 
	        String[] freeLocalVars = new String[sourceSDim]; 
	        for (int dir=0; dir<sourceSDim; dir++) {
	          // Component of the local coordinate along refVec
	          projectedLocalVars[dir] = "("+scaleOffString+")*"+refVec[dir];
	          // Remaining component of the local coordinate
	          freeLocalVars[dir] = srcSpaceVars[dir]+"-"+projectedLocalVars[dir];
	        }
	        
	        // Project all local variables to global ones
	        String coordString;
	        String[] globalVars = new String[coordDim]; 
	        Arrays.fill(globalVars, "");
	        
	        // Project the local free coordinates
	        for (int dir=0; dir<sourceSDim; dir++) {
	          // The radial part is scaled by cos of the angle, while the part parallel to the axis
	          // is kept, and both are mapped to global axes by the rotation matrix.
	          coordString = "("+freeLocalVars[dir]+")+cos("+angleVar+")*("+projectedLocalVars[dir]+")";
	          for (int coord=0; coord<sourceSDim+1; coord++) {
	            globalVars[coord] += "+("+coordString+")*"+rotationMatrix[coord][dir];
	          }
	        }
	        // Project the local orthogonal coordinate
	        for (int coord=0; coord<sourceSDim+1; coord++) {
	          // The last rotation-matrix column takes the out-of-plane sin component.
	          globalVars[coord] += "+sin("+angleVar+")*("+scaleOffString+")*"+rotationMatrix[coord][sourceSDim];  
	        }

	        // Substitute the free vars for the expressions defining the correct coord in the revolved space
	        for (int coord=0; coord<coordDim; coord++) {
	          String coordName  = spaceVars[coord];
	          String expression = NativeStrings.toNative(globalVars[coord]);
	          scopedArgs.addArg(coordName, expression);
	        }
	        // Get cross-section data at the corresponding "layer". 
	        revolvedData[n] = source.evaluateData(exprs, scopedPArgs, outDim-1, sourceSDim, ltype, scopedArgs);
	        if (getSeam && (n==0 || n==revLayers-1)) {
	          // Only the first and last layers give seam data, stored at indices 0 and 1.
	          seamData[n==0 ? 0 : 1] = source.evaluateData(exprs, scopedPArgs, outDim, sourceSDim, ltype, scopedArgs);
	        }
		    } finally {
  		    // The pop in finally keeps the scope stack balanced if an evaluation throws.
  		    scopedArgs.popScope();
		    }
		  }
		  // Union the sliced data. Get the entire revolved data body, will have to join with the seam data
		  PostData finalRevolve = new PostData(this.coordDim, outDim);
		  // revolvedData holds one cross-section per layer and is released right after the union.
		  finalRevolve.a(revolvedData, this.startAngle, this.revAngle, refVec, this.spaceWeights, this.rotationMatrix);
		  PostData.a(revolvedData);
		  if (getSeam) {
		    // If the seam is needed, join in the seam data with the union data:
		    PostData dimWiseSeamData = new PostData(sourceSDim, outDim);
		    dimWiseSeamData.a(seamData[0], seamData[1], this.startAngle, this.revAngle, refVec, this.spaceWeights, this.rotationMatrix);
		    PostData.a(seamData);
		    // Now, join the both sets
		    result = new PostData(this.coordDim, 0);
			  result.b(new PostData[] {finalRevolve, dimWiseSeamData});
			  finalRevolve.b();
			  dimWiseSeamData.b();
		  } else {
		    // If no seam was added, result is just the revolved body
		    result = finalRevolve;
		  }
		} else {
	    // Here, we evaluate the source data and revolve it.
      PostData sourceData = source.evaluateData(exprs, scopedPArgs, outDim-1, sourceSDim, ltype, scopedArgs);
      
      // Get the system rotation matrix and revolution direction
      double[] localOrientation = DatasetUtil.orientVector(sourceData, this.spaceScale, this.spaceWeights);
      
      // Final revolved cross section
      PostData finalRevolve = new PostData(this.coordDim, outDim);
      finalRevolve.a(sourceData, this.revLayers, this.startAngle, this.revAngle, localOrientation, this.spaceWeights, this.rotationMatrix);
      sourceData.b();

		  if (getSeam) {
        // Same as above, join with the seam result
        PostData seamData = source.evaluateData(exprs, scopedPArgs, outDim, sourceSDim, ltype, scopedArgs);
        PostData dimWiseSeamData = new PostData(sourceSDim, outDim);
        // Build the seam from the boundary data
        dimWiseSeamData.a(seamData, seamData, this.startAngle, this.revAngle, localOrientation, this.spaceWeights, this.rotationMatrix);
        seamData.b();
        
        // Now, join the both sets
        result = new PostData(this.coordDim, 0);
        result.b(new PostData[] {finalRevolve, dimWiseSeamData});

        finalRevolve.b();
        dimWiseSeamData.b();
		  } else {
		    // If no seam was added, result is just the revolved body
        result = finalRevolve;
		  }
		}
	  return result;
	}
	
  @Override
	public void fillDataInto(ExpressionList exprs, PostData data, PostArgs args, int outDim, ArgStack scopedArgs) {
	  computeSweep(exprs, data, args, outDim, -1, scopedArgs);
	}
	
  /**
   * meshIndex >= 0 together with a solution source takes the mesh-specific evaluation path;
   * fillDataInto passes -1.
   */
  public void computeSweep(ExpressionList exprs, PostData data, PostArgs args, int outDim, int meshIndex, ArgStack scopedArgs) {
    try {
      scopedArgs.pushScope();
      PostData sourceData = null;
      // Tries line data first and then point data, keeping the first one that has entries; if both
      // are empty the point data is still used.
      for (int dim=1; dim>=0; dim--) {
        sourceData = source.evaluate(new ExpressionList("1"), args, dim, sourceSDim, -100);
        if (sourceData.v() > 0) {
          break;
        }
        if (dim > 0) {
          sourceData.b();
        }
      }
      double[] localOrientation = DatasetUtil.orientVector(sourceData, spaceScale, spaceWeights);
      // Done with the line data
      sourceData.b();

      PostData pdSecInput = new PostData(data);

      pdSecInput.a(localOrientation, this.spaceWeights, this.startAngle, this.revAngle, this.rotationMatrix);

      int meshId = data.t();
      // Now define the free variables: x,y of the source
      String[] spaceCoordNames = getCoordNames(coordDim);
      double geomScale = getGeomScale();
      for (int i = 0; i < this.coordDim; i++) {
        PostData partData = new PostData(0, 0);
        partData.h(meshId);
        partData.b(data, new int[] {i});
        // Scaling is skipped when the factor is exactly 1.
        if (geomScale!=1) {
          partData.c(geomScale);
        }
        scopedArgs.addData(spaceCoordNames[i], partData);
      }
      StringBuilder scaledLocalPos = new StringBuilder("");
      // Get the correct order for the curve coordinate mapping vector
      int[] coordinateMap = ArrayUtil.range(0,1,sourceSDim);
      
      // Hack: correct the local-to-global mapping for z-axis mapped stuff:
      if (sourceSDim==2 && "xz".equals(resultFeature.getString("planemap"))) {
        // For a source mapped to the xz plane, the second and third global coordinates trade
        // places in the mapping.
        coordinateMap[1] = 2;
        coordinateMap[2] = 1;
      }
      // Find the new coordinate expression from the old scaled variables
      for (int i=0; i<sourceSDim; i++) {
        scaledLocalPos.append("+");
        scaledLocalPos.append(localOrientation[i]);
        scaledLocalPos.append("*");
        scaledLocalPos.append(spaceCoordNames[coordinateMap[i]]);
      }
      scaledLocalPos.append("+");
      scaledLocalPos.append(-ArrayUtil.dot(localOrientation, this.spaceWeights));
      String scaledLocalPosString = NativeStrings.toNative(scaledLocalPos.toString());
      // The angle is recovered from the out-of-plane coordinate and the radial distance using
      // atan2.
      String globalPosExpr = "atan2(" + spaceCoordNames[coordinateMap[sourceSDim]] + "," + scaledLocalPosString + ")"; 
      scopedArgs.addArg(angleVar, globalPosExpr);

      if (source.isSolution() && meshIndex >= 0) {
        ((SolutionDataset) source).evaluateDataAt(exprs, pdSecInput, args, sourceSDim, -1, meshIndex, scopedArgs);
      } else {
        source.fillDataInto(exprs, pdSecInput, args, sourceSDim, scopedArgs);
      }

      data.b(pdSecInput);
      pdSecInput.b();
    } finally {
      scopedArgs.popScope();
    }
  }
}
