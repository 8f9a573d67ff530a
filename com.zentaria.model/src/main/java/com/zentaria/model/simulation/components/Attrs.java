/*
 * Defines single-bit long flags for Modelica element kinds and prefixes, and static tests that
 * each check one flag in a combined attribute word. Callers combine flags with bitwise OR, so one
 * word can carry several: PARAMETER | PUBLIC sets bits 22 and 13, for which isParameter and
 * isPublic return true and isConstant returns false.
 */
package com.zentaria.model.simulation.components;

/**
 * Definitions for Modelica class attributes. Classes and subclasses
 * use these bit masks to determine which kind of Modelica statement
 * or element they represent. 
 */
public abstract class Attrs
{
    /**
     * Has no bits set, so every test below returns false for it.
     */
    final static public long NONE      = 0L;
    final static public long CLASS     = 1L;
    /**
     * Bit positions are not contiguous, but each constant still occupies exactly one bit, so no
     * two flags overlap.
     */
    final static public long COMPONENT = 1L << 4;
    final static public long PACKAGE   = 1L << 7;
    final static public long CONNECTOR = 1L << 8;
    final static public long PARTIAL   = 1L << 12;
    final static public long PUBLIC    = 1L << 13;
    final static public long FLOW      = 1L << 19;
    final static public long VARIABLE  = 1L << 20;
    final static public long DISCRETE  = 1L << 21;
    final static public long PARAMETER = 1L << 22;
    final static public long CONSTANT  = 1L << 24;
    final static public long INPUT     = 1L << 25;
    final static public long OUTPUT    = 1L << 26;
    
    /**
     * Each test is true when its bit is set, whatever other bits the word carries.
     */
    static public boolean isClass(long a) {
        return (a & CLASS) != 0;
    }
    static public boolean isConnector(long a) {
        return (a & CONNECTOR) != 0;
    }
    static public boolean isComponent(long a) {
        return (a & COMPONENT) != 0;
    }
    static public boolean isPackage(long a) {
        return (a & PACKAGE) != 0;
    }
    static public boolean isPartial(long a) {
        return (a & PARTIAL) != 0;
    }
    static public boolean isPublic(long a) {
        return (a & PUBLIC) != 0;
    }
    static public boolean isFlow(long a) {
        return (a & FLOW) != 0;
    }
    static public boolean isVariable(long a) {
        return (a & VARIABLE) != 0;
    }
    static public boolean isDiscrete(long a) {
        return (a & DISCRETE) != 0;
    }
    static public boolean isParameter(long a) {
        return (a & PARAMETER) != 0;
    }
    static public boolean isConstant(long a) {
        return (a & CONSTANT) != 0;
    }
    static public boolean isInput(long a) {
        return (a & INPUT) != 0;
    }
    static public boolean isOutput(long a) {
        return (a & OUTPUT) != 0;
    }
    
}
