package com.zennorix.bean;

/**
 * 管理中心 - 红包条目（字段同福利条目）
 */
public class RedPackageBlock extends WelfareInfoBlock {
}
