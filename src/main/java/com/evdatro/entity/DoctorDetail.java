package com.evdatro.entity;

/**
 * 医生详情（DoctorDetailParser 解析 "map"）。目前没有页面使用这个解析器，也没有代码读它的字段。
 */
public class DoctorDetail {
}
