/*
 * Lists the input modes the grid password view can be switched between through setPasswordType.
 */
package com.zennorix.widget.gridpasswordview;

public enum PasswordType {
  NUMBER,TEXT, TEXTVISIBLE, TEXTWEB
}
