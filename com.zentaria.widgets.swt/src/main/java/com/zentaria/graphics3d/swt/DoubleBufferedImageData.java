package com.zentaria.graphics3d.swt;

import com.zentaria.renderer.server.graphics3d.CommonEnums;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Double-buffered image data. One thread can provide ready front buffers 
 * while the other can write new back buffers. Thread-safe.
 * 
 * <p>The back buffer of the receiver might be more up-to-date than the front 
 * buffer if the consumer uses the front and the producer accesses the back 
 * concurrently. If required, synchronize ahead of accessing the front buffer.
 *
 */
public class DoubleBufferedImageData {
	private ImageData backBuffer;  // Buffer written by producer
	private ImageData frontBuffer;  // Buffer to be consumed by consumer
	private Lock lock = new ReentrantLock();
	private AtomicBoolean changed = new AtomicBoolean(false);
	private final CommonEnums.RendererType rendererType;

	public boolean isChangedAndReset() {
		return changed.compareAndSet(true, false);
	}

	/** Get the back buffer. No swapping performed. Not thread-safe. */
	public ImageData getBackBuffer(int width, int height) {
		// The back buffer belongs to the producer alone; there is no locking here, so only one
		// thread may call this between swaps.
		if (this.backBuffer == null) {
			PaletteData paletteData = rendererType == CommonEnums.RendererType.Dx9 ? new PaletteData(0x0000FF00, 0x00FF0000, 0xFF000000)
					: new PaletteData(0xFF000000, 0x00FF0000, 0x0000FF00);
			this.backBuffer = new ImageData(width, height, 32, paletteData);
		} else if (this.backBuffer.width != width || this.backBuffer.height != height) {
			this.backBuffer.width = width;
			this.backBuffer.height = height;
			// Four bytes per pixel with no row padding; for example, 640 x 480 needs 1228800
			// bytes.
			this.backBuffer.bytesPerLine = this.backBuffer.width * 4;
			int dataLength = this.backBuffer.bytesPerLine * this.backBuffer.height;
			// Allocate a new data array only if the current one is too small or
			// more than twice the required size; otherwise reuse it.
			if (dataLength > this.backBuffer.data.length || 
					dataLength < this.backBuffer.data.length / 2) {
				// If the size shrinks from 1000 x 1000 (4000000 bytes) to 800 x 800 (2560000
				// bytes), the array is kept; at 700 x 700 (1960000 bytes) a new one is allocated.
				this.backBuffer.data = new byte[dataLength];
			}
		}
		return this.backBuffer;
	}

	public DoubleBufferedImageData(CommonEnums.RendererType rendererType) {
		this.rendererType = rendererType;
	}

	/** Lock the front buffer. Must be unlocked again using unlockFrontBuffer(). */
	public ImageData lockFrontBuffer() {
		// Holding this lock keeps swap() from exchanging the buffers while the consumer reads the
		// front buffer.
		lock.lock();
		return this.frontBuffer;
	}

	/** Unlock the front buffer. */
	public void unlockFrontBuffer() {
		lock.unlock();
	}

	/** Swap the back buffer with the front buffer. */
	public void swap() {
		lock.lock();
		try {
			ImageData swap = this.backBuffer;
			// After the first swap, the back buffer is the previous front buffer, which is null on
			// the first swap; getBackBuffer then allocates a new one.
			this.backBuffer = this.frontBuffer;
			this.frontBuffer = swap;
			// The data array may be larger than needed because getBackBuffer reuses arrays up to
			// twice the required size.
			assert(this.frontBuffer.data.length >= this.frontBuffer.bytesPerLine * this.frontBuffer.height);
			changed.set(true);
		} finally {
			lock.unlock();
		}
	}
}
