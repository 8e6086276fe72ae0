/*
 * Opens the Notes ID password frame, types into its password field and clicks Ok on the event
 * thread, then checks the frame's state.
 */
package com.Elbero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Elbero.UI.ImportDxlNotesPasswordFrm;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Needs a display: the build runs under Xvfb.
 */
class PasswordWindowTest
{
	/**
	 * Depth-first search of the component tree; text is compared through a JButton cast, so it is
	 * only passed together with JButton.
	 */
	static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				T found = find((Container) child, type, text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void okGivesThePasswordAndHidesTheWindow() throws Exception
	{
		ImportDxlNotesPasswordFrm frm = new ImportDxlNotesPasswordFrm();
		// Cleared first, so true afterwards shows Ok set it.
		frm.setContinueThread(false);
		// invokeAndWait runs the clicks on the event thread and returns after they finish.
		SwingUtilities.invokeAndWait(() -> {
			find(frm, JPasswordField.class, null).setText("secret");
			find(frm, JButton.class, "Ok").doClick();
		});
		assertTrue(frm.getContinueThread());
		assertEquals("secret", frm.getNotesIdPassword());
		assertFalse(frm.isVisible());
		frm.dispose();
	}
}
