package com.evdatro.entity;

import java.io.Serializable;

/**
 * 经验分享（只由 ExperienceParser 读取，页面不读它的字段）
 */
public class Experience implements Serializable {
}
