/*
 * Keeps the solver settings chosen for one variable group: linear solver settings and display
 * names per identifier, a default and a previous linear solver, segregated-step, nonlinear and
 * limit property sets, and a tag. Each incoming PropertySet is copied through copyProperties, so
 * this object holds its own PropertySet instances rather than the caller's. The tag comes from a
 * suggestion through initTag. Once the tag is non-null it is locked: addTag then appends "_"+tag
 * to identifiers, and the setters reject identifiers without an underscore. A suggestion is
 * applied once with setLinSettings(sugg) or addTagToIdentifiers, and clearLinSolvers must run
 * before another tag can be set.
 */
package com.zentaria.model.automodeling;

import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinSetting;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.LinType;
import com.zentaria.model.automodeling.IAutoSolverSuggestion.NlinType;
import com.zentaria.nativeutil.properties.ArrayProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleProp;
import com.zentaria.nativeutil.properties.IntProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.TextProp;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class VarGrpNLSettings extends VarGrp {

	/**
	 * The outer key is the solver identifier, which is tagged once the tag is locked. A LinType
	 * may map to null when setLinSettings received no usable setting for it.
	 */
	private HashMap<String, HashMap<LinType, LinSetting>> linSettings = new HashMap<String, HashMap<LinType, LinSetting>>(); // [id, [lintype, setting]]
	private HashMap<String, String> linSolverNames = new HashMap<String, String>();
	/**
	 * This identifier's settings are what getLinSettings(LinType) returns; while it is null, that
	 * method returns null.
	 */
	private String defaultLinSolver = null;
	/**
	 * clearLinSolvers does not reset this. clearPrevLinSolvers drops its settings but keeps the
	 * identifier.
	 */
	private String prevLinSolver = null;
	private PropertySet segStepSettings = null;
	private HashMap<NlinType, PropertySet> nlinSettings = new HashMap<NlinType, PropertySet>();
	private PropertySet lowerLimitSettings = null;
	private PropertySet upperLimitSettings = null;
	private boolean lumped = false;
	private String label = null;
	private String tag = null;
	/**
	 * True only while tag is non-null. initTag sets it and clearLinSolvers clears it.
	 */
	private boolean tagLocked = false;
	private boolean verbose = false;
	
	public VarGrpNLSettings(String[] vars, String[] controlVars, boolean merge) {
		super(vars, controlVars, merge);
	}
	
	public VarGrpNLSettings(String[] vars, String[] controlVars) {
		super(vars, controlVars, true);
	}
	
	public VarGrpNLSettings(String[] vars) {
		super(vars, new String[0], true);
	}
	
	/**
	 * Reads the default solver's setting; gives null when no default is set or the default has no
	 * entry for lType.
	 */
	public LinSetting getLinSettings(LinType lType) {
		return defaultLinSolver==null ? null : getLinSettings(lType, defaultLinSolver);
	}
	
	public LinSetting getPrevLinSettings(LinType lType) {
		return prevLinSolver==null ? null : getLinSettings(lType, prevLinSolver);
	}
	
	/**
	 * Gives null when id is unknown or has nothing for lType; a stored null for lType reads the
	 * same as no entry.
	 */
	public LinSetting getLinSettings(LinType lType, String id) {
		if (linSettings.get(id)!=null) {
			return linSettings.get(id).get(lType);
		}else {
			return null;
		}
	}
	
	public void setLinSettings(LinType lType, LinSetting lSetting, String id) {
		// With the tag locked, each identifier must already carry "_"+tag from addTag. The check
		// only looks for an underscore, so any id that contains one passes.
		if (tagLocked && id!=null && !id.contains("_")) {
			throw new RuntimeException("Internal error: identifier has no tag added");
		}
		if (!linSettings.containsKey(id)) {
			linSettings.put(id, new HashMap<LinType, LinSetting>());
			// The first identifier registered while no default exists becomes the default, unless
			// it equals the previous solver's id. A null id is accepted as the default too.
			if (defaultLinSolver==null && (id==null || !id.equals(prevLinSolver))) {
				defaultLinSolver = id;
			}
		}
		if (verbose) FlLogger.log("Linear setting. Id:"+id+" tag:"+tag);
		
		// A setting with properties is rebuilt with copied PropertySets, and one with only a
		// feature is stored without properties. Anything else stores null for lType, and the id
		// still appears in getAllLinSettings.
		if (lSetting!=null && lSetting.props!=null) {
			PropertySet[] propsNew = createSettingsArray("Linear Settings", "Linear-props", lSetting.props);
			linSettings.get(id).put(lType, LinSetting.MultiPropFactory(lSetting.feature, lSetting.label, propsNew, lSetting.linSolverType));
		} else if (lSetting!=null && lSetting.feature!=null) {
			linSettings.get(id).put(lType, LinSetting.MultiPropFactory(lSetting.feature, lSetting.label, null, lSetting.linSolverType));
		} else {
			linSettings.get(id).put(lType, null);
		}
	}
	
	public String getDefaultLinearSolver() {
		return defaultLinSolver;
	}
	
	public String getPrevLinSolver() {
		return prevLinSolver;
	}
	
	public void setDefaultLinearSolver(String id) {
		defaultLinSolver = id;
	}
	
	public String[] getAllLinSettings() {
		return AutoSolverManager.getSortedList(linSettings.keySet());
	}
	
	public PropertySet getSegStepSettings() {
		return segStepSettings;
	}
	
	public void setSegStepSettings(PropertySet segStepSettings) {
		if (segStepSettings!=null) {
			this.segStepSettings = new PropertySet("Segregated Step Settings", "Segstep-props");		
			copyProperties(this.segStepSettings, segStepSettings);
		} else {
			this.segStepSettings = null;
		}
	}
	
	public PropertySet getNlinSettings(NlinType nlType) {
		return nlinSettings.get(nlType);
	}
	
	public void setNlinSettings(NlinType nlType, PropertySet nlSettings) {
		if (nlSettings!=null) {
			PropertySet pset = new PropertySet("Nonlinear settings", "Nlinsettings");
			copyProperties(pset, nlSettings);
			nlinSettings.put(nlType, pset);
		} else {
			nlinSettings.put(nlType, null);
		}
	}
	
	/**
	 * Applies a suggestion. initTag fixes the tag first, so each identifier taken from sugg goes
	 * through addTag. Default and previous solvers are filled only while still null; for example,
	 * with tag "T" a suggested default "s1" becomes "s1_T".
	 */
	public void setLinSettings(IAutoSolverSuggestion sugg) {
		initTag(sugg);
		
		if (defaultLinSolver==null) 
			defaultLinSolver = addTag(sugg.getDefaultSolver());
		if (prevLinSolver==null) 
			prevLinSolver = addTag(sugg.getPrevSolver());
		String[] ids = sugg.getAllLinSettings();
		for (String id : ids) {
			// Names are stored with physTagNeeded true, so with a locked tag a name "N" becomes "N
			// (T)".
			if (sugg.getLinSolverName(id)!=null) {
				setLinSolverName(sugg.getLinSolverName(id), addTag(id), true);
			}
			// LinType values are walked in declaration order. A missing main or prefun setting
			// stops the walk for this id, so later types are not copied even if sugg has them;
			// other missing types are just skipped.
			for (LinType lType : LinType.values()) {
				if (sugg.getLinSettings(lType, id)!=null) {
					setLinSettings(lType, sugg.getLinSettings(lType, id), addTag(id));
				} else if (lType.equals(LinType.main) || lType.equals(LinType.prefun)) {
					break;
				}
			}
		}
	}

	/**
	 * Returns id unchanged when no tag is locked or id is null; otherwise "s1" with tag "T" gives
	 * "s1_T".
	 */
	public String addTag(String id) {
		if (tagLocked && id!=null) {
			return (id+"_"+tag);
		}else {
			return id;
		}
	}
	
	/**
	 * Throws if a tag is already locked, so a second call needs clearLinSolvers in between. A
	 * coupling suggestion's tag joins its coupling features with "_" (features A and B give
	 * "A_B"); other suggestions use getAppl. A null tag leaves the tag unlocked.
	 */
	private void initTag(IAutoSolverSuggestion sugg) {
		if (tagLocked) {
			throw new RuntimeException("Internal error: tag is locked");
		}
		if (sugg instanceof CouplingFeatureSuggestion) {
			tag = FlStringUtil.join(((CouplingFeatureSuggestion)sugg).getCouplingFeatures(), "_");
		} else {
			tag = sugg.getAppl();
		}
		if (verbose) {
			FlLogger.log("Tag: "+tag);
			FlLogger.log(FlStringUtil.join(getAllVars(), ", "));
		}
		tagLocked = tag!=null;
	}
	
	/**
	 * Add settings from other VarGrpNLSettings object
	 * 
	 * @param srcSetting
	 * @param matchTags If true, source settings from the same physics are added. 
	 * If false, source settings from other physics are added.
	 * @param includeDefaultSolver Add also default solver from source settings
	 */
	public void addLinSettings(VarGrpNLSettings srcSetting, boolean matchTags, boolean includeDefaultSolver) {
		// Linear settings
		String[] ids = srcSetting.getAllLinSettings();
		for (String id : ids) {
			// Unless includeDefaultSolver is set, the source's default solver is not copied.
			if (!includeDefaultSolver && id.equals(srcSetting.getDefaultLinearSolver())) {
				continue;
			}
			// This filter applies only when this group has a tag. With matchTags, only sources
			// with an equal tag are kept; without it, only sources with a different tag are kept,
			// and a null source tag counts as different. With a null own tag, every source is
			// accepted.
			if (tag!=null && ( 
					(!matchTags && tag.equals(srcSetting.getTag())) ||
					(matchTags && !tag.equals(srcSetting.getTag()))))  {
				continue;
			}
			// Source identifiers are copied unchanged, not re-tagged, so with a locked tag they
			// must already contain an underscore.
			if (tagLocked && !id.contains("_")) {
				throw new RuntimeException("Internal error: identifier has no tag added");
			}
			// An identifier already present here keeps its existing settings and name; nothing is
			// overwritten.
			if (!linSettings.keySet().contains(id)) {
				if (verbose) FlLogger.log("addLinSettings: "+id+" identifier: "+id+"tag: "+tag+"srcTag: "+srcSetting.getTag());
				if (srcSetting.getLinSolverName(id)!=null) {
					// The name is stored as given, so any " (tag)" suffix the source added is
					// kept.
					setLinSolverName(srcSetting.getLinSolverName(id), id, false);
				}
				// Same walk as in setLinSettings(sugg): it stops at a missing main or prefun
				// setting.
				for (LinType lType : LinType.values()) {
					if (srcSetting.getLinSettings(lType, id)!=null) {
						setLinSettings(lType, srcSetting.getLinSettings(lType, id), id);
					} else if (lType.equals(LinType.main) || lType.equals(LinType.prefun)) {
						break;
					}
				}
			}
		}
	}
	
	public String getLinSolverName(String id) {
		return linSolverNames.get(id);
	}
	
	/**
	 * 
	 * @param solverName
	 * @param id
	 * @param physTagNeeded true to append this object's tag to the solver name 
	 * when the tag is locked; false to store the name as given.
	 */
	public void setLinSolverName(String solverName, String id, boolean physTagNeeded) {
		// Include the tag in the solver name
		if (physTagNeeded) {
			String pTag = getTag();
			// With a locked tag, the name gets the tag in parentheses ("N" with tag "T" gives "N
			// (T)"), and id must already contain an underscore. With no tag, the name is stored as
			// given.
			if (tagLocked) {
				if (!id.contains("_")) {
					throw new RuntimeException("Internal error: identifier has no tag added");
				}
				linSolverNames.put(id, solverName+" ("+pTag+")");
			} else {
				linSolverNames.put(id, solverName);
			}
		} else {
			linSolverNames.put(id, solverName);
		}
	}

	/**
	 * Each NlinType is set, so a type for which sugg has no settings becomes null here and
	 * replaces any earlier value.
	 */
	public void setNlinSettings(IAutoSolverSuggestion sugg) {
		for (NlinType nlType : NlinType.values()) {
			setNlinSettings(nlType, sugg.getNlinSettings(nlType));
		}
	}

	public void setLowerLimitSettings(PropertySet lowerLimits) {
		if (lowerLimits!=null) {
			this.lowerLimitSettings = new PropertySet("LowerLimit settings", "lower limit");
			copyProperties(this.lowerLimitSettings, lowerLimits);
		} else {
			this.lowerLimitSettings = null;
		}
	}
	
	public PropertySet getLowerLimitSettings() {
		return lowerLimitSettings;
	}

	public void setUpperLimitSettings(PropertySet upperLimits) {
		if (upperLimits!=null) {
			this.upperLimitSettings = new PropertySet("UpperLimit settings", "upper limit");
			copyProperties(this.upperLimitSettings, upperLimits);
		} else {
			this.upperLimitSettings = null;
		}
	}
	
	public PropertySet getUpperLimitSettings() {
		return upperLimitSettings;
	}

	/**
	 * Copy Property set
	 * 
	 * @param dest
	 * @param src
	 */
	private void copyProperties(PropertySet dest, PropertySet src) {
		// A null source leaves dest unchanged, so createSettingsArray yields an empty set for a
		// null element.
		if (src==null) return;
		for (Property prop : src.getAllProperties()) {
			// Each property is rebuilt as a new object of the same type with its name, description
			// and value. DOUBLE values pass through their string form.
			if (prop.getType().equals(PropertyType.INT)) {
				dest.registerProp(new IntProp(prop.getName(), prop.getDescription(), prop.getInt()));
			} else if (prop.getType().equals(PropertyType.DOUBLE)) {
				dest.registerProp(new DoubleProp(prop.getName(), prop.getDescription(), prop.getString()));
			} else if (prop.getType().equals(PropertyType.STRING)) {
				dest.registerProp(new StringProp(prop.getName(), prop.getDescription(), prop.getString()));
			} else if (prop.getType().equals(PropertyType.STRING_ARRAY)) {
				dest.registerProp(new ArrayProperty(prop.getName(), prop.getDescription(), 
						prop.getStringArray()));
			} else if (prop.getType().equals(PropertyType.BOOLEAN)) {
				dest.registerProp(new BooleanProp(prop.getName(), prop.getDescription(), prop.getBoolean()));
			} else if (prop.getType().equals(PropertyType.TEXT)) {
				dest.registerProp(new TextProp(prop.getName(), prop.getDescription(), prop.getString()));
			} else {
				// Any type not listed above aborts the copy with an FlException, leaving dest with
				// only the properties copied before it.
				throw new FlException("Unknown_property_type_in_solver_suggestion");
			}
		}
	}
	
	private PropertySet[] createSettingsArray(String name, String tag, PropertySet[] propsSet) {
		PropertySet[] res;
		// A null array still gives one empty PropertySet, so a LinSetting built from it has one
		// props entry. Otherwise the result has the same length as propsSet.
		if (propsSet==null) return new PropertySet[] {new PropertySet(name, tag)};
		res = new PropertySet[propsSet.length];
		for (int i=0; i<propsSet.length; i++) {
			res[i] = new PropertySet(name, tag);
			copyProperties(res[i], propsSet[i]);
		}
		return res;
	}
	
	/**
	 * Mark this group as lumped.
	 * 
	 * @param lumped
	 */
	public void setLumped(boolean lumped) {
		this.lumped = lumped;
	}
	
	/**
	 * @return if this group is lumped
	 */
	public boolean isLumped() {
		return lumped;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public String getTag() {
		return tag;
	}
	
	/**
	 * Resets the linear solvers and unlocks the tag so a new suggestion can be applied.
	 * prevLinSolver, the segregated-step, nonlinear and limit settings, lumped and label stay as
	 * they are.
	 */
	public void clearLinSolvers() {
		linSettings.clear();
		linSolverNames.clear();
		defaultLinSolver = null;
		tag = null;
		tagLocked = false;
	}
	
	/**
	 * Clear linear settings except for default solver (i.e. clear auxilliary linear settings).
	 */
	public void clearExtraLinSolvers() {
		 // Identifiers are collected first and removed afterwards, because removing from a HashMap
		 // while iterating its keySet throws ConcurrentModificationException. Only linSettings is
		 // pruned; linSolverNames keeps the names of removed ids.
		 String defSolId = getDefaultLinearSolver();
		 Set<String> toBeRemoved = new HashSet<String>();
		 for (String id : linSettings.keySet()) {
			 if (!id.equals(defSolId)) {
				 toBeRemoved.add(id);
			 }
		 }
		 for (String id: toBeRemoved) {
			 linSettings.remove(id);
		 }
	}
	
	public void clearPrevLinSolvers() {
		 // Removes only the previous solver's settings; prevLinSolver itself and its name are
		 // kept.
		 String prevSolId = getPrevLinSolver();
		 Set<String> toBeRemoved = new HashSet<String>();
		 for (String id : linSettings.keySet()) {
			 if (id.equals(prevSolId)) {
				 toBeRemoved.add(id);
			 }
		 }
		 for (String id: toBeRemoved) {
			 linSettings.remove(id);
		 }
	}
	
	/**
	 * Retags a group that is already filled. Once initTag locks a tag, each key in linSettings and
	 * linSolverNames is re-inserted under addTag(key), so "s1" becomes "s1_T", while solver names
	 * keep their text. Keys are walked from an array copy so the maps can change inside the loops.
	 * With no tag, nothing changes.
	 */
	public void addTagToIdentifiers(IAutoSolverSuggestion sugg) {
		initTag(sugg);
		if (!tagLocked) return;
		
		// Add tags to linear solvers
		for (String id : linSettings.keySet().toArray(new String[0])) {
			HashMap<LinType, LinSetting> settings = linSettings.get(id);
			linSettings.remove(id);
			linSettings.put(addTag(id), settings);
		}
		
		for (String id : linSolverNames.keySet().toArray(new String[0])) {
			String lSolverName = linSolverNames.get(id);
			linSolverNames.remove(id);
			linSolverNames.put(addTag(id), lSolverName);
		}
		
		// Default and prev solvers
		defaultLinSolver = addTag(defaultLinSolver);
		prevLinSolver = addTag(prevLinSolver);	
	}

	/**
	 * Delete duplicate linear solver settings. 
	 * Identical settings have the same property key.
	 */
	public void removeDuplicateLinSolvers() {
		// Identifiers with the same linSettingsKey count as duplicates. Only linSettings entries
		// are removed; their names stay in linSolverNames.
		Set<String> settings = new HashSet<String>();
		Set<String> toBeRemoved = new HashSet<String>();
		
		// Find equal solvers
		String defId = getDefaultLinearSolver();
		// The default's key is seeded first, so the default is never removed and any other id
		// matching it is dropped. Among other duplicates, which one is kept depends on HashMap
		// iteration order.
		settings.add(linSettingsKey(defId));
		for (String id : linSettings.keySet()) {
			if (id.equals(defId)) {
				continue;
			}
			String key = linSettingsKey(id);
			if (settings.contains(key)) {
				toBeRemoved.add(id);
			} else {
				settings.add(key);
			}
		}
		for (String id : toBeRemoved) {
			linSettings.remove(id);
		}
	}
	
	/**
	 * LinSettings key 
	 * 
	 * @param id
	 * @return the concatenated property keys of all linear settings of the id
	 */
	private String linSettingsKey(String id) {
		// Concatenates getPropKey of each present LinSetting in LinType order. An id with no
		// settings yields "", so all such ids count as duplicates of each other.
		StringBuilder sb = new StringBuilder();
		for (LinType lType: LinType.values()) {
			LinSetting lSettings = getLinSettings(lType, id);
			if (lSettings!=null) {
				sb.append(lSettings.getPropKey());
			}
		}
		return sb.toString();
	}

	public boolean tagIsLocked() {
		return tagLocked;
	}
	
}
