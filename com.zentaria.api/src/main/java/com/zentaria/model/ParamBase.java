package com.zentaria.model;

/**
 * Evaluates expression strings to a real double or to a complex result held in a double array,
 * optionally in a named unit. It also reads and writes parameter data through loadFile and
 * saveFile. The overloads of those two methods add options for a single leading char, header and
 * number delimiters, a frequency flag, and, for saving, global expressions and a header row.
 */
public interface ParamBase extends ExpressionBase
{
    double[] evaluateComplex(String expression);

    /**
     * Returns the unit as a string rather than a number, which lets callers check units before
     * calling evaluate with a unit argument.
     */
    String evaluateUnit(String expression);

    double[] evaluateComplex(String expressions,
                             String unit);

    double evaluate(String expression);

    double evaluate(String expression,
                    String unit);

    void loadFile(String path);

    /**
     * The char firstChar overloads take one character; the String delimiter overloads are separate
     * and take header and number delimiters apart.
     */
    void loadFile(String path, char firstChar);

    void loadFile(String path,
                  String separator,
                  String frequencyFormat);

    void loadFile(String path,
                  char firstChar,
                  boolean isFreq);

    void loadFile(String path,
                  String headerDelimiter,
                  String numberDelimiter,
                  boolean useFrequency);

    void saveFile(String path);

    void saveFile(String path, char firstChar);

    void saveFile(String path,
                  char firstChar,
                  boolean isFreq);

    void saveFile(String path,
                  String headerDelimiter,
                  String numberDelimiter,
                  boolean useFrequency,
                  boolean globalExpr);

    /**
     * Identical to the previous overload except for the trailing header flag.
     */
    void saveFile(String path,
                  String headerDelimiter,
                  String numberDelimiter,
                  boolean useFrequency,
                  boolean globalExpr,
                  boolean header);
}
