package com.dalvivik.pma.products;

import com.dalvivik.pma.gpio.GpioProperties;

import javax.swing.ImageIcon;

/**
 * The GPIO Manager program: finds the GPIO product, hands its options to GpioProperties and opens
 * the main window with the splash.
 */
public class GpioManager extends ProductBase
{
	/** Folder the program runs in; the demo key file lives there. */
	public static String userDir = System.getProperty("user.dir");
	public static String separator = System.getProperty("file.separator");

	/** The product classes to look for, the first that loads wins. */
	static final String[] GPIO_PRODUCTS = { "ADV_GPIOManager", "BAS_GPIOManager",
			"BETA_GPIOManager", "DEMO_GPIOManager" };

	public GpioManager() throws Exception
	{
		super("GpioConfigManager", GPIO_PRODUCTS);
		GpioProperties.setOption(identify.productOptions);

		GpioManagerAbout frame = new GpioManagerAbout(this);
		frame.setIconImage(new ImageIcon(GpioManager.class.getResource(identify.getIconName())).getImage());
		frame.init();
		frame.setVisible(true);
		frame.aboutActionPerformed(true);
	}

	public static void main(String[] args) throws Exception
	{
		new GpioManager();
	}
}
