package com.evdatro.entity;

/**
 * 保健产品详情（HealthProductDetailParser 读取；还没有页面用到它的字段）
 */
public class HealthProductDetail {
}
