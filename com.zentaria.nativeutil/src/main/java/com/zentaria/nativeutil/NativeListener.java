package com.zentaria.nativeutil;

import com.zentaria.nativeutil.data.RenderPostData;

/**
 * Told by the native layer of its work: start and stop of a run, updates, events, status reports
 * and post data to render. It is registered as a service under this interface's name.
 */
public interface NativeListener {

	void onStart();

	void onUpdate(NativeUpdate update);

	void onEvent(NativeEvent event);

	void onStop();

	/** Post data to render for the object with the given handle, under the given post prefix. */
	void onRenderPostData(RenderPostData[][] postData, String uh, String postPrefix);

	void onStatus(String status, String detail, int code);
}
