package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.desktop.lotstore.LotStoreListener;
import com.zalleto.models.Lot;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;
import com.zalleto.models.TagReading;
import com.zalleto.runner.ReadEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class is responsible for translating LotStore events into tree model
 * events so that they can be shown in a tree.
 * 
 * It lazily loads in details of Lots as required in order to avoid loading in a
 * large amount of data when the application is started. (Selecting the top of
 * the tree, will load in all data).
 * 
 */
public class LotStoreTreeModel implements TreeModel, LotStoreListener,
		LotChangeListener, TreeExpansionListener, ReadEventListener {
	/**
	 * Registered listeners are stored in this List so that they can all be
	 * notified of changes in the tree model.
	 */
	private List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();
	/**
	 * Keeps a reference to the currently open LotStore.
	 */
	private LotStore store = null;
	/**
	 * Represents the root node in the tree structure.
	 * 
	 * All other nodes are children (direct or indirect) of this node.
	 */
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode(
			"Lots");
	/**
	 * sessionRoot is always child 0 of root, so every store date under root sits one index higher
	 * than its place in dates.
	 */
	private final DefaultMutableTreeNode sessionRoot = new DefaultMutableTreeNode(
			"Current Session");

	/**
	 * Keeps reference to all dates we know have lots assigned.
	 */
	private List<Date> dates = null;
	/**
	 * Maps a date to a list of lots that have been created on that date.
	 * 
	 * Together with the dates list this keeps both the date ordering (in the
	 * dates list) and lot ordering (within each of the lists).
	 */
	private Map<Date, List<Lot>> lotMap = new HashMap<Date, List<Lot>>();

	/**
	 * Dates seen since the last sessionStart, kept newest first by addLotToMap. Each date has a
	 * list in currentSessionLotMap.
	 */
	private List<Date> currentSessionDates = new ArrayList<Date>();

	private Map<Date, List<Lot>> currentSessionLotMap = new HashMap<Date, List<Lot>>();

	/**
	 * Initialise a new LotStoreTreeModel.
	 * 
	 * @param store
	 */
	LotStoreTreeModel(LotStore store) {
		this.store = store;
		try {
			// If this fails, the tree still shows, with only the session node. Lots are fetched
			// per date later, through getLots.
			this.dates = store.findDates();
		} catch (LotStoreConnectionError ex) {
			Logger.getLogger(LotStoreTreeModel.class.getName()).log(
					Level.SEVERE, null, ex);

			this.dates = new ArrayList<Date>();
		}
		// Registered only after dates is set, so callbacks that reach lotCreated find a non-null
		// list.
		store.addLotStoreListener(this);
	}

	private int countLots(Date date) {
		return this.getLots(date).size();
	}

	private int countSessionLots(Date date) {
		return this.getSessionLots(date).size();
	}

	/**
	 * An index outside the list gives null rather than an exception.
	 */
	private Lot getLot(Date date, int i) {
		List<Lot> lots = this.getLots(date);
		if (i >= 0 && i < lots.size()) {
			return lots.get(i);
		} else {
			return null;
		}
	}

	private Lot getSessionLot(Date date, int i) {
		List<Lot> lots = this.getSessionLots(date);
		if (i >= 0 && i < lots.size()) {
			return lots.get(i);
		} else {
			return null;
		}
	}

	@Override
	public synchronized Object getRoot() {
		return this.root;
	}

	@Override
	public synchronized Object getChild(Object parent, int i) {
		if (parent == this.root) {
			if (i == 0) {
				return this.sessionRoot;
			}
			// Root index i maps to dates.get(i - 1). With dates [d0, d1], child 2 is d1.
			return new DateNode(this.root, this.dates.get(i - 1));
		}
		if (parent instanceof DateNode) {
			DateNode dn = (DateNode) parent;
			// The DateNode's root tells the store branch from the session branch. The same date
			// can appear under both.
			if (dn.getRoot() == this.root) {
				return getLot(dn.getDate(), i);
			}
			return getSessionLot(dn.getDate(), i);
		}
		// We must be in the current sessionRoot if we get here
		return new DateNode(this.sessionRoot, this.currentSessionDates.get(i));
	}

	/**
	 * Returns a Set of all the lots found below the given node.
	 * 
	 * @param o
	 * @return
	 */
	public Set<Lot> getDescendantLots(Object o) {
		Set<Lot> r = new HashSet<Lot>();
		if (o == this.root) {
			// Covers store dates only and loads each one through getLots. Session-only lots are
			// not included.
			for (Date date : this.dates) {
				r.addAll(this.getLots(date));
			}
		} else if (o instanceof DateNode) {
			DateNode dn = (DateNode) o;
			if (dn.getRoot() == this.root) {
				r.addAll(this.getLots(dn.getDate()));
			} else {
				r.addAll(this.getSessionLots(dn.getDate()));
			}
		} else if (o == this.sessionRoot) {
			for (List<Lot> lots : this.currentSessionLotMap.values())
				r.addAll(lots);
		} else if (o instanceof Lot) {
			r.add((Lot) o);
		}
		// Empty for any object the model does not recognise.
		return r;
	}

	@Override
	public int getChildCount(Object parent) {
		int r = 0;
		if (parent == this.root) {
			// We add one here to cater for the current sessionRoot
			r = this.dates.size() + 1;
		} else if (parent instanceof DateNode) {
			DateNode dn = (DateNode) parent;
			if (dn.getRoot() == this.root) {
				r = this.countLots(dn.getDate());
			} else {
				r = this.countSessionLots(dn.getDate());
			}
		} else if (parent == this.sessionRoot) {
			r = this.currentSessionDates.size();
		}
		return r;
	}

	@Override
	public boolean isLeaf(Object o) {
		// Roots and DateNodes are never leaves, even when they have no children.
		return o instanceof Lot;
	}

	@Override
	// Lot values are immutable in this context.
	public void valueForPathChanged(TreePath tp, Object o) {

	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// Special handling of the current sessionRoot child.
		if (parent == this.root && child == sessionRoot) {
			return 0;
		}

		if (parent == this.root && child instanceof DateNode) {
			DateNode dn = (DateNode) child;
			// Add one here to allow for current sessionRoot
			return this.dates.indexOf(dn.getDate()) + 1;
		}
		if (parent == this.sessionRoot && child instanceof DateNode) {
			DateNode dn = (DateNode) child;
			return this.currentSessionDates.indexOf(dn.getDate());
		}

		if (parent instanceof DateNode) {
			DateNode dn = (DateNode) parent;
			if (dn.getRoot() == this.root) {
				List<Lot> lots = this.getLots(dn.getDate());
				return lots.indexOf(child);
			} else {
				List<Lot> lots = this.getSessionLots(dn.getDate());
				return lots.indexOf(child);
			}
		}
		// If we get here, we don't understand the parent so return -1
		return -1;
	}

	@Override
	public void addTreeModelListener(TreeModelListener tl) {
		this.listeners.add(tl);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener tl) {
		this.listeners.remove(tl);
	}

	@Override
	public void lotDestroyed(final Lot l) {
		// The tree reads these lists while painting, so they change on the event thread only.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lotDestroyed(l);
				}
			});
			return;
		}
		// The listener is detached first, so no more field events arrive for a destroyed lot. Each
		// branch that listed the lot fires its own removal.
		l.removeLotChangeListener(this);
		this.removeLotFromMap(l, this.root, this.lotMap);
		this.removeLotFromMap(l, this.sessionRoot, this.currentSessionLotMap);
	}

	/**
	 * Removes the given lot from the given lot map.
	 * 
	 * @param l
	 * @param lotMap
	 */
	private void removeLotFromMap(Lot l, Object r, Map<Date, List<Lot>> lotMap) {
		this.removeLotFromMap(l, r, lotMap, null);
	}

	private void removeLotFromMap(Lot l, Object r,
			Map<Date, List<Lot>> lotMap, Date date) {
		Date d = date;
		if (d == null) {
			d = l.getDate();
		}
		if (lotMap.containsKey(d)) {
			// The index is taken before removal, because the removed event must carry the old
			// position.
			int i = lotMap.get(d).indexOf(l);
			List<Lot> temp = lotMap.get(d);
			lotMap.get(d).remove(l);
			Object[] o;
			// Session paths run root, sessionRoot, DateNode; store paths run root, DateNode.
			if (r == this.sessionRoot) {
				o = new Object[] { this.root, this.sessionRoot,
						new DateNode(r, d) };
			} else {
				o = new Object[] { r, new DateNode(this.root, d) };
			}
			TreeModelEvent e = new TreeModelEvent(this, o, new int[] { i },
					new Object[] { l });
			// No event when the lot was not listed. An emptied date keeps its map entry and its
			// node.
			if (i != -1) {
				this.fireTreeNodesRemoved(e);
			}
		}
	}

	/**
	 * This event is fired when Lots are read from the data store. The lot is
	 * added to the internal datastores and TreeModelListeners are told about
	 * the inserted nodes.
	 * 
	 * @param l
	 */
	@Override
	public void lotCreated(final Lot l) {
		// The tree reads these lists while painting, so they change on the event thread only.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lotCreated(l);
				}
			});
			return;
		}
		try {
			// The listener goes on before the date is read, so a date set meanwhile (by the
			// reader thread) still moves the lot. If adding throws, the error is only logged.
			l.addLotChangeListener(this);
			addLotToMap(l, new Object[] { this.root }, this.dates, this.lotMap);
		} catch (Exception ex) {
			Logger.getLogger(LotStoreTreeModel.class.getName()).log(
					Level.SEVERE, null, ex);
		}
	}

	private void addLotToMap(Lot l, Object[] root, List<Date> dates,
			Map<Date, List<Lot>> lotMap) throws Exception {
		TreeModelEvent e1 = null;
		TreeModelEvent e2 = null;
		// The date of the Lot.
		Date d = l.getDate();
		// The DateNode represents a unique container in the tree (Unique date,
		// unique root)
		DateNode dn = new DateNode(root[root.length - 1], d);
		// If we don't have this date yet, add it to the list of dates and
		// re-sort
		if (!dates.contains(d)) {
			dates.add(d);
			// The empty list goes in first, so the containsKey check below always passes for a new
			// date.
			lotMap.put(d, new ArrayList<Lot>());
			// Newest date first. The list passed in is sorted in place.
			Collections.sort(dates, new Comparator<Date>() {
				@Override
				public int compare(Date first, Date second) {
					return second.compareTo(first);
				}
			});

			// The index is shifted by one under root for sessionRoot, and not under sessionRoot.
			// For example, a new newest date under root gets index 1.
			e1 = new TreeModelEvent(
					this,
					root,
					new int[] { dates.indexOf(d)
							+ ((root.length >= 2 && root[1] == this.sessionRoot) ? 0
									: 1) }, new Object[] { dn });
		}

		if (lotMap.containsKey(d)) {
			// If we get here there's already an entry for this date in our map
			List<Lot> lotList = lotMap.get(d);
			// Add a lot for this date if it's not already there.
			if (!lotList.contains(l)) {
				lotList.add(l);
				// Sorting happens after the add, so the event carries the lot's final position.
				this.sortLots(lotList);

				Object[] r = new Object[root.length + 1];
				System.arraycopy(root, 0, r, 0, root.length);
				r[root.length] = dn;

				e2 = new TreeModelEvent(this, r,
						new int[] { lotList.indexOf(l) }, new Object[] { l });
			}
		}
		// The date node is announced before the lot, so listeners already know the parent when the
		// lot arrives.
		if (e1 != null)
			this.fireTreeNodesInserted(e1);
		if (e2 != null)
			this.fireTreeNodesInserted(e2);
	}

	@Override
	public void lotUpdated(Lot l) {

	}

	@Override
	public void startupCompleted() {

	}

	/**
	 * Get the list of Lots for the given date.
	 * 
	 * @param date
	 * @return A List of lots corresponding to the given date or an empty List
	 *         if there are no lots found with that date.
	 */
	private List<Lot> getLots(Date date) {
		// If we don't have any lots for this date, get them from the datastore
		// and add them to this.lotMap.
		if (!this.lotMap.containsKey(date)) {
			try {
				// The first access loads from the store and caches the result. A failed load
				// caches an empty list, so that date stays empty while its entry remains.
				List<Lot> lots = this.store.findLotsByDate(date);
				this.sortLots(lots);
				this.lotMap.put(date, lots);
			} catch (LotStoreConnectionError ex) {
				this.lotMap.put(date, new ArrayList<Lot>());
				Logger.getLogger(LotStoreTreeModel.class.getName()).log(
						Level.SEVERE, null, ex);

			}
		}
		// This should always return a value as we force the date to exist in the
		// map if it does not already.
		return this.lotMap.get(date);
	}

	/**
	 * Get the list of Lots for the given date.
	 * 
	 * @param date
	 * @return A List of lots corresponding to the given date or an empty List
	 *         if there are no lots found with that date.
	 */
	private List<Lot> getSessionLots(Date date) {
		// If we don't have any lots for this date, add an empty list to
		// this.currentSessionLotMap.
		if (!this.currentSessionLotMap.containsKey(date)) {
			List<Lot> lots = new ArrayList<Lot>();
			this.currentSessionLotMap.put(date, lots);
		}
		// This should always return a value as we force the date to exist in the
		// map if it does not already.
		return this.currentSessionLotMap.get(date);
	}

	private void sortLots(List<Lot> lotList) {
		// Lots with a createdAt come first, newest first; lots without one follow, with lot
		// numbers compared as strings, so "10" comes before "9".
		Collections.sort(lotList, new Comparator<Lot>() {
			@Override
			public int compare(Lot first, Lot second) {
				Date d1 = first.getCreatedAt();
				Date d2 = second.getCreatedAt();
				if (d1 != null && d2 != null) {
					// Sort reverse chronologically
					return d2.compareTo(d1);
				} else if (d1 != null) {
					return -1;
				} else if (d2 != null) {
					return 1;
				} else {
					return first.getLotNumber().compareTo(second.getLotNumber());
				}
			}
		});
	}

	/*
	 * Distribute events to listeners.
	 */
	protected void fireTreeNodesInserted(TreeModelEvent e) {
		// Listeners are called last to first, on the calling thread.
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			this.listeners.get(i).treeNodesInserted(e);
		}

	}

	protected void fireTreeNodesChanged(final TreeModelEvent e) {
		// Only change events are posted to the Swing event thread. Insert, remove and structure
		// events go out at once on the caller's thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				for (int i = LotStoreTreeModel.this.listeners.size() - 1; i >= 0; i--) {
					LotStoreTreeModel.this.listeners.get(i).treeNodesChanged(e);
				}
			}

		});
	}

	protected void fireTreeNodesRemoved(TreeModelEvent e) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			this.listeners.get(i).treeNodesRemoved(e);
		}
	}

	protected void fireTreeStructureChanged(TreeModelEvent e) {
		for (int i = this.listeners.size() - 1; i >= 0; i--) {
			this.listeners.get(i).treeStructureChanged(e);
		}
	}

	@Override
	public void lotFieldChanged(final LotFieldChangeEvent lfce) {
		// The tree reads these lists while painting, so they change on the event thread only.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lotFieldChanged(lfce);
				}
			});
			return;
		}
		// Refresh the lot's node in the tree.
		if (lfce.type == LotFieldChangeEvent.UPLOAD_STATE
				|| lfce.type == LotFieldChangeEvent.LOT_NUMBER
				|| lfce.type == LotFieldChangeEvent.COMPLETED) {
			// The index comes from getIndexOfChild and is -1 if the lot is not in the cached list
			// for its date.
			TreeModelEvent e = new TreeModelEvent(this, new Object[] {
					this.root, new DateNode(this.root, lfce.lot.getDate()) },
					new int[] { this.getIndexOfChild(new DateNode(this.root,
							lfce.lot.getDate()), lfce.lot) },
					new Object[] { lfce.lot });
			Date d = lfce.lot.getDate();
			this.fireTreeNodesChanged(e);

			// The session node is refreshed only when the lot is listed there under its current
			// date.
			if (this.currentSessionLotMap.containsKey(d)
					&& this.currentSessionLotMap.get(d).contains(lfce.lot)) {
				// Also fire change to the current sessionRoot object in tree.
				e = new TreeModelEvent(this,
						new Object[] {
								this.root,
								this.sessionRoot,
								new DateNode(this.sessionRoot, lfce.lot
										.getDate()) },
						new int[] { this.getIndexOfChild(new DateNode(
								this.sessionRoot, lfce.lot.getDate()), lfce.lot) },
						new Object[] { lfce.lot });
				this.fireTreeNodesChanged(e);
			}
		} else if (lfce.type == LotFieldChangeEvent.DATE) {
			// Date changed, take it out of the old date category and put it in
			// the new one.
			boolean inSession = this.currentSessionLotMap.containsKey(lfce.oldVal)
					&& this.currentSessionLotMap.get(lfce.oldVal).contains(lfce.lot);
			this.removeLotFromMap(lfce.lot, this.root, this.lotMap,
					(Date) lfce.oldVal);
			this.removeLotFromMap(lfce.lot, this.sessionRoot,
					this.currentSessionLotMap, (Date) lfce.oldVal);
			this.lotCreated(lfce.lot);
			if (inSession) {
				this.newLot(lfce.lot);
			}
		}
	}

	@Override
	public void lotReadingAdded(LotReadingAddedEvent lrae) {
	}

	@Override
	public void lotReadingsCleared(LotReadingsClearedEvent lrce) {

	}

	@Override
	public void treeExpanded(TreeExpansionEvent tee) {
		TreePath tp = tee.getPath();
		Object l = tp.getLastPathComponent();
		if (l instanceof DateNode) {
			// Expanding a date attaches this model to each lot under it, loading that date from
			// the store if needed.
			for (Lot lot : this.getDescendantLots(l)) {
				lot.addLotChangeListener(this);
			}
		}
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent tee) {
		TreePath treePath = tee.getPath();

		if (treePath.getLastPathComponent() instanceof Date) {
			Date d = (Date) treePath.getPathComponent(1);
			List<Lot> lotList = this.lotMap.remove(d);
			for (Lot lot : lotList) {
				lot.removeLotChangeListener(this);
			}
			lotList.clear();
		}
	}

	public TreePath getTreePath(Lot l) {
		return new TreePath(new Object[] { this.root,
				new DateNode(this.root, l.getDate()), l });
	}

	public void sessionStart() {
		// The tree reads these lists while painting, so they change on the event thread only.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					sessionStart();
				}
			});
			return;
		}
		try {
			// Indices 0..n-1 cover every session date, since all of them are removed in one event.
			int[] existingDateIndices = new int[this.currentSessionDates.size()];
			Object[] removedNodes = new Object[this.currentSessionDates.size()];
			for (int i = 0; i < this.currentSessionDates.size(); i++) {
				existingDateIndices[i] = i;
				removedNodes[i] = new DateNode(this.sessionRoot,
						this.currentSessionDates.get(i));
			}
			this.currentSessionDates.clear();
			this.currentSessionLotMap.clear();
			// No event when the session already had no dates.
			if (existingDateIndices.length > 0) {
				TreeModelEvent e = new TreeModelEvent(this, new Object[] {
						this.root, this.sessionRoot }, existingDateIndices,
						removedNodes);
				this.fireTreeNodesRemoved(e);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void sessionStop() {
	}

	@Override
	public void newLot(final Lot lot) {
		// The tree reads these lists while painting, so they change on the event thread only.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					newLot(lot);
				}
			});
			return;
		}
		try {
			// For events of "newLot..." type - we create a TreeEvent so that
			// tree listeners are notified.
			addLotToMap(lot, new Object[] { this.root, this.sessionRoot },
					this.currentSessionDates, this.currentSessionLotMap);
		} catch (Exception ex) {
			Logger.getLogger(LotStoreTreeModel.class.getName()).log(
					Level.SEVERE, null, ex);

		}
	}

	@Override
	public void readReceived(TagReading reading) {

	}

	@Override
	public void lotComplete(Lot lot) {
	}

	@Override
	public void readError(String message) {

	}
}
