/*
 * Menu items are not added to the menu as children. They are stored in a list model that a single
 * JList shows inside a scroll pane, which is the menu's one real child. The renderer shows each
 * item's text. A click closes the menu, then runs the chosen item's doClick so its action
 * listeners fire. The add and removeAll overrides act on the model.
 */
package com.ixbenex.biblio.swing_utilities;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;

// A scrollable JMenu that is passed a number of menu items, and creates a menu of a scrollable fixed size of items,
// as opposed to creating a menu that inherits the menu items' size.
public class ScrollableJMenu extends JMenu {
	private DefaultListModel<JMenuItem> listModel = new DefaultListModel<JMenuItem>();

	public ScrollableJMenu (String text) {
		super(text);
		JList<JMenuItem> list = new JList<JMenuItem>(listModel);
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				Component renderer = super.getListCellRendererComponent(list, value, index, isSelected,cellHasFocus);
				if (renderer instanceof JLabel && value instanceof JMenuItem) {
					((JLabel) renderer).setText(((JMenuItem)value).getText());
				}
				return renderer;
			}
		});

		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getComponent() != null && e.getComponent() instanceof JList) {
					// Closes the whole menu path before the item's action runs.
					MenuSelectionManager.defaultManager().clearSelectedPath();
					@SuppressWarnings("unchecked")
					JList<JMenuItem> list = (JList<JMenuItem>) e.getComponent();
					JMenuItem item = list.getSelectedValue();
					if (item!=null) item.doClick();
					// Leaves no item highlighted when the menu is opened again.
					list.clearSelection();
				}
			}
		});
		// The scroll pane is added with super.add, so it goes into the popup itself rather than
		// into the item model.
		super.add(new JScrollPane(list));
	}

	@Override
	public JMenuItem add(JMenuItem item) {
		listModel.addElement(item);
		return item;
	}
	
	@Override
	public JMenuItem add(String itemName) {
		JMenuItem item = new JMenuItem(itemName);
		listModel.addElement(item);
		return item;
	}
	
	@Override
	public void removeAll() {
		// Only the model is emptied; the scroll pane and list stay in the menu.
		listModel.removeAllElements();
	}
}
