package com.dalvivik.pma.util;

/**
 * The common type of the entities a program is built from (GPIO conditions, actions and the
 * extended entities).
 */
public interface Entity {
}
