package com.velsano.nms.component.topo.context;

/**
 * The mode values are distinct codes, so compare them with these constants rather than by numeric
 * order.
 */
public interface ContextSupport {

    /**
     * No context is required for this profile.
     */
    public static final int NO_CONTEXT = 100;
    /**
     * All of context are required for this profile.
     */
    public static final int ALL_CONTEXT = 200;
    /**
     * The default mode.
     */
    public static final int DEFAULT_CONTEXT = 300;

    public String getLabel();
    
    /**
     * Gets the context mode.
     * @return The context mode.
     */
    public int getContextMode();

    /**
     * Gets the context expression.
     * @return The context expression.
     */
    public String getContextExpression();

    /**
     * Validates the context whether equals to given context.
     * @param context The context to be validated.
     * @return <b>true</b> - if two contexts are validable;
     *         <b>false</b> - otherwise.
     */
    public boolean validateContext(Context context);
}
