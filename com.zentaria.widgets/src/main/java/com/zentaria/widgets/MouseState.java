package com.zentaria.widgets;

/**
 * Holds information about the current mouse state.
 * <p>Note the difference between <i>pixel</i> and <i>world</i> coordinates: A pixel
 * coordinate object is a small object (e.g., circle) drawn in a fixed size with a 
 * defined position and direction. A world coordinate object is realized with vectors 
 * and planes defined, for example, in meters.</p>
 */
public class MouseState
{
	/**
	 * The numbers match the button codes 1 to 3 that the listener switches on.
	 */
	public static enum MouseButton
	{
		LEFT(1), MIDDLE(2), RIGHT(3);

		private final int btnNumber;
		
		private MouseButton(int btnNum)
		{
			btnNumber = btnNum;
		}
		
		public int getBtnNumber()
		{
			return btnNumber;
		}
	};
	
	MouseState()
	{ }
	
	/** Indicates if the left mouse button is down during the recent mouse event. */
	boolean leftDown = false;
	/** Indicates if the middle mouse button is down during the recent mouse event. */
	boolean middleDown = false;
	/** Indicates if the right mouse button is down during the recent mouse event. */
	boolean rightDown = false;
	
	/** Bit mask of all currently held modifiers. */
	int modifierMask = 0;

	/** Current mouse position in pixel coordinates. */
	int pixelX = 0, pixelY = 0;
	/** The difference between the recent and the current positions in pixel coordinates. */
	int deltaPixelX = 0, deltaPixelY = 0;
	/** Snapped mouse position in pixel coordinates. */
	int snapPixelX = 0, snapPixelY = 0;
	/** The difference between the recent and the current snapped positions in pixel coordinates. */
	int deltaSnapPixelX = 0, deltaSnapPixelY = 0;
	/** Current mouse position in world coordinates. */
	double worldX = 0, worldY = 0;
	/** The difference vector between the recent and the current positions in world coordinates. */
	double deltaWorldX = 0, deltaWorldY = 0;
	/** Current snapped mouse position in world coordinates. */
	double snapWorldX = 0, snapWorldY = 0;
	/** The difference vector between the recent and the current snapped positions in world coordinates. */
	double deltaSnapWorldX = 0, deltaSnapWorldY = 0;
	
	/**
	 * If a mouse event happens, this routine is called to update the position information.
	 * pixelX, pixelY, snapPixelX and snapPixelY indicate the position in screen pixels, the other
	 * variables indicate the position in world coordinates.
	 */
	void update(int pixelX, int pixelY, 
			double worldX, double worldY, 
			int snapPixelX, int snapPixelY, 
			double snapWorldX, double snapWorldY)
	{
		// Each delta is taken before its field is overwritten. For example, a move from pixelX 10
		// to 14 gives deltaPixelX 4. The first update measures from the initial 0 values.
		this.deltaPixelX = pixelX - this.pixelX;
		this.deltaPixelY = pixelY - this.pixelY;
		this.pixelX = pixelX;
		this.pixelY = pixelY;
		this.deltaWorldX = worldX - this.worldX;
		this.deltaWorldY = worldY - this.worldY;
		this.worldX = worldX;
		this.worldY = worldY;
		
		// Snapped deltas track separately. With snapping on, a small move can give a pixel delta
		// of 3 while the snapped delta stays 0.
		this.deltaSnapPixelX = snapPixelX - this.snapPixelX;
		this.deltaSnapPixelY = snapPixelY - this.snapPixelY;
		this.snapPixelX = snapPixelX;
		this.snapPixelY = snapPixelY;
		this.deltaSnapWorldX = snapWorldX - this.snapWorldX;
		this.deltaSnapWorldY = snapWorldY - this.snapWorldY;
		this.snapWorldX = snapWorldX;
		this.snapWorldY = snapWorldY;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(this.getClass().getSimpleName()).append(" {");
		sb.append("Real pixel: ").append('(').append(pixelX).append(',').append(pixelY).append(')').append('\n');
		sb.append("Snapped pixel: ").append('(').append(snapPixelX).append(',').append(snapPixelY).append(')').append('\n');
		sb.append("Real world: ").append('(').append(worldX).append(',').append(worldY).append(')').append('\n');
		sb.append("Snapped world: ").append('(').append(snapWorldX).append(',').append(snapWorldY).append(')');
		sb.append('}');
		return sb.toString();
	}
}
