/*
 * Holds an ordered list of expression strings, with a parallel bit set marking flagged (auxiliary)
 * entries and a pair of index maps set from outside. Every add path goes through addFlagged, which
 * sets the flag bit at the position the new string will take, so bit i always describes expression
 * i.
 */
package com.zentaria.post.dataset;

import com.zentaria.post.plot.PostExpression;
import com.zentaria.util.classes.FlStringList;

import java.util.BitSet;

public class ExpressionList implements Cloneable {
    private FlStringList expressions;
    private int[] indexMap;
    private int[] inverseMap;
    /**
     * Bit i set means expression i is flagged; unset bits, including those past size(), read as
     * false.
     */
    private BitSet flags;

    public ExpressionList() {
        this.expressions = new FlStringList();
        // Empty arrays rather than null, so the getters return something usable before
        // setIndexMaps is called.
        this.indexMap = new int[0];
        this.inverseMap = new int[0];
        this.flags = new BitSet();
    }

    public ExpressionList(String expression) {
        this();
        this.add(expression);
    }

    public ExpressionList(String expression, boolean flagged) {
        this();
        this.addFlagged(expression, flagged);
    }

    public ExpressionList(String[] expressions) {
        this();
        this.addAll(expressions);
    }

    public ExpressionList(PostExpression expressions) {
        this();
        this.addExpression(expressions);
    }

    @Override
    public ExpressionList clone() {
        try {
            ExpressionList res = (ExpressionList)super.clone();
            // The string list and flag set are copied; the index maps stay shared with the
            // original.
            res.expressions = (FlStringList)this.expressions.clone();
            res.flags = (BitSet)this.flags.clone();
            return res;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void add(String expression) {
        this.addFlagged(expression, false);
    }

    public void addAll(String[] expressions) {
        String[] list = expressions;
        int length = expressions.length;

        for(int i = 0; i < length; ++i) {
            String e = list[i];
            this.addFlagged(e, false);
        }

    }

    public void addExpression(PostExpression expressions) {
        String[] list = expressions.getExpressions();
        int length = list.length;

        for(int i = 0; i < length; ++i) {
            String e = list[i];
            this.addFlagged(e, false);
        }

    }

    public void addList(ExpressionList toAdd) {
        for(int i = 0; i < toAdd.size(); ++i) {
            // Copies entries one at a time, keeping both the order and each entry's flag.
            this.addFlagged(toAdd.getExpression(i), toAdd.isFlagged(i));
        }

    }

    public void addFlagged(String expression, boolean flag) {
        // The bit is written before the add because the current size is the index the new string
        // gets: with 3 entries both land at index 3. Writing false also clears any bit set earlier
        // by setFlag at that index.
        this.flags.set(this.expressions.size(), flag);
        this.expressions.add(expression);
    }

    /**
     * Adds an evaluation condition; it is held as a flagged (auxiliary) expression after the
     * others, like the domain column of a point evaluation.
     */
    public void addCondition(String condition) {
        this.addFlagged(condition, true);
    }

    public String getExpression(int i) {
        return this.expressions.get(i);
    }

    public String[] getExpressionArray() {
        return this.expressions.toStringArray();
    }

    public int size() {
        return this.expressions.size();
    }

    /**
     * Both arrays are kept by reference, and their lengths are not checked against size().
     */
    public void setIndexMaps(int[] indexMap, int[] inverseMap) {
        this.indexMap = indexMap;
        this.inverseMap = inverseMap;
    }

    public int[] getIndexMap() {
        return this.indexMap;
    }

    public int[] getInverseMap() {
        return this.inverseMap;
    }

    /**
     * The index is not checked against size().
     */
    public void setFlag(int i) {
        this.flags.set(i);
    }

    public boolean isFlagged(int i) {
        return this.flags.get(i);
    }

    @Override
    public String toString() {
        return this.expressions.toString();
    }
}
