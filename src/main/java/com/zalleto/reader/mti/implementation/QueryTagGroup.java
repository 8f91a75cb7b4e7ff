/*
 * Holds the three settings of a query tag group (which tags are selected, the session and the
 * target) as enums that convert to and from their integer codes. MTI824Reader's getQueryTagGroup
 * builds one from response bytes through each forValue method, and setQueryTagGroup sends each
 * getValue back in a command packet. Every forValue returns null for a code it does not list
 * instead of throwing, so a decoded group can hold null settings.
 */
package com.zalleto.reader.mti.implementation;

public class QueryTagGroup
{
    
    public static enum Selected
    {
        /**
         * The codes skip 1, so forValue maps only 0, 2 and 3.
         */
        ALL(0), DEASSERTED(2), ASSERTED(3);
        
        private int intValue;
        
        Selected(int intValue)
        {
            this.intValue = intValue;
        }
        
        public int getValue()
        {
            return this.intValue;
        }
        
        public static Selected forValue(int value)
        {
            switch (value)
            {
                case 0x00:
                    return Selected.ALL;
                case 0x02:
                    return Selected.DEASSERTED;
                case 0x03:
                    return Selected.ASSERTED;
                // Any other code, 1 included, yields null, which setSelected then stores as is.
                default:
                    return null;
            }
        }
    }
    
    public static enum Session
    {
        S0(0), S1(1), S2(2), S3(3);
        
        private int intValue;
        
        Session(int intValue)
        {
            this.intValue = intValue;
        }
        
        public int getValue()
        {
            return this.intValue;
        }
        
        /**
         * Maps the codes 0 to 3 onto S0 to S3; anything larger or negative gives null.
         */
        public static Session forValue(int v)
        {
            switch (v)
            {
                case 0x00:
                    return Session.S0;
                case 0x01:
                    return Session.S1;
                case 0x02:
                    return Session.S2;
                case 0x03:
                    return Session.S3;
                default:
                    return null;
            }
        }
    }
    
    public static enum Target
    {
        A(0), B(1);
        
        private int intValue;
        
        Target(int intValue)
        {
            this.intValue = intValue;
        }
        
        public int getValue()
        {
            return this.intValue;
        }
        
        /**
         * Only 0 and 1 map to a target; every other value gives null.
         */
        public static Target forValue(int v)
        {
            switch (v)
            {
                case 0x00:
                    return Target.A;
                case 0x01:
                    return Target.B;
                default:
                    return null;
            }
        }
    }
    
    private Selected selected;
    private Session session;
    private Target target;
    
    /**
     * The defaults are the members whose codes are all 0: ALL, S0 and A.
     */
    public QueryTagGroup()
    {
        selected = Selected.ALL;
        session = Session.S0;
        target = Target.A;
    }
    
    /**
     * Stores the arguments as given and does not reject nulls.
     */
    public QueryTagGroup(Selected selected, Session session, Target target)
    {
        this.selected = selected;
        this.session = session;
        this.target = target;
    }
    
    public Selected getSelected()
    {
        return selected;
    }
    
    public void setSelected(Selected selected)
    {
        this.selected = selected;
    }
    
    public Session getSession()
    {
        return session;
    }
    
    public void setSession(Session session)
    {
        this.session = session;
    }
    
    public Target getTarget()
    {
        return target;
    }
    
    public void setTarget(Target target)
    {
        this.target = target;
    }
    
    @Override
    public String toString()
    {
        return String.format("Query tag group (Selected: %s, Session: %s, Target: %s",
                             getSelected(),
                             getSession(),
                             getTarget());
    }
    
}
