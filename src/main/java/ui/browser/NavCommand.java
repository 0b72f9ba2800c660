/*
 * Browser navigation commands, each paired with a lowercase label. fromLabel maps text back
 * case-insensitively and returns null for null or unmatched input.
 */
package ui.browser;

public enum NavCommand {
	NONE("none"),
	CLOSE("close"),
	BACK("back"),
	FORWARD("forward"),
	REFRESH("refresh");

	private String label;

	private NavCommand(String label) {
		this.label = label;
	}

	public static NavCommand fromLabel(String c) {
		if (c != null) {
			for(NavCommand nc : NavCommand.values()) {
				if (c.equalsIgnoreCase(nc.label)) {
					return nc;
				}
			}
		}
		return null;
	}

	public String getLabel() {
		return label;
	}
}
