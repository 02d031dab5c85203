package com.evdatro.entity;

import java.io.Serializable;

/**
 * 视频（只由 VedioParser 读取，页面不读它的字段）
 */
public class Vedio implements Serializable {
}
