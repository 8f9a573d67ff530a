package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.util.IEnumValue;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Describes how a variable contributed by a model entity is declared, evaluated and presented.
 * The description is kept as a set of tags and flags. Information about the same variable
 * coming from several places can be combined with {@link #merge(VariableInfo)}.
 */
@SuppressWarnings("unused")
public class VariableInfo implements Cloneable {

    /**
     * Type of variable
     */
    public enum Type {
        /**
         * An expression.
         */
        Expression(true),
        /**
         * A variable on an extended mesh.
         */
        XMesh(false),
        /**
         * A weak contribution.
         */
        Weak(false),
        /**
         * Variable is a shape function.
         */
        Shape(false),
        /**
         * Variable is a superparametric shape function.
         */
        SShape(false),
        /**
         * An integration variable.
         */
        Integration(false),
        /**
         * This is a "flat" expression
         */
        ElVar(true),
        /**
         * This is a constraint on degrees of freedom.
         */
        Constraint(false),
        /**
         * This indicates that the quantity is shared between multiple
         * application modes.
         */
        SharedQuantity(true),
        /**
         * Variable is a frame shape function.
         */
        FrameShape(false), ;

        private boolean isExprVar;

        /**
         * All types values
         */
        public static final Type VALUES[] = values();

        Type(boolean isExprVar) {
            this.isExprVar = isExprVar;
        }

        /**
         * Whether this type is an expression variable type.
         *
         * @return true for expression variable types
         */
        public boolean isExpressionVariable() {
            return isExprVar;
        }

        public boolean isEquation() {
            return this == Constraint || this == Weak;
        }

        public boolean isShape() {
            // SHAPE_TYPES is read when the method is called, not when the enum is initialised, so
            // its later declaration in the outer class is fine.
            return SHAPE_TYPES.contains(this);
        }

        public boolean isDeclaration() {
            return this == XMesh;
        }

        /**
         * Compute the merger of two types.
         *
         * @param t the other type
         * @return the merged type or null when the types cannot be merged
         */
        public Type getMergedType(Type t) {
            // Equal types merge to themselves. Any pair containing Weak or Constraint fails,
            // unless both types are the same. XMesh yields to the other type. Shape absorbs
            // Expression and ElVar. Every other pair gives null, for example Expression with
            // ElVar, or SShape with Expression.
            if (this == t)
                return this;
            // The equation test runs before the declaration test, so XMesh with Weak gives null
            // rather than Weak.
            if (isEquation() || t.isEquation())
                return null; // equations are never merged
            if (isDeclaration())
                return t;
            if (t.isDeclaration())
                return this;
            // Only Shape itself absorbs expressions here. SShape and FrameShape fall through to
            // the final null, even though isShape is true for them.
            if (this == Shape) {
                switch (t) {
                    case ElVar:
                        /* fall-through intentional */
                    case Expression:
                        return this;
                    default:
                        break;
                }
                return null;
            }
            if (t == Shape) {
                switch (this) {
                    case ElVar:
                        /* fall-through intentional */
                    case Expression:
                        return t;
                    default:
                        break;
                }
                return null;
            }
            return null;
        }
    }

    /**
     * Rule for selecting what type of frame information, if any, to associate with a variable.
     *
     * @see #frameInfoRule(FrameInfoRule)
     * @see #frameInfoRule()
     */
    public enum FrameInfoRule implements IEnumValue {
        /**
         * Select frame information automatically based on context.
         */
        Automatic("Automatic"),
        /**
         * Use no frame information.
         */
        NoInfo("No_frame_informaiton"),
        /**
         * Use spatial frame information.
         */
        Spatial("Spatial_frame_information"),
        /**
         * Use material frame information.
         */
        Material("Material_frame_information"), ;

        /**
         * All values in canonical order.
         */
        public static final FrameInfoRule VALUES[] = values();
        /**
         * Localize description resource
         */
        private final String descr;

        FrameInfoRule(String descr) {
            this.descr = descr;
        }

        @Override
        public String getValue() {
            return name();
        }

        @Override
        public String getDescription() {
            return descr;
        }
    }

    /**
     * Rules for applying constraint variables.
     *
     * @see #doConstrv(ConstrvRule)
     * @see #doConstrv()
     */
    public enum ConstrvRule implements IEnumValue {
        /**
         * No constraint operations.
         */
        None("None"),
        /**
         * Normal rule.
         */
        Normal("Normal"),
        /**
         * Upside rule.
         */
        Up("Upside"),
        /**
         * Downside rule.
         */
        Down("Downside"), ;


        /**
         * All values in canonical order.
         */
        public static final ConstrvRule VALUES[] = values();

        /**
         * Localize description resource
         */
        private final String descr;

        ConstrvRule(String descr) {
            this.descr = descr;
        }

        public String getValue() {
            return name();
        }

        public String getDescription() {
            return descr;
        }

    }

    /**
     * Rule for adding plots for each component of a plot variable.
     *
     * @see #plotAddMultiple(AddMultipleRule)
     * @see #plotAddMultiple()
     */
    public enum AddMultipleRule implements IEnumValue {
        /**
         * For more than 2 components
         */
        auto("For_more_than_2_components"),
        /**
         * No addition
         */
        off("No"),
        /**
         * Always add for each component
         */
        all("Yes"), ;


        /**
         * Localize description resource
         */
        private final String descr;
        /**
         * All values in canonical order.
         */
        public static final AddMultipleRule VALUES[] = values();

        AddMultipleRule(String descr) {
            this.descr = descr;
        }

        public String getValue() {
            return name();
        }

        public String getDescription() {
            return descr;
        }
    }

    // masks for flag settings that use a boolean value
    private enum Mask {
        isSlit(0x1L),
        useWeak(0x2L),
        mul(0x4L),
        announce(0x8L),
        noEval(0x10L),
        doPlot(0x20L),
        doPlotDerivatives(0x40L),
        rightHandSide(0x80L),
        hide(0x100L), // for hiding a variable in plots
        doMultigrid(0x200L),
        conditinal(0x400L),
        src2dst(0x800L),
        useSum(0x1000L),
        addPublicTimeDerivatives(0x2000L),
        addSpatialDerivatives(0x4000L),
        isConstrVar(0x8000L),
        useFullScope(0x00010000L),
        matchDeclared(0x00020000L),
        constantDVol(0x00040000L),
        encrypt(0x00080000L),
        skipUnitConsistencyCheck(0x00100000L),
        realValueType(0x00200000L),
        // energy flux related settings for weak/element/constraint vars
        useBoundaryFlux(0x00400000L),
        ignoreConstraintGroup(0x00800000L),
        ignoreLoadGroup(0x01000000L),
        forceLoadGroup(0x02000000L),
        plotBoundaryFlux(0x04000000L),
        smoothBoundaryFlux(0x08000000L),
        useDomainFlux(0x10000000L),
        announceCommon(0x20000000L),
        useNodalConstr(0x40000000L),
        doConstrv(0x180000000L),
        useUnitEvaluation(0x200000000L),
        ignoreWeakConstraint(0x400000000L),
        notBasic(0x800000000L),
        // settings related to which frame section info to use at eval time
        frameInfoRule(0x7000000000L),
        // shape functions related settings
        addLocalCoordDerivatives(0x8000000000L),
        disableAccurateFlux(0x10000000000L),
        addSpatialDerivativesOnAllFrames(0x200000000000L),
        useWeakForAbsorbingBCDD(0x400000000000L),
        useWeakForShiftedLaplaceMain(0x800000000000L),
        useWeakForShiftedLaplaceMG(0x1000000000000L),
        ;

        private long match;

        Mask(long m) {
            match = m;
        }

        boolean test(long x) {
            // No mask uses the sign bit, so any nonzero result is positive, and the comparison
            // works as a plain bit test.
            return (match & x) > 0;
        }

        long setBit(long x) {
            return x | match;
        }

        long clearBit(long x) {
            return x & ~match;
        }

        long withField(long x, int v, int off) {
            // The whole field is cleared first and the shifted value is then ORed in. Multiplying
            // v by 1L makes the shift happen in long arithmetic; in int arithmetic, shifts by 31
            // or 36 would wrap. The value itself is not masked, so v must fit within the field's
            // width or it spills into neighbouring flags.
            return (x & ~match) | ((1L * v) << off);
        }

        int getField(long x, int off) {
            // Keeps only the masked bits and shifts them down. The offset must be the position of
            // the field's lowest bit, or the result will not match what withField stored.
            return (int) ((x & match) >> off);
        }
    }

    /**
     * Used by Type.isShape and by allShapes. Changing this set changes both at once.
     */
    private static final EnumSet<Type> SHAPE_TYPES = EnumSet.of(Type.Shape, Type.SShape, Type.FrameShape);

    public interface ShapeFilter {
        /**
         * Accept only shape contribution that evaluate to <var>true</var>.
         *
         * @param cont the shape fn. contribution object
         * @return <var>true</var> if the shape is accepted, else <var>false</var>
         */
        boolean acceptContribution(IContribution cont);
    }

    /**
     * Accept any shape type and ignore shape order. Useful for dependency tracking.
     */
    public static final ShapeFilter allShapes = new ShapeFilter() {
        // Only the contribution's type is checked, so any order is accepted.
        public boolean acceptContribution(IContribution cont) {
            return SHAPE_TYPES.contains(cont.getType());
        }
    };

    /**
     * Switch to provide performance warnings.
     */
    public static final boolean PERFORMANCE = false;
    /**
     * Switch to provide verbose (debugging) warnings.
     */
    public static final boolean VERBOSE = false;

    /**
     * Keep a map of all variables for which warning were already issued, issuing more warnings
     * for the same var would clutter the log without providing new information.
     */
    public static Map<String, String> ignoreWarnings = new HashMap<>();

    public static final int MAX_DEPTH_OF_PLOT_MENUS = 10;

    /**
     * The intended type of the variable.
     */
    private Type type;
    /**
     * The interpolation order
     */
    private byte order = -1;
    /**
     * Order for superparametric geometry elements
     */
    private byte xdOrders[] = null;
    /**
     * A new instance starts with exactly these five flags set. Every other flag, including the
     * frameInfoRule and doConstrv fields, starts at zero, which means Automatic and None.
     */
    private long flags =
            Mask.addLocalCoordDerivatives.match |
                    Mask.addSpatialDerivatives.match |
                    Mask.addPublicTimeDerivatives.match |
                    Mask.doMultigrid.match |
                    Mask.doPlot.match
            ;
    /**
     * The reference frame
     */
    private String frameTag;
    private String shape;
    private String iOmegaMultiplier = null;
    private String operator = null;
    /**
     * The condition of an equation
     */
    private String condition = null; // condition top-level

    private String announceTagValue = null;
    /**
     * The provider of the information.
     */
    private final IModelEntity provider;
    /**
     * The quantity this variable represents or a null if the variable doesn't represent a quantity.
     */
    private IPhysicalQuantity quantity;
    /**
     * The description of the source variable
     */
    private String description;
    /**
     * Descriptions of components when type is vector valued and component NAMES are specified.
     */
    private String[] descriptions;
    /**
     * The group this variable belongs too.
     * The String is composed of groups separated by ',' and subgroups separated by '/'.
     */
    private String group;
    /**
     * The unit is needed if the quantity is not defined.
     */
    private String unit;
    /**
     * The unit for a boundary flux quantity.
     */
    private String bndFluxUnit;
    /**
     * Name of a sub application this quantity is attached to.
     */
    private String subApp;
    /**
     * Material parameter names that are associated
     * with the quantity described by this info.
     */
    private String materialParam[];
    /**
     * The variable type
     */
    private DEPVAR_TYPE depVarType;

    private String associatedXmeshVars[];
    private String associatedXmeshVarsStatic[];

    /**
     * Rule to control multiple plots for plot variables
     */
    private AddMultipleRule plotAddMultipleRule = null;

    /**
     * A null provider is rejected here because getScopeDot, getModelApplMode, the unit checks and
     * toString all use it without testing for null.
     */
    private VariableInfo(Type type, IModelEntity provider) {
        this.type = type;
        if (provider == null) {
            throw new RuntimeException("Provider cannot be null");
        }
        this.provider = provider;
    }

    /**
     * Return a VariableInfo for an Expression variable.
     *
     * @param provider
     * @return a VariableInfo for an Expression variable
     */
    public static VariableInfo expression(IModelEntity provider) {
        // Expression, ElVar, Weak and Constraint infos start with the conditional flag set. The
        // other factories leave it cleared.
        return new VariableInfo(Type.Expression, provider).useConditional(true);
    }

    /** The same for an entity of the EMF layer, through its view (ModelView.entity). */
    public static VariableInfo expression(com.zentaria.model.internal.ModelEntity provider) {
        return expression(com.zentaria.model.internal.impl.ModelView.entity(provider));
    }

    /**
     * Return a VariableInfo for an ElVar variable.
     *
     * @param provider
     * @return a VariableInfo for an ElVar variable
     */
    public static VariableInfo elvar(IModelEntity provider) {
        return new VariableInfo(Type.ElVar, provider).useConditional(true);
    }

    /**
     * Return a VariableInfo for an extended mesh variable.
     *
     * @param provider
     * @return a VariableInfo for an extended mesh variable
     */
    public static VariableInfo xmesh(IModelEntity provider) {
        return new VariableInfo(Type.XMesh, provider);
    }

    /** The same for an entity of the EMF layer, through its view (ModelView.entity). */
    public static VariableInfo xmesh(com.zentaria.model.internal.ModelEntity provider) {
        return xmesh(com.zentaria.model.internal.impl.ModelView.entity(provider));
    }

    /**
     * Return a VariableInfo for an x dependent shape variable.
     *
     * @param order
     * @param provider
     * @return a VariableInfo for an x dependent shape variable
     */
    /** The same for an entity of the EMF layer, through its view (ModelView.entity). */
    public static VariableInfo shape(int order, com.zentaria.model.internal.ModelEntity provider) {
        return shape(order, com.zentaria.model.internal.impl.ModelView.entity(provider));
    }

    public static VariableInfo shape(int order, IModelEntity provider) {
        // The order must be below 128, otherwise order(int) throws.
        return new VariableInfo(Type.Shape, provider)
                .order(order);
    }

    /**
     * Return a VariableInfo for a frame dependent shape variable.
     *
     * @param provider
     * @return a VariableInfo for a frame dependent shape variable
     */
    public static VariableInfo frameShape(IModelEntity provider) {
        return new VariableInfo(Type.FrameShape, provider);
    }

    /**
     * Return a VariableInfo for a superparametric shape variable.
     *
     * @param order
     * @param provider
     * @return a VariableInfo for a superparametric shape variable
     */
    @Deprecated
    public static VariableInfo sShape(int order, IModelEntity provider) {
        return new VariableInfo(Type.SShape, provider)
                .order(order);
    }

    /**
     * Return a VariableInfo for a weak variable.
     *
     * @param order
     * @param frameTag
     * @param provider
     * @return a VariableInfo for a weak variable
     */
    public static VariableInfo weak(int order, String frameTag, IModelEntity provider) {
        return new VariableInfo(Type.Weak, provider)
                .frameTag(frameTag)
                .order(order)
                .useConditional(true);
    }

    /**
     * Return a VariableInfo for a constraint variable.
     *
     * @param shape
     * @param provider
     * @return a VariableInfo for a constraint variable
     */
    /** The same for an entity of the EMF layer, through its view (ModelView.entity). */
    public static VariableInfo constraint(String shape, com.zentaria.model.internal.ModelEntity provider) {
        return constraint(shape, com.zentaria.model.internal.impl.ModelView.entity(provider));
    }

    public static VariableInfo constraint(String shape, IModelEntity provider) {
        VariableInfo vi = new VariableInfo(Type.Constraint, provider)
                .useConditional(true);
        // The shape is assigned directly, which has the same effect as setShape.
        vi.shape = shape;
        return vi;
    }

    /**
     * Return a VariableInfo for an integration variable.
     *
     * @param order
     * @param frame
     * @param provider
     * @return a VariableInfo for an integration variable.
     */
    public static VariableInfo integration(int order, Frame frame, IModelEntity provider) {
        // The frame must be non-null because its tag is read here. A null frame fails with a
        // NullPointerException.
        return new VariableInfo(Type.Integration, provider)
                .frameTag(frame.tag())
                .order(order);
    }

    /**
     * Return a VariableInfo for a quantity shared between multiple
     * application modes.
     *
     * @param provider the provider, must not be null
     */
    public static VariableInfo sharedQuantity(IModelEntity provider) {
        return new VariableInfo(Type.SharedQuantity, provider);
    }

    public Type type() {
        return type;
    }

    public int order() {
        return order;
    }

    /**
     * Return the orders list.
     *
     * @return the orders or an empty array
     */
    public byte[] xdOrders() {
        // When orders are set, the stored array itself is returned, so changes made by the caller
        // alter this instance. When unset, a new empty array is returned on each call.
        return xdOrders == null ? new byte[0] : xdOrders;
    }

    public boolean isSlit() {
        return Mask.isSlit.test(flags);
    }

    public String frameTag() {
        return frameTag;
    }

    /**
     * Return the frame information to use for a variable.
     *
     * @return the rule, never null
     */
    public FrameInfoRule frameInfoRule() {
        // The frame information rule is stored in bits 36 to 38 of flags (mask 0x7000000000). The
        // field is shifted down by 36 and used as an index into VALUES. A fresh instance has these
        // bits at zero, so it reports Automatic. For example, Material has ordinal 3 and is stored
        // as 3L << 36 = 0x3000000000.
        return FrameInfoRule.VALUES[Mask.frameInfoRule.getField(flags, 36)];
    }

    /**
     * Set the frame information to use for a variable.
     *
     * @param rule the rule
     * @return this, not a copy
     */
    public VariableInfo frameInfoRule(FrameInfoRule rule) {
        // Only the three rule bits are replaced, and all other flags keep their values. The field
        // can hold values up to 7, and every FrameInfoRule ordinal (0 to 3) fits.
        flags = Mask.frameInfoRule.withField(flags, rule.ordinal(), 36);
        return this;
    }

    public String shape() {
        return shape;
    }

    /**
     * Set the shape function containing this contribution.
     */
    public VariableInfo setShape(String shape) {
        this.shape = shape;
        return this;
    }

    public boolean add() {
        return "+".equals(operator);
    }

    public boolean mul() {
        return Mask.mul.test(flags);
    }

    /**
     * Return the operator to use for this variable
     *
     * @return the operator symbol, may be null
     */
    public String operator() {
        return operator;
    }

    public boolean useWeakForAbsorbingBCDD() {
        return Mask.useWeakForAbsorbingBCDD.test(flags);
    }

    public boolean useWeakForShiftedLaplaceMain() {
        return Mask.useWeakForShiftedLaplaceMain.test(flags);
    }

    public boolean useWeakForShiftedLaplaceMG() {
        return Mask.useWeakForShiftedLaplaceMG.test(flags);
    }

    public String condition() {
        return condition;
    }

    /**
     * Force assembly to right hand side.
     *
     * @return true if this variable should be forced so assemble to the right hand side of a matrix equation
     */
    public boolean rightHandSide() {
        return Mask.rightHandSide.test(flags);
    }

    /**
     * Create a multigrid ?
     *
     * @return
     */
    public boolean doMultigrid() {
        return Mask.doMultigrid.test(flags);
    }

    /**
     * Is this variable announced ?
     *
     * @return true if this variable is announced
     */
    public boolean announce() {
        return Mask.announce.test(flags);
    }

    /**
     * Is the announcement added to the common announcements ?
     *
     * @return true if this variable is announced to the common announcements
     */
    public boolean announceToCommon() {
        return Mask.announceCommon.test(flags);
    }

    /**
     * Announce tag for a quantity.
     *
     * @return the tag for this variable, or null if it is not announced
     */
    public String announceTag() {
        // The stored tag is kept when the announce flag is cleared; it is only hidden. Setting the
        // flag again makes it visible once more.
        return announce() ? announceTagValue : null;
    }

    /**
     * Turn the whole evaluation for this variable off.
     *
     * @return
     */
    public boolean noEval() {
        return Mask.noEval.test(flags);
    }

    /**
     * Ignore the group of constraints.
     */
    public boolean ignoreConstraintGroup() {
        return Mask.ignoreConstraintGroup.test(flags);
    }

    public VariableInfo ignoreConstraintGroup(boolean turnOn) {
        flags = turnOn ?
                Mask.ignoreConstraintGroup.setBit(flags) :
                Mask.ignoreConstraintGroup.clearBit(flags);
        return this;
    }

    /**
     * Ignore all weak constraints in this group of constraints.
     */
    public boolean ignoreWeakConstraint() {
        return Mask.ignoreWeakConstraint.test(flags);
    }

    public VariableInfo ignoreWeakConstraint(boolean turnOn) {
        flags = turnOn ?
                Mask.ignoreWeakConstraint.setBit(flags) :
                Mask.ignoreWeakConstraint.clearBit(flags);
        return this;
    }

    /**
     * Simply omit assembling the group of loads
     */
    public boolean ignoreLoadGroup() {
        return Mask.ignoreLoadGroup.test(flags);
    }

    public boolean forceLoadGroup() {
        return Mask.forceLoadGroup.test(flags);
    }

    /**
     * Control the omission of assembling the group of loads
     *
     * @param turnOn should this variable be ignored if possible
     * @return this object with the flag changed.
     */
    public VariableInfo ignoreLoadGroup(boolean turnOn) {
        flags = turnOn ?
                Mask.ignoreLoadGroup.setBit(flags) :
                Mask.ignoreLoadGroup.clearBit(flags);
        return this;
    }

    /**
     * Set the force load group flag.
     *
     * @param turnOn should this variable be forced on if possible
     * @return this object with the flag changed.
     */
    public VariableInfo forceLoadGroup(boolean turnOn) {
        flags = turnOn ?
                Mask.forceLoadGroup.setBit(flags) :
                Mask.forceLoadGroup.clearBit(flags);
        return this;
    }

    /**
     * Check state of <em>not basic</em> flag.
     *
     * @return <em>true</em> if the not basic flag is set
     */
    public boolean isNotBasic() {
        return Mask.notBasic.test(flags);
    }

    /**
     * Set the <i>not basic</i> flag.
     *
     * @return this instance with no basic flag set
     */
    public VariableInfo notBasic() {
        flags = Mask.notBasic.setBit(flags);
        return this;
    }

    /**
     * Return the identity of this variable.
     * This method may return null.
     *
     * @return the identity of this variable.
     */
    public IPhysicalQuantity id() {
        return quantity;
    }

    /**
     * Return the unit of this variable or null.
     * The unit is needed if no quantity has been defined.
     *
     * @return the unit of this variable or null
     */
    public String unit() {
        return unit;
    }

    public String bndFluxUnit() {
        return bndFluxUnit;
    }

    public IModelEntity getProvider() {
        return provider;
    }

    /**
     * Get the parse/eval scope to use to create the variable name.
     *
     * @return the prefix to use for the variable.
     */
    public String getScopeDot() {
        // When both shifted Laplace flags are set, the Main suffix wins and the MG flag is
        // ignored.
        String scope = provider.scopeDot();
        if (useWeakForShiftedLaplaceMain()) {
            scope += "slaplacemain.";
        } else if (useWeakForShiftedLaplaceMG()) {
            scope += "slaplacemg.";
        }
        return scope;
    }

    /**
     * Add the name of the reference frame to the information about this
     * variable.
     *
     * @param frameTag is the frame
     * @return this, not a copy
     */
    public VariableInfo frameTag(String frameTag) {
        this.frameTag = frameTag;
        return this;
    }

    public VariableInfo order(int order) {
        // Only the upper bound is checked. For example, 127 is stored and 128 throws. Negative
        // values pass, and -1 is the unset value that merge fills in and toString omits.
        if (order < 128) {
            this.order = (byte) order;
        } else {
            throw new MultiphysicsException("Order is too high");
        }

        return this;
    }

    /**
     * Append orders for each direction in a superparametric element.
     *
     * @return this, not a copy
     */
    public VariableInfo xdOrder(byte... sOrders) {
        // Each call appends to the orders already stored. For example, xdOrder(1) followed by
        // xdOrder(2, 2) gives {1, 2, 2}.
        if (xdOrders == null) {
            xdOrders = new byte[0];
        }
        xdOrders = ArrayUtil.concatBytes(new byte[][]{xdOrders, sOrders});
        return this;
    }

    /**
     * Make this variable be courtesy of a slit element.
     *
     * @return this, not a copy
     */
    public VariableInfo useSlit(boolean tag) {
        flags = tag ?
                Mask.isSlit.setBit(flags) :
                Mask.isSlit.clearBit(flags);
        return this;
    }

    public String description() {
        return description;
    }

    /**
     * Return the description(s) when the variable is vector valued.
     *
     * @return one name or an array of names for each component or null
     */
    public String[] descriptions() {
        return descriptions;
    }

    /**
     * Set the description of the source variable.
     *
     * @param description
     * @return this, not a copy
     */
    public VariableInfo description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Set the description(s) of each component when the variable is vector valued.
     *
     * @param descriptions
     * @return this, not a copy
     */
    public VariableInfo descriptions(String[] descriptions) {
        this.descriptions = descriptions;
        return this;
    }

    /**
     * The group this variable is part of.
     * <p/>
     * The String is composed of groups separated by ',' and subgroups separated by '/'.
     *
     * @param category
     * @return this, not a copy
     */
    public VariableInfo group(String category) {
        if (category != null) {
            // Splitting on '/' measures the subgroup depth. "a/b" has two levels, and more than
            // eight levels throws. A null category skips all checks and clears the group.
            String paths[] = FlStringUtil.split(category, '/', true);

            // The limit of 8 is repeated inside the message key, so the key must be changed
            // together with this limit.
            if (paths.length > 8) {
                PhysicsAPIException fe = new PhysicsAPIException("The_hierarchy_of_group_categories_exceeded_the_maximum_depth_of_X#8");
                fe.addParameterPair("Path", category);
                throw fe;
            }

            // Warn about illegal group names only when sanity checks are enabled
            if (ApplAPIUtil.SANITY_CHECK &&
                    Arrays.stream(paths).anyMatch(ApplAPIUtil.inValidPlotGroup)) {
                FlLogger.categoryWarning("Multiphysics", "Illegal group name detected");
                FlLogger.categoryInfo("Multiphysics", "Group", category);
            }
        }
        this.group = category;
        return this;
    }

    /**
     * Get the group for this variable
     *
     * @return the group or null if no group is set
     */
    public String group() {
        return group;
    }

    /**
     * Set the name of the sub application this quantity is attached to.
     *
     * @param subApp the name of a subApp that this quantity is attached to
     * @return this, not a copy
     */
    public VariableInfo subApp(String subApp) {
        this.subApp = subApp;
        return this;
    }

    /**
     * Get the name of the sub application this quantity is attached to.
     *
     * @return the name of the subApp that this quantity is attached to
     */
    public String subApp() {
        return subApp;
    }

    /**
     * Set one or more names of material parameters that are
     * associated with the quantity described by this info.
     *
     * @param materialParam one or more names of the material parameters that correspond
     *                      to the quantity set by this info.
     * @return this, not a copy
     */
    public VariableInfo materialParam(String materialParam[]) {
        this.materialParam = materialParam;
        return this;
    }

    /**
     * Get the name of the material parameter that corresponds to
     * the quantity set by this variable.
     *
     * @return one ore more names of the material parameters that corresponds
     * to the quantity set by this info or null
     */
    public String[] materialParam() {
        return materialParam;
    }

    /**
     * Add the result to an equation or to another variable.
     *
     * @param tag is true if the result is added
     * @return this, not a copy
     */
    public VariableInfo add(boolean tag) {
        // add(true) sets the "+" operator and clears mul. add(false) clears the operator only when
        // it is "+", so another operator such as "*" stays in place.
        if (tag) {
            operator = "+";
            flags = Mask.mul.clearBit(flags);
        } else {
            if (add()) {
                operator = null;
            }
        }
        return this;
    }

    /**
     * Multiply the result to an equation or to another variable.
     *
     * @param tag is true if the result is mutiplied
     * @return this, not a copy
     */
    public VariableInfo mul(boolean tag) {

        // mul(true) also drops any operator, so the mul flag and an operator are never both active
        // after this call.
        flags = tag ?
                Mask.mul.setBit(flags) :
                Mask.mul.clearBit(flags);

        if (tag) {
            operator = null;
        }
        return this;
    }

    public VariableInfo setUseWeakForAbsorbingBCDD(boolean flag) {
        flags = flag ?
                Mask.useWeakForAbsorbingBCDD.setBit(flags) :
                Mask.useWeakForAbsorbingBCDD.clearBit(flags);
        return this;
    }

    public VariableInfo setUseWeakForShiftedLaplaceMain(boolean flag) {
        flags = flag ?
                Mask.useWeakForShiftedLaplaceMain.setBit(flags) :
                Mask.useWeakForShiftedLaplaceMain.clearBit(flags);
        return this;
    }

    public VariableInfo setUseWeakForShiftedLaplaceMG(boolean flag) {
        flags = flag ?
                Mask.useWeakForShiftedLaplaceMG.setBit(flags) :
                Mask.useWeakForShiftedLaplaceMG.clearBit(flags);
        return this;
    }


    public VariableInfo condition(String condition) {
        this.condition = condition;
        return this;
    }

    /**
     * Set the operator to use for this variable
     *
     * @param operator
     * @return this, not a copy
     */
    public VariableInfo operator(String operator) {
        // A null operator leaves the mul flag untouched, so passing null does not switch
        // multiplication back on or off.
        this.operator = operator;
        // a set operator cancels multiplication
        if (operator != null) {
            flags = Mask.mul.clearBit(flags);
        }
        return this;
    }

    /**
     * Make this variable be assembled to right hand side.
     *
     * @return this, not a copy
     */
    public VariableInfo rightHandSide(boolean tag) {
        flags = tag ?
                Mask.rightHandSide.setBit(flags) :
                Mask.rightHandSide.clearBit(flags);
        return this;
    }

    public VariableInfo doMultigrid(boolean tag) {
        flags = tag ?
                Mask.doMultigrid.setBit(flags) :
                Mask.doMultigrid.clearBit(flags);
        return this;
    }

    public VariableInfo announce(boolean tag) {
        flags = tag ?
                Mask.announce.setBit(flags) :
                Mask.announce.clearBit(flags);
        return this;
    }

    public VariableInfo announceToCommon(boolean tag) {
        flags = tag ?
                Mask.announceCommon.setBit(flags) :
                Mask.announceCommon.clearBit(flags);
        return this;
    }

    /**
     * Announce this variable using the given tag.
     *
     * @param announceTagValue
     * @return this, not a copy
     * @see #announceTag()
     */
    public VariableInfo announce(String announceTagValue) {
        // The flag is set even when the tag is null, in which case announceTag() returns null
        // while announce() is true.
        flags = Mask.announce.setBit(flags);
        this.announceTagValue = announceTagValue;
        return this;
    }
    // End of announce

    // Begin of condition

    /**
     * This variable is conditional.
     *
     * @return true if this variable is conditional
     */
    public boolean useConditional() {
        return Mask.conditinal.test(flags);
    }

    public VariableInfo useConditional(boolean tag) {
        flags = tag ?
                Mask.conditinal.setBit(flags) :
                Mask.conditinal.clearBit(flags);
        return this;
    }

    // End of condition

    // Begin of src2dst

    /**
     * Call src2dst() for this variables.
     *
     * @return is true if src2dst() should be called for this variable
     */
    public boolean src2dst() {
        return Mask.src2dst.test(flags);
    }

    /**
     * Set whether src2dst() should be called for this variable.
     *
     * @param tag
     * @return this, not a copy
     */
    public VariableInfo src2dst(boolean tag) {
        flags = tag ?
                Mask.src2dst.setBit(flags) :
                Mask.src2dst.clearBit(flags);
        return this;
    }

    // End of src2dst

    // Begin of noEval

    public VariableInfo noEval(boolean tag) {
        flags = tag ?
                Mask.noEval.setBit(flags) :
                Mask.noEval.clearBit(flags);
        return this;
    }

    // End of noEval

    // Begin of doPlot

    public VariableInfo doPlot(boolean tag) {
        flags = tag ?
                Mask.doPlot.setBit(flags) :
                Mask.doPlot.clearBit(flags);
        return this;
    }

    public boolean doPlot() {
        return Mask.doPlot.test(flags);
    }

    public VariableInfo plotAddMultiple(AddMultipleRule rule) {
        plotAddMultipleRule = rule;
        return this;
    }

    public AddMultipleRule plotAddMultiple() {
        // With no rule set, auto is reported. Merge relies on this default.
        return Optional.ofNullable(plotAddMultipleRule).orElse(AddMultipleRule.auto);
    }

    // End of doPlot


    /**
     * Should derivatives be created for this variable ?
     *
     * @param tag when true a dervative vars for this var will be added
     * @return this, not a copy
     */
    public VariableInfo doPlotDerivatives(boolean tag) {
        flags = tag ?
                Mask.doPlotDerivatives.setBit(flags) :
                Mask.doPlotDerivatives.clearBit(flags);
        return this;
    }

    /**
     * Should derivatives be created for this variable ?
     *
     * @return true if derviatives should be created for this variable
     */
    public boolean doPlotDerivatives() {
        return Mask.doPlotDerivatives.test(flags);
    }

    /**
     * Is this variable referred to using a weak frame name or not ?
     *
     * @return
     */
    public boolean useWeak() {
        return Mask.useWeak.test(flags);
    }

    public VariableInfo useWeak(boolean tag) {
        flags = tag ?
                Mask.useWeak.setBit(flags) :
                Mask.useWeak.clearBit(flags);
        return this;
    }

    /**
     * Is this variable to be hidden from plots.
     *
     * @return true if this variable should not appear in plots
     */
    public boolean hide() {
        return Mask.hide.test(flags);
    }

    public VariableInfo setHide(boolean tag) {
        flags = tag ?
                Mask.hide.setBit(flags) :
                Mask.hide.clearBit(flags);
        return this;
    }

    /**
     * Is this variable to be encrypted in the logs
     *
     * @return true if this variable should be encrypted in the logs
     * This is only valid if the variable is hidden
     */
    public boolean encrypt() {
        // The encrypt bit can be set independently, but it is only reported while the variable is
        // also hidden.
        if (hide()) {
            return Mask.encrypt.test(flags);
        }
        return false;
    }

    public VariableInfo setEncrypt(boolean tag) {
        flags = tag ?
                Mask.encrypt.setBit(flags) :
                Mask.encrypt.clearBit(flags);
        return this;
    }

    /**
     * Should the variable be included in sums.
     *
     * @return true if this variable should be used in sums
     */
    public boolean useSum() {
        return Mask.useSum.test(flags);
    }

    public VariableInfo useSum(boolean sum) {
        flags = sum ?
                Mask.useSum.setBit(flags) :
                Mask.useSum.clearBit(flags);
        return this;
    }

    /**
     * Should the variable be given public time derivatives.
     *
     * @return true if time derivatives should be created for this variable
     */
    public boolean addPublicTimeDerivatives() {
        return Mask.addPublicTimeDerivatives.test(flags);
    }

    /**
     * Should the variable be given public derivatives with respect to
     * time.
     *
     * @param tag is true if public time derivatives for this variables should be created
     * @return this, not a copy
     */
    public VariableInfo addPublicTimeDerivatives(boolean tag) {
        flags = tag ?
                Mask.addPublicTimeDerivatives.setBit(flags) :
                Mask.addPublicTimeDerivatives.clearBit(flags);
        return this;
    }

    /**
     * Should variable be automatically supplied with spatial derivatives ?
     *
     * @return true if spatial derivatives should be added to this variable
     */
    public boolean addSpatialDerivatives() {
        return Mask.addSpatialDerivatives.test(flags);
    }

    /**
     * Should variable be automatically supplied with spatial derivatives ?
     *
     * @param tag is true if spatial derivatives should be added to this variable
     * @return this, not a copy
     */
    public VariableInfo addSpatialDerivatives(boolean tag) {
        flags = tag ?
                Mask.addSpatialDerivatives.setBit(flags) :
                Mask.addSpatialDerivatives.clearBit(flags);
        return this;
    }

    /**
     * Should variable be automatically supplied with spatial derivatives, possibly in all frames ?
     *
     * @param tag is true if spatial derivatives should be added to this variable
     * @param all is true if spatial derivatives should be added to this variable ALL frames
     * @return this, not a copy
     */
    public VariableInfo addSpatialDerivatives(boolean tag, boolean all) {
        flags = tag ?
                Mask.addSpatialDerivatives.setBit(flags) :
                Mask.addSpatialDerivatives.clearBit(flags);
        flags = all ?
                Mask.addSpatialDerivativesOnAllFrames.setBit(flags) :
                Mask.addSpatialDerivativesOnAllFrames.clearBit(flags);
        return this;
    }

    public boolean addSpatialDerivativesOnAllFrames() {
        return Mask.addSpatialDerivativesOnAllFrames.test(flags);
    }

    /**
     * Should variable be automatically supplied with local coordinate derivatives ?
     *
     * @return true if local coordinate derivatives should be added to this variable
     */
    public boolean addLocalCoordDerivatives() {
        return Mask.addLocalCoordDerivatives.test(flags);
    }

    /**
     * Should variable be automatically supplied with local coordinate derivatives ?
     *
     * @param tag is true if local coordinate derivatives should be added to this variable
     * @return this, not a copy
     */
    public VariableInfo addLocalCoordDerivatives(boolean tag) {
        flags = tag ?
                Mask.addLocalCoordDerivatives.setBit(flags) :
                Mask.addLocalCoordDerivatives.clearBit(flags);
        return this;
    }


    /**
     * Is this a constraint variable ?
     *
     * @return true if this is marked as a constraint variable
     */
    public boolean isConstrVar() {
        return Mask.isConstrVar.test(flags);
    }

    /**
     * Mark as constraint variable
     *
     * @param tag is true if this is a constraint variable
     * @return this, not a copy
     */
    public VariableInfo isConstrVar(boolean tag) {
        flags = tag ?
                Mask.isConstrVar.setBit(flags) :
                Mask.isConstrVar.clearBit(flags);
        return this;
    }

    /**
     * Return the match declared flag.
     *
     * @return
     */
    public boolean matchDeclared() {
        return Mask.matchDeclared.test(flags);
    }

    public VariableInfo matchDeclared(boolean tag) {
        flags = tag ?
                Mask.matchDeclared.setBit(flags) :
                Mask.matchDeclared.clearBit(flags);
        return this;
    }

    /**
     * Set the dependent variable type that this object represents.
     *
     * @param qi the dependent variable type
     * @return this not a copy
     */
    public VariableInfo depVarType(DEPVAR_TYPE qi) {
        depVarType = qi;
        return this;
    }

    /**
     * The dependent variable type that this object
     * represents or {@link DEPVAR_TYPE NORMAL} if none is set.
     *
     * @return the dependent variable type
     */
    public DEPVAR_TYPE depVarType() {
        // An unset type reads as NORMAL. The merge consistency check compares these defaulted
        // values.
        return depVarType == null ? DEPVAR_TYPE.NORMAL : depVarType;
    }

    /**
     * Set dependent variables associated on an extended mesh.
     *
     * @param assocVars name of all extended mesh dependent variables
     * @return this ( not a copy)
     */
    public VariableInfo associatedXmeshVars(String assocVars[]) {
        associatedXmeshVars = assocVars;
        return this;
    }

    /**
     * Get dependent variables associated on an extended mesh.
     *
     * @return an array, possibly empty, never null
     */
    public String[] associatedXmeshVars() {
        // Each call returns a new empty array when the value is unset.
        return associatedXmeshVars == null ? new String[0] : associatedXmeshVars;
    }

    /**
     * Set dependent variables associated on an <em>static</em> extended mesh.
     *
     * @param assocVars name of all extended mesh dependent variables
     * @return this ( not a copy)
     */
    public VariableInfo associatedXmeshVarsStatic(String assocVars[]) {
        associatedXmeshVarsStatic = assocVars;
        return this;
    }

    /**
     * Get dependent variables associated on an <em>static</em> extended mesh.
     *
     * @return an array, possibly empty, never null
     */
    public String[] associatedXmeshVarsStatic() {
        return associatedXmeshVarsStatic == null ? new String[0] : associatedXmeshVarsStatic;
    }

    /**
     * The identity of this variable.
     *
     * @param qi the physical quantity
     * @return this not a copy
     */
    public VariableInfo id(IPhysicalQuantity qi) {
        quantity = qi;
        return this;
    }

    /**
     * @param s the unit, may be null.
     * @return this not a copy
     */
    public VariableInfo unit(String s) {
        this.unit = s;
        return this;
    }

    /**
     * @param s the boundary flux unit, may be null.
     * @return this not a copy
     */
    public VariableInfo bndFluxUnit(String s) {
        this.bndFluxUnit = s;
        return this;
    }

    /**
     * Allow the use of full scope names.
     *
     * @param truth more or less
     * @return  returns  this not a copy
     */
    public VariableInfo useFullScope(boolean truth) {

        flags = truth ?
                Mask.useFullScope.setBit(flags) :
                Mask.useFullScope.clearBit(flags);
        return this;
    }

    public boolean useFullScope() {
        return Mask.useFullScope.test(flags);
    }

    /**
     * dVol is constant ?
     *
     * @param tag the indicator flag
     * @return this
     */
    public VariableInfo constantDVol(boolean tag) {
        flags = tag ?
                Mask.constantDVol.setBit(flags) :
                Mask.constantDVol.clearBit(flags);
        return this;
    }

    /**
     * Is dVol  constant ?
     *
     * @return true if dVol is constant
     */
    public boolean constantDVol() {
        return Mask.constantDVol.test(flags);
    }

    /**
     * Sets the multiplication factor for the time derivative.
     *
     * @param multiplier is the factor for the time derivative
     * @return a reference to this
     */
    public VariableInfo useIOmega(String multiplier) {
        iOmegaMultiplier = multiplier;
        return this;
    }

    /**
     * Is a time derivative multiplier set ?
     *
     * @return true if a non-empty multiplier is set
     * @see #timeDerivativeMultiplier()
     */
    public boolean useIOmega() {
        // An empty string counts as no multiplier, the same as null.
        return !FlStringUtil.isNullOrEmpty(iOmegaMultiplier);
    }

    /**
     * Get the multiplication factor for the time derivative.
     *
     * @return the factor, or an empty string if none is set
     * @see #useIOmega(String multiplier)
     */
    public String timeDerivativeMultiplier() {
        // Never returns null, so callers can concatenate the result directly.
        return iOmegaMultiplier == null ? "" : iOmegaMultiplier;
    }

    /**
     * Turn on or off the real value type flag for this variable.
     *
     * @param truth more or less
     * @return  returns  this not a copy
     */
    public VariableInfo realValueType(boolean truth) {
        flags = truth ?
                Mask.realValueType.setBit(flags) :
                Mask.realValueType.clearBit(flags);
        return this;
    }

    /**
     * Is the real value type flag set ?
     *
     * @return true if the real value type flag is set
     */
    public boolean realValueType() {
        return Mask.realValueType.test(flags);
    }

    /**
     * Set a flag for this variable with the meaning that accurate flux on boundaries is disabled
     *
     * @param truth more or less
     * @return this not a copy
     */
    public VariableInfo disableAccurateFlux(boolean truth) {
        flags = truth ?
                Mask.disableAccurateFlux.setBit(flags) :
                Mask.disableAccurateFlux.clearBit(flags);
        return this;
    }

    /**
     * Get a flag for this variable with the meaning that accurate flux on boundaries is disabled
     *
     * @return
     */
    public boolean disableAccurateFlux() {
        return Mask.disableAccurateFlux.test(flags);
    }


    /**
     * Create boundary energy flux expressions ?
     *
     * @return true
     */
    public boolean useBoundaryFlux() {
        return Mask.useBoundaryFlux.test(flags);
    }

    /**
     * Create a boundary energy flux expression ?
     *
     * @param truth more or less
     * @return this not a copy
     */
    public VariableInfo useBoundaryFlux(boolean truth) {
        flags = truth ?
                Mask.useBoundaryFlux.setBit(flags) :
                Mask.useBoundaryFlux.clearBit(flags);
        return this;
    }

    /**
     * Evaluate boundary fluxes with smoothing ?
     *
     * @param truth more or less
     * @return this not a copy
     */
    public VariableInfo smoothBoundaryFlux(boolean truth) {
        flags = truth ?
                Mask.smoothBoundaryFlux.setBit(flags) :
                Mask.smoothBoundaryFlux.clearBit(flags);
        return this;
    }

    /**
     * Evaluate boundary fluxes with smoothing ?
     *
     * @return true if smoothing is expected
     */
    public boolean smoothBoundaryFlux() {
        return Mask.smoothBoundaryFlux.test(flags);
    }

    /**
     * Create domain flux expressions ?
     *
     * @param truth more or less
     * @return this not a copy
     */
    public VariableInfo useDomainFlux(boolean truth) {
        flags = truth ?
                Mask.useDomainFlux.setBit(flags) :
                Mask.useDomainFlux.clearBit(flags);
        return this;
    }

    /**
     * Create domain flux expressions ?
     *
     * @return true if the domain flux flag is set
     */
    public boolean useDomainFlux() {
        return Mask.useDomainFlux.test(flags);
    }

    /**
     * Plot boundary energy flux expressions ?
     *
     * @param truth more or less
     * @return this not a copy
     */
    public VariableInfo plotBoundaryFlux(boolean truth) {
        flags = truth ?
                Mask.plotBoundaryFlux.setBit(flags) :
                Mask.plotBoundaryFlux.clearBit(flags);
        return this;
    }

    /**
     * Plot boundary energy flux expressions ?
     *
     * @return true if plotting is expected
     */
    public boolean plotBoundaryFlux() {
        return Mask.plotBoundaryFlux.test(flags);
    }

    /**
     * Should this variable use nodal constraints ?
     *
     * @param truth more or less
     * @return this not a copy
     */
    public VariableInfo useNodalConstr(boolean truth) {

        flags = truth ?
                Mask.useNodalConstr.setBit(flags) :
                Mask.useNodalConstr.clearBit(flags);
        return this;
    }

    /**
     * Should this variable use nodal constraints ?
     *
     * @return true if nodal constraints should be used, otherwise false
     */
    public boolean useNodalConstr() {
        return Mask.useNodalConstr.test(flags);
    }

    /**
     * Set the constraint computation rule for this variable.
     *
     * @param rule to apply
     * @return this not a copy
     * @see #doConstrv()
     */
    public VariableInfo doConstrv(ConstrvRule rule) {
        // The offset 31 must match the lowest bit of the doConstrv mask, or the stored value lands
        // outside the field.
        flags = Mask.doConstrv.withField(flags, rule.ordinal(), 31);
        return this;
    }

    /**
     * Get rule for deciding on  generate constraint operations.
     *
     * @return the rule
     * @see #doConstrv(ConstrvRule)
     */
    public ConstrvRule doConstrv() {
        // The constraint rule is stored in bits 31 and 32 of flags (mask 0x180000000). When no
        // rule has been set the field is zero, so None is returned. For example, Down has ordinal
        // 3 and is stored as 3L << 31 = 0x180000000, which fills both bits.
        return ConstrvRule.VALUES[Mask.doConstrv.getField(flags, 31)];
    }


    /**
     * Conditionally activate unit evaluation for this expression
     *
     * @param truth more or less
     * @return this not a copy
     */
    public VariableInfo useUnitEvaluation(boolean truth) {

        flags = truth ?
                Mask.useUnitEvaluation.setBit(flags) :
                Mask.useUnitEvaluation.clearBit(flags);

        return this;
    }

    /**
     * get is unit evaluation used for an expression
     *
     * @return yes or no
     */
    public boolean useUnitEvaluation() {
        return Mask.useUnitEvaluation.test(flags);
    }

    /**
     * Skip the unit consistency check for an expression
     * @param truth mor or less
     * @return this not a copy
     */
    public VariableInfo skipUnitConsistencyCheck(boolean truth) {

        flags = truth ?
                Mask.skipUnitConsistencyCheck.setBit(flags) :
                Mask.skipUnitConsistencyCheck.clearBit(flags);
        return this;
    }

    /**
     * should  unit consistency be skipped
     *
     * @return yes or no
     */
    public boolean skipUnitConsistencyCheck() {
        return Mask.skipUnitConsistencyCheck.test(flags);
    }

    /**
     * Depends on the provider, which is fixed at construction and copied unchanged by clone.
     */
    public Physics getModelApplMode() {
        return MultiphysicsUtil.getContainingPhysics(getProvider());
    }

    /**
     * Clone this VariableInfo
     *
     * @return a clone
     */
    public VariableInfo copy() {
        return copy(type);
    }

    /**
     * This is a shallow clone. The flags and scalar fields are copied, but the arrays (xdOrders,
     * descriptions, materialParam, associated extended mesh variables), the quantity and the
     * provider are shared with the original.
     */
    public VariableInfo clone() {
        try {
            return (VariableInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Clone this VariableInfo but change its type.
     * For shape functions other settings may also have to be changes.
     * For example the order of the shape function.
     *
     * @param type the new <em>intended</em> type of the variable
     * @return the clone
     */
    public VariableInfo copy(Type type) {
        // Only the type changes. Order, flags and frame stay as they were, so for shape types the
        // caller may need to adjust them afterwards.
        VariableInfo clone = clone();
        clone.type = type;
        return clone;
    }

    /**
     * Check that the tags of this variable and the given variable are
     * consistent with being merged into one variable.
     * <p/>
     * Differing descriptions, groups and frame information only cause log messages.
     * Inconsistent types, frames, quantities, units and dependent variable types
     * are collected in the returned exception.
     *
     * @param tagsToBe the provided "tags"
     * @return the description of the difference if there is one, else null
     */
    private FlException checkConsistency(VariableInfo tagsToBe) {

        // Check description
        // If some have a description and others don't thats ok, complain only if different
        if (description != null && tagsToBe.description != null &&
                description.length() != 0 && tagsToBe.description.length() != 0) {

            // A description warning is logged only once per description, because ignoreWarnings is
            // static and shared by all instances. Setting the system property cs.tsavecompletion
            // to "true" suppresses the warning entirely.
            if (!description.equals(tagsToBe.description)) {
                if (!ignoreWarnings.containsKey(description) &&
                        !System.getProperty("cs.tsavecompletion", "false").equals("true")) {
                    FlLogger.warning("Descriptions differ for variable: '" +
                            tagsToBe.description + "' and '" + description + "'.");
                    FlLogger.info("No further warnings will be logged for this variable.");
                    ignoreWarnings.put(description, null);
                }
            }
        }

        // Check components description
        // If some have a description and others don't thats ok, complain only if different
        if (this.descriptions != null && tagsToBe.descriptions != null &&
                this.descriptions.length != 0 && tagsToBe.descriptions.length != 0) {
            if (!Arrays.equals(this.descriptions, tagsToBe.descriptions)) {

                // The suffix keeps the component warning key separate from the plain description
                // key, so each kind of warning is tracked on its own.
                String idfr = description != null ?
                        description + "=components=" :
                        "=components=";

                // No component warning is logged when the description is null, even though the key
                // would be "=components=".
                if (description != null && !ignoreWarnings.containsKey(idfr) &&
                        !System.getProperty("cs.tsavecompletion", "false").equals("true")) {

                    FlLogger.warning("Descriptions differ for variable: \n         " +
                            FlStringUtil.delimitedString(tagsToBe.descriptions, ",") +
                            "\n         and \n         " +
                            FlStringUtil.delimitedString(this.descriptions, ","));
                    FlLogger.info("No further warnings will be logged for this variable.");
                    ignoreWarnings.put(idfr, null);
                }
            }
        }

        // Check Group
        if (ApplAPIUtil.SANITY_CHECK && group != null && tagsToBe.group != null &&
                !group.equals(tagsToBe.group)) {
            FlLogger.info("Multiple groups used for variable: '" +
                    tagsToBe.group + "' added to [" + group + "].");
        }

        // Check Frame information
        if (frameInfoRule() != tagsToBe.frameInfoRule() &&
                frameInfoRule() != FrameInfoRule.Automatic &&
                tagsToBe.frameInfoRule() != FrameInfoRule.Automatic) {

            String idfr = description != null ?
                    description + "=frame info=" :
                    "=frame info=";

            if (!ignoreWarnings.containsKey(idfr) &&
                    !System.getProperty("cs.tsavecompletion", "false").equals("true")) {
                FlLogger.warning("Frame information differ for variable: '" +
                        FlLocale.getString(tagsToBe.frameInfoRule().getDescription()) + "' and '" +
                        FlLocale.getString(frameInfoRule().getDescription()) + "'.");
                FlLogger.info("No further warnings will be logged for this variable.");
                ignoreWarnings.put(idfr, null);
            }
        }

        // Check that types and frames match
        PhysicsAPIException exception;
        // Only the choice of message key depends on the types here. Whether the exception is
        // returned depends on the parameter pairs added below.
        if (type.equals(Type.Shape) && tagsToBe.type.equals(Type.Shape)) {
            exception = new PhysicsAPIException("Inconsistent_dependent_variable_declaration");
        } else {
            exception = new PhysicsAPIException("Duplicate_variable_name");
        }
        // This is the only check that relates types. Pairs that getMergedType rejects, such as
        // Weak with Expression, end up in the exception.
        if (type.getMergedType(tagsToBe.type) == null) {
            exception.addParameterPair("Previous_type", type.toString());
            exception.addParameterPair("Type", tagsToBe.type.toString());
        }
        // Frames are compared only when this variable is not Shape. Two null frames count as
        // matching.
        if (type != Type.Shape) {
            if (frameTag == null ? tagsToBe.frameTag != null : !frameTag.equals(tagsToBe.frameTag)) {
                exception.addParameterPair("Previous_frame", frameTag);
                exception.addParameterPair("Frame", tagsToBe.frameTag);
            }
        }

        // Check id

        // The case where the unit check is relevant
        if (!isUnitCheckExempt(tagsToBe)) {

            // This is an else-if chain, so at most one of the quantity and unit mismatches is
            // recorded per check. The boundary flux units are compared separately, even when the
            // unit check is exempt.
            if (quantity != null &&
                    tagsToBe.quantity != null &&
                    !quantity.hasSameID(tagsToBe.quantity)) {

                exception.addParameterPair("Previous_quantity", FlLocale.getString(quantity.descr()));
                exception.addParameterPair("Quantity", FlLocale.getString(tagsToBe.quantity.descr()));
            } else if (!UnitUtil.isConsistent(unit, provider, tagsToBe.unit, tagsToBe.provider)) {

                exception.addParameterPair("Previous_unit", unit);
                exception.addParameterPair("Unit", tagsToBe.unit);
            }
            // Check that unit and quantity are consistent
            else if (tagsToBe.quantity != null &&
                    !UnitUtil.isConsistent(unit, provider, tagsToBe.quantity.dimension())) {
                exception.addParameterPair("Previous_unit", unit);
                exception.addParameterPair("Quantity", FlLocale.getString(tagsToBe.quantity.descr()));
            } else if (quantity != null &&
                    !UnitUtil.isConsistent(tagsToBe.unit, tagsToBe.provider, quantity.dimension())) {
                exception.addParameterPair("Previous_quantity", FlLocale.getString(quantity.descr()));
                exception.addParameterPair("Unit", tagsToBe.unit);
            }
        }

        // Boundary flux units
        if (!UnitUtil.isConsistent(bndFluxUnit, provider, tagsToBe.bndFluxUnit, tagsToBe.provider)) {
            exception.addParameterPair("Previous_boundary_flux_unit", bndFluxUnit);
            exception.addParameterPair("Boundary_flux_unit", tagsToBe.bndFluxUnit);
        }

        // Check dependent variable
        if (type == Type.Shape && tagsToBe.type == Type.Shape) {

            if (depVarType() != tagsToBe.depVarType()) {
                exception.addParameterPair("Previous_dependent_variable_type",
                        depVarType().getDisplayName());
                exception.addParameterPair("Dependent_variable_type",
                        tagsToBe.depVarType().getDisplayName());
            }
        }

        // This line handles a case where there was no difference
        if (exception.getParameterPairs().size() == 0 || exception.getParameterPairs().get(0) == null) {
            return null;
        }
        return exception;
    }

    /**
     * @param tagsToBe
     * @return true if the unit check is not needed
     */
    private boolean isUnitCheckExempt(VariableInfo tagsToBe) {

        // The case where the unit check is irrelevant
        if (isDimensionless() || tagsToBe.isDimensionless()) {
            return true;
        }

        // This checks the settings of the current and the given
        // VariableInfo
        if (skipUnitConsistencyCheck() || tagsToBe.skipUnitConsistencyCheck()) {
            return true;
        }
        return false;
    }

    /**
     * If this variable is seen as dimensionless than any unit consistency check is exempted.
     *
     * @return true if this is quantity is known to have dimension of a pure number.
     */
    private boolean isDimensionless() {
        // Units are only treated as irrelevant for multiplicative contributions (mul flag or "*"
        // operator) whose quantity has the dimensionless base dimensions. Additive contributions
        // never qualify.
        if (mul() || "*".equals(operator())) {
            if (quantity != null && Arrays.equals(BaseDimensions.dimensionless(), quantity.dimension()))
                return true;
        }
        return false;
    }

    /**
     * Grab tags from another object that represents the same the same quantity
     * and overwrite tags on this object.
     *
     * @param tagsToBe relisting the tags that should practically be copied over
     * @return true if this element was modified
     * @throws PhysicsAPIException if this variable and the given variable are not consistent
     */
    public boolean merge(VariableInfo tagsToBe) {

        // Consistency is checked before any field changes, so a rejected merge leaves this object
        // unchanged.
        FlException exception = checkConsistency(tagsToBe);
        if (exception != null) {
            // Any problem ?
            throw exception;
        }
        boolean changed = false;
        // Description could be set at several places, use the logic of "first is good"
        if (description == null || description.length() == 0) {
            description = tagsToBe.description;
        }
        // Descriptions could be set at several places, use the logic of "first is good"
        if (descriptions == null || descriptions.length == 0) {
            descriptions = FlStringUtil.copy(tagsToBe.descriptions);
        }
        doPlot(doPlot() || tagsToBe.doPlot());
        doPlotDerivatives(doPlotDerivatives() || tagsToBe.doPlotDerivatives());
        // Take the other rule unless this one is "all" or the other one is "auto"
        if (plotAddMultiple() != AddMultipleRule.all && tagsToBe.plotAddMultiple() != AddMultipleRule.auto) {
            plotAddMultiple(tagsToBe.plotAddMultiple());
        }
        setHide(hide() || tagsToBe.hide());
        setEncrypt(encrypt() || tagsToBe.encrypt());
        // Multigrid and summation survive only when both sides allow them. Plotting, hiding,
        // encryption and right hand side assembly are kept if either side sets them.
        doMultigrid(doMultigrid() && tagsToBe.doMultigrid());
        useSum(useSum() && tagsToBe.useSum());
        rightHandSide(rightHandSide() || tagsToBe.rightHandSide());
        // The announce flag only changes from false to true. An announced variable keeps its own
        // tag and common setting. The returned value reports this change and the quantity and unit
        // changes, but not the others.
        if (!announce() && tagsToBe.announce()) {
            // If previous is false but new is true -> modify;
            announce(true);
            // The announce flag was just set, so announceTag() now returns any tag stored earlier.
            // That earlier tag is kept in preference to the other one.
            if (announceTag() == null) {
                announce(tagsToBe.announceTag());
            }
            announceToCommon(tagsToBe.announceToCommon());
            changed = true;
        }
        // Keep a non-automatic frame information rule
        if (frameInfoRule() == FrameInfoRule.Automatic) {
            frameInfoRule(tagsToBe.frameInfoRule());
        }
        // The order is taken from the other variable only while this one is still unset
        // (negative).
        if (order < 0) {
            order = tagsToBe.order;
        }
        // Set dependent variable type
        if (tagsToBe.type.equals(Type.Shape)) {
            // The dependent variable type is overwritten whenever the other variable is Shape,
            // even with null, which then reads back as NORMAL.
            depVarType = tagsToBe.depVarType;
        }
        // Choose new type
        Type mergedType = type.getMergedType(tagsToBe.type);
        // Unmergeable types have already made checkConsistency throw, so a null merged type is not
        // expected here.
        if (type != mergedType && mergedType != null) {
            type = mergedType;
        }
        if (frameTag == null) {
            frameTag = tagsToBe.frameTag;
        }
        if (group == null) {
            group = tagsToBe.group;
        } else if (tagsToBe.group != null && !tagsToBe.group().equals(group)) {
            // combine the comma separated groups of both variables
            String one[] = FlStringUtil.split(group, ',', false);
            String two[] = FlStringUtil.split(tagsToBe.group, ',', false);
            String mix[] = ArrayUtil.distinct(ArrayUtil.concat(new String[][]{one, two}));
            if (one.length < mix.length) {
                this.group = String.join(",", mix);
            }
        }


        // Two different sub applications leave the empty string as a marker. Later merges keep it,
        // because it is neither null nor replaced.
        if (subApp == null) {
            subApp = tagsToBe.subApp;
        } else if (tagsToBe.subApp != null && !subApp.equals(tagsToBe.subApp)) {
            // Use empty string to identify this observation and use that as a flag
            subApp = "";
        }

        // It is possible the the quantity or unit is not set yet !
        if (quantity == null && tagsToBe.quantity != null) {
            quantity = tagsToBe.quantity;
            // When the unit check is exempt, the quantity replaces the unit
            if (isUnitCheckExempt(tagsToBe)) {
                unit = null;
            }
            changed = true;
        } else if (unit == null && tagsToBe.unit != null) {

            // When the unit check is exempt, the unit replaces the quantity
            if (isUnitCheckExempt(tagsToBe)) {
                quantity = null;
            }
            unit = tagsToBe.unit;
            changed = true;
        }
        if (bndFluxUnit == null) {
            bndFluxUnit = tagsToBe.bndFluxUnit;
        }
        // Stop skipping the unit check if the other variable does not skip it and a quantity or unit is known
        if (skipUnitConsistencyCheck() && !tagsToBe.skipUnitConsistencyCheck()) {
            if (quantity != null || unit != null)
                skipUnitConsistencyCheck(tagsToBe.skipUnitConsistencyCheck());
        }
        return changed;
    }

    /**
     * Clear the quantity, units and frame of this variable.
     * Variables that are not weak, constraint or shared quantity variables become extended mesh variables.
     *
     * @return this, not a copy
     */
    public VariableInfo clear() {
        quantity = null;
        unit = null;
        bndFluxUnit = null;
        // Weak, Constraint and SharedQuantity keep their type. Every other type becomes XMesh.
        // Flags, order, group and descriptions are left unchanged.
        switch (type) {
            case Weak: // fall-through
            case Constraint:
            case SharedQuantity:
                break;
            default:
                type = Type.XMesh;
        }

        frameTag = null;
        return this;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("Type: ").append(type.name()).append("\n");

        Optional.ofNullable(description).ifPresent(x -> builder.append("Description: ").append(x).append("\n"));

        // The English string is used so the output does not depend on the locale.
        Optional.ofNullable(quantity).ifPresent(z -> builder.append("Physical quantity: ").append(FlLocale.getEnglishString(z.descr())).append("\n"));
        Optional.ofNullable(unit).ifPresent(x -> builder.append("Unit: ").append(x).append("\n"));

        Optional.ofNullable(group).ifPresent(x -> builder.append("Group: ").append(x).append("\n"));
        Optional.ofNullable(operator).ifPresent(x -> builder.append("Operator: ").append(x).append("\n"));
        Optional.ofNullable(shape).ifPresent(x -> builder.append("Shape: ").append(x).append("\n"));
        // A negative order means unset, so no Order line is printed.
        if (order >= 0) {
            builder.append("Order: ").append(order).append("\n");
        }

        // The provider is never null, since the constructor rejects it. The filter only restricts
        // the output to ModelEntity providers, which have an entity path.
        Optional.ofNullable(provider).filter(pr -> pr instanceof ModelEntity)
                .ifPresent(pr -> builder
                        .append("Provider: ")
                        .append(ModelEntityUtil.getShortEntityPath((ModelEntity) pr, false))
                        .append("\n"));

        String res = builder.toString();

        return res;
    }
}
