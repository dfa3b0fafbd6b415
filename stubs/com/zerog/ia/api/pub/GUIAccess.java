// Stand-in for the installer host's API, which no registry serves: the UI service that gives the
// installer's frame. The real host supplies this interface.
package com.zerog.ia.api.pub;

import java.awt.Frame;

public interface GUIAccess {

    Frame getFrame();
}
