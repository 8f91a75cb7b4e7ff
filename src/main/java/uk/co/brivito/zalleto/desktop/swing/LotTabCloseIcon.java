/*
 * Wraps an icon so that clicking it on a LotTabPane runs a stored action listener. The first paint
 * ties the icon to the component being painted, which must be a LotTabPane, and adds a mouse
 * listener to it. Every paint records the rectangle where the icon was drawn, and a mouse release
 * inside that rectangle fires the action once.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.desktop.documentcollection.DocumentCollection;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class LotTabCloseIcon implements Icon {
    final private Icon icon;
	private uk.co.brivito.zalleto.desktop.swing.LotTabPane tabbedPane = null;
	private transient Rectangle position = null;
	private ActionListener actionListener;
	private DocumentCollection collection;

	public LotTabCloseIcon(Icon icon) {
		this.icon = icon;
	}

	public LotTabCloseIcon() {
		this(new ImageIcon(LotTabCloseIcon.class
				.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/bullet_cross.png")));
	}

	@Override
	public void paintIcon(final Component c, Graphics g, int x, int y) {
		if (tabbedPane == null) {
			tabbedPane = (LotTabPane) c;
			tabbedPane.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					if (!e.isConsumed()
							&& position.contains(e.getX(), e.getY())) {
						uk.co.brivito.zalleto.desktop.swing.LotTabCloseIcon.this.tabbedPane
								.getSelectedIndex();
						actionListener.actionPerformed(new ActionEvent(e
								.getSource(), ActionEvent.ACTION_PERFORMED,
								null));
						// After one click the mouse listener removes itself. Consuming the event
						// means any other listener that skips consumed events will not act on the
						// same release.
						tabbedPane.removeMouseListener(this);
						e.consume();
					}
				}
			});
		}
		this.position = new Rectangle(x, y, getIconWidth(), getIconHeight());
		icon.paintIcon(c, g, x, y);
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	void addEventListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
}
