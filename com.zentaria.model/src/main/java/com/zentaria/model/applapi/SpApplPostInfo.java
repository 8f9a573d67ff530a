package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.interfaces.AttributeMap;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

public class SpApplPostInfo implements IApplPostInfo {
	/**
	 * Per-dimension maps are keyed by the edim attribute and are null when the tag never appeared.
	 */
	private final Map<Integer, String[]> scalarPlotDefaults;
	private final Map<Integer, String[]> matrixPlotDefaults;
	private final Map<Integer, String[][]> multiScalarPlotDefaults;
	private final Map<Integer, String> vectorPlotDefaults;
	private final Map<Integer, String> vectorDeformDefaults;
	private final Map<Integer, String[][]> plotParameters;
	private final Map<Integer, String[][]> particleMassPlotParameters;
	private final Map<Integer, String[]> cometTails;
	private final Map<Integer, String[]> particleArrows;
	private final Map<Integer, String[]> trajectoryRibbonDirs;
	private final Map<Integer, String[]> pdofNames;
	private ParticleForce[] particleForces;
	private String defaultParticleMass;
	private String[] farField;
	private String[] farFieldColor;
	private String[] farFieldDirectivity;
	/**
	 * Defaults to true when no farfieldradiusdep element or value attribute exists.
	 */
	private boolean farFieldRadiusDependent = true;
	private int[] inletBoundaries;
	private LegendInfo defaultGlobalLegend;
	private Map<String, List<Principal>> principals;
	private String[] characteristicYZParameters;
	private final Map<Integer, String[]> trajectoryPoint;
	private final Map<Integer, String[]> trajectoryGlobal;
	private final Map<Integer, String[]> semiMajor;
	private final Map<Integer, String[]> semiMinor;
	private Smith smith;
	private Octave octave;
	private ImpulseResponse impulseResponse;
	private ShellDataSet shellDataSet;
	private LayeredShellSlice layeredShellSlice;
	private String[][] globalMatrixTransformations;

	public SpApplPostInfo(AttributeMap node) {
		this.scalarPlotDefaults = readStringArrayMap(node, "scalar", "default");
		this.matrixPlotDefaults = readStringArrayMap(node, "matrix", "default");
		this.multiScalarPlotDefaults = readStringDblArrayMap(node, "multiscalar", "default");
		this.vectorPlotDefaults = readStringMap(node, "vector", "default");
		this.vectorDeformDefaults = readStringMap(node, "vectordeform", "default");
		this.plotParameters = readStringDblArrayMap(node, "params", "params");
		this.particleMassPlotParameters = readStringDblArrayMap(node, "partmassparams", "params");
		this.cometTails = readStringArrayMap(node, "comet", "tail");
		this.particleArrows = readStringArrayMap(node, "particlearrow", "arrow");
		this.trajectoryRibbonDirs = readStringArrayMap(node, "particleribbondir", "dir");
		this.pdofNames = readStringArrayMap(node, "pdofnames", "names");
		AttributeMap[] fNodes = node.getChildren("particleforce");
		if (fNodes.length > 0) {
			this.particleForces = new ParticleForce[fNodes.length];
			for (int i = 0; i < fNodes.length; i++)
				this.particleForces[i] = new ParticleForce(fNodes[i]);
		}
		fNodes = node.getChildren("partmass");
		if (fNodes.length > 0)
			this.defaultParticleMass = fNodes[0].getAttribute("mass");
		fNodes = node.getChildren("farfield");
		// Only the first farfield child is read, and each attribute stays null when absent, so the
		// writer omits it again.
		if (fNodes.length > 0) {
			if (fNodes[0].getAttribute("expr") != null)
				this.farField = SpReadWrite.readStringArray(fNodes[0], "expr");
			if (fNodes[0].getAttribute("color") != null)
				this.farFieldColor = SpReadWrite.readStringArray(fNodes[0], "color");
			if (fNodes[0].getAttribute("directivity") != null)
				this.farFieldDirectivity = SpReadWrite.readStringArray(fNodes[0], "directivity");
		}
		fNodes = node.getChildren("farfieldradiusdep");
		if (fNodes.length > 0) {
			String value = fNodes[0].getAttribute("value");
			if (value != null)
				this.farFieldRadiusDependent = Boolean.parseBoolean(value);
		}
		fNodes = node.getChildren("inlet");
		if (fNodes.length > 0)
			this.inletBoundaries = SpReadWrite.readIntArray(fNodes[0], "boundaries");
		fNodes = node.getChildren("legend");
		if (fNodes.length > 0)
			this.defaultGlobalLegend = new LegendInfo(fNodes[0]);
		// Principal entries are grouped by their key attribute in document order, so repeated keys
		// accumulate rather than overwrite.
		fNodes = node.getChildren("principal");
		if (fNodes.length > 0) {
			this.principals = new HashMap<>();
			for (AttributeMap fNode : fNodes) {
				String key = fNode.getAttribute("key");
				List<Principal> lst = this.principals.get(key);
				if (lst == null) {
					lst = new ArrayList<>();
					this.principals.put(key, lst);
				}
				lst.add(new Principal(fNode));
			}
		}
		fNodes = node.getChildren("characteristicyz");
		if (fNodes.length > 0)
			this.characteristicYZParameters = SpReadWrite.readStringArray(fNodes[0], "param");
		this.trajectoryPoint = readStringArrayMap(node, "trajectorypoint", "expr");
		this.trajectoryGlobal = readStringArrayMap(node, "trajectoryglobal", "expr");
		this.semiMajor = readStringArrayMap(node, "semimajorexpr", "semimajor");
		this.semiMinor = readStringArrayMap(node, "semiminorexpr", "semiminor");
		fNodes = node.getChildren("smith");
		if (fNodes.length > 0)
			this.smith = new Smith(fNodes[0]);
		fNodes = node.getChildren("octave");
		if (fNodes.length > 0)
			this.octave = new Octave(fNodes[0]);
		fNodes = node.getChildren("impulseresponse");
		if (fNodes.length > 0)
			this.impulseResponse = new ImpulseResponse(fNodes[0]);
		fNodes = node.getChildren("shelldataset");
		if (fNodes.length > 0)
			this.shellDataSet = new ShellDataSet(fNodes[0]);
		fNodes = node.getChildren("layeredshellslice");
		if (fNodes.length > 0)
			this.layeredShellSlice = new LayeredShellSlice(fNodes[0]);
		fNodes = node.getChildren("globalmatrixevaltransf");
		if (fNodes.length > 0)
			this.globalMatrixTransformations = SpReadWrite.readStringDblArray(fNodes[0], "tuples");
	}

	private Map<Integer, String> readStringMap(AttributeMap node, String tag, String attr) {
		// Returns null rather than an empty map when no child has this tag; the getters check for
		// null before lookup.
		Map<Integer, String> result = null;
		AttributeMap[] fNodes = node.getChildren(tag);
		if (fNodes.length > 0) {
			result = new HashMap<>();
			// Every child needs a numeric edim attribute; a missing or non-numeric one throws
			// NumberFormatException. Duplicate edim values keep the last child.
			for (AttributeMap fNode : fNodes)
				result.put(Integer.valueOf(Integer.parseInt(fNode.getAttribute("edim"))), fNode.getAttribute(attr));
		}
		return result;
	}

	private Map<Integer, String[]> readStringArrayMap(AttributeMap node, String tag, String attr) {
		Map<Integer, String[]> result = null;
		AttributeMap[] fNodes = node.getChildren(tag);
		if (fNodes.length > 0) {
			result = new HashMap<>();
			for (AttributeMap fNode : fNodes)
				result.put(Integer.valueOf(Integer.parseInt(fNode.getAttribute("edim"))), SpReadWrite.readStringArray(fNode, attr));
		}
		return result;
	}

	private Map<Integer, String[][]> readStringDblArrayMap(AttributeMap node, String tag, String attr) {
		Map<Integer, String[][]> result = null;
		AttributeMap[] fNodes = node.getChildren(tag);
		if (fNodes.length > 0) {
			result = new HashMap<>();
			for (AttributeMap fNode : fNodes)
				result.put(Integer.valueOf(Integer.parseInt(fNode.getAttribute("edim"))), SpReadWrite.readStringDblArray(fNode, attr));
		}
		return result;
	}

	@Override
	public LegendInfo getDefaultGlobalLegend() {
		return this.defaultGlobalLegend;
	}

	@Override
	public String getDefaultParticleMass(IModelEntity entity) {
		return this.defaultParticleMass;
	}

	@Override
	public String[] getFarField(IModelEntity entity) {
		return this.farField;
	}

	@Override
	public String[] getFarFieldColor(IModelEntity entity) {
		return this.farFieldColor;
	}

	@Override
	public String[] getFarFieldDirectivity(IModelEntity entity) {
		return this.farFieldDirectivity;
	}

	@Override
	public boolean isFarFieldRadiusDependent(IModelEntity entity) {
		return this.farFieldRadiusDependent;
	}

	@Override
	public int[] getInletBoundaries() {
		return this.inletBoundaries;
	}

	@Override
	public String[] getMatrixPlotDefaults(int edim, IModelEntity entity) {
		return this.matrixPlotDefaults != null ? this.matrixPlotDefaults.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String[][] getMultiScalarPlotDefaults(int edim, IModelEntity entity) {
		return this.multiScalarPlotDefaults != null ? this.multiScalarPlotDefaults.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public ParticleForce[] getParticleData(String timeVar, String[] refLengths, IModelEntity entity) {
		ParticleForce[] pfs = null;
		if (this.particleForces != null) {
			pfs = new ParticleForce[this.particleForces.length];
			for (int j = 0; j < this.particleForces.length; j++) {
				// The returned expression array is rewritten in place; the stored force is only
				// left unchanged if getForceExpressions hands out a copy.
				String[] exps = this.particleForces[j].getForceExpressions();
				for (int i = 0; i < exps.length; i++) {
					exps[i] = exps[i].replaceAll("#tvar#", timeVar);
					// The placeholders are regular expressions and the replacements are regex
					// replacement strings, so a time variable or reference length containing '$'
					// or '\' is interpreted, not copied literally.
					exps[i] = exps[i].replaceAll("#u#", refLengths[0]);
					exps[i] = exps[i].replaceAll("#v#", refLengths[1]);
					exps[i] = exps[i].replaceAll("#w#", refLengths[2]);
				}
				pfs[j] = new ParticleForce(exps, this.particleForces[j].getTypeID(), this.particleForces[j].getDescription());
			}
		}
		return pfs;
	}

	@Override
	public String[][] getParticleMassPlotParameters(int edim, IModelEntity entity) {
		return fetchPlotParams(edim, this.particleMassPlotParameters);
	}

	@Override
	public String[][] getPlotParameters(int edim, IModelEntity entity) {
		return fetchPlotParams(edim, this.plotParameters);
	}

	// Older three-column parameter rows are widened to four columns with an empty third entry.
	private static String[][] fetchPlotParams(int edim, Map<Integer, String[][]> map) {
		if (map == null)
			return null;
		String[][] params = map.get(Integer.valueOf(edim));
		// Only the first row is checked; a map mixing three- and four-column rows would index the
		// shorter rows wrongly.
		if (params != null && params.length > 0 && params[0].length < 4) {
			String[][] old4Params = params;
			params = new String[params.length][];
			for (int i = 0; i < params.length; i++)
				params[i] = new String[] { old4Params[i][0], old4Params[i][1], "", old4Params[i][2] };
			// The widened rows replace the stored entry, so the conversion runs once per edim and
			// later calls return the same array.
			map.put(Integer.valueOf(edim), params);
		}
		return params;
	}

	@Override
	public String[] getCometTail(int edim, IModelEntity ent) {
		return this.cometTails != null ? this.cometTails.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String[] getParticleArrow(int edim, IModelEntity ent) {
		return this.particleArrows != null ? this.particleArrows.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String[] getTrajectoryRibbonDir(int edim, IModelEntity ent) {
		return this.trajectoryRibbonDirs != null ? this.trajectoryRibbonDirs.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String[] getParticleTracingDofNames(int edim, IModelEntity ent) {
		return this.pdofNames != null ? this.pdofNames.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public Principal[] getPrincipal(boolean stress, int edim, int number, IModelEntity entity) {
		if (this.principals != null) {
			// Keys concatenate without separators; "true" + 2 + 12 and "true" + 21 + 2 would
			// collide, which the dim range 2..3 and number range 1..dim avoid.
			String key = String.valueOf(stress) + edim + number;
			List<Principal> lst = this.principals.get(key);
			if (lst != null)
				return lst.toArray(new Principal[lst.size()]);
		}
		return null;
	}

	@Override
	public String[] getScalarPlotDefaults(int edim, IModelEntity entity) {
		return this.scalarPlotDefaults != null ? this.scalarPlotDefaults.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String getVectorDeformDefault(int edim, IModelEntity entity) {
		return this.vectorDeformDefaults != null ? this.vectorDeformDefaults.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String getVectorPlotDefault(int edim, IModelEntity entity) {
		return this.vectorPlotDefaults != null ? this.vectorPlotDefaults.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String[] getCharacteristicYZParameters(IModelEntity entity) {
		return this.characteristicYZParameters;
	}

	@Override
	public void createDefaultPlots(int edim, IModelEntity entity, String name, StudyFeature studyFeature) {
		// The class holds stored post-processing data only; plot creation and plot-info updates
		// are not supported here.
		throw new UnsupportedOperationException();
	}

	/**
	 * Equality is decided by comparing the serialized XML text, so attribute order and formatting
	 * must be deterministic for equal infos to match.
	 */
	public boolean savePointEquals(IModelEntity mdl1, SpApplPostInfo info, IModelEntity mdl2) {
		if (info == null)
			return false;
		StringWriter sw1 = new StringWriter();
		CsXMLWriter sxw1 = new CsXMLWriter(new BufferedWriter(sw1));
		toXML(sxw1, mdl1);
		// Flushing pushes buffered output into the StringWriter; without it the comparison would
		// see truncated text.
		sxw1.flush();
		StringWriter sw2 = new StringWriter();
		CsXMLWriter sxw2 = new CsXMLWriter(new BufferedWriter(sw2));
		info.toXML(sxw2, mdl2);
		sxw2.flush();
		return sw1.toString().equals(sw2.toString());
	}

	@Override
	public void toXML(CsXMLWriter writer, IModelEntity ent) {
		toXML(this, writer, ent);
	}

	public static void toXML(IApplPostInfo pi, CsXMLWriter writer, IModelEntity ent) {
		writer.startSection("postinfo", new String[0]);
		// Dimensions from -1 to 3 are written; entries stored under other edim values are read but
		// never written back.
		for (int edim = -1; edim < 4; edim++) {
			final int dim = edim;
			String[] expr = findInFeatures(pi, ent, (x, y) -> x.getScalarPlotDefaults(dim, y));
			if (expr != null)
				writer.writeElement("scalar", new String[] { "edim", String.valueOf(edim), "default",
						SpReadWrite.writeStringArray(expr) });
		}
		for (int edim = -1; edim < 4; edim++) {
			final int dim = edim;
			String[] expr = findInFeatures(pi, ent, (x, y) -> x.getMatrixPlotDefaults(dim, y));
			if (expr != null)
				writer.writeElement("matrix", new String[] { "edim", String.valueOf(edim), "default",
						SpReadWrite.writeStringArray(expr) });
		}
		for (int edim = -1; edim < 4; edim++) {
			final int dim = edim;
			String expr[][] = findInFeatures(pi, ent, (x, y) -> x.getMultiScalarPlotDefaults(dim, y));
			if (expr != null)
				writer.writeElement("multiscalar", new String[] { "edim",
						String.valueOf(edim), "default", 
						SpReadWrite.writeStringDblArray(expr) });
		}
		for (int edim = -1; edim < 4; edim++) {
			final int dim = edim;
			String expr = findInFeatures(pi, ent, (x, y) -> x.getVectorPlotDefault(dim, y));
			if (expr != null)
				writer.writeElement("vector",
						new String[] { "edim", String.valueOf(edim), "default", expr });
		}
		for (int edim = -1; edim < 4; edim++) {
			final int dim = edim;
			String expr = findInFeatures(pi, ent, (x, y) -> x.getVectorDeformDefault(dim, y));
			if (expr != null)
				writer.writeElement("vectordeform",
						new String[] { "edim", String.valueOf(edim), "default", expr });
		}
		for (int edim = -1; edim < 4; edim++) {
			// A fresh map per dimension keeps parameters of different dimensions apart.
			final int edim2 = edim;
			Map<String, String[]> vals = new FlHashMap<String, String[]>();
			// Parameters from all features are merged, keyed by their first column.
			forEachInFeatures(pi, ent, (x, y) -> {
				String[][] vMat = x.getPlotParameters(edim2, y);
				// Rows from sources still in three-column form are skipped here unless their
				// getter widens them first, as fetchPlotParams does.
				if (vMat != null && vMat.length > 0 && vMat[0].length == 4) {
					for (int i = 0; i < vMat.length; i++)
						vals.put(vMat[i][0], vMat[i]);
				}
			});
			if (!vals.isEmpty()) {
				writer.writeElement("params",
						new String[] { "edim", String.valueOf(edim), "params",
								SpReadWrite.writeStringDblArray(
										vals.values().toArray(new String[vals.size()][4])) });
			}
		}
		// Particle-related defaults are only written for dimensions 2 and 3.
		for (int edim = 2; edim < 4; edim++) {
			final int dim = edim;
			String expr[][] = findInFeatures(pi, ent, (x, y) -> x.getParticleMassPlotParameters(dim, y));
			if (expr != null)
				writer.writeElement("partmassparams", new String[] { "edim", String.valueOf(edim),
						"params", SpReadWrite.writeStringDblArray(expr) });
		}
		// Passing the placeholders themselves as time variable and lengths makes the substitution
		// in getParticleData a no-op, so forces are written back in their template form.
		ParticleForce[] forces = findInFeatures(pi, ent, (x, y) -> x.getParticleData("#tvar#", new String[] { "#u#", "#v#", "#w#" }, y));
		if (forces != null)
			for (ParticleForce pf : forces)
				pf.toXML(writer);
		String mass = findInFeatures(pi, ent, (x, y) -> x.getDefaultParticleMass(y));
		if (mass != null)
			writer.writeElement("partmass", new String[] { "mass", mass });
		for (int edim = 2; edim < 4; edim++) {
			final int dim = edim;
			String expr[] = findInFeatures(pi, ent, (x, y) -> x.getCometTail(dim, y));
			if (expr != null)
				writer.writeElement("comet", new String[] { "edim", String.valueOf(edim), "tail",
						SpReadWrite.writeStringArray(expr) });
		}
		for (int edim = 2; edim < 4; edim++) {
			final int dim = edim;
			String expr[] = findInFeatures(pi, ent, (x, y) -> x.getParticleArrow(dim, y));
			if (expr != null)
				writer.writeElement("particlearrow", new String[] { "edim", String.valueOf(edim),
						"arrow", SpReadWrite.writeStringArray(expr) });
		}
		for (int tdim = 2; tdim < 4; tdim++) {
			final int dim = tdim;
			String expr[] = findInFeatures(pi, ent, (x, y) -> x.getTrajectoryRibbonDir(dim, y));
			if (expr != null)
				writer.writeElement("particleribbondir", new String[] { "edim", String.valueOf(tdim),
						"dir", SpReadWrite.writeStringArray(expr) });
		}
		for (int edim = 2; edim < 4; edim++) {
			final int dim = edim;
			String expr[] = findInFeatures(pi, ent, (x, y) -> x.getParticleTracingDofNames(dim, y));
			if (expr != null)
				writer.writeElement("pdofnames", new String[] { "edim", String.valueOf(edim),
						"names", SpReadWrite.writeStringArray(expr) });
		}
		String[] farFieldExpr = findInFeatures(pi, ent, (x, y) -> x.getFarField(y));
		String[] farFieldColorExpr = findInFeatures(pi, ent, (x, y) -> x.getFarFieldColor(y));
		String[] farFieldDirectivityExpr = findInFeatures(pi, ent, (x, y) -> x.getFarFieldDirectivity(y));
		if (farFieldExpr != null || farFieldColorExpr != null || farFieldDirectivityExpr != null) {
			List<String> attrs = new ArrayList<>();
			if (farFieldExpr != null) {
				attrs.add("expr");
				attrs.add(SpReadWrite.writeStringArray(farFieldExpr));
			}
			if (farFieldColorExpr != null) {
				attrs.add("color");
				attrs.add(SpReadWrite.writeStringArray(farFieldColorExpr));
			}
			if (farFieldDirectivityExpr != null) {
				attrs.add("directivity");
				attrs.add(SpReadWrite.writeStringArray(farFieldDirectivityExpr));
			}
			writer.writeElement("farfield", attrs.toArray(new String[attrs.size()]));
		}
		// Unboxing assumes a non-null answer; the boolean getter always yields a value, so the
		// fallback to the target guarantees one.
		final boolean b = findInFeatures(pi, ent, (x, y) -> x.isFarFieldRadiusDependent(y)).booleanValue();
		// Unlike the other entries this one is always written, so the stored default of true
		// round-trips.
		writer.writeElement("farfieldradiusdep", new String[] { "value", String.valueOf(b) });
		int[] inletboundaries = findInFeatures(pi, ent, (x, y) -> x.getInletBoundaries());
		// An empty boundary list is not written, so it reads back as null.
		if (inletboundaries != null && inletboundaries.length > 0)
			writer.writeElement("inlet",
					new String[] { "boundaries", SpReadWrite.writeIntArray(inletboundaries) });
		LegendInfo legend = findInFeatures(pi, ent, (x, y) -> x.getDefaultGlobalLegend());
		if (legend != null)
			legend.toXML(writer);
		// Principal entries from features are written before, not instead of, those of the target,
		// so both appear in the output.
		for (boolean stress : new boolean[] { true, false }) {
			for (int dim = 2; dim < 4; dim++) {
				for (int number = 1; number <= dim; number++) {
					Principal[] prins = null;
					if (ent instanceof Physics) {
						for (PhysicsFeature f : ((Physics) ent).getFeature().getActiveList()) {
							IApplPostInfo api = f.getPostInfo();
							if (api != null) {
								prins = api.getPrincipal(stress, dim, number, f);
								if (prins != null) {
									// The key must match the one built in getPrincipal and read in
									// the constructor, e.g. "true32" for stress, dim 3, number 2.
									String key = String.valueOf(stress) + dim + number;
									for (Principal p : prins) {
										p.toXML(writer, key);
									}
								}
							}
						}
					}
					prins = pi.getPrincipal(stress, dim, number, ent);
					if (prins != null) {
						String key = String.valueOf(stress) + dim + number;
						for (Principal p : prins) {
							p.toXML(writer, key);
						}
					}
				}
			}

		}
		String[] charYZPar = findInFeatures(pi, ent, (x, y) -> x.getCharacteristicYZParameters( y));
		if (charYZPar != null)
			writer.writeElement("characteristicyz",
					new String[] { "param", SpReadWrite.writeStringArray(charYZPar) });
		for (int edim = 2; edim < 4; edim++) {
			final int dim = edim;
			String expr[] = findInFeatures(pi, ent, (x, y) -> x.getDefaultPointTrajectoryExpressionPoint(dim, y));
			if (expr != null)
				writer.writeElement("trajectorypoint", new String[] { "edim", String.valueOf(edim), "expr",
						SpReadWrite.writeStringArray(expr) });
		}
		for (int edim = 2; edim < 4; edim++) {
			final int dim = edim;
			String expr[] = findInFeatures(pi, ent, (x, y) -> x.getDefaultPointTrajectoryExpressionGlobal(dim, y));
			if (expr != null)
				writer.writeElement("trajectoryglobal", new String[] { "edim", String.valueOf(edim), "expr",
						SpReadWrite.writeStringArray(expr) });
		}
		for (int edim = 3; edim <= 3; edim++) {
			final int dim = edim;
			String[][] expr = findInFeatures(pi, ent, (x, y) -> x.getDefaultEllipseExpression(dim, y));
			// Both halves are written only when the expression has exactly two rows; readers get
			// semimajor and semiminor together or not at all.
			if (expr != null && expr.length == 2) {
				writer.writeElement("semimajorexpr", new String[] { "edim", String.valueOf(edim),
						"semimajor", SpReadWrite.writeStringArray(expr[0]) });
				writer.writeElement("semiminorexpr", new String[] { "edim", String.valueOf(edim),
						"semiminor", SpReadWrite.writeStringArray(expr[1]) });
			}
		}
		Smith smith = findInFeatures(pi, ent, (x, y) -> x.getDefaultSmith(y));
		if (smith != null)
			smith.toXML(writer);
		Octave octave = findInFeatures(pi, ent, (x, y) -> x.getDefaultOctave(y));
		if (octave != null)
			octave.toXML(writer);
		ImpulseResponse impulseresonse = findInFeatures(pi, ent, (x, y) -> x.getDefaultImpulseResponse(y));
		if (impulseresonse != null)
			impulseresonse.toXML(writer);
		ShellDataSet shell = findInFeatures(pi, ent, (x, y) -> x.getDefaultShellDataSet(y));
		if (shell != null)
			shell.toXML(writer);
		LayeredShellSlice slice = findInFeatures(pi, ent, (x, y) -> x.getDefaultLayeredShellSlice(y));
		if (slice != null)
			slice.toXML(writer);
		String[][] transformations = findInFeatures(pi, ent, (x, y) -> x.getGlobalMatrixDescriptionTransformations(y));
		if (transformations != null)
			writer.writeElement("globalmatrixevaltransf",
					new String[] { "tuples", SpReadWrite.writeStringDblArray(transformations) });
		writer.endSection();
	}

	@Override
	public String[] getDefaultPointTrajectoryExpressionPoint(int edim, IModelEntity ent) {
		return this.trajectoryPoint != null ? this.trajectoryPoint.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String[] getDefaultPointTrajectoryExpressionGlobal(int edim, IModelEntity ent) {
		return this.trajectoryGlobal != null ? this.trajectoryGlobal.get(Integer.valueOf(edim)) : null;
	}

	@Override
	public String[][] getDefaultEllipseExpression(int edim, IModelEntity ent) {
		if (this.semiMajor != null && this.semiMinor != null) {
			// Either entry may be null when only one map has this edim; writeStringArray then
			// receives null.
			String[][] values = { this.semiMajor.get(Integer.valueOf(edim)), this.semiMinor.get(Integer.valueOf(edim)) };
			return values;
		}
		return null;
	}

	@Override
	public Smith getDefaultSmith(IModelEntity ent) {
		return this.smith;
	}

	@Override
	public Octave getDefaultOctave(IModelEntity entity) {
		return this.octave;
	}

	@Override
	public ImpulseResponse getDefaultImpulseResponse(IModelEntity entity) {
		return this.impulseResponse;
	}

	@Override
	public ShellDataSet getDefaultShellDataSet(IModelEntity entity) {
		return this.shellDataSet;
	}

	@Override
	public LayeredShell[] getLayeredShell(IModelEntity entity) {
		return null;
	}

	@Override
	public LayeredShellSlice getDefaultLayeredShellSlice(IModelEntity entity) {
		return this.layeredShellSlice;
	}

	@Override
	public String[][] getGlobalMatrixDescriptionTransformations(IModelEntity entity) {
		return this.globalMatrixTransformations;
	}

	@Override
	public void resetDefaultPlotInfo() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setPostInitDefaultPlotInfo(IPostInfoAction action) {
		throw new UnsupportedOperationException();
	}

	// Asks the active features of a physics interface first; falls back to the given target.
	@SuppressWarnings("unchecked")
	private static <T, P, R> R findInFeatures(T target, P param, BiFunction<T, P, R> getter) {
		if (param instanceof Physics) {
			for (PhysicsFeature f : ((Physics) param).getFeature().getActiveList()) {
				if (f.getPostInfo() != null) {
					// The feature becomes both the new target and the new parameter, so nested
					// physics entities are searched recursively.
					R result = findInFeatures((T) f.getPostInfo(), (P) f, getter);
					if (result != null)
						return result;
				}
			}
		}
		return getter.apply(target, param);
	}

	// Applies the action to the active features of a physics interface and then to the given target.
	@SuppressWarnings("unchecked")
	private static <T, P> void forEachInFeatures(T target, P param, BiConsumer<T, P> action) {
		if (param instanceof Physics) {
			for (PhysicsFeature f : ((Physics) param).getFeature().getActiveList()) {
				if (f.getPostInfo() != null)
					forEachInFeatures((T) f.getPostInfo(), (P) f, action);
			}
		}
		action.accept(target, param);
	}

}
