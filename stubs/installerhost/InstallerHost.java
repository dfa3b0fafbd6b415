// Example that plays the installer host's part, which no registry serves: it shows the frame,
// creates the panel, sets it up with a proxy and calls okToContinue() on each press of Next.
// Arguments: the UI mode (AWT, SWING or anything else), then an optional .properties file of the
// panel's locale strings.
package installerhost;

import com.norridex.ia.customcode.panels.PasswordConfirmation;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class InstallerHost {

    public static void main(String[] args) throws IOException {
        Properties strings = new Properties();
        if (args.length > 1) {
            try (Reader reader = new FileReader(args[1])) {
                strings.load(reader);
            }
        }
        Frame frame = new Frame();
        frame.setSize(600, 450);
        frame.setVisible(true);
        CustomCodePanelProxy proxy = new CustomCodePanelProxy(frame, strings);
        proxy.setVariable("INSTALLER_UI", args.length > 0 ? args[0] : "");

        PasswordConfirmation panel = new PasswordConfirmation();
        if (!panel.setupUI(proxy)) {
            System.err.println("The panel could not be set up for UI mode " + proxy.substitute("$INSTALLER_UI$"));
            System.exit(1);
        }
        Button next = new Button("Next");
        next.addActionListener(e -> {
            if (panel.okToContinue()) {
                System.out.println("USER_INPUT_ADMIN_1=" + proxy.substitute("$USER_INPUT_ADMIN_1$"));
                System.out.println("USER_SUPPLIED_PASSWORD=" + proxy.substitute("$USER_SUPPLIED_PASSWORD$"));
                System.exit(0);
            }
        });
        frame.setTitle(panel.getTitle());
        frame.add(panel, BorderLayout.CENTER);
        frame.add(next, BorderLayout.SOUTH);
        frame.validate();
        panel.panelIsDisplayed();
    }
}
