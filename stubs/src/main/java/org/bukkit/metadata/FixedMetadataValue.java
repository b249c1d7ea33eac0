// Stand-in for the server API, written from what the plug-in calls; not the real library.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/** A metadata value set by a plug-in. */
public class FixedMetadataValue {
    public FixedMetadataValue(Plugin owner, Object value) {
    }
}
