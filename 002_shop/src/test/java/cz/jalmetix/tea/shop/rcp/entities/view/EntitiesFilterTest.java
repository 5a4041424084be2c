/*
 * Checks that the contacts view's filter box narrows a table of two contacts by a name or IČO
 * prefix, ignoring case and accents, and shows both contacts again once the box is emptied.
 */
package cz.jalmetix.tea.shop.rcp.entities.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cz.jalmetix.tea.model.Entity;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * The filter box of the contacts view narrows the table to the contacts whose name or IČO starts with
 * the typed words (needs a display).
 */
class EntitiesFilterTest
{
	@Test
	void typingInTheFilterBoxNarrowsTheTable()
	{
		Shell shell = new Shell(Display.getDefault());
		try {
			TableViewer viewer = new TableViewer(shell);
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.addFilter(new EntitiesFullTextFilter(true, -1));
			viewer.setInput(new Entity[] { entity("Dodavatel Čaje", "12345678"), entity("Zákazník Novák", "") });
			// The view's tableViewer is set in an instance initializer, so the view filters this
			// viewer without createPartControl.
			EntitiesView view = new EntitiesView() {
				{
					tableViewer = viewer;
				}
			};
			Text filter = new Text(shell, SWT.NONE);
			// The view itself listens, so each setText below filters the table again.
			filter.addModifyListener(view);

			// The text is lower case and has no accents, yet it matches the second contact only.
			filter.setText("zak");
			assertEquals(1, viewer.getTable().getItemCount());
			assertEquals("Zákazník Novák", ((Entity) viewer.getTable().getItem(0).getData()).getName());
			filter.setText("1234");
			assertEquals("Dodavatel Čaje", ((Entity) viewer.getTable().getItem(0).getData()).getName());
			filter.setText("");
			assertEquals(2, viewer.getTable().getItemCount());
		} finally {
			shell.dispose();
		}
	}

	private static Entity entity(String name, String ico)
	{
		Entity entity = new Entity();
		entity.setName(name);
		entity.setCustomId(ico);
		return entity;
	}
}
