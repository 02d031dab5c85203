package com.evdatro.entity;

/**
 * 中药列表项（ChinaMedicalParser 读取；还没有页面用到它的字段）
 */
public class ChinaMedical {
}
