package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (a vendor cloud service): a custom element carrying bytes the
 * app defines (data), with an ext and a description. data is empty until set.
 */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private byte[] ext;
    private String desc;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
