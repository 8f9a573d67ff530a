package com.zentaria.graphics3d.swt;

import com.zentaria.renderer.server.graphics3d.CommonEnums;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Single buffer for storing image data. Swapping buffers is not performed on
 * this version of BufferedImageData.
 * 
 * <p>Thread-safe.
 *
 */
public class BufferedImageData {
    /**
     * Null until the first lockDataToWrite call; lockDataToRead returns null before that.
     */
    private ImageData image;
    private Lock lock = new ReentrantLock();
    private AtomicBoolean changed = new AtomicBoolean(false);
	private final CommonEnums.RendererType rendererType;

	public BufferedImageData(CommonEnums.RendererType rendererType) {
		this.rendererType = rendererType;
	}
    
    public boolean isChangedAndReset() {
        // Reports a change at most once: only one caller sees true per unlockDataToWrite(true),
        // and the flag is cleared atomically.
        return changed.compareAndSet(true, false);
    }
    
	/**
	 * Lock the data structure for consumer read access. The lock must be
	 * unlocked again using unlockDataToRead().
	 */
	public ImageData lockDataToRead() {
		// Blocks while a producer holds the write lock; the caller must call unlockDataToRead even
		// if the returned image is null.
		lock.lock();
		return this.image;
	}
	
	public void unlockDataToRead() {
		lock.unlock();
	}

	/**
	 * Lock the data structure for producer write access. The lock must be
	 * unlocked using unlockDataToWrite() after the producer finishes its writing. 
	 */
	public ImageData lockDataToWrite(int width, int height) { 
		lock.lock();
		if (this.image == null) {
			// The palette masks depend on the renderer type, so the channel masks are fixed when
			// the first image is created and never change on resize.
			PaletteData paletteData = rendererType == CommonEnums.RendererType.Dx9 ? new PaletteData(0x0000FF00, 0x00FF0000, 0xFF000000) 
					: new PaletteData(0xFF000000, 0x00FF0000, 0x0000FF00);
			this.image = new ImageData(width, height, 32, paletteData);
		} else if (this.image.width != width || this.image.height != height) {
			this.image.width = width;
			this.image.height = height;
			// Four bytes per pixel for 32-bit depth, with no row padding; for example, width 100
			// gives 400 bytes per line.
			this.image.bytesPerLine = this.image.width * 4;
			int dataLength = this.image.bytesPerLine * this.image.height;
			// A new array is allocated on every size change, so a reader must not keep the old
			// data array after unlocking.
			this.image.data = new byte[dataLength];
		}
		return this.image;
	}

	/**
	 * Unlock the producer write lock. The data is marked as changed if indicated.
	 * @param notifyConsumer Set to true if the data was changed and the
	 * consumer needs to be notified.
	 */
	public void unlockDataToWrite(boolean notifyConsumer) {
	    // This only ever sets the flag, so an unlock with false keeps a change that has not
	    // been read yet.
	    if (notifyConsumer) {
	        changed.set(true);
	    }
		lock.unlock();
	}

}
