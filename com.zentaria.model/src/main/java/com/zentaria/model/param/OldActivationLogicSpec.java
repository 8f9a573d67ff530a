/*
 * Keeps the legacy GUI activation rules for a parameter next to the current ones and compares the
 * two. A static list read from a bundled resource decides which feature paths use legacy logic,
 * and deduceAutomaticGuiLogic answers and memoizes that per path. setOldActivatedBy adds
 * activators while dropping or trimming those whose values another parameter's activators already
 * cover, and can fan a copy out to named parameters and groups. computeActivation recalculates the
 * legacy answer and returns it only for forced instances; under cs.verboseoldguilogic it logs
 * mismatches through logDifference, whose seen-message sets are static and bounded by size.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplProp;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.SessionInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class OldActivationLogicSpec
extends ActiveSpecImpl {
    /**
     * Read once at class load; it turns on difference logging, the old-versus-new replay in
     * removeDuplicateActivators, and the session log file set up in the static block.
     */
    public static final boolean VERBOSE = "true".equalsIgnoreCase(System.getProperty("cs.verboseoldguilogic", "false"));
    public static final boolean FORCE_OLD_LOGIC = "true".equalsIgnoreCase(System.getProperty("cs.forceoldguilogic", "false"));
    /**
     * Exact paths that use legacy logic: seeded from the resource in the static block and extended
     * by deduceAutomaticGuiLogic with paths that matched a pattern.
     */
    public static Collection<String> featurePathsUsingLegacyLogic = new HashSet<String>();
    public static Collection<Pattern> featurePatternsUsingLegacyLogic = new ArrayList<Pattern>();
    /**
     * Paths already found to match no legacy entry, so later calls for them skip the pattern scan.
     */
    public static Collection<String> featurePathsUsingNormalLogic = new HashSet<String>();
    /**
     * Path of the per-session delayed-message log; it is built only under VERBOSE and reset to
     * null if building it or writing the session banner fails.
     */
    public static String OUTPUT_FILE;
    /**
     * Insertion-ordered sets, created only under VERBOSE, of messages and delayed values already
     * seen; the oldest entries go first when loggedSize grows too large.
     */
    private static final Set<String> recentMessages;
    private static final Set<String> recentValues;
    private static final int MAX_LOG_SIZE = 5000000;
    /**
     * Total characters of the strings held in the two seen sets.
     */
    private static int loggedSize;
    private static final int MAX_REMOVE_BATCH = 100;
    /**
     * When true, computeActivation returns its own recalculation; when false it returns the
     * caller's value and only reports differences.
     */
    final boolean forced;

    public static boolean deduceAutomaticGuiLogic(String preString) {
    	// 查看legacy集合或匹配式之中有无该preString，有则存入legacy集合并返回true，无则存入normal集合后返回false
        if (featurePathsUsingLegacyLogic.contains(preString)) {
            return true;
        }
        if (featurePathsUsingNormalLogic.contains(preString)) {
            return false;
        }
        for (Pattern pattern : featurePatternsUsingLegacyLogic) {
            if (!pattern.matcher(preString).matches()) continue;
            featurePathsUsingLegacyLogic.add(preString);
            return true;
        }
        featurePathsUsingNormalLogic.add(preString);
        return false;
    }

    private OldActivationLogicSpec(boolean enable) {
        this.forced = enable;
    }

    // 当提供VERBOSE参数即"cs.verboseoldguilogic"为true时，返回正常的OldActivationLogicSpec，否则在forced为true时返回一个OldActivationLogicSpec，其余返回null
    public static OldActivationLogicSpec createNewInstance(boolean enable) {
        // Under VERBOSE an instance is made even when enable is false; it then computes the legacy
        // answer only to log differences. Callers get null only when neither flag holds.
        if (VERBOSE) {
            return new OldActivationLogicSpec(enable);
        }
        if (enable) {
            return new OldActivationLogicSpec(true);
        }
        return null;
    }

    @Override
    public void setOldActivationLogicSpec(OldActivationLogicSpec oldLogic) {
        // Passes null to the base setter whatever is given, so no old-logic spec is attached to
        // this one.
        super.setOldActivationLogicSpec(null);
    }

    @Override
    protected boolean checkGroups(ParameterContainer itsPC, ActiveSpecImpl.ParseType parseType, boolean currentActive) {
        // Group checks are skipped here, and the incoming state passes through unchanged.
        return currentActive;
    }

    /**
     * Each loop pass runs removeDuplicateActivators both ways: first it trims the existing
     * activator against the incoming one's target, then it trims the incoming one against the
     * existing one's target. Only the second result counts, because only that call can queue the
     * incoming activator as fully covered, and a covered activator is not added. Trimming changes
     * the activators' value lists, so the merge step below sees the reduced values.
     */
    public void setOldActivatedBy(IApplMode applMode, ParamActivator activator, boolean checkForExistingActivator, Map<String, ParamSpec> paramSpecMap) {
    	// super里面的，会有邻居的activator，当不同的activator实例拥有几乎一致的内容时，在下面的代码中也可以去掉
        if (this.activators != null) {
            boolean foundVal = false;
            ArrayList<ParamActivator> toRemove = new ArrayList<ParamActivator>();
            // 和自己成员内的各个activator对比属性，移除属性相同的activator
            for (ParamActivator pa : this.activators) {
                this.removeDuplicateActivators(pa, activator, applMode, paramSpecMap, toRemove);
                boolean parse = this.removeDuplicateActivators(activator, pa, applMode, paramSpecMap, toRemove);
                foundVal |= parse;
            }
            // 将待移除的activator删掉
            this.activators.removeAll(toRemove);
            if (!foundVal) {
            	// 当paramName一样、都没有constraint且值不同时，合并他们的值
                for (ParamActivator pa : this.activators) {
                    // Example: an existing x==[a] and an incoming x==[b], both without
                    // constraints, leave one activator on x holding a and b. Only the first such
                    // activator takes the merge.
                    if (!pa.getParamName().equals(activator.getParamName()) || pa.getAddConstraints().length != 0 || activator.getAddConstraints().length != 0 || FlStringUtil.equals(pa.getParamValues(), activator.getParamValues())) continue;
                    pa.addValues(activator.getParamValues());
                    foundVal = true;
                    break;
                }
            }
            // 如果前面没有相同的且没有可以合并的activator，直接进行添加
            if (!foundVal) {
                // 传来的activator
            	super.setActivatedBy(applMode, activator, checkForExistingActivator);
            }
        } else {
            // With no activators yet there is nothing to compare against, so the activator is
            // added directly.
            super.setActivatedBy(applMode, activator, checkForExistingActivator);
        }
    }

    /**
     * Registers the activator on this spec, then on every name in checkForExisting. A name found
     * in paramSpecMap is a parameter; any other name must be a key of groupMap, and that group's
     * own parameters become the names for a recursive call. Each target gets its own copy, with
     * addedToSpec cleared, so trimming one copy cannot change the values another target keeps.
     * dataCheck is forwarded as checkForExistingActivator.
     */
    public void setOldActivatedBy(IApplMode applMode, ParamActivator activator, boolean dataCheck, String[] checkForExisting, Map<String, ParamSpec> paramSpecMap, Map<String, ActiveGroup> groupMap) {
    	// 绑定到每个param上
        this.setOldActivatedBy(applMode, activator, dataCheck, paramSpecMap);

        for (String group : checkForExisting) {
            if (paramSpecMap.get(group) != null) {
                paramSpecMap.get(group).getOldActivationLogicSpec().setOldActivatedBy(applMode, activator.copy(), dataCheck, paramSpecMap);
                continue;
            }
            groupMap.get(group).getOldActivationLogicSpec().setOldActivatedBy(applMode, activator.copy(), dataCheck, groupMap.get(group).getParams(), paramSpecMap, groupMap);
        }
    }

    // 对比属性，有问题会删一部分
    private boolean removeDuplicateActivators(ParamActivator a1, ParamActivator a2, IApplMode applMode, Map<String, ParamSpec> paramSpecMap, List<ParamActivator> toRemove) {
        // Trims a1 against the activators that already drive a2's target parameter and returns
        // true only when one of them has exactly a1's values. For a property-bound a2 the target
        // list is the old or the new list of the property's spec, chosen by useOldGuiLogic for the
        // path applModeID/./propName; otherwise it comes from paramSpecMap. An empty name, a
        // missing property or a missing parameter returns false before any trimming.
        ParamActivator[] as2 = null;
        ParamActivator[] as1 = null;
        if (a2.getParamName().length() == 0) {
            return false;
        }
        if (a2.getActiveByProp()) {
            IApplProp property = applMode.getProp(a2.getPropName());
            if (!applMode.hasProp(a2.getPropName()) || !property.hasParam(a2.getParamName())) {
                return false;
            }
            ParamSpec spec = property.getSpec(a2.getParamName());
            if (property.useOldGuiLogic(applMode, applMode.getApplModeID().getID() + "/./" + property.getName())) {
                as1 = spec.getOldActivationLogicSpec().getActivatedBy();
            } else {
                // Under VERBOSE the old list is kept as well, so the same trimming can be replayed
                // against it below.
                if (VERBOSE && spec.getOldActivationLogicSpec() != null) {
                    as2 = spec.getOldActivationLogicSpec().getActivatedBy();
                }
                as1 = spec.getActivatedBy();
            }
        } else {
            if (!paramSpecMap.containsKey(a2.getParamName())) {
                return false;
            }
            as1 = paramSpecMap.get(a2.getParamName()).getOldActivationLogicSpec().getActivatedBy();
        }
        boolean foundVal = this.removeMatchingValues(a1, toRemove, as1);
        if (VERBOSE && as2 != null) {
            // The replay works on a copy taken after a1 was trimmed, so a1 itself is unaffected. A
            // log entry is written when the two lists disagree on full removal or leave a
            // different number of values.
            ParamActivator olda1 = a1.copy();
            ArrayList<ParamActivator> oldToRemove = new ArrayList<ParamActivator>();
            StringBuilder type = new StringBuilder();
            StringBuilder diff = new StringBuilder();
            boolean oldVal = this.removeMatchingValues(olda1, oldToRemove, as2);
            boolean diffVals = a1.getParamValues().length != olda1.getParamValues().length;
            if (oldVal != foundVal) {
                type.append("Remove activation");
                diff.append(foundVal).append(" != ").append(oldVal);
            }
            if (diffVals) {
                if (type.length() > 0) {
                    type.append(" & ");
                    diff.append(" & ");
                }
                type.append("Values differ");
                diff.append(Arrays.toString(a1.getParamValues())).append(" != ").append(Arrays.toString(olda1.getParamValues()));
            }
            if (type.length() > 0) {
                this.logDifference(String.format("Spec: %s%nType = %s, new vs old: %s%nActivating property: %s:%s", this.toString(), type, diff, a2.getPropName(), a2.getParamName()));
            }
        }
        return foundVal;
    }

    /**
     * Walks the activators on the same parameter name in order. An exact value match queues a1 for
     * removal and returns true; otherwise each of a1's values that the other activator also lists
     * is removed from a1, and the walk goes on with the reduced values. Example: a1 with [on, off]
     * against one activator with [on] leaves a1 holding [off] and returns false.
     */
    private boolean removeMatchingValues(ParamActivator a1, List<ParamActivator> toRemove, ParamActivator[] as1) {
        for (ParamActivator a2 : as1) {
            if (!a1.getParamName().equals(a2.getParamName())) continue;
            String[] a1v = a1.getParamValues();
            String[] a2v = a2.getParamValues();
            if (FlStringUtil.equals(a1v, a2v)) {
                toRemove.add(a1);
                return true;
            }
            for (String a1val : a1v) {
                if (!FlStringUtil.contains(a2v, a1val)) continue;
                a1.removeParamValue(a1val);
            }
        }
        return false;
    }

    boolean computeActivation(Physics itsPhysics, ParameterContainer itsPC, int index, boolean currentActive, ActiveSpecImpl.ParseType activationType) {
        boolean newActive; // newActive为根据给定参数重新计算的，应该是随着参数的变化而进行改变的才算对的
        // Only the three listed parse types are accepted; the legacy answer is then compared with
        // the incoming currentActive.
        switch (activationType) {
            // 根据给定物理界面和参数容器，返回状态boolean
            case isActive: {
                newActive = this.isActive(itsPhysics, itsPC, index);
                break;
            }
            case isDataActive: {
                newActive = this.isDataActive(itsPhysics, itsPC, index);
                break;
            }
            case isVisible: {
                newActive = this.isVisible(itsPhysics, itsPC, index);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown parse type");
            }
        }
        // Only mismatches are logged, and only under VERBOSE.
        if (currentActive != newActive && VERBOSE) {
            this.logDifference(String.format("Spec: %s%nLevel = %d, type = %s, new value = %s", this.toString(), this.activationLevel, activationType.name(), String.valueOf(currentActive)));
        }
        return this.forced ? newActive : currentActive; // 若强制使用旧逻辑，则返回重新计算的值，否则返回传入的值
    }

    /**
     * Delays or logs a difference under a key for each activation level. Messages already seen are
     * logged straight away. The seen sets are trimmed by up to 100 entries once the tracked
     * characters pass 5000000. Both recentMessages and recentValues are trimmed, so loggedSize
     * drops back as entries are removed.
     */
    private void logDifference(String message) {
        // Differences are grouped under one key per activation level: level 2 gives GUI-logic-2,
        // and any negative level gives GUI-logic-add-activators.
        String currentKey = "GUI-logic-" + (this.activationLevel < 0 ? "add-activators" : Integer.valueOf(this.activationLevel));
        String currentVal = FlLogger.getDelayedMessage(currentKey);
        boolean multiline = currentVal != null && currentVal.contains("\n");
        // A forced instance at a level of zero or above, or a key with nothing delayed yet, logs
        // the message at once.
        if (this.activationLevel >= 0 && this.forced || currentVal == null) {
            FlLogger.logMessage(message);
        } else if (recentMessages.contains(message) && (multiline || recentValues.contains(currentVal))) {
            FlLogger.logMessage(message);
        } else {
            // Otherwise the message is delayed, and each newly seen string adds its length to
            // loggedSize. Both callers run this only under VERBOSE, when the sets exist.
            FlLogger.addDelayedMessage(currentKey, "Difference", message);
            if (recentMessages.add(message)) {
                loggedSize += message.length();
            }
            if (!multiline && recentValues.add(currentVal)) {
                loggedSize += currentVal.length();
            }
            // Each pass drops up to 100 of the oldest entries from each set in insertion order and
            // subtracts their lengths, so loggedSize may stay above the limit until later calls
            // trim again.
            if (loggedSize > 5000000) {
                int sizeRemoved = 0;
                for (Set<String> seen : List.of(recentMessages, recentValues)) {
                    Iterator<String> iterator = seen.iterator();
                    for (int i = 0; iterator.hasNext() && i < 100; ++i) {
                        sizeRemoved += iterator.next().length();
                        iterator.remove();
                    }
                }
                loggedSize -= sizeRemoved;
            }
        }
    }

    @Override
    public OldActivationLogicSpec copy() {
        // The cast assumes the base copy keeps the runtime class.
        return (OldActivationLogicSpec)super.copy();
    }

    static {
    	// 将系统文件之中写的几种匹配式读出来，分别放入featurePathsUsingLegacyLogic和featurePatternsUsingLegacyLogic
        InputStream ins = null;
        // Runs after the collection initializers above, because static initializers run in text
        // order. The resource is read whole in 64 KiB chunks; ISO-8859-1 maps one byte to one
        // character, so a chunk boundary never splits a character.
        try {
            URL url = PluginUtil.getResourceUrl("com.zentaria.model", "text/feature_paths_using_legacy_logic.txt");
            StringBuilder sb = new StringBuilder();
            ins = url.openStream();
            byte[] buffer = new byte[65536];
            int length;
            while ((length = ins.read(buffer)) >= 0) {
                sb.append(StandardCharsets.ISO_8859_1.decode(ByteBuffer.wrap(buffer, 0, length)));
            }
            ins.close();
            ins = null;
            String[] lines = FlStringUtil.split(sb, '\n', false);
            for (int i = 0; i < lines.length; ++i) {
                String line = lines[i].trim();
                // Blank lines and lines starting with # are skipped. A line that starts with ^ and
                // ends with $ is compiled as a regular expression, and any other line is an exact
                // path.
                if (line.length() <= 0 || line.startsWith("#")) continue;
                if (line.startsWith("^") && line.endsWith("$")) {
                    featurePatternsUsingLegacyLogic.add(Pattern.compile(line));
                    continue;
                }
                featurePathsUsingLegacyLogic.add(line);
            }
        }
        catch (IOException e) {
            // A read failure is only logged, and whatever entries were added before it stay in
            // place.
            FlLogger.logException(e);
        }
        finally {
            if (ins != null) {
                try {
                    ins.close();
                }
                catch (IOException e) {
                    FlLogger.logException(e);
                }
            }
        }
        // Under VERBOSE the log name is the api output root, then delayed_messages_ with the
        // architecture, the client type or api, and the version with dots turned into underscores,
        // ending in .log; each class load appends a session banner.
        if (VERBOSE) {
            try {
                String suffix;
                String arch = SystemUtil.getArchName();
                String clientType = SystemUtil.getClientType();
                StringBuilder sb = new StringBuilder(SystemUtil.getOutputRootDir("api")).append(File.separator);
                sb.append("delayed_messages_").append(arch.toLowerCase(Locale.ENGLISH)).append("_");
                if (clientType != null) {
                    sb.append(clientType.toLowerCase(Locale.ENGLISH));
                } else {
                    sb.append("api");
                }
                sb.append("_").append(FlVersion.currentVersionString().replace(".", "_"));
                OUTPUT_FILE = sb.append(".log").toString();
                StringBuilder session = new StringBuilder();
                session.append(SessionInfo.getTimestamp()).append(" - ").append(SessionInfo.getDescription());
                suffix = session.toString();
                FlFileUtil.appendLines(new File(OUTPUT_FILE), new String[]{"-------------------- New session (" + suffix + ")-------------------------"});
            }
            catch (Exception e) {
                FlLogger.logException(e);
                OUTPUT_FILE = null;
            }
        }
        // The sets are created last, after the verbose setup, and stay null unless VERBOSE is on.
        recentMessages = VERBOSE ? new LinkedHashSet() : null;
        recentValues = VERBOSE ? new LinkedHashSet() : null;
        loggedSize = 0;
    }
}
