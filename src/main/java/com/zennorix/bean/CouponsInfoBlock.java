package com.zennorix.bean;

/**
 * 管理中心 - 代金券条目（字段同福利条目）
 */
public class CouponsInfoBlock extends WelfareInfoBlock {
}
