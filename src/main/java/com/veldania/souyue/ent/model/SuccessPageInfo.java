/*
 * Serializable result record for an order success page. It holds the order id, coupon and total
 * amounts, goods type and value, a lottery flag, the order status, the cashier's name, a balance
 * and a coupon detail object, all reached through plain getter and setter pairs. The one derived
 * value is the cash amount, which is worked out from the total and the coupon amount each time it
 * is asked for.
 */
package com.veldania.souyue.ent.model;

import com.veldania.souyue.DontObfuscateInterface;

import java.io.Serializable;

/**
 * 成功页面信息实体类
 *
 */
public class SuccessPageInfo implements DontObfuscateInterface, Serializable {

    /**
     * Unlike TitleBarSource, this class declares no serialVersionUID, so its serial id is derived
     * from the class structure.
     */
    private long order_id;

    private double coupon_amount;

    private int goodsType;
    private double goodsValue;
    private int hasLottery;
    private int order_status;
    private String cashier_name;// 收银员
    private double total_amount;// 应付金额
    private double balance;
    /**
     * A nested object reference, serialized together with this record.
     */
    private CouponDetail lowDiscountCoupon;

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public CouponDetail getLowDiscountCoupon() {
        return lowDiscountCoupon;
    }

    public void setLowDiscountCoupon(CouponDetail lowDiscountCoupon) {
        this.lowDiscountCoupon = lowDiscountCoupon;
    }

    public String getCashier_name() {
        return cashier_name;
    }

    public void setCashier_name(String cashier_name) {
        this.cashier_name = cashier_name;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getHasLottery() {
        return hasLottery;
    }

    public void setHasLottery(int hasLottery) {
        this.hasLottery = hasLottery;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public double getGoodsValue() {
        return goodsValue;
    }

    public void setGoodsValue(double goodsValue) {
        this.goodsValue = goodsValue;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public double getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(double coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    /**
     * There is no field or setter for this value. It is recomputed on each call from the current
     * fields, so later setter calls change it: a total of 50.0 and a coupon of 12.5 give 37.5. The
     * result is not clamped, so a coupon of 60.0 against a total of 50.0 gives -10.0.
     */
    public double getCash_amount() {
        return (total_amount - coupon_amount);
    }

}
