/*
 * Shared helpers for link renderers that fit a label to the length limit read from the
 * "link.label.length" setting, either by truncating it or by cutting it into fixed-size pieces.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;

/**
 * LinkRenderer is a super of link's renderer.
 */
public abstract class LinkRenderer implements ElementRenderer {

    /**
     * A limit of 0 or less disables truncation; otherwise, with a limit of 4, "abcdefg" becomes
     * "abcd...".
     */
    protected String adjustLabelBounds(Link link, String label) {
        TopoSettings settings = TopoController.getInstance().getSettings();
        int bounds = settings.getIntValue("link.label.length");
        if (bounds > 0 && label.length() > bounds) {
            return label.substring(0, bounds) + "...";
        }
        return label;
    }

    /**
     * An empty label yields a single empty string, and so does any label when the limit is 0 or
     * less. Otherwise the label is cut into ceil(len / limit) pieces, with the last piece holding
     * the remainder. For example, a limit of 4 and "abcdefghij" (10 chars) give 10 % 4 = 2, hence
     * 3 pieces: "abcd", "efgh" and "ij".
     */
    protected String[] splitLabelByBounds(Link link, String label) {
        if (!label.equals("")) {
            TopoSettings settings = TopoController.getInstance().getSettings();
            int bounds = settings.getIntValue("link.label.length");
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
