// Stand-in for the JOutlookBar component (com.javasrc.swing, not served by any registry): called members only.
package com.javasrc.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * An Outlook-style stack of bars: one title button per bar, and the component of one bar shown
 * between its title and the titles below it. Clicking a title shows that bar; the first bar added
 * is shown until another is clicked.
 */
public class JOutlookBar extends JPanel {

    private final JPanel topTitles = new JPanel(new GridLayout(0, 1));
    private final JPanel bottomTitles = new JPanel(new GridLayout(0, 1));
    private final List<JButton> titles = new ArrayList<JButton>();
    private final List<JComponent> bars = new ArrayList<JComponent>();
    private int visibleBar = -1;

    public JOutlookBar() {
        super(new BorderLayout());
        add(topTitles, BorderLayout.NORTH);
        add(bottomTitles, BorderLayout.SOUTH);
    }

    public void addBar(String name, JComponent component) {
        final JButton title = new JButton(name);
        title.addActionListener(e -> showBar(titles.indexOf(title)));
        titles.add(title);
        bars.add(component);
        if (visibleBar < 0) {
            visibleBar = 0;
        }
        layoutBars();
    }

    /** Removes every bar and returns their components in the order they were added. */
    public List<JComponent> removeAllBars() {
        List<JComponent> removed = new ArrayList<JComponent>(bars);
        if (visibleBar >= 0) {
            remove(bars.get(visibleBar));
        }
        titles.clear();
        bars.clear();
        visibleBar = -1;
        layoutBars();
        return removed;
    }

    private void showBar(int index) {
        if (index < 0 || index == visibleBar) {
            return;
        }
        remove(bars.get(visibleBar));
        visibleBar = index;
        layoutBars();
    }

    /** Titles up to the shown bar go on top, the rest below its component. */
    private void layoutBars() {
        topTitles.removeAll();
        bottomTitles.removeAll();
        for (int i = 0; i < titles.size(); i++) {
            (i <= visibleBar ? topTitles : bottomTitles).add(titles.get(i));
        }
        if (visibleBar >= 0) {
            add(bars.get(visibleBar), BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }
}
