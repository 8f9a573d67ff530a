/*
 * Simplifies the string entries of an Expression tensor in place by dropping terms with a zero
 * factor and dropping unit factors. The public simplify visits each flat entry, maps it to its
 * index tuple and rewrites it. The string simplify splits a sum into signed top-level terms and
 * passes each term to simplifyProduct, which splits it into top-level factors.
 */
package com.zentaria.applapi.util;

import com.zentaria.applapi.variables.Expression;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers on the tensors (matrices of expressions) a physics interface's makers build.
 */
public final class TensorUtil {

    private TensorUtil() {
    }

    /**
     * Simplifies each entry in place, as the algebra of the expressions does when it makes them:
     * a term with a factor 0 is dropped, a factor 1 is dropped, a sum of no terms is 0 (entries a
     * maker set since are simplified so too).
     */
    public static void simplify(Expression tensor) {
        // Each flat position becomes an index tuple by taking remainders from the last dimension
        // backwards; for size [2,3], flat 4 gives [1,1].
        int[] dims = tensor.getSize();
        String[] values = tensor.getValues();
        for (int flat = 0; flat < values.length; flat++) {
            int[] at = new int[dims.length];
            for (int k = dims.length - 1, f = flat; k >= 0; k--) {
                at[k] = f % dims[k];
                f /= dims[k];
            }
            tensor.entry(at).set(simplify(values[flat]));
        }
    }

    /**
     * Splits at '+' and '-' outside brackets, keeps each term's sign and rebuilds the sum; for
     * example, '0*a + 1*b - c' becomes 'b-c'.
     */
    static String simplify(String entry) {
        String value = entry.trim();
        List<String> terms = new ArrayList<String>();
        List<Character> signs = new ArrayList<Character>();
        int depth = 0;
        int start = 0;
        char sign = '+';
        for (int i = 0; i <= value.length(); i++) {
            char c = i < value.length() ? value.charAt(i) : '\0';
            if (c == '(' || c == '{' || c == '[')
                depth++;
            else if (c == ')' || c == '}' || c == ']')
                depth--;
            // A sign right after a digit and 'e', as in 2e-3, belongs to the exponent and does not
            // split.
            boolean exponent = i > 1 && (value.charAt(i - 1) == 'e' || value.charAt(i - 1) == 'E')
                    && Character.isDigit(value.charAt(i - 2));
            String before = value.substring(0, i).trim();
            // A sign after an operator, an opening bracket or a comma is unary, as in a*-b, and
            // stays in its term.
            boolean unary = !before.isEmpty() && "*/^(,{[".indexOf(before.charAt(before.length() - 1)) >= 0;
            if (i == value.length() || (depth == 0 && (c == '+' || c == '-') && !exponent && !unary)) {
                String term = value.substring(start, i).trim();
                if (!term.isEmpty()) {
                    terms.add(term);
                    signs.add(sign);
                }
                // A leading sign leaves an empty first term, which is skipped, so in '-x' the '-'
                // becomes the sign of x.
                sign = c;
                start = i + 1;
            }
        }
        StringBuilder sum = new StringBuilder();
        for (int t = 0; t < terms.size(); t++) {
            String term = simplifyProduct(terms.get(t));
            if (term == null)
                continue;
            if (sum.length() > 0 || signs.get(t) == '-')
                sum.append(signs.get(t));
            sum.append(term);
        }
        // When every term has a zero factor, the sum is '0'.
        return sum.length() > 0 ? sum.toString() : "0";
    }

    /** The product without its factors 1, or null where a factor is 0. */
    private static String simplifyProduct(String term) {
        List<String> factors = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i <= term.length(); i++) {
            char c = i < term.length() ? term.charAt(i) : '\0';
            if (c == '(' || c == '{' || c == '[')
                depth++;
            else if (c == ')' || c == '}' || c == ']')
                depth--;
            // Splitting happens only at '*' at bracket depth 0, so '/' stays inside a factor.
            if (i == term.length() || (depth == 0 && c == '*')) {
                factors.add(term.substring(start, i).trim());
                start = i + 1;
            }
        }
        StringBuilder product = new StringBuilder();
        for (String factor : factors) {
            String bare = factor.replaceAll("^\\((.*)\\)$", "$1").trim();
            // A quotient with a zero numerator, such as 0/x, also zeroes the product.
            if (isZero(bare) || (bare.contains("/") && isZero(bare.substring(0, bare.indexOf('/')).trim())))
                return null;
            if (isOne(bare))
                continue;
            if (product.length() > 0)
                product.append('*');
            product.append(factor);
        }
        // A product made only of unit factors, such as 1*1.0, becomes '1'.
        return product.length() > 0 ? product.toString() : "1";
    }

    private static boolean isZero(String a) {
        return a.matches("0+(\\.0*)?");
    }

    private static boolean isOne(String a) {
        return a.matches("1(\\.0*)?");
    }
}
