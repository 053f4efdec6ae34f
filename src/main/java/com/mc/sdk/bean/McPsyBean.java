/*
 * Plain data holder for one purchase request: game, role, server and order identifiers plus
 * amount, sign and timestamp, all kept as strings. Every field is public and also has a getter and
 * setter, so values written straight to the fields reach the getters with no checks in between.
 */
package com.mc.sdk.bean;

public class McPsyBean {

    public String purchaseSerial;
    public String gameId;
    public String appUserId;
    public String appExt2;
    public String appExt1;
    public String description;
    public String gameOrderId;

    public String goodsId;

    public String roleLevel;
    public String roleName;
    public String serverName;
    public String serverId;

    public String zfType;
    public String roleId;
    public String notifyUrl;
    /**
     * Kept as text; getLaAmount is the only place it is turned into a number.
     */
    public String amount;
    public String sign;
    /**
     * Stored exactly as supplied; nothing here checks its format or unit.
     */
    public String timeStamp;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setPurchaseSerial(String purchaseSerial) {
        this.purchaseSerial = purchaseSerial;
    }

    public String getPurchaseSerial() {
        return purchaseSerial;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppExt2() {
        return appExt2;
    }

    public void setAppExt2(String appExt2) {
        this.appExt2 = appExt2;
    }

    public String getAppExt1() {
        return appExt1;
    }

    public void setAppExt1(String appExt1) {
        this.appExt1 = appExt1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Parses amount on every call, e.g. "4.99" gives 4.99f; a null or non-numeric amount makes
     * Float.parseFloat throw, and float rounding means the result may not match the text exactly.
     */
    public float getLaAmount() {
        return Float.parseFloat(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getZfType() {
        return zfType;
    }

    public void setZfType(String zfType) {
        this.zfType = zfType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }


}
