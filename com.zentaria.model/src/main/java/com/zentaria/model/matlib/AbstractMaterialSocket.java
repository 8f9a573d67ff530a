/*
 * Connects a material to functions in an external library and writes the model syntax for those
 * calls. A concrete socket supplies call specifications. Each is a FunctionCallAdapter that
 * registers one library function on an ExternalInterfaceMaker, together with the function's
 * ordered arguments and its error table. writeElementSyntax then binds the functions' output IDs
 * to scoped model variables and their input IDs to expressions. It also declares element state
 * variables, real ones first and then complex ones, with their initial values and with
 * previous-step copies of selected inputs. The static helpers build the standard argument lists,
 * error tables and optional init and cleanup calls from the material's standard properties, so the
 * counts passed to the library agree with the values passed.
 */
package com.zentaria.model.matlib;

import com.zentaria.model.applapi.IExternalMaterialProvider;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply getNonStateOutputs and getCallSpecifications. By default there are no old
 * inputs and no output component remapping.
 */
public abstract class AbstractMaterialSocket
implements IExternalMaterialSocket {
    /**
     * Classifies each function argument. addFunctionCall only looks at ERROR_CODE and
     * ERROR_DETAILS: they decide whether the error code becomes the return value and whether error
     * entries can show the library's own text.
     */
    public static enum ArgumentType {
        INPUT,
        OUTPUT,
        JACOBIAN,
        STATE,
        PARAMETER,
        ERROR_CODE,
        ERROR_DETAILS,
        FIXED_INT,
        FIXED_INT_ARRAY;

    }

    /**
     * Fixed IDs for the special values and the error channels. toString gives the ID string that
     * is registered on the interface maker and that error entries refer to.
     */
    private static enum SpecialVarID {
        ERR("special.errorCodeID"),
        ERRMSG("special.detailsID"),
        NT("special.nThreads"),
        IID("special.interfaceID"),
        TID("special.threadID");

        private String varID;

        private SpecialVarID(String var) {
            this.varID = var;
        }

        @Override
        public String toString() {
            return this.varID;
        }
    }

    /**
     * One entry in a function's error table. Each factory sets at most one of isError, isWarning
     * and isLog. An entry with none set, as from noError, is registered as a bare code with no
     * message.
     */
    public static class ErrorInfo {
        public final int errorCode;
        public final String message;
        public final boolean isError;
        public final boolean isWarning;
        public final boolean isLog;
        public final boolean addDetails;

        private ErrorInfo(int basicCode, String msg, boolean isErr, boolean isWarn, boolean isLog, boolean details) {
            this.errorCode = basicCode;
            this.message = msg;
            this.isError = isErr;
            this.isWarning = isWarn;
            this.isLog = isLog;
            this.addDetails = details;
        }

        public static ErrorInfo noError(int code) {
            return new ErrorInfo(code, "", false, false, false, false);
        }

        public static ErrorInfo defaultError(String msg, boolean details) {
            // Integer.MIN_VALUE marks the catch-all entry. addFunctionCall sends any entry with
            // this code to addDefaultErrorCode instead of registering a numbered code.
            return new ErrorInfo(-2147483648, msg, true, false, false, details);
        }

        public static ErrorInfo error(int code, String msg, boolean details) {
            return new ErrorInfo(code, msg, true, false, false, details);
        }

        /**
         * Warnings and log messages always ask for details, so the library's own text is shown
         * whenever the function has a details argument.
         */
        public static ErrorInfo warning(int code, String msg) {
            return new ErrorInfo(code, msg, false, true, false, true);
        }

        public static ErrorInfo logMessage(int code, String msg) {
            return new ErrorInfo(code, msg, false, false, true, true);
        }
    }

    /**
     * Base for all arguments. The two extra-ID hooks do nothing by default, so only arguments that
     * need ID bindings override them.
     */
    public static abstract class AbstractFunctionArgument
    implements IFunctionArgument {
        public final ArgumentType argumentType;

        public AbstractFunctionArgument(ArgumentType type) {
            this.argumentType = type;
        }

        @Override
        public final ArgumentType getArgumentType() {
            return this.argumentType;
        }

        @Override
        public void addExtraVarIDs(String scope, List<String> vars, List<String> varIDs) {
        }

        @Override
        public void addExtraExprIDs(Material mat, List<String> exprs, List<String> exprIDs) {
        }
    }

    public static class FunctionInputArgument
    extends AbstractFunctionArgument {
        private MaterialSocketUtil.ArgClass argClass;
        private String[] componentNames;

        /**
         * Picks the listed tensor components of the variable as bare names, in the order of
         * rcPairs; for example, pair (0,1) takes temp[0][1]. Each row and column must lie inside
         * the variable's component matrix.
         */
        public FunctionInputArgument(MaterialSocketUtil.ArgClass argClass, IVariableID depVar, List<RowColPair> rcPairs) {
            super(ArgumentType.INPUT);
            this.argClass = argClass;
            this.componentNames = new String[rcPairs.size()];
            String[][] temp = depVar.getTensorComponentNames("");
            int counter = 0;
            for (RowColPair rcPair : rcPairs) {
                this.componentNames[counter++] = temp[rcPair.row][rcPair.col];
            }
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            // Passes the components as one vector, with IDs formed by the argument prefix plus the
            // component name.
            vem.addArgument(this.argClass, MaterialSocketUtil.ArgFormat.VECTOR);
            vem.setArgIds(MaterialSocketUtil.ArgType.INPUT, FlStringUtil.prepend(this.getArgPrefix(), this.componentNames));
        }

        /**
         * Binds each prefixed ID to the same component in the provider's input scope, so the
         * library receives the current value of that variable. IDs and expressions are appended in
         * the same order, which keeps them paired by index.
         */
        @Override
        public void addExtraExprIDs(Material mat, List<String> exprs, List<String> exprIDs) {
            exprIDs.addAll(Arrays.asList(FlStringUtil.prepend(this.getArgPrefix(), this.componentNames)));
            exprs.addAll(Arrays.asList(FlStringUtil.prepend(this.getScopeVarName(mat), this.componentNames)));
        }

        protected String getArgPrefix() {
            return "input.";
        }

        protected String getScopeVarName(Material mat) {
            return FlStringUtil.getXmeshVarName(((IExternalMaterialProvider)mat.getOperation()).getInputScopeDot(mat, false));
        }
    }

    /**
     * Uses the same components, but the IDs start with 'state.' and are read from the material's
     * 'state.' scope. writeElementSyntax stores the previous-step copies of the inputs listed by
     * getOldInputs in that scope.
     */
    public static class FunctionOldInputArgument
    extends FunctionInputArgument {
        public FunctionOldInputArgument(MaterialSocketUtil.ArgClass argClass, IVariableID depVar, List<RowColPair> rcPairs) {
            super(argClass, depVar, rcPairs);
        }

        @Override
        protected String getArgPrefix() {
            return "state.";
        }

        @Override
        protected String getScopeVarName(Material mat) {
            return FlStringUtil.getXmeshVarName(mat.scopeDot() + "state.");
        }
    }

    public static class FunctionOutputArgument
    extends AbstractFunctionArgument {
        private MaterialSocketUtil.ArgClass argClass;
        private String[] componentNames;

        /**
         * The names already carry 'output.' and are used as IDs unchanged. writeElementSyntax
         * binds these IDs to model variables; this class adds no bindings.
         */
        public FunctionOutputArgument(MaterialSocketUtil.ArgClass argClass, IVariableID depVar, List<RowColPair> rcPairs) {
            super(ArgumentType.OUTPUT);
            this.argClass = argClass;
            this.componentNames = new String[rcPairs.size()];
            String[][] temp = depVar.getTensorComponentNames("output.");
            int counter = 0;
            for (RowColPair rcPair : rcPairs) {
                this.componentNames[counter++] = temp[rcPair.row][rcPair.col];
            }
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addArgument(this.argClass, MaterialSocketUtil.ArgFormat.VECTOR);
            vem.setArgIds(MaterialSocketUtil.ArgType.OUTPUT, this.componentNames);
        }
    }

    public static class FunctionJacobianArgument
    extends AbstractFunctionArgument {
        private MaterialSocketUtil.ArgClass argClass;
        private MaterialSocketUtil.MatrixOrder matrixOrder;
        protected String[] inputNames;
        protected String[] outputNames;

        /**
         * Leaves both name arrays null, so a subclass using this constructor must fill them before
         * the argument is used. A square Jacobian is passed row by row, any other column by
         * column.
         */
        protected FunctionJacobianArgument(MaterialSocketUtil.ArgClass argClass, boolean isSquare) {
            super(ArgumentType.JACOBIAN);
            this.argClass = argClass;
            this.matrixOrder = isSquare ? MaterialSocketUtil.MatrixOrder.ROW : MaterialSocketUtil.MatrixOrder.COL;
        }

        public FunctionJacobianArgument(MaterialSocketUtil.ArgClass argClass, boolean isSquare, IVariableID outputVar, IVariableID inputVar, List<RowColPair> outputRCPairs, List<RowColPair> inputRCPairs) {
            this(argClass, isSquare);
            this.outputNames = new String[outputRCPairs.size()];
            this.inputNames = new String[inputRCPairs.size()];
            String[][] tempInputs = inputVar.getTensorComponentNames("input.");
            String[][] tempOutputs = outputVar.getTensorComponentNames("output.");
            int counter = 0;
            for (RowColPair rcPair : inputRCPairs) {
                this.inputNames[counter++] = tempInputs[rcPair.row][rcPair.col];
            }
            counter = 0;
            for (RowColPair rcPair : outputRCPairs) {
                this.outputNames[counter++] = tempOutputs[rcPair.row][rcPair.col];
            }
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            // Passed as the full matrix, with outputs as one index and inputs as the other, both
            // in rcPair order.
            vem.addArgument(this.argClass, MaterialSocketUtil.ArgFormat.MATRIX);
            vem.setMatrixPart(MaterialSocketUtil.ArgType.OUTPUT, MaterialSocketUtil.MatrixPart.FULL);
            vem.setMatrixOrder(MaterialSocketUtil.ArgType.OUTPUT, this.matrixOrder);
            vem.setArgIds(MaterialSocketUtil.ArgType.OUTPUT, this.outputNames, this.inputNames);
        }

        /**
         * Names each derivative variable after the output and input names with their prefixes cut
         * off, so both arrays must hold names that start with 'output.' and 'input.'. For example,
         * out 'output.s1' and in 'input.e2' give variable '<scope>diff.s1.e2' bound to ID
         * 'd(output.s1,input.e2)'. One pair is added for each output-input combination, looping
         * over outputs in the outer loop.
         */
        @Override
        public void addExtraVarIDs(String scope, List<String> vars, List<String> varIDs) {
            for (String out : this.outputNames) {
                for (String in : this.inputNames) {
                    String u = out.substring("output.".length());
                    String p = in.substring("input.".length());
                    vars.add(scope + "diff." + u + "." + p);
                    varIDs.add("d(" + out + "," + in + ")");
                }
            }
        }
    }

    public static class FunctionStateJacobianArgument
    extends FunctionJacobianArgument {
        /**
         * The Jacobian's rows are the declared state entries instead of the tensor components of
         * an output variable.
         */
        public FunctionStateJacobianArgument(MaterialSocketUtil.ArgClass argClass, boolean isSquare, IExternalMaterialSocket.StateDeclaration stateDecl, IVariableID inVar, List<RowColPair> inPairs) {
            super(argClass, isSquare);
            this.outputNames = stateDecl.getStateArgumentNames("output.");
            this.inputNames = new String[inPairs.size()];
            String[][] temp = inVar.getTensorComponentNames("input.");
            int counter = 0;
            for (RowColPair p : inPairs) {
                this.inputNames[counter++] = temp[p.row][p.col];
            }
        }
    }

    public static class FunctionStateArgument
    extends AbstractFunctionArgument {
        private MaterialSocketUtil.ArgClass argClass;
        private String[] inputNames;
        private String[] outputNames;

        /**
         * A state array goes in and out through one vector argument. The 'input.' names receive
         * the stored state and the 'output.' names return the updated state.
         */
        public FunctionStateArgument(MaterialSocketUtil.ArgClass argClass, IExternalMaterialSocket.StateDeclaration stateDecl) {
            super(ArgumentType.STATE);
            this.argClass = argClass;
            this.inputNames = stateDecl.getStateArgumentNames("input.");
            this.outputNames = stateDecl.getStateArgumentNames("output.");
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addArgument(this.argClass, MaterialSocketUtil.ArgFormat.VECTOR);
            vem.setArgIds(MaterialSocketUtil.ArgType.INPUT, this.inputNames);
            vem.setArgIds(MaterialSocketUtil.ArgType.OUTPUT, this.outputNames);
        }
    }

    public static class FunctionParameterArgument
    extends AbstractFunctionArgument {
        private MaterialSocketUtil.ArgClass argClass;
        private Collection<String> argNames = new ArrayList<String>();
        private Collection<String> expressions = new ArrayList<String>();

        /**
         * A parameter contributes only if it has a group/property pair, the material has that
         * group, and the property is set to a non-empty string; any other parameter is skipped
         * without error. The value matrix must match the shape of the variable's component names
         * row by row, or a MultiphysicsException naming the variable is thrown.
         */
        public FunctionParameterArgument(MaterialSocketUtil.ArgClass argClass, Material mat, Collection<IVariableID> runtimeParams) {
            super(ArgumentType.PARAMETER);
            this.argClass = argClass;
            for (IVariableID var : runtimeParams) {
                IVariableID.GroupPropertyPair p = var.getGroupPropertyPairOrNull();
                if (p == null || !mat.propertyGroup().hasTag(p.group) || !mat.propertyGroup(p.group).hasParam(p.property) || mat.propertyGroup(p.group).getString(p.property).isEmpty()) continue;
                String[][] mtrx = mat.propertyGroup(p.group).getParamValue(p.property).getMatrix(var.getTensorType().getVariableSize());
                String[][] names = var.getTensorComponentNames("input.");
                if (mtrx.length != names.length) {
                    throw new MultiphysicsException(new StringBuilder().append("External_material_property_X_has_wrong_size#").append(var.getBaseName()).toString());
                }
                IVariableData vdm = mat.getModel().physics().getVarData();
                for (int i = 0; i < mtrx.length; ++i) {
                    if (mtrx[i].length != names[i].length) {
                        throw new MultiphysicsException(new StringBuilder().append("External_material_property_X_has_wrong_size#").append(var.getBaseName()).toString());
                    }
                    for (int j = 0; j < mtrx[i].length; ++j) {
                        // Each entry is rewritten to full names in the material's scope, its root
                        // prefix is removed, and the result is converted with the material's
                        // converter. The matching component name becomes its ID, so argNames and
                        // expressions stay aligned.
                        String expr = vdm.checkRemoveRoot(vdm.replaceWithCompleteNames(mtrx[i][j], mat.scopeDot()));
                        String converted = ExpressionUtil.convert(expr, mat.getConverter(), new boolean[0]);
                        this.expressions.add(converted);
                        this.argNames.add(names[i][j]);
                    }
                }
            }
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addArgument(this.argClass, MaterialSocketUtil.ArgFormat.VECTOR);
            vem.setArgIds(MaterialSocketUtil.ArgType.INPUT, this.argNames.toArray(new String[0]));
        }

        /**
         * Binds each parameter ID to its converted expression, in the order the constructor
         * collected them.
         */
        @Override
        public void addExtraExprIDs(Material mat, List<String> exprs, List<String> exprIDs) {
            exprs.addAll(this.expressions);
            exprIDs.addAll(this.argNames);
        }
    }

    public static class FunctionParameterArrayArgument
    extends AbstractFunctionArgument {
        private MaterialSocketUtil.ArgClass argClass;
        private String[] argNames;
        private String[] expressions;

        /**
         * The variable must carry a group/property pair. If the group or property is missing, both
         * arrays stay null and the argument is passed with no IDs and no bindings.
         */
        public FunctionParameterArrayArgument(MaterialSocketUtil.ArgClass argClass, Material mat, IVariableID runtimeParam) {
            super(ArgumentType.PARAMETER);
            this.argClass = argClass;
            IVariableID.GroupPropertyPair p = runtimeParam.getGroupPropertyPairOrNull();
            if (!mat.propertyGroup().hasTag(p.group) || !mat.propertyGroup(p.group).hasParam(p.property)) {
                return;
            }
            String[][] mtrx = mat.propertyGroup(p.group).getParamValue(p.property).getValue();
            this.argNames = new String[mtrx.length];
            this.expressions = new String[mtrx.length];
            IVariableData vdm = mat.getModel().physics().getVarData();
            // Only the first column of each row is used. The IDs are 'input.' plus the property
            // name plus the row index; for example, property 'p' with three rows gives input.p0,
            // input.p1 and input.p2.
            for (int i = 0; i < mtrx.length; ++i) {
                String expr = vdm.checkRemoveRoot(vdm.replaceWithCompleteNames(mtrx[i][0], mat.scopeDot()));
                String converted = ExpressionUtil.convert(expr, mat.getConverter(), new boolean[0]);
                this.expressions[i] = converted;
                this.argNames[i] = new StringBuilder().append("input.").append(p.property).append(i).toString();
            }
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addArgument(this.argClass, MaterialSocketUtil.ArgFormat.VECTOR);
            if (this.argNames != null) {
                vem.setArgIds(MaterialSocketUtil.ArgType.INPUT, this.argNames);
            } else {
                vem.setArgIds(MaterialSocketUtil.ArgType.INPUT, new String[0]);
            }
        }

        @Override
        public void addExtraExprIDs(Material mat, List<String> exprs, List<String> exprIDs) {
            if (this.argNames != null) {
                exprs.addAll(Arrays.asList(this.expressions));
                exprIDs.addAll(Arrays.asList(this.argNames));
            }
        }
    }

    public static class FunctionErrorCodeArgument
    extends AbstractFunctionArgument {
        /**
         * Passes the error code as an explicit int argument. When this argument is present,
         * addFunctionCall does not make the code the function's return value.
         */
        public FunctionErrorCodeArgument() {
            super(ArgumentType.ERROR_CODE);
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addArgument(MaterialSocketUtil.ArgClass.INT, MaterialSocketUtil.ArgFormat.SCALAR);
            vem.setArgIds(MaterialSocketUtil.ArgType.ERROR, SpecialVarID.ERR.toString());
        }
    }

    public static class FunctionErrorDetailsArgument
    extends AbstractFunctionArgument {
        private int size;

        /**
         * maxSize goes to the interface maker as the size of the buffer for the library's error
         * text. The buffer is bound to the ERRMSG ID that detailed error entries refer to.
         */
        public FunctionErrorDetailsArgument(int maxSize) {
            super(ArgumentType.ERROR_DETAILS);
            this.size = maxSize;
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addStringErrorArg(SpecialVarID.ERRMSG.toString(), this.size);
        }
    }

    public static class FunctionFixedIntArgument
    extends AbstractFunctionArgument {
        private String name;
        protected int value;

        /**
         * An int input bound to a constant: addExtraExprIDs supplies the decimal value as the
         * expression for the ID.
         */
        public FunctionFixedIntArgument(String argName, int argValue) {
            super(ArgumentType.FIXED_INT);
            this.name = argName;
            this.value = argValue;
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addArgument(MaterialSocketUtil.ArgClass.INT, MaterialSocketUtil.ArgFormat.SCALAR);
            vem.setArgIds(MaterialSocketUtil.ArgType.INPUT, this.name);
        }

        @Override
        public void addExtraExprIDs(Material mat, List<String> exprs, List<String> exprIDs) {
            exprs.add(String.valueOf(this.value));
            exprIDs.add(this.name);
        }
    }

    public static class FunctionFixedIntArrayArgument
    extends AbstractFunctionArgument {
        private int[] values;

        /**
         * Passes constant ints directly to the interface maker as a static input, with no ID or
         * expression binding.
         */
        public FunctionFixedIntArrayArgument(int[] inputs) {
            super(ArgumentType.FIXED_INT_ARRAY);
            this.values = ArrayUtil.copy(inputs);
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addStaticIntInputArg(this.values);
        }
    }

    public static class FunctionParameterArraySizeArgument
    extends FunctionFixedIntArgument {
        /**
         * Named 'input.<base>.size' and bound to the row count of the parameter matrix. It stays 0
         * when the group or property is missing, which matches FunctionParameterArrayArgument
         * passing no values in that case.
         */
        public FunctionParameterArraySizeArgument(Material mat, IVariableID runtimeParam) {
            super(new StringBuilder().append("input.").append(runtimeParam.getBaseName()).append(".size").toString(), 0);
            IVariableID.GroupPropertyPair p = runtimeParam.getGroupPropertyPairOrNull();
            if (!mat.propertyGroup().hasTag(p.group) || !mat.propertyGroup(p.group).hasParam(p.property)) {
                return;
            }
            this.value = mat.propertyGroup(p.group).getParamValue(p.property).getValue().length;
        }
    }

    public static class FunctionFixedStringInputArgument
    extends AbstractFunctionArgument {
        private String value;

        /**
         * A constant string input. It is typed INPUT but adds no expression bindings.
         */
        public FunctionFixedStringInputArgument(String constantInput) {
            super(ArgumentType.INPUT);
            this.value = constantInput;
        }

        @Override
        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem) {
            vem.addStringInputArg(this.value);
        }
    }

    /**
     * Row and column of a tensor component. hashCode packs them as col + 6*row, so (1,2) gives 8;
     * the result is distinct for columns 0 to 5.
     */
    public static class RowColPair {
        private static final int columnStride = 6;
        public final int row;
        public final int col;

        public RowColPair(int i, int j) {
            this.row = i;
            this.col = j;
        }

        @Override
        public int hashCode() {
            return this.col + 6 * this.row;
        }
    }

    /**
     * Registers one library function. First come its file resource tag, name and thread-safety
     * flag, then each argument in getArguments order, which fixes the argument order of the call,
     * and finally the error table.
     */
    public static abstract class FunctionCallAdapter
    implements IFunctionCallSpecification {
        private final MaterialSocketUtil.FuncType funcType;

        public FunctionCallAdapter(MaterialSocketUtil.FuncType type) {
            this.funcType = type;
        }

        @Override
        public void addFunctionCall(Material mat, MaterialSocketUtil.ExternalInterfaceMaker vem) {
            // This may create a file resource and store its tag on the material before the
            // function is registered.
            String tag = this.getModelResourceTag(mat);
            vem.addFunction(this.funcType, tag, this.getFunctionName(mat), this.isThreadSafe(mat));
            boolean hasErrorCode = false;
            boolean hasErrorDetails = false;
            for (IFunctionArgument arg : this.getArguments(mat)) {
                arg.addFunctionArgument(vem);
                switch (arg.getArgumentType()) {
                    case ERROR_CODE: {
                        hasErrorCode = true;
                        break;
                    }
                    case ERROR_DETAILS: {
                        hasErrorDetails = true;
                    }
                }
            }
            // The error ID is always set. Without an explicit error-code argument, the function's
            // int return value is taken as the error code.
            vem.setErrorId(SpecialVarID.ERR.toString());
            if (!hasErrorCode) {
                vem.setReturn(MaterialSocketUtil.ArgClass.INT, SpecialVarID.ERR.toString());
            }
            for (ErrorInfo errInfo : this.getErrors(mat)) {
                // Details are referenced only when the function has a details argument and the
                // entry asks for them. The ':' then separates the localized message from the
                // library's text.
                String details = hasErrorDetails && errInfo.addDetails ? SpecialVarID.ERRMSG.toString() : "";
                String msg = "";
                if (!errInfo.message.isEmpty()) {
                    msg = new StringBuilder().append(FlLocale.getErrorString(errInfo.message)).append(details.isEmpty() ? "" : ":").toString();
                }
                // Some traced cases. noError(0) has no flags set and reaches addErrorCode(0).
                // defaultError reaches addDefaultErrorCode(msg, details). logMessage(-2, "") with
                // a details argument has details set and goes to addLogCode(-2, "", ERRMSG);
                // without one, both texts are empty and it falls through to addErrorCode(-2).
                if (errInfo.isError) {
                    if (errInfo.errorCode > Integer.MIN_VALUE) {
                        vem.addErrorCode(errInfo.errorCode, msg, details);
                        continue;
                    }
                    vem.addDefaultErrorCode(msg, details);
                    continue;
                }
                if (errInfo.isWarning && (!msg.isEmpty() || !details.isEmpty())) {
                    // With a details argument the fixed message is dropped, and only the library's
                    // text is shown.
                    vem.addWarningCode(errInfo.errorCode, hasErrorDetails ? "" : msg, details);
                    continue;
                }
                if (errInfo.isLog && (!msg.isEmpty() || !details.isEmpty())) {
                    vem.addLogCode(errInfo.errorCode, hasErrorDetails ? "" : msg, details);
                    continue;
                }
                if (errInfo.errorCode > Integer.MIN_VALUE) {
                    vem.addErrorCode(errInfo.errorCode);
                    continue;
                }
                vem.addDefaultErrorCode();
            }
        }

        @Override
        public void addExtraVarIDs(Material mat, List<String> vars, List<String> varIDs) {
            // getArguments is called again here and in addExtraExprIDs. It must build the same
            // arguments each time for the bindings to match the IDs registered in addFunctionCall.
            for (IFunctionArgument arg : this.getArguments(mat)) {
                arg.addExtraVarIDs(mat.scopeDot(), vars, varIDs);
            }
        }

        @Override
        public void addExtraExprIDs(Material mat, List<String> exprs, List<String> exprIDs) {
            for (IFunctionArgument arg : this.getArguments(mat)) {
                arg.addExtraExprIDs(mat, exprs, exprIDs);
            }
        }

        protected abstract String getFunctionName(Material mat);

        /**
         * Reads the library file name from the external-library 'filename' property.
         */
        protected String getFileName(Material mat) {
            String propName = MaterialLibraryUtil.extLibPropName("filename");
            return mat.getString(propName);
        }

        /**
         * Reads the thread-safety flag from the material's 'threadSafe' property.
         */
        protected boolean isThreadSafe(Material mat) {
            return mat.getBoolean("threadSafe");
        }

        protected abstract Collection<IFunctionArgument> getArguments(Material mat);

        /**
         * Default table: code 0 is success, and any other code maps to the catch-all evaluation
         * error with details.
         */
        protected Collection<ErrorInfo> getErrors(Material mat) {
            ArrayList<ErrorInfo> ret = new ArrayList<ErrorInfo>();
            ret.add(ErrorInfo.noError(0));
            ret.add(ErrorInfo.defaultError("External_material_evaluation_error", true));
            return ret;
        }

        /**
         * Returns the tag of the file resource holding the library, and points that resource's
         * xmesh resource at the resolved absolute path of the file. A resolution failure is
         * rethrown as a MultiphysicsException carrying the material's display string.
         */
        protected final String getModelResourceTag(Material mat) {
            String propName = MaterialLibraryUtil.extLibPropName("modelres");
            String tag = mat.getString(propName);
            Model mdl = mat.getModel();
            FileResourceList fl = mdl.file();
            // When the material's state property is 'show', the file is not resolved from the
            // filename property. In that case the stored tag must already name a file resource,
            // and the file name comes from that resource.
            boolean isurl = "show".equals(mat.getString(MaterialLibraryUtil.extLibPropName("state")));
            if (!isurl) {
                String fileName = this.getFileName(mat);
                File file = null;
                try {
                    file = ModelInternalUtil.getExistingFileOrThrow(fileName, mdl);
                }
                catch (FlException e) {
                    e.addParameterPair("Feature", mat.getDisplayString());
                    throw new MultiphysicsException(e);
                }
                // A new resource is created only when no valid tag is stored. It is flagged so it
                // is not removed or retagged and is ignored when history is reset. Its tag is
                // written back to the material so later calls reuse it.
                if (tag.length() == 0 || !fl.hasTag(tag)) {
                    tag = fl.uniquetag("extLib");
                    FileResource fr = (FileResource)fl.create(tag);
                    fr.setIgnoreWhenResettingHistory(true);
                    fr.addFlag(ModelEntity.Flags.NOREMOVE);
                    fr.addFlag(ModelEntity.Flags.NORETAG);
                    fr.resource(file.getAbsolutePath(), false);
                    mat.set(propName, tag);
                }
            }
            FileResource fr = (FileResource)fl.get(tag);
            // The xmesh resource is cleared first, so a failed lookup below leaves no old path
            // behind.
            fr.setXmeshResource(null);
            String filename = isurl ? fr.resource() : this.getFileName(mat);
            String clusterFile = fr.getClusterResourcePath();
            File file;
            // On a cluster with a cluster path set, that path is used and must exist, and an empty
            // path counts as missing. Otherwise the file is resolved through the model.
            if (clusterFile != null && SystemUtil.isCluster()) {
                if (clusterFile.length() == 0 || !(file = new File(clusterFile)).exists()) {
                    FlException e = new FlException("File_does_not_exist");
                    e.addParameterPair("Filename", filename);
                    e.addParameterPair("Feature", mat.getDisplayString());
                    throw new MultiphysicsException(e);
                }
            } else {
                file = ModelInternalUtil.getExistingFileOrThrow(filename, mdl, true, true, isurl);
            }
            fr.setXmeshResource(file.getAbsolutePath());
            return tag;
        }
    }

    /**
     * Writes four kinds of features in order: the external interface for all calls, the variable
     * definitions that bind the interface IDs, the state variables with their initial values, and
     * the previous-step copies of old inputs.
     */
    @Override
    public void writeElementSyntax(Material mat, Selection sel, final int gpOrder) {
        MaterialSocketUtil.ExternalInterfaceMaker ext = new MaterialSocketUtil.ExternalInterfaceMaker(mat.tag());
        ext.setDerivedFrom(mat);
        // Registers the thread count, thread ID and interface ID as special values for the library
        // calls.
        ext.addSpecialId(SpecialVarID.NT.toString(), MaterialSocketUtil.SpecialValue.NTHREADS);
        ext.addSpecialId(SpecialVarID.TID.toString(), MaterialSocketUtil.SpecialValue.THREADID);
        ext.addSpecialId(SpecialVarID.IID.toString(), MaterialSocketUtil.SpecialValue.INTERFACEID);
        Collection<IFunctionCallSpecification> specs = this.getCallSpecifications(mat);
        for (IFunctionCallSpecification spec : specs) {
            spec.addFunctionCall(mat, ext);
        }
        ext.writeElementSyntax(mat.getModel());
        IExternalMaterialProvider provider = (IExternalMaterialProvider)mat.getOperation();
        String xScope = provider.getOutputScopeDot(mat, false);
        xScope = FlStringUtil.getXmeshVarName(xScope);
        List<String> xVars = new ArrayList<String>();
        List<String> xNames = new ArrayList<String>();
        // Binds each component of a non-state output, named in the provider's output scope, to an
        // 'output.' ID. With a component map, component (row,col) is bound to the ID at
        // pairs[row][col] instead; null keeps a one-to-one match.
        for (IVariableID out : this.getNonStateOutputs()) {
            String[][] scopedNames = out.getTensorComponentNames(xScope);
            String[][] names = out.getTensorComponentNames("output.");
            RowColPair[][] pairs = this.getOutputComponentMap(out);
            for (int row = 0; row < scopedNames.length; ++row) {
                for (int col = 0; col < scopedNames[row].length; ++col) {
                    xVars.add(scopedNames[row][col]);
                    if (pairs == null) {
                        xNames.add(names[row][col]);
                        continue;
                    }
                    xNames.add(names[pairs[row][col].row][pairs[row][col].col]);
                }
            }
        }
        // States are stored under the material's 'state.' scope. Their stored values feed the
        // 'input.' IDs, and each state output variable gets the 'output.' ID of its row. Every
        // column of a row shares one ID: if row 0 has two output names, both are bound to s[0].
        String xStateScope = mat.scopeDot() + "state.";
        xStateScope = FlStringUtil.getXmeshVarName(xStateScope);
        ArrayList<String> xStateExprs = new ArrayList<String>();
        ArrayList<String> xStateNames = new ArrayList<String>();
        for (IExternalMaterialSocket.StateDeclaration decl : this.getStates(mat)) {
            xStateExprs.addAll(Arrays.asList(decl.getStateArgumentNames(xStateScope)));
            xStateNames.addAll(Arrays.asList(decl.getStateArgumentNames("input.")));
            String[][] outNames = decl.getStateOutputNames(xScope);
            String[] s = decl.getStateArgumentNames("output.");
            int row = 0;
            while (row < outNames.length) {
                int col = 0;
                while (col < outNames[row].length) {
                    xVars.add(outNames[row][col]);
                    xNames.add(s[row]);
                    ++col;
                }
                ++row;
            }
        }
        // Arguments append their input expressions after the state entries and their derivative
        // variables after the outputs, so both list pairs stay aligned by index.
        for (IFunctionCallSpecification spec : specs) {
            spec.addExtraExprIDs(mat, xStateExprs, xStateNames);
        }
        for (IFunctionCallSpecification spec : specs) {
            spec.addExtraVarIDs(mat, xVars, xNames);
        }
        MaterialSocketUtil.VariableDefinitionMaker ves = new MaterialSocketUtil.VariableDefinitionMaker(mat.tag());
        ves.setDerivedFrom(mat);
        // The selection's geometry index is shifted by one for the written features.
        int geomInd = mat.getModel().geom().index(sel.geom()) + 1;
        int dim = sel.getDim();
        final int[] ents = sel.entities(dim);
        ves.setGeom(geomInd);
        ves.setEdim(dim);
        ves.setEntities(ents);
        ves.setExpressions(xStateExprs.toArray(new String[0]));
        ves.setExpressionIds(xStateNames.toArray(new String[0]));
        ves.setVars(xVars.toArray(new String[0]));
        ves.setVarIds(xNames.toArray(new String[0]));
        ves.writeElementSyntax(mat.getModel());
        IVariableData vdm = mat.getModel().physics().getVarData();
        final VariableInfo varInfo = VariableInfo.xmesh(mat).doPlot(false);
        String inputScope = provider.getInputScopeDot(mat, false);
        inputScope = FlStringUtil.getXmeshVarName(inputScope);
        // Real states are handled before complex ones. Each pass writes its own state-variable,
        // initial-value and old-input features, and only when it has entries.
        for (boolean isComplex : new Boolean[]{false, true}) {
            ArrayList<String> variables = new ArrayList<String>();
            ArrayList<String> pVariables = new ArrayList<String>();
            ArrayList<String> previousNames = new ArrayList<String>();
            ArrayList<String> initExpressions = new ArrayList<String>();
            int count = 0;
            for (IExternalMaterialSocket.StateDeclaration decl : this.getStates(mat)) {
                if (decl.isComplex() != isComplex) continue;
                String[] names = decl.getStateArgumentNames(xStateScope);
                variables.addAll(Arrays.asList(names));
                previousNames.addAll(Arrays.asList(FlStringUtil.array(names.length, "state." + decl.getBaseName())));
                pVariables.addAll(Arrays.asList(decl.getStateArgumentNames(xScope)));
                // count is the number of state variables already handled in this pass. It is
                // passed as the offset for this declaration's initial expressions and restarts at
                // 0 for the complex pass.
                initExpressions.addAll(Arrays.asList(decl.getStateInitExpressions(mat, count)));
                count += decl.getStateVariables().size();
                // Declares one scalar, unplotted variable per state declaration in the state
                // scope, using the declaration's description.
                IVariableID newVar = new VariableIDUtil.DynamicVariableID("not_used", decl.getBaseName(), decl.getDescription(), TensorSpecCommon.SCALAR, "", null, null);
                varInfo.description(decl.getDescription());
                vdm.declareXmeshVariable(newVar, "root." + xStateScope, sel, varInfo);
            }
            if (!variables.isEmpty()) {
                MaterialSocketUtil.ElStateVarMaker esv = new MaterialSocketUtil.ElStateVarMaker();
                esv.setDerivedFrom(mat);
                esv.setGeom(geomInd);
                esv.setEdim(dim);
                esv.setEntities(ents);
                esv.setComplex(isComplex);
                esv.setGpOrder(gpOrder);
                esv.setVariables(variables.toArray(new String[0]));
                esv.setFieldNames(previousNames.toArray(new String[0]));
                esv.setExpressions(pVariables.toArray(new String[0]));
                esv.writeElementSyntax(mat.getModel());
            }
            if (!variables.isEmpty()) {
                // A globally selected Init feature sets each state variable to its initial
                // expression, matched by index. getStateInitExpressions must therefore return one
                // entry per state argument name.
                Init ini = (Init)mat.getModel().init().create(mat.getModel().init().uniquetag("state"));
                ini.selection().global();
                ini.setDerivedFrom(mat);
                for (int row = 0; row < variables.size(); ++row) {
                    ini.set(variables.get(row), initExpressions.get(row));
                }
            }
            // The lists are reused for the old inputs. initExpressions is left as it is because
            // nothing below reads it.
            variables.clear();
            pVariables.clear();
            previousNames.clear();
            // Each old input gets a copy in the 'state.' scope whose previous expression is the
            // current value in the input scope. FunctionOldInputArgument reads these copies back.
            for (OldInputComplexPair pair : this.getOldInputs(mat)) {
                if (pair.isComplex != isComplex) continue;
                String baseName = pair.variable.getBaseName();
                String[][] newNames = pair.variable.getTensorComponentNames(xStateScope);
                String[][] oldNames = pair.variable.getTensorComponentNames(inputScope);
                int row = 0;
                while (row < newNames.length) {
                    int col = 0;
                    while (col < newNames[row].length) {
                        variables.add(newNames[row][col]);
                        previousNames.add("state." + baseName);
                        pVariables.add(oldNames[row][col]);
                        ++col;
                    }
                    ++row;
                }
                varInfo.description(pair.variable.getDescription());
                vdm.declareXmeshVariable(pair.variable, "root." + xStateScope, sel, varInfo);
            }
            if (variables.isEmpty()) continue;
            MaterialSocketUtil.ElStateVarMaker esv = new MaterialSocketUtil.ElStateVarMaker();
            esv.setDerivedFrom(mat);
            esv.setGeom(geomInd);
            esv.setEdim(dim);
            esv.setEntities(ents);
            esv.setComplex(isComplex);
            esv.setGpOrder(gpOrder);
            esv.setVariables(variables.toArray(new String[0]));
            esv.setFieldNames(previousNames.toArray(new String[0]));
            esv.setPreviousExpressions(pVariables.toArray(new String[0]));
            esv.writeElementSyntax(mat.getModel());
        }
    }

    /**
     * An input that needs a previous-step copy, with the pass (real or complex) in which that copy
     * is written.
     */
    public static class OldInputComplexPair {
        public final IVariableID variable;
        public final boolean isComplex;

        public OldInputComplexPair(IVariableID variable, boolean isComplex) {
            this.variable = variable;
            this.isComplex = isComplex;
        }
    }

    /**
     * By default no inputs need previous-step copies.
     */
    protected List<OldInputComplexPair> getOldInputs(Material mat) {
        return Collections.emptyList();
    }

    protected abstract List<IVariableID> getNonStateOutputs();

    /**
     * Returns the non-state outputs followed by the variables of every state declared as an
     * output.
     */
    @Override
    public final List<IVariableID> getOutputs(Material mat) {
        ArrayList<IVariableID> res = new ArrayList<IVariableID>();
        res.addAll(this.getNonStateOutputs());
        for (IExternalMaterialSocket.StateDeclaration state : this.getStates(mat)) {
            if (!state.isOutput()) continue;
            res.addAll(state.getStateVariables());
        }
        return res;
    }

    /**
     * Complex arguments are used only when the socket shows the 'complex' property and the
     * material has it enabled; otherwise DOUBLE.
     */
    protected MaterialSocketUtil.ArgClass getNumArgClass(Material mat) {
        if (this.showStandardProperty(IExternalMaterialSocket.StandardProperty.complex.name())) {
            return mat.getBoolean(IExternalMaterialSocket.StandardProperty.complex.name()) ? MaterialSocketUtil.ArgClass.DCOMPLEX : MaterialSocketUtil.ArgClass.DOUBLE;
        }
        return MaterialSocketUtil.ArgClass.DOUBLE;
    }

    protected abstract List<IFunctionCallSpecification> getCallSpecifications(Material mat);

    protected RowColPair[][] getOutputComponentMap(IVariableID varID) {
        return null;
    }

    /**
     * The socket ID with every dot removed, so 'a.b.c' gives 'abc'. It names the property group
     * and the standard parameter IDs.
     */
    public final String getGroupTag() {
        return this.getID().replaceAll("\\.", "");
    }

    @Override
    public final void addPropertyGroup(MaterialModelList mph) {
        // With no material parameters, no group is created.
        if (this.getMaterialParameters().isEmpty()) {
            return;
        }
        MaterialModel grp = mph.create(this.getGroupTag(), FlLocale.getString(this.getDescription()));
        ((Information)grp.info().create("category")).body("External_material_parameters");
        grp.addFlag(ModelEntity.Flags.NORETAG);
        // Parameters without a ParamSpec get no output on the group.
        for (IVariableID id : this.getMaterialParameters()) {
            ParamSpec spec = id.getParamSpecOrNull();
            if (spec == null) continue;
            grp.setOutput(id.getBaseName(), spec);
        }
    }

    /**
     * True as soon as any output, state outputs included, can be assigned to var.
     */
    @Override
    public boolean hasCompatibleOutput(Material mat, IVariableID var) {
        for (IVariableID out : this.getOutputs(mat)) {
            if (!var.canAssignFrom(out, true)) continue;
            return true;
        }
        return false;
    }

    /**
     * Every input must match at least one candidate, or null is returned. All matching candidates
     * are added, so one candidate can appear more than once; with no inputs the result is an empty
     * list.
     */
    @Override
    public Collection<IVariableID> findCompatibleInputsOrNull(Material mat, Collection<IVariableID> variables) {
        ArrayList<IVariableID> ret = new ArrayList<IVariableID>();
        for (IVariableID in : this.getInputs(mat)) {
            boolean foundMatch = false;
            for (IVariableID out : variables) {
                if (!in.canAssignFrom(out, true)) continue;
                ret.add(out);
                foundMatch = true;
            }
            if (foundMatch) continue;
            return null;
        }
        return ret;
    }

    /**
     * Adds the parameter count followed by the parameter values, so the library receives the count
     * first.
     */
    public static void addStandardParametersArgument(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.parameters.name())) {
            IVariableID paramArray = AbstractMaterialSocket.getStandardMaterialParameters(socket);
            argList.add(new FunctionParameterArraySizeArgument(mat, paramArray));
            argList.add(new FunctionParameterArrayArgument(socket.getNumArgClass(mat), mat, paramArray));
        }
    }

    /**
     * For each user state array, adds its size as a constant int and then the in/out state vector.
     */
    public static void addStandardStateArguments(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.stateName.name())) {
            ArrayList<IExternalMaterialSocket.StateDeclaration> decls = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
            AbstractMaterialSocket.collectStandardUserDefinedStates(mat, decls);
            for (IExternalMaterialSocket.StateDeclaration decl : decls) {
                argList.add(new FunctionFixedIntArgument("input." + decl.getBaseName() + ".size", decl.getStateArgumentNames("").length));
                argList.add(new FunctionStateArgument(socket.getNumArgClass(mat), decl));
            }
        }
    }

    /**
     * Each non-empty first-column entry is passed as its own string argument with single quotes
     * stripped. addStandardNumberOfStringParametersArgument counts exactly these entries, so the
     * count matches the strings passed.
     */
    public static void addStandardStringParametersArgument(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.stringParameters.name())) {
            IVariableID stringParams = AbstractMaterialSocket.getStandardStringParameters(socket);
            IVariableID.GroupPropertyPair p = stringParams.getGroupPropertyPairOrNull();
            if (!mat.propertyGroup().hasTag(p.group) || !mat.propertyGroup(p.group).hasParam(p.property)) {
                return;
            }
            String[][] mtrs = mat.propertyGroup(p.group).getParamValue(p.property).getValue();
            for (int i = 0; i < mtrs.length; ++i) {
                if (mtrs[i][0].length() <= 0) continue;
                argList.add(new FunctionFixedStringInputArgument(FlStringUtil.stripSingleQuotes(mtrs[i][0])));
            }
        }
    }

    /**
     * The details buffer is added only when the property is shown and enabled on the material.
     */
    public static void addStandardErrorDetailsArgument(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.errorMessage.name()) && mat.getBoolean(IExternalMaterialSocket.StandardProperty.errorMessage.name())) {
            argList.add(new FunctionErrorDetailsArgument(mat.getInt(IExternalMaterialSocket.StandardProperty.errorMessageSize.name())));
        }
    }

    /**
     * Adds the shared codes: 1 and 2 are errors, -1 is a warning, and -2 is a log entry that shows
     * only the library's text.
     */
    public static void addStandardErrors(Collection<ErrorInfo> errorList) {
        errorList.add(ErrorInfo.error(1, "Wrong_number_of_parameters", true));
        errorList.add(ErrorInfo.error(2, "Wrong_number_of_states", true));
        errorList.add(ErrorInfo.warning(-1, "Problem_in_external_material_evaluation"));
        errorList.add(ErrorInfo.logMessage(-2, ""));
    }

    /**
     * The order of these calls sets the order of the standard arguments in the function signature.
     */
    public static void addAllStandardArguments(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        AbstractMaterialSocket.addStandardParametersArgument(socket, mat, argList);
        AbstractMaterialSocket.addStandardStateArguments(socket, mat, argList);
        AbstractMaterialSocket.addStandardErrorDetailsArgument(socket, mat, argList);
        AbstractMaterialSocket.addStandardStringParametersArgument(socket, mat, argList);
    }

    /**
     * State array i is declared only if it has a non-empty size entry at the same index; names
     * without a size are skipped.
     */
    public static void collectStandardUserDefinedStates(Material mat, List<IExternalMaterialSocket.StateDeclaration> stateDecls) {
        String[] names = mat.getStringArray(IExternalMaterialSocket.StandardProperty.stateName.name());
        String[] sizes = mat.getStringArray(IExternalMaterialSocket.StandardProperty.numberOfStates.name());
        for (int i = 0; i < names.length; ++i) {
            if (i >= sizes.length || sizes[i].isEmpty()) continue;
            stateDecls.add(new MaterialSocketUtil.UserStateArray(mat, i));
        }
    }

    /**
     * Lists the standard runtime parameter arrays that the socket shows.
     */
    public static void collectStandardRuntimeParameters(AbstractMaterialSocket socket, List<IVariableID> paramIDs) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.parameters.name())) {
            paramIDs.add(AbstractMaterialSocket.getStandardMaterialParameters(socket));
        }
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.stringParameters.name())) {
            paramIDs.add(AbstractMaterialSocket.getStandardStringParameters(socket));
        }
    }

    /**
     * Builds a new ID on each call, keyed to the socket's group tag.
     */
    public static IVariableID getStandardMaterialParameters(AbstractMaterialSocket socket) {
        String grp = socket.getGroupTag();
        return new VariableIDUtil.VariableSizeParameterArrayID("par", "Material_model_parameters", grp);
    }

    public static IVariableID getStandardStringParameters(AbstractMaterialSocket socket) {
        String grp = socket.getGroupTag();
        return new VariableIDUtil.VariableSizeParameterArrayID("args", "Extra_library_function_string_arguments", grp);
    }

    /**
     * The init call is added only when the property is shown and enabled. It receives the counts
     * and sizes that the evaluation calls rely on, followed by the details buffer and the string
     * arguments.
     */
    public static void addStandardInitFunctionCall(final AbstractMaterialSocket socket, Material mat, List<IFunctionCallSpecification> funcList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.callInit.name()) && mat.getBoolean(IExternalMaterialSocket.StandardProperty.callInit.name())) {
            funcList.add(new FunctionCallAdapter(MaterialSocketUtil.FuncType.INIT){

                @Override
                protected String getFunctionName(Material mat) {
                    return "init";
                }

                @Override
                protected Collection<IFunctionArgument> getArguments(Material mat) {
                    ArrayList<IFunctionArgument> argList = new ArrayList<IFunctionArgument>();
                    AbstractMaterialSocket.addStandardNumberOfParametersArgument(socket, mat, argList);
                    AbstractMaterialSocket.addStandardNumberOfStateArraysArgument(socket, mat, argList);
                    AbstractMaterialSocket.addStandardNumberStateArraySizesArgument(socket, mat, argList);
                    AbstractMaterialSocket.addStandardErrorDetailsSizeArgument(socket, mat, argList);
                    AbstractMaterialSocket.addStandardNumberOfStringParametersArgument(socket, mat, argList);
                    AbstractMaterialSocket.addStandardErrorDetailsArgument(socket, mat, argList);
                    AbstractMaterialSocket.addStandardStringParametersArgument(socket, mat, argList);
                    return argList;
                }

                @Override
                protected Collection<ErrorInfo> getErrors(Material mat) {
                    ArrayList<ErrorInfo> ret = new ArrayList<ErrorInfo>();
                    ret.add(ErrorInfo.noError(0));
                    ret.add(ErrorInfo.defaultError("External_material_initialization_error", true));
                    ret.add(ErrorInfo.error(1, "Wrong_number_of_parameters", true));
                    ret.add(ErrorInfo.error(2, "Wrong_number_of_states", true));
                    ret.add(ErrorInfo.error(3, "Wrong_number_of_arguments", true));
                    ret.add(ErrorInfo.error(4, "Insufficient_error_message_storage", true));
                    ret.add(ErrorInfo.warning(-1, "Problem_in_external_material_evaluation"));
                    ret.add(ErrorInfo.logMessage(-2, ""));
                    return ret;
                }

            });
        }
    }

    /**
     * Passes the number of parameter rows, or 0 when the group or property is missing.
     */
    public static void addStandardNumberOfParametersArgument(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.parameters.name())) {
            IVariableID paramArray = AbstractMaterialSocket.getStandardMaterialParameters(socket);
            int size = 0;
            IVariableID.GroupPropertyPair p = paramArray.getGroupPropertyPairOrNull();
            if (mat.propertyGroup().hasTag(p.group) && mat.propertyGroup(p.group).hasParam(p.property)) {
                size = mat.propertyGroup(p.group).getParamValue(p.property).getValue().length;
            }
            argList.add(new FunctionFixedIntArrayArgument(new int[]{size}));
        }
    }

    /**
     * Passes the number of user state arrays that have a size entry.
     */
    public static void addStandardNumberOfStateArraysArgument(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.stateName.name())) {
            ArrayList<IExternalMaterialSocket.StateDeclaration> decls = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
            AbstractMaterialSocket.collectStandardUserDefinedStates(mat, decls);
            argList.add(new FunctionFixedIntArrayArgument(new int[]{decls.size()}));
        }
    }

    /**
     * Passes one size per declared state array, the same counts that addStandardStateArguments
     * passes for each array.
     */
    public static void addStandardNumberStateArraySizesArgument(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.stateName.name())) {
            ArrayList<IExternalMaterialSocket.StateDeclaration> decls = new ArrayList<IExternalMaterialSocket.StateDeclaration>();
            AbstractMaterialSocket.collectStandardUserDefinedStates(mat, decls);
            CgKey sizes = new CgKey();
            for (IExternalMaterialSocket.StateDeclaration decl : decls) {
                sizes.add(decl.getStateArgumentNames("").length);
            }
            argList.add(new FunctionFixedIntArrayArgument(sizes.toArray()));
        }
    }

    /**
     * Passes the buffer size when error messages are enabled, and -1 otherwise.
     */
    public static void addStandardErrorDetailsSizeArgument(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.errorMessage.name())) {
            int size = -1;
            if (mat.getBoolean(IExternalMaterialSocket.StandardProperty.errorMessage.name())) {
                size = mat.getInt(IExternalMaterialSocket.StandardProperty.errorMessageSize.name());
            }
            argList.add(new FunctionFixedIntArrayArgument(new int[]{size}));
        }
    }

    /**
     * Counts the non-empty first-column entries, the same ones addStandardStringParametersArgument
     * passes.
     */
    public static void addStandardNumberOfStringParametersArgument(AbstractMaterialSocket socket, Material mat, List<IFunctionArgument> argList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.stringParameters.name())) {
            IVariableID stringParams = AbstractMaterialSocket.getStandardStringParameters(socket);
            IVariableID.GroupPropertyPair p = stringParams.getGroupPropertyPairOrNull();
            int size = 0;
            if (mat.propertyGroup().hasTag(p.group) && mat.propertyGroup(p.group).hasParam(p.property)) {
                String[][] mtrs = mat.propertyGroup(p.group).getParamValue(p.property).getValue();
                for (int i = 0; i < mtrs.length; ++i) {
                    if (mtrs[i][0].length() <= 0) continue;
                    ++size;
                }
            }
            argList.add(new FunctionFixedIntArrayArgument(new int[]{size}));
        }
    }

    /**
     * The cleanup call is added only when the property is shown and enabled. It passes just the
     * details buffer and the string arguments, and uses a cleanup-specific catch-all error.
     */
    public static void addCleanupFunctionCall(final AbstractMaterialSocket socket, Material mat, List<IFunctionCallSpecification> funcList) {
        if (socket.showStandardProperty(IExternalMaterialSocket.StandardProperty.callCleanup.name()) && mat.getBoolean(IExternalMaterialSocket.StandardProperty.callCleanup.name())) {
            funcList.add(new FunctionCallAdapter(MaterialSocketUtil.FuncType.CLEANUP){

                @Override
                protected String getFunctionName(Material mat) {
                    return "cleanup";
                }

                @Override
                protected Collection<IFunctionArgument> getArguments(Material mat) {
                    ArrayList<IFunctionArgument> argList = new ArrayList<IFunctionArgument>();
                    AbstractMaterialSocket.addStandardErrorDetailsArgument(socket, mat, argList);
                    AbstractMaterialSocket.addStandardStringParametersArgument(socket, mat, argList);
                    return argList;
                }

                @Override
                protected Collection<ErrorInfo> getErrors(Material mat) {
                    ArrayList<ErrorInfo> ret = new ArrayList<ErrorInfo>();
                    ret.add(ErrorInfo.noError(0));
                    ret.add(ErrorInfo.defaultError("External_material_cleanup_error", true));
                    return ret;
                }

            });
        }
    }

    /**
     * One argument of a library call. It registers itself on the interface maker and may add
     * variable or expression bindings for its IDs.
     */
    public static interface IFunctionArgument {
        public ArgumentType getArgumentType();

        public void addFunctionArgument(MaterialSocketUtil.ExternalInterfaceMaker vem);

        public void addExtraVarIDs(String scope, List<String> vars, List<String> varIDs);

        public void addExtraExprIDs(Material mat, List<String> exprs, List<String> exprIDs);
    }

    /**
     * One library call. It registers the function and adds the variable and expression bindings of
     * its arguments.
     */
    public static interface IFunctionCallSpecification {
        public void addFunctionCall(Material mat, MaterialSocketUtil.ExternalInterfaceMaker vem);

        public void addExtraVarIDs(Material mat, List<String> vars, List<String> varIDs);

        public void addExtraExprIDs(Material mat, List<String> exprs, List<String> exprIDs);
    }
}
