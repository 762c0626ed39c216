/*
 * Stand-in for the QuickSDK order (billing is not rebuilt here): it keeps what the game sets, for
 * the billing stand-in's log.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setCpOrderID(String cpOrderID) { values.put("cpOrderID", cpOrderID); }
    public void setGoodsName(String goodsName) { values.put("goodsName", goodsName); }
    public void setGoodsID(String goodsID) { values.put("goodsID", goodsID); }
    public void setCount(int count) { values.put("count", count); }
    public void setAmount(double amount) { values.put("amount", amount); }
    public void setExtrasParams(String extrasParams) { values.put("extrasParams", extrasParams); }

    @Override
    public String toString() {
        return "OrderInfo" + values;
    }
}
