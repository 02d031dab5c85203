package com.evdatro.entity;

import java.io.Serializable;

/**
 * 聊天消息（只由 ChatParser 读取，页面不读它的字段）
 */
public class Chat implements Serializable {
}
