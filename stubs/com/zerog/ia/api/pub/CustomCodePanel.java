// Stand-in for the installer host's API, which no registry serves: the base of a custom code panel,
// an AWT container that the host drives through these calls. The real host supplies this class.
package com.zerog.ia.api.pub;

import java.awt.Panel;

public abstract class CustomCodePanel extends Panel {

    public abstract boolean setupUI(CustomCodePanelProxy proxy);

    public abstract String getTitle();

    public abstract void panelIsDisplayed();

    public abstract boolean okToContinue();
}
