/*
 * Builds the tree children of a node that holds devices and cards. Visible devices are listed
 * first, then cards are arranged by their LAYER property so that each deeper card hangs under the
 * card whose ID its own ID extends. Container devices hand their own subtree to whichever builder
 * SubTreeBuilderFactory picks for them. regroupCards buckets the cards by layer,
 * pickupParentCardURL turns a card ID into the ID of the card one level up, and searchParentNode
 * finds that card among the nodes already inserted. This lookup is why layers must be processed in
 * ascending order.
 */
package com.velsano.nms.component.topo.util.treebuilder;

import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoTreeNode;
import com.velsano.nms.util.URLUtilities;

import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * 板块层级组织的子拓扑树
 * 
 */
public class CardOnlySubTreeBuilder extends DefaultSubTreeBuilder {
    /**
     * build sub tree for the specified tree node
     */
    public boolean buildSubTree(DefaultTreeModel model, TopoTreeNode parent) {
        NetworkNode parentSymbol = (NetworkNode) parent.getNetworkElement();

        Vector devices = parentSymbol.getDeviceNodes();
        for (int i = 0; i < devices.size(); i++) {
            NetworkNode device = (NetworkNode) devices.elementAt(i);
            if (!device.isVisible()) {
                continue;
            }
            // A shortcut that points back at the parent's own entity is skipped, so the node never
            // lists itself as its own child.
            if (device.isShortcut() && device.getEntityID().equals(parentSymbol.getEntityID())) {
                continue;
            }
            TopoTreeNode child = new TopoTreeNode(model, device);
            model.insertNodeInto(child, parent, parent.getChildCount());
            // Only non-shortcut containers recurse, using the builder the factory picks for this
            // device's type.
            if (!device.isShortcut() && device.isContainer()) {
                SubTreeBuilder builder = SubTreeBuilderFactory.getInstance().getSubTreeBuilder(child);
                builder.buildSubTree(model, child);
            }
        }

        Vector cards = parentSymbol.getCardNodes();
        Hashtable<String, Vector> groups = regroupCards(cards);

        // Without a layer "1" group no card is added at all, even if deeper layers exist.
        Vector layer1cards = groups.get("1");
        if (layer1cards == null) {
            return true;
        }

        // Layer-1 cards are sorted by NetworkNode's natural order and appended straight under the
        // parent.
        Collections.sort(layer1cards);
        int count = layer1cards.size();
        for (int i = 0; i < count; i++) {
            NetworkNode card = (NetworkNode) layer1cards.elementAt(i);
            TopoTreeNode child = new TopoTreeNode(model, card);
            model.insertNodeInto(child, parent, parent.getChildCount());
        }

        // Layers are taken 2, 3, 4 and so on while a group exists, and the first missing number
        // ends the loop, so cards in any later layer are never added. Each layer runs after the
        // previous one is in the tree, so its parent cards can be found.
        int layerIndex = 2;
        Vector layerCards = groups.get(String.valueOf(layerIndex));
        while (layerCards != null) {
            count = layerCards.size();
            // Walks backward so that removing the element at i does not shift the ones still to
            // visit.
            for (int i = count - 1; i >= 0; i--) {
                NetworkNode card = (NetworkNode) layerCards.elementAt(i);
                String cardID = card.getEntityID();
                if (cardID == null) {
                    continue;
                }

                // Turns this card's ID into its parent card's ID. An ID with no "/card=" part or
                // too few dotted segments yields an empty string.
                String parentCardID = pickupParentCardURL(cardID);
                // The search covers every descendant of the parent, including cards placed under
                // other cards in earlier layers.
                TopoTreeNode parentCard = searchParentNode(parent, parentCardID);
                if (parentCard == null) {
                    continue;
                }

                TopoTreeNode child = new TopoTreeNode(model, card);
                model.insertNodeInto(child, parentCard, parentCard.getChildCount());

                // Placed cards are dropped from the layer list so the next loop only sees the
                // leftovers.
                layerCards.removeElementAt(i);
            }

            // Cards with a null ID or no parent found are appended directly under the parent, in
            // reverse of their order in the group.
            count = layerCards.size();
            for (int i = count - 1; i >= 0; i--) {
                NetworkNode card = (NetworkNode) layerCards.elementAt(i);
                TopoTreeNode child = new TopoTreeNode(model, card);
                model.insertNodeInto(child, parent, parent.getChildCount());
            }
            
            layerIndex++;
            layerCards = groups.get(String.valueOf(layerIndex));
        }

        return true;
    }

    /**
     * Search the card node with the given ID below the parent, direct children first
     * 
     * @param parent TopoTreeNode the node to search in
     * @param cardID String the card ID to look for
     * @return TopoTreeNode the matching node, or null
     */
    protected TopoTreeNode searchParentNode(TopoTreeNode parent, String cardID) {
        // The first pass checks only direct children that are card nodes, so a match at this level
        // wins over one deeper down. The second pass then recurses depth-first into each child
        // that has children. IDs are compared ignoring case.
        for (int i = 0; i < parent.getChildCount(); i++) {
            TopoTreeNode child = (TopoTreeNode) parent.getChildAt(i);
            if (child.isCardNode()) {
                NetworkNode data = (NetworkNode) child.getNetworkElement();
                String entityID = data.getEntityID();
                if (cardID.equalsIgnoreCase(entityID)) {
                    return child;
                }
            }
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            TopoTreeNode child = (TopoTreeNode) parent.getChildAt(i);
            if (child.getChildCount() > 0) {
                TopoTreeNode result = searchParentNode(child, cardID);
                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Group the visible cards by their LAYER property
     * 
     * @param cards Vector
     * @return Hashtable
     */
    protected Hashtable<String, Vector> regroupCards(Vector cards) {
        Hashtable<String, Vector> groups = new Hashtable<String, Vector>();

        // Only visible cards whose entity object is present are grouped. Each group keeps the
        // cards in their input order and is keyed by the LAYER text, such as "1" or "2".
        int cardCount = cards.size();
        for (int i = 0; i < cardCount; i++) {
            NetworkNode card = (NetworkNode) cards.elementAt(i);
            if (!card.isVisible()) {
                continue;
            }
            CardEntity entity = (CardEntity) card.getEntityObject();
            if (entity == null) {
                continue;
            }
            String layer = entity.getProperty("LAYER");

            if (groups.get(layer) == null) {
                Vector<NetworkNode> records = new Vector<NetworkNode>();
                records.addElement(card);
                groups.put(layer, records);
            } else {
                groups.get(layer).addElement(card);
            }
        }

        return groups;
    }

    /**
     * Get parent card URL
     * 
     * @param url String the subcard url
     * @return String the parent card url
     */
    public String pickupParentCardURL(String url) {
        if (URLUtilities.isCardURL(url)) {
            int index = url.indexOf("/card=");
            if (index != -1) {
                String cardID = url.substring(index);
                StringTokenizer token = new StringTokenizer(cardID, ".");
                int count = token.countTokens();

                if (count > 2) {
                    count -= 2;
                    cardID = "";
                    for (int i = 0; i < count; i++) {
                        cardID += token.nextToken();
                        if (i < count - 1) {
                            cardID += ".";
                        }
                    }

                    return url.substring(0, index) + cardID;
                }
            }
        }

        return "";
    }

}
