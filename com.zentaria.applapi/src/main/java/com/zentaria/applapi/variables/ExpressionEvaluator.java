/*
 * Parses expression text by recursive descent into an Expression, one method per precedence level
 * from || down to operands, each calling the next tighter level and combining the results through
 * Expression's methods. The fields text and pos are the shared cursor that every parsing method
 * reads and advances, and evaluate resets both, so one instance parses one text at a time. Operand
 * names go to the provider, function calls first through applyFunction and otherwise through call.
 * Numbers and units stay as substrings of the source text. Any parse failure throws the exception
 * built by error, which carries the whole text.
 */
package com.zentaria.applapi.variables;

import com.zentaria.util.exceptions.PhysicsAPIException;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates an expression of a design into the model's expression: each name is resolved by the
 * provider (a variable may be a vector or a matrix), each function it gives applied (others are
 * called by name on each entry), and the operators combine the values as tensors: + and - entry
 * by entry, * the product (a scalar's on each entry, else the matrix product), / and ^ by a scalar,
 * comparisons and logical operators entry by entry. Braces make vectors and matrices: {a,b,c},
 * {{a,b},{c,d}}. Numbers keep their units: 2[m].
 */
public class ExpressionEvaluator {

    private final VariableProvider context;

    /**
     * The text being parsed, and the index of the next character not yet consumed.
     */
    private String text;
    private int pos;

    public ExpressionEvaluator(VariableProvider context) {
        this.context = context;
    }

    /** The provider that resolves the names. */
    public VariableProvider getContext() {
        return this.context;
    }

    /** The expression of the text. */
    public Expression evaluate(String text) {
        this.text = text;
        this.pos = 0;
        // After the top level returns, leftover non-space text was not understood: for "a b" the
        // parse of "a" stops at the space, so pos stays short of the length.
        Expression result = or();
        skipSpace();
        if (this.pos < this.text.length())
            throw error();
        return result;
    }

    /**
     * Returned rather than thrown so that callers can write throw error(), which lets the compiler
     * see that control ends there.
     */
    private PhysicsAPIException error() {
        PhysicsAPIException e = new PhysicsAPIException("Syntax_error_in_expression");
        e.addParameterPair("Expression", this.text);
        return e;
    }

    /**
     * Lowest precedence and left-associative: "a||b||c" becomes (a||b)||c.
     */
    private Expression or() {
        Expression left = and();
        while (accept("||"))
            left = left.compare("||", and());
        return left;
    }

    private Expression and() {
        Expression left = comparison();
        while (accept("&&"))
            left = left.compare("&&", comparison());
        return left;
    }

    /**
     * Takes at most one comparison, so they do not chain: for "a<b<c" the leftover "<c" is not
     * accepted by any level and evaluate throws. Two-character operators are tried before their
     * one-character prefixes.
     */
    private Expression comparison() {
        Expression left = sum();
        for (String op : new String[] { "==", "!=", "<=", ">=", "<", ">" }) {
            if (accept(op))
                return left.compare(op, sum());
        }
        return left;
    }

    /**
     * Left-associative: "a-b-c" becomes (a-b)-c.
     */
    private Expression sum() {
        Expression left = product();
        while (true) {
            if (accept("+"))
                left = left.plus(product());
            else if (accept("-"))
                left = left.minus(product());
            else
                return left;
        }
    }

    private Expression product() {
        Expression left = unary();
        while (true) {
            if (accept("*"))
                left = left.times(unary());
            else if (accept("/"))
                left = left.divide(unary());
            else
                return left;
        }
    }

    /**
     * Prefix operators bind looser than ^, because the operand comes from power: "-a^2" negates
     * a^2. They also nest, so "--a" is negated twice.
     */
    private Expression unary() {
        if (accept("-"))
            return unary().negate();
        if (accept("+"))
            return unary();
        if (accept("!"))
            return unary().wrap("!");
        return power();
    }

    private Expression power() {
        Expression base = primary();
        // The exponent is parsed by unary, so it may carry a sign ("a^-2") and chains to the
        // right: "a^b^c" is a^(b^c).
        if (accept("^"))
            return base.pow(unary());
        return base;
    }

    private Expression primary() {
        skipSpace();
        // An operand is expected but the text has ended, as in "a+".
        if (this.pos >= this.text.length())
            throw error();
        char c = this.text.charAt(this.pos);
        if (c == '(') {
            this.pos++;
            Expression inner = or();
            expect(')');
            return inner;
        }
        if (c == '{')
            return braces();
        // A number may start with a period, as in ".5".
        if (Character.isDigit(c) || c == '.')
            return new Expression(number());
        if (Character.isLetter(c) || c == '_') {
            String name = name();
            // A name directly followed by "(" is a call; "f()" gives an empty argument list. When
            // applyFunction returns null, the provider's evaluate of the name gives the function
            // name for the per-entry call.
            if (accept("(")) {
                List<Expression> args = new ArrayList<Expression>();
                if (!accept(")")) {
                    do
                        args.add(or());
                    while (accept(","));
                    expect(')');
                }
                Expression value = this.context.applyFunction(name, args);
                return value != null ? value : call(this.context.evaluate(name), args);
            }
            return this.context.resolveVariable(name);
        }
        // Any other character where an operand belongs, such as ")" or "*", is a syntax error.
        throw error();
    }

    /** A vector {a,b,c} or, of vectors, a matrix {{a,b},{c,d}}. */
    private Expression braces() {
        expect('{');
        List<Expression> items = new ArrayList<Expression>();
        if (!accept("}")) {
            do
                items.add(or());
            while (accept(","));
            expect('}');
        }
        // The first item alone decides the shape. If it is a scalar, each item's expression text
        // becomes one vector entry, and "{}" gives a vector with no entries. Otherwise each item's
        // values become one matrix row.
        boolean matrix = !items.isEmpty() && !items.get(0).isScalar();
        if (!matrix) {
            String[] values = new String[items.size()];
            for (int i = 0; i < values.length; i++)
                values[i] = items.get(i).getExpression();
            return new Expression(this.context.getCoordSystem(), null, values);
        }
        String[][] rows = new String[items.size()][];
        for (int i = 0; i < rows.length; i++)
            rows[i] = items.get(i).getValues();
        return new Expression(this.context.getCoordSystem(), null, rows);
    }

    /** The function of the name called on each entry of the arguments (a scalar's on every entry). */
    private Expression call(String function, List<Expression> args) {
        // The shape comes from the last argument that is not a scalar. When every argument is a
        // scalar, the result is a single call.
        Expression shape = new Expression("");
        for (Expression arg : args)
            if (!arg.isScalar())
                shape = arg;
        String[] values = shape.getValues();
        for (int i = 0; i < values.length; i++) {
            StringBuilder call = new StringBuilder(function).append('(');
            for (int a = 0; a < args.size(); a++) {
                Expression arg = args.get(a);
                // A scalar argument supplies its only entry to every call, while a tensor supplies
                // entry i. For f with {x,y} and 2 this gives "f(x,2)" and "f(y,2)".
                call.append(a > 0 ? "," : "").append(arg.getValues()[arg.isScalar() ? 0 : i]);
            }
            values[i] = call.append(')').toString();
        }
        return shape.isScalar() ? new Expression(values[0]) : new Expression(shape.getSDim(), null, values).withDims(shape.getFrames());
    }

    private String number() {
        int start = this.pos;
        while (this.pos < this.text.length() && (Character.isDigit(this.text.charAt(this.pos)) || this.text.charAt(this.pos) == '.'))
            this.pos++;
        // The e or E counts as an exponent only when a digit follows it, possibly after a sign.
        // "2e5" is read whole, but with "2e" the number stops before the e.
        if (this.pos < this.text.length() && (this.text.charAt(this.pos) == 'e' || this.text.charAt(this.pos) == 'E')) {
            int exponent = this.pos + 1;
            if (exponent < this.text.length() && (this.text.charAt(exponent) == '-' || this.text.charAt(exponent) == '+'))
                exponent++;
            if (exponent < this.text.length() && Character.isDigit(this.text.charAt(exponent))) {
                this.pos = exponent;
                while (this.pos < this.text.length() && Character.isDigit(this.text.charAt(this.pos)))
                    this.pos++;
            }
        }
        // A unit in brackets stays in the returned text, so "2[m]" returns "2[m]".
        unit();
        return this.text.substring(start, this.pos);
    }

    /** A name: letters, digits, underscores and periods (phys.u.1), with its unit where it has one. */
    private String name() {
        // primary has already checked that the first character is a letter or underscore; digits
        // and periods are allowed after it.
        int start = this.pos;
        while (this.pos < this.text.length()) {
            char c = this.text.charAt(this.pos);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.')
                break;
            this.pos++;
        }
        return this.text.substring(start, this.pos);
    }

    private void unit() {
        if (this.pos < this.text.length() && this.text.charAt(this.pos) == '[') {
            // Skips to the first "]" after the "[", so brackets do not nest, and an unclosed "["
            // is an error.
            int end = this.text.indexOf(']', this.pos);
            if (end < 0)
                throw error();
            this.pos = end + 1;
        }
    }

    private void skipSpace() {
        while (this.pos < this.text.length() && Character.isWhitespace(this.text.charAt(this.pos)))
            this.pos++;
    }

    private boolean accept(String token) {
        // Whitespace is skipped before every token, so spaces are allowed between any two tokens.
        skipSpace();
        if (!this.text.startsWith(token, this.pos))
            return false;
        // A comparison is not the start of a longer one (< of <=, ! of !=).
        String rest = this.text.substring(this.pos + token.length());
        if ((token.equals("<") || token.equals(">") || token.equals("!")) && rest.startsWith("="))
            return false;
        this.pos += token.length();
        return true;
    }

    private void expect(char c) {
        // Used for the closing ")" and "}", and for the opening "{" of braces.
        if (!accept(String.valueOf(c)))
            throw error();
    }
}
