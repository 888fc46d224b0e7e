/*
 * Serializable bean for one WeChat public account in the WeChat list screens. Every field has a
 * plain getter and setter with no checks, so any value, including null strings, is stored as
 * given.
 */
package com.renbedex.wifiunion.action.model;

import java.io.Serializable;

/**
 * 微信模型类
 */
public final class WechatAccountInfo implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible field
     * changes. Change it only when older stored forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    // 公众号id
    private String weiChatId;

    // 公众号名称
    private String weiChatName;

    // 公众号图标
    private String weiChatIcon;

    private String wechatCode;

    // 图文消息转发状态
    private int isforward = -1;

    // 评分
    private String score;

    // 关注天数
    private String followDay;

    // 描述
    private String description;

    // 简介
    private String brief;

    /**
     * isforward starts at -1, so WeichatListView.WeichatComparator sorts an account whose value
     * was never set before any account set to 0 or above.
     */
    private int mayPubNum = 0;
    
    public String getBrief() {
        return brief;
    }

    public String getDescription() {
        return description;
    }

    public String getFollowDay() {
        return followDay;
    }

    /**
     * Returns -1 until setIsforward is called, because the field starts at -1.
     * WeichatListView.WeichatComparator sorts ascending by this value.
     */
    public int getIsforward() {
        return isforward;
    }

    /**
     * Returns 0 if setMayPubNum was never called.
     */
    public int getMayPubNum() {
        return mayPubNum;
    }

    public String getScore() {
        return score;
    }

    public String getWechatCode() {
        return wechatCode;
    }

    public String getWeiChatIcon() {
        return weiChatIcon;
    }

    public String getWeiChatId() {
        return weiChatId;
    }

    public String getWeiChatName() {
        return weiChatName;
    }


    public void setBrief(String brief) {
        this.brief = brief;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowDay(String followDay) {
        this.followDay = followDay;
    }

    public void setIsforward(int isforward) {
        this.isforward = isforward;
    }

    public void setMayPubNum(int mayPubNum) {
        this.mayPubNum = mayPubNum;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setWechatCode(String wechatCode) {
        this.wechatCode = wechatCode;
    }

    public void setWeiChatIcon(String weiChatIcon) {
        this.weiChatIcon = weiChatIcon;
    }

    public void setWeiChatId(String weiChatId) {
        this.weiChatId = weiChatId;
    }

    public void setWeiChatName(String weiChatName) {
        this.weiChatName = weiChatName;
    }


}
