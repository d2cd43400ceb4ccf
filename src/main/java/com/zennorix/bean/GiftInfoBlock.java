package com.zennorix.bean;

/**
 * 管理中心 - 礼品条目（字段同福利条目）
 */
public class GiftInfoBlock extends WelfareInfoBlock {
}
