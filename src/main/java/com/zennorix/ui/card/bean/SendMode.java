package com.zennorix.ui.card.bean;

/**
 * Shares PENDING and HOLDING names with ReceiveMode and SwitchState. They are still separate
 * types.
 */
public enum  SendMode {
    PENDING,//仅发送、接收，等待接收
    HOLDING, //仅发送、接收，不等待接收
    RECEIVING, //接收卡片，不等待接收
    DEALING;  //不等待接收回调，直接处理发送中
}
