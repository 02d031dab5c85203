package com.evdatro.entity;

/**
 * 医生（DoctorParser 解析 "row" 数组的一项）。目前没有页面使用这个解析器，也没有代码读它的字段。
 */
public class Doctor {
}
