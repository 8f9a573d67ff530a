package com.zentaria.applapi;

/**
 * One equation as the equation view shows it: its text in the equation label's markup, built by
 * appending terms and symbols.
 */
public class Equation {

    private final StringBuilder text = new StringBuilder();

    public Equation() {
    }

    public Equation(String text) {
        this.text.append(text);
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
