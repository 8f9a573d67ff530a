/*
 * Records one call on a model entity (a target reference, a method name, arguments, an optional
 * return reference and some export flags) and converts it to and from a compact text form. Entity
 * arguments are held as ModelEntityRef, and the text form writes each reference through
 * getUniqueId. toString hands the fields to CallWriter, which writes tagged groups such as
 * t(s(...)) m(s(...)) i(3) da(1.0,2.0). The String constructor runs ArgParser over such text and
 * fills the same fields of the enclosing instance. Writer and reader must agree on every tag and
 * its closing parenthesis, and arguments are rebuilt in the order they appear.
 */
package com.zentaria.model.history;

import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.util.classes.DoubleArrayList;
import com.zentaria.util.classes.IntArrayList;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MethodCall
{
    /**
     * Target of the call; CallWriter dereferences it unconditionally, so serializing a call with
     * no target throws NullPointerException.
     */
    protected ModelEntityRef entityRef;
    protected String methodName;
    /** A create call that may be rewritten to component syntax. */
    boolean convertible = true;
    /**
     * False when the arguments were not recorded; it is written as u() and read back from it, and
     * setArguments and setMethodAndArgs set it back to true.
     */
    private boolean gotArgs = true;
    /**
     * Raw list of argument values in call order; every element must be null, a NullString or a
     * type writeValue handles, or toString throws.
     */
    private ArrayList args = new ArrayList();
    /**
     * Stays null unless setReturn gets an entity that belongs to a resource, or the parsed text
     * holds o(...).
     */
    private ModelEntityRef returnValue;
    /**
     * Null means no l(...) group is written and shouldExport allows export.
     */
    private MethodLogType methodLogType;
    /**
     * geomTag, origMoveIndex, useVarArgs and convertible are not part of the text form, so a call
     * rebuilt from a string gets their initial values.
     */
    private String geomTag;
    /**
     * -1 means no index has been set.
     */
    private int origMoveIndex = -1;
    private boolean disabled;
    private String statement;
    private boolean useVarArgs;

    /**
     * Where a logged call belongs: the model builder, a model comment, or the application builder
     * (settings that can change at run time, or others).
     */
    public enum MethodLogType {
        /**
         * These names are written by l(...) and read back with valueOf, so renaming a constant
         * makes older text fail to parse with IllegalArgumentException.
         */
        MODEL_BUILDER_MODIFIABLE,
        MODEL_COMMENT,
        APPLICATION_BUILDER_RUNTIME_MODIFIABLE,
        APPLICATION_BUILDER_OTHER
    }

    /**
     * Java prefers this overload for a single value, so a double[] or int[] stays one argument; a
     * lone String[] or other reference array instead binds to the Object... overload and is spread
     * into separate arguments.
     */
    public MethodCall (ModelEntity t, String m, Object v)
    {
        this.entityRef = new ModelEntityRef(t);
        this.methodName = m;
        // Only a ModelEntity is wrapped; any other value, null included, is stored as it is.
        if (v instanceof ModelEntity) {
            v = new ModelEntityRef((ModelEntity)v);
        }
        this.args.add(v);
    }

    public MethodCall (ModelEntity t, String m, Object... v)
    {
        this.entityRef = new ModelEntityRef(t);
        this.methodName = m;
        // Each element is checked on its own, so a mix of entities and plain values keeps its
        // order, with only the entities wrapped.
        for (Object o : v) {
            if (o instanceof ModelEntity) {
                o = new ModelEntityRef((ModelEntity)o);
            }
            this.args.add(o);
        }
    }

    /**
     * A call on a model database entity; entity arguments are replaced by references to them.
     */
    public MethodCall (com.zentaria.model.dbimodel.PrimitiveModelEntity t, String m, Object... v)
    {
        this.entityRef = new ModelEntityRef(t);
        this.methodName = m;
        for (Object o : v) {
            if (o instanceof com.zentaria.model.dbimodel.PrimitiveModelEntity) {
                o = new ModelEntityRef((com.zentaria.model.dbimodel.PrimitiveModelEntity)o);
            }
            this.args.add(o);
        }
    }

    /**
     * A call on a primitive (a selection or a property value); entity arguments are replaced by
     * references to them.
     */
    public MethodCall (com.zentaria.model.data.primitive.Resettable<?> t, String m, Object... v)
    {
        this.entityRef = new ModelEntityRef(t);
        this.methodName = m;
        // setArguments starts a fresh list, wraps PrimitiveModelEntity values and leaves gotArgs
        // true.
        setArguments(v);
    }

    /**
     * Leaves the argument list empty and marks it unrecorded, so the text form carries u() and no
     * argument groups.
     */
    public MethodCall (ModelEntity t, boolean argsNotTested, String m)
    {
        this.entityRef = new ModelEntityRef(t);
        this.methodName = m;
        this.gotArgs = false;
    }

    /**
     * A call on a model database entity whose arguments were not recorded.
     */
    public MethodCall (com.zentaria.model.dbimodel.PrimitiveModelEntity t, boolean argsNotTested, String m)
    {
        this.entityRef = new ModelEntityRef(t);
        this.methodName = m;
        this.gotArgs = false;
    }

    /**
     * An empty call; subclasses and rewriters fill in target, method and arguments.
     */
    protected MethodCall ()
    {
    }

    /**
     * Field initializers run first, so parsing starts from an empty argument list with gotArgs
     * true; each group then sets a field or appends an argument. Example: t(s("a")) m(s("f")) i(2)
     * n() gives target a, method f and the arguments 2 and null.
     */
    public MethodCall (String s)
    {
        (new ArgParser(s)).parseAll();
    }

    /**
     * Non-entity values, and entities whose eResource() is null, leave any earlier return
     * reference in place; returning this lets it be chained after a constructor.
     */
    public MethodCall setReturn (Object v)
    {
        if (v instanceof ModelEntity) {
            ModelEntity eo = (ModelEntity)v;
            if (eo.eResource() != null) {
                this.returnValue = new ModelEntityRef(eo);
            }
        }
        return this;
    }

    public ModelEntityRef getThis ()
    {
        return this.entityRef;
    }

    public String getMethod ()
    {
        return this.methodName;
    }

    public boolean gotArgs ()
    {
        return this.gotArgs;
    }

    public int getNArgs ()
    {
        return this.args.size();
    }

    /**
     * Throws IndexOutOfBoundsException for i outside 0..getNArgs()-1; values come back as stored,
     * so wrapped entities are ModelEntityRef.
     */
    public Object getArg (int i)
    {
        return this.args.get(i);
    }

    public ModelEntityRef getReturn ()
    {
        return this.returnValue;
    }


    @Override
    public String toString ()
    {
        // Builds a fresh CallWriter each time, so the text reflects the fields at the moment of
        // the call.
        return (new CallWriter()).serialize();
    }


    /**
     * Recursive reader over one string. Each group is a tag, an opening parenthesis, a body and a
     * closing parenthesis, and the groups that wrap a string (t, m, o, e, st) recurse to read an
     * inner s(...).
     */
    private class ArgParser
    {
        private String s;
        /**
         * Cursor shared by every reader; each reader leaves it on the closing parenthesis of its
         * own group, and parseValue steps over it.
         */
        private int i = 0;
        public ArgParser (String s)
        {
            this.s = s;
        }

        public void parseAll ()
        {
            // Whitespace is skipped only between top-level groups, matching the single spaces
            // serialize puts between them.
            while (this.i < this.s.length()) {
                if (Character.isWhitespace(this.s.charAt(this.i))) {
                    this.i++;
                } else {
                    this.parseValue(true);
                }
            }
        }

        /**
         * appendArg decides whether the value becomes an argument. Nested reads pass false, so
         * array elements and wrapped strings are only returned, and the tags that set fields (m,
         * o, t, u, x, l, st) clear it.
         */
        private Object parseValue (boolean appendArg)
        {

            // The tag is everything from the cursor up to the next '('; when there is none,
            // indexOf gives -1 and substring throws.
            int prefixEnd = this.s.indexOf('(', this.i);
            String prefix = this.s.substring(this.i, prefixEnd);
            this.i = prefixEnd+1;

            Object res = null;
            if (prefix.equals("b")) {
                res = this.readBoolean();
            } else if (prefix.equals("d")) {
                res = this.readDouble();
            } else if (prefix.equals("da")) {
                res = this.readDoubleArray();
            } else if (prefix.equals("daa")) {
                res = this.readDoubleMatrix();
            } else if (prefix.equals("e")) {
                res = this.readEntityRef();
            } else if (prefix.equals("i")) {
                res = this.readInt();
            } else if (prefix.equals("ia")) {
                res = this.readIntArray();
            } else if (prefix.equals("iaa")) {
                res = this.readIntMatrix();
            } else if (prefix.equals("m")) {
                this.readMethodName();
                appendArg = false;
            } else if (prefix.equals("o")) {
                this.readReturn();
                appendArg = false;
            } else if (prefix.equals("n")) {
                // the value is null => do nothing
            } else if (prefix.equals("s")) {
                res = this.readString();
            } else if (prefix.equals("sa")) {
                res = this.readStringArray();
            } else if (prefix.equals("saa")) {
                res = this.readStringMatrix();
            } else if (prefix.equals("evala")) {
                res = this.readEvalArray();
            } else if (prefix.equals("t")) {
                this.readTarget();
                appendArg = false;
            } else if (prefix.equals("u")) {
                // Only the flag changes; arguments already read stay in the list and later ones
                // are still appended.
                MethodCall.this.gotArgs = false;
                appendArg = false;
            } else if (prefix.equals("ns")) {
                res = new NullString();
            } else if (prefix.equals("x")) {
                MethodCall.this.disabled = true;
                appendArg = false;
            } else if (prefix.equals("l")) {
                // readToken stops at ')', so the body must be a bare constant name; an unknown
                // name throws IllegalArgumentException from valueOf.
                MethodCall.this.methodLogType = MethodLogType.valueOf(this.readToken());
                appendArg = false;
            } else if (prefix.equals("st")) {
                // The body must be an s(...) group; any other non-null value, such as i(1), makes
                // the cast throw ClassCastException.
                MethodCall.this.statement = (String)this.parseValue(false);
                appendArg = false;
            } else {
                // Any tag not listed above aborts the whole parse.
                throw new RuntimeException("Internal model error.");
            }
            
            // For n(), res stays null and appendArg stays true, so a null argument is appended;
            // ns() instead appends a NullString.
            if (appendArg) {
                MethodCall.this.args.add(res);
            }

            // skip closing )
            this.i++;
            
            // The returned value is used only by nested reads such as matrix rows, entity
            // references and the m, o, t and st tags.
            return res;
        }

        /**
         * Matches the literal null right after '(' and moves past it, leaving the cursor on ')';
         * any other text leaves the cursor unchanged.
         */
        private boolean isNull ()
        {
            if ((this.i+4) <= this.s.length() &&
                this.s.substring(this.i, this.i+4).equals("null")) {
                this.i += 4;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Reads up to, but not over, the next ')' or ','; text that ends without either runs off
         * the end and throws StringIndexOutOfBoundsException.
         */
        private String readToken ()
        {
            StringBuffer sb = new StringBuffer();
            char c;
            while (true) {
                c = this.s.charAt(this.i);
                if (c == ')' || c == ',') {
                    break;
                }
                sb.append(c);
                this.i++;
            }

            return sb.toString();
        }

        /**
         * Boolean.parseBoolean yields false for any body other than true (ignoring case), so
         * b(yes) reads as false.
         */
        private boolean readBoolean ()
        {
            int t = this.s.indexOf(')', this.i);
            boolean res = Boolean.parseBoolean(this.s.substring(this.i, t));
            this.i = t;
            return res;
        }

        /**
         * Accepts whatever Double.toString writes, including forms such as 1.0E-5, NaN and
         * Infinity.
         */
        private double readDouble ()
        {
            int t = this.s.indexOf(')', this.i);
            double res = Double.parseDouble(this.s.substring(this.i, t));
            this.i = t;
            return res;
        }

        /**
         * Example: for da(1.5,2.0) the cursor starts on 1, readToken takes 1.5 and stops on ','.
         * The next pass steps over ',' and takes 2.0, then ')' ends the loop with [1.5, 2.0]. da()
         * gives an empty array and da(null) gives null.
         */
        private double[] readDoubleArray ()
        {
            if (this.isNull()) {
                return null;
            }

            char c;
            DoubleArrayList da = new DoubleArrayList();
            while (true) {
                c = this.s.charAt(this.i);
                if (c == ')') {
                    break;
                }
                if (c == ',') {
                    this.i++;
                }
                da.add(Double.parseDouble(this.readToken()));
            }

            return da.toArray();
        }

        /**
         * Each row is a complete da(...) group read through parseValue, which consumes the row's
         * own ')'; daa(da(1.0),da(null)) gives two rows, the second one null.
         */
        private double[][] readDoubleMatrix ()
        {
            if (this.isNull()) {
                return null;
            }

            char c;
            ArrayList res = new ArrayList();
            while (true) {
                c = this.s.charAt(this.i);
                if (c == ')') {
                    break;
                }
                if (c == ',') {
                    this.i++;
                }
                double[] da = (double[])this.parseValue(false);
                res.add(da);
            }

            return (double[][])res.toArray(new double[0][]);
        }

        /**
         * The body must be an s(...) group; e(s(null)) passes a null id to ModelEntityRef.
         */
        private ModelEntityRef readEntityRef ()
        {
            String id = (String)this.parseValue(false);
            return new ModelEntityRef(id);
        }

        /**
         * Integer.parseInt accepts an optional sign but no spaces, so i( 3) throws
         * NumberFormatException.
         */
        private int readInt ()
        {
            int t = this.s.indexOf(')', this.i);
            int res = Integer.parseInt(this.s.substring(this.i, t));
            this.i = t;
            return res;
        }

        private int[] readIntArray ()
        {
            if (this.isNull()) {
                return null;
            }

            char c;
            IntArrayList ia = new IntArrayList();
            while (true) {
                c = this.s.charAt(this.i);
                if (c == ')') {
                    break;
                }
                if (c == ',') {
                    this.i++;
                }
                // Same loop shape as readDoubleArray; a space after a comma reaches parseInt and
                // throws NumberFormatException.
                ia.add(Integer.parseInt(this.readToken()));
            }

            return ia.toArray();
        }

        /**
         * Rows are ia(...) groups parsed recursively, as in readDoubleMatrix.
         */
        private int[][] readIntMatrix ()
        {
            if (this.isNull()) {
                return null;
            }

            char c;
            ArrayList res = new ArrayList();
            while (true) {
                c = this.s.charAt(this.i);
                if (c == ')') {
                    break;
                }
                if (c == ',') {
                    this.i++;
                }
                int[] ia = (int[])this.parseValue(false);
                res.add(ia);
            }

            return (int[][])res.toArray(new int[0][]);
        }

        /**
         * After the null check, the character right after '(' is skipped as the opening delimiter.
         * Reading stops at the first double quote not preceded by a backslash, and a backslash
         * makes the next character literal, so s("a\"b") gives a"b with the cursor left on ')'.
         */
        private String readString ()
        {
            if (this.isNull()) {
                return null;
            }

            char c;
            StringBuffer sb = new StringBuffer();
            // Steps over the opening delimiter without checking which character it is.
            this.i++;
            while (true) {
                c = this.s.charAt(this.i++);
                if (c == '"') {
                    break;
                }
                if (c == '\\') {
                    c = this.s.charAt(this.i++);
                }
                sb.append(c);
            }
            return sb.toString();
        }

        /**
         * Elements are s(...) groups separated by commas: sa(s("x"),s(null)) gives {"x", null},
         * and sa() gives an empty array.
         */
        private String[] readStringArray ()
        {
            if (this.isNull()) {
                return null;
            }

            char c;
            ArrayList res = new ArrayList();
            while (true) {
                c = this.s.charAt(this.i);
                if (c == ')') {
                    break;
                }
                if (c == ',') {
                    this.i++;
                }
                String s = (String)this.parseValue(false);
                res.add(s);
            }

            return (String[])res.toArray(new String[0]);
        }

        /**
         * Rows are sa(...) groups; a null row is written and read as sa(null).
         */
        private String[][] readStringMatrix ()
        {
            if (this.isNull()) {
                return null;
            }

            char c;
            ArrayList res = new ArrayList();
            while (true) {
                c = this.s.charAt(this.i);
                if (c == ')') {
                    break;
                }
                if (c == ',') {
                    this.i++;
                }
                String[] sa = (String[])this.parseValue(false);
                res.add(sa);
            }

            return (String[][])res.toArray(new String[0][]);
        }

        /**
         * Elements are bare integers mapped through EVAL.get, the counterpart of the getValue
         * numbers that writeEvalArray emits.
         */
        private EVAL[] readEvalArray ()
        {
            if (this.isNull()) {
                return null;
            }

            char c;
            ArrayList res = new ArrayList();
            while (true) {
                c = this.s.charAt(this.i);
                if (c == ')') {
                    break;
                }
                if (c == ',') {
                    this.i++;
                }
                int e = Integer.parseInt(this.readToken());
                res.add(EVAL.get(e));
            }

            return (EVAL[])res.toArray(new EVAL[0]);
        }

        /**
         * m, o and t each wrap an s(...) group and store it in the enclosing call rather than in
         * the arguments.
         */
        private void readMethodName ()
        {
            String name = (String)this.parseValue(false);
            MethodCall.this.methodName = name;
        }

        private void readReturn ()
        {
            String id = (String)this.parseValue(false);
            // o(s(...)) sets the return reference directly, without the resource check in
            // setReturn.
            MethodCall.this.returnValue = new ModelEntityRef(id);
        }

        private void readTarget ()
        {
            String id = (String)this.parseValue(false);
            MethodCall.this.entityRef = new ModelEntityRef(id);
        }
    }


    /**
     * Writes the fields in a fixed order: target, method, then u, x, l and st when they apply,
     * then the arguments, with the return reference last. ArgParser accepts the groups in any
     * order but keeps the arguments in theirs.
     */
    private class CallWriter
    {
        public CallWriter()
        {
        }

        public String serialize ()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("t(");
            this.writeString(MethodCall.this.entityRef.getUniqueId(), sb);

            sb.append(") m(");
            this.writeString(MethodCall.this.methodName, sb);
            sb.append(")");

            // Flags are written only when set, so a default call serializes to just its target,
            // method and arguments.
            if (!MethodCall.this.gotArgs) {
                sb.append(" u()");
            }
            if (MethodCall.this.disabled) {
                sb.append(" x()");
            }
            if (MethodCall.this.methodLogType != null) {
                sb.append(" l(").append(MethodCall.this.methodLogType.name()).append(")");
            }
            if (MethodCall.this.statement != null) {
                sb.append(" st(");
                this.writeString(MethodCall.this.statement, sb);
                sb.append(")");
            }

            // Each argument is preceded by one space, which parseAll skips between groups.
            for (Object o : MethodCall.this.args) {
                sb.append(' ');

                this.writeValue(o, sb);
            }

            if (MethodCall.this.returnValue != null) {
                sb.append(" o(");
                this.writeString(MethodCall.this.returnValue.getUniqueId(), sb);
                sb.append(")");
            }
            return sb.toString();
        }

        /**
         * The instanceof order picks the tag; any other type, such as Long, Float or Character,
         * throws RuntimeException.
         */
        private void writeValue (Object o, StringBuffer sb)
        {
            // Every null argument is written as n() and read back as a plain null, whatever the
            // parameter type; only NullString keeps a String null apart.
            if (o == null) {
                sb.append("n()");
            } else if (o instanceof NullString) {
                sb.append("ns()");
            } else if (o instanceof Boolean) {
                this.writeBoolean((Boolean)o, sb);
            } else if (o instanceof Integer) {
                this.writeInt((Integer)o, sb);
            } else if (o instanceof Double) {
                this.writeDouble((Double)o, sb);
            } else if (o instanceof double[]) {
                this.writeDoubleArray((double[])o, sb);
            } else if (o instanceof double[][]) {
                this.writeDoubleMatrix((double[][])o, sb);
            } else if (o instanceof int[]) {
                this.writeIntArray((int[])o, sb);
            } else if (o instanceof int[][]) {
                this.writeIntMatrix((int[][])o, sb);
            } else if (o instanceof String) {
                this.writeString((String)o, sb);
            } else if (o instanceof String[]) {
                this.writeStringArray((String[])o, sb);
            } else if (o instanceof String[][]) {
                this.writeStringMatrix((String[][])o, sb);
            } else if (o instanceof ModelEntityRef) {
                this.writeEntityRef((ModelEntityRef)o, sb);
            } else if (o instanceof EVAL[]) {
                this.writeEvalArray((EVAL[])o, sb);
            } else {
                throw new RuntimeException("Internal model error.");
            }
        }

        private void writeBoolean (Boolean b, StringBuffer sb)
        {
            // Produces b(true) or b(false).
            sb.append("b(").append(b.booleanValue()).append(")");
        }

        private void writeDouble (Double d, StringBuffer sb)
        {
            // StringBuffer.append(double) uses Double.toString, so 0.00001 becomes d(1.0E-5),
            // which readDouble parses back to the same value.
            sb.append("d(").append(d.doubleValue()).append(")");
        }

        private void writeDoubleArray (double[] da, StringBuffer sb)
        {
            sb.append("da(");
            // The null branch serves matrix rows; a top-level null never gets here, because
            // writeValue handles null first.
            if (da != null) {
                for (int i = 0; i < da.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    // Elements are joined by commas with no spaces, so {1.5, 2.0} becomes
                    // da(1.5,2.0).
                    sb.append(da[i]);
                }
            } else {
                sb.append("null");
            }
            sb.append(')');
        }

        private void writeDoubleMatrix (double[][] daa, StringBuffer sb)
        {
            sb.append("daa(");
            if (daa != null) {
                for (int i = 0; i < daa.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    // Each row carries its own da( ) wrapper, as in daa(da(1.0),da(2.0,3.0)).
                    this.writeDoubleArray(daa[i], sb);
                }
            } else {
                sb.append("null");
            }
            sb.append(')');
        }

        private void writeInt (Integer in, StringBuffer sb)
        {
            sb.append("i(").append(in.intValue()).append(")");
        }

        private void writeIntArray (int[] ia, StringBuffer sb)
        {
            sb.append("ia(");
            if (ia != null) {
                for (int i = 0; i < ia.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    sb.append(ia[i]);
                }
            } else {
                sb.append("null");
            }
            sb.append(')');
        }

        private void writeIntMatrix (int[][] iaa, StringBuffer sb)
        {
            sb.append("iaa(");
            if (iaa != null) {
                for (int i = 0; i < iaa.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    this.writeIntArray(iaa[i], sb);
                }
            } else {
                sb.append("null");
            }
            sb.append(')');
        }

        /**
         * StringUtil.quote supplies the delimited body; readString expects a leading delimiter and
         * a closing double quote, with backslash escapes. A null string becomes s(null).
         */
        private void writeString (String s, StringBuffer sb)
        {
            sb.append("s(");
            if (s == null) {
                sb.append("null");
            } else {
                sb.append(StringUtil.quote(s));
            }
            sb.append(")");
        }

        private void writeStringArray (String[] sa, StringBuffer sb)
        {
            sb.append("sa(");
            if (sa != null) {
                for (int i = 0; i < sa.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    this.writeString(sa[i], sb);
                }
            } else {
                sb.append("null");
            }
            sb.append(")");
        }

        private void writeStringMatrix (String[][] saa, StringBuffer sb)
        {
            sb.append("saa(");
            if (saa != null) {
                for (int i = 0; i < saa.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    this.writeStringArray(saa[i], sb);
                }
            } else {
                sb.append("null");
            }
            sb.append(")");
        }

        /**
         * Each element is written as its getValue() number; a null element makes getValue throw
         * NullPointerException.
         */
        private void writeEvalArray (EVAL[] ea, StringBuffer sb)
        {
            sb.append("evala(");
            if (ea != null) {
                for (int i = 0; i < ea.length; i++) {
                    if (i > 0) {
                        sb.append(',');
                    }
                    sb.append(ea[i].getValue());
                }
            } else {
                sb.append("null");
            }
            sb.append(")");
        }

        /**
         * Only the reference's unique id is written, as e(s(...)); reading it back builds a new
         * ModelEntityRef from that id.
         */
        private void writeEntityRef (ModelEntityRef r, StringBuffer sb)
        {
            sb.append("e(");
            this.writeString(r.getUniqueId(), sb);
            sb.append(")");
        }
    }

    /** Makes the call entityRef the entity with the given reference. */
    public void setEntityRef(String ref)
    {
        this.entityRef = new ModelEntityRef(ref);
    }

    public void setMethodLogType(MethodLogType type)
    {
        this.methodLogType = type;
    }

    /** The arguments; entity arguments are held as references. */
    public List getArgs()
    {
        // Returns the live list, so changes made through it change the call and its text form.
        return this.args;
    }

    /** Replaces the method and the arguments of the call. */
    public void setMethodAndArgs(String m, Object[] v)
    {
        // The values are copied into a new list as given, with no wrapping of entities, unlike
        // setArguments.
        this.methodName = m;
        this.args = new ArrayList(Arrays.asList(v));
        this.gotArgs = true;
    }

    /** The geometry tag taken out of the arguments when the call was moved into a component. */
    public String getGeomTag()
    {
        return this.geomTag;
    }

    public void setGeomTag(String tag)
    {
        this.geomTag = tag;
    }

    /** The index in its original list of an entity that a move call moves, or -1. */
    public int getOrigMoveIndex()
    {
        return this.origMoveIndex;
    }

    public void setOrigMoveIndex(int index)
    {
        this.origMoveIndex = index;
    }

    /** A disabled call is exported as a comment. */
    public boolean isDisabled()
    {
        return this.disabled;
    }

    /** A call can instead hold a statement that is exported as it is. */
    public boolean hasStatement()
    {
        return this.statement != null;
    }

    public String getStatement()
    {
        return this.statement;
    }

    public void setStatement(String statement)
    {
        this.statement = statement;
    }

    /** Whether an array as last argument is written as variable arguments. */
    public boolean useVarArgs()
    {
        return this.useVarArgs;
    }

    public void setUseVarArgs(boolean use)
    {
        this.useVarArgs = use;
    }

    /**
     * A null argument of type String, kept apart from a plain null so that the String overload is
     * chosen and written.
     */
    public static class NullString
    {
    }

    /** Marks the call as disabled; returns this call. */
    public MethodCall disabled(boolean disabled)
    {
        // Returns this so it can be chained, as in new MethodCall(...).disabled(true); a disabled
        // call serializes with x().
        this.disabled = disabled;
        return this;
    }

    /** A call is logged when it names its target and its method. */
    public boolean shouldLog()
    {
        // A call built by the protected no-argument constructor fails this test until a target and
        // a method are set.
        return this.entityRef != null && this.methodName != null;
    }

    /**
     * Calls of the application builder are exported only when the context includes the
     * application history.
     */
    public boolean shouldExport(Export.ExportContext context)
    {
        // Calls with no log type or a model-builder type are always exported; only the two
        // application-builder types depend on the context.
        if (this.methodLogType == MethodLogType.APPLICATION_BUILDER_RUNTIME_MODIFIABLE
                || this.methodLogType == MethodLogType.APPLICATION_BUILDER_OTHER) {
            return context.includeAppHistory();
        }
        return true;
    }

    /** Replaces the arguments; entity arguments are replaced by references to them. */
    protected void setArguments(Object[] v)
    {
        // Starts a new list rather than clearing the old one, so a list obtained earlier from
        // getArgs no longer tracks the call.
        this.args = new ArrayList();
        for (Object o : v) {
            // Only PrimitiveModelEntity values are wrapped; other values, null included, go in
            // unchanged.
            if (o instanceof com.zentaria.model.dbimodel.PrimitiveModelEntity) {
                o = new ModelEntityRef((com.zentaria.model.dbimodel.PrimitiveModelEntity)o);
            }
            this.args.add(o);
        }
        this.gotArgs = true;
    }

    /**
     * Looks up the public method of the entity with the given name and the number of arguments
     * of this call; a variable-argument method makes the last argument be written as varargs.
     */
    protected void resolveMethod(com.zentaria.model.dbimodel.PrimitiveModelEntity entity, String name)
    {
        // getMethods returns public methods, inherited ones included, in no set order, so when
        // several overloads share the name and the number of parameters, the first one found
        // decides.
        for (java.lang.reflect.Method m : entity.getClass().getMethods()) {
            // A variable-argument method counts its array as one parameter, so it matches only
            // when the array is held as the last argument. For example, f(String, double...)
            // matches the arguments "a" and a double[] and sets useVarArgs to true; with no match
            // useVarArgs keeps its value.
            if (m.getName().equals(name) && m.getParameterCount() == this.args.size()) {
                this.useVarArgs = m.isVarArgs();
                return;
            }
        }
    }
}
