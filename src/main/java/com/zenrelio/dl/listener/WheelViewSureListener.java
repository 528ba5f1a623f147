package com.zenrelio.dl.listener;

/**
 * All four column positions arrive together in one call, first column first.
 */
public interface WheelViewSureListener {
    /**
     * WheelView确认选择的回调
     * @param num1 第一列的位置
     * @param num2 第二列的位置
     * @param num3 第三列的位置
     * @param num4 第四列的位置
     */
    public void WheelViewSureOnClickEvent(int num1, int num2, int num3, int num4);
}
