/*
 * Declares the contract for calling named functions in a native library: two invoke variants that
 * differ only in how Java strings are passed, and close to release the library. Concrete
 * subclasses supply the loading and the calls.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "Class used to invoke external native code.")
public abstract class External {
  // Main invocation methods.
  @ApiDoc.MethodDoc(doc = "Invokes external named method with the provided arguments. Strings are converted to 8-bit character arrays.", ret = "The value returned by the external method.")
  public abstract long invoke(@ApiDoc.ParamDoc(name = "method", doc = "The native method name.") String method,
          @ApiDoc.ParamDoc(name = "arguments", doc = "The method arguments. Strings are converted to <tt>char*</tt>.") Object... args);
  /**
   * Use this variant when the native function expects wide-character strings; the method name and
   * the long result work as in invoke.
   */
  @ApiDoc.MethodDoc(doc = "Invokes external named method with the provided arguments. Strings are converted to C++ wide strings.", ret = "The value returned by the external method.")
  public abstract long invokeWideString(@ApiDoc.ParamDoc(name = "method", doc = "The native method name.") String method,
          @ApiDoc.ParamDoc(name = "arguments", doc = "The method arguments. Strings are converted to <tt>wchar_t*</tt>.") Object... args);
  @ApiDoc.MethodDoc(doc = "Closes the library. No more invocations are possible.")
  public abstract void close();
}
