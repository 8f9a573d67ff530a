/*
 * Describes a quantity offered to physics features. It carries a clone of a VariableInfo, a packed
 * edim field and an optional ISDim. The edim field holds the domain level in its low bits, plus a
 * flag value 4 for global and a flag value 64 for empty; getDomainLevel, isGlobal and isEmpty
 * decode these. equals compares source, quantity id, tag, physics and level. betterMatch decides
 * whether this event should replace an earlier one for a given source feature. It checks physics
 * or provider eligibility and a minimum level first, then sDim closeness, then a lower level.
 * overwrites ranks two events by level, emptiness and generic declaration.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FeatureInputEvent extends EventObject {
    VariableInfo info;
    /**
     * Packed value. Example: a level 2 event marked empty stores 2|64 = 66. isEmpty is then true,
     * isGlobal is false because 66&4 is 0, and getDomainLevel returns 2.
     */
    int edim;
    ISDim sDim;
    /**
     * Same value as the literal 64 that the constructor ORs in and isEmpty tests.
     */
    public static final int setEmpty = 64;

    /**
     * Modes given to betterMatch. Synchronized makes betterMatch return false at once. AlwaysMatch
     * skips the physics and provider test. PhysicsMatch and ModelInputMatch let a coupling
     * source's physics list qualify an event.
     */
    public static enum Match {
        AlwaysMatch("alwaysMatch", "Always_match"),
        Synchronized("syncronized", "Synchronized"),
        PhysicsMatch("physicsMatch", "Always_match_within_physics_interfaces"),
        ModelInputMatch("modelInputMatch", "Model_input_match"),
        Disable("disable", "Never_match");
        private final String value;
        private final String descr;

        private Match(String value, String description) {
            this.value = value;
            this.descr = description;
        }

        public String getValue() {
            return this.value;
        }

        public String getDescription() {
            return this.descr;
        }

        public static String[] getValues() {
            List<String> values = new ArrayList<String>();
            Match[] matches;
            int length = (matches = values()).length;

            for(int i = 0; i < length; ++i) {
                Match mode = matches[i];
                values.add(mode.getValue());
            }

            return values.toArray(new String[0]);
        }

        public static String[] getDescriptions() {
            List<String> values = new ArrayList<String>();
            Match[] matches;
            int length = (matches = values()).length;

            for(int i = 0; i < length; ++i) {
                Match mode = matches[i];
                values.add(mode.getDescription());
            }

            return values.toArray(new String[0]);
        }

        /**
         * Exact, case-sensitive search; an unknown or null value gives null.
         */
        public static Match fromValue(String value) {
            Match hitMode = null;
            Match[] matches;
            int length = (matches = values()).length;

            for(int i = 0; i < length; ++i) {
                Match mode = matches[i];
                if (mode.getValue().equals(value)) {
                    hitMode = mode;
                    break;
                }
            }

            return hitMode;
        }
    }

    public FeatureInputEvent(Object source, VariableInfo info, int edim, boolean empty) {
        this(source, info, edim, null, empty);
    }

    public FeatureInputEvent(Object source, VariableInfo info, int edim, ISDim sDim, boolean empty) {
        super(source);
        // An edim of -1 is stored as the global flag 4, so the event reports isGlobal true and
        // getDomainLevel 4.
        if (edim == -1) {
            this.edim = 4;
        } else {
            this.edim = edim;
        }

        // The empty flag is ORed on top and leaves the level bits intact. For example, edim 1 with
        // empty set stores 65.
        if (empty) {
            this.edim |= 64;
        }

        // info must be non-null, or clone throws NullPointerException. The event keeps the clone,
        // not the caller's instance.
        this.info = info.clone();
        this.sDim = sDim;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FeatureInputEvent)) {
            return false;
        } else {
            FeatureInputEvent other = (FeatureInputEvent)o;
            Physics myAppMode = this.info.getModelApplMode();
            Physics otherAppMode = other.info.getModelApplMode();
            // The tag test uses the other event's tag as a regular expression against this tag, so
            // equality can differ by argument order. Physics is compared null-safely, and sDim
            // plays no part.
            if (this.getSource().equals(other.getSource()) && this.id().hasSameID(other.id()) && this.tagEquals(other.tag()) && (myAppMode == null ? otherAppMode == null : myAppMode.equals(otherAppMode)) && this.getDomainLevel() == other.getDomainLevel()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public IPhysicalQuantity id() {
        return this.info.id();
    }

    public String tag() {
        return this.info.announceTag();
    }

    public int getDomainLevel() {
        // Global events always report 4. Otherwise the mask keeps the low two bits and the sign
        // bit and drops the 64 flag, so 66 gives 2.
        return this.isGlobal() ? 4 : this.edim & 0x80000003;
    }

    /**
     * Uses the physics short dotted scope when a physics is set. Otherwise it uses the provider's
     * scope if the provider is in the model, with the short form for a coupling. Failing both, it
     * gives "root.".
     */
    public String getScope() {
        Physics app = this.info.getModelApplMode();
        if (app != null) {
            return app.shortScopeDot();
        } else {
            return this.info.getProvider() != null && this.info.getProvider().isInModel() ? (this.info.getProvider() instanceof MultiphysicsCoupling ? ((MultiphysicsCoupling)this.info.getProvider()).shortScopeDot() : this.info.getProvider().scopeDot()) : "root.";
        }
    }

    public boolean isGlobal() {
        if ((this.edim & 4) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEmpty() {
        if ((this.edim & 64) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean tagEquals(String otherTag) {
        return tagMatches(otherTag, this.tag());
    }

    /**
     * Returns true at once if otherTag appears exactly in matchTags. Otherwise it compiles
     * otherTag as a regex once and requires a full match against some tag. For example, "T.*"
     * matches "T2". An invalid pattern, a null otherTag that was not found exactly, or an empty
     * matchTags array gives false.
     */
    public static boolean tagMatches(String otherTag, String... matchTags) {
        if (ArrayUtil.contains(matchTags, otherTag)) {
            return true;
        } else if (otherTag == null) {
            return false;
        } else {
            Pattern pattern = null;
            String[] tags = matchTags;
            int length = matchTags.length;

            for(int i = 0; i < length; ++i) {
                String matchTag = tags[i];
                if (matchTag == null) {
                    // Null tags are compared as "", so a pattern such as ".*" still matches them.
                    matchTag = "";
                }

                // The pattern is compiled lazily inside the loop, so an empty matchTags array
                // never compiles otherTag.
                if (pattern == null) {
                    try {
                        pattern = Pattern.compile(otherTag);
                    } catch (PatternSyntaxException e) {
                        return false;
                    }
                }

                if (pattern.matcher(matchTag).matches()) {
                    return true;
                }
            }

            return false;
        }
    }

    public boolean betterMatch(FeatureInputEvent old, ParameterContainer source, ISDim srcSDim, Match whenMatch) {
        if (whenMatch.equals(Match.Synchronized)) {
            return false;
        } else {
            Physics srcAppMode = null;
            List<Physics> tagIndependentMatch = null;
            // For other source types minEdim stays -1 and srcAppMode stays null, so every level
            // passes the level check and only the other eligibility tests apply.
            int minEdim = -1;
            if (source instanceof PhysicsFeature) {
                PhysicsFeature feature = (PhysicsFeature)source;
                srcAppMode = ((PhysicsFeature)source).getApplmode();
                minEdim = feature.getEdim();
                // Without a given srcSDim, the first of the feature's physics sDims is used.
                srcSDim = srcSDim != null ? srcSDim : feature.getApplfeature().getPhysicsSDims(feature, (com.zentaria.model.dbimodel.StudyFeature)null)[0];
            } else if (source instanceof PhysicsProp) {
                PhysicsProp prop = (PhysicsProp)source;
                srcAppMode = prop.getApplmode();
                // For a property, the minimum level is the physics' maximum spatial dimension, so
                // events at lower levels are not eligible.
                minEdim = srcAppMode.getApp().getSDimMax();
                srcSDim = srcSDim != null ? srcSDim : srcAppMode.getApp().getSDim(
                        com.zentaria.model.dbimodel.FrameType.valueOf(srcAppMode.getApp().getSelectedFrameType().name()));
            } else if (source instanceof MultiphysicsCoupling) {
                MultiphysicsCoupling coupling = (MultiphysicsCoupling)source;
                srcAppMode = null;
                // The coupling's physics list is used only for PhysicsMatch and ModelInputMatch.
                // An empty tag list leaves it null, so that test cannot succeed.
                if (!whenMatch.equals(Match.PhysicsMatch) && !whenMatch.equals(Match.ModelInputMatch)) {
                    tagIndependentMatch = null;
                } else {
                    List<String> tags = coupling.getPhysicsTags();
                    if (tags.size() > 0) {
                        tagIndependentMatch = new ArrayList<Physics>();
                        Iterator<String> iterator = tags.iterator();

                        while(iterator.hasNext()) {
                            String physTag = iterator.next();
                            tagIndependentMatch.add(coupling.getModel().physics(physTag));
                        }
                    }
                }

                minEdim = coupling.getEdim();
                srcSDim = srcSDim != null ? srcSDim : coupling.getMultiphysicsCoupling().getPhysicsSDims(coupling, (com.zentaria.model.dbimodel.StudyFeature)null)[0];
            }

            Physics inputAppMode = this.info.getModelApplMode();
            IModelEntity inputProvider = this.info.getProvider();
            // Physics and provider are compared by reference. Eligibility also needs this event's
            // level to be at least minEdim; global events count as 4.
            if ((whenMatch.equals(Match.AlwaysMatch) || srcAppMode != null && this.hasPhysicsTag(srcAppMode.tag()) || tagIndependentMatch != null && tagIndependentMatch.contains(inputAppMode) || inputAppMode != null && inputAppMode == srcAppMode || inputProvider != null && inputProvider == source) && this.getDomainLevel() >= minEdim) {
                // When old is null, betterSDimMatch returns true here, so old.getDomainLevel below
                // is reached only with a non-null old.
                if (this.betterSDimMatch(old, srcSDim)) {
                    return true;
                } else {
                    // Tie-break: a strictly lower domain level wins, and equal levels keep old.
                    return this.getDomainLevel() < old.getDomainLevel() ? true : false;
                }
            } else {
                return false;
            }
        }
    }

    private boolean hasPhysicsTag(String physTag) {
        if (this.info.getProvider() instanceof MultiphysicsCoupling) {
            List<String> tags = ((MultiphysicsCoupling)this.info.getProvider()).getPhysicsTags();
            return tags.contains(physTag);
        } else {
            return false;
        }
    }

    /**
     * Tries three criteria in order: same match tag, shared frame type, shared basis. It returns
     * true at the first criterion this event meets and old does not; an old event without an sDim
     * meets none. A null sDim on this event or the source gives false.
     */
    public boolean betterSDimMatch(FeatureInputEvent old, ISDim srcSDim) {
        if (old == null) {
            return true;
        } else if (this.sDim != null && srcSDim != null) {
            // An old event without an sDim counts as matching on none of the criteria.
            if ((old.sDim == null || !old.sDim.getMatchTag().equals(srcSDim.getMatchTag())) && this.sDim.getMatchTag().equals(srcSDim.getMatchTag())) {
                return true;
            } else if ((old.sDim == null || !old.sDim.sharesFrameTypeWithSystem(srcSDim)) && this.sDim.sharesFrameTypeWithSystem(srcSDim)) {
                return true;
            } else if ((old.sDim == null || !old.sDim.sharesBasisWithSystem(srcSDim)) && this.sDim.sharesBasisWithSystem(srcSDim)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean sDimMatches(FeatureInputEvent other) {
        return this.sDimMatches(other.sDim);
    }

    /**
     * A null on either side counts as matching. Only two non-null, unequal sDims fail.
     */
    public boolean sDimMatches(ISDim otherSDim) {
        if (this.sDim != null && otherSDim != null && !this.sDim.equals(otherSDim)) {
            return false;
        } else {
            return true;
        }
    }

    public IModelEntity getProvider() {
        return this.info.getProvider();
    }

    public ISDim getSDim() {
        return this.sDim;
    }

    /**
     * Returns true when this level is higher, or this event is non-empty and other is empty, or
     * this event is not generic and other is generic. For example, level 2 over level 1 gives
     * true; equal levels with both non-empty and non-generic give false.
     */
    public boolean overwrites(FeatureInputEvent other) {
        if (this.getDomainLevel() <= other.getDomainLevel() && (this.isEmpty() || !other.isEmpty()) && (this.isGenericDeclaration() || !other.isGenericDeclaration())) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isGenericDeclaration() {
        // Counts as a generic declaration only when all three hold: info matches a declaration,
        // the empty flag is set, and the type is XMesh.
        if (this.info.matchDeclared() && this.isEmpty() && this.info.type() == VariableInfo.Type.XMesh) {
            return true;
        } else {
            return false;
        }
    }
}
