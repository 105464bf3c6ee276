package com.dalvivik.pma.pdb;

public interface PrinterTreeConstants {

    // node types
    public static final int PTC_CONFIG = 0; // the root
    public static final int PTC_FOLDER = 1; // subgroup of three nodes below
    public static final int PTC_PRINTER = 2; // printer group one of branches is
    // printer
    public static final int PTC_UPGRADE = 3; // printer group another is
    // upgradable
    public static final int PTC_SUBNET = 4; // printer group another is subnet
    public static final int PTC_PNLOC = 5; // printer group
    public static final int PTC_PNPTRS = 6; // printer group
    public static final int PTC_FREE = 7; // printer group
    public static final int PTC_STATUS = 8; // color = status color
    public static final int PTC_TYPES = 9; // right justified = # of printers

    // color types
    public static final int PTC_STATUS_STALE = 0;
    public static final int PTC_STATUS_OK = 1;
    public static final int PTC_STATUS_WARNING = 2;
    public static final int PTC_STATUS_ERROR = 3;
}
