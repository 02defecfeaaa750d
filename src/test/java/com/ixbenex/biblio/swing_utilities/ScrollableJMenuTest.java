/*
 * Checks on the event thread that a ScrollableJMenu keeps its items as the elements of a JList,
 * which sits in a scroll pane that is the popup's first child. The test also checks that clicking
 * a row runs only that item's listeners and clears the selection, and that removeAll empties the
 * list.
 */
package com.ixbenex.biblio.swing_utilities;

import static com.ixbenex.biblio.swing_utilities.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class ScrollableJMenuTest {

	@Test
	void listsItemsAndRunsTheClickedOne() throws Throwable {
		onEdt(() -> {
			ScrollableJMenu menu = new ScrollableJMenu("Files");
			JMenuItem first = new JMenuItem("first");
			int[] runs = new int[2];
			first.addActionListener(e -> runs[0]++);
			menu.add(first);
			menu.add("second").addActionListener(e -> runs[1]++);
			// The cast depends on that popup layout, with component 0 a JScrollPane whose view is
			// the list.
			JList<?> list = (JList<?>) ((JScrollPane) menu.getPopupMenu().getComponent(0)).getViewport().getView();
			assertEquals(2, list.getModel().getSize());
			// The list holds the added item itself, not a copy of it.
			assertSame(first, list.getModel().getElementAt(0));
			assertEquals("second", ((JMenuItem) list.getModel().getElementAt(1)).getText());

			// The mouse events land one pixel inside the top-left corner of row 1, the second
			// item.
			Rectangle row = list.getCellBounds(1, 1);
			// Press, release and click are dispatched in the order a real click produces them.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
				list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, row.x + 1, row.y + 1, 1, false, MouseEvent.BUTTON1));
			}
			// Only the second item's listener ran, and it ran exactly once.
			assertArrayEquals(new int[] {0, 1}, runs);
			// -1 means no row stays selected after the click.
			assertEquals(-1, list.getSelectedIndex());

			menu.removeAll();
			assertEquals(0, list.getModel().getSize());
		});
	}
}
