/*
 * Serializable holder that lets a position-keyed illness-history selection map be put into an
 * Intent.
 */
package com.dj.health.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 通过Intent传递的病史选择数据
 */
public class BundleMap implements Serializable {
    public HashMap<Integer, BaseKeyVauleInfo> illnessHistorySelectData;//病史选中数据，键为位置

    public BundleMap() {
    }
}
