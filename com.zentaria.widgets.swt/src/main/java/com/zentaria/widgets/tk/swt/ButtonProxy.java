/*
 * Adapts a plain SWT Button to the IButton interface. Text, image, selection and listener calls
 * are forwarded to the wrapped button, while size requests are ignored.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;

public class ButtonProxy implements IButton
{

    public ButtonProxy(Button button1)
    {
        button = button1;
    }

    @Override
    public String getText()
    {
        return button.getText();
    }

    @Override
    public void setText(String text)
    {
        button.setText(text);
    }

    @Override
    public Image getImage()
    {
        return button.getImage();
    }

    @Override
    public void setImage(Image img)
    {
        button.setImage(img);
    }

    @Override
    public boolean getSelection()
    {
        return button.getSelection();
    }

    @Override
    public void setSelection(boolean selected)
    {
        button.setSelection(selected);
    }

    @Override
    public void addSelectionListener(SelectionListener selListen)
    {
        button.addSelectionListener(selListen);
    }

    /**
     * Assigned only in the constructor and used by every forwarding method.
     */
    private Button button;

    @Override
    public void setSize(int width, int height)
    {
        // The request is dropped on purpose, so the wrapped button keeps whatever size its
        // parent's layout gives it.
        return;
    }

    /**
     * Like setSize: the wrapped button keeps the size its layout gives it.
     */
    @Override
    public void setFixedSize(int width, int height)
    {
        setSize(width, height);
    }
}
