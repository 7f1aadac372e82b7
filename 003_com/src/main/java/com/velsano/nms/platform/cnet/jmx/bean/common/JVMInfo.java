/*
 * Reports the JVM's total, maximum and free memory from Runtime in kilobytes, and asks for a
 * garbage collection on request, to serve the JVMInfoMBean operations.
 */
package com.velsano.nms.platform.cnet.jmx.bean.common;

/*
 * 获取JVM相关情况
 */
public class JVMInfo implements JVMInfoMBean {

    /**
     * 将byte类型转换为KB<br/>
     * <b>说明:</b>直接右移10位
     * 
     * @param mem 需要被转换的内存数
     * @return
     */
    private int transByteToKB(long mem) {
        // Shifting right by 10 divides by 1024 and drops the remainder, so 1536 bytes gives 1; the
        // int cast then keeps the low 32 bits of the KB value.
        return (int) (mem >> 10);
    }

    /**
     * {@inheritDoc}
     */
    public int getTotalMemory() {
        Runtime info = Runtime.getRuntime();
        return transByteToKB(info.totalMemory());
    }

    /**
     * {@inheritDoc}
     */
    public int getMaxMemory() {
        Runtime info = Runtime.getRuntime();
        return transByteToKB(info.maxMemory());
    }

    /**
     * {@inheritDoc}
     */
    public int getFreeMemory() {
        Runtime info = Runtime.getRuntime();
        return transByteToKB(info.freeMemory());
    }

    /**
     * {@inheritDoc}
     */
    public void gc() {
        Runtime info = Runtime.getRuntime();
        info.gc();
    }

}
