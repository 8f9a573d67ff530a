/*
 * Keeps one process-wide registry that maps physics interface IDs and multiphysics coupling IDs to
 * the creators that build them. It is filled from Eclipse extension registry contributions to the
 * applmodecreator extension point, plus hide flags read from the model navigator info provider
 * point. getInstance builds the maps on first use through loadExtensions, and after
 * updateCreatorMap marks the map stale it asks the dynamic creators again in
 * updateDynamicCreators. Every lookup and factory method goes through getInstance, so any call may
 * trigger loading or a refresh. When two sources claim one interface ID the first wins, unless the
 * newcomer comes from the builder area; the losers are parked in duplicateEntries so one can be
 * promoted if the winner is removed. Listeners hear when the map becomes stale and when a refresh
 * changed it, unless the manager is muted.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;

public class ApplModeCreatorManager
{
  /**
   * Extension point whose physicsid, couplingid and class elements feed the registry;
   * loadExtensions repeats the same literal.
   */
  public static final String APPLMODE_PROVIDER_EXTENSION = "com.zentaria.model.applmodecreator";
  /**
   * Extension point read by loadHideAttributes for the hide attribute of each physics element,
   * keyed by interface ID.
   */
  public static final String INFO_PROVIDER_EXTENSION = "com.zentaria.guimph.modelnavigatorphysicsinfoprovider";
  
  /**
   * Registry value for an interface: its ID paired with a creator entry; several entries share one
   * CreatorEntry when one extension declares several IDs.
   */
  private static class ApplModeEntry extends Pair<ApplModeID, CreatorEntry>
  {
    public ApplModeEntry(ApplModeID applModeID, CreatorEntry creator)
    {
      super(applModeID, creator);
    }
    
    ApplModeID getApplModeID()
    {
      return this.first;
    }
    
    CreatorEntry getCreatorEntry()
    {
      return this.second;
    }
  }
  
  /**
   * Registry value for a coupling, pairing its ID with the creator entry that builds it.
   */
  private static class CouplingEntry extends Pair<MultiphysicsCouplingID, CreatorEntry>
  {
    public CouplingEntry(MultiphysicsCouplingID couplingID2, CreatorEntry creator)
    {
      super(couplingID2, creator);
    }
    
    MultiphysicsCouplingID getCouplingID2()
    {
      return this.first;
    }
    
    CreatorEntry getCreatorEntry()
    {
      return this.second;
    }
  }
  
  /**
   * Holds the extension element that names the creator class and the creator once built; entries
   * declared in plugin.xml start with a null creator, while dynamic creators are wrapped with a
   * null element and an existing creator.
   */
  private static class CreatorEntry extends Pair<IConfigurationElement, IApplModeCreator>
  {
    CreatorEntry(IConfigurationElement configElem, IApplModeCreator creator)
    {
      super(configElem, creator);
    }
    
    CreatorEntry loadCreator()
    {
      // Without an element there is nothing to instantiate, so an entry holding neither element
      // nor creator fails here.
      if (this.first == null) {
        throw new RuntimeException("Internal error in physics interface creator");
      }
      // Stores the built creator in this shared entry, so every ID from the same extension sees it
      // afterwards; returning this allows chaining.
      this.second = ((IApplModeCreator)PluginUtil.createExecutableExtension(this.first, SystemUtil.isDevelop()));
      return this;
    }
    
    IApplModeCreator getCreator()
    {
      return this.second;
    }
  }
  
  private static ApplModeCreatorManager instance = null;
  /**
   * Primary registry keyed by interface ID string; holds the one entry that lookups and create use
   * for each ID.
   */
  private Map<String, ApplModeEntry> applModeEntries;
  /**
   * Entries that lost a clash for an interface ID, kept per ID so updateDynamicCreators can
   * promote one when the primary disappears.
   */
  private Map<String, List<ApplModeEntry>> duplicateEntries;
  /**
   * Coupling registry keyed by coupling ID, read by createMph, getCouplingID and
   * getAllCouplingIDs.
   */
  private Map<String, CouplingEntry> couplingEntries;
  /**
   * Filled only from non-dynamic creators whose extension declares no IDs.
   */
  private Collection<IApplModeCreator.ICommonSolverSuggestionProvider> solverSuggestionProviders;
  /**
   * True until the dynamic creators have been queried; updateCreatorMap sets it back to true to
   * force another pass on the next getInstance.
   */
  private boolean needsUpdate = true;
  /**
   * While set, neither listener event is sent; only unmute clears it.
   */
  private boolean muted;
  /**
   * Creators that reported isDynamic at load time; their IDs come and go through update and
   * updateCouplings.
   */
  private Collection<IApplModeCreator> dynamicCreators = new ArrayList();
  
  private Collection<ApplModeCreatorListener> listeners = new ArrayList();
  
  private ApplModeCreatorManager() {}
  
  /**
   * Synchronized so the first call builds a single instance; every call also runs ensureLoaded, so
   * it may load extensions or refresh the dynamic creators.
   */
  public static synchronized ApplModeCreatorManager getInstance()
  {
    if (instance == null) {
      instance = new ApplModeCreatorManager();
    }
    instance.ensureLoaded();
    return instance;
  }
  
  /**
   * Adding the same listener twice has no effect, so it gets one call per event.
   */
  public void addListener(ApplModeCreatorListener listener)
  {
    if (!this.listeners.contains(listener)) {
      this.listeners.add(listener);
    }
  }
  
  public void mute()
  {
    this.muted = true;
  }
  
  public void unmute()
  {
    this.muted = false;
  }
  
  public void removeListener(ApplModeCreatorListener listener)
  {
    this.listeners.remove(listener);
  }
  
  /**
   * Tells listeners that a refresh of the dynamic creators changed the primary maps.
   */
  private void fireCreatorMapChanged()
  {
    if (!this.muted)
    {
      ApplModeCreatorListener[] listenerArray;
      // Iterates over an array copy, so a listener can add or remove listeners while being
      // notified.
      int count = (listenerArray = this.listeners.toArray(new ApplModeCreatorListener[0])).length;
      for (int i = 0; i < count; i++)
      {
        ApplModeCreatorListener listener = listenerArray[i];
        listener.creatorMapChanged();
      }
    }
  }
  
  /**
   * Tells listeners the map is stale and will be rebuilt on the next getInstance; sent by
   * updateCreatorMap.
   */
  private void fireCreatorMapInvalid()
  {
    if (!this.muted)
    {
      ApplModeCreatorListener[] listenerArray;
      int count = (listenerArray = this.listeners.toArray(new ApplModeCreatorListener[0])).length;
      for (int i = 0; i < count; i++)
      {
        ApplModeCreatorListener listener = listenerArray[i];
        listener.creatorMapInvalid();
      }
    }
  }
  
  
  public static IApplMode create(String applModeID)
  {
    // Resolving the ID first makes an unknown name fail with an Unknown_physics_interface
    // FlException before the map entry below is dereferenced.
    ApplModeID ID = getApplID(applModeID);
    
    CreatorEntry entry = getInstance().applModeEntries.get(applModeID).getCreatorEntry();
    // Creators declared in plugin.xml are instantiated only here, on the first create for any ID
    // of their extension.
    if (entry.getCreator() == null) {
      entry.loadCreator();
    }
    IApplMode appl = entry.getCreator().create(ID);
    // A creator that returns null for this ID makes the call fail with an FlException naming the
    // interface.
    if (appl != null) {
      return appl;
    }
    FlException e = new FlException("Failed_to_initialize_physics_interface");
    e.addParameterPair("Physics_interface", applModeID);
    throw e;
  }
  
  /**
   * Applies the property input defaults registered for the interface (rows of property, input,
   * value, readonly) to a newly created EMF physics interface.
   */
  public static void initialize(String applModeID, com.zentaria.model.internal.physics.Physics physics)
  {
    // getApplID throws for an unknown ID; each row sets input row[1] of property row[0] to row[2],
    // and the readonly column row[3] is not read here.
    for (String[] row : getApplID(applModeID).getPropertyParameterDefaults()) {
      physics.prop(row[0]).set(row[1], row[2]);
    }
  }
  
  public static boolean hasApplModeID(String applModeID)
  {
    // An entry whose ID is null, as left by promoting from an empty duplicate list, counts as
    // absent, the same as in getApplID.
    ApplModeEntry entry = getInstance().applModeEntries.get(applModeID);
    if ((entry == null) || (entry.getApplModeID() == null)) {
      return false;
    }
    return true;
  }
  
  public static ApplModeID getApplID(String applModeID)
  {
    ApplModeEntry entry = getInstance().applModeEntries.get(applModeID);
    if ((entry != null) && (entry.getApplModeID() != null)) {
      return entry.getApplModeID();
    }
    FlException e = new FlException("Unknown_physics_interface");
    e.addParameterPair("Physics_interface", applModeID);
    throw e;
  }
  
  public static ApplModeID[] getAllIDs(Predicate<ApplModeID> idFilter)
  {
    Collection<ApplModeEntry> applModeIDs = getInstance().applModeEntries.values();
    // Sizes the array for all entries, fills accepted IDs from the front, then trims; order
    // follows the HashMap and is unspecified.
    ApplModeID[] allIDs = new ApplModeID[applModeIDs.size()];
    int i = 0;
    for (ApplModeEntry applModeID : applModeIDs) {
      if (idFilter.test(applModeID.getApplModeID())) {
        allIDs[(i++)] = applModeID.getApplModeID();
      }
    }
    // With five entries of which three pass the filter, i ends at 3 and a three-element copy is
    // returned; if all pass, the full array is returned as is.
    if (i < applModeIDs.size())
    {
      ApplModeID[] shortArray = new ApplModeID[i];
      System.arraycopy(allIDs, 0, shortArray, 0, i);
      return shortArray;
    }
    return allIDs;
  }
  
  /**
   * Same fill-and-trim scheme as getAllIDs, over the coupling registry.
   */
  public static MultiphysicsCouplingID[] getAllCouplingIDs(Predicate<MultiphysicsCouplingID> idFilter)
  {
    Collection<CouplingEntry> couplingIDs = getInstance().couplingEntries.values();
    MultiphysicsCouplingID[] allIDs = new MultiphysicsCouplingID[couplingIDs.size()];
    
    int i = 0;
    for (CouplingEntry couplingID : couplingIDs) {
      if (idFilter.test(couplingID.getCouplingID2())) {
        allIDs[(i++)] = couplingID.getCouplingID2();
      }
    }
    if (i < couplingIDs.size())
    {
      MultiphysicsCouplingID[] shortArray = new MultiphysicsCouplingID[i];
      System.arraycopy(allIDs, 0, shortArray, 0, i);
      return shortArray;
    }
    return allIDs;
  }
  
  /**
   * Marks the map stale without reloading; the invalid event fires only on the change from fresh
   * to stale, so repeated calls before the next getInstance send one event. Before the instance
   * exists it does nothing, since the first getInstance loads everything anyway.
   */
  public static void updateCreatorMap()
  {
    if ((instance != null) && (!instance.needsUpdate))
    {
      instance.needsUpdate = true;
      instance.fireCreatorMapInvalid();
    }
  }
  
  private void ensureLoaded()
  {
    // Static extensions are read once; later calls only refresh the dynamic creators.
    if ((this.applModeEntries == null) || (this.couplingEntries == null)) {
      loadExtensions();
    }
    // While the builder area prevents loading of development files, the refresh is deferred and
    // needsUpdate stays true, so a later getInstance tries again.
    if ((this.needsUpdate) && (!BuilderAreaManager.isPreventLoadingOfDevelopmentFiles())) {
      updateDynamicCreators();
    }
  }
  
  private void loadExtensions()
  {
    // Starts from empty maps; listeners are not notified of this initial fill.
    this.applModeEntries = new HashMap();
    this.couplingEntries = new HashMap();
    this.solverSuggestionProviders = new ArrayList();
    this.duplicateEntries = new HashMap();
    
    // Hide flags must be ready before the IDs are built, because createApplModeID copies them into
    // each ApplModeID.
    Map<String, String> hideAttrs = loadHideAttributes();
    

    IExtensionPoint extPoint = PluginUtil.getExtensionPoint("com.zentaria.model.applmodecreator");
    
    IExtension[] extensions;
    int extensionCount = (extensions = extPoint.getExtensions()).length;
    for (int i = 0; i < extensionCount; i++)
    {
      IExtension ext = extensions[i];
      
      List<ApplModeID> ids = new ArrayList();
      List<MultiphysicsCouplingID> couplingIds = new ArrayList();
      CreatorEntry creator = null;
      
      // The contributing plugin's namespace is stored on each ID built from this extension.
      String pluginName = ext.getNamespaceIdentifier();
      
      IConfigurationElement[] elements;
      int elementCount = (elements = ext.getConfigurationElements()).length;
      for (int j = 0; j < elementCount; j++)
      {
        IConfigurationElement ce = elements[j];
        // physicsid, couplingid and class are the only element names read; others are ignored, and
        // a second class element replaces the first.
        if (ce.getName().equals("physicsid")) {
          ids.add(createApplModeID(ce, pluginName, hideAttrs));
        } else if (ce.getName().equals("couplingid")) {
          MultiphysicsCouplingID id = createMultiphysicsCouplingID(ce, pluginName);
          // A coupling that lists no coupling types is dropped here and never registered.
          if (id.requiredCouplingTypes().length > 0) {
            couplingIds.add(id);
          }
        } else if (ce.getName().equals("class")) {
          creator = new CreatorEntry(ce, null);
        }
      }
      // Extensions without a class element register nothing, even if they declare IDs.
      if (creator != null)
      {
        // No ids declared in the extension: ask the creator itself
        if ((ids.size() == 0) && (couplingIds.size() == 0))
        {
          // The creator must be built at load time here, because only it can say whether it is
          // dynamic and which IDs it serves.
          IApplModeCreator crt = creator.loadCreator().getCreator();
          if (crt != null) {
            // Dynamic creators register nothing now; the first refresh run by ensureLoaded asks
            // them for their IDs.
            if (crt.isDynamic())
            {
              this.dynamicCreators.add(crt);
            }
            else
            {
              if (ids.size() == 0)
              {
                ApplModeID[] registeredIDs;
                int registeredCount = (registeredIDs = crt.registerApplModeIDs()).length;
                for (int k = 0; k < registeredCount; k++)
                {
                  ApplModeID id = registeredIDs[k];
                  // Registered IDs share this extension's CreatorEntry, whose creator is already
                  // loaded.
                  registerApplMode(id, new ApplModeEntry(id, creator));
                }
              }
              if (couplingIds.size() == 0)
              {
                MultiphysicsCouplingID[] registeredCouplings;
                int registeredCount = (registeredCouplings = crt.registerMultiphysicsCouplingIDs()).length;
                for (int k = 0; k < registeredCount; k++)
                {
                  MultiphysicsCouplingID id = registeredCouplings[k];
                  registerCoupling(id, new CouplingEntry(id, creator));
                }
              }
              // A null array from registerSolverSuggestionProviders adds nothing.
              Optional.ofNullable(crt
                .registerSolverSuggestionProviders()).ifPresent(providers -> this.solverSuggestionProviders.addAll(Arrays.asList(providers)));
            } }
        }
        // IDs declared in plugin.xml keep an unloaded creator, built lazily by create or
        // createMph.
        if (ids.size() != 0) {
          for (ApplModeID id : ids) {
            registerApplMode(id, new ApplModeEntry(id, creator));
          }
        }
        if (couplingIds.size() != 0) {
          for (MultiphysicsCouplingID id : couplingIds) {
            registerCoupling(id, new CouplingEntry(id, creator));
          }
        }
      }
    }
    // Each clashing ID is logged once per load; the primary entry chosen by registerApplMode stays
    // in use.
    if (hasDuplicates())
    {
      String[] duplicateIds = getDuplicateIds().toArray(new String[0]);
      
      int duplicateCount = duplicateIds.length;
      for (int i = 0; i < duplicateCount; i++)
      {
        String duplicateId = duplicateIds[i];
        FlLogger.log("Duplicate interface found, ignoring all duplicates: " + duplicateId);
      }
    }
  }
  
  private Map<String, String> loadHideAttributes()
  {
    Map<String, String> hideAttributes = new HashMap();
    // Without the info provider extension point nothing is hidden, and every ApplModeID gets a
    // null hide value.
    if (!PluginUtil.hasExtensionPoint("com.zentaria.guimph.modelnavigatorphysicsinfoprovider"))
    {
      return hideAttributes;
    }
    IExtensionPoint extPoint = PluginUtil.getExtensionPoint("com.zentaria.guimph.modelnavigatorphysicsinfoprovider");
    
    IExtension[] extensions;
    int extensionCount = (extensions = extPoint.getExtensions()).length;
    for (int i = 0; i < extensionCount; i++)
    {
      IExtension ext = extensions[i];
      
      IConfigurationElement[] elements;
      int elementCount = (elements = ext.getConfigurationElements()).length;
      for (int j = 0; j < elementCount; j++)
      {
        IConfigurationElement ce = elements[j];
        if ("physics".equals(ce.getName()))
        {
          String hideVal = ce.getAttribute("hide");
          // Only physics elements carrying a hide attribute are recorded; a later element with the
          // same id overwrites an earlier one.
          if (hideVal != null) {
            hideAttributes.put(ce.getAttribute("id"), hideVal);
          }
        }
      }
    }
    return hideAttributes;
  }
  
  private ApplModeID createApplModeID(IConfigurationElement configElem, String pluginName, Map<String, String> hideAttributes)
  {
    String iconName = BuilderUtil.checkAndFixIcon(configElem.getAttribute("icon"));
    String id = configElem.getAttribute("id");
    // descr, icon and shortname come straight from the element; getAttribute returns null for a
    // missing attribute.
    ApplModeIDImpl applID = new ApplModeIDImpl(id, configElem.getAttribute("descr"), iconName, configElem.getAttribute("shortname"));
    applID.setHide(hideAttributes.get(id));
    

    // Flattens nested property/input children into rows of property name, input name, value and
    // readonly: a property p with inputs a and b gives two rows, [p, a, …] and [p, b, …], which
    // initialize later applies.
    IConfigurationElement[] propertyTags = configElem.getChildren("property");
    List<String[]> properties = new ArrayList();
    int propertyCount = propertyTags.length;
    for (int i = 0; i < propertyCount; i++)
    {
      IConfigurationElement property = propertyTags[i];
      String propertyName = property.getAttribute("name");
      IConfigurationElement[] inputs;
      int inputCount = (inputs = property.getChildren("input")).length;
      for (int j = 0; j < inputCount; j++)
      {
        IConfigurationElement input = inputs[j];
        properties.add(new String[] { propertyName, input
          .getAttribute("name"), input.getAttribute("value"), input.getAttribute("readonly") });
      }
    }
    applID.setPropertyDefaults(properties);
    

    String guiId = configElem.getAttribute("customguiid");
    // Empty customguiid, reference and plugin name values are treated as absent and not set.
    if ((guiId != null) && (guiId.length() > 0)) {
      applID.setCustomGuiUsage(guiId);
    }
    String refId = configElem.getAttribute("reference");
    if ((refId != null) && (refId.length() > 0)) {
      applID.setReference(refId);
    }
    if ((pluginName != null) && (pluginName.length() > 0)) {
      applID.setPluginName(pluginName);
    }
    String availDims = configElem.getAttribute("sdimtypes");
    if (availDims != null)
    {
      // Each comma-separated name is trimmed and uppercased in the English locale before matching
      // SDimType; a name that matches no constant leaves its slot null instead of failing the
      // whole ID.
      String[] strDims = availDims.split(",");
      SDimType[] dimTypes = new SDimType[strDims.length];
      for (int i = 0; i < strDims.length; i++) {
        try
        {
          dimTypes[i] = SDimType.valueOf(strDims[i].trim().toUpperCase(Locale.ENGLISH));
        }
        catch (Throwable softIgnore) {}
      }
      applID.setSDimTypes(dimTypes);
    }
    applID.addLicenseRequirement(null, null);
    applID.addValidApplModeID(null);
    IConfigurationElement[] children;
    int childCount = (children = configElem.getChildren()).length;
    // Besides license children, nested physicsid elements with a non-empty id add valid interface
    // IDs, and featureid elements add configured features keyed by their id.
    for (int i = 0; i < childCount; i++) {
      IConfigurationElement ce = children[i];
      if ("license".equals(ce.getName()))
        addLicense(ce, applID);
      else if ("physicsid".equals(ce.getName()))
      {
        String validId = ce.getAttribute("id");
        if ((validId != null) && (validId.length() > 0))
        {
          applID.addValidApplModeID(validId);
        }
      }
      else if ("featureid".equals(ce.getName()))
      {
        applID.addFeatureID(ce.getAttribute("id"), new ConfiguredFeature(ce, applID, false));
      }
    }
    return applID;
  }
  
  private MultiphysicsCouplingID createMultiphysicsCouplingID(IConfigurationElement configElem, String pluginName)
  {
    String id = configElem.getAttribute("id");
    String descr = configElem.getAttribute("descr");
    String shortName = configElem.getAttribute("shortname");
    String iconName = null;
    String iconId = configElem.getAttribute("icon");
    // Unlike for interface IDs, an empty or missing icon leaves iconName null instead of passing
    // through checkAndFixIcon.
    if ((iconId != null) && (iconId.length() > 0)) {
      iconName = BuilderUtil.checkAndFixIcon(iconId);
    }
    String couplingtypes = configElem.getAttribute("couplingtypes");
    
    // couplingtypes and couplingtypedescrs are each split on commas; their lengths are not
    // compared here.
    String[] strCouplingTypes = couplingtypes.split(",");
    String[] strCoupleTypeDescriptions = configElem.getAttribute("couplingtypedescrs").split(",");
    
    String[] strCoupledEqDims = null;
    String coupledEqDims = configElem.getAttribute("allowededims");
    if (coupledEqDims != null) {
      strCoupledEqDims = coupledEqDims.split(",");
    }
    List<SDimType> dimsList = new ArrayList();
    String availDims = configElem.getAttribute("sdimtypes");
    if (availDims != null)
    {
      // An unknown dimension name throws IllegalArgumentException out of this method, unlike the
      // per-slot catch in createApplModeID.
      for (String sDim : availDims.split(",")) {
        dimsList.add(SDimType.valueOf(sDim.trim().toUpperCase(Locale.ENGLISH)));
      }
    }
    String requiredAppls = configElem.getAttribute("reference");
    String hideVal = configElem.getAttribute("hide");
    
    // Maps each coupling type to a table with one five-column row per requiredInputs element of
    // that type.
    Map<String, String[][]> supportingMphObjects = new HashMap();
    IConfigurationElement[] inputTags;
    int inputCount = (inputTags = configElem.getChildren("requiredInputs")).length;
    for (int inputIdx = 0; inputIdx < inputCount; inputIdx++) {
      IConfigurationElement ce = inputTags[inputIdx];
      String type = ce.getAttribute("couplingType");
      String[][] typeRequire;
      int idx = 0;
      // Append a new row to the inputs already collected for this coupling type
      if (supportingMphObjects.containsKey(type))
      {
        // The table grows by one row per element: a second input of type T makes a 2x5 array,
        // copies the first row and writes the new one at index 1.
        typeRequire = new String[supportingMphObjects.get(type).length + 1][5];
        for (String[] old : supportingMphObjects.get(type)) {
          typeRequire[(idx++)] = old;
        }
      }
      else {
        typeRequire = new String[1][5];
      }
      // Column order of each row: propName, paramName, size, allowedNotDefined, defaultValue.
      String[] attrs = { "propName", "paramName", "size", "allowedNotDefined", "defaultValue" };
      for (int i = 0; i < attrs.length; i++) {
        typeRequire[idx][i] = ce.getAttribute(attrs[i]);
      }
      supportingMphObjects.put(type, typeRequire);
    }
    MultiphysicsCouplingIDImpl couplingID = new MultiphysicsCouplingIDImpl(id, descr, shortName, iconName, strCouplingTypes, strCoupleTypeDescriptions, supportingMphObjects, strCoupledEqDims, dimsList, requiredAppls, hideVal);
    if (!FlStringUtil.isNullOrEmpty(pluginName))
      couplingID.setPluginName(pluginName);
    couplingID.addLicenseRequirement(null, null);
    
    IConfigurationElement[] licenseTags;
    // Only direct license children are read for couplings.
    int licenseCount = (licenseTags = configElem.getChildren("license")).length;
    for (int i = 0; i < licenseCount; i++) {
      IConfigurationElement ce = licenseTags[i];
      addLicense(ce, couplingID);
    }
    return couplingID;
  }
  
  public static void addLicense(IConfigurationElement configElem, PhysicsEntityID physicsID)
  {
    // Any element not named license is ignored.
    if ("license".equals(configElem.getName()))
    {
      String sdimAttr = configElem.getAttribute("sdimtype");
      SDimType sDimType = null;
      // An absent or unknown sdimtype leaves the dimension null.
      if (sdimAttr != null) {
        try
        {
          sDimType = SDimType.valueOf(sdimAttr.trim().toUpperCase(Locale.ENGLISH));
        }
        catch (Throwable softIgnore) {}
      }
      String availLicenses = configElem.getAttribute("licenses");
      if (availLicenses != null)
      {
        String[] strLicenses = availLicenses.split(",");
        List<LicenseType> availLicenseType = new ArrayList();
        // Unknown licence names are skipped one by one, so the list holds only names that match
        // LicenseType.
        for (int i = 0; i < strLicenses.length; i++) {
          try
          {
            availLicenseType.add(LicenseType.valueOf(strLicenses[i].trim().toUpperCase(Locale.ENGLISH)));
          }
          catch (Throwable softIgnore) {}
        }
        // The test is on the split result, not on matches: a single unknown name still adds a
        // requirement with an empty list, while a value such as "," splits to zero elements and
        // adds nothing.
        if (strLicenses.length > 0) {
          physicsID.addLicenseRequirement(sDimType, availLicenseType);
        }
      }
    }
  }
  
  private boolean registerApplMode(ApplModeID applMode, ApplModeEntry entry)
  {
    // Returns true only when the ID was new; otherwise the first registered entry keeps the
    // primary slot.
    if (!this.applModeEntries.containsKey(applMode.getID())) {
      this.applModeEntries.put(applMode.getID(), entry);
    } else {
      // A builder-area ID takes over the primary slot and pushes the old entry into duplicates;
      // otherwise the incoming entry is the one parked there.
      if (((applMode instanceof ApplModeIDImpl)) && (((ApplModeIDImpl)applMode).fromBuilderArea()))
      {
        ApplModeEntry old = this.applModeEntries.get(applMode.getID());
        this.applModeEntries.put(applMode.getID(), entry);
        entry = old;
      }
      List<ApplModeEntry> entries = this.duplicateEntries.get(applMode.getID());
      if (entries == null)
      {
        entries = new ArrayList();
        this.duplicateEntries.put(applMode.getID(), entries);
      }
      entries.add(entry);
      return false;
    }
    return true;
  }
  
  private boolean registerCoupling(MultiphysicsCouplingID couplingID, CouplingEntry entry)
  {
    if (!this.couplingEntries.containsKey(couplingID.getID())) {
      this.couplingEntries.put(couplingID.getID(), entry);
    } else {
      // A builder-area coupling replaces the existing one; false is still returned, and the entry
      // that loses is not stored anywhere.
      if (((couplingID instanceof MultiphysicsCouplingIDImpl)) && 
        (((MultiphysicsCouplingIDImpl)couplingID).fromBuilderArea()))
      {
        this.couplingEntries.put(couplingID.getID(), entry);
      }
      return false;
    }
    return true;
  }
  
  private void updateDynamicCreators()
  {
    // Cleared first, so an updateCreatorMap call made during this pass, for example from a
    // creator's update, sets it again and is detected below.
    this.needsUpdate = false;
    boolean creatorMapChanged = false;
    for (IApplModeCreator creator : this.dynamicCreators)
    {
      List<ApplModeID> newIDs = new ArrayList();
      List<ApplModeID> removedIDs = new ArrayList();
      // The creator reports its added and removed IDs by filling the two lists.
      creator.update(newIDs, removedIDs);
      for (ApplModeID removedID : removedIDs)
      {
        String id = removedID.getID();
        // A removal touches the primary slot only if this creator owns it; otherwise the first
        // matching parked duplicate, if any, is dropped, and an emptied list removes its ID.
        if ((this.applModeEntries.containsKey(id)) && 
          (creator.equals(this.applModeEntries.get(id).getCreatorEntry().getCreator())))
        {
          this.applModeEntries.remove(id);
          creatorMapChanged = true;
        }
        else if (this.duplicateEntries.containsKey(id))
        {
          ApplModeEntry removedEntry = null;
          for (ApplModeEntry entry : this.duplicateEntries.get(id)) {
            if (creator.equals(entry.getCreatorEntry().getCreator()))
            {
              removedEntry = entry;
              break;
            }
          }
          if (removedEntry != null) {
            this.duplicateEntries.get(id).remove(removedEntry);
          }
          if (this.duplicateEntries.get(id).size() == 0) {
            this.duplicateEntries.remove(id);
          }
        }
      }
      for (ApplModeID newID : newIDs)
      {
        // New IDs are wrapped with the live creator and no element, so create never needs to load
        // them; creatorMapChanged turns true only when the ID was not yet registered.
        boolean result = registerApplMode(newID, new ApplModeEntry(newID, new CreatorEntry(null, creator)));
        creatorMapChanged |= result;
      }
      List<MultiphysicsCouplingID> newCouplings = new ArrayList();
      List<MultiphysicsCouplingID> removedCouplings = new ArrayList();
      creator.updateCouplings(newCouplings, removedCouplings);
      for (MultiphysicsCouplingID removedC : removedCouplings)
      {
        String id = removedC.getID();
        // A coupling owned by another creator is left in place.
        if ((this.couplingEntries.containsKey(id)) && 
          (creator.equals(this.couplingEntries.get(id).getCreatorEntry().getCreator())))
        {
          this.couplingEntries.remove(id);
          creatorMapChanged = true;
        }
      }
      for (MultiphysicsCouplingID newCouplingID : newCouplings) {
        creatorMapChanged |= registerCoupling(newCouplingID, new CouplingEntry(newCouplingID, new CreatorEntry(null, creator)));
      }
    }
    // Promote a duplicate to the primary entry where the primary one has been removed
    for (Map.Entry<String, List<ApplModeEntry>> duplicateEntry : this.duplicateEntries.entrySet()) {
      if (!this.applModeEntries.containsKey(duplicateEntry.getKey()))
      {
        // Picks the first parked entry whose creator is already loaded, or the last one if none
        // is; with an empty list the null-ID placeholder itself is stored, which hasApplModeID and
        // getApplID treat as unknown.
        ApplModeEntry entry = new ApplModeEntry(null, new CreatorEntry(null, null));
        for (ApplModeEntry e : duplicateEntry.getValue()) {
          if (entry.getCreatorEntry().getCreator() == null) {
            entry = e;
          }
        }
        this.applModeEntries.put(duplicateEntry.getKey(), entry);
        // The promoted entry leaves its duplicate list; promotions alone do not set
        // creatorMapChanged.
        duplicateEntry.getValue().remove(entry);
      }
    }
    // A stale mark set during this pass means another pass runs on the next getInstance, so no
    // change event is sent now.
    if (this.needsUpdate) {
      return;
    }
    if (creatorMapChanged) {
      fireCreatorMapChanged();
    }
    // Duplicates are logged again after each refresh that ends with the map fresh.
    if (hasDuplicates())
    {
      String[] duplicateIds = getDuplicateIds().toArray(new String[0]);
      
      int duplicateCount = duplicateIds.length;
      for (int i = 0; i < duplicateCount; i++)
      {
        String duplicateId = duplicateIds[i];
        FlLogger.log("Duplicate interface found, ignoring all duplicates: " + duplicateId);
      }
    }
  }
  
  public boolean hasDuplicates()
  {
    return !this.duplicateEntries.isEmpty();
  }
  
  /**
   * Returns the live key view of the duplicate map, which changes with later refreshes;
   * loadExtensions and updateDynamicCreators copy it to an array before logging.
   */
  public Collection<String> getDuplicateIds()
  {
    return this.duplicateEntries.keySet();
  }
  
  
  public static IApplCoupling createMph(String strPhysicsCoupling)
  {
    // Mirrors create for couplings: an unknown ID fails in getCouplingID before the lookup, and
    // the creator is loaded on first use.
    MultiphysicsCouplingID ID = getCouplingID(strPhysicsCoupling);
    
    CreatorEntry entry = getInstance().couplingEntries.get(strPhysicsCoupling).getCreatorEntry();
    if (entry.getCreator() == null) {
      entry.loadCreator();
    }
    IApplCoupling appl = entry.getCreator().create(ID);
    if (appl != null) {
      return appl;
    }
    FlException e = new FlException("Failed_to_initialize_coupling_feature");
    e.addParameterPair("Coupling_feature", strPhysicsCoupling);
    throw e;
  }
  
  public static MultiphysicsCouplingID getCouplingID(String strPhysicsCoupling)
  {
    CouplingEntry entry = getInstance().couplingEntries.get(strPhysicsCoupling);
    if ((entry != null) && (entry.getCouplingID2() != null)) {
      return entry.getCouplingID2();
    }
    FlException e = new FlException("Unknown_multiphysics_coupling");
    e.addParameterPair("Multiphysics_coupling", strPhysicsCoupling);
    throw e;
  }
  
  public static boolean hasCouplingID(String strPhysicsCoupling)
  {
    CouplingEntry entry = getInstance().couplingEntries.get(strPhysicsCoupling);
    
    if ((entry == null) || (entry.getCouplingID2() == null)) {
      return false;
    }
    return true;
  }
  
  public static Collection<IApplModeCreator.ICommonSolverSuggestionProvider> getCommonAutoSolverSuggestion()
  {
    // Callers cannot modify the collection, but it reflects the list built in loadExtensions.
    return Collections.unmodifiableCollection(getInstance().solverSuggestionProviders);
  }
}
