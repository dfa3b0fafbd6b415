/*
 * Drives the password confirmation panel as an installer host would and checks its AWT and Swing
 * forms, its refusal of other UI modes, its title and what okToContinue stores or rejects. Each
 * test calls setup, which gives the panel a fresh proxy over the shared visible frame, then
 * searches the panel's component tree. Dialog tests run the panel call on the event thread while a
 * second thread finds the modal dialog, records its title, message and button label, and presses
 * the button so the call can return.
 */
package com.norridex.ia.customcode.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PasswordConfirmationTest {

    /**
     * Prefix of every locale key the panel looks up, joined with suffixes such as "title",
     * "username.label" or "error.text".
     */
    private static final String KEY = "Installer.customcode.pwconfirmation.";
    /**
     * Static so one visible frame serves every test's proxy; it is opened once before the tests
     * and disposed after them.
     */
    private static Frame frame;

    /**
     * JUnit 4 makes a new instance for each test method, so each test starts with empty strings
     * and a new panel.
     */
    private final Properties strings = new Properties();
    private final PasswordConfirmation panel = new PasswordConfirmation();
    /**
     * Replaced on every setup call; tests read the stored installer variables back through its
     * substitute method.
     */
    private CustomCodePanelProxy proxy;

    @BeforeClass
    public static void showFrame() {
        // The host shows its frame before any panel is set up: the panel reads the frame's font.
        frame = new Frame();
        frame.setVisible(true);
    }

    @AfterClass
    public static void closeFrame() {
        frame.dispose();
    }

    /**
     * Each call builds a new proxy, dropping variables set earlier, but reuses the same panel. The
     * tests pass the mode in several cases ("awt", "AWT", "Swing", "SWING") and expect each to be
     * accepted.
     */
    private boolean setup(String mode) {
        proxy = new CustomCodePanelProxy(frame, strings);
        proxy.setVariable("INSTALLER_UI", mode);
        return panel.setupUI(proxy);
    }

    /**
     * Depth first, a parent before its children, in getComponents order; tests rely on that order,
     * as in get(0) being the user-name field. Swing components are Containers too, and a
     * JPasswordField is a JTextField, so a Swing form counts three JTextFields.
     */
    private <T> List<T> components(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(components((Container) c, type));
            }
        }
        return found;
    }

    /** Runs the call as the host does while the user presses the button of the modal dialog it shows; returns the dialog's title, text and button. */
    private List<String> pressButtonOfDialogDuring(Runnable call) throws Exception {
        List<String> seen = new ArrayList<>();
        Thread user = new Thread(() -> {
            // Caps polling at ten seconds so the thread ends even if no dialog appears; join then
            // returns and the assertions fail instead of hanging.
            long deadline = System.currentTimeMillis() + 10_000;
            try {
                // The event thread runs this only between events: while the call runs, that is once its dialog is up.
                while (seen.isEmpty() && System.currentTimeMillis() < deadline) {
                    // Reading and pressing on the event thread keeps AWT access on the thread it
                    // expects; this runs while the call is blocked because the modal dialog keeps
                    // pumping events.
                    EventQueue.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            if (w instanceof Dialog && w.isShowing()) {
                                Button button = components(w, Button.class).get(0);
                                seen.addAll(Arrays.asList(((Dialog) w).getTitle(),
                                        components(w, Label.class).get(0).getText(), button.getLabel()));
                                // Dispatching ACTION_PERFORMED runs the button's listeners as a
                                // click would, closing the dialog so the blocked call can return.
                                button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
                            }
                        }
                    });
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // A Runnable cannot throw checked exceptions, so they are wrapped; this ends only
                // the user thread.
                throw new IllegalStateException(e);
            }
        });
        user.start();
        // The host calls the panel on the event thread, as a press of Next does.
        EventQueue.invokeAndWait(call);
        // After join, everything the event thread added to seen is visible here.
        user.join();
        return seen;
    }

    @Test
    public void awtFormTakesLocaleStringsAndFallsBackToDefaults() {
        strings.setProperty(KEY + "username.label", "Login:");
        // An empty value is treated like a missing one, so the label falls back to "Password: "
        // below.
        strings.setProperty(KEY + "password.label", "");

        assertTrue(setup("awt"));

        List<String> labels = new ArrayList<>();
        components(panel, Label.class).forEach(l -> labels.add(l.getText()));
        assertEquals(Arrays.asList("Login:", "Password: ", "Password Confirmation: "), labels);
        TextArea description = components(panel, TextArea.class).get(0);
        assertTrue(description.getText().startsWith("Enter the Cumulus Administrator user name"));
        assertFalse(description.isEditable());
        List<TextField> fields = components(panel, TextField.class);
        assertEquals(3, fields.size());
        assertEquals("", fields.get(0).getText());
        // Echo character 0 means the user name is shown as typed, unlike the two password fields
        // masked with '*'.
        assertEquals(0, fields.get(0).getEchoChar());
        assertEquals('*', fields.get(1).getEchoChar());
        assertEquals('*', fields.get(2).getEchoChar());
    }

    @Test
    public void swingFormStartsWithTheDefaultUser() {
        assertTrue(setup("SWING"));

        List<String> labels = new ArrayList<>();
        components(panel, JLabel.class).forEach(l -> labels.add(l.getText()));
        assertEquals(Arrays.asList("User Name:", "Password: ", "Password Confirmation: "), labels);
        assertEquals(3, components(panel, JTextField.class).size());
        // The Swing form pre-fills "cumulus", while the AWT form starts empty.
        assertEquals("cumulus", components(panel, JTextField.class).get(0).getText());
        assertEquals(2, components(panel, JPasswordField.class).size());
    }

    @Test
    public void otherUiModeIsRefusedOnStderr() {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // Auto-flush makes the panel's message reach the buffer without an explicit flush.
        System.setErr(new PrintStream(err, true));
        try {
            assertFalse(setup("CONSOLE"));
        } finally {
            // Restores the real stream even when the assertion fails, so later tests still print
            // to stderr.
            System.setErr(stderr);
        }
        // A refused mode leaves the panel with no components.
        assertEquals(0, panel.getComponentCount());
        assertTrue(err.toString().contains("Invalid INSTALL_UI setting"));
    }

    @Test
    public void repeatedSetupRebuildsTheForm() {
        setup("AWT");
        int once = panel.getComponentCount();
        setup("AWT");
        // An unchanged count shows the old components are removed before rebuilding, not added to.
        assertEquals(once, panel.getComponentCount());
        setup("SWING");
        assertEquals(0, components(panel, TextField.class).size());
        assertEquals(2, components(panel, JPasswordField.class).size());
    }

    @Test
    public void titleComesFromTheProxyOrItsDefault() {
        // Before any setup there is no title.
        assertNull(panel.getTitle());
        setup("AWT");
        assertEquals("Cumulus Administrator", panel.getTitle());
        strings.setProperty(KEY + "title", "Server Administrator");
        setup("AWT");
        assertEquals("Server Administrator", panel.getTitle());
    }

    @Test
    public void matchingPasswordsAreStoredOnNext() {
        setup("AWT");
        panel.panelIsDisplayed();
        List<TextField> fields = components(panel, TextField.class);
        fields.get(0).setText("admin");
        fields.get(1).setText("s3cret");
        fields.get(2).setText("s3cret");
        assertTrue(panel.okToContinue());
        assertEquals("admin", proxy.substitute("$USER_INPUT_ADMIN_1$"));
        assertEquals("s3cret", proxy.substitute("$USER_SUPPLIED_PASSWORD$"));

        // An empty pair passes too, here in Swing with its default user.
        setup("Swing");
        assertTrue(panel.okToContinue());
        assertEquals("cumulus", proxy.substitute("$USER_INPUT_ADMIN_1$"));
        assertEquals("", proxy.substitute("$USER_SUPPLIED_PASSWORD$"));
    }

    @Test(timeout = 30_000)
    public void mismatchShowsTheErrorAndClearsBothPasswords() throws Exception {
        strings.setProperty(KEY + "error.text", "The two passwords differ.");
        setup("AWT");
        // Preset values let the later assertions prove a mismatch stores nothing.
        proxy.setVariable("USER_INPUT_ADMIN_1", "earlier");
        proxy.setVariable("USER_SUPPLIED_PASSWORD", "earlier");
        List<TextField> fields = components(panel, TextField.class);
        fields.get(0).setText("admin");
        fields.get(1).setText("one");
        fields.get(2).setText("two");

        // A one-element array lets the lambda write the result; it starts true so a false proves
        // okToContinue returned false.
        boolean[] result = {true};
        List<String> dialog = pressButtonOfDialogDuring(() -> result[0] = panel.okToContinue());

        assertEquals(Arrays.asList("Wrong Password Confirmation", "The two passwords differ.", "OK"), dialog);
        assertFalse(result[0]);
        assertEquals(Arrays.asList("admin", "", ""),
                Arrays.asList(fields.get(0).getText(), fields.get(1).getText(), fields.get(2).getText()));
        assertEquals("earlier", proxy.substitute("$USER_INPUT_ADMIN_1$"));
        assertEquals("earlier", proxy.substitute("$USER_SUPPLIED_PASSWORD$"));
    }

    @Test(timeout = 30_000)
    public void errorWindowShowsAnyMessageAndClearsBothSwingPasswords() throws Exception {
        setup("SWING");
        List<JPasswordField> fields = components(panel, JPasswordField.class);
        fields.get(0).setText("one");
        fields.get(1).setText("one");

        // getOkWindow is called directly with any message and shows the same titled dialog, then
        // clears both password fields while keeping the user name.
        List<String> dialog = pressButtonOfDialogDuring(() -> panel.getOkWindow("Server unreachable"));

        assertEquals(Arrays.asList("Wrong Password Confirmation", "Server unreachable", "OK"), dialog);
        assertEquals(0, fields.get(0).getPassword().length);
        assertEquals(0, fields.get(1).getPassword().length);
        assertEquals("cumulus", components(panel, JTextField.class).get(0).getText());
    }
}
