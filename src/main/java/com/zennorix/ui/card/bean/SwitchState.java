package com.zennorix.ui.card.bean;

/**
 * Same PENDING and HOLDING meaning as in SendMode. DEALING means sending is in progress.
 */
public enum SwitchState {
    PENDING,//等待接收
    HOLDING, //不等待接收
    DEALING;  //发送中
}
