package com.zentaria.model.internal.impl;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.model.automodeling.AutoSolverManager;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOLVER_MODE;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolutionInfo;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.XMeshNative;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.operations.ISolverPropCollector;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.RendererRegistry;
import com.zentaria.nativeutil.array.ComplexArray;
import com.zentaria.nativeutil.array.ComplexArraySet;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.StringArrayUtil;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence {

	private AutoSolverManager autoSolverManager = null;
	private AutoSolverManager getAutoSolverManager(){
		if(this.autoSolverManager == null){
			autoSolverManager = new AutoSolverManager();
		}
		return this.autoSolverManager;
	}

	private SolverSequence copySequence(String tagNew){
		Model model = getModel();

		// create sequence in target model
		if( !new FlStringList(model.sol().tags()).contains(tagNew) ){
			model.sol().create(tagNew);
			SolverSequenceImpl solSeq = (SolverSequenceImpl)model.sol(tagNew);
			solSeq.name(solSeq.name().replaceFirst(FlLocale.getString(solSeq.getDefaultName(), true), FlLocale.getString("Copy", true)));
		}
		SolverSequenceImpl solSeq = (SolverSequenceImpl)model.sol(tagNew);

		solSeq.setStudy(getStudy());

		if ( isMulti() ) {
			copyMultiSolutions(solSeq);
		} else {
			Solution sol = getSolution();
			
			if(sol != null) {

				SavePoint srcSavePoint = getSavePoint();
				SavePoint dstSavePoint = solSeq.getSavePoint();
				SolutionNative solutionnative = getSolutionnative();

				String savePointTag;
				if (dstSavePoint == null) {
					savePointTag = model.getUniqueSavePointTag();
				} else {
					savePointTag = dstSavePoint.getTag();
				}
				SavePoint savePoint = model.createSavePoint(savePointTag, 
						srcSavePoint.getStudy(), srcSavePoint.isSplitComplex(), solSeq);

				EList<String[]> meshTagPairs = srcSavePoint.getMeshes();
				// The mesh reference is moved only when the source save point holds exactly one
				// mesh pair and the target model has a mesh with the second tag of that pair.
				boolean doUpdateMeshRef = (meshTagPairs.size() == 1);
				if (doUpdateMeshRef) {
					doUpdateMeshRef &= (StringArrayUtil.contains(savePoint.getModel().mesh().tags(), meshTagPairs.get(0)[1]));
					if (doUpdateMeshRef) {
						savePoint.getSavedModel().mesh(meshTagPairs.get(0)[1]).setMesh(srcSavePoint.getModel().mesh(meshTagPairs.get(0)[1]).getMesh(), 0L);
						// An empty mesh list is appended to; otherwise the first entry is
						// overwritten, so the target keeps a single pair.
						if (savePoint.getMeshes().size() == 0) {
							savePoint.getMeshes().add(meshTagPairs.get(0));
						} else {
							savePoint.getMeshes().set(0, meshTagPairs.get(0));
						}
					}
				}

				XMeshNative xmeshnative = ModelFactory.eINSTANCE.createXMeshNative();
				// Only the DOF version is copied; the xmesh itself is left unset here.
				xmeshnative.setDofVersion(srcSavePoint.getXmesh().getDofVersion());
				savePoint.setXmeshnative(xmeshnative);

				solSeq.applySolution(sol, SOLSEQ_TYPES.COPY);
				
				updateSolutionNativeInfo(solutionnative);
				SolutionInfo si = solSeq.getSolutioninfo();
				SolutionInfo siThis = getSolutioninfo();
				si.add(siThis);
			}
		}
		
		return solSeq;
	}

	private void copyMultiSolutions(SolverSequenceImpl solSeq) {
	   	Model model = getModel();
		SolutionNative solNat = getSolutionnative();
		Solution sol = getSolution();
		if ( solNat == null || sol == null ) {
			return;
		}
		int nSol = solNat.getSolutionGen().size();

		SavePoint srcSavePoint = getSavePoint();
		SavePoint dstSavePoint = solSeq.getSavePoint();
		String savePointTag;
		if (dstSavePoint == null) {
			savePointTag = model.getUniqueSavePointTag();
		} else {
			savePointTag = dstSavePoint.getTag();
		}
		SavePoint savePoint = model.createSavePoint(savePointTag, 
				srcSavePoint.getStudy(), srcSavePoint.isSplitComplex(), solSeq);

		for ( int i = 0; i < nSol; i++) {
			XMeshNative xMeshNat = ModelFactory.eINSTANCE.createXMeshNative();
			xMeshNat.setDofVersion(srcSavePoint.getXmesh(i).getDofVersion());

			// the copy shares the xmesh of the source save point
			xMeshNat.setXmesh(srcSavePoint.getXmesh(i).getXmesh());
			// The i-th mesh pair of the source goes with the i-th xmesh, so the source must have
			// at least nSol entries in each list.
			savePoint.addXmeshNative(xMeshNat, srcSavePoint.getMeshes().get(i));

			sol = (Solution)solNat.getSolutionGen().get(i);
			// The first solution replaces the target's solution native; later ones are appended to
			// that same native.
			if (i == 0) {
				solSeq.applySolution(sol, SOLSEQ_TYPES.COPY);
			} else {
				solSeq.getSolutionnative().addSolution(sol);
			}
		}
		SolutionNativeImpl solNatImpl = (SolutionNativeImpl)solSeq.getSolutionnative();
		solNatImpl.updateInfo(solNat);
	}

	private Xmesh getSavePointXmesh() {
		SavePoint savePoint = getSavePoint();
		if (savePoint == null) {
			return null;
		}
		XMeshNative xmeshNative = savePoint.getXmesh();
		if (xmeshNative == null) {
			return null;
		}
		return xmeshNative.getXmesh();
	}


	private void applySolution(Solution sol, SOLSEQ_TYPES type) {
		SolutionNative solutionNative = createSolutionNative();
		solutionNative.setSolution(sol);
		setSolutionnative(solutionNative);

		// Parameter values and names are reset to empty, since they belonged to the previous
		// solution.
		setParamVals(new double[]{});
		setParamNames(new String[]{});
		setParamToString(null);
		setSolType(type);
	}

	private SolutionNative prepareSolutionNative() {
		// An existing native is reused after its solution is detached; otherwise a new one bound
		// to this model is created.
		if (getSolutionnative() == null) {
			return createSolutionNative();
		} else {
			if (getSolutionnative().getSolution() != null) {
				getSolutionnative().setSolution(null);
			}
			return getSolutionnative();
		}
	}

	private SolutionNative createSolutionNative() {
		SolutionNative solutionNative = ModelFactory.eINSTANCE.createSolutionNative();
		solutionNative.setModelRef(getModel());
		return solutionNative;
	}

	@Override
	public boolean canUndoRemove() {
		return false;
	}

	SolverFeatureList currentTag() {
		return getFeature();
	}

	SolverFeature findAttribute(String tag) {
		return (SolverFeature)getEntityByTag(getFeature(), tag, "solver_feature");
	}

	void getHelpText() {
		solveBetween(null, current());
	}

	void getXmeshScopeDot() {
		EMap<String,PropFeature> feat = getFeature().getFeatures();
		// With no features both ends are null, so every active feature is run.
		if (feat.size() == 0) {
			solveBetween((String)null, (String)null);
		} else {
			solveBetween(null, feat.get(feat.size()-1).getValue().tag());
		}
	}

	/**
	 * Run feature sequence between two points inclusive.
	 * 
	 * @param begTag first feature to perform solution
	 *              
	 * @param endTag last feature to perform solution
	 */
	void solveBetween(String begTag, String endTag) {
		if ( SystemUtil.isGraphicsServer() ) {
			registerPlotRenderers();
		}
		ISolverPropCollector[] toCollect = new ISolverPropCollector[1];
		
		SolverFeature endFeat = null;
		if (endTag != null) {
			endFeat = feature(endTag);
		}
		// An inactive end feature is replaced by the nearest active one before it; if none exists
		// endFeat becomes null and every active feature runs to the end of the list.
		if (endFeat != null && !endFeat.isActive()) {
			endFeat = findActiveFeatureBefore(endFeat);	// will return null if no active feature before endFeat
		}

		SolverFeature begFeat = null;
		if (begTag != null) {
			begFeat = feature(begTag);
		}
		
		ListIterator<PropFeature> iter = getFeature().getActiveList().listIterator();

		SolverFeature iterFeat = null;
		if (begFeat != null) {
			while (iter.hasNext()) {
				iterFeat = (SolverFeature)iter.next();
				if (iterFeat.equals(begFeat)) {
					// Step back so the following loop executes begFeat itself rather than starting
					// after it.
					iter.previous();
					break;
				}
			}
		}

		Solution sol;
		// With a begin tag, an already initialized solution is reused and execution resumes at
		// begFeat instead of recomputing earlier features.
		if (begFeat != null && (getSolution() != null) && getSolution().isInitialized()) {
			sol = getSolution();
		} else if (iter.hasPrevious()) {
			// The iterator sits just after begFeat here, so previous() returns begFeat itself; the
			// solution is rebuilt from the features before it. Without begFeat the iterator is at
			// the start and this branch is skipped.
			sol = computeSolutionBefore(iterFeat = (SolverFeature)iter.previous());
		} else {
			sol = new Solution();
		}
		
		// Taken before running, because executing features can change their state keys; states are
		// saved in the finally block only if nothing had changed beforehand.
		boolean isStClean = isStateUnchanged(feature());
		try {
			setSolverMode(SOLVER_MODE.RUNNING);
			
			while (iter.hasNext()) { // for each feature
				iterFeat = (SolverFeature)iter.next();
				((ISolverOperation)iterFeat.getOperation()).execute(this, iterFeat, toCollect);
				if (((ISolverOperation)iterFeat.getOperation()).hasSolution()) {
					sol = ((ISolverOperation)iterFeat.getOperation()).getSolution();
					applySolution(sol, SOLSEQ_TYPES.SEQUENCE);
				}
				((ISolverOperation)iterFeat.getOperation()).clear(toCollect);
				setCurrentFeature(iterFeat);
				// The end feature is executed and made current before stopping, so the range is
				// inclusive.
				if (iterFeat.equals(endFeat)) {
					break;
				}
			}
			
			// features after the end feature need to be rebuilt
			while (iter.hasNext()) {
				iterFeat = (SolverFeature)iter.next();
				ISolverOperation iterOp = (ISolverOperation)iterFeat.getOperation();
				if(iterOp.hasSolverLog()){
					iterOp.clearSolverLog(iterFeat);
				}
				iterFeat.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
			}
			
			// A collector filled during execution means the last solution is applied again with
			// the existing solution type; otherwise an empty solution is applied only if none is
			// initialized yet.
			if (toCollect[0] != null) {
				applySolution(sol, getSolType());
			} else {
				if (getSolutionnative() == null || !getSolutionnative().getSolution().isInitialized()) {
					applySolution(new Solution(), SOLSEQ_TYPES.SEQUENCE);
				}
			}
		} finally {
			if ( SystemUtil.isGraphicsServer() ) {
				unregisterPlotRenderers();
			}
			if (isStClean) {
				saveFeatureStates(feature());
			}
			setSolverMode(SOLVER_MODE.DONE);
		}
	}

	private void registerPlotRenderers() {
		Iterator<PropFeature> iter = getFeature().iterator();
		while (iter.hasNext()) {
			SolverFeature sf = (SolverFeature)iter.next();
			((ISolverOperation)sf.getOperation()).registerPlotWhileSolvingRenderer(this, sf);
		}
	}

	private void unregisterPlotRenderers() {
		RendererRegistry nh = (RendererRegistry) ServiceManager.INSTANCE.getService(RendererRegistry.class.getName());
		if(nh != null) {
			nh.clear();
		}
	}
	
	private boolean isStateUnchanged(SolverFeatureList sfl) {
		Iterator<PropFeature> iter = sfl.iterator();
		boolean res = true;
		while (iter.hasNext()) {
			PropFeature pf = iter.next();
			res = res && (!pf.isStateKeyChanged());
		}
		return res;
	}

	/**
	 * Compute the solution needed to solve for input param solFeature. 
	 * 
	 * The last solution found is saved in solution and returned.
	 * 
	 * @param solFeature SolverFeature that defines when the solution computing stops
	 *        
	 * @return Solution instance before applying solFeature
	 * 
	 * @throws FlException	("Solver_Sequence_not_executed") when not all previous features have been built.
	 * 
	 */
	private Solution computeSolutionBefore(SolverFeature solFeature) throws FlException {
		int firstFlag = 0;
		Solution solution = null;
		PropFeature prevProps = null;
		ISolverPropCollector[] toCollect = new ISolverPropCollector[1];
		EMap<String,PropFeature> feat = getFeature().getFeatures();
		ListIterator<Map.Entry<String,PropFeature>> feaItr = feat.listIterator();
		while (feaItr.hasNext()) {
			Map.Entry<String,PropFeature> entry = feaItr.next();
			prevProps = entry.getValue();
			// Every feature up to and including solFeature must already be built; the first
			// unbuilt one aborts with an exception.
			if (!((SolverFeature)prevProps).isBuilt()) {
				throw new FlException("Solver_Sequence_not_executed");
			}
			if (solFeature.equals(prevProps)) break;

			// Attribute features before solFeature are executed so their settings are in place for
			// the later run.
			if ( prevProps.getOperation().isAttributeOperation()) {
				((ISolverOperation)((SolverFeature)prevProps).getOperation()).execute(this, (SolverFeature)prevProps, toCollect);
			}
		}
		
		if (((ISolverOperation)solFeature.getOperation()).hasSolution()) {
			solution = ((ISolverOperation)solFeature.getOperation()).getSolution();
		}
		
		if (solution != null) {
			return solution;
		}
		
		// run backward until a feature has a solution

		prevProps = null;
		// Walks backward from solFeature toward the start; prevProps ends at the nearest feature
		// with a solution, or at the first feature if none has one.
		while (feaItr.hasPrevious()) {
			Map.Entry<String,PropFeature> entry = feaItr.previous();
			prevProps = entry.getValue();
			if (((ISolverOperation)((SolverFeature)prevProps).getOperation()).hasSolution()) {
				solution = ((ISolverOperation)((SolverFeature)prevProps).getOperation()).getSolution();
			}
			if (solution != null) {
				break;
			}
		}

		// run forward again from that feature up to solFeature, also executing attribute features before it
		
		if (prevProps == null) {
			prevProps = feaItr.next().getValue();
		}
		if (solution == null) {
			solution = new Solution();
		}
		ListIterator<Map.Entry<String,PropFeature>> feaItr2 = feat.listIterator();
		PropFeature feat2 = null;
		while (feaItr2.hasNext()) {
			feat2 = feaItr2.next().getValue();
			if (feat2.equals(prevProps)) {
				firstFlag = 1;
			}
			
			// From prevProps on every feature is executed; before it only attribute features run,
			// up to and including solFeature.
			if (firstFlag == 1 ||  feat2.getOperation().isAttributeOperation()) {
				((ISolverOperation)((SolverFeature)feat2).getOperation()).execute(this, (SolverFeature)feat2, toCollect);
				if (((ISolverOperation)((SolverFeature)feat2).getOperation()).hasSolution()) {
					solution = ((ISolverOperation)((SolverFeature)feat2).getOperation()).getSolution();
				}
			}
			if (feat2.equals(solFeature))
				break;
		}
		
		return solution;
	}

	String postLoadMigrateRecursive() {
		String res;
		SolverFeature currentFeature = getCurrentFeature();
		if(null != currentFeature) {
			res = currentFeature.tag();
		}else{
			throw new FlException("No_current_feature_assigned");
		}
		return res;
	}

	private SolverFeature findActiveFeatureBefore(SolverFeature sf) {
		EMap<String,PropFeature> feat = getFeature().getFeatures();
		// Starts at sf itself, but callers pass an inactive feature, so the first hit is at a
		// lower index. Returns null if no earlier feature is active.
		int i = getFeature().index(sf.tag());
		for (; i >= 0; i--) {
			if (feat.get(i).getValue().isActive()) {
				return (SolverFeature)feat.get(i).getValue();
			}
		}
		return null;
	}

	SolverSequence stripNumberSuffix(String solnumMarker) {
		setCurrentFeature(feature(solnumMarker));
		return this;
	}

	@Override
	public void disposeThis(boolean recursive) {
		// Only the top-level dispose detaches the study and disposes the save point model.
		if(!recursive){
			setStudy(null);
			SavePoint savePoint = getSavePoint();
			if (savePoint != null) {
				getModel().disposeSavePointModel(savePoint.getTag(), false);
			}
		}
		super.disposeThis(recursive);
	}

	@Override
	protected String doGetDefaultName() {
		return "Solver";
	}

	@Override
	protected String getOwnModel() {
		return "SolverSequence";
	}

	private void checkSolnumInRange(int solnum){
		checkSolutionInitialized();
		SolutionNative sn = getSolutionnative();
		// solnum is 1-based; getISol maps it to a pair of solution index and sub-index. Example:
		// with two sub-solutions, sub-index 2 is rejected.
		int[] iSol = sn.getISol(solnum - 1);
		int maxSubIdx = ((Solution)sn.getSolutionGen().get(iSol[0])).getSolutionCount() - 1;
		if( iSol[1] < 0 || iSol[1] > maxSubIdx )
			throw new FlException("Solnum_out_of_range");
	}
	
	private void checkSolutionInitialized(){
		if( getSolution() == null || !getSolution().isInitialized() )
			throw new FlException("Solution_not_initialized");
	}
	
	private double[] selectPart(ComplexArray z, boolean isRealPart){
		return (isRealPart) ? getRealPart(z) : getImagPart(z);
	}
	
	private double[] selectPart(ComplexArraySet z, int isol, boolean isRealPart){
		return (isRealPart) ? getRealPart(z, isol) : getImagPart(z, isol);
	}
	
	private double[] getRealPart(ComplexArray z){
		// An empty first dimension yields an empty array instead of reading data; isReal is then
		// false.
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getData() : new double[0];
		boolean isReal = defined && z.isReal();
		return takeRealValues(dMay, isReal);
	}
	
	private double[] getRealPart(ComplexArraySet z, int isol){
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getData(isol) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return takeRealValues(dMay, isReal);
	}
	
	private double[] getImagPart(ComplexArray z){
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getData(): new double[0];
		boolean isReal = defined && z.isReal();
		return takeImagValues(dMay, isReal);
	}
	
	private double[] getImagPart(ComplexArraySet z, int isol){
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getData(isol) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return takeImagValues(dMay, isReal);
	}
	
	private double[] selectPartRange(ComplexArray z, boolean isRealPart, int srcOffset, int srcLen){
		return (isRealPart) ? 
				getRealPartRange(z, srcOffset, srcLen) : 
				getImagPartRange(z, srcOffset, srcLen);
	}
	
	private double[] selectPartRange(ComplexArraySet z, int isol, boolean isRealPart, int srcOffset, int srcLen){
		return (isRealPart) ? 
				getRealPartRange(z, isol, srcOffset, srcLen) : 
					getImagPartRange(z, isol, srcOffset, srcLen);
	}
	
	private double[] getRealPartRange(ComplexArray z, int srcOffset, int srcLen){
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getData(srcOffset, srcLen) : new double[0];
		boolean isReal = defined && z.isReal();
		return takeRealValues(dMay, isReal);
	}
	
	private double[] getRealPartRange(ComplexArraySet z, int isol, int srcOffset, int srcLen){
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getData(isol, srcOffset, srcLen) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return takeRealValues(dMay, isReal);
	}
	
	private double[] getImagPartRange(ComplexArray z, int srcOffset, int srcLen){
		boolean defined = z.getDims()[0] > 0;
		double[] dMay = (defined) ? z.getData(srcOffset, srcLen) : new double[0];
		boolean isReal = defined && z.isReal();
		return takeImagValues(dMay, isReal);
	}
	
	private double[] getImagPartRange(ComplexArraySet z, int isol, int srcOffset, int srcLen){
		boolean defined = z.getDims(0)[0] > 0;
		double[] dMay = (defined) ? z.getData(isol, srcOffset, srcLen) : new double[0];
		boolean isReal = defined && z.isReal(isol);
		return takeImagValues(dMay, isReal);
	}
	
	// complex data is stored interleaved as (re, im) pairs; real data is stored as is
	private double[] takeRealValues(double[] dMay, boolean isReal){
		// Complex data of length 2n becomes n real values taken from the even positions; real or
		// empty data is returned unchanged.
		if (dMay.length == 0 || isReal) 
			return dMay;
		double[] dRes = new double[dMay.length/2];
		for (int j = 0; j < dRes.length; j++)
			dRes[j] = dMay[2*j];
		return dRes;
	}
	
	private double[] takeImagValues(double[] dMay, boolean isReal){
		if(dMay.length == 0)
			return dMay;
		double[] dRes = null;
		// Real data has zero imaginary parts, one per value; complex data gives the odd positions,
		// e.g. [1,2,3,4] gives [2,4].
		if(isReal){
			dRes = new double[dMay.length];
			for (int j = 0; j < dRes.length; j++)
				dRes[j] = 0;
		} else {
			dRes = new double[dMay.length/2];
			for (int j = 0; j < dRes.length; j++)
				dRes[j] = dMay[2*j+1];
		}
		return dRes;		
	}

	private ComplexArray createComplexArray(double dRe[], double dIm[]){
		if(dRe.length != dIm.length )
			throw new FlException("Size_of_real_part_mismatches_size_of_imaginary_part");
		// The array is complex with one dimension equal to the number of values; the data holds
		// twice that many doubles.
		int[] iaDims = new int[]{dRe.length};
		ComplexArray z = new ComplexArray(iaDims, false);
		z.setData(interleaveComplex(dRe, dIm));
		return z;
	}

	/**
	 * Produces re0, im0, re1, im1, ...; both inputs must have the same length, which
	 * createComplexArray checks.
	 */
	private double[] interleaveComplex(double dRe[], double dIm[]){
		double[] dRet = new double[2*dRe.length];
		for(int i = 0; i < dRe.length; i++){
			dRet[2*i + 0] = dRe[i];
			dRet[2*i + 1] = dIm[i];			
		}
		return dRet;				
	}
	
}
