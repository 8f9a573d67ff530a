package com.zentaria.util.compile;

import com.zentaria.util.application.CsBaseApplication;
import com.zentaria.util.exceptions.FlException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Runs a class of the user's (its static main method) in an application: a class file, or a Java
 * source file that is compiled first, beside the source, against the program's class path. The
 * class is in the file's folder, in no package.
 */
public final class ClassRunner {

	private ClassRunner() {
	}

	/**
	 * Compiles the file if it is a source (always with recompile, else when there is no class file
	 * newer than the source) and runs its class with the arguments, in a thread of its own when
	 * async.
	 */
	public static void compileAndRun(CsBaseApplication application, File file, String[] args, boolean async, boolean recompile) {
		File folder = file.getAbsoluteFile().getParentFile();
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String className = dot > 0 ? name.substring(0, dot) : name;
		if (name.endsWith(".java")) {
			File classFile = new File(folder, className + ".class");
			if (recompile || !classFile.exists() || classFile.lastModified() < file.lastModified()) {
				compile(file);
			}
		} else if (!file.exists()) {
			throw new FlException("File_not_found#" + file.getPath());
		}
		ClassLoader loader;
		try {
			loader = new URLClassLoader(new URL[] { folder.toURI().toURL() }, ClassRunner.class.getClassLoader());
		} catch (MalformedURLException e) {
			throw new FlException(e);
		}
		application.runExternalClass(loader, className, args, async);
	}

	/** Compiles the source into its folder; fails with the compiler's messages. */
	public static void compile(File source) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null) {
			throw new FlException("No_Java_compiler_found");
		}
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		int result = compiler.run(null, messages, messages, "-cp", System.getProperty("java.class.path"), "-d",
				source.getAbsoluteFile().getParent(), source.getPath());
		if (result != 0) {
			throw new FlException("Compilation_failed#" + messages.toString());
		}
	}
}
