/*
 * Collects an administrator user name and a password typed twice, building either AWT or Swing
 * widgets depending on the $INSTALLER_UI$ variable. setupUI reads display strings from the proxy,
 * uses built-in English text for any that are null or empty, and lays the widgets out in a
 * GridBagLayout. okToContinue reads the fields of the same toolkit back. It stores the password
 * and user name as installer variables only when both password entries match and meet the minimum
 * length; otherwise getOkWindow shows a modal message and clears both password fields. setupUI
 * must run first, because the other methods use the proxy, frame and widgets it stores.
 */
package com.norridex.ia.customcode.panels;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PasswordConfirmation extends CustomCodePanel {

    /**
     * Starts at 0 and nothing in this class changes it, so any password, even an empty one, passes
     * the length check in okToContinue.
     */
    private int minLength = 0;
    /**
     * The AWT widgets are created only in the AWT branch of setupUI and stay null under Swing.
     */
    private Label label1;
    private Label label2;
    private TextField adminUser;
    private TextField passwordField1;
    private TextField passwordField2;
    /**
     * Only the Swing user name field is pre-filled with this value; the AWT field starts empty.
     */
    private String defaultUser = "cumulus";

    /* swing-UI */
    private JTextArea jtext_1;
    /**
     * The Swing widgets are created only in the SWING branch of setupUI and stay null under AWT.
     */
    private JLabel jlabel1;
    private JLabel jlabel2;
    private JPasswordField jpasswordField1;
    private JPasswordField jpasswordField2;
    private JTextField jadminUser;

    /* text strings */
    private String title;
    private String label_0, label_1, label_2;
    private String text;
    /**
     * dialogTitle titles every message window, whether the error is a mismatch or a short
     * password; dialogText is the message shown only for a mismatch.
     */
    private String dialogTitle;
    private String dialogText;

    /**
     * Kept from setupUI so okToContinue and getOkWindow can later read $INSTALLER_UI$ and set
     * installer variables.
     */
    CustomCodePanelProxy ccpp;

    /**
     * Set only after a successful layout, so a later setupUI call knows it must remove the old
     * widgets first.
     */
    private boolean isSetup = false;

    // UI Services
    GUIAccess gui;
    /**
     * The installer frame: its font and foreground colour are copied onto the labels, and it is
     * the parent of the message dialog.
     */
    Frame f;

    /**
     * Built once in setupUI from minLength, so the message reflects the length at setup time; with
     * 0 it reads "at least 0 characters!".
     */
    private String minText;

    public PasswordConfirmation()
    {
    }

    /**
     * Returns false and leaves isSetup unchanged when $INSTALLER_UI$ is neither AWT nor SWING, in
     * which case no widgets are added.
     */
    public boolean setupUI(CustomCodePanelProxy proxy)
    	{
        System.out.println("PasswordConfirmationPanel...");
        // On a repeat call the previous widgets are removed so the panel does not end up holding
        // two sets of fields.
        if (isSetup)
            removeAll();

        gui = (GUIAccess)proxy.getService(GUIAccess.class);
        f = gui.getFrame();

        ccpp = proxy;
        title = proxy.getValue("Installer.customcode.pwconfirmation.title");
        text = proxy.getValue("Installer.customcode.pwconfirmation.text");
        label_0 = proxy.getValue("Installer.customcode.pwconfirmation.username.label");
        label_1 = proxy.getValue("Installer.customcode.pwconfirmation.password.label");
        label_2 = proxy.getValue("Installer.customcode.pwconfirmation.passwordconfirmation.label");
        dialogTitle = proxy.getValue("Installer.customcode.pwconfirmation.error.title");
        dialogText = proxy.getValue("Installer.customcode.pwconfirmation.error.text");

        // Each string falls back to a fixed English default when the proxy returns null or an
        // empty value.
        if (text == null || text.equals("")) {
            text = "Enter the Cumulus Administrator user name and password \nto log in for remote administration of your Cumulus Server.";
        }
        if (title == null || title.equals("")) {
            title = "Cumulus Administrator";
        }
        if (label_0 == null || label_0.equals("")) {
            label_0 = "User Name:";
        }
        if (label_1 == null || label_1.equals("")) {
            label_1 = "Password: ";
        }
        if (label_2 == null || label_2.equals("")) {
            label_2 = "Password Confirmation: ";
        }

        if (dialogTitle == null || dialogTitle.equals("")) {
            dialogTitle = "Wrong Password Confirmation";
        }
        if (dialogText == null || dialogText.equals("")) {
            dialogText = "Wrong password confirmation. Please re-enter the password.";
        }

        minText = "Your password must contain at least " + minLength + " characters!";

        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

        // Bold variant of the frame's own font, keeping its family and size.
        Font font = new Font(f.getFont().getName(), Font.BOLD, f.getFont().getSize());

        // The comparison ignores case, so "awt" or "Awt" also selects the AWT layout.
        if ( proxy.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")){
                System.out.println("PasswordConfirmation UI: "+proxy.substitute("$INSTALLER_UI$"));
            TextArea ltext = new TextArea(text, 5, 45,
            		TextArea.SCROLLBARS_NONE);
            ltext.setEnabled(false);
            ltext.setEditable(false);
            ltext.setFont(font);
            ltext.setForeground(f.getForeground());

            // The text spans columns 0–1 and rows 0–2, and its horizontal weight of 1.0 lets it
            // take up extra width, so the form rows start at row 4.
            add(ltext, new GridBagConstraints(
                    0, 0, 2, 3, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 30, 0),
                    0, 0));

            Label labelUserName = new Label(label_0);
            labelUserName.setFont(font);
            labelUserName.setForeground(f.getForeground());

            // Rows 4, 5 and 6 hold the user name, password and confirmation, with labels in column
            // 0 and inputs in column 1.
            add(labelUserName, new GridBagConstraints( 
                    0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(20, 0, 10, 10),
                    0, 0));

            adminUser = new TextField(20);

            add(adminUser, new GridBagConstraints( 
                    1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(20, 10, 10, 5),
                    0, 0));

            label1 = new Label(label_1);
            label1.setFont(font);
            add(label1, new GridBagConstraints(
                    0, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(20, 0, 0, 10),
                    0, 0));

            passwordField1 = new TextField("");
            passwordField1.setColumns(20);
            // The '*' echo character masks what is typed in the plain AWT TextField.
            passwordField1.setEchoChar('*');
            passwordField1.setBackground(Color.white);
            add(passwordField1, new GridBagConstraints(
                    1, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(20, 10, 0, 5),
                    0, 0));

            label2 = new Label(label_2);
            label2.setFont(font);
            add(label2, new GridBagConstraints(
                    0, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(20, 0, 0, 10),
                    0, 0));

            passwordField2 = new TextField("");
            passwordField2.setColumns(20);
            passwordField2.setEchoChar('*');
            passwordField2.setBackground(Color.white);
            add(passwordField2, new GridBagConstraints(
                    1, 6, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(20, 10, 0, 5),
                    0, 0));

            // Glue in row 7 with vertical weight 1.0 absorbs leftover height and keeps the rows
            // above it packed at the top.
            add(Box.createVerticalGlue(),
                    new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(20, 10, 0, 5), 0, 0)
                    );
        } else if (proxy.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")){        
            System.out.println("PasswordConfirmation UI : "+proxy.substitute("$INSTALLER_UI$"));

            jtext_1 = new JTextArea(text);
            jtext_1.setEnabled(false);
            jtext_1.setEditable(false);
            jtext_1.setDisabledTextColor(f.getForeground());
            jtext_1.setFont(font);
            jtext_1.setForeground(f.getForeground());
            jtext_1.setOpaque(false);
            // Here the text spans rows 0–4, so the Swing form rows begin at row 7 rather than row
            // 4.
            add(jtext_1, new GridBagConstraints(
                    0, 0, 2, 5, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 30, 0),
                    0, 0));

            JLabel labelUserName = new JLabel(label_0);
            labelUserName.setFont(font);
            labelUserName.setForeground(f.getForeground());

            add(labelUserName, new GridBagConstraints(
                    0, 7, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(20, 0, 30, 10),
                    0, 0));

            jadminUser = new JTextField(20);
            jadminUser.setMargin(new Insets(2,3,2,3));            
            // The field was just created empty, so this check always passes and the default user
            // name is always filled in.
            if (jadminUser.getText().equals("")) {
                jadminUser.setText(defaultUser);
            }
            add(jadminUser, new GridBagConstraints(
                    1, 7, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(20, 10, 30, 5),
                    0, 0));

            jlabel1 = new JLabel(label_1);
            jlabel1.setFont(font);
            jlabel1.setForeground(f.getForeground());

            add(jlabel1, new GridBagConstraints(
                    0, 8, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(20, 0, 0, 10),
                    0, 0));

            jpasswordField1 = new JPasswordField(20);
            jpasswordField1.setMargin(new Insets(2,3,2,3));
            add(jpasswordField1, new GridBagConstraints(
                    1, 8, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(20, 10, 0, 5),
                    0, 0));

            jlabel2 = new JLabel(label_2);
            jlabel2.setFont(font);
            jlabel2.setForeground(f.getForeground());
            add(jlabel2, new GridBagConstraints(
                    0, 9, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(20, 0, 0, 10),
                    0, 0));


            jpasswordField2 = new JPasswordField(20);
            jpasswordField2.setMargin(new Insets(2,3,2,3));
            add(jpasswordField2, new GridBagConstraints(
                    1, 9, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(20, 10, 0, 5),
                    0, 0));

            // Row 10 glue plays the same role as the row 7 glue in the AWT layout.
            add(Box.createVerticalGlue(),
                    new GridBagConstraints(0, 10, 1, 1, 0.0, 1.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(20, 10, 0, 5), 0, 0)
                    );
            System.out.println("layout: "+layout.toString());
        } else {
            System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
            return false;
        }

        isSetup = true;
        return true;
    }

    /**
     * Shows the message in a modal dialog, then clears both password fields of the active toolkit
     * so the user must type both again; the user name is left as it was.
     */
    public void getOkWindow(String message) {

        ZGStandardDialog zd = new ZGStandardDialog(f, message, "");

        zd.setTitle(dialogTitle);
        zd.setDefaultButtonLabel("OK");
        // Because the dialog is modal, show() blocks until the user closes it, so the fields are
        // cleared only afterwards.
        zd.setModal(true);
        zd.show();

        if (zd.getLastButtonPressed() == 1) {
            zd.dispose();
        }

        // The toolkit is chosen again from the proxy, matching the one setupUI used to create the
        // fields.
        if(ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")){
        	passwordField1.setText("");
        	passwordField2.setText("");
        }
        
        else if(ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")){
        	jpasswordField1.setText("");
        	jpasswordField2.setText("");
        }
        else{
        	System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
        }
        
    }


    /**
     * Nothing needs refreshing when the panel appears; the fields keep whatever setupUI or the
     * user put there.
     */
    public void panelIsDisplayed() {
    }

    // Returning false prevents the user from continuing in the
    // installation process.
    public boolean okToContinue() {
    	
        // If neither toolkit matches, all three values stay empty, the empty strings compare
        // equal, and length 0 meets minLength 0, so empty variables are stored and true is
        // returned.
        String password = "";
        String confirmation = "";
        String userName = "";
        
    	if( ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("AWT")){
	        password=passwordField1.getText();
	        confirmation=passwordField2.getText();
	        userName=adminUser.getText();
    	} else if( ccpp.substitute("$INSTALLER_UI$").equalsIgnoreCase("SWING")){
       	 	password=jpasswordField1.getText();
       	 	confirmation=jpasswordField2.getText();
       	 	userName=jadminUser.getText();
       	 } else {
       	 	System.err.println("PasswordConfirmation: Invalid INSTALL_UI setting");
       	 }

        // Equality is checked before length. For example, "abc" against "abd" shows dialogText;
        // "abc" twice with minLength 8 would show minText; "abc" twice with minLength 0 passes.
        if (password.equals(confirmation)) {
            if (password.length() >= minLength) {
                // The values are written as installer variables only on this path, so a rejected
                // entry never overwrites earlier ones.
                ccpp.setVariable("USER_SUPPLIED_PASSWORD",password);
                ccpp.setVariable("USER_INPUT_ADMIN_1",userName);
                return true;
            } else {
                getOkWindow(minText);
                return false;
            }
        } else 
        {
            getOkWindow(dialogText);
            return false;
        }
    }


    /**
     * Returns the title resolved in setupUI, including the fallback; before setupUI runs it is
     * null.
     */
    public String getTitle() {
        return title;
    }
}
