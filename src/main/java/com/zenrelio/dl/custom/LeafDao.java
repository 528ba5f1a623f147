package com.zenrelio.dl.custom;

/**
 * 运动记录树的叶子节点，RecordYunDongActivity 只声明了它的列表。
 */
public class LeafDao {
}
