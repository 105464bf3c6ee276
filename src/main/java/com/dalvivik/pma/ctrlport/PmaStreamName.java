package com.dalvivik.pma.ctrlport;

/**
 * A stream name: a 4-char primary name, followed by a 4-char secondary name once one is given
 * ("INIT" + "CFGV" = "INITCFGV").
 */
public class PmaStreamName {
   public String name;

   public PmaStreamName(String name) {
      this.name = name;
   }

   /**
    * Puts the secondary name after the primary one, replacing any earlier secondary name.
    */
   public void updateSecondary(String secondary) {
      name = name.substring(0, 4) + secondary;
   }
}
