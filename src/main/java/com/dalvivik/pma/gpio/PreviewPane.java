/*
 * Renders each page of a Printable into its own off-screen image in createPreview, then paints a
 * run of those images starting at the slider's page. updateZoomInfo turns the zoom combo index
 * into the shared zoomFactor, margin and showPages values that Preview.paintComponent reads. It
 * runs on zoom changes, on every resize of the scroll pane and after createPreview. The fit modes
 * size the view from the scroll pane bounds captured in its setBounds override.
 */
package com.dalvivik.pma.gpio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// PreviewPane shows a preview of pages ready for printing

@SuppressWarnings("serial")
class PreviewPane extends JPanel {
 
	// Some scale constants
	public static final int SCALE_500        = 0x00;
    public static final int SCALE_200        = 0x01;
    public static final int SCALE_150        = 0x02;
    public static final int SCALE_100        = 0x03;
    public static final int SCALE_75         = 0x04;
    public static final int SCALE_50         = 0x05;
    public static final int SCALE_25         = 0x06;
    public static final int SCALE_10         = 0x07;
    public static final int SCALE_PAGE_WIDTH = 0x08;
    public static final int SCALE_WHOLE_PAGE = 0x09;
    public static final int SCALE_TWO_PAGES  = 0x0A;
    public static final int SCALE_FOUR_PAGES = 0x0B;
    
    /**
     * Entries follow the SCALE_ constants in order, so the combo index is the scale constant.
     */
    private static final String[] zoomInfo = { "500%",
											   "200%",
											   "150%",
											   "100%",
											   "75%",
											   "50%",
											   "25%",
											   "10%",
											   "Page Width",
											   "Whole Page",
											   "Two Pages",
											   "Four Pages" };		
	
	private Vector               pages          = new Vector();
	private Printable            printable      = null;
	private PageFormat           pageFormat     = null;
	
	private JSlider              jsPageSelect = new JSlider(JSlider.HORIZONTAL,1,1,1);
	
	private double               zoomFactor   = 1d;
	private int                  margin       = 0;
	private int                  showPages    = 0;
	private int                  pageCount    = 0;
	
	private JComboBox	jcbZoom    = new JComboBox(zoomInfo);
	private JLabel      jlbPageInfo  = new JLabel("Page 1/1");

	
	// Small inner class painting the JComponent
	// with the properly scaled BufferedImages
	class Preview extends JComponent {
		
		/**
		 * Draws nothing until a preview holds pages. After scaling, coordinates are in page units:
		 * even positions go in a left column at x = margin, and odd ones go on the right at page
		 * width plus two margins. Each pair moves the next row down by the page height plus a
		 * margin. For four W-by-H pages with margin 20, this gives (20,20), (W+40,20), (20,H+40)
		 * and (W+40,H+40).
		 */
		public void paintComponent(Graphics graphics) {
			
			if(pageCount > 0) {
			
				Graphics2D g2 = (Graphics2D)graphics;
				g2.scale(zoomFactor,zoomFactor);
				g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
				
				Image image;
				int i = 0;
				int dx_base = margin, dx = 0, dy = 0;
				// Slider values are 1-based, and the end is clipped so the last run can be short.
				// For example, with 5 pages shown four at a time and the slider at 3, indexes 2 to
				// 4 are drawn.
				int pageFirst = Math.max(0, jsPageSelect.getValue()-1);
				int pageLast  = Math.min(pageFirst+showPages, pageCount);
				
				while (pageFirst < pageLast) {
				  image = (Image)pages.elementAt(pageFirst++);
				  if (i % 2 == 0) {
				    g2.drawImage(image,dx+dx_base,dy+margin,Color.white,this);
				  } else {
				    dx = image.getWidth(this)+(margin*2);
				    g2.drawImage(image,dx,dy+margin,Color.white,this);
				    dy = dy+image.getHeight(this)+margin;
				    dx = 0;
				  }
				  i++;
				}
			}
		}
	}
	
	// Anonymous JScrollPane class in order to intercept "setBounds".
	private Rectangle previewArea = new Rectangle();
	private Preview preview = new Preview();
	/**
	 * preview is declared above, so it is already built when this initializer hands it to the
	 * scroll pane. Each layout pass then records the new bounds and recomputes the zoom, which the
	 * fit modes depend on.
	 */
	private JScrollPane pageScroller = new JScrollPane(preview) {
		
		public void setBounds(int x, int y, int width, int height) {	
			super.setBounds(x,y,width,height);
			previewArea.x      = x;
			previewArea.y      = y;
			previewArea.width  = width;
			previewArea.height = height;		
			
			updateZoomInfo();
		}
		
	};
	
	public PreviewPane(Printable printable) {
		this.printable = printable;
		init();
	}
	
	/**
	 * Controls stack in the left column and the scroll pane spans all four rows on the right. The
	 * later 300x400 preferred size replaces the earlier 200x300.
	 */
	private void init() {
		setLayout(new GridBagLayout());
		
		add(new JLabel("Zoom"), new GridBagConstraints(0,0, 1,1, 0d,0d, GridBagConstraints.WEST,       GridBagConstraints.NONE,       new Insets(5,0,0,0),0,0));
	    add(jcbZoom,            new GridBagConstraints(0,1, 1,1, 0d,0d, GridBagConstraints.WEST,       GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0),0,0));
	    add(jlbPageInfo,        new GridBagConstraints(0,2, 1,1, 0d,0d, GridBagConstraints.WEST,       GridBagConstraints.NONE,       new Insets(5,0,0,0),0,0));
	    add(jsPageSelect,       new GridBagConstraints(0,3, 1,1, 0d,1d, GridBagConstraints.NORTHWEST,  GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));
	    add(pageScroller,       new GridBagConstraints(1,0, 1,4, 1d,1d, GridBagConstraints.CENTER,     GridBagConstraints.BOTH,  new Insets(5,5,5,5),0,0));
	    
	    pageScroller.setPreferredSize(new Dimension(200,300));
	    
	    jsPageSelect.setMajorTickSpacing(5);
	    jsPageSelect.setMinorTickSpacing(1);
	    jsPageSelect.setSnapToTicks(true);
	    jsPageSelect.setPaintTicks(true);
	    jsPageSelect.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				jlbPageInfo.setText("Page " + jsPageSelect.getValue() + "/" + pages.size());
				pageScroller.getViewport().repaint();
			}
	    });
	    
	    pageScroller.setPreferredSize(new Dimension(300,400));
	    
	    jcbZoom.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				// A selection change also fires a DESELECTED event for the old item, so reacting
				// only to SELECTED recomputes the zoom once.
				if(ie.getStateChange() == ItemEvent.SELECTED)
					updateZoomInfo();
			}   	
	    });
	    
	    // Moving the index from its initial 0 fires the listener, so the zoom is first computed
	    // here, using the printer job's default page.
	    jcbZoom.setSelectedIndex(SCALE_PAGE_WIDTH);
	}
	
	private void updateZoomInfo() {
		
		if (pageFormat == null) {
		  pageFormat = PrinterJob.getPrinterJob().defaultPage();
		}
		
		int zoomScale = jcbZoom.getSelectedIndex();
		// Each call starts from one page, a factor of 1 and no margin. SCALE_100 has no case, so
		// it keeps the factor of 1.
		showPages  = 1;
		zoomFactor = 1.0;
		margin     = 0;
		
		if(zoomScale < SCALE_PAGE_WIDTH) {
		
			switch(zoomScale) {
			
			case SCALE_500:         zoomFactor = 5.0;  break;
			case SCALE_200:         zoomFactor = 2.0;  break;
			case SCALE_150:         zoomFactor = 1.5;  break;
			case SCALE_75:          zoomFactor = 0.75; break;
			case SCALE_50:          zoomFactor = 0.5;  break;
			case SCALE_25:          zoomFactor = 0.25; break;
			case SCALE_10:          zoomFactor = 0.1;  break;
			}
			
			// Reset scrollers on change
			pageScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			pageScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			
			// The view takes the scaled page size so the scroll bars can reach all of it, e.g. a
			// 600x800 page at 150% gives 900x1200.
			preview.setPreferredSize(new Dimension((int)(pageFormat.getWidth()*zoomFactor),
												   (int)(pageFormat.getHeight()*zoomFactor)));
		} else {
			
			// Fit modes size the view to the scroll pane's last recorded bounds. These stay 0x0
			// until its first setBounds, which gives a factor of 0 until then.
			Dimension d = new Dimension(previewArea.width,previewArea.height);
			preview.setPreferredSize(d);
			
			// Turn off the scrollers and scale to fit
			pageScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			pageScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			
			double pWidth = pageFormat.getWidth();
			double pHeight = pageFormat.getHeight();
			
			switch(zoomScale) {
			
			case SCALE_PAGE_WIDTH:  zoomFactor = d.width/pWidth; break;
		    case SCALE_WHOLE_PAGE:  
		    	
		    	// Portrait pages fit their height; other pages fit their width.
		    	if (pWidth < pHeight) {
		    		zoomFactor = d.height/pHeight;
		    	} else {
		    		zoomFactor = d.width/pWidth;
		    	}
		    	break;
		    	
		    case SCALE_TWO_PAGES:
		    	
		    	margin = 20;
		    	if (pWidth*2d < pHeight) {
		    		// The pages sit side by side, so the height needed is one page plus two margins.
		    		zoomFactor = d.height/(pHeight+(2*margin));
		    	} else {
		    		// Two pages side by side need two page widths plus three margins, e.g. a
		    		// 600x800 page in 630 width gives 630/1260 = 0.5.
		    		zoomFactor = d.width/(pWidth*2d+(3*margin));
		    	}
		    	showPages = 2;
		    	break;
		    	
		    case SCALE_FOUR_PAGES:
		    	
		    	margin = 20;
		    	// This is the same as pWidth < pHeight. Portrait pages fit two rows plus three
		    	// margins in height, e.g. 800-high pages in 830 height give 830/1660 = 0.5.
		    	if (pWidth*2d < pHeight*2d) {
		    		zoomFactor = d.height/(pHeight*2d+(3*margin));
		    	} else {
		    		zoomFactor = d.width/(pWidth*2d+(3*margin));
		    	}
		    	showPages = 4;
		    	break;
		    }		
		}
		
		// revalidate makes the scroll pane pick up the new preferred size before the repaint.
		preview.revalidate();
		preview.repaint();
	}
	
	public int getPageCount() {
		return pageCount;
	}
	
	/**
	 * Calls print with page indexes 0, 1, 2 and so on, each into a new RGB image of the format's
	 * size. An image is kept only when the result is PAGE_EXISTS, so the loop ends only when the
	 * Printable reports something else.
	 */
	public void createPreview(PageFormat pageFormat) throws PrinterException {
		
		this.pageFormat = pageFormat;
		pages.removeAllElements();
		
		int result = Printable.PAGE_EXISTS;
		
		while (result == Printable.PAGE_EXISTS) {
		  Image image = new BufferedImage((int)pageFormat.getWidth(),
									   	  (int)pageFormat.getHeight(),
									      BufferedImage.TYPE_INT_RGB);
		  result = printable.print(image.getGraphics(),pageFormat,pages.size());
		  
		  if (result == Printable.PAGE_EXISTS) {
			  pages.addElement(image);
		  }
		}

		// The slider maximum stays at least 1, so an empty preview still has a valid 1..1 range.
		// The slider is enabled only when there are two or more pages.
		jsPageSelect.setValue(1);
		pageCount = pages.size();
		jsPageSelect.setMinimum(1);
		jsPageSelect.setMaximum(Math.max(pageCount,1));
		jsPageSelect.setEnabled(pageCount > 1);
		jlbPageInfo.setText("Page 1/" + pageCount);
		
		updateZoomInfo();
	}
}
