// Stand-in for the solver's native solution.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.xmesh;

import com.zentaria.nativemph.binary.SolutionResourceCallbacks;
import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.BlockDeserializer;
import com.zentaria.nativeutil.BlockSerializer;
import com.zentaria.nativeutil.FlSerializable;
import com.zentaria.nativeutil.NativeBlockSerialization;
import com.zentaria.nativeutil.NativeObject;
import com.zentaria.nativeutil.SolutionData;
import com.zentaria.nativeutil.SolutionVectors;
import com.zentaria.nativeutil.array.ComplexArray;
import com.zentaria.nativeutil.array.NativeArray;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.interfaces.IUnitConverter;

public class Solution implements NativeObject, FlSerializable {
	// an empty solution: no blocks, data sets, parameters or times
	private boolean active;
	private String[] blockFiles = new String[0];
	private long[] blockIds = new long[0];
	private long[] blockTags = new long[0];
	private AfterBuildData buildData;
	private String clusterStorage;
	private String configurationString;
	private long[] dataSetIds = new long[0];
	private int dimension;
	private boolean distributed;
	private String eigenFreqDescr;
	private String filePath;
	private long identifyingTag;
	private double[] imagTList = new double[0];
	private AfterBuildData info;
	private boolean initialized;
	private boolean linpoint;
	private String[] loadCases = new String[0];
	private MatrixData matrixData;
	private Object model;
	private String mpfParams;
	private int nType;
	private String name;
	private int numBlocks;
	private int numComponents;
	private int numSolutions;
	private String[] pNames = new String[0];
	private String[] pUnits = new String[0];
	private double[] pVals = new double[0];
	private double[] paramImag = new double[0];
	private double[] paramReal = new double[0];
	private double[] parameterValues = new double[0];
	private Properties properties = new Properties();
	private boolean registered;
	private boolean requiresPrepare;
	private String romConfig;
	private int selectionKind;
	private int solNum;
	private int solnumCount;
	private int solutionCount;
	private SolutionData solutionData;
	private SolutionStatic staticValue;
	private String staticEntryName;
	private SolutionStatic staticSolution;
	private long staticTag;
	// a solution in one process keeps all of it
	private String storage = "all";
	private String storageType;
	private String storeMode;
	private String tDescr;
	private double[] tListImag = new double[0];
	private double[] tListReal = new double[0];
	private String[] transform = new String[0];
	private String[] units = new String[0];
	private boolean valid;
	private String varName;

	/**
	 * Runs a solver request (an action with its settings) into this solution. A solve gives valid
	 * solutions of no values (nothing is computed), so that what reads the solution finds them:
	 * a stationary solve one, a sweep one per tuple of its parameters' values that its sweep type gives (the values
	 * by their index, "sparse", or all their combinations; a solution's values are a tuple, a value of each parameter),
	 * a time-dependent solve one per output time, an eigenvalue solve one per eigenvalue asked for
	 * (each 0, with its frequency as the transform's value), under a sweep of its own each of them at each of the
	 * sweep's tuples. Each of them is a row of the tables of the probes that
	 * the solving step selects (SolutionProbes).
	 */
	public void execute(com.zentaria.nativeutil.PropertyMap request, com.zentaria.nativeutil.PropertyMap options) {
		Object type = request.getObject("type"), sweep = request.getObject("Parametric.plistarr");
		if ("solve".equals(request.getObject("action")) && java.util.List.of("Stationary", "Time", "Eigenvalue").contains(type)) {
			nType = "Time".equals(type) ? 2 : "Eigenvalue".equals(type) ? 3 : sweep != null ? 1 : 0;
			String list = nType == 2 ? (String) request.getObject("Time.tlist") : "0";
			// the list's values as the program evaluates a list of values: one with a unit in SI, by the model's units
			IUnitConverter converter = (IUnitConverter) SolutionProbes.call(model, "getConverter");
			// the number of eigenvalues, and each value of a list, an expression of the model's constants (the xmesh's)
			Xmesh xmesh = (Xmesh) request.getObject("xmesh");
			java.util.Map<String, String> constants = xmesh != null ? xmesh.getConstants() : java.util.Map.of();
			tListReal = nType == 3 ? new double[ParseUtil.parseInt(ParseUtil.toString(XmeshEvaluator.evaluate((String) request.getObject("Eigenvalue.neigs"),
					constants, converter)))]
					: nType == 1 ? sweepValues(((String) sweep).split(";"), (String) request.getObject("Parametric.sweeptype"), constants, converter)
					: ParseUtil.evaluateList(list, nType == 2 ? "tlist" : "plistarr", e -> XmeshEvaluator.evaluate(e, constants, converter));
			pNames = nType == 1 ? ((String) request.getObject("Parametric.pname")).split(";") : nType >= 2 ? new String[] { nType == 2 ? "t" : "lambda" } : new String[0];
			// a time-dependent or eigenvalue solve under its sweep (its TimeParametric or EigenvalueParam node): each time or
			// eigenvalue at each of the sweep's tuples, a solution's values its time or eigenvalue and the tuple
			String inner = nType == 2 ? "TimeParametric" : "EigenvalueParam";
			if (nType >= 2 && request.getObject(inner + ".plistarr") != null) {
				String[] names = ((String) request.getObject(inner + ".pname")).split(";");
				double[] tuples = sweepValues(((String) request.getObject(inner + ".plistarr")).split(";"), (String) request.getObject(inner + ".sweeptype"), constants, converter);
				double[] values = new double[tuples.length / names.length * tListReal.length * (names.length + 1)];
				for (int k = 0, i = 0; k < tuples.length; k += names.length)
					for (double value : tListReal) {
						values[i++] = value;
						for (int j = 0; j < names.length; j++)
							values[i++] = tuples[k + j];
					}
				tListReal = values;
				pNames = com.zentaria.util.methods.ArrayUtil.concat(pNames, names);
			}
			// a sweep's values are its tuples, a value of each parameter a solution
			numSolutions = solnumCount = solutionCount = tListReal.length / Math.max(pNames.length, 1);
			parameterValues = tListReal;
			tListImag = new double[tListReal.length];
			// an eigenvalue solve with a transform gives each eigenvalue's frequency, i*lambda/(2*pi), named freq
			transform = nType == 3 && !"none".equals(request.getObject("Eigenvalue.transform")) ? new String[numSolutions] : new String[0];
			for (int i = 0; i < transform.length; i++) {
				double im = tListReal[i * pNames.length] / (2 * Math.PI);
				transform[i] = (0.0 - tListImag[i * pNames.length]) / (2 * Math.PI) + (im < 0 ? "" : "+") + im + "i";
			}
			varName = transform.length > 0 ? "freq" : null;
			paramReal = tListReal.clone();
			paramImag = tListImag.clone();
			initialized = true;
			valid = true;
			SolutionProbes.write(this, request, model);
		}
	}

	/**
	 * The tuples of a sweep's lists of values (a list a parameter, each value an expression of the model's constants), one
	 * after the other, a value of each parameter a tuple: the lists' values by their index ("sparse") or all their
	 * combinations, the last parameter the fastest.
	 */
	private static double[] sweepValues(String[] lists, String type, java.util.Map<String, String> constants, IUnitConverter converter) {
		double[][] values = new double[lists.length][];
		for (int i = 0; i < lists.length; i++)
			values[i] = ParseUtil.evaluateList(lists[i], "plistarr", e -> XmeshEvaluator.evaluate(e, constants, converter));
		boolean sparse = "sparse".equals(type);
		int n = com.zentaria.util.methods.SweepUtil.getSweepLength(values, type, false);
		double[] tuples = new double[n * lists.length];
		for (int k = 0; k < n; k++)
			for (int i = lists.length - 1, rest = k; i >= 0; rest /= Math.max(values[i].length, 1), i--)
				tuples[k * lists.length + i] = values[i].length == 0 ? 0 : values[i][sparse ? Math.min(k, values[i].length - 1) : rest % values[i].length];
		return tuples;
	}

	/** Hands out what a solve set (the number and kind of the solutions, their times, parameters and frequencies) as blocks. */
	@Override
	public BlockSerializer createBlockSerialization() {
		return NativeBlockSerialization.serializer(new Object[] { nType, numSolutions, initialized, valid, tListReal, tListImag, paramReal, paramImag,
				pVals, pNames, pUnits, transform, varName });
	}

	/** Reads back what {@link #createBlockSerialization()} handed out. */
	@Override
	public BlockDeserializer createBlockDeserialization() {
		return NativeBlockSerialization.deserializer(state -> {
			nType = (Integer) state[0];
			numSolutions = solnumCount = solutionCount = (Integer) state[1];
			initialized = (Boolean) state[2];
			valid = (Boolean) state[3];
			tListReal = (double[]) state[4];
			tListImag = (double[]) state[5];
			parameterValues = paramReal = (double[]) state[6];
			paramImag = (double[]) state[7];
			pVals = (double[]) state[8];
			pNames = (String[]) state[9];
			pUnits = (String[]) state[10];
			// an eigenfrequency solve's frequencies, in files saved since they are kept
			transform = state.length > 11 ? (String[]) state[11] : new String[0];
			varName = state.length > 12 ? (String) state[12] : null;
		});
	}

	public void applyConfiguration(String s) {
	}

	public void assignBlock(int i, Object o, String s) {
	}

	public void attach(String s, SolutionResourceCallbacks solutionResourceCallbacks, RecoveryCallbacks recoveryCallbacks) {
	}

	public void copyTo(Solution solution) {
	}

	public Solution createRecoveryCopy() {
		return null;
	}

	public static int[] defaultIndices() {
		return new int[0];
	}

	public void detach(String s) {
	}

	public SolutionBlock getBlock(int i) {
		return null;
	}

	public String[] getBlockFiles() {
		return blockFiles;
	}

	public long[] getBlockIds() {
		return blockIds;
	}

	public long[] getBlockTags() {
		return blockTags;
	}

	public String getClusterStorage() {
		return clusterStorage;
	}

	public String getConfigurationString() {
		return configurationString;
	}

	public Step getCurrent() {
		return getStep(0);
	}

	public Step getCurrentStep() {
		return getStep(0);
	}

	public Data getData() {
		return new Data();
	}

	public long[] getDataSetIds() {
		return dataSetIds;
	}

	public int getDimension() {
		return dimension;
	}

	public int getDofCount(int i) {
		return 0;
	}

	public String getEigenFreqDescr() {
		return eigenFreqDescr;
	}

	public long getIdentifyingTag() {
		return identifyingTag;
	}

	public double[] getImagTList() {
		return imagTList;
	}

	public AfterBuildData getInfo() {
		return info;
	}

	public String[] getLoadCases() {
		return loadCases;
	}

	public MatrixData getMatrixData() {
		return matrixData;
	}

	public String getMpfParams() {
		return mpfParams;
	}

	public int getNType() {
		return nType;
	}

	public String getName() {
		return name;
	}

	public int getNumBlocks() {
		return numBlocks;
	}

	public int getNumComponents() {
		return numComponents;
	}

	public int getNumSolutions() {
		return numSolutions;
	}

	public String[] getPNames() {
		return pNames;
	}

	public String[] getPUnits() {
		return pUnits;
	}

	public double[] getPVals() {
		return pVals;
	}

	public double[] getParamImag() {
		return paramImag;
	}

	public double[] getParamReal() {
		return paramReal;
	}

	public double[] getParameterValues() {
		return parameterValues;
	}

	public Properties getProperties() {
		return properties;
	}

	public String getRomConfig() {
		return romConfig;
	}

	public int getSolnumCount() {
		return solnumCount;
	}

	public Step getSolutionAt(int i) {
		return getStep(i);
	}

	public int getSolutionCount() {
		return solutionCount;
	}

	/** The kind of the solution, as its solve set it: 0 stationary, 1 parametric, 2 time-dependent, 3 eigenvalue. */
	public int getSolutionType() {
		return nType;
	}

	/** A value the solver computed for a solution (such as its CFL number); none is computed: NaN. */
	public double[] getSolutionValues(int i, int i2) {
		return new double[] { Double.NaN };
	}

	public SolutionStatic getStatic() {
		return staticValue;
	}

	public String getStaticEntryName() {
		return staticEntryName;
	}

	public long getStaticTag() {
		return staticTag;
	}

	/** A stored solution: its vectors, of no values (nothing is computed); null where there is none. */
	public Step getStep(int i) {
		return i >= 0 && i < numSolutions ? new Step() : null;
	}

	public String getStorage() {
		return storage;
	}

	public String getStorageType() {
		return storageType;
	}

	public String getStoreMode() {
		return storeMode;
	}

	public String getTDescr() {
		return tDescr;
	}

	public double[] getTListImag() {
		return tListImag;
	}

	public double[] getTListReal() {
		return tListReal;
	}

	public String[] getTransform() {
		return transform;
	}

	public String[] getUnits() {
		return units;
	}

	public String getVarName() {
		return varName;
	}

	public int getVectorLength(int i) {
		return 0;
	}

	public boolean hasData() {
		return numSolutions > 0;
	}

	public boolean hasSolution() {
		return false;
	}

	public boolean hasSolutions() {
		return numSolutions > 0;
	}

	/** Sets the solution up for an extended mesh's degrees of freedom: one solution of no values. */
	public void init(int i, String s, int[] ints, int i2) {
		numSolutions = solnumCount = solutionCount = 1;
		initialized = true;
		valid = true;
	}

	public void initialize() {
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDistributed() {
		return distributed;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isLinpoint() {
		return linpoint;
	}

	public boolean isRegistered() {
		return registered;
	}

	public boolean isValid() {
		return valid;
	}

	public double[] j() {
		return new double[0];
	}

	public double[] k() {
		return new double[0];
	}

	public boolean requiresPrepare() {
		return false;
	}

	public double[] s() {
		return new double[0];
	}

	public void select(int i) {
	}

	public void setBlockTag(int i, long l) {
	}

	public void setBlocks(long[] longs, String[] strs) {
	}

	public void setBuildData(AfterBuildData afterBuildData) {
		this.buildData = afterBuildData;
	}

	public void setFilePath(String s) {
		this.filePath = s;
	}

	public void setIdentifyingTag(long l) {
		this.identifyingTag = l;
	}

	public void setModel(Object o) {
		this.model = o;
	}

	public void setName(String s) {
		this.name = s;
	}

	public void setRequiresPrepare(boolean b) {
		this.requiresPrepare = b;
	}

	public void setSelectionKind(int i) {
		this.selectionKind = i;
	}

	public void setSolNum(int i) {
		this.solNum = i;
	}

	public void setSolutionData(SolutionData solutionData) {
		this.solutionData = solutionData;
	}

	public void setStatic(SolutionStatic solutionStatic) {
		this.staticValue = solutionStatic;
	}

	public void setStaticSolution(SolutionStatic solutionStatic) {
		this.staticSolution = solutionStatic;
	}

	public void setStaticTag(long l) {
		this.staticTag = l;
	}

	public void setStorage(String s) {
		this.storage = s;
	}

	public double[] t() {
		return new double[0];
	}

	public void transferTo(Solution solution) {
	}

	public static class Data {

		public SolutionVectors getCurrent() {
			SolutionVectors vectors = new SolutionVectors();
			vectors.put("U", new ComplexArray(new int[] { 0 }, true));
			vectors.put("Udot", new ComplexArray(new int[] { 0 }, true));
			return vectors;
		}

		/** The number of stored solutions; the stand-in stores none. */
		public int length() {
			return 0;
		}
	}

	public static class MatrixData {

		public double[] getImag(String s) {
			return new double[0];
		}

		public int getM(String s) {
			return 0;
		}

		public int getN(String s) {
			return 0;
		}

		public double[] getReal(String s) {
			return new double[0];
		}

		public boolean isReal(String s) {
			return true;
		}
	}

	public static class Properties {

		public int getInt(String s) {
			return 0;
		}

		public int getIntValue(String s) {
			return getInt(s);
		}
	}

	public static class Step {

		/** The step's solution and its time derivative, of no values. */
		public AfterBuildData getStepData() {
			AfterBuildData data = new AfterBuildData();
			data.put("U", new NativeArray(new int[] { 0 }));
			data.put("Udot", new NativeArray(new int[] { 0 }));
			return data;
		}

		public SolutionVectors getVectors() {
			return new Data().getCurrent();
		}
	}
}
