package com.dalvivik.pma.gpio;

// Holds info about a specific page
class PageInfo {
	/**
	 * Plain holder with package-level fields. The table stays null and both indexes stay 0 until a
	 * caller sets them.
	 */
	MappingTable table = null;
	int          tableIndex = 0;
	int          mappingIndex = 0;
}
