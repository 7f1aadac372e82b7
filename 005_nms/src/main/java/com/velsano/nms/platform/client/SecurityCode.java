/*
 * Stores permissions as a matrix with one row per unit and a fixed number of 7-bit segments per
 * row, each segment held in an inner ByteOf7Bit. A flat value index v in a row maps to segment v/7
 * and bit v%7. Value 0 (the top bit of segment 0) is the unit's own "selected" flag, and values 1
 * and up are that unit's functions. Whole matrices can be merged bitwise with another
 * SecurityCode, and encode/decode turn the matrix into a String of one byte per segment, row by
 * row.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;

import java.util.Vector;

public class SecurityCode {

    /**
     * Uses 10 units of 3 segments, giving 21 value indexes per unit: the unit flag plus functions
     * 1 to 20.
     */
    public SecurityCode(){
        m_CodeMatrix = new ByteOf7Bit[DEFAULT_UNIT_COUNT][DEFAULT_SEGMENT_COUNT];
        // Every cell must be filled before any other method runs, since they all dereference cells
        // without null checks.
        intCodeMatrix();
    }

    /**
     *
     * @param anUnitCount int
     */
    public SecurityCode(int anUnitCount){
        m_CodeMatrix = new ByteOf7Bit[anUnitCount][DEFAULT_SEGMENT_COUNT];
        intCodeMatrix();
    }

    /**
     *
     * @param anUnitCount int
     * @param aSegmentCount int
     */
    public SecurityCode(int anUnitCount,int aSegmentCount){
        m_CodeMatrix = new ByteOf7Bit[anUnitCount][aSegmentCount];
        intCodeMatrix();
    }

    /**
     * 初始化权限编码矩阵
     */
    protected void intCodeMatrix(){

        int height = m_CodeMatrix.length;
        // The width is read from row 0, so the matrix needs at least one unit.
        int width = m_CodeMatrix[0].length;

        for(int i=0;i<height;i++){
            for(int j=0;j<width;j++){
                m_CodeMatrix[i][j] = new ByteOf7Bit();
            }
        }
    }


    /**
     * 重置权限编码矩阵
     */
    public void reset(){
        int height = m_CodeMatrix.length;
        int width = m_CodeMatrix[0].length;
        for(int i=0;i<height;i++){
            for(int j=0;j<width;j++){
                // Clears each cell in place; the cell objects themselves are kept.
                m_CodeMatrix[i][j].reset();
            }
        }
    }

    /**
     * 验证权限操作有效性
     */
    public void verify(){

        int unitCount = m_CodeMatrix.length;

        for(int i=0;i<unitCount;i++){
            if(!isUnitSelected(i)){
                clearSelection(i);
            }
        }
    }

    /**
     * 设置某单元是否被选择
     * @param anUnitIndex int
     */
    public void selectUnit(int anUnitIndex,boolean b){
        if(anUnitIndex<m_CodeMatrix.length){
            if(b){
                // The unit flag is bit 0 of segment 0, which is mask 0x40 in the first byte.
                m_CodeMatrix[anUnitIndex][0].setBit(0,true);
            }else{
                m_CodeMatrix[anUnitIndex][0].setBit(0,false);
            }
        }
    }

    /**
     * 判断某单元权限功能项是否被选择了
     * @param anUnitIndex int
     * @return boolean
     */
    public boolean isUnitSelected(int anUnitIndex){

        if(anUnitIndex < m_CodeMatrix.length){
            ByteOf7Bit highByte = m_CodeMatrix[anUnitIndex][0];
            return highByte.isBitSet(0);
        }else{
            return false;
        }
    }

    /**
     * 获取被选择的单元选项索引
     * @return Vector
     */
    public Vector getSelectedUnits(){

        Vector<Integer> indexes = new Vector<Integer>();

        for(int i=0;i<m_CodeMatrix.length;i++){
            if(isUnitSelected(i)){
                indexes.addElement(new Integer(i));
            }
        }
        return indexes;
    }

    /**
     * 批量设置权限单元被选择功能
     * @param anIndexes Vector
     * @return boolean
     */
    public boolean setUnitsSelected(Vector anIndexes,boolean b){

        // An empty vector passes the check and returns true with no change.
        int count = anIndexes.size();

        // Accepts only lists no longer than the unit count. With 10 units, a list of 11
        // indexes returns false and nothing changes.
        if(m_CodeMatrix.length >= count){
            for(int i=0;i<count;i++){
                int index = -1;
                try{
                    // A non-Integer or null element ends the loop here, so indexes earlier in the
                    // list stay applied even though false is returned.
                    index = ((Integer)anIndexes.elementAt(i)).intValue();
                }catch(Exception e){
                	LogFactory.getLogger("Platform").error("\r\n");
                	LogFactory.getLogger("Platform").error(e);
                    return false;
                }

                // An index at or beyond the unit count is ignored by selectUnit.
                selectUnit(index,b);
            }

            return true;
        }else{
            return false;
        }
    }

    /**
     * 选择某单元项下的具体权限功能
     * @param anUnitIndex int
     * @param aValueIndex int
     */
    public void selectFunction(int anUnitIndex,int aValueIndex,boolean b){
        // The lower bound of 1 keeps this path off value 0, so the unit flag can't be changed
        // through function calls. With 3 segments, valid functions are 1 to 20.
        int valueCount = m_CodeMatrix[0].length*7;
        if(aValueIndex < valueCount && aValueIndex > 0){
            selectValue(anUnitIndex,aValueIndex,b);
        }
    }

    /**
     * 判断某一具体单元项下的具体功能项
     * @param anUnitIndex int
     * @param aValueIndex int
     * @return boolean
     */
    public boolean isFunctionSelected(int anUnitIndex,int aValueIndex){
        int valueCount = m_CodeMatrix[0].length*7;
        if( aValueIndex < valueCount && aValueIndex > 0){
            return isValueSelected(anUnitIndex,aValueIndex);
        }else{
            return false;
        }
    }

    /**
     * 获取某单元下被选择了的功能项索引
     * @param anUnitIndex int
     * @return Vector
     */
    public Vector getSelectedFunctions(int anUnitIndex){
        int unitCount     = m_CodeMatrix.length;
        int functionCount = m_CodeMatrix[0].length*7;

        if(anUnitIndex < unitCount){

            // Scans functions 1 to segments*7-1 and skips the unit flag at index 0.
            Vector<Integer> indexs = new Vector<Integer>();

            for(int i=1;i<functionCount;i++){
                if(isFunctionSelected(anUnitIndex,i)){
                    indexs.addElement(new Integer(i));
                }
            }
            return indexs;
        }else{
            // Callers get null, not an empty vector, when the unit index is at or beyond the unit
            // count.
            return null;
        }
    }

    /**
     * 批量选择某单元下的权限功能项
     * @param anUnitIndex int
     * @param anIndexs Vector
     */
    public void setFunctionsSelected(int anUnitIndex,Vector anIndexs,boolean b){
        int unitCount     = m_CodeMatrix.length;
        int functionCount = m_CodeMatrix[0].length*7;

        if(anUnitIndex < unitCount){
            for(int i=0;i<anIndexs.size();i++){
                // Elements are unboxed directly, so each element must be a non-null Integer.
                int valueIndex = (Integer)anIndexs.elementAt(i);
                if(valueIndex < functionCount && valueIndex > 0 ){
                    selectFunction(anUnitIndex,valueIndex,b);
                }
            }
        }
    }

    /**
     * 清空指定单元下的权限功能项
     * @param anUnitIndex int
     */
    public void clearSelection(int anUnitIndex){

        int unitCount     = m_CodeMatrix.length;
        int functionCount = m_CodeMatrix[0].length*7;

        if(anUnitIndex < unitCount){
            // Starts at 1, so the unit's own selection flag is left as it is.
            for(int i=1;i<functionCount;i++){
                selectFunction(anUnitIndex,i,false);
            }
        }
    }

    /**
     * 清除所有单元的选择状态
     */
    public void clearUnitSelection(){
        int unitCount     = m_CodeMatrix.length;

        for(int i=0;i<unitCount;i++){
            selectUnit(i,false);
        }
    }

    /**
     * 设置某单元下的某具体功能是否可用
     * @param anUnitIndex int
     * @param aValueIndex int
     */
    public void selectValue(int anUnitIndex,int aValueIndex,boolean b){

        int unitCount = m_CodeMatrix.length;
        int valueCount = m_CodeMatrix[0].length*7;
        if( anUnitIndex < unitCount && aValueIndex < valueCount){
            // Example: value 9 gives segment 1 and offset 2, which is mask 0x40 >> 2 = 0x10 in the
            // second byte.
            int segment = aValueIndex/7;
            int offset  = aValueIndex%7;
            m_CodeMatrix[anUnitIndex][segment].setBit(offset,b);
        }
    }

    /**
     * 判断某单元下的某具体功能是否可用
     * @param anUnitIndex int
     * @param aValueIndex int
     * @return boolean
     */
    public boolean isValueSelected(int anUnitIndex,int aValueIndex){
        int unitCount = m_CodeMatrix.length;
        int valueCount = m_CodeMatrix[0].length*7;

        if( anUnitIndex < unitCount && aValueIndex < valueCount){
            int segment = aValueIndex/7;
            int offset  = aValueIndex%7;
            return m_CodeMatrix[anUnitIndex][segment].isBitSet(offset);
        }else{
            return false;
        }
    }

    /**
     * 获取权限编码矩阵
     * @return ByteOf7Bit[][]
     */
    public ByteOf7Bit[][] getContent(){
        // Returns the live array, so changes made through it alter this object.
        return m_CodeMatrix;
    }

    /**
     * 对某单元下的权限进行and 运算
     * @param aCode SecurityCode
     * @param anUnitIndex int
     */
    public void unitAnd(SecurityCode aCode,int anUnitIndex){
        if(aCode == null) return;

        int unitCount = m_CodeMatrix.length;
        int segment   = m_CodeMatrix[0].length;

        if(anUnitIndex < unitCount){

            ByteOf7Bit[][] data = aCode.getContent();

            for(int i=0;i<segment;i++){
                // Reads the same unit row from aCode, so aCode needs at least as many units and
                // segments as this matrix.
                m_CodeMatrix[anUnitIndex][i].and(data[anUnitIndex][i]);
            }
        }
    }

    /**
     * 对某单元下的权限进行or 运算
     * @param aCode SecurityCode
     * @param anUnitIndex int
     */
    public void unitOr(SecurityCode aCode,int anUnitIndex){
        if(aCode == null) return;

        int unitCount = m_CodeMatrix.length;
        int segment   = m_CodeMatrix[0].length;

        if(anUnitIndex < unitCount){

            ByteOf7Bit[][] data = aCode.getContent();

            for(int i=0;i<segment;i++){
                m_CodeMatrix[anUnitIndex][i].or(data[anUnitIndex][i]);
            }
        }
    }

    /**
     * 对权限进行and 运算
     * @param aCode SecurityCode
     */
    public void and(SecurityCode aCode){
        if(aCode == null) return;

        ByteOf7Bit[][] data = aCode.getContent();

        int unitCount = m_CodeMatrix.length;
        int segment   = m_CodeMatrix[0].length;

        for(int i=0;i<unitCount;i++){
            for(int j=0;j<segment;j++){
                // Iterates over this matrix's size, so a smaller aCode makes the array access
                // fail. Extra rows or segments in aCode are ignored.
                m_CodeMatrix[i][j].and(data[i][j]);
            }
        }
    }

    /**
     * 对权限进行or 运算
     * @param aCode SecurityCode
     */
    public void or(SecurityCode aCode){
        if(aCode == null) return;

        ByteOf7Bit[][] data = aCode.getContent();

        int unitCount = m_CodeMatrix.length;
        int segment   = m_CodeMatrix[0].length;

        for(int i=0;i<unitCount;i++){
            for(int j=0;j<segment;j++){
                m_CodeMatrix[i][j].or(data[i][j]);
            }
        }
    }

    /**
     *  权限进行编码
     * @return String
     */
    public String encode(){

        int unitCount = m_CodeMatrix.length;
        int segmentCount = m_CodeMatrix[0].length;

        byte[] bytes = new byte[unitCount*segmentCount];

        for(int i=0;i<unitCount;i++){
            for(int j=0;j<segmentCount;j++){
                // Flattens row by row: unit i, segment j goes to byte i*segmentCount+j. With 3
                // segments, unit 2, segment 1 lands at byte 7.
                bytes[i*segmentCount + j ] = m_CodeMatrix[i][j].getValue();
            }
        }

        // Uses the platform default charset to turn the bytes into text.
        return new String(bytes);
    }


    /**
     *  权限进行解码
      * @param aCode String
     * @return boolean
     */
    public boolean decode(String aCode){
        if(aCode == null) return false;
        // An empty string succeeds and leaves the current matrix untouched.
        if(aCode.equals("")) return true;

        byte[] bytes = aCode.getBytes();

        int unitCount = m_CodeMatrix.length;
        int segmentCount = m_CodeMatrix[0].length;
        // The number of rows touched is the byte count divided by segments, rounded up. Example: 7
        // bytes and 3 segments give 3 rows, the last holding one byte.
        int count = bytes.length%segmentCount == 0 ? bytes.length/segmentCount : bytes.length/segmentCount + 1;
        
        // Bytes beyond the matrix's capacity are dropped.
        if(count > m_CodeMatrix.length ) count = m_CodeMatrix.length; 
            

        for(int i=0;i<count;i++){
            for(int j=0;j<segmentCount;j++){
                int index = i*segmentCount + j ;
                // A short final row fills only its leading segments. Cells not covered keep their
                // earlier values, because the matrix is not reset first.
                if(index >= bytes.length) break;
                m_CodeMatrix[i][j].setValue(bytes[index]);
            }
        }
        return true;
    }

    /**
     * 输出权限矩阵
     */
    public void dump(){
        dump(System.out);
    }

    /**
     *输出权限矩阵到指定的输出设备上
     * @param writer PrintStream
     */
    public void dump(java.io.PrintStream writer){

        writer.println("************The content of code matrix is************");
        // Note that "\n\r" is written with the newline first.
        writer.print("\n\r");

        int unitCount = m_CodeMatrix.length;
        int segmentCount = m_CodeMatrix[0].length;

        for(int i=0;i<unitCount;i++){
            writer.print("Unit "+ i+ "  ");
            for(int j=0;j<segmentCount;j++){
                writer.print("\t ");
                dumpBit(m_CodeMatrix[i][j].getValue(),writer);
            }
            writer.print("\n\r");
        }

        writer.println("\n\r The string value is " + encode() + "\n\r");
        writer.println("*********************End of dump********************");
    }

    // 以7位二进制形式输出一个字节
    public static void dumpBit(byte aData,java.io.PrintStream writer){
        for(int i=0;i<7;i++){
            // Masks run from 0x40 down to 0x01, so the bit shown first is offset 0. Example: 0x41
            // prints "1000001".
            byte b = (byte)(0x40 >> i);
            if((aData&b) != 0 ){
                writer.print("1");
            }else{
                writer.print("0");
            }
        }
    }


    // 记录权限信息
    protected ByteOf7Bit[][] m_CodeMatrix = null;


    public final static int DEFAULT_UNIT_COUNT = 10;
    public final static int DEFAULT_SEGMENT_COUNT = 3;

    /**
     * 权限内部管理类,支持and,or操作
     */
    protected class ByteOf7Bit{

        /**
         * Only the low 7 bits are used by setBit and isBitSet. setValue can still store any byte.
         */
        protected byte m_Value = 0;

        public ByteOf7Bit(){
        }

        public byte getValue(){
            return m_Value;
        }

        public void setValue(byte aValue){
            m_Value = aValue;
        }

        //设置某项权限
        public boolean setBit(int anIndex,boolean b){

            if(anIndex<7){
                // Offset 0 is the highest of the seven bits (0x40) and offset 6 the lowest (0x01).
                // Indexes of 7 or more change nothing and return false.
                byte flag =(byte)(0x40 >> anIndex);
                if(b){
                    m_Value |= flag;
                }else{
                    m_Value &= ~flag;
                }
                return true;
            }else{
                return false;
            }
        }

        //判断某项权限是否启用了
        public boolean isBitSet(int anIndex){

            if(anIndex<7){
                byte flag =(byte)(0x40 >> anIndex);
                // OR-ing the mask in leaves the value unchanged only when that bit is already set.
                if((m_Value|flag) == m_Value){
                    return true;
                }
            }
            return false;
        }

        //对两个权限进行and操作
        public void and(ByteOf7Bit aByteOf7Bit){
            // A null argument leaves the value unchanged rather than clearing it.
            if(aByteOf7Bit != null){
                m_Value &= aByteOf7Bit.getValue();
            }
        }

        //对两个权限进行or操作
        public void or(ByteOf7Bit aByteOf7Bit){
            if(aByteOf7Bit != null){
                m_Value |= aByteOf7Bit.getValue();
            }
        }

        public void reset(){
            m_Value = 0;
        }
    }
}
