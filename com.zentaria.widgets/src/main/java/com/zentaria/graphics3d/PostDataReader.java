/*
 * Static entry points that load files into existing native render data. Each one takes the native
 * pointer from the given object's d() wrapper and the file's path string, and passes both to a
 * native reader. The returned boolean comes straight from that reader.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.CPointer;
import com.zentaria.nativejni.FlNativeException;
import com.zentaria.nativeutil.data.RenderDraw3D;
import com.zentaria.nativeutil.data.RenderPostData;

import java.io.File;

/**
 * Class that reads post data and solid draw objects from files.
 */
public class PostDataReader {
	
	
	public static boolean readPostData(RenderPostData rd, File file) {
		return readPostData(rd.d().getCPointer(), file.getPath());
	}
	
	/**
	 * The x, y and z values go to the native reader unchanged, as vx, vy and vz, together with the
	 * solid file's path.
	 */
	public static boolean readDrawObjectSolid(RenderDraw3D rd, File file, float x, float y, float z) {
		return readDrawObjectSolid(rd.d().getCPointer(), file.getPath(), x, y, z);
	}
	
	private native static boolean readPostData(CPointer rd, String filePath) throws FlNativeException;
	
	private native static boolean readDrawObjectSolid(CPointer rd, String filePath, float vx, float vy, float vz) throws FlNativeException;
}
