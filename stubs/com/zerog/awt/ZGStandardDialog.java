// Stand-in for the installer host's API, which no registry serves: a dialog that shows a message
// and one button; pressing the button closes it. The real host supplies this class.
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class ZGStandardDialog extends Dialog {

    private final Button button = new Button();
    private int lastButtonPressed;

    public ZGStandardDialog(Frame owner, String message, String title) {
        super(owner, title);
        add(new Label(message), BorderLayout.CENTER);
        Panel buttons = new Panel(new FlowLayout());
        buttons.add(button);
        add(buttons, BorderLayout.SOUTH);
        button.addActionListener(e -> {
            lastButtonPressed = 1;
            setVisible(false);
        });
    }

    public void setDefaultButtonLabel(String label) {
        button.setLabel(label);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** 1 once the default button was pressed, else 0. */
    public int getLastButtonPressed() {
        return lastButtonPressed;
    }
}
