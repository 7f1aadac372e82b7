/*
 * Keeps a hook component, such as a label, placed relative to a target component and keeps its
 * visibility in step with the target. The object listens to the target for moves, resizes, shows
 * and hides, and recomputes the hook's location in checkPosition each time. If the target's parent
 * is a TopoScene, checkAdd places the hook in that scene's widget layer and also listens to the
 * parent, so the hook is removed when the target is detached. dispose undoes these registrations.
 */
package com.velsano.nms.util.topox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.Serializable;

/**
 * 为组件绑定标签组件，并使标签随目标组件移动
 * 
 */
 
public class WidgetHook	implements ComponentListener, ContainerListener, Serializable{
	
    /**指定标签在组件中心*/
    public static final int ANCHOR_CENTERED        = 0;
    /**指定标签在组件后面,中心对齐*/
    public static final int BEHIND_ANCHOR_CENTERED = 1;
    /**指定标签位于组件锚点上*/
    public static final int ANCHOR                 = 2;
    /**指定标签位于组件锚点后面*/
    public static final int BEHIND_ANCHOR          = 3;
    /**指定标签位于组件左上角*/
    public static final int CORNER_NW              = 4;
    /**指定标签位于组件左上角后面*/
    public static final int BEHIND_CORNER_NW       = 5;
    /**指定标签位于组件右上角*/
    public static final int CORNER_NE              = 6;
    /**指定标签位于组件右上角后面*/
    public static final int BEHIND_CORNER_NE       = 7;
    /**指定标签位于组件左下角*/
    public static final int CORNER_SW              = 8;
    /**指定标签位于组件左下角后面*/
    public static final int BEHIND_CORNER_SW       = 9;
    /**指定标签位于组件右下角*/
    public static final int CORNER_SE              = 10;
    /**指定标签位于组件右下角后面*/
    public static final int BEHIND_CORNER_SE       = 11;
    /**指定标签位于组件指定位置*/
    public static final int NO_PLACEMENT           = 12;
    /**指定标签位于组件指定位置后面*/
    public static final int BEHIND_NO_PLACEMENT    = 13;

    /**标签绑定目标组件*/
    Component target = null;
    /**标签组件*/
    Component hook   = null;                               
    /**标签组件位置*/
    int base   = ANCHOR_CENTERED;
    /**标签组件偏移位置*/
    Point      offset = null;
    /**目标组件锚点位置*/
    Point locAnchor = new Point();
    /**目标组件的父容器*/
    Container targetParent;


    /**
     * 创建一个为组件添加标签的对象
     * 
     * @param hook_   标签组件
     * @param target_ 目标组件
     * @param offset_ 标签组件位置偏移量
     */
    public WidgetHook( Component hook_, Component target_, Point offset_ ){
        // Uses ANCHOR_CENTERED and no layer name.
        this( hook_, target_, offset_, ANCHOR_CENTERED);
    }

    /**
     * 创建一个为组件添加标签的对象
     * 
     * @param hook_   标签组件
     * @param target_ 目标组件
     * @param offset_ 标签组件位置偏移量
     * @param base_   标签组件和目标组件相对位置，可以是以下之一：
     * {@link #ANCHOR_CENTERED}，{@link #BEHIND_ANCHOR_CENTERED}，
     * {@link #ANCHOR}，{@link #BEHIND_ANCHOR}，{@link #CORNER_NW}，
     * {@link #BEHIND_CORNER_NW}，{@link #CORNER_NE}，{@link #BEHIND_CORNER_NE}，
     * {@link #CORNER_SW}，{@link #BEHIND_CORNER_SW}，{@link #CORNER_SE}，
     * {@link #BEHIND_CORNER_SE}，{@link #BEHIND_NO_PLACEMENT}，{@link #NO_PLACEMENT}
     */
    public WidgetHook( Component hook_, Component target_, Point offset_, int base_ ){
        this( hook_, target_, offset_, base_, null );
    }
    
    public WidgetHook( Component hook_, Component target_, Point offset_, int base_, String layer_ ){
        init( hook_, target_, offset_, base_, layer_ );
    }
    
    /**
     * Fields are assigned before the null check, so a null hook or target throws before any
     * listener is registered. The order below matters: the hook is positioned first, then added to
     * the scene, and then given the target's visibility.
     */
    protected void init( Component hook_, Component target_, Point offset_, int base_, String layer_ ){
        target      = target_;
        hook        = hook_;
        base        = base_;
        
        if( hook == null || target == null ){
            throw new RuntimeException("WidgetHook won't deal with null. hook=" + hook_ + " ,target=" + target_);
        }
        
        // Copies the caller's Point, so later changes to that object do not move the hook.
        offset = offset_==null ? new Point() : new Point( offset_ );
        
        // Records the parent so that checkAdd can later remove the hook from it even after the
        // target has left it.
        targetParent = target.getParent();
        
        // 注册事件
        target.addComponentListener( this );
        // 调整标签组件位置
        checkPosition();
        // 检查目标组件的父组件
        checkAdd()  ;
        // 检查目标组件是否是可见状态
        hook.setVisible( target.isVisible() );       
    }
    
    // 按位置类型决定是否加上目标组件的宽/高
    private static final int[] baseX = {0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0};
    /**
     * Indexed by base: a 1 adds the target's width (baseX) or height (baseY). CORNER_NE (6) adds
     * only the width, CORNER_SW (8) only the height, and CORNER_SE (10) both. Entries 12 and 13
     * are never read, because checkPosition returns early for those bases.
     */
    private static final int[] baseY = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0};

    /**
     * 调整标签组件位置
     */
    protected void checkPosition(){
    	// NO_PLACEMENT and BEHIND_NO_PLACEMENT leave the hook wherever it was put, and the offset
    	// is not applied.
    	if( base >= NO_PLACEMENT ) return;
        
        // Only bases 0 to 3 on a Connectable target take the anchor from getAnchor. For the corner
        // bases, or a target that is not Connectable, locAnchor keeps its initial (0,0).
        if( target instanceof Connectable ){
            if( base < CORNER_NW ){
                locAnchor = new Point(((Connectable)target).getAnchor( hook ));
                if( base < ANCHOR ){
                    final Dimension HOOK_SIZE = hook.getSize();
                    // Integer division shifts the hook by half its size: a 21x10 hook moves by
                    // (-10,-5).
                    locAnchor.translate( -(HOOK_SIZE.width)/2, -(HOOK_SIZE.height)/2 );
                }
            }
        }
 
        final Point TARGET_LOC  = target.getLocation();    
        final Dimension TARGET_SIZE = target.getSize(); 
        // Worked example: CORNER_SE, target at (100,50) sized 40x30, offset (5,5), giving
        // (100+0+5+40, 50+0+5+30) = (145,85).
        hook.setLocation(
            TARGET_LOC.x + locAnchor.x + offset.x + (( baseX[base] )*TARGET_SIZE.width), 
            TARGET_LOC.y + locAnchor.y + offset.y + (( baseY[base] )*TARGET_SIZE.height) 
        );
    }
    
    /**
     *  查父组件
     */
    protected void checkAdd()         {
        // The target has been detached, so the hook and this listener are taken off the old
        // parent. Clearing targetParent makes a repeated call a no-op.
        if( target.getParent() == null ){
            if( targetParent != null ){
                targetParent.remove( hook );
                targetParent.removeContainerListener( this );

                targetParent = null; 
            }
        } else {
            // The parent is always recorded, but the hook is added as a widget and the container
            // is listened to only when that parent is a TopoScene.
            targetParent = target.getParent();
            if( targetParent instanceof TopoScene ){
                ( (TopoScene) targetParent).addWidget( hook );
                targetParent.addContainerListener( this );
            } 
        } 
    	
    }
    
    public Component getTarget(){
        return target;
    }
    
    /**
     * Clears the target, the hook and the parent, so the object must not be used after this call.
     */
    public void dispose() {
        
        if (target != null) {
            target.removeComponentListener( this );
        }
        
        if( targetParent != null ){
            targetParent.removeContainerListener(this) ;
            targetParent.remove( hook );
            hook.setVisible( false );                                  
        }    
        targetParent = null;
        target = null;
        hook = null;
    }// dispose()                             

    
    /**
     * Returns a copy, so callers cannot change the stored offset through it.
     */
    public Point getOffset(){
        return new Point( offset );
    }//getOffset()
   
    /**
     * 设置偏移量，同时在新位置绘制
     * 
     * @param offset_ 偏移量
     */
    public void setOffset( Point offset_ ){
        // Stores the Point as passed and moves the hook to match it straight away.
        offset = offset_;
        checkPosition();
    }// setOffset()                   
    
    //implementations of ComponentListener and ContainerListener methods.
    public void componentResized(ComponentEvent e)    { checkPosition(); }
    public void componentMoved(ComponentEvent e)      { checkPosition(); }
    /**
     * The hook follows the target's visibility in both directions.
     */
    public void componentShown(ComponentEvent e)      { hook.setVisible(true); hook.repaint(); }
    public void componentHidden(ComponentEvent e)     { hook.setVisible(false); hook.repaint(); }    
    /**
     * Fires for children added to the target's parent. It reacts when the child is the target
     * itself or a container that holds the target.
     */
    public void componentAdded(ContainerEvent e)      {
        if( ( e.getChild() == target ) ||
            (( e.getChild() instanceof Container ) &&
             ((Container) e.getChild()).isAncestorOf( target ))
          )
        checkAdd(); 
    }
    /**
     * Only the direct removal of the target triggers checkAdd, which then takes the hook away.
     */
    public void componentRemoved(ContainerEvent e)    {
        if( e.getChild() == target ) checkAdd();      
    }

}// WidgetHook
