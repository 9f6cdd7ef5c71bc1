/*
 * An AWT Choice filled with the given items in array order.
 */
package geva.gui;

import java.awt.Choice;

class ComboBoxMy extends Choice {

  public ComboBoxMy(String [] items) {

    for(String item:items){
      add(item);
    }

  }

}
