package com.dalvivik.pma.components;

import com.dalvivik.pma.device.Printer;
import com.dalvivik.pma.util.ResourceHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.swing.JPanel;

/**
 * The Class RfidProfileGraph.
 */
public class RfidProfileGraph extends JPanel implements MouseMotionListener {

	/*
	 * ((((((((((((((((((((((((((((((($)))))))))))))))))))))))))))))))) Class
	 * Fields/Variables
	 * (((((((((((((((((((((((((((((((((()))))))))))))))))))))))))))))))))
	 */
	private final List<RfidProfile.Coordinates> writePowers;
	private final List<RfidProfile.Coordinates> readPowers;
	private final RfidProfile.Coordinates[] mediaData;
	private final Printer rfidPrinter;
	private final boolean isThingMagic;
	private final int edgePadding = 160;
	private final int linePadding = 80;
	private final int hashLength = 5;
	private final Color writeDotColor = new Color(51, 204, 255);
	private final Color darkGridColor = new Color(200, 200, 200, 200);
	private final Color lightGridColor = new Color(150, 150, 150, 200);
	private final Color writeLineColor = new Color(44, 102, 230, 180);
	private final Color readDotColor = new Color(205, 171, 252);
	private final Color readLineColor = new Color(135, 51, 255, 180);
	private static final Color READ_PWR_COLOR = Color.RED;
	private static final Color WRITE_PWR_COLOR = Color.GREEN;
	private static final Color TAG_POS_COLOR = Color.ORANGE;
	private static final Color DARK_THEME = Color.DARK_GRAY;
	private static final Color DARK_THEME_LINE = Color.WHITE;
	private static final Color LIGHT_THEME = new Color(235, 235, 235);
	private static final Color LIGHT_THEME_LINE = Color.BLACK;
	private static final Stroke GRAPH_STROKE = new BasicStroke(2f);
	private static final Stroke PWR_STROKE = new BasicStroke(2.5f);
	private static final Stroke LEGEND_STROKE = new BasicStroke(3f);
	private static final Stroke GRID_STROKE = new BasicStroke(0.5f);
	private static final Stroke BASE_STROKE = new BasicStroke();
	private final int pointWidth = 8;
	private int numberYDivisions = 10;
	private int numberXDivisions = 10;
	ResourceHandler resources = new ResourceHandler('e',"com.dalvivik.pma.resources.RfidProfile");
	private final String Y_AXIS_LBL = resources.getLabel("yAxis");
	private final String Y_AXIS_LBL_2 = resources.getLabel("yAxis2");
	private final String Y_AXIS_LBL_3 = resources.getLabel("yAxis3");
	private final String X_AXIS_IN_LBL = resources.getLabel("xAxisIn");
	private final String X_AXIS_MM_LBL = resources.getLabel("xAxisMm");
	private final String PROFILE_TITLE_LBL = resources.getTitle("graphProfile");
	private final String CAL_TITLE_LBL = resources.getTitle("graphCal");
	private final String PWR_LEGEND_LBL = resources.getLabel("pwrLegend");
	private final String READ_PWR_LBL = resources.getLabel("readPower");
	private final String WRITE_PWR_LBL = resources.getLabel("writePower");
	private final String TAG_POS_LBL = resources.getLabel("tagPosition");
	private final String GAP_SENSE_LBL = resources.getLabel("sensedDistance");
	private int yDiff; // power units per y axis division
	private int xDiff; // distance units per x axis division
	protected float xMediaDiff;
	protected float yMediaDiff;
	protected float xLineDifference;
	protected float yLineDifference;
	protected BigDecimal yPixelDiff;
	protected BigDecimal xPixelDiff;
	protected int mouseX;
	protected int mouseY;
	protected BigDecimal scaledX;
	protected BigDecimal scaledY;
	protected boolean isMouseMoved = false;
	public int adjustValue = 0;
	private boolean isThemeLightMode;
	private boolean isDisplayReadData;
	private boolean isDisplayWriteData;
	private final boolean isInches;
	private final RfidProfile.RfidParams params;
	private final boolean hideCalLines;

	/*
	 * (((((((((((((((((((((((((((((($))))))))))))))))))))))))))))))) Class
	 * Constructors
	 * (((((((((((((((((((((((((((((((((()))))))))))))))))))))))))))))))))
	 */
	/**
	 * Instantiates a new profile graph.
	 *
	 * @param writePowerData
	 *            List of write power values
	 * @param readPowerData
	 *            List of read power values
	 * @param mediaPoints
	 *            media profile points
	 * @param ptr
	 *            Printer class
	 * @param numOfTagsRun
	 *            number of tags run
	 * @param isTM
	 *            Whether the graph is a thingMagic graph
	 * @param calData
	 *            calibration data to process graph from
	 * @param isLight
	 *            whether the light theme is used
	 * @param isRead
	 *            whether the read data is displayed
	 * @param isWrite
	 *            whether the write data is displayed
	 * @param isInchUnit
	 *            whether the x axis is in inches
	 * @param hideCal
	 *            whether the calibration lines are hidden
	 */
	RfidProfileGraph(List<RfidProfile.Coordinates> writePowerData,
					List<RfidProfile.Coordinates> readPowerData,
					RfidProfile.Coordinates[] mediaPoints,
					Printer ptr,
					int numOfTagsRun,
					boolean isTM,
					RfidProfile.RfidParams calData,
					boolean isLight,
					boolean isRead,
					boolean isWrite,
					boolean isInchUnit,
					boolean hideCal) {
		// The panel listens to its own motion events. The lists and the array are stored as given,
		// without copying.
		addMouseMotionListener(this);
		writePowers = writePowerData;
		readPowers = readPowerData;
		mediaData = mediaPoints;
		rfidPrinter = ptr;
		isThingMagic = isTM;
		params = calData;
		isThemeLightMode = isLight;
		isDisplayReadData = isRead;
		isDisplayWriteData = isWrite;
		isInches = isInchUnit;
		hideCalLines = hideCal;
	}


	/*
	 * (((((((((((((((((((((((((((((($))))))))))))))))))))))))))))))) Class
	 * Operations
	 * (((((((((((((((((((((((((((((((((()))))))))))))))))))))))))))))))))
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// Every paint goes through thingMagicGraph whatever isThingMagic holds. That method also
		// recomputes yDiff, xDiff, the division counts and the pixel spacings that mouse handling
		// and the converters read.
		super.paintComponent(g);
		thingMagicGraph(g);
	}

	/**
	 * Gets the maximum x value of the data points.
	 *
	 * @param graphCoords
	 *            the graph data with x and y values
	 * @return the x maximum value
	 */
	BigDecimal getXMax(List<RfidProfile.Coordinates> graphCoords) {

		// An empty list throws IndexOutOfBoundsException. BigDecimal.compareTo returns -1, 0 or 1
		// and ignores scale, so for 2.0 and 2.00 the first one is kept.
		BigDecimal xMax = graphCoords.get(0).x;

		for (int i = 1; i < graphCoords.size(); i++) {
			if (graphCoords.get(i).x.compareTo(xMax) == 1) {
				xMax = graphCoords.get(i).x;
			}
		}
		return xMax;
	}

	/**
	 * Gets the y maximum value of the data points.
	 *
	 * @param graphPoints
	 *            the graph data with x and y values
	 * @return the y maximum value
	 */
	BigDecimal getYMax(RfidProfile.Coordinates[] graphPoints) {
		// Element 0 is read first, so an empty array throws ArrayIndexOutOfBoundsException. The
		// loop then compares element 0 again, which changes nothing.
		BigDecimal yMax = graphPoints[0].y;
		for (RfidProfile.Coordinates graphPoint : graphPoints) {
			if (graphPoint.y.compareTo(yMax) == 1) {
				yMax = graphPoint.y;
			}
		}
		return yMax;
	}

	/**
	 * Gets the power maximum.
	 *
	 * @param graphPoints
	 *            the graph data with x and y values
	 * @return the power maximum
	 */
	int getPowerMax(RfidProfile.Coordinates[] graphPoints) {
		// Same scan as getYMax, but intValue truncates the maximum, e.g. 27.9 becomes 27.
		BigDecimal yMax = graphPoints[0].y;
		for (RfidProfile.Coordinates graphPoint : graphPoints) {
			if (graphPoint.y.compareTo(yMax) == 1) {
				yMax = graphPoint.y;
			}
		}
		return yMax.intValue();
	}


	/**
	 * repaints the graph so that the values go up as you drag the mouse over
	 * it.
	 */
	@Override
	public void mouseDragged(MouseEvent me) {
		setMouseCoordinates(me);
	}

	/**
	 * repaints the graph so that the values go up as you move the mouse over
	 * it.
	 */
	@Override
	public void mouseMoved(MouseEvent me) {
		setMouseCoordinates(me);
	}

	/**
	 * Set the graph data coordinates from the mouse position
	 */
	public void setMouseCoordinates(MouseEvent me) {
		// This relies on xPixelDiff, yPixelDiff, xDiff and yDiff from the last paint, so a paint
		// must run before the first mouse event.
		mouseX = me.getX();
		mouseY = me.getY();
		BigDecimal xMouse = new BigDecimal(mouseX);
		BigDecimal yMouse = new BigDecimal(mouseY);
		// Outside the plot area the scaled values keep their previous contents and no repaint is
		// requested.
		if ((mouseX < linePadding) || (mouseX > this.getWidth() - linePadding)) {
			return;
		}
		if ((mouseY < linePadding) || (mouseY > this.getHeight() - linePadding)) {
			return;
		}

		// This mirrors convertXVal and convertYVal: distance is measured from the left edge and
		// power downward from the top edge. The -10 undoes the shift convertYVal adds.
		if (isThingMagic) {
			scaledX = new BigDecimal(((xMouse.floatValue() - linePadding) / xPixelDiff.intValue()) * xDiff);
			scaledY = new BigDecimal(((yMouse.floatValue() - linePadding) / yPixelDiff.intValue()) * yDiff);

			if (params.negPwrOffset > 1) {
				scaledY = scaledY.subtract(BigDecimal.valueOf(10));
			}
		}
		else {
			scaledX = new BigDecimal(((xMouse.floatValue() - linePadding) / xPixelDiff.intValue()) * xLineDifference);
			scaledY = new BigDecimal(((yMouse.floatValue() - linePadding) / yPixelDiff.intValue()) * yLineDifference);
			if (params.negPwrOffset > 1) {
				scaledY = scaledY.subtract(BigDecimal.valueOf(10));
			}
		}
		// Once set, this class never clears the flag, so the readout stays on after the first move
		// inside the plot.
		isMouseMoved = true;
		this.repaint();
	}


	/**
	 * Create the Thing Magic graph
	 *
	 * @param g
	 *            the graphics object to create the graph
	 */
	void thingMagicGraph(Graphics g) {

		Graphics2D g2 = (Graphics2D) g;
		int graphHeight = this.getHeight() - linePadding;
		int graphWidth = this.getWidth() - linePadding;
		int xCount = 0;
		int y1;
		int x1;
		int y2;
		int x2;
		BigDecimal graphShift = new BigDecimal(0);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		/*
		 * Set graph background color
		 */
		this.setBackground((isThemeLightMode) ? LIGHT_THEME : DARK_THEME);
		// The y scale always spans ten divisions. At 4 per division it covers -10 to 30 when the
		// negative power offset is active; at 3 per division it covers 0 to 30 otherwise. The +10
		// shifts in convertYVal and drawPwrLine, the -10 in setMouseCoordinates and yMaxPwr in
		// drawTagPositionLine all depend on these two values.
		if (params.negPwrOffset > 1) {
			yDiff = 4;
		}
		else {
			yDiff = 3;
		}
		/*
		 * Set distance between points on x axis
		 */
		xDiff = (isInches) ? 1 : 25;
		// The readout of a graph that is not a ThingMagic one reads the same scale.
		xLineDifference = xDiff;
		yLineDifference = yDiff;

		/*
		 * Set number of x axis divisions
		 */
		numberXDivisions = getXDivision();
		if (!isInches) {
			// In this branch write data x is in millimetres, and each division spans 25 mm.
			// Example: a maximum of 80 gives (80 - 1) / 25 = 3, then 4 divisions labeled up to 100.
			// The increment keeps the last partial division on the axis.
			numberXDivisions = (numberXDivisions - 1) / 25;
			numberXDivisions++;
		}
		yPixelDiff = new BigDecimal((this.getHeight() - edgePadding) / numberYDivisions);
		// This is integer division. In inch mode a maximum write x of 0 gives zero divisions, and
		// this line and every later pixel conversion throw ArithmeticException.
		xPixelDiff = new BigDecimal((this.getWidth() - edgePadding) / numberXDivisions);

		/*
		 * set color of graph paper
		 */
		g2.setColor((isThemeLightMode) ? LIGHT_THEME : DARK_THEME);

		g2.fillRect(linePadding, linePadding, this.getWidth() - edgePadding,
				this.getHeight() - edgePadding);

		// Draw both axes
		g2.setColor((isThemeLightMode) ? LIGHT_THEME_LINE : DARK_THEME_LINE);
		g2.setStroke(GRAPH_STROKE);

		// y axis
		g2.drawLine(linePadding + adjustValue, linePadding, linePadding + adjustValue, graphHeight);
		// x axis
		g2.drawLine(linePadding + adjustValue, graphHeight, graphWidth + adjustValue, graphHeight);

		// set size of graph antenna label
		Font currentFont = g2.getFont();
		Font newFont = currentFont.deriveFont(currentFont.getSize() * 2.5F);
		g2.setFont(newFont);

		// Label graph with antenna model
		String graphTitle = params.modelName;
		// Antenna settings other than 0 and 1 add no suffix.
		if (params.antennaSetting == 0) {
			graphTitle += " External";
		}
		else if (params.antennaSetting == 1) {
			graphTitle += " Internal";
		}

		if (params.isCalData) {
			graphTitle += " " + CAL_TITLE_LBL;
		}
		else {
			graphTitle += " " + PROFILE_TITLE_LBL;
		}

		// This needs a parent, because the title and x label are placed from the parent's width,
		// not this panel's.
		int widthOfParent = getParent().getSize().width;
		g2.drawString(graphTitle, (widthOfParent / 2) - linePadding + adjustValue, hashLength * 8);

		// label the graph x axis
		String xAxisLabel = (isInches) ? X_AXIS_IN_LBL : X_AXIS_MM_LBL;

		g2.drawString(xAxisLabel, (widthOfParent / 2) - linePadding + adjustValue, (graphHeight + hashLength * 8) + hashLength * 3);

		// label the graph y axis
		AffineTransform at = new AffineTransform();
		at.rotate(Math.toRadians(-90));
		Font rotatedFont = newFont.deriveFont(at);
		g2.setFont(rotatedFont);

		String yAxisLabel;

		// When both data sets or neither are shown, the general label is used.
		if (isDisplayWriteData && !isDisplayReadData) {
			yAxisLabel = Y_AXIS_LBL_2;
		}
		else if (isDisplayReadData && !isDisplayWriteData) {
			yAxisLabel = Y_AXIS_LBL_3;
		}
		else {
			yAxisLabel = Y_AXIS_LBL;
		}
		g2.drawString(yAxisLabel, hashLength * 6 + adjustValue, (this.getHeight() / 2) + edgePadding + hashLength * 5);
		g2.setFont(currentFont);

		/*
		 * Plot Label and grid line x axis
		 */

		y1 = graphHeight;
		y2 = y1 - hashLength;
		x1 = linePadding;
		x2 = linePadding;
		Color hashFontColor;
		Color gridLineColor;

		g2.setFont(new Font("default", Font.BOLD, 19));
		if (isThemeLightMode) {
			hashFontColor = LIGHT_THEME_LINE;
			gridLineColor = lightGridColor;
		}
		else {
			hashFontColor = DARK_THEME_LINE;
			gridLineColor = darkGridColor;
		}

		for (int j = 0; j <= numberXDivisions; j++) {
			g2.setColor(hashFontColor);
			g2.setStroke(GRAPH_STROKE);
			// At j == 0, x1 equals linePadding, so the origin mark, label and grid line are
			// skipped whenever adjustValue is 0 or more.
			if ((linePadding + adjustValue >= x1) && (j == 0)) {
				// skip first mark drawn on x axis
			}
			else {
				g2.drawLine(x1, y1, x2, y2); // Draw mark on x axis
			}
			// Draw label for mark
			String xLabel = String.valueOf(xCount);
			FontMetrics metrics = g2.getFontMetrics();
			int labelWidth = metrics.stringWidth(xLabel);
			// Doubling the width of one-character labels shifts them a full width left of the mark
			// instead of half.
			if (xLabel.length() == 1) {
				labelWidth *= 2;
			}
			if ((linePadding + adjustValue >= x1) && (j == 0)) {
				// skip label of first mark on x axis
			}
			else {
				g2.drawString(xLabel, x1 - labelWidth / 2, graphHeight + hashLength * 5);
			}
			// Draw grid line
			g2.setColor(gridLineColor);
			g2.setStroke(GRID_STROKE);
			if ((linePadding + adjustValue >= x1) && (j == 0)) {
				// skip grid line at origin graph
			}
			else {
				g2.drawLine(x1, y1 - hashLength, x2, linePadding);
			}
			x1 = x1 + xPixelDiff.intValue();
			x2 = x1;
			xCount += (isInches) ? 1 : 25;
		}

		/*
		 * Plot Label and grid line y axis
		 */
		x1 = linePadding;
		x2 = x1 + hashLength;
		y1 = graphHeight;
		int yLbl = graphHeight;
		int yLabelValue = 30;

		// Labels start with 30 on the x axis and step down by yDiff upward. Each label is drawn
		// one division below this pass's mark, so the top mark gets none.
		for (int i = 0; i < numberYDivisions; i++) {
			y1 = y1 - (this.getHeight() - edgePadding) / numberYDivisions;
			y2 = y1;
			g2.setColor(hashFontColor);
			g2.setStroke(GRAPH_STROKE);
			g2.drawLine(x1 + adjustValue, y1, x2 + adjustValue, y2); // Draw mark on y axis
			String yLabel = String.format("%d", yLabelValue);
			FontMetrics metrics = g2.getFontMetrics();
			int labelWidth = metrics.stringWidth(yLabel);
			g2.drawString(yLabel, (x1 - labelWidth - hashLength) + adjustValue, yLbl + hashLength);
			yLabelValue -= yDiff;
			yLbl = yLbl - (this.getHeight() - edgePadding) / numberYDivisions;
			g2.setColor(gridLineColor);
			g2.setStroke(GRID_STROKE);
			g2.drawLine(x2 + adjustValue, y1, graphWidth + adjustValue, y2); // Draw grid line
		}

		// Calibration data is plotted unshifted. Profile data has rfidOffsetVal added to every x
		// before scaling.
		if (params.isCalData) {
			graphShift = new BigDecimal(0);
		}
		else {
			graphShift = new BigDecimal(params.rfidOffsetVal);
		}

		if (isDisplayWriteData) {

			Stroke oldStroke = g2.getStroke();
			g2.setColor(writeLineColor);
			g2.setStroke(GRAPH_STROKE);

			// Draw line connections of points
			for (int i = 0; i < writePowers.size() - 1; i++) {
				BigDecimal x1Data = convertXVal(writePowers.get(i).x, graphShift);
				BigDecimal y1Data = convertYVal(writePowers.get(i).y);
				BigDecimal x2Data = convertXVal(writePowers.get(i + 1).x, graphShift);
				BigDecimal y2Data = convertYVal(writePowers.get(i + 1).y);

				// only draw lines that start inside the graph
				if (linePadding + adjustValue < x1Data.intValue() && this.getWidth() - linePadding > x1Data.intValue()) {
					g2.drawLine(x1Data.intValue(), y1Data.intValue(), x2Data.intValue(), y2Data.intValue());
				}
			}
			g2.setStroke(oldStroke);
			g2.setColor(writeDotColor);
			// Draw graph input points on top of lines
			for (int i = 0; i < writePowers.size(); i++) {
				BigDecimal xDot = convertXVal(writePowers.get(i).x, graphShift);
				BigDecimal yDot = convertYVal(writePowers.get(i).y);

				// if off far left of graph, don't draw point
				if (linePadding + adjustValue < xDot.intValue() && this.getWidth() - linePadding >= xDot.intValue()) {

					g2.fillOval(xDot.intValue() - pointWidth / 2, yDot.intValue() - pointWidth / 2, pointWidth, pointWidth);
				}
			}
		}


		if (isDisplayReadData) {
			Stroke oldStroke = g2.getStroke();
			g2.setColor(readLineColor);
			g2.setStroke(GRAPH_STROKE);

			// Draw line connections of points
			for (int i = 0; i < readPowers.size() - 1; i++) {
				BigDecimal x1Data = convertXVal(readPowers.get(i).x, graphShift);
				BigDecimal y1Data = convertYVal(readPowers.get(i).y);
				BigDecimal x2Data = convertXVal(readPowers.get(i + 1).x, graphShift);
				BigDecimal y2Data = convertYVal(readPowers.get(i + 1).y);

				// only draw lines that start inside the graph
				if (linePadding + adjustValue < x1Data.intValue() && this.getWidth() - linePadding > x1Data.intValue()) {
					g2.drawLine(x1Data.intValue(), y1Data.intValue(), x2Data.intValue(), y2Data.intValue());
				}
			}

			g2.setStroke(oldStroke);
			g2.setColor(readDotColor);

			// Draw graph input points on top of lines
			for (int i = 0; i < readPowers.size(); i++) {
				BigDecimal xDot = convertXVal(readPowers.get(i).x, graphShift);
				BigDecimal yDot = convertYVal(readPowers.get(i).y);

				// if off far left of graph, don't draw point
				if (linePadding + adjustValue < xDot.intValue() && this.getWidth() - linePadding >= xDot.intValue()) {

					g2.fillOval(xDot.intValue() - pointWidth / 2, yDot.intValue() - pointWidth / 2, pointWidth, pointWidth);
				}
			}
		}

		// draw lines at tag positions
		if ((params.tofTagPosition != 0) && (!hideCalLines)) {
			drawTagPositionLine(params.tofTagPosition, params.gapSense, g2, params.antennaSetting, params.rfidOffsetVal);
		}

		if (!params.isCalData) {
			drawMediaProfile(g2);
		}

		if (!hideCalLines) {
			drawPwrLine(g2, params.writePower, WRITE_PWR_COLOR);
			drawPwrLine(g2, params.readPower, READ_PWR_COLOR);
		}

		drawPwrLegend(params, g2, hashFontColor);

		drawMouseCoords(g2, hashFontColor);
	}

	/**
	 * Put xy coordinates of moused on points on the graph
	 *
	 * @param g
	 *            the graphics component where to draw the line
	 */
	void drawMouseCoords(Graphics2D g, Color hashColor) {
		g.setStroke(GRAPH_STROKE);
		if (isMouseMoved) {
			String xPoint;
			if (isInches) {
				xPoint = "Distance: " + String.format("%.2f", scaledX);
			}
			else {
				xPoint = "Distance: " + String.format("%.3f", scaledX);
			}

			// Power is rounded half up to a whole number. Distance keeps two decimals in inches
			// and three in millimetres.
			String yPoint = "Power: " + scaledY.setScale(0, RoundingMode.HALF_UP);
			g.setColor(hashColor);
			int strWidth = g.getFontMetrics().stringWidth(xPoint);

			// Near the right edge the readout moves left by its own width and down 5 pixels so it
			// stays inside the plot.
			if ((mouseX + strWidth) > (this.getWidth() - linePadding)) {
				mouseX -= strWidth;
				mouseY += 5;
			}
			g.drawString(xPoint, mouseX + 3 * hashLength, mouseY + 8 * hashLength);
			g.drawString(yPoint, mouseX + 3 * hashLength, mouseY + 61.538464F);
		}
	}

	/**
	 * Gets the number of x divisions for drawing graph
	 *
	 * @return the x divisions for drawing graph
	 */
	int getXDivision() {
		// writePowers must hold at least one point, since getXMax reads element 0. The axis length
		// follows the write data even when only read data is shown.
		return (int) (Math.ceil(getXMax(writePowers).floatValue()));
	}

	/**
	 * Draw media profile
	 *
	 * @param g
	 *            the graphics component where to draw the line
	 */
	void drawMediaProfile(Graphics2D g) {

		BigDecimal x1;
		BigDecimal y1;
		BigDecimal x2;
		BigDecimal y2;
		BigDecimal xMax = getXMax(writePowers);
		float offset;
		float xMaxDist;

		offset = (isInches) ? params.mediaOffsetVal : (params.mediaOffsetVal / 25.4f);
		xMaxDist = (isInches) ? xMax.floatValue() : (xMax.floatValue() / 25.4f);

		if (mediaData != null) {
			yMediaDiff = 255;
			// Both branches give 1, since xDiff is 1 in inch mode. Media x is therefore plotted at
			// one division per inch, with the offset and range converted to inches when the axis
			// is in millimetres.
			xMediaDiff = (!isInches) ? 1 : xDiff;

			g.setColor(((isThemeLightMode) ? Color.BLACK : Color.WHITE));
			g.setStroke(BASE_STROKE);

			// Draw line connections of points
			for (int i = 0; i < (mediaData.length - 1); i++) {
				// The array may end in nulls, and drawing stops at the first null successor. A
				// point past the shown range ends the trace; points left of the offset are skipped
				// one by one.
				if (mediaData[i + 1] == null) {
					break;
				}
				else if (mediaData[i].x.floatValue() > (xMaxDist + offset)) {
					break;
				}
				else if ((mediaData[i].x.floatValue() - offset) < 0) {
					continue;
				}
				x1 = new BigDecimal(linePadding + ((mediaData[i].x.floatValue() - offset) / xMediaDiff) * ((this.getWidth() - edgePadding) / numberXDivisions));
				// Media y is scaled against 255 so the trace fills the bottom quarter of the plot.
				// Example: with a plot 400 pixels high, y 255 lands 100 pixels above the x axis
				// and y 0 lands on it.
				y1 = new BigDecimal(this.getHeight() - linePadding - (mediaData[i].y.intValue() / yMediaDiff) * ((this.getHeight() - edgePadding) / 4));

				x2 = new BigDecimal(linePadding + ((mediaData[i + 1].x.floatValue() - offset) / xMediaDiff) * ((this.getWidth() - edgePadding) / numberXDivisions));
				y2 = new BigDecimal(this.getHeight() - linePadding - (mediaData[i + 1].y.intValue() / yMediaDiff) * ((this.getHeight() - edgePadding) / 4));

				// only draw lines that start right of the left edge
				if (linePadding + adjustValue < x1.intValue()) {
					g.drawLine(x1.intValue(), y1.intValue(), x2.intValue(), y2.intValue());
				}
			}
		}
	}

	/**
	 * Draw tag position on graph
	 *
	 * @param tofTagPos
	 *            the tag position from time of flight
	 * @param sensedDist
	 *            the distance read from gap sensor
	 * @param g
	 *            the graphics component where to draw the line
	 * @param antSetting
	 *            the antenna setting
	 * @param offsetVal
	 *            the offset value applied to the tag position
	 */
	void drawTagPositionLine(float tofTagPos, float sensedDist, Graphics2D g, int antSetting, float offsetVal) {

		int y2 = linePadding;
		int x2;
		int y1 = linePadding;
		int x1;
		int xAxisEnd;
		float currTagPos;

		// Antenna setting 0 moves the position back by the offset's magnitude whatever its sign;
		// other settings add the signed offset.
		if (antSetting == 0) {
			currTagPos = tofTagPos - Math.abs(offsetVal); // subtract magnitude of offset value
		}
		else {
			currTagPos = tofTagPos + offsetVal; // add offset value
		}

		int yMaxPwr = (params.negPwrOffset > 1) ? 40 : 30;

		g.setColor(TAG_POS_COLOR);
		g.setStroke(BASE_STROKE);

		// yMaxPwr / yDiff is 10 in both modes (30 / 3 and 40 / 4), so each line runs from the top
		// edge down to the x axis.
		y2 += (yMaxPwr / yDiff) * ((this.getHeight() - edgePadding) / numberYDivisions);
		xAxisEnd = (isInches) ? numberXDivisions : numberXDivisions * 25;

		// A vertical line is drawn at the tag position and again every sensedDist after it, up to
		// the end of the x axis in data units. Without a positive sensedDist only the line at the
		// tag position is drawn.
		while (currTagPos <= xAxisEnd) {
			// currTagPos is in axis units, so dividing by xDiff (1 or 25) gives divisions. Lines
			// at or left of the y axis are skipped.
			x1 = x2 = (int) (linePadding + (currTagPos / xDiff) * ((this.getWidth() - edgePadding) / numberXDivisions));
			if (linePadding + adjustValue < x1) {
				g.drawLine(x1, y1, x2, y2);
			}
			if (sensedDist <= 0) {
				break;
			}
			currTagPos += sensedDist; // increment tag position by sensed distance
		}
	}

	/**
	 * Draw power line on graph
	 *
	 * @param g
	 *            the graphics component where to draw the line
	 */
	void drawPwrLine(Graphics2D g, int pwrVal, Color lineColor) {

		int y2 = linePadding;
		int x2 = linePadding;
		int y1 = linePadding;
		int x1 = linePadding;

		g.setColor(lineColor);
		g.setStroke(BASE_STROKE);

		if (params.negPwrOffset > 1) {
			pwrVal += 10;
		}

		// Same mapping as convertYVal, truncated to int. Example: power 18, yDiff 3 and 40 pixel
		// divisions give y = 80 + 6 * 40 = 320.
		y1 += (int) (((float) pwrVal / yDiff) * ((this.getHeight() - edgePadding) / numberYDivisions));
		x2 += (this.getWidth() - edgePadding);
		y2 += (int) (((float) pwrVal / yDiff) * ((this.getHeight() - edgePadding) / numberYDivisions));

		g.drawLine(x1 + adjustValue, y1, x2 + adjustValue, y2);
	}

	/**
	 * Draw power legend on graph
	 *
	 * @param g
	 *            the graphics component where to draw the line
	 */
	void drawPwrLegend(RfidProfile.RfidParams rp, Graphics2D g, Color fontColor) {

		g.setStroke(LEGEND_STROKE);
		g.setColor(fontColor);
		// The gap sense distance is listed even when the calibration lines are hidden.
		if (!hideCalLines) {
			drawReadPower(rp.readPower, g);

			drawWritePower(rp.writePower, g);

			drawTagPosition(rp.tagPosition, rp.gapSense, g, fontColor);
		}

		drawGapSenseDist(rp.gapSense, g, fontColor);

		if (!params.isCalData) {
			drawReadWriteProfLegend(g);
		}
	}


	/**
	 * Draws the read power on graph
	 *
	 * @param readPwr
	 *            the RFID tag read power
	 * @param g2
	 *            the Graphics component
	 */
	void drawReadPower(int readPwr, Graphics2D g2) {
		String rdPwrStr = READ_PWR_LBL + " (" + readPwr + ")";
		int x1 = linePadding / 2;
		int x2 = x1 + 4 * hashLength;
		int y1 = 4 * hashLength;
		int y2 = y1;

		g2.setColor(READ_PWR_COLOR);
		g2.drawLine(x1 + adjustValue, y1, x2 + adjustValue, y2);
		g2.drawString(rdPwrStr, x2 + 2 * hashLength + adjustValue, y1 + 8);
	}

	/**
	 * Draws the write power on graph
	 *
	 * @param writePwr
	 *            the RFID tag write power
	 * @param g2
	 *            the Graphics component
	 */
	void drawWritePower(int writePwr, Graphics2D g2) {
		String wrPwrStr = WRITE_PWR_LBL + " (" + writePwr + ")";
		int x1 = linePadding / 2;
		int x2 = x1 + 4 * hashLength;
		int y1 = 47;
		int y2 = y1;

		g2.setColor(WRITE_PWR_COLOR);
		g2.drawLine(x1 + adjustValue, y1, x2 + adjustValue, y2);
		g2.drawString(wrPwrStr, x2 + 2 * hashLength + adjustValue, y1 + 8);
	}

	/**
	 * Draws the tag position on graph
	 *
	 * @param tagPos
	 *            the position of the tag
	 * @param senseDist
	 *            the sensed distance
	 * @param g2
	 *            the Graphics component
	 */
	void drawTagPosition(float tagPos, float senseDist, Graphics2D g2, Color fontColor) {
		String tagPosStr = TAG_POS_LBL + " (" + tagPos + ")";
		FontMetrics metrics = g2.getFontMetrics();
		int labelWidth = metrics.stringWidth(tagPosStr);
		int x1 = 9 * hashLength + labelWidth;
		int x2 = x1 + 4 * hashLength;
		int y1 = 4 * hashLength;
		int y2 = y1;

		g2.setColor(TAG_POS_COLOR);
		g2.drawLine(x1 + adjustValue, y1, x2 + adjustValue, y2);
		g2.drawString(tagPosStr, x2 + 2 * hashLength + adjustValue, y1 + 8);
	}

	/**
	 * Draws the gap sense distance on graph
	 *
	 * @param gapSense
	 *            the gap sense distance
	 * @param g2
	 *            the Graphics component
	 */
	void drawGapSenseDist(float gapSense, Graphics2D g2, Color fontColor) {
		String gapSenseStr = GAP_SENSE_LBL + " (" + gapSense + ")";
		FontMetrics metrics = g2.getFontMetrics();
		int labelWidth = metrics.stringWidth(gapSenseStr);
		int x1 = 9 * hashLength + labelWidth;
		int y1 = 11 * hashLength;

		g2.setColor(fontColor);
		g2.drawString(gapSenseStr, x1 + adjustValue, y1);
	}

	/**
	 * Draws the read/write profile legend on graph
	 *
	 * @param g
	 *            the Graphics component where to draw the line
	 */
	void drawReadWriteProfLegend(Graphics2D g) {
		boolean isReadThere = false;
		String profStr = "Read Profile";
		int x1 = 86 * hashLength;
		int x2 = x1 + 4 * hashLength;
		int y1 = 4 * hashLength;
		int y2 = y1;

		if (isDisplayReadData) {
			g.setColor(readDotColor);
			g.drawLine(x1 + adjustValue, y1, x2 + adjustValue, y2);
			g.drawString(profStr, x2 + 2 * hashLength + adjustValue, y1 + 8);
			isReadThere = true;
		}

		if (isDisplayWriteData) {
			profStr = "Write Profile";
			// The write entry takes the second legend row only when the read entry occupies the
			// first.
			if (isReadThere) {
				y1 = 47;
				y2 = y1;
			}
			g.setColor(writeDotColor);
			g.drawLine(x1 + adjustValue, y1, x2 + adjustValue, y2);
			g.drawString(profStr, x2 + 2 * hashLength + adjustValue, y1 + 8);
		}
	}

	/**
	 * Convert an x value to graph pixel coordinates
	 *
	 * @param xValue
	 *            the x value on graph to convert
	 * @param offset
	 *            the shift added to the x value
	 */
	BigDecimal convertXVal(BigDecimal xValue, BigDecimal offset) {
		BigDecimal x = new BigDecimal(0);
		final BigDecimal lp = new BigDecimal(linePadding);
		final BigDecimal xSeparation = new BigDecimal((this.getWidth() - edgePadding) / numberXDivisions);
		final BigDecimal xDf = new BigDecimal(xDiff);
		x = x.add(xValue);
		x = x.add(offset);
		// Dividing without a scale works only because xDiff is 1 or 25, whose quotients always
		// terminate. A divisor with any prime factor other than 2 or 5 would make
		// BigDecimal.divide throw ArithmeticException.
		x = x.divide(xDf);
		x = x.multiply(xSeparation);
		x = x.add(lp);

		return x;
	}

	/**
	 * Convert y axis to graph coordinates
	 *
	 * @param yValue
	 *            the y value on graph to convert
	 */
	BigDecimal convertYVal(BigDecimal yValue) {
		BigDecimal y = new BigDecimal(0);
		final BigDecimal lp = new BigDecimal(linePadding);
		final BigDecimal ySeparation = new BigDecimal((this.getHeight() - edgePadding) / numberYDivisions);
		final BigDecimal yDf = new BigDecimal(yDiff);
		// Higher power maps further down the panel. The top edge is 0 (or -10 with the negative
		// offset) and 30 sits on the x axis. Example: with 40 pixel divisions, power 15 and yDiff
		// 3 land at 80 + 5 * 40 = 280.
		y = y.add(yValue);
		if (params.negPwrOffset > 1) {
			y = y.add(BigDecimal.valueOf(10));
		}
		// yDiff is 3 or 4, and division by 3 does not terminate, so a scale of 2 with HALF_UP is
		// required here. Example: power 20 with yDiff 3 gives 6.67 divisions.
		y = y.divide(yDf, 2, RoundingMode.HALF_UP);
		y = y.multiply(ySeparation);
		y = y.add(lp);

		return y;
	}

	/**
	 * These setters only store the flag; the caller must repaint for the change to show.
	 */
	public void setThemeMode(boolean isLightTheme) {
		this.isThemeLightMode = isLightTheme;
	}

	public void setDisplayRead(boolean isVisible) {
		isDisplayReadData = isVisible;
	}

	public void setDisplayWrite(boolean isVisible) {
		isDisplayWriteData = isVisible;
	}


}
