/*
 * Models a layered shell stack built from a Material: layers, the interfaces between and around
 * them, and per-layer data such as names, materials, rotations, thicknesses, element counts and
 * stack indices. Subclasses supply the raw, untransformed arrays through the abstract getters.
 * Most public getters expand those arrays through transformStack, using the TransformedInfo
 * captured at construction, which can mirror the stack (symmetry or antisymmetry) or repeat it.
 * Interface positions are running sums of thickness expressions. The nested MidplaneOffset turns
 * the material's "middlePlane" setting into an attach index and an offset fraction. The
 * constructor calls size(0), which reaches the abstract getLayerNames(), so that getter must
 * already work while the subclass is still being constructed.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.matlib.LayeredShellPropID;
import com.zentaria.model.util.ForcedUnitConverter;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.constants.NativeConstants;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.DoubleStream;
import java.util.stream.Stream;

public abstract class LayeredShellData {
    public static final LicenseType[] licenseRequired = new LicenseType[] {
        LicenseType.COMPOSITEMATERIALS,
        LicenseType.ACDC,
        LicenseType.HEATTRANSFER
    };
    public static final String[] NONE = new String[0];
    /**
     * Dimension codes used by size, getLayerTags, getMaterials and layerEntities. Those methods
     * compare against the literals -1, -2, 0 and 1 rather than these names, so the values must
     * stay as they are.
     */
    public static final int ALL_DIMENSIONS = -1;
    public static final int NON_LAYERED_DIMENSION = -2;
    public static final int INTERFACE_DIMENSION = 0;
    public static final int LAYER_DIMENSION = 1;
    public static final String shellType = "shell";
    public static final boolean allowVoids = false;
    /**
     * Null when MidplaneOffset construction threw; every midplane accessor below checks for this
     * and falls back to zero.
     */
    private LayeredShellData.MidplaneOffset midplane;
    protected final Material material;
    /**
     * Read once from the material in the constructor. getCompositeTags and getThicknessScale
     * instead re-read the transform from the material on every call.
     */
    protected final TransformedInfo transformInfo;

    /**
     * Subclass hooks returning the unexpanded stack. Layer arrays are later expanded with layerPos
     * 1 and interface arrays with layerPos 0.
     */
    protected abstract String[] getLayerNames();
    protected abstract String getMaterialName();
    protected abstract String[] getBaseNames();
    protected abstract String[] getLayerMaterials();
    protected abstract String[] getRotationExprs();
    protected abstract String[] getThicknessExprs();
    protected abstract double[] getThicknessValues();
    protected abstract String[] getNumElemExprs();
    protected abstract String[] getInterfaceNames();
    protected abstract String[] getInterfaceMaterials();
    protected abstract String[] getCompositeNames();
    protected abstract String[] getStackNames();
    protected abstract int[] getStackIndices();
    protected abstract TransformedInfo[] getTransformInfos();

    /**
     * transformInfo must be assigned before size(0), because size reads it. Any exception from
     * size or MidplaneOffset, including one thrown by a subclass getter that is not ready yet,
     * leaves midplane null instead of failing construction.
     */
    public LayeredShellData(Material feat) {
        this.material = feat;
        this.transformInfo = getTransformInfo(feat);

        try {
            this.midplane = new LayeredShellData.MidplaneOffset(feat, this.size(0));
        } catch (Exception e) {
            this.midplane = null;
        }

    }
    /**
     * Compares the raw layer names pairwise, the per-layer transform infos with deepEquals, and
     * the stack transform. Materials, thicknesses and rotations are not compared, so two stacks
     * that differ only in those count as equal.
     */
    public boolean equals(Object obj) {
        if(obj instanceof LayeredShellData) {
            LayeredShellData dta = (LayeredShellData)obj;
            String[] a = this.getLayerNames();
            String[] b = dta.getLayerNames();
            if(a.length != b.length) {
                return false;
            } else {
                for(int i = 0; i < a.length; ++i) {
                    if(!this.equalStrings(a[i], b[i])) {
                        return false;
                    }
                }

                TransformedInfo[] ia = this.getTransformInfos();
                TransformedInfo[] ib = dta.getTransformInfos();
                if(!Arrays.deepEquals(ia, ib)) {
                    return false;
                } else if(!this.transformInfo.equals(dta.transformInfo)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * A null name on this side raises NullPointerException; a null on the other side only compares
     * unequal.
     */
    private boolean equalStrings(String a, String b) {
        return a.equals(b);
    }

    /**
     * Re-reads the transform from the material rather than using transformInfo. Each copy gets a
     * suffix such as "#sym##" from getTransformedTag.
     */
    public final String[] getCompositeTags() {
        return transformStack(this.material, this.getCompositeNames(), (v, ti) -> {
            return getTransformedTag(v, ti, true);
        }, 1);
    }

    /**
     * The identity function leaves the copied default scale values unchanged; only the array
     * length follows the transform.
     */
    public final String[] getThicknessScale() {
        return transformStack(this.material, this.getThicknessScaleDefaults(), (v, ti) -> {
            return v;
        }, 1);
    }

    protected String[] getThicknessScaleDefaults() {
        return new String[]{LayeredShellPropID.THICKNESS_SCALE.getDefault()};
    }

    /**
     * For dim 1 this is the layer count after the transform. For dim 0 it is that count plus one,
     * because interfaces bound every layer from below and above, so 3 layers give 4 interfaces.
     * With no layers, dim 0 gives 0. dim -2 always gives 1, and any other value throws.
     */
    public int size(int dim) {
        if(dim == -2) {
            return 1;
        } else {
            String[] len = this.getLayerNames();
            int size;
            if(dim == 1) {
                size = this.transformInfo.getSize(len.length, dim);
                return size;
            } else if(dim == 0) {
                if(len.length == 0) {
                    size = 0;
                } else {
                    size = this.transformInfo.getSize(len.length, 1);
                    ++size;
                }

                return size;
            } else {
                throw new RuntimeException("Incorect parameter");
            }
        }
    }

    /**
     * For dim 0 with layers [a,b,c], the interface tags are built as [a, a-b, b-c, c]: the outer
     * ones take the adjacent layer's name and the inner ones join their two neighbours. The result
     * is then expanded with layerPos 0.
     */
    public String[] getLayerTags(int dim) {
        if(dim == -2) {
            return new String[]{"offLayer"};
        } else {
            String[] layers = this.getLayerNames();
            if(dim == 1) {
                return transformStack(layers, this.transformInfo, (v, ti) -> {
                    return getTransformedTag(v, ti, true);
                }, dim);
            } else if(dim == 0) {
                int n = layers.length;
                if(n > 0) {
                    String[] s = new String[n + 1];
                    s[0] = layers[0];

                    int i;
                    for(i = 1; i < n; ++i) {
                        s[i] = (new StringBuilder(String.valueOf(layers[i - 1]))).append("-").append(layers[i]).toString();
                    }

                    // When the loop exits, i equals n, so this fills the last slot with the top
                    // layer's name.
                    s[i] = layers[i - 1];
                    return transformStack(s, this.transformInfo, (v, ti) -> {
                        return getTransformedTag(v, ti, true);
                    }, dim);
                } else {
                    return new String[0];
                }
            } else {
                throw new RuntimeException("Incorect parameter");
            }
        }
    }

    /**
     * Uses the base names rather than the layer names and adds readable suffixes to the copies.
     */
    public String[] getLayerLabels() {
        return transformStack(this.getBaseNames(), this.transformInfo, LayeredShellData::getTransformedLabel, 1);
    }

    /**
     * Repeated copies are numbered from getCurrentPos()+1, so position 1 produces " (rep2)".
     * Originals (type none) keep the bare tag.
     */
    public static String getTransformedLabel(String tag, TransformedInfo ti) {
        switch(ti.getType()) {
            case symmetry:
                return tag.concat(" (sym)");
            case antisymmetry:
                return tag.concat(" (asym)");
            case repeated:
                return tag.concat(" (rep").concat(Integer.toString(ti.getCurrentPos() + 1)).concat(")");
            default:
                return tag;
        }
    }

    /**
     * needEnd appends "##", so a symmetric copy of "ply" becomes "ply#sym##". getStackPositions
     * relies on everything after the first '#' to tell originals apart from copies.
     */
    public static String getTransformedTag(String tag, TransformedInfo ti, boolean needEnd) {
        String end = needEnd?"##":"";
        switch(ti.getType()) {
            case symmetry:
                return tag.concat("#sym").concat(end);
            case antisymmetry:
                return tag.concat("#asym").concat(end);
            case repeated:
                return tag.concat("#rep").concat(Integer.toString(ti.getCurrentPos() + 1)).concat(end);
            default:
                return tag;
        }
    }

    /**
     * dim -1 concatenates the raw layer and interface arrays without applying the transform. Dims
     * 1 and 0 are expanded like the matching tags, and dim -2 gives only the shell's own material
     * name.
     */
    public String[] getMaterials(int dim) {
        if(dim == -1) {
            return ArrayUtil.concat(new String[][]{this.getLayerMaterials(), this.getInterfaceMaterials()});
        } else if(dim == 1) {
            return transformStack(this.getLayerMaterials(), this.transformInfo, (v, ti) -> {
                return v;
            }, 1);
        } else if(dim == 0) {
            return transformStack(this.getInterfaceMaterials(), this.transformInfo, (v, ti) -> {
                return v;
            }, 0);
        } else if(dim == -2) {
            return new String[]{this.getMaterialName()};
        } else {
            throw new RuntimeException("Internal error");
        }
    }

    public int[] getStackIdx() {
        return getStackIndex(this.getStackIndices(), this.transformInfo);
    }

    /**
     * diff is the span of the index values (max − min + 1). Each repeated copy is shifted by
     * currentPos*diff so copies do not reuse indices. For example, [1,2,2] gives diff 2, and a
     * copy applied while getCurrentPos() is 1 becomes [3,4,4]. Mirrored copies keep their original
     * indices.
     */
    public static int[] getStackIndex(int[] tmp, TransformedInfo ti) {
        int b = ArrayUtil.max(tmp);
        int c = ArrayUtil.min(tmp);
        int diff = b - (c - 1);
        Integer[] res = transformStack(ArrayUtil.boxInts(tmp), ti, (n, t) -> {
            return t.getType() == LayeredShellData.TRANSFORM_TYPE.repeated?Integer.valueOf(n.intValue() + t.getCurrentPos() * diff):n;
        }, 1);
        return ArrayUtil.unboxInts(res);
    }

    public String[] getStackLabels() {
        return transformStack(this.getStackNames(), this.transformInfo, (n, t) -> {
            return getTransformedLabel(n, t);
        }, 1);
    }

    /**
     * Returns getStackSize() entries, all TransformedInfo.none, rather than per-stack transforms.
     */
    public TransformedInfo[] getStackTransformInfo() {
        int sz = this.getStackSize();
        TransformedInfo[] tmp = new TransformedInfo[sz];

        for(int i = 0; i < sz; ++i) {
            tmp[i] = TransformedInfo.none;
        }

        return tmp;
    }

    /**
     * Antisymmetric copies are negated by wrapping the angle as "-(v)". Symmetric and repeated
     * copies keep the angle unchanged.
     */
    public String[] getRotations() {
        return transformStack(getRotations(this.material, this.getRotationExprs()), this.transformInfo, (v, ti) -> {
            return ti.getType() == LayeredShellData.TRANSFORM_TYPE.antisymmetry?"-(" + v + ")":v;
        }, 1);
    }

    /**
     * A numeric literal is parsed directly. Anything else is evaluated through the parameter
     * database, with a converter that forces the "rotate_angle" quantity into degrees. The
     * expression must evaluate to exactly one value, or an FlException naming it is thrown.
     * Numeric results are scaled by coeffSI, the converter's SI factor for "deg", so "45" becomes
     * 45*coeffSI as a string.
     */
    public static String[] getRotations(Material mat, String[] rotationExprs) {
        IParamDatabase pdb = mat.getModel().getParamDatabase();
        IUnitConverter converter = new ForcedUnitConverter(mat.getModel(), null, "rotate_angle", "deg");
        double coeffSI = converter.getSIFactor("deg");
        String[] res = new String[rotationExprs.length];

        for(int i = 0; i < rotationExprs.length; ++i) {
            double da = 0.0D;
            String str = null;
            if(ParseUtil.isNumeric(rotationExprs[i])) {
                da = ParseUtil.evalDouble(rotationExprs[i]);
            } else {
                NativeConstants.ParamValue[] pars = pdb.evaluate((String)null, rotationExprs[i], converter, mat.scopeDot());
                if(pars == null || pars.length != 1) {
                    FlException fe = new FlException("Expression_does_not_evaluate_to_a_scalar");
                    fe.addParameterPair("Expression", rotationExprs[i]);
                    throw fe;
                }

                if(pars[0].symbolic == null) {
                    da = pars[0].doubleValue();
                } else {
                    str = pars[0].symbolic.toString();
                }
            }

            // A symbolic result is kept as its expression text and is not scaled.
            res[i] = str == null?Double.toString(da * coeffSI):str;
        }

        return res;
    }

    public String[] getNumElem() {
        return transformStack(this.getNumElemExprs(), this.transformInfo, (v, ti) -> {
            return v;
        }, 1);
    }

    /**
     * Picks entity numbers in the range first..last by type, where the range defaults to
     * 1..size(dim). A selection of the same dimension narrows the range to its first and last
     * entities. A lower-dimensional selection is replaced by its adjacent entities. A
     * higher-dimensional one goes through a temporary selection. For example, with no input and
     * size 4: "top" gives [4], "bottom" gives [1], and "exterior" gives [1,4].
     */
    public int[] layerEntities(String type, int dim, SimpleSelection input) {
        int first = 1;
        int last = this.size(dim);
        if(input != null) {
            int[] inent;
            int inputDim = input.getDim();
            if(inputDim > dim) {
                Model help = input.getModel();

                try {
                    // History is switched off so the temporary selection is not recorded. The
                    // finally block switches it back on even if the selection throws.
                    help.hist().disable();
                    Selection a = help.createSelection();
                    // True only for the DomainType EXTERIOR and INTERIOR values, whose entities
                    // are returned as they are. For any other type both kinds are requested, and
                    // the result only narrows first and last for the switch below.
                    boolean singleSelection = !DomainType.EXTERIOR.getValue().equals(type) && !DomainType.INTERIOR.getValue().equals(type)?false:true;
                    String[] seltype = singleSelection?new String[]{type}:new String[]{DomainType.EXTERIOR.getValue(), DomainType.INTERIOR.getValue()};
                    a.geom(input.geom(), inputDim, dim, seltype).set(input.entities(inputDim));
                    inent = a.entities(dim);
                    if(singleSelection) {
                        return inent;
                    }
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from the geometry selection is rethrown as
                    // PhysicsAPIException with the same message.
                    throw new PhysicsAPIException(e.getMessage(), e);
                } finally {
                    help.hist().enable();
                }
            } else if(inputDim == dim) {
                inent = input.entities(dim);
            } else {
                inent = input.adjSel(dim, false).entities(dim);
            }

            // An empty result keeps the default range 1..size(dim).
            if(inent.length > 0) {
                first = inent[0];
                last = inent[inent.length - 1];
            }
        }

        switch(type) {
            case "all":
                return ArrayUtil.range(first, 1, last);
            case "top":
                return last < first?new int[0]:new int[]{last};
            case "bottom":
                return last < first?new int[0]:new int[]{first};
            case "masterslave":
            case "extgeom":
            case "exterior":
                // Tests last rather than the count, so a single entity yields it twice ({first,
                // first}), and a range ending at 0 yields nothing.
                return last >= 2?new int[]{first, last}:(last == 1?new int[]{first, first}:new int[0]);
            case "interior":
                // Drops the outer entities only when last is above 2; for smaller stacks every
                // entity in the range is returned.
                if(last == 0) {
                    return new int[0];
                }

                if(last <= 2) {
                    return ArrayUtil.range(first, 1, last);
                }

                return ArrayUtil.range(first + 1, 1, last - 1);
            default:
                return new int[0];
        }
    }

    /**
     * rdim -1 asks for every entity, with one extra when an attach point is inserted (never, in
     * this base class). Otherwise both branches return {rdim}, because entities2 ignores dim.
     */
    public int[] entities(int rdim, int dim) {
        if(rdim == -1) {
            return ArrayUtil.range(1, 1, this.isAttachPointInserted()?this.size(dim) + 1:this.size(dim));
        } else {
            return this.midplane != null?this.midplane.entities2(rdim, dim):new int[]{rdim};
        }
    }

    /**
     * Positions come from the expanded thickness expressions, so there is one more position than
     * there are expanded layers.
     */
    public String[] getPositions() {
        return getPositionFromThickness(this.getThickness(), false);
    }

    /**
     * Counts distinct composite names, not array entries, so repeated names form one stack before
     * the transform is applied.
     */
    public int getStackSize() {
        int cls = (int)Stream.of(this.getCompositeNames()).distinct().count();
        return this.transformInfo.getSize(cls, 1);
    }

    /**
     * Keeps the first and last positions, plus each inner position where consecutive layer tags
     * differ after everything up to the first '#' is stripped. Original tags without '#' are
     * compared whole. For example, stripped tags [a,b,b] keep pos[0], pos[1] and pos[3].
     */
    public String[] getStackPositions() {
        String[] pos = this.getPositions();
        String[] tm = this.getLayerTags(1);

        // Writes into the array returned by getLayerTags(1). With no transform, that array is the
        // one returned by getLayerNames().
        for(int i = 0; i < tm.length; ++i) {
            tm[i] = tm[i].substring(tm[i].indexOf("#") + 1);
        }

        List<String> list = new ArrayList<>();
        list.add(pos[0]);

        for(int i = 0; i < tm.length - 1; ++i) {
            if(!tm[i].equals(tm[i + 1])) {
                list.add(pos[i + 1]);
            }
        }

        list.add(pos[pos.length - 1]);
        return list.toArray(new String[list.size()]);
    }

    /**
     * Numeric counterpart of getThickness; the values are boxed only so the generic transformStack
     * can be used.
     */
    public double[] evaluatethickness() {
        return ArrayUtil.unboxDoubles(transformStack(ArrayUtil.boxDoubles(this.getThicknessValues()), this.transformInfo, (v, ti) -> {
            return v;
        }, 1));
    }

    public String[] getThickness() {
        return transformStack(this.getThicknessExprs(), this.transformInfo, (v, ti) -> {
            return v;
        }, 1);
    }

    /**
     * The total is the last position. The evaluate mode sums the numeric thicknesses, giving a
     * string such as "3.5". With no layers only one position exists, and "0" is returned.
     */
    public String thicknessTotal(boolean evaluate) {
        String[] positions = evaluate?getPositionFromThickness(this.evaluatethickness()):this.getPositions();
        if(positions.length > 1) {
            return positions[positions.length - 1];
        } else {
            return "0";
        }
    }

    public String[] getInterfaceLabels() {
        return transformStack(this.getInterfaceNames(), this.transformInfo, (n, t) -> {
            return getTransformedLabel(n, t);
        }, 0);
    }

    /**
     * The four midplane accessors return zero (as a number, "0" or "0.0") when midplane is null.
     */
    public double attachPoint() {
        return this.midplane != null?this.midplane.attachPoint2(this):0.0D;
    }

    public String attachPosition() {
        return this.midplane != null?this.midplane.attachPosition2(this):"0";
    }

    public String midplaneOffset() {
        return this.midplane != null?String.valueOf(this.midplane.midplaneOffsetValue2(this)):"0.0";
    }

    public double midplaneOffsetValue() {
        return this.midplane != null?this.midplane.midplaneOffsetValue2(this):0.0D;
    }

    /**
     * Base stacks never insert an attach point. An override returning true makes entities(-1, dim)
     * include one extra entity.
     */
    public boolean isAttachPointInserted() {
        return false;
    }

    /**
     * Double.MAX_VALUE is the marker for an expression that does not give exactly one numeric
     * value. A symbolic result also returns it.
     */
    public static double getDoubleValue(String expr, ModelEntity entity) {
        IParamDatabase pdb = entity.getModel().paramDatabase();
        NativeConstants.ParamValue[] pars = pdb.evaluate((String)null, expr, entity.getConverter(), entity.scopeDot());
        if(pars.length == 1) {
            return pars[0].numeric == null?Double.MAX_VALUE:pars[0].doubleValue();
        } else {
            return Double.MAX_VALUE;
        }
    }

    /**
     * Evaluates with the model's converter. When that converter handles several unit systems and
     * the expression's own unit (from the entity's converter) differs from the model's length
     * unit, the value is converted into the expression's unit. Non-scalar or non-numeric entries
     * become Double.MAX_VALUE.
     */
    public static double[] getDoubleValue(String[] exprs, ModelEntity entity) {
        IParamDatabase pdb = entity.getModel().paramDatabase();
        double[] res = new double[exprs.length];

        for(int i = 0; i < exprs.length; ++i) {
            IUnitConverter conv = entity.getModel().getConverter();
            NativeConstants.ParamValue[] pars = pdb.evaluate((String)null, exprs[i], conv, entity.scopeDot());
            if(pars.length == 1) {
                if(pars[0].numeric == null) {
                    res[i] = Double.MAX_VALUE;
                } else {
                    if(conv.handlesSeveralSystems()) {
                        IUnitConverter converter = entity.getConverter();
                        String unit = converter.getUnitExpr(exprs[i], 1);
                        if(converter.useUnitSystems() && conv.useUnitSystems() && unit != null && !unit.equals(conv.toString(PhysicalQuantityID.LENGTH.fieldName()))) {
                            res[i] = conv.convertToUnit(pars[0].doubleValue(), unit);
                            continue;
                        }
                    }

                    res[i] = pars[0].doubleValue();
                }
            } else {
                res[i] = Double.MAX_VALUE;
            }
        }

        return res;
    }

    /**
     * A feature, a multiphysics coupling or a property counts when its definition reports a
     * layered material. A Physics node counts when any of its properties does.
     */
    public static boolean isLayeredMaterialEntity(PrimitiveModelEntity dro) {
        if(dro instanceof PhysicsFeature && ((PhysicsFeature)dro).getApplfeature().isLayeredMaterialFeature((PhysicsFeature)dro, null)) {
            return true;
        } else if(dro instanceof MultiphysicsCoupling && ((MultiphysicsCoupling)dro).getMultiphysicsCoupling().isLayeredMaterialFeature((MultiphysicsCoupling)dro)) {
            return true;
        } else {
            if(dro instanceof Physics) {
                if(getLayeredProperty((Physics)dro) != null) {
                    return true;
                }
            } else if(dro instanceof PhysicsProp && ((PhysicsProp)dro).getProp().isLayeredMaterialApplProp((PhysicsProp)dro)) {
                return true;
            }

            return false;
        }
    }

    /**
     * Returns the first property whose definition reports a layered material property, or null
     * when none does.
     */
    public static ParameterEntity getLayeredProperty(Physics phys) {
        Iterator iterator = phys.prop().iterator();

        PhysicsProp prop;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            prop = (PhysicsProp)iterator.next();
        } while(!prop.getProp().isLayeredMaterialApplProp(null));

        return (ParameterEntity)prop;
    }

    /**
     * Reads the "transform", "mirror", "merge" and "repeated" properties. Unknown enum names make
     * valueOf throw IllegalArgumentException. The repeat count is at least 1 and stays 1 when the
     * "repeated" value reports an array error. Without a "transform" property, the stack is
     * untransformed.
     */
    public static TransformedInfo getTransformInfo(Material mat) {
        if(mat.hasPropValue("transform")) {
            LayeredShellData.TRANSFORM_TYPE ttype = LayeredShellData.TRANSFORM_TYPE.valueOf(mat.getString("transform"));
            LayeredShellData.TRANSFORM_POS tpos = LayeredShellData.TRANSFORM_POS.valueOf(mat.getString("mirror"));
            int count = 1;
            if(mat.getPropValueInternal("repeated").getArrayErrorValue() == null) {
                count = Math.max(1, mat.getInt("repeated"));
            }

            return new TransformedInfo(ttype, tpos, mat.getBoolean("merge"), count);
        } else {
            return TransformedInfo.none;
        }
    }

    public String[] getErrorMessage() {
        return this.getErrorMessages();
    }

    /**
     * The base class reports no errors by returning null, not an empty array, so callers of
     * getErrorMessage must handle null.
     */
    protected String[] getErrorMessages() {
        return null;
    }

    /**
     * Each dot-separated part adds a "/MaterialList/" level, so "a.b" is looked up as
     * "/MaterialList/a/MaterialList/b". A non-material entity or a missing one gives null.
     */
    public static Material findMaterial(Model model, String name) {
        String path = "";
        String[] parts;
        int count = (parts = FlStringUtil.split(name, '.', false)).length;

        for(int i = 0; i < count; ++i) {
            String s = parts[i];
            path = (new StringBuilder(String.valueOf(path))).append("/MaterialList/").append(s).toString();
        }

        ModelEntity entity = ModelEntityUtil.findEntity(model, path);
        return entity instanceof Material?(Material)entity:null;
    }

    /**
     * Builds a dotted tag from the short entity path by replacing every "/" with ".".
     */
    public static String getMatTag(Material mat) {
        return ModelEntityUtil.getShortEntityPath(mat, false).replace("/", ".");
    }

    /**
     * Re-reads the transform from the material on every call.
     */
    public static <T> T[] transformStack(Material mat, T[] prop, BiFunction<T, TransformedInfo, T> fun, int layerPos) {
        return transformStack(prop, getTransformInfo(mat), fun, layerPos);
    }

    // Expands the stack by mirroring or repeating it; layerPos is 1 for layers and 0 for interfaces
    public static <T> T[] transformStack(T[] prop, TransformedInfo ti, BiFunction<T, TransformedInfo, T> fun, int layerPos) {
        // With no transform, the input array itself is returned, so any writes into the result
        // land in the caller's array.
        if(ti.getType() == LayeredShellData.TRANSFORM_TYPE.none) {
            return prop;
        } else {
            // The result array uses prop's runtime component type, so the (T[]) casts below hold.
            // Its length comes from ti.getSize(n, layerPos).
            Class cls = prop.getClass().getComponentType();
            int n = prop.length;
            Object[] res = ((Object[])Array.newInstance(cls, ti.getSize(n, layerPos)));
            switch(ti.getType()) {
                // The originals come first, and each iterator step appends one transformed copy.
                // For interfaces (layerPos 0), each copy skips its first entry, because that
                // interface coincides with the previous copy's top. So layers [a,b] with one copy
                // give [a,b,a',b'], and interfaces [i0,i1,i2] give [i0,i1,i2,i1',i2'].
                case repeated: {
                    int ps = 0;

                    for(int j = 0; j < n; ++j) {
                        res[ps++] = prop[j];
                    }

                    Iterator iterator = ti.getIterator();

                    while(iterator.hasNext()) {
                        iterator.next();

                        // Copies n entries for layers and n-1 for interfaces; the index is offset
                        // to match the skipped first interface.
                        for(int j = 0; j < n - (1 - layerPos); ++j) {
                            res[ps++] = fun.apply(prop[j + (1 - layerPos)], ti);
                        }
                    }

                    return (T[]) res;
                }
                case symmetry:
                case antisymmetry:
                    switch(ti.pos) {
                        // The mirror goes below the originals, which move up by count. Layers
                        // [a,b,c] give [c',b',a',a,b,c], or [c',b',a,b,c] when merging, which
                        // drops the duplicate of a. For interfaces, count starts at n-1, so the
                        // bottom interface is shared.
                        case bottom: {
                            int count = n - (1 - layerPos);
                            if(ti.mergeLayers) {
                                --count;
                            }

                            for(int j = 0; j < n; ++j) {
                                res[j + count] = prop[j];
                            }

                            for(int j = 0; j < count; ++j) {
                                // Reading prop from the end places the mirror back to back with
                                // the original stack.
                                res[j] = fun.apply(prop[n - j - 1], ti);
                            }

                            break;
                        }
                        // The originals stay in place and the mirror is appended above them. count
                        // is how many top entries are not duplicated. Layers [a,b,c] give
                        // [a,b,c,c',b',a'], or [a,b,c,b',a'] when merging. For interfaces, one is
                        // skipped so the top interface is shared.
                        case top: {
                            int count = 1 - layerPos;
                            if(ti.mergeLayers) {
                                ++count;
                            }

                            for(int j = 0; j < n; ++j) {
                                res[j] = prop[j];
                            }

                            for(int j = 0; j < n - count; ++j) {
                                res[j + n] = fun.apply(prop[n - j - (count + 1)], ti);
                            }

                            break;
                        }
                        default:
                            break;
                    }

                    return (T[]) res;
                default:
                    return prop;
            }
        }
    }

    /**
     * pos[i] joins pos[i-1] and thick[i-1] with "+". The expressions are simplified when asked, or
     * once there are more than 50 positions, which keeps long stacks from building very long
     * nested sums. An empty input gives ["0"].
     */
    public static String[] getPositionFromThickness(String[] thick, boolean simplify) {
        String[] pos = new String[thick.length + 1];
        pos[0] = "0";
        if(thick.length > 0) {
            pos[1] = thick[0];

            for(int i = 2; i < pos.length; ++i) {
                pos[i] = mergeExpressions("+", new String[]{pos[i - 1], thick[i - 1]});
                if(simplify || pos.length > 50) {
                    pos[i] = ExpressionUtil.simplify(pos[i]);
                }
            }

            return pos;
        } else {
            return pos;
        }
    }

    /**
     * Numeric running sum, so [1.0, 2.5] gives ["0.0","1.0","3.5"]. pos[0] prints as "0.0" here,
     * while the string version uses "0".
     */
    public static String[] getPositionFromThickness(double[] thick) {
        double[] ret = new double[thick.length + 1];
        ret[0] = 0.0D;

        for(int i = 1; i < ret.length; ++i) {
            ret[i] = ret[i - 1] + thick[i - 1];
        }

        return DoubleStream.of(ret).boxed().map(String::valueOf).toArray(String[]:: new);
    }

    /**
     * Null and empty parts are skipped, and the operator goes only between the parts that are
     * kept. Parts classified as composite are wrapped in parentheses so precedence survives the
     * join. If every part is empty, the result is "".
     */
    public static String mergeExpressions(String oper, String... expr) {
        StringBuffer sb = new StringBuffer();
        String[] parts = expr;
        int count = expr.length;

        for(int i = 0; i < count; ++i) {
            String s = parts[i];
            if(s != null && !s.isEmpty()) {
                FlStringUtil.ExpressionPart ntype = FlStringUtil.getExpressionPart(s, true);
                if(sb.length() != 0) {
                    sb.append(oper);
                }

                if(ntype == FlStringUtil.ExpressionPart.COMPOSITE) {
                    sb.append("(").append(s).append(")");
                } else {
                    sb.append(s);
                }
            }
        }

        return sb.toString();
    }

    /**
     * After the transpose, row i holds the i-th element of every input array, and ret[i] merges
     * them. argv is reused for each row, which is fine because it is consumed immediately.
     */
    public static String[] mergeExpressions(String type, String[]... expr) {
        String[] argv = new String[expr.length];
        String[][] tm = ArrayUtil.transpose(expr);
        String[] ret = new String[tm.length];

        for(int i = 0; i < tm.length; ++i) {
            for(int j = 0; j < expr.length; ++j) {
                argv[j] = tm[i][j];
            }

            ret[i] = mergeExpressions(type, argv);
        }

        return ret;
    }

    /**
     * The side of the original stack on which transformStack places a mirrored copy.
     */
    public static enum TRANSFORM_POS {
        bottom,
        top;

        private TRANSFORM_POS() {
        }
    }

    public static enum TRANSFORM_TYPE {
        none,
        symmetry,
        antisymmetry,
        repeated;

        private TRANSFORM_TYPE() {
        }
    }

    // Attach point index and relative midplane offset read from the material's "middlePlane" setting
    private static class MidplaneOffset {
        /**
         * A possibly fractional interface index between 0 and sz-1.
         */
        private double attachIndex;
        /**
         * -1 for top, 0 for middle, 1 for bottom, or a user value that is not clamped.
         */
        private double offsetFraction;

        /**
         * sz is the interface count. A missing "middlePlane" property or a NumberFormatException
         * falls back to index 1 and offset 0. Other exceptions propagate to the outer constructor,
         * which then leaves midplane null.
         */
        public MidplaneOffset(Material mat, int sz) {
            if(sz == 0) {
                this.attachIndex = 0.0D;
                this.offsetFraction = 0.0D;
            } else if(mat.hasPropValue("middlePlane")) {
                try {
                    String plane = mat.getString("middlePlane");
                    switch(plane) {
                        case "bottom":
                            this.offsetFraction = 1.0D;
                            break;
                        case "middle":
                            this.offsetFraction = 0.0D;
                            break;
                        case "userDef":
                            // A non-numeric user offset yields Double.MAX_VALUE from
                            // getDoubleValue, which the clamp below turns into index sz-1.
                            this.offsetFraction = LayeredShellData.getDoubleValue(mat.getString("offset"), mat);
                            break;
                        case "top":
                            this.offsetFraction = -1.0D;
                            break;
                        default:
                            // Sets the fields, but attachIndex is then recomputed below from
                            // offset 0, giving the middle index (sz-1)*0.5 rather than 1.
                            this.setDefaults();
                    }

                    // Maps offsetFraction from -1..1 onto the interface range; e.g. with 4
                    // interfaces (sz 4), bottom (1.0) gives 3 and middle gives 1.5.
                    this.attachIndex = (this.offsetFraction + 1.0D) * (double)(sz - 1) * 0.5D;
                    // Clamps user-defined offsets outside -1..1. For example, an offset of 2 with
                    // sz 4 gives 4.5, which is clamped to 3.
                    if(this.attachIndex < 0.0D) {
                        this.attachIndex = 0.0D;
                    }

                    if(this.attachIndex > (double)(sz - 1)) {
                        this.attachIndex = (double)(sz - 1);
                    }
                } catch (NumberFormatException e) {
                    this.setDefaults();
                }
            } else {
                this.setDefaults();
            }

        }

        private void setDefaults() {
            this.attachIndex = 1.0D;
            this.offsetFraction = 0.0D;
        }

        /**
         * Ignores dim and returns the requested entity.
         */
        public int[] entities2(int rdim, int dim) {
            return new int[]{rdim};
        }

        public double attachPoint2(LayeredShellData self) {
            return this.attachIndex;
        }

        /**
         * Evaluates half the total thickness times (1 + offset). With a total of 2.0, bottom (1)
         * gives 2.0, middle gives 1.0 and top gives 0.0. If the evaluation throws FlException, the
         * unevaluated expression text is returned instead.
         */
        public String attachPosition2(LayeredShellData self) {
            String p = "(" + self.thicknessTotal(true) + ")*0.5";
            String ret = "(" + p + ")+(" + p + ")*(" + this.midplaneOffsetValue2(self) + ")";

            try {
                ret = Double.toString(ParseUtil.evalDouble(ret));
            } catch (FlException e) {
            }

            return ret;
        }

        public double midplaneOffsetValue2(LayeredShellData self) {
            return this.offsetFraction;
        }
    }
}
