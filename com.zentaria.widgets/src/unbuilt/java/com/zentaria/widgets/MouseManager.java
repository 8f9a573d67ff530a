/*
 * Routes mouse events from a CsCanvas3d to registered MouseHandler objects and drives each handler
 * through a life-cycle state machine. An anonymous listener records button and position data in a
 * shared MouseState. dispatchToHandlers then gives the event first to the top of a stack of
 * activity handlers, and then to background handlers, newest first, until one sets consumeEvents.
 * startHandler, stopHandler, endEvent and dispose change the stack or list and call
 * advanceLifeCycle, which attaches, draws, disables or detaches handlers. Each entry point clears
 * the flags first and ends in finishUpdate, which updates the cursor, redraws if asked and
 * rethrows the first RuntimeException caught.
 */
package com.zentaria.widgets;

import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.widgets.MouseHandler.HandlerType;
import com.zentaria.widgets.MouseHandler.LifeCycle;
import com.zentaria.widgets.MouseState.MouseButton;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.events.ICsMouseListener;
import com.zentaria.widgets.internal.CsPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MouseManager
{
	/**
	 * One MouseState instance is created per manager and handed to every attached handler, so all
	 * handlers read the same positions and button flags.
	 */
	private MouseState state = null;
	private CsCanvas3d canvas;
	private List<MouseHandler> handlers; // Background mouse handlers.
	
	/**
	 * Only the top entry receives events; entries below are Disabled persistent handlers waiting
	 * to be reactivated by reactivateStack.
	 */
	private Stack<MouseHandler> activeHandlers = new Stack<MouseHandler>();
	
	/**
	 * Wraps one handler callback so dispatchToHandlers can apply any event kind through the same
	 * loop.
	 */
	abstract class HandlerAction
	{
		protected abstract void invoke(MouseHandler handler, MouseButton button);
	}
	
	private HandlerAction clickAction = new HandlerAction() { @Override protected void invoke(MouseHandler handler, MouseButton button) { handler.onMousePressed(button.getBtnNumber()); } };
	private HandlerAction doubleClickAction = new HandlerAction() { @Override protected void invoke(MouseHandler handler, MouseButton button) { handler.onMouseReleased(button.getBtnNumber()); } };
	private HandlerAction pressAction = new HandlerAction() { @Override protected void invoke(MouseHandler handler, MouseButton button) { handler.onMouseMoved(button.getBtnNumber()); } };
	private HandlerAction releaseAction = new HandlerAction() { @Override protected void invoke(MouseHandler handler, MouseButton button) { handler.onMouseDragged(button.getBtnNumber()); } };
	private HandlerAction moveAction = new HandlerAction() { @Override protected void invoke(MouseHandler handler, MouseButton button) { handler.onMouseExited(); } };

	private ICsMouseListener listener = new ICsMouseListener()
	{
		public void mouseEntered(CsMouseEvent mouseevent)
		{ }

		public void mouseExited(CsMouseEvent mouseevent)
		{ }

		public void mouseClicked(CsMouseEvent mouseevent)
		{
			// Events arriving after the canvas is disposed are ignored, so no handler sees a
			// torn-down canvas.
			if(canvas.isCanvasDisposed())
				return;
			
			state.modifierMask = mouseevent.getModifierMask();
			switch(mouseevent.getButton())
			{
			case 1:
				dispatchToHandlers(clickAction, MouseButton.LEFT);
				break;
			case 2:
				dispatchToHandlers(clickAction, MouseButton.MIDDLE);
				break;
			case 3:
				dispatchToHandlers(clickAction, MouseButton.RIGHT);
				break;
			default:
			}
			
			// consumeEvents is cleared at the start of the dispatch and can only be set by code
			// run during it, so this reflects the current event alone.
			if(consumeEvents)
				mouseevent.consume();
		}

		public void mouseDoubleClicked(CsMouseEvent mouseevent)
		{
			if(canvas.isCanvasDisposed())
				return;
			
			state.modifierMask = mouseevent.getModifierMask();
			switch(mouseevent.getButton())
			{
			case 1:
				dispatchToHandlers(doubleClickAction, MouseButton.LEFT);
				break;
			case 2:
				dispatchToHandlers(doubleClickAction, MouseButton.MIDDLE);
				break;
			case 3:
				dispatchToHandlers(doubleClickAction, MouseButton.RIGHT);
				break;
			default:
			}
			
			if(consumeEvents)
				mouseevent.consume();
		}

		public void mouseWheelMoved(CsMouseWheelEvent mousewheelevent)
		{ }

		public void mousePressed(CsMouseEvent mouseevent)
		{
			if(canvas.isCanvasDisposed())
				return;
			
			state.modifierMask = mouseevent.getModifierMask();
			switch(mouseevent.getButton())
			{
			case 1:
				state.leftDown = true;
				
				dispatchToHandlers(pressAction, MouseButton.LEFT);
				break;
			case 2:
				state.middleDown = true;
				
				dispatchToHandlers(pressAction, MouseButton.MIDDLE);
				break;
			case 3:
				state.rightDown = true;
				
				dispatchToHandlers(pressAction, MouseButton.RIGHT);
				break;
			default:
			}
			
			if(consumeEvents)
				mouseevent.consume();
		}

		public void mouseReleased(CsMouseEvent mouseevent)
		{
			if(canvas.isCanvasDisposed())
				return;
			
			state.modifierMask = mouseevent.getModifierMask();
			switch(mouseevent.getButton())
			{
			case 1:
				state.leftDown = false;
				
				dispatchToHandlers(releaseAction, MouseButton.LEFT);
				break;
			case 2:
				state.middleDown = false;
				
				dispatchToHandlers(releaseAction, MouseButton.MIDDLE);
				break;
			case 3:
				state.rightDown = false;
				
				dispatchToHandlers(releaseAction, MouseButton.RIGHT);
				break;
			default:
			}
			
			if(consumeEvents)
				mouseevent.consume();
		}

		public void mouseMoved(CsMouseEvent event)
		{
			if(canvas.isCanvasDisposed())
				return;

			// The raw pixel position is stored even when snapping is on; the snapped copy goes to
			// separate fields.
			int iPixelX = event.getX();
			int iPixelY = event.getY();

			// Rows: world position, snapped world position, snapped pixel position.
			double dWorld[][] = canvas.getCoordinateSystem().toWorld(event.getX(), event.getY());

			double worldX = dWorld[0][0];
			double worldY = dWorld[0][1];

			int snapPixelX = iPixelX;
			int snapPixelY = iPixelY;
			double snapWorldX = worldX;
			double snapWorldY = worldY;

			// Without snapping, the snapped fields equal the raw ones, so handlers can always read
			// the snapped values.
			if(canvas.getCoordinateSystem().getSettings().getSnap())
			{
				snapWorldX = dWorld[1][0];
				snapWorldY = dWorld[1][1];

				// The cast truncates toward zero, so a snapped pixel of 12.7 becomes 12.
				snapPixelX = (int) dWorld[2][0];
				snapPixelY = (int) dWorld[2][1];
			}
			state.modifierMask = event.getModifierMask();
			// update computes deltas against the previous move; the first move measures from the
			// initial zeros, so a first event at (40,30) gives a delta of (40,30).
			state.update(iPixelX, iPixelY,
				worldX, worldY, 
				snapPixelX, snapPixelY, 
				snapWorldX, snapWorldY);
			
			// The move action never reads the button, so null is passed here.
			dispatchToHandlers(moveAction, null);

			if(consumeEvents)
				event.consume();				
		}
	};

	/**
	 * Tears down every handler and detaches from the canvas; errors are collected so all handlers
	 * are still shut down before the first one is rethrown.
	 */
	void dispose()
	{
		pendingException = null;
		// Each pass ends in End, which removes the peeked handler from the stack, so the loop
		// shrinks the stack by one until it is empty.
		while(!activeHandlers.empty())
		{
			MouseHandler h = activeHandlers.peek();
			// A Disabled handler already ran onDeactivate and fireCompleted, so it skips straight
			// to End; others go through Remove first.
			h.lifeCycle = (h.lifeCycle == LifeCycle.Disabled) ? LifeCycle.End : LifeCycle.Remove;
			this.advanceLifeCycle(h);
		}
		// Iterates backward because End removes each handler from the list, which would shift
		// indices in a forward loop.
		for(int i = this.handlers.size() - 1; i >= 0; --i)
		{
			MouseHandler h = handlers.get(i);
			if(h != null)
			{
				h.lifeCycle = LifeCycle.Remove;
				this.advanceLifeCycle(h);
			}
		}
		canvas.removeMouseListener(listener);
		canvas = null;
		state = null;
		
		// Thrown only after canvas and state are cleared, so a failing handler cannot stop the
		// teardown.
		if(pendingException != null)
			throw pendingException;
	}

	public MouseManager(CsCanvas3d canvas)
	{
		handlers = new ArrayList<MouseHandler>();
		this.canvas = canvas;
		state = new MouseState();
		canvas.addMouseListener(listener);
	}

	/**
	 * Package-visible so code outside this class can set it during a dispatch; it stops the
	 * background loop and makes the listener consume the event.
	 */
	boolean consumeEvents = false;
	/**
	 * When set during an update, finishUpdate redraws the canvas once instead of once per change.
	 */
	boolean redrawPending = false;
	/**
	 * Holds only the first RuntimeException raised by handler code; later ones are dropped.
	 */
	private RuntimeException pendingException = null;

	private void resetFlags()
	{
		pendingException = null;
		redrawPending = false;
		consumeEvents = false;
	}
	
	/**
	 * Runs after every state change, so the cursor always matches the current handlers even when
	 * an exception is about to be thrown.
	 */
	private void finishUpdate()
	{
		updateCursor();
		
		if(redrawPending)
			canvas.redraw();

		if(pendingException != null)
			throw pendingException;
	}
	
	/**
	 * Closes a regular Activity handler and reactivates what lies beneath; a PersistantActivity on
	 * top is left as it is.
	 */
	public void endEvent()
	{
		resetFlags();
		if(!activeHandlers.empty() && activeHandlers.peek().handlerType == HandlerType.Activity)
		{
			MouseHandler h = activeHandlers.peek();
			h.lifeCycle = LifeCycle.Remove;
			this.advanceLifeCycle(h);
		}
		// For example, if a persistent handler was Disabled under the removed one, it goes New
		// then Activated here.
		this.reactivateStack();
		
		finishUpdate();
	}
	
	/**
	 * Rejects unknown types with IllegalArgumentException before any handler is touched.
	 */
	public void startHandler(MouseHandler handler)
	{
		if(handler == null)
			throw new NullPointerException("The mouse handler must not be null.");
		
		resetFlags();
		
		switch(handler.handlerType)
		{
		case Background:
			this.addBackgroundHandler(handler);
			break;
			
		case Activity:
		case PersistantActivity:
			this.pushActivityHandler(handler);
			break;
			
		default:
			throw new IllegalArgumentException("Unknown handler type '" + handler.handlerType + "' of handler '" + handler.getName() + "'.");
		}
		
		finishUpdate();
	}
	
	private void addBackgroundHandler(MouseHandler handler)
	{
		// Duplicates are ignored via equals, so starting the same background handler twice keeps
		// one entry.
		if(handlers.contains(handler))
			return;
		
		handler.lifeCycle = LifeCycle.New;
		handlers.add(handler);
		this.advanceLifeCycle(handler);		
	}
	
	/**
	 * For example, with an Activated PersistantActivity P on top, pushing A disables P and
	 * activates A; with a regular Activity on top instead, that one is removed before A is pushed.
	 */
	private void pushActivityHandler(MouseHandler handler)
	{
		// Already on the stack?
		if(activeHandlers.contains(handler))
			return;
		
		
		// Remove the old activity handler? (Only remove regular activity handlers!).
		if(!activeHandlers.empty() && activeHandlers.peek().handlerType == HandlerType.Activity)
		{
			MouseHandler h = activeHandlers.peek();
			h.lifeCycle = LifeCycle.Remove;
			this.advanceLifeCycle(h);
		}
		
		// Disable the current top handler if it is activated.
		if(!activeHandlers.empty() && activeHandlers.peek().lifeCycle == LifeCycle.Activated)
		{
			MouseHandler h = activeHandlers.peek();
			h.lifeCycle = LifeCycle.Disable;
			this.advanceLifeCycle(h);
		}
		
		// Push the new activity handler onto the stack.
		activeHandlers.push(handler);
		
		this.reactivateStack();		
	}
	
	/**
	 * If activation fails, the handler moves through Remove to End and leaves the stack, so the
	 * loop tries the next handler down and always terminates.
	 */
	private void reactivateStack()
	{
		// Reactivate the top mouse handler, if the handler's life cycle is not
		// yet activated.
		while(!activeHandlers.empty() && activeHandlers.peek().lifeCycle != LifeCycle.Activated)
		{
			MouseHandler h = activeHandlers.peek();
			h.lifeCycle = LifeCycle.New;
			this.advanceLifeCycle(h);
		}		
	}
	
	public void stopHandler(MouseHandler handler)
	{
		if(handler == null)
			throw new NullPointerException("The mouse handler must not be null.");
		
		resetFlags();
		
		switch(handler.handlerType)
		{
		case Background:
			this.removeBackgroundHandler(handler);
			break;
			
		case Activity:
		case PersistantActivity:
			this.removeActivityHandler(handler);
			break;
			
		default:
			throw new IllegalArgumentException("Unknown handler type '" + handler.handlerType + "' of handler '" + handler.getName() + "'.");
		}
		
		finishUpdate();
	}
	
	private void removeBackgroundHandler(MouseHandler handler)
	{
		handler.lifeCycle = LifeCycle.Remove;
		this.advanceLifeCycle(handler);
		handlers.remove(handler);
	}
	
	/**
	 * A handler in any other state is only followed by reactivateStack; End removes a Disabled
	 * handler from the stack even when it is not on top.
	 */
	private void removeActivityHandler(MouseHandler handler)
	{
		if(handler.lifeCycle == LifeCycle.Activated)
		{
			handler.lifeCycle = LifeCycle.Remove;
			this.advanceLifeCycle(handler);
		}
		else if(handler.lifeCycle == LifeCycle.Disabled)
		{
			// The handler is disabled. End its life cycle.
			handler.lifeCycle = LifeCycle.End;
			this.advanceLifeCycle(handler);
		}
		
		reactivateStack();		
	}
	
	/**
	 * The top activity handler's cursor wins; otherwise the newest background handler with a
	 * non-null cursor is used, and null is passed when none has one.
	 */
	private void updateCursor()
	{
		CsCursor newCursor = null;
		
		if(!activeHandlers.empty())
		{
			newCursor = activeHandlers.peek().getCursor();
		}
		
		for(int i = this.handlers.size() - 1; i >= 0 && newCursor == null; --i)
		{
			MouseHandler h = handlers.get(i);
			if(h.getCursor() != null)
			{
				newCursor = h.getCursor();
				break;
			}
		}
		
		canvas.setCursor(newCursor);
	}

	// Handler dispatcher.
	
	private void dispatchToHandlers(HandlerAction action, MouseButton button)
	{
		// Clearing pendingException here means a failure from an earlier event is never rethrown
		// for this one.
		this.resetFlags();
		
		// Dispatch events to the active handler.
		if(!activeHandlers.empty())
		{
			this.invokeHandler(activeHandlers.peek(), action, button);
			// The active handler may have ended during the call, so the handler beneath it is
			// brought back before background handlers run.
			this.reactivateStack();
		}
		
		// Dispatch to the background handlers until the event is consumed.
		for(int i = this.handlers.size() - 1; !consumeEvents && i >= 0; --i)
		{
			// Newest handlers come first; once one sets consumeEvents the older ones are skipped.
			MouseHandler h = this.handlers.get(i);
			this.invokeHandler(h, action, button);
		}
		
		this.finishUpdate();
	}
	
	/**
	 * A handler that throws is set to Remove, so advanceLifeCycle detaches it instead of letting
	 * it receive further events.
	 */
	private void invokeHandler(MouseHandler handler, HandlerAction action, MouseButton btn)
	{
		if(handler == null)
			throw new NullPointerException("The mouse handler cannot be null.");
		
		try
		{
			action.invoke(handler, btn);
		}
		catch(RuntimeException ex)
		{
			handler.lifeCycle = LifeCycle.Remove;
			if(pendingException == null)
				pendingException = ex;
		}
		
		// Also carries out any life-cycle change a callback made to the handler, such as
		// requesting its own removal.
		this.advanceLifeCycle(handler);		
	}
	
	/**
	 * Loops until End, Activated or Disabled is reached; each failing step records the first
	 * exception and moves the handler toward Remove or End, so one call can run several
	 * transitions, for example New fails, then Remove, then End.
	 */
	private void advanceLifeCycle(MouseHandler handler)
	{
		while(true)
		{
			switch(handler.lifeCycle)
			{
				case End:
					// Remove the handler from the handler list.
					if(handler.handlerType == HandlerType.Activity || handler.handlerType == HandlerType.PersistantActivity)
					{
						// Activity handlers live on the stack and background handlers in the list,
						// so removal picks the collection by type; a handler found in neither is
						// only logged.
						if(!activeHandlers.remove(handler))
							CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "MouseHandler '" + handler.getName() + "' not present in manager at end-of-life.");
					}
					else
					{
						if(!handlers.remove(handler))
							CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "MouseHandler '" + handler.getName() + "' not present in manager at end-of-life.");
					}
					
					// Notify the handler that its life cycle has ended and detach it.
					try
					{
						handler.fireDisabled();
					}
					catch(RuntimeException ex)
					{
						if(pendingException == null)
							pendingException = ex;
					}
					finally
					{
						// Runs in finally so the handler is detached even when fireDisabled
						// throws.
						handler.manager = null;
						handler.state = null;
					}
					return;
					
				case Remove:
					// Deactivate the handler and set the life cycle to End.
					try
					{
						handler.onDeactivate();
						handler.fireCompleted();
					}
					catch(RuntimeException ex)
					{
						if(pendingException == null)
							pendingException = ex;
					}
					finally
					{
						// Set in finally so a failing onDeactivate still ends the handler instead
						// of looping on Remove.
						handler.lifeCycle = LifeCycle.End;
					}
					break;
					
				case New:
					// Attach the handler, draw it on the canvas and activate it.
					try
					{
						handler.manager = this;
						handler.state = this.state;
						
						handler.draw(this.canvas);
						
						handler.fireActivated();
						// Set only after draw and fireActivated succeed; a failure sends the
						// handler to Remove instead.
						handler.lifeCycle = LifeCycle.Activated;
					}
					catch(RuntimeException rtex)
					{
						handler.lifeCycle = LifeCycle.Remove;
						if(pendingException == null)
							pendingException = rtex;
					}
					break;
					
				case Activated:
					// Handler is Activated. Nothing to do.
					return;
					
				// Used for a PersistantActivity covered by a new activity; it stays on the stack
				// as Disabled.
				case Disable:
					try
					{
						handler.onDeactivate();
						handler.fireCompleted();
						handler.lifeCycle = LifeCycle.Disabled;
					}
					catch(RuntimeException rtex)
					{
						handler.lifeCycle = LifeCycle.Remove;
						if(pendingException == null)
							pendingException = rtex;
					}
					break;
				
				case Complete:
					try
					{
						handler.onActivate();
						handler.fireDisposed();
						
						// The callbacks may have changed the life cycle themselves; only an
						// unchanged Complete moves on to Dispose.
						if(handler.lifeCycle == LifeCycle.Complete)
							handler.lifeCycle = LifeCycle.Dispose;
					}
					catch(RuntimeException rtex)
					{
						handler.lifeCycle = LifeCycle.Remove;
						if(pendingException == null)
							pendingException = rtex;
					}
					break;

				case Dispose:
					try
					{
						handler.onDeactivate();
						handler.fireCompleted();
						
						if(handler.lifeCycle == LifeCycle.Dispose)
							handler.lifeCycle = LifeCycle.End;
					}
					catch(RuntimeException rtex)
					{
						// Unlike the other failures, this goes straight to End because the
						// deactivation callbacks were already attempted.
						handler.lifeCycle = LifeCycle.End;
						if(pendingException == null)
							pendingException = rtex;
					}
					break;
					
				case Disabled:
					// Handler is Disabled. Nothing to do.
					return;
			}
		}
	}
}
