/*
 * Deletes the selected nodes and links of a topology view after checking that no selected
 * container still holds members, asking the user once for confirmation. Nodes go first, each one's
 * pins deleted before it, then links. Each single deletion goes back through CommandManager as a
 * DeleteSingleNodeCmd or DeleteSingleLinkCmd request keyed by id. The first failed deletion stops
 * the command and returns false, leaving earlier deletions in place.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.AbstractTopoView;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;

import java.awt.Window;

public class DeleteMutipleNodeCmd extends Command

{
    public Object execute(Object context, Object parameter)
    {
        // The selection comes from a view context when there is one; otherwise the parameter must
        // itself be a Selection. With neither, nothing is deleted and true is returned.
        Selection selection = null;
        if (context instanceof AbstractTopoView)
            selection = ((AbstractTopoView) context).getSelection();
        else if (parameter instanceof Selection)
            selection = (Selection) parameter;

        if (selection != null)
        {
            Window window = MainFrame.getInstance().getActivatedWindow();
            if (selection.isEmpty())
            {
                Poster.info(
                    window,
                    ResourceManager.getString("topo", "msg.NO_SELECT"));
                return new Boolean(false);
            }

            boolean confirmed = false;

            if (selection.hasNodes())
            {
                //Should confirm the deleting operation of multi-Nodes first.
            
                int nodeCount = selection.getNodeCount();

                //Confirm whether the subnet is realeased or not.
                for (int j = 0; j < nodeCount; j++)
                {
                    NetworkNode node = selection.getNodeAt(j);
                    if (node.isContainer())
                    {
                        if (!node.isEmpty())
                        {
                            if (node.isSubnetNode())
                            {
                                Poster.warn(
                                    window,
                                    ResourceManager.getString(
                                        "topo",
                                        "msg.NOT_EMPTY"));
                            }
                            else
                            {
                                Poster.warn(
                                    window,
                                    ResourceManager.getString(
                                        "topo",
                                        "msg.SUBGRAPH_NOT_EMPTY"));
                            }
                            return new Boolean(false);
                        }
                    }
                }

                int result =
                    Poster.confirm(window,ResourceManager.getString("topo", "msg.DEL_NODE_CONFIRM"));

                // Any answer other than yes cancels before anything is deleted.
                if (result != Poster.YES_OPTION)
                {
                    return new Boolean(false);
                }
                confirmed = true;
                // Nodes are deleted from the last selected index back to the first, and within
                // each node its pins from last to first, each pin before its owner.
                for (int i = nodeCount - 1; i >= 0; i--)
                {
                    NetworkNode node = selection.getNodeAt(i);
                    int tempCount = node.getPinCount();
                    for (int k = tempCount - 1; k >= 0; k--)
                    {
                        NetworkNode tmpNode = node.getPinAt(k);
                        // A pin failure aborts at once, so the owner node and any nodes not yet
                        // reached are left undeleted.
                        if (!deleteNode(tmpNode))
                        {
                            LogFactory.getLogger("Topo").error("Failed to delete node " +
                                    node.getSymbolName());
                            return new Boolean(false);
                        }
                        LogFactory.getLogger("Topo").info("Delete node " +
                                node.getSymbolName() + " successfully!");
                    }
                    if (!deleteNode(node))
                    {
                        LogFactory.getLogger("Topo").error("Failed to delete node " +
                                node.getSymbolName());
                        return new Boolean(false);
                    }
                    LogFactory.getLogger("Topo").info("Delete node " +
                            node.getSymbolName() + " successfully!");
                }
            }

            if (selection.hasLinks())
            {
                // When nodes were already confirmed, no second dialog appears and result keeps its
                // initial value 0, which is then compared against Poster.YES_OPTION.
                int result = 0;
                if (!confirmed)
                {
                    result =
                        Poster.confirm(
                            window,
                            ResourceManager.getString(
                                "topo",
                                "msg.DEL_NODE_CONFIRM"));
                }

                if (result != Poster.YES_OPTION)
                {
                    return new Boolean(false);
                }

                // Links are deleted in selection order; the first failure stops the loop and
                // returns false.
                int linkCount = selection.getLinkCount();

                for (int j = 0; j < linkCount; j++)
                {
                    NetworkLink link = selection.getLinkAt(j);
                    if (!deleteLink(link))
                    {
                        LogFactory.getLogger("Topo").info("Failed to delete link " +
                                link.getLinkID());
                        return new Boolean(false);
                    }
                    LogFactory.getLogger("Topo").info("Delete link " + link.getLinkID() +
                            " successfully!");
                }
            }
        }
        // Reached after all selected items are deleted, and also when there was no selection to
        // work on.
        return new Boolean(true);
    }

    /**
     * Delete link
     * 
     * @param link
     *            the link element
     * @return true if succeed, otherwise fasle
     */
    protected boolean deleteLink(NetworkLink link)
    {
        // Only the link id is sent; DeleteSingleLinkCmd receives this command as its context.
        String id = link.getLinkID();

        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.DeleteSingleLinkCmd");
        request.setCommandContext(this);
        request.setCommandParameter(id);

        CommandManager manager = CommandManager.getInstance();
        // process passes back whatever the single-link command returned, unboxed here as a
        // Boolean; an offline server or a failed command comes back as ERROR, so false.
        return ((Boolean) manager.process(request)).booleanValue();
    }

    /**
     * Delete node
     * 
     * @param node
     *            the node element
     * @return true if succeed, otherwise fasle
     */
    protected boolean deleteNode(NetworkNode node)
    {
        // Pins are deleted through this same method, since getPinAt also yields NetworkNode
        // objects.
        String id = node.getSymbolID();

        DefaultCommandRequest request = new DefaultCommandRequest();
        request.setCommandName("com.velsano.nms.component.topo.command.DeleteSingleNodeCmd");
        request.setCommandContext(this);
        request.setCommandParameter(id);

        CommandManager manager = CommandManager.getInstance();
        // Each nested request repeats the online check and error dialogs of
        // CommandManager.process, so a failure may show its own dialog before this command stops.
        return ((Boolean) manager.process(request)).booleanValue();
    }
}
