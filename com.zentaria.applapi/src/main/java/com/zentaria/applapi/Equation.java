package com.zentaria.applapi;

import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * One equation as the equation view shows it: its text in the equation label's markup, built by
 * appending terms and symbols.
 */
public class Equation {

    private final StringBuilder text = new StringBuilder();
    private int prefixLength;

    public Equation() {
    }

    /** An equation that begins with the text (its prefix, such as the left-hand side and the equals sign). */
    public Equation(String text) {
        this.text.append(text);
        this.prefixLength = text.length();
    }

    /**
     * The symbol of the interface's dependent variable of the quantity (its name followed by the
     * suffixes), bold when it is a vector.
     */
    public static String fieldSymbol(ApplMode mode, PhysicalQuantityID quantity, boolean vector, String[] suffixes) {
        String name = ApplModeUtil.getQuantityName(mode, quantity, suffixes);
        return vector ? "\\mathbf{" + name + "}" : name;
    }

    /** The symbol of the component of the interface's dependent variable of the quantity. */
    public static String componentSymbol(ApplMode mode, PhysicalQuantityID quantity, String component) {
        return ApplModeUtil.getQuantityName(mode, quantity, new String[0]) + "_{" + component + "}";
    }

    /** Puts the text in place of the equation's prefix. */
    public Equation setPrefix(String prefix) {
        this.text.replace(0, this.prefixLength, prefix);
        this.prefixLength = prefix.length();
        return this;
    }

    /** Appends the fraction of the numerator over the denominator. */
    public Equation fraction(String numerator, String denominator) {
        return append("\\frac{" + numerator + "}{" + denominator + "}");
    }

    /** Appends the scalar product of the two. */
    public Equation dot(String left, String right) {
        return append(left + "\\cdot " + right);
    }

    /** Appends the cross product with the symbol. */
    public Equation cross(String symbol) {
        return append("\\times " + symbol);
    }

    /** Shows the equation's text as a vector (bold). */
    public Equation asVector() {
        this.text.insert(0, "\\mathbf{").append('}');
        return this;
    }

    /** Makes the equation's text a factor of what is appended to it. */
    public Equation asFactor() {
        return append("\\cdot ");
    }

    /** The equation as built so far. */
    public Equation build() {
        return new Equation(toString());
    }

    /** Appends the text. */
    public Equation append(String term) {
        this.text.append(term);
        return this;
    }

    public Equation append(Equation other) {
        return append(other.toString());
    }

    public Equation appendEquation(Equation other) {
        return append(other);
    }

    /** Appends the term that the symbol stands in (its text; the symbol itself is not shown apart). */
    public Equation appendTerm(String symbol, String term) {
        return append(term);
    }

    /** The equation as one of a feature's constraints: shown as it is. */
    public Equation asConstraint() {
        return this;
    }

    /** Starts a new line of the equation. */
    public Equation newLine() {
        return append("\\\\");
    }

    /** Appends a symbol, set apart from the text before it. */
    public Equation appendSymbol(String symbol) {
        if (this.text.length() > 0 && !Character.isWhitespace(this.text.charAt(this.text.length() - 1)))
            this.text.append(' ');
        this.text.append(symbol);
        return this;
    }

    @Override
    public String toString() {
        return this.text.toString();
    }
}
