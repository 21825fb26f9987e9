package com.dj.health.bean;

/**
 * 聊天消息内容
 */
public class MsgBodyInfo {
    public String msgId;//消息id
    public String msg;//文字，图片和声音时为文件地址
    public String url;//文件地址
    public int w;//图片宽
    public int h;//图片高
    public long size;//文件大小
    public int runtime;//语音时长
    public String sendTime;//发送时间

    public MsgBodyInfo() {
    }
}
