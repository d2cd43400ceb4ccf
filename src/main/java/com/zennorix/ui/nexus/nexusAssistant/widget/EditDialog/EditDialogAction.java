/*
 * Receives clicks on EditDialog's first to fourth item rows.
 */
package com.zennorix.ui.nexus.nexusAssistant.widget.EditDialog;

public interface EditDialogAction {
    void clickItem1();

    void clickItem2();

    void clickItem3();

    void clickItem4();

}
