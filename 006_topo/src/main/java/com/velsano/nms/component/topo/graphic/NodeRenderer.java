/*
 * Shared helpers for node renderers that fit a label to the length limit read from the
 * "node.label.length" setting, either by truncating it or by cutting it into fixed-size pieces.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;

/**
 * NodeRenderer is a super of node's renderer.
 *
 */
public abstract class NodeRenderer implements ElementRenderer {

    /**
     * A limit of 0 or less disables truncation; otherwise, with a limit of 5, "network" becomes
     * "netwo...".
     */
    protected String adjustLabelBounds(Node node, String label) {
        TopoSettings settings = TopoController.getInstance().getSettings();
        int bounds = settings.getIntValue("node.label.length");
        if (bounds > 0 && label.length() > bounds) {
            return label.substring(0, bounds) + "...";
        }
        return label;
    }

    /**
     * An empty label yields a single empty string, and so does any label when the limit is 0 or
     * less. Otherwise the label is cut into ceil(len / limit) pieces. For example, a limit of 3
     * and "abcdef" give 6 % 3 = 0, hence exactly 2 pieces, "abc" and "def"; "abcdefg" would add a
     * third piece, "g".
     */
    protected String[] splitLabelByBounds(Node node, String label) {
        if (!label.equals("")) {
            TopoSettings settings = TopoController.getInstance().getSettings();
            int bounds = settings.getIntValue("node.label.length");
            if (bounds > 0) {
                int len = label.length();
                if (len <= bounds) {
                    return new String[]{label};
                } else {
                    int moder = len % bounds;
                    int segs = 0;

                    if (moder == 0) {
                        segs = len / bounds;
                    } else {
                        segs = len / bounds + 1;
                    }

                    String[] s = new String[segs];

                    for (int i = 0; i < segs; i++) {
                        if (i < segs - 1) {
                            s[i] = label.substring(i * bounds, (i + 1) * bounds);
                        } else {
                            s[i] = label.substring(i * bounds, len);
                        }
                    }
                    return s;
                }
            }
        }
        return new String[]{""};
    }
}
