package com.zentaria.post.dataset;

import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativemph.xmesh.XmeshEvaluator;

import java.util.Stack;

/**
 *  Information about local variable bindings in the current scope.
 */
public class ArgStack {
	private Stack<String> argNames = new Stack<String>();
	private Stack<String> argValues = new Stack<String>();
	private Stack<String> dataNames = new Stack<String>();
	private Stack<PostData> dataStack = new Stack<PostData>();
	private Stack<ScopeMark> scopes = new Stack<ScopeMark>();

	private static class ScopeMark {
		public int argCount;
		public int dataCount;
	}

	/**
	 * Records the current stack sizes so that popScope can drop everything added after this point.
	 */
	public void pushScope() {
		ScopeMark mark = new ScopeMark();
		mark.argCount = argNames.size();
		mark.dataCount = dataNames.size();
		scopes.push(mark);
	}
	
	public void popScope() {
		ScopeMark mark = scopes.pop();
		while (argNames.size() > mark.argCount) {
			argNames.pop();
			argValues.pop();
		}
		while (dataNames.size() > mark.dataCount) {
			dataNames.pop();
			// Data removed by popping a scope is freed, so the stack owns every PostData passed to
			// addData.
			dataStack.peek().free();
			dataStack.pop();
		}
	}
	
	public void addArg(String name, String value) {
		argNames.add(name);
		argValues.add(value);
	}
	
	public void addData(String name, PostData value) {
		dataNames.add(name);
		dataStack.add(value);
	}
	
	/**
	 *  Apply the bindings added by addArg() to a new scope of the xmesh.
	 *  @return The post context (mesh) scope number.
	 */
	public int applyArgs(Xmesh xm) {
		// The caller must release the returned scope on the xmesh.
		int scopeNum = xm.newScope();
		for (int i = 0; i < argNames.size(); ++i)
			xm.setScopeArg(scopeNum, argNames.get(i), argValues.get(i));
		return scopeNum;
	}
	
	/**
	 *  Set the current local variable bindings added by addData().
	 */
	public void pushDataTo(XmeshEvaluator evaluator) {
		for (int i = 0; i < dataNames.size(); ++i)
			evaluator.setData(dataNames.get(i), dataStack.get(i));
	}
	
	/**
	 *  Set the current local variable bindings added by addData().
	 *  Also choose a slice of the data in the specified range.
	 */
	public void pushSlice(XmeshEvaluator evaluator, int start, int end) {
		for (int i = 0; i < dataNames.size(); ++i) {
			// Each slice is a one-dimensional copy of the values from start to end; it is freed
			// after setData.
			PostData slice = new PostData(1, 0);
			slice.setNumPoints(end - start);
			slice.copyValues(dataStack.get(i), start, 0, end - start);
			evaluator.setData(dataNames.get(i), slice);
			slice.free();
		}
	}
}
