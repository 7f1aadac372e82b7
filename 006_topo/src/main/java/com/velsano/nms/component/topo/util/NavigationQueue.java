package com.velsano.nms.component.topo.util;

/**
 * Doubly linked history with a cursor. Pushing after a backward step drops all entries ahead of
 * the cursor.
 */
public class NavigationQueue
{
    protected Token m_First = null;
    protected Token m_Current = null;

    /**
     * Removes a token.
     *
     * @param groupid
     */
    public void remove(String groupid)
    {
        if (m_First != null)
        {
            // The next pointer is read before unlinking, so every matching entry is removed. A
            // removed cursor moves to the previous entry, or to the new head if it was the head.
            for (Token index = m_First, following = null; index != null; index = following)
            {
                following = index.getNext();
                NavigationToken token = (NavigationToken) index.getObject();
                // Exact, case-sensitive match, while push compares IDs without case.
                if (token.getSymbolID().equals(groupid))
                {
                    if (index == m_First)
                    {
                        m_First = index.getNext();
                        if (m_Current == index)
                        {
                            m_Current = m_First;
                        }
                        if (m_First != null)
                        {
                            m_First.setPrevious(null);
                        }

                        index.setNext(null);
                    }
                    else
                    {
                        Token next = index.getNext();
                        Token previous = index.getPrevious();
                        if (m_Current == index)
                        {
                            m_Current = previous;
                        }
                        if (next != null)
                        {
                            next.setPrevious(previous);
                        }
                        // previous is set for every linked entry except m_First, which is handled
                        // above.
                        previous.setNext(next);
                        index.setNext(null);
                        index.setPrevious(null);
                    }
                }
            }
        }
    }


    /**
     * Pushes a new token into the queue.
     *
     * @param groupid
     */
    public void push(String groupid, int viewType)
    {
        if (groupid != null)
        {
            NavigationToken ntoken = new NavigationToken(groupid, viewType);
            Token token = new Token(ntoken);

            // The first token becomes both head and cursor.
            if (m_First == null)
            {
                m_First = token;
            }
            else
            {
                // A push equal to the current entry (ID ignoring case, same view type) is dropped,
                // so showing the same view again adds no history.
                if (m_Current != null)
                {
                    NavigationToken object = (NavigationToken) m_Current.getObject();

                    String oldGroupId = object.getSymbolID();
                    int oldViewType = object.getViewType();

                    if (oldGroupId.equalsIgnoreCase(groupid) && oldViewType ==
                        viewType)
                    {
                        return;
                    }
                }

                // m_Current is non-null here: clearQueue and remove null it only when m_First also
                // becomes null. Cutting the old forward branch discards that history.
                if (m_Current.getNext() != null)
                {
                    m_Current.getNext().setPrevious(null);
                }

                m_Current.setNext(token);
                token.setPrevious(m_Current);
            }

            m_Current = token;
        }
        else
        {
            // Null IDs are rejected so that the compare and remove steps can call methods on the
            // ID.
            throw new IllegalArgumentException("The group ID is null!");
        }
    }

    /**
     * Retrieves the current NavigationToken.
     *
     * @return NavigationToken
     */
    public NavigationToken peek()
    {
        if (m_Current != null)
        {
            return (NavigationToken) m_Current.getObject();
        }
        else
        {
            return null;
        }
    }

    /**
     * Retrieves the next NavigationToken.
     * @return
     */
    public NavigationToken peekNext()
    {
        if (m_Current != null)
        {
            Token next = m_Current.getNext();
            if (next != null)
            {
                return (NavigationToken) next.getObject();
            }
        }
        return null;
    }

     /**
     * Retrieves the previous NavigationToken.
     *
     * @return
     */
    public NavigationToken peekPrevious()
    {
        if (m_Current != null)
        {
            Token previous = m_Current.getPrevious();
            if (previous != null)
            {
                return (NavigationToken) previous.getObject();
            }
        }
        return null;
    }

    /**
     * Moves the "next" token to as the current token, and returns it.
     *
     * @return NavigationToken
     */
    public NavigationToken next()
    {
        if (canForward())
        {
            m_Current = m_Current.getNext();
            return (NavigationToken) m_Current.getObject();
        }
        else
        {
            return null;
        }
    }

    /**
     * Moves the "previous" token as the current token, and returns it.
     * @return
     */
    public NavigationToken previous()
    {
        if (canBackward())
        {
            m_Current = m_Current.getPrevious();
            return (NavigationToken) m_Current.getObject();
        }
        else
        {
            return null;
        }
    }

    /**
     * Whether the forward opreation is avaliable.
     *
     * @return TRUE if the opration can be done, FALSE otherwise.
     */
    public boolean canForward()
    {
        if (m_Current != null)
        {
            return m_Current.getNext() != null;
        }
        return false;
    }

    /**
     * Whether the backward opration is available.
     *
     * @return TRUE if the opration can be done, FALSE otherwise.
     */
    public boolean canBackward()
    {
        if (m_Current != null)
        {
            return m_Current.getPrevious() != null;
        }
        return false;
    }

    /**
     * Clears the queue.
     */
    public void clearQueue()
    {
        // Drops both references; afterwards peek returns null and both can methods return false.
        m_Current = null;
        m_First = null;
    }

    /**
     * A list node that holds a NavigationToken as a plain Object, which callers cast back.
     */
    protected class Token
    {
        protected Object m_Object = null;
        protected Token m_Previous = null;
        protected Token m_Next = null;

        public Token(Object object)
        {
            m_Object = object;
        }

        public void setNext(Token next)
        {
            m_Next = next;
        }

        public void setPrevious(Token previous)
        {
            m_Previous = previous;
        }

        public Token getNext()
        {
            return m_Next;
        }

        public Token getPrevious()
        {
            return m_Previous;
        }

        public Object getObject()
        {
            return m_Object;
        }
    }
}
