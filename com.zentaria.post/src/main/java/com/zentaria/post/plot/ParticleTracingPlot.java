/*
 * Configures and evaluates a particle trajectory plot in two variants, massless and with mass,
 * chosen once from the operation ID and kept in particleMass. createPlotBlocks picks the settings
 * blocks for the variant. evaluate checks the data set, fills the solver arguments and an
 * expression list, runs the solution data set and returns line data before point data.
 * selectParticleIndices and shouldContinueTracing choose which trajectory points are drawn as
 * particles. createDataSet turns the first evaluated result into a table, either one row per point
 * or one row per trajectory, and in animations the first frame's evaluation is cached and reused.
 */
package com.zentaria.post.plot;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointSelectionList;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.util.PostArgs;
import com.zentaria.nativeutil.NativeStrings;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.NumericalTableBuilder;
import com.zentaria.post.PostBlock;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.dataset.SolutionDataset;
import com.zentaria.post.events.ParticleTracingEvent;
import com.zentaria.post.events.PostEventHandler;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Locale;

public class ParticleTracingPlot extends LinePointPlot {
	
	/**
	 * True for the with-mass variant; it decides the block choice, solver arguments, title and
	 * event handling throughout the class.
	 */
	private final boolean particleMass = getID().equals(PostOperationID.PARTICLEMASS.toString());
	/**
	 * Trajectories evaluated on the first animation frame; later frames copy this instead of
	 * evaluating again, so they rely on an earlier frame with isanimfirst having run.
	 */
	private PostData animationData;

	public ParticleTracingPlot(String id) {
		super(id);
	}

	@Override
	protected PostBlock[] createPlotBlocks() {
		ArrayList blocks = new ArrayList();
		// The solution data set selector always comes first; the remaining blocks depend on the
		// variant.
		blocks.add(new PlotBlocks.SolutionDataBlock(new int[] {this.sDim}, this.sDim, true, new String[] {DatasetOperationID.SOLUTION.toString()}));
		// Mass tracing takes motion and velocity-mass settings, while massless tracing takes
		// per-component expressions, read back as "expr" and passed as partdata in evaluate.
		if (this.particleMass) {
			blocks.add(new PlotBlocks3.ParticleMotion(getSDim()));
			blocks.add(new PlotBlocks3.VelocityMass(getSDim()));
		} else {
			blocks.add(PlotBlocks.ComponentExpressionBlock.create(this.sDim));
		}
		
		if (this.particleMass) {
			blocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true).setShortTitle(true));
		} else {
			blocks.add(new PlotBlocks2.TitleBlock().setSimpleTitle(true).setHideExpression(true));
		}
		blocks.add(new PlotBlocks3.ParticlePositioning(getSDim()));
		blocks.add(new PlotBlocks3.ParticleRelease());
		blocks.add(new PlotBlocks3.ParticleStyle(getSDim(), true, false));
		blocks.add(new PlotBlocks3.OdeSolverSettings(this.particleMass));
		blocks.add(new PlotBlocks3.StreamlineAdvanced(getSDim(), this.particleMass));
		 
		// These five style properties can be inherited from another plot.
		PlotBlocks.InheritStyleBlock inheritStyleBlock = new PlotBlocks.InheritStyleBlock();
		inheritStyleBlock.addInherited("color");
		inheritStyleBlock.addInherited("range");
		inheritStyleBlock.addInherited("deformscale");
		inheritStyleBlock.addInherited("spherescale");
		inheritStyleBlock.addInherited("tubescale");
		blocks.add(inheritStyleBlock);
		return (PostBlock[])blocks.toArray(new PostBlock[0]);
	}

	@Override
	public String getDescription() {
		// Any ID other than PARTICLE, including PARTICLEMASS, gets the with-mass description; an
		// ID that is no PostOperationID constant makes valueOf throw.
		PostOperationID opID = PostOperationID.valueOf(getID().toUpperCase(Locale.ENGLISH));
		switch (opID) {
		case PARTICLE:
			return "Particle_tracing";
		default:
			return "Particle_tracing_with_mass";
		}
	}

	public String getShortName() {
		return "ptr";
	}

	@Override
	protected PostData[] evaluate(AbstractDataSetOperation dsop, PostArgs args, PostExpression currentExpr) {
		// Tracing needs a solution data set; any other operation is rejected with a message naming
		// the data set and its operation.
		if (!dsop.isSolution()) {
			throw new FlException("Operation_cannot_be_performed_on_data_set_X#" + DatasetUtil.getDataset(this.resultFeature).tag() + " (" + FlLocale.getString(dsop.getDescription()) + ")");
		}
		boolean genLine = !"none".equals(this.resultFeature.getString("linetype"));
		boolean genPoints = "point".equals(this.resultFeature.getString("pointtype"));

		// With neither lines nor points requested nothing is evaluated and an empty array is
		// returned.
		if ((!genLine) && (!genPoints)) {
			return new PostData[0];
		}
		SolutionDataset solds = (SolutionDataset)dsop;
		
		args.set("partmasstype", this.particleMass ? "mass" : "massless");
		
		// Mass tracing without any force expression yields no plot, so the solver is not run.
		if (this.particleMass) {
			if (!PlotBlocks3.ParticleMotion.hasForceExpressions(getSDim(), this.resultFeature)) {
				return new PostData[0];
			}
			args.set("partaxiproj", "on");
		} else {
			// Massless tracing passes the velocity expressions, with root names stripped, as the
			// particle data.
			String[] part = this.resultFeature.getStringArray("expr");
			String[] partData = NumericalTableBuilder.removeRootNames(this.resultFeature, part);
			args.set("partdata", partData);
		}

		FlStringList eList = new FlStringList();
		// An empty first expression is replaced by the constant 0 so the list handed to the solver
		// never lacks its first entry.
		if (!currentExpr.hasFirstExpression()) {
			currentExpr.setFirstExpression("0");
		}
		currentExpr.setExpressions(null);
		eList.addAll(currentExpr.getAllExpressions());

		// Indices cstart up to cend cover the plot expressions and radius expressions are appended
		// after them; with one expression plus tubes and points the list is [expr, tube radius,
		// point radius], cend is 1 and radiiRenderScore is 2.
		int cstart = 0;
		int cend = eList.size();

		boolean genTube = LineBuilder.LineTypeBlock.isTube(this.resultFeature);
		if (genTube) {
			eList.add(NativeStrings.normalize(LineBuilder.LineTypeBlock.getRadiusExpr(this.resultFeature)));
		}
		// Stays -1 when no point radius expression is added.
		int radiiRenderScore=-1;
		if (genPoints) {
			String point = this.resultFeature.getString("pointradiusexpr");
			point = NativeStrings.normalize(point);
			String[] expr = NumericalTableBuilder.removeRootNames(this.resultFeature, new String[] { point });
			eList.add(expr[0]);
			radiiRenderScore=eList.size()-1;
		}
		addRenderLayers(this.resultFeature, cstart, cend, radiiRenderScore);

		args.set("extrad", eList.toArray());
		
		PostData plotData = null;
		PostData lineData = null;
		PostData pointData = null;

		// In an animation the trajectories are computed once at linet and each frame only copies
		// them with its own frame time.
		if (this.resultFeature.getBoolean("isanim")) {
			boolean isAnimFirst = this.resultFeature.getBoolean("isanimfirst");
			if (isAnimFirst) {
				double lineT = this.resultFeature.getDouble("linet");
				args.set("t", lineT);

				this.animationData = solds.evaluateCopy(args);
			}
			double animT = this.resultFeature.getDouble("animframet");
			plotData = new PostData(this.animationData);
			plotData.setTime(animT);
			// With linetactive the line gets a copy without the frame time set; otherwise it
			// shares the frame-timed data.
			if (genLine) {
				boolean linetactive = this.resultFeature.getBoolean("linetactive");
				if (linetactive) {
					lineData = new PostData(this.animationData);
				} else {
					lineData = plotData;
				}
			}
			if (genPoints) {
				pointData = new PostData(plotData);
			}
			// plotData is disposed unless it is itself returned as the line data, which includes
			// the no-line case; point data was already copied from it.
			if (lineData != plotData) {
				plotData.dispose();
			}
		} else {
			// Without animation one evaluation serves both outputs: points get a copy and lines
			// take the original, which is disposed only when no line is drawn.
			plotData = solds.evaluateCopy(args);

			if (genPoints) {
				pointData = new PostData(plotData);
			}

			if (genLine) {
				lineData = plotData;
			} else {
				plotData.dispose();
			}
		}

		ArrayList plotList = new ArrayList();

		if (genLine) {
			// The tube radius expression sits at index cend, which autoScaleProperty receives
			// together with a default scale.
			if (genTube) {
				autoScaleProperty(dsop, args, lineData, cend, "tuberadiusscale", 0.004D);
			}

			plotList.add(lineData);
		}
		if (genPoints) {
			// Point data is narrowed to one index per particle chosen by selectParticleIndices.
			int[] np0 = selectParticleIndices(pointData, args);
			pointData.setPointIndices(new int[][] { np0 });
			pointData.setFlags(false, false);

			boolean userSet = this.resultFeature.getBoolean("sphereradiusscaleactive");
			// Unless the user fixed the sphere scale, a scale computed from the point count is
			// stored and the flag stays false so it is computed again on the next evaluation.
			if (!userSet) {
				double scale = computeScaleFactor(dsop, args, pointData.getNumPoints());
				this.resultFeature.set("sphereradiusscale", scale);
				this.resultFeature.set("sphereradiusscaleactive", false);
			}

			plotList.add(pointData);
		}

		return (PostData[])plotList.toArray(new PostData[0]);
	}

	/**
	 * Returns static particle indices followed by the last index of each trajectory: trajectory i
	 * ends just before startIx[i+1] in trajIx[1], the final one at its last entry, so startIx
	 * {0,3,5} with 8 entries picks trajIx[1][2], [4] and [7].
	 */
	public int[] selectParticleIndices(PostData postData, PostArgs args) {
		boolean onlyLastStep = "disappear".equals(this.resultFeature.getString("pointdom"));

		// In disappear mode no points are shown while tracing can still go on.
		if ((onlyLastStep) && (shouldContinueTracing(postData, args))) {
			return new int[0];
		}

		int[][] trajIx = postData.getTrajectoryIndices();
		int[] startIx = postData.getStartIndices();
		int[] staticIx = postData.getStaticIndices();
		double[] arr = postData.getTimes();

		int nTraj = startIx.length;
		int nStatic = staticIx.length;

		IntList pix = new IntList(nTraj + nStatic);
		pix.addAll(staticIx);
		int dataLen = trajIx[1].length;
		
		// With no trajectory entries only static particles are returned.
		if (dataLen == 0) {
			return pix.toArray();
		}
		for (int i = 0; i < nTraj; i++) {
			if (i < nTraj - 1) {
				int start = startIx[(i + 1)];
				pix.add(trajIx[1][(start - 1)]);
			} else {
				pix.add(trajIx[1][(dataLen - 1)]);
			}
		}
		
		// In disappear mode only static particles and trajectory ends whose time reaches the
		// largest time found in any row of trajIx are kept; pix holds the static entries first, so
		// trajectory ends start at nStatic.
		if (onlyLastStep) {
			// keep static particles and those that reached the latest time
			IntList pixLast = new IntList(nTraj);
			double lastMaxVal = arr[trajIx[0][0]];
			for (int k = 0; k < trajIx.length; k++) {
				for (int l = 0; l < trajIx[k].length; l++) {
					if (arr[trajIx[k][l]] > lastMaxVal) {
						lastMaxVal = arr[trajIx[k][l]];
					}
				}
			}			
			for (int i = 0; i < nStatic; i++) {
				pixLast.add(staticIx[i]);
			}
			for (int i = nStatic; i < nStatic + nTraj; i++) {
				int ixAt = pix.get(i);
				if (arr[ixAt] >= lastMaxVal) {
					pixLast.add(ixAt);
				}
			}
			pix = pixLast;
		}
		return pix.toArray();
	}

	/**
	 * Any static particle means false. Otherwise tracing goes on only while the step count is
	 * below partmaxsteps (1000 when unset) and, for a time-dependent base data set with partstatic
	 * off or missing, the solution time lies past the last traced time, or else, when
	 * partstatictend is set, that end time lies past it.
	 */
	public boolean shouldContinueTracing(PostData postData, PostArgs args) throws FlException {
		if ((postData.getStaticIndices() != null) && (postData.getStaticIndices().length > 0)) {
			return false;
		}

		args.load("partstatic");
		args.load("partmaxsteps");
		args.load("partstatictend");
		String partStatic = args.getString("partstatic");

		boolean timeStatic = false;
		if ((SOL_ANALYSIS_TYPES.TIME.equals(DatasetUtil.getBaseDataset(this.resultFeature).getAnalysisType())) && ((partStatic == null) || (partStatic.equals("off")))) {
			timeStatic = true;
		}

		int partMaxSteps = args.isUnset("partmaxsteps") ? 1000 : args.getInt("partmaxsteps");

		boolean b0 = false;
		if (timeStatic) {
			double lastStaticTime = postData.getLastTime();
			double t = getSolutionTime(args);
			int sz = postData.getStepCount();
			b0 = (t > lastStaticTime) && (partMaxSteps > sz);
		} else {
			if (args.isUnset("partstatictend")) {
				int sze1 = postData.getStepCount();
				b0 = partMaxSteps > sze1;
			} else {
				double lastTimeVal= postData.getLastTime();
				double partStaticTend = args.getDouble("partstatictend");
				int sze1 = postData.getStepCount();
				b0 = (partStaticTend > lastTimeVal) && (partMaxSteps > sze1);
			}
		}

		return b0;
	}

	/**
	 * Takes the first value of the t argument; without one, looks up the first solnum entry in the
	 * base data set's solution times for outersolnum.
	 */
	private double getSolutionTime(PostArgs args) throws FlException {
		double res = 0.0D;
		args.load("t");
		if (args.contains("t")) {
			res = args.getDoubleArray("t")[0];
		} else {
			args.load("solnum");
			double[] doubleSolTListReal = DatasetUtil.getBaseDataset(this.resultFeature).getSolTListReal(this.resultFeature.getInt("outersolnum"));
			res = doubleSolTListReal[args.getIntArray("solnum")[0]];
		}

		return res;
	}

	@Override
	protected void addOperationEventHandlers(ModelEventManager manager, PropFeature feature) {
		// The handler is registered only for mass tracing in 2D; other cases add none.
		if (this.particleMass) {
			if (getSDim() == 2) {
				PostEventHandler eventHandler = ParticleTracingEvent.getInstance();
				eventHandler.onAttach(feature, manager);
				manager.addEntityEventHandler(feature, ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature, eventHandler.getEventType().toString(), false);
			}
		}
	}
	
	@Override
	public PlotDataSet createDataSet(PostData[] postData, boolean subTimeSeries) {
		// Without lines evaluate returns only point data, so just the first entry goes to the base
		// class.
		if ("none".equals(this.resultFeature.getString("linetype"))) {
			PostData[] source = new PostData[] { postData[0] };
			return super.createDataSet(source, subTimeSeries);
		}
		
		AbstractDataSetOperation op = (AbstractDataSetOperation)DatasetUtil.getDataset(this.resultFeature).getOperation();
		String[] coordNames = op.getCoordNames(op.getSDim());

		double[][] pos = postData[0].getCoordinates();
		double[] allT = postData[0].getTimes();
		double[][] vel = postData[0].getVelocities();
		int[] startInd = postData[0].getStartIndices();
		// Each start index is raised by its trajectory number, so {0,3,5} becomes {0,4,7}; the
		// shifted values index pos, allT and vel below, and they are written into the array
		// getStartIndices returned.
		for (int i = 0; i < startInd.length; i++) {
			startInd[i] += i;
		}

		// One row per trajectory: start coordinates are the points, and the data holds end
		// coordinates, end velocities, start and end time and path length, 2*sDim+3 values; for
		// sDim 3 that is rows 0-2 end position, 3-5 velocity, 6-7 times and 8 length.
		if (subTimeSeries) {
			double[][] start = new double[this.sDim][startInd.length];
			double[][] end = new double[2 * this.sDim + 3][startInd.length];
			for (int i = 0; i < startInd.length; i++) {
				int sInd = startInd[i];
				// The last trajectory runs to the end of the time array.
				int eInd = i == startInd.length - 1 ? allT.length : startInd[(i + 1)];
				for (int j = 0; j < this.sDim; j++) {
					start[j][i] = pos[j][sInd];
					end[j][i] = pos[j][(eInd - 1)];
					end[(j + this.sDim)][i] = vel[j][(eInd - 1)];
				}
				end[(2 * this.sDim)][i] = allT[sInd];
				end[(2 * this.sDim + 1)][i] = allT[(eInd - 1)];
				double len = 0.0D;
				// Path length is the sum of Euclidean lengths of the segments between consecutive
				// points.
				for (int ix = sInd; ix < eInd - 1; ix++) {
					double lenSeg = 0.0D;
					for (int k = 0; k < this.sDim; k++) {
						lenSeg += (pos[k][(ix + 1)] - pos[k][ix]) * (pos[k][(ix + 1)] - pos[k][ix]);
					}
					lenSeg = Math.sqrt(lenSeg);
					len += lenSeg;
				}
				end[(2 * this.sDim + 2)][i] = len;
			}

			PostData pd = new PostData(this.sDim, 0);
			pd.setCoordinates(start);
			pd.setData(end);

			String[] startName = new String[this.sDim];
			String[] endName = new String[end.length];
			for (int i = 0; i < this.sDim; i++) {
				startName[i] = (coordNames[i] + " start");
				endName[i] = (coordNames[i] + " end");
				endName[(i + this.sDim)] = (coordNames[i] + "-velocity end");
			}
			endName[(2 * this.sDim)] = "Time start";
			endName[(2 * this.sDim + 1)] = "Time end";
			endName[(2 * this.sDim + 2)] = "Length";

			int[] defDim = ArrayUtil.range(0, 1, endName.length - 1);
			return new PlotDataSet(new PostData[] { pd }, defDim, endName, startName, false, false);
		}

		// Per-point table: column 0 is the particle index as a double, column 1 the time, then one
		// velocity column per component; entries of pIndex beyond particleIndex stay 0.
		int[] particleIndex = postData[0].getParticleIndices();
		double[] pIndex = new double[allT.length]; 
		for (int i = 0; i < particleIndex.length; i++) {
			pIndex[i] = particleIndex[i];
		}

		PostData pd = new PostData(postData[0]);
		pd.setDataColumn(pIndex, 0);
		pd.setDataColumn(postData[0].getTimes(), 1);
		FlStringList nameList = new FlStringList();
		nameList.add("Particle");
		nameList.add("Time");
		for (int i = 0; i < vel.length; i++) {
			pd.setDataColumn(vel[i], i + 2);
			nameList.add(coordNames[i] + "-velocity");
		}

		int[] dim = ArrayUtil.range(0, 1, nameList.size() - 1);
		return new PlotDataSet(new PostData[] { pd }, dim, nameList.toArray(), coordNames, false, false);
	}

	@Override
	public String getFormattedDescription() {
		String title = "";
		// Mass tracing builds its own title; the other variant uses the base class title.
		if (getID().equals(PostOperationID.PARTICLEMASS.toString())) {
			title = PlotBlocks2.TitleBlock.titleFromFeature(this.resultFeature);
			// With no stored title, an auto title type shows both type and description, otherwise
			// the plot group's typeintitle and descriptionintitle flags decide; both on gives
			// "Type: description".
			if (title == null) {
				ResultFeature plotGroup = ((ResultFeature)this.resultFeature).getPlotGroup();
				String titleType = plotGroup.getString("titletype");
				boolean auto = "auto".equals(titleType);

				boolean showType = (auto) || (plotGroup.getBoolean("typeintitle"));
				boolean showDescr = (auto) || (plotGroup.getBoolean("descriptionintitle"));
				StringBuffer titleBuf = new StringBuffer();
				String typeString = FlLocale.getString(getTypeName(), true);
				if (showType) {
					titleBuf.append(typeString).append(": ");
				}
				if (showDescr) {
					titleBuf.append(this.resultFeature.getString("descr"));
				}
				title = titleBuf.toString();
			}
		} else {
			title = super.getFormattedDescription();
		}
		return title;
	}

	@Override
	public void updateSavePointSelection(boolean inSavePointMode, String savePointData) {
		// Only the bndselection reference is remapped; plots without that property are left
		// unchanged.
		String geomPropName = "bndselection";

		Property geomProp = getPropSet().getFromAllProperty(geomPropName);
		if (geomProp == null) {
			return;
		}

		Selection sel = (Selection)this.resultFeature.getReference(geomPropName);
		SelectionList listProp = (SelectionList)this.resultFeature.getReferenceContainerList(geomPropName);
		ReferencePropCheck refCheck = (ReferencePropCheck)geomProp.getCheck();

		// In save point mode a save point selection list belonging to the save point tagged
		// savePointData is switched to the model's selection list.
		if (inSavePointMode) {
			if ((listProp instanceof SavePointSelectionList)) {
				PrimitiveModelEntity parent = listProp.getContainer();
				while ((parent != null) && (!(parent instanceof SavePointData))) {
					parent = parent.getContainer();
				}
				if ((parent != null) && (savePointData.equals(((ModelEntity)parent).tag()))) {
					refCheck.changeEntityList(geomProp, (ModelEntityList)this.resultFeature.getModel().selection());
					// The chosen selection is kept if its tag exists in the new list, else the
					// property is reset to its default.
					if (sel != null) {
						if (this.resultFeature.getModel().selection().hasTag(sel.tag())) {
							this.resultFeature.set(geomPropName,  sel.tag());
						} else {
							refCheck.resetToDefault(this.resultFeature, geomPropName);
						}
					}
				} 
			}
		} else if (!(listProp instanceof SavePointSelectionList)) {
			// Outside save point mode a non-save-point list is switched to the save point
			// geometry's selections, found from the selection's geometry sequence or, with no
			// selection, from the data set's.
			GeomSequence seq = null;
			if (sel != null) {
				seq = sel.getGeomSequence();
			} else {
				DatasetFeature dataset = DatasetUtil.getDataset(this.resultFeature);
				if (dataset != null) {
					AbstractDataSetOperation op = (AbstractDataSetOperation)dataset.getOperation();
					seq = op.getEMFGeomSequence();
				}
			}
			// Without a geometry sequence the property is left unchanged.
			if (seq != null) {
				SavePointGeom savePointGeom = this.resultFeature.getModel().savePoint(savePointData).geom().getSavePointGeom(seq);
				((ReferencePropCheck)geomProp.getCheck()).changeEntityList(geomProp, (ModelEntityList)savePointGeom.selection());
				if (sel != null) {
					if (savePointGeom.selection().hasTag(sel.tag())) {
						this.resultFeature.set(geomPropName, sel.tag());
					} else {
						refCheck.resetToDefault(this.resultFeature, geomPropName);
					}
				}
			}
		}
	}
}
