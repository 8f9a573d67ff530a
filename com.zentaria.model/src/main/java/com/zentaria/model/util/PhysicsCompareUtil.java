/*
 * Builds, stores, displays and applies XML comparison trees between two model designs. A
 * comparison runs a model's compareWith into a ComparisonResult that writes XML into a string.
 * That XML is parsed back, and its single top element is given a display label, local and remote
 * source attributes and a differ flag. populateTreeNode mirrors the XML into UI tree items, while
 * getNextDifference and getComparisonAttributes navigate it and turn it into table rows.
 * overrideModel walks the selected items and copies settings, list entries and list order from one
 * side into a target model, carrying all state for one run in an OverrideData instance. Every tag
 * is classified by the isList, isNode and isRoot predicates defined at the end of the class.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.IListMove;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.method.ModelEntityMethod;
import com.zentaria.model.simple.SimpleModelEntityList;
import com.zentaria.model.simple.SimplePropFeature;
import com.zentaria.model.simple.SimplePropSet;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.nativeutil.constants.XmlPropUtil;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.ValuePair;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.TreeItem;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.xml.sax.helpers.AttributesImpl;

public class PhysicsCompareUtil {
    private static final boolean DISABLED_FLAG = false;

    /**
     * An attribute is reserved if it appears in the tag's own array in RESERVED_ATTRIBUTES_BY_TAG
     * or in DEFAULT_RESERVED_ATTRIBUTES; the default list applies to every tag, including tags
     * with no entry of their own.
     */
    public static boolean isReservedAttribute(String tag, String attribute) {
        return Optional.ofNullable(RESERVED_ATTRIBUTES_BY_TAG.get(tag))
                .filter(array -> ArrayUtil.contains(array, attribute))
                .isPresent() || ArrayUtil.contains(DEFAULT_RESERVED_ATTRIBUTES, attribute);
    }

    /**
     * The new entries are put in front of any existing value, not after it. Because
     * lookupStringMapValue returns the first match, a key written again later shadows its older
     * entry while the old text stays in the attribute.
     */
    public static void addOrAppendStringMap(AttributesImpl attrs, Map<String, String> stringMap) {
        int idx = attrs.getIndex(nameToDescriptionMap);
        if (idx < 0) {
            attrs.addAttribute("", "", nameToDescriptionMap, "CDATA", serializeStringMap(stringMap));
        } else {
            attrs.setValue(idx, serializeStringMap(stringMap) + attrs.getValue(idx));
        }
    }

    /**
     * Each entry is written as '|' key ',' value length '|' value, so {a="xy"} becomes "|a,2|xy".
     * The explicit length lets a value contain '|' or ',' and still be read back.
     */
    private static String serializeStringMap(Map<String, String> stringMap) {
        StringBuilder buf = new StringBuilder();
        stringMap.forEach((k, v) -> buf.append('|').append(k).append(',').append(v.length()).append('|').append(v));
        return buf.toString();
    }

    /**
     * Returns null when the key is absent, the length field is not a number or the stated length
     * runs past the end of the data. Otherwise it returns exactly that many characters after the
     * second '|'.
     */
    private static String lookupStringMapValue(String key, String data) {
        final int keyPos = data.indexOf("|" + key + ",");
        if (keyPos < 0) {
            return null;
        }
        // keyPos points at the leading '|', so skipping 1 + key length + 1 (for the ',') lands on
        // the length digits. For "|a,2|xy", keyPos 0 gives valLenPos 3, valPos 4 and the result
        // substring(5, 7) = "xy".
        final int valLenPos = keyPos + key.length() + 2;
        final int valPos = data.indexOf('|', valLenPos);
        if (valPos < 0) {
            return null;
        }
        try {
            final int valLen = Integer.parseInt(data.substring(valLenPos, valPos));
            if (valPos + valLen + 1 > data.length()) {
                return null;
            }
            return data.substring(valPos + 1, valPos + 1 + valLen);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Builds the label shown for one attribute of a comparison node. With isTooltip set, it
     * returns a multi-line tooltip with the description (or a hidden-setting note), the API name
     * and, if present, the type. Otherwise it returns the localized description, or the bare name
     * in parentheses when no description is found.
     */
    public static String getAttributeText(AttributeMap node, String attributeName, boolean isTooltip) {
        StringBuilder builder = new StringBuilder();
        String descriptionKey = null;
        String domName = attributeName;
        // Difference and Conflict elements hold only the changed values, so the tag and
        // description map are taken from the owning element one level up.
        final AttributeMap ownerNode = isDifferenceOrConflict.test(node.getElementName()) ? node.getParent() : node;
        final String tag = ownerNode.getElementName();

        if (isNode.test(tag) || isList.test(tag)) {
            // For entity and list elements, the node's own serialized nameToDescription map is
            // tried first. If that map is missing or has no entry for the attribute, the shared
            // entityAttributeToDescription table is used.
            descriptionKey = Optional.ofNullable(ownerNode.getAttribute(nameToDescriptionMap))
                    .map(data -> lookupStringMapValue(attributeName, data))
                    .orElse(ModelEntityMethod.entityAttributeToDescription.get(attributeName));
        } else if ("Property".equals(tag)) {
            descriptionKey = node.getAttribute("Description");
            // For a property's value, the API name shown is the property's own name rather than
            // the literal attribute name "value".
            if ("value".equals(attributeName)) {
                domName = Optional.ofNullable(node.getAttribute("name")).orElse("value");
            }
        } else if ("Variable".equals(tag)) {
            descriptionKey = Optional.ofNullable(ownerNode.getAttribute(nameToDescriptionMap))
                    .map(data -> lookupStringMapValue(attributeName, data))
                    .orElse(null);
        } else if ("Selection".equals(tag)) {
            descriptionKey = node.getAttribute("Description");
            // Selections always show their own name, falling back to "selection", whichever
            // attribute was asked for.
            domName = Optional.ofNullable(ownerNode.getAttribute("name")).orElse("selection");
        }
        final String description = FlLocale.getString(descriptionKey);

        if (isTooltip) {
            if (!(FlStringUtil.isNullOrEmpty(description))) {
                builder.append(FlLocale.getString("Text")).append(": ").append(description).append("\n");
            } else {
                builder.append(FlLocale.getString("Hidden_setting")).append("\n");
            }
            builder.append(FlLocale.getString("API_name")).append(": ").append(domName);
            Optional.ofNullable(node.getAttribute("type")).filter(s -> !s.isEmpty()).ifPresent(s -> builder.append("\n").append(FlLocale.getString("Type")).append(": ").append(s));
            return builder.toString();
        } else if (!FlStringUtil.isNullOrEmpty(description)) {
            builder.append(description);
        } else {
            builder.append('(').append(domName).append(')');
        }

        return builder.toString();
    }

    /**
     * Returns null for a null file name. The file must contain exactly one compareRoot element
     * under the document root; anything else raises Invalid_comparison_file, and read errors are
     * wrapped as Failed_to_load_file.
     */
    public static XmlElement2 loadComparisonFile(final String comparisonFile) {
        if (comparisonFile == null) {
            return null;
        }
        File tmpFile = FileManagerUtil.getLocalFile(comparisonFile, FileOpFlags.DEFAULT, false);
        XmlElement2 comparisonTree = null;
        try {
            XmlElement2 resultTree = new XmlElement2("root", null);
            XmlDocumentIo.read(FlFileUtil.newReader(tmpFile), resultTree);
            AttributeMap[] rootNodes = resultTree.getChildren(compareRoot);
            if (rootNodes.length == 1 && rootNodes[0] instanceof XmlElement2) {
                comparisonTree = (XmlElement2) rootNodes[0];
            } else {
                throw new FlException("Invalid_comparison_file");
            }
        } catch (IOException e) {
            throw new FlException("Failed_to_load_file", e);
        }
        return comparisonTree;
    }

    /**
     * Writes the tree to a writable file obtained from FileManagerUtil and commits it to the
     * target name only after closing. A null file name does nothing, and write errors are rethrown
     * wrapped in FlException.
     */
    public static void saveComparisonFile(final String comparisonFile, XmlElement2 comparisonTree) {
        if (comparisonFile == null) {
            return;
        }
        File tmpFile = FileManagerUtil.getWritableFile(comparisonFile, FileOpFlags.DEFAULT);
        BufferedWriter writer = null;
        boolean written = false;
        try {
            writer = FlFileUtil.newWriter(tmpFile);

            CsXMLWriter xmlWriter = new CsXMLWriter(writer);
            xmlWriter.startDocument();
            XmlDocumentIo.write(xmlWriter, comparisonTree, true);
            xmlWriter.endDocument();
            written = true;
        } catch (IOException e) {
            throw new FlException(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                    // The commit happens only after the whole XML was written. A failed close or
                    // commit is only logged, not thrown.
                    if (written) {
                        FileManagerUtil.commitFile(tmpFile, comparisonFile, FileOpFlags.DEFAULT);
                    }
                } catch (IOException ex) {
                    FlLogger.logError(ex);
                }
            }
        }
    }


    /**
     * comparisonTargets holds pairs: even indices are local files and odd indices are remote
     * files, so the array length is expected to be even. Each pair adds one top-level element to
     * the result. That element is a full comparison when both sides load, a one-sided Design entry
     * marked as differing when only one side exists, and nothing when both are null.
     */
    public static XmlElement2 buildCompareTree(final Model currentModel, final ModelFileLocation[] comparisonTargets, final ModelLoadTask loadTask, final Function<ModelEntity, String> warnFunction) throws ProtocolException {
        XmlElement2 resultTree = new XmlElement2(compareRoot, null);
        final double fullProgress = loadTask.getProgressRange();
        // The task's progress range is split evenly over all targets. Around each real load the
        // step is set to 1.0 / length, and afterwards it is set back to the per-target share.
        final double stepProgress = fullProgress / comparisonTargets.length;
        loadTask.setProgressStep(stepProgress);
        for (int comparisonIndex = 0; comparisonIndex < comparisonTargets.length; comparisonIndex += 2) {

            Design localDesign = null, remoteDesign = null;
            ModelFileLocation localModelFile = comparisonTargets[comparisonIndex];
            ModelFileLocation remoteModelFile = comparisonTargets[comparisonIndex + 1];
            if (localModelFile != null) {
                // A local entry whose text equals the current model's label reuses the open model
                // instead of loading it again, and advances progress as a load would.
                if (currentModel.label().equals(localModelFile.toString())) {
                    localDesign = (Design) currentModel;
                    loadTask.addProgress(1.0);
                } else {
                    loadTask.setProgressStep(1.0 / comparisonTargets.length);
                    localDesign = BuilderUtil.loadGeneralDesign(localModelFile, loadTask, true, false);
                    loadTask.setProgressStep(stepProgress);
                }
            }
            if (remoteModelFile != null) {
                loadTask.setProgressStep(1.0 / comparisonTargets.length);
                remoteDesign = BuilderUtil.loadGeneralDesign(remoteModelFile, loadTask, true, false);
                loadTask.setProgressStep(stepProgress);
            } else {
                loadTask.addProgress(1.0);
            }

            // Application lists are ignored in this comparison. The merge callback gets a
            // copy-paste snapshot of both designs so that later overrides can paste remote
            // entities by id.
            if (remoteDesign != null && localDesign != null) {
                StringWriter stringWriter = new StringWriter();
                try {
                    boolean modified;
                    try (ComparisonResult cmpResult = new ComparisonResult(stringWriter)) {
                        cmpResult.mergeCallback = new ModelEntityUtil.ComparisonMergeCallback(localDesign.createCopyPasteInfo(), remoteDesign.createCopyPasteInfo(), warnFunction);
                        cmpResult.ignoreApplicationLists = true;
                        cmpResult.startDocument();
                        modified = localDesign.compareWith(remoteDesign, cmpResult);
                        cmpResult.endDocument();
                    }
                    // Local-file URIs are shown as plain paths. Other locations keep their string
                    // form, so these attributes can hold either paths or URIs.
                    appendComparisonTree(resultTree, stringWriter, modified, localDesign.label(),
                            localModelFile.isUri() && localModelFile.isLocalFile() ? FileManagerUtil.uriToPath(localModelFile.toString()) : localModelFile.toString(),
                            remoteModelFile.isUri() && remoteModelFile.isLocalFile() ? FileManagerUtil.uriToPath(remoteModelFile.toString()) : remoteModelFile.toString());
                } catch (Throwable th) {
                    // In development mode, the partial XML is dumped to dump.xml under the root
                    // folder before the failure is rethrown, to help with diagnosis.
                    if (SystemUtil.isDevelop()) {
                        try {
                            FileWriter file = new FileWriter(new File(SystemUtil.getCsRoot(), "dump.xml"));
                            file.append(stringWriter.toString());
                            file.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    throw new FlException(th);
                }
            } else if (localDesign != null) {
                XmlElement2 element = new XmlElement2("Design", resultTree);
                element.setAttribute("tag", localDesign.tag());
                element.setAttribute("name", localDesign.label());
                element.setAttribute("displayString", localDesign.label());
                element.setAttribute(LOCAL_URI_ATTR, localModelFile.isUri() && localModelFile.isLocalFile() ? FileManagerUtil.uriToPath(localModelFile.toString()) : localModelFile.toString());
                element.setAttribute(REMOTE_URI_ATTR, "");
                element.setAttribute(MPHDEV_DIFFER_ATTR, "yes");
                resultTree.addChild(element);
            } else if (remoteDesign != null) {
                XmlElement2 element = new XmlElement2("Design", resultTree);
                element.setAttribute("tag", remoteDesign.tag());
                element.setAttribute("name", remoteDesign.label());
                element.setAttribute("displayString", remoteDesign.label());
                element.setAttribute(LOCAL_URI_ATTR, "");
                element.setAttribute(REMOTE_URI_ATTR, remoteModelFile.isUri() && remoteModelFile.isLocalFile() ? FileManagerUtil.uriToPath(remoteModelFile.toString()) : remoteModelFile.toString());
                element.setAttribute(MPHDEV_DIFFER_ATTR, "yes");
                resultTree.addChild(element);
            }
        }
        return resultTree;
    }

    /**
     * Compares two already-loaded models into a fresh compare tree. Imported models are compared
     * only on the two application lists named in the filter, and other models ignore application
     * lists. Model info is included either way.
     */
    @SneakyThrows
    public static XmlElement2 buildModelCompareTree(Model localModel, Model remoteModel, String nodeLabel, String localSource, String remoteSource, boolean isImported, final Function<ModelEntity, String> warnFunction) {
        StringWriter stringWriter = new StringWriter();
        boolean modified;
        try (ComparisonResult cmpResult = new ComparisonResult(stringWriter)) {
            cmpResult.fullComparison = true;
            if (isImported) {
                cmpResult.setListFilter("(applicationNodeList|AppBuilderFeatureList)");
            } else {
                cmpResult.ignoreApplicationLists = true;
            }
            cmpResult.includeModelInfo = true;
            cmpResult.mergeCallback = new ModelEntityUtil.ComparisonMergeCallback(localModel.createCopyPasteInfo(), remoteModel.createCopyPasteInfo(), warnFunction);
            cmpResult.startDocument();
            modified = localModel.compareWith(remoteModel, cmpResult);
            // An imported model with no differences still needs one Model section. Without it the
            // document would have no single top element, and appendComparisonTree would add
            // nothing.
            if (isImported && !modified) {
                cmpResult.startSection("Model", new String[]{"name", localModel.label(),
                        "creationDate", localModel.dateCreated(), "comparedInVersion", FlVersion.currentVersionString()});
                cmpResult.endSection();
            }
            cmpResult.endDocument();
        }
        // Only strings with a '/' and a ':' after the first character are treated as URIs and
        // turned into paths. If the conversion yields an empty string, the input is kept. Sources
        // must be non-null because Optional.of rejects null.
        Function<String, String> fixURI = uri -> Optional.of(uri).filter(u -> !u.isEmpty() && u.indexOf('/') >= 0 && u.indexOf(':') > 0)
                .map(FileManagerUtil::uriToPath).filter(u -> !u.isEmpty()).orElse(uri);

        XmlElement2 resultTree = new XmlElement2(compareRoot, null);
        appendComparisonTree(resultTree, stringWriter, modified, nodeLabel, fixURI.apply(localSource), fixURI.apply(remoteSource));
        return resultTree;
    }

    /**
     * Compares two loose lists of entities by wrapping them in a synthetic Design section whose
     * tag is "root". findDifferences drops that tag from the paths it builds. compareCallback can
     * adjust the ComparisonResult before the document starts. A merge callback is only set when at
     * least one CopyPasteInfo is given.
     */
    @SneakyThrows
    public static XmlElement2 buildCompareTreeFromLists(List<ModelEntity> leftEntities,
                                                        List<ModelEntity> rightEntities,
                                                        String designName, String nodeLabel,
                                                        String localSource, String remoteSource,
                                                        CopyPasteInfo leftInfo, CopyPasteInfo rightInfo,
                                                        Function<ModelEntity, String> warnFunction,
                                                        Consumer<ComparisonResult> compareCallback) {
        StringWriter stringWriter = new StringWriter();
        boolean isModified;
        try (ComparisonResult cmpResult = new ComparisonResult(stringWriter)) {
            cmpResult.fullComparison = true;
            if (leftInfo != null || rightInfo != null) {
                cmpResult.mergeCallback = new ModelEntityUtil.ComparisonMergeCallback(leftInfo, rightInfo, warnFunction);
            }
            Optional.ofNullable(compareCallback).ifPresent(c -> c.accept(cmpResult));
            cmpResult.startDocument();
            // The creation date uses a fixed pattern and Locale.US, so the text does not change
            // with the user's locale.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
            cmpResult.startSection("Design", new String[]{
                    "tag", "root",
                    "name", designName,
                    "creationDate", formatter.format(new Date())
            });
            isModified = compareModelEntityLists(cmpResult, leftEntities, rightEntities);
            cmpResult.endSection();
            cmpResult.endDocument();
        }
        XmlElement2 resultTree = new XmlElement2(compareRoot, null);
        appendComparisonTree(resultTree, stringWriter, isModified, nodeLabel, localSource, remoteSource);
        return resultTree;
    }

    /**
     * Parses the generated XML back into elements. Only a document with exactly one top-level
     * element is used; for any other count, nothing is added to resultTree.
     */
    private static void appendComparisonTree(XmlElement2 resultTree, Writer xmlStream, boolean modified,
                                             String nodeLabel, String localSource, String remoteSource) {
        StringReader stringReader = new StringReader(xmlStream.toString());
        XmlElement2 remoteTree = new XmlElement2("root", null);
        XmlDocumentIo.read(stringReader, remoteTree);
        AttributeMap[] remoteItems = remoteTree.getChildren();
        if (remoteItems.length == 1) {
            // If the single element is itself a compareRoot wrapper, its children are used
            // instead. Display attributes are then set on the first of them only, and all of them
            // are appended.
            if (compareRoot.equals(remoteItems[0].getElementName())) {
                remoteItems = remoteItems[0].getChildren();
            }
            remoteItems[0].setAttribute("displayString", nodeLabel);
            remoteItems[0].setAttribute(LOCAL_URI_ATTR, localSource);
            remoteItems[0].setAttribute(REMOTE_URI_ATTR, remoteSource);
            if (modified) { remoteItems[0].setAttribute(MPHDEV_DIFFER_ATTR, "yes"); }
            Stream.of(remoteItems).forEach(resultTree::addChild);
        }
    }

    /**
     * Pairs entities by index and compares them in chunks. A new chunk starts as soon as either
     * side would repeat a tag already in the current chunk. For left tags [a, b, a] and right tags
     * [a, c, d], the first chunk "list" holds positions 1-2, and "list2" holds position 3. Returns
     * whether any chunk differed.
     */
    public static boolean compareModelEntityLists(ComparisonResult cmpResult,
                                                  List<ModelEntity> leftEntities, List<ModelEntity> rightEntities) {
        final int maxSize = Math.max(leftEntities.size(), rightEntities.size());
        boolean isModified = false;
        SimpleModelEntityList left = new SimpleModelEntityList<>("list");
        SimpleModelEntityList right = new SimpleModelEntityList<>("list");
        Set<String> leftTags = new HashSet<>();
        Set<String> rightTags = new HashSet<>();
        int listIndex = 1;
        for (int index = 0; index < maxSize; ++index) {
            ModelEntity localEntity = null;
            ModelEntity remoteEntity = null;
            boolean isNewList = false;
            // Children are keyed by their 1-based position, so entries at the same index on both
            // sides are compared against each other whatever their tags.
            String posTag = "pos[" + (index + 1) + "]";
            if (index < leftEntities.size()) {
                localEntity = leftEntities.get(index);
                isNewList |= leftTags.contains(localEntity.tag());
            }
            if (index < rightEntities.size()) {
                remoteEntity = rightEntities.get(index);
                isNewList |= rightTags.contains(remoteEntity.tag());
            }
            // The finished chunk is compared before the new entity is added, so each
            // SimpleModelEntityList keeps unique tags on both sides. Both sides share one
            // listIndex, so their chunk names always match.
            if (isNewList) {
                isModified |= left.compareWith(right, cmpResult);
                left = new SimpleModelEntityList<>("list" + (++listIndex));
                right = new SimpleModelEntityList<>("list" + listIndex);
                leftTags.clear();
                rightTags.clear();
            }
            if (localEntity != null) {
                leftTags.add(localEntity.tag());
                left.addChild(posTag, localEntity);
            }
            if (remoteEntity != null) {
                rightTags.add(remoteEntity.tag());
                right.addChild(posTag, remoteEntity);
            }
        }
        // The last chunk is never closed inside the loop, so it is compared here. With empty
        // inputs, this compares two empty lists.
        isModified |= left.compareWith(right, cmpResult);

        return isModified;
    }

    /**
     * Copies the selected differences into one model. The direction is set by data.toLocal: true
     * writes remote values into the local file. It returns false before changing anything when the
     * selection spans files, has no file, or the user declines; otherwise it returns true.
     * Per-item failures are collected in data.ex.
     */
    public static boolean overrideModel(List<TreeItem<?>> remoteTreeNodes, OverrideData data) {
        FlException ex = null;
        String filePath = null;
        for (TreeItem<?> remoteItem : remoteTreeNodes) {
            // Index 0 of the path triple is the local source and index 1 is the remote source. The
            // side that is written to is the one whose file all selected items must share.
            String fileofCurrentItem = PhysicsCompareUtil.getLocalAndRemotePath(remoteItem)[data.toLocal ? 0 : 1];
            if (filePath == null) {
                filePath = fileofCurrentItem;
            } else if (!filePath.equals(fileofCurrentItem)) {
                data.ex = new FlException("#Cannot override changes in different files");
                return false;
            }
        }
        if (FlStringUtil.isNullOrEmpty(filePath)) {
            return false;
        }
        Model currentModel = data.getModel();
        Model targetModel = currentModel;
        // The target is the open model when its file path or label matches. Otherwise the caller
        // is asked to open the file and returns the model to change, or null to cancel.
        if (currentModel.getFilePath().equals(filePath) || filePath.equals(currentModel.label())) {
            if (!data.askUserToOverwrite()) {
                return false;
            }
        } else {
            targetModel = data.askUserToOpenAndOverwrite(filePath);
            if (targetModel == null) {
                return false;
            }
        }

        // Traverse the XML tree to find features to override
        List<TreeItem<?>> overrideTreeNodes = new ArrayList<>();
        collectOverrideNodes(remoteTreeNodes, overrideTreeNodes);
        for (TreeItem<?> itemTreeNode : overrideTreeNodes) {
            ex = null;
            AttributeMap itemNode = ((AttributeMap) itemTreeNode.getUserObject());
            AttributeMap currentItemNode = null;
            // A selected Property or Difference is remembered as currentItemNode. The UI and XML
            // pointers then climb together to the nearest entity or list element, which is the one
            // that can be found in the model by path.
            if (!isNode.test(itemNode.getElementName()) && !isList.test(itemNode.getElementName())) {
                currentItemNode = itemNode;
                // move up to the closest node or list element
                while (itemNode != null && itemTreeNode != null && !isNode.test(itemNode.getElementName()) && !isList.test(itemNode.getElementName())) {
                    itemTreeNode = itemTreeNode.getParent();
                    itemNode = itemNode.getParent();
                }
            }
            // Several selected items can share an owner that an earlier override already handled
            // in full. processedNodes keeps that owner from being applied twice.
            if (data.processedNodes.contains(itemNode)) {
                continue;
            }
            // getSecond is non-null only when an ancestor carries isLocal. That marks an entity
            // present on one side only, which must be pasted or removed within its list rather
            // than changed.
            ValuePair<String, Boolean> path = getEntityPathFromTreeNode(itemTreeNode);
            boolean hasSource = path.getSecond() != null;

            data.entity = ModelEntityUtil.findEntity(targetModel, path.getFirst());

            if (isNode.test(itemNode.getElementName())) {
                PropFeature feature = (PropFeature) data.entity;
                if (currentItemNode != null) {
                    if (feature != null && "Property".equals(currentItemNode.getElementName())) {
                        overridePropertyDiffs(feature, currentItemNode, data);
                    } else if (feature != null && "Difference".equals(currentItemNode.getElementName())) {
                        overrideEntityAttributes(itemNode, feature, currentItemNode, data);
                    } else {
                        ex = new FlException("Cannot_override_the_selected_entity_with_path_X#" + currentItemNode.toString());
                    }
                } else if (hasSource) {
                    TreeItem<?> currentTreeItem = itemTreeNode.getParent();
                    AttributeMap currentItemNode1 = (itemNode).getParent();
                    while (currentItemNode1 != null && currentTreeItem != null && !isList.test((currentItemNode1).getElementName())) {
                        currentTreeItem = currentTreeItem.getParent();
                        currentItemNode1 = currentItemNode1.getParent();
                    }
                    if (currentTreeItem != null) {
                        data.entity = ModelEntityUtil.findEntity(targetModel, getEntityPathFromTreeNode(currentTreeItem).getFirst());
                    }
                    if (data.entity instanceof ModelEntityList) {
                        overrideListEntry((ModelEntityList<? extends ModelEntity>) data.entity, itemNode, data, path.getSecond());
                    } else {
                        ex = new FlException("Cannot_override_the_selected_entity_with_path_X#" + itemTreeNode.getPath());
                    }
                } else if (feature != null) {
                    overrideFeatureDiffs(itemNode, feature, data);
                } else {
                    ex = new FlException("Cannot_override_the_selected_entity_with_path_X#" + itemTreeNode.getPath());
                }
            } else if (isList.test((itemNode).getElementName()) && data.entity instanceof ModelEntityList) {
                ModelEntityList<? extends ModelEntity> feature = (ModelEntityList<? extends ModelEntity>) data.entity;
                if (currentItemNode != null) {
                    Map<Integer, String> moveList = new TreeMap<>();
                    collectListMoves(feature, data, moveList, currentItemNode);
                    applyListMoves(feature, moveList);
                } else {
                    overrideListNode(itemNode, feature, data);
                }
            } else {
                ex = new FlException("Cannot_override_the_selected_entity_with_path_X#" + itemTreeNode.getPath());
            }

            // Errors do not stop the loop. The first becomes data.ex and later messages are
            // appended to it, so every remaining item is still tried.
            if (ex != null) {
                if (data.ex == null) {
                    data.ex = ex;
                } else {
                    data.ex.appendMessage(ex.getMessage());
                }
            }
        }

        // Pasted entities are collected in the controller's map during the loop. References
        // between them can only be resolved after all pastes are done; the helper is then given
        // the same map to clear pasted entities.
        CopyPasteInfo copyPasteInfo = data.getMergeInfo();
        if (copyPasteInfo != null) {
            ModelEntity[] pastedEntities = data.controller.getMap().values().stream().toArray(ModelEntity[]::new);
            copyPasteInfo.resolveReferencesAfterPaste(pastedEntities);
            Map tempmap = data.controller.getMap();
            ModelEntityUtil.handlePastedReferences(copyPasteInfo, Arrays.asList(pastedEntities), tempmap);
            ModelEntityUtil.deletePastedEntities(pastedEntities, tempmap, copyPasteInfo);
        }
        // Settings that failed earlier are retried once after pasting. failedDiffNodes is set to
        // null first, so a second failure is logged through appendLogMessage instead of being
        // queued again.
        Map<AttributeMap, ModelEntity> localFailedDiffNodes = data.failedDiffNodes;
        data.failedDiffNodes = null;
        localFailedDiffNodes.forEach((node, item) -> {
            if (item instanceof PropFeature) {
                if ("Property".equals(node.getElementName())) {
                    overridePropertyDiffs((PropFeature) item, node, data);
                } else if ("Difference".equals(node.getElementName())) {
                    overrideEntityAttributes(node.getParent(), item, node, data);
                }
            }
        });
        return true;
    }

    /**
     * Flattens a selection into the nodes overrideModel acts on: properties, Differences without
     * children, lists, and entity elements other than roots. Roots, Differences with children and
     * other wrappers are replaced by their descendants.
     */
    private static void collectOverrideNodes(List<TreeItem<?>> remoteTreeNodes, Collection<TreeItem<?>> overrideTreeNodes) {
        for (TreeItem<?> remoteTreeItem : remoteTreeNodes) {
            String tag = (((AttributeMap) remoteTreeItem.getUserObject()).getElementName());
            if ("Property".equals(tag)) {
                overrideTreeNodes.add(remoteTreeItem);
            } else if ("Difference".equals(tag) && remoteTreeItem.getChildCount() == 0) {
                overrideTreeNodes.add(remoteTreeItem);
            } else if (isList.test(tag)) {
                overrideTreeNodes.add(remoteTreeItem);
            } else if (!isRoot.test(tag) && isNode.test(tag)) {
                overrideTreeNodes.add(remoteTreeItem);
            } else {
                collectOverrideNodes(Arrays.asList(remoteTreeItem.getChildren()), overrideTreeNodes);
            }
        }
    }

    /**
     * Walks upward to the nearest root element and joins the "tag" attributes of entity and list
     * ancestors from the top down. For example, Design > FeatureList(tag features) > Feature(tag
     * f1) gives "/features/f1"; with no such ancestors the path is "/".
     */
    public static ValuePair<String, Boolean> getEntityPathFromTreeNode(TreeItem<?> treeNode) {
        Stack<String> nameStack = new Stack<>();
        ValuePair<String, Boolean> pair = new ValuePair<>();
        while (treeNode != null) {
            Object rootData = treeNode.getUserObject();
            if (rootData instanceof AttributeMap) {
                AttributeMap rootNode = (AttributeMap) rootData;

                final String currentElementTag = rootNode.getElementName();
                if (isRoot.test(currentElementTag)) {
                    break;
                } else if (isNode.test(currentElementTag) || isList.test(currentElementTag)) {
                    nameStack.push(rootNode.getAttribute("tag"));
                } else if (rootNode.getAttribute("isLocal") != null) {
                    pair.setSecond("true".equals(rootNode.getAttribute("isLocal")));
                }
            }
            treeNode = treeNode.getParent();
        }
        StringBuilder resultName = new StringBuilder();
        if (!nameStack.isEmpty()) {
            while (!nameStack.isEmpty()) {
                resultName.append('/').append(nameStack.pop());
            }
            pair.setFirst(resultName.toString());
        } else {
            pair.setFirst("/");
        }
        return pair;
    }

    /**
     * Returns {local writable, remote writable}. For an entry marked "==" (no differences), both
     * stay false, so nothing can be overridden.
     */
    public static boolean[] canOverrideLocalAndRemote(TreeItem<?> treeItem) {
        String[] source = getLocalAndRemotePath(treeItem);
        boolean[] result = new boolean[2];
        if ("==".equals(source[2])) {
            return result;
        }
        for (int i=0; i<result.length; ++i) {
            result[i] = !isPathReadOnly(source[i]);
        }
        return result;
    }

    /**
     * Flattens the [local, remote] pairs of all top-level entries into one array: l1, r1, l2, r2
     * and so on. Entries with an empty local path are skipped.
     */
    public static String[] getLocalAndRemotePaths(AttributeMap remoteTreeItem) {
        return remoteTreeItem.getChildList().stream()
                .map(PhysicsCompareUtil::getLocalAndRemotePath)
                .filter(p -> !p[0].isEmpty())
                .flatMap(p -> Arrays.stream(p).limit(2))
                .toArray(String[]::new);
    }

    /**
     * Climbs to the top-level entry just below the tree root and reads its path triple. A node
     * without a parent gets empty strings, three of them or one per requested index. Any indices
     * select elements of the triple in the order given.
     */
    public static String[] getLocalAndRemotePath(TreeItem<?> remoteTreeItem, int... indices) {
        TreeItem<?> root = remoteTreeItem.getParent();
        if (root == null) {return FlStringUtil.array(indices.length == 0 ? 3 : indices.length, "");}
        while (root.getParent() != null) { remoteTreeItem = root; root = root.getParent(); }
        String[] allPaths = getLocalAndRemotePath((AttributeMap) remoteTreeItem.getUserObject());
        return indices.length == 0 ? allPaths : ArrayUtil.select(allPaths, indices);
    }

    /**
     * Returns {localURI, remoteURI, "==" or "!="}. The third element is "!=" only when the differ
     * attribute is present. If either URI attribute is missing, all three are empty.
     */
    public static String[] getLocalAndRemotePath(AttributeMap treeNode) {
        final String localUri = treeNode.getAttribute(LOCAL_URI_ATTR);
        final String remoteUri = treeNode.getAttribute(REMOTE_URI_ATTR);
        if (localUri != null && remoteUri != null) {
            return new String[]{localUri, remoteUri, treeNode.getAttribute(MPHDEV_DIFFER_ATTR) == null ? "==" : "!="};
        } else {
            return new String[]{"", "", ""};
        }
    }

    public static boolean isPathReadOnly(String path) {
        boolean isURI = false;
        if (path.endsWith(".mph")) return true;
        if (path.startsWith("file:/")) {
            path = FileManagerUtil.uriToPath(path);
        } else {
            if (!(path.contains("/") || path.contains("\\"))) return false;
            isURI = URI_PATTERN.matcher(path).matches();
        }
        return isURI || !FileManagerUtil.isWritableFile(path, FileOpFlags.DEFAULT);
    }

    /**
     * Adds a tree item for remoteNode under treeParent, recursing into children, and removes the
     * item again if filters hide it. The return value reports whether this branch may be pruned:
     * true lets the parent drop itself, false forces the parent to stay. Items that are never
     * shown, such as Item and CopiedObjects, return false.
     */
    public static boolean populateTreeNode(final AttributeMap remoteNode, TreeItem<?> treeParent,
                                           boolean isFiltered, PopulateData populateData) {
        String itemTag = remoteNode.getElementName();
        String itemName = null;
        String itemText;
        String itemTooltip = null;
        String iconPath;
        boolean isListNode = false;
        boolean canDelete = false;
        boolean childMode = true;

        if ("Difference".equals(itemTag) || "Conflict".equals(itemTag) ) {
            // Differences and Conflicts have no name, so they get a per-parent counter: the third
            // child named this way becomes "Difference3".
            itemName = itemTag + (treeParent.getChildCount() + 1);
            itemText = remoteNode.getAttribute("Description");
            iconPath = remoteNode.getAttribute("icon");
            if (iconPath == null) { iconPath = "warning_problem.png"; }
            canDelete = remoteNode.getChildCount() > 0;
        } else if ("Item".equals(itemTag)) {
            return false;
        } else if ("Variable".equals(itemTag)) {
            itemName = remoteNode.getAttribute("name");
            itemText = itemName;
            iconPath = "builder_variable.png";
            childMode = false;
        } else if ("Property".equals(itemTag)) {
            itemName = remoteNode.getAttribute("name");
            itemText = getAttributeText(remoteNode, itemName, false);
            itemTooltip = getAttributeText(remoteNode, itemName, true);
            iconPath = "builder_variable.png";
            childMode = false;
            // Bit 0 of filterOptions hides inactive settings. A Property can be pruned only when
            // it and every one of its children are marked inactive.
            canDelete = populateData.filterOptions.get(0) && "false".equals(remoteNode.getAttribute("active"));
            if (canDelete) {
                canDelete = !remoteNode.getChildList().stream().filter(p -> !("false".equals(p.getAttribute("active")))).findFirst().isPresent();
            }
        } else if ("Selection".equals(itemTag)) {
            itemName = remoteNode.getAttribute("name") != null ? remoteNode.getAttribute("name") : "selection";
            itemText = getAttributeText(remoteNode, itemName, false);
            iconPath = "selections.png";
            childMode = false;
        } else if ("RemoteAttributes".equals(itemTag)) {
            // RemoteAttributes is never shown. It returns false to keep its parent only when
            // inactive settings are being hidden and this block is inactive.
            if (populateData.filterOptions.get(0) && "false".equals(remoteNode.getAttribute("active"))) {
                return false;
            }
            return true;
        } else if ("UnsupportedProperty".equals(itemTag)) {
            itemName = itemTag + (treeParent.getChildCount() + 1);
            itemText = FlLocale.getString("Unsupported_property");
            iconPath = "warning_problem.png";
            canDelete = false;
        } else if ("CopiedObjects".equals(itemTag)) {
            return false;
        } else if ("txtelement".equals(itemTag)) {
            return false;
        } else {
            itemName = remoteNode.getAttribute("tag");
            itemText = remoteNode.getAttribute("displayString");
            itemText = itemText != null ? itemText : remoteNode.getAttribute("name");
            if (isList.test(itemTag)) {
                iconPath = "definitions.png";
                iconCache.put(itemTag, "definitions.png");
                canDelete = true;
                isListNode = true;
            } else if (isRoot.test(itemTag)) {
                itemName = itemTag + (treeParent.getChildCount() + 1);
                if (remoteNode.getAttribute(MPHDEV_DIFFER_ATTR) == null) {
                    iconPath = "builder_compare_equal.png";
                } else if (remoteNode.getAttribute(LOCAL_URI_ATTR) != null && remoteNode.getAttribute(LOCAL_URI_ATTR).length() == 0) {
                    iconPath = "builder_compare_incoming.png";
                } else if (remoteNode.getAttribute(REMOTE_URI_ATTR) != null && remoteNode.getAttribute(REMOTE_URI_ATTR).length() == 0) {
                    iconPath = "builder_compare_outgoing.png";
                } else {
                    iconPath = "builder_compare_conflict.png";
                }
            } else {
                iconPath = remoteNode.getAttribute("icon");
                if (iconPath == null) {
                    // The icon cache key includes the type when present, such as "Feature|heat",
                    // so elements with the same tag but different types can have different icons.
                    String iconTag = itemTag;
                    String itemType = remoteNode.getAttribute("type");
                    if (itemType != null) {
                        iconTag += '|' + itemType;
                    }
                    iconPath = iconCache.get(iconTag);
                    if (iconPath == null) {
                        try {
                            iconPath = populateData.getIcon(remoteNode);
                            if (!(FlStringUtil.isNullOrEmpty(iconPath))) {
                                iconCache.put(iconTag, iconPath);
                            } else {
                                iconPath = "physics.png";
                                iconCache.put(iconTag, "physics.png");
                            }
                        } catch (FlException ignored) {
                            iconPath = "builder_zentaria_small.png";
                        }
                    }
                }
                canDelete = remoteNode.getChildCount() > 0;
                // Elements with an xmlSerialization attribute are pasteable entities. Marking the
                // branch as filtered keeps it in the tree even when its children could be pruned.
                isFiltered |= remoteNode.getAttribute("xmlSerialization") != null;
            }
            if (itemName == null) {
                throw new RuntimeException("Unknown tree node");
            }
        }
        itemText = FlStringUtil.isNullOrEmpty(itemText) ? itemName : itemText;

        // The exclude filter runs on the display text and skips root entries. A match returns true
        // without creating an item, so an excluded element never keeps its parent alive.
        if (!isRoot.test(itemTag) && populateData.excludeFilter != null) {
            Matcher m = populateData.excludeFilter.matcher(itemText);
            if (m.find()) {
                return true;
            }
        }

        TreeItem<AttributeMap> treeNode = populateData.createNewTreeNode(treeParent.getPath() + '/' + itemName, itemText, itemTooltip, iconPath);

        treeNode.setUserObject(remoteNode);
        treeParent.addChild(treeNode);
        // canDelete is ANDed with each child's result, so a single child that must stay keeps this
        // item too.
        if (childMode) {
            for (AttributeMap nodeChild : remoteNode.getChildren()) {
                canDelete &= populateTreeNode(nodeChild, treeNode, isFiltered, populateData);
            }
        }
        // The include filter always passes when it is null or for root entries.
        boolean regexCheck = populateData.includeFilter == null || isRoot.test(itemTag) || populateData.includeFilter.matcher(itemText).find();
        // The item stays when it cannot be pruned (or the branch is filtered) and either it has
        // children left, or it is not a list and passes the include filter. Lists with no visible
        // children are always removed.
        if (!canDelete || isFiltered) {
            if (!isListNode && regexCheck || treeNode.getChildCount() != 0) {
                return canDelete;
            }
        }
        treeParent.removeChild(treeNode);
        return canDelete;
    }

    /**
     * Forward search starts after the last selected item and backward search before the first. It
     * returns the first Difference or Conflict in depth-first order, or null when there is none.
     */
    public static TreeItem<?> getNextDifference(boolean backward, TreeItem<?> ... selection) {
        if (selection.length == 0) return null;
        TreeItem<?> compareNode = selection[backward ? 0 : selection.length - 1];
        TreeItem<?> parent = compareNode.getParent();
        // When moving forward from an item that is not a difference, or from the top level, its
        // own subtree comes first, so the search goes into the current branch before moving to its
        // siblings.
        if (!backward && !isDifferenceNode.test(compareNode) || parent == null) {
            TreeItem<?> found = findNextDifferenceIn(backward, -1, compareNode);
            if (found != null) { return found; }
        }
        // Climbs one level at a time and searches the siblings after (or before) the current node,
        // with their subtrees. The first hit at the lowest level is returned.
        while (parent != null) {
            TreeItem<?>[] allNodes = parent.getChildren();
            int nameIndex = ArrayUtil.indexOf(allNodes, compareNode) + (backward ? -1 : 1);
            if (nameIndex >= 0 && nameIndex < allNodes.length) {
                TreeItem<?> found = findNextDifferenceIn(backward, nameIndex, parent);
                if (found != null) { return found; }
            }
            compareNode = parent;
            parent = compareNode.getParent();
        }
        return null;
    }

    /**
     * Walks an array forward or backward from a start index. Iterator's remove is not overridden,
     * so the interface's default applies.
     */
    private static class DirectionalNodeIterator implements Iterator {
        private final boolean backward;
        private final TreeItem<?>[] nodes;
        private int nameIndex;

        private DirectionalNodeIterator(boolean backward, int nameIndex, TreeItem<?>[] nodes) {
            this.backward = backward;
            this.nodes = nodes;
            // A negative start index means a full pass: from the last element when going backward,
            // or from the first when going forward.
            if (nameIndex < 0) {
                this.nameIndex = backward ? nodes.length - 1 : 0;
            } else {
                this.nameIndex = nameIndex;
            }
        }

        public TreeItem<?> advance() {
            return nodes[backward ? nameIndex-- : nameIndex++];
        }

        @Override
        public boolean hasNext() {
            return backward ? (nameIndex >= 0) : (nameIndex < nodes.length);
        }

        @Override
        public Object next() {
            return advance();
        }
    }

    /**
     * Pre-order search through compareParent's children from index. It does not descend into a
     * difference node, because that node is returned itself. A negative index means all children.
     */
    private static TreeItem<?> findNextDifferenceIn(boolean backward, int index, TreeItem<?> compareParent) {
        TreeItem<?>[] allNodes = compareParent.getChildren();
        if (allNodes.length == 0) return null;
        DirectionalNodeIterator it = new DirectionalNodeIterator(backward, index, allNodes);
        while (it.hasNext()) {
            TreeItem<?> currentNode = (TreeItem<?>) it.next();
            if (isDifferenceNode.test(currentNode)) {
                return currentNode;
            }
            TreeItem<?> result = findNextDifferenceIn(backward, -1, currentNode);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Builds the attribute table for the selection as rows of {icon, name, local, remote}, keyed
     * by display name in insertion order. With one item the rows depend on its element kind. With
     * several items a single "not applicable" row is returned, and an empty selection gives an
     * empty map.
     */
    public static Map<String, DiffData> getComparisonAttributes(TreeItem<AttributeMap>[] selection) {
        Map<String, DiffData> dataMap = new LinkedHashMap<>();
        if (selection.length == 1) {
            final AttributeMap remoteNode = selection[0].getUserObject();
            // Reserved attributes are removed from the list: the tag's own array if it has one,
            // otherwise the defaults.
            final String[] allAttributes = ArrayUtil.removeAll(remoteNode.getAttributeNames(),
                    RESERVED_ATTRIBUTES_BY_TAG.getOrDefault(remoteNode.getElementName(), DEFAULT_RESERVED_ATTRIBUTES));
            if ("Difference".equals(remoteNode.getElementName())) {
                final AttributeMap[] remotePropertyNodes = remoteNode.getChildren("Property");
                final AttributeMap[] remoteItems = remoteNode.getChildren("Item");
                final String icon = remoteNode.getAttribute("icon");
                // Item children are rows of a list difference. A leaf Item is a file entry, and an
                // Item with children compares its value against the first child's.
                if (remoteItems.length > 0) {
                    Map<String, DiffData> localDataMap = new HashMap<>(1);
                    for (int i = 0; i < remoteItems.length; i++) {
                        localDataMap.clear();
                        final AttributeMap treeNode = remoteItems[i];
                        if (treeNode.getChildCount() == 0) {
                            final String value = treeNode.getAttribute("file");
                            final boolean isLocal = "true".equals(remoteNode.getAttribute("isLocal"));
                            DiffData diffData = new DiffData();
                            diffData.values = new String[]{icon, "file " + (i + 1), "", ""};
                            // The file name goes into the local column (index 2) or the remote
                            // column (index 3), depending on the Difference's isLocal.
                            diffData.values[isLocal ? 2 : 3] = value;
                            dataMap.put("file " + (i + 1), diffData);
                        } else {
                            collectAttributeDiffs(treeNode, "Difference", new String[]{"value"}, localDataMap);
                            localDataMap.values().forEach(item -> {
                                final String localName = treeNode.getAttribute("name") + " [" + treeNode.getAttribute("pos") + "]";
                                final AttributeMap remoteItemNode = (treeNode.getChildList()).get(0);
                                final String remoteName = remoteItemNode.getAttribute("name") + " [" + remoteItemNode.getAttribute("pos") + "]";
                                // Rows are named "name [pos]" for both sides. A remote pos of
                                // "-1", or a name or position that differs between the sides, is
                                // flagged with the warning icon; when the names differ, both are
                                // joined with the ↔ sign.
                                if ("-1".equals(remoteItemNode.getAttribute("pos"))) {
                                    item.values[0] = "warning_problem.png";
                                    item.values[1] = localName;
                                } else if (localName.equals(remoteName)) {
                                    item.values[1] = localName;
                                } else {
                                    item.values[0] = "warning_problem.png";
                                    item.values[1] = localName + "\u2194" + remoteName;
                                }
                                dataMap.put(localName, item);
                            });
                        }
                    }
                } else if (remotePropertyNodes.length == 0) {
                    // A plain attribute Difference. The local value comes from the owning element
                    // and the remote value from the Difference. Only attributes that the owner
                    // also has are listed.
                    for (int i = 0; i < allAttributes.length; ++i) {
                        if (remoteNode.getParent().getAttribute(allAttributes[i]) != null) {
                            final String remote = remoteNode.getAttribute(allAttributes[i]);
                            final String propertyName = getAttributeText(remoteNode, allAttributes[i], false);
                            DiffData diffData = new DiffData();
                            diffData.values = new String[]{icon, propertyName, remoteNode.getParent().getAttribute(allAttributes[i]), remote};
                            dataMap.put(propertyName, diffData);
                        }
                    }
                } else {
                    for (AttributeMap remotePropertyNode : remotePropertyNodes) {
                        collectAttributeDiffs(remotePropertyNode, "Difference", new String[]{"value"}, dataMap);
                    }
                }
            } else if ("UnsupportedProperty".equals(remoteNode.getElementName())) {
                for (int i = 0; i < allAttributes.length; ++i) {
                    DiffData diffData = new DiffData();
                    diffData.values = new String[]{null, allAttributes[i], "", remoteNode.getAttribute(allAttributes[i])};
                    dataMap.put(allAttributes[i], diffData);
                }
            } else {
                collectAttributeDiffs(remoteNode, "RemoteAttributes", allAttributes, dataMap);
                collectAttributeDiffs(remoteNode, "Difference", allAttributes, dataMap);
                // An entity or list with no attribute differences is shown one-sided. The value
                // goes into the column picked by the nearest ancestor's isLocal, and local is the
                // default when no ancestor has one.
                if (dataMap.isEmpty() && (isNode.test(remoteNode.getElementName()) || isList.test(remoteNode.getElementName()))) {
                    AttributeMap node = remoteNode.getParent();
                    boolean isLocal = true;
                    while (node != null) {
                        if (node.getAttribute("isLocal") != null) {
                            isLocal = "true".equals(node.getAttribute("isLocal"));
                            break;
                        }
                        node = node.getParent();
                    }
                    for (int i = 0; i < allAttributes.length; ++i) {
                        DiffData diffData = new DiffData();
                        diffData.values = new String[]{null, allAttributes[i], "", ""};
                        diffData.values[isLocal ? 2 : 3] = remoteNode.getAttribute(allAttributes[i]);
                        dataMap.put(allAttributes[i], diffData);
                    }
                }
            }
        } else if (selection.length > 1) {
            DiffData diffData = new DiffData();
            diffData.values = new String[]{null, FlLocale.getString("Multiple_nodes"), NOT_APPLICABLE_TEXT, NOT_APPLICABLE_TEXT};
            dataMap.put("-", diffData);
        }
        return dataMap;
    }

    /**
     * Maps a remote URI into the given archive. It keeps the part of the URI path starting at the
     * source segment name, such as "<src>/m.xml" from "/p/<src>/m.xml", and resolves it there. If
     * the path has no such segment, the whole path is used. Returns null if the URI cannot be
     * parsed.
     */
    public static String getEquivalentArchivePath(String archivePath, String path) {
        String equivPath = null;
        try {
            URI remoteFile = new URI(path);
            String remoteSuffix = remoteFile.getPath();
            remoteSuffix = remoteSuffix.substring(remoteSuffix.indexOf(MPHDEV_SRC_PATH) + 1);
            equivPath = FileManagerUtil.resolveArchivePath(archivePath, remoteSuffix, FileOpFlags.DEFAULT);
        } catch (URISyntaxException ex) {
            FlLogger.logDebug(ex);
        }
        return equivPath;
    }

    /**
     * Rewrites the top-level entries of a comparison file so that they refer to the archive named
     * by parentTreeNode. Entries that cannot be mapped into it are removed.
     */
    public static void applyPatch(TreeItem<String> parentTreeNode, XmlElement2 uriFile) {
        String parentUri = (parentTreeNode.getUserObject());
        List<AttributeMap> removeChild = new ArrayList<>();
        for (AttributeMap rootNode : uriFile.getChildren()) {
            if (ArrayUtil.contains(ROOT_TAGS, rootNode.getElementName())) {
                try {
                    String remoteUri = rootNode.getAttribute(REMOTE_URI_ATTR);
                    // The remote side must not be a plain writable file. Whether the remote URI
                    // contains the source segment decides later if an entry from another archive
                    // can be kept.
                    boolean remoteIsFile = !URI_PATTERN.matcher(remoteUri).matches() && FileManagerUtil.isWritableFile(remoteUri, FileOpFlags.DEFAULT);
                    int sourceIndex = remoteUri.indexOf(MPHDEV_SRC_PATH);
                    boolean remoteIsMphdev = sourceIndex > 0;

                    if (remoteIsFile) {
                        throw new FlException("Selecting_patch_as_local_or_remote_not_supported_yet");
                    } else {
                        // A null equivalent path means the remote file does not exist inside the
                        // target archive, so the entry is dropped.
                        String remoteES = getEquivalentArchivePath(parentUri, remoteUri);
                        if (remoteES == null) {
                            removeChild.add(rootNode);
                        } else {
                            String localSuffix = rootNode.getAttribute(LOCAL_URI_ATTR);

                            String remoteFile;
                            // The local source is either a URI or a token resolved through
                            // ImageTokenService; either way only its path part is used.
                            if (URI_PATTERN.matcher(localSuffix).matches()) {
                                remoteFile = URI.create(localSuffix).getPath();
                            } else {
                                ImageTokenService.Token token = ImageTokenService.getInstance().resolve(localSuffix);
                                remoteFile = URI.create(token.uri).getPath();
                                if (!token.cached && !remoteFile.contains("/") && remoteIsMphdev) {
                                    ImageTokenService.getInstance().resolve(remoteES);
                                }
                            }

                            int rightIndex = remoteFile.lastIndexOf(MPHDEV_SRC_PATH);
                            String pathPart = remoteFile.substring(rightIndex);
                            // The local source is replaced by a patch: URI that holds the path
                            // from the last source segment onward.
                            rootNode.setAttribute(LOCAL_URI_ATTR, new URI("patch", "", pathPart, null, null).toString());
                            // Entries whose remote source is already under the parent archive keep
                            // their remote URI. Others are kept only if their archive id matches
                            // the parent's, and then they get the mapped path.
                            if (!remoteUri.startsWith(parentUri)) {
                                if (!remoteIsMphdev) {
                                    removeChild.add(rootNode);
                                }
                                String patchToken = remoteUri.substring(0, Math.max(0, remoteUri.indexOf(MPHDEV_SRC_PATH)));
                                ImageTokenService.Token token = ImageTokenService.getInstance().resolve(patchToken);
                                String ourPatchID = FileManagerUtil.getArchiveId(parentUri, FileOpFlags.DEFAULT);
                                if (ourPatchID.equals(token.archiveId)) {
                                    rootNode.setAttribute(REMOTE_URI_ATTR, remoteES);
                                } else {
                                    removeChild.add(rootNode);
                                }
                            }
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    removeChild.add(rootNode);
                }
            }
        }

        // Delete unsupported nodes in the tree.
        for (AttributeMap rootNode : removeChild) {
            uriFile.removeChild(rootNode);
        }
    }

    /**
     * One row of the attribute table: values holds {icon, name, local, remote}, and type is the
     * property type name from the Difference.
     */
    public static class DiffData {
        public String[] values;
        public String type;

        public Property.PropertyType getType() {
            // Unknown or null type names fall back to constant a, so they are handled by the
            // plain-text branch in getAttributeData.
            return Stream.of(Property.PropertyType.values()).filter(e -> e.name().equals(type)).findFirst().orElse(Property.PropertyType.a);
        }

        /**
         * Turns values[index] into text for a line-based diff. Array and matrix values are split
         * into one element per line. sizes records the element count per row, delimiters records
         * the offsets of the inserted separators, and newlines records the line breaks of the
         * normalized original.
         */
        public AttributeDiffData getAttributeData(int index) {
            AttributeDiffData attrData = new AttributeDiffData();
            StringBuilder diffTextBuilder = new StringBuilder();
            CgKey delimiterListBuilder = new CgKey();
            String stringValue = FlStringUtil.toPlatformIndependent(values[index]);
            attrData.newlines = FlStringUtil.find(stringValue, '\n');
            switch (getType()) {
                case f:
                case d:
                case h: {
                    String[] textList = XmlPropUtil.unescape(ArrayUtil.parseArray(stringValue));
                    attrData.sizes = new int[1];
                    attrData.sizes[0] = textList.length;
                    for (int i = 0; i < textList.length; i++) {
                        // Separators are only inserted between elements, so n elements give n-1
                        // delimiters.
                        if (i > 0) { delimiterListBuilder.add(diffTextBuilder.length()); diffTextBuilder.append("\n"); }
                        diffTextBuilder.append(textList[i]);
                    }
                    attrData.str = diffTextBuilder.toString();
                    attrData.delimiters = delimiterListBuilder.toArray();
                    break;
                }
                case g:
                case e:
                case i: {
                    // Matrix rows and elements are both split with '\n', so sizes is needed to
                    // tell them apart. [[1,2],[3]] gives "1\n2\n3", sizes [2,1] and delimiters
                    // [1,3].
                    String[][] textList = XmlPropUtil.unescape(ArrayUtil.parseMatrix(stringValue));
                    attrData.sizes = new int[textList.length];
                    for (int i = 0; i < textList.length; i++) {
                        if (i > 0) { delimiterListBuilder.add(diffTextBuilder.length()); diffTextBuilder.append("\n"); }
                        attrData.sizes[i] = textList[i].length;
                        for (int j = 0; j < textList[i].length; j++) {
                            if (j > 0) { delimiterListBuilder.add(diffTextBuilder.length()); diffTextBuilder.append("\n"); }
                            diffTextBuilder.append(textList[i][j]);
                        }
                    }
                    attrData.str = diffTextBuilder.toString();
                    attrData.delimiters = delimiterListBuilder.toArray();
                    break;
                }
                default: {
                    attrData.sizes = new int[0];
                    attrData.str = stringValue;
                    attrData.delimiters = new int[0];
                    break;
                }
            }
            return attrData;
        }

        public String getValue(int i) {
            return values[i];
        }

        /**
         * Shortens a row for the table. A single-line local value is shown with only the first
         * line of the remote. For multi-line local values, the first pair of differing lines is
         * shown, with " ..." marking the hidden lines before and after.
         */
        public String[] getTableRow() {
            String diffString[] = values.clone();
            String localLines[] = NEWLINE_PATTERN.split(values[2]);
            String contLabel = localLines.length > 1 ? " ..." : "";
            diffString[2] = localLines[0] + contLabel;

            String remoteLines[] = NEWLINE_PATTERN.split(values[3]);
            if (localLines.length > 1) {
                for (int k = 0; k < localLines.length && k < remoteLines.length; k++) {
                    if (!localLines[k].equals(remoteLines[k])) {
                        String prefix = k > 0 ? contLabel : "";
                        String suffix = (k + 1) < localLines.length && (k + 1) < remoteLines.length ? contLabel : "";
                        diffString[2] = prefix + localLines[k].trim() + suffix;
                        diffString[3] = prefix + remoteLines[k].trim() + suffix;
                        break;
                    }
                }
            } else {
                diffString[3] = remoteLines[0];
            }
            return diffString;
        }
    }

    /**
     * Result of DiffData.getAttributeData; all offsets refer to str, except newlines, which refers
     * to the normalized original value.
     */
    public static class AttributeDiffData {
        public String str;
        public int[] sizes;
        public int[] delimiters;
        public int[] newlines;
    }


    /**
     * Applies all differences under an entity element to its model feature. Differences without
     * Property children change entity attributes, while Property children change settings. Nested
     * lists are handled with the feature's own child list.
     */
    private static void overrideFeatureDiffs(AttributeMap remoteNode, PropFeature feature, OverrideData data) {
        // add returns false for an element seen before, so each element is applied only once even
        // when it is reached from several selected items.
        if (!data.processedNodes.add(remoteNode)) {
            return;
        }
        for (AttributeMap localNode : remoteNode.getChildren()) {
            if ("Difference".equals(localNode.getElementName())) {
                List<AttributeMap> propertyNodes = new ArrayList<>();
                for (AttributeMap child : localNode.getChildren()) {
                    if ("Property".equals(child.getElementName())) {
                        propertyNodes.add(child);
                    }
                }
                if (propertyNodes.size() == 0) {
                    overrideEntityAttributes(remoteNode, feature, localNode, data);
                } else {
                    for (AttributeMap localPropertyNode : propertyNodes) {
                        overridePropertyDiffs(feature, localPropertyNode, data);
                    }
                }
            } else if (isList.test(localNode.getElementName())) {
                overrideListNode(localNode, feature.getFeature(), data);
            }
        }
    }

    /**
     * Applies a list element. Difference children paste or remove entries and record target
     * positions, while entity children with a matching tag are merged recursively. The moves are
     * applied after all entries exist.
     */
    private static void overrideListNode(AttributeMap localNode, ModelEntityList<? extends ModelEntity> feature, OverrideData data) {
        if (!data.processedNodes.add(localNode)) {
            return;
        }
        Map<Integer, String> moveList = new TreeMap<>();
        for (AttributeMap localChildNode : localNode.getChildren()) {
            final String tag = localChildNode.getAttribute("tag");
            if ("Difference".equals(localChildNode.getElementName())) {
                collectListMoves(feature, data, moveList, localChildNode);
            } else if (isNode.test(localChildNode.getElementName()) && feature.hasTag(tag)) {
                overrideFeatureDiffs(localChildNode, (PropFeature) feature.get(tag), data);
            }
        }
        applyListMoves(feature, moveList);
    }

    /**
     * Targets are visited in ascending order because the map is a TreeMap. An entry only moves
     * toward the front; moves to a later position are logged and skipped. For [a, b] with {0:b,
     * 1:a}, b moves to 0, and a is then already at 1.
     */
    private static void applyListMoves(ModelEntityList<? extends ModelEntity> feature, Map<Integer, String> moveList) {
        if (!moveList.isEmpty()) {
            moveList.forEach((mergedPosition, mergedTag) -> {
                int featurePos = feature.index(mergedTag);
                if (featurePos > mergedPosition) {
                    ((IListMove) feature).move(mergedTag, mergedPosition);
                } else if (featurePos < mergedPosition) {
                    FlLogger.logMessage(String.format("Skipped move: %d -> %d", featurePos, mergedPosition));
                }
            });
        }
    }

    /**
     * Handles one list Difference. Each entity child is pasted or removed, and when pos lists
     * target indices (comma separated, one per entity child in order) the pasted entry's tag is
     * mapped to its index. Item children record a reorder only.
     */
    private static void collectListMoves(ModelEntityList<? extends ModelEntity> feature, OverrideData data, Map<Integer, String> moveList,
                                         AttributeMap diffNode) {
        int[] movePositions = null;
        int itemIndex = -1;
        // Positions are read only for lists that support moves and only when the Difference
        // carries isLocal. A non-numeric element in pos throws NumberFormatException.
        if (feature instanceof IListMove && diffNode.getAttribute("isLocal") != null && !FlStringUtil.isNullOrEmpty(diffNode.getAttribute("pos"))) {
            movePositions = Arrays.stream(diffNode.getAttribute("pos").split(",")).mapToInt(Integer::parseInt).toArray();
        }
        boolean isLocal = "true".equals(diffNode.getAttribute("isLocal"));
        for (AttributeMap localItemNode : diffNode.getChildren()) {
            if (isNode.test(localItemNode.getElementName())) {
                ++itemIndex;
                PropFeature mergedFeature = overrideListEntry(feature, localItemNode, data, isLocal);
                // Removed or failed entries return null and get no move, but they still use up
                // their slot in movePositions.
                if (mergedFeature != null && movePositions != null && movePositions.length > itemIndex) {
                    moveList.put(movePositions[itemIndex], mergedFeature.tag());
                }
            } else if ("Item".equals(localItemNode.getElementName())) {
                AttributeMap remoteItemNode = localItemNode.getChildren("Difference")[0];
                final String localName = localItemNode.getAttribute("name");
                final int localPos = Integer.parseInt(localItemNode.getAttribute("pos"));
                final String remoteName = remoteItemNode.getAttribute("name");
                final int remotePos = Integer.parseInt(remoteItemNode.getAttribute("pos"));
                // The position and name for the move come from the remote Difference when writing
                // to local, and from the Item itself otherwise.
                moveList.put(data.toLocal ? remotePos : localPos, data.toLocal ? remoteName : localName);
            }
        }
    }

    /**
     * Returns the pasted feature, or null when the entry was removed or could not be pasted. An
     * existing entry on the side being written is deleted. Entries from the other side are pasted
     * by the copy id stored in xmlSerialization.
     */
    private static PropFeature overrideListEntry(ModelEntityList<? extends ModelEntity> feature, AttributeMap localNode, OverrideData data, boolean isLocal) {
        String tag = localNode.getAttribute("tag");
        if (feature.hasTag(tag)) {
            // Under a Conflict, the existing entry is removed and execution continues, so the
            // incoming version replaces it.
            if ("Conflict".equals(localNode.getParent().getElementName())) {
                feature.remove(tag);
            } else if (isLocal == data.toLocal) {
                feature.remove(tag);
                return null;
            }
        }
        String xmlSerialization = localNode.getAttribute("xmlSerialization");
        if (FlStringUtil.isXMLWithElement(xmlSerialization, new String[]{"SimpleDesignEntity"})) {
            throw new UnsupportedOperationException("Merging on the simple data structure is no longer supported");
        }
        // xmlSerialization is read as the integer id of a copied object in the merge info, and a
        // non-numeric value throws. Without merge info nothing is pasted and a warning is logged.
        if (data.getMergeInfo() != null) {
            int id = Integer.parseInt(xmlSerialization);
            PrimitiveModelEntity selPasted = data.getMergeInfo().getCopiedObject(id);
            if (selPasted instanceof PropFeature) {
                PropFeature mergedFeature = (PropFeature) selPasted;
                PropFeature newFeature = ModelEntityUtil.pasteModelEntity(data.getMergeInfo(), data.controller, feature, data.getModel(), id, mergedFeature);
                if (newFeature != null) {
                    mergeFeatureChildren(mergedFeature, newFeature, data);
                }
                return newFeature;
            }
        } else {
            String message = FlLocale.getString("Warning: @Physics_Builder_manager: @Failed_to_merge_all_features.");
            data.appendLogMessage(message);
            FlLogger.logWarning(message);
        }
        return null;
    }

    /**
     * Makes newFeature's child features match mergedFeature's by tag, recursing into each pair.
     * Children missing from the target are reported, and those only in the target are deleted.
     * Metadata is copied last.
     */
    private static void mergeFeatureChildren(PropFeature mergedFeature, PropFeature newFeature, OverrideData data) {
        PropFeatureList fl = mergedFeature.getFeature();
        // The set starts with all target tags, and each tag found in the source is taken out, so
        // what remains exists only in the target.
        Set<String> removedTags = new HashSet<>(Arrays.asList(newFeature.getFeature().tags()));
        for (PropFeature selFeat1 : (PropFeatureList<PropFeature>)fl) {
            String tag = selFeat1.tag();
            removedTags.remove(tag);
            String id = selFeat1.getOperationID();
            if (newFeature.getFeature().hasTag(tag)) {
                PropFeature selFeat2 = (PropFeature) newFeature.getFeature().get(tag);
                // Two features with the same tag must have the same operation ID; otherwise the
                // merge stops with an incompatible-types error.
                if (!selFeat2.getOperationID().equals(id)) {
                    throw new FlException("Merge_cannot_be_completed_due_to_incompatible_types");
                }
                mergeFeatureChildren(selFeat1, selFeat2, data);
            } else {
                String message = FlLocale.getString("Warning: @Physics_Builder_manager: @Failed_to_merge_all_features.");
                data.appendLogMessage(message);
                FlLogger.logWarning(message);
            }
        }

        for (String remTag : removedTags) {
            newFeature.getFeature().remove(remTag);
        }
        copyFeatureMetadata(mergedFeature, newFeature);
    }

    /**
     * Timestamps and the last modifier are always copied. Label, active state and author are
     * copied only when the source is a SimplePropFeature.
     */
    private static void copyFeatureMetadata(PropFeature selFeature1, PropFeature selFeature2) {
        if (selFeature1 instanceof SimplePropFeature) {
            selFeature2
                    .label(selFeature1.label())
                    .active(selFeature1.isActive())
                    .author(selFeature1.author());
        }
        selFeature2.setEntityCreationTime(selFeature1.getEntityCreationTime());
        selFeature2.setEntityModifyTime(selFeature1.getEntityModifyTime());
        selFeature2.setEntityModifiedBy(selFeature1.lastModifiedBy());
    }

    /**
     * Applies the attribute differences of one Difference to an entity. Each value is taken from
     * the Difference (remote) when writing to local, and from the owning element (local)
     * otherwise.
     */
    private static void overrideEntityAttributes(AttributeMap localNode, ModelEntity feature, AttributeMap diffNode, OverrideData data) {
        for (final String name : diffNode.getAttributeNames()) {
            final String remote = diffNode.getAttribute(name);
            final String local = localNode.getAttribute(name);
            final String override = data.toLocal ? remote : local;
            // The node-group membership is changed only when the chosen tag differs from the
            // current group. A null tag removes the entity from its group. A group that is missing
            // or rejects the entity makes the change fail.
            if ("nodeGroup".equals(name)) {
                NodeGroup nodeGroup = feature.getNodeGroup();
                final String currentTag = Optional.ofNullable(nodeGroup).map(NodeGroup::tag).orElse(null);
                if (!FlStringUtil.equals(override, currentTag)) {
                    boolean warning = false;
                    if (override == null) {
                        NodeGroupUtil.removeFromGroup(nodeGroup, feature, false);
                    } else {
                        if (feature.getModel().nodeGroup().hasTag(override)) {
                            NodeGroup newGroup = feature.getModel().nodeGroup(override);
                            if (newGroup.getOperation().accept(newGroup, feature)) {
                                NodeGroupUtil.addToGroup(newGroup, feature);
                            } else {
                                warning = true;
                            }
                        } else {
                            warning = true;
                        }
                    }
                    // A failure is queued for the retry in overrideModel. During that retry
                    // failedDiffNodes is null, so the failure is only logged.
                    if (warning) {
                        if (data.failedDiffNodes != null) {
                            data.failedDiffNodes.put(diffNode, feature);
                        } else {
                            data.appendLogMessage("Warning: @Physics_Builder_manager: @Failed_to_merge_all_settings.");
                        }
                    }
                }
            } else {
                // Other attributes change only when both sides have a value. name and label both
                // set the label. active and creationTime ignore empty values, and creationTime
                // must parse as a long.
                if (local == null || remote == null) {
                    continue;
                }
                if ("name".equals(name) || "label".equals(name)) {
                    feature.label(override);
                } else if ("active".equals(name) && override.length() > 0) {
                    feature.active(Boolean.valueOf(override));
                } else if ("creationTime".equals(name) && override.length() > 0) {
                    feature.setEntityCreationTime(Long.parseLong(override));
                } else if ("author".equals(name)) {
                    feature.author(override);
                }
            }
        }
    }

    /**
     * Writes each differing value of one property into the feature, taking the remote value when
     * writing to local. The value goes through a one-entry SimplePropSet built from name, type and
     * value.
     */
    private static void overridePropertyDiffs(PropFeature feature, AttributeMap localNode, OverrideData data) {
        for (AttributeMap diffNode : localNode.getChildren("Difference")) {
            String type1 = localNode.getAttribute("type");
            String name = localNode.getAttribute("name");
            String value = data.toLocal ? diffNode.getAttribute("value") : localNode.getAttribute("value");
            // A type change is accepted only for composite properties, and then the type of the
            // chosen side is used; any other mismatch stops the merge.
            if (!type1.equals(diffNode.getAttribute("type"))) {
                PropValue propType = feature.getPropValueInternal(name);
                boolean isCompositeProp = propType != null ? propType.getProperty().isComposite() : false;
                if (isCompositeProp) {
                    type1 = data.toLocal ? diffNode.getAttribute("type") : type1;
                } else {
                    throw new FlException("Merge_cannot_be_completed_due_to_incompatible_types");
                }
            }
            SimplePropSet newPropSet = new SimplePropSet();
            Map<String, String> newPropDef = new HashMap<>();
            newPropDef.put("name", name);
            newPropDef.put("type", type1);
            newPropDef.put("value", value);
            newPropSet.startElement("", newPropDef);
            // If the prop set does not accept the name and type, the value cannot be converted,
            // and the merge stops with an error naming the type.
            if (!newPropSet.hasProp(name)) {
                throw new FlException("Cannot_merge_property_of_type_X#" + type1);
            }
            // A true result means the value could not be set; it is queued for retry, or logged
            // during the retry.
            boolean failed = newPropSet.setInFeatureSafe(feature, 5, false);
            if (failed) {
                if (data.failedDiffNodes != null) {
                    data.failedDiffNodes.put(localNode, feature);
                } else {
                    data.appendLogMessage("Warning: @Physics_Builder_manager: @Failed_to_merge_all_settings.");
                }
            }
        }
    }

    /**
     * For each name in check, adds a row for every child with the given label that holds a value
     * for that name. Rows are keyed by display title, so a later child replaces an earlier row
     * with the same title.
     */
    private static void collectAttributeDiffs(AttributeMap currentNode, String label, String[] check,
                                              Map<String, DiffData> dataMap) {
        AttributeMap[] diffNodes = currentNode.getChildren(label);
        for (int i = 0; i < check.length; i++) {
            final String name = check[i];
            final String local = currentNode.getAttribute(name);
            for (AttributeMap diffNode : diffNodes) {
                final String remote = diffNode.getAttribute(name);
                final String icon = diffNode.getAttribute("icon");
                // A value is shown if the child has one and either has no icon or differs from the
                // local value. A child without an icon is therefore listed even when both values
                // are equal.
                if (remote != null && (icon == null || !remote.equals(local))) {
                    DiffData diffData = new DiffData();
                    final String title = getAttributeText(currentNode, name, false);
                    diffData.values = new String[]{icon, title, local, remote};
                    diffData.type = diffNode.getAttribute("type");
                    dataMap.put(title, diffData);
                }
            }
        }
    }

    /**
     * Rejects constants o and p, because their branches below read references from a feature. All
     * other types go to the two-argument overload with a null feature.
     */
    public static String convertToString(Property p) {
        switch (p.getType()) {
            case o:
            case p:
                throw new IllegalArgumentException("The method does not support reference properties.");
        }
        return convertToString(p, null);
    }

    public static String convertToString(Property p, PropFeature feature) {
        final Property.PropertyType type = p.getType();
        switch (type) {
        case a: {
            // Line breaks are changed from \r\n to \n so that text compares the same across
            // platforms; a null string stays null.
            return Optional.ofNullable(p.getString()).map(str -> str.replace("\r\n", "\n")).orElse(null);
        }
        case b:
        case c:
        case k:
        case m:
            return p.getString();
        case d:
            return Arrays.deepToString(XmlPropUtil.escape(p.getStringArray()));
        case e:
            return Arrays.deepToString(XmlPropUtil.escape(p.getStringMatrix()));
        case f:
            return Arrays.toString(p.getIntArray());
        case g:
            return Arrays.deepToString(p.getIntMatrix());
        case h:
            return Arrays.toString(p.getDoubleArray());
        case i:
        case j:
            return Arrays.deepToString(p.getDoubleMatrix());
        case n:
            return Optional.ofNullable(feature.getPropValueInternal(p.getName()).getSelection())
                    .map(s -> s.selectionMethod().appendStringRep(new StringBuilder(), false).toString())
                    .orElse("\\N");
        case o:
            // Clipboard copies store references as paths in the paste info. Live features resolve
            // the referenced entity and use its tag.
            if (feature.isClipboardCopy()) {
                String path = feature.getPasteInfo().getReferenceAsPath(feature, p.getName());
                if (path != null) {
                    return ModelEntityUtil.getReferenceTag(p, path);
                }
            } else {
                ModelEntity reference = feature.getPropertyReference(p.getName());
                if (reference instanceof ModelEntity) {
                    return reference.tag();
                }
            }
            // If a composite value cannot be converted as a whole, the first sub-property that
            // converts is used, and a null there gives the null marker. Any other error, or a case
            // where no sub-property converts, is rethrown.
            if (p.isComposite()) {
                try {
                    return p.getString();
                } catch (FlException e) { // fall back to the first sub-property that converts to a string
                    if (e.getMessage().startsWith("Property_X_cannot_be_converted_to_string#")) {
                        for (Property p2 : ((CompositeProperty) p).getProperties()) {
                            try {
                                String stringValue = p2.getString();
                                return stringValue != null ? stringValue : XmlPropUtil.XmlEscape.NULL_VALUE.getText();
                            } catch (FlException ignore) {}
                        }
                    }
                    throw e;
                }
            }
            return XmlPropUtil.XmlEscape.NULL_VALUE.getText();
        case p:
            StringBuilder propVal = new StringBuilder("[");
            if (feature.isClipboardCopy()) {
                String ref; int i = 0;
                CopyPasteInfo pastedObjects = feature.getPasteInfo();
                // Clipboard references are read as name:0, name:1 and so on until one is missing.
                while ((ref = pastedObjects.getReferenceAsPath(feature, p.getName() + ":" + (i++))) != null) {
                    propVal.append(ModelEntityUtil.getReferenceTag(p, ref)).append(", ");
                }
            } else {
                for (ModelEntity e : feature.getReferenceArray(p.getName())) {
                    if (e != null) {
                        propVal.append(e.tag()).append(", ");
                    } else {
                        propVal.append(XmlPropUtil.XmlEscape.NULL_VALUE.getText()).append(", ");
                    }
                }
            }
            // Every entry ends with ", ". The space is cut and the last comma becomes ']', so "[x,
            // y, " turns into "[x, y]"; an empty list gives "[]".
            if (propVal.length() > 1) {
                propVal.setLength(propVal.length() - 1);
                propVal.setCharAt(propVal.length() - 1, ']');
            } else {
                propVal.append(']');
            }
            return propVal.toString();
        case s:
            return null;
        default:
            FlLogger.logMessage("WARNING: Skipped the property '" + p.getName() + "' since it is of the unsupported type '" + type.name() + "'.");
            break;
        }
        return null;
    }

    /**
     * Collects every leaf difference below node as {path, local, remote} on result. Paths use
     * "/tag" for entities (the synthetic "root" tag adds nothing) and ":name" for properties and
     * selections, as in "/features/f1:temp". Inactive properties are skipped unless
     * areInactiveOverwritable is set.
     */
    public static void findDifferences(AttributeMap node, String path, Stack<String[]> result, boolean areInactiveOverwritable) {
        if (node.getElementName().equals("Property")) {
            if (areInactiveOverwritable || !"false".equals(node.getAttribute("active"))) {
                String propertyPath = path + ":" + node.getAttribute("name");
                for (final AttributeMap child : node.getChildList()) {
                    findDifferences(child, propertyPath, result, areInactiveOverwritable);
                }
            }
        } else if (node.getElementName().equals("Selection")) {
            String name = Optional.ofNullable(node.getAttribute("name")).orElse("selection");
            String selectionPath = path + ":" + name;
            for (final AttributeMap child : node.getChildList()) {
                findDifferences(child, selectionPath, result, areInactiveOverwritable);
            }
        } else if (node.getElementName().equals("Difference")) {
            if (!node.getChildList().isEmpty()) {
                for (final AttributeMap child : node.getChildList()) {
                    findDifferences(child, path, result, areInactiveOverwritable);
                }
            } else {
                AttributeMap localFeatureNode = node.getParent();
                // With no ':' the path ends at an entity, so each non-reserved attribute that
                // differs from the owner's gets its own ":attribute" entry. Otherwise the
                // difference is the value of the property or selection.
                if (!path.contains(":")) {
                    for (String name : node.getAttributeNames()) {
                        String local = localFeatureNode.getAttribute(name);
                        String remote = node.getAttribute(name);
                        if (isReservedAttribute(node.getElementName(), name) || isReservedAttribute(localFeatureNode.getElementName(), name)) {
                            // no need to display additional attributes
                        } else if (!remote.equals(local)) {
                            result.push(new String[]{path + ":" + name, local, remote});
                        }
                    }
                } else {
                    // the path already ends in a property or selection name
                    result.push(new String[]{path, localFeatureNode.getAttribute("value"), node.getAttribute("value")});
                }
            }
        } else if (node.getElementName().equals("RemoteAttributes") || node.getElementName().equals("CopiedObjects")) {
            // no need to display additional attributes
        } else {
            String childPath = Optional.ofNullable(node.getAttribute("tag")).filter(tag -> !"root".equals(tag)).map(tag -> path + "/" + tag).orElse(path);
            for (final AttributeMap child : node.getChildList()) {
                findDifferences(child, childPath, result, areInactiveOverwritable);
            }
        }
    }

    /**
     * Returns a localized message key with its arguments joined by '#'. A file-protocol reference
     * opens a file and selects a node; a plain path selects a node in the given model. Unresolved
     * input gives "".
     */
    public static String getGotoSourceFullDisplay(Model model, String gotoSource) {
        if (FlStringUtil.isNullOrEmpty(gotoSource)) { return ""; }
        Matcher m = BuilderUtil.zentariaFileProtocol.matcher(gotoSource);
        if (m.find()) {
            String fileName = FileManagerUtil.uriToPath(m.group(2));
            // Node path separators are shown as ": " so the path reads as a chain of node names.
            String nodeName = m.group(3).replace("/", ": ");
            return "Open_X_and_select_nodeY#" + fileName + "#" + nodeName;
        } else {
            StringBuilder nodeName = new StringBuilder();
            ModelEntityUtil.findEntity(nodeName, model, gotoSource.split("/"), 1);
            if (nodeName.length() > 0) {
                return "Select_nodeX#" + nodeName.toString().replace("/", ": ");
            }
        }
        return "";
    }

    /**
     * Looks from the item's parent upward for the nearest isLocal. Only an explicit "false" makes
     * the branch remote-only; with no marker it counts as local.
     */
    public static boolean isRemoteOnlyBranch(TreeItem<?> currentTreeNode) {
        AttributeMap currentNode = ((AttributeMap)currentTreeNode.getUserObject()).getParent();
        boolean isLocal = true;
        while (currentNode != null) {
            if (currentNode.getAttribute("isLocal") != null) {
                isLocal = "true".equals(currentNode.getAttribute("isLocal"));
                break;
            }
            currentNode = currentNode.getParent();
        }
        return !isLocal;
    }

    /**
     * Builds a URI for a comparison item: the file of the chosen side, with the nearest entity's
     * path appended when there is one. sourceInt selects local (0) or remote (1), and a negative
     * value lets the code pick. Returns "" when no source resolves.
     */
    public static String getFullModelUriFromTreeNode(Model model, TreeItem<?> targetNode, int sourceInt) {
        AttributeMap targetParentNode = (AttributeMap) targetNode.getUserObject();
        String localEntityPath = null;
        while(targetParentNode != null && targetNode != null) {
            if(isNode.test(targetParentNode.getElementName())) {
                ValuePair<String, Boolean> path = getEntityPathFromTreeNode(targetNode);
                localEntityPath = path.getFirst();
                // An isLocal marker decides the side: true gives 0 (local) and false gives 1
                // (remote). Without one, the caller's sourceInt is kept.
                sourceInt = Optional.ofNullable(path.getSecond())
                        .map(isSource -> isSource ? 0 : 1)
                        .orElse(sourceInt);
                break;
            }
            targetNode = targetNode.getParent();
            targetParentNode = targetParentNode.getParent();
        }
        String[] urls = getLocalAndRemotePath(targetNode);
        ModelFileLocation localURI = BuilderUtil.getURI(model);
        ModelFileLocation sourceURI = null;
        for (int index = 0; index < 2; index++) {
            if(sourceInt >= 0 && sourceInt != index) {
                continue;
            }
            final String uriString = urls[index];
            // A full URI is taken directly but does not end the loop, so when both sides are tried
            // a URI on the remote side replaces the local one.
            if(URI_PATTERN.matcher(uriString).matches()) {
                sourceURI = ModelFileLocation.create(uriString);
            } else {
                ImageTokenService.Token token = ImageTokenService.getInstance().resolve(uriString);
                // A token is accepted if it exists or if a side was requested explicitly. A path
                // equal to the model's label stands for the open model itself.
                if(sourceInt >= 0 || token.exists ) {
                    sourceURI = ModelFileLocation.create(token.uri);
                    break;
                }
                if(uriString.equals(model.label())) {
                    sourceURI = localURI;
                    break;
                }
            }
        }
        // Last resort when the code may pick a side: the remote path is mapped into the archive of
        // the current model, found from the part of its URI before the source segment.
        if (sourceInt < 0 && sourceURI == null && localURI != null) {
            String localURIString = localURI.toString();
            int sourceOffset = Math.max(0, localURIString.indexOf(MPHDEV_SRC_PATH));
            String modeDescUri = ImageTokenService.getInstance().resolve(localURIString.substring(0, sourceOffset)).archivePath;
            String uriToToken = getEquivalentArchivePath(modeDescUri, urls[1]);
            sourceURI = ModelFileLocation.create(ImageTokenService.getInstance().resolve(uriToToken).uri);
        }
        if (sourceURI != null) {
            return localEntityPath != null ? BuilderUtil.createModelEntityUri(sourceURI, localEntityPath) : sourceURI.toString();
        }
        return "";
    }

    /**
     * State shared by one overrideModel run. It holds the direction, the accumulated error, the
     * paste controller, the elements already handled and the settings to retry. Subclasses provide
     * user prompts, logging, merge info and the current model.
     */
    public static abstract class OverrideData {
        public boolean toLocal;
        public FlException ex = null;
        public boolean askedUser = false;
        public ModelEntity entity = null;
        public ModelEntityUtil.IPasteController controller = new ModelEntityUtil.ComponentContextPasteController("");
        /**
         * Identity of the XML elements handled so far; overrideFeatureDiffs and overrideListNode
         * use it to skip repeats.
         */
        public Collection<AttributeMap> processedNodes = new HashSet<>();
        /**
         * Settings that failed, in order, mapped to their feature. overrideModel sets this to null
         * before retrying them, and that switches later failures to logging.
         */
        public Map<AttributeMap, ModelEntity> failedDiffNodes = new LinkedHashMap<>();
        public abstract boolean askUserToOverwrite();
        public abstract Model askUserToOpenAndOverwrite(String overrideFileName);
        public abstract OverrideData appendLogMessage(String logMessage);
        public abstract CopyPasteInfo getMergeInfo();
        public abstract Model getModel();
    }

    /**
     * Display options and callbacks for populateTreeNode. Filters match the display text, bit 0 of
     * filterOptions hides inactive settings, and subclasses create the tree items and look up
     * icons.
     */
    public static abstract class PopulateData {
        public String mergeLocalTag;
        public String mergeRemoteTag;
        public Pattern excludeFilter;
        public Pattern includeFilter;
        public final BitSet filterOptions = new BitSet();
        public abstract String getIcon(AttributeMap currentItem);
        public abstract TreeItem<AttributeMap> createNewTreeNode(String tag, String itemText, String itemTooltip, String iconPath);
    }

    /**
     * Name of the attribute that holds the serialized nameToDescription string map on an element.
     */
    public static final String nameToDescriptionMap = "nameToDescription";
    private static final String LOCAL_URI_ATTR = "localURI";
    private static final String REMOTE_URI_ATTR = "remoteURI";
    private static final String MPHDEV_DIFFER_ATTR = "mphdevDiffer";
    /**
     * The source segment name wrapped in slashes; its position in a URI marks where the part
     * relative to the archive begins.
     */
    private static final String MPHDEV_SRC_PATH = "/" + BuilderUtil.Path.MPHDEVSRC.getName() + "/";

    /**
     * Name of the wrapper element of a comparison document, and of each compare tree's root.
     */
    public static final String compareRoot = "xml_compare";
    public static final int compareVersion = 1;

    private static final int INDEX_STEP = 1;

    /**
     * Structural tags that hold comparison data, not model entities; isNode excludes them even
     * though most match its pattern.
     */
    private static final String[] KNOWN_NODE_TAGS = new String[]{ "Difference", "Conflict", "RemoteAttributes", "UnsupportedProperty", "Property", "Item", "Variable", "Selection", "txtelement", "CopiedObjects", compareRoot };
    /**
     * Attributes used only for display and bookkeeping; they are never listed or counted as
     * differences for any tag.
     */
    private static final String[] DEFAULT_RESERVED_ATTRIBUTES = new String[]{ "displayString", "icon", LOCAL_URI_ATTR, REMOTE_URI_ATTR, MPHDEV_DIFFER_ATTR, "xmlSerialization", nameToDescriptionMap };
    public static final String forceLoad = "forceLoad";
    private static final Map<String, String[]> RESERVED_ATTRIBUTES_BY_TAG = new HashMap<>();
    static {
        RESERVED_ATTRIBUTES_BY_TAG.put("Property", new String[] { "Description", "active" });
        RESERVED_ATTRIBUTES_BY_TAG.put("Selection", new String[] { "Description" });
        RESERVED_ATTRIBUTES_BY_TAG.put("Difference", new String[] { "Description", "icon" });
        RESERVED_ATTRIBUTES_BY_TAG.put("Conflict", new String[] { "Description", "icon" });
        RESERVED_ATTRIBUTES_BY_TAG.put(compareRoot, new String[] { "forceLoad" });
    }

    /**
     * A list tag is a capitalized word ending in List or ListDb, such as FeatureList. Any other
     * capitalized, letters-only tag that is not a known structural tag counts as an entity node.
     */
    private static final Pattern LIST_TAG_PATTERN = Pattern.compile("[A-Z][a-zA-Z]+List(Db)?");
    private static final Pattern NODE_TAG_PATTERN = Pattern.compile("[A-Z][a-zA-Z]+");
    private static final String[] ROOT_TAGS = new String[] { "SimpleDesign", "Model", "Design" };

    private static final Predicate<String> isKnownTag = tag -> ArrayUtil.contains(KNOWN_NODE_TAGS, tag);
    public static final Predicate<String> isList = tag -> LIST_TAG_PATTERN.matcher(tag).matches();
    public static final Predicate<String> isNode = tag -> !isList.test(tag) && !isKnownTag.test(tag) && NODE_TAG_PATTERN.matcher(tag).matches();
    /**
     * Root tags mark the top of a compared model; path building and navigation stop there.
     */
    public static final Predicate<String> isRoot = tag -> ArrayUtil.contains(ROOT_TAGS, tag);
    private static final Predicate<String> isDifferenceOrConflict = tag -> "Difference".equals(tag) || "Conflict".equals(tag);
    private static final Predicate<TreeItem<?>> isDifferenceNode = node -> Optional.ofNullable(node.getUserObject())
            .filter(data -> data instanceof AttributeMap).map(data -> ((AttributeMap) data).getElementName())
            .filter(isDifferenceOrConflict).isPresent();

    private static final Pattern NEWLINE_PATTERN = Pattern.compile("[\n\r]");
    private static final String NOT_APPLICABLE_TEXT = FlLocale.getString("Not_applicable");

    private static final Pattern URI_PATTERN = Pattern.compile("[a-zA-Z]+://.*");
    private static final boolean DEBUG = false;
    private static final boolean TRACE = false;

    /**
     * Icon paths by tag or tag|type, shared by all populateTreeNode calls for the life of the
     * class. Root tags are filled in up front.
     */
    private static Map<String, String> iconCache = new HashMap<>();
    static {
        Stream.of(ROOT_TAGS).forEach(tag -> iconCache.put(tag, "builder_zentaria_small.png"));
    }
}
