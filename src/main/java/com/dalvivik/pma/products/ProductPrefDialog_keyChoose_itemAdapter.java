/*
 * Forwards each item-state change it hears as an ItemListener to the wrapped ProductPrefDialog's
 * keyChoice_itemStateChanged, passing the event unchanged.
 */
package com.dalvivik.pma.products;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProductPrefDialog_keyChoose_itemAdapter implements ItemListener
{
  ProductPrefDialog adaptee;

  ProductPrefDialog_keyChoose_itemAdapter(ProductPrefDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.keyChoice_itemStateChanged(e);
  }
}
