// Stand-in for the installer host's API, which no registry serves: what the host hands to a panel,
// holding the installer variables, the panel's locale strings and the GUIAccess service. The real
// host supplies this class.
package com.zerog.ia.api.pub;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomCodePanelProxy {

    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_]+)\\$");

    private final Map<String, String> variables = new HashMap<>();
    private final Properties strings;
    private final GUIAccess gui;

    public CustomCodePanelProxy(Frame frame, Properties strings) {
        this.strings = strings;
        this.gui = () -> frame;
    }

    public Object getService(Class<?> service) {
        return service == GUIAccess.class ? gui : null;
    }

    /** The locale string for the key, or null when there is none. */
    public String getValue(String key) {
        return strings.getProperty(key);
    }

    /** Replaces each $NAME$ with the value of installer variable NAME; unknown ones stay as they are. */
    public String substitute(String text) {
        return VARIABLE.matcher(text).replaceAll(m -> Matcher.quoteReplacement(
                variables.getOrDefault(m.group(1), m.group())));
    }

    public void setVariable(String name, String value) {
        variables.put(name, value);
    }
}
