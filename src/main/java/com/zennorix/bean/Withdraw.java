/*
 * Result of a withdrawal: exTime and money, both kept as strings exactly as supplied, with no
 * parsing here.
 */
package com.zennorix.bean;

/**
 * 提现结果
 */
public class Withdraw {
    private String exTime;
    private String money;

    public Withdraw() {
    }

    public String getExTime() {
        return exTime;
    }

    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
