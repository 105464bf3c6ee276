package com.dalvivik.pma.components;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.util.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The window that shows an RFID profile or calibration run of a printer as a RfidProfileGraph,
 * with switches for the light theme and for showing the read and the write data.
 */
public class RfidProfile extends JFrame implements ActionListener {

	/**
	 * One point of a graph: distance x and power (or media sensor value) y.
	 */
	public static class Coordinates {
		public final BigDecimal x;
		public final BigDecimal y;

		public Coordinates(BigDecimal x, BigDecimal y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * The settings and results of the run that the graph labels and marks.
	 */
	public static class RfidParams {
		public String modelName;
		/** 0 external, 1 internal antenna */
		public int antennaSetting;
		public boolean isCalData;
		/** above 1 the power scale starts at -10 */
		public int negPwrOffset;
		public float rfidOffsetVal;
		public float mediaOffsetVal;
		public float tofTagPosition;
		public float tagPosition;
		public float gapSense;
		public int readPower;
		public int writePower;
	}

	ResourceHandler resources = new ResourceHandler('e', "com.dalvivik.pma.resources.RfidProfile");
	JCheckBox cbLightTheme = new JCheckBox(resources.getLabel("lightTheme"), false);
	JCheckBox cbRead = new JCheckBox(resources.getLabel("showRead"), true);
	JCheckBox cbWrite = new JCheckBox(resources.getLabel("showWrite"), true);
	final RfidProfileGraph graph;

	/**
	 * Creates the graph for the data and shows it.
	 */
	public RfidProfile(Printer printer, List<Coordinates> writePowers, List<Coordinates> readPowers,
			Coordinates[] mediaPoints, int numOfTagsRun, boolean isThingMagic, RfidParams params,
			boolean isInches, boolean hideCalLines) {
		setTitle(resources.getTitle(params.isCalData ? "graphCal" : "graphProfile") + " - " + params.modelName);
		graph = new RfidProfileGraph(writePowers, readPowers, mediaPoints, printer, numOfTagsRun, isThingMagic,
				params, cbLightTheme.isSelected(), cbRead.isSelected(), cbWrite.isSelected(), isInches, hideCalLines);
		graph.setPreferredSize(new Dimension(1200, 700));

		JPanel switches = new JPanel();
		for (JCheckBox cb : new JCheckBox[] { cbLightTheme, cbRead, cbWrite }) {
			cb.addActionListener(this);
			switches.add(cb);
		}
		getContentPane().add(graph, BorderLayout.CENTER);
		getContentPane().add(switches, BorderLayout.SOUTH);
		pack();
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		graph.setThemeMode(cbLightTheme.isSelected());
		graph.setDisplayRead(cbRead.isSelected());
		graph.setDisplayWrite(cbWrite.isSelected());
		graph.repaint();
	}
}
