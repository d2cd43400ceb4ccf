package com.zennorix.ui.card.bean;

/**
 * Per its own comments, CONFIRMER is the final receive check after RECEIVER.
 */
public enum  ReceiveMode {
    PENDING,// 仅发送、接收，等待接收
    HOLDING, // 仅发送、接收，不等待接收
    RECEIVER, // 只进行接收者操作界面
    CONFIRMER;//在RECEIVER模式下，最后确认是否能成功接收
}
