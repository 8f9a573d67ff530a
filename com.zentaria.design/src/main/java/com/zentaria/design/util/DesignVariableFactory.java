/*
 * Builds the Variable for a design-defined variable and fills the descriptions of its components.
 * createVariable picks an evaluation frame from the feature's custom size. It then chooses how
 * entries and frames are laid out from the element-inverse operation or from the first active
 * component setting. The CUSTOM and COMPONENT cases also write per-entry descriptions into the
 * VariableInfo it is given. getComponentSizeCode turns the feature's parameter level and size into
 * a code (0 scalar or boolean, 1 vector, 2 matrix, 4 custom, -1 unsupported). createVariable, the
 * component-size listener and the description provider all use that code.
 */
package com.zentaria.design.util;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FrameUtil;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.ExpressionEvaluator;
import com.zentaria.applapi.variables.VariableProvider;
import com.zentaria.design.DesignVariableData;
import com.zentaria.design.PhysicsVariableBuilder;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.model.applapi.IApplDescriptionProvider;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.classes.IndexCombinations;
import com.zentaria.util.methods.IntArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds Variable objects for design-defined variables, choosing frames, component names and
 * descriptions from the feature's component settings.
 */
public class DesignVariableFactory {

    /**
     * Matches a '#', one or more of the digits 1 to 3 taken reluctantly, then a closing '#', as in
     * "#2#"; "#12#" also matches, but createVariable reads only the first digit.
     */
    public static final Pattern coordPattern = Pattern.compile("[#][1-3]+?[#]");
    /**
     * Matches a '#', a letter, any word characters or dots, then '#', as in "#i#" or "#a.b#";
     * applyDescriptions treats the one-letter forms i, j, m and n as index placeholders and every
     * other match as an expression.
     */
    public static final Pattern namePattern = Pattern.compile("[#][a-zA-Z][\\w\\.]*[#]");

    /**
     * When a property is activated, stores a component-size value derived from the code of the
     * owning feature in its first component-setting subfeature that defines COMPONENT_SIZE.
     */
    public static class ComponentSizeUpdater implements PropertyActivationListener {
        private final PropFeature feature;

        public ComponentSizeUpdater(PropFeature feature) {
            this.feature = feature;
        }
        public void activate(Property prop) {
            for (PropFeature propFeat : feature.getFeature()) {
                // Subfeatures that are not component settings, or that lack a COMPONENT_SIZE
                // property, are skipped without being changed.
                if (!(OperationID.COMPONENT_SETTING.matches(propFeat))
                        || !PropFeatureUtil.hasPropertyDefined(propFeat, PropertyID.COMPONENT_SIZE.getName())) {
                    continue;
                }

                // The code comes from the outer feature, not from propFeat, because size and
                // parameter level are properties of the parent.
                int compSize = getComponentSizeCode(this.feature);
                if (compSize < 0) {
                    propFeat.set(PropertyID.COMPONENT_SIZE.getName(),
                            PropValues.VariableComponentTypes.NOT_SUPPORTED.getValue());
                } else if (compSize == 0) {
                    propFeat.set(PropertyID.COMPONENT_SIZE.getName(),
                            PropValues.VariableComponentTypes.SCALAR.getValue());
                } else if (compSize == 1) {
                    propFeat.set(PropertyID.COMPONENT_SIZE.getName(),
                            PropValues.VariableComponentTypes.VECTOR.getValue());
                } else if (compSize == 2) {
                    propFeat.set(PropertyID.COMPONENT_SIZE.getName(),
                            PropValues.VariableComponentTypes.MATRIX.getValue());
                } else if (compSize == 4) {
                    propFeat.set(PropertyID.COMPONENT_SIZE.getName(),
                            PropValues.VariableComponentTypes.CUSTOM.getValue());
                } else {
                    throw new RuntimeException("Internal design error.");
                }
                // Returning here means only the first qualifying subfeature is updated, even if
                // several exist.
                return;
            }
        }
    }

    /**
     * For a SINGLE level the SIZE property decides the code. For a DOUBLE level the OUTER_SIZE
     * property decides it, but only when the inner size is boolean or scalar; any other inner size
     * gives -1. Example: DOUBLE with inner SCALAR and outer VECTOR gives 1, while DOUBLE with
     * inner VECTOR gives -1.
     */
    public static int getComponentSizeCode(PropFeature feat) {
        PropValues.ParameterSize actualSize;
        PropValues.ParameterLevel parameterLevel = DesignParameterUtil.getParameterLevel(feat);
        switch (parameterLevel) {
            case SINGLE:
                actualSize = PropValues.ParameterSize.fromValue(feat.getString(PropertyID.SIZE.getName()));
                break;
            case DOUBLE:
                PropValues.ParameterSize innerSize =
                        PropValues.ParameterSize.fromValue(feat.getString(PropertyID.INNER_SIZE
                                .getName()));
                switch (innerSize) {
                    case BOOLEAN:
                    case SCALAR:
                        actualSize =
                                PropValues.ParameterSize.fromValue(feat.getString(PropertyID.OUTER_SIZE
                                        .getName()));
                        break;
                    case VECTOR:
                    case MATRIX:
                    case SIZABLE:
                    case CUSTOM:
                    default:
                        return -1;
                }
                break;
            default:
                throw new RuntimeException("Internal design error.");
        }
        // Boolean and scalar share code 0, a sizable size is treated as unsupported (-1), and code
        // 3 is never produced.
        switch (actualSize) {
            case BOOLEAN:
            case SCALAR:
                return 0;
            case VECTOR:
                return 1;
            case MATRIX:
                return 2;
            case CUSTOM:
                return 4;
            case SIZABLE:
                return -1;
            default:
                throw new RuntimeException("Internal design error.");
        }
    }

    /**
     * Returns a Variable shaped for the feature in data. Only the CUSTOM and COMPONENT component
     * types write into info, and only the element-inverse case may add a suffix to scope.
     */
    public static Variable createVariable(Appl2Model model,
                                              SpaceDim frame,
                                              DesignVariableData data,
                                              VariableInfo info,
                                              VariableScope scope,
                                              String varName) {
        //Evaluate custom dimensions.
        SpaceDim evalFrame = frame;
        // For a CUSTOM size the frame is kept only when every dimension is 1 or 3 and at least one
        // is 3. Example: {3,1} keeps the frame, while {2,3} and {1,1} flatten it to one dimension
        // whose size is the product of data.size().
        PropFeature usefeat = data.getFeature();
        if (usefeat.hasProperty(PropertyID.SIZE.getName())
                && PropValues.VariableSize.CUSTOM.getValue().equals(
                        usefeat.getString(PropertyID.SIZE.getName()))) {
            int[] dims = DesignParameterUtil.getDims2(usefeat);
            int n = 0;
            for (int i : dims) {
                if (i == 3) {
                    n++;
                } else if (i != 1) {
                    n = 0;
                    break;
                }
            }
            //no dimension of size 3, or a dimension other than 1 and 3
            if (n == 0) {
                evalFrame = new SpaceDim(ArrayUtil.product(data.size()));
            }
        }

        //Element inverse
        if (OperationID.ELEMENT_INV.matches(usefeat)) {
            // The suffix "_" plus the trimmed VAR_SUFFIX value is added to scope before the
            // Variable is constructed with that scope.
            if (usefeat.getBoolean(PropertyID.VAR_USE_SUFFIX.getName())) {
                String testsuffix = usefeat.getString(PropertyID.VAR_SUFFIX.getName()).trim();
                scope.addSuffix('_' + testsuffix);
            }
            Variable result =
                    new Variable(new SpaceDim(evalFrame.getNSDims()),
                            scope, varName, data.size());
            //Fill in geop frames
            SpaceDim[] fs = result.getFrames();
            Arrays.fill(fs, evalFrame);
            result.setFrames(fs);
            return result;
        }
        //Component settings
        List<PropFeature> compFeature = PropFeatureUtil.getActiveFeaturesOfType(usefeat,
                OperationID.COMPONENT_SETTING);
        // Without an active component setting the variable keeps evalFrame and varName; when
        // several are active, only the first is used.
        if (compFeature.size() == 0) {
            return new Variable(evalFrame, scope, varName, data.size());
        }
        PropFeature comps = compFeature.get(0);
        // Both the stored COMPONENT_SIZE value and a freshly computed code are checked, and either
        // one can fall back to a plain variable.
        if (PropValues.VariableComponentTypes.NOT_SUPPORTED.getValue().equals(
                comps.getString(PropertyID.COMPONENT_SIZE.getName()))) {
            return new Variable(evalFrame, scope, varName, data.size());
        }
        int compSize = getComponentSizeCode(usefeat);
        if (compSize < 0) {
            return new Variable(evalFrame, scope, varName, data.size());
        }

        // COORD keeps the plain layout. IND flattens the main frame to the entry count, as in the
        // element-inverse case. CUSTOM and COMPONENT also build names and descriptions.
        PropValues.VarCompSpecTypes ctype =
                PropValues.VarCompSpecTypes.fromValue(comps.getString(PropertyID.COMPONENT_TYPE
                        .getName()));
        switch (ctype) {
            case COORD:
                return new Variable(evalFrame, scope, varName, data.size());
            case IND:
                Variable result =
                        new Variable(new SpaceDim(ArrayUtil.product(data.size())),
                                scope, varName, data.size());
                //Fill in geop frames
                SpaceDim[] fs = result.getFrames();
                Arrays.fill(fs, evalFrame);
                result.setFrames(fs);
                return result;
            case CUSTOM:
                Variable customResult =
                        new Variable(evalFrame, scope, null, data.size());
                applyDescriptions(model, evalFrame, data, info, scope, customResult, comps,
                        compSize);
                return customResult;
            case COMPONENT:
                String[][] compNames = comps.getStringMatrix(PropertyID.COMPONENTS.getName());
                // Rows of COMPONENTS are transposed, so column 0 supplies the names and column 1
                // the descriptions; exactly the first three rows are used.
                String[] names = FlStringUtil.transpose(compNames)[0];
                // Each name may contain coordinate placeholders, which the provider resolves
                // against evalFrame before the names are given to the Variable.
                VariableProvider compConverter = new CoordinateVariableProvider(model, comps, evalFrame);
                for (int i = 0; i < 3; i++) {
                    names[i] = compConverter.evaluate(names[i]);
                }
                Variable compResult =
                        new Variable(evalFrame, scope, names);
                //Fill in geop frames
                SpaceDim[] frames = compResult.getFrames();
                Arrays.fill(frames, evalFrame);
                compResult.setFrames(frames);

                //override descriptions.
                String[] densc = FlStringUtil.transpose(compNames)[1];
                String[] transl = comps.getStringArray(PropertyID.COMPONENTS.getName() + "Localized");
                //detect if translated descriptions are connected properly
                boolean translated = transl.length == 3;
                // The localized array is used only when it has exactly three entries; otherwise
                // column 1 is used. Both are cloned before the entries are edited.
                String[] descriptions = translated ? transl.clone() : densc.clone();
                //substitute coordinate names for #1#, #2#, #3#
                Pattern p = coordPattern;
                // Matching always runs over the untranslated densc[i]. In translated mode each
                // coordinate is appended as "#x"; otherwise each match replaces the leftmost
                // remaining placeholder. Example with coordinates x, y, z: "Flux #2#" becomes
                // "Flux y", and a localized "T" becomes "T#y".
                String coordNames[] = evalFrame.getCoordNames();
                for (int i = 0; i < 3; i++) {
                    Matcher m = p.matcher(densc[i]);
                    //should be only one coordinate per line, but users do weird things..
                    while (m.find()) {
                        String match = m.group();
                        switch (match.charAt(1)) {
                            case '1':
                            case '2':
                            case '3':
                                // The digit is one-based, so '1' selects coordNames[0].
                                String coord = coordNames[Integer.valueOf(String.valueOf(match.charAt(1))) - 1];
                                if (translated) {
                                    descriptions[i] += "#" + coord;
                                } else {
                                    descriptions[i] = p.matcher(descriptions[i]).replaceFirst(coord);
                                }
                                break;
                            default:
                                throw new RuntimeException("Internal builder error.");
                        }
                    }
                }

                info.descriptions(descriptions);
                return compResult;
            default:
                throw new RuntimeException("Internal design error.");
        }
    }

    /**
     * Sets every entry's name by evaluating COMPONENT_NAME with the provider pointed at that
     * entry's indices. It then builds one description per entry from COMPONENT_DESCRIPTION, or
     * from the localized description of the grandparent container, and stores them in varInfo.
     */
    private static void applyDescriptions(Appl2Model model,
                                          SpaceDim frame,
                                          VariableDataBase varData,
                                          VariableInfo varInfo,
                                          VariableScope varScope,
                                          Variable var,
                                          PropFeature comps,
                                          int compSize) {
        IndexedVariableProvider iConverter = new IndexedVariableProvider(model, comps, frame);
        ExpressionEvaluator conv = new ExpressionEvaluator(iConverter);

        // Sizes are padded with 1s to four dimensions so the fixed nested loops below cover
        // vectors and matrices alike; more than four dimensions would make arraycopy throw.
        int[] siz = new int[]{1, 1, 1, 1};
        System.arraycopy(varData.size(), 0, siz, 0, varData.size().length);
        String coordNames[] = frame.getCoordNames();
        String matrixDescription = comps.getString(PropertyID.COMPONENT_NAME.getName());
        for (int[] ind : new IndexCombinations(var.getSize())) {
            iConverter.setIndices(ind);
            // Names that already start with "root." are used unchanged; all others are qualified
            // by the variable's scope.
            String varname = conv.evaluate(matrixDescription).component(new int[]{0}).getName();
            if (varname.startsWith("root.")) {
                var.entry(ind).set(varname);
            } else {
                var.entry(ind).set(varScope.qualify(varname));
            }
        }

        //override descriptions.
        String scEx = ((PropFeature) comps.getContainer().getContainer()).getString(PropertyID.DESCRIPTION
                .getName() + "Localized");
        // A non-empty localized text switches to appended mode: each description starts as that
        // text plus ",x", and each placeholder value is appended as "#value" instead of being
        // substituted.
        boolean translated = scEx.length() > 0;
        String densc = comps.getString(PropertyID.COMPONENT_DESCRIPTION.getName());
        String[] descriptions = null;
        if (translated) {
            descriptions = ArrayUtil.repeat(ArrayUtil.product(varData.size()), scEx + ",x");
        } else {
            descriptions = ArrayUtil.repeat(ArrayUtil.product(varData.size()), densc);
        }
        // When there are more entries than coordinate names, index placeholders give one-based
        // numbers instead. Example: a 3x3 matrix with coordinates x, y, z has 9 > 3 entries, so
        // "#i#" yields 1, 2 or 3, while a 3-vector yields x, y or z.
        boolean coordsOutOfRange = ArrayUtil.product(siz) > coordNames.length;
        Pattern pattern = namePattern;

        //user supplied dynamic (#name#) or static (#i#, #j#, #m#, #n#) descriptions
        Matcher m = pattern.matcher(densc);
        // Placeholders are handled in their order in densc. Each pass over all entries replaces
        // the leftmost remaining placeholder, so the k-th match always fills the k-th slot.
        while (m.find()) {
            String match = m.group();
            int fixedDIndex = -1; //index the placeholder refers to, -1 for an aux variable name
            if (match.length() == 3) {
                // Only i, j, m and n select dimensions 0 to 3; any other single letter, like
                // longer names, stays -1 and is evaluated as an expression.
                switch (match.charAt(1)) {
                    case 'i':
                        fixedDIndex = 0;
                        break;
                    case 'j':
                        fixedDIndex = 1;
                        break;
                    case 'm':
                        fixedDIndex = 2;
                        break;
                    case 'n':
                        fixedDIndex = 3;
                        break;
                }
            }

            // index tracks the loop variable of the selected dimension and stays -1 for
            // expressions.
            int index = -1;
            for (int i = 0; i < siz[0]; i++) {
                if (fixedDIndex == 0) {
                    index = i;
                }
                for (int j = 0; j < siz[1]; j++) {
                    if (fixedDIndex == 1) {
                        index = j;
                    }
                    for (int p = 0; p < siz[2]; p++) {
                        if (fixedDIndex == 2) {
                            index = p;
                        }
                        for (int q = 0; q < siz[3]; q++) {
                            if (fixedDIndex == 3) {
                                index = q;
                            }
                            // el is the linear position of the entry, matching the order of the
                            // descriptions array.
                            int el = var.getIndex(new int[]{i, j, p, q});
                            String dscIndex = "";
                            if (index < 0) {
                                //dynamic description
                                String aux = match.substring(1, match.length() - 1);
                                // A scalar expression gives the same value to every entry, while a
                                // non-scalar one supplies component el to entry el.
                                Expression auxVar = conv.evaluate(aux);
                                String valS = auxVar.component(new int[]{auxVar.isScalar() ? 0 : el}).getName();
                                dscIndex = valS;
                            } else {
                                //static description
                                if (coordsOutOfRange) {
                                    dscIndex = String.valueOf(index + 1);
                                } else {
                                    //coordinate name
                                    dscIndex = coordNames[index];
                                }
                            }
                            if (translated) {
                                descriptions[el] += "#" + dscIndex;
                            } else {
                                descriptions[el] = pattern.matcher(descriptions[el]).replaceFirst(dscIndex);
                            }
                        }
                    }
                }
            }
        }
        varInfo.descriptions(descriptions);
    }

    /**
     * Supplies the description of one vector component by running createVariable in a temporary
     * model and reading back the three descriptions it writes.
     */
    public static class DesignDescriptionProvider implements IApplDescriptionProvider {
        private PropFeature feature;

        public DesignDescriptionProvider(PropFeature feat) {
            this.feature = feat;
        }

        /** The descriptions of a db model's feature are those of its EMF view. */
        @Override
        public String getDescr(com.zentaria.model.dbimodel.ParameterContainer pc, int index) {
            // A container from the db model is mapped to its EMF view and then handled like any
            // other container.
            return getDescr(EmfView.view(pc, ParameterContainer.class), index);
        }

        public String getDescr(ParameterContainer pc, int index) {
            // Only indices 0 to 2 are considered, one for each of the three descriptions read
            // below.
            if (index < 0 || index > 2) return null;
            // Frame and physics come from FrameUtil for a physics feature, or from the selected
            // frame type of the application for a physics property. Any other container yields
            // null.
            SpaceDim frame = null;
            Physics physics = null;
            ParameterContainer my = null;
            if (pc instanceof PhysicsFeature) {
                PhysicsFeature pf = (PhysicsFeature) pc;
                my = pf;
                physics = pf.getApplmode();
                frame = FrameUtil.getFrame(pf);
            } else if (pc instanceof PhysicsProp) {
                PhysicsProp pf = (PhysicsProp) pc;
                my = pf;
                physics = pf.getApplmode();
                ApplMode link = (ApplMode) physics.getApp();
                frame = link.getSDim(link.getSelectedFrameType());
            }
            if (frame == null || physics == null) {
                return null;
            }
            // Only features whose code is 1 (vector) get descriptions here; every other code gives
            // null.
            int compSize = getComponentSizeCode(feature);
            if (compSize != 1) {
                return null;
            }
            Appl2Model tempModel = new Appl2Model(physics.getModel(), null, physics);
            tempModel.setEntity((ModelEntity) my);
            DesignVariableData data = new DesignVariableData(feature);
            VariableInfo initinfo = VariableInfo.xmesh((ModelEntity) my);
            VariableInfo baseInfo = tempModel.parameterInfo(data.spec(), initinfo);
            VariableInfo info = PhysicsVariableBuilder.applyPreferences(feature, baseInfo);
            // The name is evaluated with a three-dimensional SpaceDim, independent of the frame
            // found above.
            PrefixedVariableProvider converter =
                    new PrefixedVariableProvider(tempModel, feature, new SpaceDim(3));
            String name = converter.evaluate(data.name());
            VariableScope indexedScope = PhysicsVariableBuilder.getVariableScope(tempModel, (ModelEntity) my,
                    feature, name);
            // The returned Variable is discarded; the call is made only to fill info's
            // descriptions.
            DesignVariableFactory.createVariable(tempModel, frame, data, info, indexedScope,
                    StringArrayUtil.toVariableName(name));
            String[] dsc = info.descriptions();
            // Anything other than exactly three descriptions, including none, gives null.
            if (dsc != null && dsc.length == 3) {
                return dsc[index];
            }
            return null;
        }

    }
}
