package com.dalvivik.pma.cfg;

/**
 * One toolset item of the PAA select menu (paa_item0 to paa_item9). With more than 8 CST names,
 * items 1 to 8 show the names of the chosen bank; with 8 or fewer, items 1 to n show the names and
 * item 0 keeps its own text, the choice of no toolset.
 */
public class PaaItemMenu extends PaaCfgMenu {

	private int itemNo;

	public PaaItemMenu(String Name, PmaCfgDataModel dataModel) {
		super(Name, dataModel);
		itemNo = Integer.parseInt(Name.substring("paa_item".length()));
		updateMessage(1);
	}

	public int getItemNo() {
		return itemNo;
	}

	/**
	 * Shows the CST name of this item in bank (1 for the first 8 names), in every language; no
	 * message when the bank has no name for it.
	 */
	public void updateMessage(int bank) {
		if (itemNo == 0)
			return;
		int index = (bank - 1) * 8 + itemNo - 1;
		String name = itemNo <= 8 && index < cstNames.length ? cstNames[index]
				: null;
		for (int language = 0; language < Languages; language++) {
			setMessage(name, language);
		}
	}
}
