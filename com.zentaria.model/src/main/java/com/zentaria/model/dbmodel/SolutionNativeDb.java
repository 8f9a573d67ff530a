/*
 * Keeps solver solutions for a model node as three lists of native resource handles (prims) in the
 * node's data: whole solutions, their static parts, and their blocks. Each list is bound to the
 * root's binary resource manager under numeric tags. setSolution replaces the stored solution and
 * addSolution appends one. Either can instead hold a live "active" solution in a field until
 * registerActiveSolution moves it into the lists. A solution with tag 0 gets fresh tags and has
 * its block files registered from a directory or zip archive. Index and parameter lookups span the
 * stored solutions plus the active one. Callback objects handed to each attached solution let it
 * register block files, look up natives and manage recovery copies, while load, cluster re-init
 * and dispose hooks re-attach, re-tag or detach the stored solutions.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.SOLVER_MODE;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.method.SolutionNativeMethod;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryStreamProvider;
import com.zentaria.nativemph.binary.BinaryTagsInfo;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.binary.SolutionResourceCallbacks;
import com.zentaria.nativemph.xmesh.RecoveryCallbacks;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.SolutionBlock;
import com.zentaria.nativemph.xmesh.SolutionStatic;
import com.zentaria.nativeutil.NativeObject;
import com.zentaria.nativeutil.array.NativeArray;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FailedMphAccessException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.methods.ArrayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The solution and static prim lists are index-aligned: entry i of each belongs to the same
 * solution. Removal, clearSolutionData and removeRecoverySolution keep this by acting on the same
 * index in both lists. The block prim list is a flat pool across all solutions, matched only by
 * tag.
 */
public class SolutionNativeDb extends ModelEntityDb implements SolutionNative {

	/**
	 * Only written by mute()/unmute() and read by isMuted(); it is a plain field, not part of the
	 * node data.
	 */
	private boolean muted = false;
	/**
	 * Base location for block files used by prepareSolutionResources, either a directory or a zip
	 * file path. Null means the temp dir and also turns on the file-resource flag. It is set from
	 * the model path on load from file and reset to null after each preparation pass.
	 */
	private String loadingPath = null;

	/**
	 * A solution still being filled, held outside the prim lists. nSolutions and getSolution(int)
	 * count it as one slot past the stored prims until registerActiveSolution moves it into the
	 * lists.
	 */
	private Solution activeSolution = null;
	/**
	 * Set by markForRecovery to a copy of the active solution, which is appended as the last
	 * stored prim. While it is set, that last index resolves to activeSolution, so the active one
	 * is not counted twice.
	 */
	private Solution recoverySolution = null;	
	
	protected SolutionNativeDb(Node n) {
		super(n);
	}

	@Override
	public SolutionNativeMethod method() {
		return (SolutionNativeMethod) resolveMethod();
	}

	@Override
	protected String docMarkerText() {
		return "SolutionNative";
	}

	@Override
	protected String doGetDefaultName() {
		return null;
	}

	@Override
	public String[] getPName() {
		// Array getters clone the stored array so callers cannot change the node's data through
		// the result; an unset field stays null.
		String[] pName = (String[]) node.dGet("pName");
		if (pName != null)
			pName = pName.clone();
		return pName;
	}

	@Override
	public String[] getSolnumDescriptions() {
		String[] dsc = (String[]) node.dGet("solnumDescriptions");
		if (dsc != null)
			dsc = dsc.clone();
		return dsc;
	}

	@Override
	public String[] getSolnumDescriptionsNonUnique() {
		String[] dsc = (String[]) node.dGet("solnumDescriptionsNonUnique");
		// Falls back to the unique descriptions when the non-unique list is missing or its length
		// differs. For example, 3 stored non-unique entries against 4 unique ones returns the 4
		// unique ones.
		if ((dsc == null) || (dsc.length != getSolnumDescriptions().length)) {
			return getSolnumDescriptions();
		} else {
			return dsc.clone();
		}
	}

	@Override
	public SOL_ANALYSIS_TYPES getAnalysisType() {
		return (SOL_ANALYSIS_TYPES) node.dGet("analysisType");
	}

	@Override
	public double[] getTListReal() {
		double[] tList = (double[]) node.dGet("tListReal");
		if (tList != null)
			tList = tList.clone();
		return tList;
	}

	@Override
	public double[] getTListImag() {
		double[] tList = (double[]) node.dGet("tListImag");
		if (tList != null)
			tList = tList.clone();
		return tList;
	}

	@Override
	public String[] getTransform() {
		String[] pName = (String[]) node.dGet("transform");
		if (pName != null)
			pName = pName.clone();
		return pName;
	}

	@Override
	public String getVarName() {
		return (String) node.dGet("varName");
	}

	@Override
	public String getEigenFreqDescr() {
		return (String) node.dGet("eigenFreqDescr");
	}

	@Override
	public List<NativeArray> getMatrices() {
		// Returns the stored list itself, not a copy; transferObjectOnClusterNodesThis appends to
		// it in place.
		return (List<NativeArray>) node.dGet("matrices");
	}

	@Override
	public List<NativeArray> getDotMatrices() {
		return (List<NativeArray>) node.dGet("dotMatrices");
	}

	@Override
	public boolean isLinpoint() {
		// Unboxes the stored Boolean, so an unset field throws NullPointerException.
		return (Boolean) node.dGet("linpoint");
	}

	@Override
	public String getTDescr() {
		return (String) node.dGet("tDescr");
	}

	@Override
	public String[] getLoadCases() {
		String[] lc = (String[]) node.dGet("loadCases");
		if (lc != null)
			lc = lc.clone();
		return lc;
	}

	@Override
	public void updateInfo() {
		// Transient nodes skip the info refresh entirely.
		if (getNode().isTransient()) {
			return;
		}
		// The handler is closed by try-with-resources even if the update throws.
		try (ModelDbUtil.EventQueueHandler eqh = new ModelDbUtil.EventQueueHandler(node)) {
			updateAllSolutionInfo();
		}
	}

	/** Passes all solutions to method().doUpdateInfo(..), thereby updating
	 * info fields of a SolutionNative ModelObject.
	 */
	private void updateAllSolutionInfo() {
		// Gathers every slot through getSolution(int). That includes the active solution, and
		// stored solutions not yet initialized are initialized on the way.
		int numSolutions = nSolutions();
		List<Solution> solutions = new ArrayList<Solution>();
		for (int i = 0; i < numSolutions; ++i) {
			solutions.add(getSolution(i));
		}
		method().doUpdateInfo(solutions);
	}

	@Override
	public boolean registerSolutionVars(IModel iModel, boolean doReg) {
		try {
			// History is disabled before the handler opens and re-enabled in the outer finally, so
			// it is restored even when registration throws.
			getModel().hist().disable();
			try (ModelDbUtil.EventQueueHandler eqh = new ModelDbUtil.EventQueueHandler(
					node)) {
				return method().doRegisterSolutionVars(iModel, doReg);
			}
		} finally {
			getModel().hist().enable();	
		}
	}

	@Override
	public int[] getISol(int solnum) {
		return splitSolutionIndex(solnum);
	}
	
	/*
	 * Splits the overall solution number into a 2d array, where the first index indicates the solutionNative
	 * and the second index indicates the solution number in that solNat
	 */
	private int[] splitSolutionIndex(int solnum) {
		int sequence = -1;
		int ind = 0;
		int nSol = nSolutions();
		// The first pass finds the solution whose running count first exceeds solnum. Example with
		// counts 3, 4, 2: solnum 5 gives running sums 3 then 7, so sequence is 1, and the second
		// pass subtracts 3 to give {1, 2}. solnum 9 reaches the total 9 without exceeding it, so
		// it throws.
		for (int j = 0; j < nSol;++j) {
			ind+=this.getSolution(j).getSolnumCount();
			if (solnum < ind) {
				sequence = j;
				break;
			}
		}
		if (sequence == -1) {
			throw new FlException("The_solution_number_is_invalid");
		}
		// Recomputes the preceding counts instead of keeping the running sum. A negative solnum
		// lands in sequence 0 and comes back as {0, solnum}.
		int actSolnum = solnum;
		for (int j = 0; j < sequence; ++j) {
			actSolnum -= this.getSolution(j).getSolnumCount();
		}
		return new int[]{sequence,actSolnum};
	}
	
	/**
	 * Returns the index of the solution whose parameter range holds tVal, preferring an end
	 * solution when tVal lies beyond all ranges. It throws when nothing matches, including when
	 * there are no solutions.
	 */
	private Integer findSolutionForValue(double tVal) {
		int iSol = -1;
		double sign = 1d;
		int numSolutions = nSolutions();
		if (numSolutions > 0) {
			// Try to narrow search region
			// determine ascending or descending sorting
			double[] u1 = this.getSolution(0).getParameterValues();
			// Sort direction comes from the first solution's parameter values only. Last minus
			// first above 0 means ascending; equal ends count as descending, and a single value
			// keeps ascending.
			if (u1.length > 1) {
				sign = (u1[u1.length - 1] - u1[0]) > 0d ? 1d : -1d;
			} // if
			// For descending order the roles swap: iFirst becomes the last index and iLast the
			// first.
			int iFirst = sign > 0 ? 0 : numSolutions - 1;
			int iLast = sign > 0 ? numSolutions - 1 : 0;
			// Narrow the search region to the interval [umin, umax] if tVal is outside
			if (this.getSolution(iLast).getDimension() == 2) {
				// Only the iLast solution's dimension is checked before both ends are read.
				// Example, ascending with ranges [0,1] and [1,2]: tVal 5 exceeds umax 2, so index
				// 1 is chosen; tVal -3 is below umin 0, so index 0 is chosen.
				double umax = ArrayUtil.max(this.getSolution(iLast).getParameterValues());
				double umin = ArrayUtil.min(this.getSolution(iFirst).getParameterValues());
				if (tVal > umax) {
					iSol = iLast;
				} else if (tVal < umin) {
					iSol = iFirst;
				}
			}
		}
		if (iSol == -1) {
			// Search for first match within a tight relative tolerance.
			for (int i = 0; i < numSolutions; i++) {
				if (this.getSolution(i).getDimension() == 2) {
					double umax = ArrayUtil.max(this.getSolution(i).getParameterValues());
					double umin = ArrayUtil.min(this.getSolution(i).getParameterValues());
					// Bounds are widened outward by a relative 1e-14 whatever their sign: umin 1
					// becomes 0.99999999999999 and umax -2 becomes -1.99999999999998. The first
					// 2-dimensional match wins, so the shared endpoint 1 of [0,1] and [1,2]
					// selects index 0.
					if (umin * (1.0 - (umin > 0 ? 1 : -1) * 1.0e-14) <= tVal
							&& tVal <= umax * (1.0 + (umax > 0 ? 1 : -1) * 1.0e-14)) {
						iSol = i;
						break;
					} // if
				} // if
			} // for
		} // if
		if (iSol == -1) {
			throw new FlException("Cannot_interpolate_between_different_meshes");
		} // if
		return iSol;
	}

    @Override
	public int getISol(double tVal) {
    	return findSolutionForValue(tVal);
	}

    @Override
	public void addSolution(Solution sol) {
		try {
			// Same history and handler bracket as registerSolutionVars; history is re-enabled even
			// if appending throws.
			getModel().hist().disable();
			try (ModelDbUtil.EventQueueHandler eqh = new ModelDbUtil.EventQueueHandler(
					node)) {
				appendSolution(sol);
			}
		} finally {
			// Note: The HistoryModel needs to be enabled again in any case.
			getModel().hist().enable();
		}
	}


	/**
	 * Builds a bound prim with createResourcePrim and appends it to the given list.
	 */
	private void addResourcePrim(long tag, BinaryType type, List<NativePrim> targetList,
			BinaryResourceProvider provider, NativeObject sol) {
		NativePrim p = createResourcePrim(tag, type, provider, sol);
		targetList.add(p);
	}

	private NativePrim createResourcePrim(long tag, BinaryType type,
			BinaryResourceProvider provider, NativeObject sol) {
		// Binds the native object to the manager under (type, tag, 0), lets the prim take
		// ownership through the provider, then releases the manager binding with -1. The returned
		// prim is what keeps the resource. Callers in this class obtain the tag from getNextFreeId
		// for the same type.
		NativePrim p = new NativePrim(type, tag, 0);
		provider.getManager().bindResource(type,
						tag, 0, sol);
		p.takeOwnership(provider);
		provider.getManager().releaseResource(type,
						tag, -1);
		return p;
	}

	private void appendSolution(Solution sol) {
		// Appending is refused while an active or recovery solution is held, except for the
		// recovery solution itself, which markForRecovery passes in.
		if (sol != recoverySolution && (activeSolution != null || recoverySolution != null)) {
			throw new IllegalStateException("Internal error");
		}
		// An active solution is not stored as solution or static prims. It is kept in the field
		// and attached with fresh callbacks, and only its already-tagged blocks get prims.
		if (sol != null &&  sol.isActive()) {
			activeSolution = sol;
			sol.attach(getTag(),createSolutionCallbacks(),createRecoveryCallbacks());
			registerSolutionBlocks(sol);
			updateInfo();
			return;
		}
		List<NativePrim> solutionPrims = getSolutionPrims();
		// With no stored solutions, setSolution takes over, so a first stored solution goes
		// through its replace path and resource preparation.
		if (solutionPrims.size() == 0)  {
			// needs special handling to do the file
			// resource registration
			setSolution(sol);
		} else {
			List<NativePrim> solutionStaticPrims = getSolutionStaticPrims();
			List<NativePrim> solutionBlockPrims = getSolutionBlockPrims();
			// In case sol is null, do nothing, to be
			// consistent with setSolution().
			if (sol == null)  {
				return;
			} else {
				// Sol exists
				NativePrim p = null;
				// Matches by identifying tag. A solution already present is neither re-registered
				// nor re-attached; only the multi info below is refreshed.
				for (NativePrim l : solutionPrims) {
					if (l.getNativeTag() == sol.getIdentifyingTag())
						p = l;
				}
				if (p == null) {
					final BinaryResourceProvider provider = node.getRoot().getResourceProvider();
					long tag = sol.getIdentifyingTag();
					// A non-zero tag means the manager already holds the solution, static and
					// block resources, so the prims only take ownership and nothing is bound.
					if (tag != 0) {
						// the resources to store are already registered
						p = new NativePrim(BinaryType.SOLUTION, tag,0);
						p.takeOwnership(provider);
						solutionPrims.add(p);
						p = new NativePrim(BinaryType.SOLUTION_STATIC, sol.getStaticTag(), 0);
						p.takeOwnership(provider);
						solutionStaticPrims.add(p);
						for (long blockTag : sol.getBlockTags()) {
							p = new NativePrim(BinaryType.SOLUTION_BLOCK, blockTag, 0);
							p.takeOwnership(provider);
							solutionBlockPrims.add(p);
						}
					} else {
						// Tag 0 marks a new solution. Fresh static and solution tags are set
						// before prepareSolutionResources registers the block files, then both
						// resources are bound. loadingPath is cleared so it applies to one
						// preparation only.
						long staticTag = provider.getManager().getNextFreeId(BinaryType.SOLUTION_STATIC);
						long solutionTag= provider.getManager().getNextFreeId(BinaryType.SOLUTION);
						sol.setIdentifyingTag(solutionTag);
						sol.setStaticTag(staticTag);
						prepareSolutionResources(sol);
						addResourcePrim(staticTag, BinaryType.SOLUTION_STATIC, solutionStaticPrims, provider, sol.getStatic());
						addResourcePrim(solutionTag, BinaryType.SOLUTION, solutionPrims, provider, sol);
						setLoadingPath(null);
					}
					sol.attach(getTag(), createSolutionCallbacks(),createRecoveryCallbacks());
				}
				// Unlike setSolution, appending refreshes the combined info across all solutions
				// via updateMulti rather than updateInfo.
				updateMultiInfo();
			}
		} // sol exists
	}

	/**
	 * Updates the meta-information of that SolutionNative ModelObject, that are obtained from the list of Solution objects.
	 */
	private void updateMultiInfo() {
		int numSolutions = nSolutions();
		List<Solution> solutions = new ArrayList<Solution>();
		for (int i = 0; i < numSolutions; ++i) {
			solutions.add(getSolution(i));
		}
		method().updateMulti(solutions);
	}

	@Override
	public void setLoadCases(String[] value) {
		node.dSet("loadCases", value);
	}

	@Override
	public void setTDescr(String value) {
		node.dSet("tDescr", value);
	}

	@Override
	public void setSolnumDescriptions(String[] value) {
		node.dSet("solnumDescriptions", value);
	}

	@Override
	public void setSolnumDescriptionsNonUnique(String[] value) {
		node.dSet("solnumDescriptionsNonUnique", value);
	}

	@Override
	public int nSolutions() {
		// Example: 2 stored prims plus an active solution gives 3. After markForRecovery the
		// recovery copy is the third prim and the active one is no longer added, so the count
		// stays 3.
		return this.getSolutionPrims().size()
				+ (activeSolution != null && recoverySolution == null ? 1 : 0);
	}

    @Override
    public void attachSolution(long tag) {
		// Attaches only the stored solution with this tag, and the first matching prim ends the
		// search. An unknown tag or a prim without a native is ignored.
		List<NativePrim> prims = getSolutionPrims();
		for (NativePrim p : prims) {
			if (p.getNativeTag() == tag) {
				Solution sol = (Solution) p.getNative();
				if (sol != null) {	
					sol.attach(getTag(), createSolutionCallbacks(),createRecoveryCallbacks());
				}	
				break;
			}
		}
	}

    private void attachToSolutionNatives(NativePrim p) {
    	// Asks every SolutionNative of the model, this one included, to attach the solution
    	// carrying this prim's tag. Each owner that stores it thus gets its callbacks before the
    	// solution is initialized.
    	for (SolutionNative s : getModel().getSolData().getSolutionnative()) {
    		s.attachSolution(p.getNativeTag());
    	}
    }

	@Override
	public Solution getSolution(int num) {
		List<NativePrim> prims = getSolutionPrims();
		// Index size returns the active solution when one is held. While a recovery copy is held,
		// index size-1, which is the copy's own prim, also returns the active solution.
		if ((prims.size() == num && activeSolution != null) || 
		    (prims.size()-1 == num && recoverySolution != null)) {
			return activeSolution;
		} 
		// Any other out-of-range index throws from List.get.
		NativePrim p = prims.get(num);
	    Solution s = (Solution) p.getNative();
	    // Stored solutions are initialized lazily on first access, after all owners have attached
	    // to them.
	    if (s != null && s.isInitialized() == false) {
	    	attachToSolutionNatives(p);
	    	s.initialize();
	    }
		return s;
	}

	@Override
	public void removeSolution(int num) {
		try (ModelDbUtil.EventQueueHandler eqh = new ModelDbUtil.EventQueueHandler(node)) {
			removeSolutionAt(num);
		}
	}

	private void removeSolutionAt(int num) {
		// Removal is refused while an active or recovery solution is held.
		if (activeSolution != null || recoverySolution != null) {
			throw new IllegalStateException("Internal error");
		}
		Solution sol = this.getSolution(num);
		long[] blocktags = sol.getBlockTags();
		List<NativePrim> solutionBlockPrims = getSolutionBlockPrims();
		// Block prims are removed by value, passing a new prim with the same type and tag; which
		// entry matches depends on NativePrim's equals.
		for (long tag : blocktags) {
			solutionBlockPrims.remove(new NativePrim(BinaryType.SOLUTION_BLOCK,tag,0));
		}
	    sol.detach(getTag());
	    // The solution and static entries are removed at the same index so both lists stay
	    // aligned.
	    getSolutionPrims().remove(num);
	    getSolutionStaticPrims().remove(num);
	}
	
	private void removeAllSolutions() {
		// Remove from the end so that the remaining indices stay valid
		for (int i = nSolutions() - 1; i >= 0; i--) {
			removeSolutionAt(i);
		}
	}

	private void addResourcePrimToList(List<NativePrim> list, BinaryType type,
			long tag, BinaryResourceProvider provider, NativeObject sol) {
		// Same bind, own and release sequence as createResourcePrim, then the prim is appended to
		// list.
		final NativePrim p = new NativePrim(type, tag, 0);
		provider.getManager().bindResource(type, tag, 0, sol);
		p.takeOwnership(provider);
		provider.getManager().releaseResource(type, tag, -1);
		list.add(p);
	}

	private BinaryStreamProvider createZipStreamProvider(final ZipArchive archive) {
		// All four getInputStream overloads funnel into the (File, String) form; num,
		// requestingFile and forceUncompressed do not change the result.
		return new BinaryStreamProvider() {
			// Mutable so that a reopened archive replaces the old one for all later reads through
			// this provider.
			private ZipArchive zipArchive = archive;
			
			@Override
			public InputStream getInputStream(int num, String fname) throws IOException {
				return getInputStream(null, fname);
			}

			@Override
			public InputStream getInputStream(int num, String fname, boolean forceUncompressed) throws IOException {
				return getInputStream(null, fname);
			}

			@Override
			public InputStream getInputStream(java.io.File requestingFile, String fname, boolean forceUncompressed) throws IOException {
				return getInputStream(requestingFile, fname);
			}

			@Override
			public InputStream getInputStream(java.io.File requestingFile, String fname) throws IOException {
				if (zipArchive != null) {
					try {
						// A missing entry becomes an IOException, so it takes the same
						// reopen-and-retry path as a failed read.
						if (zipArchive.getEntry(fname) == null) {
							throw new IOException("Missing zip entry '" + fname + "'.");
						}
						return zipArchive.getInputStream(fname);
					} catch (IOException ex) {
						//Reopen the archive and try only once more before giving up
						java.io.File oldZip = new java.io.File(zipArchive.getPath());
						// The archive is replaced only when its file still exists; otherwise the
						// retry runs against the same archive object.
						if (oldZip.exists()) {
							try {
								zipArchive.close();
							} catch (IOException ioexc) {} //Ignore - try to open next zip
							zipArchive = new ZipArchive(oldZip);
						}
						try {
							if (zipArchive.getEntry(fname) == null) {
								throw new IOException("Missing zip entry '" + fname + "'.");
							}
							return zipArchive.getInputStream(fname);
						} catch (IOException ioex) {
							// A second failure is wrapped in FailedMphAccessException together
							// with the current archive.
							throw new FailedMphAccessException(zipArchive, ioex);
						}
					}
				} else {
					throw new IOException("No file to read from.");
				}
			}

			@Override
			public long getSize(java.io.File requestingFile, String requestedFile) {
				// Size is 0 both when there is no archive and when the entry is absent.
				if (zipArchive == null) {
					return 0;
				}
				if (zipArchive.getEntry(requestedFile) != null) {
					return zipArchive.getEntry(requestedFile).getSize();
				} else {
					return 0;
				}
			}
		
		};
	}

    private void prepareSolutionResources(Solution sol) {
		// Each listed block file gets a new SOLUTION_BLOCK tag and prim unless the manager already
		// maps its old tag to the same file and archive. A trailing block without a file is bound
		// from memory, and the solution's block tags are updated to match.
		String basePath = loadingPath;
		// The file-resource flag is on only when no loading path is given. It goes to FileResource
		// in the argument position that registerBlockFile names deleteWhenLoaded.
		boolean createFileResource = loadingPath == null;
		final BinaryManager provider = (BinaryManager) getNode().getRoot().getBinaryManager();
		// Get number of blocks required
		final int numBlock = sol.getNumBlocks();
		// With no blocks there is nothing to register, and the requires-prepare flag is left as it
		// was.
		if (numBlock == 0) {
			return;
		}
		java.io.File zipFile = null;
		String[] files = sol.getBlockFiles();
		int numFiles = files == null ? 0 : files.length;
		String[] noZipFileArray = null;  //Either this ...
		if (numFiles > 0) {
			// Determine base path and either
			// set up array with paths for
			// file access without zip file
			String currentDir = basePath;
			// Without a loading path, block files are looked up in the temp dir, or for
			// distributed solutions in the cluster node path for index 0. In that case the flag
			// also requires the master node.
			if (currentDir == null) {
				try {
					currentDir = SystemUtil.getTempDir();
					if (sol.isDistributed()) {
						currentDir = ClusterFileUtil.getNodePath(currentDir, 0);
						createFileResource = createFileResource && ClusterFileUtil.isMasterNode(); 
					}
				} catch (IOException ex) {
					throw new FlException("Failure_reading_file");
				}
			}
			// A directory base yields one absolute path per file; any other path is treated as a
			// zip archive.
			if ((new java.io.File(currentDir)).isDirectory()) {
				noZipFileArray = new String[numFiles];
				for (int i=0; i<numFiles; ++i) {
					noZipFileArray[i] = (new java.io.File(currentDir, files[i])).getAbsolutePath();
				}
			} else {
				zipFile = new java.io.File(currentDir);
			}
			// Copy the tags
			long[] newblocktags = new long[numFiles];
			long[] oldtags = sol.getBlockTags();
			// Old tags are copied up to the shorter of the two lengths; file slots beyond the old
			// tags start at tag 0.
			for (int i=0; i<Math.min(oldtags.length, numFiles); ++i) {
				newblocktags[i] = oldtags[i];
			}
			// Set up properly named file resources to be read when needed.
			// Do not set files that have already been registered.
			// The number of blocks may exceed the number of files when the
			// last block contains not yet saved data.
			ZipArchive zipArchive = null;
			try {
				BinaryStreamProvider streamProvider = provider;
				if (zipFile != null) {
					try {
						zipArchive = new ZipArchive(zipFile);
						// if we already have the zip attached, don't make a new stream source
						if (!zipArchive.getPath().equals(provider.getZipFilePath(getModel().getModelID(), false))) {
							provider.attachMphromZipFile(zipArchive);
							streamProvider = createZipStreamProvider(zipArchive);
						}
					} catch (IOException ex) {
						throw new FlException("Failed_to_unpack_ZIP_archive");
					}
				}
				for (int i=0; i<numFiles; ++i) {
					final BinaryManager.FileResource ofr;
					long oldTag = newblocktags[i];
					long newTag = 0;
					if (zipArchive != null) {
						if (zipArchive.getEntry(files[i]) != null) {
							// A zip entry needs a new resource when the manager maps the old tag
							// to another file name or another archive. If both match, the old tag
							// is kept, and missing entries keep it too.
							if (!files[i].equals( provider.getResourceFile(BinaryType.SOLUTION_BLOCK, oldTag)) || !zipArchive.getPath().
									equals(provider.getArchive(BinaryType.SOLUTION_BLOCK, oldTag))) {
								// Not found by tag or not found by tag in corresponding archive, now create new file resource.
								newTag = provider.getNextFreeId(BinaryType.SOLUTION_BLOCK);
								ofr = new BinaryManager.FileResource(streamProvider, zipFile, files[i], 0, newTag);
							} else {
								// File resource exists - we do not need to create it here.
								ofr = null;
							}
						} else {
							ofr = null;
						}
					} else {
						// A plain file needs a new resource only when it exists and differs from
						// the manager's file for the old tag.
						if ((new java.io.File(noZipFileArray[i])).exists() &&
								!noZipFileArray[i].equals(provider.getResourceFile(BinaryType.SOLUTION_BLOCK, oldTag))) {
							newTag = provider.getNextFreeId(BinaryType.SOLUTION_BLOCK);
							ofr = new BinaryManager.FileResource(
									noZipFileArray[i], 0, createFileResource, newTag);
						} else {
							// File resource exists - we do not need to create it here.
							ofr = null;
						}
					}
					if (ofr != null) {
						// Register with new tag
						newblocktags[i]=newTag;
						// The new resource is provided under the new tag, a block prim takes
						// ownership of it, and newblocktags records the change for setBlocks
						// below.
						provider.provideResource(
									BinaryType.SOLUTION_BLOCK, newTag,
									null, 0, ofr, null, false);
						final NativePrim p = new NativePrim(BinaryType.SOLUTION_BLOCK, newTag,0);
						p.takeOwnership(node.getRoot().getResourceProvider());
						getSolutionBlockPrims().add(p);
					}
				}
			} finally {
				// The zip stream provider created above holds this same archive; its read path
				// reopens the archive from the file path when a read fails after this close.
				if (zipArchive != null) {
					try {
						zipArchive.close();
					} catch (IOException ex) {
						// Ignore
					}
				}
			}
			// Attach the block tags
			sol.setBlocks(newblocktags, files);
		}
		// Example: 3 blocks but 2 files means block index 2 has no file, so it gets a fresh tag
		// and is bound from memory via addResourcePrim.
		if (numBlock > numFiles) {
			// The last solution block contains not yet
			// saved data. Create file handle.
			BinaryResourceProvider provider2 = node.getRoot().getResourceProvider();
			long tag = provider.getNextFreeId(BinaryType.SOLUTION_BLOCK);
			addResourcePrim(
					tag, BinaryType.SOLUTION_BLOCK,
					getSolutionBlockPrims(), provider2,
					sol.getBlock(numBlock-1));
			sol.setBlockTag(numBlock-1, tag);
		}
		// Clearing the flag means postLoadInitializeThis no longer prepares this solution on
		// requiresPrepare alone.
		sol.setRequiresPrepare(false);
	}

	private void registerSolutionBlocks(Solution sol) {
		// Only creates owning prims for block tags the solution already carries; nothing is bound,
		// so this relies on the manager already holding each tag.
		List<NativePrim> solutionBlockPrims = getSolutionBlockPrims();
		final BinaryResourceProvider provider = node.getRoot().getResourceProvider();
		for (long l : sol.getBlockTags()) {
			NativePrim p = new NativePrim(BinaryType.SOLUTION_BLOCK, l, 0);
			p.takeOwnership(provider);
			solutionBlockPrims.add(p);
		}
	}

	@Override
	public void setSolution(Solution sol) {
		// Same guard as appendSolution: only the recovery solution may be set while an active or
		// recovery solution is held.
		if (sol != recoverySolution && (activeSolution != null || recoverySolution != null)) {
			throw new IllegalStateException("Internal error");
		}
		List<NativePrim> solutionPrims = this.getSolutionPrims();
		List<NativePrim> solutionStaticPrims = this.getSolutionStaticPrims();
		// In case sol is null, remove old and write empty info
		if (sol == null) {
			removeAllSolutions();
			method().createEmptyInfo();
		} else if (solutionPrims.size() > 1) {
			// Replacing is only defined for at most one stored solution; more than one throws.
			throw new FlException("Internal_error_in_solution_native:_setSolution(sol)");
		} else if (sol.isActive()) {
			// removeAllSolutions runs before activeSolution is assigned, because removeSolutionAt
			// refuses to run while an active solution is held.
			removeAllSolutions();
			activeSolution = sol;
			sol.attach(getTag(), createSolutionCallbacks(),createRecoveryCallbacks());
			registerSolutionBlocks(sol);
			updateInfo();
		} else {
			// In case the prim is already set with the same sol, do nothing
			if  (solutionPrims.size() == 1 && this.getSolution(0).getIdentifyingTag() == sol.getIdentifyingTag()) {
				// Same identifying tag as the single stored solution: nothing is re-registered or
				// re-attached, and only the info is refreshed.
				updateInfo();
				return;
			}
			if (solutionPrims.size() == 1) {
				removeAllSolutions();
			}
			// From here the single old solution, if any, has been removed, so the new prims become
			// index 0 in both aligned lists.
			final BinaryResourceProvider provider = node.getRoot().getResourceProvider();
			long tag = sol.getIdentifyingTag();
			// if the tag is zero, then these are new resources; otherwise they already exist
			if (tag == 0) {
				// Tags are assigned and block resources prepared before binding, so the solution
				// is bound already carrying its final tags.
				long staticTag = provider.getManager().getNextFreeId(BinaryType.SOLUTION_STATIC);
				long solutionTag= provider.getManager().getNextFreeId(BinaryType.SOLUTION);
				sol.setIdentifyingTag(solutionTag);
				sol.setStaticTag(staticTag);
				prepareSolutionResources(sol);
				addResourcePrimToList(solutionStaticPrims, BinaryType.SOLUTION_STATIC, staticTag, provider, sol.getStatic());
				addResourcePrimToList(solutionPrims, BinaryType.SOLUTION, solutionTag, provider, sol);
				setLoadingPath(null);
			} else {
				// Existing resources: prims take ownership of the solution, static and each block
				// tag without binding anything.
				NativePrim p = new NativePrim(BinaryType.SOLUTION, tag,0);
				p.takeOwnership(provider);
				solutionPrims.add(p);
				p = new NativePrim(BinaryType.SOLUTION_STATIC, sol.getStaticTag(), 0);
				p.takeOwnership(provider);
				solutionStaticPrims.add(p);
				registerSolutionBlocks(sol);
			}
			// Each attach gets fresh callback objects that refer back to this entity.
			sol.attach(getTag(), createSolutionCallbacks(),createRecoveryCallbacks());
			updateInfo();
		}
	}
	
	/**
	 * Recovery needs a non-transient node, the master node when running on a cluster, the global
	 * recovery setting and the model's permission.
	 */
	private boolean isRecoveryEnabled() {	
 		Model model = getModel();
		return !getNode().isTransient() && (!SystemUtil.isCluster() || ClusterFileUtil.isMasterNode()) && 
				ModelInternalUtil.useRecovery() && model.allowsRecovery();
	}

	private RecoveryCallbacks createRecoveryCallbacks () {
		return new RecoveryCallbacks() {

			@Override
			public boolean isOwner(Object handle) {
				if (getModel() == handle) {
					return true;
				}
				return false;
			}

			@Override
			public String getRecoveryDir() {
				// Returns null when recovery is not enabled, for instance on a cluster worker
				// node.
				if (!isRecoveryEnabled()) {
					return null;
				}
				return getModel().getRecoveryDir();
			}

			@Override
			public boolean isRecoveryAllowed() {
				Model model = getModel();
				return !getNode().isTransient() && ModelInternalUtil.useRecovery() &&
						model.allowsRecovery();
			}	
		};
	}
			
	/**
	 * Any other type yields null, which getNative and getResourceFile turn into a null result.
	 */
	private List<NativePrim> getPrimsByType(BinaryType type) {
		if (type.equals(BinaryType.SOLUTION)) {
			return getSolutionPrims();
		} else if (type.equals(BinaryType.SOLUTION_BLOCK)) {
			return getSolutionBlockPrims();
		} else if (type.equals(BinaryType.SOLUTION_STATIC)) {		
			return getSolutionStaticPrims();
		} else {
			return null;
		}
	}

	/**
	 * Registers only the solution and static resources; block prims are untouched. A registered
	 * solution gets prims only when its identifying tag is not already listed, and an unregistered
	 * one gets new tags and bound resources.
	 */
	private void registerSolutionResources(Solution sol) {
		final BinaryManager binaryManager = (BinaryManager) node.getRoot().getBinaryManager();
		final BinaryResourceProvider provider = node.getRoot().getResourceProvider();
		List<NativePrim> solutionPrims = getSolutionPrims();
		List<NativePrim> solutionStaticPrims = getSolutionStaticPrims();
		if (sol.isRegistered()) {
			// The resources already exist; only add the prims that are missing.
			NativePrim p = null;
			for (NativePrim l : solutionPrims) {
				if (l.getNativeTag() == sol.getIdentifyingTag()) {
					p = l;
				}
			}						
			if (p == null) {						
				p = new NativePrim(BinaryType.SOLUTION, sol.getIdentifyingTag(),0);
				p.takeOwnership(provider);
				solutionPrims.add(p);
				p = new NativePrim(BinaryType.SOLUTION_STATIC, sol.getStaticTag(), 0);
				p.takeOwnership(provider);
				solutionStaticPrims.add(p);
			}				
		} else {
			long staticTag = binaryManager.getNextFreeId(BinaryType.SOLUTION_STATIC);
			long solutionTag = binaryManager.getNextFreeId(BinaryType.SOLUTION);
			sol.setIdentifyingTag(solutionTag);
			sol.setStaticTag(staticTag);
			addResourcePrimToList(solutionStaticPrims, BinaryType.SOLUTION_STATIC, staticTag, provider, sol.getStatic());
			addResourcePrimToList(solutionPrims, BinaryType.SOLUTION, solutionTag, provider, sol);
		}
	}

	private SolutionResourceCallbacks createSolutionCallbacks () {
		return new SolutionResourceCallbacks() {

			@Override
			public boolean isOwner(Object handle) {
				if (getModel() == handle) {
					return true;
				}
				return false;
			}

			@Override
			public boolean isSolverRunning() {
				// True as soon as any solver sequence of the model is in RUNNING mode.
				for (SolverSequence seq : getModel().sol()) {
					if (seq.getSolverMode().equals(SOLVER_MODE.RUNNING)) return true;
				}
				return false;
			}

			// Provides the file as a block resource under the caller's tag and adds an owning
			// block prim. With recovery enabled, it also locks the resource and records its key in
			// the stored model's recovery resources, once per key.
			@Override
			public void registerBlockFile(String fzFile, long tag, boolean deleteWhenLoaded){
				final BinaryManager provider = (BinaryManager) getNode().getRoot().getBinaryManager();
				final BinaryManager.FileResource ofr = 
						new BinaryManager.FileResource(fzFile, 0, deleteWhenLoaded, tag);
				provider.provideResource(BinaryType.SOLUTION_BLOCK, tag, null, 0, ofr, null, false);
				final NativePrim p = new NativePrim(BinaryType.SOLUTION_BLOCK, tag,0);
				p.takeOwnership(node.getRoot().getResourceProvider());
				getSolutionBlockPrims().add(p);
				if (isRecoveryEnabled()) {
					BinaryManager.ResourceKey tag2 = new BinaryManager.ResourceKey(tag, BinaryType.SOLUTION_BLOCK);
					Collection tags2Keep = ((ModelManager)ModelInternalUtil.getModelManager())
							.getStoredModel(getModel()).getRecoveryData().getBinaryResources();
					// Do nothing if the resource has already been registered. 
					if (tags2Keep.contains(tag2)) {
						return;
					}
					provider.lockResource(BinaryType.SOLUTION_BLOCK, tag);
					tags2Keep.add(tag2);
				}	
			}

			@Override	
	        public NativeObject getNative(BinaryType type, long tag) {
				NativeObject nat = null;
				List<NativePrim> l = getPrimsByType(type);
				if (l == null)
					return null;
				final BinaryManager binaryManager = (BinaryManager) getNode().getRoot().getBinaryManager();
				try {
					// Auto-release is switched off while the prim's native is fetched and switched
					// back on in finally, even when the lookup throws.
					binaryManager.setAllowAutoRelease(false);
					for (NativePrim i : l) {
						if (tag == i.getNativeTag()) {
							nat = (NativeObject) i.getNative();
							break;
						}
					}
					return nat;
				} finally {
					binaryManager.setAllowAutoRelease(true);
				}
			}

			@Override
			public long getNextFreeId(BinaryType type) {
				final BinaryManager provider = (BinaryManager) getNode().getRoot().getBinaryManager();
				return provider.getNextFreeId(type);
			}

			@Override
			public void removeBlocks(long[] tags) {
				final List<NativePrim> l = getSolutionBlockPrims();
				final boolean recoveryEnabled = isRecoveryEnabled();
				// Iterates from the end so removing an entry does not shift indices still to be
				// visited.
				for (int i=l.size()-1; i>=0; i--) {
					removeBlockIfListed(tags, i, l, recoveryEnabled);
				}
			}

			@Override
			public void removeBlock(long[] tags, int targetBlock) {
				// targetBlock indexes the block prim list, not the solution's own block numbering;
				// the prim there is removed only if its tag is in tags.
				final List<NativePrim> l = getSolutionBlockPrims();
				final boolean recoveryEnabled = isRecoveryEnabled();	
				removeBlockIfListed(tags, targetBlock, l, recoveryEnabled);
			}
			
			private void removeBlockIfListed(long[] tags, int targetBlock, List<NativePrim> l, boolean recoveryEnabled) {		
				long tag = l.get(targetBlock).getNativeTag();
				if (ArrayUtil.contains(tags, tag)) {
					l.remove(targetBlock);
					// Without recovery only the prim is dropped; with it, the resource is also
					// removed from the stored model's recovery data.
					if (!recoveryEnabled) {
						return;
					}
					BinaryFileHandle provider = getNode().getRoot().getBinaryManager();
					((ModelManager)ModelInternalUtil.getModelManager()).getStoredModel(getModel())
							.getRecoveryData().removeResource(provider,BinaryType.SOLUTION_BLOCK, tag);	
				}
			}
			
			/** Delivers the file name of the resource that corresponds to a
			 * specific tag.
			 */
			@Override			
			public String getResourceFile(BinaryType type, long tag) {
				String s = null;
				List<NativePrim> l = getPrimsByType(type);
				if (l == null)
					return null;
				final BinaryManager binaryManager = (BinaryManager)
						getNode().getRoot().getBinaryManager();
				// Answers only for tags owned by this entity; the file name itself comes from the
				// manager.
				for (NativePrim i : l) {
					if (tag == i.getNativeTag()) {
						s = binaryManager.getResourceFile(type, tag);
						break;
					}
				}
				return s;
			}

			@Override
			public void addSolutionBlock(long tag, SolutionBlock block) {
				final BinaryResourceProvider provider = node.getRoot().getResourceProvider();
				addResourcePrim(tag, BinaryType.SOLUTION_BLOCK,
						getSolutionBlockPrims(), provider, block);
			}

			@Override
			public void unloadResource(BinaryType type, long tag) {
				final BinaryManager binaryManager = (BinaryManager)
						getNode().getRoot().getBinaryManager();
				binaryManager.unloadResource(type, tag);
			}

			@Override
			public void registerActiveSolution() {
				// Moves the active solution into the stored prims. Once the field is null,
				// nSolutions counts it through its prim instead of the extra slot.
				registerSolutionResources(activeSolution);
				activeSolution = null;
			}

			@Override
			public void removeRecoverySolution(long oldTag, long newTag) {
				List<NativePrim> solutionPrims = getSolutionPrims();
				List<NativePrim> solutionStaticPrims = getSolutionStaticPrims();
				// Removes the first prim with oldTag from both aligned lists at the same index;
				// recoverySolution is cleared whether or not a match was found.
				for (int i=0;i<solutionPrims.size();++i) {
					if (oldTag == solutionPrims.get(i).getNativeTag()) {
						solutionPrims.remove(i);
						solutionStaticPrims.remove(i);
						break;
					}
				}
				recoverySolution = null;					
			}
								
			@Override
			public Solution getRecoverySolution() {
				return recoverySolution;
			}

			@Override
			public void createDummySolution() {
				// Binds a new empty solution and its static part under fresh tags and releases
				// both immediately; no prim is kept. The release uses 0 where createResourcePrim
				// uses -1.
				final BinaryManager binaryManager = (BinaryManager) node.getRoot().getBinaryManager();
				// Create empty dummy solution.
				Solution sol = new Solution();
				long staticTag = binaryManager.getNextFreeId(BinaryType.SOLUTION_STATIC);
				long solutionTag = binaryManager.getNextFreeId(BinaryType.SOLUTION);
				binaryManager.bindResource(BinaryType.SOLUTION_STATIC, staticTag, 0, sol.getStatic());
				binaryManager.bindResource(BinaryType.SOLUTION, solutionTag, 0, sol);
				binaryManager.releaseResource(BinaryType.SOLUTION_STATIC, staticTag, 0);
				binaryManager.releaseResource(BinaryType.SOLUTION, solutionTag, 0);
			}

			@Override
			public String getSequenceTags() {
				String sqnr = "";
				final Model m = getModel();
				// Joins with ", " the tags of sequences whose solution native has this node's tag,
				// for example "s1, s2"; with none it returns an empty string.
				for (SolverSequence sq : m.sol()) {
					if (sq.getSolutionnative() != null
						&& sq.getSolutionnative().getTag().equals(node.getTag())) {
						if (sqnr.length() > 0) {
							sqnr += ", ";
						}
						sqnr += sq.getTag();
					}
				}
				return sqnr;
			}
		};
	}

	/**
	 * Returns the node's live list, so additions and removals here change the node data directly.
	 */
	private List<NativePrim> getSolutionPrims() {
		return (List<NativePrim>) node.dGet("solution");
	}

	private List<NativePrim> getSolutionBlockPrims() {
		return (List<NativePrim>) node.dGet("solutionBlock");
	}

	private List<NativePrim> getSolutionStaticPrims() {
		return (List<NativePrim>) node.dGet("solutionStatic");
	}

	@Override
	public Solution getSolution() {
		// The active solution takes precedence; otherwise the last stored one is returned, or null
		// when none is stored.
		if (this.activeSolution != null) {
			return this.activeSolution;
		}
		List<NativePrim> solPrim = getSolutionPrims();
		if (solPrim.size() == 0) {
			return null;
		} else {
			// return last occupied position
			return getSolution(solPrim.size()-1);
		}
	}

	@Override
	public int[] getDefaultSolnum(boolean allSolutions) {
		return method().getDefaultSolnum(allSolutions);
	}

	@Override
	public String[] getDescription(String[] value) {
		return method().getDescription(value);
	}

	@Override
	public String getDescription(boolean flag, String[] value) {
		return getDescription(flag, value, true);
	}

	@Override
	public String getDescription(boolean flag, String[] value, boolean flag2) {
		return method().getDescription(flag, value, flag2);
	}

	@Override
	public void setAnalysisType(SOL_ANALYSIS_TYPES value) {
		node.dSet("analysisType", value);
	}

	@Override
	public void updateInfo(SolutionNative sn) {
		method().updateInfo(sn);
	}

	@Override
	public void setUnit(String[] value) {
		node.dSet("unit", value);
	}

	@Override
	public void setLinpoint(boolean value) {
		node.dSet("linpoint", value);
	}

	@Override
	public void setEigenFreqDescr(String value) {
		node.dSet("eigenFreqDescr", value);
	}

	@Override
	public void setVarName(String value) {
		node.dSet("varName", value);
	}

	@Override
	public void setTransform(String[] value) {
		node.dSet("transform", value);
	}

	@Override
	public int getCounter() {
		// Unboxes the stored Integer, so an unset counter throws NullPointerException.
		return (Integer) node.dGet("counter");
	}

	@Override
	public void setCounter(int value) {
		node.dSet("counter", value);
	}

	@Override
	public void setTListImag(double[] value) {
		node.dSet("tListImag", value);
	}

	@Override
	public void setTListReal(double[] value) {
		node.dSet("tListReal", value);
	}

	@Override
	public int[] getPlistContMap() {
		int[] map = (int[]) node.dGet("plistContMap");
		// Unset yields a new empty array; a set value is returned without cloning, unlike the
		// other array getters.
		return map != null ? map : new int[0];
	}

	@Override
	public void setPlistContMap(int[] value) {
		node.dSet("plistContMap", value);
	}

	@Override
	public void setPName(String[] value) {
		node.dSet("pName", value);
	}

	@Override
	public String[] getUnit() {
		String[] s = (String[])node.dGet("unit");
		if (s != null)
			s = s.clone();
		return s;
	}

	@Override
	public void mute() {
		muted = true;
	}

	@Override
	public void unmute() {
		muted = false;
	}

	@Override
	public boolean isMuted() {
		return muted;
	}

	@Override
	public void setLoadingPath(String value) {
		loadingPath = value;
	}
	
	@Override
	protected void postLoadInitializeThis(boolean loadedFromFile) {
		super.postLoadInitializeThis(loadedFromFile);
		// Block files of a model loaded from file are resolved against the model path, either as a
		// directory or as a zip archive.
		if (loadedFromFile) {
			setLoadingPath(getModel().getModelPath());
		}
		BinaryFileHandle provider = getNode().getRoot().getBinaryManager();
		List<NativePrim> l = getSolutionPrims();
		for (int i=0; i<l.size();++i) {
			NativePrim pprim = l.get(i);
			Solution sol = (Solution) pprim.getNative();
			// All owners attach before initialize, the same order getSolution(int) uses.
			attachToSolutionNatives(pprim);
			sol.initialize();
			// Determine if setup needs to be done
			long[] tag = sol.getBlockTags();
			// Check consistency with Model
			boolean mustPrepare = loadedFromFile ||
					(sol.getNumBlocks() > 0 && (tag.length == 0 || tag[0] == 0)) ||
					sol.getNumBlocks() > sol.getBlockFiles().length;
			// Preparation is needed after a file load, when blocks exist but the first tag is
			// missing or 0, or when there are more blocks than files. It is also needed when the
			// solution itself asks. Example: 2 blocks with tags {0, 0} triggers it.
			mustPrepare = mustPrepare || sol.requiresPrepare();
			if (mustPrepare) {
				prepareSolutionResources(sol);
				// Only solutions with an assigned tag are invalidated; the false argument here
				// differs from the true passed in reInitializeThis.
				if (sol.getIdentifyingTag() != 0) {
					// Invalidate the stored resource so that its data is reloaded.
					provider.invalidateFileResource(
						BinaryType.SOLUTION, sol.getIdentifyingTag(), false);
				}
			}
		}
		setLoadingPath(null);
		if (loadedFromFile) {
			// Initializes info fields
			updateAllSolutionInfo();
			// Touches the solution info of each sequence whose solution native is this very
			// object, compared by identity.
			for (SolverSequence seq : getModel().sol()) {
				if (seq.getSolutionnative() == this) {
					seq.getSolutioninfo().touch();
				}
			}
		}
	}

    @Override
	protected void reInitializeThis(ReInitInfo reInitInfo) {
        // Re-init is refused while an active or recovery solution is held.
        if (activeSolution != null || recoverySolution != null) {
            throw new IllegalStateException("Internal error");
        }
		super.reInitializeThis(reInitInfo);
		// Only cluster worker nodes continue; single-process runs and the master node return after
		// the base re-init.
		if (!SystemUtil.isCluster() || ClusterFileUtil.isMasterNode()) {
			return;
		}
		final BinaryFileHandle provider = getNode().getRoot().getBinaryManager();
		Map tagMap = provider.getReverseKeyMap();
		List<NativePrim> solprims = getSolutionPrims();
		List<NativePrim> staticprims = getSolutionStaticPrims();
		// The first pass gives the model to solutions whose resource is already in memory; the
		// rest are skipped as partly delivered.
		for (NativePrim p : solprims) {
			boolean b = provider.isResourceInMemory(p.getType(), p.getNativeTag());
			if (!b) {
				// Partly delivered data, skip
				continue;
			}
			Solution sol = (Solution) p.getNative();
			if (sol != null) {
				sol.setModel(getModel());
			}
		}
		// The second pass attaches and initializes each solution, then restores its static tag
		// from the aligned static list. It also remaps block tags through the manager's reverse
		// key map, leaving a block unchanged when its tag has no mapping.
		for (int i=0; i<solprims.size();++i) {
			NativePrim pprim = solprims.get(i);
			Solution sol = (Solution) pprim.getNative();
			if (sol != null) {
				attachToSolutionNatives(pprim);
				sol.initialize(); // Call before setting blocks + static
				sol.setStaticTag(staticprims.get(i).getNativeTag());
				long[] blocktags = sol.getBlockTags();
				String[] files = sol.getBlockFiles();
				for (int j=0; j<blocktags.length; ++j) {
					BinaryManager.ResourceKey tag = (BinaryManager.ResourceKey) tagMap.get(
							new BinaryManager.ResourceKey(blocktags[j], BinaryType.SOLUTION_BLOCK));
					// May be null
					if (tag != null)
						sol.assignBlock(j, tag.getTag(), files[j]);
				} // block tags j
				if (sol.getIdentifyingTag() != 0) {
					// Invalidate the stored resource so that its data is reloaded.
					provider.invalidateFileResource(
						BinaryType.SOLUTION, sol.getIdentifyingTag(), true);
				}
			} // if prim is not null
		} // sol tags i
	}

    @Override
	protected void disposeThis() {
		// Detaches stored solutions whose resource is in memory, then the recovery and active
		// solutions, before the base disposal. Both fields are nulled afterwards.
		List<NativePrim> solprims = getSolutionPrims();

		if (solprims != null) {
			final BinaryFileHandle provider = getNode().getRoot().getBinaryManager();
			// handle the solutions
			for (NativePrim p : solprims) {
				boolean b = provider.isResourceInMemory(p.getType(), p.getNativeTag());
				if (!b) {
					// Partly delivered data, skip
					continue;
				}
				Solution sol = (Solution) p.getNative();
				if (sol != null)
					sol.detach(getTag());
			}
		}
		if (recoverySolution != null) {
			recoverySolution.detach(getTag());
			recoverySolution = null;
		}
		if (activeSolution != null) {
			activeSolution.detach(getTag());
			activeSolution = null;
		}
		super.disposeThis();
	}

	/**
	 * Replaces each stored solution with a fresh copy under a new SOLUTION tag: the old one is
	 * detached, the new one attached and bound, the content transferred, and the prim swapped in
	 * place. Static and block lists are not changed, and the method is refused while an active or
	 * recovery solution is held.
	 */
	public void makeSolutionCopiesForTestRun() {
		if (activeSolution != null || recoverySolution != null) {
			 throw new IllegalStateException("Internal error");
		}
		List<NativePrim> solprims = getSolutionPrims();
		if (solprims != null) {
			final BinaryManager provider = (BinaryManager) getNode().getRoot().getBinaryManager();
			final BinaryResourceProvider nativeProvider = node.getRoot().getResourceProvider();
			for (int p = 0; p < solprims.size(); p++) {
				// Replace the current solution with a new copy.
				Solution sol = (Solution) solprims.get(p).getNative();
				sol.detach(getTag());  // Unbind current solution. 
				Solution solCopy = new Solution();
				solCopy.attach(getTag(), createSolutionCallbacks(),createRecoveryCallbacks());
				long solTag = provider.getNextFreeId(BinaryType.SOLUTION);
				NativePrim primcpy = createResourcePrim(solTag, BinaryType.SOLUTION, nativeProvider, solCopy);
				sol.transferTo(solCopy);
				solprims.set(p, primcpy);
			}
		}
	}
	
	@Override
	protected void transferObjectOnClusterNodesThis(Model model) {
		super.transferObjectOnClusterNodesThis(model);
		// Looks up the node at this node's model path in the given model's tree. When it holds a
		// SolutionNative, its matrices and dot matrices are appended to this entity's lists, not
		// substituted for them.
		Node masterNode = model.getNode().getRoot().parseRef(node.getModelPath());
		// If there is a corresponding solution object, transfer the matrices. 
		if (masterNode != null && masterNode.getObjectEntity() instanceof SolutionNative) {
			SolutionNative solMaster = (SolutionNative) masterNode.getObjectEntity();
			this.getMatrices().addAll(solMaster.getMatrices());
			this.getDotMatrices().addAll(solMaster.getDotMatrices());
		}
	}

	@Override
	public void getBinaryTagsInfo(BinaryTagsInfo tagsInfo) {
		// Collects tags from all three prim lists; an active solution appears only through its
		// block prims.
		for (NativePrim p : getSolutionPrims()) {
			tagsInfo.solutionTags.add(p.getNativeTag());
		}
		for (NativePrim p : getSolutionStaticPrims()) {
			tagsInfo.solutionStaticTags.add(p.getNativeTag());
		}
		for (NativePrim p : getSolutionBlockPrims()) {
			tagsInfo.solutionBlockTags.add(p.getNativeTag());
		}
	}

	@Override
	public void clearSolutionData() {
		// Clear any solution blocks before copying.
		getSolutionBlockPrims().clear();
		// Grab source solution
		List<NativePrim> solPrims = getSolutionPrims();
		List<NativePrim> solStaticPrims = getSolutionStaticPrims();
		final BinaryResourceProvider provider = node.getRoot().getResourceProvider();
		final BinaryFileHandle binaryManager = node.getRoot().getBinaryManager();
		// nSolutions is re-read on each pass. Each solution is copied into a new Solution and the
		// original detached. The copy's static part and the copy itself are then bound under fresh
		// tags that replace the prims at the same index.
		for (int pos = 0; pos < nSolutions(); pos++) {
			Solution sol = getSolution(pos);
			if (sol == null) {
				continue;
			}
			// Create a copy of the Solution.
			Solution dummy = new Solution();
			sol.copyTo(dummy);
			sol.detach(getTag());
			// Create new Static and cache resources.
			// Register new staticPrim
			SolutionStatic staticDummyCopy = dummy.getStatic();
			long tag3 = binaryManager.getNextFreeId(BinaryType.SOLUTION_STATIC);
			solStaticPrims.set(pos,
					createResourcePrim(tag3, BinaryType.SOLUTION_STATIC,
							provider, staticDummyCopy));
			// Attach the newly created staticDummyCopy
			dummy.setStaticTag(tag3);
			// Register solPrim
			long tag2 = binaryManager.getNextFreeId(BinaryType.SOLUTION);
			solPrims.set(pos,
					createResourcePrim(tag2, BinaryType.SOLUTION,
							provider, dummy));
		} // for n
	}

	@Override
	public Solution getDeepCopySolution() throws IOException {
		// Refused while an active or recovery solution is held.
		if (activeSolution != null || recoverySolution != null) {
			 throw new IllegalStateException("Internal error");
		}
		Solution sol = getSolution();
		BinaryManager provider = (BinaryManager) getNode().getRoot().getBinaryManager();
		// Both resources are unloaded before copies of them are read back from disk with
		// getResourceCopyFromDisk.
		provider.unloadResource(BinaryType.SOLUTION_STATIC, sol.getStaticTag());
		provider.unloadResource(BinaryType.SOLUTION, sol.getIdentifyingTag());
		SolutionStatic staticDummy = null;
		Solution copyDummy = null;
		staticDummy = (SolutionStatic) provider.getResourceCopyFromDisk(BinaryType.SOLUTION_STATIC, sol.getStaticTag(), 0, 0);
		copyDummy = (Solution) provider.getResourceCopyFromDisk(BinaryType.SOLUTION, sol.getIdentifyingTag(), 0, 0);
		// Complete deep copy without pointing to any original.
		copyDummy.initialize();
		// Zero tags make setSolution and appendSolution treat the copy as new, assigning fresh
		// tags and preparing its blocks.
		copyDummy.setIdentifyingTag(0L);
		copyDummy.setStaticTag(0L);
		copyDummy.setStatic(staticDummy);
		return copyDummy;
	}

	@Override
	public void setMpfParams(boolean hasParams) {
		node.dSet("hasMpfParams", hasParams);
	}

	@Override
	public boolean hasMpfParams() {
		// Unboxes the stored Boolean, so an unset flag throws NullPointerException.
		return (Boolean) node.dGet("hasMpfParams");
	}

	@Override
	public void markForRecovery() {
		// Acts only while a solution is active. The recovery copy, or an empty Solution when none
		// is produced, is appended through addSolution, whose guard accepts it because it is the
		// recovery solution. While the copy is held, nSolutions and getSolution(int) map its slot
		// to the active solution.
		if (activeSolution !=  null) {
			recoverySolution = activeSolution.createRecoveryCopy();
			if (recoverySolution == null) {
				recoverySolution = new Solution();
			}
			addSolution(recoverySolution);
		}
	}
}
