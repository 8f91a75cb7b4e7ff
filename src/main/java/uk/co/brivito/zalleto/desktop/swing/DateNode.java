package uk.co.brivito.zalleto.desktop.swing;

import java.util.Date;

/**
 * Tree node for one date under one root of the lot tree. The same date can appear under the store
 * root and the session root, so two nodes are equal only when they share the same root object and
 * an equal date; LotStoreTreeModel builds fresh nodes for paths and events and relies on this.
 */
public class DateNode {

    private final Object root;
    private final Date date;

    public DateNode(Object root, Date date) {
        this.root = root;
        this.date = date;
    }

    public Object getRoot() {
        return root;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateNode)) {
            return false;
        }
        DateNode dn = (DateNode) o;
        return dn.root == root && (date == null ? dn.date == null : date.equals(dn.date));
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(root) + (date == null ? 0 : date.hashCode());
    }
}
