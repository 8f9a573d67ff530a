/*
 * Presents a material library file as a lazily loaded tree of material nodes backed by a private
 * model. The library is either scanned or fully loaded into a LocalModel. A scan reads only
 * per-material entries into entriesByTag: tag, label, operation, group path, dependencies, shell
 * flag and sort key. In a scanned library, getMaterial then reads single materials on demand.
 * loadChildren builds the group tree from entriesByTag, and the add, remove and label methods keep
 * the model, the entries and the node tree in step. clearLibrary resets all cached state so that
 * the next load starts over, while FileResourceLoaderHelper carries file-resource mappings between
 * in-memory loads.
 */
package com.zentaria.model.matlib;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.saveload.MemoryLoaderHelper;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class MphMaterialLibrary extends MaterialLibrary {

   /**
    * Checked in isScannable; setting it to false makes every library report itself as not
    * scannable.
    */
   public static final boolean SUPPORT_SCANNING_OF_LIBRARIES = true; 

   /**
    * Cached per-material data taken from a scan or from a loaded Material; one instance may sit in
    * entriesByTag under both its tag and its normalized tag.
    */
   static class MaterialEntry {
      String tag;
      String label;
      String operationId;
      /**
       * Group path from the library root, one row per level, with the group name at index 0 and
       * its description at index 1; an empty path puts the material directly under the library.
       */
      String[][] groups = new String[0][];
      /**
       * Tags read together with this material on demand: material links first, then boundary
       * references, without duplicates or empty strings.
       */
      String[] dependencies = new String[0];
      /**
       * Scan end position of the material, or 0 when none was scanned or when the entry came from
       * registerEntry.
       */
      long sortKey = 0;
      boolean shell = false;
   }
   /**
    * Sentinel returned by lookups of unknown tags so that callers can read its fields without null
    * checks; getMaterial recognizes it by identity, not by content.
    */
   private static final MaterialEntry EMPTY_ENTRY = new MaterialEntry();
   static {
      EMPTY_ENTRY.tag = "";
      EMPTY_ENTRY.label = "";
      EMPTY_ENTRY.operationId = "";
      EMPTY_ENTRY.groups = new String[0][];
   }
   
   /**
    * Remembers, per key of the loader's file-resource map, which file resource that key pointed to
    * and under which resource name.
    */
   private static class FileResourceEntry {
      String tag;
      String fileResourceTag;
      String fileResourceName;
   }
   
   /**
    * Hooks into loading a model from memory. It offers the library file as an external zip when
    * the library has embedded file resources. It also records the file-resource mappings of one
    * load and replays them when filtering the next.
    */
   private static class FileResourceLoaderHelper implements MemoryLoaderHelper {
      
      private Map<String, FileResourceEntry> fileResourceEntries = new LinkedHashMap<String, FileResourceEntry>();
      
      private ZipArchive externalZipFile;
      
      /**
       * Opens the library file as a zip only when hasEmbeddedXml is true, that is, when scanning
       * found a FileResource element; an IOException is logged and leaves the helper without a
       * zip.
       */
      public FileResourceLoaderHelper(MphMaterialLibrary matLib) {
         if (matLib.hasEmbeddedXml()) {
            try {
               externalZipFile = new ZipArchive(matLib.getFile());
            } catch (IOException e) {
               FlLogger.logException(e);
               externalZipFile = null;
            }
         }
         else {
            externalZipFile = null;
         }
      }
      
      @Override
      public ZipArchive getExternalZipFile() {
         return externalZipFile;
      }
      
      /**
       * Called from clearLibrary just before the helper is dropped.
       */
      void closeExternalZipFile() {
         if (externalZipFile != null) {
            try {
               externalZipFile.close();
            } catch (IOException e) {
               FlLogger.logException(e);
               externalZipFile = null;
            }
         }
      }
      
      /**
       * Reduces the loader's file resources to those that the model's materials use. For each
       * recorded entry whose file resource exists in the model and has a name, it drops the
       * entry's key from fileResources, moves the name into fileResourceNames and points the
       * FileResource at that name.
       */
      @Override
      public void filterFileResources(ZipArchive zip, IModel model, Map<String, String> fileResources, Map<String, String> fileResourceNames) {
         // Add all file tags from materials to the candidate list
         Collection<String> fileTags = new HashSet<String>();
         for (Material mat : ((Model) model).material()) {
            collectFileTags(mat, fileTags);
         }
         // Remove all file resources that are not referenced by any material
         if (fileTags.isEmpty()) {
            // No material uses any file, so every resource is dropped and the recorded entries are
            // not applied.
            fileResources.clear();
            return;
         }
         FileResourceList fileResourceList = ((Model)model).file();
         fileResourceEntries.forEach((key, entry) -> {
            if (fileResourceList.hasTag(entry.fileResourceTag)) {
               if (entry.fileResourceName != null) {
                  FileResource fileRes = (FileResource)fileResourceList.get(entry.fileResourceTag);
                  fileResources.remove(entry.tag);
                  fileResourceNames.put(entry.tag, entry.fileResourceName);
                  fileRes.resource(entry.fileResourceName, false);
                  fileRes.setXmeshResource(entry.fileResourceName);
               }
            }
         });
         
         // Final pass over values: a mapping survives only if a material references its file tag,
         // e.g. {a→f1, b→f2} with used tags {f1} keeps only a→f1.
         Iterator<String> it = fileResources.values().iterator();
         while(it.hasNext()) {
            if (!fileTags.contains(it.next())) {
               it.remove();
            }
         }
      }

      @Override
      public void storeLoadedFileResources(Map<String, String> fileResources, Map<String, String> fileResourceNames) {
         // Overwrites entries with the same key, so the latest load wins; the name is null when
         // fileResourceNames has no value for that key.
         fileResources.forEach((matTag, fileTag) -> {
            FileResourceEntry entry = new FileResourceEntry();
            entry.tag = matTag;
            entry.fileResourceTag = fileTag;
            entry.fileResourceName = fileResourceNames.get(matTag);
            fileResourceEntries.put(matTag, entry);
         });
      }
      
      /**
       * Gathers file tags from the material's operation, from the functions of each property
       * group, and recursively from each feature, which is cast to Material.
       */
      private void collectFileTags(Material mat, Collection<String> fileTags) {
         fileTags.addAll(mat.getOperation().getUsedFileTags(mat));
         mat.propertyGroup()
            .stream()
            .flatMap(model -> Stream.of(model.func().files()))
            .forEach(tag -> fileTags.add(tag));
         for (PropFeature feat : mat.feature()) {
            collectFileTags((Material)feat, fileTags);
         }
      }
   }
   
   // Lazily created
   private StringStringPair embeddedXml = null;
   
   // Library attributes, read on demand
   private MaterialLibraryUtil.LibraryAttributes libraryAttributes = null;
   
   // Entry Map - Tag:Material Entry
   private Map<String, MaterialEntry> entriesByTag = new LinkedHashMap<String, MaterialEntry>();
   
   // Handles the file resources of the materials loaded from memory
   private FileResourceLoaderHelper memoryLoaderHelper = null;
   
   /**
    * Library name that loadAttributes treats as unset, replacing it with a description derived
    * from the file name.
    */
   private static String defaultLabel = "Materials";
   
   /**
    * Model holding the library's materials; while scanned it starts empty and is filled on demand,
    * and setLocalModel disposes whichever model it replaces.
    */
   private LocalModel localModel;
   
   /**
    * The name is the file name with its last extension removed, e.g. "Steel.mph" gives "Steel";
    * the description comes from the library attributes, translated when localized.
    */
   public MphMaterialLibrary(String fileName, boolean localized, boolean local) {
      super(fileName, local, localized);
      setName(FlStringUtil.subStringBeforeLast(
         local ? FlStringUtil.getFileName(new File(fileName), false) : FileManagerUtil.getResourceFileName(fileName, FileOpFlags.DEFAULT), 
            ".")
      );
      // Read the library attributes
      loadAttributes(localized);
      setDescription(localized ? FlLocale.getString(libraryAttributes.name, true) : libraryAttributes.name);
   }

   /**
    * Reads the attributes only while libraryAttributes is null; clearLibrary nulls it, so that
    * getVersionNo and getVersionName read them again. A missing name, or the default "Materials",
    * becomes the key getName()+"_descr" when localized (e.g. "Steel_descr"); otherwise it becomes
    * the descriptive name with underscores turned into spaces.
    */
   private void loadAttributes(boolean localized) {
      if (libraryAttributes == null) {
         libraryAttributes = MaterialLibraryUtil.quickReadAttributes(this);
         if (libraryAttributes.name == null || defaultLabel.equals(libraryAttributes.name)) {
            if (localized) {
               libraryAttributes.name = getName() + "_descr";
            }
            else {
               libraryAttributes.name = getDescriptiveName().replace("_", " ");   
            }
         }
      }
   }
   
   @Override
   protected boolean isScannable() {
      // Library is scannable if
      // - Scanning is explicitly enabled -> static flag SUPPORT_SCANNING_OF_LIBRARIES
      // - Not loaded yet
      // - Saved in a file format version that is capable of scanning 
      if (getLoadState()== LoadState.LOADED) {
         return false;
      }
      else if (!MphMaterialLibrary.SUPPORT_SCANNING_OF_LIBRARIES ||
               getVersionNo() < 1001) {
         // Scanning is disabled or the file was saved with a version number below 1001;
         // getVersionNo reads the attributes first if they are not loaded.
         return false;
      }
      else {
         return true;
      }
   }
   
   /**
    * Rebuilds entriesByTag from the parallel arrays of a library scan, where index i of every
    * array describes the same material, and drops the cached embedded XML. Optional arrays may be
    * null or hold null at i, which leaves the entry's defaults in place. Returns the scanned tags.
    */
   private String[] scanEntries() throws ModelLoader.NotConvertedException {
      entriesByTag.clear();
      embeddedXml = null;
      MaterialLibraryUtil.ScannedData data = MaterialLibraryUtil.scanLibrary(this);
      for (int i=0; i<data.tags.length; i++) {
         MaterialEntry entry = new MaterialEntry();
         entry.tag = data.tags[i];
         entry.label = data.names[i];
         entry.operationId = data.groups[i];
         // Decodes the stored string form into the group-path matrix.
         if (data.links != null && data.links[i] != null) {
            entry.groups = ModelCustomDataTypeConverter.createStringDblArrayFromString(data.links[i]);
         }
         // An insertion-ordered set puts material links before boundary references and collapses
         // duplicates, e.g. links [a,b] and references [b,c] give [a,b,c].
         Set<String> bndDependencies = new LinkedHashSet<String>();
         if (data.matLinks != null && data.matLinks[i] != null) {
            String[][] matDeps = ModelCustomDataTypeConverter.createStringDblArrayFromString(data.matLinks[i]);
            // Only a single-row matrix contributes; matrices of any other shape add no
            // dependencies.
            if (matDeps.length == 1) {
               Stream.of(matDeps[0]).filter(dep -> dep != null && !dep.isEmpty()).forEach(dep -> bndDependencies.add(dep));
            }
         }
         if (data.bndTypes != null && data.bndTypes[i] != null) {
            String[][] bndRefs = ModelCustomDataTypeConverter.createStringDblArrayFromString(data.bndTypes[i]);
            if (bndRefs.length == 1) {
               Stream.of(bndRefs[0]).filter(dep -> dep != null && !dep.isEmpty()).forEach(dep -> bndDependencies.add(dep));
            }
         }
         if (data.operations != null) {
            entry.shell = "shell".equals(data.operations[i]);
         }
         if (!bndDependencies.isEmpty()) {
            entry.dependencies = bndDependencies.toArray(new String[bndDependencies.size()]);
         }
         // An empty endPositions array leaves every sort key at 0; a non-empty one is indexed like
         // tags.
         if (data.endPositions.length > 0) {
            entry.sortKey = data.endPositions[i];
         }
         
         // The entry is reachable by its tag and, when it differs, by its normalized tag;
         // loadChildren and removeEntry compare a key with entry.tag to tell the two apart.
         entriesByTag.put(entry.tag, entry);
         String normTag = normalizeName(entry.tag);
         if (!entry.tag.equals(normTag)) {
            entriesByTag.put(normTag, entry);
         }
      }
      
      // Check if FileResource tags are used and embedded in XML
      Pattern fileResMatch = Pattern.compile("<FileResource\\s+tag=\"");
      // Keeps the scanned file-resource XML in the label attribute only when it contains a
      // FileResource element with a tag; hasEmbeddedXml and embedInXml read it from there.
      if (data.fileResource != null && fileResMatch.matcher(data.fileResource).find()) {
         libraryAttributes.label = data.fileResource;
      }
      
      return data.tags;
   }
   
   /**
    * Copies a model Material into the library model. If createMaterialNode does not know the type,
    * the copy is removed again and an exception is thrown, so the model, tree and entries stay
    * consistent. Otherwise the node, the entry and the listener notification follow, in that
    * order.
    */
   public void addMaterial(Material mat) {
      forceLoad();
      ensureLoaded();
      Material newMat = getMaterialList().addCopy(mat, "");
      MphMaterialNode newNode = createMaterialNode(
            newMat.tag(), newMat.getOperationID(), mat.propertyGroup().hasTag("shell"));
      if (newNode == null) {
         getMaterialList().remove(newMat.tag());
         throw new IllegalStateException(
            "The material of type '" + mat.getOperationID() + "' cannot be added to the library '"+ getName() + "'.");
      }
      addChild(newNode);
      registerEntry(newMat);
      notifyMaterialAdded(newNode);
   }

   /**
    * The same for a material of the EMF layer (the desktop's): a material of its operation in the
    * library model, under a new "mat" tag, with its label, property groups and their values.
    */
   public void addMaterial(com.zentaria.model.internal.Material mat) {
      forceLoad();
      ensureLoaded();
      String opID = mat.getOperation().getID();
      Material newMat = getMaterialList().create(getMaterialList().uniquetag("mat"), opID);
      newMat.label(newMat.getUniqueName(mat.name()));
      for (String tag : mat.propertyGroup().tags()) {
         com.zentaria.model.internal.MaterialModel group = mat.propertyGroup(tag);
         // Reuses a group that the operation already created under the same tag, otherwise creates
         // one with the source group's name; values are copied per parameter as string arrays.
         MaterialModel copy = newMat.propertyGroup().hasTag(tag) ? newMat.propertyGroup(tag) : newMat.propertyGroup().create(tag, group.name());
         for (String param : group.params()) {
            copy.set(param, group.getStringArray(param));
         }
      }
      MphMaterialNode newNode = createMaterialNode(newMat.tag(), opID, mat.propertyGroup().hasTag("shell"));
      if (newNode == null) {
         getMaterialList().remove(newMat.tag());
         throw new IllegalStateException(
            "The material of type '" + opID + "' cannot be added to the library '"+ getName() + "'.");
      }
      addChild(newNode);
      registerEntry(newMat);
      notifyMaterialAdded(newNode);
   }

   /**
    * Maps operation ids to node classes: "External", "Common" (a single-layer node when shell is
    * set) and "LayeredMaterial". Any other id gives null, which callers treat as unsupported.
    */
   private MphMaterialNode createMaterialNode(String newTag, String opID, boolean shell) {
      switch(opID) {
      case "External":
         return new MphExternalMaterialNode(newTag, this);
      case "Common":
         return shell ? new MphSingleLayerMaterialNode(newTag, this) : new MphMaterialNode(newTag, this);
      case "LayeredMaterial":
         return new MphLayeredShellMaterialNode(newTag, this);
      default:
         return null;
      }
      
   }
   
   /**
    * Adds the material that a node describes under a fresh "mat" tag, then registers it and adds
    * its node directly under the library.
    */
   public void addMaterial(MaterialNode mn) {
      forceLoad();
      ensureLoaded();
      String newTag = getMaterialList().uniquetag("mat");
      Material newMat = MaterialUtil.addMaterialToModel(getMaterialList(), mn, newTag, "");
      // An empty group path makes registerEntry record the material at the library root, where
      // addChild places its node.
      newMat.set("groups", new String[0][]);
      // Create material node of appropriate type
      MphMaterialNode newNode = createMaterialNode(
         newTag, newMat.getOperationID(), mn.hasMaterialModel("shell"));
      if (newNode == null) {
         getMaterialList().remove(newTag);
         throw new IllegalStateException(
            "The material of type '" + newMat.getOperationID() + "' cannot be added to the library '"+ getName() + "'.");
      }
      addChild(newNode);
      registerEntry(newMat);
      notifyMaterialAdded(newNode);
   }
   
   /**
    * Disposes the previous model when it is replaced by null or by a wrapper around a different
    * model; a new wrapper around the same model keeps it alive. A library model that has a default
    * model node is rejected.
    */
   protected void setLocalModel(LocalModel localModel) {
      if (this.localModel != null &&
         (localModel == null || this.localModel.getModel() != localModel.getModel()) ) {
         this.localModel.dispose();
      }
      if (localModel != null && localModel.getModel().material().method().getDefaultModelNode() != null) {
         throw new IllegalStateException("The material library model has a default model node.");
      }
      this.localModel = localModel;
   }
   
   /**
    * Null until a load or scan sets a model, and null again after clearLibrary.
    */
   protected Model getModel() {
      return localModel != null ? localModel.getModel() : null;
   }
   
   /**
    * Releases everything through clearLibrary, including the zip file and the local model.
    */
   @Override
   public void dispose() {
      clearLibrary();
   }

   /**
    * Looks the tag up directly, then through the entry's real tag when the given tag is a
    * normalized alias. In a scanned library it then reads a missing material on demand, together
    * with its dependencies. Throws UnknownEntityException for tags it cannot resolve.
    */
   Material getMaterial(String tag) {
      ensureLoaded();
      MaterialEntry entry = entriesByTag.getOrDefault(tag, EMPTY_ENTRY);
      if (getMaterialList().hasTag(tag)) {
         return getMaterialList().get(tag);
      } else if (getMaterialList().hasTag(entry.tag)) {
         return getMaterialList().get(entry.tag);
      } else if (entry != EMPTY_ENTRY && getLoadState() == LoadState.SCANNED) {
         // Attempt to load material on demand
         List<String> allTags = new ArrayList<String>(Arrays.asList(entry.dependencies));
         allTags.add(entry.tag);
         
         Material mat = MaterialLibraryUtil.quickReadMaterial(this, allTags, getModel(), true);
         if (mat != null) {
            // Localize the descriptions of the non-output properties
            if (useLocalization()) {
               for (MaterialModel matMod : mat.propertyGroup()) {
                  for (String property : matMod.param()) {
                     if (!matMod.isOutput(property)) {                        
                        matMod.descr(property, FlLocale.getString(matMod.descr(property)));
                     }
                  }
               }
            }
            // Walks the tree along the entry's group path by normalized group name, then takes the
            // node of the material itself and loads it. For example, groups
            // [["metals","Metals"],["steel","Steel"]] lead from this library to metals, then to
            // steel.
            MaterialGroupNode groupNode = this;
            for (String[] group : entry.groups) {
               groupNode = groupNode.getChild(normalizeName(group[0]));
            }
            MaterialGroupNode materialNode = groupNode.getChild(normalizeName(tag));
            // Loading a plain MphMaterialNode calls back into getMaterial with the node's own
            // name.
            materialNode.forceLoad();
            materialNode.ensureLoaded();
            // A mismatch between the scanned and the loaded group path is only logged; the scanned
            // path has already decided the node's place.
            if (!Arrays.deepEquals(entry.groups, mat.getStringMatrix("groups"))) {
               FlLogger.logMessage("Groups differ between loaded and scanned material '" + tag + "'.");
            }
            return mat;
         }
         else {
            throw createUnknownMaterialException(tag);
         }
      }
      else {
         throw createUnknownMaterialException(tag);
      }
   }
   
   private FlException createUnknownMaterialException(String tag) {
      UnknownEntityException fle = new UnknownEntityException("Unknown_material");
      fle.addParameterPair("Tag", tag);
      return fle;
   }
   
   /**
    * Unlike getMaterial, a scanned library answers from the cached entry without reading the
    * material.
    */
   String getMaterialLabel(String tag) {
      ensureLoaded();
      MaterialEntry entry = entriesByTag.getOrDefault(tag, EMPTY_ENTRY);
      if (getMaterialList().hasTag(tag)) {
         return getMaterial(tag).label();
      } else if (getMaterialList().hasTag(entry.tag)) {
         return getMaterial(entry.tag).label();
      } else if (getLoadState() == LoadState.SCANNED) {
         // Return label even if the material is not loaded
         return entry.label;
      }
      else {
         throw createUnknownMaterialException(tag);
      }
   }
   
   /**
    * Updates both the model and the cached entry; one entry object is registered under both the
    * tag and the normalized tag, so both lookups see the new label.
    */
   void setMaterialLabel(String tag, String label) {
      forceLoad();
      Material mat = getMaterial(tag);
      mat.label(label);
      Optional.ofNullable(entriesByTag.get(tag)).ifPresent(entry -> entry.label = label);
   }
   
   /**
    * Requires a model; getModel returns null before loading and after clearLibrary.
    */
   private MaterialList<? extends Material> getMaterialList() {
      return getModel().material();
   }

   /**
    * Removes the node through the superclass first. Only when that succeeds are its entries (under
    * both keys) and its model material removed, using the real tag returned by removeEntry.
    */
   @Override
   public boolean removeMaterial(MaterialNode mn) {
      forceLoad();
      boolean isRemoved = super.removeMaterial(mn);
      if (isRemoved) {
         String entryTag = removeEntry(mn.getName());
         getMaterialList().remove(entryTag);
         notifyMaterialRemoved(mn);
      }
      return isRemoved;
   }
    
   /**
    * An empty map finds nothing. Search values are lowercased in the English locale, so matching
    * is case-insensitive regardless of the default locale; missing keys stay null and match
    * nothing.
    */
   @Override
   public List<MaterialNode> findMaterials(Map<String, String> props) {
      if (props.isEmpty()) {
         return Collections.emptyList();
      }
      else {
         String name = Optional.ofNullable(props.get("name"))
            .map(s -> s.toLowerCase(Locale.ENGLISH)).orElse(null);
         String uns = Optional.ofNullable(props.get("uns"))
            .map(s -> s.toLowerCase(Locale.ENGLISH)).orElse(null);
         String din = Optional.ofNullable(props.get("din"))
            .map(s -> s.toLowerCase(Locale.ENGLISH)).orElse(null);
         // Make sure that the whole library is available before starting the tree search. 
         ensureLoaded();
         // Check all leaf nodes recursively from the root of this library
         ArrayList<MaterialNode> foundMatNodes = new ArrayList<MaterialNode>();
         collectMatchingNodes(this, name, din, uns, foundMatNodes);
         return foundMatNodes;
      }
   }

   /**
    * Depth-first search over every child, leaves included; leaves are cast to MphMaterialNode, so
    * every leaf of this tree must be one. Results keep tree order.
    */
   private static void collectMatchingNodes(MaterialGroupNode mgn, String name, String din, String uns, List<MaterialNode> matchingNodes) {
      MaterialGroupNode[] children = mgn.getChildren();
      for (MaterialGroupNode child : children) {
         if (child.isLeaf() && ((MphMaterialNode)child).meetsCondition(name, din, uns)) {
            matchingNodes.add((MaterialNode)child);
         }
         collectMatchingNodes(child, name, din, uns, matchingNodes);
      }
   }
   
   /**
    * Wraps the given library XML between a cached prefix and suffix, e.g. prefix "A", text "X" and
    * suffix "B" give "AXB". The pair is built once, including the scanned file-resource XML when
    * present, and is cleared by scanEntries and clearLibrary.
    */
   public String embedInXml(String library) {
      if (embeddedXml == null) {
         // Include the embedded file resources if present
         if (hasEmbeddedXml()) {
            embeddedXml = MaterialLibraryUtil.createPartialLibraryXml(this, libraryAttributes.label);
         }
         else {
            embeddedXml = MaterialLibraryUtil.createPartialLibraryXml(this);
         }
      }
      // Merge
      return new StringBuilder(embeddedXml.first).append(library).append(embeddedXml.second).toString();
   }
   
   /**
    * Reloads the attributes first if clearLibrary dropped them, as getVersionName also does.
    */
   public int getVersionNo() {
      loadAttributes(useLocalization());
      return libraryAttributes.savedInVersion;
   }
   
   public String getVersionName() {
      loadAttributes(useLocalization());
      return libraryAttributes.zentariaVersion;
   }
   
   /**
    * True once scanEntries has stored file-resource XML in the label attribute.
    */
   boolean hasEmbeddedXml() {
      return !FlStringUtil.isNullOrEmpty(libraryAttributes.label);
   }
   
   /**
    * Unknown tags, and entries without a scanned position, sort with key 0.
    */
   long getSortKey(String tag) {
      MaterialEntry entry = entriesByTag.get(tag);
      return entry != null ? entry.sortKey : 0;
   }
   
   /**
    * Created once per load cycle and reused; clearLibrary closes its zip and discards it.
    */
   MemoryLoaderHelper getMemoryLoaderHelper() {
      if (memoryLoaderHelper == null) {
         memoryLoaderHelper = new FileResourceLoaderHelper(this);
      }
      return memoryLoaderHelper;
   }
   
   /**
    * Resets the library under lock: superclass state, entries, the helper and its zip, the model
    * (disposed through setLocalModel), attributes and cached XML. Afterwards getModel returns null
    * until the next load.
    */
   @Override
   public void clearLibrary() {
      synchronized (lock) {
         super.clearLibrary();
         entriesByTag.clear();
         if (memoryLoaderHelper != null) {
            memoryLoaderHelper.closeExternalZipFile();
         }
         memoryLoaderHelper = null;
         setLocalModel((LocalModel)null);
         libraryAttributes = null;
         embeddedXml = null;
      }
   }
   
   /**
    * Loads the library whole or, when the state is SCANNING, only scans it, then builds the group
    * tree from entriesByTag. Read errors are rethrown as FlException carrying the file name.
    */
   @Override
   protected LoadState loadChildren() {
      LoadState state;
      try {
         // The model tag comes from the file name; for resources it is the text before the last
         // dot, e.g. "Steel.mph" gives "Steel".
         String modelTag = local ? FlStringUtil.getFileName(new File(getFileName()), true) : 
            FlStringUtil.subStringBeforeLast(FileManagerUtil.getResourceFileName(getFileName(), FileOpFlags.DEFAULT), ".");
         // Load the whole library unless only a scan is requested
         LocalModel localModel;
         // A full load registers every material of the loaded model, so entriesByTag is filled
         // even for libraries that were never scanned.
         if (getLoadState() != LoadState.SCANNING) {
            localModel = ModelInternalUtil.loadMaterialLibrary(modelTag, getFileName(), local);
            state = LoadState.LOADED;
            for (Material mat : localModel.getModel().material()) {
               registerEntry(mat);
            }
         }
         else {
            // A scan reuses an existing model, or prepares an empty one with updates and history
            // disabled, to receive the materials read on demand.
            localModel = this.localModel;
            if (localModel == null) {
               localModel = ModelInternalUtil.createLocalModel();
               localModel.getModel().setTag(modelTag);
               localModel.getModel().setDisableUpdates(true);
               localModel.getModel().paramDatabase().getFunctionModificationLock(); 
               localModel.getModel().hist().disable();
            }
            scanEntries();
            synchronized (lock) {
               // The SCANNED state is published under lock; after a full load the caller receives
               // LOADED through the return value.
               loadState = state = LoadState.SCANNED;
            }
         }
         setLocalModel(localModel);
      } catch (IOException | ModelLoader.NotConvertedException ioe) {
         FlException fle = new FlException("Error_reading_file", ioe);
         fle.addParameterPair("File", getFileName());
         throw fle;
      }
      
      // Create the material node tree
      GroupTreeNode root = new GroupTreeNode(this);
      // Each entry is visited once. Alias keys, whose key differs from entry.tag, are skipped. So
      // are operations hidden from the context menu and ids that createMaterialNode does not map.
      for (Map.Entry<String, MaterialEntry> e : entriesByTag.entrySet()) {
         // Avoid duplicates caused by normalized names
         MaterialEntry entry = e.getValue();
         if (e.getKey().equals(entry.tag) && 
             ((IMaterialOperation)OperationManager.create(OperationType.MATERIAL, entry.operationId)).showInContextMenu(null)) {
            MphMaterialNode mn = createMaterialNode(entry.tag, entry.operationId, entry.shell);
            if (mn == null) {
               // Unknown MaterialNode type
            }
            else {
               GroupTreeNode curRoot = root;
               // Group nodes are created on first use and shared by later materials with the same
               // name at the same level, e.g. two materials under "metals" end up in one group
               // node, whose description comes from group[1].
               for (String[] group : entry.groups) {
                  GroupTreeNode child = curRoot.children.get(group[0]);
                  if (child == null) {
                     child = new GroupTreeNode(new MaterialGroupNode());
                     child.group.setLibrary(this);
                     child.group.setName(group[0]);
                     child.group.setDescription(group[1]);
                     curRoot.group.addChild(child.group);
                     curRoot.children.put(group[0], child);
                  }
                  curRoot = child;
               }
               curRoot.group.addChild(mn);
            }
         }
      }
      return state;
   }
   
   /**
    * Removes the entry under the given key and, when that key was an alias, under the real tag
    * too; returns the real tag, or the given tag when nothing was registered.
    */
   private String removeEntry(String tag) {
      MaterialEntry entry = entriesByTag.remove(tag);
      if (entry != null && !entry.tag.equals(tag)) {
         entriesByTag.remove(entry.tag);
      }
      return entry != null? entry.tag : tag;
   }
   
   /**
    * Records a loaded material the way a scan would, taking the shell flag from a "bndType" value
    * of "shell"; dependencies stay empty and the sort key stays 0.
    */
   private void registerEntry(Material mat) {
      MaterialEntry entry = new MaterialEntry();
      entry.tag = mat.tag();
      entry.label = mat.label();
      entry.operationId = mat.getOperationID();
      entry.groups = mat.getStringMatrix("groups");
      entry.shell = mat.hasProperty("bndType") && "shell".equals(mat.getString("bndType"));
      entriesByTag.put(entry.tag, entry);
      String normTag = normalizeName(entry.tag);
      if (!entry.tag.equals(normTag)) {
         entriesByTag.put(normTag, entry);
      }
   }
   
   /**
    * Build-time index used only by loadChildren, mapping group names to child tree nodes; it is
    * not kept once the tree is built.
    */
   private static class GroupTreeNode {
      MaterialGroupNode group;
      Map<String, GroupTreeNode> children;
      
      public GroupTreeNode(MaterialGroupNode node) {
         group = node;
         children = new HashMap<>();
      }
   }

   /**
    * With showAll, an unloaded or scanned library reports children without loading anything, and a
    * loaded one reports them only when its model holds materials. Without showAll it never reports
    * children.
    */
   @Override
   public boolean hasChildren(boolean showAll) {
      if (showAll && (getLoadState() != LoadState.LOADED || getMaterialList().size() > 0)) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Saves the library model after a full load; a read-only library throws instead. When the
    * library is not localized, its description is written into the material list label so that it
    * is saved with the model.
    */
   @Override
   public void saveLibrary() {
      if (isReadOnly()) {
         throw new FlException("The_material_library_is_read_only");
      }
      forceLoad();
      ensureLoaded();
      try {
         if (!useLocalization()) {
            getMaterialList().label(getDescription());
         }
         ModelInternalUtil.saveMatLibModel(getModel());
         
         // Afterwards the inherited file is deleted and cleared, unless temporary files are to be
         // kept.
         if (file != null && !FileManagerUtil.keepTemporaryFiles()) {
            file.delete();
            file = null;
         }
         
      } catch (IOException ioe) {
         throw new FlException(ioe);
      }
   }
   
}
