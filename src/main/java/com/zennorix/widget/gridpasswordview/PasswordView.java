/*
 * Defines the package-private contract for the grid password input. It covers reading, setting,
 * appending to and clearing the password, deleting one character, toggling visibility, choosing
 * the input type, and registering the change listener that GridPasswordView declares.
 */
package com.zennorix.widget.gridpasswordview;

interface PasswordView {
  void clearPassword();

  void setPassword(String psw);

  String getPassWord();

  void togglePasswordVisibility();

  void setPasswordVisibility(boolean visible);

  void setPasswordType(PasswordType passwordType);


  void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

  void appendPassword(String text);

  void backspace();
}
