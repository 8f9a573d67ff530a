package com.zentaria.model.simple;

import com.zentaria.model.history.JavaBackend;
import com.zentaria.util.classes.FlVersion;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;

public class InternalJavaBackend extends JavaBackend {
    private String className;
    private List<String> imports;
    private List<String> extendedClasses;
    private List<String> implementedInterfaces;
    private Stack<StringBuilder> methodBuilders = new Stack();
    private Stack<String> methodNames = new Stack();
    private boolean closed = false;
    private long timeStamp = -1L;
    private Set<String> usedMethodNames = new HashSet();

    public InternalJavaBackend(String className) {
        this.className = className;
        this.imports = new ArrayList();
        this.extendedClasses = new ArrayList();
        this.implementedInterfaces = new ArrayList();
    }

    public InternalJavaBackend setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public InternalJavaBackend addImport(String pkg) {
        if (!this.imports.contains(pkg)) {
            this.imports.add(pkg);
        }

        return this;
    }

    public InternalJavaBackend addExtendedClass(String name) {
        if (!this.extendedClasses.contains(name)) {
            this.extendedClasses.add(name);
        }

        return this;
    }

    public InternalJavaBackend addImplementedInterface(String name) {
        if (!this.implementedInterfaces.contains(name)) {
            this.implementedInterfaces.add(name);
        }

        return this;
    }

    @Override
    public void writeHeader(String userName) throws IOException {
        String shortName = this.getFileName();
        int ix = this.className.lastIndexOf(46);
        String pkg = this.className.substring(0, ix);
        this.writer.write("/*\n");
        this.writer.write(" * " + shortName + "\n");
        this.writer.write(" * Creation time: " + System.currentTimeMillis() + "\n");
        if (this.timeStamp > 0L) {
            this.writer.write(" * Time stamp: " + this.timeStamp + "\n");
        }

        this.writer.write(" */\n");
        this.writer.write("package " + pkg + ";\n");
        this.writer.write("\n");
        Iterator iterator = this.imports.iterator();

        while(iterator.hasNext()) {
            String importPkg = (String)iterator.next();
            this.writer.write("import " + importPkg + ".*;\n");
        }

        this.writer.write("\n");
        SimpleDateFormat f = new SimpleDateFormat("MMM d yyyy, HH:mm", Locale.US);
        this.writer.write("/** Code generated on " + f.format(new Date()) + " by " + FlVersion.currentVersion().getFullName() + ".\n");
        if (userName != null && userName.length() > 0) {
            this.writer.write("  * Author: " + userName + "\n ");
        }

        this.writer.write("  * Generated code, do not edit! */\n ");
        ix = shortName.indexOf(46);
        if (ix >= 0) {
            shortName = shortName.substring(0, ix);
        }

        this.writer.write("public class " + shortName);
        int i;
        if (this.extendedClasses.size() > 0) {
            this.writer.write(" extends ");

            for(i = 0; i < this.extendedClasses.size(); ++i) {
                if (i > 0) {
                    this.writer.write(", ");
                }

                this.writer.write(this.extendedClasses.get(i));
            }
        }

        if (this.implementedInterfaces.size() > 0) {
            this.writer.write(" implements ");

            for(i = 0; i < this.implementedInterfaces.size(); ++i) {
                if (i > 0) {
                    this.writer.write(", ");
                }

                this.writer.write(this.implementedInterfaces.get(i));
            }
        }

        this.writer.write(" {\n");
    }

    @Override
    public void endLine(boolean insertSemicolon) throws IOException {
        if (insertSemicolon) {
            this.lineBuffer.append(";\n");
        } else {
            this.lineBuffer.append("\n");
        }

        this.previousLine = this.lineBuffer.toString();
        this.fieldAccessPositions.add(this.previousLine.length());
        // Lines inside an open method are buffered until the method is ended
        if (this.methodBuilders.isEmpty()) {
            this.writer.write(this.previousLine);
        } else {
            this.methodBuilders.peek().append(this.previousLine);
        }

    }

    public int getCurrentMethodSize() {
        return !this.methodBuilders.isEmpty() ? this.methodBuilders.peek().length() : -1;
    }

    public void splitCurrentMethod(String[] parameters, Object... variables) throws IOException {
        int count = 0;
        String baseName = this.getCurrentMethod();

        String newName;
        for(newName = baseName + count; this.usedMethodNames.contains(newName); newName = baseName + count) {
            ++count;
        }

        this.usedMethodNames.add(newName);
        this.writeMethodCall(null, newName, variables);
        this.endMethod();
        this.startMethod("private", "void", newName, false, parameters);
        this.methodNames.pop();
        this.methodNames.push(baseName);
    }

    @Override
    public void close() throws IOException {
        try {
            while(!this.methodBuilders.isEmpty()) {
                this.endMethod();
            }

            this.writer.write("}\n");
            this.writer.close();
        } finally {
            this.closed = true;
        }

    }

    public boolean isClosed() {
        return this.closed;
    }

    public void startMethod(String access, String returnType, String methodName, boolean overriding, String... arguments) throws IOException {
        this.lineBuffer.setLength(0);
        if (overriding) {
            this.lineBuffer.append("  @Override\n");
        }

        this.lineBuffer.append("  ").append(access).append(" ").append(returnType).append(" ").append(methodName).append("(");

        for(int i = 0; i < arguments.length; ++i) {
            if (i > 0) {
                this.lineBuffer.append(", ");
            }

            this.lineBuffer.append(arguments[i]);
        }

        this.lineBuffer.append(") {\n");
        this.methodBuilders.add(new StringBuilder());
        this.methodNames.add(methodName);
        this.methodBuilders.peek().append(this.lineBuffer.toString());
    }

    public void endMethod() throws IOException {
        if (!this.methodBuilders.isEmpty()) {
            this.methodNames.pop();
            this.writer.write(this.methodBuilders.pop().toString());
            this.writer.write("  }\n");
            this.writer.write("\n");
        }

    }

    public void writeCommand(String command) throws IOException {
        this.startLine();
        this.lineBuffer.append(command);
        this.endLine(false);
    }

    public void writeMethodCall(String objectName, String methodName, Object... arguments) throws IOException {
        this.writeAssignedMethodCall(null, objectName, methodName, arguments);
    }

    public void writeDeclaration(String varClass, String varName) throws IOException {
        this.startLine();
        this.writeVar(varClass);
        this.lineBuffer.append(" ");
        this.writeVar(varName);
        this.endLine(true);
    }

    public void writeAssignedMethodCall(String varName, String objectName, String methodName, Object... arguments) throws IOException {
        this.startLine();
        this.writeCallExpression(varName, objectName, methodName, arguments);
        this.endLine(true);
    }

    public String getMethodCall(String objectName, String methodName, Object... arguments) throws IOException {
        String saved = this.lineBuffer.toString();

        String result;
        try {
            this.lineBuffer.setLength(0);
            this.writeCallExpression(null, objectName, methodName, arguments);
            result = this.lineBuffer.toString();
        } finally {
            this.lineBuffer.setLength(0);
            this.lineBuffer.append(saved);
        }

        return result;
    }

    private void writeCallExpression(String varName, String objectName, String methodName, Object... arguments) throws IOException {
        if (varName != null) {
            this.writeVar(varName);
            this.lineBuffer.append(" = ");
        }

        if (objectName != null) {
            this.writeVar(objectName);
        }

        if (methodName != null) {
            if (objectName != null) {
                this.writeFieldAccess();
            }

            this.startMethodCall(methodName, arguments.length);

            for(int i = 0; i < arguments.length; ++i) {
                if (i > 0) {
                    this.writeArgumentSeparator();
                }

                if (arguments[i] instanceof char[]) {
                    this.lineBuffer.append(String.valueOf((char[])arguments[i]));
                } else if (arguments[i] instanceof String) {
                    this.writeValue((String)arguments[i]);
                } else if (arguments[i] instanceof String[]) {
                    this.writeValue((String[])arguments[i]);
                } else if (arguments[i] instanceof String[][]) {
                    this.writeValue((String[][])arguments[i]);
                } else if (arguments[i] instanceof Boolean) {
                    this.writeValue(((Boolean)arguments[i]).booleanValue());
                } else if (arguments[i] instanceof Integer) {
                    this.writeValue(((Integer)arguments[i]).intValue());
                } else if (arguments[i] instanceof int[]) {
                    this.writeValue((int[])arguments[i]);
                } else if (arguments[i] instanceof Double) {
                    this.writeValue(((Double)arguments[i]).doubleValue());
                } else if (arguments[i] instanceof double[]) {
                    this.writeValue((double[])arguments[i]);
                } else if (arguments[i] instanceof double[][]) {
                    this.writeValue((double[][])arguments[i]);
                } else if (arguments[i] instanceof double[][]) {
                    this.writeValue((double[][])arguments[i]);
                } else if (arguments[i] instanceof byte[]) {
                    this.writeValue((byte[])arguments[i]);
                } else {
                    if (arguments[i] != null) {
                        throw new RuntimeException("Unsupported type '" + arguments[i].getClass().getName() + "'");
                    }

                    this.writeNullValue();
                }
            }

            this.endMethodCall();
        }

    }

    public void writeValue(byte[] value) throws IOException {
        this.lineBuffer.append("new byte[]{");
        boolean first = true;
        byte[] values = value;
        int count = value.length;

        for(int i = 0; i < count; ++i) {
            byte x = values[i];
            if (!first) {
                this.lineBuffer.append(", ");
            }

            first = false;
            this.writeValue(x);
        }

        this.lineBuffer.append("}");
    }

    public String getCurrentMethod() {
        return this.methodNames.isEmpty() ? null : this.methodNames.peek();
    }

    public String getClassName() {
        return this.className;
    }
}
