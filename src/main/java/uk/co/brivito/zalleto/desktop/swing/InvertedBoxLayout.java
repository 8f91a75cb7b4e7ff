package uk.co.brivito.zalleto.desktop.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BoxLayout;

/**
 * A BoxLayout whose vertical stack is anchored to the bottom of the container, like a chat log:
 * children keep their order top to bottom at their preferred heights, and any spare height is left
 * above the first child. Horizontal axes are laid out as BoxLayout does.
 */
public class InvertedBoxLayout extends BoxLayout {

    private final int axis;

    public InvertedBoxLayout(Container target, int axis) {
        super(target, axis);
        this.axis = axis;
    }

    @Override
    public void layoutContainer(Container target) {
        if (axis != BoxLayout.Y_AXIS && axis != BoxLayout.PAGE_AXIS) {
            super.layoutContainer(target);
            return;
        }
        synchronized (target.getTreeLock()) {
            Insets in = target.getInsets();
            int width = target.getWidth() - in.left - in.right;
            int used = 0;
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    used += c.getPreferredSize().height;
                }
            }
            // Spare height goes above the first child; without spare height the stack starts at
            // the top and the container (in a scroll pane) grows to its preferred height.
            int y = in.top + Math.max(0, target.getHeight() - in.top - in.bottom - used);
            for (Component c : target.getComponents()) {
                if (c.isVisible()) {
                    Dimension max = c.getMaximumSize();
                    int h = c.getPreferredSize().height;
                    c.setBounds(in.left, y, Math.min(width, max.width), h);
                    y += h;
                }
            }
        }
    }
}
