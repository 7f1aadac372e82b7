/*
 * Keeps card entities and their card node symbols in step with add, delete and property-change
 * notifications, choosing the action from the payload's "operation" value without regard to case.
 * Adds and deletes change both the entity model and the symbol tree under the card's parent
 * network element, which is found through TopoModel2Controller by the IRCNETNODEID property.
 * Property changes update only the entity. Nothing is done unless the "model.loadcard" setting is
 * on.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class CardEntityEventHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        TopoSettings settings = TopoController.getInstance().getSettings();
        if (! settings.getBooleanValue("model.loadcard")) {
            return true;
        }

        ObjService message = (ObjService) e.getNotifyInfo();

        String operation = message.getStringValue("operation");
        if (operation.equalsIgnoreCase("add")) {
            return handleEntityAddedEvent(message);
        }
        else if (operation.equalsIgnoreCase("delete")) {
            return handleEntityRemovedEvent(message);
        }
        else if (operation.equalsIgnoreCase("propertychanged")) {
            return handleEntityChangedEvent(message);
        }

        // Operations other than the three known ones fall through and are reported as handled.
        return true;
    }

    protected boolean handleEntityAddedEvent(ObjService message) {
        // Only the first child object is read, so an add message contributes exactly one card.
        ObjService card = message.objectAt(0, 0);
        if (card != null) {
            EntityModel model = TopoController.getInstance().getModel().getEntityModel();

            EntityObject entity = new CardEntity(card);
            model.addEntity(entity);
            
            // The symbol step runs after the entity is registered. It adds nothing when the parent
            // element or its symbol is not found, which leaves the card in the entity model
            // without a node symbol.
            handleCardAddEvent4NewTopo(entity);

            return true;
        }

        return false;
    }

    protected boolean handleEntityRemovedEvent(ObjService message) {
        // A delete message may carry several cards, fetched one by one as objectAt(0, i). removed
        // ends true if at least one card entity was removed, and false if none were.
        int count = message.getAllChildObjects().size();
        boolean removed = false;

        for (int i = 0; i < count; i++) {
            ObjService card = message.objectAt(0, i);

            if (card != null) {
                EntityModel entities = TopoController.getInstance().getModel().getEntityModel();

                String cardID = card.getStringValue("CARD_ID");

                // Symbol cleanup runs before the entity is removed from the model, and it locates
                // the card's node symbol by the card id.
                handleCardDeleteEvent4NewTopo(cardID);

                // 3 is the card entity type
                removed |= entities.removeEntity(EntityObject.CARD_ENTITY, cardID);
            }
        }

        return removed;
    }

    protected boolean handleEntityChangedEvent(ObjService message) {
        ObjService card = message.objectAt(0, 0);

        if (card != null) {
            String cardID = card.getStringValue("CARD_ID");

            EntityModel model = TopoController.getInstance().getModel().getEntityModel();

            // The literal type code here matches the CARD_ENTITY constant used on the removal
            // path, and the model's update result is returned unchanged.
            return model.updateEntity(3, cardID, card);
        }

        return false;
    }

    /**
     * Builds a node symbol for a newly added card, attaches it as a child of its network element's
     * node symbol, and registers it in the symbol model. The parent is looked up by the card's
     * IRCNETNODEID property as a type-1 entity. Both that entity and its node symbol must exist,
     * or nothing is added.
     */
    private void handleCardAddEvent4NewTopo(EntityObject card_Entity) {

        String neID = card_Entity.getProperty("IRCNETNODEID");

        // 1 is the node entity type
        EntityObject ne = TopoModel2Controller.getInstance().getEntityObject(
                            neID, 1);
        if (ne != null) {
            NetworkNode card_node = TopoUtilities.entityObject2SymbolNode(card_Entity);

            NetworkNode ne_node = TopoModel2Controller.getInstance().
                                    getSymbolNodeOfEntity(neID);
            if (ne_node != null) {
                ne_node.addNode(card_node);
                TopoController.getInstance().getModel().getSymbolModel()
                        .addNodeSymbol(card_node);
            }
        }

    }

    /**
     * Detaches a card's node symbol from the symbol of its parent network element, found through
     * the node's IRCNETNODEID property, and removes the symbol from the model. The symbol is
     * removed from the model even when the parent symbol is not found. If the card has no symbol,
     * nothing happens.
     */
    private void handleCardDeleteEvent4NewTopo(String cardID) {

        NetworkNode node = TopoModel2Controller.getInstance().
                            getSymbolNodeOfEntity(cardID);
        if (node != null) {

            String symbolid = node.getSymbolID();

            String neID = node.getProperty("IRCNETNODEID");

            NetworkNode ne_node = TopoModel2Controller.getInstance().
                                    getSymbolNodeOfEntity(neID);

            if (ne_node != null) {
                ne_node.removeNode(symbolid);
            }

            TopoController.getInstance().getModel().getSymbolModel()
                    .removeNodeSymbol(symbolid);
        }

    }

}
