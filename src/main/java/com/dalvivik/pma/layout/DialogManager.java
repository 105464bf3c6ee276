/*
 * Places windows on the screen by sizing a window from the screen size cached at class load and
 * centring it on the screen or on a parent. When centring on a parent, the result is kept inside
 * the screen. setApplicationGeometry sizes first and centres second, because centring works from
 * the window's current size.
 */
package com.dalvivik.pma.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

/*
 * DialogManager
 *
 * This class provides basic layout functionality for dialogs.
 * 1. places a window on the screen
 * 2. centers a dialog to the parent components center
 */
public class DialogManager {
    /**
     * Read once when the class loads, so later resolution changes are not seen here;
     * centerToParent reads the size afresh instead.
     */
    public static Dimension screenSize = Toolkit.getDefaultToolkit().
                                      getScreenSize();

    public static void setApplicationGeometry(Frame parent, Window application) {
    	setSize(application);
        centerToParent(parent, application);
    }

    private static void setSize(Window w) {
        // Screens at least 800 wide get a fixed 640×400 window; narrower ones get the screen minus
        // 10 each way, so 640×480 gives 630×470.
        if (screenSize.width >= 800) {
            w.setSize(640, 400);
        } else {
            w.setSize(screenSize.width - 10, screenSize.height - 10);
        }
    }

	public static void centerToScreen(Window w) {

	    Dimension windowSize = w.getSize();

	    // Only a window larger than the screen in either direction is resized before placing.
	    if (windowSize.width > screenSize.width ||
			windowSize.height > screenSize.height) {
			setSize(w);
            windowSize = w.getSize();
		}

        w.setLocation(getCenterLocation(windowSize));
	}

    public static Point getCenterLocation(Dimension size) {
		// Centred across but placed around the upper quarter: on a 1920×1080 screen a 640×400
		// window gives (960,270) minus (320,100), that is (640,170); a null size returns the
		// reference point itself.
		Point p = new Point(screenSize.width / 2,
                            screenSize.height / 4);

        return size == null ?
               p :
               new Point(p.x - size.width / 2,
                         p.y - size.height / 4);
	}

	public static void centerToParent(Frame parent, Window dlg) {
		// The cast selects the Container overload; without it this call would resolve to itself.
		centerToParent((Container)parent, dlg);
	}

	public static void centerToParent(Container parent, Window dlg) {
		Point parentLoc = parent.getLocation();
		Dimension parentSize = parent.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().
                                      getScreenSize();
        Dimension dialogSize = dlg.getSize();
        // Example: a parent at (100,100) sized 800×600 and a 300×200 dialog give (350,300).
        int x = parentLoc.x + parentSize.width / 2 -
				dialogSize.width / 2;
        int y = parentLoc.y + parentSize.height / 2 -
				dialogSize.height / 2;

        // keep the dialog on the screen
        if (x < 0) {
            x = 0;
        } else if (x + dialogSize.width > screenSize.width) {
            // A dialog running past the right edge is shifted left so its right edge meets the
            // screen's; y is clamped the same way.
            x = screenSize.width - dialogSize.width;
        }

        if (y < 0) {
            y = 0;
        } else if (y + dialogSize.height > screenSize.height) {
            y = screenSize.height - dialogSize.height;
        }

        dlg.setLocation(x, y);
	}

    public static void setEnabled(Container container, boolean enabled) {
		// Unlike BaseDialog.setEnabled, the container itself is set, and children that are not
		// Containers, such as plain AWT components, are skipped.
		container.setEnabled(enabled);

		Component[] children = container.getComponents();
		for(int i = 0; i < children.length; i++) {
			if(children[i] instanceof Container) {
				setEnabled((Container) children[i], enabled);
			}
		}
    }

}
