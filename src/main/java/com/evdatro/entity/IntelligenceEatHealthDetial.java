package com.evdatro.entity;

/**
 * 营养膳食详情（IntelligenceEatHealthDetialParser 解析 "rows"）。目前没有页面使用这个解析器：
 * 搜索结果的详情页直接显示传来的标题和内容。
 */
public class IntelligenceEatHealthDetial {
}
