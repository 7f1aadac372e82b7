/*
 * Parses resource URLs of slash-separated key=value segments, such as
 * ne=5/shelf=1/slot=2/card=3/port=4. It returns either the node value or a prefix of the URL that
 * ends at the shelf, slot, card or port segment. Each prefix getter returns null when its key is
 * absent or set to null. The classifiers try those getters from interface down to chassis, so the
 * first non-null result decides the type.
 */
package com.velsano.nms.util;

public class RsURLParser  {
    /**
     * Takes what follows the first '=' up to the next '/', so ne=5/shelf=1 gives 5; when no '/'
     * follows, the whole remainder is returned.
     */
    public static String getNetNodeID(String RsURL) {
        int pos = RsURL.indexOf('=');
        String s = RsURL.substring(pos+1);
        pos = s.indexOf('/');
        if(pos>0){
            return s.substring(0,pos);
        } else {
            return s;
        }
    }

    public static boolean isLocalDevice(String RsURL) {
        String CardID = getCardID(RsURL);
        if (CardID == null) {
            return true;
        }
        int pos = CardID.lastIndexOf('/');
        // The substring keeps the leading '/', so a last segment card=1.2.3 splits on dots into
        // three parts and counts as not local, while card=1.2 gives two parts and goes on to the
        // next check.
        String strTemp = CardID.substring(pos);
        String[] sArray = strTemp.split("\\.");
        if (sArray.length > 2) {
            return false;
        }

        // A null value anywhere earlier in the prefix, such as shelf=null, also makes the device
        // not local.
        pos = CardID.indexOf("null");
        if (pos < 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Rebuilds the URL from its first segment onward and stops after the first later segment that
     * begins with shelf, so ne=5/shelf=1/slot=2 yields ne=5/shelf=1.
     */
    public static String getChassisID(String RsURL) {

        int pos1 = RsURL.indexOf("/shelf=");
        if(pos1 == -1) {
            return null;
        }

        int pos2 = RsURL.indexOf("/shelf=null");
		if (pos2 >= 0) {
			return null; // shelfid is null?
		}

        String[] sArray = RsURL.split("/");
        String chassisID = sArray[0];
        for (int i = 1; i < sArray.length; i++) {
            String s = sArray[i];
            chassisID += "/" + s;
            if (s.startsWith("shelf")) {
                break;
            }
        }

        return chassisID;
    }

    /**
     * Uses the same prefix rule as getChassisID but ends at the slot segment; getCardID and
     * getPortID repeat it for card and port.
     */
    public static String getSlotID(String RsURL) {
        int pos1 = RsURL.indexOf("/slot=");
        if(pos1 == -1) {
            return null;
        }

        int pos2 = RsURL.indexOf("/slot=null");
        if (pos2 >= 0) {
            return null; // slotid is null?
        }

        String[] sArray = RsURL.split("/");
        String slotID = sArray[0];
        for (int i = 1; i < sArray.length; i++) {
            String s = sArray[i];
            slotID += "/" + s;
            if (s.startsWith("slot")) {
                break;
            }
        }

        return slotID;
    }

    public static String getCardID(String RsURL) {
        int pos1 = RsURL.indexOf("/card=");
        if(pos1 == -1) {
            return null;
        }

        int pos2 = RsURL.indexOf("/card=null");
        if (pos2 >= 0) {
            return null; // cardid is null?
        }

        String[] sArray = RsURL.split("/");
        String cardID = sArray[0];
        for (int i = 1; i < sArray.length; i++) {
            String s = sArray[i];
            cardID += "/" + s;
            if (s.startsWith("card")) {
                break;
            }
        }

        return cardID;
    }

    public static String getPortID(String RsURL) {
        int pos1 = RsURL.indexOf("/port=");
        if(pos1 == -1) {
            return null;
        }

        int pos2 = RsURL.indexOf("/port=null");
        if (pos2 >= 0) {
            return null; // portid is null?
        }

        String[] sArray = RsURL.split("/");
        String portID = sArray[0];
        for (int i = 1; i < sArray.length; i++) {
            String s = sArray[i];
            portID += "/" + s;
            if (s.startsWith("port")) {
                break;
            }
        }

        return portID;
    }

    /**
     * Reports an interface only when more text follows the port segment, as in .../port=4/if=7,
     * and then returns the URL unchanged; a URL that ends at port=4 gives null.
     */
    public static String getIfURL(String RsURL) {
        int pos1 = RsURL.indexOf("/port=");
        if(pos1 == -1) {
            return null;
        }

        pos1 = RsURL.indexOf('/',pos1+1);
        if(pos1 > 0)
            return RsURL;
        else
            return null;
    }


    /**
     * Tries interface first and chassis last, so ne=5/shelf=1/slot=2/card=3/port=4 is a port, and
     * a URL with none of these keys is a node.
     */
    public static String getRsTypeName(String RsURL) {
        if (getIfURL(RsURL) != null) {
            return "interface";
        } else if (getPortID(RsURL) != null) {
            return "port";
        } else if (getCardID(RsURL) != null) {
            return "card";
        } else if (getSlotID(RsURL) != null) {
        	return "slot";
        } else if (getChassisID(RsURL) != null) {
            return "chassis";
        } else {
            return "node";
        }
    }

    /**
     * Returns a numeric code for each level, checked in the same order as getRsTypeName: interface
     * 4, port 2, card 1, slot 6, chassis 5, node 3.
     */
    public static int getRsTypeEnumValue(String RsURL) {
        if (getIfURL(RsURL) != null) {
            return 4;
        } else if (getPortID(RsURL) != null) {
            return 2;
        } else if (getCardID(RsURL) != null) {
            return 1;
        } else if (getSlotID(RsURL) != null) {
            return 6;
        } else if (getChassisID(RsURL) != null) {
            return 5;
        } else {
            return 3;
        }
    }

    /**
     * Has no slot step, so a URL that ends at a slot under a valid shelf maps to CHASSIS, and one
     * with neither maps to rcnetnode.
     */
    public static String getRsDBTable(String RsURL) {
        if (getIfURL(RsURL) != null) {
            return "LOGICAL_INTERFACE";
        } else if (getPortID(RsURL) != null) {
            return "PORT";
        } else if (getCardID(RsURL) != null) {
            return "CARD";
        } else if (getChassisID(RsURL) != null) {
            return "CHASSIS";
        } else {
            return "rcnetnode";
        }
    }

}
