package com.dalvivik.pma.cfg;

/**
 * The extended rules a caller hands to menuNext and menuPrev. The menus of this package take the
 * rules along and use none of them themselves.
 */
public class CfgExtRules {
}
