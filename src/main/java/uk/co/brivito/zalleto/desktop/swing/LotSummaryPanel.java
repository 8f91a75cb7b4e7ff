/*
 * Shows one lot as a large label made of the lot number, a slash and the reading count, next to a
 * cross button that closes the panel. setLot moves this panel's change listener from the previous
 * lot to the new one. The label is then rebuilt whenever that lot's number changes or its readings
 * are added or cleared. The button removes the panel from its container and then clears the lot,
 * which also detaches the listener.
 */
package uk.co.brivito.zalleto.desktop.swing;

import com.zalleto.models.Lot;
import com.zalleto.models.LotChangeListener;
import com.zalleto.models.LotFieldChangeEvent;
import com.zalleto.models.LotReadingAddedEvent;
import com.zalleto.models.LotReadingsClearedEvent;

import java.awt.Container;
import java.math.BigInteger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LotSummaryPanel extends JPanel implements LotChangeListener {
	/*
	 * Reference to Lot being displayed.
	 */
	private Lot lot;
	private JButton jButton1;
	private JLabel lotSummaryLabel;

	/**
	 * Creates new form LotSummaryPanel
	 */
	public LotSummaryPanel() {
		initComponents();
		// This runs after initComponents because the button only exists once that has run. With
		// the content area unfilled, the button paints just its icon inside the empty border.
		jButton1.setContentAreaFilled(false);
	}

	private void initComponents() {

		lotSummaryLabel = new javax.swing.JLabel();
		jButton1 = new javax.swing.JButton();

		lotSummaryLabel.setBackground(new java.awt.Color(255, 255, 255));
		// Style 1 is Font.BOLD.
		lotSummaryLabel.setFont(new java.awt.Font("Lucida Grande", 1, 140)); 
		lotSummaryLabel
				.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		lotSummaryLabel.setText("Lot");

		jButton1.setBackground(javax.swing.UIManager.getDefaults().getColor(
				"Panel.background"));
		jButton1.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/uk/co/brivito/zalleto/desktop/resources/icons/bullet_cross.png")));
		jButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1,
				1));
		jButton1.setOpaque(true);
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(lotSummaryLabel,
								javax.swing.GroupLayout.DEFAULT_SIZE, 622,
								Short.MAX_VALUE).addGap(24, 24, 24)
						.addComponent(jButton1)));
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jButton1)
												.addComponent(
														lotSummaryLabel,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														113,
														javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap(
										javax.swing.GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
	}

	private void jButton1ActionPerformed(
			java.awt.event.ActionEvent evt) {
		// The panel is taken out and the container revalidated before the lot is cleared.
		// setLot(null) then only detaches the listener, because it refreshes the label only for a
		// non-null lot.
		Container parent = this.getParent();
		parent.remove(this);
		parent.validate();
		this.setLot(null);
	}

	/**
	 * Sets the Lot being shown in this UI element.
	 * 
	 * @param lot
	 *            The Lot to set (can be null).
	 */
	public void setLot(Lot lot) {
		// Detaching from the old lot first stops a replaced lot from updating this label. Passing
		// the same lot again removes the listener and then adds it back.
		if (this.lot != null) {
			this.lot.removeLotChangeListener(this);
		}
		this.lot = lot;
		if (this.lot != null) {
			this.lot.addLotChangeListener(this);
			this.populateLotNumberLabel();
		}
	}

	@Override
	public void lotFieldChanged(LotFieldChangeEvent lotFieldChangeEvent) {
		// Only a lot-number change alters the text here; other field changes, such as date or
		// upload state, are ignored.
		if (lotFieldChangeEvent.type == LotFieldChangeEvent.LOT_NUMBER) {
			this.populateLotNumberLabel();
		}
	}

	@Override
	public void lotReadingAdded(LotReadingAddedEvent lotReadingAddedEvent) {
		this.populateLotNumberLabel();
	}

	@Override
	public void lotReadingsCleared(LotReadingsClearedEvent lotReadingsClearedEvent) {
		this.populateLotNumberLabel();
	}

	private void populateLotNumberLabel() {
		String lotNumber = lot.getLotNumber();
		// Numbers of five or more digits are parsed and printed again. "00042" gives 42, which is
		// at most 9999, so it is padded to four digits as "0042". "012345" gives 12345 and is
		// printed without padding. Shorter or non-numeric lot numbers pass through unchanged.
		if (lotNumber != null && lotNumber.matches("^\\d{5,}$")) {
			BigInteger n = new BigInteger(lotNumber);
			if (n.compareTo(BigInteger.valueOf(9999)) <= 0) {
				lotNumber = String.format("%04d", n);
			} else {
				lotNumber = n.toString();
			}
		}
		// With lot number "0042" and 3 readings, the label reads "0042/3".
		lotSummaryLabel.setText(String.format("%s/%d", lotNumber,
				lot.countReadings()));
	}
}
